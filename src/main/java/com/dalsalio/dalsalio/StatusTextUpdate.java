package com.dalsalio.dalsalio;

/** A Runnable task to update the status text for the status bar in the
 *  folder compare mode. The status bar text is updated and then painted
 *  immediately to provide continuous visual feedback.
 */

public final class StatusTextUpdate implements Runnable {

  public final DalsalioFolDiff owner;
  
  public final String text;

  /** Constructs a new StatusTextUpdate.
   * 
   * @param text - the text to display in the status bar.
   * @param parent - the parent DalsalioFolDiff.
   */
  
  public StatusTextUpdate(String text, DalsalioFolDiff parent) {
    
    super();
    
    this.text = text;
    this.owner = parent;
    
  }

  /** This does all the processing for the Runnable.
   */
  
  public final void run() {
    
    // The text is shown as given, with no resource lookup.
    DalsalioFolDiff.getComp(owner).jifStatus.setText(text);

    // Painted at once, so each of several quick updates is visible without waiting for a queued
    // repaint.
    DalsalioFolDiff.getComp(owner).jifStatus.paintImmediately(0, 0,
      DalsalioFolDiff.getComp(owner).jifStatus.getWidth(),
      DalsalioFolDiff.getComp(owner).jifStatus.getHeight());
  
  }
  
}
