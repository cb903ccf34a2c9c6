package com.alvibex.dpg.schedule;

import com.alvibex.dpg.beans.LxiConstrainable;
import com.alvibex.dpg.event.LxiEventSource;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

import java.util.Date;
import java.util.Enumeration;

/**
 * Lx schedules are used primarily for automatically updating graphs on a specified schedule.
 *
 * @see     LxiDescriptiveClass
 * @see     LxiEventSource
 * @see     LxiExternalizable#readExternal
 * @see     LxiExternalizable#writeExternal
 */
public interface LxiSchedule extends LxiExternalizable, LxiDescriptiveClass, LxiConstrainable,
                                     LxiEventSource
{
        /** Name of event listener property */
    public static final String EVENT_LISTENERS_PROPNAME = "eventListeners";

		/** Name of bound start date property */
	public static final String START_DATE_PROPNAME = "startDate";

    /**
     * get schedule start date
     *
     */
    public Date getStartDate();


    /**
     * set schedule start date
     *
     *  @param  d
     *          the new start date
     */
    public void setStartDate( Date d );

    /**
     * Begins running the schedule.
     */
    public void start();

    /**
     * Ends the schedule started by start().
     */
    public void stop();
    
    /**
     * get abstract representation of schedule as an enumeration of instantiated gregorian calendar objects representing
     * the time points scheduled.  The enumeration is monotonically increasing.  In other words,
     * an LxGregorianCalendar that occurs in the enumeration later than another will represent a
     * chronologicaly later time (year / month/ day / hour / minute / second)
     *
     * @param from - beginning of list.
     */
    public Enumeration getScheduledCalendars(LxCalendar from);

    /**
     *  calculate schedule in advance
     */
    public void cacheScheduleComputations ( boolean cache );
}
