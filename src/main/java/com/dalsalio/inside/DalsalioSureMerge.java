/*
 * Runs a line comparison of a 1st and 2nd file on its own thread and, when a parent file is given,
 * turns it into a three-way merge that settles each changed block for one side or marks it for
 * attention; it can also save the marked-up result. Callers set names and options through the
 * setters, then start the thread. run() calls prerun, step1v2 and stepbmb, then steppv1, steppv2
 * and step3wm when a parent is set, and stepsav when a result file is set. Each step stops the
 * chain by leaving returnstatus other than OK. The steps share resBuf, the block lists and the
 * counters, so they must run in that order. The outcome is reported through getStatus, the count
 * getters and the exit hook.
 */
package com.dalsalio.inside;

import com.dalsalio.dalsalio.Jiffy;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Because this is a Thread, the setters must be called before start(). The count and status
 * getters only hold final values once run has returned, which the exit hook or join() signals.
 */
public class DalsalioSureMerge extends Thread {

	final boolean smdb = false;

	// Possible return values from getStatus().
	//
	public static final int OK               = 0;

	/**
	 * prerun sets the find, folder, read and encoding codes and EVALPER_ISEXPIRED. A failing Jiffy
	 * step or save sets ERRORIS_EXCEPTION.
	 */
	public static final int CANT_FIND_1STFILE = 1;
	public static final int CANT_FIND_2NDFILE = 2;
	public static final int CANT_FIND_PARFILE = 3;
	public static final int CANT_READ_1STFILE = 4;
	public static final int CANT_READ_2NDFILE = 5;
	public static final int CANT_READ_PARFILE = 6;
	public static final int CANT_WRIT_RESFILE = 7;
	public static final int ISAFOLDER_1STFILE = 8;
	public static final int ISAFOLDER_2NDFILE = 9;
	public static final int ISAFOLDER_PARFILE = 10;
	public static final int ENCODING_NOTAVAIL = 11;
	public static final int ERRORIS_EXCEPTION = 12;
	public static final int EVALPER_ISEXPIRED = 13;


	private String    fir_Name;	//   1st File	Required!
	private String    sec_Name;	//   2nd File	Required!
	/**
	 * When this is null, run skips the three parent steps, and every two-way block stays counted
	 * as needing attention.
	 */
	private String    par_Name;	//   Parent File	Optional, no merge if absent!
	private String    res_Name;	//   Result File	Optional, no save if absent!
	private boolean   ignoreSpace;	//   -w		ignore white Space
	private boolean   ignoreCase;	//   -i		ignore letter case
	private boolean   ignoreBlank;	//   -j		ignore blank lines
	/**
	 * setIgnoreField2 can pack a second range into this and ifldEndi as old*1000+new. Both values
	 * are passed unchanged to every Jiffy.
	 */
	private int       ifldBegi;	//   by File	Ignore field... Begin
	private int       ifldEndi;	//   by File	Ignore field... End
	private int       tabsat;	//   by File	Tab Size... in spaces
	/**
	 * Besides the save, run derives EOLC from the last character of this string.
	 */
	private String    EOL_options;	//   line separator used when saving
	private String    fileEncoding;	//   File Encoding...
	private String    saveEncoding;	//   Save Encoding...
	/**
	 * Added to the join distance in step3wm, so larger values merge changes that lie further apart
	 * into one attention block.
	 */
	private int       smat_Exts;	//   merge Block Extras
	/**
	 * Number of leading entries of qtreis that are handed to Jiffy. It is 0 until setQtRexs is
	 * called.
	 */
	private int       qtrei;	//   loaded regex Index
	private String [] qtreis;	//   regular expressions passed to Jiffy
	/**
	 * When this is '\r', the step3wm parsers also end a record at a carriage return, not only at
	 * '\n'.
	 */
	private char      EOLC;		//   Type if EOL in use
	/**
	 * Set by rLKIS or Is_Reg_Oreval and forwarded to each Jiffy through setkeyRnot.
	 */
	private boolean   goodKey;	//   there is a Key...

	/**
	 * True only after setOEMLicenseKey passed a key that rLKIS accepts; prerun then skips the
	 * evaluation check.
	 */
	private boolean   Key_Here;	//   Key in class Field...
	/**
	 * Told exithook(true) when run succeeds and exithook(false) on any failing step, called on
	 * this thread.
	 */
	private DalsalioExit hooker;

	/**
	 * Starts as ERRORIS_EXCEPTION and becomes OK only as each step completes.
	 */
	private int       returnstatus; // OK,...CANT_FIND_1STFILE,...CANT_WRIT_RESFILE,etc

	/**
	 * run sets this and Att_Blocks to the two-way block count; step3wm then recounts Att_Blocks
	 * and the side counts.
	 */
	private int       Tot_Blocks; // One for each Result Block
	private int       Sm1_Blocks; // One for each 1st Chunk
	private int       Sm2_Blocks; // One for each 2nd Chunk
	private int       Att_Blocks; // One for each Not Merged
	/**
	 * Two-way diff text from step1v2. The first character of each line is a marker ('<', '>', ' '
	 * and others). smerge_Block rewrites markers in place and stepsav writes the lines out without
	 * them.
	 */
	private StringBuffer resBuf;
	/**
	 * Jiffy output for parent versus 1st (pv1Buf) and parent versus 2nd (pv2Buf), parsed as change
	 * records by step3wm.
	 */
	private StringBuffer pv1Buf;
	private StringBuffer pv2Buf;
	/**
	 * Integer offsets in resBuf of the first marker of each run of '<' or '>' lines, filled by
	 * stepbmb.
	 */
	private Vector merge_Blocks;
	/**
	 * One string per change, of the form side+type, start, end, '=' value, '~' value, for example
	 * "<D 5 7 -1 -1". step3wm prefixes joined entries with '?'.
	 */
	private Vector smerge_Blocks;
	/**
	 * Only the 1st-side entries of smerge_Blocks. Used to shift 2nd-run line starts back into
	 * comparable numbers.
	 */
	private Vector sm1Chg_Blocks;
	/**
	 * Shared cursor: smerge_Block reads the merge_Blocks entry at this index and advances it by
	 * one.
	 */
	private int merge_Block_Index;
	private int smerge_Block_Index;
	/**
	 * Set to the block count before applying and decremented once per smerge_Block call.
	 */
	private int mergesToDo;
	/**
	 * Exactly one of these two is set before each smerge_Block call to pick the side whose lines
	 * are kept.
	 */
	private boolean guif1st_But_WasSelected; // in use by Method
	private boolean guif2nd_But_WasSelected; // in use by Method
	
	// Constructor
	//
	public DalsalioSureMerge() {
		fir_Name       = null;		//   1st File	Required!
		sec_Name       = null;		//   2nd File	Required!
		par_Name       = null;		//   Parent File	Optional, no merge if absent!
		res_Name       = null;		//   Result File	Optional, no save if absent!
		ignoreSpace    = false;		//   -w
		ignoreCase     = false;		//   -i
		ignoreBlank    = false;		//   -j
		ifldBegi       = 0;		//   by File	Ignore field... Begin
		ifldEndi       = 0;		//   by File	Ignore field... End
		tabsat         = 8;		//   by File	Tab Size... in spaces
		// Defaults to the platform line.separator until setEOLOption overrides it.
		EOL_options    = new Properties(System.getProperties()).getProperty("line.separator");
		fileEncoding   = null;
		saveEncoding   = null;
		smat_Exts      = 0;		//   merge Block Extras
		qtrei          = 0;
		// Ten empty slots with qtrei 0, so Jiffy gets no expressions unless setQtRexs is called.
		qtreis         = new String[10];
		EOLC           = '\n';

		goodKey        = false;

		Key_Here       = false;		//   Key absent in this constructor...
		hooker         = null;
		returnstatus   = DalsalioSureMerge.ERRORIS_EXCEPTION;

		Tot_Blocks     = 0;
		Sm1_Blocks     = 0;
		Sm2_Blocks     = 0;
		Att_Blocks     = 0;
		// Initial capacity 10, growing by 100 elements at a time.
		merge_Blocks   = new Vector(10,100);
		smerge_Blocks  = new Vector(10,100);
		sm1Chg_Blocks  = new Vector(10,100);
		merge_Block_Index = 0;
		smerge_Block_Index = 0;
		mergesToDo = 0;
		guif1st_But_WasSelected = false;
		guif2nd_But_WasSelected = false;
	}

