/*
 * Builds a screen that asks how the installer reaches the device, offering two mutually exclusive
 * radio buttons, m_upsCcCommsRB and m_upsSerialCommsRB, under an explanatory message. initiate()
 * lays out the widgets with a placeholder run of X characters in the message. Each showScreen()
 * re-formats that message with the "commsPortalName" value from LxInstallConf's device properties
 * and preselects a button from the "deviceProtocol" value. LxUpsCommsNext receives this screen and
 * can read the choice through the package-level getters.
 */
package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxInstallResources;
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

public class LxScreenUpsComms extends LxBaseNavScreen {

    public LxScreenUpsComms(String screenName, JPanel parent,
                                 CardLayout parentLayout)
    {
        super(screenName, parent, parentLayout);
    }

    public void initiate()
    {
    	LxDebug.out("initialize begin");

		String upsCommMsgPattern = LxInstallResources.rb.getString(215);
		// Target platform 6 uses pattern 284 instead of 215; showScreen() makes the same choice so
		// both texts come from one pattern.
		if (LxPlatform.getTargetPlatform() == 6)
			upsCommMsgPattern = LxInstallResources.rb.getString(284);
		// A fixed run of X characters fills {0} until showScreen() supplies the real portal name.
		Object []upsCommMsgPatternObj = {"XXXXXXXXXXXXXXX"};
        m_upsCommMsg = MessageFormat.format(upsCommMsgPattern, upsCommMsgPatternObj);

        m_upsCommMsgMLL = new LxMultiLineLabel(m_upsCommMsg, 50);

        String upsCcCommString = LxInstallResources.rb.getString(167);
        JLabel frontLabel = new JLabel(upsCcCommString);

        String upsRBCommCCString = LxInstallResources.rb.getString(40);
		m_upsCcCommsRB =  new JRadioButton(upsRBCommCCString);

        String upsRBCommSerialString = LxInstallResources.rb.getString(39);
		m_upsSerialCommsRB =  new JRadioButton(upsRBCommSerialString);

		// The group makes the two buttons exclusive; m_upsCcCommsRB starts selected, and
		// showScreen() may change that.
		ButtonGroup commsBG = new ButtonGroup();
		commsBG.add(m_upsCcCommsRB);
		commsBG.add(m_upsSerialCommsRB);
		m_upsCcCommsRB.setSelected(true);

		JPanel commsPanel = new JPanel();
		LxGridBag grid = new LxGridBag(commsPanel);
        grid.m_constraints.anchor = GridBagConstraints.WEST;
		grid.m_constraints.fill = GridBagConstraints.HORIZONTAL;
        // This Insets object is changed in place below, lowering the bottom inset to 1 before the
        // heading label and the top inset to 1 before the radio buttons.
        Insets temp = new Insets(3,5,3,5);
        grid.m_constraints.insets = temp;
        grid.addToGridEnd(m_upsCommMsgMLL);
		grid.addToGridEnd(new JSeparator());
		grid.m_constraints.insets.bottom = 1;
		grid.addToGridEnd(frontLabel);
		grid.m_constraints.insets.top = 1;
		grid.addToGridEnd(m_upsCcCommsRB);
		grid.addToGridEnd(m_upsSerialCommsRB);


		JPanel bodyPanel = new JPanel();
		bodyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The outer grid centres the whole comms panel inside the bevelled body.
        LxGridBag innerGrid = new LxGridBag(bodyPanel);
        innerGrid.m_constraints.anchor = GridBagConstraints.CENTER;
 		innerGrid.addToGridEnd(commsPanel);

		add(bodyPanel, BorderLayout.CENTER);

        add(getButtonPanel(), BorderLayout.SOUTH);
        LxUpsCommsPrev backAction = new LxUpsCommsPrev();
        LxNavButton backNpn = new LxNavButton(getPrevButton(), backAction);
        LxUpsCommsNext nextAction =
            new LxUpsCommsNext(this);
        LxNavButton nextNpn = new LxNavButton(getNextButton(), nextAction);

       	LxCancel cancelAction = LxCancel.getInstance();
        LxNavButton cancelNpn = new LxNavButton
            (getCancelButton(), cancelAction);

        setPrevNavButton(backNpn);
        setNextNavButton(nextNpn);
        setCancelNavButton(cancelNpn);

        setInitiated(true);

        LxDebug.out("initialize end");
    }

	public boolean showScreen() {

		LxDeviceProps devProps = LxInstallConf.getDeviceProps();

		String portHostName = (String)devProps.get("commsPortalName");
		String upsCommMsgPattern = LxInstallResources.rb.getString(215);
		if (LxPlatform.getTargetPlatform() == 6)
			upsCommMsgPattern = LxInstallResources.rb.getString(284);
        // The portal name fills {0}, replacing the placeholder set in initiate().
        m_upsCommMsg = MessageFormat.format(upsCommMsgPattern, new Object [] {portHostName});

        getUpsCommsMsgMLL().setText(m_upsCommMsg);

		int dpgType = devProps.getInt("deviceProtocol", -1);

		// Only protocol 5 selects m_upsSerialCommsRB; any other value, including the -1 default
		// for a missing entry, selects m_upsCcCommsRB.
		if (dpgType == 5) {

			getUpsSerialCommsRB().setSelected(true);
		}
		else {
			getUpsCcCommsRB().setSelected(true);
		}

		boolean superVal = super.showScreen();
		return(superVal);
	}

	final LxMultiLineLabel getUpsCommsMsgMLL() {
		return(m_upsCommMsgMLL);
	}

	final JRadioButton getUpsCcCommsRB() {
		return(m_upsCcCommsRB);
	}

	final JRadioButton getUpsSerialCommsRB() {
		return(m_upsSerialCommsRB);
	}

	private String m_upsCommMsg;
	private LxMultiLineLabel m_upsCommMsgMLL;
	private JRadioButton m_upsCcCommsRB, m_upsSerialCommsRB;
}
