package com.dalsalio.dalsalio;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;

/**
 * Split pane holding the compare and merge state. Its public fields are shared with the dialogs
 * and refresh tasks it passes itself to.
 */
public class DalsalioComp extends JSplitPane
{  
  public Frame  afr          = null;
  public JTextArea     jiftext      = null;
  public JTextArea     jiftex1      = null;
  public JTextArea     jiftex2      = null;
  public JTextArea     mrgtext      = null;
  public JTextArea     mrttext      = null;
  public boolean jtex1_hasFocus   = false;
  public boolean jtex2_hasFocus   = false; 
  public JSplitPane    mrgsp        = null;
  public JTextField    jifStatus    ;
  public JComboBox     mrgList      ;
  public JButton       guif1st_But  ;
  public JButton       guifMid_But  ;
  public JButton       guif2nd_But  ;
  public JScrollBar    guifScroll_Bar = null;
  public JScrollBar    togpScroll_Bar = null;

  public int                 rats   ;    // Pending command code

  /** Object Refs for Comparison Parms **/
  public FileComboDialog filecomboDialog = null;
  public DalsalioOpenMerge openMerge	 	 = null;

  /** Holds the action to run after the pending compare **/
  public String Compare_Act_Next = null;

  /** Some Global Names - set from open dialog and such **/
  public String   fir_pathName  = null;  // FiRst PatH NaMe
  public String   sec_pathName  = null;
  public String   par_pathName  = null;
  public String   par_fileName  = null;
  public File     last_1st_Pth  = null;
  public File     last_2nd_Pth  = null;
  public File     last_par_Pth  = null;

  /** Some Fonts and Colors **/
  public Font   dalsalioMatchfont;
  public Font   dalsalioInserfont;
  public Font   dalsalioDeletfont;
  public Color dalsalioMatchColor;
  public Color dalsalioInserColor; 
  public Color dalsalioDeletColor;

  /** Document of the merge text **/
  public Document    jifDocm;

  /** For Menus and View Swicthing **/
  public boolean split_View = true;  // true means split panes, else toggle pane mode
  public int dKey;                   // dKey is the inset for Delets used with togle pane view

  /** For Compare **/
  public boolean compare_Dirs = false;

  /** For Recent Files **/
  public Vector histFirFilesVec = new Vector(20);  // Will hold history of recent files For Dropdown History
  public Vector histSecFilesVec = new Vector(20);  // Will hold history of recent files  
  public Vector histParFilesVec = new Vector(20);  // Will hold history of recent files for 3 Way Merges  

  /** Help System **/
  public HelpSet      dalsalioHS = null;
  public HelpBroker   dalsalioHB ;

  /** VectorS to Hold Diffs Toggle and Full Pane Positions **/
  public Vector merge_Blocks = new Vector(10,100);
  public int     merge_Block_Index = 0;
  public Vector tog_Diffs = new Vector(10,100);
  public int     tog_Diffs_Index = -1;  // minus one so the first Next lands on diff zero

  public Vector fir_Diffs = new Vector(10,100);
  public int     fir_Diffs_Index = -1;  // minus one so the first Next lands on diff zero
  
  public Vector sec_Diffs = new Vector(10,100);
 
  public int serial_No = -3;

  /** Misc boolean **/
  public boolean mergeDone = false;
  public int     mergesToDo = 0 ;
  public int    merge_Way;

  /** Current action name **/
  public String curr_Act        = "init";

  /* For Menu Sets */
  public JCheckBoxMenuItem  viewFopc         ;  // Show open dialog flag
  public JMenuItem          fileSwap         ;

  public static Class dalsalioClass;


