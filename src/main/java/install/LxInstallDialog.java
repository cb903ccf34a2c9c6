package install;

import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.swing.LxJOptionPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *  Used to display a message dialog box on the installation frame.
 *  The message and severity are set first, then the dialog is shown.
 */
public class LxInstallDialog {
    // Constants.
    private static final int MESSAGE_WIDTH = 50;
    /**
     * These severity codes are distinct values that only need to differ; show() switches on them.
     */
    public static final int INFORMATIONAL = 0;
    public static final int WARNING = 111;
    public static final int ERROR = 222;
    /**
     * A CONCEAL severity suppresses the next dialog completely.
     */
    public static final int CONCEAL = 333;

    // The Singleton object.
    private static LxInstallDialog s_installDialog;

    // Private data.
    private static JFrame s_frame;
    private static String s_msg;
    private static String s_title;
    private static int s_severity;

    //
    // Public methods section.
    //
    /**
     * Private singleton constructor.
     */
    private LxInstallDialog() {
        // Captures the install frame once. If it is still null, every show() returns false without
        // displaying anything.
        s_frame = LxInstall.getInstance();
    }

    /**
     * Instantiates our "singleton" object.
     */
    public static synchronized void initialize() {
        if (s_installDialog == null) {
            s_installDialog = new LxInstallDialog();
        }
    }

    /**
     * Sets the message dialog's severity. The default severity is 'information'.
     *
     * @param severity INFORMATIONAL, WARNING, ERROR or CONCEAL.
     */
    public static synchronized void setSeverity(int severity) {
        s_severity = severity;
    }

    /**
     * Retrieves the current severity.
     *
     * @return the current severity.
     */
    public int getSeverity() {
        return s_severity;
    }

    /**
     * Sets the message dialog's message. The message MUST be set.
     *
     * @param msg the message to be displayed in the dialog.
     */
    public static synchronized void setMsg(String msg) {
        s_msg = msg;
    }

    /**
     * Retrieves the current message.
     *
     * @return the current message.
     */
    public String getMsg() {
        return s_msg;
    }

    /**
     * Loads the dialog's resources, creates the dialog, and waits on it.
     *
     * @return a boolean indicating whether or not it's ok to continue installation.
     */
    public static synchronized boolean show() {
        boolean result = true;

        // Make sure that the installation singleton object has been created.
        if (s_frame == null) {
            // No frame means nothing can be shown, and the caller is told not to continue.
            return (result = false);
        }

        if (s_severity == CONCEAL) {
            // A concealed show resets to informational and discards the message, so it affects
            // only one call. It still returns true.
            s_severity = INFORMATIONAL;
            s_msg = null;
            return result;
        }

        // No message was set, so report an unanticipated error instead.
        if (s_msg == null) {
            // A missing message is shown as a generic error and also stops installation by
            // returning false.
            s_msg = LxInstallResources.rb.getString(189);
            s_severity = ERROR;
            result = false;
        }

        // Choose the title and message type for the severity.
        int optionType;
        switch(s_severity) {
            case WARNING:
                s_title = LxInstallResources.rb.getString(3);
                optionType = JOptionPane.WARNING_MESSAGE;
                break;

            case ERROR:
                s_title = LxInstallResources.rb.getString(4);
                optionType = JOptionPane.ERROR_MESSAGE;
                break;

            case INFORMATIONAL:
            // Any severity that is not recognised is displayed as informational.
            default:
                s_title = LxInstallResources.rb.getString(5);
                optionType = JOptionPane.INFORMATION_MESSAGE;
                break;
        }

        // Display the message dialog.
        LxJOptionPane.showMessageDialogMLL(s_frame, s_msg, s_title, optionType);

        // Clean up after ourselves!
        s_msg = null;

        // Exit with a return result that indicates that installation
        // should/should not proceed.
        return result;
    }

    /**
     *  Displays a special error message when unable to present the 'installation
     *  progress' frame.
     *
     *  @param msg the message to display.
     */
    public static void displayExitSetupError(String msg) {
        //  Create the frame for the msg.
        JFrame msgFrame = new JFrame();

        //  Centre on the screen.
        LxGuiUtility.centerWindowOnScreen (msgFrame);

        //  Display the message.
        LxJOptionPane.showMessageDialogMLL(
            msgFrame,
            msg,
            LxInstallResources.rb.getString(6),
            JOptionPane.ERROR_MESSAGE);
    }
    //
    // Public methods end.
    //
}
