package install;

import com.alvibex.dpg.fnd.LxNowriteException;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.nativex.LxGUIShortcut;
import com.alvibex.dpg.nativex.LxRegKey;
import com.alvibex.dpg.nativex.LxRegistry;
import com.alvibex.dpg.nativex.LxWin32Process;
import com.alvibex.dpg.nativex.LxWin32Utils;
import com.alvibex.dpg.product.LxProductEnv;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * This is the abstract base class that is used by installer subclasses that are
 * specific to Windows-base systems.
 *
 */

public abstract class LxBaseWindowsPlatformInstall extends LxBasePlatformInstall
{
  public static final String SETUP_EXE = "Setup.exe";
  public static final String CLEANUP_SCRIPT = "CLEANUP.BAT";

  static final String WINDOWS_CURVER_KEYNAME =
    "Software\\Microsoft\\Windows\\CurrentVersion";
  static final String WINNT_CURVER_KEYNAME =
    "Software\\Microsoft\\Windows NT\\CurrentVersion";
  static final String WINDOWS_UNINSTALL_KEYNAME =
    "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
  static final String WINDOWS_CURUSR_PROGMENU =
    "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\MenuOrder\\Start Menu\\&Programs";

  protected LxRegistry m_sysReg;
  protected LxRegKey   m_winCurVerKey;
  protected LxRegKey   m_wntCurVerKey;

  private final boolean m_sunJvm;

  // Sun embedded JRE file name.
  private static final String JRE_FILENAME = "JRE.exe";

  public LxBaseWindowsPlatformInstall()
  {
    LxInstallLog.log("Instantiating LxBaseWindowsPlatformInstall.");
    // The vendor is tested once here; getExecutorCmdArgs() uses it to add the timer flag.
    m_sunJvm = ( LxSystem.JAVA_VENDOR.equalsIgnoreCase("Sun") );
  }

  public boolean initialize()
  {
    boolean rc = true;

    m_sysReg = new LxRegistry();

    // Open the local machine registry.
    if ( !m_sysReg.open(2) )
    {
      setErrorMsg( LxInstallResources.rb.getString( 244 ) );
      rc = false;
    }
    else
    {
      // Open the Current Version key.
      m_winCurVerKey =
        m_sysReg.getRegKey(LxBaseWindowsPlatformInstall.WINDOWS_CURVER_KEYNAME);
      if ( m_winCurVerKey == null )
      {
        setErrorMsg( MessageFormat.format
                         (LxInstallResources.rb.getString(243),
                          new Object[]{LxBaseWindowsPlatformInstall.WINDOWS_CURVER_KEYNAME}) );
        m_sysReg = null;
        rc = false;
      }
      else if ( LxPlatform.getExecPlatform() == 1 )
      {
        // Open the Windows NT Current Version key.
        m_wntCurVerKey =
          m_sysReg.getRegKey
            (LxBaseWindowsPlatformInstall.WINNT_CURVER_KEYNAME);

        if ( m_wntCurVerKey == null )
        {
          setErrorMsg
            (MessageFormat.format
               (LxInstallResources.rb.getString(243),
                new Object[]{LxBaseWindowsPlatformInstall.WINNT_CURVER_KEYNAME}));
          m_sysReg = null;
          rc = false;
        }
      }
    }

    return rc;
  }

