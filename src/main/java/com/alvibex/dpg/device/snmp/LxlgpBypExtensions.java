/*
 * Supplies a static table that pairs device data IDs with the SNMP OIDs they are read from or
 * written to, adds one OID to the shared alarm walk list, and decodes SNMP responses back into
 * device data. getDidFor inverts that table on first use, and processSnmpResponse relies on it for
 * varbinds that have no special handling. Some OIDs get their own decoding: enumerated codes
 * become alarm flags, settings or test results, and readings sent in tenths are rounded to whole
 * units. Decoded values go into the caller's pending-update table, and the returned flag tells the
 * caller to notify an update.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpInteger;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpString;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.comm.snmp.LxiSnmpJniNativeApiConversion;
import com.alvibex.dpg.device.LxBooleanData;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxFloatData;
import com.alvibex.dpg.device.LxIntegerData;
import com.alvibex.dpg.device.LxStringData;
import com.alvibex.dpg.device.LxTestResultEnumData;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Provides the alarm seeds, the DID-to-OID table, the reverse lookup and the response decoding on
 * top of LxlgpExtensions.
 */
class LxlgpBypExtensions extends LxlgpExtensions
{
  /**
   * Reverse of s_Extensions, mapping OID strings to DIDs; it stays null until the first getDidFor
   * call builds it.
   */
  private static Hashtable s_Dids = null;
  /**
   * Maps DIDs to OID strings. It is filled once in the static block and returned by getDefinitions
   * without a copy, so a caller that changes it changes the table for every instance.
   */
  private static final Hashtable s_Extensions;

