package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxExternalizableUtility;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxChildSupport;
import com.alvibex.dpg.utility.LxExternalizableChildSupport;
import com.alvibex.dpg.utility.LxHashtable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeCellRenderer;

// Implements a heirarchical tree of named groups of GUI objects.  A given
// parent can contain child objects and/or named collections of objects
// associated with keys.  Keyed "groups" provide a means to organize
// functionally related sub-heirarchies within the tree.

public abstract class LxGuiGroup extends LxBaseGuiParent implements LxiExternalizable
{
	/**
	 * Persisted-format version reported through getPFVersion and replaced by setPFVersion; starts
	 * at 1 and is not changed by anything in this class.
	 */
	private int m_persistedFormatVersion = 1;

	// Replaced in readConfiguration().
	private LxExternalizableChildSupport m_childSupportHelper =
		new LxExternalizableChildSupport();

	/**
	 * Key under which the child helper is written and read; writeConfiguration and
	 * readConfiguration must use the same key string.
	 */
	static private final String CHILD_HELPER_KEY = "childHelper";

	private static Icon s_leafIcon = null;

	/**
	 * Built once per class load, so every group shares one leaf icon instance.
	 */
	static
	{
		// We just need some generic leaf icon for this class - use the one
		// from JTree's DefaultTreeCellRenderer for convenience

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

		s_leafIcon = renderer.getClosedIcon();
	}

	// Subgroups hashed by key
	private LxHashtable m_hashNameToSubGroup = null;

	/**
	 * Key for the persisted subgroup map; it is written even when the map is null.
	 */
	static private final String SUBGROUPS_KEY = "subGroups";

	// Default ctor required by Externalizable
	public LxGuiGroup()
	{
		// The field initializer has already run, so the helper exists and this object can register
		// as its listener.
		super();

		if (null != m_childSupportHelper)
		{
			m_childSupportHelper.addPropertyChangeListener(this);
		}
	}

	/**
	 * Construct and assign a name.
	 */
	public LxGuiGroup(String dName, String dDescription)
	{
		super(dName, dDescription);

		if (null != m_childSupportHelper)
		{
			m_childSupportHelper.addPropertyChangeListener(this);
		}
	}

	/**
	 * Renaming marks the group modified so the change is persisted on the next write.
	 */
	public final void setDisplayName(String name)
		throws PropertyVetoException
	{
		super.setDisplayName(name);

		setModified(true);
	}

	public final void setDisplayDescription(String description)
	{
		super.setDisplayDescription(description);

		setModified(true);
	}

	/**
	 * Maps a key to a subgroup and keeps the map consistent with the child list. Returns false for
	 * a null group, an empty key, or no change; a group may sit under several keys.
	 */
	public final boolean addSubGroup(LxGuiGroup group, String key)
	{
		if (null == group)
			return false;

		if (null == key || key.length() < 1)
			return false;

		// All map and child-list edits below lock on the child helper, so keyed and plain child
		// operations do not interleave.
		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return false;

		synchronized (childHelper)
		{
			boolean groupIsChild = isChild(group);

			LxGuiGroup oldGroup = null;
			if (null != m_hashNameToSubGroup)
				oldGroup = (LxGuiGroup)m_hashNameToSubGroup.get(key);

			// Group is already a child: only the key binding changes, and no second addChild
			// occurs.
			if (groupIsChild)
			{
				// Re-adding the same group with the same key reports false.

				if (oldGroup == group)
					return false;

				Hashtable hash = getSubGroupHashtable();

				if (null != oldGroup)
					doRemoveOldGroup(oldGroup, key);

				hash.put(key, group);

				return true;
			}

			// Add a new group if no existing group occupies the key

			if (null == oldGroup)
				return doAddSubGroup(group, key);

			// If both groups match then they're out of sync

			if (oldGroup == group)
			{
				// The key already maps to this group but it is not a child; it is logged, then the
				// old entry is dropped and the group is added again below.
				LxLogMgr.logError("GuiGroup subgroups are out of sync with the child list.", "LxGuiGroup.addSubGroup");
			}

			// Only add a non-child group if permitted

			if (!isPermittedChild(group))
				return false;

			// Replace the old group occupying the key

			doRemoveOldGroup(oldGroup, key);

			return doAddSubGroup(group, key);
		}
	}

	/**
	 * The map entry is written only after addChild succeeds, so a rejected child never gets a key.
	 */
	private boolean doAddSubGroup(LxGuiGroup group, String key)
	{
		// Either add completes and/or propagates the change

		if (!addChild(group))
			return false;

		Hashtable hash = getSubGroupHashtable();

		hash.put(key, group);

		return true;
	}

	/**
	 * The key is removed before the search, so the group stays a child only if another key still
	 * points at it.
	 */
	private void doRemoveOldGroup(LxGuiGroup oldGroup, String key)
	{
		Hashtable hash = getSubGroupHashtable();

		hash.remove(key);

		// If the same object occurs elsewhere on the list then we don't
		// want to remove it

		Object killKey = findKeyForValue(oldGroup);

		if (null == killKey)
			removeChild(oldGroup);
	}

