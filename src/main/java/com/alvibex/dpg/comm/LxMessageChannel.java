package com.alvibex.dpg.comm;

import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.security.LxSecurityKey;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

/**
 * Channel thread with separate read and write work queues. The queues are created lazily, and
 * stopChannel kills them and sets them to null. State, validity, authentication and key changes
 * are made under the state lock. Each listener list ignores duplicate registrations.
 */
public abstract class LxMessageChannel extends Thread {

	/**
	 * Timeout value to use in reads during the authentication handshake.
	 */
	public static final int HANDSHAKE_READ_TIMEOUT = 60000;

	/**
	 * Seemingly reasonable time (in milliseconds) to wait on some event.
	 */
	public static final long REASONABLE_WAIT_TIMEOUT = 10000L;

	/**
	 * Maximum number of times to attempt to authenticate with a remote terminating node.
	 */
	public static final long MAX_AUTHENTICATION_ATTEMPTS = 3L;

	/**
	 * Special greeting that is shared between a connecting client and server.
	 */
	public static final String HELLO_GREETING = "Hello!";

	/**
	 * Special reply that is sent in response to an existence-query.
	 */
	public static final String HELLO_REPLY = "Received your greeting 'Hello!'.  Hello yourself!";

	/**
	 * Major version number of this communication package.
	 */
	public static final String COMMS_MAJOR_VERSION = "3.";

	/**
	 * Minor version number of this communication package.
	 */
	public static final String COMMS_MINOR_VERSION = "0";

	/**
	 * Concatenation of major and minor versions of the communication package.
	 */
	public static final String COMMS_VERSION_STRING = COMMS_MAJOR_VERSION + COMMS_MINOR_VERSION;

	/**
	 * Strings for synchronous exchange of how each side of a communication channel will manage secrets for channel
	 * authentication. Message to be passed during the authentication handshake.
	 */
	public static final String AUTHENTICATION_METHOD_EXCHANGE_NONE = "No secret to send!";
	public static final String AUTHENTICATION_METHOD_EXCHANGE_REQUIRED = "Secret is required!";
	public static final String AUTHENTICATION_METHOD_EXCHANGE_SECRET = "Sending secret soon!";
	public static final String AUTHENTICATION_METHOD_EXCHANGE_SECRET_OK = "OK to send secret";
	public static final String AUTHENTICATION_METHOD_EXCHANGE_NONE_OK = "No secret OK!";

	/**
	 * Strings for synchronous exchange of whether channel between client and server nodes is allowed or not.
	 */
	public static final String AUTHENTICATED = "Authenticated!";
	public static final String AUTHENTICATION_FAILED = "Authentication FAILED!";

	/**
	 * Channel access properties.
	 */
	public static final int ACCESS_ALLOWED = 0;
	/**
	 * Values for m_channelAccessState. Both constructors start a channel at ACCESS_ALLOWED (0).
	 */
	public static final int ACCESS_DENIED_REMOTE_ACCESS_PREVENTED = 1;
	public static final int ACCESS_DENIED_COMMS_VERSION_MISMATCH = 2;

	/*
	 * ====================================================================== Instance methods (public).
	 *  ======================================================================
	 */
	/**
	 * Gets a snap shot of the state of this channel.
	 */
	public final LxChannelMonitorState getMonitorState() {
		// Reading under the same lock that setState uses returns the state most recently set.
		synchronized (getStateLock()) {
			return m_channelState;
		}
	}

	/**
	 * Gets the ID of this channel.
	 */
	public Object getChannelId() {
		// For a thread named "A7" this gives "channel:A7". The work queue names add a suffix, e.g.
		// "channel:A7-writeWorkQueue".
		return (new StringBuffer("channel:").append(getName()).toString());
	}

	/**
	 * Gets the uptime of this channel in milliseconds.
	 */
	public final long getUptime() {
		// Measured from object construction, since m_startDate is set when the field is
		// initialized, not in startChannel.
		return (System.currentTimeMillis() - m_startDate.getTime());
	}

	/**
	 * Tests this channel for validity.
	 * 
	 * @return Returns <code>true</code> if this channel is valid, <code>false</code> otherwise.
	 * @see #isNotValid()
	 */
	public boolean isValid() {
		return m_valid;
	}

	/**
	 * Tests this channel for invalidity.
	 * 
	 * @return Returns <code>true</code> if this channel is NOT valid, <code>false</code> otherwise.
	 * @see #isValid()
	 */
	public boolean isNotValid() {
		return !isValid();
	}

	/**
	 * Gets the concrete class name, string representation of this message channel.
	 * 
	 * @return The concrete class name, string representation of this message channel.
	 */
	public abstract String toString();

