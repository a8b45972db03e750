/*
 * Shows the given file name in the status field and paints it synchronously with paintImmediately,
 * so the text appears without waiting for a queued repaint.
 */
package com.dalsalio.dalsalio;

public final class StatusTextTask implements Runnable {

	public final String fileName;
	public final DalsalioComp comp;

	public StatusTextTask(String fileName, DalsalioComp comp) {
		this.fileName = fileName;
		this.comp = comp;
	}
	public void run() {
		int sw = comp.jifStatus.getWidth();
		int sh = comp.jifStatus.getHeight();
		comp.jifStatus.setText(fileName);
		comp.jifStatus.paintImmediately(0, 0, sw, sh);
	}
}
