/*
 * Runs merging on state held in a DalsalioComp: merge2Way and merge3Way load mrgtext, record a
 * Position in merge_Blocks at each block's first line, build the pulldown and queue later GUI work
 * with SwingUtilities.invokeLater. A block is decided by rewriting the column-0 marker of each of
 * its lines in jifDocm: applyBlock and undoMerge pick the new marker from the two WasSelected
 * flags, and redoMerge restores the undecided one. merge3Way also reads up to three Jiffy runs
 * through pipes and parses their records into smerge_Blocks, which must pair one to one with
 * merge_Blocks before it calls applyBlock. The block methods share merge_Block_Index, mergesToDo
 * and the pulldown layout.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;

/**
 * Drives merging on the state of a DalsalioComp. Each merge line starts with a marker: '<' and '>'
 * are undecided lines that go with the 1st and 2nd button, '{', '-', '}' and '+' are decided ones,
 * and a leading ' ' ends a block. merge_Blocks holds a document Position at each block's first
 * line. Pulldown item i+1 names block i, with '#' while undecided and '~' once decided.
 */
public class DalsalioMerge {

    /**
     * Shared component whose fields carry all merge state; every method here reads and mutates it,
     * and the queued tasks receive this object, except ProgressHideTask, which receives the
     * component directly.
     */
    public DalsalioComp dalsalioComp;


    /**
     * Stores the component without checking it; a null argument only shows up as a
     * NullPointerException in the first method that dereferences dalsalioComp.
     */
    public DalsalioMerge(DalsalioComp gc) {
        this.dalsalioComp = gc;
    }   // end structor

    /**
     * Re-open the current merge block so it can be decided again.
     */
    public final void redoMerge() {

        // Returns the block at merge_Block_Index to the undecided state: its decided markers turn
        // back into '<' and '>', mergesToDo grows by one, its pulldown label gets '#' again and
        // the three choice buttons are restored. Scrolling to the block is left to the two tasks
        // queued at the end.
        String ochar = null;
        int nochar = 0;
        int nexFonOff = 0;
        int nexFonOff2 = 0;
        // Stays -1 when merge_Blocks is empty, and the walk below then never runs because its loop
        // needs qdx above -1.
        int fionent = -1;

        if (dalsalioComp.merge_Blocks.size() > 0) {
            // A Position, unlike a stored int, follows earlier inserts and removals, so this
            // offset is still the start of the block's first line after other blocks have been
            // rewritten.
            fionent = ((Position) dalsalioComp.merge_Blocks.elementAt(dalsalioComp.merge_Block_Index)).getOffset();
        }

        // Counterpart of the decrement in applyBlock and undoMerge; the status text below reports
        // this count as the blocks left to decide.
        dalsalioComp.mergesToDo++;
        // Walks the block one line at a time: each pass reads the character at a line start and
        // rewrites it if it is a decided marker, and the inner do-while moves qdx onto the line's
        // newline so the loop's qdx++ lands on the next line start. The walk stops at a line
        // starting with ' ', which ends a block, or when getText fails past the end of the
        // document.
        for (int qdx = fionent; qdx > -1; qdx++) {
            try {
                ochar = dalsalioComp.jifDocm.getText(qdx, 1);
            } catch (Exception e) {
                break;
            }
            // The merge text built by merge2Way and merge3Way ends with a padding line that starts
            // with ' ', so a block at the very end still has a line that stops this walk.
            if (ochar.startsWith(" ")) {
                break;
            }
            // Each decided marker maps back to the one it was made from: applyBlock and undoMerge
            // only make '{' and '-' out of '<', and '}' and '+' out of '>'. The undecided marker
            // also gets back the delete or insert style of its side.
            if (ochar.startsWith("{") || ochar.startsWith("-")) {
                try {
                    // The new marker is inserted after the old one and the old one then removed,
                    // so the new one ends up at qdx, no text is ever inserted at the offset a
                    // block Position points to, and the line keeps its length.
                    dalsalioComp.jifDocm.insertString(qdx+1, "<", dalsalioComp.deletStylt);
                    dalsalioComp.jifDocm.remove(qdx, 1);
                } catch (Exception e) {
                    break;
                }
            }
            if (ochar.startsWith("}") || ochar.startsWith("+")) {
                try {
                    dalsalioComp.jifDocm.insertString(qdx+1, ">", dalsalioComp.inserStylt);
                    dalsalioComp.jifDocm.remove(qdx, 1);
                } catch (Exception e) {
                    break;
                }
            }
            // Advances to the newline closing the current line; if getText fails first, only this
            // inner loop is left, and the next outer read one character further fails as well,
            // which ends the walk.
            do {
                if (qdx <= -1) {
                    break;
                }
                qdx++;
                try {
                    ochar = dalsalioComp.jifDocm.getText(qdx, 1);
                } catch (Exception e) {
                    break;
                }
            }
            while (!ochar.startsWith("\n"));
        }
        // Repaints the merge pane right away so the restored markers are visible before the tasks
        // queued below run.
        dalsalioComp.mrgsp.paintImmediately(0, 0, dalsalioComp.mrgsp.getWidth(), dalsalioComp.mrgsp.getHeight());

        // Pulldown item 0 is the <...> placeholder, so block i sits at item i+1; the old label
        // there is removed and a '#' label inserted at the same index. With merge_Block_Index 2,
        // item 3 is replaced by #3.
        nexFonOff = dalsalioComp.merge_Block_Index;
        nexFonOff2 = dalsalioComp.merge_Block_Index + 1;
        dalsalioComp.mrgList.removeItemAt(nexFonOff2);
        dalsalioComp.merge_Block_Index = nexFonOff;
        nexFonOff = dalsalioComp.merge_Block_Index + 1;
        nochar = nexFonOff;
        ochar = "#".concat(String.valueOf(nochar));
        dalsalioComp.mrgList.insertItemAt(ochar, nexFonOff);

        // Marks the merge as unfinished again and sets merge_Is_Dirty, a static field, so the flag
        // is shared by every DalsalioComp.
        dalsalioComp.mergeDone = false;
        DalsalioComp.merge_Is_Dirty = true;

        // Set buttons to pop back to activity
        Font fBut = new Font("Monospaced", Font.BOLD, 12);
        // Brings back the three choice buttons that the finished state relabels with the
        // bd_SavExi, bd_UndBut and bd_ExiMrg texts: texts and tooltips from ReBu.grbGet, mnemonics
        // ',', 'b' and '.', action command MidB on the middle button, and the delete, match and
        // insert colours as foregrounds.
        dalsalioComp.guif1st_But.setText(ReBu.grbGet("bd_1stBut"));
        dalsalioComp.guif1st_But.setFont(fBut);
        dalsalioComp.guif1st_But.setToolTipText(ReBu.grbGet("bd_1stTip"));
        dalsalioComp.guif1st_But.setMnemonic(',');
        dalsalioComp.guif1st_But.setEnabled(true);
        dalsalioComp.guifMid_But.setText(ReBu.grbGet("bd_MidBut"));
        dalsalioComp.guifMid_But.setFont(fBut);
        dalsalioComp.guifMid_But.setToolTipText(ReBu.grbGet("bd_MidTip"));
        dalsalioComp.guifMid_But.setMnemonic('b');
        dalsalioComp.guifMid_But.setActionCommand("MidB");
        dalsalioComp.guifMid_But.setEnabled(true);
        dalsalioComp.guif2nd_But.setText(ReBu.grbGet("bd_2ndBut"));
        dalsalioComp.guif2nd_But.setFont(fBut);
        dalsalioComp.guif2nd_But.setToolTipText(ReBu.grbGet("bd_2ndTip"));
        dalsalioComp.guif2nd_But.setMnemonic('.');
        dalsalioComp.guif2nd_But.setEnabled(true);
        dalsalioComp.guif1st_But.setForeground(dalsalioComp.dalsalioDeletColor);
        dalsalioComp.guifMid_But.setForeground(dalsalioComp.dalsalioMatchColor);
        dalsalioComp.guif2nd_But.setForeground(dalsalioComp.dalsalioInserColor);

        // Update status label
        ochar = ReBu.grbGet("sm_MergeAt");
        // Arguments for the sm_MergeAt pattern: the 1-based block number, the number of blocks and
        // mergesToDo. Redoing block index 1 of 6 with 2 left undecided before this call gives 2, 6
        // and 3.
        Object msgArgs[] = new Object[3];
        msgArgs[0] = new Integer(dalsalioComp.merge_Block_Index + 1);
        msgArgs[1] = new Integer(dalsalioComp.merge_Blocks.size());
        msgArgs[2] = new Integer(dalsalioComp.mergesToDo);
        dalsalioComp.jifStatus.setText(MessageFormat.format(ochar, msgArgs));
        // paintImmediately shows the new status text before the queued tasks get to run.
        dalsalioComp.jifStatus.paintImmediately(0, 0, dalsalioComp.jifStatus.getWidth(), dalsalioComp.jifStatus.getHeight());

        // Both diff indexes are set one below the current block, the same convention undoMerge and
        // merge3Way use before queuing their scroll tasks.
        dalsalioComp.tog_Diffs_Index = dalsalioComp.merge_Block_Index - 1;
        dalsalioComp.fir_Diffs_Index = dalsalioComp.merge_Block_Index - 1;

        nexFonOff = dalsalioComp.merge_Block_Index - 1;
        // rats is set to 10 here just as undoMerge and merge3Way set it before a scroll task is
        // queued.
        dalsalioComp.rats = 10;
        // invokeLater runs tasks in the order they are queued, so the scroll reset is done before
        // MergeNdifOnceTask runs.
        SwingUtilities.invokeLater(
            new MergeScrollResetA(this));
        SwingUtilities.invokeLater(
            new MergeNdifOnceTask(this));
    }

    /**
     * Access to enclosing DalsalioComp Bean.
     * @return The DalsalioComp Bean.
     */
    public static DalsalioComp getDalsalioComp(DalsalioMerge instance) {
        // Static accessor for code holding only this object; a null instance throws
        // NullPointerException.
        return (instance.dalsalioComp);
    }




/**
 * Do 2 way merge.
 */
public final void merge2Way(boolean keyRnot, int key_Type)
{
    // Builds the merge text from the compare output already held in the component and leaves every
    // block to the user; nothing is decided automatically here. The text comes from ddata without
    // its line prefixes when show_Lino is set, otherwise from jifbuf, and is padded, loaded into
    // mrgtext and scanned for block starts before the first block is shown.
    String ochar = null;
    int qdx = 0;

    // A visible merge pane only needs repainting; otherwise the horizontal scroll model is kept
    // and the vertical bars are arranged, with mergScroll_Bar on mrtp in the joined view and on
    // mrgp in the split view, the other pane getting inviScroll_Bar.
    if (dalsalioComp.mrgsp.isVisible()) {
        dalsalioComp.mrgsp.paintImmediately(0,0,dalsalioComp.mrgsp.getWidth(),dalsalioComp.mrgsp.getHeight());
    }
    else {
        dalsalioComp.horiModel = dalsalioComp.sphoScroll_Bar.getModel();
        if (!dalsalioComp.split_View)
        {
            dalsalioComp.mrgp.setVerticalScrollBar(dalsalioComp.inviScroll_Bar);
            dalsalioComp.mrtp.setVerticalScrollBar(dalsalioComp.mergScroll_Bar);
        }
        else
        {
            dalsalioComp.mrtp.setVerticalScrollBar(dalsalioComp.inviScroll_Bar);
            dalsalioComp.mrgp.setVerticalScrollBar(dalsalioComp.mergScroll_Bar);
        }
    }

    // key_Type -10 ties Save Merge and the edit items to func_Eval; any other value enables them
    // outright.
    if (key_Type == -10)
    {
        dalsalioComp.fileSaveMerg.setEnabled(dalsalioComp.func_Eval);
        dalsalioComp.editCut.setEnabled(dalsalioComp.func_Eval);
        dalsalioComp.editMark.setEnabled(dalsalioComp.func_Eval);
        dalsalioComp.editPaste.setEnabled(dalsalioComp.func_Eval);
        dalsalioComp.editFlip.setEnabled(dalsalioComp.func_Eval);
    }
    else
    {
        dalsalioComp.fileSaveMerg.setEnabled(true);
        dalsalioComp.editCut.setEnabled(true);
        dalsalioComp.editMark.setEnabled(true);
        dalsalioComp.editPaste.setEnabled(true);
        dalsalioComp.editFlip.setEnabled(true);
    }
    dalsalioComp.editRep1.setEnabled(false);
    dalsalioComp.editRep2.setEnabled(false);
    // The open commands follow the allow_Compare_Files and allow_Compare_Folders flags rather than
    // being enabled outright.
    dalsalioComp.fileFirOpen.setEnabled(dalsalioComp.allow_Compare_Files);
    dalsalioComp.fileDirOpen.setEnabled(dalsalioComp.allow_Compare_Folders);
    dalsalioComp.RecentFiles.setEnabled(dalsalioComp.allow_Compare_Files);
    dalsalioComp.RecentDirectories.setEnabled(dalsalioComp.allow_Compare_Folders);
    dalsalioComp.openButton.setEnabled(dalsalioComp.allow_Compare_Files);
    dalsalioComp.mergeDone = false;
    // Same choice-button setup as in redoMerge, without the font change.
    dalsalioComp.guif1st_But.setText(ReBu.grbGet("bd_1stBut"));
    dalsalioComp.guif1st_But.setToolTipText(ReBu.grbGet("bd_1stTip"));
    dalsalioComp.guif1st_But.setMnemonic(',') ;
    dalsalioComp.guif1st_But.setEnabled(true);
    dalsalioComp.guifMid_But.setText(ReBu.grbGet("bd_MidBut"));
    dalsalioComp.guifMid_But.setToolTipText(ReBu.grbGet("bd_MidTip"));
    dalsalioComp.guifMid_But.setMnemonic('b') ;
    dalsalioComp.guifMid_But.setActionCommand("MidB");
    dalsalioComp.guifMid_But.setEnabled(true);
    dalsalioComp.guif2nd_But.setText(ReBu.grbGet("bd_2ndBut"));
    dalsalioComp.guif2nd_But.setToolTipText(ReBu.grbGet("bd_2ndTip"));
    dalsalioComp.guif2nd_But.setMnemonic('.') ;
    dalsalioComp.guif2nd_But.setEnabled(true);
    dalsalioComp.guif1st_But.setForeground(dalsalioComp.dalsalioDeletColor);
    dalsalioComp.guifMid_But.setForeground(dalsalioComp.dalsalioMatchColor);
    dalsalioComp.guif2nd_But.setForeground(dalsalioComp.dalsalioInserColor);

    dalsalioComp.pcom.setCursor(dalsalioComp.busy_Cursor);
    boolean useCase = (dalsalioComp.ignore_Case_4Merge) ? false : true;
    int ifld_Begi = (dalsalioComp.ignore_Field_4Merge) ? dalsalioComp.ifld_Begi : 0;
    int ifld_Endi = (dalsalioComp.ignore_Field_4Merge) ? dalsalioComp.ifld_Endi : 0;
    // **************
    dalsalioComp.merge3Way = false;

    // Queued before the text is built; like every task here it runs later on the event thread, not
    // inside this call.
    SwingUtilities.invokeLater(new BuildMergeProgressTask(this));

    SimpleAttributeSet attrsave = new SimpleAttributeSet();
    int the_insert_at = 0;

    // Room for the text plus the 501 characters of padding appended below, with spare space beyond
    // that.
    dalsalioComp.mdata = new char[dalsalioComp.jSize + 2000];

    // Cope with line #s, if necessary
    if(dalsalioComp.show_Lino)
    {
        // Each ddata line carries a prefix of dKey+dKey characters: the first is skipped by the
        // starting value of jdx and each later one by the jump after a newline. With dKey 2, the
        // first 4 characters of every line are dropped, so a line xxxx<ab is copied as <ab.
        int jdx = dalsalioComp.dKey+dalsalioComp.dKey;
        int kdx = 0;

        for (; jdx < dalsalioComp.dSiz; jdx++)
        {
            if (jdx > 0)
            {
                if (dalsalioComp.ddata[jdx-1] == '\n')
                {
                    // Skip the line-number prefix
                    jdx = jdx+dalsalioComp.dKey+dalsalioComp.dKey;
                }
            }
            dalsalioComp.mdata[kdx] = dalsalioComp.ddata[jdx];
            kdx++;
        }
        // kdx is the number of characters copied, which becomes the text length before padding.
        the_insert_at = kdx;
    }
    else
    {
        // Without line prefixes the first jSize characters of jifbuf are copied as they are;
        // getChars is skipped for an empty buffer.
        the_insert_at = dalsalioComp.jSize;
        if (the_insert_at > 0)
            dalsalioComp.jifbuf.getChars(0, the_insert_at, dalsalioComp.mdata, 0);
    }

    // The padding line of 500 spaces and a newline starts with ' ', so the block scan below closes
    // any block still open at the end, and the marker walks in applyBlock, undoMerge and redoMerge
    // stop on it.
    dalsalioComp.mSiz = the_insert_at;
    // Pad with a blank line
    for (qdx = 0; qdx < 500; qdx++) {
        dalsalioComp.mdata[the_insert_at++] = ' ';
    }

    dalsalioComp.mdata[the_insert_at++] = '\n';
    // mSiz now counts the padding, so the text length is the copied length plus 501.
    dalsalioComp.mSiz = the_insert_at;

    try {
        // Thread.interrupted both tests and clears the flag; on interrupt the method returns at
        // once, leaving mdata built but mrgtext and merge_Blocks untouched. The same check recurs
        // between later stages.
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 2-Way, caught interrupt after mdata build"); return;
    }

    // The layout task is queued only while the merge pane is still hidden, that is on the first
    // merge shown.
    if( ! dalsalioComp.mrgsp.isVisible()) SwingUtilities.invokeLater(new MergeLayoutTask(this));

    SwingUtilities.invokeLater(new ApplyMatchBackgroundTask(this));

    // Chunk size for loading mrgtext: the first chunk replaces the old text with setText and later
    // chunks are appended. With mSiz 150000, chunks start at 0, 65536 and 131072, the last holding
    // 18928 characters. mSiz is at least 501, so setText always runs and no old text survives.
    int iblk = 65536;

    // Load the text in 64K chunks
    for (int pbl=0; pbl<dalsalioComp.mSiz; pbl=pbl+iblk) {

        if (pbl+iblk<dalsalioComp.mSiz) {
            if (pbl == 0) dalsalioComp.mrgtext.setText(new String(dalsalioComp.mdata, pbl, iblk));
            else dalsalioComp.mrgtext.append(new String(dalsalioComp.mdata, pbl, iblk));
        }
        else {
            if (pbl == 0) dalsalioComp.mrgtext.setText(new String(dalsalioComp.mdata, pbl, dalsalioComp.mSiz-pbl));
            else dalsalioComp.mrgtext.append(new String(dalsalioComp.mdata, pbl, dalsalioComp.mSiz-pbl));
        }
    }

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 2-Way, caught interrupt after setTexts"); return;
    }

