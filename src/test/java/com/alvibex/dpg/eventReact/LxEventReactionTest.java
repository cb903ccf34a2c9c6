/*
 * Tests that event reaction databases run their actions. One test starts the service in a child
 * process against an SNMP agent whose output source is switched between on battery and normal. It
 * checks the user log, the recorded wall and shutdown commands, and the windows listed by
 * xwininfo. The other tests use one in-process default database built in setUp. setUp points the
 * home, licence manager, executor config and feature factory at a temporary folder. It writes the
 * user's edits before the database is created. Record counts are compared with baselines taken at
 * the start, because the record file is not cleared here.
 */
package com.alvibex.dpg.eventReact;

import static com.alvibex.dpg.LxTestProcesses.*;
import static org.junit.Assert.*;

import com.alvibex.dpg.LxTestProcesses;
import com.alvibex.dpg.action.LxEmailAction;
import com.alvibex.dpg.action.LxExecAction;
import com.alvibex.dpg.action.LxPageAction;
import com.alvibex.dpg.action.LxShutdownActionBean;
import com.alvibex.dpg.action.LxSilenceAlarmAction;
import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.license.LxLicensedCapabilityMgr;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.log.LxTestLogs;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.utility.LxProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An on-battery UPS runs the actions of its event reaction database: the service (LxExecutor
 * service, a child JVM) polls the SNMP UPS stand-in, and its default database for the device has
 * the user's changes. The licence test feeds events into an in-process database. Runs in the
 * private mount namespace of stubs/ns/bin/java, where /sbin/shutdown and /usr/bin/wall only record
 * (to target/lx-record.txt); popups need a display (xvfb-run) and xwininfo (x11-utils).
 */
public class LxEventReactionTest {

  @ClassRule
  public static TemporaryFolder s_tmp = new TemporaryFolder();

  @Rule
  public LxTestProcesses procs = new LxTestProcesses();

  private static final File RECORD = new File("target/lx-record.txt");
  /**
   * Prefix of the agent data line for the UPS output source; set() replaces the value after it. In
   * these tests 5 means on battery and 3 means normal.
   */
  private static final String OUTPUT_SOURCE = ".1.3.6.1.2.1.33.1.4.1.0 integer ";
  private static File s_marker;
  private static LxEventReactDatabase s_db;

  @BeforeClass
  public static void setUp() throws Exception {
    // Stops the run if it is outside the mount namespace, where the real /sbin/shutdown would run.
    assertTrue("run the tests through stubs/ns/bin/java",
        new String(Files.readAllBytes(Paths.get("/sbin/shutdown"))).contains("Stand-in"));
    // Starts the log manager so that LxTestLogs.lines can read the user log in the licence test.
    LxTestLogs.start();
    File home = s_tmp.getRoot();
    LxFileUtility.setHomeDir(home);
    // The licence folder has no licence files, so the licensed actions stay disabled.
    LxLicensedCapabilityMgr.getLicenseManager(new File(home, "licenses"));
    File cfg = new File(home, "cfg/executor.cfg");
    cfg.getParentFile().mkdirs();
    Files.write(cfg.toPath(), "remoteAccess|=false\n".getBytes());
    LxExecutorCfg.setConfigFile(cfg);
    s_marker = new File(home, "commandRan");
    new File(home, "lib").mkdirs();
    Files.copy(Paths.get("target/home/lib/ups_serial.zip"), home.toPath().resolve("lib/ups_serial.zip"));
    LxFeatureFactory.initialize("target/home/lib/feature.zip");
    // the user's changes to the default database, where the viewer saves them
    edit(home, "Lmd0_serial", "esm013", "NotifyAG.enabled=false\nShutdownAG.enabled=false\nCommandAG.enabled=true\n"
        + "Command.argument=touch\nCommand.cmdArgs=" + s_marker + "\nEmailAG.enabled=true\nPageAG.enabled=true\n"
        + "SilenceAlarmAG.enabled=true\n");
    new LxBroker().initPlugIn();
    // The database is created only after the edits are written, so it starts from them.
    s_db = new LxEventReactMgr().createDefaultConfiguration("Lmd0", 5);
    s_db.initPlugIn();
  }

