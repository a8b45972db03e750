/*
 * Swing action that hides the SaveSetsConfirm dialog given to its constructor each time it fires,
 * for example from a key binding.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SaveSetsConfirmEscapeAction
    extends AbstractAction
{

    public SaveSetsConfirmEscapeAction(SaveSetsConfirm ssc)
    {
        dialog = ssc;
    }

    public final void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }

    public final SaveSetsConfirm dialog;
}
