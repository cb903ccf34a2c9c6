package com.alvibex.dpg.utility.jar;

import java.io.Serializable;

/**
 * This class describes a JAR.
 * 
 * @see LxJarInfo for more details.
 */
public class LxJarDescription implements Serializable
{
	private String m_name;
	/**
	 * -1 means the version is unknown. This is the state kept when only a name is given.
	 */
	private int m_majorVersion = -1;
	private int m_minorVersion = -1;

	public LxJarDescription(String name)
	{
		super();
		setName(name);
	}
	
	public LxJarDescription(String name, int majorVersion, int minorVersion)
	{
		super();
		setName(name);
		m_majorVersion = majorVersion;
		m_minorVersion = minorVersion;
	}
	
	/**
	 * Copy constructor. Passing null throws NullPointerException.
	 */
	public LxJarDescription(LxJarDescription description)
	{
		super();
		setName(description.getName());
		m_majorVersion = description.getMajorVersion();
		m_minorVersion = description.getMinorVersion();
	}
	
	/*
	 * In order for this object to be immutable, internal clients should not
	 * call this directly.  
	 */
	private void setName(String jarName)
	{
		m_name = jarName;
	}
	
	/**
	 * Returns the name of the JAR
	 */
	public final String getName()
	{
		return m_name;
	}

	/**
	 * Returns the major version of the JAR, -1 if none is known.
	 */
	public final int getMajorVersion()
	{
		return m_majorVersion;
	}
	
	/**
	 * Returns the minor version of the JAR, -1 if none is known.
	 */
	public final int getMinorVersion()
	{
		return m_minorVersion;
	}
	
	/*
	 * Only the creator of the JAR description can set the version.
	 */
	final void setMajorVersion(int majorVersion)
	{
		m_majorVersion = majorVersion;
	}
	
	/*
	 * Only the creator of the JAR description can set the version.
	 */
	final void setMinorVersion(int minorVersion)
	{
		m_minorVersion = minorVersion;
	}

	public boolean equals(Object obj)
	{
		// Resolves and caches the class lazily by name. An exact class match is required, so a
		// subclass such as LxJarInfo falls back to identity equality from Object.
		if (this.getClass().equals(jarDescriptionClass == null ? (jarDescriptionClass = classForName("com.alvibex.dpg.utility.jar.LxJarDescription")) : jarDescriptionClass))
		{
			// Passing null throws NullPointerException here, and a null name throws in the
			// comparison below. hashCode is overridden to match.
			if (obj.getClass().equals(jarDescriptionClass == null ? (jarDescriptionClass = classForName("com.alvibex.dpg.utility.jar.LxJarDescription")) : jarDescriptionClass))
			{
				LxJarDescription dup = (LxJarDescription)obj;
				return (new Boolean(
					this.getName().equals(dup.getName()) &&
					this.getMinorVersion() == dup.getMinorVersion() &&
					this.getMajorVersion() == dup.getMajorVersion())).booleanValue();
			}
			else
				return false;
		}
		else
			return super.equals(obj);
	}
	
	public int hashCode()
	{
		if (this.getClass() != LxJarDescription.class)
			return super.hashCode();
		int result = (getName() == null) ? 0 : getName().hashCode();
		result = 31 * result + getMajorVersion();
		return 31 * result + getMinorVersion();
	}
	
	public String toString()
	{
		// Example: name "core" with versions 2 and 5 gives "JAR core, v2.5". Unknown versions show
		// as -1.
		return "JAR " + getName() + ", "
				+ "v" + m_majorVersion
				+ "." + m_minorVersion;
	}

	public static final String MAJOR_VERSION_PROPNAME = "MajorVersion";
	public static final String MINOR_VERSION_PROPNAME = "MinorVersion";
	static Class jarDescriptionClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be used inside field
	 * initialisation expressions.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
