/*
 * Shows a dialog that previews twelve named color-and-font schemes on six sample text fields and
 * keeps the values in use in the public current_* fields. A caller fills current_* through the
 * setters, then calls showDialog. showDialog paints the samples, copies current_* into the
 * default_* snapshot, selects the first list entry, centers the dialog on its owner and shows it.
 * List selections go to a selection listener, and applyStyle (reachable through invokeApplyStyle)
 * overwrites every current_* value for the chosen name and repaints the samples. OK and Cancel
 * share one listener, Escape only hides the dialog, and OKHit is cleared on each opening for
 * callers to check afterwards.
 */
package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class StyleDialog extends JDialog {
    /**
     * Order and spelling matter here. Index 0 must stay "Dalsalio2002(plastic)", because
     * showDialog selects index 0. applyStyle also matches each string verbatim in its equals
     * chain, so an entry with no matching branch only gets its sample texts reset.
     */
    public String[] styleNames = {"Dalsalio2002(plastic)","Dalsalio2002(paper)", "DalsalioRetro", "3270","VT320", "MIB",
 		   "MIIB", "NEON", "DRY", "WET", "Jingle", "Wild"};
    public JList styleList;
    /**
     * The six preview fields sit in two columns: md, id and dd on the left in rows 11-13, and sd,
     * cid and cdd on the right in rows 11-13. Each shows one pairing of the current_* fonts and
     * colors.
     */
    public JTextField md; 
    public JTextField id; 
    public JTextField dd; 
    public JTextField cid; 
    public JTextField cdd; 
    public JTextField sd;
    
    /**
     * These are the working style values. The setters write them before showDialog, applyStyle
     * overwrites them when a list entry is applied, and the getters read them back.
     */
    public Font current_matchFont;
    public Font current_inserFont;
    public Font current_deletFont;

    public Color current_matchForeColor;
    public Color current_matchBackColor;
    public Color current_inserForeColor;
    public Color current_inserBackColor;
    public Color current_deletForeColor;
    public Color current_deletBackColor;
    /**
     * changBack has no foreground of its own; cid and cdd pair it with the insert and delete
     * foregrounds.
     */
    public Color current_changBackColor;
    /**
     * The selet pair is drawn only on the sd sample.
     */
    public Color current_seletForeColor;
    public Color current_seletBackColor;
    
    /**
     * showDialog refills this snapshot of current_* on each opening. Only the two Dalsalio2002
     * branches of applyStyle read it, so picking either one brings back the opening values, with
     * paper changing just the match background.
     */
    public Font default_matchFont;
    public Font default_inserFont;
    public Font default_deletFont;

    public Color default_matchForeColor;
    public Color default_matchBackColor;
    public Color default_inserForeColor;
    public Color default_inserBackColor;
    public Color default_deletForeColor;
    public Color default_deletBackColor;
    public Color default_changBackColor;
    public Color default_seletForeColor;
    public Color default_seletBackColor;
    
    /**
     * Every showDialog resets this to false. Nothing in this class sets it to true, and Escape
     * hides the dialog without touching it.
     */
    public boolean OKHit;
    /**
     * Builds all components at once. The preview fields carry no real styling until showDialog
     * copies current_* into them.
     */
    public StyleDialog(Frame parent, boolean isModal) {
        super(parent, ReBu.grbGet("yd_title"), isModal) ;
        initComponents() ;
    }
    /**
     * Static bridge that lets code outside the class run the private applyStyle on a given dialog,
     * refreshing the preview from that dialog's list selection.
     */
    public static void invokeApplyStyle(StyleDialog d) {
    	d.applyStyle();
    }
   
    /**
     * A single GridBagConstraints object is reused for every component, so any value not reset
     * before a setConstraints call carries over from the previous component.
     */
    private final void initComponents() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Build the button panel
        gridBagConstraints.gridx = 0 ;
        // Row 15 lies below the preview rows, and gridwidth 2 lets the button bar span both
        // preview columns.
        gridBagConstraints.gridy = 15 ;
        gridBagConstraints.gridwidth  = 2 ;
        gridBagConstraints.gridheight = 1 ;
        gridBagConstraints.weightx = 1.0 ;
        gridBagConstraints.weighty = 0.0 ;
        gridBagConstraints.anchor  = GridBagConstraints.SOUTH ;
        gridBagConstraints.fill    = GridBagConstraints.BOTH ;
        JPanel buttonPanel = new JPanel() ;
        // Both buttons share one listener. OK gets the explicit action command "OK", while Cancel
        // keeps Swing's default action command, which is its label text.
        StyleDialogOkListener al = new StyleDialogOkListener(this) ;
        JButton OK = new JButton(ReBu.grbGet("yd_okbut")) ;
        OK.addActionListener(al);
        OK.setActionCommand("OK");
        buttonPanel.add(OK);
        JButton Cancel = new JButton(ReBu.grbGet("yd_cabut")) ;
        Cancel.addActionListener(al);
        buttonPanel.add(Cancel);
        gridBagLayout.setConstraints(buttonPanel, gridBagConstraints) ;
        getContentPane().add(buttonPanel) ;
        // Build the styles list
        gridBagConstraints.anchor  = GridBagConstraints.NORTHWEST ;
        gridBagConstraints.fill    = GridBagConstraints.BOTH ;
        gridBagConstraints.gridx = 0 ;
        gridBagConstraints.gridy = 0 ;
        gridBagConstraints.weightx = 1.0 ;
        gridBagConstraints.weighty = 1.0 ;
        // gridwidth is not reset here, so the list inherits 2 from the button bar and spans both
        // columns. Its weighty of 1.0 makes it the only component that takes extra vertical space,
        // over rows 0-7.
        gridBagConstraints.gridheight = 8 ;
        styleList = new JList(styleNames) ;
        // Six of the twelve names are visible before the list scrolls.
        styleList.setVisibleRowCount(6);  
        JScrollPane listScroll = new JScrollPane(styleList);
        gridBagLayout.setConstraints(listScroll, gridBagConstraints) ;
        getContentPane().add(listScroll) ;
        // Selection changes are passed to a listener constructed with this dialog.
        StyleDialogSelectionListener sl = new StyleDialogSelectionListener(this) ;
        styleList.addListSelectionListener(sl) ;
        md = new JTextField(ReBu.grbGet("yd_mtext"),40) ;
        // The current_* fields are still null during construction, so these calls apply no
        // particular color or font. The real styling arrives when showDialog copies current_* into
        // every field.
        md.setForeground(current_matchForeColor);
        md.setFont(current_matchFont);
        gridBagConstraints.gridx = 0 ;
        gridBagConstraints.gridy = 11 ;
        gridBagConstraints.weighty = 0.0 ;
        gridBagConstraints.weightx = 1.0 ;
        // gridwidth goes back to 1 so each sample takes a single column, and weighty 0 keeps these
        // rows at their preferred height.
        gridBagConstraints.gridwidth = 1 ;
        gridBagConstraints.gridheight = 1 ;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
        gridBagLayout.setConstraints(md, gridBagConstraints) ;
        getContentPane().add(md) ;
        id = new JTextField(ReBu.grbGet("yd_itext"),40) ;
        id.setForeground(current_inserForeColor);
        id.setFont(current_inserFont);
        gridBagConstraints.gridx = 0 ;
        gridBagConstraints.gridy = 12 ;
        gridBagConstraints.weighty = 0.0 ;
        gridBagConstraints.weightx = 1.0 ;
        gridBagConstraints.gridwidth = 1 ;
        gridBagConstraints.gridheight = 1 ;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
        gridBagLayout.setConstraints(id, gridBagConstraints) ;
        getContentPane().add(id) ;
        dd = new JTextField(ReBu.grbGet("yd_dtext"),40) ;
        dd.setForeground(current_deletForeColor);
        dd.setFont(current_deletFont);
        gridBagConstraints.gridx = 0 ;
        gridBagConstraints.gridy = 13 ;
        gridBagConstraints.weighty = 0.0 ;
        gridBagConstraints.weightx = 1.0 ;
        gridBagConstraints.gridwidth = 1 ;
        gridBagConstraints.gridheight = 1 ;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
        gridBagLayout.setConstraints(dd, gridBagConstraints) ;
        getContentPane().add(dd) ;
        sd = new JTextField(ReBu.grbGet("yd_stext"),40) ;
        sd.setForeground(current_seletForeColor);
        // sd borrows the match font, since there is no separate font for the selet colors.
        sd.setFont(current_matchFont);
        gridBagConstraints.gridx = 1 ;
        gridBagConstraints.gridy = 11 ;
        gridBagConstraints.weighty = 0.0 ;
        gridBagConstraints.weightx = 1.0 ;
        gridBagConstraints.gridwidth = 1 ;
        gridBagConstraints.gridheight = 1 ;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
        gridBagLayout.setConstraints(sd, gridBagConstraints) ;
        getContentPane().add(sd) ;
        // cid and cdd sit under sd in rows 12 and 13. Both take their text from the yd_ctext key.
        cid = new JTextField(ReBu.grbGet("yd_ctext"),40) ;
        cid.setForeground(current_inserForeColor);
        cid.setFont(current_inserFont);
        gridBagConstraints.gridx = 1 ;
        gridBagConstraints.gridy = 12 ;
        gridBagConstraints.weighty = 0.0 ;
        gridBagConstraints.weightx = 1.0 ;
        gridBagConstraints.gridwidth = 1 ;
        gridBagConstraints.gridheight = 1 ;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
        gridBagLayout.setConstraints(cid, gridBagConstraints) ;
        getContentPane().add(cid) ;
        cdd = new JTextField(ReBu.grbGet("yd_ctext"),40) ;
        cdd.setForeground(current_deletForeColor);
        cdd.setFont(current_deletFont);
        gridBagConstraints.gridx = 1 ;
        gridBagConstraints.gridy = 13 ;
        gridBagConstraints.weighty = 0.0 ;
        gridBagConstraints.weightx = 1.0 ;
        gridBagConstraints.gridwidth = 1 ;
        gridBagConstraints.gridheight = 1 ;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
        gridBagLayout.setConstraints(cdd, gridBagConstraints) ;
        getContentPane().add(cdd) ;
        registerEscapeKey(getRootPane());
        StyleDialogSelectionListener ysl = new StyleDialogSelectionListener(this) ;
        // Window-close events go to a listener constructed with this dialog.
        addWindowListener(new DialogWindowCloseListener(this));
    }
   
    /**
     * Plain accessors over the current_* fields. applyStyle rewrites those fields in place, so
     * what these return depends on which list entry was applied last.
     */
    public final Color getCurrentChangBackColor() { return current_changBackColor; }
    public final Color getCurrentDeletBackColor() {  return current_deletBackColor; }
    public final Color getCurrentDeletForeColor() {  return current_deletForeColor; }
    public final Font getCurrentDeletFont() { return current_deletFont; }
    public final Color getCurrentInserBackColor() {return current_inserBackColor; }
    public final Color getCurrentInserForeColor() {return current_inserForeColor; }
    public final Font getCurrentInserFont() { return current_inserFont; }
    public final Color getCurrentMatchBackColor() {   return current_matchBackColor; }
    public final Color getCurrentMatchForeColor() {  return current_matchForeColor; }
    public final Font getCurrentMatchFont() {  return current_matchFont; }
    public final boolean isOKHit()  {  return OKHit; }
    @Override
	public final Dimension getPreferredSize()  {
    	// The size comes from the dialog font, not from the children's layout. It is three widths
    	// of the sample string across and 17 text lines down, plus 40 pixels each way. For
    	// example, a 180 px string and 15 px lines give 580 by 295.
    	FontMetrics fm = getFontMetrics(getFont());
    	int w = 3*fm.stringWidth("Font name & Samples<<<-->>>");
    	int h = 17*fm.getHeight();
    	return new Dimension(w+40,h+40);
    }
    public final Color getCurrentSeletBackColor() { return current_seletBackColor; }
    public final Color getCurrentSeletForeColor() { return current_seletForeColor; }
    // Escape hides the dialog
    private final void registerEscapeKey(final JComponent component) {
        // Bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works
        // whichever child has focus. It only hides the dialog, leaving OKHit as showDialog set it
        // and current_* as last applied.
        ActionListener listener = new AbstractAction() {
 			public final void actionPerformed(ActionEvent e)   { 
	            setVisible(false);
	        }
	    };
	    component.registerKeyboardAction(listener,
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }
   
    /**
     * A setter's value reaches the preview and the default_* snapshot only at the next showDialog.
     * While the dialog is shown, nothing on screen changes until applyStyle or showDialog
     * repaints.
     */
    public final void setCurrentChangBackColor(Color c) { current_changBackColor  = c; }
    public final void setCurrentDeletBackColor(Color c)  { current_deletBackColor = c; }
    public final void setCurrentDeletForeColor(Color c)  {  current_deletForeColor = c; }
    public final void setCurrentDeletFont(Font f)  { current_deletFont = f; }
    public final void setCurrentInserBackColor(Color c) {  current_inserBackColor = c; }
    public final void setCurrentInserForeColor(Color c) { current_inserForeColor = c; }
    public final void setCurrentInserFont(Font f) {    current_inserFont = f;  }
    public final void setCurrentMatchBackColor(Color c)  {  current_matchBackColor = c; }
    public final void setCurrentMatchForeColor(Color c)  {  current_matchForeColor = c; }
    public final void setCurrentMatchFont(Font f) {  current_matchFont = f; } 
    public final void setCurrentSeletBackColor(Color c) {  current_seletBackColor  = c; }
    public final void setCurrentSeletForeColor(Color c)  {  current_seletForeColor = c; }
    
	/**
	 * Maps the selected name to a full set of twelve working values, then repaints all six preview
	 * fields and resets their texts, discarding anything typed into them. Every branch assigns all
	 * twelve fields, so nothing carries over from a previously applied style. The method needs a
	 * selected entry, because the value is cast to String and dereferenced directly.
	 */
	private final void applyStyle() {
		String s = (String)styleList.getSelectedValue();
    	// Same as plastic except the match background, which is fixed at (255,248,243) instead of
    	// taken from the snapshot.
    	if (s.equals("Dalsalio2002(paper)")) {
    		current_matchForeColor = default_matchForeColor;
    		current_matchBackColor = new Color(0xff, 0xf8, 0xf3);
    		current_deletForeColor = default_deletForeColor;
    		current_deletBackColor =  default_deletBackColor; 
    		current_inserForeColor = default_inserForeColor;
    		current_inserBackColor = default_inserBackColor; 
    		current_changBackColor = default_changBackColor; 
    		current_seletForeColor = default_seletForeColor;
    		current_seletBackColor = default_seletBackColor;
    		current_matchFont = default_matchFont;
    		current_deletFont = default_deletFont;
    		current_inserFont = default_inserFont;
    	}  else if (s.equals("Dalsalio2002(plastic)")) {
    		// Copies the whole default_* snapshot back, giving exactly the style the dialog opened
    		// with.
    		current_matchForeColor = default_matchForeColor;
    		current_matchBackColor = default_matchBackColor;
    		current_deletForeColor = default_deletForeColor;
    		current_deletBackColor =  default_deletBackColor; 
    		current_inserForeColor = default_inserForeColor;
    		current_inserBackColor = default_inserBackColor; 
    		current_changBackColor = default_changBackColor; 
    		current_seletForeColor = default_seletForeColor;
    		current_seletBackColor = default_seletBackColor;
    		current_matchFont = default_matchFont;
    		current_deletFont = default_deletFont;
    		current_inserFont = default_inserFont;
    	} else if (s.equals("DalsalioRetro")) {
    		// Keeps the snapshot's selet colors and replaces everything else. Monospaced is a Java
    		// logical font name, so it resolves on any platform.
    		current_matchBackColor = new Color(0xfa, 0xf0, 0xe6);
    		current_matchForeColor = new Color(100,100,100);
    		current_deletBackColor = new Color(0xfa, 0xf0, 0xe6);
    		current_deletForeColor = new Color(230,25,50);
    		current_inserBackColor = new Color(0xfa, 0xf0, 0xe6);
    		current_inserForeColor = new Color(75,180,75);
    		current_changBackColor = new Color(0xfa, 0xf0, 0xe6);
    		current_seletForeColor = default_seletForeColor;
    		current_seletBackColor = default_seletBackColor;
    		current_matchFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont = new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("3270")) {
    		// From here on, every scheme except MIIB uses one background for match, delete, insert
    		// and change, and draws the selection sample inverted. The selet foreground equals
    		// that shared background, and the selet background equals the insert foreground.
    		current_matchBackColor = new Color(0,20,0);
    		current_matchForeColor = new Color(180,230,180);
    		current_deletBackColor = new Color(0,20,0);
    		current_deletForeColor = new Color(50,100,0);
    		current_inserBackColor = new Color(0,20,0);
    		current_inserForeColor = new Color(0,225,0);
    		current_changBackColor = new Color(0,20,0);
    		current_seletForeColor = new Color(0,20,0);
    		current_seletBackColor = new Color(0,225,0);
    		current_matchFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont = new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("VT320")) {
    		current_matchBackColor = new Color(21,14,0);
    		current_matchForeColor = new Color(205,180,77);
    		current_deletBackColor = new Color(21,14,0);
    		current_deletForeColor = new Color(155,100,0);
    		current_inserBackColor = new Color(21,14,0);
    		current_inserForeColor = new Color(255,128,0);
    		current_changBackColor = new Color(21,14,0);
    		current_seletForeColor = new Color(21,14,0);
    		current_seletBackColor = new Color(255,128,0);
    		current_matchFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont = new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("MIB")) {
    		current_matchBackColor = new Color(255,255,255);
    		current_matchForeColor = new Color(105,105,105);
    		current_deletBackColor = new Color(255,255,255);
    		current_deletForeColor = new Color(200,150,150);
    		current_inserBackColor = new Color(255,255,255);
    		current_inserForeColor = new Color(0,0,0);
    		current_changBackColor = new Color(255,255,255);
    		current_seletForeColor = new Color(255,255,255);
    		current_seletBackColor = new Color(0,0,0);
    		current_matchFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont = new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("MIIB")) {
    		// MIIB is the exception: it uses separate grey backgrounds for delete and insert, a
    		// white change background, and white-on-black selet colors not taken from the insert
    		// colors.
    		current_matchBackColor = new Color(0,0,0);
    		current_matchForeColor = new Color(151,151,151);
    		current_deletBackColor = new Color(96,88,88);
    		current_deletForeColor = new Color(75,0,0);
    		current_inserBackColor = new Color(88,96,88);
    		current_inserForeColor = new Color(0,75,0);
    		current_changBackColor = new Color(255,255,255);
    		current_seletForeColor = new Color(255,255,255);
    		current_seletBackColor = new Color(0,0,0);
    		current_matchFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont = new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("NEON")) {
    		current_matchBackColor = new Color(0,0,0);
    		current_matchForeColor = new Color(155,155,155);
    		current_deletBackColor = new Color(0,0,0);
    		current_deletForeColor = new Color(255,0,0);
    		current_inserForeColor = new Color(0,255,0);
    		current_inserBackColor = new Color(0,0,0);
    		current_changBackColor = new Color(0,0,0);
    		current_seletForeColor = new Color(0,0,0);
    		current_seletBackColor = new Color(0,255,0);
    		current_matchFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont = new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont = new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("DRY")) {
    		current_matchBackColor = new Color(200,190,180);
    		current_matchForeColor = new Color(125,100,100);
    		current_deletBackColor = new Color(200,190,180);
    		current_deletForeColor = new Color(130,25,25);
    		current_inserBackColor = new Color(200,190,180);
    		current_inserForeColor = new Color(75,80,25);
    		current_changBackColor = new Color(200,190,180);
    		current_seletForeColor = new Color(200,190,180);
    		current_seletBackColor = new Color(75,80,25);
    		current_matchFont =  new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont =  new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont =  new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("WET")) {
    		current_matchBackColor = new Color(180,255,245);
    		current_matchForeColor = new Color(125,175,175);
    		current_deletBackColor = new Color(180,255,245);
    		current_deletForeColor = new Color(180,50,125);
    		current_inserBackColor = new Color(180,255,245);
    		current_inserForeColor = new Color(25,180,125);
    		current_changBackColor = new Color(180,255,245);
    		current_seletForeColor = new Color(180,255,245);
    		current_seletBackColor = new Color(25,180,125);
    		current_matchFont =  new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont =  new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont =  new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("Jingle")) {
    		current_matchBackColor = new Color(129,180,135);
    		current_matchForeColor = new Color(255,255,255);
    		current_deletBackColor = new Color(129,180,135);
    		current_deletForeColor = new Color(255,0,0);
    		current_inserBackColor = new Color(129,180,135);
    		current_inserForeColor = new Color(75,230,75);
    		current_changBackColor = new Color(129,180,135);
    		current_seletForeColor = new Color(129,180,135);
    		current_seletBackColor = new Color(75,230,75);
    		current_matchFont =  new Font("Monospaced", Font.PLAIN, 12);
    		current_deletFont =  new Font("Monospaced", Font.PLAIN, 12);
    		current_inserFont =  new Font("Monospaced", Font.BOLD, 12);
    	} else if ( s.equals("Wild")) {
    		// Wild alone uses physical font names. AWT substitutes a default font for any that is
    		// not installed, so this preview can differ between machines. The style bits combine
    		// with |, giving a bold italic insert font.
    		current_matchBackColor = new Color(0xff, 0xcc, 0xcc);
    		current_matchForeColor = new Color(0x66, 0x66, 0xff);
    		current_deletBackColor = new Color(0xff, 0xcc, 0xcc);
    		current_deletForeColor = new Color(230,75,50);
    		current_inserBackColor = new Color(0xff, 0xcc, 0xcc);
    		current_inserForeColor = new Color(75,180,75);
    		current_changBackColor = new Color(0xff, 0xcc, 0xcc);
    		current_seletForeColor = new Color(0xff, 0xcc, 0xcc);
    		current_seletBackColor = new Color(75,180,75);
    		current_matchFont = new Font("Lucida Console", Font.PLAIN, 12);
    		current_deletFont = new Font("Verdana", Font.ITALIC, 12);
    		current_inserFont = new Font("Tahoma", Font.BOLD | Font.ITALIC, 12);
    	}
    	// This runs whether or not a branch matched, so an unknown name still resets every sample
    	// text.
    	md.setForeground(current_matchForeColor);
    	md.setBackground(current_matchBackColor);
    	md.setFont(current_matchFont);
    	md.setText(ReBu.grbGet("yd_mtext"));
    	id.setForeground(current_inserForeColor);
    	id.setBackground(current_inserBackColor);
    	id.setFont(current_inserFont);
    	id.setText(ReBu.grbGet("yd_itext"));
    	dd.setForeground(current_deletForeColor);
    	dd.setBackground(current_deletBackColor);
    	dd.setFont(current_deletFont);
    	dd.setText(ReBu.grbGet("yd_dtext"));
   
    	// sd shows the selet pair in the match font. cid and cdd both sit on the change background
    	// and differ only in taking the insert or the delete foreground and font.
    	sd.setForeground(current_seletForeColor);
    	sd.setBackground(current_seletBackColor);
    	sd.setFont(current_matchFont);
    	sd.setText(ReBu.grbGet("yd_stext"));
    	cid.setForeground(current_inserForeColor);
    	cid.setBackground(current_changBackColor);
    	cid.setFont(current_inserFont);
    	cid.setText(ReBu.grbGet("yd_ctext"));
    	cdd.setForeground(current_deletForeColor);
    	cdd.setBackground(current_changBackColor);
    	cdd.setFont(current_deletFont);
    	cdd.setText(ReBu.grbGet("yd_ctext"));
    }

    /**
     * Each opening runs the same steps in order: clear OKHit, paint the previews from current_*,
     * snapshot current_* into default_*, select index 0, size and center the dialog, then show it.
     * Painting comes first because selecting an index 0 that is already selected fires no event.
     * Without it, the fields would keep whatever the previous opening left in them.
     */
    public final void showDialog() {

    	OKHit = false;
    	md.setForeground(current_matchForeColor);
    	md.setBackground(current_matchBackColor);
    	md.setFont(current_matchFont);
    	md.setText(ReBu.grbGet("yd_mtext"));
    	id.setForeground(current_inserForeColor);
    	id.setBackground(current_inserBackColor);
    	id.setFont(current_inserFont);
    	id.setText(ReBu.grbGet("yd_itext"));
    	dd.setForeground(current_deletForeColor);
    	dd.setBackground(current_deletBackColor);
    	dd.setFont(current_deletFont);
    	dd.setText(ReBu.grbGet("yd_dtext"));
    	sd.setForeground(current_seletForeColor);
    	sd.setBackground(current_seletBackColor);
    	sd.setFont(current_matchFont);
    	sd.setText(ReBu.grbGet("yd_stext"));
    	cid.setForeground(current_inserForeColor);
    	cid.setBackground(current_changBackColor);
    	cid.setFont(current_inserFont);
    	cid.setText(ReBu.grbGet("yd_ctext"));
    	cdd.setForeground(current_deletForeColor);
    	cdd.setBackground(current_changBackColor);
    	cdd.setFont(current_deletFont);
    	cdd.setText(ReBu.grbGet("yd_ctext"));
    	
    	// The snapshot must be taken before setSelectedIndex(0) below. That call selects
    	// "Dalsalio2002(plastic)", whose branch copies default_* back into current_*. Taking it
    	// later would restore stale values.
    	default_matchFont = current_matchFont;
    	default_inserFont = current_inserFont;
    	default_deletFont = current_deletFont;

    	default_matchForeColor = current_matchForeColor;
    	default_matchBackColor = current_matchBackColor;
    	default_inserForeColor = current_inserForeColor;
    	default_inserBackColor = current_inserBackColor;
    	default_deletForeColor = current_deletForeColor;
    	default_deletBackColor = current_deletBackColor;
    	default_changBackColor = current_changBackColor;
    	default_seletForeColor = current_seletForeColor;
    	default_seletBackColor = current_seletBackColor;
    	
    	// Index 0 is "Dalsalio2002(plastic)". If the selection was already 0, no change event
    	// follows.
    	styleList.setSelectedIndex(0);
    	// pack lays out the children, then setSize replaces its result with the font-based size
    	// from getPreferredSize.
    	pack();
    	setSize(getPreferredSize());
    	// Centers the dialog on its owner. For example, an owner at x 100 and 800 wide with a
    	// 580-wide dialog gives x = 100 + 110 = 210. A dialog larger than its owner gets a
    	// negative offset and overhangs it on both sides.
    	Rectangle srt = getParent().getBounds();
    	Rectangle bounds = getBounds();
    	setLocation(srt.x + (srt.width - bounds.width)/2,
    			srt.y + (srt.height - bounds.height)/2);
    	// For a modal dialog this call blocks until the dialog is hidden, for example by Escape,
    	// so callers can read isOKHit and the getters as soon as showDialog returns.
    	super.setVisible(true);
    } 

}
