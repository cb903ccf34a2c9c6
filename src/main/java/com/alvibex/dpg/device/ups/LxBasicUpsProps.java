/*
 * Configures a UPS's basic settings (audible alarm, battery self-test, load warning, redundant
 * module minimums, automatic restart, location and contact) and keeps a copy of the device's
 * current values as properties. doUpdate reads each setting from the managed device and stores it
 * under the name constants below, reporting whether any stored value changed. setProperties and
 * isNewProperties check incoming properties against those stored values, so the values doUpdate
 * last stored decide which given settings count as new. setProperties writes only the given values
 * that differ, and isNewProperties only reports whether such a write would happen. On/off settings
 * are the strings "true" or "false" in the properties and 1 or 0 on the device, and the restart
 * delay is scaled by ten between the two.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxDeviceSpecificProps;
import com.alvibex.dpg.device.LxFloatData;
import com.alvibex.dpg.device.LxIntegerData;
import com.alvibex.dpg.device.LxManagedDevice;
import com.alvibex.dpg.device.LxStringData;
import com.alvibex.dpg.utility.LxProperties;

/**
 ****************************************************************************
 * These are the basic (unit) status variables used to collect data.
 ****************************************************************************
 */
public final class LxBasicUpsProps extends LxDeviceSpecificProps
{
    /**
     * Fixed serialization id; Java serialization checks it when an instance is read back, so
     * changing it stops previously serialized instances from loading.
     */
    static final long serialVersionUID = -1035298788813120874L;
    
    /**
     * Key for the location string, which passes between the properties and the device unchanged in
     * both directions, as does the contact string below.
     */
    public static final String UPS_LOCATION_PROPNAME = "upsLocation";

    public static final String UPS_CONTACT_PROPNAME = "upsContact";

    /**
     * On/off setting held as the string "true" or "false"; the device holds it as an integer, and
     * doUpdate maps any nonzero value to "true".
     */
    public static final String AUDIBLE_ALARM_ENABLED_PROPNAME = "upsAudibleAlarmEnabled";

    //////////////////////////////////////////////////////////////////////
    // Battery settings

    public static final String AUTO_BAT_TEST_ENABLED_PROPNAME = "upsAutomaticBatteryTestEnabled";

    /**
     * Numeric setting passed to and from the device as an integer, with no scaling.
     */
    public static final String AUTO_BAT_TEST_INTERVAL_PROPNAME = "upsAutomaticBatteryTestInterval";

    //////////////////////////////////////////////////////////////////////
    // UPS Inverter settings

    public static final String MAX_LOAD_WARNING_PROPNAME = "upsMaxLoadWarning";

    /**
     * Minimum counts of redundant battery modules and, in the next key, power modules; both are
     * plain integers on the device and in the properties.
     */
    public static final String MIN_BAT_MODULE_REDUN_PROPNAME =

        "upsMinRedundantBatModules";

    public static final String MIN_POWER_MODULE_REDUN_PROPNAME =

        "upsMinRedundantPowerModules";

    //////////////////////////////////////////////////////////////////////
    // UPS Restart settings

    public static final String AUTO_RESTART_ENABLED_PROPNAME = "upsAutoRestartEnabled";

    /**
     * Unlike the other numeric keys, this delay is scaled between the property and the device
     * value, as the comments in setProperties and doUpdate trace.
     */
    public static final String AUTO_RESTART_DELAY_PROPNAME = "upsAutoRestartDelay";

    /**
     * Restart percentage, a plain integer in both places.
     */
    public static final String AUTO_RESTART_PERCENT_PROPNAME =

        "upsAutoRestartPercent";

