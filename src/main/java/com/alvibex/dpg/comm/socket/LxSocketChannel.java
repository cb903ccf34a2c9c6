/*
 * Carries serialized LxMessage objects over one socket in both directions. Writes go through a
 * lazily created ObjectOutputStream while holding the channel's state lock, either directly or
 * queued on the write work queue. A separate LxSocketChannelReader thread reads objects from a
 * lazily created LxObjectInputStream and hands them to listeners through the read work queue. The
 * channel's own thread, started by startChannel, waits for a reader to be set, joins it, pauses
 * and repeats while the state is STARTED. Request calls block on an LxResponseWaiter thread that
 * picks out the response with the matching id, and the socket, both streams and the reader
 * reference are guarded by getStateLock() and torn down together by closeSocket.
 */
package com.alvibex.dpg.comm.socket;

import com.alvibex.dpg.comm.LxChannelException;
import com.alvibex.dpg.comm.LxChannelMonitorState;
import com.alvibex.dpg.comm.LxChannelOperation;
import com.alvibex.dpg.comm.LxHeartbeatMessage;
import com.alvibex.dpg.comm.LxMessage;
import com.alvibex.dpg.comm.LxMessageChannel;
import com.alvibex.dpg.comm.LxRequestMessage;
import com.alvibex.dpg.comm.LxResponseMessage;
import com.alvibex.dpg.comm.LxiMessageHandler;
import com.alvibex.dpg.comm.LxiRequestMessageListener;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.io.LxObjectInputStream;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.security.LxSecurityKey;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Vector;

public class LxSocketChannel extends LxMessageChannel
{
  /**
   * The socket may be null here; the getters and the write path check for that, and no stream is
   * opened until a read or write first asks for one.
   */
  public LxSocketChannel(ThreadGroup threadGroup, String name,
      Socket socket, LxiMessageHandler serverMsgParent,
      LxSecurityKey serverSecureKey)
  {
    super(threadGroup, name, serverMsgParent, serverSecureKey);
    m_socket = socket;
  }
  
  public LxSocketChannel(String name, Socket socket,
      LxiMessageHandler serverMsgParent, LxSecurityKey serverSecureKey)
  {
    super(name, serverMsgParent, serverSecureKey);
    m_socket = socket;
  }

  /**
   * Reads the socket without the state lock; every channel without a socket gets the same fixed
   * placeholder id.
   */
  public Object getChannelId()
  {
    String channelId = null;
    
    Socket socket = getSocketNoSync();
    if (null == socket)
      channelId = "socket//:NullLocalAddress:Port to socket//:NullInetAddress:Port";
    else
    {      
      channelId = "socket//:" + socket.getLocalAddress()
                  + ":" + socket.getLocalPort()
                  + " to " + "socket//:" + socket.getInetAddress()
                  + ":" + socket.getPort();
    }

    return channelId;
  }

  public InetAddress getInetAddress()
  {
    Socket socket = getSocketNoSync();
    if (null == socket)
      return null;
    else
      return socket.getInetAddress();
  }

  public int getPort()
  {
    Socket socket = getSocketNoSync();
    // Without a socket the remote port is reported as -3, while getLocalPort reports -2.
    if (null == socket)
      return -3;
    else
      return socket.getPort();
  }

  public int getLocalPort()
  {
    Socket socket = getSocketNoSync();
    if (null == socket)
      return -2;
    else
      return socket.getLocalPort();
  }

  public InetAddress getLocalAddress()
  {
    Socket socket = getSocketNoSync();
    if (null == socket)
      return null;
    else
      return socket.getLocalAddress();
  }

  public String toString()
  {
    String ret = null;
    
    Socket socket = getSocketNoSync();
    if (null != socket)
    {
      ret = "LxSocketChannel: here ["
            + socket.getLocalAddress()
            + ":" + socket.getLocalPort()
            + "] to there ["
            + socket.getInetAddress()
            + ":" + socket.getPort()
            + "]";
    }
    else
      ret = "LxSocketChannel: " + getName();
    
    return ret;
  }
  
