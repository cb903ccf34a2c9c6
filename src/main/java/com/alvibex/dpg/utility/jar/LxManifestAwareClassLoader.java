package com.alvibex.dpg.utility.jar;

import com.alvibex.dpg.utility.LxCollectionUtility;

/*
 * This object allows you to load resources from JARs, similar
 * to a ClassLoader.
 */
public abstract class LxManifestAwareClassLoader
extends ClassLoader
{
	private LxManifestAwareClassLoader m_parent = null;
	private LxManifest m_manifest;
	
	/*
	 * Sets the parent of this class loader.
	 * 
	 * parent:          The parent of this class loader
	 */
	protected LxManifestAwareClassLoader(LxManifestAwareClassLoader parent)
	{
		super();
		
		m_parent = parent;
	}
	
	/**
	 * Sets the manifest of the JAR attached to this class loader.
	 * @param manifest
	 */
	void setManifest(LxManifest manifest)
	{
		m_manifest = manifest;
	}
	
	/**
	 * Returns the parent of this class loader.
	 */
	public final LxManifestAwareClassLoader getManifestAwareParent()
	{
		// The parent is of our own class, not a plain ClassLoader.
		return m_parent;
	}

	/**
	 * Returns the JAR Manifest entry for the JAR attached to this class loader.
	 * 
	 * @see getEntry(String)
	 * 
	 * @return This classloader's manifest.  Return null if no JAR file was loaded.
	 */
	public final LxManifest getManifest()
	{
		return m_manifest;
	}

	/**
	 * Retrieve all the specified entries from the resources defined in the JARs.
	 * 
	 * Returns all values first followed by the values corresponding to higher levels
	 * in the hierarchy.
	 * 
	 * Multiple JARs at different levels may be defined having the same entry type,
	 * therefore, an array of entries can be returned.
	 *
	 * @param entryName The name of the entry we want to fetch.
	 *
	 * @return All entries of entryName type.  A null array is never returned.
	 */
	public LxMessageHeader[] getEntries(String entryName)
	{
		// All JAR entries attached to this class loader
		LxMessageHeader entries[];
		
		if (m_manifest != null)
		{
			// The array holds whatever getEntry returns, which may include a null element.
			entries = new LxMessageHeader[] { m_manifest.getEntry(entryName) };
		}
		else
		{
			entries = new LxMessageHeader[0];
		}
		
		// The first resources defined should start at this class loader,
		// work up the hierarchy.  This behavior can be modelled for virtual
		// method invocation (the behavior of the most derived class takes
		// precedence).
		if (m_parent != null)
		{
			// This loader's entries come first, then each ancestor's in order up the chain. The
			// parent chain must not loop, or the recursion never ends.
			entries = (LxMessageHeader[])LxCollectionUtility.concatenate(entries, m_parent.getEntries(entryName), messageHeaderClass == null ? (messageHeaderClass = classForName("com.alvibex.dpg.utility.jar.LxMessageHeader")) : messageHeaderClass);
		}
		
		return entries;
	}
	
	/**
	 * USE WITH CAUTION.
	 *
	 * Returns all the copyright entries for the component and the component's base/parent
	 * classes (and their base/parent classes).
	 * 
	 * If no copyright information exists, an empty array is returned, never a null array.
	 */
	public LxMessageHeader[] getCopyrightEntries()
	{
		LxMessageHeader copyrightEntries[] = null;
		
		if (m_manifest != null)
		{
			LxMessageHeader copyright = m_manifest.getCopyrightEntry();
			if (copyright != null)
			{
				copyrightEntries = new LxMessageHeader[] { copyright };
			}
		}
		
		if (copyrightEntries == null)
		{
			copyrightEntries = new LxMessageHeader[0];
		}
		
		// See recursive call above for details.
		if (m_parent != null)
		{
			copyrightEntries = (LxMessageHeader[])LxCollectionUtility.concatenate(copyrightEntries, m_parent.getCopyrightEntries(), messageHeaderClass == null ? (messageHeaderClass = classForName("com.alvibex.dpg.utility.jar.LxMessageHeader")) : messageHeaderClass);
		}
		
		return copyrightEntries;
	}
	
	/**
	 * @return A copyright entry if a manifest is available, null is returned
	 *         if either the ClassLoader was not derived from a Jar OR if no
	 *         manifest could be located for this Jar.
	 */
	public LxMessageHeader getCopyrightEntry()
	{
		if (m_manifest != null)
			return m_manifest.getCopyrightEntry();
		else
			return null;
	}
	
	static Class messageHeaderClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
