/*
 * Handles the buttons of an AnsubDialog by their action command. "BUY" tries to open the order
 * page in a browser and returns, so the dialog stays up. Every other command, "OK" included, hides
 * the dialog.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class AnsubDialogListener implements ActionListener {

  public final AnsubDialog ansubDialog;

  // constructor
  public AnsubDialogListener(AnsubDialog aAnsubDialog) {

    ansubDialog = aAnsubDialog;
  }

  public final void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();

    if (s.equals("OK")) {
      AnsubDialog local_Ansub = ansubDialog;
    }

    // -----------------------------------------------------------
    // Buy it button

    if (s.equals("BUY")) {

      // A nonzero result from openInBrowser counts as failure. The user is then shown the order
      // address in an editable input dialog, so it can be copied into a browser by hand.
      if (FileNode.openInBrowser("http://www.vendor.example/order/order.html") != 0) {

        JOptionPane.showInputDialog(
          ansubDialog.thisdialog,
          ReBu.grbGet("cd_BrowserNF.text"),
          ReBu.grbGet("cd_BrowserNF.title"),
          JOptionPane.QUESTION_MESSAGE,
          null,
          null,
          "http://www.vendor.example/order/order.html");
      }
      // Returning here skips the setVisible(false) at the end, so the dialog stays open after a
      // purchase attempt.
      return;
    }

    // -----------------------------------------------------------

    ansubDialog.setVisible(false);
  }
}
