package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.app.LxStartBrowserAction;
import com.alvibex.dpg.app.mainViewer.LxSpecifyBrowserAction;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxy;
import com.alvibex.dpg.feature.LxConditionFeatureDefinition;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.gui.LxGuiStatusDef4Pack;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxiWebBrowsable;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxMutableCheckOutResponse;
import com.alvibex.dpg.publish.LxMutableCheckOutResult;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriptionMgr;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.utility.LxClassUtility;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxKeywordSupport;
import com.alvibex.dpg.utility.LxStringUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * <P>This class represents any device.</P>
 *
 */

public class LxGuiDevice extends LxGuiActiveObjectProxy implements LxiWebBrowsable
{
	//--------------------------------------------------------------------
	//---------- Permitted Child Support
	//--------------------------------------------------------------------

	private static Class s_permittedChildren[] = {LxGuiDevice.featureClass == null ? (LxGuiDevice.featureClass = classForName("com.alvibex.dpg.eclipse.LxGuiFeature")) : LxGuiDevice.featureClass, LxGuiDevice.featureGroupClass == null ? (LxGuiDevice.featureGroupClass = classForName("com.alvibex.dpg.eclipse.LxGuiFeatureGroup")) : LxGuiDevice.featureGroupClass};

	//--------------------------------------------------------------------
	//---------- Icon Based Member Variables
	//--------------------------------------------------------------------

	static
	{
		// This static block comes before the icon field declarations. Those fields have no
		// initializers, so the values set here are not overwritten when the declarations run.
		// Sizes 1 to 5 match the cases in getDisplayIcon.
		s_tinyDisplayIcon = LxImageUtility.createClassIcon((LxGuiDevice.deviceClass == null ? (LxGuiDevice.deviceClass = classForName("com.alvibex.dpg.eclipse.device.LxGuiDevice")) : LxGuiDevice.deviceClass), "device", 1);
		s_smallDisplayIcon = LxImageUtility.createClassIcon((LxGuiDevice.deviceClass == null ? (LxGuiDevice.deviceClass = classForName("com.alvibex.dpg.eclipse.device.LxGuiDevice")) : LxGuiDevice.deviceClass), "device", 2);
		s_mediumDisplayIcon = LxImageUtility.createClassIcon((LxGuiDevice.deviceClass == null ? (LxGuiDevice.deviceClass = classForName("com.alvibex.dpg.eclipse.device.LxGuiDevice")) : LxGuiDevice.deviceClass), "device", 3);
		s_largeDisplayIcon = LxImageUtility.createClassIcon((LxGuiDevice.deviceClass == null ? (LxGuiDevice.deviceClass = classForName("com.alvibex.dpg.eclipse.device.LxGuiDevice")) : LxGuiDevice.deviceClass), "device", 4);
		s_hugeDisplayIcon = LxImageUtility.createClassIcon((LxGuiDevice.deviceClass == null ? (LxGuiDevice.deviceClass = classForName("com.alvibex.dpg.eclipse.device.LxGuiDevice")) : LxGuiDevice.deviceClass), "device", 5);
	}
	private static Icon s_tinyDisplayIcon;
	private static Icon s_smallDisplayIcon;
	private static Icon s_mediumDisplayIcon;
	private static Icon s_largeDisplayIcon;
	private static Icon s_hugeDisplayIcon;

	//--------------------------------------------------------------------
	//---------- Keyword Support Definitions
	//--------------------------------------------------------------------

	private static LxKeywordSupport s_keywordSupportHelper = new LxKeywordSupport();

	//--------------------------------------------------------------------
	//---------- Status Support Definitions
	//--------------------------------------------------------------------

	/*
	The status definition used by this class.
	*/
	private static LxiGuiStatusDef s_statusDef = new LxGuiStatusDef4Pack();

	//--------------------------------------------------------------------
	//---------- Subscription Based Member Variables
	//--------------------------------------------------------------------

	/*
	The active object subscription information vector.
	*/
	private Vector m_subInfoVec;

	/*
	The publication name prefix, to avoid repeated creation.
	*/
	private String m_pubNamePrefix;

	/*
	The subscription information for property updates.
	*/
	private LxSubscriptionInfo m_propsSubInfo;

