package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class DalsalioComp$60 extends JScrollBar
	{
		// Generate our own UI
    		public DalsalioComp$60(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			// Swing calls this on look-and-feel changes, so the custom UI stays installed.
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
