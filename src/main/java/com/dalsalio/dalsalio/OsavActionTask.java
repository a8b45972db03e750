/*
 * Runs comp.Osav_Action, then clears isaoSMF once that call returns normally.
 */
package com.dalsalio.dalsalio;

public final class OsavActionTask implements Runnable {
	
	public final DalsalioComp comp;

	public OsavActionTask(DalsalioComp comp) {
		this.comp = comp;
	}

	public void run() {
		comp.Osav_Action();
		comp.isaoSMF = false;
	}
}
