package com.dalsalio.inside;

import com.dalsalio.dalsalio.DalsalioComp;
import com.dalsalio.dalsalio.ReBu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p><em>A JPanel Containing a Dalsalio Comparison Component</em></p>
 *
 * 	<p>It does NOT create a JMenu for itself; its action methods
 * 		drive the component's actions instead.</p>
 *
 */
public class DalsalioPanel extends JPanel
	{

	private DalsalioComp gufy = null;

	/**
	 * Default panel size, and the preferred size of the comparison component inside it.
	 */
	private Rectangle O_frBounds = new Rectangle(640,480);
	private Rectangle O_guBounds = new Rectangle(634,306);

	private static String EOL_props = "\n";

	private int closeOp;

	private boolean usesets = false;

	/**
	 * Shared by every panel in the JVM, so the check in setVisible runs at most once per run.
	 */
	private static boolean Key_Here = false;
	private static boolean Nag_Done = false;
	private static boolean goon = true;


	public DalsalioPanel (boolean usesets)
		{

		// Captured from the platform line separator and kept static so resetOptions can restore
		// the EOL option. Each new panel overwrites it.
		EOL_props = new Properties(System.getProperties()).getProperty("line.separator");
		gufy = new DalsalioComp(null,this,false,false);
		gufy.EOL_options = EOL_props;

		// Key_Here is static and read by setVisible on the first showing. setOEMLicenseKey can
		// replace it before then.
		Key_Here = gufy.loadKeyFile();

		gufy.guifScroll_Bar.setVisible(false);
		gufy.togpScroll_Bar.setVisible(false);
		gufy.fsveScroll_Bar.setVisible(false);
		gufy.ftveScroll_Bar.setVisible(false);
		gufy.guiftog_Scm.setVisible(false);
		gufy.guif1st_Scm.setVisible(false);
		gufy.guif2nd_Scm.setVisible(false);
		gufy.guifcedb.setVisible(false);
		gufy.viewCbar.setSelected(false);

		this.usesets = usesets;

		// With saved settings off, the save-settings item is disabled and both auto-save flags are
		// cleared, so nothing is written back.
		if (usesets)
			gufy.getSavedSettings(null,gufy,false);
		else
			{
			gufy.fileSavSet.setEnabled(false);
			gufy.asav_Sets_Prompt = false;
			gufy.asav_Sets_Quiet = false;
			}

		gufy.grfdlid(gufy);
		gufy.func_Eval = true;

		this.setSize(O_frBounds.width,O_frBounds.height);
		gufy.setPreferredSize (new Dimension (O_guBounds.width,O_guBounds.height));

		Rectangle bounds = this.getBounds();
		// Centers using the fixed 640x480 size rather than the current size. Example: on a
		// 1920x1080 screen with bounds at 0,0, the location is 640,300.
		Dimension screenSize = this.getToolkit().getScreenSize();
		if (gufy.O_frlocation == null)
			this.setLocation (
				bounds.x + (screenSize.width  - O_frBounds.width)/2,
				bounds.y + (screenSize.height - O_frBounds.height)/2);
		else
			this.setLocation (gufy.O_frlocation);

		gufy.hooker = null;

		}


	/**
	 * Always throws. The check methods use it so every failed precondition reaches the caller as
	 * an IOException, with the method name in the message.
	 */
	private void abort(String gotbad)
			throws IOException
		{
		throw new IOException(gotbad);
		}


///////////////////////////////////////////////////////////////////////
//	Actions																		//
///////////////////////////////////////////////////////////////////////

/**
 * <p><em>Copy Action</em></p>
 */

	public void actionCopy()
		{
		gufy.Copy_Action();
		}


/**
 * <p><em>Find Action</em></p>
 */

	public void actionFind()
		{
		gufy.Find_Action();
		}


/**
 * <p><em>Flip Action</em></p>
 */

	public void actionFlip()
		{
		gufy.Flip_Action();
		}


/**
 * <p><em>Help About</em></p>
 */

	public void actionHelpAbout()
		{
		gufy.About_Action();
		}


/**
 * <p><em>Help Contents</em></p>
 */

	public void actionHelpContents()
		{
		gufy.Content_Action();
		}


/**
 * <p><em>Help Index</em></p>
 */

	public void actionHelpIndex()
		{
		gufy.Index_Action();
		}


/**
 * <p><em>Help Search</em></p>
 */

	public void actionHelpSearch()
		{
		gufy.Search_Action();
		}


/**
 * <p><em>Mark Action</em></p>
 */

	public void actionMark()
		{
		gufy.Mark_Action();
		}


/**
 * <p><em>Set all Merge Stars to Shift Drive</em></p>
 */

	public void actionMergeAutoShiftD()
		{
		gufy.ShiftD_Action();
		}


/**
 * <p><em>Set all Merge Stars to Shift Neutral</em></p>
 */

	public void actionMergeAutoShiftN()
		{
		gufy.ShiftN_Action();
		}


/**
 * <p><em>Set all Merge Stars to Shift Reverse</em></p>
 */

	public void actionMergeAutoShiftR()
		{
		gufy.ShiftR_Action();
		}


/**
 * <p><em>Next Attention</em></p>
 */

	public void actionNextAttention()
		{
		gufy.Natt_Action();
		}


/**
 * <p><em>Next Change</em></p>
 */

	public void actionNextChange()
		{
		gufy.Ndif_Action("true");
		}


/**
 * <p><em>Open Compare Folders</em></p>
 */

	public void actionOpenCFolders()
		{
		gufy.Diropen_Action();
		}


/**
 * <p><em>Open Compare/Merge Files</em></p>
 */

	public void actionOpenCMFiles()
		{
		gufy.Open1_Action(false);
		}


/**
 * <p><em>Open Merge from CVS File</em></p>
 */

	public void actionOpenCVS()
		{
		gufy.Ocvs_Action();
		}


/**
 * <p><em>Open Merge from SMF File</em></p>
 */

	public void actionOpenSMF()
		{
		gufy.Osav_Action();
		}


/**
 * <p><em>Colors Options</em></p>
 */

	public void actionOptsColor()
		{
		gufy.Colors_Action();
		}


/**
 * <p><em>Compare/Merge Options</em></p>
 */

	public void actionOptsCompareMerge()
		{
		gufy.Bifo_Action();
		}


/**
 * <p><em>EOL Write Options</em></p>
 */

	public void actionOptsEOLs()
		{
		gufy.Writes_Action();
		}


/**
 * <p><em>Encode Options</em></p>
 */

	public void actionOptsEncode()
		{
		gufy.Encode_Action();
		}


/**
 * <p><em>File Types Options</em></p>
 */

	public void actionOptsFTypes()
		{
		gufy.Ftypes_Action();
		}


/**
 * <p><em>Folder Ignore Options</em></p>
 */

	public void actionOptsFolderIgnore()
		{
		gufy.Foco_Action();
		}


/**
 * <p><em>Folder Show Options</em></p>
 */

	public  void actionOptsFolderShow()
		{
		gufy.Fsho_Action();
		}


/**
 * <p><em>Fonts Options</em></p>
 */

	public void actionOptsFont()
		{
		gufy.Fonts_Action();
		}


/**
 * <p><em>Ignore Options</em></p>
 */

	public void actionOptsIgnore()
		{
		gufy.ignore_Action();
		}


/**
 * <p><em>Show Options</em></p>
 */

	public void actionOptsShow()
		{
		gufy.show_Action();
		}


/**
 * <p><em>Style Options</em></p>
 */

	public void actionOptsStyle()
		{
		gufy.Styles_Action();
		}


/**
 * <p><em>Paste Action</em></p>
 */

	public void actionPaste()
		{
		gufy.Paste_Action();
		}


/**
 * <p><em>Previous Attention</em></p>
 */

	public void actionPreviousAttention()
		{
		gufy.Patt_Action();
		}


/**
 * <p><em>Previous Change</em></p>
 */

	public void actionPreviousChange()
		{
		gufy.Pdif_Action(true);
		}


/**
 * <p><em>Print Action</em></p>
 */

	public void actionPrint()
		{
		gufy.Print_Action();
		}


/**
 * <p><em>Redo Action</em></p>
 */

	public void actionRedo()
		{
		gufy.Redo_Action();
		}


/**
 * <p><em>Replace 1st in 2nd Action.</em></p>
 */

	public void actionRep1stin2nd()
		{
		gufy.Rep2_Action();
		}


/**
 * <p><em>Replace 2nd in 1st Action.</em></p>
 */

	public void actionRep2ndin1st()
		{
		gufy.Rep1_Action();
		}


/**
 * <p><em>Save 1st As Action.</em></p>
 */

	public void actionSave1st()
		{
		gufy.Sav1AS_Action();
		}


/**
 * <p><em>Save 2nd As Action.</em></p>
 */

	public void actionSave2nd()
		{
		gufy.Sav2AS_Action();
		}


/**
 * <p><em>Save Diff Action</em></p>
 */

	public void actionSaveDiff()
		{
		gufy.save_Action();
		}


/**
 * <p><em>Save As HTML Action</em></p>
 */

	public void actionSaveHTML()
		{
		gufy.SavHTML_Action();
		}


/**
 * <p><em>Save Merge Action</em></p>
 */

	public void actionSaveMerge()
		{
		gufy.SavMerg_Action();
		}


/**
 * <p><em>Save As RCS Action</em></p>
 */

	public void actionSaveRCS()
		{
		gufy.SavRCS_Action();
		}


/**
 * <p><em>Save Settings Action</em></p>
 */

	public void actionSaveSettings()
		{
		gufy.save_Sets_Now(false);
		}


/**
 * <p><em>Undo Action</em></p>
 */

	public void actionUndo()
		{
		gufy.Undo_Action();
		}


/**
 * <p><em>Refresh Action</em></p>
 */

	public void actionViewRefresh()
		{
		gufy.RePaint_Immed();
		gufy.Refr_Action();
		}


/**
 * <p><em>ViewSplit Horizontal Action</em></p>
 */

	public void actionViewSplitHorizontal()
		{
		gufy.Hori_Action();
		}


/**
 * <p><em>ViewSplit Vertical Action</em></p>
 */

	public void actionViewSplitVertical()
		{
		gufy.Vert_Action();
		}


/**
 * <p><em>ViewTogether Action</em></p>
 */

	public void actionViewTogether()
		{
		gufy.Toge_Action();
		}


///////////////////////////////////////////////////////////////////////
//	Basic Stuff														   		//
///////////////////////////////////////////////////////////////////////

/**
 * <p><em>Compare 1st File/Reader with 2nd File/Reader.
 * Requires 1st and 2nd Files or Readers to be preset.</em></p>
 * @param   showing   whether the panel is shown.
 * @throws  IOException   if a preset file is missing, is a folder
 * or can't be read.
 */

	public void compareFiles(boolean showing)
			throws IOException
		{

		// A preset reader takes precedence, and the file checks run only when no reader is set.
		// With neither preset, new File(null) throws NullPointerException instead of the
		// IOException below.
		if (gufy.fir_Reader == null)
			{
			File fir_file = new File (gufy.fir_pathName);
			if (!fir_file.exists())
				abort("compareFiles: Can't find 1st File:" + gufy.fir_pathName);
			if (fir_file.isDirectory())
				abort("compareFiles: 1st File is a Folder:" + gufy.fir_pathName);
			if (!fir_file.canRead())
				abort("compareFiles: Can't read 1st File:" + gufy.fir_pathName);
			}
		else
			if (gufy.fir_pathName == null)
				{
				// A reader with no file name gets a placeholder name and path, so those fields are
				// not left null.
				gufy.fir_fileName = "FromReader";
				gufy.fir_pathName = "FromReader";
				}

		if (gufy.sec_Reader == null)
			{
			File sec_file = new File (gufy.sec_pathName);
			if (!sec_file.exists())
				abort("compareFiles: Can't find 2nd File:" + gufy.sec_pathName);
			if (sec_file.isDirectory())
				abort("compareFiles: 2nd File is a Folder:" + gufy.sec_pathName);
			if (!sec_file.canRead())
				abort("compareFiles: Can't read 2nd File:" + gufy.sec_pathName);
			}
		else
			if (gufy.sec_pathName == null)
				{
				gufy.sec_fileName = "FromReader";
				gufy.sec_pathName = "FromReader";
				}

		// Must come before goon is read, because the first showing runs the static check in
		// setVisible that sets goon. With showing false the check is skipped, and goon keeps its
		// last value, which is true if no panel was ever shown.
		setVisible (showing);
		gufy.curr_Act = "Compare";
		// The compare runs later on the event thread, after this method has returned. No result is
		// ready on return, and errors from the compare itself do not come back through the
		// IOException.
		if (goon)
			SwingUtilities.invokeLater (new Runnable()
				{
				public void run()
					{
					// The panes are cleared here, on the event thread: cleared on the caller's
					// thread, a shown panel takes them out and back in while their queued layout
					// request is pending, which drops it, and the compared text is never laid out.
					gufy.clearScreen(true,false);
					// Cleared so no follow-up action is chained after this compare.
					gufy.Compare_Act_Next = null;
					gufy.Compare_Action(false);
					}
				});

		}


/**
 * <p><em>Compare the 1st Folder with the 2nd Folder.
 * Requires 1st and 2nd Folders to be preset.</em></p>
 * @param   showing   whether the panel is shown.
 * @throws  IOException   if a preset folder is missing, is not a folder
 * or can't be read.
 */

	public void compareFolders(boolean showing)
			throws IOException
		{

		// A folder name must be preset. With none, new File(null) throws NullPointerException.
		File fir_Dir = new File (gufy.fir_CompareDir);
		if (!fir_Dir.exists())
			abort("compareFolders: Can't find 1st Folder:" + gufy.fir_CompareDir);
		if (!fir_Dir.isDirectory())
			abort("compareFolders: 1st Folder is not a Folder:" + gufy.fir_CompareDir);
		if (!fir_Dir.canRead())
			abort("compareFolders: Can't read 1st Folder:" + gufy.fir_CompareDir);

		File sec_Dir = new File (gufy.sec_CompareDir);
		if (!sec_Dir.exists())
			abort("compareFolders: Can't find 2nd Folder:" + gufy.sec_CompareDir);
		if (!sec_Dir.isDirectory())
			abort("compareFolders: 2nd File is not a Folder:" + gufy.sec_CompareDir);
		if (!sec_Dir.canRead())
			abort("compareFolders: Can't read 2nd Folder:" + gufy.sec_CompareDir);

		setVisible (showing);
		// Runs the folder compare later on the event thread, and only if the check in setVisible
		// allowed it.
		if (goon)
			SwingUtilities.invokeLater (new Runnable()
				{
				public void run()
					{
					gufy.Dir_CompSel_Action();
					}
				});

		}


/**
 * <p><em>Get the State of the Auto Diff Option.
 * True/False.</em></p>
 */

	public boolean getAutoDiff()
		{
		return gufy.auto_Diff;
	  	}


/**
 * <p><em>Get the State of the Auto Save HTML Option.
 * True/False.</em></p>
 */

	public boolean getAutoHTML()
		{
		return gufy.auto_Html;
	  	}


/**
 * <p><em>Get the State of the Auto Merge Option.
 * True/False.</em></p>
 */

	public boolean getAutoMerg()
		{
		return gufy.auto_Merg;
	  	}


/**
 * <p><em>Get the State of the Auto Save RCS Option.
 * True/False.</em></p>
 */

	public boolean getAutoRCS()
		{
		return gufy.auto_RCS;
	  	}


/**
 * <p><em>Get the BACKground Color.</em></p>
 */

	public Color getBackgroundColor()
		{
		return gufy.dalsalioMatchBackg;
		}


/**
 * <p><em>Get the ChangeD Lines BACKground Color.</em></p>
 */

	public Color getChangedBackgroundColor()
		{
		return gufy.dalsalioChangBackg;
		}


/**
 * <p><em>Get the Compare Edit Toolbar Visibility. True/False.</em></p>
 */

	public boolean getComparEditBarVisible()
		{
		return gufy.guifcedb.isVisible();
		}

/**
 * <p><em>Get the DELETS BACKground Color.</em></p>
 */

	public Color getDeletesBackgroundColor()
		{
		return gufy.dalsalioDeletBackg;
		}


/**
 * <p><em>Get the Deletes FOreground Color.</em></p>
 */

	public Color getDeletesColor()
		{
		return gufy.dalsalioDeletColor;
		}


/**
 * <p><em>Get the Deletes Font.</em></p>
 */

	public Font getDeletesFont()
		{
		return gufy.dalsalioDeletfont;
		}


/**
 * <p><em>Get the Preset End Of Line Character Option as a String
 * Tag - one of DOS, MacOS, LastOS or Unix.</em></p>
 */

	public String getEOLOption()
		{
		// "\r\n" must be tested before "\r", because a DOS separator also starts with "\r". Any
		// other value, including an empty one, reports "LastOS".
		if (gufy.EOL_options.startsWith("\r\n"))
			return "DOS";
		else
		if (gufy.EOL_options.startsWith("\r"))
			return "MacOS";
		else
		if (gufy.EOL_options.startsWith("\n"))
			return "Unix";
		else
			return "LastOS";
		}


/**
 * <p><em>Get the Expanded Folder Comparison Focus setting.</em></p>
 */

	public int getExpandedFocus()
		{
		return gufy.smat_Exts;
		}


/**
 * <p><em>Get the Current specified File Encoding -
 * as a character string.</em></p>
 */

	public String getFileEncoding()
		{
		return gufy.file_Encoding;
		}


/**
 * <p><em>Get the H1 string</em></p>
 */

	public String getH1()
		{
		return gufy.h1s;
		}


/**
 * <p><em>Get the H2 string</em></p>
 */

	public String getH2()
		{
		return gufy.h2s;
		}


/**
 * <p><em>Get the Header Message string</em></p>
 */

	public String getHM()
		{
		return gufy.hms;
		}


/**
 * <p><em>Get the State of the Ignore Comparison of
 * Blank Lines Option.
 * True/False.</em></p>
 */

	public boolean getIgnoreBlanklines()
		{
		return gufy.ignore_Blanklines;
	  	}


/**
 * <p><em>Get the State of the Ignore Comparison of
 * Upper and Lower Case letters Option.
 * I.e. Ignore Case.
 * True/False.</em></p>
 */

	public boolean getIgnoreCase()
		{
		return gufy.ignore_Case;
	  	}


/**
 * <p><em>Get the State of the Ignore Comparison of
 * Dates and Times Option.
 * True/False.</em></p>
 */

	public boolean getIgnoreDateandTime()
		{
		return gufy.igno_mdat;
	  	}


/**
 * <p><em>Get the second begin setting of the Ignore Field Option.
 * <tt>0 = none</tt>.</em></p>
 */

	public int getIgnoreField2Begin()
		{
		// A value below 1000 holds only one pair, so there is no second begin. Example: 5020 %
		// 1000 gives 20.
		if (gufy.ifld_Begi < 1000)
			return 0;
		else
			return (gufy.ifld_Begi % 1000);
	  	}


/**
 * <p><em>Get the second end setting of the Ignore Field Option.
 * <tt>0 = none</tt>.</em></p>
 */

	public int getIgnoreField2End()
		{
		// A value below 1000 holds only one pair, so there is no second end. Example: 12030 % 1000
		// gives 30.
		if (gufy.ifld_Endi < 1000)
			return 0;
		else
			return (gufy.ifld_Endi % 1000);
	  	}


/**
 * <p><em>Get the begin setting of the Ignore Field Option.
 * <tt>0 = none</tt>.</em></p>
 */

	public int getIgnoreFieldBegin()
		{
		// Decodes the packing done by setIgnoreField2. 5020 / 1000 gives 5, and an unpacked value
		// such as 5 is returned as is. If the first begin was 0, setIgnoreField2(20,30) leaves 20,
		// which reads back here as the first begin.
		if (gufy.ifld_Begi < 1000)
			return gufy.ifld_Begi;
		else
			return (gufy.ifld_Begi / 1000);
	  	}


/**
 * <p><em>Get the end setting of the Ignore Field Option.
 * <tt>0 = none</tt>.</em></p>
 */

	public int getIgnoreFieldEnd()
		{
		// Same decoding for the end column. 12030 / 1000 gives 12, and an unpacked 12 is returned
		// as is.
		if (gufy.ifld_Endi < 1000)
			return gufy.ifld_Endi;
		else
			return (gufy.ifld_Endi / 1000);
	  	}


/**
 * <p><em>Get the State of the Ignore Comparison of
 * File Size Option.
 * True/False.</em></p>
 */

	public boolean getIgnoreFileSize()
		{
		return gufy.igno_Fsiz;
	  	}


/**
 * <p><em>Get the Ignore Subfolders list.</em></p>
 */

	public String getIgnoreSubs()
		{
		return gufy.igno_Subs;
		}


/**
 * <p><em>Get the Ignore File Types list.</em></p>
 */

	public String getIgnoreTyps()
		{
		return gufy.igno_Typs;
		}


/**
 * <p><em>Get the State of the Ignore Comparison of
 * White Space Option.
 * True/False.</em></p>
 */

	public boolean getIgnoreWhitespace()
		{
		return gufy.ignore_Whitespace;
	  	}


/**
 * <p><em>Get the URL of an Image resource.</em></p>
 */

	public URL getImageResource(String file)
		{
		// Class.getResource resolves a relative name against the component class's package and
		// returns null when nothing is found.
		return gufy.getClass().getResource(file);
		}


/**
 * <p><em>Get the INSerts BACKground Color.</em></p>
 */

	public Color getInsertsBackgroundColor()
		{
		return gufy.dalsalioInserBackg;
		}


/**
 * <p><em>Get the INSerts FOreground Color.</em></p>
 */

	public Color getInsertsColor()
		{
		return gufy.dalsalioInserColor;
		}


/**
 * <p><em>Get the Inserts Font.</em></p>
 */

	public Font getInsertsFont()
		{
		return gufy.dalsalioInserfont;
		}


/**
 * <p><em>Get the MATching TeXt BACKground Color.</em></p>
 */

	public Color getMatchingBackgroundColor()
		{
		return gufy.dalsalioMatchBackg;
		}


/**
 * <p><em>Get the MATching TeXt FOreground Color.</em></p>
 */

	public Color getMatchingColor()
		{
		return gufy.dalsalioMatchColor;
		}


/**
 * <p><em>Get the Matching Text Font.</em></p>
 */

	public Font getMatchingFont()
		{
		return gufy.dalsalioMatchfont;
		}


/**
 * <p><em>Get the Merge Auto Shift setting as a String</em></p>
 * <p><em>Will return one of Drive, Neutral or Reverse as a
 * String</em></p>
 */

	public String getMergeAutoShift()
		{
		return gufy.shiftPos;
		}


/**
 * <p><em>Get the State of the Optimize for Minimum Number
 * of Changed BLOCKS Option.
 * True/False.</em></p>
 */

	public boolean getMinimumBlocksDiff()
		{
		// Blocks and lines share the single flag jiff_Onsw, so this and getMinimumLinesDiff always
		// return opposite values.
		if (gufy.jiff_Onsw)
			return(true);
		else
			return(false);
		}


/**
 * <p><em>Get the State of the Optimize for Minimum Number
 * of Deleted/Changed/Inserted LINES Option.
 * True/False.</em></p>
 */

	public boolean getMinimumLinesDiff()
		{
		if (!gufy.jiff_Onsw)
			return(true);
		else
			return(false);
		}


/**
 * <p><em>Get the Number of Blocks where 1st File Applied</em></p>
 */

	public int getNumberof1stApplied()
		{
		return gufy.Sm1_Blocks;
	  	}


/**
 * <p><em>Get the Number of Blocks where 2nd File Applied</em></p>
 */

	public int getNumberof2ndApplied()
		{
		return gufy.Sm2_Blocks;
	  	}


/**
 * <p><em>Get the Number of Blocks Needing Attention</em></p>
 */

	public int getNumberofAttentions()
		{
		return gufy.Att_Blocks;
	  	}


/**
 * <p><em>Get the Number of Merge Blocks.</em></p>
 */

	public int getNumberofChanges()
		{
		return gufy.merge_Blocks.size();
	  	}


/**
 * <p><em>Get the P1 string</em></p>
 */

	public String getP1()
		{
		return gufy.p1s;
		}


/**
 * <p><em>Get the P2 string</em></p>
 */

	public String getP2()
		{
		return gufy.p2s;
		}


/**
 * <p><em>Get the Pop Message string</em></p>
 */

	public String getPM()
		{
		return gufy.pms;
		}


/**
 * <p><em>Get the Quick Regular Expressions to Ignore</em></p>
 */

	public String[] getQtRexs()
		{
		// Returns the component's own array, so changes to its elements reach the component.
		return gufy.qtreis;
	  	}


/**
 * <p><em>Get the Current specified Save Encoding -
 * as a character string.</em></p>
 */

	public String getSaveEncoding()
		{
		return gufy.save_Encoding;
		}


/**
 * <p><em>Get the SELected FoCus BACKground Color.</em></p>
 */

	public Color getSelectedBackgroundColor()
		{
		return gufy.dalsalioSelecBackg;
		}


/**
 * <p><em>Get the SELected FoCus FOreground Color.</em></p>
 */

	public Color getSelectedColor()
		{
		return gufy.dalsalioSelecColor;
		}


/**
 * <p><em>Get the State of the Show Adds Option.
 * True/False.</em></p>
 */

	public boolean getShowAdds()
		{
		return gufy.show_Adds;
	  	}


/**
 * <p><em>Get the State of the Show Chgs Option.
 * True/False.</em></p>
 */

	public boolean getShowChgs()
		{
		return gufy.show_Chgs;
	  	}


/**
 * <p><em>Get the State of the Show Context Diffs Option.
 * True/False.</em></p>
 */

	public boolean getShowContextDiffs()
		{
		return gufy.show_Text;
	  	}


/**
 * <p><em>Get the Context Number Of Line Option.
 * Number of lines.</em></p>
 */

	public int getShowContextSize()
		{
		return gufy.context;
		}


/**
 * <p><em>Get the State of the Show Dels Option.
 * True/False.</em></p>
 */

	public boolean getShowDels()
		{
		return gufy.show_Dels;
	  	}


/**
 * <p><em>Get the State of the Show Folder Details Option.
 * True/False.</em></p>
 */

	public boolean getShowFolderDetails()
		{
		boolean shown = false;
		// The mapping is inverted: a viewFtre state of true means the details are hidden.
		if (!gufy.viewFtre.getState())
			shown = true;
		return shown;
	  	}


/**
 * <p><em>Get the State of the Show In-Line Diffs Option.
 * True/False.</em></p>
 */

	public boolean getShowInLineDiffs()
		{
		return gufy.show_Idif;
		}


/**
 * <p><em>Get the State of the Show In-Line Diffs Character Option.
 * True/False.</em></p>
 */

	public boolean getShowInLineDiffsCharacter()
		{
		return gufy.show_Ichr;
		}


/**
 * <p><em>Get the Show In-Line Diffs Percent setting.</em></p>
 */

	public int getShowInLineDiffsPercent()
		{
		return gufy.show_Ipct;
		}


/**
 * <p><em>Get the State of the Show In-Line Diffs String Option.
 * True/False.</em></p>
 */

	public boolean getShowInLineDiffsString()
		{
		return gufy.show_Istr;
		}


/**
 * <p><em>Get the State of the Show Line Number Option.
 * True/False.</em></p>
 */

	public boolean getShowLineNumbers()
		{
		return gufy.show_Lino;
	  	}


/**
 * <p><em>Get the State of the Show Mats Option.
 * True/False.</em></p>
 */

	public boolean getShowMats()
		{
		return gufy.show_Mats;
	  	}


/**
 * <p><em>Get the State of the Show Only Diffs Option.
 * True/False.</em></p>
 */

	public boolean getShowOnlyDiffs()
		{
		return gufy.show_Only;
	  	}


/**
 * <p><em>Get the State of the Show Subs Option.
 * True/False.</em></p>
 */

	public boolean getShowSubs()
		{
		return gufy.show_Subs;
	  	}


/**
 * <p><em>Get the Tab Size Option in use.
 * Number of characters.</em></p>
 */

	public int getTabSize()
		{
		return gufy.tabsat;
		}


/**
 * <p><em>Get the State of the Verify Byte by Byte Option.
 * True/False.</em></p>
 */

	public boolean getVerifyBxb()
		{
		return gufy.veri_Cbxb;
	  	}


/**
 * <p><em>Get the State of the Verify Text Option.
 * True/False.</em></p>
 */

	public boolean getVerifyTxt()
		{
		return gufy.veri_Ctxt;
	  	}


/**
 * <p><em>Get the State of the View Split Horizontal Option.
 * True/False.</em></p>
 */

	public boolean getViewSplitHorizontal()
		{
		// The three view states come from two flags. split_View off means Together, and split_Vert
		// picks the orientation only when split_View is on.
		if (gufy.split_View && !gufy.split_Vert)
			return true;
		else
			return false;
		}


/**
 * <p><em>Get the State of the View Split Vertical Option.
 * True/False.</em></p>
 */

	public boolean getViewSplitVertical()
		{
		if (gufy.split_View && gufy.split_Vert)
			return true;
		else
			return false;
		}


/**
 * <p><em>Get the State of the View Together Option.
 * True/False.</em></p>
 */

	public boolean getViewTogether()
		{
		return !gufy.split_View;
		}


/**
 * <p><em>Merge from the Preset CVS File.</em></p>
 * @param   showing   whether the panel is shown.
 * @throws  IOException   if the CVS File is missing, is a folder or
 * can't be read, or if the Result File is a folder.
 */

	public void mergeCVSFile(boolean showing)
			throws IOException
		{
		File ccf_file = null;

		ccf_file = new File (gufy.ccf_pathName);
		if (!ccf_file.exists())
			abort("mergeCVSFile: Can't find CVS File:" + gufy.ccf_pathName);
		if (ccf_file.isDirectory())
			abort("mergeCVSFile: CVS File is a Folder:" + gufy.ccf_pathName);
		if (!ccf_file.canRead())
			abort("mergeCVSFile: Can't read CVS File:" + gufy.ccf_pathName);

		// The result name is optional and only must not be a folder. It need not exist yet.
		if (gufy.res_pathName != null)
			{
			File res_dir = new File (gufy.res_pathName);
			if (res_dir.isDirectory())
				abort("mergeCVSFile: Result File is a Folder:" + gufy.res_pathName);
			}

		setVisible (showing);
		if (goon)
			SwingUtilities.invokeLater (new Runnable()
				{
				public void run()
					{
					// The flag is true only for the duration of this call. Ocvs_Action started
					// here therefore differs from the same action run through actionOpenCVS, which
					// leaves it false.
					gufy.isaoCVS = true;
					gufy.Ocvs_Action();
					gufy.isaoCVS = false;
					}
				});

		}


/**
 * <p><em>Merge 1st File/Reader with 2nd File/Reader.
 * Requires 1st and 2nd File/Readers to be preset.</em></p>
 * <p><em>If a Parent File/Reader has been specified via <tt>setParentFile</tt>
 * or <tt>setParentReader</tt>, a 3 way merge is done.</em></p>
 * @param   showing   whether the panel is shown.
 * @throws  IOException   if a preset file is missing, is a folder or
 * can't be read, or if the Result File is a folder.
 */

	public void mergeFiles(boolean showing)
			throws IOException
		{

		if (gufy.fir_Reader == null)
			{
			File fir_file = new File (gufy.fir_pathName);
			if (!fir_file.exists())
				abort("mergeFiles: Can't find 1st File:" + gufy.fir_pathName);
			if (fir_file.isDirectory())
				abort("mergeFiles: 1st File is a Folder:" + gufy.fir_pathName);
			if (!fir_file.canRead())
				abort("mergeFiles: Can't read 1st File:" + gufy.fir_pathName);
			}
		else
			if (gufy.fir_pathName == null)
				{
				gufy.fir_fileName = "FromFirReader";
				gufy.fir_pathName = "FromFirReader";
				}

		if (gufy.sec_Reader == null)
			{
			File sec_file = new File (gufy.sec_pathName);
			if (!sec_file.exists())
				abort("mergeFiles: Can't find 2nd File:" + gufy.sec_pathName);
			if (sec_file.isDirectory())
				abort("mergeFiles: 2nd File is a Folder:" + gufy.sec_pathName);
			if (!sec_file.canRead())
				abort("mergeFiles: Can't read 2nd File:" + gufy.sec_pathName);
			}
		else
			if (gufy.sec_pathName == null)
				{
				gufy.sec_fileName = "FromSecReader";
				gufy.sec_pathName = "FromSecReader";
				}

		// The parent is optional. With neither a reader nor a name set, no parent check runs and
		// the merge is two-way.
		if (gufy.par_Reader == null)
			{
			if (gufy.par_pathName != null)
				{
				File par_file = new File (gufy.par_pathName);
				if (!par_file.exists())
					abort("mergeFiles: Can't find Parent File:" + gufy.par_pathName);
				if (par_file.isDirectory())
					abort("mergeFiles: Parent File is a Folder:" + gufy.par_pathName);
				if (!par_file.canRead())
					abort("mergeFiles: Can't read Parent File:" + gufy.par_pathName);
				}
			}
		else
			if (gufy.par_pathName == null)
				{
				gufy.par_fileName = "FromParReader";
				gufy.par_pathName = "FromParReader";
				}

		// A preset writer takes precedence. A result name is checked only when no writer is set,
		// and only that it is not a folder, so it need not exist yet.
		if (gufy.res_Writer == null)
			{
			if (gufy.res_pathName != null)
				{
				File res_dir = new File (gufy.res_pathName);
				if (res_dir.isDirectory())
					abort("mergeFiles: Result File is a Folder:" + gufy.res_pathName);
				}
			}
		else
			if (gufy.res_pathName == null)
				{
				gufy.res_fileName = "ToWriter";
				gufy.res_pathName = "ToWriter";
				}

		setVisible (showing);
		if (goon)
			{
			// With a parent set by setParentFile or setParentReader, a three-way compare is queued
			// first. invokeLater runs tasks in the order queued, so it finishes before the task
			// below, which then only records "SMerge". Without a parent, that task runs the
			// two-way merge.
			if (gufy.par_fileName != null || gufy.par_Reader != null)
				SwingUtilities.invokeLater (new Runnable()
					{
					public void run()
						{
						// Both are set in the same task just before Compare_Action, so the compare
						// sees the three-way settings.
						gufy.clearScreen(true,false);
						gufy.merge_Way = 3;
						gufy.Compare_Act_Next = "merge3Way";
						gufy.Compare_Action(true);
						}
					});

			SwingUtilities.invokeLater (new Runnable()
				{
				public void run()
					{
					if (gufy.par_fileName != null || gufy.par_Reader != null)
						gufy.curr_Act = "SMerge";
					else
						{
						gufy.clearScreen(true,false);
						gufy.curr_Act = "Merge";
						gufy.merge_Action();
						}
					}
				});
			}
		}


/**
 * <p><em>Merge from the Preset SMF File.</em></p>
 * @param   showing   whether the panel is shown.
 * @throws  IOException   if the SMF File is missing, is a folder or
 * can't be read, or if the Result File is a folder.
 */

	public void mergeSMFFile(boolean showing)
			throws IOException
		{
		File smf_file = null;

		smf_file = new File (gufy.smf_pathName);
		if (!smf_file.exists())
			abort("mergeSMFFile: Can't find SMF File:" + gufy.smf_pathName);
		if (smf_file.isDirectory())
			abort("mergeSMFFile: SMF File is a Folder:" + gufy.smf_pathName);
		if (!smf_file.canRead())
			abort("mergeSMFFile: Can't read SMF File:" + gufy.smf_pathName);

		if (gufy.res_pathName != null)
			{
			File res_dir = new File (gufy.res_pathName);
			if (res_dir.isDirectory())
				abort("mergeCVSFile: Result File is a Folder:" + gufy.res_pathName);
			}

		setVisible (showing);
		if (goon)
			SwingUtilities.invokeLater (new Runnable()
				{
				public void run()
					{
					// The flag is true only for the duration of this call. Osav_Action started
					// here therefore differs from the same action run through actionOpenSMF, which
					// leaves it false.
					gufy.isaoSMF = true;
					gufy.Osav_Action();
					gufy.isaoSMF = false;
					}
				});

		}


/**
 * <p><em>Resets All Options to their defaults
 * Without Using Saved Settings.</em></p>
 */

	public void resetOptions()
		{

		// Restores defaults in place without reading saved settings. resetSavedSettings builds on
		// this.
		gufy.ignore_Case = false;
		gufy.ignore_Whitespace = false;
		gufy.ignore_Blanklines = false;

		gufy.ignore_Case_4Merge = false;
		gufy.ignore_Whitespace_4Merge = false;
		gufy.ignore_Blanklines_4Merge = false;

		gufy.tabsat = 8;

		gufy.show_Only = false;

		gufy.show_Text = false;
		gufy.context = 10;
		gufy.show_Idif = true;
		gufy.show_Ipct = 50;
		gufy.show_Istr = true;
		gufy.show_Ichr = false;
		gufy.show_Lino = true;

		// Uses the platform separator captured by the most recently constructed panel.
		gufy.EOL_options = EOL_props;

		gufy.file_Encoding = null;
		gufy.save_Encoding = null;

		gufy.dalsalioMatchfont = DalsalioComp.DF_match;
		gufy.dalsalioInserfont = DalsalioComp.DF_inser;
		gufy.dalsalioDeletfont = DalsalioComp.DF_delet;
		gufy.dalsalioMatchBackg = DalsalioComp.DC_matcg;
		gufy.dalsalioMatchColor = DalsalioComp.DC_match;

		gufy.dalsalioInserBackg = DalsalioComp.DC_inseg;
		gufy.dalsalioInserColor = DalsalioComp.DC_inser;
		gufy.dalsalioDeletBackg = DalsalioComp.DC_deleg;
		gufy.dalsalioDeletColor = DalsalioComp.DC_delet;
		gufy.dalsalioChangBackg = DalsalioComp.DC_chang;
		gufy.dalsalioSelecBackg = DalsalioComp.DC_seleg;
		gufy.dalsalioSelecColor = DalsalioComp.DC_selec;
		gufy.split_View = true;
		gufy.split_Vert = true;

		gufy.guiftolb.setVisible(true);
		gufy.viewTbar.setSelected(true);

		gufy.guifedib.setVisible(true);
		gufy.viewEbar.setSelected(true);

		gufy.guifopvb.setVisible(true);
		gufy.viewObar.setSelected(true);
		gufy.guifstyb.setVisible(true);
		gufy.viewYbar.setSelected(true);

		gufy.guifvewb.setVisible(true);
		gufy.viewVbar.setSelected(true);
		gufy.guifcedb.setVisible(false);
		gufy.viewCbar.setSelected(false);

		gufy.guifnavb.setVisible(true);
		gufy.mrgList.setVisible(true);
		gufy.viewNbar.setSelected(true);
		gufy.guifsrak.setVisible(true);
		gufy.guiffrak.setVisible(true);

		gufy.allow_Compare_Files = true;
		gufy.allow_Compare_Folders = true;
		gufy.allow_merges = true;

	   gufy.pms = null;
		gufy.p1s = null;
		// With p1s and p2s cleared, the buttons go back to showing the file paths.
		gufy.guiffir_But.setToolTipText(ReBu.grbGet("bd_1stFile") + gufy.fir_pathName);
		gufy.guiffir_But.setText(gufy.fir_pathName);
	   gufy.p2s = null;
	   gufy.guifsec_But.setToolTipText(ReBu.grbGet("bd_2ndFile") + gufy.sec_pathName);
		gufy.guifsec_But.setText(gufy.sec_pathName);

	   gufy.hms = null;
	   gufy.h1s = null;
	   gufy.h2s = null;

		gufy.veri_Cbxb = false;
		gufy.veri_Ctxt = true;
		gufy.igno_mdat = true;
		gufy.igno_Fsiz = true;
		gufy.viewFtre.setState(true);

		gufy.show_Subs = false;
		gufy.show_Mats = true;
		gufy.show_Adds = true;
		gufy.show_Dels = true;
		gufy.show_Chgs = true;

		gufy.ifld_Begi = 0;					//	Ignore Field Begin Col
		gufy.ifld_Endi = 0;					//	Ignore Field End   Col

		gufy.ignore_Field = false;
		gufy.ignore_Field_4Merge = false;
		gufy.ignore_Rexps = false;
		gufy.ignore_Rexps_4Merge = false;

		gufy.auto_Diff = false;
		gufy.auto_Html = false;
		gufy.auto_Merg = false;
		gufy.auto_RCS = false;
		gufy.jiff_Onsw = false;
		gufy.smat_Exts = 0;

		gufy.shiftPos = "Drive";
	  	gufy.shifButton.setIcon(new ImageIcon(gufy.getClass().getResource("buttonicons/ShiftD.gif")));
		gufy.shifButton.setToolTipText(ReBu.grbGet("tb_ShiD.text"));

		gufy.file_Encoding = null;
		gufy.save_Encoding = null;

		gufy.igno_Subs = null;
		gufy.igno_Typs = null;

		// Toolbar visibility changed above, so the layout is redone.
		invalidate();
		validate();

		}


/**
 * <p><em>Resets All Options, then Reads the Saved Settings.</em></p>
 */

	public void resetSavedSettings()
		{
		// Reset comes first, so options absent from the saved settings end at their defaults
		// rather than at earlier values.
		resetOptions();
		gufy.getSavedSettings(null,gufy,false);
		}


/**
 * <p><em>Set the File Name for the 1st File/Reader.</em></p>
 * @param   fileName   String -
 * is the name of the file containing
 * the first version of the data to compare.
 */

	public void set1stFile(String fileName)
		{
		gufy.fir_fileName = fileName;
		gufy.fir_pathName = fileName;
		}


/**
 * <p><em>Set the Folder Name for the 1st Compare Folder.</em></p>
 * @param   fileName   String -
 * is the name of the Folder containing
 * the first version of the data to compare.
 */

	public void set1stFolder(String fileName)
		{
		gufy.fir_CompareDir = fileName;
		}


/**
 * <p><em>Set the 1st Reader.</em></p>
 */

	public void set1stReader(Reader reader)
		{
		gufy.fir_Reader = reader;
		}


/**
 * <p><em>Set the File Name for the 2nd File/Reader.</em></p>
 * @param   fileName   String -
 * is the name of the file containing
 * the second version of the data to compare.
 */

	public void set2ndFile(String fileName)
		{
		gufy.sec_fileName = fileName;
		gufy.sec_pathName = fileName;
		}


/**
 * <p><em>Set the Folder Name for the 2nd Compare Folder.</em></p>
 * @param   fileName   String -
 * is the name of the Folder containing
 * the second version of the data to compare.
 */

	public void set2ndFolder(String fileName)
		{
		gufy.sec_CompareDir = fileName;
		}


/**
 * <p><em>Set the 2nd Reader.</em></p>
 */

	public void set2ndReader(Reader reader)
		{
		gufy.sec_Reader = reader;
		}


/**
 * <p><em>Set the State of the Auto Diff Option
 * and its file name.</em></p>
 * @param   setting   flag - Auto Diff true/false
 * @param   Auto_Diff_File   file name to use
 */

	public void setAutoDiff(boolean setting,String Auto_Diff_File)
		{
		gufy.auto_Diff = setting;
		gufy.auto_Diff_fileName = Auto_Diff_File;
		}


/**
 * <p><em>Set the State of the Auto Save HTML Option
 * and its file name.</em></p>
 * @param   setting   flag - Auto Save HTML true/false
 * @param   Auto_Html_File   HTML File name to use
 */

	public void setAutoHTML(boolean setting,String Auto_Html_File)
		{
		gufy.auto_Html = setting;
		gufy.auto_Html_fileName = Auto_Html_File;
		}


/**
 * <p><em>Set the State of the Auto Merge Option.</em></p>
 * @param   setting   flag - Auto Merge true/false
 */

	public void setAutoMerg(boolean setting)
		{
		gufy.auto_Merg = setting;
		}


/**
 * <p><em>Set the State of the Auto Save RCS Option
 * and its file name.</em></p>
 * @param   setting   flag - Auto Save RCS true/false
 * @param   Auto_RCS_File   RCS File name to use
 */

	public void setAutoRCS(boolean setting,String Auto_RCS_File)
		{
		gufy.auto_RCS = setting;
		gufy.auto_RCS_fileName = Auto_RCS_File;
		}


/**
 * <p><em>Set the BACKground Color of matching, inserted
 * and deleted text.</em></p>
 */

	public void setBackgroundColor(Color color)
		{

		// Changed-line and selection backgrounds are left alone. getBackgroundColor returns only
		// the matching background.
		gufy.dalsalioMatchBackg = color;
		gufy.dalsalioInserBackg = color;
		gufy.dalsalioDeletBackg = color;

		}


/**
 * <p><em>Set the CVS File Name.</em></p>
 * @param   ExistingRCSFormatFile   String - is the CVS file to use
 */

	public void setCVSFile(String ExistingRCSFormatFile)
		{
		gufy.ccf_pathName = ExistingRCSFormatFile;
		}


/**
 * <p><em>Set the ChangeD Lines BACKground Color.</em></p>
 */

	public void setChangedBackgroundColor(Color color)
		{
		gufy.dalsalioChangBackg = color;
		}


/**
 * <p><em>Set the Compare Edit Toolbar Visibility. True/False.</em></p>
 */

	public void setComparEditBarVisible(boolean visible)
		{
		gufy.guifcedb.setVisible(visible);
		gufy.viewCbar.setSelected(visible);
		// The menu check box is kept in step with the toolbar, and the layout is redone at once.
		invalidate();
		validate();
		}

/**
 * <p><em>Set the DELETS BACKground Color.</em></p>
 */

	public void setDeletesBackgroundColor(Color color)
		{
		gufy.dalsalioDeletBackg = color;
		}


/**
 * <p><em>Set the Deletes FOreground Color.</em></p>
 */

	public void setDeletesColor(Color color)
		{
		gufy.dalsalioDeletColor = color;
		}


/**
 * <p><em>Set the Deletes Font.</em></p>
 */

	public void setDeletesFont(Font font)
		{
		gufy.dalsalioDeletfont = font;
		}


/**
 * <p><em>Set the EOL Character Option with a String. One of
 * DOS, MacOS or Unix; anything else leaves it unchanged.</em></p>
 */

	public void setEOLOption(String EOL_Option)
		{
		// Only the first letter counts, and case matters: "DOS", "Dos" and "D" all select "\r\n".
		// "LastOS", which the getter can return, matches none of these and leaves the setting as
		// it was. A null argument throws NullPointerException.
		if (EOL_Option.startsWith("D"))
			gufy.EOL_options = "\r\n";
		else
		if (EOL_Option.startsWith("M"))
			gufy.EOL_options = "\r";
		else
		if (EOL_Option.startsWith("U"))
			gufy.EOL_options = "\n";
		}


/**
 * <p><em>Set the Expanded Folder Comparison Focus setting.</em></p>
 */

	public void setExpandedFocus(int focusIndex)
		{
		gufy.smat_Exts = focusIndex;
		}


/**
 * <p><em>Set the File Encoding -
 * as a character string.</em></p>
 */

	public void setFileEncoding(String encoding)
		{
		gufy.file_Encoding = encoding;
		}


/**
 * <p><em>Set the H1 string.</em></p>
 */

	public void setH1(String anyString)
		{
		gufy.h1s = anyString;
		// H1 and P1 both write the first file button, so whichever is set last is what it shows.
		gufy.guiffir_But.setToolTipText(gufy.h1s);
		gufy.guiffir_But.setText(gufy.h1s);
		}


/**
 * <p><em>Set the H2 string.</em></p>
 */

	public void setH2(String anyString)
		{
		gufy.h2s = anyString;
		// H2 and P2 both write the second file button, so whichever is set last is what it shows.
		gufy.guifsec_But.setToolTipText(gufy.h2s);
		gufy.guifsec_But.setText(gufy.h2s);
		}


/**
 * <p><em>Set the Header Message string.</em></p>
 */

	public void setHM(String anyString)
		{
		gufy.hms = anyString;
		}


/**
 * <p><em>Set the State of the Ignore Comparison of
 * Blank Lines Option.
 * True/False.</em></p>
 */

	public void setIgnoreBlanklines(boolean flag)
		{
		// The compare and merge variants are always set together. The same holds for case and
		// whitespace.
		gufy.ignore_Blanklines = flag;
		gufy.ignore_Blanklines_4Merge = flag;
	  	}


/**
 * <p><em>Set the State of the Ignore Comparison of
 * Upper and Lower Case letters Option.
 * I.e. Ignore Case.
 * True/False.</em></p>
 */

	public void setIgnoreCase(boolean flag)
		{
		gufy.ignore_Case = flag;
		gufy.ignore_Case_4Merge = flag;
	  	}


/**
 * <p><em>Set the State of the Ignore Comparison of
 * Dates and Times Option.
 * True/False.</em></p>
 */

	public void setIgnoreDateandTime(boolean flag)
		{
		gufy.igno_mdat = flag;
	  	}


/**
 * <p><em>Set begin and end settings of the Ignore Field Option.
 * A begin of <tt>0</tt> turns the option off.</em></p>
 */

	public void setIgnoreField(int begin, int end)
		{
		// Both values are stored even when begin is 0, and only the ignore flags depend on begin.
		// Any earlier second pair packed in by setIgnoreField2 is replaced.
		gufy.ifld_Begi = begin;
		gufy.ifld_Endi = end;
		if (begin != 0)
			{
			gufy.ignore_Field = true;
			gufy.ignore_Field_4Merge = true;
			}
		else
			{
			gufy.ignore_Field = false;
			gufy.ignore_Field_4Merge = false;
			}
	  	}


/**
 * <p><em>Add second begin and end settings to those
 * set by <tt>setIgnoreField</tt>.</em></p>
 */

	public void setIgnoreField2(int begin, int end)
		{
		// Packs the second pair into the same ints: the stored value is multiplied by 1000 and the
		// new one added. Example: setIgnoreField(5,12) then setIgnoreField2(20,30) leaves
		// ifld_Begi at 5020 and ifld_Endi at 12030. The values only read back correctly if the
		// second ones are below 1000. Each further call multiplies again. The ignore_Field flags
		// stay as setIgnoreField left them.
		gufy.ifld_Begi = gufy.ifld_Begi * 1000 + begin;
		gufy.ifld_Endi = gufy.ifld_Endi * 1000 + end;
	  	}


/**
 * <p><em>Set the State of the Ignore Comparison of
 * File Size Option.</em></p>
 */

	public void setIgnoreFileSize(boolean ignoreFileSize)
		{
		gufy.igno_Fsiz=ignoreFileSize;
		}


/**
 * <p><em>Set the Ignore Subfolders list.</em></p>
 */

	public void setIgnoreSubs(String igno_Subs)
		{
		gufy.igno_Subs = igno_Subs;
		}


/**
 * <p><em>Set the Ignore File Types list.</em></p>
 */

	public void setIgnoreTyps(String igno_Typs)
		{
		gufy.igno_Typs = igno_Typs;
		}


/**
 * <p><em>Set the State of the Ignore Comparison of
 * White Space Option.
 * True/False.</em></p>
 */

	public void setIgnoreWhitespace(boolean flag)
		{
		gufy.ignore_Whitespace = flag;
		gufy.ignore_Whitespace_4Merge = flag;
	  	}


/**
 * <p><em>Set the INSerts BACKground Color.</em></p>
 */

	public void setInsertsBackgroundColor(Color color)
		{
		gufy.dalsalioInserBackg = color;
		}


/**
 * <p><em>Set the INSerts FOreground Color.</em></p>
 */

	public void setInsertsColor(Color color)
		{
		gufy.dalsalioInserColor = color;
		}


/**
 * <p><em>Set the INSerts Font.</em></p>
 */

	public void setInsertsFont(Font font)
		{
		gufy.dalsalioInserfont = font;
		}


/**
 * <p><em>Set the MATching TeXt BACKground Color.</em></p>
 */

	public void setMatchingBackgroundColor(Color color)
		{
		gufy.dalsalioMatchBackg = color;
		}


/**
 * <p><em>Set the MATching TeXt FOreground Color.</em></p>
 */

	public void setMatchingColor(Color color)
		{
		gufy.dalsalioMatchColor = color;
		}


/**
 * <p><em>Set the Match Font.</em></p>
 */

	public void setMatchingFont(Font font)
		{
		gufy.dalsalioMatchfont = font;
		}


/**
 * <p><em>Set the Merge Auto Shift setting with a String</em></p>
 * <p><em>Can take one of Drive, Neutral or Reverse as a
 * String</em></p>
 */

	public void setMergeAutoShift(final String value)
		{
		// Only the first letter counts, and case matters. Anything that is not R or N, including
		// an empty string, selects Drive. A null value throws NullPointerException. The icon and
		// tooltip change together with shiftPos so the toolbar button matches the setting.
		if (value.startsWith("R"))
			{
			gufy.shiftPos = "Reverse";
			gufy.shifButton.setIcon(new ImageIcon(gufy.getClass().getResource("buttonicons/ShiftR.gif")));
			gufy.shifButton.setToolTipText(ReBu.grbGet("tb_ShiR.text"));
			}
		else
		if (value.startsWith("N"))
			{
			gufy.shiftPos = "Neutral";
			gufy.shifButton.setIcon(new ImageIcon(gufy.getClass().getResource("buttonicons/ShiftN.gif")));
			gufy.shifButton.setToolTipText(ReBu.grbGet("tb_ShiN.text"));
			}
		else
			{
			gufy.shiftPos = "Drive";
			gufy.shifButton.setIcon(new ImageIcon(gufy.getClass().getResource("buttonicons/ShiftD.gif")));
			gufy.shifButton.setToolTipText(ReBu.grbGet("tb_ShiD.text"));
			}
		}


/**
 * <p><em>Set the State of the Optimize for Minimum Number
 * of Changed BLOCKS Option.
 * True/False.</em></p>
 */

	public void setMinimumBlocksDiff(boolean flag)
		{
		// Shares jiff_Onsw with setMinimumLinesDiff, so setting one option also sets the other to
		// the opposite.
		if (flag)
			gufy.jiff_Onsw = true;
		else
			gufy.jiff_Onsw = false;

		}


/**
 * <p><em>Set the State of the Optimize for Minimum Number
 * of Changed LINES Option.
 * True/False.</em></p>
 */

	public void setMinimumLinesDiff(boolean flag)
		{
		// Passing true here clears jiff_Onsw, the same as setMinimumBlocksDiff(false).
		if (flag)
			gufy.jiff_Onsw = false;
		else
			gufy.jiff_Onsw = true;

		}


/**
 * <p><em>Reads an OEM License Key from the given stream.</em></p>
 * @param   enableInputStream   ByteArray - License Key bytes
 */

	public void setOEMLicenseKey(ByteArrayInputStream enableInputStream)
		{
		// Replaces the static Key_Here. It only changes which check setVisible runs if called
		// before the first showing.
		Key_Here = gufy.rLKIS(enableInputStream,true);
		}


/**
 * <p><em>Set the P1 string.</em></p>
 */

	public void setP1(String anyString)
		{
		gufy.p1s = anyString;
		// Shares the first file button with setH1, so the last call decides its text.
		gufy.guiffir_But.setToolTipText(gufy.p1s);
		gufy.guiffir_But.setText(gufy.p1s);
		}


/**
 * <p><em>Set the P2 string.</em></p>
 */

	public void setP2(String anyString)
		{
		gufy.p2s = anyString;
		// Shares the second file button with setH2, so the last call decides its text.
		gufy.guifsec_But.setToolTipText(gufy.p2s);
		gufy.guifsec_But.setText(gufy.p2s);
		}


/**
 * <p><em>Set the Pop Message string.</em></p>
 */

	public void setPM(String anyString)
		{
		gufy.pms = anyString;
		}


/**
 * <p><em>Set the Parent File Name - enables 3 way merge</em></p>
 * @param   fileName   String -
 * is the name of the file containing
 * the parent version of the data to compare.
 */

	public void setParentFile(String fileName)
		{
		gufy.par_fileName = fileName;
		gufy.par_pathName = fileName;
		}


/**
 * <p><em>Set the Parent Reader - enables 3 way merge</em></p>
 */

	public void setParentReader(Reader reader)
		{
		gufy.par_Reader = reader;
		}


/**
 * <p><em>Set the Quick Regular Expressions to Ignore.
 * A count above 0 turns the Ignore Regular Expressions Option on,
 * otherwise it is turned off.</em></p>
 */

	public void setQtRexs(String[] quickRexs, int numberOfRexs)
		{
		// Only the first numberOfRexs entries are copied into a new array, so quickRexs must hold
		// at least that many. A count of 0 or less turns the option off but leaves the previous
		// array in place, and qtrei still records the count given.
		if (numberOfRexs > 0)
			{
			gufy.qtreis = new String [numberOfRexs];
			gufy.ignore_Rexps = true;
			gufy.ignore_Rexps_4Merge = true;
			}
		else
			{
			gufy.ignore_Rexps = false;
			gufy.ignore_Rexps_4Merge = false;
			}
		gufy.qtrei = numberOfRexs;
		for (int i=0; i<numberOfRexs; i++) gufy.qtreis[i] = quickRexs[i];
	  	}


/**
 * <p><em>Set the Result File Name</em></p>
 * @param   fileName   String -
 * is the name of the output, merged version of the data.
 */

	public void setResultFile(String fileName)
		{
		gufy.res_fileName = fileName;
		gufy.res_pathName = fileName;
		}


/**
 * <p><em>Set the Result Writer</em></p>
 */

	public void setResultWriter(Writer writer)
		{
		gufy.res_Writer = writer;
		}


/**
 * <p><em>Set the SMF File Name used by <tt>mergeSMFFile</tt>.</em></p>
 */

	public void setSMFFile(String fileName)
		{
		gufy.smf_pathName = fileName;
		}


/**
 * <p><em>Set the Save Encoding - as a character string.</em></p>
 */

	public void setSaveEncoding(String encoding)
		{
		gufy.save_Encoding = encoding;
		}


/**
 * <p><em>Set the SELected FoCus BACKground Color.</em></p>
 */

	public void setSelectedBackgroundColor(Color color)
		{

		gufy.dalsalioSelecBackg = color;

		}


/**
 * <p><em>Set the SELected FoCus FOreground Color.</em></p>
 */

	public void setSelectedColor(Color color)
		{
		gufy.dalsalioSelecColor = color;
		}


/**
 * <p><em>Set the State of the Show Adds Option.
 * True/False.</em></p>
 */

	public void setShowAdds(boolean flag)
		{
		gufy.show_Adds = flag;
	  	}


/**
 * <p><em>Set the State of the Show Chgs Option.
 * True/False.</em></p>
 */

	public void setShowChgs(boolean flag)
		{
		gufy.show_Chgs = flag;
	  	}


/**
 * <p><em>Set the State of the Show Context Diffs Option.
 * True/False.</em></p>
 */

	public void setShowContextDiffs(boolean flag)
		{
		gufy.show_Text = flag;
	  	}


/**
 * <p><em>Set the Context Number Of Line Option.
 * Values below 1 become 10, values above 48 become 48.</em></p>
 */

	public void setShowContextSize(int lines)
		{
		// Example: 0 becomes 10, 60 becomes 48, and 20 stays 20.
		gufy.context = lines;
		if (lines < 1)
			gufy.context = 10;
		if (lines > 48)
			gufy.context = 48;
		}


/**
 * <p><em>Set the State of the Show Dels Option.
 * True/False.</em></p>
 */

	public void setShowDels(boolean flag)
		{
		gufy.show_Dels = flag;
	  	}


/**
 * <p><em>Set the State of the Show Folder Details Option.
 * True/False.</em></p>
 */

	public void setShowFolderDetails(boolean showDetails)
		{
		// Inverted mapping, matching getShowFolderDetails.
		if (showDetails)
			gufy.viewFtre.setState(false);
		else
			gufy.viewFtre.setState(true);
		invalidate();
		validate();
	  	}


/**
 * <p><em>Set the State of the Show In-Line Diffs Option.
 * Takes true/false.</em></p>
 */

	public void setShowInLineDiffs(boolean toref)
		{
		gufy.show_Idif = toref;
		}


/**
 * <p><em>Set the State of the Show In-Line Diffs Character Option.
 * True/False.</em></p>
 */

	public void setShowInLineDiffsCharacter(boolean flag)
		{
		gufy.show_Ichr = flag;
	  	}


/**
 * <p><em>Set the State of the Show In-Line Diffs String Option.
 * True/False.</em></p>
 */

	public void setShowInLineDiffsString(boolean flag)
		{
		gufy.show_Istr = flag;
		}


/**
 * <p><em>Set the Show In-Line Diffs Percent setting.</em></p>
 */

	public void setShowInLinePercent(int ipercent)
		{
		gufy.show_Ipct = ipercent;
		}


/**
 * <p><em>Set the State of the Show Line Number Option.
 * True/False.</em></p>
 */

	public void setShowLineNumbers(boolean flag)
		{
		gufy.show_Lino = flag;
	  	}


/**
 * <p><em>Set the State of the Show Mats Option.
 * True/False.</em></p>
 */

	public void setShowMats(boolean flag)
		{
		gufy.show_Mats = flag;
	  	}


/**
 * <p><em>Set the State of the Show Only Diffs Option.
 * True/False.</em></p>
 */

	public void setShowOnlyDiffs(boolean flag)
		{
		gufy.show_Only = flag;
	  	}


/**
 * <p><em>Set the State of the Show Subs Option.
 * True/False.</em></p>
 */

	public void setShowSubs(boolean flag)
		{
		gufy.show_Subs = flag;
	  	}


/**
 * <p><em>Set the Tab Size Option in use.
 * Number of characters.</em></p>
 */

	public void setTabSize(int tabSize)
		{
		gufy.tabsat = tabSize;
		}


/**
 * <p><em>Set the State of the Verify Byte by Byte Option.
 * True/False.</em></p>
 */

	public void setVerifyBxb(boolean flag)
		{
		gufy.veri_Cbxb = flag;
	  	}


/**
 * <p><em>Set the State of the Verify Text Option.
 * True/False.</em></p>
 */

	public void setVerifyTxt(boolean flag)
		{
		gufy.veri_Ctxt = flag;
	  	}


/**
 * <p><em>Set the State of the View Split Horizontal Option.
 * True/False.</em></p>
 */

	public void setViewSplitHorizontal(boolean flag)
		{
		// Passing false turns the split off entirely, giving View Together rather than a vertical
		// split.
		gufy.split_View = flag;
		gufy.split_Vert = false;
		}


/**
 * <p><em>Set the State of the View Split Vertical Option.
 * True/False.</em></p>
 */

	public void setViewSplitVertical(boolean flag)
		{
		// Passing false clears both flags, which also gives View Together.
		gufy.split_View = flag;
		gufy.split_Vert = flag;
		}


/**
 * <p><em>Set the State of the View Together Option.
 * True/False.</em></p>
 */

	public void setViewTogether(boolean flag)
		{
		// Turning Together off restores a split but keeps split_Vert, so the orientation is
		// whatever was last set.
		if (flag)
			gufy.split_View = false;
		else
			gufy.split_View = true;
		}


/**
 * <p><em>Shows or hides the panel. On the first showing the license
 * check runs and the JVM exits if it fails.</em></p>
 */

	public void setVisible(boolean bor)
		{

		super.setVisible (bor);
		// After the visibility change, the toolbars are rewrapped and the layout redone before any
		// check or lazy init.
		gufy.reWrapBars();

		invalidate();
		validate();
		if (bor)
			{
			// Key_Here, Nag_Done and goon are static, so this check runs on the first showing in
			// the JVM, not once per panel. Without a key, the result becomes goon, which the
			// compare and merge methods test before queueing work. A failed check ends the JVM
			// with status 13.
			if (!Key_Here && !Nag_Done)
				{
				goon = gufy.checkEvalPeriod();
				if (!goon)
					System.exit(13);
				else
					Nag_Done = true;
				}
			else
				if (!Nag_Done)
					{
					// With a key present, this other check runs once instead. It also exits with
					// status 13 on failure and leaves goon unchanged.
					if (!gufy.dasnmrex())
						{
						System.exit(13);
						}
					Nag_Done = true;
					}
			// Centers the divider on every showing while a split view is set.
			if (gufy.split_View)
				gufy.setDividerLocation(0.5);
			// Runs only while curr_Act is still "init". compareFiles sets curr_Act to "Compare"
			// only after calling setVisible, so the lazy init still runs on a first showing from
			// there.
			if (gufy.curr_Act.equals("init"))
				gufy.doLazyInit();
			}

		}


	}