	/*
	The subscription information for communication state updates.
	*/
	private LxSubscriptionInfo m_commStateSubInfo;

	/*
	The alarm severity to use when creating comm-stopped conditions.
	*/
	private int m_commStoppedSeverity;

	/*
	true if the active object has started subscriptions.
	*/
	private boolean m_bSubscriptionsStarted;

	/*
	The subscription information for feature support updates.
	*/
	private LxSubscriptionInfo m_featuresSubInfo;

	/*
	true if we have subscribed for features updates.
	*/
	private boolean m_bFeaturesSubscribed = false;

	/*
	The subscription information for status updates.
	*/
	private LxSubscriptionInfo m_statusSubInfo;

	//--------------------------------------------------------------------
	//---------- Feature Based Member Variables
	//--------------------------------------------------------------------

	/*
	The device GUID, as defined in the server configuration.
	*/
	private String m_guid;

	/*
	The device type name, as defined in the server configuration.
	*/
	private String m_deviceTypeName;

	/*
	The information about this device.
	*/
	private LxDeviceProps m_deviceProperties;

	/*
	true if we have ever received the device properties.
	*/
	private boolean m_devicePropertiesReceived = false;

	/*
	true until the first update has been received for this device.
	*/
	private boolean m_bFirstUpdate = true;

	//--------------------------------------------------------------------
	//---------- Run Time Data Based Member Variables
	//--------------------------------------------------------------------

	/*
	The checked-out mutable publication.
	*/
	private LxPublication m_pubData;

	//--------------------------------------------------------------------
	//---------- Context Menu Item Based Member Variables
	//--------------------------------------------------------------------

	/*
	The popup menu item that starts a web browser.
	*/
	private JMenuItem m_startBrowserMenuItem;

	//--------------------------------------------------------------------
	//---------- Constructor
	//--------------------------------------------------------------------

	/*
	The no-argument constructor is required to allow us to load from a configuration
	that has no record of this object.
	*/
	public LxGuiDevice()
	{
		super();
		getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
		// A new device starts at status 3, the same status set when subscriptions stop.
		setStatus(3);
	}

	/*
	The constructor that is called to create objects in the client's local device
	repository.
	*/
	public LxGuiDevice(String sIdent, String sDescName, String guid, String sDeviceTypeName, LxHostDef hostDef)
	{
		super(sIdent, sDescName, hostDef);

		getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
		
		setStatus(3);
		m_guid = guid;
		m_deviceTypeName = sDeviceTypeName;
	}

	//--------------------------------------------------------------------
	//---------- LxiDevice Methods
	//--------------------------------------------------------------------

	/**
	 * Returns the globally unique identifier for this device, as defined
	 * on the server end of our device hierarchy, or <code>null</code> if not set.
	 */
	public String getGuid(){ return m_guid; }

	/**
	 * The type name of this device.  This is not a globally unique
	 * identifier, as multiple devices on the same server may have
	 * the same type name.  It should be considered a key word
	 * association like class name.
	 */
	public String getTypeName(){ return m_deviceTypeName; }

	/**
	 * The concatenation of the type name and the digits of the name.
	 * This is the identifer users should see for the device.  If either
	 * the name or type name is <code>null</code> then <code>""</code>
	 * is returned.
	 */
	public String getTypeAndIdString()
	{
		String name = getName();
		String sResult = "";

		// Both the type name and the name must be non-null. For example, type "UPS" with name
		// "unit12b3" gives "UPS123".
		if (m_deviceTypeName != null & name != null)
		{
			StringBuffer sb = new StringBuffer(m_deviceTypeName);
			// Only digit characters of the name are kept. A name with no digits gives just the
			// type name.
			for (int i = 0; i < name.length(); i++)
			{
				char ch = name.charAt(i);
				if (Character.isDigit(ch))
				{
					sb.append(ch);
				}
			}
			sResult = sb.toString();
		}
		return sResult;
	}

	//--------------------------------------------------------------------
	//---------- Keyword Support Methods
	//--------------------------------------------------------------------

	/*
	Gets the keyword handler for this class.
	*/
	protected final LxKeywordSupport getKeywordSupportHelper()
	{
		return(s_keywordSupportHelper);
	}

