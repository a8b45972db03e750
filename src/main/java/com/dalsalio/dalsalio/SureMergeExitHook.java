/*
 * Exit hook that reports on a DalsalioSureMerge set through setSureMerge. It does nothing while
 * that object is null. Otherwise it writes a nonzero status to standard error, and always prints
 * the change and applied counts to standard output.
 */
package com.dalsalio.dalsalio;

import com.dalsalio.inside.DalsalioExit;
import com.dalsalio.inside.DalsalioSureMerge;

public class SureMergeExitHook implements DalsalioExit
{
  public DalsalioSureMerge sureMerge;

  public SureMergeExitHook ()
  {
    sureMerge = null;
  }

  public final void exithook (boolean forum)
  {
    if (sureMerge == null)
      return;
    if (!forum)
    {
      if (sureMerge == null)
	return;
    }
    // The status goes to standard error only when it is nonzero. The summary line below is printed
    // either way.
    int i = sureMerge.getStatus ();
    if (i != 0)
      System.err.println ("SureMerge ERROR: status=" + i);
    System.out.println ("SureMerge DONE: Changes=" + sureMerge.getNumberofChanges () +
	" From 1st=" + sureMerge.getNumberof1stApplied () +
	" From 2nd=" + sureMerge.getNumberof2ndApplied () +
	" Attentions=" + sureMerge.getNumberofAttentions ());
  }

  public final void setSureMerge (DalsalioSureMerge gsm)
  {
    sureMerge = gsm;
  }
}
