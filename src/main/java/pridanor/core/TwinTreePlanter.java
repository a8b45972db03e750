/*
 * Builds two side-by-side JTrees, named "Left" and "Right", over two DefaultTreeModels whose nodes
 * carry DiffInfo user objects, and keeps the pair in step. Expanding or collapsing a node in one
 * tree asks the controller for the DiffInfo with the same relative path on the other side and
 * mirrors the change there. Selecting in one tree clears the other, so only one side holds a
 * selection at a time. Mouse presses and releases reset or extend the selection and may open a
 * shared popup menu, recording which tree opened it, and a left double-click on a selected row
 * passes its relative path to the DiffEngine. Public methods read the selection as names or
 * DiffInfos, or select whole trees or the nodes of one status, with most keyed by the tree name.
 */
package pridanor.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TwinTreePlanter {

    /**
     * Receives, in mouseClicked, the relative path of a selected node that is double-clicked.
     */
    private DiffEngine      comparator;
    private JTree           leftTree;
    private JTree           rightTree;
    private DefaultTreeModel leftModel;
    private DefaultTreeModel rightModel;
    /**
     * Shared by both trees; while it is null, maybeShowPopup does nothing.
     */
    private JPopupMenu      popupMenu                  = null;
    /**
     * Name of the tree whose popup trigger fired last; it is set before the empty-selection check,
     * so it changes even when the menu is then not shown.
     */
    private String          popupTreeName              = null;
    /**
     * When false, a popup trigger on a tree with an empty selection shows no menu.
     */
    private boolean         allowPopupWhenNoSelection  = false;
    /**
     * Maps a relative path on one side to the matching DiffInfo on the other side, and supplies
     * the per-tree DiffInfo enumerations and counts used by the H and HX selection methods.
     */
    private DiffTreeController controller;

    /**
     * Both trees share one instance of each listener, and the listeners tell the trees apart by
     * the source JTree's name, so setName must keep the "Left" and "Right" values that every name
     * comparison here expects.
     */
    public TwinTreePlanter(DiffEngine comparator, DefaultTreeModel leftModel,
                           DefaultTreeModel rightModel, int treeMode,
                           boolean makeNodesViewable, DiffTreeController controller) {
        this.comparator = comparator;
        this.leftModel = leftModel;
        this.rightModel = rightModel;
        this.controller = controller;

        PlanterMouseListener ptml = new PlanterMouseListener(this);
        MyTreeExpansionListener myExpansionListener = new MyTreeExpansionListener();
        MyTreeWillExpandListener myWillExpandListener = new MyTreeWillExpandListener();
        MyTreeModelListener myTreeModelListener = new MyTreeModelListener();

        leftTree = new JTree(leftModel);
        leftTree.setName("Left");
        leftTree.setCellRenderer(new DiffTreeCellRenderer());
        makeTreeSelectable(leftTree);
        // Everything is expanded here, before the will-expand and expansion listeners are attached
        // below, so the root veto cannot block this first expansion and nothing is mirrored to the
        // other tree yet.
        makeAllNodesViewable(leftTree);
        leftTree.addMouseListener(ptml);
        leftTree.addTreeExpansionListener(myExpansionListener); 
        leftTree.addTreeWillExpandListener(myWillExpandListener);
        // The model listener only prints model change events to standard output.
        this.leftModel.addTreeModelListener(myTreeModelListener);

        rightTree = new JTree(rightModel);
        rightTree.setName("Right");
        rightTree.setCellRenderer(new DiffTreeCellRenderer());
        makeTreeSelectable(rightTree);
        makeAllNodesViewable(rightTree);
        rightTree.addMouseListener(ptml);
        rightTree.addTreeExpansionListener(myExpansionListener);
        rightTree.addTreeWillExpandListener(myWillExpandListener);
        this.rightModel.addTreeModelListener(myTreeModelListener);

        // A small minimum size lets the enclosing layout shrink either tree well below its
        // preferred size.
        Dimension minSize = new Dimension(10, 10);
        leftTree.setMinimumSize(minSize);
        rightTree.setMinimumSize(minSize);
    }

    /**
     * Any name other than "Left" or "Right" leaves both selections untouched.
     */
    public void clearSelections(String treeName) {
        if (treeName.equals("Left"))
            leftTree.clearSelection();
        else if (treeName.equals("Right"))
            rightTree.clearSelection();
    }

    /**
     * Mirrors an expand or collapse onto the tree opposite treeName. The controller finds the
     * DiffInfo for selectedFileName on the other side, and the full path of its tree node is
     * expanded or collapsed. Any name other than "Left" targets the left tree, and nothing happens
     * when there is no counterpart.
     */
    public void expandOtherTree(String treeName, String selectedFileName, boolean expand) {
        DiffInfo selDi = controller.getOtherDi(treeName, selectedFileName);
        if (selDi != null) {
            DefaultMutableTreeNode selNode = selDi.getTreeNode();
            JTree selTree;
            if (treeName.equals("Left"))
                selTree = rightTree;
            else
                selTree = leftTree;
            if (expand)
                selTree.expandPath(new TreePath(selNode.getPath()));
            else
                selTree.collapsePath(new TreePath(selNode.getPath()));
        }
    }

    /**
     * Returns the relative path of the DiffInfo on the node that was expanded or collapsed; the
     * node's user object must be a DiffInfo.
     */
    public String getExpansionName(TreeExpansionEvent tee) {
        JTree tree = (JTree)(tee.getSource());
        TreePath treePath = tee.getPath();
        String treeName = tree.getName();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
        DiffInfo selDi = (DiffInfo)node.getUserObject();
        String nodeName = selDi.getRelativePath();
        return nodeName;
    }

    /**
     * For the trees built here, the event source's name is "Left" or "Right".
     */
    public String getExpansionTreeName(TreeExpansionEvent tee) {
        JTree tree = (JTree)(tee.getSource());
        String treeName = tree.getName();
        return treeName;
    }

    public JTree getLTree() {
        return leftTree;
    }

    public JTree getLeftTree() {
        return leftTree;
    }

    public String getPopupTreeName() {
        return popupTreeName;
    }

    public JTree getRTree() {
        return rightTree;
    }

    public JTree getRightTree() {
        return rightTree;
    }

    /**
     * Returns one DiffInfo per selected path, in the order JTree reports them. Returns null when
     * treeName is null or the tree has no selection.
     */
    public DiffInfo[] getSelectedDiffInfos(String treeName) {
        if (treeName == null)
            return null;
        JTree selTree = null;
        if (treeName.equals("Left"))
            selTree = leftTree;
        else if (treeName.equals("Right"))
            selTree = rightTree;
        return getSelectedDiffInfos(selTree);
    }

    private DiffInfo[] getSelectedDiffInfos(JTree tree) {
        // getSelectionPaths returns null rather than an empty array when nothing is selected, so
        // callers receive null in that case.
        TreePath selPaths[] = tree.getSelectionPaths();
        if (selPaths == null)
            return null;
        DiffInfo[] selDis = new DiffInfo[selPaths.length];
        for (int i = 0; i < selPaths.length; i++) {
            DefaultMutableTreeNode currTreeNode = (DefaultMutableTreeNode)selPaths[i].getLastPathComponent();
            if (currTreeNode != null)
                selDis[i] = (DiffInfo)currTreeNode.getUserObject();
        }

        return selDis;
    }

    /**
     * Uses the last selected node, the lead of the selection, so only one name comes back even
     * when several rows are selected. Returns null when nothing is selected or treeName is
     * unknown.
     */
    public String getSelectedName(String treeName) {
        if (treeName == null)
            return null;
        String selected = null;
        if (treeName.equals("Left"))
            selected = getSelectedNameForTree(leftTree);
        else if (treeName.equals("Right"))
            selected = getSelectedNameForTree(rightTree);
        return selected;
    }

    private String getSelectedNameForTree(JTree tree) {
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
        if (tn == null)
            return null;
        DiffInfo curDi = (DiffInfo)tn.getUserObject();
        String selected = curDi.getRelativePath();
        return selected;
    }

    /**
     * Unlike getSelectedName, returns the relative path of every selected node, in the same order
     * as the tree's selection paths.
     */
    public String[] getSelectedNames(String treeName) {
        if (treeName == null)
            return null;
        String selected[] = null;
        if (treeName.equals("Left"))
            selected = getSelectedNamesForTree(leftTree);
        else if (treeName.equals("Right"))
            selected = getSelectedNamesForTree(rightTree);
        return selected;
    }

    private String[] getSelectedNamesForTree(JTree tree) {
        TreePath selPaths[] = tree.getSelectionPaths();
        if (selPaths == null)
            return null;
        String[] selected = new String[selPaths.length];
        for (int i = 0; i < selPaths.length; i++) {
            DefaultMutableTreeNode currTreeNode = (DefaultMutableTreeNode)selPaths[i].getLastPathComponent();
            if (currTreeNode != null) {
                DiffInfo curDi = (DiffInfo)currTreeNode.getUserObject();
                selected[i] = curDi.getRelativePath();
            }
        }
        return selected;
    }

    /**
     *  Returns whether the popup menu may be shown when nothing is selected.
     */
    public boolean isAllowPopupWhenNoSelection() {
        return allowPopupWhenNoSelection;
    }

    /**
     * Make all the nodes viewable, by scanning through the entire
     * tree and expanding all nodes. The User still has to scroll
     * to see all the nodes.
     * @param tree The JTree.
     */
    private void makeAllNodesViewable(JTree tree) {
        DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
        // makeVisible expands every ancestor of the node it is given, so once each node of the
        // depth-first walk has been visited, every parent in the tree is expanded.
        Enumeration e = rootNode.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            TreePath tp = new TreePath(node.getPath());
            tree.makeVisible(tp);
        }
    }

    /**
     * Set up a JTree so that nodes can be selected.
     * @param tree The JTree.
     */
    private void makeTreeSelectable(JTree tree) {
        // Set the tree to use the more flexible discontiguous selection model
        TreeSelectionModel selectionModel = tree.getSelectionModel();
        // Discontiguous mode lets the Ctrl and Shift handling in PlanterMouseListener add rows
        // that are not next to each other to one selection.
        selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // Each tree gets its own listener instance. Because the listener only clears the opposite
        // tree, at most one side keeps a selection.
        TreeSelectionListener tsl = new TreeSelectionListener() {
            public void valueChanged (TreeSelectionEvent tse) {
                JTree tree = (JTree) tse.getSource();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
                // Clearing the other tree below fires that tree's listener with no lead node, and
                // it returns here, so the clearing does not bounce back onto the tree just
                // selected.
                if (node == null)
                    // Nothing is selected any more
                    return;

                // Break relationships between selected nodes across trees
                // Clear selections in other tree
                if (tree == leftTree) {
                    rightTree.clearSelection();
                } else {
                    leftTree.clearSelection();
                }
            }
        };

        tree.addTreeSelectionListener(tsl);
    }

    /**
     * Selects every node of the named tree, the root included, by walking its model breadth-first;
     * any name other than "Left" selects in the right tree. Each addSelectionPath fires a
     * selection event, so the other tree is cleared.
     */
    public void selectAllB(String treeName) {
        JTree selTree = treeName.equals("Left") ? leftTree : rightTree;
        TreeModel model = selTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
        Enumeration e = rootNode.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            TreePath tp = new TreePath(node.getPath());
            selTree.addSelectionPath(tp);
        }
    }

    /**
     * Same as selectAllB but walks depth-first, children before parents. The root is therefore
     * added last and ends up as the lead selection that getSelectedName reports.
     */
    public void selectAllD(String treeName) {
        JTree selTree = treeName.equals("Left") ? leftTree : rightTree;
        TreeModel model = selTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
        Enumeration e = rootNode.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            TreePath tp = new TreePath(node.getPath());
            selTree.addSelectionPath(tp);
        }
    }

    /**
     * Selects the nodes of the DiffInfos the controller enumerates for treeName instead of walking
     * the tree model. Their paths are gathered into an array sized by getDiCount and added in one
     * addSelectionPaths call.
     */
    public void selectAllH(String treeName) {
        JTree selTree = treeName.equals("Left") ? leftTree : rightTree;
        Enumeration e = controller.getDiEnumeration(treeName);
        TreePath tpa[] = new TreePath[controller.getDiCount(treeName)];
        int i = 0;
        while (e.hasMoreElements()) {
            DiffInfo selDi = (DiffInfo)e.nextElement();
            DefaultMutableTreeNode node = selDi.getTreeNode();
            TreePath tp = new TreePath(node.getPath());
            tpa[i++] = tp;
        }
        selTree.addSelectionPaths(tpa);
    }

    /**
     * Uses the same source as selectAllH but adds each path on its own, so one selection event
     * fires per node.
     */
    public void selectAllHX(String treeName) {
        JTree selTree = treeName.equals("Left") ? leftTree : rightTree;
        Enumeration e = controller.getDiEnumeration(treeName);
        while (e.hasMoreElements()) {
            DiffInfo selDi = (DiffInfo)e.nextElement();
            DefaultMutableTreeNode node = selDi.getTreeNode();
            TreePath tp = new TreePath(node.getPath());
            selTree.addSelectionPath(tp);
        }
    }

    /**
     * Selects every node whose DiffInfo status equals status, walking the model breadth-first. If
     * clear is true, this tree's selection is emptied first; otherwise matches are added to what
     * is already selected. The first match added clears the other tree through the selection
     * listener.
     */
    public void selectByStatusB(String treeName, int status, boolean clear) {
        JTree selTree = treeName.equals("Left") ? leftTree : rightTree;
        if (clear == true)
            selTree.clearSelection();
        TreeModel model = selTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
        Enumeration e = rootNode.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            // Every node, the root included, must carry a DiffInfo user object or this cast fails.
            DiffInfo info = (DiffInfo)node.getUserObject();
            if (info.getStatus() == status) {
                TreePath tp = new TreePath(node.getPath());
                selTree.addSelectionPath(tp);
            }
        }
    }

    /**
     * Depth-first counterpart of selectByStatusB: the same matching, with children visited before
     * their parents.
     */
    public void selectByStatusD(String treeName, int status, boolean clear) {
        JTree selTree = treeName.equals("Left") ? leftTree : rightTree;
        if (clear == true)
            selTree.clearSelection();
        TreeModel model = selTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
        Enumeration e = rootNode.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            DiffInfo info = (DiffInfo)node.getUserObject();
            if (info.getStatus() == status) {
                TreePath tp = new TreePath(node.getPath());
                selTree.addSelectionPath(tp);
            }
        }
    }

    /**
     * Collects the paths of matching DiffInfos from the controller's enumeration into an array
     * sized for all of its DiffInfos, fills slots from the front, and adds them in one call.
     */
    public void selectByStatusH(String treeName, int status, boolean clear) {
        JTree selTree = treeName.equals("Left") ? leftTree : rightTree;
        if (clear == true)
            selTree.clearSelection();
        Enumeration e = controller.getDiEnumeration(treeName);
        TreePath tpa[] = new TreePath[controller.getDiCount(treeName)];
        int i = 0;
        while (e.hasMoreElements()) {
            DiffInfo info = (DiffInfo)e.nextElement();
            if (info.getStatus() == status) {
                DefaultMutableTreeNode node = info.getTreeNode();
                TreePath tp = new TreePath(node.getPath());
                tpa[i++] = tp;
            }
        }
        selTree.addSelectionPaths(tpa);
    }

    /**
     * Adds each match as soon as it is found instead of in one batch.
     */
    public void selectByStatusHX(String treeName, int status, boolean clear) {
        JTree selTree = treeName.equals("Left") ? leftTree : rightTree;
        if (clear == true)
            selTree.clearSelection();
        Enumeration e = controller.getDiEnumeration(treeName);
        while (e.hasMoreElements()) {
            DiffInfo info = (DiffInfo)e.nextElement();
            if (info.getStatus() == status) {
                DefaultMutableTreeNode node = info.getTreeNode();
                TreePath tp = new TreePath(node.getPath());
                selTree.addSelectionPath(tp);
            }
        }
    }

    /**
     *  Sets whether the popup menu may be shown when nothing is selected.
     */
    public void setAllowPopupWhenNoSelection(boolean allowPopupWhenNoSelection) {
        this.allowPopupWhenNoSelection = allowPopupWhenNoSelection;
    }

    /**
     * The same menu serves both trees; getPopupTreeName tells its actions which tree opened it.
     */
    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * Colors both trees and their renderers alike. The cast assumes the DiffTreeCellRenderer
     * installed in the constructor is still in place.
     */
    public void setStyleColors(Color bodyBgColor, Color bodyTextColor, Color tableHeadingColor, Color tableHeadingTextColor) {
        leftTree.setBackground(bodyBgColor);
        leftTree.setForeground(bodyTextColor);
        ((DiffTreeCellRenderer)leftTree.getCellRenderer()).setStyleColors(bodyBgColor, bodyTextColor, tableHeadingColor, tableHeadingTextColor);
        rightTree.setBackground(bodyBgColor);
        rightTree.setForeground(bodyTextColor);
        ((DiffTreeCellRenderer)rightTree.getCellRenderer()).setStyleColors(bodyBgColor, bodyTextColor, tableHeadingColor, tableHeadingTextColor);
    }

    /**
     * Both trees share this listener, so it finds the tree from the event source and reaches the
     * planter's private fields through the stored reference.
     */
    static class PlanterMouseListener extends MouseAdapter {

        private final TwinTreePlanter planter;
        
        PlanterMouseListener(TwinTreePlanter planter) {
            this.planter = planter;
        }

        /**
         * Makes a press or release on a row select that row, so a popup opened by the same event
         * acts on the row under the pointer. Without Ctrl or Shift the selection is replaced; with
         * either key the row is added, and Shift adds only that row, not a range. A click below
         * the last row clears the selection unless one of those keys is held.
         */
        private void maybeChangeSelection(MouseEvent me) {
            JTree tree = (JTree)(me.getSource());
            int selRow = tree.getRowForLocation(me.getX(), me.getY());
            if (selRow == -1) {
                // Not on top of any line
                if (!me.isControlDown() && !me.isShiftDown()) {
                    // Reset selection if multiple selections
                    // were not specified
                    tree.clearSelection();
                }
                return;
            }
            if (!me.isControlDown() && !me.isShiftDown()) {
                // Reset selection if we are suppose to
                tree.clearSelection();
            }
            // getRowForLocation found a row, so getPathForLocation at the same point returns that
            // row's path.
            tree.addSelectionPath(tree.getPathForLocation(
                                    me.getX(), me.getY()));
            return;
        }

        /**
         * Shows the menu only on the platform's popup trigger, and only if the tree has a
         * selection or popups with no selection are allowed. The screen-converted point is
         * compared with the screen size, while x and y stay in the tree's own coordinates for
         * show.
         */
        private void maybeShowPopup(MouseEvent me) {
            // Enable and display the popup menu if we have one
            if (me.isPopupTrigger() && planter.popupMenu != null) {
                JTree tree = (JTree)(me.getSource());

                // Set the name indicating from which tree this popup was called
                planter.popupTreeName = tree.getName();

                TreePath curPath = tree.getPathForLocation(me.getX(), me.getY());
                
                if (tree.isSelectionEmpty() && !planter.isAllowPopupWhenNoSelection()) {
                    return;
                }
                
                // Prevent popup menu from going outside of screen
                Point point = me.getPoint();
                SwingUtilities.convertPointToScreen(point, me.getComponent());
                
                Dimension prefSize = planter.popupMenu.getPreferredSize();
                Dimension screenSize = planter.popupMenu.getToolkit().getScreenSize();
                // Margins kept clear at the right and bottom edges of the screen; vFudge works out
                // to 34.
                int hFudge = 90;
                int vFudge = 4 * 8 + 2;
                int y = me.getY();
                int x = me.getX();

                // For example, on a screen 1920 wide, a click at screen x 1800 with a menu 200
                // wide gives 2000, which exceeds 1830, so x moves 200 left and the menu's right
                // edge sits at the pointer.
                if ((point.x + prefSize.width) > screenSize.width - hFudge) {
                    // Positions the popup menu horizontally
                    // to top-right of popup invoker point
                    x = x - prefSize.width;
                }

                // On a screen 1080 high, a click at screen y 1000 with a menu 300 high gives 1300,
                // over 1046, and 300 is not above 966, so the menu opens above the pointer. With
                // the click at 200 and a menu 900 high it fits neither way, and y - point.y + 34
                // puts its top 34 pixels below the top of the screen.
                if ((point.y + prefSize.height) > screenSize.height - vFudge) {
                    if (prefSize.height > (point.y - vFudge)) {
                        // Popup fits neither below nor above, so pin it near the top of the screen
                        y = y - point.y + vFudge;
                    } else {
                        // Popup can fit above, so positions the popup menu
                        // vertically to top-right of popup invoker point
                        y = y - prefSize.height;
                    }
                }

                planter.popupMenu.show(me.getComponent(), x, y);
           }
        }

        /**
         * A left double-click on a row opens a comparison of the tree's lead selection, which is
         * read before the row test. In the usual case the press and release handlers have already
         * made the clicked row the lead.
         */
        public void mouseClicked(MouseEvent me) {
            JTree tree = (JTree)(me.getSource());
            String selected = planter.getSelectedNameForTree(tree);

            int selRow = tree.getRowForLocation(me.getX(), me.getY());
            if (selRow == -1)
                // Not on top of any line
                return;

            if (selected != null) {
                // Double-click is same as compare
                if (me.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(me)) {
                    planter.comparator.compare(selected);
                }
            }
        }

        /**
         * Popup triggers arrive on press on some platforms and on release on others, so both
         * handlers run the same two steps. The selection is updated first so the popup sees the
         * clicked row.
         */
        public void mousePressed(MouseEvent me) {
            maybeChangeSelection(me);
            maybeShowPopup(me);
        }

        public void mouseReleased(MouseEvent me) {
            maybeChangeSelection(me);
            maybeShowPopup(me);
        }
    }

    /**
     * An inner class, so it reads the planter's trees and controller directly.
     */
    class MyTreeExpansionListener implements TreeExpansionListener {

        /**
         * Mirrors an expand or collapse onto the node with the same relative path in the other
         * tree, found through the controller. The mirrored call fires this listener on the other
         * tree, which looks up the counterpart back on the first side.
         */
        private void synchronize(TreeExpansionEvent tee, boolean expand) {
            JTree tree = (JTree)(tee.getSource());
            TreePath treePath = tee.getPath();
            String treeName = tree.getName();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
            DiffInfo selDi = (DiffInfo)node.getUserObject();
            String nodeName = selDi.getRelativePath();
            DiffInfo otherDi = controller.getOtherDi(treeName, nodeName);
            if (otherDi != null) {
                DefaultMutableTreeNode otherNode = otherDi.getTreeNode();
                JTree otherTree;
                if (treeName.equals("Left"))
                    otherTree = rightTree;
                else
                    otherTree = leftTree;
                if (expand)
                    otherTree.expandPath(new TreePath(otherNode.getPath()));
                else
                    otherTree.collapsePath(new TreePath(otherNode.getPath()));
            }
        }

        public void treeCollapsed(TreeExpansionEvent tee) {
            synchronize(tee, false);
        }

        public void treeExpanded(TreeExpansionEvent tee) {
            synchronize(tee, true);
        }
    }

    class MyTreeWillExpandListener implements TreeWillExpandListener {

        public void treeWillCollapse(TreeExpansionEvent tee)
            throws ExpandVetoException
        {
            vetoIfNecessary(tee);
        }

        public void treeWillExpand(TreeExpansionEvent tee)
            throws ExpandVetoException
        {
            vetoIfNecessary(tee);
        }

        /**
         * Prevents the expansion/collapse of the root tree node.
         * @param tee A TreeExpansionEvent.
         */
        private void vetoIfNecessary(TreeExpansionEvent tee)
            throws ExpandVetoException
        {
            TreePath path = tee.getPath();
            // A path with one component is the root alone. Vetoing it keeps the root open in both
            // trees, so the top level stays shown.
            if (path.getPathCount() == 1) {
                // The user cannot collapse the root node.
                throw new ExpandVetoException(tee);
            }
        }
    }

    /**
     * Only logs model events to standard output; it changes no state.
     */
    class MyTreeModelListener implements TreeModelListener {

        public void treeNodesChanged(TreeModelEvent e) {
            System.out.println("treeNodesChanged");
            DefaultMutableTreeNode node;
            // Starts from the parent named by the event path. When the event carries no child
            // indices, the NullPointerException from indexing them is caught and the parent's user
            // object is printed instead.
            node = (DefaultMutableTreeNode)e.getTreePath().getLastPathComponent();

            try {
                // Only the first changed child is reported, even when the event names several.
                int index = e.getChildIndices()[0];
                node = (DefaultMutableTreeNode)(node.getChildAt(index));
            } catch (NullPointerException npe) {
            }

            System.out.println("The user has finished editing the node.");
            System.out.println("New value: " + node.getUserObject());
        }

        public void treeNodesInserted(TreeModelEvent e) {
            System.out.println("treeNodesInserted");
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            System.out.println("treeNodesRemoved");
        }

        public void treeStructureChanged(TreeModelEvent e) {
            System.out.println("treeStructureChanged");
        }
    }
}