	/*
	Adds a keyword to this class.
	*/
	public static void addStaticKeyword(String sKeyword)
	{
		// Null and empty keywords are ignored. The helper is static, so a keyword added here
		// applies to every device.
		if ((null != sKeyword) && (sKeyword.length() > 0))
			s_keywordSupportHelper.addKeyword(sKeyword);
	}

	//--------------------------------------------------------------------
	//---------- Status Support
	//--------------------------------------------------------------------

	/**
	 * Gets the status definition this driver uses.
	 */
	protected final LxiGuiStatusDef getGuiStatusDef()
	{
		return(s_statusDef);
	}

	/**
	 * Determines the device status based on our current data.
	 *
	 * @return the status value
	 */
	protected int calculateStatus()
	{
		int iStatus = getGuiStatusDef().getNormalStatus();

		// Only a lost connection worsens the status. The severity comes from the D_DISCONNECTED
		// definition that is read in initSubscriber.
		if (!getConnectionStatus())
			iStatus = calcWorstStatus(iStatus, m_commStoppedSeverity);

		return(iStatus);
	}

	//--------------------------------------------------------------------
	//---------- Spontaneous Update Processing
	//--------------------------------------------------------------------

	/**
	 * Updates this active object's device properties.
	 *
	 * @param feature the LxFeatureId.D_PROP feature
	 */
	protected void updateProperties(final LxFeature feature)
	{
		LxDeviceProps oldPropsVal;

		if (feature.getFeatureId() != LxFeatureId.D_PROP)
		{
			LxLogMgr.logError("\"" + getDisplayName() + "\" called " + "updateProperties() with a feature argument" + " that is not LxFeatureId.D_PROP.", LxClassUtility.getPartialClassName(getClass(), 0) + "." + "updateProperties");

			return;
		}

		if (feature.isStale())
		{
			if (!m_devicePropertiesReceived)
			{
				/*
				Stale before any properties were received; there is nothing to reload.
				*/
				return;
			}

			/*
			Device properties became stale after having been received; resubscribe
			to reload them.
			*/
			getSubscriptionWorkQueue().invokeLater(new Runnable(){
				public void run()
				{
					stopSubscriptions();
					startSubscriptions();
				}
			});
			return;
		}

		/*
		At this point we know that the feature is not stale.
		*/

		//
		//We must set the device properties before firing the D_PROP propertyChange event,
		//or anyone listening for it will always get the old value!
		//
		synchronized (this)
		{
			m_devicePropertiesReceived = true;

			oldPropsVal = m_deviceProperties;
			m_deviceProperties = (LxDeviceProps)feature.getFeatureValue();
			if (null != m_deviceProperties)
			{
				try
				{
					setDisplayName((String)m_deviceProperties.get("displayName"));
				}
				catch (PropertyVetoException e)
				{
				}
				setDisplayDescription((String)m_deviceProperties.get("description"));
			}
			else
				setStatus(3);
		}

		firePropertyChange(LxFeatureId.D_PROP.getName(), oldPropsVal, m_deviceProperties);

		//
		//If we have not already subscribed to device features, subscribe now.
		//
		if (m_featuresSubInfo != null && !m_bFeaturesSubscribed)
		{
			if (m_bSubscriptionsStarted)
			{
				LxSubscriptionUtility.stopSubscription(m_featuresSubInfo);
				LxSubscriptionUtility.startSubscription(m_featuresSubInfo);
				m_bFeaturesSubscribed = true;
			}
		}

		// The flag is cleared before doFirstUpdate is called. It is never set back, so the license
		// check runs once per object, even across resubscribes.
		if (m_bFirstUpdate)
		{
			m_bFirstUpdate = false;
			doFirstUpdate();
		}
	}

