package pridanor.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class creates the tree to display the diffs.
 *
 */
public class TogetherTreePlanter {

    /** Menu to display when the user right clicks on the tree. */
    private JPopupMenu popupMenu = null;

    /** Which tree the popup menu is currently linked to, "Together". */
    private String popupTreeName = null;

    /** If true, then show a popup even if there is no selection. */
    private boolean allowPopupWhenNoSelection = false;

    /** JTree containing both the right and left sides. */
    private JTree togetherTree;

    /** Parent DiffEngine of this class. */
    private DiffEngine comparator;

    /** 
     * Constructor to build the together tree and set up listeners.
     * @param comparator Parent DiffEngine of this class.
     * @param togetherModel The data model of the tree.
     */
    public TogetherTreePlanter(DiffEngine comparator, DefaultTreeModel togetherModel) {
        this.comparator = comparator;
        // Create the listener for the mouse behaviour on the tree
        PlanterMouseListener planterMouseListener = new PlanterMouseListener(this);

        // Build the trees using the data model
        togetherTree = new JTree(togetherModel);
        // This name is the key that getSelectedDiffInfo and getSelectedName match, and the popup
        // listener stores it as popupTreeName, so renaming it here breaks both lookups.
        togetherTree.setName("Together");
        DiffTreeCellRenderer dtcr1 = new DiffTreeCellRenderer();
        togetherTree.setCellRenderer(dtcr1);
        // Single selection means getLastSelectedPathComponent always names the one selected node.
        makeTreeSelectable(togetherTree);
        // Expands the tree once, at construction time. Nodes added to the model later are not
        // expanded by this call.
        makeAllNodesViewable(togetherTree);

        // Add the required listeners to the trees
        togetherTree.addMouseListener(planterMouseListener);

        // Set a small minimum size for the tree
        Dimension minimumSize = new Dimension(10, 10);
        togetherTree.setMinimumSize(minimumSize);
    }

    /** Accessor to allow the panel to build the scroll pane. */
    public JTree getJTree() {
        return togetherTree;
    }

    /** Accessor to allow the class containing this panel to know which tree was used for a popup click. */
    public String getPopupTreeName() {
        return this.popupTreeName;
    }

    /** Query to identify which node is selected for a named tree. */
    public DiffInfo getSelectedDiffInfo(String treeName) {
        JTree tree = null;
        if (treeName == null) return null;
        // Only "Together" is recognised. Any other name returns null rather than throwing.
        if (treeName.equals("Together")) {
            tree = togetherTree;
        }
        if (tree == null) return null;
        return getSelectedDiffInfo(tree);        
    }

    /** Query to identify which node is selected for a tree. */
    public DiffInfo getSelectedDiffInfo(JTree tree) {
        // An empty selection returns null. Otherwise the node's user object must be a DiffInfo, or
        // the cast throws ClassCastException.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)(tree.getLastSelectedPathComponent());
        if (selectedNode == null) {
            return null;
        }
        return (DiffInfo)(selectedNode.getUserObject());
    }

    /** Query to identify which file or folder is selected for a named tree. */
    public String getSelectedName(String treeName) {
        String fileOrFolder = null;
        if (treeName == null) return null;
        if (treeName.equals("Together")) {
            fileOrFolder = getSelectedFileOrFolderForTree(togetherTree);
        }
        return fileOrFolder;        
    }

    /** Identify whether to allow the popup if there is an empty selection. */
    public boolean isAllowPopupWhenNoSelection() {
        return allowPopupWhenNoSelection;
    }

