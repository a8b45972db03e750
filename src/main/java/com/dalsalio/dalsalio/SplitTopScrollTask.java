/*
 * Runnable that moves the split divider to 0.0, sizes the block steps of togpScroll_Bar and
 * sphoScroll_Bar from their extents, and then queues MergeScrollTask with the stored position for
 * a later event-queue turn.
 */
package com.dalsalio.dalsalio;

import javax.swing.SwingUtilities;

/**
 * Spin out the scrolling code to top,
 * which is all zero.
 *  
 */
public final class SplitTopScrollTask implements Runnable {
   public final DalsalioComp splitPane;
   public final int position;
   public final DalsalioComp owner;

   public SplitTopScrollTask(final DalsalioComp splitPane, final int position, 
                             final DalsalioComp owner) {
      super();
      this.splitPane = splitPane;
      this.position = position;
      this.owner = owner;        
   }

   public final void run() {
      splitPane.setDividerLocation(0.0); 
      scale_dalsalio_toge_scrollbar();
      // sphoScroll_Bar's block step equals its full extent, while togpScroll_Bar's is rounded
      // below.
      owner.sphoScroll_Bar.setBlockIncrement(owner.sphoScroll_Bar.getModel().getExtent());   
      SwingUtilities.invokeLater(new MergeScrollTask(position, owner)); 
   }

   //Dalsalio Toge Scroll bar click increments
   private void scale_dalsalio_toge_scrollbar() {

     // The extent is cut down to whole unit steps, e.g. extent 250 and unit 20 give 12 * 20 = 240.
     // The unit increment must not be 0.
     int stpup = owner.togpScroll_Bar.getUnitIncrement() ;  
     int stepy = (owner.togpScroll_Bar.getModel().getExtent()/stpup) * stpup;
   
     owner.togpScroll_Bar.setBlockIncrement(stepy);
   }
}
