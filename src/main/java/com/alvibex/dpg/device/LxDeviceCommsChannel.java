package com.alvibex.dpg.device;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.io.LxSerialCommsPortal;
import com.alvibex.dpg.io.LxiHostCommsPortal;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.text.MessageFormat;
import java.util.Vector;

/**
* Class LxDeviceCommsChannel / implements Runnable /
* Represents a communications channel to which one or more 
* managed devices can be attached.
* <br><br>LxDeviceCommsChannel controls the polling of the managed devices.  During
* polling, it uses the selected LxiDeviceProtocolDriver to communicate with the 
* device (via the selected LxiHostCommsPortal).
*/
public class LxDeviceCommsChannel extends LxBaseExternalizableBean implements Runnable 
{
	/** Conversion factor used to computed num seconds given num milliseconds. */
	public static final int	s_seconds2MillisConversion = 1000;
	
	/** The comms portal via which the LxiDeviceProtocolDriver communicates with this chanel. */
	protected LxiHostCommsPortal		m_commsPortal;
	
	/** The protocol used to communicate with the device */
	protected LxiDeviceProtocolDriver	m_driver;
	
	/** The managed device */
	protected Vector					m_managedDeviceList;
	
	/** The channel's thread  */
    protected Thread					m_scanner;
    
    /** The registered ConnectionListeners */
    protected Vector					m_connectionListeners;
    
    /** If true, event-source devices are not polled by this channel */
    private volatile boolean 			m_channelPaused;
    
    /** If true, then the comm port associated with this channel changed */
    private volatile boolean 			m_channelChanged;
    
    /** The polling interval in milliseconds. */
    private int							m_scanInterval; 
    
    /** If true, the channel should cease processing. */
    private volatile boolean 			m_stopRequested;
    
    /** integer component of generated default name */
	private int m_nameCount;
	
	/** Storage property name for the managed devices. */
	private static final String 	MANAGED_DEVICES_PROPNAME = "managedDevices";
	
	/** The static root portion of the name property of this object. */
	private static final String		s_nameRoot = "Com";
	/** The static name counter. */
	private static int				s_nameCounter = 0;
    
    /**
     * Builds a new <code>LxDeviceCommsChannel</code>.
     */
	public LxDeviceCommsChannel() 
	{
		super();
		
		try {
			// The counter is shared by all instances, so default names run Com0, Com1, and so on;
			// m_nameCount keeps this channel's number so it can be stored.
			m_nameCount = s_nameCounter;
			setName(s_nameRoot + s_nameCounter++);
		} 
		catch (PropertyVetoException e) {
			LxLogMgr.logError("Error instantiating LxDeviceCommsChannel"
							, "LxDeviceCommsChannel constructor"
							, null
							, e);
		}
		m_connectionListeners = new Vector(1);
		m_channelPaused = true;
	}
	
	/**
	 * Creates a channel and device given a set of device properties.
	 * 
	 * @param props The desired device properties
	 * @return Any created object.
	 */
	public static LxDeviceCommsChannel createChannelAndDevice(LxDeviceProps props){
		
		LxDeviceCommsChannel chan = new LxDeviceCommsChannel();
		int num = 1;
		// New channels poll every second, which is 1000 ms.
		chan.setUpdateInterval(num);
		
		Class protoDrvrClass = LxDeviceProps.getProtocolClass(props.getInt("deviceProtocol", 0));
		if(null == protoDrvrClass){
			return null;
		}
		chan.setProtocol(protoDrvrClass);
		LxiDeviceProtocolDriver drvr = chan.getProtocol();
		if(null == drvr){
            return null;
        }
		drvr.setProperties(props);
		
		String name			= (String)props.get("commsPortalName");
		int cp_class		= props.getInt("commsPortalClass", 0);
		Class cp_class_obj	= LxDeviceProps.getCommsPortalClass(cp_class);
		if(null != cp_class_obj){
			chan.setCommsPortal(cp_class_obj, name);
		}
		// The channel is given up when no portal class matched, or when the address was null.
		if(null == chan.getHostCommsPortal()) return null;

		LxDeviceFeatureProxy proxy = LxDeviceFeatureProxy.createFeatureProxyAndDevice(props);
		if(null != proxy){
			//Supply device to channel
			chan.setManagedDevices(new LxDeviceFeatureProxy[]{proxy});
			try {
				chan.setPFVersion(2);
			} 
			catch (PropertyVetoException e) {
				return null;
			}
			return chan;
		}
		
		return null;
	}
	
