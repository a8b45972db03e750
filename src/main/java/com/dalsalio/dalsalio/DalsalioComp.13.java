package com.dalsalio.dalsalio;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Reader;
import java.util.Date;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class DalsalioComp extends JSplitPane {

    /**
     * Returns 0 once the output has been read and the views refreshed, or -1 on a pipe error, a
     * compare error or an interrupt. The compare worker writes into a pipe that this method drains
     * into jifbuf on the calling thread, so the call blocks until the compare ends. Swing work is
     * posted with invokeLater.
     */
    public final int runCompare(boolean merge) {

        SwingUtilities.invokeLater(new ProgressStartTask(this ));
        // xiff_Case is the inverse of ignore_Case: true means case counts.
        boolean xiff_Case = true;

        if (ignore_Case)
         xiff_Case = false;

        boolean xiff_Case4merge = true;

        if (ignore_Case_4Merge)
         xiff_Case4merge = false;

        // All eight metric counters are zeroed at the start of every run.
        xifferMetric[0] = 0;
        xifferMetric[1] = 0;
        xifferMetric[2] = 0;
        xifferMetric[3] = 0;
        xifferMetric[4] = 0;
        xifferMetric[5] = 0;
        xifferMetric[6] = 0;
        xifferMetric[7] = 0;

        PipedWriter p_wr = null;
        PipedReader p_rd = null;

        jifbuf = new StringBuffer();

        try {


         // The pipe must exist before the worker is built, because the writer end goes to its
         // constructor and the reader is drained below.
         p_wr = new PipedWriter( );
         p_rd = new PipedReader( p_wr );

       } catch( Exception e ) {

         System.err.println( "Error: " + e.toString() );
       }

       jiffer     = null;
       differ     = null;
       boolean diffying = false;
       int jiff_or_merge = 0;
       
       // goodKey is false only for serial_No -3, which is also that field's default.
       if (serial_No == -3)
        goodKey = false;
       else
        goodKey = true;

       int ifrom = 0;
       int ithru = 0;

       int mfrom = 0;
       int mthru = 0;

       // Normal and merge compares share one field range, ifld_Begi to ifld_Endi. With the option
       // off, 0 to 0 is passed.
       if (ignore_Field) {
        ifrom = ifld_Begi;
        ithru = ifld_Endi;
       }

       if (ignore_Field_4Merge) {
        mfrom = ifld_Begi;
        mthru = ifld_Endi;
       }       

       int f_size = 1;

       if (!(compare_Dirs)) {

        if (!merge) {
   
          if (jiff_Onsw) {
       
              jiffer = new Jiffy( fir_pathName, sec_pathName, p_wr,
                                 show_Only, false, false, false,
                                 ignore_Whitespace, xiff_Case,
                                 show_Lino, show_Text, context, false,
                                 false, false, false, false, "",
                                 "", ifrom, ithru, tabsat, smat_Exts );


                                                                                            
                  jiffer.setkeyRnot( goodKey );
                  jiffer.setFileEncoding( file_Encoding );
                  jiffer.set1stReader( fir_Reader );
                  jiffer.set2ndReader( sec_Reader );
                  if ( ignore_Rexps )
                   jiffer.setRegExs( qtreis, qtrei );
                  jiffer.setBlanks( ignore_Blanklines );
                  jiffer.setEOL( "\n" );

                  if ( !pipeOn )  {
                   jiffer.setpipRnot( false );
                   jiffer.setStrBuf( jifbuf );
                   jiffer.setDalsalioComp( this_dalsalio );    
                  }
                  else {   
                   jiffer.setpipRnot( true );
                  }

                  jiffer.setPriority( ifferPri );                   
                  jiffer.start();

          } else { // diff

            diffying     = true;
            jiff_or_merge = 0;


            differ = new Diffy( fir_pathName, sec_pathName, p_wr,
                                show_Only, false, false, false,
                                ignore_Whitespace, xiff_Case,
                                show_Lino, show_Text, context, false,
                                false, false, false, "",
                                 "", ifrom, ithru, tabsat );

                

                differ.setkeyRnot( goodKey );
                differ.setFileEncoding( file_Encoding );
                differ.set1stReader( fir_Reader );
                differ.set2ndReader( sec_Reader );
                if ( ignore_Rexps )
                 differ.setRegExs( qtreis, qtrei );
                differ.setBlanks( ignore_Blanklines );
                differ.setEOL( "\n" );

                if ( !pipeOn )  {
                 differ.setpipRnot( false );
                 differ.setStrBuf( jifbuf );
                 differ.setDalsalioComp( this_dalsalio );    
                }
                else {   
                 differ.setpipRnot( true );
                }

                differ.setPriority( ifferPri );                   
                differ.start();

          }

          } else {    // merge true

             // Merging uses Jiffy unless merge_Way is 2 and jiff_Onsw is off. Only then does Diffy
             // run and jiff_or_merge become 1.
             if ((merge_Way != 2 ) || (jiff_Onsw)) { // jiff

              jiffer = new Jiffy( fir_pathName, sec_pathName, p_wr,
                                  false, false, false, false,
                                  ignore_Whitespace_4Merge, xiff_Case4merge,
                                  show_Lino, false, context, false,
                                  false, false, false, false, "",
                                  "", mfrom, mthru, tabsat, smat_Exts );


                                                                                        
                  jiffer.setkeyRnot( goodKey );
                  jiffer.setFileEncoding( file_Encoding );
                  jiffer.set1stReader( fir_Reader );
                  jiffer.set2ndReader( sec_Reader );
                  if ( ignore_Rexps_4Merge )
                   jiffer.setRegExs( qtreis, qtrei );
                  jiffer.setBlanks( ignore_Blanklines_4Merge );
                  jiffer.setEOL( "\n" );

                  if ( !pipeOn )  {
                   jiffer.setpipRnot( false );
                   jiffer.setStrBuf( jifbuf );
                   jiffer.setDalsalioComp( this_dalsalio );    
                  }
                  else {   
                   jiffer.setpipRnot( true );
                  }

                  jiffer.setPriority( ifferPri );                   
                  jiffer.start();                


              } else {	// diff
                
                 diffying = true;
                 jiff_or_merge = 1;


               differ = new Diffy( fir_pathName, sec_pathName, p_wr,
                                   false, false, false, false,
                                   ignore_Whitespace_4Merge, xiff_Case4merge,
                                   show_Lino, false, context, false,
                                   false, false, false, "",
                                   "", mfrom, mthru, tabsat );



                  differ.setkeyRnot( goodKey );
                  differ.setFileEncoding( file_Encoding );
                  differ.set1stReader( fir_Reader );
                  differ.set2ndReader( sec_Reader );
                  


                  if ( ignore_Rexps_4Merge )
                   differ.setRegExs( qtreis, qtrei );
                  differ.setBlanks( ignore_Blanklines_4Merge );
                  differ.setEOL( "\n" );

                  if ( !pipeOn )  {
                   differ.setpipRnot( false );
                   differ.setStrBuf( jifbuf );
                   differ.setDalsalioComp( this_dalsalio );    
                  }
                  else {   
                   differ.setpipRnot( true );
                  }

                  differ.setPriority( ifferPri );                   
                  differ.start();

                

             } // end run jiffer diff /merge

          } // end merge true


        } else {

          boolean xiffCaseDirs = true;


          // Folder names compare case-insensitively when OSName starts with Win, OS/2 or Mac. With
          // the default OSName of a single space none of these match, so the comparison stays
          // case-sensitive.
          if ( OSName.startsWith( "Win" ) )
           xiffCaseDirs = false;
          if ( OSName.startsWith( "OS/2" ) )
           xiffCaseDirs = false;
          if ( OSName.startsWith( "Mac" ) )
           xiffCaseDirs = false;

              jiffer = new Jiffy( fir_FolderLis, sec_FolderLis, p_wr,
                                           false, false, false, false,
                                           false, xiffCaseDirs, false,
                                           false, 1, igno_mdat,
                                           igno_Fsiz, veri_Cbxb, veri_Ctxt,
                                           true, fir_CompareDir, sec_CompareDir,
                                           0, 0, tabsat, 0 );

              // Directory compares always pass true here, whatever goodKey holds. The file
              // encoding and readers are not set in this mode.
              jiffer.setkeyRnot( true );

              if ( ignore_Rexps )
               jiffer.setRegExs( qtreis, qtrei );

              jiffer.setBlanks( ignore_Blanklines );

              // Per-file text checks inside a folder compare use the normal options for case,
              // whitespace and field, not the merge options.
              jiffer.setVeriTxT( xiff_Case, ignore_Whitespace, ifrom, ithru );
              jiffer.setMats( show_Mats );
              jiffer.setAdds( show_Adds );
              jiffer.setDels( show_Dels );
              jiffer.setChgs( show_Chgs );



              if ( !pipeOn )  {
                jiffer.setpipRnot( false );
                jiffer.setStrBuf( jifbuf );
                jiffer.setDalsalioComp( this_dalsalio );    
               }
               else {   
                jiffer.setpipRnot( true );
               }

               jiffer.setPriority( ifferPri );                   
               jiffer.start();

         } // end jiffy dir compare

          jSize      = 0;

             int v_size = 0;
             f_size = 0;

             int rf = 0;

             // Directory listings are read 2048 chars at a time and file compares 4096. The rerun
             // below uses 8192.
             int b_sz = 4096;

             if (compare_Dirs)
               b_sz = 2048;

             char cbuf[] = new char[b_sz];
             
             int r = 0;
             
             try {

             try {

              // read returns -1 only once the worker closes its end of the pipe, so this loop is
              // what waits for the compare to finish.
              while( (rf = p_rd.read( cbuf )) != -1 ) {

               jifbuf.append(cbuf, 0, rf);



               // Progress is posted on the first read and then once every 20 reads, because r is
               // reset to 20 and counts down to 0. In directory mode r is reset to 1, so every
               // read posts an update.
               if ((pipeOn) && (r < 1)) {

                 if (jiffer != null ) {
                  v_size = (int) (jiffer.getLength());
                  f_size = (int) (jiffer.getPointer());
                 }

                 if (differ != null ) {
                  v_size = (int) (differ.getLength());
                  f_size = (int) (differ.getPointer());
                 }

                   SwingUtilities.invokeLater(new ProgressUpdateTask2( v_size,
                                                                       f_size,
                                                                       this ));
                
                  r = 20;                  
                 if (compare_Dirs) 
                  r = 1;                
               }

                 r--;               

              } // end while
              
               } // end try
               catch( Exception e ) {

                System.err.println( "Error: " + e.toString() );
                try {
                    p_rd.close( );
                    p_wr.close();
                } catch(Exception eio) {
                    System.err.println("Error: " + eio.toString());
                }
                return (-1);
               }
             } finally {
		// This close runs on every exit from the read, including after the catch above has already
		// closed the pipe. A failing close here makes the method return -1 even after a complete
		// read.
		try 
                {
       		    p_rd.close( );
       	            p_wr.close();
                } 
       
                catch(Exception eio) 
                {
                    System.err.println("Error: " + eio.toString());
                    return (-1);
                }
                 
              }   
             

               SwingUtilities.invokeLater( new ProgressCompleteTask(
                                                              this ) );


               String excp_M = null;

               // Only one of jiffer and differ is non-null here, since both were cleared before a
               // worker was chosen.
               if (jiffer != null)
                excp_M = jiffer.getExcepMessage();

              if (differ != null)
               excp_M = differ.getExcepMessage(); 

               if (excp_M != null) { // error from jiff/diff

                   SwingUtilities.invokeLater( new ShowCompareErrorTask( this ) );



                   // A malformed-input message gets the encoding-specific text with file_Encoding
                   // filled in. Any other message is shown as it is.
                   if (excp_M.startsWith("sun.io.MalformedInputException")){
                    String ec_err1 = ReBu.grbGet("cd_EncodeIOError.text");
                    Object[] iea1 = { file_Encoding };

                    JOptionPane.showMessageDialog(pcom,
                                                  java.text.MessageFormat.format( ec_err1, iea1 ),
                                                  ReBu.grbGet( "cd_CompareIOError.title" ),
                                                  JOptionPane.ERROR_MESSAGE);
                   } else {
                    JOptionPane.showMessageDialog(pcom, excp_M,
                                                  ReBu.grbGet( "cd_CompareIOError.title" ),
                                                  JOptionPane.ERROR_MESSAGE);
                   }


                   // The cursor goes back to default before this error path returns -1.
                   pcom.setCursor(Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));


                   return -1;
               }


               // jSize is the length in chars of everything read from the pipe.
               jSize = jifbuf.length();

               // output starting with the marker pairs: compare again with Jiffy
               if ( ( jSize != 0 ) && (jifbuf.charAt(0) == '<')
                                   && (jifbuf.charAt(1) == '>')
                                   && (jifbuf.charAt(29) == '<')
                                   && (jifbuf.charAt(30) == '>')  ) {

                // The rerun always uses Jiffy, with the plain or merge option set chosen by
                // jiff_or_merge. Both worker references and the buffer are replaced, so the first
                // pass's output is discarded.
                p_wr = null;
                p_rd = null;

                try {


                 p_wr = new PipedWriter( );
                 p_rd = new PipedReader( p_wr );

               } catch( Exception e ) {

                 System.err.println( "Error: " + e.toString() );
               }


                 jiffer     = null;
                 differ     = null;
                 jifbuf = new StringBuffer();

               // Cleared so that refreshViews treats the rerun's output as Jiffy output.
               diffying     = false;




                if (jiff_or_merge == 0) {

                    jiffer = new Jiffy( fir_pathName, sec_pathName, p_wr, 
                                        show_Only, false, false, false,
                                        ignore_Whitespace, xiff_Case,
                                        show_Lino, show_Text, context, false,
                                        false, false, false,  false,
                                        "", "", ifrom, ithru,
                                        tabsat, smat_Exts );


                                                                                            
                    jiffer.setkeyRnot( goodKey );
                    jiffer.setFileEncoding( file_Encoding );
                    jiffer.set1stReader( fir_Reader );
                    jiffer.set2ndReader( sec_Reader );
                    if ( ignore_Rexps )
                     jiffer.setRegExs( qtreis, qtrei );
                    jiffer.setBlanks( ignore_Blanklines );
                    jiffer.setEOL( "\n" );

                    if ( !pipeOn )  {
                     jiffer.setpipRnot( false );
                     jiffer.setStrBuf( jifbuf );
                     jiffer.setDalsalioComp( this_dalsalio );    
                    }
                    else {   
                     jiffer.setpipRnot( true );
                    }

                       jiffer.setPriority( ifferPri );                   
                       jiffer.start();


                 } else { // merge

                         jiffer = new Jiffy( fir_pathName, sec_pathName, p_wr,
                                            false, false, false, false,
                                           ignore_Whitespace_4Merge, xiff_Case4merge,
                                           show_Lino, false, context, false,
                                           false, false, false, false,
                                           "", "", mfrom, mthru, tabsat, smat_Exts );


                                                                    
                              jiffer.setkeyRnot( goodKey );
                              jiffer.setFileEncoding( file_Encoding );
                              jiffer.set1stReader( fir_Reader );
                              jiffer.set2ndReader( sec_Reader );
                              if ( ignore_Rexps_4Merge )
                               jiffer.setRegExs( qtreis, qtrei );
                              jiffer.setBlanks( ignore_Blanklines_4Merge );
                              jiffer.setEOL( "\n" );

                              if ( !pipeOn )  {
                               jiffer.setpipRnot( false );
                               jiffer.setStrBuf( jifbuf );
                               jiffer.setDalsalioComp( this_dalsalio );    
                              }
                              else {   
                               jiffer.setpipRnot( true );
                              }

                              jiffer.setPriority( ifferPri );                   
                              jiffer.start();

                }

            try {

              // Checked after the rerun worker has started but before its output is read.
              if (Thread.interrupted())  // Clears interrupted status!
                  throw new InterruptedException();
            } catch (InterruptedException ie) {
                  // We've been interrupted: no more differing.
               System.err.println("DalsalioComp caught interrupt diff/jiff");                  
               return -1;
            }
            jSize = 0;
            v_size = 0;
            f_size = 0;

            cbuf = new char[8192];

             r = 0;
             
             try {

             try {

              while( (rf = p_rd.read( cbuf )) != -1 ) {

               jifbuf.append(cbuf, 0, rf);




               if ((pipeOn) && (r < 1)) {

                 if (jiffer != null ) {
                  v_size = (int) (jiffer.getLength());
                  f_size = (int) (jiffer.getPointer());
                 }

                 if (differ != null ) {
                  v_size = (int) (differ.getLength());
                  f_size = (int) (differ.getPointer());
                 }

                   SwingUtilities.invokeLater( new ProgressUpdateTask( v_size,
                                                                        f_size,
                                                                        this ));
                 r = 20;                 
               }

                 r--;

              } // end while
              
               } // end try
               catch( Exception e ) {

                System.err.println( "Error: " + e.toString() );
                try {
                    p_rd.close( );
                    p_wr.close();
                } catch(Exception eio) {
                    System.err.println("Error: " + eio.toString());
                }
                return (-1);
               }
             } finally {
		try 
                {
       		    p_rd.close( );
       	            p_wr.close();
                } 
       
                catch(Exception eio) 
                {
                    System.err.println("Error: " + eio.toString());
                    return (-1);
                }
                 
              }                 


               jSize = jifbuf.length();

               refreshViews( merge, diffying, false );

               return 0;
               }

               refreshViews( merge, diffying, false );

               return 0;
  } // end


  /**
   * Clears folder mode and any queued follow-up action before starting a file compare.
   */
  public final void compareFiles( ) {    
    
     compare_Dirs = false;
     Compare_Act_Next = null;
     this.Compare_Action(false);
    
   }
   
   
  /**
   * Returns true while evaluation days remain and both clock checks pass. The evaluation dialog is
   * shown unless fork_Run is set and key_Type is above 100.
   */
  public final boolean checkEvalPeriod(){
  
   // For key_Type above 100 the period and start date come from the key. For example, key_Type 130
   // gives 30 days counted from born_On.
   if (key_Type > 100) {
    eval_period = key_Type - 100;
    install_Date = born_On;
   }

   // With no start date the count starts now, so the full period remains.
   if (install_Date == null)
    install_Date = new Date();


             long now_Utime = (( new Date() ).getTime()) / 1000;

    
             long begin_Utime = (install_Date.getTime()) / 1000;
             // Days are whole and truncated. A start 3.5 days ago with the default 21-day period
             // gives elapsed 3 and remain 18.
             long elapsed_Utime = (now_Utime - begin_Utime) / 86400;
             long remain_Utime = ((long) eval_period) - elapsed_Utime;
             
    
    String eval_Message = null; 
    boolean legal_Act = false;
    
             
    if (remain_Utime > 0) {
     eval_Message = ReBu.grbGet("cd_EvalPeriod.text");
      
      // key_Type -4, the field default, uses a different message text.
      if (key_Type == -4)
       eval_Message = ReBu.grbGet( "cd_EvalLimits.text" );
     
     
     
     if (key_Type > 100) {
     
      // runNowsecs records the time of this check in seconds since the epoch.
      runNowsecs = now_Utime;
     
      // remain can exceed eval_period + 1 only when the start date lies ahead of the clock. With
      // key_Type 130 that needs born_On at least two days in the future, because division
      // truncates toward zero.
      if (remain_Utime > (key_Type - 99)) {
       JOptionPane.showMessageDialog(pcom,
                                     ReBu.grbGet( "cd_BTTF1.text" ),
                                     ReBu.grbGet( "cd_BTTF.title" ),
                                     JOptionPane.ERROR_MESSAGE);
                                               
       return false;
      }
     
      if (recents_Date != null) {
     
      // recents_Date may be at most 1800 seconds, half an hour, ahead of the current time.
      if (now_Utime + 1800 < (recents_Date.getTime()) / 1000) {
       JOptionPane.showMessageDialog(pcom,
                                     ReBu.grbGet( "cd_BTTF2.text" ),
                                     ReBu.grbGet( "cd_BTTF.title" ),
                                     JOptionPane.ERROR_MESSAGE);                                        
       return false;
      }
     }
    }
      Object[] ep = { new Long(remain_Utime) };
     // The remaining days fill the message's placeholder, and the path of the preferences entry
     // under user_Home is appended.
     eval_Message = java.text.MessageFormat.format(
                                    eval_Message, ep ) + user_Home 
                                + w_fileSeparator + dalsalio_Prefs + "\n";
     legal_Act = true;
    } else {
    eval_Message = ReBu.grbGet( "cd_EvalExpire.text" );
    eval_Message = eval_Message + user_Home 
                                + w_fileSeparator + dalsalio_Prefs + "\n";
    legal_Act = false;
   }
    if (!fork_Run || (key_Type <= 100)) {
    
    
     EvaluDialog evaluDialog = new EvaluDialog(afr, true, key_Type); 
     evaluDialog.setEvaluMessage( eval_Message );
     evaluDialog.initLayout();     
     evaluDialog.showDialog();
    }
    // The expiry message is still shown when false is returned here. Only the two clock checks
    // return before the dialog.
    return legal_Act;
   }


   public final String getFirDir() {

    return fir_CompareDir;
   }

   
   public final String getFileSeparator() {

    return w_fileSeparator;
   }


  /**
   * Reads the position from the scroll bar of whichever view is showing and posts the alignment to
   * the event thread.
   */
  public final void syncScrollPosition() {

   int ycal = 0;

   if (!split_View)
    ycal = togpScroll_Bar.getValue();
   else
    ycal = guifScroll_Bar.getValue();

   rats = 10;

   SwingUtilities.invokeLater( new ScrollPanesDiffTask( ycal, this ));
  }


  public final void syncGuifTo(int ival) {

   int ycal = ival;

   // Acts only in split view. The value goes to the posted task unchanged.
   if (!split_View) return;

   SwingUtilities.invokeLater( new Fill1stLineTask( ycal, this ));
  }


  
  public final void syncTogpTo(int ival) {

   int ycal = ival;
   if (!split_View) return;

   SwingUtilities.invokeLater( new FillToggleSecondTask( ycal, this ));
  }
  

  public final void syncSingleTo(int ival) {

   int ycal = ival;
   // Acts only in the single, non-split view.
   if (split_View) return;

   SwingUtilities.invokeLater( new FillToggleFirstTask( ycal, this ));

  }

   public final JFrame getDalsalioFrame(){
     return fr;
   }
   
    /**
     * Walks up the parent chain. Returns the component itself if it is a Frame, or null when no
     * ancestor is one.
     */
    public static Frame getFrameForComponent(Component ctrls) {

        if (ctrls == null) return (null);

        if  (ctrls instanceof Frame)
         return ( (Frame) ctrls );

        return (getFrameForComponent( ctrls.getParent() ));

    }



     public DalsalioComp this_dalsalio;
     
     public JFrame fr;
     public Frame afr;


     public Component pcom;

     public Jiffy jiffer     = null; 
     public Diffy differ     = null;
     /**
      * Passed to setPriority of every compare worker before it starts.
      */
     public int       ifferPri = 4; 


     public boolean pipeOn  = false;
     
     public int[] xifferMetric = new int[8];

     
     public JScrollBar guifScroll_Bar = null;
     public JScrollBar togpScroll_Bar = null;

     
         public int rats;


         public String Compare_Act_Next = null;

