/*
 * Builds a file-selection dialog with editable path combos for a first and a second file and, when
 * suremode is true, a third row held in parFilePath. Each row has a Browse button and copy
 * buttons, and every button reports an action command to one shared FileComboActionListener.
 * Callers load history lists and current paths through the set... methods, then call showDialog,
 * which fills the combos, centers the dialog on its parent and shows it. The choose... methods
 * configure a lazily created JFileChooser from the file-type tables in gufy, store the chooser
 * size back into gufy.last_JFC_Siz, and write the picked path into the matching combo. The
 * get...FileList methods merge each current file with its history without duplicates, and the
 * is...Hit flags, which showDialog resets, report the chosen action.
 */
package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Dialog state lives in public fields so the action listener and other callers can read and change
 * it directly.
 */
public class FileComboDialog extends JDialog {
    /**
     * True selects the layout with the parent row: buildLayout then creates parFilePath, adds the
     * "12p", "22p", "p21" and "p22" buttons, and uses one M3W button as the default in place of
     * Compare and M2W.
     */
    public boolean suremode =false;
    /**
     * Owner window passed to the warning boxes and file choosers so they open over it.
     */
    public Frame myparent= null;
    /**
     * Editable combos filled by showDialog and written by the choosers. parFilePath stays null
     * unless suremode is true, so every use of it must check for null or run only in that mode.
     */
    public JComboBox firFilePath;
    public JComboBox secFilePath;
    public JComboBox parFilePath;
    
    /**
     * History for the first row. It is set by setFirstFileList, copied into the combo by
     * showDialog and merged by getFirstFileList, and it may be null.
     */
    public Vector current_1stFileList = null;
    /**
     * Path that showDialog selects in the first combo and that getFirstFileList puts at index 0 of
     * its result.
     */
    public String current_1stFile = null;
    /**
     * Rebuilt from scratch on each getFirstFileList call, so it never keeps entries from an
     * earlier call.
     */
    public Vector return_1stFileList = null;
    
    public Vector current_2ndFileList = null;
    public String current_2ndFile = null;
    public Vector return_2ndFileList = null;
    
    public Vector current_parFileList = null;
    public String current_parFile = null;
    
    /**
     * Result of the last getParFileList call, built like the first and second row lists.
     */
    public Vector return_parFileList = null;
    
    
    /**
     * No action listener is attached in buildLayout; showDialog passes this button to
     * gufy.dalsalioHB.enableHelpOnButton with the key "OpComb".
     */
    public JButton helpButton;
    
    /**
     * All three are set to false at the start of showDialog and read through isCompareHit,
     * isMerge2wHit and isMerge3wHit.
     */
    public boolean compareHit;
    public boolean merge3wHit;
    public boolean merge2wHit;
    
    // Variables that are used one way or another in the
    // file chooser UI
    public JFileChooser FC1 = null;
    /**
     * Each row has its own chooser, so each keeps its current directory and filters between
     * browses. All stay null until that row is first browsed.
     */
    public JFileChooser FC2 = null;
    public JFileChooser PFC = null;
    /**
     * Shared state read and written here: the file-type tables, the selected type index, the last
     * chooser size, the status label and the help helper.
     */
    public DalsalioComp gufy;
    
    /**
     * The title comes from ReBu.grbGet("od_title"), and modal decides whether showDialog blocks.
     */
    public FileComboDialog(Frame parent, boolean modal,boolean suremode,DalsalioComp gufy)
    {
		super(parent, ReBu.grbGet("od_title"),modal);
		this.myparent = parent;
		this.suremode = suremode;
		this.gufy = gufy;
		FC1 = null;
		FC2 = null;
		PFC = null;
		// Must run before showDialog or any browse, because both dereference the combos created
		// here.
		buildLayout();
	
    }
    
    // Static entry points to the private file choosers
    public static void browseFirstFile(FileComboDialog dialog)
    {
    	// Each entry needs a dialog whose constructor has finished, so the combos exist.
    	dialog.chooseFirstFile();
    }
    
    public static void browseSecondFile(FileComboDialog dialog)
    {
    	dialog.chooseSecondFile();
    }
    
