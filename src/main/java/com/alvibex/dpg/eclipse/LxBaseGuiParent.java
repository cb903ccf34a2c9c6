package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.beans.LxiConstrainable;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.swing.tree.LxGuiTreeNode;
import com.alvibex.dpg.swing.tree.LxGuiTreeNodeSupport;
import com.alvibex.dpg.swing.tree.LxiGuiTreeItem;
import com.alvibex.dpg.swing.tree.LxiGuiTreeNode;
import com.alvibex.dpg.utility.LxChildSupport;
import com.alvibex.dpg.utility.LxKeywordSupport;
import com.alvibex.dpg.utility.LxiNamedObject;
import com.alvibex.dpg.utility.LxiParent;
import com.alvibex.dpg.utility.LxiStatusObject;

import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.tree.TreeModel;

/**
 * Base of the viewer's tree items: a named bean with a display name and description that holds
 * children through a child support helper, rolls the status of its children up into its own,
 * builds its tree nodes and caches its display panels.
 */
public abstract class LxBaseGuiParent extends LxBaseBean
	implements LxiParent, LxiGuiTreeItem, LxiStatusObject, LxiNamedObject, LxiConstrainable,
		PropertyChangeListener
{
	private static final String DISPLAY_NAME_KEY = "displayName";
	private static final String DISPLAY_DESCRIPTION_KEY = "displayDescription";

	private String m_name;
	private String m_displayName;
	private String m_displayDescription;

	/** Status set by the object itself; getStatus reports the worse of it and the children's. */
	private int m_ownStatus;
	private int m_status;

	private transient boolean m_bGuiBuilt;
	private transient LxGuiTreeNodeSupport m_treeNodeHelper;
	private transient Hashtable m_displayPanelCache;

	public LxBaseGuiParent()
	{
		super();
		// The constructor calls getGuiStatusDef, an abstract hook, before any subclass field
		// initializer or constructor body has run. An override must therefore not depend on
		// subclass fields. If it returns null at this point, both statuses start at 0.
		m_ownStatus = m_status = getBestStatus();
	}

	public LxBaseGuiParent(String name, String displayName)
	{
		this();
		m_name = name;
		m_displayName = displayName;
	}

	//----------------------------------------------------------------------------------------------
	// Hooks for subclasses

	/** The helper that holds the children; may be null after a failed load. */
	protected abstract LxChildSupport getChildSupportHelper();

	/** The status definition of this kind of object. */
	protected abstract LxiGuiStatusDef getGuiStatusDef();

	/** The keywords that make this object visible in a tree; null means visible everywhere. */
	protected LxKeywordSupport getKeywordSupportHelper() { return null; }

	/** Called after the child list has changed. */
	protected void childListChanged(Object[] oldChildArray, Object[] newChildArray) {}

	/** Creates the display panel for the given key; the base shows name and description. */
	protected JComponent createDisplayPanel(String key)
	{
		return new LxBaseGuiParentDisplayPanel();
	}

	//----------------------------------------------------------------------------------------------
	// Names

	public String getName() { return m_name; }

	public void setName(String name)
		throws PropertyVetoException
	{
		String old = m_name;
		// The veto check comes before the assignment, so a PropertyVetoException leaves the name
		// unchanged and fires no change event.
		fireVetoableChange(NAME_PROPNAME, old, name);
		m_name = name;
		firePropertyChange(NAME_PROPNAME, old, name);
	}

	/** Falls back to the name while no display name is set. */
	public String getDisplayName()
	{
		return (null != m_displayName) ? m_displayName : m_name;
	}

	public void setDisplayName(String displayName)
		throws PropertyVetoException
	{
		String old = m_displayName;
		fireVetoableChange(DISPLAY_NAME_PROPNAME, old, displayName);
		m_displayName = displayName;
		firePropertyChange(DISPLAY_NAME_PROPNAME, old, displayName);
	}

	public String getDisplayDescription() { return m_displayDescription; }

	public void setDisplayDescription(String description)
	{
		// Unlike the names, the description is not vetoable.
		String old = m_displayDescription;
		m_displayDescription = description;
		firePropertyChange(DISPLAY_DESCRIPTION_PROPNAME, old, description);
	}

	public String getDisplayToolTipText() { return getDisplayDescription(); }

	public boolean isDisplayNameEditable() { return true; }

	public boolean isDisplayDescriptionEditable() { return true; }

	//----------------------------------------------------------------------------------------------
	// Icons and menus

	public Icon getDisplayIcon(int size) { return null; }

	public Icon getLeafIcon() { return getDisplayIcon(SMALL_ICON); }

	public Icon getOpenIcon() { return getDisplayIcon(SMALL_ICON); }

	public Icon getClosedIcon() { return getDisplayIcon(SMALL_ICON); }

	public JComponent[] getContextMenuItems() { return new JComponent[0]; }

	public boolean hasPropertiesCustomizer() { return true; }

	public JComponent getPropertiesCustomizer()
	{
		LxBaseGuiParentCustomizer customizer = new LxBaseGuiParentCustomizer();
		customizer.setObject(this);
		return customizer;
	}

	//----------------------------------------------------------------------------------------------
	// Status

	private int getBestStatus()
	{
		LxiGuiStatusDef statusDef = getGuiStatusDef();
		return (null != statusDef) ? statusDef.getBestStatus() : 0;
	}

	public int getStatus() { return m_status; }

	/** Sets this object's own status; the reported status also counts the children. */
	protected void setStatus(int status)
	{
		m_ownStatus = status;
		refreshStatus();
	}

	protected int calcWorstStatus(int statusA, int statusB)
	{
		LxiGuiStatusDef statusDef = getGuiStatusDef();
		// Without a status definition a larger number counts as worse, so calcWorstStatus(1, 3)
		// gives 3 and the best status is 0.
		return (null != statusDef) ? statusDef.calcWorstStatus(statusA, statusB) : Math.max(statusA, statusB);
	}

	/** The worst status among the children that have one; the best status if none has. */
	protected int findWorstChildStatus()
	{
		// Starting from the best status means that no children, or no children with a status,
		// leave the child part at its best. Children that are not LxiStatusObject never affect it.
		int worst = getBestStatus();
		Object[] children = getChildren();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof LxiStatusObject)
				worst = calcWorstStatus(worst, ((LxiStatusObject)children[i]).getStatus());
		}
		return worst;
	}

	private void refreshStatus()
	{
		int old;
		// The worst status is computed outside the lock because it queries the children. Only the
		// swap of m_status is synchronized, and the event fires after the lock is released. With
		// no status definition, an own status of 0 and a child at 2 give max(0, 2) = 2, and an
		// event fires only if the old value was not 2.
		int status = calcWorstStatus(m_ownStatus, findWorstChildStatus());
		synchronized (this)
		{
			old = m_status;
			m_status = status;
		}
		if (old != status)
			firePropertyChange(STATUS_PROPNAME, old, status);
	}

	public boolean isStatusNormal(int value)
	{
		LxiGuiStatusDef statusDef = getGuiStatusDef();
		return (null == statusDef) || statusDef.isStatusNormal(value);
	}

	public boolean isStatusGood(int value)
	{
		LxiGuiStatusDef statusDef = getGuiStatusDef();
		return (null == statusDef) || statusDef.isStatusGood(value);
	}

	/** The icon of the current status in the given icon size. */
	public Icon getStatusIcon(int size)
	{
		LxiGuiStatusDef statusDef = getGuiStatusDef();
		return (null != statusDef) ? statusDef.getStatusIcon(getStatus(), size) : null;
	}

	public String getStatusLabelText() { return null; }

	public String getStatusValueText() { return null; }

	//----------------------------------------------------------------------------------------------
	// Children (delegated to the child support helper)

	public int getChildCount()
	{
		LxChildSupport helper = getChildSupportHelper();
		return (null == helper) ? 0 : helper.getChildCount();
	}

	/** Adding, inserting or removing fails (false) for a child the helper refuses. */
	public boolean addChild(Object child)
	{
		LxChildSupport helper = getChildSupportHelper();
		// A null helper and a helper that throws IllegalArgumentException both give false, so
		// callers cannot tell a refused child from a missing helper.
		try { return (null != helper) && helper.addChild(child); }
		catch (IllegalArgumentException e) { return false; }
	}

	public int addChildren(Object[] children)
	{
		LxChildSupport helper = getChildSupportHelper();
		// The rules are the same as for addChild, with a count instead of a flag: 0 for a null
		// helper or a refused batch.
		try { return (null == helper) ? 0 : helper.addChildren(children); }
		catch (IllegalArgumentException e) { return 0; }
	}

	public boolean insertChildAt(Object child, Object beforeChild)
	{
		LxChildSupport helper = getChildSupportHelper();
		try { return (null != helper) && helper.insertChildAt(child, beforeChild); }
		catch (IllegalArgumentException e) { return false; }
	}

	public boolean insertChildAfter(Object child, Object afterChild)
	{
		LxChildSupport helper = getChildSupportHelper();
		try { return (null != helper) && helper.insertChildAfter(child, afterChild); }
		catch (IllegalArgumentException e) { return false; }
	}

	public boolean removeChild(Object child)
	{
		LxChildSupport helper = getChildSupportHelper();
		try { return (null != helper) && helper.removeChild(child); }
		catch (IllegalArgumentException e) { return false; }
	}

	public Object getChild(int index)
	{
		LxChildSupport helper = getChildSupportHelper();
		return (null == helper) ? null : helper.getChild(index);
	}

	public Object[] getChildren()
	{
		LxChildSupport helper = getChildSupportHelper();
		// The result is never null: a missing helper gives an empty array, so callers can loop
		// without a check.
		return (null == helper) ? new Object[0] : helper.getChildArray();
	}

	/** Returns an array whose component type is the given class. */
	public Object[] getChildren(Class childClass)
	{
		LxChildSupport helper = getChildSupportHelper();
		// Array.newInstance gives an empty array of the requested component type, so the caller
		// may cast the result to that array type even without a helper.
		return (null == helper) ? (Object[])Array.newInstance(childClass, 0) : helper.getChildren(childClass);
	}

	public void removeAll()
	{
		LxChildSupport helper = getChildSupportHelper();
		if (null != helper)
			helper.removeAll();
	}

	public int eliminateChild(Object child, boolean recursive)
	{
		LxChildSupport helper = getChildSupportHelper();
		return (null == helper) ? 0 : helper.eliminateChild(child, recursive);
	}

	public int eliminateChildByClass(Class childClass, boolean recursive)
	{
		LxChildSupport helper = getChildSupportHelper();
		return (null == helper) ? 0 : helper.eliminateChildByClass(childClass, recursive);
	}

	public boolean isChild(Object child)
	{
		LxChildSupport helper = getChildSupportHelper();
		return (null != helper) && helper.isChild(child);
	}

	public boolean isPermittedChild(Object child)
	{
		LxChildSupport helper = getChildSupportHelper();
		return (null != helper) && helper.isPermittedChild(child);
	}

	/**
	 * Follows the child list of the helper: listens to the status of new children, drops old ones,
	 * recomputes the status and shows the new children in the registered tree nodes.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		String propName = evt.getPropertyName();
		Object source = evt.getSource();
		// Only events from the current helper count, so late events from a replaced helper are
		// ignored. Old children are released before new ones are listened to, so a child present
		// in both arrays is registered again. The status is refreshed after the listener changes
		// and the subclass hook, so it counts the new children.
		if (CHILDLIST_PROPNAME.equals(propName) && source == getChildSupportHelper())
		{
			Object[] oldChildren = (Object[])evt.getOldValue();
			Object[] newChildren = (Object[])evt.getNewValue();
			listenToChildren(oldChildren, false);
			listenToChildren(newChildren, true);
			childListChanged(oldChildren, newChildren);
			firePropertyChange(CHILDLIST_PROPNAME, oldChildren, newChildren);
			refreshStatus();
			getTreeNodeHelper().displayVisibleChildren(null);
		}
		else if (STATUS_PROPNAME.equals(propName) && source != this && isChild(source))
		{
			refreshStatus();
		}
	}

	private void listenToChildren(Object[] children, boolean bListen)
	{
		if (null == children)
			return;
		for (int i = 0; i < children.length; i++)
		{
			if (!(children[i] instanceof LxBaseBean) || children[i] == this)
				continue;
			if (bListen)
				((LxBaseBean)children[i]).addPropertyChangeListener(this);
			else
				((LxBaseBean)children[i]).removePropertyChangeListener(this);
		}
	}

	//----------------------------------------------------------------------------------------------
	// Tree nodes

	protected final LxGuiTreeNodeSupport getTreeNodeHelper()
	{
		// The field is transient, so it is null after deserialization and is recreated here on
		// first use.
		if (null == m_treeNodeHelper)
			m_treeNodeHelper = new LxGuiTreeNodeSupport(this);
		return m_treeNodeHelper;
	}

	/** True once a tree node has been built for this object since the last setGuiBuilt(false). */
	public boolean isGuiBuilt() { return m_bGuiBuilt; }

	public void setGuiBuilt(boolean guiBuilt) { m_bGuiBuilt = guiBuilt; }

	public LxiGuiTreeNode createTreeNode(TreeModel treeModel, String[] keywords)
	{
		// An invisible object returns null without visiting its children, so its whole subtree
		// stays hidden even if some children match the keywords.
		if (!isVisible(keywords))
			return null;
		LxGuiTreeNode node = new LxGuiTreeNode(this, treeModel);
		getTreeNodeHelper().registerTreeNode(node, keywords);
		LxiGuiTreeNode[] childNodes = createChildTreeNodes(treeModel, keywords);
		for (int i = 0; i < childNodes.length; i++)
			node.add(childNodes[i]);
		// The built flag is set only after the whole subtree has been created, so an override that
		// passes the flag on does so after the children exist.
		setGuiBuilt(true);
		return node;
	}

	public LxiGuiTreeNode[] createChildTreeNodes(TreeModel treeModel, String[] keywords)
	{
		Object[] children = getChildren();
		Vector nodes = new Vector();
		for (int i = 0; i < children.length; i++)
		{
			if (!(children[i] instanceof LxiGuiTreeItem))
				continue;
			LxiGuiTreeNode node = ((LxiGuiTreeItem)children[i]).createTreeNode(treeModel, keywords);
			// Children that are not visible return null and are left out. When no child shows, the
			// result is an empty array, never null.
			if (null != node)
				nodes.addElement(node);
		}
		LxiGuiTreeNode[] result = new LxiGuiTreeNode[nodes.size()];
		nodes.copyInto(result);
		return result;
	}

	public boolean destroyTreeNode(LxiGuiTreeNode treeNode)
	{
		getTreeNodeHelper().unregisterTreeNode(treeNode);
		return LxGuiTreeNodeSupport.destroyTreeNode(treeNode);
	}

	/** Visible without keywords; otherwise when one of the keywords is ours (or we have none). */
	public boolean isVisible(String[] keywords)
	{
		if (null == keywords)
			return true;
		LxKeywordSupport keywordSupport = getKeywordSupportHelper();
		if (null == keywordSupport)
			return true;
		for (int i = 0; i < keywords.length; i++)
		{
			// Null entries are skipped. When a keyword helper exists, an empty keyword array makes
			// the object invisible, and {null, "x"} shows it only if the helper contains "x".
			if (null != keywords[i] && keywordSupport.containsKeyword(keywords[i]))
				return true;
		}
		return false;
	}

	public void displayVisibleChildren(Class itemClass) { getTreeNodeHelper().displayVisibleChildren(itemClass); }

	//----------------------------------------------------------------------------------------------
	// Display panels

	/** Returns the cached panel for the key, creating and initializing it on first use. */
	public JComponent getDisplayPanel(String key)
	{
		// A null key and an empty key share one cache slot, but createDisplayPanel still receives
		// the original key, null included.
		String cacheKey = (null == key) ? "" : key;
		// Lookup, creation, initialization and caching all run under the lock, so each key gets at
		// most one cached panel. It also means createDisplayPanel and the panel's initSubscriber
		// run while this object's monitor is held.
		synchronized (this)
		{
			// The cache is transient and created lazily, so it is also rebuilt after
			// deserialization.
			if (null == m_displayPanelCache)
				m_displayPanelCache = new Hashtable();
			JComponent panel = (JComponent)m_displayPanelCache.get(cacheKey);
			if (null != panel)
				return panel;
			panel = createDisplayPanel(key);
			// A null panel is not cached, nor is one that failed to initialize below, so the next
			// call for the key tries to create it again.
			if (null == panel)
				return null;
			try
			{
				initializeDisplayPanel(panel, this);
			}
			catch (Exception e)
			{
				LxLogMgr.logError("Error initializing the display panel.", "LxBaseGuiParent.getDisplayPanel", null, e);
				return null;
			}
			m_displayPanelCache.put(cacheKey, panel);
			return panel;
		}
	}

	/** Binds a panel to the bean it shows and prepares its subscriptions. */
	protected final void initializeDisplayPanel(JComponent panel, Object bean)
	{
		// setObject runs before initSubscriber, so the panel is bound to its bean before its
		// subscriptions are prepared.
		if (panel instanceof Customizer)
			((Customizer)panel).setObject(bean);
		if (panel instanceof LxiGuiSubscriber)
			((LxiGuiSubscriber)panel).initSubscriber();
	}

	/** Shuts down the subscribers among the cached panels and empties the cache. */
	protected final void emptyDisplayPanelCache()
	{
		Hashtable cache;
		synchronized (this)
		{
			// The cache is detached under the lock and its subscribers are shut down outside it. A
			// getDisplayPanel call in between starts a new, empty cache.
			cache = m_displayPanelCache;
			m_displayPanelCache = null;
		}
		if (null == cache)
			return;
		for (Enumeration e = cache.elements(); e.hasMoreElements(); )
		{
			Object panel = e.nextElement();
			if (panel instanceof LxiGuiSubscriber)
				((LxiGuiSubscriber)panel).shutdownSubscriber();
		}
	}

	/** Empties every display cache of this object. */
	public void emptyDisplayCache() { emptyDisplayPanelCache(); }

	//----------------------------------------------------------------------------------------------
	// Configuration

	public void writeConfiguration(LxiStoredInfoWriter writer)
		throws IOException
	{
		// Null values are not written, and readConfiguration reads a missing key back as null, so
		// a null survives the round trip. The name itself is not stored here.
		if (null != m_displayName)
			writer.setValue(DISPLAY_NAME_KEY, m_displayName);
		if (null != m_displayDescription)
			writer.setValue(DISPLAY_DESCRIPTION_KEY, m_displayDescription);
	}

	public void readConfiguration(LxiStoredInfoReader reader)
		throws PropertyVetoException, ObjectStreamException
	{
		// The fields are assigned directly, so reading fires no veto or property change events.
		m_displayName = reader.getStringValue(DISPLAY_NAME_KEY, null);
		m_displayDescription = reader.getStringValue(DISPLAY_DESCRIPTION_KEY, null);
	}
}
