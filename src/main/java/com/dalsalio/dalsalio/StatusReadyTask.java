/*
 * Sets jifStatus to the text ReBu.grbGet returns for "sm_MergeReady" and paints the label at once
 * over its full area, without waiting for a queued repaint.
 */
package com.dalsalio.dalsalio;

public final class StatusReadyTask implements Runnable
{
    public final DalsalioMerge merge;

    public StatusReadyTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(ReBu.grbGet("sm_MergeReady"));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0, 0,
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight()
                                  );
    }
}
