/*
 * Queues a scroll reset of the merge pane, followed by a MergeScrollToTask that scrolls to offset
 * and then spotlights position. This is the same two-step sequence as the refresh variant.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

import javax.swing.SwingUtilities;

public final class MergeScrollResetTask implements Runnable {
    public final int offset;
    public final Color color;
    public final int position;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public MergeScrollResetTask(int offset, Color color, int position, FontMetrics metrics, DalsalioComp owner) {
        this.offset = offset;
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        // Both tasks go on the event queue in this order, so the reset completes before the
        // scroll-to step runs.
        SwingUtilities.invokeLater(new ResetMergeScrollTask(owner));
        SwingUtilities.invokeLater(new MergeScrollToTask(offset, color, position, metrics, owner));
    }
}
