package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

public class DalsalioComp extends javax.swing.JSplitPane {

  // DalsalioComp shows a file compare either combined in one
  // display (toggle view) or as two displays side by side
  // (split view), with diff marks beside the scroll bars,
  // and an optional merge pane with merge block buttons.

  // ----------------------------------------------------

  public Container gcon;
  public JTextArea jiftext;
  public JTextArea jiftex1;
  public JTextArea jiftex2;

  // flags telling which text area has the focus,
  // used by the Edit menu actions:

  public boolean jtex1_hasFocus = false;
  public boolean jtex2_hasFocus = false;
  public boolean mgext_hasFocus = false;
  public boolean mtext_hasFocus = false;

  // merge split pane
  public JSplitPane mrgsp = null;
  public JTextField jifStatus;
  public JPanel guiffrak, guifrrak;
  public JComboBox mrgList;
  public JPanel guifmrak;
  public JButton guif1st_But, guifMid_But, guif2nd_But;
  public JMenuBar guiffbar;
  public JPanel guiftbar, guifobar;
  public JScrollBar guifScroll_Bar = null;
  public JGuifMeter guiftog_Scm = null, guif1st_Scm = null, guif2nd_Scm = null;
  public JScrollBar togpScroll_Bar = null, // toggle view scroll bar
    sphoScroll_Bar = null;
  public Frame afr;

  public String fir_pathName = null, // file
    sec_pathName = null; // names

  public String fir_CompareDir = null, // compared directory
    sec_CompareDir = null; // names

  public int tabsat = 8; // tab stops

  public boolean show_Lino = true; // show line-number prefix
  public boolean show_Idif = true;

  public Font //
  dalsalioMatchfont, // text items font
    dalsalioInserfont, dalsalioDeletfont;

  public Color //
  dalsalioMatchColor, // normal text item color
    dalsalioInserColor, // inserted text color and
    dalsalioDeletColor; // deleted text color

  // text of the combined view, jSize chars long
  public StringBuffer jifbuf;
  public char[] pdata;
  public Document jifDocm, jifDoc1;

  public boolean compare_Dirs = false;

  public boolean split_View = true, // show 1st and 2nd panes
    split_Vert = true; // show left and right panes

  /**
   * Line-number prefix width: split panes use dKey characters, while toggle view and print text
   * use dKey*2.
   */
  public int jSize, dKey;

  // set once the first file has been edited
  public boolean fir_Is_Dirty = false;

  // merge block positions:
  public Vector merge_Blocks = new Vector(10, 100);
  /**
   * Index of the merge block last shown. Pdif_Action always sets it to the current diff index.
   */
  public int merge_Block_Index = 0;

  // Diff tables: four entries per diff, the first the Position
  // of its start, the second its line number, the fourth the
  // Position of its end.
  public Vector tog_Diffs = new Vector(10, 100);
  /**
   * -1 means no diff has been visited yet. Stepping back from it wraps to the last diff.
   */
  public int tog_Diffs_Index = -1;
  public int tog_lines = 0;
  public Vector fir_Diffs = new Vector(10, 100);
  public int fir_Diffs_Index = -1;
  public int fir_lines = 0;
  public Vector sec_Diffs = new Vector(10, 100);
  public char EOLC = '\n'; // end-of-line char of the text

  public boolean mergeDone = false;
  public int mergesToDo = 0;

  // name of the action in progress
  public String curr_Act = "init";

  public JMenuItem editRedo;
  public UndoManager undo;


