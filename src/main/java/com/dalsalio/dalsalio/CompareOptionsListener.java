/*
 * Handles the compare-options dialog's buttons and check boxes. OK copies the dialog's fields into
 * the owner's current_ settings. Veri, Cbxb and Ctxt keep three check boxes consistent and leave
 * the dialog open. Cbxb and Ctxt act as an either-or pair under Veri, and clearing the chosen one
 * of the pair also clears Veri and disables both. Every command except those three, OK included,
 * ends by hiding the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Actionlistener for compare-options dialog.
 * 
 */
public class CompareOptionsListener implements ActionListener {

  public final FolderCompareDialog owner;

  public CompareOptionsListener(FolderCompareDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();

    // OK has no return, so it falls through the later tests and reaches the hide at the end. The
    // type list is trimmed, but the ignoreSubs text is kept exactly as typed.
    if (cmd.equals("OK")) {
      owner.current_Igss = owner.ignoreSubs.getText();
      owner.current_Igts = owner.ignoreTyps.getText().trim();
      owner.current_Mdat = owner.checkMdat.isSelected();
      owner.current_Fsiz = owner.checkFsiz.isSelected();
      owner.current_Cbxb = owner.checkCbxb.isSelected();
      owner.current_Ctxt = owner.checkCtxt.isSelected();
    }
    if (cmd.equals("Veri")) {
      // Turning Veri on selects Cbxb by default and enables the pair; turning it off clears and
      // disables both.
      if (owner.checkVeri.isSelected()) {
        owner.checkCbxb.setSelected(true);
        owner.checkCtxt.setSelected(false);
        owner.checkCbxb.setEnabled(true);
        owner.checkCtxt.setEnabled(true);
      }
      else {
        owner.checkCbxb.setSelected(false);
        owner.checkCtxt.setSelected(false);
        owner.checkCbxb.setEnabled(false);
        owner.checkCtxt.setEnabled(false);
      }
    	return;
    }
    if (cmd.equals("Cbxb")) {
       owner.checkCtxt.setSelected(false);
       if (!owner.checkCbxb.isSelected()) {
        owner.checkVeri.setSelected(false);
        owner.checkCbxb.setSelected(false);
        owner.checkCtxt.setSelected(false);
        owner.checkCbxb.setEnabled(false);
        owner.checkCtxt.setEnabled(false);
      }
    	return;
    }
    if (cmd.equals("Ctxt")) {
       owner.checkCbxb.setSelected(false);
       if (!owner.checkCtxt.isSelected()) {
        owner.checkVeri.setSelected(false);
        owner.checkCbxb.setSelected(false);
        owner.checkCtxt.setSelected(false);
        owner.checkCbxb.setEnabled(false);
        owner.checkCtxt.setEnabled(false);
      }
    	return;
    }
    owner.setVisible(false);
    return;
  }

}
