package com.dalsalio.dalsalio;

/** A Runnable task to update the divider position and the scroll bar
 *  block increments in the folder compare displays.
 */

public final class DividerScrollSync implements Runnable {

  public final DalsalioFolDiff owner;

  public final DalsalioComp splitPane;
  
  public final int divisor;
  
  /** Constructs a new DividerScrollSync.
   * 
   * @param splitPane - the split pane.
   * @param divisor - number to divide the split view block increment by.
   * @param parent - the parent DalsalioFolDiff.
   */
  
  public DividerScrollSync(DalsalioComp splitPane, int divisor, DalsalioFolDiff parent) {
    
    super();
    
    this.splitPane = splitPane;
    this.divisor = divisor;
    this.owner = parent;
    
  }

  /** This does all the processing for the Runnable.
   */
  
  public final void run() {
    
    // The block increment is one visible extent, so a block step moves one page.
    DalsalioFolDiff.getComp(owner).sphoScroll_Bar.setBlockIncrement(
      DalsalioFolDiff.getComp(owner).sphoScroll_Bar.getModel().getExtent());

    // In single view the increment is a full page and the divider goes to 0.0, which gives the
    // first side no space.
    if (!DalsalioFolDiff.getComp(owner).split_View) {
      
      DalsalioFolDiff.getComp(owner).ftveScroll_Bar.setBlockIncrement(
        DalsalioFolDiff.getComp(owner).ftveScroll_Bar.getModel().getExtent());

      splitPane.setDividerLocation(0.0);
      
    } 
    else {
      
      // In split view the extent is divided by divisor using integer division, e.g. an extent of
      // 600 with divisor 2 gives 300. A divisor of 0 throws ArithmeticException.
      DalsalioFolDiff.getComp(owner).fsveScroll_Bar.setBlockIncrement(
      DalsalioFolDiff.getComp(owner).fsveScroll_Bar.getModel().getExtent() /
        divisor);
      
      // 0.5 splits the pane evenly between the two sides.
      splitPane.setDividerLocation(0.5);

      // A tree_Pos of 0 means no saved position, so the scroll bar stays where it is.
      if (DalsalioFolDiff.getComp(owner).tree_Pos != 0) {
        
        DalsalioFolDiff.getComp(owner).fsveScroll_Bar.setValue(
          DalsalioFolDiff.getComp(owner).tree_Pos);
        
      } // if
    
    } // if
  
  } // run
  
}
