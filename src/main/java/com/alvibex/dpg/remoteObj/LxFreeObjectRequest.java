package com.alvibex.dpg.remoteObj;

/**
 * Represents a request for an LxProxyServer to forget
 * an object referenced by a particular LxProxy.
 *
 */
class LxFreeObjectRequest
extends LxObjectRequest 
{
	/**
	 * Constructs the release request with the given LxProxy handle.
	 *
	 * @param handle the handle to free from the server.
	 */
	LxFreeObjectRequest( LxProxy handle )
	{
		// The handle is the only payload, and the server identifies the object to forget from it.
		setHandle( handle );
	}
}
