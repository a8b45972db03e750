package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

/**
 * Sets the block increments of the scroll bars to their visible extent,
 * then schedules a repaint of the scm bars of the current view.
 */
public final class ScrollBlockIncrementTask implements Runnable {
	public final boolean keepScroll;
	public final DalsalioComp comp;

	public ScrollBlockIncrementTask(boolean keepScroll, DalsalioComp comp) {
		this.keepScroll = keepScroll;
		this.comp = comp;
	}
	
	public void run() {
		if (!comp.compare_Dirs && comp.split_View && comp.show_Idif) 	{
			comp.scheduleRefresh(false);
		}
		if (!comp.split_View) {
			// Rounds the block increment down to a whole number of units: unit 16 and extent 100
			// give 16 * 6 = 96. The unit increment must not be zero, or the division throws
			// ArithmeticException.
			int bi = comp.togpScroll_Bar.getUnitIncrement();
			bi = bi * (comp.togpScroll_Bar.getModel().getExtent() / bi);
			comp.togpScroll_Bar.setBlockIncrement(bi);
			comp.sphoScroll_Bar.setBlockIncrement(
					comp.sphoScroll_Bar.getModel().getExtent());
			SwingUtilities.invokeLater(
					new RepaintToggleScmTask(keepScroll, comp));
		} else {
			int bi = comp.guifScroll_Bar.getUnitIncrement();
			bi = bi * (comp.guifScroll_Bar.getModel().getExtent() / bi);
			comp.guifScroll_Bar.setBlockIncrement(bi);
			// The sphoScroll_Bar block increment is set to its full extent, without rounding.
			comp.sphoScroll_Bar.setBlockIncrement(
					comp.sphoScroll_Bar.getModel().getExtent());
        	SwingUtilities.invokeLater(
        			new RepaintFirstScmTask(keepScroll, comp));
		}
	}

}
