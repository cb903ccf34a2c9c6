/*
 * Wraps one device behind a protocol driver and its client, and keeps a cache of data values keyed
 * by data id, a list of data listeners and the settings that are persisted. Call open(driver)
 * first, which creates and opens the client. Then call connect(), which builds the cache with one
 * fresh value object per data id the client reports and fills in the type, description and display
 * name. updateCache() then copies client values into the cache and calls listeners for each
 * changed value, then once more with a null id and null data if anything changed. connect,
 * updateCache, clearData and terminate lock m_syncLock, while the synchronized setters and the
 * listener methods lock the device object itself, so the two groups do not exclude each other.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Managed Device
*
* Common wrapper for devices.
* This class is extended by specific device implementations.
*/
public class LxManagedDevice extends LxBaseExternalizable
{
    public static final int DATASET_ALL = 0;
    public static final int DATASET_P1 = 1;
    public static final int DATASET_P2 = 2;

/// ATTRIBUTES
    protected int               m_alertsEnable;                    
    /**
     * Listeners called by updateCache; addDataListener keeps out duplicates.
     */
    protected Vector            m_alertListeners;
    protected String            m_description;
    protected String            m_displayName;   
    /**
     * Stays null until the first successful connect(); keys are LxDeviceDataId and values are
     * LxiDeviceData.
     */
    protected Hashtable         m_managedFeatures;
    /**
     * May be null; getThreshold matches entries by their source name.
     */
    protected LxDeviceThreshold[] m_thresholds;

    private LxiDeviceClient     m_client;
    private LxiDeviceProtocolDriver m_driver;
    private LxManagedDeviceType m_deviceType;
    /**
     * A new Boolean per device, so each device has its own lock for client access.
     */
    private Boolean             m_syncLock;     // object used to synchronize server access    
    
