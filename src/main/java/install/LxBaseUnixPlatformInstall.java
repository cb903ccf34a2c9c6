package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.product.LxProductEnv;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.svcCtrl.LxUnixSvcCtrl;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 *Provides base abstract methods for Unix.
 */
public abstract class LxBaseUnixPlatformInstall extends LxBasePlatformInstall { // abstract

   private static final String JRE_FILENAME = "JRE.tar"; //NOI18N

   public LxBaseUnixPlatformInstall() {
      LxInstallLog.log("Instantiating LxBaseUnixPlatformInstall."); //NOI18N
   }

   public boolean postUninstallActions() {
      return createRemoveUninstall(LxInstallConf.getInstallPath());
   }

   /**
    *This method checks the permissions of the user and determines
    *if the user is allowed to install the application.
    *@return true if the user has permissions
    *to install the application
    */
   public boolean checkInstallPriv() {
      Process process = null;
      InputStream is = null;
      String str = null;
      String[] cmds;
      boolean flag = false;
      BufferedReader buf = null;

      try {
         cmds = getSystemWhoAmI();
         process = Runtime.getRuntime().exec(cmds);
         // The process must finish before exitValue() is read, otherwise exitValue() throws; the
         // exit code is only logged and never decides the result.
         process.waitFor();

         int returnVal = process.exitValue();
         LxDebug.out("return val: " + returnVal);   //NOI18N
         is = process.getInputStream();
         buf = new BufferedReader(new InputStreamReader(is));



         while (buf != null) {
            if ((str = buf.readLine()) == null)
               break;


            StringTokenizer st = new StringTokenizer(str);

            while (st.hasMoreTokens()) {
               String curToken = st.nextToken();
               LxDebug.out(curToken);
               if (curToken.equals("root")) {  // NOI18N
                  flag = true;
                  // Only a "root" token in the whoami output grants privilege; a non-root user
                  // name or empty output leaves the flag false.
                  break;
               }
            }
         }
      } catch (Exception e) {
         LxInstallLog.log("Check Install Privileges Exception error: " + e);   //NOI18N
         String errMsg = LxInstallResources.rb.getString(238);
         setErrorMsg(errMsg + e);
         return false;
      }


      // Reached only when whoami ran but printed no "root" token; the message names the install
      // type.
      if (flag == false) {
         setErrorMsg(MessageFormat.format(LxInstallResources.rb.getString(240), new Object[]{LxInstallConf.getInstallType()}));
         LxInstallLog.log(getErrorMsg());
         return false;
      }
      return true;
   }

   public String getTempDir() {
      // A temp dir set elsewhere wins; otherwise "/tmp" is built from the platform file separator.
      if (s_tempDir != null)
         return s_tempDir;
      else
         return LxSystem.FILE_SEPARATOR + "tmp"; // NOI18N
   }

   /**
    *Gets the default installation directory specific to the current
    *installing platform.
    *@return default installation directory.
    */
   public String getDefInstallDir() {
      // The key is the target platform key plus ".InstallDefault"; if the property is missing,
      // baseDir is null and the result starts with "null/".
      String defDirKey = LxPlatform.getTargetPlatformKey()
            + '.' + "InstallDefault";
      String baseDir = LxInstallConf.getInstallCfgRes().getProperty(defDirKey);
      String appName = LxProductResources.rb.getString(8);
      String defInstallDir = baseDir + LxSystem.FILE_SEPARATOR + appName;
      LxInstallLog.log("getDefInstallDir=" + defInstallDir);   // NOI18N
      return defInstallDir;
   }

   /**
    *Reports if absolute pathnames should be used while editing the
    *configuration file.
    *@return true if configuration file requires absolute path names.
    */
   public boolean useAbsPathInCfgFile() {
      return true;
   }

   public String getScriptFileComment() {
      return "#";   // NOI18N
   }

   public String getScriptFileDesc() {
      return "script"; // NOI18N
   }

   public String getScriptFileExt() {
      return ("");
   }

   public String getScriptCommand() {
      return ("/bin/sh"); // NOI18N
   }

   public String getViewerCmd() {
      String scriptDesc = getScriptCommand();
      String viewerCmd = LxMainViewerResources.rb.getString(64);
      String viewerPath = LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR + "bin" + LxSystem.FILE_SEPARATOR + viewerCmd; // NOI18N

      String cmd = scriptDesc + " " + viewerPath; // NOI18N
      LxInstallLog.log("getViewerCmd: " + cmd);  // NOI18N
      return cmd;
   }

