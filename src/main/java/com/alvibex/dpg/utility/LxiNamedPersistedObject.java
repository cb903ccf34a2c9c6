package com.alvibex.dpg.utility;

/**
 * A named object whose persisted data carries a format version, so that readers can tell which
 * layout the stored data uses. DEFAULT_PERSISTED_FORMAT_VERSION is 1.
 */
public interface LxiNamedPersistedObject extends LxiNamedObject
{
	/**
	 * The persisted format version assumed when none is given.
	 */
	public static final int	DEFAULT_PERSISTED_FORMAT_VERSION	= 1;

	/**
	 * The propertyName given to the PropertyChangeEvent when the
	 * persisted format version property is changed.
	 */
	public static final String	PERSISTED_FORMAT_VERSION_PROPNAME	= "pfVersion";
	
	/**
	 * returns the "Persisted Format Version" of the object, the
	 * version associated with the format of the object's persisted
	 * data.
	 * 
	 * @return int
	 */
	public int getPFVersion();
}
