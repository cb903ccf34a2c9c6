/*
 * Plug-in type that can be handed a stored-info source and a key prefix.
 */
package com.alvibex.dpg.app;

import com.alvibex.dpg.fnd.LxiPlugIn;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;

public interface LxiSelfSavingPlugIn extends LxiPlugIn
{
  void setTopic(LxiStoredInfoSource configSource, String keyPrefix);
}
