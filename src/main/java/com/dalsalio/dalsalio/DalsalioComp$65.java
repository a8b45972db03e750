package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class DalsalioComp$65 extends JScrollBar
	{
		// Generate our own UI
    		public DalsalioComp$65(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			// Reinstalls the custom scroll bar UI whenever Swing refreshes the look and feel.
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
