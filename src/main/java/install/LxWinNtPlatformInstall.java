package install;

import com.alvibex.dpg.fnd.LxNowriteException;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.nativex.LxRegKey;
import com.alvibex.dpg.nativex.LxRegistry;
import com.alvibex.dpg.nativex.LxWinNtUtils;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.svcCtrl.LxWinNtSvcCtrl;

import java.io.File;
import java.text.MessageFormat;

/** The Windows NT-specific platform install implementation.
 */

public class LxWinNtPlatformInstall extends LxBaseWindowsPlatformInstall
{
    /** Constructor
     */
    public LxWinNtPlatformInstall()
    {
        LxInstallLog.log("Instantiating LxWinNtPlatformInstall");
    }    

    static final String WINNT_SERVICES_KEYNAME =
        "System\\CurrentControlSet\\Services";
    static final String WINNT_APPEVNTLOG_KEYNAME =
        "System\\CurrentControlSet\\Services\\EventLog\\Application";

    public boolean preInstallActions()
    {
        return true;
    }

    public boolean postUninstallActions()
    {
        // The result of the base cleanup is ignored, so the return value reflects only the event
        // log source removal.
        super.postUninstallActions();

        /* Remove the Windows Event Log Source */
        LxRegKey evntLogRegKey = m_sysReg.getRegKey(WINNT_APPEVNTLOG_KEYNAME);
        if (evntLogRegKey == null)
        {
            setErrorMsg("Unable to open registry key " +
                        WINNT_APPEVNTLOG_KEYNAME);
            return false;
        }
        
        boolean retVal = true;
        try
        {
            // This subkey name must match the display name built in addService, since that name is
            // the one registered for the service.
            retVal = evntLogRegKey.deleteSubkey(LxProductResources.rb.getString(2) +
                                                ' ' +
                                                LxProductResources.rb.getString(6));
        }
        catch(Exception e)
        {
            LxInstallLog.log("Error deleting subkey of " +
                             WINNT_APPEVNTLOG_KEYNAME, e);
            retVal = false;
        }

        return retVal;
    }

    public boolean checkInstallPriv()
    {
        // On failure, the message names the current install type and is both stored and logged.
        boolean retVal = LxWinNtUtils.checkUserRights();
        if (retVal == false)
        {
            setErrorMsg(MessageFormat.format
                        ( LxInstallResources.rb.getString( 239 ),
                          LxInstallConf.getInstallType() ));
            LxInstallLog.log(getErrorMsg());
        }
        return retVal;
    }

    public void addService( LxBaseSvcCtrl svcCtrl )
        throws LxServiceException
    {
        // Any control that is not an LxWinNtSvcCtrl fails here with a ClassCastException. The same
        // applies in deleteService and isServiceConfigured.
        LxWinNtSvcCtrl winCtrl = (LxWinNtSvcCtrl) svcCtrl;
        
        String svcName = winCtrl.getName();
        LxInstallLog.log("Adding service " + svcName);
        
        // A filespec is required before any registry change is made, so a failure here leaves
        // nothing half-registered.
        if (winCtrl.getSvcFilespec() == null)
        {
            throw new IllegalStateException("Missing data.");
        }

        // The service directory is always reset to the current install path's bin directory,
        // regardless of any value it held before.
        winCtrl.setSvcDirectory(
            LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR + "bin" );

        // Add entry in the system registry.
        String svcDescription = LxInstallResources.rb.getString(129);
        String svcDisplayName = LxProductResources.rb.getString(2) + ' ' +
                                LxProductResources.rb.getString(6);
        
        try
        {
            LxWinNtUtils.addService( svcName, winCtrl.getSvcFilespec(),
                                     svcDisplayName, svcDescription, true ); 
        }
        catch(LxServiceException e)
        {
            LxInstallLog.log(e);
            // The exception is logged here and then rethrown, so callers still see the failure.
            throw e;
        }

        // Save the startup arguments.
        LxRegistry reg = new LxRegistry();
        if (reg.open(2) == false)
        {
            throw new LxServiceException("Could not open system registry!");
        }
        String keyName = WINNT_SERVICES_KEYNAME+"\\"+svcName;
        LxRegKey svcKey = reg.getRegKey(keyName);
        if (svcKey == null)
        {
            throw new LxServiceException("Could not open the \"" +
                                         keyName + "\" key");
        }
        LxRegKey svcParamKey = null;
        try
        {
            // The Parameters key is created under the service's own key, which must already exist
            // from the registration above. That is why the service is added first.
            svcParamKey = svcKey.createSubkey("Parameters");
        }
        catch(LxNowriteException nwe)
        {
            throw new LxServiceException("Could not create the Parameters key");
        }

        // Now write out the startup arguments.
        String[] args = getExecutorCmdArgs("service");
        // Arguments are stored as values named "0", "1", "2", ... in command-line order. An empty
        // array leaves the Parameters key with no values.
        for (int i = 0; i < args.length; ++i)
        {
            try
            {
                if (svcParamKey.setString(Integer.toString(i), args[i]) == false)
                {
                    throw new LxServiceException("Could not write parameters" +
                                                 " to the registry");
                }
            }
            catch(LxNowriteException nwe)
            {
                throw new LxServiceException("Could not write parameters" +
                                             " to the registry");
            }
        }        
    }

