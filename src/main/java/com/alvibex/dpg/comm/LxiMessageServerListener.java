package com.alvibex.dpg.comm;

/**
 * Listener for objects intereseted in receiving messages from a client. Defines an interface for calling back a single
 * call of the associated message server(s).
 */
public interface LxiMessageServerListener {
	/**
	 * Callback for client message receipt.
	 */
	public void messageServerCb(LxMessageChannel channel, LxMessage msg, LxiMessageServer server);
}
