package com.dalsalio.dalsalio;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/** An undoable edit listener class to assign for the text component
 *  when working in modes where the edits can be undone.
 */

public class UndoEditListener implements UndoableEditListener {

  public final DalsalioComp owner;
  
  /** Constructs the listener.
   * 
   *  @param parent - the parent DalsalioComp instance.
   */
  
  public UndoEditListener(DalsalioComp parent) {
    
    super();
    
    this.owner = parent;
    
  }
  
  /** Routine called when an undoable edit takes place in the text
   *  component.
   * 
   * @param undoableEditEvent - the UndoableEditEvent.
   */
  
  public final void undoableEditHappened(UndoableEditEvent undoableEditEvent) {

    // The edit is added before the refreshes, so refreshUndoState and updateRedoMenu see it.
    owner.undo.addEdit(undoableEditEvent.getEdit());
    owner.refreshUndoState();
    owner.updateRedoMenu();

  }
  
}
