package com.dalsalio.dalsalio;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

//----------------------------------------------------------------------------+
//   DalsalioComp is a split pane component that displays a text file
//    comparison together with its merge panes, the match/insert/delete/change
//     colour settings and the routines that react to user commands.
//----------------------------------------------------------------------------+
public class DalsalioComp extends JSplitPane {

    // Default display color and font specifications
      public static final Color DC_match =  new Color(  48,  48,  48 );
      public static final Color DC_matcg =  new Color( 255, 255, 255 );
      public static final Color DC_delet =  new Color( 204,   0,  51 );
      public static final Color DC_deleg =  new Color( 235, 205, 205 );
      public static final Color DC_inser =  new Color(   0, 102,   0 );
      public static final Color DC_inseg =  new Color( 205, 235, 205 );
      public static final Color DC_chang =  new Color( 205, 205, 245 );
      public static final Color DC_selec =  new Color( 255, 255, 102 );
      public static final Color DC_seleg =  new Color( 105, 105, 240 );

      /**
       * These default fonts are static and not final, so a change made through them is seen by
       * every instance.
       */
      public static Font DF_match = new Font( "Monospaced", Font.PLAIN, 12 );
      public static Font DF_inser = new Font( "Monospaced", Font.PLAIN, 12 );
      public static Font DF_delet = new Font( "Monospaced", Font.PLAIN, 12 );

      public Frame afr;
      public Component pcom;

      public JTextArea jiftext;
      public JTextArea jiftex1;
      public JTextArea jiftex2;
      public JTextArea mrgtext;
      public JTextArea mrttext;
   
      public JScrollPane mrgp = null;
      public JScrollPane mrtp = null;
      public JSplitPane mrgsp = null; 
      public JButton guiffir_But;
      public JButton guifsec_But;

      public JComboBox mrgList;
      public JButton guif1st_But;
      public JButton guifMid_But;
      public JButton guif2nd_But;
      public JButton guifMrg_But;

      public String shiftPos = "Drive";
      public JGuifMeter guiftog_Scm = null; 
      public JGuifMeter guif1st_Scm = null; 
      public JGuifMeter guif2nd_Scm = null; 
      public JScrollBar inviScroll_Bar = null;
      public JScrollBar mergScroll_Bar = null; 

      public int rats;

      public FileComboDialog  surecomboDialog = null;
      public StyleDialog      styleDialog = null;

      public String Compare_Act_Next = null;

      public String fir_pathName = null; 
      public String fir_fileName = null;
      public String sec_pathName = null;
      public String sec_fileName = null;
      public String par_pathName = null;
      public String par_fileName = null;     

      public String fir_CompareDir = null;
      public String sec_CompareDir = null;
      public File last_1cd_Dir = null;
      public File last_2cd_Dir = null;
      public File last_par_Pth = null;

      public Font    dalsalioMatchfont;
      public Font    dalsalioInserfont;
      public Font    dalsalioDeletfont;
      public Color   dalsalioMatchBackg;
      public Color   dalsalioMatchColor;
      public Color   dalsalioInserBackg;
      public Color   dalsalioInserColor;
      public Color   dalsalioDeletBackg;
      public Color   dalsalioDeletColor;
      public Color   dalsalioChangBackg;
      public Color   dalsalioSelecBackg;
      public Color   dalsalioSelecColor;
      /**
       * computeToggleDiffs reads ddata up to dSiz and tests the character dKey+dKey past each line
       * start.
       */
      public char [] ddata;
      public Document   jifDoct; 
      public Style      matchStylt;
      public Style      inserStylt; 
      public Style      deletStylt;

      public boolean split_View = true;
      public boolean split_Vert = true;
      public int dSiz;
      public int dKey; 

      public boolean compare_Dirs = false;

      public Vector histFirFilesVec = new Vector(20);
      public Vector histSecFilesVec = new Vector(20);
      public Vector histParFilesVec = new Vector(20);

    // Cached class whose class loader is used for the help set
      public static Class dalsalioClass;

      public HelpSet dalsalioHS = null;
      public HelpBroker dalsalioHB;

    // Each diff block adds four entries to tog_Diffs: start position,
    //  start line, end line and end position. tod_Diffs holds the start
    //  position, the first '<' line (0 if none), the first '>' line after
    //  the '<' lines (or the end line) and the end position.

