package com.alvibex.dpg.device;

/** Device Listener Interface
*/

public interface LxiDeviceListener
{
// Behaviors    
/// OPERATOR: void deviceDataCb(did,data,device)
    public void deviceDataCb(LxDeviceDataId did, LxiDeviceData data, LxManagedDevice device);
    /**
     * bConnect tells whether the device connected (true) or disconnected (false) on the given
     * channel.
     */
    public void deviceConnectionCb(LxDeviceCommsChannel channel,LxManagedDevice device,boolean bConnect);
}
