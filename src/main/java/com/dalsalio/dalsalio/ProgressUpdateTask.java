/*
 * Carries one maximum and value pair onto the event thread and applies both to jifProgress,
 * maximum first, before painting; maximum 200 with value 50 shows a quarter.
 */
package com.dalsalio.dalsalio;

/** Update a progress bar in the GUI event dispatch thread */
public final class ProgressUpdateTask implements Runnable {
    public final int value;
    public final int maximum;
    public final DalsalioComp comp;

    public ProgressUpdateTask( int maximum, int value, DalsalioComp comp )
    {
        this.maximum = maximum;
        this.value = value;
        this.comp = comp;
    }
    public final void run() {
        comp.jifProgress.setMaximum(maximum);
        comp.jifProgress.setValue(value);
        comp.jifProgress.paintImmediately(0,0,comp.jifProgress.getWidth(),comp.jifProgress.getHeight());
    }
}
