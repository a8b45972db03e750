package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the AnsubDialog, as its Escape key and OK button do.
 */
public final class AnsubDialogWindowListener extends WindowAdapter {
	public final AnsubDialog dialog;

	public AnsubDialogWindowListener(AnsubDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