  // ----------------------------------------------------
  /**
   * Moves to the previous diff (wrapping to the last one) and
   * spots it; with doMerge, also updates the merge pane.
   */
  public final void Pdif_Action(boolean doMerge) {

    int extraLins = 3;
    Position difPos;
    String tagtext = null;
    Color spotColor = null;
    FontMetrics spfm = null;
    SpotTogglePaneTask sti;
    SpotLeftPaneTask sla;
    SpotRightPaneTask sra;

    if (!split_View) {
      // Toggle View ----------------------
      if (tog_Diffs.size() > 0) {
        int
          ifm = togpScroll_Bar.getUnitIncrement(), // scroll-jump
          offset;

        // step back one diff, wrapping to the last one
        if (--tog_Diffs_Index < 0)
          tog_Diffs_Index = tog_Diffs.size() / 4 - 1;
        // get a diff position
        difPos = (Position)tog_Diffs.elementAt(tog_Diffs_Index * 4);
        offset = difPos.getOffset();
        // The stored line number is used only if getLineOfOffset fails. Otherwise the line is
        // taken from the Position's current offset, which follows edits made since the compare.
        int accountEof = (Integer)tog_Diffs.elementAt(
            tog_Diffs_Index * 4 + 1);

        try {
          accountEof = jiftext.getLineOfOffset(offset);
        } catch (BadLocationException e) {
        }

        // Scrolls so the diff shows extraLins lines below the top. For example, line 20 with a
        // 16-pixel unit increment sets the value to 272.
        togpScroll_Bar.setValue((accountEof - extraLins) * ifm);
        // read the diff tag
        try {
          // In toggle view the diff tag follows the dKey*2-character prefix. ">" marks inserted
          // text and anything else is painted as deleted.
          tagtext = jiftext.getText(offset + dKey * 2, 1);
        } catch (BadLocationException e) {
        }

        spfm = getFontMetrics(dalsalioInserfont);
        if (tagtext.startsWith(">")) spotColor = dalsalioInserColor;
        else spotColor = dalsalioDeletColor;
        sti = new SpotTogglePaneTask(offset, //
            spotColor, spfm, this);
        SwingUtilities.invokeLater(sti);
      }

    } else {
      // Split View ----------------------
      if (fir_Diffs.size() > 0) {
        int ifm = guifScroll_Bar.getUnitIncrement(), // scroll-jump
        offset;

        // step back one diff, wrapping to the last one
        if (--fir_Diffs_Index < 0)
          fir_Diffs_Index = fir_Diffs.size() / 4 - 1;
        // get a diff position
        difPos = (Position)fir_Diffs.elementAt(fir_Diffs_Index * 4);
        offset = difPos.getOffset();
        int accountEof = (Integer)fir_Diffs.elementAt(
            fir_Diffs_Index * 4 + 1);

        try {
          accountEof = jiftex1.getLineOfOffset(offset);
        } catch (BadLocationException e) {
        }

        guifScroll_Bar.setValue((accountEof - extraLins) * ifm);

        try {
          tagtext = jiftex1.getText(offset, 1);
        } catch (BadLocationException e) {
        }
        spfm = getFontMetrics(dalsalioDeletfont);

        if (tagtext.startsWith("<")) spotColor = dalsalioDeletColor;
        else spotColor = dalsalioInserColor;

        sla = new SpotLeftPaneTask(offset, spotColor, spfm, this);
        SwingUtilities.invokeLater(sla);

        // same for the 2nd pane
        difPos = (Position)sec_Diffs.elementAt(fir_Diffs_Index * 4);
        int eoffset = difPos.getOffset();
        try {
          tagtext = jiftex2.getText(eoffset, 1);
        } catch (BadLocationException e) {
        }

        spfm = getFontMetrics(dalsalioInserfont);
        if (tagtext.startsWith(">")) spotColor = dalsalioInserColor;
        else spotColor = dalsalioDeletColor;

        sra = new SpotRightPaneTask(eoffset, spotColor, spfm, this);
        SwingUtilities.invokeLater(sra);
      }

    }

    // update the Block List unless it started this action
    if (!curr_Act.equals("CBlist")) {

      int comboBoxIndex = 0;

      if (!split_View)
        comboBoxIndex = tog_Diffs_Index + 1;
      else
        comboBoxIndex = fir_Diffs_Index + 1;

      // The selection below fires the combo box's action event, so its command is set first. That
      // way the listener can tell the change came from here.
      mrgList.setActionCommand("Pdif");
      // Clamps the index to the last item when the list has fewer entries than the diff index + 1.
      while (comboBoxIndex >= mrgList.getItemCount())
        --comboBoxIndex;

      mrgList.setSelectedIndex(comboBoxIndex);

    }

    if (doMerge) {

      if (mrgsp.isVisible()) {

        int screenIndex = 0;

        Position screenPosition = null;

        if (!split_View)
          screenIndex = tog_Diffs_Index;
        else
          screenIndex = fir_Diffs_Index;

        if (merge_Blocks.size() > 0 && merge_Blocks.size() > screenIndex) {
          // get the merge block position
          screenPosition = (Position)merge_Blocks.elementAt(screenIndex);
          int offset = screenPosition.getOffset();

          FontMetrics mvefm = getFontMetrics(dalsalioMatchfont);
          // height in pixels of the text font
          int txtfonth = mvefm.getHeight();
          int jamth = mrgsp.getHeight(), //
          linesAvailable = jamth / txtfonth;

          // Keeps extraLins lines plus one spare free. For example, a 400-pixel pane with a
          // 16-pixel font gives 25 lines, leaving 21.
          linesAvailable = linesAvailable - extraLins - 1;

          if (linesAvailable < 0)
            linesAvailable = 0;
          int sfrom = offset;

          // move the offset down by the lines that fit in the pane
          String anextc = null;
          int _line = linesAvailable;
          // Moves offset forward past linesAvailable newlines. If the document ends first, getText
          // fails and offset falls back to the block start.
          while (_line > 0) {
            try {
              anextc = jifDocm.getText(offset, 1);
            } catch (Exception e1) {
              offset = sfrom;
              break;
            }
            if (anextc.startsWith("\n"))
              --_line;
            ++offset;
          }

          String aLChar = null;
          boolean gaflag = false;
          try {
            aLChar = jifDocm.getText(sfrom, 1);
            // A block starting with a diff tag is still unmerged, so all three choice buttons
            // apply. Otherwise the block is already resolved and the middle button becomes Undo.
            if (aLChar.startsWith(">") || //
                aLChar.startsWith("<"))
              gaflag = true;
          } catch (BadLocationException e) {
          }

          int bfrom = sfrom;

          Font gnbudFont = new Font("Monospaced", Font.BOLD, 12);

          if (!gaflag) {
            // Before the merge is done, the side buttons are disabled and lose any highlight
            // background. Afterwards they are left as they are.
            if (!mergeDone) {
              guif1st_But.setEnabled(false);
              guifMid_But.setEnabled(true);
              guif2nd_But.setEnabled(false);
              guifMid_But.setText(ReBu.grbGet("bd_UndBut"));
              guifMid_But.setToolTipText(ReBu.grbGet("bd_UndTip"));
              guifMid_But.setFont(gnbudFont);
              guifMid_But.setMnemonic('u');
              guifMid_But.setActionCommand("UndB");
              // reset the side buttons to the default background
              JButton gobut = new JButton();
              guif1st_But.setBackground(gobut.getBackground());
              guif2nd_But.setBackground(gobut.getBackground());
              merge_Block_Index = screenIndex;
            } else {
              guifMid_But.setEnabled(true);
              guifMid_But.setText(ReBu.grbGet("bd_UndBut"));
              guifMid_But.setToolTipText(ReBu.grbGet("bd_UndTip"));
              guifMid_But.setFont(gnbudFont);
              guifMid_But.setMnemonic('u');
              guifMid_But.setActionCommand("UndB");
              merge_Block_Index = screenIndex;
            }
            String stFormat = ReBu.grbGet("sm_MergeVu");
            Object[] args = {new Integer(screenIndex + 1)};
            jifStatus.setText(MessageFormat.format(stFormat, args));
            // update Status Text
            jifStatus.paintImmediately(0, 0, jifStatus.getWidth(), //
                jifStatus.getHeight());
          } else {
            guif1st_But.setEnabled(true);
            guifMid_But.setEnabled(true);
            guif2nd_But.setEnabled(true);
            guifMid_But.setText(ReBu.grbGet("bd_MidBut"));
            guifMid_But.setToolTipText(ReBu.grbGet("bd_MidTip"));
            guifMid_But.setFont(gnbudFont);
            guifMid_But.setMnemonic('b');
            guifMid_But.setActionCommand("MidB");
            guif1st_But.setForeground(dalsalioDeletColor);
            guifMid_But.setForeground(dalsalioMatchColor);
            guif2nd_But.setForeground(dalsalioInserColor);
            merge_Block_Index = screenIndex;
            String stFormat = ReBu.grbGet("sm_MergeAt");
            Object[] args = {new Integer(merge_Block_Index + 1), //
                new Integer(merge_Blocks.size()), //
                new Integer(mergesToDo)};
            jifStatus.setText(MessageFormat.format(stFormat, args));
            // update Status Text
            jifStatus.paintImmediately(0, 0, jifStatus.getWidth(), //
                jifStatus.getHeight());
          }
          MergeScrollResetTask msr = new MergeScrollResetTask(offset,
              aLChar.startsWith(">") ? dalsalioInserColor : dalsalioDeletColor,
              bfrom, getFontMetrics(dalsalioInserfont), this);
          SwingUtilities.invokeLater(msr);
        }
      }
    }
  }

