/*
 * Runnable that scrolls to the top by setting the current view's scroll bar to 0: togpScroll_Bar
 * when unsplit, guifScroll_Bar when split.
 */
package com.dalsalio.dalsalio;

/**
 * Spin out async scroll-to-top.
 * 
 */
public final class ScrollToTopTask implements Runnable {
   public final DalsalioComp owner;

   public ScrollToTopTask(final DalsalioComp owner) {
      super();
      this.owner = owner;
   }

   public final void run() {
      if (!owner.split_View) {
          owner.togpScroll_Bar.setValue(0);           // Goto top
          } else {
          owner.guifScroll_Bar.setValue(0);       
          }
   }
}
