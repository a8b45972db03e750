/*
 * Queues two tasks on the event-dispatch thread. ResetScrollPosition first sets mergScroll_Bar to
 * 0, then ScrollThenFinishTask scrolls to viewPosition and queues FinishSpotTask to highlight
 * position. invokeLater runs tasks in the order they were queued, so the reset always comes before
 * the scroll.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

public final class PrepareMergeViewTask implements Runnable
{
    public final DalsalioMerge merge;
    public final int viewPosition;
    public final Color color;
    public final int position;
    public final FontMetrics metrics;

    public PrepareMergeViewTask(int viewPosition, Color color, int position, FontMetrics metrics, DalsalioMerge merge)
    {
        this.viewPosition = viewPosition;
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.merge = merge;
    }

    public final void run()
    {
        SwingUtilities.invokeLater(
                new ResetScrollPosition(merge)
                );
        SwingUtilities.invokeLater(
                new ScrollThenFinishTask(viewPosition, color, position, metrics, merge)
                );
    }
}
