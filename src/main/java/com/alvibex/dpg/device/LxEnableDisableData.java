/*
 * Wraps an Integer enable/disable code for device data and presents it as a localized text label.
 * The raw code stays available through getEnumValue, and equality compares the raw codes.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.log.LxLogMgr;

/**
 * Object implementing a boolean enable/disable operation
 *
 */

public class LxEnableDisableData implements LxiDeviceData {

  protected Integer m_value;

  public LxEnableDisableData() {
  }

  public LxEnableDisableData(Integer value) {
    m_value = value;
  }

  /**
   * Compares raw Integer codes. rhs must be an LxEnableDisableData, or the cast throws
   * ClassCastException.
   */
  public boolean equals(LxiDeviceData value) {
    boolean retVal = false;
    if ((null != m_value) && (null != value))
      return (getEnumValue().equals(((LxEnableDisableData) value).getEnumValue()));
    return retVal;
  }

  public Object getEnumValue() {
    return m_value;
  }

  public Object getValue() {
    String retVal;
    if ((null == m_value))
      return null;
    // A code of 1 gives resource string 102, and any other code gives 103.
    switch (m_value.intValue()) {
      case 1: retVal = LxDeviceResources.rb.getString(102); break;
      default: retVal = LxDeviceResources.rb.getString(103); break;
      }
    return retVal;
  }

  public void setValue(Object value) {
    try {
      // A value that is not an Integer is logged and the previous value kept. Null clears it.
      m_value = (Integer) value;
    } catch (ClassCastException e) {
      LxLogMgr.logError("ERROR setting value", "LxEnableDisableData.setValue",
        null, e);
    }
  }
}