    /**
     * The counter value this device's default name was built from, persisted as "nameCount".
     */
    private int m_nameCount;                          // unique identifier used for count generator
    private static final String s_nameRoot = "Lmd";   // local device root used in id string
    /**
     * Shared by every instance and advanced once per construction and by readConfiguration.
     */
    private static int s_nameCounter = 0;             // unique number for naming devices

/// CONSTRUCTOR    
	public LxManagedDevice()
	{
        super();
        try
        {
            // For example, with the counter at 3 this device gets nameCount 3 and name "Lmd3", and
            // the counter moves to 4.
            m_nameCount = s_nameCounter;
            setName(s_nameRoot + s_nameCounter++);

        }
        catch(PropertyVetoException e)
        {
            LxLogMgr.logError("Error instantiating LxManagedDevice",
                "LxManagedDevice constructor",
                null,
                e );
        }
        
        m_syncLock = new Boolean(false);
        m_alertListeners = new Vector(2);
        m_deviceType = LxManagedDeviceType.UNKNOWN;
        // Zero means disabled and any nonzero value means enabled, as isEventSource checks.
        m_alertsEnable = 0;  // alerts disabled by default
        // Registers every new device with the feature manager at construction time.
        LxDeviceFeatureMgr.addDeviceInstance(this);

	}
	
/// OPERATOR EXTERN: boolean Connect()
    public boolean connect()
    {
        synchronized(m_syncLock)
        {
            if(null != m_client)
            {
                // The cache is rebuilt only when the client's connect succeeds; on failure the old
                // cache is kept.
                if(m_client.connect())
                {
                    Enumeration en = m_client.getDidList();
                    m_managedFeatures =
                        new Hashtable(4);  // hashtable grows when capacity exceeded
                    while(en.hasMoreElements())
                    {
                        LxDeviceDataId did = (LxDeviceDataId)en.nextElement();
                        // An id whose feature or value class is null ends in the
                        // NullPointerException catch and is left out of the cache without logging.
                        try
                        {
                            LxLogMgr.log("" + this.getName() + ": supports featureId: " + did.getFeature().getName() + " - " + did.getName(), "LxManagedDevice.connect");
                            LxiDeviceData value = 
                                (LxiDeviceData) did.getValueClass().newInstance();
                            m_managedFeatures.put(did,value);
                        }
                        catch(InstantiationException e)
                        {
                            LxLogMgr.logError("Error instantiating did", 
                                "LxManagedDevice.connect",
                                null,
                                e );
                        }
                        catch(IllegalAccessException e)
                        {
                            LxLogMgr.logError("Access error",
                                "LxManagedDevice.connect",
                                null,
                                e);
                        }
                        catch (NullPointerException e)
                        {
                        }
                        
                    }
                    // The type is taken from the client only after the cache is built; until then
                    // it stays UNKNOWN.
                    m_deviceType = m_client.getDeviceType();
                    // set default device description
                    if (null == this.getDescription())
                    {
                        this.setDescription(m_deviceType.toString());
                    }
                    // Use the model name received from client before setting to m_deviceType.
                    if (null == m_displayName)
                    {
                        // The model name is read live from the device, and the type string is used
                        // when no model name is given.
                        LxStringData name = (LxStringData)this.readData(LxDeviceDataId.val_SysModelName);
                        if(name != null)
                        {
                            this.setDisplayName((String)name.getValue());
                        }
                        if(null == m_displayName)
                        {
                            this.setDisplayName(m_deviceType.toString());
                        }
                    }
                }
                // Reports the client's own connection state rather than the result of its connect
                // call.
                return m_client.isConnected();
            }
            else
            {
                return(false);
            }
        }
    }

/// OPERATOR EXTERN: void open(driver)
    public void open(LxiDeviceProtocolDriver driver) throws IOException
    {
		// m_client is assigned before open is called, so if open throws IOException the new client
		// is still kept.
		m_driver = driver;
		m_client = m_driver.createClient();
		m_client.open(m_driver);
    }

/// OPERATOR EXTERN: void addDataListener(LxiDeviceListener)
    public synchronized void addDataListener(LxiDeviceListener listener)
	{
        // Uses the listener's equals, so adding the same listener twice keeps one entry.
        if (false == m_alertListeners.contains(listener))
        {
            m_alertListeners.addElement(listener);
        }
    }
/// OPERATOR INT: String getDescription()
    public String getDescription()
    {
	    return(m_description);
	}
/// OPERATOR INT: Hashtable getDidList()
    public Hashtable getDidList()
    {
	    return(m_managedFeatures);
	}
/// OPERATOR INT: String getDisplayName()
    public String getDisplayName()
    {
	    if(null == m_displayName)
	    {
	        // With no display name set, a localized default string is returned.
	        return LxDeviceResources.rb.getString(126);
	    }
	    return(m_displayName);
	}
/// OPERATOR EXTERN: int getEventSourceType()
    public int getEventSourceType()
    {
        // Needs open() first, because m_driver is null until then.
        return LxDeviceProps.getProtocolType(m_driver.getClass());
    }
/// OPERATOR INT: boolean isEventSource();
    public boolean isEventSource()
    {
        if(0 == m_alertsEnable)
        {
            return false;
        }
	    return(true);
	}
/// OPERATOR INT: LxDeviceProps getProperties()
    public LxDeviceProps getProperties()
    {
        // deviceId is always set and displayName nearly always, because getDisplayName falls back
        // to a default; description is set only when present.
        LxDeviceProps props = new LxDeviceProps();
        props.put("deviceId", this.getName());
        String str = this.getDisplayName();
        if(null != str)
        {
            props.put("displayName", str);
        }
        str = this.getDescription();
        if(str != null)
        {
            props.put("description", str);
        }
        props.putInteger("alertsEnabled", m_alertsEnable);
        return props;
    }

/// OPERATOR INT: getThreshold(did)
    public LxDeviceThreshold getThreshold(LxDeviceDataId id)
    {
        if(null != m_thresholds)  // check if instance exists
        {
            // Returns the first threshold whose source equals the id's name, or null when none
            // match or no array is set.
            String source = id.getName();
            for(int i=0; i<m_thresholds.length; i++)
            {
                if(m_thresholds[i].getSource().equals(source))
                {
                    return m_thresholds[i];
                }
            }
        }
        return null;
    }
/// OPERATOR INT: getThresholds()
    public LxDeviceThreshold[] getThresholds()
    {
        return m_thresholds;
    }
/// OPERATOR INT: METHOD getType()
    public String getType()
    {
        // Gives "Device" until connect() sets the type from the client.
        return m_deviceType.toString();
    }
/// OPERATOR EXTERN: boolean isConnected()
    public boolean isConnected()
    {
        if(m_client != null)
        {
            return m_client.isConnected();
        }
        return(false);
    }
/// OPERATOR EXTERN: boolean isReconnecting()
    public boolean isReconnecting()
    {
        if(m_client != null)
        {
            return m_client.isReconnecting();
        }
        return(false);
    }
/// OPERATOR EXTERN: LxiDeviceData readData(id)
    public LxiDeviceData readData(LxDeviceDataId id)
    {
        // Goes to the client directly and does not use the cache; returns null when the id or the
        // client is null.
        LxiDeviceData value = null;
        if((id != null)&&(m_client != null))
        {
            value = m_client.readData(id);
        }
        return(value);
    }
/// OPERATOR EXTERN: String readCacheData(id)
    public String readCacheData(LxDeviceDataId id)
    {
        // Reads only the cache and does no device I/O; returns null when there is no cache, no
        // entry or no value.
        String value = null;
        if(null != m_managedFeatures)
        {
            LxiDeviceData data = (LxiDeviceData)m_managedFeatures.get(id);
            if(data != null)
            {
                Object tmpObj = data.getValue();
                if (null != tmpObj)
                {
                    value = tmpObj.toString();
                }
            }
        }
        return(value);
    }
/// OPERATOR EXTERN: updateCache()
    public void updateCache(int dataSetOpt)
    {
        LxDeviceDataId did;
        LxiDeviceData dOld, dNew;
        synchronized(m_syncLock)
        {
            if (null != m_client)
            {
                // The client refreshes first; when it is then disconnected the cache is left as it
                // was and no listener is called.
                m_client.updateCache(dataSetOpt);
                if(false == m_client.isConnected())
                {
                    return;
                }
                Enumeration en = m_client.getDidList();
                boolean cacheUpdated = false;
                while(en.hasMoreElements())
                {
                    did = (LxDeviceDataId)en.nextElement();
                    try
                    {
                        dNew = m_client.readCacheData(did);   // read the value
                        // dOld is null for an id that has no entry in the cache.
                        dOld = (LxiDeviceData) m_managedFeatures.get(did);
                        if(dNew != null)
                        {
                            // The new value is always stored, but listeners are called only when
                            // equals reports a difference; for example an LxIntegerData holding 5
                            // against a null old entry gives false, so the change is reported.
                            m_managedFeatures.put(did,dNew);
                            if(false == dNew.equals(dOld) )
                            {
                                cacheUpdated = true;
                                for(int i=0; i<m_alertListeners.size(); i++)
                                {
                                    ((LxiDeviceListener)m_alertListeners.elementAt(i)).deviceDataCb(did,dNew,this);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // A failure on one id is logged, and the loop goes on to the next id.
                        LxLogMgr.logError("ERROR updating cache for " + did,
                            "LxManagedDevice.updateCache",
                            null,
                            e
                            );
                    }
                }
                // A last call with a null id and null data tells listeners that a batch of changes
                // has ended.
                if (cacheUpdated) // notify listeners that the cache changed
                {
                    for(int i=0; i<m_alertListeners.size(); i++)
                    {
                        ((LxiDeviceListener)m_alertListeners.elementAt(i)).deviceDataCb(null,null,this);
                    }
                }
            }
        }
    }
/// OPERATOR EXTERN: removeDataListener(LxiDeviceListener)
    public synchronized void removeDataListener(LxiDeviceListener listener)
	{
        m_alertListeners.removeElement(listener);       
    }    
/// OPERATOR EXTERN: LxiDeviceData writeData(id,value)
    public LxiDeviceData writeData(LxDeviceDataId id, LxiDeviceData value)
    {
        // Only ids already in the cache are written; otherwise null is returned without calling
        // the client.
        if((m_managedFeatures.get(id)!= null)&&(null != m_client))
        {
            return m_client.writeData(id, value);
        }
        return(null);
    }

// Externalizable methods

/// OPERATOR EXTERN: readConfiguration(input)
    public void readConfiguration(LxiStoredInfoReader input)
        throws ObjectStreamException, PropertyVetoException
    {

        try
        {
            // The shared counter is kept above every loaded count; for example, loading 7 while
            // the counter is 3 moves the counter to 8, so a later device cannot get count 7 again.
            m_nameCount = input.getIntValue("nameCount");
            if(m_nameCount >= s_nameCounter)
            {
                s_nameCounter = m_nameCount + 1;
            }
        }
        catch(LxMissingConfigurationException e)
        {
            // keep the name count assigned at construction
        }
        
        // A missing key leaves the field null, the same as an unset value.
        m_displayName = input.getStringValue("displayName", null);
        m_description = input.getStringValue("description", null);

        this.setThresholds( (LxDeviceThreshold[])input.getValues("thresholds", null));

        // Stored objects at version 1 are loaded with alerts on; later versions read
        // "alertsEnabled", which defaults to 0.
        if(getPFVersion() == 1)
        {
            m_alertsEnable = 1;  // assume v1 devices are event sources
        }
        else
        {
            m_alertsEnable = input.getIntValue("alertsEnabled", 0);
        }
        try
        {
            // Marks the loaded object as version 2; a veto is logged, and loading still completes.
            this.setPFVersion(2);  // bump up persistence object version
        }
        catch(PropertyVetoException e)
        {
            LxLogMgr.logError("Error reading configuration", "LxManagedDevice.readConfiguration", null, e );
        }

    }

/// OPERATOR EXTERN:void writeConfiguration(output)
    public void writeConfiguration(LxiStoredInfoWriter output)
    throws IOException
    {

        // The name count is always written; description and display name are written only when
        // set, so reading them back gives null as before.
        output.setValue("nameCount", m_nameCount);
        
        if(null != m_description)
        {
            output.setValue("description", this.getDescription());
        }
        if(null != m_displayName)
        {
            output.setValue("displayName", this.getDisplayName());
        }
        output.setValue("thresholds", getThresholds());
        output.setValue("alertsEnabled", m_alertsEnable);
    }

/// OPERATOR INT: setProperties(props)
    public synchronized void setProperties(LxDeviceProps props)
    {
        // A missing displayName passes null, which setDisplayName turns into the model name or
        // leaves unset; a missing alertsEnabled keeps the current setting.
        this.setDisplayName((String)props.get("displayName"));
		this.setDescription((String)props.get("description"));
		this.setAlertsEnable(props.getInt("alertsEnabled", m_alertsEnable));

    }

/// OPERATOR INT: setAlertsEnable(setting)
    public boolean setAlertsEnable(int setting)
    {
        // Returns false and does nothing when the setting is unchanged.
        if(setting == m_alertsEnable)
        {
            return(false);
        }
        m_alertsEnable = setting;
        if(setting != 0)
        {
            // Turning alerts on makes this device the exclusive event source through the feature
            // manager; turning them off does not call the manager.
            LxDeviceFeatureMgr featureMgr = LxDeviceFeatureMgr.getAppServices().getDeviceFeatureMgr();
            featureMgr.setExclusiveEventSource(this);
        }
        return(true);
    }

/// OPERATOR INT: setDescription(desc)
    public synchronized void setDescription(String desc)
    {
		m_description = desc;
    }


/// OPERATOR INT: setDisplayName(name)
    public synchronized void setDisplayName(String s)
    {
        // The name is trimmed; a null or blank name falls back to the device's model name, then to
        // the type string, but only while connected.
        String name = null;
        if(null != s)
        {
            name = s.trim();
        }
        if((null == name)||(name.length() < 1))  // default device name to our model name
        {
            if(this.isConnected())
            {
                LxStringData data = (LxStringData)this.readData(LxDeviceDataId.val_SysModelName);
                if(data != null)
                {
                    name = (String)data.getValue();
                }
                else
                {
                    name = m_deviceType.toString();
                }
            }
            else   // not connected - leave the name unset
            {
                // Left null so getDisplayName returns the localized default until a later call
                // sets a name.
                name = null;
            }
        }
		m_displayName = name;
    }
/// OPERATOR INT: setThresholds(thresholds[])
    protected synchronized void setThresholds(LxDeviceThreshold[] used)
    {
		// Stores the caller's array reference as it is.
		m_thresholds = used;
    }

/// OPERATOR INT: terminate()
    // Must release all resources not needing to be persisted
	public void terminate()
	{
        // Drops the client and empties the cache, but keeps the driver, listeners, thresholds and
        // alert setting.
        synchronized(m_syncLock)
        {
		    m_client = null;
		    if(null != m_managedFeatures)
		    {
			    m_managedFeatures.clear();
		    }
		    m_displayName = null;
		    m_description = null;
        }
	}
	
/// OPERATOR INT: void clearData(id)
    public void clearData(LxDeviceDataId id)
    {
        synchronized(m_syncLock)
        {

            boolean okToClear = false;
            if (m_client != null)
            {
                // The client decides whether the value may be cleared; with no client nothing is
                // cleared.
                okToClear = m_client.clearData(id);
            }
            if ((okToClear)&&(id != null)&&(m_managedFeatures != null))
            {
                if (m_managedFeatures.containsKey(id))
                {
                    try
                    {
                        // Resets an entry already in the cache to a fresh empty value of its
                        // class; ids not in the cache are not added.
                        LxiDeviceData value = 
                            (LxiDeviceData) id.getValueClass().newInstance();
                        m_managedFeatures.put(id,value);
                    }
                    catch (InstantiationException e)
                    {
                        LxLogMgr.logError("ERROR: " + e,
                            "LxManagedDevice.clearData");
                    }
                    catch (IllegalAccessException e)
                    {
                        LxLogMgr.logError("ERROR: " + e,
                            "LxManagedDevice.clearData");
                    }
                }
            }
        }
    }

}
