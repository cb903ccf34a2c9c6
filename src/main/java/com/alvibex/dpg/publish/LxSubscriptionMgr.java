/*
 * Manages this process's subscriptions to remote publication managers. Each subscription gets an
 * id and an entry in a shared table, and is bound through message clients from the communication
 * service to the socket channel defs of its publisher. Subscribe requests go out over those
 * clients, and incoming publications reach messageClientCb, where they are cached per client and
 * publication id and then passed to the subscribers of each attached subscription id.
 * Subscriptions that cannot be placed yet wait on a pending list, which a background thread
 * retries; that thread is also restarted whenever the broker fires a "PublicationList" property
 * change. Mutable publications use a separate table and check-out/check-in request and response
 * pairs, the tables are guarded by m_subMgrDbLock, init must run before start, and stop only works
 * after start.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.comm.LxBaseChannelMonitor;
import com.alvibex.dpg.comm.LxChannelException;
import com.alvibex.dpg.comm.LxCommunicationService;
import com.alvibex.dpg.comm.LxMessage;
import com.alvibex.dpg.comm.LxMessageChannel;
import com.alvibex.dpg.comm.LxRequestMessage;
import com.alvibex.dpg.comm.LxResponseMessage;
import com.alvibex.dpg.comm.LxiChannelMonitorListener;
import com.alvibex.dpg.comm.LxiMessageClient;
import com.alvibex.dpg.comm.LxiMessageClientListener;
import com.alvibex.dpg.comm.LxiMessageHandler;
import com.alvibex.dpg.comm.LxiRequestMessageListener;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;
import com.alvibex.dpg.utility.LxiNamedObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Registers itself as message, request and channel-monitor listener on each message client it
 * maps, so one instance receives publications, responses and connection events from every
 * publisher it talks to.
 */
