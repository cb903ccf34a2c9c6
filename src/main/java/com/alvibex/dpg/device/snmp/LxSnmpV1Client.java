package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpGenericTrapType;
import com.alvibex.dpg.comm.snmp.LxSnmpGetNextMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageStatus;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpTrapMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.comm.snmp.LxiSnmpAlertListener;
import com.alvibex.dpg.comm.snmp.LxiSnmpJniNativeApiConversion;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxManagedDeviceType;
import com.alvibex.dpg.device.LxiDeviceClient;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.device.LxiDeviceProtocolDriver;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LxSnmpV1Client implements LxiDeviceClient, LxiSnmpAlertListener
{
	private LxSnmpV1Driver		m_driver;

	private boolean				m_connected;

	private Hashtable			m_deviceDataCache;          // sized to the number of MIB definitions on connection.
	private Hashtable			m_deviceFeatureList;        // this is a map of unit feature to oid which is
															// valid for this device.

	private LxMibExtensions		m_mib;
	private String				m_sysOid;

	private Vector				m_dataSet_p1;
	private int					m_dataSet_p1_idx;

	private Vector				m_dataSet_p2;
	private int					m_dataSet_p2_idx;

	private boolean				m_previousCommsFail;

	private LxSnmpGetNextMessage m_walkReq;
	private LxSnmpGetNextMessage m_alarmWalkReq;

	// m_stepThru, m_firstStep
	// Used to stop the walk when we hit the next subtree.
	private Vector				m_firstStep;

	private Vector				m_alarmFirstStep;

	private String				m_stepThru;

	private boolean				m_softReset = false;

	// poll interval counter: reset back to 0 once all parametric requests have been sent
	private int					m_pollIntervalCounter;
	// Status interval counter.
	private int					m_statIntervalCounter;
	// Discovery counter - a full device discovery walk is done when it reaches 3600 status intervals.
	private long					m_discIntervalCounter;

	// Constructor
	public LxSnmpV1Client()
	{
		m_alarmFirstStep = new Vector<LxSnmpVarbind>( 1 );
		m_firstStep = null;
		m_sysOid = null;
		m_walkReq = new LxSnmpGetNextMessage( null, LxSnmpMessageVersion.SNMP_V1 );
		m_alarmWalkReq = new LxSnmpGetNextMessage( null, LxSnmpMessageVersion.SNMP_V1 );
	}

	@Override
	public void open( LxiDeviceProtocolDriver driver ) throws IOException
	{
		m_connected = false;

		try
		{
			m_driver = (LxSnmpV1Driver) driver;
		}
		catch ( ClassCastException exception )
		{
			LxLogMgr.logError( "ERROR: invalid driver", "LxSnmpV1Client.open", null, exception );
			throw new IOException( "LxSnmpV1Client opened with other than LxSnmpV1Driver." );
		}
	}

	@Override
	public boolean connect()
	{
		
		if ( false == m_connected || true == m_softReset )
		{
			if ( m_driver.isInited() )
			{
				m_previousCommsFail = false;
				m_mib = null;
				m_sysOid = m_driver.connect();

				if ( null == m_sysOid )
					return m_connected;

				m_mib = LxSnmpV1Idl.getMibExtensions( m_sysOid );
				if ( null == m_mib )
				{
					// No MIB for this sysOID: fall back to the one registered under "0.0".
					m_sysOid = "0.0";
					m_mib = LxSnmpV1Idl.getMibExtensions( m_sysOid );
				}

				m_deviceFeatureList = m_mib.getDefinitions();
				// Size it exactly!
				m_deviceDataCache = new Hashtable<LxDeviceDataId, LxiDeviceData>( m_deviceFeatureList.size() );

				// For a known device, read sysContact and sysLocation.
				if ( !m_sysOid.equals( "0.0" ) )
				{
					String oid = "1.3.6.1.2.1.1.4.0";
					readData( oid );

					oid = "1.3.6.1.2.1.1.6.0";
					readData( oid );
				}

				// For this sysOID the generic MIB is kept unless the unit type OID names one that
				// is registered.
				if ( m_sysOid.equals( "1.3.6.1.4.1.476.1.42" ) )
				{
					// The unit type OID selects a more specific MIB, if one exists.
					m_driver.lock();
					LxSnmpMessage msg = m_driver.readTransaction( "1.3.6.1.4.1.476.1.42.2.4.2.1.2.1" );
					m_driver.unlock();
					// A failed read here aborts connect without marking the connection up.
					if ( !isResponseOk( msg ) )
						return false;
					// Stays empty if no varbind carries an OID value; the lookup below then keeps
					// the current MIB.
					String str = "";
					Enumeration e = msg.getVarbinds().elements();
					while ( e.hasMoreElements() )
					{
						LxSnmpVarbind varbind = (LxSnmpVarbind) e.nextElement();
						if ( varbind.getOid().toNumberForm().equals( "1.3.6.1.4.1.476.1.42.2.4.2.1.2.1" ) )
						{
							LxiSnmpJniNativeApiConversion vb_v = varbind.getValue();
							if ( vb_v instanceof LxSnmpOid )
							{
								str = ((LxSnmpOid) vb_v).toNumberForm();
								break;
							}
						}
					}

					LxMibExtensions mibex = LxSnmpV1Idl.getMibExtensions( str );
					if ( mibex != null )
					{
						m_mib = mibex;
					}
				}

				String walkStartOid = m_mib.getMibWalkStartOid();

				// Cache is still empty here except for sysContact and sysLocation entries, so this
				// count is the baseline for detecting discovered data.
				int oldBaudSize = m_deviceDataCache.size();

				if ( null == walkStartOid )
				{
					Enumeration<LxDeviceDataId> iter = m_deviceFeatureList.keys();
					LxDeviceDataId id;
					while ( iter.hasMoreElements() )
					{
						id = iter.nextElement();
						readData( (String) m_deviceFeatureList.get( id ) );
					}
				}
				else
				{
					// The start varbind is reused across reconnects, so it is cleared rather than
					// appended to.
					if ( m_firstStep != null )
					{
						m_firstStep.removeAllElements();
					}
					else
					{
						m_firstStep = new Vector<LxSnmpVarbind>( 1 );
					}
					try
					{
						// start
						m_firstStep.addElement( new LxSnmpVarbind( new LxSnmpOid( walkStartOid ), null ) );

						// get thru loop definition
						m_stepThru = m_mib.getMibWalkThruOid();

						m_walkReq.startFrom( m_firstStep );

						// Each call sends one GetNext; the loop ends when the walk leaves
						// m_stepThru or a request fails.
						while ( walkMib() )
						{
							Thread.yield();
						}
					}
					catch ( LxSnmpException exception )
					{
						LxLogMgr.logError( "Error creating getnext request", "connect", null, exception );
						return false;
					}
				}

				// A walk or feature read that added nothing to the cache means the device answered
				// with no usable data, so the connection is not marked up.
				if ( m_deviceDataCache.size() != oldBaudSize )
				{
					m_mib.addAlarmDefinitions( m_sysOid, m_deviceDataCache );
					m_dataSet_p1 = m_mib.getStatusRequests( m_deviceDataCache );
					m_dataSet_p1_idx = 0;
					m_dataSet_p2 = m_mib.getParametricRequests( m_deviceDataCache );
					m_dataSet_p2_idx = 0;
					if ( null == m_dataSet_p1 && null == m_dataSet_p2 )
					{
						return false;
					}
				}
				else
				{
					return false;
				}

				// Registered on every successful connect, including soft resets.
				m_driver.registerTrapListener( this );

				m_pollIntervalCounter = 0;
				m_statIntervalCounter = 0;
				m_discIntervalCounter = 0L;
				m_connected = true;
				m_softReset = false;
			}
		}

		return m_connected;

	}

	@Override
	public void alertListenerCb( LxSnmpMessage trap )
	{
		LxSnmpGenericTrapType t = ((LxSnmpTrapMessage) trap).getGenericTrapType();
		// A warm start means the agent restarted, so the cached MIB view may be stale.
		if ( LxSnmpGenericTrapType.WARM_START == t )
		{
			// The agent restarted: set the soft reset flag so the client reconnects.
			m_softReset = true;
		}
		else
		// Pass it on to the mib...
		if ( null != m_mib )
		{
			// Trap data is merged into the same cache the polling loop fills.
			m_mib.processSnmpTrap( (LxSnmpTrapMessage) trap, m_deviceDataCache );
		}
	}

	@Override
	public LxManagedDeviceType getDeviceType()
	{
		return LxManagedDeviceType.UPS;

	}

	@Override
	public Enumeration getDidList()
	{
		return m_deviceDataCache.keys();
	}

	@Override
	public boolean isConnected()
	{
		return m_connected;
	}

	@Override
	public boolean isReconnecting()
	{
		// A pending soft reset triggers a reconnect attempt here; the flag is cleared only if that
		// connect succeeds.
		if ( m_softReset )
		{
			connect();
		}
		return m_softReset;
	}

	// NON-ATOMIC readers and writers for the cache

	public LxiDeviceData readCacheData( LxDeviceDataId did )
	{
		return (LxiDeviceData) m_deviceDataCache.get( did );
	}

	@Override
	public LxiDeviceData readData( LxDeviceDataId did )
	{
		LxiDeviceData dataObj = null;

		// Don't query the device unless the data id is already in the cache.
		if ( m_deviceDataCache.get( did ) != null )
		{
			String oid = (String) m_deviceFeatureList.get( did );
			if ( oid != null && readData( oid ) )
			{
				dataObj = (LxiDeviceData) m_deviceDataCache.get( did );
			}
		}

		return dataObj;
	}

	@Override
	public LxiDeviceData writeData( LxDeviceDataId did, LxiDeviceData data )
	{
		LxiDeviceData dataObj = null;
		LxSnmpMessage msg;

		// Writes are refused for ids not in the cache, so nothing is sent for them.
		if ( m_deviceDataCache.get( did ) != null )
		{
			msg = m_mib.getSetRequest( did, data );
			m_driver.lock();
			LxSnmpMessage resp = m_driver.writeTransaction( msg );
			m_driver.unlock();

			if ( resp != null && isResponseOk( resp ) )
			{
				m_mib.processSnmpResponse( resp, m_deviceDataCache );
				dataObj = (LxiDeviceData) m_deviceDataCache.get( did );
			}
		}

		return dataObj;
	}

	@Override
	public boolean clearData( LxDeviceDataId dataId )
	{
		boolean succ = false;

		if ( dataId != null && m_deviceDataCache != null && m_deviceDataCache.containsKey( dataId ) )
		{
			try
			{
				// Replaces the cached value with a fresh default instance of the id's value class.
				LxiDeviceData dataObj = (LxiDeviceData) dataId.getValueClass().newInstance();
				m_deviceDataCache.put( dataId, dataObj );
				succ = true;
			}
			catch ( InstantiationException e )
			{
				LxLogMgr.logError( new StringBuffer().append( "ERROR: " ).append( e ).toString(), "LxSnmpV1Client.clearData" );
			}
			catch ( IllegalAccessException e )
			{
				LxLogMgr.logError( new StringBuffer().append( "ERROR: " ).append( e ).toString(), "LxSnmpV1Client.clearData" );
			}
		}

		return succ;
	}

	@Override
	public void updateCache( int level )
	{
		m_pollIntervalCounter++;
		m_statIntervalCounter++;
		m_discIntervalCounter++;

		// Discovery interval is 3600 status intervals; e.g. a status interval of 5 gives a full
		// walk once the counter reaches 18000 ticks.
		long discInterval = 3600 * m_driver.getStatusInterval();
		// Level 0 forces discovery regardless of the counter.
		if ( ( 0 == level ) || ( m_discIntervalCounter >= discInterval ) )
		{
			// Discovery phase
			int oldBaudSize = m_deviceDataCache.size();
			if ( m_firstStep != null )
			{
				// walk the entire device MIB
				while ( walkMib() )
				{
					Thread.yield();
				}
			}
			// NB: When a new oid was discovered, it is too late to go back and pick it up...
			// ...do a soft reset.
			if ( m_deviceDataCache.size() != oldBaudSize )
			{
				m_softReset = true;
			}
			// reset the discovery counter
			m_discIntervalCounter = 0L;

		} // END discovery
		else
		{
			// STATUS and GET phases
			LxSnmpMessage request;

			// PARAMETRIC DATA

			if ( 2 == level && m_dataSet_p2 != null && m_pollIntervalCounter > m_driver.getPollInterval() )
			{
				m_driver.lock();
				request = m_driver.readTransaction( (LxSnmpMessage) m_dataSet_p2.elementAt( m_dataSet_p2_idx ) );
				m_driver.unlock();
				if ( isResponseOk( request ) )
				{
					m_mib.processSnmpResponse( request, m_deviceDataCache );
				}

				m_dataSet_p2_idx++;
				// Wrapping the index keeps it valid for elementAt on the next cycle.
				if ( m_dataSet_p2_idx >= m_dataSet_p2.size() )
				{
					m_dataSet_p2_idx = 0;
					m_pollIntervalCounter = 0;
				}
			}

			// STATUS DATA

			if ( m_statIntervalCounter > m_driver.getStatusInterval() )
			{
				// POLL ALARMS:
				Vector tma = m_mib.getAlarmTableOids();
				if ( tma != null )
					walkAlarms( tma );

				// POLL STATUS:
				if ( m_dataSet_p1 != null )
				{
					m_driver.lock();
					request = m_driver.readTransaction( (LxSnmpMessage) m_dataSet_p1.elementAt( m_dataSet_p1_idx ) );
					m_driver.unlock();
					if ( isResponseOk( request ) )
					{
						m_mib.processSnmpResponse( request, m_deviceDataCache );
					}

					m_dataSet_p1_idx++;
					if ( m_dataSet_p1_idx >= m_dataSet_p1.size() )
					{
						m_dataSet_p1_idx = 0;
						m_statIntervalCounter = 0;
					}
				}
				else
				{
					// With no status requests, the counter is reset so alarms are walked once per
					// status interval.
					m_statIntervalCounter = 0;
				}
			}
		}

	}

	/**
	 * 
	 * This updates connection status based on whether the last 2 polls have failed. A null response
	 * (usually caused by timeout) is treated the same as a response with a non-zero status.
	 */
	private boolean isResponseOk( LxSnmpMessage request )
	{
		if ( null == request )
		{

			// Only the second consecutive failure drops the connection; a single timeout just
			// marks m_previousCommsFail so the next poll decides.
			if ( m_previousCommsFail && m_connected )
			{
				m_connected = false;
				LxLogMgr.logError( "ERROR: expected SNMP GetResponse, got null.", "LxSnmpV1Client.isResponseOk" );
			}

			m_previousCommsFail = true;
		}
		else
		{
			LxSnmpMessageStatus status = request.getStatus();
			if ( status != LxSnmpMessageStatus.NO_ERROR )
			{

				// Unlike the null case, a bad status on a second consecutive failure clears
				// m_connected even if it was already false, and logs again.
				if ( m_previousCommsFail )
				{
					m_connected = false;
					LxLogMgr.logError( new StringBuffer().append( "ERROR: SNMP GetResponse status " ).append( status ).toString(), "LxSnmpV1Client.isResponseOk" );
				}

				m_previousCommsFail = true;
			}
			else
			{
				m_previousCommsFail = false;
			}
		}
		// Returns true only when this response was good; the failure flag carries over to the next
		// call.
		return !m_previousCommsFail;
	}

	private boolean readData( String oid )
	{
		boolean succ = false;

		m_driver.lock();
		LxSnmpMessage response = m_driver.readTransaction( oid );
		m_driver.unlock();
		if ( isResponseOk( response ) )
		{
			succ = m_mib.processSnmpResponse( response, m_deviceDataCache );
		}

		return succ;
	}

	/**
	 * Callers must set m_alarmWalkReq to start at the table OID first. Loops until a returned OID
	 * leaves the table; returns false on a communication error.
	 */
	boolean walkAlarms( String alarmTableOid )
	{
		LxSnmpMessage response;
		Vector varbinds;
		int size;
		String oid;

		// Walk the alarm table until a returned OID leaves its subtree.
		while ( true )
		{
			m_driver.lock();
			response = m_driver.readTransaction( m_alarmWalkReq );
			m_driver.unlock();
			if ( isResponseOk( response ) )
			{

				// Get the alarm from that response,
				// and break on errors...

				m_mib.processAlarmTable( response, alarmTableOid, m_deviceDataCache );

				// Check if we have to go again, and if we can (loopwise).

				varbinds = response.getVarbinds();
				size = varbinds.size();

				int i = 0;
				for ( ; i < size; i++ )
				{
					oid = ((LxSnmpVarbind) varbinds.elementAt( i )).getOid().toString();

					// Prefix test on the string form; the request is rewound to the table start
					// before returning.
					if ( !oid.startsWith( alarmTableOid ) )
					{
						// set next alarm walker step
						m_alarmWalkReq.startFrom( m_alarmFirstStep );
						return true;
					}
				}

				// set me up for the loop
				m_alarmWalkReq.startFrom( response.getVarbinds() );

			}
			else
			{
				// Transmission error occurred
				return false;
			}
		}
	}

	void walkAlarms( Vector alarmTableOids )
	{
		int idx, size;
		String oid;

		size = alarmTableOids.size();
		for ( idx = 0; idx < size; ++idx )
		{
			oid = (String) alarmTableOids.elementAt( idx );
			// A null entry ends the list; later tables are not walked and the final processing is
			// skipped.
			if ( oid == null )
			{
				return;
			}
			try
			{
				m_alarmFirstStep.clear();
				m_alarmFirstStep.addElement( new LxSnmpVarbind( new LxSnmpOid( oid ), null ) );
				m_alarmWalkReq.startFrom( m_alarmFirstStep );
				walkAlarms( oid );
			}
			catch ( LxSnmpException e )
			{
				LxLogMgr.logError( "Error creating getnext request", "walkAlarms", null, e );
				return;
			}

		} // END FOR idx

		// The tables are walked; now process the collected alarms.
		if ( size > 0 )
		{
			m_mib.processAlarmTable( m_deviceDataCache );
		}

	}

	/**
	 * One GetNext step of the device MIB walk. Returns false once a returned OID leaves
	 * m_stepThru (the walk is reset to its start) or on a communication error.
	 */
	boolean walkMib()
	{
		LxSnmpMessage response;
		Vector varbinds;
		int size;
		String oid;

		m_driver.lock();
		response = m_driver.readTransaction( m_walkReq );
		m_driver.unlock();
		if ( isResponseOk( response ) )
		{

			// Get the data from that response,
			// and break on errors...

			m_mib.processSnmpResponse( response, m_deviceDataCache );

			// Check if we have to go again, and if we can (loopwise).

			varbinds = response.getVarbinds();
			size = varbinds.size();

			int i = 0;
			for ( ; i < size; i++ )
			{
				oid = ((LxSnmpVarbind) varbinds.elementAt( i )).getOid().toString();

				// Reaching the end rewinds m_walkReq to m_firstStep so the next discovery starts
				// over.
				if ( !oid.startsWith( m_stepThru ) )
				{
					// set up for the next loop
					m_walkReq.startFrom( m_firstStep );
					return false;
				}
			}
			// set me up for the loop
			m_walkReq.startFrom( response.getVarbinds() );

			return true;
		}

		// On a failed request m_walkReq is not rewound, so a later walk resumes from the last good
		// step.
		return false; // IO error

	};

}
