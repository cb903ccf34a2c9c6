package com.alvibex.dpg.device;

import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.log.LxLogMgr;

/** Device Value Object for test result enum data
* 
* This object encapsulates an integer that represents the enum value.
* 
* This object is intended to be extended by device clients in order to support configuration objects.
* Device I/O should be managed within the reserved methods setValue() and getValue().
* 
* This object is a general wrapper, as such should not have any specific functionality implemented in it.
* Clients that wish to use the wrapper are responsible for managing their own synchronization, Save, etc.
*/

public class LxTestResultEnumData implements LxiDeviceData
{
    protected Integer            m_value;
    
/// CONSTRUCTOR
    public LxTestResultEnumData() 
    {
        super();
    }
    
    public LxTestResultEnumData(Integer value) 
    {
        m_value=value;
    }
/// OPERATOR INT: boolean equals(data)
    public boolean equals(LxiDeviceData data)
    {
        // Unlike the other data classes, this compares raw enum integers and requires the same
        // class. Two null values are equal.
        if( (data != null) && (data instanceof LxTestResultEnumData))
        {
            if(m_value != null)
            {
                return(this.getEnumValue().equals(
                    ((LxTestResultEnumData)data).getEnumValue()));
            }
            else if( ((LxTestResultEnumData)data).getEnumValue() == null)
            {
                return(true);
            }
        }
        return(false);
    }
/// OPERATOR INT: Object getEnumValue() 
    public Object getEnumValue()
    {
        return(m_value);
    }
/// OPERATOR INT: Object getValue() 
    public Object getValue()
    {
        String value;
        // Throws a NullPointerException when no value is set.
        switch(m_value.intValue())
        {
            // Values 2, 3, 4, 5 and 7 map to their own localized texts; every other value,
            // including 1 and 6, maps to a shared default text.
            case 2:
                value = LxDeviceResources.rb.getString(63);
                break;
            case 3:
                value = LxDeviceResources.rb.getString(64);
                break;
            case 4:
                value = LxDeviceResources.rb.getString(65);
                break;
            case 5:
                value = LxDeviceResources.rb.getString(66);
                break;
            case 7:
                value = LxDeviceResources.rb.getString(67);
                break;
            default:
                value = LxDeviceResources.rb.getString(68);
                break;
        }
        return(value);
    }
/// OPERATOR INT: void setValue(value) 
    public void setValue(Object value)
    {
        try
        {
            // A non-Integer value is logged and ignored; the previous value stays.
            m_value=(Integer)value;
        }
        catch(ClassCastException e)
        {
            LxLogMgr.logError("ERROR setting value",
                "LxTestResultEnumData.setValue",
                null,
                e );
        }
    }

}
