/*
 * Swing form for one device's settings, filled from an LxDeviceProps in the constructor and
 * written back to that same object by getProperties. The protocol combo box drives the rest:
 * showProtocolControls flips a card layout between the serial port list and the address field and
 * enables the network group only for network protocols, while protocolChanged also loads that
 * protocol's default ports and status rate. Getters expose both the raw components and trimmed
 * values so customizers can read the entries or attach to the fields.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxGroupBox;
import com.alvibex.dpg.swing.LxJTextFieldInt;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Device settings: name, protocol, serial port or network address, event source flag, the network
 * settings (community, ports, status rate) and the description. The given properties are changed
 * only by getProperties, after validateValues has passed.
 */
public class LxDeviceSetupPanel extends JPanel
{
  /**
   * Inclusive port bounds used by validateValues; MAX_PORT also caps the status interval.
   */
  private static final int MIN_PORT = 1;
  private static final int MAX_PORT = 65535;
  /**
   * Card names binding the two entries of m_portalCards to CardLayout.show.
   */
  private static final String SERIAL_CARD = "serial";
  private static final String NETWORK_CARD = "network";

  private final LxDeviceProps m_props;
  /**
   * Protocol codes in combo box order, so a selected index maps straight to a code.
   */
  private final int[] m_protocols;

  private JTextField m_nameTF;
  private JTextArea m_descTA;
  private JComboBox m_protocolCB;
  private JComboBox m_serialPortCB;
  private JTextField m_addressTF;
  private JPanel m_portalCards;
  private JCheckBox m_alertCB;
  private JTextField m_communityTF;
  private LxJTextFieldInt m_trapPortTF;
  private LxJTextFieldInt m_requestPortTF;
  private LxJTextFieldInt m_statusIntervalTF;
  private LxGroupBox m_networkBox;

