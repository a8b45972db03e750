/*
 * Repaints the DalsalioComp at once over its full bounds, then its guifmrak, guiffrak and guifrrak
 * components, each over its own full bounds. paintImmediately draws synchronously instead of
 * queuing a repaint, so this Runnable is meant to run on the event-dispatch thread.
 */
package com.dalsalio.dalsalio;

public final class RepaintMergePanelsTask implements Runnable
{
    public final DalsalioMerge merge;

    public RepaintMergePanelsTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        // The component's own area is painted first; the three named components are then painted
        // one after another in a fixed order.
        DalsalioMerge.getDalsalioComp(merge).paintImmediately(0, 0,
                            DalsalioMerge.getDalsalioComp(merge).getWidth(),
                            DalsalioMerge.getDalsalioComp(merge).getHeight());
        DalsalioMerge.getDalsalioComp(merge).guifmrak.paintImmediately(0, 0,
                DalsalioMerge.getDalsalioComp(merge).guifmrak.getWidth(),
                DalsalioMerge.getDalsalioComp(merge).guifmrak.getHeight());
        DalsalioMerge.getDalsalioComp(merge).guiffrak.paintImmediately(0, 0,
                                 DalsalioMerge.getDalsalioComp(merge).guiffrak.getWidth(),
                                 DalsalioMerge.getDalsalioComp(merge).guiffrak.getHeight());
        DalsalioMerge.getDalsalioComp(merge).guifrrak.paintImmediately(0, 0,
                                DalsalioMerge.getDalsalioComp(merge).guifrrak.getWidth(),
                                DalsalioMerge.getDalsalioComp(merge).guifrrak.getHeight());
    }
}
