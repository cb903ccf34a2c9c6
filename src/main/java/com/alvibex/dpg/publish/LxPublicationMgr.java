/*
 * Keeps a registry of named publications for one manager definition and delivers their data to
 * remote subscribers over socket message channels. The broker accepts each registration and
 * cancellation first, and local hashtables guarded by m_PubMgrDBLock then hold definitions, latest
 * data, mutable-publication publishers, subscriber contexts and check-out contexts. The lifecycle
 * runs construct, init, start, stop: start opens a message server for each socket channel
 * definition and registers this object as both message and channel listener. messageServerCb
 * filters requests by the master-list flag and queues subscribe and unsubscribe work on the
 * publish queue, and check-out and check-in work on the mutable queue. Outgoing updates and
 * responses are written later by runnables on a per-channel or shared work queue. Channel
 * callbacks create, mark ready and tear down the per-channel info that each request handler needs
 * before it acts.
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
import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

// TODO: We do not enforce that a LxMutablePublicationDef passes input validation.
//
public class LxPublicationMgr implements LxiPublicationMgr, LxiNamedObject,
        LxiMessageServerListener, LxiChannelMonitorListener
{

    //**************** Non-Static Fields - General ************************
    private String  m_name;
    /**
     * Supplies the name, the array index baked into every publication id, and the channel
     * definitions that start, stop and setSecurityKey walk.
     */
    private LxPublicationMgrDef  m_pubMgrDef;
    /**
     * Lifecycle state, changed only under m_PubMgrDBLock by init, start and stop; getState and
     * toString read it without the lock.
     */
    private LxPlugInState  m_myPlugInState = null;
    /**
     * Single monitor for the lifecycle state and all hashtables below; the request handlers hold
     * it for their whole body, so they run one at a time.
     */
    private Object  m_PubMgrDBLock = new Object();

    /**
     * Socket channel definition to the server obtained in start; stop and setSecurityKey look
     * servers up by the definitions from m_pubMgrDef, so these keys must equal those definitions.
     */
    private Hashtable  m_hashChannelDefToMsgServer =
        new Hashtable(13);

    /**
     * Publication name to id; feeds dumpPublicationList and the out-of-sync warning in
     * registerPublication.
     */
    private Hashtable  m_hashPubNameToPubId = new Hashtable(77);
    /**
     * Id to the manager's private clone of the definition; for mutable publications the same clone
     * is also stored in m_hashPubIdToMutePubDef.
     */
    private Hashtable  m_hashPubIdToPubDef = new Hashtable(77);
    /**
     * Id to the latest data: the registration value until publish replaces it; new subscribers and
     * successful check-outs receive whatever is stored here.
     */
    private LxHashtable  m_hashPubIdToPubData =
        new LxHashtable(77);

    /**
     * Holds only mutable publications; check-out and check-in treat an id missing here as a
     * publication that does not exist.
     */
    private Hashtable  m_hashPubIdToMutePubDef = new Hashtable(13);
    /**
     * Publisher whose check-out and check-in callbacks decide the outcome of each mutable request
     * for that id.
     */
    private Hashtable  m_hashPubIdToMutePublisher = new Hashtable(13);

    /**
     * Decides which half of incoming requests messageServerCb accepts; written and read without
     * the lock.
     */
    private boolean  m_masterListPublisher = false;

    // Multiple threads will push publications onto this queue in order to
    //  set them to their clients, so they should be optimized for throughput.
    private LxWorkQueue  m_publishWorkQueue = null;

    /**
     * Runs check-out and check-in work, while subscribe, unsubscribe and channel cleanup go to the
     * publish queue; both are created in init, started in start and set to null in stop.
     */
    private LxWorkQueue  m_mutableWorkQueue = null;

    //**************** Non-Static Fields - Channel-Related ****************
    private Hashtable  m_hashChannelToChannelInfo =
        new Hashtable(13);

    //******************** Non-Static Fields - Brokered ********************
    private Hashtable  m_hashIdToSubscribers = new Hashtable(13);
    /**
     * Publication id to the contexts currently holding a check-out; a check-in is accepted only if
     * its channel and subscription id match an entry here.
     */
    private Hashtable  m_hashIdToCheckOut = new Hashtable(13);

    //************************ Non-Static Fields ************************
    private LxSecurityKey  m_securityKey = null;

    ////////////////////////////////////////////////////////////////////////////
    //////////********** Construction and Initialization **********/////////////
    ////////////////////////////////////////////////////////////////////////////

    public LxPublicationMgr(LxPublicationMgrDef pubMgrDef, LxSecurityKey securityKey)
    {
        // The constructor only records its arguments; no queue or server exists until init and
        // start run.
        m_name = pubMgrDef.getPubMgrName();
        m_pubMgrDef = pubMgrDef;
        m_securityKey = securityKey;
        m_myPlugInState = LxPlugInState.CONSTRUCTED;
    }

    // throws: IllegalStateException, if we're not in the constructed state.
    void init() throws IllegalStateException
    {
        // Calling init twice throws, since the first call moves the state past CONSTRUCTED.
        synchronized (m_PubMgrDBLock)
        {
            if (m_myPlugInState != LxPlugInState.CONSTRUCTED)
            {
                throw new IllegalStateException();
            }
            // Queue names are derived from the manager name, so a manager named Quotes gets
            // "Quotes Publisher Work Queue" and "Quotes Mutable Publication Work Queue".
            m_publishWorkQueue = new LxWorkQueue(m_name + " Publisher Work Queue");
            m_mutableWorkQueue = new LxWorkQueue(m_name + " Mutable Publication Work Queue");

            m_myPlugInState = LxPlugInState.INITIALIZED;
        }
    }

    // Starts the work queues and one message server for each socket channel.
    //
    // throws: IllegalStateException, if we're not in the initialized state.
    void start() throws IllegalStateException
    {
        synchronized (m_PubMgrDBLock)
        {
            // Assert that we're initialized, before starting.
            if (m_myPlugInState != LxPlugInState.INITIALIZED)
            {
                throw new IllegalStateException();
            }

            // Both queues are started before any server starts, so they are running by the time a
            // server can deliver requests.
            m_publishWorkQueue.start();
            m_mutableWorkQueue.start();

            LxCommunicationService commsService = LxCommunicationService.getCommsService();

            // Get the Channel Definitions.
            LxiChannelDef[]  arrChannelDefs = m_pubMgrDef.getChannelDefs();

            // Start one message server for each port.
            for (int chDefIdx=0; chDefIdx<arrChannelDefs.length; chDefIdx++)
            {
                // Non-socket channel definitions get no server and never enter
                // m_hashChannelDefToMsgServer.
                if (arrChannelDefs[chDefIdx] instanceof LxSocketChannelDef)
                {
                    LxSocketChannelDef  sockChannelDef = (LxSocketChannelDef)arrChannelDefs[chDefIdx];
                    // One server per port from the shared communications service; both listeners
                    // are attached before startServer is called.
                    LxiMessageServer  messageServer = commsService.getMessageServer(sockChannelDef.getPort());
                    m_hashChannelDefToMsgServer.put(sockChannelDef, messageServer);
                    messageServer.addMessageServerListener(this);
                    messageServer.addChannelMonitorListener(this);
                    // Servers start with the key held at this moment; later changes reach them
                    // through setSecurityKey.
                    messageServer.startServer(null, getSecurityKey());
                }
            }

            // The state changes only after every server has started, so if any call above throws,
            // the manager stays INITIALIZED.
            m_myPlugInState = LxPlugInState.STARTED;
        }
    }

    // throws: IllegalStateException, if we're not in the started state.
    void stop() throws IllegalStateException
    {
        // A second stop, or a stop before start, throws, since only STARTED passes this check.
        synchronized (m_PubMgrDBLock)
        {
            if (m_myPlugInState != LxPlugInState.STARTED)
            {
                throw new IllegalStateException();
            }

            // The same definitions used in start; remove returns null for non-socket definitions,
            // which are skipped.
            LxiChannelDef[]  arrChannelDefs = m_pubMgrDef.getChannelDefs();

            // Stop one message server for each port.
            for (int chDefIdx=0; chDefIdx<arrChannelDefs.length; chDefIdx++)
            {
                LxiMessageServer  messageServer = (LxiMessageServer)m_hashChannelDefToMsgServer.remove(arrChannelDefs[chDefIdx]);
                if (null != messageServer)
                {
                    messageServer.removeMessageServerListener(this);
                    messageServer.removeChannelMonitorListener(this);
                    // Listeners are detached before the server stops, so no callbacks reach this
                    // manager from it afterwards.
                    messageServer.stopServer(null);
                }
            }
        }
        // Flush any pending publications from our work queue.  This keeps any
        //  concerned publisher from being blocked more than 3 seconds.
        if (null != m_publishWorkQueue)
        {
            // This runs outside m_PubMgrDBLock because queued units such as
            // processSubscribeRequest synchronize on that lock; waiting on them while holding it
            // would stall them until the timeout.
            m_publishWorkQueue.flush();
            // Wait for the current unit to finish, but not more than 3 secs.
            m_publishWorkQueue.finishAndKillQueue(3000, 500);
        }
        // The mutable queue is drained the same way, after the publish queue.
        if (null != m_mutableWorkQueue)
        {
            m_mutableWorkQueue.flush();
            // Wait for the current unit to finish, but not more than 3 secs.
            m_mutableWorkQueue.finishAndKillQueue(3000, 500);
        }
        // Now we can assert that nobody is going to set or receive
        //  messages anymore, so we close the work queue access-primitive.
        synchronized (m_PubMgrDBLock)
        {
            // STOPPED is final: neither init nor start accepts this state, so a stopped manager
            // cannot be restarted.
            m_publishWorkQueue = null;
            m_mutableWorkQueue = null;
            m_myPlugInState = LxPlugInState.STOPPED;
        }
    }

    private LxSecurityKey getSecurityKey()
    {
        return m_securityKey;
    }

    /**
     * Changes the key and pushes it to every running server of this manager.
     */
    protected void setSecurityKey(LxSecurityKey securityKey)
    {
        // Enforce exclusion when setting a new security key.
        synchronized(m_PubMgrDBLock)
        {
            LxSecurityKey  oldKey = m_securityKey;
            m_securityKey = securityKey;

            // Don't reset channel security key if the keys are the same.
            if (m_securityKey.equals(oldKey))
            {
                return;
            }

            // Let all existing connections know about the change.
            LxiChannelDef[]  arrChannelDefs = m_pubMgrDef.getChannelDefs();
            // Before start or after stop the map is empty, so only the field changes and the next
            // start uses the new key.
            for (int chIdx=0; chIdx<arrChannelDefs.length; chIdx++)
            {
                LxiMessageServer  server = (LxiMessageServer)m_hashChannelDefToMsgServer.get(arrChannelDefs[chIdx]);
                if (null != server)
                {
                    // Each server is reset with the new key, which the servers apply to their
                    // existing connections.
                    server.resetServer(securityKey);
                }
            }
        }
    }

    /**
     * The flag is read by messageServerCb for each incoming message.
     */
    void setMasterListPublisher(boolean  masterListPublisher)
    {
        m_masterListPublisher = masterListPublisher;
    }
    /**
     * Returns the same field as isMasterListPublisher.
     */
    boolean getMasterListPublisher()
    {
        return m_masterListPublisher;
    }

    boolean isMasterListPublisher()
    {
        return m_masterListPublisher;
    }

    /**
     * Read without the lock, so a concurrent transition may not be visible yet.
     */
    LxPlugInState getState()
    {
        return m_myPlugInState;
    }

    public String toString()
    {
        // Produces the short class name, then "; Name=" and "; State=" values; the state is set in
        // the constructor, so it is never null here.
        StringBuffer buffer = new StringBuffer();
        buffer.append(LxClassUtility.getPartialClassName(getClass()));
        buffer.append("; Name=");
        buffer.append(m_name);
        buffer.append("; State=");
        buffer.append(m_myPlugInState.toString());
        return buffer.toString();
    }

    String[] dumpPublicationList()
    {
        String[]  pubList = null;

        synchronized (m_PubMgrDBLock)
        {
            // The names are copied under the lock into a new array; their order follows the
            // hashtable and is unspecified.
            Enumeration pubNamesElements = m_hashPubNameToPubId.keys();
            pubList = (String[])LxCollectionUtility.toArray(String.class, pubNamesElements);
        }
        return pubList;
    }

    // throws: IllegalArgumentException,
    //  LxPSSException
    //
    public LxPublicationId registerPublication(LxPublicationDef publicationDef,
            Serializable initialValue)
        throws IllegalArgumentException, LxPSSException
    {
        // Both checks run before the broker is contacted, so an invalid definition registers
        // nothing anywhere.
        if (null == publicationDef)
        {
            throw new IllegalArgumentException("Publication is null.");
        }
        String  pubName = publicationDef.getPubName();
        if ((null == pubName) || (pubName.length() < 1))
        {
            throw new IllegalArgumentException("Publication has no name.");
        }

        // We shallow clone the publicationDef to protect it from being changed
        //  outside of our control (whether from ourself or anyone else).
        publicationDef = (LxPublicationDef)publicationDef.clone();

        // The id is built from the manager's array index and the publication name, so the same
        // name under another index gives a different id.
        LxPublicationId  pubId =
                new LxPublicationId(m_pubMgrDef.getArrayIndex(), publicationDef.getPubName());

        // The broker call sits inside the lock; if it throws LxPSSException, none of the local
        // tables have been touched.
        synchronized(m_PubMgrDBLock)
        {
            // To avoid data inconsistency, the Broker must accept
            //  publication registration first.
            LxBroker.getBroker().registerPublication(publicationDef, pubId);

            // At this point the Broker has accepted.  If there is some
            //  problem locally, we want to log a warning, but we do NOT
            //  back-off and reject.

            if (m_hashPubNameToPubId.containsKey(publicationDef.getPubName()))
            {
                LxLogMgr.logError(
                    "Warning: Publications are out of sync.  The Broker has accepted "
                            + "the registration of \"" + publicationDef.getPubName()
                            + "\", but Publication Manager \"" + m_name
                            + "\" already has it in its list.",
                    "LxPublicationMgr.registerPublication");
            }

            // On a duplicate name the put replaces the earlier mapping; the registration still
            // goes ahead after the warning.
            m_hashPubNameToPubId.put(publicationDef.getPubName(), pubId);
            m_hashPubIdToPubDef.put(pubId, publicationDef);
            m_hashPubIdToPubData.put(pubId, initialValue);
        }
        // Returns the new id; this overload throws rather than returning null.
        return pubId;
    }

    // Registers a mutable publication along with the publisher that handles
    //  its check-out and check-in callbacks.
    //
    // throws: IllegalArgumentException,
    //  LxPSSException  // from under registerPublication()
    //
    public LxPublicationId registerPublication(LxMutablePublicationDef mutPubDef,
            Serializable initialValue,
            LxiPublisher publisher)
        throws IllegalArgumentException, LxPSSException
    {
        // The publisher is checked before the broker is involved, so a null publisher leaves no
        // registration behind.
        if (null == publisher)
        {
            throw new IllegalArgumentException("Listener is null.");
        }
        // Register w/ the Broker first and init our hashtables.
        LxPublicationId  pubId = registerPublication(mutPubDef, initialValue);
        if (null == pubId)
        {
            return null;
        }

        // Between the two locked sections the publication is registered but not yet mutable, so a
        // check-out arriving then is answered as a missing publication.
        synchronized(m_PubMgrDBLock)
        {
            // The stored clone is used, not the caller's object, so both tables share one
            // instance; the cast relies on that clone being a LxMutablePublicationDef.
            LxMutablePublicationDef  storageDef =
                    (LxMutablePublicationDef)m_hashPubIdToPubDef.get(pubId);
            m_hashPubIdToMutePubDef.put(pubId, storageDef);
            m_hashPubIdToMutePublisher.put(pubId, publisher);
        }
        return pubId;
    }

    // throws: IllegalArgumentException,
    public void updatePublicationDef(LxPublicationId publicationId,
            LxPublicationDef publicationDef)
        throws IllegalArgumentException
    {
        // The broker is not called and the id is not checked, so an unknown id simply gains a
        // definition; the name map and mutable-definition table keep their entries.
        synchronized(m_PubMgrDBLock)
        {
            // We shallow clone the publicationDef to protect it from
            //  being manipulated by some other thread.
            LxPublicationDef  pubDefStorage = (LxPublicationDef)publicationDef.clone();
            // Update the publication in our Map.
            m_hashPubIdToPubDef.put(publicationId, pubDefStorage);
        }
    }

    // BUSINESS-LOGIC: we return the PublicationDef.
    //
    // throws: IllegalArgumentException,
    public LxPublicationDef cancelPublication(LxPublicationId pubId)
        throws IllegalArgumentException
    {
        // A null or unknown id returns null before the broker is contacted.
        if (null == pubId)
        {
            return null;
        }
        // This lookup happens before the lock is taken.
        LxPublicationDef  pubDef = (LxPublicationDef)m_hashPubIdToPubDef.get(pubId);
        if (null == pubDef)
        {
            return null;
        }

        // If the broker call throws, the exception leaves the method with every local table
        // unchanged.
        synchronized(m_PubMgrDBLock)
        {
            // To avoid data inconsistency, the Broker must accept the
            //  cancellation first.
            LxBroker.getBroker().cancelPublication(pubId);

            // With the broker done, the publication is dropped from every id and name table.
            m_hashPubIdToMutePubDef.remove(pubId);
            m_hashPubIdToMutePublisher.remove(pubId);
            m_hashPubNameToPubId.remove(pubDef.getPubName());
            m_hashPubIdToPubDef.remove(pubId);
            m_hashPubIdToPubData.remove(pubId);

            // For each subscriber context, the entry keyed by its subscription id is removed from
            // its channel's context table; the arrays themselves are discarded with the map
            // entries.
            removeSubCtx((LxSubscriptionContext[])m_hashIdToSubscribers.remove(pubId));
            // Check-out contexts are handled the same way, by subscription id on their channel's
            // table.
            removeSubCtx((LxSubscriptionContext[])m_hashIdToCheckOut.remove(pubId));
        }

        // Returns the stored clone itself, unlike getPublicationDef, which returns a fresh clone.
        return pubDef;
    }

    // BUSINESS-LOGIC: we send the stale flag to all subscribers of a given
    //  publication.
    //
    // throws: IllegalArgumentException
    public void suspendPublication(LxPublicationId pubId)
        throws IllegalArgumentException
    {
        // Sends the current data again with the stale flag set; the stored data itself is not
        // changed.
        synchronized(m_PubMgrDBLock)
        {
            Serializable  pubData = (Serializable)m_hashPubIdToPubData.get(pubId);
            LxSubscriptionContext[]  subctxArr = (LxSubscriptionContext[])m_hashIdToSubscribers.get(pubId);
            // Emply publications are OK, and may not exist.
            if (null == subctxArr)
            {
                // A publication with no subscribers, or an unknown id, produces nothing.
                return;
            }
            for (int ctxidx=0; ctxidx<subctxArr.length; ctxidx++)
            {
                // A new LxPublication is built for each subscriber because sendPubUpdate stamps
                // that subscriber's id into the object before queuing it.
                LxPublication  pub = new LxPublication(pubId, pubData, null);
                pub.setStale(true);
                sendPubUpdate(pub, subctxArr[ctxidx]);
            }
        }
    }

    // BUSINESS-LOGIC: we keep the data around so anyone who subscribes
    //  later will get it.
    //
    // throws: IllegalArgumentException,
    //  NotSerializableException
    public void publish(LxPublicationId pubId, Serializable publicationData)
        throws IllegalArgumentException, NotSerializableException
    {
        synchronized(m_PubMgrDBLock)
        {
            // The data is stored before any check, so a publication with no subscribers still
            // hands this value to whoever subscribes later.
            m_hashPubIdToPubData.put(pubId, publicationData);

            LxSubscriptionContext[]  subctxArr = (LxSubscriptionContext[])m_hashIdToSubscribers.get(pubId);
            // Emply publications are OK, and may not exist.
            if (null == subctxArr)
            {
                return;
            }
            // One publication object per subscriber, for the same reason as in suspendPublication:
            // sendPubUpdate writes the subscription id into it.
            for (int ctxidx=0; ctxidx<subctxArr.length; ctxidx++)
            {
                sendPubUpdate(new LxPublication(pubId, publicationData, (LxSubscriptionId)null), subctxArr[ctxidx]);
            }
        }
    }

    // Queues the publication to be written to the subscriber's channel.
    private void sendPubUpdate(LxPublication pub, LxSubscriptionContext ctx)
    {
        // Callers hold m_PubMgrDBLock; this method only queues the write, so the network I/O
        // happens later on a work-queue thread.
        LxSubscriberChannelInfo  channelInfo = ctx.getChannelInfo();
        LxDebug.ASSERT(null != channelInfo);
        if (null == channelInfo)
        {
            // Don't understand how this could happen, but just in case...
            return;
        }
        // Updates for channels that are not ready are dropped, not deferred; nothing resends them
        // once the channel becomes ready.
        if (!channelInfo.isChannelReady())
        {
            // Link seems broken.  Either we're in the process of breaking it
            //  down, or the client hasn't notified us of readiness yet.
            return;
        }
        // A channel's own queue takes priority; without one, the manager's shared publish queue is
        // used.
        LxWorkQueue  channelWorkQueue = channelInfo.getPublishWorkQueue();
        if (null == channelWorkQueue)
        {
            channelWorkQueue = m_publishWorkQueue;
        }
        LxDebug.ASSERT(null != channelWorkQueue);
        if (null == channelWorkQueue)
        {
            // Don't understand how this could happen, but just in case...
            return;
        }
        LxMessageChannel  msgChannel = channelInfo.getMessageChannel();
        LxDebug.ASSERT(null != msgChannel);
        if (null == msgChannel)
        {
            // Don't understand how this could happen, but just in case...
            return;
        }
        // Fill in the PublicationMessage SubscriptionId.
        pub.setSubscriptionId(ctx.getSubscriptionId());

        final LxMessageChannel  channel = msgChannel;
        // The message is built now, on the caller's thread, and only the write is deferred.
        final LxMessage  rawMessage = new LxMessage(pub);

        // The write runs on the queue thread; an IOException is logged and not rethrown, and the
        // update is not retried.
        Runnable  pubSender = new Runnable()
        {
            public void run()
            {
                try
                {
                    channel.writeMessageSync(rawMessage);
                }
                catch (IOException  e)
                {
                    // Don't pub.toString() the pub, because the message
                    //  that probably failed is derived from it.
                    LxLogMgr.logError("ERROR: Unable to send publication update.",
                            "LxPublicationMgr.sendPubUpdate", null, e);
                }

            }
        };

        // Returns as soon as the write is queued; delivery failures surface only in the log.
        channelWorkQueue.invokeLater(pubSender);
    }

    /**
     * Returns a fresh clone, so callers cannot alter the stored definition, or null for an unknown
     * id.
     */
    public LxPublicationDef getPublicationDef(LxPublicationId pubId)
    {
        LxPublicationDef pubDef = null;

        synchronized(m_PubMgrDBLock)
        {
            // The check and the read happen under one lock, so the entry cannot vanish between
            // them.
            if (m_hashPubIdToPubDef.containsKey(pubId))
            {
                // We will only allocate it if it is in there.
                pubDef = (LxPublicationDef)((LxPublicationDef)m_hashPubIdToPubDef.get(pubId)).clone();
            }
        }
        return pubDef;
    }

    public String getName()
    {
        return m_name;
    }

    // Only the master list publisher handles requests for the publication
    //  and service lists; all other publication managers handle the rest.
    //  The decision is made by the publication name, not the message type.
    //
    public void messageServerCb(final LxMessageChannel  channel,
            final LxMessage  message, LxiMessageServer  server)
    {
        // Runs on the server's thread, so it only classifies and queues; the actual processing
        // happens on the work queues.
        final Serializable  payload = message.getPayload();
        boolean  isPublicationOrServiceListRequest = false;
        if (payload instanceof LxBasePSSRequest)
        {
            // Any LxBasePSSRequest must carry a publication id, since its name is read without a
            // null check.
            String  pubName = ((LxBasePSSRequest)payload).getPublicationId().getPublicationName();

            // For example, a subscribe for PublicationList is accepted only by the master list
            // publisher, and a subscribe for any other name only by the other managers.
            isPublicationOrServiceListRequest =
                    (pubName.equals("PublicationList")) || (pubName.equals("ServiceList"));
        }

        // A payload that is not an LxBasePSSRequest counts as a non-list request, so the master
        // drops it; other managers let it through but it matches none of the four branches.
        if ((isPublicationOrServiceListRequest && !isMasterListPublisher())
                || (!isPublicationOrServiceListRequest && isMasterListPublisher()))
        {
            return;
        }

        // Subscribe and unsubscribe go to the publish queue, the same queue that carries
        // channel-close cleanup.
        if (payload instanceof LxSubscribeRequest)
        {
            Runnable subscribeRequestProcessor = new Runnable()
                {
                    public void run()
                    {
                        processSubscribeRequest(channel, (LxSubscribeRequest)payload);
                    }
                };
            m_publishWorkQueue.invokeLater(subscribeRequestProcessor);
        }
        else if (payload instanceof LxUnsubscribeRequest)
        {
            // For now, just use the publish work queue.
            Runnable unsubscribeRequestProcessor = new Runnable()
                {
                    public void run()
                    {
                        processUnsubscribeRequest(channel, (LxUnsubscribeRequest)payload);
                    }
                };
            m_publishWorkQueue.invokeLater(unsubscribeRequestProcessor);
        }
        else if (payload instanceof LxMutableCheckOutRequest)
        {
            // Check-out runs on the mutable queue; a request id is taken only from an
            // LxRequestMessage, otherwise the response is sent with a null id.
            Runnable mutCheckOutRequestProcessor = new Runnable()
                {
                    public void run()
                    {
                        // Check for request-id usage.
                        LxRequestId requestId = null;
                        if (message instanceof LxRequestMessage)
                        {
                            requestId = ((LxRequestMessage)message).getId();
                        }
                        processMutableCheckOutRequest(channel, requestId, (LxMutableCheckOutRequest)payload);
                    }
                };
            m_mutableWorkQueue.invokeLater(mutCheckOutRequestProcessor);
        }
        else if (payload instanceof LxMutableCheckInRequest)
        {
            // Check-in follows the same pattern as check-out, on the same queue and with the same
            // request-id rule.
            Runnable mutCheckInRequestProcessor = new Runnable()
                {
                    public void run()
                    {
                        // Check for request-id usage.
                        LxRequestId requestId = null;
                        if (message instanceof LxRequestMessage)
                        {
                            requestId = ((LxRequestMessage)message).getId();
                        }
                        processMutableCheckInRequest(channel, requestId, (LxMutableCheckInRequest)payload);
                    }
                };
            m_mutableWorkQueue.invokeLater(mutCheckInRequestProcessor);
        }
    }

    private void processSubscribeRequest(LxMessageChannel channel, LxSubscribeRequest request)
    {
        // The null guards log through ASSERT and then return without sending any response.
        LxDebug.ASSERT(null != channel);
        if (null == channel)
        {
            return;
        }
        LxDebug.ASSERT(null != request);
        if (null == request)
        {
            // Skip, with no response.
            return;
        }

        synchronized (m_PubMgrDBLock)
        {
            // Channel info is created only in channelReadyCb, so a request that arrives before
            // readiness takes the null branch and is dropped.
            LxSubscriberChannelInfo  channelInfo = getChannelInfo(channel, "LxPublicationMgr.processSubscribeRequest");

            if (null == channelInfo)
            {
                // Nothing to do with nothing.
                return;
            }

            // The flag is false between channelClosedCb and the queued cleanup that removes the
            // info.
            if (!channelInfo.isChannelReady())
            {
                // The channel must become ready on channelReadyCb().
                return;
            }

            LxSubscriptionId  subscriptionId = request.getSubscriptionId();
            LxPublicationId  pubId = request.getPublicationId();

            // Subscriptions are keyed by subscription id per channel; a repeated subscribe is
            // ignored and gets no fresh initial update.
            if (channelInfo.getSubCtxHashtable().containsKey(subscriptionId))
            {
                // We ignore the request if the subscription already exists.
                return;
            }

            // No check is made that the publication is registered, so a context for an unknown id
            // is still recorded.
            LxSubscriptionContext  context =
                new LxSubscriptionContext(channelInfo, subscriptionId, pubId,
                        request.getSubscriptionDef());

            // The channel's table lets unsubscribe and channel cleanup find this context by
            // subscription id.
            channelInfo.getSubCtxHashtable().put(subscriptionId, context);

            // Append the new context to the queue of known context's for this
            //  PublicationId.
            LxSubscriptionContext[] contexts = (LxSubscriptionContext[])m_hashIdToSubscribers.get(pubId);
            if (null == contexts)
            {
                contexts = new LxSubscriptionContext[0];
            }
            // With no prior subscribers, the empty array becomes a one-element array holding this
            // context.
            LxSubscriptionContext[] newContexts =
                (LxSubscriptionContext[])LxCollectionUtility.append(contexts, context);
            // The map is updated only when append returned a different array.
            if (newContexts != contexts)
            {
                m_hashIdToSubscribers.put(pubId, newContexts);
            }

            // Send the initial update to the new subscriber.
            Serializable pubData = (Serializable)m_hashPubIdToPubData.get(pubId);
            // The first update carries the stored data, which is the registration value or the
            // latest publish.
            sendPubUpdate(new LxPublication(pubId, pubData, (LxSubscriptionId)null), context);
        }
    }

    private void processUnsubscribeRequest(LxMessageChannel channel, LxUnsubscribeRequest request)
    {
        LxDebug.ASSERT(null != channel);
        if (null == channel)
        {
            return;
        }
        LxDebug.ASSERT(null != request);
        if (null == request)
        {
            // Skip, with no response.
            return;
        }

        synchronized (m_PubMgrDBLock)
        {
            LxSubscriberChannelInfo  channelInfo = getChannelInfo(channel, "LxPublicationMgr.processUnsubscribeRequest");

            if (null == channelInfo)
            {
                // Nothing to do with nothing.
                return;
            }

            if (!channelInfo.isChannelReady())
            {
                // The channel must become ready on channelReadyCb().
                return;
            }

            // The stored info must belong to this channel, since the table is keyed by channel.
            LxDebug.ASSERT(channelInfo.getMessageChannel() == channel);

            LxSubscriptionId  subscriptionId = request.getSubscriptionId();
            LxPublicationId  pubId = request.getPublicationId();


            // Removing from the channel's table first means an unknown subscription id ends the
            // request here, with no response.
            LxSubscriptionContext  subCtx =
                (LxSubscriptionContext)channelInfo.getSubCtxHashtable().remove(subscriptionId);
            if (null == subCtx)
            {
                // TODO: It should be an error if the subscription ID is
                //  defined, but we don't have the subscription; this remove
                //  operation is safe b/c it is null.
                return;
            }

            LxDebug.ASSERT(subCtx.getSubscriptionId().equals(subscriptionId), "SubId mismatch");
            LxDebug.ASSERT(subCtx.getPublicationId().equals(pubId), "PubId mismatch");
            // The publication id comes from the request, so the contexts are looked up under that
            // id.
            LxSubscriptionContext[] contexts = (LxSubscriptionContext[])m_hashIdToSubscribers.get(pubId);
            if (null != contexts)
            {
                // Every entry matching both the channel info and the subscription id is removed
                // from the subscriber array.
                LxSubscriptionContext[] newContexts = removeSubCtx(contexts, channelInfo, subscriptionId);
                // The result is put back even when nothing matched.
                m_hashIdToSubscribers.put(pubId, newContexts);
            }
        }
    }

    private void processMutableCheckOutRequest(LxMessageChannel channel, LxRequestId reqId,
            LxMutableCheckOutRequest request)
    {
        LxDebug.ASSERT(null != channel);
        if (null == channel)
        {
            return;
        }
        LxDebug.ASSERT(null != request);
        if (null == request)
        {
            // Skip, with no response.
            return;
        }

        synchronized (m_PubMgrDBLock)
        {
            LxSubscriberChannelInfo  channelInfo = getChannelInfo(channel, "LxPublicationMgr.processMutableCheckOutRequest");

            if (null == channelInfo)
            {
                // Nothing to do with nothing.
                return;
            }

            if (!channelInfo.isChannelReady())
            {
                // The channel must become ready on channelReadyCb().
                return;
            }

            LxSubscriptionId  subscriptionId = request.getSubscriptionId();
            LxPublicationId  pubId = request.getPublicationId();

            // The context is built up front, but it is stored only if the check-out succeeds.
            LxSubscriptionContext  context =
                new LxSubscriptionContext(channelInfo, subscriptionId, pubId,
                        request.getSubscriptionDef());


            LxMutableCheckOutResult  coResult = null;

            // Only publications registered with a publisher appear here; any other id fails with
            // code 4 and a publication with no data.
            LxMutablePublicationDef  mutPubDef = (LxMutablePublicationDef)m_hashPubIdToMutePubDef.get(pubId);
            if (null == mutPubDef)
            {
                coResult = new LxMutableCheckOutResult(false,
                        new LxPSSException(4,
                            "Requested Publication does not exist."));
                LxPublication  pub = new LxPublication(pubId, null, subscriptionId);

                sendMutableCheckResponse(channelInfo, reqId,
                        new LxMutableCheckOutResponse(coResult, pub));
            }
            else
            {
                // The publisher callback runs on the mutable queue thread while m_PubMgrDBLock is
                // held, and its result decides the outcome.
                LxiPublisher publisher = (LxiPublisher)m_hashPubIdToMutePublisher.get(pubId);
                coResult = publisher.mutablePublicationCheckOutCb(pubId);
                if (!coResult.wasSuccessful())
                {
                    // A refused check-out returns the publisher's result with a publication that
                    // carries no data.
                    LxPublication  pub = new LxPublication(pubId, null, subscriptionId);

                    sendMutableCheckResponse(channelInfo, reqId,
                            new LxMutableCheckOutResponse(coResult, pub));
                }
                else
                {
                    // Append the new context to the queue of known context's for this
                    //  PublicationId.
                    LxSubscriptionContext[] contexts = (LxSubscriptionContext[])m_hashIdToCheckOut.get(pubId);
                    if (null == contexts)
                    {
                        contexts = new LxSubscriptionContext[0];
                    }
                    LxSubscriptionContext[] newContexts =
                        (LxSubscriptionContext[])LxCollectionUtility.append(contexts, context);
                    m_hashIdToCheckOut.put(pubId, newContexts);

                    // Send the update to the new subscriber.
                    Serializable pubData = (Serializable)m_hashPubIdToPubData.get(pubId);
                    // The subscription id goes straight into the publication here, since this path
                    // does not use sendPubUpdate.
                    LxPublication  pub = new LxPublication(pubId, pubData, subscriptionId);

                    sendMutableCheckResponse(channelInfo, reqId,
                            new LxMutableCheckOutResponse(coResult, pub));
                }
            }
        }
    }

    private void processMutableCheckInRequest(LxMessageChannel channel, LxRequestId reqId,
            LxMutableCheckInRequest request)
    {
        LxDebug.ASSERT(null != channel);
        if (null == channel)
        {
            return;
        }
        LxDebug.ASSERT(null != request);
        if (null == request)
        {
            // Skip, with no response.
            return;
        }

        synchronized (m_PubMgrDBLock)
        {
            LxSubscriberChannelInfo  channelInfo = getChannelInfo(channel, "LxPublicationMgr.processMutableCheckInRequest");

            if (null == channelInfo)
            {
                // Nothing to do with nothing.
                return;
            }

            if (!channelInfo.isChannelReady())
            {
                // The channel must become ready on channelReadyCb().
                return;
            }

            LxSubscriptionId  subscriptionId = request.getSubscriptionId();
            LxPublicationId  pubId = request.getPublicationId();

            LxMutableCheckInResult  ciResult = null;

            // Check-in requires the publication to be mutable, just as check-out does; otherwise
            // it fails with code 4.
            LxMutablePublicationDef  mutPubDef = (LxMutablePublicationDef)m_hashPubIdToMutePubDef.get(pubId);
            if (null == mutPubDef)
            {
                ciResult = new LxMutableCheckInResult(false,
                    new LxPSSException(4,
                        "Specified Publication does not exist."));

                sendMutableCheckResponse(channelInfo, reqId,
                        new LxMutableCheckInResponse(subscriptionId, ciResult));
            }
            else
            {
                LxSubscriptionContext[] contexts = (LxSubscriptionContext[])m_hashIdToCheckOut.get(pubId);

                // The result is negative when nothing is checked out or when no context matches
                // this channel and subscription id; that case fails with code 5.
                if (findSubCtxIdx(contexts, channelInfo, subscriptionId) < 0)
                {
                    ciResult = new LxMutableCheckInResult(false,
                        new LxPSSException(5,
                            "Specified Publication is not checked-out by this Subscriber."));

                    sendMutableCheckResponse(channelInfo, reqId,
                            new LxMutableCheckInResponse(subscriptionId, ciResult));
                }
                else
                {
                    LxiPublisher publisher = (LxiPublisher)m_hashPubIdToMutePublisher.get(pubId);
                    // The publisher receives the mutated payload, and its result is passed back
                    // unchanged.
                    ciResult = publisher.mutablePublicationCheckInCb(pubId, request.getMutatedPayload());

                    // The check-out is released whatever the publisher's result, so a failed
                    // check-in still frees it.
                    LxSubscriptionContext[] newContexts = removeSubCtx(contexts, channelInfo, subscriptionId);
                    m_hashIdToCheckOut.put(pubId, newContexts);

                    sendMutableCheckResponse(channelInfo, reqId,
                            new LxMutableCheckInResponse(subscriptionId, ciResult));
                }
            }
        }
    }

    // NOTE: Must be called from inside a synchronized block.
    private void sendMutableCheckResponse(final LxSubscriberChannelInfo  channelInfo,
            final LxRequestId  reqId, final Serializable  response)
    {
        // The type serves only to build the log text if the write fails.
        final String  msgType = getResponseMessageType(response);

        // Picks the queue the same way sendPubUpdate does; readiness is not rechecked because
        // every caller already checked it under the lock.
        LxWorkQueue  channelWorkQueue = channelInfo.getPublishWorkQueue();
        if (null == channelWorkQueue)
        {
            channelWorkQueue = m_publishWorkQueue;
        }
        LxDebug.ASSERT(null != channelWorkQueue);
        if (null == channelWorkQueue)
        {
            // Don't understand how this could happen, but just in case...
            return;
        }

        // The response carries the request id, which may be null when the request was not an
        // LxRequestMessage.
        final LxMessage  msg = new LxResponseMessage(reqId, response);

        Runnable  pubSender = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The channel is read from the info when the runnable runs, not when it is
                        // queued.
                        channelInfo.getMessageChannel().writeMessageSync(msg);
                    }
                    catch (IOException  ioException)
                    {
                        // For a check-out response this logs "ERROR: Unable to send
                        // MutableCheckOutResponse." with source
                        // LxPublicationMgr.processMutableCheckOutRequest.
                        LxLogMgr.logError("ERROR: Unable to send Mutable"
                                + msgType + "Response.",
                                "LxPublicationMgr.processMutable"
                                + msgType + "Request", null, ioException);

                    }
                }
            };

        channelWorkQueue.invokeLater(pubSender);
    }

    /**
     * Any type other than the two response classes yields "?", which then appears in the log text.
     */
    private String getResponseMessageType(Serializable response)
    {
        if (response instanceof LxMutableCheckOutResponse)
        {
            return "CheckOut";
        }
        if (response instanceof LxMutableCheckInResponse)
        {
            return "CheckIn";
        }
        return "?";
    }

    /**
     * This and the next two callbacks only log; they change no state.
     */
    public void channelConnectFailedCb(LxBaseChannelMonitor  monitor, Throwable exceptionThatDidIt)
    {
        LxLogMgr.log("INFO: Channel connection failed on " + monitor,
            "LxPublicationMgr.channelConnectFailedCb", null, exceptionThatDidIt);
    }

    public void channelAuthenticationFailedCb(LxMessageChannel  channel)
    {
        LxLogMgr.log("INFO: Channel connection authentication failed on " + channel,
            "LxPublicationMgr.channelAuthenticationFailedCb", null, null);
    }

    public void channelAccessDeniedCb(LxMessageChannel channel)
    {
        // Logs the same text as the authentication-failure callback, under a different source
        // name.
        LxLogMgr.log("INFO: Channel connection authentication failed on " + channel,
            "LxPublicationMgr.channelAccessDeniedCb", null, null);
    }

    // Only logged here; channelReadyCb is the real "business" callback.
    public void channelCreatedCb(LxMessageChannel channel)
    {
        // No channel info is created here, so requests on this channel are dropped until
        // channelReadyCb runs.
        LxLogMgr.log("INFO: " + getPubChannelString(channel) + " is created!",
                "LxPublicationMgr.channelCreatedCb");
    }

    public void channelReadyCb(LxMessageChannel  channel)
    {
        synchronized(m_PubMgrDBLock)
        {
            // Under no circumstances should the channel info already exist.
            // TODO: We might better log a warning, check the flag, and force
            //  the creation.
            if (m_hashChannelToChannelInfo.containsKey(channel))
            {
                LxLogMgr.log("INFO: ChannelInfo already exists for channel "
                            + channel.toString(),
                               "LxPublicationMgr.channelReadyCb");
            }
            else
            {
                // Create the channel info object.
                LxSubscriberChannelInfo  newChannelInfo = new LxSubscriberChannelInfo(channel);
                m_hashChannelToChannelInfo.put(channel, newChannelInfo);
            }

            // The info is read back from the map so both branches above end with the same object.
            LxSubscriberChannelInfo  channelInfo =
                    (LxSubscriberChannelInfo)m_hashChannelToChannelInfo.get(channel);

            // should not be null, but handle out of sync gracefully.
            if (null == channelInfo)
            {
                LxLogMgr.logError("WARNING: ChannelInfo does not exist for channel "
                            + channel.toString(),
                               "LxPublicationMgr.channelReadyCb");

                LxSubscriberChannelInfo  newChannelInfo = new LxSubscriberChannelInfo(channel);
                m_hashChannelToChannelInfo.put(channel, newChannelInfo);
                channelInfo = newChannelInfo;
            }
            // From this point, subscriptions and updates on this channel are processed.
            channelInfo.setChannelReady(true);
        }
    }

    public void channelClosedCb(final LxMessageChannel  channel)
    {
        synchronized(m_PubMgrDBLock)
        {
            // Mark the channel as no longer ready, so that we quit
            //  publishing to it right away.
            LxSubscriberChannelInfo  channelInfo = getChannelInfo(channel, "LxPublicationMgr.channelClosedCb");
            if (null == channelInfo)
            {
                return;
            }
            // This takes effect at once, under the lock, so new updates and requests for this
            // channel are dropped even before cleanup runs.
            channelInfo.setChannelReady(false);

            // All real channel cleanup must be queued up, so that waiting
            //  publications and subscriptions get delivered and processed.
            Runnable channelCleaner = new Runnable()
                {
                    public void run()
                    {
                        onCloseChannel(channel);
                    }
                };

            // This reads the shared publish queue field directly, so it needs the manager to be
            // started.
            m_publishWorkQueue.invokeLater(channelCleaner);
        }
    }

    /**
     * Only logs; state changes for a closing channel come through channelClosedCb.
     */
    public void channelBrokenCb(LxMessageChannel channel, Throwable exceptionThatDidIt)
    {
        LxLogMgr.log("INFO: " + getPubChannelString(channel) + " is broken!",
                "LxPublicationMgr.channelBrokenCb", null, exceptionThatDidIt);
    }

    public void channelMiscErrorCb(LxMessageChannel  channel, Throwable exceptionThatDidIt)
    {
        LxLogMgr.log("INFO: Miscellaneous error on channel " + channel,
            "LxPublicationMgr.channelMiscErrorCb", null, exceptionThatDidIt);
    }


    //****************** Channel & Subscription Context Management ***************************

    //NOTE: This method must be called from a critical section.
    private LxSubscriberChannelInfo getChannelInfo(LxMessageChannel channel, String callerName)
    {
        // Callers hold m_PubMgrDBLock; a null callerName suppresses the error log, though every
        // caller shown passes one.
        LxSubscriberChannelInfo  channelInfo = (LxSubscriberChannelInfo)m_hashChannelToChannelInfo.get(channel);
        if ((null == channelInfo) && (null != callerName))
        {
            LxLogMgr.logError("ERROR: ChannelInfo is null for channel "
                            + channel.toString(),
                               callerName);
        }
        return channelInfo;
    }

    // Removes the channel info and all of its subscription and check-out
    //  contexts.
    private void onCloseChannel(final LxMessageChannel channel)
    {
        synchronized(m_PubMgrDBLock)
        {
            // The info is removed first, so any later lookup for this channel finds nothing.
            LxSubscriberChannelInfo  channelInfo =
                (LxSubscriberChannelInfo)m_hashChannelToChannelInfo.remove(channel);
            if (null == channelInfo)
            {
                LxLogMgr.log("ERROR: No ChannelInfo object for channel  "
                            + channel.toString(),
                                    "LxPublicationMgr.onCloseChannel");
                return;
            }
            LxDebug.ASSERT(channelInfo.getMessageChannel() == channel);

            LxHashtable  subCtxHashtable = channelInfo.getSubCtxHashtable();
            LxDebug.ASSERT(null != subCtxHashtable);
            if (null == subCtxHashtable)
            {
                return;
            }
            // For each subscription on this channel, matching entries are removed from the
            // subscriber and check-out arrays of its publication.
            Enumeration subscriptions = subCtxHashtable.elements();
            while (subscriptions.hasMoreElements())
            {
                LxSubscriptionContext subCtx = (LxSubscriptionContext)subscriptions.nextElement();
                if (null == subCtx)
                {
                    continue;
                }
                LxDebug.ASSERT(subCtx.getChannelInfo() == channelInfo);
                LxPublicationId  pubId = subCtx.getPublicationId();
                if (null == pubId)
                {
                    continue;
                }
                LxSubscriptionId  subId = subCtx.getSubscriptionId();

                LxSubscriptionContext[] contexts = (LxSubscriptionContext[])m_hashIdToSubscribers.get(pubId);
                if (null != contexts)
                {
                    LxSubscriptionContext[] newContexts = removeSubCtx(contexts, channelInfo, subId);
                    // The map is rewritten only when removeSubCtx returned a new array, which
                    // happens only if something matched.
                    if (newContexts != contexts)
                    {
                        m_hashIdToSubscribers.put(pubId, newContexts);
                    }
                }

                contexts = (LxSubscriptionContext[])m_hashIdToCheckOut.get(pubId);
                if (null != contexts)
                {
                    LxSubscriptionContext[] newContexts = removeSubCtx(contexts, channelInfo, subId);
                    if (newContexts != contexts)
                    {
                        m_hashIdToCheckOut.put(pubId, newContexts);
                    }
                }
            }
            // Check-out contexts are never put in the channel's table, so the loop above reaches
            // them only when a subscription id coincides; this pass sweeps every check-out array
            // for contexts of this channel.
            Enumeration checkOutIds = m_hashIdToCheckOut.keys();
            while (checkOutIds.hasMoreElements())
            {
                Object  coPubId = checkOutIds.nextElement();
                LxSubscriptionContext[] coContexts = (LxSubscriptionContext[])m_hashIdToCheckOut.get(coPubId);
                // Walking from the end keeps lower indices valid after each removal; for [this,
                // other, this] the pass drops index 2, keeps index 1, drops index 0, leaving
                // [other].
                for (int ctxIdx=coContexts.length-1; ctxIdx>=0; ctxIdx--)
                {
                    if ((null != coContexts[ctxIdx]) && (coContexts[ctxIdx].getChannelInfo() == channelInfo))
                    {
                        coContexts = (LxSubscriptionContext[])LxCollectionUtility.remove(coContexts, ctxIdx);
                    }
                }
                // Every key is rewritten, and arrays that end up empty stay in the map.
                m_hashIdToCheckOut.put(coPubId, coContexts);
            }
            // The channel's own table is emptied last, after all of its entries have been used to
            // clean the shared arrays.
            subCtxHashtable.clear();
        }
    }

    private final String  getPubChannelString(LxMessageChannel  channel)
    {
        // For a manager named Quotes the result is "Quotes " followed by the channel's toString.
        StringBuffer pubChannelSb = new StringBuffer();
        pubChannelSb.append(getName());
        pubChannelSb.append(' ');
        pubChannelSb.append(channel.toString());
        return pubChannelSb.toString();
    }


    ///////////////////////////////////////////////////////////////////////////////////
    ///////////////////// Internal class: LxSubscriptionContext ///////////////////////
    @SuppressWarnings("unused")
    private class LxSubscriptionContext
    {
        /**
         * Find and remove match contexts by this channel info together with the subscription id.
         */
        private LxSubscriberChannelInfo  m_channelInfo;
        private LxSubscriptionId  m_subscriptionId;
        private LxPublicationId  m_pubId;
        private LxSubscriptionDef  m_subDef;

        /**
         * The same class serves subscriptions and check-outs; only the map it is placed in tells
         * them apart.
         */
        public LxSubscriptionContext(LxSubscriberChannelInfo  channelInfo,
                    LxSubscriptionId  subId, LxPublicationId  pubId,
                    LxSubscriptionDef  subDef)
        {
            m_channelInfo = channelInfo;
            m_subscriptionId = subId;
            m_pubId = pubId;
            m_subDef = subDef;
        }

        private LxSubscriberChannelInfo getChannelInfo()
        {
            return m_channelInfo;
        }

        private LxSubscriptionId getSubscriptionId()
        {
            return m_subscriptionId;
        }

        private LxPublicationId getPublicationId()
        {
            return m_pubId;
        }
    }

    /**
     * Returns the index of the first context whose channel info and subscription id both equal the
     * arguments, or -1; the same id on another channel does not match.
     */
    private int findSubCtxIdx(LxSubscriptionContext[] contexts,
            LxSubscriberChannelInfo chnlInfo, LxSubscriptionId subId)
    {
        if (null == contexts)
        {
            return -1;
        }
        for (int ctxIdx=0; ctxIdx<contexts.length; ctxIdx++)
        {
            LxSubscriptionContext context = contexts[ctxIdx];
            if (null != context)
            {
                // Null slots are skipped, and equals is called on the arguments, so chnlInfo and
                // subId must not be null.
                if (chnlInfo.equals(context.getChannelInfo())
                        && subId.equals(context.getSubscriptionId()))
                {
                    return ctxIdx;
                }
            }
        }
        return -1;
    }
    /**
     * For each context, its entry is removed from its channel's table; the array itself is left as
     * it is.
     */
    private void removeSubCtx(LxSubscriptionContext[] contexts)
    {
        if (null == contexts)
        {
            return;
        }
        for (int ctxIdx=0; ctxIdx<contexts.length; ctxIdx++)
        {
            removeSubCtx(contexts[ctxIdx]);
        }
    }
    /**
     * Each missing link (context, channel info, table, subscription id) ends the removal quietly.
     */
    private void removeSubCtx(LxSubscriptionContext context)
    {
        if (null == context)
        {
            return;
        }
        LxSubscriberChannelInfo  chnlInfo = context.getChannelInfo();
        if (null == chnlInfo)
        {
            return;
        }
        LxHashtable  ctxs = chnlInfo.getSubCtxHashtable();
        if (null == ctxs)
        {
            return;
        }
        LxSubscriptionId subId = context.getSubscriptionId();
        if (null == subId)
        {
            return;
        }
        // The removal is by subscription id alone, so whatever context is stored under that id on
        // the channel is dropped.
        ctxs.remove(subId);
    }
    /**
     * Returns the array without any matching context, the same reference when nothing matched, and
     * null for a null array; callers rely on that reference comparison.
     */
    private LxSubscriptionContext[] removeSubCtx(LxSubscriptionContext[] contexts,
            LxSubscriberChannelInfo chnlInfo, LxSubscriptionId subId)
    {
        if (null == contexts)
        {
            return null;
        }
        // Iterates from the end so that each removal leaves the indices still to be checked valid.
        for (int ctxIdx=contexts.length-1; ctxIdx>=0; ctxIdx--)
        {
            LxSubscriptionContext context = contexts[ctxIdx];
            if (null != context)
            {
                if (chnlInfo.equals(context.getChannelInfo())
                        && subId.equals(context.getSubscriptionId()))
                {
                    contexts = (LxSubscriptionContext[])LxCollectionUtility.remove(contexts, ctxIdx);
                }
            }
        }
        return contexts;
    }
}
