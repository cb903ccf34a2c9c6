package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.comm.LxProtocolMessage;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.validate.LxValidator;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One SNMP peer configuration: where alerts and requests are sent, which ports to listen on, and
 * the community and user that incoming messages are checked against.
 */
public class LxSnmpSession implements LxiSnmpMessageListener
{

	/**
	 * Replies longer than this are cut off by DatagramPacket before they are parsed.
	 */
	static final int MAXIMUM_PACKET_SIZE = 512;
	
	public static final String DEFAULT_COMMUNITY = "AlvibexEM";
	
	public static final int DEFAULT_REQUEST_PORT = 3027;
	
	public static final int DEFAULT_ALERT_PORT = 3029;

	public static final String DEFAULT_SNMP_COMMUNITY = "public";
	
	public static final int DEFAULT_SNMP_REQUEST_PORT = 161;
	
	public static final int DEFAULT_SNMP_TRAP_PORT = 162;

	public static final int SEND_SUCCESSFUL = 1;
	
	public static final int SEND_FAILED = 0;
	
	private LxSnmpService m_service;
	
	private String m_user;
	
	private String m_community;
	
	private InetAddress m_alertTarget;
	
	private int m_alertListenPort;
	
	private int m_alertSendPort;
	
	private InetAddress m_requestTarget;
	
	private int m_requestListenPort;
	
	private int m_requestSendPort;


	public LxSnmpSession() throws UnknownHostException
	{
		// Sends alerts to the local host on the alert port with the default community; getByName
		// on a literal address does no lookup.
		this(InetAddress.getByName("127.0.0.1"), DEFAULT_ALERT_PORT, DEFAULT_COMMUNITY);
	}
	
	public LxSnmpSession(int alertListenPort, String community)
	{
		// Listens for alerts only: there is no send target, and a null community lets any
		// community through validate().
		this(null, alertListenPort, 0, null, 0, 0, community);
	}
	
	/**
	 * Constructor. Creates a new Snmp session.
	 * @param alertTarget The IP address for the alerts (traps) to send to
	 * @param alertSendPort The port number for the alerts (traps) to send to
	 * @param community Community name for the session
	 */
	public LxSnmpSession(InetAddress alertTarget, int alertSendPort, String community)
	{
		this(alertTarget, 0, alertSendPort, null, 0, 0, community);
	}
	
	/**
	 * A listen port of 0 means no listener on that port; the matching setters keep the same rule.
	 */
	public LxSnmpSession(InetAddress alertTarget, int alertListenPort, int alertSendPort, InetAddress requestTarget, int requestListenPort, int requestSendPort, String community)
	{
		m_alertTarget = alertTarget;
		m_alertListenPort = alertListenPort;
		m_alertSendPort = alertSendPort;
		m_requestTarget = requestTarget;
		m_requestListenPort = requestListenPort;
		m_requestSendPort = requestSendPort;
		m_community = community;
		m_user = LxSnmpService.DEFAULT_USER;


		try
		{
			// Also creates the service singleton on first use; if that fails the session cannot
			// be built and an IllegalStateException is thrown.
			m_service = LxSnmpService.getSnmpService();
			if ( m_alertListenPort != 0 )
			{
				m_service.addMessageListener(this, m_alertListenPort);
			}
			if ( m_requestListenPort != 0 )
			{
				m_service.addMessageListener(this, m_requestListenPort);
			}
			// Always registers on port -1 as well as on any non-zero alert or request port.
			m_service.addMessageListener(this, -1);
		}
		catch (LxSnmpException smx)
		{
			LxLogMgr.logError("ERROR: Unable to set up the SNMP service for the session.", "LxSnmpSession", null, smx);
			throw new IllegalStateException("Unable to set up the SNMP service: " + smx);
		}
	}
	
	
	public final Hashtable getStatistics()
	{
		return m_statistics;
	}

	
	/**
	 * Gets the user name for the LxSnmpSession
	 * @return the user name
	 */
	public final String getUser()
	{
		return m_user;
	}

	/**
	 * Sets the user name for the LxSnmpSession
	 * @param user The user name
	 */
	public void setUser(String user)
	{
		m_user = user;
	}

