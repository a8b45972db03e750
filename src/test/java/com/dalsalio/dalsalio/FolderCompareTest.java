/*
 * Tests folder compares and the in-JVM launcher through the real windows. Each test builds two
 * folders with a fixed mix of files with folders(), then starts the compare from command-line
 * arguments with compare(). compare() waits until both trees exist and the status line shows the
 * expected counts. The helpers statuses() and path() walk each tree's nodes in preorder and read
 * the DiffInfo held in each node. mouse() sends synthetic mouse events to a tree row to test the
 * popup menu and the double-click that opens a file compare. The launcher and double-click tests
 * then check which DalsalioComp became DalsalioComp.activeInstance and which paths it holds.
 */
package com.dalsalio.dalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import pridanor.core.DiffInfo;

/**
 * Folder compares started as a new user starts them, and the in-JVM launcher (DalsalioSS >
 * MainLauncher > DalsalioCLI.mains) that opens a file compare of its own.
 */
public class FolderCompareTest {

	/** Two folders holding same, changed (same size), left-only and right-only files and a subfolder. */
	static File[] folders(String first, String second) throws Exception {
		// The folder holds same.txt (equal), chg.txt and sub/q.txt (same size, different content),
		// one file on each side only, and sub/s1.txt (equal).
		File root = Files.createTempDirectory("dalsalio-dirs").toFile();
		File a = new File(root, first), b = new File(root, second);
		Gui.file(a, "same.txt", "one\ntwo\n");
		Gui.file(b, "same.txt", "one\ntwo\n");
		Gui.file(a, "chg.txt", "a\nb\nc\n");
		Gui.file(b, "chg.txt", "a\nX\nc\n");
		Gui.file(a, "leftonly.txt", "left\n");
		Gui.file(b, "rightonly.txt", "right\n");
		Gui.file(a, "sub/s1.txt", "s\n");
		Gui.file(b, "sub/s1.txt", "s\n");
		Gui.file(a, "sub/q.txt", "q\n");
		Gui.file(b, "sub/q.txt", "Q\n");
		return new File[] { a, b };
	}

	static JTree tree(JScrollPane pane) {
		return (JTree) pane.getViewport().getView();
	}

	/**
	 * The root node has an empty relative path and is skipped. A TreeMap keeps the keys sorted, so
	 * toString gives a fixed order that can be compared.
	 */
	static Map<String, Integer> statuses(JTree tree) {
		Map<String, Integer> m = new TreeMap<>();
		Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
		while (e.hasMoreElements()) {
			DiffInfo d = (DiffInfo) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (d.getRelativePath().length() > 0)
				m.put(d.getRelativePath(), d.getStatus());
		}
		return m;
	}

