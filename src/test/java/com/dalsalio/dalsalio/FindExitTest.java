/*
 * Drives the Find dialog over a finished two-file compare, then runs the program in a separate JVM
 * to check how it exits. The Find tests follow one path each time: Gui.start opens the compare,
 * the test waits for the final status, posts the toolbar Find click, and finds the dialog. It then
 * sets the search text on the event thread, clicks Find, lets the queue drain with Gui.idle and
 * reads the status line. Expected status strings are built from the same resource keys with
 * MessageFormat. The exit tests read the child's exit status and the settings file it leaves under
 * its own home folder.
 */
package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FindExitTest {

	@Test
	public void findSelectsEachMatchInTurnThenWrapsAndSaysWhenThereIsNone() throws Exception {
		File home = Gui.freshHome();
		File a = Gui.file(home, "in/a.txt", "alpha one\nbeta two\ngamma three\nbeta again\n");
		File b = Gui.file(home, "in/b.txt", "alpha one\nbeta 2\ngamma three\nbeta again\n");
		DalsalioComp comp = Gui.start(a.getPath(), b.getPath());
		// The compare must be finished, with its status set and Cancel hidden, so that Find
		// searches the final pane text rather than text still being filled in.
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith("Compare done") && !comp.jifCancel.isVisible());
		Gui.idle();
		// Posted with invokeLater rather than Gui.edt, which waits for its task and fails if a
		// modal dialog keeps it from returning.
		SwingUtilities.invokeLater(comp.toolFind::doClick);
		FindDialog find = (FindDialog) Gui.waitWindow(w -> w instanceof FindDialog);
		Gui.edt(() -> find.find_what.setText("beta"));

		// Both matches select "beta", so the text after each selection (" two" or " aga") shows
		// which occurrence was found.
		int[] first = findNext(find, comp, " two");
		int[] second = findNext(find, comp, " aga");
		assertEquals(true, second[0] > first[0]);
		assertEquals(format("nd_found", "beta", second[0]), comp.jifStatus.getText());

		// No match lies below the second "beta", so the next Find starts again at the top, selects
		// the first one and reports it with the nd_wrap message.
		int[] wrapped = findNext(find, comp, " two");
		assertEquals(first[0], wrapped[0]);
		assertEquals(format("nd_wrap", "beta", first[0]), comp.jifStatus.getText());

		Gui.edt(() -> find.find_what.setText("zzz"));
		Gui.click(find, "Find");
		Gui.idle();
		// With no match the nd_nope message takes only the search text and no offset.
		assertEquals(format("nd_nope", "zzz"), comp.jifStatus.getText());
	}

	@Test
	public void findUpAfterFindInTheLongerPaneAndFromTheFirstOffset() throws Exception {
		File home = Gui.freshHome();
		File a = Gui.file(home, "in/a.txt", "alpha one\nbeta two\n");
		File b = Gui.file(home, "in/b.txt", "alpha one\nbeta two\n" + "gamma three four five\n".repeat(8) + "zeta end\n");
		DalsalioComp comp = Gui.start(a.getPath(), b.getPath());
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith("Compare done") && !comp.jifCancel.isVisible());
		Gui.idle();
		SwingUtilities.invokeLater(comp.toolFind::doClick);
		// The first test's FindDialog is never closed, so the filter on gufy picks the dialog that
		// belongs to this compare.
		FindDialog find = (FindDialog) Gui.waitWindow(w -> w instanceof FindDialog && ((FindDialog) w).gufy == comp);
		String[] text = new String[2];
		// Expected offsets come from the pane text through indexOf, not from the files, because
		// the reported offset refers to the pane's own text.
		Gui.edt(() -> { text[0] = comp.jiftex1.getText(); text[1] = comp.jiftex2.getText(); });

		// Find down in the second pane, near its end.
		Gui.edt(() -> { comp.jtex2_hasFocus = true; find.find_what.setText("zeta"); });
		Gui.click(find, "Find");
		Gui.idle();
		assertEquals(format("nd_found", "zeta", text[1].indexOf("zeta")), comp.jifStatus.getText());

		// Then find up in the shorter first pane.
		Gui.edt(() -> { comp.jtex2_hasFocus = false; find.dirUp.setSelected(true); find.find_what.setText("beta"); });
		Gui.click(find, "Find");
		Gui.idle();
		assertEquals(format("nd_found", "beta", text[0].indexOf("beta")), comp.jifStatus.getText());

		// Find up for the text that starts the pane, then find down.
		String head = text[0].substring(0, text[0].indexOf("alpha") + 5);
		Gui.edt(() -> find.find_what.setText(head));
		Gui.click(find, "Find");
		Gui.idle();
		assertEquals(format("nd_found", head, 0), comp.jifStatus.getText());
		Gui.edt(() -> { find.dirDn.setSelected(true); find.find_what.setText("beta"); });
		Gui.click(find, "Find");
		Gui.idle();
		assertEquals(format("nd_found", "beta", text[0].indexOf("beta")), comp.jifStatus.getText());
		// Closes the dialog with its Cancel button.
		Gui.click(find, "Can");
		Gui.idle();
	}

	/** Presses Find Next; the first pane must then select "beta" followed by after. */
	private static int[] findNext(FindDialog find, DalsalioComp comp, String after) throws Exception {
		Gui.click(find, "Find");
		Gui.idle();
		int[] sel = new int[2];
		String[] text = new String[2];
		Gui.edt(() -> {
			sel[0] = comp.jiftex1.getSelectionStart();
			sel[1] = comp.jiftex1.getSelectionEnd();
			text[0] = comp.jiftex1.getSelectedText();
			text[1] = comp.jiftex1.getText().substring(sel[1], sel[1] + after.length());
		});
		assertEquals("beta", text[0]);
		assertEquals(after, text[1]);
		return sel;
	}

	private static String format(String key, Object... args) {
		return new MessageFormat(ReBu.grbGet(key)).format(args);
	}

	@Test
	public void fileExitSavesTheSettingsAsSetAndEndsWithStatusZero() throws Exception {
		File home = Files.createTempDirectory("dalsalio-exit").toFile();
		assertEquals(0, child(home, "menu", "-oq", "-w"));
		try (ObjectInputStream in = new ObjectInputStream(
				new FileInputStream(new File(home, ".dalsalio/DalsalioSettings.sob")))) {
			// The settings file holds its Booleans in a fixed order, so the reads must follow that
			// order.
			assertEquals(Boolean.FALSE, in.readObject()); // ignore case
			assertEquals(Boolean.TRUE, in.readObject());  // ignore white space, set by -w
		}
	}

	@Test
	public void closeBoxWithSavingOffEndsWithStatusZeroAndSavesNothing() throws Exception {
		File home = Files.createTempDirectory("dalsalio-close").toFile();
		assertEquals(0, child(home, "close", "-of"));
		assertFalse(new File(home, ".dalsalio/DalsalioSettings.sob").exists());
	}

	/** Runs Child in a JVM of its own with the given home folder and returns its exit status. */
	private static int child(File home, String... args) throws Exception {
		// The child's output goes to a file in its own temp folder, so a full output pipe cannot
		// stall the child.
		File tmp = Files.createTempDirectory("dalsalio-tmp").toFile();
		String[] cmd = {
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED",
			"-Duser.home=" + home, "-Djava.io.tmpdir=" + tmp,
			"-cp", System.getProperty("java.class.path"), Child.class.getName() };
		String[] all = Arrays.copyOf(cmd, cmd.length + args.length);
		System.arraycopy(args, 0, all, cmd.length, args.length);
		Process p = new ProcessBuilder(all).redirectErrorStream(true)
				.redirectOutput(new File(tmp, "out.txt")).start();
		// The wait is longer than the child's 60-second sleep, so a child that never exits is
		// still reported. destroyForcibly removes a child that is still running.
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("the program did not exit");
		}
		return p.exitValue();
	}

	/**
	 * Starts the program as a new user with args[1..], then leaves it through File > Exit (args[0]
	 * "menu") or the window's close box ("close"). Ends with 3 if the program does not exit.
	 */
	public static class Child {
		public static void main(String[] args) throws Exception {
			DalsalioComp comp = Gui.start(Arrays.copyOfRange(args, 1, args.length));
			Gui.idle();
			JFrame frame = comp.getDalsalioFrame();
			if (args[0].equals("menu"))
				SwingUtilities.invokeLater(comp.fileExit::doClick);
			else
				SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			// This line is reached only if the exit path did not end the JVM. Exit status 3 then
			// fails the caller's assertEquals(0, ...).
			Thread.sleep(60000);
			System.exit(3);
		}
	}
}
