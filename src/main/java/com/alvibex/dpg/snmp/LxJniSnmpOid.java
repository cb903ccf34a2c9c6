package com.alvibex.dpg.snmp;

/**
 * This class is the abstraction of an OID from the Java end of this JNI
 * implementation. There is a value associated with this abstraction; it is
 * stored in the field <code>m_oidIntAr</code>.
 * 
 */
public class LxJniSnmpOid extends LxJniSnmpDataType {

	/**
	 * For use in <code>{@link LxJniSnmpOid#intArrayFromString(String)}</code> 
	 * method. This denotes the character separating the individual sub-IDs
	 * of an OID.
	 */
	private static final char OID_DELIMITER = '.';
	
	
	/**
	 * Contains the OID's individual sub-ID's in <code>int</code> array format. 
	 */
	private int[] m_oidIntAr;
	
	// *************************************************************************
	// ********************************* Methods ******************************
	// *************************************************************************
	/**
	 * Creates an OID from its dotted string representation.
	 * 
	 * @param oidAsString The OID as a string, e.g. "1.3.6.1".
	 * 
	 * @throws LxJniSnmpException if the string is not a valid OID or the
	 * native OID could not be created.
	 */
    public LxJniSnmpOid(String oidAsString)
            throws LxJniSnmpException {
        // Parses the string first, so the same OID rules from verifyOidIntArray then apply.
        this(LxJniSnmpOid.intArrayFromString(oidAsString));
    }

	/**
	 * Basic constructor for this class.
	 * 
	 * @param nOidIntArr A <code>int[]</code> containing the individual subIDs 
	 * for this OID object.
	 * 
	 * @throws LxJniSnmpException <code>verifyOidIntArray()</code> throws this
	 * exception, which is passed forth; additionally, this constructor
	 * throws <i>Error Creating OID!</i>
	 */
	public LxJniSnmpOid(int[] nOidIntArr)
			throws LxJniSnmpException {
		// Verify validity of OidIntArray
		LxJniSnmpOid.verifyOidIntArray(nOidIntArr);

		// The caller's array is kept as is, not copied.
		this.m_oidIntAr = nOidIntArr;
		this.m_type = OBJECT_ID_TYPE;

		if ( ! this.makeOid(this.m_oidIntAr) )
			throw new LxJniSnmpException("Error Creating OID!");
	}

	
	/**
	 * Parses a dotted OID string into its subIDs.
	 * 
	 * @param nOidIntArr
	 * @throws LxJniSnmpException 
	 */
	public static int[] intArrayFromString(String nOidIntArr)
			throws LxJniSnmpException {
		int[] nOidInts;
		
		// Get number of individual SubIDs in OID
		int nNumIntContainerIDs = LxJniSnmpOid.getNumOfSubIDs(nOidIntArr);

				
		if ( nNumIntContainerIDs <= 0 )
			throw new LxJniSnmpException("Invalid OID string: \"" + 
					nOidIntArr + "\"!");
		else 
			nOidInts = new int[nNumIntContainerIDs];

		
		
		// Next two statements: initialize loop variables
		int nOidIntArrSize = 0;
		// A leading delimiter is allowed: ".1.3" yields {1, 3}, the same as "1.3".
		int nLastDotIndex  = nOidIntArr.indexOf(LxJniSnmpOid.OID_DELIMITER);
		
		// If the string does not start with the delimiter, the first subID
		// comes before the first delimiter
		if ( nLastDotIndex < 0 )
			throw new LxJniSnmpException("Invalid OID string: \"" + 
					nOidIntArr + "\"!");
		else if ( nLastDotIndex != 0 )
		{	
			String strOid = nOidIntArr.substring(0,nLastDotIndex);
			
			try 
			{	
				// Integer.parseInt accepts a sign, so "-1.3" parses here; verifyOidIntArray
				// rejects it later only because of its value.
				nOidInts[nOidIntArrSize++] = Integer.parseInt(strOid);
			} 
			catch ( NumberFormatException e ) {
				throw new LxJniSnmpException("Invalid OID string: \"" + 
						nOidIntArr + "\"!");
			}
		} 
		
			
		// Walks from one delimiter to the next. For "1.3.6" the loop adds 3 and then 6, after 1
		// was added above.
		do {
			int nNextDot = nOidIntArr.indexOf(LxJniSnmpOid.OID_DELIMITER, nLastDotIndex + 1);
			
			// If nNextDot < 0, then <delim> was not found next
			if ( nNextDot > 0 )
			{
				// Parse the subID
				if ( nNextDot > ( nLastDotIndex + 1) ) 
				{	
					// Get the substring
					String strOidSubID = 
						nOidIntArr.substring(nLastDotIndex + 1, nNextDot);
					
					try 
					{
						nOidInts[nOidIntArrSize++] = Integer.parseInt(strOidSubID);
					} 
					catch ( NumberFormatException e ) {
						throw new LxJniSnmpException("Invalid OID string: \"" + 
								nOidIntArr + "\"!");
					}
				} 
				else 
				{
					throw new LxJniSnmpException("Invalid OID string: \"" + 
							nOidIntArr + "\"!");
				}
			}
			else 
			{
				// Parse the subID after the last <delim>
				if ( nOidIntArr.length() > (nLastDotIndex + 1) ) 
				{	
					// Get the substring
					String strOidSubID = 
						nOidIntArr.substring(nLastDotIndex + 1, nOidIntArr.length());
					
					try 
					{
						nOidInts[nOidIntArrSize++] = Integer.parseInt(strOidSubID);	
					} 
					catch ( NumberFormatException e ) {
						throw new LxJniSnmpException("Invalid OID string: \"" + 
								nOidIntArr + "\"!");
					}
				}
				// else, nothing to process
			}
			
			nLastDotIndex = nNextDot;
			
		} while( nLastDotIndex > 0 );
		
		return(nOidInts);
	}
	
	

