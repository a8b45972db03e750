/*
 * After the shared rats countdown, picks a shift action from shiftPos and shiftCtrl. With
 * shiftCtrl set, every recognised shiftPos leads to ShiftR_Action. Otherwise "Dri" and "Rev" lead
 * to ShiftN_Action and "Neu" leads to ShiftD_Action.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

/** Dispatches the shift action once the rats countdown ends. **/
public final class ShiftActionTask implements Runnable {
    public final DalsalioComp owner;

    public ShiftActionTask(DalsalioComp owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        owner.rats--;
        if (owner.rats > 0) {
            SwingUtilities.invokeLater(this);
        } else {
            // Matching is by case-sensitive prefix. A shiftPos that starts with none of the three
            // prefixes runs no action at all.
            if (owner.shiftPos.startsWith("Dri")) {
                if (owner.shiftCtrl) {
                    owner.ShiftR_Action();
                } else {
                    owner.ShiftN_Action();
                }
            } else if (owner.shiftPos.startsWith("Neu")) {
                if (owner.shiftCtrl) {
                    owner.ShiftR_Action();
                } else {
                    owner.ShiftD_Action();
                }
            } else if (owner.shiftPos.startsWith("Rev")) {
                if (owner.shiftCtrl) {
                    owner.ShiftR_Action();
                } else {
                    owner.ShiftN_Action();
                }
            }
        }
    }
}
