/*
 * Handles the AIX-specific install steps on top of the base Unix installer: a stricter JVM check,
 * the location of an embedded JVM's license, and service auto-start. Each override calls the base
 * class first and only adds its own step if that call succeeds. Services are added to and removed
 * from /etc/rc.tcpip by copying it line by line into a ".tmp" sibling, moving that copy over the
 * original and making it executable again. addService and deleteService must build the same
 * comment string, because deleteService finds the lines to drop by exact match on it.
 */
package install;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.svcCtrl.LxUnixSvcCtrl;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;

/**
 * Platform Install class for AIX.
 */
public class LxAixPlatformInstall extends LxBaseUnixPlatformInstall {


    /**
     * The system script edited in place; the original is only replaced after the temporary copy is
     * fully written and closed.
     */
    private static final String AUTO_START_FILE = "/etc/rc.tcpip";
    /**
     * A fixed marker line that deleteService removes; addService never writes it.
     */
    private static final String M1_ADD_COMMENT = "Added by SiteNetML";
    private static final String TMP = ".tmp";


    /**
     * Default constructor.
     */
    public LxAixPlatformInstall() {
        LxInstallLog.log("Instantiating LxAixPlatformInstall.");
    }


    /**
     * Test the version of Java and the OS (ie: AIX) on the the computer where this installer is
     * executing.
     */
    public boolean isExecOsAndJavaVersionsOk() {
        boolean isOk = super.isExecOsAndJavaVersionsOk();

        // Only a 1.1.8 JVM gets the extra firmware check; every other version keeps the base
        // result.
        if (isOk && LxPlatform.getExecPlatformJava().equals("1.1.8")) {
            String fullVer = System.getProperty("java.fullversion");

            if (fullVer != null) {
                LxInstallLog.log("Java Full Version: " + fullVer);

                int dash = fullVer.indexOf("-");

                if (dash > 0) {
                    // Takes the dash plus the next eight characters, e.g. "-20000411", as a
                    // fixed-width date stamp.
                    String firmware = fullVer.substring(dash, dash + 9);
                    // This is a plain string comparison, which orders the stamps correctly only
                    // because they have the same width: "-20000410" sorts before "-20000411" and
                    // is rejected.
                    if (firmware.compareTo("-20000411") < 0) {
                        isOk = false;
                    }
                } else {
                    // With no dash, or a dash at index 0, no stamp can be read and the JVM counts
                    // as too old.
                    isOk = false;
                }
            } else {
                LxInstallLog.log("Java Full Version: unknown");
                isOk = false;
            }

            if (!isOk) {
                setErrorMsg("This product distribution requires a more recent version of the Java " +
                        "Virtual Machine (JVM) from '" + LxSystem.JAVA_REAL_VENDOR + "' than " +
                        "the version '" + LxPlatform.getExecPlatformJava() + "' installed " +
                        "on your '" + LxPlatform.getExecPlatformName() + "' system.");

            }
        }
        return (isOk);
    }


    /**
     * Get the complete filespec of the JVM's 3rd Party License file, if one exists.
     *
     * @return The complete filespec of the JVM's 3rd Party License file ... if one exists;
     *         null otherwise.
     */
    public String getJvmLicenseFilespec() {
        String filespec = null;
        // Only an embedded JVM is expected to ship a LICENSE file in its JAVA_HOME; otherwise null
        // is returned.
        if (this.isEmbeddedJvm()) {
            filespec = LxSystem.JAVA_HOME + LxSystem.FILE_SEPARATOR + "LICENSE";
        }
        return (filespec);
    }


