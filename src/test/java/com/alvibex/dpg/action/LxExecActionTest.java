/*
 * Runs the command action through a CommandAG action group that is built from properties and
 * triggered by an on-battery condition event, then checks both the command's effect and the action
 * log. Each test enables the group, names the program in Command.argument and its arguments in
 * Command.cmdArgs, and calls init before run. It then waits with join on what run returns before
 * it checks the files or log lines.
 */
package com.alvibex.dpg.action;

import static org.junit.Assert.*;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.log.LxTestLogs;
import com.alvibex.dpg.utility.LxProperties;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command action as an action group runs it once the licence check has let it through. */
public class LxExecActionTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test(timeout = 60000)
  public void runsTheCommandWithItsArguments() throws Exception {
    LxTestLogs.start();
    File a = new File(tmp.getRoot(), "a");
    // The space in this name tests that quoting in cmdArgs keeps a quoted path as one argument;
    // split on blanks, it would reach touch as two paths.
    File b = new File(tmp.getRoot(), "b b");
    LxProperties props = new LxProperties();
    props.setProperty("CommandAG.enabled", "true");
    props.setProperty("Command.argument", "touch");
    props.setProperty("Command.cmdArgs", a + " \"" + b + "\"");
    LxActionGroup group = new LxActionGroup("CommandAG", props, null);
    group.init();
    group.run(new LxEvent(new LxConditionFeature(LxFeatureId.D_OUT_BAT, "UPS", Boolean.TRUE))).join();
    // Polls up to 50 times at 100 ms, about five seconds, in case the files show up only after
    // join returns.
    for (int i = 0; i < 50 && !(a.exists() && b.exists()); i++) Thread.sleep(100);
    assertTrue(a.exists() && b.exists());
    // Exactly one action log line may contain the command followed by the first path.
    assertEquals(1, LxTestLogs.lines(LxLoggerId.ACTIONLOG, "touch " + a, 1).size());
  }

  @Test(timeout = 60000)
  public void finishesACommandThatWritesMoreThanAPipeHolds() throws Exception {
    LxTestLogs.start();
    LxProperties props = new LxProperties();
    props.setProperty("CommandAG.enabled", "true");
    props.setProperty("Command.argument", "sh");
    // Writes 200000 bytes to standard output, then 200000 to standard error, then "bulk"; sh only
    // gets to the echo if both streams are read while it runs, otherwise the 60 s timeout fails
    // the test.
    props.setProperty("Command.cmdArgs", "-c \"head -c 200000 /dev/zero; head -c 200000 /dev/zero >&2; echo bulk\"");
    LxActionGroup group = new LxActionGroup("CommandAG", props, null);
    group.init();
    group.run(new LxEvent(new LxConditionFeature(LxFeatureId.D_OUT_BAT, "UPS", Boolean.TRUE))).join();
    // The matched text starts inside the logged command, at its closing quote, and is followed by
    // the result and exit code 0.
    assertEquals(1, LxTestLogs.lines(LxLoggerId.ACTIONLOG, "echo bulk\" result = true, exit = 0", 1).size());
  }
}
