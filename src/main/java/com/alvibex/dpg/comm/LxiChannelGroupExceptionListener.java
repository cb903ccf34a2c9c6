package com.alvibex.dpg.comm;

/**
 * Listener interface for receiving exception events that occurred on a channel group. Channel groups handle channels and
 * each channel is assigned to run in a separate thread. When a channel thread encounters a run-time exception, the
 * exception is transferred to the channel group, and then sent to the channel group listeners.
 */
public interface LxiChannelGroupExceptionListener {
	/**
	 * Callback for receiving an uncaught exception event.
	 */
	void uncaughtExceptionCb(LxMessageChannel channel, Throwable error);
}
