package com.alvibex.dpg.publish;

import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A publication object.
 *
 * A data value has a name (if a name isn't defined, "" (a zero length string) is
 * used) and is stored by that name.  Values must be serializable.
 * The data is stored in a Hashtable object;
 * therefore multiple distinctly-named data values can be associated
 * with the same publication.  Note that the name is associated with
 * the data value, <em>not</em> with the publication.
 *
 */
public final class LxPublicationData implements Serializable, Cloneable {
	static final long serialVersionUID = 766747893156276270L;

	/**
	 * Hashtable rejects null keys and null values, so put or remove with a null name, or put with
	 * a null value, throws NullPointerException. The 7 is only the starting capacity.
	 */
	private Hashtable m_data = new Hashtable(7);
	private String m_pubDataName;
	private LxSubscriptionInfo m_pubSubInfo;

	/**
	 * Construct a LxPublicationData with no data.
	 *
	 * @param pubDataName name associated with this publication data
	 */
	public LxPublicationData(String pubDataName) {
		setPublicationDataName(pubDataName);
	}

	/**
	 * Construct a LxPublicationData with no data.  The publication
	 * data name is copied from the subscription name.
	 *
	 * @param subInfo subscription info for this publication data
	 */
	public LxPublicationData(LxSubscriptionInfo subInfo) {
		setSubscriptionInfo(subInfo);
		// subInfo must be non-null because its publication name is read here.
		setPublicationDataName(subInfo.getPubName());
	}

	/**
	 * Construct a LxPublicationData with a single data value named "".
	 *
	 * @param pubDataName name of publication data
	 * @param pubData value of publication data
	 */
	public LxPublicationData(String pubDataName, Serializable pubData) {
		setPublicationDataName(pubDataName);
		// The "" slot is the default value, the one read by get() and written by
		// put(Serializable).
		put("", pubData);
	}

	/**
	 * Construct a LxPublicationData with a single data value named "".
	 * The data is named from the subscription.  The subscription
	 * is then saved in the data.
	 *
	 * @param subInfo subscription info for this publication data
	 * @param pubData value of publication data
	 */
	public LxPublicationData(LxSubscriptionInfo subInfo, Serializable pubData) {
		setSubscriptionInfo(subInfo);
		setPublicationDataName(subInfo.getPubName());
		put("", pubData);
	}

	/**
	 * @return publication data name
	 */
	public final String getPublicationDataName() {
		return m_pubDataName;
	}

	/**
	 * Save the name associated with this publication data.
	 *
	 * @param pubDataName name of this publication data
	 */
	public void setPublicationDataName(String pubDataName) {
		m_pubDataName = pubDataName;
	}

	/**
	 * Return subscription info associated with this publication data.
	 *
	 * @return subscription info, or null if none
	 */
	public final LxSubscriptionInfo getSubscriptionInfo() {
		return m_pubSubInfo;
	}

	/**
	 * Save the subscription info with the publication data.
	 *
	 * @param subInfo subscription info to save
	 */
	public void setSubscriptionInfo(LxSubscriptionInfo subInfo) {
		m_pubSubInfo = subInfo;
	}

	/**
	 * Return an enumeration of the keys this object contains.
	 *
	 * @return an enumeration of keys
	 */
	public Enumeration keys() {
		return m_data.keys();
	}

	/**
	 * Return an enumeration of the elements this object contains.
	 *
	 * @return an enumeration of data elements
	 */
	public Enumeration elements() {
		return m_data.elements();
	}

	/**
	 * Return the data object with the supplied name.
	 *
	 * @param key name associated with data object to be returned
	 * @return object associated with supplied key
	 */
	public Serializable get(String key) {
		return (Serializable)m_data.get(key);
	}

	/**
	 * Return the data object named "".  This is the same as calling
	 * {@link #get(java.lang.String)} with an empty string as the name.
	 *
	 * @return object named ""
	 */
	public Serializable get() {
		return get("");
	}

	/**
	 * Save the object using the given name as the key.
	 *
	 * @param key name to associate with data
	 * @param obj object to save
	 */
	public void put(String key, Serializable obj) {
		m_data.put(key, obj);
	}

	/**
	 * Save the object using the name "".  This is the same as calling
	 * {@link #put(java.lang.String, java.io.Serializable)} with an empty
	 * string as the first argument.
	 *
	 * @param obj object to save
	 */
	public void put(Serializable obj) {
		m_data.put("", obj);
	}

	/**
	 * Remove the object associated with the given key.
	 *
	 * @param key name associated with object to remove
	 */
	public void remove(String key) {
		m_data.remove(key);
	}

	/**
	 * Return a hashcode from {@link #toString} and
	 * {@link com.alvibex.dpg.utility.LxStringUtility#hashCode(String)}.
	 *
	 * @return this object's hash value
	 */
	public int hashCode() {
		// The hash is built from toString, so it changes whenever the name, host name or any
		// stored value changes. Don't change an instance while it is a key in a hash table.
		return LxStringUtility.hashCode(toString());
	}

	/**
	 * Two publication objects are equal if they're of the same class
	 * and their string forms are identical.
	 */
	public boolean equals(Object obj) {
		if(null == obj)
			return false;

		if(!(obj.getClass().equals(this.getClass())))
			return false;

		// Equality compares the class name, data name, host name and each value's toString text.
		// Distinct values that print the same text therefore compare equal.
		return toString().equals(obj.toString());
	}

	/**
	 * Return a string describing the publication object and its contents.
	 *
	 * @return a string describing this object
	 */
	public String toString() {
		StringBuffer ret;

		// Hashtable synchronizes on itself, so holding its lock stops other calls on m_data from
		// changing entries while keys are listed and values read.
		synchronized(m_data) {
			ret = new StringBuffer(this.getClass().getName());
			ret.append("(pubDataName=").append(getPublicationDataName());
			if(null != getSubscriptionInfo())
				ret.append(",hostName=")
					.append(getSubscriptionInfo().getHostName());
			ret.append(",data={");

			Object[] keys = LxCollectionUtility.toArray(Object.class, keys());
			for(int i = 0; i < keys.length; i++) {
				if(i > 0)
					ret.append(",");

				ret.append("{").append(keys[i]);
				// String concatenation prints a null value as "null" rather than failing.
				ret.append(",").append(get(keys[i].toString())+"");
				ret.append("}");
			}
			ret.append("}");
		}

		return ret.toString();
	}

	/**
	 * Create an object that is equal to this one, with
	 * its own copy of the internal hashtable.
	 * 
	 * @return copy of this object
	 */
	public Object clone() {
		try {
			LxPublicationData ret = (LxPublicationData)super.clone();
			// super.clone copies only the reference, so the table is cloned as well. Otherwise put
			// and remove on the copy would change this object. Stored values and the subscription
			// info stay shared.
			ret.m_data = (Hashtable)m_data.clone();
			return ret;
		} catch(CloneNotSupportedException e) {
			// This can't be reached, since the class implements Cloneable.
			return null; //should not happen
		}
	}
}
