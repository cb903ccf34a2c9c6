package com.alvibex.dpg.swing.tree;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;
import com.alvibex.dpg.utility.LxiParent;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/**
 * A class used to manage TreeNodes within a TreeModel.
 */
public class LxGuiTreeNodeSupport
{
   //  Contains mappings between Keywords and TreeNodes.  The key is
   //  the TreeNode, and the stored object is a String[] containing
   //  the keywords to pass to the owning object when creating child
   //  tree nodes for the owning tree node.
   private LxHashtable m_hashTreeNodeToKeywordArray = new LxHashtable();

   //  The object that owns this support object.
   private LxiGuiTreeItem m_owner;

   /**
    * This is the default constructor for the LxGuiTreeNodeSupport object.
    *
    * @param owner LxiGuiTreeItem;  The object that will own this object.
    */
   public LxGuiTreeNodeSupport( LxiGuiTreeItem owner )
   {
      super();

      m_owner = owner;
   }


   /**
    * Associates a TreeNode with a list of keywords that are passed to the
    * owner when refreshing the TreeNode's children.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    * @param keywords String[]
    */
   public void registerTreeNode( LxiGuiTreeNode treeNode, String[] keywords )
   {
      // Keys are the tree nodes themselves, so registering the same node again replaces its
      // earlier keyword array rather than adding a second entry.
      m_hashTreeNodeToKeywordArray.put( treeNode, keywords );
   }


   /**
    * Removes a TreeNode from the list of registered nodes.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    */
   public void unregisterTreeNode( LxiGuiTreeNode treeNode )
   {
      m_hashTreeNodeToKeywordArray.remove( treeNode );
   }


   /**
    * Determines if a TreeNode is registered.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @return Boolean:  True if a TreeNode is registered; false otherwise.
    */
   public boolean isRegistered( LxiGuiTreeNode treeNode )
   {
      return m_hashTreeNodeToKeywordArray.containsKey( treeNode );
   }


   /**
    * Gets the String array associated with a registered TreeNode.  If
    * the TreeNode is not registered, this method returns null.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @return String[]
    */
   public String[] getKeywordArray( LxiGuiTreeNode treeNode )
   {
      // Yields null for a node that was never registered or has been unregistered, so callers must
      // handle a null keyword array.
      return (String[])m_hashTreeNodeToKeywordArray.get( treeNode );
   }


   /**
    * This method destroys a GUI TreeNode by removing references to the
    * underlying user object and destroying all its child nodes (by calling
    * destroyTreeNode on each child's user object).
    *
    * Note:  This TreeNode must not have a parent.  If it does, the node is
    * ignored and false is returned.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @return Boolean:  True if successful; false if this node still has a
    *    parent or a child could not be destroyed.
    */
   public static boolean destroyTreeNode( LxiGuiTreeNode treeNode )
   {
      //  check to see if this tree node is still in the
      //  parent GUI tree.  If it is, we can not proceed.
      if( null != treeNode.getParent() )
      {
         if( null == treeNode.getDisplayName() )
         {
            String sDisplayName = "null";
         }

         // A node still attached to a parent is left completely untouched: its children are not
         // visited and its user object is kept.
         return false;
      }

      //  get this TreeNode's children
      Enumeration childEnum = Collections.enumeration( Collections.list( treeNode.children() ) );

      //  loop through the children, destroying each one
      while( childEnum.hasMoreElements() )
      {
         // The ClassCastException handler covers both casts below. If only the user-object cast
         // fails, the child has already been detached by removeFromParent and is not reattached.
         try
         {
            //  get the next child in the enumeration
            LxiGuiTreeNode childTreeNode = (LxiGuiTreeNode)childEnum.nextElement();

            //  get a reference to the parent before removing
            //  the child from the parent (since we will need
            //  to restore the parent if otherwise unable to
            //  destroy the child).
            LxiGuiTreeNode parentTreeNode = (LxiGuiTreeNode)childTreeNode.getParent();

            //  remove the child from the parent (without this extra step,
            //  the destroyTreeNode method will not destroy this node since
            //  it will have a parent).
            childTreeNode.removeFromParent();

            //  call the child's own destroyTreeNode method to see
            //  if the child can be destroyed.
            boolean bDestroyed =
               ((LxiGuiTreeItem)childTreeNode.getUserObject()).destroyTreeNode( childTreeNode );

            // Only the failing child is reattached. Children destroyed earlier in this loop stay
            // destroyed, and this node keeps its user object because the method returns before
            // clearing it.
            if( !bDestroyed )
            {
               //  If we get here, the child couldn't be destroyed.
               //  Reconnect the parent:
               childTreeNode.setParent( parentTreeNode );

               //  abort this method by returning false.
               return false;
            }
         }
         catch (ClassCastException cce)
         {
            //  This exception is caught if the child node's user object is not
            //  a LxiGuiTreeItem.  Ignore this error.
         }
      }

      //  set the TreeNode's userObject to null to release the reference.
      treeNode.setUserObject( null );

      //  return true to show that this TreeNode was cleaned up successfully.
      return true;
   }


