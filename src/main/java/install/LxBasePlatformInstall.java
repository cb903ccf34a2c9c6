package install;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxProcess;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.net.LxSocketUtility;
import com.alvibex.dpg.rs232.LxSerialConnection;
import com.alvibex.dpg.storedInfo.LxResources;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.swing.LxBaseServerList;
import com.alvibex.dpg.swing.LxSerialPortComboBox;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.File;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * Base class for the platform specific install classes.
 */
public abstract class LxBasePlatformInstall
{
   /**
    * Static, so the temp directory set through any instance is shared by all.
    */
   static protected String s_tempDir    = null;

   //------------------------------------------------
   protected LxBaseServerList m_serverList;

   //*****************************************************************************
   /**
    * Constructor
    */
   //------------------------------------------------
   public LxBasePlatformInstall()
   {
      LxInstallLog.log("Instantiating LxBasePlatformInstall.");
   }

   //*****************************************************************************
   public boolean initialize() { return true; }

   //*****************************************************************************
   public boolean preInstallActions() { return true; }

   //*****************************************************************************
   public boolean postInstallActions() { return true; }

   //*****************************************************************************
   public boolean preUninstallActions() { return true; }

   //*****************************************************************************
   public boolean postUninstallActions() { return true; }

   
   //*****************************************************************************
   /**
    * Check the exec platform and java versions against list of valid option versions
    * @return true if this is a supported by the option, false if not
    */
   //-------------------------------------------------
   public boolean isExecOsAndJavaVersionsOk()
   {
      // Version support is checked first, so an unsupported platform reports message 233 even if
      // Java is also unsupported.
      if(!LxPlatform.isExecPlatformVersionSupported(""))
      {
         setErrorMsg(MessageFormat.format(LxInstallResources.rb.getString(233), LxPlatform.getExecPlatformName(), LxPlatform.getExecPlatformVersion()));
         return false;
      }

      if(!LxPlatform.isExecPlatformJavaSupported())
      {
         setErrorMsg(MessageFormat.format(LxInstallResources.rb.getString(236), LxSystem.JAVA_REAL_VENDOR, LxPlatform.getExecPlatformJava(), LxPlatform.getExecPlatformName()));
         return false;
      }
      return true;
   }

   //*****************************************************************************
   /*
    * Check target platform against list of valid platforms
    * @return true if this is the target platform, false if not
    */
   //-------------------------------------------------
   public boolean isTargetOsAndJavaVersionsOk()
   {
      // No message is set on success, so an earlier error message stays in place.
      if(LxPlatform.isExecTargetPlatform()) return true;

      setErrorMsg(LxInstallResources.rb.getString(235));
      return false;
   }

   //*****************************************************************************
   /**
    * Start the UDP daemon
    * @return true if successful, false if not
    */
   //-------------------------------------------------
   public boolean loadUDPpingDaemon()       { return false; }

   //*****************************************************************************
   /**
    * Unload the UDP daemon
    * @return true if successful, false if not
    */
   //-------------------------------------------------
   public boolean unloadUDPpingDaemon()     { return false; }

   //*****************************************************************************
   /**
    * Check the privileges needed to install
    * @return true if the privileges are sufficient, false if not
    */
   //-------------------------------------------------
   public abstract boolean checkInstallPriv();

   //*****************************************************************************
   /**
    * Set the temporary directory used during install
    * @param tempDir temporary directory
    */
   //-------------------------------------------------
   public void setTempDir(String tempDir)
   {
      s_tempDir = tempDir;
   }

   //*****************************************************************************
   /**
    * Return the temporary directory used during install
    * @return String - temporary directory
    */
   //-------------------------------------------------
   public abstract String getTempDir();

   //*****************************************************************************
   /**
    * Return the default install dir for this platform
    * @return String - default install dir
    */
   //-------------------------------------------------
   public abstract String getDefInstallDir();

   //*****************************************************************************
   /**
    * Return the default site cfg dir for this platform
    * @return String - default site cfg dir
    */
   //-------------------------------------------------
   public String getDefSiteCfgDir()
   {
      // The install directory is qualified first so the site_cfg path follows this platform's
      // form.
      return getFullQualPathFor(getDefInstallDir()) + LxSystem.FILE_SEPARATOR + "site_cfg";
   }


