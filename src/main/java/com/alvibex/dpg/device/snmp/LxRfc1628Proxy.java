/*
 * Presents a UPS as a small RFC 1628 SNMP agent view: it walks three scalar OIDs in order, fills
 * their values on request, and turns boolean device conditions into RFC 1628 traps. processData is
 * the entry point for device data; it updates the cached output source and battery status and then
 * calls doAlarm, which builds the trap messages. getNextVarbind and setVarbindValue read those
 * same cached fields, so a GET after a condition change reports the new state. init only seeds the
 * three counters sent with the on-battery trap.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpGenericTrapType;
import com.alvibex.dpg.comm.snmp.LxSnmpInteger;
import com.alvibex.dpg.comm.snmp.LxSnmpIntegerType;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpTrapMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxManagedDevice;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.log.LxLogMgr;

import java.util.Vector;

/**
 * SNMP Agent mib for RFC 1628 UPS
 */
public class LxRfc1628Proxy implements LxiProxyAgentMib {

    /**
     * These three fields are sent as varbinds of the on-battery trap; init sets each to 2 and
     * nothing else in this class changes them.
     */
    private int m_configLowBatTime;
    private int m_minutesRemaining;
    private int m_secondsOnBat;
    /**
     * upsOutputSource value reported by GET; processData sets it from cond_OutOnBat to ON_BATTERY
     * or ON_UTILITY.
     */
    private int m_outputSource;
    /**
     * upsBatteryStatus value reported by GET; processData sets it from cond_BatEOD, and doAlarm
     * resets it to NORM_BATTERY when output leaves battery.
     */
    private int m_batteryStatus;

    private static final String OID_sysObjectId  = "1.3.6.1.2.1.1.2.0";
    /**
     * Value handed back when sysObjectId is read.
     */
    private static final String s_MLBNdeviceSysOid  = "1.3.6.1.4.1.476.1.42.4.7.1";
    // Oids for RFC 1628, UPS MIB
    private static final String OID_upsBatteryStatus = "1.3.6.1.2.1.33.1.2.1.0";
    private static final int NORM_BATTERY = 2;
    private static final int LOW_BATTERY = 3;
    private static final int WEAK_BATTERY = 4;

    private static final String OID_upsOutputSource = "1.3.6.1.2.1.33.1.4.1.0";
    private static final int ON_UTILITY = 3;
    private static final int ON_BYPASS = 4;
    private static final int ON_BATTERY  = 5;
    private static final int ON_BOOST  = 6;
    private static final int ON_BUCK  = 7;

    /**
     * Enterprise OID of every trap built here; the specific-trap numbers below select on-battery,
     * alarm added or alarm removed.
     */
    private static final String OID_rfc1628TrapEnterprise = "1.3.6.1.2.1.33.2";
    private static final int s_upsTrapOnBattery = 1;
    private static final int s_upsTrapAlarmAdded    = 3;
    private static final int s_upsTrapAlarmRemoved  = 4;

    private static final String OID_secondsOnBattery    = "1.3.6.1.2.1.33.1.2.2";
    private static final String OID_minutesRemaining    = "1.3.6.1.2.1.33.1.2.3";
    private static final String OID_configLowBatTime    = "1.3.6.1.2.1.33.1.9.7";

    private static final String OID_alarmId             = "1.3.6.1.2.1.33.1.6.2.1.1";
    private static final String OID_alarmDescr          = "1.3.6.1.2.1.33.1.6.2.1.2";
    /**
     * Prefix for alarm description OIDs; doAlarm appends the alarm code, so code 2 gives
     * .1.3.6.1.2.1.33.1.6.3.2.
     */
    private static final String s_upsWellKnownAlarms    = ".1.3.6.1.2.1.33.1.6.3.";
    private static final int s_upsAlarmBatteryBad       = 1;
    private static final int s_upsAlarmOnBattery        = 2;
    private static final int s_upsAlarmLowBattery       = 3;
    private static final int s_upsAlarmDepletedBattery  = 4;

    public void init() {
        m_configLowBatTime = 2;
        m_minutesRemaining = 2;
        m_secondsOnBat = 2;
    }

    /**
     * Returns the next supported OID after the one given, with a null value, so a walk visits
     * sysObjectId, upsBatteryStatus and upsOutputSource in that order. The checks run from the
     * lowest OID up, so the first one the request sorts below wins. A request at or past
     * upsOutputSource, a null varbind, or a failed OID build yields null, which ends the walk.
     */
    public LxSnmpVarbind getNextVarbind(LxSnmpVarbind vb) {
        LxSnmpVarbind retVb = null;
        if (vb != null) {
            LxSnmpOid oid = vb.getOid();
            try {
                if (oid.compareTo(OID_sysObjectId) < 0) {
                    retVb = new LxSnmpVarbind(new LxSnmpOid(OID_sysObjectId), null);
                }
                else if (oid.compareTo(OID_upsBatteryStatus) < 0) {
                    retVb = new LxSnmpVarbind(new LxSnmpOid(OID_upsBatteryStatus), null);
                }
                else if (oid.compareTo(OID_upsOutputSource) < 0) {
                    retVb = new LxSnmpVarbind(new LxSnmpOid(OID_upsOutputSource), null);
                }
            }
            catch (LxSnmpException e) {
                LxLogMgr.logError("Error getting varbind for getResponse", "LxRfc1628Proxy.getNextVarbind", null, e);
            }
        }
        return retVb;
    }

