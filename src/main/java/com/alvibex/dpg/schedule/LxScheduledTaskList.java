package com.alvibex.dpg.schedule;

import com.alvibex.dpg.beans.LxBaseExternalizableTable;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LxScheduledTaskList
  extends LxBaseExternalizableTable
{
  /** property change name for the scheduled tasks */
  public static final String SCHEDULED_TASKS_PROPNAME = "scheduledTasks";
  public static final String SCHEDULE_PROPNAME = "schedule";

  /**
   * Remembered so that tasks added later get the same caching setting as those already in the
   * list.
   */
  private boolean m_useCache = false;

  /**
   * Creates an empty list of scheduled tasks.
   */
  public LxScheduledTaskList()
  {
    super(LxScheduledTask.class, SCHEDULED_TASKS_PROPNAME);
    addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(final PropertyChangeEvent pce)
      {
        // Only index changes and changes coming from schedules are passed on as schedule changes;
        // other property changes of the list are not.
        if(pce.getPropertyName().equals("indices") || pce.getSource() instanceof LxiSchedule)
        {
          firePropertyChange(SCHEDULE_PROPNAME, pce.getOldValue(), pce.getNewValue());
          clearScheduledTaskPrecomputation();
        }
      }
    });
    addElementPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(final PropertyChangeEvent pce)
      {
        firePropertyChange(SCHEDULE_PROPNAME, pce.getOldValue(), pce.getNewValue());
        clearScheduledTaskPrecomputation();
      }
    });
  }

  /**
   * start every scheduled task in the list
   */
  public synchronized void start()
  {
    final LxScheduledTask td[] = getScheduledTasks();
    for (int i = 0; i < td.length; i++)
    {
      td[i].start();
    }
  }

  /**
   * stop every scheduled task in the list
   */
  public synchronized void stop()
  {
    final LxScheduledTask td[] = getScheduledTasks();
    for(int i=0; i<td.length; i++)
      td[i].stop();
  }

  /** {@inheritDoc} */
  protected void firePropertyChange(final String name, final Object oldValue, final Object newValue)
  {
    super.firePropertyChange(name, oldValue, newValue);
  }

  public final LxScheduledTask get(final String scheduledTaskName)
  {
    return (LxScheduledTask)getImpl(scheduledTaskName);
  }

  public final void put(final LxScheduledTask scheduledTask) throws PropertyVetoException
  {
    putImpl(scheduledTask);
    // Needs a task whose schedule is not null, otherwise this throws after the task has already
    // been stored.
    scheduledTask.getSchedule().cacheScheduleComputations(m_useCache);
  }

  public final void setScheduledTasks(final LxScheduledTask[] data) throws PropertyVetoException
  {
    putAllImpl(data);
    cacheScheduleComputations(m_useCache);
  }

  public final LxScheduledTask[] getScheduledTasks()
  {
    return (LxScheduledTask[])getAllImpl();
  }

  public final void remove(final LxScheduledTask data) throws PropertyVetoException
  {
    removeImpl(data);
  }

  public final void cacheScheduleComputations(final boolean set)
  {
    m_useCache = set;
    final LxScheduledTask[] data = getScheduledTasks();
    for(int i=0; i < data.length; i++)
      data[i].getSchedule().cacheScheduleComputations(m_useCache);
  }

  // does nothing; called whenever a schedule changes
  protected final void clearScheduledTaskPrecomputation()
  {
  }

  /**
   *
   * @param date a non-null calendar
   * @return the distinct scheduled tasks that occur on the given day
   */
  public final LxScheduledTask[] getScheduledTasksOnDay(final LxCalendar date)
  {
    Enumeration e = getScheduledTasksOnDay(date, null);
    final Hashtable tasks = new Hashtable();
    // eliminate multiple instances of the same task
    while(e.hasMoreElements())
    {
      // Element 1 of each pair is the task; a task that runs several times on the day is kept only
      // once by the table.
      final LxScheduledTask td = (LxScheduledTask)((Object[])e.nextElement())[1];
      tasks.put(td, td);
    }
    // The table keys come out in no set order, so the result is not sorted by time.
    return (LxScheduledTask[])LxCollectionUtility.toArray(lxScheduledTaskClass == null ? lxScheduledTaskClass = classForName("com.alvibex.dpg.schedule.LxScheduledTask") : lxScheduledTaskClass, tasks.keys());
  }
  private static Class lxScheduledTaskClass;

  /**
   *
   * @param intervalStartDate the day requested
   * @param previousDay an Enumeration as returned from an earlier call; it is reused if it was created by this list
   * and has not already gone past the requested day
   * @return an Enumeration over [LxCalendar, LxScheduledTask] pairs for the requested day, sorted by time
   */
  public final Enumeration getScheduledTasksOnDay(final LxCalendar intervalStartDate, final Enumeration previousDay)
  {
    final LxCalendar intervalDate=(LxCalendar)intervalStartDate.clone();
    intervalDate.setToMidnight();
    LxDailyTaskEnum dayEnum = null;
    // A previous enumeration is reused only if this list created it; one from another list would
    // hold the wrong tasks.
    if(previousDay instanceof LxDailyTaskEnum && ((LxDailyTaskEnum)previousDay).m_creator == this)
      dayEnum = (LxDailyTaskEnum)previousDay;
    // Rebuilt if the reader is used up or has already passed the requested day; going back a day
    // needs a fresh enumeration from midnight. Asking for days in ascending order reuses one enumeration.
    if(dayEnum == null || !dayEnum.m_enum.hasMoreElements() || (dayEnum.m_enumerationDate != null && dayEnum.m_enumerationDate.after(intervalDate)))
      dayEnum = new LxDailyTaskEnum(getScheduledTasks(intervalDate));
    dayEnum.fill(intervalDate);
    return dayEnum;
  }

  /**
   * Return an Enumeration which will iterate over the list of scheduled task instances for each time the given
   * schedule task will occur following startTime
   *
   * @param startTime the start time (inclusive)
   * @return an Enumeration of [LxCalendar, LxScheduledTask] pairs produced by the Enumerations of each scheduled task, in sorted order.
   */
  public final Enumeration getScheduledTasks(final LxCalendar startTime)
  {
    final LxScheduledTask[] scheduledTasks = getScheduledTasks();

    // For each schedule, create an enumeration of its schedule calendars
    final Enumeration enums[] = new Enumeration[scheduledTasks.length];
    final LxCalendar calendars[] = new LxCalendar[scheduledTasks.length];
    for(int i = 0; i < enums.length; i++)
    {
      // Each schedule's first calendar is read ahead, so the merge compares the head of every
      // stream.
      enums[i] = scheduledTasks[i].getSchedule().getScheduledCalendars(startTime);
      if(enums[i].hasMoreElements())
        calendars[i] = (LxCalendar)enums[i].nextElement();
    }

    return new Enumeration()
    {
      /**
       * index into calendars and enums of the earliest pending element, as found by the
       * last call to hasMoreElements()
       */
      int m_index;

      /** caches the result of calling hasMoreElements successive times */
      Boolean m_hasMoreElements;

      public boolean hasMoreElements()
      {
        if(m_hasMoreElements != null)
          return m_hasMoreElements.booleanValue();
        LxCalendar firstDate = null;
        for(int i = 0; i < enums.length; i++)
        {
          if(calendars[i] == null && enums[i].hasMoreElements())
            calendars[i] = (LxCalendar)enums[i].nextElement();
          // Strict before() means equal times go to the lower task index, so ties come out in list
          // order.
          if(calendars[i] != null && (firstDate == null || calendars[i].before(firstDate)))
          {
            firstDate = calendars[i];
            m_index = i;
          }
        }
        // Cached so that repeated calls do not rescan; nextElement clears it. nextElement must
        // follow a hasMoreElements call that returned true, because m_index is set only there.
        m_hasMoreElements = new Boolean(firstDate != null);
        return m_hasMoreElements.booleanValue();
      }

      public Object nextElement()
      {
        m_hasMoreElements = null;
        final LxCalendar d = calendars[m_index];
        // Clearing the slot makes the next scan pull that schedule's following calendar.
        calendars[m_index] = null;
        return new Object[]
        {
          d, scheduledTasks[m_index]
        };
      }
    };
  }

  /**
   * Enumerates the scheduled occurrences of a single day, read from a sorted enumeration of all occurrences.
   */
  private final class LxDailyTaskEnum
      implements Enumeration
  {
    /** index within m_results of the next element in the enumeration */
    int m_index;

    /**
     * pointer back to outer class, so an enumeration is only reused if
     * it was created within the same object
     */
    LxScheduledTaskList m_creator = LxScheduledTaskList.this;

    /**
     * Shared with the caller's earlier calls, so fill continues from where the last day stopped.
     */
    Enumeration m_enum = null;
    /** date of the element read past the last filled day, or null if there is none */
    LxCalendar m_enumerationDate = null;
    /**
     * Holds the pair read past the end of the last day, so it is not lost when the next day is
     * filled.
     */
    Object[] m_data = null;

    /**
     * sorted array of data for the day during which fill was last called
     * each element is a 2-element array, as returned from getScheduledTasks(LxCalendar) with the calendar
     * in the 1st element of the array and the scheduledTask in the 2nd
     */
    Vector m_results;

    /**
     * @param dayEnumeration an enumeration capable of enumerating all the times at which scheduled
     * actions occur, ordered by scheduled time.
     */
    public LxDailyTaskEnum(final Enumeration dayEnumeration)
    {
      m_enum = dayEnumeration;
    }

    /**
     * Collects the elements that fall on the given day.
     *
     * @param dateInQuestion the start of the day
     */
    public void fill(final LxCalendar dateInQuestion)
    {
      m_results = new Vector();
      m_index = 0;
      // A pair already read ahead for this day is placed first; it is earlier than anything still
      // in m_enum.
      if((m_enumerationDate != null) && (m_enumerationDate.get(Calendar.DAY_OF_YEAR) == dateInQuestion.get(Calendar.DAY_OF_YEAR)) && (m_enumerationDate.get(Calendar.YEAR) == dateInQuestion.get(Calendar.YEAR)))
      {
        m_results.addElement(m_data);
        m_enumerationDate = null;
      }
      while(m_enum.hasMoreElements())
      {
        final Object[] nextObject = (Object[])m_enum.nextElement();
        m_enumerationDate = (LxCalendar)nextObject[0];
        m_data = nextObject;
        // Days are compared by year and day of year; with midnight at 00:00 on 5 Mar, a pair at
        // 23:59 on 5 Mar matches and one at 00:00 on 6 Mar stops the loop.
        if(m_enumerationDate.get(Calendar.DAY_OF_YEAR) == dateInQuestion.get(Calendar.DAY_OF_YEAR) && (m_enumerationDate.get(Calendar.YEAR) == dateInQuestion.get(Calendar.YEAR)))
        {
          m_results.addElement(m_data);
          m_enumerationDate = null;
        }
        else if((m_enumerationDate.get(Calendar.DAY_OF_YEAR) > dateInQuestion.get(Calendar.DAY_OF_YEAR) && (m_enumerationDate.get(Calendar.YEAR) == dateInQuestion.get(Calendar.YEAR))) || (m_enumerationDate.get(Calendar.YEAR) > dateInQuestion.get(Calendar.YEAR)))
          break;
      }
    }

    public boolean hasMoreElements()
    {
      return m_index < m_results.size();
    }

    /** return the next element or null if none (does not advance the enumeration) */
    public Object peek()
    {
      return hasMoreElements() ? m_results.elementAt(m_index) : null;
    }

    public Object nextElement()
    {
      // Throws ArrayIndexOutOfBoundsException once the day's results are used up.
      return m_results.elementAt(m_index++);
    }
  }
  static Class classForName(final String name)
  {
    try{return Class.forName(name);}
    catch(ClassNotFoundException cnfe)
    {
      final NoClassDefFoundError ncdfe=new NoClassDefFoundError(cnfe.getMessage());
      throw ncdfe;
    }
  }
}
