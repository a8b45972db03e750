package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * A split pane showing either the single toggle view (togp) or the two panes lefp and rigp. It
 * also holds the comparison, merge and color state that the actions below share.
 */
public class DalsalioComp extends JSplitPane {
	public ColorDialog      colorDialog = null;
	public CompareMergeDialog      bifoDialog = null;

	public boolean jiff_Onsw = false;
	public int     smat_Exts = 0;

	public Jiffy  jiffer = null;
	public Diffy  differ = null;
	public DalsalioWorker  gw = null;
	public JScrollPane togp = null;
	public JGuifScroll lefp = null;
	public JGuifScroll rigp = null;
	public JScrollPane mrgp = null;
	public JScrollPane mrtp = null;
	public JSplitPane  mrgsp = null;

	public JSreeScroll firTree = null;
	public JSreeScroll secTree = null;
	public JTreeScroll togTree = null;

	public JTextArea  jiftext = null;	// toggle view
	public JTextArea  jiftex1 = null;
	public JTextArea  jiftex2 = null;
	public JTextArea  mrgtext = null;	// merge/sure_Merge view
	public JTextArea  mrttext = null;
	public boolean    jtex1_hasFocus = false;
	public boolean    jtex2_hasFocus = false;
	public boolean    mgext_hasFocus = false;
	public boolean    mtext_hasFocus = false;

	public int    divider_Size;
	public JPanel guifrrak;
	public JButton guiffir_But;
	public JButton guifsec_But;
	public JComboBox mrgList;
	public JPanel   guifmrak;
	public JButton  guif1st_But;
	public JButton  guifMid_But;
	public JButton  guif2nd_But;
	public JButton  guifMrg_But;

	public JScrollBar togpScroll_Bar = null;
	public JScrollBar guifScroll_Bar = null;
	public JScrollBar sphoScroll_Bar = null;
	public JScrollBar inhoScroll_Bar = null;
	public JScrollBar fsveScroll_Bar = null;
	public JScrollBar ftveScroll_Bar = null;

	public JGuifMeter guiftog_Scm = null;
	public JGuifMeter guif1st_Scm = null;
	public JGuifMeter guif2nd_Scm = null;

	public int rats;

	public String Compare_Act_Next = null;
	public String fir_pathName = null;
	public String sec_pathName = null;

	public Font     dalsalioMatchfont;
	public Font     dalsalioInserfont;
	public Font     dalsalioDeletfont;
	public Color    dalsalioMatchBackg;
	public Color    dalsalioMatchColor;
	public Color    dalsalioInserBackg;
	public Color    dalsalioInserColor;
	public Color    dalsalioDeletBackg;
	public Color    dalsalioDeletColor;
	public Color    dalsalioChangBackg;
	public Color    dalsalioSelecBackg;
	public Color    dalsalioSelecColor;

	public Style matchStylt;
	public Style inserStylt;
	public Style deletStylt;

	public boolean   split_View = true;
	public boolean   split_Vert = true;

	public boolean   compare_Dirs = false;

	public HelpSet dalsalioHS = null;
	public HelpBroker dalsalioHB;

	public Vector merge_Blocks        = new Vector(10,100);
	public int merge_Block_Index = 0;
	public Vector smerge_Blocks       = new Vector(10,100);
	public Vector sm1Chg_Blocks       = new Vector(10,100);
	
	public Vector tog_Diffs           = new Vector(10,100);
	public int    tog_Diffs_Index = -1;                            // single view diff block index
	public Vector tod_Diffs           = new Vector(10,100);
	public Vector fir_Diffs           = new Vector(10,100);
	public int    fir_Diffs_Index = -1;                            // dual view diff block index

	public Vector sec_Diffs           = new Vector(10,100);

	public int serial_No = -3;
	public int key_Type  = -4;

	public String EOL;
	public int    EOL_length = 0;
	public char   EOLC = '\n';
	public String EOL_options = "\n";
	public String file_Encoding = null;

	public boolean merge3Way  = false;
	public int     mergesToDo = 0;

