package com.alvibex.dpg.remoteObj;

import java.io.PrintWriter;

/**
 * This exception is designed for use when an AWT method
 * or class is invoked on a proxy server, and there is a lack
 * of AWT available to perform the necessary work.
 *
 */
public class LxNoAwtException
extends IllegalStateException
{
	/**
	 * This exception is constructed when there is no AWT available.
	 */
	LxNoAwtException()
	{
		// Leaves the detail message null.
		super();
	}
	
	/**
	 * For subclasses to describe further when no AWT is available.
	 *
	 * @param desc a caller-generated description of what attempts were
	 * 				made to use AWT.
	 */
	LxNoAwtException( String desc ) { super( desc ); }

	/**
	 * Overridden to print only the exception itself, without a trace.
	 *
	 * @param stream the stream to output this exception to.
	 */
	public void printStackTrace( PrintWriter stream )
	{ stream.println( this ); }
}