	/*
	Processes the first update from this device.  This method only gets called
	once.
	*/
	protected void doFirstUpdate()
	{
		/*
		Only devices with a properties customizer are checked for m1 licensing.
		*/
		if (!hasPropertiesCustomizer())
			return;

		/*
		Only event sources are checked.
		*/
		if (!isEventSource())
			return;

		/*
		If more clients are active than m1 licenses allow, warn the user.
		*/
		int licenseCount = m_deviceProperties.getInt("m1Licenses", 0);
		// A negative license count turns the check off. With 0 licenses, a single active client
		// already triggers the warning.
		if (licenseCount < 0)
			return;

		String clientNames[] = LxStringUtility.toStrings(m_deviceProperties.getProperty("m1Clients"));

		int activeDevices = 0;
		String sKey;
		for (int i = 0; i < clientNames.length; i++)
		{
			String sbPrefix = clientNames[i] + ".";
			sKey = sbPrefix + "active";
			// A client with no "<name>.active" key counts as active. For example, clients "a,b"
			// with only "b.active=false" count as 1 active.
			if (m_deviceProperties.getBoolean(sKey, "true"))
			{
				activeDevices++;
			}
		}

		// The warning is posted to the Swing thread. For example, 3 active clients with 2 licenses
		// shows the dialog, while 2 active clients with 2 licenses does not.
		if (activeDevices > licenseCount)
			SwingUtilities.invokeLater(new ShowMessage(getDisplayName(), activeDevices, licenseCount));
	}

	/**
	 * Updates this active object's communication state.
	 *
	 * @param feature the comms state feature
	 */
	protected void updateCommState(LxFeature feature)
	{
		if (feature.getFeatureId() != LxFeatureId.D_COMMS_STATE)
		{
			LxLogMgr.logError("\"" + getDisplayName() + "\" called " + "updateCommState() with a feature argument" + " that is not LxFeatureId.D_COMMS_STATE.", LxClassUtility.getPartialClassName(getClass(), 0) + "." + "updateCommState");

			return;
		}

		// Stale and null values leave the connection state as it is. A real value sets the state
		// and then recalculates the status in that order, because calculateStatus reads the
		// connection state.
		if (feature.isStale())
			return;

		Boolean b = (Boolean)feature.getFeatureValue();
		if (null == b)
			return;

		setConnectionStatus(b.booleanValue());
		setStatus(calculateStatus());
	}

	/**
	 * Updates this active object's feature support.
	 *
	 * @param feature the feature support feature
	 */
	protected void updateFeatureSupport(LxFeature feature)
	{
		if (feature.getFeatureId() != LxFeatureId.D_FEATURE_SUPPORT)
		{
			LxLogMgr.logError("\"" + getDisplayName() + "\" called " + "updateFeatureSupport() with a feature argument" + " that is not LxFeatureId.D_FEATURE_SUPPORT.", LxClassUtility.getPartialClassName(getClass(), 0) + "." + "updateFeatureSupport");

			return;
		}

		// The value is copied before the stale check. A malformed vector is logged and ignored
		// even when the feature is stale.
		LxFeature[] supportFeatures = null;
		try
		{
			Vector supportedVec = (Vector)feature.getFeatureValue();
			if (supportedVec != null)
			{
				supportFeatures = new LxFeature[supportedVec.size()];
				supportedVec.copyInto(supportFeatures);
			}
		}
		catch (Exception e)
		{
			LxLogMgr.logError("Feature Support feature contains non-LxFeature objects.", LxClassUtility.getPartialClassName(getClass(), 0) + "." + "addChildFeatures");
			return;
		}

		if (feature.isStale())
		{
			return;
		}

		synchronized (this)
		{
			// The cached panels are cleared before the new features are set, so panels built for
			// the old feature set are not reused.
			emptyDisplayPanelCache();
			emptyFeatureDisplayPanelCache();

			LxFeature[] hierarchy = null;
			try
			{
				// An exception from a subclass hierarchy builder leaves the hierarchy null. The
				// flat feature list is still applied.
				hierarchy = createFeatureHierarchy(supportFeatures);
			}
			catch (Exception e)
			{
			}
			setSupportedFeatures(supportFeatures, hierarchy);
		}

		/*
		Restart the status subscription after a feature support change.
		*/
		if (m_statusSubInfo != null && m_bSubscriptionsStarted)
		{
			LxSubscriptionUtility.stopSubscription(m_statusSubInfo);
			LxSubscriptionUtility.startSubscription(m_statusSubInfo);
		}
	}

	//--------------------------------------------------------------------
	//---------- Display Panel Methods
	//--------------------------------------------------------------------

	protected JComponent createDisplayPanel(String sName)
	{
		LxGuiDeviceDisplayPanel retVal = null;
		LxGuiDeviceDisplayPanel panel = new LxGuiDeviceDisplayPanel();
		if (null != panel)
		{
			panel.setOwner(this);
			retVal = panel;
		}
		return(retVal);
	}