      public Vector tog_Diffs = new Vector( 10, 100 );
      /**
       * This stays -1 until a block is chosen, and computeToggleDiffs resets it.
       */
      public int    tog_Diffs_Index = -1;
      public Vector tod_Diffs = new Vector( 10, 100 );
      public int    tog_lines = 0;

      public int    merge_Block_Index = 0;

      public int  merge_Way;

     // Menu items and the shift button

      public JMenuItem editSelt;
      public JMenuItem editSel1;
      public JMenuItem editSel2;

      public JCheckBoxMenuItem viewFtre;
      public JCheckBoxMenuItem viewFopc;

      public JMenuItem   toolShiR;
      public JMenuItem   toolShiN;
      public JMenuItem   toolShiD;

      public JButton shifButton;

  // ----- Compute the differences within the toggle pane's text data

   /* Scans the marker column of each line of the toggle pane's data and
       records the start and end of every diff block */

      public final void computeToggleDiffs() {

        jifDoct = jiftext.getDocument();

        int cr_count;
        boolean doneMRKR = false;
        boolean firDiff  = false;

        // Whole selection is disabled only for a directory compare shown in tree view. Both
        // single-side selections start disabled either way.
        if ( compare_Dirs && viewFtre.getState()) {
             editSelt.setEnabled(false);
             editSel1.setEnabled(false);
             editSel2.setEnabled(false);
        } else {
             editSelt.setEnabled(true);
             editSel1.setEnabled(false);
             editSel2.setEnabled(false);
        }

	if ( tog_Diffs.size() > 0 ) {
	    tog_Diffs.removeAllElements();
	    tod_Diffs.removeAllElements();
	}
	// Both vectors are rebuilt from scratch on every call, and -1 means no block is current.
	tog_Diffs_Index   = -1;
	tog_lines    = 0;

	int tod_From = 0;

	int vi;
	// A line starts at offset 0 and after each '\n', and tog_lines counts lines from 1. For
	// example, lines 1 ' ', 2 '<', 3 '<', 4 '>', 5 ' ' give tog_Diffs [start of line 2, 2, 5, end
	// of line 4] and tod_Diffs [start of line 2, 2, 4, end of line 4].
	for ( vi = 0; vi < dSiz; vi++ ) {
          cr_count = 0;
          if ( vi > 0 ) {
            if ( ddata[vi-1] == '\n' ) {
              cr_count = 1;
            }
          } else {
            cr_count = 1;
          }
	  if ( cr_count > 0 ) {

            tog_lines++;
            // The marker column sits dKey+dKey characters past each line start, so with dKey of 3
            // the seventh character of the line is tested. Every line start plus that offset must
            // lie inside ddata, and offsets in ddata must equal offsets in jifDoct so the
            // positions created below land on the right text.
            if ( ddata[vi+dKey+dKey] != ' ') {

              // A '<' inside an open block adds nothing. A marker other than ' ', '<' or '>'
              // neither opens nor closes a block.
              if ( ddata[vi+dKey+dKey] == '<' && firDiff == false ) {
                  
                firDiff = true;
                doneMRKR = true;
		try {
	            // Document positions move with later edits, so the stored block bounds stay on
	            // their text while the pane changes.
	            Position  diff_Key_Pos = jifDoct.createPosition( vi );
		    tog_Diffs.addElement( diff_Key_Pos );
		    tog_Diffs.addElement( new Integer( tog_lines ) );

		    tod_Diffs.addElement( diff_Key_Pos );
		    tod_Diffs.addElement( new Integer( tog_lines ) );

                } catch ( Exception e ) {
			JOptionPane.showMessageDialog( pcom, 
                                  e.getClass().getName() + ": " +
                                  e.getMessage(), "Dalsalio Error 002", 
				  JOptionPane.ERROR_MESSAGE );
		}
              }

              // A block that opens on '>' has no '<' lines, so tod_Diffs gets 0 in that slot.
              // Lines 2 '>', 3 '>', 4 ' ' give tod_Diffs [start of line 2, 0, 4, end of line 3].
              if ( ddata[vi+dKey+dKey] == '>' ) {

		if ( firDiff == false ) {
                    firDiff = true;
		    try {
	                Position  diff_Key_Pos = jifDoct.createPosition( vi );
		        tog_Diffs.addElement( diff_Key_Pos );
		        tog_Diffs.addElement( new Integer( tog_lines ) );

		        tod_Diffs.addElement( diff_Key_Pos );
		        tod_Diffs.addElement( new Integer( 0 ) );

                    } catch ( Exception e ) {
			JOptionPane.showMessageDialog( pcom, 
                                  e.getClass().getName() + ": " +
                                  e.getMessage(), "Dalsalio Error 002", 
				  JOptionPane.ERROR_MESSAGE );
		    }
                } else {
                    // Only the first '>' line after a block opened by '<' is kept. Clearing
                    // doneMRKR means later '>' lines in the same block leave tod_From alone.
                    if ( tod_From == 0 && doneMRKR == true ) {
                        tod_From = tog_lines;
                        doneMRKR = false; 
                    }
                }
              }

            } else {

                // A block is closed by the first unmarked line, and the number stored is that
                // line's number, not the number of the last marked line.
                if ( firDiff == true ) {
                    firDiff = false;

                    tog_Diffs.addElement( new Integer( tog_lines ) );
                    if ( tod_From == 0 ) {
                      tod_Diffs.addElement( new Integer( tog_lines ) );
                    } else {
                      tod_Diffs.addElement( new Integer( tod_From  ) );
                    }
                    tod_From = 0;
                    doneMRKR = false;

		    try {
	                // vi-1 is the '\n' that ends the block's last line, so the end position stays
	                // inside the block.
	                Position  diff_Key_Pos = jifDoct.createPosition( vi-1 );
		        tog_Diffs.addElement( diff_Key_Pos );
		        tod_Diffs.addElement( diff_Key_Pos );

                    } catch ( Exception e ) {
			JOptionPane.showMessageDialog( pcom, 
                          e.getClass().getName() + ": " +
                          e.getMessage(), "Dalsalio Error 002", 
			  JOptionPane.ERROR_MESSAGE );
		    }
                }
	    }
          }
        }
	// A block still open when the data ends is closed here. vi now equals dSiz, so the end
	// position is the last character and the stored number is the last line's own number.
	if ( firDiff == true ) {

	    firDiff = false;
	    tog_Diffs.addElement( new Integer( tog_lines ) );
            if ( tod_From == 0 ) {
                tod_Diffs.addElement( new Integer( tog_lines ) );
            } else {
                tod_Diffs.addElement( new Integer( tod_From  ) );
            }
            tod_From = 0;
            doneMRKR = false;

	    try {
	        Position  diff_Key_Pos = jifDoct.createPosition( vi-1 );
	        tog_Diffs.addElement( diff_Key_Pos );
	        tod_Diffs.addElement( diff_Key_Pos );

            } catch ( Exception e ) {
		JOptionPane.showMessageDialog( pcom, 
                     e.getClass().getName() + ": " +
                     e.getMessage(), "Dalsalio Error 002", 
		     JOptionPane.ERROR_MESSAGE );
	    }
        }
    }

