package com.alvibex.dpg.snmp;

/**
 * Represents an SNMPv3 message
 */

public class LxJniSnmpV3Message extends LxJniSnmpMessage
{
    private LxJniSnmpV3User m_user;
    private int m_secLvl;
    private int m_authProt;
    private int m_privProt;
    private LxJniSnmpOctetString m_userName;
    private LxJniSnmpOctetString m_authSnmpEngId;
    private LxJniSnmpOctetString m_ctxtSnmpEngId;
    private LxJniSnmpOctetString m_contextName;
    
    /**
     * These four fields are written by resolveSnmpV3Message and cleared once their pointers have
     * been wrapped.
     */
    private volatile int m_userNamePtr;  // Used to hold a pointer temporarily when resolved
    private volatile int m_authSnmpEngIdPtr;  // Used to hold a pointer temporarily when resolved
    private volatile int m_ctxtSnmpEngIdPtr;  // Used to hold a pointer temporarily when resolved
    private volatile int m_contextNamePtr;  // Used to hold a pointer temporarily when resolved
    
    /**
     * Construct an SNMPv3 message
     * @param user the user associated with this message.
     * @param ctxtEngineId the message's Context Engine Id
     * @param ctxtName the message's Context Name
     * @param pdu The Pdu to insert on the message.
     * @throws LxJniSnmpException if error creating the JNI library representation.
     */
	public LxJniSnmpV3Message(LxJniSnmpV3User user, LxJniSnmpOctetString ctxtEngineId,
							  LxJniSnmpOctetString ctxtName, LxJniSnmpPdu pdu )
    throws LxJniSnmpException
    {
        super(pdu);
        
        m_user = user;
        m_secLvl = m_user.getSecLevel();
        m_authProt = m_user.getAuthProtocol();
        m_privProt = m_user.getPrivProtocol();
        m_userName = m_user.getUserName();
        m_authSnmpEngId = m_user.getAuthEngId();
        
        m_ctxtSnmpEngId = ctxtEngineId;
        m_contextName = ctxtName;
        m_snmpVersion = 3;
        
        // A value of 0 is passed for any key that is absent, which lower security levels allow.
        int authPtr = 0;
        int authKeyPtr = 0;
        LxJniSnmpSecretKey authKey = m_user.getAuthKey();
        LxJniSnmpSecretKey privKey = m_user.getPrivKey();
        
        if (authKey == null)
        {
            // The levels are ordered, so both AUTH and PRIV require an authentication key.
            if (m_secLvl >= LxJniSnmpV3User.SR_SECURITY_LEVEL_AUTH)
                throw new LxJniSnmpException("The authorization secret key cannot be null for this level of security (" + m_secLvl + ")!");
        }
        else
            authPtr = authKey.getPointer();
        
        if (privKey == null)
        {
            // Only PRIV requires a privacy key. At lower levels a missing key is passed as 0.
            if (m_secLvl >= LxJniSnmpV3User.SR_SECURITY_LEVEL_PRIV)
                throw new LxJniSnmpException("The privacy secret key cannot be null for this level of security (" + m_secLvl + ")!");
        }
        else
            authKeyPtr = privKey.getPointer();
        
        // The last key argument carries the privacy key pointer, despite the local variable's
        // name.
        if (! makeSnmpV3Message(m_secLvl, m_authSnmpEngId.getPointer(), m_userName.getPointer(),
                                m_contextName.getPointer(), m_ctxtSnmpEngId.getPointer(),
                                authPtr, m_authProt, authKeyPtr, m_privProt))
            throw new LxJniSnmpException("Error creating SnmpV3Message!");
    }
    
    /**
     * Get this message's user object.
     * @return the user object.
     */
    public LxJniSnmpV3User getUser()
    {
        return m_user;
    }
    
    /**
     * Get this message's context engine ID.
     * @return the context engine ID string.
     */
    public LxJniSnmpOctetString getCtxtSnmpEngineId()
    {
        return m_ctxtSnmpEngId;
    }
    
    /**
     * Get this message's context name.
     * @return the context name string.
     */
    public LxJniSnmpOctetString getContextName()
    {
        return m_contextName;
    }
    
    /**
     * Creates a V3Message from a C pointer to it.
     * @param ptr The C pointer to the native SNMPv3 message.
     * @throws LxJniSnmpException If it couldn't create the V3Message.
     */
    LxJniSnmpV3Message(int ptr) throws LxJniSnmpException
    {
        super(ptr);
        
        m_snmpVersion = 3;
        
        // The resolve call fills the four pointer fields and the level and protocol fields before
        // they are read below.
        if (!resolveSnmpV3Message(m_pointer))
            throw new LxJniSnmpException("Error resolving V3 message!");
        
        /* Create the local representation */
        m_userName = new LxJniSnmpOctetString(m_userNamePtr);
        // Each octet string takes over its pointer, which is why the fields are zeroed after this.
        m_authSnmpEngId = new LxJniSnmpOctetString(m_authSnmpEngIdPtr);
        m_ctxtSnmpEngId = new LxJniSnmpOctetString(m_ctxtSnmpEngIdPtr);
        m_contextName = new LxJniSnmpOctetString(m_contextNamePtr);
        
        /* Reset the pointers, because the objects are taking care of freeing them up */
        m_userNamePtr = 0;
        m_authSnmpEngIdPtr = 0;
        m_ctxtSnmpEngIdPtr = 0;
        m_contextNamePtr = 0;
        
        // The rebuilt user carries no secret keys, so getAuthKey and getPrivKey return null on a
        // resolved message.
        m_user = new LxJniSnmpV3User(m_userName, m_authSnmpEngId, m_secLvl, m_authProt, null,
                                     m_privProt, null);
    }
}
