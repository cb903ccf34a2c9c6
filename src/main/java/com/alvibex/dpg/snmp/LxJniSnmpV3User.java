package com.alvibex.dpg.snmp;

/**
 * Represents an SNMPv3 user.
 */

public class LxJniSnmpV3User
{
    public static final int SR_SECURITY_LEVEL_NOAUTH = 1;
    public static final int SR_SECURITY_LEVEL_AUTH   = 2;
    public static final int SR_SECURITY_LEVEL_PRIV   = 3;
    
    public static final int SR_USM_NOAUTH_PROTOCOL           = 0;
    public static final int SR_USM_HMAC_MD5_AUTH_PROTOCOL    = 1;
    public static final int SR_USM_HMAC_SHA_AUTH_PROTOCOL    = 2;
    
    public static final int SR_USM_NOPRIV_PROTOCOL           = 0;
    public static final int SR_USM_DES_PRIV_PROTOCOL         = 1;
    
    private LxJniSnmpOctetString m_userName;
    private LxJniSnmpOctetString m_authEngineId;
    private int m_securityLevel;
    private int m_authProtocol;
    private LxJniSnmpSecretKey m_authKey;
    private int m_privProtocol;
    private LxJniSnmpSecretKey m_privKey;
    
    /**
     * The constructor
     * @param username The username
     * @param authEngineId The authoritative EngineId of the peer.
     * @param securityLevel The Security level
     * @param authProtocol The authorization Protocol.
     * @param authKey The authorization secret key.
     * @param privProtocol The privacy protocol.
     * @param privKey The privacy secret key.
     * @throws LxJniSnmpException If one of the parameters has invalid value.
     */
    public LxJniSnmpV3User(LxJniSnmpOctetString username, LxJniSnmpOctetString authEngineId,
			               int securityLevel, int authProtocol,
						   LxJniSnmpSecretKey authKey, int privProtocol,
						   LxJniSnmpSecretKey privKey)
    throws LxJniSnmpException
    {
        // A level can be valid in range and still be rejected if the native library's maximum
        // supported level is lower.
        int maxSecurityLevel = LxJniSnmpNativeData.getMaxSecurityLevel();
        
        // The allowed range is 1 to 3, and this check runs before the native maximum is compared.
        if(securityLevel < SR_SECURITY_LEVEL_NOAUTH || securityLevel > SR_SECURITY_LEVEL_PRIV)
        {
            throw new LxJniSnmpException("Parameter securityLevel invalid!");
        }
        else if (securityLevel <= maxSecurityLevel)
            m_securityLevel = securityLevel;
        else
            throw new LxJniSnmpException("Security Level not supported! " + 
                                         "Maximum: " +
                                         maxSecurityLevel + " " +
                                         "Supplied: " +
                                         securityLevel);
        
        // Only the three listed protocol codes are accepted. The protocol is not cross-checked
        // against the security level or the keys.
        if( (authProtocol != SR_USM_NOAUTH_PROTOCOL) &&
            (authProtocol != SR_USM_HMAC_MD5_AUTH_PROTOCOL) &&
            (authProtocol != SR_USM_HMAC_SHA_AUTH_PROTOCOL) )
        {
            throw new LxJniSnmpException("Parameter authProtocol invalid!");
        }
        else
            m_authProtocol = authProtocol;
        
        // Only the codes 0 and 1 are accepted.
        if( (privProtocol != SR_USM_NOPRIV_PROTOCOL) &&
            (privProtocol != SR_USM_DES_PRIV_PROTOCOL) )
        {
            throw new LxJniSnmpException("Parameter privProtocol invalid!");
        }
        else
            m_privProtocol = privProtocol;
        
        // The name, engine ID and keys are stored as given, with no null check. Keys are only
        // checked later, against the level, when a message is built.
        m_userName = username;
        m_authEngineId = authEngineId;
        m_authKey = authKey;
        m_privKey = privKey;
    }
    
    /**
     * Get the username.
     * @return the username.
     */
    public LxJniSnmpOctetString getUserName()
    {
        return m_userName;
    }
    
    /**
     * Get the authEngineId.
     * @return the authorative EngineId.
     */
    public LxJniSnmpOctetString getAuthEngId()
    {
        return m_authEngineId;
    }
    
    /**
     * Get the security level.
     * @return the security level.
     */
    public int getSecLevel()
    {
        return m_securityLevel;
    }
    
    /**
     * Get the auth protocol.
     * @return the auth protocol.
     */
    public int getAuthProtocol()
    {
        return m_authProtocol;
    }
    
    /**
     * Get the auth key.
     * @return the auth key.
     */
    public LxJniSnmpSecretKey getAuthKey()
    {
        return m_authKey;
    }
    
    /**
     * Get the privacy protocol.
     * @return the privacy protocol.
     */
    public int getPrivProtocol()
    {
        return m_privProtocol;
    }
    
    /**
     * Get the privacy key.
     * @return the privacy key.
     */
    public LxJniSnmpSecretKey getPrivKey()
    {
        return m_privKey;
    }
}