   //*****************************************************************************
   /**
    * Return an LxBaseServerList type class for this option
    * Overridden by option platform specific install class
    * @return LxBaseServerList type class
    */
   //-------------------------------------------------
   public LxBaseServerList getServerList()
   {
      // Subclasses that support a server list override this; the base version sets and logs
      // message 234 and gives null.
      setErrorMsg(LxInstallResources.rb.getString(234));
      LxInstallLog.log(getErrorMsg());
      return null;
   }

   //*****************************************************************************
   /**
    * Return a boolean stating whether this platform wants a fullpath name in conf file
    * @return true if fullpath is require, false if not
    */
   //-------------------------------------------------
   public abstract boolean useAbsPathInCfgFile();

   //*****************************************************************************
   /**
    * get an LxSerialPortComboBox for this platform and return it
    * @return LxSerialPortComboBox for this platform
    */
   //------------------------------------------------
   public LxSerialPortComboBox getSerialPortListBox()
   {
      return new LxSerialPortComboBox();
   }

   //*****************************************************************************
   /**
    * check the given UDP port to see if it is open
    * @return boolean true if the port is accessible, false if not
    */
   //------------------------------------------------
   public boolean checkUDPPort(int port)
   {
      return LxSocketUtility.udpPortAccessible(port);
   }

   //*****************************************************************************
   public abstract String getScriptFileComment();
   public abstract String getScriptFileDesc();
   public abstract String getScriptFileExt();
   /**
    * The only script extension with a default; the others must come from each platform.
    */
   public String getScriptLogFileExt() { return ".log"; }
   public abstract String getViewerCmd();

   //*****************************************************************************
   /**
    * Compare two directory/file specs for equality
    * @param filespec1
    * @param filespec2
    * @return boolean true if equal, false if not
    */
   //-------------------------------------------------
   public boolean equalsFilespec(String filespec1, String filespec2)
   {
      boolean result = false;

      // A null first spec is never equal, not even to null; a null second spec gives false from
      // equalsIgnoreCase.
      if(filespec1 != null)
         result = filespec1.equalsIgnoreCase(filespec2);

      return result;
   }

   //*****************************************************************************
   /**
    * Create a directory
    * @param dir
    * @return boolean true if the directory was created, false if not
    */
   //-------------------------------------------------
   public boolean createDir(String dir)
   {
      // Double quotes are stripped so quoted paths from scripts map to real paths; the log still
      // shows the quoted form.
      String cleanDir = LxStringUtility.removeChar(dir, '"');
      // mkdirs also creates missing parents, and returns false when the directory already exists.
      boolean status = (new File(cleanDir)).mkdirs();
      LxInstallLog.log("Create directory: " + dir + ", status=" + status);
      return status;
   }

   //*****************************************************************************
   /**
    * Delete a directory
    * @param dir
    * @return boolean true if the directory was deleted, false if not
    */
   //-------------------------------------------------
   public boolean deleteDir(String dir)
   {
      String cleanDir = LxStringUtility.removeChar(dir, '"');

      File dirFile = new File(cleanDir);
      // File.delete removes only an empty directory; use deleteDirAll for one that has contents.
      boolean status = dirFile.delete();
      LxInstallLog.log("Delete directory: " + dir + ", status=" + status);

      return status;
   }

   //*****************************************************************************
   /**
    * Copy a directory
    * @return boolean true if the file was copied, false if not
    */
   //-------------------------------------------------
   public boolean copyDir(String srcDir, String destDir)
   {
      boolean status = true;

      File srcFile = new File(srcDir);
      File destFile = new File(destDir);

      // Refuses a non-directory source and copying a directory onto itself; the comparison ignores
      // case.
      if((!srcFile.isDirectory()) || (equalsFilespec(srcFile.getAbsolutePath(), destFile.getAbsolutePath())))
         return false;

     // Create the sub directory if it doesn't exist
      if(!destFile.exists())
         createDir(destDir);

      // Files are copied before subdirectories are entered, so each level is filled before its
      // children. One failure does not stop the loop, and the method returns false at the end.
      String[] fileList = srcFile.list();

      // Copy plain files
      for(int i = 0; i < fileList.length; i++)
      {
         File entry = new File(srcFile, fileList[i]);
         if(!entry.isDirectory())
         {
           if(!copyFile(srcDir + LxSystem.FILE_SEPARATOR + fileList[i], destDir + LxSystem.FILE_SEPARATOR + fileList[i]))
               status = false;
         }
      }

      // Recurse directories
      for (int i = 0; i < fileList.length; i++)
      {
         File entry = new File(srcFile, fileList[i]);
         if(entry.isDirectory())
         {
           if(!copyDir(srcDir + LxSystem.FILE_SEPARATOR + fileList[i], destDir + LxSystem.FILE_SEPARATOR + fileList[i]))
               status = false;
         }
      }

      return status;
   }

