/*
 * Runnable that centres the split divider and sets the block steps of two scroll bars from their
 * visible extents. It then queues MergeRightScrollAltTask with the stored position, so that step
 * runs on a later turn of the event queue.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

/**
 * Spin out the async code for split .5 centre pane.
 *  
 */
public final class SplitCenterFollowTask implements Runnable {
   public final DalsalioComp splitPane;
   public final int position;
   public final DalsalioComp owner;

   public SplitCenterFollowTask(final DalsalioComp splitPane, final int position, 
                                final DalsalioComp owner) {
      super();
      this.splitPane = splitPane;
      this.position = position;
      this.owner = owner;        
   }

   public final void run() {
      splitPane.setDividerLocation(0.5);
      scale_dalsalio_guif_scrollbar();
      // sphoScroll_Bar gets its whole visible extent as its block step, with no rounding.
      owner.sphoScroll_Bar.setBlockIncrement(owner.sphoScroll_Bar.getModel().getExtent());  
      SwingUtilities.invokeLater(new MergeRightScrollAltTask(position, owner)); 
   }

   //Dalsalio Guif Scroll bar click increments
   private void scale_dalsalio_guif_scrollbar() {

     // The block step is the extent rounded down to whole unit steps. For example, extent 437 and
     // unit 16 give 27 * 16 = 432. The unit increment must be nonzero.
     int stpup = owner.guifScroll_Bar.getUnitIncrement() ;  
     int stepy = (owner.guifScroll_Bar.getModel().getExtent()/stpup) * stpup;
   
     owner.guifScroll_Bar.setBlockIncrement(stepy);
   }
}
