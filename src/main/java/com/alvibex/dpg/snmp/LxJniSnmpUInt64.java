package com.alvibex.dpg.snmp;

import java.math.BigInteger;

/**
 * 64-bit unsigned integer type.
 */
public class LxJniSnmpUInt64 extends LxJniSnmpDataType {
    /** The maximum value for a 64-bit unsigned integer */
    public static final BigInteger MAX_VALUE = new BigInteger("18446744073709551615");
    
    /** The minimum value for a 64-bit unsigned integer */
    public static final BigInteger MIN_VALUE = BigInteger.valueOf(0);
    
    /**
     * The mask keeps the low 32 bits, so each half fits in a long as a non-negative value from 0
     * to 4294967295.
     */
    private static final BigInteger LITTLE_END_MASK = BigInteger.valueOf(0xffffffffL);
    private static final int END_LENGTH = 32;
    
    /**
     * Both halves are kept non-negative, so getBigInt can rebuild the value without any sign
     * correction.
     */
    private long m_int64BigEnd;   /* The upper half of the 64 bits */
    private long m_int64LittleEnd;  /* The lower half of the 64 bits */
    
    /**
     * Create a UInt64 by passing a valid string.
     * @param str The string representation of the unsigned 64 bit integer.
     * @throws NumberFormatException If the string is not a valid representation of an integer.
     * @throws LxJniSnmpException If it couldn't create the JNI library representation.
     */
    public LxJniSnmpUInt64(String str) throws NumberFormatException, LxJniSnmpException {
        this(new BigInteger(str));
    }
    
    /**
     * Create a UInt64 by passing a BigInteger.
     * @param value The 64 bit integer value.
     * @throws LxJniSnmpException If it couldn't create the JNI library representation, or if the
     * passed parameter is out of range.
     */
    public LxJniSnmpUInt64(BigInteger value) throws LxJniSnmpException {
        m_type = COUNTER_64_TYPE;
        
        // This range check must run before the split, because the mask would silently drop any
        // bits above 64 and any sign.
        if (value.compareTo(MAX_VALUE) > 0 || value.compareTo(MIN_VALUE) < 0) {
            throw new LxJniSnmpException("Value out of range: " + value + '!');
        }
        
        // Worked example: 4294967296 gives a low half of 0 and a high half of 1, while 4294967295
        // gives a low half of 4294967295 and a high half of 0.
        m_int64LittleEnd = value.and(LITTLE_END_MASK).longValue();
        m_int64BigEnd = value.shiftRight(END_LENGTH).and(LITTLE_END_MASK).longValue();
        
        // The native value is built from the two 32-bit halves, in the order high and then low.
        if (!makeInt64(m_int64BigEnd, m_int64LittleEnd)) {
            throw new LxJniSnmpException("Error creating UINT64!");
        }
    }
    
    /**
     * Get the 64-bit value as a BigInteger.
     * @return the BigInteger representation of the 64-bit value.
     */
    public BigInteger getBigInt() {
        // The value is rebuilt as high * 2^32 + low. For example, a high half of 1 and a low half
        // of 5 give 4294967301.
        BigInteger value = BigInteger.valueOf(m_int64LittleEnd);
        return value.add( BigInteger.valueOf(m_int64BigEnd).shiftLeft(END_LENGTH) );
    }
    
    /**
     * Get this 64-bit value's upper 32-bit part, as a long.
     * @return the upper 32 bits as a long.
     */
    public long bigEnd() {
        return m_int64BigEnd;
    }
    
    /**
     * Get this 64-bit value's lower 32-bit part, as a long.
     * @return the lower 32 bits as a long.
     */
    public long littleEnd() {
        return m_int64LittleEnd;
    }
    
    /**
     * The clone method creates a new instance of <code>LxJniSnmpUInt64</code> identical to the
     * current instance.
     * @return An <code>Object</code> reference pointing to the cloned object.
     * @throws CloneNotSupportedException When the clone operation cannot be made.
     */
    public Object clone() throws CloneNotSupportedException {
        try {
            // The clone is rebuilt through the public constructor, so it gets its own native value
            // rather than sharing this one's pointer.
            return new LxJniSnmpUInt64(this.getBigInt());
        } catch (LxJniSnmpException e) {
            throw new CloneNotSupportedException("An error ocurred while cloning this object");
        }
    }
    
    /**
     * Generate the String representation of this object.
     * @return A <code>String</code> containing the representation of this object.
     */
    public String toString() {
        return new String("" + this.getBigInt());
    }
    
    /**
     * Creates a UInt64 from a C pointer to it.
     * @param ptr The C pointer to the native 64-bit value.
     * @throws LxJniSnmpException If it couldn't create the UInt64.
     */
    LxJniSnmpUInt64(int ptr) throws LxJniSnmpException {
        m_type = COUNTER_64_TYPE;
        
        // The native call fills in the halves and the pointer.
        if (!resolveInt64(ptr))
            throw new LxJniSnmpException("Error resolving UInt64!");
    }
    
    /**
     * Frees the memory allocated to this object. Called by the Garbage Collector.
     */
    protected void finalize() {
        // The native value is freed through m_pointer, so no other object may hold this pointer
        // past this object's lifetime.
        super.finalize();
        freeInt64(m_pointer);
    }
}