  // ----------------------------------------------------
  public final void Print_Action() {

    // Paints every part synchronously so the screen is current before the print text is built.
    RePaint_Immed();

    jifStatus.setText(ReBu.grbGet("sm_Printing"));
    jifStatus.paintImmediately(0, 0, jifStatus.getWidth(), //
        jifStatus.getHeight());

    // Each tab grows to as many spaces as reach the next stop, so the output needs more room than
    // jSize.
    pdata = new char[jSize * 4];

    int lineOfst = 0, // offset of the current line start
    dunPtr = 0, // data output pointer
    currtpt; // current column
    char currc;
    // expand tabs to spaces:
    for (int idx = 0; idx < jSize; idx++) {
      currc = jifbuf.charAt(idx);
      // A '\r' also starts a new line. When '\r' is the text's line end it is written as '\n', so
      // a "\r\n" pair gives '\r' followed by '\n'.
      if (currc == '\r') {
        lineOfst = dunPtr + 1;
        if (EOLC == '\r')
          currc = '\n';
      }

      if (currc == '\n')
        lineOfst = dunPtr + 1;

      if (currc == '\t') {
        // column after the line-number prefix, counted from 0
        currtpt = dunPtr - lineOfst - dKey * 2 - 1;
        // next tab stop
        int tKount = (currtpt + tabsat) / tabsat * tabsat;

        while (currtpt < tKount) {
          pdata[dunPtr] = ' ';
          currtpt = currtpt + 1;
          dunPtr = dunPtr + 1;
        }
      } else {
        pdata[dunPtr] = currc;
        dunPtr = dunPtr + 1;
      }
    }
    int bCount = dunPtr;

    TextArea pta = new TextArea();
    pta.setText(new String(pdata, 0, bCount));

    String paParams1, paParams2;

    DateFormat dateFormat = //
    new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    NumberFormat numFormatO = //
    new DecimalFormat("###,###,##0");

    String paex = "                             ";

    File _filePointer;
    String _fileName;

    if (compare_Dirs) {
      _filePointer = new File(fir_CompareDir);
      paParams1 = "[1st dir]" + " " + dateFormat.format(
          new Date(_filePointer.lastModified()));
      paParams1 = paParams1 + " " + fir_CompareDir;
    } else {
      _filePointer = new File(fir_pathName);
      _fileName = numFormatO.format(_filePointer.length());
      // Right-aligns the formatted size in a 12-character field. For example, "1,234" has 5
      // characters and gets 7 spaces before it.
      paParams1 = "[1st file]" + paex.substring(_fileName.length(), 12);
      paParams1 = paParams1 + _fileName;
      paParams1 = paParams1 + " " + dateFormat.format(
          new Date(_filePointer.lastModified()));
      paParams1 = paParams1 + " " + fir_pathName;
    }

    if (compare_Dirs) {
      _filePointer = new File(sec_CompareDir);
      paParams2 = "[2nd dir]" + " " + dateFormat.format(
          new Date(_filePointer.lastModified()));
      paParams2 = paParams2 + " " + sec_CompareDir;
    } else {
      _filePointer = new File(sec_pathName);
      _fileName = numFormatO.format(_filePointer.length());
      paParams2 = "[2nd file]" + paex.substring(_fileName.length(), 12);
      paParams2 = paParams2 + _fileName;
      paParams2 = paParams2 + " " + dateFormat.format(
          new Date(_filePointer.lastModified()));
      paParams2 = paParams2 + " " + sec_pathName;
    }

    FontMetrics mpfm = getFontMetrics(dalsalioMatchfont);
    // Average width of one digit in the text font, passed to the print job along with the prefix
    // width dKey * 2.
    int numMaxWidth = mpfm.stringWidth("0123456789") / 10;

    // Print the text here
    PrintJobThread ptj = new PrintJobThread( //
        afr, //
        pta,
        dKey * 2,
        paParams1, paParams2, dalsalioMatchfont.getSize(), //
        numMaxWidth,
        dalsalioMatchfont.isBold(),
        dalsalioMatchfont.isItalic(), dalsalioInserfont.isBold(),
        dalsalioInserfont.isItalic());
    // Printing runs on its own thread, so this method returns at once. The status only says the
    // job is queued.
    ptj.start();

    jifStatus.setText(ReBu.grbGet("sm_Queued"));

  }

