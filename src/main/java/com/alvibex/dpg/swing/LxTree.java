package com.alvibex.dpg.swing;

import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.swing.event.LxAncestorAdapter;
import com.alvibex.dpg.swing.event.LxPopupMenuAdapter;
import com.alvibex.dpg.swing.tree.LxBaseTreePopupMenu;
import com.alvibex.dpg.swing.tree.LxTreeCellRenderer;
import com.alvibex.dpg.swing.tree.LxiGuiTreeNode;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree component with a right-click LxBaseTreePopupMenu, status-aware cell
 * rendering and an optional default selection.
 */
public class LxTree extends JTree
{
	// Indicates if the popup menu over this tree is in progress.
	private boolean m_bPopupMenuInProgress = false;
	
	//Saves tree's selected items while the popup menu in progress.
	private TreePath[] m_savedSelectionPaths;
	
	// Save the tree node that will hold the action object.
	TreePath m_rightClickHitItemPath = null;		

	/*
	  The cell renderer of this tree; it receives the ignore-status settings.
	*/
	private LxTreeCellRenderer m_treeCellRenderer;

	/*
	  Whether the cell renderer should ignore the last reported status.
	*/
	private boolean m_ignoreStatus = false;

	/*
	  Whether the cell renderer should ignore a normal status.
	*/
	private boolean m_ignoreNormalStatus = false;

	/*
	  Whether the cell renderer should ignore a good status.
	*/
	private boolean m_ignoreGoodStatus = false;

	/*
	  Class of the user object whose node should be selected by default;
	  null means there is no default selection.
	  @see #selectDefaultTreeItem()
	*/
	private Class m_defaultSelectionClass = null;

	/*
	  Listens for a change is tree model, and does a re-evaluation of the
	  default tree selection at that time.
	*/
	private TreeModelListener m_defSelTreeModelListener =
		new LxDefaultSubscriptionTreeModelListener();	

	/*
	  Listens for an ancestor added which indicates that this JTree has become
	  visible.
	*/
	private LxAncestorAdapter m_defSelAncestorAdapter =
		new LxDefaultSubscriptionAncestorListener();

	/**
	 * Constructor with a JTree model.
	 * @param model The TreeModel to use for constructing the tree.
	 */
	public LxTree( TreeModel model )
	{
		// Construct the tree with the model
		super( model );

		// Show handles on the root nodes
		setShowsRootHandles( true );

		// Set line style
		putClientProperty( "JTree.lineStyle", "Angled" );

		// Set the cell renderer to the appropriate tree node semantics.
		m_treeCellRenderer = new LxTreeCellRenderer();
		// This calls the LxTreeCellRenderer overload, which pushes the current ignore flags onto
		// the new renderer.
		setCellRenderer( m_treeCellRenderer );

		// Allow only one item to be selected at a time.
		getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );

		// Subscribe to tool tips from this tree.
		ToolTipManager.sharedInstance().registerComponent( this );

		// Set editor
		DefaultTreeCellEditor editor = new DefaultTreeCellEditor( this, m_treeCellRenderer );
		setCellEditor( editor );

		// Set editable
		setEditable( false );

		// Stop editing when we leave edit mode
		setInvokesStopCellEditing( true );		

		//  Generate a popup menu on this tree.
		LxBaseTreePopupMenu popupMenu = new LxBaseTreePopupMenu( this );	
		
