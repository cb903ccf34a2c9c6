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
 * for handling of unique aspects of UPS methods that expose data via the Snmp
 * protocol.
 * 
 * The class provides the OID and abstractive definitions for the datapoint ids
 * and provides implementation details for handling 'hardware' alarm cleared
 * monitoring as well as specific commands that are not part of the mib.
 * 
 * This specific implementation is provided for the NX line of UPSs.
 * 
 * 
 * @see LxlgpExtensions
 */

class LxlgpNxExtensions extends LxlgpExtensions
{
   
   
   /** A reverse Hashtable look up of the s_Extensions definitions. */
   private static Hashtable s_Dids = null;
   /** The list of mib variable to datapoint definitions. */
   private static final Hashtable s_Extensions = new Hashtable(50);
   
   
   /**
    * Runs once, when the class loads. It fills the shared definitions before any instance can call
    * getDefinitions or getDidFor.
    */
   static
   {
      // Appends this line's alarm table column to the inherited list of OIDs where alarm walks
      // start.
      s_alarmWalkStartOids.add("1.3.6.1.2.1.33.1.6.2.1.2");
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
      // cond_OutOnBat and cond_InpUtilityFail share one OID, so a single varbind feeds both
      // datapoints.
      s_Extensions.put(LxDeviceDataId.cond_OutOnBat, "1.3.6.1.2.1.33.1.4.1.0");
      s_Extensions.put(
         LxDeviceDataId.cond_InpUtilityFail, "1.3.6.1.2.1.33.1.4.1.0");
      s_Extensions.put(LxDeviceDataId.cond_BatEOD, "1.3.6.1.2.1.33.1.2.1.0");
      s_Extensions.put(LxDeviceDataId.val_BatTimeRem, "1.3.6.1.2.1.33.1.2.3.0");
      s_Extensions.put(LxDeviceDataId.val_BatCap, "1.3.6.1.2.1.33.1.2.4.0");
      s_Extensions.put(LxDeviceDataId.val_BatVolts, "1.3.6.1.2.1.33.1.2.5.0");
      s_Extensions.put(LxDeviceDataId.val_BatCur, "1.3.6.1.2.1.33.1.2.6.0");
      s_Extensions.put(LxDeviceDataId.val_InpHotCount, "1.3.6.1.2.1.33.1.3.2.0");
      s_Extensions.put(
         LxDeviceDataId.val_InpFreq, "1.3.6.1.2.1.33.1.3.3.1.2.1");
      s_Extensions.put(
         LxDeviceDataId.val_InpVoltsRMS_an,
         "1.3.6.1.2.1.33.1.3.3.1.3.1");
      s_Extensions.put(
         LxDeviceDataId.val_InpVoltsRMS_bn,
         "1.3.6.1.2.1.33.1.3.3.1.3.2");
      s_Extensions.put(
         LxDeviceDataId.val_InpVoltsRMS_cn,
         "1.3.6.1.2.1.33.1.3.3.1.3.3");
      s_Extensions.put(
         LxDeviceDataId.val_InpCurRMS_a,
         "1.3.6.1.2.1.33.1.3.3.1.4.1");
      s_Extensions.put(
         LxDeviceDataId.val_InpCurRMS_b,
         "1.3.6.1.2.1.33.1.3.3.1.4.2");
      s_Extensions.put(
         LxDeviceDataId.val_InpCurRMS_c,
         "1.3.6.1.2.1.33.1.3.3.1.4.3");
      s_Extensions.put(LxDeviceDataId.val_OutFreq, "1.3.6.1.2.1.33.1.4.2.0");
      s_Extensions.put(LxDeviceDataId.val_OutHotCount,
         "1.3.6.1.2.1.33.1.4.3.0");
      s_Extensions.put(
         LxDeviceDataId.val_OutVoltsRMS_an,
         "1.3.6.1.2.1.33.1.4.4.1.2.1");
      s_Extensions.put(
         LxDeviceDataId.val_OutVoltsRMS_bn,
         "1.3.6.1.2.1.33.1.4.4.1.2.2");
      s_Extensions.put(
         LxDeviceDataId.val_OutVoltsRMS_cn,
         "1.3.6.1.2.1.33.1.4.4.1.2.3");
      s_Extensions.put(
         LxDeviceDataId.val_OutCurRMS_a,
         "1.3.6.1.2.1.33.1.4.4.1.3.1");
      s_Extensions.put(
         LxDeviceDataId.val_OutCurRMS_b,
         "1.3.6.1.2.1.33.1.4.4.1.3.2");
      s_Extensions.put(
         LxDeviceDataId.val_OutCurRMS_c,
         "1.3.6.1.2.1.33.1.4.4.1.3.3");
      s_Extensions.put(
         LxDeviceDataId.val_OutLoadPercent,
         "1.3.6.1.2.1.33.1.4.4.1.5.1");
      s_Extensions.put(
         LxDeviceDataId.val_OutLoadPercent_b,
         "1.3.6.1.2.1.33.1.4.4.1.5.2");
      s_Extensions.put(
         LxDeviceDataId.val_OutLoadPercent_c,
         "1.3.6.1.2.1.33.1.4.4.1.5.3");
      s_Extensions.put(LxDeviceDataId.val_SBSFreq, "1.3.6.1.2.1.33.1.5.1.0");
      s_Extensions
         .put(LxDeviceDataId.val_SBSHotCount, "1.3.6.1.2.1.33.1.5.2.0");
      s_Extensions.put(
         LxDeviceDataId.val_SBSVoltsInpRMS_an,
         "1.3.6.1.2.1.33.1.5.3.1.2.1");
      s_Extensions.put(
         LxDeviceDataId.val_SBSVoltsInpRMS_bn,
         "1.3.6.1.2.1.33.1.5.3.1.2.2");
      s_Extensions.put(
         LxDeviceDataId.val_SBSVoltsInpRMS_cn,
         "1.3.6.1.2.1.33.1.5.3.1.2.3");
      s_Extensions.put(
         LxDeviceDataId.val_SBSCurRMS_a,
         "1.3.6.1.2.1.33.1.5.3.1.3.1");
      s_Extensions.put(
         LxDeviceDataId.val_SBSCurRMS_b,
         "1.3.6.1.2.1.33.1.5.3.1.3.2");
      s_Extensions.put(
         LxDeviceDataId.val_SBSCurRMS_c,
         "1.3.6.1.2.1.33.1.5.3.1.3.3");
      s_Extensions.put(
         LxDeviceDataId.val_BatTestResult,
         "1.3.6.1.2.1.33.1.7.3.0");
      s_Extensions.put(
         LxDeviceDataId.setpt_SysAutoRestart,
         "1.3.6.1.2.1.33.1.8.5.0");
      s_Extensions.put(LxDeviceDataId.setpt_BatLowTime, "1.3.6.1.2.1.33.1.9.7.0");
      s_Extensions.put(
         LxDeviceDataId.setpt_SysAudibleAlarmEnable,
         "1.3.6.1.2.1.33.1.9.8.0");
   }
   
   
   /**
    * Creates an instance of this class - calling super() and sets the internal
    * fields and arrays appropriately for the line.
    * 
    * 
    * 
    */
   LxlgpNxExtensions()
   {
      // One slot per entry of s_alarmDids, so an alarm index can address both arrays directly.
      m_alarmTable = new LxDeviceDataId[s_alarmDids.length];
      
      // A null slot means no 'hardware' alarm is recorded at that index, so every slot starts out
      // null.
      for (int i = 0; i < m_alarmTable.length; i++)
      {
         m_alarmTable[i] = null;
      }
   }
   
   
   /**
    * Gets a Hashtable of the implemented mib variable reads capabilities.
    * 
    * @return A Hashtable of the mib variable reads available.
    */
   
