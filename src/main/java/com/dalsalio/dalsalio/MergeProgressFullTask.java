/*
 * Fills the merge's progress bar by setting its maximum and value both to 100, then paints it at
 * once so it shows full before the event thread moves on.
 */
package com.dalsalio.dalsalio;

public final class MergeProgressFullTask implements Runnable {
    public final DalsalioMerge merge;

    public MergeProgressFullTask( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setMaximum(100);
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setValue(100);
        DalsalioMerge.getDalsalioComp(merge).jifProgress.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifProgress.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifProgress.getHeight());
    }
}
