/*
 * Tests schedules and the scheduler. Daily, weekly and single-shot tasks set a few seconds ahead
 * must each run their device action. A task written to the scheduler config must run inside a
 * started service. A weekly interval must survive a property-file round trip. Schedules with
 * nothing left to run must throw LxNothingScheduledException. task() builds each task and stores
 * its action in m_actions, so the tests can watch completion.
 */
package com.alvibex.dpg.schedule;

import static org.junit.Assert.*;

import com.alvibex.dpg.LxTestProcesses;
import com.alvibex.dpg.action.LxDeviceAction;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.storedInfo.LxPropertyFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LxSchedulerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  @Rule(order = 1)
  public LxTestProcesses px = new LxTestProcesses();

  /**
   * Filled by task(i, ...) at index i; a slot stays null until that task is built.
   */
  private final LxDeviceAction[] m_actions = new LxDeviceAction[3];

  /**
   * Takes only the time of day from at; the day is left to the schedule itself.
   */
  private LxScheduledTask task(int i, LxBaseSchedule schedule, Calendar at) throws Exception {
    schedule.setWakeupHour(at.get(Calendar.HOUR_OF_DAY));
    schedule.setWakeupMinute(at.get(Calendar.MINUTE));
    schedule.setWakeupSecond(at.get(Calendar.SECOND));
    LxScheduledTask task = new LxScheduledTask();
    task.setName("task" + i);
    task.setSchedule(schedule);
    task.setAction(m_actions[i] = new LxDeviceAction());
    return task;
  }

  @Test(timeout = 60000)
  public void dailyWeeklyAndSingleShotTasksRunAtTheirTime() throws Exception {
    Calendar at = Calendar.getInstance();
    // Three seconds ahead leaves time to build and start the scheduler before the wakeup.
    at.add(Calendar.SECOND, 3);
    LxWeeklySchedule weekly = new LxWeeklySchedule();
    // Selects today's weekday, so the weekly task is due at the same moment as the daily one.
    weekly.selectDayOfWeek(at.get(Calendar.DAY_OF_WEEK), true);
    LxSingleShotSchedule once = new LxSingleShotSchedule();
    once.setStartDate(at.getTime());
    LxScheduler scheduler = new LxScheduler();
    scheduler.put(task(0, new LxDailySchedule(), at));
    scheduler.put(task(1, weekly, at));
    scheduler.put(task(2, once, at));
    scheduler.initPlugIn();
    scheduler.startPlugIn();
    for (LxDeviceAction action : m_actions) {
      // Waits until the completion date is no longer the epoch, i.e. the action has run.
      while (action.getCompletionDate().getTime() == 0) {
        Thread.sleep(100);
      }
      // The wakeup uses whole seconds, but at carries milliseconds, so a run can start up to 999
      // ms before at. The 1000 ms slack allows for that.
      assertTrue(action.getCompletionDate().getTime() >= at.getTimeInMillis() - 1000);
    }
    scheduler.stopPlugIn();
  }

  /** A task saved as the scheduler plug-in saves it is read back by the service and runs its action. */
  @Test(timeout = 120000)
  public void savedTaskRunsInTheService() throws Exception {
    File home = LxTestProcesses.home(tmp.newFolder("home"));
    File cfg = new File(home, "cfg/scheduler.cfg");
    // Removes the home's own scheduler config so that the file written below holds only this task;
    // the assert fails if no file was there.
    assertTrue(cfg.delete());
    Calendar at = Calendar.getInstance();
    // Ten seconds ahead leaves room for the service to start and read the file.
    at.add(Calendar.SECOND, 10);
    LxScheduler scheduler = new LxScheduler();
    scheduler.put(task(0, new LxDailySchedule(), at));
    LxSchedulerPlugIn plugIn = new LxSchedulerPlugIn();
    plugIn.setName("Scheduler");
    plugIn.setScheduler(scheduler);
    LxPropertyFile root = new LxPropertyFile(cfg.getCanonicalPath());
    // Stored under the "scheduler" topic, as the plug-in is saved.
    root.createTopic("scheduler").setValue(plugIn);
    root.flush();
    // The service runs in a network namespace of its own, named after this JVM's pid.
    px.service(px.netns("dpgsch" + ProcessHandle.current().pid()), home);
    // Waits for both the action's line in the user action log and the process output naming task0;
    // the test timeout bounds the loop.
    while (!text(home, "user/action.log").contains("\"" + m_actions[0].getClassDisplayName() + ": ")
        || !text(home, "log/processOut.log").contains("doAction:\"task0\"")) {
      Thread.sleep(200);
    }
  }

  /** A weekly schedule saved with a week interval of 3 keeps it when it is read back. */
  @Test
  public void savedWeekIntervalIsReadBack() throws Exception {
    LxWeeklySchedule weekly = new LxWeeklySchedule();
    weekly.setWeekInterval(3);
    String path = new File(tmp.getRoot(), "weekly.cfg").getCanonicalPath();
    LxPropertyFile root = new LxPropertyFile(path);
    root.createTopic("weekly").setValue(weekly);
    root.flush();
    assertEquals(3, ((LxWeeklySchedule) new LxPropertyFile(path).getTopic("weekly").getValue()).getWeekInterval());
  }

  private static String text(File home, String name) throws Exception {
    File f = new File(home, name);
    return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
  }

  @Test
  public void nothingDueIsReported() {
    LxSingleShotSchedule past = new LxSingleShotSchedule();
    // One minute in the past, so no wakeup remains.
    past.setStartDate(new Date(System.currentTimeMillis() - 60000));
    LxCalendar now = new LxCalendar();
    try {
      past.calculateNextWakeupCalendar(now);
      fail("a past single shot has nothing due");
    } catch (LxNothingScheduledException expected) {
    }
    try {
      // No weekday is selected, so no day can be due.
      new LxWeeklySchedule().calculateNextWakeupCalendar(now);
      fail("a weekly schedule without days has nothing due");
    } catch (LxNothingScheduledException expected) {
    }
  }
}
