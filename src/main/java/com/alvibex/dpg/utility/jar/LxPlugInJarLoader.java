package com.alvibex.dpg.utility.jar;

import com.alvibex.dpg.debug.LxDebug;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Builds chains of LxSimpleClassLoader, one loader per plug-in JAR, each the parent of the next,
 * and tags every loader with its LxJarInfo.
 */
public final class LxPlugInJarLoader
{
	private LxPlugInJarLoader()
	{
	}

	/**
	 * Loads every ".jar" file of the directory, in name order, above a new LxNullClassLoader.
	 * A JAR that cannot be opened is skipped; a missing directory gives a loader with no JARs.
	 *
	 * @return the last loader of the chain
	 */
	public static ClassLoader loadJarsFromDir(File dir)
	{
		LxManifestAwareClassLoader loader = new LxNullClassLoader();

		// File.list returns null for a missing path, a non-directory or an I/O error.
		String[] names = dir.list(new LxJarFilenameFilter());
		if (names == null)
		{
			return loader;
		}
		// Sorted case-sensitively. The first JAR sits nearest the root, and lookups ask parents
		// first, so the earliest JAR wins on a duplicate class name.
		Arrays.sort(names);

		for (int i = 0; i < names.length; i++)
		{
			try
			{
				// If loadJar throws, the chain stays at the previous loader and the next JAR
				// attaches there.
				loader = loadJar(new File(dir, names[i]), loader);
			}
			catch (IOException ex)
			{
				LxDebug.err(ex);
			}
		}
		return loader;
	}

	/**
	 * Loads the JARs, in order, above the parent loader.
	 *
	 * @param parent a loader built by this class (an LxManifestAwareClassLoader)
	 * @return the last loader of the chain
	 * @throws IOException if a JAR cannot be opened
	 */
	public static ClassLoader loadJars(File[] jars, ClassLoader parent)
	throws IOException
	{
		// Throws ClassCastException for any other kind of loader.
		LxManifestAwareClassLoader loader = (LxManifestAwareClassLoader)parent;

		for (int i = 0; i < jars.length; i++)
		{
			loader = loadJar(jars[i], loader);
		}
		return loader;
	}

	private static LxManifestAwareClassLoader loadJar(File jar, LxManifestAwareClassLoader parent)
	throws IOException
	{
		LxSimpleClassLoader loader = new LxSimpleClassLoader(jar, parent);
		new LxJarInfo(jar.getName(), loader);
		return loader;
	}
}
