/*
 * Runs a folder comparison and shows its result as trees in the split pane of the shared
 * DalsalioComp, which holds almost all the state these methods read and write. startFolderCompare
 * prepares the busy UI and the list of ignored subpaths, then hands control to Compare_Action.
 * writeFolderLists walks both folders through the recursive listDirectory, writing one text
 * listing per folder into a temp directory and collecting relative names in two vectors.
 * saveFolderTree deletes those listings, writes the diff buffer to a .ftr file and derives the
 * counts shown in the status line. buildTrees and loadFolderTree rebuild the three tree views from
 * that .ftr file, and saveFolderTree relies on tmpDirPrefix, firstEntries and secondEntries having
 * been set by writeFolderLists.
 */
package com.dalsalio.dalsalio;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultTreeModel;

import pridanor.core.DiffTreeController;
import pridanor.core.TogetherTreePlanter;
import pridanor.core.TwinTreePlanter;

/**
 * Apart from the two scan roots, the two name vectors and the temp path parts, every value this
 * class uses or produces is held in dalsalioComp.
 */
public class DalsalioFolDiff
{
  /**
   * Shared main component: UI widgets, settings, diff buffers and metrics are all read from and
   * written back to this object.
   */
  public DalsalioComp dalsalioComp;
  // folder compare
  public Vector    firstEntries;
  /**
   * Relative names found under secondDir, in listing order. listDirectory fills it, and
   * saveFolderTree compares it against firstEntries by exact string equality.
   */
  public Vector    secondEntries;
  /**
   * Scan roots. listDirectory compares the current directory's path length with these to cut the
   * root off and build the relative prefix.
   */
  public File      firstDir;
  public File      secondDir;
  /**
   * Set by writeFolderLists, then reused by saveFolderTree to place the .ftr file beside the .gf1
   * and .gf2 listings. saveFolderTree therefore depends on writeFolderLists having run first.
   */
  public String    tmpDirPrefix;
  public String    userSuffix;

  public DalsalioFolDiff(DalsalioComp dalsalioGUI)
  {
    dalsalioComp = dalsalioGUI;
  }

  /**
   * Prepares the UI for a folder compare and turns the semicolon-separated igno_Subs setting into
   * ignosub_list, then starts the compare by calling Compare_Action with the next action set to
   * "finfol".
   */
  public final void startFolderCompare()
  {
    dalsalioComp.pcom.setCursor( dalsalioComp.busy_Cursor );
    dalsalioComp.guifcedb.setVisible(false);
    // The cancel control is given a fixed size of 100 pixels wide by the status field's height, so
    // showing it does not resize the status bar.
    Dimension hiddenDim = dalsalioComp.jifCancel.getSize();
    hiddenDim.height    = dalsalioComp.jifStatus.getHeight();
    hiddenDim.width     = 100;
    dalsalioComp.jifCancel.setMaximumSize(hiddenDim);
    dalsalioComp.jifCancel.setMinimumSize(hiddenDim);
    dalsalioComp.jifCancel.setPreferredSize(hiddenDim);
    dalsalioComp.jifCancel.setVisible(true);
    dalsalioComp.guifsrak.validate();
    // Painted immediately so the cancel control and busy cursor appear before Compare_Action
    // starts its work.
    dalsalioComp.jifCancel.paintImmediately(0, 0, hiddenDim.width, hiddenDim.height);
    dalsalioComp.RePaint_Immed();
    if( dalsalioComp.igno_Subs != null )
    {
      String iSubs = dalsalioComp.igno_Subs;
      // An empty setting is replaced by a single space, so the split loop yields one entry of one
      // space rather than an empty entry.
      if( iSubs.length() == 0 ) iSubs = dalsalioComp.igno_Subs + " ";
      int  f1Pos = -1, f2Pos = 0, count = 0, x;
      String[] tempSubs = new String[100];
      // Splits on ';' with f1Pos as the previous separator. For "a;b/c" the loop stores "a", then
      // "b/c", then adds "b\c", leaving count at 3. The loop ends once indexOf finds no further
      // ';' and returns -1.
      while( f2Pos >= 0 )
      {
        f2Pos = iSubs.indexOf(';', f1Pos+1);
        // With no further ';', the rest of the string after f1Pos becomes the last entry.
        if( f2Pos > 0 )
          tempSubs[count] = iSubs.substring(f1Pos+1, f2Pos);
        else
          tempSubs[count] = iSubs.substring(f1Pos+1);
        // add the entry with the other kind of path separator as well
        String subEntry = tempSubs[count];
        // Each entry is also stored with the other separator, so one setting matches paths written
        // either way. A separator in the first position does not trigger this, because the test is
        // > 0.
        if( subEntry.indexOf('\\') > 0 )
        {
          String tempStr1 = subEntry.replace('\\', '/');
          tempSubs[++count]= tempStr1;
        }
        if( subEntry.indexOf('/') > 0 )
        {
          String tempStr1 = subEntry.replace('/', '\\');
          tempSubs[++count]= tempStr1;
        }
        f1Pos = f2Pos;
        count++;
      }
      // Copies only the count filled slots into an exactly sized array.
      dalsalioComp.ignosub_list = new String[count];
      for( x = 0; x < count; x++ ) dalsalioComp.ignosub_list[x] = tempSubs[x];
      tempSubs = null;
    }
    dalsalioComp.compare_Dirs = true;
    // Compare_Action is given the follow-up action name before it is called with false.
    dalsalioComp.Compare_Act_Next = "finfol"; 
    dalsalioComp.Compare_Action(false);
  }

