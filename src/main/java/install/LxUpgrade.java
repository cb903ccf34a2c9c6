package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxEMProperties;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.product.LxProductEnv;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;

import java.io.File;
import java.text.MessageFormat;

/**
 * This class manages the finding of an existing installation. It is used
 * by the setup prior to installing the files.
 *
 *
 */
public class LxUpgrade extends LxBaseUpgrade {

    /**
     * Constructor for an existing installation.
     *
     * @param installPath Path where the current version of the
     *                    product is installed.
     */
    public LxUpgrade(String installPath) {
        this();
        setInstallPath(installPath);
    }

    /**
     * Default constructor.
     *
     */
    public LxUpgrade() {
    }

    /**
     * This is a static method that can be used to determine if there
     * is an existing installation AND what its version number is.
     *
     * @param installPath The root path of the installation.
     * @return The version of the existing installation, if any.
     *    Null value is returned when there is no version information found.
     */
    public static String loadExistingVersion(String installPath) {
        // Loading the old install's properties replaces the current set. The distribution's
        // properties are always reloaded afterwards, whether or not the old ones loaded.
        boolean found = false;
        String version = null;

        LxEMProperties.unloadPropertiesInstall();

        // The version is null when the properties cannot be loaded from installPath.
        if (LxEMProperties.loadProperties(installPath, null, null)) {
            version = LxEMProperties.getVersion();
            String displayVersion =
                new StringBuffer().append(
                  "Detected existing installation version: ")
                 .append(version)
                 .toString();
            LxDebug.out(displayVersion);
            LxInstallLog.log(displayVersion);
            found = true;
        }

        // Reload the properties from the distribution.
        LxEMProperties.loadProperties(LxInstallConf.getDistPath(), null, null);

        if (found == false) {
            String unableToDetectMsg =
                new StringBuffer().append("Unable to get version of existing installation in ")
                 .append(installPath)
                 .toString();
            LxDebug.out(unableToDetectMsg);
            LxInstallLog.log(unableToDetectMsg);
        }
        return version;
    }

    // Behavior Methods.
    /**
     * Marks the existing installation as loaded; no config files
     * are read.
     *
     * @return Always true.
     */
    public boolean load() {
        m_loaded = true;
        setCfgLoadError(false);
        return true;
    }

