package com.alvibex.dpg.comm;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.comm.socket.LxClientSocketChannel;
import com.alvibex.dpg.comm.socket.LxServerSocketChannel;
import com.alvibex.dpg.comm.socket.LxSocketCommunicationService;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.net.LxInetAddress;

import java.net.InetAddress;
import java.util.Date;
import java.util.Hashtable;

public abstract class LxCommunicationService implements LxiChannelOperationListener {
	/**
	 * Created on first call only; remote access is read from LxExecutorCfg once, at creation, and
	 * later calls return the same instance.
	 */
	public static LxCommunicationService getCommsService() {
		if (null == s_commsService) {
			s_commsService = createCommsService();
			s_commsService.setRemoteAccess(LxExecutorCfg.isRemoteAccess());
		}
		return s_commsService;
	}

	public void initPlugIn() throws Exception {
		synchronized (m_stateLock) {
			// setup instance state
			m_state = LxPlugInState.INITIALIZED;
		}
	}

	public void startPlugIn() throws IllegalStateException {
		synchronized (m_stateLock) {
			// setup instance state
			m_state = LxPlugInState.STARTED;
		}
	}

	/**
	 * The nested synchronized blocks in stop, init and start take the same lock again. Java
	 * monitors are reentrant, so this does not block.
	 */
	public void reInitPlugIn() throws Exception {
		synchronized (m_stateLock) {
			stopPlugIn();
			initPlugIn();
			startPlugIn();
		}
	}

	public void stopPlugIn() {
		synchronized (m_stateLock) {
			m_state = LxPlugInState.STOPPED;
		}
	}

	/**
	 * A null state is reported and stored as CONSTRUCTED.
	 */
	public final LxPlugInState getPlugInState() {
		if (m_state == null)
			m_state = LxPlugInState.CONSTRUCTED;

		return m_state;
	}

	public abstract LxiMessageServer getMessageServer(int port);

	public abstract LxiMessageClient getMessageClient(LxInetAddress address, int port);

	public static LxRequestId getRequestId() {
		return new LxRequestId(new Date(), getRequestSerialId());
	}

	/**
	 * Enables or prevents remote channel access.
	 */
	public void setRemoteAccess(boolean remoteAccess) {
		m_remoteAccessEnabled = remoteAccess;
	}

	/**
	 * Gets the state of whether remote channel access is enabled or not.
	 */
	public boolean getRemoteAccess() {
		return m_remoteAccessEnabled;
	}

	/**
	 * Tests whether remote channel access is prevented.
	 */
	public boolean isRemoteAccessPrevented() {
		return !getRemoteAccess();
	}

	/**
	 * Called from a specific channel when an operation happens. This class removes the channel from the user list if the
	 * channel has closed.
	 * 
	 * @param operation
	 * @param channel
	 */
	public void channelOperationCb(LxChannelOperation operation, LxMessageChannel channel) {
		// If the specified channel is closed or broken, remove it from the client and
		// server lists.
		if ((LxChannelOperation.CLOSE == operation) || (LxChannelOperation.BROKEN == operation)) {
			// The key is rebuilt from the channel's address and port. It must match the registered
			// key, or the entry is not removed.
			if (channel instanceof LxClientSocketChannel) {
				LxClientSocketChannel clientChannel = (LxClientSocketChannel) channel;
				String key = getClientKey(clientChannel.getInetAddress(), clientChannel.getPort());

				if (m_clients.containsKey(key))
					m_clients.remove(key);
			} else if (channel instanceof LxServerSocketChannel) {
				LxServerSocketChannel serverChannel = (LxServerSocketChannel) channel;
				String key = getServerKey(serverChannel.getLocalPort());

				if (m_servers.containsKey(key))
					m_servers.remove(key);
			}
		}
	}

	/**
	 * Called from a specific channel when an operation encounters an error. This class removes the channel from the user
	 * list if the channel has closed.
	 * 
	 * @param operation
	 * @param e
	 * @param channel
	 */
	public void channelErrorOperationCb(LxChannelOperation operation, Throwable e, LxMessageChannel channel) {
		// The error itself is ignored; only the operation decides whether the channel is dropped.
		channelOperationCb(operation, channel);
	}

	/**
	 * Starting from 0, the first id is 1. After Integer.MAX_VALUE it wraps to MIN_VALUE and then
	 * increments, so the next id is MIN_VALUE + 1.
	 */
	public static int getRequestSerialId() {
		if (s_lastId == Integer.MAX_VALUE) {
			s_lastId = Integer.MIN_VALUE;
		}

		s_lastId++;

		return s_lastId;
	}

	protected static LxCommunicationService createCommsService() {
		// default
		return new LxSocketCommunicationService();
	}

	/*
	 * ====================================================================== Channel access interface.
	 *  ======================================================================
	 */
	protected synchronized Hashtable getServers() {
		return m_servers;
	}

	protected synchronized Hashtable getClients() {
		return m_clients;
	}

	/**
	 * Recreates the lock if it is null, so callers never synchronize on null.
	 */
	protected final Object getStateLock() {
		if (m_stateLock == null)
			m_stateLock = new Object();

		return m_stateLock;
	}

	/*
	 * ====================================================================== Client/server key (hashing) methods.
	 *  ======================================================================
	 */
	protected String getServerKey(int port) {
		// For example, port 8080 gives "p:8080". Unlike client keys, it has no ",a:" part.
		return new String("p:" + port);
	}

	private String getClientKey(InetAddress address, int port) {
		String key;

		// Local addresses all map to "localhost", so port 8080 on any local address gives
		// "p:8080,a:localhost".
		if (LxInetAddress.isLocalHost(address))
			key = new String("p:" + port + ",a:" + "localhost");
		else
			key = new String("p:" + port + ",a:" + address.getHostAddress());

		return key;
	}

	protected String getClientKey(LxInetAddress address, int port) {
		String key;

		if (address.isLocalHost())
			key = new String("p:" + port + ",a:" + "localhost");
		else
			key = new String("p:" + port + ",a:" + address.getHostAddress());

		return key;
	}

	/**
	 * Ctor.
	 */
	protected LxCommunicationService() {
		// Each construction registers itself as the shared instance, so building any subclass
		// replaces what getCommsService returns.
		s_commsService = this;
	}

	/*
	 * ====================================================================== Static Members
	 *  ======================================================================
	 */
	private static LxCommunicationService s_commsService = null;
	private volatile boolean m_remoteAccessEnabled = false;
	private static volatile int s_lastId = 0;

	/*
	 * ====================================================================== Private members and methods
	 * ======================================================================
	 */
	/* Map of LxServerSocketChannel objects. */
	private Hashtable m_servers = new Hashtable();

	/* Map of LxClientSocketChannel objects. */
	private Hashtable m_clients = new Hashtable();

	private transient LxPlugInState m_state = LxPlugInState.CONSTRUCTED;
	private transient Object m_stateLock = new Object(); // used for synchronization purposes
}