   /**
    * Comparison is exact and case-sensitive; a null first argument is never equal, even to a null
    * second argument.
    */
   public boolean equalsFilespec(String destFilespec1, String destFilespec2) {
      return ((destFilespec1 != null)
            ? (destFilespec1.equals(destFilespec2))
            : false);
   }

   /**
    *Copies the source filename to the destination filename
    *@param srcFilename the source filename
    *@param dstFilename the destination filename
    */
   public boolean copyFile(String srcFilename, String dstFilename) {
      // The command string is only logged; the arguments are passed separately, so paths
      // containing spaces stay whole.
      String cmd = "cp -f" + " " + srcFilename + " " + dstFilename; // NOI18N
      LxInstallLog.log(cmd);
      return execTokenCmd(new String[]{"cp", "-f", srcFilename, dstFilename}); // NOI18N
   }

   /**
    *Renames the old filename to a new name.
    *Not supported on Unix.
    */
   public boolean renameFile(String oldFilename, String newName) {
      return (false);   // do nothing
   }

   public boolean deleteFile(String filename) {
      String cmd = "rm -f" + " " + filename; // NOI18N
      LxInstallLog.log(cmd);
      return execTokenCmd(new String[]{"rm", "-f", filename}); // NOI18N
   }

   public boolean makeFileExecutable(String filename) {
      String cmd = "chmod +x" + " " + filename; // NOI18N
      LxInstallLog.log(cmd);
      return execTokenCmd(new String[]{"chmod", "+x", filename}); // NOI18N
   }

   public boolean createLink(String src, String linkname) {
      String cmd = "ln -fs" + " " + src + " " + linkname;   // NOI18N
      // The old link or file is removed first so the new link replaces it; the result of that
      // delete is ignored.
      deleteFile(linkname); // ensure file to be replaced does not exist
      LxInstallLog.log(cmd);
      return execTokenCmd(new String[]{"ln", "-fs", src, linkname}); // NOI18N
   }

   /**
    *Reports if the distribution includes an embedded JVM.
    *@return true if the distribution includes an embedded JVM.
    */
   public boolean isEmbeddedJvm() {
      // The embedded JVM is detected only by the presence of JRE.tar in the distribution
      // directory.
      return new File(LxInstallConf.getDistPath(),
            JRE_FILENAME).exists();
   }

   public boolean installJvm() {
      String cmd;

      // Directory to hold the extracted JVM
      String jreDirname = LxInstallConf.getInstallPath()
            + LxSystem.FILE_SEPARATOR + "jre";

      File f = new File(jreDirname);
      // On upgrade the old jre directory is cleared before extracting, even if no new JRE ships,
      // so an upgrade without JRE.tar leaves no jre directory.
      if (LxInstallConf.isUpgrade() && f.exists() && f.isDirectory()) {
         LxInstallLog.log("Deleting JRE files from " + jreDirname);
         deleteDirAll(jreDirname);
      }

      if (!isEmbeddedJvm()) {
         LxInstallLog.log("No embedded JVM found"); // NOI18N
         return true;
      }

      // Extract JVM files into install directory
      String extractJvmFilespec;
      try {
         extractJvmFilespec = File.createTempFile("extractJvm", null, // NOI18N
               new File(getTempDir())).getPath();
      } catch (IOException e) {
         LxInstallLog.log("Unable to create file in " + getTempDir(), e); // NOI18N
         return false;
      }
      String jvmFilespec = LxInstallConf.getDistPath()
            + LxSystem.FILE_SEPARATOR + JRE_FILENAME; // NOI18N
      StringBuffer buf = new StringBuffer(256);

      String value;

      // Script header "#!/bin/sh": comment marker, "!" and the shell path.
      value = getScriptFileComment()
            + "!" + getScriptCommand()
            + LxSystem.LINE_SEPARATOR;
      buf.append(value);
      // The starting directory is saved so the Linux font step can return to it after the cd into
      // the JRE directory.
      value = "curdir=`pwd`" + LxSystem.LINE_SEPARATOR;
      buf.append(value);
      value = "mkdir \"" + jreDirname + "\"" + LxSystem.LINE_SEPARATOR;
      buf.append(value);
      value = "cd \"" + jreDirname + "\"" + LxSystem.LINE_SEPARATOR;
      buf.append(value);
      value = "tar -xf \"" + jvmFilespec + "\""
            + LxSystem.LINE_SEPARATOR;
      buf.append(value);

      // Platform 16 is the Linux branch, as the comment in detectExistingInstallation states.
      if (LxPlatform.getExecPlatform() == 16) {
         // Run the LinuxFonts script from the original directory
         // against the extracted JRE
         value = "cd \"${curdir}\"" + LxSystem.LINE_SEPARATOR;   // NOI18N
         buf.append(value);
         value = "./LinuxFonts \"" + jreDirname + "\"" + LxSystem.LINE_SEPARATOR;  // NOI18N
         buf.append(value);
      }

      // The script deletes itself as its last step so no extract script is left in the temp dir.
      value = "rm -f \"" + extractJvmFilespec + "\""
            + LxSystem.LINE_SEPARATOR;
      buf.append(value);

      String buffer = buf.toString();
      LxInstallLog.log(extractJvmFilespec + ":\n" // NOI18N
            + buffer);

      if (!LxFileUtility.writeFile(extractJvmFilespec, buffer)) {
         LxInstallLog.log("Unable to write file: " // NOI18N
               + extractJvmFilespec);
         return false;
      }

      if (!makeFileExecutable(extractJvmFilespec)) {
         LxInstallLog.log("Unable to set file "
               + extractJvmFilespec
               + " as executable");
         return false;
      }

      // Run the command
      LxInstallLog.log("Extracting JRE files");
      // The script is run directly, relying on its "#!" line and the executable bit set above.
      cmd = extractJvmFilespec;
      return execTokenCmd(new String[]{cmd});
   }

