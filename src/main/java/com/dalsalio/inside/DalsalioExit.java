package com.dalsalio.inside;

/**
 * Exit hook called when Dalsalio closes or a SureMerge run ends; the argument is false when the
 * merge still has unsaved changes or a SureMerge step failed, and true otherwise.
 */
public interface DalsalioExit {

	public void exithook(boolean ok);

}
