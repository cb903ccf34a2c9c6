package com.alvibex.dpg.snmp;

/**
 * The following class is the Java end abstraction to a "normal" 
 * SNMP PDU. A "normal" PDU is defined as one of the following types:
 * 
 * 		GetRequestType
 * 		GetNextRequestType
 * 		GetResponseType (will be used by agent)
 * 		SetRequestType
 * 		InformRequest (SNMPv2 Trap)
 * 		SNMPv2 Trap
 * 		Report
 *  	  
 * @see LxJniSnmpPdu
 * @see LxJniSnmpTrapPdu
 * @see LxJniSnmpGetBulkRequestPdu
 */
public class LxJniSnmpNormPdu extends LxJniSnmpPdu {

	/**
	 * The public constant the user uses to indicate that there was no 
	 * application error processing this request
	 */
	public final static int NO_ERROR         = 0;
	
	
	/**
	 * The public constant the user uses to indicate that the response is
	 * too large to fit into one SNMP PDU
	 */
	public final static int TOO_BIG_ERROR    = 1;
	
	
	/**
	 * The public constant the user uses to indicate that the OID is not in
	 * the MIB view
	 */
	public final static int NO_SUCH_NAME_ERROR = 2;
	
	
	/**
	 * The public constant the user uses to indicate that the invalid data 
	 * type or value was submitted
	 */
	public final static int BAD_VALUE_ERROR  = 3;

	
	/**
	 * The public constant the user uses to indicate the data type is not 
	 * writeable for the requested OID.
	 */
	public final static int READ_ONLY_ERROR  = 4;

   
	
	
	/**
	 * The public constant the user uses to indicate that there has been an
	 * application error.
	 */
	public final static int GEN_ERROR        = 5;
	
	
	/**
	 * This is the request identifier that will be used to correlate a 
	 * request with a response.
	 */
	private int m_requestID;
	
	
	/**
	 * Stores the error status of a response.
	 */
	private int m_errorStatus;

	
	/**
	 * Stores the index of the varbind (starts/refers to the first varbind as 
	 * index = 1) to which the error status pertains for the current response
	 */
	private int m_errorIndex;

	
	/**
	 * It must be noted that <code>nRequestId</code>, <code>nErrorStatus</code>
	 * and <code>nErrorIndex</code> are only used for specific purposes; for
	 * SNMPv2 traps the error status and index are always set to 0.
	 * 
	 * @param nPduType
	 * @param nRequestId
	 * @param nErrorStatus
	 * @param nErrorIndex
	 * 
	 * @throws LxJniSnmpException
	 */
	public LxJniSnmpNormPdu(short nPduType, int nRequestId, int nErrorStatus,
			int nErrorIndex) throws LxJniSnmpException {
		// Only the "normal" PDU types are accepted here; TRAP_TYPE and GET_BULK_REQUEST_TYPE have
		// their own classes and are rejected.
		switch ( nPduType )
		{
			case LxJniSnmpPdu.GET_REQUEST_TYPE:
			case LxJniSnmpPdu.GET_NEXT_REQUEST_TYPE:
			case LxJniSnmpPdu.GET_RESPONSE_TYPE:
			case LxJniSnmpPdu.SET_REQUEST_TYPE:
			case LxJniSnmpPdu.INFORM_REQUEST_TYPE:
			case LxJniSnmpPdu.REPORT_TYPE:
				 // Indicates a "normal" PDU. No real value assertions can
				// be made
				this.m_pduType    = nPduType;
			    this.m_requestID  = nRequestId;
				this.m_errorStatus = nErrorStatus;
				this.m_errorIndex  = nErrorIndex;
				break;
			// For SNMPv2 traps the given status and index are ignored and forced to 0.
			case LxJniSnmpPdu.SNMPv2_TRAP_TYPE:
				this.m_pduType = LxJniSnmpPdu.SNMPv2_TRAP_TYPE;
				this.m_requestID  = nRequestId;
				// The error status and index do not apply to traps
				this.m_errorStatus = LxJniSnmpNormPdu.NO_ERROR;
				this.m_errorIndex = 0x00;
				break;
			default:
				throw new LxJniSnmpException("Invalid PDU type!");
		}

		// The trailing enterprise, agent-address, generic, specific and sysUpTime arguments apply
		// only to v1 traps, so all pass NULL_POINTER (0).
		if ( ! this.makePdu(this.m_pduType, this.m_requestID,
				this.m_errorStatus, this.m_errorIndex, LxJniSnmpNativeData.NULL_POINTER,
				LxJniSnmpNativeData.NULL_POINTER, LxJniSnmpNativeData.NULL_POINTER, LxJniSnmpNativeData.NULL_POINTER,
				LxJniSnmpNativeData.NULL_POINTER) )
			throw new LxJniSnmpException("Error creating PDU!");
		// Otherwise, continue execution
	}

	
	
	/**
	 * Package-private: used by LxJniSnmpPdu.fromPointer after parsing. The base constructor
	 * resolves the varbinds, and then resolveNormPdu fills the request id, status and index.
	 */
	LxJniSnmpNormPdu(int pNormPdu)
			throws LxJniSnmpException {
		super(pNormPdu);
		
		if ( ! this.resolveNormPdu(pNormPdu) )
			throw new LxJniSnmpException("Error resolving PDU!");
	}
	
	
	
	// ************************************************************************
	// ***************** Typical get/set methods **************************
	// ************************************************************************
	public int getRequestId() {
		return(this.m_requestID);
	}
	
	
	public int getErrorStatus() {
		return(this.m_errorStatus);
	}
	
	
	public int getErrorIndex() {
		return(this.m_errorIndex);
	}
}
