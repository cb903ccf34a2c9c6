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
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *  LxBaseTreeSelectionDialog is similar to JOptionPane.showInputDialog except
 *  that it shows a tree of Objects as the choice method.
 *
 *  The caller supplies the JTree.  LxBaseTreeSelectionDialog will layout the
 *  resulting GUI controls as needed.
 *
 *  You can access selection data, but it is the user's responsibility to get
 *  everything properly cast and converted to an exportable format.
 */
public class LxBaseTreeSelectionDialog extends LxBaseEditingDialog
{
	//
	// Data members
	//

	/** tree for server selection */
	private final	JTree			m_tree;

	/** text label for servername */
	private final	JLabel			m_selectionDisplay = new JLabel();

	/** currently selected object or null */
	private			Object			m_selection;

	/** interface to transform tree selection to client data */
	private final	LxiDescriber	m_nodeDescriber;


	//
	// Construction
	//


	/**
	 *  LxBaseTreeSelectionDialog shows the supplied JTree with OK and Cancel
	 *  buttons and a display of the current selection.
	 *
	 * @param frame					owner frame
	 * @param title                 title for this dialog container
	 * @param selectionLabel        title in front of selection
	 * @param modal                 modality status
	 * @param tree					the presenting JTree selection interface
	 * @param describer             interface to describe choice
	 */
	public LxBaseTreeSelectionDialog( Frame frame, String title, String selectionLabel,
		boolean modal, JTree tree, LxiDescriber describer )
	{
		// The component passed up is a bare BorderLayout panel; the tree and the selection display
		// are added to it after super() has already packed the dialog.
		super( frame, title, modal, LxBaseEditingDialog.TYPE_OK_CANCEL, new JPanel(
			new BorderLayout() ) );

		m_tree = tree;
		m_nodeDescriber = describer;

		JComponent component = getComponent();
		component.add( new JScrollPane( tree ), BorderLayout.CENTER );

		// Add the tree selection listener to display panel events
		tree.addTreeSelectionListener(
			new TreeSelectionListener()
			{
				{
					// This instance initializer runs valueChanged(null) at once, so the label and
					// OK button reflect any existing selection before the first event.
					valueChanged( null );
				}

				public void valueChanged( TreeSelectionEvent evt )
				{
					TreePath selPath = m_tree.getSelectionPath();
					if( selPath != null )
					{
						m_selection = selPath.getLastPathComponent();
					}
					else
					{
						m_selection = null;
					}

					updateSelectionDisplay();
				}
			}
		);

		// The preferred size is set after the base constructor has already packed the dialog.
		component.setPreferredSize( new Dimension( 300, 200 ) );

		// Add the selection name display
		LxDecoratedComponent deco
			= new LxDecoratedComponent( m_selectionDisplay, selectionLabel, BorderLayout.WEST );

		m_selectionDisplay.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ));

		component.add( deco, BorderLayout.SOUTH );
	}


	//
	// Special accessor methods
	//

	/**
	 *  Get the object representing the currently selected server.
	 *
	 * @return      currently selected TreeNode or null
	 */
	public final Object getSelection()
	{
		return m_selection;
	}


	/**
	 *  Get the contained tree.
	 *
	 * @return      reference to tree interface for this container
	 */
	public final JTree getTree()
	{
		return m_tree;
	}


	/**
	 *  Get the text description of the specified server.
	 *
	 * @param userObj the server to describe TreeNode
	 *
	 * @return      descriptive server text
	 *
	 * @throws  Exception
	 */
	protected String getStringFromNode( Object userObj ) throws Exception
	{
		if( m_nodeDescriber != null )
		{
			// When a describer is supplied, it may throw to mark a node as not selectable.
			return m_nodeDescriber.getLocalizedDescription( userObj );
		}
		else
		{
			// The type test is on m_selection, not on userObj; a userObj that is not a
			// DefaultMutableTreeNode would then fail the cast, and the exception marks the
			// selection invalid.
			if( m_selection instanceof DefaultMutableTreeNode )
			{
				return ((DefaultMutableTreeNode) userObj).getUserObject().toString();
			}
			else
			{
				return userObj.toString();
			}
		}
	}


	/**
	 *  Determine whether the current tree selection can be described.
	 *
	 * @param tree - note unused
	 * @param userObj - note unused
	 *
	 * @return      true if a node is selected and its description succeeds
	 */
	protected boolean isValidSelection( JTree tree, Object userObj )
	{
		boolean result = false;

		TreePath path = m_tree.getSelectionPath();
		if( null != path )
		{
			try
			{
				Object obj = path.getLastPathComponent();
				// The description is discarded; this call only tests whether describing the node
				// throws.
				getStringFromNode( obj );
				result = true;
			}
			catch( Exception x )
			{
				// exception while extracting (probably root node)
			}
		}

		return result;
	}


	/**
	 *  Make sure the panel display matches the currently selected server
	 *  state.
	 */
	private void updateSelectionDisplay()
	{
		boolean isValid = isValidSelection( m_tree, getSelection() );

		String str = "";
		if( isValid )
		{
			try
			{
				str = getStringFromNode( getSelection() );
			}
			catch( Exception ignore )
			{
				// str remains empty
			}
		}

		m_selectionDisplay.setText( str );
		// OK is enabled only when the selection can be described; index 1 is the OK button
		// registered by the base dialog.
		getButton( 1 ).setEnabled( isValid );

		invalidate();
		validate();
	}


}	// LxBaseTreeSelectionDialog
