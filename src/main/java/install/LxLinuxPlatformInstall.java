package install;

import com.alvibex.dpg.fnd.LxSystem;

/**
 * Platform Install class for Linux.
 */
public class LxLinuxPlatformInstall extends LxBaseUnixPlatformInstall {

    public LxLinuxPlatformInstall() {
        LxInstallLog.log("Instantiating LxLinuxPlatformInstall.");
    }

    /**
     * The license of the embedded JVM the installer runs on, if the distribution has one.
     */
    public String getJvmLicenseFilespec() {
        // Returns null when the installer is not running on an embedded JVM, so callers must
        // handle a missing license path.
        return isEmbeddedJvm() ? LxSystem.JAVA_HOME + LxSystem.FILE_SEPARATOR + "LICENSE" : null;
    }
}