	/**
	 * Returns the path to the first node in preorder whose relative path matches; fails the test
	 * if there is none.
	 */
	static TreePath path(JTree tree, String relativePath) {
		Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (((DiffInfo) n.getUserObject()).getRelativePath().equals(relativePath))
				return new TreePath(n.getPath());
		}
		throw new AssertionError("no node " + relativePath);
	}

	/** Starts a folder compare from the command line and waits for its trees and counts. */
	static DalsalioComp compare(String done, String... args) throws Exception {
		DalsalioComp comp = Gui.start(args);
		// The wait needs both secTree and the final count message, so both trees are built before
		// the test reads them.
		Gui.waitFor(() -> comp.secTree != null && done.equals(comp.jifStatus.getText()));
		Gui.idle();
		return comp;
	}

	/**
	 * The arguments fill the sm_DirCompareFin pattern in this order: same, changed, only-in-first,
	 * only-in-second.
	 */
	static String counts(int same, int changed, int firstOnly, int secondOnly) {
		return MessageFormat.format(ReBu.grbGet("sm_DirCompareFin"), new Object[] { same, changed, firstOnly, secondOnly });
	}

	/**
	 * Clicks 5 pixels inside the row's left edge, at its vertical middle. getPathBounds returns
	 * null for a row that is not shown, so the row must be visible.
	 */
	static void mouse(JTree tree, TreePath p, int id, int clicks, boolean popup, int button, int mask) {
		Rectangle r = tree.getPathBounds(p);
		tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), mask, r.x + 5, r.y + r.height / 2, clicks, popup, button));
	}

	@Test
	public void folderCompareShowsEachFileWithItsStatusAndTheCounts() throws Exception {
		Gui.freshHome();
		File[] d = folders("A", "B");
		// With -r the compare enters sub, so the counts are 2 same (same.txt, sub/s1.txt), 2
		// changed (chg.txt, sub/q.txt), 1 left-only and 1 right-only.
		DalsalioComp comp = compare(counts(2, 2, 1, 1), "-r", d[0].getPath(), d[1].getPath());
		Map<String, Integer> left = new TreeMap<>(), right = new TreeMap<>();
		Gui.edt(() -> {
			left.putAll(statuses(tree(comp.firTree)));
			right.putAll(statuses(tree(comp.secTree)));
		});
		String sep = File.separator;
		// Each tree lists every name from both folders. leftonly.txt shows 1 on the left and 5 on
		// the right, and rightonly.txt shows 5 on the left and 2 on the right. Relative paths use
		// the platform separator.
		assertEquals("{chg.txt=3, leftonly.txt=1, rightonly.txt=5, same.txt=4, sub=4, sub" + sep + "q.txt=3, sub" + sep + "s1.txt=4}", left.toString());
		assertEquals("{chg.txt=3, leftonly.txt=5, rightonly.txt=2, same.txt=4, sub=4, sub" + sep + "q.txt=3, sub" + sep + "s1.txt=4}", right.toString());

		// ignored types with no dot, or more than fifty of them, leave the compare as it was
		StringBuilder many = new StringBuilder();
		// Sixty entries, ".x0;" through ".x59;", go past the fifty-type limit.
		for (int i = 0; i < 60; i++)
			many.append(".x").append(i).append(';');
		for (String types : new String[] { "log", many.toString() }) {
			Gui.edt(() -> {
				// The status is cleared first, so the wait below passes only when the new compare
				// writes its counts again.
				comp.jifStatus.setText("");
				comp.igno_Typs = types;
				comp.ignoTyp_extensions = null;
				comp.folDiff.startFolderCompare();
			});
			Gui.waitFor(() -> counts(2, 2, 1, 1).equals(comp.jifStatus.getText()));
		}
	}

	@Test
	public void launcherQuotesItsArgumentsAndMainsKeepsPathsWithSpaces() throws Exception {
		Gui.freshHome();
		File dir = Files.createTempDirectory("dalsalio-launch").toFile();
		File a = Gui.file(dir, "x y/a 1.txt", "l1\nl2\n");
		File b = Gui.file(dir, "x y/b 1.txt", "l1\nL2\n");
		// Cleared so that the wait below sees only the instance this launch creates.
		DalsalioComp.activeInstance = null;
		// Both paths contain spaces ("x y/a 1.txt"); the asserts below check that each still
		// reaches the compare as one argument.
		DalsalioSS.main(new String[] { "com.dalsalio.dalsalio.DalsalioCLI", a.getPath(), b.getPath() });
		Window eval = Gui.waitWindow(w -> w instanceof EvaluDialog);
		Gui.click(eval, "OK");
		Gui.waitFor(() -> !eval.isShowing() && DalsalioComp.activeInstance != null && DalsalioComp.activeInstance.isShowing());
		DalsalioComp comp = DalsalioComp.activeInstance;
		assertEquals(a.getPath(), comp.fir_pathName);
		assertEquals(b.getPath(), comp.sec_pathName);
		// A compare started through the launcher is not a fork, unlike the double-clicked one
		// below.
		assertFalse(comp.fork_Run);
	}

	@Test
	public void treesMirrorExpansionAndThePopupSelectsOnlyThisSidesFiles() throws Exception {
		Gui.freshHome();
		File[] d = folders("A", "B");
		DalsalioComp comp = compare(counts(2, 2, 1, 1), "-r", d[0].getPath(), d[1].getPath());
		JTree left = tree(comp.firTree), right = tree(comp.secTree);
		Gui.edt(() -> left.collapsePath(path(left, "sub")));
		// Collapsing sub in one tree must collapse it in the other, and the next two lines check
		// the reverse direction with expand.
		assertTrue(right.isCollapsed(path(right, "sub")));
		Gui.edt(() -> right.expandPath(path(right, "sub")));
		assertTrue(left.isExpanded(path(left, "sub")));

		// A right-button press marked as a popup trigger on same.txt opens the tree's popup menu.
		Gui.edt(() -> mouse(right, path(right, "same.txt"), MouseEvent.MOUSE_PRESSED, 1, true, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK));
		Gui.idle();
		Gui.edt(() -> {
			// The first element of the selected menu path is the popup that was just shown.
			MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
			AbstractButton onlyHere = Gui.button((JPopupMenu) shown[0], "SelOnl");
			onlyHere.doClick();
		});
		Gui.idle();
		Gui.edt(() -> {
			assertEquals(1, right.getSelectionCount());
			assertEquals("rightonly.txt", ((DiffInfo) ((DefaultMutableTreeNode) right.getSelectionPath().getLastPathComponent()).getUserObject()).getRelativePath());
		});
	}

	@Test
	public void openFoldersNamesAMissingSecondFolderAsTheSecond() throws Exception {
		Gui.freshHome();
		File[] d = folders("A", "B");
		// Without -r the compare does not enter sub, so its files add nothing to the counts: 1, 1,
		// 1, 1.
		DalsalioComp comp = compare(counts(1, 1, 1, 1), d[0].getPath(), d[1].getPath());
		// A sibling of the second folder that is never created.
		String missing = new File(d[1].getParentFile(), "missing").getPath();
		SwingUtilities.invokeLater(comp.fileDirOpen::doClick);
		FolderComboDialog open = (FolderComboDialog) Gui.waitWindow(w -> w instanceof FolderComboDialog);
		Gui.edt(() -> open.secFolderPath.setSelectedItem(missing));
		Gui.click(open, "Compare");
		// The error dialog is found as a JDialog whose first content component is a JOptionPane.
		// Its message is read before OK closes it.
		JDialog error = (JDialog) Gui.waitWindow(w -> w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
				&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane);
		Object message = ((JOptionPane) error.getContentPane().getComponent(0)).getMessage();
		Gui.click(error, "OK");
		Gui.click(open, "CAN");
		// The message is compared only after both dialogs are closed.
		assertEquals(MessageFormat.format(ReBu.grbGet("cd_CantFind2.text"), new Object[] { missing }), message);
	}

	@Test
	public void doubleClickOpensTheFileCompareInThisJvmAndClosingItEndsOnlyThatWindow() throws Exception {
		Gui.freshHome();
		// Folder names with spaces check that the paths passed to the forked compare stay whole.
		File[] d = folders("left dir", "right dir");
		DalsalioComp comp = compare(counts(1, 1, 1, 1), d[0].getPath(), d[1].getPath());
		JTree left = tree(comp.firTree);
		// Press, release, then a click with a click count of 2 form one double click on chg.txt.
		Gui.edt(() -> {
			TreePath chg = path(left, "chg.txt");
			mouse(left, chg, MouseEvent.MOUSE_PRESSED, 1, false, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
			mouse(left, chg, MouseEvent.MOUSE_RELEASED, 1, false, MouseEvent.BUTTON1, 0);
			mouse(left, chg, MouseEvent.MOUSE_CLICKED, 2, false, MouseEvent.BUTTON1, 0);
		});
		// The double click must make a new, showing instance the active one.
		Gui.waitFor(() -> DalsalioComp.activeInstance != comp && DalsalioComp.activeInstance.isShowing());
		DalsalioComp fork = DalsalioComp.activeInstance;
		// chg.txt has the matching lines a and c, plus b against X, which gives the arguments 2, 1
		// and 1.
		String forkDone = MessageFormat.format(ReBu.grbGet("sm_FileCompareFin"), new Object[] { 2, 1, 1 });
		Gui.waitFor(() -> forkDone.equals(fork.jifStatus.getText()));
		assertTrue(fork.fork_Run);
		assertEquals(new File(d[0], "chg.txt").getPath(), fork.fir_pathName);
		assertEquals(new File(d[1], "chg.txt").getPath(), fork.sec_pathName);

		JFrame forkFrame = fork.getDalsalioFrame();
		// Closing the forked window must dispose only that frame, so the folder compare stays on
		// screen and the JVM keeps running.
		Gui.edt(() -> forkFrame.dispatchEvent(new WindowEvent(forkFrame, WindowEvent.WINDOW_CLOSING)));
		Gui.idle();
		assertFalse(forkFrame.isDisplayable());
		assertTrue(comp.getDalsalioFrame().isShowing());
	}
}
