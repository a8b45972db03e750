/*
 * Last stage of the chain PrepareMergeViewTask, ScrollThenFinishTask, FinishSpotTask, run on the
 * event-dispatch thread once the view has scrolled. It hides jifProgress, restores the default
 * cursor, and highlights position with SpotLite in the active text view. It then records the
 * offset in mtextPos and as a Position in jifDocm, repaints mrgsp at once and calls
 * Ndif_Action("false").
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;

public final class FinishSpotTask implements Runnable
{
    public final Color color;
    public final int position;
    public final FontMetrics metrics;
    public final DalsalioMerge merge;
    
    public FinishSpotTask(Color color, int position, FontMetrics metrics, DalsalioMerge merge)
    {
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.merge = merge;
    }

    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setVisible(false);
        // Hiding the bar changes pcom's layout, so validate lays it out again before anything is
        // painted.
        DalsalioMerge.getDalsalioComp(merge).pcom.validate();
          DalsalioMerge.getDalsalioComp(merge).pcom.setCursor(Cursor.getPredefinedCursor(
                  Cursor.DEFAULT_CURSOR));
        // The single view (split_View false) highlights in mrttext; the split view highlights in
        // mrgtext.
        if(!DalsalioMerge.getDalsalioComp(merge).split_View)
          DalsalioMerge.getDalsalioComp(merge).SpotLite(DalsalioMerge.getDalsalioComp(merge).mrttext, position,
                                             metrics, color);
        else
          DalsalioMerge.getDalsalioComp(merge).SpotLite(DalsalioMerge.getDalsalioComp(merge).mrgtext, position,
                                             metrics, color);
        DalsalioMerge.getDalsalioComp(merge).mtextPos = position;
        // createPosition throws when position is outside jifDocm. The exception is ignored, and
        // mrg_Position then keeps its previous value while mtextPos already holds the new offset.
        try
        {
          DalsalioMerge.getDalsalioComp(merge).mrg_Position =
                  DalsalioMerge.getDalsalioComp(merge).jifDocm.createPosition(position);
        }
        catch (Exception ex) { }
        DalsalioMerge.getDalsalioComp(merge).mrgsp.paintImmediately(0, 0,
                               DalsalioMerge.getDalsalioComp(merge).mrgsp.getWidth(),
                               DalsalioMerge.getDalsalioComp(merge).mrgsp.getHeight()
                              );
        DalsalioMerge.getDalsalioComp(merge).Ndif_Action("false");
    }
}
