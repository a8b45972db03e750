/*
 * Marks position in the merge view chosen by split_View through the owner's SpotLite. It records
 * the position both as the plain offset mtextPos and as a Position in jifDocm, then repaints mrgsp
 * at once.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

/** Spotlights a position in the merge pane. **/
public final class MergeSpotRefreshTask implements Runnable {
    public final Color color;
    public final FontMetrics metrics;
    public final int position;
    public final DalsalioComp owner;

    public MergeSpotRefreshTask(Color color, int position, FontMetrics metrics, DalsalioComp owner) {
        this.color = color;
        this.position = position;
        this.metrics = metrics;
        this.owner = owner;
    }

    @Override public final void run() {
        if (!owner.split_View) {
            owner.SpotLite(owner.mrttext, position, metrics, color);
        } else {
            owner.SpotLite(owner.mrgtext, position, metrics, color);
        }
        owner.mtextPos = position;
        try {
            // A Swing Position follows later edits to jifDocm. If position is outside the
            // document, the exception is ignored and mrg_Position keeps its previous value.
            owner.mrg_Position = owner.jifDocm.createPosition(position);
        } catch (Exception e) {
        }
        // paintImmediately repaints synchronously rather than waiting for a queued repaint.
        owner.mrgsp.paintImmediately(0, 0,
                owner.mrgsp.getWidth(), owner.mrgsp.getHeight());
    }
}
