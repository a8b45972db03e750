/*
 * Counts the shared rats field down one pass of the event queue at a time. When it is no longer
 * positive, it invokes Ndif_Action("true").
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

public final class NdifActionRetryTask implements Runnable {
    public final DalsalioComp owner;

    public NdifActionRetryTask(DalsalioComp owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        owner.rats--;
        if (owner.rats > 0) {
            SwingUtilities.invokeLater(this);
        } else {
            owner.Ndif_Action("true");
        }
    }
}
