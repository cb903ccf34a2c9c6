/*
 * Lets the user choose between a UPS on a serial port of this host and one reached over the
 * network, then links the matching screen on Next. initiate builds a message label and two grouped
 * radio buttons. showScreen, on its first call only, rewrites the message and picks the button
 * from the earlier device settings and the upgrade state. perform reads the selection.
 */
package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

/**
 * Asks whether the UPS is on a serial port of this computer or reached over the
 * network; Next goes on to the serial port or the network device screen.
 */
public class LxScreenDeviceType extends LxBaseNavScreen implements LxiButtonAction {

    /**
     * Limits showScreen's preselection to the first showing, so a later return to this screen
     * keeps the user's choice.
     */
    private boolean m_firstTimeShown = true;
    /**
     * Kept as a field because showScreen replaces its text after initiate.
     */
    private LxMultiLineLabel m_msgMLL;
    private JRadioButton m_serialRB;
    private JRadioButton m_networkRB;

    public LxScreenDeviceType(String screenName, JPanel parent, CardLayout parentLayout)
    {
        super(screenName, parent, parentLayout);
    }

    public void initiate()
    {
        LxDebug.out("initialize begin");

        m_msgMLL = new LxMultiLineLabel(getMonitorTypeMsg(), MESSAGE_WIDTH);
        JLabel question = new JLabel(LxInstallResources.rb.getString(170));
        m_serialRB = new JRadioButton(MessageFormat.format(LxInstallResources.rb.getString(37),
                                                           LxInstallConf.getHostNameFmtArg()));
        m_networkRB = new JRadioButton(MessageFormat.format(LxInstallResources.rb.getString(38),
                                                            LxProductResources.rb.getString(6)));
        // Grouping makes the two buttons exclusive; serial stays selected until showScreen decides
        // otherwise.
        ButtonGroup group = new ButtonGroup();
        group.add(m_serialRB);
        group.add(m_networkRB);
        m_serialRB.setSelected(true);

        JPanel typePanel = new JPanel();
        LxGridBag grid = new LxGridBag(typePanel);
        grid.m_constraints.anchor = GridBagConstraints.WEST;
        grid.m_constraints.fill = GridBagConstraints.HORIZONTAL;
        grid.m_constraints.insets = new Insets(3, 5, 3, 5);
        grid.addToGridEnd(m_msgMLL);
        grid.addToGridEnd(new JSeparator());
        grid.addToGridEnd(question);
        grid.m_constraints.insets.top = 1;
        grid.addToGridEnd(m_serialRB);
        grid.addToGridEnd(m_networkRB);

        JPanel bodyPanel = new JPanel();
        bodyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        LxGridBag innerGrid = new LxGridBag(bodyPanel);
        innerGrid.m_constraints.anchor = GridBagConstraints.CENTER;
        innerGrid.addToGridEnd(typePanel);

        add(bodyPanel, BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);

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

    /**
     * The first time, preselects the kind of device of the earlier installation; a 1.x client
     * without a local UPS is told to pick a network device.
     */
    public boolean showScreen()
    {
        if (m_firstTimeShown)
        {
            LxDeviceProps devProps = LxInstallConf.getDeviceProps();
            String msg = getMonitorTypeMsg();
            // Example: props with commsPortalClass 1 select serial, and any other value (or a
            // missing key, read as 0) selects network. No props select serial unless the upgrade
            // case below applies.
            boolean network = (devProps != null && devProps.getInt("commsPortalClass", 0) != 1);

            // Only an upgrade from major version 1 without stored device props gets the extra
            // message 185 and a forced network choice.
            if (LxInstallConf.isUpgrade() && devProps == null
                && LxInstallConf.getUpgradeObj().getMajorVersion() == 1)
            {
                msg += MessageFormat.format(LxInstallResources.rb.getString(185),
                                            LxInstallConf.getHostName());
                network = true;
            }
            // The message is rebuilt by getMonitorTypeMsg here rather than kept from initiate, so
            // it uses the host name format argument current at first showing.
            m_msgMLL.setText(msg);
            (network ? m_networkRB : m_serialRB).setSelected(true);
            m_firstTimeShown = false;
        }
        return super.showScreen();
    }

    public boolean perform()
    {
        // The group starts with one button selected and keeps one selected, so perform always
        // links one of the two screens and returns true.
        if (m_serialRB.isSelected())
        {
            setNextScreenAndPrev(LxInstall.getCommPort());
        }
        else
        {
            setNextScreenAndPrev(LxInstall.getScrnNetDev());
        }
        return true;
    }

    /**
     * Formats message 169 with the host name format argument; shared by initiate and showScreen.
     */
    private static String getMonitorTypeMsg()
    {
        return MessageFormat.format(LxInstallResources.rb.getString(169),
                                    LxInstallConf.getHostNameFmtArg());
    }
}
