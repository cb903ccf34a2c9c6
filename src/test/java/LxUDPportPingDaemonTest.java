import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs the daemon on a host of its own (a network namespace joined to this one by a veth pair). */
public class LxUDPportPingDaemonTest {

  private final String ns = "dpgping" + ProcessHandle.current().pid();
  private final String veth = "vp" + ProcessHandle.current().pid();

  private static void run(String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    assertEquals(String.join(" ", cmd), 0, p.waitFor());
  }

  @Before
  public void makeHost() throws Exception {
    run("ip", "netns", "add", ns);
    run("ip", "link", "add", veth + "a", "type", "veth", "peer", "name", veth + "b");
    run("ip", "link", "set", veth + "b", "netns", ns);
    run("ip", "addr", "add", "10.231.7.1/30", "dev", veth + "a");
    run("ip", "link", "set", veth + "a", "up");
    run("ip", "netns", "exec", ns, "ip", "addr", "add", "10.231.7.2/30", "dev", veth + "b");
    run("ip", "netns", "exec", ns, "ip", "link", "set", veth + "b", "up");
    run("ip", "netns", "exec", ns, "ip", "link", "set", "lo", "up");
  }

  @After
  public void dropHost() throws Exception {
    new ProcessBuilder("ip", "link", "del", veth + "a").start().waitFor();
    new ProcessBuilder("ip", "netns", "del", ns).start().waitFor();
  }

  @Test
  public void echoesAndStops() throws Exception {
    String classes = new File(LxUDPportPingDaemon.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    String javaBin = System.getProperty("java.home") + "/bin/java";
    Process daemon = new ProcessBuilder("ip", "netns", "exec", ns, javaBin, "-cp", classes, "LxUDPportPingDaemon", "7391")
        .inheritIO().start();
    InetAddress peer = InetAddress.getByName("10.231.7.2");
    try (DatagramSocket socket = new DatagramSocket()) {
      socket.setSoTimeout(500);
      byte[] reply = null;
      for (int i = 0; i < 40 && reply == null; i++) {
        socket.send(new DatagramPacket("TEST".getBytes("US-ASCII"), 4, peer, 7391));
        DatagramPacket in = new DatagramPacket(new byte[64], 64);
        try {
          socket.receive(in);
          reply = Arrays.copyOf(in.getData(), 4);
        } catch (SocketTimeoutException notYet) {
        }
      }
      assertArrayEquals("TEST".getBytes("US-ASCII"), reply);
      socket.send(new DatagramPacket("STOP".getBytes("US-ASCII"), 4, peer, 7391));
    }
    assertTrue("daemon ends on STOP", daemon.waitFor(20, TimeUnit.SECONDS));
  }
}
