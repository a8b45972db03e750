/*
 * Makes mrttext show the same Document object as mrgtext, resets mtextPos to -1, and puts the text
 * ReBu.grbGet returns for "sm_SetMergeAttrProgress" in jifStatus. Each step reaches the component
 * through DalsalioMerge.getDalsalioComp(merge).
 */
package com.dalsalio.dalsalio;

public final class CopyDocumentTask implements Runnable
{
    public final DalsalioMerge merge;
    public CopyDocumentTask(DalsalioMerge merge)
    {
        this.merge = merge;
    }

    public final void run()
    {
        // After this call both text components hold one Document instance, so a change made
        // through either one appears in both.
        DalsalioMerge.getDalsalioComp(merge).mrttext.setDocument(DalsalioMerge.getDalsalioComp(merge).mrgtext.getDocument());
        // FinishSpotTask later stores a document offset here, so this value exists only until a
        // position is spotlit.
        DalsalioMerge.getDalsalioComp(merge).mtextPos = -1;
        DalsalioMerge.getDalsalioComp(merge).jifStatus.setText(
                    ReBu.grbGet("sm_SetMergeAttrProgress"));
        // paintImmediately draws the label now rather than waiting for a queued repaint.
        DalsalioMerge.getDalsalioComp(merge).jifStatus.paintImmediately(0, 0, 
            DalsalioMerge.getDalsalioComp(merge).jifStatus.getWidth(), 
            DalsalioMerge.getDalsalioComp(merge).jifStatus.getHeight()
            );
    }
}
