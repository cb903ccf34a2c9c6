/*
 * Saves and restores the entries of an LxProperties as two parallel string arrays under "keys" and
 * "values", and passes Java externalization to LxExternalizableUtility. Element i of one array
 * belongs with element i of the other, in the order of the table's key enumeration.
 */
package com.alvibex.dpg.utility;

import com.alvibex.dpg.storedInfo.LxExternalizableUtility;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * LxProperties that can be stored as a stored info value: the keys and the values are kept as
 * two string arrays of the same order.
 */
public class LxExternalizableProperties extends LxProperties implements LxiExternalizable
{
	private static final String KEYS_KEY = "keys";
	private static final String VALUES_KEY = "values";

	private String m_name = "";
	private int m_persistedFormatVersion = DEFAULT_PERSISTED_FORMAT_VERSION;

	public LxExternalizableProperties()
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
		String[] keys = new String[size()];
		String[] values = new String[keys.length];
		Enumeration e = keys();
		for (int i = 0; i < keys.length; i++)
		{
			// Each value is looked up by its own key, so the two arrays stay paired. A key or
			// value that is not a String fails here with ClassCastException.
			keys[i] = (String)e.nextElement();
			values[i] = (String)get(keys[i]);
		}
		out.setValue(KEYS_KEY, keys);
		out.setValue(VALUES_KEY, values);
	}

	public synchronized void readConfiguration(LxiStoredInfoReader in)
		throws IOException
	{
		String[] keys = in.getStringValues(KEYS_KEY);
		String[] values = in.getStringValues(VALUES_KEY);
		// Clearing first makes a read replace the entries rather than merge with them. The values
		// array must be at least as long as the keys array: with 3 keys and 2 values, the third
		// put throws ArrayIndexOutOfBoundsException.
		clear();
		for (int i = 0; i < keys.length; i++)
			put(keys[i], values[i]);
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
