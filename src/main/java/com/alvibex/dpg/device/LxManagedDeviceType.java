/*
 * Type-safe enumeration of device kinds. Each private construction appends the new instance to a
 * static doubly linked list and raises a count, so the constant fields give the order Device, UPS,
 * Power, Environmental, Chiller, and size() returns 5. The static helpers compare type strings
 * with a constant's toString and build the UPS-specific alert ids, properties or GUI device.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.device.ups.LxBasicUps;
import com.alvibex.dpg.device.ups.LxBasicUpsAlertIds;
import com.alvibex.dpg.device.ups.LxBasicUpsProps;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.publish.LxHostDef;

import java.util.Enumeration;

/**
* <B> The Managed Device Enum</B>
*  <BR><I>enum Utility Class</I>
* <P>
* The Managed Device Enum was designed to represent the different device types
* supported by LIFE .
*/
public final class LxManagedDeviceType
{
    private String m_id;
    private LxManagedDeviceType m_prev;
    private LxManagedDeviceType m_next;

    /**
     * These initializers must stay above the constant fields: static initialization runs in text
     * order, so placing them after the constants would reset the count and the list once the
     * constants are built.
     */
    private static int m_upperBound = 0;
    private static LxManagedDeviceType m_first = null;
    private static LxManagedDeviceType m_last = null;

    /**
     * Links the new instance after the current last one, so the order of the list follows the
     * order of the constant declarations.
     */
    private LxManagedDeviceType(String id)
    {
        m_id = id;
        m_upperBound++;
        if(m_first == null)
        {
            m_first = this;
        }
        if(m_last != null)
        {
            m_prev = m_last;
            m_last.m_next = this;
        }
        m_last = this;
    }

    public static Enumeration elements()
    {
        Enumeration en = new Enumeration()
        {
            // Walks from first() through next() until it reaches null.
            private LxManagedDeviceType curr = LxManagedDeviceType.first();

            public boolean hasMoreElements()
            {
                return(curr != null);
            }

            public Object nextElement()
            {
                LxManagedDeviceType val = curr;
                curr = curr.next();
                return(val);
            }
        };

        return (en);
    }

    public String toString(){
        return m_id;
    }
    public static int size(){
        return(m_upperBound);
    }
    public static LxManagedDeviceType first()
	{
        return(m_first);
    }
    public static LxManagedDeviceType last()
	{
        return(m_last);
    }
    public LxManagedDeviceType prev()
	{
        return(m_prev);
    }
    public LxManagedDeviceType next()
	{
        return(m_next);
    }
    // static method to return a device-specific alert ids object
    public static LxDeviceAlertIds getDeviceAlertIds(String m_id)
    {
        LxDeviceAlertIds ids = null;
        if(null != m_id)
        {
            // Only the "UPS" type gets alert ids; any other string, or null, gives null.
            if(0 == m_id.compareTo(LxManagedDeviceType.UPS.toString()))
            {
                ids = new LxBasicUpsAlertIds();
            }
        }
        return(ids);
    }
    // static method to return a device-specific device properties object
    public static LxDeviceSpecificProps getDeviceSpecificProps(LxManagedDevice device)
    {
        LxDeviceSpecificProps props = null;
        if(null != device)
        {
            // Only UPS devices get a properties object, which is bound to the device and loaded at
            // once; any other type gives null.
            if(0 == device.getType().compareTo(LxManagedDeviceType.UPS.toString()))
            {
                props = new LxBasicUpsProps();
            }
            if(null != props)
            {
                props.setManagedDevice(device);
                props.getProperties();  // try to populate property data fields
            }
        }
        return(props);
    }
    //  Static method to return a GUI device based on a device list item.
    public static LxGuiDevice createGuiDevice(LxDeviceListItem di, LxHostDef host)
    {
        String sType = di.getDevTypeName();
        String sIdent = di.getDeviceName();
        String sDispName = di.getDeviceDisplayName();
        String sGuid = di.getGuid(); 


        // Name, type and guid must all be non-null and not blank, or IllegalArgumentException is
        // thrown; the display name is not checked.
        if (null != sIdent && null != sType && null != sGuid && 
            0 != sIdent.trim().length() && 0 != sType.trim().length() && 0 != sGuid.trim().length())
        {
            if (sType.equals(LxManagedDeviceType.UPS.toString()))
            {
                // UPS
                return new LxBasicUps(sIdent, sDispName, sGuid, sType, host);
            }
            else if(sType.equals(LxManagedDeviceType.UNKNOWN.toString()))
            {
                // Unknown Device
                return new LxGuiDevice(sIdent, sDispName, sGuid, sType, host);
            }
            else
            {
                // A valid type without a GUI class, such as "Power", gives null rather than an
                // exception.
                return null;
            }
        }
        throw new IllegalArgumentException("Invalid LxDeviceListItem!");
    }

// FIELDS
    /** The unknown (Device) LxManagedDeviceType.
    */
    public static final LxManagedDeviceType UNKNOWN = new LxManagedDeviceType("Device");

    /** The UPS LxManagedDeviceType.
    */
    public static final LxManagedDeviceType UPS = new LxManagedDeviceType("UPS");

    /** The PMP LxManagedDeviceType.
    */
    public static final LxManagedDeviceType PMP = new LxManagedDeviceType("Power");

    /** The ECU LxManagedDeviceType.
    */
    public static final LxManagedDeviceType ECU = new LxManagedDeviceType("Environmental");

    /** The CSU LxManagedDeviceType.
    */
    public static final LxManagedDeviceType CSU = new LxManagedDeviceType("Chiller");

}
