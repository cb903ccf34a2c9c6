package com.alvibex.dpg.snmp;

/**
 * Java data class for any 32-bit number.
 * Guarantees operating in unsigned mode if necessary.
 * 
 */

public class LxJniSnmpInt32 extends LxJniSnmpDataType
{
    // member variable(s)
    private long m_int32Value;
    
    public static final long SIGNED_MAX_VALUE   = 0x7FFFFFFFL; //  2147483647
    /**
     * Sign-extended long literal: 0xFFFFFFFF80000000L is -2147483648.
     */
    public static final long SIGNED_MIN_VALUE   = 0xFFFFFFFF80000000L; // -2147483648
    public static final long UNSIGNED_MAX_VALUE = 0xFFFFFFFFL; //  4294967295
    public static final long UNSIGNED_MIN_VALUE = 0L;
    
    /**
     * uIntValue rebuilds the unsigned form from these: the low 31 bits plus bit 31.
     */
    private static final long INT_SIGN_MASK     = 0x80000000L;
    private static final long INT_VALUE_MASK    = 0x7FFFFFFFL;
    
/*
-------------------------------------------------------------------------
---  PUBLIC METHODS
-------------------------------------------------------------------------
*/

    /**
     * Constructor which takes a long value of type INTEGER_32_TYPE in.
     * @param value to be set
     *
     * @exception LxJniSnmpException as it may occur
     * in makeInt32().
     */
    public LxJniSnmpInt32( long value ) throws LxJniSnmpException
    {
        // INTEGER_32_TYPE equals INTEGER_TYPE, so this constructor is signed.
        this( value, LxJniSnmpDataType.INTEGER_32_TYPE );
    }

    public LxJniSnmpInt32( long value, short type ) throws LxJniSnmpException
    {
        m_int32Value = value;
        m_type = type;
        boolean isUnsigned = false;

        switch( m_type )
        {
        case INTEGER_TYPE:
            isUnsigned = false;
            break;
        case COUNTER_TYPE:
        case GAUGE_TYPE:
        case TIME_TICKS_TYPE:
            isUnsigned = true;
            break;
        default:
            throw new LxJniSnmpException( "Invalid Type!" );
        }

        // The range follows the type. 4294967295 is accepted as COUNTER_TYPE but rejected as
        // INTEGER_TYPE, and -1 is accepted only as INTEGER_TYPE.
        if( ( isUnsigned && value >= UNSIGNED_MIN_VALUE &&
                value <= UNSIGNED_MAX_VALUE ) || ( !isUnsigned &&
                value >= SIGNED_MIN_VALUE && value <= SIGNED_MAX_VALUE ) )
        {
            if( !makeInt32( m_int32Value, isUnsigned ) )
            {
                throw new LxJniSnmpException( "Error creating INT32!" );
            }
        }
        else
        {
            throw new LxJniSnmpException( "Value given is out of range!" );
        }
    }

    
	/**
	 * Gets the value of <code>m_int32Value</code> as an <b>int</b>,
	 * truncating to the int range.
     * 
	 * @return   	int
	 */
    public int intValue()
    {
        // The cast keeps the low 32 bits, so 4294967295 becomes -1.
        return (int)m_int32Value;
    }
    
    /**
     * Gets the value of <code>m_int32Value</code> as an unsigned 32-bit
     * number, mapping negative values to their unsigned equivalent.
     *
     * @return  long
     */
    public long uIntValue()
    {
        long result = 0;
        
        if( m_int32Value < 0 )
        {
            // Example: -1 becomes 0x7FFFFFFF | 0x80000000 = 4294967295.
            result = ( (m_int32Value & INT_VALUE_MASK) | INT_SIGN_MASK );
        }
        else
        {
            result = m_int32Value;
        }
        
        return result;
    }

    /**
     * Gets the signed or unsigned value of <code>m_int32Value</code> as a <b>long</b> without affecting any data.
     *
     * @return  long
     * @throws LxJniSnmpException if this type is not legal type
     */
    public long getValue() throws LxJniSnmpException
    {
        boolean isUnsigned = false;

        switch( m_type )
        {
        case INTEGER_TYPE:
            isUnsigned = false;
            break;
        case COUNTER_TYPE:
        case GAUGE_TYPE:
        case TIME_TICKS_TYPE:
            isUnsigned = true;
            break;
        default:
            throw new LxJniSnmpException( "Invalid Type!" );
        }

        // Return a unsigned 
        if( isUnsigned )
        {
            // Unsigned types were range-checked to 0..4294967295 by the value constructor, so such
            // a value comes back unchanged.
            return uIntValue();
        }

        return intValue();
    }

    /**
     * Creates a copy with the same value and type.
     * @return the copy, or null if it could not be created.
     */
    public Object clone()
    {
        LxJniSnmpInt32 newInt32;
        try
        {
            // Goes through the public constructor, so the copy gets its own native value. Failure
            // yields null, not an exception.
            newInt32 = new LxJniSnmpInt32( m_int32Value, m_type );
        }
        catch( LxJniSnmpException e )
        {
            // Could not make a new object with same value!
            newInt32 = null;
        }

        return newInt32;
    }

    /**
     * Used only in testing output.
     * @return String describing the object.
     */
    public String toString()
    {
        return new String( "" + m_int32Value );
    }
    
	/**
	 * Returns a string representation of the integer value as a
	 * signed integer in the radix specified by the argument.
	 * @param radix	int
	 * @return	String as radix representation of value.
	 * 
	 * @see Integer
	 */
    public String toString( int radix )
    {
        // Uses the signed view, so 4294967295 in radix 16 prints "-1".
        return Integer.toString( intValue(), radix );
    }

/*
-------------------------------------------------------------------------
---  NONPUBLIC STUFF 
-------------------------------------------------------------------------
*/

    // Used in factory method.
    LxJniSnmpInt32( int pointer ) throws LxJniSnmpException
    {
        // An int pointer matches the (int, short) constructor exactly, so this resolves to the
        // pointer constructor, not the value one.
        this( pointer, LxJniSnmpDataType.INTEGER_32_TYPE );
    }

    // Used in factory method.
    LxJniSnmpInt32( int pointer, short type ) throws LxJniSnmpException
    {
        boolean isUnsigned = false; 
        
        switch( type )
        {
        case INTEGER_TYPE:
            m_type = type;
            isUnsigned = false;
            break;
        case COUNTER_TYPE:
        case GAUGE_TYPE:
        case TIME_TICKS_TYPE:
            m_type = type;
            isUnsigned = true;
            break;
        default:
            throw new LxJniSnmpException( "Invalid type!" );
        }

        // The type check above runs first, so native code is never asked to resolve an unsupported
        // type.
        if( !resolveInt32( pointer, isUnsigned ) )
        {
            throw new LxJniSnmpException( "Error resolving INT32!" );
        }
    }

    /**
     * Release native data structures for this object.
     */
    protected void finalize()
    {
        super.finalize();
        // Native INT32 memory is freed only when this object is finalized.
        freeInt32( m_pointer );
    }
}
