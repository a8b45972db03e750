/*
 * Repaints mrgsp at once. It then fills the "sm_SurMrAt" pattern with merge_Block_Index + 1 and
 * merge_Blocks.size(), shows the text in jifStatus, and paints the label at once.
 */
package com.dalsalio.dalsalio;

import java.text.MessageFormat;

public final class StatusSurMergeTask implements Runnable
{
    public final DalsalioMerge merge;

    public StatusSurMergeTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).mrgsp.paintImmediately(0, 0,
                               DalsalioMerge.getDalsalioComp(merge).mrgsp.getWidth(),
                               DalsalioMerge.getDalsalioComp(merge).mrgsp.getHeight()
                              );
        String mat = ReBu.grbGet("sm_SurMrAt");
        // The index is shown one higher. Example: index 0 of 3 blocks gives arguments 1 and 3 for
        // placeholders 0 and 1.
        Object messageArguments[] = {
                  new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Block_Index + 1),
                  new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Blocks.size())
        };
        MessageFormat formatter = new MessageFormat(mat);
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(
                                     formatter.format(messageArguments));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0, 0,
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight()
                                  );
    }
}
