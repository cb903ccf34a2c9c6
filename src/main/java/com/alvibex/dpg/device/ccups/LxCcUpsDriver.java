package com.alvibex.dpg.device.ccups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxiDeviceClient;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.device.LxiDeviceProtocolDriver;
import com.alvibex.dpg.io.LxSerialCommsPortal;
import com.alvibex.dpg.io.LxiHostCommsPortal;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * implementation of the alvibex CCUPS communication protocol.
 */
public final class LxCcUpsDriver 
	extends LxBaseExternalizable 
	implements LxiDeviceProtocolDriver 
{



	/**
	 * The serial comms portal
	 */
	private volatile LxSerialCommsPortal m_hostCommsPortal;

	/**
	 * Used to serialize transactions initiated by the host.
	 */
	private final byte[] m_lockReads = new byte[0];

	/**
	 * Set while the output off command holds the DTR line raised.
	 */
	private volatile boolean m_outputOff;
	
	/**
	 * Time the output off command was issued.
	 */
	private volatile long m_outputOffTimer;

	/**
	 * Serializes changes to the DTR line and the output off state.
	 */
	private final byte[] m_lockWrites = new byte[0];

	/**
	 * Buffer to hold the response read back from the serial port.
	 */
	private final byte[] m_readResponse = {(byte)0xff, (byte)0xff};

	/**
	 * Buffer passed back to client when reads have been performed.
	 */
	private final byte[] m_returnData = {(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff};

	/**
	 * Request written to the serial port to initiate readout of status from device.
	 */
	static final byte[] CCUPS_REQUEST = {(byte)0xaa};

	static final int NUM_RETRIES = 2;

	static final int WAIT_TIME = 9;	

	/**
	 * Counter used to build the name of this protocol connection.
	 */
	private int m_nameCount;
	private static final String s_nameRoot = "CcUps";
	private static int s_nameCounter = 0;



	/**
	 * Creates the driver and gives it a unique name.
	 */
	public LxCcUpsDriver () {
		super();
		try { 
			m_nameCount = s_nameCounter++;
			setName(s_nameRoot + m_nameCount);
		}
		catch(PropertyVetoException ex) {
			LxLogMgr.logError("Error instantiating LxCcUpsDriver", "LxCcUpsDriver constructor", null, ex);
		}
	}

	/**
	 * Return client capable of supporting this protocol.
	 */
	public LxiDeviceClient createClient() {
		return new LxCcUpsClient();
	}

	/**
	 * Accept instance of LxSerialCommsPortal.
	 */
	public void init(LxiHostCommsPortal port) {
		try {
			// A null port passes the cast and is rejected below; a portal of another type is
			// logged and leaves the driver uninitialised.
			LxSerialCommsPortal portal = (LxSerialCommsPortal) port;
			if(null == portal) {
				throw new IOException("Cannot access Host Comms Portal.");
			}
			synchronized(m_lockWrites) {
				// DTR is lowered before the portal is published so a new connection never starts
				// with output off asserted.
				portal.setDTR(false);
				m_outputOff = false;
			}
			m_hostCommsPortal = portal;
		}
		catch(ClassCastException ex) {
			LxLogMgr.logError("ERROR init called with other than LxSerialCommsPortal", "LxCcUpsDriver.init", null, ex);
			m_hostCommsPortal = null;
		}
		catch(IOException ex) {
			LxLogMgr.logError("ERROR accessing modem control line", "LxCcUpsDriver.init", null, ex);
			m_hostCommsPortal = null;
		}
	}

	public boolean isInited() {
		return m_hostCommsPortal != null;
	}

	/**
	 * Handle data requests from clients.
	 */
	int readTransaction(byte[] input) {
		int len = 0;
		// transactions from host initiatives
		synchronized(m_lockReads){
			// Reads share one request and the shared buffers m_readResponse and m_returnData, so
			// they must not overlap.
			byte[] data = doTransaction();
			if(data != null) {
				len = (data.length < input.length) ? 
					data.length : input.length;
				for(int i=0; i < len; i++) {
					input[i] = data[i];
				}
			}
		}
		
		// check to see if the data must be reset
		if(m_outputOff && m_hostCommsPortal != null){
			synchronized(m_lockWrites) {
				// Output off is held by DTR for 5000 ms after the command; the first read after
				// that lowers it again, so release depends on reads continuing.
				if(System.currentTimeMillis() - m_outputOffTimer > 5000) {
					m_outputOff = false;
					try {
						m_hostCommsPortal.setDTR(false);
					}
					catch(IOException ex) {
						LxLogMgr.logError("ERROR accessing modem control line", "LxCcUpsDriver.readTransaction", null, ex);
					}
				}
			}
		}

	return len;
	}


	/**
	 * Handle the output off command by driving the DTR line.
	 *
	 * param id 	 The Device DIdentifier
	 * param data   The device data
	 */
	boolean writeTransaction(LxDeviceDataId id, LxiDeviceData data) {
		if(id.getName().equals(LxDeviceDataId.cmd_OutOff.getName())) {
			try { 
				// A value that is not an Integer is logged and reported as a failed write.
				int value = ((Integer)data.getValue()).intValue();
				synchronized(m_lockWrites) {
					switch(value) {
					// Value 0 raises DTR and starts the hold timer; any other value cancels a
					// pending output off at once.
					case 0: //Shutdown_Ack:
						m_outputOff = true;
						m_hostCommsPortal.setDTR(true);
						m_outputOffTimer = System.currentTimeMillis();
						break;
					default: //Stop the Shutdown:
						m_outputOff = false;
						m_hostCommsPortal.setDTR(false);
						break;
					}
				}
				return true;
			}
			catch(IOException ex) {
				LxLogMgr.logError("ERROR accessing modem control line", "LxCcUpsDriver.writeTransaction", null, ex);
			}
			catch(ClassCastException ex) {
				LxLogMgr.logError("ERROR accessing modem control line", "LxCcUpsDriver.writeTransaction", null, ex);
			}
		}
		return false;
	}

	/**
	 * Clean up after instance management (set DTR off).
	 */
	public void release() {
		LxSerialCommsPortal color = m_hostCommsPortal;
		if(null != color) {
			try { 
				color.setDTR(false);
			}
			catch(IOException ex) {
			}
			finally {
				m_hostCommsPortal = null;
			}
		}
	}


	/**
	 * handle actual communication.
	 */
	private byte[] doTransaction() {
		int cts = 0;
		LxSerialCommsPortal color = m_hostCommsPortal;
		if(null != color) {
			// The request write is tried NUM_RETRIES + 1 times, three in all, before the
			// transaction gives up.
			for(int i=0; i <= NUM_RETRIES; i++) { 
				try {
					color.write(CCUPS_REQUEST);
					break;
				}
				catch(IOException ex) {
					if(i < NUM_RETRIES) {
						continue;
					}
					LxLogMgr.logError("ERROR writing to comm port", "LxCcUpsDriver.doTransaction", null, ex);
					return null;
				}
			}
			outer_loop:
			for(int j=0; j <= NUM_RETRIES; j++) {
				// Each pass toggles RTS high then low twice, waiting WAIT_TIME ms each time; CD
				// seen with RTS high adds one and CD seen with RTS low subtracts one. For example,
				// CD following RTS on both passes gives cts 2, and CD held steady gives 0.
				for(int k=1; k <= 2; k++){
					try {
						color.setRTS(true);
						Thread.currentThread().sleep(WAIT_TIME);
						if(color.isCD()) {
							cts++;
						}
					}
					catch(InterruptedException ex) {
						if (null == m_hostCommsPortal) // the thread has been interrupted
							return null;
						LxLogMgr.log("Transaction interrupted", "LxCcUpsDriver.doTransaction", null, ex);
					}
					catch(Exception ex) {
						LxLogMgr.logError("ERROR accessing modem control lines", "LxCcUpsDriver.doTransaction", null, ex);
					}
					try {
						color.setRTS(false);
						Thread.currentThread().sleep(WAIT_TIME);
						if(color.isCD()) {
							cts--;
						}
					}
					catch(InterruptedException ex) {
						if (null == m_hostCommsPortal) // the thread has been interrupted
							return null;
						LxLogMgr.log("Transaction interrupted", "LxCcUpsDriver.doTransaction", null, ex);
					}
					catch(Exception ex) {
						LxLogMgr.logError("ERROR accessing modem control lines", "LxCcUpsDriver.doTransaction", null, ex);
					}
				}
				try {
					// The first byte is preset to the complement of the request so a read that
					// fills nothing cannot look like an echo.
					m_readResponse[0] = (byte)(~CCUPS_REQUEST[0]);  // a different value than in the buffer
					color.read(m_readResponse);
					// An echoed request byte means the UPS reports utility failure and on battery;
					// low battery is also set when cts reached 2.
					if(m_readResponse[0] != CCUPS_REQUEST[0]){
						m_returnData[LxCcUpsIdl.UTILITY_STATE.getId()] = (byte) 0;
						m_returnData[LxCcUpsIdl.ON_BATTERY.getId()] = (byte) 0;
						m_returnData[LxCcUpsIdl.LOW_BATTERY.getId()] = (byte) 0;
					}
					else {
						m_returnData[LxCcUpsIdl.UTILITY_STATE.getId()] = (byte) 1;
						m_returnData[LxCcUpsIdl.ON_BATTERY.getId()] = (byte) 1;
						if(cts >= 2) {
							m_returnData[LxCcUpsIdl.LOW_BATTERY.getId()] = (byte) 1;
						}
						else {
							m_returnData[LxCcUpsIdl.LOW_BATTERY.getId()] = (byte) 0;
						}
					}
					break outer_loop;
				}
				catch(Exception ex) {
					if(j < NUM_RETRIES) {
						continue outer_loop;
					}
					LxLogMgr.logError("ERROR reading comm port", "LxCcUpsDriver.doTransaction", null, ex);
					return null;
				}
			}
		}
		// The last slot keeps 0xff, which the client treats as no data, so the shutdown DID keeps
		// its cached value.
		return m_returnData;
	}

	/**
	 * Reads in the configuration from storage.
	 */
	public void readConfiguration(LxiStoredInfoReader reader) 
		throws ObjectStreamException, PropertyVetoException 
	{
		try { 
			m_nameCount = reader.getIntValue("nameCount");
			// Restored names push the static counter past them so new drivers do not reuse a
			// stored name.
			if(m_nameCount >= s_nameCounter) {
				s_nameCounter = m_nameCount + 1;
			}
		}
		catch(LxMissingConfigurationException ex) {
			//keep the counter as is
		}
	}
	
	/**
	 * Writes configuration to storage.
	 */
	public void writeConfiguration(LxiStoredInfoWriter writer) throws IOException 
	{	
		writer.setValue("nameCount", m_nameCount);
	}
	
	/**
	 * Not used, set for consistency for devices working with driver.
	 * 
	 * param props  
	 */
	public void getProperties(LxDeviceProps props) { }

	/**
	 * Not used, set for consistency for devices working with driver.
	 * 
	 * param props  
	 */
	public void setProperties(LxDeviceProps props) { }


}