  /**
   * Perform any post-uninstall actions necessary to have a complete "clean"
   * uninstall.
   *
   * @return  True if all post-uninstall actions were successfully completed;
   *          false otherwise.
   */
  public boolean postUninstallActions()
  {
    // These names must match those used in createGuiStartFiles(), since the uninstall subkey and
    // the shortcut group are looked up by the same strings.
    String companyName = LxProductResources.rb.getString( 2 );
    String productFullName = LxProductResources.rb.getString( 6 );

    boolean rc = true;

    LxInstallLog.log( "Deleting known Windows shortcut files" );

    // First delete the shortcut files themselves.
    LxGUIShortcut shortcut = new LxGUIShortcut( 3, productFullName, null );

    shortcut.setShortcutName( LxMainViewerResources.rb.getString( 64 ) );

    var b = shortcut.delete();
    LxInstallLog.log( "Delete shortcut = " + b );

    shortcut.setShortcutName( LxInstallResources.rb.getString( 2 ) );

    b = shortcut.delete();
    LxInstallLog.log( "Delete shortcut = " + b );

    // Now delete the shortcut directory.
    b = deleteDir( shortcut.getShortcutDir() );
    LxInstallLog.log( "Delete shortcut directory = " + b );

    // Everything from this point on doesn't apply to Novell clients. So if
    // this is a Novell client install just return now.
    if (this instanceof  LxNovellClientPlatformInstall)
    {
      return rc;
    }

    // Open the local machine uninstall registry key.
    String keyName = WINDOWS_UNINSTALL_KEYNAME;
    LxRegKey uiKey = m_sysReg.getRegKey( keyName );

    if ( uiKey == null )
    {
      LxInstallLog.log( "Could not open the \"" + keyName + "\" key" );
    }
    else
    {
      // Delete the subkey that matches our optionally-localized display name.
      String subkeyName = companyName + " " + productFullName;

      try
      {
        // A false return, or a failed write, marks the uninstall incomplete, but cleanup carries
        // on so later steps still run.
        if ( !uiKey.deleteSubkey(subkeyName) )
        {
          rc = false;
        }
      }
      catch (LxNowriteException e)
      {
        LxInstallLog.log( "Error deleting subkey of " +
                          LxBaseWindowsPlatformInstall.WINDOWS_UNINSTALL_KEYNAME,
                          e );

        rc = false;
      }
    }

    // Now open the current user registry key.
    LxRegistry reg = new LxRegistry();

    if ( !reg.open(1) )
    {
      LxInstallLog.log( "Unable to open Windows current user registry" );
      reg = null;
    }
    else
    {
      // Delete the Program menu subkey that matches our optionally-localized
      // menu name.
      LxRegKey progMenuKey = reg.getRegKey
        ( LxBaseWindowsPlatformInstall.WINDOWS_CURUSR_PROGMENU );

      if ( progMenuKey == null )
      {
        LxInstallLog.log( "Error opening key " +
                          LxBaseWindowsPlatformInstall.WINDOWS_CURUSR_PROGMENU );
      }
      else
      {
        try
        {
          if ( !progMenuKey.deleteSubkey(productFullName) )
          {
            rc = false;
          }
        }
        catch (Exception e)
        {
          LxInstallLog.log( "Error deleting subkey of " +
                            LxBaseWindowsPlatformInstall.WINDOWS_CURUSR_PROGMENU,
                            e );

          rc = false;
        }

        progMenuKey = null;
      }

      reg = null;
    }

    // Finally create the delete uninstall script.
    if ( !createDeleteUninstall() )
    {
      rc = false;
    }

    return rc;
  }

  public boolean checkInstallPriv()
  {
    return true;
  }

  /**
   * Returns the temp directory to use for writing files.
   *
   * @return
   *  Temp directory set by the user, or the Windows drive if none is set.
   *
   */
  public String getTempDir()
  {
    // s_tempDir takes precedence; the Windows drive, for example "C:", is used only when it is
    // null.
    String   rc = s_tempDir;

    if( rc != null)
    {
      return rc;
    }
    else
    {
      return getWindowsDrive();
    }
  }



  /**
   * Returns the drive component of the temp dir.
   *
   * @return  Drive component of the temp directory.
   */
  protected String getTempDrive()
  {
    String tempDir = getTempDir();
    String drive   = null;

    try
    {
      // On the separator: "D:\Temp" gives "D:". A directory with no separator makes indexOf return
      // -1, substring throws, and the Windows drive is used instead.
      drive = tempDir.substring( 0, tempDir.indexOf(LxSystem.FILE_SEPARATOR) );
    }
    catch (StringIndexOutOfBoundsException e)
    {
      drive = getWindowsDrive();
    }

    return drive;
  }

  protected String getWinDir()
  {
    String winDir = null;

    // Only execution platforms 1 and 2 read SystemRoot, each from the key opened for it in
    // initialize(); any other value returns null without logging.
    if ( LxPlatform.getExecPlatform() == 1 )
    {
      // m_wntCurVerKey is set only when initialize() saw platform 1, so initialize() must have
      // succeeded before this is called.
      winDir = m_wntCurVerKey.getString( "SystemRoot" );
    }
    else if ( LxPlatform.getExecPlatform() == 2 )
    {
      winDir = m_winCurVerKey.getString( "SystemRoot" );
    }
    else
    {
      return null;
    }

    LxInstallLog.log( "getWinDir=" + winDir );

    return winDir;
  }

