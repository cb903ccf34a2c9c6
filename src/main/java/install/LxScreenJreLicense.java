/*
 * Reuses the license screen for the runtime license by overriding its hooks. The file comes from
 * the install platform, a heading describes the running Java, and acceptance leads past both
 * license screens.
 */
package install;

import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;

import java.awt.CardLayout;
import java.text.MessageFormat;

import javax.swing.JPanel;

/**
 * Shows the license of the Java runtime that comes with the distribution.
 */
public class LxScreenJreLicense extends LxScreenLicense {

    public LxScreenJreLicense(String screenName, JPanel parent, CardLayout parentLayout)
    {
        super(screenName, parent, parentLayout);
    }

    String getTextFilespec()
    {
        return LxInstallConf.getInstallPlatform().getJvmLicenseFilespec();
    }

    String getHeading()
    {
        // Both heading paragraphs are formatted from the same three arguments.
        Object[] args = {LxSystem.JAVA_REAL_VERSION, LxSystem.JAVA_REAL_VENDOR,
                         System.getProperty("java.vendor.url")};
        return MessageFormat.format(LxInstallResources.rb.getString(21), args) + "\n\n"
               + MessageFormat.format(LxInstallResources.rb.getString(22), args);
    }

    String getReadErrorMsg()
    {
        return LxInstallResources.rb.getString(24);
    }

    /**
     * Goes straight to the screen after licenses; the inherited version would return this same
     * screen again whenever the platform's runtime license filespec is non-null.
     */
    LxBaseNavScreen getAcceptedNextScreen()
    {
        return getScreenAfterLicenses();
    }
}
