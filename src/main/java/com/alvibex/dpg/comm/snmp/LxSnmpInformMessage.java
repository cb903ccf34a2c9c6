package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.snmp.LxJniSnmpNormPdu;
import com.alvibex.dpg.snmp.LxJniSnmpPdu;

/**
 * This class represents the SNMP INFORMREQUEST message.
 * @see LxSnmpMessage
 * @have.implementation
 */
public class LxSnmpInformMessage extends LxSnmpMessage
{
   static final int DEFAULT_MESSAGE_RETRIES = 3;

   /**
    * Creates an object representing an SNMP INFORMREQUEST message.
    * The trapOid should be the type of trap you intend to create.
    *
    * @param session is used to specify session parameters which may comprise
    * the message content (e.g. community name for version 1)
    * @param version is the SNMP version of the message
    * @param trapOid is the type of enterprise trap to send
    */
   public LxSnmpInformMessage(LxSnmpSession session, LxSnmpMessageVersion version, LxSnmpOid trapOid)
   {
      super(SNMP_INFORM_MESSAGE, version, session);
      m_trapOid = trapOid;

      try
      {
         // If the service throws, m_sysUpTime keeps its default of 0, and that 0 is sent.
         m_sysUpTime = LxSnmpService.getSnmpService().getSysUptime();
      }
      catch (LxSnmpException exception)
      {
         // make it 0
      }

      // add to standard varbinds
      try
      {
         // Order matters here: sysUpTime must be varbind 0 and snmpTrapOID varbind 1, because
         // getSysUptime and getTrapOid read those positions.
         addVarbind(new LxSnmpOid(LxSnmpMibOid.OID_sysUpTime.getOidInstance()),
                     new LxSnmpInteger(m_sysUpTime, LxSnmpIntegerType.TIMETICKS));
      }
      catch (LxSnmpException exception)
      {
         // a problem, but since it does not have a way to notify, don't worry about it
      }

      // add to standard varbinds
      try
      {
         addVarbind(new LxSnmpOid(LxSnmpMibOid.OID_snmpTrapOID.getOidInstance()),
                     m_trapOid);
      }
      catch (LxSnmpException exception)
      {
         // a problem, but since it does not have a way to notify, don't worry about it
      }
   }

   /**
    * Gets the trapOid associated with this message after unsoliticed reception.
    * @return trapOid associated with message. NULL if there is a form error
    */
   public final LxSnmpOid getTrapOid()
   {
      // The value is resolved lazily from received varbinds. The prefix match by indexOf also
      // accepts the instance form of the OID.
      if (null == m_trapOid)
      {
         try
         {
            LxSnmpVarbind varbind = (LxSnmpVarbind) getVarbinds().elementAt(1);
            String reformed = varbind.getOid().toString();
            if (LxSnmpMibOid.OID_snmpTrapOID.getOid().equals(reformed) ||
                (reformed.indexOf(LxSnmpMibOid.OID_snmpTrapOID.getOid()) >= 0))
            {
               LxiSnmpJniNativeApiConversion thing = varbind.getValue();
               if (thing instanceof LxSnmpOid)
               {
                  m_trapOid = (LxSnmpOid) thing;
               }
            }
         }
         catch (ArrayIndexOutOfBoundsException exception) {}
      }
      return m_trapOid;
   }

   /**
    * Gets the sysUpTime associated with this message after unsoliticed reception.
    * @return sysUpTime associated with message. 0 if there is a form error
    */
   public final long getSysUptime()
   {
      // A real uptime of 0 is indistinguishable from "not yet read", so it triggers a re-parse on
      // every call.
      if (0 == m_sysUpTime)
      {
         try
         {
            LxSnmpVarbind varbind = (LxSnmpVarbind) getVarbinds().elementAt(0);
            String reformed = varbind.getOid().toString();
            if (LxSnmpMibOid.OID_sysUpTime.getOid().equals(reformed) ||
                (reformed.indexOf(LxSnmpMibOid.OID_sysUpTime.getOid()) >= 0))
            {
               LxiSnmpJniNativeApiConversion thing = varbind.getValue();
               if (thing instanceof LxSnmpInteger)
               {
                  m_sysUpTime = ((LxSnmpInteger) thing).getValue();
               }
            }
         }
         catch (ArrayIndexOutOfBoundsException exception) {}
      }
      return m_sysUpTime;
   }

   /**
    * Gets the number of times to send the message when there is a socket timeout.
    *
    * @return number of retries.
    */
   public final int getMessageRetries()
   {
      return m_retries;
   }

   /**
    * Sets the number of times to send the message when there is a socket timeout.
    *
    * @param retries number of retries.
    */
   public void setMessageRetries(int retries)
   {
      m_retries = retries;
   }

   /**
    * diagnostic ;)
    * @return text describing contents
    */
   public String toString()
   {
      String msg = "LxSnmpInformMessage:\n";
      msg += "\tsysUpTime[" + getSysUptime() + "]\n";
      msg += "\ttrapOid[" + getTrapOid() + "]\n" + super.toString();
      return msg;
   }

   /** encodes the message with the INFORMREQUEST PDU tag */
   protected byte[] getMessageByteArray()
    throws LxSnmpException, LxSnmpJniNativeApiConversionException
   {
      // 166 is 0xA6, the BER context tag for InformRequest-PDU.
      return getMessageByteArray(LxJniSnmpPdu.INFORM_REQUEST_TYPE);
   }

   LxSnmpInformMessage(LxJniSnmpNormPdu pdu)
     throws LxSnmpException
   {
      // The pdu is ignored, so the trap OID and uptime are later taken from the varbinds, if they
      // are ever populated.
      super(SNMP_INFORM_MESSAGE, null, null);
   }

   /**
    * This defaults to 3. Negative values are not rejected.
    */
   private int m_retries = DEFAULT_MESSAGE_RETRIES;

   private LxSnmpOid m_trapOid;
   private long m_sysUpTime;
}
