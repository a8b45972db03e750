/*
 * On "OK", flags OKHit and copies the fonts of md, id and dd, plus the colors of md, id, dd, cdd
 * and sd, into the current_ fields. Every command then hides the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StyleDialogOkListener implements ActionListener {

  public final StyleDialog styleDialog;

  // constructor
 public StyleDialogOkListener(StyleDialog aStyleDialog) {

    styleDialog = aStyleDialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("OK")) {
      // save current settings
      styleDialog.OKHit = true;
      styleDialog.current_matchFont = styleDialog.md.getFont();
      styleDialog.current_inserFont = styleDialog.id.getFont();
      styleDialog.current_deletFont = styleDialog.dd.getFont();
      styleDialog.current_matchBackColor =
        styleDialog.md.getBackground();
      styleDialog.current_matchForeColor =
        styleDialog.md.getForeground();
      styleDialog.current_inserBackColor =
        styleDialog.id.getBackground();
      styleDialog.current_inserForeColor =
        styleDialog.id.getForeground();
      styleDialog.current_deletBackColor =
        styleDialog.dd.getBackground();
      styleDialog.current_deletForeColor =
        styleDialog.dd.getForeground();
      // cdd contributes only its background, and sd gives colors but no font.
      styleDialog.current_changBackColor =
        styleDialog.cdd.getBackground();
      styleDialog.current_seletBackColor =
        styleDialog.sd.getBackground();
      styleDialog.current_seletForeColor =
        styleDialog.sd.getForeground();
    }
    // Any other command hides the dialog, leaving OKHit and the current_ values as they were.
    styleDialog.setVisible(false);
  }
}
