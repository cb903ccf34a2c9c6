/*
 * Starts broker peers as child Java processes, each with a temporary home of its own, and reads
 * the lines they print. Each test starts a service and waits for its READY line. It then starts a
 * viewer or a plain connect peer and checks the first line with the expected prefix: a
 * publication, a service reply, or the name of the callback that refused the channel.
 */
package com.alvibex.dpg.publish;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.alvibex.dpg.LxTestProcesses;

/**
 * Viewer and service side of the broker link (TCP 3028), each in a JVM of its own
 * (LxBrokerTestPeer), since LxBroker and the executor config are per-JVM singletons.
 */
public class LxBrokerLinkTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Order 1 puts this rule inside tmp, which keeps the default order, so px finishes before the
   * temporary folders are removed.
   */
  @Rule(order = 1)
  public LxTestProcesses px = new LxTestProcesses();

  /** Starts LxBrokerTestPeer mode with a home of its own, inside network namespace netns unless null. */
  private LxTestProcesses.Child peer(String netns, String mode, String password, String host) throws Exception {
    return px.java(netns, LxBrokerTestPeer.class.getName(), mode, tmp.newFolder().getPath(), password, host);
  }

  @Test(timeout = 120000)
  public void publicationAndServiceReachTheViewer() throws Exception {
    LxTestProcesses.Child service = peer(null, "service", "pw1", "");
    assertEquals("READY", service.await("READY"));
    LxTestProcesses.Child viewer = peer(null, "viewer", "pw1", "localhost");
    assertEquals("PUB hello", viewer.await("PUB "));
    // The service reply carries the service child's process id, which shows the call reached that
    // process.
    assertEquals("SVC ping@" + service.p.pid(), viewer.await("SVC "));
  }

  @Test(timeout = 120000)
  public void serviceStartsWhileTheBrokerPortIsTakenAndServesOnceItIsFree() throws Exception {
    // This socket holds the broker port until the service has printed READY and is closed
    // afterwards, so the viewer below can connect only after the port has been freed.
    try (ServerSocket taken = new ServerSocket(LxBroker.BROKER_PORT)) {
      assertEquals("READY", peer(null, "service", "pw1", "").await("READY"));
    }
    assertEquals("PUB hello", peer(null, "viewer", "pw1", "localhost").await("PUB "));
  }

  @Test(timeout = 120000)
  public void wrongPasswordIsRefused() throws Exception {
    assertEquals("READY", peer(null, "service", "pw1", "").await("READY"));
    // A connect peer with a different password must end in the authentication failure callback.
    assertEquals("channelAuthenticationFailedCb", peer(null, "connect", "pw2", "localhost").await("channel"));
  }

  @Test(timeout = 120000)
  public void otherHostIsRefusedWithoutRemoteAccess() throws Exception {
    // The names include this JVM's pid so runs at the same time pick different names; the service
    // runs inside that namespace while the connect peer dials from outside it.
    String ns = px.linkedNetns("dpgbrk" + ProcessHandle.current().pid(), "vb" + ProcessHandle.current().pid(), 8);
    assertEquals("READY", peer(ns, "service", "pw1", "").await("READY"));
    // The connect peer dials an address other than localhost, so the service sees another host and
    // must deny access.
    assertEquals("channelAccessDeniedCb", peer(null, "connect", "pw1", "10.231.8.2").await("channel"));
  }
}