   /**
    * Displays all visible children in the registered tree nodes.  This
    * is performed by iterating through the child items of the owner treeItem
    * object.  For each child item that is not already displayed in the tree
    * model, and is an instance of itemClass, a new TreeNode is created using the
    * LxiGuiTreeItem.createTreeNode method and is added to the registered tree
    * node.  Child nodes whose items are no longer visible are removed.
    *
    * @param itemClass Class:  the class of the child items to display.  This method will
    *    only insert and visibly display child items if they are assignable to
    *    this class.  Child items that are not assignable to this class are
    *    not added to the tree model.  Thus, if this class is set to Object,
    *    then all children are added.  If the value of this variable is null,
    *    it is assumed to be java.lang.Object.
    */
   public void displayVisibleChildren( Class itemClass )
   {
      //  Check that this treeNode's owner is indeed a parent item.  If not, just
      //  exit this method.
      if( !(m_owner instanceof LxiParent) )
      {
         // An owner without children cannot drive the tree, so every registered node is left
         // exactly as it is.
         return;
      }

      //  get this owner's children
      Object[] children = ((LxiParent)m_owner).getChildren();

      if( null == children )
      {
         // A null child list is treated as empty. The trailing removal loop then strips every
         // existing child node from each registered node.
         children = new Object[0];
      }

      //  determine the class of item we should be adding as a child.
      //  if the itemClass function parameter is null, use
      //  java.lang.Object.
      Class objClass = (null != itemClass) ? itemClass : Object.class;

      //  Get an enumeration representing all of the LxGuiTreeNodes that are registered
      Enumeration nodeEnum = m_hashTreeNodeToKeywordArray.keys();

      //  Iterate through each of the TreeNodes and determine if the child items
      //  need to be added to that TreeNode.
      while( nodeEnum.hasMoreElements() )
      {
         //  Get the next TreeNode.
         LxiGuiTreeNode treeNode = (LxiGuiTreeNode)nodeEnum.nextElement();

         //  Add children for this TreeNode.
         displayVisibleChildren( children, objClass, treeNode,
                                 (String[])m_hashTreeNodeToKeywordArray.get( treeNode ) );
      }
   }