	/**
	 * Gets the community name for the LxSnmpSession
	 * @return the community name
	 */
	public final String getCommunity()
	{
		return m_community;
	}

	/**
	 * Sets the community name for the LxSnmpSession
	 * @param community The community name
	 */
	public void setCommunity(String community)
	{
		m_community = community;
	}

	/**
	 * Gets the IP address for the alerts (traps) to send to
	 * @return InetAddress - the address
	 */
	public final InetAddress getAlertTarget()
	{
		return m_alertTarget;
	}
	
	/**
	 * Sets the IP address for the alerts (traps) to send to
	 * @param alertTarget The IP address for the alerts (traps) to send to
	 */
	public void setAlertTarget(InetAddress alertTarget)
	{
		m_alertTarget = alertTarget;
	}
	
	/**
	 * Gets the port to send alerts (traps) to.
	 * @return int - the alert sending port
	 */
	public final int getAlertSendPort()
	{
		return m_alertSendPort;
	}
	
	/**
	 * Sets the port to send alerts (traps) to.
	 * @param port the alert sending port
	 */
	public void setAlertSendPort(int port)
	{
		m_alertSendPort = port;
	}
	
	/**
	 * Gets the destination port to listen for for alerts (traps).
	 * @return int - the alert destination listening port
	 */
	public final int getAlertListenPort()
	{
		return m_alertListenPort;
	}
	
	/**
	 * Sets the destination port to listen for for alerts (traps).
	 * @param port the alert destination listening port
	 */
	public void setAlertListenPort(int port)
	{
	    // Setting the same port again does nothing, so a listener is never added twice.
	    if ( port == m_alertListenPort )
	    {
	        return;
	    }
	    
	    // The old port is released before the new one is added; a session listening on both ports
	    // does not hold a socket open.
	    if ( m_alertListenPort != 0 )
	    {
	        m_service.removeMessageListener(this, m_alertListenPort);
	    }

	    m_alertListenPort = port;
	    if ( m_alertListenPort != 0 )
	    {
	        m_service.addMessageListener(this, m_alertListenPort);
	    }
	}
	
	/**
	 * Gets the IP address to send request messages requests to
	 * @return InetAddress - the address
	 */
	public final InetAddress getRequestTarget()
	{
		return m_requestTarget;
	}

	/**
	 * Sets the IP address for requests to send to
	 * @param target The IP address for requests to send to
	 */
	public void setRequestTarget(InetAddress target)
	{
		m_requestTarget = target;
	}
	
	/**
	 * Gets the destination port to send to for requests.
	 * @return int - the request sending port
	 */
	public final int getRequestSendPort()
	{
		return m_requestSendPort;
	}
	
	/**
	 * Sets the destination port to send to for requests.
	 * @param port the request sending port
	 */
	public void setRequestSendPort(int port)
	{
		m_requestSendPort = port;
	}
	
	/**
	 * Gets the port to listen on for requests.
	 * @return int - the request listening port
	 */
	public final int getRequestListenPort()
	{
		return m_requestListenPort;
	}
	
	/**
	 * Sets the port to listen on for requests.
	 * @param port the request listening port
	 */
	public void setRequestListenPort(int port)
	{
	    if ( port == m_requestListenPort )
	    {
	        return;
	    }
	    
	    if ( m_requestListenPort != 0 )
	    {
	        m_service.removeMessageListener(this, m_requestListenPort);
	    }

	    m_requestListenPort = port;
		if ( m_requestListenPort != 0)
		{
	        m_service.addMessageListener(this, m_requestListenPort);
		}
	}
	
	/**
	 * A duplicate listener is ignored, so each one is called only once per message.
	 */
	public synchronized void addRequestListener(LxiSnmpRequestListener requestListener)
	{
	    if ( !m_requestListeners.contains(requestListener) )
	    {
	        m_requestListeners.addElement(requestListener);
	    }
	}
	
	public synchronized void removeRequestListener(LxiSnmpRequestListener requestListener)
	{
	    if ( m_requestListeners.contains(requestListener) )
	    {
	        m_requestListeners.removeElement(requestListener);

	        // Also releases this session's hold on the request listen port once no request
	        // listeners remain.
	        if ( m_requestListeners.isEmpty() )
	        {
	            m_service.removeMessageListener(this, getRequestListenPort());
	        }
	    }
	}
	
