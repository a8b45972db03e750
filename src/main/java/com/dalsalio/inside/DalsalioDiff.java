package com.dalsalio.inside;

import com.dalsalio.dalsalio.Diffy;
import com.dalsalio.dalsalio.DirSorter;
import com.dalsalio.dalsalio.Jiffy;
import com.dalsalio.dalsalio.Viffy;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/** DalsalioDiff finds the differences between files or folders.
*/
public class DalsalioDiff extends Thread {

	/** OK. */
	public static final int OK                  = 0;
	/** CANT_FIND_1STFILE. */
	public static final int CANT_FIND_1STFILE   = 1;
	/** CANT_FIND_2NDFILE. */
	public static final int CANT_FIND_2NDFILE   = 2;
	/** CANT_READ_1STFILE. */
	public static final int CANT_READ_1STFILE   = 3;
	/** CANT_READ_2NDFILE. */
	public static final int CANT_READ_2NDFILE   = 4;
	/** ISAFOLDER_1STFILE. */
	public static final int ISAFOLDER_1STFILE   = 5;
	/** ISAFOLDER_2NDFILE. */
	public static final int ISAFOLDER_2NDFILE   = 6;
	/** ENCODING_NOTAVAIL. */
	public static final int ENCODING_NOTAVAIL   = 7;
	/** ERRORIS_EXCEPTION. */
	public static final int ERRORIS_EXCEPTION   = 8;
	/** EVALPER_ISEXPIRED. */
	public static final int EVALPER_ISEXPIRED   = 9;

	/** CANT_FIND_1STFOLDER. */
	public static final int CANT_FIND_1STFOLDER = 11;
	/** CANT_FIND_2NDFOLDER. */
	public static final int CANT_FIND_2NDFOLDER = 12;
	/** CANT_READ_1STFOLDER. */
	public static final int CANT_READ_1STFOLDER = 13;
	/** CANT_READ_2NDFOLDER. */
	public static final int CANT_READ_2NDFOLDER = 14;
	/** ISAFILE_1STFOLDER. */
	public static final int ISAFILE_1STFOLDER   = 15;
	/** ISAFILE_2NDFOLDER. */
	public static final int ISAFILE_2NDFOLDER   = 16;

	/** The dif output pipe. */
	private PipedWriter difOutPipe ;

	/** The fir_ name. */
	private String fir_Name, sec_Name ;

	/** The fir_ reader. */
	private Reader fir_Reader = null, sec_Reader = null ;

	/** The show only. */
	private boolean ignoreCase, ignoreSpace, showOnly;

	/** The ignore blank. */
	private boolean ignoreBlank;

	/** The show context. */
	private boolean showLineno, showContext ;

	/** The context size. */
	private int contextSize ;

	/** The ifld begi. */
	private int ifldBegi;

	/** The ifld endi. */
	private int ifldEndi;

	/** The tabsat. */
	private int tabsat;

	/** The verify b xb. */
	private boolean verifyBxB;

	/** The verify t xt. */
	private boolean verifyTxT;

	/** The file encoding. */
	private String fileEncoding;

	/** The min lines diff. */
	private boolean minLinesDiff, minBlocksDiff;

	/** The exp blocks diff. */
	private int expBlocksDiff;

	/** The qtrei. */
	private int qtrei;

	/** The qtreis. */
	private String qtreis[] ;

	/** The fir_ fold. */
	private String fir_Fold, sec_Fold ;

	/** The igno_ mdat. */
	private boolean igno_Mdat, igno_Fsiz ;

	/** The igno_ subs. */
	String igno_Subs, igno_Typs ;

	/** The show_ subs. */
	private boolean show_Subs ;

	/** The show_ mats. */
	private boolean show_Mats, show_Adds;

	/** The show_ dels. */
	private boolean show_Dels, show_Chgs;

	/** The ignoTy p_extensions. */
	String[] ignoTyp_extensions=null ;

	/** The ignosub_list. */
	String[] ignosub_list=null ;

	/** The files_ changed. */
	int files_Changed=0 ;

	/** The files_ deleted. */
	int files_Deleted=0 ;

	/** The fir_ files. */
	Vector firFiles;

	/** The sec_ files. */
	Vector secFiles;

	/** The fir_ dir. */
	File firDir;

	/** The sec_ dir. */
	File secDir;

	/** The fir_ folder lis. */
	String fir_FolderLis=null ;

	/** The sec_ folder lis. */
	String sec_FolderLis=null ;

	/** The good key. */
	private boolean goodKey;

	/** The key_ here. */
	private boolean Key_Here;

	/** The returnstatus. */
	private int returnstatus;

	/** The result files match. */
	private boolean resultFilesMatch;

	/** The lines matched. */
	private int linesMatched;

	/** The lines deleted. */
	private int linesDeleted;

	/** The lines inserted. */
	private int linesInserted;

	/** The files matched. */
	private int filesMatched;

	/** The files changed. */
	private int filesChanged;

	/** The files deleted. */
	private int filesDeleted;

	/** The files added. */
	private int filesAdded;

	/* OS stuff */
	/** The W_file separator. */
	String W_fileSeparator;

	/** The tmp_ dir. */
	String tmp_Dir;

	/** The User_ name. */
	String User_Name;

	/** The User_ home. */
	String User_Home;

	/** The dalsalio_ prefs. */
	String dalsalio_Prefs;