   /**
    * Performs actual work of the displayVisibleChildren(Class) method.
    *
    * @param children Object[]:  The LxiParent owner item's children array.
    *
    * @param itemClass Class:  See notes in other displayVisibleChildren method.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @param arg_astrKeywords String[]
    */
   private void displayVisibleChildren( Object[] children, Class itemClass,
                                        LxiGuiTreeNode treeNode, String[] arg_astrKeywords )
   {
      // The guards below make a missing argument a silent no-op instead of an exception partway
      // through an update.
      if( null == children )
      {
         return;
      }

      if( null == itemClass )
      {
         return;
      }

      if( null == treeNode )
      {
         return;
      }

      //  used to count the children inserted into the tree node.
      int iItemsInserted = 0;
      int iNodesDeleted  = 0;

      //  arrays that will hold the index locations for any items deleted
      //  or added to the TreeModel
      int[] aiInsertedLocations = new int[ 0 ];
      Vector nodesRemoved       = new Vector();

      //  Get the top-most TreeNode so we have a unique object to use when
      //  synchronizing access to the tree model.
      TreeNode topTreeNode = treeNode.getRoot();

      //  Check if the returned TreeNode is null
      if( null == topTreeNode )
      {
         //  If this TreeNode is null, use this TreeNode to synchronize
         //  model access
         topTreeNode = treeNode;
      }

      // Locking on the root serializes every update made anywhere in the same tree, not only
      // updates to this node. A detached node with no root locks on itself.
      synchronized( topTreeNode )
      {
         //  Get an array of all children currently assigned to this TreeNode.  Use the
         //  returned array to determine which items are no longer visible
         //  and update the tree appropriately.  These steps happen first.
         LxiGuiTreeNode[] atnChildNodes =
            (LxiGuiTreeNode[])LxCollectionUtility.toArray(
            LxiGuiTreeNode.class, treeNode.children() );

         //  An array that will be used to hold the index location of all deleted
         //  nodes.  The node change method requires this info to update the tree.
         int[] aiNodesRemoved = new int[ atnChildNodes.length ];

         //  Remove any child items represented that are no longer visible.

         //  index used to iterate through the items in the children array
         int iCurrChildItem = 0;

         //  index used to iterate through the child treenodes
         int iCurrChildTreeNode = 0;

         //  loop through each of the children
         while( iCurrChildItem < children.length &&
                iCurrChildTreeNode < atnChildNodes.length )
         {
            //  Get the next child item.  If the child item is null, or if it is
            //  not a LxiGuiTreeItem, continue to the next item in the array.
            if( null == children[ iCurrChildItem ] ||
                !(children[ iCurrChildItem ] instanceof LxiGuiTreeItem) )
            {
               //  If this path is reached, the item is not a LxiGuiTreeItem.
               //  Continue with the next item:
               iCurrChildItem++;
               // Both passes assume the items and the child nodes appear in the same relative
               // order. An unusable item advances only the item index.
               continue;
            }

            //  Get reference to the current child item
            LxiGuiTreeItem currChildItem = (LxiGuiTreeItem)children[ iCurrChildItem ];

            //  Get the next tree node.  If the current node is null, or if the
            //  current child treenode is not a valid LxiGuiTreeItem, continue
            //  to the next tree node.
            if( null == atnChildNodes[ iCurrChildTreeNode ] ||
                !(atnChildNodes[ iCurrChildTreeNode ].getUserObject()
                instanceof LxiGuiTreeItem) )
            {
               iCurrChildTreeNode++;
               // A node whose user object is not a tree item is stepped over, not removed. It
               // therefore keeps its position in the model.
               continue;
            }

            //  Get a reference to the current child user object
            LxiGuiTreeItem currUserObject =
               (LxiGuiTreeItem)atnChildNodes[ iCurrChildTreeNode ].getUserObject();

            //  If both objects are the same, perform the following:
            //
            //  If the child item is not visible, remove this TreeNode from the model.
            //  If the child item is visible, no steps need to be taken.
            //
            //  Iterate to the next item.
            if( currChildItem == currUserObject )
            {
               //  If the currChildTreeNode is not visible, remove it from the model
               if( !currChildItem.isVisible( arg_astrKeywords ) )
               {
                  //  remove the child TreeNode from this node
                  removeNode( treeNode, atnChildNodes, iCurrChildTreeNode,
                              aiNodesRemoved, nodesRemoved );
               }

               //  Iterate to the next item
               iCurrChildItem++;
               iCurrChildTreeNode++;
               // A matched pair consumes one item and one node, whether or not the node was just
               // removed.
               continue;
            }

            //  If we get here, the objects are not the same.  Skip this child item.
            iCurrChildItem++;
            // On a mismatch only the item index moves, so the same node is compared with later
            // items. A node that never finds its item is removed by the trailing loop below.
            continue;
         }

         //  We may have exited the loop above because there are more tree nodes in
         //  the tree model.  If so, remove all of these tree nodes.
         while( iCurrChildTreeNode < atnChildNodes.length )
         {
            //  remove this child node
            removeNode( treeNode, atnChildNodes, iCurrChildTreeNode,
                        aiNodesRemoved, nodesRemoved );

            //  iterate to the next treeNode.  Note:  The iCurrChildTreeNode
            //  index will not be incremented as a side-effect of the
            //  removeNode method above, so we need to increment it here
            iCurrChildTreeNode++;
         }

         //  Now, if any tree nodes were removed, tell the tree
         //  that it has changed.
         if( nodesRemoved.size() > 0 )
         {
            //  Create an array to hold all of the removed indices
            int[] removeIndices = new int[ nodesRemoved.size() ];

            //  Copy the removed index data to the new array
            System.arraycopy( aiNodesRemoved, 0, removeIndices, 0, removeIndices.length );

            //  Now, update the tree node, notifying the tree that some TreeNodes were removed.
            this.notifyNodesWereRemoved( treeNode, removeIndices,
                                         LxCollectionUtility.toArray( nodesRemoved ) );
         }

         //  Add new entries to the tree node for all items in the child array that aren't included
         //  in the tree model.

         // First, create the arrays that will hold the index locations of the inserted nodes
         aiInsertedLocations = new int[ 0 ];
         // Resetting here makes the insertion pass start from a clean count, whatever the removal
         // pass did.
         iItemsInserted      = 0;

         // This counts the filled slots of aiInsertedLocations. That array is sized to
         // children.length, which is enough because each item is inserted at most once.
         int iInsertedLocations = 0;

         //  Get a fresh list of the child nodes within this TreeNode, since the
         //  list above no longer matches the tree after nodes were removed.
         atnChildNodes = (LxiGuiTreeNode[])LxCollectionUtility.toArray( LxiGuiTreeNode.class,
                                                                        treeNode.children() );

         //  Create a new array that will contain the index of all items added.  This array
         //  will be trimmed later and sent to the TreeModel nodesWereInserted method.
         aiInsertedLocations = new int[ children.length ];

         //  reset the index used to iterate through the items in the children array
         iCurrChildItem = 0;

         //  reset the index used to iterate through the child treenodes
         iCurrChildTreeNode = 0;

         //  loop through each of the children
         while( iCurrChildItem < children.length &&
                iCurrChildTreeNode < atnChildNodes.length )
         {
            //  Get the next child item.  If the child item is null, or if it is
            //  not a LxiGuiTreeItem, continue to the next item in the array.
            if( null == children[ iCurrChildItem ] ||
                !(children[ iCurrChildItem ] instanceof LxiGuiTreeItem) )
            {
               //  If this path is reached, the item is not a LxiGuiTreeItem.
               //  Continue with the next item:
               iCurrChildItem++;
               continue;
            }

            //  Get reference to the current child item
            LxiGuiTreeItem currChildItem = (LxiGuiTreeItem)children[ iCurrChildItem ];

            //  Get the next tree node.  If the current node is null, or if the
            //  current child treenode is not a valid LxiGuiTreeItem, continue
            //  to the next tree node.
            if( null == atnChildNodes[ iCurrChildTreeNode ] ||
                !(atnChildNodes[ iCurrChildTreeNode ].getUserObject()
                instanceof LxiGuiTreeItem) )
            {
               iCurrChildTreeNode++;
               continue;
            }

            //  Get a reference to the currently selected child user object
            LxiGuiTreeItem currUserObject =
               (LxiGuiTreeItem)atnChildNodes[ iCurrChildTreeNode ].getUserObject();

            //  If the objects aren't the same, the item has no tree node at
            //  this position yet.
            if( currChildItem != currUserObject )
            {
               //  If the item is the itemClass, add a new
               //  node now.
               if( itemClass.isAssignableFrom( currChildItem.getClass() ) )
               {
                  //  Create a new LxGuiTreeNode object associated with this item
                  LxiGuiTreeNode newTreeNode =
                     currChildItem.createTreeNode( treeNode.getTreeModel(),
                                                   arg_astrKeywords );

                  //  ignore null
                  if( null != newTreeNode )
                  {
                     //  Insert the child into this tree.  Add a try-catch block to release any
                     //  objects associated with this tree node if this operation fails
                     try
                     {
                        //  Get the index, performing this step now, because we will increment
                        //  iItemsInserted
                        int iInsertIndex = iCurrChildTreeNode + iItemsInserted;

                        //  Insert this child into the tree.
                        treeNode.insert( newTreeNode, iInsertIndex );

                        //  store the inserted index for passing to the notifyNodesWereInserted
                        //  method later.
                        aiInsertedLocations[ iInsertedLocations++ ] = iInsertIndex;

                        //  increment the number of items inserted
                        iItemsInserted++;
                     }
                     catch (Exception ex)
                     {
                        //  If the insert fails, destroy the tree node to free up
                        //  any objects associated with it.
                        currChildItem.destroyTreeNode( newTreeNode );
                     }
                  }

                  //  increment the item index
                  iCurrChildItem++;
                  // When the insert throws, the item is still consumed and the new node is
                  // destroyed, so it is not recorded as inserted.
                  continue;
               }

               //  If we get here, the objects don't match, but the LxiGuiTreeItem
               //  is not an itemClass.
               //
               //  Increment the item index (save incrementing the tree node index for
               //  the next run)
               iCurrChildItem++;
               // The node index is kept, so the same node is compared with the next item.
               continue;

            }

            //  If we get here, the objects are the same.  Therefore, this
            //  object hasn't changed, so we just need to update the indices.  Note, since the objects
            //  are the same, this treeNode is associated with this item, so no
            //  additional objects need to be created.
            iCurrChildItem++;
            iCurrChildTreeNode++;
            // iCurrChildTreeNode indexes the snapshot taken before inserting. The live index is
            // this value plus iItemsInserted. For nodes [A,C] and items [A,B,C], B goes in at
            // 1+0=1, and C then matches snapshot index 1, which is live index 2.
            continue;
         }

         //  If we get here, we may have stopped iterating simply because there are no
         //  more items within the LxiParent object, or - less likely - we just ran out
         //  of tree nodes.  If there are additional items within the LxiParent object,
         //  and these items are itemClass objects, then we should add child tree nodes
         //  to this item.
         for( ; iCurrChildItem < children.length; iCurrChildItem++ )
         {
            //  Get reference to the current child item.
            LxiGuiTreeItem currChildItem = null;

            //  ignore null values
            if( null == children[ iCurrChildItem ] )
            {
               // This loop only has items left once the nodes are used up, so each append lands at
               // the current end. With 3 snapshot nodes and 1 earlier insert, the first append is
               // recorded at 3+1=4 and the next at 5.
               continue;
            }

            //  Make sure that the item is a LxiGuiTreeItem.  If not, skip it.
            try
            {
               //  If this assignment throws an exception, skip this item.
               currChildItem = (LxiGuiTreeItem)children[ iCurrChildItem ];
            }
            catch (Exception ex)
            {
               //  jump to the next item
               continue;
            }

            //  If the item is the itemClass, add a new
            //  node now.
            if( itemClass.isAssignableFrom( currChildItem.getClass() ) )
            {
               //  Create a new LxGuiTreeNode object associated with this item
               LxiGuiTreeNode newTreeNode =
                  currChildItem.createTreeNode( treeNode.getTreeModel(),
                                                arg_astrKeywords );

               //  ignore null
               if( null != newTreeNode )
               {
                  //  Append this child to the tree.
                  treeNode.add( newTreeNode );

                  //  Store the inserted index for passing to the notifyNodesWereInserted
                  //  method later.  Nodes inserted above also shift the index.
                  aiInsertedLocations[ iInsertedLocations++ ] = iCurrChildTreeNode++ + iItemsInserted;
               }
            }
         }

         //  Now, if any tree nodes were inserted, tell the tree
         //  that it has changed.
         if( iInsertedLocations > 0 )
         {
            //  Create an array to hold all of the inserted indices
            int[] insertIndices = new int[ iInsertedLocations ];

            //  Copy the inserted index data to the new array
            System.arraycopy( aiInsertedLocations, 0, insertIndices, 0, insertIndices.length );

            //  Now, update the tree, notifying the tree that some nodes were inserted.
            this.notifyNodesWereInserted( treeNode, insertIndices );
         }
      }
   }