    /**
     * Registers a listener for managed device connection state changes.
     * 
     * @param listener The LxiDeviceListener being registered.
     */
    public synchronized void addConnectionListener(LxiDeviceListener listener) {
    	if((null != m_connectionListeners) && 
    	   !m_connectionListeners.contains(listener)){
    		m_connectionListeners.addElement(listener);
    	}
    }

    /**
     * Gets the device properties for the specified device as represented by this 
     * device channel. In short, we walk through the channel's proxies until 
     * we find a device matching the specified name.  We then load up the properties and
     * return that to the caller.
     * 
     * @param deviceRef The desired device name.
     * @return The device prpoerties for the specified device. Return null if no 
     * devices match.
     */
    protected LxDeviceProps getPropertiesFor(String deviceRef){
    	LxDeviceProps props = null;
    	int max = m_managedDeviceList.size();
    	// The search stops at the first proxy that returns properties.
    	for(int x=0;x<max && null == props;x++){
    		props = ((LxDeviceFeatureProxy)m_managedDeviceList.elementAt(x)).getProperties(deviceRef);
    	}
    	return props;
    }
    
    /**
     * Gets the properties of the named device, extended with this channel's settings.
     */
    public LxDeviceProps getProperties(String deviceRef){
    	LxDeviceProps props = getPropertiesFor(deviceRef);
    	if(null == props) return null;
    	
    	int cp_class = LxDeviceProps.getCommsPortalType(m_commsPortal.getClass());

    	props.put("commsPortalName"	, m_commsPortal.getName());
    	props.putInteger("commsPortalClass", cp_class);
    	props.putInteger("deviceProtocol", LxDeviceProps.getProtocolType(m_driver.getClass()));
    	props.putInteger("scanInterval", getUpdateInterval());
    	
    	/*Supply the protocol list*/
    	StringBuffer protoBuf = new StringBuffer();
    	int protos[] = LxDeviceProps.getProtocols();
    	for(int p=0;p<protos.length;p++){
    		// This builds a comma-separated list such as "1, 2, 3".
    		protoBuf.append(new StringBuffer((p > 0) ? ", " : "" ).append(Integer.toString(protos[p])));
    	}
    	props.put("protcolTypes", protoBuf.toString());
    	
    	/*Now supply the driver's properties.*/
    	if(null != m_driver) m_driver.getProperties(props);
    	
    	return props;
    }
    
    public LxiDeviceProtocolDriver getProtocol(){
    	return m_driver;
    }
    
    public int[] getProtocols(){
    	return LxDeviceProps.getProtocols();
    }

	public int getUpdateInterval(){
		//The interval is maintained in milliseconds
		return m_scanInterval/s_seconds2MillisConversion;
	}

	public int getUpdateSleepInterval(){
		return m_scanInterval;
	}

	public boolean isLocal(){
		int cp_class = LxDeviceProps.getCommsPortalType(m_commsPortal.getClass());
		// Portal type 2 is the only one treated as non-local.
		return cp_class != 2 ? true : false;
	}
	
	public boolean kickStart(){
		if(m_scanner == null){
			open();
		}
		if(m_scanner != null){
			// A thread that has ended is not restarted here, because only a thread that was never
			// started passes; true means a scan is running.
			if(!m_scanner.isAlive()) start();
			return m_scanner.isAlive();
		}
		return false;
	}
	
	public void open(){
		m_driver.init(m_commsPortal);
		
		if(null != m_managedDeviceList){
		    int numManaged = m_managedDeviceList.size();
		    
		    /*Initialize managed devices if necessary.*/
		    for(int x=0;x<numManaged;x++){
		    	LxDeviceFeatureProxy proxy = (LxDeviceFeatureProxy)m_managedDeviceList.elementAt(x);
		    	proxy.init();
		    	addConnectionListener(proxy);
		        proxy.open(m_driver);
		    }
		}
		else{
			LxLogMgr.log(getName() + " - No Managed Devices to open!", "LxDeviceCommsChannel.open");
		}
		m_scanner = new Thread(this, getName());
	}
	
