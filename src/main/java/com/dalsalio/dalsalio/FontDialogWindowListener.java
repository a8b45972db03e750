package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the FontDialog, as its Escape key and Cancel button do.
 */
public final class FontDialogWindowListener extends WindowAdapter {
	public final FontDialog dialog;

	public FontDialogWindowListener(FontDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
