package com.alvibex.dpg.snmp;

/**
 * This is the Java-end abstraction of an OctetString. For more information, 
 * see the <code>LxJniSnmpOctetString</code> methods and constructors.
 * 
 *
 */
public class LxJniSnmpOctetString extends LxJniSnmpDataType {
	
	/**
	 * Contains the internal value in byte array format of this SnmpOctetString
	 */
	private byte[] m_btArrVal;
	
	/**
	 * Basic constructor. Creates an OctetString with a certain value 
	 * (<code>btArrVal</code>).
	 * 
	 * @param btArrVal The byte array to be internalized by this 
	 * SnmpOctetString. Note that it is not required that this method be 
	 * provided <code>byte[]</code> defined in some RFC, but it can 
	 * be any kind of data represented in byte array format.
	 */
	public LxJniSnmpOctetString(byte[] btArrVal)
			throws LxJniSnmpException { 

		this.m_btArrVal = btArrVal;
		// 4 is the BER tag value used for OCTET STRING.
		this.m_type = OCTET_PRIM_TYPE;
		
		// The array itself is kept, not a copy, so later changes by the caller change what
		// toByteArray() returns, though not the native copy made here.
		if ( ! this.makeOS(this.m_btArrVal) )
		    throw new LxJniSnmpException("Error creating OctetString!");
			
		// Otherwise, proceed
	}

	
	/**
	 * Another constructor, taking the data type of this OctetString.
	 * 
	 * @param btArrVal
	 * @param nDataType
	 * @throws LxJniSnmpException
	 */
	public LxJniSnmpOctetString(byte[] btArrVal, short nDataType)
			throws LxJniSnmpException { 
		
		this.m_btArrVal = btArrVal;

		// Allowed: OCTET STRING (0x04), IpAddress (0x40) and Opaque (0x44)
		if ( nDataType != OCTET_PRIM_TYPE && nDataType != IP_ADDR_PRIM_TYPE && nDataType != OPAQUE_PRIM_TYPE )
			throw new LxJniSnmpException("Invalid type!");
		this.m_type = nDataType;
		
		if ( ! this.makeOS(this.m_btArrVal) )
			throw new LxJniSnmpException("Error creating OctetString!");
		
		// Otherwise, proceed
	}

	
	/**
	 * Returns the internal array itself; callers that change it also change this object's
	 * Java-side value.
	 */
	public byte[] toByteArray() {
		return(this.m_btArrVal);
	}
	
	
	
	/**
	 * Returns the bytes of this octet string as unsigned values.
	 */
	public int[] toIntArray() {
		int[] nIntArOh = new int[this.m_btArrVal.length];
		
		for ( int i = 0; i < this.m_btArrVal.length; i++ ) {
			// Turns signed bytes into 0..255; for example byte -1 becomes 255 and -128 becomes
			// 128.
			if ( this.m_btArrVal[i] < 0 )
			     nIntArOh[i] = (this.m_btArrVal[i] + 256);
			else nIntArOh[i] = this.m_btArrVal[i];
		}
		
		return(nIntArOh);
	}
	
	
	/**
	 * Returns the int array representation of this octet string as a String.
	 * 
	 * @return Value is in format: <code>[space]NEXT_INT[space]NEXT_INT...etc
	 * </code>
	 */
	public String toIntArrayString() {
		int[] nIntArray = this.toIntArray();
		StringBuffer strBufArray = new StringBuffer();
		
		// Every element gets a leading space, so {1, 200} gives " 1 200" and an empty array gives
		// "".
		for ( int i = 0; i < nIntArray.length; i++ )
			strBufArray.append(" " + nIntArray[i]);
		
		return(strBufArray.toString());
	}
	
	
	/**
	 * Return a String value for this object
	 * 
	 * @return a String object representing this object's value
	 */
	public String toString() {
		// Decodes with the platform default charset, so binary data may not round-trip.
		return(new String(this.m_btArrVal));
	}

	
	public Object clone() 
			throws CloneNotSupportedException {
		try 
		{
			LxJniSnmpOctetString clonedOS = 
				new LxJniSnmpOctetString(this.toByteArray());
			// The one-argument constructor always sets type 4, so the original type (for example
			// IpAddress) is copied over afterward.
			clonedOS.m_type = this.getType();
			return(clonedOS);
		} 
		catch ( LxJniSnmpException e ) 
		{
			throw new CloneNotSupportedException("An error ocurred while " +
					"cloning this object");
		}
	}
	

	/**
	 * Package-private: wraps a native octet string as plain OCTET STRING (type 4).
	 */
	LxJniSnmpOctetString(int nPointer)
			throws LxJniSnmpException { 
		this(nPointer, OCTET_PRIM_TYPE);
	}
	
	
	/**
	 * Resolves the native OctetString pointed to by <code>nLcdOsPtr</code>.
	 * 
	 * @param nLcdOsPtr
	 * @param nDataType
	 * @throws LxJniSnmpException 
	 */
	LxJniSnmpOctetString(int nLcdOsPtr, short nDataType)
			throws LxJniSnmpException {
		// Allowed: OCTET STRING (0x04), IpAddress (0x40) and Opaque (0x44)
		if ( nDataType != OCTET_PRIM_TYPE && nDataType != IP_ADDR_PRIM_TYPE && nDataType != OPAQUE_PRIM_TYPE )
			throw new LxJniSnmpException("Invalid type!");
		this.m_type = nDataType;
		
		// Resolve LCD
		if ( ! this.resolveOctetString(nLcdOsPtr) )
			throw new LxJniSnmpException("Error resolving OctetString!");
		
		// Otherwise, proceed
	}

	
	
	/**
	 * Also runs for LxJniSnmpSecretKey's parent chain; it frees the native octet string this
	 * object owns.
	 */
	protected void finalize() {
		super.finalize();
		LxJniSnmpOctetString.freeOctetString(this.m_pointer);
	}
}