   /**
    * Removes treeNodes[ iNodeIndex ] from the parent passed by parentTreeNode.
    *
    * This method also updates the aiNodesRemoved and aNodesRemoved arrays with
    * information on the node removed.
    *
    * @param parentTreeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @param treeNodes com.alvibex.dpg.swing.tree.LxiGuiTreeNode[]
    *
    * @param iNodeIndex int
    *
    * @param aiNodesRemoved int[]
    *
    * @param aNodesRemoved Vector
    */
   private void removeNode( LxiGuiTreeNode parentTreeNode,
                            LxiGuiTreeNode[] treeNodes, int iNodeIndex,
                            int[] aiNodesRemoved, Vector aNodesRemoved )
   {
      //  Used to get a copy of the tree node before removing it.  This copy is needed
      //  so that the node can be destroyed after calling the remove method.
      LxiGuiTreeNode removedTreeNode = null;

      // iNodeIndex is a position in the snapshot taken before any removal. Subtracting the count
      // already removed gives the live position. If snapshot indices 1 and 3 go, the calls are
      // remove(1) and then remove(3-1=2).
      try
      {
         //  Get a reference to the child tree node we're about to remove.  If the
         //  the assignment below throws an array bounds exception, then the code
         //  jumps to the catch block below.
         removedTreeNode = treeNodes[ iNodeIndex ];

         //  remove the child TreeNode from this node.  We do this by getting the
         //  index of the child TreeNode (as passed to the displayVisibleChildren
         //  method), then subtract the number of items removed from this TreeModel,
         //  which will give the method the correct index to use when removing the
         //  TreeNode.
         parentTreeNode.remove( ( iNodeIndex - aNodesRemoved.size() ) );

         //  Store the index of the item removed.  This data is used to tell the
         //  TreeModel that these nodes were removed.
         aiNodesRemoved[ aNodesRemoved.size() ] = iNodeIndex;

         //  Store a reference to the removed LxiGuiTreeNode in the passed array.
         //  We need a reference to the item that we removed, since the method
         //  used to notify the item that it was deleted requires an array of
         //  objects that were removed.
         aNodesRemoved.addElement( removedTreeNode );
      }
      catch (Exception ex)
      {
         //  Get the name of the item we just tried to remove.
         String sValue = null;

         // The display name fetched here is only collected. Nothing is logged or rethrown from
         // this handler.
         if( null != removedTreeNode )
         {
            sValue = removedTreeNode.getDisplayName();
         }
         else
         {
            sValue = "(null)";
         }
      }

      //  destroy the removed TreeNode.
      removedTreeNode.destroyTreeNode( removedTreeNode );
   }


