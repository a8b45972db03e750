package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the FolderShowDialog, as its Escape key and Cancel button do.
 */
public final class FolderShowWindowListener extends WindowAdapter {
	public final FolderShowDialog dialog;

	public FolderShowWindowListener(FolderShowDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
