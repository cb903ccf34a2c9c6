package com.alvibex.dpg.snmp;

/**
 * Represents a Variable Binding pair: an OID and a Data Type.
 */
public class LxJniSnmpVarbind extends LxJniSnmpNativeData
{
    private LxJniSnmpOid m_oid;
    /**
     * For a varbind built from a pointer, the native resolve call sets this field.
     */
    private short m_dataType = 0;
    private LxJniSnmpDataType m_data;
    
    private volatile int m_oidPtr;  // Used to hold a pointer temporarily when resolved
    private volatile int m_dataPtr;  // Used to hold a pointer temporarily when resolved
    
    /**
     * Construct this varbind with a NULL data type.
     * @param oid The variable id of this pair.
     * @throws LxJniSnmpException if error creating the JNI library representation.
     */
    public LxJniSnmpVarbind(LxJniSnmpOid oid) throws LxJniSnmpException
    {
        m_oid = oid;
        // The type code 5 marks a NULL-value varbind, and m_data stays null.
        m_dataType = LxJniSnmpDataType.NULL_TYPE;
        
        if (!makeVBwithNull(m_oid.getPointer()))
            throw new LxJniSnmpException("Error creating VarBind!");
    }
    
    /**
     * Construct a VarBind object from an OID and a value.
     * @param oid The variable id of this pair.
     * @param data The data value of this pair.
     * @throws LxJniSnmpException if error creating the JNI library representation.
     */
    public LxJniSnmpVarbind(LxJniSnmpOid oid, LxJniSnmpDataType data) throws LxJniSnmpException
    {
        m_oid = oid;
        m_data = data;

        m_dataType = m_data.getType();
        // The OID and the data must already have native pointers before the varbind is built.
        if (!makeVBwithValue(m_oid.getPointer(), m_dataType, m_data.getPointer()))
            throw new LxJniSnmpException("Error making VarBind!");
    }
    
    /**
     * Returns the varbind portion (the OID)
     * @return the OID
     */
    public LxJniSnmpOid getVariable()
    {
        return m_oid;
    }
    
    /**
     * Returns the varbind's value
     * @return the varbind's value
     */
    public LxJniSnmpDataType getDataValue()
    {
        return m_data;
    }
    
    /**
     * Returns the varbind's data type
     * @return the data type
     */
    public short getDataType()
    {
        return m_dataType;
    }
    
    /**
     * The clone method creates a new instance identical to the
     * current instance.
     *
     * @return An object reference pointing to the cloned object.
     * @exception CloneNotSupportedException When the clone operation cannot be made.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Check for potential Data Load of a NULL-type.
        try
        {
            LxJniSnmpVarbind clone;
            
            // A null m_data means the varbind is of the NULL type, so it is cloned with the
            // OID-only constructor.
            if (m_data == null)
                clone = new LxJniSnmpVarbind(m_oid);
            else
                clone = new LxJniSnmpVarbind(m_oid, m_data);
            
            return clone;
        } 
        catch (LxJniSnmpException e)
        {
            throw new CloneNotSupportedException("An error ocurred while cloning this object");
        }
    }
    
    /**
     * Generate the String representation of this object.
     * @return A <code>String</code> containing the representation of this object.
     */
    public String toString()
    {
        // When the data is null this prints the text null.
        return new String("" + m_oid + "    " + m_data);
    }
    
    /**
     * Frees the memory allocated to this object. Called by the Garbage Collector.
     */
    protected void finalize()
    {
        super.finalize();
        freeVarbind(m_pointer);
    }
    
    /**
     * Constructs a VarBind object from a JNI clibrary created pointer.
     * @param ptr The C pointer to the native varbind.
     * @throws LxJniSnmpException If cannot resolve the VarBind.
     */
    LxJniSnmpVarbind(int ptr) throws LxJniSnmpException
    {
        // The resolve call must set m_oidPtr, m_dataPtr and m_dataType before they are read below.
        if (!resolveVarbind(ptr))
            throw new LxJniSnmpException("Error resolving VarBind!");
        
        /* Create the local representation */
        m_oid = new LxJniSnmpOid(m_oidPtr);
        // The type read back from the native side decides which data class is built here.
        m_data = LxJniSnmpDataType.fromPointer(m_dataPtr, m_dataType);
        
        /* Reset the pointers, because the objects are taking care of freeing them up */
        m_oidPtr = 0;
        m_dataPtr = 0;
    }
}
