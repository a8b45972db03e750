/*
 * Handles the open-two-folders dialog. The 1st and 2nd buttons hand off to the dialog's folder
 * choosers, and 122 and 221 copy one combo's selected path into the other. Compare stores both
 * selected paths in current_1stFolder and current_2ndFolder. Only when both exist, are readable
 * and are not plain files does it set compareHit and hide the dialog. A failed check leaves the
 * dialog open, with a status message for an empty path or an error box naming the path. Any other
 * command hides the dialog without setting compareHit.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Actionlistener for open-2-folders dialog.
 * 
 */
public class FolderComboListener implements ActionListener {

  public final FolderComboDialog owner;

  public FolderComboListener(FolderComboDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent evt) {
    String cmd = evt.getActionCommand();
    if (cmd.equals("1st")) {
      FolderComboDialog.runChooseFirstFolder(owner);
      return;
    }
    else if (cmd.equals("2nd")) {
      FolderComboDialog.runChooseSecondFolder(owner);
      return;
    }
    else if (cmd.equals("122")) {
      // Copy from 1st to 2nd
      String selected = (String) owner.firFolderPath.getSelectedItem();
      if (selected != null) {
        // An empty target box gets the path added first. Otherwise the path is only selected, so
        // this code adds no new entry to a box that already has rows.
        if (owner.secFolderPath.getItemCount()==0) {
          owner.secFolderPath.addItem(selected);
        }
        owner.secFolderPath.setSelectedItem(selected);
      }
      return;
    }
    else if (cmd.equals("221")) {
      // Copy from 2nd to 1st
      String selected = (String) owner.secFolderPath.getSelectedItem();
      if (selected != null) {
        if (owner.firFolderPath.getItemCount()==0) {
          owner.firFolderPath.addItem(selected);
        }
        owner.firFolderPath.setSelectedItem(selected);
      }
      return;
    }
    else if (cmd.equals("Compare")) {
        owner.current_1stFolder = (String) owner.firFolderPath.getSelectedItem();
        // A null or empty selection counts as missing, and the field is reset to null so no blank
        // path is stored.
        if (owner.current_1stFolder==null || owner.current_1stFolder.length()==0) {
          owner.current_1stFolder = null;
          owner.gufy.jifStatus.setText(ReBu.grbGet("sm_Open1dirMiss"));
          return;
        }
        // If the second path then fails a check, current_1stFolder keeps the value already
        // assigned.
        owner.current_2ndFolder = (String) owner.secFolderPath.getSelectedItem();   
        if (owner.current_2ndFolder==null || owner.current_2ndFolder.length()==0) {
          owner.current_2ndFolder = null;
          owner.gufy.jifStatus.setText(ReBu.grbGet("sm_Open2dirMiss"));
          return;
        } 
        File fir_Dir = new File(owner.current_1stFolder);
        if( !fir_Dir.exists() ) {     
          String mess = ReBu.grbGet("cd_CantFind1.text");
          Object resource1[] = {owner.current_1stFolder};
          JOptionPane.showMessageDialog(owner.myparent, MessageFormat.format(mess, resource1),
                                        ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
          return;
        }               
        if( !fir_Dir.canRead() ) { 
          String mess = ReBu.grbGet("cd_CantRead1.text");
          Object resource1[] = {owner.current_1stFolder};     
          JOptionPane.showMessageDialog(owner.myparent, MessageFormat.format(mess, resource1),      
                                        ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
          return;
        }
        // A path that names a plain file gets the same cannot-read message as an unreadable one.
        if( fir_Dir.isFile() ) { 
          String mess = ReBu.grbGet("cd_CantRead1.text");
          Object resource1[] = {owner.current_1stFolder};     
          JOptionPane.showMessageDialog(owner.myparent, MessageFormat.format(mess, resource1),      
                                        ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
          return;
        }  
        File sec_Dir = new File(owner.current_2ndFolder);
        if( !sec_Dir.exists() ) {     
          String mess = ReBu.grbGet("cd_CantFind2.text");
          Object resource1[] = {owner.current_2ndFolder};
          JOptionPane.showMessageDialog(owner.myparent, MessageFormat.format(mess, resource1),
                                        ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
          return;
        }               
        if( !sec_Dir.canRead() ) { 
          String mess = ReBu.grbGet("cd_CantRead2.text");
          Object resource1[] = {owner.current_2ndFolder};     
          JOptionPane.showMessageDialog(owner.myparent, MessageFormat.format(mess, resource1),      
                                        ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
          return;
        }
        if( sec_Dir.isFile() ) { 
          String mess = ReBu.grbGet("cd_CantRead2.text");
          Object resource1[] = {owner.current_2ndFolder};     
          JOptionPane.showMessageDialog(owner.myparent, MessageFormat.format(mess, resource1),      
                                        ReBu.grbGet("cd_OpenError.title"), JOptionPane.ERROR_MESSAGE);
          return;
        }          
        // This is set only after all six checks pass, so it marks the one way of hiding the dialog
        // that accepted both folders.
        owner.compareHit = true;
        // Fall thru to shutdown
      }
    // Fall thru to shutdown
    owner.setVisible(false);
    return;
  }

}
