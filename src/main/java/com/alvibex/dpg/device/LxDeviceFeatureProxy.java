/*
 * Connects managed devices to the publication system. It keeps a list of managed devices, which
 * readConfiguration and writeConfiguration store and restore, and registers itself as their
 * listener. It then turns connection and data callbacks into state, value and alert publications
 * named "<deviceName>.<featureName>" or "<deviceName>.alert", and keeps per-feature boolean states
 * in a shared status bit set. When a device connects, the static command methods are found by
 * reflection and published as services; each looks a device up by name, writes the data ids it
 * supports and returns 0 or 1. Device properties are mutable publications owned by this proxy, so
 * edits come back through mutablePublicationCheckInCb and reads through
 * mutablePublicationCheckOutCb. init must run before open, registerAlerts or any callback, because
 * those use the application services and the publisher it sets.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.device.snmp.LxProxyAgent;
import com.alvibex.dpg.feature.LxBitSetFeatureValue;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.feature.LxFeaturePublisher;
import com.alvibex.dpg.feature.LxThresholdFeature;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxMutableCheckInResult;
import com.alvibex.dpg.publish.LxMutableCheckOutResult;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxiPublisher;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The proxy plays two roles. As an LxiDeviceListener it receives deviceConnectionCb and
 * deviceDataCb from its devices; as an LxiPublisher it owns the mutable property publications and
 * answers their check-in and check-out callbacks.
 */
