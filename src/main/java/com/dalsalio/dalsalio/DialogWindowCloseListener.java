package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the StyleDialog, as its Escape key and Cancel button do.
 */
public final class DialogWindowCloseListener extends WindowAdapter {
	public final StyleDialog dialog;

	public DialogWindowCloseListener(StyleDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