    public static void browseParFile(FileComboDialog dialog)
    {
    	// Needs a dialog built with suremode true, since chooseParFile reads parFilePath.
    	dialog.chooseParFile();
    }
    
    
    /**
     * Sets up FC1 from the first combo's current path and gufy's file-type tables, shows it
     * modally, and writes an approved path back into firFilePath. Cancel or no selection only sets
     * a status message.
     */
    private final void chooseFirstFile()
    {
		int pos = 0;
		int pnt = 0;
		String dir = null;
		String file = null;
		String[] extPrts = new String[50];
		int exPt=0;
		int extStrt=0;
		int extStop=0;
		int extLen=0;
		
		// create a new file chooser - if there isn't one there yet
		if(FC1 == null)
		    FC1 = new JFileChooser();
		
		// gufy.dirFile_description is set to null each time before the chooser is configured.
		gufy.dirFile_description = null;
		
		// Configure the fileChooser
		FC1.setMultiSelectionEnabled(false);
		FC1.setDialogTitle(ReBu.grbGet("fd_Open1st.title"));
		
		// Set the current directory to be the path that we went through last
		file = (String)firFilePath.getSelectedItem();
		// For an existing path, the chooser starts in its parent directory. For a missing one, a
		// warning built from cd_CantFind1.text with the path as argument {0} is shown, and the
		// chooser keeps its previous or default directory.
		if(file != null) {
		    File currPath = new File(file);
		    if (!currPath.exists()) {
		    	String format = ReBu.grbGet("cd_CantFind1.text");
			    Object[] msgData = { file };
			    String msg = MessageFormat.format(format, msgData);
			    JOptionPane.showMessageDialog(myparent, msg, ReBu.grbGet("cd_OpenError.title"), JOptionPane.WARNING_MESSAGE);
			}
		    else
			{
			    // getParent returns null for a bare name such as "a.txt", and then the directory
			    // is left unchanged.
			    String name = currPath.getParent();
			    if(name != null) {
					File currDir = new File(name);
					FC1.setCurrentDirectory(currDir);
			    }
			}
		}
		
		// All three choosers share gufy.last_JFC_Siz, so a resize in one carries over to the next
		// chooser opened.
		if(gufy.last_JFC_Siz != null)
		    FC1.setPreferredSize(gufy.last_JFC_Siz);
		
		
		// Removes the filters added on the previous open so reopening does not pile up duplicates,
		// leaving only the accept-all filter.
		FC1.resetChoosableFileFilters();
		// fType_Desc and fType_Exts are read as parallel lists by index. Index 0 is never added
		// here, and the selected index is skipped because it is installed below as the active
		// filter.
		exPt = gufy.fType_Desc.size();
		for(int k=1;k<exPt;k++)
			{
			if(k != gufy.fType_Selt) 
				{
				dir = (String)gufy.fType_Desc.elementAt(k);
				file = (String)gufy.fType_Exts.elementAt(k);
				extPrts = new String[50];
				extStop=0;
				extStrt=0;
				pos = 0;
				extLen = 0;
				// Collects each dot-led segment of the pattern into extPrts, which has 50 slots.
				// For "*.txt": pos is 1, extStop is -1, so extPrts[0] becomes ".txt", extLen
				// becomes 1 and the loop ends because extStop is negative.
				while(extStop >= 0)
					{
					pos = file.indexOf('.', extStop);
					extStop = file.indexOf('.', pos + 1);
					if(pos >= 0)
						if(extStop > 0)
							extPrts[extLen] = file.substring(pos, extStop-1);
						else
							extPrts[extLen] = file.substring(pos);
					extLen += 1;
					}
				
				ExtensionFileFilter filter = new ExtensionFileFilter(gufy);
				// substring(1) drops the leading dot, so ".txt" is registered as "txt".
				for(int i=0; i < extLen; i++)
				{
					if(extPrts[i].substring(1) != null)
						filter.addExtension(extPrts[i].substring(1));
				}
				if(file != null)
				{
					// The label shows the description with the raw pattern, so a description D
					// with pattern "*.txt" reads "D (*.txt)".
					filter.setDescription(dir + " (" + file + ")");
					FC1.addChoosableFileFilter(filter);
				}
			}
		}
		
		
		// fType_Selt 0 means no type is chosen, and the accept-all filter is made current instead.
		if(gufy.fType_Selt != 0) {
		    
		    // decode the directive
		    dir = (String)gufy.fType_Desc.elementAt(gufy.fType_Selt);
		    // The same pattern parsing is done again for the selected type so its filter can be
		    // made the active one.
		    file = (String)gufy.fType_Exts.elementAt(gufy.fType_Selt);
		    extPrts = new String[50];
		    extStop=0;
		    extStrt=0;
		    pos = 0;
		    extLen = 0;
		    while (extStop >= 0)
		    {
		    	pos = file.indexOf('.', extStop);
		    	extStop = file.indexOf('.', pos + 1);
		    	if(extStop > 0)
		    		extPrts[extLen] = file.substring(pos, extStop-1);
		    	else
		    		extPrts[extLen] = file.substring(pos);
		    	extLen += 1;
		    }
		    
		    ExtensionFileFilter filter = new ExtensionFileFilter(gufy);
		    for(int i=0; i < extLen; i++)
		    	filter.addExtension(extPrts[i].substring(1));
		    filter.setDescription(dir + " (" + file + ")");
		    // Makes this filter the current one when the chooser opens.
		    FC1.setFileFilter(filter);
		} else {
		    FC1.setFileFilter(FC1.getAcceptAllFileFilter());
		}
		
		// if there is a file selected already add it to the file chooser
		file = (String)firFilePath.getSelectedItem();
		
		if(file != null) {
		    // Only the name part is preselected, so "/data/a.txt" becomes "a.txt". The chooser
		    // resolves it against the current directory set earlier.
		    String path = (new File(file)).getPath();
		    
		    if(path != null) {
		    	file = (new File(path)).getName();
		    }
		    
		    File currFile = new File(file);
		    FC1.setSelectedFile(currFile);
		}
		
		// Blocks until the chooser closes. Only APPROVE_OPTION goes on to update the combo.
		int returnVal = FC1.showOpenDialog(myparent);
		
		// The size is stored even on cancel, so the next chooser reopens at the size the user
		// left.
		gufy.last_JFC_Siz = FC1.getSize();
		// A cancel or error leaves firFilePath untouched and only reports through gufy.jifStatus.
		if(returnVal != JFileChooser.APPROVE_OPTION) {
			
			gufy.jifStatus.setText(ReBu.grbGet("sm_Open1stCanc"));
					
		    return;
		}
		if(FC1.getSelectedFile() == null)
		{
			gufy.jifStatus.setText(ReBu.grbGet("sm_Open1stMiss"));
			return;
		}
		
    // Only the combo selection is set here; current_1stFile is not changed by this method.
    firFilePath.setSelectedItem(FC1.getSelectedFile().getPath());
    return;
    }
    
    
    
