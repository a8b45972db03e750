/*
 * Hides jifProgress and validates guifsrak so the status row is laid out again. It then writes
 * sm_BuildViewProgress to jifStatus and paints it at once within the field's current bounds.
 */
package com.dalsalio.dalsalio;

/** Make progress bar invisible in the GUI event dispatch thread */
public final class ProgressHideTask implements Runnable {
    public final DalsalioComp comp;

    public ProgressHideTask( DalsalioComp comp )
    {
        this.comp = comp;
    }
    public final void run() {
        comp.jifProgress.setVisible(false);
        comp.guifsrak.validate();
        int width = comp.jifStatus.getWidth();
        int height = comp.jifStatus.getHeight();
        comp.jifStatus.setText(ReBu.grbGet("sm_BuildViewProgress"));
        comp.jifStatus.paintImmediately(0,0,width,height);
    }
}
