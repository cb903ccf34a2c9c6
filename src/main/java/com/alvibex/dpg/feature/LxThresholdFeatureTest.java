/*
 * Subclass of LxThresholdFeature that only passes its three constructor arguments through
 * unchanged.
 */
package com.alvibex.dpg.feature;

import java.io.Serializable;

public class LxThresholdFeatureTest extends LxThresholdFeature implements Serializable 
{	
	public LxThresholdFeatureTest(LxFeatureId fid, String name, Integer value) 
	{
		super(fid, name, value);
	}
}
