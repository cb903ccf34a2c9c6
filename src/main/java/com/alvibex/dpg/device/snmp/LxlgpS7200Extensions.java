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
 * The class holds the datapoint definitions as well as the implementation logic
 * for handling of unique aspects of UPS methods that expose data via the SNMP
 * protocol.
 * 
 * The class provides the OID and abstractive definitions for the datapoint ids
 * and provides implementation details for handling 'hardware' alarm cleared
 * monitoring as well as specific commands that are not part of the Mib.
 * 
 * This specific implementation is provided for the S7200 model of UPS.
 * 
 * 
 * @see LxlgpExtensions
 */
@SuppressWarnings("unchecked")
final class LxlgpS7200Extensions extends LxlgpExtensions
{
   /**
    * Indexed by the 'hardware' alarm number (00 to 10). A null slot marks an alarm number this
    * model does not report, and such numbers are ignored.
    */
   static final LxDeviceDataId[] s_alarmDids = new LxDeviceDataId[] { null, // 00
         null, // 01
         LxDeviceDataId.cond_OutOnBat, // 02
         LxDeviceDataId.cond_BatEOD, // 03
         null, // 04
         LxDeviceDataId.cond_SysOverTempWarn, // 05
         null, // 06
         null, // 07
         LxDeviceDataId.cond_SysOverload, // 08
         LxDeviceDataId.state_OutOnSBS, // 09
         LxDeviceDataId.cond_BatCbOpen, // 10
   };
   /** A reverse Hashtable look up of the s_Extensions definitions. */
   private static Hashtable s_Dids = null;
   /** The list of Mib variable to datapoint definitions. */
   private static final Hashtable s_Extensions = new Hashtable(50);
   
