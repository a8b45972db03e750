package com.dalsalio.dalsalio;

/** A Runnable task to show the build merge file progress message in the
 *  status bar. The status bar text is updated and then painted immediately
 *  to provide visual feedback.
 */

public final class BuildMergeProgressTask implements Runnable {

  public final DalsalioMerge owner;
  
  /** Creates a new BuildMergeProgressTask.
   * 
   * @param parent - the parent DalsalioMerge instance.
   */
  
  public BuildMergeProgressTask(DalsalioMerge parent) {
    
    super();
    
    this.owner = parent;
    
  }

  /** This does all the processing for the Runnable.
   */
  
  public final void run() {

    // The message comes from the resource key sm_BuildMergeFileProgress.
    DalsalioMerge.getDalsalioComp(owner).jifStatus.setText(
            ReBu.grbGet("sm_BuildMergeFileProgress"));
    
    // paintImmediately draws now, so the message shows without waiting for a queued repaint.
    DalsalioMerge.getDalsalioComp(owner).jifStatus.paintImmediately(0, 0,
      DalsalioMerge.getDalsalioComp(owner).jifStatus.getWidth(),
      DalsalioMerge.getDalsalioComp(owner).jifStatus.getHeight());

  }
  
}
