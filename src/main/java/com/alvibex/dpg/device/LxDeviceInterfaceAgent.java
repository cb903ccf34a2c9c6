package com.alvibex.dpg.device;

import com.alvibex.dpg.app.LxiSelfSavingPlugIn;
import com.alvibex.dpg.fnd.LxBaseExternalizablePlugIn;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Hashtable;

/**
 * This class provides a plug-in implementation that hosts and persists
 * the device feature manager.
 */

public class LxDeviceInterfaceAgent extends LxBaseExternalizablePlugIn
                                 implements LxiSelfSavingPlugIn,
                                            LxiApplicationServices
{
    public static final String TOPIC_NAME = "featureMgr";
    public static final String NAME_COUNT_PROPNAME = "nameCount";
    private static final String DEVICE_SERVICES_PROPNAME = "deviceServices";

    private LxDeviceFeatureMgr m_deviceManager;

    /**
     * Transient: the storage source and topic come from setTopic and are not persisted.
     */
    private transient LxiStoredInfoSource m_source;
    private transient String m_topicName;
    private transient boolean m_isCheckedOut = false;

    protected Hashtable m_publications;


    /**
     * Construct the LxDeviceInterfaceAgent instance.
     */
    public LxDeviceInterfaceAgent()
    {
        // support the publications perspective...
        m_publications = new Hashtable(7);

        // Logged before any state has been set by this class.
        LxLogMgr.log("Device Management Services state = " + getPlugInState(), "LxDeviceInterfaceAgent constructor");

    } // constructor


        /**
         * Initialize the LxDeviceInterfaceAgent instance.
         */
        public synchronized void initPlugIn() throws Exception
        {
            // Passing this agent as the application services lets the manager call persist back on
            // it.
            synchronized(getStateTransitionLock())
            {

                getDeviceFeatureMgr().init(this);

                // Set the plug-in state to INITIALIZED.
                setPlugInState(LxPlugInState.INITIALIZED);
            }

        } // initPlugIn()

    public synchronized void startPlugIn()  throws IllegalStateException
    {
        synchronized(getStateTransitionLock())
            {
              // Start failures, including the IllegalStateException when init has not run, are
              // logged and swallowed; the state is then left unchanged rather than set to STARTED.
              try
                {
                    getDeviceFeatureMgr().start();
                    // Set the plug-in state to STARTED.
                    setPlugInState(LxPlugInState.STARTED);
                }
                catch(Exception ex)
                {
                    LxLogMgr.logError(null, "LxDeviceInterfaceAgent.startPlugIn", null, ex);
                }

            }
    }

    /**
     * Stop the device management services and set the plug-in state
     * to STOPPED.
     */
    public synchronized void stopPlugIn() throws SecurityException
    {
        synchronized(getStateTransitionLock())
        {
            // The manager may be null when no configuration was read.
            if(getDeviceFeatureMgr() != null)
            {
                getDeviceFeatureMgr().stop();
            }

            LxLogMgr.log("Device Management Services stopped.", "LxDeviceInterfaceAgent.stopPlugIn");

            // set the plug-in state to STOPPED.
            setPlugInState(LxPlugInState.STOPPED);
        }

    } // stopPlugIn()


    public void persist()
    {
        // Saving is skipped once stopped, so changes made after stopPlugIn are not written.
        if(getPlugInState() == LxPlugInState.STOPPED)
        {
            return;
        }

        synchronized(getStateTransitionLock())
        {
            try
            {
                // The topic is deleted and rebuilt in full; if writing fails after the delete, the
                // stored configuration may be left empty until the next successful save.
                m_source.deleteTopic();
                LxiStoredInfoWriter cfgFile = m_source.createTopic(m_topicName);

                // Writes this agent, whose writeConfiguration stores the manager under the
                // deviceServices key.
                cfgFile.setValue(this);

                m_source.flush();
            }
            catch(Exception ex)
            {
                LxLogMgr.logError("Error saving configuration",
                                  "LxDeviceInterfaceAgent.persist",
                                   null, ex);
            }

        } // protect

    } // persist()


    /**
     * Read the device feature manager from a configuration reader.
     *
     * @param cfgFile the configuration data source.
     */
    public void readConfiguration(LxiStoredInfoReader cfgFile)
        throws ObjectStreamException, PropertyVetoException
    {
        setDeviceFeatureMgr((LxDeviceFeatureMgr)cfgFile.getValue(DEVICE_SERVICES_PROPNAME));
    } // readConfiguration(LxiStoredInfoReader)


    /**
     * Write the device feature manager to a configuration writer.
     *
     * @param destination the configuration data destination.
     */
    public void writeConfiguration(LxiStoredInfoWriter destination) throws IOException
    {
        destination.setValue(DEVICE_SERVICES_PROPNAME, getDeviceFeatureMgr());

    } // writeConfiguration(LxiStoredInfoWriter)


    /**
     * Set the topic name and manager.
     *
     * @param sourceMgr the storage source for this topic.
     * @param topicName the name of the storage topic for this provider.
     */
    public void setTopic(LxiStoredInfoSource sourceMgr, String topicName)
    {
        m_source = sourceMgr;
        m_topicName = topicName;

    } // setTopic(LxiStoredInfoSource, String)


    public LxDeviceFeatureMgr getDeviceFeatureMgr()
    {
        return(m_deviceManager);
    }


    void setDeviceFeatureMgr(LxDeviceFeatureMgr deviceMgr)
    {
        m_deviceManager = deviceMgr;
    }


} // LxDeviceInterfaceAgent
