package install;

import com.alvibex.dpg.fnd.LxSystem;

/**
 * Platform Install class for Solaris.
 */
public class LxSolarisPlatformInstall extends LxBaseUnixPlatformInstall {

    public LxSolarisPlatformInstall() {
        LxInstallLog.log("Instantiating LxSolarisPlatformInstall.");
    }

    /**
     * The license of the embedded JVM the installer runs on, if the distribution has one.
     */
    public String getJvmLicenseFilespec() {
        // Null unless the installer runs on the embedded JVM; otherwise the LICENSE file directly
        // under its java home.
        return isEmbeddedJvm() ? LxSystem.JAVA_HOME + LxSystem.FILE_SEPARATOR + "LICENSE" : null;
    }

    /**
     * Solaris keeps whoami with the BSD commands.
     */
    protected String[] getSystemWhoAmI() {
        // An absolute path, so the command does not depend on PATH.
        return (new String[]{"/usr/ucb/whoami"});
    }
}
