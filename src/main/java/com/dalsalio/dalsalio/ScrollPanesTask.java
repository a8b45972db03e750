/*
 * After the shared rats countdown, applies scrollValue to the scroll bar of the current view and
 * repaints that view's panels synchronously. In the single view this is togpScroll_Bar with
 * guiftog_Scm. In split view it is guifScroll_Bar with both guif1st_Scm and guif2nd_Scm.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

/** Scrolls the compare panes to the target position. */
public final class ScrollPanesTask implements Runnable {
    public final int scrollValue;
    public final DalsalioComp owner;

    public ScrollPanesTask(int scrollValue, DalsalioComp owner) {
        this.scrollValue = scrollValue;
        this.owner = owner;
    }

    @Override public final void run() {
        // The task requeues itself until rats is no longer positive. Example: when the fill tasks
        // set rats to 10, the scroll happens on the tenth run.
        owner.rats--;
        if (owner.rats > 0) {
            SwingUtilities.invokeLater(this);
        } else {
            if (!owner.split_View) {
                owner.togpScroll_Bar.setValue(scrollValue);
                owner.guiftog_Scm.paintImmediately(0, 0,
                        owner.guiftog_Scm.getWidth(), owner.guiftog_Scm.getHeight());
            } else {
                // Split view shares one scroll bar, so both side panels are repainted after it
                // moves.
                owner.guifScroll_Bar.setValue(scrollValue);
                owner.guif1st_Scm.paintImmediately(0, 0,
                        owner.guif1st_Scm.getWidth(), owner.guif1st_Scm.getHeight());
                owner.guif2nd_Scm.paintImmediately(0, 0,
                        owner.guif2nd_Scm.getWidth(), owner.guif2nd_Scm.getHeight());
            }
        }
    }
}