	public void close(){
		if(m_commsPortal != null){
			LxLogMgr.log("Attempting to close port " + m_commsPortal.getName(), "LxDeviceCommsChannel.close");
	    	m_commsPortal.close();
	    }
		if(m_driver != null){
			m_driver.release();
		}
	}
	
	/**
	 * Applies the supplied properties to the named device and to this channel.
	 */
	public boolean setProperties(String deviceRef, LxDeviceProps props){
		LxManagedDevice device = getManagedDevByName(deviceRef);
		if(null != device){
			/*Are we still talking on the com port?*/
			String name			= (String)props.get("commsPortalName");
			int cp_class		= props.getInt("commsPortalClass", 0);
			Class cp_class_obj	= LxDeviceProps.getCommsPortalClass(cp_class);
			if(	(null == m_commsPortal) ||
				((null != name) && (!name.equals(m_commsPortal.getName())) && (cp_class_obj != null))){
				try {
					LxiHostCommsPortal ref = (LxiHostCommsPortal)cp_class_obj.newInstance();
					/*A serial port that cannot be opened now is treated as unavailable.*/
					if(ref instanceof LxSerialCommsPortal){
			           try {
			           	if(null == name) 
			           		return false;
						ref.open(name);
						ref.close();
					} 
			           catch (IOException e) {
			           	return false;
					}
				}
				}
				catch (InstantiationException e) {
	            	LxLogMgr.logError("Error instantiating commsPortalType"
            					, "LxDeviceCommsChannel.setProperties"
            					, null
            					, e);
	            	return false;
				}
				catch (IllegalAccessException e) {
	            	LxLogMgr.logError("Access error"
						, "LxDeviceCommsChannel.setProperties"
						, null
						, e);
					return false;
				}
			}
			int protocolDriverType	= props.getInt("deviceProtocol", 0);
			Class protoDrvrClass	= LxDeviceProps.getProtocolClass(protocolDriverType);

			if(	(null == m_driver) ||
				((protoDrvrClass != m_driver.getClass()) && (protoDrvrClass != null))){
				setProtocol(protoDrvrClass);
			}
            if(null != m_driver) m_driver.setProperties(props);
			// The devices are switched to a new portal only when its class or name differs.
			// Listeners are told the device disconnected, and the driver is initialised on the new
			// portal.
			if(	(null == m_commsPortal) ||
				((cp_class_obj != m_commsPortal.getClass()) && (cp_class_obj != null))  ||
				(null != name) && (!name.equals(m_commsPortal.getName())) && (cp_class_obj != null)){
				callConnectionListeners(device, false);
				device.terminate();
				setCommsPortal(cp_class_obj, name);
				m_driver.init(m_commsPortal);
			}
			
			int numManaged = m_managedDeviceList.size();
			for(int x=0;x<numManaged;x++){
		    	LxDeviceFeatureProxy proxy = (LxDeviceFeatureProxy)m_managedDeviceList.elementAt(x);
		    	/*Stop at the first proxy that accepts the properties.*/
		    	if(proxy.setProperties(deviceRef, props)){
		    		break;
		    	}
		    }
		}
		
		// True is returned even when no device has that name.
		return true;
	}

	/**
	 * Sets the paused state of this channel.
	 * 
	 * @param pause If true, event-source devices are not polled by this channel.
	 */
	public void pauseChannel(boolean pause){
		m_channelPaused = pause;
	}

	/**
	 * Replaces the current driver for this channel with the supplied
	 * driver reference.
	 * 
	 * @param newDriver The driver for this channel.
	 */
	void setProtocol(LxiDeviceProtocolDriver newDriver){
		// A new driver stops the scanning thread first, so the old driver is never used by a
		// running scan once replaced.
		if(newDriver != null){
			requestStop();
			m_driver = newDriver;
		}
	}
	
