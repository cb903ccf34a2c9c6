package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeatureId;

import javax.swing.JComponent;

/**
 * Supplies display panels for the features it owns.
 */
public interface LxiGuiFeatureOwner
{
	/* If supportedFeatures changes then the class supports listeners that are
	interested in that fact. */
	static public final String SUPPORTED_FEATURES_PROPNAME =
		"supportedFeatures";

	/** Used to select between available displays for the implied widget type. */
	public JComponent getFeatureDisplayPanel(LxiGuiFeature guiFeature,
		String widgetId);

	/**
	 * Listeners for SUPPORTED_FEATURES_PROPNAME learn when this answer may change.
	 */
	public boolean isFeatureSupported(LxFeatureId featureId);
}
