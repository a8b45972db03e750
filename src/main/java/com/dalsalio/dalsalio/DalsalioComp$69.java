package com.dalsalio.dalsalio;

import java.awt.Component;

import javax.swing.plaf.basic.BasicScrollPaneUI;

	public final class DalsalioComp$69 extends JTogpScroll
	{
		// Generate our own UI
    		public DalsalioComp$69(Component c, int int1, int int2, DalsalioComp com) {
			super(c, int1, int2, com);
		}

		public final void updateUI()
		{
			// The basic scroll pane UI is used under every installed look and feel.
			setUI(BasicScrollPaneUI.createUI(this));
		}
	}
