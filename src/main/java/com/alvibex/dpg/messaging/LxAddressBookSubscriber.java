package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriber;

import java.util.Hashtable;

/**
 * Fetches address books from the publish broker and caches them per subscription.
 */
public class LxAddressBookSubscriber
       extends LxBaseBean implements LxiSubscriber {
  public static final String ADDRESS_BOOK_UPDATED_PROPNAME = "adrsBkUpdated";

  public static final String ADDRESS_BOOK_EDITING_DONE_PROPNAME =
			     "adrsBkEditingDone";

  protected static final Hashtable getAddressBookCache()
  {
    return s_addressBookCache;
  }

  /*
   *  Keyed by subscription info and by subscription id.  The subscription
   *  id maps to the info; the info maps to itself until the address book
   *  is received, then to the address book.
   */
  private static Hashtable s_addressBookCache =
				     new Hashtable(6);

  /**
   * Blocks the caller, polling once a second up to 45 times (about 45 seconds), and returns null
   * on timeout. Each miss retries the subscription.
   */
  public static final LxAddressBook getAddressBook(LxSubscriptionInfo subInfo)
  {
    // Peek at the cache.  If we have an object, return its value.
    // Otherwise, sleep for 1 second.  Only sleep max 45 times
    // log error if value never found

    int limit = 45;
    while (limit > 0) {
      Object obj = s_addressBookCache.get(subInfo);
      if (obj != null) {
        // While the placeholder info object is still cached, the book has not arrived yet and
        // polling goes on.
        if (obj instanceof LxAddressBook) {
          return (LxAddressBook) obj;
        } 
      } else {
        //entry not found
        startSubscription(subInfo);
      }

      try {
        Thread.sleep(1000);
        // An interrupt skips the decrement, so interrupts lengthen the wait without ending it.
        limit--;
      } catch (InterruptedException e) {
      }
    }

    // we only get here after looping 45 times
    LxLogMgr.logError("ERROR getting Address Book for " + subInfo,
                      "LxAddressBookSubscriber.getAddressBook");
    return null;
  }

  /**
   * The check outside the lock skips the set-up for a subscription already started; the check
   * inside the lock stops two threads from both starting it.
   */
  public static final void startSubscription(LxSubscriptionInfo subInfo)
  {
    // May be called multiple times on startup time.  Ignore the 2nd through
    //  n+1th call.  Just do first one
    if (s_addressBookCache.get(subInfo) == null) {
      subInfo.setSubscriptionMgr(LxBroker.getSubscriptionMgr());
      subInfo.setSubscriptionListener(getAddressBookSubscriber());

      // May be called multiple times on startup time.  Ignore the 2nd through
      //  n+1th call.  Just do first one
      synchronized (s_addressBookCache) {
        if (s_addressBookCache.get(subInfo) == null) {
          LxSubscriptionUtility.startSubscription(subInfo);

          // Without an id nothing is cached, so getAddressBook will call this again on its next
          // poll.
          if (subInfo.getSubscriptionId() != null) {
            // added for stopSubscription so can use either key
            s_addressBookCache.put(subInfo.getSubscriptionId(), subInfo);
            // added as place holder for later update
            s_addressBookCache.put(subInfo, subInfo);
          } else {
            LxLogMgr.logError("ERROR starting subscription for " +
                              subInfo,
                              "LxAddressBookSubscriber.startSubscription");
          }
       }
     }
   }
  }

  public static final void stopSubscription(LxSubscriptionInfo subInfo)
  {
    if (subInfo.getSubscriptionId() != null) {
      synchronized (s_addressBookCache) {
        s_addressBookCache.remove(subInfo.getSubscriptionId());
        s_addressBookCache.remove(subInfo);

        LxSubscriptionUtility.stopSubscription(subInfo);
      }
    }
  }

  private static LxAddressBookSubscriber s_addressBookSubscriber;

  /**
   * Lazy singleton with no locking; callers on separate threads could each create their own
   * instance.
   */
  public static final LxAddressBookSubscriber getAddressBookSubscriber() {
    if (s_addressBookSubscriber == null) {
      s_addressBookSubscriber = new LxAddressBookSubscriber();
    }

    return s_addressBookSubscriber;
  }

  public void subscriptionCb(LxPublication pub)
  {
    LxSubscriptionId mySubId = pub.getSubscriptionId();
    Object obj = null;

    try {
      // Data that is not an LxAddressBook throws ClassCastException, which is logged and the
      // publication dropped.
      obj = (LxAddressBook) pub.getPublicationData();
    } catch (Exception e) {

      LxLogMgr.logError("ERROR: invalid publication data received",
                        "LxAddressBookSubscriber.subscriptionCb",
                        null, e);
      return;
    }

    if (obj == null) {
      LxLogMgr.logError("ERROR: publication data not received",
                        "LxAddressBookSubscriber.subscriptionCb");
      return;
    }

    // Should be mutually exclusive from the other code here and in
    // startSubscription, stopSubscription
    synchronized (s_addressBookCache) {

      // The id maps to the info. A missing id means the subscription was stopped or never
      // recorded.
      LxSubscriptionInfo si = (LxSubscriptionInfo)
			      getAddressBookCache().get(mySubId);
      if (si != null) {

        // Add obj to cache keyed by LxSubscriptionInfo

        getAddressBookCache().put(si, obj);

        // Got a copy of the address book so
        // fire prop change to tell whoever is interested.

        firePropertyChange(ADDRESS_BOOK_UPDATED_PROPNAME, null, si.getHostName());
      } else {
        // Could get an ADDRESS_BOOK_UPDATED_PROPNAME PUB just
        // after issuing a stop subscription
        LxLogMgr.logError("ERROR: Unable to find subscriptionInfo for subId: " + mySubId,
                          "LxAddressBookSubscriber.subscriptionCb");
      }
    }

  }

  public void subscriptionErrorCb(LxSubscriptionId inSubId) {
    LxLogMgr.logError("Subscription error occurred for subId: " + inSubId,
                      "LxAddressBookSubscriber.subscriptionErrorCb");
  }

  /**
   * Public so the static subscription code can reach the inherited fire method.
   */
  public void firePropertyChange(String propName, Object old, Object nue) {
    super.firePropertyChange(propName, old, nue);
  }
}
