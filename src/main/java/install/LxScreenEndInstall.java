/*
 * Final screen of the install: shows a success message and a checkbox, checked by default, for
 * starting the viewer. initiate hides Back and Cancel, gives Next a new text and gives the hidden
 * buttons an action that refuses. perform optionally launches the viewer command as a separate
 * process and then disposes the setup frame.
 */
package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Last install screen: reports success and, on Finish, starts the viewer if asked and closes
 * the setup frame, which ends the setup.
 */
public class LxScreenEndInstall extends LxBaseNavScreen implements LxiButtonAction {

    /**
     * Read only in perform; it starts checked, so the viewer is launched unless the user unticks
     * it.
     */
    private JCheckBox m_startViewerCB;

    public LxScreenEndInstall(String screenName, JPanel parent, CardLayout parentLayout)
    {
        super(screenName, parent, parentLayout);
    }

    public void initiate()
    {
        LxDebug.out("initialize begin");

        String startViewer = MessageFormat.format(LxInstallResources.rb.getString(178),
                                                  LxProductResources.rb.getString(6),
                                                  LxMainViewerResources.rb.getString(64));
        m_startViewerCB = new JCheckBox(startViewer, true);

        JPanel bodyPanel = new JPanel();
        bodyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        LxGridBag grid = new LxGridBag(bodyPanel);
        grid.m_constraints.anchor = GridBagConstraints.WEST;
        grid.m_constraints.insets = new Insets(10, 10, 10, 10);
        grid.addToGridEnd(new LxMultiLineLabel(LxInstallResources.rb.getString(177), MESSAGE_WIDTH));
        grid.addToGridEnd(m_startViewerCB);

        add(bodyPanel, BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);

        // Nothing can be undone or cancelled once installed.
        getPrevButton().setVisible(false);
        getCancelButton().setVisible(false);
        // Next takes text 8 of the basic GUI resources and is the only visible navigation button
        // here.
        getNextButton().setText(LxBasicGuiResources.rb.getString(8));
        // Returns false, so no navigation happens even if a hidden button is triggered.
        LxiButtonAction none = new LxiButtonAction()
        {
            public boolean perform()
            {
                return false;
            }
        };
        setPrevNavButton(new LxNavButton(getPrevButton(), none));
        setNextNavButton(new LxNavButton(getNextButton(), this));
        setCancelNavButton(new LxNavButton(getCancelButton(), none));

        setInitiated(true);

        LxDebug.out("initialize end");
    }

    public boolean perform()
    {
        if (m_startViewerCB.isSelected())
        {
            String cmd = LxInstallConf.getInstallPlatform().getViewerCmd();
            // The command is split on whitespace, so each blank-separated word becomes one
            // argument to exec; for example, a command of three words gives a three-element array.
            StringTokenizer st = new StringTokenizer(cmd);
            String[] cmdArray = new String[st.countTokens()];
            for (int i = 0; i < cmdArray.length; i++)
            {
                cmdArray[i] = st.nextToken();
            }
            try
            {
                // The viewer outlives the setup, so the setup closes its ends of the viewer's
                // output pipes: nothing the viewer writes there waits for a reader.
                Process viewer = Runtime.getRuntime().exec(cmdArray);
                viewer.getInputStream().close();
                viewer.getErrorStream().close();
                LxInstallLog.log("Started viewer: " + cmd);
            }
            catch (IOException e)
            {
                // A failed start is only logged; setup still closes below and perform still
                // returns true.
                LxInstallLog.log("Unable to start viewer: " + cmd, e);
            }
        }

        // Disposing the frame ends the setup (see LxInstall.main).
        LxInstall.getInstance().dispose();
        return true;
    }
}
