package com.dalsalio.dalsalio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Split pane holding the compare view's text areas, toolbars, scroll meters and the session
 * settings. The settings are loaded from serialized .sob files under user_Home/dalsalio_Prefs.
 */
public class DalsalioComp extends JSplitPane {

// Global fields

// Dalsalio specific text and color fields

	public JTextArea  jiftext,	jiftex1, 	jiftex2; 				// Text component(s)
	public JButton    guiffir_But,	 guifsec_But; 				// Text buttons (upper & lower)
	public JButton         guif1st_But, guifMid_But, guif2nd_But; 	// Text buttons (left, mID, right)
	public JComboBox	    mrgList; 
	public JToolBar        guiftolb, guifedib, guifnavb, guifopvb;
	public JToolBar        guifstyb, guifvewb, guifcedb;			// Separate toolbars
	public String 		    shiftPos = "Drive";

	public JScrollBar	    guifScroll_Bar = null;
	public JGuifMeter      guiftog_Scm = null;
	public JGuifMeter      guif1st_Scm = null, guif2nd_Scm = null;	// Separate scroll meters
	public JScrollBar		togpScroll_Bar = null;

	public String  w_fileSeparator, user_Home, dalsalio_Prefs = ".dalsalio";
	public String 	sec_CompareDir = null;
	public File 	last_1st_Dir = null, last_2nd_Dir = null;
	public File	last_1cd_Dir = null, last_2cd_Dir = null, last_par_Dir = null;
	public File    last_Jif_Dir = null, last_Mrg_Dir = null, last_Htm_Dir = null; 
	public File    last_Rcs_Dir = null,  last_ccf_Dir = null, last_smf_Dir = null;
	public File 	last_1st_Pth = null, last_2nd_Pth = null, last_par_Pth = null;
	public File 	last_ccf_Pth = null, last_smf_Pth = null; 
	public Dimension last_FCD_Siz = null, last_JFC_Siz = null;
	public Date 	install_Date = null, later = null; 
	public boolean ignore_Case = false, ignore_Whitespace = false, ignore_Blanklines = false;
	public boolean ignore_Case_4Merge = false, ignore_Whitespace_4Merge = false;
	public boolean ignore_Blanklines_4Merge = false; 				// Defaults
	public int		tabsat = 8;
	public boolean show_Only = false, show_Text = false;
	public int		context = 8;
	public boolean show_Lino = true, show_Idif = true, show_Istr = true, show_Ichr = false;
	public int		show_Ipct = 50;
	public boolean show_Subs = false;
	public boolean show_Mats = true, show_Adds = true, show_Dels = true, show_Chgs = true;
	public String  igno_Subs = null, igno_Typs = null;
	public boolean igno_mdat = true, igno_Fsiz = true;
	public boolean veri_Cbxb = false, veri_Ctxt = true, 
            ignore_Field =false, ignore_Rexps = false;
	public boolean	ignore_Field_4Merge = false, ignore_Rexps_4Merge = false;
	public int     ifld_Begi = 0, ifld_Endi = 0;
// Query fields
	public int	    qtrei = 0;
	/**
	 * Six slots by default. A settings read replaces the whole array with the stored one, whatever
	 * its length.
	 */
	public String  qtreis[] = new String[6];
    public boolean jiff_Onsw = false;
    public int     smat_Exts = 0;

	public boolean     asav_Sets_Prompt = true, asav_Sets_Quiet = false;
	
// Dalsalio global objects

	public Font    dalsalioMatchfont;
	public Font    dalsalioInserfont;
	public Font	dalsalioDeletfont;
	public Color	dalsalioMatchBackg, dalsalioMatchColor;
	public Color	dalsalioInserBackg, dalsalioInserColor;
	public Color	dalsalioDeletBackg, dalsalioDeletColor, dalsalioChangBackg; 
    public Color   dalsalioSelecBackg, dalsalioSelecColor;
	public Style	matchStylt, inserStylt, deletStylt;

