/*
 * Edits the list of target clients for a device and how the device listens for requests, inside an
 * enclosing LxDialog. The panel works on a cloned copy of the device properties. Radio buttons,
 * text fields and the add, edit and delete dialogs write straight into that copy, and the panel
 * compares it with a second, untouched clone to report and merge changes. Client entries live in
 * the properties under per-client prefixes. updateTargetVector rebuilds the displayed list and
 * four parallel vectors from them after every change. The test button sends the selected clients
 * to a remote service on a background work queue and reports the outcome on the Swing event
 * thread.
 */
package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.app.mainViewer.LxMainViewerApp;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxServiceInvocationRequest;
import com.alvibex.dpg.publish.LxServiceInvocationResponse;
import com.alvibex.dpg.publish.LxiServiceExecutionMgr;
import com.alvibex.dpg.swing.LxBaseEditingDialog;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxDialog;
import com.alvibex.dpg.swing.LxGroupBox;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxJTextFieldInt;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxStringUtility;
import com.alvibex.dpg.validate.LxValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LxTargetClientsPanel
    extends JPanel
{
  /**
   * Working copy that every control writes into; it starts equal to m_origDevProps, so their
   * difference is exactly what the user changed.
   */
  private LxDeviceProps    m_devProps;
  /**
   * Baseline clone used only for comparison in propertiesHaveChanged and loadProperties.
   */
  private LxDeviceProps    m_origDevProps;
  /**
   * Supplies the host name used to look up the remote testTargetClients service.
   */
  private LxServiceInfo    m_svcInfo;

  private JRadioButton     m_stdSnmpReqPortRB;  // TYPE RequestPort
  private JRadioButton     m_alvibexReqPortRB;  // TYPE RequestPort
  private JRadioButton     m_userSpcReqPortRB;  // TYPE RequestPort
  private LxJTextFieldInt  m_userSpcReqPort;    // Listener port
  private JTextField       m_reqCommunity;      // Listener community

  private JList            m_targetClients;     // Target Clients
  private Vector           m_clientsVector;     // Target Clients
  /**
   * m_hosts, m_ports and m_communities run parallel to m_clientsVector: index i of each describes
   * list row i. Edit, delete and test read them by the list's selected indices, so all four must
   * be rebuilt together in updateTargetVector.
   */
  private Vector           m_hosts;
  private Vector           m_ports;
  private Vector           m_communities;

  private JButton          m_addClientButton;
  private JButton          m_editClientButton;
  private JButton          m_deleteClientButton;
  private JButton          m_testClientButton;

  private JLabel           m_countLabel;
    
  private int              m_maxTargs;          // License m1Licenses value, negative means unlimited
    
  /**
   * MIN_PORT and MAX_PORT bound user-specified ports. The standard SNMP request port 161 and trap
   * port 162 are let through separately by the validators.
   */
  private static final int MAX_PORT    = 65535;
  private static final int MIN_PORT    = 1025;
  private static final int SNMP_TRAP_PORT = 162; // Standard SNMP
  private static final int ALVIBEX_TRAP_PORT = 3029; // Alvibex Trap
  private static final int SNMP_REQUEST_PORT = 161; // Standard SNMP
  private static final int ALVIBEX_REQUEST_PORT = 3027; // Alvibex
  
  /**
   * Static, so the last port and community typed into the Add dialog carry over to later Add
   * dialogs in every instance of this panel, not just this one.
   */
  private static int       s_lastClientPort = 0;
  private static String    s_lastClientCommunity = "AlvibexEM";

  /**
   * Changed means the diff between the working and original properties has at least one entry; an
   * empty diff returns false.
   */
  public boolean propertiesHaveChanged()
  {
    boolean hasChanged = true;
    LxProperties props = LxProperties.diffProperties(m_devProps, m_origDevProps);
    if (0 == props.size())
    {
      hasChanged = false;
    }
    return (hasChanged);
  }

  /**
   * Checks the user-specified port first and the community second, showing an error dialog for the
   * first failure only and putting focus on that field. Only when both pass are the control values
   * copied into the working properties.
   */
  public boolean validateValues()
  {
    boolean success = true;
    
    if (m_userSpcReqPortRB.isSelected()) {
      int portValueStd = (int) m_userSpcReqPort.getLongInt();
      // Example: 161 passes through the SNMP exception, 500 fails as below 1025, 1025 and 65535
      // pass, 70000 fails as above 65535.
      if (((portValueStd < MIN_PORT) && (portValueStd != SNMP_REQUEST_PORT) ||
          (portValueStd > MAX_PORT))) {
        String title = LxDeviceResources.rb.getString(74);
  
        String errMsgTxt = LxDeviceResources.rb.getString(75);
        String msg = LxStringUtility.substitute(errMsgTxt, new String[][]{
            {"{0}", String.valueOf(MIN_PORT)}
          , {"{1}", String.valueOf(MAX_PORT)}
          });

        JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
  
        m_userSpcReqPort.requestFocus();
        m_userSpcReqPort.selectAll();
        success = false;
      }
    }

    if (success) {
      // The community is measured after trimming, so a value of only spaces counts as empty;
      // accepted lengths are 1 to 255.
      int len = m_reqCommunity.getText().trim().length();
      if (len == 0 || len > 255) {
        String title = LxDeviceResources.rb.getString(78);
  
        String msg = LxDeviceResources.rb.getString(79);
  
        JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
  
        m_reqCommunity.requestFocus();
        m_reqCommunity.selectAll();
        success = false;
      }
    }
    
    if (success) {
      setListenerData();  // This scenario doesn't use focus lost events.
    }
    
    return (success);
  }   
  
  /**
   * Creates the target clients panel.
   * @param props device properties.
   * @param svcInfo service info.
   */
  LxTargetClientsPanel(LxDeviceProps props,
                       LxServiceInfo svcInfo)
  {
    // Two clones are taken so the caller's object is never modified here; edits go to m_devProps
    // and are compared against m_origDevProps.
    m_origDevProps = (LxDeviceProps) props.clone();

    m_devProps  = (LxDeviceProps) m_origDevProps.clone();
    m_svcInfo   = svcInfo;
    // The license count defaults to 0 when the property is absent, which keeps the Add button
    // disabled until a count is present; a negative count lifts the limit.
    m_maxTargs  = m_devProps.getInt("m1Licenses", 0);

    // populate must run first because getListenerData and setClientDefaultTrapPort read and set
    // the components it creates. The default trap port depends on which radio button
    // getListenerData selected.
    populate();
    getListenerData();
    setClientDefaultTrapPort();

    RadioButtonListener rbListener = new RadioButtonListener();
    m_stdSnmpReqPortRB.addActionListener(rbListener);
    m_alvibexReqPortRB.addActionListener(rbListener);
    m_userSpcReqPortRB.addActionListener(rbListener);

    TextFieldFocusListener tfListener = new TextFieldFocusListener();
    m_userSpcReqPort.addFocusListener(tfListener);
    m_reqCommunity.addFocusListener(tfListener);

    m_addClientButton.addActionListener(new AddButtonListener());
    m_editClientButton.addActionListener(new EditButtonListener());
    m_deleteClientButton.addActionListener(new DeleteButtonListener());
    m_testClientButton.addActionListener(new TestButtonListener());
    m_targetClients.addListSelectionListener(new SelectionListener());
    m_targetClients.addMouseListener(new ListDblClickListener());

    // Fills the list and count label from the properties, then sets button enablement from the
    // now-known row count and empty selection.
    updateTargetVector();
    setComponentState();
  }

  /**
   * Only the changed entries are merged into the caller's properties, and nothing is merged when
   * no change was made.
   */
  void loadProperties(LxDeviceProps props)
  {
    LxProperties delta = LxProperties.diffProperties(m_devProps, m_origDevProps);
    if (0 < delta.size())
    {
      LxDeviceProps.mergeProperties(props, delta);
    }
  }

  /**
   * Construct the m_targetClients list from the data vectors
   * and call m_targetClients.setListData().
   * We need to do this whenever the client list is changed, whether that
   * happens through the editing dialogs or at construction.
   */
  private void updateTargetVector()
  {
    // The m1Clients property lists client keys. Each key plus "." prefixes that client's
    // properties, for example "<key>.hostName", "<key>.trapPort" and "<key>.communityStr".
    Vector clients = LxStringUtility.toVector(m_devProps.getProperty("m1Clients"));
    m_hosts       = new Vector(clients.size());
    m_ports       = new Vector(clients.size());
    m_communities = new Vector(clients.size());
    m_clientsVector = new Vector(clients.size());

    // Fresh vectors are built on each call, so stale rows from an earlier state never survive a
    // rebuild.
    for (int inx = 0; inx < clients.size(); inx++)
    {
      String clientPrefix = ((String) clients.elementAt(inx)) + ".";
      String active = clientPrefix + "active";
      // Clients marked inactive, as deleteItemFromList does, are skipped entirely, so deleted
      // entries stay in the properties but never appear as rows.
      if ( m_devProps.getBoolean(active, "true") )
      {
        String hostNamePropName = clientPrefix + "hostName";
        String host = m_devProps.getProperty(hostNamePropName);
        m_hosts.addElement(host);
  
        String trapPortPropName = clientPrefix + "trapPort";
  
        // new Integer throws NumberFormatException if an active client has a missing or
        // non-numeric trapPort.
        Integer port = new Integer(m_devProps.getProperty(trapPortPropName));
        m_ports.addElement(port);

        String communityName = clientPrefix + "communityStr";
        String community = m_devProps.getProperty(communityName);
        m_communities.addElement(community);

        // Each row reads host:port [community], for example "router1:162 [public]".
        String displayValue = new StringBuffer().append(host)
                                                .append(":")
                                                .append(port)
                                                .append(" [")
                                                .append(community)
                                                .append("]")
                                                .toString();
        m_clientsVector.addElement(displayValue);
      }
    }

    // Replacing the list data also clears the selection, so callers follow up with
    // setComponentState.
    m_targetClients.setListData(m_clientsVector);
    updateCountLabel();
  }

  /**
   * Build the panel components.
   */
  private void populate()
  {
    // One GridBagConstraints object is reused and mutated for every component across several
    // containers, so each add depends on the fields left set by the adds before it.
    final int r = GridBagConstraints.REMAINDER;
    final int NONE       = GridBagConstraints.NONE;
    final int HORIZONTAL = GridBagConstraints.HORIZONTAL;
    final int ANCHOR_WEST   = GridBagConstraints.WEST;
    final int ANCHOR_SOUTH  = GridBagConstraints.SOUTH;
    final int ANCHOR_NORTH  = GridBagConstraints.NORTH;

    GridBagLayout bagLayout = new GridBagLayout();
    setLayout(bagLayout);

    GridBagConstraints bagConstraints = new GridBagConstraints();
    bagConstraints.gridheight = 1;
    bagConstraints.gridwidth  = 1;
    bagConstraints.anchor     = ANCHOR_WEST;
    bagConstraints.weighty    = 0;
    bagConstraints.weightx    = 0;
    bagConstraints.fill       = NONE;

    Font fixedFont = LxSwingUtility.getFixedFont();

    // m_stdSnmpReqPortRB, m_userSpcReqPortRB, m_alvibexReqPortRB commmunity heading.

    String typeFormat = LxDeviceResources.rb.getString(59);
    String productName = LxProductResources.rb.getString(6);
    Object[] args = {productName};
    String typeHeading = MessageFormat.format(typeFormat, args);
    // The first group box holds the request port choice and community. Its heading is built by
    // MessageFormat with the product name as argument {0}.
    LxGroupBox svrPnlBox = new LxGroupBox(typeHeading);
    Container svrPnlCont = svrPnlBox.getContentPane();
    svrPnlCont.setLayout(bagLayout);
    
    // m_stdSnmpReqPortRB Item
    String stdReqPortTxt = LxDeviceResources.rb.getString(69);
    stdReqPortTxt = LxStringUtility.substitute(stdReqPortTxt, "{0}", String.valueOf(SNMP_REQUEST_PORT));
    
    JLabel stdReqPortLbl = new JLabel(stdReqPortTxt);
    m_stdSnmpReqPortRB = new JRadioButton();    

    // m_alvibexReqPortRB Item
    String alvibexReqPortTxt = LxDeviceResources.rb.getString(70);
    alvibexReqPortTxt = LxStringUtility.substitute(alvibexReqPortTxt, "{0}", String.valueOf(ALVIBEX_REQUEST_PORT));
    
    JLabel alvibexReqPortLbl = new JLabel(alvibexReqPortTxt);
    m_alvibexReqPortRB = new JRadioButton();

    // m_userSpcReqPortRB Item
    String userPortTxt = LxDeviceResources.rb.getString(71);
    JLabel userPortLbl = new JLabel(userPortTxt);
    m_userSpcReqPortRB = new JRadioButton();

    // Integer field sized 6 that rejects zero and negatives at entry; range checking is left to
    // validateValues.
    m_userSpcReqPort = new LxJTextFieldInt(1, 6);
    m_userSpcReqPort.setAllowZero(false);
    m_userSpcReqPort.setAllowNegatives(false);

    String userPortItem = LxDeviceResources.rb.getString(73);
    // The range hint shown beside the port field is prefixed with a space to separate it from the
    // field, with {0} and {1} replaced by 1025 and 65535.
    userPortItem = new StringBuffer().append(" ").append(LxStringUtility.substitute(userPortItem, new String[][]{
      {"{0}", String.valueOf(MIN_PORT)},
      {"{1}", String.valueOf(MAX_PORT)}
      })).toString();

    LxDecoratedComponent udc = new LxDecoratedComponent(m_userSpcReqPort, userPortItem, BorderLayout.EAST);

    // Listener community

    m_reqCommunity = new JTextField("AlvibexEM", 32);
    m_reqCommunity.setFont(fixedFont);
    String community = LxDeviceResources.rb.getString(56);
    LxDecoratedComponent decoratedTextField =
      new LxDecoratedComponent(m_reqCommunity, community, BorderLayout.NORTH);

    // Column 0 holds the three radio buttons in rows 0 to 2; their labels go in column 1 so each
    // label lines up with its button.
    bagConstraints.gridy  = 0;
    bagConstraints.gridx  = 0;
    bagConstraints.insets = new Insets(10, 10, 0, 0);
    svrPnlCont.add(m_stdSnmpReqPortRB, bagConstraints);

    bagConstraints.gridy++;
    bagConstraints.insets.top = 0;
    svrPnlCont.add(m_alvibexReqPortRB, bagConstraints);

    bagConstraints.gridy++;
    svrPnlCont.add(m_userSpcReqPortRB, bagConstraints);

    // REMAINDER makes the fixed-port labels span the rest of their rows. The user-specified row
    // instead resets width to 1 so the port field can sit in a further column.
    bagConstraints.gridwidth = r;
    bagConstraints.gridx++;
    bagConstraints.gridy      = 0;
    bagConstraints.insets.top = 5;
    bagConstraints.insets.left = 5;
    svrPnlCont.add(stdReqPortLbl, bagConstraints);

    bagConstraints.gridy++;
    bagConstraints.insets.top = 0;
    svrPnlCont.add(alvibexReqPortLbl, bagConstraints);

    bagConstraints.gridy++;
    bagConstraints.gridwidth = 1;
    svrPnlCont.add(userPortLbl, bagConstraints);

    // The port field and its range hint take the last column and all extra horizontal space.
    bagConstraints.gridx++;
    bagConstraints.gridwidth  = r;    // last one
    bagConstraints.weightx    = 1;
    bagConstraints.insets.right = 5;
    svrPnlCont.add(udc, bagConstraints);

    // The community field goes on row 3 under the radio buttons, with a 10-pixel bottom inset that
    // closes the group box.
    bagConstraints.gridx = 0;
    bagConstraints.gridy++;
    bagConstraints.weightx    = 0;
    bagConstraints.insets.top  = 5;
    bagConstraints.insets.left = 10;
    bagConstraints.insets.bottom = 10;
    svrPnlCont.add(decoratedTextField, bagConstraints);

    // Connected Clients GroupBox
    String clientsLabel = MessageFormat.format(LxDeviceResources.rb.getString(72), args);
    LxGroupBox svrClientsBox = new LxGroupBox(clientsLabel);
    Container svrClientsCont = svrClientsBox.getContentPane();
    svrClientsCont.setLayout(bagLayout);

    String btnText = LxDeviceResources.rb.getString(49);
    m_addClientButton = new JButton(btnText);

    btnText = LxDeviceResources.rb.getString(50);
    m_editClientButton = new JButton(btnText);

    btnText = LxDeviceResources.rb.getString(51);
    m_deleteClientButton = new JButton(btnText);

    btnText = LxDeviceResources.rb.getString(52);
    m_testClientButton = new JButton(btnText);

    // The buttons sit in their own panel so they can stack vertically beside the list.
    JPanel clientButtonPanel = new JPanel(bagLayout);

    clientButtonPanel.setLayout(bagLayout);
    bagConstraints.gridy   = 0;
    bagConstraints.gridx   = 0;
    bagConstraints.gridwidth = 1;
    bagConstraints.weighty = 0;
    bagConstraints.weightx = 0;
    bagConstraints.anchor  = ANCHOR_NORTH;
    bagConstraints.fill    = HORIZONTAL;
    bagConstraints.insets  = new Insets(0, 0, 5, 0);
    clientButtonPanel.add(m_addClientButton, bagConstraints);

    bagConstraints.gridy++;
    clientButtonPanel.add(m_editClientButton, bagConstraints);

    bagConstraints.gridy++;
    // Only the Delete row takes vertical weight, which pushes the Test button to the bottom of the
    // button column; the Test button is also anchored south.
    bagConstraints.weighty = 1;
    clientButtonPanel.add(m_deleteClientButton, bagConstraints);

    bagConstraints.gridy++;
    bagConstraints.anchor  = ANCHOR_SOUTH;
    bagConstraints.weighty = 0;
    clientButtonPanel.add(m_testClientButton, bagConstraints);

    // Add client buttons array
    bagConstraints.gridy   = 0;
    bagConstraints.gridx   = 0;
    bagConstraints.weighty = 1;
    bagConstraints.fill    = GridBagConstraints.VERTICAL;
    bagConstraints.anchor  = ANCHOR_WEST;
    bagConstraints.insets.top = 5;
    bagConstraints.insets.left = 5;
    bagConstraints.insets.bottom = 0;
    svrClientsCont.add(clientButtonPanel, bagConstraints);

    // Client List
    m_targetClients = new JList(m_clientsVector);
    m_targetClients.setCellRenderer(new LxClientListCellRenderer());
    m_targetClients.setFont(fixedFont);
    m_targetClients.setVisibleRowCount(7);
    JScrollPane clientScroller = new JScrollPane(m_targetClients);
    bagConstraints.gridx++;
    bagConstraints.gridwidth = r;    // last one
    bagConstraints.weightx   = 1;
    bagConstraints.fill      = GridBagConstraints.BOTH;
    bagConstraints.insets.right = 5;
    svrClientsCont.add(clientScroller, bagConstraints);
    
    // Count label.
    m_countLabel = new JLabel();
    
    bagConstraints.gridy++;
    bagConstraints.weighty = 0;
    // The count label sits under the list, spanning the remaining rows.
    bagConstraints.gridheight = r;
    bagConstraints.insets.bottom = 5;
    svrClientsCont.add(m_countLabel, bagConstraints);

    // Main panel

    bagConstraints.gridy  = 0;
    // The two group boxes stack in the panel itself, and only the clients box takes the extra
    // vertical space.
    bagConstraints.gridx  = 0;
    bagConstraints.gridheight = 1;
    add(svrPnlBox, bagConstraints);

    bagConstraints.gridy++;
    bagConstraints.weighty = 1;
    bagConstraints.insets.top = 0;
    add(svrClientsBox, bagConstraints);
  }

  /**
   * Edit, Delete and Test need at least one selected row. Add is allowed while the row count is
   * below the license count, or always when that count is negative.
   */
  protected void setComponentState()
  {
    int[] curIdx = m_targetClients.getSelectedIndices();
    boolean isSelected = ((curIdx.length > 0) ? true : false);

    m_editClientButton.setEnabled(isSelected);
    m_deleteClientButton.setEnabled(isSelected);
    m_testClientButton.setEnabled(isSelected);
    
    // Disable add 
    ListModel model = m_targetClients.getModel();
    int itemCnt = model.getSize();
    // Example: with m_maxTargs 3, Add is enabled at 0 to 2 rows and disabled at 3. With m_maxTargs
    // -1 it stays enabled at any count.
    m_addClientButton.setEnabled(((itemCnt < m_maxTargs) ||
                                   (m_maxTargs < 0)));
  }

  /**
   * The label shows the active client count against the licensed maximum. Argument {1} is the
   * numeric maximum, or a resource text when the maximum is negative.
   */
  private void updateCountLabel()
  {
	  
    // The null check covers calls made before populate has created the label.
    if (m_countLabel != null)
    {
      String format = LxDeviceResources.rb.getString(164);
      Object[] params = new Object[2];
      params[0] = String.valueOf(m_clientsVector.size());
      if (m_maxTargs >= 0)
      {
          params[1] = String.valueOf(m_maxTargs);
      } else
      {
          params[1] = LxDeviceResources.rb.getString(165);
      }
      
      String label = MessageFormat.format(format, params);
      m_countLabel.setText(label);
    }
  }
  
  /**
   * When this method ends, the Alvibex request port gives trap port 3029 and any other choice
   * gives 162. Add uses this value to prefill its dialog.
   */
  private void setClientDefaultTrapPort()
  {
    if (m_stdSnmpReqPortRB.isSelected()) {
      s_lastClientPort = SNMP_TRAP_PORT;
    }
    
    if (m_alvibexReqPortRB.isSelected()) {
      s_lastClientPort = ALVIBEX_TRAP_PORT;
    }
    else {
      s_lastClientPort = SNMP_TRAP_PORT;
    }
  }
  
  /**
   * Get data from m_devProps object to dialog components.
   */
  private void getListenerData()
  {
    // TYPE RequestPort 

    int type = m_devProps.getInt("servicePort", SNMP_REQUEST_PORT);
    // servicePort defaults to 161 when absent. 161 selects the standard SNMP button, 3027 the
    // product-specific button, and any other value, such as 8000, selects the user-specified
    // button and puts the number in its field.
    boolean isSNMP = (type == SNMP_REQUEST_PORT);
    boolean isAlvibex = (type == ALVIBEX_REQUEST_PORT);
    boolean isUserPort = !isSNMP && !isAlvibex;
    m_stdSnmpReqPortRB.setSelected(isSNMP);
    m_alvibexReqPortRB.setSelected(isAlvibex);
    m_userSpcReqPortRB.setSelected(isUserPort);
    m_userSpcReqPort.setEnabled(isUserPort);

    if (isUserPort) {
      m_userSpcReqPort.setText(type);
    }
    else {
      m_userSpcReqPort.setText("");
    }
    
    // Community 

    String community = (String) m_devProps.get("readCommunity");
    // readCommunity is read as a String cast from the raw property value.
    m_reqCommunity.setText(community);
  }
  
  /**
   * Copies the control state back into the working properties; the radio buttons decide
   * servicePort and the trimmed community text becomes readCommunity.
   */
  private synchronized void setListenerData()
  {
    // TYPE RequestPort 

    if (m_stdSnmpReqPortRB.isSelected()) {
      m_devProps.putInteger("servicePort", SNMP_REQUEST_PORT);
    }
    else if (m_alvibexReqPortRB.isSelected()) {
      m_devProps.putInteger("servicePort", ALVIBEX_REQUEST_PORT);
    }
    else {
      // user specific; out of range values are not stored
      int portVal = (int) m_userSpcReqPort.getLongInt();
      // Example: a typed 8000 is stored as servicePort, while 500 or 70000 leaves the previous
      // servicePort value in place.
      if ((portVal >= MIN_PORT) && (portVal <= MAX_PORT)) {
        m_devProps.putInteger("servicePort", portVal);
      }
    }
    
    // Community 

    String community = (m_reqCommunity.getText().trim());
    m_devProps.put("readCommunity", community);
  }
  
  //
  // Add item to list as an active client.
  //
  private void addItemToList(String hostnameOrIPAddr, int port, String community)
  {
    // An empty host name, or one exactly equal to an existing row's host, adds nothing. The
    // comparison is case-sensitive, unlike the host match in deleteItemFromList.
    if (0 == hostnameOrIPAddr.length() || m_hosts.contains(hostnameOrIPAddr))
    {
      // add() disabled if already in set.
      return;
    }

    // createM1Target() supplies the key for the new client; every property below is written under
    // that key plus ".".
    String clientPrefix = m_devProps.createM1Target() + ".";
    String hostNamePropName = clientPrefix + "hostName";
    m_devProps.put(hostNamePropName, hostnameOrIPAddr);
    String active = clientPrefix + "active";
    m_devProps.putBoolean(active, true);
    String deviceId = clientPrefix + "deviceId";
    m_devProps.put(deviceId, "Lmd0");
    // The client's requestPort copies the panel's current port choice, taking the user field's
    // number when the user-specified button is selected.
    int type = 0;
    
    if (m_stdSnmpReqPortRB.isSelected()) {
      type = SNMP_REQUEST_PORT;
    }
    else if (m_alvibexReqPortRB.isSelected()) {
      type = ALVIBEX_REQUEST_PORT;
    }
    else {
      type = (int) m_userSpcReqPort.getLongInt();
    }
    
    String reqPort = clientPrefix + "requestPort";
    m_devProps.putInteger(reqPort, type);
    String trapPortPropName = clientPrefix + "trapPort";
    // port is the trap port from the dialog and is stored separately from the request port above.
    m_devProps.putInteger(trapPortPropName, port);

    String communityPropName = clientPrefix + "communityStr";
    m_devProps.put(communityPropName, community);

    // Rebuilds the rows so the new client appears, then refreshes enablement, including disabling
    // Add when the license count is reached.
    updateTargetVector();
    setComponentState();
  }

  //
  // Delete item name from model in device props by
  // marking the first active client with that host name inactive.
  //
  private void deleteItemFromList(String selItem)
  {
    // A blank or whitespace-only host name deletes nothing.
    String target = selItem.trim();
    if (target.length() == 0)
    {
      return;
    }

    Vector clients = LxStringUtility.toVector(m_devProps.getProperty("m1Clients"));

    for (int inx = 0; inx < clients.size(); inx++)
    {
      String clientPrefix = ((String) clients.elementAt(inx)) + ".";
      String activePropName = clientPrefix + "active";
      // Already inactive clients are skipped, so deleting a host twice affects a different
      // matching entry only if one is still active.
      if ( !m_devProps.getBoolean(activePropName, "true") )
      {
        continue;
      }
      String hostNamePropName = clientPrefix + "hostName";
      // The host match ignores case. Only the first active match is changed, and the loop then
      // stops.
      if (target.equalsIgnoreCase( m_devProps.getProperty(hostNamePropName) ))
      {
        activePropName = clientPrefix + "active";
        m_devProps.putBoolean(activePropName, false);
        // Marking inactive rather than removing keeps the client's properties, while
        // updateTargetVector drops the row from the list.
        updateTargetVector();
        setComponentState();
        break;
      }
    }
  }

  //**********************************************************************
  // Inner Classes
  //**********************************************************************

  /**
   * Add radio button handling.
   */
  private class RadioButtonListener implements ActionListener
  {
    /**
     * Keeps exactly one button selected: the one that fired the event.
     */
    public void actionPerformed(ActionEvent e)
    {
      boolean isSNMP = (e.getSource().equals(m_stdSnmpReqPortRB) ? true : false);
      boolean isAlvibex = (e.getSource().equals(m_alvibexReqPortRB) ? true : false);
      boolean isUserPort = (e.getSource().equals(m_userSpcReqPortRB) ? true : false);
      
      m_stdSnmpReqPortRB.setSelected(isSNMP);
      m_alvibexReqPortRB.setSelected(isAlvibex);
      m_userSpcReqPortRB.setSelected(isUserPort);
      m_userSpcReqPort.setEnabled(isUserPort);
      // Leaving user-specified mode clears the port field, so a stale number never shows in the
      // disabled field.
      if (!isUserPort) {
        m_userSpcReqPort.setText("");
      }
      // Writes the new choice into the properties immediately, then refreshes the trap port that
      // the next Add dialog will prefill.
      setListenerData();
      setClientDefaultTrapPort();
    }
  }

  /**
   * Saves the request port and community whenever either field loses focus, so typed values reach
   * the properties without waiting for validateValues.
   */
  private class TextFieldFocusListener implements FocusListener
  {
    public void focusLost(FocusEvent ev)
    {
      setListenerData();
    }
    public void focusGained(FocusEvent ev) {}
  }

  /**
   * Add panel add button, creates dialog and adds result to list.
   * <br>===
   */
  private class AddButtonListener implements ActionListener
  {
    /**
     * Opens a modal add dialog prefilled from the shared last port and community and adds one
     * client when the user confirms.
     */
    public void actionPerformed(ActionEvent ae)
    {
      JFrame parentFrame = LxSwingUtility.getJFrame(LxTargetClientsPanel.this);
      String dlgFormat = LxDeviceResources.rb.getString(53);
      String productName = LxProductResources.rb.getString(6);

      String dlgTitle = MessageFormat.format(dlgFormat, new Object[] {productName});
      LxClientEditingDialog dlg = new LxClientEditingDialog(dlgTitle,
                                                            LxClientEditingDialog.ADD_ONLY,
                                                            parentFrame);
      // s_lastClientPort holds the default set by setClientDefaultTrapPort, or the port entered in
      // the last confirmed Add dialog.
      dlg.m_portTF.setText(s_lastClientPort);
      dlg.m_communityTF.setText(s_lastClientCommunity);
      int iResult = dlg.doModal();
      // A result of 1 is treated as confirmation; any other result leaves the list unchanged.
      if (iResult == 1)
      {
        String hostnameOrIPAddr = dlg.m_hostNameTF.getText().trim();
        // The confirmed port and community are remembered statically before the add, so they
        // prefill the next Add dialog even when the host is rejected as a duplicate.
        s_lastClientPort = (int) (dlg.m_portTF.getLongInt());
        s_lastClientCommunity = dlg.m_communityTF.getText().trim();
        addItemToList(hostnameOrIPAddr, s_lastClientPort, s_lastClientCommunity);
      }
    }
  }

  /**
   * Edit button, creates dialog and adds result to list.
   * <br>===
   */
  private class EditButtonListener implements ActionListener
  {
    /**
     * Editing works by deleting every selected client and re-adding it with the dialog's values,
     * falling back to each client's own value where a dialog field is left blank.
     */
    public void actionPerformed(ActionEvent ae)
    {
      int dlgType;
      
      JFrame parentFrame = LxSwingUtility.getJFrame(LxTargetClientsPanel.this);
      
      int[] curIdx = m_targetClients.getSelectedIndices();
      // A single selection allows host editing. Several selections use the multiple mode, which
      // locks the host field and relaxes validation in onOK.
      if (curIdx.length <= 1)
      {
        dlgType = LxClientEditingDialog.EDIT_SINGLE;
      } else
      {
        dlgType = LxClientEditingDialog.EDIT_MULTIPLE;
      }
      
      String dlgFormat = LxDeviceResources.rb.getString(58);
      String productName = LxProductResources.rb.getString(6);
      Object[] fmtParms = {productName};

      String dlgTitle = MessageFormat.format(dlgFormat, fmtParms);
      LxClientEditingDialog dlg = new LxClientEditingDialog(dlgTitle, dlgType, parentFrame);
      
      // Snapshots of the selected rows are taken now, because the deletes below rebuild the
      // parallel vectors and invalidate the indices.
      Vector hosts = new Vector(curIdx.length);
      Vector ports = new Vector(curIdx.length);
      Vector communies = new Vector(curIdx.length);
      for (int loop = 0; loop < curIdx.length; loop++) {
        hosts.addElement(m_hosts.elementAt(curIdx[loop]));
        ports.addElement(m_ports.elementAt(curIdx[loop]));
        communies.addElement(m_communities.elementAt(curIdx[loop]));
      }
      
      // In multiple mode the host field stays empty, so each client keeps its own host when
      // re-added.
      String hostName = "";
      if (dlgType == LxClientEditingDialog.EDIT_SINGLE)
        hostName = (String)hosts.elementAt(0);
        
      // Ports shared by all selected clients are shown; mixed ports become -1 and an empty field.
      // Example: ports 162 and 162 show 162, while 162 and 3029 show blank.
      int portNbr = ((Integer)ports.elementAt(0)).intValue();
      for (int loop = 1; loop < ports.size(); loop++)
          if (!(ports.elementAt(0).equals(ports.elementAt(loop)))) {
            portNbr = -1;
            break;
          }
      
      // Communities are handled the same way: identical values are shown, differing ones leave the
      // field empty.
      String community = (String)communies.elementAt(0);
      for (int loop = 1; loop < communies.size(); loop++)
          if (!(communies.elementAt(0).equals(communies.elementAt(loop)))) {
            community = "";
            break;
          }            
          
      // Don't allow start of edit process while field is empty - hack
      while (dlg.m_hostNameTF == null) {
          Thread.yield();
      }
      
      dlg.m_hostNameTF.setText(hostName);
      // setText is given an int here, which LxJTextFieldInt accepts.
      if (portNbr == -1)
          dlg.m_portTF.setText("");
      else
        dlg.m_portTF.setText(portNbr);
      dlg.m_communityTF.setText(community);
      
      // A result of 1 applies the edit; any other result changes nothing.
      int iResult = dlg.doModal();
      if (iResult == 1)
      {
        int inx;
        
        // All originals are deleted before any re-add, so a re-added host never collides with its
        // own old row in addItemToList's duplicate check.
        for (inx = 0; inx < curIdx.length; inx++)
          deleteItemFromList((String)hosts.elementAt(inx));
        
        // Each pass reads the same dialog fields; only the fallbacks differ per client.
        for (inx = 0; inx < curIdx.length; inx++) {
          String hostnameOrIPAddr = dlg.m_hostNameTF.getText().trim();
          int newPort = (int) (dlg.m_portTF.getLongInt());
          
          String newCommunity = dlg.m_communityTF.getText().trim();
          
          // If any of dialog fields are blank use the original values
          
          if (hostnameOrIPAddr.equals(""))
              hostnameOrIPAddr = (String)hosts.elementAt(inx);
            
          // A port of 0 from the dialog means keep that client's original port, which matches onOK
          // letting 0 through only in multiple mode.
          if (newPort == 0)
              newPort = ((Integer)ports.elementAt(inx)).intValue();
            
          if (newCommunity.equals(""))
              newCommunity = (String)communies.elementAt(inx);
                       
          addItemToList(hostnameOrIPAddr, newPort, newCommunity);
        }
      }
    }
  }

  /**
   * Remove the selected client list items.
   * <br>===
   */
  private class DeleteButtonListener implements ActionListener
  {
    /**
     * Deletes every selected client by host name through deleteItemFromList.
     */
    public void actionPerformed(ActionEvent ae)
    {
      // Retrieve the list of selected items and add them
      // to a vector.  We do this because as soon as we call
      // deleteItemFromList() the indices from the current
      // list are no longer valid.
      int[] curIdx = m_targetClients.getSelectedIndices();
      Vector itemVector = new Vector(curIdx.length);
      for (int loop = 0; loop < curIdx.length; loop++)
      {
        itemVector.addElement(m_hosts.elementAt(curIdx[loop]));
      }
      for (int loop = 0; loop < itemVector.size(); loop++)
      {
        deleteItemFromList((String) itemVector.elementAt(loop));
      }
    }
  }

  /**
   * Test the selected client list item.
   * <br> === <br>
   * Find the appropriate dialog and enable its wait cursor,
   * then issue the testTargetClients service, passing in all
   * selected client targets.
   * <br> === <br>
   * When the test completes, disable the wait cursor, then
   * display the results of the test.
   */
  private class TestButtonListener implements ActionListener
  {
    /**
     * Shows the wait cursor on the enclosing dialog and queues the test on LxMainViewerApp's
     * subscription work queue, so the event thread is not blocked during the remote call.
     */
    public void actionPerformed(ActionEvent ae)
    {
      // First, enable the wait cursor
      Container comp = getParent();
      // The panel must sit inside an LxDialog. Otherwise the walk reaches a null parent and throws
      // NullPointerException.
      while(!(comp instanceof LxDialog))
      {
        comp = comp.getParent();
      }
      ((LxDialog)comp).showWaitCursor(true);

      // Then start the service request off the EDT thread
      LxMainViewerApp.getSubscriptionWorkQueue().invokeLater(new PerformClientTest());
    }
  }

  /**
   * This Runnable object runs off the Event Dispatch Thread (i.e. in the
   * SubscriptionWorkQueue) and performs the client test.
   */
  private class PerformClientTest implements Runnable
  {
    /**
     * Runs on the work queue. Every exit path schedules a WaitCursorRemover on the event thread:
     * the two early returns do it directly and the invocation does it in its finally block.
     */
    public void run()
    {
      int[] curIdx = m_targetClients.getSelectedIndices();
      Vector itemVector = new Vector(curIdx.length);
      Vector portVector = new Vector(curIdx.length);
      Vector communityVector = new Vector(curIdx.length);
      for (int loop = 0; loop < curIdx.length; loop++)
      {
        // Only targets within the licensed count are tested.
        if (m_maxTargs == -1 || curIdx[loop] < m_maxTargs)
        {
        // Rows at or beyond the licensed count are left out. Example: with m_maxTargs 3 and rows 1
        // and 4 selected, only row 1 is sent.
        itemVector.addElement(m_hosts.elementAt(curIdx[loop]));
        portVector.addElement(m_ports.elementAt(curIdx[loop]));
        communityVector.addElement(m_communities.elementAt(curIdx[loop]));
      }
      }
      
      // An empty selection, or one holding only unlicensed rows, ends here without calling the
      // service.
      if (itemVector.size() < 1)
      {
        // Nothing to test, so cancel the wait cursor and return
        SwingUtilities.invokeLater(new WaitCursorRemover());
        return;
      }

      String hostname = m_svcInfo.getServiceHostName();
      LxiServiceExecutionMgr mgr = LxBroker.getServiceExecutionMgr();
      // The first matching service ID on the service host is used. A null or empty lookup result
      // is logged and ends the test.
      LxServiceId[] svcIds = mgr.findServiceId("testTargetClients", hostname);
      if ((svcIds == null) || (svcIds.length < 1))
      {
        LxLogMgr.logError("ERROR: Unable to find service ID for service: "
                          + "testTargetClients on host: " + hostname
                          , "LxTargetClientsPanel.PerformClientTest.run");
        SwingUtilities.invokeLater(new WaitCursorRemover());
        return;
      }
      // The three vectors are sent as parallel arguments in the same order as the rows were
      // collected.
      Serializable[] args = new Serializable[]{itemVector, portVector, communityVector};
      LxServiceInvocationRequest req = new LxServiceInvocationRequest(svcIds[0], args);

      LxServiceInvocationResponse rsp = null;
      Vector returnedVector = null;
      
      // The timeout grows with the number of targets on top of a 60-second baseline.
      int numItems = itemVector.size();
      // Example: 25 targets give 25*200 = 5000, plus 25/10 = 2 times 8000 = 16000, plus 60000, for
      // 81000 ms. Integer division means 9 targets add nothing for tens.
      int timeout = numItems*200         // 200 mSec per target, plus...
                  + numItems/10*8000     // 8-seconds per "tens" count, plus...
                  + 60000;               // baseline 60-second minimum
      try
      {
        // Any exception leaves returnedVector null, which routes to the generic error message
        // below.
        rsp = mgr.invokeService(req, timeout);
        LxLogMgr.log( "Client Test pubdef: "+req.toString(), "LxTargetClientsPanel.PerformClientTest.run" );

        // The service's return value is expected to be a Vector; a different type raises
        // ClassCastException, which the catch handles like any other failure.
        returnedVector = (Vector)rsp.getResult().getReturnValue();
      }
      catch (Exception e)
      {
        LxLogMgr.logError("Client Test invocation failed."
                          , "LxTargetClientsPanel.PerformClientTest.run"
                          , null, e
                          );
      }
      finally
      {
        // No matter what, we need to disable the wait cursor
        SwingUtilities.invokeLater(new WaitCursorRemover());
      }

      // Every result dialog below shares this title and is shown through
      // SwingUtilities.invokeLater, because this method is not on the event thread.
      String title = MessageFormat.format( LxDeviceResources.rb.getString(60),
                                           new Object[]{LxProductResources.rb.getString(6)} );
      final JFrame pFrame = LxSwingUtility.getRootJFrame();
      if (returnedVector != null)
      {
        // Report how many of the tested targets were not returned by the service.
        int nbrFailures = returnedVector.size();
        // The count is the number sent minus the number returned. Example: 5 tested and 2 returned
        // gives 3.
        nbrFailures = numItems - nbrFailures;

        if (0 < nbrFailures)
        {
          String countTxt = String.valueOf(nbrFailures);
          String msgTxt = MessageFormat.format( LxDeviceResources.rb.getString(61),
                                                new Object[]{countTxt} );
          final String title2 = title;
          final String msgTxt2 = msgTxt;
          SwingUtilities.invokeLater( new Runnable()
          {
            public void run()
            {
              LxJOptionPane.showMessageDialogMLL(pFrame, msgTxt2, title2, JOptionPane.INFORMATION_MESSAGE);
            }
          });
        }

        // Now list the targets returned by the service
        int nbrSuccesses = returnedVector.size();
        // The returned entries are joined with ", " and shown in a second message, which can
        // appear alongside the count message.
        if (0 < nbrSuccesses)
        {
          // The initial capacity is only a sizing estimate of 10 characters per entry; the buffer
          // grows as needed.
          StringBuffer buf = new StringBuffer(nbrSuccesses * 10);
          for (int inx = 0; inx < nbrSuccesses; inx++)
          {
            buf.append( returnedVector.elementAt(inx).toString() );
            if (inx < nbrSuccesses-1)
            {
              buf.append( ", " );
            }
          }
          String msgTxt = MessageFormat.format( LxDeviceResources.rb.getString(62),
                                                 new Object[]{buf} );
          final String title2 = title;
          final String msgTxt2 = msgTxt;
          SwingUtilities.invokeLater( new Runnable()
          {
            public void run()
            {
              LxJOptionPane.showMessageDialogMLL(pFrame, msgTxt2, title2, JOptionPane.ERROR_MESSAGE);
            }
          });
        }
      }
      else
      {
        // Something was seriously wrong with the service request
        // and/or the returned data, so display a generic error message dialog.
        LxLogMgr.logError( "Client Test invocation returned null data!",
                           "LxTargetClientsPanel.PerformClientTest.run" );
        // A null result, whether from an exception or a null return value, shows this single
        // message.
        String msgTxt = LxDeviceResources.rb.getString(161);
        final String title2 = title;
        final String msgTxt2 = msgTxt;
        SwingUtilities.invokeLater( new Runnable()
        {
          public void run()
          {
            LxJOptionPane.showMessageDialogMLL(pFrame, msgTxt2, title2, JOptionPane.ERROR_MESSAGE);
          }
        });
      }
    }
  }

  /**
   * Turns the wait cursor off on the enclosing LxDialog. It makes the same parent walk as
   * TestButtonListener and has the same requirement that such a dialog exists.
   */
  private class WaitCursorRemover implements Runnable
  {
    public void run()
    {
      Container comp = getParent();
      while(!(comp instanceof LxDialog))
      {
        comp = comp.getParent();
      }
      ((LxDialog)comp).showWaitCursor(false);
    }
  }

  /**
   * Every selection change reruns setComponentState, keeping Edit, Delete and Test in step with
   * the selection.
   */
  private class SelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      setComponentState();
    }
  }

  private class ListDblClickListener implements MouseListener
  {
    /**
     * Synthesizes an action event on the "edit" button when the
     * the user double-clicks a row in the List with the first mouse button.
     */
    public void mouseClicked(MouseEvent me)
    {
      // Two or more clicks with the first mouse button reuse the Edit button's path through
      // doClick, so double-clicking a row edits it.
      if ((me.getClickCount() >= 2) &&
          ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0))
      {
        m_editClientButton.doClick();
      }
    }
    public void mousePressed(MouseEvent me) { /* NOP */ }
    public void mouseReleased(MouseEvent me) { /* NOP */ }
    public void mouseEntered(MouseEvent me) { /* NOP */ }
    public void mouseExited(MouseEvent me) { /* NOP */ }
  }

  //**********************************************************************
  // Inner classes
  //**********************************************************************

  /**
   * Dialog for adding or editing client entries.
   * Handles OK but not Cancel events.
   * <br>===
   */
  private static class LxClientEditingDialog extends LxBaseEditingDialog
  {
    /**
     * The dialog type decides two flags: EDIT_SINGLE sets m_isEdit, EDIT_MULTIPLE sets m_isEdit
     * and m_isMultEdit, and ADD_ONLY or any other value leaves both false.
     */
    public static final int ADD_ONLY = 1;
    public static final int EDIT_SINGLE = 2;
    public static final int EDIT_MULTIPLE = 3;
    
    /**
     * Package-visible so the outer panel can prefill these fields before doModal and read them
     * afterwards.
     */
    JTextField m_hostNameTF;
    LxJTextFieldInt m_portTF;
    JTextField m_communityTF;

    private Frame m_parentFrame;
    private boolean m_isEdit = false;
    private boolean m_isMultEdit = false;

    /**
     * Constructor.
     * @param dialogTitle display title.
     * @param dialogType ADD_ONLY, EDIT_SINGLE or EDIT_MULTIPLE.
     * @param parentFrame parent frame.
     */
    public LxClientEditingDialog(String dialogTitle, int dialogType, Frame parentFrame)
    {
      // The dialog is created modal, so doModal blocks the caller until it closes.
      super(parentFrame, dialogTitle, true, 2);
      
      switch (dialogType) {
        case EDIT_SINGLE:
          m_isEdit = true;
          break;
        case EDIT_MULTIPLE:
          m_isEdit = true;
          m_isMultEdit = true;
          break;
        default:
      }

      m_parentFrame = parentFrame;

      // initialize runs after the flags are set, because it locks the host field when m_isMultEdit
      // is true.
      initialize();
    }

    /**
     * Overrides parent class to perform field validations.
     *
     */
    protected void onOK()
    {
      boolean doExit = true;
      // Checks run in the order port, host name, community; only the first failure is reported,
      // and its field receives focus with the text selected.
      int portNbr = (int) m_portTF.getLongInt();
      String hostName = m_hostNameTF.getText().trim();
      int len = m_communityTF.getText().trim().length();

      // Trap ports pass from 1025 to 65535, plus 162. In multiple mode a port of 0 also passes,
      // meaning keep each client's port. Example: 162 passes, 500 fails, and 0 fails in add and
      // single edit.
      if (((portNbr < MIN_PORT) && (portNbr != SNMP_TRAP_PORT) ||
          (portNbr > MAX_PORT)) && 
          (!m_isMultEdit || (m_isMultEdit && portNbr != 0))) {
        doExit = false;
        String title = LxDeviceResources.rb.getString(74);

        String errMsgTxt = LxDeviceResources.rb.getString(75);
        String msg = LxStringUtility.substitute(errMsgTxt, new String[][]{
            {"{0}", String.valueOf(MIN_PORT)}
          , {"{1}", String.valueOf(MAX_PORT)}
          });

        JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

        m_portTF.requestFocus();
        m_portTF.selectAll();          
      }
      else if (!m_isMultEdit && !LxValidator.networkNameIsValid(hostName)) {
        // Invalid host name
        doExit =  false;
        String title = LxDeviceResources.rb.getString(76);

        String msg = LxSwingResources.rb.getString(62);

        JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

        m_hostNameTF.requestFocus();
        m_hostNameTF.selectAll();
      } else if (!m_isMultEdit && (len == 0)) {
        doExit = false;
        String title = LxDeviceResources.rb.getString(78);

        String msg = LxDeviceResources.rb.getString(79);

        JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

        m_communityTF.requestFocus();
        m_communityTF.selectAll();
      }

      // super.onOK() runs only when every check passed, so an invalid entry keeps the dialog open.
      if (doExit)
      {
        super.onOK();
      }
    }

    /**
     * Construct UI.
     */
    private void initialize()
    {
      // Builds three labelled fields for host, trap port and community, stacked top to bottom.
      Font fixedFont = LxSwingUtility.getFixedFont();
      
      m_hostNameTF = new JTextField(32);
      m_hostNameTF.setFont(fixedFont);
      String hostNameLabel = LxDeviceResources.rb.getString(54);      
      LxDecoratedComponent ndc = new LxDecoratedComponent(m_hostNameTF, hostNameLabel, BorderLayout.NORTH);
      
      // When editing several clients lock the hostname.
      if (m_isMultEdit) {
          m_hostNameTF.setEnabled(false);
          m_hostNameTF.setEditable(false);
      }
      

      // Like the panel's own port field, it rejects zero and negatives at entry; onOK checks the
      // range.
      m_portTF = new LxJTextFieldInt(1, 6);
      m_portTF.setAllowZero(false);
      m_portTF.setAllowNegatives(false);
      String portLabel = LxDeviceResources.rb.getString(57);
      LxDecoratedComponent adc = new LxDecoratedComponent(m_portTF, portLabel, BorderLayout.NORTH);

      m_communityTF = new JTextField(32);
      m_communityTF.setFont(fixedFont);
      String community = LxDeviceResources.rb.getString(56);      
      LxDecoratedComponent cdc = new LxDecoratedComponent(m_communityTF, community, BorderLayout.NORTH);      
      
      GridBagLayout bagLayout = new GridBagLayout();
      GridBagConstraints bagConstraints = new GridBagConstraints();
      final int NONE       = GridBagConstraints.NONE;
      final int HORIZONTAL = GridBagConstraints.HORIZONTAL;
      final int ANCHOR_WEST  = GridBagConstraints.WEST;

      bagConstraints.anchor = ANCHOR_WEST;
      bagConstraints.gridy     = 0;
      bagConstraints.gridx     = 0;
      bagConstraints.gridheight = 1;
      bagConstraints.gridwidth  = 1;
      bagConstraints.weightx = 1;
      bagConstraints.weighty = 0;
      bagConstraints.fill = HORIZONTAL;
      bagConstraints.insets = new Insets(20, 20, 0, 20);

      // The host and community fields stretch across the width, while the port field keeps its
      // natural size through fill NONE.
      JPanel innerPanel = new JPanel();
      innerPanel.setLayout(bagLayout);
      innerPanel.add(ndc, bagConstraints);

      bagConstraints.gridy++;
      bagConstraints.fill    = NONE;
      bagConstraints.insets.top = 10;
      innerPanel.add(adc, bagConstraints);
      
      bagConstraints.gridy++;
      bagConstraints.fill    = HORIZONTAL;
      bagConstraints.insets.bottom = 20;
      innerPanel.add(cdc, bagConstraints);

      // pack sizes the dialog to its content before it is centred on the parent frame.
      setComponent(innerPanel);
      pack();
      LxGuiUtility.centerWindowOnComponent(this, m_parentFrame);
      // Button 1 becomes the root pane's default button, so Enter activates it from any field.
      getRootPane().setDefaultButton( getButton(1) );
    }
  }

  /**
   * Colors rows beyond the licensed count: red text normally, and white on red when selected.
   */
  private class LxClientListCellRenderer extends DefaultListCellRenderer
  {

      public Component getListCellRendererComponent(JList prmList, Object prmValue, int prmIndex, boolean prmIsSelected,
          boolean prmCellHasFocus)
      {
          // The default renderer sets text and colors first; licensed rows keep those colors
          // unchanged.
          super.getListCellRendererComponent(prmList, prmValue, prmIndex, prmIsSelected, prmCellHasFocus);
          // Example: with m_maxTargs 3, rows 0 to 2 render normally and rows 3 and up render in
          // red. A negative m_maxTargs colors no row.
          if ((m_maxTargs >= 0) && (prmIndex >= m_maxTargs))
          {
              setBackground(prmIsSelected ? Color.red :  Color.white);
              setForeground(prmIsSelected ? Color.white :  Color.red);
          }
          return this;
      }

  }
}