  /**
   * Next Difference Button Action
   */
  public final void Ndif_Action(String ActionName){
    // ActionName "true" or "CBlist" also refreshes the merge panel when it is visible; "CBlist"
    // leaves the combo selection alone.
    int        dif_cnt, t_of, ps;
    int        topoffset, botoffset;
    String     dtst = null;

    dif_cnt = 0;
 
    Color iCol = null;
    FontMetrics fm = null;
 
    // Toggle view keeps both files in one pane, with its diffs in tog_Diffs; split view uses
    // fir_Diffs and sec_Diffs.
    if (!split_View){
        // Get Difference number and do modulo cycle
      if (tog_Diffs.size()>0){
        t_of =  togpScroll_Bar.getUnitIncrement();
        tog_Diffs_Index++;
        if ( tog_Diffs_Index < 0 )
          tog_Diffs_Index = 0;
        // Each diff takes four slots in tog_Diffs, so the index wraps to zero once index*4 reaches
        // the size. With 12 entries, diffs 0 to 2 exist, and a step from diff 2 goes back to 0.
        if ((tog_Diffs_Index*4)>= tog_Diffs.size()) 
          tog_Diffs_Index = 0;

        topoffset = ((Position)tog_Diffs.elementAt(tog_Diffs_Index*4)).getOffset();            // beginMatch
        // The stored line is only a fallback; it is replaced by the line of topoffset unless that
        // lookup throws.
        int togtext1Pos = (Integer) tog_Diffs.elementAt(tog_Diffs_Index*4+1);                  // Position in togtext1 for ICON

        try{
          togtext1Pos =jiftext.getLineOfOffset( topoffset );
        }catch (BadLocationException BEx){
        }int halfP = 3;
        // Places the diff three lines below the top of the view. Line 40 with a unit increment of
        // 16 gives a value of 592.
        togpScroll_Bar.setValue((togtext1Pos-halfP)*t_of);

        // Color Picking Section 
        String col = null;
        try{
          // The flag sits dKey*2 characters past the diff start in the toggle text; with dKey 4 it
          // is read 8 characters in.
          col = jiftext.getText( topoffset + (dKey*2), 1 );  // Gets <|> flag at diff percent pos
        }catch (BadLocationException Ex){
        }
        fm = getFontMetrics(dalsalioInserfont);
        iCol = null;
        if (col.startsWith(">")) {
          iCol = dalsalioInserColor;
        } else {
          iCol = dalsalioDeletColor;
        }
       
        SwingUtilities.invokeLater(new SpotTogglePaneRefreshTask( topoffset, iCol, fm, this));
      }
     }else{ 

        // Split View Section
       if (fir_Diffs.size()>0){
         t_of =  guifScroll_Bar.getUnitIncrement();
        
         fir_Diffs_Index++;
         if ( fir_Diffs_Index < 0 )
            fir_Diffs_Index = 0;
         if ((fir_Diffs_Index*4)>= fir_Diffs.size())
            fir_Diffs_Index = 0;

         topoffset = ((Position)fir_Diffs.elementAt(fir_Diffs_Index*4)).getOffset();            // beginMatch
         botoffset = ((Position)fir_Diffs.elementAt(fir_Diffs_Index*4+3)).getOffset();         // endNonMatch 

         /** figure the correct scroll bar placement **/
         ps = (Integer) fir_Diffs.elementAt(fir_Diffs_Index*4+1);
         try{
           ps = jiftex1.getLineOfOffset( topoffset );
         }catch (BadLocationException BEx){
         }int halfP = 3;
         guifScroll_Bar.setValue((ps-halfP)*t_of);

         // Color Picking Section 
         String col = null;
         try{
           col = jiftex1.getText( topoffset , 1 );  // Gets <|> flag at diff percent pos
         }catch (BadLocationException Ex){
         }
         fm = getFontMetrics(dalsalioDeletfont);
         iCol = null;
         if (col.startsWith("<")) {
           iCol = dalsalioDeletColor;
         } else {
           iCol = dalsalioInserColor;
         }
         SwingUtilities.invokeLater(new SpotLeftPaneRefreshTask( topoffset, iCol, fm, this));
         // sec_Diffs is read with the first pane's index, so it must hold the same four-slot
         // groups, in the same order, as fir_Diffs.
         topoffset = ((Position)sec_Diffs.elementAt(fir_Diffs_Index*4)).getOffset();            // beginMatch            
            
         // Color Picking Section
         try{
           col = jiftex2.getText( topoffset, 1 );  // Gets <|> flag at diff percent pos
         }catch (BadLocationException Ex){
         }        
         fm = getFontMetrics(dalsalioInserfont);
         iCol = null;
         if (col.startsWith(">")) {
           iCol = dalsalioInserColor;
         } else {
           iCol = dalsalioDeletColor;
         }
         SwingUtilities.invokeLater(new SpotRightPaneRefreshTask( topoffset, iCol, fm, this));
       } // end of check for Non-zero total Diffs
     } // end of Split View Handling

    // Skipped when the call came from the list itself, which already shows the chosen entry.
    if (! ActionName.equals("CBlist") )
    {
      if(!split_View)
        dif_cnt = tog_Diffs_Index+1;
      else
        dif_cnt = fir_Diffs_Index +1;
     
      // Set before the selection so the action event fired by setSelectedIndex carries "Ndif".
      mrgList.setActionCommand( "Ndif" );  // Keeps Combox in sync           
      // The combo entry for diff n sits at n+1; the loop clamps it to the last entry when the list
      // is shorter.
      while (dif_cnt >= mrgList.getItemCount()){
        dif_cnt--;
      }
      mrgList.setSelectedIndex( dif_cnt );
    }

    // Reset State of Merge Panel 
    if( (ActionName.equals("true") || ActionName.equals("CBlist")) && mrgsp.isVisible()){
      
      dif_cnt = 0;
      dtst = null;
      int dHgt = 0;

      if (!split_View)
        dif_cnt = tog_Diffs_Index;
      else
        dif_cnt = fir_Diffs_Index;

      if (merge_Blocks.size() > 0){
        if (merge_Blocks.size() > dif_cnt ) {
          // merge_Blocks holds one Position per block, indexed directly rather than in groups of
          // four.
          topoffset = ((Position)merge_Blocks.elementAt(dif_cnt)).getOffset(); // beginMatch
          
          // Count the lines that fit in the merge pane
          fm = getFontMetrics(dalsalioMatchfont);
          dHgt = mrgsp.getHeight();
          int sCnt = 3;  // Scroll space factor + 1
          // Lines that fit, less one, less the scroll space. A 400 pixel pane with a 16 pixel font
          // gives 25-1-3 = 21.
          dHgt = ( (dHgt/fm.getHeight()) -1 ) - sCnt;
          if ( dHgt < 0)
            dHgt = 0;

          int toptext1Pos = topoffset;
          String col   = "aj';kjhgeekk ,,,";
          
          // Walks forward one character at a time, counting newlines, so botoffsetx ends just past
          // the last line that fits. Reading past the end of the document resets to the block
          // start, leaving an empty range.
          while( dHgt > 0 ){
            try{
              col = jifDocm.getText( topoffset, 1 );
            }catch (Exception e){
              topoffset = toptext1Pos;
              break;
            }topoffset++;

            if (col.startsWith("\n"))
              dHgt --;
          }
          int botoffsetx = topoffset;
          topoffset = toptext1Pos;

          // Color Picking Section 
          col   = null;
          dtst = null;
          try{
            col = jifDocm.getText( toptext1Pos, 1 );  // Gets <|> flag at diff percent pos
            // A block that starts with a < or > flag offers all three merge buttons; any other
            // block only offers the undo button.
            if( col.startsWith(">") || col.startsWith("<") )
              dtst = "XXX";
          }catch (BadLocationException Ex){
          }  

          Font bdfont = new Font( "Monospaced", Font.BOLD, 12 );

          // Set Up Buttons for Merges
          if (dtst == null ){
            if (! mergeDone ){
              guif1st_But.setEnabled(false);
              guifMid_But.setEnabled(true);
              guif2nd_But.setEnabled(false);

              guifMid_But.setText( ReBu.grbGet("bd_UndBut") );
              guifMid_But.setToolTipText( ReBu.grbGet("bd_UndTip") );
              guifMid_But.setFont( bdfont );
              guifMid_But.setMnemonic( 'u' );
              guifMid_But.setActionCommand( "UndB");

              JButton testBtn = new JButton();
              // A fresh JButton supplies the default background, clearing any color left on the
              // side buttons.
              guif1st_But.setBackground(testBtn.getBackground());
              guif2nd_But.setBackground(testBtn.getBackground());

              merge_Block_Index = dif_cnt;  // Allow Merges in Full Only View
            }else{ 
              guifMid_But.setEnabled(true);
              guifMid_But.setText( ReBu.grbGet("bd_UndBut") );
              guifMid_But.setToolTipText( ReBu.grbGet("bd_UndTip") );
              guifMid_But.setFont( bdfont );
              guifMid_But.setMnemonic( 'u' );
              guifMid_But.setActionCommand( "UndB");

              merge_Block_Index = dif_cnt; // Allow Merges in Full Only View
            }
            String fmt = null;
            fmt = ReBu.grbGet("sm_MergeVu");
            Object merFrom[] = new Object[1];
            // Block numbers are shown one-based.
            merFrom[0] = new Integer( dif_cnt+1 );
            jifStatus.setText(MessageFormat.format( fmt, merFrom ));
            jifStatus.paintImmediately(0,0,jifStatus.getWidth(),jifStatus.getHeight());
          }else {
            guif1st_But.setEnabled(true);
            guifMid_But.setEnabled(true);
            guif2nd_But.setEnabled(true);

            guifMid_But.setText( ReBu.grbGet("bd_MidBut") );
            guifMid_But.setToolTipText( ReBu.grbGet("bd_MidTip") );
            guifMid_But.setFont( bdfont );
            guifMid_But.setMnemonic( 'b' );
            guifMid_But.setActionCommand( "MidB");

            // Color the buttons
            guif1st_But.setForeground( dalsalioDeletColor );
            guifMid_But.setForeground( dalsalioMatchColor );
            guif2nd_But.setForeground( dalsalioInserColor );

            merge_Block_Index = dif_cnt;

            String fmt = null;
            fmt = ReBu.grbGet("sm_MergeAt");
            Object merFrom[] = new Object[3];
            // Arguments are the one-based block number, the total number of blocks, and the merges
            // still to do.
            merFrom[0] = new Integer( merge_Block_Index+1 );
            merFrom[1] = new Integer( merge_Blocks.size() );
            merFrom[2] = new Integer( mergesToDo );
            jifStatus.setText(MessageFormat.format( fmt, merFrom ));
            jifStatus.paintImmediately(0,0,jifStatus.getWidth(),jifStatus.getHeight());
          }

          fm = getFontMetrics(dalsalioInserfont);
          iCol = null;
         
          if (col.startsWith(">")) {
            iCol = dalsalioInserColor;
          } else {
            iCol = dalsalioDeletColor;
          }
          
          SwingUtilities.invokeLater(new MergeScrollResetRefreshTask( 
                                         botoffsetx, 
                                         iCol, 
                                         topoffset, 
                                         fm, this));
        }
      }
    } // end of Merge Status Update
  }

