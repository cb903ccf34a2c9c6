/*
 * Builds the install summary screen, whose read-only text area lists the target host, the install
 * path and either the site configuration directory or the selected device connection, plus the
 * default remote access setting when it applies. getInstallSummary() runs once from initiate() and
 * again on every showScreen(). The first call fills placeholders "X" and then sets
 * m_installSummaryMsgInitialize, so later calls use real values from LxInstallConf. Next is
 * relabelled to start the install and runs LxStartInstallNext, which receives this screen and can
 * reach its text area and progress bar through the package-level accessors. With a site
 * configuration, the first showScreen() clicks Next itself.
 */
package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Install summary screen that starts the install
 *
 */
public class LxScreenStartInstall extends LxBaseNavScreen {

    /**
     * Summary text area; showScreen replaces its whole text on each call.
     */
    private JTextArea m_msgTA;
    private JScrollPane msgTAScroll;
    private LxStartInstallNext m_nextAction;
    /**
     * Not created in this class; it stays null until setProgressBar is called.
     */
    private JProgressBar m_progressBar;

    public LxScreenStartInstall(String screenName, JPanel parent,
                                 CardLayout parentLayout)
    {
        super(screenName, parent, parentLayout);

    }

    /**
     *  Must call this to complete construction
     */
    public void initiate()
    {
    	LxDebug.out("initialize begin");

		String msg = getInstallSummary();

        m_msgTA = new JTextArea(msg)
        {
            public boolean isFocusTraversable() { return false; }
        };

        m_msgTA.setEditable(false);
        // Taking the Next button's font and the screen's background makes the text area look like
        // part of the panel, and 50 columns sets its preferred width.
        m_msgTA.setFont(getNextButton().getFont());
        m_msgTA.setBackground(getBackground());
        m_msgTA.setColumns(50);

        // The current margin is widened by 5 pixels at top and left and passed back through
        // setMargin.
        Insets insets = m_msgTA.getMargin();
        insets.top += 5;
        insets.left += 5;
        m_msgTA.setMargin(insets);

		msgTAScroll = new JScrollPane(m_msgTA);

		JPanel bodyPanel = new JPanel();

		bodyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        LxGridBag grid = new LxGridBag(bodyPanel);
        grid.m_constraints.anchor = GridBagConstraints.CENTER;
        grid.m_constraints.fill = GridBagConstraints.BOTH;
        Insets temp = new Insets(10,10,10,10);
        grid.m_constraints.insets = temp;
        grid.addToGridEnd(msgTAScroll);

		add(bodyPanel, BorderLayout.CENTER);

        add(getButtonPanel(), BorderLayout.SOUTH);

        LxStartInstallPrev prevAction = new LxStartInstallPrev();
        LxNavButton prevNpn = new LxNavButton(getPrevButton(), prevAction);

        // Kept in a field so getStartInstallNext can return it; the action receives this screen.
        m_nextAction = new LxStartInstallNext(this);
        LxNavButton nextNpn = new LxNavButton(getNextButton(), m_nextAction);

        String startInstallStr = LxInstallResources.rb.getString(1);
        getNextButton().setText(startInstallStr);

        LxCancel cancelAction = LxCancel.getInstance();
        LxNavButton cancelNpn = new LxNavButton (getCancelButton(),
                                                        cancelAction);

        setPrevNavButton(prevNpn);
        setNextNavButton(nextNpn);

        setCancelNavButton(cancelNpn);

        setInitiated(true);

        LxDebug.out("initialize end");
    }

	/**
	 * Rebuilds the summary on every display so changes made on earlier screens appear, and logs
	 * the text for debugging.
	 */
	public boolean showScreen() {

		String installInfo = getInstallSummary();

		getTA().setText(installInfo);

		LxDebug.out(installInfo);

		// call the superclass's method
		boolean showResult = super.showScreen();

		// auto-launch the install when a site configuration is used
		if (LxInstallConf.isUseSiteCfg() && !m_autoInstallLaunched) {
			// doClick fires Next's listeners as a user click would; the flag is set afterwards so
			// returning to this screen does not start the install again, and true is returned
			// whatever super.showScreen() gave.
			getNextButton().doClick();
			m_autoInstallLaunched = true;
			return(true);
		}

		return(showResult);
	}