  // ----- Shift actions for the shift button and menu

    public final void ShiftD_Action() {
        /* Set menus for ShiftD */

        shifButton.setIcon(
          new ImageIcon(this.getClass().getResource("buttonicons/ShiftD.gif")));
        shifButton.setToolTipText(ReBu.grbGet("tb_ShiD.text"));
        // In the three shift actions shiftPos becomes "Drive", "Neutral" or "Reverse". The menu
        // item for the current position is disabled and the other two are enabled.
        shiftPos = "Drive";
        toolShiR.setEnabled(true);
        toolShiN.setEnabled(true);
        toolShiD.setEnabled(false);

        // Index merge_Block_Index+1 must exist in mrgList, because JComboBox.getItemAt returns
        // null outside the list and startsWith would then throw. An entry starting with "~"
        // triggers the matching action at once.
        if ( ((String)mrgList.getItemAt(merge_Block_Index + 1)).startsWith("~") ){
             this.Natt_Action();
        }
    } 

    public final void ShiftN_Action() {
        /* Set menus for ShiftN */

        shifButton.setIcon(
          new ImageIcon(this.getClass().getResource("buttonicons/ShiftN.gif")));
        shifButton.setToolTipText(ReBu.grbGet("tb_ShiN.text"));
        shiftPos = "Neutral";
        toolShiR.setEnabled(true);
        toolShiN.setEnabled(false);
        toolShiD.setEnabled(true);

    }