    /**
     * Appends the start command of the given service to AIX's Auto-Start script.
     */
    public void addService(LxBaseSvcCtrl svcCtrl) throws LxServiceException {
        // If the base registration throws, the auto-start script is never touched.
        super.addService(svcCtrl);
        // The cast throws ClassCastException unless the caller passes a Unix service control.
        LxUnixSvcCtrl unixSvcCtrl = (LxUnixSvcCtrl) svcCtrl;

        LxInstallLog.log("Adding service " + unixSvcCtrl.getName() + " to " +
                "AIX script " + AUTO_START_FILE);

        String appName = LxProductResources.rb.getString(11);

        // deleteService builds the same text to find this line again, so resource 130 and
        // getScriptFileComment must give the same result at uninstall time.
        String comment =
                MessageFormat.format(LxInstallResources.rb.getString(
                        130), getScriptFileComment(), appName);
        String command = unixSvcCtrl.getSvcFilespec() + " " + "start";

        try {
            DataInput inFile = new DataInputStream(new FileInputStream(AUTO_START_FILE));
            DataOutput outFile = new DataOutputStream(new FileOutputStream(AUTO_START_FILE + TMP));
            String outLine = null;

            try {
                String inLine = null;
                while ((inLine = inFile.readLine()) != null) {
                    outFile.writeBytes(inLine.toString() + LxSystem.LINE_SEPARATOR);
                    // Remembers the last line read, so the separator decision below knows whether
                    // the file already ends with a blank line.
                    outLine = inLine;
                }

                // A blank separator line is added only if the last line has text; an empty file or
                // one ending in a blank line gets none.
                if (outLine != null && !outLine.equals("")) {
                    outFile.writeBytes(LxSystem.LINE_SEPARATOR);
                }
                outFile.writeBytes(comment + LxSystem.LINE_SEPARATOR);
                outFile.writeBytes(command + LxSystem.LINE_SEPARATOR);
            } finally {
                ((DataInputStream) inFile).close();
                ((DataOutputStream) outFile).close();
            }
        }
        catch (Exception ex) {
            // Any read or write failure, including a missing script, becomes an
            // LxServiceException; the original script has not been replaced at this point.
            LxInstallLog.log("Error appending to auto-start script", ex);
            throw new LxServiceException("Error appending to auto-start script");
        }

        // Replacing the script happens only after both streams are closed, so the copy is
        // complete.
        if (!this.moveFile(AUTO_START_FILE + TMP, AUTO_START_FILE)) {
            LxInstallLog.log("Error moving auto-start script");
            throw new LxServiceException("Error moving auto-start script");
        }

        if (!this.makeFileExecutable(AUTO_START_FILE)) {
            LxInstallLog.log("Error making auto-start script executable");
            throw new LxServiceException("Error making auto-start script executable");
        }
    }


    /**
     * Removes the start command for the given service from AIX's Auto-Start script.
     */
    public void deleteService(LxBaseSvcCtrl svcCtrl) throws LxServiceException {
        super.deleteService(svcCtrl);
        LxUnixSvcCtrl unixSvcCtrl = (LxUnixSvcCtrl) svcCtrl;

        LxInstallLog.log("Deleting service " + unixSvcCtrl.getName() + " from " +
                "AIX script " + AUTO_START_FILE);

        String appName = LxProductResources.rb.getString(11);

        String comment =
                MessageFormat.format(LxInstallResources.rb.getString(
                        130), getScriptFileComment(), appName);
        String command = null;

        // Unlike addService, the bare filespec is used here, so any line that starts with it is
        // dropped, whatever arguments follow.
        command = unixSvcCtrl.getSvcFilespec();

        try {
            DataInput inFile = new DataInputStream(new FileInputStream(AUTO_START_FILE));
            DataOutput outFile = new DataOutputStream(new FileOutputStream(AUTO_START_FILE + TMP));

            try {
                String inLine = null;

                while ((inLine = inFile.readLine()) != null) {
                    // A line is kept only if it is not the generated comment, not the legacy
                    // marker, and does not begin with the service filespec.
                    if (!inLine.equals(comment)
                            && !inLine.equals(M1_ADD_COMMENT)
                            && !inLine.startsWith(command)) {
                        outFile.writeBytes(inLine.toString() + LxSystem.LINE_SEPARATOR);
                    }
                }
            } finally {
                ((DataInputStream) inFile).close();
                ((DataOutputStream) outFile).close();
            }
        }
        catch (Exception ex) {
            LxInstallLog.log("Error deleting " + command +
                    "from auto-start script", ex);
            throw new LxServiceException(
                    "Error deleting " + command + "from auto-start script");
        }

        if (!this.moveFile(AUTO_START_FILE + TMP, AUTO_START_FILE)) {
            LxInstallLog.log("Error moving auto-start script");
            throw new LxServiceException("Error moving auto-start script");
        }

        if (!this.makeFileExecutable(AUTO_START_FILE)) {
            LxInstallLog.log("Error making auto-start script executable");
            throw new LxServiceException("Error making auto-start script executable");
        }
    }
}
