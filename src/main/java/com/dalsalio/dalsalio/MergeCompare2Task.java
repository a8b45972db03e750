/*
 * Sets the merge's status field to the sm_SMergeAtCompare2 message and paints it immediately; the
 * progress bar is left as it is.
 */
package com.dalsalio.dalsalio;

public final class MergeCompare2Task implements Runnable {
    public final DalsalioMerge merge;

    public MergeCompare2Task( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(ReBu.grbGet("sm_SMergeAtCompare2"));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight());
    }
}