	/** The OS name. */
	String OSName;


/** Initializes DalsalioDiff object.
    @param dif_Out is an output pipe (written to, read by caller).
    Set the wanted options, then start the thread. When done, the diff lines
    have been written to the pipe, and the status and the statistics can be read.
**/
public DalsalioDiff (PipedWriter dif_Out) {
    /* set all the things...*/
    difOutPipe= dif_Out;
    fir_Name = null;
    sec_Name = null;
    fir_Reader = null;
    sec_Reader = null;
      showOnly = false;
    ignoreSpace = false;
    ignoreCase = false;
    ignoreBlank = false;
    showLineno = true;
    showContext = false;
    contextSize = 10;
    ifldBegi = 0;
    ifldEndi = 0;
    tabsat = 8;
    verifyBxB= false;
    verifyTxT= false;
    fileEncoding= null;
    minLinesDiff= true;
    minBlocksDiff= false;
    expBlocksDiff= 0;
    qtrei= 0;
    // Ten empty slots; with qtrei 0 none are used until setQtRexs.
    qtreis= new String[10] ;
    fir_Fold= null;
    sec_Fold= null;
    igno_Mdat= true;
    igno_Fsiz= true;
    igno_Subs= null;
    igno_Typs= null;
    show_Subs= false;
    show_Mats= true;
    show_Adds= true;
    show_Dels= true;
    show_Chgs= true;
     goodKey = false;
    Key_Here = false;
    // Reads ERRORIS_EXCEPTION until a run sets another status.
    returnstatus = ERRORIS_EXCEPTION ;
    resultFilesMatch = false;
    linesMatched     = 0;
    linesDeleted     = 0;
    linesInserted    = 0;

}  /* eofm */


/** Has the 1st file,reader does it match the 2nd file,reader ?
    @param fir_Name 1st file
    @param sec_Name 2nd file
    @param fir_Reader 1st Reader
    @param sec_Reader 2nd Reader
    @return boolean - does it match ?
    A Reader that is not null is used instead of its file name.
*/
private boolean BxB_Verify ( String fir_Name, String sec_Name, Reader fir_Reader, Reader sec_Reader ) {
    BufferedReader fir_Buffer = null;
    BufferedReader sec_Buffer = null;

    boolean retvalue = true;

    char fir_Cbuf[] = new char[16384];
    char sec_Cbuf[] = new char[16384];
    int fir_Rcnt = 0, sec_Rcnt = 0;

    try {
        /* set-up buffered reader or read from Reader */
        if ( fir_Reader != null ) { fir_Buffer= new BufferedReader(fir_Reader); }
        else { fir_Buffer= new BufferedReader(new FileReader(fir_Name)); }
        if ( sec_Reader != null ) { sec_Buffer= new BufferedReader(sec_Reader); }
        else { sec_Buffer= new BufferedReader(new FileReader(sec_Name)); }
        /* read both while the blocks are alike; stops at the 1st file's end */
        while ((fir_Rcnt = fir_Buffer.read(fir_Cbuf)) != -1 && fir_Rcnt == sec_Buffer.read(sec_Cbuf)) {
            int i;
            // Stops at the first differing char; ending short of fir_Rcnt leaves fir_Rcnt
            // positive, so the result is false.
            for (i=0; i<fir_Rcnt && fir_Cbuf[i] == sec_Cbuf[i]; i++) { }
            if (i < fir_Rcnt) break;
        }

    } catch (IOException ee) {
    } catch (Throwable t) {
    }

    // A file that failed to open leaves its buffer null. Any exception above leaves fir_Rcnt other
    // than -1, so it ends as no match.
    if ( fir_Buffer==null ) return false;
    if ( sec_Buffer==null ) return false;

    // Equal up to the 1st file's end still needs the 2nd at its end: "abc" against "abcd" is no
    // match.
    if (fir_Rcnt != -1) {  /* 1st file NOT at end */
        retvalue = false;
    } else {
        try { sec_Rcnt = sec_Buffer.read(sec_Cbuf); } catch (IOException ee) { return false; }
        if (sec_Rcnt != -1) retvalue = false;  /* 2nd file NOT at end */
    }

    /* close only the readers opened here */
    if ( fir_Reader == null ) {
       try {fir_Buffer.close(); } catch (IOException ee) { return false; }
    }
    if ( sec_Reader == null ) {
       try { sec_Buffer.close(); } catch (IOException ee) { return false; }
    }
     
    return retvalue;
}


/** Create empty lists of inputs for Dalsalio
**/
private void Create_Null_Lists () {
/* This is done once per installation */
    FileOutputStream Out_File;
	ObjectOutputStream Obj_Out;
    Date l_date = new Date () ;
    String W_Bin_File = null ;
    String W_Log_File = null ;
    String W_Res_File = null ;
    String W_Typ_File = null ;
    String W_Sub_File = null ;
    int filesize = 8 ;
    Vector W_1stFile_List = new Vector (filesize) ;
    Vector W_2ndFile_List = new Vector (filesize) ;
    Vector W_3rdFile_List = new Vector (filesize) ;
    Vector W_4thFile_List = new Vector (filesize) ;
    String W_Encoding = null ;
    String W_Predname = null ;
    String W_Argument = null ;
    Properties W_Props = new Properties ( System.getProperties() );
    String pkgs_path = W_Props.getProperty("file.separator");
    String User_Home = W_Props.getProperty("user.home");
	String guiffyprefs = ".dalsalio";
	Object Obj_Val;

    /* mac OS stuff */
	String OSname = W_Props.getProperty ("os.name");
    // Same folder-name rule as in Is_Reg_Oreval and runsub; all three must agree.
    if ( OSname.startsWith("Mac") ) guiffyprefs = "Dalsalio Prefs";

    // A failure, such as a missing prefs folder, is ignored and no file is written.
    try {
	    /* create L&F record for new install */
	    Out_File = new FileOutputStream (User_Home + pkgs_path + guiffyprefs + pkgs_path + "DalsalioRecents.sob" );
        // The write order is the record layout Is_Reg_Oreval reads back: four lists, the encoding,
        // then the date, which starts the evaluation period.
        Obj_Out = new ObjectOutputStream (Out_File);
        Obj_Val = (Vector)W_1stFile_List;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (Vector)W_2ndFile_List;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (Vector)W_3rdFile_List;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (Vector)W_4thFile_List;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (String)W_Encoding;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (Date)l_date;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (String)W_Bin_File;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (String)W_Log_File;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (String)W_Res_File;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (String)W_Predname;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (String)W_Argument;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (String)W_Typ_File;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = (String)W_Sub_File;
        Obj_Out.writeObject (Obj_Val);
        Obj_Val = null;
        Obj_Out.writeObject (Obj_Val);
        Obj_Out.writeObject (Obj_Val);
        Obj_Out.flush ();
        Obj_Out.close ();
    }
    catch (IOException ie) { }

}  /* eofm */


/**  Recursive Folder listing.
    Writes one line per readable entry (size or DIR, date, relative path) to the stream
    and records the relative name in the list of the 1st or the 2nd folder.
    @param pdir is the folder to list.
    @param fir_File is the stream the listing is written to.
    @param isfirstname is boolean true for the 1st folder, else the 2nd
    NB. Also ignores files and dirs based on extension or dir-name.
   Called by itself for each Sub-Folder when show_Subs is set.
*/
void Dir_Lis (File pdir, PrintStream fir_File, boolean isfirstname) {
    String sxx[] = null ;
    // UP is false on Windows, OS/2 and Mac, where extensions are matched as given. Elsewhere only
    // the upper-case form is matched, and endsWith is case-sensitive.
    boolean UP = true;
    if (OSName.startsWith("Win"))   UP = false;
    if (OSName.startsWith("OS/2"))  UP = false;
    if (OSName.startsWith("Mac"))   UP = false;
    final boolean up = UP;

    if (igno_Subs==null && igno_Typs==null) {
        sxx = pdir.list () ;
    } else {
        sxx = pdir.list (new FilenameFilter() {
            public boolean accept (File pdir, String s) {
                String filename;

                if (igno_Typs!=null) {
                    for (int i=0; i<ignoTyp_extensions.length; i++) {
                        if ( up ) {
                            if ( s.endsWith(ignoTyp_extensions[i].toUpperCase()) ) return false;
                        } else {
                            if ( s.endsWith(ignoTyp_extensions[i]) ) return false;
                        }
                    }
                }
                if (igno_Subs==null) return true;
                filename = pdir.getPath()+W_fileSeparator+s ;

                for (int i=0; i<ignosub_list.length; i++) {
                    // A match anywhere in the full path after its first char drops the entry,
                    // parent folders included. Ignoring "build" with top folder /home/build/p
                    // lists nothing.
                    if (filename.indexOf(ignosub_list[i]) > 0) {
                        return false;
                     }
                } /* end-for ignosub_list */

                return true;
              }

        }) ;
    }

    // Both listings are sorted the same way, so the line compare pairs equal names.
    DirSorter.sort(sxx);
    File tdir = null ;
    String rstr = null ;
    String lstr = null ;
    DateFormat   sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    NumberFormat ndf = new DecimalFormat   ("###,###,##0") ;  /* sizes are right-aligned to 12 */
    // Pad source: 12 minus the size's length of these spaces are used. "1,234" gets 7 spaces to
    // fill a 12-char column, the width of the <DIR> marker.
    String           nums= "                             " ;
      for ( int i = 0 ; i < sxx.length ; i++ ) {
        String filesiz = null ;
        tdir = new File ( pdir, sxx[i] ) ;
        if ( !tdir.exists() ) continue ;
        if ( !tdir.canRead() ) continue;
        if ( tdir.isDirectory() ) {filesiz = "   <DIR>    "; }
        else {
          String filzze = ndf.format( tdir.length() );
          if ( filzze.length() > 12 ) filzze = Long.toString( tdir.length() );
          filesiz = nums.substring( Math.min( filzze.length(), 12 ) , 12 ) + filzze ;
        }
        lstr = filesiz + " " ;
        String wstr = sdf.format ( new Date( tdir.lastModified() ));
        lstr = lstr + wstr + " " ;
        rstr = "" ;
        /* path below the listed top folder */
        if (isfirstname) {
          // Entries below the top folder get their subpath. Top /a and pdir /a/b/c turn x.txt into
          // /b/c/x.txt, both in the line and in the recorded name.
          if (firDir.getPath().length() < pdir.getPath().length()) {
            int wl = firDir.getPath().length() ;
            String wstr1 = pdir.getPath().substring(wl) ;
            lstr = lstr + wstr1 + W_fileSeparator;
            rstr = rstr + wstr1 + W_fileSeparator;
          }
        } else {
          if (secDir.getPath().length() < pdir.getPath().length()) {
            int wl = secDir.getPath().length() ;
            String wstr1 = pdir.getPath().substring(wl) ;
            lstr = lstr + wstr1 + W_fileSeparator;
            rstr = rstr + wstr1 + W_fileSeparator;
          }
        }
        lstr = lstr + sxx[i];
        rstr = rstr + sxx[i] ;
        fir_File.println(lstr) ;
        if (isfirstname) {
            // These names are compared with equals in runsub to count the entries only in the 1st
            // folder.
            firFiles.addElement(rstr);
        } else {
            secFiles.addElement(rstr);
        }

        // Recursion writes to the same stream, so a subfolder's entries follow its DIR line.
        if ( show_Subs ) {
          if ( tdir.isDirectory() ) {
              if (isfirstname) { Dir_Lis (tdir, fir_File, true) ; }
              else             { Dir_Lis (tdir, fir_File, false) ; }
          }
        }
      } /* end-for sxx */
}  /* eofm */


/** check to see if its eval period has expired.
    @return true or false
**/
private boolean Is_Reg_Oreval() {
    FileInputStream Inp_File ;
	ObjectInputStream Obj_Inp ;

    int key_Cnt = 0 ;

    Integer Obj_Col_a;
    Integer Obj_Col_b;
    Integer Obj_Col_c;
    Date Obj_Porder_Date = null;
    String Obj_Col_d;
    String Obj_Col_e;
    Integer Obj_Col_f;

    int Key_fusers=0;
    Date Key_Order_Date=null;
    String  KeyFiles[] ;
    File prefDir ;
    Properties W_Props = new Properties ( System.getProperties() );
    String pkgs_path = W_Props.getProperty("file.separator");
    String User_Home = W_Props.getProperty("user.home");
    String guiffyprefs = ".dalsalio";  /* mac OS stuff */
    String W_Key_File = "Gs0.key";
    int evalPeriod = 21;

    String OSname = W_Props.getProperty ("os.name");
    if ( OSname.startsWith("Mac") ) guiffyprefs = "Dalsalio Prefs";

    prefDir = new File( User_Home + pkgs_path + guiffyprefs);
    KeyFiles = prefDir.list ( new FilenameFilter() {
        public boolean accept ( File dir, String s ) {
            if ( s.toLowerCase().startsWith("gs") ) return true ;
            else return false ;
        }
    } );
    // A new user has no prefs folder yet, and list() then gives null.
    if ( KeyFiles == null ) KeyFiles = new String[0] ;
    /* have most recent key file... */
    int y = 0 ;
    // The filter keeps only names starting with gs, so this takes the first listed. File.list
    // gives no order, so with several key files any one of them may be used.
    for ( y = 0 ; y < KeyFiles.length ; y++ ) {
      if ( KeyFiles[y].toLowerCase().startsWith("gs") ) break ;
    } /* end-for list */

    // No matching name gives Gs0.key, which cannot exist then, so the open below fails and goodKey
    // stays false.
    if (y == KeyFiles.length) { W_Key_File = "Gs0.key"; }
    else           { W_Key_File = KeyFiles[y]; }
    try {
      Inp_File = new FileInputStream ( User_Home + pkgs_path + guiffyprefs + pkgs_path + W_Key_File );
      Obj_Inp = new ObjectInputStream(Inp_File);
      
      Obj_Col_a = (Integer)Obj_Inp.readObject();
      Obj_Col_b = (Integer)Obj_Inp.readObject();
      Obj_Col_c = (Integer)Obj_Inp.readObject();
      
      Obj_Porder_Date = (Date)Obj_Inp.readObject();
      Obj_Col_d = (String)Obj_Inp.readObject();
      Obj_Col_e = (String)Obj_Inp.readObject();
      Obj_Col_f = (Integer)Obj_Inp.readObject();
      Obj_Inp.close() ;
      int product = Obj_Col_a ;
      int os = Obj_Col_b ;
      int allOs = Obj_Col_c ;
      Key_fusers = Obj_Col_f ;
      // Reached only when all seven objects were read and cast, so key_Cnt 1 means a complete key
      // record.
      key_Cnt++;
    } catch (Exception ie) { goodKey=false; }  /* no Key File */
    
    if ( key_Cnt == 1 ) {
        goodKey = true;
        // Key_fusers up to 100 passes at once with no time limit. Above 100 the excess is the
        // period in days, so 130 gives 30 days.
        if ( Key_fusers < 101 ) return true;
        else                    evalPeriod = Key_fusers-100 ;
    }
  
  /* now get time recent files */
        try {
          Inp_File = new FileInputStream ( User_Home + pkgs_path + guiffyprefs + pkgs_path + "DalsalioRecents.sob");
          Obj_Inp = new ObjectInputStream(Inp_File);
          Vector W_1stFile_List = (Vector)Obj_Inp.readObject();
          Vector W_2ndFile_List = (Vector)Obj_Inp.readObject();
          Vector W_3rdFile_List = (Vector)Obj_Inp.readObject();
          Vector W_4thFile_List = (Vector)Obj_Inp.readObject();
          File W_Encoding = (File)Obj_Inp.readObject();
          Date Obj = (Date)Obj_Inp.readObject();   /* Order_Date */
          if ( Obj != null ) Key_Order_Date = Obj;
        Obj_Inp.close() ;

        } catch (Exception ii) { } 


        /* a timed key counts from its own date */
        if ( Key_fusers > 100 ) Key_Order_Date = Obj_Porder_Date ;

        /* no file */
        if ( Key_Order_Date == null ) Key_Order_Date = new Date();
       /* calculate num of days remaining */
        long prod = new Date().getTime() ;
    // Whole seconds, then whole days elapsed: 23.5 days since the start date count as 23.
    prod = prod / 1000;
    long cons = Key_Order_Date.getTime()/1000;
       
        long left = ( prod - cons )/86400 ;
        // Expires on the day elapsed reaches evalPeriod: with 21, day 20 leaves 1 and passes, day
        // 21 leaves 0 and fails. With no recents date and no timed key the start is today, so left
        // equals evalPeriod.
        left = (long)evalPeriod-left;
        if (left <= 0) { return false; }

    return true;

}  /* eofm */



/** Verify Text vs-Text flag.
    return 1 if ok (equal)
    return 0 if no, they have differences.
    return -1 if they are not text files, or some other non-text error.
    NB. if neither name is a file and no Reader is set, it returns 0.
    @param fir_Name  is first  file's name
    @param sec_Name  is second file's name
    @param ignoreSpace is boolean true for -w
    @param ignoreCase is boolean false for -i
    @param igno_Fields_Begin is where to start ignore field matching
    @param igno_Fields_End is where to end ignore field matching
    @param tabsat is the tab size
    @param encoding is the file encoding
    @return int (1,0,-1)
**/
private int TxT_Verify ( String fir_Name, String sec_Name, boolean ignoreSpace, boolean ignoreCase, int igno_Fields_Begin, int igno_Fields_End, int tabsat, String encoding ) {
     Viffy viffy ;
     int rcode ;

     File fir_File = new File(fir_Name == null ? "" : fir_Name);
     File sec_File = new File(sec_Name == null ? "" : sec_Name);
     // Returns 0 only when neither name is a regular file and no Reader is set; one is enough to go on.
     if (!(fir_File.isFile() || sec_File.isFile() || fir_Reader != null || sec_Reader != null )) { return 0 ; }

     // Readers, regexes and the blank flag come from the fields, not from parameters.
     viffy = new Viffy(fir_Name, sec_Name, ignoreSpace, ignoreCase, igno_Fields_Begin, igno_Fields_End, tabsat, encoding);
     viffy.set1stReader (fir_Reader);
     viffy.set2ndReader (sec_Reader);
     viffy.setRegExs(qtreis, qtrei);
     viffy.setBlanks(ignoreBlank);
     rcode = viffy.verify();
     viffy = null;

    return rcode;

 }  /* eofm */


/** get files_Added stat
**/
public int getFilesAdded() {
    return filesAdded;
}

/** get files_Changed stat
**/
public int getFilesChanged() {
    return filesChanged;
}

/** get files_Deleted stat
**/
public int getFilesDeleted() {
    return filesDeleted;
}

/** get result equality flag
**/
public boolean getFilesMatchResult() {
    // Set only by the verify path of a file compare; other runs leave it false.
    return resultFilesMatch;
}

/** get files_Matched stat
**/
public int getFilesMatched() {
    return filesMatched;
}

/** get lines_Deleted stat
**/
public int getLinesDeleted() {
    return linesDeleted;
}

/** get lines_Inserted stat
**/
public int getLinesInserted() {
    return linesInserted;
}

/** get lines_Matched stat
**/
public int getLinesMatched() {
    // Line stats are set only by file compares; folder compares fill the file stats instead.
    return linesMatched;
}

/** get returnstatus
**/
public int getStatus() {
    return returnstatus;
}


/** Make Folder Lists for compare
**/
void  make_Dir_Lists () {
    String  igno_Subs_list[] = new String[50] ;
    
    
    String t1,t2,t3 ;
    
    if ( igno_Subs != null ) {
    // getignoreSubs ...
      String[] ignosubs = new String[100] ;
      int numsubs = 0 ;
      t1 = igno_Subs;
      // An empty list becomes one entry of a single space.
      if ( t1.length() == 0 ) t1 = igno_Subs + " ";
      int begi = -1 ;
      int endi = 0 ;
      while ( endi >= 0 ) {
          endi = t1.indexOf(';',begi+1) ;
          // Splits on ';'. An entry with '\' or '/' after its first char is also stored with the
          // other separator: "a\b;c" gives a\b, a/b and c. The 100 slots hold entries and variants
          // together.
          if ( endi > 0 ) ignosubs[numsubs] = t1.substring( begi+1,endi) ;
          else            ignosubs[numsubs] = t1.substring( begi+1) ;
          t3 = ignosubs[numsubs] ;
          t2 = null ;
          if (t3.indexOf('\\') > 0) {
              t2 = t3.replace('\\','/');
              numsubs++;
              ignosubs[numsubs] = t2 ; 
          }
          if (t3.indexOf('/') > 0) {
              t2 = t3.replace('/','\\');
              numsubs++;
              ignosubs[numsubs] = t2 ;
          }
          begi = endi ;
          numsubs++;
      }  /* end-while endi>=0 */
      // end getignoreSubs ...

      ignosub_list = new String[numsubs] ;
      for (int i=0; i<numsubs; i++) {
          ignosub_list[i] = ignosubs[i] ;
      }
    }  /* end-if igno_Subs != null */
    if ( igno_Typs != null ) ignoTyp_extensions = igno_Typs.length() > 1 ? igno_Typs.split(";") : new String[0];
    
    FileOutputStream fir_File = null ;
    PrintStream fixxx = null ;
    String    listDir = null ;

    // Listings go to the temp folder, else home, named after the user with .gf1 and .gf2, so runs
    // by the same user use the same two files.
    if ( tmp_Dir  == null ) {
      listDir = new String (User_Home+W_fileSeparator) ;
    } else                  { listDir = new String (tmp_Dir +W_fileSeparator) ;  };
	String listUser = null ;
	if ( User_Name== null ) { listUser= new String (" gsiusr") ; } else { listUser= User_Name ; } ;

    fir_FolderLis = new String( listDir + listUser + ".gf1");
    try {
       fir_File = new FileOutputStream ( fir_FolderLis ) ;
    } catch (IOException ye) {
       System.err.println("DalsalioDiff: Error creating .gf1");
       return;
    }
     fixxx  = new PrintStream (fir_File);
    firDir  = new File( fir_Fold );
    firFiles= new Vector (10, 100);
    if ( firDir.exists() ) {
        Dir_Lis (firDir,fixxx,true) ;
    }

    fixxx.flush() ;
    fixxx.close()      ;
    FileOutputStream sec_File = null ;

    sec_FolderLis = new String( listDir + listUser + ".gf2");
    try {
       sec_File = new FileOutputStream ( sec_FolderLis ) ;
    } catch (IOException ye) {
       System.err.println("DalsalioDiff: Error creating .gf2");
       return;
    }
    PrintStream sexxx  = new PrintStream (sec_File);
    secDir  = new File( sec_Fold );
    secFiles= new Vector (10, 100);
    if ( secDir.exists() ) {
        Dir_Lis (secDir,sexxx,false) ;
    }

    sexxx.flush();
    sexxx.close()      ;

}  /* eofm */


/** read license key ISStream.
    @param Obj_Fi the key stream
    @param oempart true to require the OEM key
    @return true or false
**/
public boolean rLKIS (InputStream Obj_Fi,boolean oempart) {
    ObjectInputStream Obj_Inp ;
    // These start values stand when the read fails, so a failed read can never meet the OEM match
    // below.
    int Obj_Col_a = -3;
    int Obj_Col_b = -6;
    int Obj_Col_c = -5;
    int Obj_Col_f = -4;
    String Obj_Col_d = " ";
    String Obj_Col_e = " ";
      boolean retvalue = true;
      try {
        Obj_Inp = new ObjectInputStream(Obj_Fi);
      
      Integer Read_Col_a = (Integer)Obj_Inp.readObject();
      Integer Read_Col_b = (Integer)Obj_Inp.readObject();
      Integer Read_Col_c = (Integer)Obj_Inp.readObject();
      
      Date Obj_Porder_Date = (Date)Obj_Inp.readObject();
      Obj_Col_d = (String)Obj_Inp.readObject();
      Obj_Col_e = (String)Obj_Inp.readObject();
      Integer Read_Col_f = (Integer)Obj_Inp.readObject();
      Obj_Inp.close() ;
      Obj_Col_a = Read_Col_a;
      Obj_Col_b = Read_Col_b;
      Obj_Col_c = Read_Col_c;
      Obj_Col_f = Read_Col_f;
        
      } catch (Exception ie) { System.err.println("Exception reading key file: "+ie) ;  retvalue = false; } /* no Key File */

    // These values are refused whatever the rest of the key holds.
    if ( Obj_Col_a == 13 ) retvalue = false;
    if ( Obj_Col_a == 16 ) retvalue = false;
    if ( Obj_Col_a == 21 ) retvalue = false;
    if ( Obj_Col_a == 27 ) retvalue = false;
    if ( Obj_Col_a == 149 ) retvalue = false;
    if ( Obj_Col_a == 150 ) retvalue = false;
    if ( Obj_Col_a == 163 ) retvalue = false;
    if ( Obj_Col_a == 170 ) retvalue = false;

    // Keys in the timed form, above 100 as in Is_Reg_Oreval, are refused here.
    if ( Obj_Col_f > 100 ) retvalue = false;
    // With oempart every field must match exactly. goodKey is set only on a full match and is
    // never cleared here.
    if ( retvalue && oempart ) {
	    if ((Obj_Col_a==10000) &&
	    	(Obj_Col_b==5)     &&
	    	(Obj_Col_c==0)     &&
	    	(Obj_Col_f==11)    &&
	    	(Obj_Col_d.equals("Sample_OemProduct")) &&
	    	(Obj_Col_e.equals("SampleVendor"))
	     ) { goodKey=true; } else {
			retvalue = false;
			Obj_Col_a = -3;
			Obj_Col_b = -6;
			Obj_Col_c = -5;
			Obj_Col_f = -4;
			Obj_Col_d = " ";
			Obj_Col_e = " ";
		 }	
    }
    return retvalue;
}  /* eofm */


/**  run method to satisfy Thread.
**/
public void run() {
    // The status reads ERRORIS_EXCEPTION until runsub sets another. A Thread starts only once, so
    // one object serves one compare.
    returnstatus = ERRORIS_EXCEPTION ;
    resultFilesMatch = false;
    linesMatched     = 0;
    linesDeleted     = 0;
    linesInserted    = 0;
    filesMatched     = 0;
    filesChanged     = 0;
    filesDeleted     = 0;
    filesAdded       = 0;

    runsub() ;
    // Closing tells the caller's reader the output has ended; this happens on every exit of
    // runsub, early errors included.
    if ( difOutPipe != null ) {
        try {difOutPipe.flush();difOutPipe.close();
        } catch ( Exception ee ) {
            System.err.println("DalsalioDiff Error: "+ee.toString());
            returnstatus = ERRORIS_EXCEPTION;
            return;
        }
    }
}


/** Does the work of run and sets returnstatus.
    @see #run
**/
private void runsub () {
     // Key_Here is set only by setOEMLicenseKey; without an accepted key every run checks the
     // evaluation period first.
     if (!Key_Here) {
         if (!Is_Reg_Oreval()) {
             System.err.println("DalsalioDiff Evaluation period has Expired.");
             returnstatus = EVALPER_ISEXPIRED;
             return;
         }
     }

    Properties W_Props = new Properties ( System.getProperties() );
    W_fileSeparator    = W_Props.getProperty("file.separator");
    User_Home          = W_Props.getProperty("user.home");
    tmp_Dir            = W_Props.getProperty("java.io.tmpdir") ;
    dalsalio_Prefs       = ".dalsalio";
    User_Name          = W_Props.getProperty("user.name");
    OSName = W_Props.getProperty ("os.name");
    if ( OSName.startsWith("Mac") ) dalsalio_Prefs = "Dalsalio Prefs";
    
	/* create L&F record for new install */
	File Prefs_File = new File ( User_Home + W_fileSeparator + dalsalio_Prefs + W_fileSeparator + "DalsalioRecents.sob" );
	// The first run writes the recents file with today's date, which later runs read back as the
	// start of the evaluation period.
	if ( !Prefs_File.exists() ) { Create_Null_Lists(); }

    // A Reader set for a side skips every name and folder check for that side.
    if (fir_Reader == null) {
    if (fir_Fold == null) {
        /*  ck that file1 exists and isn't a directory and it is a file */
        File fileXXX = new File(fir_Name);
        if (!fileXXX.exists()) {
            System.err.println("DalsalioDiff: Can't find 1st File:"+fir_Name);
            returnstatus = CANT_FIND_1STFILE;
            return;
        }
        if (fileXXX.isDirectory()) {
            System.err.println("DalsalioDiff: 1st File is a Folder:"+fir_Name);
            returnstatus = ISAFOLDER_1STFILE;
            return;
        }
        if (!fileXXX.canRead()) {
            System.err.println("DalsalioDiff: Can't read 1st File:"+fir_Name);
            returnstatus = CANT_READ_1STFILE;
            return;
        }
    } else { /* have 1st Folder */
        /*  ck that folder1 exists and is a directory not a file, and is readable */
        File fileXXX = new File(fir_Fold);
        if (!fileXXX.exists()) {
            System.err.println("DalsalioDiff: Can't find 1st Folder:"+fir_Fold);
            returnstatus = CANT_FIND_1STFOLDER;
            return;
        }
        if (fileXXX.isFile()) {
            System.err.println("DalsalioDiff: 1st Folder is a File:"+fir_Fold);
            returnstatus = ISAFILE_1STFOLDER;
            return;
        }
        if (!fileXXX.canRead()) {
            System.err.println("DalsalioDiff: Can't read 1st Folder:"+fir_Fold);
            returnstatus = CANT_READ_1STFOLDER;
            return;
        }
    }
    }
    if (sec_Reader == null) {
    if (sec_Fold == null) {
        /*  ck that file2 exists and isn't a directory and it is a file */
        File fileXXX = new File(sec_Name);
        if (!fileXXX.exists()) {
            System.err.println("DalsalioDiff: Can't find 2nd File:"+sec_Name);
            returnstatus = CANT_FIND_2NDFILE;
            return;
        }
        if (fileXXX.isDirectory()) {
            System.err.println("DalsalioDiff: 2nd File is a Folder:"+sec_Name);
            returnstatus = ISAFOLDER_2NDFILE;
            return;
        }
        if (!fileXXX.canRead()) {
            System.err.println("DalsalioDiff: Can't read 2nd File:"+sec_Name);
            returnstatus = CANT_READ_2NDFILE;
            return;
        }
    } else { /* have 2nd Folder */
        /*  ck that folder2 exists and is a directory not a file, and is readable */
        File fileXXX = new File(sec_Fold);
        if (!fileXXX.exists()) {
            System.err.println("DalsalioDiff: Can't find 2nd Folder:"+sec_Fold);
            returnstatus = CANT_FIND_2NDFOLDER;
            return;
        }
        if (fileXXX.isFile()) {
            System.err.println("DalsalioDiff: 2nd Folder is a File:"+sec_Fold);
            returnstatus = ISAFILE_2NDFOLDER;
            return;
        }
        if (!fileXXX.canRead()) {
            System.err.println("DalsalioDiff: Can't read 2nd Folder:"+sec_Fold);
            returnstatus = CANT_READ_2NDFOLDER;
            return;
        }
    }
    }

    /*  Check that cmd-line encoding is available */
    if (fileEncoding != null) try {
        // The bytes are discarded; getBytes only probes the name and throws for an unknown
        // charset.
        String st = new String ("Bits");
        byte[] bs = st.getBytes(fileEncoding);
    } catch (UnsupportedEncodingException ee) {
        System.err.println("DalsalioDiff: Encoding not available:"+fileEncoding);
        returnstatus = ENCODING_NOTAVAIL;
        return;
    };
    
    /* here got 2 files - do single file verifies (B X B, Txt vs Txt) */
    if ((fir_Fold==null) && (verifyBxB || verifyTxT)) {

        int n=0;  /* txt verify return flag */

        // The flag passed on is inverted: true compares case, false ignores it as -i does.
        boolean ignoTcase = true;
        if (ignoreCase) ignoTcase = false;
        if (verifyTxT) {

        n = TxT_Verify (fir_Name, sec_Name, ignoreSpace, ignoTcase, ifldBegi, ifldEndi, tabsat, fileEncoding);
        if (n==1) resultFilesMatch = true;
        if (n==0) resultFilesMatch = false;

        }
        /* BxB also when the text verify could not tell */
        if (verifyBxB || n==-1) {
            resultFilesMatch = BxB_Verify (fir_Name, sec_Name , fir_Reader, sec_Reader);
        }
        returnstatus = OK;
        return;
    } /* endif verifies */

    /* ignoreCase */
    boolean ignoTcase = true;
    if (ignoreCase) ignoTcase = false;
    boolean folders    = false;
    // A separate copy, so folder mode can change the case flag for the listing compare while
    // setVeriTxT still gets the caller's choice.
    boolean ignoCase   = ignoTcase ;
    /* caller's settings, kept for the text verify of the compared files */
    boolean ignoSpace  = ignoreSpace;
    int ignoFieldBegin = ifldBegi;
    int ignoFieldEnd   = ifldEndi;

    /* Folder Stuff: compare the two folder listings */
    if ( fir_Fold != null ) {
        make_Dir_Lists () ;
        if ( secFiles == null ) { returnstatus = ERRORIS_EXCEPTION; return; }
        folders    = true;
        // From here fir_Name and sec_Name are the listing files, not the caller's. These fields
        // keep the forced options below after the run.
        fir_Name   = fir_FolderLis;
        sec_Name   = sec_FolderLis;
        minLinesDiff  = false;
        minBlocksDiff = true ;
        showOnly     = false;
        ignoreSpace  = false;
        ignoreBlank  = false;
        showLineno   = false;
        showContext  = false;
        contextSize  = 1;
        ifldBegi   = 0;
        ifldEndi   = 0;
        expBlocksDiff = 0;

        // On these systems the listings are compared with the value -i gives, ignoring case in
        // names.
        if (OSName.startsWith("Win"))   ignoCase = false;
        if (OSName.startsWith("OS/2"))  ignoCase = false;
        if (OSName.startsWith("Mac"))   ignoCase = false;
    } else {
        // Date, size and verify options apply only to folder compares, so a file compare passes
        // them to Jiffy as false.
        igno_Mdat = false;
        igno_Fsiz = false;
        verifyBxB = false;
        verifyTxT = false;
    }
    // end Folder Stuff

    int didY2j   = 0;  /* 1 when the output asked for a Jiffy pass */
    int finished = 0;
    Jiffy y2j = null ;
    Diffy y2d = null ;
    // Each pass gets a new pipe pair, since the finally block below closes the previous one.
    while ( finished == 0 ) {
        PipedWriter dog_Out ;
        PipedReader dog_Inp ;
        try {
            dog_Out = new PipedWriter () ;
            dog_Inp = new PipedReader (dog_Out) ;

        } catch ( Exception ee ) {
            System.err.println("DalsalioDiff Error: "+ee.toString());
            returnstatus = ERRORIS_EXCEPTION;
            return;
        }
        y2j = null ;
        y2d = null ;
        // Diffy runs only for a line diff when no Jiffy pass was asked for. Folder mode and
        // setMinimumBlocksDiff(true) always take Jiffy.
        if ( minBlocksDiff == false && didY2j != 1 ) {
             y2d = new Diffy (fir_Name, sec_Name,dog_Out, showOnly,false,false,false,ignoreSpace,ignoCase,showLineno,showContext,contextSize, false,false,false,false,"","", ifldBegi, ifldEndi, tabsat ) ;
             y2d.setkeyRnot(goodKey);
             y2d.setFileEncoding(fileEncoding);
             y2d.set1stReader(fir_Reader);
             y2d.set2ndReader(sec_Reader);
             y2d.setRegExs(qtreis, qtrei);
             y2d.setBlanks(ignoreBlank);
             y2d.start () ;
        } else {
           // Reset before the Jiffy pass, so its output ends the outer loop unless it sends the
           // marker too.
           didY2j=0 ;
            y2j = new Jiffy (fir_Name, sec_Name,dog_Out, showOnly,false,false,false,ignoreSpace,ignoCase,showLineno,showContext,contextSize, igno_Mdat, igno_Fsiz, verifyBxB, verifyTxT, folders, fir_Fold, sec_Fold, ifldBegi, ifldEndi, tabsat, expBlocksDiff  ) ;
            y2j.setkeyRnot(goodKey);
            y2j.setFileEncoding(fileEncoding);
            y2j.set1stReader(fir_Reader);
            y2j.set2ndReader(sec_Reader);
            y2j.setRegExs(qtreis, qtrei);
            y2j.setBlanks(ignoreBlank);
			y2j.setVeriTxT(ignoTcase, ignoSpace, ignoFieldBegin, ignoFieldEnd);
            y2j.setMats(show_Mats);
            y2j.setAdds(show_Adds);
            y2j.setDels(show_Dels);
            y2j.setChgs(show_Chgs);
            y2j.start () ;
        }
        /* redirect the output to difOutPipe */
        try {
          try {
            char   Cbuffer[]        = new char[4096];
            int    len=0;
            int count=0;

            while (true) {
                len = dog_Inp.read(Cbuffer);
                if (len == -1) break ;
                /* a "<>...<>" marker as first output asks for a Jiffy pass */
                if ( count==0 ) {
                   // Only the first read is tested, while count is still 0, at char positions 0,
                   // 1, 29 and 30. On a hit nothing from that read reaches difOutPipe. The pass is
                   // dropped and the loop starts over with Jiffy.
                   if (  Cbuffer[0]==60
                    && Cbuffer[1]==62
                    && Cbuffer[29]==60
                    && Cbuffer[30]==62
                    ) {
                      didY2j = 1 ;
                      break;
                   }
                }
                count = count+len;
                difOutPipe.write (Cbuffer,0,len) ;
            } /* end-while true */

          } catch ( Exception ee ) {
            System.err.println("DalsalioDiff Error: "+ee.toString());
            returnstatus = ERRORIS_EXCEPTION;
            return;
          }
        } finally {
          // Runs on every exit from the copy, the error return included, so both pipe ends are
          // always closed. A failing close sets the status to ERRORIS_EXCEPTION.
          try {
            dog_Inp.close();
            dog_Out.close();
          } catch ( Exception ee ) {
            System.err.println("DalsalioDiff Error: "+ee.toString());
            returnstatus = ERRORIS_EXCEPTION;
            return;
          }
        }
        // Only the marker keeps the loop going; a normal end of output ends it after one pass.
        if ( didY2j == 0 ) finished = 1 ;
    } /* end-while finished */

        /* check for excep here */
    String excepMessage = null ;
    // Both are reset at the start of each pass, so at most one is set: the engine of the last
    // pass.
    if (y2j!= null) excepMessage = y2j.getExcepMessage() ;
    if (y2d!= null) excepMessage = y2d.getExcepMessage() ;
    if (excepMessage!= null) {
        System.err.println("DalsalioDiff Error: "+excepMessage);
        returnstatus = ERRORIS_EXCEPTION;
        return;
    }
    if ( fir_Fold != null ) {
        // Reached only when the compare ran without error; earlier returns leave both listing
        // files on disk.
        new File( fir_FolderLis).delete() ;  /* remove the 2 folder listings */
        new File( sec_FolderLis).delete() ;
                  /* count the 1st folder's entries that are not in the 2nd */
                  for( int i=0; i < firFiles.size(); i++ ) {
                      String Tstr1  = (String)firFiles.elementAt(i);
                     for( int j=0; j < secFiles.size(); j++ ) {
                          String Tstr2  = (String)secFiles.elementAt(j);
                          if (Tstr1.equals(Tstr2)) { filesDeleted--;	break; }				
                      } /* end-for j */
                  } /* end-for i */
                  // filesDeleted is 0 from run, less one for each 1st-folder entry also found in
                  // the 2nd. Adding the size leaves the count of entries only in the 1st: a,b,c
                  // against b,c,d gives -2 + 3 = 1.
                  filesDeleted += firFiles.size();
            // Folder mode forces minBlocksDiff, so Jiffy was the engine and y2j is not null here.
            int firDirSize = y2j.getMetric (0) ;
            int secDirSize = y2j.getMetric (1) ;
            int linesMatch = y2j.getMetric (2) ;
            int filesdiffs = y2j.getMetric (3) ;
            y2j.getMetric (4) ;
            // Uses the first-loop count before filesDeleted is overwritten on the next line, so
            // these lines must keep their order. With firDirSize 10, secDirSize 12, 7 matched and
            // 2 changed, deleted becomes 10-7-2 = 1 and added becomes 12-7-2 = 3.
            filesChanged = filesdiffs - filesDeleted ;
            filesDeleted = firDirSize - linesMatch - filesChanged ;
            filesAdded   = secDirSize - linesMatch - filesChanged ;
            filesMatched = linesMatch;
    } else {
            if (y2j!=null) {
                linesMatched  = y2j.getMetric (2) ;
                linesDeleted  = y2j.getMetric (3) ;
                linesInserted = y2j.getMetric (4) ;
            }
            if (y2d!=null) {
                linesMatched  = y2d.getMetric (2) ;
                linesDeleted  = y2d.getMetric (3) ;
                linesInserted = y2d.getMetric (4) ;
            }
    } /* eofif */
    returnstatus = OK ;
    return;
}  /* eofm */


/** set 1st file
    @param file_Name the file to open at run
**/
public void set1stFile (String file_Name) {
    fir_Name = file_Name ;

}  /* eofm */


/** set 1st folder
    @param file_Name the folder to open at run
**/
public void set1stFolder (String file_Name) {
    fir_Fold = file_Name ;

}  /* eofm */


/** set 1st Reader
**/
public void set1stReader ( Reader rtmp ) {
    fir_Reader = rtmp;
}  /* eofm */

/** set 2nd file
    @param file_Name the file to open at run
**/
public void set2ndFile (String file_Name) {
    sec_Name = file_Name ;

}  /* eofm */


/** set 2nd folder
    @param file_Name the folder to open at run
**/
public void set2ndFolder (String file_Name) {
    sec_Fold = file_Name ;

}  /* eofm */


/** set 2nd Reader
**/
public void set2ndReader ( Reader rtmp ) {
    sec_Reader = rtmp;
}  /* eofm */

/** set expanded lines pre-post for MinimumBlockDiff
**/
public void setExpandedBlock ( int expanded ) {
    expBlocksDiff = expanded;
}  /* eofm */

/** set user file encoding to use
    @param encoding New encoding to set for when the file is read
**/
public void setFileEncoding ( String encoding ) {
    fileEncoding = encoding;
}  /* eofm */


/** set ignore blank lines
    @param ssfi true or false
**/
public void setIgnoreBlank (boolean ssfi) {
    ignoreBlank = ssfi ;

}  /* eofm */


/** set ignore case flag
    @param ssfi true or false
**/
public void setIgnoreCase (boolean ssfi) {
    ignoreCase = ssfi ;

}  /* eofm */


/** set ignore DateandTime field matching flag
    @param ssiz true or false
**/
public void setIgnoreDateandTime (boolean ssiz) {
    igno_Mdat = ssiz ;

}  /* eofm */


/** set ignore field matching
    @param ifbi begin field for range
    @param ifei end field for range
**/
public void setIgnoreField (int ifbi, int ifei) {
    ifldBegi = ifbi ;
    ifldEndi = ifei ;

}  /* eofm */


/** set further ignore field matching
    @param begin begin field for range
    @param end end field for range
**/
public void setIgnoreField2 ( int begin, int end ) {
    // Packs a second range into the same int, three decimal digits per range: ifldBegi 3 and begin
    // 7 give 3007. A further call shifts again, so 3007 and 2 give 3007002.
    ifldBegi = ifldBegi * 1000 + begin;
    ifldEndi = ifldEndi * 1000 + end;
}  /* eofm */


/** set ignore file size (for exact files)
    @param ssiz true or false
**/
public void setIgnoreFileSize (boolean ssiz) {
    igno_Fsiz = ssiz ;

}  /* eofm */


/** set dir names to be ignored
    @param igno_fild the separated by ';' list of sub dirs to be ignored
**/
public void setIgnoreSubs ( String igno_fild ) {
    igno_Subs = igno_fild ;
}  /* eofm */


/** set dir types to be ignored
    @param igno_fild the separated by ';' list of typs to be ignored
**/
public void setIgnoreTyps ( String igno_fild ) {
    igno_Typs = igno_fild ;
}  /* eofm */


/** set ignore whitespace flag
    @param ssfi true or false
**/
public void setIgnoreWhitespace (boolean ssfi) {
    ignoreSpace = ssfi ;

}  /* eofm */


/** set minimum diff'es (overides all others).
    @param minim true or false
**/
public void setMinimumBlocksDiff ( boolean minim ) {
    minBlocksDiff = minim;
}  /* eofm */


/** set minimum diff'es (overides all others).
    @param mildi true or false
**/
public void setMinimumLinesDiff ( boolean mildi ) {
    minLinesDiff = mildi;
}  /* eofm */


/** Set Key for OEM.
    @param keyis the key stream
**/
public void setOEMLicenseKey (ByteArrayInputStream keyis) {
    // Must be called before start, since runsub reads Key_Here once at its beginning.
    Key_Here = rLKIS ( keyis, true );
}  /* eofm */


/** set regexes in second file to be treated as if they are in the first.  see -qt,-qT
    @param regexes
    @param qtrei
**/
public void setQtRexs ( String regexes[], int qtrei ) {
    // With qtrei 0 or less the old array stays and nothing is copied; regexes must hold at least
    // qtrei entries.
    if ( qtrei > 0 ) this.qtreis = new String[qtrei] ;
    this.qtrei = qtrei ;
    for ( int i=0; i<qtrei; i++ ) this.qtreis[i]= regexes[i] ;
} /* eofm */


/** set show added lines only flag
    @param srno true or false
**/
public void setShowAdds ( boolean srno ) {
    show_Adds = srno ;
}  /* eofm */


/** set show changed lines only flag
    @param srno true or false
**/
public void setShowChgs ( boolean srno ) {
    show_Chgs = srno ;
}  /* eofm */


/** set context diff flag
**/
public void setShowContextDiffs ( boolean showcontext ) {
    showContext = showcontext;
}  /* eofm */


/** set context diff number of lines
    @param number_Lines Number of lines in small/big context
**/
public void setShowContextSize ( int number_Lines ) {
    this.contextSize =  number_Lines ;
    // Below 1 falls back to 10, not 1, and above 48 is capped: 0 gives 10, 60 gives 48.
    if (this.contextSize < 1 ) this.contextSize = 10  ;
    if (this.contextSize > 48) this.contextSize = 48  ;

}  /* eofm */


/** set show deleted lines only flag
    @param srno true or false
**/
public void setShowDels ( boolean srno ) {
    show_Dels = srno ;
}  /* eofm */


/** set line numbers flag
**/
public void setShowLineNumbers ( boolean showlineno ) {
    showLineno = showlineno;

}  /* eofm */


/** set show matched lines only flag
    @param srno true or false
**/
public void setShowMats ( boolean srno ) {
    show_Mats = srno ;
}  /* eofm */


/** set not list identical files
    @param srno true or false
**/
public void setShowOnlyDiffs (boolean srno) {
    showOnly = srno ;

}  /* eofm */


/** set recursive on/off flag for tree list
    @param srno true or false
**/
public void setShowSubs ( boolean srno ) {
    show_Subs = srno ;
}  /* eofm */


/** set tab size
    @param tabSize internal tab size
**/
public void setTabSize ( int tabSize ) {
    tabsat = tabSize ;

}  /* eofm */


/** set verify BxB flag. if this is set, then pass back success of failure.
**/
public void setVerifyBxb ( boolean vbxb ) {
    verifyBxB = vbxb ;
}  /* eofm */


/** set verify TxT flag. if this is set, then pass back success of failure.
**/
public void setVerifyTxt ( boolean vtxt ) {
    verifyTxT = vtxt ;
}  /* eofm */

}  /* end of DalsalioDiff class */
