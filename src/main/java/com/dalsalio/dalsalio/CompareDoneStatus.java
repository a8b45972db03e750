package com.dalsalio.dalsalio;

import java.text.MessageFormat;

/** A Runnable task that shows the folder compare finished message, with
 *  its counts, in the status bar. The status bar is updated and painted
 *  to provide immediate feedback.
 */

public final class CompareDoneStatus implements Runnable {

  public final DalsalioFolDiff owner;
  
  /** Constructs a new CompareDoneStatus.
   * 
   * @param parent - the parent DalsalioFolDiff instance.
   */
  
  public CompareDoneStatus(DalsalioFolDiff parent) {
    
    super();
    
    this.owner = parent;
    
  }
  
  /** This does all the processing for the Runnable.
   */
  
  public final void run() {
    
    // The pattern takes arguments {0} to {3}, filled from messargs in index order.
    String statusMessg = ReBu.grbGet("sm_DirCompareFin");
    
    Object[] messargs = new Object[4];

    // Keep this order: met2, files_Changed, met3 and met4 map to {0}..{3}. MessageFormat groups
    // digits by locale, e.g. 1234 shows as "1,234" in English.
    messargs[0] = new Integer(DalsalioFolDiff.getComp(owner).met2);
    messargs[1] = new Integer(DalsalioFolDiff.getComp(owner).files_Changed);
    messargs[2] = new Integer(DalsalioFolDiff.getComp(owner).met3);
    messargs[3] = new Integer(DalsalioFolDiff.getComp(owner).met4);
    
    DalsalioFolDiff.getComp(owner).jifStatus.setText(
      MessageFormat.format(statusMessg, messargs));
    
    DalsalioFolDiff.getComp(owner).jifStatus.paintImmediately(0, 0,
      DalsalioFolDiff.getComp(owner).jifStatus.getWidth(),
      DalsalioFolDiff.getComp(owner).jifStatus.getHeight());
    
  }
  
}
