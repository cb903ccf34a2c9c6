package com.alvibex.dpg.swing.tree;

import com.alvibex.dpg.beans.LxiObservable;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.eclipse.node.LxGuiEventReactDatabase;
import com.alvibex.dpg.eclipse.node.LxGuiWorkstation;
import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxClassUtility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * LxGuiTreeNode is the GUI interface to the actual node
 * (<tt>LxiGuiTreeItem</tt> object instance) within a tree view.
 *
 * @see		LxiGuiTreeItem
 *
 */
public class LxGuiTreeNode extends DefaultMutableTreeNode implements LxiGuiTreeNode, PropertyChangeListener {
	private DefaultTreeModel	m_treeModel		= null;	/**< tree model of this tree node */

	/**
	 * LxGuiTreeNode constructor.
	 *
	 * @param treeItem		the tree node's user object
	 * @param treeModel		the tree model for this node
	 */
	public LxGuiTreeNode(LxiGuiTreeItem treeItem, TreeModel treeModel) {
		super();
		// Goes through the overridden setUserObject so this node starts listening to an observable
		// item.
		setUserObject(treeItem);
		if (treeModel instanceof DefaultTreeModel)
			m_treeModel = (DefaultTreeModel) treeModel;
	}

	/**
	 * Redefined to remove the property change listener on the old user object
	 * (if the old user object is an LxiObservable), replace this node's user
	 * object with userObject and register as property change listener for
	 * user objects that implement the <tt>LxiObservable</tt> interface.
	 *
	 * @param userObject	the tree node's user object
	 */
	@Override
	public void setUserObject(Object userObject) {
		Object oldUserObject = getUserObject();
		// The listener is moved from the old user object to the new one; without the removal the
		// old item would keep notifying this node.
		if (oldUserObject instanceof LxiObservable)
			((LxiObservable) oldUserObject).removePropertyChangeListener(this);
		super.setUserObject(userObject);
		// register as property change listener for user objects that implement
		// LxiObservable interface.
		if (userObject instanceof LxiObservable)
			((LxiObservable) userObject).addPropertyChangeListener(this);
	}

   /**
    * Sets the tree model of this tree node.
    *
    * @param treeModel		the tree model for this node.
    */
	public void setTreeModel(DefaultTreeModel treeModel) {
		m_treeModel = treeModel;

		// recursively set the tree model of the children
		for (Enumeration enumeration = children(); enumeration != null; ) {
			try {
				LxGuiTreeNode childNode =
					(LxGuiTreeNode) enumeration.nextElement();
				if (null != childNode)
					childNode.setTreeModel(treeModel);
			} catch (NoSuchElementException noSuchElementException) {
				enumeration = null;			// no more elements
			}
		}
	}

   /**
    * Returns the tree model of this tree node.
    *
    * @return treeModel of this tree node
    */
	public DefaultTreeModel getTreeModel() { return (m_treeModel); }

	/**
	 * Returns the node of given class from the node and/or
	 * children nodes or null if no child node is found.
	 *
	 * @param treeDefClass	the class of the user object to find
	 * @return				the child node of given class for multiple
	 *						levels deep
	 */
	public LxiGuiTreeNode findChildNode(Class treeDefClass) {
		if (getChildCount() < 1)
			return(null);

		Enumeration enumeration = children();
		if (null == enumeration)
			return(null);

		// check for the correct tree node class
		LxiGuiTreeNode treeNodeToReturn = null;
		Object nextObject = null;
		LxiGuiTreeNode nextNode = null;
		Object userObject = null;
		while (enumeration.hasMoreElements()) {
			nextObject = enumeration.nextElement();
			// The search is depth-first: a direct child that matches wins, otherwise that child's
			// subtree is searched before its next sibling.
			if (null == nextObject || !(nextObject instanceof LxiGuiTreeNode))
				continue;

			nextNode = (LxiGuiTreeNode) nextObject;
			userObject = nextNode.getUserObject();
			if (null != userObject &&
					treeDefClass.isInstance(userObject)) {
				treeNodeToReturn = nextNode;
				break;
				// otherwise check the next level down
			} else {
				nextNode = nextNode.findChildNode(treeDefClass);
				if (null != nextNode) {
					treeNodeToReturn = nextNode;
					break;
				}
			}
		}

		return(treeNodeToReturn);
	}

