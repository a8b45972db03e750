/*
 * Returns the merge display to the top by setting togpScroll_Bar to zero, or guifScroll_Bar when
 * split_View is true.
 */
package com.dalsalio.dalsalio;

public final class MergeScrollResetC implements Runnable {
    public final DalsalioMerge merge;

    public MergeScrollResetC( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() { // reposition to top of screen
        if (!DalsalioMerge.getDalsalioComp(merge).split_View) {
            DalsalioMerge.getDalsalioComp(merge).togpScroll_Bar.setValue(0); }
        else {
            DalsalioMerge.getDalsalioComp(merge).guifScroll_Bar.setValue(0);
        }
    }
}
