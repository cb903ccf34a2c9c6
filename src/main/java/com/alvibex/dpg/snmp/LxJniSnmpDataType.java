package com.alvibex.dpg.snmp;

/**
 * Static factory that builds a LxJniSnmpDataType subclass from a pointer
 * sent us from native code.
 * Also class constants defining the types of primary elements of SNMP variables.
 * 
 */
public class LxJniSnmpDataType extends LxJniSnmpNativeData
{
    // Primary types
    public static final short UNDEFINED_TYPE    = 0;
    /**
     * Several names share one value, so each value can appear as a switch case only once.
     * INTEGER_32_TYPE is handled as INTEGER_TYPE.
     */
    public static final short INTEGER_TYPE      = 2;
    public static final short INTEGER_32_TYPE   = 2;
    public static final short OCTET_PRIM_TYPE   = 4;
    /**
     * BITS_TYPE equals OCTET_PRIM_TYPE, so the factory returns bits as an octet string.
     */
    public static final short BITS_TYPE         = 4;
    public static final short NULL_TYPE         = 5;
    public static final short OBJECT_ID_TYPE    = 6;
    public static final short IP_ADDR_PRIM_TYPE = 64;
    public static final short COUNTER_TYPE      = 65;
    public static final short COUNTER_32_TYPE   = 65;
    public static final short GAUGE_TYPE        = 66;
    public static final short GAUGE_32_TYPE     = 66;
    /**
     * GAUGE_32_TYPE and UNSIGNED32_TYPE equal GAUGE_TYPE and take the same unsigned path.
     */
    public static final short UNSIGNED32_TYPE   = 66;
    public static final short TIME_TICKS_TYPE   = 67;
    public static final short OPAQUE_PRIM_TYPE  = 68;
    public static final short COUNTER_64_TYPE   = 70;

    /**
     * Zero is UNDEFINED_TYPE until a subclass or the factory sets it.
     */
    protected short m_type = 0;

/*
-------------------------------------------------------------------------
---  STATIC METHODS
-------------------------------------------------------------------------
*/

    /**
     * Method to get the native data type based on the incoming data type
     * specifier.  This function is a Factory.
     *
     * @param   pp which is the pointer to data allocated and filled
     * in in native space.
     * @param   ptype which is passed to help us know what kind of
     * data would be at the end of the pointer.
     * @return new LxJniSnmpDataType (LxJniSnmpDataType subclass) that
     * contains a pointer to native data and type.
     */
    static LxJniSnmpDataType fromPointer( int pp, short ptype )
    throws LxJniSnmpException
    {
        // allocate and fill up the appropriate Java data structure
        // based on wouldbe type.
        switch( ptype )
        {
        // Each of these is accepted by the LxJniSnmpInt32 pointer constructor, which picks signed
        // or unsigned mode by type.
        case INTEGER_TYPE:
        case COUNTER_TYPE:
        case GAUGE_TYPE:
        case TIME_TICKS_TYPE:
            return new LxJniSnmpInt32( pp, ptype );
        case OCTET_PRIM_TYPE:
        case OPAQUE_PRIM_TYPE:
            return new LxJniSnmpOctetString( pp, ptype );
        case NULL_TYPE:
            // A null value has no native data, so pp is ignored and the pointer is set to 0.
            LxJniSnmpDataType nullData = new LxJniSnmpDataType();
            nullData.m_pointer = 0;
            nullData.m_type = NULL_TYPE;
            return nullData;
        case OBJECT_ID_TYPE:
            return new LxJniSnmpOid( pp );
        case IP_ADDR_PRIM_TYPE:
            return new LxJniSnmpIpAddress( pp );
        case COUNTER_64_TYPE:
            return new LxJniSnmpUInt64( pp );
        default:
            // Nothing here frees the native data behind pp. The message carries its value.
            throw new LxJniSnmpException(
                "Unknown data type! Probable memory leak! Ptr: " + pp );
        }
    }

/*
-------------------------------------------------------------------------
---  PUBLIC METHODS
-------------------------------------------------------------------------
*/

    /**
     * @return short, indicating type of Int32, etc.
     */
    public short getType()
    {
        return m_type;
    }

    /**
     * Used only in testing output.
     * @return String describing the object.
     */
    public String toString()
    {
        String ret;

        if( m_type == NULL_TYPE )
        {
            ret = new String( "null" );
        }
        else
        {
            ret = new String( "Pointer: " + m_pointer + " Type: " + m_type );
        }

        return ret;
    }

/*
-------------------------------------------------------------------------
---  NONPUBLIC STUFF 
-------------------------------------------------------------------------
*/

    // Only subclasses and the factory make these.
    protected LxJniSnmpDataType()
    {
        // empty
    }
}