    /**
     * Performs a portion of an uninstallation of a former version
     * of the product. The service is stopped and deleted, run files are
     * deleted and the config, user and license files are preserved.
     * The product itself is not removed. The product files will be
     * over-written by the install process.
     *
     * @return The result of the uninstall.
     */
    public boolean deleteExistingInstallation() {
        LxBasePlatformInstall platform = LxInstallConf.getInstallPlatform();
        // The name stays empty unless the service was running, so later error messages may format
        // with an empty name.
        String displayName = "";

        try {
            LxBaseSvcCtrl svcCtrl = getSvcCtrl();
            if (svcCtrl.isRunning()) { // Stop the svc if indicated.
                displayName = svcCtrl.getName();
                LxInstallLog.log(new StringBuffer().append("Stopping ")
                                 .append(displayName)
                                 .append(" service.")
                                 .toString());
                svcCtrl.stop();
            }

        } catch (LxServiceException e) {

            //
            // Pop up an error dialog box.
            //
            String msg = MessageFormat.format(
                LxInstallResources.rb.getString(262), displayName);
            LxInstallLog.log(msg, e);
            LxInstallDialog.setMsg(msg);
            LxInstallDialog.setSeverity(222);
            return false;
        }

        //
        // Wait a limited number of attempts for the service to shut down.
        //

        int numAttempts = 0;
        // The wait polls at most 14 times, one second apart, so about 14 seconds, while the
        // service run file is present.
        int maxAttempts = 14; // Num iterations.
        int waitInMillis = 1000; // Sleep time.
        while ((numAttempts < maxAttempts) &&
               LxFileUtility.checkProcessRunFile("service") > 0) {
            try {
                Thread.sleep(waitInMillis);
            } catch (InterruptedException e) {
                LxInstallLog.log("Exception thrown while waiting for service to exit.", e);
            }
            ++numAttempts;
            LxDebug.out(new StringBuffer().append("Check process-fun-file: numAttempts = ")
                        .append(numAttempts)
                        .toString());
        }

        //
        // Check for the existence of the product jar, try to delete it,
        // and then pause.
        //
        String emJarFilespec = getInstallPath()
                               + LxSystem.FILE_SEPARATOR
                               + LxProductEnv.EMJAR;
        boolean emJarExists = platform.fileExists(emJarFilespec);
        boolean emJarStillExists = false;
        if (emJarExists) {
            emJarStillExists = !platform.deleteFile(emJarFilespec);
        }

        //
        // Keep retrying the delete until the attempt limit is passed.
        // The file might still be locked.
        //

        while (emJarStillExists) {
            // The same counter carries over from the service wait. Jar delete retries therefore
            // share the budget and stop once it passes 14. If the first wait used every attempt,
            // one more retry is still made.
            if (numAttempts > maxAttempts) {

                String productName = LxProductResources.rb.getString(6);

                //
                // Pop up an error dialog. We can't continue.
                //
                String msg = MessageFormat.format(
                    LxInstallResources.rb.getString(282),
                    productName, displayName);
                LxInstallLog.log(msg);
                LxInstallDialog.setMsg(msg);
                LxInstallDialog.setSeverity(222);
                return false;
            }
            waitInMillis = 1000;
            try {
                Thread.sleep(waitInMillis);
            } catch (InterruptedException e) {
                LxInstallLog.log("Exception thrown while waiting for service to exit.", e);
            }
            // The jar counts as still present only if it exists and the delete fails; a jar that
            // has vanished ends the loop.
            emJarStillExists = false;
            emJarExists = platform.fileExists(emJarFilespec);
            if (emJarExists) {
                emJarStillExists = !platform.deleteFile(emJarFilespec);
            }
            ++numAttempts;
            LxDebug.out(new StringBuffer().append("Check emJarExists: numAttempts = ")
                        .append(numAttempts)
                        .toString());
        }

        //
        // Delete all user run files located in the log directory.
        //
        try {
            String userRunFileDirPath = getInstallPath()
                                        + LxSystem.FILE_SEPARATOR
                                        + "log";
            String[] children = new File(userRunFileDirPath).list();
            // list() returns null when the log dir is missing or unreadable; then there are no run
            // files to delete.
            if (children != null) {
                for (int i = 0; i < children.length; ++i) {
                    if (children[i].endsWith(".run")) {
                        String toDelete = userRunFileDirPath
                                          + LxSystem.FILE_SEPARATOR
                                          + children[i];
                        platform.deleteFile(toDelete);
                    }
                }
            }
        } catch (Exception e) {
            // Failures while deleting run files are ignored.
        }

        String preserveDir = LxInstallConf.getPreserveDir();
        String installPath = getInstallPath();

        //
        // Preserve config and user files.
        //

        if (!platform.fileExists(preserveDir)) {
            platform.createDir(preserveDir);
        }

        String srcDir = installPath
                        + LxSystem.FILE_SEPARATOR
                        + "cfg";
        String destDir = preserveDir
                         + LxSystem.FILE_SEPARATOR
                         + "cfg";

        if (!platform.copyDir(srcDir, destDir)) {
            LxInstallLog.log("Unable to preserve cfg dir: "
                             + srcDir
                             + " to "
                             + destDir);
        }

        srcDir = installPath
                 + LxSystem.FILE_SEPARATOR
                 + "user";
        destDir = preserveDir
                  + LxSystem.FILE_SEPARATOR
                  + "user";

        if (!platform.copyDir(srcDir, destDir)) {
            LxInstallLog.log("Unable to preserve user dir: "
                             + srcDir
                             + " to "
                             + destDir);
        }

        //
        // Remove old user.log and user.bak files of 2.x and 3.0
        // installations.
        //

        String logFilespec = installPath
                             + LxSystem.FILE_SEPARATOR
                             + "user"
                             + LxSystem.FILE_SEPARATOR
                             + "user.log";
        String bakFilespec = installPath
                             + LxSystem.FILE_SEPARATOR
                             + "user"
                             + LxSystem.FILE_SEPARATOR
                             + "user.bak";
        // user.log and user.bak are removed only for 2.x and 3.0 installs.
        if ((getMajorVersion() == 2) || (getMajorVersion() == 3 && getMinorVersion() == 0)) {
            platform.deleteFile(logFilespec);
            platform.deleteFile(bakFilespec);
        }

        // Remove the obsolete mainViewer.cfg of 2.x installations.
        String mainviewerFilespec = installPath
                             + LxSystem.FILE_SEPARATOR
                             + "cfg"
                             + LxSystem.FILE_SEPARATOR
                             + "mainViewer.cfg";
        if (getMajorVersion() == 2) {
            platform.deleteFile(mainviewerFilespec);
        }

        //
        // Keep the config files, licenses dir and user files if a different
        // installation directory is being used.
        //

        if (!platform.equalsFilespec(LxInstallConf.getInstallPath(),
                                     getInstallPath())) {
            String oldDir = installPath
                            + LxSystem.FILE_SEPARATOR
                            + "cfg";
            String newDir = LxInstallConf.getInstallPath()
                            + LxSystem.FILE_SEPARATOR
                            + "cfg";

            if (!platform.copyDir(oldDir, newDir)) {
                LxInstallLog.log("Unable to copy cfg dir: "
                                 + oldDir
                                 + " to "
                                 + newDir);
                String msg = MessageFormat.format(
                LxInstallResources.rb.getString(192), oldDir, newDir);
                LxInstallDialog.setMsg(msg);
                LxInstallDialog.setSeverity(222);
                return false;
            }
            // Copy the licenses dir for versions after 2.x.
            if (getMajorVersion() > 2) {
                oldDir = installPath
                         + LxSystem.FILE_SEPARATOR
                         + "licenses";
                newDir = LxInstallConf.getInstallPath()
                         + LxSystem.FILE_SEPARATOR
                         + "licenses";

                if (!platform.copyDir(oldDir, newDir)) {
                    LxInstallLog.log("Unable to copy licenses dir: "
                                     + oldDir
                                     + " to "
                                     + newDir);
                    String msg = MessageFormat.format(
                    LxInstallResources.rb.getString(192), oldDir, newDir);
                    LxInstallDialog.setMsg(msg);
                    LxInstallDialog.setSeverity(222);
                    return false;
                }
            }

            oldDir = installPath
                     + LxSystem.FILE_SEPARATOR
                     + "user";
            newDir = LxInstallConf.getInstallPath()
                     + LxSystem.FILE_SEPARATOR
                     + "user";

            if (!platform.copyDir(oldDir, newDir)) {
                LxInstallLog.log("Unable to copy user dir: "
                                 + oldDir
                                 + " to "
                                 + newDir);
            }


        }

        // Not perfect, but copy all license files to the licenses dir
        // in the new install.
        //
        String licensesDir = installPath
                             + LxSystem.FILE_SEPARATOR
                             + "licenses";
        String newLicensesDir = LxInstallConf.getInstallPath()
                                + LxSystem.FILE_SEPARATOR
                                + "licenses";
        String licenseFile = installPath
                             + LxSystem.FILE_SEPARATOR
                             + "license";
        // A single "license" file in the old root is moved into the new licenses dir as
        // license.key before that dir is copied.
        if (platform.fileExists(licenseFile)) {
            platform.createDir(newLicensesDir);
            platform.moveFile(licenseFile, newLicensesDir
                              + LxSystem.FILE_SEPARATOR
                              + "license.key");
        }

        if (!platform.copyDir(licensesDir, newLicensesDir)) {
            LxInstallLog.log("Unable to copy licenses dir: "
                             + licensesDir
                             + " to "
                             + newLicensesDir);
        }

        //
        // Delete the service.
        // If we can't delete it, report an error.
        //
        try {
            LxBaseSvcCtrl svcCtrl = getSvcCtrl();

            // The service is deleted only if it is configured. Deleting after the files are
            // preserved means an earlier abort still leaves the service in place.
            if (platform.isServiceConfigured(svcCtrl)) {
                displayName = svcCtrl.getName();
                LxInstallLog.log("Deleting " + displayName
                                 + " service.");
                platform.deleteService(svcCtrl);
            }

        } catch (LxServiceException e) {

            //
            // Pop up an error dialog box.
            //
            String msg = MessageFormat.format(
                LxInstallResources.rb.getString(263),
                displayName);
            LxInstallLog.log(msg, e);
            LxInstallDialog.setMsg(msg);
            LxInstallDialog.setSeverity(222);
            return false;
        }

        //
        // Delete swingall.jar from the lib dir of the new installation.
        //

        String swingallFilespec = LxInstallConf.getInstallPath()
                                  + LxSystem.FILE_SEPARATOR
                                  + "lib"
                                  + LxSystem.FILE_SEPARATOR
                                  + "swingall.jar";

        platform.deleteFile(swingallFilespec);

        return true;
    }
}
