package com.alvibex.dpg.swing;

import com.alvibex.dpg.utility.LxiDescriber;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Helper dialog for applications which need to display a tree so that a node
 * can be selected. The dialog shows the tree in a scroll pane, displays the
 * text of the current selection below it, and enables the OK button only
 * while the selection is valid.
 */
public class LxTreeSelectionDialog extends LxBaseEditingDialog
{

/**
 * LxTreeSelectionDialog constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param calledFor Label shown beside the selection display
 * @param modal boolean
 * @param tree The tree to select from
 * @param nodeDescriber Optional describer for the tree's nodes
 */
    public LxTreeSelectionDialog( Frame owner,
                                  String title,
                                  String calledFor,
                                  boolean modal,
                                  final JTree tree,
                                  LxiDescriber nodeDescriber )
    {
		// The 2 passed to the base dialog is used with button 1 as OK, which is enabled in
		// updateSelectionDisplay.
		super( owner, title, modal, 2, new JPanel( new BorderLayout() ) );

		this.m_tree = tree;
		this.m_nodeDescriber = nodeDescriber;

		JComponent panel = getComponent();

		JScrollPane pane = new JScrollPane( tree );
		panel.add( pane, BorderLayout.CENTER );

		tree.addTreeSelectionListener(
			new TreeSelectionListener()
			 {
				 // Show the initial selection state right away
				 {
					 // This instance initializer runs before the listener is registered, so it
					 // shows the tree's current selection.
					 valueChanged( null );
				 }

				 public void valueChanged( TreeSelectionEvent treeSelectionEvent )
				 {
					 TreePath path = tree.getSelectionPath();
					 if( path != null )
					 {
						 m_selection = path.getLastPathComponent();
					 }
					 else
					 {
						 m_selection = null;
					 }
					 updateSelectionDisplay();
				 }
			 } );

		panel.setMinimumSize( new Dimension( 200, 200 ) );

		LxDecoratedComponent decoratedComponent =
			new LxDecoratedComponent( m_selectionDisplay, calledFor, BorderLayout.WEST );
		// The label field is initialized before the constructor body runs, so it already exists
		// here.
		m_selectionDisplay.setBorder( BorderFactory.createBevelBorder( 1 ) );
		panel.add( decoratedComponent, BorderLayout.SOUTH );
	}
   /**
    * Get the current selection of the dialog.
    * @return The current selection of the dialog.
    */
	public final Object getSelection()
	{
		return m_selection;
	}
   /**
    * Get the tree for the dialog.
    * @return The tree for the dialog.
    */
	public final JTree getTree()
	{
		return( m_tree );
	}
   /**
    * Return the string format of the node.  Return a localized
    * description if an describer is set, otherwise, return the
    * user objects toString.
    * @param node A node in tree node.
    * @return The string format of the node
    */
	protected String getStringFromNode( Object node ) throws Exception
	{
	    if( m_nodeDescriber != null )
		{
		    return ( m_nodeDescriber.getLocalizedDescription( node ) );
		}
		else if( m_selection instanceof DefaultMutableTreeNode )
		{
			DefaultMutableTreeNode defaultMutableNode = (DefaultMutableTreeNode)node;
			Object userObject = defaultMutableNode.getUserObject();
			// A node with a null user object throws here, so isValidSelection treats that node as
			// invalid.
			return userObject.toString();
		}
		else
		{
			return node.toString();
		}
	}
   /**
    * Check if the selection is a valid node in tree.
    * @param tree A JTree to display.
    * @param selection An object in the GUI list.
    * @return Return true if it is a valid node in tree, if not, return false.
    */
	protected boolean isValidSelection( JTree tree, Object selection )
	{
		boolean retval = false;

	    // The tree and selection parameters are unused; validity depends on m_tree's current path
	    // and on whether its text can be built.
	    TreePath path = m_tree.getSelectionPath();
		if( path != null )
		{
			try
			{
				getStringFromNode( path.getLastPathComponent() );
				retval = true;
			}
			catch( Exception e )
			{
			}
		}

	    return( retval );
	}
   /**
    * Update the selection display.
    */
	private void updateSelectionDisplay()
	{
		boolean selectionStatus = isValidSelection( m_tree, getSelection() );

		String displayText = "";
		if( selectionStatus )
		{
			try
			{
				displayText = getStringFromNode( getSelection() );
			}
			catch( Exception e )
			{
			}
		}
		m_selectionDisplay.setText( displayText );

		// Button 1 stays enabled only while the selection can be described.
		getButton( 1 ).setEnabled( selectionStatus );

		invalidate();
		validate();
	}

	// The tree to display
	private final JTree m_tree;
	// The current selection of the dialog
	private Object m_selection;
	// The current selection text
	private final JLabel m_selectionDisplay = new JLabel();
	// A describer for the elements in this tree
	private final LxiDescriber m_nodeDescriber;
}
