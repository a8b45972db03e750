/*
 * Keeps the display options consistent and stores them on OK. "OK" parses the three combo
 * selections as integers and copies every checkbox into the current_ fields. "Only" and "With"
 * exclude each other and fall back to show-all when both end up clear. "All" greys out or enables
 * that group. "Inl" does the same for the inline options. "Sstr" and "Xchr" keep exactly one of
 * their pair selected. Only OK and unrecognized commands hide the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowDialogListener implements ActionListener {

  public final ShowDialog showDialog;

  // constructor
  public ShowDialogListener(ShowDialog aShowDialog) {

    showDialog = aShowDialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("OK")) {
      // Each parseInt throws NumberFormatException if its combo holds something other than a
      // decimal integer.
      showDialog.current_Tabs = Integer.parseInt(
        (String)showDialog.choiceTabs.getSelectedItem());
      showDialog.current_Only = showDialog.checkOnly.isSelected();
      showDialog.current_Text = showDialog.withext.isSelected();
      showDialog.current_Cont = Integer.parseInt(
        (String)showDialog.choiceText.getSelectedItem());
      showDialog.current_Inln = showDialog.showinl.isSelected();
      showDialog.current_Pct = Integer.parseInt(
        (String)showDialog.choicePct.getSelectedItem());
      showDialog.current_Sstr = showDialog.singstr.isSelected();
      showDialog.current_Cbyc = showDialog.charxchar.isSelected();
      showDialog.current_Lino = showDialog.checkLino.isSelected();
    }
    // -----------------------------------------------------------
    // Only radios and checkboxes
    // -----------------------------------------------------------
    if (s.equals("Only")) {
      // Clicking Only always clears With. If Only was itself just unchecked, nothing is left, so
      // show-all is selected and the whole group is disabled.
      showDialog.withext.setSelected(false);
      if (!showDialog.checkOnly.isSelected()) {
        // nothing left selected: fall back to showing all
        showDialog.showall.setSelected(true);
        showDialog.checkOnly.setEnabled(false);
        showDialog.withext.setEnabled(false);
        showDialog.choiceText.setEnabled(false);
        showDialog.checkOR.setEnabled(false);
        showDialog.context.setEnabled(false);
      }
      return;
    }
    // -----------------------------------------------------------
    if (s.equals("With")) {
      // Mirror of Only. For example, unchecking With while Only is clear turns show-all on and
      // greys out both boxes, the context combo, checkOR and context.
      showDialog.checkOnly.setSelected(false);
      if (!showDialog.withext.isSelected()) {
        showDialog.showall.setSelected(true);
        showDialog.checkOnly.setEnabled(false);
        showDialog.withext.setEnabled(false);
        showDialog.choiceText.setEnabled(false);
        showDialog.checkOR.setEnabled(false);
        showDialog.context.setEnabled(false);
      }
      return;
    }
    // -----------------------------------------------------------
    if (s.equals("All")) {
      // When show-all is turned on, both filters are cleared and disabled. When it is turned off,
      // Only becomes the default and the group is re-enabled, so one filter is always active while
      // show-all is off.
      if (showDialog.showall.isSelected()) {
        showDialog.withext.setSelected(false);
        showDialog.checkOnly.setSelected(false);
        showDialog.checkOnly.setEnabled(false);
        showDialog.withext.setEnabled(false);
        showDialog.choiceText.setEnabled(false);
        showDialog.checkOR.setEnabled(false);
        showDialog.context.setEnabled(false);
      } else {
        showDialog.withext.setSelected(false);
        showDialog.checkOnly.setSelected(true);
        showDialog.checkOnly.setEnabled(true);
        showDialog.withext.setEnabled(true);
        showDialog.choiceText.setEnabled(true);
        showDialog.checkOR.setEnabled(true);
        showDialog.context.setEnabled(true);
      }
      return;
    }
    // -----------------------------------------------------------
    if (s.equals("Inl")) {
      if (showDialog.showinl.isSelected()) {
        showDialog.choicePct.setEnabled(true);
        showDialog.singstr.setEnabled(true);
        showDialog.checkOR2.setEnabled(true);
        showDialog.charxchar.setEnabled(true);
        // Enabling inline display picks singstr if neither mode is selected, so one of the pair is
        // always on.
        if (!showDialog.singstr.isSelected() && !showDialog.charxchar.isSelected()) showDialog.singstr.setSelected(true);
      } else {
        showDialog.choicePct.setEnabled(false);
        showDialog.singstr.setEnabled(false);
        // Disabling clears both modes, so the default above applies again on the next enable.
        showDialog.singstr.setSelected(false);
        showDialog.checkOR2.setEnabled(false);
        showDialog.charxchar.setEnabled(false);
        showDialog.charxchar.setSelected(false);
      }
      return;
    }
    // -----------------------------------------------------------
    if (s.equals("Sstr")) {
      // Unchecking singstr checks charxchar and vice versa. For example, with singstr on, one
      // click leaves charxchar on and singstr off.
      if (showDialog.singstr.isSelected()) showDialog.charxchar.setSelected(false);
      else                                 showDialog.charxchar.setSelected(true);
      return;
    }
    // -----------------------------------------------------------
    if (s.equals("Xchr")) {
      if (showDialog.charxchar.isSelected()) showDialog.singstr.setSelected(false);
      else                                 showDialog.singstr.setSelected(true);
      return;
    }

    // Reached only for OK and unmatched commands; every option-toggle branch returns first.
    showDialog.setVisible(false);
  }
}
