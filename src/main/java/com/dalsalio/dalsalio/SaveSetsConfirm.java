package com.dalsalio.dalsalio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.KeyStroke;

/**
 * Confirmation dialog built from resource strings, with OK and Cancel buttons and a check box held
 * in the public dontAsk field.
 */
public class SaveSetsConfirm extends JDialog {
    public DalsalioComp	gufy;

    public SaveSetsConfirm (Frame owner, boolean modal,
            DalsalioComp gu)  {
        // construct main window and select contents
        super(owner, ReBu.grbGet("as_title"), modal);

        // set up reference to DalsalioComp object
        this.gufy = gu;
        buildLayout ();

    }   // SaveSetsConf

    private final void buildLayout () {
	// construct components for this dialog

    Component c;
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();
	getContentPane().setLayout(gridbag);

    //-----------buttons on bottom OK CANCEL
	gc.gridx      = 0;
	// Row 15 lies below every other row used (0 to 13), so the button panel sits at the bottom
	// even though it is added first.
	gc.gridy      = 15;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.SOUTH;
	gc.fill       = GridBagConstraints.NONE;
	
	JPanel buts = new JPanel();
	// One listener serves both buttons; the action commands "OK" and "Cancel" tell them apart.
	SaveSetsConfirmListener ssCl = new SaveSetsConfirmListener (this);
	
    // generate OK button
    JButton bok = new JButton (ReBu.grbGet("as_okbut"));
    bok.addActionListener (ssCl);
	bok.setActionCommand("OK");
    buts.add (bok);

    // generate CANCEL button
    JButton bca = new JButton (ReBu.grbGet("as_cabut"));
    bca.addActionListener (ssCl);
	bca.setActionCommand("Cancel");
    buts.add (bca);
    
	gc.gridwidth  = GridBagConstraints.REMAINDER;
	// setConstraints keeps its own copy, so gc can be changed and reused for the next component.
	gridbag.setConstraints(buts, gc);
	getContentPane().add(buts);

	//-----------------------------------------LINE 0 PLUS SOME SPACE
	gc.gridx      = 0;
	gc.gridy      = 0;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;
	// fill BOTH is never reset later, so it applies to every row added after this one.
	gc.fill       = GridBagConstraints.BOTH;

	// Blank labels act as vertical spacers at rows 0, 5, 7 and 13. Rows 3, 4 and 14 hold nothing
	// and take no height.
	c = new JLabel("              ");	        //some space under the border
 	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	//-----------------------------------------LINE 1 - As Txt
	gc.gridx      = 0;
	gc.gridy      = 1;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel(ReBu.grbGet("as_astxt"));
	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	//-----------------------------------------LINE 2 - As Txt
	gc.gridx      = 0;
	gc.gridy      = 2;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel(ReBu.grbGet("as_astx2"));
	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	//-----------------------------------------LINE 5 - a little space
	gc.gridx      = 0;
	gc.gridy      = 5;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel("              ");	        //some space under the border
 	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	//-----------------------------------------LINE 6 Dont Ask Me Again
	gc.gridx      = 0;
	gc.gridy      = 6;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	// dontAsk is created here, so it is null until the constructor's buildLayout call has run.
	dontAsk = new JCheckBox(ReBu.grbGet("as_asyes"));
	gridbag.setConstraints(dontAsk, gc);
	getContentPane().add(dontAsk);

	//-----------------------------------------LINE 7 - a little space
	gc.gridx      = 0;
	gc.gridy      = 7;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel("              ");	        //some space under the border
 	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	//-----------------------------------------LINE 8 - As Txt
	gc.gridx      = 0;
	gc.gridy      = 8;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel(ReBu.grbGet("as_asoff"));
	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	//-----------------------------------------LINE 9 - As Txt
	gc.gridx      = 0;
	gc.gridy      = 9;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel(ReBu.grbGet("as_asof1"));
	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	//-----------------------------------------LINE 10 - As Txt
	gc.gridx      = 0;
	gc.gridy      = 10;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel(ReBu.grbGet("as_asof2"));
	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	//-----------------------------------------LINE 11 - As Txt
	gc.gridx      = 0;
	gc.gridy      = 11;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel(ReBu.grbGet("as_asof3"));
	gridbag.setConstraints(c, gc);
	getContentPane().add(c);


	//-----------------------------------------LINE 12 - As Txt
	gc.gridx      = 0;
	gc.gridy      = 12;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel(ReBu.grbGet("as_asof4"));
	gridbag.setConstraints(c, gc);
	getContentPane().add(c);


	//-----------------------------------------LINE 13 - a little space
	gc.gridx      = 0;
	gc.gridy      = 13;
	gc.gridwidth  = 1;
	gc.gridheight = 1;
	gc.anchor     = GridBagConstraints.NORTHWEST;

	c = new JLabel("              ");	        //some space under the border
 	gridbag.setConstraints(c, gc);
	getContentPane().add(c);

	bindEscapeKey (getRootPane());
	addWindowListener (new WindowCloseListener (this));

    }   // end buildLayout

	//*
	//* getPreferredSize - choose size of window for this dialog
	//* returns Dimension goal
	//*
	public final Dimension getPreferredSize() {
	   	FontMetrics fm = getFontMetrics(getFont());
	   	String S = "Save Settings will.//////////.///////";
	   	// Width is twice the measured sample text plus 120 px, e.g. 200 px of text gives 520 x
	   	// 390. Height is fixed.
	   	int oksize = 2 * fm.stringWidth(S);
    	return new Dimension(oksize + 120, 340 + 50);
	}  // end of getPreferredSize

    private final void bindEscapeKey (JComponent comp) {
		//------------------------------------------------------------
		//This implements a binding for escape key to hide this
		//dialog as done by pressing the cancel button.

		Action escapeAction = new AbstractAction() {
	    		public final void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
	    	};
		KeyStroke escapeKey = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0);
		// Bound on the root pane with this condition, Escape works wherever focus is inside the
		// dialog. It only hides the dialog and does not dispose it.
		comp.registerKeyboardAction (escapeAction, escapeKey,
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }  // end bindEscapeKey

    public final void showSset() {
	// size this dialog, center it in the parent and make self visible

	setSize(getPreferredSize());

        // Size is set first, so the bounds read here are the final ones. E.g. parent x=100, width
        // 800 and dialog width 520 give x = 100 + 140 = 240. A dialog wider than its parent ends
        // up left of it.
        Rectangle parent = this.getParent().getBounds();  // center in the parent
        Rectangle my = this.getBounds();
        int mx = parent.x + (parent.width - my.width) / 2;
        int my2 = parent.y + (parent.height - my.height) / 2;
        setLocation(mx, my2);
        super.setVisible (true);
    }   // end showSset

    public JCheckBox    dontAsk;
    
}   // end SaveSetsConfirm
