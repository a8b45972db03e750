/*
 * Calls ColorDialog.syncChooserFor with its dialog on every selection event, including those fired
 * while the selection is still adjusting.
 */
package com.dalsalio.dalsalio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorDialogSelectionListener implements ListSelectionListener {

  public final ColorDialog colorDialog;

 // constructor
 public ColorDialogSelectionListener(ColorDialog aColorDialog) {

  colorDialog = aColorDialog;
 }

 public final void valueChanged(ListSelectionEvent e) {
  ColorDialog.syncChooserFor(colorDialog);
 }
}
