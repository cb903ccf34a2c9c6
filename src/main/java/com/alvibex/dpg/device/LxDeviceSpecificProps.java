package com.alvibex.dpg.device;

import com.alvibex.dpg.utility.LxProperties;

/**
 * Device specific props, bound to the managed device they belong to.
 *
 */

public abstract class LxDeviceSpecificProps extends LxProperties {

  static final long serialVersionUID = -1414249747348895708L;

  private transient LxManagedDevice m_managedDevice;

  protected LxDeviceSpecificProps() {
    // Restricted
    }

  protected LxManagedDevice getManagedDevice() {
    return m_managedDevice;
    }

  public void setManagedDevice(LxManagedDevice entity) {
    // The device can be bound only once. Null and later calls are ignored.
    if ((null != entity) && (null == m_managedDevice))
      m_managedDevice = entity;
    }

  /**
   * Derived classes accomplish conversion from the more generic
   * LxProperties object to its specialized version here.
   */
  public abstract LxDeviceSpecificProps setProperties(LxProperties props);

  public LxDeviceSpecificProps getProperties() {
    // Refreshes the values before handing them out. The boolean result of doUpdate is ignored.
    doUpdate();
    return this;
    }

  public abstract boolean doUpdate();
  }