	public boolean split_View = true, split_Vert = true;

// File type filter objects
	public Vector  fType_Desc = new Vector(30,10);		// Overwritten by DalsalioSettings.sob
	public Vector  fType_Exts = new Vector(30,10);		
    public int     fType_Selt = 0; 

	/**
	 * Default frame and view sizes at origin 0,0. A settings read replaces both rectangles before
	 * any other check, so they keep the stored values even if a later entry fails.
	 */
	public Rectangle O_frBounds = new Rectangle(640, 480);
	public Rectangle O_guBounds = new Rectangle(634, 306); // May be reset in DalsalioSettings
	public Point	  O_frlocation = null;						// Same

	/**
	 * Negative placeholders. getSavedSettings replaces these only when it reads a forked copy.
	 */
	public int     serial_No = -3, major_Release = -6, minor_Release = -5, key_Type = -4;
	public String  product_Id = " ", distr_To = " ";			// Forked from Dalsalio
	public Date    born_On = null, recents_Date = null;
 
	public String  EOL_options = "\n";						// \r\n two characters,  \n single
	public String  file_Encoding = null, save_Encoding = null;
	public JCheckBox        viewTbar, viewEbar, viewNbar, viewObar, viewYbar, viewVbar, viewCbar;
	public JCheckBoxMenuItem viewFtre;
	public JMenuItem 		viewVert, viewHori, viewToge;
	public JButton 		shifButton;

//-------------- Misc utilities -----------------------------------

	// Read last session settings ..

    @SuppressWarnings("unchecked")
    public final void getSavedSettings(JFrame jiffy_Frame, DalsalioComp dalsalio_Comp, boolean forked_Copy) {

		try {
			FileInputStream       file_InputS = null;
			if (!forked_Copy)	{
				// With user_Home "/home/u" and separator "/", this opens
				// "/home/u/.dalsalio/DalsalioSettings.sob". A null user_Home becomes the text "null"
				// in the path.
				file_InputS = new FileInputStream(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs).append(w_fileSeparator).append("DalsalioSettings.sob").toString());
				}
			else	{
				file_InputS = new FileInputStream(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs).append(w_fileSeparator).append("ForkedSettings.sob").toString());
				}

			// Entries follow in one fixed order and are matched only by position. Adding, removing
			// or reordering a read shifts every later value and usually ends in a
			// ClassCastException. The writer must use the same sequence.
			ObjectInputStream   object_InputS = new ObjectInputStream(file_InputS);

// All keeper compare settings & options ...

			Boolean         ignore_Case_Read = (Boolean) object_InputS.readObject();
			Boolean         ignore_Whitespace_Read = (Boolean) object_InputS.readObject();
			Integer         tabsat_Read = (Integer) object_InputS.readObject();
			Boolean			show_Only_Read = (Boolean) object_InputS.readObject();	
			Boolean			show_Text_Read = (Boolean) object_InputS.readObject();
			Integer			context_Read = (Integer) object_InputS.readObject();	
			Boolean			show_Lino_Read = (Boolean) object_InputS.readObject();

			Font	  	    dalsalioMatchfont_Read = (Font ) object_InputS.readObject();
			Font 		    dalsalioInserfont_Read = (Font ) object_InputS.readObject();
			Font	  	    dalsalioDeletfont_Read = (Font ) object_InputS.readObject();

			Color	  		dalsalioMatchBackg_Read = (Color) object_InputS.readObject();
			Color	  		dalsalioMatchColor_Read = (Color) object_InputS.readObject();

