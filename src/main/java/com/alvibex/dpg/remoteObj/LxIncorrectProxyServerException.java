package com.alvibex.dpg.remoteObj;

/**
 * An LxIncorrectProxyServerException gets generated
 * when a client attempts to reach the server with
 * a particular ID, and it finds that it has reached
 * another server instead.
 *
 */
public class LxIncorrectProxyServerException
extends IllegalArgumentException
{
	/**
	 * Constructs an LxIncorrectProxyServerException with
	 * an expected and actual ServerID passed in.
	 *
	 * @param idWeWanted the ServerID that we wanted to reach.
	 * @param idWeGot the ServerID that we got.
	 */
	LxIncorrectProxyServerException( Object idWeWanted, Object idWeGot )
	{
		// Both IDs go through string concatenation, so a null ID appears as "null" and does not
		// throw.
		super( "Tried to communicate with Proxy Server " +
		       idWeWanted + ", but reached " + idWeGot );
	}
}
