/*
 * Dispatches the buttons of a FileComboDialog by action command. Browse commands go to static
 * helpers on the dialog, and copy commands move a selected path between the first, second and
 * parent combo boxes. Compare, M2W and M3W validate the chosen paths before setting one hit flag.
 * A validation failure shows a status line or error dialog and leaves the dialog open. Any command
 * that reaches the end hides it, with the results left in its current_*File fields and hit flags.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class FileComboActionListener implements ActionListener {
	public final FileComboDialog fileDialog;
	public FileComboActionListener(FileComboDialog fileDialog) {
		this.fileDialog = fileDialog;
	}

	public final void actionPerformed(ActionEvent ev) {
		File f;
		String fi;
		String cmd = ev.getActionCommand();
		// Browse commands return at once, so the dialog stays visible.
		if (cmd.equals("1st")) {
			FileComboDialog.browseFirstFile(fileDialog);
			return;
		} else if (cmd.equals("2nd")) {
			FileComboDialog.browseSecondFile(fileDialog);
			return;
		} else if (cmd.equals("Par")) {
			FileComboDialog.browseParFile(fileDialog);
			return;
		} else	if (cmd.equals("122")) {
			fi = (String) fileDialog.firFilePath.getSelectedItem();
			if (fi != null) {
				// The path is added only when the target is empty. For a non-empty target,
				// setSelectedItem follows JComboBox rules: it takes effect if the item is already
				// listed or the combo is editable.
				if (fileDialog.secFilePath.getItemCount() == 0)
					fileDialog.secFilePath.addItem(fi);
				fileDialog.secFilePath.setSelectedItem(fi);
			}
			return;
		}	else	if (cmd.equals("221")) {
			fi = (String) fileDialog.secFilePath.getSelectedItem();
			if (fi != null) {
				if (fileDialog.firFilePath.getItemCount() == 0)
					fileDialog.firFilePath.addItem(fi);
				fileDialog.firFilePath.setSelectedItem(fi);
			}
			return;
		} else	if (cmd.equals("12p")) {
			fi = (String) fileDialog.firFilePath.getSelectedItem();
			if (fi != null) {
				if (fileDialog.parFilePath.getItemCount() == 0)
					fileDialog.parFilePath.addItem(fi);
				fileDialog.parFilePath.setSelectedItem(fi);
			}
			return;
		} else	if (cmd.equals("22p")) {
			fi = (String) fileDialog.secFilePath.getSelectedItem();
			if (fi != null) {
				if (fileDialog.parFilePath.getItemCount() == 0)
					fileDialog.parFilePath.addItem(fi);
				fileDialog.parFilePath.setSelectedItem(fi);
			}
			return;
		} else	if (cmd.equals("p21")) {
			fi = (String) fileDialog.parFilePath.getSelectedItem();
			if (fi != null) {
				if (fileDialog.firFilePath.getItemCount() == 0)
					fileDialog.firFilePath.addItem(fi);
				fileDialog.firFilePath.setSelectedItem(fi);
			}
			return;
		} else	if (cmd.equals("p22")) {
			fi = (String) fileDialog.parFilePath.getSelectedItem();
			if (fi != null) {
				if (fileDialog.secFilePath.getItemCount() == 0)
					fileDialog.secFilePath.addItem(fi);
				fileDialog.secFilePath.setSelectedItem(fi);
			}
			return;
		} else if (cmd.equals("Compare") || cmd.equals("M2W")
				|| cmd.equals("M3W")) {
			fileDialog.current_1stFile =
				(String) fileDialog.firFilePath.getSelectedItem();
			// A null or empty selection resets the field to null, writes a status message and
			// returns without hiding the dialog.
			if ((fileDialog.current_1stFile == null)
					|| (fileDialog.current_1stFile.length() == 0)) {
				fileDialog.current_1stFile = null;
				fileDialog.gufy.jifStatus.setText(
						ReBu.grbGet("sm_Open1stMiss"));
				return;
			}   
			fileDialog.current_2ndFile =
				(String) fileDialog.secFilePath.getSelectedItem();
			if ((fileDialog.current_2ndFile == null)
					|| (fileDialog.current_2ndFile.length() == 0)) {
				fileDialog.current_2ndFile = null;
				fileDialog.gufy.jifStatus.setText(
						ReBu.grbGet("sm_Open2ndMiss"));
				return;
			}	 
			// A parent file is required only when suremode is set.
			if (fileDialog.suremode) {
				fileDialog.current_parFile =
					(String) fileDialog.parFilePath.getSelectedItem();
				if ((fileDialog.current_parFile == null)
						|| (fileDialog.current_parFile.length() == 0)) {
					fileDialog.current_parFile = null;
					fileDialog.gufy.jifStatus.setText(
							ReBu.grbGet("sm_OpenParMiss"));
					return;
				}			  
			}
			// Each file is checked in order for existence, readability and being a regular file.
			// The first failure formats its message with the path as argument 0 and returns; a
			// directory fails isFile and gets the can't-read message.
			f = new File(fileDialog.current_1stFile);
			if (!f.exists()) {
				String s = ReBu.grbGet("cd_CantFind1.text");
				Object[] objs = { fileDialog.current_1stFile };
				JOptionPane.showMessageDialog(fileDialog.myparent,
						MessageFormat.format(s, objs),
						ReBu.grbGet("cd_OpenError.title"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!f.canRead()) {
				String s = ReBu.grbGet("cd_CantRead1.text");
				Object[] objs = { fileDialog.current_1stFile };
				JOptionPane.showMessageDialog(fileDialog.myparent,
						MessageFormat.format(s, objs),
						ReBu.grbGet("cd_OpenError.title"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!f.isFile()) {
				String s = ReBu.grbGet("cd_CantRead1.text");
				Object[] objs = { fileDialog.current_1stFile };
				JOptionPane.showMessageDialog(fileDialog.myparent,
						MessageFormat.format(s, objs),
						ReBu.grbGet("cd_OpenError.title"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			f = new File(fileDialog.current_2ndFile);
			if (!f.exists()) {
				String s = ReBu.grbGet("cd_CantFind2.text");
				Object[] objs = { fileDialog.current_2ndFile };
				JOptionPane.showMessageDialog(fileDialog.myparent,
						MessageFormat.format(s, objs),
						ReBu.grbGet("cd_OpenError.title"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!f.canRead()) {
				String s = ReBu.grbGet("cd_CantRead2.text");
				Object[] objs = { fileDialog.current_2ndFile };
				JOptionPane.showMessageDialog(fileDialog.myparent,
						MessageFormat.format(s, objs),
						ReBu.grbGet("cd_OpenError.title"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!f.isFile()) {
				String s = ReBu.grbGet("cd_CantRead2.text");
				Object[] objs = { fileDialog.current_2ndFile };
				JOptionPane.showMessageDialog(fileDialog.myparent,
						MessageFormat.format(s, objs),
						ReBu.grbGet("cd_OpenError.title"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The same three checks run on the parent file, again only in suremode.
			if (fileDialog.suremode) {
				f = new File(fileDialog.current_parFile);
				if (!f.exists()) {
					String s = ReBu.grbGet("cd_CantFindP.text");
					Object[] objs = { fileDialog.current_parFile };
					JOptionPane.showMessageDialog(fileDialog.myparent,
							MessageFormat.format(s, objs),
							ReBu.grbGet("cd_OpenError.title"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!f.canRead()) {
					String s = ReBu.grbGet("cd_CantReadP.text");
					Object[] objs = { fileDialog.current_parFile };
					JOptionPane.showMessageDialog(fileDialog.myparent,
							MessageFormat.format(s, objs),
							ReBu.grbGet("cd_OpenError.title"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (!f.isFile()) {
					String s = ReBu.grbGet("cd_CantReadP.text");
					Object[] objs = { fileDialog.current_parFile };
					JOptionPane.showMessageDialog(fileDialog.myparent,
							MessageFormat.format(s, objs),
							ReBu.grbGet("cd_OpenError.title"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// Exactly one hit flag is set, chosen by command name. None are cleared here, so a
			// flag set on an earlier showing stays true.
			if (cmd.equals("Compare")) {
				fileDialog.compareHit = true;
			}
			if (cmd.equals("M2W")) {
				fileDialog.merge2wHit = true;
			}
			if (cmd.equals("M3W")) {
				fileDialog.merge3wHit = true;
			}
		}
		// Reached after successful validation and by any command not matched above.
		fileDialog.setVisible(false);
	}
}
