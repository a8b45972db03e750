/*
 * Forwards every action event on the listened control to the shared comp's doaCancel; the event
 * itself is not inspected.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener that cancels the current operation. */
public final class CancelListener implements ActionListener {
    public final DalsalioComp comp;

    public CancelListener( DalsalioComp comp )
    {
        this.comp = comp;
    }
    public final void actionPerformed( ActionEvent e ) {
        comp.doaCancel();
    }
}