    public final void ShiftR_Action() {
        /* Set menus for ShiftR */

        shifButton.setIcon(
          new ImageIcon(this.getClass().getResource("buttonicons/ShiftR.gif")));
        shifButton.setToolTipText(ReBu.grbGet("tb_ShiR.text"));
        shiftPos = "Reverse";
        toolShiR.setEnabled(false);
        toolShiN.setEnabled(true);
        toolShiD.setEnabled(true);

        if ( ((String)mrgList.getItemAt(merge_Block_Index + 1)).startsWith("~") ){
             this.Patt_Action();
        }
    }

    /**
     * Schedules the shift handling on the event dispatch thread.
     */

    public final void Shift_Action() {
        rats = 6;
	// invokeLater queues the task on the event dispatch thread and returns at once. The task runs
	// after the current event has been handled.
	SwingUtilities.invokeLater(new ShiftActionTask(this));
    }


  // ----- Action handlers for user commands


    public final void openFileCompare( ) {   

      int DOF_COM = 0;

        int DOS_COM = 0;
        Object fturePanel = null;
        Object opcomPanel = null;
        String [] filePairID = new String[50];
        int pi = 0;
        int pk = 0;
        int SD_ID = 0;
        int Opt_ID = 0;

        this.RePaint_Immed();

  // Reset mode to remove any scroll lock handling and pop dialog

        if ( mrgsp.isVisible() ) {
            // If the merge split pane is visible it is painted straight away. Otherwise the two
            // scroll bars go to mrgp and mrtp in opposite ways for single and split view.
            // Smartmerge_Doit repeats this step.
            mrgsp.paintImmediately( 0, 0,
                          this.mrgsp.getWidth(),
                          this.mrgsp.getHeight() );
        } else {
            if ( ! split_View ) {
               this.mrgp
                    .setVerticalScrollBar( inviScroll_Bar );
               this.mrtp
                    .setVerticalScrollBar( mergScroll_Bar );
            } else {
               this.mrtp
                    .setVerticalScrollBar( inviScroll_Bar );
               this.mrgp
                    .setVerticalScrollBar( mergScroll_Bar );
            }
        }

        // Nothing beyond the repaint happens unless viewFopc is checked.
        if ( viewFopc.getState() ) {
            // The dialog is built once and reused, and the current files and history are pushed
            // into it on every call.
            if ( surecomboDialog == null ) {
                surecomboDialog = new FileComboDialog( afr, true, true, this );
            }
            surecomboDialog.setCurrentFirstFile( fir_pathName );
            surecomboDialog.setCurrentSecondFile( sec_pathName );
            if ( par_pathName != null ) {
                surecomboDialog.setCurrentParFile( par_pathName );
            } else if ( this.last_par_Pth != null) {
                surecomboDialog.setCurrentParFile( last_par_Pth.getPath() );
            }
            // A history list is passed to the dialog only when it is non-empty.
            if ( histFirFilesVec.size() > 0 ) {
                    surecomboDialog.setFirstFileList( histFirFilesVec );
            }
            if ( histSecFilesVec.size() > 0 ) {
                    surecomboDialog.setSecondFileList( histSecFilesVec );
            }
            if ( histParFilesVec.size() > 0 ) {
                    surecomboDialog.setParFileList( histParFilesVec );
            }

            // The help set is loaded once and kept in dalsalioHS. If loading throws an Exception,
            // the method returns before the dialog is shown.
            if (dalsalioHS == null) { // 1st time
                try {

            // Help set is loaded with the class loader of DalsalioComp
                    Class dalsalioCls = dalsalioClass;
                    if (dalsalioCls == null) {
                        dalsalioClass = dalsalioCls =
                          loadClass( "com.dalsalio.dalsalio.DalsalioComp" );
                    }
                    ClassLoader cl = dalsalioCls.getClassLoader();
                    URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
                    dalsalioHS = new HelpSet(cl, hsURL);
                } catch (Exception ee) {
                    System.err.println("Help Set help/DalsalioHelp not found");
                    return;
                } catch (ExceptionInInitializerError eie) {
                    System.err.println("initialization error:");
                    eie.getException().printStackTrace();
                }
            }
            // A new help broker is created on every call.
            dalsalioHB = dalsalioHS.createHelpBroker();
            dalsalioHB.setCurrentView( "Index" );

    // dialog for compare with parent designation
            surecomboDialog.showDialog();
            if ( surecomboDialog.isMerge3wHit() ) { // Smartmerge request

                  fir_pathName = surecomboDialog.getCurrentFirstFile();
                  sec_pathName = surecomboDialog.getCurrentSecondFile();
                  par_pathName = surecomboDialog.getCurrentParFile();
                  par_fileName = surecomboDialog.getParFileName();
                 
                  addRecentFiles( fir_pathName, sec_pathName );
                  last_par_Pth   = new File( par_pathName );

                  // The history vectors are replaced by the dialog's lists before they are saved
                  // and the menus rebuilt, and all of this happens before the merge starts.
                  histFirFilesVec = 
                        surecomboDialog.getFirstFileList();
                  histSecFilesVec =
                        surecomboDialog.getSecondFileList();
                  histParFilesVec =
                        surecomboDialog.getParFileList();
                  saveRecents();
                  buildRecentFileMenus();
                  this.Smartmerge_Doit();
            }
        }
    }

