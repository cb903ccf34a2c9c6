package com.alvibex.dpg.utility.jar;

import com.alvibex.dpg.io.LxFileUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Loads the classes and resources of one JAR file. A class is looked for in the system class
 * loader, then up the chain of parent loaders, then in this JAR.
 */
public final class LxSimpleClassLoader
extends LxManifestAwareClassLoader
{
	private final File m_file;
	private final JarFile m_jar;

	/**
	 * @throws IOException if the JAR cannot be opened or its manifest cannot be read
	 */
	public LxSimpleClassLoader(File jarFile, LxManifestAwareClassLoader parent)
	throws IOException
	{
		super(parent);

		m_file = jarFile;
		// Opened here and kept open while the loader reads classes and resources from it.
		m_jar = new JarFile(jarFile);

		Manifest manifest = m_jar.getManifest();
		if (manifest != null)
		{
			setManifest(new LxManifest(manifest));
		}
	}

	/**
	 * loadClass calls this only after the system class loader fails, so the order is system,
	 * parent chain, then this JAR.
	 */
	protected Class findClass(String name)
	throws ClassNotFoundException
	{
		LxManifestAwareClassLoader parent = getManifestAwareParent();
		if (parent != null)
		{
			try
			{
				return parent.loadClass(name);
			}
			catch (ClassNotFoundException ex)
			{
				// not in the parent JARs, look in ours
			}
		}

		// Example: a.b.C maps to a/b/C.class, and a.b.C$D to a/b/C$D.class.
		JarEntry entry = m_jar.getJarEntry(name.replace('.', '/') + ".class");
		if (entry == null)
		{
			throw new ClassNotFoundException(name);
		}

		try
		{
			InputStream in = m_jar.getInputStream(entry);
			try
			{
				byte[] bytes = LxFileUtility.getByteArray(in);
				return defineClass(name, bytes, 0, bytes.length);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException ex)
		{
			// A read failure is reported as ClassNotFoundException, with the IOException as its
			// cause.
			throw new ClassNotFoundException(name, ex);
		}
	}

	protected URL findResource(String name)
	{
		LxManifestAwareClassLoader parent = getManifestAwareParent();
		URL url = (parent == null) ? null : parent.getResource(name);

		if (url == null && m_jar.getJarEntry(name) != null)
		{
			try
			{
				// Example: file /p/x.jar and name a/b.txt give jar:file:/p/x.jar!/a/b.txt.
				url = new URL("jar:" + m_file.toURI().toURL() + "!/" + name);
			}
			catch (MalformedURLException ex)
			{
				// left null
			}
		}
		return url;
	}
}
