/*
 * Runnable wrapper that calls comp.runLazyInit whenever it is executed.
 */
package com.dalsalio.dalsalio;

public final class LazyInitTask implements Runnable {
	public final DalsalioComp comp;

	public LazyInitTask(DalsalioComp comp) {
		this.comp = comp;
	}
	
	public void run() {
		comp.runLazyInit();
	}
}
