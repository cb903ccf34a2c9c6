package com.alvibex.dpg.device;

/** Device Value object
* 
* This interface represents objects that hold data retrieved from or sent to a device.
* 
* This object is intended to be extended by device clients in order to support configuration objects.
* Device I/O should be managed within the reserved methods setValue() and getValue().
* 
* This object is a general wrapper, as such should not have any specific functionality implemented in it.
* Clients that wish to use the wrapper are responsible for managing their own synchronization, Save, etc.
*/

public interface LxiDeviceData
{
/// OPERATOR INT: boolean equals(data)
    public boolean equals(LxiDeviceData data);

/// OPERATOR INT: Object getValue() 
    public Object getValue();


/// OPERATOR INT: void setValue(value) 
    public void setValue(Object value);



}