	/**
	 * Tells the channel the polling interval for all connected devices.
	 *  
	 * @param rate The rate in seconds.
	 * @return The new interval in milliseconds.
	 */
	public int setUpdateInterval(int rate){
		// The rate is stored in milliseconds, for example 4 s is 4000 ms. The old value passed to
		// the listeners is read before the store.
		int oldRate = getUpdateInterval();
		m_scanInterval = rate * s_seconds2MillisConversion;
		firePropertyChange("scanInterval", new Integer(oldRate), new Integer(rate));
		return m_scanInterval;
	}

    /**
	 * Supplies the address of the supplied communications portal.
	 * 
	 * @param commsPortalClass The desired resource.
	 */
	public void setCommsPortal(Class commsPortalClass, String address)
	{
		try {
			LxiHostCommsPortal ref = (LxiHostCommsPortal)commsPortalClass.newInstance();
			try {
				// A null address leaves the current portal and the change flag as they were.
				if(null == address) return;
				// This marks that the next failed open in the scan should be reported.
				m_channelChanged = true;
				ref.open(address);
			} 
			catch (IOException e) {
				if(ref instanceof LxSerialCommsPortal){
					/*Keep current one*/
					if(m_commsPortal != null){
						ref = m_commsPortal;
					}
				}
			}
			// The old thread is stopped and the old portal closed before the new one is assigned.
			// If the new port fails to open and is serial, the current portal object stays in use,
			// but it has just been closed. A non-serial portal that fails to open is still
			// adopted.
			requestStop();
			close();
			m_commsPortal = ref;
		} 
		catch (InstantiationException e) {
        	LxLogMgr.logError("Error instantiating commsPortalType"
			, "LxDeviceCommsChannel.setCommsPortal"
			, null
			, e);
		}
		catch (IllegalAccessException e) {
        	LxLogMgr.logError("Access error"
			, "LxDeviceCommsChannel.setCommsPortal"
			, null
			, e);
		}
	}
	
	/**
	 * Supplies the protocol driver for this channel.
	 * 
	 * @param protocolDriverClass The desired resource.
	 */
	public void setProtocol(Class protocolDriverClass)
	{
		if(protocolDriverClass != null){
			try {
				LxiDeviceProtocolDriver drvr = (LxiDeviceProtocolDriver)protocolDriverClass.newInstance();
				setProtocol(drvr);
			} 
			catch (InstantiationException e) {
	        	LxLogMgr.logError("Error instantiating devProtocol"
    					, "LxDeviceCommsChannel.setProtocol"
    					, null
    					, e);
			}
			catch (IllegalAccessException e) {
	        	LxLogMgr.logError("Access error"
    					, "LxDeviceCommsChannel.setProtocol"
    					, null
    					, e);
			}
		}
	}

	/**
	 * Terminates the supplied device and shuts down this channel.
	 */
	public synchronized int terminate(LxManagedDevice device){
		/*Tell the listeners that the device is no longer connected.*/
		callConnectionListeners(device, false);
		
		/*Call terminate method on this device.*/
		device.terminate();
		
		/*Stop the channel itself.*/
		fullStop();
		
		// The lists, driver and portal are dropped, so this channel cannot be reopened; open and
		// run would then meet null fields.
		m_connectionListeners = null;
		m_managedDeviceList = null;
		m_driver = null;
		m_commsPortal = null;
		
		return 0;
	}
	
	/**
	 * Notifies each LxiDeviceListener of the specified device's connection state.
	 * 
	 * @param device The target device.
	 * @param is_connected If true, the device is connected; otherwise, it is considered inactive.
	 */
	private final void callConnectionListeners(LxManagedDevice device, boolean is_connected){
		if(null != m_connectionListeners){
			int max = m_connectionListeners.size();
			for(int x=0;x<max;x++){
				((LxiDeviceListener)m_connectionListeners.elementAt(x)).deviceConnectionCb(this
															, device
															, is_connected);
			}
		}
	}
	
