/*
 * Enumerates the alarm conditions of the UPS MIB as typesafe constants. Each holds a name, a
 * numeric code from 1 to 24, and an OID formed by appending that code to the shared prefix
 * 1.3.6.1.2.1.33.1.6.3. The private constructor links every instance into a static doubly linked
 * list in declaration order, which elements(), first(), last(), prev(), next() and size() expose.
 * The string constants hold further UPS MIB OIDs as plain strings, kept apart from the list.
 */
package com.alvibex.dpg.comm.snmp;

public final class LxSnmpRfc1628AlarmConditions {

    /**
     * Must precede the constants because static initializers run top to bottom. If these came
     * after, their = 0 and = null would wipe the count and list ends that the 24 constructors had
     * set.
     */
    private static int s_upperBound = 0;
    private static LxSnmpRfc1628AlarmConditions s_first = null;
    private static LxSnmpRfc1628AlarmConditions s_last = null;


    /**
     * Plain string OIDs: they are not instances, are not returned by elements() and are not
     * counted by size().
     */
    public static final String RFC1628_upsEstimatedMinutesRemaining = "1.3.6.1.2.1.33.1.2.3";
    public static final String RFC1628_upsSecondsOnBattery           = "1.3.6.1.2.1.33.1.2.2";
    public static final String RFC1628_upsConfigLowBattTime         =  "1.3.6.1.2.1.33.1.9.7";
    public static final String RFC1628_upsAlarmId                  =   "1.3.6.1.2.1.33.1.6.2.1.1";
    public static final String RFC1628_upsAlarmDescr                 = "1.3.6.1.2.1.33.1.6.2.1.2";


    /**
     * Code and OID suffix match in every constant: ALARM_upsAlarmTempBad has code 5 and OID
     * 1.3.6.1.2.1.33.1.6.3.5. Keep them in step when adding an entry, and declare the entry where
     * it should fall in iteration order.
     */
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmBatteryBad =
        new LxSnmpRfc1628AlarmConditions("upsAlarmBatteryBad",1,"1.3.6.1.2.1.33.1.6.3.1");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmOnBattery =
        new LxSnmpRfc1628AlarmConditions("upsAlarmOnBattery",2,"1.3.6.1.2.1.33.1.6.3.2");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmLowBattery =
        new LxSnmpRfc1628AlarmConditions("upsAlarmLowBattery",3,"1.3.6.1.2.1.33.1.6.3.3");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmDepletedBattery =
        new LxSnmpRfc1628AlarmConditions("upsAlarmDepletedBattery",4,"1.3.6.1.2.1.33.1.6.3.4");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmTempBad =
        new LxSnmpRfc1628AlarmConditions("upsAlarmTempBad",5,"1.3.6.1.2.1.33.1.6.3.5");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmInputBad =
        new LxSnmpRfc1628AlarmConditions("upsAlarmInputBad",6,"1.3.6.1.2.1.33.1.6.3.6");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmOutputBad =
        new LxSnmpRfc1628AlarmConditions("upsAlarmOutputBad",7,"1.3.6.1.2.1.33.1.6.3.7");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmOutputOverload =
        new LxSnmpRfc1628AlarmConditions("upsAlarmOutputOverload",8,"1.3.6.1.2.1.33.1.6.3.8");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmOnBypass =
        new LxSnmpRfc1628AlarmConditions("upsAlarmOnBypass",9,"1.3.6.1.2.1.33.1.6.3.9");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmBypassBad =
        new LxSnmpRfc1628AlarmConditions("upsAlarmBypassBad",10,"1.3.6.1.2.1.33.1.6.3.10");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmOutputOffAsRequested =
        new LxSnmpRfc1628AlarmConditions("upsAlarmOutputOffAsRequested",11,"1.3.6.1.2.1.33.1.6.3.11");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmUpsOffAsRequested =
        new LxSnmpRfc1628AlarmConditions("upsAlarmUpsOffAsRequested",12,"1.3.6.1.2.1.33.1.6.3.12");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmChargerFailed =
        new LxSnmpRfc1628AlarmConditions("upsAlarmChargerFailed",13,"1.3.6.1.2.1.33.1.6.3.13");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmUpsOutputOff =
        new LxSnmpRfc1628AlarmConditions("upsAlarmUpsOutputOff",14,"1.3.6.1.2.1.33.1.6.3.14");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmUpsSystemOff =
        new LxSnmpRfc1628AlarmConditions("upsAlarmUpsSystemOff",15,"1.3.6.1.2.1.33.1.6.3.15");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmFanFailure =
        new LxSnmpRfc1628AlarmConditions("upsAlarmFanFailure",16,"1.3.6.1.2.1.33.1.6.3.16");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmFuseFailure =
        new LxSnmpRfc1628AlarmConditions("upsAlarmFuseFailure",17,"1.3.6.1.2.1.33.1.6.3.17");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmGeneralFault =
        new LxSnmpRfc1628AlarmConditions("upsAlarmGeneralFault",18,"1.3.6.1.2.1.33.1.6.3.18");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmDiagnosticTestFailed =
        new LxSnmpRfc1628AlarmConditions("upsAlarmDiagnosticTestFailed",19,"1.3.6.1.2.1.33.1.6.3.19");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmCommunicationsLost =
        new LxSnmpRfc1628AlarmConditions("upsAlarmCommunicationsLost",20,"1.3.6.1.2.1.33.1.6.3.20");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmAwaitingPower =
        new LxSnmpRfc1628AlarmConditions("upsAlarmAwaitingPower",21,"1.3.6.1.2.1.33.1.6.3.21");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmShutdownPending =
        new LxSnmpRfc1628AlarmConditions("upsAlarmShutdownPending",22,"1.3.6.1.2.1.33.1.6.3.22");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmShutdownImminent =
        new LxSnmpRfc1628AlarmConditions("upsAlarmShutdownImminent",23,"1.3.6.1.2.1.33.1.6.3.23");
    public final static LxSnmpRfc1628AlarmConditions ALARM_upsAlarmTestInProgress =
        new LxSnmpRfc1628AlarmConditions("upsAlarmTestInProgress",24,"1.3.6.1.2.1.33.1.6.3.24");

    
    /**
     * Starts at first() when created, so it yields the 24 constants from ALARM_upsAlarmBatteryBad
     * to ALARM_upsAlarmTestInProgress. Guard each nextElement with hasMoreElements, because
     * calling it past the end dereferences a null curr.
     */
    public static java.util.Enumeration elements() {
        return new java.util.Enumeration() {
            private LxSnmpRfc1628AlarmConditions curr = first();
                
            public boolean hasMoreElements() {
                return curr != null;
            }
                
            public Object nextElement() {
                LxSnmpRfc1628AlarmConditions o = curr;
                curr = curr.next();
                return o;
            }
        };
    }

    
    /**
     * Symbolic name returned by toString, for example "upsAlarmOnBattery".
     */
    private String m_id;