	public LxGuiDeviceControlPanel getControlPanelGui()
	{
		return(null);
	}

	//--------------------------------------------------------------------
	//---------- Feature Dispatch
	//--------------------------------------------------------------------

	/**
	 * Routes a received feature to its update method.
	 *
	 * @return true if the feature was handled
	 */
	protected boolean dispatchFeature(LxFeature feature)
	{
		// The superclass gets the first chance to handle a feature. Only features it leaves
		// unhandled are routed to the cases below.
		if (super.dispatchFeature(feature))
			return true;

		LxFeatureId id = feature.getFeatureId();
		String sMsg = "INFO:'" + getDisplayName() + "' received " + id.getName();

		if (id == LxFeatureId.D_STATUS_BITS)
		{
			updateStatus(feature);
			return true;
		}
		if (id == LxFeatureId.D_FEATURE_SUPPORT)
		{
			LxLogMgr.log(sMsg, "LxGuiDevice.dispatchFeature");
			updateFeatureSupport(feature);
			return true;
		}
		if (id == LxFeatureId.D_COMMS_STATE)
		{
			LxLogMgr.log(sMsg, "LxGuiDevice.dispatchFeature");
			updateCommState(feature);
			return true;
		}
		if (id == LxFeatureId.D_PROP)
		{
			LxLogMgr.log(sMsg, "LxGuiDevice.dispatchFeature");
			updateProperties(feature);
			return true;
		}
		return false;
	}

	//--------------------------------------------------------------------
	//---------- Abstract Methods
	//--------------------------------------------------------------------

	/**
	 * Creates a feature hierarchy from the supported features.  This allows
	 * individual drivers to create custom feature hierarchies without
	 * modifying this base class.
	 */
	protected LxFeature[] createFeatureHierarchy(LxFeature m_supportFeatures[])
	{
		return null;
	}

	//--------------------------------------------------------------------
	//---------- Access Methods
	//--------------------------------------------------------------------

	public final LxDeviceProps getProperties(){ return m_deviceProperties; }
	void setProperties(final LxDeviceProps props)
	{
		if (null == props)
			return;

		//
		//Ignore properties that belong to another device.
		//
		if (!(getName().equals(props.get("deviceId"))))
			return;

		LxiSubscriptionMgr submgr = LxBroker.getSubscriptionMgr();
		// The publication id is looked up on the calling thread. The queued job uses only the
		// first entry of the returned array.
		final LxPublicationId devPropsPubId[] = submgr.findPublicationId((getPublicationPrefix() + LxFeatureId.D_PROP.getName()), getHostName());

		getMutablePublicationWorkQueue().invokeLater(new Runnable(){
			public void run()
			{
				LxiSubscriptionMgr submgr = LxBroker.getSubscriptionMgr();
				String sPubName = getPublicationPrefix() + LxFeatureId.D_PROP.getName();

				try
				{
					// Checkout and checkin each wait up to 300000 ms, which is five minutes. This
					// runs on the mutable publication work queue, not on the caller's or the Swing
					// thread.
					LxMutableCheckOutResponse mutConfigRsp = submgr.checkOutMutablePublicationWait(devPropsPubId[0], 300000L);

					// The method returns only when both checkout and checkin succeed. Any other
					// outcome falls through to the warning dialog, the error log and a
					// resubscribe.
					if (mutConfigRsp.getResult().wasSuccessful() && submgr.checkInMutablePublicationWait(mutConfigRsp.getPublication().getSubscriptionId(), new LxFeature(LxFeatureId.D_PROP, props), 300000L).getResult().wasSuccessful())
					{
						return;
					}
				}
				catch (Exception e)
				{
					LxLogMgr.logError("Mutable publication '" + sPubName + "' failed.", "LxGuiDevice.setProperties", null, e);
				}

				// A failed result and a thrown exception both reach this point. The dialog is
				// posted to the Swing thread because this runnable runs on the work queue.
				SwingUtilities.invokeLater(new ShowMessage((String)props.get("displayName")));

				LxLogMgr.log("ERROR: " + "Mutable publication '" + sPubName + "' failed.", "LxGuiDevice.setProperties");

				//
				//Resubscribe to reload the device properties.
				//
				stopSubscriptions();
				startSubscriptions();
			}
		});
	}

