package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The action listener for the merge difference list. Selecting an
 *  entry in the list moves to that difference.
 */

public class ComparePaneActionListener implements ActionListener {

  public final DalsalioComp owner;
  
  /** Constructs the listener.
   * 
   *  @param parent - the parent DalsalioComp.
   */
  
  public ComparePaneActionListener(DalsalioComp parent) {
    
    super();

    this.owner = parent;
  }

  /** The routine that will get called when an action event takes
   *  place in the difference list.
   */
  
  public final void actionPerformed(ActionEvent actEvt) {

    // No selection (-1) and the first entry (index 0) are ignored.
    if (owner.mrgList.getSelectedIndex() > 0) {

      final String commandStr = actEvt.getActionCommand();
      owner.curr_Act = commandStr;

      // An event with any other command only resets the command to "CBlist" and is not handled.
      if (!commandStr.equals("CBlist")) {

        owner.mrgList.setActionCommand("CBlist");
        return;

      } // if

      // List entries are two ahead of difference indexes, e.g. entry 2 selects difference 0.
      owner.tog_Diffs_Index = owner.mrgList.getSelectedIndex() - 2;
      owner.fir_Diffs_Index = owner.mrgList.getSelectedIndex() - 2;
      owner.Ndif_Action("CBlist");

    } // if

  }
  
}
