package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * Base class for defining a publication to the publication manager.
 *
 */
public class LxPublicationDef implements Cloneable, Serializable {
	static final long serialVersionUID = 120478398828334672L;

	private String m_pubName;

	/**
	 * Construct a publication definition.
	 *
	 * @param pubName name for the new publication
	 */
	public LxPublicationDef(String pubName) {
		m_pubName = pubName;
	}

	/**
	 * Return the name of this publication.
	 *
	 * @return publication name
	 */
	public String getPubName() {
		return m_pubName;
	}

	/**
	 * Tell whether this publication is editable.  This base
	 * class always answers false.
	 *
	 * @return true if the publication is editable
	 */
	public boolean isEditable() {
		// toString reports "not editable" from this answer.
		return false;
	}

	/**
	 * Describe this object.
	 *
	 * @return string describing this object
	 */
	public String toString() {
		// super.toString supplies the class name and identity hash. The editable part goes through
		// isEditable, so an override of that method changes this text too.
		return super.toString() +
			"; PubName=" + m_pubName + "; " + (isEditable() ? "" : "not ") + "editable";
	}

	/**
	 * Have the object cloned (side effect of implementing {@link Cloneable}).
	 *
	 * @return a copy of this object
	 */
	public Object clone() {
		try {
			// This is a shallow copy, and only the immutable name String is shared.
			LxPublicationDef ret = (LxPublicationDef)super.clone();
			return ret;
		} catch(CloneNotSupportedException e) {
			return null; //should not happen
		}
	}
}
