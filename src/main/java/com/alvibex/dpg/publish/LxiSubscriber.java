package com.alvibex.dpg.publish;

/**
 * LxiSubscriber provides the interfaces for classes which support registered publications.
 * This class is a companion to LxiSubscriptionMgr, as provided by the LxDomain.
 * The LxiSubscriptionMgr method subscribe() uses the provided LxiSubscriber to forward
 * publication subscription calls.  The two interfaces in LxiSubscriber receive
 * calls on the subscription and accessing the published information.
 *
 *
 */
public interface LxiSubscriber
{

    /**
     * This method is required to be implemented by the subscriber.  THis method accepts an
     * LxPublication to be processed, in the contexts of presently subscribed SubscriptionIds.
     *
     * @param pub LxPublication (this object may be examined, not modified)
     */
    public void subscriptionCb(LxPublication pub);

    /**
     * Tells the listener that the given subscription has failed, naming it by ID.
     */
    public void subscriptionErrorCb(LxSubscriptionId subId);

}