 /**
  * Writes one line per readable entry of dir to pout and adds its relative name to firstEntries or
  * secondEntries, selected by the firstDir flag. When show_Subs is set, it recurses into
  * subdirectories with the same stream and flag, so one call lists a whole tree depth-first.
  */
 public final void listDirectory(File dir, PrintStream pout, boolean firstDir)
  {
    String[] files = null;
    // Case is ignored only when the OS name starts with none of "Win", "OS/2" or "Mac". This flag
    // is passed on to DirFileFilter.
    boolean    ignoreCase = !dalsalioComp.OSName.startsWith("Win");
    if( dalsalioComp.OSName.startsWith("OS/2") ) ignoreCase = false;
    if( dalsalioComp.OSName.startsWith("Mac") )  ignoreCase = false;
    String newPrefix = dir.getPath();
    int    newPlen   = newPrefix.length();
    String rootPrefix = "";
    // For a subdirectory, rootPrefix is the path beyond the scan root plus a separator. With root
    // /a and dir /a/b/c this gives /b/c/ followed by w_fileSeparator. At the root itself it stays
    // empty.
    if( firstDir )
    {
      if( this.firstDir.getPath().length() < newPlen )
      {
        int rootPlen  = this.firstDir.getPath().length();
        String frontSlash = dalsalioComp.w_fileSeparator;
        rootPrefix = dir.getPath().substring(rootPlen) + frontSlash;
      }
    }
    else
    {
      if( secondDir.getPath().length() < newPlen )
      {
        int rootPlen  = secondDir.getPath().length();
        String frontSlash = dalsalioComp.w_fileSeparator;
        rootPrefix = dir.getPath().substring(rootPlen) + frontSlash;
      }
    }
    String searchMessage = " ";
    if( firstDir )
      searchMessage = ReBu.grbGet("sm_CompareDirs1stSearch") + " " + newPrefix;
    else
      searchMessage = ReBu.grbGet("sm_CompareDirs2ndSearch") + " " + newPrefix;
    // Status text is handed to the event thread with invokeLater instead of being set directly
    // from this method.
    SwingUtilities.invokeLater(new StatusUpdateTask(searchMessage, this));
    // The filter is used only when a description, ignored subpaths or ignored types are
    // configured. Otherwise the raw listing is taken.
    if( dalsalioComp.dirFile_description == null && dalsalioComp.igno_Subs == null && dalsalioComp.igno_Typs == null)
      files = dir.list();
    else
      files = dir.list(new DirFileFilter(ignoreCase, this));
    String sortMessage = " ";
    if( firstDir )
      sortMessage = ReBu.grbGet("sm_CompareDirs1stSort") + " " + newPrefix;
    else
      sortMessage = ReBu.grbGet("sm_CompareDirs2ndSort") + " " + newPrefix;
    SwingUtilities.invokeLater(new StatusTextUpdate(sortMessage, this));
    try
    {
      // The flag is left set, so the calling levels stop as well. Lines already written to
      // pout and names already added to the vectors stay.
      if( Thread.currentThread().isInterrupted() ) throw new InterruptedException();
    }
    catch( java.lang.InterruptedException ie )
    {
      System.err.println("FolDiff, caught interrupt after dirlist");
      return;
    }
    // Sorted before output, so both listings and both vectors follow the same order.
    FileNode.sortStrings(files);
    DateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    NumberFormat nf = new DecimalFormat("###,###,##0");
    // Padding source. Only the first 12 characters are ever taken, so sizes are right-aligned to
    // 12 columns.
    String blanks = "                             ";
    for( int i = 0; i < files.length; i++)
    {
      String filename = files[i];
      File file = new File(dir, filename);
      // Entries that vanished or cannot be read are skipped entirely: no line is written and no
      // name is added.
      if (! file.exists() || !file.canRead())  continue; 
      
      String reportedSize = "   <DIR>    ";
      if( ! file.isDirectory() ) 
      {
        String size =nf.format(file.length());
        // If the grouped number exceeds 12 characters, the plain digits are used instead, to stay
        // within the column.
        if( size.length() > 12 ) size = Long.toString(file.length());
        // Example: "1,234,567" has 9 characters, so substring(9, 12) adds 3 blanks in front.
        reportedSize = blanks.substring(size.length(), 12) + size;
      }  
      // registration-time-bomb :-)
      if( dalsalioComp.key_Type > 100 )
      {
        java.util.Date today = new Date();
        long todaylong = today.getTime()/1000;
        long tomolong  = todaylong + 86400;  // + a full day  ;-) 
        java.util.Date filedate = new Date(file.lastModified());
        long    filelong = filedate.getTime()/1000;

        // When key_Type is above 100, a modification time more than 86400 seconds after now shows
        // an error dialog and ends the process with status 13. Times are compared in whole
        // seconds.
        if( tomolong < filelong )
        {
          JOptionPane.showMessageDialog(dalsalioComp.fr, ReBu.grbGet("cd_BTTF5.text"), ReBu.grbGet("cd_BTTF.title"), JOptionPane.ERROR_MESSAGE);
          System.exit(13);
        }
      }    
      String reportedTime = " " + df.format(new Date(file.lastModified()));
      // The relative name written here is the same string added to the vector. saveFolderTree
      // matches the two sides by this string.
      String reportedFilename = rootPrefix + files[i];
      pout.println(reportedSize + reportedTime + " " + reportedFilename);
      if( firstDir )
        firstEntries.addElement(reportedFilename);
      else
        secondEntries.addElement(reportedFilename);
      // Recursion happens only with show_Subs set and keeps the same stream and side. Because the
      // child is listed right after its own line, each directory's contents follow that
      // directory's line.
      if( dalsalioComp.show_Subs && file.isDirectory() )
      {
        if( firstDir )
          listDirectory(file, pout, true);
        else 
          listDirectory(file, pout, false);
      }
      // Checked after every entry, so an interrupt stops this level and, because the flag stays
      // set, every caller level as well.
      if( Thread.currentThread().isInterrupted() ) return;
      continue;
    }
    return;
  }
  // --------------------------- end of listDirectory -------------------------

  public static DalsalioComp getComp( DalsalioFolDiff pntr)
  {
    // Static accessor that returns the component the given instance was built with.
    return pntr.dalsalioComp;
  }


