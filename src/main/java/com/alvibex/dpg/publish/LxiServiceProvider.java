package com.alvibex.dpg.publish;

/**
 * LxiServiceProvider provides the interfaces for classes which support registered services.
 * This class is a companion to LxiServiceMgr, as provided by the LxServiceMgr or LxDomain.
 * The LxiServiceMgr method registerService() uses the provided LxiServiceProvider to forward
 * service calls into these publication supporting classes.  The only method in LxiServiceProvider
 * receives the request identifier (LxServiceInvocationRequest).
 *
 *
 */
public interface LxiServiceProvider
{

    /**
     * LxServiceInvocationResult is transparent.  It acts to
     * return information to LxServiceMgr about invocation.
     *
     * @param invokeReq Service Invocation Request identifier, as provided by a continuation from LxiServiceMgr
     *
     * @return LxServiceInvocationResult
     */
    public LxServiceInvocationResult serviceInvocationCb(LxServiceInvocationRequest invokeReq);


}
