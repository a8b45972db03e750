package com.dalsalio.dalsalio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontChoiceSelectionListener implements ListSelectionListener {
	public final FontDialog dialog;

	public FontChoiceSelectionListener(FontDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Only the final, settled event applies the font; events fired while the selection is still
	 * adjusting are ignored.
	 */
	public final void valueChanged(ListSelectionEvent ev) {
		if (dialog.choiceList.getValueIsAdjusting())
			return;
		FontDialog.applyFontStatic(dialog);
	}

}
