/*
 * Contract for an externalizable logger that takes log data tagged with a logger id, keeps enabled
 * and synchronous flags named by the constants, and supplies a log reader.
 */
package com.alvibex.dpg.log;

import com.alvibex.dpg.storedInfo.LxiExternalizable;

public interface LxiLogger extends LxiExternalizable {

   public static final String ENABLED_PROPNAME = "enabled";
   public static final String SYNCHRONOUS_PROPNAME = "synchronous";

   void writeToLog(LxLoggerId id, LxLogData data);

   void addNotify();

   void removeNotify();

   boolean isEnabled();

   void setEnabled(boolean b);

   boolean isSynchronous();

   void setSynchronous(boolean b);

   LxiLogReader getLogReader();
}
