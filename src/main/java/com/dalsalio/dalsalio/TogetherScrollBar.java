/*
 * Scroll bar of a given orientation that installs the UI from DalsalioScrollBarUI.createDalsalioUI
 * whenever its UI is updated.
 */
package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class TogetherScrollBar extends JScrollBar
	{
		// Generate our own UI
    		public TogetherScrollBar(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
