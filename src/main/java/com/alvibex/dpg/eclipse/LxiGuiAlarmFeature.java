package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxBitSetFeatureValue;

/** Alarm feature shown in the GUI. */
public interface LxiGuiAlarmFeature extends LxiGuiFeature
{
	/* Property is of type LxBitSetFeatureValue */
	static public final String STATE_PROPNAME = "state";

	public boolean getState();

	/**
	 * The new state is passed as a bit set value, while getState reports a single boolean.
	 */
	public boolean setState(LxBitSetFeatureValue newState);

	/** If true then the feature is displayed regardless of the current state. */
	public void setForceVisible(boolean forceVisible);
}
