/*
 * Thread group that hands uncaught exceptions from LxMessageChannel threads to registered
 * listeners instead of the default handling.
 */
package com.alvibex.dpg.comm;

import java.util.Vector;

/**
 * Thread group of channels; an uncaught exception in a channel thread goes to the listeners.
 */
public class LxChannelGroup extends ThreadGroup {

   private Vector m_listeners = new Vector();

   public LxChannelGroup(String name) {
      super(name);
   }

   public void addChannelGroupExceptionListener(LxiChannelGroupExceptionListener listener) {
      if (!m_listeners.contains(listener)) {
         m_listeners.addElement(listener);
      }
   }

   public void uncaughtException(Thread thread, Throwable error) {
      // Other threads get ThreadGroup's default handling and reach no listener.
      if (!(thread instanceof LxMessageChannel)) {
         super.uncaughtException(thread, error);
         return;
      }
      // Iterates a clone, so listeners added during a callback wait for the next exception.
      Vector listeners = (Vector) m_listeners.clone();
      for (int i = 0; i < listeners.size(); i++) {
         ((LxiChannelGroupExceptionListener) listeners.elementAt(i)).uncaughtExceptionCb((LxMessageChannel) thread, error);
      }
   }
}