  public void writeMessageAsync(final LxMessage message)
  {
    // The socket is read without the lock only to decide whether to queue at all; if it is closed
    // before the task runs, closeSocket has cleared the socket and write stream, getWriteStream
    // returns null and nothing is written.
    final Socket socket = getSocketNoSync();
    if (null == socket)
    {
      // Ignore send attempts if we don't have a socket yet.
      //
      return;
    }
    
    getWriteWorkQueue().invokeLater(new Runnable() {
      public void run() {
        boolean writeException = false;
        Throwable writeExceptionThrowable = null;
        
        try
        {
          writeMessageSync(message);
        }
        catch (OutOfMemoryError oome)
        {
          // writeMessageSync already swallows everything except IOException and ThreadDeath raised
          // while writing, so this catch only sees an OutOfMemoryError from outside its inner try,
          // such as from the WRITE notification; it is reported to the debugger and the channel
          // stays valid.
          writeException = false;
          writeExceptionThrowable = oome;

          // Log this event and send it out to the debugger.
          //
          String msg =
            "\n\n**********************************\n" +
            "**********************************\n" +
            "ERROR: OutOfMemoryError:" + oome + "\n" +
            "**********************************\n" +
            "**********************************\n" +
            "\n\n";
          LxDebug.err(msg);
        }
        catch (StreamCorruptedException e)
        {
          writeException = true;
          writeExceptionThrowable = e;
        }
        catch (EOFException e)
        {
          writeException = true;
          writeExceptionThrowable = e;
        }
        catch (SocketException e)
        {
          writeException = true;
          writeExceptionThrowable = e;
        }
        catch (IOException e)
        {
          writeException = true;
          writeExceptionThrowable = e;
        }				

        // Any IOException, including the three subtypes caught separately, is reported as a BROKEN
        // channel error, which also marks the channel invalid.
        if (writeException)
        {
          doNotifyChannelErrorOperationListeners(
            LxChannelOperation.BROKEN, writeExceptionThrowable);
        }
      }
    });										
  }

  public void writeMessageSync(LxMessage message)
    throws IOException
  {
    // The state lock is held for the whole write, so writes from the queue, direct callers and
    // LxResponseWaiter never interleave bytes on the stream, and closeSocket or setSocket cannot
    // run mid-message.
    synchronized(getStateLock())
    {
      // Notify all listeners that we are writing to the
      // socket. 
      //
      doNotifyChannelOperationListeners(LxChannelOperation.WRITE);

      long valueReflectionEndTime = 0;
      
      try
      {
        ObjectOutputStream writeStream = getWriteStream();
        if (null != writeStream)
        {
          // reset() clears the stream's table of objects already written, so each message is sent
          // in full rather than as back-references, and a reused instance such as the reader's
          // single heartbeat is sent again with its current state.
          writeStream.reset();

          writeStream.writeObject(message);
          writeStream.flush();
        }
      }
      catch (Throwable e)
      {
        // Every failure is logged; IOException and ThreadDeath are rethrown, while any other
        // Throwable, including runtime exceptions and other errors, ends here and the call returns
        // normally.
        LxLogMgr.log("ERROR: Writing message '" + message + "'.",
          "LxSocketChannel.writeMessageSync", null, e);
        
        if (e instanceof IOException)
          throw (IOException) e;
        else if (e instanceof ThreadDeath)
          throw (ThreadDeath) e;
      }								
    }
  }
  
  public LxResponseMessage writeRequestMessageSync(
    LxRequestMessage message, long timeout)
    throws IOException, IllegalArgumentException
  {                                        
    // A timeout of 0 is allowed and reaches Object.wait(0) in the waiter, which has no time limit
    // and ends only when a response arrives.
    if (timeout < 0)
      throw new IllegalArgumentException();

    // The waiter registers itself as a request listener before it sends, so a fast response is not
    // missed; this thread only blocks in join until the waiter ends.
    LxResponseWaiter responseWaiter = new LxResponseWaiter(
      this, message, timeout, this);
    responseWaiter.start();

    try
    {
      // If this thread is interrupted, join returns early while the waiter keeps running, and
      // whatever the waiter holds at that moment is used.
      responseWaiter.join();
    }
    catch (InterruptedException e)
    {
    }
    catch (IllegalMonitorStateException e)
    {
    }

    LxResponseMessage response = null;
    
    // A failed write, a timeout or an early interrupt all land here and yield a response built
    // from the request's id and null, so the caller always gets a non-null result.
    if ((false == responseWaiter.wasSuccessful()) ||
      (null == responseWaiter.getResponse()))
    {
      // If no response arrived before the timeout, then
      // return a success = false response message.
      //
      response = new LxResponseMessage(message.getId(), null);
    }
    else									
    {
      response = responseWaiter.getResponse();
    }
    
    return response;
  }                                        

