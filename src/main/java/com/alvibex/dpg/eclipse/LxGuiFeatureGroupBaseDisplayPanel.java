package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxiSubscriber;

import java.beans.PropertyChangeEvent;

/**
 * Base for group display panels; it subscribes but dispatches nothing unless overridden.
 */
public abstract class LxGuiFeatureGroupBaseDisplayPanel
    extends LxBaseDisplayPanel
    implements LxiGuiSubscriber, LxiSubscriber
{

////////// Properties //////////////////////////////////////////////////////////

    // - Target ---------------------------------------------------------------

    /**
     ** Gets the object being controlled by this object panel.
     **
     ** @return  The target
     **/
    protected LxBaseBean getBean()
    { return((LxBaseBean) getObject()); }


////////// Protected Methods - General /////////////////////////////////////////

    /**
     ** Used to dispatch incoming Features.  The default behavior should
     ** be sufficient for most situations.
     **
     ** @param  Feature  The <code>LxFeature</code> to process
     **
     ** @return  <code>true</code> if the Feature is accepted,
     **          <code>false</code> if not.
     **/
    protected boolean dispatchFeature(
            LxFeature Feature
    ) {
        // Subclasses override this to accept features.
        return false;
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
        // A null event never reaches the base class.
        if (null == Event)
        { // Defend against null input
            return;
        }
        super.propertyChangeImpl(Event);
    }

////////// Public Methods - Subscriber ////////////////////////////////////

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
        // Delegates so subclass stop logic also runs on shutdown.
        stopSubscriptions();
    }

    /**
     ** This callback receives publications of Features.  The Feature is
     ** dispatched later on the global subscription work queue.
     **
     ** @param  Publication  The <code>LxPublication</code> that was received
     **/
    public void subscriptionCb(
            final LxPublication Publication)
    {
        // Debug assertion, backed by the release-mode check below.
        LxDebug.ASSERT(null != Publication);
        if (null == Publication)
        {
            return;
        }
        final LxGuiFeatureGroupBaseDisplayPanel This = this;

        // Unlike the proxy panel, this always uses the global queue, and staleness is not copied
        // onto the feature.
        LxEclipseUtility.getSubscriptionWorkQueue().invokeLater(
            new Runnable() {
                public void run()
                {
                    // The data is cast to LxFeature on the queue thread; another type throws
                    // there.
                    This.dispatchFeature(
                            (LxFeature)Publication.getPublicationData());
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
            LxSubscriptionId SubscriptionId
    ) {
        // do nothing
    }
}
