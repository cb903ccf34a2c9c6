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
 * The setup wizard from LxInstall's start, driven in a JVM of its own (LxInstallTestPeer) in a
 * private mount namespace over a scratch /etc/init.d and /opt (needs root and an X display).
 */
public class LxInstallNavigationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the peer scenario over the laid-out distribution; returns its output lines and exit code. */
    private List<String> runSetup(String scenario) throws Exception {
        String dist = new File(System.getProperty("dpg.dist", "target/dist")).getAbsolutePath();
        List<String> cmd = new ArrayList<>(Arrays.asList("unshare", "-m", "sh", "-c",
            "mount --make-rprivate / && mount -t tmpfs tmpfs /etc/init.d && mount -t tmpfs tmpfs /opt"
            + " && exec \"$@\"", "sh",
            System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path") + File.pathSeparator + dist + "/lib/em.jar",
            LxInstallTestPeer.class.getName(), scenario, dist, tmp.getRoot().getPath()));
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null;) {
                lines.add(line);
            }
        }
        p.waitFor();
        lines.add("EXIT " + p.exitValue());
        return lines;
    }

    @Test(timeout = 180000)
    public void cancelQuitsOnlyOnYes() throws Exception {
        assertEquals(Arrays.asList(
            "SCREEN splash", "DIALOG Cancel", "SCREEN splash", "SHOWING true",
            "DIALOG Cancel", "EXIT 0"),
            runSetup("cancel"));
    }

    @Test(timeout = 180000)
    public void newInstallWalksTheScreensAndRefusesAnEmptyPath() throws Exception {
        assertEquals(Arrays.asList(
            "SCREEN splash", "SCREEN license", "SCREEN siteCfg", "SCREEN path", "SCREEN siteCfg",
            "DIALOG Error", "SCREEN path",
            "DIALOG Create Directory", "SCREEN devType", "SCREEN netDevice", "SCREEN password",
            "SCREEN startInstall", "PATH " + tmp.getRoot().getPath() + "/inst", "EXIT 0"),
            runSetup("navigate"));
    }
}
