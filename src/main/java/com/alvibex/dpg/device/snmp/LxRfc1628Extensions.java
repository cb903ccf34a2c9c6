/*
 * Turns RFC 1628 UPS MIB data into three boolean device conditions: utility failure, output on
 * battery and battery end-of-discharge. getStatusRequests builds two SNMPv1 get messages, one for
 * battery status and one for output source. processSnmpResponse decodes the replies to those
 * requests, and processSnmpTrap decodes the MIB's enterprise traps. Both write their results into
 * a caller-supplied states table, keyed by LxDeviceDataId, using the s_true and s_false values
 * that this class does not declare. getDefinitions hands out one static table that links each
 * condition id to the OID it is read from.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpGenericTrapType;
import com.alvibex.dpg.comm.snmp.LxSnmpGetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpInteger;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpTrapMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.comm.snmp.LxiSnmpJniNativeApiConversion;
import com.alvibex.dpg.device.LxBooleanData;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.i18n.LxDateFormatter;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.log.LxLogMgr;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Support for READ specific to RFC1628
 */
class LxRfc1628Extensions extends LxMibExtensions
{
    //OID definitions
    static final String OID_upsIdentModel = "1.3.6.1.2.1.33.1.1.2.0";
    static final String OID_upsIdentUPSSoftwareVersion = "1.3.6.1.2.1.33.1.1.3.0";
    static final String OID_upsIdentAgentSoftwareVersion = "1.3.6.1.2.1.33.1.1.4.0";
    static final String OID_upsBatteryStatus  = "1.3.6.1.2.1.33.1.2.1.0";
        /**
         * Integer codes reported under OID_upsBatteryStatus. processSnmpResponse matches the
         * literal numbers 1 to 4, not these names.
         */
        static final int UNKNOWN_BATTERY = 1;
        static final int NORM_BATTERY = 2;
        static final int LOW_BATTERY = 3;
        static final int WEAK_BATTERY = 4;
    static final String OID_upsSecondsOnBattery = "1.3.6.1.2.1.33.1.2.2.0";
    static final String OID_upsEstimatedMinutesRemaining = "1.3.6.1.2.1.33.1.2.3.0";
    static final String OID_upsEstimatedChargeRemaining = "1.3.6.1.2.1.33.1.2.4.0";
    static final String OID_upsBatteryVoltage = "1.3.6.1.2.1.33.1.2.5.0";
    static final String OID_upsBatteryCurrent = "1.3.6.1.2.1.33.1.2.6.0";
    static final String OID_upsInputLineBads = "1.3.6.1.2.1.33.1.3.1.0";
    static final String OID_upsInputNumLines = "1.3.6.1.2.1.33.1.3.2.0";
    static final String OID_upsInputFrequency = "1.3.6.1.2.1.33.1.3.3.1.2.1";
    static final String OID_upsInputVoltage_A = "1.3.6.1.2.1.33.1.3.3.1.3.1";
    static final String OID_upsInputCurrent_A = "1.3.6.1.2.1.33.1.3.3.1.4.1";
    static final String OID_upsInputVoltage_B = "1.3.6.1.2.1.33.1.3.3.1.3.2";
    static final String OID_upsInputCurrent_B = "1.3.6.1.2.1.33.1.3.3.1.4.2";
    static final String OID_upsInputVoltage_C = "1.3.6.1.2.1.33.1.3.3.1.3.3";
    static final String OID_upsInputCurrent_C = "1.3.6.1.2.1.33.1.3.3.1.4.3";
    static final String OID_upsOutputSource  = "1.3.6.1.2.1.33.1.4.1.0";
        /**
         * Output source codes. In processSnmpResponse only 5 (ON_BATTERY) sets the conditions
         * true; 1 to 4, 6 and 7 clear them.
         */
        static final int ON_OTHER = 1;
        static final int ON_NONE = 2;
        static final int ON_UTILITY = 3;
        static final int ON_BYPASS = 4;
        static final int ON_BATTERY = 5;
        static final int ON_BOOST = 6;
        static final int ON_BUCK = 7;
    static final String OID_upsOutputFrequency = "1.3.6.1.2.1.33.1.4.2.0";
    static final String OID_upsOutputNumLines = "1.3.6.1.2.1.33.1.4.3.0";
    static final String OID_upsOutputVoltage_A = "1.3.6.1.2.1.33.1.4.4.1.2.1";
    static final String OID_upsOutputCurrent_A = "1.3.6.1.2.1.33.1.4.4.1.3.1";
    static final String OID_upsOutputPercentLoad_A = "1.3.6.1.2.1.33.1.4.4.1.5.1";
    static final String OID_upsOutputVoltage_B = "1.3.6.1.2.1.33.1.4.4.1.2.2";
    static final String OID_upsOutputCurrent_B = "1.3.6.1.2.1.33.1.4.4.1.3.2";
    static final String OID_upsOutputPercentLoad_B = "1.3.6.1.2.1.33.1.4.4.1.5.2";
    static final String OID_upsOutputVoltage_C = "1.3.6.1.2.1.33.1.4.4.1.2.3";
    static final String OID_upsOutputCurrent_C = "1.3.6.1.2.1.33.1.4.4.1.3.3";
    static final String OID_upsOutputPercentLoad_C = "1.3.6.1.2.1.33.1.4.4.1.5.3";
    static final String OID_upsBypassFrequency = "1.3.6.1.2.1.33.1.5.1.0";
    static final String OID_upsBypassNumLines = "1.3.6.1.2.1.33.1.5.2.0";
    static final String OID_upsBypassVoltage_A = "1.3.6.1.2.1.33.1.5.3.1.2.1";
    static final String OID_upsBypassCurrent_A = "1.3.6.1.2.1.33.1.5.3.1.3.1";
    static final String OID_upsBypassVoltage_B = "1.3.6.1.2.1.33.1.5.3.1.2.2";
    static final String OID_upsBypassCurrent_B = "1.3.6.1.2.1.33.1.5.3.1.3.2";
    static final String OID_upsBypassVoltage_C = "1.3.6.1.2.1.33.1.5.3.1.2.3";
    static final String OID_upsBypassCurrent_C = "1.3.6.1.2.1.33.1.5.3.1.3.3";
    static final String OID_upsAlarmsPresent  = "1.3.6.1.2.1.33.1.6.1.0";
    static final String OID_upsTestId = "1.3.6.1.2.1.33.1.7.1.0";
    static final String OID_upsTestSpinLock = "1.3.6.1.2.1.33.1.7.2.0";
    static final String OID_upsTestResultsSummary = "1.3.6.1.2.1.33.1.7.3.0";
        /**
         * Integer values reported under OID_upsTestResultsSummary.
         */
        static final int TEST_PASSED = 1;
        static final int TEST_WARNING = 2;
        static final int TEST_ERROR = 3;
        static final int TEST_ABORTED = 4;
        static final int TEST_INPROGRESS = 5;
        static final int TEST_NONE = 6;
    static final String OID_upsTestResultsDetail = "1.3.6.1.2.1.33.1.7.4.0";
    static final String OID_upsTestStartTime = "1.3.6.1.2.1.33.1.7.5.0";
    static final String OID_upsTestElapsedTime = "1.3.6.1.2.1.33.1.7.6.0";
    static final String OID_upsTestQuickBatteryTest = "1.3.6.1.2.1.33.1.7.7.4";
    static final String OID_upsShutdownType = "1.3.6.1.2.1.33.1.8.1.0";
    static final String OID_upsShutdownAfterDelay = "1.3.6.1.2.1.33.1.8.2.0";
    static final String OID_upsStartupAfterDelay = "1.3.6.1.2.1.33.1.8.3.0";
    static final String OID_upsRebootWithDuration = "1.3.6.1.2.1.33.1.8.4.0";
    static final String OID_upsAutoRestart = "1.3.6.1.2.1.33.1.8.5.0";
        static final int AUTORESTART_ON = 1;
        static final int AUTORESTART_OFF = 2;
    static final String OID_upsConfigInputVoltage = "1.3.6.1.2.1.33.1.9.1.0";
    static final String OID_upsConfigInputFreq = "1.3.6.1.2.1.33.1.9.2.0";
    static final String OID_upsConfigOutputVoltage = "1.3.6.1.2.1.33.1.9.3.0";
    static final String OID_upsConfigOutputFreq = "1.3.6.1.2.1.33.1.9.4.0";
    static final String OID_upsConfigOutputVA = "1.3.6.1.2.1.33.1.9.5.0";
    static final String OID_upsConfigLowBattTime = "1.3.6.1.2.1.33.1.9.7.0";
    static final String OID_upsConfigAudibleStatus = "1.3.6.1.2.1.33.1.9.8.0";
    /**
     * Integer values that go with OID_upsConfigAudibleStatus.
     */
    static final int DISABLED = 1;
    static final int ENABLED = 2;
    static final int MUTED = 3;

