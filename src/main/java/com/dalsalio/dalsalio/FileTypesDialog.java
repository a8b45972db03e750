/*
 * Builds a reusable dialog where the user picks a file-type description and its extension list
 * from two editable combo boxes, filled from gufy's fType_Desc and fType_Exts lists. The
 * constructor lays out the window once. Each showCentered call refills both boxes from gufy,
 * selects gufy.fType_Selt in both and centers the dialog over its parent. One
 * FileTypesActionListener serves all five buttons, and item listeners sit on both boxes. Escape
 * only hides the window, so the same instance is shown again later.
 */
package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
* Dialog for selecting and editing file type descriptions and their extensions.
*/
public class FileTypesDialog extends JDialog {
	/**
	 * Source of the description list, the extension list and the selected index, read at layout
	 * time and again on every showCentered.
	 */
	public DalsalioComp      gufy;	
	public JComboBox       fileTypesDesc;
	public JComboBox       fileTypesExts;
	/**
	 * Selected file-type row, copied from gufy.fType_Selt in showCentered before both boxes are
	 * set to it; 0 until then.
	 */
	public int             fType_Selt                    = 0;
	
	/**
	 * Constructor.
	 * 
	 * @param  parent       The frame.
	 * @param  modal        true, if modal.
	 * @param  gufyobj      The DalsalioComp object.
	 */		
     public FileTypesDialog(Frame parent, boolean modal, DalsalioComp gufyobj) {
         // The title text is looked up by key with ReBu.grbGet, as are all label and button texts.
         super(parent, ReBu.grbGet("td_title"), modal);
         this.gufy = gufyobj;
         // buildLayout reads gufy's lists, so gufy must be assigned first and must not be null.
         buildLayout();
     }

     /**
      * Static accessor that takes the dialog as an argument; it returns the live combo box held in
      * the field, so changes to it show in the dialog.
      */
     public static JComboBox getFileTypesDesc(FileTypesDialog obj) {
    	 return obj.fileTypesDesc;
     }
     
     public static JComboBox getFileTypesExts(FileTypesDialog obj) {
    	 return obj.fileTypesExts;
     }     

