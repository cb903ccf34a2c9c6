package com.alvibex.dpg.io;

import java.io.InterruptedIOException;

/**
 * Thrown when the thread was interrupted while waiting for a peer.
 */
public class LxCommunicationInterruptedException extends InterruptedIOException
{
	/**
	 * Being an InterruptedIOException, it is also caught by handlers for that type and for
	 * IOException.
	 */
	public LxCommunicationInterruptedException(String message)
	{
		super(message);
	}
}
