/*
 * Wraps one DalsalioComp in a Swing frame so a host program can drive file compares, folder
 * compares and merges. The host first calls the set methods, which write straight into comp's
 * fields and widgets. It then calls one of the compare or merge methods, which check those paths,
 * show or hide the frame, and queue the matching comp action on the Swing event thread with
 * SwingUtilities.invokeLater. The get methods read the same comp fields back. The first
 * setVisible(true) runs a key or evaluation check whose outcome sits in static flags shared by
 * every frame, and it decides whether queued work starts. processWindowEvent asks about unsaved
 * edits before the frame is hidden or the JVM exits.
 */
package com.dalsalio.inside;

import com.dalsalio.dalsalio.DalsalioComp;
import com.dalsalio.dalsalio.ReBu;
import com.dalsalio.dalsalio.SaveSetsConfirm;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/***************************************************************
* Dalsalio in a Frame...
*
*    A JFrame that embeds a DalsalioComp instance and exposes
*      its settings and compare/merge actions.
*
***************************************************************/

public class DalsalioFrame extends JFrame {

  /**
   * Created in the constructor, and every method here reads or writes its fields, so none of them
   * may run before construction ends.
   */
  private DalsalioComp comp = null;
  /**
   * Default frame size, 640 by 480. The constructor passes it to setSize and also uses it in the
   * centering math, even though pack() later resizes the frame.
   */
  private Rectangle O_frBounds = new Rectangle(640,480);
  /**
   * Preferred size given to comp before pack(). Because pack() sizes the frame from its children's
   * preferred sizes, this value, plus the frame decorations, sets the final window size.
   */
  private Rectangle O_guBounds = new Rectangle(634,306);

  /**
   * Static, so every frame shares it. Each constructor overwrites it with the platform line
   * separator, and resetOptions copies it back into comp.EOL_options.
   */
  private static String EOL_props = "\n";

  /**
   * Holds the last value passed to setDefaultCloseOperation, including this class's EXIT_ON_CLOSE
   * (100), which JFrame itself never receives.
   */
  private int closeOp;
  /**
   * Chosen at construction. It decides whether saved settings are loaded and which auto-save
   * defaults resetOptions restores.
   */
  private boolean usesets;
  /**
   * Exit callback kept here and in comp.hooker. processWindowEvent reads only comp.hooker.
   */
  private DalsalioExit hooker;

  /**
   * Static, so it is shared across frames. It is set by each constructor's loadKeyFile call and by
   * setOEMLicenseKey, and setVisible reads it to choose its check branch.
   */
  private static boolean Key_Here = false;
  /**
   * Static, and set once the first-show check has been settled. It is never cleared.
   */
  private static boolean Nag_Done = false;
  /**
   * Starts true and turns false only when comp.checkEvalPeriod returns false in setVisible(true).
   * Every compare and merge method reads it after its own setVisible call.
   */
  private static boolean goon = true;

  //Exits the application when window is closed.
  public static final int EXIT_ON_CLOSE = 100;
  
  //Supports SaveSettings Auto-Prompt on Exit function
  public static final int SAVESETS_OFF = 0;
  /**
   * get/setSaveSettings map this value to asav_Sets_Prompt true with asav_Sets_Quiet false.
   */
  public static final int SAVESETS_ONPROMPT = 1;
  /**
   * Maps to asav_Sets_Quiet true with asav_Sets_Prompt false. processWindowEvent then saves
   * without showing a dialog.
   */
  public static final int SAVESETS_ONQUIET = 2;

  //-------------------------------------------------------------
  //Constructor.
  //-------------------------------------------------------------
  public DalsalioFrame( boolean usesets ) {
    super("Dalsalio");

    // A Properties object built with the system properties as defaults falls back to them in
    // getProperty, so this yields the platform separator, for example "\r\n" on Windows or "\n" on
    // Linux.
    EOL_props = new Properties(System.getProperties()).getProperty("line.separator");

    comp = new DalsalioComp(this, null, true, true);

    comp.EOL_options = EOL_props; // Init to the platform line separator.

    // Set before the frame is ever shown, because setVisible uses it to pick the key branch or the
    // evaluation branch.
    Key_Here = comp.loadKeyFile();

    setTitle("Dalsalio 5.4");

    // The icon path is resolved relative to DalsalioComp's own package through its class
    // resources.
    Image icon = Toolkit.getDefaultToolkit().getImage(comp.getClass().getResource("images/guiff_up.gif"));
    setIconImage(icon);

    comp.guifScroll_Bar.setVisible(false);
    comp.togpScroll_Bar.setVisible(false);
    comp.fsveScroll_Bar.setVisible(false);
    comp.ftveScroll_Bar.setVisible(false);
    comp.guiftog_Scm.setVisible(false);
    comp.guif1st_Scm.setVisible(false);
    comp.guif2nd_Scm.setVisible(false);

    this.usesets = usesets;
    // With saved settings, stored options are loaded now. Without them, the save-settings menu
    // item is disabled and both auto-save flags are cleared, so closing neither prompts nor saves.
    if (usesets) {  // Restore saved settings
        comp.getSavedSettings(this, comp, false);
    } else {
        comp.fileSavSet.setEnabled(false);
        comp.asav_Sets_Prompt = false;
        comp.asav_Sets_Quiet = false;
    }

    comp.grfdlid(comp);

    comp.func_Eval = true;

    // The setSize call is replaced by pack() two lines down. What is kept is the preferred size
    // set on comp.
    setSize(O_frBounds.width, O_frBounds.height);
    comp.setPreferredSize(new Dimension(O_guBounds.width, O_guBounds.height));
    pack();

    //Center the window.
    Rectangle bounds = getBounds();
    Dimension screenSize = getToolkit().getScreenSize();
    // With no stored location, the offsets use the default 640 by 480, not the packed size. On a
    // 1920 by 1080 screen, x = bounds.x + (1920 - 640) / 2 = bounds.x + 640 and y = bounds.y +
    // (1080 - 480) / 2 = bounds.y + 300. A non-null comp.O_frlocation wins instead.
    if (comp.O_frlocation == null)
      setLocation(bounds.x + (screenSize.width - O_frBounds.width) / 2, bounds.y + (screenSize.height - O_frBounds.height ) / 2);
    else
      setLocation(comp.O_frlocation);

    // Goes through this class's override, so closeOp becomes HIDE_ON_CLOSE and comp.no_Exit
    // becomes true. The override reads comp, so this call must follow comp's creation. A host that
    // wants exit-on-close calls it again with EXIT_ON_CLOSE.
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    // Starts with no exit callback. setDalsalioExit later sets both references together.
    hooker = null;
    comp.hooker = null;

  }//end of constructor


  //-------------------------------------------------------------
  //routine used to throw our IO Exception
  //-------------------------------------------------------------
  private void abort(String msg) throws IOException {
    // Turns each failed parameter check into an IOException. The caller gets it at once, before
    // the frame is shown or any work is queued.
    throw new IOException(msg);
  }//end of routine


