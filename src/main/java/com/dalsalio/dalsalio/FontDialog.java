/*
 * Dialog for choosing the family, size and style of the fonts of three sample text fields, md, id
 * and dd, picked through typeList. Callers store start fonts and colors with the setters, then
 * call showPreset, which paints the samples, loads the controls with syncControls, sets presetDone
 * and shows the dialog. Edits live in the fonts of the sample fields: applyFont rebuilds the
 * selected sample's font from the controls and gives all three samples the chosen size. The
 * current_* fields hold only what the setters stored. The static wrappers let other classes reach
 * the private syncControls and applyFont.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/*
 * The font configuration dialog
 */
public class FontDialog extends JDialog {

    /**
     * Start fonts and colors from the setters; showPreset paints them onto the samples, and the
     * font getters return these fields, not the fonts of the sample fields.
     */
    public Font    current_matchFont;
    public Font    current_inserFont;
    public Font    current_deletFont;
    public Color   current_matchForeColor;
    public Color   current_matchBackColor;
    public Color   current_inserForeColor;
    public Color   current_inserBackColor;
    public Color   current_deletForeColor;
    public Color   current_deletBackColor;

    /**
     * Lists the three typeNames; selected index 0, 1 or 2 picks md, id or dd as the sample being
     * edited.
     */
    public JList     typeList;
    public String[]  typeNames;

    /**
     * Shows the font family names of fontList; listpane wraps it so the long list scrolls.
     */
    public JList     choiceList;
    public JScrollPane listpane;
    /**
     * Holds sizes as strings; applyFont turns the selected one into an int with Integer.parseInt.
     */
    public JComboBox choiceSize;
    public JCheckBox checkItalics;
    public JCheckBox checkBold;
    
    /**
     * Sample fields for the three kinds; their current fonts are the edited state that
     * syncControls reads.
     */
    public JTextField md;
    public JTextField id;
    public JTextField dd;

    /**
     * Installed font family names, searched by syncControls to find the sample's font.
     */
    public String[]   fontList;

    /**
     * Scratch slot for the font last read from a sample or last built by applyFont.
     */
    public Font       currentFont;

    /**
     * Stays false until showPreset has loaded the controls; applyFont returns at once while it is
     * false, so events fired during construction and the first sync change nothing.
     */
    public boolean presetDone = false;

    /*
     * Constructor
     */   
    public FontDialog(Frame owner, boolean modality) {
        // The title and every label are the strings ReBu.grbGet returns for the given keys.
        super(owner, ReBu.grbGet("fd_title"), modality);

        // Initialize values of combo boxes
        typeNames = new String[] {ReBu.grbGet("fd_match"),
                                  ReBu.grbGet("fd_inser"),
                                  ReBu.grbGet("fd_delet")};
	// buildLayout builds typeList from typeNames, so typeNames must be assigned first.
	buildLayout();
    }

    /**
     * Gives code outside the class a way to call the private syncControls.
     */
    public static void syncControlsStatic(FontDialog fdlg) {
	fdlg.syncControls();
    }

    /**
     * Gives code outside the class a way to call the private applyFont.
     */
    public static void applyFontStatic(FontDialog fdlg) {
	fdlg.applyFont();
    }

