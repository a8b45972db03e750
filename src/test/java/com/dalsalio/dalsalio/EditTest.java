package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Edits the compared files in their panes through the program's menus and buttons, as a new user. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EditTest {
	static DalsalioComp comp;

	@BeforeClass
	public static void start() throws Exception {
		File home = Gui.freshHome();
		File a = Gui.file(home, "a.txt", "alpha\nbeta\ngamma\n");
		File b = Gui.file(home, "b.txt", "alpha\nBETA\ngamma\n");
		comp = Gui.start(a.getPath(), b.getPath());
		compared();
	}

	static void compared() throws Exception {
		String done = ReBu.grbGet("sm_FileCompareFin");
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith(done.substring(0, done.indexOf('{'))));
		Gui.idle();
	}

	static void reload() throws Exception {
		Gui.edt(() -> comp.jifStatus.setText(" "));
		Gui.click(comp.afr, "Reload");
		compared();
	}

	static String first() throws Exception {
		String[] text = new String[1];
		Gui.edt(() -> text[0] = comp.jiftex1.getText());
		return text[0];
	}

	static String second() throws Exception {
		String[] text = new String[1];
		Gui.edt(() -> text[0] = comp.jiftex2.getText());
		return text[0];
	}

	/** The 1st pane gains the focus, which the Undo menu item asks for. */
	static void clickFirstPane() throws Exception {
		Gui.edt(() -> comp.jiftex1.dispatchEvent(new FocusEvent(comp.jiftex1, FocusEvent.FOCUS_GAINED)));
		Gui.waitFor(() -> comp.jtex1_hasFocus);
	}

	/** Replace in 1st takes the 2nd side's block; two undos (the cut, the paste) give the text back, also after a reload; Save 1st As writes it; Save RCS and Save into a missing folder report the error. */
	@Test
	public void a_replaceInFirstIsUndoneStepByStep() throws Exception {
		reload();
		String before = first();
		clickFirstPane();
		Gui.click(comp.afr, "Ndif");
		Gui.click(comp.afr, "Rep1");
		Gui.idle();
		assertTrue(first().startsWith(" 1 alpha\n 2>BETA\n 3 gamma\n"));
		assertTrue(comp.fir_Is_Dirty);
		Gui.edt(() -> comp.editUndo.doClick());
		Gui.edt(() -> comp.editUndo.doClick());
		assertEquals(before, first());
		assertFalse(comp.editUndo.isEnabled());
		Gui.edt(() -> comp.editRedo.doClick());
		Gui.edt(() -> comp.editRedo.doClick());
		assertTrue(first().startsWith(" 1 alpha\n 2>BETA\n"));

		// Save 1st As writes the edited side without its numbers, markers and padding line
		File saved = new File(System.getProperty("user.home"), "saved.txt");
		SwingUtilities.invokeLater(() -> Gui.button(comp.afr, "Sav1AS").doClick());
		JDialog save = (JDialog) Gui.waitWindow(w -> w instanceof JDialog && chooser((JDialog) w) != null);
		Gui.edt(() -> {
			chooser(save).setSelectedFile(saved);
			chooser(save).approveSelection();
		});
		Gui.waitFor(() -> ReBu.grbGet("sm_Save1ASFin").equals(comp.jifStatus.getText()));
		assertEquals("alpha\nBETA\ngamma\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

		// Save RCS and Save into a folder that is not there tell of the error instead of "saved"
		for (JMenuItem item : new JMenuItem[] { comp.fileSaveRCS, comp.fileSave }) {
			String status = item == comp.fileSave ? "sm_SaveUnderway" : "sm_SaveRCSUnderway";
			SwingUtilities.invokeLater(item::doClick);
			JDialog to = (JDialog) Gui.waitWindow(w -> w instanceof JDialog && chooser((JDialog) w) != null);
			Gui.edt(() -> {
				chooser(to).setSelectedFile(new File(saved.getParent(), "missing/diff.txt"));
				chooser(to).approveSelection();
			});
			JDialog error = (JDialog) Gui.waitWindow(w -> w instanceof JDialog && "Diffkit Error 004".equals(((JDialog) w).getTitle()));
			Gui.edt(error::dispose);
			Gui.idle();
			assertEquals(ReBu.grbGet(status), comp.jifStatus.getText());
		}
	}

	static JFileChooser chooser(Container c) {
		return Gui.find(c, JFileChooser.class);
	}

	/** Reload asks before an edit of the 2nd side is thrown away; No keeps it. */
	@Test
	public void b_reloadAsksForAnEditedSecondSide() throws Exception {
		Gui.click(comp.afr, "Rep2");
		Gui.idle();
		boolean firstEdited = comp.fir_Is_Dirty; // the 1st pane, which has the focus, is marked too
		assertTrue(comp.sec_Is_Dirty);
		String second = second();
		Gui.click(comp.afr, "Reload");
		if (firstEdited)
			answer("cd_FirDirty.title", "Yes");
		answer("cd_SecDirty.title", "No");
		Gui.idle();
		assertTrue(comp.sec_Is_Dirty);
		assertEquals(second, second());
	}

	static void answer(String titleKey, String button) throws Exception {
		String title = ReBu.grbGet(titleKey);
		Window ask = Gui.waitWindow(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
		Gui.click(ask, button);
		Gui.waitFor(() -> !ask.isShowing());
	}
}