   /**
    *Creates the GUI startup files (scripts or
    *registry entries for desktop manager) on the
    *installed host.
    *@return true if start files for GUI were successfully created.
    */
   public boolean createGuiStartFiles() {
      String installPath = LxInstallConf.getInstallPath();
      String binPath = installPath + LxSystem.FILE_SEPARATOR + "bin"
            + LxSystem.FILE_SEPARATOR;    // NOI18N
      String shellFilespec
            = binPath + "jvmShell"
            + getScriptFileExt();         // NOI18N
      String configFilespec = LxInstallConf.getCfgFile();
      String product = LxProductResources.rb.getString(6);
      String viewerCmd = LxMainViewerResources.rb.getString(64);
      String viewerFilespec = binPath + viewerCmd;
      // Launcher script: runs jvmShell with the viewer name, install path and config file as
      // arguments.
      String buffer
            = getScriptFileComment()
            + "!" + getScriptCommand()
            + LxSystem.LINE_SEPARATOR
            + shellFilespec
            + " "
            + viewerCmd
            + " "
            + installPath
            + " "
            + configFilespec;

      LxInstallLog.log(viewerFilespec + ":\n" // NOI18N
            + buffer);

      // This write passes true as the extra flag, unlike the other script writes here.
      if (!LxFileUtility.writeFile(viewerFilespec, buffer, true)) {
         setErrorMsg(MessageFormat.format(LxInstallResources.rb.getString(241), new Object[]{viewerFilespec}));
         LxInstallLog.log(getErrorMsg());
         return false;
      }

      if (!makeFileExecutable(viewerFilespec)) {
         setErrorMsg(MessageFormat.format(LxInstallResources.rb.getString(242), new Object[]{viewerFilespec}));
         LxInstallLog.log(getErrorMsg());
         return false;
      }

      String launchMgrJar = installPath
            + LxSystem.FILE_SEPARATOR
            + LxProductEnv.EMJAR;  // NOI18N
      String logpathTarget = installPath
            + LxSystem.FILE_SEPARATOR + product + ".zip"; // NOI18N

      // Script that captures the logs into a zip file
      buffer
            = getScriptFileComment()
            + "!" + getScriptCommand()
            + LxSystem.LINE_SEPARATOR
            + shellFilespec
            + " capture"
            + " "
            + installPath
            + " "
            + logpathTarget
            + LxSystem.LINE_SEPARATOR;
    // The SaveLogs script is optional: failure to write it or mark it executable is only logged
    // and does not fail the method.
    String saveLogsFilespec = binPath + "SaveLogs";
    LxInstallLog.log(saveLogsFilespec + ":\n"
            + buffer);
    if (!LxFileUtility.writeFile(saveLogsFilespec, buffer)) {
        LxInstallLog.log("Unable to write file: "
                + saveLogsFilespec);
    }
    makeFileExecutable(saveLogsFilespec);

      // Returns true once the viewer script is in place, whatever happened to SaveLogs.
      return true;
   }

