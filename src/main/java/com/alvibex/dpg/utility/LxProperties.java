package com.alvibex.dpg.utility;

import com.alvibex.dpg.log.LxLogMgr;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The class Properties is parent for getting(and setting) of boolean.
 */

public class LxProperties extends Properties
{
    static final long serialVersionUID = -7718910652379938723L;	// CARE

    public LxProperties() {
        super();
    }

    /**
     * This method will add all properties in source to target. If the property exists in both LxProperties
     * then it will be overwritten. No duplicates will exist in the final property file.
     * @param target The result of source and target
     * @param source The LxProperties that are used to add to the target.
     */
    public static LxProperties mergeProperties(LxProperties target, LxProperties source) {
        // propertyNames also returns keys that come from the source's defaults.
        Enumeration enuSource = source.propertyNames();
        while (enuSource.hasMoreElements()) {
        	String key = (String)enuSource.nextElement();
        	String targetValue = source.getProperty(key);
		    // On a shared key the source value wins. The target itself is modified and then
		    // returned.
		    target.put(key, targetValue);
		}
		return target;
    }

    /**
     * This method will take two configurations, a current configuration, and an "old"
     * configuration (a configuration used some number of updates ago).
     * It will find the differences between the two and returned them in an LxProperties
     * object.  This can later be used to update an old configuration to match the
     * current configuration.
     */
    public static LxProperties diffProperties(LxProperties current, LxProperties oldConfig) {
        LxProperties diffConfig = new LxProperties();

        // Find the things that are different between the two configurations
        Enumeration currentEnum = current.propertyNames();
        while (currentEnum.hasMoreElements()) {
            String key = (String)currentEnum.nextElement();
            String currentValue = current.getProperty(key);
            // A key missing from the old configuration reads as "", so any non-empty current value
            // counts as a change.
            String oldValue = oldConfig.getProperty(key, "");
            if (!currentValue.equals(oldValue)) {
                diffConfig.put(key, currentValue);
            }
        }

        // Find the booleans that might have been deleted
        Enumeration oldEnum = oldConfig.propertyNames();
        while (oldEnum.hasMoreElements()) {
            String key = (String)oldEnum.nextElement();
            String oldValue = oldConfig.getProperty(key);
            String currentValue = current.getProperty(key, "");
            // Only old "true" entries that are absent or empty in the current configuration
            // produce a "false" entry. Other removed keys are not reported.
            if (oldValue.equals("true") && currentValue.equals("")) {
                // A boolean in the old config doesn't exist in the current
                // config, probably due to deletion.  Add with a false
                // value to simulate the deletion.
                diffConfig.put(key, "false");
            }
        }

        return diffConfig;
    }

	public int getInt(String key, int defaultValue) {
		return getInteger(key, defaultValue).intValue();
	}

    public Integer getInteger(String key, int defaultValue) {
        try {
	        // The default is passed in as text so that a missing key parses back to the default
	        // value.
	        String strValue = getProperty(key, Integer.toString(defaultValue));
	        // Non-integer text such as "12.5" throws NumberFormatException. The error is logged
	        // and the default is returned.
	        return new Integer(strValue);
        } catch (NullPointerException e) {
            LxLogMgr.logError("ERROR: Key is null, continuing with default value of "+defaultValue+". "+"LxProperties object = "+toString(), "LxProperties.getInteger()", null, e);
        	return new Integer(defaultValue);
	    } catch (NumberFormatException nfe) {
            LxLogMgr.logError("ERROR: Number format error, continuing with default value of "+defaultValue+". "+"LxProperties object = "+toString(), "LxProperties.getInteger()", null, nfe);
        	return new Integer(defaultValue);    	    	
	    }
    }

	public Float getFloat(String key, float defaultValue) {
		try {
	        String strValue = getProperty(key, Float.toString(defaultValue));
	        return new Float(strValue);
	    } catch (NullPointerException e) {
	    	LxLogMgr.logError("ERROR: Key is null, continuing.", "LxProperties.getFloat()", null, e);
	    	return new Float(defaultValue);	    	
	    } catch (NumberFormatException nfe) {
	    	LxLogMgr.logError("ERROR: Number format error"+defaultValue+", continuing.", "LxProperties.getFloat()", null, nfe);
	    	return new Float(defaultValue);	    	
	    }	    
	}

	public Boolean getBoolean(String key, String defaultValue) {
		try {
	        String strValue = getProperty(key, defaultValue);
	        // Boolean(String) is true only for "true", ignoring case. Any other text, or null,
	        // gives false.
	        return new Boolean(strValue);
	    } catch (NullPointerException e) {
	    	LxLogMgr.logError("ERROR: Key is null, continuing.", "LxProperties.getBoolean()", null, e);
	    	return new Boolean(defaultValue);	    	
	    } catch (NumberFormatException nfe) {
	    	LxLogMgr.logError("ERROR: Number format error"+defaultValue+", continuing.", "LxProperties.getBoolean()", null, nfe);
	    	return new Boolean(defaultValue);	    	
	    }	    
	}

	public void putInteger (String key, int value) {
		try {
	        // Hashtable.put rejects a null key with NullPointerException, which is logged here
	        // instead of thrown.
	        put(key, Integer.toString(value));
	    } catch (NullPointerException e) {
	    	LxLogMgr.logError("ERROR: Key is null.", "LxProperties.putInteger()", null, e);
	    }	    
	}

    public void putFloat(String key, float value) {
    	try {
	        put(key, Float.toString(value));
	    } catch (NullPointerException e) {
	    	LxLogMgr.logError("ERROR: Key is null.", "LxProperties.putFloat()", null, e);	    	
	    }
    }

    public void putBoolean(String key, Boolean bValue) {
    	try {
    		// A null bValue also throws NullPointerException at this point and gets logged as a
    		// null key.
    		put(key, bValue.toString());
    	} catch (NullPointerException e) {
	    	LxLogMgr.logError("ERROR: Key is null.", "LxProperties.getBoolean()", null, e);
	    }
    }

    public void putBoolean(String key, boolean bValue) {
        try {
            if (bValue)
                put(key, Boolean.TRUE.toString());
            else
                put(key, Boolean.FALSE.toString());
        } catch (NullPointerException e) {
	    	LxLogMgr.logError("ERROR: Key is null.", "LxProperties.getBoolean()", null, e);
	    }
    }
}
