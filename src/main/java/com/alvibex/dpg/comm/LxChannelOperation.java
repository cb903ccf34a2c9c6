/*
 * Closed set of six channel operation constants; the private constructor stops other instances
 * being made, so == identifies an operation.
 */
package com.alvibex.dpg.comm;

/**
 * Operations reported to LxiChannelOperationListener; instances are compared with ==.
 */
public final class LxChannelOperation {

   public static final LxChannelOperation OPEN = new LxChannelOperation("OPEN");
   public static final LxChannelOperation READY = new LxChannelOperation("READY");
   public static final LxChannelOperation WRITE = new LxChannelOperation("WRITE");
   public static final LxChannelOperation CLOSE = new LxChannelOperation("CLOSE");
   public static final LxChannelOperation BROKEN = new LxChannelOperation("BROKEN");
   public static final LxChannelOperation ERROR = new LxChannelOperation("ERROR");

   private final String m_name;

   private LxChannelOperation(String name) {
      m_name = name;
   }

   /**
    * Returns the name given at construction, so WRITE prints as "WRITE" in logs and messages.
    */
   public String toString() {
      return m_name;
   }
}
