package install;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Child JVM of the installer tests: runs the setup (LxInstall.main) and goes through it like a
 * user, printing the screens and dialogs it meets. Args: scenario, distribution dir, temp dir.
 * Run it in a private mount namespace, over a scratch /etc/init.d.
 */
public class LxInstallTestPeer {

    public static void main(String[] args) throws Exception {
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(120000);
            }
            catch (InterruptedException e) {
            }
            System.out.println("TIMEOUT");
            System.exit(3);
        });
        watchdog.setDaemon(true);
        watchdog.start();
        LxInstall.main(new String[] {"install", "./install/install.cfg", args[2], args[1]});
        if (args[0].equals("cancel")) {
            cancel();
        }
        else {
            navigate(args[2] + "/inst");
            System.exit(0);
        }
    }

    /** Cancel answered No, then the window closed and answered Yes (LxInstall.main then exits). */
    static void cancel() throws Exception {
        screen();
        click(LxInstall.getSplash().getCancelButton());
        answer(UIManager.getString("OptionPane.noButtonText"));
        screen();
        System.out.println("SHOWING " + LxInstall.getInstance().isShowing());
        SwingUtilities.invokeLater(() -> LxInstall.getInstance().dispatchEvent(
            new WindowEvent(LxInstall.getInstance(), WindowEvent.WINDOW_CLOSING)));
        answer(UIManager.getString("OptionPane.yesButtonText"));
        Thread.sleep(60000);
    }

    /** A new install with a network UPS, up to the summary; an empty path is refused first. */
    static void navigate(String installDir) throws Exception {
        screen();
        click(LxInstall.getSplash().getNextButton());
        screen();
        click(LxInstall.getLicense().getNextButton());
        screen();
        click(LxInstall.getSiteConfig().getNextButton());
        screen();
        click(LxInstall.getPath().getPrevButton());
        screen();
        click(LxInstall.getSiteConfig().getNextButton());
        setText(LxInstall.getPath().getPathTF(), "");
        click(LxInstall.getPath().getNextButton());
        answer(UIManager.getString("OptionPane.okButtonText"));
        screen();
        setText(LxInstall.getPath().getPathTF(), installDir);
        click(LxInstall.getPath().getNextButton());
        answer(UIManager.getString("OptionPane.yesButtonText"));
        screen();
        click(find(LxInstall.getDeviceType(), JRadioButton.class, 1));
        click(LxInstall.getDeviceType().getNextButton());
        screen();
        setText(find(LxInstall.getScrnNetDev(), JTextField.class, 0), "localhost");
        click(LxInstall.getScrnNetDev().getNextButton());
        screen();
        click(LxInstall.getScrnPassword().getNextButton());
        screen();
        System.out.println("PATH " + LxInstallConf.getInstallPath());
    }

    /** Clicks the button on the GUI thread; returns once it is done or a modal dialog is up. */
    static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    static void setText(JTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    /** Prints the title of the dialog that is up and presses its button with the given text. */
    static void answer(String buttonText) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    System.out.println("DIALOG " + ((JDialog)w).getTitle());
                    click(find(w, AbstractButton.class, buttonText));
                    return;
                }
            }
            Thread.sleep(100);
        }
        System.out.println("NO DIALOG");
    }

    /** Prints the name of the screen shown. */
    static void screen() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : LxInstall.getSplash().getParent().getComponents()) {
                if (c.isVisible()) {
                    System.out.println("SCREEN " + ((LxBaseNavScreen)c).getScreenName());
                }
            }
        });
    }

    /** The index-th component of the given type below c, in layout order. */
    static <T> T find(Container c, Class<T> type, int index) {
        return type.cast(findAll(c, type, new java.util.ArrayList<>()).get(index));
    }

    static <T extends AbstractButton> T find(Container c, Class<T> type, String text) {
        for (Object b : findAll(c, type, new java.util.ArrayList<>())) {
            if (text.equals(((AbstractButton)b).getText())) {
                return type.cast(b);
            }
        }
        throw new IllegalStateException("No button " + text);
    }

    private static java.util.List<Object> findAll(Container c, Class<?> type, java.util.List<Object> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Container) {
                findAll((Container)child, type, found);
            }
        }
        return found;
    }
}