   boolean createRemoveUninstall(String installPath) {
      // Writes an emRemove script to the temp dir that deletes the whole install tree; the
      // uninstall command runs it once this program has ended.
      String uninstallFilespec
            = getTempDir() + LxSystem.FILE_SEPARATOR
            + "emRemove"  // NOI18N
            + getScriptFileExt();
      String buffer = getScriptFileComment() + "!" + getScriptCommand()
            + LxSystem.LINE_SEPARATOR
            + "rm -rf "  // NOI18N
            // Enclose install path with double quotes to handle paths
            // containing spaces
            + "\"" // NOI18N
            + installPath
            + "\"" // NOI18N
            + LxSystem.LINE_SEPARATOR;

      LxInstallLog.log(uninstallFilespec + ":\n" // NOI18N
            + buffer);

      if (!LxFileUtility.writeFile(uninstallFilespec, buffer)) {
         LxInstallLog.log("Unable to write file: " // NOI18N
               + uninstallFilespec);
      }
      // Always returns true, even if the script could not be written.
      return true;
   }

   /**
    *Executes the specified command.
    *@param cmd the command to execute.
    *@return true if the command succeeded.
    */
   public boolean execCmd(String cmd) {
      return super.execCmd(cmd);
   }

   protected String[] getSystemWhoAmI() {
      return (new String[]{"/usr/bin/whoami"});
   }

   public void addService(LxBaseSvcCtrl svcCtrl) throws LxServiceException {
      // Throws ClassCastException if given anything other than a Unix service controller.
      LxUnixSvcCtrl unixSvcCtrl = (LxUnixSvcCtrl) svcCtrl;
      String svcName = unixSvcCtrl.getName();
      LxInstallLog.log("Adding service " + svcName);
      String scriptFilename
            = new String(svcName);
      String scriptDir
            = LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR
            + "bin" + LxSystem.FILE_SEPARATOR;  // NOI18N

      // The per-service command is a symlink to jvmShell named after the service, so one shell
      // script serves every service.
      if (true == createLink(scriptDir + "jvmShell", scriptDir + scriptFilename)) {
         makeFileExecutable(scriptDir + scriptFilename);
      } else {
         String errMsg = "Unable to link "
               + scriptDir + "jvmShell"
               + " to "
               + scriptDir + scriptFilename;
         LxInstallLog.log(errMsg);
         throw new LxServiceException(errMsg);
      }

      String svcFilespec
            = LxInstallConf.getDistPath() + LxSystem.FILE_SEPARATOR
            + "install" + LxSystem.FILE_SEPARATOR
            + "StartUp.template";  // NOI18N
      String startUpFilespec
            = LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR
            + "install" + LxSystem.FILE_SEPARATOR
            + unixSvcCtrl.getSvcFilename();
      // Symbol definitions are written ahead of the template lines so the template body can refer
      // to installDir, serviceName and the other variables.
      String buffer[]
            = {getScriptFileComment() + "!" + getScriptCommand(),
               getScriptFileComment(),
               "",
               getScriptFileComment() + " Symbol definitions.",
               "installDir=" + LxInstallConf.getInstallPath(),
               "serviceName=" + svcName,
               "jvmShell=" + scriptFilename,
               "pluginName=service",
               "shellOpt1=" + LxInstallConf.getInstallPath(),
               "shellOpt2=" + LxInstallConf.getCfgFile(),
               ""};

      try {
         DataOutput dataOut = new DataOutputStream(new FileOutputStream(startUpFilespec));
         DataInput dataIn = new DataInputStream(new FileInputStream(svcFilespec));
         try {
            for (int i = 0; i < buffer.length; i++) {
               // writeBytes keeps only the low byte of each char, so non-ASCII text in paths or
               // names is not preserved.
               dataOut.writeBytes(buffer[i] + LxSystem.LINE_SEPARATOR);
            }
            String line;

            // The template is copied line by line; readLine also turns characters into bytes
            // without a charset.
            while ((line = dataIn.readLine()) != null) {
               dataOut.writeBytes(line.toString() + LxSystem.LINE_SEPARATOR);
            }
         } finally {
            ((DataInputStream) dataIn).close();
            ((DataOutputStream) dataOut).close();
         }
      } catch (Exception e) {
         LxInstallLog.log("Error creating service startup script", e); // NOI18N
         throw new LxServiceException("Error creating service startup script");
      }

      // Copy startup file to service directory
      String destFilespec = unixSvcCtrl.getSvcFilespec();
      if (!copyFile(startUpFilespec, destFilespec)) {
         LxInstallLog.log("Error copying service startup script"); // NOI18N
         throw new LxServiceException("Error copying service startup script");
      }
      if (!makeFileExecutable(destFilespec)) {
         LxInstallLog.log("Error making service startup script executable"); // NOI18N
         throw new LxServiceException("Error making service startup script executable");
      }
   }

