package com.alvibex.dpg.license;

/**
 * An exception class that describes the exceptions that LicensedCapability related methods will throw
 * back to the method caller.
 * <p>
 */
public class LxLicensedCapabilityException extends Exception 
{
    ///////////////////////////////////////////////////////////////////////
    // Exception types.
    public static final int MULTIPLE_INSTANCES_NOT_SUPPORTED    	= 1;
    public static final int LICENSE_FILE_LOAD_ERROR     			= 2;
    public static final int UNSUPPORTED_VERSION         			= 3;
    public static final int LICENSE_INFO_CONTENT_ERROR  			= 4;

    public static final int LICENSE_BAD	 		  			= 5;
    public static final int LICENSE_CAPABILITY_UNKNOWN	= 6;
    public static final int LICENSE_FILE_WRITE_ERROR	= 7;
	
    
    ///////////////////////////////////////////////////////////////////////
    // Constructor.
    public LxLicensedCapabilityException(int type, String where)
    {
        // Extend parent.
        super();
        
        // Save the data.
        m_category = type;
        // The description is kept only here and is not passed to super(), so getMessage() returns
        // null; read it through getDescription() or toString().
        m_description = where;
    } // LxLicensedCapabilityException
    
    
    ///////////////////////////////////////////////////////////////////////
    // Interesting public methods.
    public final int getCategory()
    {
        return m_category;
    }
    private int m_category;

    public final String getDescription()
    {
        return m_description;
    }
    private String m_description;
    
    public String toString()
    {
        // With no message, super.toString() is just the class name, giving for getFromId(12):
        // "...LxLicensedCapabilityException cat:6 desc:'Capability '12' is unknown.':end desc."
        String ret = super.toString();
        
        ret += " cat:" + getCategory();
        ret += " desc:" + "'" + getDescription() + "'" + ":end desc.";
        return ret;
    }
    
} // LxLicensedCapabilityException
