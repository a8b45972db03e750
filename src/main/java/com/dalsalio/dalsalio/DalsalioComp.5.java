package com.dalsalio.dalsalio;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.net.URL;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 *
 * A graphical files compare component.
 *
 */
public class DalsalioComp extends JSplitPane {

    public Frame afr;
    public Component pcom;
    public DalsalioComp this_dalsalio;
    public JTextArea jiftex1,  jiftex2,  mrgtext,  mrttext;

    public int jtex1Pos = -1,  jtex2Pos = -1;

    public JScrollPane togp = null;
    public JGuifScroll lefp = null,  rigp = null;

    public JSplitPane mrgsp = null;
    public int divider_Size;
    public JComboBox mrgList;

    public JScrollBar guifScroll_Bar = null;
    public JGuifMeter guiftog_Scm = null,  guif1st_Scm = null,  guif2nd_Scm = null;

    public JScrollBar togpScroll_Bar = null,  sphoScroll_Bar = null,
            inhoScroll_Bar = null,  fsveScroll_Bar = null;

    public int tree_Pos = 0;
    public int rats;

    public FileTypesDialog filetypesDialog = null;
    public DalsalioFolDiff folDiff = null;

    public String sec_pathName = null;
    public String sec_mergName = null;
    public String fir_CompareDir = null;

    public boolean show_Lino = true;

    public Font dalsalioMatchfont;
    public Color dalsalioMatchBackg,  dalsalioMatchColor,
            dalsalioInserBackg,  dalsalioInserColor,
            dalsalioDeletBackg,  dalsalioDeletColor,
            dalsalioChangBackg;

    public char ddat1[], ddat2[];

    public Style matchStylt,  inserStylt,  deletStylt;

    public Document jifDocm,  jifDoc1,  jifDoc2;

    public boolean split_View = true,  split_Vert = true;
    public int d1in,  d2in,  dKey;
    public boolean compare_Dirs = false;

    public HelpSet dalsalioHS = null;
    public HelpBroker dalsalioHB;

    /**
     * The vectors start with room for 10 entries and grow by 100 at a time.
     */
    public Vector merge_Blocks = new Vector(10, 100);
    public int merge_Block_Index = 0;

    public int tog_Diffs_Index = -1;
    public Vector fir_Diffs = new Vector(10, 100);
    public int fir_Diffs_Index = -1, fir_lines = 0;
    public Vector sec_Diffs = new Vector(10, 100);
    public int sec_lines = 0;

    public boolean tog_Ready = true,  spl_Ready = true;

    public int mergesToDo = 0;

    /**
     * Cursor type 3 is Cursor.WAIT_CURSOR.
     */
    public Cursor busy_Cursor = new Cursor(3);

    //Set up the Arquivo menu.
    public JMenuItem fileSave1AS = createMenuItem(ReBu.grbGet("mi_Sav1A.text"),
            ReBu.grbGetc("mi_Sav1A.key"));

    public JMenuItem fileSave2AS = createMenuItem(ReBu.grbGet("mi_Sav2A.text"),
            ReBu.grbGetc("mi_Sav2A.key"));

    public JMenuItem editCut,  editPaste,  editMark,  editRep1,  editRep2;
    public JMenuItem editSelt,  editSel1,  editSel2;
    public JCheckBoxMenuItem viewFtre;
    public JMenuItem viewVert,  viewHori,  viewToge;
    public JButton markButton,  pasteButton,  sav1Button,  rep1Button,  rep2Button,  sav2Button;

    public static Class dalsalioClass;

    public final void syncTreeScroll() {
        RePaint_Immed();
        // Only acts during a directory compare. Without the folder tree the panes are refreshed
        // instead.
        if (fir_CompareDir != null && compare_Dirs) {
            if (!viewFtre.getState()) {
                refreshPanes();
            } else {
                // Maps the scroll position proportionally onto the folder view. For example, value
                // 250 of max 1000 with a folder max of 400 gives tree_Pos 100. The float cast
                // keeps the ratio from truncating to 0.
                if (fsveScroll_Bar.getMaximum() > 0) {
                    tree_Pos = (int) (((float) guifScroll_Bar.getValue() /
                            guifScroll_Bar.getMaximum()) * fsveScroll_Bar.getMaximum());
                } else {
                    // If the folder view has no range, the raw scroll value is used.
                    tree_Pos = guifScroll_Bar.getValue();
                }
                showFolderDiff();
            }
        }
    }