   public void deleteService(LxBaseSvcCtrl svcCtrl) throws LxServiceException {
      LxUnixSvcCtrl unixSvcCtrl = (LxUnixSvcCtrl) svcCtrl;
      // Deleting an unconfigured service is a no-op, so repeated uninstalls do not fail.
      if (!isServiceConfigured(unixSvcCtrl)) {
         return;
      }

      String svcName = unixSvcCtrl.getName();
      LxInstallLog.log("Deleting service " + svcName);
      // The service is stopped before its startup script is removed.
      unixSvcCtrl.stop();
      String filespec = unixSvcCtrl.getSvcFilespec();
      if (!deleteFile(filespec)) {
         LxInstallLog.log("Error deleting service startup script");
         throw new LxServiceException("Error deleting service startup script");
      }
   }

   public boolean isServiceConfigured(LxBaseSvcCtrl svcCtrl) throws LxServiceException {
      LxUnixSvcCtrl unixSvcCtrl = (LxUnixSvcCtrl) svcCtrl;
      String svcName = unixSvcCtrl.getName();
      String filespec = unixSvcCtrl.getSvcFilespec();
      boolean configured = new File(filespec).exists();

      LxInstallLog.log("Service " + svcName + " isConfigured = " + configured);
      return configured;
   }

   /**
    *Detects whether an existing installation is
    *on the installation host.  If one is found, an upgrade
    *object holding the settings of the previous installation
    *is created and registered with the install configuration.
    *The install directory is taken from the service script,
    *or the default install directory is used.
    *@return true if an existing installation is detected.
    */
   public boolean detectExistingInstallation() {
      LxBaseUpgrade upgradeConf = null;
      LxBaseSvcCtrl svcCtrl = null;
      boolean found = false;
      String scriptFilespec;
      String installDir = "";
      String versionName;

      try {
         // Create service controller using the current service name
         svcCtrl = createSvcCtrl();

         // Check if running on Linux
         if (LxPlatform.getExecPlatform() == 16) {
            // If the service is not configured, look for the service
            // file in an init.d subdirectory of the service directory
            if (!isServiceConfigured(svcCtrl)) {
               File f = new File(svcCtrl.getSvcDirectory(), "init.d");
               if (f.exists() && f.isDirectory()) {
                  File svcFile = new File(f, svcCtrl.getSvcFilename());
                  if (svcFile.exists()) {
                     svcCtrl.setSvcDirectory(svcFile.getParent());
                  }
               }
            }
         }

         // Detect if service is configured/installed
         // Check for service filename using service control object
         if (isServiceConfigured(svcCtrl)) {
            scriptFilespec = svcCtrl.getSvcFilespec();
         } else {
            // Recreate service control object using old service name
            svcCtrl = createSvcCtrl("EM");
            if (isServiceConfigured(svcCtrl)) {
               scriptFilespec = svcCtrl.getSvcFilespec();
            } else {
               scriptFilespec = null;
            }
         }

         if (scriptFilespec != null) {
            LxInstallLog.log("Found existing service script: "
                  + svcCtrl.getRealSvcFilespec());
            installDir = getExistingInstallDir(scriptFilespec);
         }
      } catch (LxServiceException e) {
         LxInstallLog.log("Error detecting existing application", e);
         svcCtrl = null;
      }

      // If no existing install was detected we assign the
      // default install directory.
      if (installDir.equals("")) {
         installDir = getDefInstallDir();
      }

      LxInstallLog.log("detectExistingInstallation: Install Dir = " + installDir);

      // detect version from file
      File installDirFile = new File(installDir);
      if (installDirFile.exists() && installDirFile.isDirectory()) {
         // Look for version using the new class/method
         versionName = LxUpgrade.loadExistingVersion(installDir);

         // If no version detected then check for the old class/method
         if (versionName == null || "?.?.?".equals(versionName)) {
            versionName = LxUpgrade15.loadExistingVersion(installDir);
         }

         if (versionName != null && !"?.?.?".equals(versionName)) {
            found = true;
            int[] versionParsed = LxPlatform.parseVersion(versionName);
            // Major version 2 or higher uses LxUpgrade, anything lower uses LxUpgrade15.
            if (versionParsed[0] >= 2) {
               upgradeConf = new LxUpgrade();
            } else {
               upgradeConf = new LxUpgrade15();
            }
            upgradeConf.setVersion(versionName);
            upgradeConf.setSvcCtrl(svcCtrl);
            upgradeConf.setInstallPath(installDir);
         }
      } // end if search for version

      // Read upgradeSettings
      if (found) {
         LxInstallConf.setUpgradeObj(upgradeConf);
         if (!upgradeConf.load()) {
            LxInstallLog.log("Upgrade settings were not properly loaded.");   // NOI18N
         }
      }

      return found;
   }

