/*
 * Keeps the Prompt, Quiet and Off checkboxes mutually exclusive and applies the chosen auto-save
 * mode. Clicking one of them clears the other two and leaves the dialog open. "OK" stores the
 * choice in the dialog only, while "Save" also pushes it into gufy and saves at once. Other
 * commands just hide the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveSetsDialogListener implements ActionListener {

  public final SaveSetsDialog saveSetsDialog;

  // constructor
  public SaveSetsDialogListener(SaveSetsDialog aSaveSetsDialog) {

    saveSetsDialog = aSaveSetsDialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("OK")) {
      // Off is not stored itself; it is the case where both current_Prompt and current_Quiet are
      // false.
      saveSetsDialog.current_Prompt = saveSetsDialog.sav_AutoPrompt.isSelected();
      saveSetsDialog.current_Quiet = saveSetsDialog.sav_AutoQuiet.isSelected();
    }
    // -----------------------------------------------------------
    // Prompt option
    if (s.equals("Prompt")) {
      // This runs even when the click unchecked Prompt, so all three boxes can end up clear, which
      // reads back the same as Off.
      saveSetsDialog.sav_AutoQuiet.setSelected(false);
      saveSetsDialog.sav_AutoOff.setSelected(false);
      return;
    }
    // -----------------------------------------------------------
    // Quiet option
    if (s.equals("Quiet")) {
      saveSetsDialog.sav_AutoPrompt.setSelected(false);
      saveSetsDialog.sav_AutoOff.setSelected(false);
      return;
    }
    // -----------------------------------------------------------
    // Off option

    if (s.equals("Off")) {
      saveSetsDialog.sav_AutoPrompt.setSelected(false);
      saveSetsDialog.sav_AutoQuiet.setSelected(false);
      return;
    }

    // -----------------------------------------------------------
    // Save Sets button

    if (s.equals("Save")) {
      // Unlike OK, Save updates gufy's asav flags directly and writes the settings immediately.
      saveSetsDialog.current_Prompt = saveSetsDialog.sav_AutoPrompt.isSelected();
      saveSetsDialog.current_Quiet = saveSetsDialog.sav_AutoQuiet.isSelected();
      saveSetsDialog.gufy.asav_Sets_Prompt = saveSetsDialog.current_Prompt;
      saveSetsDialog.gufy.asav_Sets_Quiet  = saveSetsDialog.current_Quiet;
      // save settings now
      saveSetsDialog.gufy.save_Sets_Now(false);
    }

    // OK, Save and unmatched commands all hide the dialog; the checkbox commands return before
    // reaching here.
    saveSetsDialog.setVisible(false);
  }
}
