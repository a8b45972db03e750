/*
 * Lets the user pick a file holding conflict markers, loads it into the shared DalsalioComp text
 * buffer and starts a two-way merge on it. Both public methods follow the same path: set up one
 * reused JFileChooser from comp's file-type lists, show it unless a path is already known, check
 * the file, and record the choice in comp's recent-path fields. They then read the file line by
 * line, tagging each kept line with a state char (' ', '<' or '>') and optional old/new line
 * number columns. Last, they set the JVM-wide line.separator property from comp.EOL_options,
 * derive comp.EOL and comp.EOLC, call comp.gufMerge.merge2Way and disable option controls. The two
 * methods differ in which comp path fields and messages they use, in which marker transitions they
 * accept, and in how they keep a two-char separator.
 */
package com.dalsalio.dalsalio;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

//  this is the Open Merge methods for the dalsalioComp
//
public class DalsalioOpenMerge {
// Link to the frame and main dalsalioComp
public Frame frame;
/**
 * Shared state: both methods read and write many of its fields, including jifbuf, the remembered
 * paths and directories, and the merge button.
 */
public DalsalioComp comp;
	
// configure the file dialogue chooser
	public JFileChooser fileChooser = null;

	/**
	 * The chooser is left null here, built by the first open call and reused by every later call
	 * on this instance.
	 */
	public DalsalioOpenMerge (Frame frm, DalsalioComp cmp)
	{ frame = frm;
		comp = cmp;
		fileChooser = null;
	}

