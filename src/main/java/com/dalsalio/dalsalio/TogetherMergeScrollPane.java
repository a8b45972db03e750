/*
 * Scroll pane that hands its view, two ints and a DalsalioComp to its superclass, JTogpScroll, and
 * installs the basic Swing scroll-pane UI.
 */
package com.dalsalio.dalsalio;

import java.awt.Component;

import javax.swing.plaf.basic.BasicScrollPaneUI;

	public final class TogetherMergeScrollPane extends JTogpScroll
	{
		// Generate our own UI
    		public TogetherMergeScrollPane(Component c, int int1, int int2, DalsalioComp com) {
			super(c, int1, int2, com);
		}

		public final void updateUI()
		{
			setUI(BasicScrollPaneUI.createUI(this));
		}
	}