  public LxDeviceSetupPanel(LxDeviceProps props, LxServiceInfo servInfo)
  {
    m_props = props;
    // Assigned before reading the stored protocol so the first offered code can serve as its
    // default.
    m_protocols = getOfferedProtocols(props);
    int protocol = props.getInt(LxDeviceProps.DEVICE_PROTOCOL_PROPNAME, m_protocols[0]);
    boolean network = isNetworkProtocol(protocol);
    String portal = props.getProperty(LxDeviceProps.COMMS_PORTAL_PROPNAME, "");

    m_nameTF = new JTextField(props.getProperty(LxDeviceProps.MANAGED_DEVICE_NAME, ""), 25);
    m_descTA = new JTextArea(props.getProperty(LxDeviceProps.MANAGED_DEVICE_DESCRIPTION, ""), 3, 25);
    m_descTA.setLineWrap(true);
    m_descTA.setWrapStyleWord(true);

    m_protocolCB = new JComboBox();
    for (int i = 0; i < m_protocols.length; i++)
      m_protocolCB.addItem(LxDeviceProps.getProtocolName(m_protocols[i]));
    // Selected before the action listener is attached, so the initial selection does not run
    // protocolChanged and overwrite the stored ports with defaults.
    m_protocolCB.setSelectedItem(LxDeviceProps.getProtocolName(protocol));

    // Serial port list when the stored portal is serial, else the platform's ports
    m_serialPortCB = (JComboBox)props.getCommsPortalNames(1, servInfo);
    // An address field for a serial device starts empty, so a stored serial port name never shows
    // up as a host.
    m_addressTF = new JTextField(network ? portal : "", 25);
    m_portalCards = new JPanel(new CardLayout());
    m_portalCards.add(new LxDecoratedComponent(m_serialPortCB, LxDeviceResources.rb.getString(8), BorderLayout.NORTH), SERIAL_CARD);
    m_portalCards.add(new LxDecoratedComponent(m_addressTF, LxSwingResources.rb.getString(61), BorderLayout.NORTH), NETWORK_CARD);

    // Any nonzero stored alert value checks the box; getAlertEnable writes back only 0 or 1.
    m_alertCB = new JCheckBox(LxDeviceResources.rb.getString(127),
      0 != props.getInt(LxDeviceProps.MANAGED_DEVICE_ALERT_ENABLE, 0));
    m_alertCB.setToolTipText(LxDeviceResources.rb.getString(154));

    m_communityTF = new JTextField(props.getProperty(LxDeviceProps.COMMUNITY_STRING_PROPNAME, ""), 20);
    m_trapPortTF = createPortField(props.getInt(LxDeviceProps.TRAP_PORT_PROPNAME, LxDeviceProps.SNMP_DEFAULT_TRAPPORT));
    m_requestPortTF = createPortField(props.getInt(LxDeviceProps.REQUEST_PORT_PROPNAME, LxDeviceProps.SNMP_DEFAULT_REQPORT));
    // The status interval reuses the port field settings, so it also refuses zero and negatives.
    m_statusIntervalTF = createPortField(props.getInt(LxDeviceProps.STATUS_INTERVAL_PROPNAME, LxDeviceProps.RATE_DEFAULT_SECONDS));

    m_networkBox = new LxGroupBox(LxDeviceResources.rb.getString(121));
    JPanel netPanel = new JPanel(new GridBagLayout());
    addRow(netPanel, new LxDecoratedComponent(m_communityTF, LxDeviceResources.rb.getString(56), BorderLayout.NORTH));
    addRow(netPanel, new LxDecoratedComponent(m_trapPortTF, LxDeviceResources.rb.getString(124), BorderLayout.WEST));
    addRow(netPanel, new LxDecoratedComponent(m_requestPortTF, LxDeviceResources.rb.getString(125), BorderLayout.WEST));
    addRow(netPanel, new LxDecoratedComponent(m_statusIntervalTF, LxDeviceResources.rb.getString(128), BorderLayout.WEST));
    m_networkBox.getContentPane().setLayout(new BorderLayout());
    m_networkBox.getContentPane().add(netPanel, BorderLayout.CENTER);

    JScrollPane descSP = new JScrollPane(m_descTA);
    descSP.setBorder(BorderFactory.createLoweredBevelBorder());

    setLayout(new GridBagLayout());
    addRow(this, new LxDecoratedComponent(m_nameTF, LxDeviceResources.rb.getString(7), BorderLayout.NORTH));
    addRow(this, new LxDecoratedComponent(m_protocolCB, LxDeviceResources.rb.getString(10), BorderLayout.NORTH));
    addRow(this, m_portalCards);
    addRow(this, m_alertCB);
    addRow(this, m_networkBox);
    addRow(this, new LxDecoratedComponent(descSP, LxDeviceResources.rb.getString(13), BorderLayout.NORTH));

    m_protocolCB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        protocolChanged();
      }
    });
    // Run once so the visible card and enabled state match the stored protocol, since no selection
    // event has fired yet.
    showProtocolControls();
  }

  //---------- Components and values read by the customizers

  public JTextField getNameField() { return m_nameTF; }

  public JTextArea getDescription() { return m_descTA; }

  /**
   * Trimmed, so a name of only spaces counts as empty in validateValues.
   */
  public String getNameText() { return m_nameTF.getText().trim(); }

  public String getDescriptionText() { return m_descTA.getText(); }

  public String getProtocolText() { return (String)m_protocolCB.getSelectedItem(); }

  /** The host name or address of a network device, else the serial port name. */
  public String getCommsportalText()
  {
    if (isNetwork())
      return m_addressTF.getText().trim();
    Object port = m_serialPortCB.getSelectedItem();
    // An empty serial list yields an empty string, which validateValues then rejects.
    return (null == port) ? "" : port.toString().trim();
  }

  public int getAlertEnable() { return m_alertCB.isSelected() ? 1 : 0; }

  public boolean isNetwork() { return isNetworkProtocol(getProtocol()); }

  public String getCommunityText() { return m_communityTF.getText().trim(); }

  public int getTrapPort() { return (int)m_trapPortTF.getLongInt(); }

  public int getRequestPort() { return (int)m_requestPortTF.getLongInt(); }

  public int getStatusInterval() { return (int)m_statusIntervalTF.getLongInt(); }

  /** Told when the user picks another protocol; the source is the protocol combo box. */
  public void addDevProtocolChangeListener(ActionListener listener)
  {
    // Listeners added here run alongside the panel's own listener that loads defaults and switches
    // the card.
    m_protocolCB.addActionListener(listener);
  }

  /** Told when the event source check box is checked or cleared. */
  public void addEventSourceEnableListener(ItemListener listener)
  {
    m_alertCB.addItemListener(listener);
  }

  /**
   * Checks the entries; on the first bad one tells the user, puts the focus on it and returns
   * false.
   */
  public boolean validateValues()
  {
    // Generic error title shared by the serial port and status interval messages.
    String error = LxBasicGuiResources.rb.getString(9);
    if (getNameText().length() == 0)
      return reject(m_nameTF, LxDeviceResources.rb.getString(80), LxDeviceResources.rb.getString(81));
    if (getCommsportalText().length() == 0)
    {
      if (isNetwork())
        return reject(m_addressTF, LxDeviceResources.rb.getString(76), LxSwingResources.rb.getString(62));
      return reject(m_serialPortCB, error, MessageFormat.format(LxDeviceResources.rb.getString(156), ""));
    }
    // Serial devices pass once name and port are set; the community, ports and interval are only
    // checked for network protocols.
    if (!isNetwork())
      return true;
    int len = getCommunityText().length();
    // Community must be 1 to 255 characters after trimming; a 256-character string is rejected.
    if (len == 0 || len > 255)
      return reject(m_communityTF, LxDeviceResources.rb.getString(78), LxDeviceResources.rb.getString(79));
    String range = MessageFormat.format(LxDeviceResources.rb.getString(75), String.valueOf(MIN_PORT), String.valueOf(MAX_PORT));
    String portTitle = LxDeviceResources.rb.getString(74);
    // Each bound is inclusive: 1 and 65535 pass, while 0 or 70000 fail with the shared range
    // message.
    if (getTrapPort() < MIN_PORT || getTrapPort() > MAX_PORT)
      return reject(m_trapPortTF, portTitle, range);
    if (getRequestPort() < MIN_PORT || getRequestPort() > MAX_PORT)
      return reject(m_requestPortTF, portTitle, range);
    // The lower bound is the minimum rate from LxDeviceProps, and the upper bound reuses MAX_PORT.
    if (getStatusInterval() < LxDeviceProps.RATE_MINIMUM_SECONDS || getStatusInterval() > MAX_PORT)
      return reject(m_statusIntervalTF, error, LxDeviceResources.rb.getString(128) + " " + range);
    return true;
  }

  /** Writes the entries into the properties given to the constructor and returns them. */
  public LxDeviceProps getProperties()
  {
    // Read once up front; isNetwork below rechecks the same combo box selection.
    int protocol = getProtocol();
    m_props.put(LxDeviceProps.MANAGED_DEVICE_NAME, getNameText());
    m_props.put(LxDeviceProps.MANAGED_DEVICE_DESCRIPTION, getDescriptionText());
    m_props.putInteger(LxDeviceProps.DEVICE_PROTOCOL_PROPNAME, protocol);
    m_props.put(LxDeviceProps.COMMS_PORTAL_PROPNAME, getCommsportalText());
    // Portal class is written as 2 for a network protocol and 1 otherwise, in step with the card
    // that was shown.
    m_props.putInteger(LxDeviceProps.COMMS_PORTAL_CLASS_PROPNAME, isNetwork() ? 2 : 1);
    m_props.putInteger(LxDeviceProps.MANAGED_DEVICE_ALERT_ENABLE, getAlertEnable());
    // For a serial protocol the community, ports and interval keys are left as they were in the
    // properties, not cleared.
    if (isNetwork())
    {
      m_props.put(LxDeviceProps.COMMUNITY_STRING_PROPNAME, getCommunityText());
      m_props.putInteger(LxDeviceProps.TRAP_PORT_PROPNAME, getTrapPort());
      m_props.putInteger(LxDeviceProps.REQUEST_PORT_PROPNAME, getRequestPort());
      m_props.putInteger(LxDeviceProps.STATUS_INTERVAL_PROPNAME, getStatusInterval());
    }
    return m_props;
  }

  //---------- Internals

  private int getProtocol()
  {
    int idx = m_protocolCB.getSelectedIndex();
    // With no selection the first offered protocol is used; e.g. index -1 maps to m_protocols[0].
    return m_protocols[(idx < 0) ? 0 : idx];
  }

  private static boolean isNetworkProtocol(int protocol)
  {
    // Only these two codes count as network protocols; every isNetwork check goes through here.
    return protocol == 119 || protocol == 120;
  }

  /** The protocols listed in the properties ("protcolTypes"), else all known ones. */
  private static int[] getOfferedProtocols(LxDeviceProps props)
  {
    String list = props.getProperty(LxDeviceProps.MANAGED_DEVICE_PROTOCOLS);
    Vector found = new Vector();
    if (null != list)
    {
      StringTokenizer items = new StringTokenizer(list, ",");
      while (items.hasMoreTokens())
      {
        try
        {
          // A token that fails to parse, or whose code makes getProtocolName throw, is caught
          // below and dropped; for "5, x" only 5 can be kept.
          int protocol = Integer.parseInt(items.nextToken().trim());
          LxDeviceProps.getProtocolName(protocol);
          found.addElement(Integer.valueOf(protocol));
        }
        catch (RuntimeException e)
        {
          // not a known protocol; left out
        }
      }
    }
    // No usable entry, or no property at all, falls back to the full protocol list.
    if (found.isEmpty())
      return LxDeviceProps.getProtocols();
    int[] result = new int[found.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = ((Integer)found.elementAt(i)).intValue();
    return result;
  }

  /** A newly chosen network protocol brings its default ports and status rate. */
  private void protocolChanged()
  {
    int protocol = getProtocol();
    if (isNetworkProtocol(protocol))
    {
      LxDeviceProps defaults = LxDeviceProps.getDefaultPropsFor(protocol);
      // Every switch to a network protocol resets both ports and the interval to that protocol's
      // defaults, discarding edits.
      m_trapPortTF.setText(defaults.getInt(LxDeviceProps.TRAP_PORT_PROPNAME, LxDeviceProps.SNMP_DEFAULT_TRAPPORT));
      m_requestPortTF.setText(defaults.getInt(LxDeviceProps.REQUEST_PORT_PROPNAME, LxDeviceProps.SNMP_DEFAULT_REQPORT));
      m_statusIntervalTF.setText(defaults.getInt(LxDeviceProps.STATUS_INTERVAL_PROPNAME, LxDeviceProps.RATE_DEFAULT_SECONDS));
      // The community is only filled when empty, so a typed community survives a protocol switch.
      if (getCommunityText().length() == 0)
        m_communityTF.setText(defaults.getProperty(LxDeviceProps.COMMUNITY_STRING_PROPNAME, ""));
    }
    // Serial choices skip the default loading but still need the card and enabled state updated.
    showProtocolControls();
  }

  private void showProtocolControls()
  {
    boolean network = isNetwork();
    ((CardLayout)m_portalCards.getLayout()).show(m_portalCards, network ? NETWORK_CARD : SERIAL_CARD);
    m_communityTF.setEnabled(network);
    m_trapPortTF.setEnabled(network);
    m_requestPortTF.setEnabled(network);
    m_statusIntervalTF.setEnabled(network);
    // The group box is toggled as well as each field inside it.
    m_networkBox.setEnabled(network);
  }

  private static LxJTextFieldInt createPortField(int value)
  {
    // Six columns wide; zero and negative entries are refused by the field.
    LxJTextFieldInt field = new LxJTextFieldInt(value, 6);
    field.setAllowZero(false);
    field.setAllowNegatives(false);
    return field;
  }

  private static void addRow(JPanel panel, JComponent comp)
  {
    GridBagConstraints gbc = new GridBagConstraints();
    // REMAINDER ends the row after each component, so every call stacks one full-width row below
    // the last.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(4, 5, 4, 5);
    panel.add(comp, gbc);
  }

  private boolean reject(JComponent field, String title, String msg)
  {
    // Modal: returns after the user dismisses the dialog, then moves focus to the offending field.
    JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
    field.requestFocus();
    // Always false so validateValues can return the result directly.
    return false;
  }
}
