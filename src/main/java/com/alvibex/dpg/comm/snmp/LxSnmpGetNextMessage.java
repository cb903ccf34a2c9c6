package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.snmp.LxJniSnmpNormPdu;
import com.alvibex.dpg.snmp.LxJniSnmpPdu;

import java.util.Vector;

/**
 * This class represents the SNMP GETNEXTREQUEST message.
 * @see LxSnmpMessage
 * @have.implementation
 */
public class LxSnmpGetNextMessage extends LxSnmpMessage
{
   /**
    * Create a message of GETNEXTREQUEST type.
    * @param session of this message
    * @param version of this message
    */
   public LxSnmpGetNextMessage(LxSnmpSession session, LxSnmpMessageVersion version)
   {
      super(SNMP_GETNEXT_MESSAGE, version, session);
   }


   /**
    * This method is used with a GETNEXTREQUEST message to walk a mib. The
    * constructed message serves the same function as the MAN UNIX command "snmpwalk".
    * @param varbinds are the complete start of the walk <B>not</B> the starting point.
    * The values should be EMPTY (e.g. null))
    */
   public void startFrom(Vector varbinds)
   {
      // reset in case there is garbage
      int idx, retSize = varbinds.size();
      // Values are cleared so that the request carries only OIDs. A failure is logged and the loop
      // moves on to the next varbind.
      for (idx = 0; idx < retSize; ++idx)
      {
         LxSnmpVarbind varbind = (LxSnmpVarbind) varbinds.elementAt(idx);
         try
         {
            varbind.setValue(null);
         }
         catch (LxSnmpException exception)
         {
            LxLogMgr.logError("ERROR: ", "LxSnmpGetNextMessage.walk", null, exception);
         }
      }

      // The caller's Vector is stored by reference, not copied, and its varbinds have already been
      // modified in place.
      m_varbinds = varbinds;   // replace any existing bindings
   }


   /** INTERNAL USE ONLY */
   LxSnmpGetNextMessage(LxJniSnmpNormPdu pdu)
    throws LxSnmpException
   {
      // The pdu is ignored, and version and session are left null.
      super(SNMP_GETNEXT_MESSAGE, null, null);
   }

   /**
    * diagnostic ;)
    * @return text describing contents
    */
   public String toString()
   {
      return "LxSnmpGetNextMessage:\n" + super.toString();
   }

   /** encodes the message with the GETNEXTREQUEST PDU tag */
   protected byte[] getMessageByteArray()
    throws LxSnmpException, LxSnmpJniNativeApiConversionException
   {
      // 161 is 0xA1, the BER context tag for GetNextRequest-PDU.
      return getMessageByteArray(LxJniSnmpPdu.GET_NEXT_REQUEST_TYPE);
   }
}
