package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

//
// a Show dialog which allows user to organize source view display
//
public class ShowDialog extends JDialog {
    /** tab size choice */
    public JComboBox choiceTabs;
    /** show all lines check */
    public JCheckBox showall;
    /** limit to exceptions check */
    public JRadioButton checkOnly;
    /** OR explanation */
    public JLabel checkOR;
    /** with short context */
    public JRadioButton withext;
    /** limit on short context */
    public JComboBox choiceText;
    /** context label */
    public JLabel context;
    /** source view show inlines */
    public JCheckBox showinl;
    /** source view show inline percent */
    public JComboBox choicePct;
    /** source view show inline single string */
    public JRadioButton singstr;
    /** OR explanation for the inline choices */
    public JLabel checkOR2;
    /** source view show inline c by c */
    public JRadioButton charxchar;
    /** show Line numbers */
    public JCheckBox checkLino;

    /** OK/proceed to next phase */
    public JButton okb;
    /** current # tabs */
    public int current_Tabs;
    public boolean current_Text;
    public boolean current_Only;
    /** current context size */
    public int current_Cont;
    /** show inlines */
    public boolean current_Inln;
    public int current_Pct;
    public boolean current_Sstr;
    public boolean current_Cbyc;
    public boolean current_Lino;

    /**
    * constructs ShowDialog
     * creates a layout within 
     * for us when realized
     * @param frame the frame to append the dialog to
     * @param modal specify dialog mode
     */
    public ShowDialog(Frame frame, boolean modal) {
        // The title comes from the ReBu resource key sd_title.
        super(frame, ReBu.grbGet("sd_title"), modal);

        buildLayout();
    }

    /**
    *  actually compose the screen layout of the dialog
    */
    private void buildLayout() {
        GridBagLayout c = new GridBagLayout();
        getContentPane().setLayout(c);
        GridBagConstraints st = new GridBagConstraints();
        ShowDialogListener showDialogListener = new ShowDialogListener(this);

        // Row 21 is below checkLino at row 19, so the OK/Cancel panel is always last; unused rows
        // take no height.
        st.gridx = 0;
        st.gridy = 21;
        st.gridwidth = 3;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.SOUTH;

        JPanel cp = new JPanel();

        okb = new JButton(ReBu.grbGet("sd_okbut"));
        okb.addActionListener(showDialogListener);
        okb.setActionCommand("OK");
        cp.add(okb);
        JButton nbut = new JButton(ReBu.grbGet("sd_cabut"));
        nbut.addActionListener(showDialogListener);
        nbut.setActionCommand("Cancel");
        cp.add(nbut);

        // REMAINDER overrides the width of 3 set above, so the panel fills the rest of its row.
        st.gridwidth = GridBagConstraints.REMAINDER;
        c.setConstraints(cp, st);
        getContentPane().add(cp);

        st.gridx = 0;
        st.gridy = 0;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;

        JLabel l0 = new JLabel("              ");
        c.setConstraints(l0, st);
        getContentPane().add(l0);

        st.gridx = 0;
        st.gridy = 1;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        JLabel l1 = new JLabel(ReBu.grbGet("sd_tabsiz")); 
        c.setConstraints(l1, st);
        getContentPane().add(l1);

        st.gridx = 1;
        st.gridy = 1;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.WEST;
        // Items are stored as decimal strings; showDialog finds the current value with
        // String.valueOf, so any entry added here must be written the same way (e.g. "8", not
        // "08").
        choiceTabs = new JComboBox();
        choiceTabs.addItem("2");
        choiceTabs.addItem("3");
        choiceTabs.addItem("4");
        choiceTabs.addItem("5");
        choiceTabs.addItem("6");
        choiceTabs.addItem("7");
        choiceTabs.addItem("8");
        c.setConstraints(choiceTabs, st);
        getContentPane().add(choiceTabs);

        st.gridx = 0;
        st.gridy = 2;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        JLabel l2 = new JLabel("              ");
        c.setConstraints(l2, st);
        getContentPane().add(l2);

        st.gridx = 0;
        st.gridy = 3;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        showall = new JCheckBox(ReBu.grbGet("sd_all"));
        c.setConstraints(showall, st);
        getContentPane().add(showall);
        showall.addActionListener(showDialogListener);
        showall.setActionCommand("All");

        st.gridx = 0;
        st.gridy = 4;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        // st is reused for every component, so insets carry over until they are reset. The
        // sub-options are indented 20px and the "-or-" labels 40px. showinl, choicePct and
        // checkLino rely on the zero insets set by the block just before them.
        st.insets = new Insets(0, 20, 0, 0);
        checkOnly = new JRadioButton(ReBu.grbGet("sd_only"));
        c.setConstraints(checkOnly, st);
        getContentPane().add(checkOnly);
        checkOnly.addActionListener(showDialogListener);
        checkOnly.setActionCommand("Only");

        st.gridx = 0;
        st.gridy = 5;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 40, 0, 0);
        checkOR = new JLabel(ReBu.grbGet("sd_-or-"));
        c.setConstraints(checkOR, st);
        getContentPane().add(checkOR);

