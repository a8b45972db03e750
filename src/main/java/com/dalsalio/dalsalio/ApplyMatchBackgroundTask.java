package com.dalsalio.dalsalio;

public final class ApplyMatchBackgroundTask implements Runnable
{
    public final DalsalioMerge merge;

    public ApplyMatchBackgroundTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    /**
     * Gives both merge text areas and their scroll panes the match background, as the colour and
     * style actions do, before the merge text is loaded. Used by the 2-way and the 3-way merge.
     */
    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).mrgtext.setBackground(DalsalioMerge.getDalsalioComp(merge).dalsalioMatchBackg);
        DalsalioMerge.getDalsalioComp(merge).mrttext.setBackground(DalsalioMerge.getDalsalioComp(merge).dalsalioMatchBackg);
        DalsalioMerge.getDalsalioComp(merge).mrgp.setBackground(DalsalioMerge.getDalsalioComp(merge).dalsalioMatchBackg);
        DalsalioMerge.getDalsalioComp(merge).mrtp.setBackground(DalsalioMerge.getDalsalioComp(merge).dalsalioMatchBackg);
    }
}
