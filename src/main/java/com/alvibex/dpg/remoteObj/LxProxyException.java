package com.alvibex.dpg.remoteObj;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;

/**
 * The LxProxyException is thrown by proxies when there's
 * a problem communicating with their Proxy Server,
 * or when there's a RuntimeException on a remote server.
 *
 */
public class LxProxyException
extends InvocationTargetException
{
	/**
	 * Constructs an LxProxyException with the given Throwable
	 * as a cause.
	 *
	 * @param t the throwable to get hold of as a target exception.
	 */
	LxProxyException( Throwable t )
	{
		// The Throwable is kept as the target exception, which printStackTrace, toString and
		// getMessage inspect.
		super( t );
	}

	/**
	 * Constructs an LxProxyException with the given Throwable
	 * as a cause and a detail message.
	 *
	 * @param t the throwable to get hold of as a target exception.
	 * @param msg the detail message.
	 */
	LxProxyException( Throwable t, String msg )
	{
		super( t, msg );
	}
	
	/**
	 * Overrides the Throwable method to avoid printing of
	 * classes that will not be available on a calling client
	 * that may be AWT-free.
	 *
	 * @param stream the stream to write this exception to.
	 */
	public void printStackTrace( PrintWriter stream )
	{
		// Place a special check for the easy way to omit
		// AWT functionality from the output.
		Throwable t = getTargetException();
		// Only the top-level target is checked, so an LxNoAwtException wrapped one level deeper
		// still prints in full.
		if ( t instanceof LxNoAwtException )
		{
			// Just use our handy throwable toString method.
			stream.println( this );
		}
		else
		{
			super.printStackTrace( stream );
		}
	}

	/**
	 * An overridden toString method, that only names the classes
	 * when the target is an LxNoAwtException.
	 *
	 * @return a string summary of the nested exception.
	 */
	public String toString()
	{
		Throwable t = getTargetException();
		if ( t instanceof LxNoAwtException )
		{
			// Gives just the two class names, for example "LxProxyException : LxNoAwtException",
			// with no message.
			return getClass().getName() + " : " +
				t.getClass().getName();  
		}
		else
		{
			return super.toString(); 
		}
	}
	
	/**
	 * Hides the message when the target is an LxNoAwtException.
	 *
	 * @return the message of this exception, or null.
	 */
	public String getMessage()
	{
		if ( getTargetException() instanceof LxNoAwtException )
		{
			// Returning null makes the detail message of an AWT-related failure disappear,
			// consistent with toString.
			return null;
		}
		else
		{
			return super.getMessage();
		}
	}
}
