package com.dalsalio.dalsalio;

import javax.swing.text.SimpleAttributeSet;

/** A Runnable task to add a filler line after a given line in the first
 *  text pane, keeping the text panes aligned.
 */

public final class FillToggleFirstTask implements Runnable {

  public final DalsalioComp owner;

  public final int line;
  
  /** Constructs a new FillToggleFirstTask.
   * 
   * @param line - the line in the first text panel after which the filler
   *               line is inserted.
   * @param parent - the parent DalsalioComp instance.
   */
  
  public FillToggleFirstTask(int line, DalsalioComp parent) {

    super();

    this.line = line;
    this.owner = parent;
  }

  /** This does all the processing for the Runnable.
   */

  public final void run() {

    try {

      // The end offset of line index line-1 comes after its newline, so line 3 inserts after the
      // third line. Line 0 inserts at the top.
      int start = line > 0 ? owner.jiftext.getLineEndOffset(line - 1) : 0;
      SimpleAttributeSet keyWord = new SimpleAttributeSet();
      // The filler is a bar padded with spaces, longer than the "|\n" used in the second pane.
      owner.jifDoct.insertString(start,
        "|               \n", keyWord);

    } catch (Exception badErr) {

      // A bad location is only logged. No line is added, so the panes can stay unaligned.
      System.err.println("filltog Bad location");
    }
  }
  
}
