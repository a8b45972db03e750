package com.dalsalio.dalsalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import pridanor.core.DiffInfo;
import pridanor.core.TwinTreePlanter;

/**
 * Pop-up menu of one folder tree: compare the selected entry, select entries by status, clear the
 * selection. Registered as expansion listener on the other side's tree, it also expands or
 * collapses the matching node in its own planter's tree, which keeps the two shown trees in step.
 */
public class TreePopupController implements ActionListener, TreeExpansionListener {

  /** The comparison component. */
  public DalsalioComp dalsalioComp;

  /** Whether the trees list sub-folder contents (show_Subs when the trees were built). */
  public boolean showSubs;

  /** The planter whose tree shows this menu; set by createPopupMenu. */
  public TwinTreePlanter planter = null;

  public TreePopupController(DalsalioComp aDalsalioComp, boolean showSubs) {
    dalsalioComp = aDalsalioComp;
    this.showSubs = showSubs;
  }

  public final JPopupMenu createPopupMenu(TwinTreePlanter aPlanter) {
    planter = aPlanter;
    JPopupMenu popupMenu = new JPopupMenu();
    addItem(popupMenu, "tp_compare", "Compare");
    popupMenu.addSeparator();
    addItem(popupMenu, "tp_selall", "SelAll");
    addItem(popupMenu, "tp_selchg", "SelChg");
    addItem(popupMenu, "tp_selmat", "SelMat");
    addItem(popupMenu, "tp_selonl", "SelOnl");
    addItem(popupMenu, "tp_selmis", "SelMis");
    popupMenu.addSeparator();
    addItem(popupMenu, "tp_clear", "Clear");
    return popupMenu;
  }

  private final void addItem(JPopupMenu popupMenu, String key, String command) {
    JMenuItem item = new JMenuItem(ReBu.grbGet(key));
    item.addActionListener(this);
    item.setActionCommand(command);
    popupMenu.add(item);
  }

  /**
   * Runs on the tree the menu was opened on ("Left" or "Right"). The select items replace the
   * selection.
   */
  public final void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    String treeName = planter.getPopupTreeName();

    // Same as a double click: the last selected entry is compared.
    if (cmd.equals("Compare")) {
      String selected = planter.getSelectedName(treeName);
      if (selected != null)
        new DalsalioDiffEngine(dalsalioComp).compare(selected);
      return;
    }
    if (cmd.equals("SelAll")) {
      planter.clearSelections(treeName);
      // With sub-folders the tree is walked in its nesting order; without, every entry sits under
      // the root and the controller's table adds them all in one call.
      if (showSubs)
        planter.selectAllB(treeName);
      else
        planter.selectAllH(treeName);
      return;
    }
    if (cmd.equals("Clear")) {
      planter.clearSelections(treeName);
      return;
    }
    int status = DiffInfo.DIFFERENT;
    if (cmd.equals("SelMat"))
      status = DiffInfo.SAME;
    // Entries only on this tree's side; the other side's entries show here as MISSING.
    if (cmd.equals("SelOnl")) {
      if (treeName.equals("Left"))
        status = DiffInfo.LEFT_ONLY;
      else
        status = DiffInfo.RIGHT_ONLY;
    }
    if (cmd.equals("SelMis"))
      status = DiffInfo.MISSING;
    if (showSubs)
      planter.selectByStatusB(treeName, status, true);
    else
      planter.selectByStatusH(treeName, status, true);
  }

  /**
   * Called for the other side's tree. The node with the same relative path is expanded in this
   * planter's other tree; the echo back finds that node already expanded and stops there.
   */
  public final void treeExpanded(TreeExpansionEvent tee) {
    planter.expandOtherTree(planter.getExpansionTreeName(tee), planter.getExpansionName(tee), true);
  }

  public final void treeCollapsed(TreeExpansionEvent tee) {
    planter.expandOtherTree(planter.getExpansionTreeName(tee), planter.getExpansionName(tee), false);
  }
}
