package com.dalsalio.dalsalio;

import javax.swing.text.SimpleAttributeSet;

public final class Fill1stLineTask implements Runnable {
    public final int lineIndex;
    public final DalsalioComp owner;

    public Fill1stLineTask(int lineIndex, DalsalioComp owner) {
        this.lineIndex = lineIndex;
        this.owner = owner;
    }

    @Override public final void run() {
        try {
            // lineIndex counts from 1; inserting at this line's end offset puts the marker line
            // directly below it, and 0 puts it at the top.
            int lineEndOffset = lineIndex > 0 ? owner.jiftex1.getLineEndOffset(lineIndex - 1) : 0;
            SimpleAttributeSet attributes = new SimpleAttributeSet();
            owner.jifDoc1.insertString(lineEndOffset, "|\n", attributes);
        } catch (Exception e) {
            System.err.println("fill1st Bad location");
        }
    }
}
