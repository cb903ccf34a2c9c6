/*
 * Translates between the program's device-data ids and the SNMP objects of a UPS that uses the RFC
 * 1628 UPS MIB plus an lgp subtree under the enterprise arc. A static table maps each supported
 * LxDeviceDataId to one OID string, and a reverse table built on first use maps OIDs back to ids
 * so that replies can be routed. Outgoing work is built as SNMP v1 GET messages grouped by
 * subsystem, or as one SET message per id. Replies, alarm-table walks and traps are decoded into
 * the caller's Hashtable of id to data value. Alarm walks take two steps: putAlarmTableEntry
 * records the alarms seen in the per-instance m_alarmTable, then processAlarmTable(Hashtable)
 * turns them into true/false conditions and clears that record.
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
import com.alvibex.dpg.device.LxBooleanData;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxFloatData;
import com.alvibex.dpg.device.LxIntegerData;
import com.alvibex.dpg.device.LxStringData;
import com.alvibex.dpg.device.LxTestResultEnumData;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.log.LxLogMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * All lookup tables are static and shared by every instance. The only per-instance state is
 * m_alarmTable, which carries alarm indexes from the walk step (putAlarmTableEntry) to the settle
 * step (processAlarmTable with a Hashtable). Calls for one walk must therefore reach the same
 * instance, in that order.
 */
class LxlgpExtensions extends LxRfc1628Extensions
{
    /**
     * Of these identification OIDs, only the serial number and the manufacture date feed
     * s_Extensions. The device-index OID is matched as a literal in processSnmpResponse, where a
     * value of 1 is what reports data.
     */
    final static String OID_lgpAgentIdentManufacturer = "1.3.6.1.4.1.476.1.42.2.1.1.0";
    final static String OID_lgpAgentIdentModel = "1.3.6.1.4.1.476.1.42.2.4.2.1.2.0";
    final static String OID_lgpAgentIdentFirmwareVersion = "1.3.6.1.4.1.476.1.42.2.1.3.0";
    final static String OID_lgpAgentIdentSerialNumber = "1.3.6.1.4.1.476.1.42.2.1.4.0";
    final static String OID_lgpAgentIdentManufactureDate = "1.3.6.1.4.1.476.1.42.2.1.5.0";
    final static String OID_lgpAgentDeviceIndex = "1.3.6.1.4.1.476.1.42.2.4.2.1.1.1";
    final static String OID_lgpAgentDeviceId = "1.3.6.1.4.1.476.1.42.2.4.2.1.2.1";
    final static String OID_lgpConditionsPresent = "1.3.6.1.4.1.476.1.42.3.2.2.0";

    /**
     * The installed and failed counts are mapped in s_Extensions and requested in the battery GET
     * built by getParametricRequests. Both places must name the same constant for a count to be
     * read and stored.
     */
    final static String OID_lgpPwrNumberInstalledBatteryModules = "1.3.6.1.4.1.476.1.42.3.5.1.1.0";
    final static String OID_lgpPwrNumberFailedBatteryModules = "1.3.6.1.4.1.476.1.42.3.5.1.2.0";
    final static String OID_lgpPwrConfigLowBatteryWarningTime = "1.3.6.1.4.1.476.1.42.3.5.1.5.0";

    final static String OID_lgpPwrNumberInstalledPowerModules = "1.3.6.1.4.1.476.1.42.3.5.5.1.0";
    final static String OID_lgpPwrNumberFailedPowerModules = "1.3.6.1.4.1.476.1.42.3.5.5.2.0";
    final static String OID_lgpPwrNumberRedundantPowerModules = "1.3.6.1.4.1.476.1.42.3.5.5.3.0";

    /**
     * Column prefix of the lgp condition table. processAlarmTable(LxSnmpMessage, String,
     * Hashtable) compares startType against this same text, written as a literal, to pick its lgp
     * branch.
     */
    final static String OID_lgpConditionDescr = "1.3.6.1.4.1.476.1.42.3.2.3.1.2";

    /**
     * Prefixes for the value side of lgp condition rows. A value OID must start with
     * s_lgpConditionsWellKnown to enter the lgp branch, and s_lgpConditionDisconnect narrows that
     * to the disconnect group, whose last component must then equal
     * s_lgpConditionBatteryDisconnectOpen. The trailing dots stop a prefix test from matching a
     * longer sibling arc: "...2.1.51." does not match "...2.1.510".
     */
    final static String s_lgpConditionsWellKnown = "1.3.6.1.4.1.476.1.42.3.2.1.";
    final static String s_lgpConditionDisconnect = "1.3.6.1.4.1.476.1.42.3.2.1.51.";
    /**
     * Alarm index 10 is the one value that is special in every alarm path. In the UPS-MIB branch
     * of the walk it stops processing, and in traps it maps to cond_BatCbOpen rather than to an
     * s_alarmDids slot.
     */
    final static int s_lgpConditionBatteryDisconnectOpen = 10;

    // indexed by the last component of the alarm OID
    final static LxDeviceDataId[] s_alarmDids = {
         null
        ,null
        ,LxDeviceDataId.cond_OutOnBat
        ,LxDeviceDataId.cond_BatEOD
        ,null
        ,LxDeviceDataId.cond_SysOverTempWarn
        ,null
        ,null
        ,LxDeviceDataId.cond_SysOverload
        ,LxDeviceDataId.state_OutOnSBS
        ,null
    };

    /**
     * Forward map from LxDeviceDataId to OID string. It is filled once in the static block and
     * handed out as-is by getDefinitions. It is also the only source for s_Dids, so an entry added
     * here is what lets processSnmpResponse route that OID back to an id.
     */
    final static private Hashtable s_Extensions = new Hashtable(50);
    /**
     * Reverse map from OID string to id. It stays null until getDidFor first runs, and is never
     * rebuilt afterwards.
     */
    private static Hashtable s_Dids = null;
    
    /**
     * Starting columns for the alarm-table walk, returned by getAlarmTableOids. Its single entry
     * is the same text that processAlarmTable tests to choose the UPS-MIB branch and that
     * processSnmpTrap tests in trap varbinds.
     */
    protected final static Vector s_alarmWalkStartOids = new Vector(2);
    /**
     * Record of the alarm indexes seen during the current walk, parallel to s_alarmDids (same
     * length, same index). A non-null slot means that alarm was reported and its id was a key of
     * the data table at the time.
     */
    protected LxDeviceDataId[] m_alarmTable = new LxDeviceDataId[s_alarmDids.length];
    