	/**
	 * Writes a fresh recents file into the prefs folder holding four empty Vectors, a null, the
	 * current Date and nine more nulls, in that order. Is_Reg_Oreval reads the sixth object back
	 * as the date counting starts from.
	 */
	private void Create_Null_Lists() {

		Date DT = new Date();
		Object de0 = null;
		Object de1 = null;
		Object de2 = null;
		Object de3 = null;
		Object de4 = null;
		Object de5 = null;
		Object de6 = null;
		Object de7 = null;
		Object de8 = null;
		Object de9 = null;
		int q8Recents = 8;

		Vector guiRecentsFFs = new Vector(8);
		Vector guiRecentsSSs = new Vector(8);
		Vector guiRecentsPPs = new Vector(8);
		Vector guiRecentsRRs = new Vector(8);

		Properties p = new Properties(System.getProperties());
 		String fsep = p.getProperty("file.separator");
		String homeDir = p.getProperty("user.home");
		String gxPR = ".dalsalio";
		// The prefs folder name depends on whether os.name starts with "Mac"; the same choice is
		// repeated in Is_Reg_Oreval and prerun.
		if(p.getProperty("os.name").startsWith("Mac"))
			gxPR = "Dalsalio Prefs";

	// Write empty recents lists...
	//
		try {
			// If the prefs folder does not exist, this constructor throws. The empty catch then
			// leaves no file written and no error reported.
			FileOutputStream guiRTin = new FileOutputStream(homeDir+fsep+gxPR+fsep+"DalsalioRecents.sob");
			ObjectOutputStream ois = new ObjectOutputStream(guiRTin);
			Object guiRT0 =         guiRecentsFFs;
			ois.writeObject(guiRT0);
			Object guiRT1 =         guiRecentsSSs;
			ois.writeObject(guiRT1);
			Object guiRT2 =         guiRecentsPPs;
			ois.writeObject(guiRT2);
			Object guiRT3 =         guiRecentsRRs;
			ois.writeObject(guiRT3);
			Object guiRT4 =         de0;
			ois.writeObject(guiRT4);
			Object guiRT5 =         DT;
			ois.writeObject(guiRT5);
			Object guiRT6 =         de1;
			ois.writeObject(guiRT6);
			Object guiRT7 =         de2;
			ois.writeObject(guiRT7);
			Object guiRT8 =         de3;
			ois.writeObject(guiRT8);
			Object guiRT9 =         de4;
			ois.writeObject(guiRT9);
			Object guiRT10 =        de5;
			ois.writeObject(guiRT10);
			Object guiRT11 =        de6;
			ois.writeObject(guiRT11);
			Object guiRT12 =        de7;
			ois.writeObject(guiRT12);
			Object guiRT15 =        de9;
			ois.writeObject(guiRT15);
			Object guiRT13 =        de8;
			ois.writeObject(guiRT13);
			ois.flush();
			ois.close();
		} catch (IOException e) {}

	}

	/**
	 * Returns true while use is allowed. A key with a count below 101 allows use at once.
	 * Otherwise the remaining days are the allowed days minus the whole days elapsed since a start
	 * date, and the method returns false when that is zero or less.
	 */
	private boolean Is_Reg_Oreval() {

		long justTime = 0;
		int firstPass = 1;
		int keCase = 0;
		int dude = 0;
		int bummer = 0;
		Date expirationDate = null;
		String productName = "Dalsalio";
		String productVendor = "Anonymous";
		int useCountMetric = 0;
		Date DT = null;
				
 		Properties p = new Properties(System.getProperties());
 		String fsep = p.getProperty("file.separator");
		String homeDir = p.getProperty("user.home");
		String gxPR = ".dalsalio";
		if(p.getProperty("os.name").startsWith("Mac"))
			gxPR = "Dalsalio Prefs";
		
	// Search for existing .dalsalio prefs directory
	//
		int duDaze = 21;
		File DefFile = new File(homeDir+fsep+gxPR);
		FilenameFilter gs = null;

		// accept returns true for every name, so all entries are listed. The while loop below
		// picks the first name starting with "gs" in any case.
		gs = new FilenameFilter() {

		public boolean accept(File dir, String name) {
			if(name.toLowerCase().startsWith("gs"))
				return true;
			return true;
		}// end of accept
		};// end of FilenameFilter gs

	// Find the key file
	//
		String catrePrefs[] = DefFile.list(gs);
		// File.list returns null when the folder is missing or not a directory; an empty array
		// keeps the search loop valid.
		if(catrePrefs == null)
			catrePrefs = new String[0];
		dude = 0; // Nothing Found
		while(dude < catrePrefs.length && !catrePrefs[dude].toLowerCase().startsWith("gs")) {
			dude++;
		}

		String keyFile = null;
		// With no "gs" entry found, the default key name is tried, and reading it simply fails if
		// it is absent.
		if(dude == catrePrefs.length)
			keyFile = "Gs0.key";
		else
			keyFile = catrePrefs[dude];


	// Load Key defaults...
	//
		try {
		   // The stream must hold seven objects in this exact order and types; any mismatch throws
		   // and is handled as "no key".
		   FileInputStream klin = new FileInputStream(homeDir+fsep+gxPR+fsep+keyFile);
		   ObjectInputStream kois = new ObjectInputStream(klin);

			Integer k0 = (Integer) kois.readObject();
			Integer k1 = (Integer) kois.readObject();
			Integer k2 = (Integer) kois.readObject();
			expirationDate = (Date) kois.readObject();
			String kf4 = (String) kois.readObject();
			String kf5 = (String) kois.readObject();
			Integer k6 = (Integer) kois.readObject();
			kois.close();
			k0.intValue();
			k1.intValue();
			k2.intValue();
			useCountMetric = k6.intValue();
			}
			catch(Exception e) {
			// Any read or cast failure clears firstPass, so the default day allowance and the
			// recents date apply.
			firstPass = 0;
			goodKey = false;
			}

		if(firstPass == 1) {
			goodKey = true;
			// A readable key with a count of 100 or less allows use without any date check.
			if(useCountMetric < 101) {
				return(true); // "licensed 1";
			}
			// For example, a count of 130 allows 30 days, counted from the key's own date below.
			duDaze = useCountMetric - 100;
		}

	//	Attempt to load saved defaults from .dalsalio prefs directory...
	//
		try {
		FileInputStream guiRTin = new FileInputStream(homeDir+fsep+gxPR+fsep+"DalsalioRecents.sob");
		ObjectInputStream ois = new ObjectInputStream(guiRTin);

		// Only the sixth object, the Date written by Create_Null_Lists, is used here. The others
		// are read just to reach it.
		Vector guiRT0 =     	(Vector) ois.readObject();
		Vector guiRT1 =     	(Vector) ois.readObject();
		Vector guiRT2 =     	(Vector) ois.readObject();
		Vector guiRT3 =     	(Vector) ois.readObject();
		File guiRT4 =         	(File) ois.readObject();
		Date guiRT5 =         	(Date) ois.readObject();
		if(guiRT5 != null) {
			DT = guiRT5;
		}
		ois.close();
		} catch (Exception e) {
		}
		// For a counting key, the key's date replaces the recents date as the start.
		if(useCountMetric > 100)
			DT = expirationDate;
		// With no stored date the start is now, so the full allowance remains.
		if(DT == null)
			DT = new Date();
		
		// Worked example: 21 allowed days and a start date 22 days ago gives 21 minus 22, which is
		// -1, so the method returns false. After 20 days, 1 remains and it returns true.
		long laterTime = new Date().getTime()/1000;
		long earlyTime = DT.getTime()/1000;
		long latestTime = laterTime - earlyTime;
		long DDays = latestTime/86400;
		long TDays = ((long)duDaze) - DDays;

		if(TDays <= 0) {
					return(false); // "expired";
		} 

		return(true); // "licensed 2";
	} // end of Is_Reg_Oreval


	public int getNumberof1stApplied() {
		return(Sm1_Blocks); // One for each 1st Chunk
	}

	public int getNumberof2ndApplied() {
		return(Sm2_Blocks); // One for each 2nd Chunk
	}

	public int getNumberofAttentions() {
		return(Att_Blocks); // One for each Not Merged
	}

	public int getNumberofChanges() {
		return(Tot_Blocks); // One for each Result Block;
	}

	public int getStatus() {
		return(returnstatus); // OK,...CANT_FIND_1STFILE,...CANT_WRIT_RESFILE,etc
	}

