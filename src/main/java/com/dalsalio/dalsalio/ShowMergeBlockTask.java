/*
 * Gives sphoScroll_Bar the horiModel, then queues ResetMergeScroll and ScrollToBlockTask in that
 * order. The merge scroll bar is therefore at 0 before the view scrolls to viewPosition and
 * position is highlighted.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

public final class ShowMergeBlockTask implements Runnable
{
    public final int viewPosition;
    public final Color color;
    public final int position;
    public final FontMetrics metrics;
    public final DalsalioMerge merge;
    
    public ShowMergeBlockTask(int viewPosition, Color color, int position, FontMetrics metrics, DalsalioMerge merge)
    {
        this.viewPosition = viewPosition;
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.merge = merge;
    }

    public final void run()
    {
        // setModel makes the bar show horiModel's range and value from now on.
        DalsalioMerge.getDalsalioComp(merge).sphoScroll_Bar.setModel(DalsalioMerge.getDalsalioComp(merge).horiModel); 
        SwingUtilities.invokeLater(new ResetMergeScroll(merge));
        SwingUtilities.invokeLater(new ScrollToBlockTask(viewPosition, color, position, metrics, merge));
    }
}
