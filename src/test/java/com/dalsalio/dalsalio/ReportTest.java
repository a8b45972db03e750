package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The automatic reports of a file compare, -adFILE (differences), -arFILE (RCS) and -ahFILE (HTML
 * pages), each written by the program started as a new user would; it ends the JVM after the save,
 * so each run is a child JVM (its main is the main below).
 */
public class ReportTest {
	/** The child: starts the program, answers the evaluation dialog; the program exits after its save. */
	public static void main(String[] args) throws Exception {
		Gui.start(args);
		Thread.sleep(60000);
		System.exit(2);
	}

	static void run(File dir, String... args) throws Exception {
		File home = Files.createTempDirectory(dir.toPath(), "home").toFile();
		String[] command = new String[8 + args.length];
		String[] java = { new File(System.getProperty("java.home"), "bin/java").getPath(),
			"--add-exports", "java.desktop/com.sun.java.swing.plaf.motif=ALL-UNNAMED",
			"-Duser.home=" + home, "-Djava.io.tmpdir=" + home,
			"-cp", System.getProperty("java.class.path"), ReportTest.class.getName() };
		System.arraycopy(java, 0, command, 0, 8);
		System.arraycopy(args, 0, command, 8, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true)
			.redirectOutput(new File(home, "out.log")).start();
		assertTrue("still running", p.waitFor(90, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void writesEachReportAfterTheCompare() throws Exception {
		File dir = Files.createTempDirectory("dalsalio-report").toFile();
		String a = Gui.file(dir, "a.txt", "alpha\nbeta\ngamma\ndelta\nepsilon\n").getPath();
		String b = Gui.file(dir, "b.txt", "alpha\nBETA\ngamma\nepsilon\nzeta\n").getPath();
		File diff = new File(dir, "diff.txt"), rcs = new File(dir, "diff.rcs");
		// the pages go in a folder whose name has a dot
		File html = new File(dir, "pages.d/diff.html");
		html.getParentFile().mkdir();

		// two reports in one run: the program ends only after the last
		run(dir, "-of", "-eu", "-ad" + diff, "-ar" + rcs, a, b);
		assertEquals(" 1 1 alpha\n 2  <beta\n   2>BETA\n 3 3 gamma\n 4  <delta\n 5 4 epsilon\n   5>zeta\n",
			read(diff));
		assertEquals("d2 1\na2 1\nBETA\nd4 1\na5 1\nzeta\n", read(rcs));

		run(dir, "-of", "-eu", "-ah" + html, a, b);
		File pages = html.getParentFile();
		String[] names = { "diff.html", "diff_bar.html", "diff_tog.html", "diff_vert.html", "diff_hori.html",
			"diff_1st.html", "diff_2nd.html" };
		for (String name : names) {
			// every page and picture a page links to lies beside it
			Matcher link = Pattern.compile("(?:SRC|href)=\"([^\":]+)\"").matcher(read(new File(pages, name)));
			while (link.find())
				assertTrue(name + " links " + link.group(1), new File(pages, link.group(1)).isFile());
		}
		assertTrue(read(new File(pages, "diff.html")).contains("<FRAME SRC=\"DalsalioInfo.html\""));
		String together = read(new File(pages, "diff_tog.html"));
		assertTrue(together.contains("<SPAN CLASS=\"delete\"> 2  &ltbeta\n"));
		assertTrue(together.contains("<SPAN CLASS=\"insert\">   2&gt;BETA\n"));
		assertTrue(read(new File(pages, "diff_2nd.html")).contains(" 5&gt;zeta\n"));
	}
}