   /**
    * Returns whether this tree node is ok to select by default
	* in a gui tree view.
    */
	public boolean isDefaultTreeSelectionOk() {
		boolean guiOk = true;

		// if there is an underlying tree object
		Object userObject = getUserObject();
		// A node with no user object, or any user object other than a remote LxGuiDevice, is
		// selectable by default.
		if (null == userObject)
			return(guiOk);

		// filter gui tree display based on whether host is
		// running on the local host.
		if (userObject instanceof LxGuiDevice &&
				!((LxGuiDevice) userObject).isLocalHost())
			guiOk = false;

		return(guiOk);
	}

	/**
	 * Returns the display name of this tree node.
	 * <p>
	 * The display name for a LxGuiTreeItem is defined differently than
	 * the display name specified in its user object.
	 *
	 * @return the display name of this tree node
	 */
	public String getDisplayName() {
		String displayName = null;
		Object userObject = getUserObject();

		// if there is an underlying tree object
		if (null != userObject && userObject instanceof LxiGuiItem) {
			displayName =
				((LxiGuiItem) userObject).getDisplayName();

			// A null display name from the item is returned as null, without any device or
			// workstation suffix.
			if (null != displayName) {
				// check whether gui node that needs a different display name
				// or description based on whether this is the local machine.
				if (userObject instanceof LxGuiDevice)
					displayName = getGuiTreeDisplayName(displayName,
						(LxGuiDevice) userObject);
				else if (userObject instanceof LxGuiEventReactDatabase)
					displayName = getDeviceEventReactName(displayName);
				else if (userObject instanceof LxGuiWorkstation)
					displayName = getWorkstationEventReactName(displayName,
						(LxGuiWorkstation) userObject);
			}
		}

		return(displayName);
	}

	/**
	 * Returns the real display name of this tree node.
	 *
	 * @param displayName	the display name to modify
	 * @param guiObject		the gui tree device to modify name
	 * @return				the real display name of this tree node
	 */
	protected String getGuiTreeDisplayName(String displayName,
			LxGuiDevice guiObject) {
		// create the description of this device
		StringBuffer buffer = new StringBuffer(displayName);
 		// Resource keys 72 and 73 select the text appended for local and remote devices; the
 		// portal name follows only when it is non-null.
 		int key = 73;
		if (guiObject.isLocalHost())
			key = 72;
		buffer.append(LxSwingResources.rb.getString(key));
		String commsPortalName = guiObject.getCommsPortalName();
		if (null != commsPortalName)
			buffer.append(commsPortalName);
		return(buffer.toString());
	}

	/**
	 * Returns the real event react display name of this tree node.
	 *
	 * @param displayName	the display name to modify
	 * @return				the real display name of this tree node
	 */
	protected String getDeviceEventReactName(String displayName) {
		// check for whether device is a event react device
		// and then modify the database gui node name
		// to include the device's display name postfix.
		String realName = displayName;
		// The parent is expected to be the workstation node; without a workstation parent the name
		// is returned unchanged.
		TreeNode databaseNode = getParent();
		if (null != databaseNode && databaseNode instanceof LxGuiTreeNode) {
			Object workstation =
				((LxGuiTreeNode) databaseNode).getUserObject();
			if (null != workstation && workstation instanceof LxGuiWorkstation) {
				Object[] childNodes = ((LxGuiWorkstation) workstation).
					getChildren(LxGuiDevice.class);
				if (null != childNodes && childNodes instanceof LxGuiDevice[]) {
					LxGuiDevice[] devices = (LxGuiDevice[]) childNodes;
					LxGuiDevice aDevice = null;
					boolean found = false;
					// Takes the first device whose display name matches and that is an event
					// source; the loop stops there, so aDevice is that device when found.
					for (int i = 0; !found && i < devices.length; ++i) {
						aDevice = devices[i];
						if (displayName.equals(aDevice.getDisplayName()) &&
							aDevice.isEventSource())
							found = true;
					}
					if (found && null != aDevice) {
						realName = getGuiTreeDisplayName(displayName, aDevice);
					} // end if found and aDevice != null
				}
			} // end if(workstation != null && instanceof LxGuiWorkstation)
		}
		return(realName);
	}

