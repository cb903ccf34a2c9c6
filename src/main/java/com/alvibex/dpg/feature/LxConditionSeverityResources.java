/*
 * Holds the severity display names: LxConditionSeverity ids 1 to 4 read slots 1 to 4 through
 * rb.getString, slot 5 is the fallback name used by getDisplayNameFromId, and slot 0 is null.
 */
package com.alvibex.dpg.feature;

import com.alvibex.dpg.i18n.LxBaseResourceBundle;

/**
	<br>
	<p>
	LxConditionSeverityResources.java - (internal)
	<p>
	*/
public class LxConditionSeverityResources extends LxBaseResourceBundle {
	public static final int INVALID_INDEX = 0;
	public static final int CONDITION_SEVERITY_NORMAL = 1;
	public static final int CONDITION_SEVERITY_INFORMATIONAL = 2;
	public static final int CONDITION_SEVERITY_IMPAIRED = 3;
	public static final int CONDITION_SEVERITY_CRITICAL = 4;
	public static final int CONDITION_SEVERITY_NOT_DEFINED = 5;
    public static LxBaseResourceBundle rb = (LxBaseResourceBundle)LxBaseResourceBundle.getBundle(LxConditionSeverityResources.class.getName());

    public String[] getContents() {
    	return contents;
    }

    /**
     * Returns 6 - 1 = 5, which is the CONDITION_SEVERITY_NOT_DEFINED slot.
     */
    public int getLastIndex() {
    	return contents.length - 1;
    }

    private static final String[] contents = {
    	/*Always want to start 0 index with a null, then severity names begin at index 1*/
    		null,
	    	/*1*/
    		"NORMAL",
	    	/*2*/
    		"INFORMATIONAL",
	    	/*3*/
    		"IMPAIRED",
	    	/*4*/
    		"CRITICAL",
	    	/*5*/
    		"NOT DEFINED",
    };
}