  public void reinitChannel(Socket socket,
    LxSecurityKey serverSecureKey)
      throws IOException, LxChannelException
  {
    // Socket and key are swapped under one hold of the state lock, so no write runs between the
    // two; setSocket first tears down the old socket, streams and reader, and initChannel runs
    // after the lock is released.
    synchronized(getStateLock())
    {
      setSocket(socket);
      setSecurityKey(serverSecureKey);
    }
    
    initChannel();
  }
  
  /**
   * Milliseconds between checks while run() waits for a reader to be set.
   */
  static public final int NULL_READER_GET_DELAY = 1000;
  /**
   * Milliseconds run() pauses after a reader thread has ended before checking again.
   */
  static public final int BROKEN_READER_GET_DELAY = 5000;
  
  public void startChannel()
  {
    super.startChannel();

    // A channel that has already left CREATED is not started again.
    if (getMonitorState() == LxChannelMonitorState.CREATED)
    {
      synchronized(getStateLock())
      {
        // start() is called while holding the lock, so run() cannot reach its notifyAll until
        // wait() below releases the lock, and the wake-up cannot be lost; an interrupt only ends
        // the wait early.
        start();
        
        try
        {
          getStateLock().wait();
        }
        catch (InterruptedException e) { }
        catch (IllegalMonitorStateException e) { }
      }
    }
  }

  public void stopChannel()
  {
    // Leaving STARTED makes run()'s loop exit at its next check; closing the socket also
    // interrupts and drops the reader.
    setIsValid(false);
    setState(LxChannelMonitorState.STOPPING);
    super.stopChannel();
    if (null != getSocket())
      closeSocket();
    setState(LxChannelMonitorState.STOPPED);
  }

  public void run()
  {
    // STARTED is set before the notify, so startChannel sees the thread as started once it wakes.
    setState(LxChannelMonitorState.STARTED);

    synchronized(getStateLock())
    {
      getStateLock().notifyAll();
    }

    while (getMonitorState() == LxChannelMonitorState.STARTED)
    {
      try
      {
        // Nothing here creates a reader; this keeps polling every NULL_READER_GET_DELAY ms until
        // setReader has been called.
        while (null == getReader())
        {
          // Poll until a reader has been set for this channel.
          //
          Thread.currentThread().yield();
          Thread.currentThread().sleep(NULL_READER_GET_DELAY);
        }
        
        // Blocks until the reader thread ends, then wakes any thread waiting on the state lock;
        // the reference is not cleared here, so if it is not replaced the next join returns at
        // once and the loop repeats every BROKEN_READER_GET_DELAY ms.
        getReader().join();	
        synchronized(getStateLock())
        {
          getStateLock().notifyAll();
        }
        
        Thread.currentThread().yield();
        Thread.currentThread().sleep(BROKEN_READER_GET_DELAY);
      }
      catch (InterruptedException e)
      {
        // An interrupt ends monitoring even while the state is still STARTED; CLOSE is then
        // reported synchronously without marking the channel invalid.
        break;
      }
    }

    notifyChannelOperationListeners(LxChannelOperation.CLOSE);
  }

  protected ObjectOutputStream getWriteStream()
    throws IOException
  {
    // Created on first use with double-checked locking and null while there is no socket;
    // constructing an ObjectOutputStream writes the serialization header to the socket at once.
    if (null == m_writeStream)
    {
      synchronized(getStateLock())
      {
        if ((null == m_writeStream) && (null != getSocket()))
          m_writeStream = new ObjectOutputStream(getSocket().getOutputStream());
      }
    }
    return m_writeStream;
  }
  