    public final void Ftypes_Action() {
        RePaint_Immed();
        // The dialog is created once and reused on later calls.
        if (filetypesDialog == null) {
            filetypesDialog = new FileTypesDialog(afr, true, this_dalsalio);
        }
        filetypesDialog.showCentered();
    }

    public final void Hori_Action() {
        // In folder tree mode the horizontal layout is built by folDiff, and the file pane setup
        // below is skipped. folDiff is created on first use and then reused.
        if (compare_Dirs && viewFtre.getState()) {
            this.split_View = true;
            this.split_Vert = false;
            this.viewVert.setEnabled(true);
            this.viewHori.setEnabled(false);
            this.viewToge.setEnabled(true);

            this.editSelt.setEnabled(false);
            this.editSel1.setEnabled(false);
            this.editSel2.setEnabled(false);

            if (folDiff == null) {
                folDiff = new DalsalioFolDiff(this);
            }
            folDiff.buildTrees(false);
            return;
        }

        this.editSelt.setEnabled(false);
        this.editSel1.setEnabled(true);
        this.editSel2.setEnabled(true);

        // Editing is off for directory compares, and when neither a second path nor a merge name
        // is set.
        if (compare_Dirs || (sec_pathName == null && sec_mergName == null)) {
            this.editCut.setEnabled(false);
            this.editPaste.setEnabled(false);
            this.editMark.setEnabled(false);
            this.editRep1.setEnabled(false);
            this.editRep2.setEnabled(false);

            this.markButton.setEnabled(false);
            this.pasteButton.setEnabled(false);
            this.rep1Button.setEnabled(false);
            this.rep2Button.setEnabled(false);
        } else {
            this.editCut.setEnabled(true);
            this.editPaste.setEnabled(true);
            this.editMark.setEnabled(true);

            this.markButton.setEnabled(true);
            this.pasteButton.setEnabled(true);

            // replace and save actions are disabled while the merge pane is shown
            if (mrgsp.isVisible()) {
                this.editRep1.setEnabled(false);
                this.editRep2.setEnabled(false);
                this.rep1Button.setEnabled(false);
                this.rep2Button.setEnabled(false);
                this.fileSave1AS.setEnabled(false);
                this.fileSave2AS.setEnabled(false);
                this.sav1Button.setEnabled(false);
                this.sav2Button.setEnabled(false);
            } else {
                this.editRep1.setEnabled(true);
                this.editRep2.setEnabled(true);
                this.rep1Button.setEnabled(true);
                this.rep2Button.setEnabled(true);
                this.fileSave1AS.setEnabled(true);
                this.fileSave2AS.setEnabled(true);
                this.sav1Button.setEnabled(true);
                this.sav2Button.setEnabled(true);
            }
        }

        // Both split panes share one horizontal scroll bar so they scroll sideways together. The
        // together pane keeps its own.
        lefp.setHorizontalScrollBar(sphoScroll_Bar);
        rigp.setHorizontalScrollBar(sphoScroll_Bar);
        togp.setHorizontalScrollBar(inhoScroll_Bar);
        this.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.setDividerSize(divider_Size);
        this.setDividerLocation(0.5);

        this.setLeftComponent(lefp);
        this.setRightComponent(rigp);

        // The panes are refilled from ddat1/ddat2 only while spl_Ready is false. spl_Ready is set
        // true further down, so later switches to this view skip the reload.
        if (!spl_Ready) {
            // Text is loaded in chunks of 65536 chars. The first chunk replaces the old text with
            // setText and later chunks are appended. For example, d1in = 150000 gives chunks
            // 0..65536, 65536..131072 and a last one of 18928 chars. When d1in is 0 the loop does
            // not run and jiftex1 keeps its previous text.
            final int twoMegs = 65536;

            for (int i = 0; i < d1in; i += twoMegs) {
                if (i + twoMegs < d1in) {
                    if (i == 0) {
                        jiftex1.setText(new String(ddat1, i, twoMegs));
                    } else {
                        jiftex1.append(new String(ddat1, i, twoMegs));
                    }
                } else {
                    if (i == 0) {
                        jiftex1.setText(new String(ddat1, i, d1in - i));
                    } else {
                        jiftex1.append(new String(ddat1, i, d1in - i));
                    }
                }
            }

            for (int i = 0; i < d2in; i += twoMegs) {
                if (i + twoMegs < d2in) {
                    if (i == 0) {
                        jiftex2.setText(new String(ddat2, i, twoMegs));
                    } else {
                        jiftex2.append(new String(ddat2, i, twoMegs));
                    }
                } else {
                    if (i == 0) {
                        jiftex2.setText(new String(ddat2, i, d2in - i));
                    } else {
                        jiftex2.append(new String(ddat2, i, d2in - i));
                    }
                }
            }

            // -1 marks both text positions as unset after a reload.
            jtex1Pos = -1;
            jtex2Pos = -1;

            // The file texts are editable only while the merge pane is hidden.
            if (!mrgsp.isVisible()) {
                jiftex1.setEditable(true);
                jiftex2.setEditable(true);
            } else {
                jiftex1.setEditable(false);
                jiftex2.setEditable(false);
            }

            jiftex1.setBackground(dalsalioMatchBackg);
            jiftex2.setBackground(dalsalioMatchBackg);

            // Runs only after both text areas hold the new text, and before spl_Ready is set.
            computeDiffPositions();

            spl_Ready = true;

            // Each meter gets its own line count and diff blocks, and takes the other side's diff
            // blocks as its change blocks.
            guif1st_Scm.setNumoflines(fir_lines);
            guif2nd_Scm.setNumoflines(sec_lines);
            guif1st_Scm.setDifBlocks(fir_Diffs);
            guif2nd_Scm.setDifBlocks(sec_Diffs);
            guif1st_Scm.setChgBlocks(sec_Diffs);
            guif2nd_Scm.setChgBlocks(fir_Diffs);
        }
        // The busy cursor stays on while fonts and colours are applied, and is reset before the
        // scroll task is queued.
        pcom.setCursor(busy_Cursor);

        jiftex1.setFont(dalsalioMatchfont);
        jiftex2.setFont(dalsalioMatchfont);
        mrgtext.setFont(dalsalioMatchfont);

        guifScroll_Bar.setVisible(true);
        togpScroll_Bar.setVisible(false);

        applyFontStyles();
        StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
        StyleConstants.setForeground(inserStylt, dalsalioInserColor);
        StyleConstants.setForeground(deletStylt, dalsalioDeletColor);
        FontMetrics fontMetrics = getFontMetrics(dalsalioMatchfont);

        // If either the insert or the delete background matches the match background, the meters
        // use the foreground colours instead. Otherwise their marks would not stand out from the
        // background.
        if (dalsalioInserBackg.equals(dalsalioMatchBackg) ||
                dalsalioDeletBackg.equals(dalsalioMatchBackg)) {
            guiftog_Scm.setForeground(dalsalioInserColor);
            guiftog_Scm.setDelColor(dalsalioDeletColor);
            guif1st_Scm.setForeground(dalsalioDeletColor);
            guif2nd_Scm.setForeground(dalsalioInserColor);
        } else {
            guiftog_Scm.setForeground(dalsalioInserBackg);
            guiftog_Scm.setDelColor(dalsalioDeletBackg);
            guif1st_Scm.setForeground(dalsalioDeletBackg);
            guif2nd_Scm.setForeground(dalsalioInserBackg);
        }

        // A null change colour is used when the change background equals the match background.
        if (dalsalioChangBackg.equals(dalsalioMatchBackg)) {
            guiftog_Scm.setChgColor(null);
            guif1st_Scm.setChgColor(null);
            guif2nd_Scm.setChgColor(null);
        } else {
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

        // The scroll value comes from the view being left: source 1 for split, source 2 for
        // together. If neither view was ready, the value stays 0.
        int scBar_val = 0,  source = 1;

        if (split_View && spl_Ready) {
            scBar_val = guifScroll_Bar.getValue();
        }
        if (!split_View && tog_Ready) {
            scBar_val = togpScroll_Bar.getValue();
            source = 2;
        }

        // Must come after the scroll value is read, because that read depends on the old
        // split_View.
        this.split_View = true;
        this.split_Vert = false;

        pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        this.viewVert.setEnabled(true);
        this.viewHori.setEnabled(false);
        this.viewToge.setEnabled(true);

        // One vertical step is one line height, and one horizontal step is the width of 'X' in the
        // match font.
        guifScroll_Bar.setUnitIncrement(fontMetrics.getHeight());
        sphoScroll_Bar.setUnitIncrement(fontMetrics.charWidth('X'));

        // invokeLater zum asynchronen Scrollen
        SwingUtilities.invokeLater(new SplitCenterTask(this, scBar_val, this));
    }



    /** Menu item created for Help Menu entry Index*/
    public final void Index_Action() {
        RePaint_Immed();

        // The HelpSet is built once and cached in dalsalioHS, and dalsalioClass is resolved once and
        // kept in the static field. A failed lookup returns before any broker is created.
        if (dalsalioHS == null) {
            try {
                ClassLoader classloader = (dalsalioClass != null ? dalsalioClass : (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp"))).getClassLoader();

                URL url = getClass().getResource("help/DalsalioHelp.hs");
                dalsalioHS = new HelpSet(classloader, url);
            } catch (Exception ee) {
                System.err.println("Help Set help/DalsalioHelp not found");
                return;
            } catch (ExceptionInInitializerError eiie) {
                System.err.println("initialization error:");
                eiie.getException().printStackTrace();
            }
        }

        dalsalioHB = dalsalioHS.createHelpBroker();
        dalsalioHB.setCurrentView("Index");
        dalsalioHB.setDisplayed(true);
    }

    /** Method for Mark (toggle) comparison regions as deleted*/
    public final void Mark_Action() {
        JTextArea jtex;

        // Only one area is marked per call. The first one with a non-empty selection wins, in this
        // order: mrgtext, mrttext, jiftex1, jiftex2.
        if (mrgsp.isVisible()) {
            if (mrgtext.getSelectionStart() != mrgtext.getSelectionEnd()) {
                int first_mask;
                Document doc;

                jtex = mrgtext;
                doc = jifDocm;
                first_mask = 0;

                int j = jtex.getSelectionStart();
                int k = jtex.getSelectionEnd();

                while (j < k) {
                    // find bol

                    for (;;) {
                        String cursor;

                        // Offset 0 counts as a line start. The scan also stops at the selection
                        // end, so j never passes k.
                        if (j <= 0 || j >= k) {
                            break;
                        }

                        try {
                            cursor = doc.getText(j - 1, 1);
                        } catch (Exception e) {
                            break;
                        }

                        // j now sits right after a newline, which is the start of a line.
                        if (cursor.startsWith("\n")) {
                            break;
                        }
                        j++;
                    }

                    if (j + first_mask < k) {
                        try {
                            // The "-" is inserted after the target char before that char is
                            // removed, so the remove offset is unaffected. At line start 10 with a
                            // mask of 0, "-" goes in at 11, 10 is removed, and "-" ends up at 10.
                            // The document length does not change.
                            doc.insertString(j + 1 + first_mask, "-", deletStylt);
                            // erase old char
                            doc.remove(j + first_mask, 1);
                        } catch (Exception e) {
                            break;
                        }
                    }

                    // Steps past the replaced char, so the next scan finds the following line
                    // start.
                    j += 1 + first_mask;
                }
                // Moving the start to k collapses the selection.
                jtex.setSelectionStart(k);
                RePaint_Immed();
                return;
            }
            // same mark thing for the second merge text area
            if (mrttext.getSelectionStart() != mrttext.getSelectionEnd()) {
                int first_mask;
                Document doc;

                jtex = mrttext;
                doc = jifDocm;
                first_mask = 0;

                int j = jtex.getSelectionStart();
                int k = jtex.getSelectionEnd();

                while (j < k) {
                    // find bol

                    for (;;) {
                        String cursor;
                        if (j <= 0 || j >= k) {
                            break;
                        }
                        try {
                            cursor = doc.getText(j - 1, 1);
                        } catch (Exception e) {
                            break;
                        }

                        if (cursor.startsWith("\n")) {
                            break;
                        }
                        j++;
                    }

                    if (j + first_mask < k) {
                        try {
                            doc.insertString(j + 1 + first_mask, "-", deletStylt);
                            // erase old char
                            doc.remove(j + first_mask, 1);
                        } catch (Exception e) {
                            break;
                        }
                    }

                    j += 1 + first_mask;
                }
                jtex.setSelectionStart(k);
                RePaint_Immed();
                return;
            }
        }

        if (split_View) {
            if (jiftex1.getSelectionStart() != jiftex1.getSelectionEnd()) {
                int second_mask;
                String cursor;
                Document doc;

                jtex = jiftex1;
                doc = jifDoc1;
                second_mask = 0;

                // When show_Lino is set, the replaced column is shifted right by dKey chars on
                // each line.
                if (show_Lino) {
                    second_mask = dKey;
                }

                int j = jtex.getSelectionStart();
                int k = jtex.getSelectionEnd();

                while (j < k) {
                    // find bol

                    for (;;) {
                        if (j <= 0 || j >= k) {
                            break;
                        }

                        try {
                            cursor = doc.getText(j - 1, 1);
                        } catch (Exception e) {
                            break;
                        }

                        if (cursor.startsWith("\n")) {
                            break;
                        }
                        j++;
                    }

                    // Lines whose shifted column falls at or past the selection end are left
                    // unchanged.
                    if (j + second_mask < k) {
                        try {
                            doc.insertString(j + 1 + second_mask, "-", deletStylt);
                            // erase old char
                            doc.remove(j + second_mask, 1);
                        } catch (Exception e) {
                            break;
                        }
                    }

                    j += 1 + second_mask;
                }
                jtex.setSelectionStart(k);
                RePaint_Immed();
                return;
            } else if (jiftex2.getSelectionStart() != jiftex2.getSelectionEnd()) {
                int second_mask;
                String cursor;
                Document doc;

                jtex = jiftex2;
                doc = jifDoc2;
                second_mask = 0;

                if (show_Lino) {
                    second_mask = dKey;
                }

                int j = jtex.getSelectionStart();
                int k = jtex.getSelectionEnd();

                while (j < k) {
                    // find bol

                    for (;;) {
                        if (j <= 0 || j >= k) {
                            break;
                        }

                        try {
                            cursor = doc.getText(j - 1, 1);
                        } catch (Exception e) {
                            break;
                        }

                        if (cursor.startsWith("\n")) {
                            break;
                        }
                        j++;
                    }

                    if (j + second_mask < k) {
                        try {
                            doc.insertString(j + 1 + second_mask, "-", deletStylt);
                            // erase old char
                            doc.remove(j + second_mask, 1);
                        } catch (Exception e) {
                            break;
                        }
                    }

                    j += 1 + second_mask;
                }
                jtex.setSelectionStart(k);
                RePaint_Immed();
                return;
            }
        }
    }

    /** Method for Next Difference, Next Conflict*/
    public final void Natt_Action() {
        if (merge_Blocks.size() > 0 && mergesToDo > 0) {
            // Wraps around: from the last block the search restarts at the first.
            if (merge_Block_Index == merge_Blocks.size() - 1) {
                merge_Block_Index = -1;
            }

            // Stops at the next block whose list entry begins with "#". The list entry for block i
            // is item i+1. mergesToDo > 0 is taken to mean such an entry exists; otherwise this
            // loop would not end.
            while (merge_Blocks.size() > merge_Block_Index + 1) {
                merge_Block_Index++;

                if (((String) mrgList.getItemAt(merge_Block_Index+1)).startsWith("#")) {
                    break;
                }

                if (merge_Block_Index == merge_Blocks.size() - 1) {
                    merge_Block_Index = -1;
                }
            }

            // Both diff indices are left one before the chosen block.
            tog_Diffs_Index = merge_Block_Index - 1;
            fir_Diffs_Index = merge_Block_Index - 1;
            int prevBlockIndex = merge_Block_Index - 1;
            rats = 10;

            // invokeLater zum asynchronen Scrollen

            SwingUtilities.invokeLater(new ScrollToTopTask2(this));
            // Queued after the scroll task. invokeLater runs tasks in the order they are posted.
            SwingUtilities.invokeLater(new NdifActionRetryTask(this));
        }
    }

}
