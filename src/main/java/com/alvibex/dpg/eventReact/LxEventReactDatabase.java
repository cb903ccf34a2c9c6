package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.action.LxActionGroup;
import com.alvibex.dpg.action.LxEmailAction;
import com.alvibex.dpg.action.LxExecAction;
import com.alvibex.dpg.action.LxPageAction;
import com.alvibex.dpg.action.LxSilenceAlarmAction;
import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.beans.LxiBeanDescriptor;
import com.alvibex.dpg.device.LxDeviceInterfaceType;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxManagedDeviceType;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.event.LxThresholdEvent;
import com.alvibex.dpg.event.LxUnknownEventTypeException;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.feature.LxThresholdFeature;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.fnd.LxiPlugIn;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxAddressBookSubscriber;
import com.alvibex.dpg.messaging.LxMasterAddressBookPlugIn;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxPublicationDef;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxServiceInvocationRequest;
import com.alvibex.dpg.publish.LxServiceInvocationResponse;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxiServiceExecutionMgr;
import com.alvibex.dpg.publish.LxiSubscriber;
import com.alvibex.dpg.publish.LxiSubscriptionMgr;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxClassUtility;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This class contains and manages the configuration information for the 
 * mirrored device and its associated notification actions. 
 * <p>
 * On creation, this class subscribes for its device-specific publications, 
 * and registers its own publications for other Lx components to 
 * subscribe to.  It also manages various state event handling objects for 
 * the device, called LxStateMachine, that also use parts of the Event-Reaction 
 * Manager's database for ESM and device information.
 *
 * <p>
 *
 */
