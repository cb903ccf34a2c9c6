/*
 * Wraps a Float as device data, with equality based on the value each object returns.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.log.LxLogMgr;

/**
 * Object implementing of Float value.
 *
 */

public class LxFloatData implements LxiDeviceData {

  protected Float m_value;

  public LxFloatData() {
    }

  public LxFloatData(
    Float value) {
    m_value = value;
    }

  public boolean equals(LxiDeviceData rhs) {
    // Uses Float.equals, so rhs must return a Float with the same value. NaN equals NaN, but 0.0
    // and -0.0 differ.
    if ((null != m_value) && (null != rhs))
      return (getValue().equals(rhs.getValue()));
    return false;
    }

  public Object getValue() {
    return m_value;
    }

  public void setValue(Object newData) {
    try {
      // A value that is not a Float is logged and the previous value kept.
      m_value = (Float) newData;
      }
    catch (ClassCastException e) {
      LxLogMgr.logError("ERROR setting value", "LxFloatData.setValue", null, e);
      }
    }
  }
