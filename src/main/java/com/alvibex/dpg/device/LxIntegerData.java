package com.alvibex.dpg.device;

import com.alvibex.dpg.log.LxLogMgr;

/** Device Value object
* 
* This object encapsulates an integer.
* 
* This object is intended to be extended by device clients in order to support configuration objects.
* Device I/O should be managed within the reserved methods setValue() and getValue().
* 
* This object is a general wrapper, as such should not have any specific functionality implemented in it.
* Clients that wish to use the wrapper are responsible for managing their own synchronization, Save, etc.
*/

public class LxIntegerData implements LxiDeviceData
{
    /**
     * Null until set. equals() treats a null value as unequal to everything, including another
     * null.
     */
    protected Integer            m_value;
    
/// CONSTRUCTOR
    public LxIntegerData() 
    {
        super();
    }
    
    public LxIntegerData(Integer value) 
    {
        m_value=value;
    }   
/// OPERATOR INT: boolean Equals (data)
    public boolean equals(LxiDeviceData data)
    {
        // verify same class?
        if ((m_value != null) && (data != null))
        {
            // Compares values only, not classes, so any data whose value equals this Integer
            // matches.
            return(getValue().equals(data.getValue()));
        }
        return(false);
    }
/// OPERATOR INT: Object getValue() 
    public Object getValue()
    {        
        return(m_value);
    }
/// OPERATOR INT: void setValue(value) 
    public void setValue(Object value)
    {
        try
        {
            // A non-Integer value is logged and ignored, leaving the previous value in place; null
            // is accepted.
            m_value=(Integer)value;
        }
        catch(ClassCastException e)
        {
            LxLogMgr.logError("ERROR setting value",
                "LxIntegerData.setValue",
                null,
                e );
        }
    }

}