	/** intermediate method invoked from initiate() and showScreen() to
		assemble the Install Summary */
	private String getInstallSummary() {

		// devProps may be null; it is dereferenced further down only when portalName is non-null,
		// which the code below ensures can only come from a non-null devProps.
		LxDeviceProps devProps = LxInstallConf.getDeviceProps();

		Object []devNameArg = {"X"};	// a placeholder for showing X as the host (computer-) name placeholder
										// if the initialization of this screen has not already happened
		String installPath = "X";
		String siteCfgPath = "X";
		String portalName = "X";
		int portalClass = 0;
		String remoteMsgAccess = "X";

		// False on the first call, so only the "X" placeholders and a zero portal class are used.
		if (isInstallSummaryMsgInitialized()) { // ready to fleshout the summary information
			devNameArg = LxInstallConf.getHostNameFmtArg();	// array containing the host (computer-) name ready to merge into a format arg
			installPath = LxInstallConf.getInstallPath();
	 		siteCfgPath = LxInstallConf.getSiteCfgDir();
			// portalName is null when there are no device properties or they have no
			// "commsPortalName" entry, which later suppresses the device line.
			portalName = (devProps == null) ? null : (String)devProps.get("commsPortalName");
			portalClass = (devProps == null) ? 0 : devProps.getInt("commsPortalClass", 0);

			// Resource 7 describes remote access as prevented, resource 6 as allowed.
			remoteMsgAccess = (LxInstallConf.isRemoteAccessPrevented()) ?
								LxBasicGuiResources.rb.getString(7) :
								LxBasicGuiResources.rb.getString(6);
		}

		final String SUMMARY_TITLE_TXT = LxInstallResources.rb.getString(85);
		StringBuffer installMsg = new StringBuffer(SUMMARY_TITLE_TXT);
		// Fresh installs use host pattern 86, upgrades use 87; both take the host name as {0}.
		String hostHalfMsgPattern = (! LxInstallConf.isUpgrade()) ?
										LxInstallResources.rb.getString(86) :
										LxInstallResources.rb.getString(87);
		String hostMsg = MessageFormat.format(hostHalfMsgPattern, devNameArg);
		installMsg.append(hostMsg);
		String installPathPattern = LxInstallResources.rb.getString(88);
		Object []installPathArgs = {installPath};
		String pathMsg = MessageFormat.format(installPathPattern, installPathArgs);
		installMsg.append('\n');
	    installMsg.append(pathMsg);

		// With a site configuration only the directory line is added and no device line is shown.
		if (LxInstallConf.isUseSiteCfg()) {

			String siteCfgPattern = LxInstallResources.rb.getString(90);
			Object []siteCfgArgs = {siteCfgPath};
			String siteMsg = MessageFormat.format(siteCfgPattern, siteCfgArgs);
	  	    installMsg.append('\n');
			installMsg.append(siteMsg);
		}
		// network devices are only described once the summary has been initialized
		else if ((portalClass != 1) && isInstallSummaryMsgInitialized()) {
			if (portalName != null) {
				String ccPortPattern = null;
				int dpgType = devProps.getInt("deviceProtocol", -1);
				// Protocol 119 selects pattern 98 and 120 selects 100; any other value is logged
				// and raises IllegalStateException, which propagates out of initiate() or
				// showScreen().
				if (dpgType == 119) {
					ccPortPattern = LxInstallResources.rb.getString(98);
				}
				else if (dpgType == 120) {
					ccPortPattern = LxInstallResources.rb.getString(100);
				}
				else {
					String errorMsg = "UNKNOWN network device type";
					LxInstallLog.log(errorMsg);
    				throw new IllegalStateException(errorMsg);
				}
	            String prodName = LxProductResources.rb.getString(6);
	            // The network pattern takes the portal name as {0} and the product name from
	            // resource 6 as {1}.
	            String [] portArgs = {portalName, prodName};
				String networkMsg = MessageFormat.format(ccPortPattern, portArgs);
              	installMsg.append('\n');
				installMsg.append(networkMsg);
			}
		}
 		else if (portalName != null) {  // portal class 1, not a network device
			// With no device properties protocol 3 is assumed, so a first call made before any
			// device exists still yields a line, using the "X" placeholder port.
			int dpgType = (devProps == null) ? 3 : devProps.getInt("deviceProtocol", -1);
			String ccPortPattern = null;
			// Protocol 5 selects pattern 92 and 3 selects 93; any other value is logged and throws
			// IllegalStateException.
			if (dpgType == 5) {
				ccPortPattern = LxInstallResources.rb.getString(92);
			}
			else if (dpgType == 3) {
				ccPortPattern = LxInstallResources.rb.getString(93);
			}
 		else {
				String errorMsg = "UNKNOWN serial device type";
				LxInstallLog.log(errorMsg);
                throw new IllegalStateException(errorMsg);
			}
            Object []portArgs = {portalName};
			String upsPortMsg = MessageFormat.format(ccPortPattern, portArgs);
          	installMsg.append('\n');
			installMsg.append(upsPortMsg);
		}

		// The remote access line appears for every fresh install, and for upgrades without a site
		// configuration whose previous major version is 2 or lower; for example an upgrade from
		// major version 3 omits it.
		if ((! LxInstallConf.isUseSiteCfg() && LxInstallConf.isUpgrade() && (LxInstallConf.getUpgradeObj().getMajorVersion() <= 2)) ||
		    (LxInstallConf.isUpgrade() == false)) {
			// put brief description of current default remote access here
			String remoteAccessPattern = LxInstallResources.rb.getString(102);

			Object []remoteAccessArgs = {remoteMsgAccess};
			String remoteAccessMsg = MessageFormat.format(remoteAccessPattern, remoteAccessArgs);
			installMsg.append('\n');
			installMsg.append(remoteAccessMsg);
		}
		/* end string assembly */

		if (! isInstallSummaryMsgInitialized()) {
			// Set only after the first full assembly, so only that call sees placeholder values.
			m_installSummaryMsgInitialize = true;
		}


		return(installMsg.toString());
	}

	/** tells if we are ready to construct the entire install summary string or not */
	private final boolean isInstallSummaryMsgInitialized() {
		return(m_installSummaryMsgInitialize);
	}

	/**
	 * False until the first getInstallSummary() completes; read through
	 * isInstallSummaryMsgInitialized().
	 */
	private boolean m_installSummaryMsgInitialize = false;

	/** true if the auto-install has already occurred */
	private boolean m_autoInstallLaunched = false;

    final void setStartInstallNext(LxStartInstallNext nextAction)
    {
        m_nextAction = nextAction;
    }

    final LxStartInstallNext getStartInstallNext()
    {
        return m_nextAction;
    }


    /**
     * Replaces the area that showScreen() writes to; the replacement is not placed into the scroll
     * pane here.
     */
    void setTA(JTextArea msgTA)
    {
        m_msgTA = msgTA;
    }

    final JTextArea getTA()
    {
        return m_msgTA;
    }

    void setProgressBar(JProgressBar progressBar)
    {
        m_progressBar = progressBar;
    }

    final JProgressBar getProgressBar()
    {
        return m_progressBar;
    }
}
