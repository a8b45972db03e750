package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the EncodDialog, as its Escape key and Cancel button do.
 */
public final class EncodDialogWindowListener extends WindowAdapter {
	public final EncodDialog dialog;

	public EncodDialogWindowListener(EncodDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