	/**
	 * Creates an empty map when none exists; returns null for an unknown key.
	 */
	public LxGuiGroup getSubGroup(String key)
	{
		Hashtable hash = getSubGroupHashtable();

		return (LxGuiGroup)hash.get(key);
	}

	/**
	 * Eliminates reference to the key; removes the associated
	 * child group if no other key references it.
	 */
	public boolean removeSubGroup(String key)
	{
		if (null == key || key.length() < 1)
			return false;

		if (null == m_hashNameToSubGroup)
			return false;

		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return false;

		synchronized (childHelper)
		{
			// Removing the key first means findKeyForValue below sees only the remaining keys.
			Object oldGroup = m_hashNameToSubGroup.remove(key);

			if (null == oldGroup)
				return false;

			// If the same object occurs elsewhere on the list then we
			// don't want to remove it

			Object killKey = findKeyForValue(oldGroup);

			if (null == killKey)
				removeChild(oldGroup);

			return true;
		}
	}

	// Create/fetch the hashtable used to map subgroups
	private Hashtable getSubGroupHashtable()
	{
		if (null == m_hashNameToSubGroup)
		{
			// Created lazily, so groups without subgroups persist a null map.
			m_hashNameToSubGroup = new LxHashtable(7);
		}

		return m_hashNameToSubGroup;
	}

	// Eliminates all keys for the old value
	private void removeKeysForValue(Object oldValue)
	{
		// Identity comparison is used, so equal but distinct groups keep their keys.
		if (null == m_hashNameToSubGroup)
			return;

		Enumeration keys = m_hashNameToSubGroup.keys();

		if (null == keys)
			return;

		Object strKey = null;

		while (keys.hasMoreElements())
		{
			strKey = keys.nextElement();

			if (null == strKey)
				continue;

			Object value = m_hashNameToSubGroup.get(strKey);

			// We'll remove all keys pointing at this value.

			if (value != oldValue)
				continue;

			m_hashNameToSubGroup.remove(strKey);
		}
	}

	// Finds a key pointing at this value; null if none

	private Object findKeyForValue(Object value)
	{
		if (null == m_hashNameToSubGroup)
			return null;

		Enumeration keys = m_hashNameToSubGroup.keys();

		if (null == keys)
			return null;

		Object strKey = null;

		while (keys.hasMoreElements())
		{
			strKey = keys.nextElement();

			if (null == strKey)
				continue;

			Object mapValue = m_hashNameToSubGroup.get(strKey);

			if (mapValue == value)
				return strKey;
		}

		// No matches

		return null;
	}

	/**
	 * May be null after readConfiguration if the stored helper failed to load; every caller checks
	 * for that.
	 */
	protected final LxChildSupport getChildSupportHelper()
	{
		return m_childSupportHelper;
	}

	///////////////////////////////////////////////////////////////////////////
	// Synchronization
	///////////////////////////////////////////////////////////////////////////

	protected final void childListChanged(Object[] oldChildArray,
		Object[] newChildArray)
	{
		// Any change to the child list, including one fired after a load, marks the group
		// modified.
		setModified(true);
	}

	/**
	 * An empty or null key falls back to this group's own child list; otherwise the child goes
	 * into the subgroup mapped to that key, not into this group.
	 */
	public boolean addChild(Object child, String key)
	{
		if (null == key || key.length() < 1)
			return addChild(child);

		if (null == m_hashNameToSubGroup)
			return false;

		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return false;

		synchronized (childHelper)
		{
			LxGuiGroup sGroup = (LxGuiGroup)m_hashNameToSubGroup.get(key);

			// If key does not point to a subgroup then fail

			if (null == sGroup)
				return false;

			return sGroup.addChild(child);
		}
	}

	public boolean insertChildAt(Object newChild, Object refChild, String key)
	{
		if (null == key || key.length() < 1)
			return insertChildAt(newChild, refChild);

		if (null == m_hashNameToSubGroup)
			return false;

		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return false;

		synchronized (childHelper)
		{
			LxGuiGroup sGroup = (LxGuiGroup)m_hashNameToSubGroup.get(key);

			// If key does not point to a subgroup then fail

			if (null == sGroup)
				return false;

			return sGroup.insertChildAt(newChild, refChild);
		}
	}

	public boolean insertChildAfter(Object newChild, Object refChild,
		String key)
	{
		if (null == key || key.length() < 1)
			return insertChildAfter(newChild, refChild);

		if (null == m_hashNameToSubGroup)
			return false;

		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return false;

		synchronized (childHelper)
		{
			LxGuiGroup sGroup = (LxGuiGroup)m_hashNameToSubGroup.get(key);

			// If key does not point to a subgroup then fail

			if (null == sGroup)
				return false;

			return sGroup.insertChildAfter(newChild, refChild);
		}
	}

