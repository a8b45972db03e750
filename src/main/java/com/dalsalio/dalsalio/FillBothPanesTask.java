/*
 * Waits out the shared rats countdown, then adds the same number of "|" marker lines to both panes
 * below line lineIndex. The count is how far the merge pane's line count exceeds targetCount. It
 * then rearms rats at 10 and hands scrollValue to a SyncScrollTask, so the scroll happens only
 * after ten more event-queue passes.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;

/** Inserts blank line markers into both panes to align line counts. */
public final class FillBothPanesTask implements Runnable {
    public final int lineIndex;
    public final int scrollValue;
    public final int targetCount;
    public final DalsalioComp owner;

    public FillBothPanesTask(int lineIndex, int scrollValue, int targetCount, DalsalioComp owner) {
        this.lineIndex = lineIndex;
        this.scrollValue = scrollValue;
        this.targetCount = targetCount;
        this.owner = owner;
    }

    @Override public final void run() {
        owner.rats--;
        if (owner.rats > 0) {
            SwingUtilities.invokeLater(this);
        } else {
            // The marker count comes from mrgtext, not from either pane being filled.
            int lineCount = owner.mrgtext.getLineCount();
            try {
                int lineEndOffset = owner.jiftex1.getLineEndOffset(lineIndex - 1);
                int lineEndOffset2 = owner.jiftex2.getLineEndOffset(lineIndex - 1);
                SimpleAttributeSet attributes = new SimpleAttributeSet();
                // Both offsets are computed once and reused, so each new marker lands above the
                // ones inserted earlier. Example: 205 lines against a target of 200 gives five
                // markers in each pane.
                while (lineCount > targetCount) {
                    owner.jifDoc1.insertString(lineEndOffset, "|\n", attributes);
                    owner.jifDoc2.insertString(lineEndOffset2, "|\n", attributes);
                    lineCount--;
                }
            } catch (Exception e) {
                System.err.println("filltog Bad location");
            }
            // The SyncScrollTask decrements rats on each run and scrolls on its tenth run, giving
            // layout time to absorb the inserted lines.
            owner.rats = 10;
            SwingUtilities.invokeLater(new SyncScrollTask(scrollValue, owner));
        }
    }
}