        st.gridx = 0;
        st.gridy = 6;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 20, 0, 0);
        withext = new JRadioButton(ReBu.grbGet("sd_within"));
        c.setConstraints(withext, st);
        getContentPane().add(withext);
        withext.addActionListener(showDialogListener);
        withext.setActionCommand("With");

        st.gridx = 1;
        st.gridy = 6;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.WEST;
        st.insets = new Insets(0, 0, 0, 0);
        // A current_Cont that is not in this list (e.g. 10) makes showDialog fall back to index 0,
        // which is "1".
        choiceText = new JComboBox();
        choiceText.addItem("1");
        choiceText.addItem("2");
        choiceText.addItem("3");
        choiceText.addItem("4");
        choiceText.addItem("5");
        choiceText.addItem("6");
        choiceText.addItem("7");
        choiceText.addItem("8");
        choiceText.addItem("16");
        choiceText.addItem("24");
        choiceText.addItem("32");
        choiceText.addItem("48");
        c.setConstraints(choiceText, st);
        getContentPane().add(choiceText);

        st.gridx = 0;
        st.gridy = 7;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 40, 0, 0);
        context = new JLabel(ReBu.grbGet("sd_context"));
        c.setConstraints(context, st);
        getContentPane().add(context);

        st.gridx = 0;
        st.gridy = 8;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 0, 0, 0);
        JLabel l3 = new JLabel("              ");
        c.setConstraints(l3, st);
        getContentPane().add(l3);

        st.gridx = 0;
        st.gridy = 9;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        showinl = new JCheckBox(ReBu.grbGet("sd_inldif"));
        c.setConstraints(showinl, st);
        getContentPane().add(showinl);
        showinl.addActionListener(showDialogListener);
        showinl.setActionCommand("Inl");

        st.gridx = 1;
        st.gridy = 9;
        st.gridwidth = 1;
        st.gridheight = 1;
        // EAST anchors the percentage box against column 2, where its label sits in the same row.
        st.anchor = GridBagConstraints.EAST;
        // Entries run from high to low, so the fallback to index 0 in showDialog selects "100".
        choicePct = new JComboBox();
        choicePct.addItem("100");
        choicePct.addItem("75");
        choicePct.addItem("66");
        choicePct.addItem("50");
        choicePct.addItem("33");
        choicePct.addItem("25");
        c.setConstraints(choicePct, st);
        getContentPane().add(choicePct);

        st.gridx = 2;
        st.gridy = 9;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 0, 0, 0);
        JLabel l5 = new JLabel(ReBu.grbGet("sd_inlpct"));
        c.setConstraints(l5, st);
        getContentPane().add(l5);

        st.gridx = 0;
        st.gridy = 10;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 20, 0, 0);
        singstr = new JRadioButton(ReBu.grbGet("sd_inlstr"));
        c.setConstraints(singstr, st);
        getContentPane().add(singstr);
        singstr.addActionListener(showDialogListener);
        singstr.setActionCommand("Sstr");

        st.gridx = 0;
        st.gridy = 11;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 40, 0, 0);
        checkOR2 = new JLabel(ReBu.grbGet("sd_-or-"));
        c.setConstraints(checkOR2, st);
        getContentPane().add(checkOR2);

        st.gridx = 0;
        st.gridy = 12;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 20, 0, 0);
        charxchar = new JRadioButton(ReBu.grbGet("sd_inlchr"));
        c.setConstraints(charxchar, st);
        getContentPane().add(charxchar);
        charxchar.addActionListener(showDialogListener);
        charxchar.setActionCommand("Xchr");

        st.gridx = 0;
        // Rows 13 to 17 are empty and collapse, so this spacer sits straight under the inline
        // choices.
        st.gridy = 18;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        st.insets = new Insets(0, 0, 0, 0);
        JLabel l6 = new JLabel("              ");
        c.setConstraints(l6, st);
        getContentPane().add(l6);

        st.gridx = 0;
        st.gridy = 19;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.SOUTHWEST;
        checkLino = new JCheckBox(ReBu.grbGet("sd_lines"));
        c.setConstraints(checkLino, st);
        getContentPane().add(checkLino);

        bindEscapeKey(this.getRootPane());
        WindowListener showDialogWindowListener = new ShowDialogWindowListener(this);
        addWindowListener(showDialogWindowListener);
    }

    /**
    * search a JComboBox for a particular value
    * and return the 0 origin index
    * @param combo the combo box to search
    * @param itemVal the value to find
    * @return 0 origin index or -1 if not present
    */
    private int indexOfItem(JComboBox combo, String itemVal) {
        // A String is compared with equals, so a match needs the exact item text. itemVal must not
        // be null; the callers pass String.valueOf of an int, which never is.
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (itemVal.equals(combo.getItemAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
    * @return current size of the context
    */
    public final int getCurrentCont() {
        return current_Cont;
    }

    /**
    * @return current state of char x char inlines
    */
    public final boolean isCurrentCbyc() {
        return current_Cbyc;
    }

    /**
    * @return current state of inline diffs
    */
    public final boolean isCurrentInln() {
        return current_Inln;
    }

    /**
    * @return current percentage of the inline diff
    */
    public final int getCurrentPct() {
        return current_Pct;
    }

    /**
    * @return current state of single string inlines
    */
    public final boolean isCurrentSstr() {
        return current_Sstr;
    }

    /**
    * @return current state of line numbers
    */
    public final boolean isCurrentLino() {
        return current_Lino;
    }

    /**
    * @return current state of limit only to nominal diffs
    */
    public final boolean isCurrentOnly() {
        return current_Only;
    }

    /** return the preferred size of the dialog window
    *  @return the size of the dialog as a WxH (Dimension) pair
    *
    */
    public final Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(this.getFont());
        // The width is three times a sample string plus 20, but the height is fixed at 35*12 = 420
        // plus 30 = 450 whatever the font.
        int w = 3*fm.stringWidth("Show Tab Size \\\\\\/////////////"); 
        int h = 35*12;

        return new Dimension(w+20, h+30);
    }

    /**
    * @return current # tabs
    */
    public final int getCurrentTabs() {
        return current_Tabs;
    }

    /**
    * @return current state of text around diffs
    */
    public final boolean isCurrentText() {
        return current_Text;
    }

    /**
    * hides the window if the user presses escape
    * @param comp the component we bind to (our root pane)
    */
    private final void bindEscapeKey(javax.swing.JComponent comp) {
        comp.registerKeyboardAction(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        }, 
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
    * @param mySize set size of the context
    */
    public final void setCurrentCont(final int mySize) {
        current_Cont = mySize;
    }

    /**
    * @param myState set state of char x char inlines
    */
    public final void setCurrentCbyc(final boolean myState) {
        current_Cbyc = myState;
    }

    /**
    * @param myState set state of inline diffs
    */
    public final void setCurrentInln(final boolean myState) {
        current_Inln = myState;
    }

    /**
    * @param myPct set percentage of inline diff
    */
    public final void setCurrentPct(final int myPct) {
        current_Pct = myPct;
    }

    /**
    * @param myState set state of single string inlines
    */
    public final void setCurrentSstr(final boolean myState) {
        current_Sstr = myState;
    }

    /**
    * @param myState set state of line numbers
    */
    public final void setCurrentLino(final boolean myState) {
        current_Lino = myState;
    }

    /**
    * @param myState set state of limit only to nominal diffs
    */
    public final void setCurrentOnly(final boolean myState) {
        current_Only = myState;
    }

    /**
    * @param myCount set currently chosen # tabs
    */
    public final void setCurrentTabs(final int myCount) {
        current_Tabs = myCount;
    }

    /**
    * @param myState set state of text around diffs
    */
    public final void setCurrentText(final boolean myState) {
        current_Text = myState;
    }

    /**
    *  called by the user to realize the dialog
    */
    public final void showDialog() {
        //
        // initialize tabsize choice
        //
        int ntabs = indexOfItem(choiceTabs, String.valueOf(current_Tabs));
        // An unlisted tab count falls back to the first entry; e.g. current_Tabs = 10 selects "2".
        if (ntabs > -1) {
            choiceTabs.setSelectedIndex(ntabs);
        } else {
            choiceTabs.setSelectedIndex(0);
        }
        //
        // initialize limit to context choice
        //
        int ncont = indexOfItem(choiceText, String.valueOf(current_Cont));
        if (ncont > -1) {
            choiceText.setSelectedIndex(ncont);
        } else {
            choiceText.setSelectedIndex(0);
        }
        //
        // initialize Only -or- With status;
        // when neither is set, show all and lock them out
        //

        checkOnly.setSelected(current_Only);
        withext.setSelected(current_Text);

        // Only the case where neither Only nor With is set changes showall and the enabled state
        // here: showall is checked and the context controls are greyed out.
        if (!current_Only && !current_Text) {
            showall.setSelected(true);
            checkOnly.setEnabled(false);
            withext.setEnabled(false);
            choiceText.setEnabled(false);
            checkOR.setEnabled(false);
            context.setEnabled(false);
        }
        //
        // initialize inline diff percentage choice
        //
        int npctl = indexOfItem(choicePct, String.valueOf(current_Pct));
        if (npctl > -1) {
            choicePct.setSelectedIndex(npctl);
        } else {
            choicePct.setSelectedIndex(0);
        }
        //
        // initialize inline diff string / char choices
        //
        showinl.setSelected(current_Inln);
        singstr.setSelected(current_Sstr);
        charxchar.setSelected(current_Cbyc);

        // With inline diffs off, the percentage and both style buttons are disabled and the
        // buttons are also deselected. With them on, they are all enabled.
        if (!current_Inln) {
            choicePct.setEnabled(false);
            singstr.setEnabled(false);
            singstr.setSelected(false);
            checkOR2.setEnabled(false);
            charxchar.setEnabled(false);
            charxchar.setSelected(false);
        } else {
            choicePct.setEnabled(true);
            singstr.setEnabled(true);
            checkOR2.setEnabled(true);
            charxchar.setEnabled(true);
            // When inline diffs are on but neither style is chosen, single string becomes the
            // default, so one style is always shown selected.
            if (!singstr.isSelected() && !charxchar.isSelected()) {
                singstr.setSelected(true);
            }
        }
        //
        // initialize line #s checkbox state
        //
        checkLino.setSelected(current_Lino);
        // The size is set before the bounds are read so that the centering below uses the final
        // dialog size.
        setSize(getPreferredSize());
        Rectangle r = getParent().getBounds();
        Rectangle b = getBounds();
        // center our window on our parent
        setLocation(r.x + (r.width - b.width) / 2, r.y + (r.height - b.height) / 2);
        // A modal dialog blocks here until Escape, the buttons or the window listener hide it.
        super.setVisible(true);
    }
}