   /**
    * Rebuilds all of the child TreeNodes for the registered tree nodes.
    */
   public void rebuildChildNodes()
   {
      //  Get an enumeration representing all of the LxGuiTreeNodes that are registered
      Enumeration nodeEnum = m_hashTreeNodeToKeywordArray.keys();

      // Every registered node is rebuilt using its own keyword array.
      while( nodeEnum.hasMoreElements() )
      {
         //  Get the next treeNode
         LxiGuiTreeNode treeNode = (LxiGuiTreeNode)nodeEnum.nextElement();

         //  Rebuild child nodes for this TreeNode.
         rebuildChildNodes( treeNode,
                            (String[])m_hashTreeNodeToKeywordArray.get( treeNode ) );
      }
   }


   /**
    * Rebuilds all of the child TreeNodes for the passed TreeNode.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @param keywords String[]
    */
   private void rebuildChildNodes( LxiGuiTreeNode treeNode, String[] keywords )
   {
      //  Check to make sure that the treeNode is not null.
      if( null == treeNode )
      {
         // The new child nodes below are created outside the lock. Only the swap of children is
         // done while holding the root.
         return;
      }

      //  Create the tree nodes which should be assigned to this TreeNode.
      LxiGuiTreeNode[] newTreeNodes =
         m_owner.createChildTreeNodes( treeNode.getTreeModel(),
                                                           keywords );

      //  Get the top-most TreeNode so we have a unique object to use when
      //  synchronizing access to the tree model.
      TreeNode topTreeNode = treeNode.getRoot();

      //  Check if the returned TreeNode is null
      if( null == topTreeNode )
      {
         //  If this TreeNode is null, use this TreeNode to synchronize
         //  model access
         topTreeNode = treeNode;
      }

      // All old children are detached and destroyed before the new ones are added, so the node
      // never holds both sets at once.
      synchronized( topTreeNode )
      {
         //  Get the children currently assigned to this TreeNode.
         LxiGuiTreeNode[] atnChildNodes =
            (LxiGuiTreeNode[])LxCollectionUtility.toArray(
            LxiGuiTreeNode.class, treeNode.children() );

         //  loop through each of the child nodes, removing them from this tree.
         for( int iCounter = 0; iCounter < atnChildNodes.length; iCounter++ )
         {
            //  Get a reference to the next child
            LxiGuiTreeNode currChildNode = atnChildNodes[ iCounter ];

            //  Remove this child from the parent node.  Note:  This step must occur
            //  before calling the destroyTreeNode method, since that method ensures
            //  that the tree nodes are no longer attached to any parent nodes.
            treeNode.remove( currChildNode );

            //  Destroy this tree node
            currChildNode.destroyTreeNode( currChildNode );
         }

         //  Now that all the current children have been destroyed, iterate
         //  through the new tree nodes and add each of them to this TreeNode.
         for( int iCounter = 0; iCounter < newTreeNodes.length; iCounter++ )
         {
            //  Get a reference to the next child
            LxiGuiTreeNode currChildNode = newTreeNodes[ iCounter ];

            //  insert this tree node into this tree
            treeNode.add( currChildNode );
         }
      }

      //  Notify the TreeModel that the TreeNode has changed since
      //  TreeNode items were added or removed
      notifyNodeStructureChanged( treeNode );
   }