   //*****************************************************************************
   /**
    * check if given file exists
    * @param file spec 
    * @return boolean true if the file exists, false if not
    */
   //-------------------------------------------------
   public boolean fileExists(String filename)
   {
      filename = LxStringUtility.removeChar(filename, '"');
      return (new File(filename)).exists();
   }

   //*****************************************************************************
   /**
    * Copy a file
    * @param srcFile
    * @param destFile
    * @return boolean true if the file was copied, false if not
    */
   //-------------------------------------------------
   public abstract boolean copyFile(String srcFile, String destFile);

   //*****************************************************************************
   /**
    * Wrapper around class specific copyFile command so that we can check first
    * if the file is there and not copy it
    * @param srcFile
    * @param destFile
    * @return boolean true if the file was copied or already exists, false if not
    */
   //-------------------------------------------------
   public boolean copyFileNoReplace(String srcFile, String destFile)
   {
      boolean status = false;

      // An existing destination counts as success and is left untouched.
      if(fileExists(destFile))
      {
         LxInstallLog.log("File not replaced: " + destFile);
         status = true;
      }
      else
         status = copyFile(srcFile, destFile);

      return status;
   }

   //*****************************************************************************
   /**
    * Move a file
    * @return boolean true if the file was moved, false if not
    */
   //-------------------------------------------------
   public boolean moveFile(String srcFile, String destFile)
   {
      // The source is deleted only after a successful copy, so a failed copy leaves the original
      // in place.
      boolean status = copyFile(srcFile, destFile);
      if(status)
         status = deleteFile(srcFile);

      return status;
   }

   //*****************************************************************************
   /**
    * Rename a file
    * @param oldName
    * @param newName
    * @return boolean true if the file was renamed, false if not
    */
   //-------------------------------------------------
   public abstract boolean renameFile(String oldName, String newName);

   //*****************************************************************************
   /**
    * Delete a file
    * @param filename
    * @return boolean true if the file was deleted, false if not
    */
   //-------------------------------------------------
   public abstract boolean deleteFile(String filename);

   //*****************************************************************************
   /**
    * make a file executable
    * @param filename
    * @return boolean true if the file was made executable, false if not
    */
   //-------------------------------------------------
   public abstract boolean makeFileExecutable(String filename);

   //*****************************************************************************
   /**
    * check if this is install used an embedded JVM or is just a CMI (Configuration Management Interface)
    * @return boolean true if the embeddedJVM is being used, false if not
    */
   //-------------------------------------------------
   public abstract boolean isEmbeddedJvm();

   //*****************************************************************************
   /**
    * Install platform specific JVM
    * @return boolean true if copy successful, false if not
    */
   //-------------------------------------------------
   public abstract boolean installJvm();

   //*****************************************************************************
   /**
    * get the full quailified path to the embedded JVM license file
    * @return String containing license filespec
    */
   //-------------------------------------------------
   public String getJvmLicenseFilespec()
   {
      // Null means this platform has no embedded JVM license file.
      return null;
   }

   //*****************************************************************************
   /**
    * Create scripts used to start scripts in GUI mode
    * @return boolean true successfull, false if not
    */
   //-------------------------------------------------
   public abstract boolean createGuiStartFiles();

   //*****************************************************************************
   /**
    * Save the SNML configuration file
    * @param res resources to save
    * @param cfgFilespec config filename and location
    */
   //--------------------------------------------------
   public void saveSnmlConfig(LxResources res, String cfgFilespec)
   {
   }

