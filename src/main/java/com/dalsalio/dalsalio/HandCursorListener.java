package com.dalsalio.dalsalio;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Restores the default cursor when the mouse enters a component. */
public final class HandCursorListener extends MouseAdapter {
    public HandCursorListener() {}
    public final void mouseEntered(MouseEvent e) {
        // Sets the default cursor, not a hand cursor, on whichever component the mouse enters.
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