    //Trap OID's
    static final String OID_rfc1628TrapEnterprise = "1.3.6.1.2.1.33.2";
    /**
     * Specific trap codes. Code 1 sets conditions directly; codes 3 and 4 only pick true or false,
     * and the alarm named in the varbinds decides which conditions receive that value.
     */
    static final int s_upsTrapOnBattery = 1;
    static final int s_upsTrapAlarmAdded = 3;
    static final int s_upsTrapAlarmRemoved = 4;

    //More useful in related trap oid's
    static final String OID_secondsOnBattery = "1.3.6.1.2.1.33.1.2.2";
    static final String OID_minutesRemaining = "1.3.6.1.2.1.33.1.2.3";
    static final String OID_configLowBatTime = "1.3.6.1.2.1.33.1.9.7";
    static final String OID_alarmId = "1.3.6.1.2.1.33.1.6.2.1.1";
    static final String OID_alarmDescr = "1.3.6.1.2.1.33.1.6.2.1.2";

    /**
     * Prefix of the well-known alarm subtree. The integers below are compared with the last arc of
     * the OID an alarm trap carries, so a value ending in .3 is read as low battery.
     */
    static final String s_upsWellKnownAlarms = "1.3.6.1.2.1.33.1.6.3." ;
    static final int s_upsAlarmBatteryBad = 1;
    static final int s_upsAlarmOnBattery = 2;
    static final int s_upsAlarmLowBattery = 3;
    static final int s_upsAlarmDepletedBattery = 4;
    static final int s_upsAlarmTempBad = 5                ;
    static final int s_upsAlarmOutputOverload = 8     ;
    static final int s_upsAlarmOnBypass = 9;