  /**
   * Builds both folder listings one after the other. The first goes to <prefix><user>.gf1 and the
   * second to .gf2, each from a fresh vector. If a file cannot be opened, the compare is cancelled
   * and the method returns early.
   */
  public final void writeFolderLists()
  {
    FileOutputStream out = null;
    // write temp dalsalio list files in user's home, if no alternate
    //  temp directory was supplied
    if( dalsalioComp.tmp_Dir == null )
      tmpDirPrefix = new String(dalsalioComp.user_Home + dalsalioComp.w_fileSeparator);
    else
      tmpDirPrefix = new String(dalsalioComp.tmp_Dir   + dalsalioComp.w_fileSeparator);
    // Without a user name, the literal " gsiusr" is used as the file name stem, so every listing
    // and tree file shares that stem.
    if( dalsalioComp.user_Name == null )
      userSuffix = new String(" gsiusr");
    else
      userSuffix = dalsalioComp.user_Name;

    // Example: with tmp_Dir unset, user_Home /home/u, separator "/" and user_Name joe, the path is
    // /home/u/joe.gf1.
    dalsalioComp.fir_FolderLis = new String(tmpDirPrefix + userSuffix + ".gf1");

    try
    {
      out = new FileOutputStream(dalsalioComp.fir_FolderLis);
    }
    catch (IOException ex)
    {
      JOptionPane.showMessageDialog(dalsalioComp.fr,
          ex.getClass().getName() + ": " + ex.getMessage(),
          "Dalsalio Error 011",
          JOptionPane.ERROR_MESSAGE);
      // Cancelling here also means the second listing is never written and secondEntries keeps
      // whatever value it had before.
      dalsalioComp.doaCancel();
      return;
    }
    PrintStream pout1 = new PrintStream(out);
    // build 1st  list of files, on 1st pass
    firstDir = new File(dalsalioComp.fir_CompareDir);
    // Initial capacity 10, growing by 100 elements at a time.
    firstEntries = new Vector(10,100);
    // A missing root leaves an empty listing file and an empty vector rather than an error.
    if( firstDir.exists() )
      listDirectory(firstDir, pout1, true);
    // Flushed and closed before the second pass, so the first listing is complete on disk before
    // the next file is opened.
    pout1.flush();
    pout1.close();

    out = null;
    // The second side repeats the same steps with the .gf2 suffix and the secondDir root.
    dalsalioComp.sec_FolderLis = new String(tmpDirPrefix + userSuffix + ".gf2");

    try
    {
      out = new FileOutputStream(dalsalioComp.sec_FolderLis);
    }
    catch (IOException ex)
    {
      JOptionPane.showMessageDialog(dalsalioComp.fr,
          ex.getClass().getName() + ": " + ex.getMessage(),
          "Dalsalio Error 012",
          JOptionPane.ERROR_MESSAGE);
      dalsalioComp.doaCancel();
      return;
    }
    PrintStream pout2 = new PrintStream(out);
    // build 2nd  list of files, on 2nd pass
    secondDir = new File(dalsalioComp.sec_CompareDir);
    secondEntries = new Vector(10,100);
    if( secondDir.exists() )
      listDirectory(secondDir, pout2, false);
    pout2.flush();
    pout2.close();
  }

  /**
   * Apply view mode (split vertical, horizontal or toggle)
   */
  public final void applyViewMode()
  {
    // Recomputes the diff layout for the current view mode, toggle or split, and marks only that
    // layout ready through tog_Ready or spl_Ready. It then rearranges the panes, menus and scroll
    // bars, and writes the finished-compare status from the stored metrics.
    if( !dalsalioComp.split_View )
    {
      dalsalioComp.computeToggleDiffs(); 
      dalsalioComp.tog_Ready = true; 
      dalsalioComp.spl_Ready = false;
    } 
    else
    {
      dalsalioComp.computeDiffPositions();   
      dalsalioComp.spl_Ready = true; 
      dalsalioComp.tog_Ready = false;
    }
    // The toggle and split branches repeat the same colour setup, but differ in which panes,
    // scroll bars and view menu items are active.
    if( !dalsalioComp.split_View )
    {
      dalsalioComp.applyFontStyles();
      StyleConstants.setForeground(dalsalioComp.matchStylt, dalsalioComp.dalsalioMatchColor);
      StyleConstants.setForeground(dalsalioComp.inserStylt, dalsalioComp.dalsalioInserColor);
      StyleConstants.setForeground(dalsalioComp.deletStylt, dalsalioComp.dalsalioDeletColor);

      // Toggle view: the single togp pane fills the split pane, and the divider size is set to 0
      // further down.
      dalsalioComp.setLeftComponent(dalsalioComp.togp);
      dalsalioComp.setRightComponent(null);      
      dalsalioComp.jiftext.getCaret().setVisible(true);
      dalsalioComp.viewVert.setEnabled(true);
      dalsalioComp.viewHori.setEnabled(true);
      dalsalioComp.viewToge.setEnabled(false);
      dalsalioComp.guifScroll_Bar.setVisible(false);
      dalsalioComp.togpScroll_Bar.setVisible(true);
      dalsalioComp.guiftog_Scm.setVisible(true);
      dalsalioComp.guif1st_Scm.setVisible(false);
      dalsalioComp.guif2nd_Scm.setVisible(false);
      // The visible pane gets the shared sphoScroll_Bar, and the hidden panes are switched to
      // inhoScroll_Bar so that only one view drives the shared bar.
      dalsalioComp.togp.setHorizontalScrollBar(dalsalioComp.sphoScroll_Bar);

      dalsalioComp.lefp.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar);
      dalsalioComp.rigp.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar);

