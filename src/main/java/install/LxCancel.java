package install;

import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.swing.LxJOptionPane;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * The Cancel action shared by every screen, also run when the setup window is closed. It asks
 * before quitting; on Yes the setup frame is disposed, which ends setup (LxInstall.main exits
 * the runtime once the frame is closed).
 */
public class LxCancel implements LxiButtonAction {

    /**
     * Created on first use; getInstance is synchronized so concurrent callers share one instance.
     */
    private static LxCancel s_instance;

    private LxCancel() {
    }

    public static synchronized LxCancel getInstance() {
        if (s_instance == null) {
            s_instance = new LxCancel();
        }
        return s_instance;
    }

    public boolean perform() {
        LxInstall frame = LxInstall.getInstance();
        String[] buttonText = new String[2];
        // The Yes and No labels come from the current look and feel's option pane texts.
        buttonText[0] = (String) UIManager.get("OptionPane.yesButtonText");
        buttonText[1] = (String) UIManager.get("OptionPane.noButtonText");

        // No is the default button, so Enter does not quit.
        int buttonSelected = LxJOptionPane.showOptionDialogMLL(
            frame,
            LxInstallResources.rb.getString(184),
            LxBasicGuiResources.rb.getString(5),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            buttonText,
            buttonText[1]);

        // Any result but index 0, the Yes entry of buttonText, including closing the dialog, keeps
        // setup running and returns false.
        if (0 != buttonSelected) {
            LxInstallDialog.setSeverity(LxInstallDialog.CONCEAL);
            return false;
        }

        LxInstallLog.log("Setup cancelled by the user.");
        frame.dispose();
        return true;
    }
}
