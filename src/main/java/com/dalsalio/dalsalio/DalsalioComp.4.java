package com.dalsalio.dalsalio;

import com.dalsalio.inside.DalsalioExit;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.Position;

public class DalsalioComp extends JSplitPane {

  public static Properties sysProps              = null;
  // DalsalioXX setup variables
  public JFrame      fr                          = null;
  public Frame afr;
  public Component   pcom;
  public JTextArea         jiftext;   // For MatchPanel
  public JTextArea         jiftex1;   // For (LeftPanel)TextPanel
  public JTextArea         jiftex2;   // For (RightPanel)TextPanel
  public JTextArea         mrgtext;   // For Merge (LeftPanel)
  public JTextArea         mrttext;   // For Merge (RightPanel)
  /**
   * -1 means no located difference yet, so autoLocate starts from the top.
   */
  public int               jtextPos                    = -1;
  public int               jtex1Pos                    = -1;
  public int               jtex2Pos                    = -1;
  // Jiffy and Diffy differencing engines
  public Jiffy             jiffer                      = null;
  public Diffy             differ                      = null;
  public JSplitPane        mrgsp                       = null;
  public int               tree_Pos                    = 0;
  // Building Dialog Boxes
  public FolderComboDialog foldercomboDialog           = null;
  public EncodDialog encodDialog           = null;
  public FontDialog        fontDialog                  = null;
  public FolderCompareDialog focoDialog                = null;
  public FolderShowDialog  fshoDialog                  = null;
  public FindDialog        findDialog                  = null;
  public DalsalioFolDiff     folDiff                     = null;
  // Data Variables
  // Action to run after a repeated compare
  public String            Compare_Act_Next            = null;

  public String            dalsalio_Prefs                = ".dalsalio";
  public String            fir_CompareDir              = null;
  public String            sec_CompareDir              = null;
  public File              last_1cd_Dir                = null;
  public File              last_2cd_Dir                = null;
  public boolean           show_Subs                   = false;
  public boolean           show_Dets                   = false;
  public boolean           show_Mats                   = true;
  public boolean           show_Adds                   = true;
  public boolean           show_Dels                   = true;
  public boolean           show_Chgs                   = true;
  public String            igno_Subs                   = null;
  public String            igno_Typs                   = null;
  public boolean           igno_mdat                   = true;
  public boolean           igno_Fsiz                   = true;
  public boolean           veri_Cbxb                   = false;
  public boolean           veri_Ctxt                   = true;
  public boolean           fork_Run                    = false;
  /**
   * When true, quitApp never calls System.exit.
   */
  public boolean           no_Exit                     = true;
  public DalsalioExit        hooker                      = null;
  public boolean           asav_Sets_Prompt            = true;
  public boolean           asav_Sets_Quiet             = false;
  public Font              dalsalioMatchfont;
  public Font              dalsalioInserfont;
  public Font              dalsalioDeletfont;
  public Color             dalsalioMatchBackg;
  public Color             dalsalioMatchColor;
  public Color             dalsalioInserBackg;
  public Color             dalsalioInserColor;
  public Color             dalsalioDeletBackg;
  public Color             dalsalioDeletColor;
  // data file character array, file1, file2 for file compare
  public char[]            ddata;
  public char[]            ddat1;
  public char[]            ddat2;
  public Document          jifDocm;
  public Document          jifDoc1;
  public Document          jifDoc2;
  //AlphaDalsalio visual properties
  public boolean           split_View                  = true;
  public boolean           split_Vert                  = true;
  /**
   * Counts of valid chars in ddata, ddat1 and ddat2.
   */
  public int                dSiz;
  public int                d1in;
  public int                d2in;

