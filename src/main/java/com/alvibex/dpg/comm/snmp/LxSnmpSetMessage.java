package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.snmp.LxJniSnmpNormPdu;
import com.alvibex.dpg.snmp.LxJniSnmpPdu;

/**
 * This class is a 'set' request implementation.
 */

public class LxSnmpSetMessage extends LxSnmpMessage {
	
	/////////
	// Public methods
	/////////

	/**
	 * Public constructor.
	 * 
	 * @param snmpSession
	 *            is the snmp session of the message
	 * @param snmpMessageVersion
	 *            is the requested snmp version
	 */

	public LxSnmpSetMessage(LxSnmpSession snmpSession, LxSnmpMessageVersion snmpMessageVersion) {
		super(SNMP_SET_MESSAGE, snmpMessageVersion, snmpSession);
	}
	
	public String toString() {
		return "LxSnmpSetMessage:\n" + super.toString();

	}

    /////////
    // Package protected methods
    /////////

    /**
     * Constructor is package protected.
     */

    LxSnmpSetMessage(LxJniSnmpNormPdu normPdu) throws LxSnmpException {
        // The native pdu argument is not read here, so a message built this way carries no version
        // and no session.
        super(SNMP_SET_MESSAGE, null, null);
    }

    /////////
    // Protected methods
    /////////

	/**
	 * Returns the message as a byte array.
	 * 
	 * @exception LxSnmpException
	 *                thrown when the object identifier value for the pdu is out of range.
	 * @exception LxSnmpJniNativeApiConversionException
	 *                thrown when native JNI objects or creation of native JNI objects fail.
	 */

	protected byte[] getMessageByteArray() throws LxSnmpException, LxSnmpJniNativeApiConversionException {
		// 163 is the set-request pdu tag
		return getMessageByteArray(LxJniSnmpPdu.SET_REQUEST_TYPE);
	}
}
