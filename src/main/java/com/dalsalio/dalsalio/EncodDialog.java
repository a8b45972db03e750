/*
 * Dialog for editing two encoding names, one for reading files and one for saving. It also shows
 * the JVM's file.encoding value as a hint. Callers set the starting names with
 * setCurrentFileEncoding and setCurrentSaveEncoding, then call showDialog. showDialog resets
 * OKHit, fills the text fields, attaches help, centres the dialog on its owner and shows it. OK
 * and Cancel send the commands OK and CAN to an EncodDialogListener built with this dialog, while
 * Escape only hides it. isOKHit and the two getters expose OKHit and the current_ fields to the
 * caller.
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
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class EncodDialog extends JDialog {

   public JTextField   fileEncodeField, saveEncodeField;
   /**
    * Cleared at the start of each showDialog, and nothing in this class sets it true, so it stays
    * false when Escape closes the dialog.
    */
   public boolean      OKHit;
   /**
    * default_Encoding holds the formatted label text built in initLayout, not the bare encoding
    * name.
    */
   public String       current_File_Encoding, current_Save_Encoding, default_Encoding;
   public JDialog      thisdialog = this;
   public JButton      helpButton;
   public  DalsalioComp   gufy;
   
   /**
    * The layout is built in the constructor, so the fields and buttons exist before the setters or
    * showDialog run.
    */
   public EncodDialog ( Frame owner, boolean modal, DalsalioComp gufy ) {

      super( owner, ReBu.grbGet( "en_title" ), modal );
      this.gufy = gufy;
      
      initLayout();
   }
   
   /**
    * Each text field sits in column 0 with its caption in column 1 of the same row. Rows with no
    * component take no height, so the blank labels at rows 0, 3, 6 and 10 make the vertical gaps.
    */
   private final void initLayout ( ) {

      GridBagLayout gridbag = new GridBagLayout();
      getContentPane().setLayout( gridbag );
      GridBagConstraints c = new GridBagConstraints();
      
      c.gridx      = 0;
      c.gridy      = 0;
      c.gridwidth  = 2;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
            
      JLabel tempLabel = new JLabel( "              " );
      gridbag.setConstraints ( tempLabel, c );
      getContentPane().add ( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 2;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;

      // Eighteen columns sets only the preferred width; longer names can still be typed and scroll
      // within the field.
      fileEncodeField = new JTextField ( 18 );
      gridbag.setConstraints ( ( fileEncodeField ), c );
      getContentPane().add ( ( fileEncodeField ) );
            
      c.gridx      = 1;
      c.gridy      = 2;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
            
      tempLabel = new JLabel( ReBu.grbGet( "en_files" ));
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 3;
      c.gridwidth  = 2;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
            
      tempLabel = new JLabel( "              " );
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );

      c.gridx      = 0;
      c.gridy      = 4;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;

      saveEncodeField = new JTextField ( 18 );
      gridbag.setConstraints ( saveEncodeField, c );
      getContentPane().add ( saveEncodeField );

      c.gridx      = 1;
      c.gridy      = 4;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      tempLabel = new JLabel( ReBu.grbGet( "en_saves" ));
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 1;
      c.gridy      = 5;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      // Second caption line, placed in column 1 under the save caption, at row 5.
      tempLabel = new JLabel( ReBu.grbGet( "en_save2" ));
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );

      
      c.gridx      = 0;
      c.gridy      = 6;
      c.gridwidth  = 2;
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

      // The system properties are passed as defaults, so getProperty falls back to them. The
      // resulting name is inserted into the text fetched with key en_deflt before it becomes the
      // label.
      Properties sysProperties = new Properties ( System.getProperties() );
      default_Encoding = sysProperties.getProperty( "file.encoding" );
      default_Encoding = MessageFormat.format ( ReBu.grbGet ( "en_deflt" ), default_Encoding);
            
      tempLabel = new JLabel ( default_Encoding );
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 10;
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      
      tempLabel = new JLabel ( "              " );
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = 14;
      c.gridwidth  = 2;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.SOUTH;
      // REMAINDER overrides the width of 2 set just above, so the button panel spans the rest of
      // row 14.
      c.gridwidth  = GridBagConstraints.REMAINDER;
      
      JPanel tempButtonsPanel = new JPanel();
      final JButton okButton = new JButton( ReBu.grbGet( "en_okbut" ) );
      EncodDialogListener encodDialogListener = new EncodDialogListener ( this );
      okButton.addActionListener( encodDialogListener );

      okButton.setActionCommand( "OK" );
            
      tempButtonsPanel.add( okButton );
      
      JButton tempButton = new JButton( ReBu.grbGet( "en_cabut" ) );
      tempButton.addActionListener( encodDialogListener );
      tempButton.setActionCommand( "CAN" );
            
      tempButtonsPanel.add( tempButton );
      
      helpButton = new JButton( ReBu.grbGet( "en_hebut" ) );
      tempButtonsPanel.add( helpButton );
      
      gridbag.setConstraints( tempButtonsPanel, c );
      getContentPane().add( tempButtonsPanel );
      // Enter activates OK through the default button; Escape hides the dialog without reaching
      // the listener.
      getRootPane().setDefaultButton( okButton );
      bindEscapeKey ( getRootPane());
      addWindowListener( new EncodDialogWindowListener ( this ));
   }
   
   public final String getCurrentFileEncoding() {
      return current_File_Encoding;
   }
   
   public final boolean isOKHit()   {
      return OKHit;
   }
   
   /**
    * Width is a fixed sample string's font width plus 120, and height is 16 text lines plus 10. A
    * sample width of 400 and line height of 16 give 520 by 266.
    */
   public final Dimension getPreferredSize( ) {
           
      FontMetrics font = getFontMetrics( getFont() );
      int prefW, prefH;
      prefW  = font.stringWidth( "Encoding for 1st, 2nd, and Parent Files:>>>>>>>>>>>>>---->>>>>>>>>>>>>" );
      prefH  = 16 * font.getHeight();
      prefW = prefW  + 120;
      prefH = prefH  + 10;
      return new Dimension( prefW, prefH );
   }
      
   public final String getCurrentSaveEncoding() {    
      return current_Save_Encoding;
   }
   
   /**
    * Hides the dialog from any focused control without touching OKHit or the stored encodings.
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
   
   public final void setCurrentFileEncoding ( String keyString ) {
      current_File_Encoding = keyString; 
   }
   
   public final void setCurrentSaveEncoding ( String keyString ) {
      current_Save_Encoding = keyString; 
   }
   
   public final void showDialog( ) {

      // Resetting here stops a true value left from an earlier showing from counting as a new OK.
      OKHit = false;
      
      // A null encoding leaves the field's existing text in place, which may be text typed during
      // an earlier showing.
      if(current_File_Encoding != null)
         fileEncodeField.setText ( current_File_Encoding );
      
      if(current_Save_Encoding != null)
         saveEncodeField.setText ( current_Save_Encoding );
      gufy.dalsalioHB.enableHelpOnButton ( ( helpButton ), 
                   "Encode", null );
       
      // The size is set before the bounds are read, so the centring uses the new size.
      this.setSize( getPreferredSize() );

      Rectangle parentRect = this.getParent().getBounds();
      Rectangle childRect  = this.getBounds();
      
      // Centres on the owner: an owner at (0, 0) sized 1000 by 700 and a dialog of 520 by 266 give
      // (240, 217).
      this.setLocation  (  parentRect.x + (parentRect.width - childRect.width)/2,
                           parentRect.y + (parentRect.height - childRect.height)/2 );
  
      // For a modal dialog this blocks until the dialog is hidden, after which isOKHit and the
      // getters can be read.
      super.setVisible ( true );
   }
}
