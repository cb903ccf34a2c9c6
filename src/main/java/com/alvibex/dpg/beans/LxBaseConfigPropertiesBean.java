package com.alvibex.dpg.beans;

import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxiConfigProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;

public abstract class LxBaseConfigPropertiesBean
	extends LxBaseBean
	implements LxiConfigProperties, LxiBeanDescriptor
{
	/**
	 * Beans built by the no-argument constructor report this placeholder name until setName is
	 * called.
	 */
	private String m_name = "Unset";
	private int m_persistedFormatVersion = 1;


	protected LxBaseConfigPropertiesBean()
		{super();}


	protected LxBaseConfigPropertiesBean(String name)
	{
		super();
		m_name = name;
		return;
	}


	/**
	 * This is the name of the instance.
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return m_name;
	}


	/**
	 * Sets the name, firing vetoable and property change events.
	 *
	 * @param name the name to set
	 */
	public void setName(String name)
		throws PropertyVetoException
	{
		// The veto is asked before the field changes, so a PropertyVetoException leaves m_name as
		// it was and no change event fires.
		this.fireVetoableChange("name", m_name, name);
		String old = m_name;
		m_name = name;
		this.firePropertyChange("name", old, m_name);
		return;
	}


	public String getNameSubKey(String subKey)
	{
		// Derives a dotted key from the instance name, for example name "ups1" and subKey "port"
		// give "ups1.port"; a null name gives "null.port".
		return (m_name + '.' + subKey);
	}


	/**
	 * @return the persisted format version.
	 */
	public int getPFVersion()
		{return m_persistedFormatVersion;}


	/**
	 * @param pfVersion the persisted format version to set.
	 */
	public void setPFVersion(int pfVersion)
		throws PropertyVetoException
	{
		// Boxed once so the veto and change events carry the same old and new objects.
		Integer oldPFVersion = new Integer(m_persistedFormatVersion);
		Integer newPFVersion = new Integer(pfVersion);
		this.fireVetoableChange("pfVersion", oldPFVersion, newPFVersion);
		m_persistedFormatVersion = pfVersion;
		this.firePropertyChange("pfVersion", oldPFVersion, newPFVersion);
		return;
	}


	/*
	 * LxiConfigProperties Implementation
	 * @see com.alvibex.dpg.utility.LxiConfigProperties#writeConfigProperties(com.alvibex.dpg.utility.LxProperties, com.alvibex.dpg.utility.LxProperties)
	 */
	public void writeConfigProperties(LxProperties props, LxProperties reportProps)
		throws LxConfigPropertiesException
	{
		// No properties of its own to write; subclasses override to persist theirs.
		return;
	}


	/**
	 * @see com.alvibex.dpg.utility.LxiConfigProperties#readConfigProperties(com.alvibex.dpg.utility.LxProperties)
	 */
	public void readConfigProperties(LxProperties props)
		throws LxConfigPropertiesException, PropertyVetoException
	{
		return;
	}

	
	/*
	 * LxiBeanDescriptor Implementation
	 * @see com.alvibex.dpg.beans.LxiBeanDescriptor#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Sub-classes may supply a BeanDescriptor here.
		return null;
	}


	/**
	 * For example a bean named "ups1" at version 1 shows as the class name followed by "ups1"
	 * pfVersion:1.
	 */
	public String toString()
	{
		// A short one-line description.
		return new StringBuffer().append(getClass().getName()).
			append(" \"").append(getName()).append("\" ").
			append("pfVersion:").append(getPFVersion()).toString();
	}
}
