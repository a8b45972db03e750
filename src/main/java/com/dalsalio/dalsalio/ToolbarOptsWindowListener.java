package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window acts like the ToolbarOptsDialog's Cancel button: the view-bar menu items go
 * back to the states saved in the current_ fields, and the dialog is hidden.
 */
public final class ToolbarOptsWindowListener extends WindowAdapter {
	public final ToolbarOptsDialog toolbarDialog;

	public ToolbarOptsWindowListener(ToolbarOptsDialog toolbarDialog) {
		this.toolbarDialog = toolbarDialog;
	}

	public void windowClosing(WindowEvent e) {
		toolbarDialog.gufy.viewTbar.setSelected(toolbarDialog.current_viewTbar);
		toolbarDialog.gufy.viewEbar.setSelected(toolbarDialog.current_viewEbar);
		toolbarDialog.gufy.viewObar.setSelected(toolbarDialog.current_viewObar);
		toolbarDialog.gufy.viewYbar.setSelected(toolbarDialog.current_viewYbar);
		toolbarDialog.gufy.viewVbar.setSelected(toolbarDialog.current_viewVbar);
		toolbarDialog.gufy.viewNbar.setSelected(toolbarDialog.current_viewNbar);
		toolbarDialog.gufy.viewCbar.setSelected(toolbarDialog.current_viewCbar);
		toolbarDialog.setVisible(false);
	}
}
