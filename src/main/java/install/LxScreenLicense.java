/*
 * Shows a license text read from a file and treats Next, relabelled with resource 16, as
 * acceptance. initiate reads the text once through hooks that subclasses override:
 * getTextFilespec, getHeading, getReadErrorMsg and getAcceptedNextScreen. perform refuses
 * acceptance when that read failed; otherwise it logs the file and links the next screen, the
 * runtime license when the platform has one.
 */
package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Shows the product license; Next ("Accept") accepts it. A license text that
 * cannot be read cannot be accepted.
 */
public class LxScreenLicense extends LxBaseNavScreen implements LxiButtonAction {

    /**
     * Result of the single read in initiate; perform consults it on every click, so a failed read
     * blocks acceptance each time.
     */
    private boolean m_textRead;

    public LxScreenLicense(String screenName, JPanel parent, CardLayout parentLayout)
    {
        super(screenName, parent, parentLayout);
    }

    public void initiate()
    {
        LxDebug.out("initialize begin");

        // Not focus traversable, so keyboard focus moves past the text area to the buttons.
        JTextArea ta = new JTextArea(15, MESSAGE_WIDTH + 10)
        {
            public boolean isFocusTraversable() { return false; }
        };
        ta.setEditable(false);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        // Called from initiate, so an override of getTextFilespec decides which file is read.
        m_textRead = readText(getTextFilespec(), ta);
        if (!m_textRead)
        {
            ta.setText(getReadErrorMsg());
        }
        // Setting the caret to 0 scrolls the view to the start of the appended text.
        ta.setCaretPosition(0);

        JPanel bodyPanel = new JPanel();
        bodyPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        LxGridBag grid = new LxGridBag(bodyPanel);
        grid.m_constraints.anchor = GridBagConstraints.CENTER;
        grid.m_constraints.fill = GridBagConstraints.BOTH;
        grid.m_constraints.insets = new Insets(10, 10, 10, 10);
        String heading = getHeading();
        // The base screen returns null and shows no heading; the runtime license screen supplies
        // one.
        if (heading != null)
        {
            grid.addToGridEnd(new LxMultiLineLabel(heading, MESSAGE_WIDTH));
        }
        grid.addToGridEnd(new JScrollPane(ta));

        add(bodyPanel, BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);

        getNextButton().setText(LxInstallResources.rb.getString(16));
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
     * Accepts the license and links the next screen.
     */
    public boolean perform()
    {
        if (!m_textRead)
        {
            LxInstallDialog.setMsg(getReadErrorMsg());
            LxInstallDialog.setSeverity(LxInstallDialog.ERROR);
            return false;
        }
        LxInstallLog.log("Accepted: " + getTextFilespec());
        setNextScreenAndPrev(getAcceptedNextScreen());
        return true;
    }

    /** The license file of the distribution. */
    String getTextFilespec()
    {
        return LxInstallConf.getDistPath() + LxSystem.FILE_SEPARATOR
               + LxInstallResources.rb.getString(7);
    }

    String getHeading()
    {
        return null;
    }

    String getReadErrorMsg()
    {
        return LxInstallResources.rb.getString(20);
    }

    /** The JRE license follows when the distribution has one. */
    LxBaseNavScreen getAcceptedNextScreen()
    {
        if (LxInstallConf.getInstallPlatform().getJvmLicenseFilespec() != null)
        {
            return LxInstall.getJreLicense();
        }
        return getScreenAfterLicenses();
    }

    /** A server target first picks the server; others go on to the site configuration. */
    static LxBaseNavScreen getScreenAfterLicenses()
    {
        // The cast gives both arms of the conditional the type LxBaseNavScreen; the choice depends
        // on whether the target platform is 6.
        return (LxPlatform.getTargetPlatform() == 6) ? (LxBaseNavScreen) LxInstall.getServer()
                                                     : LxInstall.getSiteConfig();
    }

    private static boolean readText(String filespec, JTextArea ta)
    {
        // A null filespec, which the runtime license hook may return, counts as an unreadable text
        // without touching the disk.
        if (filespec == null)
        {
            return false;
        }
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(filespec));
            try
            {
                String line;
                while ((line = br.readLine()) != null)
                {
                    // Each line is appended with the platform line separator because readLine
                    // strips line ends.
                    ta.append(line + LxSystem.LINE_SEPARATOR);
                }
                return true;
            }
            finally
            {
                // Closed in finally, so the reader is released after a read error as well; the
                // IOException still reaches the catch below.
                br.close();
            }
        }
        catch (IOException e)
        {
            // A missing file arrives here too, since FileNotFoundException is an IOException.
            LxInstallLog.log("Unable to read " + filespec, e);
            return false;
        }
    }
}