public class LxDeviceFeatureProxy extends LxBaseExternalizable
    implements LxiDeviceListener, LxiPublisher
{
   /**
    * Vector of LxManagedDevice, replaced as a whole by setManagedDevices. Many methods (suspend,
    * stop, registerAlerts, the property getters and check-in) read only element 0, so callers must
    * ensure the list holds at least one device before using them.
    */
   protected Vector m_managedDeviceList;
   /**
    * Web flag as stored in configuration: any nonzero value counts as enabled in isWebEnabled, and
    * a missing configuration value reads as 0.
    */
   protected int m_webEnable ;
   protected String m_webUrl ;

   /**
    * Key under which the device array is stored and restored, so writeConfiguration and
    * readConfiguration must use the same constant.
    */
   private static final String MANAGED_DEVICES_PROPNAME = "managedDevices";
   /**
    * Result codes compared with the enum value of a test result datum in deviceDataCb. Codes not
    * listed here, such as 1 or 6, match no switch case and produce no alert.
    */
   private static final int TEST_IDLE = 0;
   private static final int TEST_PASSED = 2;
   private static final int TEST_FAILED = 3;
   private static final int TEST_STARTED = 4;
   private static final int TEST_SYSFAILED = 5;
   private static final int TEST_INHIBITED = 7;
   /**
    * Set by init and used for device property lookups and device list updates; it stays null until
    * init has run.
    */
   private LxiApplicationServices   m_appServices;
   /**
    * Tri-state connection memory. It is null before the first connection callback, TRUE after a
    * connect and FALSE after a disconnect or after a first callback on a non-3 protocol. Its value
    * decides whether connect and disconnect alerts and the disconnect cleanup are published.
    */
   private transient volatile Boolean m_connected;
   /**
    * Remembers whether a battery-low alert has already been raised while on battery, so the low
    * state is alerted once per episode rather than on every callback.
    */
   private boolean                  m_batLow;
   /**
    * Holds either TEST_IDLE or TEST_STARTED. Only battery test results that arrive while it is
    * TEST_STARTED produce an alert.
    */
   private int                      m_batTestState;
   /**
    * Tri-state output power memory (null = unknown, TRUE = off, FALSE = on) used to alert only on
    * transitions of the output voltage state.
    */
   private transient volatile Boolean m_outputOff;
   /**
    * Latched when battery time remaining arrives as one of the invalid values checked in
    * deviceDataCb. While it is latched, readings of 0 and 1 are also marked stale.
    */
   private transient volatile boolean m_btrInvalid = false;
   /**
    * Bit set of boolean feature states, one bit per feature id. It is updated by deviceDataCb
    * after alert decisions, cleared on disconnect and published as D_STATUS_BITS.
    */
   private LxBitSetFeatureValue     m_devStatus;
   /**
    * Built lazily from the device by getDeviceSpecificProps. It is transient, so after restoring
    * it is rebuilt on the next call.
    */
   private transient LxDeviceSpecificProps  m_deviceSpecificProps;
   /**
    * Alert id table for the device type, loaded on the first getAlertId call and reused
    * afterwards.
    */
   private transient LxDeviceAlertIds       m_deviceAlertIds;

   /**
    * Set by init; when present it receives boolean device data and has its testTargetClients
    * method published as a service on each connection callback.
    */
   private LxProxyAgent             m_snmpProxyAgent;
   /**
    * Publisher for the "device" topic, set by init and cleared by stop. suspend and stop skip
    * their publication removal while it is null.
    */
   private LxFeaturePublisher       m_publisher;

   /**
    * Number embedded in this instance's name. It is persisted so that restored instances can push
    * the shared counter past it and new names do not collide.
    */
   private int m_nameCount;
   private static final String s_nameRoot = "Ldfp";
   /**
    * Shared by all instances. The constructor takes its value for the name and then increments it,
    * and readConfiguration raises it above any restored count.
    */
   private static int s_nameCounter = 0;

   private static final String DATALOGGING_SERVICE_PROPNAME = "dataLoggingService";
   /**
    * Data logging service for the first device. readConfiguration and getProperties create a
    * default one when none is configured.
    */
   private LxDataLoggingService m_dataLoggingService;
   
   /**
    * Constructor. Initialize instance data.
    */
   public LxDeviceFeatureProxy()
   {
      // Builds the name from the root and the shared counter: the first instance becomes "Ldfp0"
      // and leaves the counter at 1, the next becomes "Ldfp1". A vetoed name is only logged, and
      // the instance is still created.
      try
      {
         m_nameCount = s_nameCounter;
         setName(new StringBuffer().append(s_nameRoot).append(s_nameCounter++).toString());
      }
      catch (PropertyVetoException pve)
      {
         LxLogMgr.logError("Error instantiating LxDeviceFeatureProxy"
                          ,"LxDeviceFeatureProxy constructor"
                          ,null
                          ,pve);
      }

      // A new proxy starts with all status bits clear, no battery-low alert raised and no battery
      // test in progress.
      m_devStatus  = new LxBitSetFeatureValue();
      m_batTestState = TEST_IDLE;
      m_batLow     = false;
   }


   /**
    * Load the corresponding configuration info from the configuration store
    * into the objects.
    * @param reader object that interfaces to the configuration store.
    * @exception ObjectStreamException thrown by the configuration store reader
    *                                  to indicate nested exception.
    * @exception PropertyVetoException thrown on error processing the property
    *                                  values retrieved by reader.
    */
   public void readConfiguration(LxiStoredInfoReader reader)
      throws ObjectStreamException, PropertyVetoException
   {
      // Restores the name number and keeps the shared counter ahead of it. For example, a restored
      // count of 5 with the counter at 3 sets the counter to 6, so the next new proxy gets number
      // 6. A restored count below the counter leaves the counter unchanged.
      try
      {
         m_nameCount = reader.getIntValue("nameCount");
         if (m_nameCount >= s_nameCounter)
         {
            s_nameCounter = m_nameCount + 1;
         }
      }
      catch (LxMissingConfigurationException e)
      {
         // keep the name count assigned at construction
      }

      // Replaces the device list with the stored array. Listeners are not registered here; init
      // does that for every non-null device.
      setManagedDevices((LxManagedDevice [])reader.getValues(MANAGED_DEVICES_PROPNAME));

      try
      {
         // A missing logging service is replaced by a default one, so later calls on
         // m_dataLoggingService have an object to work on.
         m_dataLoggingService = (LxDataLoggingService)reader.getValue(DATALOGGING_SERVICE_PROPNAME);
      }
      catch (LxMissingConfigurationException e)
      {
         m_dataLoggingService = new LxDataLoggingService();
      }

      // Missing web settings read as disabled (0) and no URL (null).
      m_webEnable = reader.getIntValue("webEnabled",0);
      m_webUrl    = reader.getStringValue("webUrl",null);

      try
      {
         // A veto here is logged rather than thrown, even though the method declares
         // PropertyVetoException for the reader calls above.
         setPFVersion(2);
      }
      catch(PropertyVetoException e)
      {
         LxLogMgr.logError("Error reading configuration",
            "LxDeviceFeatureProxy.readConfiguration", null, e);
      }
   }


   /**
    * Write the configuration info contained in this object to the
    * specified configuration store.
    * @param writer object that interfaces to the configuration store.
    * @exception IOException thrown by the configuration store writer.
    */
   public void writeConfiguration(LxiStoredInfoWriter writer) throws IOException
   {
      // Writes the same keys that readConfiguration reads, so a write followed by a read keeps the
      // name count, devices, logging service and web settings.
      writer.setValue("nameCount", m_nameCount);
      writer.setValue(MANAGED_DEVICES_PROPNAME, this.getManagedDevices());
      writer.setValue(DATALOGGING_SERVICE_PROPNAME, m_dataLoggingService);
      writer.setValue("webEnabled", m_webEnable);
      writer.setValue("webUrl", m_webUrl);
   }


   /**
    * Get an array of the device instances that this proxy manages.
    * @return the array of LxManagedDevice objects.
    */
   final LxManagedDevice[] getManagedDevices()
   {
      // Converts the Vector into a typed LxManagedDevice array through LxCollectionUtility for
      // storage and callers.
      return (LxManagedDevice[])
                  LxCollectionUtility.toArray(LxManagedDevice.class,
                                              m_managedDeviceList);
   }


   /**
    * Set the array of the device instances that this proxy manages.
    * @param list the array of LxManagedDevice objects.
    */
   final synchronized void setManagedDevices(LxManagedDevice[] list)
   {
      // Synchronized so that the list reference is swapped while holding the object lock; other
      // threads then see either the old Vector or the new one.
      m_managedDeviceList = LxCollectionUtility.toVector(list);
   }


   /**
    * Set the dataLoggingService.
    * @param service the logging service to set.
    */
   final synchronized void setDataLoggingService(LxDataLoggingService service)
   {
      m_dataLoggingService = service;
   }


   /**
    * Create a proxy for a new managed device described by the properties.
    * @param props the device properties (names, alerts, data logging, web).
    * @return the new proxy, or null on error.
    */
   public static LxDeviceFeatureProxy createFeatureProxyAndDevice(LxDeviceProps props)
   {
      // Builds a single-device proxy. setManagedDevices and setDataLoggingService must come before
      // setProperties, because setProperties looks the device up by name and hands the properties
      // to the logging service. The method returns null only when setPFVersion is vetoed.
      LxDeviceFeatureProxy proxy = new LxDeviceFeatureProxy();
      LxManagedDevice dev = new LxManagedDevice();
      // a new device starts with no thresholds, stored as an empty list
      dev.setThresholds(new LxDeviceThreshold[0]);
      proxy.setManagedDevices(new LxManagedDevice[] { dev });
      proxy.setDataLoggingService(new LxDataLoggingService());
      // The new device's own name is the lookup key used by getManagedDevByName, so the properties
      // reach the device just added.
      proxy.setProperties(dev.getName(), props);
      try
      {
         proxy.setPFVersion(2);
      }
      catch (PropertyVetoException e)
      {
         return null;
      }
      return proxy;
   }


   /**
    * Initialize instance data that references objects provided by this
    * application service context.
    */
   public synchronized void init()
   {
      // Application services are fetched first because the SNMP proxy agent is obtained through
      // their device feature manager.
      m_appServices = LxDeviceFeatureMgr.getAppServices();
      m_snmpProxyAgent = m_appServices.getDeviceFeatureMgr().
                                       getSnmpProxyAgent();
      // The publisher is looked up by topic name "device"; every publication and alert of this
      // proxy goes through it.
      m_publisher = LxFeaturePublisher.getPublisherFor("device");
      if (null != m_managedDeviceList)
      {
         int size = m_managedDeviceList.size();
         for(int i = 0; i < size; i++)
         {
            LxManagedDevice dev = (LxManagedDevice)m_managedDeviceList.elementAt(i);
            if (null != dev)
            {
               // Registers this proxy as the data listener of each non-null device, so that the
               // device's connection and data callbacks arrive here.
               dev.addDataListener(this);
            }
         }
      }
      LxLogMgr.log("Device Feature Proxy initialized.", "LxDeviceFeatureProxy.init");
   }


   /**
    * Open the device instances that this feature proxy manages and
    * republish their properties.
    * @param minder The comms protocol driver for this proxy.
    */
   public void open(LxiDeviceProtocolDriver minder)
   {
      // Opens every device and then republishes its properties. An IOException from one device is
      // logged and the loop goes on, so properties are republished even for a device that failed
      // to open.
      if (null != m_managedDeviceList)
      {
         int size = m_managedDeviceList.size();
         for(int i = 0; i < size; i++)
         {
            LxManagedDevice dev = (LxManagedDevice)m_managedDeviceList.elementAt(i);
            try
            {
               dev.open(minder);
            }
            catch (IOException e)
            {
               LxLogMgr.logError("Error opening lmd"
                                ,"LxDeviceFeatureProxy.open"
                                ,null
                                ,e);
            }
            republishProperties( dev );
         }
      }
      else
      {
         // Without a device list, opening only logs a message under the proxy's generated name.
         LxLogMgr.log(getName() + " - No Managed Devices to open!" , "LxDeviceFeatureProxy.open");
      }
   }


   /**
    * Suspend the managed device by removing its publications and
    * terminating it.
    */
   public void suspend()
   {
      // Skipped while the publisher is null, that is before init or after stop. Only the first
      // device is suspended: its publications are removed and then it is terminated.
      if (null != m_publisher)
      {
         LxManagedDevice dev = (LxManagedDevice)m_managedDeviceList.elementAt(0);
         if (null != dev)
         {
            m_publisher.removePublicationsFor(dev.getName());
            dev.terminate();
         }
      }
   }


   /**
    * Start data logging for the managed device.
    */
   private void start()
   {
      // Called only from registerAlerts; logging starts for the first device and only when both
      // the list and the service exist.
      if(null != m_managedDeviceList && null != m_dataLoggingService)
      {
         m_dataLoggingService.start((LxManagedDevice)m_managedDeviceList.elementAt(0));
      }
   }


   /**
    * Stop data logging, remove the device's publications and terminate
    * the managed device.
    */
   public void stop()
   {
      // Logging is stopped first, then the device's publications are removed and the device is
      // terminated. Clearing the publisher makes a later suspend or stop skip that block until
      // init assigns a publisher again.
      if(null != m_dataLoggingService)
      {
         m_dataLoggingService.stop();
      }

      if (null != m_publisher)
      {
         LxManagedDevice dev = (LxManagedDevice)m_managedDeviceList.elementAt(0);
         if (null != dev)
         {
            m_publisher.removePublicationsFor(dev.getName());
            dev.terminate();
         }
         m_publisher = null;
      }
   }


   /**
    * Publish the initial disconnected alert for the managed device and
    * start data logging.
    */
   public void registerAlerts()
   {
      // Publishes an initial D_DISCONNECTED condition (with a null state value) under
      // "<name>.alert" and then starts data logging. Logging starts even when no publisher is set
      // and the alert is skipped.
      LxManagedDevice dev = (LxManagedDevice)m_managedDeviceList.elementAt(0);
      LxFeatureId fid;
      LxConditionFeature state;
      if (null != dev)
      {
         String devName = dev.getName();
         fid = LxFeatureId.D_DISCONNECTED;
         state = new LxConditionFeature(fid, devName, null);
         if (null != m_publisher)
         {
            publishAlert(new StringBuffer().append(devName).append(".")
                                           .append("alert").toString()
                                           ,state);
         }
         start();
      }
   }


   //----------------------------------------------------------------------------
   public static Integer devOutPutOff(String devName, Integer delay, Integer offMode)
   {
     // Returns 0 for success and 1 for failure. Starting at 1 makes an unknown device or a device
     // without a data id list report failure. A write returning null marks failure, but the
     // remaining writes still run.
     int result = 1;
     LxManagedDevice dev = LxDeviceFeatureMgr.findDeviceInstance(devName);
     if(dev != null)
     {
        Hashtable didList = dev.getDidList();
        if (null != didList)
        {
           result = 0;
           //update shutdown type
           if(didList.get(LxDeviceDataId.setpt_OutOffMode) != null)
           {
              // The off mode is written unchanged. A nonzero mode also decides below whether a
              // delayed turn-on is scheduled.
              LxIntegerData ldata = new LxIntegerData(offMode);
              Object rtn = dev.writeData(LxDeviceDataId.setpt_OutOffMode, ldata);
              if(rtn == null)
                 result = 1;
           }
           //update shutdown delay
           if(didList.get(LxDeviceDataId.setpt_OutOffDelay) != null)
           {
              // The setpoint takes the delay divided by 10 with integer division, so 120 becomes
              // 12 and 125 also becomes 12. The delayed off command below takes the undivided
              // delay.
              int trueDelay = delay.intValue()/10;
              LxIntegerData ldata = new LxIntegerData(new Integer(trueDelay));
              Object rtn = dev.writeData(LxDeviceDataId.setpt_OutOffDelay ,ldata);
              if(rtn == null)
                 result = 1;
           }
           //turn off immediately
           if(didList.get(LxDeviceDataId.cmd_OutOff) != null)
           {
              LxIntegerData ldata = new LxIntegerData(new Integer(0));
              Object rtn = dev.writeData(LxDeviceDataId.cmd_OutOff, ldata);
              if(rtn == null)
                 result = 1;
           }
           //turn off with delay
           else if(didList.get(LxDeviceDataId.cmd_OutOffWithDelay) != null)
           {
              // The delayed off command receives the caller's delay as given, for example 120.
              LxIntegerData ldata = new LxIntegerData(new Integer(delay.intValue()));
              Object rtn = dev.writeData(LxDeviceDataId.cmd_OutOffWithDelay, ldata);
              if(rtn == null)
                 result = 1;
              //if will turn back on, use the command turn on with delay
              if(offMode.intValue() != 0 && didList.get(LxDeviceDataId.cmd_OutOnWithDelay) != null)
              {
                 LxIntegerData ldata2 = new LxIntegerData(new Integer(delay.intValue()+10));
                 Object rtn2 = dev.writeData(LxDeviceDataId.cmd_OutOnWithDelay, ldata2);
                 if(rtn2 == null)
                    result = 1;
              }
           }
           else
           {
              result = 1;
           }
        }
     }

     return new Integer(result);
  }

   //----------------------------------------------------------------------------
   public static Integer devOutPutOn(String devName, Integer delay)
   {
     // Same 0 and 1 convention as devOutPutOff. An unknown device or a missing data id list
     // returns 1.
     int result = 1;
     LxManagedDevice dev = LxDeviceFeatureMgr.findDeviceInstance(devName);
     if(dev != null)
     {
        Hashtable didList = dev.getDidList();
        if (null != didList)
        {
           result = 0;
           //set on delay
           if(didList.get(LxDeviceDataId.setpt_OutOnDelay) != null)
           {
              // Integer division by 10 for the setpoint, so a delay of 45 is written as 4.
              int trueDelay = delay.intValue()/10;
              LxIntegerData ldata = new LxIntegerData(new Integer(trueDelay));
              Object rtn = dev.writeData(LxDeviceDataId.setpt_OutOnDelay ,ldata);
              if(rtn == null)
                 result = 1;
           }
           //send immediate on command
           if(didList.get(LxDeviceDataId.cmd_OutOn) != null)
           {
              LxIntegerData ldata = new LxIntegerData(new Integer(0));
              Object rtn = dev.writeData(LxDeviceDataId.cmd_OutOn, ldata);
              if(rtn == null)
                 result = 1;
           }
           else if(didList.get(LxDeviceDataId.cmd_OutOnWithDelay) != null) //send delay on command
           {
              LxIntegerData ldata = new LxIntegerData(new Integer(delay.intValue()));
              Object rtn = dev.writeData(LxDeviceDataId.cmd_OutOnWithDelay, ldata);
              if(rtn == null)
                 result = 1;
           }
           else
           {
              result = 1;
           }
        }
     }

     return new Integer(result);
   }

   //----------------------------------------------------------------------------
   public static Integer devShutdown(String devName, Integer delay)
   {
     // Forces off mode 1 and writes the delay to the setpoint undivided, unlike devOutPutOff. The
     // command is sent only through the immediate off id, so a device lacking it reports failure.
     int result = 1;
     LxManagedDevice dev = LxDeviceFeatureMgr.findDeviceInstance(devName);
     if(null != dev)
     {
        Hashtable didList = dev.getDidList();
        if (null != didList)
        {
           result = 0;
           //update shutdown type
           if(didList.get(LxDeviceDataId.setpt_OutOffMode) != null)
           {
              LxIntegerData ldata = new LxIntegerData(new Integer(1));
              Object rtn = dev.writeData(LxDeviceDataId.setpt_OutOffMode, ldata);
              if(rtn == null)
                 result = 1;
           }

           //update shutdown delay
           if(didList.get(LxDeviceDataId.setpt_OutOffDelay) != null)
           {
              LxIntegerData ldata = new LxIntegerData(delay);
              Object rtn = dev.writeData(LxDeviceDataId.setpt_OutOffDelay ,ldata);
              if(rtn == null)
                 result = 1;
           }
           //turn off immediately
           if(didList.get(LxDeviceDataId.cmd_OutOff) != null)
           {
              LxIntegerData ldata = new LxIntegerData(new Integer(0));
              Object rtn = dev.writeData(LxDeviceDataId.cmd_OutOff, ldata);
              if(rtn == null)
                 result = 1;
           }
           else
           {
              result = 1;
           }
        }
     }

     return new Integer(result);
   }

   //----------------------------------------------------------------------------
   public static Integer devSilence(String devName)
   {
     // Succeeds only when the device supports the silence command and the write of value 1 returns
     // non-null. Every other path, including an unknown device, falls through to 1.
     LxManagedDevice dev = LxDeviceFeatureMgr.findDeviceInstance(devName);
     if(null != dev)
     {
        Hashtable didList = dev.getDidList();
        if (null != didList)
        {
           if(didList.get(LxDeviceDataId.cmd_SysAlarmSilence) != null)
           {
              LxIntegerData data = new LxIntegerData(new Integer(1));
              if (dev.writeData(LxDeviceDataId.cmd_SysAlarmSilence, data) != null)
              {
                 return new Integer(0);
              }
           }
        }
     }

     return new Integer(1);
   }

   //----------------------------------------------------------------------------
   public static Integer devTest(String devName, Integer type, Integer mode)
   {
        // Type 1, 2 or 3 selects the command, and the mode is the value written to it. Any other
        // type leaves the command null and returns 1, as does a device that does not support the
        // selected command or a write that returns null.
        LxManagedDevice dev = LxDeviceFeatureMgr.findDeviceInstance(devName);
        if (null != dev)
        {
           Hashtable didList = dev.getDidList();
           if (null != didList)
           {
              int testType = type.intValue();
              LxDeviceDataId testCmdId  = null;
              LxDeviceDataId testValId  = null;

              // 1 = battery test, 2 = system self test, 3 = panel test
              switch (testType)
              {
                 case 1:
                    testCmdId = LxDeviceDataId.cmd_BatTest;
                    testValId = LxDeviceDataId.val_BatTestResult;
                    break;
                 case 2:
                    testCmdId = LxDeviceDataId.cmd_SysSelfTest;
                    testValId = LxDeviceDataId.val_SysSelfTestResult;
                    break;
                 case 3:
                    testCmdId = LxDeviceDataId.cmd_SysTestPanel;
                    testValId = null;
                    break;
                 default:
                    break;
              } // end switch
              // Success requires the device to list the command id and the write to return
              // non-null; only then is 0 returned.
              if (null != testCmdId)
              {
                 LxIntegerData data = new LxIntegerData(mode);
                 if (didList.get(testCmdId) != null &&
                     dev.writeData(testCmdId, data) != null)
                 {
                    if (null != testValId)
                    {
                       // The previous result is cleared after a successful start, so a result
                       // value read later belongs to this test. The panel test has no result id,
                       // so nothing is cleared for it.
                       dev.clearData(testValId);
                    }
                    return new Integer(0);
                 }
              }
           }
        }
     return new Integer(1);
   }

   /** 
    * Get the device specific properties of the managed device, building
    * them on first use and refreshing them afterwards.
    * @return the device specific properties, or null if there is no device.
    */
   protected synchronized LxDeviceSpecificProps getDeviceSpecificProps()
   {
      // Works on the first device only. The first call builds the properties from the device type;
      // later calls call getProperties on the cached object and ignore its return value. The
      // cached object is returned whether or not it was built successfully, and null is returned
      // when there is no device.
      LxManagedDevice     lmd = null;
      LxDeviceSpecificProps returned = null;

      lmd = (LxManagedDevice)m_managedDeviceList.elementAt(0);
      if (null != lmd)
      {
          if ( null == m_deviceSpecificProps)
          {
             m_deviceSpecificProps =
                 LxManagedDeviceType.getDeviceSpecificProps(lmd);
          }
          else
          {
              m_deviceSpecificProps.getProperties();
          }
          returned = m_deviceSpecificProps;  // good or bad return it   	
      }
      return returned;
   }

	/** 
    * Apply a property set to the device specific properties of the
    * managed device.
    * @param props Alvibex property set to be set.
    * @return the device specific properties, or null.
    */
   protected synchronized LxDeviceSpecificProps setDeviceSpecificProps(LxProperties props)
   {
      LxManagedDevice     lmd = null;
      LxDeviceSpecificProps returned = null;
     
      // A null property set returns null without touching the device. The assignment inside the
      // condition also requires a non-null first device.
      if ( (null != props) && (null != (lmd = (LxManagedDevice)m_managedDeviceList.elementAt(0))))
      {
          // get it built just in case if it is not built yet
          returned = getDeviceSpecificProps();
          if ( null != returned )
          {
             returned.setProperties(props);
          }
      }
      return returned;
   }

	/**
	 * Maps a feature id and its new boolean state to an alert id for the first device. The table
	 * is loaded for the device's type on the first call and reused afterwards. Null is returned
	 * when there is no device or when the table has no mapping.
	 */
	protected synchronized LxFeatureId getAlertId(LxFeatureId didFeature, Boolean newState)
	                              throws LxFeatureException
	{
	   LxManagedDevice     lmd = null;
      LxFeatureId       returned = null;
      
      lmd = (LxManagedDevice)m_managedDeviceList.elementAt(0);
      if (null != lmd)
      {
         if ( null == m_deviceAlertIds)
         {
            m_deviceAlertIds = LxManagedDeviceType.getDeviceAlertIds(lmd.getType());
         }
         returned = m_deviceAlertIds.getAlertId(didFeature, newState);  // good or bad return it
      }
      return returned;     	
	}
	
   /**
    * Called when the managed device connects or disconnects.
    * @param chanl           The channel that reported the connection.
    * @param lmd             The device that is being reported.
    * @param connected       true if the device is connected, false if not.
    */
   public void deviceConnectionCb(LxDeviceCommsChannel chanl, LxManagedDevice lmd, boolean connected)
   {
      LxLogMgr.log("deviceConnectionCb ", "LxDeviceFeatureProxy");
      // Every publication in this callback is named "<deviceName>.<feature>", so the
      // "<deviceName>." prefix is built once.
      StringBuffer pubNameBuf = new StringBuffer(lmd.getName());
      pubNameBuf.append(".");

      LxFeatureId fid = LxFeatureId.D_COMMS_STATE;
      // The comms state is published on every callback, whatever the protocol.
      LxConditionFeature state = new LxConditionFeature(fid
                                                       ,lmd.getDisplayName()
                                                       ,new Boolean(connected) );
      m_publisher.doPublication(new StringBuffer().append(pubNameBuf.toString()).append(fid.getName()).toString(), state);

      // The properties are published as a mutable publication with this proxy as owner, so edits
      // come back through mutablePublicationCheckInCb.
      LxDeviceProps props = m_appServices.getDeviceFeatureMgr().getProperties(lmd.getName());
      LxFeature data = new LxFeature( LxFeatureId.D_PROP, props );
      m_publisher.doMutablePublication(new StringBuffer().append(pubNameBuf.toString()).append(LxFeatureId.D_PROP.getName()).toString(), data, this );

      // The protocol defaults to 3 when the properties or the key are missing. For protocol 3 no
      // connect or disconnect alert is sent and D_COMMS_STATE is left out of the feature support
      // list.
      int protocol = 3;
      if(props != null)
           protocol =  props.getInt("deviceProtocol", 3);

      if (protocol != 3)
      {
         // The alert feature follows the direction of the change: D_CONNECTED on connect,
         // D_DISCONNECTED on disconnect.
         LxConditionFeature afid = new LxConditionFeature((connected?LxFeatureId.D_CONNECTED:
                                                                     LxFeatureId.D_DISCONNECTED)
                                                          ,lmd.getDisplayName()
                                                          ,new Boolean(true));
         // before the first state is known, only a disconnect is alerted
         if( ( null == m_connected && ! connected )|| (null != m_connected))
         {
            publishAlert(new StringBuffer().append(pubNameBuf.toString())
                                           .append("alert").toString()
                                           ,afid);
         }

         // The first callback records FALSE, so the second part of the condition above holds from
         // then on. A connect replaces this with TRUE further down.
         if (null == m_connected)
         {
            m_connected = Boolean.FALSE;
         }
      }

      if (null != m_snmpProxyAgent)
      {
        try
        {
          // Looks up testTargetClients(Vector, Vector, Vector) on the agent's runtime class and
          // publishes it as a service. The Class objects are cached in the static fields on first
          // use.
          Method publishableMeth = m_snmpProxyAgent.getClass().getMethod("testTargetClients",
                                                 new Class[] { vectorClass == null ? (vectorClass = loadClass("java.util.Vector")) : vectorClass,  vectorClass == null ? (vectorClass = loadClass("java.util.Vector")) : vectorClass, vectorClass == null ? (vectorClass = loadClass("java.util.Vector")) : vectorClass } );

          m_publisher.doServicePublication(m_snmpProxyAgent, publishableMeth);
        }
        catch (NoSuchMethodException nsme)
        {
           LxLogMgr.logError("Client test command publication failed."
                            ,"LxDeviceFeatureProxy.deviceConnectionCb"
                            ,null
                            ,nsme);
        }
      }

      // The manager's device list is refreshed on every connection change, in both directions.
      m_appServices.getDeviceFeatureMgr().updateDeviceList();

      if (connected)
      {
        // Re-registers this proxy as listener each time the device connects.
        lmd.addDataListener(this);

        // The feature support list holds one entry per data id the device offers, each with a null
        // value, plus the comms state for non-3 protocols and the output-off feature when output
        // voltages exist.
        Vector features = new Vector();

        Hashtable dids = lmd.getDidList();
        Enumeration iter = dids.keys();
        while (iter.hasMoreElements())
        {
          LxDeviceDataId didtemp = (LxDeviceDataId)iter.nextElement();
          LxFeature f = new LxFeature(didtemp.getFeature(), null);
          features.addElement(f);
        }
        if (protocol != 3)
        {
          LxFeature commsState = new LxFeature(LxFeatureId.D_COMMS_STATE,null);
          features.addElement(commsState);
        }

        // When the device reports a charged-state data id, the full-charge bit is set in advance,
        // before any data for it arrives.
        if (dids.containsKey(LxDeviceDataId.state_BatCharged))
        {
           try
           {
              m_devStatus.setState(LxFeatureId.D_BAT_FULL_CHARGE, true);
           }
           catch (LxFeatureException e)
           {
              LxLogMgr.logError(
                 "Error Initializing LxFeatureId.D_BAT_FULL_CHARGE",
                 "LxDeviceFeatureProxy", null, e);
           }
        }

        // D_OUT_OFF is advertised when any of the six output RMS voltage ids is present, the same
        // ids that drive output-off detection in deviceDataCb.
        if (   dids.containsKey(LxDeviceDataId.val_OutVoltsRMS_ab)
            || dids.containsKey(LxDeviceDataId.val_OutVoltsRMS_bc)
            || dids.containsKey(LxDeviceDataId.val_OutVoltsRMS_ca)
            || dids.containsKey(LxDeviceDataId.val_OutVoltsRMS_an)
            || dids.containsKey(LxDeviceDataId.val_OutVoltsRMS_bn)
            || dids.containsKey(LxDeviceDataId.val_OutVoltsRMS_cn) )
        {
            features.addElement(new LxFeature(LxFeatureId.D_OUT_OFF, null));
        }

        LxFeature fs = new LxFeature(LxFeatureId.D_FEATURE_SUPPORT, features);
        m_publisher.doPublication(new StringBuffer().append(pubNameBuf.toString())
                                                    .append(LxFeatureId.D_FEATURE_SUPPORT.getName())
                                                    .toString(), fs );
        // Update device specific props
        LxDeviceSpecificProps deviceSpecificProps = getDeviceSpecificProps();
        // Device specific properties are published as mutable and are built on first use by
        // getDeviceSpecificProps.
        LxFeature tempdata = new LxFeature( LxFeatureId.D_PROP_SPECIFIC, deviceSpecificProps );
        m_publisher.doMutablePublication(new StringBuffer().append(pubNameBuf.toString()).append(LxFeatureId.D_PROP_SPECIFIC.getName()).toString(), tempdata, this );


        try
        {
          // Each static command is found by its exact parameter types and published as a service
          // with this instance as target. The four lookups share one try, so a
          // NoSuchMethodException skips the publications after the one that failed.
          Class c = getClass();
          Method method=null;
          method = c.getMethod("devOutPutOff", new Class[]{ stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass, integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass});
          m_publisher.doServicePublication(this, method);

          method = c.getMethod("devOutPutOn", new Class[]{ stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass});
          m_publisher.doServicePublication(this, method);

          method = c.getMethod("devSilence", new Class[]{ stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass});
          m_publisher.doServicePublication(this, method);

          method = c.getMethod("devTest", new Class[]{ stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass, integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass});
          m_publisher.doServicePublication(this, method);

        }
        catch (NoSuchMethodException nsme)
        {
          LxLogMgr.logError("Device command publication failed."
                              ,"LxDeviceFeatureProxy.deviceConnectionCb"
                              ,null
                              ,nsme);
        }
        // Recording TRUE means the next disconnect takes the cleanup branch below.
        m_connected = Boolean.TRUE;
      }
      else if (null != m_connected && m_connected && !connected)
      {
         // Runs only on a disconnect that follows a recorded connect. It withdraws feature support
         // and device specific properties by publishing null values.
         LxFeature fs = new LxFeature(LxFeatureId.D_FEATURE_SUPPORT,null);
         m_publisher.doPublication(new StringBuffer().append(pubNameBuf.toString())
                                                     .append(LxFeatureId.D_FEATURE_SUPPORT.getName())
                                                     .toString(), fs );

         // Update device specific props
         LxFeature tempdata = new LxFeature( LxFeatureId.D_PROP_SPECIFIC, null );
         m_publisher.doMutablePublication(new StringBuffer().append(pubNameBuf.toString()).append(LxFeatureId.D_PROP_SPECIFIC.getName()).toString(), tempdata, this );

         if ( m_devStatus != null )
         {
            // All status bits are cleared and the empty set is published, so no feature state
            // survives the disconnect.
            m_devStatus.setBitSet(new BitSet());
            LxFeature status = new LxFeature(LxFeatureId.D_STATUS_BITS, m_devStatus);
            m_publisher.doPublication( new StringBuffer().append(
                                          pubNameBuf.toString()).append(
                                          LxFeatureId.D_STATUS_BITS.getName()).toString(),
                                          status);
         }

	   	// Clean Up Last Connected state, so this alert can be triggered again
         m_connected = Boolean.FALSE;
      }
   }

   /**
    * Called to notify data changes in the managed device instances.
    * @param did    The data instance id of the datum that changed.
    * @param datum  The LxiDeviceData instance that contains the data value.
    * @param lmd    The device that is being reported.
    */
   public void deviceDataCb(LxDeviceDataId did, LxiDeviceData datum, LxManagedDevice lmd)
   {
      // A null data id does no per-feature work. It publishes the current status bits and, when
      // the cached device specific properties exist and doUpdate returns true, republishes them.
      if ((null == did))
      {
         StringBuffer pubNameBuf = new StringBuffer(lmd.getName());
         pubNameBuf.append(".");

         LxFeature status = null;
         if ( m_devStatus != null )
         {
            status = new LxFeature(LxFeatureId.D_STATUS_BITS, m_devStatus);
            m_publisher.doPublication(new StringBuffer().append(
                                            pubNameBuf.toString())
                                         .append(LxFeatureId.D_STATUS_BITS.getName())
                                         .toString(), status);
         }

         if ((null != m_deviceSpecificProps) && (m_deviceSpecificProps.doUpdate()))
         {
            LxFeature data = new LxFeature( LxFeatureId.D_PROP_SPECIFIC, m_deviceSpecificProps );

            m_publisher.doMutablePublication(new StringBuffer()
                                          .append(pubNameBuf.toString())
                                          .append(LxFeatureId.D_PROP_SPECIFIC.getName())
                                          .toString(), data, this );
         }
         return;
      }

      // Data ids without a feature are dropped here; UNKNOWN features are dropped inside the lock
      // below.
      LxFeatureId fid = did.getFeature();
      if (null == fid)
         return;
      // Locking on the feature id serializes callbacks for the same feature. Callbacks for
      // different features can still run at the same time and share m_devStatus.
      synchronized (fid)
      {
         StringBuffer pubNameBuf = new StringBuffer(lmd.getName());
         pubNameBuf.append(".");
         Serializable value = (Serializable)datum.getValue();
         if (LxFeatureId.UNKNOWN == fid)
            return;

         //----------------------------------------------------------
         // Boolean state data
         //----------------------------------------------------------
         try
         {
            // The cast picks the path: Boolean values are handled as condition states, and any
            // other type throws ClassCastException and goes to the value path in the catch block.
            Boolean thisState = (Boolean)value;

            if(null != m_snmpProxyAgent)
            {
               // The SNMP agent is given only boolean state data; value data never reaches it.
               m_snmpProxyAgent.processDeviceData(did, datum, lmd);
            }
            //Map to Alert
            try
            {
               LxFeatureId aid = getAlertId(fid, thisState);

               // determine if its a alert to keep before any state updates
               if(aid != null && LxFeatureId.D_BAT_LOW.toString().equals(aid.toString()) )
               {
                  // A battery-low alert is allowed only while on battery and not returning from
                  // battery. Example: D_OUT_BAT set and D_OUT_RETURN_FROM_BAT clear gives an alert
                  // and m_batLow follows the new state; otherwise the alert is dropped and
                  // m_batLow is reset.
                  if ( m_devStatus.getState(LxFeatureId.D_OUT_BAT) &&
                       !m_devStatus.getState(LxFeatureId.D_OUT_RETURN_FROM_BAT) )
                  {
                     m_batLow = thisState;
                  }
                  else
                  {
                     m_batLow = false;
                     aid = null;
                  }
               }

               // A cleared alert is only published when the state was set,
               // except for one-shot events that have no continuing state.
               if( aid != null && ! thisState &&
                   ! LxFeatureId.D_OUT_RETURN_FROM_BAT.toString().equals( aid.toString()) &&
                   ! LxFeatureId.D_COMPONENT_TEMP_HIGH_CLEARED.toString().equals( aid.toString() ) )
               {
                  // A cleared state alerts only if the feature's bit is still set, that is on a
                  // true-to-false change. This reads m_devStatus before it is updated below, which
                  // is why the status update must come after the alert decisions.
                  if( ! m_devStatus.getState( fid ) )
                  {
                     aid = null;
                  }
               }

               if( aid != null && thisState && LxFeatureId.D_BAT_FULL_CHARGE.toString().equals( aid.toString() ) )
               {
                  // A true full-charge alert is dropped when the feature's bit is already set, so
                  // only a false-to-true change alerts.
                  if ( m_devStatus.getState( fid ) )
                  {
                     aid = null;
                  }
               }

               //Publish Alert
               if (aid != null)
               {
                  publishAlert(new StringBuffer().append(pubNameBuf.toString()).append("alert")
                                                               .toString(),
                                                               new LxConditionFeature(
                                                                  aid, lmd.getDisplayName(), Boolean.TRUE));

                  // On entering battery power, the last capacity and time-remaining threshold
                  // states are alerted again.
                  if (LxFeatureId.D_OUT_BAT.toString().equals(aid.toString()))
                  {
                     republishTholds(lmd);
                  }
               }
             }  // end try
             catch (LxFeatureException lfe)
             {
                 LxLogMgr.logError(
                    "Error ",
                    "LxDeviceFeatureProxy", null, lfe);

             }

            //Publish State
            m_publisher.doPublication(
                  new StringBuffer().append(pubNameBuf.toString()).append(fid.getName()).toString(),
                  new LxConditionFeature(fid, lmd.getDisplayName(), thisState));
            // Make Sure Your Dev Status Has the latest info
            LxBitSetFeatureValue statBits = m_devStatus;
            // A missing bit set is replaced by a new one, so the state can still be recorded.
            if (null == statBits)
               statBits = new LxBitSetFeatureValue();
            try
            {
               // The state is recorded only after the alert checks above, which compared against
               // the previous state.
               statBits.setState(fid, thisState.booleanValue());
               m_devStatus = statBits; // good you set it!
            }
            catch (LxFeatureException lfe)
            {
               LxLogMgr.logError(
                  "Error ",
                  "LxDeviceFeatureProxy", null, lfe);
            }

            //Alarm Inhibit Rule
            if ( thisState &&
                  LxFeatureId.D_OUT_BAT.toString().equals(fid.toString()) )
            {
               // Covers a battery-low state that arrived before the switch to battery and was
               // dropped by the rule above. When on-battery becomes true with the low bit already
               // set and no low alert raised, the low state is published and alerted now.
               boolean newLowState = statBits.getState( LxFeatureId.D_BAT_LOW );
               if ( newLowState && ! m_batLow )
               {
                  LxFeatureId blFid = LxFeatureId.D_BAT_LOW;
                  LxConditionFeature blState =
                     new LxConditionFeature(blFid, lmd.getDisplayName(), new Boolean(newLowState));
                  m_publisher.doPublication(
                        new StringBuffer().append(pubNameBuf.toString()).append(blFid.getName()).toString(),
                        blState);

                  //Publish Alert
                  publishAlert(new StringBuffer().append(pubNameBuf.toString()).append("alert").toString(), blState);
                  m_batLow = newLowState;
               }
            }
          }
          catch (ClassCastException cce) // non-boolean value
          {
             // Non-Boolean values are published as plain features. When the data id's value class
             // accepts enable/disable data, the raw value is first passed through an
             // LxEnableDisableData and its converted value is used.
             LxEnableDisableData eenuml = new LxEnableDisableData();
             Class tempDatumClass = did.getValueClass();
             // only convert when the value class accepts enable/disable data
             if ( tempDatumClass.isInstance(eenuml))
             {
                eenuml.setValue(datum.getValue());
                value = (Serializable)eenuml.getValue();
             }
             LxFeature dgf = new LxFeature(fid, value);

             // Keep Invalid BTR
             if(LxFeatureId.D_BAT_TIME_REMAIN == dgf.getFeatureId())
             {
                try
                {
                   // 65535, 32768 and 255 mark the reading stale and latch m_btrInvalid. While
                   // latched, 0 and 1 are stale too, and any other value clears the latch. Example
                   // sequence: 65535 is stale and latches, 0 is stale, 30 is fresh and clears the
                   // latch.
                   int temp = ((Integer) dgf.getFeatureValue()).intValue();
                   if ((65535 == temp) || (32768 == temp) ||(255 == temp))
                   {
                      dgf.setStale(true);
                      if (!m_btrInvalid)
                      {
                         m_btrInvalid = true;
                      }
                   }
                   else if ((0 == temp) || (1 == temp))
                   {
                      if (m_btrInvalid)
                      {
                         dgf.setStale(true);
                      }
                   }
                   else if (m_btrInvalid)
                   {
                      m_btrInvalid = false;
                   }
                }
                catch (ClassCastException cce1) {}
             }

             if(LxFeatureId.D_BAT_CAPACITY == dgf.getFeatureId())
             {
                try
                {
                   // Capacity outside 0 to 100 is marked stale: 101 and -1 are stale, 0 and 100
                   // are not.
                   int temp = ((Integer) dgf.getFeatureValue()).intValue();
                   if ((0 > temp) || (100 < temp))
                   {
                      dgf.setStale(true);
                   }
                }
                catch (ClassCastException cce1) {}
             }

             // Stale values are still published, with their stale flag; only fresh values are
             // compared with thresholds below.
             m_publisher.doPublication(
                  new StringBuffer().append(pubNameBuf.toString()).append(fid.getName()).toString(),
                  dgf );

             //check tholds
             if (dgf.isNotStale())
             {
                publishThold(did, datum, lmd);
             }

             //test complete results
             if (LxDeviceDataId.val_BatTestResult.toString().equals(did.toString()))
             {
                // Battery test results are read as enum data; a datum of another class here would
                // throw ClassCastException.
                LxTestResultEnumData enTemp = (LxTestResultEnumData)datum;

                int testresult = ((Integer)enTemp.getEnumValue()).intValue();
                LxFeatureId aid = null;
                // Trace: 4 records TEST_STARTED and alerts "started". A following 2, 3 or 7 alerts
                // and returns the state to idle. 5 resets to idle without alerting. A result that
                // arrives while idle does not alert.
                switch (testresult)
                {
                   case TEST_STARTED  :
                      aid = LxFeatureId.D_BAT_TEST_STARTED;
                      m_batTestState = TEST_STARTED;
                      break;
                   case TEST_PASSED   :
                      aid = LxFeatureId.D_BAT_TEST_PASSED;
                      break;
                   case TEST_FAILED   :
                      aid = LxFeatureId.D_BAT_TEST_FAILED;
                      break;
                   case TEST_SYSFAILED:
                      m_batTestState = TEST_IDLE;
                      break;
                   case TEST_INHIBITED:
                      aid = LxFeatureId.D_BAT_TEST_ACCESS_DENIED;
                      break;
                }
                if(aid != null && m_batTestState == TEST_STARTED)
                {
                   if(TEST_STARTED != testresult)
                   {
                      m_batTestState = TEST_IDLE;
                   }
                   publishAlert(
                      new StringBuffer().append(pubNameBuf.toString()).append("alert").toString(),
                         new LxConditionFeature(aid, lmd.getDisplayName(), Boolean.TRUE) );
                }
             }//end bat test
             else if (LxDeviceDataId.val_SysSelfTestResult.toString().equals(did.toString()))
             {
                LxTestResultEnumData enTemp = (LxTestResultEnumData)datum;
                LxFeatureId aid = null;
                // Self test results are not tracked: every result with an alert id alerts,
                // including repeats of the same value.
                switch ( ((Integer)enTemp.getEnumValue()).intValue() )
                {
                   case TEST_STARTED  :
                      aid = LxFeatureId.D_TEST_STARTED;
                      break;
                   case TEST_PASSED   :
                      aid = LxFeatureId.D_TEST_PASSED;
                      break;
                   case TEST_FAILED   :
                      aid = LxFeatureId.D_TEST_FAILED;
                      break;
                   case TEST_SYSFAILED:
                      break;
                   case TEST_INHIBITED:
                      aid = LxFeatureId.D_TEST_ACCESS_DENIED;
                      break;
                }

                // Only require a positive Alert
				if(aid != null)
				{
                   publishAlert(new StringBuffer().append(pubNameBuf.toString())
                                                  .append("alert").toString(),
                         new LxConditionFeature(aid, lmd.getDisplayName(), Boolean.TRUE));
				}
             }  // end SelfTest result
             // Output power off detection
             else if (LxDeviceDataId.val_OutVoltsRMS_ab.toString().equals(did.toString())  ||
	                  LxDeviceDataId.val_OutVoltsRMS_bc.toString().equals(did.toString())  ||
	                  LxDeviceDataId.val_OutVoltsRMS_ca.toString().equals(did.toString())  ||
	                  LxDeviceDataId.val_OutVoltsRMS_an.toString().equals(did.toString())  ||
	                  LxDeviceDataId.val_OutVoltsRMS_bn.toString().equals(did.toString())  ||
	                  LxDeviceDataId.val_OutVoltsRMS_cn.toString().equals(did.toString()) )
             {
                // Takes the highest cached output voltage of the six phases, each truncated to an
                // int. -1 stays when none is cached. Example: "229.7" and "0.0" give 229, so the
                // output is on.
                LxBitSetFeatureValue statBits = this.m_devStatus;
                int maxVolts = -1;  //indicates NO DATA at all
                String volts;
                volts = lmd.readCacheData( LxDeviceDataId.val_OutVoltsRMS_ab );
                if (  null != volts )
                {
                   int tempInt = Float.valueOf( volts ).intValue();
                   maxVolts = (  tempInt > maxVolts ) ? tempInt : maxVolts;
                }
                volts = lmd.readCacheData( LxDeviceDataId.val_OutVoltsRMS_bc );
                if (  null != volts )
                {
                   int tempInt = Float.valueOf( volts ).intValue();
                   maxVolts = (  tempInt > maxVolts ) ? tempInt : maxVolts;
                }
                volts = lmd.readCacheData( LxDeviceDataId.val_OutVoltsRMS_ca );
                if (  null != volts )
                {
                   int tempInt = Float.valueOf( volts ).intValue();
                   maxVolts = (  tempInt > maxVolts ) ? tempInt : maxVolts;
                }
                volts = lmd.readCacheData( LxDeviceDataId.val_OutVoltsRMS_an );
                if (  null != volts )
                {
                   int tempInt = Float.valueOf( volts ).intValue();
                   maxVolts = (  tempInt > maxVolts ) ? tempInt : maxVolts;
                }
                volts = lmd.readCacheData( LxDeviceDataId.val_OutVoltsRMS_bn );
                if (  null != volts )
                {
                   int tempInt = Float.valueOf( volts ).intValue();
                   maxVolts = (  tempInt > maxVolts ) ? tempInt : maxVolts;
                }
                volts = lmd.readCacheData( LxDeviceDataId.val_OutVoltsRMS_cn );
                if (  null != volts )
                {
                   int tempInt = Float.valueOf( volts ).intValue();
                   maxVolts = (  tempInt > maxVolts ) ? tempInt : maxVolts;
                }
                try
                {
                   // Above 30 counts as on. From 0 to 30 counts as off, so "30.9", which truncates
                   // to 30, is off. -1 leaves the state alone.
                   if ( statBits == null )
                   {
                       // no status bits to update
                   }
                   else if ( maxVolts > 30 )
                   {
                      // Output voltage present: output is on
                      statBits.setState( LxFeatureId.D_OUT_OFF, false );
                      // D_OUT_ON is alerted only on an off-to-on change. The D_OUT_OFF false value
                      // is published on the first reading and on each change.
                      if ( null != m_outputOff && m_outputOff )
                      {
                        // Publish Alerts
                        this.publishAlert(
                          new StringBuffer().append(pubNameBuf.toString()).append("alert").toString(),
                          new LxConditionFeature(LxFeatureId.D_OUT_ON, lmd.getDisplayName(),Boolean.TRUE));
                      }
                      if ( (null == this.m_outputOff) || (this.m_outputOff)  )
                      {   m_publisher.doPublication(new StringBuffer().append(pubNameBuf.toString()).append(LxFeatureId.D_OUT_OFF.getName()).toString(),new LxFeature(LxFeatureId.D_OUT_OFF,Boolean.FALSE));
                      }
                      m_outputOff = Boolean.FALSE;
                   }
                   else if ( maxVolts > -1 )
                   {
                      // Output voltage at or below the threshold: output is off
                      statBits.setState( LxFeatureId.D_OUT_OFF, true );
                      // The off alert and the D_OUT_OFF true publication happen on the first
                      // reading and on each on-to-off change, not on repeated off readings.
                      if ( null == m_outputOff || ! m_outputOff )
                      {
                        // Publish Alerts
                        this.publishAlert(
                          new StringBuffer().append(pubNameBuf.toString()).append("alert").toString(),
                          new LxConditionFeature(LxFeatureId.D_OUT_OFF, lmd.getDisplayName(),Boolean.TRUE));
                        m_publisher.doPublication(new StringBuffer().append(pubNameBuf.toString()).append(LxFeatureId.D_OUT_OFF.getName()).toString(), new LxFeature(LxFeatureId.D_OUT_OFF,Boolean.TRUE));

                      }
                      m_outputOff = Boolean.TRUE;
                   }
                   // maxVolts == -1 means no voltage data; the output state is left unchanged
                   m_devStatus = statBits; // good you set it!
                }
                catch (LxFeatureException fe)
                {
                   LxLogMgr.logError("Error ", "LxDeviceFeatureProxy", null, fe);
                }
             }  //  end case for out_off detection
          }
      }
   }

   /**
    * If the incoming data support a threshold it will be compared and fire an
    * alert if a change in state has occured.
    * @param did The data id of the value.
    * @param value The data to process.
    * @param lmd The device that is being reported.
    */
   private void publishThold(LxDeviceDataId did, LxiDeviceData value, LxManagedDevice lmd)
   {
      // check against tholds
      LxDeviceThreshold lfto = lmd.getThreshold(did);
      // The threshold object decides whether the value crosses a state boundary; null means no
      // change, and nothing is published.
      LxConditionFeature state = null;
      if (null != lfto)
      {
         state = (LxConditionFeature)lfto.getStateChange(lmd.getDisplayName(), value);
      }
      if (null != state)
      {
         publishAlert(new StringBuffer().append(lmd.getName()).append(".")
                                        .append("alert").toString()
                                        ,state);
      }
   }

   /**
    * Republishes the current bat time/capacity threshold data.
    * @param lmd The device that is being reported.
    */
   private void republishTholds(LxManagedDevice lmd)
   {
      // Republishes the last recorded threshold state for capacity and then for time remaining,
      // skipping any that the device does not support, that has no threshold, or that has no
      // recorded change.
      StringBuffer pubNameBuf = new StringBuffer(lmd.getName());
      pubNameBuf.append(".");
      LxThresholdFeature state = null;

      //republish cap tholds if they exist
      LxDeviceDataId did = LxDeviceDataId.val_BatCap;
      if (lmd.getDidList().get(did) != null)
      {
         LxDeviceThreshold lfto = lmd.getThreshold(did);
         if (null != lfto)
         {
            state = lfto.getLastStateChange();
            if (null != state)
            {
               publishAlert(new StringBuffer().append(pubNameBuf.toString()).append("alert").toString(), state);
            }
         }
      }
      //republish time tholds if they exist
      did = LxDeviceDataId.val_BatTimeRem;
      if (lmd.getDidList().get(did) != null)
      {
         LxDeviceThreshold lfto = lmd.getThreshold(did);
         if (null != lfto)
         {
            state = lfto.getLastStateChange();
            if (null != state)
            {
               publishAlert(new StringBuffer().append(pubNameBuf.toString()).append("alert").toString(), state);
            }
         }
      }
   }

   /**
    * Republishes the device communication properties.
    * @param lmd The device that is being reported.
    */
   protected void republishProperties( LxManagedDevice lmd )
   {
      // Publishes the manager's current properties for the device as a mutable publication owned
      // by this proxy.
      String devName = lmd.getName();
      LxDeviceProps props = m_appServices.getDeviceFeatureMgr().getProperties(devName);
      LxFeature data = new LxFeature( LxFeatureId.D_PROP, props );
      m_publisher.doMutablePublication(new StringBuffer().append(devName).append(".").append(LxFeatureId.D_PROP.getName()).toString(), data, this );
   }

   // ---------------------------------------------------------------------------
   public LxMutableCheckInResult mutablePublicationCheckInCb(LxPublicationId pubId, Serializable data)
   // ---------------------------------------------------------------------------
   {
      // Handles writes to the two property publications of the first device. For D_PROP, a null
      // result from the manager refuses the write without republishing. On success the logging
      // service also receives the properties, and the accepted value is republished. Any other
      // feature republishes a null value and reports false.
      LxManagedDevice lmd = (LxManagedDevice)m_managedDeviceList.elementAt(0);
      LxFeature dgf = (LxFeature)data;
      LxFeatureId fid = dgf.getFeatureId();
      String pid = pubId.getPublicationName();
      LxFeature lfeature = null;

      if (fid.equals(LxFeatureId.D_PROP_SPECIFIC))
      {
         LxDeviceSpecificProps deviceSpecificProps =
            setDeviceSpecificProps((LxProperties)dgf.getFeatureValue());
         LxLogMgr.log(new StringBuffer().append("Set publication: ").append(pid).append("('s) data: ").append(deviceSpecificProps).toString(), "LxDeviceFeatureProxy.mutablePublicationCheckInCb");
         lfeature = new LxFeature( LxFeatureId.D_PROP_SPECIFIC, deviceSpecificProps );
      }
      else if ( fid.equals( LxFeatureId.D_PROP ) && null != lmd )
      {
         LxDeviceProps propTemp = (LxDeviceProps)dgf.getFeatureValue();
         LxDeviceProps returnProps;
         returnProps = m_appServices.getDeviceFeatureMgr().setProperties(propTemp);
         if (null == returnProps)
         {
            return new LxMutableCheckInResult(false, null);
         }
         else
         {
            m_dataLoggingService.setProperties(returnProps);
            LxLogMgr.log(new StringBuffer().append("Set publication: ").append(pid).append("('s) data: ").append(returnProps).toString(), "LxDeviceFeatureProxy.mutablePublicationCheckInCb");
            lfeature = new LxFeature( LxFeatureId.D_PROP, returnProps );
         }
       }
       // The name is rebuilt from the first device and the feature, not taken from pubId.
       m_publisher.doMutablePublication(new StringBuffer().append(lmd.getName()).append(".").append(fid.getName()).toString(), lfeature, this );
       return new LxMutableCheckInResult( (lfeature != null), null );
   }


   // ---------------------------------------------------------------------------
   public LxMutableCheckOutResult mutablePublicationCheckOutCb(LxPublicationId pubId)
   // ---------------------------------------------------------------------------
   {

      // The publication name must have at least three dot-separated tokens, or StringTokenizer
      // throws NoSuchElementException. The first is skipped, the second is the device name and the
      // third the feature name; "a.b.c" gives device "b" and feature "c".
      String pid = LxBroker.getPublicationMgr().getPublicationDef(pubId).getPubName();
      StringTokenizer tok= new StringTokenizer(pid,".");
      tok.nextToken();
      String name = tok.nextToken();
      String fidName = tok.nextToken();
      LxFeature lfeature = null;
      if (fidName.equals(LxFeatureId.D_PROP_SPECIFIC.getName()))
      {
         LxDeviceSpecificProps deviceSpecificProps = getDeviceSpecificProps();
         LxLogMgr.log(new StringBuffer().append("Get publication: ").append(pid).append("('s) data: ").append(deviceSpecificProps).toString(), "LxDeviceFeatureProxy.mutablePublicationCheckoutCb");
         lfeature = new LxFeature( LxFeatureId.D_PROP_SPECIFIC, deviceSpecificProps );
      }
      else if ( fidName.equals( LxFeatureId.D_PROP.getName() ) )
      {
         // Properties come from the manager, and the logging service's properties are merged in
         // when it has any.
         LxDeviceProps props = m_appServices.getDeviceFeatureMgr().getProperties(name);
         LxDeviceProps logProps = m_dataLoggingService.getProperties();
         if(null != logProps)
         {
            LxDeviceProps.mergeProperties(props, logProps);
         }

       LxLogMgr.log(new StringBuffer().append("Get publication: ").append(pid).append("('s) data: ").append(props).toString(), "LxDeviceFeatureProxy.mutablePublicationCheckoutCb");
       lfeature = new LxFeature( LxFeatureId.D_PROP, props );
      }
      // Only a found or not-found flag is returned: true when the feature name matched one of the
      // two property features.
      return new LxMutableCheckOutResult( (lfeature != null), null );
   }

   /**
    * Flattens the device lists of every proxy on the channel into one array. The first pass sums
    * the sizes so the array is exact, and the second copies the devices in proxy order. Example:
    * proxies with 1 and 2 devices give a length-3 array. A channel without proxies gives null.
    */
   public static LxManagedDevice[] getManagedDevices(LxDeviceCommsChannel chanl)
   {
      LxManagedDevice [] returned = null;
      LxDeviceFeatureProxy [] aprox = chanl.getManagedDevices();

      if (null != aprox)
      {
         int count = aprox.length;
         int bound = 0;
         for (int i = 0; i < count; i++)
         {
            bound += aprox[i].m_managedDeviceList.size();
         }
         returned = new LxManagedDevice[bound];

         int index = 0, iSize;
         Vector temp;
         for (int k = 0; k < count; k++)
         {
            temp = aprox[k].m_managedDeviceList;
            iSize = temp.size();
            for (int j = 0; j < iSize; j++)
            {
               returned[index++] = (LxManagedDevice)temp.elementAt(j);
            }
         }
      }
      return returned;
   }

   /**
    * Get the LxManagedDevice of this proxy with the specified name.
    * @param name  The device name to look for.
    * @return The managed device whose name was specified, or null.
    */
   public final LxManagedDevice getManagedDevByName(String name)
   {
      // Linear search for the first device whose name equals the argument; null when none matches.
      LxManagedDevice returned = null;
      int size = m_managedDeviceList.size();

      for(int i = 0; i < size; i++)
      {
         LxManagedDevice dev = (LxManagedDevice)m_managedDeviceList.elementAt(i);
         if (dev.getName().equals(name))
         {
            returned = dev;
            break;
         }
      }
      return returned;
   }
    // ----------------------------------------------------------------------------
    public LxDeviceProps getProperties(String devName )
    {
      // Combines the device's properties with the logging service's properties, then adds
      // webEnabled and, when a URL is set, webUrl. A missing logging service is created first. An
      // unknown device name gives null.
      LxDeviceProps returnProps=null;
      LxManagedDevice mdev = getManagedDevByName(devName);

      if(mdev != null)
      {
         returnProps = mdev.getProperties();
         if (null == m_dataLoggingService)
         {
            m_dataLoggingService = new LxDataLoggingService();
         }
         LxDeviceProps logProps = m_dataLoggingService.getProperties();
         if(null != logProps)
         {
            LxDeviceProps.mergeProperties(returnProps, logProps);
         }

         // webEnabled is always sent; webUrl only when it is set
         returnProps.putInteger("webEnabled",m_webEnable);
         if (m_webUrl != null)
            returnProps.put("webUrl",m_webUrl);
      }

      return returnProps;
    }


    // ----------------------------------------------------------------------------
    public boolean setProperties(String devName, LxDeviceProps props )
    // ----------------------------------------------------------------------------
    {
      // Device and logging properties are applied only when the device is found, but the web
      // settings are applied in every case. A missing "webUrl" key sets the URL to null. Returns
      // the logging service's result, or false for an unknown device.
      boolean logging = false;
      LxManagedDevice mdev = getManagedDevByName(devName);
      if(mdev != null)
      {
         mdev.setProperties(props);
         logging = m_dataLoggingService.setProperties(props);
      }

      // get webEnabled & webUrl properties
      int webEnable = props.getInt("webEnabled",0);
      setWebEnabled(webEnable);

      String webUrl = (String) props.get("webUrl");
      setWebUrl(webUrl);

      return logging;
    }

   /*
    * check WebEnabled.
    * @return  webEnable, boolean.
    */
   public boolean isWebEnabled()
   {
      // Any nonzero stored value counts as enabled, so 2 or -1 read as enabled just like 1.
      return ((0 != m_webEnable) ? true : false);
   }

   public String getWebUrl()
   {
      return m_webUrl;
   }


   public void setWebEnabled(int webAck)
   {
      m_webEnable = webAck;
   }


   public void setWebUrl(String url)
   {
      m_webUrl = url;
   }

   /**
    * Every alert is published through the shared publisher and then logged with its feature id and
    * publication name.
    */
   protected void publishAlert(String pubName, LxConditionFeature state)
   {
      m_publisher.doPublication(pubName, state);
      StringBuffer msgBuf = new StringBuffer("ALERTING: fid:'");
      msgBuf.append(state.getFeatureId())
         .append("', pubName:'")
         .append(pubName).append("'");
      LxLogMgr.log(msgBuf.toString(), "LxDeviceFeatureProxy.publishAlert");
   }


   // Cached class objects used for the reflective method lookups.
   static Class vectorClass;
   /**
    * Filled on first use by the lazy ternaries in deviceConnectionCb and reused for the reflective
    * lookups after that.
    */
   static Class stringClass;
   static Class integerClass;

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can be used
    * inside expressions without a try block.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(java.lang.ClassNotFoundException e)
      {
         throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
   }
}