    /**
     ************************************************************************
     * Configure the UPS with the properties from the given properties object.
     ************************************************************************
     */
    public LxDeviceSpecificProps setProperties( LxProperties properties )
    {
        // Without a managed device nothing is read, written or refreshed, and the method still
        // returns this.
        LxManagedDevice lxManagedDevice = getManagedDevice();
        if ( null != lxManagedDevice)
        {
            Float float_  = null;
            Integer int_  = null;
            String  string_  = null;

            // Marker for a numeric property that was not given.
            final int DEFAULT = -1006;

            // Each key is read once, before any device write; a null string or a numeric value of
            // DEFAULT means that setting was not given and is left alone.
            String batteryAutoTestEnabled =

                properties.getProperty( LxBasicUpsProps.AUTO_BAT_TEST_ENABLED_PROPNAME );

            String autoRestartEnabled =

                properties.getProperty( LxBasicUpsProps.AUTO_RESTART_ENABLED_PROPNAME );

            String audibleAlarmEnabled =

                properties.getProperty( LxBasicUpsProps.AUDIBLE_ALARM_ENABLED_PROPNAME );

            // A value given as exactly DEFAULT cannot be told apart from an absent one, so it is
            // never written.
            int batteryAutoTestInterval = properties.getInt(

                LxBasicUpsProps.AUTO_BAT_TEST_INTERVAL_PROPNAME , DEFAULT);

            int upsMaxLoadWarning = properties.getInt(

                LxBasicUpsProps.MAX_LOAD_WARNING_PROPNAME , DEFAULT );

            int minRedundantBatMods = properties.getInt(

                LxBasicUpsProps.MIN_BAT_MODULE_REDUN_PROPNAME , DEFAULT );

            int minRedundantPwrMods = properties.getInt(

                LxBasicUpsProps.MIN_POWER_MODULE_REDUN_PROPNAME , DEFAULT );

            int autoRestartDelay = properties.getInt(

                LxBasicUpsProps.AUTO_RESTART_DELAY_PROPNAME , DEFAULT );

            int autoRestartPercent = properties.getInt(

                LxBasicUpsProps.AUTO_RESTART_PERCENT_PROPNAME , DEFAULT );

            String upsLocation =

                properties.getProperty( LxBasicUpsProps.UPS_LOCATION_PROPNAME  );

            String upsContact =

                properties.getProperty( LxBasicUpsProps.UPS_CONTACT_PROPNAME  );

            // Each block writes only when the given value differs from the stored one, so passing
            // back the current settings causes no device writes; a null stored value never equals
            // the given string, so it counts as different.
            if ( audibleAlarmEnabled != null)
            {
                if ( !audibleAlarmEnabled.equals(getProperty( LxBasicUpsProps.AUDIBLE_ALARM_ENABLED_PROPNAME )) )
                {
                    int enabled = 0;
                    // Only the exact string "true" enables; because String.equals is case
                    // sensitive, "TRUE", "yes" or "1" all write 0.
                    if ( audibleAlarmEnabled.equals( String.valueOf(true) ) ){
                        enabled = 1;
                    }
                    LxIntegerData btData = new LxIntegerData( new Integer(enabled) );
                    lxManagedDevice.writeData( LxDeviceDataId.setpt_SysAudibleAlarmEnable , btData );
                }
            }
            if ( batteryAutoTestEnabled != null)
            {
                if ( !batteryAutoTestEnabled.equals(getProperty( LxBasicUpsProps.AUTO_BAT_TEST_ENABLED_PROPNAME )) )
                {
                    int enabled = 0;
                    if ( batteryAutoTestEnabled.equals( String.valueOf(true) ) ){
                        enabled = 1;
                    }
                    LxIntegerData btData = new LxIntegerData( new Integer(enabled) );
                    lxManagedDevice.writeData( LxDeviceDataId.setpt_BatAutoTestEnable , btData );
                }
            }
            // The stored value is fetched with the same DEFAULT fallback, so a given interval is
            // written unless it equals what doUpdate last stored.
            if ( batteryAutoTestInterval != DEFAULT )
            {
                if ( batteryAutoTestInterval != getInt( LxBasicUpsProps.AUTO_BAT_TEST_INTERVAL_PROPNAME , DEFAULT ) )
                {
	                LxIntegerData dData = new LxIntegerData( new Integer(batteryAutoTestInterval) );
	                lxManagedDevice.writeData( LxDeviceDataId.setpt_BatAutoTestInterval , dData );
            	}
            }
            if ( upsMaxLoadWarning != DEFAULT )
            {
                if ( upsMaxLoadWarning != getInt( LxBasicUpsProps.MAX_LOAD_WARNING_PROPNAME , DEFAULT ) )
                {
	                // The int is widened to a Float because the device holds this setting as a
	                // float; doUpdate truncates it back with intValue, so a device value of 85.9
	                // is stored as 85 and a given 85 then counts as unchanged.
	                LxFloatData dData = new LxFloatData( new Float(upsMaxLoadWarning) );
	                lxManagedDevice.writeData( LxDeviceDataId.setpt_SysMaxLoad , dData );
                }
            }
            if ( minRedundantBatMods != DEFAULT )
            {
                // Same rule as the interval: written only when the given count differs from the
                // stored one.
                if ( minRedundantBatMods != getInt( LxBasicUpsProps.MIN_BAT_MODULE_REDUN_PROPNAME , DEFAULT ))
                {
	                LxIntegerData dData = new LxIntegerData( new Integer(minRedundantBatMods) );
	                lxManagedDevice.writeData( LxDeviceDataId.setpt_SysRedunBatModulesMin , dData );
                }
            }
            if ( minRedundantPwrMods != DEFAULT )
            {
                if ( minRedundantPwrMods != getInt( LxBasicUpsProps.MIN_POWER_MODULE_REDUN_PROPNAME , DEFAULT ))
                {
                    LxIntegerData dData = new LxIntegerData( new Integer(minRedundantPwrMods) );
                    lxManagedDevice.writeData( LxDeviceDataId.setpt_SysRedunPwrModulesMin , dData );
                }
            }
            // Same string-to-0/1 mapping as the audible alarm, with "true" the only value that
            // writes 1.
            if ( autoRestartEnabled != null )
            {
                if ( !autoRestartEnabled.equals( getProperty( LxBasicUpsProps.AUTO_RESTART_ENABLED_PROPNAME ) ))
                {
                    int enabled = 0;
                    if ( autoRestartEnabled.equals( String.valueOf(true) ) ){
                        enabled = 1;
                    }
                    LxIntegerData btData = new LxIntegerData( new Integer(enabled) );
                    lxManagedDevice.writeData( LxDeviceDataId.setpt_SysAutoRestart , btData );
                }
            }
            if ( autoRestartDelay != DEFAULT)
            {
                // The comparison rounds a positive delay up to the ten seconds it will be written
                // as, since doUpdate stores the delay read back, which is ten times the device value.
                if ( ( autoRestartDelay > 0 ? ( autoRestartDelay + 9 ) / 10 * 10 : autoRestartDelay ) != getInt( LxBasicUpsProps.AUTO_RESTART_DELAY_PROPNAME , DEFAULT ))
                {
                    // Divide a positive delay by ten, rounding up.
                    if ( autoRestartDelay > 0 ) {
                        // Worked example: a given 25 becomes 34 and then 3, and a given 30 becomes
                        // 39 and then 3 too, so both write 3; zero and negatives other than
                        // DEFAULT skip this step and are written unchanged.
                        autoRestartDelay += 9;
                        autoRestartDelay /= 10;
                    }
                    LxIntegerData dData = new LxIntegerData( new Integer(autoRestartDelay) );
                    lxManagedDevice.writeData( LxDeviceDataId.setpt_SysAutoRestartDelay , dData );
                }
            }
            // The percentage is written as given, with no scaling.
            if ( autoRestartPercent != DEFAULT )
            {
                if ( autoRestartPercent != getInt( LxBasicUpsProps.AUTO_RESTART_PERCENT_PROPNAME , DEFAULT ))
                {
                    LxIntegerData dData = new LxIntegerData( new Integer(autoRestartPercent) );
                    lxManagedDevice.writeData( LxDeviceDataId.setpt_SysAutoRestartPercent , dData );
                }
            }
            // Any non-null string, including an empty one, is written when it differs from the
            // stored location; the contact below follows the same rule.
            if ( upsLocation != null)
            {                
	            if ( !upsLocation.equals( getProperty( LxBasicUpsProps.UPS_LOCATION_PROPNAME ) ) )
	            {
	                LxStringData dData = new LxStringData( upsLocation );
	                lxManagedDevice.writeData( LxDeviceDataId.setpt_SysLocation, dData);
	            }
            }
            if ( upsContact != null)
            {                
	            if ( !upsContact.equals( getProperty( LxBasicUpsProps.UPS_CONTACT_PROPNAME ) ) )
	            {
	                LxStringData dData = new LxStringData( upsContact );
	                lxManagedDevice.writeData( LxDeviceDataId.setpt_SysContact, dData);
	            }
            }
            // Called once after all writes and only when a device exists; its return value is not
            // used here.
            getProperties();
        }
        // Returns this whether or not anything was written.
        return this;
    }
    /**
     ************************************************************************
     * Determine if the property values passed in are new or do they differ
     * from the current device's data's values?
     *
     * @param properties the properties to check against the current values.
     ************************************************************************
     */
    public boolean isNewProperties( LxProperties properties )
    {
        Float float_  = null;
        Integer    int_  = null;
        String     string_  = null;

        // Marker for a numeric property that was not given.
        final int DEFAULT = -1006;

        // Reads the same keys with the same missing-value rules as setProperties, and the checks
        // mirror its write conditions one for one, so true here means setProperties would write at
        // least one setting.
        String batteryAutoTestEnabled =
            properties.getProperty( LxBasicUpsProps.AUTO_BAT_TEST_ENABLED_PROPNAME );

        String autoRestartEnabled =
            properties.getProperty( LxBasicUpsProps.AUTO_RESTART_ENABLED_PROPNAME );

        String audibleAlarmEnabled =
            properties.getProperty( LxBasicUpsProps.AUDIBLE_ALARM_ENABLED_PROPNAME );

        int batteryAutoTestInterval = properties.getInt(
            LxBasicUpsProps.AUTO_BAT_TEST_INTERVAL_PROPNAME , DEFAULT);

        int upsMaxLoadWarning = properties.getInt(
            LxBasicUpsProps.MAX_LOAD_WARNING_PROPNAME , DEFAULT );

        int minRedundantBatMods = properties.getInt(
            LxBasicUpsProps.MIN_BAT_MODULE_REDUN_PROPNAME , DEFAULT );

        int minRedundantPwrMods = properties.getInt(
            LxBasicUpsProps.MIN_POWER_MODULE_REDUN_PROPNAME , DEFAULT );

        int autoRestartDelay = properties.getInt(
            LxBasicUpsProps.AUTO_RESTART_DELAY_PROPNAME , DEFAULT );

        int autoRestartPercent = properties.getInt(
            LxBasicUpsProps.AUTO_RESTART_PERCENT_PROPNAME , DEFAULT );

        String upsLocation =
            properties.getProperty(LxBasicUpsProps.UPS_LOCATION_PROPNAME  );

        String upsContact =
            properties.getProperty(LxBasicUpsProps.UPS_CONTACT_PROPNAME  );

        ////////////
        if ( audibleAlarmEnabled != null )
        {
            // Returns at the first differing setting, so the order of checks does not change the
            // result; an empty properties object gives false.
            if ( !audibleAlarmEnabled.equals(getProperty( LxBasicUpsProps.AUDIBLE_ALARM_ENABLED_PROPNAME )) )
                return true;
        }
        if ( batteryAutoTestEnabled != null )
        {
            if ( !batteryAutoTestEnabled.equals(getProperty( LxBasicUpsProps.AUTO_BAT_TEST_ENABLED_PROPNAME )) )
                return true;
        }
        ////////////
        if ( batteryAutoTestInterval != DEFAULT )
        {
            // The given interval is compared with the stored one fetched with the same DEFAULT
            // fallback.
            if ( batteryAutoTestInterval != getInt( LxBasicUpsProps.AUTO_BAT_TEST_INTERVAL_PROPNAME , DEFAULT ) ) {
                return true;
            }
        }
        if ( upsMaxLoadWarning != DEFAULT )
        {
            // The given int is compared with the truncated int that doUpdate stored from the
            // device's float.
            if ( upsMaxLoadWarning != getInt( LxBasicUpsProps.MAX_LOAD_WARNING_PROPNAME , DEFAULT ) )
                return true;
        }
        if ( minRedundantBatMods != DEFAULT )
        {
            if ( minRedundantBatMods != getInt( LxBasicUpsProps.MIN_BAT_MODULE_REDUN_PROPNAME , DEFAULT ))
                return true;
        }
        if ( minRedundantPwrMods != DEFAULT )
        {
            if ( minRedundantPwrMods != getInt( LxBasicUpsProps.MIN_POWER_MODULE_REDUN_PROPNAME , DEFAULT ))
                return true;
        }
        if ( autoRestartEnabled != null )
        {
            if ( !autoRestartEnabled.equals( getProperty( LxBasicUpsProps.AUTO_RESTART_ENABLED_PROPNAME ) ))
                return true;
        }
        if ( autoRestartDelay != DEFAULT)
        {
            // Same rounding as setProperties: a given 25 compares as 30, so a stored 30 counts as
            // unchanged, while a given 31 compares as 40.
            if ( ( autoRestartDelay > 0 ? ( autoRestartDelay + 9 ) / 10 * 10 : autoRestartDelay ) != getInt( LxBasicUpsProps.AUTO_RESTART_DELAY_PROPNAME , DEFAULT ))
                return true;
        }
        if ( autoRestartPercent != DEFAULT )
        {
            if ( autoRestartPercent != getInt( LxBasicUpsProps.AUTO_RESTART_PERCENT_PROPNAME , DEFAULT ))
                return true;
        }
        if ( upsLocation != null)
        {
            // A non-null location, even an empty one, counts as new when it differs from the
            // stored string; the contact below is checked the same way.
            if ( !upsLocation.equals( getProperty( LxBasicUpsProps.UPS_LOCATION_PROPNAME ) ) )
                return true;
        }
        if ( upsContact != null)
        {
            if ( !upsContact.equals( getProperty( LxBasicUpsProps.UPS_CONTACT_PROPNAME ) ) )
                return true;
        }
        // Reached when nothing was given or every given value matches its stored one.
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    /**
     ************************************************************************
     * Update the device status information from the indicated device.
     ************************************************************************
     */
    public boolean doUpdate()
    {
        // Becomes true at the first stored value that differs from the one before it, stays true,
        // and is the result.
        boolean propertiesUpdated = false;
        LxManagedDevice lxManagedDevice = getManagedDevice();
        if (null != lxManagedDevice)
        {
            // All eleven settings are read before any is stored; a null result leaves that
            // property as it was, and each result is cast to the data type its id is written with
            // in setProperties.
            LxIntegerData audibleAlarmEnable = (LxIntegerData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysAudibleAlarmEnable );
	        LxIntegerData autoBatteryTestEnable =  (LxIntegerData)lxManagedDevice.readData( LxDeviceDataId.setpt_BatAutoTestEnable );
	        LxIntegerData autoBatteryTestInterval = (LxIntegerData) lxManagedDevice.readData( LxDeviceDataId.setpt_BatAutoTestInterval );
	        LxFloatData maxLoadWarning = (LxFloatData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysMaxLoad );
	        LxIntegerData minRedundBatMods = (LxIntegerData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysRedunBatModulesMin );
	        LxIntegerData minRedundPwrMods = (LxIntegerData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysRedunPwrModulesMin );
            LxIntegerData autoRestart = (LxIntegerData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysAutoRestart );
            LxIntegerData autoRestartDelay = (LxIntegerData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysAutoRestartDelay );
            LxIntegerData autoRestartDischarge = (LxIntegerData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysAutoRestartPercent );
	        LxStringData upsLocation = (LxStringData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysLocation );
            LxStringData upsContact = (LxStringData) lxManagedDevice.readData( LxDeviceDataId.setpt_SysContact );
	        
    	    // Scratch locals reused by the blocks below; each block sets the one it reads before
    	    // using it.
    	    Integer myInteger            = null;
    	    int   myInt            = -1006;
    	    String  myString         = null;
    	    Float    myFloat           = null;
    	
            if (audibleAlarmEnable != null)
            {
                // Any nonzero device value maps to "true", so 2 is stored as "true" and 0 as
                // "false".
                myInteger = (Integer)audibleAlarmEnable.getValue();
                myString = String.valueOf( false );
                if (myInteger.intValue() != 0 )
                    myString = String.valueOf( true );
                // Once a change has been seen, the previous value is not fetched and the
                // comparison below is skipped, since the result is already true.
                String previous =
                    (true == propertiesUpdated) ?
                        null:getProperty( LxBasicUpsProps.AUDIBLE_ALARM_ENABLED_PROPNAME );

                put( LxBasicUpsProps.AUDIBLE_ALARM_ENABLED_PROPNAME , myString );
                if (false == propertiesUpdated) {
                    // A null previous never equals the stored string, so storing a value where
                    // none existed counts as a change.
                    propertiesUpdated =
                        !getProperty( LxBasicUpsProps.AUDIBLE_ALARM_ENABLED_PROPNAME ).equals(previous);
                }
            }
            if (autoBatteryTestEnable != null)
            {
                myInteger = (Integer)autoBatteryTestEnable.getValue();
                myString = String.valueOf( false );
                if (myInteger.intValue() != 0 )
                    myString = String.valueOf( true );
                String previous =
                    (true == propertiesUpdated) ?
                        null:getProperty( LxBasicUpsProps.AUTO_BAT_TEST_ENABLED_PROPNAME );

                put( LxBasicUpsProps.AUTO_BAT_TEST_ENABLED_PROPNAME , myString );
                
                if (false == propertiesUpdated) {
                    propertiesUpdated =
                        !getProperty( LxBasicUpsProps.AUTO_BAT_TEST_ENABLED_PROPNAME ).equals(previous);

                }
            }
////////////////////
	    if (autoBatteryTestInterval != null)
	    {
	        // Unlike the on/off settings, the integer settings also skip a null value held inside
	        // the data object.
	        myInteger = (Integer)autoBatteryTestInterval.getValue();
	        if ( myInteger != null )
	        {
	            String previous =
	                (true == propertiesUpdated) ?
	                null:getProperty( LxBasicUpsProps.AUTO_BAT_TEST_INTERVAL_PROPNAME );

	            putInteger( LxBasicUpsProps.AUTO_BAT_TEST_INTERVAL_PROPNAME , myInteger );
	            if (false == propertiesUpdated) {
	                propertiesUpdated =
	                    !getProperty( LxBasicUpsProps.AUTO_BAT_TEST_INTERVAL_PROPNAME ).equals(previous);
	            }
	        }
	    }
	    if (maxLoadWarning != null)
	    {
	        // The device holds the load warning as a float.
	        myFloat = (Float)maxLoadWarning.getValue();
	        if ( myFloat != null )
	        {
	            String previous =
	                (true == propertiesUpdated) ?
	                null:getProperty( LxBasicUpsProps.MAX_LOAD_WARNING_PROPNAME );

	            // Stored as the truncated int, e.g. 85.9 becomes 85, which is the form
	            // setProperties and isNewProperties compare against.
	            putInteger( LxBasicUpsProps.MAX_LOAD_WARNING_PROPNAME , myFloat.intValue() );
	            if (false == propertiesUpdated) {
	                propertiesUpdated =
	                    !getProperty( LxBasicUpsProps.MAX_LOAD_WARNING_PROPNAME ).equals(previous);
	            }
	        }
	    }
	    if (minRedundBatMods != null)
	    {
	        myInteger = (Integer)minRedundBatMods.getValue();
	        if ( myInteger != null )
	        {
	            String previous =
	                (true == propertiesUpdated) ?
	                null:getProperty( LxBasicUpsProps.MIN_BAT_MODULE_REDUN_PROPNAME );

	            putInteger( LxBasicUpsProps.MIN_BAT_MODULE_REDUN_PROPNAME , myInteger );
	            if (false == propertiesUpdated) {
	                propertiesUpdated =
	                    !getProperty( LxBasicUpsProps.MIN_BAT_MODULE_REDUN_PROPNAME ).equals(previous);
	            }
	        }
	    }
	    if (minRedundPwrMods != null)
	    {
	        // Same null checks and change test as the battery module minimum above.
	        myInteger = (Integer)minRedundPwrMods.getValue();
	        if ( myInteger != null )
	        {
	            String previous =
	                (true == propertiesUpdated) ?
	                null:getProperty( LxBasicUpsProps.MIN_POWER_MODULE_REDUN_PROPNAME );

	            putInteger( LxBasicUpsProps.MIN_POWER_MODULE_REDUN_PROPNAME , myInteger );
	            if (false == propertiesUpdated) {
	                propertiesUpdated =
	                    !getProperty( LxBasicUpsProps.MIN_POWER_MODULE_REDUN_PROPNAME ).equals(previous);
	            }
	        }
	    }
            if (autoRestart != null)
            {
                // Same 0/nonzero mapping as the audible alarm.
                myInteger = (Integer)autoRestart.getValue();
                myString = String.valueOf( false );
                if (myInteger.intValue() != 0 )
                    myString = String.valueOf( true );
                String previous =
                    (true == propertiesUpdated) ?
                        null:getProperty( LxBasicUpsProps.AUTO_RESTART_ENABLED_PROPNAME );

                put( LxBasicUpsProps.AUTO_RESTART_ENABLED_PROPNAME , myString );
                if (false == propertiesUpdated) {
                    propertiesUpdated =
                        !getProperty( LxBasicUpsProps.AUTO_RESTART_ENABLED_PROPNAME ).equals(previous);
                }
            }
        if (autoRestartDelay != null)
        {
            // The value is unboxed straight into an int and stored as read, without dividing by
            // ten.
            myInt = (Integer)autoRestartDelay.getValue();
            String previous =
                (true == propertiesUpdated) ?
                    null:getProperty( LxBasicUpsProps.AUTO_RESTART_DELAY_PROPNAME );

            // The delay is stored as read, ten times the device value. setProperties divides a given
            // delay by ten before writing, so it compares the given delay rounded up to ten.
            putInteger( LxBasicUpsProps.AUTO_RESTART_DELAY_PROPNAME , myInt );
            if (false == propertiesUpdated) {
                propertiesUpdated =
                    !getProperty( LxBasicUpsProps.AUTO_RESTART_DELAY_PROPNAME ).equals(previous);
            }
        }
        ////
        if (autoRestartDischarge != null)
        {
            // The percentage is stored as read, with no scaling.
            myInt = (Integer)autoRestartDischarge.getValue();
            String previous =
                (true == propertiesUpdated) ?
                    null:getProperty( LxBasicUpsProps.AUTO_RESTART_PERCENT_PROPNAME );

            putInteger( LxBasicUpsProps.AUTO_RESTART_PERCENT_PROPNAME , myInt );
            if (false == propertiesUpdated) {
                propertiesUpdated =
                    !getProperty( LxBasicUpsProps.AUTO_RESTART_PERCENT_PROPNAME ).equals(previous);
            }
        }

	    if (upsLocation != null)
	    {
	        String previous =
	            (true == propertiesUpdated) ?
	                null:getProperty( LxBasicUpsProps.UPS_LOCATION_PROPNAME );

	        // The location string is stored exactly as the device returns it, and the contact
	        // below the same way.
	        put( LxBasicUpsProps.UPS_LOCATION_PROPNAME , (String)upsLocation.getValue() );
	        if (false == propertiesUpdated) {
	            propertiesUpdated =
	                !getProperty( LxBasicUpsProps.UPS_LOCATION_PROPNAME ).equals(previous);
	        }
        }
	    if (upsContact != null)
	    {
	        String previous =
	            (true == propertiesUpdated) ?
	                null:getProperty( LxBasicUpsProps.UPS_CONTACT_PROPNAME );

	        put( LxBasicUpsProps.UPS_CONTACT_PROPNAME , (String)upsContact.getValue() );
	        if (false == propertiesUpdated) {
	            propertiesUpdated =
	                !getProperty( LxBasicUpsProps.UPS_CONTACT_PROPNAME ).equals(previous);
	        }
	    }
        }
        // True only if at least one stored property changed in this call; false also when there is
        // no managed device.
        return propertiesUpdated;
    }
}
