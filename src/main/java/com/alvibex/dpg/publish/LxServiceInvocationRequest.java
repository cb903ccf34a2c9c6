/*
 * Carries the target service id and its argument array to a provider; invokeService wraps it in a
 * request message and sends it over a channel.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

public class LxServiceInvocationRequest extends LxBasePSSMessage
{  
    static final long serialVersionUID = -5691994233881393563L;

    private LxServiceId    m_serviceId; 
    private Serializable[] m_parameters;

    public LxServiceInvocationRequest( LxServiceId serviceId, Serializable[] parameters ) 
    {
        super();
        m_serviceId   = serviceId;
        // Stores the caller's array reference as is, so later changes to that array show through
        // getParameters.
        m_parameters  = parameters;        
    }
    
    public LxServiceId getServiceId()
    {
        return m_serviceId;
    }
    
    public Serializable[] getParameters()
    {
        return m_parameters;
    }

    /**
     * Adds only a fixed label to the base description; the service id and parameters are not
     * printed.
     */
    public String toString()
    { return new StringBuffer().append(super.toString()).append("; serviceRequest:").toString(); }
}