   /**
    *The services file indicates the existing install directory.
    *Obtains the existing install directory from the service script file.
    *@param scriptFilespec the service script filespec
    *@return the existing installation directory, or an empty string.
    */
   private String getExistingInstallDir(String scriptFilespec) {
      String line, trimmedLine;
      String existingDir = "";

      try {
         DataInput dataIn
               = new DataInputStream(
               new FileInputStream(scriptFilespec));
         try {
            while ((line = dataIn.readLine()) != null) {
               trimmedLine = line.trim();
               // Older scripts hold the path between "EM " and " em.cfg"; if "em.cfg" is absent,
               // indexOf returns -1 and substring throws.
               if (trimmedLine.startsWith("${NOHUP} ./emShell.ksh EM ")) {
                  int indexEm = trimmedLine.indexOf("EM ");
                  existingDir = trimmedLine.substring(indexEm + 3,
                        trimmedLine.indexOf("em.cfg") - 1);   // NOI18N
                  break;
               } else if (trimmedLine.startsWith("installDir=")) {   // NOI18N
                  // 11 is the length of "installDir=", so the rest of the line is the path.
                  existingDir = trimmedLine.substring(11, trimmedLine.length());
                  break;
               }
            }
         } finally {
            ((DataInputStream) dataIn).close();
         }
      } catch (IOException ioe) {
         LxInstallLog.log("Error retrieving existing installation directory.");
      }
      return existingDir;
   } // end method getExistingInstallDir

   public boolean deleteExistingInstallation() {
      boolean retVal = true;

      retVal = super.deleteExistingInstallation();
      // Major version 1 installs have an Install directory and bin scripts that the base deletion
      // does not remove; getUpgradeObj() must be set before this is called.
      if (LxInstallConf.getUpgradeObj().getMajorVersion() == 1) {
         // Delete old installer scripts
         String fileName = LxInstallConf.getInstallPath()
               + LxSystem.FILE_SEPARATOR
               + "Install";    // NOI18N
         if (fileExists(fileName)) {
            LxInstallLog.log("Deleting " + fileName); // NOI18N
            if (!deleteDirAll(fileName)) {
               retVal = false;
            }
         }

         // Delete command start up scripts
         String binPath = LxInstallConf.getInstallPath()
               + LxSystem.FILE_SEPARATOR
               + "bin" + LxSystem.FILE_SEPARATOR;  // NOI18N
         String scriptNames[]
               = new String[]{
                  "ConfigEditor",      // NOI18N
                  "UpsViewer",         // NOI18N
                  "emLowBat.sh",       // NOI18N
                  "emOnBat.sh",        // NOI18N
                  "emRtn2Norm.sh",     // NOI18N
                  "emShell.ksh",       // NOI18N
                  "emShutdown.sh",     // NOI18N
                  "emWeakBat.sh"       // NOI18N
               };
         // Each script is deleted only if present; any failed delete marks the result false but
         // the loop continues.
         for (int i = 0; i < scriptNames.length; i++) {
            fileName = binPath + scriptNames[i];
            if (fileExists(fileName)) {
               LxInstallLog.log("Deleting " + fileName); // NOI18N
               if (!deleteFile(fileName)) {
                  retVal = false;
               }
            }
         } // end for delete command start up scripts
      }

      return retVal;
   }
}
