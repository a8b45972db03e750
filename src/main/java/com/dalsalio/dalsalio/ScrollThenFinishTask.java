/*
 * Scrolls the active text view, mrttext in single view or mrgtext in split view, so the character
 * at viewPosition is visible. It then queues FinishSpotTask with the highlight data.
 * PrepareMergeViewTask queues this task after ResetScrollPosition.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public final class ScrollThenFinishTask implements Runnable
{
    public final int viewPosition;
    public final Color color;
    public final int position;
    public final FontMetrics metrics;
    public final DalsalioMerge merge;
    
    public ScrollThenFinishTask(int viewPosition, Color color, int position, FontMetrics metrics, DalsalioMerge merge)
    {
        this.viewPosition = viewPosition;
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.merge = merge;
    }

    public final void run()
    {
        // If modelToView throws, rect stays an empty rectangle at 0,0, and the view scrolls toward
        // its top-left corner instead of the block.
        Rectangle rect = new Rectangle(0, 0, 0, 0);
        try
        {
          if(!DalsalioMerge.getDalsalioComp(merge).split_View)
            rect = DalsalioMerge.getDalsalioComp(merge).mrttext.modelToView(viewPosition);
          else
            rect = DalsalioMerge.getDalsalioComp(merge).mrgtext.modelToView(viewPosition);
        }
        catch(Exception exbadLoc)
        {
          System.err.println(
            "Merge: 1st Block Bad Loc.");
        }
        if(!DalsalioMerge.getDalsalioComp(merge).split_View)
          DalsalioMerge.getDalsalioComp(merge).mrttext.scrollRectToVisible(rect);
        else
          DalsalioMerge.getDalsalioComp(merge).mrgtext.scrollRectToVisible(rect);
        // The highlight is queued as a new event, so it runs after any events already waiting,
        // including repaints from this scroll.
        SwingUtilities.invokeLater(new FinishSpotTask(color, position, metrics, merge));
    }
}