   /**
    * Performs a call to the TreeModel's nodeChanged method to notify the TreeModel
    * that a TreeNode has changed.  This basically tells the TreeModel to update
    * the display of the node, not the node's children.  This method uses the
    * SwingUtilities static class to ensure that tree updates are performed
    * from the GUI thread.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    */
   public static void notifyNodeChanged( final LxiGuiTreeNode treeNode )
   {
      //  Check if this method is called from the Swing EDT
      if( !SwingUtilities.isEventDispatchThread() )
      {
         //  If not called from the GUI thread, make sure
         //  that it is called from that thread.
         SwingUtilities.invokeLater( new Runnable()
         {
            // The method re-enters itself on the event thread, where the thread check passes and
            // the model is actually notified.
            public void run()
            {
               // The node passed here is the same reference the caller gave. Whatever state it has
               // when the event thread runs is what gets displayed.
               notifyNodeChanged( treeNode );
            }
         } );

         // Returning here keeps the model call from also running on the calling thread.
         return;
      }

      // The message is built before the model call so it can be passed to the error log if that
      // call fails.
      String sDebugMsg = "Notifying Tree that TreeNode \"" +
                         treeNode.getDisplayName() + "\" has changed.";

      //  Call the nodeChanged method of the TreeModel, updating the node's
      //  display, but not its children.
      try
      {
         // Only the node itself is redrawn; its children are not re-read by the model.
         treeNode.getTreeModel().nodeChanged( treeNode );
      }
      catch (Exception ex)
      {
         // Model failures are logged and swallowed, so callers never see an exception from a
         // notification.
         LxLogMgr.logError( sDebugMsg, "LxGuiTreeNodeSupport.notifyNodeChanged", null, ex );
      }
   }