  // File or Directory compare variables
  public boolean           compare_Dirs                = false;
  public String[]          dirFile_extensions;
  public String            dirFile_description         = null;
  public String[]          ignoTyp_extensions          = null;
  public boolean           fir_Is_Dirty                = false;
  public boolean           sec_Is_Dirty                = false;
  public Vector            histFirFoldrVec             = new Vector(20);
  public Vector            histSecFoldrVec             = new Vector(20);
  public Vector           fType_Desc                  = new Vector(30,10);
  public Vector           fType_Exts                  = new Vector(30,10);
  /**
   * Index into both fType_Desc and fType_Exts; 0 selects no extension filter.
   */
  public int              fType_Selt                  = 0; 
  // HelpBroker variables etc.
  public HelpSet           dalsalioHS                    = null;
  public HelpBroker        dalsalioHB;
  // Merging variables
  public static boolean    merge_Is_Dirty              = false;
  public Vector            merge_Blocks                = new Vector(10,100);
  public int               merge_Block_Index           = 0;
  public boolean           spl_Ready                   = true;
  // Ecoding Variables
  public String            file_Encoding               = null;
  public String            save_Encoding               = null;
  // Show Merge panel is for diff3 or vcdiff functionality
  public boolean           merge3Way                   = false;
  // Menu Items that can be changed after initialization
  public JCheckBoxMenuItem viewFtre;
  public JCheckBoxMenuItem viewFopc;
  public JMenuItem         fileSwap;
  /**
   * Static cache for the class whose loader reads the help set.
   */
  public static Class      dalsalioClass;

//******************************************************************************
  public final void Cut_Action() {
    // A cut in mrgtext returns before any other pane is looked at.
    if (mrgsp.isVisible()) { // Merge Diffs active
      if (mrgtext.getSelectionStart() != mrgtext.getSelectionEnd()) {
        String sB = null;
        String sE = null;
        int hZ = mrgtext.getSelectionStart();
        int hX = mrgtext.getSelectionEnd();
        try {
          // Reads the character just before and just after the selection. At offset 0,
          // getText(-1,1) throws, sB stays null and the selection is left as it is.
          sB = jifDocm.getText(hZ-1,1);
          sE = jifDocm.getText(hX  ,1);
        } // End try
        catch (Exception ex) {
        }
        // Take the trailing newline along when a whole line is selected
        if (sB != null && sE != null && sB.startsWith("\n") && sE.startsWith("\n")) mrgtext.setSelectionEnd(hX+1);
        mrgtext.cut();
        return;
      }
      if (mrttext.getSelectionStart() != mrttext.getSelectionEnd()) {
        String sB = null;
        String sE = null;
        int hZ = mrttext.getSelectionStart();
        int hX = mrttext.getSelectionEnd();
        try {
          sB = jifDocm.getText(hZ-1,1);
          sE = jifDocm.getText(hX  ,1);
        } // End try
        catch (Exception ex) {
        }
        if (sB != null && sE != null && sB.startsWith("\n") && sE.startsWith("\n")) mrttext.setSelectionEnd(hX+1);
        mrttext.cut();
      }
    } //End if mrgsp visible
    if (split_View) { // Get Selection from textArea1
      if (jiftex1.getSelectionStart() != jiftex1.getSelectionEnd()) {
        String sB = null;
        String sE = null;
        int hZ = jiftex1.getSelectionStart();
        int hX = jiftex1.getSelectionEnd();
        try {
          sB = jifDoc1.getText(hZ-1,1);
          sE = jifDoc1.getText(hX  ,1);
        } // End try
        catch (Exception ex) {
        }
        if (sB != null && sE != null && sB.startsWith("\n") && sE.startsWith("\n")) jiftex1.setSelectionEnd(hX+1);
        jiftex1.cut();
        return;
      }
      if (jiftex2.getSelectionStart() != jiftex2.getSelectionEnd()) {
        String sB = null;
        String sE = null;
        int hZ = jiftex2.getSelectionStart();
        int hX = jiftex2.getSelectionEnd();
        try {
          sB = jifDoc2.getText(hZ-1,1);
          sE = jifDoc2.getText(hX  ,1);
        } // End try
        catch (Exception ex) {
        }
        if (sB != null && sE != null && sB.startsWith("\n") && sE.startsWith("\n")) jiftex2.setSelectionEnd(hX+1);
        jiftex2.cut();
        return;
      }
    } // End if split_View
  }

//******************************************************************************
  public final void Dir_CompSel_Action() {
    // We have FOLDER DIFF on the agenda
    String fir_Filn = null;
    String sec_Filn = null;
    String[] ttFile = new String[50];
    int tt_Files    = 0;
    int tDindx      = 0;
    int tXindx      = 0;
    int ijx         = 0;
    // A description set before the call keeps the caller's dirFile_extensions; otherwise both come
    // from the fType_Selt entry.
    if (dirFile_description == null) {
      // Index 0 of fType_Desc is the entry with no extension filter, so dirFile_extensions is null
      // for it.
      if (fType_Selt > 0) {
        dirFile_description = (String)fType_Desc.elementAt(fType_Selt);
        String xtensions    = (String)fType_Exts.elementAt(fType_Selt);
        // ttFile holds at most 50 extensions; a longer list runs past the array.
        ttFile              = new String[50];
        tt_Files            = 0;
        tDindx              = 0;
        tXindx              = 0;
        // Split the extension list at each '.'
        while (tXindx >= 0) {
          // Worked split of ".java .c": the first pass takes substring(0,5) = ".java", dropping
          // the one separator character before the next dot. The second pass finds no further dot
          // and takes ".c". Entries must therefore be separated by exactly one character.
          tDindx = xtensions.indexOf('.',tXindx);
          tXindx = xtensions.indexOf('.',tDindx+1);
          if (tXindx > 0) {
            ttFile[tt_Files] = xtensions.substring(tDindx,tXindx-1);
          } // End if tXindx
          else {
            ttFile[tt_Files] = xtensions.substring(tDindx);
          } // End else tXindx
          tt_Files++;
        } // End while tXindx
        dirFile_extensions  = new String[tt_Files];
        for (ijx = 0;ijx < tt_Files;ijx++) {
          dirFile_extensions[ijx] = ttFile[ijx];
        } // End for ijx
      } // End if fType_Selt > 0
      else {
        dirFile_description = (String)fType_Desc.elementAt(fType_Selt);
        dirFile_extensions  = (String[])null;
      } // End else fType_Selt
    } // End if dirFile_description
    if (folDiff  == null) {
      folDiff = new DalsalioFolDiff(this);
    }
    folDiff.startFolderCompare();
    // Cleared after each run so the next call reads the file-type selection again.
    dirFile_description = null;
  }

//******************************************************************************
  public final void Diropen_Action() {
    int          h1H       = 0;
    int          h2H       = 0;
    File         file1     = null;
    File         file2     = null;
    String[]     ttFile0   = null;
    String[]     ttFile1   = new String[50];
    int          tt_Files  = 0;
    int          tDindx    = 0;
    int          tXindx    = 0;
    // Acts only when the folder-combo menu item is checked.
    if (viewFopc.getState()) {
      // Use the foldercomboDialog program to get folders to compare
      if (foldercomboDialog == null) {
        foldercomboDialog = new FolderComboDialog(afr,true,this);
      } // End if foldercomboDialog
      // Handle checkboxes and Combo boxes
      if (fir_CompareDir != null) {
        foldercomboDialog.setCurrent1stFolder(fir_CompareDir);
        foldercomboDialog.setCurrent2ndFolder(sec_CompareDir);
      } // End if fir_CompareDir
      else {
        if (last_1cd_Dir != null) {
          foldercomboDialog.setCurrent1stFolder(last_1cd_Dir.getPath());
        } // End if last_1cd_Dir
        if (last_2cd_Dir != null) {
          foldercomboDialog.setCurrent2ndFolder(last_2cd_Dir.getPath());
        } // End if last_2cd_Dir
      } // End else fir_CompareDir
      if (histFirFoldrVec.size() > 0) {
        foldercomboDialog.setCurrent1stFoldList(histFirFoldrVec);
      }
      if (histSecFoldrVec.size() > 0) {
        foldercomboDialog.setCurrent2ndFoldList(histSecFoldrVec);
      }
      // Construct Help Broker
      if (dalsalioHS == null) {
        // The help set is built once and kept in dalsalioHS; dalsalioClass caches the class in a
        // static. If the set cannot be built, the action returns before its dialog is shown.
        try {
          ClassLoader cl;
          Class        dalsalioCls = (dalsalioClass == null) ? (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp")) : dalsalioClass;
          cl           = dalsalioCls.getClassLoader();
          URL hsURL ;
          hsURL = getClass().getResource("help/DalsalioHelp.hs");
          dalsalioHS = new HelpSet(cl,hsURL);
        } catch (Exception ee) {
          System.err.println("Help Set help/DalsalioHelp not found");
          return;
        } catch (ExceptionInInitializerError ie) {
          System.err.println("initialization error:");
          ie.getException().printStackTrace();
        }
      }
      dalsalioHB = dalsalioHS.createHelpBroker();
      dalsalioHB.setCurrentView("Index");
      foldercomboDialog.showDialog();
      // Cancel leaves every field unchanged.
      if (!foldercomboDialog.isCompareHit()) return;
      fir_CompareDir    = foldercomboDialog.getCurrent1stFolder();
      sec_CompareDir    = foldercomboDialog.getCurrent2ndFolder();
      last_1cd_Dir      = new File(fir_CompareDir);
      last_2cd_Dir      = new File(sec_CompareDir);
      addRecentDirs(fir_CompareDir,sec_CompareDir);
      // Save histFolder Vectors to Dalsalio for recall next time
      histFirFoldrVec = foldercomboDialog.getReturn1stFoldList();
      histSecFoldrVec = foldercomboDialog.getReturn2ndFoldList();
      // Save Menu Items for recall
      saveRecents();
      buildRecentDirMenus();
      fileSwap.setEnabled(true);
      tree_Pos = 0;
      // Cleared so Dir_CompSel_Action takes the extensions from fType_Selt.
      dirFile_description = null;
      Dir_CompSel_Action();
    } // End if viewFopc
  }

//******************************************************************************
  public final void goToParentDirs() {
    File file1   = new File(fir_CompareDir);
    File file2   = new File(sec_CompareDir);

    // At a filesystem root getParent returns null and new File(null) throws NullPointerException,
    // so both folders need a parent.
    fir_CompareDir    = file1.getParent();
    sec_CompareDir    = file2.getParent();
    last_1cd_Dir      = new File(fir_CompareDir);
    last_2cd_Dir      = new File(sec_CompareDir);
    addRecentDirs(fir_CompareDir,sec_CompareDir);
    // Save Menu Items for recall
    saveRecents();
    buildRecentDirMenus();
    fileSwap.setEnabled(true);
    tree_Pos = 0;
    Dir_CompSel_Action();
  }

//******************************************************************************
  public final void refreshPanes() {
    RePaint_Immed();
    // Reload the text of the compared files
    if (!split_View) { // Toggle View
      spl_Ready = false;
      jiftext.setBackground(dalsalioMatchBackg);
      // ddata holds dSiz valid chars, ddat1 holds d1in and ddat2 holds d2in; chars past those
      // counts are ignored.
      jiftext.setText(new String(ddata,0,dSiz));
      jtextPos = -1;  // set up for diff autoLocate
    } // End If toggle_View
    jiftex1.setBackground(dalsalioMatchBackg);
    jiftex2.setBackground(dalsalioMatchBackg);
    jiftex1.setText(new String(ddat1,0,d1in));
    jiftex2.setText(new String(ddat2,0,d2in));
    jiftex1.setEditable(true);
    jiftex2.setEditable(true);
    // -1 makes the next autoLocate start over.
    jtex1Pos = -1;  // set up for diff autoLocate
    jtex2Pos = -1;  // set up for diff autoLocate
    if (folDiff == null) {
      folDiff = new DalsalioFolDiff(this);
    }
    folDiff.applyViewMode();
  }

//******************************************************************************
  public final void Doit_Action() {
    if (!compare_Dirs) {
      compareFiles();
    }
    else {
      // We have FOLDER DIFF on the agenda
      Dir_CompSel_Action();
    }
  }

//******************************************************************************
  public final void Encode_Action() {
    RePaint_Immed();
    // Get current encoding to determine if different
    String cur_File_Enco = file_Encoding;
    // Get new Dialog box input from user
    encodDialog = new EncodDialog(afr,true,this);
    encodDialog.setCurrentFileEncoding(file_Encoding);
    encodDialog.setCurrentSaveEncoding(save_Encoding);
    // Construct Help Broker
    if (dalsalioHS == null) {
      // Same one-time help set load as in Diropen_Action; a failure returns before the encoding
      // dialog opens.
      try {
        ClassLoader cl;
        Class        dalsalioCls = (dalsalioClass == null) ? (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp")) : dalsalioClass;
        cl           = dalsalioCls.getClassLoader();
        URL hsURL ;
        hsURL = getClass().getResource("help/DalsalioHelp.hs");
        dalsalioHS = new HelpSet(cl,hsURL);
      } catch (Exception ee) {
        System.err.println("Help Set help/DalsalioHelp not found");
        return;
      } catch (ExceptionInInitializerError ie) {
        System.err.println("initialization error:");
        ie.getException().printStackTrace();
      }
    }
    dalsalioHB = dalsalioHS.createHelpBroker();
    dalsalioHB.setCurrentView("Index");
    encodDialog.showDialog();
    if (!encodDialog.isOKHit()) return;
    file_Encoding = encodDialog.getCurrentFileEncoding();
    save_Encoding = encodDialog.getCurrentSaveEncoding();
    // Both null, or equal, means the read encoding did not change; a change from or to null counts
    // as a change.
    if (file_Encoding == null && cur_File_Enco == null) return;
    if (file_Encoding != null && cur_File_Enco != null) {
      if (file_Encoding.equals(cur_File_Enco)) return;
    }
    // Recompare only when a compare engine exists and the user confirms.
    if (differ == null && jiffer == null ) return; // No files to compare or show
    int kRepl  = JOptionPane.showConfirmDialog(pcom,
    ReBu.grbGet("cd_ReDoComp.text"),ReBu.grbGet("cd_ReDoComp.title"),
    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (kRepl != JOptionPane.YES_OPTION) return;
    // Compare_Act_Next tells the repeated compare which merge view to set up afterwards.
    if (mrgsp.isVisible() && merge3Way) { // We were in a THREEWAY merge comparison
      Compare_Act_Next = "merge3Way";
      compare_Dirs     = false;
      Compare_Action(true);
      return;
    }
    if (mrgsp.isVisible() && !merge3Way) { // We were in VCDIFF Compare
      Compare_Act_Next = "merge_Action";  // Where we set up for Merge
      compare_Dirs     = false;
      Compare_Action(true);
      return;
    }
    // A folder compare is not redone for an encoding change.
    if (!compare_Dirs) {
      Compare_Act_Next = null;
      Compare_Action(false);
      return;
    }
  }

//******************************************************************************
  public final void quitApp() {
    if (asav_Sets_Quiet) {
      save_Sets_Now(false);
    }
    else if (asav_Sets_Prompt) {
      new SaveSetsConfirm(afr,true,this).showSset();
    }
    // exithook receives false while the merge has unsaved changes and true otherwise.
    if (hooker != null ) {
      if (merge_Is_Dirty) {
        hooker.exithook(false);
      }
      else {
        hooker.exithook(true);
      }
    }
    // Dirty flags are cleared only after the hook has seen merge_Is_Dirty.
    merge_Is_Dirty = false;
    fir_Is_Dirty   = false;
    sec_Is_Dirty   = false;
    // With no_Exit set the JVM keeps running: a forked run is ended through DalsalioSS and its frame
    // disposed, otherwise the component is only hidden.
    if (no_Exit) {
      if (fork_Run) {
        DalsalioSS.programQuit();
        if (fr != null) fr.dispose();
      }
      else {
        pcom.setVisible(false);
      }
      return;
    }
    if (fork_Run) {
      DalsalioSS.programQuit();
      if (fr != null) fr.dispose();
    }
    else {
      if (fr != null) fr.dispose();
      // Remove any SavedState remaining
      if (sysProps == null) sysProps = new Properties(System.getProperties());
      String ofs    = sysProps.getProperty("file.separator");
      String ppt    = sysProps.getProperty("user.home");
      // Deletes user.home/.dalsalio/DalsalioSS.sob (with the default dalsalio_Prefs) before the JVM
      // exits.
      File xit      = new File( ppt + ofs + dalsalio_Prefs   + ofs + "DalsalioSS.sob");
      if (xit.exists()) xit.delete();
      System.exit(0);
    }
  }

//******************************************************************************
  public final void Find_Action() {
    // Created once and non-modal, so it can stay open while the panes are edited.
    if (findDialog == null) {
      findDialog = new FindDialog(afr,false,this);
    }
    findDialog.showCentered();
  }

//******************************************************************************
  public final void Flip_Action() {
    // We can only flip when merge panel exists
    if (!mrgsp.isVisible()) return;
    int offs1 = -1;
    // merge_Block_Index must be a valid index whenever merge_Blocks is not empty.
    if (merge_Blocks.size() > 0 ) {
      offs1 = ((Position)merge_Blocks.elementAt(merge_Block_Index)).getOffset();
    }
    if (offs1 == -1) return; // There is no active block in the Merges
    String sCur     = null;
    String strL     = null;
    String strR     = null;
    int hBra1 = -1; // Start of the block
    int hBra2 = -1; // Start of the first differing line
    int hKet1 = -1; // End of the block
    // Each merge line starts with a one-character marker. The walk records the first line's marker
    // and offset (strL, hBra1) and the first line whose marker differs (strR, hBra2). It stops at
    // a line starting with a space, leaving hKet1 on the newline that ends the block.
    for (;offs1 > -1;) {
      try {
        sCur = jifDocm.getText(offs1,1);
      }
      catch (Exception ex) {
        break;
      }
      if (sCur.startsWith(" ")) {
        hKet1 = offs1 - 1;
        break; // We've hit the end of the block
      }
      if (strL == null) {
        strL = sCur;
        hBra1 = offs1;
      }
      if (strR == null) {
        if (!sCur.startsWith(strL)) {
          strR = sCur;
          hBra2 =offs1;
        }
      }
      // Advance to this line's newline; if the read fails at document end, the next outer read
      // fails too and ends the walk.
      do {
        if (offs1 > -1) {
          offs1++;
          try {
            sCur = jifDocm.getText(offs1,1);
          }
          catch (Exception ex) {
            break;
          }
        } // End if offs1
      } while (!sCur.startsWith("\n"));
      offs1++; // Go to beginning of next line
    } // End for (offs1
    if (strR == null) return; // We didn't find a difference
    if (!split_View) {
      mrttext.setSelectionStart(hBra2);
      mrttext.setSelectionEnd(hKet1+1);
    }
    else {
      mrgtext.setSelectionStart(hBra2);
      mrgtext.setSelectionEnd(hKet1+1);
    }
    // Move the differing lines to the start of the block
    Cut_Action();
    if (!split_View) {
      mrttext.setCaretPosition(hBra1);
    }
    else {
      mrgtext.setCaretPosition(hBra1);
    }
    Paste_Action();
    // The stored Position is replaced by a fresh one at hBra1 after the edit.
    merge_Blocks.removeElementAt(merge_Block_Index);
    Position oPos = null;
    try {
      oPos = jifDocm.createPosition(hBra1);
    }
    catch (Exception ex) {
    }
    merge_Blocks.insertElementAt(oPos,merge_Block_Index);
  }

//******************************************************************************
  public final void Foco_Action() {
    RePaint_Immed();
    // Null settings become "" so the equals checks below compare strings.
    if (igno_Subs == null) igno_Subs = "";
    if (igno_Typs == null) igno_Typs = "";
    // Masks for checking data change and invalidating results
    String Igss = igno_Subs;
    String Igts = igno_Typs;
    boolean Mdat = igno_mdat;
    boolean Fsiz = igno_Fsiz;
    boolean Cbxb = veri_Cbxb;
    boolean Ctxt = veri_Ctxt;
    focoDialog = new FolderCompareDialog(afr,true,this);
    focoDialog.setCurrentIgss(igno_Subs);
    focoDialog.setCurrentIgts(igno_Typs);
    focoDialog.setCurrentMdat(igno_mdat);
    focoDialog.setCurrentFsiz(igno_Fsiz);
    focoDialog.setCurrentCbxb(veri_Cbxb);
    focoDialog.setCurrentCtxt(veri_Ctxt);
    // Construct Help Broker
    if (dalsalioHS == null) {
      // Same one-time help set load; a failure returns before the folder compare dialog opens.
      try {
        ClassLoader cl;
        Class        dalsalioCls = (dalsalioClass == null) ? (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp")) : dalsalioClass;
        cl           = dalsalioCls.getClassLoader();
        URL hsURL ;
        hsURL = getClass().getResource("help/DalsalioHelp.hs");
        dalsalioHS = new HelpSet(cl,hsURL);
      } catch (Exception ee) {
        System.err.println("Help Set help/DalsalioHelp not found");
        return;
      } catch (ExceptionInInitializerError ie) {
        System.err.println("initialization error:");
        ie.getException().printStackTrace();
      }
    }
    dalsalioHB = dalsalioHS.createHelpBroker();
    dalsalioHB.setCurrentView("Index");
    focoDialog.populateAndShow();
    igno_Subs = focoDialog.getCurrentIgss();
    igno_Typs = focoDialog.getCurrentIgts();
    igno_mdat = focoDialog.getCurrentMdat();
    igno_Fsiz = focoDialog.getCurrentFsiz();
    veri_Cbxb = focoDialog.getCurrentCbxb();
    veri_Ctxt = focoDialog.getCurrentCtxt();
    if (igno_Subs == null) igno_Subs = "";
    if (igno_Typs == null) igno_Typs = "";
    // Cleared every time the dialog closes, whatever changed.
    ignoTyp_extensions = null;
    // A folder compare is redone only when a setting changed, a compare exists and the user
    // agrees.
    if (compare_Dirs) {
      if (!igno_Subs.equals(Igss) || !igno_Typs.equals(Igts) ||
                    igno_mdat != Mdat || igno_Fsiz != Fsiz || 
                    veri_Cbxb != Cbxb || veri_Ctxt != Ctxt ) {
        // We have FOLDER DIFF on the agenda
        if (differ == null && jiffer == null ) return;
        int kRepl  = JOptionPane.showConfirmDialog(pcom,
        ReBu.grbGet("cd_ReDoComp.text"),ReBu.grbGet("cd_ReDoComp.title"),
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (kRepl != JOptionPane.YES_OPTION) return;
        Dir_CompSel_Action();
      }
    } // End if compare_Dirs
  }

//******************************************************************************
  public final void Fonts_Action() {
    RePaint_Immed();
    // Setup instance
    if (fontDialog == null) {
      fontDialog = new FontDialog(afr,true);
    }
    fontDialog.setCurrentMatchFont(dalsalioMatchfont);
    fontDialog.setCurrentInserFont(dalsalioInserfont);
    fontDialog.setCurrentDeletFont(dalsalioDeletfont);
    fontDialog.setCurrentMatchBackColor(dalsalioMatchBackg);
    fontDialog.setCurrentMatchForeColor(dalsalioMatchColor);
    fontDialog.setCurrentInserBackColor(dalsalioInserBackg);
    fontDialog.setCurrentInserForeColor(dalsalioInserColor);
    fontDialog.setCurrentDeletBackColor(dalsalioDeletBackg);
    fontDialog.setCurrentDeletForeColor(dalsalioDeletColor);
    fontDialog.showPreset();
    // Only the three fonts are read back; the colour fields keep their values here.
    dalsalioMatchfont  = fontDialog.getCurrentMatchFont();
    dalsalioInserfont  = fontDialog.getCurrentInserFont();
    dalsalioDeletfont  = fontDialog.getCurrentDeletFont();
    applyFontStyles();
    // Redraw panes in the current view
    if (!split_View) {
      Toge_Action();
    }
    else {
      if (!split_Vert) {
        Hori_Action();
      }
      else {
        Vert_Action();
      }
    } // End else split_View test
  }

//******************************************************************************
  public final void Fsho_Action() {
    RePaint_Immed();
    // A checked viewFtre means details are hidden. show_Dets follows it before the dialog and sets
    // it after.
    if (viewFtre.getState()) {
      show_Dets = false;
    } // End if viewFtre.getState()
    else {
      show_Dets = true;
    }
    // Masks for checking data change and invalidating results
    boolean Subs = show_Subs;
    boolean Dets = show_Dets;
    boolean Mats = show_Mats;
    boolean Adds = show_Adds;
    boolean Dels = show_Dels;
    boolean Chgs = show_Chgs;
    if (fshoDialog == null) {
      fshoDialog = new FolderShowDialog(afr,true);
    }
    fshoDialog.setCurrentSubs(show_Subs);
    fshoDialog.setCurrentDets(show_Dets);
    fshoDialog.setCurrentMats(show_Mats);
    fshoDialog.setCurrentAdds(show_Adds);
    fshoDialog.setCurrentDels(show_Dels);
    fshoDialog.setCurrentChgs(show_Chgs);
    fshoDialog.populateAndShow();
    show_Subs = fshoDialog.getCurrentSubs();
    show_Dets = fshoDialog.getCurrentDets();
    show_Mats = fshoDialog.getCurrentMats();
    show_Adds = fshoDialog.getCurrentAdds();
    show_Dels = fshoDialog.getCurrentDels();
    show_Chgs = fshoDialog.getCurrentChgs();
    if (!show_Dets) {
      viewFtre.setState(true);
    } // End if show_Dets
    else {
      viewFtre.setState(false);
    }
    if (compare_Dirs) {
      if (show_Subs != Subs ||
                   show_Mats != Mats || show_Adds != Adds || show_Dels != Dels 
                   || show_Chgs != Chgs) {
        // We have FOLDER DIFF on the agenda
        if (differ == null && jiffer == null ) return;
        int kRepl  = JOptionPane.showConfirmDialog(pcom,
                     ReBu.grbGet("cd_ReDoComp.text"),ReBu.grbGet("cd_ReDoComp.title"),
                     JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (kRepl != JOptionPane.YES_OPTION) return;
        Dir_CompSel_Action();
      } // End if show flags changed
      else if (show_Dets != Dets) {
        syncTreeScroll();
      } // End if show_Dets != Dets
    } // End if compare_Dirs
  }

} // End public class DalsalioComp
