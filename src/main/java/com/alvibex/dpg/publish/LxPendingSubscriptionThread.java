/*
 * Retries pending subscriptions in an endless loop: every five seconds it walks the manager's list
 * of pending subscription ids and asks the manager to resubscribe each one.
 */
package com.alvibex.dpg.publish;

import java.util.Enumeration;

//////////////////////////////////////////////////////////////////////
// a Thread to handle pending subscriptions
//////////////////////////////////////////////////////////////////////

class LxPendingSubscriptionThread extends Thread {

  LxPendingSubscriptionThread(LxSubscriptionMgr mgr, String name) {
    super(name);
    this.mgr = mgr;
  }

  public void run()
    { 
        LxSubscriptionId   subId;
        
        // An interrupt only cuts the current five-second wait short; the loop has no exit
        // condition.
        for (;;)
        {
            Thread.currentThread().yield();
            try
            {
                Thread.currentThread().sleep(5000);
            }
            catch (InterruptedException ie)
            {
            }

            for (Enumeration enumeration = mgr.m_pendingSubscriptionIds.elements();
                 enumeration.hasMoreElements(); )
            {
                subId = (LxSubscriptionId)enumeration.nextElement();
                // An id leaves the pending list only when resubscribe returns true; a false result
                // keeps it for the next pass.
                if (mgr.resubscribe(subId))
                    mgr.m_pendingSubscriptionIds.removeElement(subId);
            }
        }
    }
  private final LxSubscriptionMgr mgr;
}
