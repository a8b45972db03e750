/*
 * Fills the "sm_MergeAt" pattern with MessageFormat and shows the result in jifStatus. The
 * arguments are 1, merge_Blocks.size() and merge_Blocks.size() again. It paints the label at once,
 * then paints the scroll components of the active view. StatusMergeProgressTask fills the same
 * pattern with the current index, the size and mergesToDo.
 */
package com.dalsalio.dalsalio;

import java.text.MessageFormat;

public final class StatusMergeAtTask implements Runnable
{
    public final DalsalioMerge merge;
    public StatusMergeAtTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        String mat = ReBu.grbGet("sm_MergeAt");
        // Example: with 7 blocks the arguments are 1, 7 and 7 for placeholders 0, 1 and 2.
        // MessageFormat formats Integers with the locale's number format, so 1234 shows with
        // grouping, such as 1,234.
        Object messageArguments[] = {
            new Integer(1),
            new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Blocks.size()),
            new Integer(DalsalioMerge.getDalsalioComp(merge).merge_Blocks.size())
        };
        // A new MessageFormat is built on each run from the pattern ReBu.grbGet returns, so a
        // changed pattern takes effect on the next run.
        MessageFormat formatter = new MessageFormat(mat);
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(
                                     formatter.format(messageArguments));
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0, 0,
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(),
                                  DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight()
                                  );
        // The single view paints togpScroll_Bar and guiftog_Scm. The split view paints
        // guifScroll_Bar, guif1st_Scm and guif2nd_Scm.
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