    public final void Smartmerge_Doit() {

        if ( mrgsp.isVisible() ) {
            mrgsp.paintImmediately( 0, 0,
                          this.mrgsp.getWidth(),
                          this.mrgsp.getHeight() );
        } else {
            if ( ! split_View ) {
               this.mrgp
                    .setVerticalScrollBar( inviScroll_Bar );
               this.mrtp
                    .setVerticalScrollBar( mergScroll_Bar );
            } else {
               this.mrtp
                    .setVerticalScrollBar( inviScroll_Bar );
               this.mrgp
                    .setVerticalScrollBar( mergScroll_Bar );
            }
        }
        // These fields are set before Compare_Action(true) is called, which clears a
        // directory-compare flag left over from an earlier run.
        compare_Dirs = false;
        merge_Way    = 3;
        Compare_Act_Next = "merge3Way";
        Compare_Action( true );
    }

    /**
     *  Fills a box in the given colour at the character position and
     *   redraws that character in the component's background colour.
     */

    public final void SpotLite(JTextComponent source_comp, int marker_pos_1,
                   FontMetrics metrics, Color lite_color) {

        // This draws straight onto the component's Graphics outside of painting, so the next
        // repaint of that area erases the highlight.
        Graphics g1 = source_comp.getGraphics(); 
        TextUI   ui = source_comp.getUI();
        Document doc = null;

        int JMTFmtrc_V_Offset = metrics.getAscent();
     			           // Shift descent baseline above the character
        int RollLen___ = metrics.charWidth( '>' );

        Rectangle b_rect;
        try {
            // An offset with no view location returns without drawing anything.
            b_rect = ui.modelToView( source_comp, marker_pos_1 );
        } catch( BadLocationException ble ) {
            return;
        }

        // The box is as wide as '>', and in a monospaced font that equals every character's width.
        g1.setColor( lite_color );
        g1.fillRect( b_rect.x, b_rect.y, RollLen___, b_rect.height ); 

        g1.setColor( source_comp.getBackground() );
        Document doc_1 = null;

        try {
          String s_1 = source_comp.getText( marker_pos_1, 1 );
          // drawString takes a baseline, so the row top plus the ascent puts the glyph inside the
          // box. Because it is drawn in the background colour, the character shows cut out of the
          // highlight. If reading the character fails, only the filled box remains.
          g1.drawString( s_1, b_rect.x, b_rect.y + JMTFmtrc_V_Offset );
        } catch ( BadLocationException ee ) {
        }
    }

    /**
     * Shows the style dialog and applies the chosen fonts and colours
     *  to the text panes, meters and buttons.
     */

