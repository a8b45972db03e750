/*
 * Waits out the shared rats countdown, then moves the scroll bar of the current view to
 * scrollValue and repaints that view's panels. In split view, when show_Idif is set, it also asks
 * the owner for a refresh. FillBothPanesTask queues this task after setting rats to 10.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

/** Scrolls the compare panes to the target position once the rats countdown ends. */
public final class SyncScrollTask implements Runnable {
    public final int scrollValue;
    public final DalsalioComp owner;

    public SyncScrollTask(int scrollValue, DalsalioComp owner) {
        this.scrollValue = scrollValue;
        this.owner = owner;
    }

    @Override public final void run() {
        // Each run lowers rats and requeues this task while rats is positive. Example: starting
        // from 10, the scroll happens on the tenth run.
        owner.rats--;
        if (owner.rats > 0) {
            SwingUtilities.invokeLater(this);
        } else {
            if (!owner.split_View) {
                owner.togpScroll_Bar.setValue(scrollValue);
                owner.guiftog_Scm.paintImmediately(0, 0,
                        owner.guiftog_Scm.getWidth(), owner.guiftog_Scm.getHeight());
            } else {
                owner.guifScroll_Bar.setValue(scrollValue);
                owner.guif1st_Scm.paintImmediately(0, 0,
                        owner.guif1st_Scm.getWidth(), owner.guif1st_Scm.getHeight());
                owner.guif2nd_Scm.paintImmediately(0, 0,
                        owner.guif2nd_Scm.getWidth(), owner.guif2nd_Scm.getHeight());
                // The refresh request is made only in split view. The single-view branch never
                // triggers it.
                if (owner.show_Idif) {
                    owner.scheduleRefresh(true);
                }
            }
        }
    }
}
