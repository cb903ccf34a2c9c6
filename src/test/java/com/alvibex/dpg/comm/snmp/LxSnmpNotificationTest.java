/*
 * Sends an SNMPv2c trap and an inform to a loopback UDP socket and inspects the raw datagram that
 * arrives. A shared helper redirects each message with setOverrideTarget and setOverridePort
 * before send, receives the packet and returns the byte that follows the sysUpTime.0 OID bytes.
 * Both tests compare that byte with 0x43.
 */
package com.alvibex.dpg.comm.snmp;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/** The notifications a session sends carry sysUpTime.0 as TimeTicks (tag 0x43), as SNMPv2 requires. */
public class LxSnmpNotificationTest {

  /**
   * The session gets null addresses and zero ports, so the destination comes only from each
   * message's overrides; "public" is the community.
   */
  private final LxSnmpSession session = new LxSnmpSession(null, 0, 0, null, 0, 0, "public");
  private final LxSnmpOid trapOid = new LxSnmpOid(".1.3.6.1.4.1.476.1.1.2.1");

  public LxSnmpNotificationTest() throws Exception {
  }

  /** Sends msg to a local socket and returns the type tag of the value that follows the sysUpTime.0 OID. */
  private int sysUpTimeTag(LxSnmpMessage msg) throws Exception {
    // Port 0 lets the system pick a free port, which the override reads back; the 5 s timeout
    // turns a lost datagram into an exception instead of a hang.
    try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      socket.setSoTimeout(5000);
      msg.setOverrideTarget(InetAddress.getLoopbackAddress());
      msg.setOverridePort(socket.getLocalPort());
      assertEquals(LxSnmpSession.SEND_SUCCESSFUL, session.send(msg));
      DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
      socket.receive(packet);
      // ISO-8859-1 maps each byte to one char of the same value, so indexOf finds byte sequences
      // and charAt yields the raw byte, 0 to 255.
      String bytes = new String(packet.getData(), 0, packet.getLength(), ISO_8859_1);
      String oid = new String(new byte[] {6, 8, 0x2b, 6, 1, 2, 1, 1, 3, 0}, ISO_8859_1);
      // The check is > 0 rather than >= 0, since the OID cannot be the first bytes of the message.
      assertTrue("sysUpTime.0 is the first varbind", bytes.indexOf(oid) > 0);
      return bytes.charAt(bytes.indexOf(oid) + oid.length());
    }
  }

  @Test(timeout = 30000)
  public void v2TrapCarriesSysUpTimeAsTimeTicks() throws Exception {
    assertEquals(0x43, sysUpTimeTag(new LxSnmpV2TrapMessage(session, LxSnmpMessageVersion.SNMP_V2C, trapOid)));
  }

  @Test(timeout = 30000)
  public void informCarriesSysUpTimeAsTimeTicks() throws Exception {
    assertEquals(0x43, sysUpTimeTag(new LxSnmpInformMessage(session, LxSnmpMessageVersion.SNMP_V2C, trapOid)));
  }
}
