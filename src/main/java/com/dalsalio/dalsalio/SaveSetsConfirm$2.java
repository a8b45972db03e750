package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SaveSetsConfirm$2
    extends AbstractAction
{

    public SaveSetsConfirm$2(SaveSetsConfirm ssc)
    {
        this$0 = ssc;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Hides the dialog without disposing it, as the Escape binding does.
        this$0.setVisible(false);
    }

    public final SaveSetsConfirm this$0;
}
