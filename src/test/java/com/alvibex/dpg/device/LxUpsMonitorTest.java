package com.alvibex.dpg.device;

import static com.alvibex.dpg.LxTestProcesses.*;
import static org.junit.Assert.*;

import com.alvibex.dpg.LxTestProcesses;
import com.alvibex.dpg.LxTestProcesses.Child;
import com.alvibex.dpg.security.LxSecurityKey;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

  @Rule(order = 0)
  public TemporaryFolder tmp = new TemporaryFolder();

  @Rule(order = 1)
  public LxTestProcesses procs = new LxTestProcesses();

  /**
   * The pid suffix keeps the namespace and veth names distinct when several test JVMs share a
   * host.
   */
  private final String ns = "dpgups" + ProcessHandle.current().pid();
  private final String veth = "vu" + ProcessHandle.current().pid();

  /** Sends command to the viewer; for "svc" commands, returns its "RET" line. */
  private static String call(Child v, String command) throws Exception {
    v.send(command);
    // Only "svc" commands wait, for the viewer's "RET NAME" line. A "sub" returns null at once,
    // without waiting for the subscription to take effect.
    return command.startsWith("svc ") ? v.await("RET " + command.split(" ")[1]) : null;
  }

  /** Starts the service in netns on a copy of target/home with the device list of devices(). */
  private File service(String netns, int proxyPort, String... lines) throws Exception {
    File home = home(tmp.newFolder());
    devices(home, proxyPort, lines);
    // The secret comes from the same password the viewer is started with, so the viewer can
    // connect. The leading newline keeps it off the file's last line when that line has no
    // trailing newline.
    Files.write(home.toPath().resolve("cfg/executor.cfg"),
        ("\nsecret|=" + new LxSecurityKey(PASSWORD).toPersistableString() + "\n").getBytes(),
        StandardOpenOption.APPEND);
    procs.service(netns, home);
    return home;
  }

  /**
   * The viewer's peer on the service at localhost: it resumes the device polling (as the service's
   * event reactor does at its device database's first alert) and subscribes to features of Lmd0.
   */
  private Child viewer(String netns, String... features) throws Exception {
    Child v = procs.java(netns, LxUpsTestViewer.class.getName(), tmp.newFolder().getPath(), PASSWORD, "localhost");
    // The return value must be 0, or the features subscribed to below are never polled.
    assertEquals("RET pauseDevMgrServices 0", call(v, "svc pauseDevMgrServices b:false"));
    for (String f : features) {
      call(v, "sub device.Lmd0." + f);
    }
    return v;
  }

  @Test(timeout = 300000)
  public void snmpUpsIsPolledTrappedAndCommanded() throws Exception {
    File data = data(tmp.getRoot(), "ups_snmp.data");
    File csv = tmp.newFolder("csv");
    int port = freeUdpPort();
    int trapPort = freeUdpPort();
    procs.snmpAgent(data, port, tmp.newFolder());
    List<String> device = new ArrayList<>(Arrays.asList(
        snmpDevice("127.0.0.1", ".device.snmp.LxSnmpV1Driver", "public", port, trapPort)));
    // The logging settings are real, so the empty CSV directory at the end shows refusal, not a
    // missing setup.
    device.addAll(Arrays.asList("Ldfp0/data|dataLoggingService=Log0", "Log0|class=.device.LxDataLoggingService",
        "Log0/data|dataLogDir=" + csv, "Log0/data|dataLogFile=ups.csv", "Log0/data|dataLogInterval=1",
        "Log0/data|dataLogMaxFileSize=100", "Log0/data|dataLogFileCount=2", "Log0/data|dataLogParamData=65",
        "Log0/data|dataLogLastFileId=1", "Log0/data|dataLogNumRecs=0"));
    service(null, freeUdpPort(), device.toArray(new String[0]));
    Child v = viewer(null, "D_OutBat", "D_BatSwOpen");
    // The first publication carries the state before any change. Waiting for it ensures polling
    // runs before the agent's value is changed.
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=false", v.await("PUB device.Lmd0.D_OutBat"));

    set(data, OUTPUT_SOURCE, "5");
    assertEquals("on battery at the agent", "PUB device.Lmd0.D_OutBat D_OutBat=true",
        v.await("PUB device.Lmd0.D_OutBat"));

    // a v1 alarm-added trap: battery breaker open, a condition polling never reads
    run("snmptrap", "-v", "1", "-c", "public", "127.0.0.1:" + trapPort, "1.3.6.1.2.1.33.2", "127.0.0.1", "6", "3", "0",
        "1.3.6.1.2.1.33.1.6.2.1.2.1", "o", "1.3.6.1.4.1.476.1.42.3.2.1.51.10");
    assertEquals("PUB device.Lmd0.D_BatSwOpen D_BatSwOpen=true", v.await("PUB device.Lmd0.D_BatSwOpen"));

    // commands reach the agent as SNMP SETs: quick battery test, alarm muted, output off after 60 s
    assertEquals("RET devTest 0", call(v, "svc devTest Lmd0 i:1 i:1"));
    assertEquals("RET devSilence 0", call(v, "svc devSilence Lmd0"));
    assertEquals("RET devOutPutOff 0", call(v, "svc devOutPutOff Lmd0 i:60 i:0"));
    // The agent's data file is read only after all three commands have returned. The leading "\n"
    // and trailing space anchor whole entries, so a value of 60 cannot match 600.
    String values = new String(Files.readAllBytes(data.toPath()));
    assertTrue(values, values.contains("\n.1.3.6.1.2.1.33.1.7.1.0 objectid .1.3.6.1.2.1.33.1.7.7.4 "));
    assertTrue(values, values.contains("\n.1.3.6.1.2.1.33.1.9.8.0 integer 3 "));
    assertTrue(values, values.contains("\n.1.3.6.1.2.1.33.1.8.2.0 integer 60 "));

    // without a licence file there is no CSV data logging
    assertArrayEquals(new String[0], csv.list());
  }

  @Test(timeout = 300000)
  public void depletedSnmpBatteryIsReportedLow() throws Exception {
    File data = data(tmp.getRoot(), "ups_snmp.data");
    int port = freeUdpPort();
    procs.snmpAgent(data, port, tmp.newFolder());
    service(null, freeUdpPort(), snmpDevice("127.0.0.1", ".device.snmp.LxSnmpV1Driver", "public", port, freeUdpPort()));
    Child v = viewer(null, "D_BatLow");
    assertEquals("PUB device.Lmd0.D_BatLow D_BatLow=false", v.await("PUB device.Lmd0.D_BatLow"));

    set(data, ".1.3.6.1.2.1.33.1.2.1.0 integer ", "4");
    // Awaiting the full text skips any publications still saying false.
    v.await("PUB device.Lmd0.D_BatLow D_BatLow=true");
  }

  @Test(timeout = 300000)
  public void espUpsOnAPtyIsPolledAndCommanded() throws Exception {
    File data = data(tmp.getRoot(), "ups_esp.data");
    Child ups = new Child(procs.start(null, null, null, "python3", new File("stubs/ups_esp_sim.py").getAbsolutePath(),
        data.getPath(), tmp.getRoot().getPath()));
    // "ready " is 6 characters long, so substring(6) leaves the pty path.
    String tty = ups.await("ready ").substring(6);
    // No device lines are given, so the service starts with an empty device list.
    File home = service(null, freeUdpPort());
    Child v = viewer(null, "D_OutBat");
    // the viewer adds the UPS to the empty device list and resumes its polling
    assertEquals("RET addDevice 0", call(v, "svc addDevice p:commsPortalClass=1;commsPortalName=" + tty
        + ";deviceProtocol=5;alertsEnabled=1"));
    assertEquals("RET pauseDevMgrServices 0", call(v, "svc pauseDevMgrServices b:false"));
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=false", v.await("PUB device.Lmd0.D_OutBat"));
    // The added device must also be persisted with its pty path, not just polled.
    assertTrue("the device list is saved", Files.readAllLines(home.toPath().resolve("cfg/featureMgr.cfg")).stream()
        .anyMatch(l -> l.endsWith("/data|commsPortalName=" + tty)));

    set(data, "94 1 ", "0x0108");
    assertEquals("status on battery", "PUB device.Lmd0.D_OutBat D_OutBat=true", v.await("PUB device.Lmd0.D_OutBat"));

    // commands reach the UPS as ESP writes to its basic commands (0x9c, offset | 0x80 executes)
    assertEquals("RET devTest 0", call(v, "svc devTest Lmd0 i:1 i:2"));
    ups.await("write 9c 82 0002");
    assertEquals("RET devSilence 0", call(v, "svc devSilence Lmd0"));
    ups.await("write 9c 81 0001");
    assertEquals("RET devOutPutOff 0", call(v, "svc devOutPutOff Lmd0 i:60 i:0"));
    assertEquals("write 9c 06 0000", ups.await("write 9c 06"));
    assertEquals("write 9c 05 0006", ups.await("write 9c 05"));
    assertEquals("output off, validated with the load key", "write 9c 88 5e79", ups.await("write 9c 88"));

    // without a licence file a second device is refused
    assertEquals("RET addDevice -3", call(v, "svc addDevice p:commsPortalClass=2;commsPortalName=127.0.0.2"));
  }

  @Test(timeout = 300000)
  public void proxyAgentAnswersSnmpAndAMultiLinkServiceMonitorsIt() throws Exception {
    File data = data(tmp.getRoot(), "ups_snmp.data");
    int port = freeUdpPort();
    int proxy = freeUdpPort();
    procs.snmpAgent(data, port, tmp.newFolder());
    service(null, proxy, snmpDevice("127.0.0.1", ".device.snmp.LxSnmpV1Driver", "public", port, freeUdpPort()));
    Child v = viewer(null, "D_OutBat");
    v.await("PUB device.Lmd0.D_OutBat D_OutBat=false");
    // This is the service's own proxy port, not the agent's, so the queries below are answered by
    // the service.
    String at = "127.0.0.1:" + proxy;
    assertEquals(".1.3.6.1.2.1.33.1.4.1.0 = INTEGER: 3",
        run("snmpget", "-v2c", "-c", "AlvibexEM", "-On", at, "1.3.6.1.2.1.33.1.4.1.0"));
    // The walk must match exactly, so any extra object exposed by the proxy fails the test.
    assertEquals(".1.3.6.1.2.1.1.2.0 = OID: .1.3.6.1.4.1.476.1.42.4.7.1\n"
        + ".1.3.6.1.2.1.33.1.2.1.0 = INTEGER: 2\n.1.3.6.1.2.1.33.1.4.1.0 = INTEGER: 3\nEnd of MIB",
        run("snmpwalk", "-v1", "-c", "AlvibexEM", "-On", at, "1.3.6.1"));

    // a second service, in a network namespace of its own (the broker port is fixed), monitors the first
    procs.linkedNetns(ns, veth, 9);
    // This device polls through the community the proxy answers to, so its data only comes from
    // the first service.
    service(ns, proxy, snmpDevice("10.231.9.1", ".device.snmp.LxMultiLinkDriver", "AlvibexEM", proxy, freeUdpPort()));
    Child v2 = viewer(ns, "D_OutBat");
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=false", v2.await("PUB device.Lmd0.D_OutBat"));

    set(data, OUTPUT_SOURCE, "5");
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=true", v.await("PUB device.Lmd0.D_OutBat"));
    // v2 sees the change only by way of the first service's proxy.
    assertEquals("PUB device.Lmd0.D_OutBat D_OutBat=true", v2.await("PUB device.Lmd0.D_OutBat"));
    // The proxy must answer v1 as well as the v2c get above.
    assertEquals(".1.3.6.1.2.1.33.1.4.1.0 = INTEGER: 5",
        run("snmpget", "-v1", "-c", "AlvibexEM", "-On", at, "1.3.6.1.2.1.33.1.4.1.0"));
  }
}
