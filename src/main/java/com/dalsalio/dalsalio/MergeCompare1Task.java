/*
 * Shows the sm_SMergeAtCompare1 message and makes the progress bar visible on the merge's
 * DalsalioComp, painting each at once.
 */
package com.dalsalio.dalsalio;

public final class MergeCompare1Task implements Runnable {
    public final DalsalioMerge merge;

    public MergeCompare1Task( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(ReBu.grbGet("sm_SMergeAtCompare1"));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight());
        // start progress bar activity
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setVisible(true);
        // The container is validated before painting so the newly visible bar has been given
        // space.
        DalsalioMerge.getDalsalioComp(merge).guifsrak.validate();
        DalsalioMerge.getDalsalioComp(merge).jifProgress.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifProgress.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifProgress.getHeight());
    }
}
