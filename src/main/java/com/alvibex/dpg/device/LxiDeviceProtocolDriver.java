package com.alvibex.dpg.device;

import com.alvibex.dpg.io.LxiHostCommsPortal;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

/** Device Protocol Driver Interface
*/


public interface LxiDeviceProtocolDriver extends LxiExternalizable
{
/// OPERATOR INT: init()
    public void init(LxiHostCommsPortal portal);

/// OPERATOR INT: boolean isInited()
    public boolean isInited();

/// OPERATOR INT: createClient
    public LxiDeviceClient createClient();    

/// OPERATOR INT: release()
    public void release();
    
/// OPERATOR INT: getProperties()
	public void getProperties(LxDeviceProps props);

/// OPERATOR INT: setProperties()
	public void setProperties(LxDeviceProps props);

}
