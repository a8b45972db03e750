/*
 * Each run decrements the shared rats counter and requeues while the counter is still positive.
 * Example: with rats at 3, Ndif_Action("true") is called on the third run.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

/** Runs the next-difference action once the rats countdown ends. */
public final class NdifActionTask implements Runnable {
    public final DalsalioComp owner;

    public NdifActionTask(DalsalioComp owner) {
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
