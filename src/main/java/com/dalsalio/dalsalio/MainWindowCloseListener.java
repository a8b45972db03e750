/*
 * Handles a close request on the main frame. It confirms dropping the merge result and each dirty
 * side, then saves settings quietly or by prompt and notifies the exit hook. Finally it exits,
 * quits or only hides the frame, depending on no_Exit and fork_Run. Unlike the directory menu
 * listener, a Yes answer here leaves the dirty flags set.
 */
package com.dalsalio.dalsalio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class MainWindowCloseListener extends WindowAdapter {
	public final JFrame frame;
	public final DalsalioComp comp;

	public MainWindowCloseListener(JFrame frame, DalsalioComp comp) {
		this.frame = frame;
		this.comp = comp;
	}
	
	public void windowClosing(WindowEvent e) {
		// Any answer other than Yes aborts the close before settings are saved or the hook is
		// called.
		if (DalsalioComp.merge_Is_Dirty) {
			if (JOptionPane.showConfirmDialog(frame,
					ReBu.grbGet("cd_MergeFile.text"),
					ReBu.grbGet("cd_MergeFile.title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
				return;
			}
		}			
		if (comp.fir_Is_Dirty) {
			if (JOptionPane.showConfirmDialog(frame,
					ReBu.grbGet("cd_FirDirty.text"),
					ReBu.grbGet("cd_FirDirty.title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
				return;
			}
		}
		if (comp.sec_Is_Dirty) {
			if (JOptionPane.showConfirmDialog(frame,
					ReBu.grbGet("cd_SecDirty.text"),
					ReBu.grbGet("cd_SecDirty.title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
				return;
			}
		}
		if (comp.asav_Sets_Quiet)
			comp.save_Sets_Now(false);
		else if (comp.asav_Sets_Prompt)
			new SaveSetsConfirm(frame, true, comp).showSset();
		// The exit hook receives false while the merge output is still dirty, and true otherwise.
		if (comp.hooker != null) {
			if (DalsalioComp.merge_Is_Dirty)
				comp.hooker.exithook(false);
			else
				comp.hooker.exithook(true);
		}
		// Without no_Exit, a forked run quits through DalsalioSS and disposes the frame, while a
		// standalone run disposes it and ends the JVM. With no_Exit, a standalone run only hides
		// the frame, and a forked run still quits and disposes.
		if (!comp.no_Exit) {
			if (comp.fork_Run) {
				DalsalioSS.programQuit();
				frame.dispose();
			} else {
				frame.dispose();
				System.exit(0);
			}
		} else if (!comp.fork_Run) {
			frame.setVisible(false);
			return;
		} else {
			DalsalioSS.programQuit();
			frame.dispose();
		}
	}
}
