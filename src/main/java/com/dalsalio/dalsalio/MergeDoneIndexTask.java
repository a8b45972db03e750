package com.dalsalio.dalsalio;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Reports merge progress once the shared rats counter on the merge's DalsalioComp drops to zero.
 * Each run decrements it and re-queues itself on the event thread while the count stays positive.
 */
public final class MergeDoneIndexTask implements Runnable {
    public final DalsalioMerge merge;

    public MergeDoneIndexTask( DalsalioMerge merge)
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
            String str = ReBu.grbGet("sm_MergeDone");
            // merge_Block_Index is passed as it stands, without adding one; index 2 with 5 blocks
            // fills the sm_MergeDone pattern with 2 and 5.
            Object[] ar = {new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Block_Index), new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Blocks.size())};
            DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(MessageFormat.format(str,ar));
            DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0,0,DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight());
        }
    }
}
