package com.alvibex.dpg.publish;

/**
 * This interface contains String constants which are the names for services
 * which are known or accessed by domain entities across the domain.
 *
 */
public interface LxiServiceNames
{
    //==================== DEVICE MANAGER SERVICES ====================
    public final String DEVICE_TEST            = "devTest";                  // LxDevice test page invocation
    /**
     * These values are matched exactly as service names when a service is looked up, so changing
     * the text breaks callers that use the old name.
     */
    public final String DEVICE_OUT_OFF         = "devOutPutOff";   	     // LxDevice Out Put Off
    public final String DEVICE_OUT_ON     	 = "devOutPutOn";		     // LxDevice Out Put ON
    public final String DEVICE_SHUTDOWN	 	 = "devShutdown";			     // LxDevice shutdown
    public final String DEVICE_SILENCE		 = "devSilence";			     // LxDevice silence

    /**
     * Device manager service names.
     */
    public final String DEVMGR_DEV_ADD         = "addDevice";                // LxDevice add service
    public final String DEVMGR_DEV_DELETE      = "deleteDevice";             // LxDevice delete service
    public final String DEVMGR_SVC_PAUSE       = "pauseDevMgrServices";      // DevMgr pauses service
    public final String DEVMGR_CLIENT_TEST     = "testTargetClients";        // DevMgr checks clients for specified devices

    //==================== EVENT REPORTER MANAGER SERVICES ====================
    public final String ERM_ALERT_TEST         = "ermTestAlert";             // Event Reporting Manager test

    //==================== LOG MANAGER SERVICES ====================
    public final String LOGMGR_LOG_WRITER      = "logMgrData.log";           // writes to LxDLog file
    /**
     * The log manager names share the "logMgrData." prefix.
     */
    public final String LOGMGR_GET_FILENAME    = "logMgrData.getLogFileName";          // gets LxDLog file name
    public final String LOGMGR_READ            = "logMgrData.getLogText";          // Read file Filter
    public final String LOGMGR_READ_ACTIONS    = "logMgrData.getLogActions";
}