  public final void RePaint_Immed() {
    paintImmediately(0, 0, getWidth(), getHeight());
    guiffrak.paintImmediately(0, 0, guiffrak.getWidth(), guiffrak.getHeight());
    guifrrak.paintImmediately(0, 0, guifrrak.getWidth(), guifrrak.getHeight());
    guifmrak.paintImmediately(0, 0, guifmrak.getWidth(), guifmrak.getHeight());
    guiftbar.paintImmediately(0, 0, guiftbar.getWidth(), guiftbar.getHeight());
    guifobar.paintImmediately(0, 0, guifobar.getWidth(), guifobar.getHeight());
    guiffbar.paintImmediately(0, 0, guiffbar.getWidth(), guiffbar.getHeight());
    sphoScroll_Bar.paintImmediately(0, 0, sphoScroll_Bar.getWidth(), //
        sphoScroll_Bar.getHeight());
    // update Status Text
    jifStatus.paintImmediately(0, 0, jifStatus.getWidth(), //
        jifStatus.getHeight());
    if (mrgsp.isVisible())
      mrgsp.paintImmediately(0, 0, mrgsp.getWidth(), //
          mrgsp.getHeight());
    // paint the active scroll bars and diff marks
    if (!split_View) {
      togpScroll_Bar.paintImmediately(0, 0, togpScroll_Bar.getWidth(), //
          togpScroll_Bar.getHeight());
      guiftog_Scm.paintImmediately(0, 0, guiftog_Scm.getWidth(), //
          guiftog_Scm.getHeight());
    } else {
      guifScroll_Bar.paintImmediately(0, 0, guifScroll_Bar.getWidth(), //
          guifScroll_Bar.getHeight());
      guif1st_Scm.paintImmediately(0, 0, guif1st_Scm.getWidth(), //
          guif1st_Scm.getHeight());
      guif2nd_Scm.paintImmediately(0, 0, guif2nd_Scm.getWidth(), //
          guif2nd_Scm.getHeight());
    }
  }

