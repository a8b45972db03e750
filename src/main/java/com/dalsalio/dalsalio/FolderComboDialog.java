/*
 * Shows a dialog in which the user picks two folders, each in an editable combo box filled from a
 * history list and a current folder set before showDialog. The browse buttons and the other
 * buttons send their action commands to one FolderComboListener. The static run methods are the
 * only non-private way to reach the two choosers. Each chooser opens a directory-only JFileChooser
 * near the combo's current path and writes an approved path back into that combo. isCompareHit and
 * the getReturn…FoldList methods expose the outcome, and each history is rebuilt with its current
 * folder first and duplicates removed. The file type tables, the last chooser size, the status
 * line and help all come from the DalsalioComp passed to the constructor.
 */
package com.dalsalio.dalsalio;

import java.awt.Dimension;
import java.awt.FontMetrics;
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
 * Dialog holding the two folder combos, modal or not as the caller chooses. Its layout is built
 * once in the constructor, and its contents are refreshed on every showDialog call.
 */
public class FolderComboDialog extends JDialog{

	/**
	 * Editable combo for the first folder. showDialog refills its items from current_1stFoldList,
	 * and the chooser writes an approved path into its selection.
	 */
	public JComboBox firFolderPath;
	public JComboBox secFolderPath;
	/**
	 * Folder choosers are created on first use and then kept, so each reopens with the directory
	 * it last had unless the combo path sets a new one.
	 */
	public JFileChooser DC1;
	public JFileChooser DC2;
	/**
	 * History lists handed in by the caller. showDialog copies their non-null entries into the
	 * combos but does not modify the vectors.
	 */
	public Vector current_1stFoldList = null;
	public Vector current_2ndFoldList = null;
	/**
	 * Rebuilt from scratch by each getReturn…FoldList call, so a reference taken earlier does not
	 * see later results.
	 */
	public Vector return_1stFoldList = null;
	public Vector return_2ndFoldList = null;
	public String current_1stFolder;
	public String current_2ndFolder;
	/**
	 * Set false at the start of every showDialog, and nothing in this class sets it true.
	 */
	public boolean compareHit;
	public JButton helpButton;
	/**
	 * Shared program state: the file type tables, the last chooser size, the status line and the
	 * help broker are all read through it.
	 */
	public DalsalioComp gufy;
	public Frame myparent;
	
	/**
	 * The title comes from the resource bundle. buildLayout runs here, so the combos exist before
	 * showDialog or either chooser touches them.
	 */
	public FolderComboDialog(Frame f, boolean modality, DalsalioComp gufyx) {
		super(f,ReBu.grbGet("ld_title"), modality);
		myparent = f;
		gufy = gufyx;
		DC1 = null;
		DC2 = null;
		buildLayout();

	}
	
	// Static entry points that open the first and second folder chooser.
	
	public static void runChooseFirstFolder(FolderComboDialog fcd)
	{
		fcd.chooseFirstFolder();
	}
	
	public static void runChooseSecondFolder(FolderComboDialog fcd)
	{
		fcd.chooseSecondFolder();
	}
	
