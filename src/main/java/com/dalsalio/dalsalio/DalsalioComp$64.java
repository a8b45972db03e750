package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class DalsalioComp$64 extends JScrollBar
	{
		// Generate our own UI
    		public DalsalioComp$64(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			// The JScrollBar constructor calls this too, installing the custom UI immediately.
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
