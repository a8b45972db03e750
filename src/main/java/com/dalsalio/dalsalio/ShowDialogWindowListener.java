package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the ShowDialog, as its Escape key and Cancel button do.
 */
public final class ShowDialogWindowListener extends WindowAdapter {
	public final ShowDialog dialog;

	public ShowDialogWindowListener(ShowDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
