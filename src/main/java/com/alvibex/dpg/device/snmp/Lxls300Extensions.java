/*
 * Maps device data ids to SNMP object ids for one device model, and builds SNMP v1 GET messages
 * for the ids a caller wants. A static table, filled once at class load, gives the id-to-OID
 * direction through getDefinitions. getDidFor inverts that table on first use so that a reply's
 * OID string can be mapped back to its id. getParametricRequests and getStatusRequests each read
 * only the keys of a wanted Hashtable and add one varbind per wanted id they handle. Each returns
 * a Vector of non-empty messages, or null when nothing was requested or building failed. The
 * request builders spell their OID strings out again rather than reading the table, so the two
 * must be kept in step by hand.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpGetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.log.LxLogMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extensions available for the Alvibex ls300.
 */
 
final class Lxls300Extensions extends LxluExtensions
{
	/**
	 * Holds one data id slot per entry of s_alarmDids; the constructor leaves every slot null.
	 */
	private LxDeviceDataId[] m_alarmTable = new LxDeviceDataId[s_alarmDids.length];

/** Inner lookup table. */
	private static Hashtable s_Dids = null;

/** OID lookup table. */
	private static final Hashtable s_Extensions = new Hashtable(68);

	/**
	 * Runs once when the class loads, so the table is full before any instance or static method
	 * can read it. OIDs ending in .0 name scalar objects. For the per-phase ids the last arc picks
	 * the phase: _an or _a maps to .1, _bn or _b to .2, and _cn or _c to .3.
	 */
	static
	{
		
		// These two OIDs lie in the standard MIB-II system group (sysContact and sysLocation); the
		// rest sit under the model's enterprise subtree.
		s_Extensions.put(LxDeviceDataId.setpt_SysContact, "1.3.6.1.2.1.1.4.0");
		s_Extensions.put(LxDeviceDataId.setpt_SysLocation, "1.3.6.1.2.1.1.6.0");
		s_Extensions.put(LxDeviceDataId.val_SysModelName, "1.3.6.1.4.1.476.1.1.1.1.1.2.0");
		s_Extensions.put(LxDeviceDataId.val_SysFirmwareRev, "1.3.6.1.4.1.476.1.1.1.1.1.5.0");
		s_Extensions.put(LxDeviceDataId.val_SysSerialNum, "1.3.6.1.4.1.476.1.1.1.1.1.6.0");
		s_Extensions.put(LxDeviceDataId.val_SysMfgDate, "1.3.6.1.4.1.476.1.1.1.1.1.7.0");
		s_Extensions.put(LxDeviceDataId.nom_InpFreq, "1.3.6.1.4.1.476.1.1.1.1.9.6.0");	
		s_Extensions.put(LxDeviceDataId.nom_InpVoltage, "1.3.6.1.4.1.476.1.1.1.1.9.2.0");
		s_Extensions.put(LxDeviceDataId.nom_OutFreq, "1.3.6.1.4.1.476.1.1.1.1.9.5.0");
		s_Extensions.put(LxDeviceDataId.nom_OutVA, "1.3.6.1.4.1.476.1.1.1.1.9.7.0");	
		s_Extensions.put(LxDeviceDataId.nom_OutVA, "1.3.6.1.4.1.476.1.1.1.1.9.3.0");
		s_Extensions.put(LxDeviceDataId.nom_OutVoltage, "1.3.6.1.4.1.476.1.1.1.1.9.1.0");
		s_Extensions.put(LxDeviceDataId.val_BatTimeRem, "1.3.6.1.4.1.476.1.1.1.1.2.1.0");	
		s_Extensions.put(LxDeviceDataId.val_BatCap, "1.3.6.1.4.1.476.1.1.1.1.2.6.0");
		s_Extensions.put(LxDeviceDataId.val_BatTestResult, "1.3.6.1.4.1.476.1.1.1.1.7.2.0");
		s_Extensions.put(LxDeviceDataId.state_OutOnSBS, "1.3.6.1.4.1.476.1.1.1.2.13.1.0");
		
		s_Extensions.put(LxDeviceDataId.val_BatTemp, "1.3.6.1.4.1.476.1.1.1.1.2.2.0");
		s_Extensions.put(LxDeviceDataId.val_BatVolts, "1.3.6.1.4.1.476.1.1.1.1.2.3.0");
		s_Extensions.put(LxDeviceDataId.val_BatCur, "1.3.6.1.4.1.476.1.1.1.1.2.4.0");
		s_Extensions.put(LxDeviceDataId.val_BatDischargeCount, "1.3.6.1.4.1.476.1.1.1.1.2.7.0");
		s_Extensions.put(LxDeviceDataId.val_BatCycleDuration, "1.3.6.1.4.1.476.1.1.1.1.2.8.0");

		s_Extensions.put(LxDeviceDataId.val_BatAmpHours, "1.3.6.1.4.1.476.1.1.1.1.2.9.0");
		s_Extensions.put(LxDeviceDataId.val_BatKWattHours, "1.3.6.1.4.1.476.1.1.1.1.2.10.0");
		s_Extensions.put(LxDeviceDataId.val_BatWattHours, "1.3.6.1.4.1.476.1.1.1.1.2.11.0");
		s_Extensions.put(LxDeviceDataId.val_InvTemp, "1.3.6.1.4.1.476.1.1.1.1.5.2.0");

		s_Extensions.put(LxDeviceDataId.val_InpFreq, "1.3.6.1.4.1.476.1.1.1.1.3.1.0");
		s_Extensions.put(LxDeviceDataId.val_InpHotCount, "1.3.6.1.4.1.476.1.1.1.1.3.5.0");

		s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_an, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.1");
		s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_bn, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.2");
		s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_cn, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.3");
		s_Extensions.put(LxDeviceDataId.val_InpCurRMS_a, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.1");
		s_Extensions.put(LxDeviceDataId.val_InpCurRMS_b, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.2");
		s_Extensions.put(LxDeviceDataId.val_InpCurRMS_c, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.3");

		s_Extensions.put(LxDeviceDataId.val_OutFreq, "1.3.6.1.4.1.476.1.1.1.1.4.1.0");
		s_Extensions.put(LxDeviceDataId.val_OutLoadPercent, "1.3.6.1.4.1.476.1.1.1.1.4.2.0");
		s_Extensions.put(LxDeviceDataId.val_OutHotCount, "1.3.6.1.4.1.476.1.1.1.1.4.3.0");

		s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_an, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.1");
		s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_bn, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.2");
		s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_cn, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.3");
		s_Extensions.put(LxDeviceDataId.val_OutCurRMS_a, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.1");
		s_Extensions.put(LxDeviceDataId.val_OutCurRMS_b, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.2");
		s_Extensions.put(LxDeviceDataId.val_OutCurRMS_c, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.3");


		s_Extensions.put(LxDeviceDataId.val_OutLoadVA, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.1");
		s_Extensions.put(LxDeviceDataId.val_OutLoadVA_b, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.2");
		s_Extensions.put(LxDeviceDataId.val_OutLoadVA_c, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.3");
		s_Extensions.put(LxDeviceDataId.val_OutLoadWatts, "1.3.6.1.4.1.476.1.1.1.1.4.5.0");

		s_Extensions.put(LxDeviceDataId.val_SBSFreq, "1.3.6.1.4.1.476.1.1.1.2.13.2.0");
		s_Extensions.put(LxDeviceDataId.val_SBSHotCount, "1.3.6.1.4.1.476.1.1.1.2.13.3.0");

		s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_an, "1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.1");
		s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_bn, "1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.2");
		s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_cn, "1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.3");

		s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_a, "1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.1");
		s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_b, "1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.2");
		s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_c, "1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.3");


		s_Extensions.put(LxDeviceDataId.cmd_BatTest, "1.3.6.1.4.1.476.1.1.1.1.7.1.0");
		s_Extensions.put(LxDeviceDataId.setpt_SysAudibleAlarmEnable, "1.3.6.1.4.1.476.1.1.1.1.14.5.0");
		s_Extensions.put(LxDeviceDataId.setpt_BatLowTime, "1.3.6.1.4.1.476.1.1.1.1.14.6.0");
		s_Extensions.put(LxDeviceDataId.setpt_SysAutoRestartDelay, "1.3.6.1.4.1.476.1.1.1.1.14.7.0");
	}

/**
 * Initializes the instance.
 */
	Lxls300Extensions()
	{
		// empty out the table
		for (int i = 0; i< m_alarmTable.length; i++)
		{
			// Sets the slot to null, so no alarm id is recorded when the instance starts.
			m_alarmTable[i] = null;  
		}
	}

/**
 * Gets the unit OIDs.
 * @return the OID definition table
 */
	Hashtable getDefinitions()
	{
		// Returns the live static table, not a copy, so any change a caller makes is seen by every
		// instance. Once getDidFor has built its inverse, such a change is no longer reflected
		// there.
		return s_Extensions;
	}
	
/**
 * Gets the Data ID for the specified OID.
 * @param oid the oid to search for.
 * @return the id.
 */
	LxDeviceDataId getDidFor(String oid)
	{
		// build the inner list if necessary
		if (null == s_Dids)
		{
			// Builds the inverse in a local table and stores it in s_Dids only once it is filled.
			// Later calls then skip the loop and reuse the cached table.
			Hashtable dids = new Hashtable(s_Extensions.size());
			Enumeration keys = s_Extensions.keys();
			
			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				// Each OID value becomes a key pointing back to its id. If two ids ever shared an
				// OID, whichever was enumerated last would win, and Hashtable gives no fixed
				// order.
				dids.put(s_Extensions.get(key), key);
			}
			s_Dids = dids;
		}
		
		// stored parallel, so just swap
		return (LxDeviceDataId)s_Dids.get(oid);
	}
	
/**
 * Makes the list of parametric value requests.
 * @param wanted those items that we need to request
 * @return list of messages to make. 
 */	
	Vector getParametricRequests(Hashtable wanted)
	{
		// Five groups follow (battery and inverter, input, output, SBS, settings), and each queues
		// at most one message, so the Vector never needs to grow.
		Vector requests = new Vector(5); // sufficient initial capacity
		LxSnmpMessage message = null;
		
		try
		{
			// create the first message
			message = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			
						
			// First group: battery values and inverter items. Only the presence of a key in wanted
			// matters; its value is never read.
			if (wanted.containsKey(LxDeviceDataId.val_BatTemp))
			{
				// The varbind value is null because a GET request carries only the OID; the device
				// fills in the value in its reply.
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.2.0"), null);
			}
			                          	                  
			if (wanted.containsKey(LxDeviceDataId.val_BatVolts))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.3.0"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_BatCur))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.4.0"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_BatDischargeCount))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.7.0"), null);
			}
				if (wanted.containsKey(LxDeviceDataId.val_BatCycleDuration))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.8.0"), null);
			}
				if (wanted.containsKey(LxDeviceDataId.val_BatAmpHours))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.9.0"), null);
			}
				if (wanted.containsKey(LxDeviceDataId.val_BatKWattHours))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.10.0"), null);
			}
				if (wanted.containsKey(LxDeviceDataId.val_BatWattHours))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.11.0"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.state_OutOnInverter))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.5.1.0"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.val_InvTemp))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.5.2.0"), null);
			}
	                          			                      
                      	// finished with this message, advance to the next one
			if (!message.getVarbinds().isEmpty())
			{
				// A message that has varbinds is queued and replaced with a fresh one. An empty
				// message is kept and reused by the next group, so no empty GET is ever queued.
				// For example, if wanted holds only val_BatTemp and val_OutFreq, this group queues
				// one message, the input group adds nothing, and the output group queues a second.
				// The result has two messages.
				requests.addElement(message);
				message = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			} 

			// Second group: input frequency, hot count and the per-phase input voltages and
			// currents, in a/b/c order.
			if (wanted.containsKey(LxDeviceDataId.val_InpFreq))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.1.0"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.val_InpHotCount))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.5.0"), null);
			}
		
			
			if (wanted.containsKey(LxDeviceDataId.val_InpVoltsRMS_an))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.1"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_InpVoltsRMS_bn))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.2"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_InpVoltsRMS_cn))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.3"), null);
			}
	
			if (wanted.containsKey(LxDeviceDataId.val_InpCurRMS_a))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.1"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_InpCurRMS_b))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.2"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_InpCurRMS_c))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.3"), null);
			}
			
			// finished with this message, advance to the next one
			if (!message.getVarbinds().isEmpty())
			{
				requests.addElement(message);
				message = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			} 


			// Third group: output frequency, load, hot count, per-phase voltages, currents and VA,
			// then total watts. Varbind order follows this code, not the order of keys in wanted.
			if (wanted.containsKey(LxDeviceDataId.val_OutFreq))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.1.0"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.val_OutLoadPercent))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.2.0"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.val_OutHotCount))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.3.0"), null);
			}
			
		
			
			if (wanted.containsKey(LxDeviceDataId.val_OutVoltsRMS_an))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.1"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_OutVoltsRMS_bn))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.2"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_OutVoltsRMS_cn))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.3"), null);
			}
	
			if (wanted.containsKey(LxDeviceDataId.val_OutCurRMS_a))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.1"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_OutCurRMS_b))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.2"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_OutCurRMS_c))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.3"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.val_OutLoadVA))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.1"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_OutLoadVA_b))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.2"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_OutLoadVA_c))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.3"), null);
			}
	
			if (wanted.containsKey(LxDeviceDataId.val_OutLoadWatts))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.5.0"), null);
			}
			// finished with this message, advance to the next one
			if (!message.getVarbinds().isEmpty())
			{
				requests.addElement(message);
				message = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			} 


			// Fourth group: SBS frequency and per-phase input voltages and currents.
			if (wanted.containsKey(LxDeviceDataId.val_SBSFreq))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.2.13.2.0"), null);
			}

			if (wanted.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_an))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.1"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_bn))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.2"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_cn))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.3"), null);
			}
	
			if (wanted.containsKey(LxDeviceDataId.val_SBSCurRMS_a))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.1"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_SBSCurRMS_b))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.2"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.val_SBSCurRMS_c))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.3"), null);
			}
			
			// finished with this message, advance to the next one
			if (!message.getVarbinds().isEmpty())
			{
				requests.addElement(message);
				message = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			} 



			// Last group: setpoints plus the two MIB-II system strings, read together in one
			// message.
			if (wanted.containsKey(LxDeviceDataId.setpt_SysAudibleAlarmEnable))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.5.0"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.setpt_BatLowTime))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.6.0"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.setpt_SysAutoRestartDelay))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.7.0"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.setpt_SysContact))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.4.0"), null);
			}
			
			if (wanted.containsKey(LxDeviceDataId.setpt_SysLocation))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.6.0"), null);
			}
			
			
			// No fresh message is made here because no group follows.
			if (!message.getVarbinds().isEmpty())
			{
				requests.addElement(message);
			}

								
		}
		catch (LxSnmpException e)
		{
			// Any LxSnmpException discards the messages already queued. The caller then gets null,
			// the same result as when nothing was wanted, so it cannot tell a failure from an
			// empty request.
			LxLogMgr.logError("Error creating read request", "Lxls300Extensions", null, e);
			return null;
		}
		
		// Callers receive null rather than an empty Vector when no wanted id matched any group.
		if (requests.isEmpty())
		{
			return null;
		}
		
		return requests;
	}