     /**
      * Lays out an eight-row grid: spacer, description row, spacer, extensions row, two spacers,
      * Select/New/Remove row and OK/Cancel row. A single GridBagConstraints is reused, so any
      * field not reset carries over; for example, ipadx=50 set for the OK/Cancel row applies to
      * every later component.
      */
     private void buildLayout() {
        setVisible(false);
	    int            i,k;
	    String         cid;
		GridBagConstraints     gbc                     = new GridBagConstraints();		
		GridBagLayout          gbl                     = new GridBagLayout();
		getContentPane().setLayout(gbl);

		gbc.gridx=0;  gbc.gridy=7; gbc.gridwidth=4; gbc.gridheight=1; gbc.ipadx=50;
		gbc.anchor=GridBagConstraints.SOUTH; gbc.fill=GridBagConstraints.BOTH;
		JPanel p_ftb = new JPanel();
		JButton btnOK = new JButton(ReBu.grbGet("td_okbut"));
		// One listener instance serves all five buttons and tells them apart by the action
		// commands OK, Cancel, Select, New and Remove.
		FileTypesActionListener a_list=new FileTypesActionListener(this);
		btnOK.addActionListener(a_list);
		btnOK.setActionCommand("OK");
		p_ftb.add(btnOK);
		p_ftb.add(new JLabel("            "));
		JButton btnCANCEL = new JButton(ReBu.grbGet("td_cabut"));
		btnCANCEL.addActionListener(a_list);
		btnCANCEL.setActionCommand("Cancel");
		p_ftb.add(btnCANCEL);
    	gbl.setConstraints(p_ftb,gbc);
    	getContentPane().add(p_ftb); 
	    
		// The anchor is still SOUTH from the button row; this blank label only reserves vertical
		// space.
		gbc.gridx=0;  gbc.gridy=0; gbc.gridwidth=4; gbc.gridheight=1; 
		gbc.fill=GridBagConstraints.BOTH;
 		JLabel lb_s0 = new JLabel("                                ");
 		gbl.setConstraints(lb_s0, gbc);
	    getContentPane().add(lb_s0);
	    
		gbc.gridx=0;  gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; 
		gbc.anchor=GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.NONE; 
		JLabel lb_d1 = new JLabel(ReBu.grbGet("td_descr"));
    	gbl.setConstraints(lb_d1, gbc);
    	getContentPane().add(lb_d1);   	 
		
	    gbc.gridx=1;  gbc.gridy=1; gbc.gridwidth=3; gbc.gridheight=1; 
		gbc.anchor=GridBagConstraints.NORTHWEST;  gbc.fill=GridBagConstraints.HORIZONTAL;
		fileTypesDesc = new JComboBox();			 	 
		fileTypesDesc.setEditable(true);				
		// Initial fill from gufy; showCentered clears and refills both boxes before every showing
		// anyway.
		k=gufy.fType_Desc.size();
		for ( i=0; i<k; i++) { 
			cid = (String)gufy.fType_Desc.elementAt(i);
			fileTypesDesc.addItem(cid);
		}
    	gbl.setConstraints(fileTypesDesc, gbc);
    	getContentPane().add( fileTypesDesc ); 		
		
		gbc.gridx=0;  gbc.gridy=2; gbc.gridwidth=4; gbc.gridheight=1; 
		gbc.fill=GridBagConstraints.BOTH;
 		JLabel lb_s1 = new JLabel("                                ");
 		gbl.setConstraints(lb_s1, gbc);
	    getContentPane().add(lb_s1);
	    
		gbc.gridx=0;  gbc.gridy=3; gbc.gridwidth=1; gbc.gridheight=1; 
		gbc.anchor=GridBagConstraints.NORTHWEST; gbc.fill=GridBagConstraints.NONE; 
		JLabel lb_d2 = new JLabel(ReBu.grbGet("td_exts"));
    	gbl.setConstraints(lb_d2, gbc);
    	getContentPane().add(lb_d2);   

	    gbc.gridx=1;  gbc.gridy=3; gbc.gridwidth=3; gbc.gridheight=1; 
		gbc.anchor=GridBagConstraints.NORTHWEST;  gbc.fill=GridBagConstraints.HORIZONTAL;
		fileTypesExts = new JComboBox();			 	 
		fileTypesExts.setEditable(true);				
		k=gufy.fType_Exts.size();
		for ( i=0; i<k; i++) { 
			cid = (String)gufy.fType_Exts.elementAt(i);
			fileTypesExts.addItem(cid);
		}
    	gbl.setConstraints(fileTypesExts, gbc);
    	getContentPane().add( fileTypesExts );    	
		
    	// Listeners are attached only after both boxes are filled, so the addItem calls above,
    	// which select the first item of an empty box, do not reach them.
    	SecondTypeComboListener s_list=new SecondTypeComboListener(this);
    	fileTypesDesc.addItemListener(s_list);
        FirstTypeComboListener f_list=new FirstTypeComboListener(this);
    	fileTypesExts.addItemListener(f_list);    	
		
		gbc.gridx=0;  gbc.gridy=4; gbc.gridwidth=4; gbc.gridheight=1; 
		gbc.fill=GridBagConstraints.BOTH;
 		JLabel lb_s2 = new JLabel("                                ");
 		gbl.setConstraints(lb_s2, gbc);
	    getContentPane().add(lb_s2);
	    
		gbc.gridx=0;  gbc.gridy=5; gbc.gridwidth=4; gbc.gridheight=1; 
		gbc.fill=GridBagConstraints.BOTH;
 		JLabel lb_s3 = new JLabel("                                ");
 		gbl.setConstraints(lb_s3, gbc);
	    getContentPane().add(lb_s3);
	    
		gbc.gridx=0;  gbc.gridy=6; gbc.gridwidth=4; gbc.gridheight=1; gbc.ipadx=50;
		gbc.anchor=GridBagConstraints.SOUTH; gbc.fill=GridBagConstraints.BOTH;
		JPanel p_ftb2 = new JPanel();
		JButton btnSEL = new JButton(ReBu.grbGet("td_sel"));
		btnSEL.addActionListener(a_list);
		btnSEL.setActionCommand("Select");
		p_ftb2.add(btnSEL);	
		p_ftb2.add(new JLabel("                "));
		JButton btnNEW = new JButton(ReBu.grbGet("td_new"));
		btnNEW.addActionListener(a_list);
		btnNEW.setActionCommand("New");
		p_ftb2.add(btnNEW);		
		p_ftb2.add(new JLabel("                "));		
		JButton btnREM = new JButton(ReBu.grbGet("td_rem"));
		btnREM.addActionListener(a_list);
		btnREM.setActionCommand("Remove");
		p_ftb2.add(btnREM);
    	gbl.setConstraints(p_ftb2,gbc);
    	getContentPane().add(p_ftb2);
    	p_ftb2.add(btnREM);  
    	
        // Escape is bound on the root pane, and a FileTypesWindowListener receives this window's
        // events; both act on this same instance.
        bindEscapeKey(getRootPane());
        addWindowListener(new FileTypesWindowListener(this));            	

    }
    