	/**
	 * Checks the evaluation state, creates the recents file if missing, then validates the inputs
	 * in order. The first failing check sets its own code and returns; only a full pass sets OK.
	 */
	private void prerun() {
		// An accepted OEM key skips the evaluation check entirely.
		if(Key_Here == false)
			if(Is_Reg_Oreval() == false) {
				System.err.println("DalsalioSureMerge Evaluation period has Expired.");
				returnstatus = DalsalioSureMerge.EVALPER_ISEXPIRED;
				return;
			}
			
// Create Empty DalsalioRecents.sob as needed.
//
		Properties p = new Properties(System.getProperties());
 		String fsep = p.getProperty("file.separator");
		String homeDir = p.getProperty("user.home");
		String gxPR = ".dalsalio";
		if(p.getProperty("os.name").startsWith("Mac"))
			gxPR = "Dalsalio Prefs";

		File guiRTs = new File(homeDir+fsep+gxPR+fsep+"DalsalioRecents.sob");

		// Runs after the evaluation check, so on a first run the date check sees no stored date
		// and counts from now.
		if(guiRTs.exists() == false) {
			Create_Null_Lists();
		}
		
	// Check for presense of required File Names...
	//
		if(fir_Name == null) {
			System.err.println("DalsalioSureMerge: 1st File missing:"+fir_Name);
			this.returnstatus = DalsalioSureMerge.CANT_FIND_1STFILE;
			return;
		}

		File fyle1st = new File(fir_Name);
		if(fyle1st.exists() == false) {
			System.err.println("DalsalioSureMerge: Can't find 1st File:"+fir_Name);
			this.returnstatus = DalsalioSureMerge.CANT_FIND_1STFILE;
			return;
		}

		if(fyle1st.isDirectory() == true) {
			System.err.println("DalsalioSureMerge: 1st File is a Folder:"+fir_Name);
			this.returnstatus = DalsalioSureMerge.ISAFOLDER_1STFILE;
			return;
		}

		if(fyle1st.canRead() == false) {
			System.err.println("DalsalioSureMerge: Can't read 1st File:"+fir_Name);
			this.returnstatus = DalsalioSureMerge.CANT_READ_1STFILE;
			return;
		}

		if(sec_Name == null) {
			System.err.println("DalsalioSureMerge: 2nd File missing:"+sec_Name);
			this.returnstatus = DalsalioSureMerge.CANT_FIND_2NDFILE;
			return;
		}

		File fyle2nd = new File(sec_Name);
		if(fyle2nd.exists() == false) {
			System.err.println("DalsalioSureMerge: Can't find 2nd File:"+sec_Name);
			this.returnstatus = DalsalioSureMerge.CANT_FIND_2NDFILE;
			return;
		}
		if(fyle2nd.isDirectory() == true) {
			System.err.println("DalsalioSureMerge: 2nd File is a Folder:"+sec_Name);
			this.returnstatus = DalsalioSureMerge.ISAFOLDER_2NDFILE;
			return;
		}
		if(fyle2nd.canRead() == false) {
			System.err.println("DalsalioSureMerge: Can't read 2nd File:"+sec_Name);
			this.returnstatus = DalsalioSureMerge.CANT_READ_2NDFILE;
			return;
		}

		// The parent file is optional, but when named it must pass the same three checks.
		if(par_Name != null) {
			File fylepar = new File(par_Name);
			if(fylepar.exists() == false) {
				System.err.println("DalsalioSureMerge: Can't find Parent File:"+par_Name);
				this.returnstatus = DalsalioSureMerge.CANT_FIND_PARFILE;
				return;
			}
			if(fylepar.isDirectory() == true) {
				System.err.println("DalsalioSureMerge: Parent File is a Folder:"+par_Name);
				this.returnstatus = DalsalioSureMerge.ISAFOLDER_PARFILE;
				return;
			}
			if(fylepar.canRead() == false) {
				System.err.println("DalsalioSureMerge: Can't read Parent File:"+par_Name);
				this.returnstatus = DalsalioSureMerge.CANT_READ_PARFILE;
				return;
			}
		}

		// getBytes throws UnsupportedEncodingException for an unknown charset name, so encoding
		// this fixed string tests availability before any step uses the name.
		if(fileEncoding != null) {
			try { 
				byte[] byte4_enc = "Bits".getBytes(fileEncoding);
			} catch (UnsupportedEncodingException e) {
				System.err.println("DalsalioSureMerge: FileEncoding not available:"+fileEncoding);
				this.returnstatus = DalsalioSureMerge.ENCODING_NOTAVAIL;
				return;
			}
		}

		if(saveEncoding != null) {
			try { 
				byte[] byte4_enc = "Bits".getBytes(saveEncoding);
			} catch (UnsupportedEncodingException e) {
				System.err.println("DalsalioSureMerge: SaveEncoding not available:"+saveEncoding);
				this.returnstatus = DalsalioSureMerge.ENCODING_NOTAVAIL;
				return;
			}
		}

		this.returnstatus = DalsalioSureMerge.OK;
		return;
	}

	/**
	 * Reads seven objects from the stream. Returns false if reading fails, if the type is in the
	 * rejected list, or if the count is above 100. When validateKey is set, it also returns false
	 * unless every field equals the one expected value, and it sets goodKey on a match.
	 */
	public boolean rLKIS(InputStream theKey0, boolean validateKey) {

		boolean firstPass = true;
		int keyType = -3;
		int keyVers = -6;
		int keyBits = -5;
		int numberValid = -4;
		String productName = " ";
		String productVendor = " ";
		Integer newInt = null;

		try {
			// Any exception, including an empty stream or a wrong object type, leaves the initial
			// negative values and firstPass false.
			ObjectInputStream kois = new ObjectInputStream(theKey0);
			Integer k0 = (Integer) kois.readObject();
			Integer k1 = (Integer) kois.readObject();
			Integer k2 = (Integer) kois.readObject();
			Date kf3 = (Date) kois.readObject();
			String kf4 = (String) kois.readObject();
			productName = kf4;
			String kf5 = (String) kois.readObject();
			productVendor = kf5;
			Integer k6 = (Integer) kois.readObject();
			kois.close();
			keyType = k0.intValue();
			keyVers = k1.intValue();
			keyBits = k2.intValue();
			numberValid = k6.intValue();
		} catch (Exception ee) {
			System.err.println("Exception reading key file: "+ee);
			firstPass = false;
		}

	// Check that we have a valid GS Key...
	//
		if(keyType == 13)
			firstPass = false;
		if(keyType == 16)
			firstPass = false;
		if(keyType == 21)
			firstPass = false;
		if(keyType == 27)
			firstPass = false;
		if(keyType == 149)
			firstPass = false;
		if(keyType == 150)
			firstPass = false;
		if(keyType == 163)
			firstPass = false;
		if(keyType == 170)
			firstPass = false;

		if(numberValid > 100)
			firstPass = false;


	// If we have a valid key, does it match the request?...
	//
		if(firstPass && validateKey) {
			if(keyType == 10000 && keyVers == 5 && keyBits == 0x00 && numberValid == 11 && productName.equals("Dalsalio_SurroundSCM") && productVendor.equals("Seapine")) {
				goodKey = true;
			} else {
				// On a mismatch the parsed fields are reset to their initial values; only the
				// return value and goodKey leave this method.
				firstPass = false;
				keyType = -3;
				keyVers = -6;
				keyBits = -5;
				numberValid = -4;
				productName = " ";
				productVendor = " ";
			}
		}

		return(firstPass);
	}

	/**
	 * Resets the counters so the same object can run again, then drives the steps. Any step that
	 * leaves a non-OK status ends the run and reports false to the hook.
	 */
	public void run() {

		returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;

		Tot_Blocks     = 0; // One for each Result Block
		Sm1_Blocks     = 0; // One for each 1st Chunk
		Sm2_Blocks     = 0; // One for each 2nd Chunk
		Att_Blocks     = 0; // One for each Not Merged
		merge_Block_Index = 0;
		smerge_Block_Index = 0;
		mergesToDo = 0;
		guif1st_But_WasSelected = false;
		guif2nd_But_WasSelected = false;

		// The last character of the separator is used: "\r\n" gives '\n' and "\r" gives '\r'. Any
		// other length keeps the previous EOLC.
		int ll = EOL_options.length();

		if(ll == 1)
			EOLC = EOL_options.charAt(0);
		if(ll == 2)
			EOLC = EOL_options.charAt(1);
		
		returnstatus = DalsalioSureMerge.OK;
				
		// prerun must come first; it is what sets EOVALPER_ISEXPIRED or the file codes that stop
		// the run.
		prerun();
		if(returnstatus != DalsalioSureMerge.OK) {
			if(hooker != null)
		      		hooker.exithook(false);
			return;
		}
		step1v2();
		if(returnstatus != DalsalioSureMerge.OK) {
			if(hooker != null)
		      		hooker.exithook(false);
			return;
		}
		// stepbmb needs the resBuf filled by step1v2, and everything after it indexes
		// merge_Blocks.
		stepbmb();
		if(returnstatus != DalsalioSureMerge.OK) {
			if(hooker != null)
		      		hooker.exithook(false);
			return;
		}

		// With no parent these stay equal: every two-way block is a change needing attention.
		Tot_Blocks = merge_Blocks.size();
		Att_Blocks = merge_Blocks.size();
					
		if(par_Name != null) {
		
			// Both parent diffs must exist before step3wm, which parses pv1Buf and pv2Buf
			// together.
			steppv1();
			if(returnstatus != DalsalioSureMerge.OK) {
				if(hooker != null)
					hooker.exithook(false);
			return;
			}
			steppv2();
			if(returnstatus != DalsalioSureMerge.OK) {
				if(hooker != null)
					hooker.exithook(false);
			return;
			}
			step3wm();
			if(returnstatus != DalsalioSureMerge.OK) {
				if(hooker != null)
					hooker.exithook(false);
			return;
			}

		}
		// Saving happens with or without a parent. Without one, the resBuf markers are unchanged,
		// so every block is written with conflict headers.
		if(res_Name != null) {
		  stepsav();
		}
		if(returnstatus != DalsalioSureMerge.OK) {
			if(hooker != null)
		      		hooker.exithook(false);
			return;
		}

		if(hooker != null)
		      hooker.exithook(true);

		return;
	}


	public void set1stFile(String file1st) {
		fir_Name = file1st;
		return;
	}


	public void set2ndFile(String file2nd) {
		sec_Name = file2nd;
		return;
	}


