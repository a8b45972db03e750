/*
 * Drives DalsalioFrame and DalsalioPanel through their public calls, as a host program would, and
 * checks the status line, the panes, the merge result files and the exit hook. Each test starts
 * from a fresh home and takes DalsalioComp.activeInstance right after building its window to read
 * the comparison state. shown runs the compare or merge call on a worker thread and answers the
 * evaluation dialog when it appears. frameShown and panelShown record whether it should appear.
 * The last test runs main in a child JVM, so that a close can end that process.
 */
package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.dalsalio.inside.DalsalioFrame;
import com.dalsalio.inside.DalsalioPanel;

/**
 * The library's windows, DalsalioFrame and DalsalioPanel, driven as a host program would, by a new
 * user (fresh home folder, so the first show of each brings the evaluation dialog).
 */
public class EmbedTest {
	/**
	 * Against B, the lines one, three and four match, two and five are deleted, and FIVE and six
	 * are inserted, which gives the counts in DONE.
	 */
	static final String A = "one\ntwo\nthree\nfour\nfive\n";
	static final String B = "one\nthree\nfour\nFIVE\nsix\n";
	static final String DONE = "Compare done: 3 lines match, 2 lines deleted, 2 lines inserted.";

	/** The check runs on the first show of a frame and of a panel in the JVM only. */
	static boolean frameShown, panelShown;

	/**
	 * Like Runnable, but may throw a checked exception, so shown can take calls such as
	 * compareFiles that throw IOException.
	 */
	interface Call {
		void run() throws Exception;
	}

	/** Runs call, which may show a window; answers the evaluation dialog if it comes and tells whether it came. */
	static boolean shown(Call call) throws Exception {
		// The call's exception is kept here and thrown again on the test thread after the join, so
		// a failure inside the call fails the test.
		Exception[] failed = new Exception[1];
		Thread t = new Thread(() -> {
			try {
				call.run();
			} catch (Exception e) {
				failed[0] = e;
			}
		});
		t.start();
		// The wait ends when the call returns or the dialog shows; a thread still alive at that
		// point is taken as held by the dialog, which is then clicked.
		Gui.waitFor(() -> !t.isAlive() || evalDialog() != null);
		boolean asked = t.isAlive();
		if (asked)
			Gui.click(evalDialog(), "OK");
		// Waits up to 30 seconds for the call to return after OK; the join does not fail on a
		// timeout.
		t.join(30000);
		if (failed[0] != null)
			throw failed[0];
		return asked;
	}

