package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxy;
import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxyBaseDisplayPanel;
import com.alvibex.dpg.eclipse.LxiGuiSubscriber;
import com.alvibex.dpg.eclipse.LxiRightPaneDisplayMgr;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Display panel that shows the GUI application GUI workstation nodes and device nodes in a tree structure
 * and provides information on the selected tree node.
 *
 * @see LxiRightPaneDisplayMgr
 * @see LxOverviewTreeModel 
 */
public class LxOverviewDisplayPanel extends LxBaseTreeViewDisplayPanel implements LxiRightPaneDisplayMgr {

private String	m_panelName = "overview";

/**
 * Cached on first use by the lazy expressions in the constructor and in valueChanged.
 */
static Class guiDeviceClass;

public LxOverviewDisplayPanel() {
	super();
	    
    setDisplayName(LxMainViewerResources.rb.getString(22));	
	setDisplayIcon(LxImageUtility.createClassIcon(this.getClass(), null, 2));
	
	// set flag for not logging normal status change messages upon initial selection
	setIgnoreNormalStatus(true);

	// set default object so device is always initially selected
	setDefaultTreeSelection(guiDeviceClass == null? (guiDeviceClass = loadClass("com.alvibex.dpg.eclipse.device.LxGuiDevice")): guiDeviceClass);
}

/**
 * Asks subclasses to create a tree model. 
 *
 * @return created tree model
 */
protected TreeModel createTreeModel() {
    // create and return model
	return new LxOverviewTreeModel();
}

/**
 * Asks subclasses to get the prefix for the help topic identifier for the
 * help information for this display panel
 *
 * @return help topic identifier prefix
 */
protected String getConfigTopicPrefix() {
	return "Overview";
}

/**
 * Determines if the client needs to save any data.
 *
 * @return true if there is data to save; false when nothing has changed and there is
 * no need to save.
 */
public boolean haveDataToSave() {
	// this panel has no modifiable data
	return false;
}

/**
 * Validates data before saving without taking immediate displays to user if  
 * invalid data is found.
 *
 * @return true if data is valid; false otherwise
 */
public boolean validateData() {
	// this panel has no modifiable data to validate
	return true;
}

/**
 * Persists the data under this panel.
 *
 * @throws IOException
 */
public void saveData() throws IOException {
	// this panel has no modifiable data to persist
}

/**
 * Method that will be called in case of user changes tree selection.
 * In case non-null new Lead Selection Path, we call for the current
 * selected node to provide us with the current display panel associated with it 
 * then we set that as the Right Component of split panel
 *
 * @param evt called when tree selection changes
 */
public void valueChanged(TreeSelectionEvent evt) {
     	
	JFrame rootFrame = LxSwingUtility.getRootJFrame();
	Cursor origCursor = rootFrame.getCursor();
	
	// The wait cursor is restored in the finally block, even when building the panel fails.
	rootFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	
	try {
		JComponent rightPanel = null;
		// A ClassCastException (node is not an LxiGuiItem) or a NullPointerException (no new lead
		// path, e.g. the selection was cleared) just leaves rightPanel null. Any other exception
		// is logged.
		try {
			// get panel specific for this object type
			rightPanel = ((LxiGuiItem)evt.getNewLeadSelectionPath().getLastPathComponent()).getDisplayPanel(m_panelName);
		}
		catch (ClassCastException ce) {}
		catch (NullPointerException npe) {}
		catch (Exception e) {
			String msg = "Error getting Display Panel";
			// Describing the node can fail again, such as on a null path, so it is guarded to keep
			// the log call reachable.
			try {
				msg += " for \"" + evt.getNewLeadSelectionPath().getLastPathComponent() + "\".";
			}
			catch (Exception e2) {}
			LxLogMgr.logError(msg, "LxOverviewDisplayPanel.valueChanged", null, e);
		}
	
		if (rightPanel != null) {
			setRightComponent(rightPanel);
		}
		else {
			// set the empty display panel
			setRightComponent(getDefaultDisplayPanel());
			
			// if no item is selected in the tree...
			if (getTree().isSelectionEmpty()) {
				// clear the current default tree selection first
				setDefaultTreeSelection(null);
				
				// reset the default tree selection
				setDefaultTreeSelection(guiDeviceClass == null? (guiDeviceClass = loadClass("com.alvibex.dpg.eclipse.device.LxGuiDevice")): guiDeviceClass);
			}
		}
	}
	finally {
		rootFrame.setCursor(origCursor);
	}
}

/**
 * An API that is called when the information displayed in the right hand side panes needs
 * to refreshed in its entirety
 */
public void reloadCurrentDisplay() {       
    // Captured before any work is queued, so the cache that gets emptied belongs to the panel
    // shown now.
    final Component oldRightComponent = getRightComponent();
    final JTree tree = getTree();
    final TreePath selectionPath = tree.getSelectionPath();
    
	// With no selection there is nothing to reload.
	if (null == selectionPath)
		return;

    // Old and new paths are the same, so valueChanged rebuilds the panel for the current node.
    final TreeSelectionEvent treeSelEvent = new TreeSelectionEvent(tree, null, false, selectionPath, selectionPath);

    if (oldRightComponent instanceof LxiGuiSubscriber) {
		LxWorkQueue wq = null;
		// The owning proxy's subscription queue is preferred. Without an owner, the
		// application-wide queue is used.
		if ((oldRightComponent instanceof LxGuiActiveObjectProxyBaseDisplayPanel) && (((LxGuiActiveObjectProxyBaseDisplayPanel)oldRightComponent).getOwner() != null)) {
			wq = ((LxGuiActiveObjectProxyBaseDisplayPanel)oldRightComponent).getOwner().getSubscriptionWorkQueue();
		}
		else {
			wq = LxMainViewerApp.getSubscriptionWorkQueue();
		}
		
		// The cache is emptied on the subscription queue. Only after that is valueChanged posted
		// to the Swing event thread, so the panel is rebuilt from fresh data.
		wq.invokeLater(new Runnable() {
			public void run() {
				if (oldRightComponent instanceof LxGuiActiveObjectProxyBaseDisplayPanel)
					if (((LxGuiActiveObjectProxyBaseDisplayPanel)oldRightComponent).getObject() instanceof LxGuiActiveObjectProxy)
						((LxGuiActiveObjectProxy)((LxGuiActiveObjectProxyBaseDisplayPanel)oldRightComponent).getObject()).emptyDisplayCache();

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						valueChanged(treeSelEvent);
					}
				});
			}
		});
    }
    else {
        // Panels that are not subscribers have no cache, so they are just rebuilt on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                valueChanged(treeSelEvent);
            }
        });
    }
}

static Class loadClass(String cname) {
	try {
 		return Class.forName(cname);
	} catch (ClassNotFoundException cnfe) {
		throw new NoClassDefFoundError(cnfe.getMessage());
	}
}


} //end class LxOverviewDisplayPanel
