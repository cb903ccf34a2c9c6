package com.alvibex.dpg.snmp;

/**
 * Represents an SNMPv2c message
 */

public class LxJniSnmpV2cMessage extends LxJniSnmpMessage
{
    private LxJniSnmpOctetString m_commString;
    /**
     * The native resolve call writes this field. The constructor then wraps it in an object that
     * owns it.
     */
    private volatile int m_commStrPtr;  // Used to hold a pointer temporarily when resolved
    
    /**
     * Construct an SNMPv2c message
     * @param commString the community string associated with this message
     * @param pdu The Pdu to insert on the message.
     * @exception LxJniSnmpException if error creating the JNI library representation.
     */
    public LxJniSnmpV2cMessage(LxJniSnmpOctetString commString, LxJniSnmpPdu pdu) throws LxJniSnmpException
    {
        super(pdu);
        
        m_commString = commString;
        m_snmpVersion = 1;
        
        // The community string must already have a native pointer before the message is built, and
        // a null commString fails here with a NullPointerException.
        if (!makeSnmpV2cMessage( m_commString.getPointer() ))
            throw new LxJniSnmpException("Error creating SnmpV2cMessage!");
    }
    
    /**
     * Get this message's community string.
     * @return the community string.
     */
    public String getCommunityString()
    {
        return m_commString.toString();
    }
    
    /**
     * Creates a V2cMessage from a C pointer to it.
     * @param ptr The C pointer to the native SNMPv2c message.
     * @throws LxJniSnmpException If it couldn't create the V2cMessage.
     */
    LxJniSnmpV2cMessage(int ptr) throws LxJniSnmpException
    {
        super(ptr);
        
        m_snmpVersion = 1;
        
        // On success the resolve call has stored the community string pointer in m_commStrPtr.
        if (!resolveSnmpV2cMessage(m_pointer))
            throw new LxJniSnmpException("Error resolving SnmpV2cMessage!");
        
        /* Create the local representation */
        m_commString = new LxJniSnmpOctetString(m_commStrPtr);
        
        /* Reset the pointers, because the objects are taking care of freeing them up */
        m_commStrPtr = 0;
    }
}
