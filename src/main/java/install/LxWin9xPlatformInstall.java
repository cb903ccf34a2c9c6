/*
 * Registers a service as a command line stored under the RunServices registry key, in a value
 * named after the service. addService writes that value, deleteService removes it, and
 * isServiceConfigured only checks that it exists; all of them go through the registry handle
 * m_sysReg. detectExistingInstallation derives the old install directory from that command line,
 * or falls back to the default one. It then reads the installed version, builds the matching
 * upgrade object and hands it to LxInstallConf.
 */
package install;

import com.alvibex.dpg.fnd.LxNowriteException;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.nativex.LxRegKey;
import com.alvibex.dpg.nativex.LxWin9xUtils;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.File;

/** The Windows 95/98/ME platform install implementation. A service is
 *  a command line under the RunServices registry key.
 */
public class LxWin9xPlatformInstall extends LxBaseWindowsPlatformInstall
{
    /**
     * Every service value is read, written and deleted under this one key.
     */
    static final String WIN9X_RUNSERVICES_KEYNAME =
        WINDOWS_CURVER_KEYNAME + "\\RunServices";

    public LxWin9xPlatformInstall()
    {
        LxInstallLog.log("Instantiating LxWin9xPlatformInstall");
    }

    public void addService( LxBaseSvcCtrl svcCtrl )
        throws LxServiceException
    {
        String svcName = svcCtrl.getName();
        LxInstallLog.log("Adding service " + svcName);

        // The service directory is set to <installPath>\bin before the command line is built from
        // the service's file spec.
        svcCtrl.setSvcDirectory(
            LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR + "bin" );

        // The service program takes the executor arguments on its command line.
        StringBuffer cmd = new StringBuffer(
            LxStringUtility.quoteIfNecessary(svcCtrl.getSvcFilespec()));
        // Arguments are joined with single spaces and are not quoted one by one, so "svc.exe" with
        // arguments a and b gives "svc.exe a b"; only the program path is quoted if needed.
        String[] args = getExecutorCmdArgs("service");
        for (int i = 0; i < args.length; ++i)
        {
            cmd.append(' ').append(args[i]);
        }

        try
        {
            LxRegKey key = m_sysReg.getRegKey(WIN9X_RUNSERVICES_KEYNAME);
            // The key may not exist yet on a fresh system, so it is created here.
            if (key == null)
            {
                key = m_sysReg.createRegKey(WIN9X_RUNSERVICES_KEYNAME);
            }
            // A false return falls through to the exception below, as does a logged
            // LxNowriteException.
            if (key.setString(svcName, cmd.toString()))
            {
                return;
            }
        }
        catch(LxNowriteException nwe)
        {
            LxInstallLog.log(nwe);
        }
        throw new LxServiceException("Could not write the \"" +
                                     WIN9X_RUNSERVICES_KEYNAME + "\" key");
    }

    public void deleteService( LxBaseSvcCtrl svcCtrl )
        throws LxServiceException
    {
        // Deleting a service that is not registered does nothing. Once the value is known to
        // exist, the key lookup below cannot return null.
        if (isServiceConfigured(svcCtrl) == false)
        {
            return;
        }

        String svcName = svcCtrl.getName();
        LxInstallLog.log("Deleting service " + svcName);
        try
        {
            if (m_sysReg.getRegKey(WIN9X_RUNSERVICES_KEYNAME).deleteValue(svcName))
            {
                return;
            }
        }
        catch(LxNowriteException nwe)
        {
            LxInstallLog.log(nwe);
        }
        throw new LxServiceException("Could not delete the service " + svcName);
    }

    public boolean isServiceConfigured( LxBaseSvcCtrl svcCtrl )
        throws LxServiceException
    {
        // Only the presence of the value counts, whatever command it holds.
        boolean retVal = (getServiceCmd(svcCtrl.getName()) != null);
        LxInstallLog.log("Service " + svcCtrl.getName() + " isConfigured = " + retVal);
        return retVal;
    }

    /** The command line registered for the service, or null. */
    private String getServiceCmd( String svcName )
    {
        LxRegKey key = m_sysReg.getRegKey(WIN9X_RUNSERVICES_KEYNAME);
        // A missing key gives null rather than an exception.
        return (key == null) ? null : key.getString(svcName);
    }

    /** Detect an existing installation through its service, else in the
     *  default install directory, as on Windows NT.
     *
     * @return returns true if an older version is found installed
     */
    public boolean detectExistingInstallation()
    {
        LxBaseSvcCtrl theSvcCtrl = null;
        String installDir = "";

        try
        {
            theSvcCtrl = createSvcCtrl();
            if (!isServiceConfigured(theSvcCtrl))
            {
                // If the default service is not registered, the older service named "EM" is tried
                // instead.
                theSvcCtrl = createSvcCtrl("EM");
            }
            // The program of the service command line sits in "<installDir>\bin".
            String program = LxWin9xUtils.getCmdVal(getServiceCmd(theSvcCtrl.getName()));
            if (program != null)
            {
                // The last separator plus "bin" is cut off, so "C:\EM\bin\svc.exe" gives "C:\EM".
                // Without such a part, the whole program path is used.
                int pos = program.lastIndexOf(LxSystem.FILE_SEPARATOR + "bin");
                installDir = (pos != -1) ? program.substring(0, pos) : program;
            }
        }
        catch( LxServiceException e )
        {
            LxInstallLog.log( "Error detecting existing application", e );
            // After a service error the upgrade gets no service control, and the search goes on
            // with the default directory.
            theSvcCtrl = null;
        }

        if (installDir.equals(""))
        {
            installDir = getDefInstallDir();
        }
        LxInstallLog.log("detectExistingInstallation: Install Dir = " + installDir);

        // No directory at the chosen path means no installation.
        if (!new File(installDir).isDirectory())
        {
            return false;
        }

        String prevVersion = LxUpgrade.loadExistingVersion(installDir);
        // "?.?.?" counts as unknown, as null does, so the 1.x em.cfg reader is tried next.
        if (prevVersion == null || "?.?.?".equals(prevVersion))
        {
            prevVersion = LxUpgrade15.loadExistingVersion(installDir);
        }
        if (prevVersion == null || "?.?.?".equals(prevVersion))
        {
            return false;
        }

        // A major version of 2 or more selects LxUpgrade: "2.1.0" gives LxUpgrade and "1.5.3"
        // gives LxUpgrade15.
        LxBaseUpgrade theUpgrade = (LxPlatform.parseVersion(prevVersion)[0] >= 2)
            ? (LxBaseUpgrade) new LxUpgrade() : new LxUpgrade15();
        theUpgrade.setVersion(prevVersion);
        theUpgrade.setSvcCtrl(theSvcCtrl);
        theUpgrade.setInstallPath(installDir);

        LxInstallConf.setUpgradeObj(theUpgrade);
        // A failed load is only logged; the installation still counts as found.
        if (theUpgrade.load() == false)
        {
            LxInstallLog.log( "Upgrade settings were not properly loaded." );
        }
        return true;
    }
}
