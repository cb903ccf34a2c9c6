/*
 * Defines a fixed set of SNMP trap types, each pairing a name, an overall code, a per-enterprise
 * specific trap number and an enterprise OID string. Every constant is built by the private
 * constructor during class initialization, which appends it to a static doubly linked list in
 * declaration order, so first(), last(), prev(), next(), elements() and size() all see the same 72
 * entries in the same sequence. No instances can be created afterwards, so the list is complete
 * and unchanging once the class has loaded. getTrapOid combines an entry's enterprise and specific
 * number into one dotted OID.
 */
package com.alvibex.dpg.comm.snmp;

import java.util.Enumeration;

public final class LxSnmpAlvibexTrapTypes
{

   // list logic
   private static int s_upperBound = 0;

   /**
    * The list fields must stay declared above the constants: static initializers run in textual
    * order, so if they came later, their explicit 0 and null initializers would run after the
    * constructors had linked the list and would reset the count and both ends.
    */
   private static LxSnmpAlvibexTrapTypes s_first = null;

   private static LxSnmpAlvibexTrapTypes s_last = null;

   /**
    * Enterprise OID prefixes as dotted strings; each constant carries one of them, and getTrapOid
    * appends ".0." and the specific trap number to it.
    */
   public final static String LC_ENTERPRISE = "1.3.6.1.4.1.476.1.1.1.1.11";

   public final static String LD_ENTERPRISE = "1.3.6.1.4.1.476.1.1.1.3.11";

   public final static String LG_ENTERPRISE = "1.3.6.1.4.1.476.1.1.1.4.11";

   public final static String LS_ENTERPRISE = "1.3.6.1.4.1.476.1.1.1.2.11";

   public final static String ENV_ENTERPRISE = "1.3.6.1.4.1.476.1.2.1.1.1.11";

   /**
    * For each constant the second argument is its overall code and the third its specific trap
    * number; both run 1 to 23 together for the LC_ENTERPRISE group, and the code keeps counting
    * through every group so it equals the constant's 1-based position in the list.
    */
   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOverloadWarningTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOverloadWarningTrap",
                                      1, 1, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOverloadShutdownTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOverloadShutdownTrap",
                                      2, 2, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOnBatteryTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOnBatteryTrap",
                                      3, 3, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsLowBatteryWarningTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsLowBatteryWarningTrap",
                                      4, 4, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsLowBatteryShutdownTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsLowBatteryShutdownTrap",
                                      5, 5, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsUtilPowerFailedTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsUtilPowerFailedTrap",
                                      6, 6, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsUtilPowerRestoredTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsUtilPowerRestoredTrap",
                                      7, 7, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsInputOverVoltageTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsInputOverVoltageTrap",
                                      8, 8, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOverTempWarningTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOverTempWarningTrap",
                                      9, 9, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOverTempShutdownTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOverTempShutdownTrap",
                                      10, 10, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsAlarmTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsAlarmTrap",
                                      11, 11, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOutputOffTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOutputOffTrap",
                                      12, 12, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOutputOffWarningTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOutputOffWarningTrap",
                                      13, 13, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOutputOnTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOutputOnTrap",
                                      14, 14, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOutputOnWarningTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOutputOnWarningTrap",
                                      15, 15, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsUnixShutdownTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsUnixShutdownTrap",
                                      16, 16, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsUnixShutdownWarningTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsUnixShutdownWarningTrap",
                                      17, 17, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsInputFreqErrorTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsInputFreqErrorTrap",
                                      18, 18, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsOutputOverVoltageTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsOutputOverVoltageTrap",
                                      19, 19, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsReceptOffTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsReceptOffTrap",
                                      20, 20, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsReceptOffWarningTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsReceptOffWarningTrap",
                                      21, 21, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsReceptOnTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsReceptOnTrap",
                                      22, 22, LC_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lcUpsReceptOnWarningTrap
         = new LxSnmpAlvibexTrapTypes("lcUpsReceptOnWarningTrap",
                                      23, 23, LC_ENTERPRISE);

   /**
    * Under LS_ENTERPRISE the specific trap number continues at 24 rather than restarting, matching
    * its code value.
    */
   public final static LxSnmpAlvibexTrapTypes TRAP_lsUpsCheckAirFilterTrap
         = new LxSnmpAlvibexTrapTypes("lsUpsCheckAirFilterTrap",
                                      24, 24, LS_ENTERPRISE);

