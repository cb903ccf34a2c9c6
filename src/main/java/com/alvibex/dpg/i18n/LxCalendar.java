package com.alvibex.dpg.i18n;

import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The product's calendar: a Gregorian calendar in the default time zone and locale, with the
 * names and the month layout the schedule views show.
 */
public class LxCalendar extends GregorianCalendar
{
    /** The current time. */
    public LxCalendar()
    {
        super();
    }

    public LxCalendar( Date date )
    {
        super();
        setTime( date );
    }

    /** Sets the time of day to 00:00:00.000, keeping the date. */
    public void setToMidnight()
    {
        set( HOUR_OF_DAY, 0 );
        set( MINUTE, 0 );
        set( SECOND, 0 );
        set( MILLISECOND, 0 );
    }

    /** The name of the day, from SUNDAY (1) to SATURDAY (7), in the default locale. */
    public String getWeekdayName( int dayOfWeek )
    {
        // Slot 0 of the array is unused, so SUNDAY (1) indexes it directly; values outside 0 to 7
        // throw ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getWeekdays()[dayOfWeek];
    }

    /** The name of this calendar's month, in the default locale. */
    public String getMonthName()
    {
        // MONTH counts from JANUARY as 0, matching the order of the array.
        return new DateFormatSymbols().getMonths()[get( MONTH )];
    }

    /** The number of weeks (rows starting on the first day of the week) this month touches. */
    public int getWeeksInMonth()
    {
        // Works on a clone so that this calendar's date is not changed.
        LxCalendar first = (LxCalendar) clone();
        first.set( DAY_OF_MONTH, 1 );
        int offset = ( first.get( DAY_OF_WEEK ) - getFirstDayOfWeek() + 7 ) % 7;
        // E.g. with Sunday first, a 31-day month beginning on a Saturday has offset (7-1+7)%7 = 6,
        // giving (6+31+6)/7 = 6 weeks.
        return ( offset + getActualMaximum( DAY_OF_MONTH ) + 6 ) / 7;
    }

    static final long serialVersionUID = -1207846154632919365L;
}
