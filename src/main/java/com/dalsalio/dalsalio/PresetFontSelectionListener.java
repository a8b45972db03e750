/*
 * On every preset selection event, including adjusting ones, syncs the dialog's controls once
 * presetDone is set and then reapplies the font.
 */
package com.dalsalio.dalsalio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PresetFontSelectionListener implements ListSelectionListener {
	public final FontDialog dialog;

	public PresetFontSelectionListener(FontDialog dialog) {
		this.dialog = dialog;
	}
	public final void valueChanged(ListSelectionEvent ev) {
		if (dialog.presetDone) {
			FontDialog.syncControlsStatic(dialog);
		}
		FontDialog.applyFontStatic(dialog);
	}

}
