/*
 * Brings up the merge progress display. It shows jifProgress ranged from 0 to merge_Blocks.size()
 * at value 0, lays out guifsrak again, and paints the bar, the DalsalioComp and its guifmrak,
 * guiffrak and guifrrak components at once. It then paints the scroll components of the active
 * view. UpdateProgressTask later moves the bar by setting it to merge_Block_Index.
 */
package com.dalsalio.dalsalio;

public final class ShowProgressTask implements Runnable
{
    public final DalsalioMerge merge;
    public ShowProgressTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setVisible(true);
        // Example: with 12 blocks the bar spans 0 to 12. With an empty list the maximum and the
        // value are both 0.
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setMaximum(DalsalioMerge.getDalsalioComp(merge).merge_Blocks.size());
        DalsalioMerge.getDalsalioComp(merge).jifProgress.setValue(0);
        // Making the bar visible changes guifsrak's layout. validate sizes it before the paint
        // calls below use its width and height.
        DalsalioMerge.getDalsalioComp(merge).guifsrak.validate();
        DalsalioMerge.getDalsalioComp(merge).jifProgress.paintImmediately(0, 0,
                DalsalioMerge.getDalsalioComp(merge).jifProgress.getWidth(),
                DalsalioMerge.getDalsalioComp(merge).jifProgress.getHeight());

        // Each paintImmediately draws over the component's full current bounds synchronously
        // rather than queuing a repaint.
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

        // The single view paints togpScroll_Bar and guiftog_Scm. The split view paints
        // guifScroll_Bar, guif1st_Scm and guif2nd_Scm instead.
        if(!DalsalioMerge.getDalsalioComp(merge).split_View)
          {
            DalsalioMerge.getDalsalioComp(merge).togpScroll_Bar.paintImmediately(0, 0,
                                      DalsalioMerge.getDalsalioComp(merge).togpScroll_Bar.getWidth(),
                                      DalsalioMerge.getDalsalioComp(merge).togpScroll_Bar.getHeight());
            DalsalioMerge.getDalsalioComp(merge).guiftog_Scm.paintImmediately(0, 0,
                DalsalioMerge.getDalsalioComp(merge).guiftog_Scm.getWidth(),
                DalsalioMerge.getDalsalioComp(merge).guiftog_Scm.getHeight());
          }
        else
          {
            DalsalioMerge.getDalsalioComp(merge).guifScroll_Bar.paintImmediately(0, 0,
                                      DalsalioMerge.getDalsalioComp(merge).guifScroll_Bar.getWidth(),
                                      DalsalioMerge.getDalsalioComp(merge).guifScroll_Bar.getHeight());
            DalsalioMerge.getDalsalioComp(merge).guif1st_Scm.paintImmediately(0, 0,
                DalsalioMerge.getDalsalioComp(merge).guif1st_Scm.getWidth(),
                DalsalioMerge.getDalsalioComp(merge).guif1st_Scm.getHeight());
            DalsalioMerge.getDalsalioComp(merge).guif2nd_Scm.paintImmediately(0, 0,
                DalsalioMerge.getDalsalioComp(merge).guif2nd_Scm.getWidth(),
                DalsalioMerge.getDalsalioComp(merge).guif2nd_Scm.getHeight());
          }
    }
}
