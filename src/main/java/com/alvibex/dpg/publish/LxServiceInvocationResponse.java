/*
 * Serializable reply a provider returns for an invocation. It pairs the service id with its
 * result, and invokeService expects it as the response message payload.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

public class LxServiceInvocationResponse implements Serializable
{
    static final long serialVersionUID = 867838255351655990L;

    private LxServiceId m_serviceId; 
    private LxServiceInvocationResult m_result;

    public LxServiceInvocationResponse( LxServiceId serviceId, 
                                        LxServiceInvocationResult result ) 
    {
        super();
          
        m_serviceId   = serviceId;
        m_result      = result;
    }
    
    public String toString()
    {
        return new StringBuffer().append(super.toString()).append("; LxServiceInvocationResponse")
                                 .toString();
    }

    /**
     * Package-private, so only code in this package can read the id back.
     */
    final LxServiceId getServiceId()
    {
        return m_serviceId;
    }
    
    public LxServiceInvocationResult getResult()
    {
        return m_result;
    }
}
