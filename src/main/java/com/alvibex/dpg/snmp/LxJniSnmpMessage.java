package com.alvibex.dpg.snmp;

/**
 * This is the Java-end abstraction of an SNMP message. As such, it is a
 * base class that cannot be instantiated. The sub-classes this class
 * supports, are:
 * 		LxJniSnmpV1Message
 * 		LxJniSnmpV2cMessage
 * 		LxJniSnmpV3Message
 * 
 * @see LxJniSnmpV1Message
 * @see LxJniSnmpV2cMessage
 * @see LxJniSnmpV3Message
 */
public class LxJniSnmpMessage extends LxJniSnmpNativeData {

	/**
	 * Indicates that the message is using SNMP version 1
	 */
	public final static int SR_SNMPv1_VERSION  = 0;
	
	/**
	 * Indicates that the message is using SNMP version 2c
	 */
	public final static int SR_SNMPv2c_VERSION = 1;
	
	/**
	 * Indicates that the message is using SNMP version 2
	 */
	public final static int SR_SNMPv2_VERSION  = 2;
	
	/**
	 * Indicates that the message is using SNMP version 3
	 */
	public final static int SR_SNMPv3_VERSION  = 3;

	/*
	 * The SnmpMessage contains a PDU within it and the PDU in itself contains
	 * some or all (depending on the PDU type) Varbinds. These are the 
	 * references to these objects in Java. As these members get their initial 
	 * values when an SnmpMessage is being "resolved," they are declared 
	 * protected; we don't want any classes other than LxJniSnmpMessage and the
	 * other LxJniSnmp classes to access these members and alter their values.
	 */
	/**
	 * Contains the PDU of this message.
	 */
	protected LxJniSnmpPdu m_pdu;
	
	/**
	 * Contains the SNMP version of this message. If this member is not set,
	 * it defaults to <code>SR_SNMPv1_VERSION</code>
	 */
	protected int m_snmpVersion;
	
	/**
	 * Contains the transport (BER) encoded packet set by the 
	 * <code>buildPacket()</code> method
	 */
	protected LxJniSnmpOctetString m_packet;
	
	
	/**
	 * Contains the parse error code of this message.
	 */
	protected int m_parseErrorCode;
	
	
	/**
	 * Set by the native side to the pointer of the encoded packet.
	 */
	private volatile int m_packetPtr;

	
	/**
	 * Constant that indicates that a variable intended to be filled with the
	 * native address of an SnmpMessage does not actually point to a valid 
	 * object; e.g.; the value of the pointer is exactly this constant. 
	 * For use with <code>LxJniSnmpMessage.fromPacket()</code>
	 */
	private final static int NULL_MESSAGE_POINTER = -1;
	
	
	/**
	 * Wraps the raw BER bytes in a native octet string and parses that; any failure surfaces as
	 * LxJniSnmpException from either step.
	 */
	public static LxJniSnmpMessage fromPacket(byte[] btArrBer)
			throws LxJniSnmpException {
		return(LxJniSnmpMessage.fromPacket(new LxJniSnmpOctetString(btArrBer)));
	}

	
	/**
	 * The return is a V1, V2c or V3 subclass picked by the version the native side reports; every
	 * other version frees the native message and throws.
	 */
	public static LxJniSnmpMessage fromPacket(LxJniSnmpOctetString osPacket)
			throws LxJniSnmpException {
		// Parse the packet
		int nParseResult = LxJniSnmpMessage.parseSnmpMessage(
				osPacket.getPointer());
		
		// A zero result means the native parser returned no message at all, so there is nothing to
		// free.
		if ( nParseResult == LxJniSnmpNativeData.NULL_POINTER )
			throw new LxJniSnmpException("NULL packet pointer!");
		
		// Check parse result
		int nParseErrCode = LxJniSnmpMessage.getParseErrCode(nParseResult); 
		if ( nParseErrCode != 0 )
		{
			// The parse error code equals -1 only when the native side could not reach the
			// message, so it is not freed here; any other nonzero code frees it first.
			if ( nParseErrCode == LxJniSnmpMessage.NULL_MESSAGE_POINTER )
				throw new LxJniSnmpException("NULL message pointer!");
			else
			{
				// Free the SnmpMessage and throw a new exception
				LxJniSnmpMessage.freeSnmpMessage(nParseResult);
				throw new LxJniSnmpException("Parse Error Code: " + 
						nParseErrCode);
			}
		}
		// Ownership of the native message passes to the Java object, whose finalize() frees it.
		return(LxJniSnmpMessage.fromPointer(nParseResult));
	}
	
	
	/**
	 * The PDU is encoded before the message because the message encoder takes the already built
	 * PDU pointer. The method is synchronized because m_packetPtr is a hand-off slot filled by the
	 * native call.
	 */
	public synchronized void buildPacket()
			throws LxJniSnmpException {
		// Encode the PDU first
		if ( ! this.m_pdu.buildPduPacklet() )
			throw new LxJniSnmpException("Error building PDU packlet!");

		// Encode the message
		if ( ! this.buildMessagePacket(this.m_pointer, 
				this.m_pdu.getPointer()) )
			throw new LxJniSnmpException("Error building Message packet!");
		
		// m_packetPtr was just set by buildMessagePacket; it is wrapped, then cleared so a stale
		// pointer is never reused.
		this.m_packet    = new LxJniSnmpOctetString(this.m_packetPtr);
		this.m_packetPtr = LxJniSnmpNativeData.NULL_POINTER;
	}
	
	
	public LxJniSnmpOctetString getPacket() {
		return(this.m_packet);
	}
	

