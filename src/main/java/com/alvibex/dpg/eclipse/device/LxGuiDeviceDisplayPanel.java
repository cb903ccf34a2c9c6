/*
 * Concrete device display panel that gives the base layout a one-entry info list, D_BAT_CAPACITY,
 * and a one-entry nominals list, D_SYS_CAPACITY.
 */
package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.feature.LxFeatureId;

public class LxGuiDeviceDisplayPanel
	
	extends LxGuiDeviceBaseDisplayPanelLayout
	
{
	private static final LxFeatureId[] s_infoTableFeatures =
		new LxFeatureId[]
	{
		LxFeatureId.D_BAT_CAPACITY,
	};
	
	private static final LxFeatureId[] s_nominalsTableFeatures =
		new LxFeatureId[]
	{
		LxFeatureId.D_SYS_CAPACITY,
	};
	
	protected LxFeatureId[] getInfoTableFeatures()
	{
		return s_infoTableFeatures;
	}
	
	protected LxFeatureId[] getNominalsTableFeatures()
	{
		return s_nominalsTableFeatures;
	}
}
