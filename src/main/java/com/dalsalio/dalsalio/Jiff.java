package com.dalsalio.dalsalio;

import com.dalsalio.inside.DalsalioDiff;

import java.io.File;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Reader;
import java.util.Properties;

/*
 * Jiff is the command line interface to DalsalioDiff
 * 
 * Note exit codes for Jiff are as follows:
 * 
 * 0 = Success
 * 100 = inputs differ on a verify compare
 * 101-102 = invalid arguments
 * 103 = error reading the compare output
 * other = non-zero status returned by DalsalioDiff
 */
public class Jiff {

    /**
     * Parses the options, runs DalsalioDiff on two files or two folders and copies its output to
     * standard output. Exit codes are listed above; the help and unknown-option branch returns
     * without calling exit.
     */
    public static void main (String args[]) throws IOException {

	PipedWriter      diffOut;              // pipe for DalsalioDiff
	Reader           diffIn;
	DalsalioDiff       gufDiff;
	String           file1 = null, file2 = null;
	int		 i;
	String           arg;
	boolean          showMetrics = false;
	boolean          verifyBxb = false;
	boolean          verifyTxt = false;
	int		 bStart = 0;
	int		 bEnd   = 0;
	int		 bTmp1  = 0;
	int		 bTmp2  = 0;
	int		 bTabFormat = 8;
	Object           bProperties = null;   // Properties object
	int		 j;
	String		 quietly[] = new String[6];	// array of strings for quiet lines to ignore	
	int		 zQuiet = 0;
	String		 folder1    = null;
	String		 folder2    = null;
	boolean          showMats   = true;
	boolean          showAdds   = true;
	boolean          showSubs   = false;
	boolean          showDels   = true;
	boolean          showChgs   = true;
    	boolean          ignoreSubs = false;
    	boolean          ignoreDateandTime = true;
    	boolean          ignoreFileSize = true;
    	
	// printing lines of output from dalsalioDiff
        diffOut = new PipedWriter ();
        // Connecting the reader here, before DalsalioDiff is given the writer, means its writes
        // never go to an unconnected pipe.
        diffIn  = new PipedReader (diffOut);
        gufDiff = new DalsalioDiff  (diffOut);
          
        // for each command line parm, set the options
        for (i=0; i < args.length; i++) {
            // Options are matched on a lower-cased copy. Branches that take a text value (-enf,
            // -q, -is) cut it from args[i] so the value keeps its case.
            arg = args[i].toLowerCase();  //case insensitive option tests
            //-------------------------------------------------------------
            if (arg.startsWith("-bxb")) {    // Verify files match - byte compare
                verifyBxb = true;
                gufDiff.setVerifyBxb(verifyBxb);
            //-------------------------------------------------------------
            } else if (arg.startsWith("-bxt")) {    // Verify files match - text compare
                verifyTxt = true;
                gufDiff.setVerifyTxt(verifyTxt);
            //-------------------------------------------------------------
            } else if ((arg.startsWith("-diffs")) ||    // -d : selective output of only diffs
                (arg.startsWith("-d"))) {
                    gufDiff.setShowOnlyDiffs(true);

            //-------------------------------------------------------------
            } else if (arg.startsWith("-enf")) {   // file format encoding
                    // "-enfUTF8" gives "UTF8"; the encoding must be joined to the option, since a
                    // separate next argument would be taken as a file name.
                    gufDiff.setFileEncoding(args[i].substring(4));  // chop off "-enf"

            //-------------------------------------------------------------
            } else if ((arg.startsWith("-jiffy")) ||    // -j : run jiffy
                (arg.startsWith("-j"))) {
                    gufDiff.setMinimumBlocksDiff(true);

    		//-------------------------------------------------------------
    		//the -x option sets the expansion of the
    		//Jiffy minimum blocks resynch
		} else if ((arg.startsWith("-x"))) {
	    		
	    		//search the arg for a digit starting from the first
	    		int k = 0;
	    		// The number is read from the first digit onward: "-x3" gives 3, while "-x" or
	    		// "-x3a" gives 0.
	    		j = 0;
	    		//allow any non alpha stuff to be skipped

	    		while (k < arg.length()) {
					if (Character.isDigit(arg.charAt(k))) {
						String td1 = arg.substring(k);
						try {
								j = Integer.parseInt(td1);
						} catch (Exception ex23) {
								j = 0;
						}
						break;
					}
					
					k++;
	    		}
	    		
	    		gufDiff.setExpandedBlock(j);
	    		
    		//-------------------------------------------------------------
    		//the -tab option sets the "tab format" settings
    		//to increase or decrease the number of spaces expanded by a tab
		} else if ((arg.startsWith("-tab"))) {
	    		// This must be tested before the -t branch, which would also match "-tab".
	    		int k = 0;
	    		// Reset on every -tab, so only the last one counts. "-tab4" gives 4; no digits or
	    		// a bad number leaves 8.
	    		bTabFormat = 8;
	    		//allow any non alpha stuff to be skipped

	    		while (k < arg.length()) {
					if (Character.isDigit(arg.charAt(k))) {
						String tm = arg.substring(k);
						try {
								bTabFormat = Integer.parseInt(tm);
						} catch (Exception ex23) {
								bTabFormat = 8;
						}
						break;
					}
					
					k++;
	    		}
	    		gufDiff.setTabSize(bTabFormat);
	    		
    		//-------------------------------------------------------------
            } else if ((arg.startsWith("-text")) ||    // -t : text context size eg. -t8 or -text12
                (arg.startsWith("-t"))) {
            	// Any -t option turns context output on; the size stays 10 when no digits follow.
            	int ssize = 10;  //defaults
            	boolean context = true;
                for (int ssj = 0; ssj < arg.length(); ssj++ ) {
                    if (Character.isDigit(arg.charAt(ssj))) {
                        String td2 = arg.substring(ssj);
            		try {
                    		ssize = Integer.parseInt(td2);
                		} catch (Exception ex21) {
                    		ssize = 10;
                		}
            		break;
            		}
            	}
            	gufDiff.setShowContextDiffs(context);
		gufDiff.setShowContextSize(ssize);
            //-------------------------------------------------------------
            } else if  ((arg.startsWith("-white")) ||   // -w : ignore Whitespace
                   (arg.startsWith("-w"))) {
                    gufDiff.setIgnoreWhitespace(true);
            //-------------------------------------------------------------
            } else if ((arg.startsWith("-case")) ||   // -c : ignore Case
                    (arg.startsWith("-c"))) {
                    gufDiff.setIgnoreCase(true);
            //-------------------------------------------------------------
            } else if (arg.startsWith("-k")) {   // -k : ignore blanK lines
                    gufDiff.setIgnoreBlank(true);
            //-------------------------------------------------------------
            } else if (arg.startsWith("-f")) {    // -f : Field ignore cols 

    		//search for NNN,MMM
    		//grab the digits starting from the first
	    	int k = 0;
	    	// bStart and bEnd are reset for each option, but bTmp1 and bTmp2 carry over, so two -f
	    	// fields can be packed into one pair.
	    	bStart = 0;
	    	bEnd   = 0;
	    	//allow any non alpha stuff to be skipped
	    	while (k < arg.length()) {
				if (Character.isDigit(arg.charAt(k))) {
				        //found the first digit
					//search for the comma from the first digit
					int comma = arg.indexOf(',');
					
					// The start is taken only when a comma lies at or after the first digit;
					// otherwise it stays 0 and the field is cleared below.
					if (comma != -1)
						if (comma >= k) {
						        //grab the stuff before the comma
							String tm = arg.substring(k, comma);
							try {
								bStart = Integer.parseInt(tm);
							} catch (Exception ex23) {
								bStart = 0;
								bTmp2  = 0;
							}
					}
					break;
				}
				k++;
	    	}

	    	//accumulate the start column

	    	if (bTmp1 == 0) {
				// Packing example: -f73,80 then -f10,20 gives start 73*1000+10 = 73010 and end
				// 80020. A value already at 1000 or more is not packed further.
				bTmp1 = bStart;

	    	} else {
				if (bTmp1 < 1000)
					bTmp1 = (bTmp1 * 1000) + bStart;
	    	}


			// An option without a comma also clears any field set by earlier -f options.
			if (arg.indexOf(',') == -1) {
				bTmp1 = 0;
				bTmp2 = 0;

											
	    	} else {
				String tm = arg.substring(arg.indexOf(',') + 1);
				try {
					// Everything after the first comma must parse as a number; "-f73,80,90" fails
					// and clears the start.
					bEnd = Integer.parseInt(tm);
				} catch (Exception ex23) {
					bTmp1 = 0;
					bEnd  = 0;
				}
			}
											


	    	//accumulate the end column

	    	if (bTmp2 == 0) {
				bTmp2 = bEnd;

	    	} else {
				if (bTmp2 < 1000)
					bTmp2 = (bTmp2 * 1000) + bEnd;
	    	}


	    	// An end at or before the start, e.g. -f80,73, disables the field.
	    	if (bTmp2 <= bTmp1) {
				bTmp1 = 0;
				bTmp2 = 0;
	    	}

	    	//make sure both non zero, if not reset to zero
	    	
	    	if (bTmp1 == 0 || bTmp2 == 0) {
				bTmp1 = 0;
				bTmp2 = 0;
	    	}
	    	// setIgnoreField always gets either two nonzero values with end greater than start, or
	    	// 0 and 0.
	    	gufDiff.setIgnoreField(bTmp1, bTmp2);
            //-------------------------------------------------------------
            } else if ((arg.startsWith("-linenos")) ||    // -l : dont show line numbers
                (arg.startsWith("-l"))) {
                        gufDiff.setShowLineNumbers(false);
           	//-------------------------------------------------------------
            } else if ((arg.startsWith("-metrics")) ||    // -m : show metrics
                (arg.startsWith("-m"))) {
                    showMetrics = true;
           	//-------------------------------------------------------------
            } else if (arg.startsWith("-q")) {    // -q : quietly ignore lines matching RegExp
			// Only six expressions fit; later -q options are reported and dropped.
			if (zQuiet < quietly.length) {
				// remove leading -q from string
				int kk = i;
				// The text after "-q" comes from args[i], so the expression keeps its case.
				quietly[zQuiet] = args[kk].substring(2);
				zQuiet++;
			} else {
				System.err.println("Jiff Warning: Maximum of 6 ignore expressions, rest discarded.");
		    	}
            //-------------------------------------------------------------
            } else if (arg.startsWith("-id")) {    // -id : do NOT ignore date and time
			gufDiff.setIgnoreDateandTime(false);
		//-------------------------------------------------------------
            } else if (arg.startsWith("-is")) {    // -is : ignore subs (SEPARATED BY ";"s)
			int kk = i;
			// The ";"-separated subfolder list after "-is" is passed on as typed, with its case
			// kept.
			gufDiff.setIgnoreSubs(args[kk].substring(3));            
            //-------------------------------------------------------------
            } else if (arg.startsWith("-iz")) {    // -iz : do NOT ignore file size
			gufDiff.setIgnoreFileSize(false);
            //-------------------------------------------------------------               
            } else if ((arg.startsWith("-recursive")) ||   // -r : want Recursive compare
               	(arg.startsWith("-r"))) {
			gufDiff.setShowSubs(true);
            //-------------------------------------------------------------
            } else if ((arg.startsWith("-nomats")) ||   // -nom : NO Matches
               	(arg.startsWith("-nom"))) {
			gufDiff.setShowMats(false);
            //-------------------------------------------------------------
            } else if ((arg.startsWith("-noadds")) ||   // -noa : NO Additions
               	(arg.startsWith("-noa"))) {
			gufDiff.setShowAdds(false);
            //-------------------------------------------------------------
            } else if ((arg.startsWith("-nodels")) ||   // -nod : NO Deletions
               	(arg.startsWith("-nod"))) {
			gufDiff.setShowDels(false);
            //-------------------------------------------------------------
            } else if ((arg.startsWith("-nochgs")) ||   // -noc : NO Changes
               	(arg.startsWith("-noc"))) {
			gufDiff.setShowChgs(false);
            	//-------------------------------------------------------------
            // help, or any unknown option
            } else if ((arg.startsWith("-help")) ||
                   (arg.startsWith("-h")) ||
                   (arg.startsWith("-"))) {
                // Any unrecognised "-" option also lands here. It prints usage and returns without
                // running a compare.
                printUsage();
                return;
            } else {
                // default is input files
                if (file1 == null) { file1 = args[i];
                } else             { if (file2 == null) file2 = args[i];
                                   else             { printUsage(); System.exit(101);} }
            }
        }
        
        //file2 should have been specified.
        if (file2 == null) { printUsage(); System.exit(102); }
        
        // ASSUME that file.separator and user.dir and user.home are set correctly from the environment
        Properties dummyprops = new Properties(System.getProperties());
        
        //NT/D use backslashes, Unix uses forwardslashes
        String nt_scratch = dummyprops.getProperty("file.separator");
        
        // init and find user and home directories.
        String user_scratch = dummyprops.getProperty("user.dir");
        
        String home_scratch = dummyprops.getProperty("user.home");
        
        String OSName      = dummyprops.getProperty("os.name");
        String osname = ".dalsalio";
		
	if (OSName.startsWith("Mac"))
	    osname = "Dalsalio Prefs";
	
        //  check both file1 and file2 for user directory full paths
        File f;
        f = new File(file1);
        // Relative names are prefixed with user.dir and file.separator, e.g. "a.txt" run from
        // /work becomes "/work/a.txt".
        if (!f.isAbsolute()) file1 = user_scratch + nt_scratch + file1;
        f = new File(file2);
        if (!f.isAbsolute()) file2 = user_scratch + nt_scratch + file2;
        
        //  check both files to see if they are files or folders!
        File check1 = new File(file1);
        File check2 = new File(file2);
        // A regular file on either side gives a file compare, so DalsalioDiff reports a folder or
        // a missing name beside it.
        if (check1.isFile() || check2.isFile()) {
		//at least one of them is a file
		gufDiff.set1stFile(file1);   	
        	gufDiff.set2ndFile(file2);
		}
                        
        // When neither name is a regular file, both are passed as folders. A non-null folder1 then
        // selects folder mode for the verify and metrics steps below.
        if (!check1.isFile() && !check2.isFile()) {
		//turns out they are both folders
		folder1 = file1;   	
        	folder2 = file2;
		gufDiff.set1stFolder(folder1);   	
        		gufDiff.set2ndFolder(folder2);
	} 	        	       
            
        // check to see if the Quiet settings are on
        // if on then fill in the quiet flags
        if (zQuiet > 0)
		gufDiff.setQtRexs(quietly, zQuiet);  //array of strings
            
        // start DalsalioDiff, and display output lines as they are sent.
        gufDiff.start();
        // Output is copied in chunks of up to 4096 chars until read returns -1, which a
        // PipedReader does once the writer is closed. A read error exits with 103.
        try {
        	char ca [] = new char[4096];
        	int  i2;
            	String s;
            	while ((i2 = diffIn.read(ca)) != -1) {
                	s = new String(ca,0,i2);
                	System.out.print(s);
            	}
        } catch (Exception e2) {
        	System.err.println("Jiff error: " + e2.toString());
				System.exit(103);
        }

		// Status is checked only after the pipe is drained, and a non-zero status becomes Jiff's
		// own exit code.
		int result2 = gufDiff.getStatus();
		if (result2 != 0) {
			System.err.println("Jiff error - DalsalioDiff status = " + result2);
			System.exit(result2);
		}
		
		
        //check for verify options, dont verify on folders
        if (folder1 == null && (verifyBxb || verifyTxt)) {
		// Verify mode exits here with 0 or 100, so metrics are never printed with -bxb or -bxt on
		// files.
		if (gufDiff.getFilesMatchResult() == true) {
			System.out.println("Files Matched");
			System.exit(0);
		} else {
			System.out.println("Files NOT Matched");
			System.exit(100);
		}
        }

		
        if (showMetrics) {
        		// A file compare reports line counts; a folder compare reports file counts.
        		if (folder1 == null) {
	            	int LinesMatched  = gufDiff.getLinesMatched();
	            	int LinesDeleted  = gufDiff.getLinesDeleted();
	            	int LinesInserted = gufDiff.getLinesInserted();
	            	System.out.println("- - - - - - - - - - - - - - - - - - - - - - -");
	            	System.out.println("Lines Matched=" + LinesMatched + "  Lines Deleted=" + LinesDeleted + "  Lines Inserted=" + LinesInserted);
        		} else { 
		    			int FilesMatched  = gufDiff.getFilesMatched();
		    			int FilesChanged  = gufDiff.getFilesChanged();
		    			int FilesDeleted  = gufDiff.getFilesDeleted();
		    			int FilesAdded    = gufDiff.getFilesAdded();
		    			System.out.println("- - - - - - - - - - - - - - - - - - - - - - -");
		    			System.out.println("Files Matched=" + FilesMatched + "  Files Changed=" + FilesChanged + "  Files Deleted=" + FilesDeleted + "  Files Added=" + FilesAdded);
        		}
        }
        
        System.exit(0);  
    }
        
