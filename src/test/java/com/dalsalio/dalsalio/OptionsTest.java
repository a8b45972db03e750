/*
 * Drives the option dialogs of the running program through Swing and checks that compare results,
 * flags and visible rows change or stay as each choice requires. Each test makes a fresh home,
 * starts the program on two small files written from A and B, and waits for the first compare.
 * Dialogs are opened through press, which queues the click so the modal dialog does not block the
 * test thread; they are then found with Gui.waitWindow and answered with Gui.click. Expected
 * status texts come from done, which fills the program's own finish message with match, delete and
 * insert counts.
 */
package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OptionsTest {

	/**
	 * Of A's four lines and B's five, only "same line" and "end" match exactly, which gives the 2
	 * matched, 2 deleted and 3 inserted of the first compare. Only case separates the first lines
	 * and only white space the third, and B's blank line is an insert either way.
	 */
	private static final String A = "Hello world\nsame line\nfoo  bar\nend\n";
	private static final String B = "HELLO world\nsame line\nfoo bar\n\nend\n";

	@Test
	public void ignoreCaseTickedInItsDialogReRunsTheCompareWithTheFirstLinesMatched() throws Exception {
		File home = Gui.freshHome();
		DalsalioComp comp = start(home);
		assertEquals(done(2, 2, 3), comp.jifStatus.getText());

		press(comp.ignoButton);
		IgnoreDialog ignore = (IgnoreDialog) Gui.waitWindow(w -> w instanceof IgnoreDialog);
		Gui.edt(ignore.ignoreCase::doClick);
		Gui.click(ignore, "OK");
		// Yes here is what starts the new compare that the next line waits for.
		Gui.click(optionPane(), "Yes");

		// With case ignored, "Hello world" matches "HELLO world": 3 matched, 1 deleted ("foo
		// bar"), 2 inserted ("foo bar" and the blank line).
		Gui.waitFor(() -> done(3, 1, 2).equals(comp.jifStatus.getText()));
		assertTrue(comp.ignore_Case);
		// The merge counterpart of the flag stays false.
		assertFalse(comp.ignore_Case_4Merge);
		Gui.waitFor(() -> comp.jiftex2.getText().contains("same line"));
		assertTrue(comp.jiftex1.getText().startsWith(" 1 ")); // no longer marked "1<"
	}

	@Test
	public void settingsSavedNowComeBackOnTheNextStart() throws Exception {
		File home = Gui.freshHome();
		DalsalioComp comp = start(home);

		// ignore white space without a re-run; the dialog keeps no expression
		press(comp.optsIgno);
		IgnoreDialog ignore = (IgnoreDialog) Gui.waitWindow(w -> w instanceof IgnoreDialog);
		Gui.edt(ignore.ignoreWhit::doClick);
		Gui.click(ignore, "OK");
		Gui.click(optionPane(), "No");
		// hide the edit tool bar
		press(comp.viewTops);
		ToolbarOptsDialog bars = (ToolbarOptsDialog) Gui.waitWindow(w -> w instanceof ToolbarOptsDialog);
		// The box clicked is the frame's own viewEbar item, while the dialog is open; after OK the
		// edit bar row guifedib must go hidden.
		Gui.edt(comp.viewEbar::doClick);
		Gui.click(bars, "OK");
		Gui.waitFor(() -> !comp.guifedib.isVisible());
		// File > Save Settings > Save Now
		press(comp.fileSavSet);
		SaveSetsDialog sets = (SaveSetsDialog) Gui.waitWindow(w -> w instanceof SaveSetsDialog);
		Gui.click(sets, "Save");
		// The dialog must close before the settings file is looked for.
		Gui.waitFor(() -> !sets.isShowing());
		// user.home is read once per JVM, so the prefs folder is that of the first start here
		assertTrue(new File(comp.user_Home, ".dalsalio/DalsalioSettings.sob").isFile());
		// The first frame is disposed so that the second start builds a new one.
		Gui.edt(comp.getDalsalioFrame()::dispose);

		// a -q on the next start adds to the saved (empty) expressions
		DalsalioComp next = start(home, "-qsame");
		assertTrue(next != comp);
		assertTrue(next.ignore_Whitespace);
		assertFalse(next.viewEbar.isSelected());
		assertFalse(next.guifedib.isVisible());
		// qtrei counts the ignore expressions: none were saved, plus the one from -qsame.
		assertEquals(1, next.qtrei);
		assertEquals("same", next.qtreis[0]);
		assertEquals(done(3, 1, 2), next.jifStatus.getText()); // white space ignored
	}

	@Test
	public void cancelAfterARejectedEncodingEscapeOnToolBarsAndCancelOnFileTypesKeepTheOldValues() throws Exception {
		File home = Gui.freshHome();
		DalsalioComp comp = start(home);

		press(comp.optsEnco);
		EncodDialog enc = (EncodDialog) Gui.waitWindow(w -> w instanceof EncodDialog);
		// An unknown charset name makes OK show an error that names it, and the dialog stays open.
		Gui.edt(() -> enc.fileEncodeField.setText("NO-SUCH-CHARSET"));
		Gui.click(enc, "OK");
		Window message = optionPane();
		assertTrue(text(message).contains("NO-SUCH-CHARSET"));
		Gui.click(message, "OK");
		Gui.waitFor(() -> !message.isShowing());
		// Cancel after the rejected OK must leave file_Encoding null and ask nothing further.
		Gui.click(enc, "CAN");
		Gui.waitFor(() -> !enc.isShowing());
		Gui.idle();
		assertNull(comp.file_Encoding);
		for (Window w : Window.getWindows()) // no offer to compare again
			assertFalse(w.isShowing() && find(w) != null);

		press(comp.viewTops);
		ToolbarOptsDialog bars = (ToolbarOptsDialog) Gui.waitWindow(w -> w instanceof ToolbarOptsDialog);
		Gui.edt(comp.viewTbar::doClick);
		Gui.edt(() -> {
			// Escape is fired through the root pane's key binding, as a key press would be, and
			// must act as Cancel: the unticked tool bar item comes back selected and the bar stays
			// visible.
			ActionListener esc = bars.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
			esc.actionPerformed(new ActionEvent(bars.getRootPane(), ActionEvent.ACTION_PERFORMED, null));
		});
		Gui.waitFor(() -> !bars.isShowing());
		Gui.idle();
		assertTrue(comp.viewTbar.isSelected());
		assertTrue(comp.guiftolb.isVisible());

		// a file type added and then cancelled is not taken by a later OK
		int types = comp.fType_Desc.size();
		press(comp.optsFtyp);
		FileTypesDialog fileTypes = (FileTypesDialog) Gui.waitWindow(w -> w instanceof FileTypesDialog);
		Gui.click(fileTypes, "New");
		Gui.click(fileTypes, "Cancel");
		Gui.waitFor(() -> !fileTypes.isShowing());
		press(comp.optsFtyp);
		Gui.waitFor(fileTypes::isShowing);
		Gui.click(fileTypes, "OK");
		Gui.waitFor(() -> !fileTypes.isShowing());
		assertEquals(types, comp.fType_Desc.size());

		// a new last type, selected, removed and taken with OK, leaves the row above it selected
		press(comp.optsFtyp);
		Gui.waitFor(fileTypes::isShowing);
		Gui.click(fileTypes, "New");
		Gui.click(fileTypes, "Select");
		Gui.click(fileTypes, "Remove");
		Gui.click(fileTypes, "OK");
		Gui.waitFor(() -> !fileTypes.isShowing());
		// With types rows before, the new row sits at index types; removing it leaves the
		// selection on index types - 1.
		assertEquals(types - 1, comp.fType_Selt);
		// The dialog is opened once more and cancelled, so the test ends with no dialog showing.
		press(comp.optsFtyp);
		Gui.waitFor(fileTypes::isShowing);
		Gui.click(fileTypes, "Cancel");
	}

	@Test
	public void statusBarAndFileHeaderItemsHideAndShowTheirRows() throws Exception {
		File home = Gui.freshHome();
		DalsalioComp comp = start(home);
		// These items act at once, with no dialog, so each click runs on the event thread and the
		// row checks follow directly.
		Gui.edt(comp.viewSbar::doClick);
		Gui.edt(comp.viewFhdr::doClick);
		assertFalse(comp.guifsrak.isVisible());
		assertFalse(comp.guiffrak.isVisible());
		Gui.edt(comp.viewSbar::doClick);
		Gui.edt(comp.viewFhdr::doClick);
		assertTrue(comp.guifsrak.isVisible());
		assertTrue(comp.guiffrak.isVisible());
	}

	/** Starts the program on the two files and waits for the first compare. */
	private static DalsalioComp start(File home, String... opts) throws Exception {
		File a = Gui.file(home, "in/a.txt", A);
		File b = Gui.file(home, "in/b.txt", B);
		// Options come first, then the two paths; with "-qsame", args is {"-qsame", a, b}.
		String[] args = new String[opts.length + 2];
		System.arraycopy(opts, 0, args, 0, opts.length);
		args[opts.length] = a.getPath();
		args[opts.length + 1] = b.getPath();
		DalsalioComp comp = Gui.start(args);
		// Waits until the status begins with the first twelve characters of the finish message
		// built with zero counts.
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith(done(0, 0, 0).substring(0, 12)));
		Gui.idle();
		return comp;
	}

	private static String done(int match, int deleted, int inserted) {
		// Uses the program's own resource message, so the expectations follow its wording; done(2,
		// 2, 3) is the first compare of A and B.
		return MessageFormat.format(ReBu.grbGet("sm_FileCompareFin"), match, deleted, inserted);
	}

	/** Presses a menu item or tool bar button later on the event thread, as its dialog is modal. */
	private static void press(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	private static Window optionPane() {
		// Waits for a dialog that holds a JOptionPane, such as a question or an error message.
		return Gui.waitWindow(w -> w instanceof JDialog && find((Container) w) != null);
	}

	private static JOptionPane find(Container c) {
		return Gui.find(c, JOptionPane.class);
	}

	private static String text(Window w) {
		return String.valueOf(find((Container) w).getMessage());
	}
}
