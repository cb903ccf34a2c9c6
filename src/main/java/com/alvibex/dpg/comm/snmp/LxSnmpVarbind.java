package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.snmp.LxJniSnmpDataType;
import com.alvibex.dpg.snmp.LxJniSnmpException;
import com.alvibex.dpg.snmp.LxJniSnmpInt32;
import com.alvibex.dpg.snmp.LxJniSnmpNativeData;
import com.alvibex.dpg.snmp.LxJniSnmpOctetString;
import com.alvibex.dpg.snmp.LxJniSnmpOid;
import com.alvibex.dpg.snmp.LxJniSnmpUInt64;
import com.alvibex.dpg.snmp.LxJniSnmpVarbind;

/**
 * This class determines the pairing between an object identifier (named object) and a value (result).  Tables of
 * varbinds usually define varbind sequences for requests and responses.
 */

public class LxSnmpVarbind implements LxiSnmpJniNativeApiConversion {
	
	/////////
	// Accessor methods
	/////////

	/**
	 * Returns the object identifier of the varbind.
	 * 
	 * @return object identifier
	 */

	public final LxSnmpOid getOid() {
		return m_oid;
	}

	/**
	 * Returns the value of the varbind.
	 * 
	 * @return value
	 */

	public final LxiSnmpJniNativeApiConversion getValue() {
		return m_value;
	}

    /////////
    // Public methods
    /////////

    /**
     * Public constructor.
     * 
     * @param oid
     *            is the object identifier
     * @param value
     *            is the value associated with the object identifier
     * 
     * @exception LxSnmpException
     *                thrown when the value is a nested varbind.
     */

    public LxSnmpVarbind(LxSnmpOid oid, LxiSnmpJniNativeApiConversion value) throws LxSnmpException {
        // Rejecting a varbind as a value keeps varbinds one level deep.
        if (value instanceof LxSnmpVarbind) {
            throw new LxSnmpException(LxSnmpException.IMPROPER_ARGUMENT,
                "LxSnmpVarbind not accepted as value argument");
        }
        
        m_oid = oid;
        m_value = value;
        return;
    }

	/**
	 * Returns the string representation of this object.
	 * 
	 * @return String
	 */

	public String toString() {
		String string = "LxSnmpVarbind:\n";

		string += "\toid[" + getOid() + "]\n";

		return string;
	}

	/**
	 * Converts from this object to the native JNI interface.
	 * 
	 * @exception LxSnmpException
	 *                thrown when the conversion fails.
	 * 
	 * @return LxJniSnmpNativeData object
	 */

