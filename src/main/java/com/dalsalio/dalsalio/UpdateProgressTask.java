/*
 * Moves jifProgress to merge_Block_Index as it stands; the status tasks show that index plus one.
 */
package com.dalsalio.dalsalio;

public final class UpdateProgressTask implements Runnable
{
    public final DalsalioMerge merge;
    public UpdateProgressTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setValue(DalsalioMerge.getDalsalioComp(merge).merge_Block_Index);
    }
}