  // ----------------------------------------------------
  /**
   * Redoes the last undone edit, if a text area that allows
   * editing has the focus.
   */
  public final void Redo_Action() {

    // Redo works only on the merge texts while the merge pane is shown, or on the two panes in
    // split view. In toggle view without a merge pane nothing happens.
    if (mrgsp.isVisible()) {
      if (mgext_hasFocus || mtext_hasFocus) {

      try {
        undo.redo();
      } catch (CannotRedoException cre) {
        System.out.println("Unable to redo: " + cre);
      }

      // The menus are refreshed even when redo failed, so their state matches the UndoManager.
      updateRedoMenu();
      refreshUndoState();

      }
    } else if (split_View) {
      if (jtex1_hasFocus || jtex2_hasFocus) {

      try {
        undo.redo();
      } catch (CannotRedoException cre) {
        System.out.println("Unable to redo: " + cre);
      }

      updateRedoMenu();
      refreshUndoState();

      }
    }

  }

  public final void updateRedoMenu() {

    if (undo.canRedo()) {
      editRedo.setEnabled(true);
      // The item is labelled with the edit that redo would repeat.
      editRedo.setText(undo.getRedoPresentationName());
    } else {
      editRedo.setEnabled(false);
      editRedo.setText("Redo");
    }

  }

  // ----------------------------------------------------
  /**
   * Do a fresh Re-Compare View of file differences.
   */
  public final void Refr_Action() {

    // Views are rebuilt only once something has been compared, that is, when a line count is
    // non-zero.
    reWrapBars();

    if (tog_lines != 0 || //
        fir_lines != 0) {

      if (!split_View) {
        Toge_Action();
      } else {
        if (!split_Vert)
          Hori_Action();
        else
          Vert_Action();
      }
    }

    // Lays out the container again after the view has changed.
    gcon.invalidate();
    gcon.validate();
  }