    /**
     * Same steps as chooseFirstFile, using FC2, secFilePath and the "2nd" resource keys, so the
     * two rows keep separate directories.
     */
    private final void chooseSecondFile()
    {
		int pos = 0;
		int pnt = 0;
		String dir = null;
		String file = null;
		
		
		String[] extPrts = new String[50];
		int exPt=0;
		int extStrt=0;
		int extStop=0;
		int extLen=0;
		
		// create a new file chooser - if there isn't one there yet
		if(FC2 == null)
		    FC2 = new JFileChooser();
		
		gufy.dirFile_description = null;
		
		// Configure the fileChooser
		FC2.setMultiSelectionEnabled(false);
		FC2.setDialogTitle(ReBu.grbGet("fd_Open2nd.title"));
		
		// Set the current directory to be the path that we went through last
		file = (String)secFilePath.getSelectedItem();
		if(file != null) {
		    File currPath = new File(file);
		    if (!currPath.exists()) {
			// The missing-path warning uses cd_CantFind2.text, with the path as argument {0}.
			String format = ReBu.grbGet("cd_CantFind2.text");
			Object[] msgData = { file };
			String msg = MessageFormat.format(format, msgData);
			JOptionPane.showMessageDialog(myparent, msg, ReBu.grbGet("cd_OpenError.title"), JOptionPane.WARNING_MESSAGE);
		    } else {
				String name = currPath.getParent();
				if(name != null) {
				    File currDir = new File(name);
				    FC2.setCurrentDirectory(currDir);
				}
		    }
		}
		
		if(gufy.last_JFC_Siz != null) {
		    FC2.setPreferredSize(gufy.last_JFC_Siz);
		}
		
		// Clearing first keeps reopened choosers from collecting one extra copy of every filter
		// per browse.
		FC2.resetChoosableFileFilters();
		
		exPt = gufy.fType_Desc.size();
		// The loop starts at 1 and skips fType_Selt, matching the first-file chooser, so all rows
		// offer the same filter list.
		for(int k=1;k<exPt;k++)
		{
		    if(k != gufy.fType_Selt) {
				dir = (String)gufy.fType_Desc.elementAt(k);
				file = (String)gufy.fType_Exts.elementAt(k);
				
				extPrts = new String[50];
				extStop=0;
				extStrt=0;
				
				pos = 0;
				extLen = 0;
				while(extStop >= 0)
				    {
					pos = file.indexOf('.', extStop);
					extStop = file.indexOf('.', pos + 1);
					
					// A segment is stored only when a dot was found, yet extLen still increases on
					// every pass.
					if(pos >= 0) {
					    if(extStop > 0) {
					    	extPrts[extLen] = file.substring(pos, extStop-1);
					    } else {
					    	extPrts[extLen] = file.substring(pos);
					    }
					}
					
					extLen += 1;
				    }
				
				ExtensionFileFilter filter = new ExtensionFileFilter(gufy);
				for(int i=0; i < extLen; i++)
				{
					if(extPrts[i].substring(1) != null)
					{
						filter.addExtension(extPrts[i].substring(1));
					}
				}
				if(file != null) {
					filter.setDescription(dir + " (" + file + ")");
					FC2.addChoosableFileFilter(filter);
				}
		    }
		}
		// A nonzero fType_Selt picks the active filter; 0 falls through to accept-all.
		if(gufy.fType_Selt != 0) {
		    
		    // decode the directive
		    dir = (String)gufy.fType_Desc.elementAt(gufy.fType_Selt);
		    file = (String)gufy.fType_Exts.elementAt(gufy.fType_Selt);
		    extPrts = new String[50];
		    extStop=0;
		    extStrt=0;
		    pos = 0;
		    extLen = 0;
		    while (extStop >= 0)
				{
				pos = file.indexOf('.', extStop);
				extStop = file.indexOf('.', pos + 1);
				
				if(extStop > 0) {
				    extPrts[extLen] = file.substring(pos, extStop-1);
				} else {
				    extPrts[extLen] = file.substring(pos);
				}
				
				extLen += 1;
				}
		    
		   ExtensionFileFilter filter = new ExtensionFileFilter(gufy);
		    for(int i=0; i < extLen; i++) {
		    	filter.addExtension(extPrts[i].substring(1));
		    }
		    	
		    filter.setDescription(dir + " (" + file + ")");
		    FC2.setFileFilter(filter);
		} else {
		    FC2.setFileFilter(FC2.getAcceptAllFileFilter());
		}
		
		file = (String)secFilePath.getSelectedItem();
		
		if(file != null) {
		    // The chooser receives just the file name and relies on the directory set from the
		    // same combo value above.
		    String path = (new File(file)).getPath();
		    
		    if(path != null) {
		    	file = (new File(path)).getName();
		    }
		    
		    File currFile = new File(file);
		    FC2.setSelectedFile(currFile);
		}
		
		int returnVal = FC2.showOpenDialog(myparent);
		
		// The shared size is written back for the next chooser of any row.
		gufy.last_JFC_Siz = FC2.getSize();
		if(returnVal != JFileChooser.APPROVE_OPTION) {
		    gufy.jifStatus.setText(ReBu.grbGet("sm_Open2ndCanc"));
		    return;
		}
		if(FC2.getSelectedFile() == null)
		{
			gufy.jifStatus.setText(ReBu.grbGet("sm_Open2ndMiss"));
			return;
		}
		
		// The full path goes into the editable combo, where the dialog's action handling reads it.
		secFilePath.setSelectedItem(FC2.getSelectedFile().getPath());
		
		return;
    }
    