public class LxSubscriptionMgr implements LxiNamedObject, LxiSubscriptionMgr, LxiMessageClientListener, LxiRequestMessageListener,
										  LxiChannelMonitorListener
{
	public static final long DEFAULT_PENDING_SUBSCRIPTION_RETRY = 5000;  // 5 seconds
 	/**
 	 * Also passed by stop as the first argument of finishAndKillQueue when the general work queue
 	 * is shut down.
 	 */
 	public static final long FAKE_PUBLICATION_LIST_RETRY = 3000;		 // 3 seconds
 	/**
 	 * Milliseconds: 15 * 60 * 1000 = 900000. channelConnectFailedCb logs a failed connect for a
 	 * given monitor only when more than this has passed since that monitor's last logged failure.
 	 */
 	public static final long FAILED_CONNECT_THROTTLE_TIME	= 15 * 60 * 1000;  // 15 minutes
  	private LxPlugInState m_myPlugInState = null;
  	/**
  	 * Shared by every manager instance in the JVM; it is only read and changed inside
  	 * getSubscriptionId while holding s_lastSubIdLock.
  	 */
  	private static volatile int s_lastSubId = 0;
  	private static Object s_lastSubIdLock = new Object();
    /**
     * Guards the subscription, channel and client tables below; the inner entry classes lock on it
     * too, and the locks are reentrant, so nested synchronized blocks on it in this class do not
     * deadlock.
     */
    Object m_subMgrDbLock = new Object();				   // lock object
	private String m_name;								   // mgr name
	/**
	 * Keyed by channel def, so the equality of defs decides whether an existing client is reused
	 * instead of asking the communication service again.
	 */
	private Hashtable m_hashChannelDefToMessageClient = new Hashtable(13);
	/**
	 * Client to Vector of publication ids subscribed through it. subscribeToEachPubId casts and
	 * uses the Vector without a null check, so a client must be mapped by
	 * establishChannelsToPublishers or subscribePublicationList before it subscribes.
	 */
	private Hashtable m_hashMessageClientToPubIds = new Hashtable(13);
	
	// subId->subDbEntry
	static Hashtable m_hashSubIdToSubDbEntry = new Hashtable();			// <subId, subDbEntry>
	/**
	 * Mutable check-out entries, kept apart from normal subscriptions; an entry leaves this table
	 * when a matching check-in response is handled.
	 */
	private static Hashtable m_hashMuteSubIdToSubDbEntry = new Hashtable(21); 	// <subId, subDbEntry>	
	/**
	 * For each client, a Hashtable from publication id to LxChannelPubDbEntry holding the last
	 * publication received and the sub ids it feeds. It is static so LxSubscriptionDbEntry can
	 * reach it through the class name.
	 */
	static Hashtable m_messageClientToChannelPubDb = new Hashtable();	// <messageClient, channelPubDb>
	/**
	 * Maps the getPubSpec key "pub^host" to the sub id first issued for that pair, so repeated
	 * subscribe calls with the same specs share one id; the key is removed when the last
	 * subscriber of that id leaves.
	 */
	private Hashtable m_previousSubCache = new LxHashtable(51);
	/**
	 * Sub ids waiting to be subscribed again. Vector methods are individually synchronized, which
	 * is why callers use contains before addElement without holding a lock.
	 */
	Vector m_pendingSubscriptionIds = new Vector();	
	/**
	 * At most one thread is started here while a previous one is alive; initiateSubscriptionRetry
	 * replaces it only after it has ended.
	 */
	private Thread m_pendingSubscriptionIdsWorkThread = null;
	private Thread m_reevalSubscriptionIdsWorkThread = null;
	/**
	 * Request message id to request, filled by the asynchronous check-out and check-in calls;
	 * requestMessageCb dispatches only responses whose id it finds and removes here.
	 */
	private Hashtable m_hashOutstandingRequests = new Hashtable(21);    // <outstanding request message id, request message>

	/**
	 * Subscribe messages for publication lists, queued by subscribePublicationList and handed to
	 * the thread held in m_pendingSubListRequestWorkThread.
	 */
	Vector m_pendingSubListRequests = new Vector();
	private Thread m_pendingSubListRequestWorkThread = null;

	/**
	 * Created in init, started in start, then flushed and killed in stop; subscribe uses it to
	 * deliver cached data to a newly added subscriber off the caller's thread.
	 */
	private LxWorkQueue m_generalWorkQueue;
	/**
	 * Added to the broker's "PublicationList" listeners in init and removed in stop.
	 */
	private LxPublicationListListener m_pubListListener = new LxPublicationListListener();
	

	/**
	 * Only records the name and state; the work queue does not exist yet, so init must run before
	 * subscribe can schedule work on it.
	 */
	public LxSubscriptionMgr(String name)
	{
		m_name = name;
	    m_myPlugInState = LxPlugInState.CONSTRUCTED;
	
	}
	
	/**
	 * Increments under the lock and wraps around: a fresh counter 0 gives id 1; when the counter
	 * is Integer.MAX_VALUE it is set to MIN_VALUE and pre-incremented, so the next id is MIN_VALUE
	 * + 1.
	 */
	public static LxSubscriptionId getSubscriptionId()
	{
		synchronized(s_lastSubIdLock)
		{
			if(s_lastSubId == Integer.MAX_VALUE)
			{
				s_lastSubId = Integer.MIN_VALUE;
			}
			return new LxSubscriptionId(++s_lastSubId);
		}
	}
	

	//
    // Return plug-in name
    //
	public String getName()
	{
		return m_name;
	}
	
	
    //
    // Initialize the plug-in.
    //
    void init() throws IllegalStateException
    {
        // Creates the work queue without starting it and subscribes the property listener for
        // "PublicationList" changes; unlike start, init checks no prior state.
        m_generalWorkQueue = new LxWorkQueue(m_name + "-GeneralWorkQueue");
        
        //
        // Listen for Publication List publications 
        //
        LxBroker.getBroker().addPropertyChangeListener("PublicationList", m_pubListListener);
    	m_myPlugInState = LxPlugInState.INITIALIZED;

    }
	
	
    //
    // Start the plug-in.
    //
    void start() throws IllegalStateException
    {
        // Only the INITIALIZED state is accepted, so calling start twice, or before init, throws.
        if (m_myPlugInState != LxPlugInState.INITIALIZED) 
        {
            throw new IllegalStateException();
        }
		m_generalWorkQueue.start();
		m_myPlugInState = LxPlugInState.STARTED;
    }
	
    

    //
    // Stop the plug-in and clean-up
    //
    void stop() throws IllegalStateException
    {
    	// The listener is removed before the state check below, so it is detached even when that
    	// check throws.
    	LxBroker.getBroker().removePropertyChangeListener("PublicationList", m_pubListListener);
		synchronized(m_subMgrDbLock)
		{
			if(m_myPlugInState != LxPlugInState.STARTED)
			{
				throw new IllegalStateException();
			}
			// Each mapped client is unmapped, its listeners are removed, it is stopped, and its
			// pub-id vector is dropped, all while holding the table lock.
			for(Enumeration keys = m_hashChannelDefToMessageClient.keys(); keys.hasMoreElements();)
			{
				LxiChannelDef channelDef = (LxiChannelDef)keys.nextElement();
				LxiMessageClient messageClient = (LxiMessageClient)m_hashChannelDefToMessageClient.remove(channelDef);
				messageClient.removeMessageClientListener(this);
				messageClient.removeChannelMonitorListener(this);
				messageClient.stopClient(null);
				m_hashMessageClientToPubIds.remove(messageClient);
			}
		} // synchronized(m_subMgrDbLock)

		// The queue is flushed and shut down after the lock is released, with
		// FAKE_PUBLICATION_LIST_RETRY (3000) and 500 as the arguments.
		m_generalWorkQueue.flush();
		m_generalWorkQueue.finishAndKillQueue(FAKE_PUBLICATION_LIST_RETRY, 500);
			
		m_myPlugInState = LxPlugInState.STOPPED;

    }
	

	/**
	 * Returns null when no id has been cached for this pub/host pair.
	 */
	public LxSubscriptionId getExistingSubscriptionId(String pub, String host)
	{
		String checkStr = getPubSpec(pub, host);
		// lookup and return
		return (LxSubscriptionId)m_previousSubCache.get(checkStr);
	}


	/**
	 * Builds the cache key by joining the two parts with '^'; for example pub "Prices" and host
	 * "alpha" give "Prices^alpha", and a null part appears as the text "null".
	 */
	public String getPubSpec(String pub, String host)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(pub);
		buffer.append('^');
		buffer.append(host);
		return buffer.toString();
	}

		
	public LxPublicationId[] findPublicationId(String publicationName, String hostName)
	{
		return LxBroker.getBroker().getPublicationId(publicationName, hostName);	
	}
	
	
	public LxPublicationDef getPublicationDef(LxPublicationId pubId)
	{
		return LxBroker.getBroker().getPublicationDef(pubId);		
	}
	
	
	//	
	// NOTE: This throws IllegalArgumentException if the subscription id does not exist
	// in the list.
	//
	public LxSubscriptionDef getSubscriptionDef(LxSubscriptionId subId) throws IllegalArgumentException
	{
		// The lookup runs under the table lock, so the entry cannot be removed between the get and
		// the read of its definition.
		LxSubscriptionDef subDef;
		
		synchronized(m_subMgrDbLock)
		{
			LxSubscriptionDbEntry subDbEntry = (LxSubscriptionDbEntry)m_hashSubIdToSubDbEntry.get(subId);
			if(null == subDbEntry)
			{
				String msg = "ERROR: SubId '" + subId + " is unknown!";
				throw new IllegalArgumentException(msg);
			}
			// get subDef
			subDef = subDbEntry.getSubDef();
		
		}
		return subDef;
	}
	

	/**
	 * Shared by all callers naming the same pub and host spec. The first call issues an id and
	 * caches it; later calls add their subscriber to the existing entry. Until the broker reports
	 * a matching publication, the id waits on the pending list for the retry thread.
	 */
	public LxSubscriptionId subscribe(final String pubSpec, 
									  final String hostSpec, 
									  final LxiSubscriber subscriber)
	{
		LxSubscriptionId subId = null;
		
		// check previous mappings
		subId = getExistingSubscriptionId(pubSpec, hostSpec);
		// When a cached id still has an entry, the subscriber is added (no duplicate) and sent the
		// current cached data later; no new request goes out. When the entry is gone, for example
		// after ServiceList cleanup, execution falls through and a fresh entry is registered under
		// the same id.
		if(null != subId)
		{
			LxSubscriptionDbEntry subDbEntry = null;
			
			synchronized(m_subMgrDbLock)
			{
				subDbEntry = (LxSubscriptionDbEntry)m_hashSubIdToSubDbEntry.get(subId);
			}
			
			if(null != subDbEntry)
			{
				if(!subDbEntry.getSubscribers().contains(subscriber))
				{
					subDbEntry.getSubscribers().addElement(subscriber);
				}
				
				final LxSubscriptionDbEntry subDbEntry2 = subDbEntry;
				// The queued task sleeps 100 ms, ignoring interruption, then passes each
				// publication this entry currently caches to the new subscriber alone.
				m_generalWorkQueue.invokeLater(new Runnable() {
						public void run()
						{
							try
							{
								Thread.currentThread().sleep(100);
							}
							catch(InterruptedException ex)
							{
							}
							
							subDbEntry2.notifySubscriber(subscriber);
						}});

				return subId;
			}
		}
		else
		{
			// The new id is cached before the entry is registered, so the pair maps to this id
			// from here on.
			subId = LxSubscriptionMgr.getSubscriptionId();
  
	     	String checkStr = getPubSpec(pubSpec, hostSpec);
			m_previousSubCache.put(checkStr, subId);
		}
		
		// register/update subscription
		LxSubscriptionDbEntry subDbEntry = registerSub(pubSpec, hostSpec, null, subId, subscriber);
		// lookup associated publication id(s)
		LxPublicationId[] pubIdArray = LxBroker.getBroker().getPublicationId(pubSpec, hostSpec);
		
		// if publication(s) found
		if((null != pubIdArray) && (0 != pubIdArray.length))
		{
			// subscribeToEachPubId returns true once any send went through without exception; when
			// none did, the id is queued once and the retry thread is started or left running.
			if(!subscribeToEachPubId(subId, subDbEntry, pubIdArray) && !m_pendingSubscriptionIds.contains(subId))
			{
				// if failed, add to pending subscription list
				// if it not already on the list
				if(!m_pendingSubscriptionIds.contains(subId))
				{
					// add to pending subscription list
					m_pendingSubscriptionIds.addElement(subId);
				}
	
				initiateSubscriptionRetry();
				
			}
		}
		else
		{
			// log error if pub spec is null
			if(null == subDbEntry.getPubSpec())
			{
				// The broker knows no publication for this spec yet, so the subscription only
				// waits on the pending list; the error is logged just when the entry lacks a pub
				// spec.
				LxLogMgr.logError("ERROR: Problem, subDbEntry.getPubSpec() == null", "LxSubscriptionMgr.subscribe", null, null);			
			}

			// if it not already on the list
			if(!m_pendingSubscriptionIds.contains(subId))
			{
				// add to pending subscription list
				m_pendingSubscriptionIds.addElement(subId);
			}
				
			initiateSubscriptionRetry();
		}
		return subId;
	}
	

	//
	// This subscribes for each pub id
	//
	protected boolean resubscribe(LxSubscriptionId subId)
	{
		// Returns false when the id has no entry or no publication id can be found. Publication
		// ids already bound to the entry are used first, and a broker lookup by the entry's pub
		// and host spec is the fallback.
		LxSubscriptionDbEntry subDbEntry = null;
		
		synchronized(m_subMgrDbLock)
		{
			subDbEntry = (LxSubscriptionDbEntry)m_hashSubIdToSubDbEntry.get(subId);
			if(null == subDbEntry)
			{			
				return false;
			}		
		}
		
		LxPublicationId[] pubIdArray = subDbEntry.getPubIds();
		if((null == pubIdArray) || (0 == pubIdArray.length))
		{
			// look up associated pub id(s)
			pubIdArray = LxBroker.getBroker().getPublicationId(subDbEntry.getPubSpec(), subDbEntry.getHostSpec());
			// if still not available
			if((null == pubIdArray) || (0 == pubIdArray.length))
			{
				return false; // no publications
			}
		}
		
		// subscribe for each pub id
		return subscribeToEachPubId(subId, subDbEntry, pubIdArray);
	}
	

	/***
	    subscribeToEachPubId
	* returns true if it successfully subscribed to any
	****/
	protected boolean subscribeToEachPubId(LxSubscriptionId subId, LxSubscriptionDbEntry subDbEntry, LxPublicationId[] pubIdArray)
	{
		// For each publication id it finds the publication manager, ensures a client per channel
		// def, records the binding in all three tables, and sends a subscribe request. Ids without
		// a manager are unbound and queued for retry, while the loop goes on.
		boolean subscribeSuccess = false;
		
		// for each publication id
		for(int i = 0; i < pubIdArray.length; i++)
		{
			// look up publication mgr def
			LxPublicationMgrDef pubMgrDef = LxBroker.getBroker().getPublicationMgrDef(pubIdArray[i]);
			// No publication manager is known for this id, so the id is unbound from the entry and
			// the subscription is queued; the loop then continues with the next publication id.
			if(null == pubMgrDef)
			{
				// clear entry
				subDbEntry.clearPubId(pubIdArray[i]);

				if(null == subDbEntry.getPubSpec())
				{
					LxLogMgr.logError("ERROR: Problem, subDbEntry.getPubSpec() == null", "LxSubscriptionMgr.subscribeToEachPubId", null, null);			
				}

				// add if needed
				if(!m_pendingSubscriptionIds.contains(subId))
				{
					// add to pending subscription list
					m_pendingSubscriptionIds.addElement(subId);
				}
				initiateSubscriptionRetry();
			}
			else
			{
				// get channel defs
	        	LxiChannelDef[] channelDefArray = pubMgrDef.getChannelDefs();

				// With no channel defs the subscription is queued and false is returned at once,
				// even when an earlier publication id in this call was sent successfully.
				if((null == channelDefArray) || (0 == channelDefArray.length))
				{
					if(null == subDbEntry.getPubSpec())
					{
						LxLogMgr.logError("ERROR: Problem, subDbEntry.getPubSpec() == null", "LxSubscriptionMgr.subscribeToEachPubId", null, null);			
					}
					
					// add if needed
					if(!m_pendingSubscriptionIds.contains(subId))
					{
						// add to pending subscription list
						m_pendingSubscriptionIds.addElement(subId);
					}
					initiateSubscriptionRetry();
					return false;     // stop trying more
				}
				else  // okay to continue
				{

					// establishChannelsToPublishers throws IllegalArgumentException only for a
					// null or empty array, which the check above already rules out.
					try
					{
						// make a request to establish a connection to each publisher
						establishChannelsToPublishers(channelDefArray);
					}
					catch(IllegalArgumentException ex)
					{
						return false;
					}

					// getValidChannelToPublisher returns the mapped client or tries to create one;
					// a null client is logged and skipped, and a client that is not ready is
					// skipped without logging.
					for(int j = 0; j < channelDefArray.length; j++)
					{
						LxiMessageClient messageClient = getValidChannelToPublisher(channelDefArray[j]);
						if(null == messageClient)
						{
							LxLogMgr.log("WARN: message client is null for channel def:'" +
										 channelDefArray[j] + " continuing...", "LxSubscriptionMgr.subscribeToEachPubId");
						}
						else if(messageClient.isReady())
						{
							// Bookkeeping happens before the send, so the channel entry already
							// lists this sub id when a publication for it arrives through
							// messageClientCb.
							LxSubscribeRequest subReq;
							// prevent contention
							synchronized(m_subMgrDbLock)
							{
								// create request
								subReq = new LxSubscribeRequest(pubIdArray[i], subDbEntry.getSubDef(), subId);
								// record pub id for the message client
								Vector vector = (Vector)m_hashMessageClientToPubIds.get(messageClient);
								// The Vector exists because establishChannelsToPublishers or
								// subscribePublicationList created it when the client was mapped.
								if(!vector.contains(pubIdArray[i]))
								{
									vector.addElement(pubIdArray[i]);
								}

								// get channel publisher db entry
								Hashtable hashtable = (Hashtable)m_messageClientToChannelPubDb.get(messageClient);
								// The channel entry is created on first use; addSubId ignores a
								// sub id that is already listed, so repeated subscribes add
								// nothing.
								if(!hashtable.containsKey(pubIdArray[i]))
								{
									LxChannelPubDbEntry channelPubDbEntry = new LxChannelPubDbEntry(pubIdArray[i], messageClient);
									hashtable.put(pubIdArray[i], channelPubDbEntry);
								}
								((LxChannelPubDbEntry)hashtable.get(pubIdArray[i])).addSubId(subId);
								// addPubId keeps the first client bound to a publication id;
								// setPubActive relies on addPubId having created the LxPubInfo it
								// updates.
								subDbEntry.addPubId(pubIdArray[i], messageClient);
								subDbEntry.setPubActive(pubIdArray[i]);
							}
							// send sync
							try
							{
								// Success here only means sendSync threw no exception; whether the
								// publisher accepted the request is not checked.
								messageClient.sendSync(new LxMessage(subReq), 0);
								// we tried... it's an optimist thing
								subscribeSuccess = true;							
							}
							catch(LxChannelException e)
							{
								// Failures of category 8 are not logged, others are; in both cases
								// the loop moves on to the next channel def.
								if(8 != e.getCategory())
								{
									LxLogMgr.logError("ERROR: sendSync subscription request failed for: '" + 
													  subDbEntry.getPubSpec() + 
													  " on " + subDbEntry.getHostSpec() + 
													  "'", 
													  "LxSubscriptionMgr.subscribeToEachPubId()", null, e);
								}
							
								// next channel
	
							}
						}
					} // for(int j = 0; j < channelDefArray.length; j++)
				} // if(null == channelDefArray)
			} // if(null == pubMgrDef)
		} // for(int i = 0; i < pubIdArray.length; i++)
		
		// True if at least one subscribe request was sent without exception across all publication
		// ids and channels.
		return subscribeSuccess;
	}
	
	
	/**
	 * A new thread is created only when none exists or the previous one has ended; a live thread
	 * is left to handle ids queued since it started.
	 */
	protected void initiateSubscriptionRetry()
	{
		if((null == m_pendingSubscriptionIdsWorkThread) ||
		   !m_pendingSubscriptionIdsWorkThread.isAlive()) // start a retry thread unless one is already running
		{
			m_pendingSubscriptionIdsWorkThread = new LxPendingSubscriptionThread(this, "SubMgr:PendingSubscriptionThread");
			m_pendingSubscriptionIdsWorkThread.start();
		} // if((null == m_pendingSubscriptionIdsWorkThread) || ...)
	}
	

	/**
	 * Same single-live-thread rule as initiateSubscriptionRetry, for the thread that re-evaluates
	 * subscriptions when the publication list changes.
	 */
	protected void initiateReevaluationOfSubs()
	{
		if((null == m_reevalSubscriptionIdsWorkThread) || !m_reevalSubscriptionIdsWorkThread.isAlive())
		{
			m_reevalSubscriptionIdsWorkThread = new LxSubscriptionReevalThread(this, "SubMgr:ReevalSubscriptionThread");
			m_reevalSubscriptionIdsWorkThread.start();
		}
	}
	

	/**
	 * Convenience form that registers the subscription with a default LxSubscriptionDef.
	 */
	protected LxSubscriptionDbEntry registerSub(final String pubSpec, 
												final String hostSpec,
												final LxiChannelDef channelDef,
												final LxSubscriptionId subId, 
												final LxiSubscriber subscriber)
	{
		return registerSub(pubSpec, hostSpec, channelDef, subId, new LxSubscriptionDef(), subscriber);
	}


	/**
	 * The new entry starts with a one-element subscriber vector, which becomes the entry's live
	 * list. put replaces any entry stored under the same id, dropping its subscribers and
	 * publication bindings.
	 */
	protected LxSubscriptionDbEntry registerSub(String pubSpec, 
												String hostSpec, 
												LxiChannelDef channelDef,
												LxSubscriptionId subId, 
												LxSubscriptionDef subDef,
												LxiSubscriber subscriber)
	{
		// create vector
		Vector subscribers = new Vector();
		// add to the vector
		subscribers.addElement(subscriber);

		LxSubscriptionDbEntry subDbEntry = new LxSubscriptionDbEntry(pubSpec, 
																 hostSpec, 
																 channelDef,
																 subId,
																 subDef, 
																 subscribers);
		synchronized(m_subMgrDbLock)
		{
			// populate subscriptionDb
			m_hashSubIdToSubDbEntry.put(subId, subDbEntry);
		}
		return subDbEntry;
	}
	
	/**
	 * A null mutator leaves the subscriber list empty; messageClientCb then stores check-out and
	 * check-in responses on the entry instead of calling back. The entry has no publication
	 * binding until the check-out methods call addPubId.
	 */
	protected LxMutableSubscriptionDbEntry registerMutableSub(LxSubscriptionId subId,
																						LxPublicationId pubId,
																						LxiMutator mInterface)
		{
			LxMutableSubscriptionDef subDef = new LxMutableSubscriptionDef();
			Vector subscribers = new Vector();
			if(null != mInterface)
			{
				subscribers.addElement(mInterface);
			}
			// mutable subscriptions never wildcard: host spec is "*" and there is no channel def
			LxPublicationId[] pubIdArray = {pubId};
			LxMutableSubscriptionDbEntry mSubDbEntry = new 
				LxMutableSubscriptionDbEntry(pubId.getPublicationName(), "*", null, subId, subDef, 
																								 subscribers); // null list of pubIds
			synchronized(m_subMgrDbLock)
			{
				m_hashMuteSubIdToSubDbEntry.put(subId, mSubDbEntry);
			}
			return mSubDbEntry;
		}

	
	/**
	 * Holds both this object's monitor and the table lock. It returns the mapped client, or, after
	 * one establish attempt, whatever got mapped; null results when the def is not a socket def,
	 * has no address, or the service returns no client.
	 */
	protected synchronized LxiMessageClient getValidChannelToPublisher(LxiChannelDef channelDef) throws IllegalArgumentException
	{
		if(null == channelDef)
		{
			String errStr = "INFO: LxSubscriptionMgr.getValidChannelToPublisher: channelDef was null!";
			throw new IllegalArgumentException(errStr);
		}

		LxiMessageClient messageClient = null;
		
		// get lock 
		synchronized(m_subMgrDbLock)
		{
			// get existing channel mapping
			messageClient = (LxiMessageClient)m_hashChannelDefToMessageClient.get(channelDef);
			if(null != messageClient)
			{
				return messageClient;
			}
		
			// try to establish new channel
			LxiChannelDef[] channelDefArray = new LxiChannelDef[1];
			channelDefArray[0] = channelDef;
			// establishChannelsToPublishers is called while both locks are held; its own
			// synchronized blocks reenter them.
			establishChannelsToPublishers(channelDefArray);
			
			// get client 
			messageClient = (LxiMessageClient)m_hashChannelDefToMessageClient.get(channelDef);
			// check client
			return messageClient;
		}
	}
	
	
	/*** 
	    establishChannelsToPublishers
	* This creates new channels(if necessary) to each publisher using the channel defs.
	***/
	protected synchronized boolean establishChannelsToPublishers(LxiChannelDef[] channelDefArray) throws IllegalArgumentException
	{
		// connected is reset for every def, so the result reflects only the last def. For defs [A
		// fails, B connects] it returns true; for [A connects, B fails] it returns false; a def
		// that is already mapped also leaves it false.
		boolean connected = true;
		
		if(null == channelDefArray)
		{
			String errStr = "INFO: LxSubscriptionMgr.establishChannelsToPublishers: channelDefs was null!";
			throw new IllegalArgumentException(errStr);
		}
		else if(0 == channelDefArray.length)
		{
			String errStr = "INFO: LxSubscriptionMgr.establishChannelsToPublishers: channelDefs was empty!";
			throw new IllegalArgumentException(errStr);
		}
		
		// for each channel
		for(int i = 0; i < channelDefArray.length; i++)
		{
			// assume failure
			connected = false;		
			// Defs that are not LxSocketChannelDef are ignored and create no client.
			if(channelDefArray[i] instanceof LxSocketChannelDef)
			{
				LxSocketChannelDef socketChannelDef = (LxSocketChannelDef)channelDefArray[i];
				// A def that is already mapped is not set up again, even if its client never
				// started.
				if(!m_hashChannelDefToMessageClient.containsKey(socketChannelDef))
				{
					// get host address
					LxCommunicationService commsSvc 	= LxCommunicationService.getCommsService();
					LxInetAddress inetAddr 				= socketChannelDef.getInetAddress();
                    
                    if(null != inetAddr)
                    {
                        // The client comes from the communication service for this address and
                        // port, so two defs with the same address and port may receive the same
                        // client.
                        LxiMessageClient messageClient = commsSvc.getMessageClient(inetAddr, socketChannelDef.getPort());        	
                        if(null == messageClient)
                        {
                            LxLogMgr.log("WARN: Comm service provided a null message client for channel:'" +
                                         socketChannelDef + " continuing...", "LxSubscriptionMgr.establishChannelsToPublishers");
                        }
                        else
                        {
                            synchronized(m_subMgrDbLock)
                            {
                                m_hashChannelDefToMessageClient.put(socketChannelDef, messageClient);
                                // Each newly mapped client gets an empty pub-id vector, while its
                                // channel publication table is created only if absent, so cached
                                // publications already stored for that client are kept.
                                m_hashMessageClientToPubIds.put(messageClient, new Vector());
                                
                                // insurance
                                if(!m_messageClientToChannelPubDb.containsKey(messageClient))
                                {
                                    m_messageClientToChannelPubDb.put(messageClient, new Hashtable());
                                }
                            }
                            // The listeners are added after the tables are filled, so callbacks
                            // from this client can find its mappings.
                            messageClient.addMessageClientListener(this);
                            messageClient.addChannelMonitorListener(this);
                            
                            
                            try
                            {
                                // The client is started only if it is not already running, using
                                // the security key the broker holds for this def.
                                if(!messageClient.isStarted())
                                {
                                    messageClient.startClient(null,
                                                              true, 
                                                              LxBroker.getBroker().getSecurityKey(socketChannelDef));
                                }
                                
                                // if client is running and has a channel, we're connected
                                if(messageClient.isStarted() && (null != messageClient.getChannel()))
                                {
                                    connected = true;
                                    // add asynchronous request listener
                                    messageClient.getChannel().addRequestMessageListener(this);
                                }
                            }
                            catch(IOException ex)
                            {
                                // leave marked at failed, next iteration
                            }
                        }
                    } // (null != inetAddr)
                } // socket def is not in map
			} // if channel def instanceof socket def
		} // for each def
		return connected;
	}
	

	/**
	 * Unlike the spec-based form, this always issues a new id and skips the cache. It calls
	 * getChannelDefs on the result of getPublicationMgrDef without a null check.
	 */
	public LxSubscriptionId subscribe(LxPublicationId pubId, LxSubscriptionDef subDef, LxiSubscriber subscriber) throws IllegalArgumentException
	{
		LxSubscriptionId subId = LxSubscriptionMgr.getSubscriptionId();
		String hostName = "";
		LxiChannelDef firstChannelDef = null;

		// get array of channel defs
		LxiChannelDef[] channelDefArray = LxBroker.getBroker().getPublicationMgrDef(pubId).getChannelDefs();
		// Picks the first def whose host name is not the empty string; for host names ["", "beta",
		// "gamma"] it picks "beta". If every name is empty, host stays "" and the channel def
		// stays null.
		for(int i = 0; i < channelDefArray.length; i++)
		{
			LxiChannelDef channelDef = channelDefArray[i];
			if(!hostName.equals(channelDef.getHostName()))
			{
				hostName = channelDef.getHostName();
				firstChannelDef = channelDef;
				break;
			}
		}
		
		LxSubscriptionDbEntry subDbEntry = registerSub(pubId.getPublicationName(), 
													   hostName, 
													   firstChannelDef, 
													   subId, 
													   subDef, 
													   subscriber);
		LxPublicationId[] pubIdArray = new LxPublicationId[1];
		pubIdArray[0] = pubId;
		
		synchronized(m_subMgrDbLock)
		{
			// register again under the subscription id
			m_hashSubIdToSubDbEntry.put(subId, subDbEntry);
		}
		
		// subscribe to each publication id (just one in this case)
		if(!subscribeToEachPubId(subId, subDbEntry, pubIdArray))
		{
			// log error if pub spec is null
			if(null == subDbEntry.getPubSpec())
			{
				// A failed first attempt leaves the subscription on the pending list for the retry
				// thread, and the id is returned anyway.
				LxLogMgr.logError("ERROR: Problem, subDbEntry.getPubSpec() == null", "LxSubscriptionMgr.subscribe()", null, null);			
			}

			// if failed, add to pending subscription list
			// if it not already on the list
			if(!m_pendingSubscriptionIds.contains(subId))
			{
				// add to pending subscription list
				m_pendingSubscriptionIds.addElement(subId);
			}
			
			initiateSubscriptionRetry();
		}
		
		return subId;
	}
	

	/**
	 * Unknown ids are ignored. When the last subscriber leaves, the cache key, pending entry and
	 * table entry are removed and the entry is cleaned, all under the table lock.
	 */
	public void unsubscribe(LxSubscriptionId subId, LxiSubscriber subscriber) throws IllegalArgumentException
	{
		LxSubscriptionDbEntry subDbEntry = null;
		
		synchronized(m_subMgrDbLock)
		{
			// get entry
			subDbEntry = (LxSubscriptionDbEntry)m_hashSubIdToSubDbEntry.get(subId);
			if(null == subDbEntry)
			{			
				return;
			}
			// When the subscriber list becomes empty, the entry's own unsubscribe sends an
			// unsubscribe request for each bound publication and unbinds it.
			subDbEntry.unsubscribe(subscriber);
			// if no more subscribers
			if(subDbEntry.getSubscribers().size() == 0)
			{
				// forget the cached subscription id
				String checkStr = getPubSpec(subDbEntry.getPubSpec(), subDbEntry.getHostSpec());
				// The key is built before clean runs below, because clean nulls the pub and host
				// specs that the key needs.
				m_previousSubCache.remove(checkStr);
						
				// remove any trace
				if(m_pendingSubscriptionIds.contains(subId))
				{
					m_pendingSubscriptionIds.removeElement(subId);
				}

				m_hashSubIdToSubDbEntry.remove(subId);

				subDbEntry.clean();
				subDbEntry = null;
			}
		}  // synchronized(m_subMgrDbLock)
	}
	

	
	
	/**
	 * Registers a mutable entry with the mutator and sends the check-out request through the first
	 * channel that accepts it. The response arrives through requestMessageCb and reaches the
	 * mutator from messageClientCb. If no channel accepts the send, LxPSSException with code 3 is
	 * thrown.
	 */
	public LxSubscriptionId checkOutMutablePublication(LxPublicationId pubId, LxiMutator mutator) throws IllegalArgumentException, LxPSSException			  	
	{
		LxPublicationMgrDef pubMgrDef = LxBroker.getBroker().getPublicationMgrDef(pubId);
		if(null == pubMgrDef)
		{
			String errStr = "INFO: LxSubscriptionMgr.checkOutMutablePublication: no publication manager!";
			throw new IllegalArgumentException(errStr);
		}

		LxSubscriptionId subId = LxSubscriptionMgr.getSubscriptionId();
		LxMutableSubscriptionDbEntry mSubDbEntry = registerMutableSub(subId, pubId,mutator);
		LxMutableCheckOutRequest moReq = new LxMutableCheckOutRequest(pubId,mSubDbEntry.getSubDef(),subId);
		LxiChannelDef[] channelDefArray = pubMgrDef.getChannelDefs();
		boolean sent = false;
		for(int i = 0; i < channelDefArray.length; i++)
		{
			LxiMessageClient messageClient = getValidChannelToPublisher(channelDefArray[i]);
			if(null == messageClient)
			{
				LxLogMgr.log("WARN: Comm service provided a null message client for channel:'" +
					channelDefArray[i] + " continuing...", "LxSubscriptionMgr.checkOutMutablePublication");
			}
			else
			{
				try
				{
					// The binding is added before the send; if this send fails and a later channel
					// is tried, addPubId keeps the first client, because the publication id is
					// already present.
					mSubDbEntry.addPubId(pubId, messageClient);
					LxRequestMessage req = new LxRequestMessage(moReq);
					// The request is recorded before sending, so a response arriving quickly is
					// matched by requestMessageCb.
					m_hashOutstandingRequests.put(req.getId(),req);
					messageClient.sendSync(req, 0);
					sent = true;
					break;
				}
				catch(LxChannelException e)
				  {
					LxLogMgr.logError("ERROR: sendSync failed" ,
						"LxSubscriptionMgr.checkOutMutablePublication", null, e);
				  }
			}
		}
		if(!sent)
		{
			throw new LxPSSException(3, "Attempted send of MutableCheckOutRequest");
		}
		return subId;
	}


	/**
	 * Asynchronous counterpart of the check-out: it needs the entry created by
	 * checkOutMutablePublication, and the result reaches the mutator's check-in callback, after
	 * which messageClientCb removes the entry.
	 */
	public void checkInMutablePublication(LxSubscriptionId subId, Serializable payload) throws IllegalArgumentException, LxPSSException
	{
		LxSubscriptionDbEntry mSubDbEntry = 
		(LxSubscriptionDbEntry)m_hashMuteSubIdToSubDbEntry.get(subId);
		// The subId may no longer exist, e.g. when the publisher of the mutable
		// publication went down.
		if(null == mSubDbEntry) // no entry so no object...
		{
			String errStr = "WARNING: subId no longer exists.";
			throw new IllegalArgumentException(errStr);
		}

		// We only support one at a time, we share a subId that represents the object to checkin
		LxPublicationId[] pubIdArray = mSubDbEntry.getPubIds();
		// The check-out paths bind exactly one publication id per mutable entry, so the first id
		// is the only one.
		LxPublicationId pubId = pubIdArray[0];
		LxPublicationMgrDef pubMgrDef = LxBroker.getBroker().getPublicationMgrDef(pubId);
		if(null == pubMgrDef)
		{
			String errStr = "INFO: LxSubscriptionMgr.checkInMutablePublication: no publication manager!";
			throw new IllegalArgumentException(errStr);
		}
		LxMutableCheckInRequest moReq = new LxMutableCheckInRequest(pubId,mSubDbEntry.getSubDef(),subId,payload);
		LxiChannelDef[] channelDefArray = pubMgrDef.getChannelDefs();
		boolean sent = false;
		for(int i = 0; i < channelDefArray.length; i++)
		{
			LxiMessageClient messageClient = getValidChannelToPublisher(channelDefArray[i]);
			if(null == messageClient)
			{
				LxLogMgr.log("WARN: Comm service provided a null message client for channel:'" +
					channelDefArray[i] + " continuing...", "LxSubscriptionMgr.checkInMutablePublication");
			}
			else
			{
				try
				{
					LxRequestMessage req = new LxRequestMessage(moReq);
					synchronized(m_subMgrDbLock)
					{
						m_hashOutstandingRequests.put(req.getId(),req);
					}
					messageClient.sendSync(req, 0);
					sent = true;
					break;
				}
				catch(LxChannelException e)
				  {
					LxLogMgr.logError("ERROR: sendSync failed" ,
						"LxSubscriptionMgr.checkInMutablePublication", null, e);
				  }
			}
		}
		if(!sent)
		{
			throw new LxPSSException(3, "Attempted send of MutableCheckInRequest");
		}
	}						


	/**
	 * checkOutMutablePublicationWait - sends the check out request and waits for the response
	 */
	public LxMutableCheckOutResponse checkOutMutablePublicationWait(LxPublicationId pubId, long timeout) throws IllegalArgumentException, LxPSSException		
	{
		// Blocking check-out. The entry has no mutator, so any response pushed through
		// messageClientCb is stored, not dispatched. Each channel waits up to timeout; channel
		// exceptions move silently to the next channel, while a null response ends the call with
		// code 6.
		LxPublicationMgrDef pubMgrDef = LxBroker.getBroker().getPublicationMgrDef(pubId);
		if(null == pubMgrDef)
		{
			String errStr = "INFO: LxSubscriptionMgr.checkoutMutablePublication: no publication manager!";
			throw new IllegalArgumentException(errStr);
		}

		LxSubscriptionId subId = LxSubscriptionMgr.getSubscriptionId();
		LxMutableSubscriptionDbEntry mSubDbEntry = registerMutableSub(subId, pubId, null);  // no mutator
		LxMutableCheckOutRequest moReq = new LxMutableCheckOutRequest(pubId, mSubDbEntry.getSubDef(), subId);
		LxiChannelDef[] channelDefArray = pubMgrDef.getChannelDefs();

		LxMutableCheckOutResponse moResponse = null;
		boolean sent = false;
		for(int i = 0; i < channelDefArray.length; i++)
		{
			LxiMessageClient messageClient = getValidChannelToPublisher(channelDefArray[i]);
			if(null == messageClient)
			{
				LxLogMgr.log("WARN: Comm service provided a null message client for channel:'" +
							 channelDefArray[i] + " continuing...", "LxSubscriptionMgr.checkOutMutablePublicationWait");
			}
			else
			{
				long timeLeftMillis = 0;
				try
				{
					mSubDbEntry.addPubId(pubId, messageClient);
					LxRequestMessage req = new LxRequestMessage(moReq);
					// The timeout applies to each channel tried, so the total wait can be a
					// multiple of it.
					LxResponseMessage resp = messageClient.sendRequestMessageSync(req, timeout);
					// A null response throws straight out of the loop without trying the remaining
					// channels.
					if(null == resp)
					{
						LxLogMgr.logError("ERROR: ***** - NOTIFY WW IMMEDIATELY **** Mutable checkout request response was null  AND there was no SubscriptionDbEntry",
							"LxSubscriptionMgr.checkOutMutablePublicationWait", null, null);
						throw new LxPSSException(6, "Attempted MutableCheckOut failed");	
					}
					else // We got a response
					{
						// Check for action and take it
						sent = true;
						Serializable mutablePubOrResult = resp.getPayload();
						// A payload of any other type still counts as sent and ends the loop; the
						// check after the loop then throws code 6.
						if(mutablePubOrResult instanceof LxMutableCheckOutResponse)
						{
							moResponse = (LxMutableCheckOutResponse)mutablePubOrResult;
						}
						break;
					}
				}
				catch(LxChannelException ce)
				  {
				  }
			}
		}
		if(!sent)
		{
			throw new LxPSSException(3, "Attempted send of MutableCheckOutRequest");
		}
		if(null == moResponse) // response not a check out response
		{
			throw new LxPSSException(6, "Attempted MutableCheckOut failed with null response.");
		}
		return moResponse;
	}


	/**
	 * Blocking check-in for an entry created by a check-out. The entry is removed only when the
	 * reply is a check-in response; the error codes are 7 for failed replies and 3 when no channel
	 * took the request.
	 */
	public LxMutableCheckInResponse checkInMutablePublicationWait(LxSubscriptionId subId, Serializable payload, long timeout) throws IllegalArgumentException, LxPSSException		
	{
		LxSubscriptionDbEntry mSubDbEntry = (LxSubscriptionDbEntry)m_hashMuteSubIdToSubDbEntry.get(subId);
		// The subId may no longer exist, e.g. when the publisher of the mutable
		// publication went down.
		if(null == mSubDbEntry) // no entry so no object...
		{
			String errStr = "WARNING: subId no longer exists.";
			throw new IllegalArgumentException(errStr);
		}

		// We only support one at a time, we share a subId that represents the object to checkin
		LxPublicationId[] pubIdArray = mSubDbEntry.getPubIds();
		// Guards the index below; a mutable entry without a bound publication cannot be checked
		// in.
		if(0 == pubIdArray.length)
		{
			String errStr = "INFO: LxSubscriptionMgr.checkInMutablePublicationWait: no pubIds!";
			throw new IllegalArgumentException(errStr);
		}
		LxPublicationId pubId = pubIdArray[0];

		// get mgr 
		LxPublicationMgrDef pubMgrDef = LxBroker.getBroker().getPublicationMgrDef(pubId);
		if(null == pubMgrDef)
		{
			String errStr = "INFO: LxSubscriptionMgr.checkInMutablePublicationWait: no publication manager!";
			throw new IllegalArgumentException(errStr);
		}
		LxMutableCheckInRequest moReq = new LxMutableCheckInRequest(pubId, mSubDbEntry.getSubDef(), subId, payload);
		LxiChannelDef[] channelDefArray = pubMgrDef.getChannelDefs();
		LxMutableCheckInResponse moResponse = null;
		boolean sent = false;
		for(int i = 0; i < channelDefArray.length; i++)
		{
			LxiMessageClient messageClient = getValidChannelToPublisher(channelDefArray[i]);
			if(null == messageClient)
			{
				LxLogMgr.log("WARN: Comm service provided a null message client for channel:'" +
							 channelDefArray[i] + " continuing...", "LxSubscriptionMgr.checkInMutablePublicationWait");
			}
			else
			{
				long timeLeftMillis = 0;
				try
				{
					LxRequestMessage req = new LxRequestMessage(moReq);
					LxResponseMessage resp = messageClient.sendRequestMessageSync(req, timeout);
					if(null == resp)
					{
						LxLogMgr.logError("ERROR: ***** - NOTIFY WW IMMEDIATELY **** Mutable checkin request response was null  AND there was no SubscriptionDbEntry",
							"LxSubscriptionMgr.checkInMutablePublicationWait", null, null);
						throw new LxPSSException(7, "Attempted MutableCheckIn failed");
					}
					else // We got a response
					{
						// Check for action and take it
						sent = true;
						Serializable mutablePubOrResult = resp.getPayload();
						if(mutablePubOrResult instanceof LxMutableCheckInResponse)
						{
							synchronized(m_subMgrDbLock)
							{
								// Removing the entry ends the mutable subscription, so a later
								// check-in with this id fails with IllegalArgumentException.
								m_hashMuteSubIdToSubDbEntry.remove(subId);
							}
							moResponse = (LxMutableCheckInResponse)mutablePubOrResult;
						}
						break;
					}
				}
				catch(LxChannelException ce)
				  {
				  }
			}
		}
		if(!sent)
		{
			throw new LxPSSException(3, "Attempted send of MutableCheckInRequest");
		}
		if(null == moResponse) // response not a check in response
		{
			throw new LxPSSException(7, "Attempted MutableCheckIn failed with null response.");
		}
		return moResponse;
	}															   	


	/**
	 * Under the table lock, every client mapped from a socket def whose address equals the host
	 * def's address is reset with the new key; clients without a match are untouched.
	 */
	public void securityKeyModified(LxHostDef hostDef, LxSecurityKey securityKey)
	{
		synchronized(m_subMgrDbLock)
		{
 	 	   	Enumeration channelDefKeys = m_hashChannelDefToMessageClient.keys();
 	 	   	while(channelDefKeys.hasMoreElements())
 	 	   	{
 	 	   		LxiChannelDef channelDef = (LxiChannelDef)channelDefKeys.nextElement();
 	 	   		if(channelDef instanceof LxSocketChannelDef)
 	 	   		{
 	 	   			// determine if match
 	 	   			if(channelDef.getInetAddress().equals(hostDef.getInetAddress()))
 	 	   			{
	 	   				LxiMessageClient messageClient = (LxiMessageClient)m_hashChannelDefToMessageClient.get(channelDef);
	 	   				if(null != messageClient)
	 	   				{
	 	   					messageClient.resetClient(securityKey);
	 	   				}
 	 	   			}
 	 	   			// else not this host
 	 	   		}
 	 	   		// don't care about non-socket channel defs
 	 	   	}
		}
	}
	


	//
	// NOTE: From LxiMessageClientListener
	//
	public void messageClientCb(LxMessageChannel channel, LxMessage msg, LxiMessageClient messageClient)
	{
		// Dispatches on the payload type: publications are cached and passed to subscribers, and
		// check-out and check-in responses go to mutators or are stored on the entry; other
		// payloads are ignored. requestMessageCb also calls this, possibly with a null client.
		if(null == msg)
		{
			LxLogMgr.logError("ERROR: messageClientCb called with null message", 
							  "LxSubscriptionMgr.messageClientCb", null, null);
			return;
		}
			
		// get payload
		Serializable payload = msg.getPayload();
		
		// sort publication
		if(payload instanceof LxPublication)
		{
			LxPublication publication = (LxPublication)payload;
			// A publication without data is dropped before caching, so the last publication with
			// data stays cached.
			if(null == publication.getPublicationData())
			{
			 	LxLogMgr.log("WARN: Publication '" + 
							 publication.getPublicationId().toString() +
							 "' arrived with null data from channel " + channel, 
							 "LxSubscriptionMgr.messageClientCb", null, null);
				return;
			}
			
			// The client is taken from the channel's handler rather than the parameter. A
			// publication id unknown to that client's table gets a new entry with no sub ids, so
			// it is cached but reaches no one until a subscribe adds an id.
			LxPublicationId pubId = publication.getPublicationId();
			
			// get message client
			messageClient = (LxiMessageClient)channel.getMessageHandler();
			// get channel map
			Hashtable hashtable = (Hashtable)m_messageClientToChannelPubDb.get(messageClient);
			// if it's not there
			if(!hashtable.containsKey(pubId))
			{
				// add it
				hashtable.put(pubId, new LxChannelPubDbEntry(pubId, messageClient));
			}

			// get entry
			LxChannelPubDbEntry channelPubDbEntry = (LxChannelPubDbEntry)hashtable.get(pubId);
			// update
			channelPubDbEntry.updatePub(publication);
			// notify subscribers
			channelPubDbEntry.notifySubscribers();
		} // if(payload instanceof LxPublication)
		else if(payload instanceof LxMutableCheckOutResponse)
		{
			// The sub id comes from the publication carried in the response, and it must match an
			// id registered by registerMutableSub.
			LxMutableCheckOutResponse checkOutResponse = (LxMutableCheckOutResponse)payload;
			LxSubscriptionId subId = checkOutResponse.getPublication().getSubscriptionId();
			LxMutableSubscriptionDbEntry mSubDbEntry = 
				(LxMutableSubscriptionDbEntry)m_hashMuteSubIdToSubDbEntry.get(subId);

			// Check for insurance, lost in timing ack
			if(null == mSubDbEntry)
			{
				LxLogMgr.log("WARN: MuteCheckOutResponse - found no subDbEntry for subId:" + subId, "LxSubscriptionMgr.messageClientCb",
					null, null);
				return;
			}

			// The subscriber vector is cloned so that the mutator callbacks loop over a fixed
			// snapshot.
			Vector subscribers = mSubDbEntry.getSubscribers();
			
			// no mutator registered
			if((null == subscribers) || (0 == subscribers.size()))
			{
				// keep the response on the entry
				mSubDbEntry.setCheckOutResponse(checkOutResponse);
				// With no mutator, as for checkOutMutablePublicationWait, the response is only
				// stored on the entry and no callback runs.
				return;
			}

			// make a list to traverse in case there are multiple
			Vector subscribersCopy = (Vector)subscribers.clone();

			// for each subscriber
			for(int i = 0; i < subscribersCopy.size(); i++)
			{
				// handle
				((LxiMutator)subscribersCopy.elementAt(i)).mutablePublicationCheckOutCb(
										checkOutResponse.getResult(), checkOutResponse.getPublication());
			}

		}
		else if(payload instanceof LxMutableCheckInResponse)
		{
			LxMutableCheckInResponse checkInResponse = (LxMutableCheckInResponse)payload;
			LxSubscriptionId subId = checkInResponse.getSubscriptionId();
			LxMutableSubscriptionDbEntry mSubDbEntry = 
				(LxMutableSubscriptionDbEntry)m_hashMuteSubIdToSubDbEntry.get(subId);
			// Check for insurance, lost in timing ack
			if(null == mSubDbEntry)
			{
				LxLogMgr.log("WARN: MuteCheckInResponse - found no subDbEntry for subId:" + subId, "LxSubscriptionMgr.messageClientCb",
					null, null);
				return;
			}

			Vector subscribers = mSubDbEntry.getSubscribers();
			
			// no mutator registered
			if((null == subscribers) || (0 == subscribers.size()))
			{
				// keep the response on the entry
				mSubDbEntry.setCheckInResponse(checkInResponse);
				return;
			}

			// make a list to traverse in case there are multiple
			Vector subscribersCopy = (Vector)subscribers.clone();

			// for each subscriber
			for(int i = 0; i < subscribersCopy.size(); i++)
			{
				// handle
				((LxiMutator)subscribersCopy.elementAt(i)).mutablePublicationCheckInCb(subId,checkInResponse.getResult());
			}
			// Remove the mutator
			synchronized(m_subMgrDbLock)
			{
				// The entry is removed only after the mutators have run; the no-mutator path
				// returns earlier and leaves removal to checkInMutablePublicationWait.
				m_hashMuteSubIdToSubDbEntry.remove(subId);	
			}
		}
	}
	
	
	//
	// NOTE: From LxiRequestMessageListener
	//
	public void requestMessageCb(final LxMessageChannel channel, 
								 final LxResponseMessage respMsg, 
								 final LxiMessageHandler messageHandler)
	{
		//
		// check req msg list here and call handler if it matches
		//
		if(null != m_hashOutstandingRequests.remove(respMsg.getId()))
		{
			// Only responses whose id was recorded by the asynchronous check-out or check-in are
			// dispatched, and removing the record means a second response with the same id is
			// dropped.
			if(messageHandler instanceof LxiMessageClient)
			{
				messageClientCb(channel, respMsg, (LxiMessageClient)messageHandler);
			}
			else
			{
				messageClientCb(channel, respMsg, null);
			}
		}
	}
	

	//
	// NOTE: From LxiChannelMonitorListener
	//
	public void channelConnectFailedCb(final LxBaseChannelMonitor messageClient, final Throwable ex)
	{
		// Logging is throttled per monitor: a failure 10 minutes after the last logged one is not
		// logged, one 16 minutes after is logged and resets the time. The broker is notified on
		// every failure regardless.
		long msgTime = System.currentTimeMillis();
		if((msgTime - messageClient.getLastConnectionFailureLogTime()) > FAILED_CONNECT_THROTTLE_TIME)
		{
			messageClient.setLastConnectionFailureLogTime(msgTime);
			LxLogMgr.log("INFO: Channel CONNECT failed on " + messageClient,
						 "LxSubscriptionMgr.channelConnectFailedCb", null, ex);
		}

		// Hashtable.contains checks values, so this asks whether the client is mapped at all; when
		// it is not, notifyConnectFailed receives a null channel def.
		if(messageClient instanceof LxiMessageClient)
		{
			LxiMessageClient client = (LxiMessageClient)messageClient;
			
			LxiChannelDef channelDef = null;
			
			// get lock
			synchronized(m_subMgrDbLock)
			{
				// get match
				if(m_hashChannelDefToMessageClient.contains(client))
				{
					// Reverse lookup by reference, a linear scan of the map that stops at the
					// first def mapped to this client.
					for(Enumeration en = m_hashChannelDefToMessageClient.keys(); en.hasMoreElements();)
					{
						LxiChannelDef channelDefIt = (LxiChannelDef)en.nextElement();
						LxiMessageClient messageClientIt = (LxiMessageClient)m_hashChannelDefToMessageClient.get(channelDefIt);
						if(messageClientIt == client)
						{
							// found
							channelDef = channelDefIt;
							break;
						}
					}
				}
			} // synchronized(m_subMgrDbLock)
			
			// notify broker that connection failed
			LxBroker.getBroker().notifyConnectFailed(channelDef);
		}
	} 
	/**
	 * Same reverse lookup as for connect failures, but the broker is notified only when a channel
	 * def was found.
	 */
	public void channelAuthenticationFailedCb(LxMessageChannel messageChannel)
	{
		LxLogMgr.log("INFO: Channel connection authentication failed on " + messageChannel,
					 "LxBroker.channelAuthenticationFailedCb", null, null);
		LxiMessageClient messageClient = ((LxiMessageClient)messageChannel.getMessageHandler());
			
		LxiChannelDef channelDef = null;

		// get lock
		synchronized(m_subMgrDbLock)
		{
			// get match
			if(m_hashChannelDefToMessageClient.contains(messageClient))
			{
				for(Enumeration en = m_hashChannelDefToMessageClient.keys(); en.hasMoreElements();)
				{
					LxiChannelDef channelDefIt = (LxiChannelDef)en.nextElement();
					LxiMessageClient messageClientIt = (LxiMessageClient)m_hashChannelDefToMessageClient.get(channelDefIt);
					if(messageClientIt == messageClient)
					{
						// found
						channelDef = channelDefIt;
						break;
					}
				}
			}
		} // synchronized(m_subMgrDbLock)
		if(channelDef != null)
		{
			// notify broker that connection authentication failed
			LxBroker.getBroker().notifyAuthenticationFailed(channelDef);
		}
	} 
	/**
	 * The broker is notified even when no def was found; aggressive is true only when the
	 * channel's access state equals 2.
	 */
	public void channelAccessDeniedCb(LxMessageChannel messageChannel)
	{
		LxLogMgr.log("INFO: Channel connection access denied on " + messageChannel,
					 "LxBroker.channelAccessDeniedCb", null, null);

		LxiMessageClient messageClient = ((LxiMessageClient)messageChannel.getMessageHandler());
			
		LxiChannelDef channelDef = null;
		
		// get lock
		synchronized(m_subMgrDbLock)
		{
			// get match
			if(m_hashChannelDefToMessageClient.contains(messageClient))
			{
				for(Enumeration en = m_hashChannelDefToMessageClient.keys(); en.hasMoreElements();)
				{
					LxiChannelDef channelDefIt = (LxiChannelDef)en.nextElement();
					LxiMessageClient messageClientIt = (LxiMessageClient)m_hashChannelDefToMessageClient.get(channelDefIt);
					if(messageClientIt == messageClient)
					{
						// found
						channelDef = channelDefIt;
						break;
					}
				}
			}
		} // synchronized(m_subMgrDbLock)
		boolean aggressive = false;
		if (messageChannel.getAccessState() == 2)
		{
			aggressive = true;
		}
			
		// notify broker that access was denied
		LxBroker.getBroker().notifyAccessDenied(channelDef,aggressive);
	}
	/**
	 * No bookkeeping is needed when a channel is created.
	 */
	public void channelCreatedCb(final LxMessageChannel messageChannel)
	{
		// Nothing
	}
	/**
	 * Readiness needs no action here; subscribeToEachPubId checks isReady itself when sending.
	 */
	public void channelReadyCb(final LxMessageChannel messageChannel)
	{
		// Nothing
	}
	//
	// ON BROKEN CHANNELS
	// 
	// publication:
	// 		set stale
	// subscriber:
	//		pub* idle
	//		
	//
	public void channelClosedCb(final LxMessageChannel messageChannel)
	{
		// Closed and broken channels get the same cleanup; false keeps PublicationList
		// subscription entries, so only their channel-side state is dropped.
		brokenChannelCleanup(messageChannel, false); // do not remove subscription
		LxLogMgr.log("INFO: Channel " + messageChannel + " is closed!", "LxSubscriptionMgr.channelClosedCb", null, null);
	} 
	
	
	public void channelBrokenCb(final LxMessageChannel messageChannel, Throwable ex)
	{
		brokenChannelCleanup(messageChannel, false); // do not remove subscription
		LxLogMgr.log("INFO: Channel " + messageChannel + " is broken!", "LxSubscriptionMgr.channelBrokenCb", null, ex);
	}
	
	
	/**
	 * Only logged; the channel's subscriptions are left as they are.
	 */
	public void channelMiscErrorCb(final LxMessageChannel messageChannel, final Throwable ex)
	{
		LxLogMgr.log("INFO: Miscellaneous error on " + messageChannel, "LxSubscriptionMgr.channelMiscErrorCb", null, ex);
	}
	
	
	//
	// Marks publications of the channel stale and queues their subscriptions for retry
	//
	protected void brokenChannelCleanup(LxMessageChannel messageChannel, boolean removeSubscription)
	{
		// get associated stuff
		LxiMessageClient messageClient = ((LxiMessageClient)messageChannel.getMessageHandler());

		// For each publication cached for the channel's client, the cached data is marked stale
		// and each subscribing entry marks that publication inactive. PublicationList and
		// ServiceList subscriptions lose their channel entry, while every other subscription is
		// queued for retry.
		synchronized(m_subMgrDbLock)
		{
			Hashtable hashtable = (Hashtable)m_messageClientToChannelPubDb.get(messageClient);
			// A client with no publication table has nothing to clean up.
			if(null == hashtable)
			{
				return;
			}
			boolean activatePendingSubscriptionRetry = false;
			for(Enumeration en = hashtable.keys(); en.hasMoreElements();)
			{
				LxPublicationId publicationId = (LxPublicationId)en.nextElement();
				// Stale marking keeps the last data, so subscribers notified below still receive
				// the old publication, flagged as stale.
				LxChannelPubDbEntry channelPubDbEntry = (LxChannelPubDbEntry)hashtable.get(publicationId);
				
				// check null publication
				if(null != channelPubDbEntry.getPub())
				{
					// set stale, but keep last data
					channelPubDbEntry.getPub().setStale(true);
				}
					
				// handle(recreate) each subscription for publication
				
				for(Enumeration enSubIds = channelPubDbEntry.getSubIds().elements(); enSubIds.hasMoreElements();)
				{
					LxSubscriptionId subId = (LxSubscriptionId)enSubIds.nextElement();
					
					// The same lock is already held by the enclosing block; reentering it has no
					// further effect.
					synchronized(m_subMgrDbLock)
					{
						LxSubscriptionDbEntry sdbEntry = (LxSubscriptionDbEntry)m_hashSubIdToSubDbEntry.get(subId);
						if(null != sdbEntry)
						{
							// After marking inactive, the pub spec decides the handling; the two
							// list specs are compared by exact string.
							sdbEntry.setPubInactive(publicationId);
							// renew publication list subscription to new pub mgr
							if(sdbEntry.getPubSpec().equals("PublicationList"))
							{
								// remove from the hashtable
								hashtable.remove(publicationId);
								// notify subscriber that it is stale
								channelPubDbEntry.notifySubscribers();
								// get rid of info in case it's still hanging around
								channelPubDbEntry.clean();

								// channelClosedCb and channelBrokenCb pass false, so in those
								// paths a PublicationList subscription keeps its table entry.
								if(removeSubscription)
								{
									// remove subscription to old publisher
									sdbEntry.clean();
									m_hashSubIdToSubDbEntry.remove(subId);					
								}
							}
							else if(sdbEntry.getPubSpec().equals("ServiceList"))
							{
								// remove from the hashtable
								hashtable.remove(publicationId);
								// notify subscriber that it is stale
								channelPubDbEntry.notifySubscribers();
								// get rid of info in case it's still hanging around
								channelPubDbEntry.clean();

								// remove subscription to old publisher
								sdbEntry.clean();
								// ServiceList subscriptions are removed outright, but their cache
								// key stays, so a later subscribe with the same spec finds the
								// cached id without an entry and registers a fresh one under it.
								m_hashSubIdToSubDbEntry.remove(subId);					
							
							}
							else
							{
								// add return back into pending subscription list
								if(!m_pendingSubscriptionIds.contains(subId))
								{
									// add to pending subscription list
									m_pendingSubscriptionIds.addElement(subId);
								}
								// The retry thread is started once after all publications are
								// processed rather than once per subscription.
								activatePendingSubscriptionRetry = true;
							}
						}
						else
						{
							// A sub id listed on the channel entry has no subscription entry; it
							// is logged and skipped.
							LxLogMgr.log("WARN: subDbEntry is null for pubId:'" + publicationId + "'!", "LxSubscriptionMgr.brokenChannelCleanUp", null, null);
						}
					}
				}
				
				// push any update to subscribers
				channelPubDbEntry.notifySubscribers();
			} // for each publication
			
			// activate if subscription(s) added
			if(activatePendingSubscriptionRetry)
			{
				// Starting the thread from inside the lock is possible because
				// initiateSubscriptionRetry only checks and starts a thread.
				initiateSubscriptionRetry();				
			}
		}
	}
	 
	/**
	 * Subscribes to a publication list over a dedicated socket def. The def is mapped to its
	 * client, listeners are added, an entry remembering the def is registered, and the subscribe
	 * message is queued for the sender thread. Returns null when the def has no address or the
	 * service returns no client.
	 */
	LxSubscriptionId subscribePublicationList(final LxSocketChannelDef channelDef,
											  LxPublicationId pubId,
											  LxiSubscriber subscriber) throws LxChannelException
	{
		// this may return a new message client or pre-existing one
		LxiMessageClient messageClient = null;
		LxInetAddress inetAddr = channelDef.getInetAddress();
		if(null != inetAddr)
		{
			LxCommunicationService commsSvc 	= LxCommunicationService.getCommsService();
			messageClient = commsSvc.getMessageClient(inetAddr, channelDef.getPort());        	
			if(null == messageClient)
			{
				LxLogMgr.log("WARN: Comm service provided a null message client for channel:'" +
							 channelDef + "' continuing...", "LxSubscriptionMgr.subscribePublicationList", null, null);
				return null;
			}
		}
		else
		{
			return null;
		}
		
		synchronized(m_subMgrDbLock)
		{
			// put replaces any client mapped for this def, while the pub-id vector is created only
			// if the client has none.
			m_hashChannelDefToMessageClient.put(channelDef, messageClient);
			if(!m_hashMessageClientToPubIds.containsKey(messageClient))
			{
				m_hashMessageClientToPubIds.put(messageClient, new Vector());
			}
		}
		
		messageClient.addMessageClientListener(this);
		messageClient.addChannelMonitorListener(this);
		// The channel table is created only if absent, so publications already cached for a shared
		// client survive.
		if(!m_messageClientToChannelPubDb.containsKey(messageClient))
		{
			m_messageClientToChannelPubDb.put(messageClient, new Hashtable());
		}
		LxSubscriptionId subscriptionId = null;
		LxSubscriptionDef subDef = new LxSubscriptionDef();
		subscriptionId = LxSubscriptionMgr.getSubscriptionId();
		// The host spec is the def's host name, and the def is stored so
		// unsubscribePublicationList can find and stop the client later.
		LxSubscriptionDbEntry subDbEntry = registerSub(pubId.getPublicationName(), 
													   channelDef.getHostName(),
													   channelDef, 
													   subscriptionId, 
													   subDef, 
													   subscriber);

		// add pub id
		subDbEntry.addPubId(pubId, messageClient);
		
		// create and queue the request
		LxMessage subMsg = new LxMessage(new LxSubscribeRequest(pubId, subDef, subscriptionId));
		// The subscribe request is only queued here; it is sent by the sender thread, not by this
		// call.
		m_pendingSubListRequests.addElement(subMsg);

		// A sender thread that is still alive is not replaced; the new request just joins the
		// shared list.
		if((null != m_pendingSubListRequestWorkThread) && m_pendingSubListRequestWorkThread.isAlive())
		{
			return subscriptionId;
		}

		// make the thread name more helpful
		final String channelStr = channelDef.getHostName() + "[" + 
								  channelDef.getHostAddress() + "]:" + 
								  channelDef.getPort();


		// create thread to send the pending requests
		m_pendingSubListRequestWorkThread = new LxPendingSubListRequestThread(this, "SubMgr:PendingSubListThread-" + channelStr);
		// The thread name carries host name, host address and port of this def for identification.
		m_pendingSubListRequestWorkThread.start();
		
		// return our new subscription id 
		return subscriptionId;
	}
	
	
	//
	// Unsubscribe to publication list
	//
	void unsubscribePublicationList(LxSubscriptionId subId, LxiSubscriber subscriber)
	{
		// (null != subscriber) is allowed

		LxDebug.ASSERT(subId!= null);

		// The entry is removed first; an unknown id only produces a debug message.
		LxSubscriptionDbEntry subDbEntry = (LxSubscriptionDbEntry)m_hashSubIdToSubDbEntry.remove(subId);

		if(subDbEntry != null)
		{
			for(Enumeration en = m_pendingSubListRequests.elements(); en.hasMoreElements();)
			{
				LxMessage msg = (LxMessage)en.nextElement();
				Serializable payload = msg.getPayload();
				if(payload instanceof LxSubscribeRequest)
				{
					LxSubscribeRequest subReq = (LxSubscribeRequest)payload;
					// Sub ids are compared by reference, so only queued requests built with this
					// same id object are removed from the send queue.
					if(subReq.getSubscriptionId() == subId)
					{
						m_pendingSubListRequests.remove(msg);
					}
				}
			}
			
			// The whole client for this def is torn down: unmapped, listeners removed, stopped,
			// and its publication table and pub-id vector discarded.
			LxiChannelDef channelDef = subDbEntry.getChannelDef();
			if(channelDef != null)
			{
				LxiMessageClient messageClient =  (LxiMessageClient)m_hashChannelDefToMessageClient.remove(channelDef);
				if(messageClient != null)
				{		
					messageClient.removeMessageClientListener(this);
					messageClient.removeChannelMonitorListener(this);
					messageClient.stopClient(null);
					Hashtable hashtable = (Hashtable)m_messageClientToChannelPubDb.remove(messageClient);
					if(hashtable != null)
					{
						hashtable.clear();
						hashtable = null;
					}
					m_hashMessageClientToPubIds.remove(messageClient);
					LxLogMgr.log("Unsubscribe to publication list " + subId + " succeeded!", "LxSubscriptionMgr.unsubscribePublicationList");
				}
				else
				{
					LxDebug.out("Message Client for "+channelDef+" not found!");
				}
			}
			else
			{
				LxDebug.out("ChannelDef for "+subDbEntry+" not found!");
			}
			subDbEntry.clean();
			subDbEntry = null;
		}
		else
		{
			LxDebug.out("SubscriptionDbEntry for "+subId+" not found!");
		}
	}


	/**
	 * Reacts to every "PublicationList" property change without inspecting the event, starting or
	 * reusing both the retry and the re-evaluation threads.
	 */
	private class LxPublicationListListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			// retry
			initiateSubscriptionRetry();    // try to subscribe to any pending
			initiateReevaluationOfSubs();	// look at publication arriving/leaving			
		}
	}
	
	
	/**
	 * One subscription: its pub and host spec, an optional channel def, its id and definition, the
	 * live subscriber list, and a map from bound publication id to LxPubInfo. All accessors
	 * synchronize on the entry itself.
	 */
	class LxSubscriptionDbEntry
	{	
		private String m_pubSpec;
		private String m_hostSpec;
		private LxiChannelDef m_channelDef;
		private LxSubscriptionId m_subId;
		private LxSubscriptionDef m_subDef;
		private Vector	m_subscribers = new Vector();
		private Hashtable m_pubIdToPubInfo = new Hashtable(11);
		
		
		/**
		 * Per bound publication, the client it was bound through and an active flag; the flag
		 * starts false, setPubActive sets it after a subscribe request, and broken-channel cleanup
		 * clears it.
		 */
		class LxPubInfo
		{
			private LxiMessageClient m_client; 
			private boolean m_active;
			
			
			public LxPubInfo(LxiMessageClient messageClient)
			{
				m_client = messageClient;
				m_active = false;
			}
			
			void setClient(LxiMessageClient messageClient)
			{
				m_client = messageClient;
			}
			
			final LxiMessageClient getClient()
			{ 
				return m_client; 
			}
			
			void setActive()
			{ 
				m_active = true; 
			}
			
			void setInactive()
			{ 
				m_active = false; 
			}
			
			boolean getActive()
			{ 
				return m_active; 
			}

			boolean isActive()
			{ 
				return getActive(); 
			}

			boolean isNotActive()
			{ 
				return !isActive(); 
			}
			
			// release references
			void clean()
			{
				m_client = null;
			}
		} // class LxPubInfo		
		
		
		/**
		 * The given vector is kept, not copied, so later additions through getSubscribers change
		 * this entry's list directly.
		 */
		public LxSubscriptionDbEntry(String pubSpec, 
									 String hostSpec,
									 LxiChannelDef channelDef,
									 LxSubscriptionId subId,
									 LxSubscriptionDef subDef,
									 Vector subscribers)
		{
			m_pubSpec = pubSpec;
			m_hostSpec = hostSpec;
			m_channelDef = channelDef;
			m_subId = subId;
			m_subDef = subDef;
			m_subscribers = subscribers;
		}
		
		
		synchronized String getPubSpec()
		{
			return m_pubSpec;
		}
		
		
		synchronized String getHostSpec()
		{
			return m_hostSpec;
		}
		
		
		synchronized LxiChannelDef getChannelDef()
		{
			return m_channelDef;
		}
		
		
		synchronized LxSubscriptionId getSubId()
		{
			return m_subId;
		}
		
		
		synchronized LxSubscriptionDef getSubDef()
		{
			return m_subDef;
		}
		
		
		/**
		 * Returns the live list; subscribe appends to it directly, outside this entry's lock.
		 */
		synchronized Vector getSubscribers()
		{
			return m_subscribers;
		}
		
		
		/**
		 * For each bound publication it looks in the static channel table of the bound client and
		 * passes the cached publication, if any, to one subscriber; a publication with nothing
		 * cached yet is skipped.
		 */
		synchronized void notifySubscriber(LxiSubscriber subscriber)
		{
			for(Enumeration en = m_pubIdToPubInfo.keys(); en.hasMoreElements();)
			{
				// for publication id
				LxPublicationId pubId = (LxPublicationId)en.nextElement();
	
				// look up pub id
				LxiMessageClient messageClient = ((LxPubInfo)m_pubIdToPubInfo.get(pubId)).getClient();
			
				// get channel map
				Hashtable hashtable 	= (Hashtable)LxSubscriptionMgr.m_messageClientToChannelPubDb.get(messageClient);		
			
				if(null != hashtable)
				{
					LxChannelPubDbEntry channelPubInfo = (LxChannelPubDbEntry)hashtable.get(pubId);
				
					if(null == channelPubInfo)
					{
						LxDebug.out("WARN: Null channelPubInfo for pubId:" + pubId + " 'pub:'" + getPubSpec() + "' update");
					}
					else if(null != channelPubInfo.getPub())
					{
						subscriber.subscriptionCb(channelPubInfo.getPub());
					}
				}
			}
		
		}
		
		
		/**
		 * Passes one publication to every current subscriber, looping over a clone so the list may
		 * change during callbacks; a null publication is logged and skipped.
		 */
		synchronized void notifySubscribers(LxPublication publication)
		{
			if(null == publication)
			{
				LxLogMgr.log("WARN: Passed LxPublication is null:", "LxSubscriptionMgr.LxSubscriptionDbEntry.notifySubscribers", null, null);
				return;
			}
		
			Vector subscribers = getSubscribers();
			if(null != subscribers)
			{
				// make a list to traverse in case there are multiple
				Vector subscribersCopy = (Vector)subscribers.clone();
		
				// for each subscriber
				for(int i = 0; i < subscribersCopy.size(); i++)
				{
					// handle
					((LxiSubscriber)subscribersCopy.elementAt(i)).subscriptionCb(publication);
				}
			}
		}
		
		
		/**
		 * The publication id must already be bound; setMessageClient does not create a binding.
		 */
		synchronized void setMessageClient(LxPublicationId pubId, LxiMessageClient messageClient)
		{
			((LxPubInfo)m_pubIdToPubInfo.get(pubId)).setClient(messageClient);
		}
		
		
		/**
		 * Null when the publication id is not bound to this entry.
		 */
		synchronized LxiMessageClient getMessageClient(LxPublicationId pubId)
		{
			LxPubInfo pubInfo = (LxPubInfo)m_pubIdToPubInfo.get(pubId);
			if(null == pubInfo)
			{
				return null;
			}
			return pubInfo.getClient();
		}
		
		
		/**
		 * Has an empty body; calling it changes nothing.
		 */
		synchronized void reevaluateSubscription()
		{
		}
		
		
		/**
		 * Requires a prior addPubId for this id; subscribeToEachPubId calls the two in that order.
		 */
		synchronized void setPubActive(LxPublicationId pubId)
		{
			((LxPubInfo)m_pubIdToPubInfo.get(pubId)).setActive();
		}
		
		
		/**
		 * Unlike setPubActive, an unbound id is tolerated here and ignored.
		 */
		synchronized void setPubInactive(LxPublicationId pubId)
		{
			LxPubInfo pubInfo = (LxPubInfo)m_pubIdToPubInfo.get(pubId);
			if(null != pubInfo)
			{
				pubInfo.setInactive();
			}
		}
		
		
		// n to n
		synchronized void addPubId(LxPublicationId pubId, LxiMessageClient messageClient)
		{
			// The first client bound to a publication id is kept; later calls with another client
			// change nothing.
			if(!m_pubIdToPubInfo.containsKey(pubId))
			{
				LxPubInfo pubInfo = new LxPubInfo(messageClient);
				m_pubIdToPubInfo.put(pubId, pubInfo);
			}
		}
		
		
		synchronized void clearPubId(LxPublicationId pubId)
		{
			m_pubIdToPubInfo.remove(pubId);
		}
		
		
		synchronized LxPublicationId[] getPubIds()
		{
 	 	   	// Returns a snapshot array of the bound publication ids, in Hashtable key order, which
 	 	   	// is unspecified.
 	 	   	return (LxPublicationId[]) LxCollectionUtility.toArray(LxPublicationId.class, m_pubIdToPubInfo.keys());
		}
		
		
		/*****
		    
		* make sure registerSub() and this agree here
		
		*****/
		public synchronized void unsubscribe(LxiSubscriber subscriber)
		{
			// remove subscriber from list
			Vector subscribers = getSubscribers();
			// Subscribers are matched by reference (==), not equals.
			Enumeration en = subscribers.elements();
			for(;en.hasMoreElements();)
			{
				LxiSubscriber subscribeIt = (LxiSubscriber)en.nextElement();
				if(subscribeIt == subscriber)
				{
					subscribers.removeElement(subscribeIt);
				}
			}
			
			// if last
			if(getSubscribers().size() == 0)
			{
				// for each pub id
				for(en = m_pubIdToPubInfo.keys(); en.hasMoreElements();)
				{
					// for publication id
					LxPublicationId pubId = (LxPublicationId)en.nextElement();
		
					// look up pub id
					LxiMessageClient messageClient = ((LxPubInfo)m_pubIdToPubInfo.get(pubId)).getClient();
		
					// get channel map
					Hashtable hashtable 	= (Hashtable)LxSubscriptionMgr.m_messageClientToChannelPubDb.get(messageClient);		
					// For the last subscriber, each bound publication is unsubscribed through the
					// channel entry of its client, which sends the request, and is then unbound.
					if(null != hashtable)
					{
						LxChannelPubDbEntry channelPubDbEntry = (LxChannelPubDbEntry)hashtable.get(pubId);

						channelPubDbEntry.unsubscribe(getSubId(), getSubDef());
					}
					m_pubIdToPubInfo.remove(pubId);
				}
			}
		}
	
		
		// help clean
		synchronized void clean()
		{
			// remove data if any
			m_pubSpec = null;
			// After clean, getPubSpec and getHostSpec return null, so callers read them first; the
			// channel def is kept.
			m_hostSpec = null;
			m_subId = null;
			m_subDef = null;
			// Empties the live subscriber vector itself, which is also seen by anyone who obtained
			// it through getSubscribers.
			m_subscribers.removeAllElements();
			for(Enumeration en = m_pubIdToPubInfo.keys(); en.hasMoreElements();)
			{
				LxPublicationId key = (LxPublicationId)en.nextElement();
				LxPubInfo pubInfo = (LxPubInfo)m_pubIdToPubInfo.remove(key);
				pubInfo.clean();
			}
			m_pubIdToPubInfo.clear();
		}
	} // class LxSubscriptionDbEntry
	
	/**
	 * Mutable subscription entry that can also store the last check-out and check-in responses for
	 * callers that registered no mutator.
	 */
	class LxMutableSubscriptionDbEntry extends LxSubscriptionDbEntry
	{
		// At such a time a new copy may be received and this memory allocation modified/replaced.  
		// Hence the unification, get, set.
		private LxMutableCheckOutResponse m_checkOutResponse;
		private LxMutableCheckInResponse m_checkInResponse;

		public LxMutableSubscriptionDbEntry(String pubSpec, 
									 String hostSpec,
									 LxiChannelDef channelDef,
									 LxSubscriptionId subId,
									 LxSubscriptionDef subDef,
									 Vector subscribers)
		{
			super(pubSpec, hostSpec, channelDef, subId, subDef, subscribers);
		}
		/**
		 * Filled by messageClientCb only when the entry has no mutators; null until such a
		 * response arrives.
		 */
		synchronized LxMutableCheckOutResponse getCheckOutResponse()
		{
			return m_checkOutResponse;
		}
		synchronized void setCheckOutResponse(LxMutableCheckOutResponse CORvalue)
		{
			m_checkOutResponse = CORvalue;
		}
		synchronized LxMutableCheckInResponse getCheckInResponse()
		{
			return m_checkInResponse;
		}
		synchronized void setCheckInResponse(LxMutableCheckInResponse CIRvalue)
		{
			m_checkInResponse = CIRvalue;
		}
	
		// help clean
		synchronized void clean()
		{
			// remove data if any
			super.clean();
			// Clean also drops the stored responses in addition to the base entry's data.
			m_checkOutResponse = null;
			m_checkInResponse = null;
		}
	}



	/**
	 * One cached publication per client and publication id, with the sub ids it feeds; entries
	 * live in the static per-client table and are created either by a subscribe or by the first
	 * incoming publication.
	 */
	class LxChannelPubDbEntry
	{
		private LxPublicationId m_pubId;
		private LxiMessageClient m_client;
		private LxPublication m_pub;
		private Vector m_subIds = new Vector();
		
		
		public LxChannelPubDbEntry(LxPublicationId pubId, LxiMessageClient messageClient)
		{
			m_pubId = pubId;
			m_client = messageClient;
		}
		
		
		synchronized LxPublicationId getPubId()
		{
			return m_pubId;
		}
		
		
		synchronized LxiMessageClient getClient()
		{
			return m_client;
		}
		
		
		/**
		 * Replaces the cached publication; broken-channel cleanup later marks the held object
		 * stale.
		 */
		synchronized void updatePub(LxPublication pub)
		{
			m_pub = pub;
		}
		
		
		synchronized LxPublication getPub()
		{
			return m_pub;
		}
		
		
		/**
		 * Returns the live vector, which cleanup enumerates directly.
		 */
		synchronized Vector getSubIds()
		{
			return m_subIds;
		}
		
		
		synchronized void addSubId(LxSubscriptionId subId)
		{
			if(!m_subIds.contains(subId))
			{
				m_subIds.addElement(subId);
			}
		}
		
		// release references - the client is kept
		synchronized void clean()
		{
			// After clean the sub id list is empty, so notifySubscribers on this entry reaches
			// nobody.
			m_pubId = null;
			m_pub = null;
			m_subIds.removeAllElements(); // reset
		}
		
		
		/**
		 * Holds the manager's table lock while calling each subscription entry with the cached
		 * publication; a null publication reaches each entry, which logs it and returns.
		 */
		void notifySubscribers()
		{
			synchronized(m_subMgrDbLock)
			{		
				for(Enumeration en = m_subIds.elements(); en.hasMoreElements();)
				{
					LxSubscriptionId subId = (LxSubscriptionId)en.nextElement();
				
					// find by subscription id
					LxSubscriptionDbEntry subDbEntry = (LxSubscriptionDbEntry)m_hashSubIdToSubDbEntry.get(subId);
					if(null != subDbEntry)
					{
						subDbEntry.notifySubscribers(getPub());
					}
					else
					{
						LxLogMgr.log("WARN: Found no subDbEntry for subId:" + subId, "LxSubscriptionMgr.LxChannelPubDbEntry.notifySubscribers", null, null);				
					}
				} // for each subscription associated with client,pub
			} // synchronized(m_subMgrDbLock)
		}
		
		
		/**
		 * Removes the id locally first, then sends the unsubscribe with send rather than sendSync;
		 * a failure is only logged and does not restore the id.
		 */
		public void unsubscribe(LxSubscriptionId subId, LxSubscriptionDef subDef)
		{
			m_subIds.removeElement(subId);
		
			LxUnsubscribeRequest unsubReq = new LxUnsubscribeRequest(getPubId(), subDef, subId);
			try
			{
				// fire and forget unsubscribe
				m_client.send(new LxRequestMessage(unsubReq));
			}
			catch(LxChannelException e)
			{
				LxLogMgr.logError("ERROR: sendSync failed" , 
								  "LxSubscriptionMgr.LxChannelPubDbEntry.unsubscribe", null, e);
			}
		}
	} // class LxChannelPubDbEntry
	
}  // class LxSubscriptionMgr
