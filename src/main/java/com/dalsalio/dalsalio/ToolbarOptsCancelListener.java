/*
 * On Cancel, restores the seven toolbar visibility menu items on gufy to the states saved in the
 * dialog's current_view* fields. Every command then hides the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ToolbarOptsCancelListener implements ActionListener {
	public final ToolbarOptsDialog toolbarDialog;
	public ToolbarOptsCancelListener(ToolbarOptsDialog toolbarDialog) {
		this.toolbarDialog = toolbarDialog;
	}

	public final void actionPerformed(ActionEvent ev) {
		String cmd = ev.getActionCommand();
		// setSelected fires item and change listeners but not action listeners, so only item-based
		// handlers see these restored states.
		if (cmd.equals("Cancel")) {
			toolbarDialog.gufy.viewTbar.setSelected(
					toolbarDialog.current_viewTbar);
			toolbarDialog.gufy.viewEbar.setSelected(
					toolbarDialog.current_viewEbar);
			toolbarDialog.gufy.viewObar.setSelected(
					toolbarDialog.current_viewObar);
			toolbarDialog.gufy.viewYbar.setSelected(
					toolbarDialog.current_viewYbar);
			toolbarDialog.gufy.viewVbar.setSelected(
					toolbarDialog.current_viewVbar);
			toolbarDialog.gufy.viewNbar.setSelected(
					toolbarDialog.current_viewNbar);
			toolbarDialog.gufy.viewCbar.setSelected(
					toolbarDialog.current_viewCbar);
		}
		toolbarDialog.setVisible(false);
	}
}
