/*
 * Identifies a service by its manager index and name, used as a table key. It compares by those
 * two values, with a hash computed once in the constructor, and carries a non-serialized link to
 * the service list that holds it.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.utility.LxStringUtility;

import java.io.Serializable;

public class LxServiceId implements Serializable
{
    static final long serialVersionUID = 8368954691486199930L;

	private int        m_serviceMgrIdx;
	private static final String s_protocol = "service";
	private String     m_serviceName;
	/**
	 * Transient, so it is null after deserialization until LxServiceList.setServiceList sets it
	 * again.
	 */
	private transient LxServiceList m_serviceList;
	/**
	 * Computed once because both fields are fixed after construction.
	 */
	private int        m_hashCode;
	
	public LxServiceId( int serviceMgrIdx, String serviceName ) 
	{
		m_serviceMgrIdx = serviceMgrIdx;
		m_serviceName = serviceName;
		// Worked case: name "ping" with index 3 hashes the string "ping3". Equal ids always build
		// the same string, so hashCode agrees with equals.
		m_hashCode = LxStringUtility.hashCode(
		    m_serviceName + m_serviceMgrIdx );
	}
	
	public int getServiceMgrIdx()
	{
		return m_serviceMgrIdx;
	}
	
	public String getServiceName()
	{
		return m_serviceName;
	}
	
	public LxServiceList getServiceList() 
	{
		return m_serviceList;
	}
	
	void setServiceList( LxServiceList serviceList )
	{
		m_serviceList = serviceList;
	}
	
	public int hashCode()
	{
		return m_hashCode;
	}
	
	public boolean equals( Object obj ) 
	{
		if( null == obj ) return false;
		// Exact class comparison, so an instance of a subclass never equals a plain LxServiceId.
		if( !(this.getClass().equals( obj.getClass() )) ) return false;
		
		LxServiceId serviceId = (LxServiceId) obj;
		if( !(m_serviceName.equals( serviceId.m_serviceName )) ) return false;
		if( !(m_serviceMgrIdx  == serviceId.m_serviceMgrIdx ) ) return false;
		return true;
	}
	
	public String toString()
	{
	    return new StringBuffer().append(s_protocol)
	                             .append("://")
	                             .append( m_serviceMgrIdx )
	                             .append("/")
	                             .append( m_serviceName )
	           .toString();
	}
}