	/**
	 * isShowing keeps hidden or closed dialogs among all the application's windows from matching.
	 */
	static EvaluDialog evalDialog() {
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w.isShowing() && w instanceof EvaluDialog)
				return (EvaluDialog) w;
		return null;
	}

	/**
	 * Adds the panel to a plain 800 by 600 frame on the event thread and shows it, as a host
	 * would.
	 */
	static JFrame host(DalsalioPanel panel) throws Exception {
		JFrame host = new JFrame("host");
		Gui.edt(() -> {
			host.add(panel);
			host.setSize(800, 600);
			host.setVisible(true);
		});
		return host;
	}

	@Test
	public void frameComparesTwoFiles() throws Exception {
		File dir = Gui.freshHome();
		DalsalioFrame frame = new DalsalioFrame(false);
		DalsalioComp comp = DalsalioComp.activeInstance;
		frame.set1stFile(Gui.file(dir, "a.txt", A).getPath());
		frame.set2ndFile(Gui.file(dir, "b.txt", B).getPath());
		// The dialog is expected only if no frame test has shown one yet, whatever order the tests
		// run in; the flag is set afterwards so later frame tests expect none.
		assertEquals(!frameShown, shown(() -> frame.compareFiles(true)));
		frameShown = true;
		// The compare may still be running when the call returns, so the status line is awaited.
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith("Compare done"));
		assertTrue(frame.isShowing());
		assertEquals(DONE, comp.jifStatus.getText());
		assertTrue(comp.jiftex1.getText().contains("two"));
		assertTrue(comp.jiftex2.getText().contains("FIVE"));
	}

	@Test
	public void panelComparesTwoFilesAndStepsThroughTheChanges() throws Exception {
		File dir = Gui.freshHome();
		DalsalioPanel panel = new DalsalioPanel(false);
		DalsalioComp comp = DalsalioComp.activeInstance;
		JFrame host = host(panel);
		// longer than one screen: lines 40 and 120 changed, line 80 deleted
		StringBuilder a = new StringBuilder(), b = new StringBuilder();
		for (int i = 1; i <= 130; i++) {
			a.append("line ").append(i).append('\n');
			if (i != 80)
				b.append(i == 40 || i == 120 ? "LINE " : "line ").append(i).append('\n');
		}
		panel.set1stFile(Gui.file(dir, "a.txt", a.toString()).getPath());
		panel.set2ndFile(Gui.file(dir, "b.txt", b.toString()).getPath());
		assertEquals(!panelShown, shown(() -> panel.compareFiles(true)));
		panelShown = true;
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith("Compare done"));
		// 127 matches are the 130 lines less the three first-file lines at 40, 80 and 120, which
		// count as deleted; the two uppercased lines count as inserted.
		assertEquals("Compare done: 127 lines match, 3 lines deleted, 2 lines inserted.", comp.jifStatus.getText());
		assertTrue(comp.jiftex1.getText().contains("line 80"));
		assertNull(host.getJMenuBar()); // the host brings the menus

		// Index 0 is not a difference, so three steps land on 1, 2 and 3; index copies n for use
		// in the lambda.
		for (int n = 1; n <= 3; n++) {
			int index = n;
			Gui.edt(panel::actionNextChange);
			Gui.waitFor(() -> comp.mrgList.getSelectedIndex() == index);
		}
		// both panes show the last difference, at line 120
		Gui.idle();
		// The top of the first pane must lie more than 90 scroll units down, and the second pane
		// must be scrolled to the same y.
		int y = comp.jiftex1.getVisibleRect().y;
		assertTrue("at " + y, y > 90 * comp.guifScroll_Bar.getUnitIncrement());
		assertEquals(y, comp.jiftex2.getVisibleRect().y);
	}

	@Test
	public void frameMergeWithAParentWritesItsResult() throws Exception {
		File dir = Gui.freshHome();
		DalsalioFrame frame = new DalsalioFrame(false);
		// Holds null until the hook is first called, so the wait below ends on that call.
		AtomicReference<Boolean> hooked = new AtomicReference<>();
		frame.setDalsalioExit(hooked::set);
		// The parent is a to e; m1 changes b and m2 changes e, in different places, so the merge
		// takes both edits.
		frame.setParentFile(Gui.file(dir, "par.txt", "a\nb\nc\nd\ne\n").getPath());
		frame.set1stFile(Gui.file(dir, "m1.txt", "a\nB1\nc\nd\ne\n").getPath());
		frame.set2ndFile(Gui.file(dir, "m2.txt", "a\nb\nc\nd\nE2\n").getPath());
		File result = new File(dir, "result.txt");
		frame.setResultFile(result.getPath());
		frame.setAutoMerg(true);
		assertEquals(!frameShown, shown(() -> frame.mergeFiles(true)));
		frameShown = true;
		Gui.waitFor(() -> hooked.get() != null);
		assertTrue(hooked.get());
		assertEquals("a\nB1\nc\nd\nE2\n", new String(Files.readAllBytes(result.toPath()), "UTF-8"));
	}

	@Test
	public void panelMergeIsSavedThroughActionSaveMerge() throws Exception {
		File dir = Gui.freshHome();
		DalsalioPanel panel = new DalsalioPanel(false);
		DalsalioComp comp = DalsalioComp.activeInstance;
		host(panel);
		// No parent file is set, so B1 against b stays a conflict and is saved between conflict
		// markers that carry each file's path.
		String m1 = Gui.file(dir, "m1.txt", "a\nB1\nc\n").getPath();
		String m2 = Gui.file(dir, "m2.txt", "a\nb\nc\n").getPath();
		panel.set1stFile(m1);
		panel.set2ndFile(m2);
		File result = new File(dir, "result.txt");
		panel.setResultFile(result.getPath());
		assertEquals(!panelShown, shown(() -> panel.mergeFiles(true)));
		panelShown = true;
		// actionSaveMerge runs on the event thread, and only after the status line shows a merge
		// block.
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith("Merge block"));
		Gui.edt(panel::actionSaveMerge);
		assertEquals("a\n<<<<<<< " + m1 + "\nB1\n=======\nb\n>>>>>>> " + m2 + "\nc\n",
				new String(Files.readAllBytes(result.toPath()), "UTF-8"));
	}

	/** Closing a frame whose merge was changed and not saved tells the exit hook so, after Yes to the prompt. */
	@Test
	public void closingAnUnsavedMergeTellsTheHook() throws Exception {
		File dir = Gui.freshHome();
		DalsalioFrame frame = new DalsalioFrame(false);
		DalsalioComp comp = DalsalioComp.activeInstance;
		AtomicReference<Boolean> hooked = new AtomicReference<>();
		frame.setDalsalioExit(hooked::set);
		frame.set1stFile(Gui.file(dir, "m1.txt", "a\nB1\nc\n").getPath());
		frame.set2ndFile(Gui.file(dir, "m2.txt", "a\nb\nc\n").getPath());
		assertEquals(!frameShown, shown(() -> frame.mergeFiles(true)));
		frameShown = true;
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith("Merge block"));
		// Taking the first side's block must set the static merge_Is_Dirty before the close.
		Gui.click(frame, "1stB");
		Gui.waitFor(() -> DalsalioComp.merge_Is_Dirty);
		// The close event is only queued, because handling it shows a prompt that waits for the
		// click below.
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		String title = ReBu.grbGet("cd_MergeFile.title");
		java.awt.Window ask = Gui.waitWindow(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
		Gui.click(ask, "Yes");
		Gui.waitFor(() -> hooked.get() != null);
		assertFalse(hooked.get());
	}

	@Test
	public void aBadPathThrowsIOExceptionBeforeAnythingIsShown() throws Exception {
		File dir = Gui.freshHome();
		String b = Gui.file(dir, "b.txt", B).getPath();
		DalsalioFrame frame = new DalsalioFrame(false);
		// This path names no file, so compareFiles must throw before any window is shown.
		frame.set1stFile(new File(dir, "missing.txt").getPath());
		frame.set2ndFile(b);
		try {
			frame.compareFiles(true);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("compareFiles: Can't find 1st File:"));
		}
		assertFalse(frame.isShowing());

		DalsalioPanel panel = new DalsalioPanel(false);
		// The second folder is given a file's path, so compareFolders must reject the 2nd side.
		panel.set1stFolder(dir.getPath());
		panel.set2ndFolder(b);
		try {
			panel.compareFolders(true);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("compareFolders: 2nd"));
		}
	}

	/** Closing hides the frame and calls the exit hook; with EXIT_ON_CLOSE it ends the program. */
	@Test
	public void closingWithExitOnCloseEndsTheProgram() throws Exception {
		// main runs in a child JVM with its own home, since EXIT_ON_CLOSE ends the process it runs
		// in; its output and errors go to out.txt and become the assert messages.
		File home = Files.createTempDirectory("dalsalio-home").toFile();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED",
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), EmbedTest.class.getName())
				.redirectErrorStream(true).redirectOutput(new File(home, "out.txt")).start();
		// A child that does not end within 30 seconds is killed, and the test fails on ended.
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		if (!ended)
			p.destroyForcibly();
		String out = new String(Files.readAllBytes(new File(home, "out.txt").toPath()), "UTF-8");
		assertTrue(out, ended);
		// Exit value 0 shows that the close ended the program, since main would otherwise reach
		// System.exit(3).
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.contains("exithook true"));
	}

	public static void main(String[] args) throws Exception {
		DalsalioFrame frame = new DalsalioFrame(false);
		// The hook prints the line the parent test looks for.
		frame.setDalsalioExit(ok -> System.out.println("exithook " + ok));
		// The first close uses the frame's default close operation and must leave the JVM running;
		// the second, after EXIT_ON_CLOSE is set, must end it.
		Gui.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		frame.setDefaultCloseOperation(DalsalioFrame.EXIT_ON_CLOSE);
		Gui.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		// Reached only if neither close ended the JVM; exit code 3 then fails the parent's check
		// for 0.
		System.exit(3);
	}
}
