/*
 * Forwards every change event to the static ColorDialog.applyChosenColorFor, passing the dialog
 * this listener was built with.
 */
package com.dalsalio.dalsalio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final public class ColorDialogChangeListener implements ChangeListener {

  public final ColorDialog colorDialog;

 // constructor
 public ColorDialogChangeListener(ColorDialog aColorDialog) {

  colorDialog = aColorDialog;
 }

 public final void stateChanged(ChangeEvent e) {

  ColorDialog.applyChosenColorFor(colorDialog);
 }
}
