package com.alvibex.dpg.utility;

import java.beans.PropertyVetoException;

/**
 * Objects that implement this interface may read and write their
 * configuration properties from persisted storage.
 */
public interface LxiConfigProperties extends LxiNamedPersistedObject
{
	/**
	 * Reads this object's properties from the provided configuration
	 * properties.
	 * 
	 * @param configProps
	 *            The configuration properties.
	 * 
	 * @throws LxConfigPropertiesException
	 * @throws PropertyVetoException
	 * 
	 * @see #writeConfigProperties(LxProperties, LxProperties)
	 */
	public void readConfigProperties(LxProperties configProps) 
			throws LxConfigPropertiesException, PropertyVetoException;

	/**
	 * Sets the name of this object.
	 * 
	 * @param name
	 * @throws PropertyVetoException
	 */
	public void setName(String name) throws PropertyVetoException;
	
	/**
	 * Sets the "Persisted Format Version" of this object (see
	 * {@link LxiNamedPersistedObject#DEFAULT_PERSISTED_FORMAT_VERSION}).
	 * 
	 * @param	pfVersion	The new "Persisted Format Version" value.
	 * @throws PropertyVetoException
	 */
	public void setPFVersion(int pfVersion) throws PropertyVetoException;

	/**
	 * Writes this object's properties using the given properties, which
	 * represent a subset of the whole properties.
	 * 
	 * @param properties    A set of properties, a subset of the whole.
	 * @param fullSetOfProperties The full set of properties.
	 * @throws LxConfigPropertiesException
	 */
	public void writeConfigProperties(LxProperties properties, LxProperties fullSetOfProperties) throws LxConfigPropertiesException;
}
