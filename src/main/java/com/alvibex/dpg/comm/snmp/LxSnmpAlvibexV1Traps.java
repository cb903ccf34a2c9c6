/*
 * Sends one of the trap type constants as an enterprise-specific SNMP trap through a session fixed
 * at construction; the public send delegates to a private overload that rejects a null session
 * with LxSnmpException, then builds the message, adds the sysUpTime varbind and hands it to the
 * session.
 */
package com.alvibex.dpg.comm.snmp;

public class LxSnmpAlvibexV1Traps
{
   private LxSnmpSession m_session;

   public LxSnmpAlvibexV1Traps(LxSnmpSession session)
   {
      m_session = session;
   }

   public LxSnmpSession getSession()
   {
      return m_session;
   }

   public final int send(LxSnmpAlvibexTrapTypes trap)
         throws LxSnmpException
   {
      return send(trap, getSession());
   }

   private final int send(LxSnmpAlvibexTrapTypes trap, LxSnmpSession session)
         throws LxSnmpException
   {
      if (null == session)
      {
         throw new LxSnmpException(
               LxSnmpException.UNKNOWN_SESSION,
               new StringBuffer().append(
                     "attempting send of Alvibex Trap:'").append(
                     trap.toString()).append("'").toString());
      }

      LxSnmpTrapMessage report = new LxSnmpTrapMessage(new LxSnmpOid(trap.getEnterprise()),
            LxSnmpGenericTrapType.ENTERPRISE_SPECIFIC, trap.getSpecificTrap());

      // add the sysUpTime varbind
      report.addVarbind(LxSnmpService.getSnmpService().getSysUptimeVarbind());

      // Returns whatever int the session's send reports.
      return session.send(report);
   }
}
