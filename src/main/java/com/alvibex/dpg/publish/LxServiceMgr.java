/*
 * Runs one plug-in's service manager through the CONSTRUCTED, INITIALIZED, STARTED and STOPPED
 * states, and keeps its registered services in name-to-id and id-to-definition tables guarded by
 * m_ServiceMgrDBLock. start attaches this object as message and channel listener to a message
 * server for each socket channel definition, and channelReadyCb and channelClosedCb add and remove
 * per-channel info. An incoming message whose payload is a service invocation request is queued on
 * the service work queue and invoked reflectively under the lock. It is answered on the channel's
 * write queue, or on the service queue if the channel has none. init must precede start and start
 * must precede stop, or an IllegalStateException is thrown.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.comm.LxBaseChannelMonitor;
import com.alvibex.dpg.comm.LxCommunicationService;
import com.alvibex.dpg.comm.LxMessage;
import com.alvibex.dpg.comm.LxMessageChannel;
import com.alvibex.dpg.comm.LxRequestId;
import com.alvibex.dpg.comm.LxRequestMessage;
import com.alvibex.dpg.comm.LxResponseMessage;
import com.alvibex.dpg.comm.LxiChannelMonitorListener;
import com.alvibex.dpg.comm.LxiMessageServer;
import com.alvibex.dpg.comm.LxiMessageServerListener;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.utility.LxClassUtility;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;
import com.alvibex.dpg.utility.LxiNamedObject;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Manages the services for a plug in.
 */

