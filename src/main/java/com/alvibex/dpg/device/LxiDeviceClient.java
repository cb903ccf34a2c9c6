package com.alvibex.dpg.device;

import java.io.IOException;
import java.util.Enumeration;

/** Device Client Interface
* 
* 
* Specific device clients may implement different capabilities and vary elements of implementation.
* In order to isolate specific implementation details from general implementations, these classes are to
* implement the LxiDeviceClient interface. By limiting device I/O capabilities to an explicitly defined
* interface external agents can make assumptions on client behavior.
*/

public interface LxiDeviceClient
{
// Behaviors

/// OPERATOR: void open(driver)
    public void open(LxiDeviceProtocolDriver driver)
    throws IOException;       
    
// Behaviors
    
/// OPERATOR INT: LxManagedDeviceType getDeviceType()
    public LxManagedDeviceType getDeviceType();
    
/// OPERATOR INT: Enumeration getDidList()
    public Enumeration getDidList();

/// OPERATOR INT: boolean isConnected()
    public boolean isConnected();

/// OPERATOR INT: boolean isReconnecting()
    public boolean isReconnecting();

/// OPERATOR INT: LxiDeviceData readCacheData(id)
    public LxiDeviceData readCacheData(LxDeviceDataId id);
  
/// OPERATOR INT: LxiDeviceData readData(id)
    public LxiDeviceData readData(LxDeviceDataId id);

// Active Behaviors
    
/// OPERATOR INT: LxiDeviceData writeData(id,value)
    public LxiDeviceData writeData(LxDeviceDataId id,LxiDeviceData value);

/// OPERATOR INT: boolean clearData(id)
    public boolean clearData(LxDeviceDataId id);
// Maintenance behaviors

/// OPERATOR: boolean connect()
    public boolean connect();
        
/// OPERATOR INT: updateCache(monitorLevel)
    public void updateCache(int monitorLevel);

}
