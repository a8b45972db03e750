/*
 * Fills the "sm_MergeAt" pattern with merge_Block_Index + 1, merge_Blocks.size() and mergesToDo,
 * shows the result in jifStatus, and paints the label at once.
 */
package com.dalsalio.dalsalio;

import java.text.MessageFormat;

public final class StatusMergeProgressTask implements Runnable
{
    public final DalsalioMerge merge;
    public StatusMergeProgressTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        // Example: index 2 of 10 blocks with mergesToDo 6 gives arguments 3, 10 and 6.
        int inx = DalsalioMerge.getDalsalioComp(merge).merge_Block_Index + 1;
        String mat = ReBu.grbGet("sm_MergeAt");
        Object messageArguments[] = {                     
            new Integer(inx),
            new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Blocks.size()),
            new Integer(DalsalioMerge.getDalsalioComp(merge).mergesToDo)
        };
        MessageFormat formatter = new MessageFormat(mat);
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(formatter.format(messageArguments));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0, 0, 
              DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(), 
              DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight() 
            );
    }
}
