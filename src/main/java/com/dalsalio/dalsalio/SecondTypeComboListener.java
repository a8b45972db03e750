/*
 * Item listener on the file-types description combo. It keeps the extensions combo on the same row
 * and folds edited text back into the list. When the description box has no selected row and the
 * last row was the one last chosen, the event's item replaces that last row.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for filetypes combo, second box.
 * Maintain symmetry of two comboboxes.
 * 
 */
public class SecondTypeComboListener implements ItemListener {

  public final FileTypesDialog owner;

  /**
   * Index of the last row chosen above 0; choosing row 0 never updates it.
   */
  public int lastSelected;

  public SecondTypeComboListener(FileTypesDialog owner) {
    this.owner = owner;
    lastSelected = 0;
  }

  public final void itemStateChanged(ItemEvent evt) {
    int selected = FileTypesDialog.getFileTypesDesc(owner).getSelectedIndex();
    String name = (String) FileTypesDialog.getFileTypesDesc(owner).getItemAt(selected);
    if (selected > 0) {
      lastSelected = selected;
    }
    int topselected = FileTypesDialog.getFileTypesExts(owner).getSelectedIndex();
    // A -1 selection leaves the extensions box where it is.
    if (selected >= 0 && selected != topselected) {
      FileTypesDialog.getFileTypesExts(owner).setSelectedIndex(selected);
    }
    int itcnt = FileTypesDialog.getFileTypesDesc(owner).getItemCount();

    // New entries are created as 'list-last-line=empty-select'
    if (selected<0 && 
        lastSelected == (itcnt - 1) && 
        name == null) {
      // replace the last entry with the edited text
      if (((String) FileTypesDialog.getFileTypesDesc(owner).getItemAt(lastSelected)).equals(evt.getItem())) {
        // Nothing is done when the last row already holds this text. For example, with 4 rows and
        // lastSelected 3, new text replaces row 3 and is selected again at index 3.
        return;
      }
      FileTypesDialog.getFileTypesDesc(owner).removeItemAt(lastSelected);
      FileTypesDialog.getFileTypesDesc(owner).addItem(evt.getItem());
      FileTypesDialog.getFileTypesDesc(owner).setSelectedIndex(itcnt-1);
    }
  }
}
