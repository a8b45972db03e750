/*
 * Puts mergScroll_Bar at 0. Both branches of the split_View test set that same bar.
 */
package com.dalsalio.dalsalio;

/** Sets merge pane scroll value to zero. **/
public final class MergeScrollZeroTask implements Runnable {
    public final DalsalioComp owner;

    public MergeScrollZeroTask(DalsalioComp owner) {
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
