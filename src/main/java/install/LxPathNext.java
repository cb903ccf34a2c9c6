package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.swing.LxJOptionPane;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Next button action of the install path screen. The directory must be given as a full path
 * and must not yet exist, or be empty, or be the directory of the installation being upgraded.
 * A directory that does not exist is created by the install, once the user agrees.
 * A new install goes on to the device type; an upgrade that keeps its settings goes to the
 * summary, through the password screen when upgrading from version 2 or older.
 */
class LxPathNext implements LxiButtonAction {

    private LxScreenPath m_navItem;

    public LxPathNext(LxScreenPath item) {
        m_navItem = item;
    }

    public boolean perform() {
        LxBasePlatformInstall platform = LxInstallConf.getInstallPlatform();
        String path = m_navItem.getPathTF().getText().trim();
        String fullPath = platform.getFullQualPathFor(path);
        LxInstallLog.log("Install path: " + path + ", " + fullPath);

        File dir = new File(fullPath);
        // list() returns null when the path is missing, is a plain file or cannot be read, so an
        // existing file is refused below.
        String[] entries = dir.list();
        boolean upgradeDir = LxInstallConf.isUpgrade()
            && platform.equalsFilespec(fullPath, LxInstallConf.getUpgradeObj().getInstallPath());

        // Refuse a blank or relative path, and any existing entry other than an empty readable
        // directory, unless it is the directory being upgraded.
        if (path.length() == 0 || !dir.isAbsolute()
            || (dir.exists() && !upgradeDir && (entries == null || entries.length > 0))) {
            LxInstallDialog.setMsg(MessageFormat.format(
                LxInstallResources.rb.getString(252),
                platform.getDefInstallDir(),
                LxProductResources.rb.getString(6)));
            LxInstallDialog.setSeverity(LxInstallDialog.ERROR);
            m_navItem.getPathTF().requestFocus();
            return false;
        }

        if (!dir.exists()) {
            String[] buttonText = new String[2];
            buttonText[0] = (String) UIManager.get("OptionPane.yesButtonText");
            buttonText[1] = (String) UIManager.get("OptionPane.noButtonText");
            int buttonSelected = LxJOptionPane.showOptionDialogMLL(
                LxInstall.getInstance(),
                MessageFormat.format(LxInstallResources.rb.getString(152), path, path),
                LxInstallResources.rb.getString(117),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                buttonText,
                buttonText[0]);
            LxDebug.out("Button " + buttonSelected + " selected");
            // Any result but Yes, including closing the dialog, keeps the user on this screen.
            if (0 != buttonSelected) {
                LxInstallDialog.setSeverity(LxInstallDialog.CONCEAL);
                return false;
            }
        }

        LxInstallConf.setInstallLclPath(path);
        LxInstallConf.setInstallPath(fullPath);
        LxInstallConf.setPreserveDir();

        // A new install, or an upgrade that does not reuse its settings, goes on to the device
        // type.
        LxBaseNavScreen next = LxInstall.getDeviceType();
        if (LxInstallConf.isUseExistingCfg()) {
            // Upgrades from major version 2 or older pass through the password screen first.
            next = (LxInstallConf.getUpgradeObj().getMajorVersion() <= 2)
                ? (LxBaseNavScreen) LxInstall.getScrnPassword()
                : LxInstall.getStartInstall();
        }
        m_navItem.setNextScreenAndPrev(next);
        return true;
    }
}
