/*
 * Converts the document offset into a view rectangle in the merge view chosen by split_View and
 * scrolls that rectangle into sight. It then queues a MergeSpotRefreshTask for position. Because
 * offset and position are separate parameters, the spot that gets marked need not be the spot
 * scrolled to.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/** Scrolls the merge pane to an offset, then spotlights a position. **/
public final class MergeScrollToRefreshTask implements Runnable {
    public final int offset;
    public final Color color;
    public final int position;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public MergeScrollToRefreshTask(int offset, Color color, int position, FontMetrics metrics, DalsalioComp owner) {
        this.offset = offset;
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        // The empty rectangle at the origin is the fallback if modelToView throws, so the scroll
        // below still runs.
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
        // The same split_View test picks the component for both the lookup and the scroll. When
        // split_View is false, mrttext is used; when it is true, mrgtext is used.
        if (!owner.split_View) {
            owner.mrttext.scrollRectToVisible(rectangle);
        } else {
            owner.mrgtext.scrollRectToVisible(rectangle);
        }
        // The spotlight is queued rather than run directly, so it happens after this scroll has
        // been processed.
        SwingUtilities.invokeLater(new MergeSpotRefreshTask(color, position, metrics, owner));
    }
}
