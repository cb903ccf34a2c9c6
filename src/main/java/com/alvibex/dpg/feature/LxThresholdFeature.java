package com.alvibex.dpg.feature;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Calendar;

/** 
* LxThresholdFeature instance is used to measure some value against a user defined
* acceptable range.  
*
* @see      LxConditionFeature
* @see		LxFeature
*/

public class LxThresholdFeature extends LxConditionFeature implements Serializable {
	
	// *** Constants ***
	
	static final long serialVersionUID = -6218927935264506609L;
	
	// *** Concrete Methods ***
	
	/** 
	* Create a LxThresholdFeature with the given feature identifier, descriptive name,
	* and condition value.
	*
	* @param fid            The identity of the feature as registered with the framework.
	* @param name           The name of the feature to make available to the framework.
	* @param value          The value of the alert severity, an integer, to use in construction.
	*/
	public LxThresholdFeature(LxFeatureId fid, String name, Integer value) {
		// The value is the crossed value that getCrossedValue() returns later.
		super(fid, name, value);
	}
	
	
	/** 
	* Create a LxThresholdFeature with the given feature identifier, descriptive name,
	* condition value, time at which the condition held, and the address of the hardware
	* on which the condition is active.
	*
	* @param fid            The identity of the feature as registered with the framework.
	* @param name           The name of the feature to make available to the framework.
	* @param value          The value of the alert severity, an integer, to use in construction.
	* @param time           The time at which the condition is being detected to be 'held.'
	* @param hwAddress      The hardware address of the device detecting the condition.
	*/
	public LxThresholdFeature(LxFeatureId fid, String name, Integer value, Calendar time, InetAddress hwAddress) {
		super(fid, name, value, time, hwAddress);
	}

	
	public final Integer getCrossedValue() {
		// The cast assumes the stored value is an Integer; construction through these constructors
		// guarantees that.
		return (Integer)getFeatureValue();
	}
}
