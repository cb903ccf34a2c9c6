package com.alvibex.dpg.publish;

import java.io.Serializable;
import java.util.Date;

/**
 * A container for all the data that describes a publication.
 * It is always associated with a subscription in and is unique
 * to that subscription.
 * <p>
 */
public class LxPublication
    implements Cloneable, Serializable
{
    static final long serialVersionUID = 2847873670802930400L;

    private LxPublicationId m_pubId;
    private Serializable    m_pubData;
    private LxSubscriptionId m_subId;
    private boolean m_stale;
    private Date m_lastUpdateTime;
    
    //-Construction------------------------------------------------------------
    
    /**
     * Creates publication with the last update time set to the current time
     * @param id identification of the publication
     * @param data the data associated with the publication
     */
    public LxPublication(LxPublicationId id, Serializable data, LxSubscriptionId subId)
    {
        // The update time is taken when the object is built.
        this (id, data,subId,  new Date());
    }
    
    /**
     * Creates a publication.
     * @param id identification of the publication
     * @param data the data associated with the publication
     * @param lastUpdateTime the time this publication is constructed
     */
    public LxPublication(LxPublicationId id, Serializable data, 
        LxSubscriptionId subId, Date lastUpdateTime)
    {
        m_pubId = id;
        m_pubData = data;
        m_subId = subId;
        m_lastUpdateTime = lastUpdateTime;
        // New publications always start not stale.
        m_stale = false;
    }


    //-Attributes--------------------------------------------------------------
    public  LxPublicationId getPublicationId()   { return m_pubId; }
    public  Serializable getPublicationData() { return m_pubData; }
    public  LxSubscriptionId getSubscriptionId() { return m_subId; }
    /**
     * Returns the stored Date itself, so a caller who changes it also changes this publication's
     * time.
     */
    public  Date getLastUpdateTime()   { return m_lastUpdateTime; }
    protected void setSubscriptionId(LxSubscriptionId subId) { m_subId = subId; }
    
    /**
     * sets the flag indicating whether the value of the publication is stale
     */
    public void setStale(boolean b) { m_stale = b; }
    
    /**
     * Returns the flag indicating whether the value of the publication is stale
     */
    public boolean getStale() { return m_stale; }
    public boolean isStale() { return getStale(); }
    public boolean isNotStale() { return ! isStale(); }
    
    protected void setLastUpdateTime(Date newUpdateTime) 
    {
        m_lastUpdateTime = newUpdateTime; 
    }
    
    //-Operations--------------------------------------------------------------
    /**
     * Shallow cloning of this publication
     */
    public Object clone()
    {
        try
        {
            // Shallow: the clone shares the data, ids and Date with the original; setting the
            // subscription id or time on the clone replaces only its own references.
            return (LxPublication)super.clone();
        } 
        catch (CloneNotSupportedException e)
        {
            // Unreachable while this class implements Cloneable.
            return null;
        }
    }
    
    //-Overrides---------------------------------------------------------------
    /**
     * Provides a Human-readable representation of object.
     * 
     * @return Human-readable representation of object.
     */
    public String toString()
    {
        StringBuffer rtnVal = new StringBuffer();
        // Null fields print as "null".
        rtnVal.append("PubId:'")
              .append(m_pubId)
              .append("' Data:'")
              .append(m_pubData)
              .append("' SubId:'")
              .append(m_subId)
              .append("' Stale:'")
              .append(m_stale?"true":"false")
              .append("' Last Update:'")
              .append(m_lastUpdateTime)
              .append("'");
        return rtnVal.toString();
    }
}
