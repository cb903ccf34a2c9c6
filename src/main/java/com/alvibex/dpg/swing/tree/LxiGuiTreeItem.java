package com.alvibex.dpg.swing.tree;

import com.alvibex.dpg.gui.LxiGuiItem;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.tree.TreeModel;

/**
 * Interface that represents a class that may create a subtree of LxGuiTreeNodes.
 * This class is generally the "user object" or data associated with a specific
 * LxGuiTreeNode.
 */
public interface LxiGuiTreeItem extends LxiGuiItem
{
   /**
    * This method returns the icon to display in the tree node when the
    * tree node is a leaf.
    *
    * @return Icon The object's leaf icon.
    */
   public Icon getLeafIcon();


   /**
    * This method returns the icon to display in the tree node when the
    * tree node is an open parent.
    *
    * @return Icon The object's open icon.
    */
   public Icon getOpenIcon();


   /**
    * This method returns the icon to display in the tree node when the
    * tree node is a closed parent.
    *
    * @return Icon The object's closed icon.
    */
   public Icon getClosedIcon();


   /**
    * This method returns the status icon for this item, which
    * typically shows whether the item is running ok or has
    * alarms.
    *
    * @param arg_type int:  The type of status icon you wish to get.
    *
    * @return Icon The object's status icon.
    */
   public Icon getStatusIcon( int arg_type );


   /**
    * This method returns Swing menu items that will be inserted
    * into the context menu when a tree item representing this
    * LxiGuiTreeItem is right-clicked.
    *
    * @return JComponent[] Array containing unique menu items for
    *    this LxiGuiTreeItem.
    */
   public JComponent[] getContextMenuItems();


   /**
    * Returns true if a call to the getPropertiesCustomizer method will
    * return a valid JComponent, or false if no properties customizer
    * is defined.
    *
    * @return boolean
    */
   public boolean hasPropertiesCustomizer();


   /**
    * Returns the JComponent that is used by the LxTree's "Properties" option
    * in the context menu.  Typically, this JComponent represents a Swing
    * interface to edit properties associated with this item.
    *
    * @return JComponent
    */
   public JComponent getPropertiesCustomizer();


   /**
    * creates a new LxGuiTreeNode, and returns it.  The created tree node
    * is suitable for adding as a subtree to another LxGuiTreeNode, and
    * is built according to the passed keywords.
    *
    * @param arg_treeModel javax.swing.tree.TreeModel:  The tree model
    *    this treeNode is associated with.
    *
    * @param arg_keywords String[]:  The keywords used determine how
    *    the method builds the tree node.
    *
    * @return com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    */
   public LxiGuiTreeNode createTreeNode( TreeModel arg_treeModel, String[] arg_keywords );


   /**
    * Creates all of the children tree nodes for this LxiGuiTreeItem.  Thus,
    * this method returns an array of objects that represent the children
    * of this object and NOT this object.
    *
    * @param arg_treeModel javax.swing.tree.TreeModel:  The tree model
    *    this treeNode is associated with.
    *
    * @param arg_keywords String[]:  The keywords used determine how
    *    the method builds the tree node.
    *
    * @return com.alvibex.dpg.swing.tree.LxiGuiTreeNode[]
    */
   public LxiGuiTreeNode[] createChildTreeNodes( TreeModel arg_treeModel, String[] arg_keywords );


   /**
    * This method destroys an instance of a LxiGuiTreeNode for the
    * LxiGuiTreeItem associated with this object.  In general, this
    * should clear all references to the actual object, including
    * calling TreeNode.setUserObject( null ).
    *
    * @param arg_treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @return boolean:  true=object is destroyed; false=object could not be
    *    destroyed.
    */
   public boolean destroyTreeNode( LxiGuiTreeNode arg_treeNode );


   /**
    * Determines if this item is visible, given a certain list of keywords
    *
    * @param arg_keywords String[]:  Keyword array to pass to the tree
    *
    * @return boolean:  true=item can still be seen in the tree; false=not visible
    *    in the tree.
    */
   public boolean isVisible( String[] arg_keywords );


   /**
    * Updates the subtree so that it shows the visible children of this item.
    *
    * @param itemClass Class:  The type of child item to be displayable by
    *    the TreeNode.
    */
   public void displayVisibleChildren( Class itemClass );
}
