package com.dalsalio.dalsalio;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Waits on the shared rats counter of the merge's DalsalioComp, re-queuing itself on the event
 * thread while the count is positive. It then moves to the next difference and reports the block
 * number and block count.
 */
public final class MergeDoneTask implements Runnable {
    public final DalsalioMerge merge;

    public MergeDoneTask( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        // this run routine decrements rats for Rat queue synchronization
        DalsalioMerge.getDalsalioComp(merge).rats--;
        if (DalsalioMerge.getDalsalioComp(merge).rats > 0) {
            // wait before running again
            SwingUtilities.invokeLater(this);
        } else {
            // Ndif_Action is called before the message, so merge_Block_Index below is read after
            // it returns.
            DalsalioMerge.getDalsalioComp(merge).Ndif_Action("true");
            String str = ReBu.grbGet("sm_MergeDone");
            // One is added to the index to make a count from one; index 0 with 3 blocks gives 1
            // and 3.
            Object[] ar = {new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Block_Index+1), new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Blocks.size())};
            DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(MessageFormat.format(str,ar));
            DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight());
        }
    }
}
