/*
 * Sets the progress bar to jiffy's firstPointer, cut to an int, and paints the bar's whole area at
 * once instead of queueing a repaint.
 */
package com.dalsalio.dalsalio;

public final class ProgressRepainter implements Runnable {

   public final Jiffy jiffy;

   public ProgressRepainter(Jiffy jiffy) {
      this.jiffy = jiffy;
   }

   public final void run() {
      jiffy.dalsalioComp.jifProgress.setValue((int)jiffy.firstPointer);
      jiffy.dalsalioComp.jifProgress.paintImmediately(0,0,jiffy.dalsalioComp.jifProgress.getWidth(),jiffy.dalsalioComp.jifProgress.getHeight());
   }
   
} // End of ProgressRepainter
