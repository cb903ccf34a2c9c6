/*
 * Builds the Swing editor for a notification action bean. It adds the base name, type and argument
 * editors, then a panel with popup and console check boxes and a broadcast panel with
 * broadcast-all, broadcast-to-users and a button that opens a modal user list dialog. Check boxes
 * for capabilities the bean reports as unsupported are disabled and get no listener; supported
 * ones get an LxConditionalUpdateItemListener bound to the matching bean property name. A property
 * change listener resynchronizes every control when a "resetActionGUI" event arrives. The user
 * dialog edits a private list model and writes back to the bean only when OK is pressed.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class LxNotifyActionCustomizer extends LxBaseActionCustomizer
{
  protected void initialize()
  {
    super.initialize();

    setLayout(new GridBagLayout());

    addNameEditor(this);
    addTypeLabel(this);
    addArgumentEditor(LxEventReactMgrResources.rb.getString(57), this, true);

    // The bean read here only seeds the initial control states; the reset listener and the
    // select-users listener call getBean() again when they run.
    final LxNotifyActionBean bean = getBean();

    // create types panel (popup, console)
    String popupLabelText = LxEventReactMgrResources.rb.getString(91);
    // The initial selection comes from the bean getters, which already report false on unsupported
    // services.
    final JCheckBox enablePopupCheckBox = new JCheckBox(popupLabelText, bean.isPopupEnabled());
    String consoleLabelText = LxEventReactMgrResources.rb.getString(92);
    final JCheckBox enableConsoleCheckBox = new JCheckBox(consoleLabelText, bean.isConsoleEnabled());
    // An unsupported box is disabled and gets no listener, so it can never change the bean.
    if (bean.isPopupSupported())
      enablePopupCheckBox.addItemListener(new LxConditionalUpdateItemListener("popupEnabled", enablePopupCheckBox));
    else
      enablePopupCheckBox.setEnabled(false);

    if (bean.isConsoleSupported())
      enableConsoleCheckBox.addItemListener(new LxConditionalUpdateItemListener("consoleEnabled", enableConsoleCheckBox));
    else
      enableConsoleCheckBox.setEnabled(false);

    // create broadcast panel (all remote user sessions, specific users)
    JPanel broadcastPanel = new JPanel(new GridBagLayout());
    String broadcastAllUsersLabelText = LxEventReactMgrResources.rb.getString(84);
    final JCheckBox broadcastAllCheckBox = new JCheckBox(broadcastAllUsersLabelText, bean.isBroadcastAllEnabled());
    String broadcastSelectedUsersLabelText = LxEventReactMgrResources.rb.getString(85);
    final JCheckBox broadcastUsersCheckBox = new JCheckBox(broadcastSelectedUsersLabelText, bean.isBroadcastUsersEnabled());
    String selectUsersButtonLabelText = LxEventReactMgrResources.rb.getString(86);
    final JButton selectUsersButton = new JButton(selectUsersButtonLabelText);
    // The user selection button is usable only while the broadcast-to-users box is checked,
    // starting in step with its initial state.
    selectUsersButton.setEnabled(broadcastUsersCheckBox.isSelected());
    selectUsersButton.addActionListener(new SelectUsersButtonListener());
    if (bean.isBroadcastAllSupported())
      broadcastAllCheckBox.addItemListener(new LxConditionalUpdateItemListener("broadcastAllEnabled", broadcastAllCheckBox));
    else
      broadcastAllCheckBox.setEnabled(false);

    if (bean.isBroadcastUsersSupported())
    {
      broadcastUsersCheckBox.addItemListener(new LxConditionalUpdateItemListener("broadcastUsersEnabled", broadcastUsersCheckBox));
      // This action listener keeps the button in step with user clicks on the box; it is attached
      // only when that broadcast mode is supported.
      broadcastUsersCheckBox.addActionListener(new ActionListener()
        {
          public synchronized void actionPerformed(ActionEvent event)
          {
            selectUsersButton.setEnabled(broadcastUsersCheckBox.isSelected());
          }
        }
      );
    }
    else
    {
      broadcastUsersCheckBox.setEnabled(false);
    }

    addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent event)
        {
          // Only "resetActionGUI" is handled; other property names are ignored. Supported boxes
          // are reselected from the bean, and unsupported ones are disabled; no path in this
          // listener enables a box again.
          if (event.getPropertyName().equals("resetActionGUI"))
          {
            LxNotifyActionBean bean = getBean();
            if (bean.isPopupSupported())
            {
              boolean isPopupEnabled = bean.isPopupEnabled();
              enablePopupCheckBox.setSelected(isPopupEnabled);
            }
            else
            {
              enablePopupCheckBox.setEnabled(false);
            }

            if (bean.isConsoleSupported())
            {
              boolean isConsoleEnabled = bean.isConsoleEnabled();
              enableConsoleCheckBox.setSelected(isConsoleEnabled);
            }
            else
            {
              enableConsoleCheckBox.setEnabled(false);
            }

            if (bean.isBroadcastAllSupported())
            {
              boolean isBroadcastAllEnabled = bean.isBroadcastAllEnabled();
              broadcastAllCheckBox.setSelected(isBroadcastAllEnabled);
            }
            else
            {
              broadcastAllCheckBox.setEnabled(false);
            }

            if (bean.isBroadcastUsersSupported())
            {
              boolean isBroadcastUsersEnabled = bean.isBroadcastUsersEnabled();
              broadcastUsersCheckBox.setSelected(isBroadcastUsersEnabled);
              selectUsersButton.setEnabled(broadcastUsersCheckBox.isEnabled() && broadcastUsersCheckBox.isSelected());
            }
            else
            {
              broadcastUsersCheckBox.setEnabled(false);
              selectUsersButton.setEnabled(false);
            }
          }
        }
      }
    );

    // One constraints object is reused and changed between add calls; GridBagLayout copies the
    // constraints at each add, so each component keeps the settings that were current when it was
    // added.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 0;

    JPanel typesPanel = new JPanel(new GridBagLayout());
    typesPanel.add(enablePopupCheckBox, gbc);
    typesPanel.add(enableConsoleCheckBox, gbc);
    Border titledBorder = BorderFactory.createTitledBorder(LxEventReactMgrResources.rb.getString(90));
    typesPanel.setBorder(titledBorder);

    JPanel panel = new JPanel(new GridBagLayout());
    // RELATIVE followed by REMAINDER puts the users check box and its button on one row.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    panel.add(broadcastUsersCheckBox, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(selectUsersButton, gbc);
    gbc.weightx = 1.0;

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    broadcastPanel.add(broadcastAllCheckBox, gbc);
    broadcastPanel.add(panel, gbc);
    titledBorder = BorderFactory.createTitledBorder(LxEventReactMgrResources.rb.getString(83));
    broadcastPanel.setBorder(titledBorder);

    // With fill BOTH, RELATIVE then REMAINDER places the types panel and the broadcast panel side
    // by side on one row, each stretched to fill its cell.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    add(typesPanel, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(broadcastPanel, gbc);
  }

  final protected LxNotifyActionBean getBean()
  {
    // Throws ClassCastException if the edited object is not an LxNotifyActionBean.
    return (LxNotifyActionBean)getObject();
  }

  // Inner classes
  // ---------------------------------------------------------------------------

  class SelectUsersButtonListener implements ActionListener
  {
    public synchronized void actionPerformed(ActionEvent event)
    {
      final LxNotifyActionBean action = getBean();
      String[] currentUserList = action.getBroadcastUserList();
      // The bean's names are copied one by one into a separate list model, so edits in the dialog
      // leave the bean untouched until OK.
      final DefaultListModel listModel = new DefaultListModel();
      for (int i = 0; i < currentUserList.length; i++)
        listModel.addElement(currentUserList[i]);
      final JList jlist = new JList(listModel);
      jlist.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      // create buttons for top level of list panel (add, edit, remove)
      JButton addButton = new JButton(LxBasicGuiResources.rb.getString(22));
      addButton.addActionListener(new ActionListener()
        {
          public synchronized void actionPerformed(ActionEvent event)
          {
            String title = LxEventReactMgrResources.rb.getString(97);
            String message = null;
            int platformGroup = action.getServiceInfo().getServicePlatformGroup();
            // The prompt text is chosen by the same platform group test that isConsoleSupported
            // uses.
            if (platformGroup == -3)
              message = LxEventReactMgrResources.rb.getString(99);
            else
              message = LxEventReactMgrResources.rb.getString(98);
            String userName = JOptionPane.showInputDialog(jlist, message, title, JOptionPane.PLAIN_MESSAGE);
            // A null result means the prompt was cancelled, and empty input is ignored; the scroll
            // to the new last row is deferred with invokeLater so it runs after the list has
            // processed the added element.
            if (userName != null && userName.length() > 0)
            {
              listModel.addElement(userName);
              SwingUtilities.invokeLater(new Runnable()
                {
                  public void run()
                  {
                    jlist.ensureIndexIsVisible(listModel.getSize() - 1);
                  }
                }
              );
            }
          }
        }
      );

      JButton editButton = new JButton(LxBasicGuiResources.rb.getString(23));
      editButton.addActionListener(new ActionListener()
        {
          public synchronized void actionPerformed(ActionEvent event)
          {
            // getSelectedValue and getSelectedIndex use the first selected row, so with several
            // rows selected only that one is edited.
            String selectedUserName = (String)jlist.getSelectedValue();
            if (selectedUserName != null)
            {
              String title = LxEventReactMgrResources.rb.getString(97);
              String message = null;
              int platformGroup = action.getServiceInfo().getServicePlatformGroup();
              if (platformGroup == -3)
                message = LxEventReactMgrResources.rb.getString(101);
              else
                message = LxEventReactMgrResources.rb.getString(100);
              int index = jlist.getSelectedIndex();
              String userName = (String)JOptionPane.showInputDialog(jlist, message, title, JOptionPane.PLAIN_MESSAGE, null, null, selectedUserName);
              if (userName != null)
              {
                // Clearing the text deletes the entry, and cancelling leaves it unchanged.
                if (userName.equals(""))
                  listModel.removeElementAt(index);
                else
                  listModel.set(index, userName);
              }
            }
          }
        }
      );

      JButton removeButton = new JButton(LxBasicGuiResources.rb.getString(24));
      removeButton.addActionListener(new ActionListener()
        {
          public synchronized void actionPerformed(ActionEvent event)
          {
            int [] selectedIndices = jlist.getSelectedIndices();
            for (int i = 0; i < selectedIndices.length; i++)
              listModel.removeElementAt(selectedIndices[i] - i);
          }
        }
      );

      JPanel topLevelButtonsPanel = new JPanel();
      topLevelButtonsPanel.add(addButton);
      topLevelButtonsPanel.add(editButton);
      topLevelButtonsPanel.add(removeButton);

      JPanel listPanel = new JPanel(new BorderLayout());
      listPanel.setBorder(BorderFactory.createTitledBorder(LxEventReactMgrResources.rb.getString(58)));
      listPanel.add(new JScrollPane(jlist), BorderLayout.CENTER);
      listPanel.add(topLevelButtonsPanel, BorderLayout.SOUTH);

      String title = LxEventReactMgrResources.rb.getString(96);
      Frame parent = LxGuiUtility.getFrame(LxNotifyActionCustomizer.this);
      // The third argument makes the dialog modal, so setVisible(true) below blocks this handler
      // until OK or Cancel disposes the dialog.
      final JDialog userEntryDialog = new JDialog(parent, title, true);
      Container panel = userEntryDialog.getContentPane();
      panel.setLayout(new BorderLayout());

      JButton okButton = new JButton(LxBasicGuiResources.rb.getString(2));
      okButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            // OK turns the model into a String[] and passes it to setBroadcastUserList, which
            // fires "broadcastUserList"; Cancel just disposes the dialog and drops the edits.
            String[] stringArray = (String[])LxCollectionUtility.toArray(String.class, listModel.toArray());
            action.setBroadcastUserList(stringArray);
            userEntryDialog.dispose();
          }
        }
      );

      JButton cancelButton = new JButton(LxBasicGuiResources.rb.getString(5));
      cancelButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            userEntryDialog.dispose();
          }
        }
      );

      JPanel topLevelCommandPanel = new JPanel();
      topLevelCommandPanel.add(okButton);
      topLevelCommandPanel.add(cancelButton);

      panel.add(listPanel, BorderLayout.CENTER);
      panel.add(topLevelCommandPanel, BorderLayout.SOUTH);
      userEntryDialog.pack();

      // The dialog is packed first so it has its final size when it is centered on the parent
      // frame.
      userEntryDialog.setLocationRelativeTo(parent);
      userEntryDialog.setResizable(true);
      userEntryDialog.setVisible(true);
    }
  }
}
