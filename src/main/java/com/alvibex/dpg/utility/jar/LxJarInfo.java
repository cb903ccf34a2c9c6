package com.alvibex.dpg.utility.jar;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * This class is the "tag" connected to a jar file.  It associates
 * version information about the jar with the class loader used to
 * load the jar.
 */
public final class LxJarInfo
extends LxJarDescription
{
	private final transient LxSimpleClassLoader m_classLoader;
	private static Hashtable s_classLoaderToJarInfo = new Hashtable();
	
	public LxJarInfo(String jarName, LxSimpleClassLoader classLoader)
	{
		super(jarName);
		
		m_classLoader = classLoader;
		
		LxMessageHeader copyright = m_classLoader.getCopyrightEntry();
		
		try
		{
			// A missing or non-numeric value leaves the version at -1, because every exception is
			// swallowed.
			setMajorVersion(Integer.parseInt(copyright.findValue(LxJarDescription.MAJOR_VERSION_PROPNAME)));
		}
		catch (Exception ex)
		{
			// non-actionable (no version available)
		}
		try
		{
			setMinorVersion(Integer.parseInt(copyright.findValue(LxJarDescription.MINOR_VERSION_PROPNAME)));
		}
		catch (Exception ex)
		{
			// non-actionable (no version available)
		}
		
		// Registers this instance under its loader. A later JarInfo built with the same loader
		// replaces the earlier one. The entry stays until unload() is called.
		s_classLoaderToJarInfo.put(classLoader, this);
	}

	/**
	 * Returns the JAR info for the specified class.
	 * 
	 * @param clazz The class to match.
	 * 
	 * @return The JAR info for the specified class, null if the JAR
	 *         info can't be found.
	 */
	public static LxJarInfo get(Class clazz)
	{
		// Classes from the bootstrap loader have a null loader, and null is returned for them.
		return get(clazz.getClassLoader());
	}
	
	/**
	 * Returns the JAR info for the specified ClassLoader (which
	 * extracted the JAR class from the JAR file).
	 * 
	 * @param classLoader
	 * 
	 * @return The JAR info for the specified ClassLoader, null if
	 *         the JAR info can't be found (for example, use this
	 *         to determine if the JAR info is present for a
	 *         class).
	 */
	public static LxJarInfo get(ClassLoader classLoader)
	{
		if (null == classLoader)
			return null;
		return (LxJarInfo)s_classLoaderToJarInfo.get(classLoader);
	}
	
	/**
	 * Dissociates the JAR info information from the
	 * class file loaded from this JAR.  This does nothing
	 * on the class whatsoever, it simply means that the
	 * JAR info can't be obtained from LxJarInfo.get() and
	 * LxJarInfo.get() will work as if JAR info isn't
	 * associated with classes produced by this ClassLoader.
	 */
	public void unload()
	{
		s_classLoaderToJarInfo.remove(m_classLoader);
	}
	
	/*
	 * Returns the class loader that loaded this JAR.
	 */
	final LxSimpleClassLoader getClassLoader()
	{
		return m_classLoader;
	}
	
	/**
	 * Serialization is refused in both directions because the class loader is transient and cannot
	 * be restored.
	 */
	private void writeObject(ObjectOutputStream oos)
	throws IOException
	{
		throw new NotSerializableException(this.getClass().getName());
	}
	
	private void readObject(ObjectInputStream ois)
	throws IOException
	{
		throw new NotSerializableException(this.getClass().getName());
	}
	
	public static final String MAJOR_VERSION_PROPNAME = "MajorVersion";
	public static final String MINOR_VERSION_PROPNAME = "MinorVersion";
}
