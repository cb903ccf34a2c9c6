/*
 * Maps device data ids to SNMP OID strings for nPower units, builds SNMP v1 SET messages for a few
 * writable setpoints and commands, and turns the rows of the device's alarm table into condition
 * values. s_Extensions holds the id-to-OID table, and s_Dids is its reverse, built lazily for
 * getDidFor. During an alarm walk, putAlarmTableEntry is called for each row and marks that row's
 * condition in m_alarmTable. processAlarmTable is then called once. It sets every mapped condition
 * not marked in that walk to s_false and empties m_alarmTable, so putting entries must come before
 * processing.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpException;
import com.alvibex.dpg.comm.snmp.LxSnmpInteger;
import com.alvibex.dpg.comm.snmp.LxSnmpIntegerType;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpSetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpString;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.log.LxLogMgr;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The LGP MIB extensions specific to nPower products.
 * 
 * @see LxlgpExtensions
 */
class LxlgpNpwrExtensions extends LxlgpExtensions {
  
    /**
     * Indexed by alarm table entry number as passed to putAlarmTableEntry, so entries 0 to 10 are
     * handled; null slots are numbers with no condition and are ignored. For example, entry 9 maps
     * to state_OutOnSBS and entry 10 to cond_BatCbOpen.
     */
    static final LxDeviceDataId[]   s_alarmDids         = {
                                        null,
                                        null,
                                        LxDeviceDataId.cond_OutOnBat,
                                        LxDeviceDataId.cond_BatEOD,
                                        null,
                                        LxDeviceDataId.cond_SysOverTempWarn,
                                        null,
                                        null,
                                        LxDeviceDataId.cond_SysOverload,
                                        LxDeviceDataId.state_OutOnSBS,
                                        LxDeviceDataId.cond_BatCbOpen };

    /**
     * Reverse of s_Extensions (OID string to data id), null until the first getDidFor call fills
     * it.
     */
    private static Hashtable        s_Dids              = null;
    /**
     * Data id to OID string for every value this class can read or write; getDefinitions hands out
     * this same table.
     */
    private static final Hashtable  s_Extensions        = new Hashtable( 50 );