    /** Make all the nodes in the tree viewable. */
    private void makeAllNodesViewable(JTree tree) {
        Object root = ((DefaultTreeModel)(tree.getModel())).getRoot();
        // The depth-first walk reaches every node, including the root and the leaves. Making a
        // leaf's path visible expands all of its ancestors.
        Enumeration e = ((DefaultMutableTreeNode)root).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)(e.nextElement());
            TreePath path = new TreePath(node.getPath());
            tree.makeVisible(path);
        }
    }       
    
    /** Use single selection and listen for selection changes on the tree. */
    private void makeTreeSelectable(JTree tree) {
        TreeSelectionModel m = tree.getSelectionModel();
        m.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Get the new-selected tree node
                DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)(((JTree)e.getSource()).getLastSelectedPathComponent());
                if (dmtn == null) {
                    return;
                }
                DiffInfo n = (DiffInfo)(dmtn.getUserObject());
            }
        });
    }

    /** Set whether to allow the popup if there is an empty selection. */
    public void setAllowPopupWhenNoSelection(boolean yesNo) {
        allowPopupWhenNoSelection = yesNo;
    }

    /** Store the source of the menu. */
    public void setPopupMenu(JPopupMenu popup) {
        popupMenu = popup;
    }

    /** Allow the colors to be set in this class as well as the TwinTreePlanter. */
    public void setStyleColors(Color changeColor, Color textColor, Color addedColor, Color removedColor) {
        // Rendering the trees requires different colors
        togetherTree.setBackground(changeColor);
        togetherTree.setForeground(textColor);

        // Assumes the renderer is still the DiffTreeCellRenderer installed by the constructor. Any
        // other renderer makes this cast throw.
        DiffTreeCellRenderer dtcr = (DiffTreeCellRenderer)(togetherTree.getCellRenderer());
        dtcr.setStyleColors(changeColor, textColor, addedColor, removedColor);
    }

    /** Query to identify which file or folder is selected for a tree. */
    private String getSelectedFileOrFolderForTree(JTree tree) {
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)(tree.getLastSelectedPathComponent());
        if (selectedNode == null) {
            return null;
        }
        DiffInfo d = (DiffInfo)(selectedNode.getUserObject());
        // This relative path is what a double click passes to DiffEngine.compare.
        return d.getRelativePath();
    }

    /**
     * Handle mouse clicks on the tree. Select the node under the mouse
     * before bringing up the popup menu. On double click of a node,
     * compare it.
     */
    static class PlanterMouseListener extends MouseAdapter {
        private final TogetherTreePlanter planter;
        PlanterMouseListener(TogetherTreePlanter planter) {
            this.planter = planter;
        }

        /** Update the selection if there is a place to change it. */
        private void maybeChangeSelection(MouseEvent e) {
            JTree tree = (JTree)(e.getSource());
            // Update the selection if there is a node where the mouse is clicked
            int selRow = tree.getRowForLocation(e.getX(), e.getY());
            // A row of -1 means the click missed every node. The selection is then cleared, so the
            // popup check sees it as empty.
            if (selRow != -1) {
                tree.addSelectionPath(tree.getPathForLocation(e.getX(), e.getY()));
            } else {
                tree.clearSelection();
            }
        }

        /** Bring up a popup if allowed and there is a selection. */
        private void maybeShowPopup(MouseEvent e) {
            // The popup trigger fires on press on some platforms and on release on others, so both
            // handlers call this after updating the selection.
            if (e.isPopupTrigger()) {
                if (planter.popupMenu != null) {
                    JTree tree = (JTree)(e.getSource());
                    planter.popupTreeName = tree.getName();
                    // Get the popup menu selected node
                    TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                    // With nothing selected, the menu appears only if
                    // setAllowPopupWhenNoSelection(true) was called.
                    if (!tree.isSelectionEmpty() || planter.isAllowPopupWhenNoSelection()) {
                        planter.popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        }
        
        public void mouseClicked(MouseEvent e) {
            JTree tree = (JTree)(e.getSource());
            // mouseClicked arrives after mousePressed and mouseReleased, which have already moved
            // the selection to the node under the mouse.
            String diffPath = planter.getSelectedFileOrFolderForTree(tree);
            // On a left double click of a selected node, compare it
            int selRow = tree.getRowForLocation(e.getX(), e.getY());
            if (selRow != -1) {
                if (diffPath != null) {
                    // Only a left-button double click on a selected row starts a comparison.
                    // Single clicks and other buttons just select.
                    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                        planter.comparator.compare(diffPath);
                    } 
                }
            }
        }
        
        public void mousePressed(MouseEvent e) {
            // The selection is updated first so that the popup menu acts on the node under the
            // mouse.
            maybeChangeSelection(e);
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeChangeSelection(e);
            maybeShowPopup(e);
        }
    }
}
