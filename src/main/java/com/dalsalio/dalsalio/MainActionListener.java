/*
 * Routes every menu and button action command to a DalsalioComp handler. Each event first passes
 * several checks in order: if the cancel button is showing, the user must confirm, and a yes
 * cancels the running job via doaCancel. Next, a check on runNowsecs can end the program. The
 * command is then stored in owner.curr_Act. Three unsaved-change confirmations (merge, first file,
 * second file) can stop the command. Finally, an if/else chain matches the command string and
 * calls one owner method.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

/** The action listener class that handles most of the action events for
 *  Dalsalio's menus and buttons. The event is forwarded to the appropriate
 *  DalsalioComp method for processing.
 */

public class MainActionListener implements ActionListener {

  /**
   * Set once by the constructor; every flag read and every handler called belongs to this
   * DalsalioComp.
   */
  public final DalsalioComp owner;
  
  /** Constructs the listener.
   * 
   *  @param parent - the parent DalsalioComp.
   */
  
  public MainActionListener(DalsalioComp parent) {

    super();

    this.owner = parent;
  }
  
  /** The routine that is called when an action event takes place.
   */
  
  public final void actionPerformed(ActionEvent actEvt) {
    
    // Holds the confirm text; the branches below pick it according to which job is running.
    String resign;

    // ProgressStartTask makes jifCancel visible when a compare starts, so a visible button means a
    // job is still running when a new action arrives.
    if (owner.jifCancel.isVisible()) {

      // The file compare text is the default and is kept when Compare_Act_Next is null; "finfol"
      // selects the folder text, and any other non-null value selects the file merge text.
      resign = ReBu.grbGet("cd_CancelFileComp.text");

      if (owner.Compare_Act_Next != null) {

        if (owner.Compare_Act_Next.equals("finfol")) {

          resign = ReBu.grbGet("cd_CancelFoldComp.text");
        }
        else {

          resign = ReBu.grbGet("cd_CancelFileMerg.text");
        } // if

      } // if

      // Any answer other than yes, including closing the dialog, drops the event; after a yes the
      // same command goes on to the checks below.
      if (JOptionPane.showConfirmDialog(owner.pcom,
            resign,
            ReBu.grbGet("cd_Cancel.title"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {

        return;
      } // if

      owner.doaCancel();

    } // if

    // A runNowsecs of zero turns this check off.
    if (owner.runNowsecs != 0) {

      // The current time in whole seconds, in the same unit as runNowsecs.
      final long nowSays = new Date().getTime() / 1000;

      // 2*24*60*60 is 172800 seconds. For example, with runNowsecs 1000 the limit is 173800, so
      // any time from 173801 on shows the error and exits.
      if ((owner.runNowsecs + 2*24*60*60) < nowSays) {

        JOptionPane.showMessageDialog(owner.pcom,
          ReBu.grbGet("cd_BTTF3.text"),
          ReBu.grbGet("cd_BTTF.title"),
          JOptionPane.ERROR_MESSAGE);

        // Exits the JVM with status 13, so no command is processed.
        System.exit(13);
      } // if

    } // if

    final String commandStr = actEvt.getActionCommand();
    // Recorded before the confirmations, so curr_Act holds the command even when a later no drops
    // it.
    owner.curr_Act = commandStr;

    // The merge, first-file and second-file checks run in that order, and any no stops the action.
    // The lists differ: "Doit" and "Browse" are guarded only here.
    if (DalsalioComp.merge_Is_Dirty &&
        (commandStr.equals("Open1") || 
         commandStr.equals("Compare") ||
         commandStr.equals("Reload") ||
         commandStr.equals("OMerge") ||
         commandStr.equals("Merge") ||
         commandStr.equals("OSMerge") ||
         commandStr.equals("SMerge") ||
         commandStr.equals("Ocvs") ||
         commandStr.equals("Osav") ||
         commandStr.equals("Diropen") ||
         commandStr.equals("Dircompare") ||
         commandStr.equals("Swap") ||
         commandStr.equals("Doit") ||
         commandStr.equals("Browse") ||
         commandStr.equals("Show") ||
         commandStr.equals("Ignor") ||
         commandStr.equals("Exit"))) {

      if (JOptionPane.showConfirmDialog(owner.pcom,
        ReBu.grbGet("cd_MergeFile.text"),
        ReBu.grbGet("cd_MergeFile.title"),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE)
        != JOptionPane.YES_OPTION) {
        return;
      }

      if (! commandStr.equals("Exit")) {
        // merge_Is_Dirty is static and shared by all DalsalioComp instances. A yes clears it so
        // that later commands do not ask again; for Exit it stays set.
        DalsalioComp.merge_Is_Dirty = false;
      } // if
      
    } // file ready to merge...

    // Unlike the merge flag, a yes here clears fir_Is_Dirty even for Exit.
    if (owner.fir_Is_Dirty &&
        (commandStr.equals("Open1") ||
         commandStr.equals("Compare") ||
         commandStr.equals("Reload") ||
         commandStr.equals("OMerge") ||
         commandStr.equals("Merge") ||
         commandStr.equals("OSMerge") ||
         commandStr.equals("SMerge") ||
         commandStr.equals("Ocvs") ||
         commandStr.equals("Osav") ||
         commandStr.equals("Diropen") ||
         commandStr.equals("Dircompare") ||
         commandStr.equals("Swap") ||
         commandStr.equals("Show") ||
         commandStr.equals("Ignor") ||
         commandStr.equals("Exit"))) {

      if (JOptionPane.showConfirmDialog(owner.pcom,
        ReBu.grbGet("cd_FirDirty.text"),
        ReBu.grbGet("cd_FirDirty.title"),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE)
        != JOptionPane.YES_OPTION) {
        return;
      }

      owner.fir_Is_Dirty = false;

    } // dirty file one

    // Same pattern as the first-file check, using sec_Is_Dirty and its own message.
    if (owner.sec_Is_Dirty &&
        (commandStr.equals("Open1") ||
         commandStr.equals("Compare") ||
         commandStr.equals("Reload") ||
         commandStr.equals("OMerge") ||
         commandStr.equals("Merge") ||
         commandStr.equals("OSMerge") ||
         commandStr.equals("SMerge") ||
         commandStr.equals("Ocvs") ||
         commandStr.equals("Osav") ||
         commandStr.equals("Diropen") ||
         commandStr.equals("Dircompare") ||
         commandStr.equals("Swap") ||
         commandStr.equals("Show") ||
         commandStr.equals("Ignor") ||
         commandStr.equals("Exit"))) {

      if (JOptionPane.showConfirmDialog(owner.pcom,
        ReBu.grbGet("cd_SecDirty.text"),
        ReBu.grbGet("cd_SecDirty.title"),
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE)
        != JOptionPane.YES_OPTION) {
        return;
      }

      owner.sec_Is_Dirty = false;

    } // dirty file two

    if (commandStr.equals("Open1")) {

      // The compare only runs when Open1_Action(false) returns true.
      if (owner.Open1_Action(false)) {
        owner.compareFiles();
      }

    } else if (commandStr.equals("Compare")) {

      owner.compareFiles();

    } else if (commandStr.equals("OMerge")) {

      owner.Open_merge_Action();

    } else if (commandStr.equals("Merge")) {

      owner.merge_Action();

    } else if (commandStr.equals("OSMerge")) {

      // OSMerge and SMerge both end in openFileCompare.
      owner.openFileCompare();

    } else if (commandStr.equals("SMerge")) {

      owner.openFileCompare();

    } else if (commandStr.equals("Diropen")) {

      owner.Diropen_Action();

    } else if (commandStr.equals("Reload")) {

      // Reload repeats whichever compare is active: a folder compare when compare_Dirs is set,
      // otherwise a file compare.
      if (owner.compare_Dirs) {

        owner.Dir_CompSel_Action();
      }
      else {
        owner.compareFiles();
      } // if

    } else if (commandStr.equals("Dircompare")) {

      owner.Dir_CompSel_Action();

    } else if (commandStr.equals("Dirup")) {

      owner.goToParentDirs();

    } else if (commandStr.equals("Swap")) {

      owner.Swap_Action();

    } else if (commandStr.equals("SavMerg")) {

      owner.SavMerg_Action();

    } else if (commandStr.equals("Sav1AS")) {

      owner.Sav1AS_Action();

    } else if (commandStr.equals("Sav2AS")) {

      owner.Sav2AS_Action();

    } else if (commandStr.equals("Save")) {

      owner.save_Action();

    } else if (commandStr.equals("SavRCS")) { 

      owner.SavRCS_Action();

    } else if (commandStr.equals("SavHTML")) {

      owner.SavHTML_Action();

    } else if (commandStr.equals("Print")) {

      owner.Print_Action();

    } else if (commandStr.equals("SavSet")) {

      owner.showSetsDialog();

    } else if (commandStr.equals("Exit")) {

      owner.quitApp();

    } else if (commandStr.equals("Ocvs")) {

      owner.Ocvs_Action();

    } else if (commandStr.equals("Osav")) {

      owner.Osav_Action();

    } else if (commandStr.equals("Undo")) {

      owner.Undo_Action();

    } else if (commandStr.equals("Redo")) {

      owner.Redo_Action();

    } else if (commandStr.equals("Cut")) {

      owner.Cut_Action();

    } else if (commandStr.equals("Copy")) {

      owner.Copy_Action();

    } else if (commandStr.equals("Paste")) {

      owner.Paste_Action();

    } else if (commandStr.equals("Mark")) {

      owner.Mark_Action();

    } else if (commandStr.equals("Flip")) {

      owner.Flip_Action();

    } else if (commandStr.equals("Rep1")) {

      owner.Rep1_Action();

    } else if (commandStr.equals("Rep2")) {

      owner.Rep2_Action();

    } else if (commandStr.equals("Selt")) {

      owner.selectAllText();

    } else if (commandStr.equals("Sel1")) {

      owner.selectAllFirst();

    } else if (commandStr.equals("Sel2")) {

      owner.selectAllSecond();

    } else if (commandStr.equals("1stB")) {

      // The three merge buttons mark the merge as unsaved only while mergeDone is false, and they
      // do so before the merge step runs. Later guarded commands then ask before discarding it.
      if (! owner.mergeDone) {
        DalsalioComp.merge_Is_Dirty = true;
      } // if

      owner.mergeFromFirst();

    } else if (commandStr.equals("2ndB")) {

      if (! owner.mergeDone) {
        DalsalioComp.merge_Is_Dirty = true;
      } // if

      owner.mergeFromSecond();

    } else if (commandStr.equals("MidB")) {

      if (! owner.mergeDone) {
        DalsalioComp.merge_Is_Dirty = true;
      } // if

      owner.saveMergeResult();

    } else if (commandStr.equals("UndB")) {

      owner.showMergeDialog();

    } else if (commandStr.equals("Show")) {

      owner.show_Action();

    } else if (commandStr.equals("Ignor")) {

      owner.ignore_Action();

    } else if (commandStr.equals("Foco")) {

      owner.Foco_Action();

    } else if (commandStr.equals("Fsho")) {

      owner.Fsho_Action();

    } else if (commandStr.equals("Bifo")) {
        
      owner.Bifo_Action();
        
    } else if (commandStr.equals("Fonts")) {

      owner.Fonts_Action();

    } else if (commandStr.equals("Color")) {

      owner.Colors_Action();

    } else if (commandStr.equals("Style")) {

      owner.Styles_Action();

    } else if (commandStr.equals("Write")) {

      owner.Writes_Action();

    } else if (commandStr.equals("Encod")) {

      owner.Encode_Action();

    } else if (commandStr.equals("Ftype")) {

      owner.Ftypes_Action();

    } else if (commandStr.equals("Refr")) {

      // The window is repainted at once before Refr_Action runs.
      owner.RePaint_Immed();
      owner.Refr_Action();

    } else if (commandStr.equals("Tops")) {

      owner.showToolbarOptions();

    } else if (commandStr.equals("Vert")) {

      owner.Vert_Action();

    } else if (commandStr.equals("Hori")) {

      owner.Hori_Action();

    } else if (commandStr.equals("Toge")) {

      owner.Toge_Action();

    } else if (commandStr.equals("Find")) {

      owner.Find_Action();

    } else if (commandStr.equals("Natt")) {

      owner.Natt_Action();

    } else if (commandStr.equals("Catt")) {

      // Catt maps to previousMergeBlock and not to a Catt_Action method.
      owner.previousMergeBlock();

    } else if (commandStr.equals("Patt")) {

      owner.Patt_Action();

    } else if (commandStr.equals("ShifR")) {

      owner.ShiftR_Action();

    } else if (commandStr.equals("ShifN")) {

      owner.ShiftN_Action();

    } else if (commandStr.equals("ShifD")) {

      owner.ShiftD_Action();

    } else if (commandStr.equals("Shift")) {

      owner.Shift_Action();

    } else if (commandStr.equals("Ndif")) {

      // Ndif_Action takes a String. This listener passes "true", ComparePaneActionListener passes
      // "CBlist", and MergeSpotLiteTask passes "false". Pdif_Action takes a boolean instead.
      owner.Ndif_Action("true");

    } else if (commandStr.equals("Pdif")) {

      owner.Pdif_Action(true);

    } else if (commandStr.equals("Contents")) {

      owner.Content_Action();

    } else if (commandStr.equals("Index")) {

      owner.Index_Action();

    } else if (commandStr.equals("Search")) {

      owner.Search_Action();

    } else if (commandStr.equals("WWW")) {

      owner.openWebsite();

    } else if (commandStr.equals("Online")) {

      owner.openHelp();

    } else if (commandStr.equals("Support")) {

      owner.showSupportHelp();

    } else if (commandStr.equals("About")) {

      // A command matching no branch does nothing here beyond setting curr_Act and running the
      // checks above.
      owner.About_Action();

    }
  }
  
}
