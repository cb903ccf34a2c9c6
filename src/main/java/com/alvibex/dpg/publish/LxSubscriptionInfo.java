package com.alvibex.dpg.publish;

import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxStringUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * LxSubscriptionInfo encapsulates the essential fields used to both specify and control a publication
 * subscription. The fields in LxSubscriptionInfo is designed to be sufficient for both client code to
 * specify a particular subscription as well as utility methods provided in LxSubscriptionUtility
 * to use LxSubscriptionInfo entities to start and stop a subscription.
 *
 */

public class LxSubscriptionInfo extends LxBaseExternalizable
{
    /**
     * Fixed so that instances written by earlier builds of this class can still be read back.
     */
    static final long serialVersionUID = -1324243086171064842L;

    ////////////////////////////////////////////////////////////////////////
    // constants
    ////////////////////////////////////////////////////////////////////////

    // tags used in writing/reading LxSubscriptionInfo entries to the persistent store
    public static final String HOST_NAME_KEY = "hostName";
    /**
     * Both keys must stay in step with readConfiguration; renaming one leaves stored entries
     * unreadable.
     */
    public static final String PUB_NAME_KEY  = "pubName";

    ////////////////////////////////////////////////////////////////////////
    // member variables
    ////////////////////////////////////////////////////////////////////////

    private String                  		m_hostName;
    private String                  		m_pubName;
    /**
     * Cached hash of hostName + pubName; every path that changes either name recomputes it, so
     * hashCode and equals stay consistent.
     */
    private int                     		m_hashCode             = 0;

    // transient values are runtime-only and are not written to the persistent store
    private transient LxiSubscriptionMgr  m_subMgr               = null;
    /**
     * The listener and manager are compared by reference when finding duplicate entries, so they
     * count toward identity even though equals ignores them.
     */
    private transient LxiSubscriber       m_listener             = null;
    /**
     * Non-null only while a subscription is active; while set, the manager and listener cannot be
     * replaced.
     */
    private transient LxSubscriptionId    m_subId                = null;
    private transient Exception           m_lastException        = null;

    ////////////////////////////////////////////////////////////////////////
    // constructor
    ////////////////////////////////////////////////////////////////////////

    /**
     * Creates a LxSubscriptionInfo.  This form is used only to support de-externalization from
     * a persistent store.
     */
    public LxSubscriptionInfo()
    {
    }

    /**
     * Creates a LxSubscriptionInfo.
     *
     * @param  hostName                The name of the host device, as String.
     * @param  pubName                 The name of the publication, as defined by client programmer.
     */
    public LxSubscriptionInfo(	String		hostName,
                                String		pubName)
    {
        m_hostName             = hostName;
        m_pubName              = pubName;

        // A null name is concatenated as the text "null", so the hash is still computed, but
        // equals would then throw.
        m_hashCode             = LxStringUtility.hashCode(m_hostName + m_pubName);
    }

    // constructor binding the subscription to a subscription manager and listener
    public LxSubscriptionInfo(	String					hostName,
                                String					pubName,
                                LxiSubscriptionMgr		subMgr,
                                LxiSubscriber			listener)
    {
        m_hostName             = hostName;
        m_pubName              = pubName;
        m_subMgr               = subMgr;
        m_listener             = listener;

        // Computed the same way as in the two-argument constructor, so both forms of one
        // subscription hash alike.
        m_hashCode             = LxStringUtility.hashCode(m_hostName + m_pubName);
    }

    ////////////////////////////////////////////////////////////////////////
    // accessors and mutators
    ////////////////////////////////////////////////////////////////////////
    /**
     * Returns subscription host name.
     *
     * @return  host name
     */
    public final String getHostName()
    {
        return m_hostName;
    }

    /**
     * Sets subscription host name.
     *
     * @param  hostName
     */
    private final void setHostName(String hostName)
    {
        m_hostName             = hostName;
        // Kept private so the hash is only recomputed while reading from the store, never while
        // the object sits in a hashed collection.
        m_hashCode             = LxStringUtility.hashCode(m_hostName + m_pubName);
    }


    /**
     * Returns publication name.
     *
     * @return  publication name
     */
    public final String getPubName()
    {
        return m_pubName;
    }

    /**
     * Sets publication name.
     *
     * @param  pubName
     */
    private final void setPubName(String pubName)
    {
        m_pubName              = pubName;
        m_hashCode             = LxStringUtility.hashCode(m_hostName + m_pubName);
    }


