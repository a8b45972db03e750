/*
 * Requeues itself on the event thread, lowering the shared rats counter each pass. Once the
 * counter reaches zero or below, it calls Ndif_Action with "true".
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

public final class NdifActionRefreshTask implements Runnable {
    public final DalsalioComp owner;

    public NdifActionRefreshTask(DalsalioComp owner) {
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
