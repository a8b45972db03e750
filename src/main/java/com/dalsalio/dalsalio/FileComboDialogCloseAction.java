/*
 * Action that, each time it fires, hides the dialog passed to its constructor by calling
 * setVisible(false), without disposing of it.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class FileComboDialogCloseAction extends AbstractAction {

    private final FileComboDialog fcDialog;

   public FileComboDialogCloseAction( FileComboDialog dialog ) {
      this.fcDialog = dialog;
   }

   public final void actionPerformed ( ActionEvent e ) {
      fcDialog.setVisible( false );
   }
}
