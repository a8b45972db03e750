/*
 * After the shared rats countdown, inserts marker lines into the toggle document, one for each
 * line by which mrttext's line count exceeds targetCount. These markers are "|" followed by
 * spaces. It then sets rats to 10 and queues a ScrollPanesTask to apply scrollValue once that
 * countdown ends.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;

/** Inserts blank line markers into the toggle pane and scrolls. */
public final class FillToggleTask implements Runnable {
    public final int lineIndex;
    public final int scrollValue;
    public final int targetCount;
    public final DalsalioComp owner;

    public FillToggleTask(int lineIndex, int scrollValue, int targetCount, DalsalioComp owner) {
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
            // Example: mrttext has 80 lines and targetCount is 77, so three markers go in at the
            // end of line lineIndex in jiftext. With 77 or fewer lines, none go in.
            int lineCount = owner.mrttext.getLineCount();
            try {
                int lineEndOffset = owner.jiftext.getLineEndOffset(lineIndex - 1);
                SimpleAttributeSet attributes = new SimpleAttributeSet();
                while (lineCount > targetCount) {
                    owner.jifDoct.insertString(lineEndOffset, "|              \n", attributes);
                    lineCount--;
                }
            } catch (Exception e) {
                System.err.println("filltog Bad location");
            }
            // Rearming rats here makes the queued ScrollPanesTask requeue itself nine times and
            // scroll on its tenth run.
            owner.rats = 10;
            SwingUtilities.invokeLater(new ScrollPanesTask(scrollValue, owner));
        }
    }
}
