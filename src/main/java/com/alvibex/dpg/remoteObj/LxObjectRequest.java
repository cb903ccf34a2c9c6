package com.alvibex.dpg.remoteObj;

/**
 * Represents a request for an LxProxyServer to deliver
 * some information having to do with a server-side object.
 *
 */
class LxObjectRequest
extends LxProxyRequest 
{
	/**
	 * Null until a subclass calls setHandle; LxNullRequest and the Class-based invocation requests
	 * never set it.
	 */
	private LxProxy m_handle = null;

	/**
	 * Provides a slightly more detailed text representation
	 * of an LxObjectRequest.
	 */
	public String toString()
	{
		// A null handle prints as "handle=[null]".
		return super.toString()
			+ ",handle=[" + getHandle() + "]";
	}

	/**
	 * Gets the handle associated with this object.
	 *
	 * @return the handle pointing back to the server-side object.
	 */
	LxProxy getHandle()
	{
		return m_handle;
	}

	/**
	 * Sets the handle associated with this object.
	 *
	 * @param handle the handle to set this request to point to.
	 */
	void setHandle( LxProxy handle )
	{
		m_handle = handle;
	}
}