    static
    {
        // The OID's in the alarm table only need to cause an alarm walk.
        s_alarmWalkStartOids.add( "1.3.6.1.4.1.476.1.42.3.2.3.1.2" );
                
        // Contact and location are the only setpoints that getSetRequest writes as strings, to
        // these same OIDs.
        s_Extensions.put( LxDeviceDataId.setpt_SysContact,  "1.3.6.1.2.1.1.4.0" );
        s_Extensions.put( LxDeviceDataId.setpt_SysLocation, "1.3.6.1.2.1.1.6.0" );

        s_Extensions.put( LxDeviceDataId.val_SysModelName, "1.3.6.1.2.1.33.1.1.2.0" );
        s_Extensions.put( LxDeviceDataId.val_SysFirmwareRev, "1.3.6.1.2.1.33.1.1.3.0" );
        s_Extensions.put( LxDeviceDataId.val_SysSerialNum, "1.3.6.1.4.1.476.1.42.2.1.4.0" );
        s_Extensions.put( LxDeviceDataId.val_SysMfgDate, "1.3.6.1.4.1.476.1.42.2.1.5.0" );

        // The nominal ratings are scalar objects, hence the trailing .0 instance suffix.
        s_Extensions.put( LxDeviceDataId.nom_InpVoltage, "1.3.6.1.2.1.33.1.9.1.0" );
        s_Extensions.put( LxDeviceDataId.nom_InpFreq,    "1.3.6.1.2.1.33.1.9.2.0" );
        s_Extensions.put( LxDeviceDataId.nom_OutVoltage, "1.3.6.1.2.1.33.1.9.3.0" );
        s_Extensions.put( LxDeviceDataId.nom_OutFreq,    "1.3.6.1.2.1.33.1.9.4.0" );
        s_Extensions.put( LxDeviceDataId.nom_OutVA,      "1.3.6.1.2.1.33.1.9.5.0" );

        // Conditions from non-alarm table entries:
        s_Extensions.put( LxDeviceDataId.cond_OutOnBat, "1.3.6.1.2.1.33.1.4.1.0" );       // Output source.
        // Shares its OID with cond_OutOnBat above, so the reverse map in getDidFor keeps only one
        // of the two ids for this OID, whichever the enumeration reaches last.
        s_Extensions.put( LxDeviceDataId.cond_InpUtilityFail, "1.3.6.1.2.1.33.1.4.1.0" );
        s_Extensions.put( LxDeviceDataId.cond_BatEOD, "1.3.6.1.2.1.33.1.2.1.0" );         // Battery status
        
        // Battery Values:
        s_Extensions.put( LxDeviceDataId.val_BatTimeRem, "1.3.6.1.2.1.33.1.2.3.0" );
        s_Extensions.put( LxDeviceDataId.val_BatCap, "1.3.6.1.2.1.33.1.2.4.0" );
        s_Extensions.put( LxDeviceDataId.val_BatVolts, "1.3.6.1.2.1.33.1.2.5.0" );
        s_Extensions.put( LxDeviceDataId.val_BatCur, "1.3.6.1.2.1.33.1.2.6.0" );

        // Input Values:
        s_Extensions.put( LxDeviceDataId.val_InpHotCount,      "1.3.6.1.2.1.33.1.3.2.0" );
        // Per-phase values are table rows: the last arc picks the line (1, 2 or 3), so _ab, _bc
        // and _ca are rows 1 to 3.
        s_Extensions.put( LxDeviceDataId.val_InpFreq,          "1.3.6.1.2.1.33.1.3.3.1.2.1" );
        s_Extensions.put( LxDeviceDataId.val_InpVoltsRMS_ab,   "1.3.6.1.2.1.33.1.3.3.1.3.1" );
        s_Extensions.put( LxDeviceDataId.val_InpVoltsRMS_bc,   "1.3.6.1.2.1.33.1.3.3.1.3.2" );
        s_Extensions.put( LxDeviceDataId.val_InpVoltsRMS_ca,   "1.3.6.1.2.1.33.1.3.3.1.3.3" );
        s_Extensions.put( LxDeviceDataId.val_InpCurRMS_a,      "1.3.6.1.2.1.33.1.3.3.1.4.1" );
        s_Extensions.put( LxDeviceDataId.val_InpCurRMS_b,      "1.3.6.1.2.1.33.1.3.3.1.4.2" );
        s_Extensions.put( LxDeviceDataId.val_InpCurRMS_c,      "1.3.6.1.2.1.33.1.3.3.1.4.3" );
        
        // Output Values:
        s_Extensions.put( LxDeviceDataId.val_OutFreq,             "1.3.6.1.2.1.33.1.4.2.0" );
        s_Extensions.put( LxDeviceDataId.val_OutHotCount,         "1.3.6.1.2.1.33.1.4.3.0" );
        s_Extensions.put( LxDeviceDataId.val_OutVoltsRMS_ab,      "1.3.6.1.2.1.33.1.4.4.1.2.1" );
        s_Extensions.put( LxDeviceDataId.val_OutVoltsRMS_bc,      "1.3.6.1.2.1.33.1.4.4.1.2.2" );
        s_Extensions.put( LxDeviceDataId.val_OutVoltsRMS_ca,      "1.3.6.1.2.1.33.1.4.4.1.2.3" );
        s_Extensions.put( LxDeviceDataId.val_OutCurRMS_a,         "1.3.6.1.2.1.33.1.4.4.1.3.1" );
        s_Extensions.put( LxDeviceDataId.val_OutCurRMS_b,         "1.3.6.1.2.1.33.1.4.4.1.3.2" );
        s_Extensions.put( LxDeviceDataId.val_OutCurRMS_c,         "1.3.6.1.2.1.33.1.4.4.1.3.3" );
        // The a-phase load uses the unsuffixed id, while phases b and c carry _b and _c.
        s_Extensions.put( LxDeviceDataId.val_OutLoadPercent,      "1.3.6.1.2.1.33.1.4.4.1.5.1" );
        s_Extensions.put( LxDeviceDataId.val_OutLoadPercent_b,    "1.3.6.1.2.1.33.1.4.4.1.5.2" );
        s_Extensions.put( LxDeviceDataId.val_OutLoadPercent_c,    "1.3.6.1.2.1.33.1.4.4.1.5.3" );

        // SBS values
        s_Extensions.put( LxDeviceDataId.val_SBSFreq,              "1.3.6.1.2.1.33.1.5.1.0" );
        s_Extensions.put( LxDeviceDataId.val_SBSHotCount,          "1.3.6.1.2.1.33.1.5.2.0" );
        s_Extensions.put( LxDeviceDataId.val_SBSVoltsInpRMS_ab,    "1.3.6.1.2.1.33.1.5.3.1.2.1" );
        s_Extensions.put( LxDeviceDataId.val_SBSVoltsInpRMS_bc,    "1.3.6.1.2.1.33.1.5.3.1.2.2" );
        s_Extensions.put( LxDeviceDataId.val_SBSVoltsInpRMS_ca,    "1.3.6.1.2.1.33.1.5.3.1.2.3" );
        s_Extensions.put( LxDeviceDataId.val_SBSCurRMS_a,          "1.3.6.1.2.1.33.1.5.3.1.3.1" );
        s_Extensions.put( LxDeviceDataId.val_SBSCurRMS_b,          "1.3.6.1.2.1.33.1.5.3.1.3.2" );
        s_Extensions.put( LxDeviceDataId.val_SBSCurRMS_c,          "1.3.6.1.2.1.33.1.5.3.1.3.3" );

        // Commands set with SNMP directly:
        s_Extensions.put( LxDeviceDataId.cmd_BatTest,              "1.3.6.1.2.1.33.1.7.1.0" );

       
        // Battery Values:
        s_Extensions.put( LxDeviceDataId.val_BatTestResult, "1.3.6.1.2.1.33.1.7.3.0" );

        // Setpoints:
        s_Extensions.put( LxDeviceDataId.setpt_SysAutoRestart, "1.3.6.1.2.1.33.1.8.5.0" );
        // The audible alarm OID is also the target of cmd_SysAlarmSilence in getSetRequest, which
        // writes 3 to it.
        s_Extensions.put( LxDeviceDataId.setpt_BatLowTime, "1.3.6.1.2.1.33.1.9.7.0" );
        s_Extensions.put( LxDeviceDataId.setpt_SysAudibleAlarmEnable, "1.3.6.1.2.1.33.1.9.8.0" );
    }


