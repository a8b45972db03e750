/*
 * Fills the progress bar to 100 of 100 and repaints it immediately.
 */
package com.dalsalio.dalsalio;

public final class ProgressCompleteTask implements Runnable {
    public final DalsalioComp owner;

    public ProgressCompleteTask(DalsalioComp owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        // The maximum is set before the value so that setValue(100) is not clamped to a smaller
        // earlier maximum.
        owner.jifProgress.setMaximum(100);
        owner.jifProgress.setValue(100);
        owner.jifProgress.paintImmediately(0, 0,
                owner.jifProgress.getWidth(), owner.jifProgress.getHeight());
    }
}