	/**
	 * Gets this channel's message handler object.
	 */
	public LxiMessageHandler getMessageHandler() {
		return m_messageHandler;
	}

	/**
	 * Adds/registers an object to receive message read events from this message channel.
	 */
	public synchronized void addMessageReadListener(LxiMessageReadListener listener) {
		// Listener lists change under the channel's monitor. The notify methods work on a clone,
		// so a change made during a callback affects only later events.
		if (!m_readListeners.contains(listener))
			m_readListeners.addElement(listener);
	}

	/**
	 * Removes/un-registers an object from receiving message read events from this channel.
	 */
	public synchronized void removeMessageReadListener(LxiMessageReadListener listener) {
		if (m_readListeners.contains(listener))
			m_readListeners.removeElement(listener);
	}

	/**
	 * Adds/registers an object to receive request message read events from this message channel.
	 */
	public synchronized void addRequestMessageListener(LxiRequestMessageListener listener) {
		if (!m_requestListeners.contains(listener))
			m_requestListeners.addElement(listener);
	}

	/**
	 * Removes/un-registers an object from receiving request message read events from this channel.
	 */
	public synchronized void removeRequestMessageListener(LxiRequestMessageListener listener) {
		if (m_requestListeners.contains(listener))
			m_requestListeners.removeElement(listener);
	}

	/**
	 * Adds/registers an object to receive message channel operation events from this message channel.
	 */
	public synchronized void addChannelOperationListener(LxiChannelOperationListener listener) {
		if (!m_channelOperationListeners.contains(listener))
			m_channelOperationListeners.addElement(listener);
	}

	/**
	 * Removes/un-registers an object from receiving message channel operation events from this channel.
	 */
	public synchronized void removeChannelOperationListener(LxiChannelOperationListener listener) {
		if (m_channelOperationListeners.contains(listener))
			m_channelOperationListeners.removeElement(listener);
	}

	/**
	 * Writes a message to a channel, asynchronously.
	 */
	public abstract void writeMessageAsync(LxMessage msg);

	/**
	 * Writes a message to a channel.
	 */
	public abstract void writeMessageSync(LxMessage msg) throws IOException;

	/**
	 * Writes a request message to a channel.
	 * 
	 * @param reqMsg
	 *            This is the request message.
	 * @param timeout
	 *            This is in milliseconds. A timeout value of <code>0</code> means to block until a response has come
	 *            back.
	 * 
	 * @exception IOException
	 *                , IllegalArgumentException IOException will be thrown if the socket is not connected, shutdown for
	 *                writes or if the socket output stream is unavailable. IllegalArgumentException will be thrown if
	 *                the requested timeout value is invalid.
	 */
	public abstract LxResponseMessage writeRequestMessageSync(LxRequestMessage reqMsg, long timeout) throws IOException,
            IllegalArgumentException;

	/**
	 * Initializes/creates this channel.
	 */
	public void initChannel() throws IOException, LxChannelException {
		// Create work queues, if they DO NOT exist
		if (null == m_writeWorkQueue) {
			// Called for its side effect. It creates and starts the queue, and throws
			// IllegalThreadStateException if the queue thread is not found alive.
			getWriteWorkQueue();
		}

		if (null == m_readWorkQueue) {
			getReadWorkQueue();
		}
	}

	/**
	 * Reinitializes/reuses this channel with a new socket object.
	 */
	public abstract void reinitChannel(Socket socket, LxSecurityKey secret) throws IOException, LxChannelException;

	/**
	 * Starts this channel.
	 */
	public void startChannel() {
		// Both queues must exist, so initChannel must run before startChannel. stopChannel sets
		// both queues to null, so a stopped channel fails here until initChannel runs again.
		if (null == m_writeWorkQueue || null == m_readWorkQueue || getMonitorState() == LxChannelMonitorState.STOPPED) {
			throw new IllegalThreadStateException("ERROR: Thread has already been stopped!");
		}
	}

	/**
	 * Stops this channel.
	 */
	public void stopChannel() {
		if (null != m_writeWorkQueue) {
			m_writeWorkQueue.flush();
			m_writeWorkQueue.finishAndKillQueue(1500L, 500L);
			// With the field set to null, a later getWriteWorkQueue creates a fresh queue instead
			// of returning the killed one.
			m_writeWorkQueue = null;
		}

		if (null != m_readWorkQueue) {
			m_readWorkQueue.flush();
			m_readWorkQueue.finishAndKillQueue(1500L, 500L);
			// Same as the write queue: a later getReadWorkQueue starts a new queue.
			m_readWorkQueue = null;
		}
	}

	/**
	 * Gives the atomic-operations lock object used for proper synchronization when performing atomic operations.
	 */
	public Object getStateLock() {
		return m_stateLock;
	}

