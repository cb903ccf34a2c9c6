package install;

import com.alvibex.dpg.io.LxSerialCommsPortal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Child JVM of the installer tests: runs LxInstall.main with the arguments after the first two
 * and goes through it like a user, printing each screen ("SCREEN name") and dialog ("DIALOG
 * title", then its text indented) it meets. A screen gets Next, a dialog Yes (else its first
 * button), unless the next step of the script says otherwise. Args: the device, "serial=port" or
 * "network=address"; the script, "-" or comma-separated "screen or dialog title:action" steps
 * taken in order, where the action is prev, cancel, close (the window), stop (print the install
 * path and exit), path=dir (then Next), or a dialog button: yes, no, ok.
 * Run it in a private mount namespace, over a scratch /etc/init.d.
 */
public class LxInstallTestDriver {

    /**
     * Steps are used from the front, each one at most once.
     */
    private static final LinkedList<String> s_script = new LinkedList<>();
    /**
     * These remember the screen and dialog last handled, so a poll does not act twice on the same
     * one. s_answered lets a screen be handled again after a dialog brought it back.
     */
    private static LxBaseNavScreen s_lastScreen;
    private static JOptionPane s_lastPane;
    private static boolean s_answered;

    public static void main(String[] args) throws Exception {
        String device = args[0];
        // A script of "-" is one step that matches no "name:" prefix, so every screen and dialog
        // gets its usual action.
        s_script.addAll(Arrays.asList(args[1].split(",")));
        Thread driver = new Thread(() -> {
            try {
                while (true) {
                    // Polls every 300 ms and inspects the windows on the event thread.
                    Thread.sleep(300);
                    SwingUtilities.invokeAndWait(() -> step(device));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon, the driver does not keep the JVM alive once LxInstall ends.
        driver.setDaemon(true);
        driver.start();
        LxInstall.main(Arrays.copyOfRange(args, 2, args.length));
    }

    /** The action the script gives for this screen or dialog, else the usual one. */
    private static String action(String name, String usual) {
        String step = s_script.peek();
        // Only the head step is checked, so steps for later screens stay queued in order.
        if (step == null || !step.startsWith(name + ":")) return usual;
        s_script.remove();
        return step.substring(name.length() + 1);
    }

    private static void step(String device) {
        for (Window w : Window.getWindows()) {
            // Dialogs come first. The return after the first window with a pane leaves the frame
            // alone while a dialog shows.
            List<JOptionPane> panes = w.isShowing() ? find(w, JOptionPane.class) : new ArrayList<>();
            if (panes.isEmpty()) continue;
            JOptionPane pane = panes.get(0);
            // A dialog still showing on the next poll is not clicked again.
            if (pane != s_lastPane) {
                s_lastPane = pane;
                s_answered = true;
                String title = ((Dialog) w).getTitle();
                Object msg = pane.getMessage();
                System.out.println("DIALOG " + title);
                System.out.println("  " + (msg instanceof JTextComponent ? ((JTextComponent) msg).getText() : msg).toString().replace('\n', ' '));
                // "yes", "no" and "ok" become the look-and-feel keys OptionPane.yesButtonText and
                // so on, giving the label to look for. Without a match, the first button is
                // clicked.
                String text = UIManager.getString("OptionPane." + action(title, "yes") + "ButtonText");
                List<AbstractButton> buttons = find(pane, AbstractButton.class);
                AbstractButton answer = buttons.get(0);
                for (AbstractButton b : buttons) {
                    if (b.getText().equals(text)) answer = b;
                }
                click(answer);
            }
            return;
        }
        for (Frame f : Frame.getFrames()) {
            if (!(f instanceof LxInstall) || !f.isShowing()) continue;
            for (Component c : ((LxInstall) f).m_cardPanel.getComponents()) {
                // Acts on the visible card of the frame.
                if (c.isVisible() && (c != s_lastScreen || s_answered)) {
                    s_lastScreen = (LxBaseNavScreen) c;
                    s_answered = false;
                    act(s_lastScreen, device);
                }
            }
        }
    }

    private static void act(LxBaseNavScreen screen, String device) {
        String name = screen.getScreenName();
        // The text after '='. For "serial=/dev/x" this gives "/dev/x".
        String value = device.substring(device.indexOf('=') + 1);
        System.out.println("SCREEN " + name);
        String action = action(name, "next");
        if (action.equals("prev")) {
            click(screen.getPrevButton());
        } else if (action.equals("cancel")) {
            click(screen.getCancelButton());
        } else if (action.equals("close")) {
            Window w = SwingUtilities.getWindowAncestor(screen);
            // Queued, so the close is handled after this poll returns.
            SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        } else if (action.equals("stop")) {
            System.out.println("PATH " + LxInstallConf.getInstallPath());
            System.exit(0);
        } else {
            if (action.startsWith("path=")) {
                LxInstall.getPath().getPathTF().setText(action.substring(5));
            } else if (action.startsWith("host=")) {
                find(screen, JTextField.class).get(0).setText(action.substring(5));
            } else if (name.equals("devType")) {
                // Index 0 is taken as the serial choice and index 1 as the network one.
                find(screen, JRadioButton.class).get(device.startsWith("serial") ? 0 : 1).setSelected(true);
            } else if (name.equals("commPort")) {
                find(screen, JComboBox.class).get(0).getEditor().setItem(value);
            } else if (name.equals("netDevice")) {
                find(screen, JTextField.class).get(0).setText(value);
            } else if (name.equals("endInstall")) {
                find(screen, JCheckBox.class).get(0).setSelected(false);
                // The port is tried while the setup is still up, before Next ends it.
                if (device.startsWith("serial")) System.out.println(portFree(value));
            }
            click(screen.getNextButton());
        }
    }

    /** Whether the serial port can be opened here, while the setup is up. */
    private static String portFree(String port) {
        LxSerialCommsPortal portal = new LxSerialCommsPortal();
        try {
            portal.open(port);
            return "PORT-FREE";
        } catch (IOException e) {
            return "PORT " + e;
        } finally {
            // Closed even when open failed.
            portal.close();
        }
    }

    private static void click(AbstractButton b) {
        // Queued rather than clicked here, so a modal dialog opened by the click cannot hold up
        // invokeAndWait in the driver thread.
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Depth-first, parent before children, so get(0) is the first match in component order.
     */
    private static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
        }
        return found;
    }
}