	public synchronized void addAlertListener(LxiSnmpAlertListener alertListener)
	{
	    if ( !m_alertListeners.contains(alertListener) )
	    {
	        m_alertListeners.addElement(alertListener);
	    }
	}
	
	public synchronized void removeAlertListener(LxiSnmpAlertListener alertListener)
	{
	    if ( m_alertListeners.contains(alertListener) )
	    {
	        m_alertListeners.removeElement(alertListener);
	    }
	}
	
	/******************************************************
	 * Post-Conditions: The message will not be sent if its
	 * target isn't set or isn't valid.
	 *  
	 *  @throws LxSnmpException if the message isn't an SNMP
	 *  message or can't be converted
	 ******************************************************/
	public int send(LxProtocolMessage msg) throws LxSnmpException
	{
		if ( !( msg instanceof LxSnmpMessage) )
		{
			throw new LxSnmpException(LxSnmpException.MESSAGE_NOT_SUPPORTED, "Message: '" + msg + "' not supported!"); 
		}
		
		LxSnmpMessage message = (LxSnmpMessage)msg;
		// A message owned by another session is still sent from here; it only logs a warning and
		// keeps its owner.
		if ( null != message.getSession() && message.getSession() != this )
		{
			LxLogMgr.log("WARNING: The message's session is set to something other than me.", "LxSnmpSession.send");
		}
		else if ( null == message.getSession() )
		{
			message.setSession(this);
		}
		
        try
        {
        	int result = SEND_FAILED;
        	InetAddress target = message.getTarget();
        	// Null, multicast or invalid targets leave result as SEND_FAILED without sending; only
        	// the message's own target is used, not m_requestTarget.
        	if ( null != target && !target.isMulticastAddress() && LxValidator.networkNameIsValid(target.toString()) )
            {
        		result = sendMessage(message.getMessageByteArray(), message.getTarget(), message.getPort());
        	}
        	if ( SEND_SUCCESSFUL == result )
        	{
        		// Counts only sends that succeeded.
        		m_sentMessages++;
        	}
        	return result;
		}
        catch ( LxSnmpJniNativeApiConversionException smx )
        {
            LxLogMgr.logError("ERROR: Unable to create a native message to send.", "LxSnmpSession.send", null, smx);
            throw new LxSnmpException(LxSnmpException.IMPROPER_MESSAGE_FORM, "sendMessage:'" + message.toString() + "'");
        }
	}

	/******************************************************
	 * Post-Conditions: The message will not be sent and null
	 * is returned if its target isn't set or isn't valid.
	 *  
	 *  @throws LxSnmpException if the message isn't an SNMP
	 *  message or can't be converted
	 ******************************************************/
	public LxProtocolMessage sendAndWait(LxProtocolMessage msg, int timeoutValue, int maxLoops, boolean keepAlive) throws LxSnmpException
	{
		if ( !( msg instanceof LxSnmpMessage) )
		{
			throw new LxSnmpException(LxSnmpException.MESSAGE_NOT_SUPPORTED, "Message: '" + msg + "' not supported!"); 
		}
		
		LxSnmpMessage message = (LxSnmpMessage)msg;
		LxSnmpMessage result = null;
		if ( null != message.getSession() && message.getSession() != this )
		{
			LxLogMgr.log("WARNING: The message's session is set to something other than me.", "LxSnmpSession.send");
		}
		else if ( null == message.getSession() )
		{
			message.setSession(this);
		}
		
        InetAddress target = message.getTarget();
        // If the target does not pass this check, nothing is sent and null is returned.
        if ( null != target && !target.isMulticastAddress() && LxValidator.networkNameIsValid(target.toString()) )
        {
        	try
            {
            	result = sendMessageAndWait(message.getMessageByteArray(), message.getTarget(), message.getPort(), message, timeoutValue, maxLoops, keepAlive);
            }
        	catch (LxSnmpJniNativeApiConversionException lnx)
        	{
            	LxLogMgr.logError("ERROR: Unable to build a PDU for the request message.", "LxSnmpSession", null, lnx);
				throw new LxSnmpException(LxSnmpException.IMPROPER_MESSAGE_FORM, "Message: '" + msg + "' conversion error!"); 
			}
		}
    	return (LxProtocolMessage)result;
	}

	
	/**
	 * Closes the current session by closing the sending socket and removing
	 * the listeners from the owning service.
	 */
	public void close()
	{
		// Releases both listen ports, but not the -1 registration made in the constructor.
		m_service.removeMessageListener(this, getAlertListenPort());
		m_service.removeMessageListener(this, getRequestListenPort());
		m_requestListeners.removeAllElements();
		m_alertListeners.removeAllElements();

		// Sending sockets opened by a keepAlive sendAndWait are closed here as well.
		if ( null != m_sendingSocket )
		{
			m_sendingSocket.close();
			m_sendingSocket = null;
		}
	}
	
