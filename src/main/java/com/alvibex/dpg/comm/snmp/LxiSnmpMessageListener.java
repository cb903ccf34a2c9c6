package com.alvibex.dpg.comm.snmp;

/**
 * This interface specifies the callback method necessary for class implementation.
 */

public interface LxiSnmpMessageListener {
	
	/////////
	// Public methods
	/////////

	/**
	 * Method called when a message is received for a particular message listener.
	 * 
	 * @param snmpMessage
	 *            is the incoming message object
	 */

	public void messageCb(LxSnmpMessage snmpMessage);
}
