package com.alvibex.dpg.remoteObj;

/**
 * Represents a request for an LxProxyServer to verify
 * the object referenced by a particular LxProxy.
 *
 */
class LxObjectVerificationRequest
extends LxObjectRequest 
{
	/**
	 * Constructs a ObjectVerificationRequest request with a handle.
	 *
	 * @param proxy the handle to the client-side LxProxy.
	 */
	LxObjectVerificationRequest( LxProxy proxy )
	{
		// As with the free request, the handle alone identifies the object on the server.
		setHandle( proxy );
	}
}