	//Interface: Runnable ======================================================
	/**
	 * As required of Runnable. Polls all acquirable parameters vianwhatever driver is assigned for this channel.
	 */
	public void run(){
		int cache_page = 0;
		boolean isFirstNetLinkEvent = true;
		
		/*Once the polling scan begins, all attached devices start receiving data.*/
		while(!m_stopRequested){ 
			/*Keep track when each scan started.*/
			long scan_time = System.currentTimeMillis();
			
			/*Traverse all managed devices (alive or not).*/
			if(null != m_managedDeviceList){
				int numManaged = m_managedDeviceList.size();
				
				for(int x=0;x<numManaged;x++){
			    	LxDeviceFeatureProxy proxy = (LxDeviceFeatureProxy)m_managedDeviceList.elementAt(x);
			    	LxManagedDevice[] devs = proxy.getManagedDevices();
			    	for(int y=0;y<devs.length;y++){
			    		LxManagedDevice c_device = devs[y];
			    		if(LxDeviceFeatureMgr.isDeviceLicensed(c_device)
			    		&& (!(m_channelPaused && c_device.isEventSource()))){
			    			/*Connect, if necessary*/
			    			if(!c_device.isConnected()){
			    				/*First attempt to open the port on the local channel*/
			    				try {
									// The port is reopened by its own name before each connect of
									// a disconnected device; a failure is only reported, and the
									// connect below is still tried.
									m_commsPortal.open(m_commsPortal.getName());
									if(!m_driver.isInited()) m_driver.init(m_commsPortal);
								} 
			    				catch (IOException e){
			    					/*Report the failure once after each port change.*/
			    					if(m_channelChanged){
			    						// The flag is cleared before reporting, so the message is
			    						// posted and logged once per port change however many
			    						// scans keep failing.
			    						m_channelChanged = false;
			    						StringBuffer message = new StringBuffer(
				    							(m_commsPortal instanceof LxSerialCommsPortal) 
				    							? LxDeviceResources.rb.getString(156) 
				    							: LxDeviceResources.rb.getString(157));
				    					
										String port_or_ip = m_commsPortal.getName();
										MessageFormat format = new MessageFormat(message.toString());
				    					final int data_index = 0;
										Object data[] = new Object[data_index+1];
										data[data_index] = port_or_ip;
										String m = format.format(data);
				    					LxExecutor.postMessage(m, "LxDeviceCommsChannel.run");
				    							
				    					LxLogMgr.logError(m
				    							, "LxDeviceCommsChannel.run"
				    							, null
				    							, e);
			    					}
								}
				    			if(c_device.connect()){
				    				callConnectionListeners(c_device, true);
				    			}
				    			else{
				    				/*If this condition fails here, it most likely indicates a communications problem.*/
				    				if(isFirstNetLinkEvent){
				    					/*Notify parties: channel died*/
				    					callConnectionListeners(c_device, false);
				    					// Only the first failed connect of this thread run
				    					// notifies the listeners and backs off 10 s; later
				    					// failures retry every scan with no notice until the
				    					// thread is restarted.
				    					isFirstNetLinkEvent = false;
				    					
				    					try {
				    						Thread.sleep(10000);
				    					} 
				    					catch (InterruptedException e) {
				    						// An interrupt ends the thread only when a stop was
				    						// requested; any other interrupt just cuts the
				    						// back-off short and the scan goes on.
				    						if(m_stopRequested) return;
				    					}
				    				}
				    			}
			    			}
			    			else {
			    				/*If connected but in the retry state due to failure, 
			    				synchronize rest of proxy.*/
			    				if(c_device.isReconnecting()){
			    					if(!c_device.isReconnecting()) callConnectionListeners(c_device, true);
			    				}
			    				else{
			    					/*Cycle the cache pages.*/
			    					cache_page = cache_page == 1 ? 2 : 1;
			    					c_device.updateCache(cache_page);
			    					if(!c_device.isConnected()){
			    						/*Notify parties: device died*/
				    					callConnectionListeners(c_device, false);
				    					try {
				    						Thread.sleep(10000);
				    					} 
				    					catch (InterruptedException e) {
				    						if(m_stopRequested) return;
				    					}
			    					}
			    				}
			    			}
			    		}
			    		
				    	/*If we are paused, ensure we are registered (if we are an event source)*/
				    	if(m_channelPaused && c_device.isEventSource()){
				    		try {
								Thread.sleep(5000);
				    		} 
				    		catch (InterruptedException e) {
				    			if(m_stopRequested) return;
							}
				    		proxy.registerAlerts();
				    	}
			    	}
				}
			}
			else{
				// With no device list, a placeholder proxy holding one blank device is installed
				// and opened, so the next scan has something to traverse.
				LxManagedDevice[] m_device = new LxManagedDevice[1];
				m_device[0] = new LxManagedDevice();
				LxDeviceFeatureProxy[] m_proxy = new LxDeviceFeatureProxy[1];
				m_proxy[0] = new LxDeviceFeatureProxy();
				m_proxy[0].setManagedDevices(m_device);
				this.setManagedDevices(m_proxy);
				m_proxy[0].open(m_driver);
			}
			try{
				/*Wait between runs*/
				long sleep_millis = getUpdateSleepInterval()-(System.currentTimeMillis()-scan_time);
				// The sleep is shortened by the time the scan took, so scans start about every
				// interval; a scan that overran still sleeps 9 ms before the next one. For
				// example, a 4000 ms interval and a 1500 ms scan sleep 2500 ms.
				Thread.sleep(sleep_millis > 0 ? sleep_millis : 9);
			}
			catch (InterruptedException ve) {
				/*Do nothing*/
			}
		}
	}
	