  static
  { // OIDs to walk for alarms:
    // Goes into the base class's shared list from a static initializer, so it is added once per
    // class load, not once per instance.
    s_alarmWalkStartOids.add("1.3.6.1.2.1.33.1.6.2.1.2");
    // extensions to base device:
    s_Extensions = new Hashtable(50);
    // DIDs and OIDs here:
    s_Extensions.put(LxDeviceDataId.setpt_SysContact, "1.3.6.1.2.1.1.4.0");
    s_Extensions.put(LxDeviceDataId.setpt_SysLocation, "1.3.6.1.2.1.1.6.0");
    s_Extensions.put(LxDeviceDataId.val_SysModelName, "1.3.6.1.2.1.33.1.1.2.0");
    s_Extensions.put(LxDeviceDataId.val_SysFirmwareRev, "1.3.6.1.2.1.33.1.1.3.0");
    s_Extensions.put(LxDeviceDataId.val_SysSerialNum, "1.3.6.1.4.1.476.1.42.2.1.4.0");
    s_Extensions.put(LxDeviceDataId.val_SysMfgDate, "1.3.6.1.4.1.476.1.42.2.1.5.0");
    s_Extensions.put(LxDeviceDataId.nom_InpVoltage, "1.3.6.1.2.1.33.1.9.1.0");
    s_Extensions.put(LxDeviceDataId.nom_InpFreq, "1.3.6.1.2.1.33.1.9.2.0");
    s_Extensions.put(LxDeviceDataId.nom_OutVoltage, "1.3.6.1.2.1.33.1.9.3.0");
    s_Extensions.put(LxDeviceDataId.nom_OutFreq, "1.3.6.1.2.1.33.1.9.4.0");
    s_Extensions.put(LxDeviceDataId.nom_OutVA, "1.3.6.1.2.1.33.1.9.5.0");
    // cond_OutOnBat and cond_InpUtilityFail share one OID. processSnmpResponse decodes that OID in
    // its own branch and sets both, so the reverse table keeping only one of them does not matter
    // for it.
    s_Extensions.put(LxDeviceDataId.cond_OutOnBat, "1.3.6.1.2.1.33.1.4.1.0");
    s_Extensions.put(LxDeviceDataId.cond_InpUtilityFail, "1.3.6.1.2.1.33.1.4.1.0");
    s_Extensions.put(LxDeviceDataId.cond_BatEOD, "1.3.6.1.2.1.33.1.2.1.0");
    s_Extensions.put(LxDeviceDataId.val_BatTimeRem, "1.3.6.1.2.1.33.1.2.3.0");
    s_Extensions.put(LxDeviceDataId.val_BatCap, "1.3.6.1.2.1.33.1.2.4.0");
    s_Extensions.put(LxDeviceDataId.val_BatVolts, "1.3.6.1.2.1.33.1.2.5.0");
    s_Extensions.put(LxDeviceDataId.val_BatCur, "1.3.6.1.2.1.33.1.2.6.0");
    s_Extensions.put(LxDeviceDataId.val_SysBatModuleCount, "1.3.6.1.4.1.476.1.42.3.5.1.1.0");
    s_Extensions.put(LxDeviceDataId.val_SysFailedBatModuleCount, "1.3.6.1.4.1.476.1.42.3.5.1.2.0");
    s_Extensions.put(LxDeviceDataId.val_SysPwrModuleCount, "1.3.6.1.4.1.476.1.42.3.5.5.1.0");
    s_Extensions.put(LxDeviceDataId.val_SysFailedPwrModuleCount, "1.3.6.1.4.1.476.1.42.3.5.5.2.0");
    s_Extensions.put(LxDeviceDataId.val_InpHotCount, "1.3.6.1.2.1.33.1.3.2.0");
    s_Extensions.put(LxDeviceDataId.val_InpFreq, "1.3.6.1.2.1.33.1.3.3.1.2.1");
    s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_an, "1.3.6.1.2.1.33.1.3.3.1.3.1");
    s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_bn, "1.3.6.1.2.1.33.1.3.3.1.3.2");
    s_Extensions.put(LxDeviceDataId.val_InpVoltsRMS_cn, "1.3.6.1.2.1.33.1.3.3.1.3.3");
    s_Extensions.put(LxDeviceDataId.val_InpCurRMS_a, "1.3.6.1.2.1.33.1.3.3.1.4.1");
    s_Extensions.put(LxDeviceDataId.val_InpCurRMS_b, "1.3.6.1.2.1.33.1.3.3.1.4.2");
    s_Extensions.put(LxDeviceDataId.val_InpCurRMS_c, "1.3.6.1.2.1.33.1.3.3.1.4.3");
    s_Extensions.put(LxDeviceDataId.val_OutFreq, "1.3.6.1.2.1.33.1.4.2.0");
    s_Extensions.put(LxDeviceDataId.val_OutHotCount, "1.3.6.1.2.1.33.1.4.3.0");
    s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_an, "1.3.6.1.2.1.33.1.4.4.1.2.1");
    s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_bn, "1.3.6.1.2.1.33.1.4.4.1.2.2");
    s_Extensions.put(LxDeviceDataId.val_OutVoltsRMS_cn, "1.3.6.1.2.1.33.1.4.4.1.2.3");
    s_Extensions.put(LxDeviceDataId.val_OutCurRMS_a, "1.3.6.1.2.1.33.1.4.4.1.3.1");
    s_Extensions.put(LxDeviceDataId.val_OutCurRMS_b, "1.3.6.1.2.1.33.1.4.4.1.3.2");
    s_Extensions.put(LxDeviceDataId.val_OutCurRMS_c, "1.3.6.1.2.1.33.1.4.4.1.3.3");
    s_Extensions.put(LxDeviceDataId.val_OutLoadPercent, "1.3.6.1.2.1.33.1.4.4.1.5.1");
    s_Extensions.put(LxDeviceDataId.val_OutLoadPercent_b, "1.3.6.1.2.1.33.1.4.4.1.5.2");
    s_Extensions.put(LxDeviceDataId.val_OutLoadPercent_c, "1.3.6.1.2.1.33.1.4.4.1.5.3");
    s_Extensions.put(LxDeviceDataId.val_SBSFreq, "1.3.6.1.2.1.33.1.5.1.0");
    s_Extensions.put(LxDeviceDataId.val_SBSHotCount, "1.3.6.1.2.1.33.1.5.2.0");
    s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_an, "1.3.6.1.2.1.33.1.5.3.1.2.1");
    s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_bn, "1.3.6.1.2.1.33.1.5.3.1.2.2");
    s_Extensions.put(LxDeviceDataId.val_SBSVoltsInpRMS_cn, "1.3.6.1.2.1.33.1.5.3.1.2.3");
    s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_a, "1.3.6.1.2.1.33.1.5.3.1.3.1");
    s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_b, "1.3.6.1.2.1.33.1.5.3.1.3.2");
    s_Extensions.put(LxDeviceDataId.val_SBSCurRMS_c, "1.3.6.1.2.1.33.1.5.3.1.3.3");
    // processSnmpResponse reads cmd_BatTest back from the pending table: a battery test result is
    // stored only while this entry holds one particular OID text.
    s_Extensions.put(LxDeviceDataId.cmd_BatTest, "1.3.6.1.2.1.33.1.7.1.0");
    s_Extensions.put(LxDeviceDataId.val_BatTestResult, "1.3.6.1.2.1.33.1.7.3.0");
    s_Extensions.put(LxDeviceDataId.cmd_OutOffWithDelay, "1.3.6.1.2.1.33.1.8.2.0");
    s_Extensions.put(LxDeviceDataId.cmd_OutOnWithDelay, "1.3.6.1.2.1.33.1.8.3.0");
    s_Extensions.put(LxDeviceDataId.setpt_SysAutoRestart, "1.3.6.1.2.1.33.1.8.5.0");
    s_Extensions.put(LxDeviceDataId.setpt_BatLowTime, "1.3.6.1.2.1.33.1.9.7.0");
    s_Extensions.put(LxDeviceDataId.setpt_SysAudibleAlarmEnable, "1.3.6.1.2.1.33.1.9.8.0");
  }

  LxlgpBypExtensions()
  {
    super();
    // Holds one slot for each entry of the base class's s_alarmDids, and every slot starts null.
    m_alarmTable = new LxDeviceDataId[s_alarmDids.length];
    for (int i = 0; i < m_alarmTable.length; ++i)
    {
      m_alarmTable[i] = null;
    }
  }

  /**
   * Seeds six alarm DIDs as inactive. Seeding state_OutOnSBS matters, because processSnmpResponse
   * writes that key only into a table that already contains it.
   */
  void addAlarmDefinitions(String deviceType, Hashtable alarmstb)
  {
    alarmstb.put(LxDeviceDataId.cond_InpUtilityFail, s_false);
    alarmstb.put(LxDeviceDataId.cond_OutOnBat, s_false);
    alarmstb.put(LxDeviceDataId.cond_BatEOD, s_false);
    alarmstb.put(LxDeviceDataId.cond_SysOverTempWarn, s_false);
    alarmstb.put(LxDeviceDataId.cond_SysOverload, s_false);
    // pseudo-alarm indicating SBS-only mode:
    alarmstb.put(LxDeviceDataId.state_OutOnSBS, s_false);
  }

  /**
   * Returns the shared static table itself.
   */
  Hashtable getDefinitions()
  {
    return s_Extensions;
  }

  /**
   * Returns the DID for an OID in number form, or null when no DID maps to it. The first call
   * inverts s_Extensions into a new table and assigns the field only after the table is full. When
   * two DIDs share an OID, the one kept is whichever the enumeration visits last.
   */
  LxDeviceDataId getDidFor(String oid)
  {
    if (null == s_Dids)
    {
      Hashtable dids = new Hashtable(s_Extensions.size());
      for (Enumeration k = s_Extensions.keys(); k.hasMoreElements();)
      {
        Object did = k.nextElement();
        dids.put(s_Extensions.get(did), did);
      }
      s_Dids = dids;
    }
    return (LxDeviceDataId) s_Dids.get(oid);
  }

  /**
   * Walks the response's varbinds in order and writes decoded values into pendingUpdtbl, keyed by
   * DID. Integer values go through the OID-specific branches below, and string and OID values are
   * stored as text. A varbind of any other value type is skipped, and so is one whose OID has no
   * DID.
   */
  boolean processSnmpResponse(LxSnmpMessage resp, Hashtable pendingUpdtbl)
  {
    boolean doNotifyUpdate = false;

    Enumeration vb = resp.getVarbinds().elements();
    while (vb.hasMoreElements())
    {
      LxSnmpVarbind next = (LxSnmpVarbind) vb.nextElement();
      String oid = next.getOid().toNumberForm();
      LxiSnmpJniNativeApiConversion value = next.getValue();

      if (value instanceof LxSnmpInteger)
      {
        // Defaults to inactive. In the output-source branch this means any code other than 4 or 5
        // clears both alarms.
        LxBooleanData isactive = s_false;
        // Narrowed to int before every comparison and every scaling step below.
        int lval = (int) ((LxSnmpInteger) value).getValue();
        if (oid.equals("1.3.6.1.2.1.33.1.2.1.0"))
        {
          // Low (3) raises cond_BatEOD and normal (2) clears it; any other value leaves the
          // stored alarm unchanged.
          switch (lval)
          {
            case 3:
              isactive = s_true;
              // falls through
            case 2:
              pendingUpdtbl.put(LxDeviceDataId.cond_BatEOD, isactive);
              doNotifyUpdate = true;
              isactive = null;
              break;
            default:
              break;
          }
        } else if (oid.equals("1.3.6.1.2.1.33.1.4.1.0"))
        {
          // even though this says "OutOnBat" it could also signify SBS
          // operation;
          // so if we've got an SBS enabled kind of object, make sure
          // we're on bat or not:
          switch (lval)
          {
            // Code 5 raises both the utility-fail and the on-battery alarms, and the block below
            // then clears the SBS state if it is present.
            case 5:
              isactive = s_true;
              break;
            // Code 4 counts as SBS only when the table already holds state_OutOnSBS, and in that
            // case both alarms are cleared. Without that key nothing is written. Either way,
            // nulling isactive skips the common block below.
            case 4:
              if (pendingUpdtbl.containsKey(LxDeviceDataId.state_OutOnSBS))
              {
                pendingUpdtbl.put(LxDeviceDataId.state_OutOnSBS, s_true);
                pendingUpdtbl.put(LxDeviceDataId.cond_InpUtilityFail, s_false);
                pendingUpdtbl.put(LxDeviceDataId.cond_OutOnBat, s_false);
                doNotifyUpdate = true;
              }
              isactive = null;
              break;
            default:
              break;
          }
          // Reached for code 5 with s_true and for every code other than 4 with s_false. For
          // example, code 3 clears both alarms and clears the SBS state if it is present.
          if (null != isactive)
          {
            pendingUpdtbl.put(LxDeviceDataId.cond_InpUtilityFail, isactive);
            pendingUpdtbl.put(LxDeviceDataId.cond_OutOnBat, isactive);
            if (pendingUpdtbl.containsKey(LxDeviceDataId.state_OutOnSBS))
            {
              pendingUpdtbl.put(LxDeviceDataId.state_OutOnSBS, s_false);
            }
            doNotifyUpdate = true;
          }
        } else if (oid.equals("1.3.6.1.2.1.33.1.9.8.0"))
        {
          LxIntegerData pdata = null;
          // Silence defaults to 0 and becomes 1 only for code 3, which then falls through so the
          // audible alarm is enabled as well.
          LxIntegerData membership = new LxIntegerData(new Integer(0));
          switch (lval)
          {
            case 3:
              membership = new LxIntegerData(new Integer(1));
              // falls through
            case 2:
              pdata = new LxIntegerData(new Integer(1));
              break;
            case 1:
              pdata = new LxIntegerData(new Integer(0));
              break;
            default:
              break;
          }
          // Codes 1 to 3 write both DIDs as enable/silence pairs: 1 gives 0 and 0, 2 gives 1 and
          // 0, 3 gives 1 and 1. Any other code writes nothing.
          if (null != pdata)
          {
            pendingUpdtbl.put(LxDeviceDataId.setpt_SysAudibleAlarmEnable, pdata);
            pendingUpdtbl.put(LxDeviceDataId.cmd_SysAlarmSilence, membership);
            doNotifyUpdate = true;
          }
        } else if (oid.equals("1.3.6.1.2.1.33.1.8.5.0"))
        {
          LxIntegerData pdata = null;
          // Only codes 1 and 2 are stored, and any other code leaves the setting untouched.
          switch (lval)
          {
            case 1:
              pdata = new LxIntegerData(new Integer(1)); // restart
              break;
            case 2:
              pdata = new LxIntegerData(new Integer(0)); // no restart
              break;
            default:
              break;
          }
          if (null != pdata)
          {
            pendingUpdtbl.put(LxDeviceDataId.setpt_SysAutoRestart, pdata);
            doNotifyUpdate = true;
          }
        } else if (oid.equals("1.3.6.1.2.1.33.1.4.4.1.2.1") || oid.equals("1.3.6.1.2.1.33.1.4.4.1.2.2") || oid.equals("1.3.6.1.2.1.33.1.4.4.1.2.3"))
        {
          // same as others but without scaling integers;
          LxFloatData pdata = new LxFloatData(new Float(lval));
          // Phase output voltages are stored as a float of the raw integer, so 230 becomes 230.0,
          // unlike the readings rounded from tenths in the last branch.
          LxDeviceDataId dataid = getDidFor(oid);
          if (null != dataid)
          {
            pendingUpdtbl.put(dataid, pdata);
            doNotifyUpdate = true;
          }
        } else if (oid.equals("1.3.6.1.2.1.33.1.7.3.0"))
        {
          // Starts at 1, so a code with no case, such as 4, still gives result 1. Code 1 gives 2,
          // codes 2 and 3 give 3, and code 5 gives 4.
          LxTestResultEnumData pdata = new LxTestResultEnumData(new Integer(1));
          switch (lval)
          {
            case 1:
              pdata = new LxTestResultEnumData(new Integer(2));
              break;
            case 2:
            case 3:
              pdata = new LxTestResultEnumData(new Integer(3));
              break;
            case 5:
              pdata = new LxTestResultEnumData(new Integer(4));
              break;
            default:
              break;
          }
          if (null != pdata)
          {
            Object prevItem = pendingUpdtbl.get(LxDeviceDataId.cmd_BatTest);
            // The result is kept only while the pending cmd_BatTest entry holds exactly this OID
            // text. That entry must already be in the table, from an earlier varbind or call, and
            // it must be an LxStringData, or else the cast throws.
            if ((prevItem != null) && ((String) ((LxStringData) prevItem).getValue()).equals("1.3.6.1.2.1.33.1.7.7.4"))
            {
              pendingUpdtbl.put(LxDeviceDataId.val_BatTestResult, pdata);
              doNotifyUpdate = true;
            }
          }
        } else if (oid.equals("1.3.6.1.4.1.476.1.42.2.4.2.1.1.1"))
        {
          doNotifyUpdate = (1 == lval);
        } else
        {
          // These readings arrive in tenths and are rounded half up to whole units. For example,
          // 1196 becomes 1201/10 = 120, and 1194 becomes 1199/10 = 119.
          if (oid.equals("1.3.6.1.2.1.33.1.3.3.1.2.1") || oid.equals("1.3.6.1.2.1.33.1.4.2.0") || oid.equals("1.3.6.1.2.1.33.1.5.1.0")
              || oid.equals("1.3.6.1.2.1.33.1.4.4.1.3.1") || oid.equals("1.3.6.1.2.1.33.1.4.4.1.3.2") || oid.equals("1.3.6.1.2.1.33.1.4.4.1.3.3")
              || oid.equals("1.3.6.1.2.1.33.1.3.3.1.4.1") || oid.equals("1.3.6.1.2.1.33.1.3.3.1.4.2") || oid.equals("1.3.6.1.2.1.33.1.3.3.1.4.3")
              || oid.equals("1.3.6.1.2.1.33.1.5.3.1.3.1") || oid.equals("1.3.6.1.2.1.33.1.5.3.1.3.2") || oid.equals("1.3.6.1.2.1.33.1.5.3.1.3.3")
              || oid.equals("1.3.6.1.2.1.33.1.2.5.0") || oid.equals("1.3.6.1.2.1.33.1.2.6.0") || oid.equals("1.3.6.1.2.1.33.1.9.2.0")
              || oid.equals("1.3.6.1.2.1.33.1.9.4.0"))
          {
            // round tenths to whole units:
            lval += 5;
            lval /= 10;
          }
          LxIntegerData pdata = new LxIntegerData(new Integer(lval));
          // An integer for any other mapped OID is stored as received, and an OID with no DID is
          // dropped.
          LxDeviceDataId dataid = getDidFor(oid);
          if (null != dataid)
          {
            pendingUpdtbl.put(dataid, pdata);
            doNotifyUpdate = true;
          }
        }
      } else if (value instanceof LxSnmpString)
      {
        String sval = ((LxSnmpString) value).getValue();
        // A string value is stored as text under the DID that maps to the varbind's OID.
        LxStringData sdata = new LxStringData(new String(sval));
        LxDeviceDataId dataid = getDidFor(oid);
        if (null != dataid)
        {
          pendingUpdtbl.put(dataid, sdata);
          doNotifyUpdate = true;
        }
      }
      else if (value instanceof LxSnmpOid)
      {
        // When the value for cmd_BatTest's OID arrives as an OID, this branch stores its text as
        // LxStringData, which is the form the test-result check compares against.
        String sval = ((LxSnmpOid) value).toString();
        LxStringData sdata = new LxStringData(new String(sval));
        LxDeviceDataId dataid = getDidFor(oid);
        if (null != dataid)
        {
          pendingUpdtbl.put(dataid, sdata);
          doNotifyUpdate = true;
        }
      }
    }
    return doNotifyUpdate;
  }
}