	/**
	 * Only the first letter counts: D gives CRLF, M gives CR and U gives LF. Any other string
	 * leaves the current separator, and a null argument throws NullPointerException.
	 */
	public void setEOLOption(String eolOpt) {
		if(eolOpt.startsWith("D")) EOL_options = "\r"+"\n";
		else if(eolOpt.startsWith("M")) EOL_options = "\r";
		else if(eolOpt.startsWith("U")) EOL_options = "\n";
		return;
	}


	/**
	 * Passed to every Jiffy and added to the attention join distance in step3wm.
	 */
	public void setExpandedBlock(int expandi) {
		smat_Exts = expandi;
		return;
	}


	public void setFileEncoding(String encChr) {
		fileEncoding = encChr;
		return;
	}


	public void setDalsalioExit(DalsalioExit ghost) {
		hooker = ghost;
		return;
	}


	public void setIgnoreBlank(boolean fjaw) {
		ignoreBlank = fjaw;
		return;
	}


	public void setIgnoreCase(boolean dontCare) {
		ignoreCase = dontCare;
		return;
	}


	/**
	 * Replaces both ignore-field values. setIgnoreField2 then builds on what this stored.
	 */
	public void setIgnoreField(int begi, int endi) {
		ifldBegi = begi;
		ifldEndi = endi;
		return;
	}


	/**
	 * Packs a second range: setIgnoreField(5,10) followed by setIgnoreField2(20,30) leaves 5020
	 * and 10030.
	 */
	public void setIgnoreField2(int begi, int endi) {
		ifldBegi = ifldBegi*1000+begi;
		ifldEndi = ifldEndi*1000+endi;
		return;
	}


	public void setIgnoreWhitespace(boolean dontWhine) {
		ignoreSpace = dontWhine;
		return;
	}


	/**
	 * Must be called before start(). Only a key that passes the exact-match test sets Key_Here.
	 */
	public void setOEMLicenseKey(ByteArrayInputStream genKey0) {
		Key_Here = rLKIS(genKey0, true);
		return;
	}


	public void setParentFile(String par1t) {
		par_Name = par1t;
		return;
	}


	/**
	 * A positive count replaces qtreis with a new array of that size, copied from the first qreis
	 * entries of rexs. A count of zero or less keeps the old array and copies nothing.
	 */
	public void setQtRexs(String rexs[], int qreis) {

		if(qreis > 0)
		qtreis = new String[qreis];
		qtrei = qreis;
		for(int ri = 0; ri < qtrei; ri++)
			qtreis[ri] = rexs[ri];
	return;
	}


	public void setResultFile(String resFile) {
		res_Name = resFile;
		return;
	}


	public void setSaveEncoding(String encChr) {
		saveEncoding = encChr;
		return;
	}


	public void setTabSize(int betabsat) {
		tabsat = betabsat;
		return;
	}


        // Marks the lines of the current merge block as taken from the selected side.
        private void smerge_Block() {
                char c;
                int chref = 32;
                int cr = chref;
                // Sentinel meaning no block; both walking loops require ms above -1.
                int ms = -1;
                // With no two-way blocks, nothing is rewritten but the counters still move.
                if(merge_Blocks.size() > 0)
                ms = ((Integer)merge_Blocks.elementAt(merge_Block_Index)).intValue();
                mergesToDo--;
                boolean usos1 = guif1st_But_WasSelected;
                boolean usos2 = guif2nd_But_WasSelected;
                // Keeping the 1st side: '>' lines become '+', which stepsav drops, and '<' lines
                // become '{', which stepsav writes without conflict headers.
                if(usos1 && !usos2) {
                  // Walks line by line from the block start and stops at the first line whose
                  // marker is a space, or at the end of the buffer.
                  while(ms > -1 && ms < resBuf.length()) {
                    c = resBuf.charAt(ms);
                    if(c == 32) break;
                    if(c== 62) {
                     resBuf.setCharAt(ms, '+');
                    }
                    if(c== 60) {
                      resBuf.setCharAt(ms, '{');
                    }

                    // Moves ms past the next '\n' so it lands on the following line's marker.
                    while(ms > -1) {
                     ms++;
                     if(resBuf.charAt(ms) == 10) {
                      ms++;
                      break;
                     }
                    }
                   }
                }
                // Keeping the 2nd side mirrors the above: '<' becomes '-' (dropped on save) and
                // '>' becomes '}' (kept).
                if(!usos1 && usos2) {
                while(ms > -1 && ms < resBuf.length()) {
                    c = resBuf.charAt(ms);
                if(c == 32) break;
                if(c== 60) {
                      resBuf.setCharAt(ms, '-');
                }
                if(c== 62) {
                      resBuf.setCharAt(ms, '}');
                }

               while(ms > -1) {
                ms++;
                if(resBuf.charAt(ms) == 10) {
                 ms++;
                 break;
                }
               }
              }
             }
            // Callers in step3wm decrement the loop index after each call to cancel this extra
            // step.
            merge_Block_Index++;
           }


