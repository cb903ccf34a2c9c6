package com.alvibex.dpg.eclipse.node;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.app.mainViewer.LxMainViewerApp;
import com.alvibex.dpg.device.LxDeviceListItem;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxManagedDeviceType;
import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxy;
import com.alvibex.dpg.eclipse.LxGuiFeature;
import com.alvibex.dpg.eclipse.LxGuiFeatureGroup;
import com.alvibex.dpg.eclipse.LxiGuiSubscriber;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.eventReact.LxEventReactDatabaseList;
import com.alvibex.dpg.eventReact.LxEventReactDeviceInfo;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.gui.LxGuiStatusDef4Pack;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxPSSException;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxServiceInvocationRequest;
import com.alvibex.dpg.publish.LxServiceInvocationResult;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiServiceExecutionMgr;
import com.alvibex.dpg.publish.LxiSubscriber;
import com.alvibex.dpg.publish.LxiSubscriptionMgr;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxKeywordSupport;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Viewer workstation.
 */
public class LxGuiWorkstation extends LxGuiActiveObjectProxy implements
        LxiGuiEventReactDatabaseOwner {

	/** Subscription Information PropertyChange property name for Device List */
    public static final String DEVICELIST_PROPNAME = "DeviceList";
	
	/** Subscription Information PropertyChange property name for Database List */
	public static final String DATABASELIST_PROPNAME = "DatabaseList";

	// Constants describing the connection state of a workstation from this GUI class's
	// perspective. These do NOT have to match the names given to the status.
 
    public static final int WS_CONNECTING = 0;
    public static final int WS_CONNECTED = 1;
    public static final int WS_NOT_CONNECTED_INVALID_PASSWORD = 2;
    public static final int WS_NOT_CONNECTED_REMOTE_ACCESS_DENIED = 3;
    public static final int WS_NOT_CONNECTED_ML_VERSION_MISMATCH = 4;
    public static final int WS_NOT_CONNECTED_UNREACHABLE = 5;
	
	/** local copy of the connection state */
	private int m_connectionState;
	
	/** child classes permitted under a workstation */
 	private static Class[] s_permittedChildren = {
										LxGuiDevice.class,
										LxGuiEventReactDatabase.class,
										LxGuiFeature.class,
										LxGuiFeatureGroup.class
									};
	/** cached display icons */
	private static Icon s_tinyDisplayIcon = null;
	private static Icon s_smallDisplayIcon = null;
	private static Icon s_mediumDisplayIcon = null;
	private static Icon s_largeDisplayIcon = null;
	private static Icon s_hugeDisplayIcon = null;
	
	/** support helper */
	private static LxKeywordSupport s_keywordSupportHelper = new LxKeywordSupport();

	/** status definitions for objects of this class */
	private static LxiGuiStatusDef s_statusDef = new LxGuiStatusDef4Pack();
	
	/** local "cache" of ServiceInfo's */
	private static Hashtable s_serviceInfoCache = new Hashtable(7);

	// load the display icons, sizes run from tiny (1) to huge (5)
	static {
		s_tinyDisplayIcon = LxImageUtility.createClassIcon(LxGuiWorkstation.class, "workstation", 1);
		s_smallDisplayIcon = LxImageUtility.createClassIcon(LxGuiWorkstation.class, "workstation", 2);
		s_mediumDisplayIcon = LxImageUtility.createClassIcon(LxGuiWorkstation.class, "workstation", 3);
		s_largeDisplayIcon = LxImageUtility.createClassIcon(LxGuiWorkstation.class, "workstation", 4);
		s_hugeDisplayIcon = LxImageUtility.createClassIcon(LxGuiWorkstation.class, "workstation", 5);
	}

	/** workstation subscription vector */
	private Vector m_subInfoVec;

	private LxSubscriptionInfo m_subInfoServiceInfo;

	/** flag indicating subscriptions have been started */
	private boolean m_bSubscriptionsStarted;

	/** Since GUI object Proxy's are not destroyed until the connection to */
	/** the workstation's CoPA context is either dropped, or a workstation's */
	/** co-networked device is removed, it seems risky to keep a work queue */
	/** around for the workstation without guaranteeing cleanup. By making the */
	/** work queue on-demand, we avoid making it until it is needed, however it */
	/** still must be explicitly cleaned up when the workstation no longer is the */
	/** GUI's object model. */
	private transient LxWorkQueue m_workQueue = null;
	
	//----------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public LxGuiWorkstation() {
		super();

		// Proxy for LxGuiWorkstation will take on the full power of the
		// GUI counterpart class. Although the GUI does not have the same
		// micro-structure of the S.O. being proxy'd, it does have children
		// of it's own and in order to have those children validated, we
		// take on the authority from the base class.
		
		getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
	
		// The workstation is its own owner; child devices and databases get this workstation as
		// owner.
		setOwner(this);

	}
	
	//----------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param hostDef host definition
	 */
	public LxGuiWorkstation(LxHostDef hostDef) {
		
		super(hostDef);
		getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
	
		setOwner(this);

	}	

	//---------------------------------------------------------------------------- 	
	/**
	 * Creates a device at this workstation.
	 *
	 * @param	deviceProps		Properties providing device creation criteria
	 * @return	device ID for the newly created device
	 */
	public int addDevice(LxDeviceProps deviceProps) {

		// -1 is returned for null props, a missing service, a failed invocation or a caught
		// exception.
		int deviceId = -1;
		
		if(deviceProps != null) {

			LxiServiceExecutionMgr svcExecMgr = LxBroker.getServiceExecutionMgr();
			
			String hostName = getHostDef().getHostName();
			// Only the first service id found on the host is used.
			LxServiceId[] sids = svcExecMgr.findServiceId("addDevice", hostName);
			
			if (sids != null && sids.length > 0) {
				
				Serializable args[] = new Serializable[] {deviceProps};
				LxServiceInvocationRequest svcRequest = new LxServiceInvocationRequest(sids[0], args);
			
				try {
					//	wait for the result
       				LxServiceInvocationResult result =  
       					svcExecMgr.invokeService(svcRequest, 1000 * 60).getResult();
       				Serializable ldid = result.getReturnValue();
				
					if (result.wasSuccessful()) {
						// A successful result that is not an Integer throws ClassCastException,
						// which none of the catches below handle.
						deviceId = ((Integer)ldid).intValue();	
					} else {
         				LxLogMgr.logError("Service invocation unsuccessful.", "LxGuiWorkstation.addDevice");
					}

				} catch (NullPointerException npe){
					LxLogMgr.logError("Null response/result.","LxGuiWorkstation.addDevice",null,npe);
				} catch (LxPSSException pe) { 
					LxLogMgr.logError("Pub/sub/serv exception." ,"LxGuiWorkstation.addDevice",null,pe);
				} catch (IllegalArgumentException iae){
					LxLogMgr.logError("Invalid arguments.","LxGuiWorkstation.addDevice",null,iae);
				}

				
			} else {
				LxLogMgr.logError("ERROR: Unable to find service ID "
					+ "for service: addDevice"
					+ " on host: " + hostName, "LxGuiWorkstation.addDevice");
			}
		}
       	
       	return deviceId;
	}
	
	//---------------------------------------------------------------------------- 	
	/**
	 * Deletes a device from this workstation.
	 *
	 * @param guid guid of device to be removed
	 * @return	device ID of the removed device
	 */
	public int deleteDevice(String guid) {

		// -1 is returned for a null guid, no service, an unsuccessful result or any exception,
		// which are all caught below.
		int deviceId = -1;
		if(guid != null) {

			// STEP 1: Get the service Id from the service execution mgr
			
			LxiServiceExecutionMgr svcExecMgr = LxBroker.getServiceExecutionMgr();
			
			String hostName = getHostDef().getHostName();
			LxServiceId[] sids = svcExecMgr.findServiceId("deleteDevice", hostName);
			
			if (sids != null && sids.length > 0) {
			
				// Step 2: build a service request with the data args 
				// for the device delete routine
				Serializable args[] = new Serializable[] {guid};				
				LxServiceInvocationRequest svcRequest = new LxServiceInvocationRequest(sids[0], args);
			
				try {
					// send in the request, waiting for 1 minute before it times out.
					// 60 * 1000ms = one minute
					// block waiting for the result
					LxServiceInvocationResult result = 
						svcExecMgr.invokeService(svcRequest, 1000 * 60).getResult();

					Serializable ldid = result.getReturnValue();				
				
					if (result.wasSuccessful()) {
						deviceId = ((Integer)ldid).intValue();	
					} else {
         				LxLogMgr.logError("Service invocation unsuccessful.", "LxGuiWorkstation.deleteDevice");
					}

				} catch(Exception ex) { 
 					LxLogMgr.logError("Service Invocation '" +
									svcRequest.toString() + "' failed.", 
									"LxGuiWorkstation.deleteDevice", null, ex);
				}
			} else {
				LxLogMgr.logError("ERROR: Unable to find service ID "
					+ "for service: deleteDevice"
					+ " on host: " + hostName, "LxGuiWorkstation.deleteDevice");
			}
		}
       	return deviceId;
	}
	
	//----------------------------------------------------------------------------
	/**
	 * Returns the keyword support helper.
	 *
	 * @return keyword support helper
	 */
	protected LxKeywordSupport getKeywordSupportHelper() {
		return s_keywordSupportHelper;
	}

	//----------------------------------------------------------------------------
	/**
	 * Adds a static keyword to the keyword support.
	 *
	 *  @param keyword keyword to add
	 */
	public static void addStaticKeyword(String keyword) {
		// Null and empty keywords are ignored; keywords are shared by all workstations through the
		// static helper.
		if((null != keyword) && (keyword.length() > 0)) {
			s_keywordSupportHelper.addKeyword(keyword);
		}
	}
	
	//----------------------------------------------------------------------------
	/**
	 * Extended class "hook" for retrieving this class' StatusDef object.
	 * Does not have to be an LxGuiStatusDef object, however it does have to have
	 * implemented this interface.
	 * 
	 * @return Returns the GUI status definition object.
	 */
	protected final LxiGuiStatusDef getGuiStatusDef() {
		return s_statusDef;
	}

	//----------------------------------------------------------------------------
	/*
	 * Sets the connection state of the workstation.
	 * @param connState workstation state
	 * @return the updated status of the workstation
	 */
	public int setConnectionState(int connState) {

		int status;
		
		// connecting / connected map to status 1, anything else to status 3
		switch(connState) {
			case WS_CONNECTING:
			case WS_CONNECTED:
				// Connecting and connected share status 1; every other value, including unknown
				// ones, maps to status 3.
				status = 1;
				break;
			default:
				status = 3;			
				break;
		}

		// The status only changes, and setStatus only runs, when the state differs; the mapped
		// status is returned either way.
		if(connState != m_connectionState) {
			m_connectionState = connState;
			setStatus(status);
		}	
		
		return status;			
	}
		
	//----------------------------------------------------------------------------
	/**
	 * Obtains the workstation's connection state.
	 * @return The workstation's connection state.
	 */
	public int getConnectionState() {	
		return m_connectionState;	
	}
		
	//----------------------------------------------------------------------------
	/**
	 * Returns the connection state display text for the GUI object.
	 * (Only used for GUI representation in a tree display)
	 *
	 * @param listenerIsRep flag indicating this state is displayed for the currently connected host
	 * @return display text representing the current state of this workstation
	 */
	public String getConnectionStateDisplayText(boolean listenerIsRep) {

		String displayConnState = null;
		String message;
		String appName;

		// Any state outside the listed constants gives null, as does connected when listenerIsRep
		// is true.
		switch(m_connectionState) {
			case WS_CONNECTING:
				displayConnState = LxMainViewerResources.rb.getString(141);
				break;
			case WS_CONNECTED:
				if(!listenerIsRep) {
					displayConnState = LxMainViewerResources.rb.getString(142);
				}
				break;
			case WS_NOT_CONNECTED_INVALID_PASSWORD:
				displayConnState = LxMainViewerResources.rb.getString(143);
				break;
			case WS_NOT_CONNECTED_REMOTE_ACCESS_DENIED:
				displayConnState = LxMainViewerResources.rb.getString(144);
				break;
			case WS_NOT_CONNECTED_ML_VERSION_MISMATCH:
				message = LxMainViewerResources.rb.getString(145);
				appName  = LxProductResources.rb.getString(6);
				// Both not-connected texts take the product name as the single format argument.
				displayConnState = MessageFormat.format(message,new Object[] {appName});
				break;
			case WS_NOT_CONNECTED_UNREACHABLE:
				message = LxMainViewerResources.rb.getString(146);
				appName  = LxProductResources.rb.getString(6);
				displayConnState = MessageFormat.format(message,new Object[] {appName});
				break;
		}
		
		return displayConnState;
		
	}

	//----------------------------------------------------------------------------
	/** 
	 * Returns the Work Queue for this Workstation. This queue can be used to safely
	 * execute tasks on the same thread that handles this workstation's subscriptions.
	 * 
	 * @return Work Queue
	 */
	public LxWorkQueue getSubscriptionWorkQueue() {
		
		// Created lazily and started on first use; callers on different threads are not
		// synchronized here.
		if (null == m_workQueue) {
			String qName = getName();                                                                           
			if(null == qName) {qName = "";}
			m_workQueue = new LxWorkQueue("Subscription Work Queue for " + qName);
			m_workQueue.start();
		}
			
		return m_workQueue;
	}

	//----------------------------------------------------------------------------
	/*
	 * Updates the device list.
	 * @param pub publication 
	 */
	private void updateDeviceList(LxPublication pub) {
		
		LxDeviceListItem[] deviceList;
		try {
			LxFeature pubFeat = (LxFeature)pub.getPublicationData();
			Vector pubDataVec = (Vector)pubFeat.getFeatureValue();	
			// Any cast or conversion failure rejects the whole list, so one bad entry leaves the
			// current children unchanged.
			deviceList = (LxDeviceListItem[])LxCollectionUtility.toArray(LxDeviceListItem.class, pubDataVec);
		} catch (Exception ex) {
			LxLogMgr.logError("ERROR: Bad device list for \""
				+ getDisplayName()
				+ "\" from "
				+ getHostDef().getHostName(), "LxGuiWorkstation.updateDeviceList");
			// NOTE: If the DeviceList contains a bad value for any one item, then
			// assume the whole set is bad since no one will know what is right/wrong here.
			return;
		}
		
		// Staleness is checked only after the data parses; a stale list changes nothing, including
		// connection status.
		if(pub.isStale()) { 
			return;
		}
		boolean  fireProperyChangeEvent = false;		
		// Remove child GuiDevice objects that no longer match the new device list
		LxGuiDevice[] childDevices = 
			(LxGuiDevice[])getChildren(LxGuiDevice.class);
		LxGuiDevice curChild = null;
		
		// keep devices that have been removed in a vector so that you can stop and terminate the devices
		Vector removedDeviceVec = new Vector();
		
		for(int ii = 0; ii < childDevices.length; ++ii) {
			curChild = childDevices[ii];
			if(null == curChild) {
				continue;
			}
			if(!isDeviceOnList(curChild, deviceList)) {
				if(removeChild(curChild)) {
					removedDeviceVec.addElement(curChild);
					fireProperyChangeEvent = true;	
				}				
			}	
		}
		
		// Add all device list entries that are not already represented
		// by a GuiDevice object.
		LxGuiDevice[] remainingDevices = (LxGuiDevice[])getChildren(LxGuiDevice.class);
		
		LxDeviceListItem curListItem = null;
		
		// keep devices that have been added in a vector so that you can initSubscriber and than startSubscriptions.
		final Vector newDeviceVec = new Vector();
		
		for(int ii = 0; ii < deviceList.length; ++ii) {
			curListItem = deviceList[ii];
			if(null == curListItem) {
				continue;			
			}			
			int xx = getDeviceIndex(curListItem, remainingDevices);
			if(xx >= 0) {
				// This is a device that already has it's cooresponding GuiDevice
				// object created. Touch it so that it will be ordered last in the
				// child list.
				LxGuiDevice gd = remainingDevices[xx];				
				// Removing and re-adding an existing child moves it to the end, so after the loop
				// children follow the order of the published list; this always marks a change, so
				// every non-empty list fires an event.
				removeChild(gd);
				addChild(gd);
				fireProperyChangeEvent = true;					

			} else {
				// Create the device object and have the workstation touch it
				// so that it will be ordered last in the child list.

				LxGuiDevice gd = LxManagedDeviceType.createGuiDevice(curListItem, getHostDef());
				if(null != gd) {
					gd.setOwner(this);
					addChild(gd);
					// adding the new device to the vector
					newDeviceVec.addElement(gd);
					fireProperyChangeEvent = true;					
				}
			}
		}

		if (fireProperyChangeEvent) {
			setGuiBuilt(false);
			firePropertyChange(DEVICELIST_PROPNAME, 
			childDevices, 
			(LxGuiDevice[])getChildren(LxGuiDevice.class));
		}
		
		if (newDeviceVec.size() > 0){
			// New devices are started later on the queue, only after the workstation's GUI is
			// rebuilt (setGuiBuilt(false) above) or after a 10 s cap; the poll checks every 500
			// ms, so at most 20 sleeps. An interrupt skips that sleep's decrement, so the loop can
			// run past 10 s.
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() { 
			
			// trying to add subscriptions as soon as the devices come on line but if we break ties due to the awt thread being hammered on, 
			// then just quit after a max of 10 seconds		
			int delta = 500;
			int totalTimeOut = 10000;
			
			while (LxGuiWorkstation.this.isGuiBuilt() == false && totalTimeOut > 0) {
					try {
						Thread.sleep(delta);
						totalTimeOut -= delta;
					} catch (InterruptedException ex1) {}
				}
			
				// Each new device runs initSubscriber before startSubscriptions; unlike new
				// databases, new devices start even when the workstation's own subscriptions are
				// not started.
				for (int i = 0;  i < newDeviceVec.size(); i++) {
					LxGuiDevice newGD =  (LxGuiDevice)newDeviceVec.elementAt(i);
					newGD.initSubscriber();
					newGD.startSubscriptions();
				}

			} });
		}

		if (removedDeviceVec.size() > 0){
			// Removed devices are shut down on the queue, after the list change is published, not
			// inside this update.
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() { 

				for (int i = 0;  i < removedDeviceVec.size(); i++) {
					LxGuiDevice delGD =  (LxGuiDevice)removedDeviceVec.elementAt(i);
					delGD.shutdownSubscriber();
				}

			} });
		}


		// Update the workstation's connection state
		setConnectionStatus(true);	
		
		// report the workstation as connected to the MainViewerApp
		LxMainViewerApp.getMainViewerApp().setWorkstationConnState(getHostDef(), WS_CONNECTED);
		
	}

	//----------------------------------------------------------------------------
	/*
	 * Checks if a device is on the list.
	 * @param gd GUI device
	 * @param deviceList list to check
	 * @return true if the device is on the list
	 */
	private boolean isDeviceOnList(LxGuiDevice gd, LxDeviceListItem[] deviceList) {
		
		
		String gdName = gd.getName();
		String gdId = gd.getGuid();
		String gdType = gd.getTypeName();
		
		boolean foundOne = false;
		
		// A child missing any of the three keys never matches, so it is always removed on the next
		// list.
		if((null == gdName) || 
				(null == gdId) || 
				(null == gdType)) {
			// Treat this bogus entry as not found
			return foundOne;
		}
		
		LxDeviceListItem curListItem = null;		
		for(int xx = 0; xx < deviceList.length; ++xx) {
			curListItem = deviceList[xx];
			if(null == curListItem) {continue;}
			// A child matches only when name, guid and type name are all equal; a device that
			// changes any one of them is removed and recreated as a new child.
			if(gdName.equals(curListItem.getDeviceName())) {
				// Preliminary Name match - now check the device ID
				if(gdId.equals(curListItem.getGuid())) {
					// Device id match - now check the Device Type Name
					if(gdType.equals(curListItem.getDevTypeName())) {
						foundOne = true;
						break;
					}
				}
			}
		}
		return foundOne;
	}
	
	//----------------------------------------------------------------------------
	/*
	 * Gets the index of a device from a list.
	 * @param listItem item to find
	 * @param childDevices devices to search
	 * @return the index
	 */
	private int getDeviceIndex(LxDeviceListItem listItem, LxGuiDevice[] childDevices) {
			
		if(null == listItem) {
			// invalid device list item passed in
			// hence no corresponding device 
			return -1;
		}
		
		String liName = listItem.getDeviceName();
		String liId = listItem.getGuid();
		String liType = listItem.getDevTypeName();
		
		// A list item missing any key never matches an existing child, so a new GUI device is
		// attempted for it each time.
		if((null == liName) || 
				(null == liId) || 
				(null == liType)) {
			// 	invalid device list item specifying either a null device name
			// 	/ID or a device of null type / Id 
			//hence no corresponding device 
			return -1;			
		}
			
		LxGuiDevice curDev = null;
		for(int xx = 0; xx < childDevices.length; ++xx) {
			curDev = childDevices[xx];
			if(null == curDev) {continue;}
			if(liName.equals(curDev.getName())) {
				// Preliminary Name match - now check the device UUID
				if(liId.equals(curDev.getGuid())) {
					// Device id match - now check the Device Type Name
					if(liType.equals(curDev.getTypeName())) {
						// Returns the first match; duplicate items in the list resolve to the same
						// child.
						return xx;
					}
				}
			}
		}
		
			//must be a new device 
		return -1;
	}	

	//----------------------------------------------------------------------------
	/*
	 * Updates the database list.
	 * @param pub publication
	 */
	private void updateDatabaseList(LxPublication pub) {

		LxEventReactDatabaseList erDbList;
		try {
			erDbList = (LxEventReactDatabaseList)pub.getPublicationData();
		} catch (Exception ex) {
			LxLogMgr.logError("ERROR: Bad database list for \""
				+ getDisplayName()
				+ "\" from "
				+ getHostDef().getHostName(),
				"LxGuiWorkstation.updateDatabaseList");
			return;
		}

		if(pub.isStale()) {return;}
		
		// A null list, unlike an unreadable one, is silently ignored.
		if(null == erDbList) {return;}

	    // keep track of changes, so that we can fire a property change event
	    boolean fireProperyChangeEvent = false;
		
		String pubName = erDbList.getWorkstationDatabasePubName();
		if(null != pubName) {
			// The workstation database publication is recorded once per publication name as a
			// transient property; later lists with the same name leave it unchanged.
			if(null == getTransientProperty(pubName)) {
				// This is the first time we have seen the workstation database publication name 
				// for this host. Create an object representing it.				
				LxSubscriptionInfo basePubInfo = new LxSubscriptionInfo(getHostName(), pubName); 
				setTransientProperty(pubName, basePubInfo);
			}
		}
		LxEventReactDeviceInfo[] deviceInfoArray = erDbList.getDeviceInfoArray();
		
		// Getting list of existing databases attached to this workstation
		LxGuiEventReactDatabase[] oldGuiErDatabase = 
			(LxGuiEventReactDatabase[])getChildren(LxGuiEventReactDatabase.class);
			
		LxGuiEventReactDatabase curChild = null;

		// Remove child GuiEventReactDatabase objects that no longer match the new database list
		oldGuiErDatabase = 
			(LxGuiEventReactDatabase[])getChildren(LxGuiEventReactDatabase.class);
		// keeping removed ER databases so their subscribers can be shut down
		Vector removedGuiErDatabaseVec = new Vector();
			
		for(int ii = 0; ii < oldGuiErDatabase.length; ++ii) {
			curChild = oldGuiErDatabase[ii];
			if(null == curChild) {
				continue;
			}
			if(!isDatabaseOnList(curChild, deviceInfoArray)) {
				if(removeChild(curChild)) {
					removedGuiErDatabaseVec.addElement(curChild);
					fireProperyChangeEvent = true;									
				}	
			}	
		}

		// Removed databases are shut down later on the queue, as with devices.
		if (removedGuiErDatabaseVec.size() > 0){
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() { 

				for (int i = 0;  i < removedGuiErDatabaseVec.size(); i++) {
					LxGuiEventReactDatabase delGD =  (LxGuiEventReactDatabase)removedGuiErDatabaseVec.elementAt(i);
					delGD.shutdownSubscriber();
				}

			} });
		}
		

		// Fetched after removals so lookup only sees databases that stayed.
		LxGuiEventReactDatabase[] newGuiErDatabase = 
			(LxGuiEventReactDatabase[])getChildren(LxGuiEventReactDatabase.class);

			// keep the new guiErdatabases that were just created.
		Vector newGuiErDatabaseVec = new Vector();
		
		for(int ii = 0; ii < deviceInfoArray.length; ++ii) {
			LxEventReactDeviceInfo curListItem = deviceInfoArray[ii];
			
			if(curListItem == null) {continue;}

			int xx = getDatabaseIndex(curListItem, newGuiErDatabase);
			if(xx >= 0) {
				// This is a device that already has it's cooresponding GuiErDatabase
				// object created. Touch it so that it will be ordered last in the
				// child list.
				LxGuiEventReactDatabase gd = newGuiErDatabase[xx];
				removeChild(gd);
				addChild(gd);
				fireProperyChangeEvent = true;
			} else {
				// No corresponding GuiErDatabase exists.
				// Create the ErDatabase object and have the workstation touch it
				// so that it will be ordered last in the child list.
				
				String dbPubName = curListItem.getDbPubName();
				LxGuiEventReactDatabase gd = new LxGuiEventReactDatabase(curListItem, this);
				if(null != gd) {
					gd.setOwner(this);
					// GuiEventReactDatabase object to the workstation
					gd.setTransientProperty("eventReactDb.device.", 
											new LxSubscriptionInfo(getHostName(), dbPubName));
					addChild(gd);
					newGuiErDatabaseVec.addElement(gd);
				}
			}
		}


		// Creating any database marks a change; re-ordering existing ones also does, as in
		// updateDeviceList.
		if (newGuiErDatabaseVec.size() > 0) {
			fireProperyChangeEvent = true;	
			getSubscriptionWorkQueue().invokeLater(new Runnable() {
				public void run() {
					for (int i = 0;  i < newGuiErDatabaseVec.size(); i++) {

						LxGuiEventReactDatabase newGD =  (LxGuiEventReactDatabase) newGuiErDatabaseVec.elementAt(i);

						// do initSubscriber first
						newGD.initSubscriber();
					
						// start subscriptions only if the workstation's subscriptions are running
						if(m_bSubscriptionsStarted) {
							newGD.startSubscriptions();
						}
					}
				}
			});
		}

		if (fireProperyChangeEvent) {
			// fire a property change for all the listeners so they
			// know which erDatabase are being set up
			firePropertyChange(DATABASELIST_PROPNAME,
				oldGuiErDatabase, 
				(LxGuiEventReactDatabase[])getChildren(LxGuiEventReactDatabase.class));
			displayVisibleChildren(LxGuiEventReactDatabase.class);
		}
	}

	//----------------------------------------------------------------------------
	/*
	 * Checks if a database is on a list.
	 * @param gd GUI database
	 * @param deviceInfoArray list to check
	 * @return boolean
	 */
	private boolean isDatabaseOnList(LxGuiEventReactDatabase gd, LxEventReactDeviceInfo[] deviceInfoArray) {

		// LxEventReactDeviceInfo has an equals function, so lets
		// just pass the device info to the deviceInfoArray and utilize
		// its equals capabilities.

		LxEventReactDeviceInfo gdInfo = gd.getDeviceInfo();
		
		// A database with no device info never matches and so is always removed.
		if(null == gdInfo) {
			return false;
		}
		
		for(int xx = 0; xx < deviceInfoArray.length; ++xx) {
			LxEventReactDeviceInfo curListItem = deviceInfoArray[xx];
			if(null == curListItem) {continue;}
			// Matching relies entirely on LxEventReactDeviceInfo.equals.
			if (gdInfo.equals(curListItem)) return true;
		}

		return false;
	}
	
	//----------------------------------------------------------------------------
	/*
	 * Gets the database index given a device info object
	 * @param deviceInfoItem device info to find
	 * @param dbArray databases to search
	 * @return the device info object's index
	 */
	private int getDatabaseIndex(LxEventReactDeviceInfo deviceInfoItem, LxGuiEventReactDatabase[] dbArray) {

		
		// LxEventReactDeviceInfo has an equals function, so lets
		// just pass the device info to the erDatabase and utilize
		// its equals capabilities.

		if(null == deviceInfoItem) {
			return -1;
		}

		for(int xx = 0; xx < dbArray.length; ++xx) {
			LxGuiEventReactDatabase curDev = dbArray[xx];
			
			if(null == curDev) {continue;}
				
			// deviceInfoItem is the receiver, so a database whose device info is null just fails
			// to match here.
			if(deviceInfoItem.equals(curDev.getDeviceInfo())) {
					return xx;
			}
		}
		return -1;
	}	
	
	//----------------------------------------------------------------------------
	/*
	 * Checks for a setup erDatabase.
	 * @param pubName  publication name 
	 * 
	 * @return boolean
	 */
	private boolean isErDatabaseSetup(String pubName) {
		
		boolean bIsErDatabaseSetup = false;
		
		Object[] gwsChildren = this.getChildren();
		
		for(int ii = 0; ii < gwsChildren.length; ++ii) {
			if(gwsChildren[ii] instanceof LxGuiEventReactDatabase) {
				LxGuiEventReactDatabase gwxErDatabase = (LxGuiEventReactDatabase)gwsChildren[ii];
				LxSubscriptionInfo deviceInfoSubInfo = (LxSubscriptionInfo)gwxErDatabase.getTransientProperty("eventReactDb.device.");
				if (deviceInfoSubInfo != null) {
					// A stored entry with a null publication name would throw here.
					if (deviceInfoSubInfo.getPubName().equals(pubName)) {
						return true;
					}
				}
			}
		}	
		
		return bIsErDatabaseSetup;
	}	

	//---------------------------------------------------------------------------- 	
	/**
	 * Writes the configuration.
	 *
	 * @param	out	output stream to save to
	 * @throws  IOException if write fails
	 */
	public void writeConfiguration(LxiStoredInfoWriter out)throws IOException {
		super.writeConfiguration(out);
	}
		
	//---------------------------------------------------------------------------- 
	/**
	 * Reads the configuration.
	 *
	 * @param in input stream to read from
	 * @throws  PropertyVetoException on veto by property change listeners
	 * @throws  ObjectStreamException 
	 */
	public void readConfiguration(LxiStoredInfoReader in)throws PropertyVetoException, ObjectStreamException {
			super.readConfiguration(in);
	}

	//----------------------------------------------------------------------------
	/**
	 * Gets the display icon for an icon size.
	 * @param iconSize icon size, 1 (tiny) to 5 (huge)
	 * @return the icon
	 */
	public Icon getDisplayIcon(int iconSize) {	
		
		// Sizes outside 1 to 5 return null.
		switch(iconSize) {
			case 1:    return s_tinyDisplayIcon;
			case 2:    return s_smallDisplayIcon;
			case 3:    return s_mediumDisplayIcon;
			case 4:    return s_largeDisplayIcon;
			case 5:    return s_hugeDisplayIcon;
		}
		
		return null;
	}

	//----------------------------------------------------------------------------
	/**
	 * Checks if the class has a property customizer.
	 * @return boolean
	 */
	public boolean hasPropertiesCustomizer() {
		return false;
	}

	//----------------------------------------------------------------------------
	/** Responsible for setting up necessary subscriptions for the initial StartUp*/
	/**
	 * Initializes the subscriber.
	 */
	public void initSubscriber() {
		
		// Base setup runs first; the subscription infos built here are not started until
		// startSubscriptions and the first ServiceInfo callback.
		super.initSubscriber();	

		// A new vector each call replaces the old one without stopping those subscriptions.
		m_subInfoVec = new Vector();
	
		LxiSubscriptionMgr subscriptionMgr = com.alvibex.dpg.publish.LxBroker.getSubscriptionMgr();
		final String hostName = getHostName();	
		
		// WORKSTATION SUBSCRIPTION INFO
		
		// Work station Service Information
		// Started in startSubscriptions()
		m_subInfoServiceInfo = 				
			new LxSubscriptionInfo(
						hostName,
						"serviceInfo",
						subscriptionMgr,
						new LxServiceInfoSubscriber());

		LxSubscriptionInfo subscriptInfo = 				
			new LxSubscriptionInfo(
						hostName,
						"device." + LxFeatureId.D_DEVICE_LIST.getName() ,  
						subscriptionMgr,
						new LxDeviceListSubscriber());

		m_subInfoVec.addElement(subscriptInfo);

		subscriptInfo = 				
			new LxSubscriptionInfo(
						hostName,
						"eventReactDb",
						subscriptionMgr,
						new LxDatabaseListSubscriber());

		m_subInfoVec.addElement(subscriptInfo);

		// Now make sure that children initSubscriber() methods
		// are on the work queue so they will run in the same context
		// as the subscriptions. This is to help avoid dead locks.
		
		initChildren();

		// Subscriptions are not started here; see startSubscriptions().
	}
		
	//----------------------------------------------------------------------------
	/*
	 * Do the initSubscriber on the children of this object and
	 * make sure that it is done on the thread that handles this
	 * object's subsrciptions.
	 * This is to help prevent deadlocks.
	 */
	private void initChildren() {

		// The queue is itself a Thread, so this compares the caller with the queue's worker; off
		// that thread the call re-posts itself and returns, so child initSubscriber calls only
		// ever run on the subscription queue.
		if(Thread.currentThread() != getSubscriptionWorkQueue()) {
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() { 
				initChildren();
			}});
			return;	
		}

		// Handle GuiDevice models
		LxiGuiSubscriber[] gdArray = 
			(LxiGuiSubscriber[])getChildren(LxGuiDevice.class);
		for(int ii = 0; ii < gdArray.length; ++ii) {
			if(null != gdArray[ii]) {
				gdArray[ii].initSubscriber();
			}
		}

		// Handle GuiEventReactDatabase models
		LxiGuiSubscriber[] gerdbArray = 
			(LxiGuiSubscriber[])getChildren(LxGuiEventReactDatabase.class);
		for(int ii = 0; ii < gerdbArray.length; ++ii) {
			if(null != gerdbArray[ii]) {
				gerdbArray[ii].initSubscriber();
			}
		}

	}

	//----------------------------------------------------------------------------
	/**
	 * Start subscriptions for the serviceinfo.
	 */
	public void startSubscriptions() {  
		
		LxLogMgr.log("Starting subscription for "
	                     + "\""
	                     + getNameAddr()
	                     + " ServiceInfo\"",
	                     "LxGuiWorkstation.startSubscriptions");        
				
		LxSubscriptionUtility.startSubscription(m_subInfoServiceInfo);	
	}
	
	//----------------------------------------------------------------------------
	/**
	 * Start subscriptions for serviceinfo callback.
	 */
	public void startSubscriptionsSvcInfoCb() {  

		LxLogMgr.log("Starting subscriptions for "
	                     + "\""
	                     + getNameAddr()
	                     + "\"",
	                     "LxGuiWorkstation.startSubscriptionsSvcInfoCb");        
				
		// First start subscription for the local object
		super.startSubscriptions();  	
		
		// now start the rest of the workstation subscriptions / object models

		LxSubscriptionUtility.startSubscriptions(m_subInfoVec);
		
		// Set after the workstation's own subscriptions start and before children start, so
		// databases created from now on start at once.
		m_bSubscriptionsStarted = true;
		
		startChildren();
	}


	//----------------------------------------------------------------------------
	/*
	 * used to mark each workstation with a unique tag 
	 * @return informative string
	 */
	public String getNameAddr() {
			
		String nameAddr; 
		
		String displayName = getDisplayName();
		
		String hostIpAddr = "<IP Unknown>";
		
		try {
			// A DNS lookup on every call, which can block; failure only changes the text to "<IP
			// Unknown>".
			hostIpAddr = LxInetAddress.getByName(displayName).getHostAddress();
		} catch (UnknownHostException uhe) {
			hostIpAddr = "<IP Unknown>";
			LxLogMgr.logError("ERROR: UnknownHostException for "
					                + "\""
					                + displayName ,
									"LxGuiWorkstation.getNameAddr");	
		}
		
		nameAddr = displayName + "/" + hostIpAddr;

		return nameAddr;
	}
	
	//----------------------------------------------------------------------------
	/**
	 * Start subscriptions for children.
	 */
	private void startChildren() {

		// Same re-post pattern as initChildren: starting children only runs on the subscription
		// queue thread, keeping it serialized with the subscription callbacks.
		if(Thread.currentThread() != getSubscriptionWorkQueue()) {
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() { 
				startChildren();
			}});
			return;	
		}	

		// Handle GuiDevice models
		LxiGuiSubscriber[] gdChildren = (LxiGuiSubscriber[])getChildren(LxGuiDevice.class);
		
		for(int ii = 0; ii < gdChildren.length; ++ii) {
			if(null != gdChildren[ii]) {
				gdChildren[ii].startSubscriptions();
			}
		}		

		// Handle GuiEventReactDatabase models
		LxiGuiSubscriber[] gerdbChildren = (LxiGuiSubscriber[])getChildren(LxGuiEventReactDatabase.class);
		for(int ii = 0; ii < gerdbChildren.length; ++ii) {
			if(null != gerdbChildren[ii]) {
				gerdbChildren[ii].startSubscriptions();
			}
		}
	}
	
	//----------------------------------------------------------------------------
	/**
	 * Stop subscriptions.
	 */
	public void stopSubscriptions() {  
	
		// Order: own subscription, list subscriptions, then serviceInfo; clearing the flag lets
		// the next ServiceInfo callback restart everything.
		LxLogMgr.log("Stopping subscriptions for \"" + getDisplayName() + "\"", 
					"LxGuiWorkstation.stopSubscriptions");        
	
			// stop subscription for your object 
		super.stopSubscriptions();
	
		// stop subscriptions for the rest of the objects 
		LxSubscriptionUtility.stopSubscriptions(m_subInfoVec);
		
		// stop serviceInfo subscriptions for the objects 
		LxSubscriptionUtility.stopSubscription(m_subInfoServiceInfo);
	
		m_bSubscriptionsStarted = false;

		stopChildren();

	}


	//----------------------------------------------------------------------------
	/**
	 * Stop the subscriptions for the children.
	 */
	private void stopChildren() {

		// Same re-post pattern: child subscriptions are only stopped on the subscription queue
		// thread.
		if(Thread.currentThread() != getSubscriptionWorkQueue()) {
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() { 
				stopChildren();
			}});
			return;	
		}	

		// Handle GuiDevice models
		LxiGuiSubscriber[] gdChildren = (LxiGuiSubscriber[])getChildren(LxGuiDevice.class);
		for(int ii = 0; ii < gdChildren.length; ++ii) {
			if(null != gdChildren[ii]) {
				gdChildren[ii].stopSubscriptions();
			}
		}

			// Handle GuiEventReactDatabase models
		LxiGuiSubscriber[] gerdbChildren = (LxiGuiSubscriber[])getChildren(LxGuiEventReactDatabase.class);

		for(int ii = 0; ii < gerdbChildren.length; ++ii) {
			if(null != gerdbChildren[ii]) {
				gerdbChildren[ii].stopSubscriptions();
			}
		}
	}

	//----------------------------------------------------------------------------
	/**
	 * shutdown the subscriber
	 */
	public void shutdownSubscriber() {

		// Children are shut down on the queue, which is then killed, so shutdowns already posted
		// by list updates run before it ends.
		super.shutdownSubscriber();
		shutdownChildren();
	}


	//----------------------------------------------------------------------------
	/**
	 * calls the shutdown Subscriber on all the children
	 */
	private void shutdownChildren() {

		// Same re-post pattern; because the queue is killed at the end of this method, the kill
		// also runs on the queue's own thread after every earlier posted task.
		if(Thread.currentThread() != getSubscriptionWorkQueue()) {
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() { 
				shutdownChildren();
			}});
			return;	
		}	
		
		// Handle GuiDevice models
		LxiGuiSubscriber[] gdChildren = (LxiGuiSubscriber[])getChildren(LxGuiDevice.class);
		for(int ii = 0; ii < gdChildren.length; ++ii) {
			if(null != gdChildren[ii]) {
				gdChildren[ii].shutdownSubscriber();
			}
		}

		// Handle GuiEventReactDatabase models
		LxiGuiSubscriber[] gerdbChildren = (LxiGuiSubscriber[])getChildren(LxGuiEventReactDatabase.class);

		for(int ii = 0; ii < gerdbChildren.length; ++ii) {
			if(null != gerdbChildren[ii]) {
				gerdbChildren[ii].shutdownSubscriber();
			}
		}
		
		// After the queue is flushed, finished and cleared, a later getSubscriptionWorkQueue call
		// lazily builds and starts a new queue, so a shut-down workstation can still post work.
		if(null != m_workQueue) {  

			m_workQueue.flush();
			// The two arguments are passed to the queue's own finish routine; their units and
			// meaning are decided there.
			m_workQueue.finishAndKillQueue(3000, 500);
			m_workQueue = null;
		}

	}

	//----------------------------------------------------------------------------
	/*
	 *  Given the hostname of an Integrator, attempts to find 
	 *  and return a cached ServiceInfo object for that Integrator.
	 *  If none is cached, the ServiceInfo of the local context
	 *  is returned instead.
	 */
	/**
	 * Returns the ServiceInfo for a hostname
	 * @param hostName host name
	 * @return the service info
	 */
	public static final LxServiceInfo getServiceInfo(String hostName) {		

		// Attempt to find the desired SI object in the cache
		// by doing a look up on the IP address for the Integrator

		String hostIpAddr = null;
		
		 // Convert the hostname of the machine we're looking
		 // for a SI object for, into an IP address.		
		
		
		if((null != hostName) && (0 < hostName.length())) {
			// Null or empty host names are never looked up and fall through to the local
			// ServiceInfo.
			hostIpAddr = LxInetAddress.translateLocalHostName(hostName);
		}
		
		LxServiceInfo retSI = null;

		if((null != hostIpAddr) && (0 < hostIpAddr.length())) {
			retSI = (LxServiceInfo)s_serviceInfoCache.get(hostIpAddr);	
		}
									
		//	worst case, just return the LxServiceInfo for this context 
		if (retSI == null) {
			retSI = LxServiceInfo.getLocalTargetPlatformServiceInfo();
			LxLogMgr.logError("ERROR: Unable to get ServiceInfo publication from '" + hostName 
					+ "'" 	+ ", continuing with Viewer context info." 
					, "LxGuiWorkstation.getServiceInfo");					
		}
		
		return retSI;
	}
	
	//----------------------------------------------------------------------------
	/** Inner class to process the device list subscription updates */
	private class LxDeviceListSubscriber implements LxiSubscriber {
	
		public void subscriptionCb(LxPublication pub) {
			
			final LxPublication logicalSub = pub;
			// Callbacks only post work; updateDeviceList itself always runs on the subscription
			// queue, so successive device lists are applied one at a time in arrival order.
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() {													
				updateDeviceList(logicalSub);
			}});								
		}
	
		public void subscriptionErrorCb(LxSubscriptionId id) {
		}
	}
	
	//----------------------------------------------------------------------------
	/** Inner class to process the database list subscription updates */
	private class LxDatabaseListSubscriber implements LxiSubscriber {
	
		public void subscriptionCb(LxPublication pub) {
			final LxPublication logicalSub = pub;
			// As with the device list, the database list is applied on the subscription queue,
			// serialized with device list updates and child start/stop.
			getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() {
				updateDatabaseList(logicalSub);		
			}});								
		}
	
		public void subscriptionErrorCb(LxSubscriptionId id) {}
			
	}

	//----------------------------------------------------------------------------
	/** Inner class to do update/retrieval of the Workstation's ServiceInfo*/
	private class LxServiceInfoSubscriber implements LxiSubscriber {
		
		public void subscriptionCb(LxPublication pub) {
			
			// A stale ServiceInfo publication is treated as loss of the workstation: the status is
			// set not connected and the viewer shows it as unreachable, while the cached
			// ServiceInfo is kept.
			if(pub.isStale()) {
				// Update the workstation's connection state
				setConnectionStatus(false);

				LxMainViewerApp.getMainViewerApp().setWorkstationConnState(getHostDef(), WS_NOT_CONNECTED_UNREACHABLE);
				
				return;
			}
			
			LxServiceInfo serviceInfo = null;

			try {
				serviceInfo = (LxServiceInfo)pub.getPublicationData();
			} catch (Exception ex) {
				LxLogMgr.logError("ERROR: Bad ServiceInfo for \""
					+ getDisplayName()
					+ "\" from "
					+ getHostName()
					, "LxServiceInfoSubscriber.subscriptionCb", null, ex);
				return;
			}
			
			// We can use the IP address for the Integrator's look up
			// in the cache map, so get that.

			String hostIpAddr = LxInetAddress.translateLocalHostName(getHostName());

			// The cache is keyed by the translated host address, matching the lookup in
			// getServiceInfo; a later publication for the same host replaces the entry.
			s_serviceInfoCache.put(hostIpAddr, serviceInfo);
				
			// The serviceInfo subscription is started alone in startSubscriptions; the first
			// non-stale ServiceInfo starts everything else, and the flag keeps later ServiceInfo
			// updates from starting it twice.
			if (!m_bSubscriptionsStarted) {
					// Posted to the queue so the remaining subscriptions start on the same thread
					// as the device and database list updates.
					getSubscriptionWorkQueue().invokeLater(new Runnable() {public void run() {
						startSubscriptionsSvcInfoCb();										
			}});
			}
		}
		
		public void subscriptionErrorCb(LxSubscriptionId id) {}
	}


}