	public String LAFName = " ";
	public String OSName = " ";
	public String OSVersion = " ";

    public Cursor busy_Cursor = new Cursor(Cursor.WAIT_CURSOR);

	public JMenuItem  viewRelo;
	public JMenuItem  toolNatt;
	public JMenuItem  toolCatt;
	public JMenuItem  toolPatt;

	public JButton    refrButton;
	public JButton    mergButton;
	public JButton    smrgButton;
	public JButton    saveButton;
	public JButton    printButton;
	public JButton    markButton;
	public JButton    copyButton;
	public JButton    pasteButton;
	public JButton    flipButton;
	public JButton    findButton;
	public JButton    vertButton;
	public JButton    horiButton;
	public JButton    togeButton;
	public JButton    nexdButton;
	public JButton    predButton;
	public JButton    nexaButton;
	public JButton    preaButton;
	public JButton    shifButton;
	public JButton    sav1Button;
	public JButton    rep1Button;
	public JButton    rep2Button;
	public JButton    sav2Button;
	public Component  pcom;
	public Container  gcon;
	public Frame      afr;
	public static Class dalsalioClass;

	public final void Bifo_Action()
	{
		RePaint_Immed();
		
		// Kept so the values read back after showDialog can be compared with those in force before
		// it.
		boolean prev_jiff_Onsw = jiff_Onsw;
		int     prev_smat_Exts = smat_Exts;
		
		bifoDialog = new CompareMergeDialog(afr, true, this);
		bifoDialog.setCurrentOnsw(jiff_Onsw);
		bifoDialog.setCurrentExts(smat_Exts);

		// The help set is loaded once and cached in dalsalioHS. Any Exception while loading ends
		// this action before the dialog is shown.
		if (dalsalioHS == null)
		{
			try 
				{
				// dalsalioClass is static and shared with Content_Action. The .hs name is relative,
				// so it resolves against this class's package.
				Class cl = (dalsalioClass != null) ? dalsalioClass : (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp"));
				ClassLoader cll = cl.getClassLoader();
				URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
				dalsalioHS = new HelpSet(cll, hsURL);
				}
			catch (Exception ee)
				{
				// Say what the problem is
				System.err.println( "Help Set help/DalsalioHelp not found" );
				return;
				}
			catch (ExceptionInInitializerError ei)
				{
				// Say that there is an initialization error
				System.err.println("initialization error:");
				ei.getException().printStackTrace();
				}
		}

		dalsalioHB = dalsalioHS.createHelpBroker();
		dalsalioHB.setCurrentView("Index");

		bifoDialog.showDialog();

		jiff_Onsw = bifoDialog.getCurrentOnsw();
		smat_Exts = bifoDialog.getCurrentExts();

		// Nothing is re-run unless a setting changed, a comparison already exists, and the user
		// confirms. A smat_Exts change restarts only a visible 3-way merge. A jiff_Onsw change
		// restarts a visible 2-way merge, or else re-shows a file comparison with doComparison
		// false.
		if (jiff_Onsw != prev_jiff_Onsw || smat_Exts != prev_smat_Exts)
		{
			if (differ != null || jiffer != null)
			{
				if (JOptionPane.showConfirmDialog(pcom,
					ReBu.grbGet("cd_ReDoComp.text"),ReBu.grbGet("cd_ReDoComp.title"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
					==JOptionPane.YES_OPTION)
				{
					if (smat_Exts != prev_smat_Exts && mrgsp.isVisible() && merge3Way == true)
					{
						Compare_Act_Next = "merge3Way";			// restart 3way merge
						compare_Dirs = false;
						Compare_Action(true);
					}
					else
					{
						if (jiff_Onsw != prev_jiff_Onsw && mrgsp.isVisible() && merge3Way == false) 
						{
							Compare_Act_Next = "merge_Action";	// restart merge
							compare_Dirs = false;
							Compare_Action(true);
						}
						else
						{
							if (jiff_Onsw != prev_jiff_Onsw && compare_Dirs == false) 
							{
								Compare_Act_Next = null;
								Compare_Action(false);
							}
						}
					}
				}
			}
		}
	}

	public final void previousMergeBlock()
	{
		if (merge_Blocks.size() > 0 && mergesToDo > 0)
		{
			// Steps back one, wraps to -1 past the end, then scans forward. mrgList is read at
			// merge_Block_Index+1, so list entry i+1 belongs to block i. Example: 3 blocks and
			// index 1 gives 0, then the loop moves to 1 and tests entry 2.
			merge_Block_Index--;
			if (merge_Block_Index == merge_Blocks.size() -1)			// start a new 'cycl' around
				merge_Block_Index = -1;	

			// The loop ends only by the break, because reaching the last block resets the index to
			// -1 and wraps around. mergesToDo > 0 must therefore mean at least one mrgList entry
			// starts with "#".
			while (merge_Blocks.size() > merge_Block_Index +1)
			{
				merge_Block_Index++;
				String mrgn = (String)mrgList.getItemAt(merge_Block_Index+1);
				if (mrgn.startsWith("#") == true)
					break;
				if (merge_Block_Index == merge_Blocks.size() -1)			// start a new 'cycl' around
					merge_Block_Index = -1;	
			}
			
			tog_Diffs_Index = merge_Block_Index-1;				// Pre-compute Difference IndeXes
			fir_Diffs_Index = merge_Block_Index-1;			
			int sec_Diffs_Index = merge_Block_Index-1;

			rats = 10;
			// invokeLater runs tasks in queue order, so the scroll reset always happens before the
			// difference refresh.
			SwingUtilities.invokeLater(new ResetScrollRefreshTask(this));
			SwingUtilities.invokeLater(new NdifActionRefreshTask(this));
		}
	}

	public final void Colors_Action()
	{
		RePaint_Immed();
		
		// One dialog is kept and reused. Current values are pushed in, and the results are read
		// back after resetFields.
		if (colorDialog == null) 
			colorDialog = new ColorDialog(afr, true);
		
		colorDialog.setCurrentMatchBackColor(dalsalioMatchBackg);
		colorDialog.setCurrentMatchForeColor(dalsalioMatchColor);
		colorDialog.setCurrentInserBackColor(dalsalioInserBackg);
		colorDialog.setCurrentInserForeColor(dalsalioInserColor);
		colorDialog.setCurrentDeletBackColor(dalsalioDeletBackg);
		colorDialog.setCurrentDeletForeColor(dalsalioDeletColor);
		colorDialog.setCurrentChangBackColor(dalsalioChangBackg);
		colorDialog.setCurrentSeletBackColor(dalsalioSelecBackg);
		colorDialog.setCurrentSeletForeColor(dalsalioSelecColor);

		colorDialog.setCurrentMatchFont(dalsalioMatchfont);
		colorDialog.setCurrentInserFont(dalsalioInserfont);
		colorDialog.setCurrentDeletFont(dalsalioDeletfont);
	
		colorDialog.resetFields();
			
		dalsalioMatchBackg = colorDialog.getCurrentMatchBackColor();
		dalsalioMatchColor = colorDialog.getCurrentMatchForeColor();
		dalsalioInserBackg = colorDialog.getCurrentInserBackColor();
		dalsalioInserColor = colorDialog.getCurrentInserForeColor();
		dalsalioDeletBackg = colorDialog.getCurrentDeletBackColor();
		dalsalioDeletColor = colorDialog.getCurrentDeletForeColor();
		dalsalioChangBackg = colorDialog.getCurrentChangBackColor();
		dalsalioSelecBackg = colorDialog.getCurrentSeletBackColor();
		dalsalioSelecColor = colorDialog.getCurrentSeletForeColor();

		jiftext.setBackground(dalsalioMatchBackg);
		mrgtext.setBackground(dalsalioMatchBackg);
		mrttext.setBackground(dalsalioMatchBackg);
		mrgp.setBackground(dalsalioMatchBackg);
		mrtp.setBackground(dalsalioMatchBackg);
		jiftex1.setBackground(dalsalioMatchBackg);
		jiftex2.setBackground(dalsalioMatchBackg);

		jiftext.setSelectionColor(dalsalioSelecBackg);
		jiftex1.setSelectionColor(dalsalioSelecBackg);
		jiftex2.setSelectionColor(dalsalioSelecBackg);
		mrgtext.setSelectionColor(dalsalioSelecBackg);
		mrttext.setSelectionColor(dalsalioSelecBackg);

		// The meters are painted on the match background (set below). When the insert or delete
		// background equals it, the foreground colors are used instead so the marks stay visible.
		if (dalsalioInserBackg.equals(dalsalioMatchBackg) || dalsalioDeletBackg.equals(dalsalioMatchBackg))
		{
			guiftog_Scm.setForeground(dalsalioInserColor);				// simple color settings
			guiftog_Scm.setDelColor(dalsalioDeletColor);
			guif1st_Scm.setForeground(dalsalioDeletColor);
			guif2nd_Scm.setForeground(dalsalioInserColor);
		}
		else														// use the background colors
		{
			guiftog_Scm.setForeground(dalsalioInserBackg);
			guiftog_Scm.setDelColor(dalsalioDeletBackg);
			guif1st_Scm.setForeground(dalsalioDeletBackg);
			guif2nd_Scm.setForeground(dalsalioInserBackg);
		}

		// A change color equal to the match background would be invisible, so null is passed
		// instead.
		if (!dalsalioChangBackg.equals(dalsalioMatchBackg))
		{
			guiftog_Scm.setChgColor(dalsalioChangBackg);
			guif1st_Scm.setChgColor(dalsalioChangBackg);
			guif2nd_Scm.setChgColor(dalsalioChangBackg);
		}
		else
		{
			guiftog_Scm.setChgColor(null);
			guif1st_Scm.setChgColor(null);
			guif2nd_Scm.setChgColor(null);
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
		
		// In split view, inserted text takes the match foreground and only deletions keep their
		// own color. The view is then rebuilt through the matching layout action so the new styles
		// apply.
		if (split_View == false)
		{
			StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
			StyleConstants.setForeground(inserStylt, dalsalioInserColor);
			StyleConstants.setForeground(deletStylt, dalsalioDeletColor);
			
			Toge_Action();
		}
		else
		{
			StyleConstants.setForeground(matchStylt, dalsalioMatchColor);
			StyleConstants.setForeground(inserStylt, dalsalioMatchColor);
			StyleConstants.setForeground(deletStylt, dalsalioDeletColor);

			if (split_Vert == false)	{	Hori_Action();	}
			else						{	Vert_Action();	}
		}
	}

	public final void Compare_Action(boolean doComparison)
	{
		jtex1_hasFocus = false;
		jtex2_hasFocus = false;
		mgext_hasFocus = false;
		mtext_hasFocus = false;

		// tog_Diffs and tod_Diffs are cleared together, as are smerge_Blocks and sm1Chg_Blocks.
		if (tog_Diffs.size() > 0) 
			{	tog_Diffs.removeAllElements(); tod_Diffs.removeAllElements();	} 
		if (fir_Diffs.size() > 0)
			{	fir_Diffs.removeAllElements();			}
		if (sec_Diffs.size() > 0) 
			{	sec_Diffs.removeAllElements();			}
		if (merge_Blocks.size() > 0) 
			{	merge_Blocks.removeAllElements(); 		}
		if (smerge_Blocks.size() > 0)
			{
			smerge_Blocks.removeAllElements();
			sm1Chg_Blocks.removeAllElements();
			}

		jiftext.setText(new String(" "));
		jiftex1.setText(new String(" "));
		jiftex2.setText(new String(" "));
		jiftext.setBackground(dalsalioMatchBackg);
		jiftex1.setBackground(dalsalioMatchBackg);
		jiftex2.setBackground(dalsalioMatchBackg);
		mrgtext.setText(new String(" "));
		
		clearScreen(false, false);
		
		if (split_View == false)
		{
			// The visible view gets sphoScroll_Bar, and the hidden view(s) are given
			// inhoScroll_Bar.
			togpScroll_Bar.setVisible(true);
			guifScroll_Bar.setVisible(false);
			togp.setHorizontalScrollBar(sphoScroll_Bar);
			lefp.setHorizontalScrollBar(inhoScroll_Bar);
			rigp.setHorizontalScrollBar(inhoScroll_Bar);
		}
		else
		{
			guifScroll_Bar.setVisible(true);
			togpScroll_Bar.setVisible(false);
			lefp.setHorizontalScrollBar(sphoScroll_Bar);
			rigp.setHorizontalScrollBar(sphoScroll_Bar);
			togp.setHorizontalScrollBar(inhoScroll_Bar);
		}

		ftveScroll_Bar.setVisible(false);
		fsveScroll_Bar.setVisible(false);

		if (togTree != null)
			{	togTree.setHorizontalScrollBar(inhoScroll_Bar);				}
		if (firTree != null)
			{	firTree.setHorizontalScrollBar(inhoScroll_Bar);				}
		if (secTree != null)
			{	secTree.setHorizontalScrollBar(inhoScroll_Bar);				}
			
		if (split_View == false)
		{
			// A single view has no divider: togp fills the pane and the right side is emptied.
			setDividerSize(0);
			setLeftComponent(togp);
			setRightComponent(null);
			setDividerLocation(0.00);
		}
		else
		{
			// Split view restores the saved divider width and starts at half the width.
			setDividerSize(divider_Size);
			setLeftComponent(lefp);
			setRightComponent(rigp);
			setDividerLocation(0.50);
		}

		if (split_View)
		{
			guif1st_Scm.setBackground(dalsalioMatchBackg);
			guif2nd_Scm.setBackground(dalsalioMatchBackg);
			guif1st_Scm.setVisible(true);
			guif2nd_Scm.setVisible(true);
			guifScroll_Bar.setVisible(true);
		}
		else
		{
			guiftog_Scm.setBackground(dalsalioMatchBackg);
			if (dalsalioInserBackg == dalsalioMatchBackg || dalsalioDeletBackg == dalsalioMatchBackg)
			{
				guiftog_Scm.setForeground(dalsalioInserColor);			// simple color settings
				guiftog_Scm.setDelColor(dalsalioDeletColor);
			}
			else												// use the background colors
			{
				guiftog_Scm.setForeground(dalsalioInserBackg);
				guiftog_Scm.setDelColor(dalsalioDeletBackg);
			}
			guiftog_Scm.setVisible(true);
			togpScroll_Bar.setVisible(true);
		}

		// Set the chosen end-of-line as system property 'line.separator'
		Properties sys_prop = new Properties(System.getProperties());
		sys_prop.put("line.separator", EOL_options);
		System.setProperties(sys_prop);
		
		String new_EOL = sys_prop.getProperty("line.separator");
		EOL = new_EOL;
		// EOLC keeps the last character of the separator: "\r\n" has length 2 and gives '\n', "\r"
		// gives '\r'. Any other length leaves EOLC as it was.
		EOL_length = EOL.length();
		if (EOL_length == 1)
		{
			EOLC = EOL.charAt(0);
			if (EOLC == '\n') 	{}
			if (EOLC == '\r')	{}
		}
		if (EOL_length == 2)	EOLC = EOL.charAt(1);

		// Probes the encoding by encoding a short string. On failure it returns after the views
		// are already cleared but before any control is disabled or a worker is started.
		if (file_Encoding != null)		// check that the encoding is supported
		{	
			try
			{
			byte[] templatebyte;
			templatebyte = "Bits".getBytes(file_Encoding);
			}
	
			catch (UnsupportedEncodingException eee)
			{
				Object[] messageArguments = { new String(file_Encoding) };
				JOptionPane.showMessageDialog(pcom,
					MessageFormat.format(ReBu.grbGet("cd_EncodeNA.text"),messageArguments),
					ReBu.grbGet("cd_EncodeError.title"), JOptionPane.ERROR_MESSAGE);
					return;
			}
		}

		// Any merge panels are hidden before a new comparison, and their scroll bars are switched
		// to inhoScroll_Bar.
		if (mrgsp.isVisible() == true)
		{
			guifmrak.setVisible(false);
			guifrrak.setVisible(false);
			mrgsp.setVisible(false);
			mrgp.setHorizontalScrollBar(inhoScroll_Bar);
			mrtp.setHorizontalScrollBar(inhoScroll_Bar);
		}
	
		gcon.validate();
		
		// A file comparison needs both paths. Without them it stops here with the views already
		// reset, while a directory comparison goes on.
		if (false == compare_Dirs && (fir_pathName == null || sec_pathName == null))
			return;
			
		jtex1_hasFocus = false;
		jtex2_hasFocus = false;
		mgext_hasFocus = false;
		mtext_hasFocus = false;
	
		// Every action control is disabled before the worker is started.
		markButton.setEnabled(false);
		copyButton.setEnabled(false);
		pasteButton.setEnabled(false);
		flipButton.setEnabled(false);

		rep1Button.setEnabled(false);
		rep2Button.setEnabled(false);
		sav1Button.setEnabled(false);
		sav2Button.setEnabled(false);
		refrButton.setEnabled(false);
		viewRelo.setEnabled(false);
		findButton.setEnabled(false);

		nexdButton.setEnabled(false);
		predButton.setEnabled(false);
		nexaButton.setEnabled(false);
		preaButton.setEnabled(false);
		shifButton.setEnabled(false);
		
		vertButton.setEnabled(false);
		horiButton.setEnabled(false);
		togeButton.setEnabled(false);
		
		printButton.setEnabled(false);
		saveButton.setEnabled(false);
	
		smrgButton.setEnabled(false);
		mergButton.setEnabled(false);
	
		toolNatt.setEnabled(false);
		toolCatt.setEnabled(false);
		toolPatt.setEnabled(false);
		
		RePaint_Immed();

		// Only when key_Type is above 100 and this is a file comparison: if either file's
		// modification time is more than one day (86400 s) ahead of the clock, an error is shown
		// and the JVM exits with status 13. Example: now = 1000000 s, file = 1086401 s gives
		// 1086400 < 1086401, so it exits. A missing file reports lastModified 0 and never trips
		// this.
		if (key_Type > 100 && compare_Dirs == false)
		{
			Date now_Date = new Date();					// current time
			long now_time = now_Date.getTime()/1000;
			long one_Day = 86400;						// 1 Day = 24 * 60 * 60 Seconds
			long fir_time = 0;
			long sec_time = 0;
						
			File fir_File = new File(fir_pathName);		// Get file stats
			Date fir_Date = new Date(fir_File.lastModified());
	
			File sec_File = new File(sec_pathName);		// Get file stats
			Date sec_Date = new Date(sec_File.lastModified());
			
			fir_time = fir_Date.getTime()/1000;
			sec_time = sec_Date.getTime()/1000;
			
			if (now_time + one_Day < fir_time)			// file modified more than a day in the future
			{
				JOptionPane.showMessageDialog(pcom, ReBu.grbGet("cd_BTTF4.text"),
					ReBu.grbGet("cd_BTTF.title"), JOptionPane.ERROR_MESSAGE);

				System.exit(13);
			}
			
			if (now_time + one_Day < sec_time)			// file modified more than a day in the future
			{
				JOptionPane.showMessageDialog(pcom, ReBu.grbGet("cd_BTTF4.text"),
					ReBu.grbGet("cd_BTTF.title"), JOptionPane.ERROR_MESSAGE);

				System.exit(13);
			}
		}
	
		// The busy cursor is set here. The worker runs one priority step above its default.
		pcom.setCursor(busy_Cursor);
		gw = new DalsalioWorker(this,doComparison);
		int prio = gw.getPriority();
		gw.setPriority(prio+1);
		gw.start();
	}

	public final void Content_Action()
	{
		RePaint_Immed();
		
		if (dalsalioHS == null)
		{
			try 
				{
				Class cl = (dalsalioClass != null) ? dalsalioClass : (dalsalioClass = loadClass("com.dalsalio.dalsalio.DalsalioComp"));
				ClassLoader cll = cl.getClassLoader();
				URL hsURL = getClass().getResource("help/DalsalioHelp.hs");
				dalsalioHS = new HelpSet(cll, hsURL);
				}
			catch (Exception ee)
				{
				// Say what the problem is
				System.err.println( "Help Set help/DalsalioHelp not found" );
				return;
				}
			catch (ExceptionInInitializerError ei)
				{
				// Say that there is an initialization error
				System.err.println("initialization error:");
				ei.getException().printStackTrace();
				}
		}

		// Unlike Bifo_Action, this opens the broker on the contents view and displays it.
		dalsalioHB = dalsalioHS.createHelpBroker();
		dalsalioHB.setCurrentView("TOC");
		dalsalioHB.setDisplayed( true );
	}

	public final void About_Action()
	{
		RePaint_Immed();
		
		// This is a MessageFormat pattern with arguments {0} to {4}. A literal apostrophe added
		// here must be written as two.
		String pattern = "Dalsalio - GUI diFF & SureMerge 2/3-waY tool\n" +
						"             Created by Alex Sample\n" +
					 	"Sample Tools Ltd. - Copyright 1998 - 2003\n" +
					 	"              Dalsalio 5.4 - Build 96\n\n" + 
					 	"Dalsalio includes the Jakarta-Regexp package for its\n" +
					 	"Regular Expression functions.  Jakarta-Regexp was developed\n" +
					 	"by the Apache Software Foundation (http://apache.org/).\n\n" +
					 	"Serial No. = {0}\n" +
			  			"System & Java environment information:\n" +
			  			"              On JDK/JRE - {1}\n" + 
			  			"              LAF={2}\n" +
			  			"              OS={3} ({4})\n\n" ;

		Properties thisSystem = new Properties(System.getProperties());
		String proSys = thisSystem.getProperty("java.version");
		String proVersion = "Eval.";							//is this an Eval version ?
		// serial_No values of 0 or below, including the initial -3, show "Eval.".
		if (serial_No > 0) proVersion = String.valueOf(serial_No);

		Object[] messageArguments = { proVersion, proSys, LAFName, OSName, OSVersion };

		MessageFormat formatter = new MessageFormat("");
		formatter.applyPattern(pattern);
	 	String output = formatter.format(messageArguments);

    	JOptionPane.showMessageDialog(pcom, output,
        		ReBu.grbGet("ad_title") + " Dalsalio " + 5 + "." + 4, JOptionPane.INFORMATION_MESSAGE);
				
		// list the installed look-and-feels on the console
		UIManager.LookAndFeelInfo[] plafs = UIManager.getInstalledLookAndFeels();
		// Runs on every About display and writes to standard output only.
		System.out.println("Installed look-and-feels are:");
		for (int i = 0; i < plafs.length; i++)
			System.out.println("Name:" + plafs[i].getName() +
				", Class:" + plafs[i].getClassName());
	}

	public final void Copy_Action()
	{
		// Copies from the first text area with a non-empty selection. Merge panes are tried first
		// when shown, then the active view's areas. With no selection anywhere it does nothing.
		if (mrgsp.isVisible() == true)
		{
			if (mrgtext.getSelectionStart() != mrgtext.getSelectionEnd())
			{
				mrgtext.copy();
				return;
			}						
			else if (mrttext.getSelectionStart() != mrttext.getSelectionEnd())
			{
				mrttext.copy();
				return;
			}						
		}

		if (split_View == false)
		{
			if (jiftext.getSelectionStart() != jiftext.getSelectionEnd())
			{
				jiftext.copy();
				return;
			}
		}
		else
		{
			if (jiftex1.getSelectionStart() != jiftex1.getSelectionEnd())
			{
				jiftex1.copy();
				return;
			}						
			else if (jiftex2.getSelectionStart() != jiftex2.getSelectionEnd())
			{
				jiftex2.copy();
				return;
			}						
		}
	}
}
