/*
 * Carries out the NetWare-specific steps of installing, upgrading and removing the product from a
 * workstation running the Novell client, and reaches the server through UNC paths of the form
 * \\host\volume\dir built from volume paths. The checks confirm the Novell client, a server
 * connection, the server OS version and the version of the loaded Java module. A service is
 * registered by writing its own .ncf start script plus MLstart and MLstop scripts and appending
 * one line to the server's autoexec.ncf; checking for or removing a service scans that same file
 * for the appended line, or for legacy 1.1 executor lines. Earlier installations are recognised by
 * which config file exists, newest layout first, and the matching upgrade object is stored in
 * LxInstallConf for the rest of the run.
 */
package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.nativex.LxGUIShortcut;
import com.alvibex.dpg.nativex.LxNWClient;
import com.alvibex.dpg.nativex.LxNWUtils;
import com.alvibex.dpg.net.LxSocketUtility;
import com.alvibex.dpg.product.LxProductEnv;
import com.alvibex.dpg.storedInfo.LxResources;
import com.alvibex.dpg.storedInfo.LxStoredInfoManager;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxNovellSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.swing.LxBaseServerList;
import com.alvibex.dpg.swing.LxNwServerList;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;

public class LxNovellClientPlatformInstall extends LxBaseWindowsPlatformInstall
{

    /**
     * Volume-style path of the server's system directory. deleteService and isServiceConfigured
     * pass it through getFullQualPathFor, so with a backslash separator and host FS1 it becomes
     * \\FS1\SYS\System.
     */
    public static final String DIR_LOCAL_SYSTEM =
        "SYS:" + LxSystem.FILE_SEPARATOR + "System";

    /**
     * Base name of the server's startup script, located at
     * <DIR_LOCAL_SYSTEM>\AUTOEXEC.NCF.
     */
    public static final String FILE_SYSTEM_AUTOEXEC = "AUTOEXEC";

    /**
     * Location of 1.1-era installations. detectExistingInstallation looks for em.cfg here, and
     * deleteService drops the SEARCH ADD line that points at its bin subdirectory.
     */
    public static final String ML11_DIR_LOCAL_INSTALL =
        DIR_LOCAL_SYSTEM + LxSystem.FILE_SEPARATOR + "SNML";


    /**
     * Base names of the ping-daemon scripts that postInstallActions deletes from the install
     * directory, with the script extension appended.
     */
    private static final String s_EMpingD  = "EMpingD";
    private static final String s_UIApingD  = "UIApingD";
    private static       long   s_emPortDaemon     = 1;
    private static       long   s_uiaPortDaemon    = 1;


    /**
     * Each entry is a MessageFormat pattern: {0} leads each comment line, {1} appears only in the
     * title line, and {2} closes every entry.
     */
    protected static final String[] USER_SHUTDOWN_HEADER =
    {
        "{0} User Shutdown {1}{2}",
        "{0}{2}",
        "{0} Note:\tEditing of this file is only recommended for users{2}",
        "{0}       \texperienced with scripting.  You may add commands to{2}",
        "{0}       \tthis script to perform functions such as stopping{2}",
        "{0}       \tapplications before shutdown.  It is HIGHLY recommended{2}",
        "{0}       \tthat user-modified scripts be tested and verified for{2}",
        "{0}       \tproper operation prior to deployment to a production{2}",
        "{0}       \tenvironment.{2}",
        "{0}{2}",
        "{0} Warning:\tYour system may not shutdown if this file invokes{2}",
        "{0}         \ta blocking command/application or the script{2}",
        "{0}         \tfails and/or exits!{2}",
        "{2}",
        "{2}"
    };

    /**
     * Same placeholder scheme as USER_SHUTDOWN_HEADER, but {1} is never used.
     */
    protected static final String[] USER_SHUTDOWN_COMMENT =
    {
        "{2}",
        "{0} LxNWDown performs the NetWare `DOWN` command and should always be{2}",
        "{0} the last command in this script to be performed.  Adjust the number{2}",
        "{0} (in seconds) at the end of the `load LxNWDown` line to delay the `DOWN`{2}",
        "{0} command to allow the preceeding commands time to finish.{2}",
        "{0} The default value is 20 seconds.{2}",
        "{0}{2}",
        "{0} Warning: Be sure not to use a number too high that would delay the{2}",
        "{0} shutdown beyond available UPS battery capacity.{2}"
    };

