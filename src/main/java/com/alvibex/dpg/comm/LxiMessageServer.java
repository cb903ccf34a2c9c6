package com.alvibex.dpg.comm;

import com.alvibex.dpg.security.LxSecurityKey;

import java.util.Enumeration;

/**
 * A specialized message handler for servers.
 */
public interface LxiMessageServer extends LxiMessageHandler {
	/**
	 * Adds/registers an object to be notified of this server's state.
	 * 
	 * @param listener
	 *            The listener object that wants to receive the state change events.
	 */
	void addMessageServerListener(LxiMessageServerListener listener);

	/**
	 * Removes/un-registers an object from being notified of this server's state events.
	 * 
	 * @param listener
	 *            The listener object that wants to receive the state change events.
	 */
	void removeMessageServerListener(LxiMessageServerListener listener);

	/**
	 * Gets a enumeration of Channel objects.
	 * 
	 * @return Enumeration of LxMessageChannel objects.
	 */
	Enumeration getChannels();

	/**
	 * Configures & starts the server.
	 * 
	 * @param userdata
	 *            The paramter that helps define this server, the server thread name.
	 * @param serverChannelKey
	 *            The security key for secure channel access by a client. To prevent simple indiscriminate access to a
	 *            channel, the property <b>servers_require_clients_to_provide_secret=true</b> can be set in this
	 *            property file. If the file has this property set, during the security handshake between client and
	 *            server, the server will request a CHALLENGE by the client, if the server's access key contains
	 *            key/secret content. Once the cient receives this CHALLENGE, the client will send this key
	 *            to the server, in plain text form. If this key does not EXACTLY match the server's access key, then the
	 *            server will break the connection with this client, effectively denying access. This key is NEVER used
	 *            for encrypting and decrypting the actual data bytes.
	 */
	void startServer(Object userdata, LxSecurityKey serverChannelKey);

	/**
	 * Resets (starts a new) server connection.
	 */
	void resetServer();

	/**
	 * Resets (starts a new) server connection. The security key for secure channel access by a client. To prevent simple
	 * indiscriminate access to a channel, the property <b>servers_require_clients_to_provide_secret=true</b> can be set
	 * in this property file. If the file has this property set, during the security handshake between client and server,
	 * the server will request a CHALLENGE by the client, if the server's access key contains key/secret content. Once
	 * the cient receives this CHALLENGE, the client will send this key to the server, in plain text form. If this key
	 * does not EXACTLY match the server's access key, then the server will break the connection with this client,
	 * effectively denying access. This key is NEVER used for encrypting and decrypting the actual data bytes.
	 */
	void resetServer(LxSecurityKey key);

	/**
	 * Stops the server application.
	 * 
	 * @param userdata
	 *            The userdata of this server.
	 */
	void stopServer(Object userdata);

	/**
	 * Allows changing of the userdata before starting the instance of the server.
	 */
	void setUserdata(Object userdata);
}
