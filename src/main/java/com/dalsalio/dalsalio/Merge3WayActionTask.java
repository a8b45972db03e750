/*
 * Refreshes the recent menus, selects three-way merging with merge3Way as the queued follow-up,
 * runs Compare_Action(true), then clears isasmartmerge.
 */
package com.dalsalio.dalsalio;

public final class Merge3WayActionTask implements Runnable {
	
	public final DalsalioComp comp;
	
	public Merge3WayActionTask(DalsalioComp comp) {
		this.comp = comp;
	}

	public void run() {
		comp.buildRecentFileMenus();
		comp.buildRecentDirMenus();
		comp.merge_Way = 3;
		comp.Compare_Act_Next = "merge3Way";
		comp.Compare_Action(true);
		comp.isasmartmerge = false;
	}
}
