package com.alvibex.dpg.remoteObj;

import java.io.Serializable;

/**
 * Represents a request for an LxProxyServer to construct
 * a new object, and carries along the constructor parameters.
 *
 */
class LxNewObjectRequest
extends LxInvocationRequest 
{
	/**
	 * Constructs a NewObjectRequest with a specific
	 * parameter list.
	 *
	 * @param clazz the class of object operated on during this request.
	 * @param parameters the list of parameters being passed to
	 * 						the object construction.
	 */
	LxNewObjectRequest( Class clazz, Serializable[] parameters )
	{
		// Carries only the class and the arguments; no handle exists because the object does not
		// exist yet.
		super( clazz, parameters );
	}
}
