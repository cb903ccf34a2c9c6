package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriber;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 ** Base class for <code>LxGuiActiveObjectProxy</code> display panels that
 ** subscribe for information and process the data that is returned.
 **/
public abstract class LxGuiActiveObjectProxyBaseDisplayPanel
    extends LxBaseDisplayPanel
    implements LxiGuiSubscriber, LxiSubscriber
{

////////// Properties //////////////////////////////////////////////////////////

    // - m_owner --------------------------------------------------------------

    /** The owning <code>LxGuiActiveObjectProxy</code> object */
    private transient LxGuiActiveObjectProxy m_owner = null;

    /**
     ** Gets the <code>LxGuiActiveObjectProxy</code> associated with this
     ** object.
     **
     ** @return  The owning <code>LxGuiActiveObjectProxy</code> object
     **/
    public final LxGuiActiveObjectProxy getOwner() { return(m_owner); }

    /**
     ** Sets the <code>LxGuiActiveObjectProxy</code> associated with this
     ** object.
     **
     ** @param  Owner  The owning <code>LxGuiActiveObjectProxy</code> object
     **/
    public final void setOwner(
        LxGuiActiveObjectProxy Owner)
    {
        // No null check; a null owner makes subscriptionCb fall back to the global subscription
        // work queue.
        m_owner = Owner;
    }


////////// Protected Methods - General /////////////////////////////////////////

    /**
     ** Get the controlled object associated with this object panel.  This
     ** method is used for type safe access to the controlled object.
     **
     ** @return  The controlled {@link LxiGuiActiveObjectProxy}
     **/
    private LxiGuiActiveObjectProxy getBean()
    { return((LxiGuiActiveObjectProxy) getObject()); }

    /**
     ** Perform object initialization, sets up event listeners, default values,
     ** etc.  Note: subscriptions are started explicitly by the application at
     ** the appropriate time.
     **/
    protected void initialize()
    {
        super.initialize();
    }

    /**
     ** Adds a Feature to the list that is used to capture changes to the
     ** controlled object.
     **
     ** @param  Feature       Which <code>Feature</code> to add
     ** @param  Subscription  The subscription information vector to append to
     **
     ** @return  The newly created <code>LxSubscriptionInfo</code>
     **/
    protected LxSubscriptionInfo addFeature(
        LxFeatureId Feature,
        Vector      Subscription)
    {
        // A null feature id yields no subscription info, and nothing is appended to the vector.
        if (null == Feature)
        { // programmer error
            return(null);
        }
        LxiGuiActiveObjectProxy bean = getBean();
        // Without a controlled bean there is no host name or publication prefix, so no
        // subscription can be built.
        if (null == bean)
        {
            return(null);
        }
        // The publication name is the bean's prefix followed by the feature name, and this panel
        // is registered as the subscriber that receives the callbacks.
        return(LxSubscriptionUtility.addSubscriptionInfo(Subscription,
            bean.getHostName(), bean.getPublicationPrefix() + Feature.getName(),
            LxBroker.getSubscriptionMgr(), this));
    }

    /**
     ** Used to dispatch incoming Features.  The default behavior should be
     ** sufficient for most situations.
     **
     ** @param  Feature  The <code>LxFeature</code> to process
     **
     ** @return  <code>true</code> if the Feature is accepted,
     **          <code>false</code> if not.
     **/
    protected boolean dispatchFeature(
        LxFeature Feature)
    {
        // Subclasses override this to handle features; the default accepts none.
        return(false);
    }

    /**
     ** Processes a <code>PropertyChangeEvent</code> that is received from a
     ** registered bean.
     **
     ** @param  Event  The <code>PropertyChangeEvent</code>
     **/
    protected void propertyChangeImpl(
        PropertyChangeEvent Event)
    {
        // A null event is dropped here so the base class never sees it.
        if (null == Event)
        { // Defend against null input
            return;
        }
        super.propertyChangeImpl(Event);
    }


////////// Public Methods - Subscriber /////////////////////////////////////////

    /**
     ** Performs initialization necessary to use the receiver as a subscriber.
     ** This method must be called before calling any other subscriber
     ** methods.
     **/
    public void initSubscriber()
    {
        // do nothing
    }

    /**
     ** Starts the subscription corresponding to the current state of the
     ** subscriber.
     **/
    public void startSubscriptions()
    {
        // do nothing
    }

    /**
     ** Marks the subscriber's subscription as stopped.
     **/
    public void stopSubscriptions()
    {
        // do nothing
    }

    /**
     ** Performs cleanup when the subscriber is no longer going to be used.
     ** This method can be called to signal that no further subscriber methods
     ** will be called for this subscriber; it stops the subscriptions.
     **/
    public void shutdownSubscriber()
    {
        // Stopping first keeps shutdown consistent with any subclass that overrides
        // stopSubscriptions.
        stopSubscriptions();
    }

    /**
     ** This callback receives publications of Features.
     **
     ** @param  Publication  The <code>LxPublication</code> that was received
     **/
    public void subscriptionCb(
        final LxPublication Publication)
    {
        // The assertion flags a null publication in debug builds; the check below still guards
        // release builds.
        LxDebug.ASSERT(null != Publication);
        if (null == Publication)
        { // Defend against invalid input
            return;
        }
        // Captured so the anonymous Runnable can call back into this panel.
        final LxGuiActiveObjectProxyBaseDisplayPanel This = this;

        // The owner's queue is preferred so its features are handled in its own order; without an
        // owner the global queue is used.
        LxWorkQueue workQueue = null;
        if (null != getOwner())
        {
            // Use the subscription work queue from the
            //  LxGuiActiveObjectProxy that owns us.
            workQueue =
                getOwner().getSubscriptionWorkQueue();
        }
        else
        {
            // Use the global subscription work queue
            workQueue = LxEclipseUtility.getSubscriptionWorkQueue();
        }

        // Dispatch is deferred to the work queue, so dispatchFeature never runs on the thread that
        // delivered the publication.
        workQueue.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    // The publication data is assumed to be an LxFeature; any other type throws
                    // ClassCastException on the queue thread.
                    LxFeature Feature =
                        (LxFeature) Publication.getPublicationData();

                    // If the publication is stale, mark the
                    //  Feature as also stale.
                    if (Publication.isStale())
                    {
                        // Staleness is only ever set to true here, never cleared, so a stale flag
                        // on the feature persists.
                        Feature.setStale(true);
                    }

                    This.dispatchFeature(Feature);
                }
            }
        );
    }

    /**
     ** This callback is used to report errors related to the subscription.
     **
     ** @param  SubscriptionId  The <code>LxSubscriptionId</code> of the  source
     **                         of the error
     **/
    public void subscriptionErrorCb(
        LxSubscriptionId SubscriptionId)
    {
        // do nothing
    }

} // LxGuiActiveObjectProxyBaseDisplayPanel
