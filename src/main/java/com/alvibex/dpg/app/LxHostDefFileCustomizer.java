package com.alvibex.dpg.app;

import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxMessageResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxPRL;
import com.alvibex.dpg.security.LxPasswordPanel;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.utility.LxThreadUtility;
import com.alvibex.dpg.validate.LxValidator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Customizer for a LxHostDefFile. The user edits a visible host list, and updateBean copies that
 * list back to the bean and writes the file.
 */
public class LxHostDefFileCustomizer
  extends LxBaseValidatingCustomizer
{
  //------------------------------------------------------------------------
  //  Common member data
  //------------------------------------------------------------------------
  private String m_productStr = null;

  /**
   * Private reference to the InstallationsPanel component.
   */
  private MyInstallationsPanel m_installationsPanel = null;

  //------------------------------------------------------------------------
  //  Initialization method
  //------------------------------------------------------------------------
  protected void initialize() {
    super.initialize();

    // Create the main customizer panel that will hold all of the
    // sub-component panels.
    JPanel aPanel = new JPanel();
    aPanel.setLayout(new GridBagLayout());

    // Create an information label to initialize the customizer for the
    // host def file.
    m_productStr = LxProductResources.rb.getString(6);
    String str = LxMainViewerResources.rb.getString(114);

    // If the product can only support one source then we
    // add an extra line cautioning the user that only one
    // source will be allowed.
    if (1 == LxLicensedCapabilityUtils.getMaxPublisherSources()) {
      // The caution line is added only when the license allows exactly one publisher source.
      str += "\n\n" + LxMainViewerResources.rb.getString(124);
    }

    // The message takes five arguments: the product name and four resource strings.
    str = MessageFormat.format
      (str,
       m_productStr,
       LxMainViewerResources.rb.getString(101),
       LxMainViewerResources.rb.getString(22),
       LxMainViewerResources.rb.getString(103),
       LxMainViewerResources.rb.getString(24));

    LxMultiLineLabel label =
      new LxMultiLineLabel(str, 40);

    m_installationsPanel =
      new MyInstallationsPanel(this);
    // The customized object must already be a LxHostDefFile here, since it is cast without a
    // check.
    m_installationsPanel.init((LxHostDefFile) getObject());

    // Setup the grid bag constraints to be used promarily to the label
    // that appears above the list box panel so it can flow properly with
    // the rest of the GUI.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(10, 10, 10, 10);
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 0.5;
    aPanel.add(label, gbc);

    // Setup the gbc for the installations panel below the label.
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 3;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.weighty = 1.0;
    aPanel.add(m_installationsPanel, gbc);

    // Add the built panel to the main customizer panel.
    add(aPanel);
  }

  /**
   * Validate user input that is derived either from the validate button.  The
   * populated bean is subject to change once the validate button is pressed.
   *
   * @exception java.beans.PropertyVetoException when any part of the data
   * that has been entered is considered invalid based off the specified
   * constraints.
   */
  protected synchronized void performBeanValidation()
    throws PropertyVetoException
  {
    super.performBeanValidation();
  }

  //------------------------------------------------------------------------
  //  Abstract LxBaseValidatingCustomizer Methods
  //------------------------------------------------------------------------

  protected void updateBean() {
    // With no object set this is null, and nothing is saved.
    LxHostDefFile hostDefFile = getBean();

    if (null != hostDefFile) {
      // Reset the host def list first.
      LxHostDef list[] = m_installationsPanel.getHostDefList();
      if (null != list) {
        // Disabled hosts come back in this list too, so writing the file does not drop them. When
        // the list holds no hosts at all, getHostDefList gives null and nothing is written.
        hostDefFile.setHostDefList(list);
        hostDefFile.writeFile();
      }
    }
  }

  //------------------------------------------------------------------------
  //  Other methods
  //------------------------------------------------------------------------

  /**
   * Get method to provide the type cast data object for
   * internal methods only.
   * This method provides an inline safe cast that can be done internally
   * for convenience.
   *
   * @return LxHostDefFile
   */
  protected final LxHostDefFile getBean() {
    return (LxHostDefFile) getObject();
  }

  //------------------------------------------------------------------------
  //  Internal class for setting up the Installations panel
  //------------------------------------------------------------------------

  /**
   * The main installation panel.
   * The installation panel puts together a list and a                         <br>
   * button panel.                                                             <br>
   */
  static class MyInstallationsPanel
    extends JPanel
  {
    /**
     * How many rows to display in the list.
     */
    static final int DEFAULT_VISIBLE_ROW_COUNT = 8;

    /**
     * The bean we know and love.
     */
    private LxHostDefFile m_hostDefFile = null;

    /**
     * The list component.
     */
    private MyList m_list;

    /**
     * The buttons that modify the list
     */
    MyButtonPanel m_buttonPanel;

    /**
     * Modifications to the system are detected here.
     */
    private MyInstallationModifier m_myInstallationModifier;

    private boolean m_flagChanged;

    /**
     * The containing customizer.
     */
    private final LxHostDefFileCustomizer customizer;

    /**
     * The constructor sets up the main panel interface.
     * All of the UI initialization takes place in the init method.
     */
    public MyInstallationsPanel(LxHostDefFileCustomizer customizer) {
      this.customizer = customizer;
      m_flagChanged = false;
    }

    /**
     * The actual initializtion buried in here...
     */
    public void init(LxHostDefFile hostDefFile) {
      m_hostDefFile = hostDefFile;
      m_list = new MyList(this);
      m_list.init(m_hostDefFile);
      m_list.setVisibleRowCount(DEFAULT_VISIBLE_ROW_COUNT);
      JScrollPane listScroller = new JScrollPane(m_list);

      // The button panel must exist before the first selection below, because valueChanged calls
      // its update.
      m_buttonPanel = new MyButtonPanel(this);
      int selectedIndex = 1;
      ListModel model = m_list.getModel();
      if (null != model) {
        // This holds the list size, not an index; 1 is used only when the list has no model.
        selectedIndex = model.getSize();
      }
      m_buttonPanel.init(selectedIndex);

      // Use a titled border for our list box and other interface pieces.
      String title = MessageFormat.format
        (LxMainViewerResources.rb.getString(115),
         customizer.m_productStr);

      setBorder
        (BorderFactory.createTitledBorder
         (BorderFactory.createEtchedBorder(), title));
      setLayout(new GridBagLayout());

      // Now add in the listScroller which should be the list surrounded by
      // a scroller.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(5, 5, 5, 5);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 2;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      // 0 is GridBagConstraints.REMAINDER, so the scroller takes the remaining rows.
      gbc.gridheight = 0;
      add(listScroller, gbc);

      gbc.gridwidth = 1;
      gbc.gridx = 3;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.VERTICAL;
      add(m_buttonPanel, gbc);

      // Selction mode is single so just ask for the first item.
      m_list.setSelectedIndex(0);
      // On an empty list, setSelectedIndex(0) selects nothing and hd is null.
      MyHostData hd = (MyHostData) m_list.getSelectedValue();
      boolean isLocalHost = (null != hd && hd.isLocalHost());
      // The list size decides whether edit, delete and add are enabled.
      m_buttonPanel.update(isLocalHost, selectedIndex);
    }

    /**
     * Get the list of hosts this panel contains.
     *
     * @return LxHostDef[] of all the host defs that are used in our list.
     */
    public LxHostDef [] getHostDefList() {
      LxHostDef list[] = null;
      if (null != m_list) {
        list = m_list.getHostDefList();
      }
      return list;
    }

    //------------------------------------------------------------------------
    //  Button handlers
    //------------------------------------------------------------------------

    /**
     * This gets called when the add host button is pressed.
     */
    public void addHost() {
      // Null host data puts the dialog in add mode, with the add title and an empty host name.
      MyInstallationModifier modifier = getModifierDialog(null);

      if (null != modifier) {
        // The dialog is modal, so this call returns only after the dialog closes.
        modifier.setVisible(true);
      }
    }

    /**
     * This gets called when the edit host button is pressed.
     */
    public void editHost() {

      // Only open an editor on the selected object.
      MyHostData data = (MyHostData) m_list.getSelectedValue();
      if (null != data) {
        MyInstallationModifier myModifier = getModifierDialog(data);
        // getModifierDialog never returns null, so no check is made here.
        myModifier.setVisible(true);
      }
    }

    /**
     * This gets called when the delete host button is pressed.
     */
    public void deleteHost() {
      // Only delete the selected object.
      MyHostData data = (MyHostData) m_list.getSelectedValue();
      if (null != data) {
        // Removal is by identity, so only this exact entry goes. The following valueChanged
        // ignores its argument; with no selection left it passes a size of 0, which disables edit
        // and delete.
        m_list.remove(data);
        // Should update the m_buttonPanel as a result.
        m_list.valueChanged(null);
      }
    }

    /**
     * This gets called when the edit dialog is finished.
     * We can detect how the edit dialog thang ended up working.
     */
    protected void handleModification() {
      // An OK with an unchanged host name leaves isModified false. Password and save-option
      // changes were then already applied to the original LxHostDef in place, so the list entry
      // shows them without an update here.
      if (m_myInstallationModifier.isModified()) {
        MyHostData newHostData =
          m_myInstallationModifier.getHostData();

        // A null new entry leaves the list unchanged, but the buttons are still refreshed below.
        if (null != newHostData && null != m_list) {
          // Check if we have a host data that may need removing.
          MyHostData origHostData =
            m_myInstallationModifier.getOrigHostData();
          if (null != origHostData) {
            // The old entry is removed and the new one appended, so an edited host moves to the
            // end of the list and of the written file.
            m_list.remove(origHostData);
          }
          m_list.add(newHostData);
        }
        m_list.valueChanged(null);
      }
    }

    /**
     * Get method for the modification dialog.
     * The dialog is created on first use and reset afterwards.
     *
     * @param hostData is the optional data that needs editing.
     *
     * @return MyInstallationModifier
     */
    protected MyInstallationModifier getModifierDialog(MyHostData hostData) {
      // The dialog and its window listener are created only once; later calls reuse the dialog
      // through reset.
      if (null == m_myInstallationModifier) {
        JFrame parent =
          LxSwingUtility.getJFrame(this);
        m_myInstallationModifier =
          new MyInstallationModifier(this, parent);
        m_myInstallationModifier.addWindowListener
          (new LxHostModifierCloseListener(this));
        // Through writeTitle, init records hostData as the original entry.
        m_myInstallationModifier.init(hostData);
      } else {
        m_myInstallationModifier.reset(hostData);
      }

      return m_myInstallationModifier;
    }

    //------------------------------------------------------------------------
    //  Internal HostData class to hold the hostdef external to a utility
    //  object
    //------------------------------------------------------------------------

    /**
     * Internal class for handling the host def.
     */
    private final class MyHostData {
      /**
       * The host def that we are housing here.
       */
      public LxHostDef m_hostDef;

      /**
       * The function constructor to house the host def.
       *
       * @param hostDef is the definition to hold.
       */
      public MyHostData(LxHostDef hostDef) {
        // The reference is kept as given, so edits made through it reach the same LxHostDef the
        // bean holds.
        m_hostDef = hostDef;
      }

      /**
       * Get the string version of this data representing the host name.
       *
       * @return String
       */
      public final String toString() {
        // The JList shows this string, so an entry without a host def reads "ERROR".
        String str = "ERROR";
        if (null != m_hostDef) {
          str = m_hostDef.getHostDisplayName();
        }
        return str;
      }

      /**
       * Get the host name that we represent.
       *
       * @return String
       */
      public final String getHostName() {
        String str = "ERROR";
        if (null != m_hostDef) {
          str = m_hostDef.getHostName();
        }
        return str;
      }

      /**
       * Get the description that we represent.
       *
       * @return String
       */
      public final String getDescription() {
        String str = "ERROR";
        if (null != m_hostDef) {
          str = m_hostDef.getDescription();
        }
        return str;
      }

      /**
       * Check if the host is the local host.
       *
       * @return boolean true if the host def is the local host.
       */
      public final boolean isLocalHost() {
        boolean yesItIs = false;
        if (null != m_hostDef) {
          yesItIs = m_hostDef.isLocalHost();
        }
        return yesItIs;
      }
    }

    //------------------------------------------------------------------------
    //  Inner class for the checking list box
    //------------------------------------------------------------------------

    /**
     * Install := list [check] <-> host name.
     */
    static class MyList
      extends JList
      implements ListSelectionListener
    {
      /**
       * Remember stuff for us?
       */
      DefaultListModel m_listModel;

      /**
       * The list of disabled hosts which should go back to the disk.
       */
      private Vector m_disabledHosts;

      /**
       * Remember who to talk to... me!
       */
      final MyInstallationsPanel installationsPanel;

      /**
       * The constructor saves off the installationsPanel.
       *
       * @param installationsPanel is used to extract the list data.
       */
      public MyList(MyInstallationsPanel installationsPanel) {
        this.installationsPanel = installationsPanel;

        // Check for user mouse clicks on the list object itself.
        addMouseListener(new LxHostListDoubleClickListener(this));
      }

      /**
       * Given a bean, generate the appropriate objects.
       *
       * @param hostDefFile is the putative source of the data
       */
      public void init(LxHostDefFile hostDefFile) {
        // A new model is built on each init, so any earlier entries are dropped.
        m_listModel = new DefaultListModel();

        // The list can at most have one item being interogated at a time.
        setSelectionMode
          (ListSelectionModel.SINGLE_SELECTION);

        // Fill up the list here.  Valid LxHostDef objects only!!!!!!!!.
        if (null != hostDefFile) {
          LxHostDef hostDefList[] = hostDefFile.getHostDefList();
          if (null != hostDefList) {
            for (LxHostDef hostDef : hostDefList) {
              // Disabled hosts stay out of the visible list but are held in m_disabledHosts, so
              // getHostDefList still returns them and a write keeps them.
              if (null != hostDef) {
                // Need to check if the host def has been disabled and
                // wnat to let the customizer code deal properly with this
                if (!hostDef.isDisabled()) {
                  add(installationsPanel.new MyHostData(hostDef));
                }
                // Or save as disable host.
                else {
                  if (null == m_disabledHosts) {
                    m_disabledHosts = new Vector();
                  }
                  m_disabledHosts.addElement(hostDef);
                }
              }
            }
          }
        }

        setModel(m_listModel);
        // The prototype fixes the cell size from this string instead of measuring every entry.
        setPrototypeCellValue
          ("//prototypehostnamewidth.devnet.example/");
        // The listener is added only after the model is filled, so filling fires no selection
        // events.
        addListSelectionListener(this);
      }

      /**
       * Get the list of hosts this list contains.
       *
       * @return LxHostDef[] of all the host defs that are used in our list.
       */
      public LxHostDef [] getHostDefList() {
        LxHostDef list[] = null;
        int activeHosts = (null != m_listModel?m_listModel.getSize():0);
        int inactiveHosts =
          (null != m_disabledHosts?m_disabledHosts.size():0);
        int totalHosts = activeHosts + inactiveHosts;

        // Check to make sure there are hosts to return back.
        if (0 < totalHosts) {
          // With no hosts at all the method returns null, not an empty array.
          list = new LxHostDef[totalHosts];
          if (null != list) {
            MyHostData hostData = null;
            // Visible hosts come first and disabled ones follow. For example, 3 visible and 2
            // disabled hosts give an array of 5, with the disabled ones at indexes 3 and 4.
            int listIndex = 0;
            // Fill up the list with the active data.
            for (int index = 0;
                 index < activeHosts && listIndex < totalHosts;
                 index++)
            {
              hostData = (MyHostData) m_listModel.elementAt(index);
              list[listIndex++] = hostData.m_hostDef;
            }
            // Fill up the list with any disabled hosts.
            // this insures the hosts are not lost from persistent file.
            for (int index = 0;
                 index < inactiveHosts && listIndex < totalHosts;
                 index++)
            {
              list[listIndex++] =
                (LxHostDef) m_disabledHosts.elementAt(index);
            }
          }
        }

        return list;
      }

      /**
       * This gets called after a list selection takes place.
       *
       * @param listSelectionEvent is in the calling contract and ignored.
       */
      public void valueChanged(ListSelectionEvent listSelectionEvent) {
        boolean isLocalHost = false;
        int size = 0;

        // With no selection the size stays 0.
        MyHostData hd = (MyHostData) getSelectedValue();
        if (null != hd) {
          size = getModel().getSize();
          LxHostDef hostDef = hd.m_hostDef;
          if (null != hostDef) {
            isLocalHost = hostDef.isLocalHost();
          }
        }
        installationsPanel.m_buttonPanel.update(isLocalHost, size);
      }

      /**
       * Check if the host name is in our list.
       *
       * @param hostName is the string version of the host name.
       *
       * @return boolean true if the hostName is already in the list.
       */
      public boolean isHostInList(String hostName) {
        boolean isInList = false;
        // The check includes disabled hosts, so a name matching one of them also counts as a
        // duplicate.
        LxHostDef hostDefList[] = getHostDefList();
        if (null != hostDefList) {
          // Convert the name into an inet address that can be
          // used to check for duplicates.
          LxInetAddress inetAddress = null;
          try {
            // A name that cannot be resolved is reported as not in the list.
            inetAddress = LxInetAddress.getByName(hostName);
          } catch (Exception exception) {
            // Possible invalid host name was given here, just return false.
            return isInList;
          }

          for (LxHostDef hostDef : hostDefList) {
            if (null != hostDef) {
              if (inetAddress.equals(hostDef.getHostName())) {
                isInList = true;
                break;
              }
            }
          }
        }
        return isInList;
      }

      /**
       * Add an element to the local list.
       *
       * @param hostData representing the new element to add.
       */
      public void add(MyHostData hostData) {
        if (null != hostData && null != m_listModel) {
          m_listModel.addElement(hostData);
        }
      }

      /**
       * Remove the host data from the list.
       *
       * @param hostData is the original data that needs removing.
       */
      public void remove(MyHostData hostData) {
        if (null != hostData && null != m_listModel) {
          boolean found = false;
          int size = m_listModel.getSize();
          MyHostData testHostData;
          for (int index = 0; index < size && !found; index++) {
            testHostData = (MyHostData) m_listModel.elementAt(index);
            // Entries are compared by identity, and only the first match is removed.
            if (null != testHostData && hostData == testHostData) {
              found = true;
              m_listModel.remove(index);
            }
          }
        }
      }
    }

    //------------------------------------------------------------------------
    //  Button panel class
    //------------------------------------------------------------------------

    /**
     * Manage the buttons and the relationship between the buttons and the   <br>
     * list.                                                                 <br>
     */
    static class MyButtonPanel
      extends JPanel
      implements ActionListener
    {
      /**
       * The add button.
       */
      private JButton m_addButton;

      /**
       * The edit button.
       */
      private JButton m_editButton;

      /**
       * The delete button.
       */
      private JButton m_deleteButton;

      /**
       * The containing installations panel.
       */
      private final MyInstallationsPanel installationsPanel;

      /**
       * The constructor saves off the installationsPanel.
       */
      public MyButtonPanel(MyInstallationsPanel installationsPanel) {
        this.installationsPanel = installationsPanel;
      }

      /**
       * A combination ctor and init marriage
       */
      public void init(int selectedIndex) {

        // Create the button objects.
        String buttonStr = LxBasicGuiResources.rb.getString(22);

        m_addButton = new JButton(buttonStr);
        m_addButton.addActionListener(this);
        // All three buttons start disabled; update enables them from the selection and the list
        // size.
        m_addButton.setEnabled(false);

        buttonStr = LxBasicGuiResources.rb.getString(23);

        m_editButton = new JButton(buttonStr);
        m_editButton.setEnabled(false);
        m_editButton.addActionListener(this);

        buttonStr = LxBasicGuiResources.rb.getString(24);
        m_deleteButton = new JButton(buttonStr);
        m_deleteButton.setEnabled(false);
        m_deleteButton.addActionListener(this);

        // Using the box layout here for more precise control of button
        // placement and the space taken up by each.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Find the widest button for normalization.
        Dimension maxDimension = m_addButton.getMaximumSize();
        Dimension editMaxDimension = m_editButton.getMaximumSize();
        Dimension deleteMaxDimension = m_deleteButton.getMaximumSize();

        // The widest of the three maximum widths is applied to all of them, with the add button's
        // height.
        int width = maxDimension.width;
        if (width < editMaxDimension.width) {
          width = editMaxDimension.width;
        }
        if (width < deleteMaxDimension.width) {
          width = deleteMaxDimension.width;
        }

        // Normalize the widths to make everybody the same size.
        maxDimension = new Dimension(width, maxDimension.height);

        m_addButton.setMaximumSize(maxDimension);
        m_editButton.setMaximumSize(maxDimension);
        m_deleteButton.setMaximumSize(maxDimension);

        add(m_addButton);
        add(m_editButton);
        add(m_deleteButton);
      }

      /**
       * This is the handler for all the button's actions.
       */
      public final void actionPerformed(ActionEvent ae) {

        // Find out who called who here.
        if (ae.getSource() == m_addButton) {

          // The thread warning is only informational; the add dialog still opens afterwards.
          if (LxThreadUtility.checkThreadWarningCountExceeded(false)) {
            // Tell the user we are out of threads and will need to stop
            // polling at least one host.
            Object args[] =
            {
              LxProductResources.rb.getString(2),
              LxProductResources.rb.getString(4),
              LxProductResources.rb.getString(19),
              LxProductResources.rb.getString(18),
            };
            String outOfThreadsStr = LxMessageResources.rb.getString(1);
            outOfThreadsStr = MessageFormat.format
              (outOfThreadsStr, args);
            LxJOptionPane.showMessageDialogMLL
              (this, outOfThreadsStr,
               LxBasicGuiResources.rb.getString(28),
               JOptionPane.INFORMATION_MESSAGE);

          }
          installationsPanel.addHost();
        } else if (ae.getSource() == m_editButton) {
          installationsPanel.editHost();
        } else if (ae.getSource() == m_deleteButton) {
          installationsPanel.deleteHost();
        }
      }

      /**
       * The button panel needs to have some idea about what list
       * item is currently selected and how many list items can actually
       * be deleted.
       * This call gets called after the selection changes.
       *
       * @param isLocalHost signals whether or not the item is allowed to be
       * deleted, localhost is undeletable. Don't delete me.
       * @param listSize is the number of items in the list.
       */
      public void update(boolean isLocalHost, int listSize) {
        // We have appropriated to you the job of managing the buttons.....
        boolean allow = (1 < listSize);
        // Edit and delete need at least two entries and a selection other than the local host. For
        // example, a list of 1 disables both.
        m_deleteButton.setEnabled(allow && !isLocalHost);
        m_editButton.setEnabled(allow && !isLocalHost);

        allow = false;
        int maxAllowed = LxLicensedCapabilityUtils.getMaxPublisherSources();
        // A maximum of -1 always enables Add. Otherwise the maximum must be above 1 and above the
        // list size. With a maximum of 3, a size of 2 allows Add and a size of 3 does not; a
        // maximum of 1 never allows it.
        if (-1 == maxAllowed || (1 < maxAllowed && maxAllowed > listSize)) {
          allow = true;
        }
        m_addButton.setEnabled(allow);
      }

      /**
       * Is the edit button enabled?
       *
       * @return boolean
       */
      public boolean canEdit() {
        return m_editButton.isEnabled();
      }
    }

    //------------------------------------------------------------------------
    //  Installation modification class
    //------------------------------------------------------------------------

    /**
     * The installation modifier is used as a dialog to modify a host        <br>
     * definition entry.                                                     <br>
     */
    static class MyInstallationModifier
      extends JDialog
      implements ActionListener
    {
      /**
       * The OK and Cancel buttones at the bottom of the dialog.
       */
      private JButton m_okButton;

      /**
       * Cancel alllows you to now do something the user doesn't want....
       */
      private JButton m_cancelButton;

      /**
       * Save button allows for the various operator password and security key
       * to persist across operating system restarts or logoffs.
       */
      private JCheckBox m_saveCheckBox;

      /**
       * The original.
       */
      private MyHostData m_origHostData;

      /**
       * The new and improved data to copy over.
       */
      private MyHostData m_hostData;

      /**
       * Has OK been hit in the dialog box?
       */
      private boolean m_flagOK;

      /**
       * Based off the ok actions, was anything actually dirty?
       */
      private boolean m_flagChanged;

      /**
       * The panel that fills up the host name panel for us.
       */
      private MyHostNamePanel m_hostNamePanel;

      /**
       * The dialog that shows us the user name / password pair.
       */
      private LxPasswordPanel m_passwordPanel;

      /**
       * The containing installations panel.
       */
      private final MyInstallationsPanel installationsPanel;

      /**
       * The lone constructor delegates the heavy lifting to the
       * JDialog superclass constructor and then takes the managing
       * responsibilities.
       *
       * @param parent is the frame that sets up the appropriate modal
       * proeprties.
       */
      public MyInstallationModifier
        (MyInstallationsPanel installationsPanel,
         Frame parent)
      {
        // true makes the dialog modal over parent.
        super(parent, true);
        this.installationsPanel = installationsPanel;
      }

      /**
       * Init stuff and pack the visible pieces up in nice neats boxes.
       */
      public void init(MyHostData hostData)
      {

        writeTitle(hostData);

        // Dispose of the dialog when it is closed.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Now create the viewable interface that the end user will see in
        // the first place;
        m_hostNamePanel = new MyHostNamePanel(this);
        // An added host starts with an empty name field.
        String initStr = new String("");
        if (null != hostData) {
          initStr = hostData.getHostName();
        }
        m_hostNamePanel.init(initStr);

        // Constuct the password dialogs and their groupings here.
        m_passwordPanel = new LxPasswordPanel();
        boolean allowIgnore = false;
        LxHostDef hostDef = null;
        if (null != hostData) {
          hostDef = hostData.m_hostDef;
        }
        // This is true only when no existing host def is being edited.
        boolean forceCreation = (null == hostDef);
        m_passwordPanel.init(forceCreation, allowIgnore);
        String str = LxSwingResources.rb.getString(71);
        m_saveCheckBox = new JCheckBox(str);
        // The save option is selected by default for new hosts; an existing host keeps its own
        // setting.
        boolean persistValue = true;
        if (null != hostData && null != hostData.m_hostDef) {
          persistValue = hostData.m_hostDef.isPersistentSecurityKey();
        }
        m_saveCheckBox.setSelected(persistValue);

        m_saveCheckBox.addActionListener(this);
        // The password confirmation follows the save option, here and whenever the box is clicked.
        m_passwordPanel.setConfirm(persistValue, true);

        JPanel buttonPanel = makeButtonPanel();
        JPanel textPanesPanel = new JPanel();
        textPanesPanel.setLayout(new GridBagLayout());

        int topBorder = 5;
        int bottomBorder = 5;
        int sideBorder = 5;

        textPanesPanel.setBorder
          (BorderFactory.createEmptyBorder
           (topBorder, bottomBorder, sideBorder, sideBorder));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 10, 2, 10);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 2;
        textPanesPanel.add(m_hostNamePanel, gbc);
        // RELATIVE places each following component in the row below the previous one.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridheight = 3;
        textPanesPanel.add(m_passwordPanel, gbc);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        textPanesPanel.add(m_saveCheckBox, gbc);


        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        textPanesPanel.add(buttonPanel, gbc);

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(20, 10, 10, 10);
        gbc.anchor = GridBagConstraints.CENTER;
        contentPane.add(textPanesPanel, gbc);

        // Packing comes before centering, so the window is centered at its final size.
        pack();
        LxGuiUtility.centerWindowOnScreen(this);
      }

      /**
       * Reset the installation modifier before it is used
       * again.
       */
      public void reset(MyHostData hostData) {
        writeTitle(hostData);
        // Both flags and the result are cleared so that an earlier OK does not count for this use.
        m_flagOK = false;
        m_flagChanged = false;
        m_hostData = null;

        // Reset each of the the controls.
        String initStr = null;
        if (null != hostData) {
          initStr = hostData.toString();
        }

        // Initiate the input data for the host names user and password
        // control panels.
        if (null == initStr) {
          initStr = new String("");
        }

        m_hostNamePanel.reset(initStr);

        // Reset the password and group panels.
        boolean forceCreation = false;

        LxHostDef hostDef = null;
        if (null != hostData) {
          hostDef = hostData.m_hostDef;
        }
        forceCreation = (null == hostDef);
        m_passwordPanel.reset(forceCreation);
        boolean persistValue = true;
        if (null != hostData && null != hostData.m_hostDef) {
          persistValue = hostData.m_hostDef.isPersistentSecurityKey();
        }
        m_saveCheckBox.setSelected(persistValue);
        m_passwordPanel.setConfirm(persistValue, true);
      }

      /**
       * Check if the dialog was modified in the first place.
       *
       * @return boolean true if the user indeed did something with the dialog
       * box to mark it as being modified.
       */
      public final boolean isModified() {
        // Both are needed: OK must have been pressed and the host name accepted as changed.
        return (m_flagOK && m_flagChanged);
      }

      /**
       * Internal get method to get the orig host data needed for host
       * re-arranging.
       *
       * @return MyHostData
       */
      public final MyHostData getOrigHostData() {
        return m_origHostData;
      }

      /**
       * Get method to get the host data if it was modified succesfully.
       *
       * @return MyHostData
       */
      public final MyHostData getHostData() {
        return m_hostData;
      }

      /**
       * Handle the button actions for the one of the two buttons.
       */
      public final void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == m_okButton) {
          // Validate the input next.  If it is valid then flagOK is set
          // to true else false.
          if (validateInput()) {
            // So the input is valid, now we need to do a basic check to
            // make sure this is not a duplicate host name here (having gone
            // this far already, we should have a host name on our hands!
            LxSecurityKey securityKey = getSecurityKey();
            // Only a changed host name creates a new entry, and that entry is checked against the
            // current list for duplicates.
            if (m_hostNamePanel.isChanged()) {
              MyHostData testHostData =
                createHostData
                (m_hostNamePanel.getName(), securityKey, null);

              if (installationsPanel.m_list.isHostInList
                  (testHostData.getHostName()))
              {
                // Show the msg dialog and then return with the dialog
                // remaining in focus so the user can make a change.
                showDupHostMsg();
                // The dialog stays open with its input, so the user can change the name.
                m_flagChanged = false;
                return;
              }
              m_hostData = testHostData;
              m_flagChanged = true;
            } else {
              // An unchanged name reuses the original entry and edits its host def in place. The
              // save option is then stored on whichever entry is kept.
              m_hostData = m_origHostData;
              // Has the password been changed?
              if (m_passwordPanel.isChanged()) {
                m_hostData.m_hostDef.setSecurityKey(securityKey);
              }
            }
            // Save off the state of the save button now in all cases.
            m_hostData.m_hostDef.persistSecurityKey(
                                                    m_saveCheckBox.isSelected());      	   
            m_flagOK = true;
            dispose();
          }
        } else if (source == m_cancelButton) {
          // Cancel leaves m_hostData null and the OK flag false, so isModified stays false.
          m_flagOK = false;
          m_hostData = null;
          dispose();
        } else if (source == m_saveCheckBox) {
          // Anytime we do something here, the user has to of clicked the
          // check box.  So now we have to figure out what to set this to.
          if (null != m_passwordPanel) {
            boolean value = m_saveCheckBox.isSelected();
            m_passwordPanel.setConfirm(value, true);
          }
        }
      }

      /**
       * Check the input of the two (or if broken into two panes, more).
       *
       * @return boolean true for everything is kosher and false for at least
       * one pane having a reason to show.
       */
      protected boolean validateInput() {
        boolean success = false;
        if (null != m_hostNamePanel) {
          // An untouched password skips validation, so the existing key can be kept.
          if (m_hostNamePanel.validateInput() && null != m_passwordPanel) {
            // We need to validate the password panel only under certain
            // circumstances.  The password panel may not be modified which
            // causes us non-validation.
            if (m_passwordPanel.isChanged()) {
              success = m_passwordPanel.validateInput();
            } else {
              success = true;
            }
          }
        }
        return success;
      }

      /**
       * Display a message dialog showing the host name is already
       * in the list.
       */
      protected void showDupHostMsg() {
        String message = LxMainViewerResources.rb.getString(125);

        LxJOptionPane.showConfirmDialogMLL
          (this, message, LxBasicGuiResources.rb.getString(9),
           JOptionPane.DEFAULT_OPTION,
           JOptionPane.ERROR_MESSAGE);
      }

      /**
       * Get the security key that we represent here.
       *
       * @return LxSecurityKey or null if something went awry.
       */
      private LxSecurityKey getSecurityKey() {
        LxSecurityKey key = null;
        // If the password is changed then we have to generate a new security
        // key.
        try {
          if (m_passwordPanel.isChanged()) {
            key = new LxSecurityKey(m_passwordPanel.getPassword());
          } else {
            // Grab the old key.
            MyHostData origHostData = getOrigHostData();
            if (null != origHostData) {
              // With the password untouched, an edited host keeps its existing key.
              key = origHostData.m_hostDef.getSecurityKey();
            } else {
              // No original host data, so generate a new key.
              key = new LxSecurityKey(m_passwordPanel.getPassword());
            }
          }
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
          // On NoSuchAlgorithmException the error is logged and null is returned; createHostData
          // then gives null.
          LxLogMgr.log
            ("", "LxHostDefFileCustomizer.getSecurityKey",
             null, noSuchAlgorithmException);
        }
        return key;
      }

      /**
       * Create up the typical button panel that would be familiar
       * to a casual user, and bestow it to the caller.
       *
       * @return a JPanel that houses the button panel.
       */
      private JPanel makeButtonPanel() {
        // Build the OK and Cancel buttons.
        String btnLabel = LxBasicGuiResources.rb.getString(2);
        m_okButton = new JButton(btnLabel);
        m_okButton.addActionListener(this);
        btnLabel = LxBasicGuiResources.rb.getString(5);
        m_cancelButton = new JButton(btnLabel);
        m_cancelButton.addActionListener(this);

        Dimension okDim = m_okButton.getPreferredSize();
        Dimension cancelDim = m_cancelButton.getPreferredSize();

        // Take the largest of these two and resize them to be equal.
        if (okDim.width < cancelDim.width) {
          // Both buttons get the larger preferred size. For example, widths of 60 and 80 give both
          // 80.
          m_okButton.setPreferredSize(cancelDim);
        } else {
          m_cancelButton.setPreferredSize(okDim);
        }

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout());
        btnPanel.add(m_okButton);
        btnPanel.add(m_cancelButton);

        return btnPanel;
      }

      /**
       * Write the proper title string for the dialog.
       *
       * @param hostData is the orig host data to use for editing.
       */
      private void writeTitle(MyHostData hostData){
        // This also records hostData as the original entry, which OK handling and getSecurityKey
        // use later.
        m_origHostData = hostData;

        String str = null;
        if (null != m_origHostData) {
          str = LxMainViewerResources.rb.getString(6);
        } else {
          str = LxMainViewerResources.rb.getString(117);
        }
        str = MessageFormat.format
          (LxMainViewerResources.rb.getString(116), str);
        setTitle(str);
      }

      /**
       * Convert the object data into a host data entity hosted in a
       * variety of formats.
       *
       * @param hostName is the string version of the host name.
       * @param key is the security key.
       * @param description is the optional description (may be null)
       *
       * @return MyHostData or null if the data is invalid.
       */
      protected MyHostData createHostData
        (String hostName,
         LxSecurityKey key,
         String description)
      {
        MyHostData hostData = null;
        // A null or empty name or a null key gives null.
        if (null != hostName && 0 < hostName.length() && null != key) {
          LxHostDef hostDef = null;
          // Perform some light verification first.  Take the host name
          // that we have here and push it into a PRL object, if we get
          // exceptions, we have identified invalid data.
          LxPRL prl = null;
          try {
            StringBuffer strBuf = new StringBuffer("pss://");
            strBuf.append(hostName);
            prl = new LxPRL(strBuf.toString());
          } catch (ParseException parseException) {
            prl = null;
          }
          if (null != prl) {
            LxPRL prls[] = new LxPRL[1];
            prls[0] = prl;
            // The description passed here is replaced by the host name right after.
            hostDef = new LxHostDef(hostName, description, prls);
            hostDef.setSecurityKey(key);
            // We will keep it simple with the description.
            hostDef.setDescription(hostName);
            hostData = installationsPanel.new MyHostData(hostDef);
          }
        }
        return hostData;
      }

      /**
       * This panel houses the host name configurations.  The idea is to
       * wrap the interface into a portable entity, that remains close to
       * MVC paradigm to avoid unruly addition of code to a main container
       * of virtually unrelated bits that relate to a specific matter.
       */
      static class MyHostNamePanel
        extends JPanel
      {
        /**
         * The text input block.
         */
        MyHostNameField m_input;

        /**
         * The containing installation modifier.
         */
        private final MyInstallationModifier installationModifier;

        /**
         * The public constructor with an argument that points back to the
         * parent object.
         *
         * @param installationModifier is the containing dialog.
         */
        public MyHostNamePanel(MyInstallationModifier installationModifier) {
          this.installationModifier = installationModifier;
        }

        /**
         * Initialize the host name panel.
         *
         * @param hostName is the displayable string version of the host name.
         */
        public void init(String hostName) {
          String titleStr = LxSwingResources.rb.getString(61);
          m_input = new MyHostNameField(this);
          // 32 is the field width in columns.
          m_input.init(hostName, 32);
          LxDecoratedComponent decoratedComponent =
            new LxDecoratedComponent
            (m_input, titleStr, "North");
          titleStr = m_input.getDescriptiveText();
          LxMultiLineLabel label =
            new LxMultiLineLabel
            (titleStr, 18);
          setLayout(new GridBagLayout());
          GridBagConstraints gbc = new GridBagConstraints();
          gbc.insets = new Insets(0, 0, 0, 4);
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.gridwidth = 1;
          gbc.gridheight = 1;
          gbc.anchor = GridBagConstraints.WEST;
          add(decoratedComponent, gbc);
          gbc.gridx = GridBagConstraints.RELATIVE;
          gbc.insets = new Insets(0, 8, 0, 0);
          gbc.fill = GridBagConstraints.VERTICAL;
          gbc.anchor = GridBagConstraints.EAST;
          add(label, gbc);
        }

        /**
         * Reset ourselves based off the arguments.
         *
         * @param hostName is the displayable string version of the name.
         */
        public void reset(String hostName) {
          m_input.reset(hostName);
        }

        /**
         * Validate the input as needed.
         *
         * @return boolean
         */
        public boolean validateInput() {
          boolean isValid = false;
          if (null != m_input) {
            // The check is made on the trimmed text.
            isValid = m_input.isValid();
            if (!isValid) {
              // Display a message dialog, since it is not valid.
              notValidMsg();
            }
          }
          return isValid;
        }

        /**
         * Get the current version of the modified name.
         *
         * @return String
         */
        public final String getName() {
          return m_input.getText();
        }

        /**
         * Check if the field is changed or not.
         *
         * @return boolean true if the field has been edited since it was
         * last initialized or reset.
         */
        public final boolean isChanged() {
          return m_input.isChanged();
        }

        /**
         * Show an invalid message dialog.
         */
        protected void notValidMsg() {
          String message = m_input.getInvalidMsg();
          LxJOptionPane.showConfirmDialogMLL
            (this, message, LxBasicGuiResources.rb.getString(9),
             JOptionPane.DEFAULT_OPTION,
             JOptionPane.ERROR_MESSAGE);
        }

        //------------------------------------------------------------------
        //  Internal class for holding the host name.
        //------------------------------------------------------------------

        /**
         * Internal class to bear on the host name and handle the dirty
         * changed notification issue.
         */
        static class MyHostNameField
          extends JTextField
        {
          /**
           * The document listener that attempts to record document
           * changes as they happen.
           */
          private MyDocumentListener m_docListener;

          /**
           * The parent that we keep around.
           */
          private final MyHostNamePanel hostNamePanel;

          /**
           * The constructor carries the parent.
           */
          public MyHostNameField(MyHostNamePanel hostNamePanel) {
            this.hostNamePanel = hostNamePanel;
            m_docListener = null;
          }

          /**
           * Is the input valid or not?
           *
           * @return boolean
           */
          public boolean isValid()
          {
            // The text is trimmed only for this check; getName returns it as typed.
            return LxValidator.networkNameIsValid(getText().trim());
          }

          /**
           * has the text changed inside the control?
           *
           * @return boolean true if the text has been edited since init
           * or reset.
           */
          public final boolean isChanged()
          {
            // Before init attaches the listener, the field counts as changed.
            boolean isChanged = true;
            if (null != m_docListener) {
              isChanged = m_docListener.isChanged();
            }
            return isChanged;
          }

          /**
           * The descriptive text returned to the caller.
           *
           * @return String
           */
          public String getDescriptiveText()
          {
            String str = LxProductResources.rb.getString(11);
            return (MessageFormat.format
                    (LxMainViewerResources.rb.getString(118), str));
          }

          /**
           * Get the invalid message string to display.
           *
           * @return String
           */
          public String getInvalidMsg()
          {
            return LxSwingResources.rb.getString(62);
          }

          //------------------------------------------------------------------
          //  Other methods
          //------------------------------------------------------------------
          public final void reset(String hostName)
          {
            // setText fires document events that set the flag, so the flag must be cleared after
            // it.
            setText(hostName);
            if (null != m_docListener) {
              m_docListener.reset();
            }
          }

          protected void init
            (String hostName,
             int nColumns)
          {
            // Fix the font first.
            Font boldFont = LxSwingUtility.getFixedFont();
            if (null != boldFont) {
              setFont(boldFont);
            }
            setColumns(nColumns);
            setMargin(new Insets(1, 2, 1, 2));
            // The listener is attached before reset, so reset's own setText is followed by a clear
            // of the flag.
            m_docListener = new MyDocumentListener();
            getDocument().addDocumentListener(m_docListener);
            reset(hostName);
          }

          /**
           * Very basic IP address from network name introduction.
           * Examines the dns name and attempts to figure out if the
           * dnsName is a dns name or is the dotted ip address flavor,
           * based on its first character.
           *
           * @param dnsName is the named object to check.  The dns name may
           * only be in correct IPV4 ip address or standard name naming
           * convention.
           *
           * @return int -1 if the name is valid, otherwise the index at which
           * checking stopped.
           */
          protected int validateText(char dnsName[])
          {
            int retValue = 0;
            // Check if the text is null or whether it is a vacuum.
            if (null != dnsName && 0 < dnsName.length) {
              if (Character.isDigit(dnsName[0])) {
                // Attempt to find an address with only digits.
                retValue = validateAddress(dnsName);
              } else if (Character.isLetter(dnsName[0])) {
                // Attempt to find a name whose parts can be up to 24 chars
                // and any combination of alphanumerics and dashes.
                retValue = validateName(dnsName);
              }
            }
            return retValue;
          }

          /**
           * Validate an ip address.
           */
          protected int validateAddress(char dnsName[])
          {
            int retValue = 0;
            if (null != dnsName) {
              int nChars = dnsName.length;
              if (0 < nChars) {
                int firstDotIndex = 0;
                int currentDotIndex = 0;
                int nDots = 0;
                boolean isValid = true;
                isValid = Character.isDigit(dnsName[0]);
                for (int i = 1; i < nChars && isValid && i < 15; i++) {
                  if (!Character.isDigit(dnsName[i]) && '.' != dnsName[i]) {
                    isValid = false;
                  }
                  if ('.' == dnsName[i]) {
                    nDots++;
                    // Check that we have at least 1 number to count against
                    // this dot.
                    if (0 < firstDotIndex && 1 == (i - firstDotIndex)) {
                      isValid = false;
                    } else {
                      isValid = Character.isDigit(dnsName[i - 1]);
                    }
                    firstDotIndex = i;
                    currentDotIndex = i;
                    // Check that we have not been counting too many chars
                    // for this dot.
                  } else {
                    int nIntCount = 0;
                    if (0 < currentDotIndex) {
                      nIntCount = i - currentDotIndex;
                    } else {
                      nIntCount = i - currentDotIndex + 1;
                    }
                    if (nIntCount > 3) {
                      isValid = false;
                    }
                  }
                  retValue = i;
                }
                // Make sure we have the correct numbers for this to work.
                if (isValid) {
                  retValue = -1;
                }
              }
            }
            return retValue;
          }

          /**
           * Validate a host name.
           */
          protected int validateName(char dnsName[])
          {
            int retValue = 0;
            if (null != dnsName) {
              int nChars = dnsName.length;
              if (0 < nChars) {
                int firstDotIndex = 0;
                int currentDotIndex = 0;
                int nDots = 0;
                boolean isValid = true;
                isValid = Character.isLetter(dnsName[0]);
                for (int i = 1; i < nChars && isValid; i++) {
                  // Only alphanumerics, dashes and dots are allowed.
                  if (!Character.isLetterOrDigit(dnsName[i]) &&
                      '-' != dnsName[i] &&
                      '.' != dnsName[i])
                  {
                    isValid = false;
                  }
                  if ('.' == dnsName[i]) {
                    nDots++;
                    // Check that we do not have at least 1 alphanumeric to
                    // count on this dot.
                    if (1 == (i - firstDotIndex)) {
                      isValid = false;
                    } else {
                      isValid = Character.isLetterOrDigit(dnsName[i - 1]);
                    }
                    firstDotIndex = i;
                    currentDotIndex = i;
                    // Check that the name part does not exceed
                    // 24 combined charactres.
                  } else {
                    int nIntCount = 0;
                    if (0 < firstDotIndex) {
                      nIntCount = i - firstDotIndex;
                    } else {
                      nIntCount = i - firstDotIndex + 1;
                    }

                    if (24 < nIntCount) {
                      isValid = false;
                    }

                    // Check that the first character after a dot is a letter.
                    if (firstDotIndex == (i - 1)) {
                      isValid = Character.isLetter(dnsName[i]);
                    }
                  }

                  retValue = i;
                }
                // Make sure we have the correct string to work.
                if (isValid) {
                  retValue = -1;
                }
              }
            }

            return retValue;
          }

          //------------------------------------------------------------------
          //  Internal class for tracking any changes to the document
          //------------------------------------------------------------------

          /**
           * MyDocumentListener is designed to do the grunt
           * work and probe the document for changes and whether
           * our data has changed or not.
           */
          private class MyDocumentListener
            implements DocumentListener
          {
            /**
             * Set if the value changed for the first time for after
             * a reset.
             */
            private boolean m_valueChanged = false;

            /**
             * An update event is basically a text insertion at a mark position.
             *
             * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
             */
            public void insertUpdate(DocumentEvent documentEvent) {
              // Any insertion sets the flag, even if the text ends up as it was, so typing and
              // then deleting back still counts as changed.
              m_valueChanged = true;
            }

            /**
             * Text has been removed from the document.
             *
             * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
             */
            public void removeUpdate(DocumentEvent documentEvent) {
              m_valueChanged = true;
            }

            /**
             * Attribute changes are ignored.
             *
             * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
             */
            public void changedUpdate(DocumentEvent documentEvent) {
            }

            /**
             * Clear off the value changed flag on behalf of the caller.
             */
            public void resetChanged() {
              m_valueChanged = false;
            }

            /**
             * Query as to if the text changed event has occured since
             * the last reset.
             *
             * @return boolean true signals that the notification has occured.
             */
            final boolean isChanged() {
              return m_valueChanged;
            }

            /**
             * Reset the changed flag now.
             */
            final void reset() {
              m_valueChanged = false;
            }
          }
        }
      }
    }
  }
}
