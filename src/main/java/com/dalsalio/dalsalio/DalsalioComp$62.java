package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class DalsalioComp$62 extends JScrollBar
	{
		// Generate our own UI
    		public DalsalioComp$62(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			// Every look-and-feel change reinstalls the custom scroll bar UI instead of the
			// default.
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
