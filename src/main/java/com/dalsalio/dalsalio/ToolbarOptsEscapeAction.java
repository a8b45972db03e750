/*
 * Swing action that hides the ToolbarOptsDialog it was built with each time it fires, without
 * disposing it.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

    public final class ToolbarOptsEscapeAction
         extends AbstractAction
    {
        public final ToolbarOptsDialog dialog;
        
	     public ToolbarOptsEscapeAction( ToolbarOptsDialog dialog )
        {
	         this.dialog = dialog;
        }
        
	     public final void actionPerformed( ActionEvent action )
        {
	         dialog.setVisible( false );
        }
    }
