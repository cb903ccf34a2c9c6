package com.alvibex.dpg.device;

import com.alvibex.dpg.log.LxLogMgr;

/** Device Value object
* 
* This object encapsulates a string (parameter is a string to constructor).
* 
* This object is intended to be extended by device clients in order to support configuration objects.
* Device I/O should be managed within the reserved methods setValue() and getValue().
* 
* This object is a general wrapper, as such should not have any specific functionality implemented in it.
* Clients that wish to use the wrapper are responsible for managing their own synchronization, Save, etc.
*/

public class LxStringData implements LxiDeviceData
{
    /**
     * Always stored trimmed when set by the constructor or setValue.
     */
    protected String            m_value;
    
/// CONSTRUCTOR
    public LxStringData() 
    {
        super();
    }
    
    public LxStringData(String value) 
    {
        // A null argument throws a NullPointerException here; use the no-arg constructor for an
        // empty value.
        m_value=value.trim();
    }
/// OPERATOR INT: boolean equals(data)
    public boolean equals(LxiDeviceData data)
    {
        // verify same class?
        if((m_value != null)&&(data != null))
        {
            // Compares against the other object's value regardless of its class; a null own value
            // never matches.
            return(this.getValue().equals(data.getValue()));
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
            // A null value throws a NullPointerException, which the catch below does not handle.
            m_value=((String)value).trim();
        }
        catch(ClassCastException e)
        {
            LxLogMgr.logError("ERROR setting value",
                "LxStringData.setValue",
                null,
                e );
        }
    }

}
