package com.alvibex.dpg.log;

import com.alvibex.dpg.net.LxInetAddress;

import java.net.InetAddress;
import java.text.DecimalFormat;

/**
 *   Class for unique identification of log entry source, in a network-dependent environment
 * */
public class LxLogSource {

//=============================================================================
//===== PUBLIC SECTION ========================================================
//=============================================================================
  /** Parameterless constructor */
  public LxLogSource() {
    // Leaves the host address null; getHostAddress then falls back to the local host, while
    // toString returns an empty string.
    m_componentId = "";
  }

  /** Constructor */
  public LxLogSource( InetAddress hostAddress, String componentId) {
    // The address is always wrapped, so the null check below can never replace it with the local
    // host.
    m_hostAddress = new LxInetAddress(hostAddress);
    m_componentId = componentId;

    // set to defaults
    if (m_hostAddress == null)
      m_hostAddress = LxInetAddress.getLocalHost();
    if (m_componentId == null)
      m_componentId = "";
  }

  /** Constructor */
  public LxLogSource( LxInetAddress hostAddress, String componentId) {
    m_hostAddress = hostAddress;
    m_componentId = componentId;

    // set to defaults
    if (m_hostAddress == null)
      m_hostAddress = LxInetAddress.getLocalHost();
    if (m_componentId == null)
      m_componentId = "";
  }

  /** Sets host address */
  public void setHostAddress( LxInetAddress hostAddress) {
    m_hostAddress = hostAddress;
  }

  /** Sets component ID */
  public void setComponentId( String componentId) {
    m_componentId = componentId;
  }

  /** Returns host address */
  public LxInetAddress getHostAddress() {
    // Falls back to the local host without storing it, so the field stays null.
    if (m_hostAddress == null)
      return LxInetAddress.getLocalHost();
    else
      return m_hostAddress;
  }

  /** Returns host address as text, or an empty string if none is set */
  public String getUnformattedHostAddress() {
    if (m_hostAddress == null)
      return "";
    else
      return m_hostAddress.getHostAddress();
  }

  /** Returns host address with each part padded to three digits */
  public String getFormattedHostAddress() {
    byte[] address;
    DecimalFormat df = new DecimalFormat("000");
    address = getHostAddress().getAddress();
    // Reads four bytes, so it assumes an IPv4 address. Masking with 0xFF turns signed bytes into
    // 0..255; for example, byte -64 becomes 192 and is shown as "192", while 5 is shown as "005".
    return df.format(address[0] & 0xFF) + "." + df.format(address[1] & 0xFF) + "."
        + df.format(address[2] & 0xFF) + "." + df.format(address[3] & 0xFF);
  }

  /** Returns host name of the host address */
  public final String getHostName() {
    // Unlike getHostAddress, this has no local host fallback and throws NullPointerException when
    // no address is set.
    return m_hostAddress.getHostName();
  }

  /** Returns computer name of the host address */
  public String getComputerName() {
    return m_hostAddress.getComputerName();
  }

  /** Returns component ID */
  public String getComponentId() {
    return m_componentId;
  }

  /** Returns the string representation */
  public String toString() {
    // Returns an empty string only when both parts are unset; otherwise an unset address is
    // shown as empty text.
    if (m_hostAddress == null && m_componentId.equals("")) return "";
    return "[" + getUnformattedHostAddress() + "]" + (m_hostAddress == null ? "" : getComputerName()) + "/" + m_componentId;
  }

//=============================================================================
//===== PRIVATE SECTION =======================================================
//=============================================================================
  /** Host address */
  private LxInetAddress m_hostAddress;

  /** Component ID */
  private String m_componentId;
}
