/*
 * Calls SpotLite on mrttext or mrgtext, depending on split_View. It stores position in mtextPos
 * and as a tracked Position of jifDocm, then repaints mrgsp synchronously.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.FontMetrics;

/** Spotlights a position in the merge pane. **/
public final class MergeSpotTask implements Runnable {
    public final Color color;
    public final FontMetrics metrics;
    public final int position;
    public final DalsalioComp owner;

    public MergeSpotTask(Color color, int position, FontMetrics metrics, DalsalioComp owner) {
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
            // The tracked Position shifts with edits to jifDocm. If createPosition fails, the
            // error is swallowed and mrg_Position is left unchanged.
            owner.mrg_Position = owner.jifDocm.createPosition(position);
        } catch (Exception e) {
        }
        owner.mrgsp.paintImmediately(0, 0,
                owner.mrgsp.getWidth(), owner.mrgsp.getHeight());
    }
}
