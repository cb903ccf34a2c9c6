package com.alvibex.dpg.publish;

/**
 * The service execution aspects of an LxDomain are managed by an entity which implements LxiServiceExecutionMgr.
 * This interface supports two operations: locate a service or invoke a service.
 *
 * Provider is an asynchronous operation -- the ServiceProvider initiates the service invocation callback,
 * when the data is available.  Conversely, client-server services are synchronized which return either
 * response data or short acknowledgments to complete an operation.  This available duality is reflected
 * through the available methods in this class and LxiSubscriptionMgr.
 *
 *
 */
public interface LxiServiceExecutionMgr
{
    //==================================== Query Methods ====================================
    public LxServiceDef getServiceDef(LxServiceId serviceId);
    /**
     * More than one ID can match one service name and host name, so an array is returned.
     */
    public LxServiceId[] findServiceId(String serviceDefName, String hostName);

    //============================== Invocation Method(s) ====================================
    public LxServiceInvocationResponse invokeService(LxServiceInvocationRequest invokeRequest,
                                                     long millisTimeout)
        throws IllegalArgumentException, LxPSSException;

}