	public boolean removeChild(Object child, String key)
	{
		if (null == key || key.length() < 1)
			return removeChild(child);

		if (null == m_hashNameToSubGroup)
			return false;

		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return false;

		synchronized (childHelper)
		{
			LxGuiGroup sGroup = (LxGuiGroup)m_hashNameToSubGroup.get(key);

			// If key does not point to a subgroup then fail

			if (null == sGroup)
				return false;

			return sGroup.removeChild(child);
		}
	}

	/**
	 * After a child leaves the list, every key naming it is dropped so no key refers to a
	 * non-child.
	 */
	public boolean removeChild(Object child)
	{
		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return false;

		synchronized (childHelper)
		{
			if (!super.removeChild(child))
				return false;

			// If previously-removed child existed on key's list then
			// key's list must be synchronized with parent list.

			removeKeysForValue(child);

			return true;
		}
	}

	/**
	 * The map is cleared inside the same lock, so no caller sees keys whose children are gone.
	 */
	public final void removeAll()
	{
		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return;

		synchronized (childHelper)
		{
			// Parent list is emptied first, then the keyed lists.

			super.removeAll();

			if (null == m_hashNameToSubGroup)
				return;

			m_hashNameToSubGroup.clear();

			return;
		}
	}

	public int eliminateChild(Object child, boolean signalPropChange)
	{
		LxChildSupport childHelper = getChildSupportHelper();

		if (null == childHelper)
			return 0;

		synchronized (childHelper)
		{
			int count = super.eliminateChild(child, signalPropChange);

			// Keys are pruned only if the child was actually present.
			if (count > 0)
			{
				removeKeysForValue(child);
			}

			return count;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Browser tree override(s)
	///////////////////////////////////////////////////////////////////////////

	// Same for all LxGuiGroups so use static
	public Icon getLeafIcon()
	{
		return s_leafIcon;
	}

	///////////////////////////////////////////////////////////////////////////
	// Properties
	///////////////////////////////////////////////////////////////////////////

	public boolean hasPropertiesCustomizer()
	{
		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	// Visible properties
	///////////////////////////////////////////////////////////////////////////

	// Overridden to add display of keyed collections
	public void displayVisibleChildren(Class parentClass)
	{
		// Subgroups reachable under several keys are visited once per key.
		super.displayVisibleChildren(parentClass);

		if (null == m_hashNameToSubGroup)
			return;

		Enumeration subGroups = m_hashNameToSubGroup.elements();

		if (null == subGroups)
			return;

		LxGuiGroup group = null;

		while (subGroups.hasMoreElements())
		{
			group = (LxGuiGroup)subGroups.nextElement();

			if (null == group)
				continue;

			group.displayVisibleChildren(parentClass);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Persistence
	///////////////////////////////////////////////////////////////////////////

	public int getPFVersion()
	{
		return m_persistedFormatVersion;
	}

	public void setPFVersion(int pfVersion)
		throws PropertyVetoException
	{
		m_persistedFormatVersion = pfVersion;
	}

	public void writeConfiguration(LxiStoredInfoWriter infoWriter)
		throws IOException
	{
		super.writeConfiguration(infoWriter);

		// The helper is written before the subgroups; readConfiguration reads them in the same
		// order.
		infoWriter.setValue(CHILD_HELPER_KEY, m_childSupportHelper);

		infoWriter.setValue(SUBGROUPS_KEY, (LxiExternalizable)m_hashNameToSubGroup);

		// Once written, the in-memory state matches the stored form.
		setModified(false);
	}

	public void readConfiguration(LxiStoredInfoReader infoReader)
		throws PropertyVetoException, ObjectStreamException
	{
		super.readConfiguration(infoReader);

		Object oldValue = null;
		Object newValue = null;

		if (null != m_childSupportHelper)
		{
			oldValue = m_childSupportHelper.getChildArray();

			// Detach from the old helper so its later events do not reach this group.
			m_childSupportHelper.removePropertyChangeListener(this);
		}

		try
		{
			m_childSupportHelper = (LxExternalizableChildSupport)
			infoReader.getValue(CHILD_HELPER_KEY);
		}
		catch (ObjectStreamException strEx)
		{
			// On a read failure the previous helper is kept, and it is listened to again below.
			LxDebug.err(strEx);
		}

		if (null != m_childSupportHelper)
		{
			newValue = m_childSupportHelper.getChildArray();

			m_childSupportHelper.addPropertyChangeListener(this);
		}

		try
		{
			m_hashNameToSubGroup = (LxHashtable)
			infoReader.getValue(SUBGROUPS_KEY);
		}
		catch (ObjectStreamException strEx)
		{
			LxDebug.err(strEx);
		}

		// Now that we've finished setting all the object's properties, fire
		// an event since we replaced the child array.

		PropertyChangeEvent event = new PropertyChangeEvent(m_childSupportHelper, "childList", oldValue, newValue);

		propertyChange(event);

		// Cleared last, because the event above sets modified through childListChanged.
		setModified(false);
	}

	// Required by Externalizable
	public final void writeExternal(ObjectOutput out)
		throws IOException
	{
		LxExternalizableUtility.writeExternal(this, out);
	}

	// Required by Externalizable
	public final void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		LxExternalizableUtility.readExternal(this, in);
	}
}
