package com.alvibex.dpg.swing.tree;

import com.alvibex.dpg.swing.LxTree;
import com.alvibex.dpg.swing.event.LxPopupMenuAdapter;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.tree.TreePath;

/**
 * LxBaseTreePopupMenu is displayed when right mouse button
 * clicked over a tree.
 *
 * @see		LxGuiTreeNode
 */
public class LxBaseTreePopupMenu extends JPopupMenu {
	private final LxTree m_tree;	/**< viewer tree component */
	private final LxTreeItemPropertiesAction m_propertiesAction;	/** tree properties action */

	/**
	 * LxBaseTreePopupMenu constructor.
	 *
	 * @param tree	viewer tree
	 */
	public LxBaseTreePopupMenu(LxTree tree) {
		super();
		m_tree				= tree;
		m_propertiesAction =
			new LxTreeItemPropertiesAction(m_tree);
	}

	/**
	 * Inserts mouse click specific context menu items into
	 * the tree popup menu and then displays it at the specified
	 * position.
	 *
	 * @param invoker	the component to which coordinates are relative
	 * @param x			the x coordinate
	 * @param y			the y coordinate
	 */
	@Override
	public void show(Component invoker, int x, int y) {
		// Context items are added fresh on each show, so they must be removed afterwards or they
		// would pile up across showings.
		final Vector tempPopupItems = addContextItems();

		// remove the context items again once the popup is hidden
		if (tempPopupItems.size() > 0)
			addPopupMenuListener(new LxPopupMenuAdapter() {
				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
					// Exceptions from remove are swallowed so one bad entry does not stop the rest
					// from being removed.
					for (int i = 0; i < tempPopupItems.size(); ++i)
						try {
							remove((Component) tempPopupItems.elementAt(i));
						} catch (ClassCastException castException) {
						} catch (NullPointerException nullException) { }
				}
			});

		// only show the popup when it has items
		if (getComponentCount() > 0)
			super.show(invoker, x, y);
	}

	/**
	 * This method adds context menu items specific to the mouse click
	 * into the tree popup menu.
	 */
	private Vector addContextItems() {
		Vector tempPopupItems = new Vector();

		TreePath rightClickHitItem = m_tree.getRightClickHitItem();

		if (null != rightClickHitItem) {
			Object userObject = rightClickHitItem.getLastPathComponent();

			if (userObject instanceof LxiGuiTreeItem) {
				LxiGuiTreeItem guiTreeItem = (LxiGuiTreeItem) userObject;

				// add context menu items
				JComponent[] menuItems = guiTreeItem.getContextMenuItems();
				if (null != menuItems)
					for (int i = 0; i < menuItems.length; ++i) {
						JComponent item = menuItems[i];
						// Only menu items and separators are accepted; other components in the
						// array are silently dropped.
						if (item instanceof JMenuItem ||
							item instanceof Separator) {
							add(item);		// add the item of the popup menu
							tempPopupItems.addElement(item);
						}
					}

				if (guiTreeItem.hasPropertiesCustomizer())
					tempPopupItems.addElement(
						add(new JMenuItem(m_propertiesAction)));
			}
		}
		return(tempPopupItems);
	}
}