			Color	  	  	dalsalioInserColor_Read = (Color) object_InputS.readObject();
			Color	  	  	dalsalioDeletColor_Read = (Color) object_InputS.readObject();
// Toolbar state
			Boolean 		toolBar_Visible = (Boolean) object_InputS.readObject();
// Read but not applied
			Boolean dalsalioFiller = (Boolean) object_InputS.readObject(); 
			Boolean			split_View_Read = (Boolean) object_InputS.readObject();
			Boolean			split_Vert_Read = (Boolean) object_InputS.readObject();
			dalsalio_Comp.O_frBounds = (Rectangle) object_InputS.readObject();
			dalsalio_Comp.O_guBounds = (Rectangle) object_InputS.readObject();
            fType_Desc = (Vector) object_InputS.readObject();
			fType_Exts = (Vector) object_InputS.readObject();
            Integer fType_Selt_Read = (Integer) object_InputS.readObject();

// Apply the settings read above ...

			dalsalio_Comp.ignore_Case = ignore_Case_Read;
			dalsalio_Comp.ignore_Whitespace = ignore_Whitespace_Read;
			dalsalio_Comp.tabsat = tabsat_Read;
			dalsalio_Comp.show_Only = show_Only_Read;	
			dalsalio_Comp.show_Text = show_Text_Read;
			dalsalio_Comp.context = context_Read;	
			dalsalio_Comp.show_Lino = show_Lino_Read;
			dalsalio_Comp.dalsalioMatchfont = dalsalioMatchfont_Read;
			dalsalio_Comp.dalsalioInserfont = dalsalioInserfont_Read;
			dalsalio_Comp.dalsalioDeletfont = dalsalioDeletfont_Read;
			dalsalio_Comp.dalsalioMatchBackg = dalsalioMatchBackg_Read;
			dalsalio_Comp.dalsalioMatchColor = dalsalioMatchColor_Read;
			dalsalio_Comp.dalsalioInserColor = dalsalioInserColor_Read;
			dalsalio_Comp.dalsalioDeletColor = dalsalioDeletColor_Read;
			// Insert and delete backgrounds start out equal to the match background. The stored
			// values come in later and replace them.
			dalsalio_Comp.dalsalioInserBackg = dalsalio_Comp.dalsalioMatchBackg;
			dalsalio_Comp.dalsalioDeletBackg = dalsalio_Comp.dalsalioMatchBackg;
			// viewTbar, viewFtre, the view menu items, the scroll bars, meters, buttons, mrgList
			// and the styles must already exist, or the read stops at the first one still null.
			dalsalio_Comp.viewTbar.setSelected(toolBar_Visible);
			dalsalio_Comp.split_View = split_View_Read;
			dalsalio_Comp.split_Vert = split_Vert_Read;
            fType_Selt = fType_Selt_Read;

// Adjust display/GUI per the settings read ...

            if (!split_View) {

// Conditional coloring etc.

                guifScroll_Bar.setVisible(false);
                togpScroll_Bar.setVisible(true);
                guiftog_Scm.setVisible(true);
				dalsalio_Comp.applyFontStyles();

                StyleConstants.setForeground(matchStylt, dalsalio_Comp.dalsalioMatchColor);
                StyleConstants.setForeground(inserStylt, dalsalio_Comp.dalsalioInserColor);
                StyleConstants.setForeground(deletStylt, dalsalio_Comp.dalsalioDeletColor);

                dalsalio_Comp.viewVert.setEnabled(true);
                dalsalio_Comp.viewHori.setEnabled(true);
                dalsalio_Comp.viewToge.setEnabled(false);
            }
            else {
                guifScroll_Bar.setVisible(true);
                togpScroll_Bar.setVisible(false);
                guif1st_Scm.setVisible(true);
                guif2nd_Scm.setVisible(true);
				dalsalio_Comp.applyFontStyles();

                StyleConstants.setForeground(matchStylt, dalsalio_Comp.dalsalioMatchColor);
                StyleConstants.setForeground(inserStylt, dalsalio_Comp.dalsalioInserColor);
                StyleConstants.setForeground(deletStylt, dalsalio_Comp.dalsalioDeletColor);

                if (!split_Vert) {
                    dalsalio_Comp.viewVert.setEnabled( true );
                    dalsalio_Comp.viewHori.setEnabled( false );
                    dalsalio_Comp.viewToge.setEnabled( true );
                    // Only the horizontal-split choice changes orientation. Otherwise the pane
                    // keeps its current orientation.
                    dalsalio_Comp.setOrientation(JSplitPane.VERTICAL_SPLIT);
                }
                else {
                    dalsalio_Comp.viewVert.setEnabled( false );
                    dalsalio_Comp.viewHori.setEnabled( true );
                    dalsalio_Comp.viewToge.setEnabled( true );
                }
            }