	public byte[] getByteArrayPacket() {
		// Throws NullPointerException if buildPacket() has not succeeded yet, because m_packet is
		// still null then.
		return(this.m_packet.toByteArray());
	}
	
	
	public LxJniSnmpPdu getPdu() {
		return(this.m_pdu);
	}
	
	
	public int getSnmpVersion() {
		return(this.m_snmpVersion);
	}

	
	/**
	 * This constructor takes the SNMP PDU this message object will be 
	 * encoding.
	 * 
	 * @param pdu The SNMP PDU this message object will be encoding.
	 */
	protected LxJniSnmpMessage(LxJniSnmpPdu pdu) 
	{
		this.m_pdu = pdu;
	}
	
	
	/**
	 * The native resolve call fills m_packetPtr with the encoded PDU. The PDU is parsed from it,
	 * and then the packet reference is dropped, so getPacket() returns null on parsed messages.
	 */
	protected LxJniSnmpMessage(int nPointer)
			throws LxJniSnmpException {
		this.m_pointer = nPointer;
		if ( ! this.resolveSnmpMessage(this.m_pointer) )
			throw new LxJniSnmpException("Error resolving SnmpMessage!");
		this.m_packet    = new LxJniSnmpOctetString(this.m_packetPtr);
		this.m_pdu       = LxJniSnmpPdu.fromPacklet(this.m_packet);
		this.m_packetPtr = LxJniSnmpNativeData.NULL_POINTER;
		this.m_packet    = null; // Let this be garbage-collected
	}

	
	/**
	 * Frees the native message this object owns; m_pointer is the address taken in the pointer
	 * constructor.
	 */
	protected void finalize() {
		super.finalize();
		LxJniSnmpMessage.freeSnmpMessage(this.m_pointer);
	}

	
	private static LxJniSnmpMessage fromPointer(int pMessage)
			throws LxJniSnmpException {
		LxJniSnmpMessage message;

		int nSnmpVersion = LxJniSnmpMessage.getSnmpVersion(pMessage);
		switch ( nSnmpVersion )
		{
			case LxJniSnmpMessage.SR_SNMPv1_VERSION:
				message = new LxJniSnmpV1Message(pMessage);
				break;
			case LxJniSnmpMessage.SR_SNMPv2c_VERSION:
				message = new LxJniSnmpV2cMessage(pMessage);
				break;
			case LxJniSnmpMessage.SR_SNMPv3_VERSION:
				message = new LxJniSnmpV3Message(pMessage);
				break;
			// -1 is the native marker for an unreachable message, so nothing is freed.
			case LxJniSnmpMessage.NULL_MESSAGE_POINTER:
				// Throw exception
				throw new LxJniSnmpException("Null SnmpMessage pointer!");
			// Versions without a subclass here, including SR_SNMPv2_VERSION (2), are freed before
			// throwing so the native message does not leak.
			default:
				// Free the pointer first
				LxJniSnmpMessage.freeSnmpMessage(pMessage);
				// Throw exception
				throw new LxJniSnmpException("SNMP version not supported!");
		}

		return(message);
	}
}
