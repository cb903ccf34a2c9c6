/*
 * Base thread for channel monitors that holds a lifecycle state guarded by its own lock and a list
 * of LxiChannelMonitorListener objects without duplicates. Subclasses change the state through
 * setState and report channel events through the notify methods, each of which calls one callback
 * on every registered listener. Every notify method works on a snapshot of the listener list, so a
 * listener may register or unregister during a callback without changing who is told in that
 * round.
 */
package com.alvibex.dpg.comm;

import java.util.Vector;

/**
 * Thread base of the client and server channel monitors: keeps the monitor state and the
 * LxiChannelMonitorListeners and notifies them.
 */
public abstract class LxBaseChannelMonitor extends Thread {

   /**
    * Guards m_state; exposed through getStateLock so subclasses can hold it across a check and a
    * state change.
    */
   private final Object m_stateLock = new Object();
   /**
    * Starts as CREATED and is read and written only while holding m_stateLock.
    */
   private LxChannelMonitorState m_state = LxChannelMonitorState.CREATED;
   private Vector m_listeners = new Vector();
   /**
    * Volatile so a time set on one thread is seen by others without taking the state lock; this
    * class only stores and returns it.
    */
   private volatile long m_lastConnectionFailureLogTime = 0L;

   protected LxBaseChannelMonitor(String name) {
      super(name);
   }

   public Object getStateLock() {
      return m_stateLock;
   }

   public final LxChannelMonitorState getMonitorState() {
      synchronized (getStateLock()) {
         return m_state;
      }
   }

   protected void setState(LxChannelMonitorState state) {
      synchronized (getStateLock()) {
         m_state = state;
      }
   }

   /**
    * A listener already present is not added again, so it gets each callback once per event.
    */
   public void addChannelMonitorListener(LxiChannelMonitorListener listener) {
      if (!m_listeners.contains(listener)) {
         m_listeners.addElement(listener);
      }
   }

   public void removeChannelMonitorListener(LxiChannelMonitorListener listener) {
      m_listeners.removeElement(listener);
   }

   public long getLastConnectionFailureLogTime() {
      return m_lastConnectionFailureLogTime;
   }

   public void setLastConnectionFailureLogTime(long time) {
      m_lastConnectionFailureLogTime = time;
   }

   /**
    * Copies the listeners into a new array in the order they were added; the notify loops iterate
    * this copy rather than the live Vector.
    */
   private LxiChannelMonitorListener[] getListeners() {
      LxiChannelMonitorListener[] listeners = new LxiChannelMonitorListener[m_listeners.size()];
      m_listeners.copyInto(listeners);
      return listeners;
   }

   /**
    * A listener that throws ends the loop, so listeners after it are not told; the same holds for
    * every notify method below.
    */
   protected final void notifyChannelMonitorCreatedListeners(LxMessageChannel channel) {
      LxiChannelMonitorListener[] listeners = getListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].channelCreatedCb(channel);
      }
   }

   protected final void notifyChannelMonitorReadyListeners(LxMessageChannel channel) {
      LxiChannelMonitorListener[] listeners = getListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].channelReadyCb(channel);
      }
   }

   protected final void notifyChannelMonitorClosedListeners(LxMessageChannel channel) {
      LxiChannelMonitorListener[] listeners = getListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].channelClosedCb(channel);
      }
   }

   /**
    * Unlike the other callbacks, this one carries the monitor passed in by the caller instead of a
    * channel.
    */
   protected final void notifyChannelMonitorConnectFailedListeners(LxBaseChannelMonitor monitor, Throwable error) {
      LxiChannelMonitorListener[] listeners = getListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].channelConnectFailedCb(monitor, error);
      }
   }

   protected final void notifyChannelMonitorAuthenticationFailedListeners(LxMessageChannel channel) {
      LxiChannelMonitorListener[] listeners = getListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].channelAuthenticationFailedCb(channel);
      }
   }

   protected final void notifyChannelMonitorAccessDeniedListeners(LxMessageChannel channel) {
      LxiChannelMonitorListener[] listeners = getListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].channelAccessDeniedCb(channel);
      }
   }

   protected final void notifyChannelMonitorBrokenListeners(LxMessageChannel channel, Throwable error) {
      LxiChannelMonitorListener[] listeners = getListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].channelBrokenCb(channel, error);
      }
   }

   protected final void notifyChannelMonitorMiscErrorListeners(LxMessageChannel channel, Throwable error) {
      LxiChannelMonitorListener[] listeners = getListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].channelMiscErrorCb(channel, error);
      }
   }
}
