/*
 * Runs a TCP server on one port, on its own monitor thread. Each accepted socket is wrapped in a
 * server-side channel, and the channels' reads, state changes and errors are relayed to registered
 * listeners. startServer launches the thread, then waits on the shared state lock until run has
 * either opened the port or failed once. run accepts in a loop; on a failure it abandons every
 * channel, closes the socket and retries after five seconds while the state is still STARTED.
 * stopServer sets STOPPING before closing channels and the socket, so the accept failure that
 * follows ends the loop instead of being logged and retried.
 */
package com.alvibex.dpg.comm.socket;

import com.alvibex.dpg.comm.LxBaseChannelMonitor;
import com.alvibex.dpg.comm.LxChannelException;
import com.alvibex.dpg.comm.LxChannelGroup;
import com.alvibex.dpg.comm.LxChannelMonitorState;
import com.alvibex.dpg.comm.LxChannelOperation;
import com.alvibex.dpg.comm.LxCommunicationService;
import com.alvibex.dpg.comm.LxMessage;
import com.alvibex.dpg.comm.LxMessageChannel;
import com.alvibex.dpg.comm.LxiChannelGroupExceptionListener;
import com.alvibex.dpg.comm.LxiChannelOperationListener;
import com.alvibex.dpg.comm.LxiMessageReadListener;
import com.alvibex.dpg.comm.LxiMessageServer;
import com.alvibex.dpg.comm.LxiMessageServerListener;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.utility.LxThreadUtility;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StreamCorruptedException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public class LxServerSocketChannelMonitor extends LxBaseChannelMonitor
        implements LxiMessageServer, 
        LxiMessageReadListener,
        LxiChannelOperationListener,
        LxiChannelGroupExceptionListener {

    /**
     * Names the channel group after the port and registers this monitor as its exception listener,
     * so uncaught errors in channel threads reach uncaughtExceptionCb.
     */
    public LxServerSocketChannelMonitor(int port, String serverName) {
        super(serverName);
        m_port = port;
        m_channelGroup = new LxChannelGroup("ServerSocket[" +
                                            m_port + "] channel group");
        m_channelGroup.addChannelGroupExceptionListener(this);
    }

    public int getPort() {
        return m_port;
    }

    /**
     * Queues the message for asynchronous writing and returns without waiting. It fails with
     * category 8 only when no channel exists at all.
     */
    public void send(LxMessage message) throws LxChannelException {

        LxMessageChannel channel;

        // The destination is the first element of the channel list, or null when the list is
        // empty; the message contents are not consulted.
        channel = getDestinationChannel(message);
        if (null == channel) {
            throw new LxChannelException(8,
                                            "ERROR: No channel to the destination exists.",
                                            null);
        }

        channel.writeMessageAsync(message);
    }

    /**
     * Writes on the caller's thread and turns each write failure into an LxChannelException. The
     * timeout parameter is not passed on.
     */
    public void sendSync(LxMessage message, long timeout)
            throws LxChannelException {

        LxMessageChannel channel;

        channel = getDestinationChannel(message);
        if (null == channel) {
            throw new LxChannelException(8,
                                            "ERROR: No channel to the destination exists.",
                                            null);
        }

        try {
            channel.writeMessageSync(message);
        } catch (StreamCorruptedException e) {
            throw new LxChannelException(3,
                                            "ERROR: Channel was corrupted.",
                                            e);
        } catch (SocketException e) {
            throw new LxChannelException(0,
                                            "ERROR: Channel is closed.",
                                            e);
        } catch (IOException e) {
            throw new LxChannelException(7,
                                            "ERROR: Other exception thrown",
                                            e);
        } catch (Throwable t) {
            // ThreadDeath is rethrown unchanged so that stopping a thread still unwinds it instead
            // of being wrapped as a channel error.
            if (t instanceof ThreadDeath) {
                // Can't catch the thread death
                throw (ThreadDeath) t;
            } else {
                // Other Throwable
                throw new LxChannelException(7,
                        "ERROR: Other exception thrown",
                        t);
            }
        }
    }

    /**
     * A listener that is already registered is ignored, so each listener receives a message at
     * most once per notification.
     */
    public void addMessageServerListener(LxiMessageServerListener listener) {
        if (!m_messageServerListeners.contains(listener)) {
            m_messageServerListeners.addElement(listener);
        }
    }

    public void removeMessageServerListener(LxiMessageServerListener listener) {
        if (m_messageServerListeners.contains(listener)) {
            m_messageServerListeners.removeElement(listener);
        }
    }

    /**
     * Enumerates the live Vector, so channels added or abandoned by other threads during iteration
     * change what the caller sees.
     */
    public Enumeration getChannels() {
        return m_channels.elements();
    }

    // Class methods
    public void startServer(Object userdata, LxSecurityKey key) {

        // The user data is stored before the state check, so it is replaced even when the server
        // is already running and no thread is started.
        m_userdata = userdata;

        synchronized(getStateLock()) {
            // The key is written under the state lock because run reads it through getSecurityKey
            // when it builds each new channel.
            m_key = key;
        }

        // A restart is allowed only from CREATED or STOPPED. Calling this while STARTED or
        // STOPPING just updates the user data and key.
        if (getMonitorState() == LxChannelMonitorState.CREATED ||
                getMonitorState() == LxChannelMonitorState.STOPPED) {
            // Only start the thread if it is in a state that allows
            // for starting, or restarting
            synchronized(getStateLock()) {
                // start() is called while holding the state lock, and run's notifyAll needs that
                // same lock. The wait below releases it, so run can get in and wake this thread.
                start();

                // Make sure the server is listening for connections, or has
                // failed once to open its port, before returning.
                try {
                    // Clears any pending interrupt on the calling thread; otherwise wait() would
                    // throw InterruptedException at once and return before the port is open.
                    Thread.currentThread().interrupted();
                    // Returns after run's notifyAll at either the point where it starts accepting
                    // or the cleanup after a failed open. An interrupt also ends the wait early
                    // and is ignored.
                    getStateLock().wait();
                } catch (InterruptedException e) {
                    // Oh well... no warning required here
                } catch (IllegalMonitorStateException e2) {
                    // Continue without waiting
                }
            }
        }
    }

    /**
     * Empties the channel list, then closes the server socket. The blocked accept() then throws a
     * SocketException, which (while STARTED) is logged, triggers cleanup, and reopens the port
     * after the five-second pause.
     */
    public void resetServer() {
        try {
            Enumeration it = m_channels.elements();
            LxServerSocketChannel channel;
            while (it.hasMoreElements())
            {
                channel = (LxServerSocketChannel) it.nextElement();
                channel.addChannelOperationListener(this);
                channel.addMessageReadListener(this);
                m_channels.removeElement(channel);
            }

            // Closing the socket makes the accept loop fail and reopen it.
            m_serverSocket.close();
        } catch (IOException e) {
        }
    }

    /** Call this method to set the security key AND reset the server */
    public void resetServer(LxSecurityKey key) {

        // The new key is stored before the reset, so channels accepted after the socket reopens
        // are built with it.
        synchronized(getStateLock()) {
            m_key = key;
        }

        resetServer();
    }

    public void stopServer(Object userdata) {

        // Repeated calls are no-ops once stopping has begun.
        if (getMonitorState() != LxChannelMonitorState.STOPPING &&
            getMonitorState() != LxChannelMonitorState.STOPPED) {

            // STOPPING must be set before channels and the socket are closed, so run's
            // SocketException handler sees a deliberate shutdown and does not log or break.
            setState(LxChannelMonitorState.STOPPING);

            synchronized(getStateLock()) {
                // Close all channels
                if (m_channels.size() > 0) {
                    LxServerSocketChannel channel;
                    // Iterates over a clone because abandonChannel removes each channel from
                    // m_channels, which would disturb an enumeration of the live Vector.
                    Enumeration it = ((Vector) m_channels.clone()).elements();
                    while (it.hasMoreElements()) {
                        channel = (LxServerSocketChannel) it.nextElement();
                        abandonChannel(channel);
                    }
                }
            }

            // interrupt threads in our thread group
            try {
                Thread[] threads;
                // activeCount is only an estimate, so the loop uses the count that enumerate
                // actually copied; threads beyond the array length are not interrupted.
                threads = new Thread[m_channelGroup.activeCount()];
                int count;
                count = m_channelGroup.enumerate(threads, true);
                for (int i = 0; i < count; i++) {
                    threads[i].interrupt();
                }

                // Remove ourselves from the comms service as a server
                LxCommunicationService commsService = LxCommunicationService.getCommsService();
                // The server is removed from the communication service only when that service is
                // the socket-based one.
                if (commsService instanceof LxSocketCommunicationService) {
                    ((LxSocketCommunicationService)commsService).removeMessageServer(this);
                }
                // STOPPED makes both loops in run exit on their next check.
                setState(LxChannelMonitorState.STOPPED);

                if (null != getSocket()) {
                    // setSocket(null) closes the server socket, which unblocks an accept() still
                    // waiting in run.
                    setSocket(null);
                }

            } catch (SecurityException s) {
            }

        }
    }

    public Object getUserdata() {
        return m_userdata;
    }

    public void setUserdata(Object userdata) {
        m_userdata = userdata;
    }

    /**
     * The outer loop opens the port and recovers from failures; the inner loop accepts
     * connections. Both exit as soon as the state leaves STARTED.
     */
    public void run() {
        setState(LxChannelMonitorState.STARTED);
        while (LxChannelMonitorState.STARTED == getMonitorState()) {
            LxServerSocketChannel channel = null;
            Exception ex = null;
            try {
                // The socket is null on the first pass and after each cleanup below, so a failed
                // open or a lost socket is retried by the next outer iteration.
                if (null == m_serverSocket) {
                    setSocket(new ServerSocket(m_port));
                    LxLogMgr.log("INFO: Accepting connections on port: " +
                            getSocket().getLocalPort(),
                        "LxServerSocketChannelMonitor.run");
                }

                // Wake up startServer(), which waits for the server to listen
                synchronized(getStateLock()) {
                    // Releases startServer once the port is listening; if the open above throws,
                    // the notifyAll in the cleanup block wakes it instead.
                    getStateLock().notifyAll();
                }

                while (LxChannelMonitorState.STARTED == getMonitorState()) {
                    try {
                        Socket socket = null;
                        // Blocks until a client connects. Closing the socket from stopServer,
                        // resetServer or setSocket makes this throw a SocketException.
                        socket = getSocket().accept();

                        // If prevent remote access is set and the caller is not
                        // localhost, then close the connection
                        if (LxCommunicationService.getCommsService().isRemoteAccessPrevented() &&
                           !LxInetAddress.isLocalHost(socket.getInetAddress())) {
                            // Close the socket
                            String channelIdStr = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
                            // A denied socket is closed immediately and no channel is created. The
                            // 250 ms pause below limits how fast repeated denied connections are
                            // processed.
                            socket.close();
                            socket = null;
                            LxLogMgr.log("WARN: Server[" + m_port +
                                         "] channel from: " + channelIdStr + ": ACCESS DENIED!",
                                          "LxServerSocketChannelMonitor.run");
                            Thread.currentThread().yield();
                            Thread.currentThread().sleep(250);
                        }
                        else {
                            // Create a new LxSocketChannel object;
                            channel = new LxServerSocketChannel(getChannelGroup(),
                                                          socket,
                                                          this,
                                                          getSecurityKey());
                            // The channel is listed and its listeners registered before
                            // initialisation, so a failure during initChannel can still be cleaned
                            // up through abandonChannel.
                            m_channels.addElement(channel);
                            channel.addChannelOperationListener(this);
                            channel.addMessageReadListener(this);
                            try {
                                try {
                                    // An EOFException from the first attempt gets exactly one
                                    // retry. A second EOFException is an IOException, so it
                                    // reaches the inner handler, is logged, and breaks the accept
                                    // loop; the channel is then abandoned with all others in the
                                    // cleanup below.
                                    channel.initChannel();
                                } catch (EOFException e) {
                                    // Try one more time to initialize the connection.
                                    channel.initChannel();
                                }
                                // Listeners learn of the channel only after initialisation
                                // succeeds, and before its thread is started.
                                notifyChannelMonitorCreatedListeners(channel);

                                // Launch the channel
                                channel.start();

                                LxLogMgr.log("INFO: Server[" + m_port +
                                             "] accepted channel from [" + 
                                             socket.getInetAddress().getHostAddress() +
                                             ":" + socket.getPort() + "] comms channel started!", 
                                             "LxServerSocketChannelMonitor.run");

                                // The thread warning check runs only when this server listens on
                                // port 3028.
                                if (3028 == m_port) {
                                    LxThreadUtility.checkThreadWarningCountExceeded(true);
                                }
                            } catch (LxChannelException ce) {
                                String localPrefix;
                                localPrefix = "WARN: Server[" + m_port +
                                                "] channel from [" +
                                                socket.getInetAddress().getHostAddress() + ":" + socket.getPort() + "]: ";
                                // The categories are told apart only by the log text: 10 is logged
                                // as failed authentication, while 9 and 12 (greeting failure or
                                // incompatible version) are logged as denied access. In both cases
                                // only this channel is dropped and accepting continues.
                                if (10 == ce.getCategory())
                                {
                                    LxLogMgr.log(localPrefix +
                                                 "FAILED authentication!",
                                                 "LxServerSocketChannelMonitor.run");
                                    notifyChannelMonitorAuthenticationFailedListeners(channel);
                                    abandonChannel(channel);
                                    channel = null;
                                }
                                else if (9 == ce.getCategory() ||
                                         12 == ce.getCategory())
                                {
                                    // Greeting failed or incompatible comms version
                                    LxLogMgr.log(localPrefix + "DENIED ACCESS!",
                                                "LxServerSocketChannelMonitor.run");
                                    notifyChannelMonitorAccessDeniedListeners(channel);
                                    abandonChannel(channel);
                                    channel = null;
                                }
                                else
                                {
                                    // Any other category drops the channel and is rethrown to the
                                    // handlers below, which leave the accept loop and lead to full
                                    // cleanup and the five-second retry.
                                    abandonChannel(channel);
                                    channel = null;
                                    throw ce;
                                }
                            }
                        }
                    } catch (BindException b) {
                        // Bind and interrupted-I/O failures during accept are recorded but do not
                        // break, so accepting continues on the same socket.
                        ex = b;
                    } catch (InterruptedIOException i) {
                        ex = i;
                    } catch (SocketException s) {
                        // A SocketException while STOPPING or STOPPED is the expected result of
                        // stopServer closing the socket. It is neither logged nor a break, and the
                        // loop ends through its own state check instead.
                        if (getMonitorState() != LxChannelMonitorState.STOPPING &&
                            getMonitorState() != LxChannelMonitorState.STOPPED) {
                            // Do this only if we weren't purposely
                            // commanded to shut down
                            ex = s;
                            LxLogMgr.logError("ERROR: Exception thrown",
                                    "LxServerSocketChannelMonitor.run", null, s);
                            break;
                        }
                    } catch (IOException i) {
                        ex = i;
                        LxLogMgr.logError("WARN: Exception thrown",
                                "LxServerSocketChannelMonitor.run", null, i);
                        break;
                    }
                }
            } catch (ConnectException c) {
                // Exceptions from opening the server socket land here. Each is only recorded in ex
                // for the error notification, and all of them fall through to the same cleanup and
                // retry.
                ex = c;
            } catch (NoRouteToHostException n) {
                ex = n;
            } catch (BindException b) {
                ex = b;
                // Can't bind to that port, so try again
            } catch (SocketException so) {
                ex = so;
                // Treat just like a ConnectException
            } catch (ProtocolException p) {
                ex = p;
            } catch (UnknownHostException u) {
                ex = u;
            } catch (Exception x) {
                ex = x;
            } catch (Throwable t) {
                // Throwables other than ThreadDeath are swallowed, leaving ex null; the misc-error
                // listeners are then notified with a null error.
                if (t instanceof ThreadDeath) {
                    // Can't catch this one!
                    throw (ThreadDeath) t;
                }
            }

            // Also runs after a clean exit from the inner loop; in that case channel and ex may
            // both be null.
            notifyChannelMonitorMiscErrorListeners(channel, ex);
            try {
                synchronized(getStateLock()) {
                    if (m_channels.size() > 0) {
                        LxServerSocketChannel c;
                        // A clone is iterated for the same reason as in stopServer: abandonChannel
                        // removes entries from m_channels.
                        Enumeration it = ((Vector) m_channels.clone()).elements();
                        while (it.hasMoreElements()) {
                            c = (LxServerSocketChannel) it.nextElement();
                            abandonChannel(c);
                        }
                    }

                    // We want the socket to close too!
                    if (null != getSocket()) {
                        // Closing and clearing the socket makes the next outer iteration open a
                        // fresh ServerSocket on the same port.
                        setSocket(null);
                    }

                    // Wake up startServer() too when the port could not be opened
                    getStateLock().notifyAll();
                }

                // Unless stopping, wait before reopening the server socket.
                if (getMonitorState() != LxChannelMonitorState.STOPPING &&
                        getMonitorState() != LxChannelMonitorState.STOPPED) {
                    // The pause is skipped when stopping, so a stop request is not delayed by five
                    // seconds; an interrupt from stopServer also cuts the sleep short.
                    LxLogMgr.log("INFO: Sleeping for 5000" +
                            "ms prior to reattempting to open a server socket " +
                            " on port:" + m_port,
                          "LxServerSocketChannelMonitor.run");
                    Thread.currentThread().yield();
                    Thread.currentThread().sleep(5000L);
                }
            } catch (InterruptedException i) {
                // Oh well... no warning required here
            }
        }
    }

    // Override from LxiMessageReadListener
    public void messageReadCb(LxMessageChannel channel, LxMessage msg) {
        // Forwards a message read on any channel to every message server listener, with this
        // monitor as the server argument.
        notifyMessageServerListeners(channel, msg);
    }

    // Handle LxiChannelOperationListener
    public void channelOperationCb(LxChannelOperation operation,
                                   LxMessageChannel channel) {
        // Every channel callback is counted, whatever the operation.
        logChannelOpsCount();
        if (LxChannelOperation.READY == operation) {
            notifyChannelMonitorReadyListeners(channel);
        } else if (LxChannelOperation.CLOSE == operation) {
            // Listeners are told of the close before the channel is stopped and removed, so they
            // can still inspect it in the list.
            notifyChannelMonitorClosedListeners(channel);
            abandonChannel(channel);
        }
    }

    public void channelErrorOperationCb(LxChannelOperation operation,
                                        Throwable error,
                                        LxMessageChannel channel) {
        logChannelOpsCount();
        // BROKEN drops the channel, while ERROR only notifies and keeps the channel open.
        if (LxChannelOperation.BROKEN == operation) {
            notifyChannelMonitorBrokenListeners(channel, error);
            abandonChannel(channel);
        }
        else if (LxChannelOperation.ERROR == operation) {
            notifyChannelMonitorMiscErrorListeners(channel, error);
        }
    }

    /* (non-Javadoc)
     * @see com.alvibex.dpg.comm.LxiChannelGroupExceptionListener#uncaughtExceptionCb(com.alvibex.dpg.comm.LxMessageChannel, java.lang.Throwable)
     */
    public void uncaughtExceptionCb(LxMessageChannel channel, Throwable e) {
        // Uncaught exceptions of the channel group arrive here.  An OutOfMemoryError
        // is always logged, then the channel is abandoned.
        if (e instanceof OutOfMemoryError) {
            LxLogMgr.logError(
            "\n\n" +
            "**********************************\n" +
            "**********************************\n" +
            "ERROR: OutOfMemoryError:" + e + "\n" +
            "**********************************\n" +
            "**********************************\n" +
            "\n\n",
            "LxServerSocketChannelMonitor.uncaughtExceptionCb", null, e);
        }
        // Listeners are notified of the error first, then the channel is stopped and removed, and
        // only then are broken listeners told.
        notifyChannelMonitorMiscErrorListeners(channel, e);
        abandonChannel(channel);
        notifyChannelMonitorBrokenListeners(channel, e);
    }

    protected ServerSocket getSocket() {
        return m_serverSocket;
    }

    protected void setSocket(ServerSocket serverSocket) {
        // Any previous socket is closed before it is replaced, so passing null both closes and
        // clears it. A close failure is logged and the replacement still happens.
        synchronized(getStateLock()) {
            if (null != m_serverSocket) {
                // If there is a valid socket, close it down
                try {
                    m_serverSocket.close();
                } catch (IOException i) {
                    LxLogMgr.logError("ERROR: Closing server socket on port:"
                            +m_port, "LxServerSocketChannelMonitor.setSocket",
                            null,i);
                }
            }
            m_serverSocket = serverSocket;
        }
    }

    /**
     * The channel group holds the threads of accepted channels, which stopServer interrupts.
     */
    protected LxChannelGroup getChannelGroup() {
        return m_channelGroup;
    }

    /**
     * Returns the first channel in the list, or null when no client is connected. Both send
     * methods map that null to category 8.
     */
    protected LxMessageChannel getDestinationChannel(LxMessage message) {

        Object simma = null;
        LxMessageChannel channel;

        // @TODO: Get the simma from the message;
        channel = m_channels.isEmpty() ? null : (LxMessageChannel)m_channels.firstElement();
        return channel;
    }

    /**
     * Stops the channel and removes it under the state lock. A channel that is no longer listed is
     * stopped again and the removal does nothing.
     */
    protected void abandonChannel(LxMessageChannel channel) {
        synchronized(getStateLock()) {
            channel.stopChannel();
            m_channels.removeElement(channel);
        }
    }

    protected LxSecurityKey getSecurityKey() {
        return m_key;
    }

    /**
     * Notifies the LxiMessageServerListeners of a message read on a channel.
     */
    protected final void notifyMessageServerListeners(
        LxMessageChannel channel,
        LxMessage msg)
    {
        // Listeners are called from a snapshot, so a listener may register or unregister others
        // during its callback without disturbing this loop.
        Vector listeners = (Vector)m_messageServerListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((LxiMessageServerListener)listeners.elementAt(i)).messageServerCb(channel, msg, this);
        }
    }

    /**
     * Stops the server when it is not already stopped, then interrupts any remaining channel
     * threads, closes the socket and clears the fields.
     */
    protected void finalize() throws Throwable {
        if (getMonitorState() != LxChannelMonitorState.STOPPED) {
            stopServer(null);
        }
        super.finalize();
        if (null != m_serverSocket){
            Thread[] threads;
            threads = new Thread[m_channelGroup.activeCount()];
            int count;
            count = m_channelGroup.enumerate(threads, true);
            for (int i = 0; i < count; i++) {
                threads[i].interrupt();
            }
            m_channelGroup = null;
        }
        m_port = 0;
        if (null != m_serverSocket) {
            m_serverSocket.close();
            m_serverSocket = null;
        }
        m_channels = null;
        m_messageServerListeners = null;
        m_channelOps = 0;
        m_userdata = null;
        m_started = false;
    }

    protected void logChannelOpsCount() {
        synchronized (m_channelOpsLock) {
            // The counter and the time of the last log entry are changed together under
            // m_channelOpsLock, so concurrent callbacks cannot log the same period twice.
            m_channelOps++;
            long timeElapsed = System.currentTimeMillis() - m_lastLogChannelOpsTime;
            // For example, with the 28,800,000 ms interval, the first callback at least 8 hours
            // after the last log reports the count over 28,800,000 / 60000 = 480 minutes; the
            // counter then restarts at zero.
            if (timeElapsed >= getlogChannelOpsInterval()) {
                LxLogMgr.log("INFO: " + m_channelOps + " channel operations" +
                             " in past " + (timeElapsed/60000) + " minutes" +
                             " on " + getName(),
                             "LxServerSocketChannelMonitor.logChannelOpsCount");
                m_lastLogChannelOpsTime = System.currentTimeMillis();
                m_channelOps = 0;
            }
        }

    }

    private final long getlogChannelOpsInterval() {
        return s_logChannelOpsInterval;
        
    }

    // Members
    private int m_port;
    /**
     * Replaced only through setSocket, which closes the previous socket under the state lock.
     */
    private ServerSocket m_serverSocket;
    private LxChannelGroup m_channelGroup;
    /**
     * Holds the live channels, written by the accept thread and by channel callbacks through
     * abandonChannel; Vector synchronises each single call.
     */
    private Vector m_channels = new Vector();
    private Vector m_messageServerListeners = new Vector();

    /**
     * Counts channel callbacks since the last log entry; it is reset to zero each time the count
     * is logged.
     */
    private volatile int m_channelOps = 0;
    private Object m_channelOpsLock = new Object();
    private volatile long m_lastLogChannelOpsTime = System.currentTimeMillis();
    
    /** Determines at what interval we log the number of channel operations
     * during runtime.  Used for statistical reference and debug.
     */
    private static volatile long s_logChannelOpsInterval = 28800000;    // Log every 8 hours (8 * 3,600,000ms)
    /** @see s_logChannelOpsInterval ...same, for debug mode*/
    private static volatile long s_dbgLogChannelOpsInterval = 1800000;  // Log every 30 minutes in debug mode (30 * 60,000ms)
    


    // Server socket purposes
    private Object m_userdata;
    /**
     * Read when each channel is built; a new key affects only connections accepted afterwards.
     */
    private LxSecurityKey m_key;
    private boolean m_started = false;
}
