package com.alvibex.dpg.publish;

import java.util.Vector;

/**
 * Utility to manage start, stop and stored <code>LxSubscriptionInfo</code>
 * entities.  Implemented as a utility to allow client code find and as read from a
 * persistent store, rather than requiring a static class to define the subscription information.
 *
 */

public class LxSubscriptionUtility
{
    /**
     * Creates a subscription information object and adds it to the specified Vector
     * of LxSubscriptionInfo elements.  If the subscription information already exists an entry with
     * the same publication name, host name, manager and listener, this method will return that entry.
     *
     * @param subscriptions
     *            the subscription info repository
     *
     * @param hostName
     *            the string of the host, whose publishing associated with the
     *            publication name is being subscribed to.
     *
     * @param pubName
     *            the name of publication being subscribed to
     *
     * @param manager
     *            the reference to the subscription manager (in Domain in which a subscription request
     *            of this nature is issued.)
     *
     * @param listener
     *            the reference of the subscriber object expecting publication events and data.
     *
     * @return  a reference to the newly created or already existing subscription information
     */
    public static LxSubscriptionInfo addSubscriptionInfo(Vector            subscriptions,
                                                       String            hostName,
                                                       String            pubName,
                                                       LxiSubscriptionMgr manager,
                                                       LxiSubscriber Listener)
    {
        // make sure the subscription was specified with required entity forms
        // (neither names can be null for this method)
        if (null == subscriptions)
            return null;
        // Empty names are rejected as well as null; the method then returns null without adding
        // anything.
        if ((null == hostName) || (hostName.length() < 1))
            return null;
        if ((null == pubName) || (pubName.length() < 1))
            return null;

        // setup and add to configuration
        LxSubscriptionInfo subscription =
            new LxSubscriptionInfo(hostName, pubName, manager, Listener);
        // A duplicate is one with the same names, the same manager instance and the same listener
        // instance.
        LxSubscriptionInfo preExisting  = findSubInfo(subscriptions, subscription);
        if (null != preExisting)
            return preExisting;

        // The vector is not synchronized as a whole here, so a check-then-add from two threads can
        // add the same entry twice.
        subscriptions.addElement(subscription);
        return subscription;
    }

    // helper method to find specified entry within vector of LxSubscriptionInfo
    private static LxSubscriptionInfo findSubInfo(Vector subscriptions,
                                                LxSubscriptionInfo find)
    {
        LxSubscriptionInfo candidate = null;

        for (int i = 0; i < subscriptions.size(); i++)
        {
            candidate = (LxSubscriptionInfo) subscriptions.elementAt(i);
            // Null slots in the vector are skipped instead of failing.
            if (null == candidate)
                continue;

            // make sure required matches are present (based on equals and hashCode definition)
            if (!find.equals(candidate))
                continue;

            // make sure other match criteria's
            //   --  LxiSubscriptionMgr     - pointers are referentially equal (i.e. are same manager instance)
            //   --  LxiSubscriber Listener - pointers are referentially equal (i.e. are same Listener instance)

            if (find.getSubscriptionMgr() != candidate.getSubscriptionMgr())
                continue;
            if (find.getSubscriptionListener() != candidate.getSubscriptionListener())
                continue;

            // success, return the entry from the vector
            return candidate;
        }

        // failed to find
        return null;
    }


    /**
     * Starts the subscriptions contained in specified vector of LxSubscriptionInfo.
     * This method calls <code>startSubscription</code> for the subscription specified
     * in each element of the vector.
     *
     * @param subscriptions
     *            the LxSubscriptionInfo repository
     */
    public static final void startSubscriptions(Vector subscriptions)
    {
        if (subscriptions == null)
            return;

        for (int i = 0; i < subscriptions.size(); i++)
        {
            // Elements that are not LxSubscriptionInfo are skipped silently.
            Object element = subscriptions.elementAt(i);
            if (element instanceof LxSubscriptionInfo)
                startSubscription((LxSubscriptionInfo)element);
        }
    }

    /**
     * Start the subscription reflected by this particular subscription information.
     * Any exception raised by the subscribe call is recorded as the last exception.
     *
     * @param subInfo
     *            the subscription information
     */
    public static final void startSubscription(LxSubscriptionInfo subInfo)
    {
        LxSubscriptionId subId = null;
        try
        {
            // A null manager throws NullPointerException here, which is caught and recorded like
            // any other failure.
            subId = subInfo.getSubscriptionMgr().subscribe(subInfo.getPubName(),
                                                              subInfo.getHostName(),
                                                              subInfo.getSubscriptionListener());
        }
        catch (Exception e)
        {
            subInfo.setLastException(e);
        }

        // The ID is set even after a failure; null here means not subscribed and leaves the
        // recorded exception in place.
        subInfo.setSubscriptionId(subId);
        return;
    }


    /**
     * Stops the subscriptions contained in specified vector of LxSubscriptionInfo.
     * This method calls <code>stopSubscription</code> for the subscription specified
     * in each element of the vector.
     *
     * @param subscriptions
     *            the LxSubscriptionInfo repository
     */
    public static final void stopSubscriptions(Vector subscriptions)
    {
        if (subscriptions != null)
        {
            for (int i = 0; i < subscriptions.size(); i++)
            {
                Object element = subscriptions.elementAt(i);
                if (element instanceof LxSubscriptionInfo)
                  stopSubscription((LxSubscriptionInfo)element);
            }
        }
    }

    /**
     * Stops the subscription reflected by this particular subscription information.
     *
     * @param subInfo
     *            the subscription information
     */
    public static final void stopSubscription(LxSubscriptionInfo subInfo)
    {
        // Cleared first so a leftover error from an earlier subscribe is not mistaken for an
        // unsubscribe failure.
        subInfo.setLastException(null);
        try
        {
            subInfo.getSubscriptionMgr().unsubscribe(subInfo.getSubscriptionId(),
                                                        subInfo.getSubscriptionListener());
        }
        catch (Exception e)
        {
            subInfo.setLastException(e);
            // On failure the ID is kept, so the manager and listener stay locked and the stop can
            // be tried again.
            return;
        }

        subInfo.setSubscriptionId(null);
        return;
    }

}