//  Status and option persistence 

     public String w_fileSeparator;

     public String user_Home;


     public String dalsalio_Prefs = ".dalsalio";



     public String fir_pathName = null; 
     public String sec_pathName = null;

     public Reader fir_Reader = null;
     public Reader sec_Reader = null;
     
     public String fir_CompareDir = null; 
     public String sec_CompareDir = null;
     
     public String fir_FolderLis = null; 
     public String sec_FolderLis = null;


     public Date  install_Date  = null;
     public boolean ignore_Case = false;
     public boolean ignore_Whitespace = false;
     public boolean ignore_Blanklines = false;

     public boolean ignore_Case_4Merge = false;
     public boolean ignore_Whitespace_4Merge = false;
     public boolean ignore_Blanklines_4Merge = false;


     public int       tabsat  = 8;


     public boolean show_Only= false;

     public boolean show_Text= false;

     public int       context = 8;
     public boolean show_Lino= true;

     public boolean show_Mats = true;
     public boolean show_Adds = true;
     public boolean show_Dels = true;
     public boolean show_Chgs = true;


     public boolean igno_mdat = true;
     public boolean igno_Fsiz = true;


     public boolean veri_Cbxb = false;
     public boolean veri_Ctxt = true;


     public boolean ignore_Field = false;
     public boolean ignore_Rexps = false;

     public boolean ignore_Field_4Merge = false;
     public boolean ignore_Rexps_4Merge = false;

     public int       ifld_Begi = 0;
     public int       ifld_Endi = 0;



     public boolean fork_Run = false;
     public int       qtrei   = 0;
     public String  qtreis[]  = new String[6];




     public boolean jiff_Onsw = false;
     public int smat_Exts = 0;
     
     /**
      * Replaced at the start of each run and again before a rerun. Holds the full text read from
      * the pipe.
      */
     public StringBuffer jifbuf; 


// User activity dynamic status

  public boolean split_View     = true;
  public int jSize;   


  public boolean compare_Dirs   = false;
 

    public int serial_No = -3;
    public int key_Type  = -4;
    public Date born_On  = null;
    public Date recents_Date = null;
    
    public long runNowsecs = 0;   
    
    /**
     * Days of evaluation. For key types above 100 this is replaced by key_Type - 100.
     */
    public int  eval_period  = 21;
    public boolean   goodKey = false;
    



    public String    file_Encoding = null;


  public int merge_Way;
  /**
   * Matched by prefix in runCompare to decide whether folder names ignore case.
   */
  public String OSName = " ";

}