	/**
	 * Points the chooser at the parent of the combo's path and rebuilds its filters from the
	 * shared file type tables. It then preselects the folder's own name, shows the chooser and
	 * copies an approved path back into the combo. The outcome is reported only through the combo
	 * or the status line.
	 */
	private final void chooseFirstFolder() 
	{
        int numStr = 0;
        String[] stemp = new String[50];
        File fc1file = null;
        int rv;
                
		if (DC1 == null) {
			DC1 = new JFileChooser();
		}
        gufy.dirFile_description = null;
		DC1.setMultiSelectionEnabled(false);
        DC1.setDialogTitle(ReBu.grbGet("fd_Open1dir.title"));
        DC1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Retrieve the current contents from the text field
        String saveCurFile1 = (String) firFolderPath.getSelectedItem();
        String F_misc;
        // A null selection (empty combo) skips positioning, so the chooser keeps whatever
        // directory it had from its previous opening.
        if (saveCurFile1 == null) {
        } else {
        	fc1file = new File(saveCurFile1);
        	// A missing path only warns; the method still goes on to open the chooser at its
        	// previous directory.
        	if (!fc1file.exists()) {
                F_misc = ReBu.grbGet("cd_CantFind1.text");
                Object[] args = {saveCurFile1};
				JOptionPane.showMessageDialog(myparent,
	                    MessageFormat.format(F_misc,args),
	                    ReBu.grbGet("cd_OpenError.title"),
	                    JOptionPane.WARNING_MESSAGE);
        	} 
        	else {
        		// Opening at the parent lets the chooser show the folder itself as a selectable
        		// entry; for "/home/a/proj" it opens in "/home/a". A root path has no parent and
        		// leaves the directory unchanged.
        		String parentSFC1file = fc1file.getParent();
        		if (parentSFC1file != null) {
	        		fc1file = new File(parentSFC1file);
        			DC1.setCurrentDirectory(fc1file);
        		}
        	}
        }            

        // Restores the size from the last time either chooser was closed; the very first opening
        // uses the chooser's default size.
        if (gufy.last_JFC_Siz != null) {
        	DC1.setPreferredSize(gufy.last_JFC_Siz);
        }
        // Filters are cleared each time, since every opening adds freshly built filter objects
        // that would otherwise accumulate.
        DC1.resetChoosableFileFilters();

        int filCnt_DC1 = gufy.fType_Desc.size();
        // Index 0 is never turned into a filter here. The currently selected type index is skipped
        // so that it can be added last as the active filter below.
        for (int i = 1; i < filCnt_DC1; i++)
        {
        	if (i != gufy.fType_Selt) {
        		String fType_description = (String)gufy.fType_Desc.elementAt(i);
        		String fType_extensions = (String)gufy.fType_Exts.elementAt(i);
        		
                int nameCount = numStr = 0;
                int c1 = 0, c2 = 0;
                // Splits the extension string at each dot character (code 46). Each piece runs
                // from a dot to two characters before the next dot, which drops one separator
                // character. For example, ".txt;.java" gives c1=0,c2=5 and so ".txt", then
                // c1=5,c2=-1 and so ".java", and c2 = -1 ends the loop.
                while (c2 >= 0) {
                	c1 = fType_extensions.indexOf(46, c2);
                	c2 = fType_extensions.indexOf(46, c1 + 1);
                	if (c2 > 0) {
                		stemp[nameCount] = fType_extensions.substring(c1, c2 - 1);
                	} else {
                		stemp[nameCount] = fType_extensions.substring(c1);
                	}
                	numStr++;
                	nameCount++;
                }

	            // The leading dot of each piece is removed before it is added, so the filter
	            // receives "txt" and "java".
	            ExtensionFileFilter finfN = new ExtensionFileFilter(gufy);
                for (int j = 0; j < numStr; j++) {
                	if (stemp[j].substring(1) != null) {
                		finfN.addExtension(stemp[j].substring(1));
                	}
                }
                
                if (fType_extensions != null) {
                	finfN.setDescription(fType_description + " (" + fType_extensions + ")");
                	DC1.addChoosableFileFilter(finfN);
                }
        	}
        }
        // A non-zero selected type becomes the active filter, built the same way as above.
        // Selection 0 instead makes the accept-all filter active.
        if (gufy.fType_Selt != 0) {
            int FBig = gufy.fType_Selt;
    		String fType_description = (String)gufy.fType_Desc.elementAt(FBig);
    		String fType_extensions = (String)gufy.fType_Exts.elementAt(FBig);
    		
            int nameCount = numStr = 0;
            int c1 = 0, c2 = 0;
            while (c2 >= 0) {
            	c1 = fType_extensions.indexOf(46, c2);
            	c2 = fType_extensions.indexOf(46, c1 + 1);
            	if (c2 > 0) {
            		stemp[nameCount] = fType_extensions.substring(c1, c2 - 1);
            	} else {
            		stemp[nameCount] = fType_extensions.substring(c1);
            	}
            	numStr++;
            	nameCount++;
            }
            
	        ExtensionFileFilter finfN = new ExtensionFileFilter(gufy);
            for (int j = 0; j < numStr; j++) {
           		finfN.addExtension(stemp[j].substring(1));
            }
            
           	finfN.setDescription(fType_description + " (" + fType_extensions + ")");
			DC1.setFileFilter(finfN);
        }
        else {
        	DC1.setFileFilter(DC1.getAcceptAllFileFilter());
        }

        // Preselects only the last name component of the combo path, resolved against the current
        // directory set above; "/home/a/proj" preselects "proj" inside "/home/a".
        String file1Plain = (String) firFolderPath.getSelectedItem();
		if (file1Plain != null) {
			String file1File = new File(file1Plain).getPath();
			if (file1File != null) {
				file1Plain = new File(file1File).getName();
			}
        	File fc1file2 = new File(file1Plain);
			DC1.setSelectedFile(fc1file2);
		}

        //Show it.
        rv = DC1.showOpenDialog(myparent);
        // Stored in the shared DalsalioComp, so both choosers reopen at the size last used by either
        // one.
        gufy.last_JFC_Siz = DC1.getSize();

        // Cancel, close or error leave the combo unchanged and only update the status line.
        if (rv != JFileChooser.APPROVE_OPTION) {
        	gufy.jifStatus.setText(ReBu.grbGet("sm_Open1dirCanc"));
        	return;
        }
        
        File fsDC1;
        if ((fsDC1 = DC1.getSelectedFile()) == null) {
        	gufy.jifStatus.setText(ReBu.grbGet("sm_Open1dirMiss"));
        	return;
        }
        // Setting the selected item on an editable combo puts the full path into its editor even
        // when it is not one of the listed items.
        firFolderPath.setSelectedItem(DC1.getSelectedFile().getPath());
        return;
	} /* End of chooseFirstFolder() */

