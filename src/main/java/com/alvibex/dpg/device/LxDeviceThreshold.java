package com.alvibex.dpg.device;

import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxThresholdFeature;
import com.alvibex.dpg.feature.LxThresholdFeatureIdGroup;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * A threshold containing an upper and lower limit and a delta. Depending on
 * the value of the measured metric, this object can produce a threshold
 * feature for the measured value change of interest.
 *
 */

public class LxDeviceThreshold extends LxBaseExternalizable {
 private int m_delta;
 private LxThresholdFeatureIdGroup m_featureIdGroup;
 private int m_lowerLimit;
 private int m_upperLimit;
 private LxDeviceDataId m_sourceDid;
 private int m_windowLower = 0;
 private int m_windowUpper = 0;
 private LxThresholdFeature m_lastTholdFeature;

 private int m_nameCount;

 private static final String s_nameRoot = "Thold";
 private static int s_nameCounter = 0;

/**
 * Constructor with defaults.
 */
 public LxDeviceThreshold() {
    try {
      // The static counter gives each instance the next number. Example: the first two instances
      // become "Thold0" and "Thold1".
      m_nameCount = s_nameCounter;
      setName(s_nameRoot + s_nameCounter++);
      }
    catch (PropertyVetoException e) {
      LxLogMgr.logError("Error instantiating LxDeviceThreshold","LxDeviceThreshold constructor",null,e);
      } // catch
 }

/**
 * Returns null because this object has no properties.
 * @return null.
 */
 public LxDeviceProps getProperties() {
  return null;
 }

/**
 * Compare the given value with the threshold values to determine whether
 * a threshold crossing has occured. If so create and return a threshold
 * feature.
 * @param entityName -- identifier for the event source.
 * @param deviceData -- the test value.
 * @return a LxThresholdFeature object, or null.
 */
 public LxFeature getStateChange(String entityName, LxiDeviceData deviceData) {

  try {
    int value = ((Number) deviceData.getValue()).intValue();
    // Rounds the value toward zero to a multiple of delta. With delta 5, 23 gives 20 and -3 gives
    // 0. Delta must be nonzero or this divides by zero.
    int stepValue = m_delta  * (value / m_delta);

    // Equal bounds mean the window has not been placed yet, since both start at 0. Direction 0
    // starts at [upper, upper+delta] and direction 1 at [lower-delta, lower].
    if (m_windowUpper == m_windowLower) {
      switch (m_featureIdGroup.getDirection()) {
        case 0:
        m_windowLower = m_upperLimit;
        m_windowUpper = m_windowLower + m_delta;
        break;

      case 1:
        m_windowUpper = m_lowerLimit;
        m_windowLower = m_windowUpper - m_delta;
        break;
        }
      }

    // Example for direction 0 with upper 80, lower 70 and delta 5: the window starts at [80,85],
    // resting on the upper limit, so a first reading of 92 reports nothing. A reading of 68 moves
    // the window to [65,70] and reports "below" at 70; a later reading of 92 steps to 90, is
    // clamped to 80, and reports "above" at 80.
    switch (m_featureIdGroup.getDirection()) {
      case 0:
        // The check against the limit stops a repeat "below" event once the window already rests
        // on the lower limit.
        if ((value <= m_windowLower) && (m_windowUpper != m_lowerLimit)) {
          m_windowUpper = stepValue + m_delta;
          if (m_windowUpper < m_lowerLimit)
            m_windowUpper = m_lowerLimit;
           m_windowLower = m_windowUpper - m_delta;
          m_lastTholdFeature = new LxThresholdFeature(
            m_featureIdGroup.getBelowFid(),
            entityName,
            new Integer(m_windowUpper)
            );
          return m_lastTholdFeature;
          }
        else if ((value > m_windowUpper) && (m_windowLower != m_upperLimit)) {
          m_windowLower = stepValue;
          if (m_windowLower > m_upperLimit)
            m_windowLower = m_upperLimit;
          m_windowUpper = m_windowLower + m_delta;
          // Records the "below" feature for the new window but returns the "above" one.
          // getLastStateChange therefore sees a different feature than the caller.
          m_lastTholdFeature = new LxThresholdFeature(
            m_featureIdGroup.getBelowFid(),
            entityName,
            new Integer(m_windowUpper)
            );
          return new LxThresholdFeature(
            m_featureIdGroup.getAboveFid(),
            entityName,
            new Integer(m_windowLower)
            );
          }
        break;

      case 1:
        // Mirror of direction 0, but a rise triggers when the reading equals the window top, not
        // only when it exceeds it.
        if ((value >= m_windowUpper) && (m_windowLower != m_upperLimit)) {
          m_windowLower = stepValue;
          if (m_windowLower > m_upperLimit)
            m_windowLower = m_upperLimit;
          m_windowUpper = m_windowLower + m_delta;
          m_lastTholdFeature = new LxThresholdFeature(
            m_featureIdGroup.getAboveFid(),
            entityName,
            new Integer(m_windowLower)
            );
          return m_lastTholdFeature;
          }
        else if ((value < m_windowLower) && (m_windowUpper != m_lowerLimit)) {
          m_windowUpper = stepValue + m_delta;
          if (m_windowUpper < m_lowerLimit)
            m_windowUpper = m_lowerLimit;
          m_windowLower = m_windowUpper - m_delta;
          // As in direction 0, the recorded feature and the returned feature differ.
          m_lastTholdFeature = new LxThresholdFeature(
            m_featureIdGroup.getAboveFid(),
            entityName,
            new Integer(m_windowLower)
            );
          return new LxThresholdFeature(
            m_featureIdGroup.getBelowFid(),
            entityName,
            new Integer(m_windowUpper)
            );
          } // else

        break;

      default:
        break;
        // No Event
        }
    }
  catch (ClassCastException e) {
   return null;
   }
  return null;
 }

/**
 * Returns the last threshold feature generated in
 * getStateChange(String, LxiDeviceData).
 * @return the last threshold feature.
 */
 public LxThresholdFeature getLastStateChange() {
  return m_lastTholdFeature;
 }

/**
 * Property not settable in this class.
 * @param props ignored.
 */
 public void setProperties(LxDeviceProps props) {
 }

