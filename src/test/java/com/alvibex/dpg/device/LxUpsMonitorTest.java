package com.alvibex.dpg.device;

import static org.junit.Assert.*;

import com.alvibex.dpg.security.LxSecurityKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job starts the service as the README does (LxExecutor service, a child JVM) on a copy of
 * the built home target/home whose device list names a stand-in from stubs/, and watches it
 * through the broker as the viewer does (LxUpsTestViewer). Needs root, snmpd, snmp, socat, python3.
 */
public class LxUpsMonitorTest {

  private static final String PASSWORD = "pw1";
  private static final String OUTPUT_SOURCE = ".1.3.6.1.2.1.33.1.4.1.0 integer ";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final List<Process> procs = new ArrayList<>();
  private final List<File> homes = new ArrayList<>();
  private final List<Process> services = new ArrayList<>();
  private final String ns = "dpgups" + ProcessHandle.current().pid();
  private final String veth = "vu" + ProcessHandle.current().pid();

  /** A child process whose output lines are collected as they come. */
  private final class Child {
    final Process p;
    final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    Child(Process p) {
      this.p = p;
      Thread t = new Thread(() -> {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
          for (String l; (l = r.readLine()) != null;) {
            lines.add(l);
          }
        } catch (IOException e) {
        }
      });
      t.setDaemon(true);
      t.start();
    }

    String await(String prefix) throws InterruptedException {
      for (String l; (l = lines.poll(90, TimeUnit.SECONDS)) != null;) {
        if (l.startsWith(prefix)) {
          return l;
        }
      }
      throw new AssertionError("no line " + prefix);
    }

