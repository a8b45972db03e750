package com.dalsalio.dalsalio;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class DalsalioComp extends JSplitPane
{
    public Frame       afr;
    public Container   gcon;
    public Component   pcom;
    public DalsalioComp  this_dalsalio;

    public JTextArea jiftext = null;
    public JTextArea jiftex1 = null;
    public JTextArea jiftex2 = null;
    public JTextArea mrgtext = null;
    public JTextArea mrttext = null;

    public boolean jtex1_hasFocus = false;
    public boolean jtex2_hasFocus = false;
    public boolean mgext_hasFocus = false;
    public boolean mtext_hasFocus = false;
    /**
     * Set back to -1 whenever the matching view's text is reloaded.
     */
    public int     jtextPos    = -1;
    public int     jtex1Pos    = -1;
    public int     jtex2Pos    = -1;

    public JScrollPane     togp          = null;
    public JGuifScroll     lefp          = null;
    public JGuifScroll     rigp          = null;
    public JSplitPane      mrgsp         = null;
    public int     divider_Size;

    public JComboBox  mrgList;

    public JToolBar   guiftolb;
    public JToolBar   guifedib;
    public JToolBar   guifnavb;
    public JToolBar   guifopvb;
    public JToolBar   guifstyb;
    public JToolBar   guifvewb;
    public JToolBar   guifcedb;

    public JScrollBar guifScroll_Bar = null;
    public JGuifMeter guiftog_Scm    = null;
    public JGuifMeter guif1st_Scm    = null;
    public JGuifMeter guif2nd_Scm    = null;
    public JScrollBar togpScroll_Bar = null;
    public JScrollBar sphoScroll_Bar = null;
    public JScrollBar inhoScroll_Bar = null;

//  WriteDialog
    public  WriteDialog     writeDialog   = null;
//  ToolbarOptsDialog
    public  ToolbarOptsDialog  toolbaroptsDialog   = null;

//  Created on first use and then reused for folder compares.
    public DalsalioFolDiff folDiff     = null;

    public String  sec_pathName        = null;
    public String  sec_mergName        = null;

    public boolean show_Idif = true;

    public Font         dalsalioMatchfont = null;
    public Color        dalsalioMatchBackg;
    public Color        dalsalioMatchColor;

    public Color        dalsalioInserBackg;
    public Color        dalsalioInserColor;
    public Color        dalsalioDeletBackg;
    public Color        dalsalioDeletColor;
    public Color        dalsalioChangBackg;

    /**
     * ddata holds dSiz characters for the Toggle view; ddat1 and ddat2 hold d1in and d2in
     * characters for the two split panes.
     */
    public char   ddata[] = null;
    public char   ddat1[] = null;
    public char   ddat2[] = null;

    public Style  matchStylt  = null;
    public Style  inserStylt  = null;
    public Style  deletStylt  = null;

    /**
     * split_View false means the Toggle view is shown; Vert_Action sets split_Vert to true.
     */
    public boolean split_View        = true;
    public boolean split_Vert        = true;

    public int     dSiz;
    public int     d1in;
    public int     d2in;

    public boolean compare_Dirs = false;   //  [false] for compares of Regular Files

    public boolean fir_Is_Dirty = false;
    public boolean sec_Is_Dirty = false;


    /**
     * Index i of each 1st vector pairs with index i of its 2nd vector; addRecentFiles and
     * addRecentDirs keep each pair of vectors the same length and at most 8 long.
     */
    public Vector     recent1stFilesVec  = new Vector<>(8);
    public Vector     recent2ndFilesVec  = new Vector<>(8);
    public Vector     recent1stDirsVec   = new Vector<String>(8, 0);
    public Vector     recent2ndDirsVec   = new Vector<String>(8, 0);

    /**
     * Static, so one flag is shared by every DalsalioComp instance.
     */
    public static boolean merge_Is_Dirty = false;

//  Difference blocks of the Toggle view and of the two Split view panes.
    public Vector    tog_Diffs  = new Vector<>(10, 100);
    public Vector    tod_Diffs  = new Vector<>(10, 100);
    public int       tog_lines  = 0;

    public Vector    fir_Diffs  = new Vector<>(10, 100);
    public int       fir_lines  = 0;
    public Vector    sec_Diffs  = new Vector<>(10, 100);
    public int       sec_lines  = 0;

//  Whether the Toggle and Split views already hold their text; when false
//  the view is rebuilt the next time it is shown.
    public boolean tog_Ready = true;
    public boolean spl_Ready = true;

//  End-of-line option used for write-out
    public          String EOL_options       = "\n";

    public Cursor   busy_Cursor = new Cursor(Cursor.WAIT_CURSOR);

//  Component assignments for Action commands ...
    public  JMenuItem fileSave1AS = createMenuItem(ReBu.grbGet("mi_Sav1A.text"), ReBu.grbGetc("mi_Sav1A.key"));
    public  JMenuItem fileSave2AS = createMenuItem(ReBu.grbGet("mi_Sav2A.text"), ReBu.grbGetc("mi_Sav2A.key"));
    public  JMenuItem editUndo;
    public  JMenuItem editCut;
    public  JMenuItem editPaste;
    public  JMenuItem editMark;
    public  JMenuItem editRep1;
    public  JMenuItem editRep2;
    public  JMenuItem editSelt;
    public  JMenuItem editSel1;
    public  JMenuItem editSel2;

//  Toolbars
    public  JCheckBox viewTbar;
    public  JCheckBox viewEbar;
    public  JCheckBox viewNbar;
    public  JCheckBox viewObar;
    public  JCheckBox viewYbar;
    public  JCheckBox viewVbar;
    public  JCheckBox viewCbar;

//  View Toggle & Split
    public  JCheckBoxMenuItem viewFtre;
    public  JMenuItem         viewVert;
    public  JMenuItem         viewHori;
    public  JMenuItem         viewToge;

    public  JButton   markButton;
    public  JButton   pasteButton;
    public  JButton   sav1Button;
    public  JButton   rep1Button;
    public  JButton   rep2Button;
    public  JButton   sav2Button;

    public  UndoManager         undo;

//  ----------------------------------- ToggleAction ------------------------------------
//  Shows the Toggle (i.e. Unified View) of both files, rebuilding its text first when
//  it is not ready, and keeps the current scroll position.
    public final void Toge_Action()
    {
        // With a folder compare showing the folder tree, only the trees are rebuilt; the text
        // panes, meters and scroll state are left untouched.
        if (compare_Dirs && viewFtre.getState())
        {
            split_View     = false;
            viewVert.setEnabled(true);
            viewHori.setEnabled(true);
            viewToge.setEnabled(false);
            editSelt.setEnabled(false);
            editSel1.setEnabled(false);
            editSel2.setEnabled(false);
            if (folDiff == null)
            {
               folDiff = new DalsalioFolDiff(this);
            }
            folDiff.buildTrees(false);
            return;
        }
        else
        {
            editSelt.setEnabled(true);
            editSel1.setEnabled(false);
            editSel2.setEnabled(false);
            editRep1.setEnabled(false);
            editRep2.setEnabled(false);
            rep1Button.setEnabled(false);
            rep2Button.setEnabled(false);

            fileSave1AS.setEnabled(false);
            fileSave2AS.setEnabled(false);
            sav1Button.setEnabled(false);
            sav2Button.setEnabled(false);

            // Cut, paste and mark are offered in this view only while the merge pane is shown.
            if (mrgsp.isVisible())
            {
                editCut.setEnabled(true);
                editPaste.setEnabled(true);
                editMark.setEnabled(true);
                markButton.setEnabled(true);
                pasteButton.setEnabled(true);
            }
            else
            {
                editCut.setEnabled(false);
                editPaste.setEnabled(false);
                editMark.setEnabled(false);
                markButton.setEnabled(false);
                pasteButton.setEnabled(false);
            }
        }
//      set the scrollpane/scrollbar modes
        lefp.setHorizontalScrollBar(inhoScroll_Bar);
        rigp.setHorizontalScrollBar(inhoScroll_Bar);
        togp.setHorizontalScrollBar(sphoScroll_Bar);
//      set the guifSplit splitPanel
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // Divider size 0 at location 0.0 with no right component leaves togp as the only visible
        // pane.
        this.setDividerSize(0);
        this.setDividerLocation(0.0);
        this.setLeftComponent(togp);
        this.setRightComponent(null);
//      Load the unified text into the text area in sections of 64k characters.
        if (!tog_Ready)
        {
            jiftext.setBackground(dalsalioMatchBackg);
            int arrsize   = 65536;
            int siz = dSiz;
            // The first section replaces the old text with setText and later ones append. Example:
            // dSiz 150000 gives sections of 65536, 65536 and 18928 characters. When dSiz is 0 the
            // loop does not run and the area keeps its previous text.
            for (int strbuf_inx = 0; strbuf_inx < siz; strbuf_inx += arrsize)
            {
                if (strbuf_inx+arrsize < siz)
                {
                    if (strbuf_inx == 0)
                        jiftext.setText(new String(ddata, strbuf_inx, arrsize));
                    else
                        jiftext.append(new String(ddata, strbuf_inx, arrsize));
                }
                else
                {
                    if (strbuf_inx == 0)
                        jiftext.setText(new String(ddata, strbuf_inx, (siz - strbuf_inx)));
                    else
                        jiftext.append(new String(ddata, strbuf_inx, (siz - strbuf_inx)));
                }
            }
            // The text was replaced, so the stored position is reset.
            jtextPos  = -1;
            // Diff blocks and line count are computed before they are handed to the meter.
            computeToggleDiffs();
            tog_Ready   = true;
            guiftog_Scm.setNumoflines(tog_lines);
            guiftog_Scm.setDifBlocks(tog_Diffs);
            guiftog_Scm.setDelBlocks(tod_Diffs);
            guiftog_Scm.setChgBlocks(sec_Diffs);
        }

        pcom.setCursor (busy_Cursor);
        jiftext.setFont(dalsalioMatchfont);
        mrttext.setFont(dalsalioMatchfont);

        jiftext.getCaret().setVisible(true);
        // The meter background is the match background, so an insert or delete background equal to
        // it would not show; the text colors are used for the meters instead.
        if (dalsalioInserBackg.equals(dalsalioMatchBackg) || 
            dalsalioDeletBackg.equals(dalsalioMatchBackg))    
        {
            guiftog_Scm.setForeground(dalsalioInserColor);
            guiftog_Scm.setDelColor(dalsalioDeletColor);
            guif1st_Scm.setForeground(dalsalioDeletColor);
            guif2nd_Scm.setForeground(dalsalioInserColor);
        }
        else                                    
        {
            guiftog_Scm.setForeground(dalsalioInserBackg);
            guiftog_Scm.setDelColor(dalsalioDeletBackg);
            guif1st_Scm.setForeground(dalsalioDeletBackg);
            guif2nd_Scm.setForeground(dalsalioInserBackg);
        }
        // A change background equal to the match background gets no change color at all.
        if (dalsalioChangBackg.equals(dalsalioMatchBackg))
        {
            guiftog_Scm.setChgColor(null);
            guif1st_Scm.setChgColor(null);
            guif2nd_Scm.setChgColor(null);
        }
        else
        {
            guiftog_Scm.setChgColor(dalsalioChangBackg);
            guif1st_Scm.setChgColor(dalsalioChangBackg);
            guif2nd_Scm.setChgColor(dalsalioChangBackg);
        }
        guiftog_Scm.setBackground(dalsalioMatchBackg);
        guiftog_Scm.setVisible(true);
        guif1st_Scm.setVisible(false);
        guif2nd_Scm.setVisible(false);
//      set the style colors ...
        applyFontStyles();
        StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground(inserStylt, dalsalioInserColor);
        StyleConstants.setForeground(deletStylt, dalsalioDeletColor);

        FontMetrics     fontMetrics = getFontMetrics(dalsalioMatchfont);
//      keep the scroll value of the view that was shown so far
        int spl_Value = 0;
        // These reads must stay before split_View is overwritten below, because it still names the
        // view that was shown until now.
        if (split_View && spl_Ready)
        {
            spl_Value = guifScroll_Bar.getValue();
        }
        if (!split_View && tog_Ready)
        {
            spl_Value = togpScroll_Bar.getValue();
        }
        split_View = false;
//      reset the pointer cursor back to default    
        pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        guifScroll_Bar.setVisible(false);
        togpScroll_Bar.setVisible(true);
        viewVert.setEnabled(true);
        viewHori.setEnabled(true);
        viewToge.setEnabled(false);
        // One arrow click scrolls one text line vertically and one 'X' width horizontally.
        togpScroll_Bar.setUnitIncrement(fontMetrics.getHeight());
        sphoScroll_Bar.setUnitIncrement(fontMetrics.charWidth('X'));

        pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // Queued so the saved value is applied after the current event has been handled, not in
        // the middle of the pane switch.
        SwingUtilities.invokeLater(new SplitTopScrollTask(this, spl_Value, this));
    }
//  -------------------------------- showToolbarOptions ---------------------------------
    public final void showToolbarOptions() 
    {
        RePaint_Immed();
        if (toolbaroptsDialog == null)
            toolbaroptsDialog = new ToolbarOptsDialog(afr, true, this_dalsalio);
        
        toolbaroptsDialog.showCentered();
        // Toolbar visibility is read from the checkboxes only after the dialog returns.
        rewrapBarsNow();
        guiftolb.setVisible(viewTbar.isSelected());
        guifedib.setVisible(viewEbar.isSelected());
        guifopvb.setVisible(viewObar.isSelected());
        guifstyb.setVisible(viewYbar.isSelected());

        guifvewb.setVisible(viewVbar.isSelected());
        guifnavb.setVisible(viewNbar.isSelected());

        // The merge list follows the navigation bar checkbox.
        mrgList.setVisible(viewNbar.isSelected());
        guifcedb.setVisible(viewCbar.isSelected());

        // Invalidate then validate so the container lays out again with the bars shown or hidden.
        gcon.invalidate();
        gcon.validate();
    }

//  -------------------------------- showFolderDiff ---------------------------------
    public final void showFolderDiff()
    {
        RePaint_Immed();
        if (folDiff == null)
            folDiff = new DalsalioFolDiff(this);
        
        folDiff.loadFolderTree();
    }

////////////////////////////////// Action Methods Follow ///////////////////////////////

//  ------------------------------------ Undo_Action ------------------------------------
    public final void Undo_Action()
    {
        // Undo acts only when a merge text has focus while the merge pane is shown, or a file text
        // has focus in split view; in the Toggle view it does nothing.
        if (mrgsp.isVisible())
        {
            if (mgext_hasFocus || mtext_hasFocus)
            {
                try
                {
                    undo.undo();
                }
                catch (CannotUndoException ex)
                {
                    System.out.println("Unable to undo: " + ex);
                }
                refreshUndoState();
                updateRedoMenu();
            }
        }
        else if (split_View)
        {
            if (jtex1_hasFocus || jtex2_hasFocus)
            {
                try
                {
                    undo.undo();
                }
                catch (CannotUndoException ex)
                {
                    System.out.println("Unable to undo: " + ex);
                }
                refreshUndoState();
                updateRedoMenu();
            }
        }
    }
//  ----------------------------------- refreshUndoState ----------------------------------
    public final void refreshUndoState()
    {
        // As long as an edit can be undone, the text that has focus is marked dirty.
        if (undo.canUndo())
        {
            editUndo.setEnabled(true);
            editUndo.setText(undo.getUndoPresentationName());

            if (mrgsp.isVisible())
            {
                if (mgext_hasFocus || mtext_hasFocus)
                    merge_Is_Dirty = true;
            }
            else if (split_View)
            {
                if (jtex1_hasFocus)
                {
                    fir_Is_Dirty = true;
                    // With show_Idif on, an edit to either file schedules a refresh of the
                    // differences.
                    if (show_Idif)
                        scheduleRefresh(true);
                }
                if (jtex2_hasFocus)
                {
                    sec_Is_Dirty = true;
                    if (show_Idif)
                        scheduleRefresh(true);
                }
            }
        }
        else
        {
            // Back to the plain label when nothing can be undone.
            editUndo.setEnabled(false);
            editUndo.setText("Undo");
        }
    }

//  ------------------------------------ Vert_Action ------------------------------------
//  Shows both files side by side, rebuilding the two panes first when they are not
//  ready, and keeps the current scroll position.
    public final void Vert_Action()
    {
        // Folder tree case: only the split flags and menus change before the trees are rebuilt;
        // the text panes are left as they are.
        if (compare_Dirs && viewFtre.getState())
        {
            split_View     = true;
            split_Vert     = true;
            viewVert.setEnabled(false);
            viewHori.setEnabled(true);
            viewToge.setEnabled(true);
            editSelt.setEnabled(false);
            editSel1.setEnabled(false);
            editSel2.setEnabled(false);
            if (folDiff == null)
            {
               folDiff = new DalsalioFolDiff(this);
            }
            folDiff.buildTrees(false);
            return;
        }
        editSelt.setEnabled(false);
        editSel1.setEnabled(true);
        editSel2.setEnabled(true);
        // Editing is offered only for file compares that have a second path or a merge name set.
        if (!compare_Dirs && (sec_pathName != null || sec_mergName != null))
        {
            editCut.setEnabled(true);
            editPaste.setEnabled(true);
            editMark.setEnabled(true);
            markButton.setEnabled(true);
            pasteButton.setEnabled(true);
            // While the merge pane is shown the files cannot be replaced or saved, and their text
            // areas are made read-only below.
            if (mrgsp.isVisible())
            {
                editRep1.setEnabled(false);
                editRep2.setEnabled(false);
                rep1Button.setEnabled(false);
                rep2Button.setEnabled(false);
                fileSave1AS.setEnabled(false);
                fileSave2AS.setEnabled(false);
                sav1Button.setEnabled(false);
                sav2Button.setEnabled(false);
            }
            else
            {
                editRep1.setEnabled(true);
                editRep2.setEnabled(true);
                rep1Button.setEnabled(true);
                rep2Button.setEnabled(true);
                fileSave1AS.setEnabled(true);
                fileSave2AS.setEnabled(true);
                sav1Button.setEnabled(true);
                sav2Button.setEnabled(true);
            }
        }
        else
        {
            editCut.setEnabled(false);
            editPaste.setEnabled(false);
            editMark.setEnabled(false);
            editRep1.setEnabled(false);
            editRep2.setEnabled(false);
            markButton.setEnabled(false);
            pasteButton.setEnabled(false);
            rep1Button.setEnabled(false);
            rep2Button.setEnabled(false);
        }
//      set the scrollpane/scrollbar modes
        lefp.setHorizontalScrollBar(sphoScroll_Bar);
        rigp.setHorizontalScrollBar(sphoScroll_Bar);
        togp.setHorizontalScrollBar(inhoScroll_Bar);
//      set the guifSplit splitPanel
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.setDividerSize(divider_Size);
        // Divider centered so each file gets half the width.
        this.setDividerLocation(0.5);
        this.setLeftComponent(lefp);
        this.setRightComponent(rigp);
//      Load both texts into their text areas in sections of 64k characters.
        if (!spl_Ready)
        {
            jiftex1.setBackground(dalsalioMatchBackg);
            jiftex2.setBackground(dalsalioMatchBackg);
            int arrsize   = 65536;
            // Same 64k-section loading as the Toggle view, once for each file with its own length,
            // d1in and d2in.
            for (int strbuf_inx = 0; strbuf_inx < d1in; strbuf_inx += arrsize)
            {
                if (strbuf_inx+arrsize < d1in)
                {
                    if (strbuf_inx == 0)
                        jiftex1.setText(new String(ddat1, strbuf_inx, arrsize));
                    else
                        jiftex1.append(new String(ddat1, strbuf_inx, arrsize));
                }
                else
                {
                    if (strbuf_inx == 0)
                        jiftex1.setText(new String(ddat1, strbuf_inx, (d1in - strbuf_inx)));
                    else
                        jiftex1.append(new String(ddat1, strbuf_inx, (d1in - strbuf_inx)));
                }
            }
            for (int strbuf_inx = 0; strbuf_inx < d2in; strbuf_inx += arrsize)
            {
                if (strbuf_inx+arrsize < d2in)
                {
                    if (strbuf_inx == 0)
                        jiftex2.setText(new String(ddat2, strbuf_inx, arrsize));
                    else
                        jiftex2.append(new String(ddat2, strbuf_inx, arrsize));
                }
                else
                {
                    if (strbuf_inx == 0)
                        jiftex2.setText(new String(ddat2, strbuf_inx, (d2in - strbuf_inx)));
                    else
                        jiftex2.append(new String(ddat2, strbuf_inx, (d2in - strbuf_inx)));
                }
            }
            jtex1Pos  = -1;
            jtex2Pos  = -1;
            if (!mrgsp.isVisible())
            {
                jiftex1.setEditable(true);
                jiftex2.setEditable(true);
            }
            else
            {
                jiftex1.setEditable(false);
                jiftex2.setEditable(false);
            }
            computeSplitDiffs();
            spl_Ready   = true;
            guif1st_Scm.setNumoflines(fir_lines);
            guif2nd_Scm.setNumoflines(sec_lines);
            guif1st_Scm.setDifBlocks(fir_Diffs);
            guif2nd_Scm.setDifBlocks(sec_Diffs);
            // Each meter takes the other pane's diff blocks as its change blocks.
            guif1st_Scm.setChgBlocks(sec_Diffs);
            guif2nd_Scm.setChgBlocks(fir_Diffs);
        }

        pcom.setCursor (busy_Cursor);
        jiftex1.setFont(dalsalioMatchfont);
        jiftex2.setFont(dalsalioMatchfont);
        mrgtext.setFont(dalsalioMatchfont);
        guifScroll_Bar.setVisible(true);
        togpScroll_Bar.setVisible(false);
//      set the style colors ...
        applyFontStyles();
        StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground(inserStylt, dalsalioInserColor);
        StyleConstants.setForeground(deletStylt, dalsalioDeletColor);

        FontMetrics     fontMetrics = getFontMetrics(dalsalioMatchfont);
        if (dalsalioInserBackg.equals(dalsalioMatchBackg) || 
            dalsalioDeletBackg.equals(dalsalioMatchBackg))    
        {
            guiftog_Scm.setForeground(dalsalioInserColor);
            guiftog_Scm.setDelColor(dalsalioDeletColor);
            guif1st_Scm.setForeground(dalsalioDeletColor);
            guif2nd_Scm.setForeground(dalsalioInserColor);
        }
        else                                    
        {
            guiftog_Scm.setForeground(dalsalioInserBackg);
            guiftog_Scm.setDelColor(dalsalioDeletBackg);
            guif1st_Scm.setForeground(dalsalioDeletBackg);
            guif2nd_Scm.setForeground(dalsalioInserBackg);
        }
        if (dalsalioChangBackg.equals(dalsalioMatchBackg))
        {
            guiftog_Scm.setChgColor(null);
            guif1st_Scm.setChgColor(null);
            guif2nd_Scm.setChgColor(null);
        }
        else
        {
            guiftog_Scm.setChgColor(dalsalioChangBackg);
            guif1st_Scm.setChgColor(dalsalioChangBackg);
            guif2nd_Scm.setChgColor(dalsalioChangBackg);
        }
        guiftog_Scm.setBackground(dalsalioMatchBackg);
        guif1st_Scm.setBackground(dalsalioMatchBackg);
        guif2nd_Scm.setBackground(dalsalioMatchBackg);
        guiftog_Scm.setVisible(false);
        guif1st_Scm.setVisible(true);
        guif2nd_Scm.setVisible(true);
//      keep the scroll value of the view that was shown so far
        int spl_Value = 0;
        // Read before split_View and split_Vert are set below, for the same reason as in
        // Toge_Action.
        if (split_View && spl_Ready)
        {
            spl_Value = guifScroll_Bar.getValue();
        }
        if (!split_View && tog_Ready)
        {
            spl_Value = togpScroll_Bar.getValue();
        }
        split_View = true;
        split_Vert = true;
//      reset the pointer cursor back to default    
        pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        viewVert.setEnabled(false);
        viewHori.setEnabled(true);
        viewToge.setEnabled(true);
        guifScroll_Bar.setUnitIncrement(fontMetrics.getHeight());
        sphoScroll_Bar.setUnitIncrement(fontMetrics.charWidth('X'));

        // As in Toge_Action, the saved scroll value is applied after the current event.
        SwingUtilities.invokeLater(new VertSplitScrollTask(this, spl_Value, this));
    }

//  ----------------------------------- openWebsite ------------------------------------
    public final void openWebsite()
    {
        RePaint_Immed();
        FileNode.openInBrowser("http://www.vendor.example/");
    }

//  ----------------------------------- Writes_Action ------------------------------------
    public final void Writes_Action()
    {
        RePaint_Immed();
        if (writeDialog == null)
            writeDialog = new WriteDialog(afr, true);
        
        // The reused dialog starts from the option in effect.
        writeDialog.setCurrentEOLs(EOL_options);
        writeDialog.showWithSelection();
        // On cancel the previous EOL option is kept.
        if (!writeDialog.getOKHit())
            return;
        
        EOL_options        = writeDialog.getCurrentEOLs();
    }

    /**
     * Puts the pair (dir1, dir2) at the front of the recent folder lists. An equal pair already
     * stored is moved to the front; a new pair is inserted at the front and the lists are trimmed
     * to 8, so both vectors keep the same length.
     */
    public final void addRecentDirs(String dir1, String dir2)
    {
        int ipos1 = 0;
        int ipos2 = 0;
        while(true)
        {
            ipos1 = recent1stDirsVec.indexOf(dir1, ipos1);
            if ((ipos1 == -1) || (ipos1 == recent1stDirsVec.size()))
            {
                recent1stDirsVec.insertElementAt(dir1, 0);
                recent2ndDirsVec.insertElementAt(dir2, 0);
                // The size is at most 9 here, so dropping index 8 keeps the eight newest pairs.
                if (recent1stDirsVec.size() > 8)
                {
                    recent1stDirsVec.removeElementAt(8);
                    recent2ndDirsVec.removeElementAt(8);
                }
                return;
            }
            // The pair matches only if dir2 sits at the very index where dir1 was found. Example:
            // firsts [A, B, A], seconds [X, Y, Z], adding (A, Z): index 0 holds X, so the search
            // resumes at 1, finds A at 2 with Z at 2, and the lists become [A, A, B] and [Z, X,
            // Y].
            ipos2 = recent2ndDirsVec.indexOf(dir2, ipos1);
            if (ipos2 != ipos1)
            {
                ipos1 += 1;
            }
            else
            {
                recent1stDirsVec.removeElementAt(ipos1);
                recent1stDirsVec.insertElementAt(dir1, 0);
                recent2ndDirsVec.removeElementAt(ipos2);
                recent2ndDirsVec.insertElementAt(dir2, 0);
                return;
            }
        }
    }
    
    
    /**
     * Same rule as addRecentDirs for file pairs: a stored pair with fp1 and fp2 at one index moves
     * to the front, and any other pair is inserted at the front with the lists cut back to 8.
     */
    public final void addRecentFiles(String fp1, String fp2)
    {
        int start = 0;
        int ipos1 = 0;
        int ipos2 = 0;
        while(true)
        {
            if (start < recent1stFilesVec.size())
            {
                int inx;
                ipos1 = -1;
                for (inx = start; inx < recent1stFilesVec.size(); inx++)
                {
                    if (((String) recent1stFilesVec.elementAt(inx)).equals(fp1))
                    {
                        ipos1 = inx;
                        break;
                    }
                }
                if (ipos1 == -1)
                {
                    recent1stFilesVec.insertElementAt(fp1, 0);
                    recent2ndFilesVec.insertElementAt(fp2, 0);
                    if (recent1stFilesVec.size() > 8)
                    {
                        recent1stFilesVec.removeElementAt(8);
                        recent2ndFilesVec.removeElementAt(8);
                    }
                    return;
                }
                ipos2 = -1;
                // Only indexes from ipos1 on are scanned, so ipos2 equals ipos1 just when fp2 is
                // stored at the same index as fp1.
                for (inx = ipos1; inx < recent2ndFilesVec.size(); inx++)
                {
                    if (((String) recent2ndFilesVec.elementAt(inx)).equals(fp2))
                    {
                        ipos2 = inx;
                        break;
                    }
                }
                if (ipos2 == ipos1)
                {
                    recent1stFilesVec.removeElementAt(ipos1);
                    recent1stFilesVec.insertElementAt(fp1, 0);
                    recent2ndFilesVec.removeElementAt(ipos2);
                    recent2ndFilesVec.insertElementAt(fp2, 0);
                    return;
                }
                // On a mismatch the search for fp1 resumes after the index just tried.
                start = ipos1 + 1;
            }
            else
            {
                // Reached once every index has been tried, or at once when the list is empty, so
                // the pair is new.
                recent1stFilesVec.insertElementAt(fp1, 0);
                recent2ndFilesVec.insertElementAt(fp2, 0);
                if (recent1stFilesVec.size() > 8)
                {
                    recent1stFilesVec.removeElementAt(8);
                    recent2ndFilesVec.removeElementAt(8);
                }
                break;
            }
        }
    }
}
