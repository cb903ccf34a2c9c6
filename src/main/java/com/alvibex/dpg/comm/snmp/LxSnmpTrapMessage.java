package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.snmp.LxJniSnmpException;
import com.alvibex.dpg.snmp.LxJniSnmpIpAddress;
import com.alvibex.dpg.snmp.LxJniSnmpOctetString;
import com.alvibex.dpg.snmp.LxJniSnmpOid;
import com.alvibex.dpg.snmp.LxJniSnmpTrapPdu;
import com.alvibex.dpg.snmp.LxJniSnmpV1Message;

import java.net.InetAddress;
import java.net.UnknownHostException;

// -----------------------------------------------------------------------//
// LxSnmpTrapMessage
// -----------------------------------------------------------------------//

/**

 
 * This class is a trap message implementation.
 */
public class LxSnmpTrapMessage extends LxSnmpMessage {
    private  InetAddress m_agentAddress;
    private  LxSnmpOid m_enterprise;
    private  LxSnmpGenericTrapType m_genericTrapType;
    private  int m_specificCode;
    private  long m_timeStamp;

    //////////////////////////
    // Accessor methods
    //////////////////////////

    public final InetAddress getAgentAddress() {
        return m_agentAddress;
    }

    // -----------------------------------------------------------------------//
    //  getEnterprise
    //
    /**
     * This method returns the enterprise object identifier.

     * @return a LxSnmpOid containing the enterprise object identifier
     */

    public final LxSnmpOid getEnterprise() {
        return m_enterprise;
    }

    // -----------------------------------------------------------------------//
    //  getGenericTrapType
    //
    /**
     * This method returns the generic trap type field.

     * @return a LxSnmpGenericTrapType containing the generic trap type field
     */

    public final LxSnmpGenericTrapType getGenericTrapType() {
        return m_genericTrapType;
    }

    // -----------------------------------------------------------------------//
    //  getSpecificCode
    //
    /**
     * This method returns the specific code portion of the message.

     * @return an int containing the specific code portion of the message
     */

    public final int getSpecificCode() {
        return m_specificCode;
    }

    // -----------------------------------------------------------------------//
    // getTimeStamp
    //
    /**
     * This method returns the sysUpTime associated with the origination of the trap.

     * @return a long containing the sysUpTime.
     */

    public final long getTimeStamp() {
        return m_timeStamp;
    }

    //////////////////////////
    // Public methods
    //////////////////////////

    // -----------------------------------------------------------------------//
    //  toString
    //
    /**
     * This method returns a String representation of the LxSnmpTrapMessage object.

     * @return a String containing the representation of the object
     */

    public String toString() {

        String string = "LxSnmpTrapMessage:\n";

        string += "\tagentAddress[" + getAgentAddress() + "]\n";
        string += "\tenterprise[" + getEnterprise() + "]\n";
        string += "\tgenericTrapType[" + getGenericTrapType() + "]\n";
        string += "\tspecificCode[" + getSpecificCode() + "]\n";
        string += "\ttimeStamp[" + getTimeStamp() + "]\n";
        string += super.toString();

        return string;
    }

    // -----------------------------------------------------------------------//
    //  LxSnmpTrapMessage
    //
    /**
     * Public constructor.  Creates a trap message with all the requisite fields filled in.

     * @param snmpSession is the snmp session of the message
     * @param agentAddress is the ip address of the originator of the message
     * @param enterprise is the enterprise object identifier
     * @param genericTrapType is the generic portion of the trap
     * @param specificCode is the specific portion of the trap
     * @param timeStamp is the timestamp of the trap
     */

    public LxSnmpTrapMessage(LxSnmpSession snmpSession, InetAddress agentAddress, LxSnmpOid enterprise, LxSnmpGenericTrapType genericTrapType,
            int specificCode, long timeStamp) {
        // Traps of this form are always SNMP v1.
        super(SNMP_TRAP_MESSAGE, LxSnmpMessageVersion.SNMP_V1, snmpSession);
        m_agentAddress = agentAddress;
        m_enterprise = enterprise;
        m_genericTrapType = genericTrapType;
        m_specificCode = specificCode;
        m_timeStamp = timeStamp;

        // A null agent address means "use this host"; if the local address cannot be resolved it
        // stays null and is only logged.
        if (null == m_agentAddress) {
            try {
               m_agentAddress = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                m_agentAddress = null;   // just leave null if not determinable
                LxLogMgr.logError("ERROR: Unable to get local host address, setting to null instead.", "LxSnmpTrapMessage",null, e);
            }
        }

        // Zero doubles as "not given", so a real trap timestamp of 0 is replaced by the current
        // service uptime.
        if (0 == m_timeStamp) {
            try {
                m_timeStamp = LxSnmpService.getSnmpService().getSysUptime();
            } catch (LxSnmpException e) {
            }
        }
        return;

    }