	/**
	 * Starts the protocol engine.
	 */
	public void start(){
		//Register all alert(s).
		LxLogMgr.log("Device Comms Channel " + getName() + " started.", "LxDeviceCommsChannel.start");
		if(null != m_managedDeviceList){
		    int numManaged = m_managedDeviceList.size();
		    for(int x=0;x<numManaged;x++){
		    	LxDeviceFeatureProxy proxy = (LxDeviceFeatureProxy)m_managedDeviceList.elementAt(x);
		    	proxy.registerAlerts();
		    }
		}
		if(m_scanner != null){
			// The flag is cleared first because an earlier requestStop may have left it set, which
			// would end the new thread at once.
			m_stopRequested = false;
			m_scanner.start();
		}
	}
	
	/**
	 * Terminates the protocol engine.
	 */
	public void fullStop(){
		requestStop();
		close();
		if(null != m_managedDeviceList){
		    int numManaged = m_managedDeviceList.size();
		    for(int x=0;x<numManaged;x++){
		    	LxDeviceFeatureProxy proxy = (LxDeviceFeatureProxy)m_managedDeviceList.elementAt(x);
		    	proxy.stop();
		    }
		}
	}

	/**
	 * Sets thread flag so that its scan will terminate.
	 */
	public void requestStop(){
		if(m_scanner != null){
			// The flag is set before the interrupt so a thread woken from sleep sees it and
			// returns. Nothing happens when no thread exists, so the driver is released here only
			// for a channel that was opened.
			m_stopRequested = true;
			/*Release any underlying resource associated with the driver.*/
			m_driver.release();
			m_scanner.interrupt();
			// Dropping the reference makes kickStart build a new thread through open, because a
			// Thread cannot be started twice.
			m_scanner = null;
		}
	}
	
	/**
	 * Sends the thread an interrupt, regardless of current state.
	 */	
	public void interrupt(){
		if(m_scanner != null){
			m_scanner.interrupt();
		}
	}

//	Initialization method(s) =======================================================================

