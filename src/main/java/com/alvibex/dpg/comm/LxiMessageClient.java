package com.alvibex.dpg.comm;

import com.alvibex.dpg.security.LxSecurityKey;

import java.io.IOException;

/**
 * A specialized message handler for clients.
 */
public interface LxiMessageClient extends LxiMessageHandler {
	/**
	 * Adds/registers an object to receive messages that are returned from a server.
	 */
	void addMessageClientListener(LxiMessageClientListener listener);

	/**
	 * Removes/un-registers an object from receiving messages from this client.
	 */
	void removeMessageClientListener(LxiMessageClientListener listener);

	/**
	 * Writes a request message to the server.
	 * 
	 * @param msg
	 *            This is the request message.
	 * @param timeout
	 *            This is in milliseconds. A timeout value of <code>0</code> means to block until a response has come
	 *            back.
	 * 
	 * @exception LxChannelException
	 */
	LxResponseMessage sendRequestMessageSync(LxRequestMessage msg, long timeout) throws LxChannelException;

	/**
	 * Gets the current live message channel.
	 */
	LxMessageChannel getChannel();

	/**
	 * Checks whether the client is aware that it's packaged service has been started.
	 * 
	 * @return Returns <code>true</code> if the client has been configured, initialized and started, <code>false</code>
	 *         otherwise.
	 */
	public boolean isStarted();

	/**
	 * Checks whether or not the client is ready to transfer messages. This will be <code>true</code> if it has been
	 * started, is connected to the service and is not busy.
	 */
	boolean isReady();

	/**
	 * Configures & starts the client.
	 * 
	 * @param userdata
	 *            The paramter that helps define this client, the client thread name.
	 * @param doSocketReset
	 *            A flag that causes the client to stop and restart. If isAlive is set to <code>false</code> then this
	 *            parameter is ignored.
	 * @param clientChannelKey
	 *            The security key for secure channel access by this client. To prevent simple indiscriminate access to
	 *            a channel, the property <b>clients_can_access_servers_should_request_secret=true</b> can be set in
	 *            this property file. If the file has this property set, during the security handshake between client
	 *            and server, the server will sometimes request a CHALLENGE by the client. Once the client receives this
	 *            CHALLENGE, the client will send this key to the server, in plain text form. If this key does not EXACTLY
	 *            match the server's access key, then the server will break the connection with this client, effectively
	 *            denying access. This key is NEVER used for encrypting and decrypting the actual data bytes.
	 * @exception IOException
	 */
	void startClient(Object userdata, boolean doSocketReset, LxSecurityKey clientChannelKey) throws IOException;

	/**
	 * Resets (starts a new) client connection.
	 */
	void resetClient();

	/**
	 * Resets (starts a new) client connection. The security key for secure channel access by this client. To prevent
	 * simple indiscriminate access to a channel, the property <b>clients_can_access_servers_should_request_secret=true</b>
	 * can be set in this property file. If the file has this property set, during the security handshake between client
	 * and server, the server will sometimes request a CHALLENGE by the client. Once the client receives this CHALLENGE,
	 * the client will send this key to the server, in plain text form. If this key does not EXACTLY match the server's
	 * access key, then the server will break the connection with this client, effectively denying access. This key is
	 * NEVER used for encrypting and decrypting the actual data bytes.
	 */
	void resetClient(LxSecurityKey clientChannelKey);

	/**
	 * Stops the client.
	 */
	void stopClient(Object userdata);
}
