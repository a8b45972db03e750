package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the FindDialog, as its Escape key and Cancel button do.
 */
public final class FindWindowListener extends WindowAdapter {
	public final FindDialog dialog;

	public FindWindowListener(FindDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
