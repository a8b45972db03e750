package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the ColorDialog, as its Escape key and Cancel button do.
 */
public final class ColorDialogWindowListener extends WindowAdapter {
	public final ColorDialog dialog;

	public ColorDialogWindowListener(ColorDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
