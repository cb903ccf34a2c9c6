package install;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Runs LxInstall.main with the remaining arguments and walks its screens like a user: Next on
 * each screen, the affirmative answer to each dialog. The first argument picks the device:
 * "serial=&lt;port&gt;" or "network=&lt;address&gt;" (anything else for the uninstall).
 */
public class LxInstallTestDriver {

    private static LxBaseNavScreen s_lastScreen;
    private static JOptionPane s_lastPane;

    public static void main(String[] args) throws Exception {
        String mode = args[0];
        Thread driver = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(300);
                    SwingUtilities.invokeAndWait(() -> step(mode));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        driver.setDaemon(true);
        driver.start();
        LxInstall.main(Arrays.copyOfRange(args, 1, args.length));
    }

    private static void step(String mode) {
        for (Window w : Window.getWindows()) {
            JOptionPane pane = w.isShowing() && w instanceof JDialog ? find(w, JOptionPane.class).stream().findFirst().orElse(null) : null;
            if (pane != null) {
                if (pane != s_lastPane) {
                    s_lastPane = pane;
                    Object msg = pane.getMessage();
                    System.out.println("DIALOG: " + (msg instanceof JTextComponent ? ((JTextComponent) msg).getText() : msg));
                    List<AbstractButton> buttons = find(pane, AbstractButton.class);
                    AbstractButton answer = buttons.get(0);
                    for (AbstractButton b : buttons) {
                        if (b.getText().equals(UIManager.get("OptionPane.yesButtonText"))) answer = b;
                    }
                    click(answer);
                }
                return;
            }
        }
        for (Frame f : Frame.getFrames()) {
            if (!(f instanceof LxInstall) || !f.isShowing()) continue;
            for (Component c : ((LxInstall) f).m_cardPanel.getComponents()) {
                if (c.isVisible() && c != s_lastScreen) {
                    s_lastScreen = (LxBaseNavScreen) c;
                    act(s_lastScreen, mode);
                }
            }
        }
    }

    private static void act(LxBaseNavScreen screen, String mode) {
        String name = screen.getScreenName();
        String value = mode.substring(mode.indexOf('=') + 1);
        System.out.println("SCREEN: " + name);
        if (name.equals("devType")) {
            find(screen, JRadioButton.class).get(mode.startsWith("serial") ? 0 : 1).setSelected(true);
        } else if (name.equals("commPort")) {
            find(screen, JComboBox.class).get(0).getEditor().setItem(value);
        } else if (name.equals("netDevice")) {
            find(screen, JTextField.class).get(0).setText(value);
        } else if (name.equals("endInstall")) {
            find(screen, JCheckBox.class).get(0).setSelected(false);
        }
        click(screen.getNextButton());
    }

    private static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    private static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
        }
        return found;
    }
}