    static
    {
        // Only one walk column is registered here, so getAlarmTableOids returns a one-element
        // Vector.
        s_alarmWalkStartOids.add("1.3.6.1.2.1.33.1.6.2.1.2");
        
        s_Extensions.put( LxDeviceDataId.setpt_SysContact, "1.3.6.1.2.1.1.4.0" );           // sysContact
        s_Extensions.put( LxDeviceDataId.setpt_SysLocation, "1.3.6.1.2.1.1.6.0" );          // sysLocation
        
        s_Extensions.put( LxDeviceDataId.val_SysModelName, "1.3.6.1.2.1.33.1.1.2.0" );      // upsIdentModel
        s_Extensions.put( LxDeviceDataId.val_SysFirmwareRev, "1.3.6.1.2.1.33.1.1.3.0" );
        s_Extensions.put( LxDeviceDataId.val_SysSerialNum, OID_lgpAgentIdentSerialNumber );
        s_Extensions.put( LxDeviceDataId.val_SysMfgDate, OID_lgpAgentIdentManufactureDate );
        
        s_Extensions.put( LxDeviceDataId.nom_InpVoltage, "1.3.6.1.2.1.33.1.9.1.0" );       // upsConfigInputVoltage
        s_Extensions.put( LxDeviceDataId.nom_InpFreq, "1.3.6.1.2.1.33.1.9.2.0" );           // upsConfigInputFreq
        s_Extensions.put( LxDeviceDataId.nom_OutVoltage, "1.3.6.1.2.1.33.1.9.3.0" );        // upsConfigOutputVoltage
        s_Extensions.put( LxDeviceDataId.nom_OutFreq, "1.3.6.1.2.1.33.1.9.4.0" );           // upsConfigOutputFreq
        s_Extensions.put( LxDeviceDataId.nom_OutVA, "1.3.6.1.2.1.33.1.9.5.0" );             // upsConfigOutputVA

        // cond_OutOnBat and cond_InpUtilityFail share the output-source OID, so the reverse map
        // built in getDidFor can keep only one of them: whichever one Hashtable enumeration visits
        // last. processSnmpResponse decodes this OID by its text and writes both ids, so the
        // reverse lookup is not used for it.
        s_Extensions.put( LxDeviceDataId.cond_OutOnBat, "1.3.6.1.2.1.33.1.4.1.0" );
        s_Extensions.put( LxDeviceDataId.cond_InpUtilityFail, "1.3.6.1.2.1.33.1.4.1.0" );
        s_Extensions.put( LxDeviceDataId.cond_BatEOD, "1.3.6.1.2.1.33.1.2.1.0" );           // upsBatteryStatus


        // these are integers
        s_Extensions.put( LxDeviceDataId.val_BatTimeRem, "1.3.6.1.2.1.33.1.2.3.0" );        // upsEstimatedMinutesRemaining
        s_Extensions.put( LxDeviceDataId.val_BatCap, "1.3.6.1.2.1.33.1.2.4.0" );            // upsEstimatedChargeRemaining
        
        s_Extensions.put( LxDeviceDataId.val_BatVolts, "1.3.6.1.2.1.33.1.2.5.0" );          // upsBatteryVoltage
        s_Extensions.put( LxDeviceDataId.val_BatCur, "1.3.6.1.2.1.33.1.2.6.0" );            // upsBatteryCurrent

        // The lgp module counts use the named constants rather than literals.
        // getParametricRequests must add the same constants for these ids to be read.
        s_Extensions.put( LxDeviceDataId.val_SysBatModuleCount, OID_lgpPwrNumberInstalledBatteryModules );
        s_Extensions.put( LxDeviceDataId.val_SysFailedBatModuleCount, OID_lgpPwrNumberFailedBatteryModules );
        s_Extensions.put( LxDeviceDataId.val_SysPwrModuleCount, OID_lgpPwrNumberInstalledPowerModules );
        s_Extensions.put( LxDeviceDataId.val_SysFailedPwrModuleCount, OID_lgpPwrNumberFailedPowerModules );

        s_Extensions.put( LxDeviceDataId.val_InpHotCount, "1.3.6.1.2.1.33.1.3.2.0" );       // upsInputNumLines
        // The .1, .2 and .3 suffixes select rows 1 to 3 of the input table. The _ab, _bc, _ca and
        // _a, _b, _c ids take those rows in that order, and the output and bypass groups below
        // follow the same pattern.
        s_Extensions.put( LxDeviceDataId.val_InpFreq, "1.3.6.1.2.1.33.1.3.3.1.2.1" );       // upsInputFrequency.1 (* 0.1Hz)
        s_Extensions.put( LxDeviceDataId.val_InpVoltsRMS_ab, "1.3.6.1.2.1.33.1.3.3.1.3.1" );// upsInputVoltage.1
        s_Extensions.put( LxDeviceDataId.val_InpVoltsRMS_bc, "1.3.6.1.2.1.33.1.3.3.1.3.2" );// upsInputVoltage.2
        s_Extensions.put( LxDeviceDataId.val_InpVoltsRMS_ca, "1.3.6.1.2.1.33.1.3.3.1.3.3" );// upsInputVoltage.3
        s_Extensions.put( LxDeviceDataId.val_InpCurRMS_a, "1.3.6.1.2.1.33.1.3.3.1.4.1" );   // upsInputCurrent.1
        s_Extensions.put( LxDeviceDataId.val_InpCurRMS_b, "1.3.6.1.2.1.33.1.3.3.1.4.2" );
        s_Extensions.put( LxDeviceDataId.val_InpCurRMS_c, "1.3.6.1.2.1.33.1.3.3.1.4.3" );

        s_Extensions.put( LxDeviceDataId.val_OutFreq, "1.3.6.1.2.1.33.1.4.2.0" );           // upsOutputFrequency (* 0.1Hz)
        s_Extensions.put( LxDeviceDataId.val_OutHotCount, "1.3.6.1.2.1.33.1.4.3.0" );       // upsOutputNumLines
        s_Extensions.put( LxDeviceDataId.val_OutVoltsRMS_ab, "1.3.6.1.2.1.33.1.4.4.1.2.1" );// upsOutputVoltage.1
        s_Extensions.put( LxDeviceDataId.val_OutVoltsRMS_bc, "1.3.6.1.2.1.33.1.4.4.1.2.2" );// upsOutputVoltage.2
        s_Extensions.put( LxDeviceDataId.val_OutVoltsRMS_ca, "1.3.6.1.2.1.33.1.4.4.1.2.3" );// upsOutputVoltage.3
        s_Extensions.put( LxDeviceDataId.val_OutCurRMS_a, "1.3.6.1.2.1.33.1.4.4.1.3.1" );   // upsOutputCurrent.1
        s_Extensions.put( LxDeviceDataId.val_OutCurRMS_b, "1.3.6.1.2.1.33.1.4.4.1.3.2" );
        s_Extensions.put( LxDeviceDataId.val_OutCurRMS_c, "1.3.6.1.2.1.33.1.4.4.1.3.3" );
        // The load-percent rows are not in the tenths list in processSnmpResponse, so their values
        // are stored exactly as received.
        s_Extensions.put( LxDeviceDataId.val_OutLoadPercent, "1.3.6.1.2.1.33.1.4.4.1.5.1" );// upsOutputPercentLoad.1
        s_Extensions.put( LxDeviceDataId.val_OutLoadPercent_b, "1.3.6.1.2.1.33.1.4.4.1.5.2" );
        s_Extensions.put( LxDeviceDataId.val_OutLoadPercent_c, "1.3.6.1.2.1.33.1.4.4.1.5.3" );

        s_Extensions.put( LxDeviceDataId.val_SBSFreq, "1.3.6.1.2.1.33.1.5.1.0" );           // upsBypassFrequency (* 0.1Hz)
        s_Extensions.put( LxDeviceDataId.val_SBSHotCount, "1.3.6.1.2.1.33.1.5.2.0" );       // upsBypassNumLines
        s_Extensions.put( LxDeviceDataId.val_SBSVoltsInpRMS_ab, "1.3.6.1.2.1.33.1.5.3.1.2.1" );// upsBypassVoltage.1
        s_Extensions.put( LxDeviceDataId.val_SBSVoltsInpRMS_bc, "1.3.6.1.2.1.33.1.5.3.1.2.2" );// upsBypassVoltage.2 
        s_Extensions.put( LxDeviceDataId.val_SBSVoltsInpRMS_ca, "1.3.6.1.2.1.33.1.5.3.1.2.3" );// upsBypassVoltage.3
        s_Extensions.put( LxDeviceDataId.val_SBSCurRMS_a, "1.3.6.1.2.1.33.1.5.3.1.3.1" );   // upsBypassCurrent.1
        s_Extensions.put( LxDeviceDataId.val_SBSCurRMS_b, "1.3.6.1.2.1.33.1.5.3.1.3.2" );
        s_Extensions.put( LxDeviceDataId.val_SBSCurRMS_c, "1.3.6.1.2.1.33.1.5.3.1.3.3" );

        // cmd_BatTest maps to an object whose value is itself an OID. A read of it therefore
        // arrives as an LxSnmpOid and is stored as LxStringData, and processSnmpResponse compares
        // that text before it publishes val_BatTestResult.
        s_Extensions.put( LxDeviceDataId.cmd_BatTest, "1.3.6.1.2.1.33.1.7.1.0" );           // upsTestId
        s_Extensions.put( LxDeviceDataId.val_BatTestResult, "1.3.6.1.2.1.33.1.7.3.0" );     // upsTestResultsSummary
        
        s_Extensions.put( LxDeviceDataId.cmd_OutOffWithDelay, "1.3.6.1.2.1.33.1.8.2.0" );   // upsShutdownAfterDelay
        s_Extensions.put( LxDeviceDataId.cmd_OutOnWithDelay, "1.3.6.1.2.1.33.1.8.3.0" );    // upsStartupAfterDelay
        s_Extensions.put( LxDeviceDataId.setpt_SysAutoRestart, "1.3.6.1.2.1.33.1.8.5.0" );  // upsAutoRestart
        s_Extensions.put( LxDeviceDataId.setpt_BatLowTime, "1.3.6.1.2.1.33.1.9.7.0" );      // upsConfigLowBattTime
    
        s_Extensions.put( LxDeviceDataId.setpt_SysAudibleAlarmEnable, "1.3.6.1.2.1.33.1.9.8.0" );  // upsConfigAudibleStatus
    }

