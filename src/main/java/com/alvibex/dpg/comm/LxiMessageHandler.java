package com.alvibex.dpg.comm;

/**
 * Interface for message handling objects.
 */
public interface LxiMessageHandler {
	/**
	 * Adds/registers an object to be notified of this client's state.
	 * 
	 * @param listener
	 *            The listener object that wants to receive the state change events.
	 */
	void addChannelMonitorListener(LxiChannelMonitorListener listener);

	/**
	 * Removes/un-registers an object from being notified of this client's state events.
	 * 
	 * @param listener
	 *            The listener object that wants to receive the state change events.
	 */
	void removeChannelMonitorListener(LxiChannelMonitorListener listener);

	/**
	 * Sends a message to associated client channels, asynchronously.
	 * 
	 * @param msg
	 *            Message to send.
	 * 
	 * @exception LxChannelException
	 */
	void send(LxMessage msg) throws LxChannelException;

	/**
	 * Sends a message to its client, synchronously. Not meaningful for servers, since servers handle multiple client
	 * connections.
	 * 
	 * @param msg
	 *            Message to send.
	 * @param timeout
	 *            The number of milliseconds to wait for the send to complete.
	 * 
	 * @exception LxChannelException
	 *                This exception can be either of the following:<br>
	 *                LxTimeoutException<br>
	 *                LxCommunicationException
	 */
	void sendSync(LxMessage msg, long timeout) throws LxChannelException;

	/**
	 * Gets this handler's userdata value.
	 */
	public Object getUserdata();
}