    public LxNovellClientPlatformInstall()
    {
        LxInstallLog.log("Instantiating LxNovellClientPlatformInstall.");
    }

    /**
     * On a fresh install the ping daemon is unloaded first, but on this platform that call only
     * returns true, so the method always reports success.
     */
    public boolean preInstallActions()
    {
        if (!LxInstallConf.isUpgrade())
        {
            unloadUDPpingDaemon();
        }

        return true;
    }

    /**
     * Removes leftovers from the install path, namely the two ping-daemon scripts and the daemon
     * class file. The return values of delete are ignored, so result stays true even if a file
     * cannot be removed.
     */
    public boolean postInstallActions()
    {
        boolean result = true;

        //
        //  If the ping daemon files exist, delete them
        //

        String fullPath = null;
        File daemonFile = null;

        fullPath = LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR +
            s_EMpingD + getScriptFileExt();
        daemonFile = new File(fullPath);
        if (daemonFile.exists())
        {
            daemonFile.delete();
        }

        fullPath = LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR +
            s_UIApingD + getScriptFileExt();
        daemonFile = new File(fullPath);
        if (daemonFile.exists())
        {
            daemonFile.delete();
        }

        fullPath = LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR +
            "LxUDPportPingDaemon.class";

        daemonFile = new File(fullPath);
        if (daemonFile.exists())
        {
            daemonFile.delete();
        }

        return result;
    }  //  END postInstallActions()


    /**
     * A server connection is required before uninstalling. On IOException a localized error is
     * stored and false is returned, so the caller can see why it stopped.
     */
    public boolean preUninstallActions()
    {
        String hostName = LxInstallConf.getHostName();

        try
        {
            LxNWUtils.connect( hostName );
        } catch (IOException ex)
        {
            this.setErrorMsg( LxInstallResources.rb.getString(270) );
            LxInstallLog.log( "Unable to connect to server '" +
                              hostName + "'." );
            return false;
        }

        return true;
    }

    /**
     * Builds a one-line script that unloads LXNWSERV, runs it on the server, then creates the
     * uninstall clean-up files. Every step runs even after an earlier one fails, and any single
     * failure makes the result false.
     */
    public boolean postUninstallActions()
    {
        boolean result = true;

        // file name variable
        String unloadFileName = "UnNwServ" + getScriptFileExt();

        // string variable used for file location
        String unloadDirWithSep = LxInstallConf.getInstallPath() +
                                  LxSystem.FILE_SEPARATOR;

        // The script is written through the install path but run through the install-local path
        // with the same file name, so both paths must reach the same directory.
        String installLclDirWithSep = LxInstallConf.getInstallLclPath() +
                                  LxSystem.FILE_SEPARATOR;

        // begin creating the location and filename

        String filePath = unloadDirWithSep + unloadFileName;

        // create the NCF file
        if( !LxFileUtility.writeFile( filePath, "UNLOAD LXNWSERV", true))
        {
            LxInstallLog.log( "Unable to write unload command: "+
                filePath );

            // used for pass/fail return code
            result = false;
        }

        // execute NCF file
        filePath = installLclDirWithSep + unloadFileName;
        // A non-zero exit code from the server-side execution counts as failure; the script file
        // is left in place either way.
        if( LxNWUtils.exec( filePath ) != 0 )
        {
            LxInstallLog.log( "Unable to execute unload command: "+
                filePath );

            // used for pass/fail return code
            result = false;
        }

        if( !createDeleteUninstall( ) )
        {
            //  can't create deleteme  or deleteme.txt
            result = false;
        }

        return result;
    }

    /**
     * Asking for the primary server name is the test for a working Novell client. An
     * IllegalStateException means there is no client, so the error is stored, logged and false is
     * returned.
     */
    public boolean checkInstallPriv( )
    {
        LxInstallLog.log( "Checking Novell Client status." );

        try {
            LxNWClient.getPrimaryServerName( );
        } catch( IllegalStateException ex )
        {
            this.setErrorMsg( LxInstallResources.rb.getString(267) );
            LxInstallLog.log( this.getErrorMsg( ) );
            return false;
        }

        return true;
    }

