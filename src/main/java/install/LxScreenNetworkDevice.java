/*
 * Builds and drives an install wizard screen where the user enters a network address and picks how
 * the device connects: SNMP, software, or a customized setup edited in a dialog. Picking a radio
 * button swaps m_devProps for that type's defaults. The Setup button is enabled only for the
 * custom choice and edits m_devProps through an LxDeviceSetupPanel. performNext checks and
 * resolves the address, maps the stored deviceProtocol to a system type, stores the address and
 * properties in LxInstallConf, and chains to the password screen. initiate must run first, since
 * the other methods use the components and properties it creates.
 */
package install;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxDeviceSetupPanel;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.validate.LxValidator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * The screen is its own listener: item events come from the three radio buttons and action events
 * from the Setup button.
 */
public class LxScreenNetworkDevice extends LxBaseNavScreen
    implements ItemListener, ActionListener
{
    /**
     * Text field with address to start the comms portal.
     */
    private JTextField         m_addressTf;

    /**
     * Three buttons: SNMP, software, customized.
     */
    private ButtonGroup        m_devTypeRbg;
    /**
     * Present if the current device is to be an SNMP connected device.
     */
    private JRadioButton       m_snmpDeviceRb;
    /**
     * Present if the current device is to be an LX software connection.
     */
    private JRadioButton       m_softwareDeviceRb;
    /**
     * Present if the current device is to be a customer defined device. This
     * also provides a link to the configuration screen.
     */
    private JRadioButton       m_customDeviceRb;
    /**
     * Opens the device setup dialog; setCustomState keeps it enabled only while the custom radio
     * button is selected.
     */
    private JButton            m_setupButton;


    /**
     * Holds the properties of the current device choice, including deviceProtocol, which
     * performNext reads. Selecting SNMP or software replaces them with that type's defaults,
     * selecting custom keeps the last set, and a validated setup dialog replaces them with its
     * result.
     */
    private LxDeviceProps      m_devProps;


    public LxScreenNetworkDevice(String name, JPanel panel, CardLayout card)
    {
        super(name, panel, card);
    }


    public void initiate()
    {
        LxDebug.out("initialize begin");

        GridBagLayout layout = new GridBagLayout();
        JPanel panel = new JPanel(layout); // Will add rows to the Center part
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // One constraints object is reused for every row; GridBagLayout.setConstraints stores a
        // copy, so changing insets or fill afterwards only affects later rows, and gridy RELATIVE
        // stacks the rows downward in column 0.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;

        // 1. Description
        String text = LxInstallResources.rb.getString(61);
        LxMultiLineLabel combLabel = new LxMultiLineLabel(text, 50);
        
        gbc.insets.top = 20;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill   = GridBagConstraints.BOTH;
        layout.setConstraints(combLabel, gbc);
        panel.add(combLabel);

        // 2. Separator
        JSeparator separator = new JSeparator();
        gbc.insets.top    = 0;
        gbc.insets.bottom = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(separator, gbc);
        panel.add(separator);

        // 3. Devices address
        String addressDesc = LxSwingResources.rb.getString(61);
        JLabel addressDescLabel = new JLabel(addressDesc);
        // Sized for 32 columns and shown in the fixed-width font.
        m_addressTf    = new JTextField(32);
        Font f = LxSwingUtility.getFixedFont();
        m_addressTf.setFont(f);
        
        LxDecoratedComponent addressPanel = new LxDecoratedComponent(m_addressTf,
            addressDescLabel, "North");
        addressPanel.setVgap(3);
        
        gbc.insets.top    = 10;
        gbc.insets.bottom = 5;
        gbc.fill   = GridBagConstraints.NONE;
        layout.setConstraints(addressPanel, gbc);
        panel.add(addressPanel);

        // 4. Group of device types.
        GridBagLayout devTypeLayout = new GridBagLayout();
        String devTypeDescription   = LxInstallResources.rb.getString(62);
        JPanel devTypePanel         = new JPanel(devTypeLayout);
        devTypePanel.setBorder(BorderFactory.createTitledBorder(devTypeDescription));

        gbc.fill   = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(devTypePanel, gbc);
        panel.add(devTypePanel);

        //   a. SNMP device
        GridBagConstraints gbcRb = new GridBagConstraints();
        gbcRb.insets = new Insets(10, 10, 10, 10);
        gbcRb.anchor = GridBagConstraints.WEST;
        gbcRb.fill   = GridBagConstraints.NONE;
        gbcRb.gridx  = 0;
        gbcRb.gridy  = GridBagConstraints.RELATIVE;

        text = LxInstallResources.rb.getString(63);
        m_snmpDeviceRb  = new JRadioButton(text);
        m_snmpDeviceRb.addItemListener(this);
        gbcRb.insets.top    = 10;
        gbcRb.insets.bottom = 5;
        devTypeLayout.setConstraints(m_snmpDeviceRb, gbcRb);
        devTypePanel.add(m_snmpDeviceRb);


        //   b. LX software device
        String productName = LxProductResources.rb.getString(6);
        text = LxInstallResources.rb.getString(64);
        // Substitutes the product name into the resource pattern before it becomes the radio
        // button label.
        text = MessageFormat.format(text, productName);
        m_softwareDeviceRb  = new JRadioButton(text);
        m_softwareDeviceRb.addItemListener(this);
        gbcRb.insets.top    = 5;
        devTypeLayout.setConstraints(m_softwareDeviceRb, gbcRb);
        devTypePanel.add(m_softwareDeviceRb);

        //   c. Customized device
        text = LxInstallResources.rb.getString(65);
        m_customDeviceRb  = new JRadioButton(text);
        m_customDeviceRb.addItemListener(this);
        String buttonName = LxInstallResources.rb.getString(66);
        m_setupButton = new JButton(buttonName);
        m_setupButton.addActionListener(this);

        LxDecoratedComponent customDevs = new LxDecoratedComponent(
            m_customDeviceRb, m_setupButton, "East");
        customDevs.setHgap(5);
        
        gbcRb.insets.bottom = 10;
        devTypeLayout.setConstraints(customDevs, gbcRb);
        devTypePanel.add(customDevs);

        
        // The group keeps exactly one device type selected at a time.
        m_devTypeRbg = new ButtonGroup();
        m_devTypeRbg.add(m_snmpDeviceRb);
        m_devTypeRbg.add(m_softwareDeviceRb);
        m_devTypeRbg.add(m_customDeviceRb);
        // This runs after the listeners are attached, so selecting SNMP fires itemStateChanged and
        // loads the SNMP defaults into m_devProps; without it, m_devProps would stay null until
        // the user clicked a button.
        m_snmpDeviceRb.setSelected(true);
        
        add(panel, BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);

        LxNetDevPrev prev = new LxNetDevPrev();
        LxNavButton navP  = new LxNavButton(getPrevButton(), prev);

        LxNetDevNext next = new LxNetDevNext(this);
        // The next handler receives this screen, while the previous handler and the shared cancel
        // instance do not.
        LxNavButton navN  = new LxNavButton(getNextButton(), next);

        LxCancel canc = LxCancel.getInstance();
        LxNavButton navC  = new LxNavButton(getCancelButton(), canc);

        setPrevNavButton(navP);
        setNextNavButton(navN);
        setCancelNavButton(navC);

        setInitiated(true);

        LxDebug.out("initialize end");
    }


    /**
     * Refreshes the Setup button's enabled state from the current radio selection before the base
     * class shows the screen.
     */
    public boolean showScreen()
    {
        setCustomState();
        return super.showScreen();
    }


    public boolean performNext()
    {
        boolean good = true;
        
        // 1. Verify that the communication address is good
        String addrStr = m_addressTf.getText().trim();
        
        String msg = "Device address=<" +addrStr+ ">";
        LxDebug.out(msg);
        LxInstallLog.log(msg);
        
        // The trimmed text is checked first; a name that fails here is never looked up.
        boolean valid = LxValidator.networkNameIsValid(addrStr);
        good = good && valid;

        if (!valid)
        {
            m_addressTf.requestFocus();
            LxInstallDialog.setMsg(LxSwingResources.rb.getString(62));
            // Together with the message, the severity set here tells the install dialog why the
            // screen stays up.
            LxInstallDialog.setSeverity(222);
            // An invalid address keeps the screen up.
            return false;
        }
        
        try {
            // Only the lookup's outcome matters; the resolved address is discarded, and an unknown
            // host leads to a confirmation instead of a hard failure.
            InetAddress addr = InetAddress.getByName(addrStr);
        }
        catch (UnknownHostException uhe)
        {
            // Ask the user to double check.
            String baseMsg = LxDeviceResources.rb.getString(157);
            String question = LxSwingResources.rb.getString(74);
            String title = LxDeviceResources.rb.getString(167);
            Object[] params = { addrStr };
            msg = MessageFormat.format(baseMsg, params) + question;
            
            int ans = LxJOptionPane.showConfirmDialogMLL( this,
                                                          msg,
                                                          title,
                                                          JOptionPane.OK_CANCEL_OPTION,
                                                          JOptionPane.WARNING_MESSAGE);
            // Cancel or closing the dialog returns false. good still equals valid here, which is
            // true, so !good is false.
            if (ans != JOptionPane.OK_OPTION)
            {
                // Go back and fix the address.
                LxInstallDialog.setSeverity(333);
                return !good;
            }
        }

        // 2. Verify if the device is SNMP or software.
        int typ = m_devProps.getInt("deviceProtocol", -1);

        // 119 is the protocol that itemStateChanged loads for the SNMP button and 120 the one for
        // the software button.
        if (typ == 119)
        {
            LxDebug.out("SNMP choice selected");
            LxInstallConf.setSystemType("monitor");
        }
        else if (typ == 120)
        {
            LxDebug.out("Software choice selected");
            LxInstallConf.setSystemType("client");
        }
        else
        {
            msg = "UNKNOWN network device type selected";
            LxInstallLog.log(msg);
            throw new IllegalStateException(msg);
        }

        // The trimmed field text overwrites any address the setup dialog stored, so the text field
        // always wins.
        m_devProps.put("commsPortalName", addrStr);
        LxInstallConf.setDeviceProps(m_devProps);

        // Sets the password screen as the next screen, linked back to this one.
        setNextScreenAndPrev(LxInstall.getScrnPassword());

        return good;
    }


    /**
     * Enable/Disable the Setup button associated with the Customized devices radio button.
     */
    void setCustomState()
    {
        boolean custState = m_customDeviceRb.isSelected();
        m_setupButton.setEnabled(custState);
    }


    /**
     * Reset the device properties to the default values of the selected
     * device type.
     */
    public void itemStateChanged(ItemEvent ie)
    {
        // A radio change fires twice, once for the deselected button and once for the selected
        // one, so the branch follows the current selection rather than the event. Reloading
        // defaults on the second call is harmless.
        if (m_snmpDeviceRb.isSelected())
        {
            LxDebug.out("SNMP choice selected");
            m_devProps = LxDeviceProps.getDefaultPropsFor(119);
        }
        else if (m_softwareDeviceRb.isSelected())
        {
            LxDebug.out("Software choice selected");
            m_devProps = LxDeviceProps.getDefaultPropsFor(120);
        }
        else if (m_customDeviceRb.isSelected())
        {
            LxDebug.out("Custom choice selected");
        }

        setCustomState();
    }


    /**
     * Bring up the Device configuration item.
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Copies the raw, untrimmed address into the properties so the setup panel starts from it;
        // this change stays in m_devProps even if the user cancels.
        m_devProps.put("commsPortalName", m_addressTf.getText());

        LxDeviceSetupPanel dsp = new LxDeviceSetupPanel(
            m_devProps, LxServiceInfo.getLocalTargetPlatformServiceInfo());
        
        // The setup dialog is shown again until the values validate or the
        // user cancels.
        int response = JOptionPane.showConfirmDialog(LxInstall.getInstance(),
            dsp, "Device Setup", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

        // The same panel is shown again while OK is pressed with invalid values, keeping the
        // user's edits; cancel or close ends the loop and leaves m_devProps unreplaced.
        while (response == JOptionPane.OK_OPTION)
        {
            boolean goodData = dsp.validateValues();
            
            if (goodData)
            {
                // Only validated values are taken, and the address the panel holds is copied back
                // to the text field so performNext sees it.
                m_devProps = dsp.getProperties();
                String s = m_devProps.getProperty("commsPortalName");
                m_addressTf.setText(s);
                break;
            }
            else
            {
                response = JOptionPane.showConfirmDialog(LxInstall.getInstance(),
                    dsp, "Device Setup", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            }
        }

        // Focus moves to Next however the dialog ended.
        getNextButton().requestFocus();
    }
    
}// End LxScreenNetworkDevice
