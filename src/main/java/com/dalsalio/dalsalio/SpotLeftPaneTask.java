/*
 * Spotlights position in jiftex1 and records it in jtex1Pos and as a Position in jifDoc1. It then
 * forces an immediate repaint of lefp.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

public final class SpotLeftPaneTask implements Runnable {
    public final int position;
    public final Color color;
    public final FontMetrics metrics;
    public final DalsalioComp owner;

    public SpotLeftPaneTask(int position, Color color, FontMetrics metrics, DalsalioComp owner) {
        this.position = position;
        this.color = color;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        owner.SpotLite(owner.jiftex1, position, metrics, color);
        owner.jtex1Pos = position;
        try {
            // createPosition failures are ignored, leaving fir_Position as it was. On success, the
            // stored Position follows later insertions and removals.
            owner.fir_Position = owner.jifDoc1.createPosition(position);
        } catch (Exception e) {}
        owner.lefp.paintImmediately(0, 0, owner.lefp.getWidth(), owner.lefp.getHeight());
    }
}