	protected int sendMessage(byte[] message, InetAddress destinationAddress, int destinationPort)
	{
		DatagramPacket sendPacket = new DatagramPacket(message, message.length, destinationAddress, destinationPort);

		// The send socket is opened lazily on an ephemeral local port and reused for later sends.
		if ( null == m_sendingSocket )
		{
			try
            {
	            m_sendingSocket = new DatagramSocket();
            }
            catch (SocketException sx)
            {
                LxLogMgr.logError("ERROR: Unable to obtain a send socket on the local machine.", "LxSnmpMessage", null, sx);
                return SEND_FAILED;
            }
		}
		
		try
		{
            m_sendingSocket.send(sendPacket);

		}
		catch (IOException iox)
		{
			LxLogMgr.logError("ERROR: Send IO problem occurred.", "LxSnmpMessage", null, iox);
			return SEND_FAILED;
		}
		
		return SEND_SUCCESSFUL;
	}

	/**
	 * Synchronized so that keepAlive calls never share m_sendingSocket's receive at the same time.
	 * Tries maxLoops + 1 times; example: timeout 4000 with maxLoops 2 waits 4000, 2000, then 1000
	 * ms.
	 */
	protected synchronized LxSnmpMessage sendMessageAndWait(byte[] message, InetAddress destinationAddress, int destinationPort, LxSnmpMessage session, int timeoutValue, int maxLoops, boolean keepAlive)
	{
		DatagramPacket sendPacket = new DatagramPacket(message, message.length, destinationAddress, destinationPort);

		DatagramSocket socket = null;
		if ( keepAlive )
		{
			// keepAlive reuses and keeps the session's send socket; otherwise a fresh socket is
			// opened and closed before returning.
			socket = m_sendingSocket;
		}		
		if ( null == socket )
		{
			try
            {
	            socket = new DatagramSocket();
	            if ( keepAlive )
	            {
	            	m_sendingSocket = socket;
	            }
            }
            catch (SocketException sx)
            {
                LxLogMgr.logError("ERROR: Unable to obtain a send socket on the local machine.", "LxSnmpMessage", null, sx);
                return null;
            }
		}
		
		LxSnmpMessage result = null;
		byte[] responseBuffer = new byte[MAXIMUM_PACKET_SIZE];
		DatagramPacket packet = new DatagramPacket(responseBuffer, responseBuffer.length);
		
		// Retry with the timeout halved on each pass.
		for ( int loops = maxLoops; loops >= 0; loops--)
		{
			try
			{
				socket.setSoTimeout(timeoutValue);
				
	            long time1 = System.currentTimeMillis();
	            socket.send(sendPacket);
	            // Counts every attempt, including retries, whether or not a reply comes back.
	            m_sentMessages++;
	            
	            socket.receive(packet);
	            byte[] responseData = packet.getData();

	            try
                {
                    LxSnmpMessage responseMessage = LxSnmpMessage.getMessageFromByteArray(responseData);
                    // here need to check if this is the response to our request (id)
                    if ( responseMessage.getRequestId() != session.getRequestId() )
                    {
                    	// here need to decrease timeoutValue by time spent so far
                        long time2 = System.currentTimeMillis();
                		socket.setSoTimeout(Math.max(1, timeoutValue - (int)(time2 - time1)));
                        socket.receive(packet);
    	                responseData = packet.getData();
    	                responseMessage = LxSnmpMessage.getMessageFromByteArray(responseData);
                    }
                    responseMessage.setSourceAddress(packet.getAddress());
                    responseMessage.setSourcePort(packet.getPort());
                    long time2 = System.currentTimeMillis();
                    // An error status is retried while attempts remain; on the last attempt it is
                    // returned as it is.
                    if ( (responseMessage.getStatus() == LxSnmpMessageStatus.NO_ERROR) || (0 >= loops) )
                    {
                    	result = responseMessage;
                    	break;
                    }
                }
                catch (Exception ex)
                {
                    LxLogMgr.logError("ERROR: Unable to create SNMP message from network packet.", "LxSnmpSocketListener.run: -->'" + packet.getData() + "'<--", null, ex);
                }
			}
	        catch ( InterruptedIOException iox ) {}
	        catch ( IOException iox )
			{
				if ( 0 >= loops )
				{
					LxLogMgr.logError("ERROR: Send/Response IO problem occurred. " + session, "sendMessageAndWait", null, iox);
				}
			}
			
			timeoutValue = Math.max(1, timeoutValue / 2);
		}

		// Returns null when every attempt timed out or failed to parse.
		if ( !keepAlive )
		{
			socket.close();
			socket = null;
		}		
		
		return result;		
	}
	
