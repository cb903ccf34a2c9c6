package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.snmp.LxJniSnmpNativeData;

/**
 * This interface specifies the two methods necessary for class implementation.
 */

public interface LxiSnmpJniNativeApiConversion {
	
	/////////
	// Public methods
	/////////

	/**
	 * Returns an LxJniSnmpNativeData object.  Must be implemented by implementing classes.
	 * 
	 * @exception LxSnmpException
	 *                thrown when the conversion fails.
	 * 
	 * @return LxJniSnmpNativeData object
	 */

	public LxJniSnmpNativeData toSnmpNativeApiType() throws LxSnmpException,
			LxSnmpJniNativeApiConversionException;

	/**
	 * Fills the object's fields from a JNI object.  Must be implemented by implementing classes.
	 * 
	 * @param fromObject
	 *            is the jni object containing the contents
	 * 
	 * @exception LxSnmpException
	 *                thrown when the conversion fails.
	 * 
	 * @return None
	 */

	public void fromSnmpNativeApiType(LxJniSnmpNativeData fromObject)
			throws LxSnmpException, LxSnmpJniNativeApiConversionException;
}