    /**
     * Starts with every slot empty, so the first processAlarmTable(Hashtable) call treats all
     * alarms as not seen.
     */
    LxlgpExtensions()
    {
        for ( int i = 0; i < m_alarmTable.length; ++i )
            m_alarmTable[i] = null;
    }

    /**
     * Seeds dataTable with false for the five alarm conditions this class tracks, overwriting any
     * value already there. putAlarmTableEntry, processAlarmTable and the bypass branch of
     * processSnmpResponse only change keys that are already present, so this seeding decides which
     * alarms are followed at all. sTypeName is not read.
     */
    void addAlarmDefinitions( String sTypeName, Hashtable dataTable )
    {
        // the type doesn't matter on this device
        dataTable.put( LxDeviceDataId.cond_InpUtilityFail, s_false );
        dataTable.put( LxDeviceDataId.cond_OutOnBat, s_false );    
        dataTable.put( LxDeviceDataId.cond_BatEOD, s_false );
        dataTable.put( LxDeviceDataId.cond_SysOverTempWarn, s_false );
        dataTable.put( LxDeviceDataId.cond_SysOverload, s_false );
        
        // state_OutOnSBS is added only when a bypass reading is already a key of dataTable when
        // this runs. Bypass ids put into the table later do not trigger it.
        if ( dataTable.containsKey( LxDeviceDataId.val_SBSFreq )             ||
             dataTable.containsKey( LxDeviceDataId.val_SBSVoltsInpRMS_ab )   ||
             dataTable.containsKey( LxDeviceDataId.val_SBSCurRMS_a ) )
            dataTable.put( LxDeviceDataId.state_OutOnSBS, s_false );
    }
    
    /**
     * Returns the static table itself, so any change a caller makes to it is seen by every
     * instance and by getDidFor's first build.
     */
    Hashtable getDefinitions() 
    {
        return s_Extensions;
    }

    /**
     * Returns the id whose OID in s_Extensions equals oid exactly, or null for any OID not in that
     * table. For example, "1.3.6.1.2.1.33.1.2.3.0" yields val_BatTimeRem. The match is on the
     * whole text, so instance suffixes such as .0 or .1 must be included.
     */
    LxDeviceDataId getDidFor( String oid )
    {
        // The map is filled in a local variable and assigned to s_Dids only once complete, so
        // s_Dids is either null or fully built.
        if ( null == s_Dids )
        {
            Hashtable dids = new Hashtable( s_Extensions.size() );
            Enumeration keys = s_Extensions.keys();
            while ( keys.hasMoreElements() )
            {
                Object key = keys.nextElement();
                // Swaps key and value. When two ids share one OID, the later put replaces the
                // earlier.
                dids.put( s_Extensions.get(key), key );
            }

            s_Dids = dids;
        }
        
        return (LxDeviceDataId)s_Dids.get( oid );
    }
    
    /**
     * Returns the shared static Vector itself rather than a copy.
     */
    Vector getAlarmTableOids()
    {
        return s_alarmWalkStartOids;
    }
    
    /**
     * Walk root: the parent of the upsIdentModel and firmware-revision entries in s_Extensions.
     */
    String getMibWalkStartOid()
    {
        return "1.3.6.1.2.1.33.1.1";
    }
    
    /**
     * With its trailing dot, this prefix matches any OID that begins with 1.3.6.1.
     */
    String getMibWalkThruOid()
    {
        return "1.3.6.1.";
    }
    
