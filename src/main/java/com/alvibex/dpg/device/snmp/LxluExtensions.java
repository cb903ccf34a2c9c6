/*
 * Maps the SNMP objects under the 1.3.6.1.4.1.476.1.1.1 subtree, plus the MIB-II sysContact and
 * sysLocation objects, onto LxDeviceDataId keys. It builds SNMP v1 GET and SET messages for the
 * ids a caller needs. It also turns replies, alarm-table walk results and enterprise traps back
 * into entries of a caller-supplied Hashtable (env) keyed by LxDeviceDataId. s_Extensions is the
 * central id-to-OID table: getDefinitions exposes it, and getDidFor inverts it once into the
 * static s_Dids for decoding replies. Several writes to env happen only when the key is already
 * present, so callers seed env first, for example with addAlarmDefinitions. Alarm handling runs in
 * two phases: during a walk, processAlarmTable(msg, ...) records each alarm seen in m_alarmTable;
 * after the walk, processAlarmTable(env) sets every mapped condition true or false and clears the
 * record.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpGenericTrapType;
import com.alvibex.dpg.comm.snmp.LxSnmpGetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpInteger;
import com.alvibex.dpg.comm.snmp.LxSnmpIntegerType;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpSetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpString;
import com.alvibex.dpg.comm.snmp.LxSnmpTrapMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.comm.snmp.LxiSnmpJniNativeApiConversion;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxIntegerData;
import com.alvibex.dpg.device.LxStringData;
import com.alvibex.dpg.device.LxTestResultEnumData;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.log.LxLogMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclass of LxMibExtensions that supplies the OID tables and message builders for this subtree;
 * the s_true and s_false markers it writes into env come from that superclass.
 */