    /**
     * Size follows the current font: width is four widths of the sample string plus 60, height is
     * fourteen line heights plus 40. With a 150-pixel sample and 16-pixel lines, that gives 660 by
     * 264.
     */
    public final Dimension getPreferredSize() {
        FontMetrics    fm                  = getFontMetrics(getFont());
        int            fontWidth           = fm.stringWidth("FileTypes Description-");
        int            descHeight          = fm.getHeight();
        Dimension      dimension           = new Dimension(fontWidth * 4 + 15*4, 
                                                          (descHeight * 14) + 40);
        return dimension;
    }

    /**
     * Escape hides the window whichever child has focus, because the binding is
     * WHEN_IN_FOCUSED_WINDOW. It does not dispose the window, so showCentered can show it again.
     * The parameter name shadows the JComponent class, so the constant is read through the
     * parameter.
     */
    private void bindEscapeKey(JComponent JComponent) {
        JComponent.registerKeyboardAction(
                new AbstractAction(){
                    public void actionPerformed(ActionEvent e) {
                        setVisible(false);
                    }
                },
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW
        );
    }
    
    // Selects the current file type and shows the dialog centered over its parent.
    public final void showCentered() {
        // Edits not taken with OK are dropped: both boxes are filled again from gufy, each
        // extension before its description, whose listener selects the same row in the other box.
        fileTypesDesc.removeAllItems();
        fileTypesExts.removeAllItems();
        // The loop is bounded by fType_Desc but indexes fType_Exts with the same i, so it assumes
        // the extension list is at least as long.
        for ( int i=0; i<gufy.fType_Desc.size(); i++) {
            fileTypesExts.addItem(gufy.fType_Exts.elementAt(i));
            fileTypesDesc.addItem(gufy.fType_Desc.elementAt(i));
        }
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or not
        // under the item count. fType_Selt must therefore be a valid row, or -1 to clear; with
        // empty lists only -1 works.
        fType_Selt=gufy.fType_Selt;
        fileTypesDesc.setSelectedIndex( fType_Selt );
        fileTypesExts.setSelectedIndex( fType_Selt );
        // The size must be set before getBounds is read, because the centering below uses the
        // dialog's own width and height.
        setSize(getPreferredSize());
        Rectangle parentBounds = (getParent()).getBounds();
        Rectangle dialogBounds = getBounds();
        // Example: a parent at x=100 that is 800 wide, with a dialog 660 wide, gives x = 100 + 70
        // = 170. A dialog larger than its parent gets a negative offset and overhangs both sides.
        setLocation(
                parentBounds.x + (parentBounds.width - dialogBounds.width) / 2, 
                parentBounds.y + (parentBounds.height - dialogBounds.height) / 2
        );
        // For a modal dialog this call blocks until the dialog is hidden again.
        super.setVisible(true);
    }
}
