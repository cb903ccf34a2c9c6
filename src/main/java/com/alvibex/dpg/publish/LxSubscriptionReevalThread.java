/*
 * Runs one pass per thread start: holding the manager's database lock, it asks every entry in the
 * shared subscription-id map to re-evaluate its subscription, then the thread ends.
 */
package com.alvibex.dpg.publish;

import java.util.Enumeration;

//////////////////////////////////////////////////////////////////////
// a Thread to handle re-evaluation of all subscriptions
//////////////////////////////////////////////////////////////////////

class LxSubscriptionReevalThread extends Thread {

  LxSubscriptionReevalThread(LxSubscriptionMgr mgr, String name) {
    super(name);
    this.mgr = mgr;
  }

  public void run()
    {

        LxSubscriptionMgr.LxSubscriptionDbEntry  subDbEntry;
        LxSubscriptionId       lastSubId;

        // if subscriptions have changed, need to fix Publication to ChannelPub mappings
        synchronized (mgr.m_subMgrDbLock)
        {
            for (Enumeration enumeration = LxSubscriptionMgr.m_hashSubIdToSubDbEntry.keys();
                 enumeration.hasMoreElements(); )
            {
                lastSubId = (LxSubscriptionId)enumeration.nextElement();
                subDbEntry = (LxSubscriptionMgr.LxSubscriptionDbEntry) LxSubscriptionMgr.m_hashSubIdToSubDbEntry.get(lastSubId);
                // Each re-evaluation runs inside the lock, so other code locking m_subMgrDbLock
                // waits until every entry has been handled.
                subDbEntry.reevaluateSubscription();
            }
        }
    }
  private final LxSubscriptionMgr mgr;
}
