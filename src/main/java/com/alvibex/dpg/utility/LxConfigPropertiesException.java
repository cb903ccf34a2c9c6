package com.alvibex.dpg.utility;

/**
 * Thrown when configuration properties cannot be read or written.
 */
public class LxConfigPropertiesException extends Exception
{
	/**
	 * The message is the only detail this exception carries; no cause is kept.
	 */
	public LxConfigPropertiesException(String message)
	{
		super(message);
	}
}
