package com.alvibex.dpg.snmp;

/**
 * <code>LxJniSnmpPdu</code> is the Java-end abstraction of an SNMP PDU and
 * the base class of the PDU classes of this library.
 *  	  
 * @see LxJniSnmpNormPdu
 * @see LxJniSnmpTrapPdu
 * @see LxJniSnmpGetBulkRequestPdu
 *  
 */
public class LxJniSnmpPdu extends LxJniSnmpNativeData {
    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constants /////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Type specifier: indicates that this is a GetRequestPdu. Native-side this
	 * translates to GetRequestType.
	 */	 
	public final static short GET_REQUEST_TYPE      	= (short)0xA0;
	
	
	/**
	 * Type specifier: indicates that this is a GetNextRequestPdu. Native-side 
	 * this translates to GetNextRequestType.
	 */
	public final static short GET_NEXT_REQUEST_TYPE 	= (short)0xA1;
	
	
	/**
	 * Type specifier: indicates that this is a GetResponsePdu. Native-side 
	 * this translates to GetResponseType. This PDU type will be used by the 
	 * server to respond to an SNMP request.
	 */
	public final static short GET_RESPONSE_TYPE     	= (short)0xA2;
	
	
	/**
	 * Type specifier: indicates that this is a SetRequestPdu. Native-side this
	 * translates to SetRequestType.
	 */
	public final static short SET_REQUEST_TYPE      	= (short)0xA3;
	
	
	/**
	 * Type specifier: indicates that this is a SnmpTrapPdu. Native-side this
	 * translates to SnmpTrapType.
	 * 
	 * @see LxJniSnmpTrapPdu
	 */
	public final static short TRAP_TYPE			 	= (short)0xA4; 

	/**
	 * Type specifier: indicates that this is a GetBulkRequestPdu. Native-side 
	 * this translates to GetBulkRequestType.
	 * 
	 * @see LxJniSnmpGetBulkRequestPdu
	 */
	public final static short GET_BULK_REQUEST_TYPE 	= (short)0xA5;
	
	
	/**
	 * Type specifier: indicates that this is an InformRequestPdu. Native-side 
	 * this translates to SNMPv2 InformRequestType.
	 */
	public final static short INFORM_REQUEST_TYPE   	= (short)0xA6;
	
	
	/**
	 * Type specifier: indicates that this is a SNMPv2 trap. Native-side 
	 * this translates to SNMPv2 TrapType.
	 */
	public final static short SNMPv2_TRAP_TYPE      	= (short)0xA7;

	
	/**
	 * Type specifier: indicates that this is a ReportPdu. Native-side this
	 * translates to ReportType. This PDU type is used by an SNMPv3 engine
	 * to report a problem with a received message (see RFC 3412).
	 */
	public final static short REPORT_TYPE           	= (short)0xA8;

    
	////////////////////////////////////////////////////////////////////////////
	//////////////////////////////// Instance Data /////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * The type of this PDU (one of the type specifiers above).
	 */
	protected short m_pduType;
	
	
	/**
	 * The BER encoded PDU, set by <code>buildPduPacklet()</code>.
	 */
	protected LxJniSnmpOctetString m_packlet;

	/**
	 * This is the array that stores all the varbinds for this PDU object
	 */
	protected LxJniSnmpVarbind[] m_varbinds;
	
	
	/**
	 * Set by the native side to the pointer of the encoded PDU packlet when
	 * building the packlet.
	 */
	private volatile int m_packletPointer;

