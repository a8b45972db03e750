/*
 * Runnable that highlights a spot at a given offset in the second text pane, records the offset in
 * jtex2Pos and sec_Position, and repaints the owner immediately.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Spin out async spot in the second pane and remember its position.
 * 
 */
public final class SecondPaneSpotTask implements Runnable {
   public final Color color;
   public final FontMetrics metrics;
   public final int position;
   public final DalsalioComp owner;

   /**
    * Takes metrics before position, the reverse of FirstPaneSpotTask's argument order.
    */
   public SecondPaneSpotTask(final Color color, final FontMetrics metrics, 
                             final int position, final DalsalioComp owner) {
      super();
      this.color = color;
      this.metrics = metrics;
      this.position = position;
      this.owner = owner;
   }

   public final void run() {
      owner.SpotLite(owner.jiftex2, position, metrics, color);
      owner.jtex2Pos = position;
      try {
      // A failed createPosition is ignored, leaving sec_Position at its previous value even though
      // jtex2Pos has changed.
      owner.sec_Position = owner.jifDoc2.createPosition(position);
    } catch (Exception e) {
    }
    owner.RePaint_Immed();
   }
}
