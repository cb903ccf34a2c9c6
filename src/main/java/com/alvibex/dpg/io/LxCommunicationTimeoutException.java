package com.alvibex.dpg.io;

import java.io.IOException;

/**
 * Thrown when a peer did not answer within the allowed time.
 */
public class LxCommunicationTimeoutException extends IOException
{
	/**
	 * A plain IOException, not an InterruptedIOException, so handlers for interruption do not
	 * catch timeouts.
	 */
	public LxCommunicationTimeoutException(String message)
	{
		super(message);
	}
}