   /**
    * Performs a call to the TreeModel's nodeStructureChanged method to notify the TreeModel
    * that a TreeNode's subtree has changed.  This basically tells the TreeModel to update
    * the display of the node, including the node's children.  This method uses the
    * SwingUtilities static class to ensure that tree updates are performed
    * from the GUI thread.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    */
   public static void notifyNodeStructureChanged( final LxiGuiTreeNode treeNode )
   {
      //  Check if this method is called from the Swing EDT
      if( !SwingUtilities.isEventDispatchThread() )
      {
         //  If not called from the GUI thread, make sure
         //  that it is called from that thread.
         SwingUtilities.invokeLater( new Runnable()
         {
            // Same hand-off as in notifyNodeChanged: the queued call runs on the event thread and
            // does the real work there.
            public void run()
            {
               notifyNodeStructureChanged( treeNode );
            }
         } );

         // invokeLater does not wait, so the structure change may reach the model after the caller
         // has returned.
         return;
      }

      String sDebugMsg = "Notifying Tree that TreeNode \"" +
                         treeNode.getDisplayName() + "\" structure has changed.";

      //  Call the nodeStructureChanged method of the TreeModel, updating the node's
      //  display, including its children.
      try
      {
         // The whole subtree below the node is re-read, which suits a full rebuild of its
         // children.
         treeNode.getTreeModel().nodeStructureChanged( treeNode );
      }
      catch (Exception ex)
      {
         LxLogMgr.logError( sDebugMsg, "LxGuiTreeNodeSupport.notifyNodeStructureChanged", null, ex );
      }
   }


