package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the SaveSetsDialog, as its Escape key and Cancel button do.
 */
public final class SaveSetsWindowListener extends WindowAdapter {
	public final SaveSetsDialog dialog;

	public SaveSetsWindowListener(SaveSetsDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