    /*
     * Build the dialog layout.
     */
    private final void buildLayout() {

        // Columns: 0 type list, 1 font list, 2 and 3 size and style controls; rows 11 to 13 hold
        // the samples and row 14 the buttons.
        GridBagLayout grayout = new GridBagLayout();
        getContentPane().setLayout(grayout);
        // One constraints object is reused, so each block sets only some fields and the rest carry
        // over from the block before it.
        GridBagConstraints c = new GridBagConstraints();

        // Constraints for the button row
        c.gridx = 0;
        // Row 14 sits below the samples and spans all four columns.
        c.gridy = 14;
        c.gridwidth = 4;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.BOTH;

        // Create "Ok" and "Cancel" buttons.
        Container panel = new JPanel();
        // One listener serves both buttons; only OK gets the command "OK", so Cancel reports its
        // label text as its command.
        FontDialogButtonListener bl = new FontDialogButtonListener(this);
        JButton but = new JButton(ReBu.grbGet("fd_okbut"));
        but.addActionListener(bl);
        but.setActionCommand("OK");
        panel.add(but);
        but = new JButton(ReBu.grbGet("fd_cabut"));
        but.addActionListener(bl);
        panel.add(but);
        // GridBagLayout keeps its own copy of the constraints, so changing c afterwards does not
        // move the panel.
        grayout.setConstraints(panel, c);
        getContentPane().add(panel);

        // Build the type chooser.
        // Set up constraints to the top left.
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.3;
        c.weighty = 1.0;
        c.gridwidth = 1;
        // The type list fills rows 0 to 9 of column 0.
        c.gridheight = 10;
        typeList = new JList(typeNames);
        grayout.setConstraints(typeList, c);
        getContentPane().add(typeList);
        PresetFontSelectionListener pfl = new PresetFontSelectionListener(this);
        typeList.addListSelectionListener(pfl);

	// Get the font list
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 1;
        // The font list fills rows 0 to 6 of column 1.
        c.gridheight = 7;
	// The font source is the local graphics environment on every Java version
        String javaVersion = new Properties(System.getProperties()).getProperty("java.version");
        // Every version string takes the family-name list of the installed fonts.
        if (javaVersion.startsWith("1.2") ||
	    javaVersion.startsWith("1.3") ||
	    javaVersion.startsWith("1.4")) {
	    fontList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}
	else
	    fontList =  GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

        choiceList = new JList(fontList);
        // Seven names stay visible; the rest scroll.
        choiceList.setVisibleRowCount(7);
	listpane = new JScrollPane(choiceList);
        grayout.setConstraints(listpane, c);
        getContentPane().add(listpane);

        // Add three samples
        md = new JTextField(ReBu.grbGet("fd_mtext"), 40);
        // No setter has run yet, so these current_* fields are still null here; showPreset applies
        // the real values.
        md.setForeground(current_matchForeColor);
        md.setFont(current_matchFont);
        c.gridx = 0;
        // Rows 11, 12 and 13 take no extra height, which all goes to the list rows above.
        c.gridy = 11;
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridwidth = 4;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        grayout.setConstraints(md, c);
        getContentPane().add(md);

        id = new JTextField(ReBu.grbGet("fd_itext"), 40);
        id.setForeground(current_inserForeColor);
        id.setFont(current_inserFont);
        c.gridx = 0;
        c.gridy = 12;
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridwidth = 4;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        grayout.setConstraints(id, c);
        getContentPane().add(id);

	dd = new JTextField(ReBu.grbGet("fd_dtext"), 40);
        dd.setForeground(current_deletForeColor);
        dd.setFont(current_deletFont);
        c.gridx = 0;
        c.gridy = 13;
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridwidth = 4;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        grayout.setConstraints(dd, c);
        getContentPane().add(dd);

        // Size chooser
        c.anchor = GridBagConstraints.NORTHEAST;
        c.weighty = 0.0;
        c.weightx = 0.3;
        c.gridx = 2;
        c.gridy = 0;
        c.gridheight = 1;
        // The size label goes in column 2 and the combo box next to it in column 3, both in row 0.
        JLabel label = new JLabel(ReBu.grbGet("fd_size"));
        grayout.setConstraints(label, c);
        getContentPane().add(label);
        choiceSize = new JComboBox();
	// A font size missing from this list makes syncControls select index 0, so a size of 11 shows
	// as "8".
	choiceSize.addItem("8");
	choiceSize.addItem("10");
	choiceSize.addItem("12");
	choiceSize.addItem("14");
	choiceSize.addItem("16");
	choiceSize.addItem("20");
        c.weighty = 0.0;
        c.weightx = 0.2;
        c.gridx = 3;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridwidth = 1;
        c.gridheight = 1;
        grayout.setConstraints(choiceSize, c);
        getContentPane().add(choiceSize);
        // Italics goes in row 1 and bold in row 2, under the size label.
        checkItalics = new JCheckBox(ReBu.grbGet("fd_itali"));
        c.gridx = 2;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        grayout.setConstraints(checkItalics, c);
        getContentPane().add(checkItalics);
        checkBold = new JCheckBox(ReBu.grbGet("fd_bold"));
        c.gridx = 2;
        c.gridy = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        grayout.setConstraints(checkBold, c);
        getContentPane().add(checkBold);

        // All controls exist now, so their listeners can be attached.
        FontChoiceSelectionListener cl = new FontChoiceSelectionListener(this);
        choiceList.addListSelectionListener(cl);
        // The combo box and both check boxes share one item listener.
        FontItemStateListener cil = new FontItemStateListener(this);
        choiceSize.addItemListener(cil);
        checkItalics.addItemListener(cil);
        checkBold.addItemListener(cil);


        // Allow the escape key to close the dialog
        bindEscapeKey(getRootPane());

        // Listen to window events of the dialog
        addWindowListener(new FontDialogWindowListener(this));
    }