class LxluExtensions extends LxMibExtensions {
    /**
     * Identification scalars under ...1.1.1.1.1; each ends in .0, the SNMP instance suffix for a
     * scalar object. The manufacturer, software version and specific entries have no key in
     * s_Extensions, so getDidFor does not map replies for them.
     */
    static final String OID_lcUpsIdentManufacturer = "1.3.6.1.4.1.476.1.1.1.1.1.1.0";
    static final String OID_lcUpsIdentModel = "1.3.6.1.4.1.476.1.1.1.1.1.2.0";
    static final String OID_lcUpsIdentSoftwareVersion = "1.3.6.1.4.1.476.1.1.1.1.1.3.0";
    static final String OID_lcUpsIdentSpecific = "1.3.6.1.4.1.476.1.1.1.1.1.4.0";
    static final String OID_lcUpsIdentFirmwareVersion = "1.3.6.1.4.1.476.1.1.1.1.1.5.0";
    static final String OID_lcUpsIdentSerialNumber = "1.3.6.1.4.1.476.1.1.1.1.1.6.0";
    static final String OID_lcUpsIdentManufactureDate = "1.3.6.1.4.1.476.1.1.1.1.1.7.0";
    /**
     * Battery scalars under ...1.1.1.1.2; they are read through getParametricRequests, except time
     * remaining (2.1.0) and capacity (2.6.0), which getStatusRequests polls.
     */
    static final String OID_lcUpsBatTimeRemaining = "1.3.6.1.4.1.476.1.1.1.1.2.1.0";
    static final String OID_lcUpsBatTemperature = "1.3.6.1.4.1.476.1.1.1.1.2.2.0";
    static final String OID_lcUpsBatVoltage = "1.3.6.1.4.1.476.1.1.1.1.2.3.0";
    static final String OID_lcUpsBatCurrent = "1.3.6.1.4.1.476.1.1.1.1.2.4.0";
    static final String OID_lcUpsBatCapacity = "1.3.6.1.4.1.476.1.1.1.1.2.6.0";
    static final String OID_lcUpsBatTotalDischCounts = "1.3.6.1.4.1.476.1.1.1.1.2.7.0";
    static final String OID_lcUpsBatCycleDurationInSeconds = "1.3.6.1.4.1.476.1.1.1.1.2.8.0";
    static final String OID_lcUpsBatAmpHours = "1.3.6.1.4.1.476.1.1.1.1.2.9.0";
    static final String OID_lcUpsBatKWhours = "1.3.6.1.4.1.476.1.1.1.1.2.10.0";
    static final String OID_lcUpsBatWattHours = "1.3.6.1.4.1.476.1.1.1.1.2.11.0";
    /**
     * Input group under ...1.1.1.1.3; the frequency and line-count scalars come first, followed by
     * a per-line table.
     */
    static final String OID_lcUpsInputFrequency = "1.3.6.1.4.1.476.1.1.1.1.3.1.0";
    static final String OID_lcUpsInputBrownOuts = "1.3.6.1.4.1.476.1.1.1.1.3.2.0";
    static final String OID_lcUpsInputBlackOuts = "1.3.6.1.4.1.476.1.1.1.1.3.3.0";
    static final String OID_lcUpsInputTransients = "1.3.6.1.4.1.476.1.1.1.1.3.4.0";
    static final String OID_lcUpsInputNumLines = "1.3.6.1.4.1.476.1.1.1.1.3.5.0";
    /**
     * Per-line table cells follow the pattern 3.6.1.C.R, where column C is 2 for voltage, 3 for
     * current and 4 for VA, and row R is 1, 2 or 3 for line A, B or C; for example, 3.6.1.3.2 is
     * the current on line B.
     */
    static final String OID_lcUpsInputVoltage_A = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.1";
    static final String OID_lcUpsInputCurrent_A = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.1";
    static final String OID_lcUpsInputVA_A = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.4.1";
    static final String OID_lcUpsInputVoltage_B = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.2";
    static final String OID_lcUpsInputCurrent_B = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.2";
    static final String OID_lcUpsInputVA_B = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.4.2";
    static final String OID_lcUpsInputVoltage_C = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.3";
    static final String OID_lcUpsInputCurrent_C = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.3";
    static final String OID_lcUpsInputVA_C = "1.3.6.1.4.1.476.1.1.1.1.3.6.1.4.3";
    /**
     * Output group under ...1.1.1.1.4, with scalars first and then a per-line table.
     */
    static final String OID_lcUpsOutputFrequency = "1.3.6.1.4.1.476.1.1.1.1.4.1.0";
    static final String OID_lcUpsOutputLoad = "1.3.6.1.4.1.476.1.1.1.1.4.2.0";
    static final String OID_lcUpsOutputNumLines = "1.3.6.1.4.1.476.1.1.1.1.4.3.0";
    /**
     * Same column/row scheme as the input table, under 4.4.1.C.R; for example, 4.4.1.2.3 is the
     * voltage on output line C.
     */
    static final String OID_lcUpsOutputVoltage_A = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.1";
    static final String OID_lcUpsOutputCurrent_A = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.1";
    static final String OID_lcUpsOutputVA_A = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.1";
    static final String OID_lcUpsOutputVoltage_B = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.2";
    static final String OID_lcUpsOutputCurrent_B = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.2";
    static final String OID_lcUpsOutputVA_B = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.2";
    static final String OID_lcUpsOutputVoltage_C = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.3";
    static final String OID_lcUpsOutputCurrent_C = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.3";
    static final String OID_lcUpsOutputVA_C = "1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.3";
    static final String OID_lcUpsOutputWatts = "1.3.6.1.4.1.476.1.1.1.1.4.5.0";
    /**
     * Inverter scalars; getParametricRequests reads status 5.1.0 for state_OutOnInverter and
     * temperature 5.2.0 for val_InvTemp.
     */
    static final String OID_lcUpsInverterStatus = "1.3.6.1.4.1.476.1.1.1.1.5.1.0";
    static final String OID_lcUpsInverterTemp = "1.3.6.1.4.1.476.1.1.1.1.5.2.0";
    /**
     * Alarm scalar under ...1.1.1.1.6; the alarm table walked from s_alarmWalkStartOids sits
     * beside it under 6.2.
     */
    static final String OID_lcUpsAlarms = "1.3.6.1.4.1.476.1.1.1.1.6.1.0";
    /**
     * Alarm numbers reported by the alarm table; s_alarmDids is indexed by these same numbers, so
     * 10 (on battery) selects cond_OutOnBat and 3 (utility failed) selects cond_InpUtilityFail.
     * The numbering has gaps (14, 19 to 22, 27, 36).
     */
    static final int s_lcUpsAlarmLowBatteryWarning = 1;
    static final int s_lcUpsAlarmLowBatteryShutdown = 2;
    static final int s_lcUpsAlarmUtilFailed = 3;
    static final int s_lcUpsAlarmOverTempWarning = 4;
    static final int s_lcUpsAlarmOverTempShutdown = 5;
    static final int s_lcUpsAlarmOutputOverloadWarning = 6;
    static final int s_lcUpsAlarmOutputOverloadShutdown = 7;
    static final int s_lcUpsAlarmInputOverVoltage = 8;
    static final int s_lcUpsAlarmBatteryBad = 9;
    static final int s_lcUpsAlarmOnBattery = 10;
    static final int s_lcUpsAlarmStopNoticeIssued = 11;
    static final int s_lcUpsAlarmUpsOff = 12;
    static final int s_lcUpsAlarmInputFreqError = 13;
    static final int s_lcUpsAlarmOutputUnderVoltage = 15;
    static final int s_lcUpsAlarmOutputOverVoltage = 16;
    static final int s_lcUpsBadBypassPower = 17;
    static final int s_lcUpsAlarmDCOverVoltageShutdown = 18;
    static final int s_lcUpsAlarmHardwareShutdown = 23;
    static final int s_lcUpsAlarmEmergencyXferToBypass = 24;
    static final int s_lcUpsAlarmInverterFault = 25;
    static final int s_lcUpsAlarmPhaseRotationError = 26;
    static final int s_lcUpsAlarmFuseBlown = 28;
    static final int s_lcUpsAlarmAmbientOverTemp = 29;
    static final int s_lcUpsAlarmEmergencyPowerOff = 30;
    static final int s_lcUpsAlarmFanFailed = 31;
    static final int s_lcUpsAlarmControlPowerFailed = 32;
    static final int s_lcUpsAlarmReversePower = 33;
    static final int s_lcUpsAlarmDCgroundFault = 34;
    static final int s_lcUpsAlarmLoadOnBypass = 35;
    static final int s_lcUpsAlarmBatteryCbOpen = 37;
    static final int s_lcUpsAlarmInputCbOpen = 38;
    static final int s_lcUpsAlarmOutputCbOpen = 39;
    static final int s_lcUpsAlarmOutputFreqError = 40;
    static final int s_lcUpsAlarmStaticSwUnable = 41;
    static final int s_lcUpsAlarmManualResetXfer = 42;
    static final int s_lcUpsAlarmAutoRexferPrimed = 43;
    static final int s_lcUpsAlarmBattCycleBuffWarn = 44;
    static final int s_lcUpsAlarmModuleSummary = 45;
    static final int s_lcUpsLineCorrectionActive = 46;
    /**
     * Battery test command; getSetRequest writes the cmd_BatTest value to this OID unchanged, so
     * callers pass one of the TEST_ codes below.
     */
    static final String OID_lcUpsTestBattery = "1.3.6.1.4.1.476.1.1.1.1.7.1.0";
    static final int TEST_UNKNOWN = 1;
    static final int TEST_START = 2;
    static final int TEST_ABORT = 3;
    /**
     * Battery test result; processSnmpResponse accepts exactly the seven BTR_ codes 1 to 7 and
     * wraps them in LxTestResultEnumData.
     */
    static final String OID_lcUpsTestBatteryStatus = "1.3.6.1.4.1.476.1.1.1.1.7.2.0";
    static final int BTR_UNKNOWN = 1;
    static final int BTR_PASSED = 2;
    static final int BTR_FAILED = 3;
    static final int BTR_INPROGRESS = 4;
    static final int BTR_SYSFAILURE = 5;
    static final int BTR_NOTSUPPORTED = 6;
    static final int BTR_INHIBITED = 7;
    /**
     * Delay controls; cmd_OutOffWithDelay writes 8.1.0 and cmd_OutOnWithDelay writes 8.2.0, each
     * with the caller's integer as given.
     */
    static final String OID_lcUpsControlOutputOffDelay = "1.3.6.1.4.1.476.1.1.1.1.8.1.0";
    static final String OID_lcUpsControlOutputOnDelay = "1.3.6.1.4.1.476.1.1.1.1.8.2.0";
    static final String OID_lcUpsControlRebootAgentDelay = "1.3.6.1.4.1.476.1.1.1.1.8.8.0";
    /**
     * Nominal ratings under ...1.1.1.1.9; s_Extensions maps the input and output frequency and
     * voltage entries and one of the two VA entries.
     */
    static final String OID_lcUpsNominalOutputVoltage = "1.3.6.1.4.1.476.1.1.1.1.9.1.0";
    static final String OID_lcUpsNominalInputVoltage = "1.3.6.1.4.1.476.1.1.1.1.9.2.0";
    static final String OID_lcUpsNominalOutputVA = "1.3.6.1.4.1.476.1.1.1.1.9.3.0";
    static final String OID_lcUpsNominalOutputWatts = "1.3.6.1.4.1.476.1.1.1.1.9.4.0";
    static final String OID_lcUpsNominalOutputFreq = "1.3.6.1.4.1.476.1.1.1.1.9.5.0";
    static final String OID_lcUpsNominalInputFreq = "1.3.6.1.4.1.476.1.1.1.1.9.6.0";
    static final String OID_lcUpsNominalOutputVaRating = "1.3.6.1.4.1.476.1.1.1.1.9.7.0";
    static final String OID_lcUpsNominalOutputWattsRating = "1.3.6.1.4.1.476.1.1.1.1.9.8.0";
    /**
     * Bypass objects come in pairs: lc under ...1.1.1.1.13 and ls under ...1.1.1.2.13.
     * processSnmpResponse accepts either OnBypass OID, while requests only ask for the lc forms.
     */
    static final String OID_lcUpsOnBypass = "1.3.6.1.4.1.476.1.1.1.1.13.1.0";
    static final String OID_lsUpsOnBypass = "1.3.6.1.4.1.476.1.1.1.2.13.1.0";
    /**
     * OnBypass codes as decoded by processSnmpResponse: YES and MAINT set state_OutOnSBS true, NO
     * sets it false, and UNKNOWN leaves env unchanged.
     */
    static final int ONBYP_UNKNOWN = 1;
    static final int ONBYP_YES = 2;
    static final int ONBYP_NO = 3;
    static final int ONBYP_MAINT = 4;
    static final String OID_lcUpsBypassFrequency = "1.3.6.1.4.1.476.1.1.1.1.13.2.0";
    static final String OID_lsUpsBypassFrequency = "1.3.6.1.4.1.476.1.1.1.2.13.2.0";
    static final String OID_lcUpsBypassNumLines = "1.3.6.1.4.1.476.1.1.1.1.13.3.0";
    static final String OID_lsUpsBypassNumLines = "1.3.6.1.4.1.476.1.1.1.2.13.3.0";
    static final String OID_lcUpsBypassVoltage_A = "1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.1";
    static final String OID_lsUpsBypassVoltage_A = "1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.1";
    static final String OID_lcUpsBypassCurrent_A = "1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.1";
    static final String OID_lsUpsBypassCurrent_A = "1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.1";
    static final String OID_lcUpsBypassVoltage_B = "1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.2";
    static final String OID_lsUpsBypassVoltage_B = "1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.2";
    static final String OID_lcUpsBypassCurrent_B = "1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.2";
    static final String OID_lsUpsBypassCurrent_B = "1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.2";
    static final String OID_lcUpsBypassVoltage_C = "1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.3";
    static final String OID_lsUpsBypassVoltage_C = "1.3.6.1.4.1.476.1.1.1.2.13.4.1.2.3";
    static final String OID_lcUpsBypassCurrent_C = "1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.3";
    static final String OID_lsUpsBypassCurrent_C = "1.3.6.1.4.1.476.1.1.1.2.13.4.1.3.3";
    /**
     * Configuration scalars under ...1.1.1.1.14; audible status (14.5.0) carries two device data
     * ids, and auto-restart (14.7.0) is scaled when read.
     */
    static final String OID_lcUpsConfigType = "1.3.6.1.4.1.476.1.1.1.1.14.1.0";
    static final String OID_lcUpsConfigBypassInstalled = "1.3.6.1.4.1.476.1.1.1.1.14.2.0";
    static final String OID_lcUpsConfigAudibleStatus = "1.3.6.1.4.1.476.1.1.1.1.14.5.0";
    /**
     * Audible status values: getSetRequest writes 1 or 2 for enable values 0 or 1, and writes 3
     * for cmd_SysAlarmSilence; processSnmpResponse maps 3 back to alarm enabled plus silence set.
     */
    static final int DISABLED = 1;
    static final int ENABLED = 2;
    static final int MUTED = 3;
    static final String OID_lcUpsConfigLowBattTime = "1.3.6.1.4.1.476.1.1.1.1.14.6.0";
    static final String OID_lcUpsConfigAutoRestart = "1.3.6.1.4.1.476.1.1.1.1.14.7.0";
    /**
     * Enterprise OID carried by the traps whose specific codes are listed below; processSnmpTrap
     * compares msg.getEnterprise() against this string exactly.
     */
    static final String OID_lcUpsTraps = "1.3.6.1.4.1.476.1.1.1.1.11";
    static final int s_lcUpsOverloadWarningTrap = 1;
    static final int s_lcUpsOverloadShutdownTrap = 2;
    static final int s_lcUpsOnBatteryTrap = 3;
    static final int s_lcUpsLowBatteryWarningTrap = 4;
    static final int s_lcUpsLowBatteryShutdownTrap = 5;
    static final int s_lcUpsUtilPowerFailedTrap = 6;
    static final int s_lcUpsUtilPowerRestoredTrap = 7;
    static final int s_lcUpsInputOverVoltageTrap = 8;
    static final int s_lcUpsOverTempWarningTrap = 9;
    static final int s_lcUpsOverTempShutdownTrap = 10;
    static final int s_lcUpsAlarmTrap = 11;
    static final int s_lcUpsOutputOffTrap = 12;
    static final int s_lcUpsOutputOffWarningTrap = 13;
    static final int s_lcUpsOutputOnTrap = 14;
    static final int s_lcUpsOutputOnWarningTrap = 15;
    static final int s_lcUpsUnixShutdownTrap = 16;
    static final int s_lcUpsUnixShutdownWarningTrap = 17;
    static final int s_lcUpsReceptOffTrap = 18;
    static final int s_lcUpsReceptOffWarningTrap = 19;
    static final int s_lcUpsReceptOnTrap = 20;
    static final int s_lcUpsReceptOnWarningTrap = 21;
    static final int s_lcUpsInputFreqErrorTrap = 22;
    static final int s_lcUpsDCOverVoltageShutdownTrap = 23;
    static final int s_lcUpsOutputOverVoltageTrap = 24;
    static final int s_lcUpsFuseBlownTrap = 25;
    static final int s_lcUpsEmergencyPowerOffTrap = 26;
    static final int s_lcUpsControlPowerFailureTrap = 27;
    static final int s_lcUpsReversePowerTrap = 28;
    static final int s_lcUpsPhaseRotationErrorTrap = 29;
    static final int s_lcUpsLoadOnBypassTrap = 30;
    static final int s_lcUpsEmergencyXferToBypassTrap = 31;
    static final int s_lcUpsInverterFaultTrap = 34;
    /**
     * Second trap enterprise; only specific code 1 is handled, and it sets cond_SysCheckAirFilter
     * when env holds that key.
     */
    static final String OID_lsUpsTraps = "1.3.6.1.4.1.476.1.1.1.2.11";
    static final int s_lsUpsCheckAirFilterTrap = 1;
    /**
     * Third trap enterprise; processSnmpTrap acts on codes 5 to 8 and returns false for codes 1 to
     * 4.
     */
    static final String OID_ldUpsTraps = "1.3.6.1.4.1.476.1.1.1.3.11";
    static final int s_ldUpsDCOverVoltageShutdownTrap = 1;
    static final int s_ldUpsOutputShortShutdownTrap = 2;
    static final int s_ldUpsLNReversedShutdownTrap = 3;
    static final int s_ldUpsImminentShutdownTrap = 4;
    static final int s_ldUpsInputFreqErrorTrap = 5;
    static final int s_ldUpsOutputOverVoltageTrap = 6;
    static final int s_ldUpsOutputUnderVoltageTrap = 7;
    static final int s_ldUpsChargerFailedTrap = 8;
    /**
     * Fourth trap enterprise; processSnmpTrap recognises the enterprise but handles none of its
     * codes.
     */
    static final String OID_lgUpsTraps = "1.3.6.1.4.1.476.1.1.1.4.11";
    static final int s_lgUpsDCOverVoltageShutdownTrap = 1;
    static final int s_lgUpsOutputShortShutdownTrap = 2;
    static final int s_lgUpsLNReversedShutdownTrap = 3;
    static final int s_lgUpsInputUVOnStartupTrap = 4;
    // Indexed by alarm number from the MIB alarm table
    static final LxDeviceDataId s_alarmDids[] = { null, LxDeviceDataId.cond_BatEOD, null,
            LxDeviceDataId.cond_InpUtilityFail, LxDeviceDataId.cond_SysOverTempWarn, null,
            LxDeviceDataId.cond_SysOverload, null, null, null, LxDeviceDataId.cond_OutOnBat, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null };
    /**
     * Single starting OID for the alarm-table walk, returned by getAlarmTableOids; it is filled
     * once in the static block below and shared by all instances.
     */
    protected static final Vector s_alarmWalkStartOids = new Vector(1);

