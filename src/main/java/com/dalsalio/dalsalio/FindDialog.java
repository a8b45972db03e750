/*
 * Builds a find dialog with a search text field, an Up/Down direction choice that starts on Down,
 * and a case-sensitivity check box, all laid out once in the constructor. A FindActionListener
 * handles the Find and Cancel buttons by action command, and Enter triggers Find as the default
 * button. showCentered only sizes and centers the window, and Escape only hides it. Text,
 * direction and case choice therefore persist between showings of the same instance.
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
* Dialog for entering a search text, the search direction and case sensitivity.
*/
public class FindDialog extends JDialog {
	public DalsalioComp gufy;
	/**
	 * Starts null; nothing in this class assigns or reads it.
	 */
	public DalsalioSearch gsen=null;
	public JTextField find_what;
	public JRadioButton dirUp,dirDn;
	/**
	 * These controls are public fields that showCentered never resets, so each showing starts with
	 * the previous entries.
	 */
	public JCheckBox checkCase;

    // Constructor
     public FindDialog(Frame parent, boolean modal, DalsalioComp gufyobj) {
         // The title text is looked up by key with ReBu.grbGet.
         super(parent, ReBu.grbGet("nd_title"), modal);
         this.gufy = gufyobj;
         buildLayout();
     }

     /**
      * Lays out rows 0 to 6 with one reused GridBagConstraints, so fields that are not reset carry
      * over. For example, the Cancel button keeps gridheight 2 from the Find button and spans rows
      * 6 and 7.
      */
     private void buildLayout() {
		 GridBagConstraints  gbc = new GridBagConstraints();		
	     GridBagLayout       gbl = new GridBagLayout();
	     getContentPane().setLayout(gbl);
	     
		 gbc.gridx=0;  gbc.gridy=0; gbc.gridwidth=2; gbc.gridheight=1; 
		 gbc.anchor=GridBagConstraints.NORTHWEST;   
	     JLabel dFind0 = new JLabel("              ");
	     gbl.setConstraints(dFind0,gbc);
	     getContentPane().add(dFind0); 	 
	     
		 gbc.gridx=0;  gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1; 
		 gbc.anchor=GridBagConstraints.NORTHWEST;   
	     JLabel dFind1 = new JLabel(ReBu.grbGet("nd_find"));
	     gbl.setConstraints(dFind1,gbc);
	     getContentPane().add(dFind1); 	 
	     
	     find_what = new JTextField("",16);
		 gbc.gridx=1;  gbc.gridy=1; gbc.gridwidth=2; gbc.gridheight=1;
		 gbc.anchor=GridBagConstraints.NORTHEAST; 
		 gbl.setConstraints(find_what,gbc);
	     getContentPane().add(find_what);    
	     
		 gbc.gridx=0;  gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1; 
	     gbc.anchor=GridBagConstraints.NORTHWEST;   
	     JLabel dFind2 = new JLabel(ReBu.grbGet("nd_direct"));
	     gbl.setConstraints(dFind2,gbc);
	     getContentPane().add(dFind2);  
	     
		 gbc.gridx=0;  gbc.gridy=3; gbc.gridwidth=1; gbc.gridheight=1; 
		 gbc.anchor=GridBagConstraints.NORTHWEST;  
		 // Trailing spaces widen the Up button, which pushes the Down button further right.
		 dirUp = new JRadioButton(ReBu.grbGet("nd_up")+"         ");
	     gbl.setConstraints(dirUp,gbc);
	     getContentPane().add( dirUp );  	     
	     
		 gbc.gridx=1;  gbc.gridy=3; gbc.gridwidth=1; gbc.gridheight=1; 
		 gbc.anchor=GridBagConstraints.NORTHWEST;  
		 dirDn = new JRadioButton(ReBu.grbGet("nd_dn"));
		 dirDn.setSelected(true);
	     gbl.setConstraints(dirDn,gbc);
	     getContentPane().add(dirDn);     
	     
	     // The group makes Up and Down mutually exclusive; Down was selected above, so searches
	     // start downward.
	     ButtonGroup bG= new ButtonGroup();
	     bG.add(dirUp);
	     bG.add(dirDn);
	     
		 gbc.gridx=0;  gbc.gridy=5; gbc.gridwidth=2; gbc.gridheight=1; 
		 gbc.anchor=GridBagConstraints.SOUTHWEST;  
	     checkCase = new JCheckBox(ReBu.grbGet("nd_case"));
	     gbl.setConstraints(checkCase,gbc);
	     getContentPane().add(checkCase);     
	     
	     // Find sits in column 2 and spans rows 2 and 3, beside the direction controls.
	     gbc.gridx=2;  gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=2; 
	     gbc.anchor=GridBagConstraints.EAST; 
	     // One listener handles both buttons and tells them apart by the commands Find and Can.
	     FindActionListener fa_list=new FindActionListener(this);
	     JButton btnNEXT = new JButton(ReBu.grbGet("nd_next"));
	     btnNEXT.addActionListener(fa_list);
	     btnNEXT.setActionCommand("Find");	     
	     gbl.setConstraints(btnNEXT,gbc);
	     getContentPane().add(btnNEXT);  	     
	     
	     gbc.gridx=2;  gbc.gridy=6; 
	     gbc.anchor=GridBagConstraints.SOUTHEAST;
	     JButton btnCANCEL = new JButton(ReBu.grbGet("nd_cabut"));
	     btnCANCEL.addActionListener(fa_list);
	     btnCANCEL.setActionCommand("Can");
	     gbl.setConstraints(btnCANCEL,gbc);
	     getContentPane().add(btnCANCEL); 	
	     
	     // Makes Enter, for example in the text field, trigger Find.
	     getRootPane().setDefaultButton(btnNEXT);
		 bindEscapeKey(getRootPane());
         addWindowListener(new FindWindowListener(this));         
	}

    /**
     * Width is five widths of the sample string plus 20, and height is eleven line heights plus
     * 20. A 90-pixel sample with 16-pixel lines gives 470 by 196.
     */
    public final Dimension getPreferredSize() {
        FontMetrics    fm                  = getFontMetrics(getFont());
        int            fontWidth           = fm.stringWidth("Find what: .....");
        int            descHeight          = fm.getHeight();
        Dimension      dimension           = new Dimension(fontWidth * 5 + 20, 
			                                              (descHeight * 11) + 20);
        return dimension;
    }

    /**
     * Escape hides the window from any focused child without disposing it, so the entered text
     * remains for the next showing.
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
    
    // Shows the dialog centered over its parent.
    public final void showCentered() {
        // The size is recomputed before getBounds so centering uses the current font-based size; a
        // dialog wider than its parent gets a negative offset.
        setSize(getPreferredSize());
        Rectangle parentBounds = (getParent()).getBounds();
        Rectangle dialogBounds = getBounds();
        setLocation(
                parentBounds.x + (parentBounds.width - dialogBounds.width) / 2, 
                parentBounds.y + (parentBounds.height - dialogBounds.height) / 2
        );
        // Blocks until the dialog is hidden again when it is modal.
        super.setVisible(true);
    }
}
