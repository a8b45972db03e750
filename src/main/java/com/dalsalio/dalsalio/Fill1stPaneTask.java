/*
 * Runs on the Swing event thread: it waits out the shared rats countdown, then pads the first pane
 * with "|" marker lines. The number of markers is how far the second pane's line count exceeds
 * targetCount. Afterwards, when show_Idif is set, it asks the owner for a refresh.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;

/** Inserts blank line markers into the first pane. */
public final class Fill1stPaneTask implements Runnable {
    public final int lineIndex;
    public final int targetCount;
    public final DalsalioComp owner;

    public Fill1stPaneTask(int lineIndex, int targetCount, DalsalioComp owner) {
        this.lineIndex = lineIndex;
        this.targetCount = targetCount;
        this.owner = owner;
    }

    @Override public final void run() {
        // Each pass lowers the shared rats counter and requeues this task while rats stays above
        // zero, so the work runs on the pass that brings it to zero or below.
        owner.rats--;
        if (owner.rats > 0) {
            SwingUtilities.invokeLater(this);
        } else {
            int lineCount = owner.jiftex2.getLineCount();
            try {
                int lineEndOffset = owner.jiftex1.getLineEndOffset(lineIndex - 1);
                SimpleAttributeSet attributes = new SimpleAttributeSet();
                // Example: the second pane has 120 lines and targetCount is 117, so three markers
                // are inserted, all at the same offset. With 117 or fewer lines, none are
                // inserted. A lineIndex below 1 makes the offset lookup throw, which skips every
                // insert but not the refresh below.
                while (lineCount > targetCount) {
                    owner.jifDoc1.insertString(lineEndOffset, "|\n", attributes);
                    lineCount--;
                }
            } catch (Exception e) {
                System.err.println("fill1st Bad location");
            }
            if (owner.show_Idif) {
                owner.scheduleRefresh(true);
            }
        }
    }
}
