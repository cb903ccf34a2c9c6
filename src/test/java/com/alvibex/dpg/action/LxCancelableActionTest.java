package com.alvibex.dpg.action;

import static org.junit.Assert.*;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxTestLogs;
import com.alvibex.dpg.utility.LxProperties;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A countdown stopped by another event while shown: doAction (after showAndWait) and stopAction
 * both reach the window's dispose, which must happen only once. The window lives in the proxy
 * server; needs a display (xvfb-run) and xwininfo (x11-utils).
 */
public class LxCancelableActionTest {

  /**
   * Each test gets a fresh folder, used here for the executor config file.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The smallest concrete countdown: an empty message and no pause handling, so only the run and
   * stop paths are exercised.
   */
  static class Countdown extends LxCancelableAction {
    Countdown() { setProperties(new LxProperties()); }
    public String getClassDisplayName() { return "TestCountdown"; }
    public String getClassDisplayDescription() { return ""; }
    protected String getCountDownActionMsg() { return ""; }
    protected void doPauseResumeAction(boolean isPaused) {}
    protected void doAction(LxEvent event) throws Exception { doAction(0, event); }
    // the event has no ESM summary config to substitute from
    protected String stringSubstitutions(LxEvent event, String text) { return text; }
  }

  /**
   * Finds the window by the same title the action builds from its resource strings. xwininfo
   * prints "IsViewable" only while the window is mapped.
   */
  private static boolean countdownShown() throws Exception {
    String title = MessageFormat.format(LxEventReactMgrResources.rb.getString(29),
        LxProductResources.rb.getString(6), "TestCountdown");
    Process p = new ProcessBuilder("xwininfo", "-name", title).redirectErrorStream(true).start();
    return new String(p.getInputStream().readAllBytes()).contains("IsViewable");
  }

  @Test(timeout = 150000)
  public void stopByAnotherEventEndsTheActionThread() throws Exception {
    LxTestLogs.start();
    File cfg = tmp.newFile("executor.cfg");
    // The executor reads this config, with remote access off.
    Files.write(cfg.toPath(), "remoteAccess|=false\n".getBytes());
    LxExecutorCfg.setConfigFile(cfg);
    LxEvent event = new LxEvent(new LxConditionFeature(LxFeatureId.D_OUT_BAT, "UPS", Boolean.TRUE));
    // the two disposes overlap only some of the time, so it is run many times
    for (int round = 0; round < 100; round++) {
      Countdown action = new Countdown();
      Thread thread = (Thread) action.run(event);
      // Waits up to 30 s (300 × 100 ms) for the window, so that stop arrives while it is shown.
      for (int i = 0; i < 300 && !countdownShown(); i++) Thread.sleep(100);
      action.stop(event);
      // The bounded join lets a hung action thread fail the assertion below instead of the test
      // timeout.
      thread.join(10000);
      assertFalse("action thread still running in round " + round, thread.isAlive());
      assertTrue(action.isActionCancelled());
      // Waits up to 10 s for the window to go, so the next round does not see this round's window.
      for (int i = 0; i < 100 && countdownShown(); i++) Thread.sleep(100);
    }
  }
}
