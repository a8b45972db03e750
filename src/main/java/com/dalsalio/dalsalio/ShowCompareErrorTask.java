/*
 * Hides the progress bar and re-lays out guifsrak. It then shows the text that ReBu.grbGet returns
 * for the key sm_CompareFilesError in the status label, repainting each component immediately.
 */
package com.dalsalio.dalsalio;

public final class ShowCompareErrorTask implements Runnable {
    public final DalsalioComp owner;

    public ShowCompareErrorTask(DalsalioComp owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        owner.jifProgress.setVisible(false);
        owner.guifsrak.validate();
        // One size, taken from jifStatus, is used for both paint calls.
        int width = owner.jifStatus.getWidth();
        int height = owner.jifStatus.getHeight();
        owner.jifProgress.paintImmediately(0, 0, width, height);
        owner.jifStatus.setText(ReBu.grbGet("sm_CompareFilesError"));
        owner.jifStatus.paintImmediately(0, 0, width, height);
    }
}