    public void deleteService( LxBaseSvcCtrl svcCtrl )
        throws LxServiceException
    {
        LxWinNtSvcCtrl winCtrl = (LxWinNtSvcCtrl) svcCtrl;
        
        // Deleting a service that is not configured is a silent no-op, so uninstall can call this
        // repeatedly.
        if (isServiceConfigured(winCtrl) == false)
        {
            return;
        }

        String svcName = winCtrl.getName();
        LxInstallLog.log("Deleting service " + svcName);
        
        try
        {
            LxWinNtUtils.deleteService(svcName);
        }
        catch(LxServiceException e)
        {
            LxInstallLog.log(e);
            throw e;
        }
    }

    public boolean isServiceConfigured( LxBaseSvcCtrl svcCtrl )
        throws LxServiceException
    {
        LxWinNtSvcCtrl winCtrl = (LxWinNtSvcCtrl) svcCtrl;
        
        String svcName = winCtrl.getName();
        boolean retVal = false;
        try
        {
            retVal = LxWinNtUtils.isServiceConfigured( svcName );
        }
        catch(LxServiceException e)
        {
            LxInstallLog.log("Error checking on service " + svcName, e);
            throw e;
        }
        LxInstallLog.log("Service " + svcName + " isConfigured = " + retVal);
        return retVal;
    }

    /** Detect the existence of an older version of this product.
     *
     * This method retrieves the data of the existing product installation
     * needed by the upgrade install defaulting procedure, including the
     * install directory, service control and version.
     *
     * The service is only used to locate the install directory; the
     * version found in that directory determines the upgrade type.
     *
     * @return returns true if an older version is found installed
     */
    public boolean detectExistingInstallation()
    {
        LxBaseSvcCtrl theSvcCtrl = null;
        boolean prevVersionFound = false;
        LxBaseUpgrade theUpgrade = null;

        // Find the install directory of the existing installation.
        String installDir = "";  // Initialize to empty string.
        String serviceName = null;

	try
	{
	// First try to find if a SNT service exists.
        theSvcCtrl = createSvcCtrl();
        // The SNT service takes precedence. The EM service is checked only when no SNT service is
        // configured.
        if (isServiceConfigured(theSvcCtrl))
	{
            serviceName = theSvcCtrl.getName();
	}
	else
	{
	    // SNT service does not exist, try the EM service.
            theSvcCtrl = createSvcCtrl("EM"); 
            if (isServiceConfigured(theSvcCtrl))
	    {
                serviceName = theSvcCtrl.getName();
	    }
	}
        if (serviceName != null)
	{
            installDir = getExistingInstallDir(serviceName);
	}
	}
	catch( LxServiceException e )
	{
	    // If we can't access the service control, for now we assume that
	    // service doesn't exist.
	    LxInstallLog.log( "Error detecting existing application", e );
	    // With no usable service control, a null one is handed to the upgrade object in the block
	    // below.
	    theSvcCtrl = null;
	}

        // An empty string here means no SNT or EM service was found, or the lookup threw. In
        // either case the default install directory is probed instead.
        if (installDir.equals(""))
        {
            // No install dir found from the service; fall back to the default.
            installDir = getDefInstallDir();
        }
        LxInstallLog.log("detectExistingInstallation: Install Dir = "
                            + installDir);

        File f = new File(installDir);
        if (f.exists() == true && f.isDirectory() == true)
        {
            // We have an install directory. Let's attempt to 
            // discover what version is here.
            String prevVersion = LxUpgrade.loadExistingVersion(installDir);
            // LxUpgrade is tried first and LxUpgrade15 only as a fallback, so a directory that
            // LxUpgrade can read is never treated as a pre-2 install.
            if (prevVersion == null || "?.?.?".equals(prevVersion))
            {
                prevVersion = LxUpgrade15.loadExistingVersion(installDir);
            }

            if (prevVersion != null && !"?.?.?".equals(prevVersion) )
            {
                // This means some previous version has been found
                // determine the upgrade needed and save that object.
                prevVersionFound = true;

                int[] prevVersionParts = LxPlatform.parseVersion(prevVersion);
                // Only the major part decides the upgrade class. 2.x and later use LxUpgrade, and
                // 1.x uses LxUpgrade15.
                if (prevVersionParts[0] >= 2)
                {
                    // Major version 2 or later
                    theUpgrade = new LxUpgrade();
                }
                else
                {
                    // Major version below 2
                    theUpgrade = new LxUpgrade15();
                }
                theUpgrade.setVersion(prevVersion);

                // Pass the service control obj to the upgrade obj
                theUpgrade.setSvcCtrl(theSvcCtrl);
                theUpgrade.setInstallPath(installDir);
            }
        }

        if (prevVersionFound == true)
        {
            LxInstallConf.setUpgradeObj(theUpgrade);
            // A load failure is only logged. The method still reports that a previous version was
            // found, and the upgrade object stays registered.
            if (theUpgrade.load() == false)
            {
                LxInstallLog.log( "Upgrade settings were not properly loaded." );
            }
        }

        return prevVersionFound;
    }

