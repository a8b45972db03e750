package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the FolderCompareDialog, as its Escape key and Cancel button do.
 */
public final class CompareDialogWindowListener extends WindowAdapter {
	public final FolderCompareDialog dialog;

	public CompareDialogWindowListener(FolderCompareDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
