/*
 * Reapplies the dialog's font through FontDialog.applyFontStatic on each item event, whether the
 * item was selected or deselected.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class FontItemStateListener implements ItemListener {
	public final FontDialog dialog;

	public FontItemStateListener(FontDialog dialog) {
		this.dialog = dialog;
	}
	public final void itemStateChanged(ItemEvent ev) {
		FontDialog.applyFontStatic(dialog);
	}

}
