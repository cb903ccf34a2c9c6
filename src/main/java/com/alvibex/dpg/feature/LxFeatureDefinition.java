package com.alvibex.dpg.feature;

import com.alvibex.dpg.i18n.LxUnitsResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxProperties;

import java.util.MissingResourceException;

/**
* LxFeatureDefintion holds the current definition of a feature used within
* the LightX framework.  The set of definitions that exist for the features
* forms the feature 'dictionary'.  Newly defined features can be automatically
* supported with no changes to underlying code simply by creating an entry
* in the 'dictionary' for them ... a feature definition.
* <P>
* Further, since the feature definition can be locally maintained NO hard-coded
* information about features is necessary.  Methods exist to allow the English
* terms (name, description, etc.) of a feature to be retrieved from the definition
* instance.  Since these values are contained in the resource bundle for
* maintainability, the methods get these descriptive parameters from the
* corresponding ResourceBundle.
* <P>
* See also:  {@link LxFeature}, {@link LxGraphableFeature}, {@link LxEventFeature}
*
* @see          com.alvibex.dpg.feature.LxFeatureFactory
*/


public class LxFeatureDefinition {

	// *** Members

	protected static final String TO_STRING_END = ",\n";
	/**
	 * Set once in the constructor and never reassigned; every other field is likewise fixed once
	 * the constructor returns.
	 */
	private LxFeatureId m_featureId;				// Feature Identified
	private String m_valueClassname;				// Feature value class name
	private String m_didName;               			// DID naming used in association with a feature
	private String m_oidNumberFormat;			    // DID number value format (for use in graphing axes)
	private int m_version;							// Feature version
	private boolean m_condition;					// Boolean flag:  TRUE if Condition feature
	private boolean m_alert;						// Boolean flag:  TRUE if Alert feature
	private boolean m_state;						// Boolean flag:  TRUE if State feature
	private boolean m_command;						// Boolean flag:  TRUE if Command feature
	private boolean m_event;						// Boolean flag:  TRUE if Event feature
	private boolean m_graphable;					// Boolean flag:  TRUE if Graphable feature
	private boolean m_readable;						// Boolean flag:  TRUE if Readable feature
	private boolean m_writable;						// Boolean flag:  TRUE if Writable feature
	private boolean m_organizational;				// Boolean flag:  TRUE if Organizational feature
	private boolean m_schedulable;					// Boolean flag:  TRUE if Schedulable feature
	private boolean m_parametric;					// Boolean flag:  TRUE if Parametric feature
	private boolean m_enumeration;					// Boolean flag:  TRUE if Enumeration feature

	// LxFeatureDefinition Public Methods

    /**
    * Get the identifier associated with the  feature definition
	*
	* @return  The identifier for the feature with the definition in this instance.
    */
    public final int getId() { return m_featureId.getId(); }

    /**
    * Get the "keyname" identifier associated with this feature definition.
    * The "keyname" is the name of the feature and is intended for use by
    * developers.  It is not to be mistaken (or used) as a fixed label for
    * the feature the way in which the feature is identified to the user.
    * (To obtain that, see getDisplayName()).  To obtain a "symbolic"
	* identity for the feature, use getId (#getId)
	*
	* @return  The name of the feature identified by this definition.
    */
    public final String getName() { return m_featureId.getName(); }

    /**
    * Get the version associated with the feature definition
	*
	* @return  The version of the feature associated with this definition.
    */
    public final int getVersion() { return m_version; }

    /**
    * Get the UI label associated with the feature you would show to a user.
	*
	* @return  The display label of the feature, or null if it cannot be retrieved.
    */
    public final String getDisplayName() {
        String capturedValue = null;
        try {
            // A feature with no display-name entry yields null rather than an exception, so
            // callers must handle null.
            capturedValue = LxFeatureResources.rb.getString(getId());
        } catch (java.util.MissingResourceException mre) {
            LxLogMgr.logError("WARNING: Display name cannot be retrieved for featureDef'" +
                            getName() + "'",
                              "LxFeatureDefinition.getDisplayName()", null, mre);
        }

        return capturedValue;
    }

    /**
    * Get the UI description associated with the feature you would show to a user.
	*
	* @return  The description of the feature, or null if it cannot be retrieved.
    */
    public final String getDescription() {
        String capturedValue = null;
        try {
            // A missing description is logged and returns null; lookup is keyed by the numeric id,
            // not the name.
            capturedValue = LxFeatureDescriptionResources.rb.getString(getId());
        } catch (java.util.MissingResourceException mre) {
            LxLogMgr.logError("WARNING: Description cannot be retrieved for featureDef'" +
                            getName() + "'",
                              "LxFeatureDefinition.getDescription()", null, mre);
        }

        return capturedValue;
    }

	/**
	* Get the unit to associate with the feature.
	*
	* @return	The unit of the feature as it would appear to the user
	*/
	public final String getUnit() {
		String capturedValue = null;
		
		// A unit id of 0 means "no unit" and returns the empty string without touching the bundle;
		// any other id with no bundle entry logs and returns null.
		try {
			// If unit id == 0 then there is no unit.
			if (getUnitId() == 0) {
				capturedValue = "";
			} else {
				capturedValue = LxUnitsResources.rb.getString(getUnitId());
			}
		} catch (java.util.MissingResourceException mre) {
			// The logged location names getDescription(), so log entries from a missing unit read
			// as if they came from the description lookup.
			LxLogMgr.logError("WARNING: Unit cannot be retrieved for featureDef'" +
							getName() + "'",
							  "LxFeatureDefinition.getDescription()", null, mre);
		}
		
		return capturedValue;
	}