    /**
     * Constructor
     */
    LxlgpNpwrExtensions() {
      super();
      // Sized from s_alarmDids so both arrays share one index: a non-null slot here means that
      // alarm row was seen in the current walk.
      m_alarmTable = new LxDeviceDataId[s_alarmDids.length];
      for (int i=0; i < m_alarmTable.length; i++) {
          m_alarmTable[i] = null;
      }
    }

    
    // javadoc inherited from LxlgpExtensions
    void addAlarmDefinitions(String pdm, Hashtable alarmDefs) {
        super.addAlarmDefinitions(pdm, alarmDefs);
        // cond_BatCbOpen is added with s_false on top of the inherited definitions, so it reads
        // false until an alarm row reports it.
        alarmDefs.put(LxDeviceDataId.cond_BatCbOpen, s_false );
    }


    // javadoc inherited from LxDevice
    Hashtable getDefinitions() {
        return s_Extensions;
    }

    
    // javadoc inherited from LxDevice
    LxDeviceDataId getDidFor( String oID ) {
        // The reverse map is filled in a local table and assigned to s_Dids only once complete, so
        // a non-null s_Dids always holds every mapping.
        if( null == s_Dids )
        {
            // Build the reverse map from OID to data id on first use.
            Hashtable newDids = new Hashtable( s_Extensions.size() );
            Enumeration oidKeys = s_Extensions.keys();
            while( oidKeys.hasMoreElements() ) {
                Object curDid = oidKeys.nextElement();
                // Each OID value becomes a key; where two ids share an OID, the later put replaces
                // the earlier one.
                newDids.put( s_Extensions.get( curDid ), curDid );
            }
            s_Dids = newDids;
        }
        // An OID not found in s_Extensions yields null.
        return (LxDeviceDataId) s_Dids.get( oID );
    }
    

