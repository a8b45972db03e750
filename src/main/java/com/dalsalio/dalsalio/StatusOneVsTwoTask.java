/*
 * Sets jifStatus to the text ReBu.grbGet returns for "sm_SMergeAt1vs2" and makes jifProgress
 * visible. It lays out guifsrak again for the bar, then paints the bar and the label at once.
 */
package com.dalsalio.dalsalio;

public final class StatusOneVsTwoTask implements Runnable
{
    public final DalsalioMerge merge;
    public StatusOneVsTwoTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(ReBu.grbGet("sm_SMergeAt1vs2"));
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setVisible(true);
        // validate must run after setVisible so the bar has a size before paintImmediately uses
        // its width and height.
        DalsalioMerge.getDalsalioComp(merge).guifsrak.validate();
        DalsalioMerge.getDalsalioComp(merge).jifProgress.paintImmediately(0, 0,
                DalsalioMerge.getDalsalioComp(merge).jifProgress.getWidth(),
                DalsalioMerge.getDalsalioComp(merge).jifProgress.getHeight());
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0, 0,
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight() 
                                 );
    }
}