    /**
     * One static table shared by every instance. It maps two condition ids to the output-source
     * OID and one to the battery-status OID.
     */
    static private final Hashtable s_Extensions;

    static
    {
        s_Extensions = new Hashtable(3);

        s_Extensions.put(LxDeviceDataId.cond_InpUtilityFail,OID_upsOutputSource);
        s_Extensions.put(LxDeviceDataId.cond_OutOnBat,OID_upsOutputSource);
        s_Extensions.put(LxDeviceDataId.cond_BatEOD,OID_upsBatteryStatus);
    }

    LxRfc1628Extensions()
    {
    }

   /**
    * Returns the shared static table itself, so any change a caller makes to it is seen by every
    * instance.
    */
   Hashtable getDefinitions()
    {
        return s_Extensions;
    }

    /**
     * Each OID goes in its own get message, in a fixed order: battery status first, then output
     * source. If building either message throws, null is returned instead of a partly filled
     * vector, so callers must check for null.
     */
    Vector getStatusRequests(Hashtable mappings)
    {
        Vector messages = new Vector(2);

        try
        {
            LxSnmpMessage message1 = new LxSnmpGetMessage(null,LxSnmpMessageVersion.SNMP_V1);
            message1.addVarbind(new LxSnmpOid(OID_upsBatteryStatus),null);
            messages.addElement(message1);

            LxSnmpMessage message2 = new LxSnmpGetMessage(null,LxSnmpMessageVersion.SNMP_V1);
            message2.addVarbind(new LxSnmpOid(OID_upsOutputSource),null);
            messages.addElement(message2);

            return messages;

        }
        catch(LxSnmpException se)
        {
            LxLogMgr.logError("Error creating read request","LxRfc1628Extensions",null,se);
            return null;
        }
    }

