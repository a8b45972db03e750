package com.dalsalio.dalsalio;

import javax.swing.JFileChooser;

public final class FileChooserInitTask2 implements Runnable {
	public final FileComboDialog fileDialog;

	public FileChooserInitTask2(FileComboDialog fileDialog) {
		this.fileDialog = fileDialog;
	}
	public void run() {
		// Replaces any chooser already stored in FC1 each time it runs.
		fileDialog.FC1 = new JFileChooser();
	}
}
