/*
 * Scroll pane that hands its view, two ints and a DalsalioComp to its superclass and installs the
 * basic Swing scroll-pane UI.
 */
package com.dalsalio.dalsalio;

import java.awt.Component;

import javax.swing.plaf.basic.BasicScrollPaneUI;

	public final class SplitMergeScrollPane extends JGuifScroll
	{
		// Generate our own UI
    		public SplitMergeScrollPane(Component c, int int1, int int2, DalsalioComp com) {
			super(c, int1, int2, com);
		}

		public final void updateUI()
		{
			setUI(BasicScrollPaneUI.createUI(this));
		}
	}