	/**
	* Get the identifier of the unit associated with the feature.
	*
	* @return	The unit identifier, 0 if the feature has no unit
	*/
	public final int getUnitId() { return m_unitId; }

	/**
	* Return the LxFeatureID identifier corresponding to this definition.  This
	* value can be used INLIEU of the defintion itself in many cases.
	*
	* @return                The identifier associated with this feature definition.
	*/
	public final LxFeatureId getFeatureId() { return m_featureId; }


	/**
    * Get the proprietary style DID naming used in association with this feature
    *
    * @return						The DID name of the feature.
    */
    public final String getDidName() { return m_didName; }

	/**
	* Return TRUE if this is an Enumeration feature
	*/
	public final boolean isEnumeration() { return m_enumeration; }

    /**
	* Return TRUE if this is a Condition feature
	*/
    public final boolean isCondition() {	return m_condition; }

	/**
	* Return TRUE if this is an Alert feature
	*/
	public final boolean isAlert() { return m_alert; }

	/**
	* Return TRUE if this is a State feature
	*/
	public final boolean isState() { return m_state; }

	/**
	* Return TRUE if this is a Command feature
	*/
	public final boolean isCommand() { return m_command; }

	/**
	* Return TRUE if this is an Event feature
	*/
	public final boolean isEvent() { return m_event; }

	/**
	* Return TRUE if this is a Graphable feature
	*/
	public final boolean isGraphable() { return m_graphable; }

	/**
	* Return TRUE if this is a Parametric feature
	*/
	public final boolean isParametric() { return m_parametric; }

	/**
	* Return TRUE if this is a Schedulable feature
	*/
	public final boolean isSchedulable() { return m_schedulable; }

	/**
	* Return TRUE if this is a Readable feature
	*/
	public final boolean isReadable() { return m_readable; }

	/**
	* Return TRUE if this is a Writable feature
	*/
	public final boolean isWritable() { return m_writable; }

	/**
	* Return TRUE if this is an Organizational feature
	*/
	public final boolean isOrganizational() { return m_organizational; }

	/**
	* Return the class name used by this feature definition
	*/
	public final String getValueClassname() { return m_valueClassname; }


	/**
	* Provide a display of the feature definition in human-readable format.
	*
	* @return              A string representing the feature definition
	*/
	public String toString() {
		// Each entry ends with a comma and newline, so the result always ends with ",\n" and is
		// meant for logs, not parsing. The unit and the number format are not included.
		String s = "name='" + getName() + "'" + TO_STRING_END;
		s += " id=" + getId() + TO_STRING_END;
		s += " version=" + getVersion() + TO_STRING_END;
		s += " didName='" + getDidName() + "'" + TO_STRING_END;

		s += " isCondition=" + isCondition() + TO_STRING_END;
		s += " isAlert=" + isAlert() + TO_STRING_END;
		s += " isState=" + isState() + TO_STRING_END;
		s += " isCommand=" + isCommand() + TO_STRING_END;
		s += " isEvent=" + isEvent() + TO_STRING_END;
		s += " isGraphable=" + isGraphable() + TO_STRING_END;
		s += " isEnumeration=" + isEnumeration() + TO_STRING_END;

		s += " isOrganizational=" + isOrganizational() + TO_STRING_END;
		s += " isReadable=" + isReadable() + TO_STRING_END;
		s += " isWritable=" + isWritable() + TO_STRING_END;
		s += " isSchedulable=" + isSchedulable() + TO_STRING_END;
		s += " isParametric=" + isParametric() + TO_STRING_END;

		s += " valueClassname=" + getValueClassname() + TO_STRING_END;

		return s;
	}


	// *** BEGIN Constructors Section ***

    /**
    * Create a LxFeatureDefinition.
	*/
	LxFeatureDefinition(LxFeatureId fid, LxProperties properties) {

		// The id is stored as given; getId() and getName() dereference it, so a null id fails
		// later rather than here.
		m_featureId = fid;

		// Every property has a default, so an empty properties set still yields a full definition:
		// class LxFeature, version 1, names "Unspecified", unit 0.
		m_valueClassname = properties.getProperty("valueClassname", "LxFeature");
		m_version = properties.getInteger("version", 1);

		m_didName = properties.getProperty("didName", "Unspecified");
		m_oidNumberFormat = properties.getProperty("oidNumberFormat", "Unspecified");

		m_condition = properties.getBoolean("condition", "false");
		m_alert = properties.getBoolean("alert", "false");
		m_state = properties.getBoolean("state", "false");
		m_command = properties.getBoolean("command", "false");
		m_event = properties.getBoolean("event", "false");
		m_graphable = properties.getBoolean("graphable", "false");
		// Readable is the only flag that defaults to true; all other flags default to false.
		m_readable = properties.getBoolean("readable", "true");
		m_writable = properties.getBoolean("writable", "false");

		m_organizational = properties.getBoolean("organizational", "false");
		m_schedulable = properties.getBoolean("schedulable", "false");
		m_parametric = properties.getBoolean("parametric", "false");

		m_enumeration = properties.getBoolean("enumeration", "false");

		// A missing unitId gives 0, which getUnit() treats as "no unit".
		m_unitId = properties.getInteger("unitId", 0);

	}
	// *** End Constructors Section ***

	// Unit identifier associated with this feature definition.
	private int m_unitId = 0;
}