	/**
	 * Returns true if this device can be the source of an event
	 */
	public boolean isEventSource()
	{
		boolean isSource = false;
		if (m_deviceProperties != null)
		{
			// Any nonzero "alertsEnabled" value makes the device an event source. Missing
			// properties or a missing key count as false.
			int boolVal = m_deviceProperties.getInt("alertsEnabled", 0);
			isSource = (boolVal != 0 ? true : false);
		}
		return isSource;
	}

	/**
	 * Returns the name of the network hardware used for communications
	 * to this device.
	 */
	public String getCommsPortalName()
	{
		String val = null;
		if (m_deviceProperties != null)
			val = m_deviceProperties.getProperty("commsPortalName");
		return val;
	}

	//--------------------------------------------------------------------
	//---------- Persistence Methods
	//--------------------------------------------------------------------

	public void writeConfiguration(LxiStoredInfoWriter writer) throws IOException
	{
		super.writeConfiguration(writer);
	}

	public void readConfiguration(LxiStoredInfoReader reader) throws PropertyVetoException, ObjectStreamException
	{
		super.readConfiguration(reader);
	}

	//--------------------------------------------------------------------
	//---------- LxGuiActiveObjectProxy Methods
	//--------------------------------------------------------------------

	public Icon getDisplayIcon(int iSize)
	{
		Icon retVal = null;
		// Sizes outside 1 to 5 return null.
		switch (iSize)
		{
		case 1:
			retVal = s_tinyDisplayIcon;
			break;
		case 2:
			retVal = s_smallDisplayIcon;
			break;
		case 3:
			retVal = s_mediumDisplayIcon;
			break;
		case 4:
			retVal = s_largeDisplayIcon;
			break;
		case 5:
			retVal = s_hugeDisplayIcon;
			break;
		}
		return retVal;
	}

	//--------------------------------------------------------------------
	//---------- Mutable Publication Creation Processing
	//--------------------------------------------------------------------

	/*
	This method is called when the mutable publication checkout is complete.
	It gets the result, and the checked-out publication.
	*/
	public void mutablePublicationCheckOutCb(LxMutableCheckOutResult result, LxPublication grp)
	{
		// The publication is kept only when the checkout succeeded. A failed checkout leaves the
		// previous value.
		if (result.wasSuccessful())
			m_pubData = grp;
	}

	//--------------------------------------------------------------------
	//---------- Subscriber Methods
	//--------------------------------------------------------------------