    /**
     * Usage goes to standard error, so standard output carries only compare results.
     */
    private static void printUsage() {
        System.err.println("Usage: java Jiff [-options] <First file> <Second file>");
        System.err.println("Jiff Compares two files and displays the differences.");
        System.err.println("OR compares two folders or file trees");
        System.err.println("");
        System.err.println("Where options include:");
		System.err.println("    -bxb         : verify files match:byte-by-byte");
		System.err.println("    -bxt         : verify files match:Text compare");
        System.err.println("    -c -case     : ignore upper/lower Case differences");       
        System.err.println("    -d -diffs    : only show the Differences");
	System.err.println("    -enf SSS     : file encoding format of SSS");
        System.err.println("                   defaults to system property");
        System.err.println("                   ie. -enfUTF8 or -enfSJIS");
        System.err.println("    -fBBB,EEE    : ignore field in columns BBB through EEE");
        System.err.println("                   ie -f73,80 ignores columns 73 through 80");
        System.err.println("    -h -help     : show this Help message");
        System.err.println("    -is SUBS     : ignore SubFolders(separated by \";\"s");
        System.err.println("    -id          : DO NOT ignore modified Date and time (folder compares)");
        System.err.println("    -iz          : DO NOT ignore file Size (folder compares)");
        System.err.println("    -j -jiffy    : run Jiffy(minimum Blocks difference)");   
        System.err.println("    -k           : ignore blanK lines(inserted or deleted)");
        System.err.println("    -l -linenos  : dont show Line numbers");   
        System.err.println("    -m -metrics  : show metrics at end of output");
        System.err.println("    -nom -nomats : FolderCompare Show NO matching files");
        System.err.println("    -noa -noadds : FolderCompare Show NO files added");
        System.err.println("    -nod -nodels : FolderCompare Show NO files deleted");
        System.err.println("    -noc -nochgs : FolderCompare Show NO files changed");
	System.err.println("    -q RES       : Quietly ignore changed lines matching regexp RES");
	System.err.println("                   Upto 6 -q options are accumulated");
	System.err.println("                   ie. -q^[:blank:]*//.*$");
	System.err.println("    -r -recursive: Show Subfolders (Recursively)");   
	System.err.println("    -t -text NN  : show differences within NN lines of conText");
	System.err.println("                   NN defaults to 10, ie. -t8 or -text12");
	System.err.println("    -tab TT      : expand Tabs at TT spaces, applies for -f");
	System.err.println("                   TT defaults to 8, ie. -tab4");
	System.err.println("    -w -white    : ignore White space differences");
	System.err.println("    -x XX        : eXpand the Jiffy minimum Blocks resynch");
	System.err.println("                   ie -x3 expands the variable resynch by 3 lines");
    }
}
