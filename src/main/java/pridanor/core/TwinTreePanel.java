package pridanor.core;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * This class defines a panel to display trees, it has a scrollpane and splitpane.
 * The orientation for the split pane is controlled.
 *
 */
public class TwinTreePanel extends JPanel {
    
    /** Bitmask to indicate just the left tree should be shown. */
    public static final int LEFT_TREE = 0x01;

    /** Bitmask to indicate just the right tree should be shown. */
    public static final int RIGHT_TREE = 0x02;

    /** Bitmask to indicate both trees should be shown. */
    public static final int BOTH_TREES = LEFT_TREE | RIGHT_TREE;
    
    /** Planter instance for this panel. */
    private TwinTreePlanter planter;

    /** JTree containing the left side. */
    private JTree leftTree;

    /** JTree containing the right side. */
    private JTree rightTree;

    /** Splitpanel to manage the layout. */
    private JSplitPane twinSplitPane;

    /** Last position of this divider. */
    private int dividerLocation;

    /** Last stored position of this divider. */
    private int lastDividerLocation;
    
    /**
     * This constructor leaves planter, the trees and the split pane null. The show methods and
     * setDividerInMiddle then throw NullPointerException.
     */
    public TwinTreePanel() {
    }

    /**
     * Constructor to build the panel for the required tree data models.
     * @param comparator Parent DiffEngine of this class.
     * @param leftModel The data model for the left tree.
     * @param rightModel The data model of the right.
     * @param whichTrees Whether to show just one tree, or both trees.
     * @param horizontal Whether to show two horizontal trees.
     * @param controller Object controlling the actions when nodes are selected.
     */
    public TwinTreePanel(DiffEngine comparator, DefaultTreeModel leftModel, 
                         DefaultTreeModel rightModel, int whichTrees, boolean horizontal,
                         DiffTreeController controller) {
        // The planter constructs and configures the trees
        planter = new TwinTreePlanter(comparator, leftModel, rightModel, whichTrees, horizontal, controller);

        leftTree = planter.getLeftTree();
        rightTree = planter.getRightTree();

        JScrollPane splitScroll = new JScrollPane();
        twinSplitPane = new JSplitPane();

        if (horizontal) {
            twinSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        } else {
            twinSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        }

        // Both trees start in the split pane. When only one tree is added to the viewport below,
        // that tree leaves the split pane, because a component has only one parent.
        twinSplitPane.setLeftComponent(leftTree);
        twinSplitPane.setRightComponent(rightTree);
        twinSplitPane.setDividerSize(1);

        // whichTrees must equal one of the three constants exactly. Any other value leaves the
        // scroll pane empty.
        if (whichTrees == BOTH_TREES) {
            splitScroll.getViewport().add(twinSplitPane);
        } else if (whichTrees == LEFT_TREE) {
            splitScroll.getViewport().add(leftTree);
        } else if (whichTrees == RIGHT_TREE) {
            splitScroll.getViewport().add(rightTree);
        }
        setLayout(new BorderLayout());
        add(splitScroll, BorderLayout.CENTER);
    }
    
    /** Query for the planter used to construct the panel. */
    public TwinTreePlanter getPlanter() {
        return planter;
    }
    
    /** Force the divider into the middle of the window. */
    public void setDividerInMiddle() {
        // All this assumes things have been rendered - so they have dimensions
        twinSplitPane.setDividerLocation(0.5);
    }
    
    /** Show both trees in the splittable pane, as appropriate. */
    public void showBothTrees() {
        // Clearing both sides lets a tree removed by showLeftTree or showRightTree return to its
        // own side.
        twinSplitPane.removeAll();
        twinSplitPane.setLeftComponent(leftTree);
        twinSplitPane.setRightComponent(rightTree);
        // A proportional location is converted using the pane's current size. For example, 0.5 of
        // a 400-pixel-wide pane puts the divider at about 200.
        twinSplitPane.setDividerLocation(0.5);
        twinSplitPane.resetToPreferredSizes();
    }
    
    /** Show just the left tree in the splittable pane, as appropriate. */
    public void showLeftTree() {
        // Divider positions are read before removeAll discards the current layout.
        dividerLocation = twinSplitPane.getDividerLocation();
        System.out.println("dividerLocation=" + dividerLocation);
        lastDividerLocation = twinSplitPane.getLastDividerLocation();
        System.out.println("lastDividerLocation=" + lastDividerLocation);
        twinSplitPane.removeAll();
        // Only the left side is set, so the left tree takes the whole pane.
        twinSplitPane.setLeftComponent(leftTree);
        twinSplitPane.resetToPreferredSizes();
    }

    /** Show just the right tree in the splittable pane, as appropriate. */
    public void showRightTree() {
        dividerLocation = twinSplitPane.getDividerLocation();
        System.out.println("dividerLocation=" + dividerLocation);
        lastDividerLocation = twinSplitPane.getLastDividerLocation();
        System.out.println("lastDividerLocation=" + lastDividerLocation);
        twinSplitPane.removeAll();
        // Only the right side is set, so the right tree takes the whole pane.
        twinSplitPane.setRightComponent(rightTree);
        twinSplitPane.resetToPreferredSizes();
    }

}