  /**
   * Returns the drive component of the Windows directory.
   *
   * @return  Windows drive.
   */
  protected String getWindowsDrive()
  {
    String winDir = getWinDir();
    String winDrive = null;

    try
    {
      // "C:\WINDOWS" gives "C:". A root value with no separator falls back to "C:". A null winDir
      // throws NullPointerException, which this catch does not handle.
      winDrive = winDir.substring( 0, winDir.indexOf(LxSystem.FILE_SEPARATOR) );
    }
    catch (StringIndexOutOfBoundsException e)
    {
      winDrive = "C:";
    }

    return winDrive;
  }

  /**
   * Returns the default installation directory if not specified by the user.
   *
   * @return  The default installation directory (includes full path).
   */
  public String getDefInstallDir()
  {
    String rc = null;

    // Get the "Program Files" directory.
    rc = m_winCurVerKey.getString( "ProgramFilesDir" );

    if ( rc == null )
    {
      LxInstallLog.log( "Could not find ProgramFilesDir in registry." );

      rc = getWindowsDrive();
    }

    String productDir = LxProductResources.rb.getString(8);

    rc = rc + LxSystem.FILE_SEPARATOR + productDir;

    LxInstallLog.log( "getDefInstallDir=" + rc );

    return rc;
  }

  /**
   * Tells the Install Conf whether config files should use absolute paths.
   * Windows uses absolute paths.
   *
   * @return  Always true.
   */
  public boolean useAbsPathInCfgFile()
  {
    return true;
  }

  /**
   * Returns the line comment used by batch/script files (e.g. "# single line
   * comment").
   *
   * @return  The single-line comment on Windows systems.
   */
  public String getScriptFileComment()
  {
    return "REM";
  }

  /**
   * Returns the description used by batch/script files (e.g.. "Startup
   * script").
   *
   * @return  The script file description on Windows systems.
   */
  public String getScriptFileDesc()
  {
    return "batch file";
  }

  /**
   * Returns the filename extension to use with batch/script files.
   *
   * @return  The script file extension used on Windows systems.
   */
  public String getScriptFileExt()
  {
    return ".bat";
  }

  /**
   * Returns the fully-resolved filespec for the JVM to use to start this
   * product. This usually corresponds to the $JAVA_HOME/bin/java or
   * $JAVA_HOME/jre/bin/java* command on Unix-based systems.
   *
   * @param  hideConsole  If the platform requires that the JVM have a command
   *                      window if set to true the platform should choose a
   *                      mechanism that will not display a console window. This
   *                      value only has meaning for platforms that require the
   *                      JVM to be launched with a console window, such as
   *                      Windows 95.
   *
   * @return  The path to the JVM to use.
   */
  protected String getJvmCmd( boolean hideConsole )
  {
    StringBuffer jvmCmd = new StringBuffer();

    String fileName;
    String iPath;

    if ( hideConsole )
    {
      fileName = "javaw.exe";
    }
    else
    {
      fileName = "java.exe";
    }

    // Check for an embedded JVM.
    if ( isEmbeddedJvm() )
    {
      // Embedded, build the path component based on the install path.
      iPath  = LxInstallConf.getInstallPath();

      jvmCmd.append(
        iPath             + LxSystem.FILE_SEPARATOR +
        "jre" + LxSystem.FILE_SEPARATOR +
        "bin"            + LxSystem.FILE_SEPARATOR
      );
    }
    else
    {
      // Not embedded, use System properties.
      iPath = System.getProperty( "java.home",
                                  "C:\\Program Files\\JavaSoft\\JRE\\1.3.1" );

      jvmCmd.append(
        iPath  + LxSystem.FILE_SEPARATOR +
        "bin"             + LxSystem.FILE_SEPARATOR
      );
    }

    // Append filename.
    jvmCmd.append( fileName );

    return jvmCmd.toString();
  }