    public final void Styles_Action() {

        this.RePaint_Immed();

 // Show dialog etc..

        if ( styleDialog == null ) {
            styleDialog = new StyleDialog( afr, true );
        }

        // The dialog always opens on the DC_ and DF_ defaults, not on the colours and fonts last
        // chosen.
        this.styleDialog.setCurrentMatchBackColor( DC_matcg );
        this.styleDialog.setCurrentMatchForeColor( DC_match );
        this.styleDialog.setCurrentInserBackColor( DC_inseg );
        this.styleDialog.setCurrentInserForeColor( DC_inser );
        this.styleDialog.setCurrentDeletBackColor( DC_deleg );
        this.styleDialog.setCurrentDeletForeColor( DC_delet );
        this.styleDialog.setCurrentChangBackColor( DC_chang );
        this.styleDialog.setCurrentSeletBackColor( DC_seleg );
        this.styleDialog.setCurrentSeletForeColor( DC_selec );

        this.styleDialog.setCurrentMatchFont( DF_match );
        this.styleDialog.setCurrentInserFont( DF_inser );
        this.styleDialog.setCurrentDeletFont( DF_delet );
        
        this.styleDialog.showDialog();
        // Cancelling leaves every colour and font unchanged.
        if ( this.styleDialog.isOKHit() == false ) {
             return;
        }

        dalsalioMatchfont = this.styleDialog.getCurrentMatchFont();
        dalsalioInserfont = this.styleDialog.getCurrentInserFont();
        dalsalioDeletfont = this.styleDialog.getCurrentDeletFont();

        dalsalioMatchBackg = this.styleDialog.getCurrentMatchBackColor();
        dalsalioMatchColor = this.styleDialog.getCurrentMatchForeColor();

        dalsalioInserBackg = this.styleDialog.getCurrentInserBackColor();
        dalsalioInserColor = this.styleDialog.getCurrentInserForeColor();

        dalsalioDeletBackg = this.styleDialog.getCurrentDeletBackColor();
        dalsalioDeletColor = this.styleDialog.getCurrentDeletForeColor();

        dalsalioChangBackg = this.styleDialog.getCurrentChangBackColor();

        dalsalioSelecBackg = this.styleDialog.getCurrentSeletBackColor();
        dalsalioSelecColor = this.styleDialog.getCurrentSeletForeColor();

        this.applyFontStyles();

        jiftext.setBackground( dalsalioMatchBackg );
        mrgtext.setBackground( dalsalioMatchBackg );
        mrttext.setBackground( dalsalioMatchBackg );

        mrgp.setBackground( dalsalioMatchBackg );
        mrtp.setBackground( dalsalioMatchBackg );
        jiftex1.setBackground( dalsalioMatchBackg );
        jiftex2.setBackground( dalsalioMatchBackg );

        jiftext.setSelectionColor( dalsalioSelecBackg );
        jiftex1.setSelectionColor( dalsalioSelecBackg );
        jiftex2.setSelectionColor( dalsalioSelecBackg );
        mrgtext.setSelectionColor( dalsalioSelecBackg );
        mrttext.setSelectionColor( dalsalioSelecBackg );

        // The meters use the match background, so an insert or delete background equal to it would
        // not show on them. In that case the text colours are used for the meters instead.
        if ( dalsalioInserBackg.equals(dalsalioMatchBackg) ||
               dalsalioDeletBackg.equals(dalsalioMatchBackg) ) {
            guiftog_Scm.setForeground(dalsalioInserColor);
            guiftog_Scm.setDelColor(dalsalioDeletColor);
            guif1st_Scm.setForeground(dalsalioDeletColor);
            guif2nd_Scm.setForeground(dalsalioInserColor);
        } else {
            guiftog_Scm.setForeground(dalsalioInserBackg);
            guiftog_Scm.setDelColor(dalsalioDeletBackg);
            guif1st_Scm.setForeground(dalsalioDeletBackg);
            guif2nd_Scm.setForeground(dalsalioInserBackg);
        }
        // A change background equal to the match background is passed as null rather than as a
        // colour the meters would show against an identical background.
        if ( dalsalioChangBackg.equals(dalsalioMatchBackg) ) {
            guiftog_Scm.setChgColor(null);
            guif1st_Scm.setChgColor(null);
            guif2nd_Scm.setChgColor(null);
        } else {
            guiftog_Scm.setChgColor(dalsalioChangBackg);
            guif1st_Scm.setChgColor(dalsalioChangBackg);
            guif2nd_Scm.setChgColor(dalsalioChangBackg);
        }
        guiftog_Scm.setBackground(dalsalioMatchBackg);
        guif1st_Scm.setBackground(dalsalioMatchBackg);
        guif2nd_Scm.setBackground(dalsalioMatchBackg);
 
        guifMrg_But.setBackground(dalsalioMatchBackg);
        guifMrg_But.setForeground(dalsalioMatchColor);

        mrgList.setBackground(dalsalioMatchBackg);
        mrgList.setForeground(dalsalioMatchColor);

        guiffir_But.setForeground(dalsalioDeletColor);
        guiffir_But.setBackground(dalsalioDeletBackg);
        guifsec_But.setForeground(dalsalioInserColor);
        guifsec_But.setBackground(dalsalioInserBackg);

        guif1st_But.setForeground(dalsalioDeletColor);
        guifMid_But.setForeground(dalsalioMatchColor);
        guif2nd_But.setForeground(dalsalioInserColor);

           // Select which branch depending on split state
        if ( ! this.split_View ) {

             // In single view inserted text gets its own colour. In split view inserted text uses
             // the match colour and only deleted text keeps its own. The current view is then
             // rebuilt by its action.
             StyleConstants.setForeground( matchStylt, dalsalioMatchColor ); 
             StyleConstants.setForeground( inserStylt, dalsalioInserColor ); 
             StyleConstants.setForeground( deletStylt, dalsalioDeletColor );

             this.Toge_Action();
        } else {
             StyleConstants.setForeground( matchStylt, dalsalioMatchColor ); 
             StyleConstants.setForeground( inserStylt, dalsalioMatchColor ); 
             StyleConstants.setForeground( deletStylt, dalsalioDeletColor );

             if ( ! split_Vert ) {
                this.Hori_Action( );
             } else {
                this.Vert_Action( );
             }
          
        }
    }

