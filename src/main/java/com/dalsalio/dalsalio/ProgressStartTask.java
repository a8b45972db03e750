package com.dalsalio.dalsalio;

import java.awt.Dimension;

/** A Runnable task to show the progress bar and cancel button below the
 *  main window when a compare starts, so the user can follow the progress
 *  and cancel the compare.
 */

public final class ProgressStartTask implements Runnable {

  public final DalsalioComp owner;
  
  /** Constructs a new ProgressStartTask.
   *  
   * @param parent - the parent DalsalioComp instance.
   */
  
  public ProgressStartTask(DalsalioComp parent) {
    
    super();

    this.owner = parent;
  }
  
  /** This does all the processing for the Runnable.
   */
  
  public final void run() {

    // compare_Dirs picks the folder or file compare message.
    if (!owner.compare_Dirs) {

      owner.jifStatus.setText(
        ReBu.grbGet("sm_CompareFilesProgress"));

    } else {

      owner.jifStatus.setText(
        ReBu.grbGet("sm_CompareDirsProgress"));
    }

    owner.jifStatus.paintImmediately(
     0, 0, owner.jifStatus.getWidth(), owner.jifStatus.getHeight());

    // The progress bar runs from 0 to 100 and restarts at 0 for each compare.
    owner.jifProgress.setMinimum(0);
    owner.jifProgress.setMaximum(100);
    owner.jifProgress.setValue(0);
    owner.jifProgress.setVisible(true);
    // The flag is cleared before the button shows, so an earlier hit cannot cancel this compare.
    owner.jifCancel_wasHit = false;

    // The cancel button is 100 pixels wide and as tall as the status bar.
    Dimension buttonSize = owner.jifCancel.getSize();
    buttonSize.height = owner.jifStatus.getHeight();
    buttonSize.width = 100;

    // Under a CDE/Motif look and feel the sizes are left unset.
    if (!owner.LAFName.startsWith("CDE/Motif")) {

      owner.jifCancel.setMaximumSize(buttonSize);
      owner.jifCancel.setMinimumSize(buttonSize);
      owner.jifCancel.setPreferredSize(buttonSize);
    }

    owner.jifCancel.setVisible(true);

    // validate lays out the newly visible bar and button before the button is painted.
    owner.guifsrak.validate();
    owner.jifCancel.paintImmediately
       (0, 0, buttonSize.width, buttonSize.height);
          
  }
  
}
