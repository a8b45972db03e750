package com.dalsalio.dalsalio;

/** A Runnable task to start the build of the trees when comparing
 *  folders.
 */

public final class CompareStartTask implements Runnable {

  public final DalsalioFolDiff owner;
  
  /** Constructs a new CompareStartTask.
   * 
   * @param parent - the parent DalsalioFolDiff instance.
   */
  
  public CompareStartTask(DalsalioFolDiff parent) {
    
    super();
    
    this.owner = parent;
    
  }

  /** This does all the processing for the Runnable.
   */
  
  @Override
  public final void run() {

    // Only starts buildTrees with true when the task is run.
    owner.buildTrees(true);
    
  }
  
}