   //*****************************************************************************
   /**
    * Create a service controller
    * @return the service controller
    */
   //-------------------------------------------------
   public LxBaseSvcCtrl createSvcCtrl() throws LxServiceException
   {
      LxBaseSvcCtrl svcCtrl = null;

      try
      {
         // The exception is logged here and rethrown, so callers must still handle it.
         svcCtrl = LxBaseSvcCtrl.getController();
      }
      catch(LxServiceException e)
      {
         LxInstallLog.log("Error creating service.", e);
         throw e;
      }

      return svcCtrl;
   }

   //*****************************************************************************
   /**
    * Create a service controller
    * @return the service controller
    */
   //-------------------------------------------------
   public LxBaseSvcCtrl createSvcCtrl(String service) throws LxServiceException
   {
      LxBaseSvcCtrl svcCtrl = null;

      try
      {
         // Same as the no-argument form, but the log names the service that failed.
         svcCtrl = LxBaseSvcCtrl.getController(service);
      }
      catch(LxServiceException e)
      {
         LxInstallLog.log("Error creating service " + service, e);
         throw e;
      }

      return svcCtrl;
   }

   //*****************************************************************************
   /**
    * Execute a platform style command with extreme prejudice
    * @return boolean true successfull, false if not
    */
   //-------------------------------------------------
   public boolean execCmd(String cmd)
   {
      // The first tokenizer only sizes the array; the second fills it. Splitting is on whitespace
      // alone, so a quoted argument containing a space becomes several tokens, e.g. "a b" c gives
      // three entries.
      String[] cmdArray = new String[(new StringTokenizer(cmd)).countTokens()];
      int index = 0;
      for(StringTokenizer st = new StringTokenizer(cmd); st.hasMoreTokens(); index++)
         cmdArray[index] = st.nextToken().trim();

      return execTokenCmd(cmdArray);
   }

   //*****************************************************************************
   /**
    * Execute a platform style command with extreme prejudice
    * @param cmdArray (String[]) of command tokens
    * @return boolean true successfull, false if not
    */
   //-------------------------------------------------
   public boolean execTokenCmd(String[] cmdArray)
   {
      // Set up the object which will handle the system calls.
      LxProcess process = new LxProcess();

      int exitStatus = -1;
      // The exit value is read only when the process ran; a launch failure keeps the -1 so the log
      // shows it was never set.
      boolean status = process.execAndWait(cmdArray);

      // Report the status of the system call.
      if(status)
         exitStatus = process.getExitValue();

      // Any nonzero exit code counts as failure, even when the launch succeeded.
      if(!status || exitStatus != 0)
      {
         // Rebuilds the command only for the log line, with a leading space before every token.
         String cmd = "";
         for(int i = 0; i < cmdArray.length; i++)
            cmd += (" " + cmdArray[i]);

         LxInstallLog.log("Error executing: <" + cmd + ">");
         LxInstallLog.log( " execAndWait() status: " + status);
         LxInstallLog.log("  process exit status: " + exitStatus);

         return false;
      }

      return true;
   }

   //*****************************************************************************
   /**
    * Create an install/uninstall package
    * @return true successfull, false if not
    */
   //-------------------------------------------------
   protected boolean createDeleteDistribution() { return true; }

   //*****************************************************************************
   /*
    * Add service registration with OS
    */
   //-------------------------------------------------
   public abstract void addService(LxBaseSvcCtrl svcCtrl) throws LxServiceException;

   //*****************************************************************************
   /*
    * Delete service registration with OS
    */
   //-------------------------------------------------
   public abstract void deleteService(LxBaseSvcCtrl svcCtrl) throws LxServiceException;

   //*****************************************************************************
   /*
    * Check if serivce is configured
    * @return boolean true if this is service is found, false if not
    */
   //-------------------------------------------------
   public abstract boolean isServiceConfigured(LxBaseSvcCtrl svcCtrl) throws LxServiceException;

   //*****************************************************************************
   /*
    * Set error message
    */
   //-------------------------------------------------
   private static String s_errorMsg = "";
   /**
    * The message is static, so every instance shares the last error set.
    */
   public void setErrorMsg(String msg) { s_errorMsg = msg; }

   //*****************************************************************************
   /*
    * Get error message
    */
   //-------------------------------------------------
   public String getErrorMsg() { return s_errorMsg; }