  protected ObjectInputStream getReadStream()
    throws IOException
  {
    // Same lazy pattern for the input side; the reader calls readObject on the result directly, so
    // a null here ends it with a BROKEN error.
    if (null == m_readStream)
    {
      synchronized(getStateLock())
      {
        if ((null == m_readStream) && (null != getSocket()))
        {
          m_readStream = new LxObjectInputStream(
            getSocket().getInputStream());
        }
      }
    }
    return m_readStream;
  }

  protected void setReadStream(ObjectInputStream readStream)
    throws IOException
  {
    synchronized(getStateLock())
    {
      m_readStream = readStream;
    }
  }

  /**
   * Reads from one channel until a failure ends it; one instance is made per launchReader call.
   */
  static class LxSocketChannelReader extends Thread
  {
    private final LxSocketChannel socketChannel;     

    LxSocketChannelReader(LxSocketChannel socketChannel,
        LxMessageChannel parent, String name)
    {
      super(name);
      this.socketChannel = socketChannel;
    }

    /**
     * Thread.run() -> Used to spawn a read thread to perform a read
     *                 from the socket connection of the LxSocketChannel.
     */
    public void run()
    {
      // Notify all listeners that we are ready to start reading
      // messages from the socket.
      //
      socketChannel.doNotifyChannelOperationListeners(
        LxChannelOperation.READY);

      // Create an LxHeartbeatMessage that can be used to detect
      // problems with socket connections.
      //					
      LxHeartbeatMessage heartbeatMessage = new LxHeartbeatMessage();

      LxMessage message = null;
      
      while (true)
      {
        try
        {
          // Fetched on every pass rather than once, so it follows whatever socket the channel
          // holds at that moment.
          ObjectInputStream readStream = socketChannel.getReadStream();
          // An object that is not an LxMessage fails this cast with ClassCastException and, like
          // ClassNotFoundException, ends the reader as BROKEN.
          message = (LxMessage) readStream.readObject();

          // Responses go only to the request listeners, which is how LxResponseWaiter receives
          // them; other messages go to the read listeners, and both are queued so listener code
          // does not run on this thread.
          if (message instanceof LxResponseMessage)
          {
            LxResponseMessage responseMessage =
              (LxResponseMessage) message;
            
            socketChannel.doNotifyRequestMessageListeners(
              responseMessage);
          }
          else if (message instanceof LxHeartbeatMessage)
          {
            // Heartbeats are ignored.
          }
          else if (null != message)
          {
            socketChannel.doNotifyMessageReadListeners(message);
          }
        }
        catch (InvalidClassException e)
        {
          // Log the serialization problem and keep reading.
          //
          LxLogMgr.logError(
            "ERROR: Reading an object from the stream, "
            + "serialization problem.",
            "LxSocketChannelReader.run", null, e);
        }
        catch (InterruptedIOException e)
        {
          // The read timed out; send a heartbeat message.
          //
          socketChannel.writeMessageAsync(heartbeatMessage);
        }
        catch (Throwable e)
        {
          // When getExecPlatform() returns 6, a SocketException is answered like a read timeout
          // instead of ending the reader.
          if ((e instanceof SocketException) &&
              (6 == LxPlatform.getExecPlatform()))
          {
            // On this platform a socket exception is answered
            // with a heartbeat and reading goes on.
            //
            socketChannel.writeMessageAsync(heartbeatMessage);
            continue;
          }
          else
          {
            // Notify any listeners that the link is broken.
            //
            socketChannel.doNotifyChannelErrorOperationListeners(
              LxChannelOperation.BROKEN, e);
                
            // Throw the exception out of the read thread if it
            // is a ThreadDeath exception so that thread can
            // properly exit.
            //
            if (e instanceof ThreadDeath)
              throw (ThreadDeath) e;
          }
          // Every failure not handled above reaches this break and ends the thread, which releases
          // the join in the channel's run().
          break;
        }

        Thread.currentThread().yield();
      }

    }
  }
  
