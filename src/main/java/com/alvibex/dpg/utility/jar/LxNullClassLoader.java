package com.alvibex.dpg.utility.jar;

/**
 * A class loader with no JAR of its own: it loads everything through the system class loader.
 * It is the root of every chain of plug-in JAR loaders.
 */
public final class LxNullClassLoader
extends LxManifestAwareClassLoader
{
	public LxNullClassLoader()
	{
		// A null parent ends the chain. No manifest is set here, so getManifest returns null.
		super(null);
	}
}
