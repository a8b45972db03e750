/*
 * On "OK", copies the colors now shown by md, id, dd, cdd and sd into the dialog's current_
 * fields. Every command then hides the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ColorDialogOkListener implements ActionListener {

  public final ColorDialog colorDialog;

  // constructor
  public ColorDialogOkListener(ColorDialog aColorDialog) {

    colorDialog = aColorDialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("OK")) {
      // save current settings
      colorDialog.current_matchForeColor = colorDialog.md.getForeground();
      colorDialog.current_matchBackColor = colorDialog.md.getBackground();
      colorDialog.current_inserForeColor = colorDialog.id.getForeground();
      colorDialog.current_inserBackColor = colorDialog.id.getBackground();
      colorDialog.current_deletForeColor = colorDialog.dd.getForeground();
      colorDialog.current_deletBackColor = colorDialog.dd.getBackground();
      // Only the background is taken from cdd; it has no foreground field.
      colorDialog.current_changBackColor = colorDialog.cdd.getBackground();
      colorDialog.current_seletForeColor = colorDialog.sd.getForeground();
      colorDialog.current_seletBackColor = colorDialog.sd.getBackground();
    }
    // Any command other than "OK" hides the dialog without touching the current_ fields, so they
    // keep the values from the last OK.
    colorDialog.setVisible(false);
  }
}
