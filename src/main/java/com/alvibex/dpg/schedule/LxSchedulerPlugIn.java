package com.alvibex.dpg.schedule;

import com.alvibex.dpg.app.LxiSelfSavingPlugIn;
import com.alvibex.dpg.fnd.LxBaseExternalizablePlugIn;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxMasterAddressBookPlugIn;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxMutableCheckInResult;
import com.alvibex.dpg.publish.LxMutableCheckOutResult;
import com.alvibex.dpg.publish.LxMutablePublicationDef;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxiPublisher;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A plug-in that schedules and launches other plug-ins. The
 * LxSchedulerPlugIn uses an LxScheduler object to manage scheduling
 * functions.
 */
public final class LxSchedulerPlugIn
    extends LxBaseExternalizablePlugIn
    implements LxiPublisher, LxiSelfSavingPlugIn
{
    // ---------------------------------------------------------------
    // Public constants
    // ---------------------------------------------------------------

    /**
     * The topic name for the scheduler plug-in
     * configuration. Type:
     * <code>com.alvibex.dpg.schedule.LxSchedulerPlugIn</code>.
     */
    public static final String TOPIC_NAME =
	"schedulerPlugIn";

    /** The name for the scheduler data publication. */
    public static final String PUBLICATION_NAME = "Scheduler";

    /** An property name for the scheduler. */
    public static final String SCHEDULER_PROPNAME = "scheduler";

    /** Constructor. */
    public LxSchedulerPlugIn()
    {
	super();
    }

    /**
     * Sets the topic used for storing the scheduler.
     *
     * @param source the topic source.
     * @param topicName the topic name.
     */
    public void setTopic(LxiStoredInfoSource source, String topicName)
    {
	m_source = source;
	m_topicName = topicName;
    }

    /**
     * Gets the scheduler.
     *
     * @return the scheduler object.
     */
    public LxScheduler getScheduler()
    {
	return (m_scheduler);
    }

    /**
     * Sets the scheduler.
     *
     * @param scheduler the scheduler object.
     */
    public void setScheduler(LxScheduler scheduler)
    {
	m_scheduler = scheduler;
    }

    // ---------------------------------------------------------------
    // LxBaseExternalizablePlugIn Overrides
    // ---------------------------------------------------------------

    /**
     * Initializes the plug-in. Initializes the scheduler object.
     *
     * @exception Exception if failed to initialize.
     */
    public synchronized void initPlugIn()
	throws Exception
    {
	super.initPlugIn();
	getScheduler().initPlugIn();
    }

    /**
     * Starts the plug-in. Starts the scheduler object. In the service
     * process, starts the publication of the scheduler to attached
     * clients.
     *
     * @exception IllegalStateException If unable to transition to the
     * started state due to dependent objects already in the started
     * state.
     */
    public synchronized void startPlugIn()
	throws IllegalStateException
    {
	super.startPlugIn();
	getScheduler().startPlugIn();

	// The publication is registered only in the process named "service"; other processes run the
	// scheduler but neither publish nor cancel.
	if (LxSystem.getProcessName().equals("service"))
	{
	    try
	    {
		LxPublicationData pubData = getMutablePubData();
		
		// The returned id is kept so the check-out and check-in callbacks can recognise this
		// publication and so stopPlugIn can cancel it.
		m_dataPubId =
		    LxBroker.getPublicationMgr().
		    registerPublication(
			new LxMutablePublicationDef(PUBLICATION_NAME),
			pubData,
			this);
		
		LxBroker.getPublicationMgr().
		    publish(m_dataPubId, pubData);
	    }
	    catch (Exception e)
	    {
		// A publishing failure is logged and swallowed, so the plug-in still counts as started
		// with its scheduler running.
		LxLogMgr.logError("ERROR starting publication",
				  "LxSchedulerPlugin.startPlugIn",
				  null, e);
	    }
	}
    }

    /**
     * Stops the plug-in. Stops the scheduler object. In the service
     * process, stops the publication of the scheduler to attached
     * clients.
     */
    public synchronized void stopPlugIn()
    {
	super.stopPlugIn();
	getScheduler().stopPlugIn();

	if (LxSystem.getProcessName().equals("service"))
	{
	    try
	    {
		// m_dataPubId is whatever startPlugIn stored; if registration failed there, the id passed
		// here is the one from before or null, and any error is only logged.
		LxBroker.getPublicationMgr().
		    cancelPublication(m_dataPubId);
	    }
	    catch (Exception e)
	    {
		LxLogMgr.logError("ERROR stopping publication",
				  "LxSchedulerPlugin.stopPlugIn",
				  null, e);
	    }
	}
    }

    /**
     * Gets the publication data.
     *
     * @return the publication data.
     */
    private LxPublicationData getMutablePubData()
    {
	// Built under the state transition lock so the scheduler reference read here cannot change
	// halfway through a check-in that holds the same lock.
	synchronized(getStateTransitionLock())
	{
	    // The subscription info is created once and reused by every snapshot.
	    if (m_dataSubInfo == null)
	    {
		m_dataSubInfo =
		    new LxSubscriptionInfo("localhost", PUBLICATION_NAME);
	    }

	    // A new data object is built on each call; the scheduler and address book are put in as
	    // references, not snapshots.
	    LxPublicationData data = new LxPublicationData(m_dataSubInfo);
	    data.put(SCHEDULER_PROPNAME, getScheduler());
	    data.put("addressBook",
		     LxMasterAddressBookPlugIn.getAddressBook());
	    return(data);
	}
    }

    // ---------------------------------------------------------------
    // LxiPublisher Implementation
    // ---------------------------------------------------------------

    /**
     * Checks-out this object.
     *
     * @param id the publication's id.
     * @return the check-out result.
     */
    public LxMutableCheckOutResult
	mutablePublicationCheckOutCb(LxPublicationId id)
    {
	// Only this plug-in's own publication id may be checked out; any other id is refused.
	if (id.equals(m_dataPubId))
	{
	    return(new LxMutableCheckOutResult(true, null));
	}
	else
	{
	    return(new LxMutableCheckOutResult(false, null));
	}
    }

    /**
     * Checks-in this object. Copies the properties from the
     * publication data to this object. Re-publishes the data to all
     * other clients once set.
     *
     * @param id the publication's id.
     * @param pubData the publication's data.
     * @return the check-in result.
     */
    public LxMutableCheckInResult
	mutablePublicationCheckInCb(LxPublicationId id,
				    Serializable pubData)
    {
	// Check in addressBook
	LxMasterAddressBookPlugIn.getMasterAddressBookPlugIn().
	    mutablePublicationCheckInCb(id, pubData);
	
	// The address book is checked in first, before the data is even type-checked, so it is updated
	// even when the scheduler part is rejected below.
	LxPublicationData pubDataList = null;

	// Get the publication data
	try
	{
	    // The cast is what can fail here; a payload of any other type is rejected and the
	    // exception goes back in the result.
	    pubDataList = (LxPublicationData) pubData;
	}
	catch (Exception e)
	{
	    LxLogMgr.logError("ERROR: invalid publication data received.",
			      "LxSchedulerPlugin.mutablePublicationCheckinCb",
			      null, e);
	    return(new LxMutableCheckInResult(false, e));
	}

	// Sets the properties of this object.
	if (! updateFromPublicationData(pubDataList))
	{
	    // No re-publish happens when the update is rejected, so other clients keep the last
	    // published scheduler.
	    return(new LxMutableCheckInResult(false, null));
	}
	
	// Broadcast the mutable pub.
	try
	{
	    // Re-publishing is done after the update so every client receives the new scheduler; a
	    // failure here is only logged and the check-in still reports success.
	    LxBroker.getPublicationMgr().
		publish(m_dataPubId, getMutablePubData());
	}
	catch (Exception e)
	{
	    // The check-in has already been applied and stored at this point, so this failure does not
	    // undo it.
	    LxLogMgr.logError("Scheduler re-publish data failed.",
			      "LxSchedulerPlugin.mutablePublicationCheckinCb",
			      null, e);
	}

	return(new LxMutableCheckInResult(true, null));
    }

    /**
     * Checks-in this object. Copies the properties from the
     * publication data to this object.
     *
     * @param pubDataList the publication's data.
     * @return <tt>true</tt> if successful.
     */
    private boolean updateFromPublicationData(LxPublicationData pubDataList)
    {
	// Lock the plug-in state.
	synchronized(getStateTransitionLock())
	{
	    try
	    {
		// Get the data from the publication data list.
		LxScheduler scheduler = (LxScheduler)
		    pubDataList.get(SCHEDULER_PROPNAME);

		// A payload without a scheduler entry is rejected before the running scheduler is touched.
		if (scheduler == null)
		{
		    LxLogMgr.
			logError("ERROR: invalid publication data received",
				 "LxSchedulerPlugin.updateFromPublicationData");
		    return(false);
		}

		// The old scheduler is stopped before the swap so that two schedulers never run at once.
		getScheduler().stopPlugIn();

		// Sets the properties.
		setScheduler(scheduler);
		
		// The incoming scheduler is freshly deserialized, so it must go through init and start
		// like one read from storage.
		scheduler.initPlugIn();
		scheduler.startPlugIn();

		// Store the new scheduler in the topic.
                synchronized (scheduler)
                {
                    // The stored topic is deleted and rebuilt from this plug-in, so the new
                    // scheduler is what survives a restart.
                    m_source.deleteTopic();
                    m_source.createTopic(m_topicName).setValue(this);
                    m_source.flush();
                }
		
		return(true);
	    }
	    catch (Exception e)
	    {
		// If an exception arises after the old scheduler is stopped, the method returns false with
		// the new scheduler possibly installed but not saved.
		LxLogMgr.
		    logError("ERROR setting publication data",
			     "LxSchedulerPlugin.updateFromPublicationData",
			     null, e);
	    }
	    
	    return(false);
	}
    }

    // ---------------------------------------------------------------
    // LxiSelfSavingPlugIn Implementation
    // ---------------------------------------------------------------

    /**
     * Saves the configuration. Writes the scheduler object and the
     * properties of the superclass to storage.
     *
     * @param writer The stored info writer.
     * @exception IOException If an I/O error occurs.
     */
    public synchronized void writeConfiguration(LxiStoredInfoWriter writer)
	throws IOException
    {
	// The scheduler is written before the superclass properties; readConfiguration reads them in
	// the reverse order.
	writer.setValue(SCHEDULER_PROPNAME, getScheduler());
	super.writeConfiguration(writer);
    }

    /**
     * Retrieves the configuration. Reads the configuration for the
     * scheduler object and the properties of the superclass from
     * storage.
     *
     * @param reader The stored info reader.
     *
     * @exception ObjectStreamException If an object stream error
     * occurs.
     *
     * @exception PropertyVetoException If a required property value
     * is vetoed by a listener.
     */
    public synchronized void readConfiguration(LxiStoredInfoReader reader)
	throws ObjectStreamException, PropertyVetoException
    {
	super.readConfiguration(reader);
	// Only the reference is set here; initPlugIn and startPlugIn must run afterwards before the
	// scheduler is used.
	setScheduler((LxScheduler) reader.getValue(SCHEDULER_PROPNAME));
    }

    // ---------------------------------------------------------------
    // Private attributes
    // ---------------------------------------------------------------

    /** The scheduler contains all info needed by this plug-in. */
    private LxScheduler m_scheduler;

    /** Publication ID. */
    private transient LxPublicationId m_dataPubId;

    /** Subscription Info. */
    private transient LxSubscriptionInfo m_dataSubInfo;

    /** The topic storing the plugin. */
    private transient LxiStoredInfoSource m_source;

    /** The topic name. */
    private transient String m_topicName;
}
