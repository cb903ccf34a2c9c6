/*
 * Keeps one client connection to a fixed host and port alive on its own thread. run loops while
 * the monitor is STARTED: it opens a socket, wraps it in an LxClientSocketChannel (or
 * reinitialises the existing one), starts it, and waits on the channel's state lock until it is
 * woken. It then closes the socket and tries again after 5 seconds. startClient configures the
 * key, userdata and mode, starts the thread, and waits on the state lock until run reports a
 * connection or a failed pass. resetClient wakes a loop parked after an authentication failure.
 * The send methods delegate to the current channel, and channel callbacks are counted for periodic
 * logging and forwarded to listeners.
 */
package com.alvibex.dpg.comm.socket;

import com.alvibex.dpg.comm.LxBaseChannelMonitor;
import com.alvibex.dpg.comm.LxChannelException;
import com.alvibex.dpg.comm.LxChannelMonitorState;
import com.alvibex.dpg.comm.LxChannelOperation;
import com.alvibex.dpg.comm.LxCommunicationService;
import com.alvibex.dpg.comm.LxMessage;
import com.alvibex.dpg.comm.LxMessageChannel;
import com.alvibex.dpg.comm.LxRequestMessage;
import com.alvibex.dpg.comm.LxResponseMessage;
import com.alvibex.dpg.comm.LxiChannelGroupExceptionListener;
import com.alvibex.dpg.comm.LxiChannelOperationListener;
import com.alvibex.dpg.comm.LxiMessageClient;
import com.alvibex.dpg.comm.LxiMessageClientListener;
import com.alvibex.dpg.comm.LxiMessageReadListener;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.security.LxSecurityKey;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

