/*
 * Options dialog for comparing and merging. Two radio buttons choose between minimising line diffs
 * and block diffs, and a combo box picks how far to expand the area around each diff. Callers
 * store starting values with setCurrentOnsw and setCurrentExts, then call showDialog. showDialog
 * copies those values into the controls, attaches help, sizes and centres the dialog over its
 * owner and shows it. Button and radio actions go to one CompareMergeDialogListener built with
 * this dialog; Escape and the window listener cover closing. getCurrentExts and getCurrentOnsw
 * return the current_ fields, which in this class only the setters change.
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
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

public class CompareMergeDialog extends JDialog {

   /**
    * showDialog selects exactly one of these two from current_Onsw, and each reports to the
    * listener under its own command.
    */
   public JRadioButton min_LineDiffs, min_BlckDiffs;
   /**
    * Holds the expansion choices 0, 1, 2, 4, 8, 16, 24 and 32 as strings, and showDialog selects
    * the entry matching current_Exts.
    */
   public JComboBox  att_Expanded;
   public JButton    helpButton;
    
   public int     current_Exts;   //number of lines/char's to expand areas around diffs (3d/5d)
   public boolean current_Onsw;   //flag which tells us if we want line diffs (false) or block diffs (true) (5d)
   /**
    * showDialog uses its dalsalioHB field to enable help on helpButton.
    */
   public  DalsalioComp gufy;
   
   /**
    * The layout is built here, so every control exists before any setter or showDialog call; the
    * title text comes from ReBu.grbGet with key 3d_title.
    */
   public CompareMergeDialog ( Frame owner, boolean modal, DalsalioComp gufy ) {

      super( owner, ReBu.grbGet( "3d_title" ), modal );
      this.gufy = gufy;
      
      initLayout();
   }
   
   /**
    * Rows come from gridy, not from the order of adding, so the button panel added first still
    * sits at row 11 below everything else. Rows 1, 5 and 9 hold no component and take no height,
    * so the blank labels at rows 0, 6 and 10 supply the vertical gaps.
    */
   private final void initLayout ( ) {

      GridBagLayout gridbag = new GridBagLayout();
      getContentPane().setLayout( gridbag );
      GridBagConstraints c = new GridBagConstraints();
            
      
      c.gridx      = 0;
      c.gridy      = 11;
      c.gridwidth  = 2;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.SOUTH;
      JPanel tempButtonsPanel = new JPanel();

      JButton tempButton = new JButton( ReBu.grbGet( "3d_okbut" ) );
      // One listener instance serves OK, Cancel and both radio buttons and tells them apart by
      // action command.
      CompareMergeDialogListener cmListener = new CompareMergeDialogListener ( this );
      tempButton.addActionListener( cmListener );
      tempButton.setActionCommand( "OK" );
      tempButtonsPanel.add( tempButton );
      
      tempButton = new JButton( ReBu.grbGet( "3d_cabut" ) );
      tempButton.addActionListener( cmListener );
      tempButton.setActionCommand( "Cancel" );
      tempButtonsPanel.add( tempButton );
      
      // No listener is added here; showDialog attaches the button's behaviour through
      // enableHelpOnButton.
      helpButton = new JButton( ReBu.grbGet( "3d_hebut" ) );
      tempButtonsPanel.add( helpButton );
      
      // REMAINDER replaces the width of 2 set above, so the panel spans to the last column of row
      // 11.
      c.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints( tempButtonsPanel, c );
      getContentPane().add( tempButtonsPanel );
      
      c.gridx      = 0;
      c.gridy      = 0;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
            
      JLabel tempLabel = new JLabel( "              " );
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 2;
      c.gridwidth  = 2;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      min_LineDiffs = new JRadioButton ( ReBu.grbGet( "3d_minls" ));
      gridbag.setConstraints( min_LineDiffs, c );
      getContentPane().add( min_LineDiffs );
      min_LineDiffs.addActionListener( cmListener );
      min_LineDiffs.setActionCommand ( "Minl" );
      
      c.gridx      = 0;
      c.gridy      = 3;
      c.gridwidth  = 2;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      tempLabel = new JLabel ( ReBu.grbGet( "3d_-or-" ));
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 4;
      c.gridwidth  = 2;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      min_BlckDiffs = new JRadioButton ( ReBu.grbGet( "3d_minbs" ));
      gridbag.setConstraints( min_BlckDiffs, c );
      getContentPane().add( min_BlckDiffs );
      min_BlckDiffs.addActionListener( cmListener );
      min_BlckDiffs.setActionCommand ( "Minb" );

      c.gridx      = 0;
      c.gridy      = 6;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      tempLabel = new JLabel( "              " );
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 7;
      c.gridwidth  = 2;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;        
      
      tempLabel = new JLabel( ReBu.grbGet( "3d_attex" ));
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
            
      c.gridx      = 0;
      c.gridy      = 8;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.WEST;        
      
      att_Expanded = new JComboBox();
      att_Expanded.addItem( "0" );
      att_Expanded.addItem( "1" );
      att_Expanded.addItem( "2" );
      att_Expanded.addItem( "4" );
      att_Expanded.addItem( "8" );
      att_Expanded.addItem( "16" );
      att_Expanded.addItem( "24" );
      att_Expanded.addItem( "32" );
      gridbag.setConstraints( att_Expanded, c );
      getContentPane().add( att_Expanded );

      c.gridx      = 1;
      c.gridy      = 8;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;        
      
      tempLabel = new JLabel( ReBu.grbGet( "3d_attln" ));
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );

      c.gridx      = 0;
      c.gridy      = 10;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      tempLabel = new JLabel( "              " );
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      // Escape hides the dialog directly and never passes through cmListener.
      bindEscapeKey ( getRootPane());
      addWindowListener( new CompareMergeWindowListener ( this ) );
   }
   
   /**
    * Linear search that returns the index of the first item equal to the given string, or -1 when
    * nothing matches or the box is empty. Because equals is called on the String, only String
    * items can match.
    */
   private final int indexOfItem( JComboBox cb, String item ) {

      int nLen = cb.getItemCount();
      int nIndex = 0;
      while ( nIndex < nLen ) {
         if ( item.equals( cb.getItemAt( nIndex ) ) )
            break;
         nIndex++;
      }
      if ( nIndex >= nLen )
         nIndex = -1;
      return nIndex;
   }

   public final int getCurrentExts() {
      return current_Exts;
   }

   public final boolean getCurrentOnsw() {
      return current_Onsw;
   }

   /**
    * Size follows the current font: twice a fixed sample string's width plus 20, and 14 text lines
    * plus 30. A sample width of 200 and line height of 16 give 420 by 254.
    */
   public final Dimension getPreferredSize() {
        
      FontMetrics font = getFontMetrics( getFont() );
      int widestLen, height;
      widestLen  = 2 * font.stringWidth( "Minimize Lines Changed in Diff /////" );
      height     = 14 * font.getHeight();
      int prefW = widestLen  + 20;
      int prefH = height     + 30;
      return new Dimension( prefW, prefH );
   }
   
   /**
    * Registered on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works
    * whichever control has focus; it only hides the dialog and leaves the current_ fields
    * unchanged.
    */
   private final void bindEscapeKey( JComponent container ) {
      // Bind the escape key
      container.registerKeyboardAction ( 
         new AbstractAction() {
             public final void actionPerformed ( ActionEvent e ) {
                 setVisible( false );
             }
         },
         KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
         JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
      );
   }
   
   public final void setCurrentExts ( int expander) {
      current_Exts = expander;
   }
      
   public final void setCurrentOnsw ( boolean line2_blk ) {
      current_Onsw = line2_blk;
   }
   
   /**
    * Call this after the setters, because it pushes current_Onsw and current_Exts into the
    * controls before showing.
    */
   public final void showDialog( ) {
      if(current_Onsw) {
         min_LineDiffs.setSelected( false );
         min_BlckDiffs.setSelected( true );
      } else {
         min_LineDiffs.setSelected( true );
         min_BlckDiffs.setSelected( false );
      }
      // Example: current_Exts 8 matches index 4. A value not in the list, such as 3, gives -1, and
      // the box falls back to index 0, the entry 0.
      int   expdsel =  indexOfItem( att_Expanded, String.valueOf( current_Exts ) );
      if ( expdsel > -1 )
        att_Expanded.setSelectedIndex( expdsel );
      else
        att_Expanded.setSelectedIndex( 0 );
      
      gufy.dalsalioHB.enableHelpOnButton ( ( helpButton ), 
                   "cmbifoc", null );

      // The size is applied before getBounds is read, so the centring below uses the preferred
      // size.
      this.setSize( getPreferredSize() );
      
      Rectangle parentRect = this.getParent().getBounds();
      Rectangle childRect  = this.getBounds();
      
      // Centres on the owner: an owner at (100, 50) sized 800 by 600 and a dialog of 420 by 254
      // give (290, 223). A dialog larger than its owner gets a negative offset.
      this.setLocation  (  parentRect.x + (parentRect.width - childRect.width)/2,
                           parentRect.y + (parentRect.height - childRect.height)/2 );
   
      // When the dialog was built modal, this call blocks until the dialog is hidden.
      super.setVisible ( true );
   }
}
