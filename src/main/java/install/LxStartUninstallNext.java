package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.nativex.LxWin32Process;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Class implementing the {@link install.LxiButtonAction}
 * interface, the Next button handler used by the {@link install.LxScreenUninstall}
 * to start the uninstall process.
 *
 *
 */
class LxStartUninstallNext implements LxiButtonAction {

    // Instance Variables.
    /** Uninstall screen instance. */
    private LxScreenUninstall m_navItem;
    /** Boolean for uninstall in progress. */
    private boolean m_uninstallInProgress;
    /** Result of the uninstall process. */
    private boolean m_uninstallStatus;
    /** Progress dialog. */
    private JDialog m_progressDialog;

    // Constructor.
    /**
     * Constructor, requires an {@link install.LxScreenUninstall}
     * instance. The button's action is then tied to same.
     *
     * @param item instance of the {@link install.LxScreenUninstall}
     *             to be associated with this button.
     */
    public LxStartUninstallNext(LxScreenUninstall item) {
        // The screen is kept so perform() can rewire its next screen and progress bar, and so
        // finished() can re-enable and click its Next button.
        m_navItem = item;
        m_uninstallInProgress = false;
        m_uninstallStatus = false;
    }

    /**
     * Performs actions associated with the Next button.
     * This method should always only be called by the Next button.
     *
     * @return True if the next action was taken.
     */
    public boolean perform() {
        LxInstallLog.log("perform LxStartUninstallNext");
        LxBasePlatformInstall platform =
            LxInstallConf.getInstallPlatform();

        // perform() runs twice per uninstall: first to start the worker thread, then again when
        // finished() clicks Next. This flag tells the second call apart from the first.
        if (m_uninstallInProgress) { // Uninstall thread finished?
            // The progress dialog exists here because the first call created it before setting the
            // in-progress flag.
            m_progressDialog.dispose();
            m_progressDialog = null;
            m_navItem.setProgressBar(null);

            if (m_uninstallStatus) { // Uninstall succeeded?
                LxInstallDialog.setMsg(
                    LxInstallResources.rb.getString(182));
                LxInstallDialog.setSeverity(0);
                LxInstallDialog.show();
                // The log is closed before its file is deleted, so no open handle remains on it.
                LxInstallLog.close();
                platform.deleteFile(LxInstallConf.getLogFilespec());

                // Only the -2 platform group gets the cleanup batch file; the platform object is
                // cast to the Windows install class on that basis.
                if (LxPlatform.getExecPlatformGroup() == -2) {
                    LxBaseWindowsPlatformInstall winPlatform =
                        (LxBaseWindowsPlatformInstall)platform;
                    String cleanupScr = winPlatform.getTempDir()
                                        + LxSystem.FILE_SEPARATOR
                                        + "CLEANUP.BAT";
                    String args = "/uninstall2 "
                                  + LxInstallConf.getInstallPath();
                    //
                    // Execute the cleanup batch file.
                    //
                    LxWin32Process proc = new LxWin32Process();
                    // The batch file lives in the temp dir, not under the install path, and gets
                    // "/uninstall2" plus the install path as its arguments.
                    proc.shellExec(cleanupScr, args, true);
                }
                // A successful uninstall always ends the process here with code 0, so nothing
                // below runs on success.
                System.exit(0);
            }

            // Uninstall ended with errors.
            //
            LxInstallDialog.setMsg(
                LxInstallResources.rb.getString(183));
            LxInstallDialog.setSeverity(222);
            LxInstallDialog.show();
            // A failed uninstall always exits with code 2, so the statements after this call are
            // never reached.
            System.exit(2);
            m_navItem.setStartUninstallNext(null);
            m_uninstallInProgress = false;
            m_navItem.setNextScreen(LxInstall.getUninstall());
            return m_uninstallStatus;
        }

        // Without install privileges, setup exits through exitSetupError before any prompt or
        // change.
        if (!platform.checkInstallPriv()) {
            LxInstall.exitSetupError(platform.getErrorMsg());
        }

        LxInstall installJFrame = LxInstall.getInstance();

        //
        // Ask the user to stop any viewers that may still be running.
        //

        LxFileUtility.setHomeDir(new File(LxInstallConf.getInstallPath()));
        // A count above zero means a viewer run file was found. The user must answer Yes (index 0)
        // to continue. Any other answer, including closing the dialog, aborts with severity 333.
        if (LxFileUtility.checkProcessRunFile("mainViewer") > 0) {
            String text = MessageFormat.format(
                LxInstallResources.rb.getString(196),
                LxProductResources.rb.getString(6),
                LxMainViewerResources.rb.getString(64));
            String[] buttonText = new String[2];
            buttonText[0] = (String) UIManager.get(
                "OptionPane.yesButtonText");
            buttonText[1] = (String) UIManager.get(
                "OptionPane.noButtonText");

            // The default button is No, so pressing Enter does not confirm.
            int buttonSelected = LxJOptionPane.showOptionDialogMLL(
                installJFrame,
                text,
                LxBasicGuiResources.rb.getString(28),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                buttonText,
                buttonText[1]);

            LxDebug.out("Button " + buttonSelected + " selected");
            String dontProceed;
            if (0 == buttonSelected) {
                dontProceed = "stopped, so proceed.";
            } else {
                dontProceed = "NOT stopped, don't proceed.";
            }
            LxInstallLog.log("Run files indicate Viewer(s) may still be running. "
                             + "User says they were "
                             + dontProceed);

            if (0 != buttonSelected) {
                LxInstallDialog.setSeverity(333);
                return false;
            }
        }

        String title = LxInstallResources.rb.getString(115);
        String message = LxInstallResources.rb.getString(180);
        String[] buttonText = new String[2];
        buttonText[0] = (String) UIManager.get("OptionPane.yesButtonText");
        buttonText[1] = (String) UIManager.get("OptionPane.noButtonText");

        // This is the final confirmation. Only index 0 (Yes) goes on; anything else returns false
        // with severity 333 and changes nothing.
        int buttonSelected = LxJOptionPane.showOptionDialogMLL(
            installJFrame,
            message,
            title,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            buttonText,
            buttonText[1]);

        LxDebug.out("Button " + buttonSelected + " selected");
        if (0 != buttonSelected) {
            LxInstallDialog.setSeverity(333);
            return false;
        }

        //
        // Disable the Next and Cancel buttons.
        //

        try {
            m_navItem.getNextNavButton().getButton().setEnabled(false);
            m_navItem.getCancelNavButton().getButton().setEnabled(false);
        } catch (NullPointerException e) {
            LxInstallLog.log(e);
        }

        String label = LxInstallResources.rb.getString(181);
        LxMultiLineLabel pleaseWaitLabel = new LxMultiLineLabel(label, 40);

        JProgressBar progressBar = new JProgressBar(0, 100);
        // The worker reads this bar through the uninstall screen, so it must be set before the
        // thread starts.
        m_navItem.setProgressBar(progressBar);

        //
        // Create a model-less dialog box with an animated cursor.
        //

        String dialogTitle = LxInstallResources.rb.getString(116);

        //
        // Create a modeless dialog.
        //

        m_progressDialog =
                new JDialog(LxInstall.getInstance(),
                                             dialogTitle);
        JPanel panel = new JPanel();
        Border b = BorderFactory.createBevelBorder(javax.swing.border.
            BevelBorder.
            RAISED);
        panel.setBorder(b);

        LxGridBag grid = new LxGridBag(panel);
        grid.m_constraints.anchor = GridBagConstraints.CENTER;
        grid.m_constraints.fill = GridBagConstraints.HORIZONTAL;
        Insets prev = new Insets(10, 20, 5, 20);
        grid.m_constraints.insets = prev;
        grid.addToGridEnd(pleaseWaitLabel);
        grid.m_constraints.insets.top = 5;
        grid.addToGridEnd(progressBar);

        m_progressDialog.getContentPane().add(panel,
                                              BorderLayout.CENTER);
        m_progressDialog.pack();

        //
        // Center the dialog within the Installer's JFrame.
        //

        LxGuiUtility.centerWindowOnWindow(m_progressDialog,
                                         LxInstall.getInstance());
        // The dialog is modeless so that show() returns and the thread below can be started.
        m_progressDialog.setModal(false);
        m_progressDialog.show();

        Cursor c = new Cursor(Cursor.WAIT_CURSOR);
        m_progressDialog.setCursor(c);
        // The flag is set before the thread starts, so the Next click from finished() always takes
        // the completion branch.
        m_uninstallInProgress = true;
        m_navItem.setNextScreen(LxInstall.getUninstall());

        //
        // Create a new thread for the uninstall process to prevent
        // hanging up the GUI thread to the point where the dynamic
        // dialog won't be visible.
        //

        LxThread th = new LxThread(new LxUninstallProduct(),
                                   "LxUninstallProduct");
        // The uninstall runs off the GUI thread so the progress dialog keeps painting.
        th.start();

        // True means only that the uninstall started; the result arrives later through finished().
        return true;
    }

    /**
     * Callback for the end of the uninstall thread.
     *
     * @param status The result of the uninstall.
     */
    void finished(boolean status) {
        m_uninstallStatus = status;
        LxInstallLog.log("Uninstall complete; status=" + status);

        m_navItem.getNextNavButton().getButton().setEnabled(true);
        // Next is re-enabled before the click, so the click can reach the button's action.
        m_navItem.getNextButton().doClick();
    }
}
