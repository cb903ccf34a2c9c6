/*
 * Drives the running viewer through the LxMainViewerTestPeer command protocol and checks both its
 * printed answers and the cfg files the service rewrites. The class rules set up the namespace,
 * the SNMP agent, the service and the viewer once for all tests. NAME_ASCENDING makes the a_ to z_
 * tests one sequence: later tests rely on the device that a_ adds, and z_ ends the viewer. Each
 * exchange sends one line and waits for the answer with a given prefix; poll and cfgHas retry
 * where the viewer or the service update later.
 */
package com.alvibex.dpg.app.mainViewer;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.alvibex.dpg.LxTestProcesses;

/**
 * The viewer as "LxExecutor mainViewer home" starts it (LxMainViewerTestPeer), on a copy of the
 * built home target/home whose service gets the SNMP UPS stand-in of stubs/ added to its empty
 * device list through the viewer; the browser command records its arguments. Service, stand-in
 * and viewer run in a network namespace of their own, since the broker port is fixed. Needs root,
 * an X display, snmpd, snmp and python3.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LxMainViewerAppTest {

  /**
   * In b_ this prefix and a value go to LxTestProcesses.set on the agent's data file, after which
   * the device status must leave 1.
   */
  private static final String OUTPUT_SOURCE = ".1.3.6.1.2.1.33.1.4.1.0 integer ";

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Order 1 puts the process rule inside the temporary folder rule, so its teardown runs before
   * the folder is removed.
   */
  @ClassRule(order = 1)
  public static LxTestProcesses px = new LxTestProcesses();

  private static final String NS = "dpgview" + ProcessHandle.current().pid();
  private static File home;
  private static File data;
  private static LxTestProcesses.Child viewer;
  private static File browserArgs;

  @BeforeClass
  public static void startServiceAndViewer() throws Exception {
    px.netns(NS);
    data = LxTestProcesses.data(tmp.getRoot(), "ups_snmp.data");
    // The agent answers on port 16161, the Request Send Port that a_ enters for the device; its
    // output goes to snmpd.out.
    px.start(NS, null, tmp.newFile("snmpd.out"), "python3", new File("stubs/ups_snmp_agent.py").getAbsolutePath(), "run",
        "16161", data.getPath(), tmp.newFolder().getPath());

    home = LxTestProcesses.home(tmp.newFolder("home"));
    // an empty device list: without a licence only the one device added by the first test is allowed
    LxTestProcesses.devices(home, 3027);
    browserArgs = new File(tmp.getRoot(), "browser.txt");
    File browser = tmp.newFile("browser.sh");
    // The browser is a shell script that writes its arguments as one line into browser.txt, which
    // e_ reads back.
    Files.write(browser.toPath(), Arrays.asList("#!/bin/sh", "echo \"$@\" > " + browserArgs));
    browser.setExecutable(true);
    // With "%1" as the only browser argument, e_ expects browser.txt to hold exactly the device
    // URL.
    Files.write(home.toPath().resolve("cfg/executor.cfg"), Arrays.asList("webBrowser|=" + browser, "webBrowserArgs|=%1"),
        StandardOpenOption.APPEND);
    px.service(NS, home);
    // A fixed pause before the viewer starts; no readiness check is made on the service here.
    Thread.sleep(5000);
    viewer = px.java(NS, LxMainViewerTestPeer.class.getName(), home.getPath());
    viewer.await("STARTED");
  }

  private static String ask(String command, String prefix) throws Exception {
    viewer.send(command);
    return viewer.await(prefix);
  }

  /** Repeats the command until its answer passes, for up to 90 s; returns the last answer. */
  private static String poll(String command, String prefix, Predicate<String> done) throws Exception {
    String answer = ask(command, prefix);
    // With at most 91 asks, 1 s apart, an answer that never passes is still returned, so the
    // caller's assertion reports it.
    for (int i = 0; i < 90 && !done.test(answer); i++) {
      Thread.sleep(1000);
      answer = ask(command, prefix);
    }
    return answer;
  }

  /** Waits up to 30 s for the service's cfg file to hold the lines. */
  private static boolean cfgHas(String name, String... lines) throws Exception {
    Path file = home.toPath().resolve("cfg/" + name);
    // The file is read again each second and its lines may come in any order; a final read gives
    // the result, false after 30 tries.
    for (int i = 0; i < 30 && !Files.readAllLines(file).containsAll(Arrays.asList(lines)); i++) {
      Thread.sleep(1000);
    }
    return Files.readAllLines(file).containsAll(Arrays.asList(lines));
  }

  @Test
  public void a_editMyDeviceListAddsTheUpsToTheService() throws Exception {
    // "keep" leaves the dialog open, so the following set and click commands act on it as the
    // newest dialog.
    assertEquals("DIALOG editDeviceList Edit My Device List", ask("menu editDeviceList keep", "DIALOG"));
    assertEquals("CLICK Add Device", ask("click Add...", "CLICK"));
    // Each "label=value" fills the field beside that label; "Enable actions" has no such label, so
    // the check box of that name is ticked instead.
    for (String field : new String[] {"Device Name:=UPS-1628", "Hostname or IP address:=127.0.0.1",
        "SNMP Community String:=public", "Trap Listen Port:=16162", "Request Send Port:=16161", "Status rate:=1",
        "Enable actions=true"}) {
      ask("set " + field, "SET");
    }
    // Both clicks must report "closed": the dialog went away and no other dialog came up.
    assertEquals("CLICK closed", ask("click OK", "CLICK"));
    assertEquals("CLICK closed", ask("click Close", "CLICK"));
    assertTrue("the service saved the device", cfgHas("featureMgr.cfg",
        "device.LxDeviceCommsChannel.Com0/data|commsPortalName=127.0.0.1",
        "device.snmp.LxSnmpV1Driver.Snmp0/data|requestPort=16161"));
  }

  @Test
  public void b_overviewShowsTheUpsAndItsStatus() throws Exception {
    // Status 1 is expected while the agent's data is still unchanged; the first argument is only
    // the failure message.
    assertEquals("normal", "DEVICE UPS-1628 1", poll("device", "DEVICE", l -> l.equals("DEVICE UPS-1628 1")));
    String overview = poll("tab 0", "TAB", l -> !l.contains(" rows=0 "));
    assertTrue("the device panel with its graphs: " + overview, overview.startsWith(
        "TAB Overview LxGuiFeaturesDisplayPanel rows=4 MultiLink Network|My Device List|UPS-1628 on 127.0.0.1|"));

    LxTestProcesses.set(data, OUTPUT_SOURCE, "5");
    // Any status other than 1 ends the poll, and the assertion then requires exactly 4.
    assertEquals("on battery: critical", "DEVICE UPS-1628 4", poll("device", "DEVICE", l -> !l.endsWith(" 1")));
  }

  @Test
  public void c_eventConfigurationIsSavedEventLogAndGuiTabsOpen() throws Exception {
    String eventConfig = poll("tab 1", "TAB", l -> l.contains("|UPS-1628 on 127.0.0.1|"));
    assertTrue(eventConfig, eventConfig.startsWith("TAB Event Configuration LxEventReactDatabaseCustomizer rows=3 "
        + "MultiLink Workstation Network|My Event Actions|UPS-1628 on 127.0.0.1|"));
    // Row 1, column 6 gives the event name, then the enabled value before the toggle (true) and
    // after it (false).
    assertEquals("REACT UPS Monitor Software Started true false", ask("react 1 6", "REACT"));
    ask("act save", "DONE");
    assertTrue("the service saved the reaction",
        cfgHas("eventReact.cfg", "eventReact.LxEsmSummaryConfig.E_MonitorStarted/data|logEna=0"));
    assertTrue(ask("tab 2", "TAB").startsWith("TAB System "));
    String alarms = ask("tab 3", "TAB");
    // rows=-1 means the right side of tab 3 holds no table at all.
    assertTrue("the UPS's alarm features: " + alarms, alarms.startsWith("TAB Event Actions JLabel rows=-1 "
        + "MultiLink Network|My Device List|UPS-1628 on 127.0.0.1|Battery group|UPS operating on battery|"));
    String log = ask("tab 4", "TAB");
    assertTrue("the service's user log", log.startsWith("TAB Event Log LxLogMgrDataCustomizer rows=")
        && !log.contains("rows=0 ") && !log.contains("rows=-1 "));
  }

  @Test
  public void d_menuItemsOpenTheirDialogsAndConfigureItemsSave() throws Exception {
    String[][] items = {{"editDeviceList", "Edit My Device List"}, {"editHostList", "Edit Network Device List"},
        {"localPassword", "Modify MultiLink Password"}, {"serviceCtrl", "Service Control"},
        {"upgradeLicense", "Upgrade License"}, {"specifyWebBrowser", "Specify Web Browser"}, {"options", "Options"},
        {"about", "About Examplecorp MultiLink: MultiLink (TM)"}, {"addressBook", "Edit Address Book"},
        {"pageServices", "Paging Service Providers"}, {"emailServices", "Email Service Providers"},
        {"logging", "Event Log Configuration"}, {"modem", "Edit Modem Configuration"}};
    // With no mode, each dialog is closed as its window close button does, so nothing is saved
    // here.
    for (String[] item : items) {
      assertEquals("DIALOG " + item[0] + " " + item[1], ask("menu " + item[0], "DIALOG"));
    }
    // One second back allows for coarse file time stamps; a cfg file counts as saved once it is
    // modified after this time.
    long before = System.currentTimeMillis() - 1000;
    // Items from index 8 on are opened again and confirmed with OK; only three of their cfg files
    // are checked below.
    for (String[] item : Arrays.copyOfRange(items, 8, items.length)) {
      assertEquals("DIALOG " + item[0] + " " + item[1], ask("menu " + item[0] + " ok", "DIALOG"));
    }
    for (String name : new String[] {"addressBook.cfg", "log.cfg", "modemList.cfg"}) {
      File file = new File(home, "cfg/" + name);
      for (int i = 0; i < 30 && file.lastModified() < before; i++) {
        Thread.sleep(1000);
      }
      assertTrue("the service saved " + name, file.lastModified() >= before);
    }
  }

  @Test
  public void e_deviceContextMenu() throws Exception {
    ask("tab 0", "TAB");
    // Start Browser is disabled, shown as "(off)", until web access is enabled in the device
    // properties.
    assertEquals("POPUP Start Browser...(off)| UPS Control| Properties|", ask("popup UPS-1628", "POPUP"));
    // Properties: the device's web page
    ask("popup UPS-1628|Properties|keep", "POPUP");
    assertEquals("DIALOG Properties UPS-1628 Properties", viewer.await("DIALOG"));
    ask("set Enable web access=true", "SET");
    ask("set URL:=http://127.0.0.1:8080/ups", "SET");
    assertEquals("CLICK closed", ask("click OK", "CLICK"));
    assertEquals("POPUP Start Browser...| UPS Control| Properties|",
        poll("popup UPS-1628", "POPUP", l -> !l.contains("(off)")));
    // Start Browser runs the configured command with the device's URL
    ask("popup UPS-1628|Start Browser...", "POPUP");
    // "none" means Start Browser opened no dialog; the browser script has run and written the URL.
    assertEquals("DIALOG Start Browser... none", viewer.await("DIALOG"));
    assertEquals(Arrays.asList("http://127.0.0.1:8080/ups"), Files.readAllLines(browserArgs.toPath()));
    ask("popup UPS-1628|UPS Control|keep", "POPUP");
    assertEquals("DIALOG UPS Control UPS-1628 Control", viewer.await("DIALOG"));
    assertEquals("CLICK closed", ask("click Close", "CLICK"));
  }

  @Test
  public void f_upgradeLicenseRefusesAFileWithoutAValidKey() throws Exception {
    File dir = tmp.newFolder("newLicense");
    File key = new File(dir, "upgrade.key");
    Files.write(key.toPath(), Arrays.asList("##LicensedFor=Network", "##LicenseKey=0123456789abcdef0123456789"));
    Files.write(new File(dir, "LICENSE.TXT").toPath(), Arrays.asList("The agreement."));
    assertEquals("DIALOG upgradeLicense Upgrade License", ask("menu upgradeLicense keep", "DIALOG"));
    // An empty label fills the dialog's first text field, here with the key file's path.
    ask("set =" + key, "SET");
    assertEquals("CLICK License Agreement", ask("click Install", "CLICK"));
    String refusal = ask("click Accept", "CLICK");
    assertTrue(refusal, refusal.startsWith("CLICK Error: The specified file is not a valid license"));
    ask("click OK", "CLICK");
    assertEquals("CLICK closed", ask("click Close", "CLICK"));
    assertFalse("not installed", new File(home, "licenses/upgrade.key").exists());
  }

  @Test
  public void g_newEmailAddressOpensWhileNoEmailProviderExists() throws Exception {
    ask("menu addressBook keep", "DIALOG");
    // New... first asks for the entry type; OK opens the entry dialog, and both it and the address
    // book are then cancelled.
    assertEquals("CLICK Select the type of address book entry", ask("click New...", "CLICK"));
    assertEquals("CLICK Address Book Entry", ask("click OK", "CLICK"));
    ask("click Cancel", "CLICK");
    assertEquals("CLICK closed", ask("click Cancel", "CLICK"));
  }

  @Test
  public void z_exitSavesAndEndsTheProcess() throws Exception {
    // "exit" prints no answer, so only the end of the process is awaited.
    viewer.send("exit");
    assertTrue("the viewer ends", viewer.p.waitFor(150, TimeUnit.SECONDS));
    assertEquals(0, viewer.p.exitValue());
    assertTrue("tab layout saved", Files.readAllLines(home.toPath().resolve("cfg/mainViewerFrame.cfg")).stream()
        .anyMatch(l -> l.startsWith("OverviewProperties|=")));
  }
}
