package com.alvibex.dpg.feature;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**  Feature represents the unique combination of a feature id (i.e. the feature name)
  *   and its value.
  *
  */
public class LxFeature implements Serializable {
	static final long serialVersionUID = -7442766050707727810L;
	
	/**
	 * The id object is transient. Only m_featureIdInt is written out, and readObject uses it to
	 * rebuild the id after deserialization.
	 */
	private transient LxFeatureId m_featureId;		// The feature's id.
	private Integer m_featureIdInt;					// The feature's id.
	private Serializable m_featureValue;			// The feature's value.
	private boolean m_stale;						// The feature is stale.

	/**
	 * Create a feature with the specified id and value.
	 */
	public LxFeature(LxFeatureId featureId, Serializable featureValue)
	{
		m_featureId = featureId;
		// Keeps the numeric form of the id, which serializes; this value is what readObject later
		// uses to restore m_featureId.
		m_featureIdInt = new Integer(featureId.getId());
		m_featureValue = featureValue;
		m_stale = false;
	}


	/**
	 * Return the feature's id.
	 */
	public final LxFeatureId getFeatureId()
	{ return m_featureId; }


	/**
	 * Return the feature's value.
	 */
	public final Serializable getFeatureValue()
	{ return m_featureValue; }


	/**
	 * Return the class name of the feature's value.
	 */
	public final String getValueClassname()
		throws LxFeatureException
	{
		// Looks up the feature definition on every call. LxFeatureException propagates to the
		// caller if the definition cannot be found.
		return LxFeatureFactory.getFeatureDefinition(getFeatureId()).getValueClassname();
	}

	/**
	 * Sets the feature staleness.
	 */
	public void setStale(boolean val) {m_stale=val;}

	/**
	 * Returns the feature staleness.
	 */
	public boolean getStale(){return m_stale;}

	/**
	 * Returns true if the feature is stale.
	 */
	public boolean isStale(){return getStale();}

	/**
	 * Returns true if the feature is not stale.
	 */
	public boolean isNotStale(){return !isStale();}

	/*
	 * Return feature id name and value string
	 */
	public String toString() {
		// This throws NullPointerException if the feature was built with a null feature id.
		String str = "name='" + this.getFeatureId().getName() + "'\n";
		str += "value='" + this.getFeatureValue() + "'\n";
		return str;
	}

	/**
	 * Load the m_featureId field when restoring from serialization.
	 * deserialize the member fields
	 */
	
	private synchronized void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		
		try
		{
			// Restores the transient id from the serialized integer. If that number is no longer
			// defined, the feature falls back to UNKNOWN instead of failing deserialization.
			m_featureId = LxFeatureId.getFromId(m_featureIdInt);
		}
		catch (LxFeatureException e)
		{
			m_featureId = LxFeatureId.UNKNOWN;
		}
	}	
}