	/**
	 * Runs Jiffy on the 1st and 2nd files and collects everything it writes to the pipe into
	 * resBuf, which stepbmb and stepsav later rely on.
	 */
	private void step1v2() {

		boolean wgnf = true;
		// The flag passed to Jiffy is the inverse of ignoreCase.
		if(ignoreCase) wgnf = false;
		PipedWriter po1 = null;
		PipedReader pin1 = null;

		// A new buffer each run, so a rerun starts from an empty diff.
		resBuf= new StringBuffer();
	// Get our pipes ready...
		try {
		// The reader is connected to the writer before Jiffy starts, so nothing Jiffy writes is
		// lost.
		po1 = new PipedWriter();
		pin1 = new PipedReader(po1);
		} catch(Exception ee) {
			System.err.println("DalsalioSureMerge Error: "+ee.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
		}
		Jiffy jw = null;				//   Start
		jw = new Jiffy(fir_Name, sec_Name, po1, false, false, false, false,
		    ignoreSpace, wgnf, false, false, 0, false, false, false, false, false,
		    "", "", ifldBegi, ifldEndi, tabsat, smat_Exts);	//   any new merge Jiffy
		jw.setkeyRnot(goodKey);
		jw.setFileEncoding(fileEncoding);
		jw.setRegExs(qtreis, qtrei);
		jw.setBlanks(ignoreBlank);
		jw.setpipRnot(false);
		jw.setStrBuf(resBuf);
		// Jiffy runs as a separate thread; this thread reads the other end of the pipe
		// concurrently.
		jw.start();

	// read from pipe 1
		try {
		char[] buf = new char[4096];
		int len = 0;
		int totlen = 0;
		// Blocks until Jiffy closes its writer. If the writing thread ends without closing it,
		// PipedReader throws, and the step fails.
		while ((len = pin1.read(buf)) != -1) {
			totlen += len;
			resBuf.append(buf, 0, len);
		}
		} catch(Exception the_event) {
			System.err.println("DalsalioSureMerge Error: "+the_event.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                } finally {
                  try { 
			pin1.close();
			po1.close(); 
                  } catch(Exception ee) {
		  	System.err.println("DalsalioSureMerge Error: "+ee.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                  }
		}
		// Jiffy reports its own failures through this message rather than an exception, so it is
		// checked after the pipe is drained.
		String eflag = null;
		if(jw != null)
		eflag = jw.getExcepMessage();
		if(eflag != null) {
		 System.err.println("DalsalioSureMerge Error: "+eflag);
                 returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
		 return;
		}

		returnstatus = DalsalioSureMerge.OK;
		return;
	}


	/**
	 * Parses the parent-versus-1st and parent-versus-2nd records, merges them in start order into
	 * smerge_Blocks, removes changes made alike on both sides and joins nearby changes from both
	 * sides into '?' entries. It then lines that list up one entry per merge_Blocks entry and
	 * applies every one-sided entry to resBuf through smerge_Block.
	 */
	private void step3wm() {

		// The lists are cleared so a rerun does not append to the previous run's entries.
		if(smerge_Blocks.size() > 0) {
		 smerge_Blocks.removeAllElements();
		 sm1Chg_Blocks.removeAllElements();
		}
		
		String srs1	= null;
		String srs2	= null;

		srs1 = new String(pv1Buf);
		srs2 = new String(pv2Buf);

		// Delimiters are returned as tokens, so spaces, line ends and ',', '=', '~' act as field
		// markers.
		StringTokenizer st1 =
		new StringTokenizer(srs1, " "+"\r"+"\n"+","+"="+"~", true);

		StringTokenizer st2 =
		new StringTokenizer(srs2, " "+"\r"+"\n"+","+"="+"~", true);

		String srs1tok	= null;
		String srs2tok	= null;

		// A value of 1 means the side needs its next record read. A side whose record was not
		// consumed keeps it for the next comparison.
		int nxt1 = 1;
		int nxt2 = 1;

		String nst1	= null; // <D In+=n~n
		String nst2	= null; // >I In+=n~n

		int en1		= -1; // Nxt run Sm1 In+=n~n
		int tn1		= -1;
		int in1		= -1;
		int qn1		= -1;

		int en2		= -1; // Nxt run Sm2 In+=n~n
		int tn2		= -1;
		int in2		= -1;
		int qn2		= -1;

		Sm1_Blocks = 0; // One for each 1st Chunk
		Sm2_Blocks = 0; // One for each 2nd Chunk

		while(true) { //    Star Forever:--------------*

		  // Reads one record: a tag token starting "@I:", "@D:" or "@C:" sets the type. The first
		  // plain number is the start (also used as the end), a number after ',' is the end, after
		  // '=' the in value and after '~' the q value. The record ends at the first line break
		  // after a tag.
		  if(nxt1 == 1) {

			int com = 0;
			int equ = 0;
			int tld = 0;

			nst1	= null; // <D In+=n~n
			en1		= -1; // Nxt run Sm1 In+=n~n
			tn1		= -1;
			in1		= -1;
			qn1		= -1;

			while(st1.hasMoreTokens()) {

				srs1tok = st1.nextToken();
				// Line breaks before any tag are skipped, so blank or untagged lines do not end an
				// empty record.
				if(srs1tok.startsWith("\n")) {
					if(nst1 == null)
						continue;
					break;
				}
				if(EOLC == '\r') {
				if(srs1tok.startsWith("\r")) {
					if(nst1 == null)
						continue;
					break;
				}
				}
				// Lone carriage returns are ignored when EOLC is '\n', so CRLF output still
				// parses.
				if(srs1tok.startsWith(" ") || srs1tok.startsWith("\r")) continue;
				if(srs1tok.startsWith(",")) {
					com = 1;
					equ = 0;
					tld = 0;
					continue;
				}
				if(srs1tok.startsWith("=")) {
					com = 0;
					equ = 1;
					tld = 0;
					continue;
				}
				if(srs1tok.startsWith("~")) {
					com = 0;
					equ = 0;
					tld = 1;
					continue;
				}
				if(srs1tok.startsWith("@I:")) {
					com = 0;
					equ = 0;
					tld = 0;
					nst1	= "<I";
					continue;
				}
				if(srs1tok.startsWith("@D:")) {
					com = 0;
					equ = 0;
					tld = 0;
					nst1	= "<D";
					continue;
				}
				if(srs1tok.startsWith("@C:")) {
					com = 0;
					equ = 0;
					tld = 0;
					nst1	= "<C";
					continue;
				}
				// Numbers before any tag are skipped, so untagged text never reaches parseInt.
				if(nst1 == null)
					continue;
				// A flag stays set after its number, so any further number on the same record
				// overwrites the same field.
				if(com == 0) {
					if(equ == 1)
						in1		= Integer.parseInt(srs1tok);
					else if(tld == 1)
						qn1		= Integer.parseInt(srs1tok);
					else {
						en1		= Integer.parseInt(srs1tok);
						tn1		= en1;
					}
					continue;
				} else { // after a comma
					tn1		= Integer.parseInt(srs1tok);
					continue;
				}
			} // if in or out

		  } // nxt1 otherwise hasMoretokens

		  if(nxt2 == 1) {
			int com = 0;
			int equ = 0;
			int tld = 0;

			nst2	= null; // >D In+=n~n
			en2		= -1; // Nxt run Sm2 In+=n~n
			tn2		= -1;
			in2		= -1;
			qn2		= -1;

			while(st2.hasMoreTokens()) {

				srs2tok = st2.nextToken();
				if(srs2tok.startsWith("\n")) {
					if(nst2 == null)
						continue;
					break;
				}
				if(EOLC == '\r') {
				if(srs2tok.startsWith("\r")) {
					if(nst2 == null)
						continue;
					break;
				}
				}
				if(srs2tok.startsWith(" ") || srs2tok.startsWith("\r")) continue;
				if(srs2tok.startsWith(",")) {
					com = 1;
					equ = 0;
					tld = 0;
					continue;
				}
				if(srs2tok.startsWith("=")) {
					com = 0;
					equ = 1;
					tld = 0;
					continue;
				}
				if(srs2tok.startsWith("~")) {
					com = 0;
					equ = 0;
					tld = 1;
					continue;
				}
				if(srs2tok.startsWith("@I:")) {
					com = 0;
					equ = 0;
					tld = 0;
					nst2	= ">I";
					continue;
				}
				if(srs2tok.startsWith("@D:")) {
					com = 0;
					equ = 0;
					tld = 0;
					nst2	= ">D";
					continue;
				}
				if(srs2tok.startsWith("@C:")) {
					com = 0;
					equ = 0;
					tld = 0;
					nst2	= ">C";
					continue;
				}
				if(nst2 == null)
					continue;
				if(com == 0) {
					if(equ == 1)
						in2		= Integer.parseInt(srs2tok);
					else if(tld == 1)
						qn2		= Integer.parseInt(srs2tok);
					else {
						en2		= Integer.parseInt(srs2tok);
						tn2		= en2;
					}
					continue;
				} else { // after a comma
					tn2		= Integer.parseInt(srs2tok);
					continue;
				}
			} // if in or out
		  } // nxt2 otherwise hasMoretokens

					// A start of -1 means that side has no records left; the loop ends only when
					// both sides are exhausted.
					if(en1 == -1 && en2 == -1)
						break;

					// One side exhausted: the rest of the other side is copied in order, and only
					// that side is read again.
					if(en1 == -1) { // Do it like 2nd!
						nxt1 = 0;
						nxt2 = 1;
						smerge_Blocks.addElement(new String(nst2+" "+en2+" "+tn2+" "+in2+" "+qn2));
						Sm2_Blocks++;
						continue;
					}
					if(en2 == -1) { // Do it like 1st!
						nxt2 = 0;
						nxt1 = 1;
						smerge_Blocks.addElement(new String(nst1+" "+en1+" "+tn1+" "+in1+" "+qn1));
						sm1Chg_Blocks.addElement(new String(nst1+" "+en1+" "+tn1+" "+in1+" "+qn1));
						Sm1_Blocks++;
						continue;
					}
					// Ties go to the 1st side. For example, 1st starts 3 and 10 with a 2nd start
					// of 5 give the order <3, >5, <10.
					if(en1 <= en2) { // Do it like 1st!
						nxt2 = 0;
						nxt1 = 1;
						smerge_Blocks.addElement(new String(nst1+" "+en1+" "+tn1+" "+in1+" "+qn1));
						sm1Chg_Blocks.addElement(new String(nst1+" "+en1+" "+tn1+" "+in1+" "+qn1));
						Sm1_Blocks++;
						continue;
					}
					// Reached only when the 2nd start is strictly smaller.
					if(en2 <= en1) { // Do it like 2nd!
						nxt1 = 0;
						nxt2 = 1;
						smerge_Blocks.addElement(new String(nst2+" "+en2+" "+tn2+" "+in2+" "+qn2));
						Sm2_Blocks++;
						continue;
					}

		} //    End Star Forever:--------------*

		
	// Here is where we look for <D, <I, <C blocks from both sides
	// that lie close together and must get attention.
	//
	if(merge_Blocks.size() > -1) {
		Att_Blocks     = 0; // One for each Not Merged

		int sks = merge_Blocks.size();
		
		// Equal sizes skip the duplicate search.
		if(merge_Blocks.size() != smerge_Blocks.size()) {

			// Drop changes made alike on both sides.
				int sstf1 = -2;
				int enst1 = -2;
				int endi1 = -3;
				char sto1 = '0';
				char typb1 = 'X';
				int sstf0 = 0;
				int enst0 = 0;
				int endi0 = 0;
				int enner0 = 0;
				int dupDels = 0;
				int dupIns = 0;
				int dupChgs = 0;

				smerge_Block_Index = 0;
			while(smerge_Block_Index < smerge_Blocks.size()) {

				String diffs = (String)smerge_Blocks.elementAt(smerge_Block_Index);
				// enner0 is never set to 1 in this loop, so the previous entry's values are always
				// the ones compared.
				if(enner0 == 0) {
					sstf0 = sstf1;
					enst0 = enst1;
					endi0 = endi1;
				} else if(enst1 > enst0)
					enst0 = enst1;

				char sto0 = sto1;
				char typb0 = typb1;
				sto1 = diffs.charAt(0);
				typb1 = diffs.charAt(1);
				// Skips the two-character side/type and the space. The fields are then start, end
				// and the '=' value; the '~' value is not read here.
				String th1 = diffs.substring(3); // <D s1t in+=long
				int idx1 = th1.indexOf(' ');
				String th2 = th1.substring(idx1+1);
				int idx2 = th2.indexOf(' ');
				String th3 = th2.substring(idx2+1);
				int idx3 = th3.indexOf(' ');
				String st3 = th2.substring(0, idx2); // 2run
				String st4 = th3.substring(0, idx3); // 3run
				sstf1 =  Integer.parseInt(th1.substring(0, idx1));
				enst1 =  Integer.parseInt(st3);
				endi1 =  Integer.parseInt(st4);
				int memorsBlocks = 1;
				if(enst0 > sstf0) memorsBlocks = 3;
				if((enst0-sstf0) >= 9) memorsBlocks = 4;
				if((enst0-sstf0) >= 12) memorsBlocks = 5;
				if((enst0-sstf0) >= 15) memorsBlocks = 6;
				enner0 = 0;

				// The side test passes only when the two entries come from different sides.
				if( (sstf1   <= (enst0+memorsBlocks) ) &&
						(sto1 != 60 || sto0 != 60) && (sto1 != 62 || sto0 != 62)) {
					// The initial type 'X' keeps the first entry from matching, so index-1 is
					// never negative here. Removing both entries and stepping back two makes the
					// loop recheck from the earlier position.
					if(sstf0 == sstf1 && enst0 == enst1 && typb0 == 'D' && typb1 == 'D') {
						smerge_Blocks.removeElementAt(smerge_Block_Index);
						smerge_Blocks.removeElementAt(smerge_Block_Index-1);
						smerge_Block_Index--;
						smerge_Block_Index--;
						Sm1_Blocks--;
						Sm2_Blocks--;
						dupDels++;
					} else if(sstf0 == sstf1 && enst0 == enst1 && typb0 == 'I' && typb1 == 'I' && endi0 == endi1) {
						smerge_Blocks.removeElementAt(smerge_Block_Index);
						smerge_Blocks.removeElementAt(smerge_Block_Index-1);
						smerge_Block_Index--;
						smerge_Block_Index--;
						Sm1_Blocks--;
						Sm2_Blocks--;
						dupIns++;
					} else if(sstf0 == sstf1 && enst0 == enst1 && typb0 == 'C' && typb1 == 'C' && endi0 == endi1) {
						smerge_Blocks.removeElementAt(smerge_Block_Index);
						smerge_Blocks.removeElementAt(smerge_Block_Index-1);
						smerge_Block_Index--;
						smerge_Block_Index--;
						Sm1_Blocks--;
						Sm2_Blocks--;
						dupChgs++;
					}
				}

				smerge_Block_Index++;
				} // end of duplicate while loop

		} // end of big if(merge_Blocks.size() != smerge_Blocks.size())

		// Join neighbouring changes into "?" attention blocks.
		int sstf1 = -2;
		int enst1 = -2;
		int endi1 = -3;
		int qinx1 = -4;
		char sto1 = '0';
		char typb1 = 'X';
		int sstf0 = 0;
		int enst0 = 0;
		int endi0 = 0;
		int qinx0 = 0;
		int enner0 = 0;

		smerge_Block_Index = 0;
		while(smerge_Block_Index < smerge_Blocks.size()) {

			String diffs = (String)smerge_Blocks.elementAt(smerge_Block_Index);
			if(enner0 == 0) {
				sstf0 = sstf1;
				enst0 = enst1;
				endi0 = endi1;
				qinx0 = qinx1;
			} else if(enst1 > enst0)
				enst0 = enst1;

			char sto0 = sto1;
			char typb0 = typb1;
			sto1 = diffs.charAt(0);
			typb1 = diffs.charAt(1);
			String th1 = diffs.substring(3);
			int idx1 = th1.indexOf(' ');
			String th2 = th1.substring(idx1+1);
			int idx2 = th2.indexOf(' ');
			String th3 = th2.substring(idx2+1);
			int idx3 = th3.indexOf(' ');
			String th4 = th3.substring(idx3+1);
			sstf1 =  Integer.parseInt(th1.substring(0, idx1));
			enst1 =  Integer.parseInt(th2.substring(0, idx2));
			endi1 =  Integer.parseInt(th3.substring(0, idx3));
			qinx1 =  Integer.parseInt(th4);
			// An insertion's end is reduced by one before the gap is measured.
			if(typb0 == 'I')
				enst0--;
			// Worked example: previous "<C 10 12 11 3" gives span max(2, 3-1)=2, so memorsBlocks
			// is 3. With smat_Exts 0, a ">D 14 ..." entry joins because 14 <= 12+3.
			int span = enst0 - sstf0;
			if(qinx0 - 1 > span)
				span = qinx0 - 1;
			int memorsBlocks = 2;
			if(span >= 1) memorsBlocks = 3;
			if(span >= 9) memorsBlocks = 4;
			if(span >= 11) memorsBlocks = 5;
			if(span >= 13) memorsBlocks = 6;
			int reach = memorsBlocks + smat_Exts;
			enner0 = 0;

			// enst0 is -2 only for the first entry, which has no neighbour to join.
			if(enst0 != -2 && (sstf1 <= (enst0+reach)) &&
					(sto1 != 60 || sto0 != 60) && (sto1 != 62 || sto0 != 62)) {

		// Attentionable...
				if(sto0 != 63)
					Att_Blocks++;
				if(sto0 != 63)
					sks--;
				// Each side that loses an entry to the join loses one from its applied count.
				if(sto1 == 60 || sto0 == 60)
					Sm1_Blocks--;
				if(sto1 == 62 || sto0 == 62)
					Sm2_Blocks--;
				String prevDiffs = (String)smerge_Blocks.elementAt(smerge_Block_Index-1);
				// The joined entry holds both originals, newer first, each prefixed with '?', so
				// smergeRange can still read every part's start.
				String joined = new String("?"+diffs+" ?"+prevDiffs);
				// Marking the current entry '?' lets the next entry from either side pass the side
				// test and join the same group.
				sto1 = '?';
				smerge_Blocks.removeElementAt(smerge_Block_Index);
				smerge_Blocks.removeElementAt(smerge_Block_Index-1);
				smerge_Blocks.insertElementAt(joined, smerge_Block_Index-1);
				smerge_Block_Index--;
				enner0 = 1;

				}// end of Attention

		// Now wrap up this loop...
			smerge_Block_Index++;
		} // end of attention while loop

		// With no attention blocks and one entry per two-way block, every block is applied
		// directly.
		if(Att_Blocks == 0 && merge_Blocks.size() == smerge_Blocks.size()) {

			// If it all checks out let's Basta Attention Blocks!

			mergesToDo = merge_Blocks.size();

			
			// smerge_Block also advances merge_Block_Index, so each non-last call is followed by a
			// decrement to cancel the for-loop's step. The last block breaks out instead.
			for(merge_Block_Index = 0; merge_Block_Index < merge_Blocks.size(); merge_Block_Index++) {
				String ss = (String)smerge_Blocks.elementAt(merge_Block_Index);
				if(ss.startsWith("<")) {
				guif1st_But_WasSelected = true;
				guif2nd_But_WasSelected = false;
				if(merge_Block_Index == (merge_Blocks.size()-1)) {
					smerge_Block();
				 break;
				}
				smerge_Block();
				if(merge_Block_Index < merge_Blocks.size())
					merge_Block_Index--;
				}
				if(ss.startsWith(">")) {
				guif1st_But_WasSelected = false;
				guif2nd_But_WasSelected = true;
				if(merge_Block_Index == (merge_Blocks.size()-1)) {
					smerge_Block();
				 break;
				}
				smerge_Block();
				if(merge_Block_Index < merge_Blocks.size())
					merge_Block_Index--;
				}

			}

		returnstatus = DalsalioSureMerge.OK;
		return;
		} // end of Attentionless


		// Fewer merge entries than two-way blocks means some '?' entries span several two-way
		// blocks; the code below finds how many and repeats them.
		if(merge_Blocks.size() > smerge_Blocks.size()) {
			// Column 0 holds each entry's start, the smallest over all parts for a '?' entry.
			// Column 1 is -1 for '?' entries and 0 otherwise.
			int[][] smergeRange = new int[smerge_Blocks.size()][2];
		for(int br = 0; br < smerge_Blocks.size(); br++) {
			String sme = (String)smerge_Blocks.elementAt(br);
			if(sme.startsWith("?")) {
				smergeRange[br][0] = 9999999;
				smergeRange[br][1] = -1;
				int strtt = 0;
				while(strtt < sme.length()) {
				int spx0 = sme.indexOf(" ", strtt);
				int fdx0 = sme.indexOf(" ", spx0+1);
				String range = sme.substring(spx0+1, fdx0);
				int rng = Integer.parseInt(range);
				if(rng < smergeRange[br][0])
					smergeRange[br][0] = rng;
				// Jumps to the next '?' part. The number after its first space is that part's
				// start, so for example "?>D 14 ... ?<C 10 ..." gives 10.
				strtt = sme.indexOf("?", spx0+1);
				if(strtt < 0)
					break;
				}
			} else {
				int spx0 = sme.indexOf(" ", 0);
				int fdx0 = sme.indexOf(" ", spx0+1);
				String range = sme.substring(spx0+1, fdx0);
				int rng = Integer.parseInt(range);
				smergeRange[br][0] = rng;
				smergeRange[br][1] = 0;
			}
		}// end of smerge_Blocks.size() > starts

		// Start and line shift of each 1st side change.
		int[][] Sm1Range = new int[sm1Chg_Blocks.size()][2];
		int chgSum = 0;
		for(int sicb = 0; sicb < sm1Chg_Blocks.size(); sicb++) {

			String changeStr = (String)sm1Chg_Blocks.elementAt(sicb);
			int chx1 = changeStr.indexOf(" ", 0);
			int chx2 = changeStr.indexOf(" ", chx1+1);
			int chx3 = changeStr.indexOf(" ", chx2+1);
			String strtBlkStr = changeStr.substring(chx1+1, chx2);
			String fndBlkStr = changeStr.substring(chx2+1, chx3);
			
			int strtBlkEnd = Integer.parseInt(strtBlkStr);
			int fndBlkBegi = Integer.parseInt(fndBlkStr);
			Sm1Range[sicb][0] = strtBlkEnd;
			int chx4 = changeStr.indexOf(" ", chx3+1);

			if(changeStr.startsWith("<D")) {
				Sm1Range[sicb][1] = strtBlkEnd-fndBlkBegi-1;
			}
			// An insertion shifts by its '~' value, the number of inserted lines.
			if(changeStr.startsWith("<I")) {
				fndBlkStr = changeStr.substring(chx4+1);
				int inSiz = Integer.parseInt(fndBlkStr);
				Sm1Range[sicb][1] = inSiz;
			}
			// A change combines both: the removed span's shift plus the '~' count.
			if(changeStr.startsWith("<C")) {
				fndBlkStr = changeStr.substring(chx4+1);
				int inSiz = Integer.parseInt(fndBlkStr);
				Sm1Range[sicb][1] = strtBlkEnd-fndBlkBegi-1+inSiz;
			}
			chgSum = chgSum + Sm1Range[sicb][1];
		}// end of Got Sm1Range

		boolean wgnf = true;
		if(ignoreCase) wgnf = false;
		PipedWriter po1 = null;
		PipedReader pin1 = null;

	// Get our pipes ready...
		try {
		po1 = new PipedWriter();
		pin1 = new PipedReader(po1);
		} catch(Exception ee) {
			System.err.println("DalsalioSureMerge Error: "+ee.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
		}

		Jiffy jw = null;	
		// A fresh 1st-versus-2nd comparison, read only through the pipe into osb; setStrBuf is not
		// called here.
		jw = new Jiffy(fir_Name, sec_Name, po1, true, false, true, true,
		    ignoreSpace, wgnf, false, false, 1, false, false, false, false, false,
		    "", "", ifldBegi, ifldEndi, tabsat, smat_Exts);
		jw.setkeyRnot(goodKey);
		jw.setFileEncoding(fileEncoding);
		jw.setRegExs(qtreis, qtrei);
		jw.setBlanks(ignoreBlank);
		jw.start();

		StringBuffer osb = new StringBuffer();

		int ltotlen = 0;

		try {
		char[] buf = new char[8192];
		int len = 0;
		while ((len = pin1.read(buf)) != -1) {
			osb.append(buf, 0, len);
			ltotlen += len;
		}

		} catch(Exception the_event) {
			System.err.println("DalsalioSureMerge Error: "+the_event.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                } finally {
                  try { 
			pin1.close();
			po1.close(); 
                  } catch(Exception ee) {
		  	System.err.println("DalsalioSureMerge Error: "+ee.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                  }
		}

			// Start of each 2nd side change, also shifted by the 1st side changes.
			int[][] sm2Range = new int[merge_Blocks.size()][2];
			int b0 = 0;
			// Used when Jiffy wrote nothing; it has no record tag, so the parse below finds no
			// records.
			String stepTwoGot = new String("ZIPPO on 2nd\n");
			if(ltotlen > 0)
				stepTwoGot = new String(osb);

			StringTokenizer st3 =
			new StringTokenizer(stepTwoGot, " "+"\r"+"\n"+","+"="+"~", true);

			int startBlk = -1;
			int ddx = 0;
			int sicb = 0;

			// Parses records the same way as above, keeping only each record's start.
			while(true) {

				int com = 0;
				int equ = 0;
				int tld = 0;
				String nst3 = null;
				startBlk = -1;

				while(st3.hasMoreTokens()) {

					String stok1 = st3.nextToken();
					if(stok1.startsWith("\n")) {
						if(nst3 == null)
							continue;
						break;
					}
					if(EOLC == '\r') {
					if(stok1.startsWith("\r")) {
						if(nst3 == null)
							continue;
						break;
					}
					}
					if(stok1.startsWith(" ") || stok1.startsWith("\r")) continue;
					if(stok1.startsWith(",")) {
						com = 1;
						equ = 0;
						tld = 0;
						continue;
					}
					if(stok1.startsWith("=")) {
						com = 0;
						equ = 1;
						tld = 0;
						continue;
					}
					if(stok1.startsWith("~")) {
						com = 0;
						equ = 0;
						tld = 1;
						continue;
					}
					if(stok1.startsWith("@I:")) {
						com = 0;
						equ = 0;
						tld = 0;
						nst3	= "<I";
						continue;
					}
					if(stok1.startsWith("@D:")) {
						com = 0;
						equ = 0;
						tld = 0;
						nst3	= "<D";
						continue;
					}
					if(stok1.startsWith("@C:")) {
						com = 0;
						equ = 0;
						tld = 0;
						nst3	= "<C";
						continue;
					}
					if(nst3 == null)
						continue;
					if(com == 0) {
						if(equ == 1)
							Integer.parseInt(stok1);
						else if(tld == 1)
							Integer.parseInt(stok1);
						else
							startBlk = Integer.parseInt(stok1);
						continue;
					} else {
						Integer.parseInt(stok1);
						continue;
					}
				}

				// No further start means the records are exhausted.
				if(startBlk == -1)
					break;

				sm2Range[b0][0] = startBlk;
				// Adds the shift of every 1st-side change that starts before this start, with
				// earlier shifts applied. For example, an insertion of 4 lines at 10 turns a start
				// of 20 into 16, so it can be compared with smergeRange.
				while(sicb < sm1Chg_Blocks.size()) {
					if(startBlk > (Sm1Range[sicb][0] + ddx)) {
						ddx = ddx + Sm1Range[sicb++][1];
					} else { // Out of Range!
						break;
					}
				} // end of while sicb Sm1Range
				sm2Range[b0++][1] = startBlk-ddx;
			}

		// Repeat attention blocks where more merge blocks were found.
		int lsEnSb = smerge_Blocks.size();
		int enj = 0;
		for(int dix = 0; dix < lsEnSb; dix++) {
			if(smergeRange[dix][0] != sm2Range[dix+enj][1] || smergeRange[dix][1] != 0) {
				// At the last entry, a '?' entry is repeated until both lists are the same size.
				if((dix+1) == lsEnSb) {
					if(merge_Blocks.size() != smerge_Blocks.size()) {
						String nbsa = (String)smerge_Blocks.elementAt(dix+enj);
						if(nbsa.startsWith("?")) {
							while(merge_Blocks.size() > smerge_Blocks.size()) {
								smerge_Blocks.insertElementAt(nbsa, dix+enj);
								sks--;
								Att_Blocks++;
								enj++;
							}
						}
					}
				} else if((smergeRange[dix+1][0] != sm2Range[dix+enj+1][1] || smergeRange[dix+1][1] != 0)
						&& smergeRange[dix+1][1] == 0) {
					// Otherwise the current entry is repeated once for each shifted start that
					// comes before the next plain entry's start.
					String nbsa = (String)smerge_Blocks.elementAt(dix+enj);
					int enk = enj;
					for(int ixi = dix+1; smergeRange[dix+1][0] != sm2Range[ixi+enk][1]
							|| smergeRange[dix+1][1] != 0; ixi++) {
						smerge_Blocks.insertElementAt(nbsa, dix+enj);
						sks--;
						Att_Blocks++;
						enj++;
					}
				}
			}
		}//end of dix = 0 check each block
		} // end of if(merge_Blocks.size() > smerge...

		// Applies every '<' or '>' entry in place. '?' entries are left with their original
		// markers, so stepsav writes them with conflict headers.
		if(merge_Blocks.size() == smerge_Blocks.size()) {
			mergesToDo = merge_Blocks.size();
			int firstAtt = -1;
			for(merge_Block_Index = 0; merge_Block_Index < merge_Blocks.size(); merge_Block_Index++) {
				String ss = (String)smerge_Blocks.elementAt(merge_Block_Index);
				if(ss.startsWith("<")) {
				guif1st_But_WasSelected = true;
				guif2nd_But_WasSelected = false;
				if(merge_Block_Index == (merge_Blocks.size()-1)) {
					smerge_Block();
				 break;
				}
				smerge_Block();
				if(merge_Block_Index < merge_Blocks.size())
					merge_Block_Index--;
				}
				if(ss.startsWith(">")) {
				guif1st_But_WasSelected = false;
				guif2nd_But_WasSelected = true;
				if(merge_Block_Index == (merge_Blocks.size()-1)) {
					smerge_Block();
				 break;
				}
				smerge_Block();
				if(merge_Block_Index < merge_Blocks.size())
					merge_Block_Index--;
				}
				if(ss.startsWith("?") && firstAtt == -1)
					firstAtt = merge_Block_Index;
			}
		} else {
			// If the sizes still differ, nothing is applied and all markers stay as step1v2
			// produced them.
			mergesToDo = merge_Blocks.size();
		}
	} // end of if(merge_Blocks.size() > -1)
			
		returnstatus = DalsalioSureMerge.OK;
		return;
	}


	/**
	 * Records where each run of '<' or '>' lines begins. For example, the lines " a", "<b", "<c",
	 * " d", ">e" give two blocks, at the offsets of "<b" and ">e". A line whose marker is a space
	 * ends the run; other markers neither start nor end one.
	 */
	private void stepbmb() {

		boolean lfcr_Block = true;
		boolean gtlt_Block = false;

		if(merge_Blocks.size() > 0) {
			merge_Blocks.removeAllElements();
		}
	
		for(int ix = 0; ix < resBuf.length(); ix++) {
			// Only characters at a line start are looked at: offset 0 or just after '\n'.
			if(ix > 0) {
				lfcr_Block = false;
				if(resBuf.charAt(ix-1) == '\n') lfcr_Block = true;
			} 
			if(!lfcr_Block) continue;
			if(resBuf.charAt(ix) == '<' && gtlt_Block == false) {
				gtlt_Block = true;
				merge_Blocks.addElement(new Integer(ix));
			}
			if(resBuf.charAt(ix) == '>' && gtlt_Block == false) {
				gtlt_Block = true;
				merge_Blocks.addElement(new Integer(ix));
			}
			if(resBuf.charAt(ix) == ' ' && gtlt_Block == true) {
				gtlt_Block = false;
			}
		}

		returnstatus = DalsalioSureMerge.OK;
		return;
	}


	/**
	 * Same pipe pattern as step1v2, but compares the parent with the 1st file into pv1Buf, with
	 * Jiffy set for pass 2.
	 */
	private void steppv1() {

		boolean wgnf = true;
		if(ignoreCase) wgnf = false;
		PipedWriter po1 = null;
		PipedReader pin1 = null;

		pv1Buf= new StringBuffer();
	// Get our pipes ready...
		try {
		po1 = new PipedWriter();
		pin1 = new PipedReader(po1);
		} catch(Exception ee) {
			System.err.println("DalsalioSureMerge Error: "+ee.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
		}
		Jiffy jw = null;				//   Start
		jw = new Jiffy(par_Name, fir_Name, po1, true, false, true, true,
		    ignoreSpace, wgnf, false, false, 1, false, false, false, false, false,
		    "", "", ifldBegi, ifldEndi, tabsat, smat_Exts);	//   any new merge Jiffy
		jw.setkeyRnot(goodKey);
		jw.setFileEncoding(fileEncoding);
		jw.setSMPass(2);
		jw.setRegExs(qtreis, qtrei);
		jw.setBlanks(ignoreBlank);
		jw.setpipRnot(false);
		jw.setStrBuf(pv1Buf);
		jw.start();

	// read from pipe 1
		try {
		char[] buf = new char[4096];
		int len = 0;
		int totlen = 0;
		while ((len = pin1.read(buf)) != -1) {
			totlen += len;
			pv1Buf.append(buf, 0, len);
		}
		} catch(Exception the_event) {
			System.err.println("DalsalioSureMerge Error: "+the_event.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                } finally {
                  try { 
			pin1.close();
			po1.close(); 
                  } catch(Exception ee) {
		  	System.err.println("DalsalioSureMerge Error: "+ee.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                  }
		}
		String eflag = null;
		if(jw != null)
		eflag = jw.getExcepMessage();
		if(eflag != null) {
		 System.err.println("DalsalioSureMerge Error: "+eflag);
                 returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
		 return;
		}

		returnstatus = DalsalioSureMerge.OK;
		return;
	}


	/**
	 * Parent against the 2nd file into pv2Buf, with Jiffy set for pass 3. Otherwise identical to
	 * steppv1.
	 */
	private void steppv2() {

		boolean wgnf = true;
		if(ignoreCase) wgnf = false;
		PipedWriter po1 = null;
		PipedReader pin1 = null;

		pv2Buf= new StringBuffer();
	// Get our pipes ready...
		try {
		po1 = new PipedWriter();
		pin1 = new PipedReader(po1);
		} catch(Exception ee) {
			System.err.println("DalsalioSureMerge Error: "+ee.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
		}
		Jiffy jw = null;				//   Start
		jw = new Jiffy(par_Name, sec_Name, po1, true, false, true, true,
		    ignoreSpace, wgnf, false, false, 1, false, false, false, false, false,
		    "", "", ifldBegi, ifldEndi, tabsat, smat_Exts);	//   any new merge Jiffy
		jw.setkeyRnot(goodKey);
		jw.setFileEncoding(fileEncoding);
		jw.setSMPass(3);
		jw.setRegExs(qtreis, qtrei);
		jw.setBlanks(ignoreBlank);
		jw.setpipRnot(false);
		jw.setStrBuf(pv2Buf);
		jw.start();

	// read from pipe 1
		try {
		char[] buf = new char[4096];
		int len = 0;
		int totlen = 0;
		while ((len = pin1.read(buf)) != -1) {
			totlen += len;
			pv2Buf.append(buf, 0, len);
		}
		} catch(Exception the_event) {
			System.err.println("DalsalioSureMerge Error: "+the_event.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                } finally {
                  try { 
			pin1.close();
			po1.close(); 
                  } catch(Exception ee) {
		  	System.err.println("DalsalioSureMerge Error: "+ee.toString());
                      returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                  }
		}
		String eflag = null;
		if(jw != null)
		eflag = jw.getExcepMessage();
		if(eflag != null) {
		 System.err.println("DalsalioSureMerge Error: "+eflag);
                 returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
		 return;
		}

		returnstatus = DalsalioSureMerge.OK;
		return;
	}


	/**
	 * Writes resBuf to res_Name line by line without each line's marker. It drops lines marked
	 * '-', '+', '|' or '~' and writes header lines wherever the marker changes between ' ', '<'
	 * and '>'. The closing header for a final open block is written in the finally clause.
	 */
	private void stepsav() {

		returnstatus = DalsalioSureMerge.OK;
		FileOutputStream fs = null;
		BufferedWriter bw = null;
		char bhead = ' ';

// Header lines use the file names as given; the separator line carries its own line end.
String lookFor0 = new String("<<<<<<< "+fir_Name);
String lookFor3 = new String("======="+EOL_options);
String lookFor4 = new String(">>>>>>> "+sec_Name);

int wrt = 0;
		try {
			fs = new FileOutputStream(res_Name);
			if(saveEncoding == null)
				bw = new BufferedWriter(new OutputStreamWriter(fs));
			else
				bw = new BufferedWriter(new OutputStreamWriter(fs, saveEncoding));

	// Each line's marker sits at wx-1 and its text starts at wx, so scanning begins at offset 1
	// for the first line.
	int gp0 = 1;
	int wx = gp0;

	int readat = 1;
	char buf[] = new char[4096];

	readat = gp0;
	// Text after the last '\n' is never written.
	while(readat < resBuf.length()) {

		if(resBuf.charAt(readat) != '\n') {
			readat++;
			continue;
		}

		// The buffer grows to fit a line longer than 4096 characters.
		int bcl = readat-wx;
		if(bcl > buf.length)
			buf = new char[bcl];
		resBuf.getChars( wx, readat, buf , 0);
		// The marker of the current line, which decides dropping and headers.
		char c_previous = resBuf.charAt(wx-1);
		// lines marked - + | ~ are not written
		if(c_previous == '-' || c_previous == '+' || c_previous == '|'
				|| c_previous == '~') {

			// Skips the '\n' and the next line's marker; the dropped line does not update bhead.
			readat = readat + 2;
			wx = readat;
			continue;
		}
		// bhead holds the previous written line's marker, so only a change of marker writes a
		// header. For example " ", "<", "<", ">" writes the 1st header before the first '<' line
		// and the separator before the '>' line.
		if(bhead == ' ' && c_previous == '<') {
			bw.write(lookFor0+EOL_options);
			wrt = 1;
		}
		if(bhead == ' ' && c_previous == '>') {
			bw.write(lookFor4+EOL_options);
			wrt = 1;
		}
		// Moving from 1st-side to 2nd-side lines writes only the separator, so the pair shares one
		// block.
		if(bhead == '<' && c_previous == '>') {
			bw.write(lookFor3);
			wrt = 1;
		}
		if(bhead == '<' && c_previous == ' ') {
			bw.write(lookFor0+EOL_options);
			wrt = 0;
		}

		if(bhead == '>' && c_previous == ' ') {
			bw.write(lookFor4+EOL_options);
			wrt = 0;
		}
		bw.write(buf, 0, bcl);
		bw.write(EOL_options);

		// Remembered for the next line and for the closing header in the finally clause.
		bhead = c_previous;

			readat = readat + 2;
		wx = readat;
		}

	} catch(IOException ee) {
                System.err.println("DalsalioSureMerge Error: "+ee.getClass().getName() +": "+ ee.getMessage());
                returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
	} finally {
		try {
			// Closes a block still open at the end: after '<' lines only the separator is written,
			// and after '>' lines the 2nd-file header.
			if(bw != null) {
			  if(bhead == '<')
			   bw.write(lookFor3);
			  if(bhead == '>')
			   bw.write(lookFor4+EOL_options);
			   bw.close();
			}
                } catch(IOException ee) {
                	System.err.println("DalsalioSureMerge Error: "+ee.getClass().getName() +": "+ ee.getMessage());
			returnstatus = DalsalioSureMerge.ERRORIS_EXCEPTION;
			return;
                }
	}		

		return;
	}	
}
