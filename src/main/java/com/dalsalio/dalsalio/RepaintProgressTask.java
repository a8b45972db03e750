/*
 * Paints jifProgress at once over its full area, so a value just set on it shows without waiting
 * for the normal repaint queue.
 */
package com.dalsalio.dalsalio;

public final class RepaintProgressTask implements Runnable
{
    public final DalsalioMerge merge;
    public RepaintProgressTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).jifProgress.paintImmediately(0, 0,
                DalsalioMerge.getDalsalioComp(merge).jifProgress.getWidth(),
                DalsalioMerge.getDalsalioComp(merge).jifProgress.getHeight());
    }
}
