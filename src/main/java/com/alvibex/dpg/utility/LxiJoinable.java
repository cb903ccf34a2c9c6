package com.alvibex.dpg.utility;

/**
 * Objects that implement this interface implements a method to wait
 * for another object to complete.  This type of object is commonly
 * encountered when performing inter-thread communication.  This
 * object signals that waiting is an option.
 */
public interface LxiJoinable
{
	/**
	 * Blocks until the other party completes. Throws InterruptedException if the waiting thread is
	 * interrupted.
	 */
	public void join() throws InterruptedException;
}
