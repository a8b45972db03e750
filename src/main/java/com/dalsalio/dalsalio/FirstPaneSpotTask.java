/*
 * Runnable that highlights a spot at a given offset in the first text pane, records that offset in
 * jtex1Pos and fir_Position, and repaints the owner at once.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

/**
 * Spin out async spot in the first pane and remember its position.
 * 
 */
public final class FirstPaneSpotTask implements Runnable {
   public final Color color;
   public final FontMetrics metrics;
   public final int position;
   public final DalsalioComp owner;

   /**
    * Arguments run color, position, metrics, owner, while SecondPaneSpotTask takes metrics before
    * position.
    */
   public FirstPaneSpotTask(final Color color, final int position, 
                            final FontMetrics metrics, final DalsalioComp owner) {
      super();
      this.color = color;
      this.position = position;
      this.metrics = metrics;
      this.owner = owner;
   }

   public final void run() {
      owner.SpotLite(owner.jiftex1, position, metrics, color);
      owner.jtex1Pos = position;
      try {
      // A failed createPosition is dropped silently, so fir_Position keeps its old value even
      // though jtex1Pos has already changed.
      owner.fir_Position = owner.jifDoc1.createPosition(position);
    } catch (Exception e) {
    }
    owner.RePaint_Immed();
   }
}
