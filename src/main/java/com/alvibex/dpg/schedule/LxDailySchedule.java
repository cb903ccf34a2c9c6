package com.alvibex.dpg.schedule;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxScheduleResources;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Calendar;
import java.util.Date;

//-------------------------------------------------------------------------
/** Schedule that wakes up at a fixed interval given in minutes. Intervals of
  whole days wake up at the wakeup time of day.
*/
//-------------------------------------------------------------------------
public class LxDailySchedule extends LxBaseSchedule
{
  //-------------------------------------------------------------------------
  //--The following constants are defined here for easy access
  //-------------------------------------------------------------------------
  /** BeanProperty name for the interval, in minutes.
  */
  public static String DAY_INTERVAL_PROPNAME = "interval";
  //-------------------------------------------------------------------------
  /** Number of minutes in a day. */
  public static final int ONE_DAY = 24*60;
  //-------------------------------------------------------------------------
  protected static final int MINUTES_2_MS = 1000 * 60;
  //-------------------------------------------------------------------------
  private int m_interval = ONE_DAY;
  //Interval in minutes

  //-------------------------------------------------------------------------
  /** Overriden from {@link LxBaseSchedule#calculateNextWakeupCalendar}.*/
  //-------------------------------------------------------------------------
  protected LxCalendar calculateNextWakeupCalendar(LxCalendar aTime)
    throws LxNothingScheduledException
  {
    // Whole-day intervals use the base rule at the wakeup time of day; shorter intervals use the
    // minute-step path below.
    if (getDayInterval()>0)
      return super.calculateNextWakeupCalendar(aTime);
    else
    {
      // Before the start date, the first run is the start itself.
      if (aTime.before(getStartCalendar()))
        return getStartCalendar();
      // This changes the caller's calendar in place and returns that object.
      increment2NextScheduledTime(aTime);
      return aTime;
    }
  }
  /** Adds the whole-day interval; for intervals shorter than a day, adds the
  * interval in minutes and moves to midnight when the day changes.
  **/
  //-------------------------------------------------------------------------
  protected void increment2NextScheduledTime(LxCalendar c) throws LxNothingScheduledException
  {
    // Integer division drops any remainder: 2000 minutes gives 1 day, which runs daily.
    int dayInterval=getDayInterval(); //Some number of days...or zero
    // DAY_OF_YEAR changes when the year wraps, so December 31 to January 1 also counts as a new
    // day.
    int oldDay = c.get(Calendar.DAY_OF_YEAR);
    if (dayInterval >0)
       c.add(Calendar.DATE, dayInterval);
    else // < day interval>
    {
      Date d = c.getTime();
      // The interval is at most 35791 minutes, so the int product stays within range: 35791 times
      // 60000 is 2147460000.
      d.setTime(d.getTime()+MINUTES_2_MS*getInterval());
      // If the step crosses into a new day, the run moves to that day's midnight instead of
      // continuing the minute grid.
      c.setTime(d);
      // If the days are same - do nothing. Otherwise set
      if (oldDay != c.get(Calendar.DAY_OF_YEAR))
        c.setToMidnight();
    }
  }
  //-------------------------------------------------------------------
  /** Mutator for the daily schedule's interval setting, in minutes. This number is an
      integer in the range [1,35791]<p>
      <I>read-write bound propperty:</I> {@value #DAY_INTERVAL_PROPNAME}<br>
  */
  //-------------------------------------------------------------------
  public final void setInterval(int i)
  {
    // Zero or a negative interval would never advance the schedule.
    LxDebug.ASSERT(i>0);
    // 35791 minutes is about 24.8 days, the most that fits in an int of milliseconds.
    LxDebug.ASSERT(i<=35791);// the interval in milliseconds must fit in an int
    Integer old= new Integer(this.m_interval);
    this.m_interval=i;
    // This change clears the schedule cache if caching is enabled.
    firePropertyChange(DAY_INTERVAL_PROPNAME,old, new Integer(this.m_interval));
  }
  //-------------------------------------------------------------------------
  /** @see #setInterval
  */
  //-------------------------------------------------------------------------
  public int getInterval(){return m_interval;}
  //-------------------------------------------------------------------------
  /** @return The "action interval" as some of whole number of days.*/
  //-------------------------------------------------------------------------
  protected int getDayInterval()
  {return m_interval/ONE_DAY;}
  //-------------------------------------------------------------------
  /** @return the display name of this class*/
  //-------------------------------------------------------------------
  public String getClassDisplayName()
  {return LxScheduleResources.rb.getString(13);}

  //-------------------------------------------------------------------
  public String getClassDisplayDescription()
  {return LxScheduleResources.rb.getString(11);}
  //-------------------------------------------------------------------
  public synchronized void writeConfiguration(LxiStoredInfoWriter w) throws IOException
  {
    // Base fields first, then the interval, matching the order readConfiguration uses.
    super.writeConfiguration(w);
    w.setValue(DAY_INTERVAL_PROPNAME, getInterval());
  }

  //------------------------------------------------------------------------------------------------
  public synchronized void readConfiguration(LxiStoredInfoReader r) throws ObjectStreamException, PropertyVetoException
  {
    super.readConfiguration(r);
    // An out-of-range stored interval fails the same checks as setInterval.
    setInterval((r.getIntValue(DAY_INTERVAL_PROPNAME)));
  }
  //-------------------------------------------------------------------
}
