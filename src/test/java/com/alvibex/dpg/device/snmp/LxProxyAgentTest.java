/*
 * Starts a proxy agent on one free UDP port, queries it with an SNMPv1 get, then moves it to a
 * second free port through setProperties and queries again. The setters come before init and
 * start, in the order the device manager uses. The port the first answer came from is then bound
 * once and closed, which throws if the agent still holds that socket after the restart.
 */
package com.alvibex.dpg.device.snmp;

import static com.alvibex.dpg.LxTestProcesses.freeUdpPort;
import static org.junit.Assert.*;

import com.alvibex.dpg.comm.snmp.LxSnmpGetMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessage;
import com.alvibex.dpg.comm.snmp.LxSnmpMessageVersion;
import com.alvibex.dpg.comm.snmp.LxSnmpOid;
import com.alvibex.dpg.comm.snmp.LxSnmpSession;
import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.device.LxDeviceProps;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/** The proxy agent as the device manager drives it: init, start, then new settings through setProperties. */
public class LxProxyAgentTest {

  /** Asks the agent on port for sysObjectID and returns the port its answer came from. */
  private static int answerPort(int port) throws Exception {
    // Targets loopback on the given port, with the same community the agent gets as its read
    // community.
    LxSnmpSession client = new LxSnmpSession(null, 0, 0, InetAddress.getLoopbackAddress(), 0, port, "AlvibexEM");
    LxSnmpGetMessage get = new LxSnmpGetMessage(client, LxSnmpMessageVersion.SNMP_V1);
    get.addVarbind(new LxSnmpVarbind(new LxSnmpOid(".1.3.6.1.2.1.1.2.0"), null));
    LxSnmpMessage answer = (LxSnmpMessage) client.sendAndWait(get, 2000, 2, false);
    // A null answer means no reply came back, which the assert reports with the port that was
    // asked.
    assertNotNull("the agent answers on " + port, answer);
    // Returns the port the reply left from, not the port asked, so the caller can check that
    // socket later.
    return answer.getSourcePort();
  }

  @Test(timeout = 60000)
  public void restartOnANewPortReleasesTheOldSessionsSocket() throws Exception {
    int first = freeUdpPort();
    int second = freeUdpPort();
    LxProxyAgent agent = new LxProxyAgent();
    agent.setProxyMib(LxRfc1628Proxy.class);
    agent.setM1TargetClients(new LxSnmpEntity[0]);
    agent.setReadCommunity("AlvibexEM");
    agent.setServicePort(first);
    agent.init();
    agent.start();
    int from = answerPort(first);

    LxDeviceProps props = new LxDeviceProps();
    props.put("servicePort", String.valueOf(second));
    agent.setProperties(props);
    // Binding the old answer port throws if that socket is still open; close frees it again at
    // once.
    new DatagramSocket(from).close();
    answerPort(second);
  }
}
