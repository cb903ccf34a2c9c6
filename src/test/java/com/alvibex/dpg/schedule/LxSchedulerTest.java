package com.alvibex.dpg.schedule;

import static org.junit.Assert.*;

import com.alvibex.dpg.action.LxBaseAction;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.utility.LxiJoinable;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LxSchedulerTest {

  private final ConcurrentHashMap<String, Long> m_ran = new ConcurrentHashMap<>();
  private final CountDownLatch m_all = new CountDownLatch(3);

  private LxScheduledTask task(String name, LxBaseSchedule schedule, Calendar at) throws Exception {
    schedule.setWakeupHour(at.get(Calendar.HOUR_OF_DAY));
    schedule.setWakeupMinute(at.get(Calendar.MINUTE));
    schedule.setWakeupSecond(at.get(Calendar.SECOND));
    LxScheduledTask task = new LxScheduledTask();
    task.setName(name);
    task.setSchedule(schedule);
    task.setAction(new LxBaseAction() {
      public String getClassDisplayName() { return "test"; }
      public String getClassDisplayDescription() { return "test"; }
      protected void doAction(LxEvent event) {
      }
      public LxiJoinable run(LxEvent event) {
        if (m_ran.putIfAbsent(name, System.currentTimeMillis()) == null) m_all.countDown();
        return null;
      }
    });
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
    scheduler.put(task("daily", new LxDailySchedule(), at));
    scheduler.put(task("weekly", weekly, at));
    scheduler.put(task("once", once, at));
    scheduler.initPlugIn();
    scheduler.startPlugIn();
    assertTrue(m_all.await(20, TimeUnit.SECONDS));
    for (Long ran : m_ran.values()) {
      assertTrue(ran >= at.getTimeInMillis() - 1000);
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
