package com.alvibex.dpg.snmp;

/**
 * The following class is the Java end abstraction of all (?) the native data
 * the JNI design uses, incl. SNMP PDUs and SNMP messages, SNMP data types, etc.
 * As such, all JNI classes of this library inherit from this class. These 
 * classes are contained within this archive:
 * 
 *  	- LxJniSnmpCounter32
 * 		- LxJniSnmpCounter64
 * 		- LxJniSnmpGauge32
 * 		- LxJniSnmpGetBulkRequestPdu
 * 		- LxJniSnmpInteger
 * 		- LxJniSnmpIpAddress
 * 		- LxJniSnmpMessage
 * 		- LxJniSnmpNormPdu
 * 		- LxJniSnmpOctetString
 * 		- LxJniSnmpOid
 * 		- LxJniSnmpPdu
 * 		- LxJniSnmpTimeTicks
 * 		- LxJniSnmpTrapPdu
 * 		- LxJniSnmpV1Message
 * 		- LxJniSnmpV2cMessage
 * 		- LxJniSnmpV3Message
 * 		- LxJniSnmpVarbind
 *
 * @see LxJniSnmpCounter32
 * @see LxJniSnmpCounter64
 * @see LxJniSnmpGauge32
 * @see LxJniSnmpGetBulkRequestPdu
 * @see LxJniSnmpInteger
 * @see LxJniSnmpIpAddress
 * @see LxJniSnmpMessage
 * @see LxJniSnmpNormPdu
 * @see LxJniSnmpOctetString
 * @see LxJniSnmpOid
 * @see LxJniSnmpPdu
 * @see LxJniSnmpTimeTicks
 * @see LxJniSnmpTrapPdu
 * @see LxJniSnmpV1Message
 * @see LxJniSnmpV2cMessage
 * @see LxJniSnmpV3Message
 * @see LxJniSnmpVarbind
 * 
 */
public class LxJniSnmpNativeData {

//	************************************************************************
//	*************************** Static Values/Initializer ******************
//	************************************************************************
	
	
	/**
	 * Value of a native "pointer" that does not point to any native data.
	 */
	protected final static int NULL_POINTER = 0;
	
	
	/**
	 * The name of the library this library needs in order to function. This
	 * member is declared <code>private</code> because only this class needs
	 * to access this member. We should not need to access this member from
	 * any sub-classes.
	 */
	private final static String LIB_NAME = "LxSnmp"; 

	
	/**
	 * Load the library and call <code>initNative()</code>
	 */
	static {
		// Runs once when the class is first loaded; if the library is missing, loading fails with
		// UnsatisfiedLinkError and every subclass becomes unusable.
		System.loadLibrary(LxJniSnmpNativeData.LIB_NAME);

		// The native side must be initialized before any native method below is called, so this
		// follows the load directly.
		LxJniSnmpNativeData.initNative();
	}

	
	/**
	 * Initializes the native side of this library.
	 */
	protected native static void initNative();
	
	/**
	 * Reports a value from the native side. Nothing shown here constrains its range.
	 */
	public native static int getMaxSecurityLevel();

	
//	************************************************************************
//	******************************* Data Members ***************************
//	************************************************************************
	
	/**
	 * Data member to be used by all the classes of this library to contain 
	 * the pointers to their respective native data structures. As such, this
	 * member is protected, and thus only accessible by the methods of this 
	 * class and sub-classes.
	 */
	protected int m_pointer;

	
//	************************************************************************
//	*************************** Methods **********************************
//	************************************************************************
	
	/**
	 * This method will return the "pointer" to the native data structure this
	 * Java object is referencing.
	 *  
	 * @return The "pointer" to the native data structure this Java object 
	 * is referencing.
	 */
	public int getPointer() {
		return(this.m_pointer);
	}
		
	
	/**
	 * Subclasses call super.finalize() first and then free their own native object with the
	 * matching static free method.
	 */
	protected void finalize() {
		// Do nothing; this shall be overridden by sub-class to reclaim the 
		// native memory allocated for the life of that sub-class object through
		// the use of a static JNI method.
	}

	
//	************************************************************************
//	************************** Native JNI methods **************************
//	************************************************************************
	

	/**************************************************************************
	 * 														Begin SnmpV3TypesLcd
	 **************************************************************************/
	protected native boolean makeLcd(int nInitSecLevel, 
			LxJniSnmpV3User[] usmUsers);

	
	/**
	 * The static free methods take the raw address so that finalizers can release memory without
	 * depending on the instance state.
	 */
	protected native static void freeLcd(int pointer);
	
	
    /**************************************************************************
     * 														 Begin Int32TypesLcD
     **************************************************************************/
    protected native boolean makeInt32(long m_lVal, boolean bSigned);


