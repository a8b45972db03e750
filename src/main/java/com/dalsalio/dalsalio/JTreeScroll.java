/*
 * Builds a scroll pane whose vertical bar is the main window's ftveScroll_Bar and whose horizontal
 * bar is sphoScroll_Bar. On systems whose name does not start with Mac, an extra AWT Scrollbar is
 * added, and its unit steps move ftveScroll_Bar three unit increments at a time.
 */
package com.dalsalio.dalsalio;

import java.awt.Component;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Scroll pane that borrows ftveScroll_Bar and sphoScroll_Bar from DalsalioComp instead of creating
 * its own.
 */
public class JTreeScroll extends JScrollPane implements AdjustmentListener {
	public Scrollbar mousewheel = null;
	public String os = null;
	public DalsalioComp gufy;
	
	public JTreeScroll(Component content, int v_if_needed, int h_as_needed, DalsalioComp main_instance) {
		// scrollbars are handled in DalsalioComp
		//
		super(content, v_if_needed, h_as_needed);
		// JScrollPane's constructor has already called both create methods, which fetched
		// DalsalioComp.activeInstance while gufy was null; main_instance takes its place here.
		this.os = System.getProperty("os.name");
		this.gufy = main_instance;
		if (this.os.startsWith("Mac")) {
			return;
		}
		JScrollBar h = this.gufy.ftveScroll_Bar;
		// Starts at 0 with visible amount 1 over ftveScroll_Bar's current range, and steps by
		// three of its block increments.
		mousewheel = new Scrollbar(Scrollbar.VERTICAL, 0, 1, h.getMinimum(), h.getMaximum());
		mousewheel.setUnitIncrement(3 * h.getBlockIncrement());
		mousewheel.addAdjustmentListener(this);
		add(mousewheel);
	}
	
	public final void adjustmentValueChanged(AdjustmentEvent ev) {
		// Repeats the constructor's test, since mousewheel is left null on Mac.
		if (this.os.startsWith("Mac")) {
			return;
		}
		JScrollBar jg = this.gufy.ftveScroll_Bar;
		mousewheel.setMinimum(jg.getMinimum());
		mousewheel.setMaximum(jg.getMaximum());
		// Min and max are copied again on each event; only unit steps are forwarded, so an
		// increment of 16 gives a 48-pixel move.
		if (ev.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT) {
			jg.setValue(jg.getValue() + 3 * jg.getUnitIncrement());
		}
		if (ev.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT) {
			jg.setValue(jg.getValue() - 3 * jg.getUnitIncrement());
		}
	}
	
	/** Returns the horizontal scrollbar to use for this scrollpane. */
	public final JScrollBar createHorizontalScrollBar() {
		this.gufy = DalsalioComp.activeInstance;
		return this.gufy.sphoScroll_Bar;
	}
	/** Returns the vertical scrollbar to use for this scrollpane. */
	public final JScrollBar createVerticalScrollBar() {
		this.gufy = DalsalioComp.activeInstance;
		return this.gufy.ftveScroll_Bar;
	}
	/**
	 * Sets the field directly rather than through JScrollPane's setter, so the bar is not added as
	 * a child here and no property change fires.
	 */
	public final void setHorizontalScrollBar(JScrollBar h) {
		this.horizontalScrollBar = h;
	}
	public final void setVerticalScrollBar(JScrollBar v) {
		this.verticalScrollBar = v;
	}
}
