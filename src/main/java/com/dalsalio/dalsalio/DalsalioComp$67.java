package com.dalsalio.dalsalio;

import javax.swing.JScrollBar;

	public final class DalsalioComp$67 extends JScrollBar
	{
		// Generate our own UI
    		public DalsalioComp$67(int orientation) {
			super(orientation);
		}

		public final void updateUI()
		{
			// Runs from the superclass constructor and on each look-and-feel change.
			setUI(DalsalioScrollBarUI.createDalsalioUI(	this ));
		}
	}
