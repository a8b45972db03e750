/*
 * Starts the program as a first-time user, with an empty home and no arguments, and checks that
 * the main frame shows with a menu bar and a visible status field.
 */
package com.dalsalio.dalsalio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.Test;

public class StartTest {
	@Test
	public void newUserGetsTheMainWindowAfterTheEvaluationDialog() throws Exception {
		Gui.freshHome();
		DalsalioComp comp = Gui.start();
		JFrame frame = comp.getDalsalioFrame();
		assertTrue(frame.isShowing());
		assertNotNull(frame.getJMenuBar());
		assertTrue(comp.jifStatus.isShowing());
	}
}
