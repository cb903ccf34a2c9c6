package com.alvibex.dpg.comm;

/**
 * Listener interface for objects intereseted in receiving replies from a message client. This interface defines methods
 * for calling back <i>sync</i> sending messages.
 */
public interface LxiSyncMessageListener {

	/**
	 * Callback for client receipt of a sent message.
	 */
	public void syncMessageCb(LxMessage msg);
}