    public String toString() {
        return m_id;
    }


    private int m_codeValue;
    public int getCodeValue() {
        return m_codeValue;
    }


    /**
     * Alias of getCodeValue; ALARM_upsAlarmLowBattery returns 3.
     */
    public int getAlarmId() {
        return getCodeValue();
    }


    private String m_oid;
    /**
     * Returns the per-alarm OID passed to the constructor. Mapping a code or OID back to a
     * constant means walking elements() and comparing getCodeValue or this value.
     */
    public String getDescriptionOid() {
        return m_oid;
    }
    



    /**
     * Counts constructor calls, which total 24 once class initialization completes.
     */
    public static int size() {
        return s_upperBound;
    }
    public static LxSnmpRfc1628AlarmConditions first() {
        return s_first;
    }
    public static LxSnmpRfc1628AlarmConditions last() {
        return s_last;
    }
    public LxSnmpRfc1628AlarmConditions prev() {
        return m_prev;
    }
    public LxSnmpRfc1628AlarmConditions next() {
        return m_next;
    }
    private LxSnmpRfc1628AlarmConditions m_prev;
    private LxSnmpRfc1628AlarmConditions m_next;


    /**
     * Appends to the list tail. The first call sets s_first. Each later call links the previous
     * tail's m_next to this and this m_prev to that tail, then moves s_last to this.
     */
    private LxSnmpRfc1628AlarmConditions(String id, int i, String oid) {
        m_id = id;
        m_codeValue = i;
        m_oid = oid;
        s_upperBound++;
        if (s_first == null)
            s_first = this;
        if (s_last != null) {
            m_prev = s_last;
            s_last.m_next = this;
        }
        s_last = this;
    }
}