	/**
	 * Performs tasks needed to initialize the subscription model.
	 * This method should be called from subclasses, to prohibit the
	 * potential for missing a subscription.
	 */
	public void initSubscriber()
	{
		super.initSubscriber();

		/*
		Create the subscription information objects.
		*/
		m_subInfoVec = new Vector();
		LxiSubscriptionMgr subMgr = LxBroker.getSubscriptionMgr();

		/*
		Create subscription information for the features needed by this class.
		*/
		m_propsSubInfo = new LxSubscriptionInfo(getHostName(), (getPublicationPrefix() + LxFeatureId.D_PROP.getName()), subMgr, this);
		m_subInfoVec.addElement(m_propsSubInfo);
		m_commStateSubInfo = new LxSubscriptionInfo(getHostName(), (getPublicationPrefix() + LxFeatureId.D_COMMS_STATE.getName()), subMgr, this);
		m_subInfoVec.addElement(m_commStateSubInfo);

		/*
		Create the features subscription, but do not subscribe yet; it is started
		once device properties arrive.
		*/
		m_featuresSubInfo = new LxSubscriptionInfo(getHostName(), (getPublicationPrefix() + LxFeatureId.D_FEATURE_SUPPORT.getName()), subMgr, this);

		/*
		Create the status subscription, but do not subscribe yet; it is started
		once feature support arrives.
		*/
		m_statusSubInfo = new LxSubscriptionInfo(getHostName(), (getPublicationPrefix() + LxFeatureId.D_STATUS_BITS.getName()), subMgr, this);

		try
		{
			// If the definition cannot be found or is not a condition definition, the severity
			// stays at 0.
			m_commStoppedSeverity = ((LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition(LxFeatureId.D_DISCONNECTED)).getSeverity().getId();
		}
		catch (Exception onfe)
		{
		}
	}

	/**
	 * Starts any subscription activity needed by the subscription model.
	 */
	public void startSubscriptions()
	{
		LxLogMgr.log("Starting subscriptions for \"" + getDisplayName() + "\"", "LxGuiDevice.startSubscriptions");

		super.startSubscriptions();

		// Only the properties and comms-state subscriptions start here. The flag is set after they
		// start, so an update that arrives during the start does not yet trigger the features
		// subscription.
		LxSubscriptionUtility.startSubscriptions(m_subInfoVec);
		m_bSubscriptionsStarted = true;
	}

	/**
	 * Stops any subscription activity needed by the subscription model.
	 * This also handles the special case of the features subscription
	 * so that we get an updated feature view whenever our subscription
	 * starts.
	 */
	public void stopSubscriptions()
	{
		LxLogMgr.log("Stopping subscriptions for \"" + getDisplayName() + "\"", "LxGuiDevice.stopSubscriptions");

		super.stopSubscriptions();

		/*
		Stop standard subscriptions first.
		*/
		LxSubscriptionUtility.stopSubscriptions(m_subInfoVec);

		/*
		Uncache our device properties, and device status.
		*/
		if (null != m_featuresSubInfo)
			LxSubscriptionUtility.stopSubscription(m_featuresSubInfo);
		m_bFeaturesSubscribed = false;

		if (null != m_statusSubInfo)
			LxSubscriptionUtility.stopSubscription(m_statusSubInfo);
		// Clearing the properties and the received flag makes the next D_PROP update count as a
		// first receipt. That update starts the features subscription again, and a stale feature
		// before it is ignored.
		m_deviceProperties = null;
		m_devicePropertiesReceived = false;
		setStatus(3);
		setConnectionStatus(false);

		/*
		Indicate that we are not subscribed.
		*/
		m_bSubscriptionsStarted = false;
	}

	/**
	 * Performs tasks needed to uninitialize the subscription model.
	 * This method should be called from subclasses, to prohibit the
	 * potential for missing any unsubscription tasks.
	 */
	public void shutdownSubscriber()
	{
		super.shutdownSubscriber();
	}

	//--------------------------------------------------------------------
	//---------- LxiGuiPropertyCustomizer Methods
	//--------------------------------------------------------------------

	public JComponent getPropertiesCustomizer()
	{
		LxBaseValidatingCustomizer retVal = new LxGuiDeviceCustomizer();
		if (null != retVal)
		{
			retVal.setObject(this);
			return(retVal);
		}
		else
		{
			return(null);
		}
	}

	//--------------------------------------------------------------------
	//---------- Miscellaneous Methods
	//--------------------------------------------------------------------

	/**
	 * This method explains the naming convention used for the publications
	 * associated with this active object. Each publication name will
	 * be unique within the host.
	 *
	 * @return the publication prefix, which already has a trailing '.'
	 */
	public String getPublicationPrefix()
	{
		// The prefix is built once and cached. For example, the name "Dev1" gives "device.Dev1.",
		// and a later rename does not change the cached value.
		if (null == m_pubNamePrefix)
		{
			m_pubNamePrefix = "device" + "." + getName() + ".";
		}
		return(m_pubNamePrefix);
	}

	//--------------------------------------------------------------------
	//---------- LxiContextMenuSource Methods
	//--------------------------------------------------------------------

	/**
	 * Provides context menu data from this device.  The superclass
	 * items come first, followed by the start-browser item.
	 *
	 * @return the context menu
	 */
	public JComponent[] getContextMenuItems()
	{
		/*
		Superclass menu items should always appear first.
		*/
		JComponent[] baseItems = super.getContextMenuItems();
		Vector<JComponent> targetItemVec = new Vector<JComponent>();

		// The separator is added only when the superclass supplied items, so the list never starts
		// with a separator.
		if (null != baseItems && baseItems.length > 0)
		{
			targetItemVec.addElement(new JPopupMenu.Separator());
		}

		// The menu item is created once and reused. Its enabled state is set again on every call.
		if (m_startBrowserMenuItem == null)
		{
			LxStartBrowserAction a = new LxStartBrowserAction(this, new LxSpecifyBrowserAction(LxSwingUtility.getRootJFrame()));
			m_startBrowserMenuItem = new JMenuItem(a);
		}
		targetItemVec.addElement(m_startBrowserMenuItem);

		LxGuiActiveObjectProxy parent = getOwner();
		boolean bConnected = false;
		if (parent != null)
		{
			if (parent.getConnectionStatus())
			{
				bConnected = true;
			}
		}
		// The browser item is enabled only when the owner exists and is connected and this device
		// has a URL.
		bConnected = bConnected && (getUrlString() != null);
		m_startBrowserMenuItem.setEnabled(bConnected);

		JComponent[] aAllPopupItems = (JComponent[])LxCollectionUtility.concatenate(baseItems, (JComponent[])LxCollectionUtility.toArray((jComponentClass == null ? (jComponentClass = classForName("javax.swing.JComponent")) : jComponentClass), targetItemVec), (jComponentClass == null ? (jComponentClass = classForName("javax.swing.JComponent")) : jComponentClass));

		return(aAllPopupItems.length > 0 ? aAllPopupItems : null);
	}

	//--------------------------------------------------------------------
	//---------- LxiWebBrowsable Methods
	//--------------------------------------------------------------------

	public String getUrlString()
	{
		String sUrl = null;

		// A URL is returned only when "webEnabled" is nonzero. Otherwise the result is null, which
		// also disables the browser menu item.
		if ((m_deviceProperties != null) && (m_deviceProperties.getInt("webEnabled", 0) != 0))
		{
			sUrl = m_deviceProperties.getProperty("webUrl");
		}
		return sUrl;
	}

	//--------------------------------------------------------------------
	//---------- Inner Class - ShowMessage
	//--------------------------------------------------------------------

	private class ShowMessage implements Runnable
	{
		ShowMessage(String sDeviceName, int activeDevices, int eventSourceDevices)
		{
			// The two resource strings are joined around a blank line. Arguments 0 to 4 are two
			// product strings, the device name, the active count and the license count.
			StringBuffer sb = new StringBuffer(LxDeviceResources.rb.getString(86));
			sb.append(" ");
			sb.append(LxDeviceResources.rb.getString(87));
			sb.append("\n\n");
			sb.append(LxDeviceResources.rb.getString(88));
			sb.append(" ");
			sb.append(LxDeviceResources.rb.getString(89));
			sb.append(" ");
			sb.append(LxDeviceResources.rb.getString(90));
			Object args[] =
			{
				LxProductResources.rb.getString(2), LxProductResources.rb.getString(11), sDeviceName, new Integer(activeDevices), new Integer(eventSourceDevices)
			};
			m_body = MessageFormat.format(sb.toString(), args);
		}

		ShowMessage(String sDeviceName)
		{
			// Arguments 0 to 2 are two product strings and the device name.
			StringBuffer sb = new StringBuffer(LxDeviceResources.rb.getString(158));
			Object args[] =
			{
				LxProductResources.rb.getString(2), LxProductResources.rb.getString(11), sDeviceName
			};
			m_body = MessageFormat.format(sb.toString(), args);
		}

		public void run()
		{
			//Break the message into rows of at most 50 columns.
			int length = m_body.length();
			// The width is at most 50 columns. For example, a 120-character body uses 50 columns
			// and 120 / 50 = 2 rows, and a 30-character body uses 30 columns and 1 row.
			int columns = (length < 50 ? length : 50);
			LxMultiLineLabel label = new LxMultiLineLabel(m_body, columns);
			label.setRows(length / columns);
			JOptionPane.showMessageDialog(LxSwingUtility.getRootJFrame(), label, LxBasicGuiResources.rb.getString(28), JOptionPane.WARNING_MESSAGE);
		}

		private String m_body = null;
	}

	/**
	 * A missing class is turned into NoClassDefFoundError, so static initializers that call this
	 * need no checked exception handling.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			/* Convert to Error so masking of "dangerous" exceptions is not required */
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * These cached Class objects start as null. The ternaries at their points of use fill each one
	 * on first use.
	 */
	static Class featureClass;
	static Class featureGroupClass;
	static Class jComponentClass;
	static Class deviceClass;

}
