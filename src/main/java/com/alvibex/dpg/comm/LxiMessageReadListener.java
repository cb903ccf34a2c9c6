package com.alvibex.dpg.comm;

/**
 * Listener for objects intereseted in receiving messages read from a message channel.
 */
public interface LxiMessageReadListener {
	/**
	 * Callback for message read receipt.
	 */
	public void messageReadCb(LxMessageChannel channel, LxMessage msg);
}