    /**
     * Same steps as chooseFirstFile for the third row with PFC. parFilePath is only created when
     * suremode is true, so this runs only in that layout.
     */
    private final void chooseParFile()
    {
    int pos = 0;
	int pnt = 0;
	String dir = null;
	String file = null;
	
	
	String[] extPrts = new String[50];
	int exPt=0;
	int extStrt=0;
	int extStop=0;
	int extLen=0;
	
	// create a new file chooser - if there isn't one there yet
	if(PFC == null)
	    PFC = new JFileChooser();
	
	gufy.dirFile_description = null;
	
	// Configure the fileChooser
	PFC.setMultiSelectionEnabled(false);
	PFC.setDialogTitle(ReBu.grbGet("fd_OpenPar.title"));
	
	// Set the current directory to be the path that we went through last
	file = (String)parFilePath.getSelectedItem();
	if(file != null) {
	    File currPath = new File(file);
	    if (!currPath.exists()) {
		// Warning text for a missing path comes from cd_CantFindP.text.
		String format = ReBu.grbGet("cd_CantFindP.text");
		Object[] msgData = { file };
		String msg = MessageFormat.format(format, msgData);
		JOptionPane.showMessageDialog(myparent, msg, ReBu.grbGet("cd_OpenError.title"), JOptionPane.WARNING_MESSAGE);
	    } else {
			String name = currPath.getParent();
			if(name != null) {
			    File currDir = new File(name);
			    PFC.setCurrentDirectory(currDir);
			}
	    }
	}
	
	if(gufy.last_JFC_Siz != null) {
	    PFC.setPreferredSize(gufy.last_JFC_Siz);
	}
	
	
	// Filters are rebuilt from gufy on each browse, so changes to the type tables show up the next
	// time this chooser opens.
	PFC.resetChoosableFileFilters();
	
	exPt = gufy.fType_Desc.size();
	for(int k=1;k<exPt;k++)
	{
	    if(k != gufy.fType_Selt) {
			dir = (String)gufy.fType_Desc.elementAt(k);
			file = (String)gufy.fType_Exts.elementAt(k);
			
			extPrts = new String[50];
			extStop=0;
			extStrt=0;
			
			pos = 0;
			extLen = 0;
			while(extStop >= 0)
			    {
				pos = file.indexOf('.', extStop);
				extStop = file.indexOf('.', pos + 1);
				
				if(pos >= 0) {
				    if(extStop > 0) {
				    	extPrts[extLen] = file.substring(pos, extStop-1);
				    } else {
				    	extPrts[extLen] = file.substring(pos);
				    }
				}
				
				extLen += 1;
			    }
			
			ExtensionFileFilter filter = new ExtensionFileFilter(gufy);
			for(int i=0; i < extLen; i++) 
			{
				if(extPrts[i].substring(1) != null)
				{
					filter.addExtension(extPrts[i].substring(1));
				}
			}
			if(file != null) {
				filter.setDescription(dir + " (" + file + ")");
				PFC.addChoosableFileFilter(filter);
			}
	    }
	}
	// The active filter follows gufy.fType_Selt, the same index the other two choosers use.
	if(gufy.fType_Selt != 0) {
	    
	    // decode the directive
	    dir = (String)gufy.fType_Desc.elementAt(gufy.fType_Selt);
	    file = (String)gufy.fType_Exts.elementAt(gufy.fType_Selt);
	    extPrts = new String[50];
	    extStop=0;
	    extStrt=0;
	    pos = 0;
	    extLen = 0;
	    while (extStop >= 0)
			{
			pos = file.indexOf('.', extStop);
			extStop = file.indexOf('.', pos + 1);
			
			if(extStop > 0) {
			    extPrts[extLen] = file.substring(pos, extStop-1);
			} else {
			    extPrts[extLen] = file.substring(pos);
			}
			
			extLen += 1;
			}
	    
	    ExtensionFileFilter filter = new ExtensionFileFilter(gufy);
	    for(int i=0; i < extLen; i++) {
	    	filter.addExtension(extPrts[i].substring(1));
	    }
	    	
	    filter.setDescription(dir + " (" + file + ")");
	    PFC.setFileFilter(filter);
	} else {
	    PFC.setFileFilter(PFC.getAcceptAllFileFilter());
	}
	
	file = (String)parFilePath.getSelectedItem();
	
	if(file != null) {
	    String path = (new File(file)).getPath();
	    
	    if(path != null) {
	    	file = (new File(path)).getName();
	    }
	    
	    File currFile = new File(file);
	    PFC.setSelectedFile(currFile);
	}
	
	// The result is handled like the other rows: approve writes the path, and anything else writes
	// a status message.
	int returnVal = PFC.showOpenDialog(myparent);
	
	gufy.last_JFC_Siz = PFC.getSize();
	if(returnVal != JFileChooser.APPROVE_OPTION) {
	    gufy.jifStatus.setText(ReBu.grbGet("sm_OpenParCanc"));
	    return;
	}
	if(PFC.getSelectedFile() == null)
		{
		gufy.jifStatus.setText(ReBu.grbGet("sm_OpenParMiss"));
		return;
		}
	
	// The approved path replaces the parent combo's edited value.
	parFilePath.setSelectedItem(PFC.getSelectedFile().getPath());
	
	return;

    }
    
    
    /**
     * Lays components on a GridBagLayout grid of five columns. Rows 1 to 2 are the first file, 4
     * to 5 the second, 7 to 8 the parent (suremode only), and rows 14 and 15 hold the action
     * button panels.
     */
    private final void buildLayout()
    {
		GridBagLayout layout = new GridBagLayout();
		getContentPane().setLayout(layout);
		// GridBagLayout.setConstraints stores a copy, so this one object is changed and reused per
		// component. Fields a section does not set carry over from the previous one, which is why
		// weightx, fill and insets are reset often.
		GridBagConstraints constraints = new GridBagConstraints();
		
		// Row 0, Col 0
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 0, 0, 0);
		// Blank labels act only as spacers that give the empty rows height.
		JLabel label = new JLabel("              ");
		layout.setConstraints(label, constraints);
		getContentPane().add(label);
		
