package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/** 
 *
 *  DalsalioComp - Panel for Dalsalio GUI
 */
public class DalsalioComp extends JSplitPane  {

public Frame afr;
public Component pcom;
	
public Jiffy jiffer = null;		
public Diffy differ = null;			

public int[] xifferMetric = new int[8];

public JSplitPane mrgsp = null;

public JGuifMeter guiftog_Scm = null;	// Dalsalio vertical toggle      seg map
public JGuifMeter guif1st_Scm = null;	// Dalsalio 1st file radial      seg map
public JGuifMeter guif2nd_Scm = null;	// Dalsalio 2nd file radial      seg map

public ShowDialog showDialog = null;
public String Compare_Act_Next = null;

public String w_fileSeparator;
public String user_Home;
public String dalsalio_Prefs = ".dalsalio";

// Last 'things' used, saved to DalsalioRecents.sob
public File last_1st_Dir = null;
public File last_2nd_Dir = null;
public File last_1cd_Dir = null;
public File last_2cd_Dir = null;
public File last_par_Dir = null;
public File last_Jif_Dir = null;
public File last_Mrg_Dir = null;
public File last_Htm_Dir = null;
public File last_Rcs_Dir = null;
public File last_ccf_Dir = null;
public File last_smf_Dir = null;

public File last_1st_Pth = null;
public File last_2nd_Pth = null;
public File last_par_Pth = null;
public File last_ccf_Pth = null;
public File last_smf_Pth = null;
public Dimension last_FCD_Siz = null;
public Dimension last_JFC_Siz = null; // JFileChooser dims

public Date install_Date = null;
public Date later = null;

// Customisable stuff ...
public int tabsat = 8;  			// tab setting

public boolean show_Only = false; 	// show only diff text
public boolean show_Text = false;	// show text
public int     context   = 8;      // then how much context?

public boolean show_Lino = true;	// show line numbers
public boolean show_Idif = true;	// Intra-file
public int     show_Ipct = 50;     // % Line orig parts
public boolean show_Istr = true;	// String diff
public boolean show_Ichr = false;	// Char by Char Diff

public Color dalsalioMatchBackg;
public Color dalsalioInserBackg;
public Color dalsalioInserColor;
public Color dalsalioDeletBackg;
public Color dalsalioDeletColor;
public Color dalsalioChangBackg;

public StringBuffer jifbuf;
public char ddata[];
public char ddat1[];
public char ddat2[];

public int jSize;
public int dSiz;
public int d1in;
public int d2in;
public int lino_Width;
public int dKey;        // width of one line number column
public int lastnew;
public int longlin;

// Folder Compare stuff
public boolean compare_Dirs = false;

// Recently used objects
public Vector recent1stFilesVec = new Vector(8);
public Vector recent2ndFilesVec = new Vector(8);
public Vector recent1stDirsVec  = new Vector(8);
public Vector recent2ndDirsVec  = new Vector(8);

// History stuff ...
public Vector histFirFilesVec = new Vector(20);
public Vector histSecFilesVec = new Vector(20);
public Vector histParFilesVec = new Vector(20);
public Vector histFirFoldrVec = new Vector(20);
public Vector histSecFoldrVec = new Vector(20);

public char EOLC = '\n';
public boolean merge3Way = false;
public String LAFName = " ";

/** saveRecents()
 *
 */
// save data structures
public final void saveRecents()   {
	// update dirs to latest and write. . .
    try   {
        FileOutputStream fileStream = new FileOutputStream(new StringBuffer(
			String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs)
			.append(w_fileSeparator).append("DalsalioRecents.sob").toString());
        ObjectOutputStream objStream = new ObjectOutputStream(fileStream);
		
        // The order of these writeObject calls is the layout of DalsalioRecents.sob, so any reader
        // must read the objects back in exactly this sequence and types.
        objStream.writeObject(recent1stFilesVec);
        objStream.writeObject(recent2ndFilesVec);
        objStream.writeObject(recent1stDirsVec);
        objStream.writeObject(recent2ndDirsVec);

        objStream.writeObject(last_1st_Dir);
        objStream.writeObject(install_Date);
        objStream.writeObject(last_2nd_Dir);
        objStream.writeObject(last_1cd_Dir);
        objStream.writeObject(last_2cd_Dir);
        objStream.writeObject(last_par_Dir);
        objStream.writeObject(last_Jif_Dir);
        objStream.writeObject(last_Mrg_Dir);
        objStream.writeObject(last_Htm_Dir);
        objStream.writeObject(last_FCD_Siz);
        objStream.writeObject(last_Rcs_Dir);
		
        objStream.writeObject(last_1st_Pth);
        objStream.writeObject(last_2nd_Pth);
        objStream.writeObject(last_par_Pth);

        objStream.writeObject(later);
		objStream.writeObject(last_ccf_Dir);
        objStream.writeObject(last_ccf_Pth);
        objStream.writeObject(last_smf_Dir);
        objStream.writeObject(last_smf_Pth);
        
		// Each history is cut to 20 entries by removing index 20 repeatedly. A size of 23 removes
		// three times and keeps entries 0 to 19.
		int size1 = histFirFilesVec.size();
		if (size1 > 20)
			for (int dpp = 20; dpp < size1; dpp++)
				histFirFilesVec.removeElementAt(20);
        objStream.writeObject(histFirFilesVec);

		int size2 = histSecFilesVec.size();
		if (size2 > 20)
			for (int dpp = 20; dpp < size2; dpp++)
				histSecFilesVec.removeElementAt(20);
        objStream.writeObject(histSecFilesVec);

		int size3 = histParFilesVec.size();
		if (size3 > 20)
			for (int dpp = 20; dpp < size3; dpp++)
				histParFilesVec.removeElementAt(20);
        objStream.writeObject(histParFilesVec);

		int size4 = histFirFoldrVec.size();
		if (size4 > 20)
			for (int dpp = 20; dpp < size4; dpp++)
				histFirFoldrVec.removeElementAt(20);
        objStream.writeObject(histFirFoldrVec);

		int size5 = histSecFoldrVec.size();
		if (size5 > 20)
			for (int dpp = 20; dpp < size5; dpp++)
				histSecFoldrVec.removeElementAt(20);
        objStream.writeObject(histSecFoldrVec);
		
        objStream.writeObject(last_JFC_Siz);

        objStream.flush();
        objStream.close();
    }   catch (IOException ioException)   {
		// Any write failure is reported in a dialog only, and the method returns normally.
		JOptionPane.showMessageDialog(pcom,
		   new StringBuffer(String.valueOf(ioException.getClass().getName())).
		   append(": ").append(ioException.getMessage()).toString(),
			"Dalsalio Error 007", JOptionPane.ERROR_MESSAGE);
    }
}

/** set button sizes, except under the Motif look and feel
  */
public final void setButtonSize(JButton bbTon, Dimension size)   {
	// Under Motif the button keeps the size its look and feel gives it.
	if (LAFName.startsWith("CDE/Motif"))
		return;
	bbTon.setMaximumSize(size);
	bbTon.setMinimumSize(size);
	bbTon.setPreferredSize(size);
}

/** Compare colours
 */
public final void setDefaultColors()   {
	// set Insert & Delete colours according to background
	if (dalsalioInserBackg.equals(dalsalioMatchBackg) ||
		dalsalioDeletBackg.equals(dalsalioMatchBackg)) {
		guiftog_Scm.setForeground(dalsalioInserColor);
        guiftog_Scm.setDelColor(dalsalioDeletColor);
        guif1st_Scm.setForeground(dalsalioDeletColor);
        guif2nd_Scm.setForeground(dalsalioInserColor);
	}
	
	else {
		guiftog_Scm.setForeground(dalsalioInserBackg);
        guiftog_Scm.setDelColor(dalsalioDeletBackg);
        guif1st_Scm.setForeground(dalsalioDeletBackg);
        guif2nd_Scm.setForeground(dalsalioInserBackg);
	}

	// A change background equal to the match background is passed on as null instead of the
	// colour.
	if (dalsalioChangBackg.equals(dalsalioMatchBackg)){
		guiftog_Scm.setChgColor(null);
		guif1st_Scm.setChgColor(null);
		guif2nd_Scm.setChgColor(null);
	}
	else {
		guiftog_Scm.setChgColor(dalsalioChangBackg);
		guif1st_Scm.setChgColor(dalsalioChangBackg);
		guif2nd_Scm.setChgColor(dalsalioChangBackg);
	}
	
	guiftog_Scm.setBackground(dalsalioMatchBackg);
	guif1st_Scm.setBackground(dalsalioMatchBackg);
	guif2nd_Scm.setBackground(dalsalioMatchBackg);
	
} // end setDefaultColors()

/** setMetrics
  * 	(re)assign compare metrics
  */
public final void setMetrics(int algo, int nump, int windo, int dist, int matDif, int matSim, int noMatDif, int monDif)   {
	// The slot order is fixed (0 algo through 7 monDif), so code reading xifferMetric depends on
	// these positions.
	xifferMetric[0] = algo;
	xifferMetric[1] = nump;
	xifferMetric[2] = windo;
	xifferMetric[3] = dist;
	xifferMetric[4] = matDif;
	xifferMetric[5] = matSim;
	xifferMetric[6] = noMatDif;
	xifferMetric[7] = monDif;
}

/** buildDiffBuffers
 *    Splits the combined compare buffer into the first file buffer (ddat1)
 *    and the second file buffer (ddat2). A line flagged '<' belongs only to
 *    the first file, a line flagged '>' only to the second. After each such
 *    block the shorter side is padded with '|' lines so both stay aligned.
 */
public final void buildDiffBuffers(boolean inhibit) {
	int leftOnly = 0;   // '<' lines in the current block
	int rightOnly = 0;  // '>' lines in the current block

	// The 10000 spare chars leave room for the padding rows appended at the end, which also grow
	// dSiz.
	ddata = new char[jSize + 10000];
	int paddLine = 0;
	// With inhibit the output is padded to about 18 rows. Each line start after the first lowers
	// paddLine, so 5 lines leave 14 filler rows.
	if (inhibit)
		paddLine = 18;

	// find the width of the line number columns
	if (show_Lino && !compare_Dirs)   {
		// The scan starts at 1, skips leading spaces and looks just past the first number. If a
		// '>' follows directly, the width is taken as half that run.
		dKey = 1;
		while ((dKey < jSize) && (jifbuf.charAt(dKey) == ' '))
			dKey++;
		if (jSize > 2 && jifbuf.charAt(dKey + 1) == '>')
			dKey = (dKey + 1) / 2;
		else
			while ((dKey < jSize) && (jifbuf.charAt(dKey) != ' '))
				dKey++;
	} else
		dKey = 0;

	// lino_Width keeps the number column width found for this compare.
	lino_Width = dKey;

	if (jSize > 0)
		jifbuf.getChars(0, jSize, ddata, 0);

	int col;

	// switch 13s to 10s
	if (EOLC == '\r')
		for (col = 0; col < jSize; col++)
			if (ddata[col] == '\r')
				ddata[col] = '\n';

	dSiz = jSize;

	boolean newLine = true;
	boolean printit1 = true;
	boolean printit2 = true;
	
	lastnew = 0;
	longlin = 0;

	// The 40000 spare chars in each buffer hold the '|' rows added to align the two sides.
	ddat1 = new char[dSiz + 40000];
	ddat2 = new char[dSiz + 40000];
	d1in = 0;
	d2in = 0;
	for (int cdx = 0; cdx < dSiz; cdx++) {

		if (cdx > 0) {
			newLine = false;
			if (ddata[cdx - 1] == '\n')  {
				newLine = true;
				paddLine--;
				if (longlin < cdx - lastnew)
					longlin = cdx - lastnew;
				lastnew = cdx;
			}
		}
		if (newLine)   {
			printit1 = true;
			printit2 = true;
			// Each line holds two line number fields of dKey chars each, then a flag at offset
			// 2*dKey. A '<' line belongs only to the first file, a '>' line only to the second,
			// and a ' ' line to both.
			if  (ddata[cdx + dKey + dKey] != ' ') {
				if (ddata[cdx + dKey + dKey] == '<')  {
					printit2 = false;
					leftOnly++;
				}
				if (ddata[cdx + dKey + dKey] == '>')  {
					printit1 = false;
					rightOnly++;
				}
			} else  {
				// The block sizes are kept here because the equalize loops below count leftOnly
				// and rightOnly down to zero.
				int leftSaved = leftOnly;
				int rightSaved = rightOnly;
				if (leftOnly != 0 || rightOnly != 0) {
					// equalize
					while (rightOnly > leftOnly)  {
						ddat1[d1in] = '|';
						d1in++;
						ddat1[d1in] = '\n';
						d1in++;
						rightOnly--;
					}
					while (leftOnly > rightOnly)  {
						ddat2[d2in] = '|';
						d2in++;
						ddat2[d2in] = '\n';
						d2in++;
						leftOnly--;
					}
					// With inhibit, both sides get min(leftSaved, rightSaved) more '|' rows. For 3
					// and 1 that is one more pair.
					if (inhibit)   {
						if (rightSaved >= leftSaved)
							for (; leftSaved > 0; leftSaved--)  {
								ddat1[d1in] = '|';
								d1in++;
								ddat1[d1in] = '\n';
								d1in++;
								ddat2[d2in] = '|';
								d2in++;
								ddat2[d2in] = '\n';
								d2in++;
							}
						else
							for (; rightSaved > 0; rightSaved--)  {
								ddat1[d1in] = '|';
								d1in++;
								ddat1[d1in] = '\n';
								d1in++;
								ddat2[d2in] = '|';
								d2in++;
								ddat2[d2in] = '\n';
								d2in++;
							}
					}
				}
				leftOnly = 0;
				rightOnly = 0;
			}
			// copy the line numbers of each side
			if  (show_Lino) {
                if (printit1)
    				for (col = 0; col < dKey; col++)  {
    					ddat1[d1in] = ddata[cdx + col];
    					d1in++;
    				}
                if (printit2)
    				for (col = 0; col < dKey; col++)  {
    					ddat2[d2in] = ddata[cdx + dKey + col];
    					d2in++;
    				}
				// This skips both number fields so cdx points at the flag char, which is then
				// copied like the rest of the line.
				cdx = cdx + dKey + dKey;
			}
		}
		// put a copy of all other data
		if (printit1)   {
			ddat1[d1in] = ddata[cdx];
			d1in++;
		}
		if (printit2)   {
			ddat2[d2in] = ddata[cdx];
			d2in++;
		}
	}
	// at the end equalize
	int leftSaved = leftOnly;
	int rightSaved = rightOnly;
	if (leftOnly != 0 || rightOnly != 0)  {
		while (rightOnly > leftOnly)  {
			ddat1[d1in] = '|';
			d1in++;
			ddat1[d1in] = '\n';
			d1in++;
			rightOnly--;
		}
		while (leftOnly > rightOnly)  {
			ddat2[d2in] = '|';
			d2in++;
			ddat2[d2in] = '\n';
			d2in++;
			leftOnly--;
		}
		if (inhibit)   {
			if (rightSaved >= leftSaved)
				for (; leftSaved > 0; leftSaved--)  {
					ddat1[d1in] = '|';
					d1in++;
					ddat1[d1in] = '\n';
					d1in++;
					ddat2[d2in] = '|';
					d2in++;
					ddat2[d2in] = '\n';
					d2in++;
				}
			else
				for (; rightSaved > 0; rightSaved--)  {
					ddat1[d1in] = '|';
					d1in++;
					ddat1[d1in] = '\n';
					d1in++;
					ddat2[d2in] = '|';
					d2in++;
					ddat2[d2in] = '\n';
					d2in++;
				}
		}
	}

	// fill with '|\n' for cosmetics
	String mtLine = "                         ";
	String diMark = "|\n";
	String padding;

	if (!show_Lino)
		padding = diMark;
	else
		padding = new StringBuffer(String.valueOf(mtLine.substring(0, dKey * 2))).append(diMark).toString();

	while  (paddLine > 0)   {
		ddat1[d1in] = '|';
		d1in++;
		ddat2[d2in] = '|';
		d2in++;
		ddat1[d1in] = '\n';
		d1in++;
		ddat2[d2in] = '\n';
		d2in++;
		// The padding row also goes into jifbuf and ddata, so the combined buffer keeps the same
		// row count as ddat1 and ddat2.
		jifbuf.append(padding);
		jSize += (padding.length());
		for (int cdx = 0; cdx < padding.length(); cdx++) {
			ddata[dSiz] = padding.charAt(cdx);
			dSiz++;
		}
		paddLine--;
	}
	// fill to the longest line width
	for (int dis = 0; dis < longlin; dis++)  {
		ddat1[d1in] = ' ';
		d1in++;
		ddat2[d2in] = ' ';
		d2in++;
	}

	// add the end of line feed
	ddat1[d1in] = '\n';
	d1in++;
	ddat2[d2in] = '\n';
	d2in++;
}

/** show_Action
  *	Shows the display settings dialog and redoes the compare or repaints as needed.
  */
public final void show_Action()  {
	// check old settings, if they change, run compare ...
	RePaint_Immed();

	// These copies of the settings taken before the dialog show which changes need a new compare.
	int ctabsat = tabsat;
	boolean cshow_Only = show_Only;
	boolean cshow_Lino = show_Lino;

	int ccontext = context;
	boolean cshow_Text = show_Text;

	boolean cshow_Idif = show_Idif;
	int cshow_Ipct = show_Ipct;
	boolean cshow_Istr = show_Istr;
	boolean cshow_Ichr = show_Ichr;

	if (showDialog == null)
		showDialog = new ShowDialog(afr, true);
	showDialog.setCurrentTabs(tabsat);
	showDialog.setCurrentOnly(show_Only);
	showDialog.setCurrentCont(context);
	showDialog.setCurrentText(show_Text);

	showDialog.setCurrentInln(show_Idif);
	showDialog.setCurrentPct(show_Ipct);
	showDialog.setCurrentSstr(show_Istr);
	showDialog.setCurrentCbyc(show_Ichr);

	showDialog.setCurrentLino(show_Lino);
	showDialog.showDialog();

	tabsat = showDialog.getCurrentTabs();
	show_Only = showDialog.isCurrentOnly();
	context = showDialog.getCurrentCont();
	show_Text = showDialog.isCurrentText();
	show_Lino = showDialog.isCurrentLino();

	show_Idif = showDialog.isCurrentInln();
	show_Ipct = showDialog.getCurrentPct();
	show_Istr = showDialog.isCurrentSstr();
	show_Ichr = showDialog.isCurrentCbyc();

	// Changes to layout, line numbers, tabs, text or context alter the compare buffers and need a
	// full compare. A percent change only needs a re-diff, and the inline flags only need a
	// repaint.
	if (show_Only != cshow_Only || show_Lino != cshow_Lino
		    || tabsat != ctabsat || show_Text != cshow_Text
			|| context != ccontext)  {
		// nothing compared yet
		if (differ == null && jiffer == null)
			return;
		int retval = JOptionPane.showConfirmDialog(pcom, ReBu.grbGet("cd_ReDoComp.text"),
			ReBu.grbGet("cd_ReDoComp.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (retval != JOptionPane.YES_OPTION)
			return;
		// A visible merge pane means the compare is rerun as a merge, with folder compare turned
		// off.
		if (mrgsp.isVisible())   {
			if (merge3Way)   {
				Compare_Act_Next = "merge3Way";
				compare_Dirs = false;
				Compare_Action(true);
			} else   {
				Compare_Act_Next = "merge_Action";
				compare_Dirs = false;
				Compare_Action(true);
			}
		} else   {
			if  (!compare_Dirs)   {
				Compare_Act_Next = null;
				Compare_Action(false);
			} else
				Dir_CompSel_Action();
		}
	} else if  (show_Ipct != cshow_Ipct)
			reDiff_Action(true);
	else if  (show_Idif != cshow_Idif ||
		   show_Istr != cshow_Istr || show_Ichr != cshow_Ichr)
			RePaint_Immed();
} // end show_Action()

} // end DalsalioComp
