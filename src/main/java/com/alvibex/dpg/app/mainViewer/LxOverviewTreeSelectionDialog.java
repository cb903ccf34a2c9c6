package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.swing.LxTree;
import com.alvibex.dpg.swing.LxTreeSelectionDialog;
import com.alvibex.dpg.swing.tree.LxGuiTreeNode;
import com.alvibex.dpg.utility.LxiDescriber;

import java.awt.Frame;

import javax.swing.JTree;

/**
 *	Dialog box with tree controller for easy selection of logical device(s).
 *
 */

public class LxOverviewTreeSelectionDialog extends LxTreeSelectionDialog {

public LxOverviewTreeSelectionDialog(Frame parent, String title, String selectionDesc, boolean multiSelectionFlg) {
	super(parent, title, selectionDesc, multiSelectionFlg, new LxTree(new LxOverviewTreeModel()), new LxiDescriber() {
		public String getLocalizedDescription(Object object) {
			// Every object described is assumed to be an LxGuiTreeNode. Anything else throws
			// ClassCastException.
			LxGuiTreeNode treeNode = (LxGuiTreeNode)object;
			return treeNode.getDisplayName();
		}
	});
	
	// The root is hidden, so the top-level nodes are what the user sees.
	getTree().setRootVisible(false);
}

/**
 * Returns true if the specified object is a valid selection for the target component.
 *
 * @param target client making the inquiry.
 * @param object selection to validate
 */
protected boolean isValidSelection(JTree target, Object object) {
	// Only nodes wrapping an LxGuiDevice count as a selection. Null is never valid.
	if (object != null)
		return (((LxGuiTreeNode)object).getUserObject() instanceof LxGuiDevice);
		
	return false;
}


} //end class LxOverviewTreeSelectionDialog
