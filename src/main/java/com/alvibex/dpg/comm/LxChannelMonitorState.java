/*
 * Fixed set of four monitor states; the private constructor means only these constants exist, so
 * identity comparison is enough.
 */
package com.alvibex.dpg.comm;

/**
 * States of a channel monitor or channel thread; instances are compared with ==.
 */
public final class LxChannelMonitorState {

   public static final LxChannelMonitorState CREATED = new LxChannelMonitorState("CREATED");
   public static final LxChannelMonitorState STARTED = new LxChannelMonitorState("STARTED");
   public static final LxChannelMonitorState STOPPING = new LxChannelMonitorState("STOPPING");
   public static final LxChannelMonitorState STOPPED = new LxChannelMonitorState("STOPPED");

   private final String m_name;

   private LxChannelMonitorState(String name) {
      m_name = name;
   }

   /**
    * Returns the constant's own name, e.g. "STOPPING", for logs and display.
    */
   public String toString() {
      return m_name;
   }
}
