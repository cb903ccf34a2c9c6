/*
 * Holds one device's identity and state as an entry for a device selection list, with a static
 * helper that builds the GUID string from a comms channel's host portal. Items are compared by
 * GUID, device name and type name rather than by display name or state.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.io.LxBaseUDPCommsPortal;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * ListItem string for a device list combo box selection.
 *
 */

public class LxDeviceListItem implements Serializable {

  static final long serialVersionUID = -6832072968768965632L;

  private String m_deviceName;
  private String m_deviceDisplayName;
  private String m_devTypeName;
  private String m_guid;
  private int m_deviceState;
  private int m_eventSourceType;
  private boolean m_isEventSource;
  private boolean m_bLocalGroupMembership;

  public LxDeviceListItem(
    String entityName,
    String displayName,
    String entityType,
    String guid,
    int deviceState,
    int deviceEventSourceType,
    boolean bIsEventSource,
    boolean bLocalGroupMembership) {

    m_deviceName = entityName;
    m_deviceDisplayName = displayName;
    m_devTypeName = entityType;
    m_guid = guid;
    m_deviceState = deviceState;
    m_eventSourceType = deviceEventSourceType;
    m_isEventSource = bIsEventSource;
    m_bLocalGroupMembership = bLocalGroupMembership;
    }

  /**
   * Copies every field of source, so the new item compares equal to it under equals below.
   */
  public LxDeviceListItem(LxDeviceListItem source) {
    m_deviceName = source.m_deviceName;
    m_deviceDisplayName = source.m_deviceDisplayName;
    m_devTypeName = source.m_devTypeName;
    m_guid = source.m_guid;
    m_deviceState = source.m_deviceState;
    m_eventSourceType = source.m_eventSourceType;
    m_isEventSource = source.m_isEventSource;
    m_bLocalGroupMembership = source.m_bLocalGroupMembership;
    }

  /**
   * Equal when both GUIDs and type names match exactly and the device names match ignoring case.
   * The result is false when this item's GUID is null or rhs is null.
   */
  public boolean equals(LxDeviceListItem rhs) {
    if ((null != m_guid) && (null != rhs)
      && (m_guid.equals(rhs.m_guid))
      && m_deviceName.equalsIgnoreCase(rhs.m_deviceName)
      && (m_devTypeName.equals(rhs.m_devTypeName))  )
      return true;
    return false;
    }

  public String getDeviceName() {
    return m_deviceName;
    }

  public String getDevTypeName() {
    return m_devTypeName;
    }

  public String getDeviceDisplayName() {
    return m_deviceDisplayName;
    }


  /**
   * Returns the stored event source type even when the item is not an event source.
   */
  public int getDeviceType() {
    return m_eventSourceType;
    }

  public int getEventSourceType() {
    // Yields 0 for items that are not event sources, whatever type was stored.
    return (m_isEventSource ? m_eventSourceType : 0);
    }

  public boolean isEventSource() {
    return m_isEventSource;
    }

  public String getGuid() {
    return m_guid;
    }

  public int getDeviceState() {
    return m_deviceState;
    }

  public boolean isMemberLocalGroup() {
    return m_bLocalGroupMembership;
    }

  /**
   * Make a Globally-Unique ID constructed from the host comms portal.
   * Unless the host comms portal is a UDP portal, the local host name is
   * prepended to the portal name.
   */
  static public String makeGuid(LxDeviceCommsChannel commsChannel) {
    String retGuid = null;
    // A UDP portal's name is used alone, with no host prefix.
    if (commsChannel.getHostCommsPortal() instanceof LxBaseUDPCommsPortal)
      retGuid = (commsChannel.getHostCommsPortal().getName());
    else {
      try {
        // For host "ws1" and portal "COM1" this gives "ws1:COM1".
        retGuid = (new StringBuffer(
          InetAddress.getLocalHost().getHostName()))
          .append(":").append(commsChannel.getHostCommsPortal().getName())
          .toString();
        } // try
      catch (UnknownHostException e) {
        // If the local host name cannot be resolved, the GUID falls back to the bare portal name.
        retGuid = commsChannel.getHostCommsPortal().getName();
        } // catch
      }
    return retGuid;
    } // makeGuid
  }
