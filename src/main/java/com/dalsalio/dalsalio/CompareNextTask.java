/*
 * Runnable that clears comp's queued Compare_Act_Next follow-up and then runs
 * Compare_Action(false).
 */
package com.dalsalio.dalsalio;

public final class CompareNextTask implements Runnable {
	public final DalsalioComp comp;

	public CompareNextTask(DalsalioComp comp) {
		this.comp = comp;
	}
	public void run() {
		comp.Compare_Act_Next = null;
		comp.Compare_Action(false);
	}

}
