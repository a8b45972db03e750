/*
 * Copies diffy.progressValue into the jifProgress bar, truncated toward zero by the int cast, and
 * repaints the whole bar at once.
 */
package com.dalsalio.dalsalio;

public final class ProgressUpdater implements Runnable {
  
  public final Diffy diffy;

  // constructor
  public ProgressUpdater(Diffy p) {
    diffy = p;
  }

  public final void run() {
    diffy.dalsalioComp.jifProgress.setValue((int)diffy.progressValue);
    diffy.dalsalioComp.jifProgress.paintImmediately(0, 0,
      diffy.dalsalioComp.jifProgress.getWidth(),
      diffy.dalsalioComp.jifProgress.getHeight());
  }
}
