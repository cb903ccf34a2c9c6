/*
 * Runs whole install, service, viewer, uninstall and reinstall cycles as one bash script in
 * private mount, network and process namespaces, over folders of a temp dir bind-mounted on
 * /etc/init.d and /opt. setup builds driver command lines and runInNamespace runs the steps after
 * a prelude, returning their combined output. Assertions look for marker lines that steps echo or
 * the driver prints. makeScratch and removeScratch create and delete the per-test dir and stop the
 * UPS simulator.
 */
package install;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the setup on the distribution target/dist through LxInstallTestDriver, in private mount,
 * network and process namespaces (its service's ports and processes are its own, and end with
 * the test) over scratch folders bound on /etc/init.d and /opt. Needs root, unshare, ip, socat,
 * python3, an X display and a built target/dist.
 */
public class LxInstallTest {

    private static final String HOME = "/opt/MultiLink";
    private static final String SVC = "/etc/init.d/AlvibexM";

    private File m_dir;
    private Process m_ups;

    @Before
    public void makeScratch() throws Exception {
        // Fails early with a build hint instead of a later, unclear setup failure.
        assertTrue("no distribution: run dist/build.sh", new File("target/dist/install/install.cfg").exists());
        m_dir = Files.createTempDirectory("lxinst").toFile();
        // initd and opt are bind targets, and tmp is the setup's temp directory argument.
        for (String d : new String[] {"initd", "opt", "tmp"}) new File(m_dir, d).mkdir();
    }

    @After
    public void removeScratch() throws Exception {
        if (m_ups != null) m_ups.destroy();
        // rm -rf removes the nested, non-empty tree, which File.delete cannot.
        new ProcessBuilder("rm", "-rf", m_dir.getPath()).start().waitFor();
    }

    @Test
    public void installOnSerialUpsRunsServiceAndViewerAndUninstallRemovesIt() throws Exception {
        // The uninstall setup may leave this removal script, which a later step runs if present.
        String remove = m_dir + "/tmp/emRemove";
        // The port test of the setup reaches the stand-in ESP UPS through a socat pty pair.
        Files.copy(new File("stubs/ups_esp.data").toPath(), new File(m_dir, "ups.data").toPath());
        m_ups = new ProcessBuilder("python3", "stubs/ups_esp_sim.py", m_dir + "/ups.data", m_dir.getPath())
            .redirectErrorStream(true).redirectOutput(new File(m_dir, "ups.txt")).start();
        // Polls up to 100 times at 50 ms, about 5 s, for the simulator to create the ttyUPS link.
        for (int i = 0; i < 100 && !new File(m_dir, "ttyUPS").exists(); i++) Thread.sleep(50);

        // Installs on the serial port, checks the init script, service status and UPS monitoring,
        // starts and kills the viewer, uninstalls, then starts a fresh install that stops at
        // startInstall.
        String out = runInNamespace(
            setup("serial=" + m_dir + "/ttyUPS", "-", "install"),
            "test -x " + SVC + " && echo INIT-SCRIPT",
            "waitFor " + HOME + "/log/service.run && " + SVC + " status",
            "grep -q 'commsPortalName=" + m_dir + "/ttyUPS$' " + HOME + "/cfg/featureMgr.cfg && for i in $(seq 60); do"
                + " grep -q 'Lmd0: supports featureId' " + HOME + "/log/processOut.log && echo UPS-MONITORED && break; sleep 1; done",
            "setsid " + HOME + "/bin/Viewer & viewer=$!",
            "waitFor '" + HOME + "/log/mainViewer*.run' && echo VIEWER-STARTED",
            "kill -- -$viewer",
            "rm -f " + remove,
            setup("uninstall", "-", "uninstall"),
            "test ! -f " + remove + " || sh " + remove,
            "test -e " + HOME + " || echo HOME-REMOVED",
            setup("network=127.0.0.1", "startInstall:stop", "install"));
        assertTrue(out, out.contains("SCREEN commPort"));
        // The upsComms screen appears only when the port test gets no answer.
        assertFalse("the UPS did not answer the port test: " + out, out.contains("SCREEN upsComms"));
        assertTrue(out, out.contains("INIT-SCRIPT"));
        assertTrue(out, out.contains("AlvibexM is running"));
        assertTrue("the service talks to the chosen UPS: " + out, out.contains("UPS-MONITORED"));
        // PORT-FREE is printed by the driver at endInstall after it opens the serial port itself.
        assertTrue("the setup freed the port: " + out, out.contains("PORT-FREE"));
        assertTrue(out, out.contains("VIEWER-STARTED"));
        assertTrue(out, out.contains("HOME-REMOVED"));
        // Uninstall must leave the bound init.d folder empty.
        assertEquals(out, 0, new File(m_dir, "initd").list().length);
        // The last setup prints PATH, which must fall back to HOME once HOME is gone.
        assertTrue("a new install to the same path: " + out, out.contains("PATH " + HOME));
    }

    @Test
    public void installingAgainKeepsTheCfgFiles() throws Exception {
        String cfg = HOME + "/cfg/executor.cfg";
        // Appends a marker line to executor.cfg between two installs; it must survive the second,
        // and a copy of the file must sit under old_3_0.
        String out = runInNamespace(
            setup("network=127.0.0.1", "-", "install"),
            "echo 'keptByUpgrade|=yes' >> " + cfg,
            setup("network=127.0.0.1", "-", "install"),
            "grep keptByUpgrade " + cfg + " && echo CFG-KEPT",
            "waitFor " + HOME + "/log/service.run && " + SVC + " status",
            SVC + " stop");
        assertTrue(out, out.contains("CFG-KEPT"));
        assertTrue(out, out.contains("AlvibexM is running"));
        assertTrue(out, new File(m_dir, "opt/MultiLink/old_3_0/cfg/executor.cfg").exists());
    }

    /** The setup command: driver mode, then LxInstall's arguments. */
    private String setup(String mode, String script, String installType) {
        // An uninstall reads its files from the installed HOME instead of the built distribution.
        String dist = installType.equals("install") ? new File("target/dist").getAbsolutePath() : HOME;
        return "timeout 150 java -cp target/classes:target/test-classes -Djava.library.path=target/native"
               + " install.LxInstallTestDriver " + mode + " " + script + " " + installType
               + " ./install/install.cfg " + m_dir + "/tmp " + dist;
    }

    private String runInNamespace(String... steps) throws Exception {
        // A new network namespace starts with loopback down. waitFor polls ls for up to 60 s, and
        // the unquoted $1 lets a glob such as mainViewer*.run expand.
        String script = "ip link set lo up\n"
            + "mount --make-rprivate /\n"
            + "mount --bind " + m_dir + "/initd /etc/init.d\n"
            + "mount --bind " + m_dir + "/opt /opt\n"
            + "waitFor() { for i in $(seq 60); do ls $1 > /dev/null 2>&1 && return 0; sleep 1; done; return 1; }\n"
            + String.join("\n", steps) + "\n";
        // --kill-child ends the whole process namespace, service and viewer included, when unshare
        // exits.
        Process p = new ProcessBuilder("unshare", "-m", "-n", "-p", "-f", "--mount-proc", "--kill-child", "bash", "-c", script)
            .redirectErrorStream(true).redirectOutput(new File(m_dir, "out.txt")).start();
        // After 300 s the shell is killed, and whatever output reached out.txt is still returned.
        if (!p.waitFor(300, TimeUnit.SECONDS)) p.destroyForcibly().waitFor();
        return new String(Files.readAllBytes(new File(m_dir, "out.txt").toPath()), StandardCharsets.UTF_8);
    }
}
