package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window hides the EvaluDialog, as its Escape key and OK button do.
 */
public final class EvaluDialogWindowListener extends WindowAdapter {
	public final EvaluDialog dialog;

	public EvaluDialogWindowListener(EvaluDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
