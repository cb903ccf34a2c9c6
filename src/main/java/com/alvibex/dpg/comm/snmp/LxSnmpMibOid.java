/*
 * Registers a fixed set of MIB object identifiers as typesafe constants, linked into a static
 * doubly linked list in declaration order by the private constructor. elements() walks that list.
 * getByOid and getByOidInstance use it to map a dotted string back to its constant, matching
 * either the bare identifier or its scalar instance with ".0" appended.
 */
package com.alvibex.dpg.comm.snmp;

public final class LxSnmpMibOid {

    /**
     * Declared before the constants so their initializers run first; placed below them, they would
     * reset the counter and list ends after registration.
     */
    private static int s_upperBound = 0;
    private static LxSnmpMibOid s_first = null;
    private static LxSnmpMibOid s_last = null;

    public final static LxSnmpMibOid OID_sysDescr = new LxSnmpMibOid("1.3.6.1.2.1.1.1");
    public final static LxSnmpMibOid OID_sysObjectID = new LxSnmpMibOid("1.3.6.1.2.1.1.2");
    public final static LxSnmpMibOid OID_sysUpTime = new LxSnmpMibOid("1.3.6.1.2.1.1.3");
    public final static LxSnmpMibOid OID_sysContact = new LxSnmpMibOid("1.3.6.1.2.1.1.4");
    public final static LxSnmpMibOid OID_sysName = new LxSnmpMibOid("1.3.6.1.2.1.1.5");
    public final static LxSnmpMibOid OID_sysLocation = new LxSnmpMibOid("1.3.6.1.2.1.1.6");
    public final static LxSnmpMibOid OID_snmpTrapOID = new LxSnmpMibOid("1.3.6.1.6.3.1.1.4.1");

    
    public static java.util.Enumeration elements() {
        return new java.util.Enumeration() {
            private LxSnmpMibOid curr = first();
                
            public boolean hasMoreElements() {
                return curr != null;
            }
                
            public Object nextElement() {
                LxSnmpMibOid o = curr;
                curr = curr.next();
                return o;
            }
        };
    }


    public String getOid() {
        return m_id;
    }

    /**
     * Builds the scalar instance form on each call: OID_sysName gives "1.3.6.1.2.1.1.5.0".
     */
    public String getOidInstance() {
        return new StringBuffer().append(getOid()).append(".0").toString();
    }


    public String toString() {
        return m_id;
    }

    private String m_id;



    
    /**
     * Exact string match against each registered identifier. "1.3.6.1.2.1.1.3" returns
     * OID_sysUpTime, a null argument throws NullPointerException at oid.equals, and an unknown
     * string throws LxSnmpException with UNKNOWN_MIBOID_TYPE.
     */
    public static LxSnmpMibOid getByOid(String oid) throws LxSnmpException{

        java.util.Enumeration enm = elements();

        while(enm.hasMoreElements()) {
            LxSnmpMibOid key = (LxSnmpMibOid)enm.nextElement();
            if (oid.equals(key.getOid())) {
                return key;
            }
        }


        throw new LxSnmpException(LxSnmpException.UNKNOWN_MIBOID_TYPE,
                                  "attempted oid string:'"+oid+"'");
    }



    
    /**
     * Matches only the ".0" instance form: "1.3.6.1.2.1.1.3.0" returns OID_sysUpTime, but the bare
     * "1.3.6.1.2.1.1.3" throws here.
     */
    public static LxSnmpMibOid getByOidInstance(String oidInstance) throws LxSnmpException{

        java.util.Enumeration enm = elements();

        while(enm.hasMoreElements()) {
            LxSnmpMibOid key = (LxSnmpMibOid)enm.nextElement();
            if (oidInstance.equals(key.getOidInstance())) {
                return key;
            }
        }


        throw new LxSnmpException(LxSnmpException.UNKNOWN_MIBOID_TYPE,
                                  "attempted oid instance string:'"+oidInstance+"'");
    }



    public static int size() {
        return s_upperBound;
    }
    public static LxSnmpMibOid first() {
        return s_first;
    }
    public static LxSnmpMibOid last() {
        return s_last;
    }
    public LxSnmpMibOid prev() {
        return m_prev;
    }
    public LxSnmpMibOid next() {
        return m_next;
    }
    private LxSnmpMibOid m_prev;
    private LxSnmpMibOid m_next;

    /**
     * Appends this instance to the tail of the static list and bumps the count, so size() equals
     * the number of constants, seven after class initialization.
     */
    private LxSnmpMibOid(String id) {
        m_id=id;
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
