package com.alvibex.dpg.app;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.net.LxInetAddress;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * platform-specifics of a service
 */
public class LxServiceInfo
	implements Serializable
{
	//**********************************************************************************
	// property names
	//**********************************************************************************
	
	/**
	 * The bean publication-name for this bean.
	 */
	public static final String SERVICE_INFO_PUBNAME = "serviceInfo";
	
	//**********************************************************************************
	// constants
	//**********************************************************************************

    /**
     * string-encoding of an indeterminate service platform version
     */
    public static final String PLATFORM_VERSION_UNKNOWN = "0.0";

    //**********************************************************************************
	// constructors
	//**********************************************************************************

    /**
     * Public no-argument constructor.
     * Use one of the static creation methods.
     */
    public LxServiceInfo()
    {
    }
    
    /**
	 * Construct a service info object.
	 * Use the static creation methods instead.
	 * @param svcHostName
	 * @param svcIpAddr
	 * @param svcHomeDir
	 * @param svcFileSeparator
	 * @param svcPlatform
     * @param svcPlatformGroup
     * @param svcPlatformVersion
	 */
	protected LxServiceInfo(
		String svcHostName, String svcIpAddr, String svcHomeDir,
		String svcFileSeparator, int svcPlatform, int svcPlatformGroup, String svcPlatformVersion)
	{
		// Saves passed information.
		m_svcHostName = svcHostName;
		m_svcIpAddr = svcIpAddr;
		m_svcHomeDir = svcHomeDir;
		m_svcFileSeparator = svcFileSeparator;
		m_svcPlatform = svcPlatform;
        m_svcPlatformGroup = svcPlatformGroup;
        m_svcPlatformVersion = svcPlatformVersion;

		// Performs actions appropriate to any service info.
        m_svcGuiEnabled = !LxExecutorCfg.isHeadlessServer();
		m_advManagementEnabled = new Boolean(LxLicensedCapabilityUtils.isAdvancedFeatureSetEnabled());
	    m_svcLocale = Locale.getDefault();
	    m_svcTimeZone = TimeZone.getDefault();
	}
	
    //**********************************************************************************
    // property accessor methods
    //**********************************************************************************

    /**
	 * Get the underlying service host name.
	 */
	public final String getServiceHostName()
	{
		return m_svcHostName;
	}
	
	/**
	 * Get the IP address of the underlying service host.
	 */
	public final String getServiceIpAddr()
	{
		return m_svcIpAddr;
	}
	
	/**
	 * Get the home directory of the underlying service host.
	 */
	public final String getServiceHomeDir()
	{
		return m_svcHomeDir;
	}
	
	/**
	 * Get the file separator on the underlying service host.
	 */
	public final String getServiceFileSeparator()
	{
		return m_svcFileSeparator;
	}
	
	/**
	 * Get the execution platform of the underlying service host.
	 */
	public final int getServicePlatform()
	{
		return m_svcPlatform;
	}
	
	/**
	 * Get the platform group of the underlying service host.
	 */
    public final int getServicePlatformGroup()
    {
        return m_svcPlatformGroup;
    }

	/**
	 * Get the Locale of the underlying service host.
     */
	public final Locale getServiceLocale()
	{
		// Null is possible after the no-argument constructor or deserialization; the fallback is
		// this JVM's default, not the service host's.
		if (null == m_svcLocale)
		{
			m_svcLocale = Locale.getDefault();
		}
		return m_svcLocale;
	}

	/**
	 * Get the TimeZone of the underlying service host.
     */
	public final TimeZone getServiceTimeZone()
	{
		if (null == m_svcTimeZone)
		{
			m_svcTimeZone = TimeZone.getDefault();
		}
		return m_svcTimeZone;
	}

	/**
	 * Get the platform version of the underlying service host.
     */
    public final String getServicePlatformVersion()
    {
        // A null version is reported as "0.0", never as null.
        String rc = PLATFORM_VERSION_UNKNOWN;
        if (m_svcPlatformVersion != null)
        {
            rc = m_svcPlatformVersion;
        }
        return (rc);
    }

	public final boolean isAdvancedManagementEnabled()
	{
		// Without a stored value, for example after the no-argument constructor, this reports
		// true.
		if (null == m_advManagementEnabled)
		{			
			m_advManagementEnabled = new Boolean(true);
 		}
		return m_advManagementEnabled.booleanValue();
	}

	public final boolean isServiceGuiEnabled()
	{
	    return m_svcGuiEnabled;
	}
	
	public final boolean isServiceRemote()
	{
		// Compares by host name, so the result depends on how the name resolves on the calling
		// JVM.
		return !LxInetAddress.isLocalHost(getServiceHostName());
	}

    //**********************************************************************************
    // public methods
    //**********************************************************************************

    /**
     * Get a <tt>LxServiceInfo</tt> built from local JVM-specifics
     */
    public static final LxServiceInfo getLocalExecPlatformServiceInfo()
    {
        return new LxServiceInfo (
            LxInetAddress.getLocalHostName(),
            LxInetAddress.getLocalHostAddress(),
            LxFileUtility.getHomeDir().getPath(),
            LxSystem.FILE_SEPARATOR,
            LxPlatform.getExecPlatform(),
            LxPlatform.getExecPlatformGroup(),
            LxPlatform.getExecPlatformVersion());
    }

    /**
     * Get a <tt>LxServiceInfo</tt> built from local JVM-specifics
     */
    public static final LxServiceInfo getLocalTargetPlatformServiceInfo()
    {
        // Differs from the exec variant only in using the target platform, group and version
        // instead of the execution ones.
        return new LxServiceInfo (
            LxInetAddress.getLocalHostName(),
            LxInetAddress.getLocalHostAddress(),
            LxFileUtility.getHomeDir().getPath(),
            LxSystem.FILE_SEPARATOR,
            LxPlatform.getTargetPlatform(),
            LxPlatform.getTargetPlatformGroup(),
            LxPlatform.getTargetPlatformVersion());
    }

    //--------------------------------
	// variables
	//

	static final long serialVersionUID = -7962688723650720970L;

	private String	m_svcHostName;
	private String	m_svcIpAddr;
	private String	m_svcHomeDir;
	private String	m_svcFileSeparator;
	private boolean m_svcGuiEnabled;
	private int		m_svcPlatform;
    private int     m_svcPlatformGroup;
    private String  m_svcPlatformVersion;
    private Locale	m_svcLocale;
    private TimeZone	m_svcTimeZone;
	private Boolean m_advManagementEnabled;		

}