    /**
     * Joins the platform's InstallDefault property and the product directory name from the
     * resources. For example, a property of SYS: and a name of DIR give SYS:\DIR when the
     * separator is a backslash.
     */
    public String getDefInstallDir()
    {
        String driveLetterAndColon =
            LxInstallConf.getInstallCfgRes().getProperty(
            LxPlatform.getTargetPlatformKey() + "." + "InstallDefault");

        String installDirName =
            LxProductResources.rb.getString(9);

        String installDirStr = driveLetterAndColon +
                               LxSystem.FILE_SEPARATOR +
                               installDirName;

        LxInstallLog.log("getDefInstallDir=" + installDirStr);

        return installDirStr;
    }

    /**
     * Return a UNC path on the install host for the given volume path
     * (the volume colon is removed).
     */
    public String getFullQualPathFor( String bypassDirWithVolume )
    {
        String bypassDirSansColon =
            LxStringUtility.removeChar( bypassDirWithVolume, ':');

        // Worked example: SYS:\System on host FS1 loses its colon and becomes \\FS1\SYS\System.
        return LxSystem.FILE_SEPARATOR + LxSystem.FILE_SEPARATOR +
               LxInstallConf.getHostName() + LxSystem.FILE_SEPARATOR +
               bypassDirSansColon;
    }

    public boolean useAbsPathInCfgFile()
    {
        return true;
    }

    /**
     * The NetWare server list is created on first use and cached in the inherited field, so every
     * later call returns the same instance.
     */
    public LxBaseServerList getServerList(  )
    {
        if ( m_serverList == null )
        {
            m_serverList = new LxNwServerList(  );
        }

        return m_serverList;
    }

    /**
     * A default error naming the host is set before any check. Each failing branch replaces it,
     * while a passing run returns true with the default still set. The OS is checked first, then
     * whether Java is present, then the Java version against the vendor string.
     */
    public boolean isTargetOsAndJavaVersionsOk()
    {
        String hostName = LxInstallConf.getHostName();

        LxInstallLog.log( "Checking versions on NetWare server " + hostName + "." );

        LxInstallResources.rb.getString(270);

        this.setErrorMsg( MessageFormat.format(
            LxInstallResources.rb.getString(271), hostName ) );

        //
        //  First lets get the OS version
        //

        String  osVersionStr = LxNWUtils.getVersion();
        LxInstallLog.log( "NetWare Version on " + hostName + " is " +
                          osVersionStr + "." );

        //
        //  Second lets get the Java version
        //

        String vendorStr = "Novell Inc.";
        String javaVersionStr = LxNWUtils.getVersion( "JAVA.NLM" );
        // A reported version of 0.0.0 is treated as Java not being loaded, so the null branch
        // below reports it as missing rather than as unsupported.
        if (javaVersionStr != null && javaVersionStr.equals("0.0.0"))
        {
            javaVersionStr = null;
        }

        LxInstallLog.log( "Java Version on " + hostName + " is " +
                          javaVersionStr + "." );

        String productName  = LxProductResources.rb.getString(15);
        String productVer   = LxProductResources.rb.getString(18);
        String contactStr   = LxProductResources.rb.getString(11);

        // The product name, version and contact text form a suffix that both Java error messages
        // below include.
        String javaError =
            MessageFormat.format(LxInstallResources.rb.getString(187),
            productName, productVer, contactStr);

        //
        //  Now lets check if the Novell version is supported
        //
        if( !LxPlatform.isTargetPlatformVersionSupported( osVersionStr ) )
        {
            this.setErrorMsg( MessageFormat.format(
                              LxInstallResources.rb.getString(272),
                              LxPlatform.getTargetPlatformName(), osVersionStr, LxInstallConf.getHostName() ) );
            return false;
        } else if (null == javaVersionStr)
        {
            this.setErrorMsg( MessageFormat.format(
                LxInstallResources.rb.getString(268),
                LxInstallConf.getHostName(), javaError ));

            return false;
        }

        //  if the os is supported, lets check if there's a supported vm
        //
        else if( !LxPlatform.isTargetPlatformJavaSupported( javaVersionStr, vendorStr ) )
        {
            this.setErrorMsg( MessageFormat.format(
                              LxInstallResources.rb.getString(273),
                              vendorStr, javaVersionStr, LxInstallConf.getHostName(), javaError));
            return false;
        }
        return true;
    }

    /**
     * Nothing is loaded on this platform; returning true lets callers carry on.
     */
    public boolean loadUDPpingDaemon()
    {
        return true;
    }

    public boolean unloadUDPpingDaemon()
    {
        return true;
    }