			guiffir_But.setForeground(dalsalio_Comp.dalsalioDeletColor);
			guiffir_But.setBackground(dalsalio_Comp.dalsalioDeletBackg);
			guifsec_But.setForeground(dalsalio_Comp.dalsalioInserColor);
			guifsec_But.setBackground(dalsalio_Comp.dalsalioInserBackg);

			guif1st_But.setForeground(dalsalio_Comp.dalsalioDeletColor);
			guifMid_But.setForeground(dalsalio_Comp.dalsalioMatchColor);
		 	guif2nd_But.setForeground(dalsalio_Comp.dalsalioInserColor);
			mrgList.setForeground(dalsalio_Comp.dalsalioMatchColor);
			mrgList.setBackground(dalsalio_Comp.dalsalioMatchBackg);

// Overwrite color settings if ins or del bg set = match bg

            if (dalsalio_Comp.dalsalioInserBackg.equals(dalsalio_Comp.dalsalioMatchBackg) || dalsalio_Comp.dalsalioDeletBackg.equals(dalsalio_Comp.dalsalioMatchBackg)) {
                guiftog_Scm.setForeground(dalsalio_Comp.dalsalioInserColor);
                guiftog_Scm.setDelColor(dalsalio_Comp.dalsalioDeletColor);
                guif1st_Scm.setForeground(dalsalio_Comp.dalsalioDeletColor);
                guif2nd_Scm.setForeground(dalsalio_Comp.dalsalioInserColor);
            }
            else {
                guiftog_Scm.setForeground(dalsalio_Comp.dalsalioInserBackg);
                guiftog_Scm.setDelColor(dalsalio_Comp.dalsalioDeletBackg);
                guif1st_Scm.setForeground(dalsalio_Comp.dalsalioDeletBackg);
                guif2nd_Scm.setForeground(dalsalio_Comp.dalsalioInserBackg);
            }
// Change color lockout trigger
            if (dalsalio_Comp.dalsalioChangBackg.equals(dalsalio_Comp.dalsalioMatchBackg)) {
                guiftog_Scm.setChgColor(null);  // This will prevent color setting
                guif1st_Scm.setChgColor(null);
                guif2nd_Scm.setChgColor(null);
            }
			else	{
                guiftog_Scm.setChgColor(dalsalio_Comp.dalsalioChangBackg);  
                guif1st_Scm.setChgColor(dalsalio_Comp.dalsalioChangBackg);
                guif2nd_Scm.setChgColor(dalsalio_Comp.dalsalioChangBackg);
            }
			guiftog_Scm.setBackground(dalsalio_Comp.dalsalioMatchBackg); 
			guif1st_Scm.setBackground(dalsalio_Comp.dalsalioMatchBackg); 
			guif2nd_Scm.setBackground(dalsalio_Comp.dalsalioMatchBackg); 

			// Settings only hide a toolbar. A selected box leaves the bar's visibility as it was.
			if (!dalsalio_Comp.viewTbar.isSelected()) dalsalio_Comp.guiftolb.setVisible(false);

			dalsalio_Comp.show_Subs = ((Boolean) object_InputS.readObject()).booleanValue();

			EOL_options = (String) object_InputS.readObject();

