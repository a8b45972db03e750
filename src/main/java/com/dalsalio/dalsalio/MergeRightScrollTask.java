/*
 * Runnable that scrolls the right pane to a position when the merge pane is hidden. When the merge
 * pane is shown, it maps the merge list selection to a diff index and calls Ndif_Action.
 */
package com.dalsalio.dalsalio;

/**
 * Spin out the split merge pane scrolling.
 *  
 */
public final class MergeRightScrollTask implements Runnable {
   public final int position;
   public final DalsalioComp owner;

   public MergeRightScrollTask(final int position, final DalsalioComp owner) {
      super();
      this.position = position;
      this.owner = owner;        
   }

   public final void run() {
      if (!owner.mrgsp.isVisible()) { 
          owner.guifScroll_Bar.setValue(position);     // Right pane       
              
      } else {
            // Both the tog_ and fir_ diff indexes get the selected index minus two, so index 4
            // gives 2. Index 0 or an empty list does nothing.
            if (owner.mrgList.getItemCount()>0 && owner.mrgList.getSelectedIndex()>0) {
              owner.tog_Diffs_Index = owner.mrgList.getSelectedIndex()-2;
              owner.fir_Diffs_Index = owner.mrgList.getSelectedIndex()-2;
              owner.Ndif_Action("true");
             }           
          
      }
     
   }
}
