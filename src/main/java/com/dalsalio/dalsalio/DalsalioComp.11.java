package com.dalsalio.dalsalio;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Split pane that shows one compare: a combined text (jiftext) and the two sides (jiftex1,
 * jiftex2), with their meters, menus and buttons. ddata, ddat1 and ddat2 are read up to dSiz, d1in
 * and d2in characters respectively.
 */
public class DalsalioComp
    extends JSplitPane
{

  public Component pcom;

  public JTextArea    jiftext;
  public int jtextPos   = -1;
  public int jtex1Pos   = -1;
  public int jtex2Pos   = -1;

  public JTextArea       jiftex1;
  public JTextArea       jiftex2;
  public Jiffy           jiffer = null;
  public Diffy           differ = null;
  public boolean         pipeOn = false;
  /**
   * Only entries 2 to 4 are read here, for the finish message when pipeOn is false.
   */
  public int []          xifferMetric = new int[8];
  public JButton         guiffir_But;
  public JButton         guifsec_But;
  public JComboBox       mrgList;
  public JToolBar        guifcedb;
  public JScrollBar      guifScroll_Bar = null;
  public JGuifMeter      guiftog_Scm = null;
  public JGuifMeter      guif1st_Scm = null;
  public JGuifMeter      guif2nd_Scm = null;
  public JScrollBar      togpScroll_Bar = null;
  public JScrollBar      sphoScroll_Bar = null;
  public int rats;
  
  public int             tabcharwide = 0;
  public Font            dalsalioMatchfont;
  public Color           dalsalioMatchBackg;
  public Color           dalsalioMatchColor;
  public Color           dalsalioInserBackg;
  public Color           dalsalioInserColor;
  public Color           dalsalioDeletBackg;
  public Color           dalsalioDeletColor;
  public Color           dalsalioChangBackg;
  public char []         ddata;
  public char []         ddat1;
  public char []         ddat2;
  public Style           matchStylt;
  public Style           inserStylt;
  public Style           deletStylt;

  public Document        jifDoc1;
  public Document        jifDoc2;
  public boolean         split_View = true;
  public boolean         split_Vert = true;
  public int           dSiz;
  public int           d1in;
  public int           d2in;
  public boolean         compare_Dirs = false;
  /**
   * Start with room for 10 entries and grow by 100 at a time.
   */
  public Vector          tog_Diffs = new Vector(10,100);
  public Vector          tod_Diffs = new Vector(10,100);
  public int             tog_lines = 0;
  public Vector          fir_Diffs = new Vector(10,100);
  public int             fir_lines = 0;
  public Vector          sec_Diffs = new Vector(10,100);
  public int             sec_lines = 0;

  public boolean tog_Ready = true;
  public boolean spl_Ready = true;

  public int     major_Release = -6;
  public int     minor_Release = -5;
  public int     key_Type      = -4;
  public boolean func_Eval     =  true;
  public boolean allow_merges  =  true;
  public boolean auto_Diff     = false;
  public boolean auto_Html     = false;
  public boolean auto_RCS      = false;

  public JMenuItem     fileMerge  = createMenuItem (ReBu.grbGet ("mi_Merge.text"), ReBu.grbGetc ("mi_Merge.key" ));
  public JMenuItem     fileSMerge = createMenuItem (ReBu.grbGet ("mi_SMerg.text"), ReBu.grbGetc ("mi_SMerg.key" ));
  public JMenuItem     fileSaveMerg =
  			     createMenuItem (ReBu.grbGet ("mi_SavMr.text"), ReBu.grbGetc ("mi_SavMr.key" ));
  public JMenuItem     fileSave1AS= createMenuItem (ReBu.grbGet ("mi_Sav1A.text"), ReBu.grbGetc ("mi_Sav1A.key" ));
  public JMenuItem     fileSave2AS= createMenuItem (ReBu.grbGet ("mi_Sav2A.text"), ReBu.grbGetc ("mi_Sav2A.key" ));
  public JMenuItem     fileSave   = createMenuItem (ReBu.grbGet ("mi_SavJi.text"), ReBu.grbGetc ("mi_SavJi.key" ));
  public JMenuItem     fileSaveRCS= createMenuItem (ReBu.grbGet ("mi_SavRc.text"), ReBu.grbGetc ("mi_SavRc.key" ));
  public JMenuItem     fileSaveHTML=
  			     createMenuItem (ReBu.grbGet ("mi_SavHt.text"), ReBu.grbGetc ("mi_SavHt.key" ));
  public JMenuItem     filePrint;

  public JMenuItem     editUndo;
  public JMenuItem     editRedo;
  public JMenuItem     editCut;
  public JMenuItem     editCopy;
  public JMenuItem     editPaste;
  public JMenuItem     editMark;
  public JMenuItem     editFlip;
  public JMenuItem     editRep1;
  public JMenuItem     editRep2;
  public JMenuItem     optsIgno;
  public JMenuItem     optsShow;
  public JMenuItem     optsBifo;
  public JMenuItem     optsEnco;
  public JMenuItem     viewRelo;
  public JMenuItem     viewGoUp;
  public JCheckBox     viewCbar;
  public JCheckBoxMenuItem     viewFtre;
  public JMenuItem     viewVert;
  public JMenuItem     viewHori;
  public JMenuItem     viewToge;
  public JMenuItem     toolFind;
  public JMenuItem     toolNext;
  public JMenuItem     toolNdif;
  public JMenuItem     toolPdif;

  public JButton         refrButton;
  public JButton         opupButton;
  public JButton         mergButton;
  public JButton         smrgButton;
  public JButton         bifoButton;
  public JButton         printButton;
  public JButton         markButton;
  public JButton         copyButton;
  public JButton         pasteButton;
  public JButton         ignoButton;
  public JButton         showButton;
  public JButton         vertButton;
  public JButton         horiButton;
  public JButton         togeButton;
  public JButton         findButton;
  public JButton         nexdButton;
  public JButton         predButton;
  public JButton         sav1Button;
  public JButton         rep1Button;

  /*****************************************************************************/
  /* Show the compare results and set up menus, buttons and meters             */
  /*****************************************************************************/
  public final void displayCompareResults (boolean readOnly, boolean useDiffy, boolean resetView)
    {
      // Tasks posted with invokeLater run in the order they are posted: start, first chunk shown,
      // text loaded, status message, done.
      SwingUtilities.invokeLater (new CompareStartTask (this));
      beginDisplay (readOnly);
      if (!compare_Dirs || !viewFtre.getState ())
       {
        if (!split_View)
         {
          // spl_Ready stays false until buildSplitView has run again below.
          spl_Ready = false;
          jiftext.setBackground (dalsalioMatchBackg);
          // text is loaded in chunks of 64K characters
          int chunkSize = 65536;
          for (int pos = 0; pos < dSiz; pos += chunkSize)
           {
            // Every chunk but the last is full. For dSiz 150000 the chunks start at 0, 65536 and
            // 131072, and the last one holds 18928 characters. The first chunk replaces the old
            // text and the rest are appended.
            if (pos + chunkSize < dSiz)
             {
              if (pos == 0)
                jiftext.setText (new String (ddata, pos, chunkSize));
              else
                jiftext.append (new String (ddata, pos, chunkSize));
             }
            else if (pos == 0)
              jiftext.setText (new String (ddata, pos, dSiz - pos));
            else
              jiftext.append (new String (ddata, pos, dSiz - pos));
           }
          jtextPos = -1;
         }
        jiftex1.setBackground (dalsalioMatchBackg);
        jiftex2.setBackground (dalsalioMatchBackg);
        int chunkSize = 65536;
        int unusedPos = 0;
        int unusedCount = 0;
        int pos1;
        // first chunk of each side is set before the rest is appended
        for (pos1 = 0; pos1 < 1; pos1 += chunkSize)
         {
          if (pos1 + chunkSize < d1in)
            jiftex1.setText (new String (ddat1, pos1, chunkSize));
          else
            jiftex1.setText (new String (ddat1, pos1, d1in - pos1));
         }
        int pos2;
        for (pos2 = 0; pos2 < 1; pos2 += chunkSize)
         {
          if (pos2 + chunkSize < d2in)
            jiftex2.setText (new String (ddat2, pos2, chunkSize));
          else
            jiftex2.setText (new String (ddat2, pos2, d2in - pos2));
         }
        // Posted after both sides have their first chunk and before the rest is appended.
        SwingUtilities.invokeLater (new FirstChunkShownTask (this));
        for (; pos1 < d1in; pos1 += chunkSize)
         {
          if (pos1 + chunkSize < d1in)
            jiftex1.append (new String (ddat1, pos1, chunkSize));
          else
            jiftex1.append (new String (ddat1, pos1, d1in - pos1));
         }
        int chunkSize2 = 65536;
        for (; pos2 < d2in; pos2 += chunkSize2)
         {
          if (pos2 + chunkSize2 < d2in)
            jiftex2.append (new String (ddat2, pos2, chunkSize2));
          else
            jiftex2.append (new String (ddat2, pos2, d2in - pos2));
         }
        // Both sides become editable whatever readOnly is.
        jiftex1.setEditable (true);
        jiftex2.setEditable (true);
        jtex1Pos = -1;
        jtex2Pos = -1;
       }
      else
       {
        int unusedFlag = 1;
       }
      SwingUtilities.invokeLater (new TextLoadedTask (this));
      // Width of '0' in the match font.
      tabcharwide = getFontMetrics (dalsalioMatchfont).charWidth ('0');
      // tog_Ready and spl_Ready record which views have been built. Split mode does not build the
      // together view.
      if (!split_View)
       {
        buildTogetherView ();
        tog_Ready = true;
        buildSplitView ();
        spl_Ready = true;
       }
      else
       {
        buildSplitView ();
        spl_Ready = true;
        tog_Ready = false;
       }
      if (!compare_Dirs && !readOnly)
       {
        String pattern = ReBu.grbGet ("sm_FileCompareFin");
        String blank = " ";
        String message;
        // With pipeOn the counts come from jiffer or differ, chosen by useDiffy. Otherwise they
        // come from xifferMetric. Metrics 2, 3 and 4 fill the pattern's arguments in that order.
        if (pipeOn)
         {
          if (!useDiffy)
            message = MessageFormat.format (pattern, new Integer (jiffer.getMetric (2)), new Integer (jiffer.getMetric (3)),
                                            new Integer (jiffer.getMetric (4)));
          else
            message = MessageFormat.format (pattern, new Integer (differ.getMetric (2)), new Integer (differ.getMetric (3)),
                                            new Integer (differ.getMetric (4)));
         }
        else if (!useDiffy)
          message = MessageFormat.format (pattern, new Integer (xifferMetric[2]), new Integer (xifferMetric[3]),
                                          new Integer (xifferMetric[4]));
        else
          message = MessageFormat.format (pattern, new Integer (xifferMetric[2]), new Integer (xifferMetric[3]),
                                          new Integer (xifferMetric[4]));
        SwingUtilities.invokeLater (new StatusMessageTask (message, this));
       }
      // Save and print follow func_Eval only when minor_Release is -1. Any other value enables
      // them.
      if (minor_Release == -1)
       {
        fileSave.setEnabled (func_Eval);
        filePrint.setEnabled (func_Eval);
       }
      else
       {
        fileSave.setEnabled (true);
        filePrint.setEnabled (true);
       }
      optsIgno.setEnabled (true);
      optsShow.setEnabled (true);
      optsBifo.setEnabled (true);
      optsEnco.setEnabled (true);
      bifoButton.setEnabled (true);
      ignoButton.setEnabled (true);
      showButton.setEnabled (true);
      if (!compare_Dirs)
       {
        fileMerge.setEnabled (allow_merges);
        fileSMerge.setEnabled (allow_merges);
        // With major_Release at -100, RCS save and the side saves follow func_Eval, and the
        // toolbar visibility is left unchanged.
        if (major_Release == -100)
         {
          fileSaveRCS.setEnabled (func_Eval);
          if (readOnly)
           {
            fileSave1AS.setEnabled (false);
            fileSave2AS.setEnabled (false);
           }
          else
           {
            if (split_View)
             {
              // Undo edits are tracked only for editable split views.
              jifDoc1.addUndoableEditListener (undoHandler);
              jifDoc2.addUndoableEditListener (undoHandler);
             }
            fileSave1AS.setEnabled (func_Eval);
            fileSave2AS.setEnabled (func_Eval);
           }
         }
        else
         {
          fileSaveRCS.setEnabled (true);
          if (readOnly)
           {
            // A read-only compare hides the toolbar. Otherwise it follows the viewCbar setting.
            guifcedb.setVisible (false);
            fileSave1AS.setEnabled (false);
            fileSave2AS.setEnabled (false);
           }
          else
           {
            if (split_View)
             {
              jifDoc1.addUndoableEditListener (undoHandler);
              jifDoc2.addUndoableEditListener (undoHandler);
             }
            guifcedb.setVisible (viewCbar.isSelected ());
            fileSave1AS.setEnabled (true);
            fileSave2AS.setEnabled (true);
           }
         }
       }
      else
       {
        guifcedb.setVisible (false);
        fileMerge.setEnabled (false);
        fileSMerge.setEnabled (false);
        fileSaveRCS.setEnabled (false);
        fileSave1AS.setEnabled (false);
        fileSave2AS.setEnabled (false);
       }
      // HTML save follows func_Eval only when key_Type is -2.
      if (key_Type == -2)
        fileSaveHTML.setEnabled (func_Eval);
      else
        fileSaveHTML.setEnabled (true);
      fileSaveMerg.setEnabled (false);
      editCopy.setEnabled (true);
      if (!compare_Dirs && split_View)
       {
        editCut.setEnabled (true);
        editPaste.setEnabled (true);
        editMark.setEnabled (true);
        editRep1.setEnabled (true);
        editRep2.setEnabled (true);
       }
      else
       {
        editCut.setEnabled (false);
        editPaste.setEnabled (false);
        editMark.setEnabled (false);
        editRep1.setEnabled (false);
        editRep2.setEnabled (false);
       }
      editFlip.setEnabled (false);
      editUndo.setEnabled (false);
      editRedo.setEnabled (false);
      // Runs before the meters are given their line counts and diff lists.
      clearScreen (false, resetView);
      guiftog_Scm.setLineCount (tog_lines);
      guif1st_Scm.setLineCount (fir_lines);
      guif2nd_Scm.setLineCount (sec_lines);
      guiftog_Scm.setDiffs (tog_Diffs);
      guiftog_Scm.setExtraDiffs (tod_Diffs);
      // The together meter gets the second side's diffs as its other diffs. Each side meter gets
      // the opposite side's list.
      guiftog_Scm.setOtherDiffs (sec_Diffs);
      guif1st_Scm.setDiffs (fir_Diffs);
      guif2nd_Scm.setDiffs (sec_Diffs);
      guif1st_Scm.setOtherDiffs (sec_Diffs);
      guif2nd_Scm.setOtherDiffs (fir_Diffs);
      guiffir_But.setForeground (dalsalioDeletColor);
      guiffir_But.setBackground (dalsalioDeletBackg);
      guifsec_But.setForeground (dalsalioInserColor);
      guifsec_But.setBackground (dalsalioInserBackg);
      // meters use background colors unless they match the normal background
      if (!dalsalioInserBackg.equals (dalsalioMatchBackg) && !dalsalioDeletBackg.equals (dalsalioMatchBackg))
       {
        guiftog_Scm.setForeground (dalsalioInserBackg);
        guiftog_Scm.setDeleteColor (dalsalioDeletBackg);
        guif1st_Scm.setForeground (dalsalioDeletBackg);
        guif2nd_Scm.setForeground (dalsalioInserBackg);
       }
      else
       {
        guiftog_Scm.setForeground (dalsalioInserColor);
        guiftog_Scm.setDeleteColor (dalsalioDeletColor);
        guif1st_Scm.setForeground (dalsalioDeletColor);
        guif2nd_Scm.setForeground (dalsalioInserColor);
       }
      // A change color equal to the match background is passed as null instead.
      if (dalsalioChangBackg.equals (dalsalioMatchBackg))
       {
        guiftog_Scm.setChangeColor (null);
        guif1st_Scm.setChangeColor (null);
        guif2nd_Scm.setChangeColor (null);
       }
      else
       {
        guiftog_Scm.setChangeColor (dalsalioChangBackg);
        guif1st_Scm.setChangeColor (dalsalioChangBackg);
        guif2nd_Scm.setChangeColor (dalsalioChangBackg);
       }
      guiftog_Scm.setBackground (dalsalioMatchBackg);
      guif1st_Scm.setBackground (dalsalioMatchBackg);
      guif2nd_Scm.setBackground (dalsalioMatchBackg);
      mrgList.setForeground (dalsalioMatchColor);
      mrgList.setBackground (dalsalioMatchBackg);
      // The caret and scroll steps are set for whichever view is showing: togpScroll_Bar for
      // together and guifScroll_Bar for split. sphoScroll_Bar is set in both.
      if (!split_View)
       {
        applyStyles ();
        StyleConstants.setForeground (matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground (inserStylt, dalsalioInserColor);
        StyleConstants.setForeground (deletStylt, dalsalioDeletColor);
        jiftext.getCaret ().setVisible (true);
        viewVert.setEnabled (true);
        viewHori.setEnabled (true);
        viewToge.setEnabled (false);
        FontMetrics fontMetrics = getFontMetrics (dalsalioMatchfont);
        togpScroll_Bar.setUnitIncrement (fontMetrics.getHeight ());
        // Scrolling steps one line height vertically and one 'X' width horizontally.
        sphoScroll_Bar.setUnitIncrement (fontMetrics.charWidth ('X'));
       }
      else
       {
        applyStyles ();
        StyleConstants.setForeground (matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground (inserStylt, dalsalioInserColor);
        StyleConstants.setForeground (deletStylt, dalsalioDeletColor);
        // The menu item for the current orientation is disabled, so only the other one can be
        // chosen.
        if (!split_Vert)
         {
          viewVert.setEnabled (true);
          viewHori.setEnabled (false);
         }
        else
         {
          viewVert.setEnabled (false);
          viewHori.setEnabled (true);
         }
        viewToge.setEnabled (true);
        FontMetrics fontMetrics = getFontMetrics (dalsalioMatchfont);
        guifScroll_Bar.setUnitIncrement (fontMetrics.getHeight ());
        sphoScroll_Bar.setUnitIncrement (fontMetrics.charWidth ('X'));
       }
      vertButton.setEnabled (true);
      horiButton.setEnabled (true);
      togeButton.setEnabled (true);
      printButton.setEnabled (true);
      if (!compare_Dirs)
       {
        smrgButton.setEnabled (allow_merges);
        mergButton.setEnabled (allow_merges);
        copyButton.setEnabled (true);
        findButton.setEnabled (true);
        nexdButton.setEnabled (true);
        predButton.setEnabled (true);
       }
      if (!compare_Dirs && split_View)
       {
        markButton.setEnabled (true);
        pasteButton.setEnabled (true);
        rep1Button.setEnabled (true);
        rep2Button.setEnabled (true);
        if (readOnly)
         {
          refrButton.setEnabled (false);
          viewRelo.setEnabled (false);
          sav1Button.setEnabled (false);
          sav2Button.setEnabled (false);
         }
        else
         {
          refrButton.setEnabled (true);
          viewRelo.setEnabled (true);
          sav1Button.setEnabled (true);
          sav2Button.setEnabled (true);
         }
       }
      else
       {
        markButton.setEnabled (false);
        pasteButton.setEnabled (false);
        rep1Button.setEnabled (false);
        rep2Button.setEnabled (false);
        sav1Button.setEnabled (false);
        sav2Button.setEnabled (false);
       }
      opupButton.setEnabled (false);
      viewGoUp.setEnabled (false);
      mrgList.setEnabled (true);
      toolNdif.setEnabled (true);
      toolPdif.setEnabled (true);
      toolFind.setEnabled (true);
      toolNext.setEnabled (true);
      // "<...>" sits at index 0, so difference #n lands at index n.
      mrgList.removeAllItems ();
      mrgList.addItem ("<...>");
      // each difference takes four entries in the diff vectors
      int diffCount = fir_Diffs.size () / 4;
      // The together view counts from tog_Diffs instead.
      if (!split_View)
        diffCount = tog_Diffs.size () / 4;
      for (int diffNum = 0; diffNum < diffCount; diffNum++)
        mrgList.addItem (new StringBuffer ("#").append (diffNum + 1).toString ());
      // If more than one auto flag is set, each action runs in turn (diff, then HTML, then RCS),
      // each followed by closeAfterAutoSave.
      if (auto_Diff)
       {
        save_Action ();
        closeAfterAutoSave ();
       }
      if (auto_Html)
       {
        SavHTML_Action ();
        closeAfterAutoSave ();
       }
      if (auto_RCS)
       {
        SavRCS_Action ();
        closeAfterAutoSave ();
       }
      // Predefined cursor 0 is Cursor.DEFAULT_CURSOR.
      pcom.setCursor (Cursor.getPredefinedCursor (0));
      boolean readOnlyCopy = readOnly;
      rats = 1;
      // The done task receives readOnly as it was at the end of this call.
      SwingUtilities.invokeLater (new CompareDoneTask (readOnlyCopy, this));
    }

  /**
   * Rebuilds the recent directory menu from scratch. Each first directory becomes a submenu
   * holding one item for its paired second directory.
   */
  public final void buildRecentDirMenus ()
    {
      // recent2ndDirsVec must hold at least as many entries as recent1stDirsVec, or elementAt
      // throws ArrayIndexOutOfBoundsException.
      int size = recent1stDirsVec.size ();
      RecentDirectories.removeAll ();
      for (int i = 1; i <= size; i++)
       {
        String firstDir = (String) recent1stDirsVec.elementAt (i - 1);
        JMenu menu = new JMenu ();
        menu.setText (new StringBuffer (String.valueOf (ReBu.grbGet ("mi_1stit.text"))).append (firstDir).toString ());
        RecentDirectories.add (menu);
        String secondDir = (String) recent2ndDirsVec.elementAt (i - 1);
        JMenuItem item = new JMenuItem ();
        // The listener receives the first directory as the action command. The second directory
        // appears only in the item text.
        item.setActionCommand (firstDir);
        item.setText (new StringBuffer (String.valueOf (ReBu.grbGet ("mi_2ndit.text"))).append (secondDir).toString ());
        menu.add (item);
        item.addActionListener (SecDListener);
       }
    }

  /**
   * Same layout as the directory menu, but rfm1 and rfm2 are reallocated to the list size and keep
   * references to every menu and item built.
   */
  public final void buildRecentFileMenus ()
    {
      // recent2ndFilesVec must be at least as long as recent1stFilesVec.
      int size = recent1stFilesVec.size ();
      RecentFiles.removeAll ();
      rfm1 = new JMenu[size];
      rfm2 = new JMenuItem[size];
      for (int i = 1; i <= size; i++)
       {
        String firstFile = (String) recent1stFilesVec.elementAt (i - 1);
        rfm1[i - 1] = new JMenu ();
        rfm1[i - 1].setText (new StringBuffer (String.valueOf (ReBu.grbGet ("mi_1stit.text"))).append (firstFile).toString ());
        RecentFiles.add (rfm1[i - 1]);
        String secondFile = (String) recent2ndFilesVec.elementAt (i - 1);
        rfm2[i - 1] = new JMenuItem ();
        rfm2[i - 1].setActionCommand (firstFile);
        rfm2[i - 1].setText (new StringBuffer (String.valueOf (ReBu.grbGet ("mi_2ndit.text"))).append (secondFile).toString ());
        rfm1[i - 1].add (rfm2[i - 1]);
        rfm2[i - 1].addActionListener (SecFListener);
       }
    }

 /**
  * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers need
  * no catch. Only the message is carried over, not the cause.
  */
 public static Class loadClass(String className)
    {
      try
      {
        return Class.forName(className);

      } catch (ClassNotFoundException ex)
      {
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }

 }
