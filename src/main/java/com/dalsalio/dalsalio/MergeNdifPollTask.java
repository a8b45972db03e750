package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

public final class MergeNdifPollTask implements Runnable {
    public final DalsalioMerge merge;

    public MergeNdifPollTask( DalsalioMerge merge )
    {
        this.merge = merge;
    }
    public final void run() {
        // this run routine decrements rats for Rat queue synchronization
        DalsalioMerge.getDalsalioComp(merge).rats--;
        // Each pass consumes one rats count. Ndif_Action runs only when rats reaches zero or
        // below.
        if (DalsalioMerge.getDalsalioComp(merge).rats > 0) {
            // wait before running again
            SwingUtilities.invokeLater(this);
        } else {
            // automatically relocate next difference
            DalsalioMerge.getDalsalioComp(merge).Ndif_Action("true");
        }
    }
}
