package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An action listener for the end of line write options dialog.
 *  The end of line buttons deselect each other; OK stores the selected
 *  line ending, and OK or any other action closes the dialog.
 */

public class EolActionListener implements ActionListener {

  public final WriteDialog owner;
  
  /** Constructor for the action listener.
   * 
   *  @param parent - parent of the action listener.
   */
  
  public EolActionListener(WriteDialog parent) {

    super();

    this.owner = parent;
  }    

  /** Called when an action happens from the buttons.
   */
  
  public final void actionPerformed(ActionEvent actEvt) {

    String bType = actEvt.getActionCommand();

    // Each line-ending button deselects the other two and returns early, so the dialog stays open.
    if (bType.equals("DOS")) { 
      
      owner.UNXeol.setSelected(false);
      owner.MACeol.setSelected(false);
      return;
      
    } else if (bType.equals("UNX")) {
      
      owner.DOSeol.setSelected(false);
      owner.MACeol.setSelected(false);
      return;
      
    } else if (bType.equals("MAC")) {

      owner.DOSeol.setSelected(false);
      owner.UNXeol.setSelected(false);
      return;

    } else if (bType.equals("OK")) {

      // OKHit is set only by OK. Every other command closes without it.
      owner.OKHit = true;
      
      // With none selected, current_EOLs keeps its value. If several are selected, the later check
      // wins. "\r\n" is DOS, "\n" Unix and "\r" classic Mac.
      if (owner.DOSeol.isSelected()) {

        owner.current_EOLs = "\r\n";
        
      } // if
      
      if (owner.UNXeol.isSelected()) {
        
        owner.current_EOLs = "\n";
        
      } // if
      
      if (owner.MACeol.isSelected()) {
        
        owner.current_EOLs = "\r";
        
      } // if
      
    } // if

    // Reached by OK and by any command other than the three line-ending buttons.
    owner.setVisible(false);
    
  }
  
}
