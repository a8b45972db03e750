package com.dalsalio.dalsalio;

import java.awt.Component;

import javax.swing.plaf.basic.BasicScrollPaneUI;

	public final class DalsalioComp$71 extends JGuifScroll
	{
		// Generate our own UI
    		public DalsalioComp$71(Component c, int int1, int int2, DalsalioComp com) {
			super(c, int1, int2, com);
		}

		public final void updateUI()
		{
			// Installs the basic scroll pane UI regardless of the current look and feel.
			setUI(BasicScrollPaneUI.createUI(this));
		}
	}
