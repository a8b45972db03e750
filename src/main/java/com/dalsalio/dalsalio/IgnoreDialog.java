/*
 * A Swing dialog that holds a set of ignore options in public fields and mirrors them into paired
 * checkboxes and text fields. The constructor builds every control once through buildLayout.
 * Callers then push values through the setters and call updateControls, which copies them into the
 * controls, greys unused text fields, attaches help, centres the dialog over its parent and shows
 * it. OK and Cancel go to IgnoreOkListener, the field and regex checkboxes go to
 * IgnoreStateListener, and window events go to IgnoreWindowListener. Escape hides the dialog
 * directly.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class IgnoreDialog extends JDialog {

    /**
     * Owner component; the code here uses only its dalsalioHB, to attach help to helpButton each
     * time updateControls runs.
     */
    public DalsalioComp  gufy;

    // These contain the current ignore parameters.

    public boolean     current_Case;
    /**
     * Each m-suffixed flag pairs with the unsuffixed one before it; updateControls puts the plain
     * flag in the left checkbox column and the m flag in the right-hand labelled column.
     */
    public boolean     current_Casem;
    public boolean     current_Whit;
    public boolean     current_Whitm;
    public boolean     current_Blnk;
    public boolean     current_Blnkm;
    public boolean     current_Fild;
    public boolean     current_Fildm;
    /**
     * Range bounds; below 1000 a value is one number, and at 1000 or more it is read as
     * first*1000+second, so 5012 shows 5 in fld_Begi and 12 in fl2_Begi; zero or negative leaves
     * the text untouched.
     */
    public int         current_Begi;
    public int         current_Endi;
    public boolean     current_Regx;
    public boolean     current_Regxm;
    /**
     * Number of usable entries in current_Rexs, clamped to at most 6 by setCurrentRexs and zero
     * until that is called with a positive count.
     */
    public int         current_Rexi;
    /**
     * Null until setCurrentRexs receives a positive count; afterwards it keeps the last array
     * created even if a later count is zero.
     */
    public String[]    current_Rexs;

    public Frame       myparent;
    public JCheckBox   ignoreCase;
    public JCheckBox   ignoreCasem;
    public JCheckBox   ignoreWhit;
    public JCheckBox   ignoreWhitm;
    public JCheckBox   ignoreBlnk;
    public JCheckBox   ignoreBlnkm;
    public JCheckBox   ignoreFild;
    public JCheckBox   ignoreFildm;
    /**
     * fld_ fields hold the first number of each packed range and fl2_ fields the second, matching
     * the /1000 and %1000 split in updateControls.
     */
    public JTextField  fld_Begi;
    public JTextField  fld_Endi;
    public JTextField  fl2_Begi;
    public JTextField  fl2_Endi;
    public JCheckBox   ignoreRegx;
    public JCheckBox   ignoreRegxm;
    /**
     * Six full-width regex text boxes, placed in grid rows 7 through 12.
     */
    public JTextField[] ignoreRexs;
    /**
     * No listener is added to this button in buildLayout; updateControls wires it to the help
     * topic each time the dialog is shown.
     */
    public JButton    helpButton;
    /**
     * Same object as this; updateControls reads its background to grey disabled fields.
     */
    public JDialog    thisdialog;
    /**
     * Captured from fld_Begi before updateControls overwrites any background, so the normal
     * text-field colour stays available.
     */
    public Color       fieldBackground;

    //  Constructor.

    public IgnoreDialog(Frame parent, boolean modal, DalsalioComp gufy) {
        // The title comes from the resource key id_title, and the modal flag is passed straight to
        // JDialog.
        super(parent, ReBu.grbGet("id_title"), modal);

        thisdialog = this;
        this.myparent = parent;
        this.gufy = gufy;

        current_Rexi = 0;

        // Must run before updateControls, which dereferences every control this creates.
        buildLayout();
    }

    //  Positions and sizes all the controls.

    private final void buildLayout() {

        // Hide the dialog while we build it.

        this.setVisible(false);

        // Create a GridBagLayout and set it as the layout manager.

        GridBagLayout gridbag    = new GridBagLayout();
        // One constraints object is reused for every control, so any property a block does not set
        // carries over; weightx and fill set for the blank-lines row stay in force until the
        // field-range row clears them.
        GridBagConstraints gbc   = new GridBagConstraints();

        this.getContentPane().setLayout(gridbag);

        // Add the panel containing the OK HELP CANCEL buttons at the bottom.

        gbc.gridx = 0;  gbc.gridy = 27;
        // Row 27 lies below the spacer at row 25; GridBagLayout collapses the empty rows 13 to 24
        // and 26, so the buttons end up directly under that spacer.
        gbc.gridwidth = 9;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        JPanel panelButt = new JPanel();

        // One listener serves both buttons and tells them apart by the action commands "OK" and
        // "Cancel".
        IgnoreOkListener ignokList = new IgnoreOkListener(this);
        JButton okButton = new JButton(ReBu.grbGet("id_okbut"));
        okButton.addActionListener(ignokList);
        okButton.setActionCommand("OK");
        panelButt.add(okButton);

        JButton caBut = new JButton(ReBu.grbGet("id_cabut"));
        caBut.addActionListener(ignokList);
        caBut.setActionCommand("Cancel");
        panelButt.add(caBut);

        helpButton = new JButton(ReBu.grbGet("id_hebut"));
        panelButt.add(helpButton);          // help event handled externally
        gridbag.setConstraints(panelButt, gbc);
        this.getContentPane().add(panelButt);

        // A simple blank line.

        gbc.gridx = 0;  gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        JLabel blanklab = new JLabel(" ");
        gridbag.setConstraints(blanklab, gbc);
        this.getContentPane().add(blanklab);

        // Column headers.

        gbc.gridx = 0;  gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Header text is indented 20 pixels, left checkboxes 40, and right checkboxes 20 past
        // their column, so each option row sits under its header.
        gbc.insets = new Insets(0, 20, 0, 0);
        JLabel ignlab = new JLabel(ReBu.grbGet("id_comp"));
        gridbag.setConstraints(ignlab, gbc);
        this.getContentPane().add(ignlab);

        gbc.gridx = 1;  gbc.gridy = 1;
        gbc.gridwidth = 8;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 10, 0, 0);
        JLabel merlab = new JLabel(ReBu.grbGet("id_merg"));
        gridbag.setConstraints(merlab, gbc);
        this.getContentPane().add(merlab);

        // Ignore case differences.

        gbc.gridx = 0;  gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 40, 0, 0);
        // The left-column checkbox carries no text; the label is shown on the right-hand checkbox
        // of the same row.
        ignoreCase = new JCheckBox();
        gridbag.setConstraints(ignoreCase, gbc);
        this.getContentPane().add(ignoreCase);

        gbc.gridx = 1;  gbc.gridy = 2;
        gbc.gridwidth = 8;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 20, 0, 0);
        ignoreCasem = new JCheckBox(ReBu.grbGet("id_case"));
        gridbag.setConstraints(ignoreCasem, gbc);
        this.getContentPane().add(ignoreCasem);

        // Ignore whitespace amounts.

        gbc.gridx = 0;  gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 40, 0, 0);
        ignoreWhit = new JCheckBox();
        gridbag.setConstraints(ignoreWhit, gbc);
        this.getContentPane().add(ignoreWhit);

        gbc.gridx = 1;  gbc.gridy = 3;
        gbc.gridwidth = 8;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 20, 0, 0);
        ignoreWhitm = new JCheckBox(ReBu.grbGet("id_white"));
        gridbag.setConstraints(ignoreWhitm, gbc);
        this.getContentPane().add(ignoreWhitm);

        // Ignore blank lines.

        gbc.gridx = 0;  gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 40, 0, 0);
        ignoreBlnk = new JCheckBox();
        gridbag.setConstraints(ignoreBlnk, gbc);
        this.getContentPane().add(ignoreBlnk);

        gbc.gridx = 1;  gbc.gridy = 4;
        gbc.gridwidth = 8;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 20, 0, 0);
        // With weightx 1.0 and horizontal fill, this cell absorbs extra dialog width, which widens
        // column 1 for all rows.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        ignoreBlnkm = new JCheckBox(ReBu.grbGet("id_blank"));
        gridbag.setConstraints(ignoreBlnkm, gbc);
        this.getContentPane().add(ignoreBlnkm);

        // Ignore field ranges.

        gbc.gridx = 0;  gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Resets the stretch from the blank-lines row so the narrow range fields keep their
        // natural widths.
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 40, 0, 0);
        ignoreFild = new JCheckBox();
        gridbag.setConstraints(ignoreFild, gbc);
        this.getContentPane().add(ignoreFild);

        gbc.gridx = 1;  gbc.gridy = 5;
        // Unlike the other right-hand checkboxes, which span 8 columns, this one spans 1, leaving
        // columns 2 to 8 for the two ranges and their labels.
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 20, 0, 0);
        ignoreFildm = new JCheckBox(ReBu.grbGet("id_field"));
        gridbag.setConstraints(ignoreFildm, gbc);
        this.getContentPane().add(ignoreFildm);

        gbc.gridx = 2;  gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        // Three-column field; setting the minimum to the preferred size stops GridBagLayout from
        // shrinking it to nothing when space is short.
        fld_Begi = new JTextField(3);
        Dimension heldim = fld_Begi.getPreferredSize();
        fld_Begi.setMinimumSize(heldim);
        fieldBackground = fld_Begi.getBackground();
        gridbag.setConstraints(fld_Begi, gbc);
        this.getContentPane().add(fld_Begi);

        gbc.gridx = 3;  gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 4, 0, 4);
        JLabel milab = new JLabel(ReBu.grbGet("id_thru"));
        gridbag.setConstraints(milab, gbc);
        this.getContentPane().add(milab);

        gbc.gridx = 4;  gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        fld_Endi = new JTextField(3);
        Dimension hehdim = fld_Endi.getPreferredSize();
        fld_Endi.setMinimumSize(hehdim);
        gridbag.setConstraints(fld_Endi, gbc);
        this.getContentPane().add(fld_Endi);

        gbc.gridx = 5;  gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 4, 0, 4);
        JLabel aflab = new JLabel(ReBu.grbGet("id_and"));
        gridbag.setConstraints(aflab, gbc);
        this.getContentPane().add(aflab);

        gbc.gridx = 6;  gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        fl2_Begi = new JTextField(3);
        Dimension he2dim = fl2_Begi.getPreferredSize();
        fl2_Begi.setMinimumSize(he2dim);
        gridbag.setConstraints(fl2_Begi, gbc);
        this.getContentPane().add(fl2_Begi);

        gbc.gridx = 7;  gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 4, 0, 4);
        JLabel fllab = new JLabel(ReBu.grbGet("id_thru"));
        gridbag.setConstraints(fllab, gbc);
        this.getContentPane().add(fllab);

        gbc.gridx = 8;  gbc.gridy = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        fl2_Endi = new JTextField(3);
        Dimension he3dim = fl2_Endi.getPreferredSize();
        fl2_Endi.setMinimumSize(he3dim);
        gridbag.setConstraints(fl2_Endi, gbc);
        this.getContentPane().add(fl2_Endi);

        // Ignore regular expressions.

        gbc.gridx = 0;  gbc.gridy = 6;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 40, 0, 0);
        ignoreRegx = new JCheckBox();
        gridbag.setConstraints(ignoreRegx, gbc);
        this.getContentPane().add(ignoreRegx);

        gbc.gridx = 1;  gbc.gridy = 6;
        // Spans 4 columns, with a 20-pixel right inset, rather than the full width.
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 20, 0, 20);
        ignoreRegxm = new JCheckBox(ReBu.grbGet("id_regex"));
        gridbag.setConstraints(ignoreRegxm, gbc);
        this.getContentPane().add(ignoreRegxm);

        // Ignore Regular Expression text boxes.
        // These boxes should be full width.

        ignoreRexs = new JTextField[6];
        // The boxes take rows 7 to 12, starting at column 1 and spanning 9 columns, so they line
        // up under the right-hand column.
        int srow = 7;
        for (int lrexi = 0; lrexi < 6; lrexi++, srow++) {
            gbc.gridx = 1;  gbc.gridy = srow;
            gbc.gridwidth = 9;
            gbc.gridheight = 1;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 0, 0, 20);
            // 40 columns is only the preferred width; weightx and fill stretch each box across the
            // dialog.
            ignoreRexs[lrexi] = new JTextField(40);
            gridbag.setConstraints(ignoreRexs[lrexi], gbc);
            this.getContentPane().add(ignoreRexs[lrexi]);
        }

        // Add the bottom blank line.

        gbc.gridx = 0;  gbc.gridy = 25;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Clears the stretch left over from the regex loop so the bottom spacer label keeps its
        // natural size.
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 20, 0, 0);
        JLabel lablas = new JLabel(" ");
        gridbag.setConstraints(lablas, gbc);
        this.getContentPane().add(lablas);

        // The list of Listeners

        IgnoreStateListener   stateLis    = new IgnoreStateListener(this);
        // Only the field and regex checkbox pairs get the state listener, because only those rows
        // have dependent text fields.
        ignoreFild.addItemListener(stateLis);
        ignoreFildm.addItemListener(stateLis);
        ignoreRegx.addItemListener(stateLis);
        ignoreRegxm.addItemListener(stateLis);

        // Registered on the root pane so Escape works wherever focus is inside the dialog.
        bindEscapeKey(getRootPane());
        this.addWindowListener(new IgnoreWindowListener(this));

        return;
    }

    public final int getCurrentBegi() {
        return current_Begi;
    }

    public final boolean getCurrentBlnk() {
        return current_Blnk;
    }

    public final boolean getCurrentBlnkm() {
        return current_Blnkm;
    }

    public final boolean getCurrentCase() {
        return current_Case;
    }

    public final boolean getCurrentCasem() {
        return current_Casem;
    }

    public final int getCurrentEndi() {
        return current_Endi;
    }

    public final boolean getCurrentFild() {
        return current_Fild;
    }

    public final boolean getCurrentFildm() {
        return current_Fildm;
    }

    /**
     * Returns a fixed 600 by 420 whatever the font; updateControls sizes the dialog with this
     * before centring it.
     */
    public final Dimension getPreferredSize() {
        Font fon = getFont();
        FontMetrics fm = getFontMetrics(fon);
        int lwide;
        lwide = 580 + 20;
        return new Dimension(lwide, 420);
    }

    //////////////////////
    // Getters
    //////////////////////

    public final int getCurrentRexi() {
        return current_Rexi;
    }

    /**
     * Returns the stored array itself; use getCurrentRexi for the count, since after a zero count
     * the array can still hold older entries.
     */
    public final String[] getCurrentRexs() {
        return current_Rexs;
    }

    public final boolean getCurrentRegx() {
        return current_Regx;
    }

    public final boolean getCurrentRegxm() {
        return current_Regxm;
    }

    public final boolean getCurrentWhit() {
        return current_Whit;
    }

    public final boolean getCurrentWhitm() {
        return current_Whitm;
    }

    ////////////
    // Listener
    ////////////

    // Escape hides the dialog.

    private final void bindEscapeKey(JComponent comp) {
        // Zero modifiers means plain Escape with no Shift, Ctrl or Alt held.
        final int modifiers = 0; // none
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, modifiers);

        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Hides the dialog without going through the OK/Cancel listener, so the stored
                // values are left as they were.
                setVisible(false);
            }
        };

        // Fires when the focused component is the root pane or any control inside it.
        int condition = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;

        comp.registerKeyboardAction(action, stroke, condition);
    }

    //////////
    // Setters
    //////////

    public final void setCurrentBegi(int begi) {
        current_Begi = begi;
    }

    public final void setCurrentBlnk(boolean val) {
        current_Blnk = val;
    }

    public final void setCurrentBlnkm(boolean val) {
        current_Blnkm = val;
    }

    public final void setCurrentCase(boolean val) {
        current_Case = val;
    }

    public final void setCurrentCasem(boolean val) {
        current_Casem = val;
    }

    public final void setCurrentEndi(int endi) {
        current_Endi = endi;
    }

    public final void setCurrentFild(boolean val) {
        current_Fild = val;
    }

    public final void setCurrentFildm(boolean val) {
        current_Fildm = val;
    }

    /**
     * Clamps the count to 6, the number of text boxes; with np=8 it allocates 6 slots and copies
     * vals[0..5], so vals must hold at least the clamped count of entries.
     */
    public final void setCurrentRexs(String[] vals, int np) {

        if (np > 0) {
            if (np > 6)  np = 6;
            current_Rexs = new String[np];
        }

        // A zero or negative np skips the allocation and is stored as is; updateControls'
        // current_Rexi > 0 test then loads no regex text.
        current_Rexi = np;
        for (int lrexi = 0; lrexi < np; lrexi++)
            current_Rexs[lrexi] = vals[lrexi];
    }

    public final void setCurrentRegx(boolean val) {
        current_Regx = val;
    }

    public final void setCurrentRegxm(boolean val) {
        current_Regxm = val;
    }

    public final void setCurrentWhit(boolean val) {
        current_Whit = val;
    }

    public final void setCurrentWhitm(boolean val) {
        current_Whitm = val;
    }

    // Loads the current parameters into the controls and shows the dialog.

    public final void updateControls() {

        // Set the ignore field boolean parameters.

        ignoreCase.setSelected(current_Case);
        ignoreCasem.setSelected(current_Casem);

        ignoreWhit.setSelected(current_Whit);
        ignoreWhitm.setSelected(current_Whitm);

        ignoreBlnk.setSelected(current_Blnk);
        ignoreBlnkm.setSelected(current_Blnkm);

        ignoreFild.setSelected(current_Fild);
        ignoreFildm.setSelected(current_Fildm);

        // Example: 5012 is not below 1000, so fld_Begi gets 5012/1000 = 5 and fl2_Begi gets
        // 5012%1000 = 12; a value of 7 fills fld_Begi only and leaves fl2_Begi's text as it was.
        if (current_Begi > 0) {
            if (current_Begi < 1000) {
                Integer ilab = new Integer(current_Begi);
                fld_Begi.setText(ilab.toString());
            }
            else {
                Integer ilab = new Integer(current_Begi/1000);
                Integer jlab = new Integer(current_Begi%1000);
                fld_Begi.setText(ilab.toString());
                fl2_Begi.setText(jlab.toString());
            }
        }
        // Decodes the end bound the same way, into fld_Endi and fl2_Endi.
        if (current_Endi > 0) {
            if (current_Endi < 1000) {
                Integer ilab = new Integer(current_Endi);
                fld_Endi.setText(ilab.toString());
            }
            else {
                Integer ilab = new Integer(current_Endi/1000);
                Integer jlab = new Integer(current_Endi%1000);
                fld_Endi.setText(ilab.toString());
                fl2_Endi.setText(jlab.toString());
            }
        }
        // Disables and greys the four range fields only when both field flags are off; when either
        // is on, their enabled state and colour are left as they are.
        if (!current_Fild && !current_Fildm) {
            fld_Begi.setEnabled(false);
            fld_Endi.setEnabled(false);

            fld_Begi.setBackground(thisdialog.getBackground());
            fld_Endi.setBackground(thisdialog.getBackground());

            fl2_Begi.setEnabled(false);
            fl2_Endi.setEnabled(false);

            fl2_Begi.setBackground(thisdialog.getBackground());
            fl2_Endi.setBackground(thisdialog.getBackground());
        }

        // Set the ignore regular expressions.

        ignoreRegx.setSelected(current_Regx);
        ignoreRegxm.setSelected(current_Regxm);

        // Copies only current_Rexi entries; boxes beyond that count keep whatever text they
        // already had.
        if (current_Rexi > 0) {
            for (int iigre = 0; iigre < current_Rexi; iigre++)
                ignoreRexs[iigre].setText(current_Rexs[iigre]);
        }

        // Grey the text boxes if regular expressions are not ignored.

        for (int lrexi = 0; lrexi < 6; lrexi++) {
            if (!current_Regx && !current_Regxm) {
                ignoreRexs[lrexi].setEnabled(false);
                ignoreRexs[lrexi].setBackground(thisdialog.getBackground());
            }
        }

        // Attaches the help topic "ignor" to helpButton each time the dialog is shown.
        gufy.dalsalioHB.enableHelpOnButton(helpButton, "ignor", null);

        // Sizes the dialog first, because the centring below reads the dialog's bounds.
        this.setSize(getPreferredSize());

        Rectangle parBounds = this.getParent().getBounds();
        Rectangle diaBounds = this.getBounds();
        // Centres on the parent: with the parent at x=100 and width 1000 and the dialog 600 wide,
        // x is 100+(1000-600)/2 = 300.
        this.setLocation (parBounds.x + (parBounds.width - diaBounds.width)/2,
                          parBounds.y + (parBounds.height - diaBounds.height)/2);

        // When the dialog was built modal, this call blocks until the dialog is hidden.
        super.setVisible(true);
        return;
    }
}