    // Function to get the installation directory from system info
    private String getExistingInstallDir( String svcName )
    {
        String installDir = "";

        // We can get the filespec of the executable used by
        // the service. The assumption is that the executable is within
        // the "bin" directory.
        try
        {
            String svcFilespec = LxWinNtUtils.getServiceFilespec(svcName);
            if (svcFilespec != null)
            {
                installDir = svcFilespec;
            }
        }
        catch( LxServiceException se )
        {
            LxInstallLog.log("Error retrieving existing installation directory.", se);
        }
        if (!installDir.equals(""))
        {
            // The service executable is expected under "<installDir>\bin", so the path is cut at
            // the last separator+"bin". For example, "C:\App\bin\svc.exe" becomes "C:\App". If no
            // such segment exists, the full filespec is returned unchanged.
            int pos = installDir.lastIndexOf(LxSystem.FILE_SEPARATOR + "bin");
            if (pos != -1)
            {
                installDir = installDir.substring(0, pos);
            }
        }
        return installDir;
    }

    public boolean deleteExistingInstallation()
    {
        boolean retVal = super.deleteExistingInstallation();

        // This relies on an upgrade object already being set in LxInstallConf, as
        // detectExistingInstallation does when it finds a previous version. Only versions 1.0 and
        // 1.1 enter this branch.
        if (LxInstallConf.getUpgradeObj().getMajorVersion() == 1 &&
            LxInstallConf.getUpgradeObj().getMinorVersion() <= 1)
        {
            // Need to remove the Windows Event Log Sources for 1.1 or prior installs.
            LxRegKey evntLogRegKey = m_sysReg.getRegKey(WINNT_APPEVNTLOG_KEYNAME);
            if (evntLogRegKey == null)
            {
                setErrorMsg(MessageFormat.format
                            ( LxInstallResources.rb.getString( 243 ),
                              WINNT_APPEVNTLOG_KEYNAME ));
                return false;
            }
            try
            {
                // If the first delete throws, the second is skipped. Errors here are only logged
                // and do not change the returned value.
                evntLogRegKey.deleteSubkey("SiteNet ML Client");
                evntLogRegKey.deleteSubkey("SiteNet ML UPS Service");
            }
            catch(Exception e)
            {
                LxInstallLog.log("Error deleting subkey of " +
                                 WINNT_APPEVNTLOG_KEYNAME + ": " + e);
            }
        }
        return retVal;
    }
}
