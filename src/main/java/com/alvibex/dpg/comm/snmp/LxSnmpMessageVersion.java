/*
 * Defines a closed set of SNMP message versions as typesafe constants. Each private constructor
 * call appends the new instance to a static doubly linked list. elements(), first(), last(),
 * prev(), next() and size() walk that list, and getFromJniNativeCode uses it to map a native
 * integer code back to its instance. The only instances are the four constants, created in
 * declaration order during class initialization.
 */
package com.alvibex.dpg.comm.snmp;

public final class LxSnmpMessageVersion {

    /**
     * These static fields must stay above the constants. Static initializers run in textual order,
     * so if they were declared below, their = 0 and = null would reset the count and list ends
     * after the constants had registered.
     */
    private static int s_upperBound = 0;
    private static LxSnmpMessageVersion s_first = null;
    private static LxSnmpMessageVersion s_last = null;

    public final static LxSnmpMessageVersion SNMP_V1 = new LxSnmpMessageVersion("SNMPv1",0);
    public final static LxSnmpMessageVersion SNMP_V2C = new LxSnmpMessageVersion("SNMPv2c",1);
    public final static LxSnmpMessageVersion SNMP_V2 =  new LxSnmpMessageVersion("SNMPv2",2);
    public final static LxSnmpMessageVersion SNMP_V3 = new LxSnmpMessageVersion("SNMPv3",3);

    


    public static java.util.Enumeration elements() {
        // Iterates the linked list from first() with no copy taken. Call hasMoreElements before
        // each nextElement, because once curr is null, curr.next() throws NullPointerException.
        return new java.util.Enumeration() {
            private LxSnmpMessageVersion curr = first();
                
            public boolean hasMoreElements() {
                return curr != null;
            }
                
            public Object nextElement() {
                LxSnmpMessageVersion o = curr;
                curr = curr.next();
                return o;
            }
        };
    }


    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("LxSnmpMessageVersion: id:");
        str.append(getId());
        str.append(", code:");
        str.append(getNativeCodeValue());
        return str.toString();
    }
    private String m_id;
    private int m_nativeCodeValue;

    public String getId() {
        return m_id;
    }

    public int getNativeCodeValue() {
        return m_nativeCodeValue;
    }


    /**
     * Linear search by native code. For example, 2 returns SNMP_V2, while 4 matches no constant
     * and throws the conversion exception with the message-version error code.
     */
    static LxSnmpMessageVersion
        getFromJniNativeCode(int version)
        throws LxSnmpJniNativeApiConversionException {

        java.util.Enumeration enm = elements();

        LxSnmpMessageVersion ver = null;
        while(enm.hasMoreElements()) {
            ver = (LxSnmpMessageVersion)enm.nextElement();
            if (version == ver.getNativeCodeValue()) {
                return ver;
            }
        }

        throw new LxSnmpJniNativeApiConversionException(
                             LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_MESSAGE_VERSION,
                             "LxSnmpMessageVersion.getFromJniNativeCode: unknown native version "+version);
    }

    

    public static int size() {
        return s_upperBound;
    }
    public static LxSnmpMessageVersion first() {
        return s_first;
    }
    public static LxSnmpMessageVersion last() {
        return s_last;
    }
    public LxSnmpMessageVersion prev() {
        return m_prev;
    }
    public LxSnmpMessageVersion next() {
        return m_next;
    }
    private LxSnmpMessageVersion m_prev;
    private LxSnmpMessageVersion m_next;


    private LxSnmpMessageVersion(String id, int i) {
        m_id = id;
        m_nativeCodeValue = i;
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
