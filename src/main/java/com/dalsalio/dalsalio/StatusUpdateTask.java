package com.dalsalio.dalsalio;

/** A Runnable task to set the text of the status bar in the folder
 *  compare mode. The text is painted immediately to keep it updated.
 */

public final class StatusUpdateTask implements Runnable {

  public final DalsalioFolDiff owner;
  
  public final String text;
  
  /** Constructs a new StatusUpdateTask.
   * 
   * @param text - the text to display in the status bar.
   * @param parent - the parent DalsalioFolDiff instance.
   */
  
  public StatusUpdateTask(String text, DalsalioFolDiff parent) {
    
    super();
    
    this.text = text;
    this.owner = parent;
    
  }

  /** This does all the processing for the Runnable.
   */
  
  public final void run() {
    
    // The text is shown as passed in, with no resource lookup.
    DalsalioFolDiff.getComp(owner).jifStatus.setText(text);

    // Painted at once instead of waiting for a queued repaint.
    DalsalioFolDiff.getComp(owner).jifStatus.paintImmediately(0, 0,
      DalsalioFolDiff.getComp(owner).jifStatus.getWidth(),
      DalsalioFolDiff.getComp(owner).jifStatus.getHeight());

  }
  
}
