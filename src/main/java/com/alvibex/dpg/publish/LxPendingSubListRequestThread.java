package com.alvibex.dpg.publish;

import com.alvibex.dpg.comm.LxChannelException;
import com.alvibex.dpg.comm.LxMessage;
import com.alvibex.dpg.comm.LxiMessageClient;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;

//////////////////////////////////////////////////////////////////////
// a Thread to handle synchronizing locally cached PublicationLists
// with the data available on remote devices
//////////////////////////////////////////////////////////////////////

class LxPendingSubListRequestThread extends Thread {

  /**
   * Sends queued publication-list requests and stops once the queue is empty.
   */
  LxPendingSubListRequestThread(LxSubscriptionMgr mgr, String name) {
    super(name);
    this.mgr = mgr;
  }

  /**
   * Each pass tries every queued request once. A request stays queued until its send succeeds or
   * it is found invalid. The thread exits after a pass that leaves the queue empty, so a request
   * added after that final size check needs another thread started before it is handled.
   */
  public void run()
  {
     boolean            keepRunning             = true;
     Object[]           pendingRequests;
     LxMessage          entryMessage;
     LxSubscribeRequest entryRequest;
     LxSubscriptionMgr.LxChannelPubDbEntry channelPubDbEntry;
     LxPublicationId    pubId;
     LxSubscriptionId   subId;
     LxiMessageClient   client;

     // Each pass works on a snapshot of the queue, so removing entries during the pass is allowed.
     while (keepRunning)
     {
         // for now, keep running only if we have to process pending entries
         keepRunning = false;
         
         pendingRequests = mgr.m_pendingSubListRequests.toArray();
         
         for (int i = 0; i < pendingRequests.length; ++i)
         {
             // each entry is actually a LxMessage
             if (!(pendingRequests[i] instanceof LxMessage))
             {
                 LxLogMgr.logError("ERROR: Entry is not a LxMessage!", "LxSubscriptionMgr.subscribePublicationList");
                 // all we can do at this point is get rid of the entry
                 mgr.m_pendingSubListRequests.removeElement(pendingRequests[i]);
                 continue;
             }
             
             // get the message, and check the payload
             entryMessage = (LxMessage)pendingRequests[i];
             // A request is kept only if it is an LxMessage carrying an LxSubscribeRequest.
             // Anything else is logged and removed.
             Serializable payload = entryMessage.getPayload();
             if (!(payload instanceof LxSubscribeRequest))
             {
                 LxLogMgr.logError("ERROR: Entry is not a LxSubscribeRequest!", "LxSubscriptionMgr.subscribePublicationList");
                 // all we can do at this point is get rid of the entry
                 mgr.m_pendingSubListRequests.removeElement(entryMessage);
                 continue;
             }
             
             // extract the content (the SubId), to locate the LxSubscriptionDbEntry
             entryRequest = (LxSubscribeRequest)payload;
             subId = entryRequest.getSubscriptionId();
             // An unknown subscription leaves its request in the queue, so the thread keeps
             // retrying it indefinitely.
             LxSubscriptionMgr.LxSubscriptionDbEntry subDbEntry = (LxSubscriptionMgr.LxSubscriptionDbEntry)LxSubscriptionMgr.m_hashSubIdToSubDbEntry.get(subId);
             if (null == subDbEntry)
             {
                 LxLogMgr.log(
                     "WARN: Found no subDbEntry for subId:" + subId,
                     "LxSubscriptionMgr.subscribePublicationList", null, null);
                 // TODO:  handle case where subscription is not found
                 continue;
             }
             
             // need to find each Channel which services this Publication
             pubId = entryRequest.getPublicationId();
             // startClient below runs on every pass that reaches a request, not only the first
             // time, so it also sees clients that are already running.
             client = subDbEntry.getMessageClient(pubId);
             // A missing client also leaves the request queued, so it is retried on every pass.
             if (null == client)
             {
                 // no MessageClient for this publication -- no action needed
                 continue; //TODO: do we need to try to find a new channel??
             }
             
             // make sure the client is started, if it is our first use of it
             try
             {
                 // Startup failures are only logged; the isReady check below decides whether to go
                 // ahead.
                 client.startClient(null, true,
                                    LxBroker.getBroker().getSecurityKey(subDbEntry.getChannelDef()));
             }
             catch (IOException ioe)
             {
                 LxLogMgr.logError("ERROR: problem starting pubList client:" + client + "'!",
                                   "LxSubscriptionMgr.subscribePublicationList", null, ioe);
             }
             catch (IllegalThreadStateException itse)
             {
                 LxLogMgr.logError("ERROR: problem starting pubList client:" + client + "'!",
                                   "LxSubscriptionMgr.subscribePublicationList", null, itse);
             }
             
             // A client that is not ready leaves the request queued with no send. It is tried
             // again on the next pass.
             if (client.isReady())
             {
                 // First, and foremost - let's create a ChannelPubDbEntry for the Publication
                 // in question...this way we'll be ready for the asynchronous replies that
                 // should start returning as soon as we issue our sendSync call
                 synchronized (mgr.m_subMgrDbLock)
                 {
                     // The entry is created before the send so that replies arriving early have
                     // somewhere to land.
                     Hashtable channelPubDb = (Hashtable)LxSubscriptionMgr.m_messageClientToChannelPubDb.get(client);
                     // The continue here leaves the synchronized block, so the lock is released
                     // before the next request.
                     if (null == channelPubDb)
                     {
                         // the MessageClient is no longer known...just get rid of the request
                         mgr.m_pendingSubListRequests.removeElement(entryMessage);
                         continue;
                     }
                     
                     // An existing entry for this publication is kept, and this subId is
                     // added to it.
                     if (!channelPubDb.containsKey((Object)pubId))
                     {
                         channelPubDbEntry = mgr.new LxChannelPubDbEntry(pubId, client);
                         channelPubDbEntry.addSubId(subId);
                         channelPubDb.put((Object)pubId, (Object)channelPubDbEntry);
                     }
                     else
                     {
                         channelPubDbEntry = (LxSubscriptionMgr.LxChannelPubDbEntry)channelPubDb.get((Object)pubId);
                         // After a failed send the same request reaches this point again on the
                         // next pass, so addSubId can be given the same subId more than once.
                         channelPubDbEntry.addSubId(subId);
                     }
                 } // synchronized (m_subMgrDbLock)
                 
                 // Okay, now that we've got a MessageClient opened and the LxChannelPubDbEntry
                 // set up, let's issue the PublicationList request query
                 try
                 {
                     // Removed only after a successful send; a channel failure keeps the request
                     // for the next pass.
                     client.sendSync(entryMessage, 0);
                     mgr.m_pendingSubListRequests.removeElement(entryMessage);
                 }
                 catch (LxChannelException ce)
                 {
                     // the request stays pending and is resent on the next pass;
                     // category 8 failures are not logged
                     if (8 != ce.getCategory())
                         LxLogMgr.logError("ERROR: sendSync failed", "LxSubscriptionMgr.subscribePublicationList", null, ce);
                 }
             } // if (client.isReady())
         }// for (int i = 0;
         
         // if any requests are pending, make sure we keep trying
         if (0 != mgr.m_pendingSubListRequests.size())
         {
             // Waits three seconds between passes while work remains; the thread ends once the
             // queue drains.
             keepRunning = true;
             // time out for "a while" before looping around again
             Thread.currentThread().yield();
             try
             {
                 // An interrupt only cuts this wait short. The loop carries on while requests
                 // remain.
                 Thread.currentThread().sleep(3000);
             }
             catch (InterruptedException ie)
             {
             }
         }
     } // while (keepRunning)
  }
  private final LxSubscriptionMgr mgr;

}
