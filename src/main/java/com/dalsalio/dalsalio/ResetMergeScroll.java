/*
 * Sets mergScroll_Bar to 0. Both split_View branches do this, so the single and the split view end
 * at the same value. ShowMergeBlockTask queues this task before ScrollToBlockTask.
 */
package com.dalsalio.dalsalio;

public final class ResetMergeScroll implements Runnable
{
    public final DalsalioMerge merge;
    public ResetMergeScroll(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        if(!DalsalioMerge.getDalsalioComp(merge).split_View)
     	   DalsalioMerge.getDalsalioComp(merge).mergScroll_Bar.setValue(0);
        else
     	   DalsalioMerge.getDalsalioComp(merge).mergScroll_Bar.setValue(0);
    }
}
