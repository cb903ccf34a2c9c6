package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.gui.LxiGuiItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Child JVM of LxMainViewerAppTest: starts the viewer as "LxExecutor mainViewer home" does, then
 * answers stdin commands on the original stdout: "device" prints "DEVICE name status" of the
 * first device of My Device List; "tab N" shows tab N and prints "TAB title right-side-class
 * rows=N tree-rows", N the rows of the right side's table; "menu ACTION" performs the menu action,
 * prints "DIALOG ACTION title" of the dialog it opens and closes that dialog as its window's close
 * button does; "exit" performs File > Exit.
 */
public class LxMainViewerTestPeer {

  public static void main(String[] args) throws Exception {
    PrintStream out = System.out;
    LxExecutor.main(new String[] {"mainViewer", args[0]});
    LxMainViewerApp app = LxMainViewerApp.getMainViewerApp();
    out.println("STARTED");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null;) {
      String[] w = line.split(" ");
      if (w[0].equals("device")) {
        LxGuiDevice[] devices = LxMainViewerApp.getMyDevices();
        out.println(devices.length == 0 ? "DEVICE none"
            : "DEVICE " + devices[0].getDisplayName() + " " + devices[0].getStatus());
      } else if (w[0].equals("tab")) {
        JTabbedPane tabs = ((LxMainViewPanel) app.getContentPane().getComponent(0)).m_tabbedPane;
        int index = Integer.parseInt(w[1]);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(index));
        Thread.sleep(3000);
        StringBuilder s = new StringBuilder("TAB " + tabs.getTitleAt(index));
        SwingUtilities.invokeAndWait(() -> {
          LxBaseTreeViewDisplayPanel panel = (LxBaseTreeViewDisplayPanel) tabs.getComponentAt(index);
          s.append(" ").append(panel.getRightComponent().getClass().getSimpleName());
          JTable table = find((Container) panel.getRightComponent(), JTable.class);
          s.append(" rows=").append(table == null ? -1 : table.getRowCount());
          JTree tree = panel.getTree();
          for (int r = 0; r < tree.getRowCount(); r++) {
            tree.expandRow(r);
          }
          for (int r = 0; r < tree.getRowCount(); r++) {
            s.append(r == 0 ? " " : "|").append(((LxiGuiItem) tree.getPathForRow(r).getLastPathComponent()).getDisplayName());
          }
        });
        out.println(s);
      } else if (w[0].equals("menu")) {
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeLater(() -> app.getAppAction(w[1]).actionPerformed(null));
        Dialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
          Thread.sleep(100);
          for (Window win : Window.getWindows()) {
            if (win instanceof Dialog && win.isShowing() && !before.contains(win)) {
              dialog = (Dialog) win;
            }
          }
        }
        out.println("DIALOG " + w[1] + " " + (dialog == null ? "none" : dialog.getTitle()));
        if (dialog != null) {
          Dialog d = dialog;
          SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        }
      } else if (w[0].equals("exit")) {
        SwingUtilities.invokeLater(() -> app.getAppAction("exit").actionPerformed(null));
      }
    }
  }

  /** The first component of the class in the container's tree, or null. */
  static <T> T find(Container c, Class<T> cls) {
    for (Component child : c.getComponents()) {
      if (cls.isInstance(child)) {
        return cls.cast(child);
      }
      T found = child instanceof Container ? find((Container) child, cls) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
