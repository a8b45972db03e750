package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

import org.junit.Test;

public class MergeTest {
	/** Waits until pulldown item i+1 shows block i as decided ('~') and the queued view tasks ran. */
	private static void decided(DalsalioComp comp, int block) throws Exception {
		Gui.waitFor(() -> comp.mrgList.getItemCount() > block + 1
				&& ((String) comp.mrgList.getItemAt(block + 1)).startsWith("~") && comp.rats <= 0);
		Gui.idle();
	}

	/** Runs a Tools menu item and waits until the shown block is block. */
	private static void go(DalsalioComp comp, JMenuItem item, int block) throws Exception {
		Gui.edt(item::doClick);
		Gui.waitFor(() -> comp.merge_Block_Index == block && comp.rats <= 0);
		Gui.idle();
	}

	@Test
	public void twoWayMergeSavesTheChosenLines() throws Exception {
		Gui.freshHome();
		File dir = Files.createTempDirectory("merge2").toFile();
		String same = "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n";
		File first = Gui.file(dir, "first.txt", "a\nb\n" + same + "e\n" + same + "f\n");
		File second = Gui.file(dir, "second.txt", "a\nB\n" + same + "E\n" + same + "f\ng\n");
		File result = new File(dir, "result.txt");
		DalsalioComp comp = Gui.start("-m", first.getPath(), second.getPath(), result.getPath());
		Gui.waitFor(() -> comp.mergesToDo == 3 && comp.mrgList.getItemCount() == 4 && comp.rats <= 0);
		Gui.idle();

		// back to the first block from the second: the merge pane shows it again
		go(comp, comp.toolNatt, 1);
		go(comp, comp.toolPatt, 0);
		Gui.edt(() -> {
			try {
				Rectangle line = comp.mrgtext.modelToView(((Position) comp.merge_Blocks.elementAt(0)).getOffset());
				assertTrue(comp.mrgp.getViewport().getViewRect().contains(line.getLocation()));
			} catch (BadLocationException e) {
				throw new AssertionError(e);
			}
		});

		Gui.click(comp.getDalsalioFrame(), "2ndB"); // b/B: take B
		decided(comp, 0);
		Gui.click(comp.getDalsalioFrame(), "1stB"); // e/E: take e
		decided(comp, 1);
		Gui.click(comp.getDalsalioFrame(), "1stB"); // g only in the 2nd: dropped
		decided(comp, 2);
		assertTrue(comp.mergeDone);
		Gui.click(comp.getDalsalioFrame(), "UndB"); // reopen the last block
		Gui.waitFor(() -> ((String) comp.mrgList.getItemAt(3)).startsWith("#") && comp.rats <= 0);
		Gui.idle();
		Gui.click(comp.getDalsalioFrame(), "MidB"); // both sides: keeps g
		decided(comp, 2);
		Gui.edt(() -> comp.fileSaveMerg.doClick());

		assertEquals("a\nB\n" + same + "e\n" + same + "f\ng\n", new String(Files.readAllBytes(result.toPath()), "UTF-8"));
	}

	/** Runs the program with args in a JVM of its own (-am ends it with System.exit) and returns its exit status. */
	private static int runAlone(String... args) throws Exception {
		File home = Files.createTempDirectory("merge-home").toFile();
		String[] cmd = new String[8 + args.length];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "--add-exports";
		cmd[2] = "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED";
		cmd[3] = "-Duser.home=" + home.getPath();
		cmd[4] = "-Djava.io.tmpdir=" + home.getPath();
		cmd[5] = "-cp";
		cmd[6] = System.getProperty("java.class.path");
		cmd[7] = Alone.class.getName();
		System.arraycopy(args, 0, cmd, 8, args.length);
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		assertTrue("the program did not end", p.waitFor(120, TimeUnit.SECONDS));
		return p.exitValue();
	}

	/** The child JVM's start: the program's own main, with the evaluation dialog answered. */
	public static final class Alone {
		public static void main(String[] args) throws Exception {
			Gui.start(args);
			Thread.sleep(90000);
			System.exit(3); // -am did not end the program
		}
	}

	@Test
	public void threeWayMergeAppliesOneSidedChangesAndKeepsTheConflict() throws Exception {
		File dir = Files.createTempDirectory("merge3").toFile().getCanonicalFile();
		String base = "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n";
		File parent = Gui.file(dir, "base.txt", base);
		File mine = Gui.file(dir, "mine.txt", base.replace("\n2\n", "\n2 mine\n").replace("\n10\n", "\n10 mine\n"));
		File theirs = Gui.file(dir, "theirs.txt", base.replace("\n6\n", "\n6 theirs\n").replace("\n10\n", "\n10 theirs\n"));
		File result = new File(dir, "result.txt");

		assertEquals(0, runAlone("-am", "-of", "-s", mine.getPath(), theirs.getPath(), parent.getPath(), result.getPath()));

		assertEquals("1\n2 mine\n3\n4\n5\n6 theirs\n7\n8\n9\n"
				+ "<<<<<<< " + mine.getPath() + "\n10 mine\n=======\n10 theirs\n>>>>>>> " + theirs.getPath() + "\n"
				+ "11\n12\n13\n14\n", new String(Files.readAllBytes(result.toPath()), "UTF-8"));
	}

	@Test
	public void conflictFileIsReadIntoAMergeAndSavedBackUnresolved() throws Exception {
		File dir = Files.createTempDirectory("mergecvs").toFile().getCanonicalFile();
		String conflict = "1\n2 mine\n<<<<<<< mine.txt\n3 mine\n=======\n3 theirs\n3 more\n>>>>>>> theirs.txt\n4\n";
		File cvs = Gui.file(dir, "conflict.txt", conflict);
		File result = new File(dir, "result.txt");

		assertEquals(0, runAlone("-am", "-of", "-moc" + cvs.getPath(), result.getPath()));

		assertEquals(conflict, new String(Files.readAllBytes(result.toPath()), "UTF-8"));
	}

	/** A conflict file whose marker lines carry no file name is merged and saved like any other. */
	@Test
	public void conflictFileWithBareMarkersIsMerged() throws Exception {
		File dir = Files.createTempDirectory("mergebare").toFile().getCanonicalFile();
		File cvs = Gui.file(dir, "conflict.txt", "1\n<<<<<<<\n2 mine\n=======\n2 theirs\n>>>>>>>\n3\n");
		File result = new File(dir, "result.txt");

		assertEquals(0, runAlone("-am", "-of", "-moc" + cvs.getPath(), result.getPath()));

		assertEquals("1\n<<<<<<< " + cvs.getPath() + "\n2 mine\n=======\n2 theirs\n>>>>>>> " + cvs.getPath() + "\n3\n",
				new String(Files.readAllBytes(result.toPath()), "UTF-8"));
	}
}
