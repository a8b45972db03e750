package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

public final class MergeNdifRetryTask implements Runnable {
    public final DalsalioMerge merge;

    public MergeNdifRetryTask( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        // this run routine decrements rats for Rat queue synchronization
        DalsalioMerge.getDalsalioComp(merge).rats--;
        // Each pass consumes one rats count. Ndif_Action runs only on the pass that takes rats to
        // zero or below.
        if (DalsalioMerge.getDalsalioComp(merge).rats > 0) {
            // wait before running again
            SwingUtilities.invokeLater(this);
        } else {
            DalsalioMerge.getDalsalioComp(merge).Ndif_Action("true");
        }
    }
}