   static
   {
      // Appends this model's alarm table column to the inherited list of OIDs where alarm walks
      // start.
      s_alarmWalkStartOids.add("1.3.6.1.4.1.476.1.42.3.2.3.1.2");
      s_Extensions.put(LxDeviceDataId.setpt_SysContact, "1.3.6.1.2.1.1.4.0");
      s_Extensions.put(LxDeviceDataId.setpt_SysLocation, "1.3.6.1.2.1.1.6.0");
      s_Extensions.put(LxDeviceDataId.val_SysModelName,
            "1.3.6.1.2.1.33.1.1.2.0");
      s_Extensions.put(LxDeviceDataId.val_SysFirmwareRev,
            "1.3.6.1.2.1.33.1.1.3.0");
      s_Extensions.put(LxDeviceDataId.val_SysSerialNum,
            "1.3.6.1.4.1.476.1.42.2.1.4.0");
      s_Extensions.put(LxDeviceDataId.val_SysMfgDate,
            "1.3.6.1.4.1.476.1.42.2.1.5.0");
      s_Extensions.put(LxDeviceDataId.nom_InpVoltage, "1.3.6.1.2.1.33.1.9.1.0");
      s_Extensions.put(LxDeviceDataId.nom_InpFreq, "1.3.6.1.2.1.33.1.9.2.0");
      s_Extensions.put(LxDeviceDataId.nom_OutVoltage, "1.3.6.1.2.1.33.1.9.3.0");
      s_Extensions.put(LxDeviceDataId.nom_OutFreq, "1.3.6.1.2.1.33.1.9.4.0");
      s_Extensions.put(LxDeviceDataId.nom_OutVA, "1.3.6.1.2.1.33.1.9.5.0");
      s_Extensions.put(LxDeviceDataId.cond_OutOnBat, "1.3.6.1.2.1.33.1.4.1.0");
      // Shares its OID with cond_OutOnBat, so one read updates both datapoints.
      s_Extensions.put(LxDeviceDataId.cond_InpUtilityFail,
            "1.3.6.1.2.1.33.1.4.1.0");
      s_Extensions.put(LxDeviceDataId.cond_BatEOD, "1.3.6.1.2.1.33.1.2.1.0");
      s_Extensions.put(LxDeviceDataId.val_BatTimeRem, "1.3.6.1.2.1.33.1.2.3.0");
      s_Extensions.put(LxDeviceDataId.val_BatCap, "1.3.6.1.2.1.33.1.2.4.0");
      s_Extensions.put(LxDeviceDataId.val_BatVolts, "1.3.6.1.2.1.33.1.2.5.0");
      s_Extensions.put(LxDeviceDataId.val_BatCur, "1.3.6.1.2.1.33.1.2.6.0");
      s_Extensions.put(LxDeviceDataId.val_InpHotCount, "1.3.6.1.2.1.33.1.3.2.0");
      s_Extensions.put(LxDeviceDataId.val_InpFreq, "1.3.6.1.2.1.33.1.3.3.1.2.1");
      s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_ab,
            "1.3.6.1.2.1.33.1.3.3.1.3.1");
      s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_bc,
            "1.3.6.1.2.1.33.1.3.3.1.3.2");
      s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_ca,
            "1.3.6.1.2.1.33.1.3.3.1.3.3");
      s_Extensions.put(LxDeviceDataId.val_OutFreq, "1.3.6.1.2.1.33.1.4.2.0");
      s_Extensions.put(LxDeviceDataId.val_OutHotCount,
            "1.3.6.1.2.1.33.1.4.3.0");
      s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_ab,
            "1.3.6.1.2.1.33.1.4.4.1.2.1");
      s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_bc,
            "1.3.6.1.2.1.33.1.4.4.1.2.2");
      s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_ca,
            "1.3.6.1.2.1.33.1.4.4.1.2.3");
      s_Extensions.put(LxDeviceDataId.val_OutCurRMS_a,
            "1.3.6.1.2.1.33.1.4.4.1.3.1");
      s_Extensions.put(LxDeviceDataId.val_OutCurRMS_b,
            "1.3.6.1.2.1.33.1.4.4.1.3.2");
      s_Extensions.put(LxDeviceDataId.val_OutCurRMS_c,
            "1.3.6.1.2.1.33.1.4.4.1.3.3");
      s_Extensions.put(LxDeviceDataId.val_OutLoadPercent,
            "1.3.6.1.2.1.33.1.4.4.1.5.1");
      s_Extensions.put(LxDeviceDataId.val_OutLoadPercent_b,
            "1.3.6.1.2.1.33.1.4.4.1.5.2");
      s_Extensions.put(LxDeviceDataId.val_OutLoadPercent_c,
            "1.3.6.1.2.1.33.1.4.4.1.5.3");
      s_Extensions.put(LxDeviceDataId.val_SBSFreq, "1.3.6.1.2.1.33.1.5.1.0");
      s_Extensions.put(LxDeviceDataId.val_SBSHotCount,
            "1.3.6.1.2.1.33.1.5.2.0");
      s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_ab,
            "1.3.6.1.2.1.33.1.5.3.1.2.1");
      s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_bc,
            "1.3.6.1.2.1.33.1.5.3.1.2.2");
      s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_ca,
            "1.3.6.1.2.1.33.1.5.3.1.2.3");
      s_Extensions.put(LxDeviceDataId.setpt_SysAutoRestart,
            "1.3.6.1.2.1.33.1.8.5.0");
      s_Extensions.put(LxDeviceDataId.setpt_BatLowTime, "1.3.6.1.2.1.33.1.9.7.0");
      s_Extensions.put(LxDeviceDataId.setpt_SysAudibleAlarmEnable,
            "1.3.6.1.2.1.33.1.9.8.0");
   }
   
   /**
    * Creates an instance of this class - calling super() and sets the internal
    * fields and arrays appropriately for the line.
    */
   LxlgpS7200Extensions()
   {
      // One slot per entry of s_alarmDids, so an alarm index addresses both arrays alike.
      m_alarmTable = new LxDeviceDataId[s_alarmDids.length];
      
      // Starts with no alarm recorded. processAlarmTable returns every slot to this state after
      // each pass.
      for (int i = 0; i < m_alarmTable.length; i++)
      {
         m_alarmTable[i] = null;
      }
   }
   
   /**
    * Adds any available ups specific alarms to the list of alarms to monitor and
    * their implied clear state. NOTE: If overriding the clear state of an
    * alarm included in the base definition list (see LxlgpExtensions), then the
    * new value will be used, not the one in the base definitions.
    * 
    * @param model The UPS model.
    * @param alarms The super table of alarms
    */
   @Override
   void addAlarmDefinitions(String model, Hashtable alarms)
   {
      // The base definitions go in first, so the put below replaces any value the base gave for
      // cond_BatCbOpen.
      super.addAlarmDefinitions(model, alarms);
      // Battery breaker open is monitored with a cleared state of false.
      alarms.put(LxDeviceDataId.cond_BatCbOpen, s_false);
   }
   
   /**
    * Gets a Hashtable of the implemented Mib variable reads capabilities.
    * 
    * @return A Hashtable of the Mib variable reads available.
    */
   @Override
   Hashtable getDefinitions()
   {
      // Returns the shared static table itself, not a copy.
      return s_Extensions;
   }
   
   /**
    * Gets the LxDeviceDataId that represents the specified OID for the specific
    * line of UPS.
    * 
    * @param oid The OID to seek out.
    * @return The LxDeviceDataId for the specified OID or
    * {@code null}.
    */
   @Override
   LxDeviceDataId getDidFor(String oid)
   {
      // Built once on first use. The local table is filled fully before s_Dids is set, so no
      // lookup sees a partial table.
      if (null == s_Dids)
      {
         // create the reverse lookup hashtable
         Hashtable dids = new Hashtable(s_Extensions.size());
         for (Enumeration e = s_Extensions.keys(); e.hasMoreElements();)
         {
            Object key = e.nextElement();
            // OID becomes the key. OIDs shared by several datapoints keep only the datapoint
            // enumerated last.
            dids.put(s_Extensions.get(key), key);
         }
         s_Dids = dids;
      }
      return (LxDeviceDataId) s_Dids.get(oid);
   }
   
   /**
    * Gets the Snmp set request associated with the specified LxDeviceDataId. The
    * class will return null if the LxDeviceDataId is not associated with a
    * supported set message by the specific line of UPS.
    * 
    * LxDeviceDataId's supported by this class:
    * setpt_SysAudibleAlarmEnable, setpt_SysAutoRestart, setpt_SysContact, and
    * setpt_SysLocation.
    * 
    * @param did The LxDeviceDataId to retrieve the set message for.
    * @param vdata The set value.
    * @return The Snmp set message for the specified did or {@code null}.
    */
   @Override
   LxSnmpMessage getSetRequest(LxDeviceDataId did, LxiDeviceData vdata)
   {
      String dname = did.getName();
      long var;
      Object vval = null;
      
      try
      {
         // test for set audible alarm enabled
         LxSnmpMessage snmpMessage = new LxSnmpSetMessage(null,
               LxSnmpMessageVersion.SNMP_V1);
         // getValue must be an Integer here. A null value or another type throws outside the
         // LxSnmpException catch.
         if (dname.equals(LxDeviceDataId.setpt_SysAudibleAlarmEnable.getName()))
         {
            switch ((Integer) vdata.getValue())
            {
               case 0: // turn off
                  // 0 (off) sends 1 and 1 (on) sends 2, so the value sent is the request plus one.
                  var = 1;
                  break;
               case 1: // turn on
                  var = 2;
                  break;
               default:
                  // Any other value gives no message rather than an out-of-range write.
                  return null;
            }
            
            LxSnmpInteger val = new LxSnmpInteger(var, LxSnmpIntegerType.INTEGER);
            snmpMessage.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.9.8.0"), val);
            return snmpMessage;
         }
         else if (dname.equals(LxDeviceDataId.cmd_SysAlarmSilence.getName())
               || dname.equals(LxDeviceDataId.cmd_BatTest.getName()))
         {
            // Silence and battery test are not offered as SNMP sets on this model.
            return null;
         }
         else if (dname.equals(LxDeviceDataId.setpt_SysAutoRestart.getName()))
         {
            switch ((Integer) vdata.getValue())
            {
               case 0: // turn off
                  // The reverse of the audible alarm encoding: off sends 2 and on sends 1.
                  var = 2;
                  break;
               case 1: // turn on
                  var = 1;
                  break;
               default:
                  return null;
            }
            
            LxSnmpInteger val = new LxSnmpInteger(var, LxSnmpIntegerType.INTEGER);
            snmpMessage.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.8.5.0"), val);
            return snmpMessage;
         }
         else if (dname.equals(LxDeviceDataId.cmd_OutOffWithDelay.getName())
               || dname.equals(LxDeviceDataId.cmd_OutOnWithDelay.getName()))
         {
            // Delayed output on and off produce no set request here.
            return null;
         }
         else if (dname.equals(LxDeviceDataId.setpt_SysContact.getName()))
         {
            // The value must be a String, or the cast fails.
            LxSnmpString val = new LxSnmpString((String) vdata.getValue());
            snmpMessage.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.4.0"), val);
            return snmpMessage;
         }
         else if (dname.equals(LxDeviceDataId.setpt_SysLocation.getName()))
         {
            LxSnmpString val = new LxSnmpString((String) vdata.getValue());
            snmpMessage.addVarbind(new LxSnmpOid("1.3.6.1.2.1.1.6.0"), val);
            return snmpMessage;
         }
         
      }
      catch (LxSnmpException ex)
      {
         // Build failures reach the caller only as null. The details go to the log.
         LxLogMgr.logError("Error creating set request", "LxlgpExtensions",
               null, ex);
         return null;
      }
      
      // Reached when the datapoint matches none of the branches above.
      return null;
   }
   
   /**
    * Helper method to record the appropriate 'hardware' clear bypassed alarm
    * 
    * @param did The index of the 'hardware' clear bypassed alarm to record.
    * @param alarmTable The alarm table to process the alarm against.
    */
   @Override
   void putAlarmTableEntry(int did, Hashtable alarmTable)
   {
      // The bounds check lets alarm numbers above 10 pass without effect. Only alarms this model
      // defines, and that the caller already monitors, get recorded.
      if (did < s_alarmDids.length && s_alarmDids[did] != null
            && alarmTable.containsKey(s_alarmDids[did]))
      {
         // Records the alarm for the current pass, so processAlarmTable reports it as active.
         m_alarmTable[did] = s_alarmDids[did];
         alarmTable.put(s_alarmDids[did], s_true);
      }
   }
   
   /**
    * Helper method to process the 'hardware' clear bypassed alarms
    * 
    * @param alarmList The list of current detected alarms.
    */
   @Override
   void processAlarmTable(Hashtable alarmList)
   {
      // apply 'hardware' alarm table entries to the alarm list
      for (int i = 1; i < s_alarmDids.length; i++)
      {
         // Index 0 is skipped because slot 00 of s_alarmDids is null and can never be recorded.
         if (m_alarmTable[i] != null)
         {
            // An alarm recorded this pass is set active, but only if the alarm list already
            // carries it.
            if (alarmList.containsKey(s_alarmDids[i]))
            {
               alarmList.put(s_alarmDids[i], s_true);
            }
         }
         else if (s_alarmDids[i] != null && alarmList.containsKey(s_alarmDids[i]))
         {
            // A known alarm that was not recorded this pass is set to its cleared value, false.
            alarmList.put(s_alarmDids[i], s_false);
         }
      }
      
      // reset 'hardware' alarm table entries
      for (int i = 0; i < m_alarmTable.length; i++)
      {
         // The reset must follow the apply loop. Each pass then starts empty, and an alarm stays
         // active only while putAlarmTableEntry keeps recording it.
         m_alarmTable[i] = null;
      }
   }
}
