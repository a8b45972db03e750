/*
 * Sets comp.shiftCtrl on every mouse click on the listened component, true when Control was held
 * and false otherwise.
 */
package com.dalsalio.dalsalio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Listener to track ctrl-click */
public final class CtrlClickListener extends MouseAdapter {
    public final DalsalioComp comp;

    public CtrlClickListener( DalsalioComp comp )
    {
        this.comp = comp;
    }
    public final void mouseClicked(MouseEvent e) {
        if (e.isControlDown()) {
            comp.shiftCtrl = true; }
        else {
            comp.shiftCtrl = false;
        }
    }
}
