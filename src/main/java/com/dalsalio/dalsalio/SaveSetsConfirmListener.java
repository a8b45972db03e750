/*
 * On "OK", saves the settings with save_Sets_Now(false). If "don't ask" is checked, it first
 * switches gufy from prompting to quiet saving. Any command hides the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveSetsConfirmListener implements ActionListener {

  public final SaveSetsConfirm saveSetsConfirm;

  // constructor
  public SaveSetsConfirmListener(SaveSetsConfirm aSaveSetsConfirm) {

    saveSetsConfirm = aSaveSetsConfirm;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("OK")) {
      if (saveSetsConfirm.dontAsk.isSelected()) {
        // stop asking, save quietly from now on
        saveSetsConfirm.gufy.asav_Sets_Prompt = false;
        saveSetsConfirm.gufy.asav_Sets_Quiet  = true;
      }
      // The save runs on OK whether or not dontAsk is checked.
      saveSetsConfirm.gufy.save_Sets_Now(false);
    }
    saveSetsConfirm.setVisible(false);
  }
}
