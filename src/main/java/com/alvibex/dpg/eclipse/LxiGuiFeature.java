package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeatureDefinition;

/** Common interface for features shown in the GUI. */
public interface LxiGuiFeature
{
	/**
	 * Definition describing the feature to the GUI.
	 */
	public LxFeatureDefinition getFeatureDefinition();

	public LxiGuiFeatureOwner getFeatureOwner();
}
