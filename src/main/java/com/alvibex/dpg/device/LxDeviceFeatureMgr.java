/*
 * Manages the device communications channels, an optional SNMP proxy agent and a static roster of
 * managed devices shared by all instances. init stores the application services, initializes the
 * proxy agent, opens every channel, publishes the device list and registers pauseDevMgrServices,
 * addDevice and deleteDevice as services on the "device" publisher; start then starts the channels
 * and agent, and stop halts and closes the channels. addDevice, deleteDevice and setProperties
 * change the channel array, persist through the application services and republish the device
 * list. The channel array must be set through readConfiguration or setCommsChannels before init,
 * start or any device call, since they all dereference it.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.device.snmp.LxProxyAgent;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.feature.LxFeaturePublisher;
import com.alvibex.dpg.io.LxiHostCommsPortal;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxThreadUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * This class provides a plug-in implementation that will manage the creation
 * and state transition of Lx device source instances.
 */

public class LxDeviceFeatureMgr extends LxBaseExternalizable
{

    // public status codes for add device request
    public static final int ADD_DEVICE_SUCCESS = 0;
    /**
     * The add failures are negative so callers can test status < 0; deleteDevice reuses SUCCESS
     * and ERROR, and pauseDevMgrServices always reports SUCCESS.
     */
    public static final int ADD_DEVICE_ERROR = -1;
    public static final int ADD_DEVICE_DUPLICATE_ERR = -2;
    public static final int ADD_DEVICE_LICENSE_LIMIT_ERR = -3;
    public static final int ADD_DEVICE_DNS_ERR = -4;

   // Events publications for alarms and device...
   public final static String DEVICES_PUBLICATION = "device";
   public final static String ALARM_PUBLICATION = "alert";

    // reflection parameters...
    static Class booleanClass = null;
    /**
     * Parameter types for the reflective lookups in init, each filled by classForName the first
     * time init needs it and reused afterwards.
     */
    static Class devicePropsClass = null;
    static Class stringClass = null;


    // instance State Info
    private LxDeviceCommsChannel[] m_commsChannels;
    /**
     * May be null: start, getProperties and setProperties test it before use.
     */
    private LxProxyAgent m_snmpProxyAgent;

    // Static Info
    private static Vector s_deviceRoster;
    /**
     * Set by init and used by the change methods to persist; start treats null here as "init not
     * yet run".
     */
    private static LxiApplicationServices s_appServices;

    /**
     * Construct the LxDeviceFeatureMgr instance.
     */
    public LxDeviceFeatureMgr()
    {
        // Each construction replaces the shared static roster with a new empty one, discarding
        // devices registered through any earlier instance.
        s_deviceRoster = new Vector(10);
    }


        /**
         * Initialize the LxDeviceFeatureMgr instance.
         */
        public synchronized void init(LxiApplicationServices appServices)
            throws PropertyVetoException, java.net.UnknownHostException
        {
            // Stored first so that start's precondition check and the persist calls made by later
            // changes can rely on it.
            s_appServices = appServices;

            // Initialize the proxy agent...
            try
            {
                // Any exception from the agent is caught and logged below, so initialization
                // carries on with the channels even when the agent fails.
                m_snmpProxyAgent.init();
            }
            catch(Exception ex)
            {
                LxLogMgr.logError("Device Management Services Proxy Agent initialization failed.",
                                  "LxDeviceFeatureMgr.init",
                                  null, ex);
            }

            // Initialize the comms channels
            for(int i = 0; i < m_commsChannels.length; ++i)
            {
                m_commsChannels[i].open();
            }

            // Runs after every channel is opened so the first published list reflects the opened
            // channels.
            updateDeviceList();

            try
            {
                Class implClass = getClass();
                // getMethod finds only public methods whose parameter types match exactly, so
                // changing the signature of any of the three published methods makes this lookup
                // throw.
                Method pauseMethod = implClass.getMethod("pauseDevMgrServices",
                                              new Class[] {
                                                      (booleanClass != null) ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))
                                                      });

                // The literal matches DEVICES_PUBLICATION, so these services share the publisher
                // that updateDeviceList uses.
                LxFeaturePublisher publisher = LxFeaturePublisher.getPublisherFor("device");
                publisher.doServicePublication(this, pauseMethod);

