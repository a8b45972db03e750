/*
 * Fills the "sm_MergeDone" pattern with MessageFormat using merge_Block_Index + 1 and
 * merge_Blocks.size(). It shows the text in jifStatus and paints the label at once.
 */
package com.dalsalio.dalsalio;

import java.text.MessageFormat;

public final class StatusMergeDoneTask implements Runnable
{
    public final DalsalioMerge merge;
    
    public StatusMergeDoneTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        String mat = ReBu.grbGet("sm_MergeDone");
        // The index is shown plus one. Example: index 4 of 9 blocks gives arguments 5 and 9.
        Object messageArguments[] = {
            new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Block_Index + 1),
            new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Blocks.size())
        };
        MessageFormat formatter = new MessageFormat(mat);
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(formatter.format(messageArguments));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0, 0,
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight() 
                                  );
    }
}
