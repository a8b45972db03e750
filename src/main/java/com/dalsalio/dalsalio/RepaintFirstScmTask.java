/*
 * Counts down the shared comp.rats counter and requeues itself on the event queue while the
 * counter stays positive. At zero it paints both split-view scm bars immediately and, unless
 * keepScroll is set, scrolls back to the top.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

public final class RepaintFirstScmTask implements Runnable {
	public final boolean keepScroll;
	public final DalsalioComp comp;

	public RepaintFirstScmTask(boolean keepScroll, DalsalioComp comp) {
		this.keepScroll = keepScroll;
		this.comp = comp;
	}
	public void run() {
		// Example: with rats at 3, the task requeues twice and paints on its third run. The
		// toggle-view repaint task decrements the same counter.
		--comp.rats;
		if (comp.rats > 0)
			SwingUtilities.invokeLater(this);
		else {
			comp.guif1st_Scm.paintImmediately(0, 0, 
					comp.guif1st_Scm.getWidth(), comp.guif1st_Scm.getHeight());
			comp.guif2nd_Scm.paintImmediately(0, 0,
					comp.guif2nd_Scm.getWidth(), comp.guif2nd_Scm.getHeight());
			if (!keepScroll)
				comp.guifScroll_Bar.setValue(0);
		}
	}
}