  // ----------------------------------------------------
  // replace the current diff in the first pane by the
  // matching text of the second pane
  public final void Rep1_Action() {

    // Works only in split view with no merge pane and a current diff. An index of -1 means no diff
    // has been visited yet.
    if (mrgsp.isVisible())
      return;

    if (!split_View)
      return;

    if (fir_Diffs_Index < 0)
      return;

    Position difPos;

    difPos = (Position)fir_Diffs.elementAt(fir_Diffs_Index * 4);
    int difPed = difPos.getOffset(); // start of the diff in first

    difPos = (Position)fir_Diffs.elementAt(fir_Diffs_Index * 4 + 3);
    int _line = difPos.getOffset(); // end of the diff in first

    difPos = (Position)sec_Diffs.elementAt(fir_Diffs_Index * 4);
    int boln = difPos.getOffset(); // start of the diff in second

    difPos = (Position)sec_Diffs.elementAt(fir_Diffs_Index * 4 + 3);
    int bfol = difPos.getOffset(); // end of the diff in second

    // width of the line-number prefix
    int prefixLen = 0;
    if (show_Lino)
      prefixLen = dKey;

    String chktext1 = null, //
    chktext2 = null;

    try {
      chktext1 = jiftex1.getText(difPed, 6);
      jiftex1.getText(_line, 6);
      chktext2 = jiftex2.getText(boln, 6);
      jiftex2.getText(bfol, 6);
    } catch (BadLocationException e) {
    }

    // no prefix where the text starts with the "|" tag
    int facl = prefixLen;
    // A diff Position points past the line-number prefix. Text starting with "|" has no prefix, so
    // nothing is stepped back.
    if (chktext1.startsWith("|"))
      facl = 0;
    int sixpl = prefixLen;
    if (chktext2.startsWith("|"))
      sixpl = 0;

    int fnsp = difPed - facl;
    int bCol = boln - sixpl;

    // select text
    jiftex1.setSelectionStart(fnsp);
    // The end Position is included, so the selection ends one character past it.
    jiftex1.setSelectionEnd(_line + 1);

    Cut_Action();

    // select text
    jiftex2.setSelectionStart(bCol);
    jiftex2.setSelectionEnd(bfol + 1);

    Copy_Action();

    jiftex1.setCaretPosition(fnsp);
    jiftex1.paste();

    fir_Is_Dirty = true;

    // point the diff entry at the pasted text
    fir_Diffs.removeElementAt(fir_Diffs_Index * 4);
    Position pos = null;
    // The pasted text carries the second pane's prefix, so the diff start lies sixpl characters
    // past the paste point.
    int ptoffset = fnsp + sixpl;
    try {
      pos = jifDoc1.createPosition(ptoffset);
    } catch (Exception bl) {
    }
    fir_Diffs.insertElementAt(pos, fir_Diffs_Index * 4);

    fir_Diffs.removeElementAt(fir_Diffs_Index * 4 + 3);
    pos = null;
    try {
      // The end keeps the length the block had in the second pane. For example, with bCol 100,
      // sixpl 6 and bfol 150, the end is 44 past the start.
      pos = jifDoc1.createPosition(ptoffset + //
          (bfol - bCol - sixpl));
    } catch (Exception bl) {
    }
    fir_Diffs.insertElementAt(pos, fir_Diffs_Index * 4 + 3);

    // Collapses the second pane's selection at the copied block's start.
    jiftex2.setSelectionStart(bCol);
    jiftex2.setSelectionEnd(bCol);

    if (show_Idif)
      refreshInnerDiffs(true);

    String cgtext = null;

    try {
      cgtext = jiftex1.getText(ptoffset, 1);
    } catch (BadLocationException e1) {
    }

    Color paintColor = null;
    FontMetrics sufm;

    sufm = getFontMetrics(dalsalioInserfont);
    if (cgtext.startsWith(">"))
      paintColor = dalsalioInserColor;
    else
      paintColor = dalsalioDeletColor;
    FirstPaneSpotTask spt = null;
    spt = new FirstPaneSpotTask(paintColor, ptoffset, sufm, this);

    SwingUtilities.invokeLater(spt);

  }

}
