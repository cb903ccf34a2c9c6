package com.alvibex.dpg.remoteObj;

import java.io.Serializable;

/**
 * Handle standing for a null value returned by the server.
 */
class LxProxyNullHandle extends LxCachedObjectHandle {

  LxProxyNullHandle(LxProxyServer server) {
    super(server, Object.class);
  }

  /**
   * Always null, so getObject on this handle returns null without any table lookup.
   */
  public final Serializable getCachedValue() {
    return null;
  }
}