  /** Writes the user's changes to an ESM config in cfg/ws_localhost/dir (<device>_serial, <device>_snmp ...). */
  private static void edit(File home, String dir, String esm, String props) throws Exception {
    // For example, edit(home, "Lmd0_snmp", "esm005", ...) writes
    // cfg/ws_localhost/Lmd0_snmp/esm005.cfg.
    File file = new File(home, "cfg/ws_localhost/" + dir + "/" + esm + ".cfg");
    file.getParentFile().mkdirs();
    // ISO-8859-1 is the encoding of Java property files, so non-ASCII text is read back unchanged.
    Files.write(file.toPath(), props.getBytes(StandardCharsets.ISO_8859_1));
  }

  private static void alert(LxFeatureId condition) throws Exception {
    // Raises the condition to TRUE. The ESM config is looked up by the event type's id and linked
    // to the database before processing.
    LxEvent event = new LxEvent(new LxConditionFeature(condition, "UPS", Boolean.TRUE));
    LxEsmSummaryConfig esm = s_db.getEsmSummaryConfig(event.getType().getEventId());
    esm.setEventReactDb(s_db);
    event.setEsmSumCfg(esm);
    s_db.processEvent(event, esm);
  }

  private static String record() throws Exception {
    return RECORD.exists() ? new String(Files.readAllBytes(RECORD.toPath())) : "";
  }

  private static String windows() throws Exception {
    // Lists every window under the root with its name; the tests look for the popup and countdown
    // texts in this output.
    Process p = new ProcessBuilder("xwininfo", "-root", "-tree").start();
    return new String(p.getInputStream().readAllBytes());
  }

  /** Waits up to the given seconds for the condition. */
  private static boolean waitUntil(Callable<Boolean> condition, int seconds) throws Exception {
    // Checks every 200 ms, so seconds * 5 tries: 20 s gives 100 tries. No check follows the last
    // sleep.
    for (int i = 0; i < seconds * 5; i++) {
      if (condition.call()) return true;
      Thread.sleep(200);
    }
    return false;
  }

  private static int count(String text) throws Exception {
    // Pattern.quote makes the '+' in "-h +0 " literal. The limit -1 keeps trailing empty pieces,
    // so n matches give n + 1 pieces: "a:b:" split on ":" gives 3 pieces, a count of 2.
    return record().split(java.util.regex.Pattern.quote(text), -1).length - 1;
  }

