/*
 * Puts the sm_SMergeAt1vs2 message in the status field of the merge's DalsalioComp and paints it
 * at once, so the text shows before this task returns.
 */
package com.dalsalio.dalsalio;

public final class MergeAt1vs2Task implements Runnable {
    public final DalsalioMerge merge;

    public MergeAt1vs2Task( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(ReBu.grbGet("sm_SMergeAt1vs2"));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight());
    }
}
