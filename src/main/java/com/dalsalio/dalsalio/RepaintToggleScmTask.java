/*
 * Toggle-view counterpart of the split-view repaint. It decrements the shared comp.rats and
 * requeues itself while the counter is positive. At zero it paints guiftog_Scm and, unless
 * keepScroll is set, sets togpScroll_Bar to 0.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

public final class RepaintToggleScmTask implements Runnable {
	public final boolean keepScroll;
	public final DalsalioComp comp;

	public RepaintToggleScmTask(boolean keepScroll, DalsalioComp comp) {
		this.keepScroll = keepScroll;
		this.comp = comp;
	}
	public void run() {
		--comp.rats;
		if (comp.rats > 0)
			SwingUtilities.invokeLater(this);
		else {
			comp.guiftog_Scm.paintImmediately(0, 0,
					comp.guiftog_Scm.getWidth(), comp.guiftog_Scm.getHeight());
			if (!keepScroll)
				comp.togpScroll_Bar.setValue(0);
		}
	}
}