	/******************************************************
	 * Closes the session before the object is collected
	 ******************************************************/
	protected void finalize() throws Throwable
	{
		close();
		super.finalize();
	}

	public void messageCb(LxSnmpMessage message)
	{
        if ( validate(message) )
        {
	        message.setSession(this);
	        int messageType = message.getMessageType();
	        switch ( messageType )
	        {
	        	// Alert message types go to the alert listeners.
	        	case LxSnmpMessage.SNMP_TRAP_MESSAGE:
	            case LxSnmpMessage.SNMP_INFORM_MESSAGE:
	            case LxSnmpMessage.SNMP_V2TRAP_MESSAGE:
	            case LxSnmpMessage.SNMP_REPORT_MESSAGE:
	                notifyAlertListeners(message);
	                break;
	
	            default:
	                notifyRequestListeners(message);
	                break;
	        }
        }
	}

    /**
     * A null target or community accepts any source or community; otherwise they must match
     * exactly. A message whose fields cannot be read is dropped.
     */
    private final boolean validate(LxSnmpMessage message)
    {
        try
        {
            switch (message.getMessageType())
            {
	        	case LxSnmpMessage.SNMP_TRAP_MESSAGE:
	            case LxSnmpMessage.SNMP_INFORM_MESSAGE:
	            case LxSnmpMessage.SNMP_V2TRAP_MESSAGE:
	            case LxSnmpMessage.SNMP_REPORT_MESSAGE:
                    if ( (null != getAlertTarget()) && !getAlertTarget().equals(message.getSourceAddress()) )
                    {
                        return false;
                    }
                    break;
                default:
                    if ( (null != getRequestTarget()) && !getRequestTarget().equals(message.getSourceAddress()) )
                    {
                        return false;
                    }
                    break;
            }
            
            if ( (null != getCommunity()) && !getCommunity().equals(message.getCommunity()) )
            {
                return false;
            }
        }
        catch (LxSnmpException sx)
        {
            return false;
        }
        
        return true;
    }

    private void notifyRequestListeners(LxSnmpMessage message)
	{
	    // Iterates over a copy, so a callback can add or remove listeners without disturbing this
	    // loop.
	    Vector requestListeners = (Vector)m_requestListeners.clone();
	    for ( int i = 0; i < requestListeners.size(); i++ )
	    {
	        ((LxiSnmpRequestListener)requestListeners.elementAt(i)).requestListenerCb(message);
	    }
	}

	private void notifyAlertListeners(LxSnmpMessage message)
	{
	    Vector alertListeners = (Vector)m_alertListeners.clone();
	    for ( int i = 0; i < alertListeners.size(); i++ )
	    {
	        ((LxiSnmpAlertListener)alertListeners.elementAt(i)).alertListenerCb(message);
	    }
	}
	
	
	private Hashtable m_statistics = new Hashtable();
	
	private DatagramSocket m_sendingSocket;
	
	private int m_sentMessages = 0;
	
	private Vector m_requestListeners = new Vector();
	
	private Vector m_alertListeners = new Vector();
}