    /**
     * Resolves the install host and pings the given UDP port. A host name that cannot be resolved
     * counts as a bad port instead of throwing.
     */
    public boolean checkUDPPort( int udpPort )
    {
        //
        //  Resolve the host/server name to an IP address
        //

        String  hostName  = LxInstallConf.getHostName();
        boolean goodPort  = false;

        try
        {
            //
            //  Ping the UDP port
            //

            InetAddress hostAddr  = InetAddress.getByName( hostName );

            goodPort = LxSocketUtility.udpPortPing( hostAddr, udpPort, false );

        } catch( UnknownHostException ex )
        {
            goodPort = false;
        }

        return goodPort;
    }

    public String getScriptFileComment()
    {
        return "#";
    }
    public String getScriptFileDesc()
    {
        return "script";
    }
    /**
     * Most script names in this class are built with this extension. addService writes .ncf in
     * lower case, and the autoexec scans compare ignoring case.
     */
    public String getScriptFileExt()
    {
        return ".NCF";
    }

    /**
     * On an upgrade the existing jre directory is deleted through Setup.exe /deltree, and that
     * result is kept. When no embedded JVM is shipped the method returns true at once, whatever
     * the deletion returned. Otherwise the distribution's jre directory is copied into the install
     * path, and a failed copy makes the result false.
     */
    public boolean installJvm()
    {
        String installPath = LxInstallConf.getInstallPath() +
                             LxSystem.FILE_SEPARATOR +
                             "jre";
        boolean result = true;

        if (LxInstallConf.isUpgrade())
        {
            String cmd = "Setup.exe /deltree " + LxStringUtility.quoteIfNecessary( installPath );
            LxInstallLog.log ("Deleting JRE files: <" + cmd + ">");
            result = execCmd (cmd);
        }

        if (!isEmbeddedJvm())
        {
            LxInstallLog.log ("No embedded JVM found");
            return true;
        }

        String srcPath = LxInstallConf.getDistPath() +
                         LxSystem.FILE_SEPARATOR +
                         "jre";

        if (!copyDir(srcPath, installPath))
        {
            result = false;
        }

        return result;
    }

    public String getSnmlShutdownName()
    {
       return "MLdown";
    }

/**
 * Create start files (the SaveLogs script and Win32 shortcuts).
 */
    public boolean createGuiStartFiles()
    {
        String viewerShortcutName = LxMainViewerResources.rb.getString(64);
        String saveLogZipBaseName = LxProductResources.rb.getString(6);

        String installLclPath = LxInstallConf.getInstallLclPath();
        String installLclBinPath = installLclPath + LxSystem.FILE_SEPARATOR + "bin" + LxSystem.FILE_SEPARATOR;
        LxInstallLog.log( "Creating GUI startup command files." );

        int useSlashC = 1;

        String emJarPath    = LxStringUtility.quoteIfNecessary(installLclPath + LxSystem.FILE_SEPARATOR +
                                   LxProductEnv.EMJAR);
        String saveLogZipFileName   =
		    LxStringUtility.quoteIfNecessary(installLclPath + LxSystem.FILE_SEPARATOR +
			                                 saveLogZipBaseName +
			                                 ".zip");
        String installLclPathQuoted = LxStringUtility.quoteIfNecessary( installLclPath );

        // Command that runs LxCaptureFiles from the product jar, passing the zip path and the
        // install-local directory, both quoted when needed. The script contents use install-local
        // paths while the file itself is written through the install path.
        String saveCmd =  "java -cp " + emJarPath +
                         " com.alvibex.dpg.app.LxCaptureFiles" +
                         " " + saveLogZipFileName +
                         " " + installLclPathQuoted + LxSystem.LINE_SEPARATOR;

        // string variable used for file location
        String installPath = LxInstallConf.getInstallPath( );
        String installDirWithSep = installPath +
                                   LxSystem.FILE_SEPARATOR;
        String installBinPath = installDirWithSep + "bin" + LxSystem.FILE_SEPARATOR;

        // full file path
        String fullPath = installBinPath + "SaveLogs" + getScriptFileExt();

        // logging
        LxInstallLog.log(  fullPath + ":\n" + saveCmd );

        // create the NCF file
        if( !LxFileUtility.writeFile( fullPath, saveCmd ))
        {
            LxInstallLog.log( "Unable to write file: " + fullPath );
        }

        // Viewer shortcut in the install bin directory. It launches the JVM command with the
        // executor arguments for mainViewer and uses an icon from the lib directory.
        LxGUIShortcut shortCut = new LxGUIShortcut(6,
                                                   installBinPath, null);

        String iconDir = installDirWithSep + "lib" + LxSystem.FILE_SEPARATOR;

        shortCut.setShortcutName(viewerShortcutName);
        shortCut.setWorkDir(installBinPath);
        shortCut.setTargetCmd(getJvmCmd(true));
        shortCut.setTargetArgs(getExecutorCmdArgs("mainViewer"));
        shortCut.setIcon(iconDir + "Viewer.ico", 0);

        if (!shortCut.create())
        {
             LxInstallLog.log("Unable to create Viewer Win32 shortcut.");
        }

        // Place Uninstall shortcut in the install folder.
        shortCut.setShortcutDir(6, installPath);
        shortCut.setShortcutName("Uninstall");
        shortCut.setWorkDir(installBinPath);
        shortCut.setTargetCmd(installBinPath + "Setup.exe");
        shortCut.setTargetArgs("/uninstall");
        shortCut.setIcon(iconDir + "Setup.ico", 0);
        if (!shortCut.create())
        {
             LxInstallLog.log("Unable to create Uninstall Win32 shortcut.");
        }

        return true;
    }

/**
 * Nothing is saved on this platform.
 */
    public void saveSnmlConfig(LxResources res, String resType)
    {
        return;
    }

