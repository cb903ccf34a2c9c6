package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 *  The Install first screen
 *
 */
public class LxScreenSplash extends LxBaseNavScreen {

    public LxScreenSplash(String screenName, JPanel parent,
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

        String appName = LxProductResources.rb.getString(1);
        String appNamePlain = LxProductResources.rb.getString(10);

		String copyright = LxMainViewerResources.rb.getString(29);
		String ownerShort = LxProductResources.rb.getString(15);
		Object []copyRightthObj = {ownerShort};
		String text = MessageFormat.format(copyright, copyRightthObj);

        String splashTextPattern = LxInstallResources.rb.getString(142);
        Object []nameText = {appName};
        String startText = MessageFormat.format(splashTextPattern, nameText);

        // The version pattern gets the plain application name as {0} and the installer version
        // from LxInstallConf as {1}.
        String versionText = MessageFormat.format(LxInstallResources.rb.getString(132),
        										  new Object []{appNamePlain, LxInstallConf.getVersion()});

        String sType = null;
        // Only the exact string "monitor" selects resource 143; any other value, including one
        // that differs only in case, selects 144.
        if (LxInstallConf.getSystemType().equals("monitor"))
        {
            sType = LxInstallResources.rb.getString(143);
        }
        else
        {
            sType = LxInstallResources.rb.getString(144);
        }

        Font font = new Font("SansSerif", Font.BOLD, 18);
        JLabel label = new JLabel(startText);
        label.setFont(font);

		JLabel label2 = new JLabel(versionText);
		label2.setFont(font);

        JLabel label3 = new JLabel(sType);
        label3.setFont(font);

        JLabel label5 = new JLabel(LxPlatform.getTargetPlatformName() + " / Java " + LxSystem.JAVA_REAL_VERSION);

		JLabel label6 = new JLabel(text);

		JPanel bodyPanel = new JPanel();
		bodyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        LxGridBag grid = new LxGridBag(bodyPanel);
        // The anchor is set before the labels are added so every label is centred, and they are
        // added in the order they appear on screen.
        grid.m_constraints.anchor = GridBagConstraints.CENTER;
        grid.addToGridEnd(label);
        grid.addToGridEnd(label2);
        grid.addToGridEnd(label3);
        grid.addToGridEnd(label5);
		grid.addToGridEnd(label6);

        add(bodyPanel, BorderLayout.CENTER);

        add(getButtonPanel(), BorderLayout.SOUTH);
        getPrevButton().setVisible(false);
        LxSplashNext nextAction = new LxSplashNext();
        LxNavButton nextNpn = new LxNavButton(getNextButton(),
                                                   nextAction);
        // Cancel reuses the single shared LxCancel instance rather than creating a new action for
        // this screen.
        LxCancel cancelAction = LxCancel.getInstance();
        LxNavButton cancelNpn = new LxNavButton(getCancelButton(),
                                                   cancelAction);

        // Registering the wrapped buttons hands their actions to the base screen's navigation
        // handling.
        setNextNavButton(nextNpn);
        setCancelNavButton(cancelNpn);

        // Add a View ReadMe button
        String readMeStr = LxInstallResources.rb.getString(15);
        JButton viewReadMeButton = new JButton(readMeStr);
        viewReadMeButton.addActionListener(new ViewReadMeButtonListener());

        JPanel panel = new JPanel();
        panel.add(viewReadMeButton);


        // Add a strut to keep the buttons nicely positioned
        getButtonPanel().add(Box.createHorizontalStrut(150), BorderLayout.WEST);
        // The ReadMe button sits in its own panel so it keeps its preferred size at the east side
        // of the button panel.
        getButtonPanel().add(panel, BorderLayout.EAST);

        // Marks construction complete; initiate() must have run before the screen is used.
        setInitiated(true);

        LxDebug.out("initialize end");
    }

    // Inner class to fire an action when the View ReadMe button is activated
    class ViewReadMeButtonListener implements ActionListener {
        /**
         * Synchronized on this listener, so overlapping events for the same listener run one after
         * another; each event builds a fresh text area and dialog.
         */
        public synchronized void actionPerformed(ActionEvent e) {
            LxDebug.out("Setup and display ReadMe file");

            JTextArea ta = new JTextArea() {
                // Overriding isFocusTraversable keeps the read-only text area out of keyboard
                // focus traversal.
                public boolean isFocusTraversable() { return false;}
	        };

            ta.setRows(15);
            ta.setEditable(false);

            String readMeFname = LxInstallResources.rb.getString(8);
		    // The path is the distribution directory, the platform file separator, then the
		    // localized file name from resource 8.
		    final File readMeFile = new File(LxInstallConf.getDistPath() + LxSystem.FILE_SEPARATOR +
		    									readMeFname);

			if (readMeFile.exists()) {
				try {

					// Each line is appended followed by the platform line separator, so the text
					// keeps its line breaks whatever separator the file used.
					FileReader fr = new FileReader(readMeFile);
					BufferedReader br = new BufferedReader(fr);
					String line = null;

					while ((line = br.readLine()) != null) {
						ta.append(line + LxSystem.LINE_SEPARATOR);
					}
				}
				catch(IOException exc) {
					// On a read failure the error is logged and the localized message is appended
					// after whatever lines were already read.
					LxInstallLog.log("Read ReadMe.txt exception:\n" + exc);

					String errorMsg = LxInstallResources.rb.getString(211);
					ta.append(errorMsg + LxSystem.LINE_SEPARATOR);
				}
			}
			else { // !readMeFile.exists()
				// A missing file is logged and the area shows only the localized "not found"
				// message.
				LxInstallLog.log("Cannot locate ReadMe file.");

				String readMeNFMsg = LxInstallResources.rb.getString(212);
				ta.append(readMeNFMsg + LxSystem.LINE_SEPARATOR);
			}

       		// now pop up a window displaying the text area
        	ta.setCaretPosition(0);

			// The caret was reset to 0 just before this, so the scroll pane opens at the top of
			// the text instead of at the last appended line.
			JScrollPane sp = new JScrollPane(ta);


            // The dialog is modal and owned by the installer window, so setVisible(true) below
            // blocks this handler until the dialog is disposed.
            final JDialog dialog = new JDialog
                				(LxInstall.getInstance(),
                				 LxInstallResources.rb.getString(110),
                				 true);
            Container cp = dialog.getContentPane();
            cp.setLayout(new BorderLayout());

            JPanel middlePanel = new JPanel();
       		LxGridBag grid = new LxGridBag(middlePanel);
		    grid.m_constraints.anchor = GridBagConstraints.CENTER;
		    // Fill BOTH with 10-pixel insets lets the scroll pane grow with the dialog, which is
		    // resizable.
		    grid.m_constraints.fill = GridBagConstraints.BOTH;
		    Insets temp = new Insets(10,10,10,10);
            grid.m_constraints.insets = temp;
            grid.addToGridEnd(sp);

            JButton okButton = new JButton(LxBasicGuiResources.rb.getString(2));
            okButton.addActionListener( new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                  // Disposing the dialog ends the modal wait in the handler above.
                  dialog.dispose();
              }
            });

            JPanel bottump = new JPanel();
            bottump.add(okButton);

            cp.add(middlePanel, BorderLayout.CENTER);
            cp.add(bottump, BorderLayout.SOUTH);

            dialog.pack();
            // Centred over the installer window after pack() has fixed its size.
            dialog.setLocationRelativeTo(LxInstall.getInstance());
            dialog.setResizable(true);
	        dialog.setVisible(true);
        }
    }
}