	/**
	 * Follows the same sequence as chooseFirstFolder for the second combo and chooser, with the
	 * second set of messages. The two choosers share only the stored chooser size and the file
	 * type tables.
	 */
	private final void chooseSecondFolder() 
	{
        int numStr = 0;
        String[] stemp = new String[50];
        File fc2file = null;
        int rv;
                
		if (DC2 == null) {
			DC2 = new JFileChooser();
		}
        gufy.dirFile_description = null;
		DC2.setMultiSelectionEnabled(false);
        DC2.setDialogTitle(ReBu.grbGet("fd_Open2dir.title"));
        DC2.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Retrieve the current contents from the text field
        String saveCurFile2 = (String) secFolderPath.getSelectedItem();
        String F_misc;
        if (saveCurFile2 == null) {
        } else {
        	fc2file = new File(saveCurFile2);
        	if (!(fc2file.exists())) {
                F_misc = ReBu.grbGet("cd_CantFind2.text");
                Object[] args = {saveCurFile2};
				JOptionPane.showMessageDialog(myparent,
	                    MessageFormat.format(F_misc,args),
	                    ReBu.grbGet("cd_OpenError.title"),
	                    JOptionPane.WARNING_MESSAGE);
        	} 
        	else {
        		String parentSFC2file = fc2file.getParent();
        		if (parentSFC2file != null) {
	        		fc2file = new File(parentSFC2file);
        			DC2.setCurrentDirectory(fc2file);
        		}
        	}
        }

        if (gufy.last_JFC_Siz != null) {
        	DC2.setPreferredSize(gufy.last_JFC_Siz);
        }
        DC2.resetChoosableFileFilters();

        int filCnt_DC2 = gufy.fType_Desc.size();
        for (int i = 1; i < filCnt_DC2; i++) {
        	if (i != gufy.fType_Selt) {

        		String fType_description = (String)gufy.fType_Desc.elementAt(i);
        		String fType_extensions = (String)gufy.fType_Exts.elementAt(i);
        		
                int nameCount = numStr = 0;
                int c1 = 0, c2 = 0;
                while (c2 >= 0) {
                	c1 = fType_extensions.indexOf(46, c2);
                	c2 = fType_extensions.indexOf(46, c1 + 1);
                	if (c2 > 0) {
                		stemp[nameCount] = fType_extensions.substring(c1, c2 - 1);
                	} else {
                		stemp[nameCount] = fType_extensions.substring(c1);
                	}
                	numStr++;
                	nameCount++;
                }
                
	            ExtensionFileFilter finfO = new ExtensionFileFilter(gufy);
                for (int j = 0; j < numStr; j++)
                	if (stemp[j].substring(1) != null) {
                		finfO.addExtension(stemp[j].substring(1));
                	}
                if (fType_extensions != null) {
	                finfO.setDescription(fType_description + " (" + fType_extensions + ")");
	                DC2.addChoosableFileFilter(finfO);
                }
        	}
        }

        if (gufy.fType_Selt != 0) {
            int FBig = gufy.fType_Selt;
    		String fType_description = (String)gufy.fType_Desc.elementAt(FBig);
    		String fType_extensions = (String)gufy.fType_Exts.elementAt(FBig);
        	
            int nameCount = numStr = 0;
            int c1 = 0, c2 = 0;
            while (c2 >= 0) {
            	c1 = fType_extensions.indexOf(46, c2);
            	c2 = fType_extensions.indexOf(46, c1 + 1);
            	if (c2 > 0) {
            		stemp[nameCount] = fType_extensions.substring(c1, c2 - 1);
            	} else {
            		stemp[nameCount] = fType_extensions.substring(c1);
            	}
            	numStr++;
            	nameCount++;
            }
            
	        ExtensionFileFilter finfO = new ExtensionFileFilter(gufy);
            for (int j = 0; j < numStr; j++) {
           		finfO.addExtension(stemp[j].substring(1));
            }
            
           	finfO.setDescription(fType_description + " (" + fType_extensions + ")");
			DC2.setFileFilter(finfO);
        }
        else {
        	DC2.setFileFilter(DC2.getAcceptAllFileFilter());
        }

		String file2Plain = (String) secFolderPath.getSelectedItem();
		if (file2Plain != null) {
			String file2File = new File(file2Plain).getPath();
			if (file2File != null) {
				file2Plain = new File(file2File).getName();
			}
        	File fc1file2 = new File(file2Plain);
        	DC2.setSelectedFile(fc1file2);
		}
		
        //Show it.
        rv = DC2.showOpenDialog(myparent);
        gufy.last_JFC_Siz = DC2.getSize();

        if (rv != JFileChooser.APPROVE_OPTION) {
        	gufy.jifStatus.setText(ReBu.grbGet("sm_Open2dirCanc"));
        	return;
        }
        
        File fs2orig;
        if ((fs2orig = DC2.getSelectedFile()) == null) {
        	gufy.jifStatus.setText(ReBu.grbGet("sm_Open2dirMiss"));
        	return;
        }
        secFolderPath.setSelectedItem(DC2.getSelectedFile().getPath());
        return;
	} /* End of chooseSecondFolder() */

