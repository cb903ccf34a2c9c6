package com.alvibex.dpg.feature;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxMutablePublicationDef;
import com.alvibex.dpg.publish.LxPSSException;
import com.alvibex.dpg.publish.LxPublicationDef;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxServiceDef;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxiPublisher;
import com.alvibex.dpg.utility.LxHashtable;

import java.io.NotSerializableException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* LxFeaturePublisher registers and publishes features and services under a
* root publication ("workstation" or "device").
*/

public class LxFeaturePublisher  {
	
	// *** Members ***
	
	public static final String WORKSTATION_PUBLICATION = "workstation";

	public static final String DEVICES_PUBLICATION = "device";
	
	private static Hashtable s_inst = new Hashtable(2);

	private String m_rootPublication;
	
	private LxHashtable m_publications = new LxHashtable();
	
	
	// *** Methods ***
	
	public static LxFeaturePublisher getPublisherFor(String rootPublication) {
		// Only "workstation" and "device" are accepted; any other name returns null, and a null
		// name throws NullPointerException.
		if (rootPublication.equals(WORKSTATION_PUBLICATION) || rootPublication.equals(DEVICES_PUBLICATION)) {
		} else { 
			return null;
		}
		
		// One publisher per root name is created lazily and kept for the life of the class. The
		// shared table is not synchronized beyond Hashtable's own per-call locking.
		LxFeaturePublisher inst = (LxFeaturePublisher)s_inst.get(rootPublication);
		if (inst == null) {
			inst = new LxFeaturePublisher(rootPublication);
			s_inst.put(rootPublication, inst);
		}
		
		return inst; 
	}
	
	/**
	* Publish a feature under the root publication.  The publication is registered on
	* first use and published to afterwards.
	*
	*/ 
	public void doPublication(String publication, LxFeature feature)  {
		// The first call registers the publication with the feature as its initial value and does
		// not call publish; later calls publish to the id stored for that name.
		LxPublicationId pid = (LxPublicationId)m_publications.get(publication);
		try {
			if (pid == null) {
				pid = LxBroker.getPublicationMgr().registerPublication(
					new LxPublicationDef(m_rootPublication+"."+publication), feature);
				// The key is the short name, not the root-qualified one. Services registered by
				// doServicePublication share the same table, so a service and a publication with
				// the same name collide.
				m_publications.put(publication, pid);
			} else {
				LxBroker.getPublicationMgr().publish(pid, feature);
			}
		} catch (java.io.NotSerializableException nse) {
			LxLogMgr.logError("Feature publication failed.", "LxFeaturePublisher.doPublication", null, nse);
		} catch (LxPSSException pe) {
			LxLogMgr.logError("Feature publication failed.", "LxFeaturePublisher.doPublication", null, pe);
		}
	}
	
	/**
	* Publish a feature under the root publication as a mutable publication owned by
	* the given publisher.  The publication is registered on first use and published
	* to afterwards.
	*
	*/ 
	public void doMutablePublication(String publication, LxFeature feature, LxiPublisher containerPub)  {
		LxPublicationId pid = (LxPublicationId)m_publications.get(publication);
		try {
			if (pid == null) {
				pid = LxBroker.getPublicationMgr().registerPublication(
					new LxMutablePublicationDef(m_rootPublication+"."+publication), feature, containerPub);
				m_publications.put(publication, pid);
			} else {
				LxBroker.getPublicationMgr().publish(pid, feature);
			}
		} catch (java.io.NotSerializableException nse) {
			LxLogMgr.logError("Feature publication failed.", "LxFeaturePublisher.doPublication", null, nse);
		} catch (LxPSSException pe) {
			LxLogMgr.logError("Feature publication failed.", "LxFeaturePublisher.doPublication", null, pe);
		}
	}
	
