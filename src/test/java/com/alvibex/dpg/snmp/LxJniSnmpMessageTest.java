package com.alvibex.dpg.snmp;

import static org.junit.Assert.*;

import java.math.BigInteger;

import org.junit.Test;

/** Needs libLxSnmp.so (stubs/build.sh) on java.library.path. */
public class LxJniSnmpMessageTest {

  private static byte[] hex(String s) {
    s = s.replace(" ", "");
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  @Test
  public void getRequestRoundTripsThroughBer() throws Exception {
    LxJniSnmpNormPdu pdu = new LxJniSnmpNormPdu(LxJniSnmpPdu.GET_REQUEST_TYPE, 42, 0, 0);
    assertTrue(pdu.linkVarbind(new LxJniSnmpVarbind(new LxJniSnmpOid("1.3.6.1.2.1.1.2.0"))));
    LxJniSnmpV1Message msg = new LxJniSnmpV1Message(new LxJniSnmpOctetString("public".getBytes("US-ASCII")), pdu);
    msg.buildPacket();
    byte[] ber = hex("30 26 02 01 00 04 06 707562 6c6963 a0 19 02 01 2a 02 01 00 02 01 00"
        + " 30 0e 30 0c 06 08 2b 06 01 02 01 01 02 00 05 00");
    assertArrayEquals(ber, msg.getByteArrayPacket());

    LxJniSnmpMessage back = LxJniSnmpMessage.fromPacket(ber);
    assertTrue(back instanceof LxJniSnmpV1Message);
    assertEquals("public", ((LxJniSnmpV1Message) back).getCommunityString());
    LxJniSnmpNormPdu p = (LxJniSnmpNormPdu) back.getPdu();
    assertEquals(LxJniSnmpPdu.GET_REQUEST_TYPE, p.getPduType());
    assertEquals(42, p.getRequestId());
    assertEquals(1, p.getVarbinds().length);
    assertEquals("1.3.6.1.2.1.1.2.0", p.getVarbinds()[0].getVariable().toString());
    assertEquals(LxJniSnmpDataType.NULL_TYPE, p.getVarbinds()[0].getDataType());
  }

  @Test
  public void responseValuesKeepTypeAndValue() throws Exception {
    LxJniSnmpNormPdu pdu = new LxJniSnmpNormPdu(LxJniSnmpPdu.GET_RESPONSE_TYPE, 7, LxJniSnmpNormPdu.NO_SUCH_NAME_ERROR, 2);
    LxJniSnmpOid oid = new LxJniSnmpOid("1.3.6.1.2.1.33.1.2.1.0");
    pdu.linkVarbind(new LxJniSnmpVarbind(oid, new LxJniSnmpInt32(-5L)));
    pdu.linkVarbind(new LxJniSnmpVarbind(oid, new LxJniSnmpInt32(4294967295L, LxJniSnmpDataType.COUNTER_TYPE)));
    pdu.linkVarbind(new LxJniSnmpVarbind(oid, new LxJniSnmpUInt64("18446744073709551615")));
    pdu.linkVarbind(new LxJniSnmpVarbind(oid, new LxJniSnmpOid("1.3.6.1.4.1.99999.200")));
    LxJniSnmpV2cMessage msg = new LxJniSnmpV2cMessage(new LxJniSnmpOctetString("x".getBytes("US-ASCII")), pdu);
    msg.buildPacket();

    LxJniSnmpMessage back = LxJniSnmpMessage.fromPacket(msg.getByteArrayPacket());
    assertEquals(LxJniSnmpMessage.SR_SNMPv2c_VERSION, back.getSnmpVersion());
    LxJniSnmpNormPdu p = (LxJniSnmpNormPdu) back.getPdu();
    assertEquals(LxJniSnmpNormPdu.NO_SUCH_NAME_ERROR, p.getErrorStatus());
    assertEquals(2, p.getErrorIndex());
    LxJniSnmpVarbind[] vbs = p.getVarbinds();
    assertEquals(-5, ((LxJniSnmpInt32) vbs[0].getDataValue()).getValue());
    assertEquals(LxJniSnmpDataType.COUNTER_TYPE, vbs[1].getDataType());
    assertEquals(4294967295L, ((LxJniSnmpInt32) vbs[1].getDataValue()).getValue());
    assertEquals(new BigInteger("18446744073709551615"), ((LxJniSnmpUInt64) vbs[2].getDataValue()).getBigInt());
    assertEquals("1.3.6.1.4.1.99999.200", vbs[3].getDataValue().toString());
  }

  @Test(expected = LxJniSnmpException.class)
  public void truncatedPacketIsRejected() throws Exception {
    LxJniSnmpMessage.fromPacket(hex("30 26 02 01 00 04 06 707562 6c6963 a0 19 02 01"));
  }
}
