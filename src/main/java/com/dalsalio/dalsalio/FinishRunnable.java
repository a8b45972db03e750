package com.dalsalio.dalsalio;

public final class FinishRunnable implements Runnable {

   public final DalsalioWorker worker;

   public FinishRunnable(DalsalioWorker worker) {
      this.worker = worker;
   }

   public final void run() {

      // Hide the cancel control
      worker.comp.jifCancel.setVisible(false);

      // Assume no dirt
      worker.comp.fir_Is_Dirty = false;
      // Both sides count as unedited after the run. The validate lays guifsrak out again without
      // the cancel control.
      worker.comp.sec_Is_Dirty = false;

      worker.comp.guifsrak.validate();
   }
} // End of FinishRunnable
