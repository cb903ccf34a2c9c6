package com.alvibex.dpg.snmp;

/**
 * The following class is the Java end abstraction to an "Trap" 
 * SNMP PDU. A "Trap" PDU is defined as <code>SnmpTrapType</code>.
 *  	  
 * @see LxJniSnmpPdu
 *
 */
public class LxJniSnmpTrapPdu extends LxJniSnmpPdu {

	/**
	 * Public constant indicating the type of generic trap for the
	 * trap PDU.
	 */
	public final static int COLD_START_TRAP = 0;
	
	
	/**
	 * Public constant indicating the type of generic trap for the
	 * trap PDU.
	 */
	public final static int WARM_START_TRAP = 1;
	
	
	/**
	 * Public constant indicating the type of generic trap for the
	 * trap PDU.
	 */
	public final static int LINK_DOWN_TRAP = 2;
	
	
	/**
	 * Public constant indicating the type of generic trap for the
	 * trap PDU.
	 */
	public final static int LINK_UP_TRAP = 3;
	
	
	/**
	 * Public constant indicating the type of generic trap for the
	 * trap PDU.
	 */
	public final static int AUTHEN_FAILURE_TRAP = 4;
	
	
	/**
	 * Public constant indicating the type of generic trap for the
	 * trap PDU.
	 */
	public final static int EGP_NEIGHBOR_LOSS_TRAP = 5;
	
	
	/**
	 * Public constant indicating the type of generic trap for the
	 * trap PDU.
	 */
	public final static int ENTERPRISE_TRAP = 6;
	
	
	/**
	 * Enterprise OID of the trap.
	 */
	private LxJniSnmpOid m_enterprise;

	
	/**
	 * Agent's network address.
	 */
	private LxJniSnmpIpAddress m_agentAddress;
	
	
	/**
	 * The generic trap type of this trap PDU.
	 */
	private int m_genericTrap;
	
	
	/**
	 * The specific trap code of this trap PDU.
	 */
	private int m_specificTrap;
	
	
	/**
	 * The sysUpTime of this trap PDU, stored as an unsigned 32-bit value.
	 */
	private int m_sysUpTime;


	/**
	 * Set by resolveTrapPdu to the enterprise OID address and wrapped right after; it is cleared
	 * afterward.
	 */
	private volatile int m_entPtr;
	
	private volatile int m_agtAddPtr;
	
	
	// ************************************************************************
	// *************************** Methods **********************************
	// ************************************************************************
	public LxJniSnmpTrapPdu(LxJniSnmpOid enterprise,
			LxJniSnmpIpAddress agentAddress, int genericTrap,
			int specificTrap, long sysUpTime)
			throws LxJniSnmpException {
		this.m_pduType = LxJniSnmpPdu.TRAP_TYPE;
		
		// sysUpTime must fit in an unsigned 32-bit value, 0..4294967295. It is stored as an int,
		// so 4294967295 is kept as -1.
		if ( (sysUpTime < 0) || (sysUpTime > 4294967295l) )
			throw new LxJniSnmpException("Argument sysUpTime out of range!");
		else
			 this.m_sysUpTime = (int)sysUpTime;
	
		this.m_enterprise   = enterprise;
		this.m_agentAddress = agentAddress;
		this.m_genericTrap  = genericTrap;
		this.m_specificTrap = specificTrap;
		
		// Create the actual trap PDU
		if ( (this.m_enterprise == null) || (this.m_agentAddress == null) )
			throw new LxJniSnmpException("Both enterprise and agentAddress " +
					"must be non-null!");
		
		// Request id, error status and error index do not apply to v1 traps, so DONT_CARE_ARG (0)
		// is passed.
		if ( ! this.makePdu(this.m_pduType, LxJniSnmpTrapPdu.DONT_CARE_ARG, 
				LxJniSnmpTrapPdu.DONT_CARE_ARG, LxJniSnmpTrapPdu.DONT_CARE_ARG,
				this.m_enterprise.getPointer(), this.m_agentAddress.getPointer(),
				this.m_genericTrap, this.m_specificTrap, this.m_sysUpTime) )
			throw new LxJniSnmpException("Error creating PDU!");
		
		// Otherwise, proceed
	}

	
	
	public LxJniSnmpOid getEnterprise() {
		return(this.m_enterprise);
	}
	
	
	public LxJniSnmpIpAddress getAgentAddress() {
		return(this.m_agentAddress);
	}
	
	
	public int getGenericTrap() {
		return(this.m_genericTrap);
	}
	
	public int getSpecificTrap() {
		return(this.m_specificTrap);
	}
	
	
	/**
	 * Undoes the signed storage: a stored -1 gives -1 + 4294967295 + 1 = 4294967295.
	 */
	public long getSysUpTime() {
		long lSysUpTime;
		
		// Convert to unsigned integral value and store inside long data type
		if ( this.m_sysUpTime < 0 )
			lSysUpTime = (this.m_sysUpTime + 4294967295l) + 1l;
		else
			 lSysUpTime = this.m_sysUpTime;
		
		return(lSysUpTime);
	}
	
	// ************************************************************************
	// ********************* Package-private Constructors *********************
	// ************************************************************************
	LxJniSnmpTrapPdu(int pTrapPdu)
			throws LxJniSnmpException {
		super(pTrapPdu);
	
		if ( ! this.resolveTrapPdu(pTrapPdu) )
			throw new LxJniSnmpException("Error resolving PDU!");
	
		// Otherwise, proceed
	    this.m_enterprise   = new LxJniSnmpOid(this.m_entPtr);
	    this.m_agentAddress = new LxJniSnmpIpAddress(this.m_agtAddPtr);
	    this.m_entPtr = 0;
	    this.m_agtAddPtr = 0;
	}
}
