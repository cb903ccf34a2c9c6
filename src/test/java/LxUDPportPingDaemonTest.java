/*
 * Starts LxUDPportPingDaemon in a JVM of its own, from the class path the daemon was loaded from,
 * and checks that it echoes datagrams and exits when told to stop. The first test runs the daemon
 * in a separate network namespace and sends raw TEST and STOP packets. The second runs it on this
 * host and uses LxSocketUtility.udpPortPing. The px rule stops any child that is left and deletes
 * the namespace and veth link afterwards.
 */
import static org.junit.Assert.*;

import com.alvibex.dpg.LxTestProcesses;
import com.alvibex.dpg.net.LxSocketUtility;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

/** Runs the daemon on a host of its own (a network namespace joined to this one by a veth pair). */
public class LxUDPportPingDaemonTest {

  /**
   * The process id keeps these names distinct between concurrent runs; the veth name gets "a" or
   * "b" appended.
   */
  private final String ns = "dpgping" + ProcessHandle.current().pid();
  private final String veth = "vp" + ProcessHandle.current().pid();

  @Rule
  public LxTestProcesses px = new LxTestProcesses();

  @Test
  public void echoesAndStops() throws Exception {
    String classes = new File(LxUDPportPingDaemon.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    String javaBin = System.getProperty("java.home") + "/bin/java";
    px.linkedNetns(ns, veth, 7);
    Process daemon = px.start(ns, null, null, javaBin, "-cp", classes, "LxUDPportPingDaemon", "7391");
    InetAddress peer = InetAddress.getByName("10.231.7.2");
    try (DatagramSocket socket = new DatagramSocket()) {
      socket.setSoTimeout(500);
      byte[] reply = null;
      // The daemon needs time to start, so TEST is resent up to 40 times with a 500 ms receive
      // timeout each, about 20 s in all; timeouts are ignored.
      for (int i = 0; i < 40 && reply == null; i++) {
        socket.send(new DatagramPacket("TEST".getBytes("US-ASCII"), 4, peer, 7391));
        DatagramPacket in = new DatagramPacket(new byte[64], 64);
        try {
          socket.receive(in);
          reply = Arrays.copyOf(in.getData(), 4);
        } catch (SocketTimeoutException notYet) {
        }
      }
      // If every try times out, reply is still null and this assertion fails.
      assertArrayEquals("TEST".getBytes("US-ASCII"), reply);
      socket.send(new DatagramPacket("STOP".getBytes("US-ASCII"), 4, peer, 7391));
    }
    assertTrue("daemon ends on STOP", daemon.waitFor(20, TimeUnit.SECONDS));
  }

  @Test
  public void echoesToAClientOnTheSameHost() throws Exception {
    String classes = new File(LxUDPportPingDaemon.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    int port = LxTestProcesses.freeUdpPort();
    Process daemon = px.start(null, null, null, System.getProperty("java.home") + "/bin/java", "-cp", classes, "LxUDPportPingDaemon", Integer.toString(port));
    InetAddress local = InetAddress.getLoopbackAddress();
    boolean echoed = false;
    // Up to 5 pings are tried while the daemon starts.
    for (int i = 0; i < 5 && !echoed; i++) echoed = LxSocketUtility.udpPortPing(local, port, false);
    assertTrue("echo to a client on the daemon's host", echoed);
    // The true call is followed by waiting for the daemon to end, as STOP does in the first test.
    assertTrue(LxSocketUtility.udpPortPing(local, port, true));
    assertTrue("daemon ends on STOP", daemon.waitFor(20, TimeUnit.SECONDS));
  }
}
