/*
 * Runs a single process-wide SNMP service: the first construction derives an engine id from a
 * product resource name, bumps a boot counter in the statistics table, and registers a no-auth,
 * no-priv default V3 user for that engine id with the native layer. Later calls to getSnmpService
 * return that instance. Sessions then share one socket listener per port through
 * addMessageListener and removeMessageListener, and the listener is shut down once its last
 * message listener leaves.
 */
package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.comm.LxProtocolService;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.snmp.LxJniSnmpEntity;
import com.alvibex.dpg.snmp.LxJniSnmpException;
import com.alvibex.dpg.snmp.LxJniSnmpOctetString;
import com.alvibex.dpg.snmp.LxJniSnmpV3User;
import com.alvibex.dpg.snmp.LxJniSnmpV3UserList;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.MissingResourceException;

public class LxSnmpService extends LxProtocolService
{
	public static final String DEFAULT_USER = "JoeCool";
	
	/**
	 * Constructor. Used for extending the class.
	 */
	protected LxSnmpService() throws LxSnmpException
	{
		// Throw an exception if this is called more than once.
		if ( null != s_snmpService )
		{
			// Enforces the singleton, so a subclass constructor that runs after getSnmpService
			// already built an instance fails here.
			throw new LxSnmpException(LxSnmpException.MULTIPLE_INSTANCES_NOT_SUPPORTED, "LxSnmpService constructor");
		}
		
		String name = "MLM";
		try
		{
			// Falls back to "MLM" only when the bundle lacks the key, which gives the engine id
			// "MLM-SNMPEngine".
			name = LxProductResources.rb.getString(16);
		}
		catch ( MissingResourceException mex )
		{
			LxLogMgr.logError("WARNING: Resource name for the service process cannot be retrieved, " +
					"using '" + name + " as a default", "LxSnmpService.<CONSTRUCTOR>", null, mex);
		}
		m_engineId = name + "-SNMPEngine";
		
		String numberOfBoots = "1";
		// The stored count is a String. For example, "4" becomes "5". A value that does not parse
		// counts as 0, so the result is "1".
		if ( m_statistics.containsKey("numberOfBoots") )
		{
			String bootsStr = (String)m_statistics.get("numberOfBoots");
			int boots = 0;
			try
			{
				boots = Integer.valueOf(bootsStr).intValue();
			}
			catch ( NumberFormatException nfe ) {}
				
			boots++;
			numberOfBoots = (new Integer(boots)).toString();
		}
		m_statistics.put("numberOfBoots", numberOfBoots);

		try
		{
			LxSnmpString username = new LxSnmpString(DEFAULT_USER);
			// The default user has no authentication and no privacy and is bound to this engine
			// id. It is the only user passed to initV3.
			m_defaultJniUser = new LxJniSnmpV3User((LxJniSnmpOctetString)username.toSnmpNativeApiType(), getEngineIdOctetString(),
					LxJniSnmpV3User.SR_SECURITY_LEVEL_NOAUTH, LxJniSnmpV3User.SR_USM_NOAUTH_PROTOCOL,
					null, LxJniSnmpV3User.SR_USM_NOPRIV_PROTOCOL, null);
			 
			LxJniSnmpV3UserList userList = new LxJniSnmpV3UserList(m_defaultJniUser);
			LxJniSnmpEntity.initV3(getEngineIdOctetString(), userList);
		}
		catch (LxJniSnmpException jex)
		{
			LxLogMgr.logError("ERROR: Unable to create octet string for engineId.", "LxSnmpService.initializer", null, jex);
			// Both native failures end construction before the singleton field is set, so a later
			// getSnmpService call tries again.
			throw new LxSnmpException(LxSnmpException.INITIALIZATION_FAILED, "Attempting to create the engine id.");
		}
		catch (LxSnmpJniNativeApiConversionException jcx)
		{
			LxLogMgr.logError("ERROR: Unable to create default user.", "LxSnmpService.initializer", null, jcx);
			throw new LxSnmpException(LxSnmpException.INITIALIZATION_FAILED, "Attempting to convert the default user.");
		}
		
		m_startDate = new Date();
		// Assigned last, so the instance is published only after native V3 setup has succeeded.
		s_snmpService = this;
	}

	/**
	 * Relies on m_startDate, which the constructor sets. For example, 2500 ms after start returns
	 * 250.
	 */
	public final long getSysUptime()
	{
		// Uptime is expressed in hundredths of seconds.
		return (System.currentTimeMillis() - m_startDate.getTime()) / 10;
	}

