package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the IgnoreDialog, as its Escape key and Cancel button do.
 */
public final class IgnoreWindowListener extends WindowAdapter {
	public final IgnoreDialog dialog;

	public IgnoreWindowListener(IgnoreDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
