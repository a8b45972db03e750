/*
 * Wraps a view in a scroll pane showing the main window's togpScroll_Bar vertically and
 * sphoScroll_Bar horizontally. Unless the system name starts with Mac, it also adds an extra AWT
 * Scrollbar, and each unit step of that bar is turned into three unit steps on togpScroll_Bar.
 */
package com.dalsalio.dalsalio;

import java.awt.Component;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Scroll pane that borrows togpScroll_Bar and sphoScroll_Bar from DalsalioComp instead of creating
 * its own.
 */
public class JTogpScroll extends JScrollPane implements AdjustmentListener {
	public Scrollbar mousewheel = null;
	public String os = null;
	public DalsalioComp gufy;
	
	public JTogpScroll(Component content, int v_if_needed, int h_as_needed, DalsalioComp main_instance) {
		// scrollbars are handled in DalsalioComp
		//
		super(content, v_if_needed, h_as_needed);
		this.gufy = main_instance;
		// The create methods already ran inside super, before gufy was set, and read
		// DalsalioComp.activeInstance; gufy now holds main_instance.
		this.os = System.getProperty("os.name");
		if (this.os.startsWith("Mac")) {
			return;
		}
		JScrollBar h = this.gufy.togpScroll_Bar;
		// Starts at value 0 with visible amount 1 over togpScroll_Bar's range, and steps by three
		// block increments.
		mousewheel = new Scrollbar(Scrollbar.VERTICAL, 0, 1, h.getMinimum(), h.getMaximum());
		mousewheel.setUnitIncrement(3 * h.getBlockIncrement());
		mousewheel.addAdjustmentListener(this);
		this.add(mousewheel);
	}
	
	public final void adjustmentValueChanged(AdjustmentEvent ev) {
		// On Mac no extra bar exists, and this check keeps the null mousewheel from being read.
		if (this.os.startsWith("Mac")) {
			return;
		}
		JScrollBar jg = this.gufy.togpScroll_Bar;
		mousewheel.setMinimum(jg.getMinimum());
		mousewheel.setMaximum(jg.getMaximum());
		// The extra bar's range is re-synced on every event; only unit steps move togpScroll_Bar,
		// by three increments each, which is 48 pixels for an increment of 16.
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
		return this.gufy.togpScroll_Bar;
	}
	/**
	 * Assigns only the field, skipping JScrollPane's setter, which would also add the bar to this
	 * pane and fire a property change.
	 */
	public final void setHorizontalScrollBar(JScrollBar h) {
		this.horizontalScrollBar = h;
	}
	public final void setVerticalScrollBar(JScrollBar v) {
		this.verticalScrollBar = v;
	}
}
