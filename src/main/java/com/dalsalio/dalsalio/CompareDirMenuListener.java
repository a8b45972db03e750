/*
 * Handles a pick from a directory-pair menu: it confirms that unsaved merge and side changes may
 * be dropped, takes both directories from the menu item, shows them on the side buttons, rebuilds
 * the current view and clicks the directory-compare button.
 */
package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public final class CompareDirMenuListener implements ActionListener {
	public final DalsalioComp comp;

	public CompareDirMenuListener(DalsalioComp comp) {
		this.comp = comp;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Each of the three dirty checks asks in turn. Any answer other than Yes (OK_OPTION has
		// the same value) cancels the whole action, and Yes clears that flag; merge_Is_Dirty is
		// static, so clearing it affects every DalsalioComp.
		if (DalsalioComp.merge_Is_Dirty) {
			if (JOptionPane.showConfirmDialog(comp.pcom,
					ReBu.grbGet("cd_MergeFile.text"),
					ReBu.grbGet("cd_MergeFile.title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
				return;
			}
			else {
				DalsalioComp.merge_Is_Dirty = false;
			}
		}
		if (comp.fir_Is_Dirty) {
			if (JOptionPane.showConfirmDialog(comp.pcom,
					ReBu.grbGet("cd_FirDirty.text"),
					ReBu.grbGet("cd_FirDirty.title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
				return;
			}
			else {
				comp.fir_Is_Dirty = false;
			}
		}
		if (comp.sec_Is_Dirty) {
			if (JOptionPane.showConfirmDialog(comp.pcom,
					ReBu.grbGet("cd_SecDirty.text"),
					ReBu.grbGet("cd_SecDirty.title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
				return;
			}
			else {
				comp.sec_Is_Dirty = false;
			}
		}
		// The first directory comes from the item's action command, and the second from its text
		// after the first six characters; a text shorter than six characters makes substring throw
		// StringIndexOutOfBoundsException.
		JMenuItem source = (JMenuItem)(e.getSource());
		comp.fir_CompareDir = source.getActionCommand();
		String s2 = source.getText();
		comp.sec_CompareDir = s2.substring(6);
		comp.guiffir_But.setToolTipText(ReBu.grbGet("bd_1stDir") + comp.fir_CompareDir);
		comp.guiffir_But.setText(comp.fir_CompareDir);
		comp.guiffir_But.setForeground(comp.dalsalioDeletColor);
		comp.guiffir_But.setBackground(comp.dalsalioDeletBackg);
		comp.guifsec_But.setToolTipText(ReBu.grbGet("bd_2ndDir") + comp.sec_CompareDir);
		comp.guifsec_But.setText(comp.sec_CompareDir);
		comp.guifsec_But.setForeground(comp.dalsalioInserColor);
		comp.guifsec_But.setBackground(comp.dalsalioInserBackg);
		comp.mrgList.setForeground(comp.dalsalioMatchColor);
		comp.mrgList.setBackground(comp.dalsalioMatchBackg);
		// Only when both directories are set does it enable swapping, reset tree_Pos to 0,
		// re-validate the container and rebuild the view.
		if ((comp.fir_CompareDir != null) && (comp.sec_CompareDir != null)) {
			comp.fileSwap.setEnabled(true);
			comp.tree_Pos = 0;
			comp.gcon.invalidate();
			comp.gcon.validate();
			// Picks the layout matching the current mode: combined when not split, horizontal when
			// split but not vertical, otherwise vertical.
			if (!comp.split_View) {
				comp.Toge_Action();
			} else if (!comp.split_Vert) {
				comp.Hori_Action();
			} else {
				comp.Vert_Action();
			}
			comp.RePaint_Immed();
			// doClick fires fileDirCompare's action listeners programmatically, so the comparison
			// runs only after the layout and immediate repaint above.
			comp.fileDirCompare.doClick();
		}
	}

}
