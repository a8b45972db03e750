/*
 * Applies the file-types dialog's commands to two parallel combo boxes, one of descriptions and
 * one of extensions, which keep matching rows in the same order. Select and Remove track the
 * chosen row in the dialog's fType_Selt. Only OK writes that index and both lists back to the
 * owner's gufy. OK and any unmatched command, such as Cancel, then hide the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Actionlistener for filetypes dialog.
 * 
 */
public class FileTypesActionListener implements ActionListener {
  public final FileTypesDialog owner;

  public FileTypesActionListener(FileTypesDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();

    if (cmd.equals("Select")) {
      owner.fType_Selt = FileTypesDialog.getFileTypesDesc(owner).getSelectedIndex();
      return;
    }
    if (cmd.equals("New")) {
      FileTypesDialog.getFileTypesDesc(owner).addItem(ReBu.grbGet("td_newdesc"));
      FileTypesDialog.getFileTypesExts(owner).addItem(ReBu.grbGet("td_newexts"));
      int itcnt = FileTypesDialog.getFileTypesDesc(owner).getItemCount();
      // itcnt-1 is the row just appended. For example, 3 rows before New gives itcnt 4, so index 3
      // is selected in both boxes.
      FileTypesDialog.getFileTypesExts(owner).setSelectedIndex(itcnt-1);
      FileTypesDialog.getFileTypesDesc(owner).setSelectedIndex(itcnt-1);
      return;
    }
    if (cmd.equals("Remove")) {
      int selected = FileTypesDialog.getFileTypesDesc(owner).getSelectedIndex();

      // Keep the first entry
      if (selected>0) {
        // Row 0 and a missing selection (-1) both skip this branch. For example, removing row 2
        // selects row 1, turns a stored index of 4 into 3 and leaves 1 as it is.
        FileTypesDialog.getFileTypesDesc(owner).removeItemAt(selected);
        FileTypesDialog.getFileTypesExts(owner).removeItemAt(selected);
        FileTypesDialog.getFileTypesExts(owner).setSelectedIndex(selected-1);
        FileTypesDialog.getFileTypesDesc(owner).setSelectedIndex(selected-1);
        // The stored index follows its row, or moves up with the box when its own row is removed.
        if (owner.fType_Selt>=selected) owner.fType_Selt--;
        return;
      }
      return;
    }
    if (cmd.equals("OK")) {
      owner.gufy.fType_Selt = owner.fType_Selt; 
      // Copy the file types back to the owner
      int itcnt = FileTypesDialog.getFileTypesDesc(owner).getItemCount();
      owner.gufy.fType_Desc.removeAllElements();
      owner.gufy.fType_Exts.removeAllElements();
      // Pairs are copied by index up to the description count, so the extensions box must hold at
      // least as many rows.
      for (int i=0; i<itcnt; i++) {
        String descr = (String) FileTypesDialog.getFileTypesDesc(owner).getItemAt(i);
        String expts = (String) FileTypesDialog.getFileTypesExts(owner).getItemAt(i);
        owner.gufy.fType_Desc.addElement(descr);
        owner.gufy.fType_Exts.addElement(expts);      
      }
    // CANCEL Falls-thru
    }
    owner.setVisible(false);
    return;
  }

}
