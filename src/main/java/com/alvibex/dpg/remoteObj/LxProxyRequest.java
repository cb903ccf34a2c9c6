package com.alvibex.dpg.remoteObj;

import java.io.Serializable;

class LxProxyRequest implements Serializable, Cloneable {
  private Throwable m_error = null;

  /**
   * IDs come from a synchronized static counter and are unique only per JVM; responses are
   * matched to requests by this value.
   */
  private final Serializable s_id = new Integer(nextID());

  private static int s_idCount = 0;

  private static synchronized int nextID() {
    return s_idCount++;
  }

  public String toString() {
    return super.toString() + ",ID=" + getID();
  }

  void setException(Throwable cause) {
    m_error = cause;
  }

  Throwable getException() {
    return m_error;
  }

  /**
   * Returns a shallow copy that keeps the same ID, so a response built from it matches the
   * original request.
   */
  LxProxyRequest duplicate() {
    try {
      return (LxProxyRequest) clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  Serializable getID() {
    return s_id;
  }
}
