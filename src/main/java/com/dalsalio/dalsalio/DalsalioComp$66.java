package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class DalsalioComp$66 extends JScrollBar
	{
		// Generate our own UI
    		public DalsalioComp$66(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			// Swing calls this on look-and-feel changes, so the default UI never returns.
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
