/*
 * Puts the attribute-setting progress text in the status field and paints it at once rather than
 * waiting for a queued repaint.
 */
package com.dalsalio.dalsalio;

public final class SetAttrStatusTask implements Runnable {
	
	public final DalsalioComp comp;

	public SetAttrStatusTask(DalsalioComp comp) {
		this.comp = comp;
	}
	public void run() {
		int sw = comp.jifStatus.getWidth();
		int sh = comp.jifStatus.getHeight();
		comp.jifStatus.setText(ReBu.grbGet("sm_SetAttrProgress"));
		comp.jifStatus.paintImmediately(0, 0, sw, sh);
	}
}
