package com.alvibex.dpg.eventReact;

import static org.junit.Assert.*;

import com.alvibex.dpg.action.LxEmailAction;
import com.alvibex.dpg.action.LxExecAction;
import com.alvibex.dpg.action.LxPageAction;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Device events go into the default UPS database (no licence) the way the database passes an
 * alert on: its ESM configs are the built defaults (target/home/lib/ups_serial.zip) with the
 * user's changes for the device in cfg/ws_localhost/Lmd0_serial. Runs in the private mount
 * namespace of stubs/ns/bin/java, where /sbin/shutdown and /usr/bin/wall only record (to
 * target/lx-record.txt); popups need a display (xvfb-run) and xwininfo (x11-utils).
 */
public class LxEventReactionTest {

  @ClassRule
  public static TemporaryFolder s_tmp = new TemporaryFolder();

  private static final File RECORD = new File("target/lx-record.txt");
  private static File s_marker;
  private static LxEventReactDatabase s_db;

  @BeforeClass
  public static void setUp() throws Exception {
    assertTrue("run the tests through stubs/ns/bin/java",
        new String(Files.readAllBytes(Paths.get("/sbin/shutdown"))).contains("Stand-in"));
    LxTestLogs.start();
    File home = s_tmp.getRoot();
    LxFileUtility.setHomeDir(home);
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
    edit(home, "esm005", "Runtime.actionGroups=ShutdownAG, NotifyAG, LogAG\nNotifyAG.delay=3\n"
        + "Notify.argument=UPS on battery\nNotify.consoleEnabled=false\nNotify.broadcastAllEnabled=true\n"
        + "Shutdown.osSdEnabled=true\nShutdown.osSdDelay=0\n");
    edit(home, "esm013", "NotifyAG.enabled=false\nShutdownAG.enabled=false\nCommandAG.enabled=true\n"
        + "Command.argument=touch\nCommand.cmdArgs=" + s_marker + "\nEmailAG.enabled=true\nPageAG.enabled=true\n"
        + "SilenceAlarmAG.enabled=true\n");
    new LxBroker().initPlugIn();
    s_db = new LxEventReactMgr().createDefaultConfiguration("Lmd0", 5);
    s_db.initPlugIn();
  }

  private static void edit(File home, String esm, String props) throws Exception {
    File file = new File(home, "cfg/ws_localhost/Lmd0_serial/" + esm + ".cfg");
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), props.getBytes(StandardCharsets.ISO_8859_1));
  }

  private static void alert(LxFeatureId condition) throws Exception {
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
    Process p = new ProcessBuilder("xwininfo", "-root", "-tree").start();
    return new String(p.getInputStream().readAllBytes());
  }

  /** Waits up to the given seconds for the condition. */
  private static boolean waitUntil(Callable<Boolean> condition, int seconds) throws Exception {
    for (int i = 0; i < seconds * 5; i++) {
      if (condition.call()) return true;
      Thread.sleep(200);
    }
    return false;
  }

  private static int count(String text) throws Exception {
    return record().split(java.util.regex.Pattern.quote(text), -1).length - 1;
  }

  @Test(timeout = 180000)
  public void onBatteryLogsNotifiesAndShutsDownUnlessPowerReturns() throws Exception {
    String product = LxProductResources.rb.getString(6);
    String popup = MessageFormat.format(LxEventReactMgrResources.rb.getString(39), product);
    String countdown = MessageFormat.format(LxEventReactMgrResources.rb.getString(29), product,
        LxEventReactMgrResources.rb.getString(25));
    int walls = count("/usr/bin/wall");
    int shutdowns = count("/sbin/shutdown -h +0 ");

    alert(LxFeatureId.D_OUT_BAT);
    assertFalse("log action writes the event", LxTestLogs.lines(LxLoggerId.USERLOG, ",5,", 1).isEmpty());
    assertTrue("wall", waitUntil(() -> count("/usr/bin/wall") == walls + 1, 20));
    assertTrue(record().contains(": UPS on battery"));
    assertTrue("countdown", waitUntil(() -> windows().contains(countdown), 60));
    assertTrue("popup", waitUntil(() -> windows().contains(popup), 60));

    alert(LxFeatureId.D_OUT_RETURN_FROM_BAT);
    assertTrue("countdown cancelled", waitUntil(() -> !windows().contains(countdown), 20));
    assertEquals("no shutdown after the cancel", shutdowns, count("/sbin/shutdown -h +0 "));

    alert(LxFeatureId.D_OUT_BAT);
    assertTrue("countdown", waitUntil(() -> windows().contains(countdown), 60));
    assertTrue("countdown runs out", waitUntil(() -> !windows().contains(countdown), 60));
    assertTrue("shutdown", waitUntil(() -> count("/sbin/shutdown -h +0 ") == shutdowns + 1, 20));
  }

  @Test(timeout = 60000)
  public void advancedActionsAreRefusedWithoutALicence() throws Exception {
    for (Class<?> c : new Class<?>[] {LxEmailAction.class, LxPageAction.class, LxExecAction.class, LxSilenceAlarmAction.class}) {
      assertFalse(c.getName(), s_db.isActionClassEnabled(c));
    }
    alert(LxFeatureId.D_BAT_LOW);
    assertFalse("log action still runs", LxTestLogs.lines(LxLoggerId.USERLOG, ",13,", 1).isEmpty());
    Thread.sleep(2000);
    assertFalse("command refused", s_marker.exists());
  }
}
