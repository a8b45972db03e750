/*
 * Runs find-next or find-previous for the dialog's find_what text with the chosen case setting, or
 * hides the dialog on Can. The dialog stays open after a search.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Actionlistener for guiffind dialog.
 * 
 */
public class FindActionListener implements ActionListener {

  public final FindDialog owner;

  public FindActionListener(FindDialog owner) {
    this.owner = owner;
  }

  // Cmd is Find or Can
  public final void actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();
    // The search object is built once, on the first command of either kind, and reused for all
    // later ones.
    if (owner.gsen == null) {
      owner.gsen = new DalsalioSearch(owner.gufy);
    }
    if (cmd.equals("Find")) {
      if (owner.dirDn.isSelected()) {
        owner.gsen.findNext(owner.find_what, owner.checkCase.isSelected());
      }
      else {
        owner.gsen.findPrevious(owner.find_what, owner.checkCase.isSelected());
      }
    }
    if (cmd.equals("Can")) {
      owner.setVisible(false);
    }
  }

}