  /** Creates and starts a new reader thread for this channel.
    */
  protected Thread launchReader()
    throws IOException
  {
    LxSocketChannelReader reader = null;
    
    // And start the channel reader thread.
    //
    synchronized(m_numReadersLock)
    {
      // The counter is shared by every channel, so reader names are unique across the process: the
      // first reader launched anywhere is Reader_0, the next Reader_1, whichever channel launches
      // it.
      reader = new LxSocketChannelReader(this, this,
        "Reader_" + (m_numReaders++));
    }
    
    try
    {
      reader.start();
    }
    catch (IllegalThreadStateException e)
    {
    }
    // The thread is returned but not stored; run() only sees it after setReader is called with it.
    return reader;
  }
    
  protected LxSocketChannelReader getReader()
  {
    synchronized(getStateLock())
    {
      return m_reader;
    }
  }
  
  protected void setReader(LxSocketChannelReader reader)
  {
    synchronized(getStateLock())
    {
      m_reader = reader;
    }
  }

  protected void notifyMessageReadListeners(LxMessageChannel source,
    LxMessage message)
  {
    super.notifyMessageReadListeners(source, message);
  }

  protected void notifyRequestMessageListeners(
    LxMessageChannel source, LxResponseMessage message)
  {
    super.notifyRequestMessageListeners(source, message);
  }
  
  /**
   * These overrides only forward to the base class; this single-argument form supplies this
   * channel as the source.
   */
  protected void notifyChannelOperationListeners(
    LxChannelOperation operation)
  {
    super.notifyChannelOperationListeners(operation, this);
  }
  
  protected void closeSocket()
  {
    // Tears down in a fixed order, write stream, reader, read stream, socket, logging each close
    // failure and carrying on, so all four references end up null.
    synchronized(getStateLock())
    {
      try
      {
        // The null checks keep getWriteStream() and getReadStream() from creating a fresh stream
        // only to close it.
        if (null != m_writeStream)
          getWriteStream().close();
      }
      catch (IOException e)
      {
        LxLogMgr.log("ERROR: Closing write stream.",
          "LxSocketChannel.closeSocket", null, e);
      }
      
      m_writeStream = null;

      if (null != m_reader)
      {
        // interrupt() alone does not unblock a read on a socket stream; closing the streams and
        // the socket below is what makes the reader's readObject fail.
        m_reader.interrupt();
        m_reader = null;
      }
      
      try
      {
        if (null != m_readStream)
          getReadStream().close();
      }
      catch (IOException e)
      {
        LxLogMgr.log("ERROR: Closing read stream.",
          "LxSocketChannel.closeSocket", null, e);
      }
      
      m_readStream = null;

      if (null != getSocket())
      {
        try
        {
          getSocket().close();
        }
        catch (IOException e)
        {
          LxLogMgr.log("ERROR: Closing socket.",
            "LxSocketChannel.closeSocket", null, e);
        }
        
        m_socket = null;
      }
    }
  }
  
  protected void finalize()
    throws IOException
  {
    // Closing on garbage collection releases the socket even when stopChannel was never called.
    closeSocket();
  }


  /**
   * Used by the getters, toString and writeMessageAsync so they never wait on the state lock; the
   * value can be momentarily out of date.
   */
  final Socket getSocketNoSync()
  {
    return m_socket;
  }

  Socket getSocket()
  {
    synchronized(getStateLock())
    {
      return m_socket;
    }
  }
  
  void setSocket(Socket socket)
  {
    synchronized(getStateLock())
    {
      // Replacing a socket first runs closeSocket on the old one, which also drops both streams
      // and interrupts the reader, so new streams are created lazily on the new socket.
      if (null != getSocket())
        closeSocket();
      
      m_socket = socket;
    }
  }

  void doNotifyMessageReadListeners(final LxMessage message)
  {
    getReadWorkQueue().invokeLater(new Runnable() {
      public void run() {
        notifyMessageReadListeners(LxSocketChannel.this, message);
      }
    });						
  }
  
  void doNotifyRequestMessageListeners(final LxResponseMessage message)
  {
    getReadWorkQueue().invokeLater(new Runnable() {
      public void run() {
        notifyRequestMessageListeners(LxSocketChannel.this, message);
      }
    });						
  }