	/**
	 * Gets the work queue, creating it if necessary, which is used for sending data on the channel.
	 * 
	 * @return Write work queue.
	 * @see #getReadWorkQueue()
	 */
	public LxWorkQueue getWriteWorkQueue() {
		// Created and started on first use. The name ties the queue thread to this channel.
		if (null == m_writeWorkQueue) {
			m_writeWorkQueue = new LxWorkQueue(getChannelId() + "-writeWorkQueue");
			m_writeWorkQueue.start();
		}

		// The name is read before the check so the exception message can name the queue.
		String wqName = m_writeWorkQueue.getName();

		// Checked on every call, not only at creation, so a queue whose thread has ended throws
		// instead of being returned.
		if (!m_writeWorkQueue.isAliveWithWait(500)) {
			throw new IllegalThreadStateException("ERROR: WorkQueue Thread '" + wqName + "' is NOT running!");
		}

		return m_writeWorkQueue;
	}

	/*
	 * ======================================================================= Instance methods (protected).
	 *  =======================================================================
	 */
	/**
	 * Gets the work queue, creating it if necessary, which is used for reading data on the channel.
	 * 
	 * @return Read work queue.
	 * @see #getWriteWorkQueue()
	 */
	protected LxWorkQueue getReadWorkQueue() {
		if (null == m_readWorkQueue) {
			m_readWorkQueue = new LxWorkQueue(getChannelId() + "-readWorkQueue");
			m_readWorkQueue.start();
		}

		String wqName = m_readWorkQueue.getName();

		if (!m_readWorkQueue.isAliveWithWait(500)) {
			throw new IllegalThreadStateException("ERROR: WorkQueue Thread '" + wqName + "' is NOT running!");
		}

		return m_readWorkQueue;
	}

	/**
	 * Sets the state of this channel.
	 */
	protected void setState(LxChannelMonitorState state) {
		synchronized (getStateLock()) {
			m_channelState = state;
		}
	}

	/**
	 * Notifies all read listeners of a change in message state.
	 */
	protected void notifyMessageReadListeners(LxMessageChannel channel, LxMessage message) {
		// Snapshot, so a listener may register or unregister during its callback. Callbacks run on
		// the calling thread, and an exception from one stops the rest.
		Vector clonedVector = (Vector) m_readListeners.clone();

		for (int i = 0; i < clonedVector.size(); i++) {
			LxiMessageReadListener listener = (LxiMessageReadListener) clonedVector.elementAt(i);

			listener.messageReadCb(channel, message);
		}
	}

	/**
	 * Notifies all request listeners of a change in request message state.
	 */
	protected void notifyRequestMessageListeners(LxMessageChannel channel, LxResponseMessage message) {
		Vector clonedVector = (Vector) m_requestListeners.clone();

		for (int i = 0; i < clonedVector.size(); i++) {
			LxiRequestMessageListener listener = (LxiRequestMessageListener) clonedVector.elementAt(i);

			// Besides the response, each request listener also receives this channel's message
			// handler.
			listener.requestMessageCb(channel, message, getMessageHandler());
		}
	}

	/**
	 * Notifies all listeners of any channel operation events.
	 */
	protected void notifyChannelOperationListeners(LxChannelOperation operation, LxMessageChannel channel) {
		Vector clonedVector = (Vector) m_channelOperationListeners.clone();

		for (int i = 0; i < clonedVector.size(); i++) {
			((LxiChannelOperationListener) clonedVector.elementAt(i)).channelOperationCb(operation, channel);
		}
	}

	/**
	 * Notifies all listeners of any channel operation events error conditions.
	 */
	protected void notifyChannelErrorOperationListeners(LxChannelOperation operation, Throwable error,
	        LxMessageChannel channel) {
		Vector clonedVector = (Vector) m_channelOperationListeners.clone();

		for (int i = 0; i < clonedVector.size(); i++) {
			((LxiChannelOperationListener) clonedVector.elementAt(i)).channelErrorOperationCb(operation, error, channel);
		}
	}

	/**
	 * Gets the class loader associated with this object.
	 */
	protected ClassLoader getClassLoader() {
		return m_classLoader;
	}

	/**
	 * Gets the security key, which will be used for authenticating the access to services that a client WANTS from a
	 * server.
	 */
	protected LxSecurityKey getSecurityKey() {
		return m_key;
	}

	/**
	 * Atomically sets key value, which will be used in the authentication process of accessing services from a server.
	 */
	protected void setSecurityKey(LxSecurityKey secret) {
		// The key is replaced under the state lock, the same lock that guards state, validity and
		// authentication.
		synchronized (getStateLock()) {
			m_key = secret;
		}
	}

