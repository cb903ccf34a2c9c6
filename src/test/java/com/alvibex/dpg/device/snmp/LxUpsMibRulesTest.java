/*
 * Feeds UPS MIB extension objects a single battery status or a single alarm entry and checks the
 * boolean conditions they keep in a shared Hashtable. addAlarmDefinitions must fill the table
 * first, because both tests read the condition entry from it and cast it to LxBooleanData.
 * processSnmpResponse, or putAlarmTableEntry followed by processAlarmTable, then updates that
 * entry.
 */
package com.alvibex.dpg.device.snmp;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

import com.alvibex.dpg.comm.snmp.LxSnmpGetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpInteger;
import com.alvibex.dpg.comm.snmp.LxSnmpIntegerType;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.device.LxBooleanData;
import com.alvibex.dpg.device.LxDeviceDataId;

/** Table rules of the UPS MIB extensions that no job test reaches. */
public class LxUpsMibRulesTest {

  /**
   * Builds a get message with no session that holds one INTEGER varbind for the battery status
   * OID, and lets the mib read it as if it were a response.
   */
  private static Object batteryStatus(LxMibExtensions mib, Hashtable data, int status) throws Exception {
    LxSnmpMessage msg = new LxSnmpGetMessage(null, LxSnmpMessageVersion.SNMP_V1);
    msg.addVarbind(new LxSnmpOid("1.3.6.1.2.1.33.1.2.1.0"), new LxSnmpInteger(status, LxSnmpIntegerType.INTEGER));
    mib.processSnmpResponse(msg, data);
    return ((LxBooleanData) data.get(LxDeviceDataId.cond_BatEOD)).getValue();
  }

  @Test
  public void bypassUpsBatteryBackToNormalClearsEndOfDischarge() throws Exception {
    LxlgpBypExtensions mib = new LxlgpBypExtensions();
    Hashtable data = new Hashtable();
    mib.addAlarmDefinitions("", data);
    // Status 3 must set the condition to TRUE, and a later 2 on the same table must set it back to
    // FALSE.
    assertEquals(Boolean.TRUE, batteryStatus(mib, data, 3));
    assertEquals(Boolean.FALSE, batteryStatus(mib, data, 2));
  }

  @Test
  public void lc600BatteryBreakerOpenAlarmRaisesItsCondition() {
    Lxlc600Extensions mib = new Lxlc600Extensions();
    Hashtable data = new Hashtable();
    mib.addAlarmDefinitions("", data);
    mib.putAlarmTableEntry(LxluExtensions.s_lcUpsAlarmBatteryCbOpen, data);
    mib.processAlarmTable(data);
    assertEquals(Boolean.TRUE, ((LxBooleanData) data.get(LxDeviceDataId.cond_BatCbOpen)).getValue());
  }
}
