package com.alvibex.dpg.modem;

import com.alvibex.dpg.app.LxiSelfSavingPlugIn;
import com.alvibex.dpg.fnd.LxBaseExternalizablePlugIn;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxMutableCheckInResult;
import com.alvibex.dpg.publish.LxMutableCheckOutResult;
import com.alvibex.dpg.publish.LxMutablePublicationDef;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxiPublisher;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * This holds the master list of modems that is then propagated out to all targets
 */
public class LxMasterModemListPlugIn extends LxBaseExternalizablePlugIn implements LxiPublisher, LxiSelfSavingPlugIn {
	public static final String PUBLICATION_NAME = "modemList";	//the name of the publication attached to this plugin
	private static final String MODEM_LIST_PROPNAME = "modemList";	//propname that holds our modem list in persistent storage
	/**
	 * Holds the most recently constructed instance; getModemList throws NullPointerException if
	 * none has been built yet.
	 */
	private static LxMasterModemListPlugIn s_masterModemListPlugIn;
	private LxModemList m_globalModemList;
	//publication service data
	private transient LxiStoredInfoSource m_source;
	private transient String m_topicName;
	private transient LxPublicationId m_dataPubId; // only used on service side

	public LxMasterModemListPlugIn() {
		s_masterModemListPlugIn = this;
	}

	public static LxMasterModemListPlugIn getMasterModemListPlugIn() {
		return s_masterModemListPlugIn;
	}

	/**
	 * Reads the field directly, so callers see the replacement list after each check-in update.
	 */
	public static LxModemList getModemList() {
		return getMasterModemListPlugIn().m_globalModemList;
	}

	//=============== PlugIn STUFF================
	public void startPlugIn() throws IllegalStateException {
		// Runs on every process, but only the process named "service" registers and publishes the
		// modem list.
		synchronized (getStateTransitionLock()) {
			try {
				//THIS IS RUN ON EVERY PROCESS.  IT RESETS TARGET_ONLY MODEMS
				m_globalModemList.resetPlatform();

				//==============PUBLICATION AREA=============
				//This is used by the master
				String processName = LxSystem.getProcessName();
				if (processName.equals("service")) {
					LxMutablePublicationDef pubDef = new LxMutablePublicationDef(PUBLICATION_NAME);
					// The publication id is kept only in the service process; elsewhere it stays
					// null and check-out requests are refused.
					m_dataPubId = LxBroker.getPublicationMgr().registerPublication(pubDef, m_globalModemList, this);
					LxBroker.getPublicationMgr().publish(m_dataPubId, m_globalModemList);
				}
				//=============END PUBLICATION AREA===========

				setPlugInState(LxPlugInState.STARTED);
			} catch(Exception e) {
				// Failures are only logged, and the state is then not set to STARTED.
				LxLogMgr.logError("ERROR starting plugin", "LxMasterModemListPlugIn.startPlugIn", null, e);
			}
		}
	}

	public void stopPlugIn() throws IllegalStateException {
		synchronized (getStateTransitionLock()) {
			//unregister all the publication stuff, we're not the master anymore
			if (LxSystem.getProcessName().equals("service")) {
				//====================PUBLICATION AREA============================
				//if we're publishing this data, cancel it
				try {
					// Cancelled before the state becomes STOPPED, so persist refuses later writes.
					LxBroker.getPublicationMgr().cancelPublication(m_dataPubId);
				} catch (Exception e) {
					LxLogMgr.logError("ERROR stopping publication", "LxMasterModemListPlugIn.stopPlugIn", null, e);
				}
				//=================END PUBLICATION AREA===========================
			}
			setPlugInState(LxPlugInState.STOPPED);
		}
	}

	//LxiStoredInfoService STUFF
	//plugin method
	public void setTopic(LxiStoredInfoSource source, String topicName) {
		m_source = source;
		m_topicName = topicName;
	}


	//============LxiPublisher Stuff=========

	public LxMutableCheckOutResult mutablePublicationCheckOutCb(LxPublicationId pubId) {
		// Only the publication this plugin registered may be checked out.
		if (pubId.equals(m_dataPubId)) {
			return new LxMutableCheckOutResult(true, null);
		}
		return new LxMutableCheckOutResult(false, null);
	}

	public LxMutableCheckInResult mutablePublicationCheckInCb(LxPublicationId pubId, Serializable data) {
		LxModemList pubData;
		try {
			// A wrong payload type raises ClassCastException, which is returned in the result
			// instead of being thrown.
			pubData = (LxModemList) data;
		} catch(Exception e) {
			LxLogMgr.logError("ERROR: invalid publication data received.", "LxMasterModemListPlugIn.mutablePublicationCheckinCb", null, e);
			return new LxMutableCheckInResult(false, e);
		}
		boolean success = updateFromPublicationData(pubData);
		// False here means the data was null or updating failed; a failed republish alone still
		// reports success.
		return success ? new LxMutableCheckInResult(true, null) : new LxMutableCheckInResult(false, null);
	}

	/** updates private data from the publication and republishes the data */
	private boolean updateFromPublicationData(LxModemList modemList) {
		synchronized (getStateTransitionLock()) {
			try {
				if (modemList == null) {
					LxLogMgr.logError("ERROR: invalid publication data received", "LxMasterModemListPlugIn.updateFromPublicationData");
					return false;
				}
				// Replaces the list outright rather than merging, then republishes and saves it.
				m_globalModemList = modemList;
				//republish the updated data
				try {
					LxBroker.getPublicationMgr().publish(m_dataPubId, m_globalModemList);
				} catch(Exception e) {
					LxLogMgr.logError("ERROR updating publication for pubId: " + m_dataPubId, "LxMasterModemListPlugIn.updateFromPublicationData", null, e);
				}
				persist();	//update our persistent information
				return true;
			} catch(Exception e) {
				LxLogMgr.logError("ERROR setting publication data", "LxMasterModemListPlugIn.updateFromPublicationData", null, e);
				return false;
			}
		}
	}
	//============END LxiPublisher Stuff=========

	public void persist() {
		// Checked before taking the lock, so a stop racing with this call can still let one save
		// through.
		if (getPlugInState() == LxPlugInState.STOPPED) return;	//don't allow changes after we have been stopped
		synchronized(getStateTransitionLock()) {
			try {
				// The topic is deleted and recreated so that no stale properties survive; the
				// order must stay delete, create, flush.
				m_source.deleteTopic();
				// setValue calls writeConfiguration, which stores m_globalModemList under
				// MODEM_LIST_PROPNAME.
				m_source.createTopic(m_topicName).setValue(this);	//note: writeConfiguration will get called here
				m_source.flush();
			} catch(Exception e) {
				LxLogMgr.logError("Error saving configuration", "LxMasterModemListPlugIn.persist", null, e);
			}
		}
	}

	//LxiStoredInfo stuff
	public void writeConfiguration(LxiStoredInfoWriter out) throws IOException {
		super.writeConfiguration(out);
		out.setValue(MODEM_LIST_PROPNAME, m_globalModemList);
	}

	public void readConfiguration(LxiStoredInfoReader in) throws PropertyVetoException, ObjectStreamException {
		super.readConfiguration(in);
		// Must mirror writeConfiguration: same property name, stored after the base class data.
		m_globalModemList = (LxModemList) in.getValue(MODEM_LIST_PROPNAME);
	}

}