			// Read only to keep the stream position. The value is not used.
			Boolean legacy_Flag = (Boolean) object_InputS.readObject();
			Boolean igno_mdat_Read = (Boolean) object_InputS.readObject();
			dalsalio_Comp.igno_mdat = igno_mdat_Read;
			Boolean igno_Fsiz_Read = (Boolean) object_InputS.readObject();
			dalsalio_Comp.igno_Fsiz = igno_Fsiz_Read;
			Boolean veri_Cbxb_Read = (Boolean) object_InputS.readObject();
			dalsalio_Comp.veri_Cbxb = veri_Cbxb_Read;
			Boolean ftreeState = (Boolean) object_InputS.readObject();
            dalsalio_Comp.viewFtre.setState(ftreeState);

            Boolean ignore_Field_Read = (Boolean) object_InputS.readObject();
			// The ignore_Field flag read just above is not applied. ignore_Field itself comes from
			// a later entry.
			dalsalio_Comp.ifld_Begi = ((Integer) object_InputS.readObject()).intValue();
			dalsalio_Comp.ifld_Endi = ((Integer) object_InputS.readObject()).intValue();

            dalsalio_Comp.jiff_Onsw = ((Boolean) object_InputS.readObject()).booleanValue();

            dalsalio_Comp.smat_Exts = ((Integer) object_InputS.readObject()).intValue();

			// A cast from Object to a primitive unboxes. A null entry throws a
			// NullPointerException and a non-Boolean entry throws a ClassCastException. Either one
			// ends the read.
			dalsalio_Comp.asav_Sets_Prompt = (boolean) object_InputS.readObject();
			dalsalio_Comp.asav_Sets_Quiet = (boolean) object_InputS.readObject();

            dalsalio_Comp.file_Encoding = (String) object_InputS.readObject();
            dalsalio_Comp.save_Encoding = (String) object_InputS.readObject();
            dalsalio_Comp.igno_Subs = (String) object_InputS.readObject();
			dalsalio_Comp.veri_Ctxt = (boolean) object_InputS.readObject();

            // Not applied. ignore_Rexps is set from a later entry.
            Boolean ignore_Rexps_Read = (Boolean) object_InputS.readObject();
            Color inserBackground = (Color) object_InputS.readObject();
            Color deletBackground = (Color) object_InputS.readObject();
            Color selecForground = (Color) object_InputS.readObject();
            Color selecBackground = (Color) object_InputS.readObject();

            // These replace the match-background copies made above.
            dalsalio_Comp.dalsalioInserBackg = inserBackground;
            dalsalio_Comp.dalsalioDeletBackg = deletBackground;
            dalsalio_Comp.dalsalioSelecColor = selecForground;
            dalsalio_Comp.dalsalioSelecBackg = selecBackground;
			// Reapplied so the buttons show the stored backgrounds, not the match background set
			// earlier.
			guiffir_But.setBackground(dalsalio_Comp.dalsalioDeletBackg);
			guifsec_But.setBackground(dalsalio_Comp.dalsalioInserBackg);
            jiftext.setSelectionColor(dalsalio_Comp.dalsalioSelecBackg);
            jiftex1.setSelectionColor(dalsalio_Comp.dalsalioSelecBackg);
            jiftex2.setSelectionColor(dalsalio_Comp.dalsalioSelecBackg);

			dalsalio_Comp.dalsalioChangBackg = (Color) object_InputS.readObject();
			dalsalio_Comp.ignore_Blanklines = (boolean) object_InputS.readObject();

			dalsalio_Comp.ignore_Field = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Rexps = (boolean) object_InputS.readObject();
// Retrieve query strings from store						
			dalsalio_Comp.qtrei  = (int) object_InputS.readObject();
			// qtrei is not checked against the length of this array.
			dalsalio_Comp.qtreis = (String[]) object_InputS.readObject();

// Merge version options etc.

			dalsalio_Comp.ignore_Case_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Whitespace_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Blanklines_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Field_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.ignore_Rexps_4Merge = (boolean) object_InputS.readObject();
			dalsalio_Comp.igno_Typs = (String) object_InputS.readObject();

// Options Bar

