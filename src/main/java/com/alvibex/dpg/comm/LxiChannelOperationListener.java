package com.alvibex.dpg.comm;

/**
 * Listener interface for receiving channel operation events.
 */
public interface LxiChannelOperationListener {
	/**
	 * Callback for receiving a channel operation event.
	 */
	void channelOperationCb(LxChannelOperation operation, LxMessageChannel channel);

	/**
	 * Callback for receiving a channel operation event that has an associated error with it.
	 */
	void channelErrorOperationCb(LxChannelOperation operation, Throwable e, LxMessageChannel channel);
}