    /*
     * Lookup helpers: index of a matching string, or -1
     */

    private final int indexOfItem(JComboBox cb, String item) {
        // Returns the first index whose item equals the string, or -1; item must not be null.
        for (int i = 0; i < cb.getItemCount(); i++)
            if (item.equals(cb.getItemAt(i)))
                return i;
        return -1;
    }

    /**
     * Returns the first index in the array equal to the string, or -1; item must not be null.
     */
    private final int indexOfString(String[] stItem, String item) {
        for (int i = 0; i < stItem.length; i++)
            if (item.equals(stItem[i]))
                return i;
        return -1;
    }

   /*
    * Return the current fonts
    *
    */
    public final Font getCurrentDeletFont() {
        // These return the fonts the setters stored; applyFont does not change them.
        return current_deletFont;
    }
    public final Font getCurrentInserFont() {
        return current_inserFont;
    }
    public final Font getCurrentMatchFont() {
        return current_matchFont;
    }
        
    /**
     * Height allows 18 lines of the dialog font plus 40 pixels; width is a fixed 600. With a line
     * height of 15 that gives 600 by 18*15+40 = 310.
     */
    public final Dimension getPreferredSize()
    {
        // Obtain current font
       Font font = getFont();
        // Save metrics
       FontMetrics fm = getFontMetrics(font);

       // Room for 18 lines of text
       int baseHeight = fm.getHeight();
       int baseWidth  = 580;

       int s = (int) (baseHeight * 18);
       return new Dimension(baseWidth+20, s+40);
    }

