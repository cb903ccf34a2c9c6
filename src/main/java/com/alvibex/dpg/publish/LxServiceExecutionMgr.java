/*
 * Lets callers look up services through the broker and invoke them synchronously over message
 * channels to each provider listed for the service's manager. Its lifecycle runs in a fixed order:
 * init, then start, then stop, and each step throws IllegalStateException if called out of order.
 * For every channel definition it keeps one message client in a table guarded by
 * m_serviceExecMgrDBLock. Clients are created on first use and registered with this object as
 * listener. Close and break callbacks drop the cached client, so the next invocation builds a new
 * one. Authentication and access-denied callbacks map the channel back to its definition and
 * report it to the broker.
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
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.utility.LxiNamedObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One instance acts as listener for every client it creates, so all channel and message callbacks
 * for those clients arrive here.
 */
public class LxServiceExecutionMgr implements LxiNamedObject, LxiServiceExecutionMgr,
                                              LxiMessageClientListener, LxiRequestMessageListener,
                                              LxiChannelMonitorListener
{    
    private String       m_name;
    /**
     * Moves CONSTRUCTED, INITIALIZED, STARTED, STOPPED; each transition is checked against the
     * previous state.
     */
    private LxPlugInState m_myPlugInState = null;
    /**
     * Guards the lifecycle checks and every read or write of the channel-def-to-client table.
     */
    private Object        m_serviceExecMgrDBLock;    
    /**
     * Keyed by channel definition, so lookups depend on the definition's equals and hashCode;
     * values are the clients created in establishChannelsToProviders.
     */
    private Hashtable m_hashChannelDefToMessageClient;
    private Hashtable m_hashOutstandingRequests;
    /**
     * Created in init and started in start; stop drains and shuts it down.
     */
    private LxWorkQueue m_generalWorkQueue;
    
    /**
     * Only sets up the tables and lock; the work queue does not exist until init runs.
     */
    public LxServiceExecutionMgr(String generatorMgrName) 
    {
        super();
        m_serviceExecMgrDBLock = new Object();
        m_hashChannelDefToMessageClient = new Hashtable( 13 );
        m_hashOutstandingRequests = new Hashtable( 21 );

        m_name = generatorMgrName;
        m_myPlugInState = LxPlugInState.CONSTRUCTED;
    }
    
    /**
     * Valid only once, from CONSTRUCTED; a second call throws because the state is no longer
     * CONSTRUCTED.
     */
    void init()
        throws IllegalStateException
    {
        synchronized( m_serviceExecMgrDBLock )
        {
            if( m_myPlugInState != LxPlugInState.CONSTRUCTED ) throw new IllegalStateException();
            
            m_generalWorkQueue = new LxWorkQueue( m_name+" service execution work queue" );
            
            m_myPlugInState = LxPlugInState.INITIALIZED;
        }
    }

    /**
     * Requiring INITIALIZED ensures the work queue exists before start is called on it.
     */
    void start()
        throws IllegalStateException
    {
        synchronized( m_serviceExecMgrDBLock )
        {
            if( m_myPlugInState != LxPlugInState.INITIALIZED ) throw new IllegalStateException();

            m_generalWorkQueue.start();
    
            m_myPlugInState = LxPlugInState.STARTED;
        }
    }
    
    /**
     * The state check holds the lock, but the queue shutdown runs after releasing it, so other
     * methods needing the lock are not held up while the queue finishes.
     */
    void stop()
        throws IllegalStateException
    {
        synchronized( m_serviceExecMgrDBLock )
        {
            if( m_myPlugInState != LxPlugInState.STARTED ) throw new IllegalStateException();
        }
                
        m_generalWorkQueue.flush();
        m_generalWorkQueue.finishAndKillQueue( 3000l, 500l );

        m_myPlugInState = LxPlugInState.STOPPED;
    }
    
    // -- LxiNamedObject methods --
    public String getName()
    {
        return m_name;
    }
    
    // -- LxiServiceExecutionMgr methods --
	public LxServiceDef getServiceDef( LxServiceId serviceId )
	{
        // Delegates straight to the broker singleton; nothing is cached here.
        return LxBroker.getBroker().getServiceDef( serviceId );
	}

    /**
     * The category string is passed through unchanged; the broker does the matching.
     */
    public LxServiceId[] findServiceId( String serviceName, String serviceMgrDefCat )
	{
        return LxBroker.getBroker().getServiceId( serviceName, serviceMgrDefCat );
	}
    
    // -- LxiServiceExectuionMgr methods --
    public LxServiceInvocationResponse invokeService(LxServiceInvocationRequest serviceRequest, long timeout )
	    throws IllegalArgumentException, LxPSSException
    {
        // A null request is rejected before any broker or channel work is done.
        if( null == serviceRequest ) throw new IllegalArgumentException(
            "INFO: LxServiceExecutionMgr.invokeService: request is null!");
        LxServiceInvocationResponse response = null;

        // An unknown service manager is reported as IllegalArgumentException, not LxPSSException,
        // so callers see a bad request rather than a failed call.
        LxServiceMgrDef serviceMgrDef = LxBroker.getBroker().getServiceMgrDef(
            serviceRequest.getServiceId() );
        if( null == serviceMgrDef ) 
            throw new IllegalArgumentException(
            "INFO: LxServiceExecutionMgr.invokeService: no service manager!");
        
        // valid channel will be established to publisher
        LxiChannelDef [] channelDefs = serviceMgrDef.getChannelDefs() ;
        
        // flag indicates any publisher provided a result
        boolean responded = false;
        
        // try every provider; the last valid response is kept
        for( int i = 0; i < channelDefs.length; ++i )
        {
            // Returns the cached client or tries to create one; null means no client could be
            // made, and a null channel definition would raise IllegalArgumentException here.
            LxiMessageClient client = getValidChannelToProvider( channelDefs[i] );
           
            if( null == client )
            {
                LxLogMgr.log(
                    "WARN: Comm service provided a null message client for "+
                    "channel:'"+channelDefs[i]+" continuing...",
                  "LxServiceExecutionMgr.invokeService");
                continue;
            }
            
            long startTime = 0l;
            try
            {
                // Blocks for up to timeout on this provider, wrapping the same invocation request
                // in a fresh request message each time.
                LxResponseMessage responseMsg = 
                    client.sendRequestMessageSync( 
                        new LxRequestMessage( serviceRequest ), timeout );

                // A null reply ends the whole call with code 8 at once; providers later in the
                // array are not tried.
                if( null == responseMsg )
                {
                    LxLogMgr.logError( 
                        "ERROR: Service invocation response was null", 
                            "LxServiceExecutionMgr.invokeService", null, null );
                    throw new LxPSSException(8, 
                                             "Attempted service invoke failed with null response");                
                }
                // Set as soon as any reply message arrives, even one with the wrong payload, so
                // the checks after the loop can tell "nobody answered" from "no usable answer".
                responded = true;
                
                Serializable payload = responseMsg.getPayload();
                // The instanceof test also fails for a null payload, which is logged as "null".
                if( !(payload instanceof LxServiceInvocationResponse) )
                {
                    String payloadStr = "null";
                    if( null != payload ) payloadStr = payload.getClass().toString();
                    LxLogMgr.logError( new StringBuffer()
                        .append("ERROR: sendRequestMessageSync returned '").append(payloadStr)
                        .append("' when a LxServiceInvocationResponse instance was ")
                        .append("expected to request:'").append(serviceRequest).append("'" )
                        .toString(), "LxServiceExecutionMgr.invokeService", null, null );
                    // A mistyped payload leaves any earlier good response in place and moves on to
                    // the next provider.
                    continue;
                }
                response = (LxServiceInvocationResponse)payload;               
            }
            catch( LxChannelException e )
            {
                // channel is not available right now, try the next provider
            }
        } 

        // let the hammer fall
        if( !responded )
            throw new LxPSSException(3, 
                                     "Attempted invoke a service");
        // Worked case: two channels, the first throws LxChannelException and the second returns a
        // wrong-type payload, so responded is true and response is null, giving code 8. With an
        // empty channel array, responded stays false and code 3 is thrown.
        if( null == response )
            throw new LxPSSException(8, 
                                     "Attempted service invoke failed");
        return response;
    }
    
	// -- protected methods --
		
    /** convenience routine for communication service
     * @param channelDef IP channel def which will be established to discover target
     * @return client for the channel, or null if none could be established
     * @exception IllegalArugment exception in the event channelDef is null */
    protected LxiMessageClient getValidChannelToProvider( 
        LxiChannelDef channelDef )
        throws IllegalArgumentException
    {
        // Rejected here, before the lock is taken.
        if( null == channelDef ) throw new IllegalArgumentException( 
            "INFO: LxServiceExectutionMgr.getValidChannelToPublisher: channelDef was null!" );

        // The lookup and the creation share one hold of the lock. A second caller for the same
        // definition therefore finds the first caller's client cached instead of building another.
        synchronized( m_serviceExecMgrDBLock )
        {
            LxiMessageClient client = 
                (LxiMessageClient) m_hashChannelDefToMessageClient.get( channelDef );
            if( null != client ) return client;
            
            LxiChannelDef [] singleChannelDef = { channelDef };
            establishChannelsToProviders( singleChannelDef );

            // Still null if the definition is not a socket definition, has no address, or the comm
            // service gave no client. The client is cached before startClient, so it can come back
            // even when it did not start.
            return (LxiMessageClient) m_hashChannelDefToMessageClient.get( channelDef );
        }
    }
    
    /**
     * For each socket definition not yet cached, the method asks the comm service for a client by
     * address and port, caches it, registers this object as listener, and starts it with the
     * broker's security key for that definition. It throws on a null or empty array.
     */
    protected synchronized boolean establishChannelsToProviders( 
        LxiChannelDef [] channelDefs
      )
        throws IllegalArgumentException
    {        
        boolean rtnStatus = true;

        if( null == channelDefs ) throw new IllegalArgumentException(
            "INFO: LxServiceExecutionMgr.establishChannelsToProviders: channelDefs was null!" );
        if( 0 == channelDefs.length ) throw new IllegalArgumentException(
            "INFO: LxServiceExecutionMgr.establishChannelsToProviders: channelDefs was empty!" );

        for( int i = 0; i < channelDefs.length; ++i )
        {
            // status reflects the last channel def processed
            rtnStatus = false;
            // A non-socket definition leaves the status false; if it is the last entry, the method
            // returns false.
            if( !(channelDefs[i] instanceof LxSocketChannelDef) ) continue;
            LxSocketChannelDef def = (LxSocketChannelDef) channelDefs[i];
        
            // Worked case: a single definition that is already cached returns false, because the
            // status was reset and nothing set it true again.
            if( m_hashChannelDefToMessageClient.containsKey( def ) ) continue;
            
            LxCommunicationService commSvc = LxCommunicationService.getCommsService();

            LxInetAddress inetAddr = def.getInetAddress();
            // No address means no client can be requested, so the definition is skipped and stays
            // uncached.
            if( null == inetAddr ) continue;
        
            LxiMessageClient client = commSvc.getMessageClient(inetAddr, def.getPort() );
            
            if( null == client )
            { 
                LxLogMgr.log(
                    "WARN: Comm service provided a null message client for channel"+def+
                    " continuing",	"LxServiceExecutionMgr.establishChannelsToProviders", null, null);
                continue; 
            }
            // The table write takes the shared lock, because callbacks read and remove entries
            // under that lock from other threads.
            synchronized( m_serviceExecMgrDBLock )
            {
                m_hashChannelDefToMessageClient.put( def, client );
            }
        
            // Listeners are added before startClient, so callbacks raised while the client starts
            // already reach this object.
            client.addMessageClientListener( this ); // register interest in "async messages"            
            client.addChannelMonitorListener( this ); // register interest in channel errors
            try
            {
                client.startClient( null, true, LxBroker.getBroker().getSecurityKey(def) );                
                // Only a client that reports itself started gets the request listener and makes
                // the status true.
                if( client.isStarted() ) 
                {
                    rtnStatus = true;    
                    client.getChannel().addRequestMessageListener( this ); // register interest in requests
                }
            } catch( IOException e ) {}

        }
        return rtnStatus;
    }
    
    /** MessageClient callbacks */
    public void messageClientCb( 
        LxMessageChannel channel, LxMessage message, LxiMessageClient serviceExecMgrClient )
    {
        // A null message is logged and dropped; no other work is done for it.
        if( null == message )
        {
            LxLogMgr.logError( "ERROR: messageClientCb called with null message",
                "LxServiceExecutionMgr.messageClientCb", null, null );
            return;
        }
        
        message.getPayload();
    }
    
    /* currently the service provider merely recieves responses */
    public void requestMessageCb( 
        LxMessageChannel channel, LxResponseMessage message, LxiMessageHandler handler )
    {    
    }

    /** ChannelMonitor callbacks */
    public void channelConnectFailedCb( LxBaseChannelMonitor channelMonitor, Throwable e )
    {
        // log channel connect failures at most once every 15 minutes to avoid flooding the log
        long now     = System.currentTimeMillis();
        // The timestamp lives on the monitor, so the limit applies per monitor. The limit is 15 ×
        // 60 × 1000 = 900000 ms between logged failures.
        long logTime = channelMonitor.getLastConnectionFailureLogTime();
        if( now - logTime > 15 /*mins*/ * 60 * 1000 ) {
            channelMonitor.setLastConnectionFailureLogTime( now );
            LxLogMgr.log(
                "INFO: Channel connection failed on "+channelMonitor,
                "LxServiceExecutionMgr.channelConnectFailedCb", null, e );
        }
    }
    
    /**
     * The failing client is found by reverse lookup in the table, and the broker is notified even
     * when no definition matched, in which case it receives null.
     */
    public void channelAuthenticationFailedCb(LxMessageChannel channel) {
        LxLogMgr.log("INFO: Channel connection authentication failed on "+channel, 
            "LxServiceExecutionMgr.channelAuthenticationFailedCb",null,null);

        // The channel's message handler is the client that was cached, so it can be matched
        // against table values.
        LxiMessageClient client = (LxiMessageClient)channel.getMessageHandler();
        LxiChannelDef channelDef = null;
        synchronized( m_serviceExecMgrDBLock )
        {
            // Hashtable.contains tests values, not keys, which skips the scan when this client was
            // never cached.
            if( m_hashChannelDefToMessageClient.contains(client) )
            {           
                // Linear scan over the keys; the first definition mapped to this client wins.
                for(Enumeration enumeration = m_hashChannelDefToMessageClient.keys(); enumeration.hasMoreElements();)
                {
                    LxiChannelDef nextChannelDef = (LxiChannelDef) enumeration.nextElement();                    
                    if( (LxiMessageClient) m_hashChannelDefToMessageClient.get(nextChannelDef) == client )
                    {
                        channelDef = nextChannelDef;
                        break; 
                    }
                }
            }            
        }
        // Called after the lock is released, so the broker callback runs without holding the table
        // lock.
        LxBroker.getBroker().notifyAuthenticationFailed( channelDef );
    }
    
    /**
     * Same reverse lookup as the authentication case; in addition, the channel's access state
     * decides whether the broker is asked to send an access-denied response.
     */
    public void channelAccessDeniedCb(LxMessageChannel channel) {
        LxLogMgr.log("INFO: Channel connection access denied on "+channel, 
            "LxServiceExecutionMgr.channelAccessDeniedCb",null,null);

        LxiMessageClient client = (LxiMessageClient)channel.getMessageHandler();
        LxiChannelDef channelDef = null;
        synchronized( m_serviceExecMgrDBLock )
        {
            if( m_hashChannelDefToMessageClient.contains(client) )
            {           
                for(Enumeration enumeration = m_hashChannelDefToMessageClient.keys(); enumeration.hasMoreElements();)
                {
                    LxiChannelDef nextChannelDef = (LxiChannelDef) enumeration.nextElement();                    
                    if( (LxiMessageClient) m_hashChannelDefToMessageClient.get(nextChannelDef) == client )
                    {
                        channelDef = nextChannelDef;
                        break; 
                    }
                }
            }            
        }
        boolean sendAccessDeniedResponse = (channel.getAccessState() == 2);
        LxBroker.getBroker().notifyAccessDenied( channelDef, sendAccessDeniedResponse );
    }

    public void channelCreatedCb( LxMessageChannel channel ) {}

    public void channelReadyCb( LxMessageChannel channel ) {}

    /**
     * The cached client is removed before logging, so an invocation that runs next builds a new
     * client for that definition.
     */
    public void channelClosedCb( LxMessageChannel channel )
    {
        brokenChannelCleanup( channel, false );
        LxLogMgr.log( "INFO: Channel "+channel+" is closed!",
            "LxServiceExecutionMgr.channelClosedCb", null, null ); 
    }

    /**
     * Handled the same way as a close: the entry is dropped so the definition is reconnected on
     * next use.
     */
    public void channelBrokenCb( LxMessageChannel channel, Throwable e )
    {
        brokenChannelCleanup( channel, false );
        LxLogMgr.log( "INFO: Channel "+channel+" is broken!",
            "LxServiceExecutionMgr.channelBrokenCb", null, e );        
    }
 
    
    // non-recoverable error
    public void channelMiscErrorCb( LxMessageChannel channel, Throwable e )
    {
        // Only logs; unlike close and break, the cached client stays in the table.
        LxLogMgr.log( "INFO: Miscellaneous error on channel "+channel,
            "LxServiceExecutionMgr.channelMiscErrorCb", null, e );
    }
    
    /**
     * Convenience method to remove a client/socket from the database of
     * channel def to message client
     * 
     * @param channel channel representing the client to be removed
     * @param removeFromDataStore not used
     */
    protected void brokenChannelCleanup( LxMessageChannel channel, boolean removeFromDataStore )
    {
        // The channel's message handler is the cached client, which is matched by identity below.
        LxiMessageClient client = (LxiMessageClient)channel.getMessageHandler();
        
        synchronized( m_serviceExecMgrDBLock )
        {
            if( m_hashChannelDefToMessageClient.contains(client) )
            {           
                // Unlike the failure lookups, the scan does not stop at the first match; every
                // definition mapped to this client is removed.
                for(Enumeration enumeration = m_hashChannelDefToMessageClient.keys(); enumeration.hasMoreElements();)
                {
                    LxiChannelDef channelDef = (LxiChannelDef) enumeration.nextElement();
                        
                    if( (LxiMessageClient) m_hashChannelDefToMessageClient.get(channelDef) == client )
                    {
                        m_hashChannelDefToMessageClient.remove( channelDef );
                    }
                }
            }            
        }            
    }   
    
}