		// Row 1, Col 0
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 20, 0, 0);
		label = new JLabel(ReBu.grbGet("od_1stFi"));
		layout.setConstraints(label, constraints);
		getContentPane().add(label);
		
		// Row 1, Col 1
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 20, 0, 0);
		label = new JLabel(ReBu.grbGet("od_cp1st"));
		layout.setConstraints(label, constraints);
		getContentPane().add(label);
		
		// First to second copybutton
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 20, 4, 0);
		JButton copyButton = new JButton(ReBu.grbGet("od_to2nd"));
		// One listener serves every button and tells them apart by action command string.
		FileComboActionListener actl = new FileComboActionListener(this);
		copyButton.addActionListener(actl);
		// "122" is this button's command; "221", "p21" and "p22" follow the same source-and-target
		// style for the other copy buttons.
		copyButton.setActionCommand("122");
		layout.setConstraints(copyButton, constraints);
		getContentPane().add(copyButton);
		
		// Row 2, Col 0
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 4;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		firFilePath = new JComboBox();
		firFilePath.setEditable(true);
		firFilePath.setMaximumRowCount(10);
		// Keeps the look-and-feel height but fixes the preferred width at 383 pixels. With weightx
		// 1.0 and HORIZONTAL fill, the combo still widens with the dialog.
		Dimension dp = firFilePath.getPreferredSize();
		dp.width = 383;
		firFilePath.setPreferredSize(dp);
		layout.setConstraints(firFilePath, constraints);
		getContentPane().add(firFilePath);
		
		// Row 2, Col 4
		constraints.gridx = 4;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 20, 0, 20);
		JButton browseButton = new JButton(ReBu.grbGet("od_brbut"));
		browseButton.addActionListener(actl);
		// Browse commands "1st", "2nd" and "Par" identify which row's chooser to open.
		browseButton.setActionCommand("1st");
		layout.setConstraints(browseButton, constraints);
		getContentPane().add(browseButton);
		
		// Row 3, Col 0
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// The 8-pixel top inset adds space before the second file's row.
		constraints.insets = new Insets(8, 0, 0, 0);
		
		label = new JLabel("              ");
		layout.setConstraints(label, constraints);
		getContentPane().add(label);
		
		// Row 4, Col 0
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 20, 0, 0);
		label = new JLabel(ReBu.grbGet("od_2ndFi"));
		layout.setConstraints(label, constraints);
		getContentPane().add(label);
		
		// Row 4, Col 1
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 20, 0, 0);
		label = new JLabel(ReBu.grbGet("od_cp2nd"));
		layout.setConstraints(label, constraints);
		getContentPane().add(label);
		
		// Second to first copybutton
		constraints.gridx = 2;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 20, 4, 0);
		copyButton = new JButton(ReBu.grbGet("od_to1st"));
		copyButton.addActionListener(actl);
		copyButton.setActionCommand("221");
		layout.setConstraints(copyButton, constraints);
		getContentPane().add(copyButton);
		
		// Row 5, Col 0
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 4;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		secFilePath = new JComboBox();
		secFilePath.setEditable(true);
		secFilePath.setMaximumRowCount(10);
		dp = secFilePath.getPreferredSize();
		dp.width = 383;
		secFilePath.setPreferredSize(dp);
		layout.setConstraints(secFilePath, constraints);
		getContentPane().add(secFilePath);
		
		// Row 5, Col 4
		constraints.gridx = 4;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 20, 0, 20);
		browseButton = new JButton(ReBu.grbGet("od_brbut"));
		browseButton.addActionListener(actl);
		browseButton.setActionCommand("2nd");
		layout.setConstraints(browseButton, constraints);
		getContentPane().add(browseButton);
		
		// Row 6, Col 0
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(8, 0, 0, 0);
		
		label = new JLabel("              ");
		layout.setConstraints(label, constraints);
		getContentPane().add(label);
		
		// The parent-row extras occupy column 3 of rows 1 and 4 and all of rows 7 and 8. The flag
		// must match suremode in showDialog, which skips parFilePath when it is null.
		if(suremode) {
			//Row 1, Col 3
			constraints.gridx = 3;
			constraints.gridy = 1;
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 0.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(0, 20, 4, 0);
			JButton mergeButton = new JButton(ReBu.grbGet("od_topar"));
			mergeButton.addActionListener(actl);
			// The gridwidth of 2 lets these buttons span columns 3 and 4 above the browse column.
			mergeButton.setActionCommand("12p");
			layout.setConstraints(mergeButton, constraints);
			getContentPane().add(mergeButton);
			
			//Row 4, Col 3
			constraints.gridx = 3;
			constraints.gridy = 4;
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 0.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(0, 20, 4, 0);
			mergeButton = new JButton(ReBu.grbGet("od_topar"));
			mergeButton.addActionListener(actl);
			mergeButton.setActionCommand("22p");
			layout.setConstraints(mergeButton, constraints);
			getContentPane().add(mergeButton);
			
			// Row 7, col 0
			constraints.gridx = 0;
			constraints.gridy = 7;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.insets = new Insets(0, 20, 0, 0);
			label = new JLabel(ReBu.grbGet("od_parFi"));
			layout.setConstraints(label, constraints);
			getContentPane().add(label);

			
			// Row 7, Col 1
			constraints.gridx = 1;
			constraints.gridy = 7;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.insets = new Insets(0, 20, 0, 0);
			label = new JLabel(ReBu.grbGet("od_cppar"));
			layout.setConstraints(label, constraints);
			getContentPane().add(label);
			
			// Parent to first copybutton
			constraints.gridx = 2;
			constraints.gridy = 7;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 0.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(0, 20, 4, 0);
			copyButton = new JButton(ReBu.grbGet("od_to1st"));
			copyButton.addActionListener(actl);
			copyButton.setActionCommand("p21");
			layout.setConstraints(copyButton, constraints);
			getContentPane().add(copyButton);
			
			//Row 7, Col 3
			constraints.gridx = 3;
			constraints.gridy = 7;
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 0.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(0, 20, 4, 0);
			mergeButton = new JButton(ReBu.grbGet("od_to2nd"));
			mergeButton.addActionListener(actl);
			mergeButton.setActionCommand("p22");
			layout.setConstraints(mergeButton, constraints);
			getContentPane().add(mergeButton);
			
			// Row 8, Col 0
			constraints.gridx = 0;
			constraints.gridy = 8;
			constraints.gridwidth = 4;
			constraints.gridheight = 1;
			constraints.weightx = 1.0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			parFilePath = new JComboBox();
			parFilePath.setEditable(true);
			parFilePath.setMaximumRowCount(10);
			dp = parFilePath.getPreferredSize();
			dp.width = 383;
			parFilePath.setPreferredSize(dp);
			layout.setConstraints(parFilePath, constraints);
			getContentPane().add(parFilePath);
			
			// Row 8, Col 4
			constraints.gridx = 4;
			constraints.gridy = 8;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 0.0;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(0, 20, 0, 20);
			browseButton = new JButton(ReBu.grbGet("od_brbut"));
			browseButton.addActionListener(actl);
			browseButton.setActionCommand("Par");
			layout.setConstraints(browseButton, constraints);
			getContentPane().add(browseButton);
		}
		
		
		// Row 12, Col 0
		constraints.gridx = 0;
		// Row numbers need not be contiguous, because GridBagLayout collapses empty rows, so 12
		// and 14 only set order.
		constraints.gridy = 12;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		label = new JLabel("              ");
		layout.setConstraints(label, constraints);
		getContentPane().add(label);
		
		// Row 14, col 0
		constraints.gridx = 0;
		constraints.gridy = 14;
		constraints.gridwidth = 5;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.SOUTH;
		// REMAINDER overrides the gridwidth of 5 set above, so the panel takes the rest of row 14.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		
		JPanel buttonPanel = new JPanel();
		JButton myButton;
		// The default (Enter) button is Compare in normal mode and M3W in suremode.
		if (!suremode) {
			myButton = new JButton(ReBu.grbGet("od_cmbut"));
			myButton.addActionListener(actl);
			myButton.setActionCommand("Compare");
			buttonPanel.add(myButton);
		} else {
			myButton = new JButton(ReBu.grbGet("od_3wbut"));
			myButton.addActionListener(actl);
			myButton.setActionCommand("M3W");
			buttonPanel.add(myButton);
		}
		JButton cancelButton = new JButton(ReBu.grbGet("od_cabut"));
		cancelButton.addActionListener(actl);
		cancelButton.setActionCommand("CAN");
		buttonPanel.add(cancelButton);
		
		helpButton = new JButton(ReBu.grbGet("od_hebut"));
		// Its help behavior is attached later in showDialog.
		buttonPanel.add(helpButton);
		
		layout.setConstraints(buttonPanel, constraints);
		getContentPane().add(buttonPanel);
		
		// Row 15, col 0
		if(!suremode) {
			constraints.gridx = 0;
			constraints.gridy = 15;
			constraints.gridwidth = 5;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.SOUTH;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			
			buttonPanel = new JPanel();
			JButton mergeButton = new JButton(ReBu.grbGet("od_2wbut"));
			mergeButton.addActionListener(actl);
			mergeButton.setActionCommand("M2W");
			buttonPanel.add(mergeButton);
			mergeButton = new JButton(ReBu.grbGet("od_3wbut"));
			mergeButton.addActionListener(actl);
			mergeButton.setActionCommand("M3W");
			buttonPanel.add(mergeButton);
			
			layout.setConstraints(buttonPanel, constraints);
			getContentPane().add(buttonPanel);
		}
		// myButton is whichever of Compare or M3W was created above, so Enter triggers it.
		getRootPane().setDefaultButton(myButton);
		this.bindEscapeKey(getRootPane());
		// Window closing is handed to WindowCloseListener, which holds this dialog.
		addWindowListener(new WindowCloseListener(this));
	}
    
    /**
     * Returns current_1stFile at index 0 followed by each non-null history entry not already
     * present, compared with equals. For current "b" and history [a, b, a, null] the result is [b,
     * a]: the first "a" is appended, "b" matches index 0, the second "a" matches index 1, and null
     * is dropped. A null current file still occupies index 0.
     */
    public final Vector getFirstFileList()
    {
		return_1stFileList = new Vector(20);
		return_1stFileList.addElement(current_1stFile);
		if(current_1stFileList == null)
		    return return_1stFileList;
		
		int j;
		if(current_1stFileList != null) {
		    for (int k=0;k<current_1stFileList.size();k++) {
				j=0;
				// The scan stops early on a match or on a null entry. Reaching the end without a
				// match means the entry is new.
				while (j<return_1stFileList.size()) {
				    if(current_1stFileList.elementAt(k) == null ||
				       current_1stFileList.elementAt(k).equals(return_1stFileList.elementAt(j)))
				    	break;
				    j += 1;
				}
				if((j == return_1stFileList.size()) &&
				   (current_1stFileList.elementAt(k) != null)) {
				    return_1stFileList.addElement(current_1stFileList.elementAt(k));
				}
		    }
		}
		
		return return_1stFileList;
    }
    
    public final String getCurrentFirstFile()
    {
    	return current_1stFile;
    }
    
    public final Vector getSecondFileList()
    {
		// Same merge as getFirstFileList, applied to the second row's current file and history.
		return_2ndFileList = new Vector(20);
		return_2ndFileList.addElement(current_2ndFile);
		if(current_2ndFileList == null)
		    return return_2ndFileList;
		
		int j;
		if(current_2ndFileList != null) {
		    for (int k=0;k<current_2ndFileList.size();k++) {
				j=0;
				while (j<return_2ndFileList.size()) {
				    if(current_2ndFileList.elementAt(k) == null || 
				       current_2ndFileList.elementAt(k).equals(return_2ndFileList.elementAt(j)))
				    	break;
				    j += 1;
				}
				if((j == return_2ndFileList.size()) &&
	       		   (current_2ndFileList.elementAt(k) != null)) {
				    return_2ndFileList.addElement(current_2ndFileList.elementAt(k));
				}
		    }
		}
		
		return return_2ndFileList;
    }
    
    public final String getCurrentSecondFile()
    {
    	return current_2ndFile;
    }

    public final boolean isCompareHit()
    {
    	return this.compareHit;
    }

    public final boolean isMerge2wHit()
    {
    	return this.merge2wHit;
    }

    public final boolean isMerge3wHit()
    {
    	return this.merge3wHit;
    }
    
    public final Vector getParFileList()
    {
		// Same merge for the parent row. It works even when parFilePath was never built, since
		// only the fields are read.
		return_parFileList = new Vector(20);
		return_parFileList.addElement(current_parFile);
		if(current_parFileList == null) {
		    return return_parFileList;
		}
		
		int j;
		if(current_parFileList != null) {
		    for (int k=0;k<current_parFileList.size();k++) {
				j=0;
				while (j<return_parFileList.size()) {
				    if((current_parFileList.elementAt(k) == null) ||
				       current_parFileList.elementAt(k).equals((Object)return_parFileList.elementAt(j)))
				    	break;
				    j += 1;
				}
				if((j == return_parFileList.size()) &&
				  (current_parFileList.elementAt(k) != null)) {
				    return_parFileList.addElement(current_parFileList.elementAt(k));
				}
		    }
		}
		
		return return_parFileList;
    }
    
    /**
     * Returns only the last name component, so "/data/base.txt" gives "base.txt". current_parFile
     * must be non-null, because new File(null) throws NullPointerException.
     */
    public final String getParFileName()
    {
    	File f2 = new File(current_parFile);
    	String str = f2.getName();
    	return str;
    }

    public final String getCurrentParFile()
    {
    	return current_parFile;
    }

    
    /**
     * The size is fixed at 563 by 420 pixels whatever the font. showDialog applies it through
     * setSize before centering.
     */
    public final Dimension getPreferredSize()
    {
		this.getFontMetrics(this.getFont());
		return new Dimension(475 + 88, 420);
    }
    
    
    /**
     * Condition 1 is JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works while focus is
     * anywhere inside the root pane.
     */
    private final void bindEscapeKey(JComponent newRoot)
    {
    newRoot.registerKeyboardAction(new AbstractAction()
    {
    	
        // Hiding sets no hit flag, so they stay false as showDialog left them, and callers can
        // treat Escape as a cancel.
        public final void actionPerformed(ActionEvent e)
        {
        	// Escape cancels the dialog
        	setVisible(false);
        }
    }
    , KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 1);
    }
    
    /**
     * The setters store the references without copying, and they must run before showDialog to
     * affect the combos.
     */
    public final void setFirstFileList( Vector flist)
    {
    	current_1stFileList = flist;
    }
    public final void setCurrentFirstFile( String cfil)
    {
    	current_1stFile = cfil;
    }
    public final void setSecondFileList( Vector flist)
    {
    	current_2ndFileList = flist;
    }
    public final void setCurrentSecondFile( String cfil)
    {
    	current_2ndFile = cfil;
    }
    public final void setParFileList( Vector flist)
    {
    	current_parFileList = flist;
    }
    public final void setCurrentParFile( String cfil)
    {
    	current_parFile = cfil;
    }
    
    
    /**
     * Resets the hit flags, reloads all combos from the current lists and paths, wires help,
     * centers the dialog on its parent and shows it. When the dialog was built modal, setVisible
     * blocks until it is hidden.
     */
    public final void showDialog()
    {
	    compareHit = false;
	    merge2wHit = false;
	    merge3wHit = false;
		
		// Clearing first keeps repeated showDialog calls from appending the history again.
		firFilePath.removeAllItems();
		secFilePath.removeAllItems();
		if(parFilePath != null)
			parFilePath.removeAllItems();
		
		// Null history entries are skipped, so only real paths appear in the drop-down.
		if(current_1stFileList != null && current_1stFileList.size()>0)
			for(int j=0;j<current_1stFileList.size();j++)
			{
			if(current_1stFileList.elementAt(j) != null)
				firFilePath.addItem(current_1stFileList.elementAt(j));
			}
		
		if(current_2ndFileList != null && current_2ndFileList.size()>0)
			for(int j=0;j<current_2ndFileList.size();j++)
			{
			if(current_2ndFileList.elementAt(j) != null)
				secFilePath.addItem(current_2ndFileList.elementAt(j));
			}
		
		if(current_parFileList != null && parFilePath != null && current_parFileList.size()>0)
			for(int j=0;j<current_parFileList.size();j++)
			{
			if(current_parFileList.elementAt(j) != null)
				parFilePath.addItem(current_parFileList.elementAt(j));
			}
		
		if(current_1stFile != null) {
		    // An empty combo gets the current path as its only item. Otherwise it is selected as
		    // is, which an editable combo accepts even when it is not in the list.
		    if(firFilePath.getItemCount() == 0)
		    	firFilePath.addItem(current_1stFile);
		    firFilePath.setSelectedItem(current_1stFile);
		}
		
		if(current_2ndFile != null) {
		    if(secFilePath.getItemCount() == 0)
		    	secFilePath.addItem(current_2ndFile);
		    secFilePath.setSelectedItem(current_2ndFile);
		}
		
		// The parent row is restored only when the combo exists, meaning suremode is true.
		if(current_parFile != null && parFilePath != null) {
		    if(parFilePath.getItemCount() == 0)
		    	parFilePath.addItem(current_parFile);
		    parFilePath.setSelectedItem(current_parFile);
		}
		
		gufy.dalsalioHB.enableHelpOnButton(helpButton,"OpComb",null);

        this.setSize(this.getPreferredSize());
        Rectangle parBound = this.getParent().getBounds();
        Rectangle thisRect = this.getBounds();
        // Centers on the parent's bounds. With the parent at x 100 and width 1000, and this dialog
        // 563 wide, x = 100 + (1000 - 563) / 2 = 318; y is worked out the same way.
        this.setLocation((parBound.x + (parBound.width - thisRect.width)/2), (parBound.y + (parBound.height - thisRect.height)/2));
        super.setVisible(true);
        
        // The first chooser's setup is queued on the event thread only while FC1 has not been
        // created yet.
        if(FC1 == null) {
            SwingUtilities.invokeLater(new FileComboChooserInitTask(this));
        }
    }

    }
