package com.alvibex.dpg.svcCtrl;

/**
 *  Exception thrown as a result of service control failures.
 */
public class LxServiceException extends Exception
{

	/**
	 *  Create exception with unspecified error message.
	 */
	public LxServiceException()
	{
	}

	/**
	 *  Create exception with custom error message.
	 *
	 * @param str exception message
	 */
	public LxServiceException( String str )
	{
		// The message is passed through unchanged and is returned by getMessage().
		super( str );
	}

}	// LxServiceException
