package com.alvibex.dpg.comm;

/**
 * Listener for objects intereseted in receiving replies from a message server. Defines an interface for calling back a
 * single call of the associated message client.
 */
public interface LxiMessageClientListener {
	/**
	 * Callback for client message receipt.
	 */
	public void messageClientCb(LxMessageChannel channel, LxMessage msg, LxiMessageClient client);
}
