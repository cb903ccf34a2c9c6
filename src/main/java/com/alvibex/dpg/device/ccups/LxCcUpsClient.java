package com.alvibex.dpg.device.ccups;

import com.alvibex.dpg.device.LxBooleanData;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxManagedDeviceType;
import com.alvibex.dpg.device.LxiDeviceClient;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.device.LxiDeviceProtocolDriver;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implementation of the alvibex CCUPS communication protocol.
 */
   
public class LxCcUpsClient implements LxiDeviceClient {
	/**
	 * Driver for protocol.
	 */
	private LxCcUpsDriver m_driver;

	/**
	 * Flag to indicate this client has been connected to a device.
	 */
	private boolean m_connected;

	/**
	 * Local cache of data that driver will only read at certain times.
	 */
	private byte[] m_cache;

	/**
	 * Hashtable of supported DIDs.
	 */
	private Hashtable m_deviceFeatureList;


	/**
	 * Method to set the driver for this protocol.
	 *
	 * @param driver  - driver for the CCUPS protocol
	 */
	public void open(LxiDeviceProtocolDriver driver) throws IOException {
		m_connected = false;
		try {
			m_driver = (LxCcUpsDriver) driver;
		}
		catch(ClassCastException ex) {
			LxLogMgr.logError("ERROR: invalid driver", "LxCcUpsClient.open", null, ex);
			throw new IOException("LxCcUpsClient opened with other than LxCcUpsDriver.");
		}
	}

	/**
	 * Connect to the device once the driver is initialized, building the
	 * did table and filling the cache.
	 */
	public boolean connect() {
		// Does nothing until the driver has a portal; calling again after a successful connect
		// keeps the existing table and cache.
		if(!m_connected && m_driver.isInited()) {
			// determine the number of did's to handle
			int ids = LxCcUpsIdl.size();
			// create storage for the did's
			m_deviceFeatureList = new Hashtable(ids);
			// create storage for one transaction's worth of data
			m_cache = new byte[ids];
			// initialize the cache storage to false
			for(int i=0; i < m_cache.length; i++) {
				m_cache[i] = (byte)0;
			}
			// instantiate the supported did's
			Enumeration efl = LxCcUpsIdl.elements();
			while(efl.hasMoreElements()) {
				LxDeviceDataId id = ((LxCcUpsIdl)efl.nextElement()).getDid();
				try {
					// A DID whose value class cannot be instantiated is logged and left out of the
					// table, so getDidList will not report it.
					LxiDeviceData value = (LxiDeviceData)id.getValueClass().newInstance();
					m_deviceFeatureList.put(id, value);
				}
				catch(InstantiationException ex) {
					LxLogMgr.logError("ERROR instantiating did data", "LxCcUpsClient.connect", null, ex);
				}
				catch(IllegalAccessException ex) {
					LxLogMgr.logError("Access error", "LxCcUpsClient.connect", null, ex);
				}
			}
			m_connected = true;
			// The cache is filled only after m_connected is set, so readCacheData returns device
			// values rather than blank instances once connect succeeds.
			updateCache(0);
		}
		return m_connected;
	}

	public LxManagedDeviceType getDeviceType() {
		return LxManagedDeviceType.UPS;
	}
		
	/**
	 * Throws NullPointerException before connect, since the table is only created there.
	 */
	public Enumeration getDidList(){
		return m_deviceFeatureList.keys();
	}

	/**
	 * Is the client currently connected.
	 */
	public boolean isConnected() {
		return m_connected;
	}
	/**
	 * Does the client need reconnection (not used for this protocol).
	 */
	public boolean isReconnecting() {
		return false;
	}

	/**
	 * Read the data from the cache table given the did.
	 */
	public LxiDeviceData readCacheData(LxDeviceDataId id) {
		return (LxiDeviceData) m_deviceFeatureList.get(id);
	}

	/**
	 * Read the data for the given the did, updates the cache
	 * then returns the cache data.
	 */
	public LxiDeviceData readData(LxDeviceDataId id) {
			updateCache(0);
			return (LxiDeviceData) m_deviceFeatureList.get(id);
	}

	/**
	 * Send commands to the CCUPS, this protocol only supports one command.
	 */
	public LxiDeviceData writeData(LxDeviceDataId id, LxiDeviceData data) { 
		// Only DIDs with a positive access level and equal to cmd_OutOff are handled; everything
		// else returns null.
		if(0 < id.getAccess()) {
			if(LxDeviceDataId.cmd_OutOff == id) {
				// The output off command is passed to the driver only while the on-battery
				// condition reads true; otherwise null is returned and nothing is written.
				if(((LxiDeviceData)m_deviceFeatureList.get(LxDeviceDataId.cond_OutOnBat)).getValue().equals(new Boolean(true))){
					if(m_driver.writeTransaction(id, data)) {
						m_deviceFeatureList.put(id, data);
					}
				} else {
					return null;
				}
				return (LxiDeviceData) m_deviceFeatureList.get(id);
			}
		}
		return null;
	}


	/**
	 * Resets the given did's stored data.
	 *
	 * @param id - DID, whose data content is to be re-initialized
	 *
	 * @return True if did is supported by this auxiliary client.
	 */
	public boolean clearData(LxDeviceDataId id) {
		boolean result = false;
		if(null != id
			&& null != m_deviceFeatureList && m_deviceFeatureList.containsKey(id) )
		{
			try {
				LxiDeviceData value = (LxiDeviceData)id.getValueClass().newInstance();
				m_deviceFeatureList.put(id, value);
				result = true;
			}
			catch(InstantiationException ex) {
				LxLogMgr.logError("ERROR: " + ex, "LxCcUpsClient.clearData");
			}
			catch(IllegalAccessException ex) {
				LxLogMgr.logError("ERROR: " + ex, "LxCcUpsClient.clearData");
			}
	    }
	    return result;
	}


	/**
	 * The delay argument is not used. When the driver returns no data, the table is left
	 * unchanged.
	 */
	public void updateCache(int delay) {
		// The buffer is sized by the DID table, so a DID dropped at connect also shrinks how many
		// bytes are read.
		byte[] data = new byte[m_deviceFeatureList.size()];
		int len = m_driver.readTransaction(data);
		if(len > 0) {
			// update only bytes with data
			for(int i=0; i < m_cache.length && i < len; i++) {
				// A byte of 0xff means the driver had no value for that slot, so the previous
				// cached value is kept.
				if(data[i] != (byte)0xff) {
					m_cache[i] = data[i];
				}
			}
			// update did table with new data
			Enumeration efl = LxCcUpsIdl.elements();
			while(efl.hasMoreElements()) {
				LxCcUpsIdl idl = (LxCcUpsIdl) efl.nextElement();
				LxBooleanData value = LxBooleanData.FALSE;
				// Any nonzero cache byte maps to TRUE, so each slot carries one boolean condition
				// indexed by the LxCcUpsIdl id.
				if(0 != m_cache[idl.getId()]) {
					value = LxBooleanData.TRUE;
				}
				m_deviceFeatureList.put(idl.getDid(), (LxiDeviceData) value);
			}
		}
	}
}
