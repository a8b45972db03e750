package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Closing the window hides the dialog (FileComboDialog or SaveSetsConfirm), as its Escape key and
 * Cancel button do.
 */
public final class WindowCloseListener extends WindowAdapter {
	public final JDialog dialog;

	public WindowCloseListener(JDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
