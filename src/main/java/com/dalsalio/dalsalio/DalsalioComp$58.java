package com.dalsalio.dalsalio;

import javax.swing.JTextArea;

	public final class DalsalioComp$58 extends JTextArea
	{
		// Generate our own UI
		public final void updateUI()
		{
			// Also runs from the superclass constructor, reading activeInstance at that moment.
			setUI(WrapTextAreaUI.createWrapUI(	this , 
									0, DalsalioComp.activeInstance));
		}
	}
