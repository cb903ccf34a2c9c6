package com.alvibex.dpg.swing.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node that can also be handled as an LxiGuiTreeItem, and that keeps a reference to the
 * DefaultTreeModel showing it.
 */
public interface LxiGuiTreeNode extends MutableTreeNode, LxiGuiTreeItem
{
	public TreeNode getRoot();
	public Object getUserObject();
	
	/**Sets the Tree Model showing the collection of nodes this node belongs to.
	This method should only be called by implementers of the collection sitting
	above this node in the tree, namely <code>LxGuiTree</code> and 
	<code>LxGuiTreeNode</code>.
	*/
	public void setTreeModel(DefaultTreeModel treeModel);
	public DefaultTreeModel getTreeModel();

	public Enumeration children();
	/**
	 * Implementations may reject a node with IllegalArgumentException or IllegalStateException, so
	 * callers should be ready for either.
	 */
	public void add(MutableTreeNode treeNode) throws IllegalArgumentException, IllegalStateException;
	
	public LxiGuiTreeNode findChildNode(final Class searchClass);
	
	/**Allows the container to perform the selection of the tree.  Not
	necessarily the standard tree node selection.*/
	public boolean isDefaultTreeSelectionOk();
}
