package com.alvibex.dpg.publish;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.beans.LxPropertyChangeSupport;
import com.alvibex.dpg.comm.LxChannelException;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.debug.LxDebugFlags;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.fnd.LxiPlugIn;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.security.LxSecurityKeyException;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class LxBroker
	extends LxBaseExternalizable
	implements LxiPlugIn
{
	// This class is a singleton
	private static LxBroker s_this = null;
	private static final String s_thisName = "Broker";

	private LxPlugInState m_myPlugInState = null;

	// Guards the broker's tables and plug-in state.
	private Object m_brokerDBLock = new Object();

	// Database of publication managers
	private LxHashtable m_pubMgrDefCache = new LxHashtable(5);
	private LxHashtable m_pubMgrCache = new LxHashtable(5);
	private LxHashtable m_subMgrCache = new LxHashtable(5);

	// Database of service managers
	private LxHashtable m_servMgrDefCache = new LxHashtable(5);
	private LxHashtable m_servMgrCache = new LxHashtable(5);

	// Database of service executors
	private LxHashtable m_servExecMgrCache = new LxHashtable(5);

	// Tables associating publication names with ids and ids with defs.
	private LxHashtable m_hashNameToPubId = new LxHashtable( 13 );
	private LxHashtable m_hashPubIdToPubDef = new LxHashtable( 13 );

	// Manager definitions that are carried in the two list publications that
	// we publish, indexed by their array index.
	private LxPublicationMgrDef[] m_pubMgrDefArray = null;
	private LxServiceMgrDef[] m_servMgrDefArray = null;

	// The publication manager that is used to manage our list publications
	// (i.e., PublicationList and ServiceList).
	private LxPublicationMgr m_listPubMgr = null;

	// Delayed publishers for the "PublicationList" and "ServiceList"
	// publications.
	private LxDelayedPublisher m_pubListPublisher = null;
	private LxDelayedPublisher m_serviceListPublisher = null;

	// Tables associating service names with ids and ids with defs.
	private LxHashtable m_hashNameToServiceId = new LxHashtable( 13 );
	private LxHashtable m_hashServiceIdToServiceDef = new LxHashtable( 13 );

	// Subscription work queue for deferred subscription operations
	private LxWorkQueue m_subscriptionWorkQueue = null;

	// Publication list subscription manager
	private LxSubscriptionMgr m_defSubMgr = null;

	// The publisher HostDefs that we currently monitor.
	private LxHostDef[] m_publisherList = null;

	// This hashtable associates a HostDef with an LxBrokerInfo, which
	// contains the per-host information required to keep track of its
	// publication and service lists.
	private LxHashtable m_hashHostDefToBrokerInfo = new LxHashtable( 13 );

	// Security Monitors
	private Vector m_securityMonitorVec = null;

	// Security key used by our publishers; when unset, the executor's local
	// security key is used.
	private LxSecurityKey m_publisherSecurityKey = null;

	/////////////////////////////////////////////////////////////////////////
	// Instance definitions

	// How long to wait for a list publisher to start.
	public static final long REASONABLE_WAIT_TIMEOUT = 10 * 1000;

	// Delays used by the publication list and service list publishers.
	public static final long REASONABLE_PUBLIST_PUB_DELAY = 2 * 1000;
	public static final long REASONABLE_SERVICELIST_PUB_DELAY = 2 * 1000;

	// Here are the names that we use for certain straightforward publication
	// and subscription managers.
	//
	// Publication manager to use for the list publications...
	public static final String LIST_PUBLICATION_MGR_NAME = "ListPubMgr";

	// This is our "standard" publication manager...
	public static final String DEFAULT_PUBLICATION_MGR_NAME = "DefaultPubMgr";

	// This is the single subscription manager...
	public static final String DEFAULT_SUBSCRIPTION_MGR_NAME = "DefaultSubMgr";

	// This is the single service manager
	public static final String DEFAULT_SERVICE_MGR_NAME = "DefaultServMgr";

	// This is the single service execution manager
	public static final String DEFAULT_SERVICE_EXECUTION_MGR_NAME =
		"DefaultServExecMgr";

	// The port number of the Broker service.
	public static final int BROKER_PORT = 3028;
	public static final int DEFAULT_PORT = BROKER_PORT;

	// The name of the publication that we use to advertise our list of
	// publications...
	public static final String PUBLIST_PUBNAME = "PublicationList";
	private LxPublicationId m_pubListPubId = null;

	// Here's the one for the services...
	public static final String SERVICELIST_PUBNAME = "ServiceList";
	private final LxPublicationId m_serviceListPubId
		= new LxPublicationId( 0,
					SERVICELIST_PUBNAME );

	// Property name fired when the publisher list changes.
	public static final String PUBLISHERLIST_PROPNAME = "PublisherList";

	/////////////////////////////////////////////////////////////////////////
	//  Constructors and other basic methods.

	// Almost something of a singleton, as you can see.
	//
	public LxBroker()
	{
		super( s_thisName );

		m_myPlugInState = LxPlugInState.CONSTRUCTED;

		// Registration throws if any broker was ever constructed, because s_this is never cleared.
		// Only one instance can exist per class loader.
		LxBroker.registerStaticBroker( this );

		LxDebug.ASSERT( LxBroker.s_this == this );

		return;
	}

	// Because we are almost a singleton, this is how the Broker gets built.
	//
	private static synchronized void registerStaticBroker( LxBroker broker )
	{
		if ( null != s_this )
		{
			throw new IllegalStateException( "An instance already exists." );
		}

		s_this = broker;

		return;
	}

	// Because we are almost a singleton, this is how to get our one instance.
	//
	public static LxBroker getBroker()
	{
		// This returns null until the constructor has run.
		return s_this;
	}

	/////////////////////////////////////////////////////////////////////////
	// Property change utilities

	// These methods register and remove property change listeners that are
	// called whenever the Broker fires a property change event.
	//
	// Note that the property name may, in some cases, be one of the
	// names listed up above.

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		if (null == l)
		{
			return;
		}

		getPropertyChangeDelegate().addPropertyChangeListener(l);

		return;
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		if (null == l)
		{
			return;
		}

		if (null == m_propertyChangeDelegate)
		{
			return;
		}

		m_propertyChangeDelegate.removePropertyChangeListener(l);

		return;
	}

	public void addPropertyChangeListener(String name,
						PropertyChangeListener l)
	{
		if (null == name)
		{
			return;
		}
		if (null == l)
		{
			return;
		}

		getPropertyChangeDelegate().addPropertyChangeListener(name, l);

		return;
	}

	public void removePropertyChangeListener(String name,
						PropertyChangeListener l)
	{
		if (null == name)
		{
			return;
		}
		if (null == l)
		{
			return;
		}

		if (null == m_propertyChangeDelegate)
		{
			return;
		}

		m_propertyChangeDelegate.removePropertyChangeListener(name, l);

		return;
	}

	public boolean hasPropertyChangeListeners(String name)
	{
		if (null == m_propertyChangeDelegate)
		{
			return false;
		}

		return m_propertyChangeDelegate.hasListeners(name);
	}

	private void firePropertyChange(String name,
					Object oldValue,
					Object newValue)
	{
		if (null == name)
		{
			return;
		}

		if (null == m_propertyChangeDelegate)
		{
			return;
		}

		m_propertyChangeDelegate.firePropertyChange(name,
								oldValue,
								newValue);
		return;
	}

	private void firePropertyChange(String name, int oldValue, int newValue)
	{
		if (null == name)
		{
			return;
		}

		if (null == m_propertyChangeDelegate)
		{
			return;
		}

		m_propertyChangeDelegate.firePropertyChange(name,
								oldValue,
								newValue);
		return;
	}

	private void firePropertyChange(String name, boolean oldValue, boolean newValue)
	{
		if (null == name)
		{
			return;
		}

		if (null == m_propertyChangeDelegate)
		{
			return;
		}

		m_propertyChangeDelegate.firePropertyChange(name,
								oldValue,
								newValue);
		return;
	}

	private void firePropertyChange(PropertyChangeEvent e)
	{
		if (null == e)
		{
			return;
		}

		// Unlike the other fire methods, this one has no check for a missing delegate.
		m_propertyChangeDelegate.firePropertyChange(e);

		return;
	}

	private Object m_sourceBean = this;

	/**
	 * This is guarded by the instance monitor, not m_brokerDBLock. Removers and fire methods read
	 * the field without either lock.
	 */
	private synchronized LxPropertyChangeSupport getPropertyChangeDelegate()
	{
		if (null == m_propertyChangeDelegate)
		{
			m_propertyChangeDelegate
				= new LxPropertyChangeSupport(m_sourceBean);
		}

		return m_propertyChangeDelegate;
	}

	// Created lazily when the first listener is added.
	private LxPropertyChangeSupport m_propertyChangeDelegate;

	/////////////////////////////////////////////////////////////////////////

	// If you are interested in hearing when security events happen,
	// here's the way to do it.
	//
	public final void addSecurityMonitor( LxiSecurityMonitor secMon )
	{
		if (null == secMon)
		{
			return;
		}

		synchronized (m_brokerDBLock)
		{
			// The vector is created lazily, and a monitor added twice is kept only once.
			if (null == m_securityMonitorVec)
			{
				m_securityMonitorVec = new Vector();
			}

			if (!m_securityMonitorVec.contains(secMon))
			{
				m_securityMonitorVec.addElement( secMon );		
			}
		}

		return;
	}

	public final void removeSecurityMonitor( LxiSecurityMonitor secMon )
	{
		// The vector is read before the lock is taken. A null vector means nothing was ever added.
		if (null == m_securityMonitorVec)
		{
			return;
		}
		if (null == secMon)
		{
			return;
		}

		synchronized ( m_brokerDBLock )
		{
			m_securityMonitorVec.removeElement( secMon );
		}

		return;
	}

	protected final void notifyAuthenticationFailed(LxiChannelDef channel)
	{
		if (null == channel)
		{
			return;
		}

		LxHostDef host = getHostDef(channel);

		LxLogMgr.log
		(
			"WARN: Authentication failed for '"
			+ host
			+ "'",
			"LxBroker.notifyAuthenticationFailed"
		);

		if (null == host)
		{
			return;
		}

		if (host.isLocalHost())
		{
			// For the local host, an authentication failure means our own key went out of step.
			// The key is resynchronized instead of marking it invalid or telling the monitors.
			if ( ! getPublisherSecurityKey()
				.equals(host.getSecurityKey()) )
			{
				host.setSecurityKey(getPublisherSecurityKey());

				setHostDefSecurityKey(host, getPublisherSecurityKey());
			}

			return;
		}

		if (channel instanceof LxSocketChannelDef)
		{
			// Failures on socket channels to any port other than BROKER_PORT (3028) are ignored
			// beyond the log entry.
			if ( LxBroker.BROKER_PORT
				!= ((LxSocketChannelDef)
					channel).getPort() )
			{
				return;
			}
		}

		host.reconnectFailed();

		// An existing key is marked invalid only once. A host without a key is not marked.
		if ( (null != host.getSecurityKey())
			&& (!host.securityKeyInvalid()) )
		{
			host.setSecurityKeyInvalid(true);
		}

		if ( null == m_securityMonitorVec )
		{
			return;
		}

		// The monitors are copied into an array so callbacks run on a snapshot. A monitor may add
		// or remove monitors while being called without disturbing this loop.
		LxiSecurityMonitor[] secMonArray = (LxiSecurityMonitor[])
		LxCollectionUtility.toArray
		(
			((lxiSecurityMonitorClass == null)
			? (lxiSecurityMonitorClass = classForName("com.alvibex.dpg.publish.LxiSecurityMonitor"))
				: lxiSecurityMonitorClass),
			m_securityMonitorVec
		);

		for (int i = 0; i < secMonArray.length; i++)
		{
			if (null != secMonArray[i])
			{
				secMonArray[i].authenticationFailed(host);
			}
		}

		return;
	}

	protected final void notifyAccessDenied
	(
		LxiChannelDef channel,
		boolean isDetailedMessage
	)
	{
		if (null == channel)
		{
			return;
		}

		LxHostDef host = getHostDef(channel);

		LxLogMgr.log
		(
			"WARN: Access denied for '"
			+ host
			+ "'",
			"LxBroker.notifyAccessDenied"
		);

		if (null == host)
		{
			return;
		}

		// Access denied for the local host is logged but not reported to monitors.
		if (host.isLocalHost())
		{
			return;
		}

		if ( null == m_securityMonitorVec )
		{
			return;
		}

		LxiSecurityMonitor[] secMonArray = (LxiSecurityMonitor[])
		LxCollectionUtility.toArray
		(
			((lxiSecurityMonitorClass == null)
			? (lxiSecurityMonitorClass = classForName("com.alvibex.dpg.publish.LxiSecurityMonitor"))
				: lxiSecurityMonitorClass),
			m_securityMonitorVec
		);

		for (int i = 0; i < secMonArray.length; i++)
		{
			if (null != secMonArray[i])
			{
				secMonArray[i].accessDenied
				(
					host,
					isDetailedMessage
				);
			}
		}

		return;
	}

	protected final void notifyConnectFailed(LxiChannelDef channel)
	{
		if (null == channel)
		{
			return;
		}

		LxHostDef host = getHostDef(channel);

		if (null == host)
		{
			return;
		}

		if ( null == m_securityMonitorVec )
		{
			return;
		}

		LxiSecurityMonitor[] secMonArray = (LxiSecurityMonitor[])
		LxCollectionUtility.toArray
		(
			((lxiSecurityMonitorClass == null)
			? (lxiSecurityMonitorClass = classForName("com.alvibex.dpg.publish.LxiSecurityMonitor"))
				: lxiSecurityMonitorClass),
			m_securityMonitorVec
		);

		for (int i = 0; i < secMonArray.length; i++)
		{
			if (null != secMonArray[i])
			{
				secMonArray[i].connectFailed( host );
			}
		}

		return;
	}

	/////////////////////////////////////////////////////////////////////////

	public void setPublisherSecurityKey( LxSecurityKey key )
	{
		LxPublicationMgr[] pMgrArray = null;

		synchronized (m_brokerDBLock)
		{
			m_publisherSecurityKey = key;

			// The managers are snapshotted under the lock but updated outside it, so manager
			// callbacks never run while m_brokerDBLock is held.
			pMgrArray = (LxPublicationMgr[])
			LxCollectionUtility.toArray
			(
				((lxPublicationMgrClass == null)
				? (lxPublicationMgrClass = classForName("com.alvibex.dpg.publish.LxPublicationMgr"))
					: lxPublicationMgrClass),
				m_pubMgrCache.elements()
			);
		}

		// Set all the HostDef local hosts

		if (null != m_publisherList)
		{
			for (int i = 0; i < m_publisherList.length; i++)
			{
				LxHostDef host = m_publisherList[i];

				// Only local hosts in the publisher list take the new key. Remote hosts keep their
				// own keys.
				if (host.isLocalHost())
				{
					setHostDefSecurityKey
					(
						host,
						this.getPublisherSecurityKey()
					);
				}
			}
		}

		for (int i = 0; i < pMgrArray.length; i++)
		{
			if (null != pMgrArray[i])
			{
				pMgrArray[i].setSecurityKey
				(
					this.getPublisherSecurityKey()
				);
			}
		}

		return;
	}

	LxSecurityKey getPublisherSecurityKey()
	{
		synchronized (m_brokerDBLock)
		{
			if ( null != m_publisherSecurityKey )
			{
				return m_publisherSecurityKey;
			}
			else
			{
				return LxExecutorCfg.getLocalSecurityKey();
			}
		}
	}

	LxSecurityKey getSecurityKey( LxiChannelDef channelDef )
	{
		if ( !(channelDef instanceof LxSocketChannelDef) )
		{
			return null;
		}

		LxHostDef hostDef = getHostDef( channelDef );

		if ( null == hostDef )
		{
			return null;
		}

		// Local connections always use the publisher key, which falls back to the executor's local
		// key when none is set.
		if ( hostDef.isLocalHost() )
		{
			return getPublisherSecurityKey();
		}

		if ( null == hostDef.getSecurityKey() )
		{
			try
			{
				// A remote host without its own key gets the key built from an empty persistable
				// string. If that cannot be built, the result is null.
				return LxSecurityKey.fromPersistableString( "" );
			}
			catch ( LxSecurityKeyException ex )
			{
				return null;
			}
		}
		else
		{
			return hostDef.getSecurityKey();
		}
	}

	public void setHostDefSecurityKey( LxHostDef host, LxSecurityKey key )
	{
		LxSubscriptionMgr[] subMgrs = null;

		// The host's key is changed only if it differs, but subscription managers are told about
		// the key every time.
		if ( (null == host.getSecurityKey())
			|| ( !host.getSecurityKey().equals(key) ) )
		{
			host.setSecurityKey( key );
		}

		synchronized ( m_brokerDBLock )
		{
			subMgrs = (LxSubscriptionMgr[])
			LxCollectionUtility.toArray
			(
				((lxSubscriptionMgrClass == null)
				? (lxSubscriptionMgrClass = classForName("com.alvibex.dpg.publish.LxSubscriptionMgr"))
					: lxSubscriptionMgrClass),
				m_subMgrCache.elements()
			);
		}

		for (int i = 0; i < subMgrs.length; i++)
		{
			if (null != subMgrs[i])
			{
				subMgrs[i].securityKeyModified
				(
					host,
					key
				);
			}
		}

		return;
	}

	/////////////////////////////////////////////////////////////////////////
	// Public instance methods

	// Given a publication ID, we define a mechanism for retrieving the
	// thing which defines the publication manager that handles the given
	// publication.  Returns null if no such thing exists...

	public LxPublicationMgrDef getPublicationMgrDef(LxPublicationId id)
	{
		LxPublicationList list = id.getPublicationList();

		if (null == list)
		{
			return null;
		}

		if (null == list.getPubMgrDefArray())
		{
			return null;
		}

		// The manager index stored in the id selects the def from the array carried in that host's
		// publication list. For example, index 1 is the default publication manager in lists
		// published by this broker.
		return list.getPubMgrDefArray() [ id.getPublicationMgrIdx() ];
	}

	// Static utility wrappers that give access to the Broker's managers.

	public static LxiPublicationMgr getPublicationMgr()
	{
		return LxBroker.getPublicationMgr(DEFAULT_PUBLICATION_MGR_NAME);
	}

	public static LxiPublicationMgr getPublicationMgr(String name)
	{
		// We want a live publication manager here.  Make sure that we
		// have a Broker first...
		if (null == s_this)
		{
			LxLogMgr.logError("Error: The Broker doesn't exist yet.",
					"LxBroker.getPublicationMgr");

			return null;
		}

		return LxBroker.s_this.getPubMgr(name);
	}

	public static LxiSubscriptionMgr getSubscriptionMgr()
	{
		return LxBroker.getSubscriptionMgr(DEFAULT_SUBSCRIPTION_MGR_NAME);
	}

	public static LxiSubscriptionMgr getSubscriptionMgr(String name)
	{
		// We want a live subscription manager here.  Make sure that we
		// have a Broker first...
		if (null == s_this)
		{
			LxLogMgr.logError("Error: The Broker doesn't exist yet.",
					"LxBroker.getSubscriptionMgr");

			return null;
		}

		return LxBroker.s_this.getSubMgr(name);
	}

	// Given a service ID, we define a mechanism for retrieving the thing which
	// defines the service manager that handles the given service.  Returns null
	// if no such thing exists...

	public LxServiceMgrDef getServiceMgrDef( LxServiceId id )
	{
		LxServiceList servList = id.getServiceList();

		// Unlike getPublicationMgrDef, this does not check for a missing service list.
		if (null == servList.getServiceMgrDefArray())
		{
			return null;
		}

		return servList.getServiceMgrDefArray()[ id.getServiceMgrIdx() ];
	}

	public static LxiServiceMgr getServiceMgr()
	{
		return LxBroker.getServiceMgr(DEFAULT_SERVICE_MGR_NAME);
	}

	public static LxiServiceMgr getServiceMgr(String name)
	{
		if ( null == s_this )
		{
			LxLogMgr.logError
			(
				"Error: The Broker doesn't exist yet.",
				"LxBroker.getServiceMgr"
			);

			return null;
		}

		return LxBroker.s_this.getServMgr( name );
	}

	public static LxiServiceExecutionMgr getServiceExecutionMgr()
	{
		return LxBroker.getServiceExecutionMgr
			(
				DEFAULT_SERVICE_EXECUTION_MGR_NAME
			);
	}

	public static LxiServiceExecutionMgr getServiceExecutionMgr
	(
		String name)
	{
		if ( null == s_this )
		{
			LxLogMgr.logError
			(
				"Error: The Broker doesn't exist yet.",
				"LxBroker.getServiceMgr"
			);

			return null;
		}

		return LxBroker.s_this.getServExecMgr(name);
	}

	// Given the name of a publication, collect the ids of all matching
	// publications on hosts matching hostName.  If no match found, return
	// null.

	LxPublicationId[] getPublicationId(String pubName, String hostName)
	{
		Vector results = new Vector();

		// Search the entire host-definition-and-broker-data space...
		Enumeration hostDefEnum = m_hashHostDefToBrokerInfo.elements();
		while (hostDefEnum.hasMoreElements())
		{
			LxBrokerInfo brokerInfo = (LxBrokerInfo) hostDefEnum.nextElement();

			// Make sure that we have real data...
			if (null == brokerInfo)
			{
				continue;
			}

			// Hosts are filtered through their broker def. The same host name is passed again to
			// the list lookup below.
			if ( !brokerInfo.compareHost(hostName) )
			{
				continue;
			}

			// Has to have a publication list, of course...
			LxPublicationList pubList = brokerInfo.getPubList();
			if (null == pubList)
			{
				continue;
			}

			// Get the related publications, and if there are any, add them to our
			// running list of results...
			Vector ids = pubList.getPublicationIds(pubName, hostName);
			if ((null != ids) && (ids.size() > 0))
			{
				Enumeration idsEnum = ids.elements();
				while (idsEnum.hasMoreElements())
				{
					LxPublicationId id = (LxPublicationId) idsEnum.nextElement();

					results.addElement(id);
				}
			}
		}

		// If we found anything, return it...
		if (results.size() > 0)
		{
			return (LxPublicationId[]) LxCollectionUtility.toArray
			(
				((lxPublicationIdClass == null)
				? (lxPublicationIdClass = classForName("com.alvibex.dpg.publish.LxPublicationId"))
					: lxPublicationIdClass),
				results
			);
		}

		// Otherwise, nothing found
		return null;
	}

	// Given a complete ID, pull out the Public Definition object which
	// describes that publication.

	public LxPublicationDef getPublicationDef(LxPublicationId id)
	{
		return (LxPublicationDef) m_hashPubIdToPubDef.get(id);
	}

	// Given the name of a service, collect the ids of all matching services
	// on hosts matching hostName.  If no match found, return null.

	LxServiceId[] getServiceId( String servName, String hostName )
	{
		Vector results = new Vector();

		// Search the entire host-definition-and-broker-data space...
		Enumeration hostDefEnum = m_hashHostDefToBrokerInfo.elements();
		while ( hostDefEnum.hasMoreElements() )
		{
			LxBrokerInfo brokerInfo = (LxBrokerInfo)
			hostDefEnum.nextElement();

			// Make sure that we have real data...
			if ( null == brokerInfo )
			{
				continue;
			}

			if ( !brokerInfo.compareHost(hostName) )
			{
				continue;
			}

			// Needs to have a ServiceList...
			LxServiceList servList = brokerInfo.getServiceList();

			if ( null == servList )
			{
				continue;
			}

			// Get the related services, and if there are any, add them to our
			// running list of results...
			Vector servIds = servList.getServiceIds(servName, hostName);

			if ( (null != servIds) && (servIds.size() > 0) )
			{
				Enumeration ids = servIds.elements();

				while ( ids.hasMoreElements() )
				{
					LxServiceId id = (LxServiceId) ids.nextElement();

					results.addElement(id);
				}
			}
		}

		// If we found anything, return it...
		if (results.size() > 0)
		{
			return (LxServiceId[]) LxCollectionUtility.toArray
			(
				((lxServiceIdClass == null)
				? (lxServiceIdClass = classForName("com.alvibex.dpg.publish.LxServiceId"))
					: lxServiceIdClass),
				results
			);
		}

		// Otherwise, nothing
		return null;
	}

	// Given a complete id, pull out the definition object which
	// describes that service.

	public LxServiceDef getServiceDef(LxServiceId id)
	{
		return (LxServiceDef) m_hashServiceIdToServiceDef.get(id);
	}

	// These are the *real* "do it" versions of the utility wrappers...
	//
	// Find the named publication manager.  Might have to create it, but we
	// can sure try that...
	private LxPublicationMgr getPubMgr(String name)
	{
		LxPublicationMgr pubMgr = null;
		LxPublicationMgrDef pubMgrDef = null;

		synchronized (m_brokerDBLock)
		{
			// Start with the obvious, is this thing already in the database?
			// If so, we're done.
			//
			Object cached = m_pubMgrCache.get(name);
			if (null != cached)
			{
				if (!(cached instanceof LxPublicationMgr))
				{
					LxLogMgr.logError
					(
						"Error: Retrieved Publication Manager \""
						+ name
						+ "\" is not an LxPublicationMgr",
						"LxBroker.getPubMgr"
					);

					return null;
				}

				return (LxPublicationMgr) cached;
			}

			// Since it doesn't exist, we have to see whether we have a pub
			// mgr def whose name matches.  If so, we can create the thing.
			//

			pubMgrDef = (LxPublicationMgrDef)
					(m_pubMgrDefCache.get(name));

			if (null == pubMgrDef)
			{
				LxLogMgr.logError
				(
					"Error: Definition not found for new Publication Manager \""
					+ name
					+ "\".  ",
					"LxBroker.getPubMgr"
				);

				return null;
			}

			// The list publication manager must exist before we create and
			// initialize any publication manager.
			//
			if (null == m_listPubMgr)
			{
				createListPubMgr();

				if (null == m_listPubMgr)
				{
					// createListPubMgr() already logged what happened
					return null;
				}
			}

			// The result is cached even if its init or start threw, because createPubMgr still
			// returns it. Later lookups by this name then get that same manager and never retry.
			pubMgr = createPubMgr(pubMgrDef, getPublisherSecurityKey());

			if (null != pubMgr)
			{
				// The cache key is the def's own name, not the requested name. These match only
				// because the def was looked up by that same name.
				m_pubMgrCache.put(pubMgrDef.getPubMgrName(), pubMgr);
			}

			return pubMgr;
		}
	}

	// Find the named service manager.  Might have to create it, but we
	// can sure try that...
	private LxServiceMgr getServMgr(String name)
	{
		LxServiceMgr servMgr = null;
		LxServiceMgrDef servMgrDef = null;

		// This path locks m_brokerDBLock, as getPubMgr does, so the list manager check and
		// createListPubMgr call below run under the same lock as in getPubMgr.
		synchronized ( m_brokerDBLock )
		{
			// Start with the obvious, is this thing already in the database?
			// If so, we're done.
			Object cached = m_servMgrCache.get( name );

			if ( null != cached )
			{
				if ( !(cached instanceof LxServiceMgr) )
				{
					LxLogMgr.logError
					(
						"Error: Retrieved Service Manager \""
						+ name
						+ "\" is not an LxServiceMgr",
						"LxBroker.getServMgr"
					);

					return null;
				}

				return (LxServiceMgr) cached;
			}

			// Since it does not exist, we have to see whether we have a
			// service manager def whose name matches.  If so, we can create
			// the thing.
			servMgrDef = (LxServiceMgrDef) m_servMgrDefCache.get( name );

			if ( null == servMgrDef )
			{
				LxLogMgr.logError
				(
					"Error: Definition not found for new service manager \""
					+ name
					+ "\".  ",
					"LxBroker.getServiceMgr"
				);

				return null;
			}

			// The list publication manager must exist before we create and
			// initialize any service manager.
			if ( null == m_listPubMgr)
			{
				createListPubMgr();

				if (null == m_listPubMgr)
				{
					return null;
				}
			}

			// As with publication managers, a service manager whose init or start failed is still
			// returned and cached below.
			servMgr = createServMgr
			(
				servMgrDef,
				getPublisherSecurityKey()
			);

			if ( null != servMgr )
			{
				m_servMgrCache.put
				(
					servMgrDef.getServiceMgrName(),
					servMgr
				);
			}

			return servMgr;
		}
	}

	// Find the named subscription manager.  Might have to create it, but we
	// can sure try that...
	private LxSubscriptionMgr getSubMgr(String name)
	{
		LxSubscriptionMgr subMgr = null;

		synchronized (m_brokerDBLock)
		{
			// Start with the obvious, is this thing already in the database?
			// If so, we're done.
			//
			Object cached = m_subMgrCache.get(name);
			if (null != cached)
			{
				if (!(cached instanceof LxSubscriptionMgr))
				{
					LxLogMgr.logError
					(
						"Error: Retrieved Subscription Manager \""
						+ name
						+ "\" is not an LxSubscriptionMgr",
						"LxBroker.getSubMgr"
					);

					return null;
				}

				return (LxSubscriptionMgr) cached;
			}

			// Create and initialize the subscription manager...
			try
			{
				subMgr = new LxSubscriptionMgr(name);
				subMgr.init();
				subMgr.start();
			}
			catch (Exception e)
			{
				// subMgr is non-null once the constructor returned, so "initialize" covers
				// failures in both init and start.
				String fromWhat = (null == subMgr) ? "create " : "initialize ";

				LxLogMgr.logError
				(
					"Error: Unable to " + fromWhat + "new Subscription Manager \""
					+ name
					+ "\".  ",
					"LxBroker.getSubMgr",
					null,
					e
				);

				return null;
			}

			// The manager is cached only after it started without an exception, so a failed one is
			// retried on the next call.
			m_subMgrCache.put(name, subMgr);

			return subMgr;
		}
	}

	// Find named service executor.  Might have to create it, but we
	// can sure try...
	private LxServiceExecutionMgr getServExecMgr(String name)
	{
		LxServiceExecutionMgr servExecMgr = null;

		synchronized (m_servExecMgrCache)
		{
			// Start with the obvious, is this thing already in the database?
			// If so, we're done...
			Object cached = m_servExecMgrCache.get( name );
			if (null != cached)
			{
				if ( !(cached instanceof LxServiceExecutionMgr) )
				{
					LxLogMgr.logError
					(
						"Error: Retrieved Service Execution Manager \""
						+ name
						+ "\" is not an LxServiceMgr",
						"LxBroker.getServExecMgr"
					);

					return null;
				}

				return (LxServiceExecutionMgr) cached;
			}

			// This thing does not exist.  Create and initialize service
			// execution manager...
			try
			{
				servExecMgr = new LxServiceExecutionMgr(name);
				servExecMgr.init();
				servExecMgr.start();
			}
			catch (Exception e)
			{
				String fromWhat = (null == servExecMgr) ? "create " : "initialize ";

				LxLogMgr.logError
				(
					"Error: Unable to "
					+ fromWhat
					+ "new Service Execution Manager \""
					+ name
					+ "\".  ",
					"LxBroker.getServExecMgr",
					null,
					e
				);

				return null;
			}

			m_servExecMgrCache.put( name, servExecMgr );

			return servExecMgr;
		}
	}

	// Create the list publication manager, register the publication list and
	// service list publications and start their delayed publishers.
	private void createListPubMgr()
	{
		// Callers hold the lock.
		//
		if (null != m_listPubMgr)
		{
			// Nothing to do
			return;
		}

		// m_pubMgrDefArray[0] is the thing that we want...
		m_listPubMgr = createPubMgr(m_pubMgrDefArray[0], getPublisherSecurityKey());

		// Did something go wrong?
		if (null == m_listPubMgr)
		{
			// createPubMgr returns null only when the constructor itself threw. A manager whose
			// init or start failed is non-null and is used here as the list manager.
			return;
		}

		// Construct the publication list.  This turns into a publication
		// and gets registered down below.
		LxPublicationList pubList = new LxPublicationList
		(
			m_pubMgrDefArray,
			m_hashNameToPubId,
			m_hashPubIdToPubDef
		);

		// Registration must come before the delayed publisher is built, because the publisher is
		// constructed with m_pubListPubId. On failure m_listPubMgr is reset to null, so the next
		// getPubMgr or getServMgr call retries the whole setup.
		try
		{
			// Register our own publication list with the listing
			// publication manager.
			m_pubListPubId = m_listPubMgr.registerPublication
			(
				new LxPublicationDef(PUBLIST_PUBNAME),
				pubList
			);

			LxDebug.ASSERT(null != m_pubListPubId);
		}
		catch (Exception ignoreMe)
		{
			LxLogMgr.logError
			(
				"Error: Unable to register the \""
				+ PUBLIST_PUBNAME
				+ "\" Publication.",
				"LxBroker.createListPubMgr",
				null,
				ignoreMe
			);

			m_listPubMgr = null;

			return;
		}

		// Start this thing ticking...
		if (null == m_pubListPublisher)
		{
			try
			{
				m_pubListPublisher = new LxDelayedPublisher
				(
					"PublicationList Publisher",
					m_listPubMgr,
					m_pubListPubId,
					pubList,
					null,
					REASONABLE_PUBLIST_PUB_DELAY
				);

				// Start this sucker, and wait for it to publish once...
				synchronized (m_pubListPublisher)
				{
					// Start is called while this thread already holds the publisher's monitor, so
					// the publisher cannot notify before we are waiting. The wait is bounded by
					// REASONABLE_WAIT_TIMEOUT (10 * 1000 = 10000 ms). When it times out we carry
					// on as if the first publish had happened, and nothing is logged.
					m_pubListPublisher.start();
					try
					{
						m_pubListPublisher.wait(REASONABLE_WAIT_TIMEOUT);
					}
					catch (Exception ignoreme)
					{
					}
				}
			}
			catch (Exception ignoreMe)
			{
				LxLogMgr.logError
				(
					"Error: Unable to start the delayed-action pub list publisher.  "
					+ ignoreMe,
					"LxBroker.createListPubMgr",
					null,
					ignoreMe
				);

				// Give some more context to caller
				m_listPubMgr = null;

				return;
			}
		}

		// Do the same for the services list
		if ( null == m_serviceListPublisher )
		{
			LxServiceList servList = new LxServiceList
			(
				m_servMgrDefArray,
				m_hashNameToServiceId,
				m_hashServiceIdToServiceDef
			);

			try
			{
				m_serviceListPublisher = new LxDelayedPublisher
				(
					"ServiceList Publisher",
					m_listPubMgr,
					m_serviceListPubId,
					servList,
					null,
					REASONABLE_SERVICELIST_PUB_DELAY
				);

				synchronized ( m_serviceListPublisher )
				{
					// Same ordering as for the publication list publisher: start under the
					// monitor, then wait at most 10000 ms for the first publish. An interrupt or
					// timeout is swallowed and setup continues.
					m_serviceListPublisher.start();
					try
					{
						m_serviceListPublisher.wait( REASONABLE_WAIT_TIMEOUT );
					}
					catch ( Exception ex )
					{}
				}
			}
			catch ( Exception ex )
			{
				LxLogMgr.logError
				(
					"Error: Unable to start the delayed-action " +
					"service list publisher.  " + ex,
					"LxBroker.createListPubMgr",
					null,
					ex
				);

				// Give some more context to caller
				m_listPubMgr = null;

				return;
			}
		}

		// The service list publication is registered only after its publisher is running. The id
		// returned must equal m_serviceListPubId (manager index 0, name "ServiceList"), because
		// that fixed id was already handed to the delayed publisher above. If registration throws,
		// m_listPubMgr is nulled, but both publishers stay in their fields.
		try
		{
			// The publication ID really should match what we started with.
			LxDebug.ASSERT
			(
				m_listPubMgr.registerPublication
				(
					new LxPublicationDef(SERVICELIST_PUBNAME),
					m_serviceListPublisher.getPubData()
				)
				.equals(m_serviceListPubId)
			);
		}
		catch (Exception ex )
		{
			LxLogMgr.logError
			(
				"Error: Unable to register the \""
				+ SERVICELIST_PUBNAME
				+ "\" Publication.",
				"LxBroker.createListPubMgr",
				null,
				ex
			);

			// Give some more context to caller
			m_listPubMgr = null;

			return;
		}

		return;
	}

	// Create a publication manager and do everything that a Broker can do
	// to start one up.  A manager that failed to initialize or start is
	// still returned.
	private LxPublicationMgr createPubMgr
	(
		LxPublicationMgrDef pubMgrDef, LxSecurityKey key
	)
	{
		LxPublicationMgr pubMgr = null;

		// Create, initialize and start the publication manager required...
		try
		{
			pubMgr = new LxPublicationMgr( pubMgrDef, key );

			// Only the manager named LIST_PUBLICATION_MGR_NAME is marked as master list publisher,
			// and this must be set before init.
			if ( pubMgrDef.getPubMgrName().equals(LIST_PUBLICATION_MGR_NAME) )
			{
				pubMgr.setMasterListPublisher( true );
			}

			pubMgr.init();
			pubMgr.start();
		}
		catch (Exception e)
		{
			// We need to put something in the log about this
			String pubMgrName = pubMgrDef.getPubMgrName();
			String fromWhat;

			if (null == pubMgr)
			{
				fromWhat = "create ";
			}
			else
			{
				// A manager still in CONSTRUCTED means init threw. Any other state means start
				// threw.
				fromWhat = (pubMgr.getState()
					== LxPlugInState.CONSTRUCTED) ? "initialize " : "start ";
			}

			LxLogMgr.logError
			(
				"Error: Unable to " + fromWhat + "new Publication Manager \""
				+ pubMgrName
				+ "\".  ",
				"LxBroker.createPubMgr",
				null,
				e
			);
		}

		return pubMgr;
	}

	// Create a service manager and do everything that a Broker can do
	// to start one up.  A manager that failed to initialize or start is
	// still returned.
	private LxServiceMgr createServMgr
	(
		LxServiceMgrDef servMgrDef,
		LxSecurityKey key
	)
	{
		LxServiceMgr servMgr = null;

		// Create, initialize and start the service mgr...
		try
		{
			servMgr = new LxServiceMgr( servMgrDef, key );
			servMgr.init();
			servMgr.start();
		}
		catch (Exception e)
		{
			// We need to put something in the log about this
			String servMgrName = servMgrDef.getServiceMgrName();
			String fromWhat;

			if (null == servMgr)
			{
				fromWhat = "create ";
			}
			else
			{
				fromWhat = ( servMgr.getState()
					== LxPlugInState.CONSTRUCTED )
					? "initialize "
					: "start ";
			}

			LxLogMgr.logError
			(
				"Error: Unable to " + fromWhat + "new Service Manager \""
				+ servMgrName + "\".  ",
				"LxBroker.createServMgr",
				null,
				e
			);
		}

		return servMgr;
	}

	// Drops a publication manager from the cache, e.g. when it goes down.
	void removePublicationMgr( String pubMgrName )
	{
		// This is not guarded by m_brokerDBLock. A later getPubMgr call with the same name creates
		// a new manager from its def.
		m_pubMgrCache.remove( pubMgrName );

		return;
	}

	// Sets the list of publishers whose publication and service lists we
	// want to monitor.  Publishers no longer in the list are dropped and new
	// ones are subscribed to.
	//
	public void setDesiredPublishers( LxHostDef[] hosts )
	{
		// The work queue serializes the update for us.
		m_subscriptionWorkQueue.invokeLater
		(
			new Runnable()
			{
				// The update runs later on the work queue, so it is serialized with
				// restartPublisher and subscription callbacks. The array passed in is used as-is
				// when the task runs.
				public void run()
				{
					updatePublisherList
					(
						hosts
					);
				}
			}
		);

		return;
	}

	// Returns the *local* host definition, or null if we don't have one.

	public LxHostDef getLocalHostDef()
	{
		LxHostDef[] hostDefs = null;

		// Get a list of all host defs we know about
		synchronized ( m_brokerDBLock )
		{
			Enumeration hostDefEnumerator = m_hashHostDefToBrokerInfo.keys();

			// The host defs are snapshotted under the lock. The search below runs without it, and
			// the first local host found wins.
			hostDefs = (LxHostDef[])
			LxCollectionUtility.toArray
			(
				((lxHostDefClass == null)
				? (lxHostDefClass = classForName("com.alvibex.dpg.publish.LxHostDef"))
					: lxHostDefClass),
				hostDefEnumerator
			);
		}

		if (null == hostDefs)
		{
			// We don't have any hostdef's, so we can't have any local hostdef's.
			return null;
		}

		// Now see if we have an local hostdefs
		LxHostDef localHost = null;

		for (int i = 0; i < hostDefs.length; i++)
		{
			LxHostDef thisHost = hostDefs[i];

			if ( null == thisHost )
			{
				continue;
			}

			if ( thisHost.isLocalHost() )
			{
				localHost = thisHost;

				break;
			}
		}

		return localHost;
	}

	// Drops the connection to the given publisher and sets it up again.
	//
	public void restartPublisher( final LxHostDef hostDef )
	{
		m_subscriptionWorkQueue.invokeLater
		(
			new Runnable()
			{
				public void run()
				{
					// Ditch the connection to the publisher...
					Vector v = new Vector( 1 );

					v.addElement( hostDef );

					// The host is removed from the broker info table first. The update below then
					// finds it missing and subscribes to it again as a new publisher.
					removeBrokers( v );

					// ...and repopulate it from the current publisher list.
					LxHostDef[] nowInLine = m_publisherList;

			        updatePublisherList
					(
						nowInLine
					);
				}
			}
		);

		return;
	}

	/////////////////////////////////////////////////////////////////////////
	// Private methods and utilities that don't require synchronization
	// themselves.

	// Handy mechanism for getting the appropriate publisher host, given
	// some connection over which a subscriber has seen a connect failure...

	private LxHostDef getHostDef(LxiChannelDef channel)
	{
		synchronized (m_brokerDBLock)
		{
			// If we have a publisher list, we use that instead of
			// the broker info database...
			LxHostDef host[] = null;

			// When a publisher list exists it takes precedence. A channel whose host is not in it
			// returns null even if the broker info table knows the host.
			if (null != m_publisherList)
			{
				for (int i = 0; i < m_publisherList.length; i++)
				{
					LxHostDef thisHost = m_publisherList[i];

					// Matching is by host name only, so any port on that host resolves to the same
					// host def.
					if (channel.compareHost(m_publisherList[i].getHostName()))
					{
						return thisHost;
					}
				}

				// Here when there is a publisher list and no match found...
				return null;
			}

			// What are the possible names?
			//
			Enumeration hostDefEnumerator = m_hashHostDefToBrokerInfo.keys();

			host = (LxHostDef[])
			LxCollectionUtility.toArray
			(
				((lxHostDefClass == null)
				? (lxHostDefClass = classForName("com.alvibex.dpg.publish.LxHostDef"))
					: lxHostDefClass),
				hostDefEnumerator
			);

			// If we have no hosts here, we haven't been set up...
			if (null == host)
			{
				return null;
			}

			// Search for the LxHostDef that matches the channel that was
			// passed in...
			LxBrokerDef broker = null;

			for (int i = 0; i < host.length; i++)
			{
				LxHostDef thisHost = host[i];

				if (null == thisHost)
				{
					continue;
				}

				LxBrokerInfo brokerInfo
					= (LxBrokerInfo) m_hashHostDefToBrokerInfo.get(thisHost);

				if (null == brokerInfo)
				{
					// Removed in the meantime
					continue;
				}

				if (null == (broker = brokerInfo.getBrokerDef()))
				{
					// Just to make sure
					continue;
				}

				// Without a publisher list, the host is found by asking each broker def whether it
				// owns this exact channel.
				if ( broker.isChannelDefPresent(channel) )
				{
					// This is the one...
					return thisHost;
				}
			}

			// If we fall through the 'for' loop, no dice.  We return null...
			return null;
		}
	}

	// Replaces the publisher list, dropping publishers that are no longer
	// listed and hooking up new ones.
	private void updatePublisherList(LxHostDef[] newlist)
	{
		// copy publisher list to existing property
		LxHostDef[] existingPublisherList = m_publisherList;

		// We're just replacing the reference here.
		m_publisherList = removeDisabledHostDefs(newlist);

		// if the existing list had a non zero length, depopulate
		if (null != existingPublisherList && existingPublisherList.length > 0)
		{
			Vector oldHostDefs = new Vector();

			// build a list of old hostdefs
			outer:
			for (int i = 0; i < existingPublisherList.length; i++)
			{
				LxHostDef oldHost = existingPublisherList[i];

				for (int j = 0; null != m_publisherList && j < m_publisherList.length; j++)
				{
					LxHostDef thisHost = m_publisherList[j];

					// Matching uses equals, so a host def that compares equal keeps its existing
					// subscriptions even if it is a different object.
					if (oldHost.equals(thisHost))
					{
						// found copy of this one,
						// skip removing it.
						continue outer;
					}
				}

				// not found in new publisher list,
				// mark for removal
				oldHostDefs.addElement(oldHost);
			}

			// Only hosts missing from the new list are unsubscribed. Hosts kept in the list keep
			// their subscriptions untouched.
			removeBrokers(oldHostDefs);
		}

		// New hosts are hooked up after the removals, so a host that was both removed and re-added
		// is skipped here. It stays in the table only if it was not removed above.
		processNewPublishers(m_publisherList);

		// The event carries the old and new arrays. With an empty new list, as used by stopPlugIn,
		// listeners see the drop to zero publishers.
		firePropertyChange(PUBLISHERLIST_PROPNAME,
						existingPublisherList,
						m_publisherList);
		return;
	}

	private void removeBrokers(Vector oldHostDefs)
	{
		// given a list of old hostdefs
		// remove them from monitoring
		if (oldHostDefs != null)
		{
			for (int i = 0; i < oldHostDefs.size(); i++)
			{
				LxHostDef hostDef = (LxHostDef) oldHostDefs.elementAt(i);

				Object hostDefObject = m_hashHostDefToBrokerInfo.get(hostDef);

				if (null == hostDefObject)
				{
					// not being monitored, skipping it.
					continue;
				}

				// Entries that are not broker infos are left in the table untouched.
				if (hostDefObject instanceof LxBrokerInfo)
				{
					LxBrokerInfo brokerInfo = (LxBrokerInfo) hostDefObject;

					LxSubscriptionId svcSubId = brokerInfo.getServiceListSubId();
					if ( null != svcSubId )
					{
						// The service list subscription is cancelled before the publication list
						// one, and the entry is removed from the table only after both.
						m_defSubMgr.unsubscribe
						(
							svcSubId, brokerInfo.getServiceListSubscriber()
						);
					}

					LxSubscriptionId pubSubId = brokerInfo.getPubListSubId();
					if (null != pubSubId)
					{
						m_defSubMgr.unsubscribePublicationList
						(
							pubSubId, brokerInfo.getPubListSubscriber()
						);
					}

					m_hashHostDefToBrokerInfo.remove(hostDef);
				}
				else
				{
					// not this class
					continue;
				}
			}
		}
	}

	private LxHostDef[] removeDisabledHostDefs(LxHostDef[] hostDefs)
	{
		if (null == hostDefs)
		{
			return null;
		}

		Vector enabledHostDefs = new Vector();

		LxHostDef[] results = null;

		for (int i = 0; i < hostDefs.length; i++)
		{
			LxHostDef hostDef = hostDefs[i];

			if (null == hostDef)
			{
				continue;
			}

			if (!hostDef.isDisabled() && hostDef.hasEnabledPrl())
			{
				enabledHostDefs.addElement(hostDef);
			}
		}

		results = (LxHostDef[]) LxCollectionUtility.toArray
		(
			((lxHostDefClass == null)
			? (lxHostDefClass = classForName("com.alvibex.dpg.publish.LxHostDef"))
				: lxHostDefClass),
			enabledHostDefs
		);

		return results;
	}

	private void processNewPublishers(LxHostDef[] hostDefs)
	{
		LxBrokerDef brokerDef = null;
		LxBrokerInfo brokerInfo = null;

		if (null == hostDefs)
		{
			return;
		}

		LxPublicationId listPubId = null;
		LxPublicationListSubscriber subscriber = null;

		// Hook up each new publisher, up to the licensed number of sources...
		int length = hostDefs.length;

		// The licensed maximum caps how many entries are hooked up. A negative value means no cap.
		// For example, a maximum of 3 with 5 hosts processes hosts 0 to 2 only, and a maximum of 0
		// processes none. Hosts beyond the cap stay in m_publisherList but get no broker info.
		if (LxLicensedCapabilityUtils.getMaxPublisherSources() >= 0)
		{
			if (LxLicensedCapabilityUtils.getMaxPublisherSources() <= length)
			{
				length = LxLicensedCapabilityUtils.getMaxPublisherSources();
			}
		}

		for (int i = 0; i < length; i++)
		{
			LxHostDef hostDef = hostDefs[i];

			// Hosts already in the table are skipped. This lets updatePublisherList pass the whole
			// new list without creating duplicate subscriptions.
			if (!m_hashHostDefToBrokerInfo.containsKey(hostDef))
			{
				// Each host gets its own id object (manager index 0, name "PublicationList").
				// updatePublicationList later attaches that host's received list to it.
				listPubId = new LxPublicationId
					(
						0,
						"PublicationList"
					);

				brokerDef =
					LxBrokerDef.createBrokerDefFromHostDef( hostDef, false );

				brokerInfo = new LxBrokerInfo
					(
						hostDef,
						brokerDef,
						listPubId
					);

				subscriber = new LxPublicationListSubscriber
									(
										brokerInfo
									);

				brokerInfo.setPubListSubscriber(subscriber);

				try
				{
					// Only the first channel def is used, and it must be a socket channel. A
					// ClassCastException or an empty array falls to the outer catch, and the host
					// is then not recorded at all.
					LxSocketChannelDef socketChannel =
						(LxSocketChannelDef) brokerDef.getChannelDefs()[0];

					try
					{
						brokerInfo.setPubListSubId(
							m_defSubMgr.subscribePublicationList(
													socketChannel,
													listPubId,
													subscriber));
					}
					catch (LxChannelException exception)
					{
						// The host is left out of the table, so a later pass tries again.
						continue;
					}
				}
				catch (Exception ignored)
				{
					// Any other failure leaves the host out of the table, so the next
					// processNewPublishers call for it tries again.
					continue;
				}

				synchronized (m_brokerDBLock)
				{
					m_hashHostDefToBrokerInfo
										.put
										(
											hostDef,
											brokerInfo
										);
				}
			}
		}

		return;
	}

	/////////////////////////////////////////////////////////////////////////
	// Synchronized implementation methods, for when we have to have exclusive
	// access in order to hook everything up...

	void registerPublication
	(
		LxPublicationDef pubDef,
		LxPublicationId pubId
	)
	throws IllegalArgumentException, LxPSSException
	{
		// Add this thing to our pub list, then re-publish the list pub with
		// this new addition...
		//
		synchronized (m_brokerDBLock)
		{
			// A second registration of the same id is rejected with LxPSSException code 1. The
			// name table is updated only for new ids, so it keeps the latest id per name.
			if ( m_hashPubIdToPubDef.containsKey(pubId) )
			{
				String errMsg = "Publication "
								+ "\""
								+ pubDef.getPubName()
								+ "\""
								+ " is already registered.";

				LxLogMgr.logError
				(
					errMsg,
					"LxBroker.registerPublication"
				);

				throw new LxPSSException
							(
								1,
								errMsg
							);
			}

			// Double-entry bookkeeping here!
			//
			m_hashPubIdToPubDef.put(pubId, pubDef);
			m_hashNameToPubId.put(pubDef.getPubName(), pubId);
		}

		// Outside the lock, we cause the list publisher to publish the
		// updated list.
		//
		if (null != m_pubListPublisher)
		{
			// m_pubListPublisher could be null.  Nobody knows yet...
			m_pubListPublisher.publish();
		}

		return;
	}

	// And it's pretty straightforward to cancel the publications from *our*
	// lists, as well.
	//
	void cancelPublication(LxPublicationId pubId)
	{
		if (null == pubId)
		{
			return;
		}

		// The use of synchronized bookkeeping, followed by a publish, means that
		// we potentially publish new news before the system is really
		// stable.
		//
		synchronized (m_brokerDBLock)
		{
			// Get the definition, so that we can remove the name...
			LxPublicationDef pubDef
				= (LxPublicationDef)(m_hashPubIdToPubDef.get(pubId));

			// The name is removed only if the id was known. Unknown ids still trigger a republish
			// below.
			if (null != pubDef)
			{
				m_hashNameToPubId.remove(pubDef.getPubName());
			}

			m_hashPubIdToPubDef.remove(pubId);
		}

		// Update the publication list...
		if (null != m_pubListPublisher)
		{
			// m_pubListPublisher could be null.  Nobody knows yet...
			m_pubListPublisher.publish();
		}

		return;
	}

	// Registers a service in our service list and republishes the list.
	//
	void registerService( LxServiceDef servDef, LxServiceId servId )
		throws IllegalArgumentException, LxPSSException
	{
		// Check to see if the service is already registered, add the
		// service to service list.
		synchronized ( m_brokerDBLock )
		{
			// Same rule as publications, but the duplicate error uses code 2.
			if ( m_hashServiceIdToServiceDef.containsKey(servId) )
			{
				String errMsg = "Service "
								+ "\""
								+ servDef.getServiceName()
								+ "\""
								+ " is already registered.";

				LxLogMgr.logError
				(
					errMsg,
					"LxBroker.registerService"
				);

				throw new LxPSSException
							(
								2,
								errMsg
							);
			}

			// Double-entry bookkeeping here!
			//
			m_hashServiceIdToServiceDef.put( servId, servDef );
			m_hashNameToServiceId.put( servDef.getServiceName(), servId );
		}

		// Outside the lock, we cause the list publisher to publish the
		// updated list.
		if ( null != m_serviceListPublisher )
		{
			// m_serviceListPublisher could be null.  Nobody knows yet...
			m_serviceListPublisher.publish();
		}

		return;
	}

	// And it's pretty straightforward to cancel the services from *our*
	// lists, as well.
	//
	void cancelService( LxServiceId servId )
	{
		if ( null == servId )
		{
			return;
		}

		// The use of synchronized bookkeeping, followed by a publish, means
		// that we potentially publish new news before the system is really
		// stable.
		synchronized ( m_brokerDBLock )
		{
			// Get the definition, so that we can remove the name...
			LxServiceDef servDef = (LxServiceDef)
			m_hashServiceIdToServiceDef.get( servId );

			if ( null != servDef )
			{
				m_hashNameToServiceId.remove( servDef.getServiceName() );
			}

			m_hashServiceIdToServiceDef.remove( servId );
		}

		// Update the service list...
		if ( null != m_serviceListPublisher )
		{
			// m_serviceListPublisher could be null.  Nobody knows yet...
			m_serviceListPublisher.publish();
		}

		return;
	}

	// Put received information about a publication list into the db
	private void updatePublicationList
	(
		LxBrokerInfo brokerInfo,
		LxPublication publication
	)
	{
		// Careful validation.  We know that the sender meant it to be this
		// type of a thing, but it may not be this type of a thing...
		Serializable pubData = publication.getPublicationData();

		if ( !(pubData instanceof LxPublicationList) )
		{
			return;
		}

		LxPublicationList orgPubList = brokerInfo.getPubList();

		LxPublicationList pubList = (LxPublicationList) pubData;

		// A stale publication clears the previously held list in place before the event fires.
		// Listeners holding the old list therefore see it empty, and the new value reported is
		// null.
		if (publication.isStale())
		{
			pubList = null;

			// We want to clear all existing publications so that the
			// firePropertyChange can send the right data to listeners.
			if (null != orgPubList)
			{
				orgPubList.clearPubList();
			}
		}
		else
		{
			pubList.setPubList();
		}

		// Make sure that the ids know where to find their lists.
		synchronized (m_brokerDBLock)
		{
			// Information about the broker...
			brokerInfo.setPubList(pubList);
			// Publication list info about myself
			LxPublicationId pubId = publication.getPublicationId();
			// The id is linked to the new list, or to null when stale. Lookups through
			// getPublicationMgrDef for this host then return null until a fresh list arrives.
			pubId.setPublicationList(pubList);
			brokerInfo.setPubListPubId(pubId);
			// Information about any servicelist that's out there
			LxPublicationId servId = brokerInfo.getServiceListPubId();

			if (null != servId)
			{
				// The service list id resolves its manager defs through the publication list, so
				// it is relinked on every update.
				servId.setPublicationList(pubList);
			}
		}

		// Let the world know that everything has changed...
		firePropertyChange(PUBLIST_PUBNAME, orgPubList, pubList);

		// If this thing is stale, we drop the host from the table and
		// retry the connection process by processing it as a new publisher.

		if (publication.isStale())
		{
			// On stale data the host is removed and immediately re-processed. processNewPublishers
			// then builds a new broker info and subscribes again. The old broker info's
			// subscriptions are cancelled first.
			Vector staleHost = new Vector(1);
			staleHost.addElement(brokerInfo.getHostDef());
			removeBrokers(staleHost);
			LxHostDef[] hostDefs = new LxHostDef[1];
			hostDefs[0] = brokerInfo.getHostDef();
			processNewPublishers(hostDefs);
		}

		// Once we get something in the publication list, we can set up a
		// service list subscription...
		if ((null == orgPubList) && (null != pubList))
		{
			final LxBrokerInfo brokerInfoRef = brokerInfo;

			// Subscribing is deferred to the work queue, so it runs after this update and in order
			// with other queued broker work.
			m_subscriptionWorkQueue.invokeLater(
				new Runnable()
				{
					public void run()
					{
						String hostName = brokerInfoRef.getHostName();
						LxSubscriptionId subId = null;
						LxServiceListSubscriber subscriber = null;

						subscriber = new LxServiceListSubscriber(brokerInfoRef);

						brokerInfoRef.setServiceListSubscriber(subscriber);

						// The subscription is made by publication name and host name, not by
						// channel, unlike the publication list subscription.
						subId = m_defSubMgr
								.subscribe
								(
									SERVICELIST_PUBNAME,
									hostName,
									subscriber
								);

						brokerInfoRef.setServiceListSubId(subId);
					}
				}
			);
		}

		return;
	}

	// Put received information about a service list into the db
	//
	private void updateServiceList
	(
		LxBrokerInfo brokerInfo,
		LxPublication publication
	)
	{
		// Careful validation.  We know that the sender meant it to be this
		// type of thing, but it may not be this type of thing.
		Serializable pubData = publication.getPublicationData();

		if ( !(pubData instanceof LxServiceList) )
		{
			return;
		}

		// Maintain reference to original list
		LxServiceList orgServList = brokerInfo.getServiceList();

		// Local reference of latest and greatest
		LxServiceList servList = (LxServiceList) pubData;

		if ( publication.isStale() )
		{
			servList = null;

			if ( null != orgServList )
			{
				orgServList.clearServiceList();
			}
		}
		else
		{
			servList.setServiceList();
		}

		// Calls are serialized by the work queue.
		brokerInfo.setServiceList( servList );

		// Does this broker info service list have a service list pub id yet?
		if ( null == brokerInfo.getServiceListPubId() )
		{
			// The id is taken from the first service list publication only, and later publications
			// keep that first id.
			brokerInfo.setServiceListPubId( publication.getPublicationId() );
		}

		// This relinks to the broker info's current publication list, which is null while that
		// list is stale or not yet received.
		brokerInfo.getServiceListPubId().setPublicationList
		(
			brokerInfo.getPubList()
		);

		// Let people know that stuff has changed...
		firePropertyChange( SERVICELIST_PUBNAME, orgServList, servList );

		return;
	}

	/////////////////////////////////////////////////////////////////////////
	// Here are a few valuable methods for simple debugging...

	// We provide an overly simple Object.toString() style method...

	public String toString()
	{
		// Each flag only reports whether the publisher or manager exists, not whether it is
		// running.
		return super.toString() +
			"; Publisher=" + ((null != m_pubListPublisher) ? "true" : "false")
			+
			"; ServiceProvider=" + ((null != m_serviceListPublisher) ? "true" : "false")
			+
			"; Subscriber=" + ((m_subMgrCache.size() > 0) ? "true" : "false");
	}

	// This guy simply dumps out a quick list of all of the Publication
	// names that this Broker knows about.

	String[] dumpPublicationList()
	{
		Enumeration names = m_hashNameToPubId.keys();

		return
				(String[])
			LxCollectionUtility.toArray(
										((stringClass == null)
										? (stringClass = classForName("java.lang.String"))
											: stringClass),
										names
									   );
	}

	// Similarly, this guy simply dumps out a quick list of all of the Service
	// names that this Broker knows about.
	String[] dumpServiceList()
	{
		Enumeration names = m_hashNameToServiceId.keys();

		return
				(String[])
			LxCollectionUtility.toArray(
										((stringClass == null)
										? (stringClass = classForName("java.lang.String"))
											: stringClass),
										names
									   );
	}

	/////////////////////////////////////////////////////////////////////////
	// LxiPlugIn implementation

	public void initPlugIn() throws IllegalStateException, Exception
	{
		LxPublicationMgrDef pubMgrDef;

		synchronized (m_brokerDBLock)
		{
			if (m_myPlugInState != LxPlugInState.CONSTRUCTED)
			{
				throw new IllegalStateException();
			}

			LxLogMgr.log("Info: Initializing PlugIn \"" + s_thisName + "\"",
				 "LxBroker.initPlugIn");

			// Create the subscription work queue for deferred subscription
			// work.
			//
			m_subscriptionWorkQueue = new LxWorkQueue( "Broker Subscription Work Queue" );

			// Register the pub mgr defs that we know about...
			//
			m_pubMgrDefArray = new LxPublicationMgrDef[2];

			// Index 0 is the list publication manager. createListPubMgr reads it by that index. It
			// is kept out of the def cache, so getPubMgr cannot create it by name.
			pubMgrDef = new LxPublicationMgrDef(LIST_PUBLICATION_MGR_NAME,
										new LxSocketChannelDef
										(
											LxInetAddress.getLocalHostName(),
											BROKER_PORT
										),
										0);
			// The list publication manager goes into the array only, not
			// into the def cache.
			m_pubMgrDefArray[pubMgrDef.getArrayIndex()] = pubMgrDef;

			// Index 1 is the default manager, which is also placed in the def cache so getPubMgr
			// can create it on demand.
			pubMgrDef = new LxPublicationMgrDef(DEFAULT_PUBLICATION_MGR_NAME,
										new LxSocketChannelDef
										(
											LxInetAddress.getLocalHostName(),
											BROKER_PORT
										),
										1);
			m_pubMgrDefArray[pubMgrDef.getArrayIndex()] = pubMgrDef;

			// To this cache, also...
			m_pubMgrDefCache.put(pubMgrDef.getPubMgrName(), pubMgrDef);

			// Register our default service manager def
			m_servMgrDefArray = new LxServiceMgrDef[1];

			LxServiceMgrDef servMgrDef = new LxServiceMgrDef
			(
				DEFAULT_SERVICE_MGR_NAME,
				new LxSocketChannelDef
				(
					LxInetAddress.getLocalHostName(),
					BROKER_PORT
				),
				0
			);

			m_servMgrDefArray[ servMgrDef.getArrayIndex() ] = servMgrDef;

			m_servMgrDefCache.put
			(
				servMgrDef.getServiceMgrName(),
				servMgrDef
			);

			// Get a pointer to our local subscription manager.
			m_defSubMgr = getSubMgr
				(
					DEFAULT_SUBSCRIPTION_MGR_NAME
				);

			// The queue starts only after m_defSubMgr is set, because queued work uses it.
			m_subscriptionWorkQueue.start();

			// State moves only from CONSTRUCTED to INITIALIZED to STARTED to STOPPED. Each step
			// throws IllegalStateException when called out of order.
			m_myPlugInState = LxPlugInState.INITIALIZED;
		}

		return;
	}

	public void reInitPlugIn() throws IllegalStateException, Exception
	{
		synchronized (m_brokerDBLock)
		{
			if (m_myPlugInState != LxPlugInState.STARTED)
			{
				throw new IllegalStateException();
			}

			// Nothing to reconfigure; we stay started.
			//
			m_myPlugInState = LxPlugInState.STARTED;
		}
	}

	public void startPlugIn() throws IllegalStateException
	{
		synchronized (m_brokerDBLock)
		{
			if (m_myPlugInState != LxPlugInState.INITIALIZED)
			{
				throw new IllegalStateException();
			}

			LxLogMgr.log("Info: Starting PlugIn \"" + s_thisName + "\"",
				"LxBroker.startPlugIn");

			m_myPlugInState = LxPlugInState.STARTED;
		}

		return;
	}

	public void stopPlugIn() throws SecurityException, IllegalStateException
	{
		// Have to hold the lock that everybody else uses while the managers
		// are stopped...
		//
		synchronized (m_brokerDBLock)
		{
			if (m_myPlugInState != LxPlugInState.STARTED)
			{
				throw new IllegalStateException();
			}

			// This is the record...
			LxLogMgr.log("Info: Stopping PlugIn \"" + s_thisName + "\"",
							"LxBroker.stopPlugIn");

			// Remove all previously monitored brokers
			updatePublisherList(new LxHostDef[0]);

			Enumeration pubMgrs = null;

			// Up to the last second, I want stuff in the log about this...
			LxDebugFlags.s_showPubSubHighMsg = true;

			// Stop the list publication manager first.
			if (null != m_listPubMgr)
			{
				LxLogMgr.log("Info: Stopping PubMgr \"" + m_listPubMgr.getName()
								+ "\"", "LxBroker.stopPlugIn");
				// The list manager is stopped first and is not in m_pubMgrCache, so the loop below
				// does not stop it again.
				m_listPubMgr.stop();
				// Ensure that nobody addresses me
				m_listPubMgr = null;
			}

			// Now we're supposed to stop all of our publication managers.
			//
			pubMgrs = m_pubMgrCache.keys();
			// Entries are removed from the table while its keys are enumerated. An exception in
			// one manager's stop does not prevent stopping the rest.
			while (pubMgrs.hasMoreElements())
			{
				try
				{
					LxPublicationMgr pubMgr
						= (LxPublicationMgr) m_pubMgrCache.remove
											(
												pubMgrs.nextElement()
											);

					if (null != pubMgr)
					{
						LxLogMgr.log("Info: Stopping PubMgr \""
										+ pubMgr.getName()
										+ "\"",
										"LxBroker.stopPlugIn");
						pubMgr.stop();
					}
				}
				catch (Exception ignored)
				{
				}
			}

			// And all of our service mgrs
			Enumeration servMgrs = m_servMgrCache.keys();
			while ( servMgrs.hasMoreElements() )
			{
				try
				{
					LxServiceMgr servMgr = (LxServiceMgr)
					m_servMgrCache.remove
					(
						servMgrs.nextElement()
					);

					if (null != servMgr)
					{
						LxLogMgr.log("Info: Stopping ServiceMgr \""
										+ servMgr.getName()
										+ "\"",
										"LxBroker.stopPlugIn");
						servMgr.stop();
					}
				}
				catch (Exception ignored)
				{
				}
			}

			// And all of our service executors
			Enumeration servExecMgrs = m_servExecMgrCache.keys();
			while ( servExecMgrs.hasMoreElements() )
			{
				try
				{
					LxServiceExecutionMgr servExecMgr =
					(LxServiceExecutionMgr)
					m_servExecMgrCache.remove
					(
						servExecMgrs.nextElement()
					);

					if (null != servExecMgr)
					{
						LxLogMgr.log("Info: Stopping ServiceExecutionMgr \""
										+ servExecMgr.getName()
										+ "\"",
										"LxBroker.stopPlugIn");
						servExecMgr.stop();
					}
				}
				catch (Exception ignored)
				{
				}
			}

			// And all of our subscription managers
			Enumeration subMgrs = m_subMgrCache.keys();
			while ( subMgrs.hasMoreElements() )
			{
				try
				{
					LxSubscriptionMgr subMgr = (LxSubscriptionMgr)
					m_subMgrCache.remove
					(
						subMgrs.nextElement()
					);

					if (null != subMgr)
					{
						LxLogMgr.log("Info: Stopping SubMgr \""
										+ subMgr.getName()
										+ "\"",
										"LxBroker.stopPlugIn");
						subMgr.stop();
					}
				}
				catch (Exception ignored)
				{
				}
			}
		}

		// Shutdown the work queue, giving it 3 seconds to shutdown...
		if (null != m_subscriptionWorkQueue)
		{
			// The queue is drained outside m_brokerDBLock, because queued tasks may need that
			// lock.
			m_subscriptionWorkQueue.flush();
			m_subscriptionWorkQueue.finishAndKillQueue( 3000, 500 );
		}

		if ( null != m_pubListPublisher )
		{
			// The delayed publishers are stopped after the managers they publish through.
			m_pubListPublisher.stopWork();
		}

		if ( null != m_serviceListPublisher )
		{
			m_serviceListPublisher.stopWork();
		}

		// Release what we acquired and mark ourselves stopped.
		//
		synchronized ( m_brokerDBLock )
		{
			// These are nulled only after shutdown. A STOPPED broker cannot be started again,
			// because startPlugIn requires INITIALIZED.
			m_subscriptionWorkQueue = null;
			m_pubListPublisher = null;
			m_serviceListPublisher = null;
			m_myPlugInState = LxPlugInState.STOPPED;
		}

		return;
	}

	public LxPlugInState getPlugInState()
	{
		synchronized (m_brokerDBLock)
		{
			return m_myPlugInState;
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// Serialization: the superclass handles everything.

	public void writeConfiguration( LxiStoredInfoWriter info ) throws IOException
	{
		super.writeConfiguration(info);

		return;
	}

	public void readConfiguration( LxiStoredInfoReader info )
		throws ObjectStreamException,
				PropertyVetoException
	{
		super.readConfiguration(info);

		return;
	}

	/////////////////////////////////////////////////////////////////////////
	// Inner classes...

	private class LxPublicationListSubscriber
		implements LxiSubscriber
	{
		LxPublicationListSubscriber(LxBrokerInfo brokerInfo)
		{
			LxDebug.ASSERT(null != brokerInfo);

			m_brokerInfo = brokerInfo;

			return;
		}

		/**
		 * Callbacks arrive on the subscription manager's thread. Handing them to the work queue
		 * serializes list updates with publisher list changes, which are queued on the same queue.
		 */
		public void subscriptionCb(final LxPublication publication)
		{
			final LxBrokerInfo brokerInfoRef = m_brokerInfo;

			m_subscriptionWorkQueue.invokeLater(
				new Runnable()
				{
					public void run()
					{
						updatePublicationList(brokerInfoRef, publication);
					}
				}
			);

			return;
		}

		public void subscriptionErrorCb(LxSubscriptionId subId)
		{
			return;
		}

		// The broker whose publication list this subscriber receives.
		//
		private LxBrokerInfo m_brokerInfo;
	}

	private class LxServiceListSubscriber implements LxiSubscriber
	{
		LxServiceListSubscriber( LxBrokerInfo brokerInfo )
		{
			LxDebug.ASSERT( null != brokerInfo );

			m_brokerInfo = brokerInfo;

			return;
		}

		/**
		 * Deferred to the work queue for the same reason as the publication list callback.
		 * updateServiceList relies on this ordering instead of a lock.
		 */
		public void subscriptionCb( final LxPublication publication )
		{
			final LxBrokerInfo brokerInfoRef = m_brokerInfo;

			m_subscriptionWorkQueue.invokeLater
			(
				new Runnable()
				{
					public void run()
					{
						updateServiceList
						(
							brokerInfoRef,
							publication
						);
					}
				}
			);

			return;
		}

		public void subscriptionErrorCb( LxSubscriptionId subId )
		{
			return;
		}

		// The broker whose service list this subscriber receives.
		//
		private LxBrokerInfo m_brokerInfo;
	}

	private class LxBrokerInfo
		//
		// Per-host aggregation of the information we keep while tracking a
		// publisher's publication and service lists.
		//
	{
		private LxBrokerInfo
		(
			LxHostDef hostDef,
			LxBrokerDef brokerDef,
			LxPublicationId pubListPubId
		)
		{
			m_hostDef = hostDef;
			m_brokerDef = brokerDef;
			m_pubListPubId = pubListPubId;
		}

		private LxHostDef getHostDef()
		{
			return m_hostDef;
		}

		private LxBrokerDef getBrokerDef()
		{
			return m_brokerDef;
		}

		private LxPublicationId getPubListPubId()
		{
			return m_pubListPubId;
		}

		private void setPubListPubId(LxPublicationId pubListPubId)
		{
			m_pubListPubId = pubListPubId;

			return;
		}

		private LxSubscriptionId getPubListSubId()
		{
			return m_pubListSubId;
		}

		private void setPubListSubId(LxSubscriptionId subId)
		{
			m_pubListSubId = subId;

			return;
		}

		private LxiSubscriber getPubListSubscriber()
		{
			return m_pubListSubscriber;
		}

		private void setPubListSubscriber
		(
			LxiSubscriber pubListSubscriber
		)
		{
			m_pubListSubscriber = pubListSubscriber;

			return;
		}

		private LxPublicationList getPubList()
		{
			return m_pubList;
		}

		private void setPubList(LxPublicationList pubList)
		{
			m_pubList = pubList;

			return;
		}

		private LxPublicationId getServiceListPubId()
		{
			return m_serviceListPubId;
		}

		private void setServiceListPubId( LxPublicationId servId )
		{
			m_serviceListPubId = servId;

			return;
		}

		private LxSubscriptionId getServiceListSubId()
		{
			return m_serviceListSubId;
		}

		private void setServiceListSubId(LxSubscriptionId subId)
		{
			m_serviceListSubId = subId;

			return;
		}

		private LxiSubscriber getServiceListSubscriber()
		{
			return m_svcListSubscriber;
		}

		private void setServiceListSubscriber
		(
			LxiSubscriber svcListSubscriber
		)
		{
			m_svcListSubscriber = svcListSubscriber;

			return;
		}

		private LxServiceList getServiceList()
		{
			return m_serviceList;
		}

		private void setServiceList(LxServiceList servList)
		{
			m_serviceList = servList;

			return;
		}

		private void setPublication( String pubName, Serializable pubData )
		{
			if (null != pubName)
			{
				m_hashPubNameToPublication.put(pubName, pubData);
			}

			return;
		}

		private Serializable getPublication(String pubName)
		{
			if (null == pubName)
			{
				return null;
			}

			return (Serializable) m_hashPubNameToPublication.get(pubName);
		}

		// From a BrokerInfo, retrieve whatever HostName exists (from the
		// HostDef or else from the BrokerDef).
		//
		private String getHostName()
		{
			// The host def's name takes precedence over the broker def's name.
			if ( null != m_hostDef )
			{
				return m_hostDef.getHostName();
			}
			else if ( null != m_brokerDef )
			{
				return m_brokerDef.getHostName();
			}
			else
			{
				return null;
			}
		}

		private boolean compareHost( String host )
		{
			// A broker info without a broker def never matches any host name.
			if ( null == m_brokerDef )
			{
				return false;
			}
			else
			{
				return m_brokerDef.compareHost( host );
			}
		}

		// Private data elements...

		// Id of the publication list publication we subscribe to.
		private LxPublicationId m_pubListPubId;
		// The returned SubscriptionId will go here, so that we can cancel.
		private LxSubscriptionId m_pubListSubId;
		// The subscriber for the publication list.
		private LxiSubscriber m_pubListSubscriber;
		// The publisher's host definition.
		private LxHostDef m_hostDef;
		// The broker definition created from the host definition.
		private LxBrokerDef m_brokerDef;
		// The latest publication list received; null when none or stale.
		private volatile LxPublicationList m_pubList;
		// Id of the service list publication, once known.
		private LxPublicationId m_serviceListPubId;
		// Since this is a publication, we need a Subscription Id (so that we
		// can cancel, if we want)...
		private LxSubscriptionId m_serviceListSubId;
		// Finally, we also need a Subscriber, whose job it is to deal with
		// all the action that happens when a service list changes...
		private LxiSubscriber m_svcListSubscriber;
		// The latest service list received.
		//
		private LxServiceList m_serviceList;
		// Publications stored by name.
		//
		private LxHashtable m_hashPubNameToPublication = new LxHashtable(5);
	}

	/////////////////////////////////////////////////////////////////////////
	// Class lookup by name; the results are cached in the fields below.

	private static Class classForName(String className)
	{
		Class aClass;
		aClass = null;

		try
		{
			aClass = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is turned into an Error, so callers of the cached lookups never see
			// a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}

		return aClass;
	}

	static private Class lxiSecurityMonitorClass;
	static private Class lxPublicationMgrClass;
	static private Class lxSubscriptionMgrClass;
	static private Class lxPublicationIdClass;
	static private Class lxServiceIdClass;
	static private Class lxHostDefClass;
	static private Class stringClass;

	/////////////////////////////////////////////////////////////////////////

	private static final String s_NoBrokerMsg =
		"Error: The Broker doesn't exist yet.";

	private static final String s_InitPlugInMsg =
		"Info: Initializing PlugIn ";

	private static final String s_StartPlugInMsg =
		"Info: Starting PlugIn ";

	private static final String s_StopPlugInMsg =
		"Info: Stopping PlugIn ";

	private static final String s_StopPubMgrMsg =
		"Info: Stopping PubMgr ";
}
