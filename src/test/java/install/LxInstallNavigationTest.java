/*
 * Drives the setup wizard in a child JVM under unshare, with tmpfs mounted over /etc/init.d and
 * /opt, feeding it a step script. runSetup builds the command, keeps the unindented lines the
 * driver prints and appends the exit code. Each test compares that list with the expected order of
 * screens and dialogs.
 */
package install;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The setup wizard from LxInstall's start, driven in a JVM of its own (LxInstallTestDriver) in a
 * private mount namespace over a scratch /etc/init.d and /opt (needs root and an X display).
 */
public class LxInstallNavigationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the driver script over the laid-out distribution; returns its screens, dialogs and exit code. */
    private List<String> runSetup(String script) throws Exception {
        String dist = new File(System.getProperty("dpg.dist", "target/dist")).getAbsolutePath();
        // Inside sh -c, "sh" fills $0, so the timeout, java and driver arguments become "$@" for
        // exec. make-rprivate stops the tmpfs mounts from reaching the host. em.jar from the
        // distribution is added to the test classpath.
        List<String> cmd = new ArrayList<>(Arrays.asList("unshare", "-m", "sh", "-c",
            "mount --make-rprivate / && mount -t tmpfs tmpfs /etc/init.d && mount -t tmpfs tmpfs /opt"
            + " && exec \"$@\"", "sh", "timeout", "120",
            System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path") + File.pathSeparator + dist + "/lib/em.jar",
            LxInstallTestDriver.class.getName(), "network=localhost", script,
            "install", "./install/install.cfg", tmp.getRoot().getPath(), dist));
        // Only stdout is parsed, so stderr is inherited and cannot block the pipe.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null;) {
                // Indented lines are the dialog message text the driver prints, dropped so only
                // titles are compared.
                if (!line.startsWith(" ")) {
                    lines.add(line);
                }
            }
        }
        // exitValue throws while the process still runs, so waitFor comes first.
        p.waitFor();
        lines.add("EXIT " + p.exitValue());
        return lines;
    }

    /**
     * Longer than the child's 120 second timeout, so a hung wizard surfaces as the child's exit
     * code.
     */
    @Test(timeout = 180000)
    public void cancelQuitsOnlyOnYes() throws Exception {
        // Cancel opens the dialog and "no" returns to splash; closing the window opens it again,
        // the default Yes answers it and the wizard exits 0.
        assertEquals(Arrays.asList("SCREEN splash", "DIALOG Cancel", "SCREEN splash", "DIALOG Cancel", "EXIT 0"),
            runSetup("splash:cancel,Cancel:no,splash:close"));
    }

    @Test(timeout = 180000)
    public void newInstallWalksTheScreensAndRefusesAnEmptyPathAndHost() throws Exception {
        String dir = tmp.getRoot().getPath() + "/inst";
        // path:prev returns to siteCfg, an empty path gives Error, the new dir gets Create
        // Directory (Yes), and an empty host gives Error before the default host is entered and
        // stop prints PATH.
        assertEquals(Arrays.asList(
            "SCREEN splash", "SCREEN license", "SCREEN siteCfg", "SCREEN path", "SCREEN siteCfg",
            "SCREEN path", "DIALOG Error", "SCREEN path",
            "DIALOG Create Directory", "SCREEN devType", "SCREEN netDevice", "DIALOG Error", "SCREEN netDevice",
            "SCREEN password", "SCREEN startInstall", "PATH " + dir, "EXIT 0"),
            runSetup("path:prev,path:path=,path:path=" + dir + ",netDevice:host=,startInstall:stop"));
    }
}