    /**
     * Returns subscription manager.
     *
     * @return  subscription manager
     */
    public final LxiSubscriptionMgr getSubscriptionMgr()
    {
        return m_subMgr;
    }

    /**
     * Sets subscription manager.
     *
     * @param  subMgr
     */
    public final void setSubscriptionMgr(LxiSubscriptionMgr subMgr)
    {
        // Ignored while a subscription ID is set, so unsubscribe reaches the same manager that
        // subscribed.
        if (null == m_subId)
            m_subMgr           = subMgr;
    }


    /**
     * Returns subscription listener.
     *
     * @return  subscription listener
     */
    public final LxiSubscriber getSubscriptionListener()
    {
        return m_listener;
    }

    /**
     * Sets subscription listener.
     *
     * @param  listener
     */
    public final void setSubscriptionListener(LxiSubscriber listener)
    {
        // Ignored while subscribed, for the same reason as setSubscriptionMgr: unsubscribe must
        // name the original listener.
        if (null == m_subId)
            m_listener         = listener;
    }


    /**
     * Returns subscription ID.
     *
     * @return  the subscription ID
     */
    public final LxSubscriptionId getSubscriptionId()
    {
        return m_subId;
    }

    /**
     * Sets subscription ID.
     *
     * @param  id
     */
    public final void setSubscriptionId(LxSubscriptionId id)
    {
        m_subId                = id;
        // A successful subscribe clears any earlier error; passing null leaves the last exception
        // as it was.
        if (null != m_subId)
            m_lastException    = null;
    }


    /**
     * Returns the last exception encountered during subscribe/unsubscribe action.
     *
     * @return  any exception encountered
     */
    public final Exception getLastException()
    {
        return m_lastException;
    }

    /**
     * Sets the last exception encountered during subscribe/unsubscribe action.
     *
     * @param  exception - Any exception encountered
     */
    public final void setLastException(Exception exception)
    {
        m_lastException        = exception;
    }



    ////////////////////////////////////////////////////////////////////////
    // base class overides
    ////////////////////////////////////////////////////////////////////////

    public int hashCode()
    {
        return m_hashCode;
    }

    /**
     * Only hostName and pubName take part, matching hashCode; manager, listener and the runtime
     * state are ignored.
     */
    public boolean equals(Object obj)
    {
        if (null == obj)
            return false;
        // Exact class match rather than instanceof, so a subclass instance never equals a base
        // instance.
        if (!(this.getClass().equals(obj.getClass())))
            return false;

        LxSubscriptionInfo otherSubInfo = (LxSubscriptionInfo) obj;
        // Throws NullPointerException if this object was built with a null host or publication
        // name.
        if (m_hostName.equals(otherSubInfo.m_hostName) &&
            m_pubName.equals(otherSubInfo.m_pubName))
            return true;

        return false;
    }


    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(super.toString());
        buf.append("; hostName=");
        buf.append(m_hostName);
        buf.append("; pubName=");
        buf.append(m_pubName);

        return buf.toString();
    }


    ////////////////////////////////////////////////////////////////////////
    // methods
    ////////////////////////////////////////////////////////////////////////
    /**
     * Writes the subscription information to the <code>LxiStoredInfoWriter</code>.
     * This method is overriden to provide for externalizing this class.
     *
     * @param writer the <code>LxiStoredInfoWriter</code>
     *
     * @throws IOException
     */
    public synchronized void writeConfiguration(LxiStoredInfoWriter writer) throws IOException
    {
        // cascade to base class
        super.writeConfiguration(writer);

        // write variable length fields
        writer.setValue(HOST_NAME_KEY, getHostName());
        writer.setValue(PUB_NAME_KEY, getPubName());
    }

    /**
     * Reads the subscription information from the <code>LxiStoredInfoReader</code>.
     * This method is overriden to provide for de-externalizing this class.
     *
     * @param reader the <code>LxiStoredInfoReader</code>
     *
     * @throws ObjectStreamException, PropertyVetoException
     */
    public synchronized void readConfiguration(LxiStoredInfoReader reader) throws ObjectStreamException, PropertyVetoException
    {
        // cascade to base class
        super.readConfiguration(reader);

        // read variable length fields
        setHostName(reader.getStringValue(HOST_NAME_KEY));
        // Each setter recomputes the hash, so after both reads it reflects the stored names; the
        // runtime fields stay null.
        setPubName(reader.getStringValue(PUB_NAME_KEY));
    }


}