  /**
   * Opens ccf_pathName, either chosen in the dialog or already set, and builds jifbuf from it
   * before merging. A mergeCount of -3 limits the read to the first 321 content lines, and any
   * other value reads the whole file. Returns on cancel, missing or unreadable file happen before
   * jifbuf is reset, while an open failure returns after it has been emptied.
   */
  public final void openCcfMerge  ( int mergeCount )
  {  ExtensionFileFilter  filter  = null;
  	 String err_string = null;
  	 String[] fileMask = new String [ 50 ];
  	 int  flSize  = 0;
   int dstr_Tot = 0;
   File file = null;
   
   String foldDesc = new String("");
   
   comp.RePaint_Immed ();

      // create the File Chooser if not already done
      if ( fileChooser == null )
      { fileChooser = new JFileChooser();  }
      comp.dirFile_description = null;
      fileChooser.setDialogTitle   (ReBu.grbGet("fd_OpenCcf.title"));
			fileChooser.setMultiSelectionEnabled(false);
      // Restores the dialog size saved the last time the dialog was shown.
      if ( comp.last_JFC_Siz != null )
      { fileChooser.setPreferredSize  ( comp.last_JFC_Siz );  }
      
      // set the initial location for scanning/searching for files
      if ( comp.last_ccf_Dir == null )
      { if ( comp.last_1st_Dir != null )
      	{ fileChooser.setCurrentDirectory ( comp.last_1st_Dir );  }  }
      else
      { fileChooser.setCurrentDirectory ( comp.last_ccf_Dir );  }
      // The chooser is reused, so filters left by an earlier call are cleared before this call
      // adds its own.
      fileChooser.resetChoosableFileFilters();
      	
      // add the queued up file-select choices
      int n = comp.fType_Desc.size();
      // Index 0 is skipped and the selected type is left for the block below, so every other entry
      // becomes an extra choosable filter. fType_Exts is read at each index of fType_Desc, so it
      // needs at least as many entries.
      for ( int ii=1; ii<n; ++ii )
      { if ( ii !=  comp.fType_Selt )
      	{ foldDesc = ( String ) comp.fType_Desc.elementAt(ii);
          String foldMask = ( String ) comp.fType_Exts.elementAt(ii);
      		
      		  dstr_Tot = 0;
      		  flSize = 0;
      		  fileMask = new String[ 50 ];
      		  // Splits the mask at dots: each piece starts at a dot and ends just before the
      		  // character that comes before the next dot, and the last piece runs to the end. The
      		  // loop stops when no further dot is found. For "*.txt" the dot is at 1 and no second
      		  // dot gives -1, so the one piece is ".txt" and flSize becomes 1. The array holds up
      		  // to 50 pieces.
      		  while ( dstr_Tot  >= 0 )
      		  { int dotPos = foldMask.indexOf('.', dstr_Tot);
      		    dstr_Tot = foldMask.indexOf('.', dotPos+ 1);
      		    if ( dstr_Tot > 0 )
      		    { fileMask[flSize]=foldMask.substring(dotPos, dstr_Tot-1);  }
      		    else
      		    { fileMask[flSize]=foldMask.substring(dotPos); }
      		    flSize++;
      		  }
      		  filter = null;
                      filter = new ExtensionFileFilter(comp);
      		  // Each piece loses its leading dot, so ".txt" registers the extension "txt".
      		  for ( int foo = 0; foo < flSize; foo++ )
      		  { if ( fileMask[foo].substring(1) != null )
      		    {filter.addExtension(fileMask[foo].substring(1));  }
      		  }
      		  if ( foldMask != null )
      		  { filter.setDescription(foldDesc+" ("+foldMask+")");
      		    fileChooser.addChoosableFileFilter (filter);
      		  }
      	 }//end if( fTyp != fType_Selt
      }
      // Add FileSelect based on what was selected in GUI 
			if ( comp.fType_Selt != 0 )
			{ int fSel = comp.fType_Selt;
 			  // The selected type is parsed the same way but made the active filter, so the dialog
 			  // opens with it chosen.
 			  foldDesc = ( String ) comp.fType_Desc.elementAt(fSel);
 			  String foldMask = ( String ) comp.fType_Exts.elementAt(fSel);
 			  	
 			  dstr_Tot = 0;
 			  flSize = 0;
 			  fileMask = new String[ 50 ];
 			  while ( dstr_Tot  >= 0 )
 			  { int dotPos = foldMask.indexOf('.', dstr_Tot);
 			    dstr_Tot = foldMask.indexOf('.', dotPos+ 1);
 			    if ( dstr_Tot > 0 )
 			    { fileMask[flSize]=foldMask.substring(dotPos, dstr_Tot-1);  }
 			    else
 			    { fileMask[flSize]=foldMask.substring(dotPos); }
 			    flSize++;
 			  }
 			  filter = null;
                         filter = new ExtensionFileFilter(comp);
 			  for ( int foo = 0; foo < flSize; foo++ )
 			  { filter.addExtension(fileMask[foo].substring(1));  }
 			  filter.setDescription(foldDesc+" ("+foldMask+")");
 			  fileChooser.setFileFilter ( filter  );
			}
			else
			{ //  default to select All files 
			  fileChooser.setFileFilter (fileChooser.getAcceptAllFileFilter());
			}

      // Picks a name to preselect: the name from last_ccf_Pth wins over the name of fir_pathName,
      // which wins over fir_fileName. Only the bare name is set, not its directory.
      err_string = comp.fir_fileName;
      if ( comp.fir_pathName != null )
      {	err_string = new File(comp.fir_pathName).getName();  }
      if ( comp.last_ccf_Pth != null )
      {	err_string = comp.last_ccf_Pth.getName();  }
      if ( err_string != null )
      { file = null;
        file = new File( err_string );
        fileChooser.setSelectedFile(file);
         }
   // When isaoCVS is set and ccf_pathName already holds a path, the dialog is skipped and that
   // path is used as it is.
   if ( ( comp.isaoCVS ) &&
   		  ( comp.ccf_pathName != null ) )
      {  }
   else
      { int result = fileChooser.showOpenDialog(frame);
      // Cancel or error leaves ccf_pathName unchanged and only sets the status text.
      if (result != JFileChooser.APPROVE_OPTION)
      { comp.jifStatus.setText(ReBu.grbGet("sm_OpenCcfCanc"));
      	return;  }
      if (fileChooser.getSelectedFile() == null)
      { comp.jifStatus.setText(ReBu.grbGet("sm_OpenCcfMiss"));
      	return;  }      
      comp.ccf_pathName  = fileChooser.getSelectedFile().getPath();
      }
      file = null;
      // Both branches meet here, so a given path and a chosen one get the same checks; each
      // failure returns before any comp field below is changed.
      file = new File( comp.ccf_pathName );
      if ( !file.exists() )
      { JOptionPane.showMessageDialog(frame,MessageFormat.format( 	ReBu.grbGet("cd_CantFindC.text"), new Object[] { comp.ccf_pathName } ),
          ReBu.grbGet("cd_OpenError.title"),JOptionPane.ERROR_MESSAGE);
        return;
      }
      if ( !file.canRead() )
      { JOptionPane.showMessageDialog(frame,MessageFormat.format( ReBu.grbGet("cd_CantReadC.text"), new Object[] { comp.ccf_pathName } ),
          ReBu.grbGet("cd_OpenError.title"),JOptionPane.ERROR_MESSAGE);
        return;
      }
      comp.ccf_fileName = file.getName();
      // The chooser's current directory is stored even when the dialog was skipped, and then it is
      // the directory set up above. last_Mrg_Dir is also written by openSmfMerge.
      comp.last_ccf_Dir = fileChooser.getCurrentDirectory();
      comp.last_Mrg_Dir = fileChooser.getCurrentDirectory();
      // Clearing these makes the next open preselect from last_ccf_Pth.
      comp.fir_pathName   = null;
      comp.fir_fileName   = null;
      comp.last_ccf_Pth  = file;
      
      // The size is saved only when the dialog was shown, using the same test as the skip above.
      if ( ( comp.isaoCVS ) &&
      		 ( comp.ccf_pathName != null ) )
         {  }
      else
         { comp.last_JFC_Siz = fileChooser.getSize(); }
     
      comp.saveRecents();

      // Okay we have what we need
       // now lets set up the merge buffer
      comp.fir_mergName = comp.ccf_pathName;
      comp.sec_mergName = comp.ccf_pathName;
      // jifbuf is rebuilt from empty, and jSize stays 0 until reading ends.
      comp.jifbuf = new StringBuffer();
      comp.jSize = 0;
   BufferedReader reader = null;
   // A null file_Encoding reads with FileReader and the platform default charset; otherwise the
   // named charset is used.
   try { if ( comp.file_Encoding == null )
           {	reader = new BufferedReader( new FileReader(  comp.ccf_pathName ) ); }
         else
         {	FileInputStream fis = new FileInputStream(comp.ccf_pathName);
           reader = new BufferedReader ( new InputStreamReader ( fis , comp.file_Encoding ) ) ;
         }
   }
   catch ( IOException e )
   { System.err.println ("Can't read file " + comp.ccf_pathName );
     System.err.println ( "Error Exception was:" + e );
     // Failing to open shows a message and ends this action. An unknown
     // file_Encoding name also lands here.
     JOptionPane.showMessageDialog(frame,MessageFormat.format( ReBu.grbGet("cd_CantReadC.text"), new Object[] { comp.ccf_pathName } ),
         ReBu.grbGet("cd_OpenError.title"),JOptionPane.ERROR_MESSAGE);
     return;
   }

   int statusPnlWidth = comp.jifStatus.getWidth();
   int statusPnlheight = comp.jifStatus.getHeight();

   comp.jifStatus.setText(ReBu.grbGet("sm_BuildMergeFileProgress"));
   // paintImmediately draws the status text at once, so it shows before the read below starts
   // instead of waiting for a later repaint.
   comp.jifStatus.paintImmediately(0,0, statusPnlWidth, statusPnlheight );

   int newMrgRo = 0;
   frame.setCursor( comp.busy_Cursor );
       String oldline;
       // A newMrgRo of 0 turns on the 321-line limit in the read loop.
       if ( mergeCount == -3 )
       { newMrgRo = 0;  }
       else
       { newMrgRo = 1; }        

       // width of a line number column, from the digit count of the file size
       long mlfSiz = file.length();
       // Worked number: a 12345-byte file gives 1234 here, the loop divides four times to reach 0,
       // so mgloops is 4 and then 5, the digit count of 12345. Files under 100 bytes, empty ones
       // included, get the minimum width of 2. A file has no more lines than bytes, so a line
       // number never has more digits than this width.
       mlfSiz = mlfSiz/ 10L;
       int mgloops = 0;
       while ( mlfSiz  > 0L )
       { mlfSiz = mlfSiz/10L;  
         mgloops++;
       }
       if ( mgloops < 1 ) mgloops = 1;
       mgloops++;

       	// line state: ' ' common, '<' first side, '>' second side
       	int Now_State = 32;
        // Counts content lines only; marker lines are not counted.
        int insmfcnt = 0;
          
         int LinOld = 0;
         int LinNew = 0;
         String buffer = null;
         // Ten spaces; its substrings supply the padding, which covers column widths up to 10,
         // that is files under 10,000,000,000 bytes.
         String Allbtf = "          ";
      try
      {
       // with mergeCount -3 reading stops after 321 lines
       while ( ( ( oldline = reader.readLine() ) != null ) &&
    		       ( ( newMrgRo != 0 ) ||
               ( insmfcnt < 321 ) ) )
      { 	
	       // Marker lines only change the state and are never copied to jifbuf. Here a conflict
	       // runs ' ' to '<' on <<<<<<<, '<' to '>' on =======, and '>' back to ' ' on >>>>>>>; a
	       // marker met in any other state is kept as ordinary text. indexOf(...) == 0 means the
	       // marker must start the line.
	       if ( ( Now_State == 32 ) &&
		          ( oldline.indexOf("<<<<<<<") == 0 ) )
             {  Now_State = 60;
		            // This takes the text after the seven marker chars and one separator, e.g.
		            // "<<<<<<< mine.c" gives "mine.c". A marker line shorter than eight chars
		            // keeps the earlier name.
		            if ( oldline.length() > 7 ) comp.fir_mergName = oldline.substring(8);
             }
          else 
          { if ( (Now_State == 62) &&
    	           (oldline.indexOf(">>>>>>>") == 0 ))
                {  Now_State = 32;
                  // The label on the closing marker becomes the second merge name; as with the
                  // first name, each later conflict overwrites it.
                  if ( oldline.length() > 7 ) comp.sec_mergName = oldline.substring(8);
                 }
	             else
	             {if ( ( Now_State == 60 ) &&
		                  ( oldline.indexOf("=======") == 0 ))
                      { Now_State = 62;
                    }
                    else
                    { if ( comp.show_Lino )
	                    { if ( Now_State == 32 )
                        {	LinOld = LinOld +1;
                          // Common lines advance both counters, so both columns match until the
                          // first conflict.
                          LinNew = LinNew +1;
                          buffer = String.valueOf(LinOld);
					                // Left-pads the number with spaces to mgloops chars; with
					                // width 5, the seventh common line gets "    7    7".
					                buffer = Allbtf.substring(0,mgloops - buffer.length())+buffer;
					                comp.jifbuf.append(buffer);
                          buffer = String.valueOf(LinNew);
                          buffer = Allbtf.substring(0,mgloops - buffer.length())+buffer;
                          comp.jifbuf.append(buffer);
                        }
                        if ( Now_State == 60 )
                        { LinOld = LinOld +1;
                          // First-side lines count only on the old side, and second-side lines
                          // only on the new side, so after a conflict the two columns can differ.
                          buffer = String.valueOf(LinOld);
                          buffer = Allbtf.substring(0,mgloops - buffer.length())+buffer;
                          comp.jifbuf.append(buffer);
                   	      comp.jifbuf.append(Allbtf.substring(0, mgloops));
                      }
                      if ( Now_State == 62 )
                      { LinNew = LinNew + 1;
                        buffer = String.valueOf(LinNew);
                        buffer = Allbtf.substring(0,mgloops - buffer.length())+buffer;
    	                // The blank column comes first so the new number stays in the right-hand
    	                // column.
    	                comp.jifbuf.append(Allbtf.substring(0, mgloops));
    	                comp.jifbuf.append(buffer);
	                    }
                    }  // end if show_Lino

                // The state code is written as a char, giving ' ', '<' or '>' after the number
                // columns (or at line start when show_Lino is off), followed by the line and '\n';
                // this is the layout of every line in jifbuf.
                comp.jifbuf.append((char) Now_State);
     	          comp.jifbuf.append(oldline);
                comp.jifbuf.append('\n');

                	// Only content lines count toward the 321-line limit.
                	insmfcnt++;
		            }//end if - this is not a merge header
                  }
	       }
      } //end while
      reader.close();
    } // end try
    catch ( IOException e )
        {
             System.err.println ("Read error on file " + comp.ccf_pathName );
             System.err.println ( "Error Exception was:" + e );
             // A read error mid-file ends the JVM, with status 2, so a partly filled jifbuf
             // is never merged.
             System.exit( 2 );
        }
         comp.jSize = comp.jifbuf.length();
         // Sets line.separator for the whole JVM from EOL_options, so later reads of that property
         // see the new value; the new Properties keeps the other system properties as its
         // defaults.
         Properties props = new Properties( System.getProperties() );
         props.put("line.separator", comp.EOL_options);
	    	System.setProperties(props);
	    	comp.EOL = props.getProperty("line.separator");
	    	comp.EOL_length = comp.EOL.length();
    		    	
    	// For a one-char separator, EOLC is that char and EOL holds the same single char.
    	if ( comp.EOL_length == 1 )
       { comp.EOLC = comp.EOL.charAt(0);
         if ( comp.EOLC == '\n' )
         { comp.EOL = "\n";  }
         if ( comp.EOLC == '\r' )
         { comp.EOL = "\r";  }
       }
    	// For a two-char separator such as "\r\n", EOLC becomes the second char '\n' and EOL is
    	// cut to "\n", while EOL_length stays 2.
    	if ( comp.EOL_length == 2 )
       { comp.EOLC = comp.EOL.charAt(1);
         comp.EOL = "\n";
       }
            
       comp.compare_Dirs = false;
       comp.displayCompareResults( true, false, true);	    	
    	 // now start the 2 way merge processing

       comp.merge_Way = 2; 
	   // The DalsalioMerge is created on first use and reused by later merges.
	   if ( comp.gufMerge == null )
	   {	comp.gufMerge = new DalsalioMerge(comp);  }
       comp.gufMerge.merge2Way(comp.goodKey, comp.serial_No);
    
   //  Update the buttons
    	comp.fileSwap.setEnabled(false);
             
    	// Once the merge has started, file swapping and the ignore, show, bifo and encoding
    	// options, in menu and button form, are disabled.
    	comp.optsIgno.setEnabled(false);
    	comp.optsShow.setEnabled(false);
             	
    	comp.optsBifo.setEnabled(false);
    	comp.optsEnco.setEnabled(false);
    	
    	comp.bifoButton.setEnabled(false);
   	  comp.ignoButton.setEnabled(false);
      comp.showButton.setEnabled(false);
             
      String mrgPth = null;
    	mrgPth = file.getPath();
    	    
      // Label choice: hms, when set, replaces both text and tooltip; otherwise the text is the
      // file path, prefixed by pms when set, and without pms the tooltip uses the bd_MrgFile text
      // as its prefix.
      if ( comp.hms != null )
      { comp.guifMrg_But.setToolTipText(comp.hms);
        comp.guifMrg_But.setText(comp.hms);
      }
      else
      { if ( comp.pms == null )
        { comp.guifMrg_But.setToolTipText(ReBu.grbGet("bd_MrgFile")+mrgPth);
          comp.guifMrg_But.setText(mrgPth);
        }
        else
        { comp.guifMrg_But.setToolTipText(comp.pms+mrgPth);
          comp.guifMrg_But.setText(comp.pms+mrgPth);
        }
      }
      comp.guifMrg_But.setForeground(comp.dalsalioMatchColor);
      comp.guifMrg_But.setBackground(comp.dalsalioMatchBackg);
  } // end method openCcfMerge
   
 
  /**
   * Same flow as openCcfMerge, but for smf_pathName, using isaoSMF, last_smf_Dir, last_smf_Pth and
   * the Smf messages. Its marker parsing also accepts a second side with no first side and a first
   * side closed by another <<<<<<<, and it keeps a two-char separator whole in EOL.
   */
  public final void openSmfMerge  ( int mergeCount )
{  ExtensionFileFilter  filter  = null;
	 String err_string = null;
	 String[] fileMask = new String [ 50 ];
	 int  flSize  = 0;
 int dstr_Tot = 0;
 File file = null;
 
 String foldDesc = new String("");
 
 comp.RePaint_Immed ();

    // create the File Chooser if not already done
    if ( fileChooser == null )
    { fileChooser = new JFileChooser();  }
    comp.dirFile_description = null;
    fileChooser.setDialogTitle   (ReBu.grbGet("fd_OpenSmf.title"));
		fileChooser.setMultiSelectionEnabled(false);
    if ( comp.last_JFC_Siz != null )
    { fileChooser.setPreferredSize  ( comp.last_JFC_Siz );  }
 
    // Starts in last_smf_Dir, falling back to last_1st_Dir; last_Mrg_Dir is written by both
    // methods but not read here.
    if ( comp.last_smf_Dir == null )
    { if ( comp.last_1st_Dir != null )
    	{ fileChooser.setCurrentDirectory ( comp.last_1st_Dir );  }  }
    else
    { fileChooser.setCurrentDirectory ( comp.last_smf_Dir );  }
    fileChooser.resetChoosableFileFilters();
    	
    // add the queued up file-select choices
    int n = comp.fType_Desc.size();
    for ( int ii=1; ii<n; ++ii )
    { if ( ii !=  comp.fType_Selt )
    	{ foldDesc = ( String ) comp.fType_Desc.elementAt(ii);
        String foldMask = ( String ) comp.fType_Exts.elementAt(ii);
    		
    		  dstr_Tot = 0;
    		  flSize = 0;
    		  fileMask = new String[ 50 ];
    		  // Same dot splitting as in openCcfMerge: "*.txt" gives the one extension "txt".
    		  while ( dstr_Tot  >= 0 )
    		  { int dotPos = foldMask.indexOf('.', dstr_Tot);
    		    dstr_Tot = foldMask.indexOf('.', dotPos+ 1);
    		    if ( dstr_Tot > 0 )
    		    { fileMask[flSize]=foldMask.substring(dotPos, dstr_Tot-1);  }
    		    else
    		    { fileMask[flSize]=foldMask.substring(dotPos); }
    		    flSize++;
    		  }
    		  filter = null;
                      filter = new ExtensionFileFilter(comp);
    		  for ( int foo = 0; foo < flSize; foo++ )
    		  { if ( fileMask[foo].substring(1) != null )
    		    {filter.addExtension(fileMask[foo].substring(1));  }
    		  }
    		  if ( foldMask != null )
    		  { filter.setDescription(foldDesc+" ("+foldMask+")");
    		    fileChooser.addChoosableFileFilter (filter);
    		  }
    	 }//end if( fTyp != fType_Selt
    }
    // Add FileSelect based on what was selected in GUI 
		if ( comp.fType_Selt != 0 )
		{ int fSel = comp.fType_Selt;
			  foldDesc = ( String ) comp.fType_Desc.elementAt(fSel);
			  String foldMask = ( String ) comp.fType_Exts.elementAt(fSel);
			  	
			  dstr_Tot = 0;
			  flSize = 0;
			  fileMask = new String[ 50 ];
			  while ( dstr_Tot  >= 0 )
			  { int dotPos = foldMask.indexOf('.', dstr_Tot);
			    dstr_Tot = foldMask.indexOf('.', dotPos+ 1);
			    if ( dstr_Tot > 0 )
			    { fileMask[flSize]=foldMask.substring(dotPos, dstr_Tot-1);  }
			    else
			    { fileMask[flSize]=foldMask.substring(dotPos); }
			    flSize++;
			  }
			  filter = null;
                          filter = new ExtensionFileFilter(comp);
			  for ( int foo = 0; foo < flSize; foo++ )
			  { filter.addExtension(fileMask[foo].substring(1));  }
			  filter.setDescription(foldDesc+" ("+foldMask+")");
			  fileChooser.setFileFilter ( filter  );
		}
		else
		{ //  default to select All files 
		  fileChooser.setFileFilter (fileChooser.getAcceptAllFileFilter());
		}

    // Preselect priority: last_smf_Pth, then fir_pathName, then fir_fileName, bare name only.
    err_string = comp.fir_fileName;
    if ( comp.fir_pathName != null )
    {	err_string = new File(comp.fir_pathName).getName();  }
    if ( comp.last_smf_Pth != null )
    {	err_string = comp.last_smf_Pth.getName();  }
    if ( err_string != null )
    { file = null;
      file = new File( err_string );
      fileChooser.setSelectedFile(file);
       }
 // When isaoSMF is set and smf_pathName already holds a path, the dialog is skipped.
 if ( ( comp.isaoSMF ) &&
 		  ( comp.smf_pathName != null ) )
    {  }
 else
    { int result = fileChooser.showOpenDialog(frame);
    if (result != JFileChooser.APPROVE_OPTION)
    { comp.jifStatus.setText(ReBu.grbGet("sm_OpenSmfCanc"));
    	return;  }
    if (fileChooser.getSelectedFile() == null)
    { comp.jifStatus.setText(ReBu.grbGet("sm_OpenSmfMiss"));
    	return;  }      
    comp.smf_pathName  = fileChooser.getSelectedFile().getPath();
    }
    file = null;
    file = new File( comp.smf_pathName );
    if ( !file.exists() )
    { JOptionPane.showMessageDialog(frame,MessageFormat.format( 	ReBu.grbGet("cd_CantFindS.text"), new Object[] { comp.smf_pathName } ),
        ReBu.grbGet("cd_OpenError.title"),JOptionPane.ERROR_MESSAGE);
      return;
    }
    if ( !file.canRead() )
    { JOptionPane.showMessageDialog(frame,MessageFormat.format( ReBu.grbGet("cd_CantReadS.text"), new Object[] { comp.smf_pathName } ),
        ReBu.grbGet("cd_OpenError.title"),JOptionPane.ERROR_MESSAGE);
      return;
    }
    comp.smf_fileName = file.getName();
    // Stored even when the dialog was skipped, as in openCcfMerge.
    comp.last_smf_Dir = fileChooser.getCurrentDirectory();
    comp.last_Mrg_Dir = fileChooser.getCurrentDirectory();
    // Clearing these makes the next open preselect from last_smf_Pth.
    comp.fir_pathName   = null;
    comp.fir_fileName   = null;
    comp.last_smf_Pth  = file;
    
    if ( ( comp.isaoSMF ) &&
    		 ( comp.smf_pathName != null ) )
       {  }
    else
       { comp.last_JFC_Siz = fileChooser.getSize(); }
   
    comp.saveRecents();

    // Okay we have what we need
     // now lets set up the merge buffer
    comp.fir_mergName = comp.smf_pathName;
    comp.sec_mergName = comp.smf_pathName;
    comp.jifbuf = new StringBuffer();
    comp.jSize = 0;
 BufferedReader reader = null;
 // Open failure, including an unknown file_Encoding name, shows the error dialog and returns after
 // jifbuf was emptied.
 try { if ( comp.file_Encoding == null )
         {	reader = new BufferedReader( new FileReader(  comp.smf_pathName ) ); }
       else
       {	FileInputStream fis = new FileInputStream(comp.smf_pathName);
         reader = new BufferedReader ( new InputStreamReader ( fis , comp.file_Encoding ) ) ;
       }
 }
 catch ( IOException e )
 { System.err.println ("Can't read file " + comp.smf_pathName );
   System.err.println ( "Error Exception was:" + e );
   JOptionPane.showMessageDialog(frame,MessageFormat.format( ReBu.grbGet("cd_CantReadS.text"), new Object[] { comp.smf_pathName } ),
       ReBu.grbGet("cd_OpenError.title"),JOptionPane.ERROR_MESSAGE);
   return;
 }

 int statusPnlWidth = comp.jifStatus.getWidth();
 int statusPnlheight = comp.jifStatus.getHeight();

 comp.jifStatus.setText(ReBu.grbGet("sm_BuildMergeFileProgress"));
 comp.jifStatus.paintImmediately(0,0, statusPnlWidth, statusPnlheight );

 int newMrgRo = 0;
 frame.setCursor( comp.busy_Cursor );
     String oldline;
     // A mergeCount of -3 limits the read to 321 content lines.
     if ( mergeCount == -3 )
     { newMrgRo = 0;  }
     else
     { newMrgRo = 1; }        

     // width of a line number column, from the digit count of the file size
     long mlfSiz = file.length();
     mlfSiz = mlfSiz/ 10L;
     int mgloops = 0;
     while ( mlfSiz  > 0L )
     { mlfSiz = mlfSiz/10L;  
       mgloops++;
     }
     if ( mgloops < 1 ) mgloops = 1;
     mgloops++;

     	// line state: ' ' common, '<' first side, '>' second side
     	int Now_State = 32;
      int insmfcnt = 0;
        
       int LinOld = 0;
       int LinNew = 0;
       String buffer = null;
       String Allbtf = "          ";
    try
    {
     // with mergeCount -3 reading stops after 321 lines
     while ( ( ( oldline = reader.readLine() ) != null ) &&
  		       ( ( newMrgRo != 0 ) ||
             ( insmfcnt < 321 ) ) )
    { 	
	       // Transitions here: ' ' to '<' on <<<<<<<, ' ' straight to '>' on >>>>>>>, '>' back to
	       // ' ' on >>>>>>>, '<' back to ' ' on another <<<<<<<, and '<' to '>' on =======. A
	       // <<<<<<< that closes a first side takes no label, and in '>' state a <<<<<<< or
	       // ======= line is kept as text.
	       if ( ( Now_State == 32 ) &&
		          ( oldline.indexOf("<<<<<<<") == 0 ) )
           {  Now_State = 60;
		            if ( oldline.length() > 7 ) comp.fir_mergName = oldline.substring(8);
           }
           else 
           { if ( (Now_State == 32) &&
    	           (oldline.indexOf(">>>>>>>") == 0 ))
              {  Now_State = 62;
                // Opening a second side from common state takes its label as the second merge
                // name, and the closing >>>>>>> can overwrite it.
                if ( oldline.length() > 7 ) comp.sec_mergName = oldline.substring(8);
               }
               else
               { if ( (Now_State == 62) &&
    	               (oldline.indexOf(">>>>>>>") == 0 ))
                  {  Now_State = 32;
                    if ( oldline.length() > 7 ) comp.sec_mergName = oldline.substring(8);
                   }
	             else
	             {if ( ( Now_State == 60 ) &&
		                  ( oldline.indexOf("<<<<<<<") == 0 ))
                      { Now_State = 32;
                    }
                    else
                    {if ( ( Now_State == 60 ) &&
		                      ( oldline.indexOf("=======") == 0 ))
                      { Now_State = 62;
                     }
                     else
                     { if ( comp.show_Lino )
	                     { if ( Now_State == 32 )
                         {	LinOld = LinOld +1;
                           LinNew = LinNew +1;
                           buffer = String.valueOf(LinOld);
					                 buffer = Allbtf.substring(0,mgloops - buffer.length())+buffer;
				    	             comp.jifbuf.append(buffer);
                           buffer = String.valueOf(LinNew);
                           buffer = Allbtf.substring(0,mgloops - buffer.length())+buffer;
                           comp.jifbuf.append(buffer);
                         }
                         if ( Now_State == 60 )
                         { LinOld = LinOld +1;
                           buffer = String.valueOf(LinOld);
                           buffer = Allbtf.substring(0,mgloops - buffer.length())+buffer;
                           comp.jifbuf.append(buffer);
				    	             comp.jifbuf.append(Allbtf.substring(0, mgloops));
                        }
                        if ( Now_State == 62 )
                        { LinNew = LinNew + 1;
                          buffer = String.valueOf(LinNew);
                          buffer = Allbtf.substring(0,mgloops - buffer.length())+buffer;
				                 comp.jifbuf.append(Allbtf.substring(0, mgloops));
				                 comp.jifbuf.append(buffer);
			                    }
                      }  // end if show_Lino
                   // Same per-line layout as openCcfMerge: number columns, state char, text, '\n'.
                   comp.jifbuf.append((char) Now_State);
     	             comp.jifbuf.append(oldline);
                   comp.jifbuf.append('\n');

                	insmfcnt++;
                     }  // end if - this is not a merge header
	    		       }
	    		      }
	              }
	       }
     } //end while
     reader.close();
   } // end try
   catch ( IOException e )
       {
            System.err.println ("Read error on file " + comp.smf_pathName );
            System.err.println ( "Error Exception was:" + e );
            // As in openCcfMerge, a read failure mid-file ends the JVM with status 2.
            System.exit( 2 );
       }
        comp.jSize = comp.jifbuf.length();
    	Properties props = new Properties( System.getProperties() );
    	props.put("line.separator", comp.EOL_options);
	    	System.setProperties(props);
	    	comp.EOL = props.getProperty("line.separator");
	    	comp.EOL_length = comp.EOL.length();
    		    	
    	// Unlike openCcfMerge, EOL keeps the full separator; for "\r\n", EOLC is '\n' and EOL
    	// stays two chars.
    	if ( comp.EOL_length == 1 )
         { comp.EOLC = comp.EOL.charAt(0);
         }
    	if ( comp.EOL_length == 2 )
         { comp.EOLC = comp.EOL.charAt(1);
         }
            
       comp.compare_Dirs = false;
       comp.displayCompareResults( true, false, true);	    	
    	 // now start the 2 way merge processing

       comp.merge_Way = 2; 
	   // Both methods test and set comp.gufMerge, so one DalsalioMerge instance serves both.
	   if ( comp.gufMerge == null )
	   {	comp.gufMerge = new DalsalioMerge(comp);  }
       comp.gufMerge.merge2Way(comp.goodKey, comp.serial_No);
    
   //  Update the buttons
    	comp.fileSwap.setEnabled(false);
             
    	comp.optsIgno.setEnabled(false);
    	comp.optsShow.setEnabled(false);
             	
    	comp.optsBifo.setEnabled(false);
    	comp.optsEnco.setEnabled(false);
    	
    	comp.bifoButton.setEnabled(false);
   	  comp.ignoButton.setEnabled(false);
      comp.showButton.setEnabled(false);
             
      String mrgPth = null;
     	mrgPth = file.getPath();
     	    
      // Same label choice as openCcfMerge: hms, or the path with pms or the bd_MrgFile text as
      // prefix.
      if ( comp.hms != null )
      { comp.guifMrg_But.setToolTipText(comp.hms);
        comp.guifMrg_But.setText(comp.hms);
      }
      else
      { if ( comp.pms == null )
        { comp.guifMrg_But.setToolTipText(ReBu.grbGet("bd_MrgFile")+mrgPth);
          comp.guifMrg_But.setText(mrgPth);
        }
        else
        { comp.guifMrg_But.setToolTipText(comp.pms+mrgPth);
          comp.guifMrg_But.setText(comp.pms+mrgPth);
        }
      }
      comp.guifMrg_But.setForeground(comp.dalsalioMatchColor);
      comp.guifMrg_But.setBackground(comp.dalsalioMatchBackg);
  } // end method openSmfMerge
   
}
