/*
 * Runs a separate process hosting LxProxyServer and exchanges serialized requests with it over the
 * process's standard input and output streams. Callers go through submitRequest, which queues a
 * request, records the calling thread under the request ID, and blocks until the reader thread
 * posts a response with that ID. The writer thread sends queued requests one at a time and waits
 * for the server's ack of each before sending the next, and the heartbeat thread submits a null
 * request every pulse. A monitor thread waits for the process to exit, then
 * cleanupOnRemoteServerError attaches the error to every pending request, and the monitor retries
 * startup up to three times unless shutDownRemoteServer cleared the restart flag.
 */
package com.alvibex.dpg.remoteObj;

import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LxProxyManager {

  /**
   * Null means no server is running; getServerProcess starts one lazily, and both cleanup and
   * shutdown set it back to null.
   */
  Process m_serverProcess = null;

  private ObjectOutputStream m_outputStream2Server = null;

  private ObjectInputStream m_inputStreamFromServer = null;

  /**
   * Request ID to the thread blocked in submitRequest; postResponse removes the entry and notifies
   * that thread's monitor.
   */
  private Hashtable m_threadsWaiting4Requests = new Hashtable();

  /**
   * Request ID to the request object, kept until answered so cleanup can set an error on requests
   * that were written but never answered.
   */
  private Hashtable m_submittedRequests = new Hashtable();

  /**
   * Request ID to the response read from the server; submitRequest loops on this map and removes
   * its own entry in its finally block.
   */
  private Hashtable m_responses = new Hashtable();

  /**
   * FIFO queue guarded by its own monitor: submitRequest adds and notifies, the writer waits and
   * takes the oldest.
   */
  private Vector m_requestsNotYetSubmitted = new Vector();

  /**
   * Set each time getServerProcess starts a process and cleared by shutDownRemoteServer, so only
   * an unexpected exit leads to a restart.
   */
  boolean m_processMonitorThreadShouldRestartServer = false;

  /**
   * Keeps a second monitor thread from running its own retry loop while one is already retrying.
   */
  boolean m_processMonitorThreadIsRestartingServer = false;

  private int m_processMonitorThreadIndex = 0;

  private int m_readerThreadIndex = 0;

  private int m_writerThreadIndex = 0;

  private int m_heartbeatThreadIndex = 0;

  /**
   * Read without a lock at the top of cleanup so IO threads that cleanup interrupts return at once
   * instead of blocking on the lock it holds.
   */
  private boolean m_isCleaningUp = false;

  /**
   * Reset to false by startIOThreads and set by the reader after the server's first object; the
   * writer sends nothing until it is true.
   */
  private boolean m_serverInitialized = false;

  private LxThread m_readerThread = null;

  private LxThread m_writerThread = null;

  private LxThread m_heartbeatThread = null;

  static final int BUFFER_SIZE = 51200;

  /**
   * IDs the server has acked; the writer waits here for its current request's ID and removes it
   * once seen.
   */
  private Vector m_ackdRequests = new Vector();

  private final Runnable m_reader = new Runnable() {
    public void run() {
      try {
        //
        // Wait for the server to finish initializing
        //
        readObject();

        //
        // Resume the Writer thread
        //
        synchronized (m_writerThread) {
          m_serverInitialized = true;
          m_writerThread.notify();
        }

        while (true) {
          Object request = readObject();

          // Objects that are neither requests nor acks are read and ignored.
          if (request instanceof LxProxyRequest) {
            LxProxyRequest response = (LxProxyRequest) request;

            if (response instanceof LxObjectRequest) {
              final LxProxy newObj = ((LxObjectRequest) response).getHandle();

              // Attach this manager to handles arriving from the server so calls made on them are
              // routed back through it.
              if (newObj != null) {
                newObj.setProxyManager(LxProxyManager.this);
              }
            }
            postResponse(response);
          } else if (request instanceof LxProxyServer.LxAck) {
            LxProxyServer.LxAck ackObj = (LxProxyServer.LxAck) request;
            synchronized (m_ackdRequests) {
              // Acks arrive separately from responses; this only releases the writer, while the
              // caller stays blocked until the response itself is posted.
              m_ackdRequests.addElement(ackObj.getRequestID());
              m_ackdRequests.notify();
            }
          }
        }
      } catch (Throwable e) {
        // Any failure, such as end of stream when the process dies, triggers cleanup; Errors are
        // rethrown and anything else ends the thread quietly.
        cleanupOnRemoteServerError(e);

        if (e instanceof Error) {
          throw (Error) e;
        }
      }
    }
  };

  private Runnable m_writer = new Runnable() {
    public void run() {
      LxProxyRequest request = null;

      try {
        //
        // Wait until the reader has seen the server finish initializing
        //
        synchronized (Thread.currentThread()) {
          // Waits on its own thread object, which the reader notifies after the server's first
          // object; the flag covers a notify sent before this wait starts.
          while (!m_serverInitialized) {
            Thread.currentThread().wait();
          }
        }

        while (true) {
          synchronized (m_requestsNotYetSubmitted) {
            while (m_requestsNotYetSubmitted.size() == 0) {
              m_requestsNotYetSubmitted.wait();
            }

            request = (LxProxyRequest) m_requestsNotYetSubmitted.firstElement();
            m_requestsNotYetSubmitted.removeElementAt(0);
          }

          // Written outside the queue lock so callers can keep queuing while a write blocks.
          writeObject(request);

          // Wait for ACK
          synchronized (m_ackdRequests) {
            // At most one request is on the wire unacknowledged; the next is not taken from the
            // queue until this ID appears.
            while (m_ackdRequests.indexOf(request.getID()) == -1) {
              m_ackdRequests.wait();
            }
            m_ackdRequests.removeElement(request.getID());
          }
        }
      } catch (Throwable e) {
        cleanupOnRemoteServerError(e);

        if (e instanceof Error) {
          throw (Error) e;
        }
      }
    }
  };

  private final Runnable m_heartbeat = new Runnable() {
    public void run() {
      try {
        while (true) {
          Thread.sleep(LxProxyServer.PULSE_FREQUENCY);
          // Goes through the normal submit path, so a failed pulse throws, ending this loop in the
          // catch below.
          submitRequest(new LxNullRequest());
        }
      } catch (Throwable e) {
        cleanupOnRemoteServerError(e);

        if (e instanceof Error) {
          throw (Error) e;
        }
      }
    }
  };

  //
  // Public Interface
  //
  public LxProxy createRemoteObject(Class type, Serializable[] args)
      throws LxProxyException, InterruptedException {
    // The returned object is the response deserialized from the server, whose handle the reader
    // has already bound to this manager.
    LxProxyRequest request = submitRequest(new LxNewObjectRequest(
        type, args));

    return ((LxNewObjectRequest) request).getHandle();
  }

  public LxProxy createRemoteObject(Class type) throws LxProxyException,
      InterruptedException {
    // Delegates with an empty argument array.
    return createRemoteObject(type, new Serializable[0]);
  }

  public LxProxy invokeRemoteStaticMethod(Class type, String methodName,
      Serializable[] args) throws LxProxyException, InterruptedException {
    LxProxyRequest request = submitRequest(new LxStaticMethodInvocationRequest(
        type, methodName, args));

    return ((LxObjectRequest) request).getHandle();
  }

  public LxProxy invokeRemoteStaticMethod(Class type, String methodName)
      throws LxProxyException, InterruptedException {
    return invokeRemoteStaticMethod(type, methodName,
        new Serializable[0]);
  }

  public void shutDownRemoteServer() throws InterruptedException {
    if (m_serverProcess != null) {
      // Cleared before terminating so the monitor thread sees a deliberate shutdown when the
      // process exits and does not restart it.
      m_processMonitorThreadShouldRestartServer = false;
      try {
        // Errors are ignored here because the server is expected to go away in response.
        submitRequest(new LxTerminateProxyServerRequest());
      } catch (LxProxyException e) {
      }
      // Dropping the streams and process means the next request starts a new server with new
      // streams.
      m_outputStream2Server = null;
      m_inputStreamFromServer = null;
      m_serverProcess = null;
      if (m_heartbeatThread != null) {
        m_heartbeatThread.interrupt();
      }
    }
  }

  //
  // Protected Interface
  //
  LxProxy invokeRemoteMethod(LxProxy proxy, String methodName, Serializable[] args)
      throws LxProxyException, InterruptedException {
    LxProxyRequest request = submitRequest(new LxMethodInvocationRequest(
        proxy, methodName, args));

    return ((LxMethodInvocationRequest) request).getReturnValue();
  }

  boolean isRemoteObjectValid(LxProxy proxy) throws InterruptedException {
    try {
      // Any LxProxyException, including one set by cleanup after a crash, is reported as an
      // invalid object.
      submitRequest(new LxObjectVerificationRequest(proxy));
      return true;
    } catch (LxProxyException e) {
      return false;
    }
  }

  Serializable getRemoteObject(LxProxy proxy) throws LxProxyException,
      InterruptedException {
    LxProxyRequest request = submitRequest(new LxGetObjectValueRequest(
        proxy));

    return ((LxGetObjectValueRequest) request).getValue();
  }

  void freeRemoteObject(LxProxy proxy) throws LxProxyException,
      InterruptedException {
    submitRequest(new LxFreeObjectRequest(proxy));
  }

  // ///////////////////////////////////////////////////////////////////////
  // Implementation
  // ///////////////////////////////////////////////////////////////////////

  protected LxProxyRequest submitRequest(LxProxyRequest request)
      throws InterruptedException, LxProxyException {
    // May start the server process and the IO threads before the request is queued.
    ensureRemoteServerIsRunning();

    Thread currentThread = Thread.currentThread();
    LxProxyRequest response = null;

    try {
      // The thread and request are registered under the same lock the writer takes from, so both
      // entries exist before the request can be written and answered.
      synchronized (m_requestsNotYetSubmitted) {
        m_requestsNotYetSubmitted.addElement(request);
        m_threadsWaiting4Requests.put(request.getID(), currentThread);
        m_submittedRequests.put(request.getID(), request);

        m_requestsNotYetSubmitted.notifyAll();
      }

      // Waits on its own Thread object, which postResponse notifies; the loop covers a response
      // posted before the wait starts and spurious wakeups.
      synchronized (currentThread) {
        while (m_responses.get(request.getID()) == null) {
          currentThread.wait();
        }
      }

      response = (LxProxyRequest) m_responses.get(request.getID());
    } catch (InterruptedException e) {
      response = (LxProxyRequest) m_responses.get(request.getID());

      throw e;
    } finally {
      // Removes the response entry on both normal and interrupted exits.
      m_responses.remove(request.getID());
    }

    // Errors set by the server or by cleanup come back to the caller wrapped in an
    // LxProxyException.
    if (response.getException() != null) {
      throwInvocationException(response.getException());
    }

    return response;
  }

  protected void postResponse(LxProxyRequest response) {
    // The response is stored before the notify so the waiter's loop finds it on waking.
    m_responses.put(response.getID(), response);
    // Removing the thread and request entries here means cleanup's pass over waiting threads never
    // posts the same request twice.
    final Thread currentThread = (Thread) m_threadsWaiting4Requests.remove(response.getID());
    m_submittedRequests.remove(response.getID());

    if (currentThread != null) {
      synchronized (currentThread) {
        currentThread.notifyAll();
      }
    }
  }

  protected void writeObject(Serializable obj) throws IOException {
    ObjectOutputStream out = getObjectOutputStream();
    // reset clears the stream's table of already-written objects, so each request is sent with its
    // current state rather than as a back reference.
    out.reset();
    out.writeObject(obj);
    out.flush();
  }

  protected Serializable readObject() throws IOException,
      ClassNotFoundException {
    ObjectInputStream in = getObjectInputStream();
    return (Serializable) in.readObject();
  }

  /** Get the cached ObjectOutputStream. */
  protected ObjectOutputStream getObjectOutputStream() throws IOException {
    // Created once per server process and reused; cleanup and shutdown null it so the next process
    // gets a new stream.
    if (m_outputStream2Server == null) {
      m_outputStream2Server = new ObjectOutputStream(new BufferedOutputStream(
          getServerProcess().getOutputStream(), BUFFER_SIZE));
    }
    return m_outputStream2Server;
  }

  /** Get the cached ObjectInputStream. */
  protected ObjectInputStream getObjectInputStream() throws IOException {
    if (m_inputStreamFromServer == null) {
      // The ObjectInputStream constructor reads the stream header, so the first call blocks until
      // the server writes one.
      m_inputStreamFromServer = new ObjectInputStream(new BufferedInputStream(
          getServerProcess().getInputStream(), BUFFER_SIZE));
    }
    return m_inputStreamFromServer;
  }

  /**
   * Starts the server process if it is not already running.
   */
  protected void ensureRemoteServerIsRunning() throws LxProxyException {
    try {
      getServerProcess();
    } catch (IOException e) {
      throw new LxProxyException(e);
    }
  }

  /**
   * Synchronized so concurrent callers start at most one process.
   */
  protected synchronized Process getServerProcess() throws IOException {
    if (m_serverProcess == null) {
      //
      // m_processMonitorThreadShouldRestartServer == true means that the Proxy
      // was started with the intention that it would be restarted if it
      // unexpectedly died, as opposed to being explicitly shutdown.
      // We only want one thread at a time sleeping and trying to restart the
      // server.
      //
      m_processMonitorThreadShouldRestartServer = true;

      //
      // Get the class of the server main() to start
      //
      String serviceClassName = LxProxyServer.class.getName();

      //
      // Build the command line for the server class, passing the home
      // directory as a parameter.
      //

      String[] executionString = LxProxyUtility.prepareCommandLine(serviceClassName, new String[] { LxFileUtility.getHomeDir().getPath() });

      // With no command line nothing is started and null is returned without an exception.
      if (executionString != null) {
        LxLogMgr.log("Starting Proxy Server",
            "LxProxyManager.getServerProcess");

        // Start the background server process
        m_serverProcess = Runtime.getRuntime().exec(executionString);

        LxThread terminationMonitorThread = new LxThread(
            "Proxy Manager Proc. Monitor " + m_processMonitorThreadIndex++) {
          protected void doTask() throws InterruptedException {

            // Blocks until the process exits, whether killed by cleanup, terminated on request or
            // crashed.
            m_serverProcess.waitFor();
            cleanupOnRemoteServerError(new IOException(
                "Proxy Server Terminated Unexpectedly"));

            //
            // If m_processMonitorThreadShouldRestartServer flag is
            // true then it wasn't explicitly shutdown, so we try to restart it.
            // If m_processMonitorThreadIsRestartingServer is true then another
            // thread is already trying to restart the server.
            //
            if (m_processMonitorThreadShouldRestartServer && !m_processMonitorThreadIsRestartingServer) {
              m_processMonitorThreadIsRestartingServer = true;

              try {
                for (int i = 1; i < 4; i++) {
                  sleep(i * 2 * 10000);// 20, 40 and 60 seconds
                  try {
                    // Starts a fresh process along with its own monitor thread; a non-null process
                    // ends the retries, and failures are swallowed until the attempts run out.
                    ensureRemoteServerIsRunning();// try to get the process
                    if (m_serverProcess != null) {
                      return;// restarted, stop retrying
                    }
                  } catch (Throwable t) {
                  }
                }
              } finally {
                // Cleared on every exit from the retry loop, including the early return.
                m_processMonitorThreadIsRestartingServer = false;
              }
            }// if (previously running)
          }
        };
        // Daemon so the monitor alone does not keep the JVM running.
        terminationMonitorThread.setDaemon(true);
        terminationMonitorThread.start();

        // The IO threads are started while this lock is held, after the process exists.
        startIOThreads();
      } else {
        LxLogMgr.logError(
            "ERROR: Unable to get command to start the Proxy Server.",
            "LxProxyManager.getServerProcess");
      }
    }

    return m_serverProcess;
  }

  protected void cleanupOnRemoteServerError(Throwable error) {
    if (m_isCleaningUp) {
      return;
    }

    synchronized (this) {
      // Clean up only if remote server still exists
      if (m_serverProcess == null) {
        return;
      }

      m_isCleaningUp = true;

      LxLogMgr.log("Proxy Server halted", "LxProxyManager.cleanupOnRemoteServerError");

      try {
        // Drop the streams
        m_outputStream2Server = null;
        m_inputStreamFromServer = null;

        //
        // Kill the server process and interrupt the Reader & Writer and
        // heartbeat threads
        //
        m_serverProcess.destroy();
        m_serverProcess = null;

        // The calling thread is not interrupted; an IO thread that ends up here exits through its
        // own catch block.
        if (!Thread.currentThread().equals(m_readerThread)) {
          synchronized (m_readerThread) {
            m_readerThread.interrupt();
          }
        }
        m_readerThread = null;

        if (!Thread.currentThread().equals(m_writerThread)) {
          synchronized (m_writerThread) {
            m_writerThread.interrupt();
          }
        }
        m_writerThread = null;

        if (!Thread.currentThread().equals(m_heartbeatThread)) {
          synchronized (m_heartbeatThread) {
            m_heartbeatThread.interrupt();
          }
        }
        m_heartbeatThread = null;

        //
        // Notify all of the threads with pending requests that the server
        // crashed
        //
        synchronized (m_requestsNotYetSubmitted) {
          // Requests never sent get the error and are posted, waking their submitters with an
          // exception.
          while (m_requestsNotYetSubmitted.size() > 0) {
            LxProxyRequest request = (LxProxyRequest) m_requestsNotYetSubmitted.elementAt(0);

            request.setException(error);

            m_requestsNotYetSubmitted.removeElementAt(0);
            postResponse(request);
          }
        }

        synchronized (m_threadsWaiting4Requests) {
          synchronized (m_submittedRequests) {
            // Iterates over a copy because postResponse removes entries from the live table.
            Enumeration waitingThreads = ((Hashtable) m_threadsWaiting4Requests.clone()).keys();

            while (waitingThreads.hasMoreElements()) {
              Object id = waitingThreads.nextElement();
              LxProxyRequest request = (LxProxyRequest) m_submittedRequests.get(id);
              // These requests were already written; each gets the error, and postResponse removes
              // it so it is not handled again.
              request.setException(error);

              postResponse(request);
            }
          }
        }
      } catch (Throwable e) {
        if (e instanceof Error) {
          throw (Error) e;
        }
      } finally {
        // Cleared even when cleanup fails so a later server failure can be cleaned up.
        m_isCleaningUp = false;
      }
    } // synchronized (this)
  }

  protected final static void throwInvocationException(Throwable e)
      throws LxProxyException {
    throw new LxProxyException(e, e.toString());
  }

  protected synchronized void startIOThreads() {
    // Reset so a new writer waits for the new server's first object, not the old one's.
    m_serverInitialized = false;
    // Start the Reader Thread
    if (m_readerThread == null || !m_readerThread.isAlive()) {
      m_readerThread = new LxThread(m_reader, "Proxy_Obj_Reader"
          + m_readerThreadIndex++);
      m_readerThread.setDaemon(true);
      m_readerThread.start();
    }

    // Start the Writer Thread
    if (m_writerThread == null || !m_writerThread.isAlive()) {
      m_writerThread = new LxThread(m_writer, "Proxy_Obj_Writer"
          + m_writerThreadIndex++);
      m_writerThread.setDaemon(true);
      m_writerThread.start();
    }

    // Start the Heartbeat Thread
    if (m_heartbeatThread == null || !m_heartbeatThread.isAlive()) {
      m_heartbeatThread = new LxThread(m_heartbeat, "Heartbeat"
          + m_heartbeatThreadIndex++);
      m_heartbeatThread.setDaemon(true);
      m_heartbeatThread.start();
    }
  }

}
