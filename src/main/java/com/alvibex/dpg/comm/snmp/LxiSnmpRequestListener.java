package com.alvibex.dpg.comm.snmp;

/**
 * This interface specifies the method to be defined by classes that implement this.
 */

public interface LxiSnmpRequestListener {
	
	/////////
	// Public methods
	/////////

	/**
	 * Method called when a request message is received for a particular request handler.
	 * 
	 * @param snmpMessage
	 *            is the request message
	 */

	public void requestListenerCb(LxSnmpMessage snmpMessage);
}
