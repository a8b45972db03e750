/*
 * Reads and settles the compare/merge options. "OK" stores the block-diff choice and the parsed
 * expansion count, then hides the dialog. "Minl" and "Minb" clear the other checkbox and keep the
 * dialog open.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CompareMergeDialogListener implements ActionListener {

  public final CompareMergeDialog compareMergeDialog;

  // constructor
  public CompareMergeDialogListener(CompareMergeDialog aCompareMergeDialog) {

    compareMergeDialog = aCompareMergeDialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("OK")) {
      compareMergeDialog.current_Onsw = compareMergeDialog.min_BlckDiffs.isSelected();
      // parseInt throws NumberFormatException if the selected item is not a decimal integer.
      compareMergeDialog.current_Exts = Integer.parseInt(
        (String)compareMergeDialog.att_Expanded.getSelectedItem());
    }
    // Each of "Minl" and "Minb" clears the other box, so the two checkboxes never stay selected
    // together.
    if (s.equals("Minl")) {
      compareMergeDialog.min_BlckDiffs.setSelected(false);
      return;
    }
    if (s.equals("Minb")) {
      compareMergeDialog.min_LineDiffs.setSelected(false);
      return;
    }
    compareMergeDialog.setVisible(false);
  }
}
