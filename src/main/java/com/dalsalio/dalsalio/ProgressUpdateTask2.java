/*
 * Sets the progress bar range and value, then repaints it at once. The paint area is sized from
 * jifStatus rather than from the bar itself.
 */
package com.dalsalio.dalsalio;

/** Updates the compare progress bar maximum and current value. */
public final class ProgressUpdateTask2 implements Runnable {
    public final int maxValue;
    public final int value;
    public final DalsalioComp owner;

    public ProgressUpdateTask2(int maxValue, int value, DalsalioComp owner) {
        this.maxValue = maxValue;
        this.value = value;
        this.owner = owner;
    }

    @Override public final void run() {
        int width = owner.jifStatus.getWidth();
        int height = owner.jifStatus.getHeight();
        // The maximum is applied first, so a value above the old maximum is not clamped. Example:
        // maxValue 500 and value 250 show the bar half full.
        owner.jifProgress.setMaximum(maxValue);
        owner.jifProgress.setValue(value);
        owner.jifProgress.paintImmediately(0, 0, width, height);
    }
}
