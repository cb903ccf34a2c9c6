/*
 * Maps data ids for this device to SNMP OID strings and translates in both directions.
 * getParametricRequests turns the keys of a caller's hash table into up to five SNMP v1 get
 * messages, and processSnmpResponse writes a reply's varbinds back into a hash table keyed by data
 * id. The static s_Extensions table holds the id-to-OID pairs, and getDidFor lazily builds the
 * reverse OID-to-id table in s_Dids, which all instances share. Alarms take a second path:
 * putAlarmTableEntry is called for each reported alarm offset, then processAlarmTable sets every
 * requested alarm id to s_true or s_false and clears the per-instance marks, so each cycle must
 * end with processAlarmTable.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpGetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpInteger;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpString;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.comm.snmp.LxiSnmpJniNativeApiConversion;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxIntegerData;
import com.alvibex.dpg.device.LxStringData;
import com.alvibex.dpg.device.LxTestResultEnumData;
import com.alvibex.dpg.log.LxLogMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Package-private and final; s_true, s_false and the base alarm definitions used below come from
 * LxluExtensions.
 */
final class Lxlc600Extensions extends LxluExtensions {
	/**
	 * Per-instance marks indexed like s_alarmDids; a slot is non-null only between a
	 * putAlarmTableEntry for that offset and the next processAlarmTable.
	 */
	private LxDeviceDataId[] m_alarmTable;
	/**
	 * Id-to-OID table filled once in the static block; getDefinitions returns this same instance
	 * rather than a copy.
	 */
	private final static Hashtable s_Extensions;
	/**
	 * OID-to-id reverse of s_Extensions, null until the first getDidFor call builds it.
	 */
	private static Hashtable s_Dids = null;
	/**
	 * Alarm offsets map to ids by array index; of the 47 slots, only 1 cond_BatEOD, 3
	 * cond_InpUtilityFail, 4 cond_SysOverTempWarn, 6 cond_SysOverload, 10 cond_OutOnBat and 37
	 * cond_BatCbOpen are non-null, and a null slot means that offset is ignored.
	 */
	final static LxDeviceDataId[] s_alarmDids = { null, LxDeviceDataId.cond_BatEOD, null, LxDeviceDataId.cond_InpUtilityFail,
						LxDeviceDataId.cond_SysOverTempWarn, null, LxDeviceDataId.cond_SysOverload, null,
						null, null, LxDeviceDataId.cond_OutOnBat,null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null, null, null,
						null, null, null, null, null, null, null, null, null,
						LxDeviceDataId.cond_BatCbOpen,
						null, null, null, null, null, null, null, null, null };

	/**
	* Constructor.
	*/
	Lxlc600Extensions () {
		// Sized from s_alarmDids so that any offset accepted by putAlarmTableEntry is also a valid
		// index here.
		m_alarmTable = new LxDeviceDataId[s_alarmDids.length];
		// Starts every slot at null, the same state processAlarmTable leaves behind.
		for (int i=0; i < m_alarmTable.length; i++) {
			m_alarmTable[i] = null;
		}
	}

	/**
	 * Seeds the base alarm ids into the caller's map, then adds cond_BatCbOpen as false; the alarm
	 * methods only update ids already present as keys, so this entry is what lets offset 37 be
	 * reported.
	 */
	void addAlarmDefinitions (String deviceID, Hashtable dataMap) {
		super.addAlarmDefinitions(deviceID, dataMap);
		
		// Add an additional definition specific to the lc600 
		dataMap.put (LxDeviceDataId.cond_BatCbOpen, s_false);
	}

	/**
	 * Returns the shared static table itself; getDidFor derives its reverse mapping from the same
	 * object.
	 */
	Hashtable getDefinitions () {
		return s_Extensions;
	}

	LxDeviceDataId getDidFor (String oid) {
		// Built on first use and then reused by every instance; an OID not in s_Extensions yields
		// null, which processSnmpResponse treats as a value to ignore.
		if (null == s_Dids) {
			// Create a mapping from oids to data ids that are defined for
			// this module (this is just a reversed mapping to the definitions
			// hash table)
			Hashtable r = new Hashtable (s_Extensions.size());
			Enumeration e = s_Extensions.keys();
			for (Object o; e.hasMoreElements(); ) {
				o = e.nextElement();
				// Value becomes key: the entry val_InpFreq to "1.3.6.1.4.1.476.1.1.1.1.3.1.0" is
				// stored as that OID string to val_InpFreq, matching the number form
				// processSnmpResponse looks up.
				r.put (s_Extensions.get(o), o);
			}
			s_Dids = r;
		}
		return (LxDeviceDataId)s_Dids.get(oid);
	}