	/**
	 * Set by the native side to the pointers of the varbinds when resolving
	 * an encoded PDU.
	 */
	private volatile int[] m_vbPointers;
    
    
	/**
	 * Value passed to <code>makePdu()</code> for arguments that do not apply
	 * to the PDU type.
	 */
	protected static final int DONT_CARE_ARG = 0;
	
	
	////////////////////////////////////////////////////////////////////////////
	//////////////////////////////// Methods ///////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	public short getPduType() {
		return(this.m_pduType);
	}

	
	/**
	 * Links on the native side first and changes the Java array only if that succeeds, so the two
	 * stay in the same order. Synchronized so two concurrent calls do not lose an element.
	 */
	public synchronized boolean linkVarbind(LxJniSnmpVarbind vb) {
		if ( this.m_varbinds == null )
		{
			if ( this.linkVarbind(vb.getPointer(), this.getPointer()) )
			{	
				this.m_varbinds = new LxJniSnmpVarbind[1];
				this.m_varbinds[0] = vb;
				return(true);
			}
			else
			     return(false);
		}
		else
		{
			if ( this.linkVarbind(vb.getPointer(), this.getPointer()) )
			{
				int nOrigVbLen = this.m_varbinds.length;
				int lastIndex = nOrigVbLen - 1;
				LxJniSnmpVarbind[] varbinds = new LxJniSnmpVarbind[nOrigVbLen + 1];
				
				for ( int i=0; i < nOrigVbLen; i++ )
					varbinds[i] = this.m_varbinds[i];
				
				// lastIndex+1 equals nOrigVbLen, which is the new last slot.
				varbinds[lastIndex+1] = vb;
				this.m_varbinds = varbinds;
				return(true);
			}
			else
			    return(false);
		}
	}
	
	
	public LxJniSnmpVarbind[] getVarbinds() {
		return(this.m_varbinds);
	}
	

	/**
	 * Package-private: builds the subclass matching the parsed PDU type. A parse result of 0 means
	 * there is nothing to free.
	 */
	static LxJniSnmpPdu fromPacklet(
			LxJniSnmpOctetString packlet) throws LxJniSnmpException {
		LxJniSnmpPdu pdu;
		
		int nParsePtr = LxJniSnmpNativeData.parsePdu(
				packlet.getPointer());
		if ( nParsePtr == LxJniSnmpNativeData.NULL_POINTER )
			throw new LxJniSnmpException("Error parsing the PDU!");
		
		else
		{	
			pdu = LxJniSnmpPdu.fromPointer(nParsePtr);
		}
		
		return(pdu);
	}
	
	/**
	 * Like buildPacket in the message class, this reads m_packletPointer, which the native call
	 * sets, and clears it afterward even when wrapping fails.
	 */
	synchronized boolean buildPduPacklet() {
		boolean boolCurrentResult = this.buildPduPacklet(this.m_pointer);
		if ( boolCurrentResult )
		{
			try
			{
				this.m_packlet = new LxJniSnmpOctetString(this.m_packletPointer);
			}
			catch ( LxJniSnmpException e )
			{
				boolCurrentResult = false;
			}
			finally
			{
				this.m_packletPointer = 0;
			}
		}
		
		return(boolCurrentResult);
	}

	
	LxJniSnmpOctetString getPduPacklet() {
		return(this.m_packlet);
	}
	
	
	// ************************************************************************
	// ************************* Protected Constructors *******************
	// ************************************************************************
	/**
	 * Default, basic constructor for use by sub-classes.
	 */
	protected LxJniSnmpPdu()
	{ }
	
	
	/**
	 * Resolves the native PDU pointed to by <code>pPdu</code>.
	 */
	protected LxJniSnmpPdu(int pPdu)
			throws LxJniSnmpException {
		// The pointer must be stored before resolving, because finalize() frees m_pointer even if
		// the constructor throws later.
		this.m_pointer = pPdu;
		
		if ( ! this.resolvePdu(this.m_pointer) )
			throw new LxJniSnmpException("Error resolving PDU!");
		
		// If not null, convert the pointers to their Java counterparts
		if ( this.m_vbPointers != null )
		{
			// Convert pointers to Java counterparts
			int nPointerCount = this.m_vbPointers.length;
			this.m_varbinds = new LxJniSnmpVarbind[nPointerCount];
			for ( int i = 0; i < nPointerCount; i++ )
				this.m_varbinds[i] = new LxJniSnmpVarbind(this.m_vbPointers[i]);

			// Allow to be garbage collected
			this.m_vbPointers = null;
		}
	}

	
	
	protected void finalize() {
		super.finalize();
		LxJniSnmpPdu.freePdu(this.m_pointer);
	}

	
	
	// ************************************************************************
	// ************************* Helper(s) ***********************************
	// ************************************************************************
	
	
	/**
	 * Creates the Java PDU object matching the type of the native PDU
	 * pointed to by <code>nDataStream</code>. Unknown PDU types are freed.
	 */
	private static LxJniSnmpPdu fromPointer(int nDataStream)
			throws LxJniSnmpException {
		LxJniSnmpPdu pdu;

        switch ( LxJniSnmpPdu.getPduType(nDataStream) )
		{
			// -1 is the native marker for a null PDU, so nothing is freed.
			case -1: // Native side reports a null PDU pointer
				throw new LxJniSnmpException("NULL PDU pointer!");
				
			case LxJniSnmpPdu.GET_REQUEST_TYPE:
			case LxJniSnmpPdu.GET_NEXT_REQUEST_TYPE:
			case LxJniSnmpPdu.GET_RESPONSE_TYPE:
			case LxJniSnmpPdu.SET_REQUEST_TYPE:
			case LxJniSnmpPdu.INFORM_REQUEST_TYPE:
			case LxJniSnmpPdu.SNMPv2_TRAP_TYPE:
			case LxJniSnmpPdu.REPORT_TYPE:
				pdu = new LxJniSnmpNormPdu(nDataStream);
				break;

			case LxJniSnmpPdu.TRAP_TYPE:
				pdu = new LxJniSnmpTrapPdu(nDataStream);
				break;
				
			case LxJniSnmpPdu.GET_BULK_REQUEST_TYPE:
				pdu = new LxJniSnmpGetBulkRequestPdu(nDataStream);
				break;
				
			// Unknown types are freed here because no Java object will take ownership.
			default:
				LxJniSnmpPdu.freePdu(nDataStream);
				throw new LxJniSnmpException("Unknown PDU type!");								
		}

		return(pdu);
	}
}
