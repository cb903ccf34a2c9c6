package com.alvibex.dpg.schedule;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.event.LxiEventListener;
import com.alvibex.dpg.event.LxiEventSource;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxTimer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.StreamCorruptedException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Base class for all {@link LxiSchedule} implementations.
 * @see LxDailySchedule
 */
//---------------------------------------------------------------------------------------------
public abstract class LxBaseSchedule  
extends LxBaseExternalizableBean 
implements LxiEventSource, LxiSchedule
{
  //-------------------------------------------------------------------------------------------
  //--The following constants are defined here for easy access
  //-------------------------------------------------------------------------------------------
  private static int DAYS_2_MILLISECONDS = 24*60*60*1000;
    /** BeanProperty name for the start date */
    protected static final String START_DATE_PROPNAME  = "startDate";
    /** BeanProperty name for the Calendar property that has the hour-of-day that the task should execute. */
    protected static final String HOUR_PROPNAME        = "wakeupHour";
    /** BeanProperty name for the Calendar property that has the hour minute that the task should execute. */
    protected static final String MINUTE_PROPNAME      = "wakeupMinute";
    /** BeanProperty name for the Calendar property that has the hour second that the task should execute.*/
    protected static final String SECOND_PROPNAME      = "wakeupSecond";
    /** BeanProperty name for the Calendar property that has the composite hour,minute,second that the task should execute.*/
    protected static final String WAKEUP_TIME_PROPNAME = "wakeupTime";
    /** BeanProperty name for the max count of the repetitions. */
    public static final String MAX_REPETITIONS_PROPNAME= "maxRepitions";
    /** BeanProperty name for the repeat number being processed. When Zero, 
     * the first occurrence is being performed.*/
    public static final String REPEAT_INDEX_PROPNAME= "repeatsSoFar";
    /** Number of milliseconds in an hour. */
    protected static final long HOURS_2_MILLISECONDS = 60*60*1000L;
  //-------------------------------------------------------------------------------------------
  private LxCalendar m_wakeupTimeOfDay = LxScheduler.getCalendar();
  /**
   * Set nowhere in this class; it is neither written nor read by writeConfiguration or
   * readConfiguration.
   */
  private boolean m_repeating;
  private int m_maxRepitions; 
  private LxiEventListener[] m_listeners = new LxiEventListener[0];
  //-------------------------------------------------------------------------------------------
  private Date m_startDate = new Date();
  /**
   * True while the pending delay reaches the real next wakeup; false while the timer only sleeps
   * for a day before checking again.
   */
  private boolean m_active;
  //-------------------------------------------------------------------------------------------
  private transient Hashtable m_triggerTimeCache;

  //-------------------------------------------------------------------------------------------
  private LxTimer m_timer =
    new LxTimer(
      DAYS_2_MILLISECONDS,
      new ActionListener() 
      {
        // Runs on each single-shot firing; the timer is set to not repeat, so every path here must
        // re-arm it.
        public void actionPerformed(ActionEvent evt) 
        {
          // An inactive firing means the real wakeup was more than Integer.MAX_VALUE milliseconds
          // away (about 24.8 days), so the timer waited one day and now recomputes.
          if (isActive()) 
          {
            // doTask calls start, which re-arms the timer for the following wakeup.
            doTask();
          } 
          else // we are in "sleep mode" 
            // for delays longer than the MAX delay possible on a Timer.
            restartTimer();
        }
      });
  /**
   * Filled lazily by addEventListener and removeEventListener as the element type of the listener
   * array.
   */
  static Class listenerClass;

  //---------------------------------------------------------------------------------------------
  //---------------PROPERTIES BOUND TO THE CUSTOMIZER--------------------------------------------
  //---------------------------------------------------------------------------------------------
  /** Accessor for the start date . 
   * The returned date is a copy of the internal
   * date rather than the actual date stored in this object. 
   * <BR><I>read-write bound property: {@link #START_DATE_PROPNAME}</I>*/
  public synchronized Date getStartDate()
  {
    // A copy is returned so callers cannot change the stored start date through the returned
    // object.
    return new Date(m_startDate.getTime());
  }
  /** Accessor for the start date.
   * <BR><I>read-write bound property: {@link #START_DATE_PROPNAME}</I> */
  public synchronized void setStartDate(Date date)
  {
    // The Date is stored as given, not copied, so a caller that later mutates it changes the
    // schedule without a property change event.
    Date old = m_startDate;
    m_startDate=date;
    firePropertyChange(START_DATE_PROPNAME, old, m_startDate);
  }

  /** Predicate to determine whether or not the user defined
   * a count on how many time to perform. When false, the 
   * scheduler will repeat forever.
   * <BR><I>read-only derived property: determined by the value of 
   * {@link #getMaxRepitions()} >0 </I>*/
  public final boolean isRepitionLimited()
  {return getMaxRepitions() >0;}
  /** Accessor to determine the max number of repetitions.
   * <BR><I>read-write bound property: {@link #MAX_REPETITIONS_PROPNAME}</I>*/
  public final int getMaxRepitions()
  {return m_maxRepitions;}
  /** Accessor to set the max number of repetitions.
   * <BR><I>read-write bound property: {@link #MAX_REPETITIONS_PROPNAME}</I>*/
  public final void setMaxRepitions(int maxRepitions)
  {
    // This is set as an Integer for PropertyChangeListener purposes
    Integer old=new Integer(m_maxRepitions);
    // Zero or a negative value means no limit; see isRepitionLimited.
    m_maxRepitions=maxRepitions;
    firePropertyChange(MAX_REPETITIONS_PROPNAME,old,new Integer(m_maxRepitions));
  }

  //---------------------------------------------------------------------------------------------
  /** Accesor to the collection of scheduled times, beginning at the start date. 
   * The enumeration is written to provide a <i>sufficent</i> subset of the calendars 
   * scheduled so that the <I>next</I> wakeup time can be determined with reasonable speed.
   * <BR><B>NOTE: If {@link #isRepitionLimited()} is false, 
   *  the enumeration never ends</B>.*/
  //---------------------------------------------------------------------------------------------
  public final synchronized Enumeration getScheduledCalendars(LxCalendar start)
  {
    // The start argument is ignored; the enumeration always begins from the stored start date.
    final LxCalendar p=new LxCalendar(); 
    p.setTime(m_startDate);
    return new LxScheduledCalendarEnumeration(p);
  }
  /**  Accesor to the first known execution time. 
   * This is place where child classes can "adjust" the calendars returned
   * by this collection so that they occur <I>after</I> (but not nessecarily over)
   *  the given calendar */
  //-------------------------------------------------------------------------------------------
  protected LxCalendar getFirstExecutionTime(LxCalendar current) throws LxNothingScheduledException
  {
    // Subclasses may override this to move the first run after the given calendar; throwing makes
    // the enumeration empty.
    return getStartCalendar(); // Start first thing
  }
  //---------------------------------------------------------------------------------------------
  /** Starts a timer that regularly wakes up the scheduler*/
  //---------------------------------------------------------------------------------------------
  public synchronized void start()
  {restartTimer();}
  //---------------------------------------------------------------------------------------------
  /** Enables or disables caching of the computed wakeup times. 
   * The cache is cleared on every property change.*/
  //---------------------------------------------------------------------------------------------
  public final void cacheScheduleComputations(boolean b)
  {
    // Every true call adds another clearing listener, so repeated enabling adds duplicate
    // listeners, each holding this schedule.
    if (b)
    {
      // A fresh table drops any cached times from before.
      m_triggerTimeCache=new Hashtable();
      addPropertyChangeListener(
        new PropertyChangeListener()
        {
          // Any bound property change can alter every computed wakeup, so the whole cache is
          // cleared instead of single entries.
          public void propertyChange(PropertyChangeEvent evt)
          {if (m_triggerTimeCache!=null) m_triggerTimeCache.clear();}
        });
    }
    else
      m_triggerTimeCache=null;
  }

  //---------------------------------------------------------------------------------------------
  //-------------IMPLEMENT THE LxiEventSource interface----------------------------------
  //---------------------------------------------------------------------------------------------
  /** Addes an event listener to this schedule. 
   * @param l the listener to be added */
  //---------------------------------------------------------------------------------------------
  public synchronized void addEventListener(LxiEventListener l)
  {
    // The array is copied and replaced, never edited in place, so a dispatch already looping over
    // the old array is unaffected.
    Vector tmp=LxCollectionUtility.toVector(m_listeners);
    tmp.addElement(l);
    // A null listener is added as is; dispatchEvent would then throw while reaching it.
    m_listeners=(LxiEventListener[])LxCollectionUtility.toArray(listenerClass!=null?listenerClass:(listenerClass=classForName("com.alvibex.dpg.event.LxiEventListener")), tmp);
  }
  //---------------------------------------------------------------------------------------------
  /** Removes the event listener from the scheduler. 
   * @param l the listener to be removed */
  //---------------------------------------------------------------------------------------------
  public synchronized void removeEventListener(LxiEventListener l)
  {
    // removeElement removes only the first equal entry, so a listener added twice must be removed
    // twice.
    Vector tmp=LxCollectionUtility.toVector(m_listeners);
    tmp.removeElement(l);
    m_listeners=(LxiEventListener[])LxCollectionUtility.toArray(listenerClass!=null?listenerClass:(listenerClass=classForName("com.alvibex.dpg.event.LxiEventListener")), tmp);
  }

  //-------------------------------------------------------------------------------------------
  private static Class classForName(String className)
  {
    // A missing interface class is a build error, so it is raised as NoClassDefFoundError, which
    // needs no throws clause.
    try { return Class.forName(className); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
  //-------------------------------------------------------------------------------------------
  /** Mutator for the time tuple for the time-of-day that 
   * this schedule should wakeup.
   * <BR><I>read-write bound property: {@link #WAKEUP_TIME_PROPNAME}</I>*/
  //-------------------------------------------------------------------------------------------
  public synchronized void setWakeupTime(LxCalendar wakeupTimeOfDay)
  {
    // The given calendar is stored as is; setWakeupHour and similar setters pass the same object,
    // so old and new are identical and their change events may not reach listeners.
    LxCalendar old=m_wakeupTimeOfDay;
    m_wakeupTimeOfDay= wakeupTimeOfDay;
    firePropertyChange(WAKEUP_TIME_PROPNAME,old,m_wakeupTimeOfDay);
  }
  //-------------------------------------------------------------------------------------------
  /** Mutator for the part of the {@link #WAKEUP_TIME_PROPNAME WakeupTime property}
   * that represents the hour-of-day. <B>Do not attempt to do "math" with these
   * values. This property only exists to satisfy
   *  the contract for primitive JavaBeans properties.</B>. <BR><I>read-write bound property</I>.*/
  //-------------------------------------------------------------------------------------------
  public final synchronized void setWakeupHour(int hour)
  {LxCalendar time= getWakeupTime(); time.set(Calendar.HOUR_OF_DAY,hour);setWakeupTime(time);}
  //-------------------------------------------------------------------------------------------
  /** Mutator for the part of the {@link #WAKEUP_TIME_PROPNAME WakeupTime property} that represents the 
   * minute-of-hour. <B>Do not attemt to do "math" with these
   * values. This property only exists to satisfy
   *  the contract for primitive JavaBeans properties.</B>. <BR><I>read-write bound property</I>.*/
  //-------------------------------------------------------------------------------------------
  public final synchronized void setWakeupMinute(int minute)
  {LxCalendar time= getWakeupTime(); time.set(Calendar.MINUTE, minute);setWakeupTime(time);}
  //-------------------------------------------------------------------------------------------
  /** Mutator for the part of the {@link #WAKEUP_TIME_PROPNAME WakeupTime property} that represents the 
   * second-of-minute. <B>Do not attemt to do "math" with these
   * values. This property only exists to satisfy
   *  the contract for primitive JavaBeans properties.</B>. <BR><I>read-write bound property</I>.
  */
  //-------------------------------------------------------------------------------------------
  public final synchronized void setWakeupSecond(int second)
  {LxCalendar time= getWakeupTime(); time.set(Calendar.SECOND,second); setWakeupTime(time);}
  //-------------------------------------------------------------------------------------------
  /** Accessor for the part of the {@link #WAKEUP_TIME_PROPNAME WakeupTime property} that represents the 
   * hour-of-day. <B>Do not attempt to do "math" with these
   * values. This property only exists to satisfy
   *  the contract for primitive JavaBeans properties.</B>. <BR><I>read-write bound property</I>. */
  //-------------------------------------------------------------------------------------------
  public final synchronized int getWakeupHour() {return m_wakeupTimeOfDay.get(Calendar.HOUR_OF_DAY);}
  //-------------------------------------------------------------------------------------------
  /** Accessor for the part of the {@link #WAKEUP_TIME_PROPNAME WakeupTime property} that represents the 
   * minute-of-hour. <B>Do not attemt to do "math" with these
   * values. This property only exists to satisfy
   *  the contract for primitive JavaBeans properties.</B>. <BR><I>read-write bound property</I>.
  */
  //-------------------------------------------------------------------------------------------
  public final synchronized int getWakeupMinute() {return m_wakeupTimeOfDay.get(Calendar.MINUTE);}
  //-------------------------------------------------------------------------------------------
  /** Accessor for the part of the {@link #WAKEUP_TIME_PROPNAME WakeupTime property} that represents the 
   * second-of-minute. <B>Do not attment to do "math" with these
   * values. This property only exists to satisfy
   *  the contract for primitive JavaBeans properties.</B>. <BR><I>read-write bound property</I>.
  */
  //-------------------------------------------------------------------------------------------
  public final synchronized int getWakeupSecond() {return m_wakeupTimeOfDay.get(Calendar.SECOND);}
  //-------------------------------------------------------------------------------------------
  /** Stops the schedule from waking up.*/
  //-------------------------------------------------------------------------------------------
  public synchronized void stop() {m_timer.stop();}
  //-------------------------------------------------------------------------------------------
  /** Distributes an event to all the listeners. */
  //-------------------------------------------------------------------------------------------
  protected synchronized void dispatchEvent(LxEvent e)
  {
    // Listeners run on the calling thread while this schedule's lock is held.
    for (int i = 0; i < m_listeners.length; i++)
      m_listeners[i].receiveEvent(e, this);
  }
  //-------------------------------------------------------------------------------------------
  /** Convenience method that returns the next wakeup after the given date
   * as a <CODE>Date</CODE>.
   * @see #calculateNextWakeupCalendar
   */
  //-------------------------------------------------------------------------------------------
  protected final Date getNextWakeup(Date now) 
    throws LxNothingScheduledException 
  {
    // A fresh calendar so the caller's Date is used only as a value.
    LxCalendar c=new LxCalendar();
    c.setTime(now);
    return getNextWakeupCalendar(c).getTime();
  }
  //-------------------------------------------------------------------------------------------
  /** Calculates the next wakeup time after the given calendar, using the cache when it is enabled. */
  //-------------------------------------------------------------------------------------------
  final synchronized LxCalendar getNextWakeupCalendar(LxCalendar now) 
  throws LxNothingScheduledException
  {
    // If we have a cache, get some time saved here..
    if (m_triggerTimeCache!=null)
    {
      // The key is the calendar passed in; a hit depends on LxCalendar equality, and the cached
      // result object is shared by later callers.
      LxCalendar cached=(LxCalendar)m_triggerTimeCache.get(now);
      if (cached!=null)
        return cached;
    }
    
    // If here, then cache was not set or not resolved
    LxCalendar c=calculateNextWakeupCalendar(now);
    // Move one millisecond past the calculated time
    c.setTime(new Date(c.getTime().getTime()+1));
    // The stored calendar is the same object returned to the caller, so a caller that changes it
    // also changes the cache.
    if (m_triggerTimeCache!=null)
       m_triggerTimeCache.put(now, c);
    return c;
  }
  //-------------------------------------------------------------------------------------------
  /** returns the next wakeup time assuming that the given wakeup time has just executed. Do not make any assumptions as
  when this method will next be called nor should you rely on it returning a monotonically
  increasing result. */
  //-------------------------------------------------------------------------------------------
  protected LxCalendar calculateNextWakeupCalendar(LxCalendar startCalendar) 
    throws LxNothingScheduledException
   {
    // Working on a clone leaves the caller's calendar untouched.
    LxCalendar wakeupCal = (LxCalendar)startCalendar.clone();

    // Keep the date of the input calendar and apply the
    // time of day from the wakeup time
    wakeupCal.set(Calendar.SECOND, m_wakeupTimeOfDay.get(Calendar.SECOND));
    // This five-field set keeps the seconds set just before; milliseconds are left as copied from
    // the input.
    wakeupCal.set(wakeupCal.get(Calendar.YEAR),wakeupCal.get(Calendar.MONTH),wakeupCal.get(Calendar.DAY_OF_MONTH), 
      m_wakeupTimeOfDay.get(Calendar.HOUR_OF_DAY), m_wakeupTimeOfDay.get(Calendar.MINUTE));

    // An equal time counts as already run, so the result is always strictly later than the start.
    // Example: a 09:00 wakeup asked at 09:00 gives 09:00 on the next day.
    if (wakeupCal.before(startCalendar)||(wakeupCal.getTime().getTime()==startCalendar.getTime().getTime()))
      increment2NextScheduledTime(wakeupCal);

    // Re-apply the wakeup minute after the increment
    wakeupCal.set(Calendar.MINUTE, m_wakeupTimeOfDay.get(Calendar.MINUTE));    
    // One millisecond is added to this result by getNextWakeupCalendar.
    return wakeupCal;
  }

  //-------------------------------------------------------------------------------------------
  protected final LxCalendar getStartCalendar()
  {
    // getStartDate returns a copy, so this calendar never shares state with the stored date.
    final LxCalendar c=new LxCalendar();
    c.setTime(getStartDate());
    return c;
  }
  //-------------------------------------------------------------------
  /** @return the next wakeup after the current time.*/
  //-------------------------------------------------------------------
  protected final Date getNextWakeup() throws LxNothingScheduledException
  {return getNextWakeup(new Date());}
  //-------------------------------------------------------------------
  /** Convenience for copying the time of day of one calendar to another, 
   * keeping the date of the destination. 
   * @param source the calendar whose time of day we wish to copy. 
   * @param dest the calendar that is having its value changed.*/
  //-------------------------------------------------------------------        
  protected final void copyTime2Calendar(LxCalendar source, LxCalendar dest)
  {
    // Seconds first, then the date with hour and minute
    dest.set(Calendar.SECOND, source.get(Calendar.SECOND));
    // Only hour and minute come from source; milliseconds stay as they were in dest.
    dest.set(dest.get(Calendar.YEAR), 
             dest.get(Calendar.MONTH),
             dest.get(Calendar.DAY_OF_MONTH),
             source.get(Calendar.HOUR_OF_DAY), 
             source.get(Calendar.MINUTE));
  }

  //-------------------------------------------------------------------
  /** Advances the given calendar in place to the next scheduled time.
   * Subclasses override this to define their recurrence; 
   * the default adds one day.*/
  //-------------------------------------------------------------------
  protected void increment2NextScheduledTime(LxCalendar c) throws LxNothingScheduledException
  {c.add(Calendar.DAY_OF_MONTH, 1);}
  //-------------------------------------------------------------------
  /** Accessor for the calendar holding the wakeup time of day. */
  //-------------------------------------------------------------------
  protected final LxCalendar getWakeupTime() 
  {return m_wakeupTimeOfDay;}
  //------------------------------------------------------------------
  protected void doTask() 
  { 
    // Fired before rescheduling, so a listener that stops the schedule is overridden by the start
    // call below.
    dispatchEvent(new LxEvent(LxEventType.E_SCHEDULED_EVENT));
    // Re-arms the timer for the next wakeup, because the timer is set to not repeat.
    start(); 
  }
  //-------------------------------------------------------------------
  private final void setActive(boolean b)
  {this.m_active=b;}
  //-------------------------------------------------------------------
  private final synchronized boolean isActive()
  {return m_active;}
  //-------------------------------------------------------------------
  /** @return A string representaiton of this bean */
  public String toString()
  {
    // Output looks like ClassName(name="x"active=true,wakeup=9:0.0,maxRepitions=0).
    StringBuffer b=new StringBuffer();
    b.append(getClass().getName());
    b.append('(');
    addParamString(b);
    b.append(')');
    return b.toString();
  }
  //-------------------------------------------------------------------
  protected void addParamString(StringBuffer b)
  {
    // No comma follows the name, unlike the other fields.
    b.append("name=\"").append(getName()).append("\"");
    b.append("active=").append(isActive()).append(',');
    // Fields are printed without zero padding, so 9:05:00 appears as 9:5.0.
    b.append("wakeup=").append(getWakeupHour()).append(':').append(getWakeupMinute()).append('.');
    b.append(getWakeupSecond()).append(',');
    b.append("maxRepitions=").append(getMaxRepitions());
  }
  //---------------------------------------------------------------------------------------------
  /** Restarts the timer so that it fires at the next wakeup. If the delay is too long 
   * for the timer, the schedule goes into sleep mode and checks again after a day.*/
  //---------------------------------------------------------------------------------------------
  private void restartTimer()
  {
    // Stopping first clears any pending firing before the new delay is set.
    m_timer.stop();
    // Single-shot: each firing re-arms the timer itself.
    m_timer.setRepeats(false);
    try
    {
      // The next wakeup is computed from the current time, not from the time this timer last
      // fired.
      long timeOfNextWakeup = getNextWakeup().getTime();
      long delayFromPresentTime2NextWakeup=timeOfNextWakeup-System.currentTimeMillis();
      // The timer delay is an int; a larger delay could not be cast without overflow.
      boolean b = delayFromPresentTime2NextWakeup <= Integer.MAX_VALUE;
      // Marks whether the coming firing is a real wakeup or only a one-day sleep.
      setActive(b);
      // Example: a wakeup 40 days away waits one day at a time until fewer than about 24.8 days
      // remain.
      if (!b) delayFromPresentTime2NextWakeup=DAYS_2_MILLISECONDS;
      // A delay that is already past gives a zero or negative initial delay, so the timer should
      // fire at once.
      m_timer.setInitialDelay((int)delayFromPresentTime2NextWakeup);
      m_timer.start();
    }
    catch (LxNothingScheduledException ntse) {} 
  }
  //-------------------------------------------------------------------
  public synchronized void writeConfiguration(LxiStoredInfoWriter w) throws IOException
  {
    // A fixed US short pattern makes the stored text independent of the default locale; seconds
    // and milliseconds of the start date are not stored.
    w.setValue(START_DATE_PROPNAME, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US).format(getStartDate()));
    // Stored raw, so zero keeps the unlimited meaning when read back.
    w.setValue(MAX_REPETITIONS_PROPNAME, getMaxRepitions());
    // Only the three time-of-day fields are stored, never the full wakeup calendar.
    w.setValue(HOUR_PROPNAME, m_wakeupTimeOfDay.get(Calendar.HOUR_OF_DAY));
    w.setValue(MINUTE_PROPNAME, m_wakeupTimeOfDay.get(Calendar.MINUTE));
    w.setValue(SECOND_PROPNAME, m_wakeupTimeOfDay.get(Calendar.SECOND));
  }
  //-------------------------------------------------------------------
  public synchronized void readConfiguration(LxiStoredInfoReader r) throws ObjectStreamException, PropertyVetoException
  {
    // Must use the same US short format as writeConfiguration, or stored dates fail to parse.
    try
    {setStartDate(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US).parse(r.getStringValue(START_DATE_PROPNAME)));}
    catch (ParseException e)
    {throw new StreamCorruptedException("Reading startDate : "+e);}
    // Fires a property change, which clears the schedule cache if caching is on.
    setMaxRepitions(r.getIntValue(MAX_REPETITIONS_PROPNAME));
    // These fields are set directly on the calendar, so no property change fires and a cache stays
    // unchanged for the time fields.
    m_wakeupTimeOfDay.set(Calendar.HOUR_OF_DAY, r.getIntValue(HOUR_PROPNAME));
    m_wakeupTimeOfDay.set(Calendar.MINUTE, r.getIntValue(MINUTE_PROPNAME));
    m_wakeupTimeOfDay.set(Calendar.SECOND, r.getIntValue(SECOND_PROPNAME));
  }
  //-------------------------------------------------------------------------------------------
  /** Enumeration over the scheduled wakeup calendars.*/
  //-------------------------------------------------------------------------------------------
  final class LxScheduledCalendarEnumeration implements Enumeration
  {
    /**
     * The calendar that nextElement returns; hasMoreElements replaces it with the following
     * wakeup.
     */
    LxCalendar m_currentTime;
    /**
     * Used only while the constructor fast-forwards.
     */
    LxCalendar m_startTime;
    //-----------------------------------------------------------------------------------------
    Boolean m_hasMoreElements=null;
    //-----------------------------------------------------------------------------------------
    int m_index=0;
    //-----------------------------------------------------------------------------------------
    LxScheduledCalendarEnumeration(final LxCalendar start)
    {
      // A clone so that moving forward never changes the caller's calendar.
      m_currentTime=(LxCalendar)start.clone();
      // If no first time can be found, the enumeration is empty from the outset.
      try {m_startTime=getFirstExecutionTime(start);}
      catch (LxNothingScheduledException ntse) 
      {
        // Caching FALSE makes hasMoreElements return false without calling the schedule again.
        m_hasMoreElements=Boolean.FALSE; 
        return; // <causes the enumeration to be empty>
      }
      // Starts from the later of the requested time and the first execution time.
      if (m_currentTime.before(m_startTime))
        m_currentTime=m_startTime;
      // "Fast scroll" the internal state to match the first execution time
      // indicated to the iteration...
      while (m_startTime.before(m_currentTime))
        try {m_startTime= LxBaseSchedule.this.getNextWakeupCalendar(m_startTime); m_index++;}
        catch (final LxNothingScheduledException ntse){}
      
      // Undoes one count so that the first nextElement brings m_index back to the number of
      // wakeups already passed.
      m_index--;
    }
    //-----------------------------------------------------------------------------------------
    /**It is not guranteed that the next calendar in the iterator will always be 
    * later than the last one returned.
    * So its possible that this method will get called and return <i>true</i> repeatedly.*/
    //-----------------------------------------------------------------------------------------
    public boolean hasMoreElements() 
    {
      // A cached answer lets repeated calls without nextElement avoid moving forward again.
      if (m_hasMoreElements!=null)
        return m_hasMoreElements;
      // A LxNothingScheduledException thrown here stops the enumeration.
      try 
      { 
        //m_index refers to the next element afetr the one that m_currentTime refers do
        if (LxBaseSchedule.this.isRepitionLimited()&& m_index >=getMaxRepitions())
          return false; // <means cutoff for limits>
        // Moves ahead one wakeup; the returned calendar may be a shared cached object.
        m_currentTime= LxBaseSchedule.this.getNextWakeupCalendar(m_currentTime);
        // Cached until nextElement consumes the element.
        m_hasMoreElements= Boolean.TRUE;
      }
      catch (final LxNothingScheduledException ntse)
      {m_hasMoreElements=Boolean.FALSE;}
      // Also reached after the repetition cutoff above, which returns false without caching.
      return m_hasMoreElements;
    }
    //-----------------------------------------------------------------------------------------
    /** Returns the current scheduled calendar. It is not guaranteed
     * that the element returned will be later than the last element returned.
    */
    //-----------------------------------------------------------------------------------------
    public Object nextElement() 
    {
      // A direct nextElement call still moves the enumeration ahead first.
      if (m_hasMoreElements==null)
        hasMoreElements();
      // The count must rise before the cached answer is cleared so the next limit check counts
      // this element.
      m_index++; // increment BEFORE we reset m_hasMoreElements..
      m_hasMoreElements=null;
      // No NoSuchElementException is thrown at the end; the last calendar is returned again.
      return m_currentTime;
    }
  }
}
