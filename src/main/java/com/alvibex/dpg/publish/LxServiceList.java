/*
 * Groups service manager definitions with a name-to-id table and an id-to-definition table, and
 * answers name lookups, including '*' patterns. The manager definitions are copied into a vector
 * on construction. The two tables are kept by reference, so later changes made through them show
 * up here. setServiceList and clearServiceList set or null the back-link on every id key of the
 * id-to-definition table; this matters because that link is transient and is lost when ids are
 * serialized.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Representation of the service data known for the target hosts.
 * Holds the LxServiceMgrDef objects together with two correlated hash tables:
 * the first maps a service name to its LxServiceId, the second maps that
 * LxServiceId to its LxServiceDef.
 */

class LxServiceList implements Serializable
{
    static final long serialVersionUID = 3710281696572384907L;

    private Vector m_serviceMgrDefs;      
    private LxHashtable m_hashNameToId;
    private LxHashtable m_hashIdToDef;

    
    public LxServiceList( LxServiceMgrDef[]   serviceMgrDefs, 
                          LxHashtable hashNameToId, 
                          LxHashtable hashIdToDef )
        throws IllegalArgumentException
    {
        
        // Created before the argument check, though a null argument still throws before anything
        // is added.
        m_serviceMgrDefs = new Vector();
        
        if( ( null == serviceMgrDefs ) ||
            ( null == hashNameToId   ) ||
            ( null == hashIdToDef    ) ) 
            throw new IllegalArgumentException("ERROR: Argument is null!");
        
        // Copies each element into a new vector; a null entry in the array is stored as null.
        for( int i = 0; i < serviceMgrDefs.length; i++ )
        {
            LxServiceMgrDef serviceMgrDef = serviceMgrDefs[i];
            m_serviceMgrDefs.addElement( serviceMgrDef );
        }
        
        // The tables are kept by reference, not copied.
        m_hashNameToId = hashNameToId;
        m_hashIdToDef = hashIdToDef;
    }
    
    LxServiceMgrDef[] getServiceMgrDefArray()
    {
        // Builds a fresh typed array on each call from the vector.
        return (LxServiceMgrDef[]) LxCollectionUtility.toArray( 
            LxServiceMgrDef.class, m_serviceMgrDefs );
    }
    
    /**
     * Without '*' the name is an exact lookup that returns null when not found. With '*' the name
     * is matched as a plain substring with the '*' removed, and an empty Vector comes back when
     * nothing matches.
     */
    Vector getServiceIds( String serviceName, String mgrDefCatStr )
    {
        Vector serviceIds = new Vector();
        
        // Without '*' the lookup is exact. That path returns null on a miss, so callers must test
        // for null as well as for an empty vector.
        if( -1 == serviceName.indexOf( '*' ) )
        {
            LxServiceId serviceId = 
                (LxServiceId) m_hashNameToId.get( serviceName );
            if( null == serviceId ) return null;
            serviceIds.addElement( serviceId );
            return serviceIds;
        }
        
        // Every '*' is removed, wherever it appears. For example, "p*ng" becomes "png", and
        // "*ping*" becomes "ping", which matches both "ping" and "netping". A lone "*" gives the
        // empty mask, and since indexOf("") is 0, every name matches.
        String mask = serviceName.replace( "*", "" );
        for( Enumeration enumeration = m_hashNameToId.keys(); enumeration.hasMoreElements(); )
        {
            String nameOfService = (String) enumeration.nextElement();
            
            if( -1 == nameOfService.indexOf( mask ) ) continue;
            
            LxServiceId serviceId = (LxServiceId) m_hashNameToId.get( nameOfService );
            // Skips names whose key maps to no id, so only real ids are returned.
            if( null == serviceId ) continue;
            
            serviceIds.addElement( serviceId );
        }
        
        return serviceIds;
    }
    
    
    /**
     * Points each id key of the id-to-definition table back at this list, restoring the transient
     * link, for example after deserialization.
     */
    void setServiceList()
    {
        LxServiceList serviceList = this;
        LxHashtable   hashIdToDef = this.m_hashIdToDef;
        
        for(  Enumeration enumeration = hashIdToDef.keys(); enumeration.hasMoreElements(); )
        {
            Object nextId = enumeration.nextElement();
            LxServiceId serviceId = (null != nextId) ? ((LxServiceId) nextId) : null; 
            if( null != serviceId ) serviceId.setServiceList(serviceList);
        }
        
        return;
    }
    
    /**
     * Undoes setServiceList by giving every id key a null list. Only ids reachable as keys of the
     * id-to-definition table are touched.
     */
    void clearServiceList()
    {
        LxServiceList serviceList = null;
        LxHashtable   hashIdToDef = this.m_hashIdToDef;
        
        for(  Enumeration enumeration = hashIdToDef.keys(); enumeration.hasMoreElements(); )
        {
            Object nextId = enumeration.nextElement();
            LxServiceId serviceId = (null != nextId) ? ((LxServiceId) nextId) : null; 
            if( null != serviceId ) serviceId.setServiceList(serviceList);
        }
        
        return;        
    }
    
    /**
     * Worked case: two manager definitions a and b and one service x give " ServiceMgrDefs:, 'a',
     * 'b' Services:, 'x'". Each entry starts with a comma, including the first.
     */
    public String toString()
    {
        StringBuffer objDesc = new StringBuffer();
        
        LxServiceMgrDef serviceMgrDef = null;
        Enumeration smDefEnum = null;

        objDesc.append(" ServiceMgrDefs:");
        for( smDefEnum = m_serviceMgrDefs.elements(); smDefEnum.hasMoreElements(); )
        {
            serviceMgrDef = (LxServiceMgrDef) smDefEnum.nextElement();
            objDesc.append(new StringBuffer().append(", '").append(serviceMgrDef).append("'")
                           .toString());
        }
        
        String serviceNameStr = null;
        Enumeration serviceNameEnum = null;

        objDesc.append(" Services:");
        
        // Only service names are listed; ids and definitions are not printed.
        for( serviceNameEnum = m_hashNameToId.keys(); 
             serviceNameEnum.hasMoreElements(); )
        {
            serviceNameStr = (String) serviceNameEnum.nextElement();
            objDesc.append(new StringBuffer().append(", '").append(serviceNameStr).append("'")
                           .toString());
        }                
        
        
        return objDesc.toString();
    }    
}