public final class LxEventReactDatabase extends LxEsmSummaryConfigTable
implements LxiPlugIn, LxiBeanDescriptor, LxiSubscriber, LxiDescriptiveClass
{
    static final long serialVersionUID = -7790855131163038144L;

    public static final int ERMDB_PERSISTED_FORMAT_VERSION_2    = 2;
 
    public static final String DEVICE_ID_PROPNAME               = "deviceId";
    public static final String DEVICE_TYPE_PROPNAME             = "deviceType";
    public static final String DEVICE_SUBSCRIPTION_INFO_PROPNAME = "deviceSubInfo";
    public static final String VALIDATOR_PROPNAME               = "validator";
    public static final String DISABLED_ACTION_CLASSES_PROPNAME = "disabledActionClasses";
    
    public static final String ESM_PROPERTIES_PUBNAME          = "esmProps";
    public static final String DEVICE_CMDS_SUPPORTED_PUBNAME    = "deviceCmdsSprtd";

    public static final int WS_DEVICE_TYPE = 0;

    private transient LxDeviceEventValidator m_validator;
    private String m_deviceId = "Lmd0";
    private int m_deviceType = 5;
    
    private LxEventReactDeviceInfo m_deviceDbPubInfo;
    private LxSubscriptionInfo m_srcDeviceRootSubInfo;
    private transient String m_deviceDisplayName;
    private transient LxSubscriptionInfo m_deviceAlertsSubInfo;
    private transient LxSubscriptionInfo m_devicePropsSubInfo;
    private transient LxSubscriptionInfo m_deviceFeaturesSubInfo;
    private transient boolean m_isDeviceFeaturesSubscribed;
    private transient boolean m_doErmDiaHandshake = false;
    private transient LxDeviceCmdsSupported m_deviceCmdsSupported;
    private transient LxServiceInfo m_serviceInfo;
    private transient LxSubscriptionInfo m_addressBookSubInfo;
    private transient LxSubscriptionInfo m_logMgrCfgSubInfo;
    
    private transient boolean m_creatingDefEsmCfgs = false;  // set while default ESM configs are being created
    private transient Hashtable m_editableEsmProps = new Hashtable(80);
    private transient Hashtable m_currentStateMachines = new Hashtable(10); // name vs actual ESM
    private transient LxPlugInState m_state = LxPlugInState.CONSTRUCTED;
    
    private Vector m_disabledActionClassesVec = new Vector();        
    private transient LxWorkQueue m_eventReactDbWorkQueue;
    
    private transient LxPublicationId m_displayNamePubId = null;
    private transient LxPublicationId m_newDatabasePubId = null;

    public String getClassDisplayName()
    {
        return LxMainViewerResources.rb.getString(24);
    }
    
    public String getClassDisplayDescription()
    {
        return LxEventReactMgrResources.rb.getString(102);
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(LxEventReactDatabase.class, 
                              LxEventReactDatabaseCustomizer.class);
    }

/**
 * Enables and disables action classes for reaction event settings.
 * <p>
 * @param actionClass The action class.
 * @param enabled     Whether this action class should be enabled as a reaction.
 */
public final void setActionClassEnabled(Class actionClass, boolean enabled)
{
    // Classes are stored by partial class name, so the names in the vector must use that same
    // form.
    String name = LxClassUtility.getPartialClassName(actionClass);
    if (enabled)
    {
        m_disabledActionClassesVec.removeElement(name);
    }
    else if (m_disabledActionClassesVec.indexOf(name) == -1)
    {
        m_disabledActionClassesVec.addElement(name);
    }
}

/** 
 * Returns a flag indicating whether the action class is enabled or not.
 * <p>
 * @param actionClass The action class.
 * @return <code>true</code> if this action class is enabled as a reaction.
 */
public final boolean isActionClassEnabled(Class actionClass)
{
    String name = LxClassUtility.getPartialClassName(actionClass);
    if (m_disabledActionClassesVec.indexOf(name) == -1)
    {
        return true;
    }
    else
    {
        return false;
    }
}

/** 
 * Returns the disabled action classes.
 * <p>
 * @return The disabled action classes.
 */
public final String[] getActionClassesDisabled()
{
    // used by the Customizer
    return (String[])LxCollectionUtility.toArray(String.class,
                                                 m_disabledActionClassesVec);
}

/** 
 * Sets the disabled action classes from their partial class names.
 * <p>
 * @param names The disabled action names.
 */
public final void setActionClassesDisabled(String[] names)
{
    // used by ERM plugin
    
    m_disabledActionClassesVec = LxCollectionUtility.toVector(names);
}

/**
 * Retrieves the licensed state for a list of actions.
 * This is routed to the service info.
 * @param actionNames The names of the actions in question.
 * @return an array indicating the state of licensed actions.
 * <p>
 */
public final boolean[] getActionsLicensed(String[] actionNames)
{
    // With advanced management enabled, every action counts as licensed. Without it, only
    // "Notify", "Shutdown" and "Log" do.
    boolean advancedManagementEnabled = getServiceInfo().isAdvancedManagementEnabled();
    boolean[] actionsLicensed = new boolean[actionNames.length];
    for (int i=0; i < actionNames.length; i++)
    {
        if (advancedManagementEnabled 
            || actionNames[i].equals("Notify") 
            || actionNames[i].equals("Shutdown") 
            || actionNames[i].equals("Log"))
        {
            actionsLicensed[i] = true;
        }
        else
        {
            actionsLicensed[i] = false;
        }
    }
    return (actionsLicensed);
}

/**
 * Disables unlicensed action classes based on the mgmt service features.
 * Note: a customizer for an erm database can be in the background and set 
 * mgmtFeatures back to advanced, but the service info for the customizer is
 * not updated until the customizer is opened.  So we need to be careful
 * to disable these actions every time this method is invoked.  
 */
private final void disableUnlicensedActionClasses()
{
    // Runs on every call rather than once, as the note above says. Any mgmt features value other
    // than 2 forces the four advanced action classes off.
    if (LxEventReactMgr.getPlugIn().getMgmtFeatures() != 2)        
    {
        setActionClassEnabled(LxEmailAction.class, false);
        setActionClassEnabled(LxPageAction.class, false);
        setActionClassEnabled(LxExecAction.class, false);
        setActionClassEnabled(LxSilenceAlarmAction.class, false);
    }
}

/**
 * Enables (or disables) certain action classes based on the current license and ERM Mgmt Features.
 * This is called upon initialization of the plugin.
 */
private final void setErmDbMgmtFeatures()
{
    // A licensed advanced feature set re-enables the four classes unless mgmt features is 2.
    // Without the license, they are disabled unless mgmt features is 1.
    if (LxLicensedCapabilityUtils.isAdvancedFeatureSetEnabled())        
    {
        if (LxEventReactMgr.getPlugIn().getMgmtFeatures() != 2)
        {
            setActionClassEnabled(LxEmailAction.class, true);
            setActionClassEnabled(LxPageAction.class, true);
            setActionClassEnabled(LxExecAction.class, true);
            setActionClassEnabled(LxSilenceAlarmAction.class, true);
        }
    }
    else if (LxEventReactMgr.getPlugIn().getMgmtFeatures() != 1)
    {
        setActionClassEnabled(LxEmailAction.class, false);
        setActionClassEnabled(LxPageAction.class, false);
        setActionClassEnabled(LxExecAction.class, false);
        setActionClassEnabled(LxSilenceAlarmAction.class, false);
    }
}

/** 
 * Returns the plugin's lifecycle state.  <code>LxPlugInState</code>
 * attempts to show all the possible LxiPlugin transition states.
 * <p>
 * @return state.
 */
public final synchronized LxPlugInState getPlugInState()
{
    return m_state;
}

/** 
 * Initializes LxEventReactDatabase for work.
 *
 * @throws Exception if initialization of properties or subObjects fail.
 */
public void initPlugIn() throws Exception
{
    m_eventReactDbWorkQueue = new LxWorkQueue("PubWorkQue for "+getName());
    // Look up the last event UID on the work queue thread.
    m_eventReactDbWorkQueue.invokeLater(new Runnable()
    {
        public void run()
        {
            LxEvent.findLastEventUID();
        }
    });
    setErmDbMgmtFeatures();
    initSubscriptionInfo();
    initEsmPublicationEditList();
    m_state = LxPlugInState.INITIALIZED;
}

/** 
 * Reinitializes LxEventReactDatabase for work.  Does nothing.
 */
public void reInitPlugIn()
{
}

/** 
 * Starts LxEventReactDatabase.
 */
public synchronized void startPlugIn()
    throws IllegalStateException
{
    // The state is set to STARTED before subscribing. Publications can then arrive at once, but
    // they wait until the queue starts on the next step.
    m_state = LxPlugInState.STARTED;
    startSubscriptions();
    m_eventReactDbWorkQueue.start();
    // Publications are registered last, so m_displayNamePubId is null until then.
    // updateDeviceProperties() skips publishing while it is null.
    registerAllPublications();
}

/** 
 * Stops LxEventReactDatabase processing and unregisters itself from 
 * LxiPublicationMgr.
 */
public synchronized void stopPlugIn()
{
    try
    {
        // Publications are withdrawn before unsubscribing. Callbacks still queued are then drained
        // by flush() while the queue still exists.
        unregisterAllPublications();
        stopSubscriptions();
        m_eventReactDbWorkQueue.flush();
        // Waits a bounded time for the queue thread to finish; the two numbers are passed to
        // LxWorkQueue as they stand.
        m_eventReactDbWorkQueue.finishAndKillQueue(3000, 500);
        // Nulling the queue makes subscriptionCb() drop any late publication.
        m_eventReactDbWorkQueue = null;
        m_state = LxPlugInState.STOPPED;
    }
    catch (Throwable t)
    {
        LxLogMgr.logError("Error stopping plugin", 
            "LxEventReactDatabase.stopPlugIn", null, t);
    }
}

/** 
 * Starts the subscriptions for device alerts and properties; the device
 * supported features subscription is started once properties are received.
 */
protected void startSubscriptions()
{
    LxiSubscriptionMgr subMgr = LxBroker.getSubscriptionMgr();

    // alert
    if (m_deviceAlertsSubInfo != null)
    {
        LxSubscriptionId subId = subMgr.subscribe(m_deviceAlertsSubInfo.getPubName(),
            m_deviceAlertsSubInfo.getHostName(), this);
        m_deviceAlertsSubInfo.setSubscriptionId(subId);
    }
    
    // props 
    if (m_devicePropsSubInfo != null)
    {
        LxSubscriptionId subId = subMgr.subscribe(m_devicePropsSubInfo.getPubName(),
            m_devicePropsSubInfo.getHostName(), this);
        m_devicePropsSubInfo.setSubscriptionId(subId);
    }
    
    // device supported alerts (feature cmds)
    m_isDeviceFeaturesSubscribed = false;
}

/** 
 * Stops all 3 subscriptions for device alerts or traps
 */
protected void stopSubscriptions()
{
    LxiSubscriptionMgr subMgr = LxBroker.getSubscriptionMgr();

    // alert
    if (m_deviceAlertsSubInfo != null 
        && m_deviceAlertsSubInfo.getSubscriptionId() != null)
    {
        subMgr.unsubscribe(m_deviceAlertsSubInfo.getSubscriptionId(), this);
    }
    
    // props
    if (m_devicePropsSubInfo != null
        && m_devicePropsSubInfo.getSubscriptionId() != null)
    {
        subMgr.unsubscribe(m_devicePropsSubInfo.getSubscriptionId(), this);
    }
    
    // device supported alerts (feature cmds)
    if (m_deviceFeaturesSubInfo != null
        && m_deviceFeaturesSubInfo.getSubscriptionId() != null)
    {
        subMgr.unsubscribe(m_deviceFeaturesSubInfo.getSubscriptionId(), this);
    }
}

/** 
 * Initial creation of subscription infos object, translating the
 * source device host name to the local host name.
 * <p>
 * Called during initPlugIn().
 */
protected final void initSubscriptionInfo()
{
    // The stored host name is translated to the local host name before any subscription is built
    // from it.
    String deviceHostName = 
        LxInetAddress.translateLocalHostName(getSrcDeviceSubInfo().getHostName());
    // A workstation subscribes only to the source publication itself. Other devices derive the
    // alert, properties and feature-support names from the base, for example "device.X.alert", and
    // need the ERM-DIA handshake.
    if (getDeviceType() == WS_DEVICE_TYPE)
    {
        m_deviceDbPubInfo = 
            new LxEventReactDeviceInfo(getDeviceId(), "Local Host", 
                                        LxInetAddress.getLocalHostName(),
                                        "eventReactDb." + "workstation");
        m_deviceAlertsSubInfo = 
            new LxSubscriptionInfo(deviceHostName, 
                                   getSrcDeviceSubInfo().getPubName());
    }
    else
    {
        m_doErmDiaHandshake = true;
        m_deviceDbPubInfo = 
            new LxEventReactDeviceInfo(getDeviceId(), getDeviceDisplayName(), 
                                 LxInetAddress.getLocalHostName(),
                                 "eventReactDb." + "device." + getDeviceId());
        
        String baseName = getSrcDeviceSubInfo().getPubName() + ".";
        m_deviceAlertsSubInfo = new LxSubscriptionInfo(deviceHostName, baseName + "alert");
        m_devicePropsSubInfo = 
            new LxSubscriptionInfo(deviceHostName, 
                                   baseName + LxFeatureId.D_PROP.getName());
        m_deviceFeaturesSubInfo =
            new LxSubscriptionInfo(deviceHostName, 
                                   baseName + LxFeatureId.D_FEATURE_SUPPORT.getName());
    }
        
    m_addressBookSubInfo = 
        new LxSubscriptionInfo(LxInetAddress.getLocalHostName(), 
                               "addressBook");
        
    m_logMgrCfgSubInfo = 
        new LxSubscriptionInfo(LxInetAddress.getLocalHostName(), 
                               "logMgrData");
}

/** 
 * Creates the edit list of available ESM properties, keyed by the name
 * of each ESM summary configuration object.
 * Reflects the filter setting for supported devices -- the ESMs 
 * are only added for those supported by this device.  Therefore 
 * this routine must be called every time the device type or supported 
 * alerts are changed!
 * <p>
 * Called during initPlugIn().
 */
protected final void initEsmPublicationEditList()
{
    // The edit list is rebuilt under its own lock, so getEditableEsmSumCfgs() and
    // updateFromPublicationData() never see it half built.
    synchronized(m_editableEsmProps)
    {
        String deviceHostName = getSrcDeviceSubInfo().getHostName();
        int deviceType = getDeviceType();
        String deviceId = getDeviceId();
        m_editableEsmProps.clear();
        LxEsmSummaryConfig[] esmSumCfgs = getEsmSummaryConfigs();

        for (int i=0; i < esmSumCfgs.length; i++) 
        {
            if (esmSumCfgs[i].isDeviceSprtd())
            {
                LxEsmSummaryConfig esmSumCfg = esmSumCfgs[i]; 
                LxProperties props = 
                    LxEsmConfig.getEsmProperties(deviceHostName, 
                                                 deviceType,
                                                 deviceId, 
                                                 esmSumCfg.getEsmCfgName());
                // When a config has no properties, it is logged and left out of the edit list,
                // while the remaining configs are still added.
                if (props == null)
                {
                    LxLogMgr.logError("ERROR: Unable to find ESM config properties for '" 
                                      + esmSumCfg.getEsmCfgName() + "'", 
                                      "LxEventReactDatabase.initEsmPublicationEditList");
                }
                else
                {
                    m_editableEsmProps.put(esmSumCfg.getName(), props);
                }
            }
        }
    }
}

/** 
 * Registers all LxiPublications with LxiPublicationMgr.
 * <p>
 * Called during startPlugIn().
 */
private void registerAllPublications()
{
    String baseName = getDeviceDbPubInfo().getDbPubName() + ".";

    m_displayNamePubId = registerPublication(baseName + "displayName", 
                                             getDeviceDisplayName());
    m_newDatabasePubId = registerPublication(baseName + "newDatabase", 
                                             new Boolean(false));
}

/** 
 * Registers an LxiPublication with LxiPublicationMgr.
 * <p>
 * Errors are logged and <code>null</code> is returned.
 */
private LxPublicationId registerPublication(String name, Serializable pubData)
{
    // On failure, null is returned. Later publish calls check for null, or pass it straight to the
    // broker.
    LxPublicationId pubId = null;
    try
    {
        pubId = LxBroker.getPublicationMgr().registerPublication(
            new LxPublicationDef(name), pubData);
    }
    catch (Exception ex)
    {
        LxLogMgr.logError("ERROR: Unable to register publication \""+
            name + "\"", "LxEventReactDatabase.registerPublication", null, ex);
    }
    return pubId;
}

/** 
 * Publishes the new database flag and cancels the publications
 * registered by this database.
 */
private void unregisterAllPublications()
{
    try
    {
        // Publishes true on the new-database flag before cancelling it, so subscribers see this
        // database go away. Registration starts the flag at false.
        LxBroker.getPublicationMgr().publish(m_newDatabasePubId, new Boolean(true));
    }
    catch (Exception ex)
    {
        LxLogMgr.logError("ERROR updating New Database publication",
            "LxEventReactDatabase.unregisterAllPublications", null, ex);
    }

    LxBroker.getPublicationMgr().cancelPublication(m_displayNamePubId);
    LxBroker.getPublicationMgr().cancelPublication(m_newDatabasePubId);
}

/**
 * Accessor for the new database publication id.
 *
 * @return LxPublicationId of the new database publication for this device.
 */
protected LxPublicationId getNewDBPubId()
{
    return m_newDatabasePubId;
}


/** 
 * Handles publications to which the LxEventReactDatabase subscribes.
 * <p>
 * @param pub The publication received.
 */
public void subscriptionCb(final LxPublication pub)
{
    // Null publications, and publications with no data, are ignored without logging.
    if (null == pub)
    {
        return;
    }
    if (null == pub.getPublicationData())
    {
        return;
    }
    // The queue is null before initPlugIn() and after stopPlugIn(). Publications that arrive then
    // are dropped.
    if (m_eventReactDbWorkQueue == null)
    {
        return;
    }
    // All publication handling runs on the work queue's single thread. Alerts, property updates
    // and feature updates are therefore handled one at a time and in arrival order.
    m_eventReactDbWorkQueue.invokeLater(new Runnable()
    {
        public void run()
        {
            LxSubscriptionId subId = pub.getSubscriptionId();
            // For a workstation device, m_devicePropsSubInfo and m_deviceFeaturesSubInfo stay
            // null. Any subscription id other than the alert one would then fail on the next
            // checks.
            if (subId.equals(m_deviceAlertsSubInfo.getSubscriptionId()))
            {
                // Retry the ERM-DIA handshake until it succeeds.
                boolean reportedException = false;                                                                 
                // Keeps calling the remote 'pauseDevMgrServices' service until it reports success,
                // sleeping 1 second between tries. This blocks the work queue thread, so every
                // later publication waits until the handshake finishes. The flag is set only for
                // non-workstation devices, in initSubscriptionInfo().
                while (m_doErmDiaHandshake)                                                                        
                {                                                                                                  
                    // Holds why the current try failed, for the retry log line.
                    String reason = "";                                                                            
                    try                                                                                            
                    {                                                                                              
                        LxiServiceExecutionMgr svcMgr = LxBroker.getServiceExecutionMgr();                         
                        LxServiceId[] serviceIds = 
                            svcMgr.findServiceId("pauseDevMgrServices", 
                                                 LxInetAddress.translateLocalHostName(getSrcDeviceSubInfo().getHostName()));
                        if (serviceIds != null && serviceIds.length > 0)                                           
                        {                                                                                          
                            LxServiceInvocationRequest req = 
                                new LxServiceInvocationRequest(serviceIds[0],
                                                               new Serializable[] {Boolean.FALSE});
                            LxServiceInvocationResponse response = 
                                svcMgr.invokeService(req, 5000);
                            if (response != null)                                                                  
                            {                                                                                      
                                if (response.getResult().wasSuccessful())                                          
                                {                                                                                  
                                    // Cleared once success is seen, so later alerts skip the
                                    // handshake and go straight to processAlert().
                                    m_doErmDiaHandshake = false;                                                   
                                    LxLogMgr.log("INFO: ERM-DIA Handshake Was SUCCESSFUL", 
                                                 "LxEventReactDatabase.subscriptionCb");

                                    // The alert that triggered the successful handshake is
                                    // still passed to processAlert() after the loop.
                                    break;                                      
                                }                                                                                          
                                else                                                                   
                                {                                                                                          
                                    reason = "Unsuccessful response received from 'pauseDevMgrServices'.";                                   
                                }                                                                          
                            }                                                                              
                            else                                                                                       
                            {                                                                                          
                                reason = "No response received from 'pauseDevMgrServices'.";                                       
                            }                                                                                          
                        }                                                                                          
                        else                                                                                           
                        {                                                                                              
                            reason = "Unable to get Service Id for 'pauseDevMgrServices'.";                                        
                        }                                                                                              
                    }                                                                         
                    catch (Exception ex)                                                                           
                    {                                                                                              
                        reason = "Exception setting up to invoke 'pauseDevMgrServices'.";                                         
                        // Only the first exception in a retry run is logged with its stack trace,
                        // so a long outage does not flood the log.
                        if (!reportedException)                                                                    
                        {                                                                                          
                            LxLogMgr.logError(reason, 
                                              "LxEventReactDatabase.subscriptionCb", null, ex);
                        }                                                                                          
                    }                                                                                              
                    String infoMsg = "INFO-RETRY: ERM-DIA HANDSHAKE WAS NOT SUCCESSFUL. " + reason                 
                        + " Will keep trying until successful.";                                                   
                    // The retry info message is logged once per callback; later failures in the
                    // same loop stay silent.
                    if (!reportedException)                                                                        
                    {                                                                                              
                        reportedException = true;                                                                  
                        LxLogMgr.log(infoMsg,                               
                                     "LxEventReactDatabase.subscriptionCb");                                          
                    }                                                                                              
                    try                                                                                            
                    {                                                                                              
                        // The 1 second pause bounds the retry rate. An interrupt only shortens one
                        // pause, and the loop goes on.
                        Thread.sleep(1000);                                                                        
                    }                                                                                              
                    catch (InterruptedException ex)                                                               
                    {                                                                                              
                    }                                                                                              
                }                                                                                                  
                
                processAlert(pub);
            }
            else if (subId.equals(m_devicePropsSubInfo.getSubscriptionId()))
            {
                updateDeviceProperties(pub);
            }
            else if (subId.equals(m_deviceFeaturesSubInfo.getSubscriptionId()))
            {
                updateDeviceSupportedFeatures(pub);
            }
            else
            {
                LxLogMgr.logError("WARNING: unknown publication received: " + pub, 
                                  "LxEventReactDatabase.subscriptionCb");
            }
        }
    });
}

/** 
 * Handles exceptions occurring during subscription callback.
 * <p>
 * @param subId The subscription id in error.
 */
public void subscriptionErrorCb(LxSubscriptionId subId)
{
    LxLogMgr.logError(
        "Subscription error occurred for subId: " + subId, 
        "LxEventReactDatabase.subscriptionErrorCb");
}

/** 
 * Updates the run-time device properties based on the LxiPublication of
 * type LxPublication which contains a feature with the D_PROP featureId. 
 * <p>
 * @param pub The publication received.
 */
private void updateDeviceProperties(LxPublication pub)
{
    LxFeature feature = (LxFeature)pub.getPublicationData();
    if (feature != null)
    {
        // Features are compared by numeric id, not by object identity.
        LxFeatureId pubFid = feature.getFeatureId();
        if (pubFid.getId() == LxFeatureId.D_PROP.getId())
        {
            LxDeviceProps dprops = (LxDeviceProps)feature.getFeatureValue();
            String displayName = (String)dprops.get("displayName");
            // A missing display name falls back to the same localized default that
            // getDeviceDisplayName() uses.
            if (displayName == null)
            {
                displayName = LxDeviceResources.rb.getString(126);
            }       
            updateDeviceProperties(displayName, dprops.getInt("deviceProtocol", -1)); 
        }
        else
        {
            LxLogMgr.logError("WARNING: invalid feature '" + pubFid.getName() +
                "' received for '" + m_devicePropsSubInfo.getPubName() + "'", 
                "LxEventReactDatabase.updateDeviceProperties");
            return;
        }
    }
    else
    {
        LxLogMgr.logError("ERROR: Feature not received for '" + 
                           m_devicePropsSubInfo.getPubName() + "'", 
                           "LxEventReactDatabase.updateDeviceProperties");
        return;
    }   
}

/** 
 * Updates the run-time device display name and device type, then
 * subscribes to the device supported features if not done yet.
 * <p>
 * @param displayName The device display name.
 * @param ermDeviceType The device type, or -1 if none was received.
 */
protected void updateDeviceProperties(String displayName, int ermDeviceType)
{
    // update device name
    if (!displayName.equals(getDeviceDisplayName()))
    {
        setDeviceDisplayName(displayName);
        if (m_displayNamePubId != null)
        {
            try
            {
                LxBroker.getPublicationMgr().publish(m_displayNamePubId, displayName);
            }
            catch (Exception ex)
            {
                LxLogMgr.logError("ERROR updating new Display Name publication",
                    "LxEventReactDatabase.updateDeviceProperties", null, ex);
            }
        }
        LxLogMgr.log("INFO: Device model name for '" + getDeviceId() 
                     + "' is '" + displayName + "'", "LxEventReactDatabase.updateDeviceProperties");
    }

    // update device type
    if (ermDeviceType == -1)
    {
        LxLogMgr.logError("ERROR: No Device Type received", "LxEventReactDatabase.updateDeviceProperties");
        return;
    }
    else
    {
        // When the device type changes, the order is: reset the supported commands, recompute the
        // supported flags and load from properties, persist, then rebuild the edit list. The edit
        // list relies on the updated supported flags.
        if (ermDeviceType != getDeviceType())
        {
            LxLogMgr.log(
                "INFO: Device type for '" + getDeviceId() + "' has been changed from '" +
                LxDeviceResources.rb.getString(getDeviceType()) + "' to '" +
                LxDeviceResources.rb.getString(ermDeviceType) + "'",
                "LxEventReactDatabase.updateDeviceProperties");
            setDeviceType(ermDeviceType);
            // If a dia was suspended for an undefined device at startup, 
            // it will be redefined here.  So re-initialize.
            getDeviceCmdsSupported().setCmdsSupported(ermDeviceType, null);
            updateEsmSummaryCfgTable();
            LxEventReactMgr.getPlugIn().persist();
            try
            {
                initEsmPublicationEditList();
                LxEventReactMgr.getPlugIn().updateDbPublication(this);
            }
            catch (Exception ex)
            {
                LxLogMgr.logError("ERROR updating ESM publications",
                    "LxEventReactDatabase.updateDeviceProperties", null, ex);
            }
        }
    }
    
    // now listen for changes to the supported device features
    if (!m_isDeviceFeaturesSubscribed)
    {
        m_isDeviceFeaturesSubscribed = true;
        LxiSubscriptionMgr subMgr = LxBroker.getSubscriptionMgr();
        LxSubscriptionId subId = subMgr.subscribe(m_deviceFeaturesSubInfo.getPubName(),
            m_deviceFeaturesSubInfo.getHostName(), this);
        m_deviceFeaturesSubInfo.setSubscriptionId(subId);
    }
}

/** 
 * Updates the run-time device supported alerts based on the LxiPublication of
 * type LxPublication which contains a feature with the D_FEATURE_SUPPORT featureId. 
 * Sets the device supported flags as appropriate.
 * <p>
 * @param pub The publication received.
 */
private void updateDeviceSupportedFeatures(LxPublication pub)
{
    boolean esmChanged = false;
    boolean deviceCmdsChanged = false;
    LxFeature feature = (LxFeature)pub.getPublicationData();

    if (feature != null)
    {
        LxFeatureId pubFid = feature.getFeatureId();
        if (pubFid.getId() == LxFeatureId.D_FEATURE_SUPPORT.getId())
        {
            Vector featureSprtList = (Vector)feature.getFeatureValue();
            // get generic device
            Vector featureIdList = 
                LxManagedDeviceType.getDeviceAlertIds(LxManagedDeviceType.UPS.toString())
                    .getAlertIdList(featureSprtList);                                                 
            if (featureIdList == null)
            {
                LxLogMgr.logError("ERROR: Alert FeatureIds not available for '" + 
                                   m_deviceFeaturesSubInfo.getPubName() + "'", 
                                   "LxEventReactDatabase.updateDeviceSupportedFeatures");
                return;
            }
            LxFeature[] featureIds = new LxFeature[featureIdList.size()];
            featureIdList.copyInto(featureIds);
                        
            Vector ignoredFeatureIds = new Vector();                                                               
            Vector deviceSupportedFeatureIds = new Vector();                                                 
            LxEsmSummaryConfig[] esmSumCfgs = getEsmSummaryConfigs();

            // save previous values                                                                 
            LxEsmSummaryConfig[] oldEsmSumCfgs = new LxEsmSummaryConfig[esmSumCfgs.length];
            // Clones are taken before the supported flags are reset, so changes can be found
            // afterwards by comparing index against index.
            for (int i=0; i < esmSumCfgs.length; i++) 
            {
                oldEsmSumCfgs[i] = (LxEsmSummaryConfig) esmSumCfgs[i].clone();
            }
            
            // set all to false initially
            for (int i=0; i < esmSumCfgs.length; i++) 
            {
                esmSumCfgs[i].setDeviceSprtd(false);
            }

            LxEventType eventType = null; 
            for (int i=0; i < featureIds.length; i++) 
            {
                eventType = null;                                                    
                try
                {                        
                    eventType = LxEventType.getTypeFromFeature(featureIds[i]);
                }
                catch (LxUnknownEventTypeException ex)
                {
                    // no-op
                }
                
                // Features with no known event type, or with no summary config, are collected in
                // ignoredFeatureIds. That list is not used after this loop.
                if (eventType == null)
                {
                    ignoredFeatureIds.addElement(featureIds[i]);
                }
                else
                {
                    LxEsmSummaryConfig esmSumCfg = getEsmSummaryConfig(eventType.getEventId());
                    if (esmSumCfg == null)
                    {
                        ignoredFeatureIds.addElement(featureIds[i]);
                    }
                    else
                    {
                        esmSumCfg.setDeviceSprtd(true);                        
                        deviceSupportedFeatureIds.addElement(featureIds[i]);
                    }
                }
            }
            
            // One differing flag is enough; the loop stops at the first change.
            for (int i=0; i < esmSumCfgs.length; i++) 
            {
                if (esmSumCfgs[i].isDeviceSprtd() != oldEsmSumCfgs[i].isDeviceSprtd())
                {
                    // Just update ESM summary table, if there was a change,
                    // since this will get the corresponding ESM props for
                    // each esm summary cfg in sync.
                    esmChanged = true;
                    break;
                }
            }
            
            LxDeviceCmdsSupported currentCmdsSupported = new LxDeviceCmdsSupported();
            currentCmdsSupported.setCmdsSupported(getDeviceType(), featureSprtList);
            // The commands are replaced only when the newly computed set differs from the current
            // one.
            if (!currentCmdsSupported.equals(getDeviceCmdsSupported()))
            {
                deviceCmdsChanged = true;
                setDeviceCmdsSupported(currentCmdsSupported);
            }
            
            if (esmChanged || deviceCmdsChanged)
            {
                try
                {
                    // Persisting and rebuilding the edit list are needed only when the ESM flags
                    // changed. A change in commands alone just republishes the database.
                    if (esmChanged)
                    {
                        LxEventReactMgr.getPlugIn().persist();
                        initEsmPublicationEditList();
                    }
                    LxEventReactMgr.getPlugIn().updateDbPublication(this);
                }
                catch (Exception ex)
                {
                    LxLogMgr.logError("ERROR updating ESM publications",
                        "LxEventReactDatabase.updateDeviceSupportedFeatures", null, ex);
                }
            }
        }
        else
        {
            LxLogMgr.logError("WARNING: invalid feature '" + pubFid.getName() +
                "' received for '" + m_deviceFeaturesSubInfo.getPubName() + "'", 
                "LxEventReactDatabase.updateDeviceSupportedFeatures");
        }
    }
    else
    {
        LxLogMgr.logError("ERROR: Feature not received for '" + 
                           m_deviceFeaturesSubInfo.getPubName() + "'", 
                           "LxEventReactDatabase.updateDeviceSupportedFeatures");
    }
}

/** 
 * Notifies the appropriate state machine(s) of the LxiPublication received based 
 * on device type and ESM applicability to the alert.
 *
 * Takes LxThresholdEvents as well as condition events, and filters out the
 * battery time/capacity cleared alerts.
 *
 * @param pub The publication received.
 */
private void processAlert(LxPublication pub)
{    
    LxFeature feature = (LxFeature)pub.getPublicationData();
    LxEvent event = null;
    if (feature instanceof LxThresholdFeature)
    {
        LxThresholdFeature tholdFeature = (LxThresholdFeature)feature;
        int tholdFeatureId = tholdFeature.getFeatureId().getId();
        // ignore battery duration cleared alerts
        if (tholdFeatureId == LxFeatureId.D_BAT_CAPACITY_LTE_N_CLEARED.getId()
            || tholdFeatureId == LxFeatureId.D_BAT_TIME_LTE_N_MIN_CLEARED.getId())
        {
            return;
        }
        try
        {
            event = new LxThresholdEvent((LxThresholdFeature)feature);
        }
        catch (LxUnknownEventTypeException ex)
        {
            // no-op
        }
    }
    else if (feature instanceof LxConditionFeature)
    {
        LxConditionFeature conditionFeature = (LxConditionFeature)feature;
        if (conditionFeature == null)
        {
            return;
        }
        // A condition feature with a null value is dropped without logging. A false value is
        // logged and dropped, so only true conditions raise events.
        if (((Boolean) conditionFeature.getFeatureValue()) == null)
        {
            return;
        }
        else if (!((Boolean) conditionFeature.getFeatureValue()).booleanValue())
        {
            LxLogMgr.log("INFO: Alert/Condition feature value is false for featureId " +
                conditionFeature.getFeatureId() + ", aborting processing...", 
                "LxEventReactDatabase.processAlert");
            return;
        }
        try
        {
            event = new LxEvent((LxConditionFeature)feature);
        }
        catch (LxUnknownEventTypeException ex)
        {
            // no-op
        }
    }
    
    // This also covers features that are neither threshold nor condition features, since event is
    // then still null.
    if ((event == null) || (event.getType() == null))
    {   
        // replace line breaks so the feature fits on one log line
        String bdyString = feature.toString().replace('\r', '|').replace('\n', ' ');
        LxLogMgr.logError("WARNING: Unable to create an event from feature " +
            bdyString, "LxEventReactDatabase.processAlert");
        return;
    }
    
    LxEsmSummaryConfig esmSumCfg = getEsmSummaryConfig(event.getType().getEventId());
    if (esmSumCfg == null)
    {
        LxLogMgr.logError("ERROR: Unable to find ESM summary configuration for event: " 
                          + event, "LxEventReactDatabase.processAlert");
        return;
    }
    else if (!esmSumCfg.isDeviceSprtd())
    {
        LxLogMgr.log("INFO: An Alert that is not in the DeviceSupportedAlertIds was received and thrown away for event: " 
                          + event, 
                          "LxEventReactDatabase.processAlert");
        return;
    }
    else if (esmSumCfg.isEsmEna()) // only generate an event if not disabled
    {
        // The database is attached before validation because the validator reaches it through the
        // summary config.
        esmSumCfg.setEventReactDb(this); // needed for validation
        event.setEsmSumCfg(esmSumCfg);
        if (getValidator().validateEvent(event, this))
        {
            processEvent(event, esmSumCfg);
        }
    }
}

/** 
 * Notifies the appropriate state machine(s) of the event based 
 * on device type and ESM applicability to the alert.
 * <p>
 * If a state machine doesn't exist, it will be created.
 * @param event The event to process.
 */
void processEvent(LxEvent event, LxEsmSummaryConfig esmSumCfg)
{
    // The whole dispatch is held under the table lock. A state machine that calls
    // removeStateMachine() from receiveEvent() can take the lock again on the same thread, but the
    // table is then being walked by the enumeration.
    synchronized (m_currentStateMachines)
    {
        // State machines are keyed by the summary config name and created lazily on the first
        // event for that config. If the properties are missing or bad, nothing is cached, so
        // creation is tried again on the next event.
        LxStateMachine tmpStateMachine = 
            (LxStateMachine)m_currentStateMachines.get(esmSumCfg.getName());
        if (tmpStateMachine == null)
        {
            LxProperties props = LxEsmConfig.getEsmProperties(
                                                              getSrcDeviceSubInfo().getHostName(),
                                                              getDeviceType(), 
                                                              getDeviceId(),
                                                              esmSumCfg.getEsmCfgName());
            if (props == null)
            {
                LxLogMgr.logError(
                    "ERROR: Unable to find ESM config properties for event '" + event + 
                    "' with an ESM config name of '" + esmSumCfg.getEsmCfgName() + "'", 
                    "LxEventReactDatabase.processEvent");
                return;
            }
            else
            {
                try
                {
                    tmpStateMachine = 
                        new LxStateMachine(esmSumCfg.getEsmCfgName(), props);
                    tmpStateMachine.init(esmSumCfg);
                }
                catch (LxConfigPropertiesException ex)
                {
                    LxLogMgr.logError(
                        "ERROR: Unable to create the ESM objects for event '" + event + 
                        "' with an ESM config name of '" + esmSumCfg.getEsmCfgName() + "'", 
                        "LxEventReactDatabase.processEvent", null, ex);
                    return;
                }
                m_currentStateMachines.put(esmSumCfg.getName(), tmpStateMachine);
            }
        }
        // Every cached state machine receives the event, not only the one just looked up. Each
        // machine has to ignore events it does not handle.
        for (Enumeration e=m_currentStateMachines.elements(); e.hasMoreElements();) 
        {
            LxStateMachine stateMachine = ((LxStateMachine)e.nextElement());           
            stateMachine.receiveEvent(event, this);
        }
    }
}

/** 
 * LxStateMachine calls to remove itself from the table.
 * <p>
 * @param name The state machine's key in the table.
 * @param sm The state machine; removed only if it has no state.
 */
void removeStateMachine(String name, LxStateMachine sm)
{
    synchronized (m_currentStateMachines)
    {
        // A machine is removed only while its state is null, so a machine that became active again
        // in the meantime stays cached.
        if (sm.getState() == null)
        {
            m_currentStateMachines.remove(name);
        }
    }
}

Hashtable getExistingStateMachines() 
{
    return m_currentStateMachines;
}

/** 
 * Returns a LxStateMachine from the existing stateMachines matching eventType
 * value.
 * <p>
 * @return LxStateMachine.
 */
LxStateMachine getStateMachine(final LxEventType eventType)
{
    LxStateMachine stateMachine = null;
    synchronized (m_currentStateMachines)
    {
        for (Enumeration e=m_currentStateMachines.elements(); e.hasMoreElements();) 
        {
            LxStateMachine tmpStateMachine = ((LxStateMachine)e.nextElement());           
            // Matches the summary config name against the event type name. These are the same
            // strings, because initializeToDefaultValues() names each config after its event type.
            if (tmpStateMachine.getEsmSumCfg().getName().equals(eventType.getName()))
            {
                stateMachine = tmpStateMachine;
                break;
            }
        }
    }
    return stateMachine;
}

/** 
 * Sets the device event validator to be used.
 * <p>
 * @param validator The event validator to use.
 */
final void setValidator(LxDeviceEventValidator validator)
{
    m_validator = validator;
}

/** 
 * Returns the device event validator being used.
 * <p>
 * @return The event validator used.
 */
final LxDeviceEventValidator getValidator()
{
    // Created lazily, so a deserialized instance gets a validator even though the field is
    // transient.
    if (m_validator == null)
    {
        m_validator = new LxDeviceEventValidator(getName());
    }
    return m_validator;
}

/** 
 * Stores the associated device id.
 * <p>
 * @param name The device id.
 */
public final void setDeviceId(String name)
{
    m_deviceId = name;
}

/** 
 * Returns the device id.
 * <p>
 * @return The device id.
 */
public final String getDeviceId()
{
    return m_deviceId;
}

/** 
 * Sets the device type to be used in publications to the 
 * remote ERM-DIAs and to the RRC pages for display purposes.
 * <p>
 * @param type The device type.
 */
public final void setDeviceType(int type)
{
    m_deviceType = type;
}

/** 
 * Returns the device type.
 * <p>
 * @return The device type.
 */
public final int getDeviceType()
{
    return m_deviceType;
}

/**
 * Maps a stored interface id to a device resource id. Unknown ids fall back to WS for the
 * "eventReactDb.workstation" database and to FULLUPS for all others.
 */
private final void setDeviceTypeFromCfg(int id)
{
    int deviceResourceId = LxDeviceInterfaceType.getDeviceResourceIdFromId(id);
    if (deviceResourceId == LxDeviceInterfaceType.UNKNOWN.getDeviceResourceId())
    {
        if (getName().equals("eventReactDb." + "workstation"))
        {
            deviceResourceId = LxDeviceInterfaceType.WS.getDeviceResourceId();
        }
        else
        {
            deviceResourceId = LxDeviceInterfaceType.FULLUPS.getDeviceResourceId();
        }
    }
    setDeviceType(deviceResourceId);
}

/**
 * The reverse of setDeviceTypeFromCfg(), with the same fallback, so a value that is written and
 * then read back gives the same known type.
 */
private final int getDeviceTypeForCfg()
{
    int id = LxDeviceInterfaceType.getIdFromDeviceResourceId(getDeviceType());
    if (id == LxDeviceInterfaceType.UNKNOWN.getId())
    {
        if (getName().equals("eventReactDb." + "workstation"))
        {
            id = LxDeviceInterfaceType.WS.getId();
        }
        else
        {
            id = LxDeviceInterfaceType.FULLUPS.getId();
        }
    }
    return id;
}

/** 
 * Sets the device model name for display purposes in localized form.
 * <p>
 * @param name The domain name.
 */
public final void setDeviceDisplayName(String name)
{
    m_deviceDisplayName = name;
}

/** 
 * Returns the device model name for display purposes.
 * <p>
 * @return The localized domain name or the default value of 'Unknown Model:'.
 */
public final String getDeviceDisplayName()
{
    // default if unknown/not specified in action
    if (m_deviceDisplayName == null)
    {
        m_deviceDisplayName = LxDeviceResources.rb.getString(126);
    }
    return m_deviceDisplayName;
}

/**
 * Sets the source subscription information for this device (not explicitly configurable).
 * <p>
 * @param srcDeviceSubInfo -- contains host and device root publication name which is used in ERM-DIA as the base
 * subscription name.
 */
public void setSrcDeviceSubInfo(LxSubscriptionInfo srcDeviceSubInfo)
    throws PropertyVetoException
{
    m_srcDeviceRootSubInfo = srcDeviceSubInfo;
}

/**
 * Returns the source subscription information for this Device.
 * <p>
 * @return the source subscription information (point for access
 * of the type, root publication name and status publication subscribers).
 */
public LxSubscriptionInfo getSrcDeviceSubInfo()
{
    return m_srcDeviceRootSubInfo;
}

/**
 * Sets the db publication info for this Device (not explicitly configurable).
 * <p>
 * @param dbPubInfo -- contains deviceId, displayName, hostName and dbPubName which is used as 
 * the base publication name for publishing data/properties related to this device monitored by ERM.
 */
public void setDeviceDbPubInfo(LxEventReactDeviceInfo dbPubInfo)
{
    m_deviceDbPubInfo = dbPubInfo;
}

/**
 * Returns the db publication info for this Device.
 * <p>
 * @return the db publication info.
 */
public LxEventReactDeviceInfo getDeviceDbPubInfo()
{
    return m_deviceDbPubInfo;
}

/** 
 * Sets the commands supported by this mirrored device based 
 * on device type and device features supported.
 * <p>
 * @param deviceCmdsSupported The supported device commands.
 */
public final void setDeviceCmdsSupported(LxDeviceCmdsSupported deviceCmdsSupported)
{
    m_deviceCmdsSupported = deviceCmdsSupported;
}

/** 
 * Returns the commands supported by this mirrored device.
 * <p>
 * If not set, defaults are created from the device type.
 * @return The supported device commands.
 */
public final LxDeviceCmdsSupported getDeviceCmdsSupported()
{
    if (m_deviceCmdsSupported == null)
    {
        m_deviceCmdsSupported = new LxDeviceCmdsSupported(getDeviceType());
    }
    return m_deviceCmdsSupported;
}


/**
 * Sets the service schedule and information object.
 * @param serviceInfo Contains the scheduled services information.
 */
public final void setServiceInfo(LxServiceInfo serviceInfo)
{
    m_serviceInfo = serviceInfo;
}

/**
 * @return LxServiceInfo
 */
public final LxServiceInfo getServiceInfo()
{
    return m_serviceInfo;
}

/**
 * Sets the local address book subscription information.
 * Can be null, in which case master address book will be used.
 * <p>
 * @param addressBookSubInfo -- the address book subscription information.
 */
public void setAddressBookSubInfo(LxSubscriptionInfo addressBookSubInfo)
{
    m_addressBookSubInfo = addressBookSubInfo;
}

/**
 * Returns the address book subscription information.
 * <p>
 * @return the address book subscription information.
 */
public LxSubscriptionInfo getAddressBookSubInfo()
{
    return m_addressBookSubInfo;
}

/**
 * Returns the address book to use: the subscribed one if subscription
 * information is set, otherwise the master address book.
 * <p>
 * @return the address book to use.
 */
public LxAddressBook getAddressBook()
{
    LxAddressBook addressBook = null;
    if (m_addressBookSubInfo != null)
    {
        addressBook = LxAddressBookSubscriber.getAddressBook(m_addressBookSubInfo);
    }
    else
    {
        addressBook = LxMasterAddressBookPlugIn.getAddressBook();
    }
    return addressBook;
}

/** 
 * Sets the subscription information for the log manager configuration data.
 *
 * @param logMgrCfgSubInfo -- the log manager configuration subscription information.
 */
public void setLogMgrCfgSubInfo(LxSubscriptionInfo logMgrCfgSubInfo)
{
    m_logMgrCfgSubInfo = logMgrCfgSubInfo;
}

/**
 * Returns the log manager configuration subscription information.
 * <p>
 * @return the log manager configuration subscription information.
 */
public LxSubscriptionInfo getLogMgrCfgSubInfo()
{
    return m_logMgrCfgSubInfo;
}

/**
 * Returns true if default ESM configs are being created.
 */
public boolean isCreatingDefEsmCfgs()
{
    return m_creatingDefEsmCfgs;

}

/** 
 * Returns the table of properties corresponding to device-specific
 * ESM state machines that are applicable including enabled/disabled
 * states.
 * <p>
 * @return The edit list.
 */
final Hashtable getEditableEsmProperties()
{
    return m_editableEsmProps;
}

public void setEditableEsmProperties(Hashtable esmPropsTable)
{
    m_editableEsmProps = esmPropsTable;
}

final LxEsmSummaryConfig getEsmSumCfg(String name)
{
    return (LxEsmSummaryConfig) getImpl(name);
}

/** 
 * Returns the ESM summary configurations supported by this device.
 * <p>
 * @return The supported ESM summary configurations.
 */
final LxEsmSummaryConfig[] getEditableEsmSumCfgs()
{
    synchronized (m_editableEsmProps)
    {
        Vector filtered = new Vector();
        LxEsmSummaryConfig[] esmSummaryCfgs = getEsmSummaryConfigs();
        for (int i=0; i < esmSummaryCfgs.length; i++)
        {
            if (esmSummaryCfgs[i].isDeviceSprtd())
            {
                filtered.addElement(esmSummaryCfgs[i]);
            }
        }
        LxEsmSummaryConfig[] filteredArray = new LxEsmSummaryConfig[filtered.size()];
        filtered.copyInto(filteredArray);
        return filteredArray;
    }
}

/** 
 * Loops through the passed-in table of ESMs and stores them. 
 * Thread-safe method.
 * <p>
 * @param table Hash table containing the ESM name and its fields.
 */
public void updateFromPublicationData(Hashtable table)
{
    synchronized (m_editableEsmProps)
    {
        // check to see if DeviceType has changed since Edits where made 
        Integer deviceType = (Integer)table.get(DEVICE_TYPE_PROPNAME);
        if (deviceType != null) 
        {
            if (deviceType.intValue() != getDeviceType())
            {
                LxLogMgr.log("INFO: Edits to Event Actions for '" + getDeviceId() + "' " + 
                    "will NOT be saved because its DeviceType has been changed from '" +
                    LxDeviceResources.rb.getString(deviceType.intValue()) + "' to '" +
                    LxDeviceResources.rb.getString(getDeviceType()) + "'", 
                    "LxEventReactDatabase.updateFromPublicationData");
                return;
            }
            // The control keys are removed so that the loop below treats every remaining key as an
            // ESM summary config name.
            table.remove(DEVICE_TYPE_PROPNAME);
        }

        // disable "forbidden" action classes here
        String[] disabledActionClasses = (String[])table.get(DISABLED_ACTION_CLASSES_PROPNAME);
        if (disabledActionClasses != null)
        {
            setActionClassesDisabled(disabledActionClasses);
            // Runs after the caller's list is applied, so an unlicensed action cannot be
            // re-enabled through an edit.
            disableUnlicensedActionClasses();
            table.remove(DISABLED_ACTION_CLASSES_PROPNAME);
        }

        String deviceHostName = getSrcDeviceSubInfo().getHostName();
        int deviceType2 = getDeviceType();
        String deviceId = getDeviceId();
        
        for(Enumeration e = table.keys();e.hasMoreElements();)
        {
            String esmSumCfgName = (String) e.nextElement();
            LxProperties updatedProps = (LxProperties) table.get(esmSumCfgName);
    
            if (updatedProps == null)
            {
                LxLogMgr.logError("ERROR: Unable to retreive updated ESM properties for '" + 
                    getName() + ":" +  esmSumCfgName + "'", 
                    "LxEventReactDatabase.updateFromPublicationData");
            }
            else
            {
                LxEsmSummaryConfig esmSumCfg = getEsmSumCfg(esmSumCfgName);
                if (esmSumCfg == null)
                {
                    LxLogMgr.logError("ERROR: Unable to retrieve ESM summary config for '" + 
                        getName() + ":" +  esmSumCfgName + "'", 
                        "LxEventReactDatabase.updateFromPublicationData");
                }
                else
                {
                    // The edit list and the summary config are updated only from the properties
                    // that were actually saved. A failed save leaves both unchanged.
                    updatedProps = LxEsmConfig.saveEsmProperties(deviceHostName, 
                                                                 deviceType2, 
                                                                 deviceId, 
                                                                 esmSumCfg.getEsmCfgName(), 
                                                                 updatedProps,
                                                                 LxEsmSummaryConfig.getEsmCfgHeader(esmSumCfg));
                    if (updatedProps == null)
                    {
                        LxLogMgr.logError("ERROR: Unable to save updated ESM properties for '" + 
                            getName() + ":" +  esmSumCfgName + "'", 
                            "LxEventReactDatabase.updateFromPublicationData");
                    }
                    else
                    {
                        m_editableEsmProps.put(esmSumCfgName, updatedProps);
                        loadEsmSummaryCfg(updatedProps, esmSumCfg);
                    }
                }
            }
        }
    }
}

private void setEsmDeviceSupportedDefault(int eventId, LxEsmSummaryConfig esmSumCfg)
{
    // device types 3 and 120 support only a fixed set of event ids
    if ((getDeviceType() == 3)
        || (getDeviceType() == 120))
    {
        if ((eventId == 5)
            || (eventId == 13)
            || (eventId == 11)
            || (eventId == 6)                        
            || (eventId == 2)
            || (eventId == 4)
            || (eventId == 60)
            || (eventId == 61))
        {
            esmSumCfg.setDeviceSprtd(true);
        }
        else
        {
            esmSumCfg.setDeviceSprtd(false);
        }
    }
    else
    {
        if (eventId == 11)
        {
            esmSumCfg.setDeviceSprtd(false);
        }
        else
        {
            esmSumCfg.setDeviceSprtd(true);
        }
    }
}


/** 
 * Loads a device-specific ESM state machine summary configuration from 
 * device-specific ESM state machine properties.
 */
private void loadEsmSummaryCfg(LxProperties props, LxEsmSummaryConfig esmSumCfg)
{
    String gxagEna = "AG.enabled";

    String defDestEna = LxActionGroup.DEFAULT_ENABLED.toString();
    String defEsmEna = LxStateMachine.DEFAULT_ENABLED.toString();
    Boolean aBool = null;
    
    // Every field falls back to the class default when its key is missing. Each action flag is
    // read from "<Action>AG.enabled", for example "EmailAG.enabled".
    aBool = new Boolean(props.getBoolean("enabled", defEsmEna));
    esmSumCfg.setEsmEna(aBool.booleanValue());
    
    String strThresholds = props.getProperty("Entry.thresholds", "");
    Vector thresholds = new Vector();
    // Thresholds are split on commas and spaces. "3, 20" gives {3, 20}. Bad tokens are logged and
    // skipped. An empty result keeps the thresholds already set.
    StringTokenizer st = new StringTokenizer(strThresholds, ", ");
    while (st.hasMoreTokens()) 
    {
        Integer aInteger = null;
        String element = st.nextToken().trim();
        try
        {
            aInteger = new Integer(element);
            thresholds.addElement(aInteger);
        }
        catch (NumberFormatException ex)
        {
            String preMsg = "ERROR: Number format error" + element + ", continuing.";
            LxLogMgr.logError(preMsg, 
                "LxEventReactDatabase.updateFromPublicationData: " + getName() + ":" +  
                esmSumCfg.getName(), null, ex);
        }
    }
    if (thresholds.size() > 0)
    {
        int[] primitiveThreshArray = new int[thresholds.size()];
        for (int i=0; i < thresholds.size(); i++)
        {
            primitiveThreshArray[i] = ((Integer)thresholds.elementAt(i)).intValue();
        }
        esmSumCfg.setEntryEvtTholds(primitiveThreshArray);
    }

    aBool = new Boolean(props.getBoolean("Notify" + 
                                         gxagEna, defDestEna));
    esmSumCfg.setNotifyEna(aBool.booleanValue());
    
    aBool = new Boolean(props.getBoolean("Email" + 
                                         gxagEna, defDestEna));
    esmSumCfg.setEmailEna(aBool.booleanValue());

    aBool = new Boolean(props.getBoolean("Page" + 
                                         gxagEna, defDestEna));
    esmSumCfg.setPageEna(aBool.booleanValue());

    aBool = new Boolean(props.getBoolean("Shutdown" + 
                                         gxagEna, defDestEna));
    esmSumCfg.setShtdwnEna(aBool.booleanValue());

    aBool = new Boolean(props.getBoolean("Command" + 
                                         gxagEna,defDestEna));
    esmSumCfg.setCmdEna(aBool.booleanValue());

    aBool = new Boolean(props.getBoolean("Log" + 
                                         gxagEna, defDestEna));
    esmSumCfg.setLogEna(aBool.booleanValue());

    aBool = new Boolean(props.getBoolean("SilenceAlarm" + 
                                         gxagEna, defDestEna));
    esmSumCfg.setSilAlmEna(aBool.booleanValue());

}

protected void updateEsmSummaryCfgTable()
{
    String deviceHostName = getSrcDeviceSubInfo().getHostName();
    String deviceId = getDeviceId();
    int deviceType = getDeviceType();
        
    LxEsmSummaryConfig[] esmSummaryCfgs = getEsmSummaryConfigs();
    for (int i = 0; i < esmSummaryCfgs.length; i++)
    {
        LxEsmSummaryConfig esmSummaryCfg = esmSummaryCfgs[i];

        // Only the first entry event id decides whether the config is supported.
        int eventId = esmSummaryCfg.getEntryEvtIds()[0];
        setEsmDeviceSupportedDefault(eventId, esmSummaryCfg);

        if (esmSummaryCfg.isDeviceSprtd())
        {
            LxProperties props = 
                LxEsmConfig.getEsmProperties(deviceHostName, 
                                             deviceType,
                                             deviceId, 
                                             esmSummaryCfg.getEsmCfgName());

			if (props == null)
            {
                LxLogMgr.logError("ERROR: Unable to find ESM config properties for '" 
                                  + esmSummaryCfg.getEsmCfgName() 
                                  + ":" +
                                  esmSummaryCfg.getName()
                                  + "'", 
                                  "LxEventReactDatabase.updateEsmSummaryCfgTable");
            }
            else
            {
                loadEsmSummaryCfg(props, esmSummaryCfg);
            } 
		}
    }
}

void initializeToDefaultValues(LxEventType[] eventTypes)
{
    try
    {
        // initPfVersion, needed to update PFVersion
        setPFVersion(ERMDB_PERSISTED_FORMAT_VERSION_2);
    
        // start the device event validator
        setValidator(new LxDeviceEventValidator(getName()));
        
        // ESM config names are zero-padded to three digits. Event id 5 becomes "esm005", and ids
        // of 1000 or more are not padded.
        DecimalFormat format = new DecimalFormat("000");
        
        // Set the subinfo based on device type
        if (getDeviceType() == WS_DEVICE_TYPE)
        {
            m_srcDeviceRootSubInfo = 
                new LxSubscriptionInfo("localhost", "workstation.status");
        }
        else
        {
            m_srcDeviceRootSubInfo = 
                new LxSubscriptionInfo("localhost", "device." + getDeviceId());
        }
        m_srcDeviceRootSubInfo.setName("ermDb");

        m_serviceInfo = LxServiceInfo.getLocalTargetPlatformServiceInfo();
        LxEsmSummaryConfig[] tmpEsmSummaryConfigs = 
            new LxEsmSummaryConfig[eventTypes.length];
        for (int i = 0; i < eventTypes.length; i++)
        {
            int eventId = eventTypes[i].getEventId();
            tmpEsmSummaryConfigs[i] = 
                new LxEsmSummaryConfig(eventTypes[i].getName());
            tmpEsmSummaryConfigs[i].setEsmCfgName("esm" + format.format(eventId));
            tmpEsmSummaryConfigs[i].setEsmEna(true);
            setEsmDeviceSupportedDefault(eventId, tmpEsmSummaryConfigs[i]);
            tmpEsmSummaryConfigs[i].setEntryEvtIds(new int[]{eventId});
            // Default entry thresholds are 3 for event 14, 20 for event 12, and -1 for everything
            // else.
            if (eventId == 14)
            {
                tmpEsmSummaryConfigs[i].setEntryEvtTholds(new int[]{3});
            }
            else if (eventId == 12)
            {
                tmpEsmSummaryConfigs[i].setEntryEvtTholds(new int[]{20});
            }
            else
            {
                tmpEsmSummaryConfigs[i].setEntryEvtTholds(new int[]{-1});
            }
                        
            tmpEsmSummaryConfigs[i].setNotifyEna(true);
            tmpEsmSummaryConfigs[i].setEmailEna(false);
            tmpEsmSummaryConfigs[i].setPageEna(false);
            tmpEsmSummaryConfigs[i].setShtdwnEna(false);
            // default command action OFF
            tmpEsmSummaryConfigs[i].setCmdEna(false);
            // default log action ON
            tmpEsmSummaryConfigs[i].setLogEna(true);
            // default silence alarm action OFF
            tmpEsmSummaryConfigs[i].setSilAlmEna(false); 
          
            // shutdown is enabled by default for these event ids
            if (
                (eventId == 5) 
                || (eventId == 13) 
                || (eventId == 16) 
                || (eventId == 70)
                || (eventId == 23))
            {
                tmpEsmSummaryConfigs[i].setShtdwnEna(true);
                // For device type 119, default properties are saved at once for the
                // shutdown-enabled events. updateDefaultEsmConfig() skips configs that already
                // have modified properties.
                if (getDeviceType() == 119)
                {
                    updateDefaultEsmConfig(tmpEsmSummaryConfigs[i]);
                }
            }
            
            tmpEsmSummaryConfigs[i].setEventReactDb(this);
        }
                
        setEsmSummaryConfigs(tmpEsmSummaryConfigs);
        
        disableUnlicensedActionClasses();
    }
    catch (Exception ex)
    {
        LxLogMgr.logError("Error initializing EventReactionMgr database to defaults",
            "LxEventReactDatabase.initializeToDefaultValues", null, ex);
    }
}

public void updateDefaultEsmConfig(LxEsmSummaryConfig esmSummaryCfg)
{
    String deviceHostName = getSrcDeviceSubInfo().getHostName();
    int deviceType = getDeviceType();
    String deviceId = getDeviceId();
    
    // don't bother re-persisting if it already exists
    LxProperties props =
        LxEsmConfig.getModifiedEsmProperties(deviceHostName,
                deviceType, deviceId, esmSummaryCfg.getEsmCfgName());
    if (props != null)
    {
        return;
    }
    
    esmSummaryCfg.setEventReactDb(this);
    try
    {
        LxProperties esmProps = new LxProperties();
        LxStateMachineBean stateMachine = 
            new LxStateMachineBean(esmSummaryCfg.getEsmCfgName(),
                                   esmSummaryCfg);
        // The name is put in before readConfigProperties(), which starts from an otherwise empty
        // property set.
        esmProps.put("name", esmSummaryCfg.getEsmCfgName());
        stateMachine.readConfigProperties(esmProps);
        stateMachine.writeConfigProperties(esmProps, new LxProperties());
        LxEsmConfig.saveEsmProperties(deviceHostName, 
                                      deviceType, 
                                      deviceId,
                                      esmSummaryCfg.getEsmCfgName(), 
                                      esmProps,
                                      LxEsmSummaryConfig.getEsmCfgHeader(esmSummaryCfg),
                                      false);
    }
    catch (Exception ex)
    {
        LxLogMgr.logError(
            "Error creating default Config Properties for '" + 
            esmSummaryCfg.getEsmCfgName() + "'", 
        "LxEventReactDatabase.createDefaultEsmConfig", null, ex);
    }
}

/** 
 * Creates the default properties of the device-specific
 * ESM state machines that are applicable including enabled/disabled
 * states.
 * <p>
 */
public void createDefaultEsmConfigs()
{
    // The flag is true only for the length of this loop. An exception here is caught for each
    // config, so the flag is always reset.
    m_creatingDefEsmCfgs = true;
    String deviceHostName = getSrcDeviceSubInfo().getHostName();
    int deviceType = getDeviceType();
    String deviceId = getDeviceId();
    
    // init the default cmds supported
    m_deviceCmdsSupported = new LxDeviceCmdsSupported(deviceType);
    
    // init the default ESMs
    LxEsmSummaryConfig[] esmSummaryCfgs = 
        getEsmSummaryConfigs();
    for (int i = 0; i < esmSummaryCfgs.length; i++)
    {
        LxEsmSummaryConfig esmSummaryCfg = esmSummaryCfgs[i];
        esmSummaryCfg.setEventReactDb(this);
        try
        {
            if (esmSummaryCfg.isDeviceSprtd())
            {
                LxProperties esmProps = new LxProperties();
                LxStateMachineBean stateMachine = 
                    new LxStateMachineBean(esmSummaryCfg.getEsmCfgName(),
                                           esmSummaryCfg);
                stateMachine.readConfigProperties(esmProps);
                stateMachine.writeConfigProperties(esmProps, new LxProperties());
                LxEsmConfig.saveEsmProperties(deviceHostName, 
                                              deviceType, 
                                              deviceId,
                                              esmSummaryCfg.getEsmCfgName(), 
                                              esmProps,
                                              LxEsmSummaryConfig.getEsmCfgHeader(esmSummaryCfg),
                                              true);
            }
        }
        catch (Exception ex)
        {
            LxLogMgr.logError(
                "Error creating default Config Properties for '" + 
                esmSummaryCfg.getEsmCfgName() + "'", 
            "LxEventReactDatabase.createDefaultEsmConfigs", null, ex);
        }
    }
    m_creatingDefEsmCfgs = false;
}


/** 
 * Stringizes this database as its class name and name.
 * <p>
 * @return stringized database.
 */
public String toString()
{
    StringBuffer displayString = new StringBuffer();
    displayString.append(getClass().getName());
    displayString.append(" ");
    displayString.append(this.getName());
    return (displayString.toString());
}

/**
 * Shallow clone, except that the work queue and the publication ids
 * of the clone are set to null.
 *
 * @return clone of this object, or null if cloning failed.
 */
public synchronized Object clone()
{
    LxEventReactDatabase clonedDatabase = null;

    try
    {
        clonedDatabase = (LxEventReactDatabase)super.clone();
        // The clone shares everything else with this instance, including the state machine table
        // and the edit list. Only the queue and publication ids are cleared, so the clone
        // registers its own.
        clonedDatabase.m_eventReactDbWorkQueue = null;
        clonedDatabase.m_displayNamePubId = null;
        clonedDatabase.m_newDatabasePubId = null;
    }
    catch(Exception ex)
    {
        LxLogMgr.logError("ERROR: Unable to clone ermDb for " + getName(),
            "LxEventReactDatabase.clone", null, ex);
    }
    return clonedDatabase;
}

/** 
 * Writes the event reaction database's configuration properties.
 * <p>
 *  @param writer The stored information writer interface.
 */
public synchronized void writeConfiguration(LxiStoredInfoWriter writer) 
    throws IOException
{
    super.writeConfiguration(writer);
    writer.setValue(DISABLED_ACTION_CLASSES_PROPNAME, getActionClassesDisabled());
    writer.setValue(DEVICE_ID_PROPNAME, getDeviceId());
    // The device type is stored as an interface id, not as a resource id, and is mapped back on
    // read.
    writer.setValue(DEVICE_TYPE_PROPNAME, getDeviceTypeForCfg());
    writer.setValue(DEVICE_SUBSCRIPTION_INFO_PROPNAME, getSrcDeviceSubInfo());
}

/** 
 * Reads the event reaction database's configuration properties.
 * <p>
 *  @param reader The stored information reader interface.
 */
public synchronized void readConfiguration(LxiStoredInfoReader reader) 
    throws ObjectStreamException, PropertyVetoException
{
    super.readConfiguration(reader);

    // Older formats stored disabled actions as Class values. These are converted to partial names,
    // and the version is raised to 2, so the next write uses string names.
    if (getPFVersion() < ERMDB_PERSISTED_FORMAT_VERSION_2)
    {
        LxLogMgr.log("INFO: Updating EventReactDatabase '" + getName() + 
            "' to pfVersion = " + ERMDB_PERSISTED_FORMAT_VERSION_2, 
            "LxEventReactDatabase.readConfiguration");
        m_disabledActionClassesVec = new Vector();   
        Class[] disabledActionClasses = 
            reader.getClassValues(DISABLED_ACTION_CLASSES_PROPNAME, new Class[0]);
        for (int i=0; i < disabledActionClasses.length; i++)
        {
            // store as partial classname
            setActionClassEnabled(disabledActionClasses[i], false);
        }
        setPFVersion(ERMDB_PERSISTED_FORMAT_VERSION_2);
    }
    else
    {
        // names are now stored with partial classname
        setActionClassesDisabled(
            reader.getStringValues(
                DISABLED_ACTION_CLASSES_PROPNAME, new String[0]));
    }
    setDeviceId(reader.getStringValue(DEVICE_ID_PROPNAME));
    
    setDeviceTypeFromCfg(reader.getIntValue(DEVICE_TYPE_PROPNAME));
        
    setSrcDeviceSubInfo(
        (LxSubscriptionInfo)reader.getValue(DEVICE_SUBSCRIPTION_INFO_PROPNAME));
}

}