    // -----------------------------------------------------------------------//
    //  LxSnmpTrapMessage
    //
    /**
     * Public constructor.  This constructor uses the given session, and calculates reasonable default values
     * for the origination address and time stamp of the trap.

     * @param snmpSession is the snmp session of the message
     * @param enterprise is the enterprise oid of the trap
     * @param genericTrapType is the generic trap portion of the trap
     * @param specificTrapCode is the specific trap portion of the trap
     */

    public LxSnmpTrapMessage(LxSnmpSession snmpSession, LxSnmpOid enterprise, LxSnmpGenericTrapType genericTrapType,
            int specificTrapCode) {
        // Passing null and 0 triggers the local-host and uptime defaults in the full constructor.
        this(snmpSession, null, enterprise, genericTrapType, specificTrapCode, 0);
        return;
    }

    // -----------------------------------------------------------------------//
    //  LxSnmpTrapMessage
    //
    /**
     * Public constructor.  This contructor assumes a default session, and calculates reasonable default values
     * for the origination address and time stamp of the trap.

     * @param enterprise is the enterprise oid of the trap
     * @param genericTrapType is the generic trap portion of the trap
     * @param specificTrapCode is the specific trap portion of the trap
     */

    public LxSnmpTrapMessage(LxSnmpOid enterprise, LxSnmpGenericTrapType genericTrapType,
            int specificTrapCode) {
        // The session is null here as well as the address and timestamp.
        this(null, null, enterprise, genericTrapType, specificTrapCode, 0);
        return;
    }

    LxSnmpTrapMessage(LxJniSnmpTrapPdu trapPdu) throws LxSnmpException {
        // Rebuilds a message from a received native trap pdu; a sysUpTime of 0 in that pdu is
        // still replaced by the local uptime.
        this(null, trapPdu.getAgentAddress().getInetAddress(), new LxSnmpOid(trapPdu.getEnterprise().toString()), LxSnmpGenericTrapType.getByCodeValue(trapPdu.getGenericTrap()),
                trapPdu.getSpecificTrap(), trapPdu.getSysUpTime());
    }

    //////////////////////////
    // Protected methods
    //////////////////////////

    // -----------------------------------------------------------------------//
    //  getMessageByteArray
    //
    /**
     * Returns the message as a byte array.  Overrides superclass abstract method.

     * @exception LxSnmpException is thrown when the object identifier value for the pdu is out of range.
     * @exception LxSnmpJniNativeApiConversionException is thrown when native JNI objects or creation of 
     *              native JNI objects fail.
     */

    protected byte[] getMessageByteArray() throws LxSnmpException, LxSnmpJniNativeApiConversionException {
        final LxJniSnmpTrapPdu jniTrapPdu;
        try {
            // The enterprise oid's native form is cast to LxJniSnmpOid, so enterprise must not be
            // null. The agent address is taken from getAgentAddress, which may be null when the
            // local host was not resolvable.
            jniTrapPdu = new LxJniSnmpTrapPdu((LxJniSnmpOid)m_enterprise.toSnmpNativeApiType(),
                                            new LxJniSnmpIpAddress(getAgentAddress()),
                                            m_genericTrapType.getCodeValue(),m_specificCode,
                                            getTimeStamp());
        } catch (LxJniSnmpException e) {
            LxLogMgr.logError("ERROR: Unable to create a Jni native trap pdu.", "LxSnmpTrapMessage.getMessageByteArray()", null, e);
            throw new LxSnmpJniNativeApiConversionException(1,"ERROR: Unable to create a Jni native trap pdu.");
        }

        // Varbinds are attached to the pdu before it is wrapped in the v1 message and encoded.
        linkVarbinds(jniTrapPdu);

        final LxJniSnmpOctetString jniCommunityOctetString = getCommunityOctetString();
        final LxJniSnmpV1Message jniSnmpV1Message;
        try {
            jniSnmpV1Message = new LxJniSnmpV1Message(jniCommunityOctetString, jniTrapPdu);
            // The packet must be built before getPacket is read below.
            jniSnmpV1Message.buildPacket();
        } catch (LxJniSnmpException e) {
            LxLogMgr.logError("ERROR: Unable to create a Jni native v1 message.", "LxSnmpTrapMessage.getMessageByteArray()", null, e);
            throw new LxSnmpJniNativeApiConversionException(1,"ERROR: Unable to create a Jni native v1 message.");
        }
        return jniSnmpV1Message.getPacket().toByteArray();
    }        
}
