package install;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.storedInfo.LxResources;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;

import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.JProgressBar;

/**
 * This class manages the uninstallation of the product.
 *
 *
 */
public class LxUninstallProduct implements Runnable {

    // Constructor.
    /**
     * Default constructor.
     *
     */
    public LxUninstallProduct() {
        LxInstallLog.log("Instantiating LxUninstallProduct.");
    }

    /**
     * This is the main entry point for the thread.
     * It is responsible for calling the uninstall method and
     * passing the results back to the GUI thread.
     *
     */
    public void run() {
        // The status starts as false, so an exception from uninstall() is reported as a failure.
        boolean status = false;

        try {
            status = uninstall();
        } catch (Exception e) {
            LxInstallLog.log("Uninstall exception: ", e);
        } finally {

            //
            // Notify the Installer GUI that the uninstall is done.
            //

            LxInstall.getUninstall().getStartUninstallNext().finished(status);
        }
    }

    // Behavior Methods.
    /**
     * This is the method that calls all subroutines responsible for
     * a complete uninstall.
     *
     * @return The result of the uninstall.
     */
    public boolean uninstall() {
        JProgressBar pb = LxInstall.getUninstall().getProgressBar();
        LxBasePlatformInstall platform = LxInstallConf.getInstallPlatform();

        LxInstallLog.log("Executing pre-uninstall actions.");
        // A failed pre-uninstall stops everything before the service is touched.
        boolean preUninstallDone = platform.preUninstallActions();
        if (!preUninstallDone) {
            String msg = LxInstallResources.rb.getString(221);
            LxInstallLog.log(msg);
            LxInstallDialog.setMsg(msg);
            LxInstallDialog.setSeverity(222);
            return preUninstallDone;
        }

        pb.setValue(10);

        LxBaseSvcCtrl serviceCtrl = LxInstallConf.getSvcCtrl();
        String  displayName = serviceCtrl.getName();
        LxInstallLog.log("Uninstalling the " + displayName + " service.");
        //
        // Stop the service.
        //
        try {
            // A failure to stop the service aborts the uninstall, because its files cannot be
            // removed while it runs.
            serviceCtrl.stop();
        } catch (LxServiceException e) {
            LxInstallLog.log("Unable to stop the " + displayName
                             + " service.", e);
            //
            // Pop up an error dialog box.
            //
            String msg = MessageFormat.format(
                LxInstallResources.rb.getString(262), displayName);
            LxInstallDialog.setMsg(msg);
            LxInstallDialog.setSeverity(222);
            return false;
        }

        //
        // Uninstall the service (remove the service script).
        // Continue if we can't delete it.
        //

        try {
            // A failure to delete the service is only logged; the uninstall goes on.
            platform.deleteService(serviceCtrl);
        } catch (LxServiceException e) {
            LxInstallLog.log("Unable to uninstall (remove) the " + displayName
                             + " service.");
            LxInstallLog.log(e);
        }

        pb.setValue(20);

        pb.setValue(30);

        // A failure to remove the files stops the uninstall.
        if (!uninstallFiles()) {
            return false;
        }

        pb.setValue(85);

        //
        // Perform any special postprocessing steps.
        //

        LxInstallLog.log("Executing post-uninstall actions.");
        platform.postUninstallActions();

        pb.setValue(100);

        return true;
    }

    /**
     * Removes the product's files from the filesystem.
     *
     * The uninstall groups are defined in the
     *  target.installgroups property of the install configuration.
     *
     * @return True if uninstall completed normally, false otherwise.
     */
    public boolean uninstallFiles() {
        boolean status = false;
        LxResources rb = null;
        String line = null;
        String uninstallGroupsInstall = null;
        JProgressBar pb = LxInstall.getUninstall().getProgressBar();

        try {

            // Look up the list of install groups.

            if (LxPlatform.getTargetPlatform() == 1) {
                uninstallGroupsInstall = LxPlatform.getExecPlatformKey()
                                         + "."
                                         + "installgroups";
            } else {
                uninstallGroupsInstall = LxPlatform.getTargetPlatformKey()
                                         + "."
                                         + "installgroups";
            }

            String buffer = "Loading install groups: "
                                 + uninstallGroupsInstall;
            LxInstallLog.log(buffer);

            rb = LxInstallConf.getInstallCfgRes();
            line = rb.getProperty(uninstallGroupsInstall);
        } catch (Exception e) {
            LxInstallLog.log(e);
        }

        // A missing groups property only sets an error dialog message and returns false.
        if (line != null) {
            StringTokenizer st = null;
            String group = null;
            String rootPath = null;
            String installPath = null;

            rootPath = installPath = LxInstallConf.getInstallPath();

            LxInstallFile lf = new LxInstallFile(rootPath, installPath, rb);
            st = new StringTokenizer(line, ",");
            // Groups are comma-separated and trimmed. The first group that fails stops processing
            // of the rest. An empty list returns false.
            while (st.hasMoreTokens()) {
                group = st.nextToken();
                group = group.trim();
                if (!lf.runOperation(group)) {
                    String msg = "Unable to uninstall group: " + group;
                    LxInstallLog.log(msg);
                    return false;
                }
                // Status becomes true only after at least one group succeeds.
                status = true;
                pb.setValue(pb.getValue() + 8);
            }
        } else {
            String msg = MessageFormat.format(
                LxInstallResources.rb.getString(226),
                uninstallGroupsInstall);
            LxInstallLog.log(msg);
            LxInstallDialog.setMsg(msg);
            LxInstallDialog.setSeverity(222);
        }

        return status;
    }
}