  /**
   * Open CVS Merge
   */  
  public final void Ocvs_Action()
  {
  	// The merge opener is created on first use and reused after.
  	if (openMerge == null) {
  		openMerge = 
  			new DalsalioOpenMerge(afr, this);
  	}
  	
  	openMerge.openCcfMerge(serial_No);
  }

  /**
   * Opens the Help Browser
   */    
  public final void openHelp()
  {
    RePaint_Immed();

    FileNode.openInBrowser("http://www.helpdocs.example/hthelp.html");
  }

  /**
   * Open Compare dialog
   */   
  public final boolean Open1_Action(boolean inArchive)
  {
    int      j = 0  ;
    int      determCount = 0;
    String   tpn   =  null ;
    String errs  = null;
    String  determinedSettings[] = new String[50];
    int instance2 = 0;
    int instance3 = 0;
    int instance4 = 0;
    int instance5 = 0;
    boolean gotLocations = false;

    if( viewFopc.getState() ){
      if ( filecomboDialog == null ){
        filecomboDialog = new FileComboDialog( afr, true, inArchive, this );
       
      }
      // The current paths win. The last used paths only seed the dialog when no first path is set,
      // and each one is applied on its own.
      if (fir_pathName != null ){  // dont set if null
        filecomboDialog.setCurrentFirstFile(fir_pathName);  
        filecomboDialog.setCurrentSecondFile(sec_pathName);
      }else{
        if(last_1st_Pth != null){
          filecomboDialog.setCurrentFirstFile(last_1st_Pth.getPath());  
         }  
        if(last_2nd_Pth!= null){
          filecomboDialog.setCurrentSecondFile(last_2nd_Pth.getPath());
        }
      }
      // Histories are passed to the dialog only when they hold entries.
      if(histFirFilesVec.size() > 0)   // seeds recent menu stuff
        filecomboDialog.setFirstFileList(histFirFilesVec); 
      if(histSecFilesVec.size() > 0)
        filecomboDialog.setSecondFileList(histSecFilesVec); 
      if(histParFilesVec.size() > 0)
        filecomboDialog.setParFileList(histParFilesVec);
      
        // Set up the help system
        if ( dalsalioHS == null ){
          // Runs once; the help set is kept in dalsalioHS, and a failure returns false before the
          // dialog is shown.
          try{
            Class sampleClass = dalsalioClass != null ?
                dalsalioClass :
                  (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp"));
            ClassLoader sampleClassLoader = sampleClass.getClassLoader();
            URL localsampleHS = getClass().getResource("help/DalsalioHelp.hs");
            dalsalioHS = new HelpSet(sampleClassLoader, localsampleHS);
          } catch (Exception ee) {
            System.err.println("Help Set help/DalsalioHelp not found");
            return false;
	} catch (ExceptionInInitializerError eir){
            System.err.println("initialization error:");
            eir.getException().printStackTrace();
            return false;
          }
        }
        dalsalioHB = dalsalioHS.createHelpBroker();
        dalsalioHB.setCurrentView("Index");    

      // Show the open dialog
      filecomboDialog.showDialog();

      if ( filecomboDialog.isCompareHit() 
        || filecomboDialog.isMerge2wHit() 
        || filecomboDialog.isMerge3wHit()) {

        fir_pathName  = filecomboDialog.getCurrentFirstFile();   // FiRst PatH NaMe
        sec_pathName  = filecomboDialog.getCurrentSecondFile(); 
        addRecentFiles( fir_pathName, sec_pathName );
        last_1st_Pth = new File( fir_pathName );
        last_2nd_Pth = new File( sec_pathName );
        histFirFilesVec = filecomboDialog.getFirstFileList();
        histSecFilesVec = filecomboDialog.getSecondFileList();
        saveRecents(); // Keep in Sync
        buildRecentFileMenus();

        // Enable Swap
        fileSwap.setEnabled(true);

        if(filecomboDialog.isCompareHit()){
          compare_Dirs = false;
          // Cleared so a plain compare runs no follow-up action.
          Compare_Act_Next = null;
          Compare_Action(false);  
        }
        if(filecomboDialog.isMerge2wHit()){
          merge_Action();
        }
        if(filecomboDialog.isMerge3wHit()){
          if(inArchive){
            par_pathName = filecomboDialog.getCurrentParFile(); // par
            par_fileName = filecomboDialog.getParFileName();
            last_par_Pth = new File( par_pathName );
            histParFilesVec = filecomboDialog.getParFileList();
            saveRecents();
            compare_Dirs = false;
            merge_Way = 3;
            // Names the action run once the pending compare completes.
            Compare_Act_Next = "Smartmerge_Doit";
            Compare_Action(true);
          }else{
            openFileCompare();
          }
        }
      }
      // gotLocations is never set in this method, so once the dialog is shown the result is false.
      // Only with the dialog turned off does it return true, which is what lets Open_merge_Action
      // go on.
      return gotLocations;
    }
    return true;
  }

  /**
   * Open Merge Action
   */ 
  public final void Open_merge_Action()
  {
    RePaint_Immed();
     
    if( Open1_Action(false) ) {
       merge_Way = 2;
       compare_Dirs=false;
       Compare_Act_Next = "merge2Way";
       Compare_Action(true);
    }
  }

  /**
   * Opens the merge dialog
   */ 
  public final void Osav_Action()
  {
  	if (openMerge == null) {
  		openMerge = 
  			new DalsalioOpenMerge(afr, this);
  	}
  	
  	openMerge.openSmfMerge(serial_No);
  }
  
  /**
   * PasteAction
   */ 
  public final void Paste_Action(){
    // The merge panel takes priority and returns. Otherwise only the focused compare pane in split
    // view is pasted into, and toggle view without the merge panel does nothing.
    int t_of = 0;
    int odc = 0;

    // For the Merge Panel
    if( mrgsp.isVisible() ){
      if (!split_View){
        t_of = togpScroll_Bar.getValue();
        int tbmp = mrttext.getCaretPosition();
        int isbx = 0;
        try{
          isbx =mrttext.getLineOfOffset( tbmp );
        }catch (BadLocationException BEx){
        }

        // The line count before the paste lets the deferred fill task measure how many lines the
        // paste added.
        odc = mrttext.getLineCount();
        mrttext.paste();
	    if(curr_Act.equals("Paste")){
          // 10 is the pending command code for this paste; it is only set when the current action
          // is Paste.
          rats = 10 ;
          SwingUtilities.invokeLater(new FillToggleTask( 
                                         isbx, 
                                         t_of, 
                                         odc, this));
        }
      }else{  // Pane Mode
        t_of = guifScroll_Bar.getValue();
        int tbmp = mrgtext.getCaretPosition();
        int isbx = 0;
        try{
          isbx =mrgtext.getLineOfOffset( tbmp );
        }catch (BadLocationException BEx){
        }

        odc = mrgtext.getLineCount();
        mrgtext.paste();
        if(curr_Act.equals("Paste")){ 
          rats = 10 ;
          SwingUtilities.invokeLater(new FillBothPanesTask( isbx, t_of, odc, this));
        }
      }
      return;
      }

      // Compare panes only
      if(split_View){
        if( jtex1_hasFocus ){
          t_of = guifScroll_Bar.getValue();
          int tbmp = jiftex1.getCaretPosition();
          int isbx = 0;
          try{
            isbx =jiftex1.getLineOfOffset( tbmp );
          }catch (BadLocationException BEx){
          }

          odc = jiftex1.getLineCount();
          jiftex1.paste();
          if(curr_Act.equals("Paste")){ 
            rats = 10 ;
            // Pasting into the first pane schedules filling the second, and the branch below does
            // the reverse.
            SwingUtilities.invokeLater(new Fill2ndPaneTask( isbx, odc, this));
          }
        }else{
          if ( jtex2_hasFocus){
            t_of = guifScroll_Bar.getValue();
            int tbmp = jiftex2.getCaretPosition();
            int isbx = 0;
            try{
              isbx =jiftex2.getLineOfOffset( tbmp );
            }catch (BadLocationException BEx){
            }
            odc = jiftex2.getLineCount();
            jiftex2.paste();
            if(curr_Act.equals("Paste")){ 
              rats = 10 ;
              SwingUtilities.invokeLater(new Fill1stPaneTask( isbx, odc, this));
            }
          }
        }
      }
  }

  /**
   * Steps back to the previous merge block whose list entry starts with "#"
   */ 
  public final void Patt_Action(){
    if (merge_Blocks.size()>0 && mergesToDo > 0) {
      // Stepping back from the first block wraps to the last.
      if( merge_Block_Index <= 0 ){
        merge_Block_Index = merge_Blocks.size();
      }
      while (merge_Blocks.size() > (merge_Block_Index-1)){
        merge_Block_Index--;
        // Combo entries sit one past their merge block index, so this reads the entry for the
        // block just stepped to.
        String zdc = (String)mrgList.getItemAt( merge_Block_Index+1 ) ;
        if (zdc.startsWith("#"))
          break;
        if( merge_Block_Index <= 0 ){
          merge_Block_Index = merge_Blocks.size();
        }
      }
      // Set one below the found block because Ndif_Action steps the index forward before using it,
      // so it lands on merge_Block_Index.
      tog_Diffs_Index = merge_Block_Index - 1;
      fir_Diffs_Index = merge_Block_Index - 1;
      int CBox_Item = merge_Block_Index -1;
      rats = 10;
      // invokeLater keeps order, so the scroll reset runs before the next difference step.
      SwingUtilities.invokeLater(new ResetScrollTask(this)); 
      SwingUtilities.invokeLater(new NdifActionTask(this));
    }
  }

}
