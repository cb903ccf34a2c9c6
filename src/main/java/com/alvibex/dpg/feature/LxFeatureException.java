package com.alvibex.dpg.feature;

/** 
* LxFeatureException extends java.lang.Exception to provide an identifier for
* exceptions caused specifically by the Feature Layer and to provide an
* accessor that returns the category of exception that has occurred within
* the Feature Layer.  For simplicity reasons, this class is 'concrete' ... that
* is it can be used as is.
* <P> 
*
* To interpret exceptions caught at run-time that are thrown by the Feature Layer,
* use LxFeatureException.getCategory() to extract the type of exception.  The 
* category will be one of the values of the constants from within this class.
* 
* @see      LxFeature
*/

public class LxFeatureException extends Exception {
	
	/** 
	* Exception category indicating that a property file (*.fea) was not found inside
	* of the feature specification zip file (feature.zip) for a feature.  If there
	* isn't a feature specification file there is no knowledge in the Feature Layer about
	* a feature.
	*/
	public static final int PROPERTY_FILE_NOT_FOUND = 0;
	
	/** 
	* Exception category indicating that a property (within a *.fea file) does not 
	* contain a value.  If the property hasn't been specified, the Feature Layer does 
	* not have knowledge of the corresponding attribute of a feature.
	*/
	public static final int PROPERTY_VALUE_MISSING = 1;
	
	/** 
	* Exception category indicating that the LxFeatureDefinition class is not supported
	* in 'definitionClassname' attribute of a *.fea file.  If the LxFeatureDefintion class name
	* is not specified correctly a feature definition cannot be defined properly.  Failure to
	* define the properties of a feature implies that code within the Feature Layer does not
	* have knowledge of the corresponding attribute of a feature.
	*/
	public static final int UNSUPPORTED_FEATURE_DEFINITION = 2;
	
	/** 
	* Exception category indicating that a feature is known (to the Feature Layer) because 
	* it exists in a property file (*.fea) within the feature zip file (feature.zip) but its
	* definition cannot be extracted from memory.
	*/
	public static final int FEATURE_KNOWN_BUT_NOT_DEFINED_OR_LOADED = 3;
	
	
	/** 
	* Exception category indicating that a message carrying a feature containing a numeric alert
	* severity value has a value outside of the range of supported severities.  LxFeature.convertAlertSeverityNumberToId
	* uses this value because it will not completely succeed in lookup.
	*/
	public static final int SEVERITY_ID_UNKNOWN = 4;
	
	
	/** 
	* Exception category indicating that a write was attempted on a feature (via 
	* LxFeature.toPacket) after the Message Layer had inhibited the write ability (by
	* via LxFeature.enableSet()).  The Message Layer (and all layers after it) choose to
	* inhibit writing when the data they hold is more up-to-date than the Feature Layer feature.
	*/
	public static final int WRITE_ACCESS_DISABLED = 5;
	
	// *** Feature detection-specific Exception Message Categories ***
	
	/** 
	* Exception category indicating that LxFeatureSet's getFeatureAttribute() method failed
	* to retrieve an attribute that was asked for.
	*/
	public static final int ATTRIBUTE_NOT_SUPPORTED = 6;
	
	/** 
	* Exception category indicating that LxFeatureRegistry's getDefintion() method failed
	* to retrieve an feature that was asked for.  This is a "more serious" warning that the
	* ATTRIBUTE_NOT_SUPPORTED warning.
	*/
	public static final int FEATURE_ID_UNKNOWN = 7;
	
	// *** Members 

	private int m_category;             // Category for the exception, see above categories.
	/**
	 * Kept separately from the Exception message: the constructor sets no message, so getMessage()
	 * returns null and callers should use getDescription().
	 */
	private String m_description;		// Description for the exception; simple debug info
	

	// *** Methods ***

	/** 
	* Create a feature layer exception.  This method is used instead of the inherited
	* Exception constructors because all states of a feature layer exception must have
	* a category value and descriptive data associated with them.
	*
	* @param category		The category for the exception, must be one of the fixed values
	*						within this class.
	* @param description	A detailed description of the problem.
	*/
	public LxFeatureException(int category, String description) {
		// The category is not checked against the constants above, so any int is accepted as
		// given.
		m_category = category;
		m_description = description;
	}
	
	/**
	* Get the category of a thrown LxFeatureException (to deduce the type of the exception). 
	* Use this method from inside of a catch statement.
	*
	* @return		The category of exception represented by the instance.
	*/
	public final int getCategory() { return m_category; }
	
	/** 
	* Get a detailed description of the specific exception being represented.
	*
	* @return		The full description of the specific problem that occurred.
	*/
	public final String getDescription() { return m_description; }
}