	/**
	* Cancel a specific publication and remove it from the list of publications.
	*/
	public void removePublication(String publicationName) {
		LxPublicationId pid = (LxPublicationId)m_publications.get(publicationName);
		if (pid != null) {
			LxBroker.getPublicationMgr().cancelPublication(pid);
			m_publications.remove(publicationName);
		}
	}
	
	/** 
	* Remove all of the publications whose names contain the publicationName string. 
	*	
	* NOTA BENE: Currently, this takes all publications in the table and can remove publications on objects
	* that have the same name. That is, if you start publishing for a new HMIS with the same name then 
	* the publication can be removed based on the names of the publications that were there before. Changing
	* the naming convention will make this function work better. The ways to do that are the following:
	*
	*		new DeviceManagerUI().this_lxIdentifier.hmis+"."+this_lxIdentifier.name for CCO
	*		different root publication for HMIS objects
	*
	*/ 
	public void removePublicationsFor(String publicationName) {
		LxPublicationId pid = null;
		// The loop clears pid after each key, so only matching keys are cancelled. Entries are
		// removed while the keys are enumerated; Hashtable enumerations are not fail-fast, so this
		// does not throw.
		for (Enumeration e = m_publications.keys(); e.hasMoreElements(); pid = null) {
			String tryPublicationName = (String)e.nextElement();
			// This is a substring match, so "A1" also matches "A10" and "xA1y"; an empty name
			// matches every entry.
			if (tryPublicationName.lastIndexOf(publicationName) >= 0) {
				pid = (LxPublicationId)m_publications.get(tryPublicationName);
			}
			if (pid != null) {
				LxBroker.getPublicationMgr().cancelPublication(pid);
				m_publications.remove(tryPublicationName);
			}
		}
	}
	
	/** 
	* Suspends publications that match publicationName. 
	*	
	* NOTA BENE: This has the same problems as removePublicationsFor(). The two should be refactored somehow
	* to eliminate duplication
	*
	*/ 
	public void suspendPublicationsFor(String publicationName) {
		LxPublicationId pid = null;
		for (Enumeration e = m_publications.keys(); e.hasMoreElements(); pid = null) {
			String tryPublicationName = (String)e.nextElement();
			if (tryPublicationName.lastIndexOf(publicationName) >= 0) {
				pid = (LxPublicationId)m_publications.get(tryPublicationName);
			}
			if (pid != null) {
				// Suspended publications are also removed from the table, so a later doPublication
				// registers them again instead of resuming them.
				LxBroker.getPublicationMgr().suspendPublication(pid);
				m_publications.remove(tryPublicationName);
			}
		}
	}
	
	public void doServicePublication(Object owningInstance, Method m) {
		
		String functionName = m.getName();
		Object functionId = m_publications.get(functionName);
		// A method name already in the table is skipped, so overloaded methods with the same name
		// register only once.
		if (functionId != null) return;
		
		LxServiceDef sdef = new LxServiceDef(functionName, m, owningInstance);
		try {
			LxServiceId sid = LxBroker.getServiceMgr().registerService(sdef);
			m_publications.put(functionName, sid);
			LxLogMgr.log("Service publication successful. ServiceDef: "+sdef, "LxFeaturePublisher.doServicePublication"); 
		} catch (Exception se) {
			LxLogMgr.logError("Service publication failed. ServiceDef: "+sdef,
				"LxFeaturePublisher.doServicePublication", null, se);
		}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("Publication table: {");
		for (Enumeration e = m_publications.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			Object id = m_publications.get(key);
			sb.append("{" + key + ", " + id + "}");
			if (e.hasMoreElements()) {
				sb.append(", ");
			}
		}
		sb.append("}");
		
		return sb.toString();
	}
	
	
	// *** Constructors ***
	
	/** 
	* Create a publisher for the given root publication.  Instances are obtained
	* through getPublisherFor(), one per root publication.
	*/
	private LxFeaturePublisher(String rootPublication) {
		m_rootPublication = rootPublication;
	}
}
