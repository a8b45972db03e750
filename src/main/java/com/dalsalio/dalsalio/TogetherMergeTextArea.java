/*
 * Text area whose UI, on every update, is built by WrapTextAreaUI.createWrapUI with 0 and
 * DalsalioComp.activeInstance.
 */
package com.dalsalio.dalsalio;

import javax.swing.JTextArea;

	public final class TogetherMergeTextArea extends JTextArea
	{
		// Generate our own UI
		public final void updateUI()
		{
			setUI(WrapTextAreaUI.createWrapUI(	this , 
									0, DalsalioComp.activeInstance));
		}
	}
