/*
 * Runnable that builds a new JFileChooser and stores it in the dialog's FC1 field, replacing any
 * earlier chooser.
 */
package com.dalsalio.dalsalio;

import javax.swing.JFileChooser;

public final class FileComboChooserInitTask implements Runnable {
	public final FileComboDialog fileDialog;

	public FileComboChooserInitTask(FileComboDialog fileDialog) {
		this.fileDialog = fileDialog;
	}
	public void run() {
		fileDialog.FC1 = new JFileChooser();
	}
}
