/*
 * Applies SpotLite to the toggle pane jiftext and stores position in jtextPos. It also keeps
 * position as a Position of jifDoct in tog_Position, then repaints togp synchronously.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

/** Spotlights a position in the toggle pane. **/
public final class SpotTogglePaneRefreshTask implements Runnable {
    public final int position;
    public final Color color;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public SpotTogglePaneRefreshTask(int position, Color color, FontMetrics metrics, DalsalioComp owner) {
        this.position = position;
        this.color = color;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        owner.SpotLite(owner.jiftext, position, metrics, color);
        owner.jtextPos = position;
        try {
            // A Position stays attached to its place as jifDoct changes. When position is invalid,
            // the exception is ignored and tog_Position keeps its earlier value.
            owner.tog_Position = owner.jifDoct.createPosition(position);
        } catch (Exception e) {}
        owner.togp.paintImmediately(0, 0, owner.togp.getWidth(), owner.togp.getHeight());
    }
}
