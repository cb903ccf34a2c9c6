package com.alvibex.dpg.publish;

/**
 * The service aspects of an LxDomain are managed by an entity which implements LxiServiceMgr.
 * Typically, this entity is an LxAgent running in that domain.  Service instances
 * are registered through methods local to this class.  Invocations to these services is requested
 * through methods in LxiServiceExecutionMgr and associated with a specific LxiServiceProvider.
 *
 * Service provider is an asynchronous operation -- the ServiceExecutionMgr initiates the invocation callback,
 * when the data is available.  Conversely, client-server services are synchronized which return either
 * response data or short acknowledgments to complete an operation.  This available duality is reflected
 * through the available methods in this class and LxiServiceExecutionMgr.
 *
 *
 */
public interface LxiServiceMgr
{
    /**
     * Same lookup as in LxiServiceExecutionMgr, available here on the registration side.
     */
    public LxServiceDef getServiceDef(LxServiceId serviceId);

    //============================ Registration Method(s) ====================================
    public LxServiceId registerService(LxServiceDef def)
        throws IllegalStateException, IllegalArgumentException, LxPSSException;
    /**
     * Returns the definition of the service that was just cancelled.
     */
    public LxServiceDef cancelService(LxServiceId serviceId)
        throws IllegalArgumentException;
}
