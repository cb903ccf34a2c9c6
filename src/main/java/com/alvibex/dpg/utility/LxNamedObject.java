package com.alvibex.dpg.utility;

import java.beans.PropertyVetoException;
import java.io.Serializable;

/**
 * Abstract base class for named persisted objects.
 */
public abstract class LxNamedObject implements LxiNamedPersistedObject, Serializable {
	/**
	 * Keep this value unchanged so that previously serialized instances can still be deserialized.
	 */
	static final long serialVersionUID = 1513195601394778612L;	// CARE

	/**
	 * The no-argument constructor leaves this placeholder name in place.
	 */
	private String m_name = "Unset";
	/**
	 * Persisted format version, which starts at 1 unless a constructor or setPFVersion changes it.
	 */
	private int m_persistedFormatVersion = 1;

	/**
	 * Constructor with a name.
	 */
	public LxNamedObject(String name) {
		m_name = name;
	}

	/**
	 * Constructor with a name and version.
	 */
	public LxNamedObject(String name, int version) {
		m_name = name;
		m_persistedFormatVersion = version;
	}

	/**
	 * Default constructor
	 */
	public LxNamedObject() {
		super();
	}

	// ---IMPLEMENTATION OF LxiNamedObject-----------------------------
	/**
	 * Returns the name of the object.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Sets the name of the object.
	 */
	public void setName(String name) throws PropertyVetoException {
		// Declared to throw PropertyVetoException so subclasses can reject a name; this
		// implementation never throws it.
		m_name = name;
	}

	/**
	 * Returns the first part of a sub key with the names of this object.
	 */
	public String getNameSubKey(String key) {
		// Joins the name and key with a dot. For example, name "ups" and key "temp" give
		// "ups.temp".
		StringBuffer buf = new StringBuffer();
		buf.append(m_name);
		buf.append('.');
		buf.append(key);
		return buf.toString();
	}
	// ---END OF IMPLEMENTATION OF LxiNamedObject---------------------

	// ---IMPLEMENTATION OF LxiNamedPersistedObject--------------------
	/**
	 * Returns the version of persisted format.
	 */
	public int getPFVersion() {
		return m_persistedFormatVersion;
	}

	/**
	 * Sets the version of persisted format.
	 */
	public void setPFVersion(int version) throws PropertyVetoException {
		m_persistedFormatVersion = version;
	}
	// ---END OF IMPLEMENTATION OF LxiNamedPersistedObject------------------
}
