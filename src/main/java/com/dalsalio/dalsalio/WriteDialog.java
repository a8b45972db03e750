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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dialog for the line ending used when files are written: DOS ("\r\n"), Unix ("\n") or classic
 * Mac ("\r"). The value goes in and out through current_EOLs, and OKHit records how it closed.
 * The boxes and buttons are handled by EolActionListener.
 */
public class WriteDialog extends JDialog {

   public JCheckBox    DOSeol, UNXeol, MACeol;
   public boolean      OKHit;
   public String       current_EOLs;
   
   public WriteDialog ( Frame owner, boolean modal ) {

      super( owner, ReBu.grbGet( "wd_title" ), modal );
      
      initLayout();
   }
   
   private final void initLayout ( ) {

      GridBagLayout gridbag = new GridBagLayout();
      getContentPane().setLayout( gridbag );
      GridBagConstraints c = new GridBagConstraints();
      
      // One listener serves the three boxes and both buttons.
      EolActionListener eolActionListener = new EolActionListener ( this );
      
      c.gridx      = 0;
      c.gridy      = 0;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
            
      JLabel tempLabel = new JLabel( "              " );
      gridbag.setConstraints ( tempLabel, c );
      getContentPane().add ( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 1;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;

      tempLabel = new JLabel( ReBu.grbGet( "wd_eols" ));
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 2;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;

      // The boxes deselect each other in the listener, so at most one stays selected.
      DOSeol = new JCheckBox( ReBu.grbGet( "wd_dos" ));
      DOSeol.addActionListener( eolActionListener );
      DOSeol.setActionCommand( "DOS" );
      gridbag.setConstraints( DOSeol, c );
      getContentPane().add( DOSeol );
      
      c.gridx      = 0;
      c.gridy      = 3;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;

      UNXeol = new JCheckBox( ReBu.grbGet( "wd_unx" ));
      UNXeol.addActionListener( eolActionListener );
      UNXeol.setActionCommand( "UNX" );
      gridbag.setConstraints( UNXeol, c );
      getContentPane().add( UNXeol );
      
      c.gridx      = 0;
      c.gridy      = 4;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;

      MACeol = new JCheckBox( ReBu.grbGet( "wd_mac" ));
      MACeol.addActionListener( eolActionListener );
      MACeol.setActionCommand( "MAC" );
      gridbag.setConstraints( MACeol, c );
      getContentPane().add( MACeol );
      
      c.gridx      = 0;
      c.gridy      = 5;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      tempLabel = new JLabel( "              " );
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 8;
      c.gridwidth  = GridBagConstraints.REMAINDER;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.SOUTH;
      
      JPanel tempButtonsPanel = new JPanel();
      final JButton okButton = new JButton( ReBu.grbGet( "wd_okbut" ) );
      okButton.addActionListener( eolActionListener );
      okButton.setActionCommand( "OK" );
            
      tempButtonsPanel.add( okButton );
      
      // Any command other than OK and the three boxes closes without OKHit.
      JButton tempButton = new JButton( ReBu.grbGet( "wd_cabut" ) );
      tempButton.addActionListener( eolActionListener );
      tempButton.setActionCommand( "CAN" );
            
      tempButtonsPanel.add( tempButton );
      
      gridbag.setConstraints( tempButtonsPanel, c );
      getContentPane().add( tempButtonsPanel );
      // Enter presses OK from anywhere in the dialog.
      getRootPane().setDefaultButton( okButton );
      // Closing the window only hides it (the JDialog default), which like Escape leaves OKHit
      // false.
      bindEscapeKey ( getRootPane());
   }
   
   public final String getCurrentEOLs() {
      return current_EOLs;
   }
   
   public final boolean getOKHit()   {
      return OKHit;
   }
   
   /**
    * Width is the sample string plus 120, and height is 12 font lines plus 10.
    */
   public final Dimension getPreferredSize( ) {
           
      FontMetrics font = getFontMetrics( getFont() );
      int prefW, prefH;
      prefW  = font.stringWidth( "End of line for written files:>>>>>>>>" );
      prefH  = 12 * font.getHeight();
      prefW = prefW  + 120;
      prefH = prefH  + 10;
      return new Dimension( prefW, prefH );
   }
   
   /**
    * Escape only hides the dialog and does not touch OKHit, so closing by Escape leaves the false
    * set by showWithSelection.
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
   
   public final void setCurrentEOLs ( String eols ) {
      current_EOLs = eols; 
   }
   
   public final void showWithSelection( ) {

      // Cleared on every showing so that an earlier OK does not carry over.
      OKHit = false;
      
      // The box matching the line ending in effect is selected, the others cleared.
      DOSeol.setSelected( "\r\n".equals( current_EOLs ));
      UNXeol.setSelected( "\n".equals( current_EOLs ));
      MACeol.setSelected( "\r".equals( current_EOLs ));
       
      // The size is set first, since the centering below reads these bounds.
      this.setSize( getPreferredSize() );

      Rectangle parentRect = this.getParent().getBounds();
      Rectangle childRect  = this.getBounds();
      
      this.setLocation  (  parentRect.x + (parentRect.width - childRect.width)/2,
                           parentRect.y + (parentRect.height - childRect.height)/2 );
  
      // When modal, this returns only after the dialog is hidden, so getOKHit can be read right
      // after.
      super.setVisible ( true );
   }
}
