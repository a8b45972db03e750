package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class FileCompareTest {
	@Test
	public void comparesTwoFilesNamedOnTheCommandLine() throws Exception {
		File home = Gui.freshHome();
		File a = Gui.file(home, "a.txt", "alpha\nbeta\ngamma\ndelta\nepsilon\nzeta\neta\ntheta\niota\nkappa\n");
		File b = Gui.file(home, "b.txt", "alpha\nbeta\nGAMMA changed\ndelta\nepsilon\nnew line 1\nnew line 2\nzeta\ntheta\niota\nkappa\n");
		DalsalioComp comp = finished(Gui.start(a.getPath(), b.getPath()));

		assertEquals("Compare done: 8 lines match, 2 lines deleted, 3 lines inserted.", comp.jifStatus.getText());
		String[] first = { " 1 alpha", " 2 beta", " 3<gamma", " 4 delta", " 5 epsilon", "|", "|", " 6 zeta", " 7<eta",
				" 8 theta", " 9 iota", "10 kappa" };
		String[] second = { " 1 alpha", " 2 beta", " 3>GAMMA changed", " 4 delta", " 5 epsilon", " 6>new line 1",
				" 7>new line 2", " 8 zeta", "|", " 9 theta", "10 iota", "11 kappa" };
		assertTrue(comp.jiftex1.getText(), comp.jiftex1.getText().startsWith(String.join("\n", first) + "\n"));
		assertTrue(comp.jiftex2.getText(), comp.jiftex2.getText().startsWith(String.join("\n", second) + "\n"));
		// one list entry per difference after the "<...>" entry
		assertEquals(4, comp.mrgList.getItemCount());
	}

	/** Without line numbers, a line of the second file that is the whole tail of its partner still lets every changed pair be marked. */
	@Test
	public void inLineMarksReachEveryPairWhenASecondLineEndsTheFirst() throws Exception {
		File home = Gui.freshHome();
		File a = Gui.file(home, "a.txt", "one\n<div>\nthree\nalpha beta gamma delta\nfive\n");
		File b = Gui.file(home, "b.txt", "one\n\nthree\nalpha beta GAMMA delta\nfive\n");
		DalsalioComp comp = finished(Gui.start("-l", a.getPath(), b.getPath()));
		Gui.waitFor(() -> comp.hiding == 0);
		// one start and end Position in each pane for the changed word
		assertEquals(4, comp.hilit_pos.size());
	}

	/** A new line typed at the very top of the first pane gets the same marker and filler as one typed lower down. */
	@Test
	public void aLineOpenedAtTheTopOfTheFirstPaneIsMarkedAndFilled() throws Exception {
		File home = Gui.freshHome();
		File a = Gui.file(home, "a.txt", "alpha one\nbeta two\ngamma three\n");
		File b = Gui.file(home, "b.txt", "alpha one\nbeta 2\ngamma three\n");
		DalsalioComp comp = finished(Gui.start(a.getPath(), b.getPath()));
		Gui.edt(() -> {
			comp.jiftex1.setCaretPosition(0);
			comp.jiftex1.replaceSelection("\n");
		});
		Gui.waitFor(() -> comp.jiftex1.getText().startsWith("<<<\n 1 alpha one\n"));
		Gui.idle();
		assertTrue(comp.jiftex2.getText(), comp.jiftex2.getText().startsWith("|\n 1 alpha one\n"));
	}

	/** The tool bar's next and previous difference scroll both panes to three lines above the difference. */
	@Test
	public void nextAndPreviousDifferenceScrollBothPanes() throws Exception {
		File home = Gui.freshHome();
		StringBuilder a = new StringBuilder(), b = new StringBuilder();
		for (int i = 1; i <= 120; i++) {
			a.append("line ").append(i).append('\n');
			if (i < 50 || i > 52)
				b.append(i == 10 ? "line 10 changed" : "line " + i).append('\n');
		}
		DalsalioComp comp = finished(Gui.start(Gui.file(home, "a.txt", a.toString()).getPath(),
				Gui.file(home, "b.txt", b.toString()).getPath()));

		Gui.click(comp.getDalsalioFrame(), "Ndif");
		assertTopLines(comp, 6, "#1");
		Gui.click(comp.getDalsalioFrame(), "Ndif");
		assertTopLines(comp, 46, "#2");
		Gui.click(comp.getDalsalioFrame(), "Pdif");
		assertTopLines(comp, 6, "#1");
	}

	@Test
	public void aFileNamedBesideAFolderCannotBeCompared() throws Exception {
		File home = Gui.freshHome();
		File a = Gui.file(home, "a.txt", "alpha\n");
		File folder = new File(home, "folder");
		folder.mkdir();
		Gui.start(a.getPath(), folder.getPath());
		Window w = Gui.waitWindow(x -> x instanceof JDialog && "Open Error".equals(((JDialog) x).getTitle()));
		JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		assertEquals(MessageFormat.format(ReBu.grbGet("cd_CantDo2.text"), folder.getPath(), a.getPath()), pane.getMessage());
	}

	/** A line wider than the 40000 spare chars of the side buffers is shown, and the compare finishes. */
	@Test
	public void aLineOf50000CharsIsShownOnBothSides() throws Exception {
		File home = Gui.freshHome();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 50000; i++)
			sb.append((char) ('a' + i % 26));
		String wide = sb.toString();
		DalsalioComp comp = finished(Gui.start(Gui.file(home, "a.txt", wide + "\nend\n").getPath(),
				Gui.file(home, "b.txt", wide + "\nEND\n").getPath()));
		String[] text = new String[2];
		Gui.edt(() -> { text[0] = comp.jiftex1.getText(); text[1] = comp.jiftex2.getText(); });
		assertTrue(text[0].contains(wide));
		assertTrue(text[1].contains(wide));
	}

	/** The shift menu works on two equal files, where the list holds only "<...>". */
	@Test
	public void shiftMenuWorksWhenTheFilesMatch() throws Exception {
		File home = Gui.freshHome();
		DalsalioComp comp = finished(Gui.start(Gui.file(home, "a.txt", "same\n").getPath(),
				Gui.file(home, "b.txt", "same\n").getPath()));
		Gui.edt(() -> comp.toolShiR.doClick());
		assertEquals("Reverse", comp.shiftPos);
		Gui.edt(() -> comp.toolShiD.doClick());
		assertEquals("Drive", comp.shiftPos);
	}

	/** Print takes lines made of tabs, which grow past four times their length. */
	@Test
	public void printTakesLinesOfTabs() throws Exception {
		File home = Gui.freshHome();
		StringBuilder a = new StringBuilder(), b = new StringBuilder();
		for (int i = 0; i < 50; i++) {
			a.append("\t\t\t\t\t\t\t\t\t\t\t\t\n");
			b.append(i == 25 ? "x\n" : "\t\t\t\t\t\t\t\t\t\t\t\t\n");
		}
		DalsalioComp comp = finished(Gui.start(Gui.file(home, "a.tsv", a.toString()).getPath(),
				Gui.file(home, "b.tsv", b.toString()).getPath()));
		Gui.edt(() -> comp.filePrint.doClick());
		assertEquals(ReBu.grbGet("sm_Queued"), comp.jifStatus.getText());
		// with no printer set up, the print thread says so, once for page setup and once for print
		for (int i = 0; i < 2; i++) {
			Window w = Gui.waitWindow(x -> x instanceof JDialog && ((JDialog) x).getContentPane().getComponent(0) instanceof JOptionPane);
			Gui.click(w, "OK");
			Gui.waitFor(() -> !w.isShowing());
		}
	}

	private static DalsalioComp finished(DalsalioComp comp) throws Exception {
		Gui.waitFor(() -> comp.jifStatus.getText().startsWith("Compare done"));
		Gui.idle();
		return comp;
	}

	private static void assertTopLines(DalsalioComp comp, int line, String entry) throws Exception {
		Gui.idle();
		Gui.edt(() -> {
			assertEquals(entry, comp.mrgList.getSelectedItem());
			assertEquals(line, topLine(comp.jiftex1));
			assertEquals(line, topLine(comp.jiftex2));
		});
	}

	private static int topLine(JTextArea pane) {
		try {
			return pane.getLineOfOffset(pane.viewToModel(new Point(0, pane.getVisibleRect().y)));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