public class LxClientSocketChannelMonitor extends LxBaseChannelMonitor
   implements LxiMessageClient, LxiMessageReadListener,
              LxiChannelOperationListener,
              LxiChannelGroupExceptionListener {


   private LxInetAddress m_host;
   private int m_port;
   /**
    * Listeners that receive every message read from the channel; addMessageClientListener ignores
    * duplicates.
    */
   private Vector m_messageClientListeners = new Vector();
   private LxSocketChannel m_channel = null;
   /**
    * Counts channel callbacks since the last reset. It is cleared by setChannel and after each
    * periodic log line.
    */
   private volatile int m_channelOps = 0;
   private Object m_channelOpsLock = new Object();
   private volatile long m_lastLogChannelOpsTime = System.currentTimeMillis();
   /**
    * Period between channel-operation log lines: 8 × 60 × 60 × 1000 = 28,800,000 ms.
    */
   private static volatile long s_logChannelOpsInterval = 8L * 60L * 60L * 1000L;    // 8 hours
   private static volatile long s_dbgLogChannelOpsInterval = 30L * 60L * 1000L;    // 30 minutes
   private Object m_userdata;
   private LxSecurityKey m_key;
   /**
    * startClient assigns this the inverse of its isOneShot argument. While it is true, run
    * connects only when m_reconnect is set.
    */
   private volatile boolean m_oneshotConnectAttempt = false;   // one attempt or continuous attempting?
   private volatile boolean m_reconnect = false;   // used when "m_oneshotConnectAttempt" is true
   private volatile boolean m_authenticationFailure = false;   // set on an authentication failure until the next reset
   private volatile boolean m_accessDenied = false;   // set on a version mismatch or denied access until the next reset
   /**
    * Set true once run has a connection up. Cleared when run's wait on the channel ends or a
    * BROKEN callback arrives.
    */
   private volatile boolean m_isReady = false;
   /**
    * run waits on this lock after an authentication failure, and resetClient notifies it.
    */
   private Object m_connectionResetLock = new Object();

   // constructor for active connection
   //
   public LxClientSocketChannelMonitor(String name, LxInetAddress address, int port) {
      super(name);
      m_host = address;
      m_port = port;

   }

   public LxInetAddress getAddress() {
      return m_host;
   }

   public int getPort() {
      return m_port;
   }

   public int getChannelOps() {
      return m_channelOps;
   }

   /**
    * Writes asynchronously. Unlike sendSync, it does not check whether the channel is still valid.
    */
   public void send(LxMessage msg) throws LxChannelException {
      LxMessageChannel channel = getChannel();

      if (null == channel) {
         throw new LxChannelException(8, "ERROR: No channel to the destination exists.", null);
      }

      channel.writeMessageAsync(msg);
   }

   /**
    * Maps write failures to categories: 3 for a corrupted stream, 0 for a closed socket, 7 for
    * anything else. ThreadDeath is rethrown untouched. StreamCorruptedException and
    * SocketException are both IOExceptions, so their catches must come before the IOException
    * catch.
    */
   public void sendSync(LxMessage msg, long timeoutMSeconds) throws LxChannelException {
      LxMessageChannel channel = getChannel();
      if (null == channel || (null != channel && channel.isNotValid())) {
         throw new LxChannelException(8, "ERROR: No channel to the destination exists.", null);
      }

      try {
         channel.writeMessageSync(msg);
      } catch (java.io.StreamCorruptedException exc) {
         throw new LxChannelException(3, "ERROR: Channel was corrupted.",
                                      exc);
      } catch (java.net.SocketException exc) {
         throw new LxChannelException(0, "ERROR: Channel is closed.",
                                      exc);
      } catch (java.io.IOException exc) {
         throw new LxChannelException(7, "ERROR: Other exception thrown",
                                      exc);
      } catch (Throwable exc) {
         if (exc instanceof ThreadDeath) {
            throw (ThreadDeath) exc;
         }
         throw new LxChannelException(7, "ERROR: Other exception thrown",
                                      exc);
      }
   }

   /**
    * Uses the same exception mapping as sendSync, passing the timeout to the channel and returning
    * its response.
    */
   public LxResponseMessage sendRequestMessageSync(LxRequestMessage requestMsg, long timeoutMSeconds) throws LxChannelException {
      LxMessageChannel channel = getChannel();
      if (null == channel) {
         throw new LxChannelException(8, "ERROR: No channel to the destination exists.", null);
      }

      try {
         return channel.writeRequestMessageSync(requestMsg, timeoutMSeconds);
      } catch (java.io.StreamCorruptedException exc) {
         throw new LxChannelException(3, "ERROR: Channel was corrupted.",
                                      exc);
      } catch (java.net.SocketException exc) {
         throw new LxChannelException(0, "ERROR: Channel is closed.",
                                      exc);
      } catch (java.io.IOException exc) {
         throw new LxChannelException(7, "ERROR: Other exception thrown",
                                      exc);
      } catch (Throwable exc) {
         if (exc instanceof ThreadDeath) {
            throw (ThreadDeath) exc;
         }
         throw new LxChannelException(7, "ERROR: Other exception thrown",
                                      exc);
      }
   }

   public void addMessageClientListener(LxiMessageClientListener listener) {
      if (!m_messageClientListeners.contains(listener)) {
         m_messageClientListeners.addElement(listener);
      }
   }

   public void removeMessageClientListener(LxiMessageClientListener listener) {
      if (m_messageClientListeners.contains(listener)) {
         m_messageClientListeners.removeElement(listener);
      }
   }

   public LxMessageChannel getChannel() {
      synchronized (getStateLock()) {
          return m_channel;
      }
   }

   /**
    * Replacing the channel, even with null, restarts the operation count under the same lock that
    * guards the channel.
    */
   protected void setChannel(LxSocketChannel newChannel) {
      synchronized (getStateLock()) {
         m_channel = newChannel;
         resetChannelOps();
      }
   }

   public boolean isStarted() {
      return (LxChannelMonitorState.STARTED == getMonitorState());
   }

   public boolean isReady() {
      return (LxChannelMonitorState.STARTED == getMonitorState() && m_isReady);
   }

   /**
    * Config is stored under the state lock. A key that differs from the current one, or any key
    * when none is stored, clears the authentication-failure flag. Only a monitor still in CREATED
    * state starts the thread. A STOPPED monitor throws, and a running one just takes the new
    * settings.
    */
   public void startClient(Object userdata, boolean isOneShot, LxSecurityKey key) throws IOException, IllegalThreadStateException {
      // config this client before it starts
      //
      synchronized (getStateLock()) {

         // set the stuff for run()'s initialization
         //
         m_userdata = userdata;

         // have we been give a new security key?
         //
         if (null == m_key ||
             (null != m_key && !m_key.equals(key))) {
            m_key = key;

            // ... give a key change, one more chance at connecting..
            //
            m_authenticationFailure = false;

         }

         m_oneshotConnectAttempt = !isOneShot;
      }

      // ... and abort now if we've been denied..
      //
      if (m_accessDenied) {
         return;
      }

      // make sure that we don't do a silly "reconnect" if we're not forcing
      // one-shot semantics on starting
      //
      // Now, if we ARE all one-shot on starting attempts, give it one
      // reconnect attempt to get it going
      //
      if (m_oneshotConnectAttempt && !m_reconnect) {
         m_reconnect = true;
      }

      if (LxChannelMonitorState.STOPPED == getMonitorState()) {

         throw new IllegalThreadStateException("ERROR: Thread has already been stopped!");

      } else if (LxChannelMonitorState.CREATED == getMonitorState()) {

         synchronized (getStateLock()) {

            // The thread is started while this thread holds the state lock. run's notifyAll
            // therefore cannot fire until wait() below releases the lock, so the wake-up is not
            // lost.
            start();

            //
            // wait for the client to really get started...
            //
            try {
               // Thread.interrupted clears the calling thread's interrupt status, so a stale
               // interrupt does not end the wait at once.
               interrupted(); // clear status

               getStateLock().wait();
            } catch (java.lang.InterruptedException exc) {

            } catch (java.lang.IllegalMonitorStateException ims) {
               // can happen if the thread already finished running
               // and then generated a notifyAll()
               //
            }
         }

      }

   }


   public void resetClient() {
      // The call has an effect in continuous mode, or in the other mode when no reconnect is
      // pending. For example, in the m_reconnect-driven mode with m_reconnect already true, the
      // call does nothing.
      if ((!m_oneshotConnectAttempt || (m_oneshotConnectAttempt && !m_reconnect))) {

         // ...that means it's ok to reconnect again..
         // will stop it if it is one-shot and still going
         //
         m_reconnect = true;

         //
         // notify waiting threads...
         //
         synchronized (getResetLock()) {
            // Wakes run if it is parked in its authentication-failure wait.
            getResetLock().notifyAll();
         }
      }
   }

   //
   // sets the security key and then calls resetClient()...
   //
   public void resetClient(LxSecurityKey newKey) {
      // we changed the key rings!  give it one more chance...
      //
      synchronized (getStateLock()) {
         // Both failure flags are cleared, so continuous mode may connect again and a later
         // startClient is no longer blocked.
         m_key = newKey;

         // ... give a key change, one more chance at connecting..
         //
         m_authenticationFailure = false;
         m_accessDenied = false;
      }

      resetClient();

   }

   //---------------------------------------------------------
   // Check if there is a server listening on remote port!
   //
   public void run() {
      boolean normalInterruptException = false;
      setState(LxChannelMonitorState.STARTED);

      try
      {
         while (LxChannelMonitorState.STARTED == getMonitorState()) {
            normalInterruptException = false;
            try {
               // if we are one-shot and are set for a reconnect, then
               // we were disconnected some how
               // change flags back to initial start-up before we reloop
               //              OR
               // we are continuous retry mode...
               //
               if ((m_oneshotConnectAttempt && m_reconnect) ||
                    ((!m_oneshotConnectAttempt) &&
                     !m_authenticationFailure &&
                     !m_accessDenied &&
                     (null == getChannel() ||
                      (null != getChannel() && getChannel().isNotValid()) ||
                      null == ((LxSocketChannel) getChannel()).getSocket())) ) {

                  Socket socket;

                  // local host, therefore use the loopback address...
                  //
                  if (this.getAddress().isLocalHost()) {
                     // A local-host target is reached through the loopback address.
                     socket = new Socket("127.0.0.1", getPort());
                  } else {
                     socket = new Socket(getAddress().getHostName(), getPort());
                  }

                  // first time?
                  if (null == getChannel()) {
                     // This monitor is the channel's message handler and is registered for reads
                     // and operations before the channel is published. The OPEN callback is raised
                     // here by hand, before initChannel runs the handshake. Handshake failures
                     // surface as the LxChannelException caught below.
                     LxClientSocketChannel newChannel = new LxClientSocketChannel(socket,
                                                                                  this,
                                                                                  getSecurityKey());

                     newChannel.addMessageReadListener(this);
                     newChannel.addChannelOperationListener(this);

                     setChannel(newChannel);

                     channelOperationCb(LxChannelOperation.OPEN, newChannel);

                     getChannel().initChannel();

                  } else {
                     // Later connections reuse the same channel object, giving it the new socket
                     // and the current key.
                     getChannel().reinitChannel(socket, getSecurityKey());
                  }

                  try {
                     LxLogMgr.log ("INFO: Connection established: " +
                                   getChannel().getChannelId(),
                                   "LxClientSocketChannelMonitor.run()",
                                   null,
                                   null);

                     getChannel().startChannel();
                  } catch (IllegalThreadStateException stopped) {
                     LxLogMgr.log ("INFO: Channel is now bad - cannot be restarted: " +
                                   getChannel().getChannelId(),
                                   "LxClientSocketChannelMonitor.run()",
                                   null,
                                   stopped);

                     // A channel that cannot be restarted is stopped and dropped, so the next
                     // connecting pass builds a fresh one.
                     getChannel().stopChannel();
                     setChannel (null);
                  }

                  // Wait for death of connection...
                  //
                  try {
                     // A successful pass clears the failure flags and any pending reconnect, marks
                     // the monitor ready, and releases startClient and any other waiters.
                     synchronized (getStateLock()) {
                        m_authenticationFailure = false;
                        m_accessDenied = false;
                        m_reconnect = false;
                        m_isReady = true;

                        //
                        // notify all threads waiting on a connection...
                        //
                        getStateLock().notifyAll();
                     }

                     if (null != getChannel()) {
                        synchronized (getChannel().getStateLock()) {
                           // Blocks until the channel's state lock is notified. The flag records
                           // that the wait ended by notification, so the finally below skips its
                           // extra notifyAll.
                           getChannel().getStateLock().wait();
                           normalInterruptException = true;
                           m_isReady = false;
                        }
                     }

                  } catch (InterruptedException exc) {
                     // interrupted while waiting; the socket is closed below

                  } finally {

                     // Make sure the socket is shutdown and
                     // closed before continuing the loop to
                     // try to start it up again.
                     //
                     if (null != getChannel() && null != ((LxSocketChannel) getChannel()).getSocket()) {
                        // In the m_reconnect-driven mode, clearing a pending reconnect here means
                        // the loop will not reconnect until resetClient arms it again.
                        if (m_oneshotConnectAttempt && m_reconnect) {
                           //
                           // Only seemingly asynch connect or close that
                           // occurred via a resetClient() call can close
                           // connection on a one-shot instance (freezing it)
                           //
                           // (so undo that now in preparation for another
                           // reconnect attempt
                           //
                           m_reconnect = false;
                        }

                        // Close the socket down...
                        //
                        ((LxSocketChannel) getChannel()).closeSocket();
                     }
                  }
               }

            } catch (LxChannelException exc) {
               // Category 10 is an authentication failure. The monitor sets the flag, notifies
               // listeners, closes the socket and releases startClient. It then parks on the reset
               // lock, rechecking the flag under that lock so a reset that already cleared it does
               // not cause a wait.
               if (10 ==
                   exc.getCategory()) {
                  String addr = getAddress().getHostAddress() + ":" + getPort();
                  LxLogMgr.log("WARN: Client FAILED authentication of channel to " +
                                addr, "LxClientSocketChannelMonitor.run()");

                  m_authenticationFailure = true;
                  notifyChannelMonitorAuthenticationFailedListeners (getChannel());

                  ((LxSocketChannel) getChannel()).closeSocket();

                  synchronized (getStateLock()) {
                     getStateLock().notifyAll();
                  }

                  // Wait until the next time we're reset so we can give
                  // it another shot..
                  //
                  synchronized (getResetLock()) {
                     try {
                        if (m_authenticationFailure) {
                           getResetLock().wait();
                        }
                     } catch (InterruptedException in) {
                     }
                  }

               } else if ((11 ==
                           exc.getCategory()) ||
                          (12 ==
                           exc.getCategory())) {
                  // Categories 11 and 12 set m_accessDenied. In continuous mode this stops further
                  // connecting passes until resetClient(newKey) clears it, though the loop keeps
                  // sleeping and rechecking.
                  String addr = getAddress().getHostAddress() + ":" + getPort();
                  LxLogMgr.log("WARN: Client was DENIED ACCESS to " +
                                addr, "LxClientSocketChannelMonitor.run()");

                  m_accessDenied = true;
                  notifyChannelMonitorAccessDeniedListeners (getChannel());

                  ((LxSocketChannel) getChannel()).closeSocket();

               } else {
                  ((LxSocketChannel) getChannel()).closeSocket();
               }

               ((LxSocketChannel) getChannel()).closeSocket();

            } catch (BindException exc) {
               // no local port could be bound for the client socket
               //
               notifyChannelMonitorConnectFailedListeners(this, exc);

            } catch (ConnectException exc) {
               // Refused connections, unreachable hosts and failed local binds are reported to
               // connect-failed listeners, and the loop retries after the pause.
               notifyChannelMonitorConnectFailedListeners(this, exc);

            } catch (NoRouteToHostException exc) {
               notifyChannelMonitorConnectFailedListeners(this, exc);

            } catch (SocketException exc) {
               // ignored; retried on the next loop

            } catch (ProtocolException exc) {
               // ignored; retried on the next loop

            } catch (java.io.IOException exc) {
               // ignored; retried on the next loop

            } catch (Throwable e) {
               // Only ThreadDeath leaves the loop; any other Throwable is dropped and the loop
               // continues.
               if (e instanceof java.lang.ThreadDeath) {
                  throw (ThreadDeath) e;
               }
            } finally {
               // A pass that did not end through the channel-lock notification still wakes
               // state-lock waiters. For example, when the first connection is refused,
               // startClient returns instead of staying blocked.
               if (!normalInterruptException) {
                  // if channel went away on its own reasons
                  //
                  synchronized (getStateLock()) {
                     getStateLock().notifyAll();
                  }
               }
            }

            try {
               Thread.currentThread().yield();
               // Pauses 5 seconds between passes, including after an established connection has
               // ended.
               Thread.currentThread().sleep(5000);
            } catch (InterruptedException ie) {
            }
         }
      } finally {
         // Logged however the loop ends, whether by a state change or by ThreadDeath.
         LxDebug.err("WARN: **** LxClientSocketChannelMonitor.run() TERMINATING");
      }

   } // run()

   public Object getUserdata() {
      return m_userdata;
   }

   public void setUserdata(Object userdata) {
      m_userdata = userdata;
   }

   //---------------------------------------------------------
   //
   //
   //---------------------------------------------------------
   public void stopClient(Object userdata) {
      // Only the first call moves the state to STOPPING; later or concurrent calls return at once.
      // run leaves its loop at its next state check.
      if (LxChannelMonitorState.STOPPING != getMonitorState() &&
          LxChannelMonitorState.STOPPED != getMonitorState()) {
         setState(LxChannelMonitorState.STOPPING);
      } else {
         // task already in process..
         return;
      }

      try {
         stopChannel();  // stop the child..

         // am now no longer available to client..so remove me..
         //
         LxCommunicationService service = LxCommunicationService.getCommsService();
         if (service instanceof LxSocketCommunicationService) {
            ((LxSocketCommunicationService) service).removeMessageClient(this);
         }

         setState(LxChannelMonitorState.STOPPED);

      } catch (Throwable exc) {
         // If stopping fails, the state stays STOPPING, so further stopClient calls return without
         // retrying.
         LxLogMgr.log("WARN: Attempting to stop client channel " + getChannel() +
                       "threw exception:", "LxClientSocketChannelMonitor.stopClient()", null,
                      exc);
         if (exc instanceof ThreadDeath) {
            throw (ThreadDeath) exc;
         }
      }
   }

   //---------------------------------------------------------
   // LxiMessageReadListener Interface handler
   //---------------------------------------------------------

   public void messageReadCb(LxMessageChannel channel, LxMessage msg) {
      notifyMessageClientListeners(channel, msg);
   }
   //---------------------------------------------------------
   // LxiChannelOperationListener Interface handler
   //---------------------------------------------------------
   public void channelOperationCb(LxChannelOperation operation, LxMessageChannel channel) {
      // Every callback counts toward the logged total. Only READY and CLOSE are forwarded; other
      // operations such as OPEN are only counted.
      logChannelOpsCount();

      if (LxChannelOperation.READY == operation) {
         notifyChannelMonitorReadyListeners(channel);
      } else if (LxChannelOperation.CLOSE == operation) {
         notifyChannelMonitorClosedListeners(channel);
      }
   }

   public void channelErrorOperationCb(LxChannelOperation operation, Throwable throwable, LxMessageChannel channel) {
      logChannelOpsCount();

      if (LxChannelOperation.BROKEN == operation) {
         // A broken channel is no longer ready, so isReady reports false.
         m_isReady = false;
         notifyChannelMonitorBrokenListeners(channel, throwable);
      } else if (LxChannelOperation.ERROR == operation) {
         notifyChannelMonitorMiscErrorListeners(channel, throwable);
      }
   }

   //---------------------------------------------------------
   // LxiChannelGroupExceptionListener Interface handler
   //---------------------------------------------------------
   public void uncaughtExceptionCb(LxMessageChannel channel, Throwable throwable) {
      if (throwable instanceof OutOfMemoryError) {
         LxLogMgr.logError ("\n\n" +
                           "**********************************\n" +
                           "**********************************\n" +
                           "ERROR: OutOfMemoryError:" + throwable + "\n" +
                           "**********************************\n" +
                           "**********************************\n" +
                           "\n\n" , "LxClientSocketChannelMonitor.uncaughtExceptionCb:", null, throwable);
      }

      // Every uncaught channel exception is reported both as a miscellaneous error and as a broken
      // channel.
      notifyChannelMonitorMiscErrorListeners(channel, throwable);
      notifyChannelMonitorBrokenListeners(channel, throwable);
   }
   //--------------------------------------


   public String toString() {
      StringBuffer strBuff = new StringBuffer();

      strBuff.append("LxClientSocketChannelMonitor: localhost");
      strBuff.append(" to [");
      strBuff.append(getAddress()).append(':');
      strBuff.append(getPort()).append(']');

      return strBuff.toString();
   }

   //--------------------------------------

   protected final void notifyMessageClientListeners(LxMessageChannel channel, LxMessage msg) {
      Vector listeners;

      // The listeners are iterated over a copy, so a listener may add or remove listeners during
      // its callback without disturbing the loop.
      listeners = (Vector) m_messageClientListeners.clone();

      for (int i = 0; i < listeners.size(); ++i) {
         ((LxiMessageClientListener) listeners.elementAt(i)).messageClientCb(channel, msg, this);
      }
   }

   protected void finalize() throws Throwable {
      if (getMonitorState() != LxChannelMonitorState.STOPPED) {
         // A monitor collected while still active is stopped first, which closes its channel.
         stopClient(null);
      }

      m_host = null;
      m_port = 0;
      m_messageClientListeners = null;
      m_channel = null;
      m_channelOps = 0;
      m_userdata = null;

      super.finalize();
   }

   protected Object getResetLock() {
      return m_connectionResetLock;
   }


   protected LxSecurityKey getSecurityKey() {
      LxSecurityKey key;

      // The key is read under the state lock because startClient and resetClient replace it from
      // other threads.
      synchronized (getStateLock()) {
         key = m_key;
      }

      return key;
   }

   protected void incrementChannelOps() {
      m_channelOps++;
   }

   protected void resetChannelOps() {
      m_channelOps = 0;
   }

   protected void logChannelOpsCount() {
      // The count and the time window are updated under their own lock. For example, a callback
      // arriving 28,900,000 ms after the last log line logs the count over 481 minutes (integer
      // division by 60,000) and starts a new window.
      synchronized (m_channelOpsLock) {
         incrementChannelOps();

         long timeSinceLastLogged = System.currentTimeMillis() - m_lastLogChannelOpsTime;
         if (timeSinceLastLogged >= getlogChannelOpsInterval()) {
            LxLogMgr.log ("INFO: " + getChannelOps() +
                          " channel operations in past " + (timeSinceLastLogged / 60000) + " minutes on " + getName(),
                          "LxClientSocketChannelMonitor.logChannelOpsCount");
            m_lastLogChannelOpsTime = System.currentTimeMillis();
            resetChannelOps();
         }
      }
   }

   final private long getlogChannelOpsInterval() {
      return s_logChannelOpsInterval;
   }

   private void stopChannel() {
      // The null test is repeated under the state lock so two callers cannot both stop the same
      // channel.
      if (m_channel != null) {
         synchronized (getStateLock()) {
            if (m_channel != null) {
               m_channel.stopChannel();
               m_channel = null;
            }
         }
      }
   }

} // LxClientSocketChannelMonitor