	/**
	 * Returns the real event react display name of this tree node.
	 *
	 * @param displayName	the display name to modify
	 * @param workstation	the workstation generating the display name
	 * @return				the real display name of this tree node
	 */
	protected String getWorkstationEventReactName(String displayName,
			LxGuiWorkstation workstation) {
		String realName = displayName;
		// A local workstation is always shown with a fixed resource string, replacing its own
		// name.
		if (workstation.isLocalHost())
			realName =
				LxMainViewerResources.rb.getString(102);
		return(realName);
	}

	/**
	 * Returns the display description of this tree node.
	 *
	 * @return the display description of this tree node
	 */
	public String getDisplayDescription() {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiItem)
			return (((LxiGuiItem) userObject).getDisplayDescription());
		return (null);
	}

	/**
	 * Returns an Icon used to represent the value.
	 * The value of the elementNumber argument determines which Icon to
	 * return.
	 *
	 * @param  elementNumber	indicates which required Icon to return
	 * @return an Icon used to represent the object
	 */
	public Icon getDisplayIcon(int elementNumber) {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiItem)
			return (((LxiGuiItem) userObject).
				getDisplayIcon(elementNumber));
		return (null);
	}

	/**
	 * Returns the display panel of this tree node.
	 *
	 * @param name		the component name
	 * @return the display panel of this tree node
	 */
	public JComponent getDisplayPanel(String name) {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiItem)
			return (((LxiGuiItem) userObject).getDisplayPanel(name));
		return (null);
	}

	/**
	 * Returns the display tool tip text of this tree node.
	 *
	 * @return the display tool tip text of this tree node
	 */
	public String getDisplayToolTipText() {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiItem)
			return (((LxiGuiItem) userObject).getDisplayToolTipText());
		return (null);
	}

	/**
	 * Returns the icon that represents a leaf tree node.
	 * Default is null.
	 *
	 * @return the icon that represents a leaf tree node
	 */
	public Icon getLeafIcon() {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).getLeafIcon());
		return (null);
	}

	/**
	 * Returns the icon that represents an expanded tree node.
	 * Default is null.
	 *
	 * @return the icon that represents an expanded tree node
	 */
	public Icon getOpenIcon() {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).getOpenIcon());
		return (null);
	}

	/**
	 * Returns the icon that represents a tree node that can be
	 * expanded.
	 * Default is null.
	 *
	 * @return the icon that represents a tree node that can be
	 *			expanded
	 */
	public Icon getClosedIcon() {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).getClosedIcon());
		return (null);
	}

	/**
	 * Returns an icon used to represent the status of the underlying
	 * model object.
	 *
	 * @param status	indicates which required Icon to return
	 * @return an Icon that represents a status value
	 */
	public Icon getStatusIcon(int status) {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).getStatusIcon(status));
		return (null);
	}

	/**
	 * Returns the context menu items to handle component specific
	 * context menu items.
	 *
	 * @return the context menu items to handle component specific
	 *         context menu items
	 */
	public JComponent[] getContextMenuItems() {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).getContextMenuItems());
		return (null);
	}

	/**
	 * Returns whether this object has a unique properties customizer.
	 *
	 * @return whether this object has a unique properties customizer
	 */
	public boolean hasPropertiesCustomizer() {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).hasPropertiesCustomizer());
		return (false);
	}

   /**
	* Returns the properties customizer of this object.
	*
	* @return the properties customizer of this object
	 */
	public JComponent getPropertiesCustomizer() {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).getPropertiesCustomizer());
		return (null);
	}

	/**
	 * This method returns the tree node that represents this object.
	 * If the treeName array is not null, then it represents the
	 * location of the object in the tree.
	 *
	 * @param treeModel		the tree model for this object's tree
	 * @param treeName		tree path where object is referenced in a tree
	 * @return the tree node that represents this object
	 */
	public LxiGuiTreeNode createTreeNode(TreeModel treeModel, String[] treeName) {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).createTreeNode(treeModel, treeName));
		return (null);
	}

	/**
	 * Returns an array of the tree nodes that represent the children.
	 * If the treeName array is not null, then it represents the
	 * location of this object in the tree.
	 *
	 * @param treeModel			the tree model for this object's tree
	 * @param treeName			tree path where object is referenced in a tree
	 * @return an array of the children tree nodes
	 */
	public LxiGuiTreeNode[] createChildTreeNodes(TreeModel treeModel, String[] treeName) {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).createChildTreeNodes(treeModel, treeName));
		return (new LxiGuiTreeNode[]{});
	}

	/**
	 * Destroys the GUI tree node.
	 *
	 * @param treeNode	the tree node to destroy
	 * @return true if GUI tree node is destroyed, false otherwise.
	 */
	public boolean destroyTreeNode(LxiGuiTreeNode treeNode) {
		// When a user object exists, the cast is inside the try, so a non-LxiGuiTreeItem object,
		// like any failure, yields false.
		if (null != getUserObject()) {
			try {
				return (((LxiGuiTreeItem) getUserObject()).
							destroyTreeNode(treeNode));
			} catch (Exception exception) {
				return(false);
			}
		} else if (null != treeNode.getParent()) {
			String nodeName = treeNode.getDisplayName();
			if (null == nodeName)
				nodeName = "(null)";
			LxLogMgr.logError(
				"TreeNode Error: TreeNode \"" + nodeName +
					"\" is still part of a TreeModel.",
				LxClassUtility.getPartialClassName(getClass(), 0) +
				".destroyTreeNode");
			return(false);
		}

		return(true);
	}

	/**
	 * Returns whether the object at the tree path should be
	 * visible.  Returns true if the user object is not an
	 * <tt>LxiGuiTreeItem</tt>.
	 *
	 * @param treeName		tree path where object is referenced in a tree
	 * @return true if an object at the tree path should be visible
	 */
	public boolean isVisible(String[] treeName) {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			return (((LxiGuiTreeItem) userObject).isVisible(treeName));
		return (true);
	}

	/**
	 * Passes the request to display the visible children of the
	 * given class on to the user object, if it is an
	 * <tt>LxiGuiTreeItem</tt>.
	 *
	 * @param guiTreeItemClass	the LxiGuiTreeItem class
	 */
	public void displayVisibleChildren(Class guiTreeItemClass) {
		Object userObject = getUserObject();
		if (userObject instanceof LxiGuiTreeItem)
			((LxiGuiTreeItem) userObject).displayVisibleChildren(guiTreeItemClass);
	}

	/**
	 * Invoked if this component gets a property change event from an observable object.
	 *
	 * @param propertyChangeEvent	property change event object describing the event source
	 *								and the property that has changed.
	 */
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		// Events arriving before a tree model is set are dropped, since there is no model to
		// notify.
		if (null == m_treeModel)		// not yet inserted into a tree
			return;

		// ignore events that do not come from the user object
		Object userObject = getUserObject();
		// Only events from this node's current user object count; a stale source from a replaced
		// object is ignored.
		if (propertyChangeEvent.getSource() != userObject)
			return;

		// check the property that's changed
		String propertyName = propertyChangeEvent.getPropertyName();
		// Only these property names trigger a node refresh; a null property name would throw here.
		if (propertyName.equals("status") || propertyName.equals("displayName") ||
				propertyName.equals("name"))
			LxGuiTreeNodeSupport.notifyNodeChanged(this);
	}
}