   //*****************************************************************************
   /*
    * Check if an existing installation is detected
    * @return true if detected, false if not
    */
   //-------------------------------------------------
   public abstract boolean detectExistingInstallation();

   //*****************************************************************************
   /**
    * Check whether the existing installation can be upgraded
    * @return true if the upgrade is allowed, false if not
    */
   //------------------------------------------------
   public boolean isUpgradeValid()
   {
      // Allowed unless a rule below refuses it.
      boolean allowed = true;
      LxBaseUpgrade upgradeObj = LxInstallConf.getUpgradeObj();

      if(upgradeObj == null)
         allowed = false;
      else
      {
         // Compares contents, so a version string with the same characters built at run time
         // also matches here and skips the numeric checks.
         if("?.?.?".equals(upgradeObj.getVersion()))
         {
            allowed = false;
         }
         else
         {
            int major = upgradeObj.getMajorVersion();
            int minor = upgradeObj.getMinorVersion();
   
            // Can't go upgrade if installed version is newer than new version
            if(major > LxInstallConf.getMajorVersion())
               allowed = false;
            else if((major == LxInstallConf.getMajorVersion()) && (minor > LxInstallConf.getMinorVersion()))
               allowed = false;
   
            // Can't upgrade 1.x versions up to and including 1.1.x
            if((major == 1) && (minor <= 1))
               allowed = false;
         }
      }

      // Every refusal, including a missing upgrade object, reports the same message 193.
      if(!allowed)
         setErrorMsg(LxInstallResources.rb.getString(193));

      return allowed;
   }

   //*****************************************************************************
   /*
    * Gets the full qualified path for the given filespeck
    * @return full qualified filespeck
    */
   //-------------------------------------------------
   public String getFullQualPathFor(String filespec) { return filespec; }

   //*****************************************************************************
   /**
    * Delete a directory, including all subdirectories and files
    * @param dir
    * @return boolean true if the directory was deleted, false if not
    */
   //-------------------------------------------------
   public boolean deleteDirAll(String dir)
   {
      boolean status = true;
      File srcFile = new File(dir);
      // A missing path or plain file gives false without any delete.
      if(!srcFile.isDirectory()) return false;
      String[] fileList = srcFile.list();

      // Delete plain files
      for(int i = 0; i < fileList.length; i++)
      {
         File entry = new File(srcFile, fileList[i]);
         if(!entry.isDirectory())
         {
           if(!deleteFile(dir + LxSystem.FILE_SEPARATOR + fileList[i]))
               status = false;
         }
      }

      // Recurse directories
      for (int i = 0; i < fileList.length; i++)
      {
         File entry = new File(srcFile, fileList[i]);
         if(entry.isDirectory())
         {
           if(!deleteDirAll(dir + LxSystem.FILE_SEPARATOR + fileList[i]))
             status = false;
         }
      }

      // Clean up top-level directory
      deleteDir(dir);

      return status;
   }

   //*****************************************************************************
   /**
    * Delete an existing installation
    * @return boolean true if the it was successfull, false if not
    */
   //-------------------------------------------------
   public boolean deleteExistingInstallation()
   {
      // Unlike isUpgradeValid, this does not test for a null upgrade object, so call it only after
      // one has been set.
      LxBaseUpgrade upgradeObj = LxInstallConf.getUpgradeObj();
      boolean status = true;

      // Delete all entries in install dir if not the same as upgrade install dir
      if(!equalsFilespec(LxInstallConf.getInstallPath(), upgradeObj.getInstallPath()))
      {
         // The upgrade target is different than the current install directory
         if(fileExists(upgradeObj.getInstallPath()))
            if(!deleteDirAll(upgradeObj.getInstallPath()))
              return false;
      }
 
      // Stays true whenever nothing needed deleting.
      return status;
   }

   //*****************************************************************************
   /*
    * Get default comm port
    */
   //-------------------------------------------------
   public  String getDefaultCommPort()
   {
      // Assumes the combo box lists at least one port; with an empty list, getItemAt(0) gives null
      // and toString throws.
      return getSerialPortListBox().getItemAt(0).toString();
   }

   //-----------------------------------------------
   public int testSerialPort(String commPort)
   {
      return LxSerialConnection.getDeviceType(commPort);
   }

}
