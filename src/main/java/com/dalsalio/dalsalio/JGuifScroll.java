/*
 * Wraps a view in a scroll pane whose vertical bar is guifScroll_Bar and whose horizontal bar is
 * sphoScroll_Bar, both taken from the main window. On systems whose name starts with neither Mac
 * nor SunOS, an extra AWT Scrollbar is added, and each of its unit steps moves the shared vertical
 * bar three units.
 */
package com.dalsalio.dalsalio;

import java.awt.Component;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Scroll pane that uses the shared scrollbars held by DalsalioComp instead of making its own.
 */
public class JGuifScroll extends JScrollPane implements AdjustmentListener {
	public Scrollbar mousewheel = null;
	public String os = null;
	public DalsalioComp gufy;
	
	public JGuifScroll(Component content, int v_if_needed, int h_as_needed, DalsalioComp main_instance) {
		// scrollbars are handled in DalsalioComp
		//
		super(content, v_if_needed, h_as_needed);
		// super has already called the create methods, which read DalsalioComp.activeInstance
		// because gufy was still unset at that point; here gufy is replaced by main_instance.
		this.os = System.getProperty("os.name");
		this.gufy = main_instance;
		if (this.os.startsWith("Mac") || this.os.startsWith("SunOS")) {
			return;
		}
		JScrollBar h = this.gufy.guifScroll_Bar;
		// Starts at 0 with a visible amount of 1 over the shared bar's range, and steps by three
		// of its block increments.
		mousewheel = new Scrollbar(Scrollbar.VERTICAL, 0, 1, h.getMinimum(), h.getMaximum());
		mousewheel.setUnitIncrement(3 * h.getBlockIncrement());
		mousewheel.addAdjustmentListener(this);
		add(mousewheel);
	}
	
	public final void adjustmentValueChanged(AdjustmentEvent ev) {
		// Matches the constructor's test, so mousewheel, which stays null on these systems, is not
		// read.
		if (this.os.startsWith("Mac") || this.os.startsWith("SunOS")) {
			return;
		}
		JScrollBar jg = this.gufy.guifScroll_Bar;
		mousewheel.setMinimum(jg.getMinimum());
		mousewheel.setMaximum(jg.getMaximum());
		// The range is re-read on each event; only unit steps are forwarded, so an increment of 16
		// moves the bar 48 pixels.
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
	public final JScrollBar createVerticalScrollBar() {
		this.gufy = DalsalioComp.activeInstance;
		return this.gufy.guifScroll_Bar;
	}
	/**
	 * Assigns the field directly instead of running JScrollPane's setter, which would also add the
	 * bar as a child and fire a property change.
	 */
	public final void setHorizontalScrollBar(JScrollBar h) {
		this.horizontalScrollBar = h;
	}
	public final void setVerticalScrollBar(JScrollBar v) {
		this.verticalScrollBar = v;
	}
}
