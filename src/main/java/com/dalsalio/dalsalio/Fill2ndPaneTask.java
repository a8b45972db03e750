/*
 * Mirrors the first-pane fill. After the shared rats countdown it inserts "|" marker lines into
 * the second pane, one for each line by which the first pane's line count exceeds targetCount.
 * Then it requests a refresh when show_Idif is set.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;

/** Inserts blank line markers into the second pane. */
public final class Fill2ndPaneTask implements Runnable {
    public final int lineIndex;
    public final int targetCount;
    public final DalsalioComp owner;

    public Fill2ndPaneTask(int lineIndex, int targetCount, DalsalioComp owner) {
        this.lineIndex = lineIndex;
        this.targetCount = targetCount;
        this.owner = owner;
    }

    @Override public final void run() {
        // Lowers the shared rats counter and requeues this task while rats stays above zero, so
        // the inserts wait until it reaches zero or below.
        owner.rats--;
        if (owner.rats > 0) {
            SwingUtilities.invokeLater(this);
        } else {
            int lineCount = owner.jiftex1.getLineCount();
            try {
                int lineEndOffset = owner.jiftex2.getLineEndOffset(lineIndex - 1);
                SimpleAttributeSet attributes = new SimpleAttributeSet();
                // Example: the first pane has 50 lines and targetCount is 48, so two markers stack
                // at the end of line lineIndex. A lookup failure is only printed, and the refresh
                // still follows.
                while (lineCount > targetCount) {
                    owner.jifDoc2.insertString(lineEndOffset, "|\n", attributes);
                    lineCount--;
                }
            } catch (Exception e) {
                System.err.println("fill2nd Bad location");
            }
            if (owner.show_Idif) {
                owner.scheduleRefresh(true);
            }
        }
    }
}
