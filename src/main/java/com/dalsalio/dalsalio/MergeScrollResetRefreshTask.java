/*
 * Queues two follow-up tasks in order. The first sets the merge scroll bar to zero. The second
 * scrolls the merge view to offset and then spotlights position with the given color and metrics.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

/** Resets merge pane scroll, then scrolls to an offset and spotlights a position. **/
public final class MergeScrollResetRefreshTask implements Runnable {
    public final int offset;
    public final Color color;
    public final int position;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public MergeScrollResetRefreshTask(int offset, Color color, int position, FontMetrics metrics, DalsalioComp owner) {
        this.offset = offset;
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        // invokeLater runs tasks in the order they are queued, so the reset always happens before
        // the scroll-to step starts from the top.
        SwingUtilities.invokeLater(new MergeScrollZeroTask(owner));
        SwingUtilities.invokeLater(new MergeScrollToRefreshTask(offset, color, position, metrics, owner));
    }
}
