/*
 * Tree node whose tick state comes from its leaves. A parent's isSelected is worked out from all
 * its children, and setSelected pushes one value down the whole subtree.
 */
package com.lantelio.java2com;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the class tree: a class path entry, a package or a class.
 * Packages and classes can be ticked; a package is ticked when all its
 * classes are, and dirty when only some are.
 */
class TreeItem extends DefaultMutableTreeNode
{
    boolean checkable;
    String className;
    private boolean selected;

    TreeItem(String label, boolean checkable, String className)
    {
        super(label);
        this.checkable = checkable;
        this.className = className;
    }

    boolean isSelected()
    {
        // A node with no children uses its own flag, so a package with no classes acts like a
        // single class.
        if (isLeaf())
            return selected;
        for (Enumeration e = children(); e.hasMoreElements();)
            if (!((TreeItem)e.nextElement()).isSelected())
                return false;
        return true;
    }

    boolean isDirty()
    {
        // A leaf is never dirty, and neither is a fully ticked node.
        if (isLeaf() || isSelected())
            return false;
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            TreeItem child = (TreeItem)e.nextElement();
            // A fully or partly ticked child makes this node partly ticked. For example, a package
            // of two classes with one ticked is dirty.
            if (child.isSelected() || child.isDirty())
                return true;
        }
        return false;
    }

    /** Ticks or clears the node and everything under it. */
    void setSelected(boolean selected)
    {
        // Inner nodes store the flag too, but isSelected reads it only for leaves.
        this.selected = selected;
        for (Enumeration e = children(); e.hasMoreElements();)
            ((TreeItem)e.nextElement()).setSelected(selected);
    }
}