    static {
        s_alarmWalkStartOids.add("1.3.6.1.4.1.476.1.1.1.1.6.2.1.2");
    }

    /**
     * Per-instance record of the alarms seen during the current walk, sized like s_alarmDids so
     * that any index passing putAlarmTableEntry's bound check fits.
     */
    private LxDeviceDataId m_alarmTable[] = new LxDeviceDataId[s_alarmDids.length];
    /**
     * Reverse of s_Extensions (OID string to data id), built by getDidFor on first use and shared
     * by all instances afterwards.
     */
    private static Hashtable s_Dids = null;

    /**
     * Data id to OID string; initial capacity 68 for the entries put below.
     */
    private static final Hashtable s_Extensions = new Hashtable(68);

    // Device data ids mapped to their MIB OIDs
    static {
        // These two keys use the MIB-II system group objects sysContact (1.3.6.1.2.1.1.4.0) and
        // sysLocation (1.3.6.1.2.1.1.6.0) rather than the enterprise subtree.
        s_Extensions.put(LxDeviceDataId.setpt_SysContact, "1.3.6.1.2.1.1.4.0");
        s_Extensions.put(LxDeviceDataId.setpt_SysLocation, "1.3.6.1.2.1.1.6.0");
        s_Extensions.put(LxDeviceDataId.val_SysModelName, "1.3.6.1.4.1.476.1.1.1.1.1.2.0");
        s_Extensions.put(LxDeviceDataId.val_SysFirmwareRev, "1.3.6.1.4.1.476.1.1.1.1.1.5.0");
        s_Extensions.put(LxDeviceDataId.val_SysSerialNum, "1.3.6.1.4.1.476.1.1.1.1.1.6.0");
        s_Extensions.put(LxDeviceDataId.val_SysMfgDate, "1.3.6.1.4.1.476.1.1.1.1.1.7.0");
        s_Extensions.put(LxDeviceDataId.nom_InpFreq, "1.3.6.1.4.1.476.1.1.1.1.9.6.0");
        s_Extensions.put(LxDeviceDataId.nom_InpVoltage, "1.3.6.1.4.1.476.1.1.1.1.9.2.0");
        s_Extensions.put(LxDeviceDataId.nom_OutFreq, "1.3.6.1.4.1.476.1.1.1.1.9.5.0");
        // nom_OutVA is put twice; the Hashtable keeps the later value, so the key maps to 9.3.0,
        // and getDidFor has no entry for 9.7.0.
        s_Extensions.put(LxDeviceDataId.nom_OutVA, "1.3.6.1.4.1.476.1.1.1.1.9.7.0");
        s_Extensions.put(LxDeviceDataId.nom_OutVA, "1.3.6.1.4.1.476.1.1.1.1.9.3.0");
        s_Extensions.put(LxDeviceDataId.nom_OutVoltage, "1.3.6.1.4.1.476.1.1.1.1.9.1.0");
        s_Extensions.put(LxDeviceDataId.val_BatTimeRem, "1.3.6.1.4.1.476.1.1.1.1.2.1.0");
        s_Extensions.put(LxDeviceDataId.val_BatCap, "1.3.6.1.4.1.476.1.1.1.1.2.6.0");
        // val_BatTestResult and state_OutOnSBS are mapped here too, but processSnmpResponse
        // decodes their OIDs in dedicated branches before it ever consults getDidFor.
        s_Extensions.put(LxDeviceDataId.val_BatTestResult, "1.3.6.1.4.1.476.1.1.1.1.7.2.0");
        s_Extensions.put(LxDeviceDataId.state_OutOnSBS, "1.3.6.1.4.1.476.1.1.1.1.13.1.0");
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
        // The line-count OIDs (3.5.0 and 4.3.0 below) are stored against the HotCount ids, so
        // their replies arrive in env as plain integers.
        s_Extensions.put(LxDeviceDataId.val_InpHotCount, "1.3.6.1.4.1.476.1.1.1.1.3.5.0");
        s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_ab, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.1");
        s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_bc, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.2");
        s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_ca, "1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.3");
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
        // val_OutLoadVA maps only to line A's VA cell (4.4.1.4.1); the VA cells for lines B and C
        // have no data id.
        s_Extensions.put(LxDeviceDataId.val_OutLoadVA, "1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.1");
        s_Extensions.put(LxDeviceDataId.val_OutLoadWatts, "1.3.6.1.4.1.476.1.1.1.1.4.5.0");
        s_Extensions.put(LxDeviceDataId.val_SBSFreq, "1.3.6.1.4.1.476.1.1.1.1.13.2.0");
        s_Extensions.put(LxDeviceDataId.val_SBSHotCount, "1.3.6.1.4.1.476.1.1.1.1.13.3.0");
        s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_ab, "1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.1");
        s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_bc, "1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.2");
        s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_ca, "1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.3");
        s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_a, "1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.1");
        s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_b, "1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.2");
        s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_c, "1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.3");
        // Command and setpoint keys; their writes are built by getSetRequest, and getDidFor would
        // map a reply on these OIDs back to the id.
        s_Extensions.put(LxDeviceDataId.cmd_BatTest, "1.3.6.1.4.1.476.1.1.1.1.7.1.0");
        s_Extensions.put(LxDeviceDataId.cmd_OutOffWithDelay, "1.3.6.1.4.1.476.1.1.1.1.8.1.0");
        s_Extensions.put(LxDeviceDataId.cmd_OutOnWithDelay, "1.3.6.1.4.1.476.1.1.1.1.8.2.0");
        s_Extensions.put(LxDeviceDataId.setpt_SysAudibleAlarmEnable, "1.3.6.1.4.1.476.1.1.1.1.14.5.0");
        s_Extensions.put(LxDeviceDataId.setpt_BatLowTime, "1.3.6.1.4.1.476.1.1.1.1.14.6.0");
        // The value on 14.7.0 is multiplied by 10 in processSnmpResponse before it reaches env, so
        // it never uses the generic getDidFor path.
        s_Extensions.put(LxDeviceDataId.setpt_SysAutoRestartDelay, "1.3.6.1.4.1.476.1.1.1.1.14.7.0");
    }

    /**
     * Leaves the alarm record empty so that the first processAlarmTable(env) reports every mapped
     * alarm as inactive unless the walk recorded it.
     */
    LxluExtensions() {
        for (int i = 0; i < m_alarmTable.length; i++) {
            m_alarmTable[i] = null;
        }
    }

    /**
     * Seeds env with false for every condition that s_alarmDids or processSnmpTrap sets
     * unconditionally. This step is needed because putAlarmTableEntry and processAlarmTable touch
     * only keys already present in env; without it, alarms from the table would never reach env.
     */
    void addAlarmDefinitions(String prefix, Hashtable specialDefs) {
        specialDefs.put(LxDeviceDataId.cond_InpUtilityFail, s_false);
        specialDefs.put(LxDeviceDataId.cond_OutOnBat, s_false);
        specialDefs.put(LxDeviceDataId.cond_BatEOD, s_false);
        specialDefs.put(LxDeviceDataId.cond_SysOverTempWarn, s_false);
        specialDefs.put(LxDeviceDataId.cond_SysOverload, s_false);
    }

    /**
     * Returns the shared static table itself rather than a copy; once getDidFor has built s_Dids,
     * later changes to this table are not reflected in it.
     */
    Hashtable getDefinitions() {
        return s_Extensions;
    }

    /**
     * Looks up the data id for a dotted OID through the lazily built reverse table; for example,
     * "1.3.6.1.4.1.476.1.1.1.1.2.6.0" yields val_BatCap. An OID with no entry, such as 9.7.0,
     * yields null.
     */
    LxDeviceDataId getDidFor(String oid) {
        if (null == s_Dids) {
            Hashtable dids = new Hashtable(s_Extensions.size());
            Object key;
            // The body reads the next key, and then the update clause stores OID to id, so each
            // key is inverted before hasMoreElements is tested again.
            for (Enumeration keys = s_Extensions.keys(); keys.hasMoreElements(); dids.put(s_Extensions.get(key), key)) {
                key = keys.nextElement();
            }

            // The table is built in a local variable and published only when complete, so later
            // lookups never see a partly filled s_Dids.
            s_Dids = dids;
        }
        return (LxDeviceDataId) s_Dids.get(oid);
    }

    /**
     * Starting OIDs for the alarm-table walk; results are fed back one message at a time through
     * processAlarmTable(msg, baseOid, env).
     */
    Vector getAlarmTableOids() {
        return s_alarmWalkStartOids;
    }

    /**
     * Walk starts at the identification group, the first group of the enterprise subtree used
     * here.
     */
    String getMibWalkStartOid() {
        return "1.3.6.1.4.1.476.1.1.1.1.1";
    }

    /**
     * Prefix under which every OID in this class lies, apart from the MIB-II sysContact and
     * sysLocation objects.
     */
    String getMibWalkThruOid() {
        return "1.3.6.1.4.1.476.1";
    }

    /**
     * Builds up to five SNMP v1 GET messages, grouped as battery and inverter, input, output,
     * bypass, and configuration plus MIB-II system. Each varbind carries a null value, as a GET
     * only names the object. The method returns null when nothing in required matches or when
     * building fails. For example, a required table holding only val_InpFreq and setpt_SysContact
     * yields two messages: the input group and the configuration group.
     */
    Vector getParametricRequests(Hashtable required) {
        Vector out_msgs = new Vector(5);
        try {
            // A group's message is added only if at least one of its ids was required, so no empty
            // GET is returned.
            boolean is_there = false;
            LxSnmpMessage get_msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
            if (required.containsKey(LxDeviceDataId.val_BatTemp)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.2.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_BatVolts)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.3.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_BatCur)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.4.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_BatDischargeCount)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.7.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_BatCycleDuration)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.8.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_BatAmpHours)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.9.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_BatKWattHours)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.10.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_BatWattHours)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.11.0"), null);
                is_there = true;
            }
            // state_OutOnInverter is requested from inverter status 5.1.0, which has no entry in
            // s_Extensions.
            if (required.containsKey(LxDeviceDataId.state_OutOnInverter)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.5.1.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_InvTemp)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.5.2.0"), null);
                is_there = true;
            }
            if (is_there) {
                out_msgs.addElement(get_msg);
            }
            is_there = false;
            // Each group gets a fresh message, so varbinds from one group never leak into the
            // next.
            get_msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
            if (required.containsKey(LxDeviceDataId.val_InpFreq)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.1.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_InpHotCount)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.5.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_InpVoltsRMS_ab)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.1"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_InpVoltsRMS_bc)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.2"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_InpVoltsRMS_ca)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.2.3"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_InpCurRMS_a)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.1"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_InpCurRMS_b)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.2"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_InpCurRMS_c)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.3.6.1.3.3"), null);
                is_there = true;
            }
            if (is_there) {
                out_msgs.addElement(get_msg);
            }
            // Output group, including the line-A VA cell and total watts.
            is_there = false;
            get_msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
            if (required.containsKey(LxDeviceDataId.val_OutFreq)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.1.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutLoadPercent)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.2.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutHotCount)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.3.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutVoltsRMS_an)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.1"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutVoltsRMS_bn)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.2"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutVoltsRMS_cn)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.2.3"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutCurRMS_a)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.1"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutCurRMS_b)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.2"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutCurRMS_c)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.3.3"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutLoadVA)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.4.1.4.1"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_OutLoadWatts)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.4.5.0"), null);
                is_there = true;
            }
            if (is_there) {
                out_msgs.addElement(get_msg);
            }
            // Bypass group; val_SBSHotCount is in s_Extensions but is not requested here.
            is_there = false;
            get_msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
            if (required.containsKey(LxDeviceDataId.val_SBSFreq)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.2.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_ab)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.1"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_bc)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.2"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_ca)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.2.3"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_SBSCurRMS_a)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.1"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_SBSCurRMS_b)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.2"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.val_SBSCurRMS_c)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.4.1.3.3"), null);
                is_there = true;
            }
            if (is_there) {
                out_msgs.addElement(get_msg);
            }
            // Configuration setpoints together with the MIB-II contact and location objects, which
            // share one message.
            is_there = false;
            get_msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
            if (required.containsKey(LxDeviceDataId.setpt_SysAudibleAlarmEnable)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.5.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.setpt_BatLowTime)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.6.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.setpt_SysAutoRestartDelay)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.7.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.setpt_SysContact)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.4.0"), null);
                is_there = true;
            }
            if (required.containsKey(LxDeviceDataId.setpt_SysLocation)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.6.0"), null);
                is_there = true;
            }
            if (is_there) {
                out_msgs.addElement(get_msg);
            }
        } catch (LxSnmpException e) {
            LxLogMgr.logError("Error creating read request", "LxluExtensions", null, e);
            return null;
        }
        // Callers must handle null here, not an empty Vector.
        if (out_msgs.isEmpty()) {
            return null;
        } else {
            return out_msgs;
        }
    }

    /**
     * Builds a single-varbind SNMP v1 SET for the given id, matched by getName() rather than by
     * identity. Integer ids require value.getValue() to be an Integer, and string ids require a
     * String; otherwise the cast throws ClassCastException, which is not caught here. The method
     * returns null for an unhandled id, for a disallowed value, or on an LxSnmpException.
     */
    LxSnmpMessage getSetRequest(LxDeviceDataId did, LxiDeviceData value) {
        String didStr = did.getName();
        long index = 0L;
        LxSnmpInteger i = null;
        try {
            boolean ok = false;
            LxSnmpMessage set_msg = new LxSnmpSetMessage(null, LxSnmpMessageVersion.SNMP_V1);
            if (didStr.equals(LxDeviceDataId.setpt_SysAudibleAlarmEnable.getName())) {
                // Translates the boolean-style setting to the device's encoding: 0 becomes 1
                // (DISABLED) and 1 becomes 2 (ENABLED); any other value leaves ok false and
                // returns null.
                switch (((Integer) value.getValue()).intValue()) {
                default:
                    break;

                case 0:
                    index = 1L;
                    ok = true;
                    break;

                case 1:
                    index = 2L;
                    ok = true;
                    break;
                }
                if (ok) {
                    i = new LxSnmpInteger(index, LxSnmpIntegerType.INTEGER);
                    set_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.5.0"), i);
                    return set_msg;
                } else {
                    return null;
                }
            }
            // Silencing is expressed as writing 3 (MUTED) to the same audible-status OID; a value
            // other than 1, including 0, returns null.
            if (didStr.equals(LxDeviceDataId.cmd_SysAlarmSilence.getName())) {
                if (1 == ((Integer) value.getValue()).intValue()) {
                    i = new LxSnmpInteger(3L, LxSnmpIntegerType.INTEGER);
                    set_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.5.0"), i);
                    return set_msg;
                } else {
                    return null;
                }
            }
            // The integer goes out unchanged, so callers supply TEST_ codes, for example 2 to
            // start or 3 to abort a test.
            if (didStr.equals(LxDeviceDataId.cmd_BatTest.getName())) {
                int iValue = ((Integer) value.getValue()).intValue();
                i = new LxSnmpInteger(iValue, LxSnmpIntegerType.INTEGER);
                set_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.7.1.0"), i);
                return set_msg;
            } else if (didStr.equals(LxDeviceDataId.setpt_SysAutoRestartDelay.getName())) {
                int iValue = ((Integer) value.getValue()).intValue();
                i = new LxSnmpInteger(iValue, LxSnmpIntegerType.INTEGER);
                set_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.7.0"), i);
                return set_msg;
            } else if (didStr.equals(LxDeviceDataId.setpt_SysAutoRestart.getName())) {
                int iValue = ((Integer) value.getValue()).intValue();
                i = new LxSnmpInteger(iValue, LxSnmpIntegerType.INTEGER);
                set_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.14.7.0"), i);
                return set_msg;
            } else if (didStr.equals(LxDeviceDataId.cmd_OutOffWithDelay.getName())) {
                int iValue = ((Integer) value.getValue()).intValue();
                i = new LxSnmpInteger(iValue, LxSnmpIntegerType.INTEGER);
                set_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.8.1.0"), i);
                return set_msg;
            } else if (didStr.equals(LxDeviceDataId.cmd_OutOnWithDelay.getName())) {
                int iValue = ((Integer) value.getValue()).intValue();
                i = new LxSnmpInteger(iValue, LxSnmpIntegerType.INTEGER);
                set_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.8.2.0"), i);
                return set_msg;
            } else if (didStr.equals(LxDeviceDataId.setpt_SysContact.getName())) {
                LxSnmpString s = new LxSnmpString((String) value.getValue());
                set_msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.4.0"), s);
                return set_msg;
            } else if (didStr.equals(LxDeviceDataId.setpt_SysLocation.getName())) {
                LxSnmpString s = new LxSnmpString((String) value.getValue());
                set_msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.6.0"), s);
                return set_msg;
            } else {
                return null;
            }
        } catch (LxSnmpException e) {
            LxLogMgr.logError("Error creating set request", "LxlgpExtensions", null, e);
            return null;
        }
    }

    /**
     * Builds at most one SNMP v1 GET for the status values (time remaining, capacity, test result
     * and bypass state), with null varbind values as GET placeholders. It returns null when none
     * of these ids is required or when building fails.
     */
    Vector getStatusRequests(Hashtable required) {
        Vector out_msgs = new Vector(2);
        try {
            LxSnmpMessage get_msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
            if (required.containsKey(LxDeviceDataId.val_BatTimeRem)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.1.0"), null);
            }
            if (required.containsKey(LxDeviceDataId.val_BatCap)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.2.6.0"), null);
            }
            if (required.containsKey(LxDeviceDataId.val_BatTestResult)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.7.2.0"), null);
            }
            if (required.containsKey(LxDeviceDataId.state_OutOnSBS)) {
                get_msg.addVarbind(new LxSnmpOid("1.3.6.1.4.1.476.1.1.1.1.13.1.0"), null);
            }
            // Emptiness is checked on the message's own varbinds instead of a flag, with the same
            // effect: an empty GET is never returned.
            if (!get_msg.getVarbinds().isEmpty()) {
                out_msgs.addElement(get_msg);
            }
        } catch (LxSnmpException e) {
            LxLogMgr.logError("Error creating read request", "LxluExtensions", null, e);
            return null;
        }
        if (out_msgs.isEmpty()) {
            return null;
        } else {
            return out_msgs;
        }
    }

    /**
     * Records the alarm with number oidIndex, and marks it true at once, but only when that number
     * is within the table, has a mapped id and env already holds that id. For example, index 3
     * records cond_InpUtilityFail, while index 2 maps to null and is ignored. The bound check
     * keeps numbers beyond the table from indexing past either array.
     */
    void putAlarmTableEntry(int oidIndex, Hashtable env) {
        if (oidIndex < s_alarmDids.length && s_alarmDids[oidIndex] != null
                && env.containsKey(s_alarmDids[oidIndex])) {
            m_alarmTable[oidIndex] = s_alarmDids[oidIndex];
            env.put(s_alarmDids[oidIndex], s_true);
        }
    }

    /**
     * Reconciles env after a complete alarm walk: each mapped condition recorded in m_alarmTable
     * stays true, and each one present in env but not recorded is set false. For example, if the
     * walk reported only 10, cond_OutOnBat becomes true and the other four seeded conditions
     * become false. The record is then cleared, so calling this before the walk ends would turn
     * alarms not yet seen to false. Index 0 is skipped, and s_alarmDids holds null there anyway.
     */
    void processAlarmTable(Hashtable env) {
        for (int i = 1; i < s_alarmDids.length; i++) {
            if (m_alarmTable[i] != null) {
                if (env.containsKey(s_alarmDids[i])) {
                    env.put(s_alarmDids[i], s_true);
                }
            } else if (s_alarmDids[i] != null && env.containsKey(s_alarmDids[i])) {
                env.put(s_alarmDids[i], s_false);
            }
        }

        // Clearing makes each walk independent; without it, an alarm seen once would stay true on
        // every later reconciliation.
        for (int i = 0; i < m_alarmTable.length; i++) {
            m_alarmTable[i] = null;
        }

    }

    /**
     * Handles one message from the alarm walk: the first varbind whose dotted OID starts with
     * baseOid and whose value is itself an OID supplies the alarm number, taken as the value's
     * last arc. For example, a value ending in .10 records cond_OutOnBat. The method returns that
     * number, -1 if the OID conversion fails, or 0 when no varbind qualifies, which is also the
     * result for an alarm number of 0.
     */
    int processAlarmTable(LxSnmpMessage msg, String baseOid, Hashtable env) {
        Enumeration vList = msg.getVarbinds().elements();
        do {
            if (!vList.hasMoreElements()) {
                break;
            }
            LxSnmpVarbind vb = (LxSnmpVarbind) vList.nextElement();
            // Prefix test on the dotted text form; varbinds outside baseOid mark the end of the
            // table column and are skipped.
            if (vb.getOid().toNumberForm().startsWith(baseOid)) {
                LxiSnmpJniNativeApiConversion value = vb.getValue();
                if (value instanceof LxSnmpOid) {
                    try {
                        int arrayForm[] = ((LxSnmpOid) value).toArray();
                        int oidIndex = arrayForm[arrayForm.length - 1];
                        putAlarmTableEntry(oidIndex, env);
                        // Returns on the first qualifying varbind, so any later varbinds in the
                        // same message are not examined.
                        return oidIndex;
                    } catch (LxSnmpException e) {
                        LxLogMgr.logError("Error processing alarm table", "LxluExtensions", null, e);
                        return -1;
                    }
                }
            }
        } while (true);
        return 0;
    }

    /**
     * Decodes every varbind of a GET reply into env. Integers go through the dedicated OID
     * branches first and then through getDidFor, while strings go straight to getDidFor. Values of
     * any other type are ignored. Returns true if at least one value was stored through a branch
     * that sets the flag.
     */
    boolean processSnmpResponse(LxSnmpMessage msg, Hashtable env) {
        boolean response_processed = false;
        Enumeration vList = msg.getVarbinds().elements();
        do {
            if (!vList.hasMoreElements()) {
                break;
            }
            LxSnmpVarbind vb = (LxSnmpVarbind) vList.nextElement();
            String fullOid = vb.getOid().toNumberForm();
            LxiSnmpJniNativeApiConversion value = vb.getValue();
            if (value instanceof LxSnmpInteger) {
                // The agent's long value is narrowed to int before any decoding.
                int iValue = (int) ((LxSnmpInteger) value).getValue();
                // Built for every integer, but used only by the generic getDidFor branch at the
                // end.
                LxIntegerData idata = new LxIntegerData(new Integer(iValue));
                if (fullOid.equals("1.3.6.1.4.1.476.1.1.1.1.7.2.0")) {
                    // Only the result codes 1 to 7 (BTR_UNKNOWN to BTR_INHIBITED) are stored; any
                    // other code leaves val_BatTestResult as it was.
                    switch (iValue) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        LxTestResultEnumData tdata = new LxTestResultEnumData(new Integer(iValue));
                        env.put(LxDeviceDataId.val_BatTestResult, tdata);
                        response_processed = true;
                        break;

                    default:
                        break;
                    }
                } else if (fullOid.equals("1.3.6.1.4.1.476.1.1.1.1.13.1.0")
                        || fullOid.equals("1.3.6.1.4.1.476.1.1.1.2.13.1.0")) {
                    // YES (2) and maintenance bypass (4) both count as on bypass, while NO (3)
                    // clears it. These puts do not set response_processed, so a reply carrying
                    // only this varbind returns false.
                    switch (iValue) {
                    case 2:
                    case 4:
                        env.put(LxDeviceDataId.state_OutOnSBS, s_true);
                        break;

                    case 3:
                        env.put(LxDeviceDataId.state_OutOnSBS, s_false);
                        break;
                    }
                } else if (fullOid.equals("1.3.6.1.4.1.476.1.1.1.1.14.5.0")) {
                    // One audible-status reading feeds two ids: setpt_SysAudibleAlarmEnable and
                    // cmd_SysAlarmSilence. silenceData defaults to 0 for the non-muted cases.
                    LxIntegerData alarmData = null;
                    LxIntegerData silenceData = new LxIntegerData(new Integer(0));
                    switch (iValue) {
                    default:
                        break;

                    case 1:
                        alarmData = new LxIntegerData(new Integer(0));
                        break;

                    // No break: after setting silence to 1, control falls through to case 2, so
                    // MUTED reports the alarm as enabled and silenced. Values other than 1, 2 and
                    // 3 leave alarmData null and store nothing.
                    case 3:
                        // Muted: alarm stays enabled, silence is reported as set
                        silenceData = new LxIntegerData(new Integer(1));

                    case 2:
                        alarmData = new LxIntegerData(new Integer(1));
                        break;
                    }
                    if (null != alarmData) {
                        env.put(LxDeviceDataId.setpt_SysAudibleAlarmEnable, alarmData);
                        env.put(LxDeviceDataId.cmd_SysAlarmSilence, silenceData);
                        response_processed = true;
                    }
                } else if (fullOid.equals("1.3.6.1.4.1.476.1.1.1.1.14.7.0")) {
                    LxIntegerData restartData = null;
                    // Negative readings are stored as -1. Other readings are multiplied by 10, so
                    // a raw 6 becomes 60, and a very large raw value would wrap in int arithmetic.
                    if (iValue < 0) {
                        restartData = new LxIntegerData(new Integer(-1));
                    } else {
                        restartData = new LxIntegerData(new Integer(10 * iValue));
                    }
                    env.put(LxDeviceDataId.setpt_SysAutoRestartDelay, restartData);
                    response_processed = true;
                } else {
                    // All other integers are stored under the id that s_Extensions maps to this
                    // OID; unknown OIDs are dropped.
                    LxDeviceDataId did = getDidFor(fullOid);
                    if (did != null) {
                        env.put(did, idata);
                        response_processed = true;
                    }
                }
            } else if (value instanceof LxSnmpString) {
                String sValue = ((LxSnmpString) value).getValue();
                LxStringData sdata = new LxStringData(new String(sValue));
                LxDeviceDataId did = getDidFor(fullOid);
                if (did != null) {
                    env.put(did, sdata);
                    response_processed = true;
                }
            }
        } while (true);
        return response_processed;
    }

    /**
     * Maps enterprise-specific traps to condition updates in env. A true result means the
     * enterprise and specific code were recognised, even when env lacked the key and nothing was
     * written. Generic traps, unknown enterprises and unlisted codes return false.
     */
    boolean processSnmpTrap(LxSnmpTrapMessage msg, Hashtable env) {
        // Generic traps such as coldStart or linkDown are never handled here.
        if (LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC != msg.getGenericTrapType()) {
            return false;
        }
        // Codes for this enterprise follow the s_lcUps...Trap constants: for example, 1 is
        // overload warning and 3 is on battery.
        if ("1.3.6.1.4.1.476.1.1.1.1.11".equals(msg.getEnterprise().toString())) {
            switch (msg.getSpecificCode()) {
            case 1:
                env.put(LxDeviceDataId.cond_SysOverload, s_true);
                return true;

            // Overload shutdown is recognised but not handled, so it returns false and leaves env
            // unchanged.
            case 2:
                return false;

            // On battery implies a utility failure, so both conditions are set together; these
            // puts do not depend on seeding.
            case 3:
                env.put(LxDeviceDataId.cond_OutOnBat, s_true);
                env.put(LxDeviceDataId.cond_InpUtilityFail, s_true);
                return true;

            case 4:
                env.put(LxDeviceDataId.cond_BatEOD, s_true);
                return true;

            // Low battery shutdown (5) and utility power failed (6) both set only
            // cond_InpUtilityFail.
            case 5:
            case 6:
                env.put(LxDeviceDataId.cond_InpUtilityFail, s_true);
                return true;

            // Utility power restored clears both conditions set by the on-battery trap.
            case 7:
                env.put(LxDeviceDataId.cond_OutOnBat, s_false);
                env.put(LxDeviceDataId.cond_InpUtilityFail, s_false);
                return true;

            // Input over-voltage is written only when env already holds the key, but the trap
            // counts as handled either way.
            case 8:
                if (env.containsKey(LxDeviceDataId.cond_InpOverVoltage)) {
                    env.put(LxDeviceDataId.cond_InpOverVoltage, s_true);
                }
                return true;

            case 9:
                env.put(LxDeviceDataId.cond_SysOverTempWarn, s_true);
                return true;

            // Over-temperature shutdown, the generic alarm trap and the output, shutdown-warning
            // and receptacle traps (10 to 21) are not handled.
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                return false;

            case 22:
                if (env.containsKey(LxDeviceDataId.cond_InpFreqFault)) {
                    env.put(LxDeviceDataId.cond_InpFreqFault, s_true);
                }
                return true;

            case 23:
                return false;

            case 24:
                if (env.containsKey(LxDeviceDataId.cond_OutOverVoltage)) {
                    env.put(LxDeviceDataId.cond_OutOverVoltage, s_true);
                }
                return true;

            // Fuse blown through phase rotation error (25 to 29) are acknowledged with true
            // without changing env.
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                return true;

            // Load on bypass and emergency transfer to bypass both set state_OutOnSBS, but only
            // when env already holds it.
            case 30:
            case 31:
                if (env.containsKey(LxDeviceDataId.state_OutOnSBS)) {
                    env.put(LxDeviceDataId.state_OutOnSBS, s_true);
                }
                return true;
            }
            return false;
        }
        // Second enterprise: the check-air-filter trap is acknowledged, and it is written only
        // when env holds the key.
        if ("1.3.6.1.4.1.476.1.1.1.2.11".equals(msg.getEnterprise().toString())) {
            switch (msg.getSpecificCode()) {
            case 1:
                if (env.containsKey(LxDeviceDataId.cond_SysCheckAirFilter)) {
                    env.put(LxDeviceDataId.cond_SysCheckAirFilter, s_true);
                }
                return true;
            }
            return false;
        }
        // Third enterprise: the shutdown traps (1 to 4) are not handled, and codes 5 to 8 each set
        // one condition that env must already contain.
        if ("1.3.6.1.4.1.476.1.1.1.3.11".equals(msg.getEnterprise().toString())) {
            switch (msg.getSpecificCode()) {
            case 1:
            case 2:
            case 3:
            case 4:
                return false;

            case 5:
                if (env.containsKey(LxDeviceDataId.cond_InpFreqFault)) {
                    env.put(LxDeviceDataId.cond_InpFreqFault, s_true);
                }
                return true;

            case 6:
                if (env.containsKey(LxDeviceDataId.cond_OutOverVoltage)) {
                    env.put(LxDeviceDataId.cond_OutOverVoltage, s_true);
                }
                return true;

            case 7:
                if (env.containsKey(LxDeviceDataId.cond_OutUnderVoltage)) {
                    env.put(LxDeviceDataId.cond_OutUnderVoltage, s_true);
                }
                return true;

            case 8:
                if (env.containsKey(LxDeviceDataId.cond_BatChargerFail)) {
                    env.put(LxDeviceDataId.cond_BatChargerFail, s_true);
                }
                return true;
            }
            return false;
        }
        // Fourth enterprise: the switch has no cases, so every trap from it returns false.
        if ("1.3.6.1.4.1.476.1.1.1.4.11".equals(msg.getEnterprise().toString())) {
            switch (msg.getSpecificCode()) {
            }
            return false;
        }
        return false;
    }

}