  // ---- Shows the support page of the help set
 
    public final void showSupportHelp() {

        this.RePaint_Immed();
        // This is the same one-time help set load as in openFileCompare, and on failure nothing is
        // shown.
        if ( dalsalioHS == null ) { // 1st time
            try {

  // Help set is loaded with the class loader of DalsalioComp
                Class dalsalioCls = dalsalioClass;
                if (dalsalioCls == null) {
                    dalsalioClass = dalsalioCls =
                      loadClass( "com.dalsalio.dalsalio.DalsalioComp" );
                }
                ClassLoader cl = dalsalioCls.getClassLoader();
                URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
                dalsalioHS = new HelpSet(cl, hsURL);
            } catch (Exception ee) {
                System.err.println("Help Set help/DalsalioHelp not found");
                return;
            } catch (ExceptionInInitializerError eie) {
                System.err.println("initialization error:");
                eie.getException().printStackTrace();
           }
        }
        dalsalioHB = dalsalioHS.createHelpBroker();
        dalsalioHB.setCurrentView( "Index" );
        // The help window opens on the "support" entry with the Index view.
        dalsalioHB.setCurrentID( "support" );
        dalsalioHB.setDisplayed(true); 
    }


  // Swaps the first and second files, or directories, and compares again

    public final void Swap_Action() {
      String temp_Str;


        if ( ! compare_Dirs ) {
            // Both paths are required, and if either is missing nothing is swapped or compared.
            if ( this.fir_pathName == null ) return;
            if ( this.sec_pathName == null ) return; 

            temp_Str       = this.fir_pathName;
            this.fir_pathName  = sec_pathName;
            sec_pathName   = temp_Str;
            // The file names are swapped along with the paths so each name stays paired with its
            // path.
            temp_Str       = this.fir_fileName;
            this.fir_fileName  = sec_fileName;
            sec_fileName   = temp_Str;

            // The recent lists are stored in the swapped order before the new compare starts.
            this.addRecentFiles( fir_pathName, sec_pathName );
            this.saveRecents();
            this.buildRecentFileMenus();

            this.compareFiles();
        } else {
            if ( this.fir_CompareDir == null ) return;
            if ( this.sec_CompareDir == null) return; 
            temp_Str = this.fir_CompareDir;
            this.fir_CompareDir = sec_CompareDir;
            sec_CompareDir      = temp_Str;
            // last_1cd_Dir and last_2cd_Dir also follow the swap.
            this.last_1cd_Dir   = new File( fir_CompareDir );
            this.last_2cd_Dir   = new File( sec_CompareDir );
            this.addRecentDirs( fir_CompareDir, sec_CompareDir );
            this.saveRecents();
            this.buildRecentDirMenus();
            this.Dir_CompSel_Action();
        }
    }

}
