package com.alvibex.dpg.app;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The service on a copy of the built home (target/home), in a network namespace of its own so
 * that its broker port 3028 is its own.
 */
public class LxExecutorServiceTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final String ns = "dpgsvc" + ProcessHandle.current().pid();
  private final List<Process> procs = new ArrayList<>();
  private File target;

  @Before
  public void setUp() throws Exception {
    target = new File(LxExecutor.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
    run("ip", "netns", "add", ns);
    run("ip", "netns", "exec", ns, "ip", "link", "set", "lo", "up");
  }

  @After
  public void tearDown() throws Exception {
    for (Process p : procs) {
      p.destroyForcibly().waitFor();
    }
    new ProcessBuilder("ip", "netns", "del", ns).start().waitFor();
  }

  private static void run(String... cmd) throws Exception {
    assertEquals(String.join(" ", cmd), 0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
  }

  private Process java(boolean inNs, String... args) throws Exception {
    List<String> cmd = new ArrayList<>();
    if (inNs) {
      cmd.addAll(Arrays.asList("ip", "netns", "exec", ns));
    }
    cmd.addAll(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-Djava.library.path=" + new File(target, "native"), "-cp", System.getProperty("java.class.path")));
    cmd.addAll(Arrays.asList(args));
    Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    procs.add(p);
    return p;
  }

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

  private static String logs(File home) throws Exception {
    StringBuilder all = new StringBuilder();
    for (File f : new File(home, "log").listFiles()) {
      all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }
    return all.toString();
  }

  @Test(timeout = 180000)
  public void servicePublishesItsStartAndStopsOnTheStopFile() throws Exception {
    File home = tmp.newFolder("home");
    Path from = new File(target, "home").toPath();
    try (Stream<Path> files = Files.walk(from)) {
      for (Path f : (Iterable<Path>) files::iterator) {
        Path to = home.toPath().resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) {
          Files.createDirectories(to);
        } else {
          Files.copy(f, to);
        }
      }
    }
    Process service = java(true, LxExecutor.class.getName(), "service", home.getPath());
    while (!logs(home).contains("Accepting connections on port: 3028")) {
      Thread.sleep(200);
    }
    Process subscriber = java(true, LxServiceTestSubscriber.class.getName(), tmp.newFolder().getPath());
    assertEquals("STATUS MonitorStarted", await(subscriber, "STATUS "));
    assertEquals("SERVICEINFO " + home.getPath(), await(subscriber, "SERVICEINFO "));

    assertTrue(new File(home, "bin/serviceStop").createNewFile());
    assertEquals("STATUS MonitorStopped", await(subscriber, "STATUS MonitorStopped"));
    assertTrue(service.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, service.exitValue());
    String logs = logs(home);
    for (String plugIn : new String[] {"LogMgr", "Broker", "DeviceInterfaceAgent", "EventReactMgr", "Scheduler", "AddressBook", "ModemList"}) {
      assertTrue(plugIn, logs.contains("\"Starting " + plugIn + "\"") && logs.contains("\"Stopping component " + plugIn + "\""));
    }
    assertFalse("stop file removed", new File(home, "bin/serviceStop").exists());
  }

  @Test(timeout = 60000)
  public void noArgumentsPrintsTheUsage() throws Exception {
    Process p = java(false, LxExecutor.class.getName());
    assertTrue(await(p, "java LxExecutor").startsWith("java LxExecutor process"));
    assertEquals(99, p.waitFor());
  }
}
