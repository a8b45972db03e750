package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

    public final class ToolbarOptsDialog$2
         extends AbstractAction
    {
        public final ToolbarOptsDialog this$0;
        
	     public ToolbarOptsDialog$2( ToolbarOptsDialog dialog )
        {
	         this$0 = dialog;
        }
        
	     /**
	      * Hides the owning dialog without disposing it, so it can be shown again.
	      */
	     public final void actionPerformed( ActionEvent action )
        {
	         this$0.setVisible( false );
        }
    }
