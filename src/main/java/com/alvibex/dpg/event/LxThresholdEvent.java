/*
 * Event built from a threshold feature: the constructor copies the feature's crossed value once,
 * so later changes to the feature leave it unchanged, and getThresholdFeature casts the inherited
 * feature back.
 */
package com.alvibex.dpg.event;

import com.alvibex.dpg.feature.LxThresholdFeature;

public final class LxThresholdEvent
  extends LxEvent
{
  private Integer m_thresholdValue = null;

  public LxThresholdEvent (LxThresholdFeature feature)
    throws LxUnknownEventTypeException
  {
    super(feature);
    m_thresholdValue = feature.getCrossedValue();
  }

  public Integer getThresholdValue()
  {
    return m_thresholdValue;
  }

  public LxThresholdFeature getThresholdFeature()
  {
    return (LxThresholdFeature) super.getFeature();
  }
}
