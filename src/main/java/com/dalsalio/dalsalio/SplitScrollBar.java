/*
 * Scroll bar of a given orientation whose UI, on every update, comes from
 * DalsalioScrollBarUI.createDalsalioUI.
 */
package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class SplitScrollBar extends JScrollBar
	{
		// Generate our own UI
    		public SplitScrollBar(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
