/*
 * Applies SpotLite to the second pane jiftex2. It saves position as the offset jtex2Pos and as a
 * Position in jifDoc2, then repaints rigp without waiting for the repaint queue.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

/** Spotlights a position in the right pane. */
public final class SpotRightPaneRefreshTask implements Runnable {
    public final int position;
    public final Color color;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public SpotRightPaneRefreshTask(int position, Color color, FontMetrics metrics, DalsalioComp owner) {
        this.position = position;
        this.color = color;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        owner.SpotLite(owner.jiftex2, position, metrics, color);
        owner.jtex2Pos = position;
        try {
            // The Position tracks edits made after this call. An out-of-range position throws, the
            // exception is ignored, and sec_Position keeps its earlier value.
            owner.sec_Position = owner.jifDoc2.createPosition(position);
        } catch (Exception e) {}
        owner.rigp.paintImmediately(0, 0, owner.rigp.getWidth(), owner.rigp.getHeight());
    }
}
