package com.dalsalio.dalsalio;

import javax.swing.text.SimpleAttributeSet;

/** A Runnable task to add a filler line after a given line in the second
 *  text pane, keeping the text panes aligned.
 */

public final class FillToggleSecondTask implements Runnable {

  public final DalsalioComp owner;
  
  public final int line;
  
  /** Constructs a new FillToggleSecondTask.
   * 
   * @param line - the line in the second text panel after which the filler
   *               line is inserted.
   * @param parent - the parent DalsalioComp instance.
   */
  
  public FillToggleSecondTask(int line, DalsalioComp parent) {

    super();

    this.line = line;
    this.owner = parent;
  }

  /** This does all the processing for the Runnable.
   */

  public final void run() {

    try {

      // The end offset of line index line-1 comes after its newline, so the filler starts a new
      // line. Line 0 inserts at the top.
      int start = line > 0 ? owner.jiftex2.getLineEndOffset(line - 1) : 0;
      SimpleAttributeSet keyWord = new SimpleAttributeSet();
      // This filler is shorter than the one used in the first pane.
      owner.jifDoc2.insertString(start,
        "|\n", keyWord);

    } catch (Exception badErr) {

      // A bad location is only logged. No line is added, so the panes can stay unaligned.
      System.err.println("fill2nd Bad location");
    }
  }
  
}
