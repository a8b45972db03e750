package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

//
// a settings window that allows user to manage settings
// which may be automatically saved upon program exit
//
public class SaveSetsDialog extends JDialog {
    /** description of a setting to auto save on exit */
    public JRadioButton sav_AutoPrompt;
    /** description of a setting to auto save on exit */
    public JRadioButton sav_AutoQuiet;
    /** description of a setting to auto save on exit */
    public JRadioButton sav_AutoOff;
    /** access to the help system */
    public JButton helpButton;
    /** the current setting for auto-prompt */
    public boolean current_Prompt;
    /** the current setting for auto-quiet */
    public boolean current_Quiet;

    /** link back to access common methods and data */
    public DalsalioComp gufy;

    /**
        * constructs SaveSetsDialog
         * creates a layout
         * within for us when realized
         * @param frame the frame to append the dialog to
         * @param modal specify dialog mode
         * @param gufyLink connection to my local dalsalio
         */
    public SaveSetsDialog(Frame frame, boolean modal, DalsalioComp gufyLink) {
        // The title text comes from the ReBu resource key, not a literal, so it follows the active
        // language bundle.
        super(frame, ReBu.grbGet("ss_title"), modal);
        gufy = gufyLink;
        buildLayout();
    }

    /**
     *  actually compose the screen layout of the dialog
     */
    private final void buildLayout() {
        GridBagLayout c = new GridBagLayout();
        getContentPane().setLayout(c);
        GridBagConstraints st = new GridBagConstraints();
        // One listener serves every button and radio button, so the action command set on each is
        // what tells them apart.
        SaveSetsDialogListener saveSetsDialogListener = new SaveSetsDialogListener(this);

        // Row 12 is below every other row used here (the last is 10), so the button panel stays at
        // the bottom; GridBagLayout gives empty rows no height.
        st.gridx = 0;
        st.gridy = 12;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.SOUTH;

        JPanel cp = new JPanel();
        JButton okbut;
        okbut = new JButton(ReBu.grbGet("ss_okbut"));
        okbut.addActionListener(saveSetsDialogListener);
        okbut.setActionCommand("OK");
        cp.add(okbut);
        JButton dosavbut;
        dosavbut = new JButton(ReBu.grbGet("ss_dosav"));
        dosavbut.addActionListener(saveSetsDialogListener);
        dosavbut.setActionCommand("Save");
        cp.add(dosavbut);
        JButton nbut;
        nbut = new JButton(ReBu.grbGet("ss_cabut"));
        nbut.addActionListener(saveSetsDialogListener);
        nbut.setActionCommand("Cancel");
        cp.add(nbut);
        // Nothing is attached to the help button here; showDialog hooks it up through dalsalioHB
        // each time the dialog opens.
        helpButton = new JButton(ReBu.grbGet("ss_hebut"));
        cp.add(helpButton);
        // REMAINDER replaces the width of 2 set above, so the panel spans the whole row.
        st.gridwidth = GridBagConstraints.REMAINDER;
        c.setConstraints(cp, st);
        getContentPane().add(cp);

        st.gridx = 0;
        st.gridy = 0;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        // This label of spaces is a spacer that holds row 0 open above the choices.
        JLabel l0 = new JLabel("              ");
        c.setConstraints(l0, st);
        getContentPane().add(l0);

        st.gridx = 0;
        st.gridy = 2;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        // The three radio buttons are not in a ButtonGroup, so showDialog sets the state of each
        // one explicitly.
        sav_AutoPrompt = new JRadioButton(ReBu.grbGet("ss_asspr"));
        c.setConstraints(sav_AutoPrompt, st);
        getContentPane().add(sav_AutoPrompt);
        sav_AutoPrompt.addActionListener(saveSetsDialogListener);
        sav_AutoPrompt.setActionCommand("Prompt");
        
        st.gridx = 0;
        st.gridy = 3;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        JLabel l3 = new JLabel(ReBu.grbGet("ss_-or-"));
        c.setConstraints(l3, st);
        getContentPane().add(l3);

        st.gridx = 0;
        st.gridy = 4;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        sav_AutoQuiet = new JRadioButton(ReBu.grbGet("ss_assqt"));
        c.setConstraints(sav_AutoQuiet, st);
        getContentPane().add(sav_AutoQuiet);
        sav_AutoQuiet.addActionListener(saveSetsDialogListener);
        sav_AutoQuiet.setActionCommand("Quiet");
        
        st.gridx = 0;
        st.gridy = 6;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        JLabel l6 = new JLabel(ReBu.grbGet("ss_-or-"));
        c.setConstraints(l6, st);
        getContentPane().add(l6);

        st.gridx = 0;
        st.gridy = 8;
        st.gridwidth = 2;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        sav_AutoOff = new JRadioButton(ReBu.grbGet("ss_assno"));
        c.setConstraints(sav_AutoOff, st);
        getContentPane().add(sav_AutoOff);
        sav_AutoOff.addActionListener(saveSetsDialogListener);
        sav_AutoOff.setActionCommand("Off");
        
        st.gridx = 0;
        st.gridy = 10;
        st.gridwidth = 1;
        st.gridheight = 1;
        st.anchor = GridBagConstraints.NORTHWEST;
        JLabel l9 = new JLabel("              ");
        c.setConstraints(l9, st);
        getContentPane().add(l9);

        // Escape only hides the dialog; nothing is reset, so a later showDialog reloads from the
        // current_ fields.
        bindEscapeKey(this.getRootPane());
        WindowListener saveSetsWindowListener = new SaveSetsWindowListener(this);
        addWindowListener(saveSetsWindowListener);
    }

