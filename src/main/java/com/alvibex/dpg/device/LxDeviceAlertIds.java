/*
 * Abstract base through which subclasses supply alert ids: a list for given device ids, or one for
 * a feature id and alarm flag.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureId;

import java.util.Vector;

public abstract class LxDeviceAlertIds {
	public abstract Vector getAlertIdList(Vector deviceIds);
	public abstract LxFeatureId getAlertId(LxFeatureId anId, Boolean noAlarm) throws LxFeatureException;

	/**
	 * Protected, so only subclasses can create instances.
	 */
	protected LxDeviceAlertIds() {
	}
}