			dalsalio_Comp.O_frlocation = (Point) object_InputS.readObject();
			Boolean optionsBarSelected = (Boolean) object_InputS.readObject();
            dalsalio_Comp.viewObar.setSelected(optionsBarSelected);
	        // Hides the options bar only when unselected.
	        if (!dalsalio_Comp.viewObar.isSelected()) dalsalio_Comp.guifopvb.setVisible(false);

// Report options

			dalsalio_Comp.show_Idif = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Ipct = ((Integer) object_InputS.readObject()).intValue();
			dalsalio_Comp.show_Istr = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Ichr = ((Boolean) object_InputS.readObject()).booleanValue();

// Conditional Edit bar Toolbar

			Boolean editBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewEbar.setSelected(editBarSelected);
	        if (!dalsalio_Comp.viewEbar.isSelected())	dalsalio_Comp.guifedib.setVisible(false);

			dalsalio_Comp.show_Mats = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Adds = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Dels = ((Boolean) object_InputS.readObject()).booleanValue();
			dalsalio_Comp.show_Chgs = ((Boolean) object_InputS.readObject()).booleanValue();

			Boolean navBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewNbar.setSelected(navBarSelected);
	        // An unselected navigation bar also hides mrgList.
	        if (!dalsalio_Comp.viewNbar.isSelected())	{
				dalsalio_Comp.guifnavb.setVisible(false);
			    dalsalio_Comp.mrgList.setVisible(false);
			}

			Boolean styleBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewYbar.setSelected(styleBarSelected);
	        if (!dalsalio_Comp.viewYbar.isSelected()) dalsalio_Comp.guifstyb.setVisible(false);

			Boolean viewBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewVbar.setSelected(viewBarSelected);
	        if (!dalsalio_Comp.viewVbar.isSelected()) dalsalio_Comp.guifvewb.setVisible(false);

// Conditional Context bar Toolbar

			Boolean contextBarSelected = (Boolean) object_InputS.readObject();
				dalsalio_Comp.viewCbar.setSelected(contextBarSelected);
	        if (!dalsalio_Comp.viewCbar.isSelected()) dalsalio_Comp.guifcedb.setVisible(false);

// Shift button image and tooltip
			shiftPos = (String) object_InputS.readObject();
			// A null shiftPos throws here. Any prefix other than "Neu" or "Rev" leaves the
			// button's icon and tooltip unchanged.
			if (shiftPos.startsWith("Neu")) {
				shifButton.setIcon( new ImageIcon(getClass().getResource("buttonicons/ShiftN.gif")) );
				shifButton.setToolTipText(ReBu.grbGet("tb_ShiN.text")); }
			else if (shiftPos.startsWith("Rev")) {
				shifButton.setIcon( new ImageIcon(getClass().getResource("buttonicons/ShiftR.gif")) );
				shifButton.setToolTipText(ReBu.grbGet("tb_ShiR.text")); }

			// Only ForkedSettings.sob carries these trailing entries. The regular file ends before
			// them.
			if (forked_Copy) {
				 Integer serial_No_Read		 =  (Integer) object_InputS.readObject();
				 Integer major_Release_Read = (Integer) object_InputS.readObject();
				 Integer minor_Release_Read =  (Integer) object_InputS.readObject();
				 born_On	 	   =  (Date)    object_InputS.readObject();
				 product_Id	 =  (String)  object_InputS.readObject();
				 distr_To		 =  (String)  object_InputS.readObject();
				 Integer key_Type_Read		 =  (Integer) object_InputS.readObject();

				 serial_No 	 	= serial_No_Read;
				 major_Release 	= major_Release_Read;
				 minor_Release 	= minor_Release_Read;
				 key_Type 	 	= key_Type_Read;
				}

