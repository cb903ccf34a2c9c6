/*
 * Stores an LxChildSupport through the stored info writer and reader as two named values: the
 * permitted child classes and the children. Java externalization is handed to
 * LxExternalizableUtility. The name and persisted format version fields only back getName,
 * getPFVersion and their setters.
 */
package com.alvibex.dpg.utility;

import com.alvibex.dpg.storedInfo.LxExternalizableUtility;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * LxChildSupport that can be stored as a stored info value. The permitted child classes and
 * the externalizable children are stored; other children are not kept.
 */
public class LxExternalizableChildSupport extends LxChildSupport implements LxiExternalizable
{
	private static final String PERMITTED_KEY = "permittedChildren";
	private static final String CHILDREN_KEY = "children";

	private String m_name = "";
	private int m_persistedFormatVersion = DEFAULT_PERSISTED_FORMAT_VERSION;

	public LxExternalizableChildSupport()
	{
		super();
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public int getPFVersion()
	{
		return m_persistedFormatVersion;
	}

	public void setPFVersion(int version)
	{
		m_persistedFormatVersion = version;
	}

	public synchronized void writeConfiguration(LxiStoredInfoWriter out)
		throws IOException
	{
		out.setValue(PERMITTED_KEY, getPermittedChildClasses());
		// toFilteredArray builds its array with LxiExternalizable as the component type, so this
		// cast holds. Children that are not LxiExternalizable are left out of what is written, but
		// they stay in this object.
		out.setValue(CHILDREN_KEY, (LxiExternalizable[])LxCollectionUtility.toFilteredArray(
			LxiExternalizable.class, LxCollectionUtility.toVector(getPrivateChildArray()).elements()));
	}

	public void readConfiguration(LxiStoredInfoReader in)
		throws IOException
	{
		setPermittedChildClass(in.getClassValues(PERMITTED_KEY));
		// The values read are copied into a plain Object[], so the child array has that type
		// whatever array the reader hands back.
		setPrivateChildArray(LxCollectionUtility.toArray(Object.class, in.getValues(CHILDREN_KEY)));
	}

	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		LxExternalizableUtility.writeExternal(this, out);
	}

	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		LxExternalizableUtility.readExternal(this, in);
	}
}
