/*
 * Scrolls the compare view back to the top. togpScroll_Bar is reset when split_View is false, and
 * guifScroll_Bar when it is true.
 */
package com.dalsalio.dalsalio;

/** Resets the compare scroll value to zero. */
public final class ResetScrollRefreshTask implements Runnable {
    public final DalsalioComp owner;

    public ResetScrollRefreshTask(DalsalioComp owner) {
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