    /**
     * Gets the default service controller. A failure is logged and rethrown unchanged, so callers
     * still see the LxServiceException.
     */
    public LxBaseSvcCtrl createSvcCtrl() throws LxServiceException
    {
        LxBaseSvcCtrl svcCtrl = null;

        try
        {
            svcCtrl = LxBaseSvcCtrl.getController();
        } catch (LxServiceException ex)
        {
            LxInstallLog.log("Error creating service.", ex);
            throw ex;
        }

        return svcCtrl;
    }

    /**
     * Same as the no-argument form, but the controller is looked up by service name.
     */
    public LxBaseSvcCtrl createSvcCtrl( String svcName ) throws LxServiceException
    {
        LxBaseSvcCtrl svcCtrl = null;

        try
        {
            svcCtrl = LxBaseSvcCtrl.getController(svcName);
        } catch (LxServiceException ex)
        {
            LxInstallLog.log("Error creating service " + svcName, ex);
            throw ex;
        }

        return svcCtrl;
    }

    public void addService(LxBaseSvcCtrl svcCtrl) throws LxServiceException
    {
        // The cast assumes a NetWare controller; any other LxBaseSvcCtrl type throws
        // ClassCastException here.
        LxNovellSvcCtrl novellSvcCtrl = (LxNovellSvcCtrl) svcCtrl;
        String name  = novellSvcCtrl.getName();

        LxInstallLog.log("Adding service " + name);

        //
        // Create the actual '*.ncf' file in the main directory.
        //

        String autoexecLine = "LOAD JAVA" + LxSystem.LINE_SEPARATOR;

        autoexecLine += "SEARCH ADD SYS:\\System\\ML\\bin" + LxSystem.LINE_SEPARATOR;

        autoexecLine += "LOAD LXNWSERV" + LxSystem.LINE_SEPARATOR;

        autoexecLine += "LOAD LXNATIVE" + LxSystem.LINE_SEPARATOR;

        String installPath    = LxInstallConf.getInstallPath();
        String installLclPath = LxInstallConf.getInstallLclPath();

        // The product jar is appended to the server's existing CLASSPATH, and LxExecutor is the
        // main class that receives the remaining arguments.
        String execCmdPrefix = "java -mp0 -autounload -envCLASSPATH=$CLASSPATH;" +
                installLclPath           + LxSystem.FILE_SEPARATOR +
                LxProductEnv.EMJAR + " " +
                "com.alvibex.dpg.app.LxExecutor ";

        //  service <installLclPath> cfg\executor.cfg
        String execCmd = execCmdPrefix +
                "service " +
                installLclPath + " " +
                "cfg" + LxSystem.FILE_SEPARATOR +
                "executor.cfg";

                autoexecLine += execCmd + LxSystem.LINE_SEPARATOR;

        String fullPath = installPath + LxSystem.FILE_SEPARATOR + name + ".ncf";

        // A failed write only goes to debug output and does not stop the autoexec update.
        if( !LxFileUtility.writeFile( fullPath, autoexecLine, true ))
        {
            LxDebug.out( "Unable to write start command: "+ fullPath );
        }

        //
        // Add it into the autoexec.ncf file on the SYS: volume.
        //

        String dirName      = LxNWUtils.getName();
        // UNC path to autoexec.ncf on the SYS volume of the server named by LxNWUtils.getName(),
        // for example \\FS1\sys\system\autoexec.ncf.
        String autoexecFile = LxSystem.FILE_SEPARATOR + LxSystem.FILE_SEPARATOR + dirName +
                              LxSystem.FILE_SEPARATOR + "sys";

        autoexecFile += LxSystem.FILE_SEPARATOR + "system" +
                        LxSystem.FILE_SEPARATOR + "autoexec.ncf";

        try
        {
            // The appended line is the install-local path of the service script. It is exactly the
            // string that deleteService and isServiceConfigured compare against, ignoring case.
            // The file is opened in append mode, so calling this twice adds the line twice.
            autoexecLine = installLclPath + LxSystem.FILE_SEPARATOR + name + ".ncf";
            autoexecLine += LxSystem.LINE_SEPARATOR;

            FileWriter fw = new FileWriter( autoexecFile, true );
            fw.write( autoexecLine, 0, autoexecLine.length() );
            fw.flush();
            fw.close();

            // The controller is recorded only after the autoexec append succeeds. If the
            // FileWriter throws, this step and the MLstart and MLstop scripts are skipped, and the
            // exception is only logged.
            LxInstallConf.setSvcCtrl(novellSvcCtrl );

            autoexecLine = "LOAD JAVA" + LxSystem.LINE_SEPARATOR;

            autoexecLine += "SEARCH ADD SYS:\\System\\ML\\bin" + LxSystem.LINE_SEPARATOR;

            autoexecLine += "LOAD LXNWSERV" + LxSystem.LINE_SEPARATOR;

            autoexecLine += "LOAD LXNATIVE" + LxSystem.LINE_SEPARATOR;

            autoexecLine += "LOAD LxNWServ" + LxSystem.LINE_SEPARATOR;

            // MLstart repeats the module loads and then issues the service's START command; MLstop
            // holds only the STOP command.
            autoexecLine += name + " START" + LxSystem.LINE_SEPARATOR;

            //  also create start commands file for startup
            String mlstartName = "MLstart.ncf";
            fullPath = installPath + LxSystem.FILE_SEPARATOR + mlstartName;

            if( !LxFileUtility.writeFile( fullPath, autoexecLine, true ))
            {
                LxDebug.out( "Unable to create start command: "+ fullPath );
            }

            // Create "stop" command file
            autoexecLine = name + " STOP" + LxSystem.LINE_SEPARATOR;

            //  also create stop commands file for shutdown
            String mlstopName = "MLstop.ncf";

            fullPath = installPath + LxSystem.FILE_SEPARATOR + mlstopName;

            if( !LxFileUtility.writeFile( fullPath, autoexecLine, true ))
            {
                LxDebug.out( "Unable to create stop command: "+ fullPath );
            }
        } catch ( IOException ex )
        {
            LxInstallLog.log("Error adding service.", ex);
        }
    }

