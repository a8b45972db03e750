/*
 * Runs SpotLite on jiftex2 and records position in jtex2Pos and in sec_Position as a Position of
 * jifDoc2. It then repaints rigp immediately.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

/** Spotlights a position in the right pane. */
public final class SpotRightPaneTask implements Runnable {
    public final int position;
    public final Color color;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public SpotRightPaneTask(int position, Color color, FontMetrics metrics, DalsalioComp owner) {
        this.position = position;
        this.color = color;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        owner.SpotLite(owner.jiftex2, position, metrics, color);
        owner.jtex2Pos = position;
        try {
            // Any failure from createPosition is dropped, so sec_Position stays as before. A
            // successful Position moves as jifDoc2 is edited.
            owner.sec_Position = owner.jifDoc2.createPosition(position);
        } catch (Exception e) {}
        owner.rigp.paintImmediately(0, 0, owner.rigp.getWidth(), owner.rigp.getHeight());
    }
}