                Method addDevCommand =  implClass.getMethod("addDevice",
                                                      new Class[] {
                                                          (devicePropsClass != null) ? devicePropsClass : (devicePropsClass = classForName("com.alvibex.dpg.device.LxDeviceProps"))
                                                          });

                 publisher.doServicePublication(this, addDevCommand);

                 Method delDevCommand =  implClass.getMethod("deleteDevice",
                                                      new Class[] {
                                                          (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
                                                          });

                 publisher.doServicePublication(this, delDevCommand);

           }

           catch(NoSuchMethodException ex)
           {
                // One missing method ends the try block, so publications after the failing lookup
                // are skipped while earlier ones stay registered.
                LxLogMgr.logError("'Device Management Services Pause' publication failed.",
                                  "LxDeviceFeatureMgr.init",
                                   null, ex);
           }

            LxLogMgr.log("Device Feature Manager initialized.", "LxDeviceFeatureMgr.init");
    } // init(LxiApplicationServices)


    /**
     * Duplicates are ignored through Vector.contains, so a device keeps its first roster position;
     * that position is what isDeviceLicensed ranks.
     */
    public static final void addDeviceInstance(LxManagedDevice device)
    {
         synchronized(s_deviceRoster)
         {
            if(s_deviceRoster.contains(device) == false)
            {
                s_deviceRoster.addElement(device);
            }
         }

    }

    /**
     * Find a registered device instance by name.
     *
     * @return the <code>LxManagedDevice</code> instance with the given name, or null if not found.
     */
    public static final LxManagedDevice findDeviceInstance(String deviceName)
    {
        // A linear scan under the roster lock; the first name match wins, and null comes back when
        // none matches or the roster is empty.
        LxManagedDevice dev = null;
        LxManagedDevice foundDev = null;

        synchronized(s_deviceRoster)
        {
            int count = s_deviceRoster.size();
            for(int i = 0; i < count; ++i)
            {
                dev = (LxManagedDevice)s_deviceRoster.elementAt(i);
                if(dev.getName().equals(deviceName))
                {
                    foundDev =  dev;
                    break;
                }
            }
        }
        return foundDev;
    } // findDeviceInstance(String)


    /**
     * Removing a device shifts later entries down one place, which can make a device past the
     * license limit licensed.
     */
    public static final void removeDeviceInstance(LxManagedDevice device)
    {
        synchronized(s_deviceRoster)
        {
            s_deviceRoster.removeElement(device);
        }

    }

    /**
     * A device is licensed when its roster position is below the license limit. For example, with
     * a limit of 3 and roster [A, B, C, D], C at index 2 passes and D at index 3 fails; a device
     * not in the roster fails, and a negative limit means every device passes.
     */
    public static final boolean isDeviceLicensed(LxManagedDevice device)
    {
       boolean licensed = true;

       int maxDeviceCount = LxLicensedCapabilityUtils.getMaxDeviceSources();

       if(maxDeviceCount < 0) // Unlimited
       {
          licensed = true;
       }
       else
       {
           int index = s_deviceRoster.lastIndexOf(device);

           if(index < 0)
           {
               licensed =  false;
           }
           else
           {
               licensed = (index < maxDeviceCount);
           }
       }

       return licensed;
   }

    public static final LxiApplicationServices getAppServices()
    {
        return s_appServices;
    }


    /**
     * Start the LxDeviceFeatureMgr instance. Note: A severe error can occur
     * if the init method is not previously invoked.
     */
    public synchronized void start() throws IllegalStateException
    {
        // start requires init to have run; the test is on the static services reference that init
        // sets.
        if(null != s_appServices)
        {

        }
        else
        {
            throw new IllegalStateException("LxDeviceFeatureMgr.init() required!");
        }


        // Activate the communications channel(s).
        for(int i = 0; i < m_commsChannels.length; ++i)
        {
            m_commsChannels[i].start();
        }

        // Activate the comms proxy agent(s).
        if(null != m_snmpProxyAgent)
        {
            // The proxy agent is optional, so it is started only when configuration supplied one.
            m_snmpProxyAgent.start();
        }

        LxLogMgr.log("Device Feature Manager started.", "LxDeviceFeatureMgr.start");
    } // start()

    public synchronized void stop()
    {
        for(int i = 0; i < m_commsChannels.length; ++i)
        {
            // Each channel is fully stopped before it is closed, the reverse of the
            // open-then-start order used by init, start and addDevice.
            m_commsChannels[i].fullStop();
            m_commsChannels[i].close();
        }

        LxLogMgr.log("Device Feature Manager stopped.", "LxDeviceFeatureMgr.stop");
    } // stop()




    public void writeConfiguration(LxiStoredInfoWriter flatFileWriter) throws IOException
    {
        // These keys must match those read in readConfiguration, or stored channels and agent are
        // not restored.
        flatFileWriter.setValue("devCommsChannel", getCommsChannels());
        flatFileWriter.setValue("snmpProxy", getSnmpProxyAgent());
    } // writeConfiguration(LxiStoredInfoWriter)


    public void readConfiguration(LxiStoredInfoReader flatFileReader) throws ObjectStreamException
    {
        // Restores state through the package setters; the cast requires the stored
        // "devCommsChannel" value to be a channel array.
        setCommsChannels((LxDeviceCommsChannel[])flatFileReader.getValues("devCommsChannel"));
        setSnmpProxyAgent((LxProxyAgent)flatFileReader.getValue("snmpProxy"));
    } // readConfiguration(LxiStoredInfoReader)


        /**
         * Create and add a Device.
         *
         * @param properties contains the device provisioning data.
         *
         * @return status for the operation.
         */
        public Integer addDevice(LxDeviceProps properties)
        {
            LxDeviceCommsChannel channel;
            LxInetAddress tcpAddr = null;
            Integer status = null;

            // A negative maximum means unlimited. Otherwise the new device would take the count to
            // roster size + 1; with a limit of 5 and 5 registered devices, 6 > 5 gives
            // ADD_DEVICE_LICENSE_LIMIT_ERR before any other check.
            int maxDeviceCount = LxLicensedCapabilityUtils.getMaxDeviceSources();
            int devNextCount = s_deviceRoster.size();
            devNextCount++;

            if(maxDeviceCount < 0)
            {
                // unlimited devices...
            }
            else
            {
               if(devNextCount > maxDeviceCount)
               {
                   return new Integer(ADD_DEVICE_LICENSE_LIMIT_ERR);
               }
            }

            String commsName = (String)properties.get("commsPortalName");
            // A missing or zero portal class is rejected; class 2 is the one this method resolves
            // as a host name, and the same value 2 is matched against portal types below.
            int commsType = properties.getInt("commsPortalClass", 0);
            if(commsType == 0)
               return new Integer(ADD_DEVICE_ERROR);

            // Side note: attempt to resolve the ip address...
            if(commsType == 2)
            {
                try
                {
                    // A failed lookup returns ADD_DEVICE_DNS_ERR before any channel is checked or
                    // created.
                    tcpAddr = LxInetAddress.getByName(commsName);
                }
                catch(UnknownHostException ex) {tcpAddr = null;}

                if(tcpAddr == null)
                {
                    return new Integer(ADD_DEVICE_DNS_ERR);
                }

            }


            // Check for duplicate Port *names*...
            int i = 0;
            LxiHostCommsPortal  hostPortal;
            String portName;

            for(i = 0; i < m_commsChannels.length; ++i)
            {
               channel = m_commsChannels[i];

               hostPortal = channel.getHostCommsPortal();
               portName = hostPortal.getName();
               // Any existing channel whose portal name equals the requested name is a duplicate,
               // whatever its portal type.
               if(commsName.equals(portName) == true)
               {
                  return new Integer(ADD_DEVICE_DUPLICATE_ERR);
               }

               // Special case: check for equal comms type and InetAddr...
               if(2 == commsType)
               {
                  if(2 == hostPortal.getType())
                  {
                       if(tcpAddr.equals(portName) == true)
                       {
                           return new Integer(ADD_DEVICE_DUPLICATE_ERR);
                       }
                  }
               }

            }  // for(m_commsChannels)


            // Create the new channel and new device...
            channel = LxDeviceCommsChannel.createChannelAndDevice(properties);

            if(channel != null)
            {
                       // The new channel is appended before persist, because the saved
                       // configuration is built from getCommsChannels.
                       m_commsChannels = (LxDeviceCommsChannel[])
                                              LxCollectionUtility.toArray(
                                                 m_commsChannels, channel);

                       // Lastly, update the config file...
                       s_appServices.persist();

                       // start monitoring the device communications
                       channel.open();
                       // The channel is opened and then started, the same order init and start
                       // apply to configured channels.
                       channel.start();

                       // update the device list...
                       updateDeviceList();
                       LxLogMgr.log("Device added to Device Management Services.", "LxDeviceFeatureMgr.addDevice");
                       // Passing true to the thread utility after adding a channel; its effect is
                       // defined outside this class.
                       LxThreadUtility.checkThreadWarningCountExceeded(true);

                       status = new Integer(ADD_DEVICE_SUCCESS);

            }
            else
            {
                // A null channel from createChannelAndDevice leaves the channel array,
                // configuration and device list unchanged.
                status = new Integer(ADD_DEVICE_ERROR);
            }

            return(status);

        } // addDevice(LxDeviceProps)


        /**
         * Remove and disconnect a Device.
         *
         * @param deviceName name of the device to remove.
         *
         * @return status for the operation.
         */
        public Integer deleteDevice(String deviceName)
        {
           // The first channel holding a proxy that knows the name wins; the loop index and
           // channel variable keep that match after the breaks.
           LxDeviceCommsChannel channel=null;
           LxManagedDevice targetDevice = null;
           int status = ADD_DEVICE_SUCCESS;
           String portName = null;
           int i = 0, j = 0;

           for(i = 0; i < m_commsChannels.length; ++i)
           {
                channel = m_commsChannels[i];
                LxDeviceFeatureProxy[] proxys = channel.getManagedDevices();
                for(j = 0; j < proxys.length; ++j)
                {
                   targetDevice = proxys[j].getManagedDevByName(deviceName);
                   if(targetDevice != null)
                   {
                       // The device leaves the static roster as soon as it is found, before its
                       // channel is terminated.
                       removeDeviceInstance(targetDevice);
                        break;
                   }
                }

                if(targetDevice != null)
                {
                    break;
                }

           } // for m_commsChannels...

                   if(targetDevice != null)
                   {
                       portName = targetDevice.getDisplayName();
                       // The status reported is whatever the channel's terminate returns, not
                       // always ADD_DEVICE_SUCCESS.
                       status = channel.terminate(targetDevice);

                       // The whole channel that held the device is removed from the array, not
                       // only the device entry; m_commsChannels[i] is that channel because i
                       // survives the breaks.
                       m_commsChannels = (LxDeviceCommsChannel[])
                                    LxCollectionUtility.remove(m_commsChannels,
                                                         m_commsChannels[i]);

                       // Lastly, update the config file...
                       s_appServices.persist();
                       updateDeviceList();

                       LxLogMgr.log(new StringBuffer().append("Device '").append(portName).append("' deleted from Device Management Services.").toString(),
                                              "LxDeviceFeatureMgr.deleteDevice");
                   }
                   else
                   {
                        // An unknown name leaves everything unchanged and reports
                        // ADD_DEVICE_ERROR.
                        status = ADD_DEVICE_ERROR;
                   }

            return new Integer(status);

        } // deleteDevice(String)


        /**
         * Sets the paused state of all comms channels.
         *
         * @param pauseState requested pause state.
         *
         * @return status for the operation.
         */
        public Integer pauseDevMgrServices(Boolean pauseState)
        {
           int i;

           for(i = 0; i < m_commsChannels.length; ++i)
           {
                // pauseState must not be null, since it is unboxed for every channel.
                m_commsChannels[i].pauseChannel(pauseState.booleanValue());
           }

           return new Integer(ADD_DEVICE_SUCCESS);
        }


        /**
         * Publish the complete device list.
         */
        public void updateDeviceList()
        {
           // The list is rebuilt from all channels on every call, so each publication is a full
           // snapshot rather than a change.
           LxFeaturePublisher publisher = LxFeaturePublisher.getPublisherFor(DEVICES_PUBLICATION);
           Vector devList = new Vector();
           int i = 0, j = 0;

           LxDeviceCommsChannel channel;

           // Combine all the existing devices into the dev list...
           for(i = 0; i < m_commsChannels.length; ++i)
           {
                channel = m_commsChannels[i];
                LxManagedDevice[] manDevices = null;

                // Null entries in the channel array are skipped rather than failing.
                if(channel != null)
                {
                    // get the managed device set for this channel...
                    manDevices = LxDeviceFeatureProxy.getManagedDevices(channel);
                }

                if(manDevices != null)
                {
                            //name, displayName, type, guid, connection status, event source type, event source flag, local flag
                            for(j = 0; j < manDevices.length; ++j)
                            {
                            // Each item takes its guid from its channel, so devices on the same
                            // channel share one guid; the connection status field is 0x90 when
                            // connected and 0x91 otherwise.
                            devList.addElement(new LxDeviceListItem(manDevices[j].getName(),
                                                                    manDevices[j].getDisplayName(),
                                                                    manDevices[j].getType(),
                                                                    LxDeviceListItem.makeGuid(channel),
                                                                    (manDevices[j].isConnected()? 0x90 : 0x91),
                                                                    manDevices[j].getEventSourceType(),
                                                   manDevices[j].isEventSource(),
                                                   channel.isLocal()));
                            }
                }

            } // for(m_commsChannels)...

            // ...and publish the list...
            LxFeature devList_creator = new LxFeature(LxFeatureId.D_DEVICE_LIST, devList);
            publisher.doPublication(LxFeatureId.D_DEVICE_LIST.getName(), devList_creator );

        } // updateDeviceList()


        /**
         * Get the current property set for the given device by name.
         *
         * @param deviceName name of the device.
         *
         * @return a property set for the device (or null if not found).
         */
        public synchronized LxDeviceProps getProperties(String deviceName)
        {
           int i;
           LxDeviceProps devProps = null;
           LxDeviceProps snmpProps;
           LxDeviceCommsChannel channel;

           // The search stops at the first channel that returns properties for the name; if none
           // does, null is returned.
           for(i = 0; (i < m_commsChannels.length) && (null == devProps); ++i)
           {
                channel = m_commsChannels[i];
                devProps = channel.getProperties(deviceName);

                if(null != devProps)
                {
                    // get the alert props and merge...
                    devProps.getInt("alertsEnabled", 0);
                    if(null != m_snmpProxyAgent)
                    {
                        snmpProps = m_snmpProxyAgent.getProperties(deviceName);

                        // Channel properties are merged with the proxy agent's properties for the
                        // same device only when an agent is configured.
                        devProps =  (LxDeviceProps)LxProperties.mergeProperties(snmpProps, devProps);
                    }
                }

            } // for(m_commsChannels)...

            return(devProps);

        } // getProperties(String)


        /**
         * Sets the current property set for the given device by name.
         *
         * @param propertySet  the new property set for the device.
         *
         * @return the current property set for the device (or null if not found).
         */
        public synchronized LxDeviceProps setProperties(LxDeviceProps propertySet)
        {
           int i;

           LxDeviceCommsChannel channel;
           LxiHostCommsPortal  hostPortal;
           String portName;
           LxInetAddress inetAddr =  null;

           // Returns null, changing nothing, when the portal class is missing or zero, when a new
           // host name cannot be resolved, when the new portal would duplicate another channel, or
           // when the channel rejects the properties.
           String deviceName = (String)propertySet.get("deviceId");
           int portClass = propertySet.getInt("commsPortalClass", 0);
           if(portClass == 0)
               return null;

           for(i = 0; i < m_commsChannels.length; ++i)
           {
                channel = m_commsChannels[i];
                // Only the channel that manages the named device is changed; the rest are skipped.
                if(channel.getManagedDevByName(deviceName) == null)
                {
                   continue;
                }

                String commsName = (String)propertySet.get("commsPortalName");
                portName = channel.getHostCommsPortal().getName();
                // Duplicate checks run only when the portal name is changing, so resubmitting a
                // device's current portal always passes this step.
                boolean changePort = (commsName.equals(portName) == false);

                // validate the new comms portal info...
                if(changePort)
                {
                    // Check for duplicate Port *names*...
                    int j = 0;

                    if(portClass == 2)
                    {
                        try
                        {
                            inetAddr = LxInetAddress.getByName(commsName);
                        }
                        catch(UnknownHostException ex) {inetAddr = null;}

                        if(inetAddr == null)
                            return null;

                        for(j = 0; j < m_commsChannels.length; ++j)
                        {
                            hostPortal = m_commsChannels[j].getHostCommsPortal();
                            portName = hostPortal.getName();


                            // Other channels of type 2 are compared, with i != j excluding the
                            // device's own channel.
                            if( (2 == hostPortal.getType()) &&
                                (i != j) && (inetAddr.equals(portName) == true) )
                            {
                                return null;  // duplicate host ip address...
                            }
                        }
                    }
                    else // other port types:
                    {
                        for(j = 0; j < m_commsChannels.length; ++j)
                        {
                            hostPortal = m_commsChannels[j].getHostCommsPortal();
                            portName = hostPortal.getName();

                            // Only type 1 portals are compared here, and the device's own channel
                            // cannot match because its name differs when changePort is true.
                            if( (1 == hostPortal.getType()) &&
                                (commsName.equals(portName) == true) )
                            {
                                return null;  // duplicate comm port...
                            }
                        }

                    }// else
                } //changePort


                // OK - set the props to the target device:
                if(channel.setProperties(deviceName, propertySet) == false)
                    return null;


                // Kick-start the device connection...
                channel.kickStart();

                // forward the alert settings to the SNMP proxy agent...
                int alertsEnabled = propertySet.getInt("alertsEnabled", 0);
                // Alert settings reach the proxy agent only when alerts are enabled; a value of 0
                // or below is not forwarded.
                if((null != m_snmpProxyAgent) && (alertsEnabled > 0))
                {
                     m_snmpProxyAgent.setProperties(propertySet);
                }

                break;

            } // for(m_commsChannels)...

            // Lastly, update the config file...
            s_appServices.persist();

            // update the device list and services...
            updateDeviceList();

            // When no channel manages the name, the loop ends without changes, yet configuration
            // is still persisted, the list republished and getProperties usually yields null.
            return(getProperties(deviceName));

        } // setProperties(LxDeviceProps)


        public final LxDeviceCommsChannel[] getCommsChannels()
        {
            return(m_commsChannels);
        }


        public final LxProxyAgent getSnmpProxyAgent()
        {
            return(m_snmpProxyAgent);
        }


        public void setExclusiveEventSource(LxManagedDevice exclusiveDev)
        {
            int i, j, k;
            LxDeviceCommsChannel channel;
            LxDeviceFeatureProxy proxy;
            LxManagedDevice[] proxyDevices;

            for(i = 0; i < m_commsChannels.length; ++i)
           {
                channel = m_commsChannels[i];
                LxDeviceFeatureProxy[] proxies = channel.getManagedDevices();

                for(j = 0; j < proxies.length; ++j)
                {
                    proxy = proxies[j];
                    proxyDevices = proxy.getManagedDevices();
                    for(k = 0; k < proxyDevices.length; ++k)
                    {
                        if((proxyDevices[k] != exclusiveDev) &&
                           (proxyDevices[k].setAlertsEnable(0)))
                        {
                            // Only devices whose alert setting actually changed, as reported by
                            // setAlertsEnable, have their properties republished; exclusiveDev is
                            // skipped by reference identity.
                            proxy.republishProperties(proxyDevices[k]);
                        }
                    }
                }

            } // for(m_commsChannels)...

           // Lastly, update the device list and services...
           updateDeviceList();
        } // setExclusiveEventSource(LxManagedDevice)


        /**
         * Package-private, used when configuration is read, and synchronized with the other
         * state-changing methods on this instance.
         */
        synchronized void setCommsChannels(LxDeviceCommsChannel[] channels)
        {
            m_commsChannels = channels;
        }


        synchronized void setSnmpProxyAgent(LxProxyAgent snmpAgent)
        {
            m_snmpProxyAgent = snmpAgent;
        }

        /**
         * Converts the checked ClassNotFoundException into NoClassDefFoundError, so it escapes the
         * NoSuchMethodException handler in init.
         */
        static Class classForName(String name) {
                try
                {
                        return Class.forName(name);
                }
                catch (ClassNotFoundException ex)
                {
                        throw new NoClassDefFoundError(ex.getMessage());
                }
        }

} // LxDeviceFeatureMgr