	/**
	* Returns a vector of LxSnmpMessage's, each of which contains a subset
	* of the requested parimetric data objects.
	*
	* @param data hash table containing the data objects the user wants to read
	*/
	Vector getParametricRequests (Hashtable data) {
		// Capacity 5 matches the five groups below: battery and inverter, input, output, static
		// bypass, and setpoints. Each group becomes one get message only if at least one of its
		// ids is a key in data; the values in data are never read, and keys not tested here add
		// nothing.
		Vector requests = new Vector(5);
		try {
			// Each varbind below is added with a null value, since a get only names the OID to
			// fetch.
			LxSnmpMessage msg = new LxSnmpGetMessage(null,
										LxSnmpMessageVersion.SNMP_V1);
			// batteries
			if (data.containsKey(LxDeviceDataId.val_BatTemp)) {
				msg.addVarbind (new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.2.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_BatVolts)) {
				msg.addVarbind (new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.3.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_BatCur)) {
				msg.addVarbind (new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.4.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_BatDischargeCount)) {
				msg.addVarbind (new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.7.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_BatCycleDuration)) {
				msg.addVarbind (new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.8.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_BatAmpHours)) {
				msg.addVarbind (new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.9.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_BatKWattHours)) {
				msg.addVarbind (new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.10.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_BatWattHours)) {
				msg.addVarbind (new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.11.0"), null);
			}
			// inverter
			if (data.containsKey(LxDeviceDataId.state_OutOnInverter)) {	// actually inverter monitor
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.5.1.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_InvTemp)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.5.2.0"), null);
			}
			// Closes the battery and inverter group: a non-empty message is queued and a fresh one
			// started, while an empty one is kept and reused by the next group, so no empty
			// message is queued.
			if (!msg.getVarbinds().isEmpty()) {
				requests.addElement(msg);
				msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			}
			// input 		
			if (data.containsKey(LxDeviceDataId.val_InpFreq)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.1.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_InpHotCount)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.5.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_InpVoltsRMS_ab)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.1"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_InpVoltsRMS_bc)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.2"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_InpVoltsRMS_ca)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.3"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_InpCurRMS_a)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.1"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_InpCurRMS_b)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.2"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_InpCurRMS_c)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.3"), null);
			}
			// Same flush rule for the input group; a data table holding only val_InpFreq skips the
			// first flush and queues one message here carrying just the 3.1.0 OID.
			if (!msg.getVarbinds().isEmpty()) {
				requests.addElement(msg);
				msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			}
			// output
			if (data.containsKey(LxDeviceDataId.val_OutFreq)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.1.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutLoadPercent)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.2.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutHotCount)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.3.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutVoltsRMS_ab)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.1"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutVoltsRMS_bc)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.2"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutVoltsRMS_ca)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.3"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutCurRMS_a)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.1"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutCurRMS_b)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.2"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutCurRMS_c)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.3"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutLoadVA)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.1"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_OutLoadWatts)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.5.0"), null);
			}
			// Output group flush; the output ids above share one message, so a request for all
			// twelve still costs one round trip.
			if (!msg.getVarbinds().isEmpty()) {
				requests.addElement(msg);
				msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			}
			// static bypass sw.
			if (data.containsKey(LxDeviceDataId.val_SBSFreq)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.2.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_ab)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.1"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_bc)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.2"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_ca)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.3"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_SBSCurRMS_a)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.1"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_SBSCurRMS_b)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.2"), null);
			}
			if (data.containsKey(LxDeviceDataId.val_SBSCurRMS_c)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.3"), null);
			}
			// Static bypass group flush, following the same rule as the groups before it.
			if (!msg.getVarbinds().isEmpty()) {
				requests.addElement(msg);
				msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
			}                                                
			// these are not really parametric values but are grouped here 
			// for the request in order to minimize the upstream calls
			if (data.containsKey(LxDeviceDataId.setpt_SysAudibleAlarmEnable)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.5.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.setpt_BatLowTime)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.6.0"), null);
			}
			// The contact and location ids use OIDs outside the device subtree but travel in the
			// same final message as the two setpoints.
			if (data.containsKey(LxDeviceDataId.setpt_SysContact)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.4.0"), null);
			}
			if (data.containsKey(LxDeviceDataId.setpt_SysLocation)) {
				msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.6.0"), null);
			}
			// No fresh message is needed after the last group because nothing else is added.
			if (!msg.getVarbinds().isEmpty()) {
				requests.addElement(msg);
			}
		}
		catch (LxSnmpException snmpe) {
			// An LxSnmpException from any message or OID construction discards every group built
			// so far and returns null after logging, the same null a caller sees for an empty
			// request.
			LxLogMgr.logError("Error creating read request", "Lxlc600Extensions", null, snmpe);
			return null;
		}
		// null rather than an empty Vector when none of the tested ids were keys in data.
		if (requests.isEmpty()) {
			return null;
		}

		return requests;
	}
	
	/**
	 * Marks an alarm offset as active: offset 10 with cond_OutOnBat as a key in datatbl stores
	 * cond_OutOnBat in slot 10 and sets its value to s_true. Offsets of 47 or more, null slots,
	 * and ids the caller did not request are ignored. The offset must not be negative, since only
	 * the upper bound is checked before indexing.
	 */
	void putAlarmTableEntry (int offset, Hashtable datatbl) {
		if ((offset < s_alarmDids.length) && (null != s_alarmDids[offset]) &&
		(datatbl.containsKey (s_alarmDids [offset]))) {
			m_alarmTable[offset] = s_alarmDids [offset];
			datatbl.put (s_alarmDids[offset], s_true);
		}
	}
	
	/**
	 * Call after all putAlarmTableEntry calls for one response: marked ids are set to s_true again
	 * and every other requested alarm id is set to s_false, so an alarm absent from this response
	 * reads as cleared.
	 */
	void processAlarmTable (Hashtable datatbl) {
		// Starting at 1 loses nothing, because slot 0 of s_alarmDids is null and would be skipped
		// anyway.
		for (int j=1; j < s_alarmDids.length; j++) {
			if (null != m_alarmTable [j]) {
				if (datatbl.containsKey(s_alarmDids[j])) {
					datatbl.put (s_alarmDids[j], s_true);
				}
			} 
			else if ((null != s_alarmDids[j])
			&& (datatbl.containsKey (s_alarmDids[j]))) {
				datatbl.put (s_alarmDids[j], s_false);
			}
		}

		// now boolean data entries have been added to the response set
		// we can now clear out the alarm table
		for (int j=0; j < m_alarmTable.length; j++) {
			m_alarmTable [j] = null;
		}			
	}

	/**
	 * Walks every varbind of the reply, converts its OID to dotted number form and stores a typed
	 * value per data id; values that are neither LxSnmpInteger nor LxSnmpString are skipped.
	 * Returns true when a test result, an alarm-enable pair or a value found through getDidFor was
	 * stored.
	 */
	boolean processSnmpResponse (LxSnmpMessage rsp, Hashtable datatbl) {
		boolean somethingParsed = false;
		for (Enumeration e= rsp.getVarbinds().elements(); e.hasMoreElements();){
			LxSnmpVarbind v = (LxSnmpVarbind)e.nextElement();
			String oid = v.getOid().toNumberForm();	// for extension parsing
			LxiSnmpJniNativeApiConversion value = v.getValue();
			if (value instanceof LxSnmpInteger) {
				// The value is cast to int before the comparisons below; idata is only stored by
				// the lookup branch at the end.
				int ivalue = (int)((LxSnmpInteger)value).getValue();
				LxIntegerData idata = new LxIntegerData(new Integer(ivalue));
				// Battery test result: codes 1 through 7 all reach the same store and become an
				// LxTestResultEnumData under val_BatTestResult, while any other code stores
				// nothing.
				if (oid.equals("1.3.6.1.4.1.476.1.1.1.1.7.2.0")) {
					LxTestResultEnumData trdata;
					switch (ivalue) {
						case 1: // noTestInitiated
						case 2: // testInProgress
						case 3: // testCompleted
						case 4: // testAborted
						case 5: // testFailed
						case 6: // testSucceded
						case 7: // testTimedOut
							trdata = new LxTestResultEnumData(new Integer(ivalue));
							datatbl.put (LxDeviceDataId.val_BatTestResult, trdata);
							somethingParsed = true;
						default:
							break;
					}
				}
				else if (oid.equals("1.3.6.1.4.1.476.1.1.1.1.13.1.0")) {
					// Bypass state: 2 and 4 set state_OutOnSBS to s_true, 3 sets it to s_false,
					// and any other value leaves the table unchanged.
					switch (ivalue) {
						case 2:  // ONBYP_YES
						case 4:	 // ONBYP_MAINT
							datatbl.put (LxDeviceDataId.state_OutOnSBS, s_true);
							break;
						case 3:	 // ONBYP_NO
							datatbl.put (LxDeviceDataId.state_OutOnSBS, s_false);
							break;
						default:
							break;
					}
				}
				else if (oid.equals("1.3.6.1.4.1.476.1.1.1.1.14.5.0")) {
					LxIntegerData enabledata = null;
					LxIntegerData silenceData =  new LxIntegerData(new Integer(0));
					// Case 3 falls through into case 2, so 3 gives enable 1 and silence 1, 2 gives
					// enable 1 and silence 0, 1 gives enable 0 and silence 0, and any other value
					// leaves enabledata null.
					switch (ivalue) {
						case 1:
							enabledata = new LxIntegerData(new Integer(0));
							break;
						case 3:
							silenceData =  new LxIntegerData(new Integer(1));
						case 2:
							enabledata = new LxIntegerData(new Integer(1));
						default:
							break;
					}
					// Both ids are written together, so cmd_SysAlarmSilence is reset to 0 whenever
					// the setting reads 1 or 2; with enabledata null, neither id is written.
					if (null != enabledata) {
						datatbl.put (LxDeviceDataId.setpt_SysAudibleAlarmEnable, enabledata);
						datatbl.put (LxDeviceDataId.cmd_SysAlarmSilence, silenceData);
						somethingParsed = true;
					}
				}
				else if (oid.equals("1.3.6.1.4.1.476.1.1.1.1.14.7.0")) {
				   // just a command so no value is important
				}
				else {	// see if this was a defined value we asked for
					// Any other integer OID is stored only if the reverse table knows it; a reply
					// for the 3.1.0 OID becomes an LxIntegerData under val_InpFreq.
					LxDeviceDataId did = getDidFor(oid);
					if (null != did) {
						datatbl.put (did, idata);
						somethingParsed = true;
					}
				}
			}
			else if (value instanceof LxSnmpString) {
				// Strings are matched only through getDidFor, as for setpt_SysContact or
				// val_SysSerialNum, and special OIDs get no separate handling here.
				String strValue = ((LxSnmpString)value).getValue();
				LxStringData sdata = new LxStringData (new String (strValue));
				LxDeviceDataId did = getDidFor(oid);
				if (null != did) {
					datatbl.put (did, sdata);
					somethingParsed = true;
				}
			}
		}
		return somethingParsed;
	}
	
	static {
		// Initial capacity 68; each put pairs a data id with the OID string that
		// getParametricRequests asks for and that getDidFor maps back.
		s_Extensions = new Hashtable(68);
		
		// these are system data
		s_Extensions.put(LxDeviceDataId.setpt_SysContact, "1.3.6.1.2.1.1.4.0");	
		s_Extensions.put(LxDeviceDataId.setpt_SysLocation, "1.3.6.1.2.1.1.6.0");
		
		// info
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
		
		// batteries
		s_Extensions.put(LxDeviceDataId.val_BatTimeRem, "1.3.6.1.4.1.476.1.1.1.1.2.1.0");
		s_Extensions.put(LxDeviceDataId.val_BatCap, "1.3.6.1.4.1.476.1.1.1.1.2.6.0");
		s_Extensions.put(LxDeviceDataId.val_BatTestResult, "1.3.6.1.4.1.476.1.1.1.1.7.2.0");	
		s_Extensions.put(LxDeviceDataId.state_OutOnSBS, "1.3.6.1.4.1.476.1.1.1.1.13.1.0");	
		s_Extensions.put(LxDeviceDataId.val_BatTemp, "1.3.6.1.4.1.476.1.1.1.1.2.2.0");
		s_Extensions.put(LxDeviceDataId.val_BatVolts, "1.3.6.1.4.1.476.1.1.1.1.2.3.0");
		s_Extensions.put(LxDeviceDataId.val_BatCur, "1.3.6.1.4.1.476.1.1.1.1.2.4.0");
		s_Extensions.put(LxDeviceDataId.val_BatDischargeCount,
							"1.3.6.1.4.1.476.1.1.1.1.2.7.0");
		s_Extensions.put(LxDeviceDataId.val_BatCycleDuration,
							"1.3.6.1.4.1.476.1.1.1.1.2.8.0");
		s_Extensions.put(LxDeviceDataId.val_BatAmpHours, 
							"1.3.6.1.4.1.476.1.1.1.1.2.9.0");
		s_Extensions.put(LxDeviceDataId.val_BatKWattHours,
							"1.3.6.1.4.1.476.1.1.1.1.2.10.0");
		s_Extensions.put(LxDeviceDataId.val_BatWattHours, 
							"1.3.6.1.4.1.476.1.1.1.1.2.11.0");
		// inverter
		s_Extensions.put(LxDeviceDataId.val_InvTemp, "1.3.6.1.4.1.476.1.1.1.1.5.2.0");
							
		// input 		
		s_Extensions.put(LxDeviceDataId.val_InpFreq, "1.3.6.1.4.1.476.1.1.1.1.3.1.0");
		s_Extensions.put(LxDeviceDataId.val_InpHotCount, "1.3.6.1.4.1.476.1.1.1.1.3.5.0");
		s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_ab,
							"1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.1");
		s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_bc,
							"1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.2");
		s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_ca,
							"1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.3");
		s_Extensions.put(LxDeviceDataId.val_InpCurRMS_a,
							"1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.1");
		s_Extensions.put(LxDeviceDataId.val_InpCurRMS_b,
							"1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.2");
		s_Extensions.put(LxDeviceDataId.val_InpCurRMS_c,
							"1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.3");

		// output
		s_Extensions.put(LxDeviceDataId.val_OutFreq, "1.3.6.1.4.1.476.1.1.1.1.4.1.0");
		s_Extensions.put(LxDeviceDataId.val_OutLoadPercent,
							"1.3.6.1.4.1.476.1.1.1.1.4.2.0");
		s_Extensions.put(LxDeviceDataId.val_OutHotCount,
							"1.3.6.1.4.1.476.1.1.1.1.4.3.0");
		s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_ab,
							"1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.1");
		s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_bc,
							"1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.2");
		s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_ca,
							"1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.3");
		s_Extensions.put(LxDeviceDataId.val_OutCurRMS_a,
							"1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.1");
		s_Extensions.put(LxDeviceDataId.val_OutCurRMS_b,
							"1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.2");
		s_Extensions.put(LxDeviceDataId.val_OutCurRMS_c,
							"1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.3");
		s_Extensions.put(LxDeviceDataId.val_OutLoadVA,
							"1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.1");
		s_Extensions.put(LxDeviceDataId.val_OutLoadWatts, 
							"1.3.6.1.4.1.476.1.1.1.1.4.5.0");
		
		// static bypass sw.
		s_Extensions.put(LxDeviceDataId.val_SBSFreq, "1.3.6.1.4.1.476.1.1.1.1.13.2.0");
		s_Extensions.put(LxDeviceDataId.val_SBSHotCount, 
							"1.3.6.1.4.1.476.1.1.1.1.13.3.0");
		s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_ab, 
							"1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.1");
		s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_bc,
							"1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.2");
		s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_ca,
							"1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.3");
		s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_a,
							"1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.1");
		s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_b,
							"1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.2");
		s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_c,
							"1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.3");

		// commands
		s_Extensions.put(LxDeviceDataId.cmd_BatTest, "1.3.6.1.4.1.476.1.1.1.1.7.1.0");

		// Command ids sit in the same table, so an integer reply naming one of these OIDs would be
		// stored under the command id by the lookup branch of processSnmpResponse.
		s_Extensions.put(LxDeviceDataId.cmd_OutOffWithDelay,
							"1.3.6.1.4.1.476.1.1.1.1.8.1.0");
		s_Extensions.put(LxDeviceDataId.cmd_OutOnWithDelay,
							"1.3.6.1.4.1.476.1.1.1.1.8.2.0");

		// unisphere specific extensions
		s_Extensions.put(LxDeviceDataId.setpt_SysAudibleAlarmEnable,
							"1.3.6.1.4.1.476.1.1.1.1.14.5.0");
		// The audible alarm setpoint's OID above is also handled by its own branch in
		// processSnmpResponse, which runs before the lookup and so takes precedence over this
		// mapping.
		s_Extensions.put(LxDeviceDataId.setpt_BatLowTime, 
							"1.3.6.1.4.1.476.1.1.1.1.14.6.0");
	}
}
