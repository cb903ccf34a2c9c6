/*
 * Reads the serial port of the local UPS from an editable port list and, on Next, probes it
 * through the install platform. initiate builds the widgets once, and showScreen preselects the
 * earlier port on the first showing only. perform checks the typed text and maps the probe code to
 * a message. It then either queues an error, asks for confirmation, or stores device settings
 * through setSerialDevice and links the following screen. Results reach the wizard through
 * LxInstallDialog and setNextScreenAndPrev.
 */
package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.rs232.LxSerialConnection;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSerialPortComboBox;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

/**
 * Takes the serial port of the local UPS. Next probes the port: a serial UPS that answers goes
 * straight on to the password screen; any other answer, once confirmed, asks for the UPS
 * communications; a port that cannot be opened keeps the screen.
 */
public class LxScreenCommPort extends LxBaseNavScreen implements LxiButtonAction {

    /**
     * Cleared on the first showScreen, so later showings keep whatever port the user picked.
     */
    private boolean m_firstTimeShown = true;
    /**
     * Set in initiate from the install platform; showScreen and perform rely on initiate having
     * run first.
     */
    private LxSerialPortComboBox m_portCB;

    public LxScreenCommPort(String screenName, JPanel parent, CardLayout parentLayout)
    {
        super(screenName, parent, parentLayout);
    }

    public void initiate()
    {
        LxDebug.out("initialize begin");

        String msg = MessageFormat.format(LxInstallResources.rb.getString(157),
                                          LxProductResources.rb.getString(2),
                                          LxInstallConf.getHostName());
        // The label resource depends on the target platform: 59 when it equals 6, else 58.
        JLabel portLabel = new JLabel(LxInstallResources.rb.getString(
                               (LxPlatform.getTargetPlatform() == 6) ? 59 : 58));
        m_portCB = LxInstallConf.getInstallPlatform().getSerialPortListBox();

        JPanel portPanel = new JPanel();
        LxGridBag grid = new LxGridBag(portPanel);
        grid.m_constraints.anchor = GridBagConstraints.WEST;
        grid.m_constraints.fill = GridBagConstraints.HORIZONTAL;
        grid.m_constraints.insets = new Insets(3, 5, 3, 5);
        grid.addToGridEnd(new LxMultiLineLabel(msg, MESSAGE_WIDTH));
        grid.addToGridEnd(new JSeparator());
        grid.addToGridEnd(portLabel);
        // Rows added after this use a top inset of 1 instead of 3, keeping the port list close to
        // its label.
        grid.m_constraints.insets.top = 1;
        grid.addToGridEnd(m_portCB);

        JPanel bodyPanel = new JPanel();
        bodyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        LxGridBag innerGrid = new LxGridBag(bodyPanel);
        innerGrid.m_constraints.anchor = GridBagConstraints.CENTER;
        innerGrid.addToGridEnd(portPanel);

        add(bodyPanel, BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);

        // Back only returns true; the screen linked before is shown again and no settings are
        // reset.
        setPrevNavButton(new LxNavButton(getPrevButton(), new LxiButtonAction()
        {
            public boolean perform()
            {
                return true;
            }
        }));
        setNextNavButton(new LxNavButton(getNextButton(), this));
        setCancelNavButton(new LxNavButton(getCancelButton(), LxCancel.getInstance()));

        setInitiated(true);

        LxDebug.out("initialize end");
    }

    /** The first time, offers the serial port of the earlier installation. */
    public boolean showScreen()
    {
        if (m_firstTimeShown && LxInstallConf.getSerialPort() != null)
        {
            m_portCB.setSelectedItem(LxInstallConf.getSerialPort());
        }
        m_firstTimeShown = false;
        return super.showScreen();
    }

