/*
 * Builds the first uninstall screen: it loads the recorded install path, logs it with the host
 * name, and shows a multi-line message naming the host and the path above the navigation buttons.
 * loadConfig() runs before the message is formatted because it stores the path in LxInstallConf,
 * which the message then reads. When no path is found, loadConfig() calls LxInstall.exitSetupError
 * with a message naming the configuration file. Previous is hidden, Next is relabelled to start
 * the uninstall and runs LxStartUninstallNext, which receives this screen and can reach the
 * progress bar through the accessors.
 */
package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.storedInfo.LxResources;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;

/**
 * First screen of the uninstall program
 *
 *
 */
public class LxScreenUninstall extends LxBaseNavScreen {

    /**
     * Install configuration resources read in loadConfig(); its "path" property supplies the
     * install path.
     */
    private LxResources m_installRes;
    private LxStartUninstallNext m_nextAction;
    private JProgressBar m_progressBar;

    public LxScreenUninstall(String screenName, JPanel parent,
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

		loadConfig();

		LxInstallLog.log("Install directory: " + LxInstallConf.getInstallPath());
		LxInstallLog.log("Install hostname: " + LxInstallConf.getHostName());

		Object []hostPath = {LxInstallConf.getHostName(),
							 LxInstallConf.getInstallPath()};

		// Pattern 179 takes the host name as {0} and the install path as {1}.
		String msg = MessageFormat.format(LxInstallResources.rb.getString(179),hostPath);

        LxMultiLineLabel mllMsg = new LxMultiLineLabel(msg, 40);

		JPanel bodyPanel = new JPanel();
		bodyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        LxGridBag grid = new LxGridBag(bodyPanel);
        grid.m_constraints.anchor = GridBagConstraints.CENTER;
        Insets temp = new Insets(10,10,10,10);
        grid.m_constraints.insets = temp;
        grid.addToGridEnd(mllMsg);

		add(bodyPanel, BorderLayout.CENTER);

        add(getButtonPanel(), BorderLayout.SOUTH);

        // since cannot go back any further make this button off limits
        getPrevButton().setVisible(false);
        // Kept in a field so getStartUninstallNext can return it; the action receives this screen.
        m_nextAction = new LxStartUninstallNext(this);
        LxNavButton nextNpn = new LxNavButton(getNextButton(),
                                                   m_nextAction);

        String startUninstallString = LxInstallResources.rb.getString(2);
        getNextButton().setText(startUninstallString);

        LxCancel cancelAction = LxCancel.getInstance();
        LxNavButton cancelNpn = new LxNavButton (getCancelButton(),
                                                        cancelAction);

        setNextNavButton(nextNpn);

        setCancelNavButton(cancelNpn);

        setInitiated(true);

        LxDebug.out("initialize end");
    }

	/**
	 * A null resource object makes getProperty throw NullPointerException, which is caught and
	 * logged, leaving path null; a missing "path" property also leaves it null after
	 * setInstallPath(null) has run.
	 */
	final private void loadConfig() {

		String path = null;
		try {

  		    m_installRes = LxInstallConf.getInstallCfgRes();
 	        path = m_installRes.getProperty("path");
		    LxInstallConf.setInstallPath(path);
      	}
      	catch(NullPointerException exc) {
        	LxInstallLog.log(exc);
	    }

	    // Either null case ends setup through exitSetupError, using pattern 220 with the
	    // configuration file as {0}.
	    if (path == null) {
        	LxInstall.exitSetupError(
        		MessageFormat.format(LxInstallResources.rb.getString(220),
        							 new Object [] {LxInstallConf.getInstallCfgFile()}));
  	    }
	}

    final void setStartUninstallNext(LxStartUninstallNext nextAction)
    {
        m_nextAction = nextAction;
    }

    final LxStartUninstallNext getStartUninstallNext()
    {
        return m_nextAction;
    }

    /**
     * The progress bar is not created here; it stays null until this setter runs.
     */
    void setProgressBar(JProgressBar progressBar)
    {
        m_progressBar = progressBar;
    }

    final JProgressBar getProgressBar()
    {
        return m_progressBar;
    }
}