    /**
     * The resolve methods fill fields of this Java object from the native structure at the
     * pointer. They return false on failure, and callers turn that into an exception.
     */
    protected native boolean resolveInt32(int pointer, boolean bSigned);


    protected native static void freeInt32(int pointer);
    
    
    /**************************************************************************
     * 														  Begin Integer64LcD
     **************************************************************************/
    protected native boolean makeInt64(long m_lValHigh, long m_lVal);
    
    
    protected native boolean resolveInt64(int pointer);

    
    protected native static void freeInt64(int pointer);
 
    
    /**************************************************************************
     * 															Begin OidLcD
     **************************************************************************/
    protected native boolean makeOid(int[] m_intAr);
    
    
    protected native boolean resolveOid(int pointer);

    
    protected native static void freeOid(int pointer);
 
    
	/**************************************************************************
	 * 														Begin OctetStringLcD
	 **************************************************************************/
	protected native boolean makeOS(byte[] btArrVal);
	
	
	protected native boolean resolveOctetString(int pointer);
	
	
	protected native static void freeOctetString(int pointer);
	
	
	/**************************************************************************
	 * 												Begin VarbindLcD (and helper)
	 **************************************************************************/
	protected native boolean makeVBwithNull(int oidPtr);
	
	
	protected native boolean makeVBwithValue(int oidPtr, short dataType,
			int dataTypePtr);
	

	protected native boolean resolveVarbind(int pointer);
	
	
	protected native static void freeVarbind(int pointer);
 

	/**************************************************************************
	 * 															Begin PDUTypesLcD
	 **************************************************************************/
	protected native boolean makePdu(short nPduType, int nRequestId, 
			int nErrorStatus, int nErrorIndex, int nEnterprisePtr, 
			int nAgentAddressPtr, int nGenericTrap, int nSpecificTrap, 
			int nSysUpTime);

	/**
	 * Attaches the native varbind to the native PDU; the Java-side array is kept in step by
	 * LxJniSnmpPdu.linkVarbind.
	 */
	protected native boolean linkVarbind(int nVbPtr, int nLcdPduPtr);
    
    
    protected native boolean buildPduPacklet(int nLcdPduPtr);
	
	
	/**
	 * Returns a native PDU address, or 0 if parsing failed.
	 */
	protected native static int parsePdu(int nPacklet);

	
	protected native static short getPduType(int nLcdPduPtr);

	
	protected native boolean resolvePdu(int nLcdPduPtr);

   
	protected native boolean resolveNormPdu(int nLcdPduPtr);
	
	
	protected native boolean resolveTrapPdu(int nLcdPduPtr);
   

	protected native boolean resolveBulkPdu(int nLcdPduPtr);

	
	protected native static void freePdu(int nLcdPduPtr);

	
	/**************************************************************************
	 * 													Begin MessageTypesLcD
	 **************************************************************************/
	protected native boolean makeSnmpV1Message(int pdu);

	
	protected native boolean makeSnmpV2cMessage(int pdu);

	
	protected native boolean makeSnmpV3Message(int pdu, int authLcd,
			int securityLcd, int privLcd, int authProtocol, int privProtocol, 
			int reportable, int contextEngineIDOctetStringPtr, 
			int contextNameOctetStringPtr);

	
	/**
	 * Returns one of the SR_SNMP*_VERSION values, or -1 for an unreachable message.
	 */
	protected native static int getSnmpVersion(int nPtr);

	
	/**
	 * Returns a native message address even when parsing failed; getParseErrCode must be checked
	 * before using it.
	 */
	protected native static int parseSnmpMessage(int nPacket);

	
	protected native static int getParseErrCode(int nPtr);

   
    protected native boolean resolveSnmpMessage(int nPtr);
	
	
	protected native boolean resolveSnmpV1Message(int nPtr); 

	
	protected native boolean resolveSnmpV2cMessage(int nPtr);
	
	
    protected native boolean resolveSnmpV3Message(int nPtr);
    
   
    /**
     * On success, stores the encoded packet address into the m_packetPtr field of the calling
     * message.
     */
    protected native boolean buildMessagePacket(
			int nLcdSnmpMsgPtr, int nLcdPduPtr);

    
	protected native static void freeSnmpMessage(int nPtr);
	
	
    /**************************************************************************
     * 											     Begin SnmpV3SecretKeyLcD
     **************************************************************************/    
    protected native boolean makeSecKey(byte[] password, 
    		int engineIdLcD, int algorithm);


    /**
     * Only subclasses create instances; this base class has no native object of its own.
     */
    protected LxJniSnmpNativeData() { }
}
