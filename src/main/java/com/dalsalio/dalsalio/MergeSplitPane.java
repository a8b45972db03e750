/*
 * Split pane whose UI, on every update, comes from DalsalioSplitPaneUI.createDalsalioUI.
 */
package com.dalsalio.dalsalio;

import javax.swing.JSplitPane;

	public final class MergeSplitPane extends JSplitPane
	{
		// Generate our own UI
		public final void updateUI()
		{
			setUI(DalsalioSplitPaneUI.createDalsalioUI(	this ));
		}
	}