	public LxJniSnmpNativeData toSnmpNativeApiType() throws LxSnmpException,
			LxSnmpJniNativeApiConversionException {
	    
	    try {
	        final LxJniSnmpVarbind jniVarbind;
		
    		// A null value becomes a varbind with only an oid, the form used for requests that
    		// carry no value.
    		if (null == getValue()) {
    			jniVarbind = new LxJniSnmpVarbind((LxJniSnmpOid) getOid().toSnmpNativeApiType());
    		} else {
    			jniVarbind = new LxJniSnmpVarbind((LxJniSnmpOid) getOid().toSnmpNativeApiType(),
    					(LxJniSnmpDataType) getValue().toSnmpNativeApiType());
    		}
    
    		return jniVarbind;
        } catch (LxJniSnmpException e) {
            LxLogMgr.logError("ERROR: Unable to create a Jni native VarBind.", "LxSnmpVarbind.toSnmpNativeApiType()", null, e);
            throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_VARBIND,"ERROR: Unable to create a Jni native Varbind.");
	    }
	}

	/**
	 * Converts from a native JNI object to this object.
	 * 
	 * @param fromObject
	 *            object containing the contents
	 * 
	 * @exception LxSnmpException
	 *                thrown when the conversion fails
	 */

	public void fromSnmpNativeApiType(LxJniSnmpNativeData fromObject) throws LxSnmpException,
			LxSnmpJniNativeApiConversionException {
	    
		if (fromObject instanceof LxJniSnmpVarbind) {
		    try {
    			// The decoded varbind is built first, so a failing conversion leaves this object's
    			// fields untouched.
    			final LxSnmpVarbind snmpIntermediateVarbind = createFromNativeVarbind((LxJniSnmpVarbind) fromObject);
    			synchronized (this) {
    				// Both fields are swapped under one lock so the oid and value change together.
    				m_oid = snmpIntermediateVarbind.m_oid;
    				m_value = snmpIntermediateVarbind.m_value;
                }
            } catch (LxJniSnmpException e) { 
                throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_VARBIND,"not a varbind"); }
		} else {
            throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_VARBIND,"not a varbind");
		}
        return;
	}

	/**
	 * Sets the value of a varbind where the value was not initially set at the varbind construction time.
	 * 
	 * @param value
	 *            is the later determined value of the varbind
	 * 
	 * @exception LxSnmpException
	 *                thrown when the value has already been set and the new value is not null.
	 * 
	 * @return None
	 */

	public final void setValue(LxiSnmpJniNativeApiConversion value) throws LxSnmpException {
		// A set value can only be cleared with null or set once; replacing a non-null value with
		// another throws code 15.
		if ((null != m_value) && (null != value)) {
			throw new LxSnmpException(LxSnmpException.NON_MUTABLE_VALUE, "Value is not null");
		} else {
			m_value = value;
		}
	}
    /////////
    // Package protected methods
    /////////

	/**
	 * Package protected method.
	 * 
	 * @param nativeVarbind
	 *            is the JNI object containing the contents
	 * 
	 * @exception LxSnmpException
	 *                thrown when the conversion fails
	 * 
	 * @return LxSnmpVarbind object
	 */

	static LxSnmpVarbind createFromNativeVarbind(LxJniSnmpVarbind nativeVarbind) throws LxSnmpException,
			LxJniSnmpException {
		
	    final LxJniSnmpOid jniOid = nativeVarbind.getVariable();
		final LxJniSnmpDataType jniDataType = nativeVarbind.getDataValue();
		final short typeCode = nativeVarbind.getDataType();
		final LxSnmpOid oid = new LxSnmpOid(jniOid.toString());
		
		// type codes are the ASN.1/SMI tags of the value
		switch (typeCode) {
		
	        // 2, 65, 66 and 67 are INTEGER, Counter32, Gauge32 and TimeTicks, all carried as
	        // 32-bit native values.
	        case LxJniSnmpDataType.INTEGER_TYPE:
	        case LxJniSnmpDataType.COUNTER_TYPE:
	        case LxJniSnmpDataType.GAUGE_TYPE:
	        case LxJniSnmpDataType.TIME_TICKS_TYPE: {
				final LxSnmpInteger snmpInt32 = new LxSnmpInteger(
						((LxJniSnmpInt32) jniDataType).getValue(), LxSnmpIntegerType
								.getFromJniNativeCode(typeCode));
				return new LxSnmpVarbind(oid, snmpInt32);
			}
			// 4, 64 and 68 are OCTET STRING, IpAddress and Opaque, all kept as strings here.
			case LxJniSnmpDataType.OCTET_PRIM_TYPE:
			case LxJniSnmpDataType.IP_ADDR_PRIM_TYPE:
			case LxJniSnmpDataType.OPAQUE_PRIM_TYPE: {
				return new LxSnmpVarbind(oid, new LxSnmpString(((LxJniSnmpOctetString) jniDataType).toString()));
			}
			// 5 is NULL, so the varbind is created with a null value.
			case LxJniSnmpDataType.NULL_TYPE: {
				return new LxSnmpVarbind(oid, null);
			}
			// 6 is OBJECT IDENTIFIER.
			case LxJniSnmpDataType.OBJECT_ID_TYPE: {
				return new LxSnmpVarbind(oid, new LxSnmpOid(((LxJniSnmpOid) jniDataType).toString()));
			}
			// 70 is Counter64, kept as a big integer through LxSnmpInteger64.
			case LxJniSnmpDataType.COUNTER_64_TYPE: {
				final LxSnmpInteger64 snmpInt64 = new LxSnmpInteger64(
						((LxJniSnmpUInt64) jniDataType).getBigInt(), LxSnmpIntegerType
								.getFromJniNativeCode(typeCode));
				return new LxSnmpVarbind(oid, snmpInt64);
			}
            // Any other tag is refused with code 0 and the tag in the message.
            default: {
                throw new LxSnmpException(LxSnmpException.UNSUPPORTED_TYPE, "LxSnmpVarbind type:" + typeCode);
            }
		}
	}

    /////////
    // Private data
    /////////

	private LxSnmpOid m_oid;
	private LxiSnmpJniNativeApiConversion m_value;
}
