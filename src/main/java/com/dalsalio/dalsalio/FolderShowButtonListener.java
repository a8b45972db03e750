/*
 * Closes the folder display options dialog. Only the OK command copies the six checkbox states
 * into the dialog's current_* fields; any other command leaves the values committed earlier
 * unchanged.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FolderShowButtonListener implements ActionListener {
	public final FolderShowDialog folderDialog;
	public FolderShowButtonListener(FolderShowDialog folderDialog) {
		this.folderDialog = folderDialog;
	}

	public final void actionPerformed(ActionEvent ev) {
		String cmd = ev.getActionCommand();
		if (cmd.equals("OK")) {
			folderDialog.current_Subs = folderDialog.checkSubs.isSelected();
			folderDialog.current_Dets = folderDialog.checkDets.isSelected();
			folderDialog.current_Mats = folderDialog.checkMats.isSelected();
			folderDialog.current_Adds = folderDialog.checkAdds.isSelected();
			folderDialog.current_Dels = folderDialog.checkDels.isSelected();
			folderDialog.current_Chgs = folderDialog.checkChgs.isSelected();
		}
		// The dialog is hidden, not disposed, so it and its current_* values stay available.
		folderDialog.setVisible(false);
	}
}
