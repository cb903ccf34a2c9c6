package com.alvibex.dpg.device;

/** Application Services Interface
*
* Provides shared services to other elements that do not wish to implement 
* their own versions of them.
*/
public interface LxiApplicationServices
{
    /**
    *   Gets the DeviceFeatureMgr associated with the LxApplication embedding the
    *   classes implementing this interface.
    *   @return LxDeviceFeatureMgr associated with LxApplication
    */
    public LxDeviceFeatureMgr getDeviceFeatureMgr();

    /**
    *   Persists any external state (LxiExternalizable) remaining in RAM.
    */
    public void     persist();

}
