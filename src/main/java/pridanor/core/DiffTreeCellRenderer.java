/*
 * Colors each row of a JTree by the DiffInfo held as the user object of its
 * DefaultMutableTreeNode, and gives childless directories a folder icon. The tree's name picks the
 * scheme. "Together" shows left-only, right-only and changed entries in three colors. Any other
 * tree paints all three in one color chosen by its name and grays out missing entries.
 * setStyleColors can replace the palette, and the next repaint uses it.
 */
package pridanor.core;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DiffTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * Loaded from the folder image beside this class when the renderer is built, and used for
     * directories with no children, which the default renderer would draw with the leaf icon.
     */
    ImageIcon tutorialIcon = new ImageIcon(getClass().getResource("images/folder.gif"));

    private Color backgroundColor;

    private Color backgroundSelectionColor = new Color(192, 192, 192);

    private Color deletedColor = new Color(255, 0, 0);

    private Color insertedColor = new Color(0, 0, 255);

    private Color matchingColor = new Color(0, 0, 0);

    private Color missingColor;

    public DiffTreeCellRenderer() {
        backgroundColor = new Color(255, 255, 255);
        missingColor = new Color(192, 192, 192);
    }

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
            final boolean selected, final boolean expanded, final boolean leaf,
            final int row, final boolean hasFocus) {
        // Runs first so the default text and icon are in place before the overrides below change
        // them.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
                hasFocus);

        // Add in folder icon
        if (leaf && isDirectory(value)) {
            setIcon(tutorialIcon);
        }

        // Set colors
        setBackgroundSelectionColor(backgroundSelectionColor);
        setBackgroundNonSelectionColor(backgroundColor);
        // The tree must have a name, since a null name makes this equals() call fail.
        if (tree.getName().equals("Together")) {
            if (isLeftOnly(value)) {
                setForeground(deletedColor);
            } else if (isRightOnly(value)) {
                setForeground(insertedColor);
            } else if (isDifferent(value)) {
                setForeground(new Color(0, 255, 255));
            } else {
                setForeground(matchingColor);
            }
        } else {
            Color c;
            if (tree.getName().equals("Left")) {
                c = deletedColor;
            } else if (tree.getName().equals("Right")) {
                c = insertedColor;
            } else {
                // Trees named neither Left nor Right use cyan for every kind of difference.
                c = new Color(0, 255, 255);
            }
            if (isDifferent(value)) {
                setForeground(c);
            } else if (isLeftOnly(value)) {
                setForeground(c);
            } else if (isRightOnly(value)) {
                setForeground(c);
            } else if (isMissing(value)) {
                setForeground(missingColor);
            } else {
                setForeground(matchingColor);
            }
        }
        return this;
    }

    // Overridable
    protected boolean isDifferent(final Object value) {
        // Each predicate expects a DefaultMutableTreeNode whose user object is a DiffInfo; any
        // other value fails on the cast.
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        final DiffInfo info = (DiffInfo) node.getUserObject();
        return (info.getStatus() == DiffInfo.DIFFERENT);
    }

    // Overridable
    protected boolean isDirectory(final Object value) {
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        final DiffInfo info = (DiffInfo) node.getUserObject();
        return info.isDirectory();
    }

    // Overridable
    protected boolean isLeftOnly(final Object value) {
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        final DiffInfo info = (DiffInfo) node.getUserObject();
        return (info.getStatus() == DiffInfo.LEFT_ONLY);
    }

    // Overridable
    protected boolean isMissing(final Object value) {
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        final DiffInfo info = (DiffInfo) node.getUserObject();
        return (info.getStatus() == DiffInfo.MISSING);
    }

    // Overridable
    protected boolean isRightOnly(final Object value) {
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        final DiffInfo info = (DiffInfo) node.getUserObject();
        return (info.getStatus() == DiffInfo.RIGHT_ONLY);
    }

    private void logit(final Object value) {
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        final DiffInfo info = (DiffInfo) node.getUserObject();
    }

    public void setStyleColors(final Color bgColor, final Color matchColor,
            final Color insertColor, final Color deleteColor) {
        deletedColor = deleteColor;
        insertedColor = insertColor;
        matchingColor = matchColor;
        backgroundColor = bgColor;
        // Missing entries take the background color, so after this call they blend into the tree
        // instead of showing in gray.
        missingColor = bgColor;
    }
}
