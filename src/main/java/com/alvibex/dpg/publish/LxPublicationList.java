package com.alvibex.dpg.publish;

import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A table describing the publication managers and the publications
 * they make available.
 *
 */
class LxPublicationList implements Serializable {
	static final long serialVersionUID = 4811677066018374590L;

	private Vector m_pubMgrDefs = new Vector();
	private LxHashtable m_hashNameToId;
	private LxHashtable m_hashIdToDef;

	/**
	 * Construct a publication description object.
	 *
	 * @param pubMgrDefs publication manager definitions
	 * @param hashNameToId publication id hash table
	 * @param hashIdToDef publication definition hash table
	 */
	public LxPublicationList(LxPublicationMgrDef[] pubMgrDefs, LxHashtable hashNameToId,
						LxHashtable hashIdToDef) {
		// Copies the array elements into this object's own Vector, so later writes to the caller's
		// array aren't seen. The definitions themselves stay shared. Both tables are kept by
		// reference.
		for(int i = 0; i < pubMgrDefs.length; i++) {
			LxPublicationMgrDef pubMgrDef = pubMgrDefs[i];
			m_pubMgrDefs.addElement(pubMgrDef);
		}

		m_hashNameToId = hashNameToId;
		m_hashIdToDef = hashIdToDef;
	}

	/**
	 * Return an array of pub mgr definitions.
	 */
	public LxPublicationMgrDef[] getPubMgrDefArray() {
		return (LxPublicationMgrDef[])LxCollectionUtility.toArray(LxPublicationMgrDef.class, m_pubMgrDefs);
	}

	/**
	 * Return a Vector of publication ids for the given publication name.
	 * If the name contains no '*', the return list will contain only
	 * one entry, or null is returned if no matching publication is found.
	 * Otherwise, all publication names containing the given name are
	 * returned in the vector, which may be empty.
	 */
	Vector getPublicationIds(String pubName, String protocol) {
		Vector ret = new Vector();

		// With no '*', a missing name returns null rather than an empty Vector. Callers must
		// handle both.
		if(-1 == pubName.indexOf('*')) {
			//if it's an exact match pattern, just get it out of the hash table
			LxPublicationId pubId = (LxPublicationId)m_hashNameToId.get(pubName);
			if(null == pubId)
				return null; //not found

			//add the single entry to the return list
			ret.addElement(pubId);
			return ret;
		}

		// Every name is scanned, and the results come in hashtable enumeration order, not sorted.
		Enumeration names = m_hashNameToId.keys();
		String mask = pubName.replace("*", "");
		while(names.hasMoreElements()) {
			String checkName = (String)names.nextElement();
			if(-1 != checkName.indexOf(mask)) {
				//this publication name matches our search mask
				LxPublicationId pubId = (LxPublicationId)m_hashNameToId.get(checkName);
				if(null != pubId) //if found (sanity)
					ret.addElement(pubId); //add to return list
			}
		}

		return ret; //might be empty
	}

	//set owning pub list pointers
	void setPubList() {
		//iterate through all pubids for this list
		//and set the publication list
		Enumeration pubIds = m_hashIdToDef.keys();
		// Only ids that are keys of m_hashIdToDef get the link. It is transient in
		// LxPublicationId, so this must run again after the ids are deserialized before
		// getPublicationList returns non-null.
		LxPublicationId pubId = null;
		while(pubIds.hasMoreElements()) {
			pubId = (LxPublicationId)pubIds.nextElement();
			if(null != pubId)
				pubId.setPublicationList(this);
		}
	}

	//unset owning pub list pointers
	void clearPubList() {
		// This is the reverse of setPubList and drops each id's reference back to this list.
		Enumeration pubIds = m_hashIdToDef.keys();
		LxPublicationId pubId = null;
		while(pubIds.hasMoreElements()) {
			pubId = (LxPublicationId)pubIds.nextElement();
			if(null != pubId)
				pubId.setPublicationList(null);
		}
	}

	/**
	 * Describe this object.
	 * @return name
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append(" PubMgrDefs:");
		Enumeration pubMgrDefs = m_pubMgrDefs.elements();
		while(pubMgrDefs.hasMoreElements()) {
			LxPublicationMgrDef pubMgrDef = (LxPublicationMgrDef)pubMgrDefs.nextElement();
			buf.append(", '").append(pubMgrDef).append("'");
		}

		buf.append(" Publications:");
		Enumeration pubNames = m_hashNameToId.keys();
		while(pubNames.hasMoreElements()) {
			String pubName = (String)pubNames.nextElement();
			buf.append(", '").append(pubName).append("'");
		}

		return buf.toString();
	}
}