	/**
	 * Establishes the serving resources for this object from the supplied
	 * <code>LxiStoredInfoReader</code>. 
	 * 
	 * @param sor Reader containing storage source.
	 * @throws ObjectStreamException
	 * @throws PropertyVetoException
	 */
	public void readConfiguration(LxiStoredInfoReader sor) 
			throws ObjectStreamException, PropertyVetoException
	{
		try {
			m_nameCount = sor.getIntValue("nameCount");
			// The shared counter is moved past any stored count so later default names do not
			// repeat a loaded one.
			if(m_nameCount >= s_nameCounter) s_nameCounter = m_nameCount + 1;
		} 
		catch (LxMissingConfigurationException e) {
			/*No stored name count; keep the generated one.*/
		}
		
		int devCount;
		
		// Version 2 storage holds the proxies directly. Older storage holds bare devices, and each
		// is wrapped in its own proxy.
		if(2 == getPFVersion()){
			setManagedDevices((LxDeviceFeatureProxy[])sor.getValues(MANAGED_DEVICES_PROPNAME));
		}
		else{
			LxManagedDevice[] devsC = (LxManagedDevice[])sor.getValues(MANAGED_DEVICES_PROPNAME);
			devCount = devsC.length;
			LxDeviceFeatureProxy[] proxies = new LxDeviceFeatureProxy[devCount];
			for(int x=0;x<devCount;x++){
				LxDeviceFeatureProxy proxy = new LxDeviceFeatureProxy();
				LxManagedDevice[] dev_tmp = new LxManagedDevice[1];
				dev_tmp[0]=devsC[x];
				proxy.setManagedDevices(dev_tmp);
				proxies[x] = proxy;
			}
			setManagedDevices(proxies);
		}
		
		int numSeconds		= sor.getIntValue("scanInterval");
		// A stored interval below 1 s is replaced by 4 s.
		if(numSeconds < 1){
			numSeconds = 4;// 4 second default
			LxLogMgr.log(getName() + " - rate invalid, assigning default", "LxDeviceCommsChannel.readConfiguration");
		}
		setUpdateInterval(numSeconds);
		
		if(2 == getPFVersion()){
			LxiDeviceProtocolDriver drvr = (LxiDeviceProtocolDriver)sor.getValue("deviceProtocol");
			setProtocol(drvr);
		}
		else{
			setProtocol(sor.getClassValue("deviceProtocol"));
		}
		
		setCommsPortal(sor.getClassValue("commsPortalClass"), sor.getStringValue("commsPortalName"));
		try {
			// After a load, the channel is marked as version 2 so it is written back in the proxy
			// form.
			setPFVersion(2);
		} 
		catch (PropertyVetoException e) {
        	LxLogMgr.logError("Error reading configuration"
    					, "LxDeviceCommsChannel.readConfiguration"
    					, null
    					, e);
		}
	}

	/**
	 * Writes the channel configuration to the supplied
	 * LxiStoredInfoWriter.
	 */
	public void writeConfiguration(LxiStoredInfoWriter siw)
			throws IOException
	{
		siw.setValue("nameCount", m_nameCount);
		siw.setValue("commsPortalClass", getHostCommsPortal().getClass());
		siw.setValue("commsPortalName", getHostCommsPortal().getName());
		siw.setValue("deviceProtocol", m_driver);
		siw.setValue("scanInterval", getUpdateInterval());
		siw.setValue("managedDevices", getManagedDevices());
	}
    
	/**
     * @return m_managedDevice A list of the managed devices (if any).
     */
	public final LxDeviceFeatureProxy[] getManagedDevices(){ 
        LxDeviceFeatureProxy[] list = null;
    	if(null != m_managedDeviceList){
    		list = (LxDeviceFeatureProxy[])LxCollectionUtility.toArray(LxDeviceFeatureProxy.class, m_managedDeviceList);
    	}
    	return list;
    }
    
	public final LxManagedDevice getManagedDevByName(String name){
		LxManagedDevice target = null;
		int numManaged = m_managedDeviceList.size();
		
		/*Stop at the first proxy that knows the device.*/
		for(int x=0;x<numManaged && null == target;x++){
	    	LxDeviceFeatureProxy proxy = (LxDeviceFeatureProxy)m_managedDeviceList.elementAt(x);
	    	target = proxy.getManagedDevByName(name);
		}
		
		return target;
	}
	
    /**
     * Replaces the managed device proxies of this channel.
     * 
     * @param managedDevices The desired resource.
     */
    final synchronized void setManagedDevices(LxDeviceFeatureProxy[] managedDevices){
    	m_managedDeviceList = LxCollectionUtility.toVector(managedDevices);
    }
	
	/**
	 * Fetches the comms portal for this protocol driver
	 * @return m_commsPortal The communications port
	 */
	final LxiHostCommsPortal getHostCommsPortal(){ return m_commsPortal; }
}