	/**
	 * Tests whether or not this channel has been authenticated.
	 */
	protected boolean channelAuthenticated() throws IOException {
		// Returns the flag last set by setIsAuthenticated. The throws clause allows an overriding
		// method to throw IOException.
		return m_authenticated;
	}

	/* Sets the validity of this object. */
	protected void setIsValid(boolean valid) {
		synchronized (getStateLock()) {
			m_valid = valid;
		}
	}

	/* Sets the authenticated state of this object. */
	protected void setIsAuthenticated(boolean authenticated) {
		synchronized (getStateLock()) {
			m_authenticated = authenticated;
		}
	}

	/**
	 * Sets current access state for this object.
	 */
	protected void setAccessState(int state) {
		// Expected values are the ACCESS_* constants; the value is stored without a range check.
		m_channelAccessState = state;
	}

	/**
	 * Gets current access state for this object.
	 */
	public int getAccessState() {
		return m_channelAccessState;
	}

	/**
	 * Gets the write stream of this channel.
	 */
	protected abstract ObjectOutputStream getWriteStream() throws IOException;

	/**
	 * Gets the read stream of this channel.
	 */
	protected abstract ObjectInputStream getReadStream() throws IOException;

	/**
	 * Ctor, using default thread group.
	 * 
	 * @param name
	 *            The name of this thread, this channel.
	 * @param messageHandler
	 *            The object that handles all communication tasks for this channel.
	 * @param messageChannelKey
	 *            Secret password to use if the far node requires confidence of access when making a connection to this
	 *            local channel.
	 */
	public LxMessageChannel(String name, LxiMessageHandler messageHandler, LxSecurityKey messageChannelKey) {
		// A new channel starts in state CREATED with access allowed. Validity and authentication
		// stay false until set. No work queues are made here; initChannel creates them.
		super(name);

		m_messageHandler = messageHandler;
		m_key = messageChannelKey;
		m_channelState = LxChannelMonitorState.CREATED;
		m_channelAccessState = ACCESS_ALLOWED;
	}

	/**
	 * Ctor.
	 * 
	 * @param group
	 *            The thread group to create this channel in.
	 * @param name
	 *            The name of this thread, this channel.
	 * @param messageHandler
	 *            The object that handles all communication tasks for this channel.
	 * @param messageChannelKey
	 *            Secret password to use if the far node requires confidence of access when making a connection to this
	 *            local channel.
	 */
	public LxMessageChannel(ThreadGroup group, String name, LxiMessageHandler messageHandler,
	        LxSecurityKey messageChannelKey) {
		// If the group is an LxChannelGroup, uncaught exceptions from this thread go to that
		// group's listeners.
		super(group, name);

		m_messageHandler = messageHandler;
		m_key = messageChannelKey;
		m_channelState = LxChannelMonitorState.CREATED;
		m_channelAccessState = ACCESS_ALLOWED;
	}

	/*
	 * ======================================================================= Instance (Internal use only).
	 *  =======================================================================
	 */
	/**
	 * Start date.
	 */
	private Date m_startDate = new Date();

	/**
	 * Flag indicating whether or not this socket is valid. Default is <code>false</code>.
	 */
	private boolean m_valid = false;

	/**
	 * State of this channel.
	 */
	private LxChannelMonitorState m_channelState;

	/**
	 * Class loader to use for object deserialization on THIS channel and ONLY THIS channel.
	 */
	private ClassLoader m_classLoader;

	/**
	 * List of LxiMessageReadListener objects that want to know about this channel.
	 */
	private Vector m_readListeners = new Vector();

	/**
	 * List of LxiRequestMessageListener objects that want to know about this channel.
	 */
	private Vector m_requestListeners = new Vector();

	/**
	 * List of LxiChannelOperationListener objects that want to know about this channel.
	 */
	private Vector m_channelOperationListeners = new Vector();

	/**
	 * Object that will receive read notifications on the read thread.
	 */
	private LxiMessageHandler m_messageHandler;

	/**
	 * Security key for accessing communication channels.  When this key
	 * contains key contents, it is a secret that needs to be exchanged to
     * allow authentication.  The acceptor needs to have identical key
     * contents to allow access.
	 */
	private LxSecurityKey m_key;

    /**
     * Flag indicating whether or not this channel has been authenticated.
     * <code>true</code> if it has, <code>false</code> otherwise.  Default is
     * <code>false</code>.
     */
    private boolean m_authenticated = false;

	/**
	 * Access state of this channel.
	 */
	private int m_channelAccessState;

	/**
	 * Synchronization object for protection of atomic operations.
	 */
	private Object m_stateLock = new Object();

	/**
	 * Writing work queue object.
	 */
	private LxWorkQueue m_writeWorkQueue = null;

	/**
	 * Reading work queue object.
	 */
	private LxWorkQueue m_readWorkQueue = null;
}