    /**
     * Fills the value of a varbind whose OID exactly equals one of the three supported scalars and
     * returns true; any other OID, a null varbind or a failed value build returns false.
     */
    public boolean setVarbindValue(LxSnmpVarbind vb) {
        if (vb != null) {
            String oid = vb.getOid().toNumberForm();
            try {
                if (oid.equals(OID_sysObjectId)) {
                    vb.setValue(new LxSnmpOid(s_MLBNdeviceSysOid));
                }
                else if (oid.equals(OID_upsBatteryStatus)) {
                    vb.setValue(new LxSnmpInteger(m_batteryStatus, LxSnmpIntegerType.INTEGER));
                }
                else if (oid.equals(OID_upsOutputSource)) {
                    vb.setValue(new LxSnmpInteger(m_outputSource, LxSnmpIntegerType.INTEGER));
                }
                else {
                    return false;
                }
                return true;
            }
            catch (LxSnmpException e) {
                LxLogMgr.logError("Error setting varbind for getResponse", "LxRfc1628Proxy.setVarbindValue", null, e);
            }
        }
        return false;
    }

    /**
     * Maps a boolean device condition to cached MIB state and a trap. For cond_OutOnBat true,
     * output source becomes ON_BATTERY (5) and alarm code 2 goes to doAlarm; for cond_BatEOD true,
     * battery status becomes LOW_BATTERY (3) with code 3. Any other id leaves code at 0 and the
     * method returns null.
     */
    public java.util.Vector processData(LxDeviceDataId id, LxiDeviceData dd, com.alvibex.dpg.device.LxManagedDevice device) {
        String idStr = id.toString();
        synchronized (idStr) {
            boolean enabled = false;
            int code = 0;
            try {
                // A value that is not a Boolean throws ClassCastException, which is swallowed;
                // code then stays 0, so no trap is built.
                enabled = ((Boolean)dd.getValue()).booleanValue();
                if (idStr.equals(LxDeviceDataId.cond_OutOnBat.toString())) {
                    m_outputSource = (enabled) ? ON_BATTERY : ON_UTILITY;
                    code = s_upsAlarmOnBattery;
                }
                else if (idStr.equals(LxDeviceDataId.cond_BatEOD.toString())) {
                    m_batteryStatus = (enabled) ? LOW_BATTERY : NORM_BATTERY;
                    code = s_upsAlarmLowBattery;
                }
            }
            catch (ClassCastException e) {}

            if (code != 0) {
                return doAlarm(code, enabled, device);
            }
        }
        return null;
    }

    /**
     * Builds the traps for one condition change and returns them in send order, or null if an SNMP
     * object cannot be built. Entering on-battery gives one specific-1 trap carrying the three
     * counters; every other case gives an alarm-added (3) or alarm-removed (4) trap with the alarm
     * id and its well-known description OID.
     */
    private Vector doAlarm(int code, boolean enabled, LxManagedDevice device) {
        try {
            Vector sentMessages = new Vector();
            LxSnmpTrapMessage on_bat;
            if (enabled && code == s_upsAlarmOnBattery) {
                on_bat = new LxSnmpTrapMessage(new LxSnmpOid(OID_rfc1628TrapEnterprise), LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC, s_upsTrapOnBattery);
                on_bat.addVarbind(new LxSnmpOid(OID_minutesRemaining),  new LxSnmpInteger(m_minutesRemaining, LxSnmpIntegerType.INTEGER));
                on_bat.addVarbind(new LxSnmpOid(OID_secondsOnBattery),  new LxSnmpInteger(m_secondsOnBat, LxSnmpIntegerType.INTEGER));
                on_bat.addVarbind(new LxSnmpOid(OID_configLowBatTime),  new LxSnmpInteger(m_configLowBatTime, LxSnmpIntegerType.INTEGER));
            }
            else {
                on_bat = new LxSnmpTrapMessage(new LxSnmpOid(OID_rfc1628TrapEnterprise), LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC, (enabled) ? s_upsTrapAlarmAdded : s_upsTrapAlarmRemoved);
                on_bat.addVarbind(new LxSnmpOid(OID_alarmId), new LxSnmpInteger(code, LxSnmpIntegerType.INTEGER));
                on_bat.addVarbind(new LxSnmpOid(OID_alarmDescr), new LxSnmpOid(s_upsWellKnownAlarms + code));

                // leaving battery also clears a pending low battery alarm
                if (!enabled && code == s_upsAlarmOnBattery && m_batteryStatus != NORM_BATTERY) {
                    // Example: on-battery turns false while status is LOW_BATTERY; this removal
                    // trap for alarm id 3 is queued first and status returns to NORM_BATTERY, so a
                    // later GET reports normal. LOW_BATTERY serves as the alarm id here; its value
                    // 3 equals s_upsAlarmLowBattery.
                    LxSnmpTrapMessage onBat = new LxSnmpTrapMessage(new LxSnmpOid(OID_rfc1628TrapEnterprise), LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC, s_upsTrapAlarmRemoved);
                    onBat.addVarbind(new LxSnmpOid(OID_alarmId), new LxSnmpInteger(LOW_BATTERY, LxSnmpIntegerType.INTEGER));
                    onBat.addVarbind(new LxSnmpOid(OID_alarmDescr), new LxSnmpOid(s_upsWellKnownAlarms + LOW_BATTERY));
                    sentMessages.addElement(onBat);
                    m_batteryStatus = NORM_BATTERY;
                }
            }
            // The main trap goes in last, after any low-battery clearing trap.
            sentMessages.addElement(on_bat);
            return sentMessages;
        }
        catch (LxSnmpException e) {
            LxLogMgr.logError("Error setting varbind for trap", device.getName(), null, e);
        }
        return null;
    }
}
