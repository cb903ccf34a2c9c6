package com.alvibex.dpg.comm;

/**
 * Listener for objects intereseted in receiving requests from a client. Defines an interface for calling back a single
 * call of the associated request message server(s).
 */
public interface LxiRequestMessageListener {
	/**
	 * Callback for client message receipt.
	 */
	public void requestMessageCb(LxMessageChannel channel, LxResponseMessage responseMsg, LxiMessageHandler handler);
}
