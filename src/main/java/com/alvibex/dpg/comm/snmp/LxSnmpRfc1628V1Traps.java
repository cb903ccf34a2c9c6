package com.alvibex.dpg.comm.snmp;

/**
 * Builds the SNMPv1 traps defined by RFC 1628 and sends them through one LxSnmpSession; the
 * session's send result is returned unchanged.
 */
public class LxSnmpRfc1628V1Traps
{
	private LxSnmpSession m_session = null;
	
	public LxSnmpRfc1628V1Traps(LxSnmpSession session)
	{
		m_session = session;
	}
	
	public LxSnmpSession getSession()
	{
	    return m_session;
	}	
	
	/**
	 * Sends a V1 SNMP Trap to the trap target.
	 * This method will only work if the target, port, and community string
	 * has been set, otherwise the send will fail.
	 * @return int - 1 if the send succeeded, 0 if it failed. 
	 * @throws LxSnmpException
	 */
	public final int sendOnBattery(long runTimeToBattery, long timeOnBattery, long lowBatteryTime) throws LxSnmpException
	{
		// Uses the session given to the constructor; if that was null, the private overload throws
		// instead of sending.
		return sendOnBattery(runTimeToBattery, timeOnBattery, lowBatteryTime, getSession());
	}
	
	/**
	 * Sends a V1 SNMP Trap to the trap target.
	 * This method will only work if the target, port, and community string
	 * has been set, otherwise the send will fail.
	 * @param condition - The added alarm reported by the trap
	 * @return int - 1 if the send succeeded, 0 if it failed. 
	 * @throws LxSnmpException
	 */
	public final int sendAlarmAdded(LxSnmpRfc1628AlarmConditions condition) throws LxSnmpException
	{
		// Uses the constructor's session, so a null session throws rather than returning
		// SEND_FAILED.
		return sendAlarmAdded(condition, getSession());
	}
	
	/**
	 * Sends a V1 SNMP Trap to the trap target.
	 * This method will only work if the target, port, and community string
	 * has been set, otherwise the send will fail.
	 * @param condition - The removed alarm reported by the trap
	 * @return int - 1 if the send succeeded, 0 if it failed. 
	 * @throws LxSnmpException
	 */
	public final int sendAlarmRemoved(com.alvibex.dpg.comm.snmp.LxSnmpRfc1628AlarmConditions condition) throws LxSnmpException
	{
		return sendAlarmRemoved(condition, getSession());
	}
	
	/**
	 * Sends a V1 SNMP Trap to the trap target.
	 * This method will only work if the target, port, and community string
	 * has been set, otherwise the send will fail.
	 * @return int - 1 if the send succeeded, 0 if it failed. 
	 * @throws LxSnmpException
	 */
	private final int sendOnBattery(long runTimeToBattery, long timeOnBattery, long lowBatteryTime, LxSnmpSession session) throws LxSnmpException
	{
		// A null session throws rather than returning 0, so callers must tell "no session" apart
		// from "send failed".
		if ( null == session)
		{
			throw new LxSnmpException(LxSnmpException.UNKNOWN_SESSION, "attempting send of Alvibex Trap:'" + toString() + "'");
		}
		
		// Enterprise and specific trap number come from the same trap type constant, so the
		// receiver can match them as a pair.
		LxSnmpTrapMessage msg = new LxSnmpTrapMessage(new LxSnmpOid(LxSnmpRfc1628TrapTypes.TRAP_upsTrapOnBattery.getEnterprise()), LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC, LxSnmpRfc1628TrapTypes.TRAP_upsTrapOnBattery.getSpecificTrap());

	    // The varbind order is the order the receiver sees; keep it if receivers read the values
	    // by position.
	    msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.2.3"), new LxSnmpInteger(runTimeToBattery, LxSnmpIntegerType.INTEGER));

	    msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.2.2"), new LxSnmpInteger(timeOnBattery, LxSnmpIntegerType.INTEGER));
	    
	    msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.9.7"), new LxSnmpInteger(lowBatteryTime, LxSnmpIntegerType.INTEGER));
	    
		// Returns SEND_SUCCESSFUL (1) or SEND_FAILED (0); a missing or multicast target gives 0
		// without any packet being sent.
		return session.send(msg);
	}
	
	/**
	 * Sends a V1 SNMP Trap to the trap target.
	 * This method will only work if the target, port, and community string
	 * has been set, otherwise the send will fail.
	 * @param condition The added alarm reported by the trap
	 * @return int - 1 if the send succeeded, 0 if it failed. 
	 * @throws LxSnmpException
	 */
	private final int sendAlarmAdded(LxSnmpRfc1628AlarmConditions condition, LxSnmpSession session) throws LxSnmpException
	{
		if ( null == session)
		{
			throw new LxSnmpException(LxSnmpException.UNKNOWN_SESSION, "attempting send of Alvibex Trap:'" + toString() + "'");
		}
		
		LxSnmpTrapMessage msg = new LxSnmpTrapMessage(new LxSnmpOid(LxSnmpRfc1628TrapTypes.TRAP_upsTrapAlarmEntryAdded.getEnterprise()), LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC, LxSnmpRfc1628TrapTypes.TRAP_upsTrapAlarmEntryAdded.getSpecificTrap());

	    // condition must not be null; getAlarmId() is read before anything is sent.
	    msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.6.2.1.1"), new LxSnmpInteger(condition.getAlarmId(), LxSnmpIntegerType.INTEGER));
	    // The description is sent as an OID value, so getDescriptionOid() must give a dotted OID
	    // string, not free text.
	    msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.6.2.1.2"), new LxSnmpOid(condition.getDescriptionOid()));
	    
		return session.send(msg);
	}
	
	/**
	 * Sends a V1 SNMP Trap to the trap target.
	 * This method will only work if the target, port, and community string
	 * has been set, otherwise the send will fail.
	 * @param condition The removed alarm reported by the trap
	 * @return int - 1 if the send succeeded, 0 if it failed. 
	 * @throws LxSnmpException
	 */
	private final int sendAlarmRemoved(LxSnmpRfc1628AlarmConditions condition, LxSnmpSession session) throws LxSnmpException
	{
		if ( null == session)
		{
			throw new LxSnmpException(LxSnmpException.UNKNOWN_SESSION, "attempting send of Alvibex Trap:'" + toString() + "'");
		}
		
		LxSnmpTrapMessage msg = new LxSnmpTrapMessage(new LxSnmpOid(LxSnmpRfc1628TrapTypes.TRAP_upsTrapAlarmEntryRemoved.getEnterprise()), LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC, LxSnmpRfc1628TrapTypes.TRAP_upsTrapAlarmEntryRemoved.getSpecificTrap());

	    // The removed trap uses the same two varbind OIDs as the added trap; only the trap type
	    // tells them apart.
	    msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.6.2.1.1"), new LxSnmpInteger(condition.getAlarmId(), LxSnmpIntegerType.INTEGER));
	    msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.6.2.1.2"), new LxSnmpOid(condition.getDescriptionOid()));

		return session.send(msg);
	}
	
	
}
