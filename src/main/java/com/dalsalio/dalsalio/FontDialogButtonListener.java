/*
 * On OK, records the fonts currently shown by md, id and dd as the committed match, insert and
 * delete fonts; every command then hides the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FontDialogButtonListener implements ActionListener {
	public final FontDialog dialog;

	public FontDialogButtonListener(FontDialog dialog) {
		this.dialog = dialog;
	}
	public final void actionPerformed(ActionEvent ev) {
		String cmd = ev.getActionCommand();
		if (cmd.equals("OK")) {
			dialog.current_matchFont = dialog.md.getFont();
			dialog.current_inserFont = dialog.id.getFont();
			dialog.current_deletFont = dialog.dd.getFont();
		}
		dialog.setVisible(false);
	}

}
