/*
 * A panel for choosing one server from a list fetched through LxNWClient, either by tree and
 * context (m_ndsRb) or by a bindery search (m_bindRb). initialize fills in default tree and
 * context values and loads the first list on the calling thread. Afterwards, the Refresh button,
 * Enter in the context field, or a radio-button click call refreshList on the event thread.
 * refreshList checks the input, copies the tree and context under m_syncLock, shows a wait cursor,
 * disables the controls and starts a thread that runs run(). run searches and then posts the
 * result back to the event thread, which fills the list and re-enables the controls.
 */
package com.alvibex.dpg.swing;

import com.alvibex.dpg.i18n.LxBaseResourceBundle;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.nativex.LxNWClient;
import com.alvibex.dpg.nativex.LxNwApiException;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class LxNwServerList extends LxBaseServerList implements Runnable {
   JRadioButton m_ndsRb;
   JRadioButton m_bindRb;
   JLabel m_ndsTreeT;
   JLabel m_contextT;
   LxJTextField m_ndsTreeTf;
   LxJTextField m_contextTf;
   JList m_serverLb;
   JButton m_refreshB;
   /**
    * Saved when the busy state starts and restored when it ends, so updateComponentStates(true)
    * must come before updateComponentStates(false).
    */
   private Cursor m_oldCursor;
   private String m_ndsTree;
   private String m_context;
   private Vector m_serverList = new Vector();
   /**
    * Empty array used only as a lock; it guards m_ndsTree, m_context and m_serverList, which the
    * event thread and the worker thread share.
    */
   private final byte[] m_syncLock = new byte[0];

   public LxNwServerList() {
      LxBaseResourceBundle rb = LxSwingResources.rb;
      JLabel pickServersL = new JLabel(rb.getString(50));
      this.m_ndsRb = new JRadioButton(rb.getString(51), true);
      this.m_bindRb = new JRadioButton(rb.getString(52), false);
      this.m_ndsTreeT = new JLabel(rb.getString(53));
      this.m_ndsTreeTf = new LxJTextField(20);
      this.m_ndsTreeTf.setSelectAllOnFocusGained(true);
      this.m_contextT = new JLabel(rb.getString(54));
      this.m_contextTf = new LxJTextField(20);
      this.m_contextTf.setSelectAllOnFocusGained(true);
      JLabel serverListL = new JLabel(rb.getString(55));
      this.m_serverLb = new JList();
      // 0 is single selection; 31 and 20 below mean never show a horizontal scroll bar and show a
      // vertical one as needed.
      this.m_serverLb.setSelectionMode(0);
      this.m_serverLb.setVisibleRowCount(6);
      JScrollPane serverSp = new JScrollPane(this.m_serverLb);
      serverSp.setHorizontalScrollBarPolicy(31);
      serverSp.setVerticalScrollBarPolicy(20);
      LxNwServerList.LxRefreshAction lxRefreshAction = new LxNwServerList.LxRefreshAction(this);
      this.m_refreshB = new JButton(lxRefreshAction);
      this.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      // 17 anchors cells to the west (left).
      gbc.anchor = 17;
      gbc.gridy = 0;
      gbc.gridx = 0;
      gbc.insets = new Insets(0, 0, 0, 0);
      // setInsets changes the single Insets object in place before each add; this works because
      // GridBagLayout stores its own copy of the constraints on add.
      this.setInsets(gbc.insets, 15, 10, 0, 0);
      this.add(pickServersL, gbc);
      ++gbc.gridy;
      this.setInsets(gbc.insets, 0, 10, 0, 10);
      this.add(this.m_ndsRb, gbc);
      ++gbc.gridx;
      this.setInsets(gbc.insets, 0, 0, 0, 10);
      this.add(this.m_bindRb, gbc);
      gbc.gridx = 0;
      ++gbc.gridy;
      this.setInsets(gbc.insets, 5, 10, 0, 10);
      this.add(this.m_ndsTreeT, gbc);
      ++gbc.gridx;
      this.setInsets(gbc.insets, 5, 0, 0, 10);
      this.add(this.m_contextT, gbc);
      gbc.gridx = 0;
      ++gbc.gridy;
      this.setInsets(gbc.insets, 0, 10, 5, 10);
      this.add(this.m_ndsTreeTf, gbc);
      ++gbc.gridx;
      this.setInsets(gbc.insets, 0, 0, 5, 10);
      this.add(this.m_contextTf, gbc);
      gbc.gridx = 0;
      ++gbc.gridy;
      // A gridwidth of 0 means REMAINDER, so this row and the ones after it span the full width.
      gbc.gridwidth = 0;
      this.setInsets(gbc.insets, 0, 10, 0, 0);
      this.add(serverListL, gbc);
      // fill 1 (BOTH) lets the server list grow in both directions.
      gbc.fill = 1;
      ++gbc.gridy;
      this.setInsets(gbc.insets, 0, 10, 0, 10);
      this.add(serverSp, gbc);
      // 10 centres the Refresh button and fill 0 keeps it at its natural size.
      gbc.anchor = 10;
      ++gbc.gridy;
      gbc.gridwidth = 0;
      gbc.fill = 0;
      this.setInsets(gbc.insets, 5, 0, 10, 0);
      this.add(this.m_refreshB, gbc);
      LxNwServerList.LxRadioButtonEventListener rbEl = new LxNwServerList.LxRadioButtonEventListener();
      this.m_ndsRb.addActionListener(rbEl);
      this.m_bindRb.addActionListener(rbEl);
      LxNwServerList.LxContextFocusAction act = new LxNwServerList.LxContextFocusAction(this);
      // 10 is the Enter key with no modifiers; Enter in the tree field moves focus to the context
      // field, and Enter in the context field refreshes the list.
      KeyStroke ks = KeyStroke.getKeyStroke(10, 0);
      this.m_ndsTreeTf.getInputMap().put(ks, "Name");
      this.m_ndsTreeTf.getActionMap().put("Name", act);
      this.m_contextTf.getInputMap().put(ks, "Name");
      this.m_contextTf.getActionMap().put("Name", lxRefreshAction);
   }

   /**
    * Runs the lookups on the calling thread, unlike refreshList. A failed default lookup leaves an
    * empty field. A failed or empty server lookup only logs an error and leaves the list as it
    * was.
    */
   public void initialize() {
      this.m_ndsRb.setSelected(true);
      this.m_bindRb.setSelected(false);
      Vector servers = null;
      String nwTree = null;

      try {
         nwTree = LxNWClient.getDefaultTree();
      } catch (LxNwApiException e) {
         LxLogMgr.logError("Error getting default tree: " + e, "LxNwServerList.initialize");
         nwTree = null;
      }

      if (nwTree == null) {
         nwTree = "";
      }

      LxLogMgr.log("default Tree = " + nwTree, "LxNwServerList.initialize");
      this.m_ndsTreeTf.setText(nwTree);
      String nwContext = null;

      try {
         nwContext = LxNWClient.getDefaultContext();
      } catch (LxNwApiException e) {
         LxLogMgr.logError("Error getting default context: " + e, "LxNwServerList.initialize");
         nwContext = null;
      }

      LxLogMgr.log("default Context = " + nwContext, "LxNwServerList.initialize");
      if (nwContext == null) {
         nwContext = "";
      }

      this.m_contextTf.setText(nwContext);

      try {
         servers = LxNWClient.getAllServerNames(nwTree, nwContext);
      } catch (LxNwApiException e) {
         LxLogMgr.logError("Error getting NDS Server List: " + e, "LxNwServerList.initialize");
         servers = null;
      }

      if (servers != null && servers.size() > 0) {
         this.m_serverLb.setListData(servers);
         LxLogMgr.log("Servers found: " + LxStringUtility.toString(servers), "LxNwServerList.initialize");
      } else {
         LxLogMgr.logError("No servers found!", "LxNwServerList.initialize");
      }

   }

   public String getSelectedServer() {
      String serverName = null;

      try {
         // With no selection the index is -1, which the list model rejects with an
         // IndexOutOfBoundsException, so the method returns null.
         serverName = (String)this.m_serverLb.getModel().getElementAt(this.m_serverLb.getSelectedIndex());
         return serverName;
      } catch (IndexOutOfBoundsException e) {
         return null;
      }
   }

   /**
    * Runs on the worker thread and holds the lock during the search so the event-thread callback
    * never sees a half-updated list. If neither button is selected, the previous list is kept.
    */
   public void run() {
      try {
         synchronized(this.m_syncLock) {
            if (this.m_ndsRb.isSelected()) {
               this.m_serverList = this.searchNds(this.m_ndsTree, this.m_context);
            } else if (this.m_bindRb.isSelected()) {
               this.m_serverList = this.searchBindery();
            }
         }
      } finally {
         // Posted from finally, so the controls and cursor are restored even if the search throws;
         // Swing components are touched only on the event thread.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               synchronized(LxNwServerList.this.m_syncLock) {
                  LxNwServerList.this.m_serverLb.setListData(LxNwServerList.this.m_serverList);
                  LxLogMgr.log("Servers found: " + LxStringUtility.toString(LxNwServerList.this.m_serverList), "LxNwServerList.run");
                  // The search methods return an empty Vector on failure, so a failed search and a
                  // search that finds no servers both end in this error dialog.
                  if (LxNwServerList.this.m_serverList.size() == 0) {
                     LxNwServerList.this.errorDialog(LxSwingResources.rb.getString(58));
                  }
               }

               LxNwServerList.this.updateComponentStates(false);
            }
         });
      }

   }

   /**
    * Disables the controls first. In tree mode both trimmed fields must be non-empty, so a tree of
    * "  " becomes "" and shows an error, re-enabling the controls without starting a thread.
    */
   private void refreshList() {
      boolean eventsOK = true;
      this.updateComponentStates(true);
      if (this.m_ndsRb.isSelected()) {
         String ndsTree = this.m_ndsTreeTf.getText().trim();
         String ndsContext = this.m_contextTf.getText().trim();
         if (!ndsTree.equals("") && !ndsContext.equals("")) {
            // Both values are written together under the lock so the worker reads a matching tree
            // and context.
            synchronized(this.m_syncLock) {
               this.m_ndsTree = ndsTree;
               this.m_context = ndsContext;
            }

            LxLogMgr.log("Refreshing server list via NDS with tree=" + ndsTree + " and context=" + ndsContext, "LxNwServerList.refreshList");
         } else {
            this.errorDialog(LxSwingResources.rb.getString(57));
            eventsOK = false;
         }
      } else {
         LxLogMgr.log("Refreshing server list via the Novell Bindery", "LxNwServerList.refreshList");
      }

      if (eventsOK) {
         // A new thread is started for each refresh; the Refresh button and radio buttons stay
         // disabled until run's callback re-enables them.
         Thread refreshServerThread = new Thread(this);
         refreshServerThread.start();
      } else {
         this.updateComponentStates(false);
      }

   }

   /**
    * Failures are logged and replaced by an empty Vector, so callers never receive null.
    */
   private Vector searchNds(String ndsTree, String ndsContext) {
      Vector servers = null;

      try {
         servers = LxNWClient.getAllServerNames(ndsTree, ndsContext);
      } catch (LxNwApiException e) {
         LxLogMgr.logError("Error getting NDS Server List: " + e, "LxNwServerList.searchNds");
         servers = null;
      }

      if (servers == null) {
         servers = new Vector();
      }

      return servers;
   }

   /**
    * Same contract as searchNds: this method never returns null.
    */
   private Vector searchBindery() {
      Vector servers = null;

      try {
         servers = LxNWClient.getAllServerNames();
      } catch (LxNwApiException e) {
         LxLogMgr.logError("Error getting Bindery Server List: " + e, "LxNwServerList.searchBindery");
         servers = null;
      }

      if (servers == null) {
         servers = new Vector();
      }

      return servers;
   }

   /**
    * durr true means busy: the root frame shows a wait cursor (3) and the controls are disabled.
    * false restores the saved cursor. If no root frame is registered, the NullPointerException is
    * logged and only the enabling step runs.
    */
   private void updateComponentStates(boolean durr) {
      try {
         JFrame myParentJFrame = LxSwingUtility.getRootJFrame();
         if (durr) {
            this.m_oldCursor = myParentJFrame.getCursor();
            myParentJFrame.setCursor(Cursor.getPredefinedCursor(3));
         } else {
            myParentJFrame.setCursor(this.m_oldCursor);
         }
      } catch (NullPointerException e) {
         LxLogMgr.log("Error setting cursor. Enclosing frame was not set using LxSwingUtility.setRootJFrame().", "LxNwServerList.updateComponentStates");
      }

      this.m_ndsRb.setEnabled(!durr);
      this.m_bindRb.setEnabled(!durr);
      this.m_serverLb.setEnabled(!durr);
      this.m_refreshB.setEnabled(!durr);
      // The text fields are toggled only in tree mode, since bindery mode keeps them disabled.
      if (this.m_ndsRb.isSelected()) {
         this.m_ndsTreeTf.setEnabled(!durr);
         this.m_contextTf.setEnabled(!durr);
      }

   }

   private void errorDialog(String msg) {
      // 0 is the error-message icon type.
      JOptionPane.showMessageDialog(this, msg, LxBasicGuiResources.rb.getString(9), 0);
   }

   private void setInsets(Insets i, int top, int left, int bottom, int right) {
      i.top = top;
      i.left = left;
      i.bottom = bottom;
      i.right = right;
   }

   /**
    * Keeps the two buttons mutually exclusive by hand, enables the tree and context inputs only in
    * tree mode, and refreshes immediately, even when the clicked button was already selected.
    */
   private class LxRadioButtonEventListener implements ActionListener {
      private LxRadioButtonEventListener() {
      }

      public void actionPerformed(ActionEvent evt) {
         if (evt.getSource() == LxNwServerList.this.m_ndsRb) {
            LxNwServerList.this.m_ndsRb.setSelected(true);
            LxNwServerList.this.m_bindRb.setSelected(false);
            LxNwServerList.this.m_ndsTreeT.setEnabled(true);
            LxNwServerList.this.m_ndsTreeTf.setEnabled(true);
            LxNwServerList.this.m_contextT.setEnabled(true);
            LxNwServerList.this.m_contextTf.setEnabled(true);
         } else if (evt.getSource() == LxNwServerList.this.m_bindRb) {
            LxNwServerList.this.m_ndsRb.setSelected(false);
            LxNwServerList.this.m_bindRb.setSelected(true);
            LxNwServerList.this.m_ndsTreeT.setEnabled(false);
            LxNwServerList.this.m_ndsTreeTf.setEnabled(false);
            LxNwServerList.this.m_contextT.setEnabled(false);
            LxNwServerList.this.m_contextTf.setEnabled(false);
         } else {
            LxLogMgr.logError("Error: Neither JRadioButton was the initiator of ActionEvent " + evt.toString(), "LxNwServerList.LxRadioButtonEventListener.actionPerformed");
         }

         LxNwServerList.this.refreshList();
      }
   }

   /**
    * Bound to Enter in the tree field; it only moves focus to the context field.
    */
   private static class LxContextFocusAction extends AbstractAction {
      private final LxNwServerList owner;

      public LxContextFocusAction(LxNwServerList owner) {
         super("LxContextFocusAction");
         this.owner = owner;
      }

      public void actionPerformed(ActionEvent e) {
         this.owner.m_contextTf.requestFocus();
      }
   }

   /**
    * One instance serves both the Refresh button, using its resource-bundle label, and Enter in
    * the context field.
    */
   private static class LxRefreshAction extends AbstractAction {
      private final LxNwServerList owner;

      public LxRefreshAction(LxNwServerList owner) {
         super(LxSwingResources.rb.getString(56));
         this.owner = owner;
      }

      public void actionPerformed(ActionEvent e) {
         this.owner.refreshList();
      }
   }
}
