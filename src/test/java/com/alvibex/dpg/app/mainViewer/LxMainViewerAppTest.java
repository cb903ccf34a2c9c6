package com.alvibex.dpg.app.mainViewer;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The viewer as "LxExecutor mainViewer home" starts it (LxMainViewerTestPeer), on a copy of the
 * built home target/home whose service monitors the SNMP UPS stand-in of stubs/; service, stand-in
 * and viewer run in a network namespace of their own, since the broker port is fixed. Needs root,
 * an X display, snmpd, snmp and python3.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LxMainViewerAppTest {

  private static final String OUTPUT_SOURCE = ".1.3.6.1.2.1.33.1.4.1.0 integer ";

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static final String NS = "dpgview" + ProcessHandle.current().pid();
  private static final List<Process> procs = new ArrayList<>();
  private static final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
  private static File home;
  private static File data;
  private static Process viewer;

  private static Process start(File out, String... cmd) throws IOException {
    List<String> c = new ArrayList<>(Arrays.asList("ip", "netns", "exec", NS));
    c.addAll(Arrays.asList(cmd));
    ProcessBuilder pb = new ProcessBuilder(c).redirectErrorStream(true);
    if (out != null) {
      pb.redirectOutput(out);
    }
    Process p = pb.start();
    procs.add(p);
    return p;
  }

  private static void run(String... cmd) throws Exception {
    assertEquals(String.join(" ", cmd), 0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
  }

  @BeforeClass
  public static void startServiceAndViewer() throws Exception {
    run("ip", "netns", "add", NS);
    run("ip", "netns", "exec", NS, "ip", "link", "set", "lo", "up");
    data = tmp.newFile("ups_snmp.data");
    Files.copy(Paths.get("stubs/ups_snmp.data"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
    start(tmp.newFile("snmpd.out"), "python3", new File("stubs/ups_snmp_agent.py").getAbsolutePath(), "run", "16161",
        data.getPath(), tmp.newFolder().getPath());

    home = tmp.newFolder("home");
    Path from = Paths.get("target/home");
    try (Stream<Path> files = Files.walk(from)) {
      for (Path f : (Iterable<Path>) files::iterator) {
        Files.copy(f, home.toPath().resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    Files.write(home.toPath().resolve("cfg/featureMgr.cfg"), Arrays.asList(
        "featureMgr|class=.device.LxDeviceInterfaceAgent", "featureMgr/data|deviceServices=devMgr",
        "devMgr|class=.device.LxDeviceFeatureMgr", "devMgr/data|snmpProxy=proxyAgent",
        "devMgr/data/devCommsChannel|class=.device.LxDeviceCommsChannel", "devMgr/data/devCommsChannel|elements=Com0",
        "Com0|class=.device.LxDeviceCommsChannel", "Com0|name=Com0", "Com0|pfVersion=2", "Com0/data|nameCount=0",
        "Com0/data|scanInterval=1", "Com0/data|deviceProtocol=Drv0", "Com0/data|commsPortalClass=.io.LxSnmpCommsPortal",
        "Com0/data|commsPortalName=127.0.0.1", "Com0/data/managedDevices|class=.device.LxDeviceFeatureProxy",
        "Com0/data/managedDevices|elements=Ldfp0", "Ldfp0|class=.device.LxDeviceFeatureProxy", "Ldfp0|name=Ldfp0",
        "Ldfp0|pfVersion=2", "Ldfp0/data|nameCount=0", "Ldfp0/data/managedDevices|class=.device.LxManagedDevice",
        "Ldfp0/data/managedDevices|elements=Lmd0", "Lmd0|class=.device.LxManagedDevice", "Lmd0|name=Lmd0",
        "Lmd0|pfVersion=2", "Lmd0/data|nameCount=0", "Lmd0/data|alertsEnabled=1", "Drv0|name=Drv0", "Drv0|pfVersion=2",
        "Drv0/data|nameCount=0", "Drv0|class=.device.snmp.LxSnmpV1Driver", "Drv0/data|communityStr=public",
        "Drv0/data|requestPort=16161", "Drv0/data|trapPort=16162", "Drv0/data|pRate=1", "Drv0/data|sRate=1",
        "proxyAgent|class=.device.snmp.LxProxyAgent", "proxyAgent/data|servicePort=3027",
        "proxyAgent/data|readCommunity=AlvibexEM", "proxyAgent/data|mib=.device.snmp.LxRfc1628Proxy",
        "proxyAgent/data/m1Clients|class=.device.snmp.LxSnmpEntity", "proxyAgent/data/m1Clients|elements="));
    String java = System.getProperty("java.home") + "/bin/java";
    String natives = "-Djava.library.path=" + new File("target/native").getAbsolutePath();
    start(new File(home, "service.out"), java, natives, "-cp", new File("target/classes").getAbsolutePath(),
        "com.alvibex.dpg.app.LxExecutor", "service", home.getPath());
    Thread.sleep(5000);
    viewer = start(null, java, natives, "-cp", System.getProperty("java.class.path"),
        LxMainViewerTestPeer.class.getName(), home.getPath());
    Thread t = new Thread(() -> {
      try (BufferedReader r = new BufferedReader(new InputStreamReader(viewer.getInputStream()))) {
        for (String l; (l = r.readLine()) != null;) {
          lines.add(l);
        }
      } catch (IOException e) {
      }
    });
    t.setDaemon(true);
    t.start();
    await("STARTED");
  }

  @AfterClass
  public static void stopAll() throws Exception {
    new File(home, "bin").mkdirs();
    new File(home, "bin/serviceStop").createNewFile();
    for (Process p : procs) {
      if (!p.waitFor(15, TimeUnit.SECONDS)) {
        p.destroy();
        if (!p.waitFor(5, TimeUnit.SECONDS)) {
          p.destroyForcibly().waitFor();
        }
      }
    }
    new ProcessBuilder("ip", "netns", "del", NS).start().waitFor();
  }

  private static String await(String prefix) throws InterruptedException {
    for (String l; (l = lines.poll(120, TimeUnit.SECONDS)) != null;) {
      if (l.startsWith(prefix)) {
        return l;
      }
    }
    throw new AssertionError("no line " + prefix);
  }

  private static String ask(String command, String prefix) throws Exception {
    send(command);
    return await(prefix);
  }

  private static void send(String command) throws IOException {
    viewer.getOutputStream().write((command + "\n").getBytes());
    viewer.getOutputStream().flush();
  }

  /** Repeats the command until its answer passes, for up to 90 s; returns the last answer. */
  private static String poll(String command, String prefix, Predicate<String> done) throws Exception {
    String answer = ask(command, prefix);
    for (int i = 0; i < 90 && !done.test(answer); i++) {
      Thread.sleep(1000);
      answer = ask(command, prefix);
    }
    return answer;
  }

  @Test
  public void a_overviewShowsTheUpsAndItsStatus() throws Exception {
    assertEquals("normal", "DEVICE UPS-1628 1", poll("device", "DEVICE", l -> l.equals("DEVICE UPS-1628 1")));
    assertTrue(ask("tab 0", "TAB").contains("|My Device List|UPS-1628 on 127.0.0.1|"));

    Files.write(data.toPath(), Files.readAllLines(data.toPath()).stream()
        .map(l -> l.startsWith(OUTPUT_SOURCE) ? OUTPUT_SOURCE + "5" : l).collect(Collectors.toList()));
    assertEquals("on battery: critical", "DEVICE UPS-1628 4", poll("device", "DEVICE", l -> !l.endsWith(" 1")));
  }

  @Test
  public void b_eventConfigurationEventLogAndGuiTabsOpen() throws Exception {
    String eventConfig = poll("tab 1", "TAB", l -> l.contains("|UPS-1628 on 127.0.0.1|"));
    assertTrue(eventConfig, eventConfig.startsWith("TAB Event Configuration LxEventReactDatabaseCustomizer rows=3 "
        + "MultiLink Workstation Network|My Event Actions|UPS-1628 on 127.0.0.1|"));
    assertTrue(ask("tab 2", "TAB").startsWith("TAB System "));
    assertTrue(ask("tab 3", "TAB").startsWith("TAB Event Actions JLabel rows=-1 MultiLink Network|My Device List|UPS"));
    String log = ask("tab 4", "TAB");
    assertTrue("the service's user log", log.startsWith("TAB Event Log LxLogMgrDataCustomizer rows=")
        && !log.contains("rows=0 ") && !log.contains("rows=-1 "));
  }

  @Test
  public void c_menuItemsOpenTheirDialogs() throws Exception {
    String[][] items = {{"editDeviceList", "Edit My Device List"}, {"editHostList", "Edit Network Device List"},
        {"localPassword", "Modify MultiLink Password"}, {"serviceCtrl", "Service Control"},
        {"upgradeLicense", "Upgrade License"}, {"specifyWebBrowser", "Specify Web Browser"}, {"options", "Options"},
        {"about", "About Examplecorp MultiLink"}, {"addressBook", "Edit Address Book"},
        {"pageServices", "Paging Service Providers"}, {"emailServices", "Email Service Providers"},
        {"logging", "Event Log Configuration"}, {"modem", "Edit Modem Configuration"}};
    for (String[] item : items) {
      assertEquals("DIALOG " + item[0] + " " + item[1], ask("menu " + item[0], "DIALOG"));
    }
  }

  @Test
  public void d_exitSavesAndEndsTheProcess() throws Exception {
    send("exit");
    assertTrue("the viewer ends", viewer.waitFor(150, TimeUnit.SECONDS));
    assertEquals(0, viewer.exitValue());
    assertTrue("tab layout saved", Files.readAllLines(home.toPath().resolve("cfg/mainViewerFrame.cfg")).stream()
        .anyMatch(l -> l.startsWith("OverviewProperties|=")));
  }
}
