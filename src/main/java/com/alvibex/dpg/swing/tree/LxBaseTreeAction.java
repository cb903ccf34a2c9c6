package com.alvibex.dpg.swing.tree;

import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.swing.LxBaseAppAction;
import com.alvibex.dpg.swing.LxTree;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * LxBaseTreeAction is a base class for an action that is applied to the
 * items selected in a tree.  The default implementation shows a dialog
 * listing the selected items.
 *
 * @see LxTree
 */
public class LxBaseTreeAction extends LxBaseAppAction {
	private final LxTree m_tree;		/**< viewer tree component */

	/** Returns the viewer tree component */
	public LxTree getTree() { return(m_tree); }

	/**
	 * LxBaseTreeAction constructor.
	 * @param tree	the viewer tree component
	 * @param name	the action name
	 */
	public LxBaseTreeAction(LxTree tree, String name) {
		super(name);
		m_tree = tree;
	}

	/**
	 * Shows a dialog listing the items the action would be applied to.
	 *
	 * @param actionEvent	the action event
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		TreePath[] treePaths = m_tree.getSelectionPaths();
		StringBuffer buffer = new StringBuffer();

		// getSelectionPaths returns null, not an empty array, when nothing is selected.
		if (null == treePaths)
			buffer.append("    (None Selected)\n");
		else
			for (int i = 0; i < treePaths.length; ++i) {
				buffer.append("    ");
				Object object = treePaths[i].getLastPathComponent();
				// Gui items are listed by display name; anything else falls back to its toString
				// through append.
				if (object instanceof LxiGuiItem)
					buffer.append(((LxiGuiItem) object).getDisplayName());
				else
					buffer.append(object);
				buffer.append("\n");
			}

		JOptionPane.showMessageDialog(m_tree,
			"An action would be applied to the following items:\n" + buffer,
			"Verify Action", JOptionPane.INFORMATION_MESSAGE);
	}
}
