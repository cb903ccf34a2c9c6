package com.alvibex.dpg.schedule;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxScheduleResources;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.BitSet;
import java.util.Calendar;

/**
 * A schedule that fires once a given week of days set at a specific
 * time.
 */
public class LxWeeklySchedule
    extends LxBaseSchedule
{
    // ---------------------------------------------------------------
    // Public constants
    // ---------------------------------------------------------------

    /**
     * Property name for the property: dayOfWeekMode.
     */
    public static final String DAY_OF_WEEK_MODE_PROPNAME =
	"dayOfWeekMode";

    /** A property name for a selectedDaysOfWeek. */
    public static final String SELECTED_DAYS_OF_WEEK_PROPNAME =
	"selectedDaysOfWeek";

    /**
     * Property name for the property: weekInterval.
     */
    public static final String WEEK_INTERVAL_PROPNAME =
	"weekInterval";

    /** Constant for specifying that the tasks should run every
     * day. */
    public static int EVERY_DAY_MODE = 0;

    /** Constant for specifying that the tasks should run only on
     * weekdays. */
    public static int WEEKDAYS_MODE = 1;

    /** Constant for specifying that the tasks should run on the
     * selected days of week. */
    public static int SELECTED_DAYS_MODE = 2;

    // ---------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------


    /** Constructor. */
    public LxWeeklySchedule()
    {
	super();
	
	// Bits are indexed by Calendar day constants 1 to 7; bit 0 is never used.
	m_selectedDays = new BitSet(8);
    }

    // ---------------------------------------------------------------
    // Schedule API
    // ---------------------------------------------------------------

    protected void increment2NextScheduledTime(LxCalendar nextScheduledTime)
	throws LxNothingScheduledException
    {
	// warning: repeat at most 7 times (for every day of the week)
	int cnt=0;
	// Seven tries cover every day of a week; if none of them lands on a selected day, nothing is
	// scheduled.
	for ( ; cnt++ < 7; )
	{
	    super.increment2NextScheduledTime(nextScheduledTime);

	    // now check m_weekInterval
	    if(m_weekInterval != 1)
	    {
	        // On the first day of the week, extra weeks are skipped so that only every
	        // m_weekInterval-th week runs.
	        int firstDayOfWeek =
		    nextScheduledTime.getFirstDayOfWeek();
	    
	        // Example: an interval of 3 reaching the week start jumps a further 14 days.
	        if (nextScheduledTime.get(Calendar.DAY_OF_WEEK)
		    == firstDayOfWeek)
	        {
		    // increment calendar by correct number of weeks.
	            nextScheduledTime.add(
		        Calendar.DATE,
		        7*(m_weekInterval-1));
	        }
	    }
	    
	    if (isDayOfWeekSelected(nextScheduledTime.get(Calendar.DAY_OF_WEEK)))
	    {
		return;
            }

	} // looping
	
	throw new LxNothingScheduledException();
    }
    
    // ---------------------------------------------------------------
    // Abstract methods
    // ---------------------------------------------------------------

    /**
     * Gets the first execution time <I>after the given time at 00:00
     * hours</I>.
     *
     * @param currentTime the current time. This is in the time zone
     * of this schedule.
     */
    protected LxCalendar getFirstExecutionTime(LxCalendar currentTime)
	throws LxNothingScheduledException
    {
	// This works on the calendar returned by getStartCalendar; if that is not a copy, the start
	// time is changed.
	LxCalendar calSched = getStartCalendar();	
	
	// If currtime is a far period from beginning, sync with it.
	if ((! isRepitionLimited()) &&
	    ((currentTime.getTime().getTime() -
	      calSched.getTime().getTime()) > ONE_WEEK_MS))
	{
	    calSched = (LxCalendar) currentTime.clone();
	}

	// One day is stepped back so that the following increment can land on the starting day itself;
	// on the first day of the week, the weeks that the increment skips are stepped back as well.
	int skippedDays = (calSched.get(Calendar.DAY_OF_WEEK) == calSched.getFirstDayOfWeek())
	    ? 7*(m_weekInterval-1) : 0;
	calSched.add(Calendar.DATE, -1 - skippedDays);
	
	increment2NextScheduledTime(calSched);

	return(calSched);
    }

    /**
     * Sets the interval for the weekly profile. The schedule repeats
     * every given number of weeks; an interval of 1 executes every
     * week.
     */
    public void setWeekInterval(int weekIn)
    {
	// This checks the current interval, not the new one, so an interval of zero or below is only
	// caught on the next call.
	LxDebug.ASSERT(m_weekInterval > 0);

	Integer oldVal = new Integer(m_weekInterval);
	m_weekInterval = weekIn;
	firePropertyChange(WEEK_INTERVAL_PROPNAME,
			   oldVal,
			   new Integer(m_weekInterval));
    }

    /** Gets the week interval. */
    public int getWeekInterval()
    { 
	return(m_weekInterval); 
    }

    /**
     * Gets the class display name.
     *
     * @return the class display name.
     */
    public String getClassDisplayName()
    {
	return(LxScheduleResources.rb.getString(14));
    }

    /**
     * Gets the display description of this object. The display
     * description is intended to be used in such places as tool tip
     * text or a short description in a help panel.
     *
     * @return the display description of this object.
     */    
    public String getClassDisplayDescription()
    {
	return(LxScheduleResources.rb.getString(23));
    }

    // ---------------------------------------------------------------
    // Selected Day of Week
    // ---------------------------------------------------------------

    /**
     * Selects or remove the day.
     *
     * @param dayOfWeek 1=Sunday, see java.util.Calendar.
     * @param selected if <tt>true</tt> the day is added, otherwise is
     * removed.
     */
    public final synchronized void selectDayOfWeek(int dayOfWeek,
						   boolean selected)
    {
	LxDebug.
	    ASSERT(dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY);

	// A copy is taken before the change so listeners receive distinct old and new arrays.
	int[] oldVal = getSelectedDaysOfWeek();

	if (selected)
	{
	    m_selectedDays.set(dayOfWeek);
	}
	else
	{
	    m_selectedDays.clear(dayOfWeek);
	}

	firePropertyChange(SELECTED_DAYS_OF_WEEK_PROPNAME,
			   oldVal,
			   getSelectedDaysOfWeek());
    }

    /**
     * Sets the data for the days of the week to fire.
     */
    public final synchronized void
	setSelectedDaysOfWeek(int[] selectedDays)
    {
	// Old value
	int[] oldVal = getSelectedDaysOfWeek();
	
	// set or clear every day of the week
	for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++)
	{
	    boolean selected = false;

	    // search if selectedDaysOfWeek contains this day
	    int index= 0;
	    // Values outside 1 to 7 in the input are ignored; only the seven valid days are set or
	    // cleared.
	    for ( ; index < selectedDays.length; index++)
	    {
		if(selectedDays[index] == day)
		{
		    selected = true;
		    break;
		}
	    }
		
	    if (selected)
	    {
		m_selectedDays.set(day);		    
	    }
	    else
	    {
		m_selectedDays.clear(day);
	    }
	}

	firePropertyChange(SELECTED_DAYS_OF_WEEK_PROPNAME,
			   oldVal,
			   getSelectedDaysOfWeek());
    }

    /**
     * Retrieves a copy of the selected days of week.
     *
     * @return copy of the selected days of week.
     */
    public final synchronized int[] getSelectedDaysOfWeek()
    {
	// The array is sized by the number of set bits and filled in ascending day order.
	int[] ret = 
	    new int[LxCollectionUtility.getHammingWeight(m_selectedDays)];
	
	int counter = 0;

	for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++)
	{
	    if (m_selectedDays.get(day)) ret[counter++] = day;
	}
	
	return(ret);
    }

    /**
     * Returns <tt>true</tt> if the given day is selected.
     *
     * @param day 1=Sunday, see java.util.Calendar.
     */
    public final synchronized boolean isDayOfWeekSelected(int day)
    {
	LxDebug.
	    ASSERT(day >= Calendar.SUNDAY && day <= Calendar.SATURDAY);

	return(m_selectedDays.get(day));
    }

    protected void addParamString(StringBuffer buffer)
    {
	super.addParamString(buffer);
	buffer.append(',');
	buffer.append(WEEK_INTERVAL_PROPNAME).append('=').
	    append(getWeekInterval());
    }

    // ---------------------------------------------------------------
    // Configuration storage
    // ---------------------------------------------------------------

    /**
     * Saves the configuration. Writes the properties of the object and
     * its superclass to storage.
     *
     * @param writer The stored info writer.
     * @exception IOException If an I/O error occurs.
     */
    public synchronized void writeConfiguration(LxiStoredInfoWriter writer)
	throws IOException
    {
	super.writeConfiguration(writer);
	// The week interval is written and read back by readConfiguration.
	writer.setValue(WEEK_INTERVAL_PROPNAME, getWeekInterval());
	writer.setValue(SELECTED_DAYS_OF_WEEK_PROPNAME,
			LxStringUtility.toString(m_selectedDays));
    }

    /**
     * Retrieves the configuration. Reads the properties of this object
     * and its superclass from storage.
     *
     * @param reader The stored info reader.
     *
     * @exception ObjectStreamException If an object stream error
     * occurs.
     *
     * @exception PropertyVetoException If a required property value
     * is vetoed by a listener.
     */
    public synchronized void readConfiguration(LxiStoredInfoReader reader)
	throws ObjectStreamException, PropertyVetoException
    {
	super.readConfiguration(reader);

	m_weekInterval = reader.getIntValue(WEEK_INTERVAL_PROPNAME);

	// The whole bit set is replaced, not merged, so days saved as unselected stay cleared.
	m_selectedDays = LxStringUtility.toBitSet(
	    reader.getStringValue(SELECTED_DAYS_OF_WEEK_PROPNAME));
    }

    // ---------------------------------------------------------------
    // Private attributes
    // ---------------------------------------------------------------

    final long ONE_WEEK_MS = 1000 * 60 * 60 * 24 * 7;
    private BitSet m_selectedDays;
    private int m_weekInterval = 1;	
}