	/**
	 * Builds a GridBagLayout in rows: a spacer, then a label pair with a button, then the first
	 * combo with its browse button. After another spacer the same three rows repeat for the second
	 * folder, then more spacers and a bottom row of Compare, Cancel and Help buttons. One
	 * GridBagConstraints object is reused, so any field not reset for a component keeps the value
	 * from the previous one.
	 */
	private final void buildLayout() {
		GridBagLayout gb = new GridBagLayout();
		getContentPane().setLayout(gb);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		// Blank labels of 14 spaces only reserve space in otherwise empty rows.
		JLabel devlab1 = new JLabel("              ");	// 14 spaces
		gb.setConstraints(devlab1, gbc);
		getContentPane().add(devlab1);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 20, 0, 0);
		JLabel cpselab1 = new JLabel(ReBu.grbGet("ld_1stFi"));
		gb.setConstraints(cpselab1, gbc);
		getContentPane().add(cpselab1);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 20, 0, 0);
		JLabel lo11 = new JLabel(ReBu.grbGet("ld_cp1st"));
		gb.setConstraints(lo11, gbc);
		getContentPane().add(lo11);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 20, 4, 0);
		JButton to2nd = new JButton(ReBu.grbGet("ld_to2nd"));
		// One listener receives every button's action. The strings set with setActionCommand are
		// what distinguish the buttons in the events it receives.
		FolderComboListener fcbl = new FolderComboListener(this);
		to2nd.addActionListener(fcbl);
		to2nd.setActionCommand("122");
		gb.setConstraints(to2nd, gbc);
		getContentPane().add(to2nd);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		firFolderPath = new JComboBox();
		firFolderPath.setEditable(true);
		firFolderPath.setMaximumRowCount(10);
		// Only the width is pinned at 383 pixels, and the height stays the combo's own preferred
		// height. The HORIZONTAL fill with weightx 1 lets the combo grow when the dialog is wider.
		Dimension dcbx1 = firFolderPath.getPreferredSize();
		dcbx1.width = 383;
		firFolderPath.setPreferredSize(dcbx1);
		gb.setConstraints(firFolderPath, gbc);
		getContentPane().add(firFolderPath);
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 20, 0, 20);
		JButton pickbut1 = new JButton(ReBu.grbGet("ld_brbut"));
		pickbut1.addActionListener(fcbl);
		pickbut1.setActionCommand("1st");
		gb.setConstraints(pickbut1, gbc);
		getContentPane().add(pickbut1);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);	// Used for first field in row.
		JLabel devlab2 = new JLabel("              ");	// 14 spaces
		gb.setConstraints(devlab2, gbc);
		getContentPane().add(devlab2);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 20, 0, 0);	
		JLabel cpselab2 = new JLabel(ReBu.grbGet("ld_2ndFi"));
		gb.setConstraints(cpselab2, gbc);
		getContentPane().add(cpselab2);
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 20, 0, 0);	
		JLabel lo21 = new JLabel(ReBu.grbGet("ld_cp2nd"));
		gb.setConstraints(lo21, gbc);
		getContentPane().add(lo21);
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 20, 4, 0);	
		JButton to1st = new JButton(ReBu.grbGet("ld_to1st"));
		to1st.addActionListener(fcbl);
		to1st.setActionCommand("221");
		gb.setConstraints(to1st, gbc);
		getContentPane().add(to1st);
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		secFolderPath = new JComboBox();
		secFolderPath.setEditable(true);
		secFolderPath.setMaximumRowCount(10);
		Dimension dcbx2 = secFolderPath.getPreferredSize();
		dcbx2.width = 383;
		secFolderPath.setPreferredSize(dcbx2);
		gb.setConstraints(secFolderPath, gbc);
		getContentPane().add(secFolderPath);
		gbc.gridx = 3;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 20, 0, 20);	
		JButton pickbut2 = new JButton(ReBu.grbGet("ld_brbut"));
		pickbut2.addActionListener(fcbl);
		pickbut2.setActionCommand("2nd");
		gb.setConstraints(pickbut2, gbc);
		getContentPane().add(pickbut2);
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);	// Used for first field in row.
		JLabel devlab3 = new JLabel("              ");	// 14 spaces
		gb.setConstraints(devlab3, gbc);
		getContentPane().add(devlab3);
		gbc.gridx = 0;
		// Rows 7 to 9 and 11 to 13 hold nothing, and GridBagLayout gives empty rows no height, so
		// the gaps in the row numbers add no space. This label keeps the zero insets set for the
		// row 6 label.
		gbc.gridy = 10;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		JLabel devlab4 = new JLabel("              ");	// 14 spaces
		gb.setConstraints(devlab4, gbc);
		getContentPane().add(devlab4);

		gbc.gridx = 0;
		gbc.gridy = 14;
		gbc.gridwidth = 6;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		// REMAINDER overrides the width of 6 set two lines above, so the button panel spans every
		// column.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		JPanel sbut_panel = new JPanel();
		JButton cmpbut = new JButton(ReBu.grbGet("ld_cmbut"));
		cmpbut.addActionListener(fcbl);
		cmpbut.setActionCommand("Compare");
		sbut_panel.add(cmpbut);
		JButton cncbut = new JButton(ReBu.grbGet("ld_cabut"));
		cncbut.addActionListener(fcbl);
		cncbut.setActionCommand("CAN");
		sbut_panel.add(cncbut);
		// The help button gets no listener here; showDialog attaches help to it each time the
		// dialog is shown.
		helpButton = new JButton(ReBu.grbGet("ld_hebut"));
		sbut_panel.add(helpButton);
		gb.setConstraints(sbut_panel, gbc);
		getContentPane().add(sbut_panel);
		// Enter in the dialog triggers the Compare button.
		getRootPane().setDefaultButton(cmpbut);
		bindEscapeKey(getRootPane());
		this.addWindowListener(new DialogWindowListener(this));
	} /* End of buildLayout() */

	/**
	 * Builds a new list with current_1stFolder first, then each non-null history entry not already
	 * present, in first-seen order. For example, current "/b" and history ["/a","/b",null,"/a"]
	 * give ["/b","/a"]. "/a" is added, "/b" matches index 0, null is skipped and the second "/a"
	 * matches index 1. A null current folder is still stored as the first element.
	 */
	public final Vector getReturn1stFoldList() {
		return_1stFoldList = new Vector(20);
		return_1stFoldList.addElement(current_1stFolder);
		if (current_1stFoldList != null) {
			for (int i = 0; i < current_1stFoldList.size(); i++) {
					int j = 0;
					// Linear search of the list built so far; j reaches the size only when no
					// match was found.
					while (j < return_1stFoldList.size()) {
						if ((current_1stFoldList.elementAt(i) != null) && 
							((current_1stFoldList.elementAt(i)).equals(return_1stFoldList.elementAt(j)))) {
							break;
						}
						j++;
					}
					if (j == return_1stFoldList.size()) {
						if (current_1stFoldList.elementAt(i) != null) {
						return_1stFoldList.addElement(current_1stFoldList.elementAt(i));
						}
					}
			}
		}
		return return_1stFoldList;
	}
	
	public final String getCurrent1stFolder() {
		return current_1stFolder;
	}

	/**
	 * Same deduplication as getReturn1stFoldList, for the second folder and its history.
	 */
	public final Vector getReturn2ndFoldList() {
		return_2ndFoldList = new Vector(20);
		return_2ndFoldList.addElement(current_2ndFolder);
		if (current_2ndFoldList != null) {
			for (int i = 0; i < current_2ndFoldList.size(); i++) {
					int j = 0;
					while (j < return_2ndFoldList.size()) {
						if ((current_2ndFoldList.elementAt(i) != null) && 
							((current_2ndFoldList.elementAt(i)).equals(return_2ndFoldList.elementAt(j)))) {
							break;
						}
						j++;
					}
					if (j == return_2ndFoldList.size()) {
						if (current_2ndFoldList.elementAt(i) != null) {
						return_2ndFoldList.addElement(current_2ndFoldList.elementAt(i));
						}
					}
			}
		}
		return return_2ndFoldList;
	}
	
	public final String getCurrent2ndFolder() {
		return current_2ndFolder;
	}

	public final boolean isCompareHit() {
		return compareHit;
	}
	
	/**
	 * Fixed width of 475+88 = 563 pixels and a height of 18 text lines plus 24; with a 16-pixel
	 * font height that is 18*16+24 = 312. showDialog sizes the dialog to this before showing it.
	 */
	final public Dimension getPreferredSize() {
		FontMetrics fmc = getFontMetrics(getFont());
		Dimension tlmets = new Dimension();
		tlmets.width = 475;
		tlmets.height = 18*fmc.getHeight();
		tlmets.width += 88;
		tlmets.height += 24;
		return tlmets;
	}

	/**
	 * Escape hides the dialog while any component inside the root pane has focus. It hides rather
	 * than disposes, so the same dialog can be shown again.
	 */
	private final void bindEscapeKey(JComponent rpane) {
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rpane.registerKeyboardAction(new AbstractAction() {
			public final void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		}, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	/**
	 * The setters store references only; the combos pick up the values at the next showDialog.
	 */
	public final void setCurrent1stFoldList(Vector cl1fl) {
		current_1stFoldList = cl1fl;
	}
	
	public final void setCurrent1stFolder(String c1f) {
		current_1stFolder = c1f;
	}
	
	public final void setCurrent2ndFoldList(Vector cl2fl) {
		current_2ndFoldList = cl2fl;
	}

	public final void setCurrent2ndFolder(String c2f) {
		current_2ndFolder = c2f;
	}

	/**
	 * Refreshes the combos from the stored history and current folders, then attaches help. It
	 * then sizes the dialog, centers it over its parent and shows it. The lists and folders must
	 * be set before calling for the combos to reflect them.
	 */
	public final void showDialog() {
		compareHit = false;
		
		// A null list leaves the combo's existing items in place; a non-null one replaces them,
		// skipping null entries.
		if (current_1stFoldList != null) {
			firFolderPath.removeAllItems();
			if (current_1stFoldList.size() > 0) {
				for (int i = 0; i < current_1stFoldList.size(); i++) {
					if (current_1stFoldList.elementAt(i) != null) {
						// The combo is emptied first, so the items come only from the current list.
						firFolderPath.addItem(current_1stFoldList.elementAt(i)); 
					}
				}
			}
		}

		if (current_2ndFoldList != null) {
			secFolderPath.removeAllItems();
			if (current_2ndFoldList.size() > 0) {
				for (int i = 0; i < current_2ndFoldList.size(); i++) {
					if (current_2ndFoldList.elementAt(i) != null) {
						secFolderPath.addItem(current_2ndFoldList.elementAt(i)); 
					}
				}
			}
		}

		// Selecting after filling lets the current folder show even when it is not in the history,
		// since the combos are editable.
		if (current_1stFolder != null) {
			firFolderPath.setSelectedItem(current_1stFolder);
		}

		if (current_2ndFolder != null) {
			secFolderPath.setSelectedItem(current_2ndFolder);
		}

		// Help is attached on every showing, with the "OpComb" help ID.
		gufy.dalsalioHB.enableHelpOnButton(helpButton,"OpComb",null);

		this.setSize(this.getPreferredSize());
		// Centering uses integer division; a parent at x=100 with width 1000 and a dialog 563 wide
		// gives x = 100 + 437/2 = 318.
		Rectangle pb1 = getParent().getBounds();
		Rectangle pb2 = getBounds();
		setLocation(pb1.x + (pb1.width - pb2.width) / 2,
				pb1.y + (pb1.height - pb2.height) / 2);

		// For a modal dialog this call blocks until the dialog is hidden, so the check below runs
		// only after it closes.
		super.setVisible(true);

		// If the first chooser was never created while the dialog was shown, a FileChooserInitTask
		// for this dialog is queued on the event dispatch thread.
		if (DC1 == null) {
			SwingUtilities.invokeLater(new FileChooserInitTask(this));
		}
	}
}
