/*
 * Hides the progress bar and shows the sm_SMergeAtBuild message on the DalsalioComp reached
 * through DalsalioMerge.getDalsalioComp. Validating guifsrak lays the status row out again without
 * the bar, and both fields are painted immediately instead of waiting for a queued repaint.
 */
package com.dalsalio.dalsalio;

public final class MergeBuildTask implements Runnable {
    public final DalsalioMerge merge;

    public MergeBuildTask( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setVisible(false);
        DalsalioMerge.getDalsalioComp(merge).guifsrak.validate();
        DalsalioMerge.getDalsalioComp(merge).jifProgress.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifProgress.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifProgress.getHeight());
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(ReBu.grbGet("sm_SMergeAtBuild"));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight());
    }
}