  //-------------------------------------------------------------
  //external routine to compare files
  //-------------------------------------------------------------
  public void compareFiles( boolean visible) throws IOException {
    //let's do error checking on the parameters before passing them in
    if (comp.fir_Reader == null) {
      // With no Reader set, the path must name an existing, readable file that is not a folder.
      // Call set1stFile or set1stReader first: a null path makes new File throw
      // NullPointerException instead of IOException.
      File fiFile = new File(comp.fir_pathName);
      if (!fiFile.exists())   abort("compareFiles: Can't find 1st File:"+comp.fir_pathName);
      if (fiFile.isDirectory()) abort("compareFiles: 1st File is a Folder:"+comp.fir_pathName);
      if (!fiFile.canRead())  abort("compareFiles: Can't read 1st File:"+comp.fir_pathName);
    } else {
      // A Reader takes precedence over the path. A null name is replaced with "FromReader", while
      // a name already set with set1stFile is kept.
      if (comp.fir_pathName == null) { // Set Default Name for use in Reader routines
          comp.fir_fileName = "FromReader";
          comp.fir_pathName = "FromReader";
      }
    }

    // Same checks for the second input, using sec_Reader and sec_pathName.
    if (comp.sec_Reader == null) {
      File seFile = new File(comp.sec_pathName);
      if (!seFile.exists())   abort("compareFiles: Can't find 2nd File:"+comp.sec_pathName);
      if (seFile.isDirectory()) abort("compareFiles: 2nd File is a Folder:"+comp.sec_pathName);
      if (!seFile.canRead())  abort("compareFiles: Can't read 2nd File:"+comp.sec_pathName);
    } else {
      // Same default name for a second input read from a Reader.
      if (comp.sec_pathName == null) { // Set Default Name for use in Reader routines
          comp.sec_fileName = "FromReader";
          comp.sec_pathName = "FromReader";
      }
    }

    comp.clearScreen(true, false);

    // Must come before the goon test. The first setVisible(true) may run the evaluation check and
    // set goon false, and then nothing is queued.
    setVisible(visible);

    // Set after setVisible, so on a first show the check in setVisible still sees curr_Act as
    // "init" and runs doLazyInit.
    comp.curr_Act = "Compare";
    comp.compare_Dirs = false;
    if (goon) {
      // The compare runs later on the event dispatch thread, after this method returns. Exceptions
      // thrown there never reach this method's caller.
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            // Cleared so a "merge3Way" value left by an earlier mergeFiles does not carry into a
            // plain compare.
            comp.Compare_Act_Next = null;
            comp.Compare_Action(false);
          }
        }
      );
    }
  }//end of compare() routine


  //-------------------------------------------------------------
  //routine used externally to compare folders
  //-------------------------------------------------------------
  public void compareFolders(boolean visible) throws IOException {
     //let's do error checking on the parameters before passing them in
     File fidir = new File(comp.fir_CompareDir);
     // Folders have no Reader alternative, so both set1stFolder and set2ndFolder must be called
     // first. Each path must exist, be a directory and be readable.
     if (!fidir.exists())   abort("compareFolders: Can't find 1st Folder:"+comp.fir_CompareDir);
     if (!fidir.isDirectory()) abort("compareFolders: 1st Folder is not a Folder:"+comp.fir_CompareDir);
     if (!fidir.canRead())  abort("compareFolders: Can't read 1st Folder:"+comp.fir_CompareDir);
     File sedir = new File(comp.sec_CompareDir);
     if (!sedir.exists())   abort("compareFolders: Can't find 2nd Folder:"+comp.sec_CompareDir);
     if (!sedir.isDirectory()) abort("compareFolders: 2nd File is not a Folder:"+comp.sec_CompareDir);
     if (!sedir.canRead())  abort("compareFolders: Can't read 2nd Folder:"+comp.sec_CompareDir);

     // The same show-then-test order as compareFiles: the first-show check may clear goon before
     // work is queued.
     setVisible(visible);

     if (goon) {
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            // Queued on the event thread. Unlike compareFiles, this method neither clears the
            // screen nor sets curr_Act.
            comp.Dir_CompSel_Action();
          }
        }
      );
     }
  }//end of compareFolders


  //--- Methods just used to query DalsalioFrame State ---
  public boolean getAllowFileCompares() { return comp.allow_Compare_Files; }
  public boolean getAllowFolderCompares() { return comp.allow_Compare_Folders; }
  public boolean getAllowMerges() { return comp.allow_merges; }
  public boolean getAutoDiff() { return comp.auto_Diff; }
  public boolean getAutoHTML() { return comp.auto_Html; }
  public boolean getAutoMerg() { return comp.auto_Merg; }
  public boolean getAutoRCS() { return comp.auto_RCS; }
  /**
   * Returns only the matching-text background, while setBackgroundColor writes the matching,
   * insert and delete backgrounds together.
   */
  public java.awt.Color getBackgroundColor() { return comp.dalsalioMatchBackg; }
  public java.awt.Color getChangedBackgroundColor() { return comp.dalsalioChangBackg; }
  public boolean getComparEditBarVisible() { return comp.guifcedb.isVisible(); }
  public java.awt.Color getDeletesBackgroundColor() { return comp.dalsalioDeletBackg; }
  public java.awt.Color getDeletesColor() { return comp.dalsalioDeletColor; }
  public java.awt.Font getDeletesFont() { return comp.dalsalioDeletfont; }
  /**
   * Tests are ordered so "\r\n" is checked before "\r". Otherwise a DOS value would start with
   * "\r" and be reported as MacOS. A value matching none of the three, for example an empty one,
   * gives "LastOS".
   */
  public String getEOLOption() {
    if (comp.EOL_options.startsWith("\r\n")) {
        return("DOS");
    } else
    if (comp.EOL_options.startsWith("\r")) {
        return("MacOS");
    } else
    if (comp.EOL_options.startsWith("\n")) {
        return("Unix");
    } else {
        return("LastOS");
    }
  }
  public boolean getEditBarVisible() { return comp.guifedib.isVisible(); }
  public int getExpandedFocus() { return comp.smat_Exts; }
  public String getFileEncoding() { return comp.file_Encoding; }
  public String getH1() { return comp.h1s; }
  public String getH2() { return comp.h2s; }
  public String getHM() { return comp.hms; }
  public boolean getIgnoreBlanklines() { return comp.ignore_Blanklines; }
  public boolean getIgnoreCase() { return comp.ignore_Case; }
  public boolean getIgnoreDateandTime() { return comp.igno_mdat; }
  /**
   * ifld_Begi packs two fields as first * 1000 + second once setIgnoreField2 has run. For 5020
   * this returns 5020 % 1000 = 20. A value under 1000 means no second field and gives 0.
   */
  public int getIgnoreField2Begin() {
    if (comp.ifld_Begi < 1000) {
        return(0);
    } else {
        return(comp.ifld_Begi % 1000);
    }
  }
  /**
   * Same packing for the end column. For setIgnoreField(5, 12) then setIgnoreField2(20, 30),
   * ifld_Endi is 12030 and this returns 30.
   */
  public int getIgnoreField2End() {
    if (comp.ifld_Endi < 1000) {
        return(0);
    } else {
        return(comp.ifld_Endi % 1000);
    }
  }
  /**
   * Returns the whole value when nothing is packed, otherwise the thousands part. For 5020 that is
   * 5020 / 1000 = 5. If the first field was 0, the packed value is just the second field and reads
   * back here as the first.
   */
  public int getIgnoreFieldBegin() {
    if (comp.ifld_Begi < 1000) {
        return(comp.ifld_Begi);
    } else {
        return(comp.ifld_Begi / 1000);
    }
  }
  /**
   * End-column twin of getIgnoreFieldBegin. For 12030 it returns 12.
   */
  public int getIgnoreFieldEnd() {
    if (comp.ifld_Endi < 1000) {
        return(comp.ifld_Endi);
    } else {
        return(comp.ifld_Endi / 1000);
    }
  }
  public boolean getIgnoreFileSize() { return comp.igno_Fsiz; }
  public String getIgnoreSubs() { return comp.igno_Subs; }
  public String getIgnoreTyps() { return comp.igno_Typs; }
  public boolean getIgnoreWhitespace() { return comp.ignore_Whitespace; }
  public java.awt.Color getInsertsBackgroundColor() { return comp.dalsalioInserBackg; }
  public java.awt.Color getInsertsColor() { return comp.dalsalioInserColor; }
  public java.awt.Font getInsertsFont() { return comp.dalsalioInserfont; }
  public java.awt.Color getMatchingBackgroundColor() { return comp.dalsalioMatchBackg; }
  public java.awt.Color getMatchingColor() { return comp.dalsalioMatchColor; }
  public java.awt.Font getMatchingFont() { return comp.dalsalioMatchfont; }
  public String getMergeAutoShift() { return comp.shiftPos; }
  /**
   * Both this and getMinimumLinesDiff read the same flag, jiff_Onsw, so exactly one of them
   * returns true.
   */
  public boolean getMinimumBlocksDiff() {
    if (comp.jiff_Onsw) {
        return(true);
    } else {
        return(false);
    }
  }
  public boolean getMinimumLinesDiff() {
    if (!comp.jiff_Onsw) {
        return(true);
    } else {
        return(false);
    }
  }
  public boolean getNavigationBarVisible() { return comp.guifnavb.isVisible(); }
  public int getNumberof1stApplied() { return comp.Sm1_Blocks; }
  public int getNumberof2ndApplied() { return comp.Sm2_Blocks; }
  public int getNumberofAttentions() { return comp.Att_Blocks; }
  /**
   * Counts the blocks currently in comp.merge_Blocks, not the applied-block counters returned by
   * the getters just above.
   */
  public int getNumberofChanges() { return comp.merge_Blocks.size(); }
  public boolean getOptsBarVisible() { return comp.guifopvb.isVisible(); }
  public String getP1() { return comp.p1s; }
  public String getP2() { return comp.p2s; }
  public String getPM() { return comp.pms; }
  /**
   * Returns comp's own array, so changes the caller makes to its entries change the ignored
   * expressions comp holds.
   */
  public String[] getQtRexs() { return comp.qtreis; }
  public String getSaveEncoding() { return comp.save_Encoding; }
  /**
   * Decodes the two comp flags into the SAVESETS constants. setSaveSettings writes the same flag
   * pairs.
   */
  public int getSaveSettings() {
    if (!comp.asav_Sets_Prompt
      && !comp.asav_Sets_Quiet)    return(SAVESETS_OFF) ;
    if ( comp.asav_Sets_Prompt
      && !comp.asav_Sets_Quiet)    return(SAVESETS_ONPROMPT) ;
    if (!comp.asav_Sets_Prompt
      &&  comp.asav_Sets_Quiet)    return(SAVESETS_ONQUIET) ;
    return(SAVESETS_OFF) ; // Both flags set
  }
  public java.awt.Color getSelectedBackgroundColor() { return comp.dalsalioSelecBackg; }
  public java.awt.Color getSelectedColor() { return comp.dalsalioSelecColor; }
  public boolean getShowAdds() { return comp.show_Adds; }
  public boolean getShowChgs() { return comp.show_Chgs; }
  public boolean getShowContextDiffs() { return comp.show_Text; }
  public int getShowContextSize() { return comp.context; }
  public boolean getShowDels() { return comp.show_Dels; }
  /**
   * The menu state works the other way round: viewFtre selected means the small view, so details
   * are reported only when it is cleared.
   */
  public boolean getShowFolderDetails() {
    boolean details = false;
    if (!comp.viewFtre.getState()) details = true;
    return (details); // returns: false if 'small' view, true if details
  }
  public boolean getShowInLineDiffs() { return comp.show_Idif; }
  public boolean getShowInLineDiffsCharacter() { return comp.show_Ichr; }
  public int getShowInLineDiffsPercent() { return comp.show_Ipct; }
  public boolean getShowInLineDiffsString() { return comp.show_Istr; }
  public boolean getShowLineNumbers() { return comp.show_Lino; }
  public boolean getShowMats() { return comp.show_Mats; }
  public boolean getShowOnlyDiffs() { return comp.show_Only; }
  public boolean getShowSubs() { return comp.show_Subs; }
  public boolean getStyleBarVisible() { return comp.guifstyb.isVisible(); }
  public int getTabSize() { return comp.tabsat; }
  public boolean getToolBarVisible() { return comp.guiftolb.isVisible(); }
  public boolean getVerifyBxb() { return comp.veri_Cbxb; }
  public boolean getVerifyTxt() { return comp.veri_Ctxt; }
  /**
   * Three views come from two flags. split_View false means together, otherwise split_Vert picks
   * vertical or horizontal. Exactly one of getViewTogether and the two split getters is true.
   */
  public boolean getViewSplitHorizontal() {
    if (comp.split_View && !comp.split_Vert) {
        return(true);
    } else {
        return(false);
    }
  }
  public boolean getViewSplitVertical() {
    if (comp.split_View && comp.split_Vert) {
        return(true);
    } else {
        return(false);
    }
  }
  public boolean getViewTogether() { return !comp.split_View; }
  public boolean getViewsBarVisible() { return comp.guifvewb.isVisible(); }



  //-------------------------------------------------------------
  //  routine used externally to merge CVS files
  //-------------------------------------------------------------
  public void mergeCVSFile (boolean visible )  throws IOException {
    // Merge Criteria are:
    //    CVS_file,
    //    Result_file (optional)
    //
    //let's do error checking on the parameters before passing them in
    File ciFile = new File(comp.ccf_pathName);
    // The CVS file must exist, be readable and not be a folder. A result path is optional and is
    // rejected only if it names an existing folder.
    if (!ciFile.exists())  abort("mergeCVSFile: Can't find CVS File:"+comp.ccf_pathName);
    if (ciFile.isDirectory())  abort("mergeCVSFile: CVS File is a Folder:"+comp.ccf_pathName);
    if (!ciFile.canRead()) abort("mergeCVSFile: Can't read CVS File:"+comp.ccf_pathName);
    if (comp.res_pathName != null)  {
      File reFile = new File(comp.res_pathName);
      if (reFile.isDirectory())  abort("mergeCVSFile: Result File is a Folder:"+comp.res_pathName);
    }

    // Marks the coming action as a file-level one rather than a folder compare.
    comp.compare_Dirs = false;

    // Shown before goon is tested, for the same first-show reason as in compareFiles.
    setVisible(visible);

    if (goon) {
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            // isaoCVS is true only while Ocvs_Action runs on the event thread, and it is reset
            // right after.
            comp.isaoCVS = true;
            comp.Ocvs_Action();
            comp.isaoCVS = false;
          }
        }
      );
    }
  }//end of routine


  //-------------------------------------------------------------
  //external routine to merge files...
  //-------------------------------------------------------------
  public void mergeFiles (boolean visible )  throws IOException {
    //let's do error checking on the parameters before passing them in
    if (comp.fir_Reader == null) {
      // Same first and second input rules as compareFiles. Only the default names differ:
      // "FromFirReader" and "FromSecReader".
      File fiFile = new File(comp.fir_pathName);
      if (!fiFile.exists())  abort("mergeFiles: Can't find 1st File:"+comp.fir_pathName);
      if (fiFile.isDirectory())  abort("mergeFiles: 1st File is a Folder:"+comp.fir_pathName);
      if (!fiFile.canRead()) abort("mergeFiles: Can't read 1st File:"+comp.fir_pathName);
    } else {
      if (comp.fir_pathName == null) { // Faked Name for use in Reader routines
          comp.fir_fileName = "FromFirReader";
          comp.fir_pathName = "FromFirReader";
      }
    }

    if (comp.sec_Reader == null) {
      File seFile = new File(comp.sec_pathName);
      if (!seFile.exists())  abort("mergeFiles: Can't find 2nd File:"+comp.sec_pathName);
      if (seFile.isDirectory())  abort("mergeFiles: 2nd File is a Folder:"+comp.sec_pathName);
      if (!seFile.canRead()) abort("mergeFiles: Can't read 2nd File:"+comp.sec_pathName);
    } else {
      if (comp.sec_pathName == null) { // Faked Name for use in Reader routines
          comp.sec_fileName = "FromSecReader";
          comp.sec_pathName = "FromSecReader";
      }
    }

    // The parent, or common ancestor, input is optional. With neither a Reader nor a path, a
    // two-way merge runs. A path, when given, must exist, be readable and not be a folder.
    if (comp.par_Reader == null) {
      if (comp.par_pathName != null)  {
        File paFile = new File(comp.par_pathName);
        if (!paFile.exists())  abort("mergeFiles: Can\'t find Parent File:"+comp.par_pathName);
        if (paFile.isDirectory())  abort("mergeFiles: Parent File is a Folder:"+comp.par_pathName);
        if (!paFile.canRead()) abort("mergeFiles: Can't read Parent File:"+comp.par_pathName);
      }
    } else {
      if (comp.par_pathName == null) { // Faked Name for use in Reader routines
          comp.par_fileName = "FromParReader";
          comp.par_pathName = "FromParReader";
      }
    }

    // The result target is optional. With a Writer and no path, the name becomes "ToWriter". A
    // path alone is rejected only if it names a folder.
    if (comp.res_Writer == null) {
      if (comp.res_pathName != null)  {
        File reFile = new File(comp.res_pathName);
        if (reFile.isDirectory())  abort("mergeFiles: Result File is a Folder:"+comp.res_pathName);
      }
    } else {
      if (comp.res_pathName == null) { // Faked Name for use in Writer routines
          comp.res_fileName = "ToWriter";
          comp.res_pathName = "ToWriter";
      }
    }

    comp.compare_Dirs = false;

    comp.clearScreen(true, false);

    // Shown before goon is tested, for the same first-show reason as in compareFiles.
    setVisible(visible);

    if (goon) {
      // A parent path or Reader selects a three-way merge. Its compare is queued first, and since
      // invokeLater runs tasks in the order queued, it always runs before the task below sets
      // curr_Act to "SMerge".
      if (comp.par_fileName != null || comp.par_Reader != null) { // Start a Hidden 3Way
        SwingUtilities.invokeLater (
          new Runnable() {
            public void run() {
              // Both fields are set before Compare_Action(true), so the compare knows it runs as a
              // three-way merge and what follows it.
              comp.merge_Way = 3;
              comp.Compare_Act_Next = "merge3Way";
              comp.Compare_Action(true);
            }
          }
        );
      }

      // Always queued. It tests the parent fields again when it runs, so it either only marks
      // "SMerge" after the three-way compare above or starts the two-way merge itself.
      SwingUtilities.invokeLater (
        new Runnable() {
          public void run() {
            if (comp.par_fileName != null || comp.par_Reader != null) {
              comp.curr_Act = "SMerge";
            } else { // Start a Regular 2Way Merge
              comp.curr_Act = "Merge";
              comp.merge_Action();
            }
          }
        }
      );
    }
  }//end of routine


  //-------------------------------------------------------------
  //  routine used externally to merge SMF files
  //-------------------------------------------------------------
  public void mergeSMFFile (boolean visible) throws IOException {
    // Merge Criteria are:
    //   SMF_file,
    //   Result_file (optional)
    //
    //let's do error checking on the parameters before passing them in
    File fiFile = new File(comp.smf_pathName);
    // The SMF file must exist, be readable and not be a folder. A result path is optional and is
    // rejected only if it names a folder.
    if (!fiFile.exists())  abort("mergeSMFFile: Can't find SMF File:"+comp.smf_pathName);
    if (fiFile.isDirectory())  abort("mergeSMFFile: SMF File is a Folder:"+comp.smf_pathName);
    if (!fiFile.canRead()) abort("mergeSMFFile: Can't read SMF File:"+comp.smf_pathName);
    if (comp.res_pathName != null)  {
      File reFile = new File(comp.res_pathName);
      if (reFile.isDirectory())  abort("mergeCVSFile: Result File is a Folder:"+comp.res_pathName);
    }

    comp.compare_Dirs = false;

    setVisible(visible);

    if (goon) {
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            // isaoSMF is true only while Osav_Action runs on the event thread.
            comp.isaoSMF = true;
            comp.Osav_Action();
            comp.isaoSMF = false;
          }
        }
      );
    }
  }//end of routine


  //---------------------------------------------
  // Catch Close Window
  //----------------------------------------------
  protected void processWindowEvent(WindowEvent e) {
    // Only WINDOW_CLOSING is handled here. Because super is not called for it, JFrame's own
    // default close operation and any registered WindowListener's windowClosing do not run. This
    // method decides whether to hide, exit or stay open.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Captured before the merge prompt can clear merge_Is_Dirty, so the exit hook gets the state
      // from before the user answered. For example, a dirty merge answered Yes still reports
      // exithook(false).
      boolean mergeClean = !comp.merge_Is_Dirty;
      if (comp.merge_Is_Dirty) {
          int response = JOptionPane.showConfirmDialog(this,
                ReBu.grbGet("cd_MergeFile.text"),
                ReBu.grbGet("cd_MergeFile.title"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
          );

          // No, or closing the dialog, cancels the whole close. A dirty flag is
          // cleared only after Yes. So if the user accepts an earlier prompt but cancels a later
          // one, the next close attempt does not ask again about the accepted one.
          if (response != JOptionPane.YES_OPTION) return;  // Don't Close, no harm done

          comp.merge_Is_Dirty = false;
      }

      // Same Yes-to-continue rule, for unsaved edits in the first file's pane.
      if (comp.fir_Is_Dirty) {
          int response = JOptionPane.showConfirmDialog(this,
                ReBu.grbGet("cd_FirDirty.text"),
                ReBu.grbGet("cd_FirDirty.title"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
          );

          if (response != JOptionPane.YES_OPTION) return;  // Don't Close, no harm done

          comp.fir_Is_Dirty = false;
      }

      // Same rule for the second file's pane. It is reached only after the earlier prompts were
      // all accepted.
      if (comp.sec_Is_Dirty) {
          int response = JOptionPane.showConfirmDialog(this,
                ReBu.grbGet("cd_SecDirty.text"),
                ReBu.grbGet("cd_SecDirty.title"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
          );

          if (response != JOptionPane.YES_OPTION) return;  // Don't Close, no harm done

          comp.sec_Is_Dirty = false;
      }

      // Quiet mode saves without asking and wins over prompt mode. With both flags off, nothing is
      // saved.
      if (comp.asav_Sets_Quiet) {
        comp.save_Sets_Now(false);
      } else
      if (comp.asav_Sets_Prompt) {
        new SaveSetsConfirm(this, true, comp).showSset();
      }

      // Runs after the settings save, so settings are written even when the JVM exits. In exit
      // mode the exit hook is never called and the frame is not hidden.
      if (closeOp == EXIT_ON_CLOSE) System.exit(0);
      // The hook gets true only when the merge was clean at the start of this close.
      if (comp.hooker != null) {
        if (!mergeClean)
            comp.hooker.exithook(false);
        else
            comp.hooker.exithook(true);
      }
      // The frame is hidden, not disposed, so a later compare or merge call can show it again.
      setVisible(false);
    }
    else super.processWindowEvent(e);
  }


  //--- Methods to Set DalsalioComp State ---
  public void resetOptions( ) {  // Reset Options to their defaults

    // Restores option defaults only. Input and result paths, Readers, Writers and the exit hook
    // are left as they are. Each ignore flag is reset together with its _4Merge twin.
    comp.ignore_Case = false;
    comp.ignore_Whitespace = false;
    comp.ignore_Blanklines = false;
    comp.ignore_Case_4Merge = false;
    comp.ignore_Whitespace_4Merge = false;
    comp.ignore_Blanklines_4Merge = false;

    // The defaults restored include a tab size of 8, a context of 10 lines and an in-line
    // difference percent of 50.
    comp.tabsat = 8;

    comp.show_Only = false;
    comp.show_Text = false;
    comp.context = 10;

    comp.show_Idif = true;
    comp.show_Ipct = 50;
    comp.show_Istr = true;
    comp.show_Ichr = false;

    comp.show_Lino = true;

    // Goes back to the platform separator captured by the newest constructor, since EOL_props is
    // static.
    comp.EOL_options = EOL_props; // Init to the platform line separator.

    comp.file_Encoding = null;
    comp.save_Encoding = null;

    // Fonts
    comp.dalsalioMatchfont = comp.DF_match;
    comp.dalsalioInserfont = comp.DF_inser;
    comp.dalsalioDeletfont = comp.DF_delet;

    // Colors
    comp.dalsalioMatchBackg = comp.DC_matcg;
    comp.dalsalioMatchColor = comp.DC_match;
    comp.dalsalioInserBackg = comp.DC_inseg;
    comp.dalsalioInserColor = comp.DC_inser;
    comp.dalsalioDeletBackg = comp.DC_deleg;
    comp.dalsalioDeletColor = comp.DC_delet;
    comp.dalsalioChangBackg = comp.DC_chang;
    comp.dalsalioSelecBackg = comp.DC_seleg;
    comp.dalsalioSelecColor = comp.DC_selec;

    // The default view is split and vertical, so getViewSplitVertical returns true afterwards.
    comp.split_View = true;  // Split Window
    comp.split_Vert = true;  // Vertical

    // Each bar and its view-menu check item are set together so the menu matches what is shown.
    comp.guiftolb.setVisible(true);  // Tool Bar
    comp.viewTbar.setSelected(true);

    comp.guifedib.setVisible(true);  // Edit Bar
    comp.viewEbar.setSelected(true);

    comp.guifopvb.setVisible(true);  // Options Bar
    comp.viewObar.setSelected(true);

    comp.guifstyb.setVisible(true);  // Style Bar
    comp.viewYbar.setSelected(true);

    comp.guifvewb.setVisible(true);  // Views Bar
    comp.viewVbar.setSelected(true);

    comp.guifcedb.setVisible(true);    // Compare Edit Bar
    comp.viewCbar.setSelected(true);

    comp.guifnavb.setVisible(true);  // Navigation Bar and Bookmarks
    comp.mrgList.setVisible(true);
    comp.viewNbar.setSelected(true);

    comp.guifsrak.setVisible(true);

    comp.guiffrak.setVisible(true);

    comp.allow_Compare_Files = true; // Buttons, etc.
    comp.allow_Compare_Folders = true;
    comp.allow_merges = true;

    comp.pms = null;

    // The highlight labels are cleared, and the file buttons go back to showing the stored first
    // and second paths.
    comp.p1s = null;
    comp.guiffir_But.setToolTipText(ReBu.grbGet("bd_1stFile") + comp.fir_pathName);
    comp.guiffir_But.setText(comp.fir_pathName);


    comp.p2s = null;
    comp.guifsec_But.setToolTipText(ReBu.grbGet("bd_2ndFile") + comp.sec_pathName);
    comp.guifsec_But.setText(comp.sec_pathName);

    comp.hms = null;
    comp.h1s = null;
    comp.h2s = null;
    comp.veri_Cbxb = false;
    comp.veri_Ctxt = true;
    comp.igno_mdat = true;
    comp.igno_Fsiz = true;
    // Selected means the small folder view, so getShowFolderDetails returns false after a reset.
    comp.viewFtre.setState(true);  // Small Folder Details

    comp.show_Subs = false;
    comp.show_Mats = true;
    comp.show_Adds = true;
    comp.show_Dels = true;
    comp.show_Chgs = true;

    // Both packed field values go to 0, which also removes any second field stored by
    // setIgnoreField2.
    comp.ifld_Begi = 0;
    comp.ifld_Endi = 0;
    comp.ignore_Field = false;
    comp.ignore_Field_4Merge = false;

    comp.ignore_Rexps = false;
    comp.ignore_Rexps_4Merge = false;

    comp.auto_Diff = false;
    comp.auto_Html = false;
    comp.auto_Merg = false;
    comp.auto_RCS = false;

    comp.jiff_Onsw = false;

    comp.smat_Exts = 0;

    // The same "Drive" state, icon and tooltip that setMergeAutoShift picks for any value not
    // starting with R or N.
    comp.shiftPos = "Drive";
    comp.shifButton.setIcon(new ImageIcon(comp.getClass().getResource("buttonicons/ShiftD.gif")));
    comp.shifButton.setToolTipText(ReBu.grbGet("tb_ShiD.text"));

    // With saved settings, auto-save goes back to prompt-on-close. Without them, both flags stay
    // off to match the disabled menu item.
    if (usesets) {
        comp.asav_Sets_Prompt = true;
        comp.asav_Sets_Quiet = false;
    } else {
        comp.asav_Sets_Prompt = false;
        comp.asav_Sets_Quiet = false;
    }

    comp.file_Encoding = null;
    comp.save_Encoding = null;
    comp.igno_Subs = null;
    comp.igno_Typs = null;

    // Lays the frame out again so the bar visibility changes above take effect.
    invalidate();
    validate();

  }


  //-------------------------------------------------------------
  // Methods to Reset DalsalioComp State from Dalsalio Configuration File
  //-------------------------------------------------------------
  public void resetSavedSettings() {  // Reset Options and Restore Dalsalio Configuration File Settings
    // Defaults are applied first, so any option the configuration file does not set keeps its
    // default value.
    resetOptions();

    comp.getSavedSettings(this, comp, false); // Reload from Dalsalio Configuration File
  }


  //-------------------------------------------------------------
  // Methods to Set DalsalioComp State
  //-------------------------------------------------------------
  public void set1stFile(String pathName) {
    // The same string goes into both fields. It is used as given, with no check until compareFiles
    // or mergeFiles runs.
    comp.fir_fileName = pathName;  // Filename
    comp.fir_pathName = pathName;  // Pathname
  }

  public void set1stFolder(String pathName) {
    comp.fir_CompareDir = pathName;  // Folder Name
  }

  /**
   * A non-null Reader makes compareFiles and mergeFiles skip the file checks for this input. It is
   * not cleared here, so it stays in effect for later calls.
   */
  public void set1stReader(Reader rReader) {
    comp.fir_Reader = rReader;  // Reader
  }


  //-------------------------------------------------------------
  public void set2ndFile(String pathName) {
    comp.sec_fileName = pathName;  // Filename
    comp.sec_pathName = pathName;  // Pathname
  }

  public void set2ndFolder(String pathName) {
    comp.sec_CompareDir = pathName;  // Folder Name
  }

  public void set2ndReader(Reader rReader) {
    comp.sec_Reader = rReader;  // Reader
  }

  public void setAllowFileCompares(boolean CompareBValue) {
    comp.allow_Compare_Files = CompareBValue;
  }

  public void setAllowFolderCompares(boolean FolderBValue) {
    comp.allow_Compare_Folders = FolderBValue;
  }

  public void setAllowMerges(boolean MergesBValue) {
    comp.allow_merges = MergesBValue;
  }

  /**
   * The flag and its output file name are stored together. Passing false still replaces the stored
   * name.
   */
  public void setAutoDiff(boolean autodiff, String aFileName ) {
    comp.auto_Diff = autodiff;
    comp.auto_Diff_fileName = aFileName;
  }

  public void setAutoHTML(boolean autoHTML, String aFileName) {
    comp.auto_Html = autoHTML;
    comp.auto_Html_fileName = aFileName;
  }

  public void setAutoMerg(boolean autoMerg) {
    comp.auto_Merg = autoMerg;
  }

  public void setAutoRCS(boolean autoRCS, String aFileName) {
    comp.auto_RCS = autoRCS;
    comp.auto_RCS_fileName = aFileName;
  }

  /**
   * Writes the matching, insert and delete backgrounds. The changed and selected backgrounds are
   * left alone.
   */
  public void setBackgroundColor(java.awt.Color newColor) {
    comp.dalsalioMatchBackg = newColor;
    comp.dalsalioInserBackg = newColor;
    comp.dalsalioDeletBackg = newColor;
  }

  /**
   * Checked only when mergeCVSFile runs.
   */
  public void setCVSFile (String pathName) {
    comp.ccf_pathName = pathName;
  }

  public void setChangedBackgroundColor(java.awt.Color newColor) {
    comp.dalsalioChangBackg = newColor;
  }

  /**
   * Shows or hides the bar, keeps its menu check item in step, and lays the frame out again.
   */
  public void setComparEditBarVisible(boolean BValue) {
    comp.guifcedb.setVisible(BValue);
    comp.viewCbar.setSelected(BValue);

    invalidate( );
    validate();
  }

  /**
   * closeOp is compared with this class's EXIT_ON_CLOSE (100), not WindowConstants.EXIT_ON_CLOSE.
   * comp.no_Exit is true for every other value. JFrame rejects 100, so it is kept here only;
   * processWindowEvent acts on it.
   */
  public void setDefaultCloseOperation(int operation) {
    if (operation != EXIT_ON_CLOSE) super.setDefaultCloseOperation(operation);
    closeOp = operation;
    if (closeOp == EXIT_ON_CLOSE) comp.no_Exit = false;
    else comp.no_Exit = true;
  }

  public void setDeletesBackgroundColor(java.awt.Color newColor) {
    comp.dalsalioDeletBackg = newColor;
  }

  public void setDeletesColor(java.awt.Color newColor) {
    comp.dalsalioDeletColor = newColor;
  }

  public void setDeletesFont(java.awt.Font newFont) {
    comp.dalsalioDeletfont = newFont;
  }

  /**
   * Only the first letter counts, and case matters: "DOS" and "Dos" both give "\r\n". A value
   * starting with any other letter, such as "LastOS" or "dos", leaves comp.EOL_options unchanged.
   */
  public void setEOLOption(String eolType) {
    if (eolType.startsWith("D")) {
        comp.EOL_options = "\r\n"; // DOS
    } else
    if (eolType.startsWith("M")) {
        comp.EOL_options = "\r";   // MacOS
    } else
    if (eolType.startsWith("U")) {
        comp.EOL_options = "\n";   // Unix
    }
  }

  public void setEditBarVisible(boolean BValue) {
    comp.guifedib.setVisible(BValue);
    comp.viewEbar.setSelected(BValue);

    invalidate( );
    validate();
  }


  //-------------------------------------------------------------
  public void setExpandedFocus(int focus) {
    comp.smat_Exts = focus;
  }

  //-------------------------------------------------------------
  public void setFileEncoding(String encod) {
    comp.file_Encoding = encod;
  }

  //-------------------------------------------------------------
  //set up the external hooks object
  //-------------------------------------------------------------
  public void setDalsalioExit ( DalsalioExit geset ) {
    // Both references are set because processWindowEvent reads comp.hooker. Passing null removes
    // the callback.
    hooker = geset;
    comp.hooker = hooker;
  }


  //-------------------------------------------------------------
  public void setH1(String hilite) {
    // The first-file button label and tooltip are also written by setP1 and resetOptions, so
    // whichever call runs last decides what is shown.
    comp.h1s = hilite;
    comp.guiffir_But.setToolTipText(comp.h1s);
    comp.guiffir_But.setText(comp.h1s);

  }


  //-------------------------------------------------------------
  public void setH2(String hilite) {
    comp.h2s = hilite;
    comp.guifsec_But.setToolTipText(comp.h2s);
    comp.guifsec_But.setText(comp.h2s);

  }


  //-------------------------------------------------------------
  public void setHM(String hilite) {
    comp.hms = hilite;
  }

  //-------------------------------------------------------------
  public void setIgnoreBlanklines(boolean ignore) {
    // The compare flag and its merge twin always get the same value.
    comp.ignore_Blanklines = ignore;
    comp.ignore_Blanklines_4Merge = ignore;
  }


  //-------------------------------------------------------------
  public void setIgnoreCase(boolean ignore) {
    comp.ignore_Case = ignore;
    comp.ignore_Case_4Merge = ignore;
  }


  //-------------------------------------------------------------
  public void setIgnoreDateandTime(boolean ignore) {
    comp.igno_mdat = ignore;
  }


  //-------------------------------------------------------------
  //Field 1 Section of the Field Ignore Criteria.
  //-------------------------------------------------------------
  public void setIgnoreField(int begin, int end) {
    // Overwrites any earlier packed value. A begin of 0 turns field ignoring off for compare and
    // merge, though the end value is still stored.
    comp.ifld_Begi = begin;
    comp.ifld_Endi = end;

    if (begin != 0) {
        comp.ignore_Field = true;
        comp.ignore_Field_4Merge = true;
    } else {
        comp.ignore_Field = false;
        comp.ignore_Field_4Merge = false;
    }
  }

  //Field 2 Section of the Field Ignore Criteria.
  //-------------------------------------------------------------
  public void setIgnoreField2(int begin, int end) {
    // Call this once, after setIgnoreField, with values under 1000. For (5, 12) then (20, 30) the
    // stored values are 5020 and 12030. A second call multiplies again, so 5020 becomes 5020020,
    // which getIgnoreFieldBegin reads as 5020. A begin of 1200 gives 6200, which reads back as 6
    // and 200.
    comp.ifld_Begi = comp.ifld_Begi * 1000 + begin;
    comp.ifld_Endi = comp.ifld_Endi * 1000 + end;
  }


  //-------------------------------------------------------------
  public void setIgnoreFileSize(boolean ignore) {
     comp.igno_Fsiz = ignore;
  }


  //-------------------------------------------------------------
  //Ignored Directories
  //-------------------------------------------------------------
  public void setIgnoreSubs(String subdirs) {
    // Stored as one string as given. Any splitting into names happens in comp.
    comp.igno_Subs = subdirs;
  }


  //-------------------------------------------------------------
  //Ignored Filenames
  //-------------------------------------------------------------
  public void setIgnoreTyps(String filtyps) {
    comp.igno_Typs = filtyps;
  }


  //-------------------------------------------------------------
  public void setIgnoreWhitespace(boolean ignore) {
    comp.ignore_Whitespace = ignore;
    comp.ignore_Whitespace_4Merge = ignore;
  }


  //-------------------------------------------------------------
  public void setInsertsBackgroundColor(java.awt.Color newColor) {
    comp.dalsalioInserBackg = newColor;

  }


  //-------------------------------------------------------------
  public void setInsertsColor(java.awt.Color newColor) {
    comp.dalsalioInserColor = newColor;

  }


  //-------------------------------------------------------------
  public void setInsertsFont(java.awt.Font newFont) {
    comp.dalsalioInserfont = newFont;

  }


  //-------------------------------------------------------------
  public void setMatchingBackgroundColor(java.awt.Color newColor) {
    comp.dalsalioMatchBackg = newColor;

  }


  //-------------------------------------------------------------
  public void setMatchingColor(java.awt.Color newColor) {
    comp.dalsalioMatchColor = newColor;

  }


  //-------------------------------------------------------------
  public void setMatchingFont(java.awt.Font newFont) {
    comp.dalsalioMatchfont = newFont;

  }


  //-------------------------------------------------------------
  public void setMergeAutoShift (String shift) {
     // Only the first letter counts. "R" gives Reverse and "N" gives Neutral, and anything else,
     // including an empty string, gives Drive. Each case also swaps the shift button's icon and
     // tooltip.
     if (shift.startsWith("R")) {
         comp.shiftPos = "Reverse";
         comp.shifButton.setIcon(new ImageIcon(comp.getClass().getResource("buttonicons/ShiftR.gif")));
         comp.shifButton.setToolTipText(ReBu.grbGet("tb_ShiR.text"));
     } else
     if (shift.startsWith("N")) {
         comp.shiftPos = "Neutral";
         comp.shifButton.setIcon(new ImageIcon(comp.getClass().getResource("buttonicons/ShiftN.gif")));
         comp.shifButton.setToolTipText(ReBu.grbGet("tb_ShiN.text"));
     } else {
         comp.shiftPos = "Drive";
         comp.shifButton.setIcon(new ImageIcon(comp.getClass().getResource("buttonicons/ShiftD.gif")));
         comp.shifButton.setToolTipText(ReBu.grbGet("tb_ShiD.text"));
     }

  }


  //-------------------------------------------------------------
  public void setMinimumBlocksDiff(boolean ignore) {
    // This and setMinimumLinesDiff write the same flag in opposite senses, so the later call wins.
    if (ignore) {
        comp.jiff_Onsw = true;
    } else {
        comp.jiff_Onsw = false;
    }
  }


  //-------------------------------------------------------------
  public void setMinimumLinesDiff(boolean ignore) {
    if (ignore) {
        comp.jiff_Onsw = false;
    } else {
        comp.jiff_Onsw = true;
    }
  }


  //-------------------------------------------------------------
  public void setNavigationBarVisible(boolean BValue) {
    // The bookmark list is shown or hidden together with the navigation bar.
    comp.guifnavb.setVisible(BValue);
    comp.mrgList.setVisible(BValue);
    comp.viewNbar.setSelected(BValue);

    invalidate( );
    validate();
  }


  //-------------------------------------------------------------
  //Set the OEM License Key
  //-------------------------------------------------------------
  public void setOEMLicenseKey (ByteArrayInputStream keyIS) {

    // Replaces the static key state for every frame. It affects setVisible only while Nag_Done is
    // still unset, that is, before any first show has settled the check.
    Key_Here = comp.rLKIS( keyIS, true );
  }
  //-------------------------------------------------------------
  public void setOptsBarVisible(boolean BValue) {
    comp.guifopvb.setVisible(BValue);
    comp.viewObar.setSelected(BValue);

    invalidate( );
    validate();
  }


  //-------------------------------------------------------------
  public void setP1(String path) {
    // Also becomes the first-file button's label and tooltip, replacing any value set by setH1.
    comp.p1s = path;
    comp.guiffir_But.setToolTipText(comp.p1s);
    comp.guiffir_But.setText(comp.p1s);

  }


  //-------------------------------------------------------------
  public void setP2(String path) {
    // Also becomes the second-file button's label and tooltip, replacing any value set by setH2.
    comp.p2s = path;
    comp.guifsec_But.setToolTipText(comp.p2s);
    comp.guifsec_But.setText(comp.p2s);

  }


  //-------------------------------------------------------------
  public void setPM(String path) {
    comp.pms = path;

  }

  //-------------------------------------------------------------
  public void setParentFile(String pathName) {
    // A non-null value here makes mergeFiles run a three-way merge and check that this file
    // exists.
    comp.par_fileName = pathName;  // Filename
    comp.par_pathName = pathName;  // Pathname
  }

  public void setParentReader(Reader rReader) {
    comp.par_Reader = rReader;  // Reader
  }

  //------------------------------------------------------------
  public void setQtRexs( String[] qtrexes, int qtrei) {
    // A positive count allocates a new array and turns expression ignoring on for compare and
    // merge. A count of 0 or less turns it off but leaves the old array in comp.
    if (qtrei > 0) {
        comp.qtreis = new String[qtrei];
        comp.ignore_Rexps = true;
        comp.ignore_Rexps_4Merge = true;
    } else {
        comp.ignore_Rexps = false;
        comp.ignore_Rexps_4Merge = false;
    }
    comp.qtrei = qtrei;
    // Copies the first qtrei entries, so qtrexes must hold at least that many. For example, qtrei
    // 2 copies qtrexes[0] and qtrexes[1].
    for (int qx=0;qx<qtrei;qx++) {
        comp.qtreis[qx] = qtrexes[qx];
    }
  }

  //-------------------------------------------------------------
  public void setResultFile(String pathName) {
    comp.res_fileName = pathName;  // Filename
    comp.res_pathName = pathName;  // Pathname
  }

  public void setResultWriter(Writer rWriter) {
    comp.res_Writer = rWriter; // Writer
  }

  public void setSMFFile (String pathName) {
    comp.smf_pathName = pathName;
  }

  //-------------------------------------------------------------
  public void setSaveEncoding(String encod) {
    comp.save_Encoding = encod;
  }

  //-------------------------------------------------------------
  public void setSaveSettings(int mode) {
    // Any mode other than the three SAVESETS constants leaves both flags unchanged.
    if        (mode == SAVESETS_OFF) {
        comp.asav_Sets_Prompt = false;
        comp.asav_Sets_Quiet = false;
    } else if (mode == SAVESETS_ONPROMPT) {
        comp.asav_Sets_Prompt = true;
        comp.asav_Sets_Quiet = false;
    } else if (mode == SAVESETS_ONQUIET) {
        comp.asav_Sets_Prompt = false;
        comp.asav_Sets_Quiet = true;
    }
  }

  //-------------------------------------------------------------
  public void setSelectedBackgroundColor(java.awt.Color newColor) {
    comp.dalsalioSelecBackg = newColor;

  }


  //-------------------------------------------------------------
  public void setSelectedColor(java.awt.Color newColor) {
    comp.dalsalioSelecColor = newColor;

  }


  //-------------------------------------------------------------
  public void setShowAdds(boolean BValue) {
    comp.show_Adds = BValue;

  }


  //-------------------------------------------------------------
  public void setShowChgs(boolean BValue) {
    comp.show_Chgs = BValue;

  }


  //-------------------------------------------------------------
  public void setShowContextDiffs(boolean BValue) {
     comp.show_Text = BValue;

  }

  //-------------------------------------------------------------
  public void setShowContextSize(int ilin) {
     // Out-of-range values are clamped in an uneven way. Below 1 falls back to the default of 10,
     // not to 1, and above 48 becomes 48. So 0 gives 10, 60 gives 48 and 20 stays 20.
     comp.context = ilin;
     if (ilin < 1)  comp.context =10;
     if (ilin > 48)  comp.context =48;

  }


  //-------------------------------------------------------------
  public void setShowDels(boolean BValue) {
    comp.show_Dels = BValue;

  }


  //-------------------------------------------------------------
  public void setShowFolderDetails(boolean details) {
    // Inverted, because the menu state is selected for the small view.
    if (details) comp.viewFtre.setState(false);
    else comp.viewFtre.setState(true);

    invalidate( );
    validate();
  }

  //-------------------------------------------------------------
  public void setShowInLineDiffs(boolean BValue) {
    comp.show_Idif = BValue;

  }


  //-------------------------------------------------------------
  public void setShowInLineDiffsCharacter(boolean BValue) {
     comp.show_Ichr = BValue;
  }

  //-------------------------------------------------------------
  public void setShowInLineDiffsString(boolean BValue) {
     comp.show_Istr = BValue;

  }

  //-------------------------------------------------------------
  public void setShowInLinePercent(int ipct) {
     // Stored with no range check and read back by getShowInLineDiffsPercent.
     comp.show_Ipct = ipct;
  }


  //-------------------------------------------------------------
  public void setShowLineNumbers(boolean show) {
    comp.show_Lino = show;

  }


  //-------------------------------------------------------------
  public void setShowMats(boolean BValue) {
    comp.show_Mats = BValue;

  }


  //-------------------------------------------------------------
  public void setShowOnlyDiffs(boolean BValue) {
    comp.show_Only = BValue;
  }

  //-------------------------------------------------------------
  public void setShowSubs(boolean BValue) {
    comp.show_Subs = BValue;
  }


  //-------------------------------------------------------------
  public void setStyleBarVisible(boolean BValue) {
    comp.guifstyb.setVisible(BValue);
    comp.viewYbar.setSelected(BValue);

    invalidate( );
    validate();
  }


  //-------------------------------------------------------------
  public void setTabSize(int idx) {
    comp.tabsat = idx;

  }


  //-------------------------------------------------------------
  public void setToolBarVisible(boolean BValue) {
    comp.guiftolb.setVisible(BValue);
    comp.viewTbar.setSelected(BValue);

    invalidate( );
    validate();
  }


  //-------------------------------------------------------------
  public void setVerifyBxb(boolean BValue) {
    comp.veri_Cbxb = BValue;

  }


  //-------------------------------------------------------------
  public void setVerifyTxt(boolean BValue) {
    comp.veri_Ctxt = BValue;

  }


  //-------------------------------------------------------------
  public void setViewSplitHorizontal(boolean BValue) {
    // Passing false turns off splitting altogether, which gives the together view, and also clears
    // the vertical flag.
    comp.split_View = BValue;
    comp.split_Vert = false;

  }


  //-------------------------------------------------------------
  public void setViewSplitVertical(boolean BValue) {

    // Passing false gives the together view with split_Vert cleared. Passing true gives a vertical
    // split.
    comp.split_View = BValue;
    comp.split_Vert = BValue;

  }


  //-------------------------------------------------------------
  public void setViewTogether(boolean BValue) {
    // Passing false switches to a split view and keeps the current split_Vert orientation.
    if (BValue) {
        comp.split_View = false;
    } else {
        comp.split_View = true; // change to split
    }

  }


  //-------------------------------------------------------------
  public void setViewsBarVisible(boolean BValue) {
    comp.guifvewb.setVisible(BValue);
    comp.viewVbar.setSelected(BValue);

    invalidate( );
    validate();
  }


  //-------------------------------------------------------------
  // Show or hide the frame; the license check runs on the first show
  //-------------------------------------------------------------
  public void setVisible(boolean visible) {

    // The bars are rewrapped and the frame laid out again on both show and hide.
    super.setVisible(visible);
      comp.reWrapBars();

      invalidate( );
      validate();

    if (visible) {
        // Key_Here, Nag_Done and goon are static, so this check runs only for the first show of
        // any DalsalioFrame in the JVM. All later frames share the outcome. When comp.checkEvalPeriod()
        // returns false, goon stays false and Nag_Done stays unset. The next setVisible(true) then
        // runs the check again. Until it passes, compareFiles, compareFolders, mergeFiles,
        // mergeCVSFile and mergeSMFFile queue no work.
        if (!Key_Here && !Nag_Done) {

            goon = comp.checkEvalPeriod();
            if (!goon) {

                // Exits with code 13 only in this class's exit-on-close mode. Otherwise the frame
                // is disposed and the rest of this method still runs.
                if (closeOp == EXIT_ON_CLOSE) System.exit(13);
                dispose();
            } else {
                Nag_Done = true;    // Check only once.
            }
        } else {
            // In the key-present branch, Nag_Done is set whether or not comp.dasnmrex passes, so
            // this check is not repeated. On failure the JVM exits or the frame is disposed, as in
            // the other branch.
            if (!Nag_Done) {        // Do it once only
                if (!comp.dasnmrex()) {
                    if (closeOp == EXIT_ON_CLOSE) System.exit(13);
                    dispose();
                }
                Nag_Done = true;    // Check only once.
            }
        }

        // Puts the split divider back at the middle, a 0.5 proportion, each time a split view is
        // shown.
        if (comp.split_View) comp.setDividerLocation(.5D);
        // Runs only while curr_Act is still "init". The compare methods set curr_Act only after
        // their setVisible call, so their first show still triggers it.
        if (comp.curr_Act.equals("init")) comp.doLazyInit();
    }
  }

}//endofclass guiffyframe
