/*
 * Calls StyleDialog.invokeApplyStyle with its dialog on every selection event, including those
 * fired while the selection is still adjusting.
 */
package com.dalsalio.dalsalio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class StyleDialogSelectionListener implements ListSelectionListener {

  public final StyleDialog styleDialog;

 // constructor
 public StyleDialogSelectionListener(StyleDialog aStyleDialog) {

  styleDialog = aStyleDialog;
 }

 public final void valueChanged(ListSelectionEvent e) {
  StyleDialog.invokeApplyStyle(styleDialog);
 }
}