    //
    // all requests are read requests...
    //  
    Vector getParametricRequests( Hashtable hDIDs )
    {
        // Builds up to five SNMP v1 GET messages, one per group: battery and modules, input,
        // output, bypass, and control plus identity setpoints. Each message gets a null-valued
        // varbind for every id of its group found as a key in hDIDs. A group with no requested ids
        // is left out, so the result can be an empty Vector; null is returned only when building a
        // varbind throws LxSnmpException. Example: keys val_BatVolts and val_OutFreq give two
        // messages, battery first, then output.
        Vector reqs = new Vector(5);

        try
        {
            boolean bBatFound = false;
            // Each GET is created up front and added to reqs only when its flag shows a varbind
            // was added; the flag, not the message, records that.
            LxSnmpMessage reqBat = new LxSnmpGetMessage( null, LxSnmpMessageVersion.SNMP_V1 );
            if ( hDIDs.containsKey(LxDeviceDataId.val_BatVolts) )
            {
                // These literal OIDs must equal the values in s_Extensions, because replies are
                // routed back through getDidFor. An OID that differs would still be read but never
                // stored.
                reqBat.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.2.5.0"), null );
                bBatFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_BatCur) )
            {
                reqBat.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.2.6.0"), null );
                bBatFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SysBatModuleCount) )
            {
                reqBat.addVarbind( new LxSnmpOid(OID_lgpPwrNumberInstalledBatteryModules), null );
                bBatFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SysFailedBatModuleCount) )
            {
                reqBat.addVarbind( new LxSnmpOid(OID_lgpPwrNumberFailedBatteryModules), null );
                bBatFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SysPwrModuleCount) )
            {
                reqBat.addVarbind( new LxSnmpOid(OID_lgpPwrNumberInstalledPowerModules), null );
                bBatFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SysFailedPwrModuleCount) )
            {
                reqBat.addVarbind( new LxSnmpOid(OID_lgpPwrNumberFailedPowerModules), null );
                bBatFound = true;
            }

            if ( bBatFound )
            {
                reqs.addElement( reqBat );
            }

            boolean bInpFound = false;
            // Input group: line count, the frequency of row 1, and three voltage rows and three
            // current rows.
            LxSnmpMessage reqInp = new LxSnmpGetMessage( null, LxSnmpMessageVersion.SNMP_V1 );

            if ( hDIDs.containsKey(LxDeviceDataId.val_InpHotCount) )
            {
                reqInp.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.3.2.0"), null );
                bInpFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_InpFreq) )
            {
                reqInp.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.3.3.1.2.1"), null );
                bInpFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_InpVoltsRMS_ab) )
            {
                reqInp.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.3.3.1.3.1"), null );
                bInpFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_InpVoltsRMS_bc) )
            {
                reqInp.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.3.3.1.3.2"), null );
                bInpFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_InpVoltsRMS_ca) )
            {
                reqInp.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.3.3.1.3.3"), null );
                bInpFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_InpCurRMS_a) )
            {
                reqInp.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.3.3.1.4.1"), null );
                bInpFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_InpCurRMS_b) )
            {
                reqInp.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.3.3.1.4.2"), null );
                bInpFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_InpCurRMS_c) )
            {
                reqInp.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.3.3.1.4.3"), null );
                bInpFound = true;
            }

            if ( bInpFound )
            {
                reqs.addElement( reqInp );
            }

            boolean bOutFound = false;
            // Output group: frequency, line count, then voltage, current and load-percent rows 1
            // to 3, so a single reply carries the whole output picture.
            LxSnmpMessage reqOut = new LxSnmpGetMessage( null, LxSnmpMessageVersion.SNMP_V1 );

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutFreq) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.2.0"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutHotCount) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.3.0"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutVoltsRMS_ab) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.2.1"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutVoltsRMS_bc) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.2.2"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutVoltsRMS_ca) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.2.3"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutCurRMS_a) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.3.1"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutCurRMS_b) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.3.2"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutCurRMS_c) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.3.3"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutLoadPercent) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.5.1"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutLoadPercent_b) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.5.2"), null );
                bOutFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_OutLoadPercent_c) )
            {
                reqOut.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.4.1.5.3"), null );
                bOutFound = true;
            }

            if ( bOutFound )
            {
                reqs.addElement( reqOut );
            }

            boolean bSbsFound = false;
            // Bypass group, built the same way as the output group but with no load-percent rows.
            LxSnmpMessage reqSbs = new LxSnmpGetMessage( null, LxSnmpMessageVersion.SNMP_V1 );

            if ( hDIDs.containsKey(LxDeviceDataId.val_SBSFreq) )
            {
                reqSbs.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.5.1.0"), null );
                bSbsFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SBSHotCount) )
            {
                reqSbs.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.5.2.0"), null );
                bSbsFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_ab) )
            {
                reqSbs.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.5.3.1.2.1"), null );
                bSbsFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_bc) )
            {
                reqSbs.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.5.3.1.2.2"), null );
                bSbsFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SBSVoltsInpRMS_ca) )
            {
                reqSbs.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.5.3.1.2.3"), null );
                bSbsFound = true;
            }


            if ( hDIDs.containsKey(LxDeviceDataId.val_SBSCurRMS_a) )
            {
                reqSbs.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.5.3.1.3.1"), null );
                bSbsFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SBSCurRMS_b) )
            {
                reqSbs.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.5.3.1.3.2"), null );
                bSbsFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_SBSCurRMS_c) )
            {
                reqSbs.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.5.3.1.3.3"), null );
                bSbsFound = true;
            }

            if ( bSbsFound )
            {
                reqs.addElement( reqSbs );
            }

            boolean bCtrlFound = false;
            // The control group mixes the readable test id (cmd_BatTest), the test summary, three
            // UPS-MIB setpoints, and the sysContact and sysLocation strings. cmd_BatTest is added
            // before val_BatTestResult, so within one reply the test id is decoded first, which
            // the test-result branch of processSnmpResponse relies on.
            LxSnmpMessage reqCtrl = new LxSnmpGetMessage( null, LxSnmpMessageVersion.SNMP_V1 );

            if ( hDIDs.containsKey(LxDeviceDataId.cmd_BatTest) )
            {
                reqCtrl.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.7.1.0"), null );
                bCtrlFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_BatTestResult) )
            {
                reqCtrl.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.7.3.0"), null );
                bCtrlFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.setpt_SysAutoRestart) )
            {
                reqCtrl.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.8.5.0"), null );
                bCtrlFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.setpt_BatLowTime) )
            {
                reqCtrl.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.9.7.0"), null );
                bCtrlFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.setpt_SysAudibleAlarmEnable) )
            {
                reqCtrl.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.9.8.0"), null );
                bCtrlFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.setpt_SysContact) )
            {
                reqCtrl.addVarbind( new LxSnmpOid("1.3.6.1.2.1.1.4.0"), null );
                bCtrlFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.setpt_SysLocation) )
            {
                reqCtrl.addVarbind( new LxSnmpOid("1.3.6.1.2.1.1.6.0"), null );
                bCtrlFound = true;
            }
            
            if ( bCtrlFound )
            {
                reqs.addElement( reqCtrl );
            }
        }
        catch ( LxSnmpException snmpx )
        {
            // Any failure discards every group built so far; the caller gets null, not a partial
            // list.
            LxLogMgr.logError("Error creating read request","LxlgpExtensions",null,snmpx);
            return null;
        }

        return reqs;
    }

    /**
     * Returns one SNMP v1 SET with a single varbind for did, or null when did is not settable
     * here, when its value falls outside the mapped range, or when building the message throws.
     * ids are matched by getName(), so any LxDeviceDataId with the same name is accepted. The
     * Integer branches need data.getValue() to be an Integer, and the string branches need a
     * String, as the casts require.
     */
    LxSnmpMessage getSetRequest( LxDeviceDataId did, LxiDeviceData data )
    {
        String sDid = did.getName();
        Object objVal = null;
        LxSnmpMessage reqSet = null;
        long enumVal = 0;
        
        try
        {
            reqSet = new LxSnmpSetMessage( null, LxSnmpMessageVersion.SNMP_V1 );

            // Audible alarm: device value 0 is sent as UPS-MIB enum 1 and 1 as enum 2, so 1
            // (enabled) goes out as 2. Any other value yields no request. processSnmpResponse
            // applies the reverse mapping.
            if ( sDid.equals(LxDeviceDataId.setpt_SysAudibleAlarmEnable.getName()) )
            {
                int nVal = ((Integer)data.getValue()).intValue();
                switch(nVal)
                {
                case 0:
                    enumVal = 1;
                    break;
                case 1:
                    enumVal = 2;
                    break;
                default:
                    return null;
                }
                objVal = new LxSnmpInteger( enumVal, LxSnmpIntegerType.INTEGER );
                reqSet.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.9.8.0"), (LxiSnmpJniNativeApiConversion)objVal );
            }
            else if ( sDid.equals(LxDeviceDataId.cmd_SysAlarmSilence.getName()) )
            {
                // Silence writes enum 3 to the same audible-status OID, and processSnmpResponse
                // reads 3 back as enabled plus silenced. Only the value 1 produces a request.
                int nVal = ((Integer)data.getValue()).intValue();
                if ( 1 == nVal )
                {
                    objVal = new LxSnmpInteger( 3, LxSnmpIntegerType.INTEGER );
                    reqSet.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.9.8.0"), (LxiSnmpJniNativeApiConversion)objVal );
                }
                else
                {
                    return null;
                }
            }
            else if ( sDid.equals(LxDeviceDataId.cmd_BatTest.getName()) )
            {
                // The battery test starts by writing an OID as the value, not an integer, and data
                // is not read in this branch. processSnmpResponse expects to find this same OID
                // text in cmd_BatTest before it publishes a test result.
                reqSet.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.7.1.0"), 
                                   new LxSnmpOid("1.3.6.1.2.1.33.1.7.7.4") );
            }
            else if ( sDid.equals(LxDeviceDataId.setpt_SysAutoRestart.getName()) )
            {
                // Auto-restart maps the other way round from the audible alarm: 1 (on) is sent as
                // 1 and 0 (off) as 2, matching the 1 = on, 2 = off decode in processSnmpResponse.
                int nVal = ((Integer)data.getValue()).intValue();
                switch(nVal)
                {
                case 0:
                    enumVal = 2;
                    break;
                case 1:
                    enumVal = 1;
                    break;
                default:
                    return null;
                }
                objVal = new LxSnmpInteger( enumVal, LxSnmpIntegerType.INTEGER );
                reqSet.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.8.5.0"), (LxiSnmpJniNativeApiConversion)objVal );
            }
            else if ( sDid.equals(LxDeviceDataId.cmd_OutOffWithDelay.getName()) )
            {
                // The delay commands pass the Integer through unchanged: a value of 30 is sent as
                // 30.
                int nVal = ((Integer)data.getValue()).intValue();
                objVal = new LxSnmpInteger( nVal, LxSnmpIntegerType.INTEGER );
                reqSet.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.8.2.0"), (LxiSnmpJniNativeApiConversion)objVal );
            }
            else if ( sDid.equals(LxDeviceDataId.cmd_OutOnWithDelay.getName()) )
            {
                int nVal = ((Integer)data.getValue()).intValue();
                objVal = new LxSnmpInteger( nVal, LxSnmpIntegerType.INTEGER );
                reqSet.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.8.3.0"), (LxiSnmpJniNativeApiConversion)objVal );
            }
            else if ( sDid.equals(LxDeviceDataId.setpt_SysContact.getName()) )
            {
                // sysContact and sysLocation are written as the String from data.getValue().
                objVal = new LxSnmpString( (String)data.getValue() );
                reqSet.addVarbind( new LxSnmpOid("1.3.6.1.2.1.1.4.0"), (LxiSnmpJniNativeApiConversion)objVal );
            }
            else if ( sDid.equals(LxDeviceDataId.setpt_SysLocation.getName()) )
            {
                objVal = new LxSnmpString( (String)data.getValue() );
                reqSet.addVarbind( new LxSnmpOid("1.3.6.1.2.1.1.6.0"), (LxiSnmpJniNativeApiConversion)objVal );
            }
            else
            {
                // non-supported op
                return null;
            }
        }
        catch ( LxSnmpException snmpx )
        {
            LxLogMgr.logError("Error creating set request","LxlgpExtensions",null,snmpx);
            return null;
        }

        return reqSet;
    }

        
    /**
     * Builds at most one GET for the status ids: battery status, output source, minutes remaining
     * and charge remaining. Unlike getParametricRequests, it returns null both on LxSnmpException
     * and when none of those ids are in hDIDs, and never returns an empty Vector.
     */
    Vector getStatusRequests( Hashtable hDIDs )
    {
        Vector reqs = new Vector(2);
        boolean bFound;
        
        try
        {
            bFound = false;
            LxSnmpMessage reqSum = new LxSnmpGetMessage( null, LxSnmpMessageVersion.SNMP_V1 );

            if ( hDIDs.containsKey(LxDeviceDataId.cond_BatEOD) )
            {
                reqSum.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.2.1.0"), null );
                bFound = true;
            }

            // Only cond_InpUtilityFail is checked here. The reply also fills cond_OutOnBat in
            // processSnmpResponse, so a table holding only cond_OutOnBat gets no output-source
            // read from this method.
            if ( hDIDs.containsKey(LxDeviceDataId.cond_InpUtilityFail) )
            {
                reqSum.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.4.1.0"), null );
                bFound = true;
            }
            
            if ( hDIDs.containsKey(LxDeviceDataId.val_BatTimeRem) )
            {
                reqSum.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.2.3.0"), null );
                bFound = true;
            }

            if ( hDIDs.containsKey(LxDeviceDataId.val_BatCap) )
            {
                reqSum.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.2.4.0"), null );
                bFound = true;
            }

            if ( bFound )
            {
                reqs.addElement( reqSum );
            }
        }
        catch ( LxSnmpException snmpx )
        {
            LxLogMgr.logError("Error creating read request","LxlgpExtensions",null,snmpx);
            return null;
        }

        if ( reqs.isEmpty() )
        {
            return null;
        }
        else
        {
            return reqs;
        }
    }   

    /**
     * Marks alarm index nIndex as seen when it is inside s_alarmDids, maps to an id, and that id
     * is already a key of hTable. The id is set true at once and remembered in m_alarmTable, so
     * the later processAlarmTable(Hashtable) call keeps it true. Indexes with no id (0, 1, 4, 6,
     * 7, 10) and ids the table does not hold are ignored. Example: nIndex 8 sets cond_SysOverload
     * true when that key is present.
     */
    void putAlarmTableEntry( int nIndex, Hashtable hTable )
    {
        // The length test comes first, so an index of 11 or more never reaches the array access.
        if ( nIndex < s_alarmDids.length && null != s_alarmDids[nIndex] && hTable.containsKey(s_alarmDids[nIndex]) )
        {
            m_alarmTable[nIndex] = s_alarmDids[nIndex];
            hTable.put( s_alarmDids[nIndex], s_true );
        }
    }

    /**
     * Settles the alarm conditions after a walk. Every mapped id that the walk recorded stays
     * true, and every other mapped id present in dataTable is reset to false, so an alarm missing
     * from the latest walk is cleared. It then empties m_alarmTable, so it must run once per walk,
     * after all putAlarmTableEntry calls for that walk. The loop starts at 1; slot 0 holds null.
     */
    void processAlarmTable( Hashtable dataTable )
    {
        for ( int t = 1; t < s_alarmDids.length; ++t )
        {
            if ( null != m_alarmTable[t] )
            {
                // The containsKey guards keep this method from adding ids that the table never
                // defined.
                if ( dataTable.containsKey(s_alarmDids[t]) )
                    dataTable.put( s_alarmDids[t], s_true );
            }
            else
            {
                if ( null != s_alarmDids[t] && dataTable.containsKey(s_alarmDids[t]) )
                    dataTable.put( s_alarmDids[t], s_false );
            }
        }
        
        // Clearing the record here is what lets an alarm absent from the next walk go back to
        // false.
        for ( int t = 0; t < m_alarmTable.length; ++t )
            m_alarmTable[t] = null;
    }
    
    /**
     * Scans one walk reply for varbinds under startType whose values are OIDs, and takes the last
     * component of each value as the alarm index. It returns -1 when processing stops
     * (unrecognised branch, UPS-MIB index 10, an lgp value outside the disconnect rule, or an
     * exception). Otherwise it returns the last index seen, or 0 when nothing matched. Varbinds
     * outside startType, or with non-OID values, are skipped without changing the result.
     */
    int processAlarmTable( LxSnmpMessage response, String startType, Hashtable dataTable )
    {
        int nVal = 0;
        
        Enumeration enumObjs = response.getVarbinds().elements();
        // The -1 test ends the scan at the first stop signal, leaving any later varbinds in this
        // reply unread.
        while ( enumObjs.hasMoreElements() && -1 != nVal )
        {
            LxSnmpVarbind obj = (LxSnmpVarbind)enumObjs.nextElement();
            
            if ( obj.getOid().toNumberForm().startsWith(startType) )
            {
                LxiSnmpJniNativeApiConversion value = obj.getValue();
                if ( value instanceof LxSnmpOid )
                {
                    try
                    {
                        int[] nValues = ((LxSnmpOid)value).toArray();
                        // Example: value 1.3.6.1.2.1.33.1.6.3.5 gives nVal 5, takes the UPS-MIB
                        // branch, and putAlarmTableEntry(5) marks cond_SysOverTempWarn.
                        nVal = nValues[nValues.length -1];
                        String sVal = ((LxSnmpOid)value).toString();
                        // The branch depends on both the walked column and the prefix of the
                        // value. A value from the other MIB under this column falls through to -1.
                        if ( startType.equals("1.3.6.1.2.1.33.1.6.2.1.2") && sVal.startsWith("1.3.6.1.2.1.33.1.6.3.") )
                        {
                            // ups mib
                            if ( 10 != nVal )
                                putAlarmTableEntry( nVal, dataTable );
                            else
                                nVal = -1;
                            
                        }
                        else if ( startType.equals("1.3.6.1.4.1.476.1.42.3.2.3.1.2") && sVal.startsWith(s_lgpConditionsWellKnown) )
                        {
                            // lgp mib
                            if ( s_lgpConditionBatteryDisconnectOpen == nVal && sVal.startsWith(s_lgpConditionDisconnect) )
                                putAlarmTableEntry( nVal, dataTable );
                            else
                                nVal = -1;
                                
                        }
                        else
                        {
                            // Any other pairing of column and value stops the scan.
                            nVal = -1;
                        }
                    }
                    catch (LxSnmpException snmpx)
                    {
                        // After a conversion failure, -1 also ends the scan.
                        LxLogMgr.logError("Error processing alarm table","LxlgpExtensions",null,snmpx);
                        nVal = -1;
                    }
                }
            }
        }
        
        return nVal;
    }
    
    /**
     * Decodes every varbind of a GET reply into dataTable and returns true when at least one entry
     * was written; the device-index OID below is the exception. Integer values go through
     * OID-specific mappings for the enum status and setpoint objects, are stored as floats for the
     * output voltages, are rounded from tenths for frequencies and currents, and are stored
     * plainly otherwise. String and OID values are stored as text. Apart from the OIDs decoded
     * explicitly, ids come from getDidFor, and readings whose OID has no id are dropped.
     */
    boolean processSnmpResponse( LxSnmpMessage response, Hashtable dataTable )
    {
        boolean bHasData = false;

        // pull out varbinds
        Enumeration enumObjs = response.getVarbinds().elements();
        while ( enumObjs.hasMoreElements() )
        {
            LxSnmpVarbind obj = (LxSnmpVarbind)enumObjs.nextElement();
            String sOid = obj.getOid().toNumberForm();
            LxiSnmpJniNativeApiConversion value = obj.getValue();
            
            if ( value instanceof LxSnmpInteger )
            {
                LxBooleanData bVal = s_false;
                // The long from getValue() is narrowed to int for all the switch and rounding
                // logic below.
                int enumVal = (int)((LxSnmpInteger)value).getValue();

                if ( sOid.equals("1.3.6.1.2.1.33.1.2.1.0") )
                {
                    // battery condition
                    switch(enumVal)
                    {
                    // Unknown maps to false, while batteryLow (3) and batteryDepleted (4) raise
                    // end-of-discharge. Unlisted values leave the table untouched.
                    case 1: //unknown
                        dataTable.put( LxDeviceDataId.cond_BatEOD, s_false );
                        bHasData = true;
                        break;
                    case 4: //batteryDepleted
                        dataTable.put( LxDeviceDataId.cond_BatEOD, s_true );
                        bHasData = true;
                        break;
                    case 2: //batteryNormal
                        dataTable.put( LxDeviceDataId.cond_BatEOD, bVal );
                        bHasData = true;
                        break;
                    case 3: //batteryLow
                        bVal = s_true;
                        dataTable.put( LxDeviceDataId.cond_BatEOD, bVal );
                        bHasData = true;
                        break;
                    default:
                    }
                }
                else if ( sOid.equals("1.3.6.1.2.1.33.1.4.1.0") )
                {
                    // output source
                    boolean bCanClear = true;
                    // Output source 5 (battery) sets both conditions true. Source 4 (bypass) sets
                    // state_OutOnSBS and clears both conditions, but only when state_OutOnSBS is
                    // defined, and otherwise writes nothing. Every other value reaches the
                    // bCanClear step, which clears both conditions and state_OutOnSBS; for
                    // example, 3 stores false for cond_InpUtilityFail and cond_OutOnBat.
                    switch(enumVal)
                    {
                    case 5: //battery
                        bVal = s_true;
                        break;
                    case 4: //bypass
                        if ( dataTable.containsKey(LxDeviceDataId.state_OutOnSBS) ) 
                        {                            
                            dataTable.put( LxDeviceDataId.state_OutOnSBS, s_true );
                            dataTable.put( LxDeviceDataId.cond_InpUtilityFail, s_false );
                            dataTable.put( LxDeviceDataId.cond_OutOnBat, s_false );
                            bHasData = true;
                        }
                        bCanClear = false;
                        break;
                    default:
                    }
                    
                    if ( bCanClear )
                    {
                        dataTable.put( LxDeviceDataId.cond_InpUtilityFail, bVal );
                        dataTable.put( LxDeviceDataId.cond_OutOnBat, bVal );

                        if ( dataTable.containsKey(LxDeviceDataId.state_OutOnSBS) ) 
                            dataTable.put( LxDeviceDataId.state_OutOnSBS, s_false );
                        bHasData = true;
                    }
                }
                else if ( sOid.equals("1.3.6.1.2.1.33.1.9.8.0") )
                {
                    // enable/disable audible alarm -- must pair silence param
                    LxIntegerData enable = null;
                    // silence starts at 0, so each decoded status also writes a matching silence
                    // value, and the two ids are stored together.
                    LxIntegerData silence = new LxIntegerData(new Integer(0));

                    switch(enumVal)
                    {
                    case 1: //disabled
                        enable = new LxIntegerData(new Integer(0));
                        break;
                    // Case 3 has no break, so after setting silence to 1 it also runs case 2 and
                    // sets enable to 1. An unknown value leaves enable null, and neither id is
                    // stored.
                    case 3: //muted
                        silence = new LxIntegerData(new Integer(1));
                    case 2: //enabled
                        enable = new LxIntegerData(new Integer(1));
                        break;
                    default:
                    }

                    if ( null != enable )
                    {
                        // These writes are the inverse of the audible-alarm and silence branches
                        // of getSetRequest: status 2 reads back as enable 1 with silence 0.
                        dataTable.put( LxDeviceDataId.setpt_SysAudibleAlarmEnable, enable );
                        dataTable.put( LxDeviceDataId.cmd_SysAlarmSilence, silence );
                        bHasData = true;
                    }
                }
                else if ( sOid.equals("1.3.6.1.2.1.33.1.8.5.0") )
                {
                    // enable/disable auto restart
                    LxIntegerData enable = null;
                    
                    switch(enumVal)
                    {
                    case 1: //on
                        enable = new LxIntegerData(new Integer(1));
                        break;
                    case 2: //off
                        enable = new LxIntegerData(new Integer(0));
                        break;
                    default:
                    }
                    
                    if ( null != enable )
                    {
                        dataTable.put( LxDeviceDataId.setpt_SysAutoRestart, enable );
                        bHasData = true;
                    }
                }
                else if ( sOid.equals("1.3.6.1.2.1.33.1.4.4.1.2.1") || sOid.equals("1.3.6.1.2.1.33.1.4.4.1.2.2") ||
                          sOid.equals("1.3.6.1.2.1.33.1.4.4.1.2.3") )
                {
                    // ups voltage are RMS
                    LxFloatData data = new LxFloatData(new Float(enumVal));
                    // Voltages are stored as floats of the raw integer, with no scaling: 208
                    // becomes 208.0.
                    LxDeviceDataId did = getDidFor( sOid );
                    if ( null != did )
                    {
                        dataTable.put( did, data );
                        bHasData = true;
                    }
                }
                else if ( sOid.equals("1.3.6.1.2.1.33.1.7.3.0") )
                {
                    // battery test status
                    LxTestResultEnumData data = new LxTestResultEnumData(new Integer(1));

                    // map the test result
                    switch(enumVal)
                    {
                    case 1: // donePass
                        data = new LxTestResultEnumData(new Integer(2));
                        break;
                    case 2: // doneWarning
                    case 3: // doneError
                        data = new LxTestResultEnumData(new Integer(3));
                        break;
                    case 5: // inProgress
                        data = new LxTestResultEnumData(new Integer(4));
                        break;
                    default:
                    }
                    
                    if (  null != data )
                    {
                        Object objBatTest = dataTable.get( LxDeviceDataId.cmd_BatTest );
                        if ( null != objBatTest )
                        {
                            // The stored value is read as an LxStringData, the type the LxSnmpOid
                            // branch at the end of this method stores.
                            String sBatTestOid = (String)((LxStringData)objBatTest).getValue();
                            if ( sBatTestOid.equals("1.3.6.1.2.1.33.1.7.7.4") )
                            {
                                dataTable.put( LxDeviceDataId.val_BatTestResult, data );
                                bHasData = true;
                            }
                        }
                    }
                }
                else if ( sOid.equals("1.3.6.1.4.1.476.1.42.2.4.2.1.1.1") )
                {
                    // This is an assignment, not an OR: the result becomes true only if this
                    // varbind holds 1, and it replaces whatever earlier varbinds produced.
                    bHasData = ( 1 == enumVal );
                }
                else
                {
                    if ( sOid.equals("1.3.6.1.2.1.33.1.3.3.1.2.1") || sOid.equals("1.3.6.1.2.1.33.1.4.2.0") ||
                         sOid.equals("1.3.6.1.2.1.33.1.5.1.0") )
                    {
                        // frequencies are reported in 0.1 Hz; round to whole units
                        enumVal += 5;
                        // Adding 5 before dividing rounds half up for positive readings: 599 gives
                        // (599 + 5) / 10 = 60. Java integer division truncates toward zero, so -12
                        // gives -7 / 10 = 0.
                        enumVal /= 10;
                    }
                    else if ( sOid.equals("1.3.6.1.2.1.33.1.4.4.1.3.1") || sOid.equals("1.3.6.1.2.1.33.1.4.4.1.3.2") ||
                              sOid.equals("1.3.6.1.2.1.33.1.4.4.1.3.3") || sOid.equals("1.3.6.1.2.1.33.1.5.3.1.3.1") || 
                              sOid.equals("1.3.6.1.2.1.33.1.5.3.1.3.2") || sOid.equals("1.3.6.1.2.1.33.1.5.3.1.3.3") || 
                              sOid.equals("1.3.6.1.2.1.33.1.3.3.1.4.1") || sOid.equals("1.3.6.1.2.1.33.1.3.3.1.4.2") || 
                              sOid.equals("1.3.6.1.2.1.33.1.3.3.1.4.3") || sOid.equals("1.3.6.1.2.1.33.1.2.5.0") || 
                              sOid.equals("1.3.6.1.2.1.33.1.2.6.0") || sOid.equals("1.3.6.1.2.1.33.1.9.2.0") ||
                              sOid.equals("1.3.6.1.2.1.33.1.9.4.0") )
                    {
                        // these readings are in tenths; round to whole units
                        enumVal += 5;              // add 5
                        // The tenths list covers output, bypass and input currents, battery
                        // voltage and current, and the nominal input and output frequencies. For
                        // example, a battery voltage of 2715 is stored as 272.
                        enumVal /= 10;             // / 10
                    }

                    // Anything not matched above is stored unscaled as LxIntegerData, including
                    // minutes and charge remaining, line counts, load percents, module counts,
                    // nominal voltages and VA, and the low-battery time.
                    LxIntegerData data = new LxIntegerData(new Integer(enumVal));
                    LxDeviceDataId did = getDidFor( sOid );
                    if ( null != did )
                    {
                        dataTable.put( did, data );
                        bHasData = true;
                    }
                }
            }
            else if ( value instanceof LxSnmpString )
            {
                // Model name, firmware revision, serial number, manufacture date, sysContact and
                // sysLocation take this path when their OIDs are in s_Extensions.
                String sVal = ((LxSnmpString)value).getValue();
                LxStringData data = new LxStringData(new String(sVal));
                LxDeviceDataId did = getDidFor( sOid );
                if ( null != did )
                {
                    dataTable.put( did, data );
                    bHasData = true;
                }
            }
            else if ( value instanceof LxSnmpOid )
            {
                // OID-typed values are stored as their text. This is how cmd_BatTest gets the
                // value that the test-result branch compares.
                String sVal = ((LxSnmpOid)value).toString();
                LxStringData data = new LxStringData(new String(sVal));
                LxDeviceDataId did = getDidFor( sOid );
                if ( null != did )
                {
                    dataTable.put( did, data );
                    bHasData = true;
                }
            }
        }
        
        return bHasData;
    }

    /**
     * Accepts only enterprise-specific traps whose enterprise is the UPS-MIB trap arc; any other
     * trap returns false with datatable unchanged. Specific code 1 sets the on-battery pair true.
     * Codes 3 and 4 (alarm added or removed) walk the varbinds and set the named alarm's id true
     * or false, and any other code returns false. The result is true once the varbind loop
     * completes, even if no varbind matched. An early false return keeps any puts already made.
     */
    boolean processSnmpTrap( LxSnmpTrapMessage trap, Hashtable datatable )
    {
        if ( LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC != trap.getGenericTrapType() )
            return false;
        
        boolean bHasData = false;
        LxBooleanData bVal = s_true;
        String sOid = trap.getEnterprise().toString();
        if ( "1.3.6.1.2.1.33.2".equals(sOid) )
        {
            int enumVal = trap.getSpecificCode();
            
            if ( 1 == enumVal )
            {
                // on battery
                datatable.put( LxDeviceDataId.cond_InpUtilityFail, bVal );
                datatable.put( LxDeviceDataId.cond_OutOnBat, bVal );
                bHasData = true;
            }
            else
            {
                if ( 3 == enumVal  )
                {
                    // alarm entry added
                }
                else if ( 4 == enumVal )
                {
                    // alarm entry removed
                    bVal = s_false;
                }
                else
                {
                    // An unrecognised specific code returns here, before any varbind is read.
                    return false;
                }
                            
                // pull out varbinds
                Enumeration enumObjs = trap.getVarbinds().elements();
                while ( enumObjs.hasMoreElements() )
                {
                    LxSnmpVarbind obj = (LxSnmpVarbind)enumObjs.nextElement();
                    sOid = obj.getOid().toNumberForm();
                    if ( sOid.startsWith("1.3.6.1.2.1.33.1.6.2.1.2") )
                    {
                        LxiSnmpJniNativeApiConversion value = obj.getValue();
                        if ( value instanceof LxSnmpOid )
                        {
                            try
                            {    
                                // Example: a removal trap (code 4) with value
                                // 1.3.6.1.2.1.33.1.6.3.3 gives nAlarm 3, passes the table check,
                                // and sets cond_BatEOD false.
                                int[] nValues = ((LxSnmpOid)value).toArray();
                                int nAlarm = nValues[nValues.length -1];
                                String sVal = ((LxSnmpOid)value).toString();    
                                // The index and the value's table must agree. Index 10 must not
                                // come from the UPS-MIB well-known list, and any other index must
                                // not come from the lgp disconnect group; a mismatch returns false
                                // and skips the remaining varbinds.
                                if ( ( s_lgpConditionBatteryDisconnectOpen == nAlarm &&
                                       sVal.startsWith("1.3.6.1.2.1.33.1.6.3.")        ) ||
                                     ( s_lgpConditionBatteryDisconnectOpen != nAlarm && 
                                       sVal.startsWith(s_lgpConditionDisconnect)       ) )
                                {
                                    // alarm id doesn't match its table
                                    return false;
                                }
                                else
                                {
                                    switch ( nAlarm )
                                    {
                                    // Index 1 returns false at once, leaving the remaining
                                    // varbinds unread.
                                    case 1:
                                        return false;
                                    case 2:
                                        // Trap writes do not check containsKey, so unlike the walk
                                        // path they can add ids, such as state_OutOnSBS or
                                        // cond_BatCbOpen, that addAlarmDefinitions did not seed.
                                        datatable.put( LxDeviceDataId.cond_OutOnBat, bVal );
                                        datatable.put( LxDeviceDataId.cond_InpUtilityFail, bVal );

                                        // Removing the on-battery alarm also clears
                                        // end-of-discharge; adding it (code 3) leaves cond_BatEOD
                                        // as it was.
                                        if ( 4 == enumVal )
                                        {
                                            datatable.put( LxDeviceDataId.cond_BatEOD, bVal );
                                        }
                                        break;
                                    case 3:
                                    case 4:
                                        datatable.put( LxDeviceDataId.cond_BatEOD, bVal );
                                        break;
                                    case 5:
                                        datatable.put( LxDeviceDataId.cond_SysOverTempWarn, bVal );
                                        break;
                                    case 8:
                                        datatable.put( LxDeviceDataId.cond_SysOverload, bVal );
                                        break;
                                    case 9:
                                        datatable.put( LxDeviceDataId.state_OutOnSBS, bVal );
                                        break;
                                    // Index 10 writes cond_BatCbOpen. putAlarmTableEntry cannot
                                    // set that id, because slot 10 of s_alarmDids is null, so
                                    // within this class traps are its only source.
                                    case s_lgpConditionBatteryDisconnectOpen:
                                        datatable.put( LxDeviceDataId.cond_BatCbOpen, bVal );
                                        break;
                                    default:
                                    }    
                                }
                            }
                            catch (LxSnmpException snmpx)
                            {
                                // A failed conversion is logged and that varbind is skipped; the
                                // loop goes on, and the method can still return true.
                                LxLogMgr.logError("Error processing alarm trap","LxlgpExtensions",null,snmpx);
                            }
                        }
                    }                                
                }

                // Reached only when no varbind triggered an early return, whether or not any
                // varbind matched the alarm column.
                bHasData = true;
            }
        }
        
        return bHasData;
    }
}
