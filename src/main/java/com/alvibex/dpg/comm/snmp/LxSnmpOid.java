/*
 * Wraps an SNMP object identifier held as its dotted string and converts it to and from the native
 * JNI object form. toArray parses the string into an integer component array on first use, and
 * compareTo also triggers that parse. fromSnmpNativeApiType replaces the string and the array
 * together when it loads a native value. Parsing failures from LxJniSnmpOid surface as
 * LxSnmpException with BAD_OID_FORMAT.
 */
package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.snmp.LxJniSnmpException;
import com.alvibex.dpg.snmp.LxJniSnmpNativeData;
import com.alvibex.dpg.snmp.LxJniSnmpOid;

public class LxSnmpOid implements LxiSnmpJniNativeApiConversion {

    
    private String    m_oidNumberFormat = null;
    /**
     * Cache of the parsed components; null until toArray or fromSnmpNativeApiType fills it.
     */
    private int[]         m_numberArray = null;
    


    
    
    /**
     * Stores the string without parsing it, so a malformed identifier is only reported later, by
     * toArray, compareTo or toSnmpNativeApiType.
     */
    public LxSnmpOid(String oid) throws LxSnmpException {
        boolean test = false;
        if (test) throw new LxSnmpException(LxSnmpException.BAD_OID_FORMAT,
                                            "Creation of oid from: '"+oid+"'");
        m_oidNumberFormat = oid;
    }


    public final String toString() {
        return m_oidNumberFormat;
    }

    public final String toNumberForm() {
        return m_oidNumberFormat;
    }

    
    
    /**
     * Compares component by component, then by length. If parsing gives [1,3,6,1] here and [1,3,7]
     * for the argument, index 2 yields 6-7=-1. With [1,3,6] against [1,3,6,1], all shared
     * components match and the result is 3-4=-1.
     */
    public int compareTo(String oidString)
        throws LxSnmpException {
        int cmp = 0;

        if (null == m_numberArray)
            toArray();

        int[] oidArray = null;
        try {
            oidArray = LxJniSnmpOid.intArrayFromString(oidString);
        }
        catch(LxJniSnmpException e) {
            throw new LxSnmpException(LxSnmpException.BAD_OID_FORMAT,
                                      "Creation of oid from: '"+oidString+"'");
        }
        
        int lim = Math.min(m_numberArray.length,oidArray.length);
        for (int i=0; i<lim&&0==cmp; i++) {
            cmp = m_numberArray[i] - oidArray[i];
        }
        
        if (0==cmp) {
            cmp = m_numberArray.length-oidArray.length;
        }
        return cmp;
    }


    
    public final int[] toArray()
        throws LxSnmpException {
        
        if (null == m_numberArray) {
            try {
                m_numberArray = LxJniSnmpOid.intArrayFromString(m_oidNumberFormat);
            }
            catch(LxJniSnmpException e) {
                throw new LxSnmpException(LxSnmpException.BAD_OID_FORMAT,
                                          "Creation of oid from: '"+m_oidNumberFormat+"'");
            }
        }
        
        return m_numberArray;
    }





    public LxJniSnmpNativeData toSnmpNativeApiType()
        throws LxSnmpJniNativeApiConversionException {
        try {
            return new LxJniSnmpOid(this.toNumberForm());
        }
        catch(LxJniSnmpException lxe) {
            com.alvibex.dpg.log.LxLogMgr.logError("ERROR: Converting the oid '"+this.toString()+"' to a native api object.",
                                  "LxSnmpOid.toSnmpNativeApiType",null,lxe);
            // Logs the underlying JNI error first, then reports the failure to the caller as a
            // conversion exception carrying the oid text.
            throw new LxSnmpJniNativeApiConversionException(1,
                                                            "oid '"+this.toString()+"'");
        }
    }


    public void fromSnmpNativeApiType(LxJniSnmpNativeData jsnd)
        throws LxSnmpException, LxSnmpJniNativeApiConversionException {

        if (!(jsnd instanceof LxJniSnmpOid)) {
            throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_OID,
                                                            "not an OID");
        }
        
        // Assigns both representations under this object's monitor, so a reader synchronizing on
        // it sees the string and array from the same native value.
        synchronized(this) {
            m_oidNumberFormat = ((LxJniSnmpOid)jsnd).toString();
            m_numberArray = ((LxJniSnmpOid)jsnd).getIntArray();
        }
    }

}
