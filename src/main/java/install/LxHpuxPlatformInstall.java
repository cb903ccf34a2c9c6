package install;

import com.alvibex.dpg.fnd.LxSystem;

/**
 * Platform Install class for HP-UX.
 */
public class LxHpuxPlatformInstall extends LxBaseUnixPlatformInstall {

    public LxHpuxPlatformInstall() {
        LxInstallLog.log("Instantiating LxHpuxPlatformInstall.");
    }

    /**
     * The license of the embedded JVM the installer runs on, if the distribution has one.
     */
    public String getJvmLicenseFilespec() {
        // Returns null when the JVM is not embedded, so callers must handle null.
        return isEmbeddedJvm() ? LxSystem.JAVA_HOME + LxSystem.FILE_SEPARATOR + "LICENSE" : null;
    }
}
