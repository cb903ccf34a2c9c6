/*
 * Describes one socket endpoint as a host and port. When built from a name, the host is resolved
 * to an LxInetAddress, and the address stays null if resolution fails. The hash code is fixed at
 * construction from the resolved address text plus the port. Equality compares the port and the
 * resolved address, or the original name when unresolved. The address is transient: writeObject
 * appends the host name and address strings after the default fields, and readObject reads them
 * back in that order and resolves again.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.net.LxInetAddress;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.UnknownHostException;

/**
 * Title: LxSocketChannelDef 
 * Description: describes a socket channel on which messages will be passed
 */

class LxSocketChannelDef implements LxiChannelDef {
	static final long serialVersionUID = 7252471085223192811L;

private String m_origHostName;
  private int m_port;
  private transient LxInetAddress m_inetAddress; // the transient keyword causes
                                                 // the object NOT to be
                                                 // serialized.
  private final int m_hashCode;

  /**
   * A null or empty host name throws; an unresolvable one does not, and simply leaves the address
   * null.
   */
  public LxSocketChannelDef(String hostName, int port) throws IllegalArgumentException {
    super();
    if (null == hostName)
      throw new IllegalArgumentException("HostName is null");

    if (hostName.length() < 1)
      throw new IllegalArgumentException("HostName is empty");

    m_origHostName = hostName;
    m_port = port;
    initInetAddress(m_origHostName);
    // With an unresolved address getHostAddress returns null, so port 3028 hashes the string
    // "null3028"; every unresolved definition on one port hashes alike.
    m_hashCode = (getHostAddress() + m_port).hashCode();
  }

  public LxSocketChannelDef(LxInetAddress inetAddress, int port) {
    super();
    LxDebug.ASSERT(null != inetAddress);
    m_inetAddress = inetAddress;
    m_origHostName = m_inetAddress.getHostName(); // m_origHostName should be
                                                  // used for debugging
                                                  // purposes...
    m_port = port;
    m_hashCode = (getHostAddress() + m_port).hashCode();
  }

  /**
   * Swallows UnknownHostException and leaves m_inetAddress unchanged.
   */
  private void initInetAddress(String hostName) {
    try {
      m_inetAddress = LxInetAddress.getByName(hostName);
    } catch (UnknownHostException ukhe) {
      // The address stays unresolved.
    }
  }

  final String getOriginalHostName() {
    return m_origHostName;
  }

  public String getHostName() {
    if (null != m_inetAddress)
      return m_inetAddress.getHostName();
    else
      return null;
  }

  String getHostAddress() {
    if (null != m_inetAddress)
      return m_inetAddress.getHostAddress();
    else
      return null;
  }

  final int getPort() {
    return m_port;
  }

  public LxInetAddress getInetAddress() {
    return m_inetAddress;
  }

  /**
   * False when the address is unresolved; otherwise delegates to LxInetAddress.equals with the
   * given object.
   */
  public boolean compareHost(Object caller) {
    boolean result = false;
    
    if( m_inetAddress != null)
      result = m_inetAddress.equals( caller);
    
    return result;
  }
  
  // ------------------ Overrides of java.lang.Object methods
  // ------------------------------------
  public int hashCode() {
    return m_hashCode;
  }

  public boolean equals(Object obj) {
    if (null == obj)
      return false;

    if (this == obj)
      return true;

    if (!getClass().equals(obj.getClass()))
      return false;

    LxSocketChannelDef other = (LxSocketChannelDef) obj;

    // Instances whose address was never resolved compare by original host name.
    if (m_port == other.m_port) {
      // Two unresolved definitions match on original host name, while an unresolved and a resolved
      // one never match.
      if (null == m_inetAddress)
        return null == other.getInetAddress() && m_origHostName.equals(other.m_origHostName);
      return m_inetAddress.equals(other.getInetAddress());
    } else
      return false;
  }

  public String toString() {
    String result = super.toString() + "; Host=";
    if (null != m_inetAddress) {
      result += m_inetAddress.toString();
    } else {
      result += m_origHostName;
    }
    result += "; Port=" + m_port;
    return result;
  }

  // ------- Serialization methods
  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.defaultWriteObject();

    // Write the InetAddress (hostName and hostAddress)
    stream.writeObject(getHostName());
    stream.writeObject(getHostAddress());
  }

  /**
   * The hash field is not transient, so defaultReadObject restores the value computed by the
   * writer rather than recomputing it. The host name is tried first and the address second; if
   * both fail, the address stays null.
   */
  private synchronized void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    stream.defaultReadObject();

    // Read the InetAddress (hostName and hostAddress)
    String hostName = (String) stream.readObject();
    String hostAddress = (String) stream.readObject();

    // Initialize the inetAddress (first with hostName, and then with hostAddress if necessary)
    initInetAddress(hostName);
    if (null == m_inetAddress)
      initInetAddress(hostAddress);
  }
}
