package com.alvibex.dpg.remoteObj;

import java.io.Serializable;

/**
 * Represents a request for an LxProxyServer to deliver
 * the object referenced by a particular LxProxy.
 *
 */
class LxGetObjectValueRequest
extends LxObjectRequest 
{
	/*
	 * A place holder for a Serializable value, eventually carrying
	 * information back from the server to the client.
	 */
	private Serializable m_object = null;

	/**
	 * Constructs a GetObjectValue request with a handle.
	 *
	 * @param proxy the proxy whose value is requested.
	 */
	LxGetObjectValueRequest( LxProxy proxy )
	{
		// The value field stays null until the server calls setValue on this request.
		setHandle( proxy );
	}
	
	/**
	 * To be called server-side, and fills in the value
	 * being sought by this request.
	 *
	 * @param object the value to fill in for the request.
	 */
	void setValue( Serializable object )
	{
		// A null argument is stored as is, so the client cannot tell it apart from a request that
		// was never filled.
		m_object = object;
	}
	
	/**
	 * Called by a client when this LxGetObjectValueRequest has returned
	 * to it from the server, and a value may be retrieved.
	 *
	 * @return the value that the server obtained for this request.
	 */
	Serializable getValue()
	{
		// Returns null if the server never filled in a value.
		return m_object;
	}
}
