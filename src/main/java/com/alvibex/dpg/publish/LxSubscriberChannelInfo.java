/*
 * Holds per-channel state for the service manager: the channel itself, a ready flag that the
 * manager's channel callbacks set and clear, and a table of the subscriptions made over that
 * channel.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.comm.LxMessageChannel;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.utility.LxHashtable;

/**
 * Title: LxSubscriberChannelInfo Description: encapsulates publish/subscribe
 * subscriber channel information.
 */

class LxSubscriberChannelInfo {
  private LxMessageChannel m_msgChannel;
  private transient boolean m_bChannelReady = false;

  private LxHashtable m_hashSubIdToSubCtx = new LxHashtable(13); // hashtable
                                                                 // of
                                                                 // subscriptions
                                                                 // for this
                                                                 // channel.

  public LxSubscriberChannelInfo(LxMessageChannel msgChannel) {
    m_msgChannel = msgChannel;
  }

  LxMessageChannel getMessageChannel() {
    return m_msgChannel;
  }

  boolean isChannelReady() {
    return m_bChannelReady;
  }

  void setChannelReady(boolean yesNo) {
    m_bChannelReady = yesNo;
  }

  /**
   * Returns the channel's write work queue, or null if there is no channel; the service manager
   * then falls back to its own service work queue.
   */
  LxWorkQueue getPublishWorkQueue() {
    if (null == getMessageChannel())
      return null;

    return getMessageChannel().getWriteWorkQueue();
  }

  LxHashtable getSubCtxHashtable() {
    return m_hashSubIdToSubCtx;
  }

  // ------------------ Overrides of java.lang.Object methods
  // ------------------------------------
  public String toString() {
    String result = super.toString() + "; " + "Channel="
        + m_msgChannel.toString();
    return result;
  }

}
