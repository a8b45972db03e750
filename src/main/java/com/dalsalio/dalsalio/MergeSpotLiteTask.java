package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;

/** A Runnable task that spotlights a position in the merge text, remembers
 *  it as the current merge position and then moves on to the next
 *  difference.
 */

public final class MergeSpotLiteTask implements Runnable {

  /**
   * Every task runs against the DalsalioComp returned by DalsalioMerge.getDalsalioComp for this owner.
   */
  public final DalsalioMerge owner;
  
  public final Color color;
  public final int position;
  public final FontMetrics fontMetrics;

  
  /** Constructs a new MergeSpotLiteTask.
   * 
   * @param color - the spotlight color.
   * @param position - the text position to spotlight.
   * @param fontMetrics - the font metrics of the text.
   * @param parent - the parent DalsalioMerge instance.
   */

  public MergeSpotLiteTask(Color color, int position, FontMetrics fontMetrics,
                    DalsalioMerge parent) {
    
    super();
    
    this.color = color;
    this.position = position;
    this.fontMetrics = fontMetrics;
    this.owner = parent;
  }

  /** This does all the processing for the Runnable.
   */
  
  public final void run() {

    // The default cursor is restored first, so the busy cursor is already gone if a later step
    // throws.
    DalsalioMerge.getDalsalioComp(owner).pcom.setCursor(
      Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    
    // When split_View is false the spotlight goes on mrttext, otherwise on mrgtext.
    if (!DalsalioMerge.getDalsalioComp(owner).split_View) {
      DalsalioMerge.getDalsalioComp(owner).SpotLite(
        DalsalioMerge.getDalsalioComp(owner).mrttext, position, fontMetrics, color);
    }
    else {
      DalsalioMerge.getDalsalioComp(owner).SpotLite(
        DalsalioMerge.getDalsalioComp(owner).mrgtext, position, fontMetrics, color);
    }

    // mtextPos keeps the plain offset, while mrg_Position below is a document Position that moves
    // with later edits.
    DalsalioMerge.getDalsalioComp(owner).mtextPos = position;

    // If createPosition fails, the exception is dropped and mrg_Position keeps its previous value.
    try {DalsalioMerge.getDalsalioComp(owner).mrg_Position =
      DalsalioMerge.getDalsalioComp(owner).jifDocm.createPosition(position);}
    catch (final Exception jExcept) {;}

    // Painted at once so the spotlight shows before Ndif_Action moves on.
    DalsalioMerge.getDalsalioComp(owner).mrgsp.paintImmediately
      (0, 0, DalsalioMerge.getDalsalioComp(owner).mrgsp.getWidth(),
            DalsalioMerge.getDalsalioComp(owner).mrgsp.getHeight());

    // Passes "false", where the Ndif menu command passes "true".
    DalsalioMerge.getDalsalioComp(owner).Ndif_Action("false");

  } // run
  
}