   Hashtable getDefinitions()
   {
      // Returns the shared static table itself, so any change a caller makes affects every
      // instance.
      return s_Extensions;
   }
   
   
   /**
    * Gets the LxDeviceDataId that represents the specified oid for the specific line
    * of UPS.
    * 
    * @param oid The oid to seek out.
    * @return The LxDeviceDataId for the specified oid or null.
    */
   
   LxDeviceDataId getDidFor(String oid)
   {
      // The reverse table is built lazily on the first lookup and then reused for the life of the
      // class.
      if (null == s_Dids)
      {
         // The table is filled in a local first and published only when complete, so s_Dids never
         // points at a partly built table. Two callers racing here may each build one, and both
         // results hold the same pairs.
         Hashtable dids = new Hashtable(s_Extensions.size());
         for (Enumeration e = s_Extensions.keys(); e.hasMoreElements();)
         {
            Object key = e.nextElement();
            // Keys become values. OIDs shared by several datapoints, such as the one behind
            // cond_OutOnBat and cond_InpUtilityFail, keep only the datapoint enumerated last, so
            // getDidFor returns just one of them.
            dids.put(s_Extensions.get(key), key);
         }
         s_Dids = dids;
      }
      // An OID that is not in s_Extensions gives null.
      return (LxDeviceDataId)s_Dids.get(oid);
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
    * @return The Snmp set message for the specified did or null.
    */
   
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
         if (dname.equals(LxDeviceDataId.setpt_SysAudibleAlarmEnable.getName()))
         {
            // getValue must return an Integer. Null fails on unboxing and any other type fails the
            // cast. Neither failure is an LxSnmpException, so the catch below does not handle it.
            switch ((Integer)vdata.getValue())
            {
               case 0: // turn off
                  // The device encodes disabled as 1 and enabled as 2. For example, a request of 1
                  // (on) sends 2.
                  var = 1;
                  break;
               case 1: // turn on
                  var = 2;
                  break;
               default:
                  // Values other than 0 and 1 give no request, so nothing is sent.
                  return null;
            }
            
            LxSnmpInteger val = new LxSnmpInteger(var,
               LxSnmpIntegerType.INTEGER);
            snmpMessage.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.9.8.0"), val);
            return snmpMessage;
         }
         else if (dname.equals(LxDeviceDataId.cmd_SysAlarmSilence.getName())
            || dname.equals(LxDeviceDataId.cmd_BatTest.getName()))
         {
            // These commands are handled without an SNMP set on this line, so no message is
            // produced.
            return null;
         }
         else if (dname.equals(LxDeviceDataId.setpt_SysAutoRestart.getName()))
         {
            switch ((Integer)vdata.getValue())
            {
               case 0: // turn off
                  // The encoding here is the reverse of the audible alarm: on sends 1 and off
                  // sends 2.
                  var = 2;
                  break;
               case 1: // turn on
                  var = 1;
                  break;
               default:
                  return null;
            }
            
            LxSnmpInteger val = new LxSnmpInteger(var,
               LxSnmpIntegerType.INTEGER);
            snmpMessage.addVarbind(
               new LxSnmpOid("1.3.6.1.2.1.33.1.8.5.0"),
               val);
            return snmpMessage;
         }
         else if (dname.equals(LxDeviceDataId.cmd_OutOffWithDelay.getName())
            || dname.equals(LxDeviceDataId.cmd_OutOnWithDelay.getName()))
         {
            // Delayed output on and off are not offered as set requests here.
            return null;
         }
         else if (dname.equals(LxDeviceDataId.setpt_SysContact.getName()))
         {
            // The value must be a String. Another type fails the cast.
            LxSnmpString val = new LxSnmpString((String)vdata.getValue());
            snmpMessage.addVarbind(
               new LxSnmpOid("1.3.6.1.2.1.1.4.0"),
               val);
            return snmpMessage;
         }
         else if (dname.equals(LxDeviceDataId.setpt_SysLocation.getName()))
         {
            LxSnmpString val = new LxSnmpString((String)vdata.getValue());
            snmpMessage.addVarbind(
               new LxSnmpOid("1.3.6.1.2.1.1.6.0"),
               val);
            return snmpMessage;
         }
         
      }
      catch (LxSnmpException ex)
      {
         // Failures while building the message are logged and reported to the caller only as null.
         LxLogMgr.logError(
            "Error creating set request",
            "LxlgpExtensions",
            null,
            ex);
         return null;
      }
      
      // Reached for any datapoint without a branch above.
      return null;
   }
}