    /*
     * Bind the escape key to exit the dialog
     */
    private final void bindEscapeKey(JComponent p) {

    // Escape fires while focus is anywhere inside the dialog and only hides it, so showPreset can
    // show it again.
    p.registerKeyboardAction(new AbstractAction() {
            public final void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /*
     * Function to set the controls to the currently set font
     */
    private final void syncControls() {

	// Find the sample being edited.
	int si = typeList.getSelectedIndex();
	// With nothing selected, getSelectedIndex returns -1, and the match sample is used.
	if (si < 0 || si > 2) 
	    si = 0;
        if (si == 0)
            currentFont = md.getFont();
        if (si == 1)
            currentFont = id.getFont();
        if (si == 2)
            currentFont = dd.getFont();
        // Select the font name in the list
        String item = currentFont.getName();

        // The font's name is matched against the family names; with no match the first family is
        // selected.
        if (indexOfString(fontList, item) >= 0)
            choiceList.setSelectedValue(item, true);
        else
            choiceList.setSelectedIndex(0);
        int pointSize = currentFont.getSize();
        // The size is matched as text: 12 finds "12" at index 2, while 11 finds nothing and falls
        // back to index 0.
        int bc = indexOfItem(choiceSize, String.valueOf(pointSize));
        if (bc >= 0)
            choiceSize.setSelectedIndex(bc);
        else
            choiceSize.setSelectedIndex(0);
        // Each style bit is tested on its own, so BOLD|ITALIC ticks both boxes.
        int style = currentFont.getStyle();
        if ((style & Font.BOLD) != 0)
            checkBold.setSelected(true);
        else
            checkBold.setSelected(false);
        if ((style & Font.ITALIC) != 0)
            checkItalics.setSelected(true);
        else
            checkItalics.setSelected(false);
    }

    /*
     * Set the values the dialog starts from
     */
    public final void setCurrentDeletBackColor(Color dbc) {
        // The setters only store values; they show up on the next showPreset.
        current_deletBackColor = dbc;
    }

    public final void setCurrentDeletForeColor(Color dfc) {
        current_deletForeColor = dfc;
    }

    public final void setCurrentDeletFont(Font df) {
        current_deletFont = df;
    }

    public final void setCurrentInserBackColor(Color ibc) {
        current_inserBackColor = ibc;
    }

    public final void setCurrentInserForeColor(Color ifc) {
        current_inserForeColor = ifc;
    }

    public final void setCurrentInserFont(Font inf) {
        current_inserFont = inf;
    }

    public final void setCurrentMatchBackColor(Color mbc) {
        current_matchBackColor = mbc;
    }

    public final void setCurrentMatchForeColor(Color mfc) {
        current_matchForeColor = mfc;
    }

    public final void setCurrentMatchFont(Font mf) {
        current_matchFont = mf;
    }

    public final void showPreset()
    {
        // Each sample gets its stored colors and font and its text is reset to the sample string.
        md.setForeground(current_matchForeColor);
        md.setBackground(current_matchBackColor);
        md.setFont(current_matchFont);
        md.setText(ReBu.grbGet("fd_mtext"));

	id.setForeground(current_inserForeColor);
	id.setBackground(current_inserBackColor);
	id.setFont(current_inserFont);
	id.setText(ReBu.grbGet("fd_itext"));

	dd.setForeground(current_deletForeColor);
	dd.setBackground(current_deletBackColor);
	dd.setFont(current_deletFont);
	dd.setText(ReBu.grbGet("fd_dtext"));

	int currentSize = current_matchFont.getSize();

	// Initialize combo boxes
	typeList.setSelectedIndex(0);
	syncControls();
    
	// Set only after the sync, so the first loading of the controls does not trigger applyFont.
	presetDone = true;

        // Size the dialog and center it over its parent
        pack();
        setSize(getPreferredSize());
        Rectangle pr = getParent().getBounds();
        Rectangle dr = getBounds();
        // Centers on the parent: a 1000x800 parent at 0,0 and a 600x310 dialog give 200,245. The
        // position can go negative when the dialog is larger than the parent.
        setLocation(pr.x + (pr.width - dr.width) / 2, pr.y + (pr.height - dr.height) / 2);

        // Show the dialog
        super.setVisible(true);
    }

    /**
     * Works only after showPreset, and builds the font from the current control states. Example:
     * with the insertion sample selected, Serif, 14 and bold make id Serif bold 14, while md and
     * dd keep their family and style but become size 14.
     */
    private final void applyFont() {

	if (!presetDone) 
	    return; 

	// Find the sample being edited.
	int si = typeList.getSelectedIndex();

        // Gather the new data
        String name = (String) choiceList.getSelectedValue();
        // The combo box holds only numeric strings, so parseInt gets digits.
        String pointSize = (String) choiceSize.getSelectedItem();
        
        int style = 0;
        // ITALIC and BOLD are separate bits, so adding them equals OR-ing them: both ticked give
        // 3.
        if (checkItalics.isSelected())
            style += Font.ITALIC;
        if (checkBold.isSelected())
            style += Font.BOLD;
        // Only the sample at index 0, 1 or 2 gets this font; with no type selected, none does, but
        // the size below still applies.
        currentFont = new Font(name, style, Integer.parseInt(pointSize));
        // Update the appropriate part font

        if (si == 0) {
            md.setFont(currentFont);
        }
        if (si == 1) {
            id.setFont(currentFont);
        }
        if (si == 2) {
            dd.setFont(currentFont);
        }

        // Apply the selected size to all three samples
 	int size = Integer.parseInt(pointSize);

       // Each sample keeps its family and style and takes only the new size.
       Font f = md.getFont();
       name = f.getName();
       style = f.getStyle();
        currentFont = new Font(name, style, size);
        md.setFont(currentFont);
        md.setText(ReBu.grbGet("fd_mtext"));

       f = id.getFont();
       name = f.getName();
       style = f.getStyle();
        currentFont = new Font(name, style, size);
        id.setFont(currentFont);
        id.setText(ReBu.grbGet("fd_itext"));

       f = dd.getFont();
       name = f.getName();
       style = f.getStyle();
        currentFont = new Font(name, style, size);
        dd.setFont(currentFont);
        dd.setText(ReBu.grbGet("fd_dtext"));
	
	// Update
        invalidate();
        validate();
    }

} // class finished