    // javadoc inherited from LxDevice
    LxSnmpMessage getSetRequest( LxDeviceDataId did, LxiDeviceData setpt ) {
        // Ids are matched by name, so each branch below compares against the name of a known id.
        String requestedDid = did.getName();
        LxSnmpMessage  thisLoopMsg = null;
        LxSnmpOid      varbindOid  = null;
        
        try {
            LxSnmpInteger snmpInteger = null;
            LxSnmpString  snmpString = null;
            thisLoopMsg = new LxSnmpSetMessage( null, LxSnmpMessageVersion.SNMP_V1 );
            if( requestedDid.equals( LxDeviceDataId.setpt_SysAudibleAlarmEnable.getName() ) ) {
                long newVal = 0;
                // The setpoint value must be an Integer here. 0 is sent as 1 and 1 as 2; any other
                // value yields null and no message.
                switch( ((Integer)setpt.getValue()).intValue() ) {
                    case 0:
                        newVal = 1;
                        break;
                    case 1:
                        newVal = 2;
                        break;
                    default:
                        return null;
                }
                snmpInteger = new LxSnmpInteger( newVal, LxSnmpIntegerType.INTEGER );
                thisLoopMsg.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.9.8.0"), snmpInteger );
            } else if( requestedDid.equals( LxDeviceDataId.cmd_SysAlarmSilence.getName() ) ) {
                // Only a value of 1 silences the alarm, by writing 3 to the audible alarm OID; any
                // other value yields null.
                if (1 == ((Integer)setpt.getValue()).intValue()) {
                    snmpInteger = new LxSnmpInteger( 3, LxSnmpIntegerType.INTEGER );
                    thisLoopMsg.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.9.8.0"), snmpInteger );
                } else return null;
            } else if( requestedDid.equals( LxDeviceDataId.cmd_BatTest.getName() ) ) {
                varbindOid = new LxSnmpOid( "1.3.6.1.2.1.33.1.7.1.0" );
                // The battery test is started by writing an OID, not an integer, as the value of
                // the test-start object.
                thisLoopMsg.addVarbind( varbindOid, new LxSnmpOid( "1.3.6.1.2.1.33.1.7.7.4" ) );
            } else if( requestedDid.equals( LxDeviceDataId.setpt_SysAutoRestart.getName() ) ) {
                long newVal = 0;
                // The mapping is the reverse of the audible alarm one: 1 is sent as 1 and 0 as 2,
                // and other values yield null.
                switch( ((Integer)setpt.getValue()).intValue() ) {
                    case 1:
                        newVal = 1;
                        break;
                    case 0:
                        newVal = 2;
                        break;
                    default:
                        return null;
                }
                snmpInteger = new LxSnmpInteger( newVal, LxSnmpIntegerType.INTEGER );
                thisLoopMsg.addVarbind( new LxSnmpOid("1.3.6.1.2.1.33.1.8.5.0"), snmpInteger );
            } else if( requestedDid.equals( LxDeviceDataId.cmd_OutOffWithDelay.getName() ) ||
                       requestedDid.equals( LxDeviceDataId.cmd_OutOnWithDelay.getName() ) ) {
                // Delayed output off and on have no SNMP request here, so the caller gets null for
                // them.
                return null;
            } else if( requestedDid.equals( LxDeviceDataId.setpt_SysContact.getName() ) ) {
                // The value must be a String and is sent as is to the system contact object.
                snmpString = new LxSnmpString( (String)setpt.getValue() );                
                thisLoopMsg.addVarbind( new LxSnmpOid( "1.3.6.1.2.1.1.4.0" ),snmpString );
            } else if( requestedDid.equals( LxDeviceDataId.setpt_SysLocation.getName() ) ) {
                snmpString = new LxSnmpString( (String)setpt.getValue() );
                thisLoopMsg.addVarbind( new LxSnmpOid( "1.3.6.1.2.1.1.6.0" ),snmpString );
            } else return null;
        } catch ( LxSnmpException ex ) {
            // Failure while building an OID or value is logged, and null is returned as for an
            // unsupported id.
            LxLogMgr.logError( "Error creating set request", "LxlgpExtensions", null, ex );
            return null;
        }
        
        return thisLoopMsg;
    }


    // javadoc inherited from LxlgpExtensions
    void putAlarmTableEntry( int did, Hashtable conds ) {
        // Entry numbers at or beyond the table length are ignored. A row counts only if its slot
        // maps to a condition that conds already holds. For example, entry 2 marks cond_OutOnBat
        // and sets it to s_true.
        if ( did < s_alarmDids.length ) {
          if ((s_alarmDids[did] != null) && conds.containsKey(s_alarmDids[did])) {
            m_alarmTable[did] = s_alarmDids[did];
            conds.put(s_alarmDids[did], s_true);
          }
        }
    }


    // javadoc inherited from LxlgpExtensions
    void processAlarmTable( Hashtable devConds ) {
        // Index 0 is skipped; its s_alarmDids slot is null, so it could never mark a condition.
        for( int Idx = 1; Idx < s_alarmDids.length; Idx++ ) {
            // A row seen in this walk keeps its condition true; the containsKey check stops the
            // method adding keys the device does not define.
            if( null != m_alarmTable[ Idx ] ) {
                if (devConds.containsKey(s_alarmDids[Idx]))
                  devConds.put(s_alarmDids[Idx], s_true);
                continue;
            }
            // A mapped row not seen in this walk means its alarm has cleared, so the condition is
            // reset to s_false if the device defines it.
            if( null != s_alarmDids[ Idx ] )
                if (devConds.containsKey(s_alarmDids[Idx]))
                  devConds.put(s_alarmDids[Idx], s_false);
        }
        // Clear the data
        for (int i=0; i<m_alarmTable.length; i++)
            m_alarmTable[i]=null;
    }

}