  /**
   * Returns the list of arguments required to run the LxExecutor program in the
   * requested mode.
   *
   * @param  className  Name of the class to run in the LxExecutor.
   *
   * @return  A string array containing the command arguments required by the
   *          JVM to run the LxExecutor and to pass the install conf path to it.
   */
  protected String[] getExecutorCmdArgs( String className )
  {
    String emJarPathSpec = LxStringUtility.quoteIfNecessary
      ( ".." + LxSystem.FILE_SEPARATOR + LxProductEnv.EMJAR );

    String installPathSpec =
      LxStringUtility.quoteIfNecessary( LxInstallConf.getInstallPath() );

    // Temporary vector to hold the arguments.
    Vector cmdArgs = new Vector(7);

    cmdArgs.addElement( "-cp" );
    cmdArgs.addElement( emJarPathSpec );

    // Check if we're running as a service. If so then add the reduced signal
    // usage argument.
    if ( className.equalsIgnoreCase("service") )
    {
      cmdArgs.addElement( "-Xrs" );
    }

    // Bump up the timer resolution on Sun VMs.
    if ( m_sunJvm )
    {
      cmdArgs.addElement( "-XX:+ForceTimeHighResolution" );
    }

    // The order matters: JVM options, then the main class, then the class name and install path,
    // which the executor reads as its arguments.
    cmdArgs.addElement( "com.alvibex.dpg.app.LxExecutor" );
    cmdArgs.addElement( className );
    cmdArgs.addElement( installPathSpec );

    // Convert the Vector to a String array.
    String[] retArgs = new String[ cmdArgs.size() ];
    // The typed array keeps the result a String[]; toArray(Object[]) returns a new array only if
    // this one is too small.
    retArgs = (String[])cmdArgs.toArray( retArgs );

    // Return the arguments.
    return retArgs;
  }

  /**
   * Returns the fully-resolved filespec for the JVM to use to start up the UPS
   * status viewer.
   *
   * @return  Filespec of JVM to start the UPS status viewer with.
   */
  public String getViewerCmd()
  {
    StringBuffer cmd;

    // Get the quoted JVM command.
    String jvmCmd = LxStringUtility.quoteIfNecessary( getJvmCmd(true) );

    // Get the executor environment components.
    String[] args = getExecutorCmdArgs( "mainViewer" );

    cmd = new StringBuffer(jvmCmd);

    for ( int i = 0; i < args.length; i++ )
    {
      cmd.append( ' ' );
      cmd.append( args[i] );
    }

    return cmd.toString();
  }

  /**
   * Copies the first file to the new file specified. Will overwrite the
   * destination file if it already exists.
   *
   * @param  fName1  Name of the first file to copy.
   * @param  fName2  Name of the copy.
   *
   * @return  True if the files are successfully copied; false otherwise.
   */
  public boolean copyFile( String fName1, String fName2 )
  {
    LxInstallLog.log( "Copy <" + fName1 + "> to <" + fName2 + ">" );

    boolean rc = true;

    try
    {
      // Overwrites the destination; an IOException is logged and reported as false.
      rc = LxWin32Utils.copyFile( fName1, fName2, false );
    }
    catch (IOException e)
    {
      LxInstallLog.log( e );
      rc = false;
    }

    return rc;
  }

  /**
   * Copies the first file to the new file specified. Will not overwrite the
   * destination file if it already exists.
   *
   * @param  fName1  Name of the first file to copy.
   * @param  fName2  Name of the copy.
   *
   * @return  True if the destination file was created, false otherwise.
   */
  public boolean copyFileNoReplace( String fName1, String fName2 )
  {
    LxInstallLog.log( "Copy/noreplace <" + fName1 + "> to <" + fName2 + ">" );

    boolean rc = true;

    try
    {
      // A false return here only means the destination already existed. It is logged and still
      // counts as success, and only an IOException gives false.
      if ( !LxWin32Utils.copyFile(fName1, fName2, true) )
      {
        LxInstallLog.log( "File not replaced" );
      }
    }
    catch (IOException e)
    {
      LxInstallLog.log( e );
      rc = false;
    }

    return rc;
  }

