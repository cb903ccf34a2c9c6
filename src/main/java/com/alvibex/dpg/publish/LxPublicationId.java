package com.alvibex.dpg.publish;

import com.alvibex.dpg.utility.LxStringUtility;

import java.io.Serializable;

/**
 * Identify the source of a publication.
 *
 */
public class LxPublicationId implements Serializable {
	static final long serialVersionUID = -2043699005147073173L;

	private int m_pubMgrIdx;
	private static final String s_protocol = "pub";
	private String m_pubName;
	/**
	 * This is transient, so after deserialization it is null until setPublicationList is called
	 * again.
	 */
	private transient LxPublicationList m_pubList;
	/**
	 * No field changes after construction, so this cached value stays consistent with equals.
	 */
	private final int m_hashCode;

	/**
	 * Identify a publication object by publication manager and name.
	 *
	 * @param pubMgrIdx index of publication manager
	 * @param pubName name of publication
	 */
	public LxPublicationId(int pubMgrIdx, String pubName) {
		m_pubMgrIdx = pubMgrIdx;
		m_pubName = pubName;

		// For example, name "temp" with index 2 hashes the string "temp2". ("a", 12) and ("a1", 2)
		// both hash "a12", but equals still tells them apart.
		m_hashCode = LxStringUtility.hashCode(m_pubName + m_pubMgrIdx);
	}

	/**
	 * Get the index of the publication manager this id refers to.
	 *
	 * @return publication manager array index (in {@link LxPublicationList})
	 */
	public int getPublicationMgrIdx() {
		return m_pubMgrIdx;
	}

	/**
	 * Get the name of the given publication.
	 *
	 * @return the name of the publications
	 */
	public String getPublicationName() {
		return m_pubName;
	}

	/**
	 * Return the owning publication list (if set).  The list
	 * reference is transient and isn't serialized with this object.
	 *
	 * @return publication list, if defined
	 */
	public LxPublicationList getPublicationList() {
		return m_pubList;
	}

	/**
	 * Set the owning publication list for this object.
	 *
	 * @param lst publication list
	 */
	void setPublicationList(LxPublicationList lst) {
		m_pubList = lst;
	}

	/**
	 * Get hashcode for this object, computed once from the
	 * publication name and manager index.
	 *
	 * @return hashcode
	 */
	public int hashCode() {
		return m_hashCode;
	}

	/**
	 * Compare this and another LxPublicationId.
	 * Two LxPublicationId objects are equal if they
	 * identify the same publication (manager index
	 * and publication name match).
	 *
	 * @param obj Object to compare to
	 * @return true if the other object refers to the same publication, false otherwise
	 */
	public boolean equals(Object obj) {
		if(null == obj)
			return false;

		if(!(getClass().equals(obj.getClass())))
			return false;

		LxPublicationId id = (LxPublicationId)obj;
		if(!(m_pubName.equals(id.m_pubName)) || m_pubMgrIdx != id.m_pubMgrIdx) {
			return false;
		}

		return true;
	}

	/**
	 * Construct a URL-like expression naming the LxPublicationId object.
	 *
	 * @return name constructed from protocol, manager index, and publication name
	 */
	public String toString() {
		return s_protocol + "://" + m_pubMgrIdx + "/" + m_pubName;
	}
}
