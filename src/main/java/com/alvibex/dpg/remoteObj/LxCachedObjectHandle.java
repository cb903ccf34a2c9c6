package com.alvibex.dpg.remoteObj;

import java.io.Serializable;

/**
 * This is a special flavor of LxProxy that locally caches
 * the value for quick access on its client side.
 * The actual caching occurs in derivatives.
 *
 */
abstract class LxCachedObjectHandle extends LxProxy
{
	/**
	 * Constructs a CachedObjectHandle with the provided server and class.
	 *
	 * @param server the LxProxyServer that provides this class.
	 * @param clazz the Class that this is a CachedObjectHandle of.
	 */
	LxCachedObjectHandle( LxProxyServer server, Class clazz )
	{
		// The superclass constructor takes the next proxy index and registers this instance in the
		// shared reference count table, just like any other proxy.
		super( server, clazz );
	}

	/**
	 * Overrides the LxProxy getValue method, so that
	 * we just return the cached version.
	 *
	 * @return the cached object out of the proxy.
	 */
	public final Serializable getValue()
	{
		// Never contacts the server, so unlike the superclass it throws neither
		// InterruptedException nor LxProxyException.
		return getCachedValue();
	}

	/**
	 * Returns the locally cached version
	 * of the Serializable object that this is a proxy of.
	 *
	 * @return the locally cached version of the object.
	 */
	public abstract Serializable getCachedValue();

	/**
	 * Does away with the superclass LxProxy finalize method.
	 */
	protected void finalize() { }
}
