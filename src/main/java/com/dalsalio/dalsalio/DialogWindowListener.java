package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the FolderComboDialog, as its Escape key and Cancel button do.
 */
public final class DialogWindowListener extends WindowAdapter {
	public final FolderComboDialog dialog;

	public DialogWindowListener(FolderComboDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
