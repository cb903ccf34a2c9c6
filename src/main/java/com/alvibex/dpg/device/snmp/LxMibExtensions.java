package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpTrapMessage;
import com.alvibex.dpg.device.LxBooleanData;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for per-device MIB handling used by the SNMP driver; subclasses must supply response, trap,
 * status-request and definition handling, while the other hooks default to doing nothing,
 * returning null or returning 0.
 */
abstract class LxMibExtensions
{
	final static String OID_sysDescr      = "1.3.6.1.2.1.1.1.0";
	final static String OID_sysContact    = "1.3.6.1.2.1.1.4.0" ;
	final static String OID_sysName       = "1.3.6.1.2.1.1.5.0" ;
	final static String OID_sysLocation   = "1.3.6.1.2.1.1.6.0" ;

	/**
	 * Shared immutable boolean values so extensions can report true/false data without building a
	 * new object each time.
	 */
	final static LxBooleanData s_true = new LxBooleanData(new Boolean(true));
	final static LxBooleanData s_false = new LxBooleanData(new Boolean(false));

	void addAlarmDefinitions(String definitionId, Hashtable state){}

	/**
	 * Null means the extension has no alarm table to poll.
	 */
	Vector getAlarmTableOids() {return null;}

	int processAlarmTable(LxSnmpMessage message, String tableIndex, Hashtable state) {return 0;}

	void processAlarmTable(Hashtable state){}

	abstract boolean processSnmpResponse(LxSnmpMessage message, Hashtable state);

	abstract boolean processSnmpTrap(LxSnmpTrapMessage message, Hashtable state);

	abstract Vector getStatusRequests(Hashtable state);

	Vector getParametricRequests(Hashtable state) {return null;}

	LxSnmpMessage getSetRequest(LxDeviceDataId dataId, LxiDeviceData data) {return null;}

	abstract Hashtable getDefinitions();

	/**
	* Return a mib oid after which the SNMP driver performs a mibWalk. This
	* method should be overriden by the extension to customize the start point of the
	* mib walk.
	*/
	String getMibWalkStartOid(){ return null; }


	/**
	* Return a mib oid after which the SNMP driver will stop the mibWalk.
	* This method should be overriden by the extension to customize the end point of
	* mib walk.
	*/
	String getMibWalkThruOid() { return null; }

}
