package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.snmp.LxJniSnmpNormPdu;
import com.alvibex.dpg.snmp.LxJniSnmpPdu;

/**
 * This class represents the SNMP GETREQUEST message.
 * @see LxSnmpMessage
 * @have.implementation
 */
public class LxSnmpGetMessage extends LxSnmpMessage
{
   /**
    * Create a message of GETREQUEST type.
    * @param session of this message
    * @param version of this message
    */
   public LxSnmpGetMessage(LxSnmpSession session, LxSnmpMessageVersion version)
   {
      // The message type code is passed to LxSnmpMessage. getMessageByteArray below
      // supplies the matching PDU tag.
      super(SNMP_GET_MESSAGE, version, session);
   }

   /** INTERNAL USE ONLY */
   LxSnmpGetMessage(LxJniSnmpNormPdu pdu)
    throws LxSnmpException
   {
      // The pdu is ignored, so the version and session stay null.
      super(SNMP_GET_MESSAGE, null, null);
   }

   /**
    * diagnostic ;)
    * @return text describing contents
    */
   public String toString()
   {
      return "LxSnmpGetMessage:\n" + super.toString();
   }

   /** encodes the message with the GETREQUEST PDU tag */
   protected byte[] getMessageByteArray()
    throws LxSnmpException, LxSnmpJniNativeApiConversionException
   {
      // 160 is 0xA0, the BER context tag for GetRequest-PDU.
      return getMessageByteArray(LxJniSnmpPdu.GET_REQUEST_TYPE);
   }
}
