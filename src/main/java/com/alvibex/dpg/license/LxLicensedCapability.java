package com.alvibex.dpg.license;

import java.util.Enumeration;

/**
 * This class manages the collection of licensed capabilities.  A class that is constructed
 * with a name and value.  The value can be an indicator of how many of a capability
 * exists or type of license.
 *<p>
 */

public final class LxLicensedCapability 
{
    ///////////////////////////////////////////////////////////////////
    //  LxLicensedCapability collection management.
    
    // Hidden constructor (use constants off of the class to get a capability
    private LxLicensedCapability(int id, String name, String value)
    {
        // Set the member variables based on passed arguments.
        m_id = id;
        m_name = name;
        m_value = value;

        // Increment the upper bound of the collection.
        s_upperBound++;

        // Maintain the collection in a doubly linked list.
        // Now link myself to the previous and next items (or first if new top).
        if ( s_first == null )
        {
            // Force a first.
            s_first = this;
        }
        // s_last is null only while the first capability is built. Every later one is appended at
        // the tail, so list order is declaration order (ids 1 to 9).
        if ( s_last != null )
        {
            // Now reset the next pointer on the current 'top' to make self next
            // and point to the previous top as my predecessor.
            m_prev = s_last;
            s_last.m_next = this;
        }
        
        // New top of list now self.
        s_last = this;
    }   
    /**
     * These statics are declared above the capability constants on purpose. Static initializers
     * run in text order, so moving them below the constants would reset the count to zero and the
     * list ends to null after the constants had linked themselves in.
     */
    private static int s_upperBound = 0;
    private static LxLicensedCapability s_first = null;
    private static LxLicensedCapability s_last = null;
        
    
    /** 
     * Enumeration instance for this of licensed capabilities.
     * @return an enumeration instance over this collection.
     */
    public static Enumeration elements()
    {
        // Create and return an Enumerator over me.
        return new Enumeration()
        {
            // The cursor starts at the head when the enumeration is created. Callers must check
            // hasMoreElements first: past the end curr is null, and nextElement throws
            // NullPointerException when it calls next().
            private LxLicensedCapability curr = first();
            
            /** Is there another element in the collection? */
            public boolean hasMoreElements()
            {
                return (this.curr != null);
            }
            
            /** Get the next element; fails if none is available. */
            public Object nextElement()
            {
                // Hold my current so I can return it after advancing the cursor.
                LxLicensedCapability temp = this.curr;
                
                // Advance my cursor to my next.
                this.curr = this.curr.next();
                
                // Return the item.
                return temp;
            }
        };
    }
    
    
    /**
     * Produces, for example, "id:3,name:Communications_MultiLinkTargets,value:0" for
     * COMM_M1_TARGETS before any license is read.
     */
    public String toString()
    {
        String ret = "";
        
       ret += "id:" + getId();
       ret += ",";
       ret += "name:" + getName();
       ret += ",";
       ret += "value:" + getValue();
        
        return ret;
    }    
        
        
    ///////////////////////////////////////////////////////////////////
    //  LxLicensedCapability data and operations.
    
    // Identify whether this is single-user license.
    public static final int CAPABILITY_ID_LICENSED_FOR = 1;
    /**
     * Constructing each constant appends it to the static list, so the list and size() hold
     * exactly the constants declared here. The values given are defaults that readLicense replaces
     * with entries found in a license file.
     */
    public static final LxLicensedCapability LICENSED_FOR = new LxLicensedCapability(
                                     CAPABILITY_ID_LICENSED_FOR,
                                     "LicensedFor",
                                     "Single user only");

    // SNMPv3 is boolean indicating if SNMPv3 communications are enabled.
    public static final int CAPABILITY_ID_COMM_SNMPV3 = 2;
    public static final LxLicensedCapability COMM_SNMPV3 = new LxLicensedCapability(
                                     CAPABILITY_ID_COMM_SNMPV3,
                                     "Communications_SNMPv3",
                                     "false");

    // M1 Targets is an integer indicating the number of MultiLink connections that are allowed
    // to M1 items.  To disable the functionality, set the value to zero.
    public static final int CAPABILITY_ID_COMM_M1_TARGETS = 3;
    /**
     * Getters in LxLicensedCapabilityUtils read "unlimited" anywhere in this value as no limit and
     * return -1; other non-numeric text gives 0.
     */
    public static final LxLicensedCapability COMM_M1_TARGETS = new LxLicensedCapability(
                                     CAPABILITY_ID_COMM_M1_TARGETS,
                                     "Communications_MultiLinkTargets",
                                     "0");

    // Device Monitor Sources is an integer indicating the number of communications connections that are allowed.
    public static final int CAPABILITY_ID_COMM_DEVICE_MONITOR_SOURCES = 4;
    public static final LxLicensedCapability COMM_DEVICE_MONITOR_SOURCES = new LxLicensedCapability(
                                     CAPABILITY_ID_COMM_DEVICE_MONITOR_SOURCES,
                                     "Communications_MonitorSources",
                                     "1");

    // Is Configuration Remote configuration enabled?
    public static final int CAPABILITY_ID_CONFIG_REMOTE = 5;
    public static final LxLicensedCapability CONFIG_REMOTE = new LxLicensedCapability(
                                     CAPABILITY_ID_CONFIG_REMOTE,
                                     "Configuration_Remote",
                                     "false");