  /**
   * The UPS is on battery from the service's start: the service resumes the polling itself (its
   * database's first alert calls pauseDevMgrServices), and the SNMP device's database takes the
   * defaults of lib/ups_serial.zip with the user's changes in ws_localhost/Lmd0_snmp.
   */
  @Test(timeout = 180000)
  public void onBatteryLogsNotifiesAndShutsDownUnlessPowerReturns() throws Exception {
    // The expected window texts are built from the same resource bundles the product uses, so they
    // match under any locale.
    String product = LxProductResources.rb.getString(6);
    String popup = MessageFormat.format(LxEventReactMgrResources.rb.getString(39), product);
    String countdown = MessageFormat.format(LxEventReactMgrResources.rb.getString(29), product,
        LxEventReactMgrResources.rb.getString(25));
    // Baselines are taken before the service starts.
    int walls = count(": UPS on battery");
    int shutdowns = count("/sbin/shutdown -h +0 ");
    File data = data(s_tmp.newFolder(), "ups_snmp.data");
    set(data, OUTPUT_SOURCE, "5");
    int port = freeUdpPort();
    procs.snmpAgent(data, port, s_tmp.newFolder());
    File home = home(s_tmp.newFolder());
    devices(home, freeUdpPort(), snmpDevice("127.0.0.1", ".device.snmp.LxSnmpV1Driver", "public", port, freeUdpPort()));
    edit(home, "Lmd0_snmp", "esm005", "Runtime.actionGroups=ShutdownAG, NotifyAG, LogAG\nNotifyAG.delay=3\n"
        + "Notify.argument=UPS on battery\nNotify.broadcastAllEnabled=true\n"
        + "Shutdown.osSdEnabled=true\nShutdown.osSdDelay=0\n");
    procs.service(null, home);

    File userLog = new File(home, "user/user.log");
    assertTrue("log action", waitUntil(() -> userLog.exists()
        && Files.readAllLines(userLog.toPath()).stream().anyMatch(l -> l.contains(",5,CRITICAL,")), 90));
    assertTrue("wall", waitUntil(() -> count(": UPS on battery") == walls + 1, 20));
    assertTrue("countdown", waitUntil(() -> windows().contains(countdown), 60));
    assertTrue("popup", waitUntil(() -> windows().contains(popup), 60));

    set(data, OUTPUT_SOURCE, "3");
    // Power returning must close the countdown before it runs out.
    assertTrue("countdown cancelled", waitUntil(() -> !windows().contains(countdown), 20));
    assertEquals("no shutdown after the cancel", shutdowns, count("/sbin/shutdown -h +0 "));

    set(data, OUTPUT_SOURCE, "5");
    assertTrue("countdown", waitUntil(() -> windows().contains(countdown), 60));
    // The countdown closes this time with power still off, so it ran out, and exactly one shutdown
    // must follow.
    assertTrue("countdown runs out", waitUntil(() -> !windows().contains(countdown), 60));
    assertTrue("shutdown", waitUntil(() -> count("/sbin/shutdown -h +0 ") == shutdowns + 1, 20));
  }

  @Test(timeout = 60000)
  public void advancedActionsAreRefusedWithoutALicence() throws Exception {
    for (Class<?> c : new Class<?>[] {LxEmailAction.class, LxPageAction.class, LxExecAction.class, LxSilenceAlarmAction.class}) {
      // With no licence, every advanced action class must be disabled in the database.
      assertFalse(c.getName(), s_db.isActionClassEnabled(c));
    }
    alert(LxFeatureId.D_BAT_LOW);
    assertFalse("log action still runs", LxTestLogs.lines(LxLoggerId.USERLOG, ",13,", 1).isEmpty());
    // A fixed wait is used because a refused command leaves no trace to wait for; the marker
    // exists only if touch ran.
    Thread.sleep(2000);
    assertFalse("command refused", s_marker.exists());
  }

  /** The viewer edits on-battery (shutdown on by default), saves (saveData) and opens it again (getEsmObjects). */
  @Test(timeout = 60000)
  public void disabledWorkstationShutdownStaysDisabledOnceSaved() throws Exception {
    // Loads the on-battery ESM, id 5 here, with the properties the viewer edits.
    LxEsmSummaryConfig esm = s_db.getEsmSummaryConfig(5);
    esm.setEventReactDb(s_db);
    LxStateMachineBean sm = new LxStateMachineBean(esm.getEsmCfgName(), esm);
    sm.readConfigProperties((LxProperties) s_db.getEditableEsmProperties().get(esm.getName()));
    LxShutdownActionBean shutdown = shutdownBean(sm);
    assertTrue("on by default", shutdown.isOsSdEnabled());
    shutdown.setOsSdEnabled(false);
    LxProperties saved = new LxProperties();
    // Writing into fresh properties and reading them into a new bean repeats the viewer's save and
    // reopen.
    sm.writeConfigProperties(saved, new LxProperties());
    sm = new LxStateMachineBean(esm.getEsmCfgName(), esm);
    sm.readConfigProperties(saved);
    assertFalse("still disabled", shutdownBean(sm).isOsSdEnabled());
  }

  private static LxShutdownActionBean shutdownBean(LxStateMachineBean sm) {
    // Takes the first action of the ShutdownAG group on the Runtime transition; the cast fails if
    // that slot holds another action type.
    return (LxShutdownActionBean) sm.getTransition("Runtime").getActionGroup("ShutdownAG").getActions().get(0);
  }
}