  /* LxSocketChannel.doNotifyChannelOperationListeners()

     Notifies the channel operation listeners synchronously in
     the calling thread.
  */   
  void doNotifyChannelOperationListeners(
    LxChannelOperation operation)
  {
    // A BROKEN report marks the channel invalid before any listener is called; the error variant
    // below does the same.
    if (operation == LxChannelOperation.BROKEN)
    {
      // A broken channel is marked invalid.
      //
      setIsValid(false);
    }

    notifyChannelOperationListeners(operation, this);
  }

  void doNotifyChannelErrorOperationListeners(
    LxChannelOperation operation, Throwable throwable)
  {
    if (operation == LxChannelOperation.BROKEN)
      setIsValid(false);
    
    notifyChannelErrorOperationListeners(operation,
      throwable, this);
  }
  
  private Socket m_socket;
  private ObjectOutputStream m_writeStream;
  private ObjectInputStream m_readStream;
  private LxSocketChannelReader m_reader;
  
  public static final int LINGER_TIME = 0;
  public static final int TIMEOUT_TIME = 60000;
  public static final int TIMEOUT_TIME_WIN95 = 600000;
  
  private Hashtable m_pendingRequests = new Hashtable();
  private Vector m_requestMessageListeners = new Vector();
  
  /**
   * Counter for reader thread names, shared by all channels and incremented only while holding
   * m_numReadersLock.
   */
  private static volatile int m_numReaders = 0;
  private static Object m_numReadersLock = new Object();

  /**
   * One-shot thread per writeRequestMessageSync call: registers as a request listener, sends the
   * request, then waits on its own lock for the matching response or the timeout.
   */
  static class LxResponseWaiter extends Thread
    implements LxiRequestMessageListener
  {
    LxResponseWaiter(LxSocketChannel socketChannel,
        LxRequestMessage request, long timeout,
        LxMessageChannel channel)
    {
      super("LxResponseWaiter_" + request.getId());
      this.socketChannel = socketChannel;
      this.m_sendChannel = channel;

      m_timeout = timeout;
      m_request = request;
      m_sendChannel = channel;
    }

    public void run()
    {
      try
      {
        m_sendChannel.addRequestMessageListener(this);
        m_sendChannel.writeMessageSync(getRequest());
        
        synchronized(getRequestStateLock())
        {
          try
          {
            // Wait for m_timeout ms for a response. If we
            // exceed the timeout period, then continue on.
            // If a response arrives, then we are immediately
            // notified via the requestMessageCb.
            //
            interrupted();
            // hasCompleted is checked under the same lock requestMessageCb takes, so a response
            // that arrived during the write is seen here and the wait is skipped.
            if (false == hasCompleted())
              getRequestStateLock().wait(getTimeout());
          }
          catch(InterruptedException e) { }
          catch(IllegalMonitorStateException e) { }
        }
      }
      catch (java.io.IOException e) { }

      m_sendChannel.removeRequestMessageListener(this);
    }

    public void requestMessageCb(LxMessageChannel channel,
      LxResponseMessage response, LxiMessageHandler sourceMsgHandler)
    {
      synchronized(getRequestStateLock())
      {
        // Responses for other requests are ignored; only one whose id equals this request's id
        // completes the waiter.
        if (response.getId().equals(getRequest().getId()))
        {
          m_response = response;

          m_success = true;
          m_completed = true;
          
          // notifyAll ends the wait in run() early; the caller reads these fields only after join,
          // which makes the writes visible to it.
          getRequestStateLock().notifyAll();
          m_sendChannel.removeRequestMessageListener(this);
        }
      }
    }

    public boolean wasSuccessful()
    {
      return m_success;
    }
    
    public synchronized boolean hasCompleted()
    {
      return m_completed;
    }
    
    private final LxSocketChannel socketChannel;
    
    public Object getRequestStateLock() {
      return m_requestStateLock;
    }

    public long getTimeout() {
      return m_timeout;
    }
    
    public LxRequestMessage getRequest() {
      return m_request;
    }
    
    public LxResponseMessage getResponse() {
      return m_response;
    }
    
    private long m_timeout = -1;
    private boolean m_success = false;
    private boolean m_completed = false;
    private Object m_requestStateLock = new Object();
    private LxRequestMessage m_request = null;
    private LxMessageChannel m_sendChannel = null;
    private LxResponseMessage m_response = null;
  }
}