   /**
    * Used to notify the TreeModel that  the passed index locations for the passed
    * TreeNode have been inserted into the model.  This method uses the
    * SwingUtilities static class to ensure that tree updates are performed from
    * the GUI thread.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @param newNodes int[]
    */
   public static void notifyNodesWereInserted( final LxiGuiTreeNode treeNode,
                                               final int[] newNodes )
   {
      //  Check if this method is called from the Swing EDT
      if( !SwingUtilities.isEventDispatchThread() )
      {
         //  If not called from the GUI thread, make sure
         //  that it is called from that thread.  We use
         //  invokeAndWait instead of invokeLater so the calling
         //  thread waits until the tree has been notified.
         try
         {
            // invokeAndWait blocks the caller until the model has seen the insert. The indices
            // then still describe the node as it was when they were computed.
            SwingUtilities.invokeAndWait( new Runnable()
            {
               public void run()
               {
                  notifyNodesWereInserted( treeNode, newNodes );
               }
            } );
         }
         catch (Exception ex)
         {
            // Interruption, or an exception thrown inside run, is logged here and not rethrown.
            LxLogMgr.logError(
               "Swing Error:  Error running SwingUtilities.invokeAndWait",
               "LxGuiTreeNodeSupport.notifyNodesWereInserted", null, ex );
         }

         return;
      }

      String sDebugMsg = "Notifying Tree that nodes were inserted into \"" +
                         treeNode.getDisplayName() + "\"";

      //  Call the nodesWereInserted method of the TreeModel.
      try
      {
         // newNodes must hold the new children's indices after insertion, in ascending order, as
         // the Swing model expects.
         treeNode.getTreeModel().nodesWereInserted( treeNode, newNodes );
      }
      catch (Exception ex)
      {
         LxLogMgr.logError( sDebugMsg, "LxGuiTreeNodeSupport.notifyNodesWereInserted", null, ex );
      }
   }


   /**
    * Used to notify the TreeModel that  the passed index locations for the passed
    * TreeNode have been removed from the model.  This method uses the
    * SwingUtilities static class to ensure that tree updates are performed from
    * the GUI thread.
    *
    * @param treeNode com.alvibex.dpg.swing.tree.LxiGuiTreeNode
    *
    * @param removedNodes int[]
    *
    * @param removedObjs Object[]
    */
   public static void notifyNodesWereRemoved( final LxiGuiTreeNode treeNode,
                                              final int[] removedNodes, final Object[] removedObjs )
   {
      //  Check if this method is called from the Swing EDT
      if( !SwingUtilities.isEventDispatchThread() )
      {
         //  If not called from the GUI thread, make sure
         //  that it is called from that thread.  We use
         //  invokeAndWait instead of invokeLater so the calling
         //  thread waits until the tree has been notified.
         try
         {
            // The caller waits for the removal notice so the indices stay valid for the node state
            // they were taken from.
            SwingUtilities.invokeAndWait( new Runnable()
            {
               public void run()
               {
                  notifyNodesWereRemoved( treeNode, removedNodes, removedObjs );
               }
            } );
         }
         catch (Exception ex)
         {
            LxLogMgr.logError(
               "Swing Error:  Error running SwingUtilities.invokeAndWait",
               "LxGuiTreeNodeSupport.notifyNodesWereRemoved", null, ex );
         }

         return;
      }

      String sDebugMsg = "Notifying Tree that nodes were removed from \"" +
                         treeNode.getDisplayName() + "\"";

      //  Call the nodesWereRemoved method of the TreeModel.
      try
      {
         // removedNodes holds pre-removal indices, and removedObjs holds the matching nodes in the
         // same order.
         treeNode.getTreeModel().nodesWereRemoved( treeNode, removedNodes, removedObjs );
      }
      catch (Exception ex)
      {
         LxLogMgr.logError( sDebugMsg, "LxGuiTreeNodeSupport.notifyNodesWereRemoved", null, ex );
      }
   }
}