	public final LxSnmpVarbind getSysUptimeVarbind()
	{
		try
		{
			return new LxSnmpVarbind(new LxSnmpOid(LxSnmpMibOid.OID_sysUpTime.getOidInstance()),
					new LxSnmpInteger(getSysUptime(), LxSnmpIntegerType.TIMETICKS));
		}
		catch (LxSnmpException lex)
		{
			// Callers must handle null when the varbind cannot be built.
			return null;
		}
	}
	

	/**
	 * Convenience method to return the engine id.
	 * @return The engine id String
	 */
	public final String getEngineId()
	{
	    return m_engineId;
	}
	
	/**
	 * Get the native octet string for our engine id.
	 * @throws LxSnmpException
	 * @throws LxSnmpJniNativeApiConversionException
	 */
	protected LxJniSnmpOctetString getEngineIdOctetString() throws LxSnmpException, LxSnmpJniNativeApiConversionException
	{
		byte [] bytes = null;
		try
		{
			// ISO-8859-1 forces us to use the first 256 characters in the UniCode
			// character set.
			bytes = getEngineId().getBytes("8859_1");
		}
		catch ( UnsupportedEncodingException uex )
		{
			LxLogMgr.logError("WARNING: 8859_1 character encoding not supported. " +
					"Using platform's default character encoding.", "LxSnmpService.getEngineIdOctetString()", null, uex); 
			// The fallback charset may encode the engine id into different bytes than ISO-8859-1
			// would.
			bytes = getEngineId().getBytes();
		}
		
		try
		{
			return new LxJniSnmpOctetString(bytes);
		}
		catch (LxJniSnmpException jex)
		{
			LxLogMgr.logError("ERROR: Unable to create a Jni native engineId.", "LxSnmpService.getEngineIdOctetString()", null, jex);
			throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_STRING,
					"ERROR: Unable to create a Jni native engineId.");
		}
	}
	
	public final Hashtable getStatistics()
	{
		return m_statistics;
	}
	
	public static LxSnmpService getSnmpService() throws LxSnmpException
	{
		if ( null == s_snmpService )
		{
			// Lazily builds the singleton on first call. A construction failure propagates as
			// LxSnmpException.
			s_snmpService = new LxSnmpService();
		}
		return s_snmpService;
	}
	
	final LxJniSnmpV3User getDefaultJniV3User()
	{
	    return m_defaultJniUser;
	}

	synchronized void addMessageListener(LxiSnmpMessageListener messageListener, int port)
	{
		Integer listenerPort = new Integer(port);
		LxSnmpSocketListener listener = null;
		// One socket listener per port is shared by every session that uses that port. It is
		// started only when first created.
		if ( m_socketListeners.containsKey(listenerPort) )
		{
			listener = (LxSnmpSocketListener)m_socketListeners.get(listenerPort);
		}
		else
		{
			listener = new LxSnmpSocketListener(port);
			m_socketListeners.put(listenerPort, listener);
			listener.start();
		}
		listener.addMessageListener(messageListener);
	}

	synchronized void removeMessageListener(LxiSnmpMessageListener messageListener, int port)
	{
		Integer listenerPort = new Integer(port);
		LxSnmpSocketListener listener = null;
		if ( m_socketListeners.containsKey(listenerPort) )
		{
			listener = (LxSnmpSocketListener)m_socketListeners.get(listenerPort);
			// The returned count is the number of message listeners still attached to that port's
			// socket listener.
			int remainingListeners = listener.removeMessageListener(messageListener);
			
			// When the count reaches zero, the socket listener is stopped, its socket is closed
			// and its table entry is dropped. A later add then creates a new listener. A port with
			// no entry is ignored.
			if ( remainingListeners == 0 )
			{
			    listener.requestStop();
			    listener.closeSocket();
			    m_socketListeners.remove(listenerPort);
			}
		}
	}

	
	/**
	 * Singleton instance of the service.
	 */
	private static LxSnmpService s_snmpService = null;

	private String m_engineId = "";
	
	private LxJniSnmpOctetString m_nativeEngineId = null;

	private Date m_startDate;

	/**
	 * Returned by reference from getStatistics, so callers see and can change the live table.
	 */
	private Hashtable m_statistics = new Hashtable();

	/**
	 * Maps Integer port numbers to their LxSnmpSocketListener. Access goes through the
	 * synchronized add and remove methods.
	 */
	private Hashtable m_socketListeners = new Hashtable();

	private LxJniSnmpV3User m_defaultJniUser;
	
	private LxJniSnmpV3UserList m_userList;
}
