package com.alvibex.dpg.publish;

import com.alvibex.dpg.utility.LxCollectionUtility;

import java.io.Serializable;
import java.util.Vector;

/**
 * Describe a publication manager loaded by the broker.
 */
final class LxPublicationMgrDef implements Serializable {
	static final long serialVersionUID = -3400893277045904197L;

	private String m_pubMgrName;
	private Vector m_channelDefs = new Vector();
	/**
	 * -1 means the object isn't in a broker array slot, which getArrayIndex reports.
	 */
	private int m_brokerArrayIndex = -1;

	/**
	 * Construct a publication manager definition for
	 * a broker subscriber/publisher with a single
	 * publication channel.
	 * 
	 * @param pubMgrName name of publication manager
	 * @param channelDef definition of channel
	 * @param brokerArrayIndex index of array slot this object lies in (when loaded on broker)
	 */
	public LxPublicationMgrDef(String pubMgrName, LxiChannelDef channelDef, int brokerArrayIndex) {
		m_pubMgrName = pubMgrName;
		// A single channel is still kept in the Vector, so getChannelDefs behaves the same for
		// both constructors. A null channelDef is stored as given.
		m_channelDefs.addElement(channelDef);
		m_brokerArrayIndex = brokerArrayIndex;
	}

	/**
	 * Construct a publication manager definition for
	 * a broker subscriber/publisher with multiple
	 * publication channels.
	 * 
	 * @param pubMgrName name of publication manager
	 * @param channelDefs definitions of channels
	 * @param brokerArrayIndex index of array slot this object lies in (when loaded on broker)
	 */
	public LxPublicationMgrDef(String pubMgrName, LxiChannelDef[] channelDefs, int brokerArrayIndex) {
		m_pubMgrName = pubMgrName;
		// channelDefs must be non-null. Its elements are copied, so later writes to the caller's
		// array aren't seen here.
		for(int i = 0; i < channelDefs.length; i++)
			m_channelDefs.addElement(channelDefs[i]);
		m_brokerArrayIndex = brokerArrayIndex;
	}

	/**
	 * Return the name of the publication manager described
	 * by this object.
	 * 
	 * @return name of publication manager
	 */
	String getPubMgrName() { return m_pubMgrName; }

	/**
	 * Return the channel definitions for this publication manager.
	 * 
	 * @return array of channel defs
	 */
	LxiChannelDef[] getChannelDefs() {
		return (LxiChannelDef[])LxCollectionUtility.toArray(LxiChannelDef.class, m_channelDefs);
	}

	/**
	 * Get the index of the broker array slot this object lies in.
	 * 
	 * @return array index or -1 if not located there
	 */
	int getArrayIndex() { return m_brokerArrayIndex; }

	/**
	 * Return a string describing this object.
	 *
	 * @return description of this object
	 */
	public String toString() {
		return super.toString() + "; PubMgrName=" + m_pubMgrName;
	}
}
