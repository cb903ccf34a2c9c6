package com.alvibex.dpg.feature;

import java.io.Serializable;

/**
 * A condition feature created with the current system date and local host.
 *
 * @see LxFeatureFactory
 */

public class LxConditionFeatureTest extends LxConditionFeature implements Serializable
{
  static final long serialVersionUID = 2347030107880335383L;

  /** Creates a new feature/condition. */
  public LxConditionFeatureTest(LxFeatureId featureId,
                                String sourceDevice, Serializable setting)
  {
    // Behaves exactly as the parent's current-time, local-host constructor.
    super(featureId, sourceDevice, setting);
  }
}
