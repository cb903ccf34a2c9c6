package com.alvibex.dpg;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

/**
 * The child processes of a test class (services, peers, stand-ins), started in a network namespace
 * when one is named, and stopped afterwards: services by their stop file, the rest by a signal.
 * Network namespaces made here are deleted afterwards.
 */
public class LxTestProcesses extends ExternalResource {

  private final List<Process> m_procs = new ArrayList<>();
  /**
   * A subset of m_procs, stopped by stop file instead of a signal.
   */
  private final List<Process> m_services = new ArrayList<>();
  private final List<File> m_homes = new ArrayList<>();
  private final List<String> m_netns = new ArrayList<>();
  private final List<String> m_links = new ArrayList<>();

  /** A child process whose output lines are collected as they come. */
  public static final class Child {
    public final Process p;
    private final BlockingQueue<String> m_lines = new LinkedBlockingQueue<>();

    public Child(Process p) {
      this.p = p;
      // Draining output keeps the child from blocking on a full pipe; the daemon thread does not
      // keep the JVM alive.
      Thread t = new Thread(() -> {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
          for (String l; (l = r.readLine()) != null;) {
            m_lines.add(l);
          }
        } catch (IOException e) {
        }
      });
      t.setDaemon(true);
      t.start();
    }

    /** The next line starting with prefix, waiting up to 120 s for it. */
    public String await(String prefix) throws InterruptedException {
      // The 120 s limit applies to each line, not in total; non-matching lines are consumed and
      // lost.
      for (String l; (l = m_lines.poll(120, TimeUnit.SECONDS)) != null;) {
        if (l.startsWith(prefix)) {
          return l;
        }
      }
      throw new AssertionError("no line " + prefix);
    }