  /**
   * Renames the first file to the new file specified.
   *
   * @param  fName1  Name of the existing file.
   * @param  fName2  Name to rename the file to.
   *
   * @return  True if the rename was successful; false otherwise.
   */
  public boolean renameFile( String fName1, String fName2 )
  {
    LxInstallLog.log( "Rename <" + fName1 + "> to <" + fName2 + ">" );

    boolean rc = true;

    try
    {
      // Success is assumed unless moveFile throws.
      LxWin32Utils.moveFile( fName1, fName2 );
    }
    catch (IOException e)
    {
      LxInstallLog.log( e );
      rc = false;
    }

    return rc;
  }

  /**
   * Deletes the specified file.
   *
   * @param  fName  Name of the file to delete.
   *
   * @return  True if the file was deleted; false otherwise.
   */
  public boolean deleteFile( String fName )
  {
    LxInstallLog.log( "Delete <" + fName + ">" );

    boolean rc = true;

    try
    {
      rc = LxWin32Utils.deleteFile( fName );
    }
    catch (IOException e)
    {
      LxInstallLog.log( e );
      rc = false;
    }

    return rc;
  }

  /**
   * Marks the file as executable, using the chmod command on Unix-based
   * systems.
   *
   * @param  fName  Name of the file to mark as executable.
   *
   * @return  True on Windows.
   */
  public boolean makeFileExecutable( String fName )
  {
    return true;
  }

  /**
   * Returns true if this distribution has an embedded JRE; false otherwise.
   *
   * @return  True if this distribution has an embedded JRE; false otherwise.
   */
  public boolean isEmbeddedJvm()
  {
    // The presence of JRE.exe in the distribution directory is the only test of whether the JVM is
    // embedded.
    File file = new File( LxInstallConf.getDistPath(), JRE_FILENAME );

    return file.exists();
  }

  /**
   * Installs the JVM package into the install directory.
   *
   * @return  True if there is no embedded JRE or it was extracted
   *          successfully; false otherwise.
   */
  public boolean installJvm()
  {
    String cmd = null;

    String jreInsDir = LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR
                     + "jre";

    // On upgrade, the old jre directory and bin\WJview.exe are removed before extraction, even
    // when this distribution has no embedded JRE. The exit status of the delete command is
    // ignored.
    if ( LxInstallConf.isUpgrade() )
    {
      // Delete the files first.
      cmd = LxBaseWindowsPlatformInstall.SETUP_EXE
            + " /deltree " + LxStringUtility.quoteIfNecessary( jreInsDir );

      LxInstallLog.log( "Deleting JRE files: <" + cmd + ">" );
      execCmd( cmd );

      // Delete the bin/WJview.exe file in the install directory.
      cmd = LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR + "bin"
            + LxSystem.FILE_SEPARATOR + "WJview.exe";
      deleteFile( cmd );
    }

    // Check for embedded JRE.
    if ( !isEmbeddedJvm() )
    {
      LxInstallLog.log( "No embedded JVM found" );

      // No JRE to extract, just return now.
      return true;
    }

    // Extract the files to the installation directory.
    cmd = LxInstallConf.getDistPath() + LxSystem.FILE_SEPARATOR
            + LxBaseWindowsPlatformInstall.JRE_FILENAME + " /auto "
            + LxStringUtility.quoteIfNecessary( jreInsDir );

    LxInstallLog.log( "Extracting JRE files: <" + cmd + ">" );
    return execCmd( cmd );
  }

  /**
   * Returns the JVM copyright notice filespec.
   *
   * @return  Filespec of the copyright, or null if there isn't a license file
   *          file.
   */
  public String getJvmLicenseFilespec()
  {
    String rc = null;

    // Check for an embedded JVM.
    if ( isEmbeddedJvm() )
    {
      // This points at the running JVM's home, not at the extracted jre directory.
      rc = LxSystem.JAVA_HOME + LxSystem.FILE_SEPARATOR + "LICENSE";
    }

    return rc;
  }

