package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class DalsalioComp$63 extends JScrollBar
	{
		// Generate our own UI
    		public DalsalioComp$63(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			// Runs at construction and on look-and-feel changes, keeping the custom scroll bar UI.
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
