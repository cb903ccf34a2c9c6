package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.swing.LxDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Child JVM of LxMainViewerAppTest: starts the viewer as "LxExecutor mainViewer home" does, then
 * answers stdin commands on the original stdout: "device" prints "DEVICE name status" of the
 * first device of My Device List; "tab N" shows tab N and prints "TAB title right-side-class
 * rows=N tree-rows", N the rows of the right side's table; "menu ACTION [ok|keep]" performs the
 * menu action and prints "DIALOG ACTION title" of the dialog it opens, then closes that dialog as
 * its window's close button does, presses its OK button or leaves it open; "act ACTION" performs an
 * action that opens no dialog; "set LABEL=VALUE" fills a field of the newest dialog; "click TEXT"
 * clicks its button once enabled and prints "CLICK title: message" of the dialog that follows,
 * "closed" or "none"; "popup NODE[|ITEM[|ok|keep]]" right-clicks the shown tree's node, prints "POPUP item|..."
 * of its context menu, then clicks ITEM and handles its dialog as "menu" does; "react ROW COL"
 * selects the event reaction cell and toggles its action group's enabled box, printing "REACT
 * event before after"; "exit" performs File > Exit.
 */
public class LxMainViewerTestPeer {

  public static void main(String[] args) throws Exception {
    // Taken before LxExecutor.main runs, so answers use the stream the process started with.
    PrintStream out = System.out;
    LxExecutor.main(new String[] {"mainViewer", args[0]});
    LxMainViewerApp app = LxMainViewerApp.getMainViewerApp();
    // startServiceAndViewer waits for this line.
    out.println("STARTED");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    // Ends when the test closes stdin. Unknown commands are ignored.
    for (String line; (line = in.readLine()) != null;) {
      String[] w = line.split(" ");
      if (w[0].equals("device")) {
        LxGuiDevice[] devices = LxMainViewerApp.getMyDevices();
        out.println(devices.length == 0 ? "DEVICE none"
            : "DEVICE " + devices[0].getDisplayName() + " " + devices[0].getStatus());
      } else if (w[0].equals("tab")) {
        JTabbedPane tabs = tabs(app);
        int index = Integer.parseInt(w[1]);
        // Selects the tab on the EDT, then sleeps 3 s so the panel can fill.
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(index));
        Thread.sleep(3000);
        StringBuilder s = new StringBuilder("TAB " + tabs.getTitleAt(index));
        SwingUtilities.invokeAndWait(() -> {
          LxBaseTreeViewDisplayPanel panel = (LxBaseTreeViewDisplayPanel) tabs.getComponentAt(index);
          s.append(" ").append(panel.getRightComponent().getClass().getSimpleName());
          JTable table = find((Container) panel.getRightComponent(), JTable.class);
          s.append(" rows=").append(table == null ? -1 : table.getRowCount());
          JTree tree = panel.getTree();
          // expandRow adds rows, so getRowCount is re-read on each pass and expanded children are
          // reached too.
          for (int r = 0; r < tree.getRowCount(); r++) {
            tree.expandRow(r);
          }
          for (int r = 0; r < tree.getRowCount(); r++) {
            s.append(r == 0 ? " " : "|").append(((LxiGuiItem) tree.getPathForRow(r).getLastPathComponent()).getDisplayName());
          }
        });
        out.println(s);
      } else if (w[0].equals("menu")) {
        // Windows are snapshotted first, so handleDialog picks only a dialog the action opens.
        List<Window> before = Arrays.asList(Window.getWindows());
        // invokeLater, not invokeAndWait: a modal dialog would block the EDT call until it closed.
        SwingUtilities.invokeLater(() -> app.getAppAction(w[1]).actionPerformed(null));
        out.println("DIALOG " + w[1] + " " + handleDialog(before, w.length > 2 ? w[2] : "close", 200));
      } else if (w[0].equals("set")) {
        String[] p = line.substring(4).split("=", 2);
        SwingUtilities.invokeAndWait(() -> set(newestDialog(), p[0], p[1]));
        out.println("SET " + p[0]);
      } else if (w[0].equals("click")) {
        String text = line.substring(6);
        Dialog d = newestDialog();
        List<Window> before = Arrays.asList(Window.getWindows());
        AbstractButton button = find(d, AbstractButton.class, b -> text.equals(b.getText()));
        // Waits up to 20 s for the button to become enabled.
        for (int i = 0; i < 200 && !button.isEnabled(); i++) {
          Thread.sleep(100);
        }
        // Clicked later on the EDT, so a modal dialog it opens does not block this thread.
        SwingUtilities.invokeLater(button::doClick);
        Thread.sleep(500);
        // While the dialog is still showing, a follow-up dialog is awaited up to 20 s, else 5 s.
        String next = handleDialog(before, "keep", d.isShowing() ? 200 : 50);
        // "closed" means no new dialog appeared and the clicked one is gone.
        out.println("CLICK " + (next.equals("none") && !d.isShowing() ? "closed" : next));
      } else if (w[0].equals("act")) {
        SwingUtilities.invokeAndWait(() -> app.getAppAction(w[1]).actionPerformed(null));
        out.println("DONE " + w[1]);
      } else if (w[0].equals("popup")) {
        // Drops "popup "; the parts are node, item, then ok/keep.
        String[] p = line.substring(6).split("\\|");
        JTree tree = panel(app).getTree();
        StringBuilder s = new StringBuilder("POPUP");
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeAndWait(() -> {
          for (int r = 0; r < tree.getRowCount(); r++) {
            if (((LxiGuiItem) tree.getPathForRow(r).getLastPathComponent()).getDisplayName().startsWith(p[0])) {
              Rectangle b = tree.getRowBounds(r);
              // A right-click dispatched straight to the tree on every row whose name starts with
              // the node text.
              tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
                  b.x + 5, b.y + b.height / 2, 1, false, MouseEvent.BUTTON3));
            }
          }
          JMenuItem item = null;
          // The open popup is reached through the selected menu path, not through the tree.
          for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
            for (Component c : e.getComponent() instanceof JPopupMenu ? ((JPopupMenu) e.getComponent()).getComponents()
                : new Component[0]) {
              if (c instanceof JMenuItem) {
                s.append(" ").append(((JMenuItem) c).getText()).append(c.isEnabled() ? "" : "(off)").append("|");
                // The last item with that text is kept.
                item = p.length > 1 && ((JMenuItem) c).getText().equals(p[1]) ? (JMenuItem) c : item;
              }
            }
          }
          // as a click on a menu item does: the menu closes, then the item acts
          MenuSelectionManager.defaultManager().clearSelectedPath();
          if (item != null) {
            SwingUtilities.invokeLater(item::doClick);
          }
        });
        out.println(s);
        if (p.length > 1) {
          out.println("DIALOG " + p[1] + " " + handleDialog(before, p.length > 2 ? p[2] : "close", 200));
        }
      } else if (w[0].equals("react")) {
        int row = Integer.parseInt(w[1]);
        int col = Integer.parseInt(w[2]);
        Container right = (Container) panel(app).getRightComponent();
        JTable table = find(right, JTable.class);
        // "before" is read ahead of the selection and the toggle.
        StringBuilder s = new StringBuilder("REACT " + table.getValueAt(row, 0) + " " + table.getValueAt(row, col));
        SwingUtilities.invokeAndWait(() -> table.changeSelection(row, col, false, false));
        // Gives the right side time to show the check box for the selected cell.
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> {
          find(right, JCheckBox.class).doClick();
          s.append(" ").append(table.getValueAt(row, col));
        });
        out.println(s);
      } else if (w[0].equals("exit")) {
        // invokeLater, since exit may end the JVM; no answer is printed.
        SwingUtilities.invokeLater(() -> app.getAppAction("exit").actionPerformed(null));
      }
    }
  }

  static JTabbedPane tabs(LxMainViewerApp app) {
    // Assumes the main view panel is the first component of the content pane.
    return ((LxMainViewPanel) app.getContentPane().getComponent(0)).m_tabbedPane;
  }

  static LxBaseTreeViewDisplayPanel panel(LxMainViewerApp app) {
    return (LxBaseTreeViewDisplayPanel) tabs(app).getSelectedComponent();
  }

  /**
   * Waits up to TICKS tenths of a second for a new dialog; "ok" presses its OK button, "keep" leaves it open, else it
   * is closed as its window's close button does. Returns its title, with the message of an option
   * pane, or "none".
   */
  static String handleDialog(List<Window> before, String how, int ticks) throws Exception {
    Dialog dialog = null;
    // Polls in 100 ms ticks; if several new dialogs show, the last one listed wins.
    for (int i = 0; i < ticks && dialog == null; i++) {
      Thread.sleep(100);
      for (Window win : Window.getWindows()) {
        if (win instanceof Dialog && win.isShowing() && !before.contains(win)) {
          dialog = (Dialog) win;
        }
      }
    }
    if (dialog == null) {
      return "none";
    }
    Dialog d = dialog;
    // Lets the dialog lay out its title and message before they are read.
    Thread.sleep(1000);
    StringBuilder s = new StringBuilder(d.getTitle());
    SwingUtilities.invokeAndWait(() -> {
      JOptionPane pane = find(d, JOptionPane.class);
      if (pane != null) {
        Object m = pane.getMessage();
        // A JTextArea message is reported by its text; any other message by its toString.
        s.append(": ").append(m instanceof JTextArea ? ((JTextArea) m).getText() : m);
      }
      if (how.equals("ok")) {
        ((LxDialog) d).getButton(LxDialog.BTN_OK).doClick();
      } else if (!how.equals("keep")) {
        // WINDOW_CLOSING runs the dialog's own close handling, as its close button does.
        d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
      }
    });
    return s.toString();
  }

  /**
   * The last showing dialog in Window.getWindows order is taken as the newest.
   */
  static Dialog newestDialog() {
    Dialog newest = null;
    for (Window win : Window.getWindows()) {
      if (win instanceof Dialog && win.isShowing()) {
        newest = (Dialog) win;
      }
    }
    return newest;
  }

  /** Sets the combo box or text field beside the label LABEL ("" for the first text field), else the check box LABEL. */
  static void set(Container c, String label, String value) {
    // An empty LABEL matches no label, so the whole container is searched for the first text
    // field.
    JLabel l = find(c, JLabel.class, x -> !label.isEmpty() && label.equals(x.getText()));
    // The label's parent holds the field beside it.
    Container box = l == null ? c : l.getParent();
    JComboBox<?> combo = find(box, JComboBox.class);
    // A combo box next to the label takes precedence over a text field.
    if (l != null && combo != null) {
      combo.setSelectedItem(value);
    } else if (l != null || label.isEmpty()) {
      find(box, JTextField.class).setText(value);
    } else {
      AbstractButton b = find(c, AbstractButton.class, x -> label.equals(x.getText()));
      // Clicks only when the state differs, so listeners fire and the same value can be set again.
      if (b.isSelected() != Boolean.parseBoolean(value)) {
        b.doClick();
      }
    }
  }

  /** The first component of the class in the container's tree, or null. */
  static <T> T find(Container c, Class<T> cls) {
    return find(c, cls, x -> true);
  }

  /** The first component of the class that passes the test in the container's tree, or null. */
  static <T> T find(Container c, Class<T> cls, Predicate<T> test) {
    // Depth-first and in component order, so the first match is the topmost in the tree.
    for (Component child : c.getComponents()) {
      if (cls.isInstance(child) && test.test(cls.cast(child))) {
        return cls.cast(child);
      }
      T found = child instanceof Container ? find((Container) child, cls, test) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