  /**
   * Used for backward-compatibility. This method creates any GUI startup files
   * that might have been used previously.  If there is no equivalent
   * functionality for the platform just return true.
   */
  public boolean createGuiStartFiles()
  {
    // Get the required paths.
    String iPath   = LxInstallConf.getInstallPath();
    String binPath = iPath + LxSystem.FILE_SEPARATOR + "bin" +
      LxSystem.FILE_SEPARATOR;

    String libPath = iPath + LxSystem.FILE_SEPARATOR + "lib" +
      LxSystem.FILE_SEPARATOR;

    // Get the product and company names.
    String companyName     = LxProductResources.rb.getString(2);

    String productFullName = LxProductResources.rb.getString(6);

    // Create the Windows shortcut entries.
    LxInstallLog.log( "Creating Windows shortcut files" );

    // The shortcut group and names here must match those deleted in postUninstallActions().
    LxGUIShortcut shortcut = new LxGUIShortcut(3, productFullName, null);

    shortcut.setShortcutName( LxMainViewerResources.rb.getString(64) );

    shortcut.setWorkDir( binPath );
    shortcut.setTargetCmd( getJvmCmd(true) );
    // The viewer shortcut uses javaw so that no console opens; its working directory is bin,
    // matching the relative classpath from getExecutorCmdArgs().
    shortcut.setTargetArgs( getExecutorCmdArgs("mainViewer") );
    shortcut.setIcon( libPath + "Viewer.ico", 0 );
    shortcut.create();

    shortcut.setShortcutName( LxInstallResources.rb.getString(2) );

    shortcut.setWorkDir( binPath );
    shortcut.setTargetCmd( binPath + SETUP_EXE );
    shortcut.setTargetArgs( "/uninstall" );
    shortcut.setIcon( libPath + "Setup.ico", 0 );
    shortcut.create();

    // We can stop here for Novell clients.
    if (this instanceof  LxNovellClientPlatformInstall)
    {
      return true;
    }

    // Add the uninstall data to the local machine registry so the product
    // appears in the Add/Remove programs dialog.
    String keyName = WINDOWS_UNINSTALL_KEYNAME;
    LxRegKey uiKey = m_sysReg.getRegKey( keyName );

    if ( uiKey == null )
    {
      LxInstallLog.log( "Could not open the \"" + keyName + "\" key" );
    }
    else
    {
      String displayName = companyName + " " + productFullName;

      try
      {
        // createSubkey may throw LxNowriteException, which skips all the remaining values. Only
        // DisplayName and UninstallString failures are logged; the other setter results are
        // ignored.
        LxRegKey subKey = uiKey.createSubkey( displayName );

        if ( !subKey.setString("DisplayName", displayName) )
        {
          LxInstallLog.log( "Could not write DisplayName value" );
        }

        // Only the executable path is quoted, so a path with spaces still leaves " /uninstall" as
        // a separate argument.
        if ( !subKey.setString("UninstallString",
                               LxStringUtility.quoteIfNecessary(
                                 binPath + SETUP_EXE) +
                                 " /uninstall") )
        {
          LxInstallLog.log( "Could not write UninstallString value" );
        }

        subKey.setString( "DisplayVersion",   LxInstallConf.getVersion() );
        subKey.setInteger( "VersionMajor",    LxInstallConf.getMajorVersion() );
        subKey.setInteger( "VersionMinor",    LxInstallConf.getMinorVersion() );
        subKey.setString( "InstallLocation",  iPath );
        subKey.setString( "Publisher",        LxProductResources.rb.getString(15) );

        subKey.setString( "URLInfoAbout",
                          "http://" + LxProductResources.rb.getString(17) );

        String val =
            "http://" + LxProductResources.rb.getString(18);

        subKey.setString( "URLUpdateInfo",    val );
        subKey.setString( "HelpLink",         val );
        subKey.setString( "HelpTelephone",    "" );

        subKey.setString( "Contact",
          LxProductResources.rb.getString(20) );
      }
      catch (LxNowriteException e)
      {
        LxInstallLog.log( "Could not create the \"" + displayName + "\" key",
                          e );
      }
    }

    // Create the "Save Logs" batch file.
    //
    //   1. Start the JVM.
    //   2. Load the classpath with the EM jar file.
    //   3. Call the LxCaptureFiles class to create the ZIP of the log files
    //      using the specified filename and install path of the last install.
    //   4. Pause before terminating so the user can see any error messages.

    // Get the name of the product's ZIP file without its directory prefix.
    String zipFileName = productFullName + ".zip";

    // Quote the classpath and ZIP filespec, if necessary.
    String classPath = LxStringUtility.quoteIfNecessary
      ( iPath + LxSystem.FILE_SEPARATOR + LxProductEnv.EMJAR );

    String zipFileSpec = LxStringUtility.quoteIfNecessary
      ( iPath + LxSystem.FILE_SEPARATOR + zipFileName );

    // A leading "@" keeps the command from echoing. java.exe, not javaw, is used so that output
    // shows in the console, and Pause keeps the window open to read it.
    String saveLogsCmd = "@" + LxStringUtility.quoteIfNecessary( getJvmCmd(false) ) +
                            " -cp " + classPath +
                            " com.alvibex.dpg.app.LxCaptureFiles " +
                            zipFileSpec + " " +
                            LxStringUtility.quoteIfNecessary( iPath ) +
                            LxSystem.LINE_SEPARATOR +
                            "Pause" +
                            LxSystem.LINE_SEPARATOR;

    String saveLogsFilename = binPath + "SaveLogs" + getScriptFileExt();

    LxInstallLog.log( saveLogsFilename + ":\n" + saveLogsCmd );

    // A write failure is only logged; the method always returns true.
    if ( !LxFileUtility.writeFile( saveLogsFilename, saveLogsCmd ) )
    {
      LxInstallLog.log( "Unable to write file: " + saveLogsFilename );
    }

    return true;
  }