    /**
     * Stops the service, then rewrites AUTOEXEC.NCF without its startup entries. Every line is
     * copied to a temporary file in the same directory except the matching ones, so duplicates are
     * removed too. The original is then kept as a backup and the temporary file takes its name.
     */
    public void deleteService(LxBaseSvcCtrl svcCtrl) throws LxServiceException
    {
        LxNovellSvcCtrl novellSvcCtrl = (LxNovellSvcCtrl) svcCtrl;
        String name  = novellSvcCtrl.getName();
        novellSvcCtrl.stop();

        File dir         = new File(getFullQualPathFor( DIR_LOCAL_SYSTEM ));
        File autoexecNcf = new File(dir, FILE_SYSTEM_AUTOEXEC + getScriptFileExt());
        File temptxt     = LxFileUtility.tempFile( dir );

        try
        {
            FileReader fr = new FileReader( autoexecNcf );
            LineNumberReader nfr = new LineNumberReader( fr );
            FileWriter tfw = new FileWriter( temptxt );

            // A 1.1 service is matched by any line that contains both the LxM1Executor class name
            // and the service name as substrings. The shared 1.1 search-path line is dropped only
            // when removing the service named EM.
            if( novellSvcCtrl.isM1Service(  ) )
            {
                /* 1.1: look for
                 *     ...
                 *     SEARCH ADD <ML11_DIR_LOCAL_INSTALL>\bin
                 *     ...
                 *     lines running LxM1Executor for <servicename>
                 */
                String search = "SEARCH ADD " + ML11_DIR_LOCAL_INSTALL +
                                LxSystem.FILE_SEPARATOR + "bin";

                for( String line = nfr.readLine(); line != null; line = nfr.readLine() )
                {
                    if ((line.indexOf( "com.alvibex.dpg.executor.LxM1Executor" ) != -1) &&
                        (line.indexOf( name ) != -1))
                    {
                        LxInstallLog.log( "Removed ML 1.1 '" + name + "' startup command from " +
                                          autoexecNcf + " line " + nfr.getLineNumber(  ) );
                    }
                    else if (line.equalsIgnoreCase(search) && name.equals("EM"))
                    {
                        LxInstallLog.log("Removed ML 1.1 search path command from " +
                            autoexecNcf + " line " + nfr.getLineNumber());
                    }
                    else
                    {
                        tfw.write( line );
                        tfw.write( LxSystem.LINE_SEPARATOR );
                    }
                }
            }
            else
            {
                /* ML 1.5/3.0: look for
                 *     ...
                 *     <installpath>\<servicename>.NCF
                 *     ...
                 */
                String search =
                    LxInstallConf.getInstallLclPath() + LxSystem.FILE_SEPARATOR +
                    name + getScriptFileExt();

                for( String line = nfr.readLine(); line != null; line = nfr.readLine() )
                {
                    if( line.equalsIgnoreCase( search ) )
                    {
                        LxInstallLog.log( "Removed ML 1.5/3.0 service startup command from " +
                                          autoexecNcf + " line " + nfr.getLineNumber(  ) );
                    }
                    else
                    {
                        tfw.write( line );
                        tfw.write( LxSystem.LINE_SEPARATOR );
                    }
                }
            }

            tfw.close();
            nfr.close();

            //
            //  Backup the autoexec file before we go and modify it
            //

            String string = LxProductResources.rb.getString(9);

            // The backup name is AUTOEXEC_<service>.<text>, where the text is the same resource
            // string used as the default install directory name; an older backup of the same name
            // is deleted first.
            File backup = new File( dir, FILE_SYSTEM_AUTOEXEC + "_" + name + "." + string );
            if (backup.exists())
                backup.delete();
            autoexecNcf.renameTo( backup );

            //
            //  Now get rid or the actual file and rename the temp file
            //

            autoexecNcf.delete();
            // Any IOException from reading, writing or the temporary file is logged and not
            // thrown, so callers get no error signal.
            temptxt.renameTo( autoexecNcf );
        }
        catch (IOException ex)
        {
            LxInstallLog.log("Error deleting service.", ex);
        }
    }

