package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the FileTypesDialog, as its Escape key and Cancel button do.
 */
public final class FileTypesWindowListener extends WindowAdapter {
	public final FileTypesDialog dialog;

	public FileTypesWindowListener(FileTypesDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
