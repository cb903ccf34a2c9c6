/*
 * Starts the real service in a network namespace of its own on a copy of the built home. It waits
 * for the broker to listen, then follows the service's publications through a subscriber child JVM
 * until a stop file ends the service. The second test checks that LxExecutor with no arguments
 * prints its usage and exits with 99.
 */
package com.alvibex.dpg.app;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.alvibex.dpg.LxTestProcesses;

/**
 * The service on a copy of the built home (target/home), in a network namespace of its own so
 * that its broker port 3028 is its own.
 */
public class LxExecutorServiceTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Order 1 puts this rule inside the temporary folder rule, so its after-test work runs before
   * the folder is deleted.
   */
  @Rule(order = 1)
  public LxTestProcesses px = new LxTestProcesses();

  /**
   * Joins every file under home/log, so a line is found whichever log file holds it; no order
   * across files is kept.
   */
  private static String logs(File home) throws Exception {
    StringBuilder all = new StringBuilder();
    for (File f : new File(home, "log").listFiles()) {
      all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }
    return all.toString();
  }

  @Test(timeout = 180000)
  public void servicePublishesItsStartAndStopsOnTheStopFile() throws Exception {
    // The pid in the name keeps the namespaces of concurrent test JVMs apart.
    String ns = px.netns("dpgsvc" + ProcessHandle.current().pid());
    File home = LxTestProcesses.home(tmp.newFolder("home"));
    Process service = px.service(ns, home);
    // This loop has no limit of its own; the test timeout ends a service that never listens.
    while (!logs(home).contains("Accepting connections on port: 3028")) {
      Thread.sleep(200);
    }
    LxTestProcesses.Child subscriber = px.java(ns, LxServiceTestSubscriber.class.getName(), tmp.newFolder().getPath());
    assertEquals("STATUS MonitorStarted", subscriber.await("STATUS "));
    assertEquals("SERVICEINFO " + home.getPath(), subscriber.await("SERVICEINFO "));

    // Creating bin/serviceStop is the stop signal; the last assertion expects the service to have
    // removed it.
    assertTrue(new File(home, "bin/serviceStop").createNewFile());
    assertEquals("STATUS MonitorStopped", subscriber.await("STATUS MonitorStopped"));
    assertTrue(service.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, service.exitValue());
    String logs = logs(home);
    // Each plug-in must have logged both its start and its stop, quoted as they appear in the log.
    for (String plugIn : new String[] {"LogMgr", "Broker", "DeviceInterfaceAgent", "EventReactMgr", "Scheduler", "AddressBook", "ModemList"}) {
      assertTrue(plugIn, logs.contains("\"Starting " + plugIn + "\"") && logs.contains("\"Stopping component " + plugIn + "\""));
    }
    assertFalse("stop file removed", new File(home, "bin/serviceStop").exists());
  }

  @Test(timeout = 60000)
  public void noArgumentsPrintsTheUsage() throws Exception {
    LxTestProcesses.Child c = px.java(null, LxExecutor.class.getName());
    assertTrue(c.await("java LxExecutor").startsWith("java LxExecutor process"));
    assertEquals(99, c.p.waitFor());
  }
}
