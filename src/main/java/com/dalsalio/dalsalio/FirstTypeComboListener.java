package com.dalsalio.dalsalio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for filetypes combo, first box.
 * Maintain symmetry of two comboboxes.
 * 
 */
public class FirstTypeComboListener implements ItemListener {

  public final FileTypesDialog owner;
  /**
   * Last selected row above 0; row 0 is never recorded.
   */
  public int 					lastSelected;

  public FirstTypeComboListener(final FileTypesDialog owner) {
    this.owner = owner;
    lastSelected = 0;
  }

  public final void itemStateChanged(ItemEvent evt) {
    // The index is -1 when the editor holds text not in the list, and getItemAt(-1) then returns
    // null.
    int selected = FileTypesDialog.getFileTypesExts(owner).getSelectedIndex();
    String  name = (String) FileTypesDialog.getFileTypesExts(owner).getItemAt(selected);

    if (selected>0) {
      lastSelected = selected;
    }
    int itcnt = FileTypesDialog.getFileTypesExts(owner).getItemCount();

    // New entries are created as 'list-last-line=empty-select'
    if (selected<0 &&
        lastSelected==(itcnt-1) &&
        name==null) {
      // replace the last entry with the edited text
      if (((String) FileTypesDialog.getFileTypesExts(owner).getItemAt(lastSelected)).equals(evt.getItem())) {
        return;
      }
      // Remove then add keeps the row last; after both, the count is itcnt again, so index itcnt-1
      // reselects it.
      FileTypesDialog.getFileTypesExts(owner).removeItemAt(lastSelected);
      FileTypesDialog.getFileTypesExts(owner).addItem(evt.getItem());
      FileTypesDialog.getFileTypesExts(owner).setSelectedIndex(itcnt-1);
    }
  }
}