    public void send(String line) throws IOException {
      // Written in the platform default charset.
      p.getOutputStream().write((line + "\n").getBytes());
      p.getOutputStream().flush();
    }
  }

  /** Starts cmd in netns unless null, in dir, its output to out or to be read if out is null. */
  public Process start(String netns, File dir, File out, String... cmd) throws IOException {
    List<String> c = new ArrayList<>();
    if (netns != null) {
      // Running in a namespace needs the rights for ip netns exec.
      c.addAll(Arrays.asList("ip", "netns", "exec", netns));
    }
    c.addAll(Arrays.asList(cmd));
    // A null dir runs in the current directory. With out null, the caller must read the output, or
    // the child may block on a full pipe.
    ProcessBuilder pb = new ProcessBuilder(c).directory(dir).redirectErrorStream(true);
    if (out != null) {
      pb.redirectOutput(out);
    }
    Process p = pb.start();
    // Every process started is tracked so after() can stop it.
    m_procs.add(p);
    return p;
  }

  /** Runs a class of the test class path in a JVM of its own, whose output lines are read. */
  public Child java(String netns, String... args) throws IOException {
    List<String> c = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-Djava.library.path=" + new File("target/native").getAbsolutePath(), "-cp", System.getProperty("java.class.path")));
    c.addAll(Arrays.asList(args));
    return new Child(start(netns, null, null, c.toArray(new String[0])));
  }

  /** A copy of the built home target/home at dir. */
  public static File home(File dir) throws IOException {
    Path from = Paths.get("target/home");
    try (Stream<Path> files = Files.walk(from)) {
      // The walk yields a directory before its contents, so directories are created before their
      // files are copied in.
      for (Path f : (Iterable<Path>) files::iterator) {
        Files.copy(f, dir.toPath().resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
      }
    }
    return dir;
  }

  /** Starts the service as the README does on home, its output to home/service.out. */
  public Process service(String netns, File home) throws IOException {
    // Registered before starting, so after() writes its stop file even if the start fails.
    m_homes.add(home);
    Process p = start(netns, home, new File(home, "service.out"), System.getProperty("java.home") + "/bin/java",
        "-Djava.library.path=" + new File("target/native").getAbsolutePath(), "-cp",
        new File("target/classes").getAbsolutePath(), "com.alvibex.dpg.app.LxExecutor", "service", home.getPath());
    m_services.add(p);
    return p;
  }

  /** A UDP port free at the moment. */
  public static int freeUdpPort() throws IOException {
    // The port is released on return, so another process may take it before it is used.
    try (DatagramSocket s = new DatagramSocket(0)) {
      return s.getLocalPort();
    }
  }

  /** A copy in dir of the stubs/ data file name, in which a test changes values. */
  public static File data(File dir, String name) throws IOException {
    File f = new File(dir, name);
    // Without a replace option this fails when the copy already exists.
    Files.copy(Paths.get("stubs", name), f.toPath());
    return f;
  }

  /** Sets the value of the data file line starting with key. */
  public static void set(File data, String key, String value) throws IOException {
    // Written to a side file and moved atomically, so a reader never sees a half-written file.
    // Every line starting with key becomes key+value; for example key "pRate=" and value "5" give
    // "pRate=5".
    Path t = Paths.get(data + ".new");
    Files.write(t, Files.readAllLines(data.toPath()).stream()
        .map(l -> l.startsWith(key) ? key + value : l).collect(Collectors.toList()));
    Files.move(t, data.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }

  /** The SNMP UPS stand-in (stubs/ups_snmp_agent.py) serving data on loopback port, once it answers. */
  public void snmpAgent(File data, int port, File workDir) throws Exception {
    start(null, null, new File(workDir, "snmpd.out"), "python3", new File("stubs/ups_snmp_agent.py").getAbsolutePath(),
        "run", "" + port, data.getPath(), workDir.getPath());
    // Up to 50 probes with a 0.2 s timeout and no retry, roughly 10 s, before failing.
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
   * Writes the device list of home (cfg/featureMgr.cfg): the service's SNMP agent on proxyPort and
   * the one device, Lmd0 on channel Com0 through the portal and the driver Drv0 given in lines, or no device.
   */
  public static void devices(File home, int proxyPort, String... lines) throws IOException {
    List<String> cfg = new ArrayList<>(Arrays.asList(
        "featureMgr|class=.device.LxDeviceInterfaceAgent", "featureMgr/data|deviceServices=devMgr",
        "devMgr|class=.device.LxDeviceFeatureMgr", "devMgr/data|snmpProxy=proxyAgent",
        "devMgr/data/devCommsChannel|class=.device.LxDeviceCommsChannel",
        "proxyAgent|class=.device.snmp.LxProxyAgent", "proxyAgent/data|servicePort=" + proxyPort,
        "proxyAgent/data|readCommunity=AlvibexEM", "proxyAgent/data|mib=.device.snmp.LxRfc1628Proxy",
        "proxyAgent/data/m1Clients|class=.device.snmp.LxSnmpEntity", "proxyAgent/data/m1Clients|elements="));
    // Without lines the channel list is empty and no device is configured.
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
      // These lines supply the portal and driver class, as snmpDevice returns them.
      Collections.addAll(cfg, lines);
    }
    Files.write(home.toPath().resolve("cfg/featureMgr.cfg"), cfg);
  }

  /** The device lines of devices() for an SNMP device at host, polled every second. */
  public static String[] snmpDevice(String host, String driver, String community, int requestPort, int trapPort) {
    return new String[] {"Com0/data|commsPortalClass=.io.LxSnmpCommsPortal", "Com0/data|commsPortalName=" + host,
        "Drv0|class=" + driver, "Drv0/data|communityStr=" + community, "Drv0/data|requestPort=" + requestPort,
        "Drv0/data|trapPort=" + trapPort, "Drv0/data|pRate=1", "Drv0/data|sRate=1"};
  }

  /** Runs cmd to its end and returns its output; it must succeed. */
  public static String run(String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All output is read before waitFor, so a full pipe cannot stall the child.
    String out = new String(p.getInputStream().readAllBytes()).trim();
    assertEquals(String.join(" ", cmd) + ": " + out, 0, p.waitFor());
    return out;
  }

  /** A new network namespace with its loopback up. */
  public String netns(String name) throws Exception {
    run("ip", "netns", "add", name);
    m_netns.add(name);
    run("ip", "netns", "exec", name, "ip", "link", "set", "lo", "up");
    return name;
  }

  /**
   * A new network namespace joined to this one by the veth pair veth+"a" (here, 10.231.net.1/30)
   * and veth+"b" (there, 10.231.net.2/30).
   */
  public String linkedNetns(String name, String veth, int net) throws Exception {
    netns(name);
    run("ip", "link", "add", veth + "a", "type", "veth", "peer", "name", veth + "b");
    // Only the "a" end is recorded: deleting one end of a veth pair removes both.
    m_links.add(veth + "a");
    // The "b" end is moved into the namespace before it is addressed there.
    run("ip", "link", "set", veth + "b", "netns", name);
    // A /30 holds exactly the two hosts .1 and .2.
    run("ip", "addr", "add", "10.231." + net + ".1/30", "dev", veth + "a");
    run("ip", "link", "set", veth + "a", "up");
    run("ip", "netns", "exec", name, "ip", "addr", "add", "10.231." + net + ".2/30", "dev", veth + "b");
    run("ip", "netns", "exec", name, "ip", "link", "set", veth + "b", "up");
    return name;
  }

  /** Stops the services by their stop files, the other processes by a signal, and removes the namespaces. */
  @Override
  protected void after() {
    try {
      for (File home : m_homes) {
        // The bin directory may not exist yet in a fresh home.
        new File(home, "bin").mkdirs();
        new File(home, "bin/serviceStop").createNewFile();
      }
      for (Process p : m_procs) {
        // Services get no signal; they must exit on their stop file within the wait below.
        if (!m_services.contains(p)) {
          p.destroy();
        }
      }
      for (Process p : m_procs) {
        // Each process gets 20 s before it is killed forcibly.
        if (!p.waitFor(20, TimeUnit.SECONDS)) {
          p.destroyForcibly().waitFor();
        }
      }
      // Exit codes are ignored, so a link or namespace already gone does not fail cleanup.
      for (String link : m_links) {
        new ProcessBuilder("ip", "link", "del", link).start().waitFor();
      }
      for (String ns : m_netns) {
        new ProcessBuilder("ip", "netns", "del", ns).start().waitFor();
      }
    } catch (IOException | InterruptedException e) {
      // A failure here fails the test, and the lists are left uncleared.
      throw new AssertionError(e);
    }
    m_procs.clear();
    m_services.clear();
    m_homes.clear();
    m_links.clear();
    m_netns.clear();
  }
}