    /**
     * Returns true if at least one varbind wrote a state. Varbinds with non-integer values or
     * other OIDs are skipped. A later varbind for the same condition overwrites an earlier entry.
     */
    boolean processSnmpResponse(LxSnmpMessage message,Hashtable states)
    {
        boolean resolved = false;

        for(Enumeration vbe = message.getVarbinds().elements();vbe.hasMoreElements();)
        {
            LxSnmpVarbind vb = (LxSnmpVarbind)vbe.nextElement();
            // The dotted number form must match the constants exactly, including the trailing .0
            // instance, or the varbind is ignored.
            String oid = vb.getOid().toNumberForm();

            //verify SNMP value type
            LxiSnmpJniNativeApiConversion snmpvalue = vb.getValue();

            //process value
            if(snmpvalue instanceof LxSnmpInteger)
            {
                LxBooleanData bd;
                // The integer value is narrowed to int by an explicit cast before being matched
                // against the codes.
                int code = (int)((LxSnmpInteger)snmpvalue).getValue();

                if(oid.equals(OID_upsBatteryStatus))
                {
                    // Battery status: low (3) and depleted (4) set end-of-discharge true; unknown
                    // (1) and normal (2) clear it. Other codes put nothing and leave
                    // resolved as it was.
                    switch(code)
                    {
                        case 1:
                             bd = s_false;
                            states.put(LxDeviceDataId.cond_BatEOD,bd);
                            resolved = true;
                            break;
                        case 2:
                            bd = s_false;
                            states.put(LxDeviceDataId.cond_BatEOD,bd);
                            resolved = true;
                            break;
                        case 3:
                        case 4:
                            bd = s_true;
                            states.put(LxDeviceDataId.cond_BatEOD,bd);
                            resolved = true;
                            break;
                    }
                }
                else if(oid.equals(OID_upsOutputSource))
                {
                    // A single boolean object is stored under both keys. For example, code 5
                    // (battery) puts true for utility failure and on-battery; code 3 (utility)
                    // puts false for both; an unlisted code such as 8 puts nothing.
                    switch(code)
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                            bd = s_false;
                            states.put(LxDeviceDataId.cond_InpUtilityFail,bd);
                            states.put(LxDeviceDataId.cond_OutOnBat,bd);
                            resolved = true;
                            break;
                        case 5:
                            bd = s_true;
                            states.put(LxDeviceDataId.cond_InpUtilityFail,bd);
                            states.put(LxDeviceDataId.cond_OutOnBat,bd);
                            resolved = true;
                            break;
                    }
                }
            }
        }