            object_InputS.close();
        
		} catch (Exception exc_09) {
// Settings that could not be read keep their current values
        }

	}  // END getSavedSettings


//--------------------- Misc. utilities ---------------------------

	// Retrieve most recent second directory used from this session.
	
	public final String getSecDir() 
	{ return this.sec_CompareDir; }
	
	/**
	 * When the mrj.version system property is set, the item is built without a mnemonic. Otherwise
	 * the given character is used.
	 */
	public final JMenuItem createMenuItem(String label, char mnemonic) {

		String osName = System.getProperty("mrj.version");
		JMenuItem item = null;
		if (osName == null) {
            item = new JMenuItem(label, mnemonic);
        }
		else {
			item = new JMenuItem(label);
		}
		return item; 
	}
	
	//  Read recents stored in DalsalioRecents.sob.
	//-------------------------------------------------

	@SuppressWarnings("unchecked")
	public final void grfdlid(DalsalioComp dalsalio_Comp) {

		try {
// Last modified date of the recents file
            File recInfoFile = new File(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs).append(w_fileSeparator).append("DalsalioRecents.sob").toString());
			// File.lastModified returns 0 for a missing file, so on a first run recents_Date is
			// set to the epoch before the open below fails.
			this.recents_Date = new Date(recInfoFile.lastModified());  
        
			FileInputStream       file_InputS = new FileInputStream(new StringBuffer(String.valueOf(user_Home)).append(w_fileSeparator).append(dalsalio_Prefs).append(w_fileSeparator).append("DalsalioRecents.sob").toString());
			ObjectInputStream   object_InputS = new ObjectInputStream(file_InputS);
			// Each vector is replaced as it is read. A failure partway through keeps the ones
			// already replaced and the earlier values of the rest.
			dalsalio_Comp.recent1stFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.recent2ndFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.recent1stDirsVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.recent2ndDirsVec = (Vector) object_InputS.readObject();

			// Menus are rebuilt only when the second-side list has entries. The first-side list is
			// not checked.
			if (dalsalio_Comp.recent2ndFilesVec.size() > 0 )	{
				dalsalio_Comp.buildRecentFileMenus();
				}
			if (dalsalio_Comp.recent2ndDirsVec.size() > 0 )  {
				dalsalio_Comp.buildRecentDirMenus();
			    }

// FileChooser default directories

			File first_Jif_Dir = (File) object_InputS.readObject();
			// A null entry keeps the directory default already held. The same rule applies to each
			// value read below.
			if (first_Jif_Dir != null) last_1st_Dir = first_Jif_Dir;

			Date jiff_Install_Date = (Date) object_InputS.readObject();
			if (jiff_Install_Date != null) install_Date = jiff_Install_Date;  

			File second_Jif_Dir = (File) object_InputS.readObject();
			if (second_Jif_Dir != null) last_2nd_Dir = second_Jif_Dir;

			File first_1cd_Dir = (File) object_InputS.readObject();
			if (first_1cd_Dir != null) last_1cd_Dir = first_1cd_Dir;

			File second_1cd_Dir = (File) object_InputS.readObject();
			if (second_1cd_Dir != null) last_2cd_Dir = second_1cd_Dir;

			File par_File_Dir = (File) object_InputS.readObject();
			if (par_File_Dir != null) last_par_Dir = par_File_Dir;

			File jif_File_Dir = (File) object_InputS.readObject();
			if (jif_File_Dir != null) last_Jif_Dir = jif_File_Dir;

			File mrg_File_Dir = (File) object_InputS.readObject();
			if (mrg_File_Dir != null) last_Mrg_Dir = mrg_File_Dir;

			File htm_File_Dir = (File) object_InputS.readObject();
			if (htm_File_Dir != null) last_Htm_Dir = htm_File_Dir;

			Dimension fch_Dialog_Siz = (Dimension) object_InputS.readObject();
			if (fch_Dialog_Siz != null) last_FCD_Siz = fch_Dialog_Siz;

			File rcs_File_Dir = (File) object_InputS.readObject();
			if (rcs_File_Dir != null) last_Rcs_Dir = rcs_File_Dir;

			File first_1cd_Pth = (File) object_InputS.readObject();
			if (first_1cd_Pth != null) last_1st_Pth = first_1cd_Pth;

			File second_1cd_Pth = (File) object_InputS.readObject();
			if (second_1cd_Pth != null) last_2nd_Pth = second_1cd_Pth;

			File par_File_Pth = (File) object_InputS.readObject();
			if (par_File_Pth != null) last_par_Pth = par_File_Pth;

			Date prefs_Prior = (Date) object_InputS.readObject();
			// Stored into later.
			if (prefs_Prior != null) later = prefs_Prior;

			File ccf_File_Dir = (File) object_InputS.readObject();
			if (ccf_File_Dir != null) last_ccf_Dir = ccf_File_Dir;

			File ccf_File_Pth = (File) object_InputS.readObject();
			if (ccf_File_Pth != null) last_ccf_Pth = ccf_File_Pth;

			File smf_File_Dir = (File) object_InputS.readObject();
			if (smf_File_Dir != null) last_smf_Dir = smf_File_Dir;

			File smf_File_Pth = (File) object_InputS.readObject();
			if (smf_File_Pth != null) last_smf_Pth = smf_File_Pth;

			dalsalio_Comp.histFirFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.histSecFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.histParFilesVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.histFirFoldrVec = (Vector) object_InputS.readObject();
			dalsalio_Comp.histSecFoldrVec = (Vector) object_InputS.readObject();

			Dimension jifFChoo_Dialog_Siz = (Dimension) object_InputS.readObject();
			if (jifFChoo_Dialog_Siz != null) last_JFC_Siz = jifFChoo_Dialog_Siz;

			object_InputS.close();
		  
		} catch ( Exception exc_08 ) {
		// First time
			}

		// This runs after the try as well, including on a first run with no recents file. The
		// history and recent vectors must be non-null here, because an exception from this point
		// on is not caught.
		if (dalsalio_Comp.histFirFilesVec.size() == 0) {
// if there are files in rec_Files use them as default history ...
			int ix, recsize = dalsalio_Comp.recent1stFilesVec.size();
			if (recsize > 0) {
			for (ix = 0; ix < recsize; ix++) {
				dalsalio_Comp.histFirFilesVec.addElement(
				dalsalio_Comp.recent1stFilesVec.elementAt(ix));
				}
			}
		}
		if (dalsalio_Comp.histSecFilesVec.size() == 0) {
			int ix, recsize = dalsalio_Comp.recent2ndFilesVec.size();
			if (recsize > 0) {
			for (ix = 0; ix < recsize; ix++) {
				dalsalio_Comp.histSecFilesVec.addElement(
				dalsalio_Comp.recent2ndFilesVec.elementAt(ix));
				}
			}
		}
		// Folder history is seeded the same way, from the recent directory lists.
		if (dalsalio_Comp.histFirFoldrVec.size() == 0) {
// if there are dir's in rec_dirs use them as initial default ...
			int ix, recsize = dalsalio_Comp.recent1stDirsVec.size();
			if (recsize > 0) {
			for (ix = 0; ix < recsize; ix++) {
				dalsalio_Comp.histFirFoldrVec.addElement(
				dalsalio_Comp.recent1stDirsVec.elementAt(ix));
				}
			}
		}
		if (dalsalio_Comp.histSecFoldrVec.size() == 0) {
			int ix, recsize = dalsalio_Comp.recent2ndDirsVec.size();
			if (recsize > 0) {
			for (ix = 0; ix < recsize; ix++) {
				dalsalio_Comp.histSecFoldrVec.addElement(
				dalsalio_Comp.recent2ndDirsVec.elementAt(ix));
				}
			}
		}   
    }  // END grfdlid


}  // END class DalsalioComp
