/*
 * Scrolls the merge view selected by split_View to the rectangle for offset. mrttext is used when
 * not split, and mrgtext when split. It then queues a MergeSpotTask to mark position with the
 * given color and metrics.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/** Scrolls the merge pane to an offset, then spotlights a position. **/
public final class MergeScrollToTask implements Runnable {
    public final int offset;
    public final Color color;
    public final int position;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public MergeScrollToTask(int offset, Color color, int position, FontMetrics metrics, DalsalioComp owner) {
        this.offset = offset;
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        // Starts as an empty rectangle at the origin, which is what gets scrolled to when
        // modelToView throws on a bad offset.
        Rectangle rectangle = new Rectangle(0, 0, 0, 0);
        try {
            if (!owner.split_View) {
                rectangle = owner.mrttext.modelToView(offset);
            } else {
                rectangle = owner.mrgtext.modelToView(offset);
            }
        } catch (Exception e) {
            System.err.println("Merge:Bad Loc.");
        }
        if (!owner.split_View) {
            owner.mrttext.scrollRectToVisible(rectangle);
        } else {
            owner.mrgtext.scrollRectToVisible(rectangle);
        }
        // Queued rather than called directly, so the spotlight runs after the scroll request has
        // been handled on the event thread.
        SwingUtilities.invokeLater(new MergeSpotTask(color, position, metrics, owner));
    }
}
