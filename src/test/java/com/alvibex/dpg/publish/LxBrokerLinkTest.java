package com.alvibex.dpg.publish;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Viewer and service side of the broker link (TCP 3028), each in a JVM of its own
 * (LxBrokerTestPeer), since LxBroker and the executor config are per-JVM singletons.
 */
public class LxBrokerLinkTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final List<Process> peers = new ArrayList<>();
  private final String ns = "dpgbrk" + ProcessHandle.current().pid();
  private final String veth = "vb" + ProcessHandle.current().pid();

  /** Starts LxBrokerTestPeer mode with a home of its own, inside network namespace netns unless null. */
  private Process peer(String netns, String mode, String password, String host) throws Exception {
    List<String> cmd = new ArrayList<>();
    if (netns != null) {
      cmd.addAll(Arrays.asList("ip", "netns", "exec", netns));
    }
    cmd.addAll(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
        LxBrokerTestPeer.class.getName(), mode, tmp.newFolder().getPath(), password, host));
    Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    peers.add(p);
    return p;
  }

  /** Reads the peer's output (unbuffered, so later calls miss nothing) up to a line starting with prefix. */
  private static String await(Process p, String prefix) throws Exception {
    StringBuilder line = new StringBuilder();
    for (int c; (c = p.getInputStream().read()) >= 0;) {
      if (c != '\n') {
        line.append((char) c);
      } else if (line.toString().startsWith(prefix)) {
        return line.toString();
      } else {
        line.setLength(0);
      }
    }
    return null;
  }

  private static void run(String... cmd) throws Exception {
    assertEquals(String.join(" ", cmd), 0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
  }

  @After
  public void stopPeers() throws Exception {
    for (Process p : peers) {
      p.destroyForcibly().waitFor();
    }
  }

  @Test(timeout = 120000)
  public void publicationAndServiceReachTheViewer() throws Exception {
    Process service = peer(null, "service", "pw1", "");
    assertEquals("READY", await(service, "READY"));
    Process viewer = peer(null, "viewer", "pw1", "localhost");
    assertEquals("PUB hello", await(viewer, "PUB "));
    assertEquals("SVC ping@" + service.pid(), await(viewer, "SVC "));
  }

  @Test(timeout = 120000)
  public void wrongPasswordIsRefused() throws Exception {
    assertEquals("READY", await(peer(null, "service", "pw1", ""), "READY"));
    assertEquals("channelAuthenticationFailedCb", await(peer(null, "connect", "pw2", "localhost"), "channel"));
  }

  @Test(timeout = 120000)
  public void otherHostIsRefusedWithoutRemoteAccess() throws Exception {
    run("ip", "netns", "add", ns);
    try {
      run("ip", "link", "add", veth + "a", "type", "veth", "peer", "name", veth + "b");
      run("ip", "link", "set", veth + "b", "netns", ns);
      run("ip", "addr", "add", "10.231.8.1/30", "dev", veth + "a");
      run("ip", "link", "set", veth + "a", "up");
      run("ip", "netns", "exec", ns, "ip", "addr", "add", "10.231.8.2/30", "dev", veth + "b");
      run("ip", "netns", "exec", ns, "ip", "link", "set", veth + "b", "up");
      run("ip", "netns", "exec", ns, "ip", "link", "set", "lo", "up");
      Process service = peer(ns, "service", "pw1", "");
      assertEquals("READY", await(service, "READY"));
      assertEquals("channelAccessDeniedCb", await(peer(null, "connect", "pw1", "10.231.8.2"), "channel"));
    } finally {
      stopPeers();
      peers.clear();
      new ProcessBuilder("ip", "link", "del", veth + "a").start().waitFor();
      new ProcessBuilder("ip", "netns", "del", ns).start().waitFor();
    }
  }
}