/**
 * Makes the list of discrete-status requests.
 * @param wanted those items that we need to request
 * @return list of reads to make. 
 */
	Vector getStatusRequests(Hashtable wanted)
	{
		// Only one message is built in this method, so at most one element is ever added.
		Vector requests = new Vector(2); // sufficient initial capacity
		LxSnmpMessage message = null;
		
		try
		{
			// create the first message
			message = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			
			if (wanted.containsKey(LxDeviceDataId.val_BatTimeRem))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.1.0"), null);
			}
			
				if (wanted.containsKey(LxDeviceDataId.val_BatCap))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.6.0"), null);
			}

			
			if (wanted.containsKey(LxDeviceDataId.val_BatTestResult))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.7.2.0"), null);
			}
			if (wanted.containsKey(LxDeviceDataId.state_OutOnSBS))
			{	
				message.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.2.13.1.0"), null);
			}
			


			// finished with this message
			if (!message.getVarbinds().isEmpty())
			{
				// The message is queued only if at least one status id was wanted; otherwise
				// requests stays empty and the method returns null.
				requests.addElement(message);
			}
		}
		
		catch (LxSnmpException e)
		{
			// On failure the error is logged and null is returned, matching the empty case.
			LxLogMgr.logError("Error creating read request", "Lxls300Extensions", null, e);
			return null;
		}
		
		// An empty result is reported as null, so callers must check for null before iterating.
		if (requests.isEmpty())
		{
			return null;
		}
		
		return requests;
	}
}
