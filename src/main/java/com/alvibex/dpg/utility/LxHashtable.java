/*
 * Lets a Hashtable hold null values by storing a private marker in their place and turning it back
 * into null in put, get, remove and elements(). Stored info writes keys and values as two parallel
 * arrays. Java externalization writes a count, then key and value pairs.
 */
package com.alvibex.dpg.utility;

import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A Hashtable that can be stored as a stored info value when its keys are strings and its
 * values are externalizable. Java externalization writes the entries themselves, since the
 * stored info streams keep their own values in an LxHashtable. A null value is held as a
 * marker, so a key can be present without a value yet.
 */
public class LxHashtable extends Hashtable implements LxiExternalizable
{
	private static final String KEYS_KEY = "keys";
	private static final String VALUES_KEY = "values";
	/**
	 * Compared only by identity. It stands in for null because Hashtable itself throws
	 * NullPointerException for a null value.
	 */
	private static final Object NULL_VALUE = new Object();

	private String m_name = "";
	private int m_persistedFormatVersion = DEFAULT_PERSISTED_FORMAT_VERSION;

	public LxHashtable()
	{
		super();
	}

	public LxHashtable(int initialCapacity)
	{
		super(initialCapacity);
	}

	public synchronized Object put(Object key, Object value)
	{
		// The previous value is unwrapped too, so a key that held null returns null, just as a new
		// key does.
		return unwrap(super.put(key, null == value ? NULL_VALUE : value));
	}

	public synchronized Object get(Object key)
	{
		return null == key ? null : unwrap(super.get(key));
	}

	public synchronized Object remove(Object key)
	{
		return unwrap(super.remove(key));
	}

	public synchronized Enumeration elements()
	{
		final Enumeration e = super.elements();
		return new Enumeration() {
			public boolean hasMoreElements() { return e.hasMoreElements(); }
			public Object nextElement() { return unwrap(e.nextElement()); }
		};
	}

	private static Object unwrap(Object value)
	{
		return NULL_VALUE == value ? null : value;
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
		LxiExternalizable[] values = new LxiExternalizable[keys.length];
		Enumeration e = keys();
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = (String)e.nextElement();
			// get unwraps the marker, so a null value is written as a null array element. A key
			// that is not a String, or a value that is not LxiExternalizable, throws
			// ClassCastException.
			values[i] = (LxiExternalizable)get(keys[i]);
		}
		out.setValue(KEYS_KEY, keys);
		out.setValue(VALUES_KEY, values);
	}

	public synchronized void readConfiguration(LxiStoredInfoReader in)
		throws IOException
	{
		String[] keys = in.getStringValues(KEYS_KEY);
		LxiExternalizable[] values = in.getValues(VALUES_KEY);
		clear();
		for (int i = 0; i < keys.length; i++)
			put(keys[i], values[i]);
	}

	public synchronized void writeExternal(ObjectOutput out)
		throws IOException
	{
		// Pairs follow the enumeration order. For example, {"a"->x, "b"->null} is written as 2,
		// "a", x, "b", null; the marker never reaches the stream because get unwraps it.
		out.writeInt(size());
		for (Enumeration e = keys(); e.hasMoreElements(); )
		{
			Object key = e.nextElement();
			out.writeObject(key);
			out.writeObject(get(key));
		}
	}

	public synchronized void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// A count of zero or less reads nothing. A null value that is read goes back in as the
		// marker through put.
		clear();
		for (int count = in.readInt(); count > 0; count--)
		{
			Object key = in.readObject();
			put(key, in.readObject());
		}
	}
}
