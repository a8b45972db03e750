/*
 * Dialog that shows a multi-line message as one label per line, followed by an OK button and a
 * second button whose command depends on keyType. The constructor only stores keyType, so callers
 * must call setEvaluMessage, then initLayout, then showDialog. initLayout reads evaluMessage and
 * keyType at the moment it builds the controls. Both buttons report to one EvaluDialogListener
 * built with this dialog, and Escape hides the dialog.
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class EvaluDialog extends JDialog {
   
   public JDialog       thisdialog  = this;
   /**
    * Read only by initLayout: -4 selects the KEY button, and any other value selects the BUY
    * button.
    */
   public int           keyType;
   /**
    * Must be non-null when initLayout runs, because its length is read without a check.
    */
   public String        evaluMessage;

   public final void setEvaluMessage( String ms ) {
      evaluMessage = ms;
   }
   
   /**
    * Builds the controls from evaluMessage and keyType as they stand when called, so later
    * setEvaluMessage calls do not change the labels.
    */
   public final void initLayout ( ) {

      GridBagLayout gridbag = new GridBagLayout();
      getContentPane().setLayout( gridbag );
      GridBagConstraints c = new GridBagConstraints();
      
      c.gridx      = 0;
      c.gridy      = 0;  //line 0
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
            
      JLabel tempLabel = new JLabel( "              " );
      gridbag.setConstraints( tempLabel, c );
      getContentPane().add( tempLabel );
      
      c.gridx      = 0;
      c.gridy      = -1; // relative: each message line goes below the previous component
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;
      JLabel itemLabel;
      // Only text that ends at a newline becomes a label, and text after the last newline is not
      // shown. Tracing "A\n\nB\n" gives labels A, an empty label and B; then indexOf returns -1
      // and the loop stops.
      if(evaluMessage.length() > 0) {
         int lineSt = -1;
         int lineEn = evaluMessage.indexOf( '\n', lineSt+1);
         String lineStri;
         while(lineEn >= lineSt+1) {
            lineStri = evaluMessage.substring( lineSt+1, lineEn);
            itemLabel = new JLabel( lineStri );
            gridbag.setConstraints ( itemLabel, c);
            getContentPane().add ( itemLabel );
            lineSt = lineEn;
            lineEn = evaluMessage.indexOf( '\n', lineSt+1);
         } 
      }
      
      c.gridx      = 0;
      // Message labels fill rows 1 onward, so up to 14 lines stay above this spacer at row 15.
      c.gridy      = 15;  //line 15
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.NORTHWEST;

      JLabel spaceLabel = new JLabel ( "              " );
      gridbag.setConstraints ( spaceLabel, c );
      getContentPane().add ( spaceLabel );
      
      c.gridx      = 0;
      c.gridy      = 16;  //line 16
      c.gridwidth  = 1;
      c.gridheight = 1;
      c.anchor     = GridBagConstraints.SOUTH;
      c.gridwidth  = GridBagConstraints.REMAINDER;
      
      JPanel tempButtonsPanel = new JPanel();
      final JButton okButton = new JButton( ReBu.grbGet( "en_okbut" ) );
      
      EvaluDialogListener listener = new EvaluDialogListener ( this );
      okButton.addActionListener( listener );
      okButton.setActionCommand( "OK" );
      tempButtonsPanel.add( okButton );
      
      final JButton optnButton;
      // Both buttons share the listener, which tells them apart by the OK, KEY or BUY command.
      if(keyType == -4) {
         optnButton = new JButton( ReBu.grbGet( "cd_EvalKeyPls" ) );
         optnButton.addActionListener( listener );
         optnButton.setActionCommand( "KEY" );
      } else {
         optnButton = new JButton( ReBu.grbGet( "cd_EvalBuyNow" ) );
         optnButton.addActionListener( listener );
         optnButton.setActionCommand( "BUY" );
      }
      tempButtonsPanel.add( optnButton );
      gridbag.setConstraints( tempButtonsPanel, c );
      getContentPane().add( tempButtonsPanel );
      
      // Enter triggers OK; Escape hides the dialog without going to the listener.
      getRootPane().setDefaultButton( okButton );
      bindEscapeKey ( getRootPane());
      addWindowListener( new EvaluDialogWindowListener ( this ));
   }
   
   /**
    * The layout is not built here, so initLayout must run before showDialog or the dialog opens
    * with no controls.
    */
   public EvaluDialog ( Frame owner, boolean modal, int keyType ) {
      
      super( owner, ReBu.grbGet( "cd_EvalPeriod.title" ), modal );
      this.keyType = keyType;
   }
   
   /**
    * Width is a fixed sample string's width plus 120, and height is 18 lines plus 80. A width of
    * 300 and line height of 16 give 420 by 368.
    */
   public final Dimension getPreferredSize( ) {
      
      FontMetrics font = getFontMetrics( getFont() );
      int prefW, prefH;
      prefW  = font.stringWidth( "Your Registration key file should be saved in>>>>" );
      prefH  = 18 * font.getHeight();
      prefW = prefW  + 120;
      prefH = prefH  + 80;
      return new Dimension( prefW, prefH );
   }
   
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
   
   public final void showDialog ( ) {

      this.setSize( getPreferredSize() );

      Rectangle parentRect = this.getParent().getBounds();
      Rectangle childRect  = this.getBounds();
      
      // Centring: x is the owner's x plus half the width difference, and y likewise with the
      // heights.
      this.setLocation  (  parentRect.x + (parentRect.width - childRect.width)/2,
                           parentRect.y + (parentRect.height - childRect.height)/2 );  
      // For a modal dialog this call blocks until the dialog is hidden.
      super.setVisible( true );
   }
}
