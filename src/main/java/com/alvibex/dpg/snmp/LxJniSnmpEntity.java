package com.alvibex.dpg.snmp;

/**
 * Static accessor for the current SNMP entity.
 * Holds the data structures specific to the SNMP version, and has native
 * code create the matching configuration including the local SNMP engine ID.
 * 
 */

public class LxJniSnmpEntity extends LxJniSnmpNativeData
{
/*
-------------------------------------------------------------------------
---  STATIC METHODS
-------------------------------------------------------------------------
*/
    private static LxJniSnmpEntity s_currentInstance = null;
    
    /**
     * Create a new instance for use in SNMP transmission for SNMPv1.
     * @return boolean true if successful, else false.
     * false means trouble in native code!
     */
    public static boolean initV1()
    {
        boolean ret = true;

        try
        {
            // Assigned only if the constructor returns, so a failed call leaves the previous
            // instance in place.
            s_currentInstance = new LxJniSnmpEntity();
        }
        catch( LxJniSnmpException e )
        {
            ret = false;
        }

        return ret;
    }

    /**
     * Create a new instance for use in SNMP transmission for SNMPv3.
     * @param snmpEngId which is the current SNMP engine's local id.
     * @param users is the user list.  If either parameter is null,
     * false is returned.
     * @return boolean true if successful, else false.
     * false means trouble in native code!
     */
    public static boolean initV3( LxJniSnmpOctetString snmpEngId,
                                  LxJniSnmpV3UserList users )
    {
        boolean ret = true;

        // Null arguments return false without touching the current instance.
        if( snmpEngId != null && users != null )
        {
            try
            {
                // A successful call replaces the current instance. The old one's native data is
                // released only when it is finalized.
                s_currentInstance = new LxJniSnmpEntity( snmpEngId, users );
            }
            catch( LxJniSnmpException e )
            {
                ret = false;
            }
        }
        else
        {
            ret = false;
        }

        return ret;
    }

    /**
     * Get the one and only SNMP entity.
     * @return LxJniSnmpEntity singleton encapsulating engine ID,
     * or null if initV3 or initV1 were not called.
     */
    public static LxJniSnmpEntity getCurrentInstance()
    {
        // Null until an init call succeeds, and after that the result of the last successful one.
        return s_currentInstance;
    }

/*
-------------------------------------------------------------------------
---  PUBLIC METHODS
-------------------------------------------------------------------------
*/

    /**
     * Returns the local SNMP engine ID.
     *
     * @return LxJniSnmpOctetSTring or null if this object did not encapsulate
     * any SNMP engine ID.
     */
    public LxJniSnmpOctetString getLocalEngineId() 
    {
        return m_snmpEngId;
    }
    
    /**
     * Returns the SNMPv3 user list of this entity.
     * @return LxJniSnmpV3UserList, or null for SNMPv1.
     */
    public LxJniSnmpV3UserList getV3UserList()
    {
        return m_userList;
    }

    /**
     * Release native data structures for this entity.
     */
    protected void finalize()
    {
        // Native LCD memory is freed only when the garbage collector finalizes this object, not
        // when another init replaces it.
        super.finalize();
        freeLcd( m_pointer );
    }

/*
-------------------------------------------------------------------------
---  NONPUBLIC STUFF 
-------------------------------------------------------------------------
*/

    private LxJniSnmpOctetString m_snmpEngId;
    private LxJniSnmpV3UserList m_userList;

    // Only the static init methods make this.
    // Fill out the instance parameters so that the user may get them by
    // calling methods in this class.
    private LxJniSnmpEntity( LxJniSnmpOctetString snmpEngId,
            LxJniSnmpV3UserList users )
    throws LxJniSnmpException
    {
        // Assigned before the check, but a throw discards the object, so no caller sees a
        // half-built entity.
        m_snmpEngId = snmpEngId;
        m_userList = users;

        // SNMPv3 needs both an engine ID and a user list to build the LCD.
        if( m_userList != null && m_snmpEngId != null )
        {
            // Tell native code to make the LCD.
            if( !makeLcd( m_snmpEngId.getPointer(), m_userList.getUsers() ) )
            {
                throw new LxJniSnmpException( "Error creating LCD for SNMPv3!" );
            }
        }
        else
        {
            throw new LxJniSnmpException( "Both parameters must be non-null!" );
        }
    }

    // Instance data gets nullified if default constructor called
    private LxJniSnmpEntity()
    throws LxJniSnmpException
    {
        m_snmpEngId = null;
        m_userList = null;

        // Tell native code to make the LCD with no engine ID and no user list.
        if( !makeLcd( 0, null ) )
        {
            throw new LxJniSnmpException( "Error creating LCD for SNMPv1!" );
        }
    }
}