 /**
  * Read the object's state from the configuration data store.
  * @param reader - the interface to the configuration data store.
  */
 public void readConfiguration(LxiStoredInfoReader reader)
  throws ObjectStreamException {

  // setName() called in constructor
  try {
    // Moves the shared counter past the restored number so that instances created later do not
    // reuse it.
    m_nameCount = reader.getIntValue("nameCount");
    if (m_nameCount >= s_nameCounter)
      s_nameCounter = m_nameCount + 1;
    }
  catch (LxMissingConfigurationException e) {
    // No name count stored; keep the one assigned in the constructor.
    }
  // Source and group are looked up by name. The limits and delta are set but the current window is
  // left as it is.
  setSource(reader.getStringValue(LxDeviceProps.SRC_DATAID_PROPNAME));
  setFeatureIdGroup(reader.getStringValue(LxDeviceProps.FEATUREID_GROUP_PROPNAME));
  setUpperValue(reader.getIntValue(LxDeviceProps.HIGH_THRESHOLD_LIMIT_PROPNAME));
  setLowerValue(reader.getIntValue(LxDeviceProps.LOW_THRESHOLD_LIMIT_PROPNAME));
  setDelta(reader.getIntValue(LxDeviceProps.THRESHOLD_STEP_PROPNAME));
 }

 /**
  * Write the object's state to the configuration data store.
  * @param writer - the interface to the configuration data store.
  */
 public void writeConfiguration(LxiStoredInfoWriter writer)
  throws IOException {

  // setName() called in constructor
  writer.setValue("nameCount", m_nameCount);
  writer.setValue(LxDeviceProps.SRC_DATAID_PROPNAME, getSource());
  writer.setValue(LxDeviceProps.FEATUREID_GROUP_PROPNAME, getFeatureIdGroup());
  writer.setValue(LxDeviceProps.HIGH_THRESHOLD_LIMIT_PROPNAME, getUpperValue());
  writer.setValue(LxDeviceProps.LOW_THRESHOLD_LIMIT_PROPNAME, getLowerValue());
  writer.setValue(LxDeviceProps.THRESHOLD_STEP_PROPNAME, getDelta());
 }


 /**
  * Returns the delta value defining threshold boundary gap.
  * @return the delta value.
  */
 public int getDelta() {

  return m_delta;
 }

/**
 * Returns the feature ID group name for this threshold.
 * @return the feature ID group name.
 */
 String getFeatureIdGroup() {

  return m_featureIdGroup.getName();
 }

 /**
  * Returns the lower limit for the threshold.
  * @return the lower limit.
  */
 public int getLowerValue() {

  return m_lowerLimit;
 }

 /**
  * Returns the upper limit for the threshold.
  * @return the upper limit.
  */
 public int getUpperValue() {

  return m_upperLimit;
 }

 final String getSource() {
   return m_sourceDid.getName();
   }


 /**
  * Set the delta value defining threshold boundary gap.
  * @param delta the given delta.
  */
 public final synchronized void setDelta(int delta) {
  m_delta = delta;
 }

 /**
  * Sets the feature ID group for this threshold.
  * @param fidGroupName the feature ID group name.
  */
 final synchronized void setFeatureIdGroup(String fidGroupName) {
  m_featureIdGroup = LxThresholdFeatureIdGroup.getByName(fidGroupName);
 }

 /**
  * Set the lower limit for the threshold.
  * @param lower the given lower limit.
  */
 public final synchronized void setLowerValue(int lower) {
  m_lowerLimit = lower;
 }

 /**
  * Sets the upper limit for the threshold.
  * @param upper the given upper limit.
  */
 public final synchronized void setUpperValue(int upper) {
  m_upperLimit = upper;
 }

 final synchronized void setSource(String sourceDataItemName) {
   m_sourceDid = LxDeviceDataId.getByName(sourceDataItemName);
   }
 }
