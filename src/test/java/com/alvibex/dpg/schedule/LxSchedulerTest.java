package com.alvibex.dpg.schedule;

import static org.junit.Assert.*;

import com.alvibex.dpg.action.LxDeviceAction;
import com.alvibex.dpg.i18n.LxCalendar;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class LxSchedulerTest {

  private final LxDeviceAction[] m_actions = new LxDeviceAction[3];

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
    at.add(Calendar.SECOND, 3);
    LxWeeklySchedule weekly = new LxWeeklySchedule();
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
      while (action.getCompletionDate().getTime() == 0) {
        Thread.sleep(100);
      }
      assertTrue(action.getCompletionDate().getTime() >= at.getTimeInMillis() - 1000);
    }
    scheduler.stopPlugIn();
  }

  @Test
  public void nothingDueIsReported() {
    LxSingleShotSchedule past = new LxSingleShotSchedule();
    past.setStartDate(new Date(System.currentTimeMillis() - 60000));
    LxCalendar now = new LxCalendar();
    try {
      past.calculateNextWakeupCalendar(now);
      fail("a past single shot has nothing due");
    } catch (LxNothingScheduledException expected) {
    }
    try {
      new LxWeeklySchedule().calculateNextWakeupCalendar(now);
      fail("a weekly schedule without days has nothing due");
    } catch (LxNothingScheduledException expected) {
    }
  }
}
