/*
 * Carries out the install behind the summary screen's Next button in two passes of perform. The
 * first pass checks privileges, asks to stop viewers of an upgraded installation, disables the
 * buttons, opens a non-modal progress dialog and starts a thread running install(). That thread
 * always ends in finished(), which clicks Next on the Swing thread. The second pass then closes
 * the dialog and either links the end screen or reports the error, while install() runs the steps
 * in order and moves the shared progress bar from 10 to 100.
 */
package install;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceCommsChannel;
import com.alvibex.dpg.device.LxDeviceInterfaceAgent;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.product.LxProductEnv;
import com.alvibex.dpg.storedInfo.LxPropertyFile;
import com.alvibex.dpg.storedInfo.LxStoredInfoManager;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoTopic;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * Next button handler of the {@link install.LxScreenStartInstall}: installs the product.
 * The first click starts the install in a thread of its own behind a progress dialog; when the
 * thread ends, finished() clicks Next again, which shows the end screen, or the error on this
 * screen.
 */
class LxStartInstallNext implements LxiButtonAction {

    /** Install summary screen. */
    private LxScreenStartInstall m_navItem;
    /**
     * True between starting the install thread and the second pass of perform; it decides which
     * pass a click runs.
     */
    private boolean m_installInProgress;
    /**
     * Written by finished on the install thread and read on the second pass of perform.
     */
    private boolean m_installStatus;
    /**
     * Exists only while the install runs; the second pass disposes it and sets it to null.
     */
    private JDialog m_progressDialog;

    public LxStartInstallNext(LxScreenStartInstall item) {
        m_navItem = item;
    }

    public boolean perform() {
        LxInstallLog.log("perform LxStartInstallNext");
        LxBasePlatformInstall platform = LxInstallConf.getInstallPlatform();

        // Reached through the click from finished, since all three buttons stay disabled while the
        // thread runs.
        if (m_installInProgress) { // Install thread finished.
            m_installInProgress = false;
            m_progressDialog.dispose();
            m_progressDialog = null;
            m_navItem.setProgressBar(null);
            setButtonsEnabled(true);

            // Success links the end screen; failure returns false with severity ERROR, keeping
            // this screen.
            if (m_installStatus) {
                m_navItem.setNextScreen(LxInstall.getEndInstall());
                return true;
            }
            // The failed step has queued its message.
            LxInstallDialog.setSeverity(LxInstallDialog.ERROR);
            return false;
        }

        // Privileges are checked before anything changes; on failure exitSetupError gets the
        // platform's message.
        if (!platform.checkInstallPriv()) {
            LxInstall.exitSetupError(platform.getErrorMsg());
        }

        // Viewers of the installation being replaced must be stopped first.
        if (LxInstallConf.isUpgrade()) {
            // Points the run-file check at the old installation's directory before counting viewer
            // run files.
            LxFileUtility.setHomeDir(new File(LxInstallConf.getUpgradeObj().getInstallPath()));
            if (LxFileUtility.checkProcessRunFile("mainViewer") > 0) {
                String text = MessageFormat.format(
                    LxInstallResources.rb.getString(195),
                    LxProductResources.rb.getString(6),
                    LxMainViewerResources.rb.getString(64));
                String[] buttonText = new String[2];
                // Button texts are taken from the look and feel's option pane defaults; No, the
                // second, is the default button.
                buttonText[0] = (String) UIManager.get("OptionPane.yesButtonText");
                buttonText[1] = (String) UIManager.get("OptionPane.noButtonText");
                int buttonSelected = LxJOptionPane.showOptionDialogMLL(
                    LxInstall.getInstance(),
                    text,
                    LxBasicGuiResources.rb.getString(28),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    buttonText,
                    buttonText[1]);
                LxDebug.out("Button " + buttonSelected + " selected");
                LxInstallLog.log("Run files indicate Viewer(s) may still be running. "
                                 + "Answer: " + buttonSelected);
                // Anything but the first button, Yes, cancels the install with CONCEAL severity
                // and leaves the old viewers running.
                if (0 != buttonSelected) {
                    LxInstallDialog.setSeverity(LxInstallDialog.CONCEAL);
                    return false;
                }
            }
        }

        // Disabled so no second click can start another install or leave the screen; finished
        // re-enables Next only.
        setButtonsEnabled(false);

        LxMultiLineLabel pleaseWaitLabel =
            new LxMultiLineLabel(LxInstallResources.rb.getString(176), 40);
        JProgressBar progressBar = new JProgressBar(0, 100);
        // The install thread reads the bar through the screen.
        m_navItem.setProgressBar(progressBar);

        m_progressDialog = new JDialog(LxInstall.getInstance(),
                                       LxInstallResources.rb.getString(113));
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        LxGridBag grid = new LxGridBag(panel);
        grid.m_constraints.anchor = GridBagConstraints.CENTER;
        grid.m_constraints.fill = GridBagConstraints.HORIZONTAL;
        grid.m_constraints.insets = new Insets(10, 20, 5, 20);
        grid.addToGridEnd(pleaseWaitLabel);
        grid.m_constraints.insets.top = 5;
        grid.addToGridEnd(progressBar);
        m_progressDialog.getContentPane().add(panel, BorderLayout.CENTER);
        m_progressDialog.pack();
        LxGuiUtility.centerWindowOnWindow(m_progressDialog, LxInstall.getInstance());
        // Non-modal, so setVisible returns at once and perform can go on to start the thread.
        m_progressDialog.setModal(false);
        m_progressDialog.setVisible(true);
        m_progressDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        m_installInProgress = true;
        // Nothing is shown until the install ends.
        m_navItem.setNextScreen(null);

        LxThread th = new LxThread(new Runnable() {
            public void run() {
                // Stays false when install throws, so an exception is reported like a failed step;
                // finally makes finished run in every case.
                boolean status = false;
                try {
                    status = install();
                }
                catch (Exception e) {
                    LxInstallLog.log("Install exception: ", e);
                }
                finally {
                    finished(status);
                }
            }
        }, "LxInstallProduct");
        th.start();

        return true;
    }

