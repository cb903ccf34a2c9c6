package com.alvibex.dpg.schedule;

import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxScheduleResources;

/**
 * A single shot schedule implementation. It is only scheduled to
 * executed just once. Once that execution time has passed, the
 * schedule throws LxNothingScheduledException whenever asked to
 * calculate the next execution time.
 */
public class LxSingleShotSchedule
    extends LxBaseSchedule
{
    /** Constructor. */
    public LxSingleShotSchedule()
    {
	super();
    }
    
    /**
     * Calculates the single execution of this schedule. The execution
     * time is the start time of the schedule, as long as the current
     * time is not after it. Otherwise, nothing is scheduled.
     *
     * @exception LxNothingScheduledException If there is no execution
     * required at or after the current time.
     */
    protected LxCalendar calculateNextWakeupCalendar(LxCalendar currentTime)
	throws LxNothingScheduledException
    {
	// The start time itself still counts as due; the schedule fires only once it is reached, and
	// any later time yields nothing.
	if (! currentTime.after(getStartCalendar()))
	{
	    // The same start calendar is returned each time until the current time passes it.
	    return(getStartCalendar());
	}

	throw new LxNothingScheduledException();
    }

    // ---------------------------------------------------------------
    // Overridden methods
    // ---------------------------------------------------------------

    /**
     * Gets the class display name.
     *
     * @return the class display name.
     */
    public String getClassDisplayName()
    {
	return(LxScheduleResources.rb.getString(46));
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
	return(LxScheduleResources.rb.getString(47));
    }
}
