package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.snmp.LxJniSnmpNormPdu;
import com.alvibex.dpg.snmp.LxJniSnmpPdu;

/**
 * This class implements the snmp v2 trap type.
 */

public class LxSnmpV2TrapMessage extends LxSnmpMessage {
    
    /////////
    // Accessor methods
    /////////

    /**
     * Returns the trap's object identifier.
     * 
     * @return oid
     */

    public final LxSnmpOid getTrapOid() {

        LxSnmpVarbind varbind;
        LxiSnmpJniNativeApiConversion value;

        // Worked out lazily from the second varbind once, then cached; for a received trap it
        // stays null until it matches.
        if (null == m_trapOid) {
            try {
                // A v2 trap lists sysUpTime first and snmpTrapOID second, so index 1 is expected
                // to hold the trap oid.
                varbind = (LxSnmpVarbind) getVarbinds().elementAt(1);
                final String oid = varbind.getOid().toString();
                // The indexOf test also accepts oids that contain the snmpTrapOID prefix, such as
                // its ".0" instance.
                if (LxSnmpMibOid.OID_snmpTrapOID.getOid().equals(oid) || (oid.indexOf(LxSnmpMibOid.OID_snmpTrapOID.getOid()) >= 0)) {
                    value = varbind.getValue();
                    if (value instanceof LxSnmpOid) {
                        m_trapOid = (LxSnmpOid) value;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) { }
        }
        return m_trapOid;
    }

    /**
     * Returns the trap's sysup time field.
     * 
     * @return long containing the trap sysup time
     */

    public final long getSysUptime() {

        LxSnmpVarbind varbind;
        LxiSnmpJniNativeApiConversion value;

        // Zero means "not yet known", so an uptime that really is 0 is looked up again on every
        // call.
        if (0 == m_sysUpTime) {
            try {
                // The first varbind is expected to be sysUpTime; a missing one leaves 0.
                varbind = (LxSnmpVarbind) getVarbinds().elementAt(0);
                final String oid = varbind.getOid().toString();
                if (LxSnmpMibOid.OID_sysUpTime.getOid().equals(oid) || (oid.indexOf(LxSnmpMibOid.OID_sysUpTime.getOid()) >= 0)) {
                    value = varbind.getValue();
                    if (value instanceof LxSnmpInteger) {
                        m_sysUpTime = ((LxSnmpInteger) value).getValue();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        return m_sysUpTime;
    }

    /////////
    // Public methods
    /////////

    /**
     * Returns the string representation of this class.
     * 
     * @return String
     */

    public String toString() {
        String string = "LxSnmpV2TrapMessage:\n";

        string += "\tsysUpTime[" + getSysUptime() + "]\n";
        string += "\ttrapOid[" + getTrapOid() + "]\n";
        string += super.toString();

        return string;
    }

	/**
	 * Returns the message as a byte array. Overrides superclass abstract method.
	 * 
	 * @exception LxSnmpException
	 *                thrown when the object identifier value for the pdu is out of range.
	 * @exception LxSnmpJniNativeApiConversionException
	 *                thrown when native JNI objects or creation of native JNI objects fail.
	 */

	protected byte[] getMessageByteArray() throws LxSnmpException, LxSnmpJniNativeApiConversionException {
		// 167 is the snmpV2-trap pdu tag
		return getMessageByteArray(LxJniSnmpPdu.SNMPv2_TRAP_TYPE);
	}

    /////////
    // Constructors
    /////////

    /**
     * Public constructor.
     * 
     * @param snmpSession
     *            is the snmp session
     * @param snmpMessageVersion
     *            is the snmp version to use for this trap message
     * @param trapOid
     *            is the trap object identifier
     */

    public LxSnmpV2TrapMessage(LxSnmpSession snmpSession, LxSnmpMessageVersion snmpMessageVersion,
        LxSnmpOid trapOid) {

        super(SNMP_V2TRAP_MESSAGE, snmpMessageVersion, snmpSession);

        m_trapOid = trapOid;

        try {
            // If the service uptime cannot be read, 0 is kept and also encoded in the first
            // varbind.
            m_sysUpTime = LxSnmpService.getSnmpService().getSysUptime();
        } catch (LxSnmpException e) {
        }

        try {
            // The order of these two adds fixes sysUpTime at index 0 and snmpTrapOID at index 1,
            // which the getters depend on.
            addVarbind(new LxSnmpOid(LxSnmpMibOid.OID_sysUpTime.getOidInstance()), new LxSnmpInteger(m_sysUpTime,
                LxSnmpIntegerType.TIMETICKS));
        } catch (LxSnmpException e) { }

        try
        {
            addVarbind(new LxSnmpOid(LxSnmpMibOid.OID_snmpTrapOID.getOidInstance()), m_trapOid);
        } catch (LxSnmpException e) { }
    }

    /**
     * Package protected constructor.
     */

    LxSnmpV2TrapMessage(LxJniSnmpNormPdu normPdu) throws LxSnmpException {
        // The native pdu is not read here, so varbinds and both cached fields start empty.
        super(SNMP_V2TRAP_MESSAGE, null, null);
    }

    /////////
    // Private data
    /////////

    private long m_sysUpTime;
    private LxSnmpOid m_trapOid;
}
