package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.app.LxiSelfSavingPlugIn;
import com.alvibex.dpg.beans.LxBaseExternalizableTable;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceListItem;
import com.alvibex.dpg.device.LxManagedDeviceType;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.feature.LxFeaturePublisher;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.i18n.LxPublishResources;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.nativex.LxNWScreen;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxMutableCheckInResult;
import com.alvibex.dpg.publish.LxMutableCheckOutResult;
import com.alvibex.dpg.publish.LxMutablePublicationDef;
import com.alvibex.dpg.publish.LxPRL;
import com.alvibex.dpg.publish.LxPSSException;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.publish.LxPublicationDef;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxiPublisher;
import com.alvibex.dpg.publish.LxiSubscriber;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//------------------------------------------------------------------------
//
//   LxEventReactMgr
//
//------------------------------------------------------------------------

public class LxEventReactMgr extends LxBaseExternalizableTable 
        implements LxiPublisher, LxiSubscriber, LxiSelfSavingPlugIn
{
    /** Topic Name to persist */
    public static final String  TOPIC_NAME = "eventReactionMgr";

    /** Current version of EventReactMgr persisted image */
    public static final int    ERM_PERSISTED_FORMAT_VERSION = 6;

    /** Property names for persistence */
    public static final String EVENT_REACT_DATABASE_PROPNAME  = "eventReactDatabase";
    public static final String SVC_GUI_ENABLED_PROPNAME       = "svcGuiEnabled";
    public static final String OS_SHTDWN_SHOW_CNTDWN_PROPNAME = "osShtDwnShowCntDwn";
    public static final String OS_SHTDWN_CANCELABLE_PROPNAME  = "osShtDwnCancelable";
    public static final String OS_SHTDWN_PAUSEABLE_PROPNAME   = "osShtDwnPauseable";
    public static final String OS_SHTDWN_POWERDOWN_PROPNAME   = "osShtDwnPowerdown";
    public static final String MGMT_FEATURES_PROPNAME         = "mgmtFeatures";

    /** Public mgmt feature flags */
    public static final int   MGMT_FEATURES_UNKNOWN    = 0;
    public static final int   MGMT_FEATURES_BASIC      = 1;
    public static final int   MGMT_FEATURES_ADVANCED   = 2;

    /** Event Reaction Manager shared publication name */
    public static final String EVENT_REACT_DB_PUBNAME     = "eventReactDb";

    /** Event Reaction Database publication names */
    public static final String  WORKSTATION_PUBNAME        = "eventReactDb.workstation";
    public static final String  DEVICE_PUBNAME             = "eventReactDb.device.";
    public static final String  DEVICE_DB_PUBNAME          = "eventReactDb.deviceDb.";

    /** Event Reaction Database fully qualified FID prefix names */
    public static final String  WORKSTATION_ROOT_PUBNAME   = "workstation";
    public static final String  STATUS_PUBNAME             = "status";
    public static final String  WORKSTATION_STATUS_PUBNAME = WORKSTATION_ROOT_PUBNAME + "." + STATUS_PUBNAME;

    /** Event Reaction device reference publication names */
    public static final String DEVICE_DB_DISPLAY_NAME_PUBNAME = "displayName";
    public static final String DEVICE_DB_NEW_DB_PUBNAME = "newDatabase";

    /** The singleton plug-in instance */
    private static LxEventReactMgr s_eventReactMgr;

    /** whether the service GUI is enabled */
    private static boolean s_svcGuiEnabled = true;

    /** Netware  service native GUI screen */
    static private LxNWScreen s_NWscreen = null;

    /** The plugIn state, default is CONSTRUCTED
      * Since we may not always have our own thread driving initPlugIn(),
      * sub-plugIn's should not access fields defined here in the plugIN's
      * initPlugIn(), but instead should sync and check the state to be
      * sure it's INITIALIZED.
      */
    private transient LxPlugInState      m_state = LxPlugInState.CONSTRUCTED;

    /** State transition lock.  Lock transient object when starting, stopping, or 
        accessing statically defined data fields.
      */
    private transient Object             m_stateTransitionLock = new Object();

    /** Identifier for ERM publications */
    private transient LxPublicationId    m_ermPubDbListPubId;
    private transient LxEventReactDatabaseList m_ermPubDbList;
    private transient LxSubscriptionInfo m_diaDeviceListSubInfo;
    private transient LxPublicationId    m_ermOptionsPubId;

    private transient LxWorkQueue        m_ermWorkQueue;

    /** List of all publications that are directly editable from a client.
        (Currently only database config subject to change via publications) */
    private transient Hashtable          m_editableDbPubs = new Hashtable(5);

    /** options specific to event action service */
    private static LxEventReactOptions s_ermOptions = new LxEventReactOptions();

    /** Mgmt Features flags which indicate what level of ERM GUI capabilities
        are available. This flag is derived from the current set of licenses.
      */
    private static int        s_mgmtFeatures;

    /** storage object for persistence */
    private transient LxiStoredInfoSource m_source;
    /** Topic Name to persist */
    private transient String              m_topicName;

    /** Default Constructor for LxEventReactMgr
     */
    public LxEventReactMgr()
    {
        // The base table is keyed by the database name and persisted under
        // EVENT_REACT_DATABASE_PROPNAME; readConfiguration and writeConfiguration use the same
        // property name, so changing one breaks the other.
        super(LxEventReactDatabase.class, EVENT_REACT_DATABASE_PROPNAME);
        // Only one instance may ever be constructed, because the static getPlugIn() hands out
        // whichever instance ran this constructor last.
        LxDebug.ASSERT(s_eventReactMgr == null);
        s_eventReactMgr = this;
    }

    /** getPlugIn()
        Returns event reaction mgr instance.
     */
    public static LxEventReactMgr getPlugIn()
    {
        return s_eventReactMgr;
    }

    /** getOptions()
        Get the ERM options.
        @return LxEventReactOptions instance
      */
    final static public LxEventReactOptions getOptions()
    {
        return s_ermOptions;
    }

    /** getEventReactDatabases()
        Returns event reaction databases defined for this device.
        The order of this array is arbitrary.
     */
    public LxEventReactDatabase[] getEventReactDatabases()
    {
        return (LxEventReactDatabase[])(getAllImpl());
    }

    /** set the event reaction databases defined for this plugin.
        The previous value is replaced regardless of the non-null value count.
        @param databases an array of event reaction databases
     */
    synchronized public void setEventReactDatabases(LxEventReactDatabase[] databases) throws PropertyVetoException
    {
        putAllImpl(databases);
    }

    /** Adds an event reaction database.
        If a database with the same device id is already present,
        the new databse replaces the existing one.
        @param database the instance to be added
     */
    final public void put(LxEventReactDatabase database) throws PropertyVetoException
    {
        putImpl(database);
    }

    /** Returns the database object with the specified name.
        @param name the name of the object being looked for.
     */
    final public LxEventReactDatabase get(String name)
    {
        return (LxEventReactDatabase)getImpl(name);
    }

    /** Removes a database object.
        Rejects the request if the object being removedd is deleteVetoed.
     */
    public void remove(LxEventReactDatabase database) throws PropertyVetoException
    {
        removeImpl(database);
    }

    /** Returns true if GUI is currently enabled, for use as a Remote Device MGR.
      * Headless server:  always return false
      */
    final static public boolean isSvcGuiEnabled()
    {
        if (LxExecutorCfg.isHeadlessServer()) return false;

        return s_svcGuiEnabled;
    }

    /** Sets the svc GUI enabled property.
      */
    final static void setSvcGuiEnabled(boolean enabled)
    {
        s_svcGuiEnabled = enabled;
    }

    /** Returns the licensed mgmt features flags
     */
    final static int getMgmtFeatures()
    {
        return s_mgmtFeatures;
    }

    /** Sets the licensed mgmt features flags
     */
    final static void setMgmtFeatures(int flags)
    {
        s_mgmtFeatures = flags;
    }

    /** Called on plugin initialization or reInit.
      */
    synchronized public void initPlugIn() throws Exception
    {
        // add default target publisher
        String desc = LxPublishResources.rb.getString(3);
        LxPRL prls[] = new LxPRL[] { LxPRL.getLocalHostPrl() };
        LxHostDef hDef[] = new LxHostDef[] { new LxHostDef("localhost",desc, prls) };
        hDef[0].setSecurityKey(LxExecutorCfg.getLocalSecurityKey());

        LxBroker.getBroker().setDesiredPublishers(hDef);

        // If we are Netware, create and set the native screen view    
        if (LxPlatform.getTargetPlatform() == 6)
        {
            if (null == s_NWscreen)
            {
                s_NWscreen = LxNWScreen.getScreen();
                s_NWscreen.show();
            }
        }

        // create queue to make publications into the system
        // NOTE: Must be created before sub-plugIN initPlugIn's are called!
        m_ermWorkQueue = new LxWorkQueue ("PubWorkQue for "+getName());

        synchronized (getStateTransitionLock())
        {    

            // Sub-plugIN's must be init'd before this plugIN, otherwise their publications
            // will be null because they're not available at the time this plugIN starts
            LxEventReactDatabase databases[] = getEventReactDatabases();
            // Databases are initialized before createPublications, which reads their publication
            // info.
            for (int i = 0; i < databases.length; i++)
                databases[i].initPlugIn();

            // reapplies the management features based on the current licenses.
            // event mgr gui only enabled with advanced features set
            if (LxLicensedCapabilityUtils.isAdvancedFeatureSetEnabled())
            {
                // The license level is re-derived on every init. It is persisted only when it
                // actually changes, so an unchanged license does not rewrite the stored config.
                if (getMgmtFeatures() != MGMT_FEATURES_ADVANCED)
                {
                    // update the flags and message
                    setMgmtFeatures(MGMT_FEATURES_ADVANCED);
                    persist();
                    LxLogMgr.log("INFO: The ERM licensed management features were updated to ADVANCED", "LxEventReactMgr.initPlugIn");
                }
            }
            else
            {
                if (getMgmtFeatures() != MGMT_FEATURES_BASIC)
                {
                    // update the flags and message
                    setMgmtFeatures(MGMT_FEATURES_BASIC);
                    persist();
                    LxLogMgr.log("INFO: The ERM licensed management features were updated to BASIC", "LxEventReactMgr.initPlugIn");
                }
            }

            // creates all the ERM publications
            createPublications();

            // init complete, we are ready
            m_state = LxPlugInState.INITIALIZED;
        }
    }

    /** Called on plugin startup or reStart.
      */
    synchronized public void startPlugIn() throws IllegalStateException
    {
        synchronized (getStateTransitionLock())
        {
            LxEventReactDatabase databases[] = getEventReactDatabases();
            for (int i = 0; i < databases.length; i++)
                databases[i].startPlugIn();

            try
            {
                // Publish all editable database publications
                Enumeration keys = m_editableDbPubs.keys();
                while (keys.hasMoreElements())
                {
                    LxPublicationId pubId = (LxPublicationId)keys.nextElement();
                    // getMutablePubData can return null for an id that is not in the cache. Here
                    // every id comes from the cache itself.
                    LxBroker.getPublicationMgr().publish( pubId, getMutablePubData(pubId)); 
                }

                LxBroker.getPublicationMgr().publish(m_ermPubDbListPubId, m_ermPubDbList);
                publishErmOptions();

                // start up work queue
                m_ermWorkQueue.start();

                // Create a subscription to receive device list
                LxSubscriptionId subId = LxBroker.getSubscriptionMgr().subscribe( 
                           m_diaDeviceListSubInfo.getPubName(),
                           m_diaDeviceListSubInfo.getHostName(),
                           this);
                m_diaDeviceListSubInfo.setSubscriptionId(subId);

                // we will avail ourselves of a workstation publication target
                Method serviceMeth = this.getClass().getMethod("ermTestAlert", new Class[] { String.class, Integer.class, LxConditionFeature.class });
                LxFeaturePublisher.getPublisherFor(WORKSTATION_ROOT_PUBNAME).doServicePublication( this, serviceMeth);
            }
            catch (Exception e)
            {
                String errStr = "ERROR starting EventReactMgr plugIn";
                LxLogMgr.logError(errStr, "LxEventReactMgr.startPlugIn", null, e);
                throw new RuntimeException(errStr+e);
            }

            // we are started, ready to affect service
            m_state = LxPlugInState.STARTED;
        }
    }

    /** Called on plugin shutdown or reStart.
      */
    synchronized public void stopPlugIn()
    {
        synchronized (getStateTransitionLock())
        {

            try
            {

                // Cancel the device list subscription
                LxBroker.getSubscriptionMgr().unsubscribe(m_diaDeviceListSubInfo.getSubscriptionId(), this);
                // drain the work queue before destruction of broker
                m_ermWorkQueue.flush();
                m_ermWorkQueue.finishAndKillQueue(3000L,500);
                m_ermWorkQueue = null;

                // Cancel the ERM publication
                LxBroker.getPublicationMgr().cancelPublication(m_ermOptionsPubId);
                m_ermOptionsPubId = null;    
                LxBroker.getPublicationMgr().cancelPublication(m_ermPubDbListPubId);
                m_ermPubDbListPubId = null;

                // Cancel the editable database publications in local cache
                Enumeration keys = m_editableDbPubs.keys();
                while (keys.hasMoreElements())
                    LxBroker.getPublicationMgr().cancelPublication((LxPublicationId)keys.nextElement());
                m_editableDbPubs.clear();

                // stop the sub-plugIN's
                LxEventReactDatabase[] databases = getEventReactDatabases();
                for (int i = 0; i < databases.length; i++)
                    databases[i].stopPlugIn();

                // dispose nativeScreen if instantiated
                if ( LxEventReactMgr.s_NWscreen != null )
                {
                    LxEventReactMgr.s_NWscreen.dispose();
                    LxEventReactMgr.s_NWscreen = null;
                }

                // just to be clean, may help in debugging after shutdown
                m_state = LxPlugInState.STOPPED;
            }
            catch (Exception e)
            {
                LxLogMgr.logError("ERROR stopping EventReactMgr plugIn", "LxEventReactMgr.stopPlugIn", null, e);
            }
        } // synchronized stopPlugIn
    }

    /** called on plugin reInitialization.
      */
    public void reInitPlugIn() throws Exception
    {
        synchronized (getStateTransitionLock())
        {
            // Stop, init and start run under one lock, so no other state transition can interleave
            // with them.
            stopPlugIn();
            initPlugIn();
            startPlugIn();
        }
    }

    /** Returns the plugIn state
     */
    final public LxPlugInState getPlugInState()
    {
        // A transient field is null after deserialization, so the state is reported as
        // CONSTRUCTED.
        if (m_state == null) m_state = LxPlugInState.CONSTRUCTED;
        return m_state;
    }

    /** Returns the state transition lock.
     *  Lock this object when starting, stopping, or accessing this plugin
     */
    final protected Object getStateTransitionLock()
    {
        if (null == m_stateTransitionLock)
            m_stateTransitionLock = new Object();

        return m_stateTransitionLock;
    }

    /** createPublications()
        Create the event reaction publications for this plugin.
        Called from init, but the start() method actually makes pub calls
     */
    final protected void createPublications() throws LxPSSException, NotSerializableException
    {
        m_editableDbPubs.clear();

        m_ermPubDbList = new LxEventReactDatabaseList();

        // create/restore workstation ERDatbase, if any
        LxEventReactDatabase wsErDb = get(WORKSTATION_PUBNAME);
        if (wsErDb != null) 
        {
            m_ermPubDbList.setWorkstationDatabasePubName(wsErDb.getDeviceDbPubInfo().getDbPubName());
            addDbPublication(wsErDb);
        }

        // create/restore device databases, if any
        Vector devErDbs = getEventReactDeviceDatabases();
        for (int i = 0; i < devErDbs.size(); i++)
        {
            LxEventReactDatabase erDb = (LxEventReactDatabase)devErDbs.elementAt(i);
            addDbPublication(erDb);
        }

        publishErmDbList(devErDbs);
        publishErmOptions();

        // subscribe to device list feature
        m_diaDeviceListSubInfo = new LxSubscriptionInfo(LxInetAddress.getLocalHostName(), "device." + LxFeatureId.D_DEVICE_LIST.getName());
    }

    /** getEventReactDeviceDatabases()
        Retrieve all of the device databases from all databases
     */
    private final Vector getEventReactDeviceDatabases()
    {
        LxEventReactDatabase databases[] = getEventReactDatabases();
        Vector retVal = new Vector();

        for (int i=0; i < databases.length; i++)
        {
            if (! databases[i].getName().equals(LxEventReactMgr.WORKSTATION_PUBNAME)) {
                retVal.addElement(databases[i]);
            }
        }
        return retVal;
    }

    /** publishErmDbList()
        Publishes the list of device database infos, registering the
        publication the first time.
        @param devErDbs vector of devices to get publication names for
     */
    private final void publishErmDbList(Vector devErDbs) throws LxPSSException, NotSerializableException
    {
        LxEventReactDeviceInfo[] devErDbInfos = new LxEventReactDeviceInfo[devErDbs.size()];

        for (int i = 0; i < devErDbInfos.length; i++) {
            LxEventReactDatabase erd = (LxEventReactDatabase)devErDbs.elementAt(i);
            devErDbInfos[i] = erd.getDeviceDbPubInfo();
        }

        m_ermPubDbList.setDeviceInfoArray(devErDbInfos);

        if (m_ermPubDbListPubId == null) {
            m_ermPubDbListPubId = LxBroker.getPublicationMgr().registerPublication(
                new LxPublicationDef(EVENT_REACT_DB_PUBNAME), m_ermPubDbList);
        } else {
            LxBroker.getPublicationMgr().publish(m_ermPubDbListPubId, m_ermPubDbList);
        }
    }

    /** findMatchingErDeviceDb()
        Finds the device object that matches the input Device name
        and removes it from the searched vector.
        @param devErDbs vector of devices objects to search through
        @param deviceItem device description to find a equivalent match for
        @return the matching device if one is found, null if not
     */
    private LxEventReactDatabase findMatchingErDeviceDb(LxDeviceListItem deviceItem, Vector devErDbs)
    {
        for (int i = 0; i < devErDbs.size(); i++)
        {
            LxEventReactDatabase erd = (LxEventReactDatabase)devErDbs.elementAt(i);
            // Matching compares the database's device id against the item's device name, not its
            // display name. A rename therefore updates the database in place, while a new device
            // name causes a remove and an add.
            if (erd.getDeviceId().equals(deviceItem.getDeviceName())) {
                // simulate a remove from DIA list
                devErDbs.removeElementAt(i);
                return erd;
            }
        }
        return null;
    }

    /** publishErmOptions()
        Publishes the ERM options
     */
    private final void publishErmOptions() throws LxPSSException, NotSerializableException
    {
        if (m_ermOptionsPubId == null) {
            m_ermOptionsPubId = LxBroker.getPublicationMgr().registerPublication(
                new LxMutablePublicationDef("ermOptions"), s_ermOptions, this);
        } else {
            LxBroker.getPublicationMgr().publish(m_ermOptionsPubId, s_ermOptions);
        }
    }

    public void subscriptionCb( LxPublication pub )
    {
        if (pub == null) return;

        LxFeature feature=(LxFeature)pub.getPublicationData();

        if (feature == null) {
            LxLogMgr.logError("ERROR: Feature not received for '"+m_diaDeviceListSubInfo.getPubName()+"'", "LxEventReactMgr.subscriptionCb");
            return;
        }
        LxFeatureId fid = feature.getFeatureId(); 

        if(fid.getId()!=LxFeatureId.D_DEVICE_LIST.getId())
        {        
            LxLogMgr.logError("WARNING: invalid feature '"+fid.getName()+"' received for '"+m_diaDeviceListSubInfo.getPubName()+"'", "LxEventReactMgr.subscriptionCb");
            return;
        }

        Vector v = (Vector)feature.getFeatureValue();
        LxDeviceListItem[] deviceItems = new LxDeviceListItem[v.size()];
        v.copyInto(deviceItems);

        // since the dia device list could contain a lot more than these class of devises,
        // lets assemble a Vector of only these to pass to the worker thread
        Vector   upsDeviceV = new Vector();

        // Find all of the References to devices that would be of interest to use.
        for(int i=0; i<deviceItems.length; i++)
        {    
            // Screen out any devices that are not of interest
            // just allow UPS devices and any generic EventSouceTypes through for now,
            if ( deviceItems[i].getDevTypeName().equals(LxManagedDeviceType.UPS.toString())
                 ||
                 deviceItems[i].getEventSourceType() != 0 ) {
                upsDeviceV.addElement(deviceItems[i]);
            }
        }
        // If the Device list is non-zero, but none of the devices are interest, lets
        // bail fast.
        if ( deviceItems.length > 0 && upsDeviceV.size() <= 0) {
            // An empty device list does not return here. It goes on to processDeviceList, where
            // every device database is treated as unmatched and removed. Only a non-empty list
            // that contains no UPS or event-source devices is ignored.
            return;
        }

        // For any changes in the list, we need to reset the list of events for this device
        // and poll it for current status, in turn triggering any right action as necessary.
        // To allow this mammoth list-sorting and iterating to be done off the pub callback thread, we
        // use the plugin work queue to process the list asynchronously.

        if (m_ermWorkQueue != null)
        {
            // The list is handed to the work queue so that removing, creating, starting and
            // persisting databases happens on the queue's thread and not on the publication
            // callback thread. When the queue is null (before start or after stop), the update is
            // dropped without any message.
            m_ermWorkQueue.invokeLater( new Runnable() {  public void run() { processDeviceList(upsDeviceV); }} );
        }

    }

    public void subscriptionErrorCb( LxSubscriptionId subscrId )
    {
        LxLogMgr.logError("Subscription error occurred for subId: "+subscrId, "LxEventReactMgr.subscriptionErrorCb");
    }

    /** Processing of device list received from callback.
     */
    private void processDeviceList(Vector upsDeviceV)
    {
        // convert back to array
        LxDeviceListItem[] deviceItems = new LxDeviceListItem[upsDeviceV.size()];
        upsDeviceV.copyInto(deviceItems);

        // build vectors of entries to be added and removed from the plugin
        Vector addDeviceV = new Vector();
        Vector removeDeviceV = new Vector();

        // retrieve current list of devices being handled by the ERD plugin
        Vector devErDbs = getEventReactDeviceDatabases();

        for(int i=0; i<deviceItems.length; i++)
        {    
            // Only items with a non-zero event source type are matched or added. A UPS that passed
            // the filter with event source type 0 never matches, so its existing database stays in
            // devErDbs and is removed below.
            if (deviceItems[i].getEventSourceType() != 0) {
                LxEventReactDatabase erDb = findMatchingErDeviceDb(deviceItems[i], devErDbs);
                if (erDb != null) {
                    // does it need to be updated?
                    if ((erDb.getDeviceType() != deviceItems[i].getEventSourceType()) || 
                        !erDb.getDeviceDisplayName().equals(deviceItems[i].getDeviceDisplayName())) {
                        erDb.updateDeviceProperties(deviceItems[i].getDeviceDisplayName(),
                            deviceItems[i].getEventSourceType());
                    }
                } else {
                    // add these to be processed or removed
                    addDeviceV.addElement(deviceItems[i]);
                }
            }
        }

        // databases left unmatched are no longer in the device list and get removed
        for (int i = 0; i < devErDbs.size(); i++)
        {
            removeDeviceV.addElement(devErDbs.elementAt(i));
        }

        // process the additions and/or deletions
        if(removeDeviceV.size() > 0 || addDeviceV.size() > 0 )
        {
            // Clean up any database objects
            for (int i = 0; i < removeDeviceV.size(); i++)
            {
                LxEventReactDatabase erDb = (LxEventReactDatabase)removeDeviceV.elementAt(i);
                // Remove the publication
                removeDbPublication(erDb);
                // Stop the plugin (this will clean up its tables are well)
                erDb.stopPlugIn();

                try
                {
                    remove( erDb );
                }
                catch (PropertyVetoException e)
                {
                    LxLogMgr.logError("ERROR removing EventReactDatabase: "+erDb.getName(),
                                   "LxEventReactMgr.subscriptionCb",
                                   null, e);
                }

            }

            // Create new plugins for any additions
            for(int i=0; i < addDeviceV.size(); i++)
            {
                LxDeviceListItem deviceItem = (LxDeviceListItem)addDeviceV.elementAt(i);
                // at this point the addDeviceV array contains only those devices not previously seen
                LxEventReactDatabase erDb = createDefaultConfiguration(deviceItem.getDeviceName(), deviceItem.getEventSourceType());

                if (erDb != null)
                {
                    try {
                        erDb.updateEsmSummaryCfgTable(); // updates the event summary sub plugin with the defaults
                        // This must come after updateEsmSummaryCfgTable, because that call resets
                        // the display name.
                        erDb.setDeviceDisplayName(deviceItem.getDeviceDisplayName()); // needs to occur after the updateEsmSummaryCfgTable, it nukes display name
                        // start up the new Remote Device plugin
                        erDb.initPlugIn();
                        erDb.startPlugIn();
                        // The publication is registered only after the database has been started,
                        // so clients never check out a database that is not running. If init or
                        // start throws, the database has already been added to the table by
                        // createDefaultConfiguration but has no editable publication.
                        addDbPublication(erDb);
                    }
                    catch (Exception e)
                    {
                        LxLogMgr.logError("ERROR starting EventReactDatabase: "+erDb.getName(),
                                       "LxEventReactMgr.subscriptionCb",
                                       null, e);
                    }
                }
                else
                    LxLogMgr.logError("ERROR adding EventReactDatabase for Device: "+deviceItem.getDeviceName(),
                                   "LxEventReactMgr.subscriptionCb");

            }

            // Publish pub list with new entries (need new list because the
            // internal list was updated once a create operation happened)
            try
            {
                // The list is rebuilt here rather than reused, because createDefaultConfiguration
                // and remove have changed the table since devErDbs was captured.
                publishErmDbList(getEventReactDeviceDatabases());
            }
            catch (Exception e)
            {
                LxLogMgr.logError("ERROR publishing ERM DatabaseList publication", "LxEventReactMgr.subscriptionCb", null, e);
            }

            // persist the changes
            persist();
        }
    }

    /** Service operation 'ermTestAlert':
        Publishes the tested alertFeature to the workstation or device
        feature publisher, depending on the deviceType.
        @param deviceId the FeatureId to the 'connection' of the ERMDB to test
        @param deviceType the type of device being tested: 0 for the workstation, otherwise a device
        @param alertFeature the Alert Condition Feature being tested
        @return Integer Result is always zero
     */
    public Integer ermTestAlert(String deviceId, Integer deviceType, LxConditionFeature alertFeature)
    {
        try
        {
            LxLogMgr.log("Testing Alert from Viewer Event Actions for deviceId="+deviceId+"; deviceType="+deviceType+"; alertFeature="+alertFeature, "LxEventReactMgr.ermTestAlert");

            // default to the workstation values for publisher and fid
            String ePub = WORKSTATION_ROOT_PUBNAME;
            String fPub = STATUS_PUBNAME;

            // A non-zero deviceType publishes to the device publisher under the feature name
            // deviceId followed by ".alert". Zero publishes to the workstation status feature.
            if (deviceType.intValue() != 0) {
                ePub = "device";
                // ermDbs with subscriptable fields have this naming convention
                fPub = deviceId + "." + "alert";
            }
            // publish the alert feature to be acted upon
            LxFeaturePublisher.getPublisherFor(ePub).doPublication(fPub, alertFeature);
        }
        catch (Exception e)
        {
            LxLogMgr.logError("ERROR testing Alert from Viewer Event Actions for deviceId="+deviceId+"; deviceType="+deviceType+"; alertFeature="+alertFeature,
                              "LxEventReactMgr.ermTestAlert",
                              null, e);
        }


        return new Integer(0);
    }

    /** @see com.alvibex.dpg.publish.LxiPublisher */
    public LxMutableCheckOutResult mutablePublicationCheckOutCb(LxPublicationId pId)
    {
        // if its the ermOptions, approve
        if (pId.equals(m_ermOptionsPubId))
            return new LxMutableCheckOutResult(true, null);

        // find out if the pubId is for the workstation or remote device
        LxEventReactDatabase erd = (LxEventReactDatabase)m_editableDbPubs.get(pId);

        // allow the checkout if it's a recognized edit publication
        if (erd != null )
            return new LxMutableCheckOutResult(true, null);
        else
            return new LxMutableCheckOutResult(false, null);
    }

    /** @see com.alvibex.dpg.publish.LxiPublisher */
    public LxMutableCheckInResult mutablePublicationCheckInCb(LxPublicationId pId, Serializable pubData)
    {
        LxDebug.ASSERT(getPlugInState().equals(LxPlugInState.STARTED));

        // if publication is for the ERM options, accept the value data, update, persist, and publish
        if ( pId.equals(m_ermOptionsPubId) )
        {
            try
            {
                // The checked-in object replaces the static options wholesale. It is persisted and
                // then republished so that every subscriber sees the accepted value.
                s_ermOptions = (LxEventReactOptions)pubData;
                persist();
                publishErmOptions();
            }
            catch (Exception e)
            {
                String errStr = "ERROR: Unable to update ERM options.";
                LxLogMgr.logError(errStr, "LxEventReactMgr.mutablePublicationCheckInCb", null, e);
                return new LxMutableCheckInResult(false, errStr+e);
            }

            return new LxMutableCheckInResult(true, null);            
        }

        LxPublicationData mData = null;

        try
        {
            mData = (LxPublicationData)pubData;
            if (mData == null)
            {
                LxLogMgr.logError("ERROR: NO publication data received.", "LxEventReactMgr.mutablePublicationCheckInCb");
                return new LxMutableCheckInResult(false, null);            
            }
        }
        catch (Exception e)
        {
            LxLogMgr.logError("ERROR in receiving publication data.", "LxEventReactMgr.mutablePublicationCheckInCb", null, e);
            return new LxMutableCheckInResult(false, e);            
        }

        // must be for some database info
        synchronized (getStateTransitionLock())
        {
            
            try
            {
                LxEventReactDatabase dbToUpdate = (LxEventReactDatabase)m_editableDbPubs.get(pId);

                // The checked-in data must carry the same database publication name as the cached
                // database. This guards against edits being applied to the wrong database.
                String newValuePubName = (String)mData.get();
                String oldValuePubName = dbToUpdate.getDeviceDbPubInfo().getDbPubName();
                if (!newValuePubName.equals(oldValuePubName))
                {
                    String errStr = "ERROR: Invalid publication '"+newValuePubName+"' received for EventReactDb '"+oldValuePubName+"'";
                    LxLogMgr.logError(errStr, "LxEventReactMgr.mutablePublicationCheckInCb");
                    return new LxMutableCheckInResult(false, errStr);            
                }
                Hashtable htProps = (Hashtable)mData.get("esmProps");
                if (htProps == null)
                {
                    String errStr = "ERROR: Editable properties not received in the publication data";
                    LxLogMgr.logError(errStr, "LxEventReactMgr.mutablePublicationCheckInCb");
                    return new LxMutableCheckInResult(false, errStr);            
                }

                // Update all of the event database field values
                dbToUpdate.updateFromPublicationData(htProps);
                persist();

                // send a publication with a slight delay
                if (m_ermWorkQueue != null)
                {
                    // Republishing is deferred to the work queue instead of happening inside the
                    // check-in callback. It is skipped without notice when the queue is null.
                    m_ermWorkQueue.invokeLater( new Runnable() {  public void run() { updateDbPublication(dbToUpdate); }} );
                }

            }
            catch (Exception e)
            {
                String errStr = "ERROR: Unable to update EventReactDb";
                LxLogMgr.logError(errStr, "LxEventReactMgr.mutablePublicationCheckInCb", null, e);
                return new LxMutableCheckInResult(false, errStr+e);            
            }

        }

        return new LxMutableCheckInResult(true, null);            
    }

    /** getMutablePubData()
        Retrieve the event reaction database editable values and build external representative map.
        @param pId LxPublicationId to retrieve data values for
        @return the publication data object with editable values and the meta info
     */
    private LxPublicationData getMutablePubData(LxPublicationId pId)
    {
        // get the EDB object from the cache
        LxEventReactDatabase erd = (LxEventReactDatabase)m_editableDbPubs.get(pId);

        if (erd != null)
            return getMutablePubData(erd);
        else
            // oops, shouldn't have been called if not in cache
            return null;
    }

    /** getMutablePubData() 
        Retrieve the event reaction database editable values and build external representative map.
        @param erd instance of the LxEventReactDatabase that PublicationData is being built for
        @return the publication data object with editable values and the meta info
     */

    private LxPublicationData getMutablePubData(LxEventReactDatabase erd)
    {
        LxPublicationData pubData = null;

        // just clone the DB for now
        // editProperties hashtable holds just the esm editable values
        synchronized (getStateTransitionLock())
        {
            try {
                String pubName = erd.getDeviceDbPubInfo().getDbPubName();
                // The clone with copied ESM summary configs is what gets published. Later edits to
                // the live database are not visible to clients until the next publish.
                LxEventReactDatabase dbToBePub = (LxEventReactDatabase) erd.clone();
                // in addition to creating a clone, we also need to place duplicate versions of 
                // ESM summary configs to avoid another level of cloning
                dbToBePub.setEsmSummaryConfigs(erd.getEditableEsmSumCfgs());
                // set up the publication data object
                pubData = new LxPublicationData(pubName, dbToBePub);
                pubData.put("esmProps", erd.getEditableEsmProperties());
                // be sure to tack all of the supporting device info async publications
                // so that it can be done in one fell swoop
                pubData.put("deviceCmdsSprtd", erd.getDeviceCmdsSupported());
                // publish the subInfo for these also
                pubData.put(erd.getAddressBookSubInfo().getPubName(), erd.getAddressBookSubInfo());
                pubData.put(erd.getLogMgrCfgSubInfo().getPubName(), erd.getLogMgrCfgSubInfo());

            } catch ( Exception e) {
                LxLogMgr.logError("ERROR: Unable to getMutablePubData for "+erd.getName(), 
                    "LxEventReactMgr.getMutablePubData", null, e);
            }

        }
        return pubData;
    }

    /** updateDbPublication()
        On mutable publication check in the publication is published again with the updated values.
        @param dbToBePub the ErmDb object being updated
     */
    protected void updateDbPublication(LxEventReactDatabase dbToBePub)
    {
        // using the dbToBePub as the searched key, find the appropriate publication id and
        // send the publicationData again
        Enumeration keys = m_editableDbPubs.keys();
        while ( keys.hasMoreElements() )
        {
            LxPublicationId pubId = (LxPublicationId)keys.nextElement();
            LxEventReactDatabase erd = (LxEventReactDatabase)m_editableDbPubs.get(pubId);
            if (erd == dbToBePub)
            {
                // we found the match
                LxPublicationData pd = getMutablePubData(dbToBePub);
                try {
                    // update the db fields
                       LxBroker.getPublicationMgr().publish(pubId, pd);
                    // issue a command to trigger a ui refresh of the database parts.
                    LxPublicationId refreshPubId = dbToBePub.getNewDBPubId();
                    LxBroker.getPublicationMgr().publish( refreshPubId, new Boolean(true)); 
                } catch (Exception e) {
                    LxLogMgr.logError("ERROR updating publication for pubId: "+pubId, "LxEventReactMgr.updateDbPublication", null, e);                    
                }
                break;
            }
        }
    }

    /** removeDbPublication()
        Removes the database mutable publication from the local cache, and cancels publication
        @param dbToBeRemoved the ErmDb object being deleted
     */
    private void removeDbPublication(LxEventReactDatabase dbToBeRemoved)
    {
        Enumeration keys = m_editableDbPubs.keys();
        while ( keys.hasMoreElements() )
        {
            LxPublicationId pubId = (LxPublicationId)keys.nextElement();
            LxEventReactDatabase erd = (LxEventReactDatabase)m_editableDbPubs.get(pubId);

            if (erd == dbToBeRemoved)
            {
                // we found the match, remove
                LxBroker.getPublicationMgr().cancelPublication(pubId);
                m_editableDbPubs.remove(pubId);
                break; // we're done
            }
        }
    }

    /** addDbPublication()
        Adds the database mutable publication to the local cache and registers the publication
        @param dbToBeAdded the ErmDb object being added
     */
    private void addDbPublication(LxEventReactDatabase dbToBeAdded) throws LxPSSException
    {
        String pName = dbToBeAdded.getDeviceDbPubInfo().getDbPubName();
        LxPublicationId pId = LxBroker.getPublicationMgr().registerPublication(
            new LxMutablePublicationDef(pName), getMutablePubData(dbToBeAdded), this);

        m_editableDbPubs.put(pId, dbToBeAdded);
    }

    /**
     * From plugIN's storedConfig.  Pass storedConfig topic name and the storage
     * object.  The plugIN should remember this info and use it whenever
     * it wants to persist.
     * 
     * @param source LxiStoredInfoSource
     * @param topicName String
     */
    public void setTopic(LxiStoredInfoSource source, String topicName)
    {
        m_source = source;
        m_topicName = topicName;
    }

    /**
     * Save plugIN's configuration without prompting
     */
    public void persist()
    {
        // Saving after stop is skipped, because the stored info source may already be torn down.
        // In the CONSTRUCTED state m_source must already be set through setTopic, or the call
        // fails with an exception that is only logged.
        if(getPlugInState() == LxPlugInState.STOPPED)
        {
            //plugin is stopped any other processing will cause exception
            return;
        }

        synchronized (getStateTransitionLock())
        {
            try
            {
                // Persisting rewrites the whole topic: the old topic is deleted and a new one
                // holding this entire object is written. A failure between delete and flush is
                // only logged and can leave the stored config empty.
                m_source.deleteTopic();
                LxiStoredInfoWriter infoWriter = m_source.createTopic(m_topicName);
                infoWriter.setValue(this);
                m_source.flush();
            }
            catch (Exception e)
            {
                LxLogMgr.logError("Error saving configuration", "LxEventReactMgr.persist", null, e);
            }
        }
    }

    /**
     * Write out plugIN's configuration. Override this so we can write out
     * other settings too.
     * 
     * @param writer LxiStoredInfoWriter
     */
    synchronized public void writeConfiguration(LxiStoredInfoWriter writer) throws IOException
    {
        // write out our global options
        LxEventReactOptions es = getOptions();
        writer.setValue(SVC_GUI_ENABLED_PROPNAME, (s_svcGuiEnabled ? 1 : 0));
        writer.setValue(OS_SHTDWN_SHOW_CNTDWN_PROPNAME, (es.isOsShutdownShowCountdown() ? 1 : 0));
        writer.setValue(OS_SHTDWN_CANCELABLE_PROPNAME, (es.isOsShutdownCancelable() ? 1 : 0));
        writer.setValue(OS_SHTDWN_PAUSEABLE_PROPNAME, (es.isOsShutdownPauseable() ? 1 : 0));
        writer.setValue(OS_SHTDWN_POWERDOWN_PROPNAME, (es.isOsShutdownPowerdown() ? 1 : 0));
        writer.setValue(MGMT_FEATURES_PROPNAME, s_mgmtFeatures);

        // persist our databases
        writer.setValue(EVENT_REACT_DATABASE_PROPNAME, getEventReactDatabases());
    }

    /**
     * Read in plugIN's configuration.  Override this so we can read in
     * other settings too.
     * 
     * 
     * @param reader LxiStoredInfoReader
     */
    synchronized public void readConfiguration(LxiStoredInfoReader reader) throws ObjectStreamException, PropertyVetoException
    {
        // read global options
        LxEventReactOptions es = getOptions();
        try {
          setSvcGuiEnabled(reader.getIntValue(SVC_GUI_ENABLED_PROPNAME, 1) == 1);
          es.setOsShutdownShowCountdown(reader.getIntValue(OS_SHTDWN_SHOW_CNTDWN_PROPNAME,1) == 1);
          es.setOsShutdownCancelable(reader.getIntValue(OS_SHTDWN_CANCELABLE_PROPNAME,1) == 1);
          es.setOsShutdownPauseable(reader.getIntValue(OS_SHTDWN_PAUSEABLE_PROPNAME,1) == 1);
          es.setOsShutdownPowerdown(reader.getIntValue(OS_SHTDWN_POWERDOWN_PROPNAME,1) == 1);
          setMgmtFeatures(reader.getIntValue(MGMT_FEATURES_PROPNAME,LxEventReactMgr.MGMT_FEATURES_UNKNOWN));

          // read our database configurations
          setEventReactDatabases((LxEventReactDatabase[])reader.getValues(EVENT_REACT_DATABASE_PROPNAME));

          // updates the external version to the current version
          if (getPFVersion() < ERM_PERSISTED_FORMAT_VERSION)
          {
              LxLogMgr.log("INFO: Updating the EventReactionMgr configuration to pfVersion = "+ERM_PERSISTED_FORMAT_VERSION, "LxEventReactMgr.readConfiguration");

              // v5 - initialize all of the ups databases
              if (getPFVersion() < 5 )
              {
                  // Get all of the device databases from all databases
                  Vector erDbs = getEventReactDeviceDatabases();
    
                  // reset the device databases to sync up any new things for databases
                  for (int i = 0; i < erDbs.size(); i++)
                  {
                      LxEventReactDatabase erd = (LxEventReactDatabase)erDbs.elementAt(i);
                      int erdDeviceType = erd.getDeviceType();
    
                      // only these device types get class disabled lists
                      if (erdDeviceType == 4 ||
                          erdDeviceType == 5 ||
                          erdDeviceType == 119)
                      {
                          // This replaces the stored database with a fresh default, because put()
                          // keys by name and DEVICE_PUBNAME plus the id gives the same name. Only
                          // the disabled action classes are carried over from the old one.
                          LxEventReactDatabase newErd = createDefaultConfiguration(erd.getDeviceId(), erdDeviceType);
                          newErd.updateEsmSummaryCfgTable(); // updates the event summary sub plugin with the defaults
                          // some fields must just get copied because they are
                          // not visible to the user and thus persisted differently.
                          newErd.setActionClassesDisabled(erd.getActionClassesDisabled());
                      }
                  }
              }

              setPFVersion( ERM_PERSISTED_FORMAT_VERSION );
          }

        }
        catch(LxMissingConfigurationException e) {
            // Recovery defaults are created only while the plugin is still CONSTRUCTED, meaning on
            // the first load. A missing config on a later re-read is just logged.
            if (getPlugInState().equals(LxPlugInState.CONSTRUCTED))
            {
                LxLogMgr.logError("ERROR reading EventReactionMgr configuration. Attempting to RECOVER.",
                               "LxEventReactMgr.readConfiguration", null, e);

                // recover the databases
                LxEventReactDatabase wsErd = createDefaultConfiguration("WS", 0);
                wsErd.updateEsmSummaryCfgTable(); // updates the event summary sub plugin with the defaults

                LxEventReactDatabase s0Erd = createDefaultConfiguration("Lmd0", 5);
                s0Erd.updateEsmSummaryCfgTable(); // updates the event summary sub plugin with the defaults
            }
            else {
                LxLogMgr.logError("UNRECOVERABLE ERROR reading EventReactionMgr configuration",
                               "LxEventReactMgr.readConfiguration", null, e);
            }
        }
        catch (Exception e)
        {
            LxLogMgr.logError("UNRECOVERABLE ERROR reading EventReactionMgr configuration",
                           "LxEventReactMgr.readConfiguration",
                           null, e);
        }
    }

    /** createDefaultConfiguration()
     * Creates a new LxEventReactDatabase object with the given device Id
     * This database entry is added to the ERM plugin. The new database is returned.
     * If an exception occurs before the database is constructed, null is returned.
     * @param deviceId String
     * @param deviceType int
     * @return LxEventReactDatabase
     */
    public LxEventReactDatabase createDefaultConfiguration(String deviceId, int deviceType)
    {
        LxEventReactDatabase erd = null;

        LxEventType nonEditableEventTypes[] = new LxEventType[] { LxEventType.E_SYSTEM_SHUTDOWN_STARTED, 
                                                                  LxEventType.E_MONITOR_STARTED, 
                                                                  LxEventType.E_MONITOR_STOPPED 
                                                                };
          
        try {
              // Every new default database stamps the whole manager with the current format
              // version. During recovery and upgrade this stops the upgrade path from running
              // again.
              setPFVersion(ERM_PERSISTED_FORMAT_VERSION); // reset the pf version
              erd = new LxEventReactDatabase();

              erd.setDeviceId(deviceId);
              erd.setDeviceType(deviceType);

              // Device type 0 is the workstation and always gets the single fixed name
              // WORKSTATION_PUBNAME. Any other type is named by prefixing the device id, so
              // calling this twice with type 0 replaces the workstation database.
              if (deviceType == 0) {
                  erd.setName(WORKSTATION_PUBNAME); 
                  erd.initializeToDefaultValues(nonEditableEventTypes);

              } else {
                  erd.setName(DEVICE_PUBNAME + deviceId);
                  // we use the difference utility here to determine what list entries need to be cleared
                  Vector diffV = new Vector();
                  // The difference gives every event type except the three non-editable ones.
                  // E_SCHEDULED_EVENT is then removed as well, and the result is used as the
                  // device's class-disabled list.
                  LxCollectionUtility.difference(nonEditableEventTypes, LxEventType.getTypes(), diffV, null);
                  // the non-editable types are left out, and SCHED_EVENT should not be in the list either
                  LxEventType classDisabledEvents[] = (LxEventType[])LxCollectionUtility.remove((LxEventType[])LxCollectionUtility.toArray(LxEventType.class, diffV), LxEventType.E_SCHEDULED_EVENT);

                  erd.initializeToDefaultValues(classDisabledEvents);
              }
              // put the object in the ermDb plugin
              put(erd);

        } catch (Exception e) {
            LxLogMgr.logError("Error creating EventReactionMgr default configuration", "LxEventReactMgr.createDefaultConfiguration", null, e);
        }

        // Null is returned only if construction itself failed. If a later step such as put()
        // throws, the partly set up database is still returned even though it may not be in the
        // table.
        return erd;
    }

    /**
     * Returns a string representation of this object.
     * 
     * @return String
     */
    public String toString()
    {
        LxEventReactDatabase databases[] = getEventReactDatabases();

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName()).append(" ").append(getName());
        sb.append("(eventReactDatabases=[");
        for (int i = 0; i < databases.length; ++i)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(((Object)databases[i]).toString());
        }
        sb.append("])");
        return sb.toString();
    }
}
