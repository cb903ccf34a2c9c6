/*
 * Enumerates the four UPS MIB trap types as typesafe constants, each with a name, a code, a
 * specific-trap number and an enterprise OID. The private constructor links them into a static
 * doubly linked list in declaration order. getTrapOid joins the enterprise and specific-trap
 * number into the trap's full OID.
 */
package com.alvibex.dpg.comm.snmp;

public final class LxSnmpRfc1628TrapTypes {

    /**
     * Declared ahead of the constants because static initializers run in textual order; moved
     * below, they would reset the count and list ends after the four constructors had registered.
     */
    private static int s_upperBound = 0;
    private static LxSnmpRfc1628TrapTypes s_first = null;
    private static LxSnmpRfc1628TrapTypes s_last = null;


    public static final String UPSMIB_ENTERPRISE = "1.3.6.1.2.1.33.2";

    /**
     * Code and specific-trap number are equal in all four constants, and the enterprise literal
     * equals UPSMIB_ENTERPRISE.
     */
    public final static LxSnmpRfc1628TrapTypes TRAP_upsTrapOnBattery =
        new LxSnmpRfc1628TrapTypes("upsTrapOnBattery",1,1,"1.3.6.1.2.1.33.2");
    public final static LxSnmpRfc1628TrapTypes TRAP_upsTrapTestCompleted =
        new LxSnmpRfc1628TrapTypes("upsTrapTestCompleted",2,2,"1.3.6.1.2.1.33.2");
    public final static LxSnmpRfc1628TrapTypes TRAP_upsTrapAlarmEntryAdded =
        new LxSnmpRfc1628TrapTypes("upsTrapAlarmEntryAdded",3,3,"1.3.6.1.2.1.33.2");
    public final static LxSnmpRfc1628TrapTypes TRAP_upsTrapAlarmEntryRemoved =
        new LxSnmpRfc1628TrapTypes("upsTrapAlarmEntryRemoved",4,4,"1.3.6.1.2.1.33.2");
    
    /**
     * Walks from first() to TRAP_upsTrapAlarmEntryRemoved. nextElement past the end throws
     * NullPointerException, so check hasMoreElements first.
     */
    public static java.util.Enumeration elements() {
        return new java.util.Enumeration() {
            private LxSnmpRfc1628TrapTypes curr = first();
                
            public boolean hasMoreElements() {
                return curr != null;
            }
                
            public Object nextElement() {
                LxSnmpRfc1628TrapTypes o = curr;
                curr = curr.next();
                return o;
            }
        };
    }

    
    private String m_id;


    public String toString() {
        return m_id;
    }


    private int m_codeValue;
    public int getCodeValue() {
        return m_codeValue;
    }


    private int m_specificTrap;
    public int getSpecificTrap() {
        return m_specificTrap;
    }



    /**
     * For example, TRAP_upsTrapAlarmEntryAdded gives "1.3.6.1.2.1.33.2" + "." + 3 =
     * "1.3.6.1.2.1.33.2.3".
     */
    public String getTrapOid() {
        return new StringBuffer().append(getEnterprise()).append(".").append(getSpecificTrap()).toString();
    }

    private String m_enterprise;
    public String getEnterprise() {
        return m_enterprise;
    }
    



    public static int size() {
        return s_upperBound;
    }
    public static LxSnmpRfc1628TrapTypes first() {
        return s_first;
    }
    public static LxSnmpRfc1628TrapTypes last() {
        return s_last;
    }
    public LxSnmpRfc1628TrapTypes prev() {
        return m_prev;
    }
    public LxSnmpRfc1628TrapTypes next() {
        return m_next;
    }
    private LxSnmpRfc1628TrapTypes m_prev;
    private LxSnmpRfc1628TrapTypes m_next;


    private LxSnmpRfc1628TrapTypes(String id, int i, int trap, String ent) {
        m_id = id;
        m_codeValue = i;
        m_specificTrap = trap;
        m_enterprise = ent;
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
