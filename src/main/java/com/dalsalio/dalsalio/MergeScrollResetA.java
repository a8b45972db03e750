/*
 * Scrolls the merge view back to the top by setting to zero the scroll bar of the active layout:
 * togpScroll_Bar when split_View is false, guifScroll_Bar otherwise.
 */
package com.dalsalio.dalsalio;

public final class MergeScrollResetA implements Runnable {
    public final DalsalioMerge merge;

    public MergeScrollResetA( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        // reposition to top of screen
        if (!DalsalioMerge.getDalsalioComp(merge).split_View) {
            DalsalioMerge.getDalsalioComp(merge).togpScroll_Bar.setValue(0); }
        else {
            DalsalioMerge.getDalsalioComp(merge).guifScroll_Bar.setValue(0);
        }
    }
}
