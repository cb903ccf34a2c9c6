package com.alvibex.dpg.publish;

import com.alvibex.dpg.utility.LxStringUtility;

import java.io.Serializable;

/**
 * Immutable after construction: the hash is computed once, so the channel definitions must not
 * change afterwards.
 */
final class LxServiceMgrDef implements Serializable {
	static final long serialVersionUID = -3303972542027735428L;
private String m_serviceMgrName;
  private LxiChannelDef[] m_channelDefs;
  /**
   * Used as the first part of every LxServiceId this manager creates.
   */
  private int m_brokerArrayIndex = -1; // Array Index assigned by Broker...
  private final int m_hashCode;

  public LxServiceMgrDef(String serviceMgrName, LxiChannelDef singleChanDef,
      int brokerArrayIndex) {
    super();
    m_serviceMgrName = serviceMgrName;
    m_channelDefs = new LxiChannelDef[1];
    m_channelDefs[0] = singleChanDef;
    m_brokerArrayIndex = brokerArrayIndex;
    m_hashCode = initHashCode();
  }

  /**
   * Stores the caller's array without copying it; changing it later makes the cached hash stale.
   */
  public LxServiceMgrDef(String serviceMgrName,
      LxiChannelDef[] multpleChanDefs, int brokerArrayIndex) {
    super();
    m_serviceMgrName = serviceMgrName;
    m_channelDefs = multpleChanDefs;
    m_brokerArrayIndex = brokerArrayIndex;
    m_hashCode = initHashCode();
  }

  private int initHashCode() {
    // Example: name "mgr" hashes the string "mgr". Every channel def must be
    // non-null, or this throws.
    int hash = LxStringUtility.hashCode(m_serviceMgrName);
    for (int it = 0; it < m_channelDefs.length; it++) {
      hash += m_channelDefs[it].hashCode();
    }

    return hash;
  }

  String getServiceMgrName() {
    return m_serviceMgrName;
  }

  LxiChannelDef[] getChannelDefs() {
    return m_channelDefs;
  }

  int getArrayIndex() {
    return m_brokerArrayIndex;
  }

  public String toString() {
    return super.toString() + "; ServiceMgrName=" + m_serviceMgrName;
  }

  public int hashCode() {
    return m_hashCode;
  }

  /**
   * The broker array index is not compared and does not feed the hash. Two definitions that differ
   * only in index are equal and hash alike.
   */
  public boolean equals(Object obj) {
    if (null == obj)
      return false;

    if (!getClass().equals(obj.getClass()))
      return false;

    LxServiceMgrDef other = (LxServiceMgrDef) obj;

    if (!m_serviceMgrName.equals(other.m_serviceMgrName))
      return false;

    if (m_channelDefs.length != other.m_channelDefs.length)
      return false;

    for (int itChanDefs = 0; itChanDefs < m_channelDefs.length; itChanDefs++) {
      if (!m_channelDefs[itChanDefs]
          .equals(other.m_channelDefs[itChanDefs]))
        return false;
    }

    return true;
  }
}