    public boolean perform()
    {
        // Reads the editor's text rather than the selected item, so a port typed by hand counts;
        // the trimmed text is written back as the selection, so surrounding blanks never reach the
        // probe.
        String port = String.valueOf(m_portCB.getEditor().getItem()).trim();
        m_portCB.setSelectedItem(port);

        if (port.length() == 0)
        {
            return error(LxInstallResources.rb.getString(214));
        }
        // Checked only after the empty case, so an empty entry always reports message 214 first.
        if (m_portCB.isMousePortSelected())
        {
            return error(LxInstallResources.rb.getString(206));
        }

        // The probe returns one int, either a port error or the kind of device that answered; the
        // value goes to the install log before it is mapped.
        int devType = LxInstallConf.getInstallPlatform().testSerialPort(port);
        LxInstallLog.log("Serial port " + port + " test result: " + devType);

        int msgIdx;
        switch (devType)
        {
            case LxSerialConnection.ERROR_PORT_NOT_FOUND:      msgIdx = 218; break;
            case LxSerialConnection.ERROR_PORT_IN_USE:         msgIdx = 216; break;
            case LxSerialConnection.ERROR_PORT_UNCONFIGURABLE: msgIdx = 217; break;
            case LxSerialConnection.ERROR_PORT_UNKNOWN_ERROR:  msgIdx = 213; break;
            // The only answer that needs no confirmation: settings are stored with protocol 5 and
            // setup goes straight to the password screen.
            case LxSerialConnection.DEV_ESP2:
                setSerialDevice(port, 5);
                setNextScreenAndPrev(LxInstall.getScrnPassword());
                return true;
            case LxSerialConnection.DEV_RESP_NONE:         msgIdx = 159; break;
            case LxSerialConnection.DEV_RESP_ECHO:         msgIdx = 160; break;
            case LxSerialConnection.DEV_ESP1:              msgIdx = 162; break;
            case LxSerialConnection.DEV_RESP_UNRECOGNIZED: msgIdx = 163; break;
            case LxSerialConnection.DEV_MODEM:             msgIdx = 164; break;
            default:                                       msgIdx = 165; break;
        }
        String msg = MessageFormat.format(LxInstallResources.rb.getString(msgIdx), port);
        // Codes not greater than ERROR_PORT_UNKNOWN_ERROR keep the screen with the formatted
        // message; every other code falls through to the yes/no question.
        if (devType <= LxSerialConnection.ERROR_PORT_UNKNOWN_ERROR)
        {
            return error(msg);
        }

        // No serial UPS answered: go on only if the user is sure of the port.
        int ans = LxJOptionPane.showConfirmDialogMLL(LxInstall.getInstance(),
                      msg + LxInstallResources.rb.getString(166),
                      LxInstallResources.rb.getString(112),
                      JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Any answer but Yes keeps the screen, with severity CONCEAL set instead of a message.
        if (ans != JOptionPane.YES_OPTION)
        {
            LxInstallDialog.setSeverity(LxInstallDialog.CONCEAL);
            return false;
        }
        // Once confirmed, settings are stored with protocol 3 and the UPS communications screen
        // follows.
        setSerialDevice(port, 3);
        setNextScreenAndPrev(LxInstall.getUpsComms());
        return true;
    }

    /**
     * Keeps the serial device of the earlier settings, else starts from the defaults of the given
     * protocol; a serial UPS that answered always gets the serial protocol.
     */
    private static void setSerialDevice(String port, int protocol)
    {
        LxDeviceProps devProps = LxInstallConf.getDeviceProps();
        // Example: earlier props with commsPortalClass 1 and deviceProtocol 3 are kept for
        // protocol 3 but replaced by the protocol-5 defaults when protocol is 5. Props without
        // commsPortalClass read as 0 and are always replaced.
        if (devProps == null || devProps.getInt("commsPortalClass", 0) != 1
            || (protocol == 5 && devProps.getInt("deviceProtocol", -1) != 5))
        {
            devProps = LxDeviceProps.getDefaultPropsFor(protocol);
        }
        // Whichever props were chosen, the port name overwrites theirs and the system type becomes
        // monitor.
        devProps.put("commsPortalName", port);
        LxInstallConf.setDeviceProps(devProps);
        LxInstallConf.setSystemType("monitor");
    }

    /**
     * Logs the message, queues it with ERROR severity and returns false, so callers can write
     * return error(...).
     */
    private static boolean error(String msg)
    {
        LxInstallLog.log(msg);
        LxInstallDialog.setMsg(msg);
        LxInstallDialog.setSeverity(LxInstallDialog.ERROR);
        return false;
    }
}