    /**
     * Uses the same file and matching rules as deleteService, without the EM search-path case, and
     * stops at the first match. A missing or unreadable AUTOEXEC.NCF is logged and yields false.
     */
    public boolean isServiceConfigured(LxBaseSvcCtrl svcCtrl) throws LxServiceException
    {
        LxNovellSvcCtrl novellSvcCtrl = (LxNovellSvcCtrl) svcCtrl;
        String name  = novellSvcCtrl.getName();

        File autoexecNcf = new File( getFullQualPathFor( DIR_LOCAL_SYSTEM ) + LxSystem.FILE_SEPARATOR +
                                     FILE_SYSTEM_AUTOEXEC + getScriptFileExt() );

        boolean configured = false;

        try
        {
            FileReader fr = new FileReader( autoexecNcf );
            LineNumberReader nfr = new LineNumberReader( fr );

            if( novellSvcCtrl.isM1Service(  ) )
            {
                for( String line = nfr.readLine(); line != null; line = nfr.readLine() )
                {
                    // This is a substring test, so a service name contained in a longer name on an
                    // executor line also counts as configured.
                    if ((line.indexOf( "com.alvibex.dpg.executor.LxM1Executor" ) != -1) &&
                        (line.indexOf( name ) != -1))
                    {
                        configured = true;
                        break;
                    }
                }
            }
            else
            {
                /* ML 1.5/3.0: look for
                 *     ...
                 *     <installpath>\<servicename>.ncf
                 *     ...
                 */
                String search =
                    LxInstallConf.getInstallLclPath() + LxSystem.FILE_SEPARATOR +
                    name + getScriptFileExt();

                for( String line = nfr.readLine(); line != null; line = nfr.readLine() )
                {
                    if( line.equalsIgnoreCase( search ) )
                    {
                        configured = true;
                        break;
                    }
                }
            }

            nfr.close();
        }
        catch (FileNotFoundException ex)
        {
            LxInstallLog.log("Error: Could not find file '" + autoexecNcf +
                             "'." );
        }
        catch (IOException ex)
        {
            LxInstallLog.log("Error: Could not read file '" + autoexecNcf +
                             "'." + ex);
        }

        LxInstallLog.log("Service " + name + " isConfigured = " + configured );

        return configured;
    }

/**
  * Look for upgradable installation.
 */
    public boolean detectExistingInstallation()
    {
        //  Assume that there is no prior Installation unless otherwise found

        boolean existingFound = false;
        LxBaseUpgrade  upg    = null;
        LxBaseSvcCtrl  svc    = null;
        String         ver    = null;

        String ml11Dir = getFullQualPathFor( ML11_DIR_LOCAL_INSTALL );

        // Default install directory as a UNC path, for example \\FS1\SYS\DIR for a default of
        // SYS:\DIR. The current and 1.5 layouts both live there, and they differ only in the name
        // of the config file.
        String  emRootDirVer20Path =
            getFullQualPathFor( getDefInstallDir() );

        String  emCfgFilePath10 = ml11Dir +
                                  LxSystem.FILE_SEPARATOR + "em.cfg";

        String  emCfgFilePath15 = emRootDirVer20Path +
                                  LxSystem.FILE_SEPARATOR + "em.cfg";

        String  emCfgFilePath20 = emRootDirVer20Path +
                                  LxSystem.FILE_SEPARATOR + LxStoredInfoManager.DEFAULT_CONFIG_FILE;

        File    configFile10    = new File(    emCfgFilePath10 );
        File    configFile15    = new File(    emCfgFilePath15 );
        File    configFile20    = new File(    emCfgFilePath20 );

        try
        {
            // The newest layout is tried first, so a directory that holds both config files is
            // treated as current. Each upgrade object gets its install-local path in volume form,
            // while its version is read through the UNC path.
            if( configFile20.exists( ) )
            {
                svc = createSvcCtrl(  );
                ver = LxUpgrade.loadExistingVersion( emRootDirVer20Path);
                upg = new LxUpgrade( emRootDirVer20Path );
                upg.setInstallLclPath( getDefInstallDir(  ) );
            }
            else if( configFile15.exists( ) )
            {
                //  Check for 1.5
                svc = createSvcCtrl(  );
                ver = LxUpgrade15.loadExistingVersion( emRootDirVer20Path);
                upg = new LxUpgrade15( emRootDirVer20Path );
                upg.setInstallLclPath( getDefInstallDir(  ) );
            }
            else if( configFile10.exists( ) )
            {
                // 1.1 installs always use the service named EM and keep the 1.1 directory as their
                // install-local path.
                svc = createSvcCtrl(  "EM");
                ver = LxUpgrade10.loadExistingVersion( ml11Dir );
                upg = new LxUpgrade10( ml11Dir );
                upg.setInstallLclPath( ML11_DIR_LOCAL_INSTALL );
            }
        } catch( LxServiceException ex )
        {
            LxInstallLog.log( "Unable to create service controller for existing installation!", ex );
        }

        // This compares text, so an equal "?.?.?" string built somewhere else is excluded too.
        if( ( null!= ver ) && !"?.?.?".equals( ver ) )
        {
            upg.setVersion( ver );
            upg.setSvcCtrl( svc );
            existingFound = true;
        }

        // The upgrade object is stored before its settings are loaded. A failed load is only
        // logged and still counts as an existing installation.
        if( true == existingFound )
        {
            //
            //  Save the Upgrade object to LxInstallConf so that its info will
            //  be used during the installation process.
            //

            LxInstallConf.setUpgradeObj( upg );

            if( !upg.load( ) )
            {
                LxInstallLog.log( "Upgrade settings were not properly loaded." );
            }
        }

        return existingFound;
    }

/**
 * Test if serial ports of the target platform are accessible / free.
 * @param portName the port to test for accessibility
 * @return a status code
 */
    public int testSerialPort(String portName)
    {
        LxInstallLog.log("Testing access to serial port.");
        return 4;
    }

/**
 * Nothing to remove on this platform; the install always continues.
 */
    public boolean deleteExistingInstallation()
    {
        boolean continueInstall = true;

        return continueInstall;

    }

}