    String call(String command) throws Exception {
      p.getOutputStream().write((command + "\n").getBytes());
      p.getOutputStream().flush();
      return command.startsWith("svc ") ? await("RET " + command.split(" ")[1]) : null;
    }
  }

  private Process start(String netns, File dir, File out, String... cmd) throws IOException {
    List<String> c = new ArrayList<>();
    if (netns != null) {
      c.addAll(Arrays.asList("ip", "netns", "exec", netns));
    }
    c.addAll(Arrays.asList(cmd));
    ProcessBuilder pb = new ProcessBuilder(c).directory(dir).redirectErrorStream(true);
    if (out != null) {
      pb.redirectOutput(out);
    }
    Process p = pb.start();
    procs.add(p);
    return p;
  }

  private static String abs(String path) {
    return new File(path).getAbsolutePath();
  }

  private static int freeUdpPort() throws IOException {
    try (DatagramSocket s = new DatagramSocket(0)) {
      return s.getLocalPort();
    }
  }

  private static String run(String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes()).trim();
    assertEquals(String.join(" ", cmd) + ": " + out, 0, p.waitFor());
    return out;
  }

  /** A copy of a stubs/ data file, in which a test changes values. */
  private File data(String name) throws IOException {
    File f = new File(tmp.getRoot(), name);
    Files.copy(Paths.get("stubs", name), f.toPath());
    return f;
  }

  /** Sets the value of the data file line starting with key. */
  private static void set(File data, String key, String value) throws IOException {
    Path t = Paths.get(data + ".new");
    Files.write(t, Files.readAllLines(data.toPath()).stream()
        .map(l -> l.startsWith(key) ? key + value : l).collect(Collectors.toList()));
    Files.move(t, data.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }

  /** The SNMP UPS stand-in on loopback, answering once snmpd is up. */
  private void agent(File data, int port) throws Exception {
    start(null, null, new File(tmp.getRoot(), "snmpd.out"), "python3", abs("stubs/ups_snmp_agent.py"), "run",
        "" + port, data.getPath(), tmp.newFolder().getPath());
    for (int i = 0; i < 50; i++) {
      Process p = new ProcessBuilder("snmpget", "-v1", "-c", "public", "-t", "0.2", "-r", "0", "127.0.0.1:" + port,
          "1.3.6.1.2.1.1.2.0").start();
      if (p.waitFor() == 0) {
        return;
      }
    }
    fail("snmpd stand-in did not start");
  }

  /**
   * Starts the service on a copy of target/home whose device list holds the one device, Lmd0 on
   * channel Com0 through the portal and the driver Drv0 given in lines, or no device.
   */
  private File service(String netns, int proxyPort, String... lines) throws Exception {
    File home = tmp.newFolder();
    Path from = Paths.get("target/home");
    try (Stream<Path> files = Files.walk(from)) {
      for (Path f : (Iterable<Path>) files::iterator) {
        Files.copy(f, home.toPath().resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    List<String> cfg = new ArrayList<>(Arrays.asList(
        "featureMgr|class=.device.LxDeviceInterfaceAgent", "featureMgr/data|deviceServices=devMgr",
        "devMgr|class=.device.LxDeviceFeatureMgr", "devMgr/data|snmpProxy=proxyAgent",
        "devMgr/data/devCommsChannel|class=.device.LxDeviceCommsChannel",
        "proxyAgent|class=.device.snmp.LxProxyAgent", "proxyAgent/data|servicePort=" + proxyPort,
        "proxyAgent/data|readCommunity=AlvibexEM", "proxyAgent/data|mib=.device.snmp.LxRfc1628Proxy",
        "proxyAgent/data/m1Clients|class=.device.snmp.LxSnmpEntity", "proxyAgent/data/m1Clients|elements="));
    if (lines.length == 0) {
      cfg.add("devMgr/data/devCommsChannel|elements=");
    } else {
      cfg.addAll(Arrays.asList("devMgr/data/devCommsChannel|elements=Com0",
          "Com0|class=.device.LxDeviceCommsChannel", "Com0|name=Com0", "Com0|pfVersion=2", "Com0/data|nameCount=0",
          "Com0/data|scanInterval=1", "Com0/data|deviceProtocol=Drv0",
          "Com0/data/managedDevices|class=.device.LxDeviceFeatureProxy", "Com0/data/managedDevices|elements=Ldfp0",
          "Ldfp0|class=.device.LxDeviceFeatureProxy", "Ldfp0|name=Ldfp0", "Ldfp0|pfVersion=2", "Ldfp0/data|nameCount=0",
          "Ldfp0/data/managedDevices|class=.device.LxManagedDevice", "Ldfp0/data/managedDevices|elements=Lmd0",
          "Lmd0|class=.device.LxManagedDevice", "Lmd0|name=Lmd0", "Lmd0|pfVersion=2", "Lmd0/data|nameCount=0",
          "Lmd0/data|alertsEnabled=1", "Lmd0/data/thresholds|class=.device.LxDeviceThreshold",
          "Lmd0/data/thresholds|elements=", "Drv0|name=Drv0", "Drv0|pfVersion=2", "Drv0/data|nameCount=0"));
      cfg.addAll(Arrays.asList(lines));
    }
    Files.write(home.toPath().resolve("cfg/featureMgr.cfg"), cfg);
    Files.write(home.toPath().resolve("cfg/executor.cfg"),
        ("\nsecret|=" + new LxSecurityKey(PASSWORD).toPersistableString() + "\n").getBytes(),
        StandardOpenOption.APPEND);
    homes.add(home);
    services.add(start(netns, home, new File(home, "service.out"), System.getProperty("java.home") + "/bin/java",
        "-Djava.library.path=" + abs("target/native"), "-cp", abs("target/classes"),
        "com.alvibex.dpg.app.LxExecutor", "service", home.getPath()));
    return home;
  }

  private static String[] snmpDevice(String host, String driver, String community, int requestPort, int trapPort) {
    return new String[] {"Com0/data|commsPortalClass=.io.LxSnmpCommsPortal", "Com0/data|commsPortalName=" + host,
        "Drv0|class=" + driver, "Drv0/data|communityStr=" + community, "Drv0/data|requestPort=" + requestPort,
        "Drv0/data|trapPort=" + trapPort, "Drv0/data|pRate=1", "Drv0/data|sRate=1"};
  }

  /**
   * The viewer's peer on the service at localhost: it resumes the device polling (as the event
   * reactor does) and subscribes to features of Lmd0.
   */
  private Child viewer(String netns, String... features) throws Exception {
    Child v = new Child(start(netns, null, null, System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), LxUpsTestViewer.class.getName(), tmp.newFolder().getPath(), PASSWORD,
        "localhost"));
    assertEquals("RET pauseDevMgrServices 0", v.call("svc pauseDevMgrServices b:false"));
    for (String f : features) {
      v.call("sub device.Lmd0." + f);
    }
    return v;
  }

  @After
  public void stopAll() throws Exception {
    for (File home : homes) {
      new File(home, "bin").mkdirs();
      new File(home, "bin/serviceStop").createNewFile();
    }
    for (Process p : procs) {
      if (!services.contains(p)) {
        p.destroy();
      }
    }
    for (Process p : procs) {
      if (!p.waitFor(20, TimeUnit.SECONDS)) {
        p.destroyForcibly().waitFor();
      }
    }
    new ProcessBuilder("ip", "link", "del", veth + "a").start().waitFor();
    new ProcessBuilder("ip", "netns", "del", ns).start().waitFor();
  }

  @Test(timeout = 300000)
  public void snmpUpsIsPolledTrappedAndCommanded() throws Exception {
    File data = data("ups_snmp.data");
    File csv = tmp.newFolder("csv");
    int port = freeUdpPort();
    int trapPort = freeUdpPort();
    agent(data, port);
    List<String> device = new ArrayList<>(Arrays.asList(
        snmpDevice("127.0.0.1", ".device.snmp.LxSnmpV1Driver", "public", port, trapPort)));
    device.addAll(Arrays.asList("Ldfp0/data|dataLoggingService=Log0", "Log0|class=.device.LxDataLoggingService",
        "Log0/data|dataLogDir=" + csv, "Log0/data|dataLogFile=ups.csv", "Log0/data|dataLogInterval=1",
        "Log0/data|dataLogMaxFileSize=100", "Log0/data|dataLogFileCount=2", "Log0/data|dataLogParamData=65",
        "Log0/data|dataLogLastFileId=1", "Log0/data|dataLogNumRecs=0"));
    service(null, freeUdpPort(), device.toArray(new String[0]));
    Child v = viewer(null, "D_OutBat", "D_BatSwOpen");
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=false", v.await("PUB device.Lmd0.D_OutBat"));

    set(data, OUTPUT_SOURCE, "5");
    assertEquals("on battery at the agent", "PUB device.Lmd0.D_OutBat D_OutBat=true",
        v.await("PUB device.Lmd0.D_OutBat"));

    // a v1 alarm-added trap: battery breaker open, a condition polling never reads
    run("snmptrap", "-v", "1", "-c", "public", "127.0.0.1:" + trapPort, "1.3.6.1.2.1.33.2", "127.0.0.1", "6", "3", "0",
        "1.3.6.1.2.1.33.1.6.2.1.2.1", "o", "1.3.6.1.4.1.476.1.42.3.2.1.51.10");
    assertEquals("PUB device.Lmd0.D_BatSwOpen D_BatSwOpen=true", v.await("PUB device.Lmd0.D_BatSwOpen"));

    // commands reach the agent as SNMP SETs: quick battery test, alarm muted, output off after 60 s
    assertEquals("RET devTest 0", v.call("svc devTest Lmd0 i:1 i:1"));
    assertEquals("RET devSilence 0", v.call("svc devSilence Lmd0"));
    assertEquals("RET devOutPutOff 0", v.call("svc devOutPutOff Lmd0 i:60 i:0"));
    String values = new String(Files.readAllBytes(data.toPath()));
    assertTrue(values, values.contains("\n.1.3.6.1.2.1.33.1.7.1.0 objectid .1.3.6.1.2.1.33.1.7.7.4 "));
    assertTrue(values, values.contains("\n.1.3.6.1.2.1.33.1.9.8.0 integer 3 "));
    assertTrue(values, values.contains("\n.1.3.6.1.2.1.33.1.8.2.0 integer 60 "));

    // without a licence file there is no CSV data logging
    assertArrayEquals(new String[0], csv.list());
  }

  @Test(timeout = 300000)
  public void espUpsOnAPtyIsPolledAndCommanded() throws Exception {
    File data = data("ups_esp.data");
    Child ups = new Child(start(null, null, null, "python3", abs("stubs/ups_esp_sim.py"), data.getPath(),
        tmp.getRoot().getPath()));
    String tty = ups.await("ready ").substring(6);
    File home = service(null, freeUdpPort());
    Child v = viewer(null, "D_OutBat");
    // the viewer adds the UPS to the empty device list and resumes its polling
    assertEquals("RET addDevice 0", v.call("svc addDevice p:commsPortalClass=1;commsPortalName=" + tty
        + ";deviceProtocol=5;alertsEnabled=1"));
    assertEquals("RET pauseDevMgrServices 0", v.call("svc pauseDevMgrServices b:false"));
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=false", v.await("PUB device.Lmd0.D_OutBat"));
    assertTrue("the device list is saved", Files.readAllLines(home.toPath().resolve("cfg/featureMgr.cfg")).stream()
        .anyMatch(l -> l.endsWith("/data|commsPortalName=" + tty)));

    set(data, "94 1 ", "0x0108");
    assertEquals("status on battery", "PUB device.Lmd0.D_OutBat D_OutBat=true", v.await("PUB device.Lmd0.D_OutBat"));

    // commands reach the UPS as ESP writes to its basic commands (0x9c, offset | 0x80 executes)
    assertEquals("RET devTest 0", v.call("svc devTest Lmd0 i:1 i:2"));
    ups.await("write 9c 82 0002");
    assertEquals("RET devSilence 0", v.call("svc devSilence Lmd0"));
    ups.await("write 9c 81 0001");
    assertEquals("RET devOutPutOff 0", v.call("svc devOutPutOff Lmd0 i:60 i:0"));
    assertEquals("write 9c 06 0000", ups.await("write 9c 06"));
    assertEquals("write 9c 05 0006", ups.await("write 9c 05"));
    assertEquals("output off, validated with the load key", "write 9c 88 5e79", ups.await("write 9c 88"));

    // without a licence file a second device is refused
    assertEquals("RET addDevice -3", v.call("svc addDevice p:commsPortalClass=2;commsPortalName=127.0.0.2"));
  }

  @Test(timeout = 300000)
  public void proxyAgentAnswersSnmpAndAMultiLinkServiceMonitorsIt() throws Exception {
    File data = data("ups_snmp.data");
    int port = freeUdpPort();
    int proxy = freeUdpPort();
    agent(data, port);
    service(null, proxy, snmpDevice("127.0.0.1", ".device.snmp.LxSnmpV1Driver", "public", port, freeUdpPort()));
    Child v = viewer(null, "D_OutBat");
    v.await("PUB device.Lmd0.D_OutBat D_OutBat=false");
    String at = "127.0.0.1:" + proxy;
    assertEquals(".1.3.6.1.2.1.33.1.4.1.0 = INTEGER: 3",
        run("snmpget", "-v2c", "-c", "AlvibexEM", "-On", at, "1.3.6.1.2.1.33.1.4.1.0"));
    assertEquals(".1.3.6.1.2.1.1.2.0 = OID: .1.3.6.1.4.1.476.1.42.4.7.1\n"
        + ".1.3.6.1.2.1.33.1.2.1.0 = INTEGER: 2\n.1.3.6.1.2.1.33.1.4.1.0 = INTEGER: 3\nEnd of MIB",
        run("snmpwalk", "-v1", "-c", "AlvibexEM", "-On", at, "1.3.6.1"));

    // a second service, in a network namespace of its own (the broker port is fixed), monitors the first
    run("ip", "netns", "add", ns);
    run("ip", "link", "add", veth + "a", "type", "veth", "peer", "name", veth + "b");
    run("ip", "link", "set", veth + "b", "netns", ns);
    run("ip", "addr", "add", "10.231.9.1/30", "dev", veth + "a");
    run("ip", "link", "set", veth + "a", "up");
    run("ip", "netns", "exec", ns, "ip", "addr", "add", "10.231.9.2/30", "dev", veth + "b");
    run("ip", "netns", "exec", ns, "ip", "link", "set", veth + "b", "up");
    run("ip", "netns", "exec", ns, "ip", "link", "set", "lo", "up");
    service(ns, proxy, snmpDevice("10.231.9.1", ".device.snmp.LxMultiLinkDriver", "AlvibexEM", proxy, freeUdpPort()));
    Child v2 = viewer(ns, "D_OutBat");
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=false", v2.await("PUB device.Lmd0.D_OutBat"));

    set(data, OUTPUT_SOURCE, "5");
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=true", v.await("PUB device.Lmd0.D_OutBat"));
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=true", v2.await("PUB device.Lmd0.D_OutBat"));
    assertEquals(".1.3.6.1.2.1.33.1.4.1.0 = INTEGER: 5",
        run("snmpget", "-v1", "-c", "AlvibexEM", "-On", at, "1.3.6.1.2.1.33.1.4.1.0"));
  }
}
