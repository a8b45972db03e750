package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the CompareMergeDialog, as its Escape key and Cancel button do.
 */
public final class CompareMergeWindowListener extends WindowAdapter {
	public final CompareMergeDialog dialog;

	public CompareMergeWindowListener(CompareMergeDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