	/**
	 * This method will return the subIDs of the current OID object. Value is in
	 * <code>int[]</code> format. Good for comparisons etc.
	 * 
	 * @return The <code>int[]</code> that contains the OID value for this 
	 * object.
	 */
	public int[] getIntArray() {
		return(this.m_oidIntAr);
	}	

	
	public Object clone() 
			throws CloneNotSupportedException {
		try 
		{
			return(new LxJniSnmpOid(this.m_oidIntAr));
		} 
		catch ( LxJniSnmpException e ) 
		{
			throw new CloneNotSupportedException("An error ocurred while " +
					"cloning this object");
		}
	}
	
	
	
	/**
	 * Get the string representation of this object's value (an OID).
	 */
	public String toString() {
		return(LxJniSnmpOid.stringFromIntArray(this.m_oidIntAr));
	}

	
	// *************************************************************************
	// ************************* Package-private Constructors ******************
	// *************************************************************************
	/**
	 * This constructor takes a <code>nLcdOidPtr</code> and resolves 
	 * all the contained information. It will then create a 
	 * <code>LxJniSnmpOid</code> object with the resolved data.
	 * 
	 * @param nLcdOidPtr The custom pointer to the LcD OID object.
	 * 
	 * @throws LxJniSnmpException if the length of the resolved OID == 0 or if 
	 * the native resolving process encountered an error.
	 */ 
	LxJniSnmpOid(int nLcdOidPtr)
			throws LxJniSnmpException {
		this.m_type = OBJECT_ID_TYPE;
		// The native resolve fills m_oidIntAr; the verify rules of the public constructor are not
		// applied to resolved OIDs.
		if ( ! this.resolveOid(nLcdOidPtr) )
			throw new LxJniSnmpException("Error resolving OID!");
		if ( this.m_oidIntAr.length < 1 )
			throw new LxJniSnmpException("Resolved OID length < 1!");
	}

	
	
	protected void finalize() {
		super.finalize();
		LxJniSnmpOid.freeOid(this.m_pointer);
	}

	
	
	// *************************************************************************
	// ******************************** Helper Methods **************************
	// *************************************************************************
	/**
	 * Checks that an OID given as <code>int[]</code> is valid: it must have
	 * at least two subIDs, the first subID must be 0, 1 or 2 and the second
	 * subID must be non-negative, and below 40 unless the first subID is 2.
	 * 
	 * @param nOidArray The OID represented as a <code>int[]</code>
	 * @throws LxJniSnmpException if the OID does not meet the conditions above.
	 */
	private static void verifyOidIntArray(int[] nOidArray)
			throws LxJniSnmpException {
		// The first subID must be 0, 1 or 2 and the second must be 0..39 unless the first is 2.
		// For example {1,3} passes, while {3,0} and {1,40} throw.
		if ( nOidArray == null )
			throw new LxJniSnmpException("Null OID array!");
		else if ( nOidArray.length < 2 )
			throw new LxJniSnmpException("OIDs must have at least two subIDs!");
		else if ( (nOidArray[0] < 0) || (nOidArray[0] > 2) )
			throw new LxJniSnmpException("One or both of the first two subIDs (" + 
					nOidArray[0] + " and " + nOidArray[1] + " respectively) are " +
					"invalid!");
		else if ( (nOidArray[1] < 0) || ((nOidArray[0] < 2) && (nOidArray[1] >= 40)) )
			throw new LxJniSnmpException("The second subID (" + nOidArray[1] + 
					") is invalid!");
	}
	
	
	/**
	 * A version of the <code>toString()</code> method for the OID array 
	 * contained in this OID object.
	 * 
	 * @param nIntAr The <code>int[]</code> representation of the OID.
	 * 
	 * @return The subIDs joined by the OID delimiter.
	 */
	private static String stringFromIntArray(int[] nIntAr) {
		// Assumes at least one element, which the constructors guarantee.
		StringBuffer strBufOID = new StringBuffer(String.valueOf(nIntAr[0]));
		
		for ( int i = 1; i < nIntAr.length; i++ )
			strBufOID.append(LxJniSnmpOid.OID_DELIMITER).append(String.valueOf(nIntAr[i]));
		
		return(strBufOID.toString());
	}
	
	
	/**
	 * Must count exactly the subIDs that intArrayFromString stores, or that method overflows or
	 * leaves zero slots. "1.3.6" gives 3, ".1.3" gives 2, and "1.3." gives 2.
	 */
	private static int getNumOfSubIDs(String nOidString) {
		int nNumSubIDs = 0;
		int nLastDotIndex = nOidString.indexOf(LxJniSnmpOid.OID_DELIMITER);
		
	    if ( nLastDotIndex < 0 )
	    	return(0);
	    else if ( nLastDotIndex == 0 )
	    	nNumSubIDs = 0;
	    else
	    	nNumSubIDs = 1;

		do {
			int nNextDot  = nOidString.indexOf(LxJniSnmpOid.OID_DELIMITER, nLastDotIndex + 1);

			// A later delimiter, or the absence of a trailing delimiter, means one more subID
			// follows. "1..3" is counted here but rejected by the parser.
			if ( (nNextDot > 0) ||
					(nOidString.charAt(nOidString.length()-1) != 
					LxJniSnmpOid.OID_DELIMITER) )
				nNumSubIDs++;

			nLastDotIndex = nNextDot;
					
		} while ( nLastDotIndex > 0 );
		
		return(nNumSubIDs);
	}
}
