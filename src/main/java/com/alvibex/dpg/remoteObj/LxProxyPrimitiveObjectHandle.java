/*
 * Wraps an immutable value such as a number, string, boolean or character as a cached handle whose
 * getCachedValue returns the value itself.
 */
package com.alvibex.dpg.remoteObj;

import java.io.Serializable;

class LxProxyPrimitiveObjectHandle extends LxCachedObjectHandle {
  private Serializable s_value;

  LxProxyPrimitiveObjectHandle(LxProxyServer server, Serializable value) {
    // value must not be null, since its class is read here.
    super(server, value.getClass());

    // These types are immutable
    s_value = value;
  }

  public final Serializable getCachedValue() {
    return s_value;
  }

  public static boolean isPrimitiveWrapper(Object obj) {
    return (obj instanceof Number || obj instanceof String
        || obj instanceof Boolean || obj instanceof Void
        || obj instanceof Character || obj instanceof Float
        || obj instanceof Integer || obj instanceof Byte
        || obj instanceof Double || obj instanceof Long);
  }

}