  /**
   * Executes the first word of the specified command. The remaining words are
   * used as command arguments.
   *
   * @param  cmd  Command to execute.
   *
   * @return  True if the command was executed successfully; false otherwise.
   */
  public boolean execCmd( String cmd )
  {
    // Here we'll do our best to guarantee that we return true or false
    // correctly for the execution of the command.
    LxWin32Process p = new LxWin32Process();

    boolean didItWork = false;
    int     exitVal = -1;

    // The exit value is read only after execAndWait succeeds, so -1 in the log means the process
    // did not run or did not finish.
    didItWork = p.execAndWait( cmd, true );

    if ( didItWork )
    {
      exitVal = p.getExitValue();
    }

    // A launch failure and a non-zero exit code are both reported as false.
    if ( !didItWork || ( exitVal != 0 ) )
    {
      LxInstallLog.log( "Error executing: <" + cmd + ">" );
      LxInstallLog.log( " execAndWait() status: " + didItWork );
      LxInstallLog.log( "  process exit status: " + exitVal );
      return false;
    }

    return true;
  }

  /**
   * Creates the batch/script file that will delete the uninstaller executable
   * and any associated files, and copies the uninstaller into the temporary
   * directory.
   *
   * @return  Always true.
   */
  protected boolean createDeleteUninstall()
  {
    String iPath   = LxInstallConf.getInstallPath();
    String binPath = iPath + LxSystem.FILE_SEPARATOR + "bin" +
      LxSystem.FILE_SEPARATOR;

    String filename;
    String filename1;

    // The script switches to the temp drive and directory first, so the copied Setup.exe runs from
    // outside the install tree and the later Del of Setup.exe and CLEANUP.BAT acts on the temp
    // copies, not on the installed ones.
    String cmd = getTempDrive() + LxSystem.LINE_SEPARATOR +
      "Cd \"" + getTempDir() + "\"" + LxSystem.LINE_SEPARATOR +
      LxBaseWindowsPlatformInstall.SETUP_EXE + " /uninstall2 \"" +
      iPath + "\"" + LxSystem.LINE_SEPARATOR +

      ":LABEL1" + LxSystem.LINE_SEPARATOR +
      "@If exist " + LxBaseWindowsPlatformInstall.SETUP_EXE + "  Goto LABEL2" +
      LxSystem.LINE_SEPARATOR +

      ":LABEL2" + LxSystem.LINE_SEPARATOR +
      "Del " + LxBaseWindowsPlatformInstall.SETUP_EXE + LxSystem.LINE_SEPARATOR +
      "If exist " + LxBaseWindowsPlatformInstall.SETUP_EXE + "  Goto LABEL1" +
      LxSystem.LINE_SEPARATOR +

      "@Echo." + LxSystem.LINE_SEPARATOR +
      "@Echo." + LxSystem.LINE_SEPARATOR +
      "@Echo ***** You may now close this window. *****" +
      LxSystem.LINE_SEPARATOR +
      "@Echo." + LxSystem.LINE_SEPARATOR +

      "If exist " + LxBaseWindowsPlatformInstall.CLEANUP_SCRIPT + "  Del " +
      LxBaseWindowsPlatformInstall.CLEANUP_SCRIPT + LxSystem.LINE_SEPARATOR;

    filename = getTempDir() + LxSystem.FILE_SEPARATOR +
               LxBaseWindowsPlatformInstall.CLEANUP_SCRIPT;

    LxInstallLog.log( filename + ":\n" + cmd );

    // The uninstaller is copied only when the script was written, so a failed write never leaves a
    // stray Setup.exe in the temp directory; either way the method returns true.
    if ( !LxFileUtility.writeFile(filename, cmd) )
    {
      LxInstallLog.log( "Unable to write file: " + filename );
    }
    else
    {
      // Copy the uninstaller into the temporary directory.
      filename = binPath + LxBaseWindowsPlatformInstall.SETUP_EXE;
      filename1 = getTempDir() + LxSystem.FILE_SEPARATOR +
                  LxBaseWindowsPlatformInstall.SETUP_EXE;

      copyFile( filename, filename1 );
    }

    return true;
  }