    /**
     * Callback for the end of the install thread: clicks Next on the GUI thread.
     */
    void finished(boolean status) {
        m_installStatus = status;
        LxInstallLog.log("Install complete; status=" + status);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Next is enabled first because doClick on a disabled button fires no action, so
                // perform would never see the result.
                m_navItem.getNextButton().setEnabled(true);
                m_navItem.getNextButton().doClick();
            }
        });
    }

    private void setButtonsEnabled(boolean enabled) {
        m_navItem.getPrevButton().setEnabled(enabled);
        m_navItem.getNextButton().setEnabled(enabled);
        m_navItem.getCancelButton().setEnabled(enabled);
    }

    /**
     * Runs the install steps; the first failing step queues its message and ends the install.
     */
    boolean install() {
        LxBasePlatformInstall platform = LxInstallConf.getInstallPlatform();
        // perform set this bar on the screen before starting the thread, so it is non-null here.
        JProgressBar pb = m_navItem.getProgressBar();
        String installPath = LxInstallConf.getInstallPath();

        LxInstallLog.log("Executing pre-install actions.");
        if (!platform.preInstallActions()) {
            return error(LxInstallResources.rb.getString(219));
        }
        // Progress checkpoints: 10 after pre-install actions, 20 after removing an old
        // installation, up to 60 during file groups, then 70, 80, 90 and 100.
        pb.setValue(10);

        if (LxInstallConf.isUpgrade()) {
            LxBaseUpgrade upgrade = LxInstallConf.getUpgradeObj();
            LxInstallLog.log("Replacing the installation in " + upgrade.getInstallPath());
            // Stops and deletes the old service and keeps the cfg, user and license files.
            if (!upgrade.deleteExistingInstallation()) {
                // Returns false without queuing a message in this class; the second pass only sets
                // ERROR severity.
                return false;
            }
            if (!platform.deleteExistingInstallation()) {
                return error(MessageFormat.format(
                    LxInstallResources.rb.getString(250), upgrade.getInstallPath()));
            }
        }
        pb.setValue(20);

        if (!installFiles(installPath, pb)) {
            return false;
        }

        if (!platform.installJvm()) {
            return error(LxInstallResources.rb.getString(247));
        }
        pb.setValue(70);

        if (!platform.createGuiStartFiles()) {
            // The platform supplies the message for this failure.
            return error(platform.getErrorMsg());
        }
        // Short-circuit order: install.cfg first, then remote access, then the device; the first
        // failure skips the rest and has already queued its message.
        if (!saveInstallCfg(installPath) || !saveRemoteAccess(installPath)
            || !saveDevice(installPath)) {
            return false;
        }
        pb.setValue(80);

        LxBaseSvcCtrl svcCtrl = LxInstallConf.getSvcCtrl();
        try {
            // The service is added and then started; each failure names the service in its
            // message.
            platform.addService(svcCtrl);
        }
        catch (LxServiceException e) {
            LxInstallLog.log("Unable to add the service.", e);
            return error(MessageFormat.format(
                LxInstallResources.rb.getString(260), svcCtrl.getName()));
        }
        try {
            svcCtrl.start();
        }
        catch (LxServiceException e) {
            LxInstallLog.log("Unable to start the service.", e);
            return error(MessageFormat.format(
                LxInstallResources.rb.getString(261), svcCtrl.getName()));
        }
        pb.setValue(90);

        LxInstallLog.log("Executing post-install actions.");
        // Its result is ignored, so post-install actions cannot fail the install.
        platform.postInstallActions();
        pb.setValue(100);
        return true;
    }

    /**
     * Runs the install groups listed in the install configuration under
     * "&lt;platform key&gt;.installgroups" (the groups the uninstall removes), then puts the site
     * configuration files in place when they are used.
     */
    private boolean installFiles(String installPath, JProgressBar pb) {
        // Example: with a platform key K the property read is K.installgroups; the exec platform
        // key is used when the target platform is 1, else the target platform key.
        String groupsKey = ((LxPlatform.getTargetPlatform() == 1)
                            ? LxPlatform.getExecPlatformKey()
                            : LxPlatform.getTargetPlatformKey())
                           + ".installgroups";
        String groups = LxInstallConf.getInstallCfgRes().getProperty(groupsKey);
        LxInstallLog.log("Install groups " + groupsKey + ": " + groups);
        if (groups == null) {
            return error(MessageFormat.format(LxInstallResources.rb.getString(226), groupsKey));
        }

        LxInstallFile lf = new LxInstallFile(LxInstallConf.getDistPath(), installPath,
                                             LxInstallConf.getInstallCfgRes());
        // Groups are comma separated and trimmed; for example, "base, docs" runs base then docs,
        // moving the bar from 20 to 28 and then 36.
        StringTokenizer st = new StringTokenizer(groups, ",");
        while (st.hasMoreTokens()) {
            String group = st.nextToken().trim();
            if (!lf.runOperation(group)) {
                return error(MessageFormat.format(LxInstallResources.rb.getString(222), group));
            }
            // Each group adds 8 but the bar never passes 60; seven groups from 20 would reach 76,
            // so the last two stay at 60.
            pb.setValue(Math.min(pb.getValue() + 8, 60));
        }

        if (LxInstallConf.isUseSiteCfg()) {
            String cfgDir = installPath + LxSystem.FILE_SEPARATOR + LxProductEnv.CFG_DIR;
            // Site files are copied after all groups, from the site directory into the
            // installation's cfg directory; a failure here returns false without a message from
            // this class.
            if (!lf.installGroup(LxInstallConf.CFG_GROUP, LxInstallConf.getSiteCfgDir(), cfgDir)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the install configuration into the installation, with its path and system type;
     * the uninstall reads the path from it.
     */
    private boolean saveInstallCfg(String installPath) {
        File file = new File(installPath, LxProductEnv.INSTALL_DIR + LxSystem.FILE_SEPARATOR
                                          + LxInstallConf.ML_INSTALL_CFG);
        Properties cfg = new Properties();
        // Every install configuration entry is copied, then path and system type overwrite any
        // entries under the same keys.
        cfg.putAll(LxInstallConf.getInstallCfgRes());
        cfg.put("path", installPath);
        cfg.put(LxInstallKeys.SYSTEM_TYPE, LxInstallConf.getSystemType());

        // Creates the install subdirectory if it does not exist yet.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // The stream is closed in finally, so a failed store still releases the file
                // before the catch reports it.
                cfg.store(out, "Installed " + LxInstallConf.getVersion());
            }
            finally {
                out.close();
            }
        }
        catch (IOException e) {
            LxInstallLog.log("Unable to write " + file, e);
            return error(MessageFormat.format(LxInstallResources.rb.getString(265), file));
        }
        return true;
    }

    /**
     * Stores the remote access choice and password, when this setup asked for them.
     */
    private boolean saveRemoteAccess(String installPath) {
        // A null choice means this setup never asked, so nothing is written and the step succeeds.
        if (LxInstallConf.isRemoteAccess() == null) {
            return true;
        }
        File cfgFile = new File(installPath, LxStoredInfoManager.DEFAULT_CONFIG_FILE);
        try {
            LxExecutorCfg.setConfigFile(cfgFile);
        }
        catch (FileNotFoundException e) {
            LxInstallLog.log(e);
            return error(MessageFormat.format(LxInstallResources.rb.getString(266), cfgFile));
        }
        // The first argument is true unless remote access is prevented; the password goes with it.
        if (!LxExecutorCfg.saveRemoteAccessConfig(!LxInstallConf.isRemoteAccessPrevented(),
                                                  LxInstallConf.getPassword())) {
            return error(MessageFormat.format(LxInstallResources.rb.getString(266), cfgFile));
        }
        return true;
    }

    /**
     * Makes the UPS chosen in this setup the device list of the installed service: a channel as
     * the service's addDevice makes one, in the device manager's topic of cfg/featureMgr.cfg.
     */
    private boolean saveDevice(String installPath) {
        LxDeviceProps props = LxInstallConf.getDeviceProps();
        // No device was chosen in this setup, so the installed device list is left untouched.
        if (props == null) {
            return true;
        }
        File cfgFile = new File(installPath, LxProductEnv.CFG_DIR + LxSystem.FILE_SEPARATOR
                                             + LxStoredInfoManager.FEATURE_MGR_CFG);
        try {
            LxiStoredInfoSource root = new LxPropertyFile(cfgFile.getCanonicalPath());
            char d = root.getDelimiter();
            // The value of deviceServices under the agent's data topic names the topic of the
            // device manager.
            String mgrKey = ((LxiStoredInfoReader) root.getTopic(
                LxDeviceInterfaceAgent.TOPIC_NAME + d + "data")).getStringValue("deviceServices");
            // Read as the service reads it, which sets up the roster new devices join.
            root.getTopic(mgrKey).getValue();
            // Enabling alerts needs the running service; an entry new to the service is read
            // back as an event source (LxManagedDevice.readConfiguration).
            LxDeviceProps devProps = (LxDeviceProps) props.clone();
            // The alert setting is removed from a clone, so the device props kept in the install
            // configuration still hold it.
            devProps.remove(LxDeviceProps.MANAGED_DEVICE_ALERT_ENABLE);
            LxDeviceCommsChannel channel = LxDeviceCommsChannel.createChannelAndDevice(devProps);
            // A null channel falls through to the same error as an exception.
            if (channel != null) {
                LxiStoredInfoTopic data = root.getTopic(mgrKey + d + "data");
                // Deleting first replaces any earlier list with a one-element array holding only
                // the new channel; flush then writes the file and the channel is closed.
                data.deleteTopic("devCommsChannel");
                data.setValue("devCommsChannel", new LxDeviceCommsChannel[] {channel});
                root.flush();
                channel.close();
                return true;
            }
        }
        catch (Exception e) {
            LxInstallLog.log("Unable to save the device in " + cfgFile, e);
        }
        return error(MessageFormat.format(LxInstallResources.rb.getString(266), cfgFile));
    }

    /**
     * Same contract as the error helpers of the screens: logs, queues the message with ERROR
     * severity, returns false.
     */
    private static boolean error(String msg) {
        LxInstallLog.log(msg);
        LxInstallDialog.setMsg(msg);
        LxInstallDialog.setSeverity(LxInstallDialog.ERROR);
        return false;
    }
}
