/*
 * Spotlights position in jiftext, records it in jtextPos and as a Position in jifDoct, and
 * repaints togp at once.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

/** Spotlights a position in the toggle pane. **/
public final class SpotTogglePaneTask implements Runnable {
    public final int position;
    public final Color color;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public SpotTogglePaneTask(int position, Color color, FontMetrics metrics, DalsalioComp owner) {
        this.position = position;
        this.color = color;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        owner.SpotLite(owner.jiftext, position, metrics, color);
        owner.jtextPos = position;
        try {
            // An exception here is swallowed, leaving tog_Position unchanged. Otherwise the new
            // Position moves along with edits to jifDoct.
            owner.tog_Position = owner.jifDoct.createPosition(position);
        } catch (Exception e) {}
        owner.togp.paintImmediately(0, 0, owner.togp.getWidth(), owner.togp.getHeight());
    }
}