    // Queued only after every chunk is in mrgtext.
    SwingUtilities.invokeLater(new CopyDocumentTask(this));

    // tabcharwide takes the width of '0' in the match font.
    FontMetrics fm = dalsalioComp.getFontMetrics(dalsalioComp.dalsalioMatchfont);
    dalsalioComp.tabcharwide = fm.charWidth('0');
    // jifDocm must be the document that now holds the merge text, since every Position created
    // below and every later marker rewrite uses it.
    dalsalioComp.jifDocm = dalsalioComp.mrgtext.getDocument();

    // Figure out what columns are going to look like
    boolean lnstop = true;
    // lastnew and longlim track line starts: at each line start the distance from the previous
    // start is compared with longlim, so longlim ends as the longest line length counting its
    // newline. For lines ab and abcd it goes 3, then 5; the final padding line is never measured
    // because no line start follows it.
    dalsalioComp.lastnew = 0;
    dalsalioComp.longlim = 0;
    boolean isbl = false;
    if (dalsalioComp.merge_Blocks.size() > 0) {
        dalsalioComp.merge_Blocks.removeAllElements();
    }
    // isbl is true inside a block: the first line starting with '<' or '>' after a closed block
    // records a Position, and the next line starting with ' ' closes the block; any other first
    // character leaves isbl alone. Lines <a, >b, a spaced c, >d and a spaced e give two blocks, at
    // <a and at >d.
    for (qdx = 0; qdx < dalsalioComp.mSiz; qdx++) {

        if (qdx > 0) {
            lnstop = false;
            if (dalsalioComp.mdata[qdx-1] == '\n') {
                lnstop = true;
                if (dalsalioComp.longlim < qdx-dalsalioComp.lastnew)
                    dalsalioComp.longlim = qdx-dalsalioComp.lastnew;
                dalsalioComp.lastnew = qdx;
            }
        }

        if (lnstop)
        {
            if (dalsalioComp.mdata[qdx] == '<')
            {
                if (!isbl)
                {
                    isbl = true;
                    try {
                        Position ePosn = dalsalioComp.jifDocm.createPosition(qdx);
                        dalsalioComp.merge_Blocks.addElement(ePosn);
                    }
                    catch(Exception eex) {
                        // When createPosition fails the block gets no entry, and isbl stays true,
                        // so later lines of that block add nothing either.
                        JOptionPane.showMessageDialog(dalsalioComp.fr,
                        eex.getClass().getName() + ": " + eex.getMessage(),
                        "Dalsalio Error 002",
                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            if (dalsalioComp.mdata[qdx] == '>')
            {
                if (!isbl)
                {
                    isbl = true;
                    try {
                        Position ePosn = dalsalioComp.jifDocm.createPosition(qdx);
                        dalsalioComp.merge_Blocks.addElement(ePosn);
                    }
                    catch(Exception eex) {
                        JOptionPane.showMessageDialog(dalsalioComp.fr,
                        eex.getClass().getName() + ": " + eex.getMessage(),
                        "Dalsalio Error 002",
                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            if (dalsalioComp.mdata[qdx] == ' ')
            {
                if (isbl) isbl = false;
            }
        }
    }

    SwingUtilities.invokeLater(new StatusReadyTask(this));

    // Clear the pulldown
    dalsalioComp.mrgList.removeAllItems();

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 2-Way, caught interrupt after build mergeBlocks"); return;
    }

    // Runs the view action for the current split settings: Toge_Action when not split, otherwise
    // Hori_Action or Vert_Action by split_Vert.
    if( ! dalsalioComp.split_View ) {
        dalsalioComp.Toge_Action();
    }
    else {
        if ( ! dalsalioComp.split_Vert ) dalsalioComp.Hori_Action();
        else dalsalioComp.Vert_Action();
    }

    // Undo Support
    dalsalioComp.jifDocm.addUndoableEditListener(dalsalioComp.undoHandler);
    // Undo and redo start disabled for the new document, whose edits now go to undoHandler; both
    // compare panes become read-only with visible carets.
    dalsalioComp.editUndo.setEnabled(false);
    dalsalioComp.editRedo.setEnabled(false);
    dalsalioComp.jiftex1.setEditable(false);
    dalsalioComp.jiftex2.setEditable(false);
    dalsalioComp.jiftex1.getCaret().setVisible(true);
    dalsalioComp.jiftex2.getCaret().setVisible(true);

    // Item 0 is the placeholder and item i+1 names block i, the layout redoMerge and undoMerge
    // rely on when they replace a single label.
    dalsalioComp.mrgList.addItem("<...>");
    for (qdx = 0; qdx < dalsalioComp.merge_Blocks.size(); qdx++) {
        ochar = "#".concat(String.valueOf(qdx+1));
        dalsalioComp.mrgList.addItem(ochar);
    }

    dalsalioComp.markButton.setEnabled(true);
    dalsalioComp.pasteButton.setEnabled(true);
    dalsalioComp.flipButton.setEnabled(true);
    dalsalioComp.saveButton.setEnabled(true);
    dalsalioComp.toolNatt.setEnabled(true);
    dalsalioComp.toolCatt.setEnabled(true);
    dalsalioComp.toolPatt.setEnabled(true);
    dalsalioComp.nexaButton.setEnabled(true);
    dalsalioComp.preaButton.setEnabled(true);
    dalsalioComp.shifButton.setEnabled(true);
    // The tool for the current shiftPos is disabled and the other two enabled; a shiftPos starting
    // with none of Rev, Neu or Dri leaves all three as they were.
    if (dalsalioComp.shiftPos.startsWith("Rev") ) {
        dalsalioComp.toolShiR.setEnabled(false);
        dalsalioComp.toolShiN.setEnabled(true);
        dalsalioComp.toolShiD.setEnabled(true);
    }
    else if (dalsalioComp.shiftPos.startsWith("Neu") ) {
        dalsalioComp.toolShiR.setEnabled(true);
        dalsalioComp.toolShiN.setEnabled(false);
        dalsalioComp.toolShiD.setEnabled(true);
    }
    else if (dalsalioComp.shiftPos.startsWith("Dri") ) {
        dalsalioComp.toolShiR.setEnabled(true);
        dalsalioComp.toolShiN.setEnabled(true);
        dalsalioComp.toolShiD.setEnabled(false);
    }

    // Block 0 becomes current, both diff indexes sit one below it at -1, and every block counts as
    // still to be decided.
    dalsalioComp.merge_Block_Index = 0;
    dalsalioComp.tog_Diffs_Index = -1;
    dalsalioComp.fir_Diffs_Index = -1;
    dalsalioComp.mergesToDo = dalsalioComp.merge_Blocks.size();
    if (dalsalioComp.merge_Blocks.size() > 0) {
        DalsalioComp.merge_Is_Dirty = true;
        SwingUtilities.invokeLater(new StatusMergeAtTask(this));
        // The first block's offset comes from its Position in the document just loaded.
        int fionent = ((Position) dalsalioComp.merge_Blocks.elementAt(0)).getOffset();
        // Show it
        int ladv = fm.getHeight();
        int lcnt = dalsalioComp.mrgsp.getHeight()/ladv;
        lcnt = lcnt - 3;
        if (lcnt < 0) lcnt = 0;
        int begOff = fionent;
        // Locate start of last line on bottom row of panel
        while (lcnt > 0) {
            try {
                ochar = dalsalioComp.jifDocm.getText(fionent, 1);
            } catch (Exception e) {
                fionent = begOff;
                break;
            }
            if (ochar.startsWith("\n")) lcnt--;
            fionent++;
        }
        int endOff = fionent;
        String ochar2 = null;
        try {
            // The block's first marker picks the highlight: '>' takes the insert colour, anything
            // else the delete colour.
            ochar2 = dalsalioComp.jifDocm.getText(begOff, 1);
        } catch (BadLocationException rr) {
            System.err.println("Merge exception:2");
        }
        FontMetrics fmi = dalsalioComp.getFontMetrics(dalsalioComp.dalsalioInserfont);
        Color hiLiteColor = null;

        if (ochar2.startsWith(">")) {
            hiLiteColor = dalsalioComp.dalsalioInserColor;
        }
        else {
            hiLiteColor = dalsalioComp.dalsalioDeletColor;
        }

             // With auto_Merg the merge is saved and quitApp is called before the block would be
             // shown; if quitApp returns, the method carries on to the interrupt check and the
             // queued display.
             if (dalsalioComp.auto_Merg)     // Save in Merge
             {
                 dalsalioComp.SavMerg_Action();
                 dalsalioComp.quitApp();
             }

             try {
                 if(Thread.interrupted())  // clears flag
                   throw new InterruptedException();
             } catch (InterruptedException eex) {
                 System.err.println("Merge 2-Way, caught interrupt before final position sequence"); return;
             }

             // ShowMergeBlockTask gets the range begOff to endOff, the highlight colour and the
             // insert-font metrics, so the display work runs on the event thread after this
             // method.
             SwingUtilities.invokeLater(
               new ShowMergeBlockTask(endOff, hiLiteColor, begOff, fmi, this));
    }
    else {   // Merge is zero-sized
       // No blocks means nothing to decide: the merge is finished at once and the three buttons
       // switch to the bd_SavExi, bd_UndBut and bd_ExiMrg texts with mnemonics 's', 'u' and 'x',
       // the middle one sending UndB.
       dalsalioComp.mergeDone = true;
       Color gray = null;
       dalsalioComp.guif1st_But.setText(ReBu.grbGet("bd_SavExi"));
       dalsalioComp.guif1st_But.setToolTipText(ReBu.grbGet("bd_SavExi"));
       dalsalioComp.guif1st_But.setMnemonic('s') ;
       // This tests the field dalsalioComp.key_Type, not the key_Type argument.
       if (dalsalioComp.key_Type == -2) dalsalioComp.guif1st_But.setEnabled(dalsalioComp.func_Eval);
       else dalsalioComp.guif1st_But.setEnabled(true);
       dalsalioComp.guifMid_But.setText(ReBu.grbGet("bd_UndBut"));
       dalsalioComp.guifMid_But.setToolTipText(ReBu.grbGet("bd_UndTip"));
       dalsalioComp.guifMid_But.setMnemonic('u') ;
       dalsalioComp.guifMid_But.setActionCommand("UndB");
       dalsalioComp.guifMid_But.setEnabled(true);
       dalsalioComp.guif2nd_But.setText(ReBu.grbGet("bd_ExiMrg"));
       dalsalioComp.guif2nd_But.setToolTipText(ReBu.grbGet("bd_ExiMrg"));
       dalsalioComp.guif2nd_But.setMnemonic('x') ;
       dalsalioComp.guif2nd_But.setEnabled(true);
       // Use the default button background
       JButton joojie = new JButton();
       gray = joojie.getBackground();
       dalsalioComp.guif1st_But.setBackground(gray);
       dalsalioComp.guifMid_But.setBackground(gray);
       dalsalioComp.guif2nd_But.setBackground(gray);
       // Foregrounds go back to black, replacing the side colours set at the start of the method.
       dalsalioComp.guif1st_But.setForeground(Color.black);
       dalsalioComp.guifMid_But.setForeground(Color.black);
       dalsalioComp.guif2nd_But.setForeground(Color.black);

       // Queued in place of ShowMergeBlockTask, since there is no block to show.
       SwingUtilities.invokeLater(new MergeDoneIndexTask(this));
    }

} // End of 2 Way Merge


/**
 * Do 3 way merge.
 */
public final void merge3Way(boolean keyRnot, int key_Type)
{
    // Builds the merge text as merge2Way does, then tries to decide blocks itself from Jiffy runs:
    // parent against first and parent against second give each side's changes, and first against
    // second is run only when blocks outnumber the entries made from them. Blocks whose side is
    // known are applied with applyBlock; '?' blocks, or all blocks when pairing fails, are left to
    // the user.
    String ochar = null;
    String ochar2 = null;
    int qdx = 0;
    int sPosn = 0;

    // Same scroll-bar arrangement as in merge2Way.
    if (dalsalioComp.mrgsp.isVisible()) {
        dalsalioComp.mrgsp.paintImmediately(0,0,dalsalioComp.mrgsp.getWidth(),dalsalioComp.mrgsp.getHeight());
    }
    else {
        dalsalioComp.horiModel = dalsalioComp.sphoScroll_Bar.getModel();
        if (!dalsalioComp.split_View)
        {
            dalsalioComp.mrgp.setVerticalScrollBar(dalsalioComp.inviScroll_Bar);
            dalsalioComp.mrtp.setVerticalScrollBar(dalsalioComp.mergScroll_Bar);
        }
        else
        {
            dalsalioComp.mrtp.setVerticalScrollBar(dalsalioComp.inviScroll_Bar);
            dalsalioComp.mrgp.setVerticalScrollBar(dalsalioComp.mergScroll_Bar);
        }
    }

    // merge2Way sets merge_Is_Dirty only when blocks exist; this path sets it at the start.
    DalsalioComp.merge_Is_Dirty = true;
    // Same menu enabling as in merge2Way: key_Type -10 ties these items to func_Eval.
    if (key_Type == -10)
    {
        dalsalioComp.fileSaveMerg.setEnabled(dalsalioComp.func_Eval);
        dalsalioComp.editCut.setEnabled(dalsalioComp.func_Eval);
        dalsalioComp.editMark.setEnabled(dalsalioComp.func_Eval);
        dalsalioComp.editPaste.setEnabled(dalsalioComp.func_Eval);
        dalsalioComp.editFlip.setEnabled(dalsalioComp.func_Eval);
    }
    else
    {
        dalsalioComp.fileSaveMerg.setEnabled(true);
        dalsalioComp.editCut.setEnabled(true);
        dalsalioComp.editMark.setEnabled(true);
        dalsalioComp.editPaste.setEnabled(true);
        dalsalioComp.editFlip.setEnabled(true);
    }
    dalsalioComp.editRep1.setEnabled(false);
    dalsalioComp.editRep2.setEnabled(false);
    dalsalioComp.fileFirOpen.setEnabled(dalsalioComp.allow_Compare_Files);
    dalsalioComp.fileDirOpen.setEnabled(dalsalioComp.allow_Compare_Folders);
    dalsalioComp.RecentFiles.setEnabled(dalsalioComp.allow_Compare_Files);
    dalsalioComp.RecentDirectories.setEnabled(dalsalioComp.allow_Compare_Folders);
    dalsalioComp.openButton.setEnabled(dalsalioComp.allow_Compare_Files);
    dalsalioComp.mergeDone = false;
    dalsalioComp.guif1st_But.setText(ReBu.grbGet("bd_1stBut"));
    dalsalioComp.guif1st_But.setToolTipText(ReBu.grbGet("bd_1stTip"));
    dalsalioComp.guif1st_But.setMnemonic(',') ;
    dalsalioComp.guif1st_But.setEnabled(true);
    dalsalioComp.guifMid_But.setText(ReBu.grbGet("bd_MidBut"));
    dalsalioComp.guifMid_But.setToolTipText(ReBu.grbGet("bd_MidTip"));
    dalsalioComp.guifMid_But.setMnemonic('b') ;
    dalsalioComp.guifMid_But.setActionCommand("MidB");
    dalsalioComp.guifMid_But.setEnabled(true);
    dalsalioComp.guif2nd_But.setText(ReBu.grbGet("bd_2ndBut"));
    dalsalioComp.guif2nd_But.setToolTipText(ReBu.grbGet("bd_2ndTip"));
    dalsalioComp.guif2nd_But.setMnemonic('.') ;
    dalsalioComp.guif2nd_But.setEnabled(true);
    dalsalioComp.guif1st_But.setForeground(dalsalioComp.dalsalioDeletColor);
    dalsalioComp.guifMid_But.setForeground(dalsalioComp.dalsalioMatchColor);
    dalsalioComp.guif2nd_But.setForeground(dalsalioComp.dalsalioInserColor);


    dalsalioComp.pcom.setCursor(dalsalioComp.busy_Cursor);
    // Options for the Diff Engine
    boolean useCase = (dalsalioComp.ignore_Case) ? false : true;
    // These options and the field limits go to each Jiffy constructor by position, so all three
    // runs share them.
    boolean useWhiteSpace = (dalsalioComp.ignore_Whitespace_4Merge) ? true : false;
    int ifld_Begi = (dalsalioComp.ignore_Field_4Merge) ? dalsalioComp.ifld_Begi : 0;
    int ifld_Endi = (dalsalioComp.ignore_Field_4Merge) ? dalsalioComp.ifld_Endi : 0;
    // **************

    dalsalioComp.merge3Way = true;

    dalsalioComp.jifStatus.getWidth();
    dalsalioComp.jifStatus.getHeight();
    SwingUtilities.invokeLater(new MergeCompare1Task(this));

    // Diff first against parent
    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 3-Way, caught interrupt before jiff par v. 1st"); return;
    }

    // Diff the 1st vs Parent documents until End of file
    Jiffy jiffer = null;
    // The reader is connected to the writer when built, and apart from this method only the Jiffy
    // run holds the writer, so everything read from hpiper comes from that run.
    PipedWriter hpipew = null;
    PipedReader hpiper = null;
    // This holds the completed document
    StringBuffer strWriter = new StringBuffer();

    try {
      // Get the pipes first
      hpipew = new PipedWriter();
      hpiper = new PipedReader(hpipew);
    }
    catch (Exception e) {
        System.err.println("Error: " + e.toString());
    }
    // Parent path first, first-file path second, with the matching readers set below; the literal
    // arguments are the same in all three constructor calls.
    jiffer = new Jiffy(dalsalioComp.par_pathName, dalsalioComp.fir_pathName, hpipew, true,
                     false, true, true, useWhiteSpace, useCase, false,
                     false, 1, false, false, false, false, false, "",
                     "", ifld_Begi, ifld_Endi, dalsalioComp.tabsat, dalsalioComp.smat_Exts);
    jiffer.setkeyRnot(keyRnot);
    // File Encoding Scheme
    jiffer.setFileEncoding(dalsalioComp.file_Encoding);
    jiffer.set1stReader(dalsalioComp.par_Reader);
    jiffer.set2ndReader(dalsalioComp.fir_Reader);
    // Smart-Merge pass
    jiffer.setSMPass( 2);
    // Regular Expressions, maybe
    if ( dalsalioComp.ignore_Rexps_4Merge)
        jiffer.setRegExs( dalsalioComp.qtreis, dalsalioComp.qtrei);
    // Blank lines maybe
    jiffer.setBlanks( dalsalioComp.ignore_Blanklines_4Merge);
    // Use newline as end of line
    jiffer.setEOL( "\n");
    // Don't pipe the results
    jiffer.setpipRnot(false);
    // Write to buffer
    jiffer.setStrBuf(strWriter);
    // Pass in the DalsalioComponent
    jiffer.setDalsalioComp( dalsalioComp);
    // Set the thread priority
    jiffer.setPriority( dalsalioComp.ifferPri);
    // start() lets the Jiffy run proceed while this thread blocks in the read loop below.
    jiffer.start();

    // Read the piped results
    int qtot = 0;
    // read blocks until data arrives and returns -1 once the writing end is closed; if the
    // writer's thread ends without closing it, PipedReader throws an IOException, which is
    // printed. strWriter was also given to setStrBuf, so the text parsed later is whatever
    // strWriter holds when this loop ends.
    try {
      int num;
      char[] qlx = new char[8192];
      while ((num = hpiper.read(qlx)) != -1) {
        strWriter.append(qlx, 0, num);
        qtot = qtot + num;
      }
      // Queued only after a complete read; an exception skips it.
      SwingUtilities.invokeLater(new MergeProgressFullTask(this));
    }
    catch (Exception e) {
        System.err.println("Error: " + e.toString());
    }
    finally {
        // Both ends are closed whatever happened; a failure here is only printed.
        try {
          // Tidy up
          hpiper.close();
          hpipew.close();
        }
        catch (Exception eee) {
            System.err.println("Error: " + eee.toString());
        }
    }
    // Put the final document in here
    int docsize = strWriter.length();
    char strbuf[] = new char[docsize];
    // The TextArea only holds the collected text: its placeholder is overwritten two lines on, and
    // getText later hands the full output to the tokenizer.
    TextComponent nameCounter = new TextArea();
    nameCounter.setText(new String("ZIPPO on 1st\n"));
    if (docsize > 0) strWriter.getChars(0, docsize, strbuf, 0);
    nameCounter.setText(new String(strbuf));

    SwingUtilities.invokeLater(new MergeCompare2Task(this));

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 3-Way, caught interrupt before jiff par v. 2nd"); return;
    }

    // Diff the 2nd vs Parent document until End of file
    Jiffy jiffer2 = null;
    PipedWriter hpipew2 = null;
    PipedReader hpiper2 = null;
    // This holds the completed document
    StringBuffer strWriter2 = new StringBuffer();

    try {
      // Get the pipes first
      hpipew2 = new PipedWriter();
      hpiper2 = new PipedReader(hpipew2);
    }
    catch (Exception e) {
        System.err.println("Error: " + e.toString());
    }
    // Second run: parent against the second file, with SMPass 3 instead of 2 and its own pipe and
    // buffer.
    jiffer2 = new Jiffy(dalsalioComp.par_pathName, dalsalioComp.sec_pathName, hpipew2, true,
                     false, true, true, useWhiteSpace, useCase, false,
                     false, 1, false, false, false, false, false, "",
                     "", ifld_Begi, ifld_Endi, dalsalioComp.tabsat, dalsalioComp.smat_Exts);
    jiffer2.setkeyRnot(keyRnot);
    // File Encoding Scheme
    jiffer2.setFileEncoding(dalsalioComp.file_Encoding);
    jiffer2.set1stReader(dalsalioComp.par_Reader);
    jiffer2.set2ndReader(dalsalioComp.sec_Reader);
    // Smart-Merge pass
    jiffer2.setSMPass( 3);
    // Regular Expressions, maybe
    if ( dalsalioComp.ignore_Rexps_4Merge)
        jiffer2.setRegExs( dalsalioComp.qtreis, dalsalioComp.qtrei);
    // Blank lines maybe
    jiffer2.setBlanks( dalsalioComp.ignore_Blanklines_4Merge);
    // Use newline as end of line
    jiffer2.setEOL( "\n");
    // Don't pipe the results
    jiffer2.setpipRnot(false);
    // Write to buffer
    jiffer2.setStrBuf(strWriter2);
    // Pass in the DalsalioComp
    jiffer2.setDalsalioComp( dalsalioComp);
    // Set the thread priority
    jiffer2.setPriority( dalsalioComp.ifferPri);
    jiffer2.start();

    // Read the piped results
    qtot = 0;
    // Same read loop as the first run, without the progress task.
    try {
      int num;
      char[] qlx = new char[8192];
      while ((num = hpiper2.read(qlx)) != -1) {
        strWriter2.append(qlx, 0, num);
        qtot = qtot + num;
      }
    }
    catch (Exception e) {
        System.err.println("Error: " + e.toString());
    }
    finally {
        try {
          // Tidy up
          hpiper2.close();
          hpipew2.close();
        }
        catch (Exception eee) {
            System.err.println("Error: " + eee.toString());
        }
    }
    // Put the final document in here
    int docsize2 = strWriter2.length();
    char strbuf2[] = new char[docsize2];
    TextComponent nameCounter2 = new TextArea();
    nameCounter2.setText(new String("ZIPPO on 2nd\n"));
    if (docsize2 > 0) strWriter2.getChars(0, docsize2, strbuf2, 0);
    nameCounter2.setText(new String(strbuf2));

    SwingUtilities.invokeLater(new MergeBuildTask(this));

    // Clear blocks left from an earlier run
    if (dalsalioComp.smerge_Blocks.size() > 0) {
        // Entries from an earlier call are dropped here; both vectors are rebuilt below from the
        // two outputs.
        dalsalioComp.smerge_Blocks.removeAllElements();
        dalsalioComp.sm1Chg_Blocks.removeAllElements();
    }

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 3-Way, caught interrupt before parse sm_text"); return;
    }

    // Get the strings and parse for diffs
    String aString = nameCounter.getText();
    String bString = nameCounter2.getText();
    String token;
    StringTokenizer st1 = null;
    StringTokenizer st2 = null;
    boolean doing1st = true;
    boolean doing2nd = true;
    String s1tag = null;
    int s1stafon = -1;
    int s1endfon = -1;
    int s1nofon = -1;
    int s1dOffs = -1;
    String s2tag = null;
    int s2stafon = -1;
    int s2endfon = -1;
    int s2nofon = -1;
    int s2dOffs = -1;
    dalsalioComp.Sm1_Blocks = 0;
    dalsalioComp.Sm2_Blocks = 0;
    // Get a new Tokenizer
    st1 = new StringTokenizer(aString, " \r\n,=~", true);
    // Delimiters come back as tokens, so a record splits into a tag token starting @I:, @D: or
    // @C:, numbers, and separators ',', '=' and '~' that say which field the next number fills.
    // Tokens @C:, 12, ',', 14, '=', 3, '~', 2 give start 12, end 14, nofon 3 and dOffs 2; a number
    // with no separator before it sets start and end alike.
    st2 = new StringTokenizer(bString, " \r\n,=~", true);
    // Read into vector, in order of beginning field offset
    while (true) {
        // Only the side whose record was just stored reads a new one; the other keeps its pending
        // record, so the loop merges the two outputs in order of start. With first-side starts 5
        // and 20 and a second-side start 10, entries go in as <5, >10, <20, and the loop ends when
        // both sides report -1.
        if( doing1st) {
            boolean s1comma = false;
            boolean s1eq = false;
            boolean s1tilde = false;
            s1tag = null;
            s1stafon = -1;
            s1endfon = -1;
            s1nofon = -1;
            s1dOffs = -1;
            while (st1.hasMoreTokens()) {
                token = st1.nextToken();
                // A newline ends a record only after a tag has been seen; blank lines before a tag
                // are skipped. With EOLC set to '\r', a carriage return ends a record in the same
                // way.
                if (token.startsWith("\n")) {
                  if (s1tag == null) continue;
                  else break;
                }
                if (dalsalioComp.EOLC == '\r') {
                    if (token.startsWith("\r")) {
                      if (s1tag == null) continue;
                      else break;
                    }
                }
                // Skip it
                if (token.startsWith(" ")) continue;
                if (token.startsWith("\r")) continue;

                // Is it is a comma?
                if (token.startsWith(","))
                {
                    s1comma = true;
                    s1eq = false;
                    s1tilde = false;
                    continue;
                }

                // Is it is an equal-sign?
                if (token.startsWith("="))
                {
                    s1comma = false;
                    s1eq = true;
                    s1tilde = false;
                    continue;
                }

                // Is it is a tilde-sign?
                if (token.startsWith("~"))
                {
                    s1comma = false;
                    s1eq = false;
                    s1tilde = true;
                    continue;
                }

                // Is it is an insert tag?
                if (token.startsWith("@I:"))
                {
                    s1tag = "<I";
                    s1comma = false;
                    s1eq = false;
                    s1tilde = false;
                    continue;
                }
                // Is it is a delete tag?
                if (token.startsWith("@D:"))
                {
                    s1tag = "<D";
                    s1comma = false;
                    s1eq = false;
                    s1tilde = false;
                    continue;
                }
                // Is it is a change tag?
                if (token.startsWith("@C:"))
                {
                    s1tag = "<C";
                    s1comma = false;
                    s1eq = false;
                    s1tilde = false;
                    continue;
                }
                // Possible, but unlikely
                if (s1tag == null) continue;
                // The flag set by the last separator routes the number and stays set, so a second
                // number after one separator goes to the same field. A non-numeric token here
                // throws NumberFormatException out of merge3Way.
                if (s1comma) s1endfon= Integer.parseInt(token);
                else {
                    if (s1eq) s1nofon = Integer.parseInt(token);
                    else {
                        if (s1tilde) s1dOffs = Integer.parseInt(token);
                        else {
                            s1stafon = Integer.parseInt(token);
                            s1endfon= s1stafon;
                        }
                    }
                }
            }
        }

        // Mirror of the first side for the second output, with tags starting '>' instead of '<'.
        if (doing2nd) {
            boolean s2comma = false;
            boolean s2eq = false;
            boolean s2tilde = false;
            s2tag = null;
            s2stafon = -1;
            s2endfon = -1;
            s2nofon = -1;
            s2dOffs = -1;
            while (st2.hasMoreTokens()) {
                token = st2.nextToken();
                if (token.startsWith("\n")) {
                  if (s2tag == null) continue;
                  else break;
                }
                if (dalsalioComp.EOLC == '\r') {
                    if (token.startsWith("\r")) {
                      if (s2tag == null) continue;
                      else break;
                    }
                }
                // Skip it
                if (token.startsWith(" ")) continue;
                if (token.startsWith("\r")) continue;

                // Is it is a comma?
                if (token.startsWith(","))
                {
                    s2comma = true;
                    s2eq = false;
                    s2tilde = false;
                    continue;
                }

                // Is it is an equal-sign?
                if (token.startsWith("="))
                {
                    s2comma = false;
                    s2eq = true;
                    s2tilde = false;
                    continue;
                }

                // Is it is a tilde-sign?
                if (token.startsWith("~"))
                {
                    s2comma = false;
                    s2eq = false;
                    s2tilde = true;
                    continue;
                }

                // Is it is an insert tag?
                if (token.startsWith("@I:"))
                {
                    s2tag = ">I";
                    s2comma = false;
                    s2eq = false;
                    s2tilde = false;
                    continue;
                }
                // Is it is a delete tag?
                if (token.startsWith("@D:"))
                {
                    s2tag = ">D";
                    s2comma = false;
                    s2eq = false;
                    s2tilde = false;
                    continue;
                }
                // Is it is a change tag?
                if (token.startsWith("@C:"))
                {
                    s2tag = ">C";
                    s2comma = false;
                    s2eq = false;
                    s2tilde = false;
                    continue;
                }
                // Possible, but unlikely
                if (s2tag == null) continue;
                if (s2comma) s2endfon= Integer.parseInt(token);
                else {
                    if (s2eq) s2nofon = Integer.parseInt(token);
                    else {
                        if (s2tilde) s2dOffs = Integer.parseInt(token);
                        else {
                            s2stafon = Integer.parseInt(token);
                            s2endfon= s2stafon;
                        }
                    }
                }
            }
        }

            // Call it a day
            if (s1stafon == -1 && s2stafon == -1) break;
            // Entries are stored as tag, start, end, nofon and dOffs joined by single spaces, such
            // as <C 12 14 3 2, the layout the later passes split on. First-side entries are also
            // copied to sm1Chg_Blocks, and Sm1_Blocks and Sm2_Blocks count each side's entries.
            if (s1stafon == -1) {
                doing1st = false;
                doing2nd = true;
                // Enter one
                dalsalioComp.smerge_Blocks.addElement(new String(s2tag+" "+s2stafon+" "+s2endfon+" "+s2nofon+" "+s2dOffs));
                dalsalioComp.Sm2_Blocks++;
                continue;
            }
            if (s2stafon == -1) {
                doing2nd = false;
                doing1st = true;
                // Enter one
                dalsalioComp.smerge_Blocks.addElement(new String(s1tag+" "+s1stafon+" "+s1endfon+" "+s1nofon+" "+s1dOffs));
                dalsalioComp.sm1Chg_Blocks.addElement(new String(s1tag+" "+s1stafon+" "+s1endfon+" "+s1nofon+" "+s1dOffs));
                dalsalioComp.Sm1_Blocks++;
                continue;
            }
            // s1 lower
            if (s1stafon <= s2stafon) {
                // On equal starts the first side's entry goes in first.
                doing2nd = false;
                doing1st = true;
                // Enter one
                dalsalioComp.smerge_Blocks.addElement(new String(s1tag+" "+s1stafon+" "+s1endfon+" "+s1nofon+" "+s1dOffs));
                dalsalioComp.sm1Chg_Blocks.addElement(new String(s1tag+" "+s1stafon+" "+s1endfon+" "+s1nofon+" "+s1dOffs));
                dalsalioComp.Sm1_Blocks++;
                continue;
            }
            // s2 lower
            if (s2stafon <= s1stafon) {
                doing1st = false;
                doing2nd = true;
                // Enter one
                dalsalioComp.smerge_Blocks.addElement(new String(s2tag+" "+s2stafon+" "+s2endfon+" "+s2nofon+" "+s2dOffs));
                dalsalioComp.Sm2_Blocks++;
                continue;
            }

    } // End of Re-Load

    SwingUtilities.invokeLater(new StatusBuildTask(this));

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 3-Way, caught interrupt before build 1st vs 2nd"); return;
    }

    SimpleAttributeSet attrsave = new SimpleAttributeSet();
    SwingUtilities.invokeLater(new BuildMergeProgressTask(this));

    // Unlike merge2Way, the array size and the plain-copy length come from dSiz rather than jSize.
    int the_insert_at = dalsalioComp.dSiz;
    dalsalioComp.mdata = new char[the_insert_at + 2000];

    // Cope with line #s, if necessary
    if(dalsalioComp.show_Lino)
    {
        // Same prefix stripping as in merge2Way, dropping dKey+dKey characters at the start of
        // each ddata line.
        int jdx = dalsalioComp.dKey+dalsalioComp.dKey;
        int kdx = 0;

        for (; jdx < dalsalioComp.dSiz; jdx++)
        {
            if (jdx > 0)
            {
                if (dalsalioComp.ddata[jdx-1] == '\n')
                {
                    // Skip the line-number prefix
                    jdx = jdx+dalsalioComp.dKey+dalsalioComp.dKey;
                }
            }
            dalsalioComp.mdata[kdx] = dalsalioComp.ddata[jdx];
            kdx++;
        }
        the_insert_at = kdx;
    }
    else if (the_insert_at > 0)
    {
        dalsalioComp.jifbuf.getChars(0, the_insert_at, dalsalioComp.mdata, 0);
    }

    // Same padding line as merge2Way, so every block is closed and every marker walk has a line
    // starting with ' ' to stop on.
    dalsalioComp.mSiz = the_insert_at;
    // Pad with a blank line
    for (qdx = 0; qdx < 500; qdx++) {
        dalsalioComp.mdata[the_insert_at++] = ' ';
    }

    dalsalioComp.mdata[the_insert_at++] = '\n';
    dalsalioComp.mSiz = the_insert_at;

    if( ! dalsalioComp.mrgsp.isVisible()) SwingUtilities.invokeLater(new MergeLayoutTask(this));

    SwingUtilities.invokeLater(new ApplyMatchBackgroundTask(this));

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 3-Way, caught interrupt before setTexts"); return;
    }

    // Loading, document setup and block scan follow merge2Way step for step; the merge_Blocks
    // built here is what smerge_Blocks must match entry for entry.
    int iblk = 65536;

    // Load the text in 64K chunks
    for (int pbl=0; pbl<dalsalioComp.mSiz; pbl=pbl+iblk) {

        if (pbl+iblk<dalsalioComp.mSiz) {
            if (pbl == 0) dalsalioComp.mrgtext.setText(new String(dalsalioComp.mdata, pbl, iblk));
            else dalsalioComp.mrgtext.append(new String(dalsalioComp.mdata, pbl, iblk));
        }
        else {
            if (pbl == 0) dalsalioComp.mrgtext.setText(new String(dalsalioComp.mdata, pbl, dalsalioComp.mSiz-pbl));
            else dalsalioComp.mrgtext.append(new String(dalsalioComp.mdata, pbl, dalsalioComp.mSiz-pbl));
        }
    }

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 3-Way, caught interrupt before setDocument"); return;
    }

    SwingUtilities.invokeLater(new CopyDocumentTask(this));

    FontMetrics fm = dalsalioComp.getFontMetrics(dalsalioComp.dalsalioMatchfont);
    dalsalioComp.tabcharwide = fm.charWidth('0');
    dalsalioComp.jifDocm = dalsalioComp.mrgtext.getDocument();

    // Figure out what columns are going to look like
    boolean lnstop = true;
    dalsalioComp.lastnew = 0;
    dalsalioComp.longlim = 0;
    boolean isbl = false;
    if (dalsalioComp.merge_Blocks.size() > 0) {
        dalsalioComp.merge_Blocks.removeAllElements();
    }
    // Same block scan as merge2Way: a Position at the first '<' or '>' line of each block, closed
    // by a line starting with ' '.
    for (qdx = 0; qdx < dalsalioComp.mSiz; qdx++) {

        if (qdx > 0) {
            lnstop = false;
            if (dalsalioComp.mdata[qdx-1] == '\n') {
                lnstop = true;
                if (dalsalioComp.longlim < qdx-dalsalioComp.lastnew)
                    dalsalioComp.longlim = qdx-dalsalioComp.lastnew;
                dalsalioComp.lastnew = qdx;
            }
        }

        if (lnstop)
        {
            if (dalsalioComp.mdata[qdx] == '<')
            {
                if (!isbl)
                {
                    isbl = true;
                    try {
                        Position ePosn = dalsalioComp.jifDocm.createPosition(qdx);
                        dalsalioComp.merge_Blocks.addElement(ePosn);
                    }
                    catch(Exception eex) {
                        JOptionPane.showMessageDialog(dalsalioComp.fr,
                        eex.getClass().getName() + ": " + eex.getMessage(),
                        "Dalsalio Error 002",
                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            if (dalsalioComp.mdata[qdx] == '>')
            {
                if (!isbl)
                {
                    isbl = true;
                    try {
                        Position ePosn = dalsalioComp.jifDocm.createPosition(qdx);
                        dalsalioComp.merge_Blocks.addElement(ePosn);
                    }
                    catch(Exception eex) {
                        JOptionPane.showMessageDialog(dalsalioComp.fr,
                        eex.getClass().getName() + ": " + eex.getMessage(),
                        "Dalsalio Error 002",
                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            if (dalsalioComp.mdata[qdx] == ' ')
            {
                if (isbl) isbl = false;
            }
        }
    }

    SwingUtilities.invokeLater(new StatusReadyTask(this));

    // Clear the pulldown
    dalsalioComp.mrgList.removeAllItems();

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 3-Way, caught interrupt after build mergeBlocks"); return;
    }

    if( ! dalsalioComp.split_View ) {
        dalsalioComp.Toge_Action();
    }
    else {
        if ( ! dalsalioComp.split_Vert ) dalsalioComp.Hori_Action();
        else dalsalioComp.Vert_Action();
    }

    // These first labels all start with '#'; after an automatic pass they are rebuilt with '~' for
    // the blocks it decided.
    dalsalioComp.mrgList.addItem("<...>");
    for (qdx = 0; qdx < dalsalioComp.merge_Blocks.size(); qdx++) {
        ochar = "#".concat(String.valueOf(qdx+1));
        dalsalioComp.mrgList.addItem(ochar);
    }

    dalsalioComp.markButton.setEnabled(true);
    dalsalioComp.pasteButton.setEnabled(true);
    dalsalioComp.flipButton.setEnabled(true);
    dalsalioComp.saveButton.setEnabled(true);
    dalsalioComp.toolNatt.setEnabled(true);
    dalsalioComp.toolCatt.setEnabled(true);
    dalsalioComp.toolPatt.setEnabled(true);
    dalsalioComp.nexaButton.setEnabled(true);
    dalsalioComp.preaButton.setEnabled(true);
    dalsalioComp.shifButton.setEnabled(true);
    if (dalsalioComp.shiftPos.startsWith("Rev") ) {
        dalsalioComp.toolShiR.setEnabled(false);
        dalsalioComp.toolShiN.setEnabled(true);
        dalsalioComp.toolShiD.setEnabled(true);
    }
    else if (dalsalioComp.shiftPos.startsWith("Neu") ) {
        dalsalioComp.toolShiR.setEnabled(true);
        dalsalioComp.toolShiN.setEnabled(false);
        dalsalioComp.toolShiD.setEnabled(true);
    }
    else if (dalsalioComp.shiftPos.startsWith("Dri") ) {
        dalsalioComp.toolShiR.setEnabled(true);
        dalsalioComp.toolShiN.setEnabled(true);
        dalsalioComp.toolShiD.setEnabled(false);
    }

    try {
        if(Thread.interrupted())  // clears flag
          throw new InterruptedException();
    } catch (InterruptedException eex) {
        System.err.println("Merge 3-Way, caught interrupt before conflict check sequence"); return;
    }

    // A size is never negative, so this section runs on every call that gets this far, with or
    // without blocks.
    if (dalsalioComp.merge_Blocks.size() > -1) {
        // Att_Blocks counts entries left to the user, while i1dasat2 starts at the block count and
        // loses one for each such entry; both appear in the closing dialog.
        dalsalioComp.Att_Blocks = 0;
        // Count of blocks that can be merged without asking
        int i1dasat2 = dalsalioComp.merge_Blocks.size();

        if (dalsalioComp.merge_Blocks.size() != dalsalioComp.smerge_Blocks.size()) {
            // Drop changes made identically on both sides
            int stafon = -2;
            int endfon = -2;
            int nofon = -3;
            char blockSide = '0';
            char blockKind = 'X';
            int sblock_bef = 0;
            int sblock_aft = 0;
            int base_nofon = 0;
            boolean joined = false;
            int sameDeletes = 0;
            int sameInserts = 0;
            int sameChanges = 0;
            dalsalioComp.smerge_Block_Index = 0;
            while (dalsalioComp.smerge_Block_Index < dalsalioComp.smerge_Blocks.size()) {
                String String4Merge = (String)dalsalioComp.smerge_Blocks.elementAt(dalsalioComp.smerge_Block_Index);
                if (!joined) {
                    sblock_bef = stafon;
                    sblock_aft = endfon;
                    base_nofon = nofon;
                }
                else if (endfon > sblock_aft) sblock_aft = endfon;
                char prevSide = blockSide;
                char prevKind = blockKind;
                blockSide = String4Merge.charAt(0);
                blockKind = String4Merge.charAt(1);
                String fields = String4Merge.substring(3);
                // Fields are split on spaces after the three-character tag prefix, so <C 12 14 3 2
                // gives start 12, end 14 and nofon 3; dOffs is not read in this pass.
                int sp1 = fields.indexOf(' ');
                String rest1 = fields.substring(sp1+1);
                int sp2 = rest1.indexOf(' ');
                String rest2 = rest1.substring(sp2+1);
                int sp3 = rest2.indexOf(' ');
                String endStr = rest1.substring(0, sp2);
                String nofonStr = rest2.substring(0, sp3);
                stafon = Integer.parseInt(fields.substring(0, sp1));
                endfon = Integer.parseInt(endStr);
                nofon = Integer.parseInt(nofonStr);
                // The tolerance grows with the span of the previous entry: 1 for a single offset,
                // 3 for a wider span, then 4, 5 and 6 from spans of 9, 12 and 15; a previous entry
                // 10..20 gives 4. Removal also needs equal starts, so the tolerance only gates
                // which pairs are looked at.
                int fuzz = 1;
                if (sblock_aft > sblock_bef) fuzz = 3;
                if (sblock_aft - sblock_bef >= 9) fuzz = 4;
                if (sblock_aft - sblock_bef >= 12) fuzz = 5;
                if (sblock_aft - sblock_bef >= 15) fuzz = 6;
                joined = false;
                if (stafon <= sblock_aft + fuzz
                        && !(blockSide == '<' && prevSide == '<')
                        && !(blockSide == '>' && prevSide == '>')) {
                    if (sblock_bef == stafon && sblock_aft == endfon && prevKind == 'D' && blockKind == 'D') {
                        // Removing the current entry first keeps index-1 on its partner; after two
                        // decrements and the loop's increment the index lands on the entry that
                        // followed the pair. With A, B, C and B matching A, only C remains and is
                        // examined next.
                        dalsalioComp.smerge_Blocks.removeElementAt(dalsalioComp.smerge_Block_Index);
                        dalsalioComp.smerge_Blocks.removeElementAt(dalsalioComp.smerge_Block_Index-1);
                        dalsalioComp.smerge_Block_Index--;
                        dalsalioComp.smerge_Block_Index--;
                        dalsalioComp.Sm1_Blocks--;
                        dalsalioComp.Sm2_Blocks--;
                        sameDeletes++;
                    }
                    else if (sblock_bef == stafon && sblock_aft == endfon && prevKind == 'I' && blockKind == 'I' && base_nofon == nofon) {
                        dalsalioComp.smerge_Blocks.removeElementAt(dalsalioComp.smerge_Block_Index);
                        dalsalioComp.smerge_Blocks.removeElementAt(dalsalioComp.smerge_Block_Index-1);
                        dalsalioComp.smerge_Block_Index--;
                        dalsalioComp.smerge_Block_Index--;
                        dalsalioComp.Sm1_Blocks--;
                        dalsalioComp.Sm2_Blocks--;
                        sameInserts++;
                    }
                    else if (sblock_bef == stafon && sblock_aft == endfon && prevKind == 'C' && blockKind == 'C' && base_nofon == nofon) {
                        dalsalioComp.smerge_Blocks.removeElementAt(dalsalioComp.smerge_Block_Index);
                        dalsalioComp.smerge_Blocks.removeElementAt(dalsalioComp.smerge_Block_Index-1);
                        dalsalioComp.smerge_Block_Index--;
                        dalsalioComp.smerge_Block_Index--;
                        dalsalioComp.Sm1_Blocks--;
                        dalsalioComp.Sm2_Blocks--;
                        sameChanges++;
                    }
                }
                dalsalioComp.smerge_Block_Index++;
            }
        }

        // Blocks are sorted by beginning offsets; neighbouring changes from
        // both sides are joined into one questionable '?' block
        int stafon = -2;
        int endfon = -2;
        int nofon = -3;
        int dOffs = -4;
        char blockSide = '0';
        char blockKind = 'X';
        int sblock_bef = 0;
        int sblock_aft = 0;
        int base_offs = 0;
        // dialoguer marks that the previous entry was just joined; while it is set, sblock_bef and
        // base_offs keep the chain's first values and sblock_aft only grows, so a run of
        // alternating entries merges into one '?' entry.
        boolean dialoguer = false;
        dalsalioComp.smerge_Block_Index = 0;
        while (dalsalioComp.smerge_Block_Index < dalsalioComp.smerge_Blocks.size()) {
            String String4Merge = (String)dalsalioComp.smerge_Blocks.elementAt(dalsalioComp.smerge_Block_Index);
            if (!dialoguer) {
                sblock_bef = stafon;
                sblock_aft = endfon;
                base_offs = dOffs;
            }
            else {
                // Long pushes the bar
                if (endfon > sblock_aft) sblock_aft = endfon;
            }
            char s1tawas = blockSide;
            char s2tawas = blockKind;
            blockSide = String4Merge.charAt(0);
            blockKind = String4Merge.charAt(1);
            String fields = String4Merge.substring(3);
            int sp1 = fields.indexOf(' ');
            String rest1 = fields.substring(sp1+1);
            int sp2 = rest1.indexOf(' ');
            String rest2 = rest1.substring(sp2+1);
            int sp3 = rest2.indexOf(' ');
            String rest3 = rest2.substring(sp3+1);
            String endStr = rest1.substring(0, sp2);
            String nofonStr = rest2.substring(0, sp3);
            stafon = Integer.parseInt(fields.substring(0, sp1));
            endfon = Integer.parseInt(endStr);
            nofon = Integer.parseInt(nofonStr);
            dOffs = Integer.parseInt(rest3);
            // When the previous entry is an insert, its end is taken one lower before the span is
            // measured.
            if (s2tawas == 'I') sblock_aft--;
            // The tolerance follows the larger of the previous span and its dOffs minus 1: 2 below
            // 1, then 3, 4, 5 and 6 from 1, 9, 11 and 13, plus smat_Exts. For a previous <C 12 14
            // 3 2 the span 2 beats 1 and gives 3, so with smat_Exts 0 the next entry joins if it
            // starts at 17 or less.
            int firques1 = sblock_aft-sblock_bef;
            if (base_offs - 1 > firques1) firques1 = base_offs - 1;
            int fuzz = 2;
            if ( firques1 >= 1) fuzz = 3;
            if ( firques1 >= 9) fuzz = 4;
            if ( firques1 >= 11) fuzz = 5;
            if ( firques1 >= 13) fuzz = 6;
            int fuzz_offs = fuzz + dalsalioComp.smat_Exts;
            dialoguer = false;
            // The first entry never joins, since sblock_aft is still -2, and two entries from the
            // same side never join. A chain adds one to Att_Blocks and takes one from i1dasat2
            // when its first pair joins; each side taking part loses one from its own count.
            if ((sblock_aft != -2) && (stafon <= (sblock_aft+fuzz_offs))
                    && !(blockSide=='<' && s1tawas=='<')
                    && !(blockSide=='>' && s1tawas=='>')) {
                // Two 1-way deltas atop one another
                if (s1tawas != '?') dalsalioComp.Att_Blocks++;
                if (s1tawas != '?') i1dasat2--;
                if ( blockSide == '<' || s1tawas == '<' ) dalsalioComp.Sm1_Blocks--;
                if ( blockSide == '>' || s1tawas == '>' ) dalsalioComp.Sm2_Blocks--;
                // The joined string puts the current entry first, each part prefixed with '?': <C
                // 12 14 3 2 followed by >I 15 15 2 0 gives ?>I 15 15 2 0 ?<C 12 14 3 2. Both
                // originals are replaced by it at the earlier index, and the index steps bring the
                // loop to the entry after it.
                String String6Merge = (String)dalsalioComp.smerge_Blocks.elementAt(dalsalioComp.smerge_Block_Index-1);
                String6Merge = "?" + String4Merge + " " + "?" + String6Merge;
                // Setting blockSide to '?' lets the next entry join the chain, since the same-side
                // tests cannot match '?'.
                blockSide = '?';
                // Replace the two entries by one
                dalsalioComp.smerge_Blocks.removeElementAt(dalsalioComp.smerge_Block_Index);
                dalsalioComp.smerge_Blocks.removeElementAt(dalsalioComp.smerge_Block_Index-1);
                dalsalioComp.smerge_Blocks.insertElementAt(String6Merge, dalsalioComp.smerge_Block_Index-1);
                dalsalioComp.smerge_Block_Index--;
                dialoguer = true;
            }
            dalsalioComp.smerge_Block_Index++;
        } // Squeezing

        // Every block can be decided without asking when no '?' entry was made and each block has
        // exactly one entry, paired by position. Outside auto_Merg the user is first told the
        // block count and the per-side counts.
        if(dalsalioComp.Att_Blocks == 0 && dalsalioComp.merge_Blocks.size() == dalsalioComp.smerge_Blocks.size()) {
            if (!dalsalioComp.auto_Merg)     // Tell the User
            {
                if (dalsalioComp.merge_Blocks.size() > 0)
                {
                    String text = ReBu.grbGet("cd_SmartMerge.text");
                    Object messageArgs[] = new Object[3];
                    messageArgs[0] = new Integer(dalsalioComp.merge_Blocks.size());
                    messageArgs[1] = new Integer(dalsalioComp.Sm1_Blocks);
                    messageArgs[2] = new Integer(dalsalioComp.Sm2_Blocks);
                    JOptionPane.showMessageDialog(
                    dalsalioComp.fr, MessageFormat.format(text, messageArgs), ReBu.grbGet("cd_SmartMerge.title"),
                    JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(getClass().getResource("images/big_guiff_up.gif")));
                }
            }
            dalsalioComp.mergesToDo = dalsalioComp.merge_Blocks.size();
            dalsalioComp.pcom.setCursor(dalsalioComp.busy_Cursor);

            SwingUtilities.invokeLater(new ShowProgressTask(this));

            // Do it
            dalsalioComp.tog_Diffs_Index = 0;
            dalsalioComp.fir_Diffs_Index = 0;
            dalsalioComp.merge_Block_Index = 0;
            // applyBlock advances merge_Block_Index itself, so the decrement after it and the
            // increment at the end of the loop move on by one block per pass; on the last block
            // the loop leaves right after applyBlock. With three blocks the index goes 0, 1, 2 and
            // ends at 3.
            while (dalsalioComp.merge_Block_Index < dalsalioComp.merge_Blocks.size())
            {
                SwingUtilities.invokeLater(new UpdateProgressTask(this));

                String String4Merge = (String)dalsalioComp.smerge_Blocks.elementAt(dalsalioComp.merge_Block_Index);
                // A '<' entry selects the first side and a '>' entry the second, through the
                // WasSelected flags applyBlock reads.
                if(String4Merge.startsWith("<")) {
                    dalsalioComp.guif1st_But_WasSelected = true;
                    dalsalioComp.guif2nd_But_WasSelected = false;
                    if(dalsalioComp.merge_Block_Index == dalsalioComp.merge_Blocks.size() - 1)
                    {
                        // Quit on last
                        applyBlock();
                        break;
                    }
                    applyBlock();
                    // replace on each
                    if (dalsalioComp.merge_Block_Index < dalsalioComp.merge_Blocks.size()) dalsalioComp.merge_Block_Index--;
                }
                if(String4Merge.startsWith(">")) {
                    dalsalioComp.guif1st_But_WasSelected = false;
                    dalsalioComp.guif2nd_But_WasSelected = true;
                    if(dalsalioComp.merge_Block_Index == dalsalioComp.merge_Blocks.size() - 1)
                    {
                        applyBlock();
                        break;
                    }
                    applyBlock();
                    // replace on each
                    if (dalsalioComp.merge_Block_Index < dalsalioComp.merge_Blocks.size()) dalsalioComp.merge_Block_Index--;
                }
                dalsalioComp.merge_Block_Index++;
            }

            // The progress display is hidden and the default cursor restored once all blocks are
            // decided.
            SwingUtilities.invokeLater(new ProgressHideTask(dalsalioComp));

            dalsalioComp.pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // Undo Support
            dalsalioComp.jifDocm.addUndoableEditListener(dalsalioComp.undoHandler);
            dalsalioComp.editUndo.setEnabled(false);
            dalsalioComp.editRedo.setEnabled(false);
            dalsalioComp.jiftex1.setEditable(false);
            dalsalioComp.jiftex2.setEditable(false);
            dalsalioComp.jiftex1.getCaret().setVisible(true);
            dalsalioComp.jiftex2.getCaret().setVisible(true);

            // Clear the pulldown
            dalsalioComp.mrgList.removeAllItems();
            dalsalioComp.mrgList.addItem("<...>");
            // Labels are rebuilt from the document: a block whose first line no longer starts with
            // '<' or '>' was decided and gets '~', otherwise '#'.
            for (qdx = 0; qdx < dalsalioComp.merge_Blocks.size(); qdx++) {
                ochar = String.valueOf(qdx+1);
                sPosn = ((Position) dalsalioComp.merge_Blocks.elementAt(qdx)).getOffset();
                ochar2 = null;
                try {
                    ochar2 = dalsalioComp.jifDocm.getText(sPosn, 1);
                } catch (BadLocationException rr) {
                }
                if ( !ochar2.startsWith(">") && !ochar2.startsWith("<")) {
                    ochar = "~".concat(ochar);
                }
                else {
                    ochar = "#".concat(ochar);
                }
                dalsalioComp.mrgList.addItem(ochar);
            }

            dalsalioComp.mergeDone = true;
            Color gray = null;
            dalsalioComp.guif1st_But.setText(ReBu.grbGet("bd_SavExi"));
            dalsalioComp.guif1st_But.setToolTipText(ReBu.grbGet("bd_SavExi"));
            dalsalioComp.guif1st_But.setMnemonic('s') ;
            if (dalsalioComp.key_Type == -2) dalsalioComp.guif1st_But.setEnabled(dalsalioComp.func_Eval);
            else dalsalioComp.guif1st_But.setEnabled(true);
            dalsalioComp.guifMid_But.setText(ReBu.grbGet("bd_UndBut"));
            dalsalioComp.guifMid_But.setToolTipText(ReBu.grbGet("bd_UndTip"));
            dalsalioComp.guifMid_But.setMnemonic('u') ;
            dalsalioComp.guifMid_But.setActionCommand("UndB");
            dalsalioComp.guifMid_But.setEnabled(true);
            dalsalioComp.guif2nd_But.setText(ReBu.grbGet("bd_ExiMrg"));
            dalsalioComp.guif2nd_But.setToolTipText(ReBu.grbGet("bd_ExiMrg"));
            dalsalioComp.guif2nd_But.setMnemonic('x') ;
            dalsalioComp.guif2nd_But.setEnabled(true);
            // Use the default button background
            JButton joojie2 = new JButton();
            gray = joojie2.getBackground();
            dalsalioComp.guif1st_But.setBackground(gray);
            dalsalioComp.guifMid_But.setBackground(gray);
            dalsalioComp.guif2nd_But.setBackground(gray);
            dalsalioComp.guif1st_But.setForeground(Color.black);
            dalsalioComp.guifMid_But.setForeground(Color.black);
            dalsalioComp.guif2nd_But.setForeground(Color.black);

            // Set index to the end for further undo/redo's
            dalsalioComp.merge_Block_Index = dalsalioComp.merge_Block_Index - 1;
            // With three blocks the index ended at 3 and is now 2, the last block, with both diff
            // indexes at 1.
            dalsalioComp.tog_Diffs_Index = dalsalioComp.merge_Block_Index - 1;
            dalsalioComp.fir_Diffs_Index = dalsalioComp.merge_Block_Index - 1;

            dalsalioComp.rats = 10;

            SwingUtilities.invokeLater(
                new MergeScrollResetA(this));

                // With auto_Merg the result is saved and quitApp called before MergeDoneTask is
                // queued.
                if (dalsalioComp.auto_Merg)     // Save Merge
                {
                    dalsalioComp.SavMerg_Action();
                    dalsalioComp.quitApp();
                }

            SwingUtilities.invokeLater(
                new MergeDoneTask(this));

            // Returning here skips the undo setup, pulldown rebuild and block display that follow;
            // this branch has already done the first two.
            return;
        } // End done

        // Runs when blocks outnumber entries: entries are copied until each block has one, using a
        // third run, first against second, to find where the missing blocks sit.
        if (dalsalioComp.merge_Blocks.size() > dalsalioComp.smerge_Blocks.size()) {
            // Attachment points of the sure blocks
            int[][] i1code = new int[dalsalioComp.smerge_Blocks.size()][2];

            // For each entry, i1code [0] holds the smallest start found in it and [1] is -1 for a
            // '?' entry and 0 otherwise. For ?>I 15 15 2 0 ?<C 12 14 3 2 the parts give 15 and 12,
            // so [0] is 12.
            for (qdx = 0; qdx < dalsalioComp.smerge_Blocks.size(); qdx++ ) {
                String String4Merge = (String)dalsalioComp.smerge_Blocks.elementAt(qdx);
                if(String4Merge.startsWith("?")) {
                    i1code[qdx][0] = 9999999;
                    i1code[qdx][1] = -1;
                    int i1dasat = 0;
                    do {
                        if (i1dasat >= String4Merge.length()) break;
                        // Each part's start is the number after the first space following its '?',
                        // and the scan then jumps to the next '?'.
                        int nochar = String4Merge.indexOf(" ", i1dasat);
                        int attach = Integer.parseInt(String4Merge.substring(nochar+1, String4Merge.indexOf(" ", nochar+1)));
                        if (attach < i1code[qdx][0]) {
                            i1code[qdx][0] = attach;
                        }
                        i1dasat = String4Merge.indexOf("?", nochar+1);
                    } while (i1dasat >= 0);
                }
                else {
                    int nochar = String4Merge.indexOf(" ", 0);
                    int attach = Integer.parseInt(String4Merge.substring(nochar+1, String4Merge.indexOf(" ", nochar+1)));
                    i1code[qdx][0] = attach;
                    i1code[qdx][1] = 0;  // never questionable block 1st vs Parent doc
                }
            }
            // Start and line delta of each 1st vs Parent change
            int[][] i2code = new int[dalsalioComp.sm1Chg_Blocks.size()][2];
            int i2cd = 0;

            for (qdx = 0; qdx < dalsalioComp.sm1Chg_Blocks.size(); qdx++ ) {
                String String4Merge = (String)dalsalioComp.sm1Chg_Blocks.elementAt(qdx);
                int i1dasat2b = String4Merge.indexOf(" ", 0);
                int i2dasat = String4Merge.indexOf(" ", i1dasat2b+1);
                int i3dasat = String4Merge.indexOf(" ", i2dasat+1);
                String String4mergeSmart = String4Merge.substring(i1dasat2b+1, i2dasat);
                String String4mergeSmart2 = String4Merge.substring(i2dasat+1, i3dasat);
                int nochar = Integer.parseInt(String4mergeSmart);
                int nochar2 = Integer.parseInt(String4mergeSmart2);
                i2code[qdx][0] = nochar;
                int i4dasat = String4Merge.indexOf(" ", i3dasat+1);
                // The delta is start-end-1 for a delete, the dOffs field for an insert and the sum
                // of both for a change: <D 10 12 4 0 gives -3, <I 5 5 2 4 gives 4 and <C 12 14 3 2
                // gives -1.
                if (String4Merge.startsWith("<D")) i2code[qdx][1] = nochar-nochar2-1;
                if (String4Merge.startsWith("<I")) {
                    int nochar3 = Integer.parseInt(String4Merge.substring(i4dasat+1));
                    i2code[qdx][1] = nochar3;
                }
                if (String4Merge.startsWith("<C")) {
                    int nochar3 = Integer.parseInt(String4Merge.substring(i4dasat+1));
                    i2code[qdx][1] = (nochar-nochar2-1)+nochar3;
                }
                i2cd = i2cd + i2code[qdx][1];
            }

            SwingUtilities.invokeLater(new StatusMergeProgressTask(this));

            // Diff the 1st vs 2nd document
            Jiffy jiffer3 = null;
            PipedWriter hpipew3 = null;
            PipedReader hpiper3 = null;
            StringBuffer strWriter3 = new StringBuffer();

            try {
              // Get the pipes first
              hpipew3 = new PipedWriter();
              hpiper3 = new PipedReader(hpipew3);
            }
            catch (Exception e) {
                System.err.println("Error: " + e.toString());
            }
            // Third run, first against second. Unlike the first two it gets no setSMPass,
            // setpipRnot, setStrBuf or setDalsalioComp call, and strWriter3 receives only what
            // arrives through the pipe.
            jiffer3 = new Jiffy(dalsalioComp.fir_pathName, dalsalioComp.sec_pathName, hpipew3, true,
                             false, true, true, useWhiteSpace, useCase, false,
                             false, 1, false, false, false, false, false, "",
                             "", ifld_Begi, ifld_Endi, dalsalioComp.tabsat, dalsalioComp.smat_Exts);
            jiffer3.setkeyRnot(keyRnot);
            // File Encoding Scheme
            jiffer3.setFileEncoding(dalsalioComp.file_Encoding);
            jiffer3.set1stReader(dalsalioComp.fir_Reader);
            jiffer3.set2ndReader(dalsalioComp.sec_Reader);
            // Regular Expressions, maybe
            if ( dalsalioComp.ignore_Rexps_4Merge)
                jiffer3.setRegExs( dalsalioComp.qtreis, dalsalioComp.qtrei);
            // Blank lines maybe
            jiffer3.setBlanks( dalsalioComp.ignore_Blanklines_4Merge);
            // Use newline as end of line
            jiffer3.setEOL( "\n");
            // Set the thread priority
            jiffer3.setPriority( dalsalioComp.ifferPri);
            jiffer3.start();

            // Read the piped results
            int qtot2 = 0;
            try {
              int num;
              char[] qlx2 = new char[8192];
              int lastPointer = 0;
              while ((num = hpiper3.read(qlx2)) != -1) {
                strWriter3.append(qlx2, 0, num);
                qtot2 = qtot2 + num;
                // The progress bar follows dalsalioComp.jiffer, the component's own field, not the
                // local jiffer3.
                dalsalioComp.jifProgress.setMaximum((int)dalsalioComp.jiffer.getLength());
                dalsalioComp.jifProgress.setValue((int)dalsalioComp.jiffer.getPointer());
                // Repaint only every 16K
                if ((lastPointer != 0) && (lastPointer >= (int)dalsalioComp.jiffer.getPointer()-(1024*16))) continue;
                // Reached when the pointer has moved more than 16384 past the last mark, or on the
                // first pass since lastPointer starts at 0. With a mark at 20000, a pointer of
                // 30000 was skipped above, while one of 40000 gets here and becomes the new mark.
                lastPointer = (int)dalsalioComp.jiffer.getPointer();
                SwingUtilities.invokeLater(
                  new RepaintProgressTask(this));
              }
            }
            catch (Exception e) {
                System.err.println("Error: " + e.toString());
            }
            finally {
                try {
                  // Tidy up
                  hpiper3.close();
                  hpipew3.close();
                }
                catch (Exception eee) {
                    System.err.println("Error: " + eee.toString());
                }
            }

            SwingUtilities.invokeLater(new StatusBuildTask(this));

            // Attachment points from the 1st vs 2nd diff
            int[][] i3code = new int[dalsalioComp.merge_Blocks.size()][2];
            // i3code has one slot per block: [0] is the start of a record from the third run and
            // [1] that start mapped back, as filled below; itok is the next free slot.
            int itok = 0;
            // Put the final document in here
            char strbuf3[] = new char[qtot2];
            TextComponent nameCounter3 = new TextArea();
            nameCounter3.setText(new String("ZIPPO on 2nd\n"));
            // qtot2 counts every character read from the pipe, so the array matches the length of
            // strWriter3.
            if (qtot2 > 0) strWriter3.getChars(0, qtot2, strbuf3, 0);
            nameCounter3.setText(new String(strbuf3));

            // Same record format as the first two outputs, but only each record's start is kept;
            // the other numbers are still parsed, so a bad token throws here as well.
            StringTokenizer st3 = new StringTokenizer(nameCounter3.getText(), " \r\n,=~", true);
            boolean doing3rd = true;
            int i3dasat = -1;
            int chgOffs = 0;
            int chgIdx = 0;
            while (true) {
                if( doing3rd) {
                    boolean s3comma = false;
                    boolean s3eq = false;
                    boolean s3tilde = false;
                    String s3tag = null;
                    i3dasat = -1;
                    while (st3.hasMoreTokens()) {
                        String tokenSmart = st3.nextToken();
                        if (tokenSmart.startsWith("\n")) {
                          if (s3tag == null) continue;
                          else break;
                        }
                        if (dalsalioComp.EOLC == '\r') {
                            if (tokenSmart.startsWith("\r")) {
                              if (s3tag == null) continue;
                              else break;
                            }
                        }
                        // Skip it
                        if (tokenSmart.startsWith(" ")) continue;
                        if (tokenSmart.startsWith("\r")) continue;

                        // Is it is a comma?
                        if (tokenSmart.startsWith(",")) {
                            s3comma = true;
                            s3eq = false;
                            s3tilde = false;
                            continue;
                        }

                        // Is it is an equal-sign?
                        if (tokenSmart.startsWith("=")) {
                            s3comma = false;
                            s3eq = true;
                            s3tilde = false;
                            continue;
                        }

                        // Is it is a tilde-sign?
                        if (tokenSmart.startsWith("~")) {
                            s3comma = false;
                            s3eq = false;
                            s3tilde = true;
                            continue;
                        }

                        // Is it is an insert tag?
                        if (tokenSmart.startsWith("@I:")) {
                            s3tag = "<I";
                            s3comma = false;
                            s3eq = false;
                            s3tilde = false;
                            continue;
                        }
                        // Is it is a delete tag?
                        if (tokenSmart.startsWith("@D:")) {
                            s3tag = "<D";
                            s3comma = false;
                            s3eq = false;
                            s3tilde = false;
                            continue;
                        }
                        // Is it is a change tag?
                        if (tokenSmart.startsWith("@C:")) {
                            s3tag = "<C";
                            s3comma = false;
                            s3eq = false;
                            s3tilde = false;
                            continue;
                        }
                        // Possible, but unlikely
                        if (s3tag == null) continue;
                        if (s3comma) Integer.parseInt(tokenSmart);
                        else {
                            if (s3eq) Integer.parseInt(tokenSmart);
                            else {
                                if (s3tilde) Integer.parseInt(tokenSmart);
                                else {
                                    i3dasat = Integer.parseInt(tokenSmart);
                                }
                            }
                        }
                    }
                }

                // Call it a day
                if (i3dasat == -1) break;
                // chgIdx and chgOffs persist across records because records come in rising order.
                // A first-side change is passed once the record's start exceeds the change start
                // shifted by the deltas already passed, and its delta is then added. With changes
                // (10,-3) and (30,4), a record at 20 passes only the first and maps to 23; one at
                // 40 passes both and maps to 39.
                i3code[itok][0] = i3dasat;
                // Shift back by the 1st vs Parent changes before this point
                for (; chgIdx < dalsalioComp.sm1Chg_Blocks.size() && i3dasat > i2code[chgIdx][0] + chgOffs;
                        chgOffs += i2code[chgIdx][1], chgIdx++) {}
                i3code[itok][1] = i3dasat - chgOffs;
                itok++;
            }

            // Fill in questionable blocks where attachment points disagree
            int sureCount = dalsalioComp.smerge_Blocks.size();
            // Walks the entries in order, comparing each entry's start with the mapped start of
            // the record at the same position, shifted by the copies already inserted. A mismatch
            // or a '?' entry leads to copies: at the last entry only a '?' entry is copied, until
            // the counts are equal; elsewhere copies go in only when the next entry is a sure one
            // that also mismatches.
            int added = 0;
            // With four blocks, entry starts 5, 12 (a '?' entry) and 40, and mapped starts 5, 12,
            // 18 and 40: entry 0 matches, entry 1 is '?', the next entry's 40 misses 18, so one
            // copy of entry 1 goes in, after which 40 meets 40 and the counts are equal.
            for (int ib = 0; ib < sureCount && dalsalioComp.merge_Blocks.size() >= dalsalioComp.smerge_Blocks.size(); ib++) {
                if (i1code[ib][0] != i3code[ib+added][1] || i1code[ib][1] != 0) {
                    if (ib + 1 == sureCount) {
                        if (dalsalioComp.merge_Blocks.size() != dalsalioComp.smerge_Blocks.size()) {
                            String String4Merge = (String)dalsalioComp.smerge_Blocks.elementAt(ib+added);
                            if (String4Merge.startsWith("?")) {
                                while (dalsalioComp.merge_Blocks.size() > dalsalioComp.smerge_Blocks.size()) {
                                    // Each copy counts as one more entry left to the user, in
                                    // Att_Blocks and in i1dasat2.
                                    dalsalioComp.smerge_Blocks.insertElementAt(String4Merge, ib+added);
                                    i1dasat2--;
                                    dalsalioComp.Att_Blocks++;
                                    added++;
                                }
                            }
                        }
                    }
                    else if ((i1code[ib+1][0] != i3code[ib+added+1][1] || i1code[ib+1][1] != 0)
                            && i1code[ib+1][1] == 0) {
                        String String4Merge = (String)dalsalioComp.smerge_Blocks.elementAt(ib+added);
                        int addedBefore = added;
                        // Copies of the current entry are inserted until a 1st vs 2nd record maps
                        // to the next sure entry's Parent start. jb is measured with addedBefore,
                        // fixed before these inserts, so the records stay matched to their
                        // positions before the inserts. The loop ends when such a record is found
                        // or smerge_Blocks outgrows merge_Blocks, which leaves every block to the
                        // user.
                        for (int jb = ib+1; dalsalioComp.merge_Blocks.size() >= dalsalioComp.smerge_Blocks.size() && (i1code[ib+1][0] != i3code[jb+addedBefore][1] || i1code[ib+1][1] != 0); jb++) {
                            dalsalioComp.smerge_Blocks.insertElementAt(String4Merge, ib+added);
                            i1dasat2--;
                            dalsalioComp.Att_Blocks++;
                            added++;
                        }
                    }
                }
            }
        } // End of Re-Caulk

        // Equal counts now pair each block with an entry. Outside auto_Merg the user is shown
        // i1dasat2, the per-side counts and Att_Blocks.
        if(dalsalioComp.merge_Blocks.size() == dalsalioComp.smerge_Blocks.size()) {
            if (!dalsalioComp.auto_Merg)     // Tell the User
            {
                String text = ReBu.grbGet("cd_SmartMergeBut.text");
                Object messageArgs[] = new Object[4];
                messageArgs[0] = new Integer(i1dasat2);
                messageArgs[1] = new Integer(dalsalioComp.Sm1_Blocks);
                messageArgs[2] = new Integer(dalsalioComp.Sm2_Blocks);
                messageArgs[3] = new Integer(dalsalioComp.Att_Blocks);
                JOptionPane.showMessageDialog(
                dalsalioComp.fr, MessageFormat.format(text, messageArgs), ReBu.grbGet("cd_SmartMerge.title"),
                JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(getClass().getResource("images/guiff_up.gif")));
            }
            dalsalioComp.mergesToDo = dalsalioComp.merge_Blocks.size();

        try {
            if(Thread.interrupted())  // clears flag
              throw new InterruptedException();
        } catch (InterruptedException eex) {
            System.err.println("Merge 3-Way, caught interrupt before merge blocks"); return;
        }

        dalsalioComp.pcom.setCursor(dalsalioComp.busy_Cursor);

        SwingUtilities.invokeLater(new ShowProgressTask(this));

            dalsalioComp.tog_Diffs_Index = 0;
            dalsalioComp.fir_Diffs_Index = 0;
            // First questionable block
            int aYo = -1;
            dalsalioComp.merge_Block_Index = 0;
            // Same pass as the all-sure case, but '?' entries get no applyBlock call, so they stay
            // undecided and keep counting in mergesToDo; aYo keeps the index of the first one.
            while (dalsalioComp.merge_Block_Index < dalsalioComp.merge_Blocks.size())
            {
                SwingUtilities.invokeLater(new UpdateProgressTask(this));

                String String4Merge = (String)dalsalioComp.smerge_Blocks.elementAt(dalsalioComp.merge_Block_Index);
                if(String4Merge.startsWith("<")) {
                    dalsalioComp.guif1st_But_WasSelected = true;
                    dalsalioComp.guif2nd_But_WasSelected = false;
                    if(dalsalioComp.merge_Block_Index == dalsalioComp.merge_Blocks.size() - 1)
                    {
                        applyBlock();
                        break;
                    }
                    applyBlock();
                    // replace on each
                    if (dalsalioComp.merge_Block_Index < dalsalioComp.merge_Blocks.size()) dalsalioComp.merge_Block_Index--;
                }
                if(String4Merge.startsWith(">")) {
                    dalsalioComp.guif1st_But_WasSelected = false;
                    dalsalioComp.guif2nd_But_WasSelected = true;
                    if(dalsalioComp.merge_Block_Index == dalsalioComp.merge_Blocks.size() - 1)
                    {
                        applyBlock();
                        break;
                    }
                    applyBlock();
                    // replace on each
                    if (dalsalioComp.merge_Block_Index < dalsalioComp.merge_Blocks.size()) dalsalioComp.merge_Block_Index--;
                }
                if(String4Merge.startsWith("?")) {
                    if (aYo == -1) aYo = dalsalioComp.merge_Block_Index;
                }
                dalsalioComp.merge_Block_Index++;
            }

          // If no '?' block was found, the first block is shown.
          if (aYo == -1) aYo = 0;
          // The user starts at the first '?' block, with both diff indexes one below it.
          dalsalioComp.merge_Block_Index = aYo;
          dalsalioComp.smerge_Block_Index = aYo;
          dalsalioComp.tog_Diffs_Index = aYo-1;
          dalsalioComp.fir_Diffs_Index = aYo-1;
        }
        else {   // Second try
            // Counts still differ, so no block is decided automatically and all are left to the
            // user.
            if (!dalsalioComp.auto_Merg)     // Tell the User
            {
                // With qA_option a report is written and the program ends: names confused.1,
                // confused.2 and so on are tried in work_Dir and the first missing one is used,
                // with no upper limit on the search. If opening that file fails, the error is
                // printed and the search stops there.
                if (dalsalioComp.qA_option)
                {
                    String aStrStr5 = dalsalioComp.work_Dir+dalsalioComp.w_fileSeparator+"confused.0";
                    PrintStream confusedout = null;
                    for (int ti = 1;;ti++)
                    {
                        aStrStr5 = dalsalioComp.work_Dir+dalsalioComp.w_fileSeparator+"confused."+ti;
                        File confuser = new File(aStrStr5);
                        if ( !confuser.exists() )
                        {
                            // Write a report of the unresolved merge, then exit
                            try
                            {
                                FileOutputStream fosx = new FileOutputStream(aStrStr5);
                                confusedout = new PrintStream(fosx);
                                confusedout.println("Dalsalio 5.4 (Build 96) CONFUSED");
                                String aStr = null;
                                aStr = "1st File="+dalsalioComp.fir_pathName;
                                confusedout.println(aStr);
                                aStr = "2nd File="+dalsalioComp.sec_pathName;
                                confusedout.println(aStr);
                                aStr = "Parent File="+dalsalioComp.par_pathName;
                                confusedout.println(aStr);
                                aStr = "ChangeBlocks="+dalsalioComp.merge_Blocks.size()+" SureBlocks="+dalsalioComp.smerge_Blocks.size()+" Att:Blocks="+dalsalioComp.Att_Blocks;
                                confusedout.println(aStr);
                                aStr = "Lines Matched="+dalsalioComp.jiffer.getMetric(2)+" Lines Deleted="+dalsalioComp.jiffer.getMetric(3)+" Lines Inserted="+dalsalioComp.jiffer.getMetric(4);
                                confusedout.println(aStr);
                                System.exit(55);
                            }
                            catch(IOException fw)
                            {
                                System.err.println("Can't write CONFUSED!");
                            }
                            finally
                            {
                                if (confusedout != null)
                                {
                                  confusedout.flush();
                                  confusedout.close();
                                }
                            }
                            break;
                        }
                    }
                }
                // This dialog gets only the block count.
                String text = ReBu.grbGet("cd_SmartMergeCon.text");
                Object messageArgs[] = new Object[1];
                messageArgs[0] = new Integer(dalsalioComp.merge_Blocks.size());
                JOptionPane.showMessageDialog(
                dalsalioComp.fr, MessageFormat.format(text, messageArgs), ReBu.grbGet("cd_SmartMerge.title"),
                JOptionPane.INFORMATION_MESSAGE,
                    new ImageIcon(getClass().getResource("images/guiff_dn.gif")));
            }
            // Every block counts as still to do, block 0 is current and the diff indexes sit one
            // below it.
            dalsalioComp.mergesToDo = dalsalioComp.merge_Blocks.size();

              SwingUtilities.invokeLater(
                new StatusMergeAtTask(this));

            // Let the User DO IT !
            dalsalioComp.merge_Block_Index = 0;
            dalsalioComp.smerge_Block_Index = 0;
            dalsalioComp.tog_Diffs_Index = -1;
            dalsalioComp.fir_Diffs_Index = -1;
        }
    } // End of this run-thru

    // Shared tail for both outcomes above: undo support, read-only compare panes, and a pulldown
    // rebuilt from the document markers as in the all-sure case.
    dalsalioComp.jifDocm.addUndoableEditListener(dalsalioComp.undoHandler);
    dalsalioComp.editUndo.setEnabled(false);
    dalsalioComp.editRedo.setEnabled(false);
    dalsalioComp.jiftex1.setEditable(false);
    dalsalioComp.jiftex2.setEditable(false);
    dalsalioComp.jiftex1.getCaret().setVisible(true);
    dalsalioComp.jiftex2.getCaret().setVisible(true);

    // Clear the pulldown
    dalsalioComp.mrgList.removeAllItems();
    dalsalioComp.mrgList.addItem("<...>");
    for (qdx = 0; qdx < dalsalioComp.merge_Blocks.size(); qdx++) {
        ochar = String.valueOf(qdx+1);
        sPosn = ((Position) dalsalioComp.merge_Blocks.elementAt(qdx)).getOffset();
        ochar2 = null;
        try {
            ochar2 = dalsalioComp.jifDocm.getText(sPosn, 1);
        } catch (BadLocationException rr) {
        }
        if ( !ochar2.startsWith(">") && !ochar2.startsWith("<")) {
            ochar = "~".concat(ochar);
        }
        else {
            ochar = "#".concat(ochar);
        }
        dalsalioComp.mrgList.addItem(ochar);
    }

    // With no blocks the method ends here, leaving only the placeholder in the pulldown.
    if (dalsalioComp.merge_Blocks.size() > 0) {
        SwingUtilities.invokeLater(new StatusMergeProgressTask(this));
        // The block shown is merge_Block_Index, set above to the first '?' block or to 0; the
        // visible range and highlight colour are found as in merge2Way.
        int fionent = ((Position) dalsalioComp.merge_Blocks.elementAt(dalsalioComp.merge_Block_Index)).getOffset();
        // Show it
        int ladv = dalsalioComp.getFontMetrics(dalsalioComp.dalsalioMatchfont).getHeight();
        int lcnt = dalsalioComp.mrgsp.getHeight()/ladv;
        lcnt = lcnt - 3;
        if (lcnt < 0) lcnt = 0;

        int begOff = fionent;
        // Locate start of last line on bottom row of panel
        while (lcnt > 0) {
            try {
                ochar = dalsalioComp.jifDocm.getText(fionent, 1);
            } catch (Exception e) {
                fionent = begOff;
                break;
            }
            if (ochar.startsWith("\n")) lcnt--;
            fionent++;
        }
        int endOff = fionent;
        String ochar2rr = null;
        try {
            ochar2rr = dalsalioComp.jifDocm.getText(begOff, 1);
        } catch (BadLocationException rr) {
        }
        FontMetrics fmi = dalsalioComp.getFontMetrics(dalsalioComp.dalsalioInserfont);

        Color hiLiteColor = null;
        if (ochar2rr.startsWith(">")) {
            hiLiteColor = dalsalioComp.dalsalioInserColor;
        }
        else {
            hiLiteColor = dalsalioComp.dalsalioDeletColor;
        }

             // As in merge2Way, auto_Merg saves and calls quitApp before the display is queued.
             if (dalsalioComp.auto_Merg)     // Save in Merge
             {
                 dalsalioComp.SavMerg_Action();
                 dalsalioComp.quitApp();
             }

             try {
                 if(Thread.interrupted())  // clears flag
                   throw new InterruptedException();
             } catch (InterruptedException eex) {
                 System.err.println("Merge 3-Way, caught interrupt before final position sequence"); return;
             }

             // PrepareMergeViewTask takes the same arguments ShowMergeBlockTask takes in
             // merge2Way.
             SwingUtilities.invokeLater(
               new PrepareMergeViewTask(endOff, hiLiteColor, begOff, fmi, this));
    }

} // End of 3 Way Merge


/**
 * Undo merge action.
 */
public final void undoMerge()
{
    // Decides the current block from the WasSelected flags with the same rewrites as applyBlock,
    // and also handles neither flag being set. It then labels the block '~' and, by shiftPos and
    // mergesToDo, stays on it, runs Patt_Action, moves to the next undecided block, or switches to
    // the finished state.
    String ochar = null;
    int nochar = 0;
    int nexFonOff = 0;
    int nexFonOff2 = 0;
    int fionent = -1;
    int qdx = 0;

    if (dalsalioComp.merge_Blocks.size() > 0) {
        fionent = ((Position) dalsalioComp.merge_Blocks.elementAt(dalsalioComp.merge_Block_Index)).getOffset();
    }

    // mergesToDo is only decremented while it is positive.
    if (dalsalioComp.mergesToDo > 0)
        dalsalioComp.mergesToDo--;

    // First side chosen: both markers get the delete style, '<' becoming '{' and '>' becoming '+';
    // redoMerge maps these back to '<' and '>'.
    if (dalsalioComp.guif1st_But_WasSelected && !dalsalioComp.guif2nd_But_WasSelected) {
    // All of them
    for (qdx = fionent; qdx > -1; qdx++) {
        try {
            ochar = dalsalioComp.jifDocm.getText(qdx, 1);
        } catch (Exception e) {
            break;
        }
        if (ochar.startsWith(" ")) {
            break;
        }
        // Same insert-after-then-remove replacement as in redoMerge, so no text is inserted at the
        // offset the block's Position holds.
        if (ochar.startsWith("<")) {
            try {
                dalsalioComp.jifDocm.insertString(qdx+1, "{", dalsalioComp.deletStylt);
                dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        if (ochar.startsWith(">")) {
            try {
                    dalsalioComp.jifDocm.insertString(qdx+1, "+", dalsalioComp.deletStylt);
                    dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        do {
            if (qdx <= -1) {
                break;
            }
            qdx++;
            try {
                ochar = dalsalioComp.jifDocm.getText(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        while (!ochar.startsWith("\n"));
        }
    }
    // Second side chosen: both markers get the insert style, '<' becoming '-' and '>' becoming
    // '}'.
    if (!dalsalioComp.guif1st_But_WasSelected && dalsalioComp.guif2nd_But_WasSelected) {
    // All of them
    for (qdx = fionent; qdx > -1; qdx++) {
        try {
            ochar = dalsalioComp.jifDocm.getText(qdx, 1);
        } catch (Exception e) {
            break;
        }
        if (ochar.startsWith(" ")) {
            break;
        }
        if (ochar.startsWith("<")) {
            try {
                dalsalioComp.jifDocm.insertString(qdx+1, "-", dalsalioComp.inserStylt);
                dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        if (ochar.startsWith(">")) {
            try {
                    dalsalioComp.jifDocm.insertString(qdx+1, "}", dalsalioComp.inserStylt);
                    dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        do {
            if (qdx <= -1) {
                break;
            }
            qdx++;
            try {
                ochar = dalsalioComp.jifDocm.getText(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        while (!ochar.startsWith("\n"));
    }
    }
    // Neither side selected
    if (!dalsalioComp.guif1st_But_WasSelected && !dalsalioComp.guif2nd_But_WasSelected) {
    // All of them
    for (qdx = fionent; qdx > -1; qdx++) {
        try {
            ochar = dalsalioComp.jifDocm.getText(qdx, 1);
        } catch (Exception e) {
            break;
        }
        if (ochar.startsWith(" ")) {
            break;
        }
        // Neither side chosen: '<' becomes '{' in the delete style and '>' becomes '}' in the
        // insert style. With both flags set, none of the three branches runs and the markers stay
        // unchanged.
        if (ochar.startsWith("<")) {
            try {
                dalsalioComp.jifDocm.insertString(qdx+1, "{", dalsalioComp.deletStylt);
                dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        if (ochar.startsWith(">")) {
            try {
                    dalsalioComp.jifDocm.insertString(qdx+1, "}", dalsalioComp.inserStylt);
                    dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        do {
            if (qdx <= -1) {
                break;
            }
            qdx++;
            try {
                ochar = dalsalioComp.jifDocm.getText(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        while (!ochar.startsWith("\n"));
    }
    }

    // Repainted at once so the new markers show before any queued task runs.
    dalsalioComp.mrgsp.paintImmediately(0,0,dalsalioComp.mrgsp.getWidth(),dalsalioComp.mrgsp.getHeight());

    nexFonOff = dalsalioComp.merge_Block_Index;
    nexFonOff2 = dalsalioComp.merge_Block_Index + 1;
    // Only when blocks exist is the label at item merge_Block_Index+1 replaced, here by '~' and
    // the 1-based number.
    if (dalsalioComp.merge_Blocks.size() > 0) {
        dalsalioComp.mrgList.removeItemAt(nexFonOff2);
        dalsalioComp.merge_Block_Index = nexFonOff;
        nexFonOff = dalsalioComp.merge_Block_Index + 1;
        nochar = nexFonOff;
        ochar = "~".concat(String.valueOf(nochar));
        dalsalioComp.mrgList.insertItemAt(ochar, nexFonOff);
    }

    // Bump or Show it
    if (dalsalioComp.merge_Blocks.size() > 0) {
    // Neu stays on the current block and queues its scroll and poll tasks, whatever mergesToDo is.
    if (dalsalioComp.shiftPos.startsWith("Neu") ) {
        dalsalioComp.tog_Diffs_Index = dalsalioComp.merge_Block_Index - 1;
        dalsalioComp.fir_Diffs_Index = dalsalioComp.merge_Block_Index - 1;
        nexFonOff = dalsalioComp.merge_Block_Index - 1;
        dalsalioComp.rats = 10;
        SwingUtilities.invokeLater(
            new MergeScrollResetD(this));
        SwingUtilities.invokeLater(
            new MergeNdifPollTask(this));
    }
    else {
        if (dalsalioComp.mergesToDo > 0) {
            // Rev hands navigation to Patt_Action; any other shiftPos searches forward from here.
            if (dalsalioComp.shiftPos.startsWith("Rev") ) {
                dalsalioComp.Patt_Action();
            }
            else {
                // Searches forward for the next label starting with '#', wrapping after the last
                // block by going back to -1 so the next step lands on block 0. With five blocks,
                // current block 3 and only block 2 undecided, the search visits 4, wraps, then
                // visits 0 and 1 and stops at 2.
                if (dalsalioComp.merge_Block_Index == dalsalioComp.merge_Blocks.size() - 1)
                {
                   // Wrap to the beginning
                   dalsalioComp.merge_Block_Index = -1;
                }
                // Locate the next undecided block
                while ((dalsalioComp.merge_Blocks.size() > dalsalioComp.merge_Block_Index + 1)) {
                    dalsalioComp.merge_Block_Index++;
                    ochar = (String) dalsalioComp.mrgList.getItemAt(dalsalioComp.merge_Block_Index+1);
                    if (ochar.startsWith("#")) break;
                    if (dalsalioComp.merge_Block_Index == dalsalioComp.merge_Blocks.size() - 1)
                    {
                        dalsalioComp.merge_Block_Index = -1;
                    }
                }
                // Set global Scroll index numbers
                dalsalioComp.tog_Diffs_Index = dalsalioComp.merge_Block_Index - 1;
                dalsalioComp.fir_Diffs_Index = dalsalioComp.merge_Block_Index - 1;
                nexFonOff = dalsalioComp.merge_Block_Index - 1;
                dalsalioComp.rats = 10;
                SwingUtilities.invokeLater(
                    new MergeScrollResetC(this));
                SwingUtilities.invokeLater(
                    new MergeNdifRetryTask(this));
            }
        }
        else {
            // No block left to decide: the finished-state buttons are set as in merge2Way, and
            // MergeDoneTask is queued after the scroll reset.
            dalsalioComp.mergeDone = true;
            Color gray = null;
            dalsalioComp.guif1st_But.setText(ReBu.grbGet("bd_SavExi"));
            dalsalioComp.guif1st_But.setToolTipText(ReBu.grbGet("bd_SavExi"));
            dalsalioComp.guif1st_But.setMnemonic('s') ;
            if (dalsalioComp.key_Type == -2) dalsalioComp.guif1st_But.setEnabled(dalsalioComp.func_Eval);
            else dalsalioComp.guif1st_But.setEnabled(true);
            dalsalioComp.guifMid_But.setText(ReBu.grbGet("bd_UndBut"));
            dalsalioComp.guifMid_But.setToolTipText(ReBu.grbGet("bd_UndTip"));
            dalsalioComp.guifMid_But.setMnemonic('u') ;
            dalsalioComp.guifMid_But.setActionCommand("UndB");
            dalsalioComp.guifMid_But.setEnabled(true);
            dalsalioComp.guif2nd_But.setText(ReBu.grbGet("bd_ExiMrg"));
            dalsalioComp.guif2nd_But.setToolTipText(ReBu.grbGet("bd_ExiMrg"));
            dalsalioComp.guif2nd_But.setMnemonic('x') ;
            dalsalioComp.guif2nd_But.setEnabled(true);
            // Use the default button background
            JButton joojie3 = new JButton();
            gray = joojie3.getBackground();
            dalsalioComp.guif1st_But.setBackground(gray);
            dalsalioComp.guifMid_But.setBackground(gray);
            dalsalioComp.guif2nd_But.setBackground(gray);
            dalsalioComp.guif1st_But.setForeground(Color.black);
            dalsalioComp.guifMid_But.setForeground(Color.black);
            dalsalioComp.guif2nd_But.setForeground(Color.black);

            dalsalioComp.tog_Diffs_Index = dalsalioComp.merge_Block_Index - 1;
            dalsalioComp.fir_Diffs_Index = dalsalioComp.merge_Block_Index - 1;
            nexFonOff = dalsalioComp.merge_Block_Index - 1;
            dalsalioComp.rats = 10;
            SwingUtilities.invokeLater(
                new MergeScrollResetB(this));
            // Merge is done
            SwingUtilities.invokeLater(
                new MergeDoneTask(this));
        }
    }
    }

} // End of Undo 2-Way/3-Way



/**
 * Apply the selected side to the current merge block.
 */
public final void applyBlock()
{

    // Decides the block at merge_Block_Index with the same marker rewrites undoMerge uses for the
    // two single-side cases, then moves merge_Block_Index one block on. merge3Way calls it in a
    // loop and steps the index back after each call that is not the last.
    String ochar = null;
    int fionent = -1;
    int qdx = 0;

    // With no blocks fionent stays -1, so neither walk runs, but mergesToDo and merge_Block_Index
    // still change.
    if (dalsalioComp.merge_Blocks.size() > 0) {
        fionent = ((Position) dalsalioComp.merge_Blocks.elementAt(dalsalioComp.merge_Block_Index)).getOffset();
    }

    // Decremented on every call, whichever branch below runs.
    dalsalioComp.mergesToDo--;

    if (dalsalioComp.guif1st_But_WasSelected && !dalsalioComp.guif2nd_But_WasSelected) {
    // All of them
    for (qdx = fionent; qdx > -1; qdx++) {
        try {
            ochar = dalsalioComp.jifDocm.getText(qdx, 1);
        } catch (Exception e) {
            break;
        }
        if (ochar.startsWith(" ")) {
            break;
        }
        // '<' becomes '{' and '>' becomes '+', both in the delete style, each inserted after the
        // old marker before that is removed, as in redoMerge.
        if (ochar.startsWith("<")) {
            try {
                dalsalioComp.jifDocm.insertString(qdx+1, "{", dalsalioComp.deletStylt);
                dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        if (ochar.startsWith(">")) {
            try {
                dalsalioComp.jifDocm.insertString(qdx+1, "+", dalsalioComp.deletStylt);
                dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        do {
            if (qdx <= -1) {
                break;
            }
            qdx++;
            try {
                ochar = dalsalioComp.jifDocm.getText(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        while (!ochar.startsWith("\n"));
    }
    }
    if (!dalsalioComp.guif1st_But_WasSelected && dalsalioComp.guif2nd_But_WasSelected) {
    // All of them
    for (qdx = fionent; qdx > -1; qdx++) {
        try {
            ochar = dalsalioComp.jifDocm.getText(qdx, 1);
        } catch (Exception e) {
            break;
        }
        if (ochar.startsWith(" ")) {
            break;
        }
        // '<' becomes '-' and '>' becomes '}', both in the insert style.
        if (ochar.startsWith("<")) {
            try {
                dalsalioComp.jifDocm.insertString(qdx+1, "-", dalsalioComp.inserStylt);
                dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        if (ochar.startsWith(">")) {
            try {
                    dalsalioComp.jifDocm.insertString(qdx+1, "}", dalsalioComp.inserStylt);
                    dalsalioComp.jifDocm.remove(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        do {
            if (qdx <= -1) {
                break;
            }
            qdx++;
            try {
                ochar = dalsalioComp.jifDocm.getText(qdx, 1);
            } catch (Exception e) {
                break;
            }
        }
        while (!ochar.startsWith("\n"));
    }
    }

    // Callers rely on this advance: merge3Way decrements the index after each call that is not the
    // last, so its own loop increment gives the only net step.
    dalsalioComp.merge_Block_Index++;

    // The merge panels are repainted later on the event thread, not inside this call.
    SwingUtilities.invokeLater(
        new RepaintMergePanelsTask(this));

} // End of applyBlock

} // End of DalsalioMerge
