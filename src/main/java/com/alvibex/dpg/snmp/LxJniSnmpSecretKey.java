package com.alvibex.dpg.snmp;

/**
 * <p>The <code>LxJniSnmpSecretKey</code> class provides an implementation for 
 * creating secret keys from pass phrases.</p>
 * 
 * <p>The native abstraction in turn will perform this function according to
 * the specifications of <a href="http://tools.ietf.org/html/rfc3414">RFC3414</a>.</p>
 * 
 * @see com.alvibex.dpg.snmp.LxJniSnmpV3Message
 *
 */
public class LxJniSnmpSecretKey extends LxJniSnmpNativeData {

	/**
	 * These are the algorithm codes passed unchanged to the native key maker; no other value is
	 * accepted.
	 */
	public final static int SR_PW2KEY_ALGORITHM_MD5 = 1;
	public final static int SR_PW2KEY_ALGORITHM_SHA = 2;
	

	/**
	 * Basic constructor.
	 * 
	 * @throws LxJniSnmpException 
	 * 
	 */
	public LxJniSnmpSecretKey(byte[] password, LxJniSnmpOctetString engineId,
			int algorithm)
			throws LxJniSnmpException {				
		// Check that parameters are valid
		if ( (algorithm == LxJniSnmpSecretKey.SR_PW2KEY_ALGORITHM_MD5) ||
				(algorithm == LxJniSnmpSecretKey.SR_PW2KEY_ALGORITHM_SHA) )
		{
			// Nulls are checked only after the algorithm, so an invalid algorithm is reported
			// first.
			if ( (engineId == null) || (password == null) )
				throw new LxJniSnmpException("password and engineId must " +
						"both be non-null!");
			
			// Create the secret key
			if ( ! this.makeSecKey(password, engineId.getPointer(), algorithm) )
				throw new LxJniSnmpException("Error creating Secret Key!");

			// Otherwise, proceed
		}
		else
			throw new LxJniSnmpException("Invalid algorithm!");
	}
	
	
	protected void finalize() {
		super.finalize();
		// The native key is released with the octet-string free method.
		LxJniSnmpSecretKey.freeOctetString(this.m_pointer);
	}
}
