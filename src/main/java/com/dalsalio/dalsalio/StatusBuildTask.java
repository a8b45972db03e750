/*
 * Hides jifProgress, lays out guifsrak again, paints the bar's area, and sets jifStatus to the
 * text ReBu.grbGet returns for "sm_SMergeAtBuild", painting the label at once.
 */
package com.dalsalio.dalsalio;

public final class StatusBuildTask implements Runnable
{
    public final DalsalioMerge merge;

    public StatusBuildTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setVisible(false);
        // validate is needed because hiding the bar changes guifsrak's layout before the repaint.
        DalsalioMerge.getDalsalioComp(merge).guifsrak.validate();
        DalsalioMerge.getDalsalioComp(merge).jifProgress.paintImmediately(0, 0,
                DalsalioMerge.getDalsalioComp(merge).jifProgress.getWidth(),
                DalsalioMerge.getDalsalioComp(merge).jifProgress.getHeight());
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(ReBu.grbGet("sm_SMergeAtBuild"));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0, 0, 
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(), 
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight() 
                                  );
    }
}
