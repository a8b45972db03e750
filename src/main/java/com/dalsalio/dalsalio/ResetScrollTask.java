/*
 * Sets the scroll bar for the current view to 0. This is togpScroll_Bar in the single view and
 * guifScroll_Bar in split view.
 */
package com.dalsalio.dalsalio;

/** Resets the compare scroll value to zero. */
public final class ResetScrollTask implements Runnable {
    public final DalsalioComp owner;

    public ResetScrollTask(DalsalioComp owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        if (!owner.split_View) {
            owner.togpScroll_Bar.setValue(0);
        } else {
            owner.guifScroll_Bar.setValue(0);
        }
    }
}
