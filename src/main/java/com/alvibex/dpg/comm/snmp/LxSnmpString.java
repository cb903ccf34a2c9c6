package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.snmp.LxJniSnmpException;
import com.alvibex.dpg.snmp.LxJniSnmpNativeData;
import com.alvibex.dpg.snmp.LxJniSnmpOctetString;

import java.io.UnsupportedEncodingException;

// -----------------------------------------------------------------------//
// LxSnmpString
//
/**

 
 * This class is the octet string object that converts between snmp messages and java.
 */

public class LxSnmpString implements LxiSnmpJniNativeApiConversion {
    
//////////////////////////
// Accessor methods
//////////////////////////

    // -----------------------------------------------------------------------//
    //  getValue
    //
    /**
     * This method returns our contained value.

     * @return a String containing our value
     */

    public final String getValue() {
        return m_value;
    }

//////////////////////////
// Public methods
//////////////////////////

    public String toString() {
        final StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("LxSnmpString:");
        strBuffer.append("value" + "[" + getValue() + "]");

        return strBuffer.toString();
    }

    /**
     * Public constructor. Create a new object with the given value.
     * 
     * @param value
     *            contains the value of the octet string
     */

    public LxSnmpString(String value) {
        m_value = value;
    }

    /**
     * Converts from this object to the native JNI interface.
     * 
     * @exception LxSnmpException
     *                thrown when the conversion fails.
     * 
     * @return LxJniSnmpNativeData object
     */

    public LxJniSnmpNativeData toSnmpNativeApiType() throws LxSnmpException, LxSnmpJniNativeApiConversionException {
        byte[] octBuf = null;

        try {
            // ISO-8859-1 maps each char 0-255 to one byte, so characters above 255 become '?' in
            // the octet string.
            octBuf = getValue().getBytes("8859_1");
        } catch (UnsupportedEncodingException e) {
            LxLogMgr.logError(
                    "WARNING: 8859_1 character encoding not supported. Using platform's default character encoding.",
                    "LxSnmpString.toSnmpNativeApiType()", null, e);

            // Fallback to the platform default charset, whose bytes may differ from 8859_1 for
            // non-ASCII text.
            octBuf = getValue().getBytes();
        }

        try {
            return new LxJniSnmpOctetString(octBuf);
        } catch (LxJniSnmpException e) {
            LxLogMgr.logError("ERROR: Unable to create native JNI octet string.", "LxSnmpString.toSnmpNativeApiType",null, e);
            // Code 2 marks an octet-string conversion failure, matching the code used in
            // fromSnmpNativeApiType.
            throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_STRING, "octet string"); 
        }
    }
    
    /**
     * Converts from a native JNI object to this object.
     * 
     * @param fromObject
     *            object containing the contents
     * 
     * @exception LxSnmpException
     *                thrown when the conversion fails.
     * 
     * @return None
     */

    public void fromSnmpNativeApiType(LxJniSnmpNativeData fromObject) throws LxSnmpException, LxSnmpJniNativeApiConversionException {      
        if (fromObject instanceof LxJniSnmpOctetString) {
            // The assignment is guarded by the object's monitor, but getValue reads the field
            // without it.
            synchronized (this) {
                m_value = ((LxJniSnmpOctetString) fromObject).toString();
            }
        } else {
            // Anything other than a native octet string is refused and the current value is left
            // unchanged.
            throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_STRING, "not octet string");
        }
        return;
    }

    //////////////////////////
    // Private data
    //////////////////////////
  
    private String m_value; // value of this object
}