   /**
    * From here the specific trap number restarts at 1 for each new enterprise while the code value
    * keeps rising, so code 25 maps to specific trap 1 under LD_ENTERPRISE; a specific number is
    * unique only together with its enterprise.
    */
   public final static LxSnmpAlvibexTrapTypes TRAP_ldUpsDCOverVoltageShutdownTrap
         = new LxSnmpAlvibexTrapTypes("ldUpsDCOverVoltageShutdownTrap",
                                      25, 1, LD_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_ldUpsOutputShortShutdownTrap
         = new LxSnmpAlvibexTrapTypes("ldUpsOutputShortShutdownTrap",
                                      26, 2, LD_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_ldUpsLNReversedShutdownTrap
         = new LxSnmpAlvibexTrapTypes("ldUpsLNReversedShutdownTrap",
                                      27, 3, LD_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_ldUpsImminentShutdownTrap
         = new LxSnmpAlvibexTrapTypes("ldUpsImminentShutdownTrap",
                                      28, 4, LD_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_ldUpsInputFreqErrorTrap
         = new LxSnmpAlvibexTrapTypes("ldUpsInputFreqErrorTrap",
                                      29, 5, LD_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_ldUpsOutputOverVoltageTrap
         = new LxSnmpAlvibexTrapTypes("ldUpsOutputOverVoltageTrap",
                                      30, 6, LD_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_ldUpsOutputUnderVoltageTrap
         = new LxSnmpAlvibexTrapTypes("ldUpsOutputUnderVoltageTrap",
                                      31, 7, LD_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_ldUpsChargerFailedTrap
         = new LxSnmpAlvibexTrapTypes("ldUpsChargerFailedTrap",
                                      32, 8, LD_ENTERPRISE);

   /**
    * LG_ENTERPRISE restarts specific numbering at 1 again, so codes 33 to 36 map to specific traps
    * 1 to 4.
    */
   public final static LxSnmpAlvibexTrapTypes TRAP_lgUpsDCOverVoltageShutdownTrap
         = new LxSnmpAlvibexTrapTypes("lgUpsDCOverVoltageShutdownTrap",
                                      33, 1, LG_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lgUpsOutputShortShutdownTrap
         = new LxSnmpAlvibexTrapTypes("lgUpsOutputShortShutdownTrap",
                                      34, 2, LG_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lgUpsLNReversedShutdownTrap
         = new LxSnmpAlvibexTrapTypes("lgUpsLNReversedShutdownTrap",
                                      35, 3, LG_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_lgUpsInputUVOnStartupTrap
         = new LxSnmpAlvibexTrapTypes("lgUpsInputUVOnStartupTrap",
                                      36, 4, LG_ENTERPRISE);

   /**
    * The ENV_ENTERPRISE group runs codes 37 to 72 with specific traps 1 to 36; it is the last
    * group declared and so holds the tail of the list.
    */
   public final static LxSnmpAlvibexTrapTypes TRAP_envSummaryAlarmTrap
         = new LxSnmpAlvibexTrapTypes("envSummaryAlarmTrap",
                                      37, 1, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput1TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput1TrueTrap",
                                      38, 2, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput1FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput1FalseTrap",
                                      39, 3, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput2TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput2TrueTrap",
                                      40, 4, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput2FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput2FalseTrap",
                                      41, 5, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput3TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput3TrueTrap",
                                      42, 6, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput3FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput3FalseTrap",
                                      43, 7, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput4TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput4TrueTrap",
                                      44, 8, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput4FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput4FalseTrap",
                                      45, 9, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput5TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput5TrueTrap",
                                      46, 10, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput5FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput5FalseTrap",
                                      47, 11, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput6TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput6TrueTrap",
                                      48, 12, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput6FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput6FalseTrap",
                                      49, 13, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput7TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput7TrueTrap",
                                      50, 14, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput7FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput7FalseTrap",
                                      51, 15, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput8TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput8TrueTrap",
                                      52, 16, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput8FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput8FalseTrap",
                                      53, 17, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput9TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput9TrueTrap",
                                      54, 18, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput9FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput9FalseTrap",
                                      55, 19, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput10TrueTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput10TrueTrap",
                                      56, 20, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envDigInput10FalseTrap
         = new LxSnmpAlvibexTrapTypes("envDigInput10FalseTrap",
                                      57, 21, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature1HighTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature1HighTrap",
                                      58, 22, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature1LowTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature1LowTrap",
                                      59, 23, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature1NormalTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature1NormalTrap",
                                      60, 24, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature2HighTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature2HighTrap",
                                      61, 25, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature2LowTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature2LowTrap",
                                      62, 26, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature2NormalTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature2NormalTrap",
                                      63, 27, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature3HighTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature3HighTrap",
                                      64, 28, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature3LowTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature3LowTrap",
                                      65, 29, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envTemperature3NormalTrap
         = new LxSnmpAlvibexTrapTypes("envTemperature3NormalTrap",
                                      66, 30, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envHumidity1HighTrap
         = new LxSnmpAlvibexTrapTypes("envHumidity1HighTrap",
                                      67, 31, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envHumidity1LowTrap
         = new LxSnmpAlvibexTrapTypes("envHumidity1LowTrap",
                                      68, 32, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envHumidity1NormalTrap
         = new LxSnmpAlvibexTrapTypes("envHumidity1NormalTrap",
                                      69, 33, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envHumidity2HighTrap
         = new LxSnmpAlvibexTrapTypes("envHumidity2HighTrap",
                                      70, 34, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envHumidity2LowTrap
         = new LxSnmpAlvibexTrapTypes("envHumidity2LowTrap",
                                      71, 35, ENV_ENTERPRISE);

   public final static LxSnmpAlvibexTrapTypes TRAP_envHumidity2NormalTrap
         = new LxSnmpAlvibexTrapTypes("envHumidity2NormalTrap",
                                      72, 36, ENV_ENTERPRISE);

   /**
    * Name returned by toString, and used in the error text when a send is attempted without a
    * session.
    */
   private String m_id            = null;

   /**
    * Overall code, equal to the entry's 1-based position in the list for the constants as
    * declared.
    */
   private int    m_codeValue;

   /**
    * Specific trap number within m_enterprise; it is the last arc of getTrapOid and the value the
    * sender puts into the trap message.
    */
   private int    m_specificTrap;

   /**
    * One of the *_ENTERPRISE strings; the sender turns it into the trap message's enterprise OID.
    */
   private String m_enterprise;

   /**
    * Set only by the constructor; m_prev stays null for the first entry and m_next for the last,
    * and that null m_next is what ends iteration.
    */
   private LxSnmpAlvibexTrapTypes m_prev = null; // list link

   private LxSnmpAlvibexTrapTypes m_next = null; // list link

   /**
    * Returns a fresh raw Enumeration walking the list from first() through next() links, yielding
    * entries in declaration order; callers should check hasMoreElements before each nextElement,
    * since the cursor becomes null after the last entry.
    */
   public static Enumeration elements()
   {
      return new Enumeration()
      {
         // The cursor starts at the head when the enumeration is created, and each call to
         // elements() gets its own independent cursor.
         private LxSnmpAlvibexTrapTypes curr = first();

         public boolean hasMoreElements()
         {
            return (curr != null);
         }

         public Object nextElement()
         {
            LxSnmpAlvibexTrapTypes e = curr;
            // Advances before returning, so after the tail has been returned curr is null and
            // hasMoreElements reports false.
            curr = curr.next();
            return e;
         }
      }
            ;
   }

   /**
    * Gives the trap's id string, for example "lcUpsAlarmTrap" for TRAP_lcUpsAlarmTrap.
    */
   public String toString()
   {
      return m_id;
   }

   /**
    * Overall code, from 1 for the head to 72 for the tail.
    */
   public int getCodeValue()
   {
      return m_codeValue;
   }

   /**
    * Per-enterprise number, so equal values can occur under different enterprises.
    */
   public int getSpecificTrap()
   {
      return m_specificTrap;
   }

   /**
    * Builds enterprise + ".0." + specific number; for TRAP_ldUpsChargerFailedTrap that is
    * "1.3.6.1.4.1.476.1.1.1.3.11" + ".0." + 8, giving "1.3.6.1.4.1.476.1.1.1.3.11.0.8". A new
    * string is built on each call.
    */
   public String getTrapOid()
   {
      return new StringBuffer().append(getEnterprise()).append(".0.").append(
            getSpecificTrap()).toString();
   }

   public String getEnterprise()
   {
      return m_enterprise;
   }

   /**
    * The counter is incremented once per constructed constant, so it reports 72 once class
    * initialization has finished.
    */
   public static int size()
   {
      return s_upperBound;
   }

   /**
    * Head of the list, TRAP_lcUpsOverloadWarningTrap, the first constant declared.
    */
   public static LxSnmpAlvibexTrapTypes first()
   {
      return s_first;
   }

   /**
    * Tail of the list, TRAP_envHumidity2NormalTrap, the last constant declared.
    */
   public static LxSnmpAlvibexTrapTypes last()
   {
      return s_last;
   }

   /**
    * Walks backward; null at the head.
    */
   public LxSnmpAlvibexTrapTypes prev()
   {
      return m_prev;
   }

   /**
    * Walks forward; null at the tail.
    */
   public LxSnmpAlvibexTrapTypes next()
   {
      return m_next;
   }

   /**
    * Private, so the constants above are the only instances; each call appends this object to the
    * tail of the static list and bumps the count.
    */
   private LxSnmpAlvibexTrapTypes(String id, int codeValue, int trap,
                     String enterprise)
   {
      m_id = id;
      m_codeValue = codeValue;
      m_specificTrap = trap;
      m_enterprise = enterprise;

      // link it
      ++s_upperBound;
      // Only the very first constant finds s_first null and becomes the head; later ones leave it
      // untouched.
      if (s_first == null)
      {
         s_first = this;
      }
      // Links to the current tail in both directions and is skipped for the first constant, whose
      // m_prev stays null. For the second constant, m_prev becomes the first and the first's
      // m_next becomes the second.
      if (s_last != null)
      {
         m_prev = s_last;
         s_last.m_next = this;
      }
      // The new object is now the tail, so the next construction links after it.
      s_last = this;
   }
}