      dalsalioComp.setDividerSize(0);
      // Scrolling moves by one line, based on font height, vertically, and by the width of 'X'
      // horizontally, both measured from the match font.
      FontMetrics fm1 = dalsalioComp.getFontMetrics(dalsalioComp.dalsalioMatchfont);
      int fHeight= fm1.getHeight();
      dalsalioComp.togpScroll_Bar.setUnitIncrement(fHeight);  
      dalsalioComp.sphoScroll_Bar.setUnitIncrement(fm1.charWidth('X'));
    }
    else
    {
      dalsalioComp.applyFontStyles();
      StyleConstants.setForeground(dalsalioComp.matchStylt, dalsalioComp.dalsalioMatchColor);
      StyleConstants.setForeground(dalsalioComp.inserStylt, dalsalioComp.dalsalioInserColor);
      StyleConstants.setForeground(dalsalioComp.deletStylt, dalsalioComp.dalsalioDeletColor);
      // optimise scroll bars for 
      // split screens
      dalsalioComp.setDividerSize(dalsalioComp.divider_Size);
      dalsalioComp.setLeftComponent(dalsalioComp.lefp);
      dalsalioComp.setRightComponent(dalsalioComp.rigp);
      // The view menu item for the current split orientation is disabled, and the other
      // orientation and toggle stay enabled.
      if (!dalsalioComp.split_Vert)
      {
        dalsalioComp.viewVert.setEnabled(true);
        dalsalioComp.viewHori.setEnabled(false);
      } 
      else
      {
        dalsalioComp.viewVert.setEnabled(false);
        dalsalioComp.viewHori.setEnabled(true);
      }
      dalsalioComp.viewToge.setEnabled(true);
      dalsalioComp.guifScroll_Bar.setVisible(true);
      dalsalioComp.togpScroll_Bar.setVisible(false);
      dalsalioComp.guiftog_Scm.setVisible(false);
      dalsalioComp.guif1st_Scm.setVisible(true);
      dalsalioComp.guif2nd_Scm.setVisible(true);

      dalsalioComp.lefp.setHorizontalScrollBar(dalsalioComp.sphoScroll_Bar);
      dalsalioComp.rigp.setHorizontalScrollBar(dalsalioComp.sphoScroll_Bar);
      dalsalioComp.togp.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar);

      // The two panes start at equal size.
      dalsalioComp.setDividerLocation(0.5);
      FontMetrics fm1 = dalsalioComp.getFontMetrics(dalsalioComp.dalsalioMatchfont);
      int fHeight= fm1.getHeight();
      dalsalioComp.guifScroll_Bar.setUnitIncrement(fHeight);  
      dalsalioComp.sphoScroll_Bar.setUnitIncrement(fm1.charWidth('X'));
    }
    String statMessag = ReBu.grbGet("sm_DirCompareFin");
    // These four values fill placeholders {0} to {3} of the resource message. The values are the
    // ones adjusted by saveFolderTree.
    Object[] errors = {new Integer(dalsalioComp.met2), new Integer(dalsalioComp.files_Changed), new Integer(dalsalioComp.met3), new Integer(dalsalioComp.met4)};
    dalsalioComp.jifStatus.setText(MessageFormat.format(statMessag, errors));  
    dalsalioComp.jifStatus.paintImmediately(0, 0, dalsalioComp.jifStatus.getWidth(), dalsalioComp.jifStatus.getHeight());
    // Resets the busy cursor that startFolderCompare set.
    dalsalioComp.pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
  }
  
  /**
   * Ends a compare run. It removes the two listing files, saves jifbuf as the .ftr tree file,
   * derives the deleted and changed counts from the two name vectors and the jiffer metrics, then
   * queues the tree display and the done status.
   */
  public final void saveFolderTree()
  {
    // The .gf1 and .gf2 listings are deleted first, and any failure to delete them is ignored.
    File remFile = new File(dalsalioComp.fir_FolderLis);
    remFile.delete();
    remFile = new File(dalsalioComp.sec_FolderLis);
    remFile.delete();
     
    if( dalsalioComp.user_Name == null )
      userSuffix = new String(" gsiusr");
    else
      userSuffix = dalsalioComp.user_Name;
    // Uses tmpDirPrefix from writeFolderLists, so the .ftr file lands in the same directory as the
    // listings.
    dalsalioComp.folderTrees = new String(tmpDirPrefix + userSuffix + ".ftr");
    FileWriter out = null;
    try {
      File inputMap = new File(dalsalioComp.folderTrees);
      out = new FileWriter(inputMap);
      out.write(dalsalioComp.jifbuf.toString());
    } catch (IOException ex)
    {
      JOptionPane.showMessageDialog(dalsalioComp.fr,
          ex.getClass().getName() + ": " + ex.getMessage(),
          "Dalsalio Error 004",
          JOptionPane.ERROR_MESSAGE);
    } finally
    {
      if (out != null) 
      {
        try
        {
          out.close();
        } 
        catch (IOException ex) 
        {
          JOptionPane.showMessageDialog(dalsalioComp.fr,
              ex.getClass().getName() + ": " + ex.getMessage(),
              "Dalsalio Error 006",
              JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    // Both counters are reset here because they are rebuilt below.
    dalsalioComp.files_Changed = 0;
    dalsalioComp.files_Deleted = 0;
    // determine how many files were deleted 
    // from 1st file list
    for( int i = 0; i < firstEntries.size(); i++ )
    {
      String firname = (String)firstEntries.elementAt(i);
      for( int j = 0; j < secondEntries.size(); j++ )
      {
        String secname = (String)secondEntries.elementAt(j);
        if( firname.equals(secname) )
        {
            dalsalioComp.files_Deleted--;
            break;
        }
      }
    }
    // files_Deleted becomes the number of first-side names missing from the second side. For first
    // {a,b,c} and second {b,c,d} it is decremented twice to -2, then 3 is added, giving 1.
    dalsalioComp.files_Deleted = dalsalioComp.files_Deleted + firstEntries.size();
    dalsalioComp.met0 = dalsalioComp.jiffer.getMetric(0);
    dalsalioComp.met1 = dalsalioComp.jiffer.getMetric(1);
    dalsalioComp.met2 = dalsalioComp.jiffer.getMetric(2);
    dalsalioComp.met3 = dalsalioComp.jiffer.getMetric(3);
    dalsalioComp.met4 = dalsalioComp.jiffer.getMetric(4);

    // adjust actual files changed, including deleted files
    dalsalioComp.files_Changed = dalsalioComp.met3 - dalsalioComp.files_Deleted;
    // Worked numbers: met0=10, met1=11, met2=7, met3=3 and deleted=1 give files_Changed=2. met3 is
    // then recomputed as 10-7-2=1, and met4 as 11-7-2=2. met3 must be read into files_Changed
    // before it is overwritten.
    dalsalioComp.met3 = dalsalioComp.met0 - dalsalioComp.met2 - dalsalioComp.files_Changed; 
    dalsalioComp.met4 = dalsalioComp.met1 - dalsalioComp.met2 - dalsalioComp.files_Changed; 
    // invokeLater runs tasks in queue order, so when the tree view is selected, CompareStartTask
    // runs before CompareDoneStatus.
    if( dalsalioComp.viewFtre.getState() )
      SwingUtilities.invokeLater(new CompareStartTask(this));
    dalsalioComp.refrButton.setEnabled(true);
    dalsalioComp.viewRelo.setEnabled(true);  
    dalsalioComp.opupButton.setEnabled(true);  
    dalsalioComp.viewGoUp.setEnabled(true);
    SwingUtilities.invokeLater(new CompareDoneStatus(this));
  }
 
  /**
   * Builds the folder trees, optionally saving the folder tree file first.
   */
  public final void buildTrees(boolean saveFTRfile)
  {
    // Builds left, right and combined JTrees from the .ftr file at folderTrees and installs the
    // ones for the current view in the split pane. When saveFTRfile is true it writes jifbuf to
    // that file first.
    if( saveFTRfile )
    {
      // Locals are used here, so the tmpDirPrefix and userSuffix fields are left untouched. The
      // resulting path is built the same way as in writeFolderLists.
      String treeDirPrefix = null;
      String userSuffix1 = null;
      // write temp dalsalio list files in user's home, if no alternate
      //  temp directory was supplied
      if( dalsalioComp.tmp_Dir == null )
        treeDirPrefix = new String(dalsalioComp.user_Home + this.dalsalioComp.w_fileSeparator);
      else
        treeDirPrefix = new String(dalsalioComp.tmp_Dir   + this.dalsalioComp.w_fileSeparator);
      if( dalsalioComp.user_Name == null )
        userSuffix1 = new String(" gsiusr");
      else
        userSuffix1 = dalsalioComp.user_Name;

      dalsalioComp.folderTrees = new String(treeDirPrefix + userSuffix1 + ".ftr");

      FileWriter out = null;
      try
      {
        File inputMap = new File(dalsalioComp.folderTrees);
        out = new FileWriter(inputMap);
        out.write(dalsalioComp.jifbuf.toString());
      } catch (IOException ex)
      {
        JOptionPane.showMessageDialog(dalsalioComp.fr,
            ex.getClass().getName() + ": " + ex.getMessage(),
            "Dalsalio Error 004",
            JOptionPane.ERROR_MESSAGE);
      } finally
      {
        if (out != null) 
        {
          try
          {
            out.close();
          } 
          catch (IOException ex) 
          {
            JOptionPane.showMessageDialog(dalsalioComp.fr,
                ex.getClass().getName() + ": " + ex.getMessage(),
                "Dalsalio Error 006",
                JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    }
    // create a new controller for the whole tree display
    DiffTreeController treeController = new DiffTreeController();
    // create and register a first and second model built from the folder tree file
    treeController.createFirstAndSecondDefaultTreeModels(dalsalioComp.folderTrees);
    // Both calls read the folder tree file at dalsalioComp.folderTrees, so it must already be
    // written, either above or by saveFolderTree.
    treeController.createTogetherDefaultTreeModel(dalsalioComp.folderTrees);
    // get the models out of the controller
    DefaultTreeModel leftDefaultTreeModel = treeController.getFirstDefaultTreeModel();
    DefaultTreeModel rightDefaultTreeModel = treeController.getSecondDefaultTreeModel();
    DefaultTreeModel togetherTreeModel  = treeController.getTogetherDefaultTreeModel();
    // One diff engine is shared by all three planters.
    DalsalioDiffEngine dalsalioDiffEngine = new DalsalioDiffEngine(dalsalioComp);
    boolean resizeTopToSuit = true;
    // master 1 is used for the planter whose left tree is taken. The second planter below gets
    // master 2 and supplies the right tree.
    int     master  = 1;
    TwinTreePlanter twinTreePlanter;
    twinTreePlanter = new TwinTreePlanter(dalsalioDiffEngine, leftDefaultTreeModel, rightDefaultTreeModel, master, resizeTopToSuit, treeController);
    JTree leftTree = twinTreePlanter.getLeftTree();
    // The left tree's row height is stored and later used as the vertical scroll step for both
    // tree layouts.
    dalsalioComp.fTree_Height=leftTree.getRowHeight();
    // The scroll pane is created once and reused. On later builds the new tree is added to the
    // existing viewport, which replaces the viewport's previous view.
    if( dalsalioComp.firTree == null )
    {
      dalsalioComp.firTree = new JSreeScroll(leftTree, 20, 30, dalsalioComp);
      dalsalioComp.firTree.getViewport().setBackingStoreEnabled(true);
    }
    else
    {
      dalsalioComp.firTree.getViewport().add(leftTree);
    }
    twinTreePlanter.setStyleColors(dalsalioComp.dalsalioMatchBackg, dalsalioComp.dalsalioMatchColor, dalsalioComp.dalsalioInserColor, dalsalioComp.dalsalioDeletColor);
    TreePopupController leftTreePopupController = new TreePopupController(dalsalioComp, dalsalioComp.show_Subs);
    JPopupMenu leftTreePopupMenu = leftTreePopupController.createPopupMenu(twinTreePlanter);
    twinTreePlanter.setPopupMenu(leftTreePopupMenu);

    // This is a separate planter over the same two models, and only its right tree is used.
    TwinTreePlanter rightTwinTreePlanter = new TwinTreePlanter(dalsalioDiffEngine, leftDefaultTreeModel, rightDefaultTreeModel, 2, true, treeController);
    JTree rightTree = rightTwinTreePlanter.getRightTree();
    if( dalsalioComp.secTree == null )
    {
      dalsalioComp.secTree = new JSreeScroll(rightTree, 20, 30, dalsalioComp);
      dalsalioComp.secTree.getViewport().setBackingStoreEnabled(true);
    }
    else
    {
      dalsalioComp.secTree.getViewport().add(rightTree);
    }
    rightTwinTreePlanter.setStyleColors(dalsalioComp.dalsalioMatchBackg, dalsalioComp.dalsalioMatchColor, dalsalioComp.dalsalioInserColor, dalsalioComp.dalsalioDeletColor);
    TreePopupController rightTreePopupController = new TreePopupController(dalsalioComp, dalsalioComp.show_Subs);
    JPopupMenu rightTreePopupMenu = rightTreePopupController.createPopupMenu(rightTwinTreePlanter);
    rightTwinTreePlanter.setPopupMenu(rightTreePopupMenu);
     
    // The listeners are crossed: expanding the right tree notifies the left popup controller, and
    // expanding the left tree notifies the right one.
    rightTwinTreePlanter.getRightTree().addTreeExpansionListener(leftTreePopupController);
    twinTreePlanter.getLeftTree().addTreeExpansionListener(rightTreePopupController);
    
    // The combined tree is built from the together model and shown only in toggle view.
    TogetherTreePlanter togetherTreePlanter = new TogetherTreePlanter(dalsalioDiffEngine, togetherTreeModel);
    JTree togTree = togetherTreePlanter.getJTree();
    if( dalsalioComp.togTree == null )
    {
      dalsalioComp.togTree = new JTreeScroll(togTree, 20, 30, dalsalioComp);
      dalsalioComp.togTree.getViewport().setBackingStoreEnabled(true);
    }
    else
    {
      dalsalioComp.togTree.getViewport().add(togTree);
    }
    togetherTreePlanter.setStyleColors(dalsalioComp.dalsalioMatchBackg, dalsalioComp.dalsalioMatchColor, dalsalioComp.dalsalioInserColor, dalsalioComp.dalsalioDeletColor);
    // 1 stands for a horizontal layout. It is changed to 2 only for the vertical split and then
    // passed to DividerScrollSync.
    int prevOrientation = 1;
    // change view to fit directories and paint swing components
    if( !dalsalioComp.split_View )
    {
      dalsalioComp.ftveScroll_Bar.setVisible(true);  
      dalsalioComp.togTree.setHorizontalScrollBar(dalsalioComp.sphoScroll_Bar); 
      dalsalioComp.firTree.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar);
      dalsalioComp.secTree.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar);
      dalsalioComp.fsveScroll_Bar.setVisible(false);  
      // Toggle view puts the combined tree alone at the left with no divider.
      dalsalioComp.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      dalsalioComp.setDividerSize(0);
      dalsalioComp.setLeftComponent(dalsalioComp.togTree);
      dalsalioComp.setRightComponent(null);
      dalsalioComp.setDividerLocation(0.0);
    }
    else
    {
      dalsalioComp.fsveScroll_Bar.setVisible(true);  
      dalsalioComp.firTree.setHorizontalScrollBar(dalsalioComp.sphoScroll_Bar); 
      dalsalioComp.secTree.setHorizontalScrollBar(dalsalioComp.sphoScroll_Bar);
      dalsalioComp.togTree.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar); 
      dalsalioComp.ftveScroll_Bar.setVisible(false);
      // split_Vert false selects JSplitPane.VERTICAL_SPLIT, which places the trees one above the
      // other. That is also the only case that sets prevOrientation to 2.
      if (!dalsalioComp.split_Vert)
      {
        prevOrientation = 2;
        dalsalioComp.setOrientation(JSplitPane.VERTICAL_SPLIT);
        dalsalioComp.setDividerSize(dalsalioComp.divider_Size);
        dalsalioComp.setLeftComponent(dalsalioComp.firTree);
        dalsalioComp.setRightComponent(dalsalioComp.secTree);
        dalsalioComp.setDividerLocation(0.5);
      } 
      else 
      {
      dalsalioComp.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
      dalsalioComp.setDividerSize(dalsalioComp.divider_Size);
      dalsalioComp.setLeftComponent(dalsalioComp.firTree);
      dalsalioComp.setRightComponent(dalsalioComp.secTree);
      dalsalioComp.setDividerLocation(0.5);
      }
    }
    // optimise scroll bars for directory trees 
    dalsalioComp.lefp.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar);
    dalsalioComp.rigp.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar);
    dalsalioComp.togp.setHorizontalScrollBar(dalsalioComp.inhoScroll_Bar); 
    dalsalioComp.guifScroll_Bar.setVisible(false);
    dalsalioComp.togpScroll_Bar.setVisible(false);

    // Line-based navigation, find and merge controls are disabled while the tree view is shown.
    dalsalioComp.nexdButton.setEnabled(false); 
    dalsalioComp.predButton.setEnabled(false);
    dalsalioComp.findButton.setEnabled(false); 
    dalsalioComp.mrgList.   setEnabled(false);
    dalsalioComp.toolNdif.  setEnabled(false); 
    dalsalioComp.toolPdif.  setEnabled(false);
    dalsalioComp.toolFind.  setEnabled(false); 
    dalsalioComp.toolNext.  setEnabled(false);
    dalsalioComp.pcom.validate();
    FontMetrics fMetrics = dalsalioComp.getFontMetrics(dalsalioComp.dalsalioMatchfont);
    dalsalioComp.sphoScroll_Bar.setUnitIncrement(fMetrics.charWidth('X'));
    // Only the vertical scroll bar of the active tree layout gets the row-height step.
    if( !dalsalioComp.split_View )
      dalsalioComp.ftveScroll_Bar.setUnitIncrement(dalsalioComp.fTree_Height); 
    else
      dalsalioComp.fsveScroll_Bar.setUnitIncrement(dalsalioComp.fTree_Height); 
    final int orientationCopy = prevOrientation;  
    final DalsalioComp dalsalioCopy = dalsalioComp;  
    // Queued after validate, so DividerScrollSync runs once the new layout has been applied.
    SwingUtilities.invokeLater(new DividerScrollSync(dalsalioCopy, orientationCopy, this));
  }
    
  /**
   * Reloads a compare result from the .ftr file at folderTrees and rebuilds the diff buffers, the
   * scroll markers and the trees from it. It then sets the directory names on the compare buttons
   * and writes the metrics to the status line. If reading fails, it logs the error and returns
   * before any of this.
   */
  public final void loadFolderTree()
  {
    char[]    cbuf;
    
    // All edit, merge and save actions are disabled, because they have no target in folder view.
    // Several of these items are disabled twice.
    dalsalioComp.smrgButton.setEnabled(false); 
    dalsalioComp.mergButton.setEnabled(false);
    dalsalioComp.fileMerge.setEnabled(false);
    dalsalioComp.fileSMerge.setEnabled(false); 
    dalsalioComp.fileSaveRCS.setEnabled(false);
    dalsalioComp.fileSave1AS.setEnabled(false); 
    dalsalioComp.fileSave2AS.setEnabled(false);
    dalsalioComp.editSelt.setEnabled(false); 
    dalsalioComp.editSel1.setEnabled(false); 
    dalsalioComp.editSel2.setEnabled(false);
    dalsalioComp.markButton.setEnabled(false); 
    dalsalioComp.copyButton.setEnabled(false); 
    dalsalioComp.pasteButton.setEnabled(false);
    dalsalioComp.flipButton.setEnabled(false); 
    dalsalioComp.rep1Button.setEnabled(false); 
    dalsalioComp.rep2Button.setEnabled(false);
    dalsalioComp.sav1Button.setEnabled(false); 
    dalsalioComp.sav2Button.setEnabled(false); 
    dalsalioComp.findButton.setEnabled(false);
    dalsalioComp.nexdButton.setEnabled(false); 
    dalsalioComp.predButton.setEnabled(false);
    dalsalioComp.nexaButton.setEnabled(false); 
    dalsalioComp.preaButton.setEnabled(false);

    dalsalioComp.fileMerge. setEnabled(false);
    dalsalioComp.fileSMerge.setEnabled(false); 
    dalsalioComp.fileSaveRCS.setEnabled(false);
    dalsalioComp.fileSave1AS.setEnabled(false); 
    dalsalioComp.fileSave2AS.setEnabled(false);
    dalsalioComp.editCut.  setEnabled(false); 
    dalsalioComp.editPaste.setEnabled(false);
    dalsalioComp.editMark. setEnabled(false); 
    dalsalioComp.editRep1. setEnabled(false); 
    dalsalioComp.editRep2. setEnabled(false);
    dalsalioComp.editFlip. setEnabled(false); 
    dalsalioComp.editUndo. setEnabled(false); 
    dalsalioComp.editRedo. setEnabled(false);

    dalsalioComp.jifStatus.setText(ReBu.grbGet("sm_CompareDirsProgress"));  
    dalsalioComp.jifStatus.paintImmediately(0, 0, dalsalioComp.jifStatus.getWidth(), dalsalioComp.jifStatus.getHeight());
    // jifbuf and jSize are cleared, so the file contents replace any earlier buffer.
    dalsalioComp.jifbuf = new StringBuffer();
    dalsalioComp.jSize = 0;
    FileReader in = null;
    try 
    {
      // Reads in 8192-character chunks, appending only numChars of each chunk, so the last partial
      // chunk adds no stale characters. jSize ends equal to the total number of characters read.
      cbuf  = new char[8192];
      int numChars = 0;
      in = new FileReader(dalsalioComp.folderTrees);
      while((numChars = in.read(cbuf)) != -1) // all those chars
      {
        dalsalioComp.jifbuf.append(cbuf, 0, numChars);
        dalsalioComp.jSize += numChars;  
      }
    }
    catch (Exception e) 
    {
      System.err.println("Error: " + e.toString());
      return;
    }
    finally 
    {
      try 
      {
        in.close();
      }
      catch (Exception e) 
      {
        System.err.println("Error: " + e.toString());
        return;
      }
    }
    // compare_Dirs must be set before buildDiffBuffers and the diff computation that follow.
    dalsalioComp.compare_Dirs = true;
    dalsalioComp.buildDiffBuffers(false);  
    
    if( !dalsalioComp.split_View )
    {
      dalsalioComp.computeToggleDiffs(); 
      dalsalioComp.tog_Ready = true; 
      dalsalioComp.spl_Ready = false;
    } 
    else
    {
      dalsalioComp.computeDiffPositions();   
      dalsalioComp.spl_Ready = true; 
      dalsalioComp.tog_Ready = false;
    }
    // set up canvas data for scroll indicators
    dalsalioComp.guiftog_Scm.setNumoflines(dalsalioComp.tog_lines);
    // Each scroll marker receives the line count and diff blocks of its own view. The two split
    // markers swap the first-side and second-side blocks as their change blocks.
    dalsalioComp.guif1st_Scm.setNumoflines(dalsalioComp.fir_lines);
    dalsalioComp.guif2nd_Scm.setNumoflines(dalsalioComp.sec_lines);
    dalsalioComp.guiftog_Scm.setDifBlocks(dalsalioComp.tog_Diffs); 
    dalsalioComp.guiftog_Scm.setDelBlocks(dalsalioComp.tod_Diffs);
    dalsalioComp.guiftog_Scm.setChgBlocks(dalsalioComp.sec_Diffs);
    dalsalioComp.guif1st_Scm.setDifBlocks(dalsalioComp.fir_Diffs);
    dalsalioComp.guif2nd_Scm.setDifBlocks(dalsalioComp.sec_Diffs);
    dalsalioComp.guif1st_Scm.setChgBlocks(dalsalioComp.sec_Diffs);
    dalsalioComp.guif2nd_Scm.setChgBlocks(dalsalioComp.fir_Diffs);

    // Background colours are used for the markers only when the insert and delete backgrounds both
    // differ from the match background. Otherwise the text colours are used, so the marks stay
    // visible.
    if( !dalsalioComp.dalsalioInserBackg.equals(dalsalioComp.dalsalioMatchBackg) &&
        !dalsalioComp.dalsalioDeletBackg.equals(dalsalioComp.dalsalioMatchBackg) &&
        true  )
    {
      dalsalioComp.guiftog_Scm.setForeground(dalsalioComp.dalsalioInserBackg);
      dalsalioComp.guiftog_Scm.setDelColor(dalsalioComp.dalsalioDeletBackg);
      dalsalioComp.guif1st_Scm.setForeground(dalsalioComp.dalsalioDeletBackg);
      dalsalioComp.guif2nd_Scm.setForeground(dalsalioComp.dalsalioInserBackg); 
    }
    else
    {
      dalsalioComp.guiftog_Scm.setForeground(dalsalioComp.dalsalioInserColor);
      dalsalioComp.guiftog_Scm.setDelColor(dalsalioComp.dalsalioDeletColor);
      dalsalioComp.guif1st_Scm.setForeground(dalsalioComp.dalsalioDeletColor);
      dalsalioComp.guif2nd_Scm.setForeground(dalsalioComp.dalsalioInserColor); 
    }
    // A change background equal to the match background is passed as null instead of a colour.
    if( dalsalioComp.dalsalioChangBackg.equals(dalsalioComp.dalsalioMatchBackg) )
    {
      dalsalioComp.guiftog_Scm.setChgColor(null);
      dalsalioComp.guif1st_Scm.setChgColor(null);
      dalsalioComp.guif2nd_Scm.setChgColor(null);
    }
    else
    {
      dalsalioComp.guiftog_Scm.setChgColor(dalsalioComp.dalsalioChangBackg);
      dalsalioComp.guif1st_Scm.setChgColor(dalsalioComp.dalsalioChangBackg);
      dalsalioComp.guif2nd_Scm.setChgColor(dalsalioComp.dalsalioChangBackg);
    }
    // setup for painting
    dalsalioComp.guiftog_Scm.setBackground(dalsalioComp.dalsalioMatchBackg);
    dalsalioComp.guif1st_Scm.setBackground(dalsalioComp.dalsalioMatchBackg);
    dalsalioComp.guif2nd_Scm.setBackground(dalsalioComp.dalsalioMatchBackg);
    buildTrees(false);  // false => don't save ftr - it's just been read!
    
    // add some blanking to center button titles
    String longBlanks = new String(new char[Math.abs(dalsalioComp.fir_CompareDir.length() - dalsalioComp.sec_CompareDir.length())/2 + 2]).replace('\0', ' ');
    // longBlanks holds |f-s|/2+2 spaces, built as a zero-filled char array with '\0' replaced by '
    // '. Only the shorter label gets padding, and equal lengths get none.
    String f_beforeBlanks = "";
    String f_afterBlanks  = "";
    String s_beforeBlanks = "";
    String s_afterBlanks  = "";
    String fir_But_Lab = dalsalioComp.fir_CompareDir;
    String sec_But_Lab = dalsalioComp.sec_CompareDir;
    int f_Buttlen = fir_But_Lab.length();
    int s_Buttlen = sec_But_Lab.length();
    // Example: f=10 and s=5 give 2 spaces before. Since 10 > 5+4, the odd leftover adds a third
    // space after, so the label grows from 5 to 10 characters.
    if( f_Buttlen > s_Buttlen )
    {
      s_beforeBlanks = longBlanks.substring(1, (f_Buttlen-s_Buttlen)/2+1);
      s_afterBlanks  = longBlanks.substring(1, (f_Buttlen-s_Buttlen)/2+1);
      if( f_Buttlen > s_Buttlen+(f_Buttlen-s_Buttlen)/2*2 )
      {
        s_afterBlanks  = longBlanks.substring(1, (f_Buttlen-s_Buttlen)/2+2);
      }
    }
    if( f_Buttlen < s_Buttlen )
    {
      f_beforeBlanks = longBlanks.substring(1, (s_Buttlen-f_Buttlen)/2+1);
      f_afterBlanks  = longBlanks.substring(1, (s_Buttlen-f_Buttlen)/2+1);
      if( s_Buttlen > f_Buttlen+(s_Buttlen-f_Buttlen)/2*2 )
      {
        f_afterBlanks  = longBlanks.substring(1, (s_Buttlen-f_Buttlen)/2+2);
      }
    }

    fir_But_Lab = f_beforeBlanks+fir_But_Lab+f_afterBlanks;
    sec_But_Lab = s_beforeBlanks+sec_But_Lab+s_afterBlanks;

    // set names of directories on compare buttons
    dalsalioComp.guiffir_But.setText(fir_But_Lab); 
    dalsalioComp.guifsec_But.setText(sec_But_Lab);
    // set tool tip text of directory compare buttons
    fir_But_Lab = ReBu.grbGet("bd_1stDir") + dalsalioComp.fir_CompareDir;
    sec_But_Lab = ReBu.grbGet("bd_2ndDir") + dalsalioComp.sec_CompareDir;
    dalsalioComp.guiffir_But.setToolTipText(fir_But_Lab);
    dalsalioComp.guifsec_But.setToolTipText(sec_But_Lab);
    dalsalioComp.refrButton.setEnabled(true);
    dalsalioComp.viewRelo.setEnabled(true);
    dalsalioComp.opupButton.setEnabled(true);
    dalsalioComp.viewGoUp.setEnabled(true);
    // status text to highlight folder diff metrics
    String statMessag = ReBu.grbGet("sm_DirCompareFin");
    // Fills the status line the same way as applyViewMode, from met2, files_Changed, met3 and met4
    // as they currently stand.
    Object[] errors = {new Integer(dalsalioComp.met2), new Integer(dalsalioComp.files_Changed), new Integer(dalsalioComp.met3), new Integer(dalsalioComp.met4)};
    dalsalioComp.jifStatus.setText(MessageFormat.format( statMessag, errors));  
    dalsalioComp.jifStatus.paintImmediately(0, 0, dalsalioComp.jifStatus.getWidth(), dalsalioComp.jifStatus.getHeight());
    dalsalioComp.pcom.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
  }
}