		// Listen to acts on the popup menu
		LxPopupMenuAdapter lxPUMenuAdapter = new LxPopupMenuAdapter()
		{
			/**
			 * This method is called before the popup menu becomes visible
			 * @param e A PopupMenuEvent containing information about the event.
			 */
			public void popupMenuWillBecomeVisible( PopupMenuEvent e ){
				// The popup fires this before it shows, so the hit path must be stored before show
				// is called.
				startPopupMenuInProgress();
			}
			
			/**
			 * This method is called before the popup menu becomes invisible
			 * Note that a JPopupMenu can becomes invisible any time
			 * @param e A PopupMenuEvent containing information about the event.
			 */		
			public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
				finishPopupMenuInProgress();
			}
		};			
		popupMenu.addPopupMenuListener( lxPUMenuAdapter );				

		//  Add the right mouse button popup notification.
		addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent clickEvent )
			{
				if( LxSwingUtility.isRightMouseButton( clickEvent ) )
				{
					TreePath hitItem = getHitItemPath( clickEvent.getX(), clickEvent.getY() );
					if( null != hitItem )
					{
						JFrame rootFrame = LxSwingUtility.getRootJFrame();
						// getRootJFrame must already be set; if it is null, this throws before the
						// popup is shown.
						Cursor cursor = rootFrame.getCursor();
						rootFrame.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

						try
						{
							// The stored path is read by startPopupMenuInProgress when the popup
							// becomes visible.
							m_rightClickHitItemPath = hitItem;
							popupMenu.show( clickEvent.getComponent(), clickEvent.getX(), clickEvent.getY() );
						}
						catch( Exception e )
						{
						}
						finally
						{
							// The caller's cursor is restored even when show throws, because the
							// exception is swallowed.
							rootFrame.setCursor( cursor );
						}
					}
				}
			}
		} );
	}

	/**
	 * Sets the given LxTreeCellRenderer as the cell renderer for this tree
	 * and applies the current ignore-status settings to it.
	 * @param renderer The renderer to use for rendering the cell
	 */
	public void setCellRenderer(LxTreeCellRenderer renderer)
	{
		super.setCellRenderer(renderer);
		
		m_treeCellRenderer = renderer;
		setIgnoreStatus( m_ignoreStatus );
		// The normal-status flag is not reapplied here, so a replacement renderer keeps its own
		// setting for it.
		setIgnoreGoodStatus( m_ignoreGoodStatus );
	}	

	/**
	 * Sets the tree model and also makes sure that the default tree selection
	 * gets set correctly (if all the other items are in place).
	 * @param newModel The new TreeModel to use.
	*/
	public synchronized void setModel( TreeModel newModel )
	{
		// Listeners are removed from the old model before the switch and added to the new one
		// afterwards, so they never stay on a model that is no longer in use.
		stopDefaultSelectionMechanism();
    	super.setModel( newModel );
    	startDefaultSelectionMechanism();
  	}  	

	/**
	 * Controls whether the tree cell renderer ignores the last reported
	 * status of the events beneath a tree node.
	 * @param bIgnore Specifies whether or not the renderer should ignore the
	 *    last reported status for the node.
	 */
	public void setIgnoreStatus( boolean bIgnore )
	{
		m_ignoreStatus = bIgnore;
		if( null != m_treeCellRenderer )
		{
			m_treeCellRenderer.setIgnoreStatus( bIgnore );
		}
	}

	/**
	 * Controls whether the tree cell renderer ignores a normal status
	 * of the events beneath a tree node.
	 * @param bIgnore Specifies whether or not the renderer should ignore the
	 *    last reported normal status for the node.
	 */
	public void setIgnoreNormalStatus( boolean bIgnore )
	{
		m_ignoreNormalStatus = bIgnore;
		if( null != m_treeCellRenderer )
		{
			m_treeCellRenderer.setIgnoreNormalStatus( bIgnore );
		}
	}

	/**
	 * Controls whether the tree cell renderer ignores a good status
	 * of the items beneath a tree node.
	 * @param bIgnore  Specifies whether or not the renderer should ignore the
	 *    last reported good status for the node.
	 */
	public void setIgnoreGoodStatus( boolean bIgnore )
	{
		m_ignoreGoodStatus = bIgnore;
		if( null != m_treeCellRenderer )
		{
			m_treeCellRenderer.setIgnoreGoodStatus( bIgnore );
		}
	}

	/**
	 * Set or change the default tree selection class.  This value
	 * may be null, in which case, there is in effect no default tree
	 * selection.  If there is a change in the default tree selection
	 * value, this method will automatically cause the default tree
	 * selection to be updated.
	 * @param defaultSelectionClass The object type that when found in the tree,
	 *   should be selected when the tree shows up.
	*/
	public void setDefaultTreeSelection( Class defaultSelectionClass )
	{
		synchronized( this )
		{
			Class oldDefSelClass = m_defaultSelectionClass;
			m_defaultSelectionClass = defaultSelectionClass;

			// If we are now changing from null-->non-null default selection
			//   then we want to start the default selection mechanism.
			if( null == oldDefSelClass && null != defaultSelectionClass )
			{
				// Listeners are added only on a change from null to non-null, so a repeated set
				// with the same class does not register them twice.
				startDefaultSelectionMechanism();
			}
		}
		
		// This runs outside the lock and may stop the mechanism at once if a selection already
		// exists.
		selectDefaultTreeItem();
	}

	/**
	 * Force a reselection of the default tree item
	*/
	public void restartDefaultTreeSelection()
	{
		if( null != m_defaultSelectionClass )
		{
			Class defSelClass = m_defaultSelectionClass;  // Save the class
			// Passing through null makes the next call register the listeners again.
			setDefaultTreeSelection( null );              // Turn off default selection
			setDefaultTreeSelection( defSelClass );       // Turn default selection back on
		}
	}

	/**
	 * Try to choose a selection for the tree if and only if it is possible
	*/
	private synchronized void selectDefaultTreeItem()
	{
		// If we don't want a default selection at this time
		//   then go no further
		if( null == m_defaultSelectionClass ||
		       false == isSelectionEmpty() )
		{
			// No default selection is needed, so stop the mechanism.
			stopDefaultSelectionMechanism();
			// Listening ends once a selection exists, so a default is applied at most once until
			// the selection class is reset.
			return;
		}

		// If this tree is not showing, then we cannot have a default selection.
		if( false == isShowing() )
		{
			// A hidden tree returns while the listeners stay registered, so the later
			// ancestorAdded call tries again.
			return;
		}

		// If there is no tree model, then we cannot have a default selection
		TreeModel model = getModel();
		if( null == model )
		{
			return;
		}

		// If there is no tree root node, then we cannot have a default selection
		Object rootNode = model.getRoot();
		if( null == rootNode )
		{
			return;
		}

		// If the root node is not an LxiGuiTreeNode,
		//   then there is nothing more we can do.
		if( false == (rootNode instanceof LxiGuiTreeNode) )
		{
			return;
		}			

		// The root node is a gui tree node and there is a default selection
		//   class, so go looking for a node to select.
		LxiGuiTreeNode guiTreeRootNode = (LxiGuiTreeNode)rootNode;
		LxiGuiTreeNode nodeToSelect = null;

		// See if the root node itself holds an instance of the default class.
		Object rootUsrObj = guiTreeRootNode.getUserObject();
		if( null != rootUsrObj &&
		       m_defaultSelectionClass.isInstance( rootUsrObj ) )
		{
			nodeToSelect = guiTreeRootNode;
		}

		// If we didn't hit right on the first go,
		//   then go find something that matches.
		if( null == nodeToSelect )
		{
			nodeToSelect =
				guiTreeRootNode.findChildNode( m_defaultSelectionClass );
		}

		// If nothing was found,
		//   then there is still no default selection.
		if( null == nodeToSelect )
		{
			return;
		}

		// See if the associated tree node cares about being set
		//   as a result of a default tree selection
		if( false == nodeToSelect.isDefaultTreeSelectionOk() )
		{
			// The chosen node can refuse the default selection; no other match is searched for in
			// that case.
			return;
		}

		// See if we can actually find the tree path to the tree node,
		//   and if not, then there is no default selection either.
		final TreePath selPath = getPath( nodeToSelect );
		if( null == selPath )
		{
			return;
		}

		// The selection is deferred to the event thread, since this method can run from model
		// events while the tree is being updated.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					setSelectionPath( selPath );
				}
			} );

		return;
	}

	/**
	 * Begin listening to whatever events we need to, to ensure that the
	 * default tree selection appears when this tree model has some data
	 * in it.
	*/
	private void startDefaultSelectionMechanism()
	{
		// Register for model changes
		TreeModel model = getModel();
		if( null != model &&
		    null != m_defSelTreeModelListener )
		{
			model.addTreeModelListener( m_defSelTreeModelListener );
		}

		// Register for ancestor changes
		if( null != m_defSelAncestorAdapter )
		{
			addAncestorListener( m_defSelAncestorAdapter );
		}
	}

	/**
	 * Stop listening to whatever events we need to, to ensure that the
	 * default tree selection appears when this tree model has some data
	 * in it.
	*/
	private void stopDefaultSelectionMechanism()
	{
		// Unregister for model changes
		TreeModel model = getModel();
		if( null != model &&
		    null != m_defSelTreeModelListener )
		{
			model.removeTreeModelListener( m_defSelTreeModelListener );
		}

		// Unregister for ancestor changes
		if( null != m_defSelAncestorAdapter )
		{
			removeAncestorListener( m_defSelAncestorAdapter );
		}
	}

	/**
	* Provides a mechanism for getting the path to a tree node.
	*/
	public TreePath getPath( TreeNode node )
	{
		if( null == node )
		{
			return null;
		}

		TreeModel model = getModel();
		if( null == model )
		{
			return null;
		}

		TreeNode currNode = node;  // Start at the lowest level node
		Vector nodeList = new Vector();
		nodeList.addElement( currNode );
		// Parents are collected leaf first, giving the order [node, parent, ..., top].
		TreeNode parent = currNode.getParent();
		while( null != parent )
		{
			nodeList.addElement( parent );
			currNode = parent;
			parent = currNode.getParent();
		}			
		
		// Ensure that the top level node is the root node
		if( currNode != model.getRoot() )
		{
			return null;  // Did not find specified root node
		}

		// The list is reversed to root-first order, as TreePath expects.
		TreeNode nodeArray[] =
			(TreeNode[])LxCollectionUtility.reverseArray( (TreeNode[])LxCollectionUtility.toArray( TreeNode.class, nodeList ) );

		if( null == nodeArray )
		{
			return null;
		}

		return new TreePath( nodeArray );
	}

	/**
	 * Get the treepath of the item that is being right clicked.
	 * @return The right clicked tree item.
	 */
	public TreePath getRightClickHitItem()
	{
		return m_rightClickHitItemPath;
	}	
	
	/**
	 * Set the variable that indicates the popup men is in progress.The variable is used 
	 * to stop multiple items from being selected when a popup menu happens. 
	 * Also, the previous tree items are saved before changing the selection.This          
	 * tree item needs to be reset after the popup menu action is performed.
	 */
	private void startPopupMenuInProgress()
	{
		// save the previous selection items.
		m_savedSelectionPaths = getSelectionPaths();	
		// The flag is set before the selection changes, so fireValueChanged suppresses the
		// temporary selection of the clicked item.
		m_bPopupMenuInProgress = true;		
		// set the current tree item selected.
		setSelectionPath( m_rightClickHitItemPath );                   
	}
	
	/**
	 * Set the variable that indicates the popup menu is finished.If there are multiple
	 * items selected before invoking the popup menu,the selection items are restored.
	 */	
	private void finishPopupMenuInProgress()
	{
		// The previous selection, which may be null, is restored while the flag is still set, so
		// listeners see no event for the restore either.
		setSelectionPaths( m_savedSelectionPaths );
		m_savedSelectionPaths = null;
		// The flag clears only after the restore, so listeners see neither the temporary nor the
		// restored selection.
		m_bPopupMenuInProgress = false;
	}	
	
	/** 
	 * Return the selected path.
	 * @param x A x-position before the GUI origin.
	 * @param y A y-position before the GUI origin.
	 * @return A point's corresponding selection path.
	 */
	final TreePath getHitItemPath( int x, int y )
	{
		return getPathForLocation( x, y );
	}	
	
	/*
	 * Notifies the selection listeners of a selection change, except while
	 * a popup menu is in progress, when the selection event is not fired.
	 * @param tse The TreeSelectionEvent corresponding to the change.
	 */
	protected void fireValueChanged(TreeSelectionEvent tse) 
	{
		// don't fire the selection event when a popup menu is in progress.
		if( true == m_bPopupMenuInProgress )
		{
			return;
		}
		
		super.fireValueChanged( tse );
	}	
	
	/** 
	 * Controls access to how an tree cell is converted into text.
	 * @param val The item to be converted to a string.
	 * @param isSelected If true, the tree object has been selected.
	 * @param isExpanded If true, the tree object has been expanded to show at least one level of children.
	 * @param isLeaf If true, the tree represents a single item of data.
	 * @param row The table row (zero based).
	 * @param focus If true, the tree cell has the keyboard focus.
	 * @return A string version of the item.
	 */
	public String convertValueToText( Object val, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean focus )
	{
		try 
		{
			// A null or non-LxiGuiItem value is caught here and falls back to JTree's text.
			LxiGuiItem item = (LxiGuiItem)val;			
			return item.getDisplayName();			
		}
		catch( NullPointerException npe ){}
		catch( ClassCastException cce ){}

		// Reached only if val is null or not an LxiGuiItem
		return super.convertValueToText( val, isSelected, isExpanded, isLeaf, row, focus );
	} 
	
	/**
	 * AncestorListener that listens to ancestor events
	*/
	private class LxDefaultSubscriptionAncestorListener
		extends LxAncestorAdapter
	{
		/**
		 * Tries the default selection when an ancestor is added.
		 * @param event The AncestorEvent received
		*/
		public void ancestorAdded( AncestorEvent event )
		{
			selectDefaultTreeItem();
		}	
	}	
	
	/**
	 * TreeModelListener that takes information from operations on the tree
	 * model and initiates the default selection policy.
	*/
	private class LxDefaultSubscriptionTreeModelListener implements TreeModelListener
	{
		/**
		 * Changes and removals never add a selectable node, so they need no default-selection
		 * check.
		 */
		public void treeNodesChanged( TreeModelEvent tme )
		{
		}


		public void treeNodesInserted( TreeModelEvent tme )
		{
			selectDefaultTreeItem();
		}


		public void treeNodesRemoved( TreeModelEvent tme )
		{
		}


		public void treeStructureChanged( TreeModelEvent tme )
		{
			selectDefaultTreeItem();
		}
	}		
}