        return resolved;
    }

    /**
     * Returns true when the trap was used to update states. Cold start and other generic traps,
     * foreign enterprises and unknown specific codes all return false.
     */
    boolean processSnmpTrap(LxSnmpTrapMessage message,Hashtable states)
    {
        //check for cold start and post a user message
        LxSnmpGenericTrapType gtt = message.getGenericTrapType();
        if(LxSnmpGenericTrapType.COLD_START == gtt)
        {
            // Fills the two placeholders of resource string 159 with the trap's source address and
            // the current local date and time. The same text goes to the log and to a posted user
            // message.
            String s = MessageFormat.format(LxDeviceResources.rb.getString(159),message.getSourceAddress(),LxDateFormatter.getDateTimeLocal(new Date()));
            LxLogMgr.log(s,"LxRfc1628Extensions.processSnmpTrap");
            LxExecutor.postMessage(s, "LxRfc1628Extensions.processSnmpTrap");
            return false;   //ignore - cold start
        }
        else if(LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC != gtt)
            return false;

        //check enterprise
        if(OID_rfc1628TrapEnterprise.equals(message.getEnterprise().toString()))
        {
            LxBooleanData bd;

            // The specific code decides whether the varbinds are read at all. Only alarm-added and
            // alarm-removed traps go on to the loop below.
            int rfc1628code = message.getSpecificCode();

            // The on-battery trap sets both power conditions true straight away, without looking
            // at its varbinds.
            if(s_upsTrapOnBattery == rfc1628code)
            {
                bd = s_true;
                states.put(LxDeviceDataId.cond_InpUtilityFail,bd);
                states.put(LxDeviceDataId.cond_OutOnBat,bd);
                return true;
            }
            else if(s_upsTrapAlarmAdded == rfc1628code)
            {
                // Alarm added or removed only chooses the value here. The condition it is stored
                // under comes from the alarm description varbind.
                bd = s_true;
            }
            else if(s_upsTrapAlarmRemoved == rfc1628code)
            {
                bd = s_false;
            }
            else
                return false;  //safety

            //look for alarm
            for(Enumeration vbe = message.getVarbinds().elements();vbe.hasMoreElements();)
            {
                //look for alarm oid in var binds
                LxSnmpVarbind vb = (LxSnmpVarbind)vbe.nextElement();

                // A prefix match, so an alarm description column OID followed by any row index is
                // accepted.
                if(vb.getOid().toNumberForm().startsWith(OID_alarmDescr))
                {
                    //verify snmp type
                    LxiSnmpJniNativeApiConversion snmpdata = vb.getValue();

                    if(snmpdata instanceof LxSnmpOid)
                    {
                        try
                        {
                            int[] oid = ((LxSnmpOid)snmpdata).toArray();
                            // The alarm's identity is the last arc of the OID value. For example,
                            // a value of 1.3.6.1.2.1.33.1.6.3.2 gives 2, the on-battery alarm.
                            switch(oid[oid.length - 1])
                            {
                                case s_upsAlarmLowBattery:
                                    states.put(LxDeviceDataId.cond_BatEOD,bd);
                                    break;
                                // On-battery alarm. When it is added, on-battery and utility
                                // failure become true. When it is removed, end-of-discharge is
                                // also cleared, so all three conditions become false.
                                case s_upsAlarmOnBattery:
                                    states.put(LxDeviceDataId.cond_OutOnBat,bd);
                                    states.put(LxDeviceDataId.cond_InpUtilityFail,bd);
                                    if(s_upsTrapAlarmRemoved == rfc1628code)
                                     {
                                        states.put(LxDeviceDataId.cond_BatEOD,bd);
                                    }
                                     break;
                                case s_upsAlarmBatteryBad:
                                case s_upsAlarmTempBad:
                                case s_upsAlarmOutputOverload:
                                case s_upsAlarmOnBypass:
                                case s_upsAlarmDepletedBattery:
                                // Any other alarm returns false at once, ending the loop even if
                                // later varbinds would have matched.
                                default:
                                    //alarm not relevant
                                   return false;
                            }
                        }
                        catch(LxSnmpException se)
                        {
                            // A failure reading the alarm OID is logged, and the loop carries on
                            // with the next varbind.
                            LxLogMgr.logError("Error processing alarm trap","LxRfc1628Extensions",null,se);
                        }
                    }
                }
            }

            // Reached for alarm-added and alarm-removed traps that held no other kind of alarm. It
            // returns true whether or not a matching alarm varbind was found.
            return true;
        }
        else    //not for this agent
            return false;
    }
}