public class LxServiceMgr implements LxiServiceMgr,
    LxiNamedObject,
    LxiMessageServerListener,
    LxiChannelMonitorListener {
  /**
   * Taken from the definition at construction; used in log messages, toString and the work queue's
   * name.
   */
  private String m_name;
  private LxServiceMgrDef m_serviceMgrDef;
  /**
   * Checked by init, start and stop to enforce their order; the constructor sets it to
   * CONSTRUCTED, so it is never null afterwards.
   */
  private LxPlugInState m_myPlugInState = null;
  /**
   * Guards the service tables and work queue below, and also the channel-info table in the channel
   * callbacks and the invocation path.
   */
  private Object m_ServiceMgrDBLock = new Object();

  // ------------------------------- Protected by
  // m_ServiceMgrDBLock -------------------------------
  private LxHashtable m_hashNameToId = new LxHashtable(21);
  /**
   * Maps each LxServiceId to the stored, cloned LxServiceDef that invocations look up.
   */
  private Hashtable m_hashIdToDef = new Hashtable(21);
  /**
   * Created by init and started by start; incoming invocation requests run on it, and it also
   * carries responses for a channel that has no write queue.
   */
  private LxWorkQueue m_serviceWorkQueue; // work queue used for service
                                          // invocations
  // -------------------------- End Protected by
  // m_ServiceMgrDBLock ------------------------------

  private Hashtable m_hashChannelToChannelInfo = new Hashtable(13);

  private Hashtable m_hashIdToSubscribers = new Hashtable(13);
  /**
   * Filled by start with one entry per socket channel definition and drained by stop, which uses
   * it to find the servers it must detach from.
   */
  private Hashtable m_hashChannelDefToMsgServer = new Hashtable(13);

  /**
   * Passed to each message server's startServer call.
   */
  private LxSecurityKey m_securityKey = null;

  /**
   * Only records the definition and key; no queue or server exists until init and start run.
   */
  public LxServiceMgr(LxServiceMgrDef definition, LxSecurityKey securityKey) {
    super();
    m_name = definition.getServiceMgrName();
    m_serviceMgrDef = definition;
    m_securityKey = securityKey;
    m_myPlugInState = LxPlugInState.CONSTRUCTED;
  }

  /**
   * Creates the service work queue without starting it; a second call, or a call in any later
   * state, throws IllegalStateException.
   */
  void init() throws IllegalStateException {
    synchronized (m_ServiceMgrDBLock) {
      if (m_myPlugInState != LxPlugInState.CONSTRUCTED)
        throw new IllegalStateException();

      m_serviceWorkQueue = new LxWorkQueue(m_name + " service work queue");
      m_myPlugInState = LxPlugInState.INITIALIZED;
    }
  }

  /**
   * Starts the work queue first so requests can be queued once servers run, then for each socket
   * channel definition obtains the message server for its port and records it. Channel definitions
   * of any other kind are skipped.
   */
  void start() throws IllegalStateException {
    synchronized (m_ServiceMgrDBLock) {
      if (m_myPlugInState != LxPlugInState.INITIALIZED)
        throw new IllegalStateException();

      m_serviceWorkQueue.start();

      LxCommunicationService commsService = LxCommunicationService
          .getCommsService();
      LxiChannelDef[] chanDefs = m_serviceMgrDef.getChannelDefs();

      for (int itChanDefs = 0; itChanDefs < chanDefs.length; itChanDefs++) {
        if (chanDefs[itChanDefs] instanceof LxSocketChannelDef) {
          LxSocketChannelDef sockChanDef = (LxSocketChannelDef) chanDefs[itChanDefs];
          LxiMessageServer sockMsgServer = commsService
              .getMessageServer(sockChanDef.getPort());
          m_hashChannelDefToMsgServer.put(sockChanDef, sockMsgServer);
          // Both listeners are added before startServer, so this manager is registered by the time
          // the server begins running.
          sockMsgServer.addMessageServerListener(this);
          sockMsgServer.addChannelMonitorListener(this);
          sockMsgServer.startServer(null, getSecurityKey());
        }
      }

      m_myPlugInState = LxPlugInState.STARTED;
    }
  }

  /**
   * Detaches this manager from each recorded message server under the lock, then drains and shuts
   * down the service work queue.
   */
  void stop() throws IllegalStateException {
    synchronized (m_ServiceMgrDBLock) {
      if (m_myPlugInState != LxPlugInState.STARTED)
        throw new IllegalStateException();

      LxiChannelDef[] chanDefs = m_serviceMgrDef.getChannelDefs();

      for (int itChanDefs = 0; itChanDefs < chanDefs.length; itChanDefs++) {
        // Only socket definitions were put in the map by start, so other definitions remove
        // nothing and the null check skips them.
        LxiMessageServer msgServer = (LxiMessageServer) m_hashChannelDefToMsgServer
            .remove(chanDefs[itChanDefs]);
        if (null != msgServer) {
          msgServer.removeMessageServerListener(this);
          msgServer.removeChannelMonitorListener(this);
        }
      }

    }
    // We don't do this with holding m_ServiceMgrDBLock so that service work
    // items can process
    // un-impeded.
    m_serviceWorkQueue.flush();
    m_serviceWorkQueue.finishAndKillQueue(3000, 500);

    m_myPlugInState = LxPlugInState.STOPPED;

  } // stop()

  LxPlugInState getState() {
    return m_myPlugInState;
  }

  public String toString() {
    String s = LxClassUtility.getPartialClassName(getClass()) + "; Name="
        + m_name + "; State=" + m_myPlugInState.toString();
    return s;
  }

  /**
   * Copies the registered service names into an array while holding the lock, so the result is a
   * snapshot unaffected by later registrations or cancellations.
   */
  String[] dumpServiceList() {
    Enumeration enumKeys = null;
    String[] sa;
    synchronized (m_ServiceMgrDBLock) {
      enumKeys = m_hashNameToId.keys();
      sa = (String[]) LxCollectionUtility.toArray(
          java.lang.String.class, enumKeys);
    }
    return sa;
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Service operations
  //
  public LxServiceId registerService(LxServiceDef registerService)
      throws IllegalStateException, IllegalArgumentException, LxPSSException {
    // Rejects a null definition or an empty name before anything is registered.
    if (null == registerService)
      throw new IllegalArgumentException("Service is null.");

    String sServiceName = registerService.getServiceName();

    if (null == sServiceName || sServiceName.length() < 1)
      throw new IllegalArgumentException("Service has no name.");

    // The clone is what gets stored, so later changes the caller makes to its own definition do
    // not reach the stored copy.
    LxServiceDef clonedServiceDef = (LxServiceDef) registerService.clone();

    LxServiceId publishId = null;
    int port = 3028;

    // Get the port of this service.
    LxiChannelDef[] chanDefs = m_serviceMgrDef.getChannelDefs();
    if (null != chanDefs[0] && chanDefs[0] instanceof LxSocketChannelDef) {
      LxSocketChannelDef sockChanDef = (LxSocketChannelDef) chanDefs[0];
      port = sockChanDef.getPort();
    }

    // The id combines this manager's broker-assigned array index with the service name.
    publishId = new LxServiceId(m_serviceMgrDef.getArrayIndex(),
        clonedServiceDef.getServiceName());

    // The broker registration happens first inside the lock; if it throws, the local tables are
    // left unchanged.
    synchronized (m_ServiceMgrDBLock) {
      // Register the service
      LxBroker.getBroker().registerService(clonedServiceDef, publishId);

      // We expect the service manager to be in sync with the broker (at least
      // by name).
      if (m_hashNameToId.containsKey(clonedServiceDef.getServiceName())) {
        // A duplicate name is only logged; the put below then replaces the id mapped to that name.
        LxLogMgr.logError(
                "Warning: Services are out of sync.  The Broker has accepted the registration of \""
                    + clonedServiceDef.getServiceName()
                    + "\", "
                    + "but service manager \""
                    + m_name
                    + "\" already has it in its list.",
                "LxServiceMgr.registerPublication");
      }

      m_hashNameToId.put(clonedServiceDef.getServiceName(), publishId);
      m_hashIdToDef.put(publishId, clonedServiceDef);
    }
    return publishId;
  }

  /**
   * Returns null without contacting the broker when the id is unknown; otherwise cancels with the
   * broker, drops both table entries and returns a copy of the removed definition.
   */
  public LxServiceDef cancelService(LxServiceId id)
      throws IllegalArgumentException {

    // Get a copy of the service definition (we'll return this to caller).
    LxServiceDef serviceDef = getServiceDef(id);

    if (null == serviceDef)
      return null;

    synchronized (m_ServiceMgrDBLock) {

      LxBroker.getBroker().cancelService(id);

      m_hashNameToId.remove(serviceDef.getServiceName());
      m_hashIdToDef.remove(id);
    }
    return serviceDef;
  }

  /**
   * Returns a clone so callers cannot change the stored definition; an unknown id gives null.
   */
  public LxServiceDef getServiceDef(LxServiceId id) {
    synchronized (m_ServiceMgrDBLock) {
      if (m_hashIdToDef.containsKey(id))
        return (LxServiceDef) ((LxServiceDef) m_hashIdToDef.get(id)).clone();

    }
    return null;
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // LxiNamedObject methods
  //
  // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  public String getName() {
    return m_name;
  }

  private LxSecurityKey getSecurityKey() {
    return m_securityKey;
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // LxiMessageServerListener methods
  //
  // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  public void messageServerCb(final LxMessageChannel channel,
      final LxMessage in_message, LxiMessageServer source) {
    // A null message is logged and dropped, and messages whose payload is not a service invocation
    // request are ignored.
    if (null == in_message) {
      LxLogMgr.logError("ERROR: messageClientCb called with null message",
          "LxServiceMgr.messageClientCb", null, null);
      return;
    }

    final Serializable payload = in_message.getPayload();

    if (payload instanceof LxServiceInvocationRequest) {

      // Write the message on the work queue.
      m_serviceWorkQueue.invokeLater(new Runnable() {
        // Runs on the service work queue, so the listener thread returns at once. The request id
        // is taken only from request messages; for other message kinds it stays null, and the
        // response then carries a null id.
        public void run() {
          LxRequestId requestId = null;
          if (in_message instanceof LxRequestMessage)
            requestId = ((LxRequestMessage) in_message).getId();

          LxServiceMgr.this.processServiceInvocationRequest(channel, requestId,
              (LxServiceInvocationRequest) payload);

        }
      });
    }
  }

  /**
   * Looks up the calling channel's info and the service definition, invokes the service, and
   * queues a response carrying the original request id. The whole invocation runs while holding
   * m_ServiceMgrDBLock, so it is serialized with registration, cancellation and the channel
   * callbacks.
   */
  private void processServiceInvocationRequest(LxMessageChannel msgChannel,
      LxRequestId originalRequestId, LxServiceInvocationRequest invocationRequest) {
    LxDebug.ASSERT(null != msgChannel);
    if (null == msgChannel)
      return;

    LxDebug.ASSERT(null != invocationRequest);
    if (null == invocationRequest)
      return;

    synchronized (m_ServiceMgrDBLock) {
      LxSubscriberChannelInfo channelInfo = getChannelInfo(msgChannel,
          "LxServiceMgr.processServiceInvocationRequest");
      // A channel that never reported ready, or that has already closed, gets no response.
      if (null == channelInfo)
        return;

      LxServiceId serviceId = invocationRequest.getServiceId();

      // Invoke the service.
      LxServiceDef serviceDef = null;
      Serializable returnObj = null;
      boolean status = false;
      LxServiceInvocationResult serviceInvocationResult = null;
      // ----------------- Begin Execute Service
      // --------------------------------------------------------------------
      try // catch NullPointerException and Throwable
      {
        // An unknown service id yields a null definition, so the following getMethod call throws
        // NullPointerException, which is caught below and returned as a failed result.
        serviceDef = (LxServiceDef) m_hashIdToDef.get(serviceId);
        LxServiceInvocationContext invocationContext = new LxServiceInvocationContext(
            serviceDef.getMethod(), serviceDef.getMethodDeclarer());
        returnObj = invocationContext.invoke(invocationRequest.getParameters());
        status = true;
      } catch (NullPointerException npe) {
        // An unknown id, or a null one (which Hashtable.get rejects), ends here with status false
        // and the exception itself as the returned object.
        returnObj = (Serializable) npe;
        status = false;
      } catch (Throwable t) {
        // Reflection errors and exceptions thrown by the service method, the latter wrapped in
        // InvocationTargetException, are returned the same way with status false.
        returnObj = (Serializable) t;
        status = false;
      }
      // -----------------
      // End Execute Service
      // --------------------------------------------------------------------

      // Create LxServiceInvocationResult
      serviceInvocationResult = new LxServiceInvocationResult(status, returnObj);

      // Create the LxServiceInvocationResponse object
      LxServiceInvocationResponse serviceInvocationResponse = new LxServiceInvocationResponse(
          serviceId, serviceInvocationResult);

      // Create the message response
      final LxResponseMessage responseMsg = new LxResponseMessage(
          originalRequestId, serviceInvocationResponse);

      // The response goes out on the channel's own write queue when it has one, otherwise on the
      // service work queue.
      LxWorkQueue publishWorkQueue = channelInfo.getPublishWorkQueue();
      if (null == publishWorkQueue)
        publishWorkQueue = m_serviceWorkQueue;
      LxDebug.ASSERT(null != publishWorkQueue);
      if (null == publishWorkQueue)
        return;

      publishWorkQueue.invokeLater(new Runnable() {
        public void run() {
          try {
            // The write happens later on that queue, after the lock is released; an IOException is
            // only logged, and the caller then receives no response.
            msgChannel.writeMessageSync(responseMsg);
          } catch (java.io.IOException ioe) {
            LxLogMgr.logError("ERROR: Unable to send service invocation response.", "LxServiceMgr.processServiceInvocationRequest", null, ioe);
          }
        }
      });
    } // synchronized (m_ServiceMgrDBLock)

  } // processServiceInvocationRequest()

  /**
   * Returns the info registered by channelReadyCb, or logs an error naming the caller and returns
   * null. Both callers hold m_ServiceMgrDBLock.
   */
  private LxSubscriberChannelInfo getChannelInfo(LxMessageChannel channel,
      String callerName) {
    LxSubscriberChannelInfo channelInfo = (LxSubscriberChannelInfo) m_hashChannelToChannelInfo
        .get(channel);
    if (null == channelInfo) {
      LxLogMgr.logError("ERROR: ChannelInfo is null for channel "
          + channel.toString(), callerName);
    }
    return channelInfo;
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // LxiChannelMonitorListener methods
  //
  // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  public void channelConnectFailedCb(LxBaseChannelMonitor channelMonitor,
      Throwable exc) {
    LxLogMgr.log("INFO: Channel connection failed on " + channelMonitor,
        "LxServiceMgr.channelConnectFailedCb", null, exc);
  }

  public void channelAuthenticationFailedCb(LxMessageChannel channel) {
    LxLogMgr.log("INFO: Channel connection authentication failed on " + channel,
        "LxServiceMgr.channelAuthenticationFailedCb", null, null);
  }

  public void channelAccessDeniedCb(LxMessageChannel channel) {
    LxLogMgr.log("INFO: Channel connection authentication failed on " + channel,
        "LxServiceMgr.channelAccessDeniedCb", null, null);
  }

  public void channelCreatedCb(LxMessageChannel channel) {
    LxLogMgr.log("INFO: " + getPubChannelString(channel) + " is created!",
        "LxServiceMgr.channelCreatedCb");
  }

  /**
   * Creates the channel's info on the first ready notification and only logs on repeats, then
   * marks the channel ready. A repeated call therefore keeps the existing info and its
   * subscription table.
   */
  public void channelReadyCb(LxMessageChannel channel) {
    synchronized (m_ServiceMgrDBLock) {

      LxSubscriberChannelInfo channelInfo = null;
      // ******* BEGIN LxChannelReady may be called more than once (due to
      // channel monitor
      // logic.)
      if (!m_hashChannelToChannelInfo.containsKey(channel)) {// not known.
        channelInfo = new LxSubscriberChannelInfo(channel);
        m_hashChannelToChannelInfo.put(channel, channelInfo);
      } else
        LxLogMgr.log("INFO: ChannelInfo already exists for channel "
            + channel.toString(), "LxServiceMgr.channelReadyCb");

      channelInfo = (LxSubscriberChannelInfo) m_hashChannelToChannelInfo
          .get(channel);
      if (null == channelInfo) {
        // This should never happen - we just added it if it didn't exist
        LxLogMgr.logError("WARNING: ChannelInfo does not exist for channel "
            + channel.toString(), "LxServiceMgr.channelReadyCb");
        channelInfo = new LxSubscriberChannelInfo(channel);
        m_hashChannelToChannelInfo.put(channel, channelInfo);
      }
      channelInfo.setChannelReady(true);
      // ********** END
    }
  }

  /**
   * Marks the channel not ready and removes its info, so later invocation requests from it get no
   * response. onCloseChannel takes the same lock again, which Java monitors allow because they are
   * reentrant.
   */
  public void channelClosedCb(LxMessageChannel channel) {
    synchronized (m_ServiceMgrDBLock) {
      LxSubscriberChannelInfo channelInfo = getChannelInfo(channel,
          "LxServiceMgr.channelClosedCb");
      if (null != channelInfo) {
        channelInfo.setChannelReady(false);
        // Remove the channel info.
        onCloseChannel(channel);
      }
    }
  }

  public void channelBrokenCb(LxMessageChannel channel, Throwable exc) {
    LxLogMgr.log("INFO: " + getPubChannelString(channel) + " is broken!",
        "LxServiceMgr.channelBrokenCb", null, exc);
  }

  public void channelMiscErrorCb(LxMessageChannel channel, Throwable exc) {
    LxLogMgr.log("INFO: Miscellaneous error on channel " + channel,
        "LxServiceMgr.channelMiscErrorCb", null, exc);
  }

  /**
   * Removes the channel's info; a channel with no info is logged and ignored, so a second close
   * only logs.
   */
  private void onCloseChannel(LxMessageChannel channel) {
    synchronized (m_ServiceMgrDBLock) {
      // Remove the channel from the channel-to-ChannelInfo hashtable.
      LxSubscriberChannelInfo channelInfo = (LxSubscriberChannelInfo) m_hashChannelToChannelInfo
          .remove(channel);
      if (null == channelInfo) {
        LxLogMgr.log("ERROR: No ChannelInfo object for channel  "
            + channel.toString(), "LxServiceMgr.onCloseChannel");
        return;
      }

      LxDebug.ASSERT(channelInfo.getMessageChannel() == channel);
    }
  } // onCloseChannel()

  // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Private helper methods...
  //
  // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  private final String getPubChannelString(LxMessageChannel channel) {
    // Prefixes the channel text with this manager's name for log messages.
    return (getName() + " " + channel.toString());
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Inner Classes
  //
  // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  class LxServiceInvocationContext {
    /**
     * Pairs a reflected method with the object it is called on.
     */
    private Method m_method;
    private Object m_target;

    public LxServiceInvocationContext(Method method, Object target) {
      m_method = method;
      m_target = target;
    }

    /**
     * Calls the method with the given arguments. A non-serializable return value makes the cast
     * throw ClassCastException, and a null return stays null. For a static method, Method.invoke
     * ignores the target.
     */
    public Serializable invoke(Serializable args[]) throws java.lang.IllegalAccessException,
        java.lang.IllegalArgumentException,
        java.lang.reflect.InvocationTargetException,
        java.io.IOException,
        java.lang.ClassCastException{
      Serializable returnObj = (Serializable) m_method.invoke(m_target, args);
      return returnObj;
    }
  }

}
