/*
 * Describes a broker as a host name plus an array of channel definitions. Each constructor tries
 * to resolve the host name to an address, leaving it null on failure, then computes a fixed hash
 * from the host name and the channels. createBrokerDefFromHostDef builds one from an LxHostDef by
 * turning each usable PRL into a socket channel, and compareHost and isChannelDefPresent let
 * callers match an address or a channel against the definition.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.Vector;

class LxBrokerDef implements Serializable {
    private final String m_hostName;
    private final LxiChannelDef[] m_channelDefs;
    private final int m_hashCode;
    /**
     * Transient, so a deserialized copy has no address and compareHost then falls back to the
     * channel hosts.
     */
    private transient LxInetAddress m_inetAddress;
    
    public final LxInetAddress getInetAddress() {
        return m_inetAddress;
    }
    
    String getHostName() {
        return m_hostName;
    }
    
    LxiChannelDef[] getChannelDefs() {
        return m_channelDefs;
    }
    
    /**
     * True if the argument is this object, the resolved broker address, or the host of any
     * channel. With no resolved address only the channel hosts are checked.
     */
    boolean compareHost(Object inetAddress) {
        if (null == inetAddress) return false;
        if (this == inetAddress) return true;
        if ((null != m_inetAddress) && m_inetAddress.equals(inetAddress)) {
            return true;
        }
        if ((null == m_channelDefs) || (0 == m_channelDefs.length)) {
            return false;
        }
        final int numChannels = m_channelDefs.length;
        for (int i=0 ; i<numChannels ; i++) {
            if (m_channelDefs[i].compareHost(inetAddress)) {
                return true;
            }
        }
        return false;
    }
    
    public LxBrokerDef(final String hostName, final LxiChannelDef channelDef) {
        m_hostName = hostName;
        // Wraps the single channel in a one-element array so the rest of the class treats both
        // constructors alike.
        m_channelDefs = new LxiChannelDef[] {channelDef};
        try {
            m_inetAddress = LxInetAddress.getByName(m_hostName);
        }
        catch (final UnknownHostException e) {
            // An unresolved host leaves m_inetAddress null.
        }
        m_hashCode = initHashCode();
    }
    
    public LxBrokerDef(final String hostName, final LxiChannelDef[] channelDef) {
        m_hostName = hostName;
        // The array is stored as given; it and its elements must be non-null because initHashCode
        // reads its length and each element's hash.
        m_channelDefs = channelDef;
        try {
            m_inetAddress = LxInetAddress.getByName(m_hostName);
        }
        catch (final UnknownHostException e) {
            // An unresolved host leaves m_inetAddress null.
        }
        m_hashCode = initHashCode();
    }
    
    private int initHashCode() {
        // Sum of the host name hash and each channel's hash, wrapping on int overflow; for example
        // a host hash of 10 with channel hashes 3 and 4 gives 17, and reordering the channels
        // gives the same value.
        int hashCode = m_hostName.hashCode();
        final int numChannels = m_channelDefs.length;
        for (int i=0 ; i<numChannels ; i++) {
            hashCode += m_channelDefs[i].hashCode();
        }
        return hashCode;
    }
    
    /**
     * Returns null when the host is disabled and includeDisabled is false, or when no PRL yields a
     * channel; otherwise the channels keep the PRL order.
     */
    public static LxBrokerDef createBrokerDefFromHostDef(final LxHostDef hostDef, final boolean includeDisabled) {
        if (!includeDisabled && hostDef.isDisabled()) {
            return null;
        }
        final Vector channelDefs = new Vector();
        final LxPRL[] prlList = hostDef.getPrlList();
        final int numPRLs = prlList.length;
        for (int i=0 ; i<numPRLs ; i++) {
            final LxPRL prl = prlList[i];
            if (null == prl) continue;
            // If includeDisabled is false and the PRL is disabled, skip it.
            if (!includeDisabled && prl.isDisabled()) continue;
            final String serverHost = prl.getHost();
            int serverPort = prl.getPort();
            // A port of zero or less, for example 0 or -1, becomes 3028.
            if (serverPort <= 0) {
                // Port is not set in the PRL, so use the default port.
                serverPort = 3028;
            }
            Object inetAddress = null;
            try {
                final LxiChannelDef channelDef = new LxSocketChannelDef(serverHost, serverPort);
                channelDefs.addElement(channelDef);
            }
            catch (final Exception e) {
                // A channel that cannot be created is skipped.
            }
        }
        if ((channelDefs.size()) < 1) {
            // No usable channel definitions.
            return null;
        }
        // Converts the Vector into a typed LxiChannelDef array; the Class object is loaded on
        // first use and cached in the static channelDefClass.
        final LxiChannelDef[] channelDefsArray = (LxiChannelDef[])LxCollectionUtility.toArray(channelDefClass == null ? (channelDefClass = loadClass("com.alvibex.dpg.publish.LxiChannelDef")) : channelDefClass, channelDefs);
        final LxBrokerDef brokerDef = new LxBrokerDef(hostDef.getHostName(), channelDefsArray);
        return brokerDef;
    }
    
    boolean isChannelDefPresent(final LxiChannelDef channelDef) {
        if (null == m_channelDefs) {
            return false;
        }
        LxiChannelDef tmpChannelDef = null;
        final int numChannelDefs = m_channelDefs.length;
        for (int i=0 ; i<numChannelDefs ; i++) {
            tmpChannelDef = m_channelDefs[i];
            if (null == tmpChannelDef) continue;
            // Null entries in the stored array are skipped; the argument itself must be non-null
            // since its equals method is called.
            if (channelDef.equals(tmpChannelDef)) {
                return true;
            }
        }
        return false;
    }
    
    public int hashCode() {
        return m_hashCode;
    }
    
    public boolean equals(final Object other) {
        if (null == other) return false;
        if (this == other) return true;
        if (!getClass().equals(other.getClass())) return false;
        final LxBrokerDef otherBrokerDef = (LxBrokerDef)other;
        // Only the channels are compared, by count and then pairwise in order; host names and
        // addresses are not, so the same channels listed in a different order are unequal.
        if (m_channelDefs.length != otherBrokerDef.m_channelDefs.length) return false;
        final int numChannelDefs = otherBrokerDef.m_channelDefs.length;
        for (int i=0 ; i<numChannelDefs ; i++) {
            if (!m_channelDefs[i].equals(otherBrokerDef.m_channelDefs[i])) {
                return false;
            }
        }
        return true;
    }
    
    public String toString() {
        String str = super.toString();
        // Appends one line per channel, numbered from 0, after Object's default text.
        for (int i=0 ; i<m_channelDefs.length ; i++) {
            str = (new StringBuffer()).append(str).append("\n").append("\tChannel").append(i).append("=").append(m_channelDefs[i].toString()).toString();
        }
        return str;
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    static Class channelDefClass;
    
}
