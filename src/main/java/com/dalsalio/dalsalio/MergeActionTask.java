/*
 * Refreshes the recent file and directory menus, runs merge_Action, then clears the isamerge flag.
 */
package com.dalsalio.dalsalio;

public final class MergeActionTask implements Runnable {
	
	public final DalsalioComp comp;

	public MergeActionTask(DalsalioComp comp) {
		this.comp = comp;
	}

	public void run() {
		comp.buildRecentFileMenus();
		comp.buildRecentDirMenus();
		comp.merge_Action();
		comp.isamerge = false;
	}
}
