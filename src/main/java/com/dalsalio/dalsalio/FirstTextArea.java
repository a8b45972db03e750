/*
 * Text area whose UI, on every update, is built by WrapTextAreaUI.createWrapUI with 11 and
 * DalsalioComp.activeInstance.
 */
package com.dalsalio.dalsalio;

import javax.swing.JTextArea;

	public final class FirstTextArea extends JTextArea
	{
		// Generate our own UI
		public final void updateUI()
		{
			setUI(WrapTextAreaUI.createWrapUI(	this , 
									11, DalsalioComp.activeInstance));
		}
	}
