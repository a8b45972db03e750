/*
 * Sets mergScroll_Bar to 0. The split_View test leads to the same call in both branches.
 */
package com.dalsalio.dalsalio;

/** Resets merge pane scroll value to zero. **/
public final class ResetMergeScrollTask implements Runnable {
    public final DalsalioComp owner;

    public ResetMergeScrollTask(DalsalioComp owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        if (!owner.split_View) {
            owner.mergScroll_Bar.setValue(0);
        } else {
            owner.mergScroll_Bar.setValue(0);
        }
    }
}