    // Is Viewer's "Visible Network Information" menu enabled?
    public static final int CAPABILITY_ID_VIEWER_VISIBLE_NETWORK = 6;
    public static final LxLicensedCapability VIEWER_VISIBLE_NETWORK = new LxLicensedCapability(
                                     CAPABILITY_ID_VIEWER_VISIBLE_NETWORK,
                                     "Viewer_VisibleNetwork",
                                     "false");

    // Device Manager Monitor Sources is an integer indicating the number of IntelliSlot connections that are allowed.
    public static final int CAPABILITY_ID_DEVMGR_MONITOR_SOURCES = 7;
    public static final LxLicensedCapability DEVMGR_MONITOR_SOURCES = new LxLicensedCapability(
                                     CAPABILITY_ID_DEVMGR_MONITOR_SOURCES,
                                     "DeviceManager_MonitorSources",
                                     "1");

    // Publisher [non]Monitor Sources is an integer indicating the number of IntelliSlot connections that are allowed.
    public static final int CAPABILITY_ID_PUBLISHER_SOURCES = 8;
    public static final LxLicensedCapability PUBLISHER_SOURCES = new LxLicensedCapability(
                                     CAPABILITY_ID_PUBLISHER_SOURCES,
                                     "Publisher_Sources",
                                     "1");

    // Advanced Features is boolean indicating if advanced product features are enabled. 
    public static final int CAPABILITY_ID_ADVANCED_FEATURES = 9;
    public static final LxLicensedCapability ADVANCED_FEATURES = new LxLicensedCapability(
                                     CAPABILITY_ID_ADVANCED_FEATURES,
                                     "Advanced_Management",              
                                     "false");
    
    
    
    /**
     * Get the captability identifier.
     */
    public int getId()
    {
        return m_id;
    }
    private int m_id;

    /**
     * Get the captability name.
     */
    public String getName()
    {
        return m_name;
    }
    private String m_name;
    
    /**
     * Get the captability value.
     */
    public String getValue()
    {
        return m_value;
    }
    /**
     * The value is the only field that changes after construction; setValue replaces it when a
     * license is read.
     */
    private String m_value;

    
    /**
     * Find a licensed capability using its name.
     * 
     * @param name the name of the capability.
     * @return an LxLicensedCapability instance that has the specified name.
     * @throws LxLicensedCapabilityException if no capability has that name.
     */
    public static LxLicensedCapability getFromName(String name) throws LxLicensedCapabilityException
    {
        // Enumerate over my collection.
        Enumeration items = elements();
        // Linear search in list order. Names are compared case-sensitively, and a null name throws
        // NullPointerException on the first item.
        while ( items.hasMoreElements() )
        {
            // Cast the next item to the correct type to allow looking at its name.
            LxLicensedCapability item = (LxLicensedCapability)items.nextElement();
        
            // See if the current item's name equals the passed value.
            if ( name.equals(item.getName()) )
            {
                // Bingo! - found an item.
                return item;
            }
        }

        throw new LxLicensedCapabilityException(LxLicensedCapabilityException.LICENSE_CAPABILITY_UNKNOWN,
                                        "Capability '" + name + "' is unknown.");
    }
    
    
    /**
     * Find a licensed capability using its identifier.
     * 
     * @param id a field of the LicensedCapability instance.
     * @return an LxLicensedCapability instance that matches the identifier.
     * @throws LxLicensedCapabilityException if no capability has that identifier.
     */
    public static LxLicensedCapability getFromId(int id) throws LxLicensedCapabilityException
    {
        // Enumerate over my collection.
        Enumeration items = elements();
        // Ids are distinct among the constants above, so the first match is the only one.
        while ( items.hasMoreElements() )
        {
            // Cast the next item to the correct type to allow looking at its identifier.
            LxLicensedCapability item = (LxLicensedCapability)items.nextElement();
        
            // See if the current item's identifier equals the passed value.
            if ( item.getId() == id )
            {
                // Bingo! - found an item.
                return item;
            }
        }

        // The message shows the numeric id, for example "Capability '12' is unknown." for
        // getFromId(12).
        throw new LxLicensedCapabilityException(LxLicensedCapabilityException.LICENSE_CAPABILITY_UNKNOWN,
                                        "Capability '" + id + "' is unknown.");
    }
    
    
    /**
     * Get the size of my collection.
     * 
     * @return int value representing the size of this collection.
     */
    public static int size()
    {
        // My collection size is a simple field of a static context.
        return s_upperBound;
    }


    // Navigation methods to allow descending over the collection.
    
    /** Get the first item in the collection. */
    public static LxLicensedCapability first()
    {
        return s_first;
    }

    /** Get the last item in the collection. */
    public static LxLicensedCapability last()
    {
        return s_last;
    }
    
    /** Return my predecessor in the collection. */
    public LxLicensedCapability prev()
    {
        return m_prev;
    }
    /**
     * m_prev stays null for the first item and m_next stays null for the last; next() returning
     * null is what ends an enumeration.
     */
    private LxLicensedCapability m_prev = null;
    
    /** Return my successor in the collection. */
    public LxLicensedCapability next()
    {
        return m_next;
    }

    // Successor link for the doubly linked list.
    private LxLicensedCapability m_next = null;
    
    
    /**
     * Set a new value for this item.
     */
    void setValue(String newValue)
    {
        // Package-private, so code outside com.alvibex.dpg.license cannot change a capability's
        // value.
        m_value = newValue;
    }
    
} // LxLicensedCapability
