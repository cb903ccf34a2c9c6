package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.eclipse.LxiGuiSubscriber;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriber;

import javax.swing.Action;

/**
 * Base class for actions that are dependent upon the state of
 * an LxPublication subscription. If 'not available' (eg, stale) is
 * the state of the publication for the action, then the action is
 * disabled.
 *
 * @see LxBaseBean
 *
 */

public abstract class LxSubscribingActionController extends LxBaseBean implements LxiGuiSubscriber
{
	/**
	 * Subclasses define the action to be used. Implies that
	 * action name and icon are not dynamic.
	 */
	protected abstract Action defineAction();

	/**
	 * Enables the action object. Subclasses should call this method
	 * whenever it is desired to enable the action as a result of subscription
	 * data. When the action is enabled, and a GUI component (such as
	 * a toolbar button) subsequently makes use of it, then actionPerformed()
	 * will be called when the toolbar button is pushed.
	 */
	protected void enableAction()
	{
		enableAction(true);
	}
	protected void enableAction(boolean enable)
	{
		if (null != m_action)
			m_action.setEnabled(enable);
	}

	/**
	 * Disables the action object. Subclasses should use this
	 * method whenever it is desired to disable the action as a result of
	 * subscription data.
	 */
	protected void disableAction()
	{
		enableAction(false);
	}

	/**
	 * Controls the action based on a publication's data, by
	 * enabling or disabling the action dynamically in response
	 * to changes detected in the publication data.
	 *
	 * @return <code>true</code> if the action was enabled, otherwise
	 * <code>false</code>.
	 */
	protected boolean doActionControl()
	{
		// Enabled only when a publication has arrived and is not stale; a null publication,
		// meaning no callback yet, disables the action.
		boolean retVal = false;
		if (null != m_publication && !m_publication.isStale())
			retVal = true;

		enableAction(retVal);
		return retVal;
	}

	/**
	 * This constructor instantiates the action object. Subclasses should
	 * NOT do the same. Once instantiated, the action will be in the disabled
	 * state.
	 */
	public LxSubscribingActionController()
	{
		// defineAction() runs during construction, and the action starts disabled until a
		// publication arrives.
		m_action = defineAction();
		disableAction();
	}

	/**
	 * Create a subscription info object. The subscription
	 * must be identified in this object.
	 *
	 * @return the subscription info object.
	 */
	protected LxSubscriptionInfo createSubscriptionInfo()
	{
		// The default of null means no subscription, and the action then stays disabled.
		return null;
	}

	/**
	 * Initialize Subscriber. No data accessing should occur in this method.
	 */
	public final void initSubscriber()
	{
		m_subInfo = createSubscriptionInfo();
		m_derivedClassListener = null;
		if( null != m_subInfo )
		{
			// The subclass's listener is kept and our listener is put in its place, so the base
			// class updates the action state before it forwards each callback.
			m_derivedClassListener = m_subInfo.getSubscriptionListener();
			m_subInfo.setSubscriptionListener(m_myListener);
		}
		disableAction();
	}

	/**
	 * Starts subscriptions. Invokes a method in the
	 * utility class LxSubscriptionUtility.
	 * Even if a subscription is started, the action will be
	 * disabled until a publication event occurs and
	 * the action state is evaluated based on it.
	 */
	public final void startSubscriptions()
	{
		if( null != m_subInfo )
			LxSubscriptionUtility.startSubscription(m_subInfo);
		m_bSubscriptionsStarted = true;
		// The action is disabled even after starting, until the first publication callback
		// re-evaluates it.
		disableAction();
	}

	/**
	 * Stops subscriptions. Invokes a method in the utility
	 * class LxSubscriptionUtility.
	 */
	public final void stopSubscriptions()
	{
		if (null != m_subInfo)
			LxSubscriptionUtility.stopSubscription(m_subInfo);
		m_bSubscriptionsStarted = false;
		disableAction();
	}

	/**
	 * Shutdown Subscriber. Only unsubscribes at this time.
	 */
	public final void shutdownSubscriber()
	{
		stopSubscriptions();
		disableAction();
	}

////////////////////////// data members ///////////////////

	// This is the action that allows modification by subclasses
	// only via defineAction()
	private Action m_action;

	// Some actions may adjust their enabled/disabledness based on whether a
	// subscription has been started.
	private boolean m_bSubscriptionsStarted;

	private LxSubscriptionInfo m_subInfo;					// single subscription info

	private LxPublication m_publication;				// current publication
	private LxiSubscriber m_derivedClassListener;		// listener of class doing the subscribing
	private LxiSubscriber m_myListener                 // my internal listener
		= new LxPublicationSubscriber();

	/**
	 * An LxiSubscriber class whose methods manage only the details of the
	 * publication necessary for base activation or deactivation of the
	 * action.
	 */
	private class LxPublicationSubscriber implements LxiSubscriber
	{
		public void subscriptionCb(LxPublication publication)
		{
			// The latest publication is kept for doActionControl(); the subclass listener is
			// called after the action state is updated.
			m_publication = publication;

			doActionControl();

			if (null != m_derivedClassListener)
				m_derivedClassListener.subscriptionCb(publication);
		}

		public void subscriptionErrorCb(LxSubscriptionId subId)
		{
			disableAction();

			if (null != m_derivedClassListener)
				m_derivedClassListener.subscriptionErrorCb(subId);
		}

	}

}
