package com.dalsalio.dalsalio;

import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Moves the view of the merge pane that carries mergScroll_Bar to the bar's value. The scroll
 * panes keep a bar given to them after they are built only as a field, so nothing else ties
 * that bar to their view.
 */
public final class MergeScrollFollower implements ChangeListener {
	public final DalsalioComp comp;

	public MergeScrollFollower(DalsalioComp comp) {
		this.comp = comp;
	}

	public final void stateChanged(ChangeEvent e) {
		JScrollPane pane = null;
		if (comp.mrgp.getVerticalScrollBar() == comp.mergScroll_Bar) {
			pane = comp.mrgp;
		} else if (comp.mrtp.getVerticalScrollBar() == comp.mergScroll_Bar) {
			pane = comp.mrtp;
		}
		if (pane == null) {
			return;
		}
		Point p = pane.getViewport().getViewPosition();
		// The bar also takes the view's own position when the view moves; that is left alone.
		if (p.y != comp.mergScroll_Bar.getValue()) {
			p.y = comp.mergScroll_Bar.getValue();
			pane.getViewport().setViewPosition(p);
		}
	}
}