  /**
   * Deletes any files or directories from previous installations or existing
   * critical files that would interfere with the new installation. This method
   * checks the upgrade type to see which files/dirs need to be deleted.
   *
   * @return  True if the operation was successful; false otherwise.
   */
  public boolean deleteExistingInstallation()
  {
    String  filename;

    // A failure from the base class is kept in rc; the steps below can only clear rc further,
    // never restore it.
    boolean rc = super.deleteExistingInstallation();

    LxBaseUpgrade upgradeObj = LxInstallConf.getUpgradeObj();

    // Only major version 1 has old shortcuts to remove. Minor versions 0 and 1 used the fixed
    // group name below; later 1.x releases used the current product name.
    if ( upgradeObj.getMajorVersion() == 1 )
    {
      // Versions 1.0 and 1.1 used a different shortcut group name.
      String progGroup = LxProductResources.rb.getString( 6 );

      if ( upgradeObj.getMinorVersion() <= 1 )
      {
        progGroup = "SiteNet MultiLink";
      }

      // Delete the old shortcuts.
      LxGUIShortcut shortcut = new LxGUIShortcut( 3, progGroup, null );

      String shortcutDir = shortcut.getShortcutDir();
      LxInstallLog.log( "Deleting v1.x shortcut files in " + shortcutDir );

      shortcut.setShortcutName( "UPS Status Viewer" );
      // Results of deleting old shortcuts are only logged and never affect rc.
      boolean rc1 = shortcut.delete();
      LxInstallLog.log( "Delete Status Viewer shortcut = " + rc1 );

      shortcut.setShortcutName( "Configuration Editor" );
      rc1 = shortcut.delete();
      LxInstallLog.log( "Delete Configuration Editor shortcut = " + rc1 );

      shortcut.setShortcutName( "Uninstall" );
      rc1 = shortcut.delete();
      LxInstallLog.log( "Delete Uninstall shortcut = " + rc1 );

      // Delete the shortcut directory.
      rc1 = deleteDir( shortcutDir );
      LxInstallLog.log( "Delete shortcut directory = " + rc1 );

      if ( upgradeObj.getMinorVersion() <= 1 )
      {
        // Versions 1.0 and 1.1 use the LxUpgrade10 upgrade object.
        LxUpgrade10 upgrade10 = (LxUpgrade10)upgradeObj;

        String files[] = {
          // UPS viewer executable.
          LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR + "bin" +
          LxSystem.FILE_SEPARATOR + upgrade10.getUiaSvcCtrl().getSvcFilename(),

          // Service controller executable.
          LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR + "bin" +
          LxSystem.FILE_SEPARATOR + upgrade10.getSvcCtrl().getSvcFilename(),

          // UPS viewer icon.
          LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR + "lib" +
          LxSystem.FILE_SEPARATOR + "UpsView.ico",

          // Config editor icon.
          LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR + "lib" +
          LxSystem.FILE_SEPARATOR + "CfgEdt.ico"
        };

        // Now delete these files.
        for ( int i = 0; i < files.length; i++ )
        {
          filename = files[i];

          // Only report failures if the file actually exists.
          if ( fileExists(filename) && !deleteFile(filename) )
          {
            rc = false;
          }
        }
      }
    }

    return rc;
  }
}
