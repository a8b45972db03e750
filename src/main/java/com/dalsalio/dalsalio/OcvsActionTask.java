/*
 * Runs comp.Ocvs_Action, then clears isaoCVS once that call returns normally.
 */
package com.dalsalio.dalsalio;

public final class OcvsActionTask implements Runnable {
	
	public final DalsalioComp comp;

	public OcvsActionTask(DalsalioComp comp) {
		this.comp = comp;
	}

	public void run() {
		comp.Ocvs_Action();
		comp.isaoCVS = false;
	}
}