    /** return the preferred size of the dialog window
     *  @return the size of the dialog as a WxH (Dimension) pair
     *
     */
    public final Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(this.getFont());
        // The width is twice a sample string plus 20 and the height is 16 font lines plus 30, so
        // both follow the font; e.g. a 250px string and a 15px line give 520x270.
        int w = 2*fm.stringWidth("Auto Save Settings on Exit, with Prompt ////"); 
        int h = fm.getHeight()*16;
        return new Dimension(w+20, h+30); 
    }

    /**
     * @return current setting for auto-prompt
     */
    public final boolean isCurrentPrompt() {
        return current_Prompt;
    }

    /**
     * @return current setting for auto-quiet
     */
    public final boolean isCurrentQuiet() {
        return current_Quiet;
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
     * @param myPrompt set the current setting for auto-prompt
     */
    public final void setCurrentPrompt(final boolean myPrompt) {
        current_Prompt = myPrompt;
    }

    /**
     * @param myQuiet set the current setting for auto-quiet
     */
    public final void setCurrentQuiet(final boolean myQuiet) {
        current_Quiet = myQuiet;
    }

    /**
     *  called by the user to realize the dialog 
     */
    public final void showDialog() {
        //
        // initialize saveset methodology choice
        //
        if (current_Prompt) {
            // Prompt is checked first, so it wins when current_Prompt and current_Quiet are both
            // true.
            sav_AutoPrompt.setSelected(true);
            sav_AutoQuiet.setSelected(false);
            sav_AutoOff.setSelected(false);
        } else {
            if (current_Quiet) {
                sav_AutoPrompt.setSelected(false);
                sav_AutoQuiet.setSelected(true);
                sav_AutoOff.setSelected(false);
            } else {
                sav_AutoPrompt.setSelected(false);
                sav_AutoQuiet.setSelected(false);
                sav_AutoOff.setSelected(true);
            }
        }
        gufy.dalsalioHB.enableHelpOnButton(helpButton, "setti", null);
        // The size must be set before getBounds is read, or the centering below would use the old
        // width and height.
        setSize(getPreferredSize());
        // For example, a parent at x=100 that is 800 wide and a dialog 400 wide give x = 100 +
        // (800-400)/2 = 300; a dialog larger than its parent gets a negative offset.
        Rectangle r = getParent().getBounds();
        Rectangle b = getBounds();
        // center our window on our parent
        setLocation(r.x + (r.width - b.width) / 2, r.y + (r.height - b.height) / 2);
        // If the dialog is modal this call blocks until it is hidden.
        super.setVisible(true);
    }
}
