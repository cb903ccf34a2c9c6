package com.alvibex.dpg.log;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriber;

import java.util.Hashtable;

/** Subscribes to publications of LxLogMgrData instances. */
public class LxLogMgrDataSubscriber extends LxBaseBean implements LxiSubscriber {

  /**
   * The bound property delivered in a change event fired from the log manager data subscriber.  The value of the
   * property is a string containing the host name whose log manager data is updated.
   */
  public static final String LOGMGRDATA_UPDATED_PROPNAME = "logMgrDataUpdated";
  /**
   * Property name indicating that editing of log manager data is done.
   */
  public static final String LOGMGRDATA_EDITING_DONE_PROPNAME = "logMgrDataEditingDone";

  /** Cache to hold LogMgrData objects and maps between sub info and sub id */
  private static Hashtable s_logMgrDataCache = new Hashtable(6);

  /** The singleton instance of this subscriber */
  private static LxLogMgrDataSubscriber s_logMgrDataSubscriber;

  /** Returns the log manager data subscriber */
  public static final LxLogMgrDataSubscriber getLogMgrDataSubscriber() {
    // The instance is created lazily without locking, so two threads calling at once could each
    // create one.
    if (s_logMgrDataSubscriber == null)
      s_logMgrDataSubscriber = new LxLogMgrDataSubscriber();
    return s_logMgrDataSubscriber;
  }

  /** Returns the log manager data cache */
  protected static final Hashtable getLogMgrDataCache() {
    return s_logMgrDataCache;
  }

  /** Returns the log manager data associated with the specified subscription info, waiting for it if needed */
  public static final LxLogMgrData getLogMgrData(LxSubscriptionInfo subInfo) {
    // With one-second sleeps this waits about 45 seconds before giving up and returning null.
    int tries = 45;
    while (tries > 0) {
      Object cacheVal = s_logMgrDataCache.get(subInfo);
      if (cacheVal != null) {
        // While the cache holds only the subscription info itself, data has not arrived yet, so
        // the loop keeps waiting.
        if (cacheVal instanceof LxLogMgrData)
          return (LxLogMgrData) cacheVal;
      } else {
        startSubscription(subInfo);
      }
      try {
        // An interrupt skips the decrement, so an interrupted wait does not use up a try.
        Thread.sleep(1000);
        --tries;
      } catch (InterruptedException ignored) {
      }
    }
    LxLogMgr.logError("ERROR getting LogMgrData for " + subInfo, "LxLogMgrDataSubscriber.getLogMgrData");
    return null;
  }

  /**
   * Subscribes to changes of the component described by the specified subscription info, unless a subscription for it
   * is already cached.
   */
  public static final void startSubscription(LxSubscriptionInfo subInfo) {
    // Checked before locking to skip the lock in the common case, then checked again under the
    // lock to avoid starting a duplicate subscription.
    if (s_logMgrDataCache.get(subInfo) == null) {
      subInfo.setSubscriptionMgr(LxBroker.getSubscriptionMgr());
      subInfo.setSubscriptionListener(getLogMgrDataSubscriber());
      synchronized (s_logMgrDataCache) {
        if (s_logMgrDataCache.get(subInfo) == null) {
          LxSubscriptionUtility.startSubscription(subInfo);
          if (subInfo.getSubscriptionId() != null) {
            // The id entry lets the callback find the info; the info entry marks the subscription
            // as pending until data replaces it.
            s_logMgrDataCache.put(subInfo.getSubscriptionId(), subInfo);
            s_logMgrDataCache.put(subInfo, subInfo);
          } else {
            LxLogMgr.logError("ERROR starting subscription for " + subInfo,
                             "LxLogMgrDataSubscriber.startSubscription");
          }
        }
      }
    }
  }

  /**
   * Removes the LogMgrData element from the cache.
   *
   * @param subInfo The subscription information containing the host name and component ID of the component to which
   * we want to unsubscribe.
   */
  public static final void stopSubscription(LxSubscriptionInfo subInfo) {
    // Without a subscription id nothing was cached or started, so there is nothing to stop.
    if (subInfo.getSubscriptionId() != null) {
      synchronized (s_logMgrDataCache) {
        s_logMgrDataCache.remove(subInfo.getSubscriptionId());
        s_logMgrDataCache.remove(subInfo);
        LxSubscriptionUtility.stopSubscription(subInfo);
      }
    }
  }

  /** Method called by subscription manager to deliver subscription publications */
  public void subscriptionCb(LxPublication publication) {
    LxSubscriptionId subId = publication.getSubscriptionId();
    LxLogMgrData logMgrData = null;
    try {
      // Any failure while extracting or casting the publication payload is logged and the update
      // is dropped.
      logMgrData = (LxLogMgrData)
          ((LxPublicationData) publication.getPublicationData()).get();
    } catch (Exception e) {
      LxLogMgr.logError("ERROR: invalid publication data received",
                        "LxLogMgrDataSubscriber.subscriptionCb",
                        null, e);
      return;
    }
    if (logMgrData == null) {
      LxLogMgr.logError("ERROR: publication data not received", "LxLogMgrDataSubscriber.subscriptionCb");
      return;
    }
    synchronized (s_logMgrDataCache) {
      // Publications whose id is not cached, for example after stopSubscription, are logged and
      // ignored.
      LxSubscriptionInfo subInfo = (LxSubscriptionInfo) getLogMgrDataCache().get(subId);
      if (subInfo != null) {
        // Overwrites the pending marker with the data, which is what ends the wait in
        // getLogMgrData.
        getLogMgrDataCache().put(subInfo, logMgrData);
        // The old value is null, so the event is fired on every update, even when the same host is
        // reported again.
        firePropertyChange(LOGMGRDATA_UPDATED_PROPNAME, null, subInfo.getHostName());
      } else
        LxLogMgr.logError("ERROR: Unable to find subscriptionInfo for subId: " + subId,
                          "LxLogMgrDataSubscriber.subscriptionCb");
    }
  }

  /** Called by subscription management to report errors on subs */
  public void subscriptionErrorCb(LxSubscriptionId subId) {
    LxLogMgr.logError("Subscription error occurred for subId: " + subId,
        "LxLogMgrDataSubscriber.subscriptionErrorCb");
  }

  /** Fires property change event */
  public void firePropertyChange(String prop, Object oldVal, Object newVal) {
    super.firePropertyChange(prop, oldVal, newVal);
  }
}
