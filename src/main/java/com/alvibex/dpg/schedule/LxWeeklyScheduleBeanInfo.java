package com.alvibex.dpg.schedule;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Exposes the bean information for `weeklySchedule'.
 */
public class LxWeeklyScheduleBeanInfo
    extends SimpleBeanInfo
{
    /** Constructor. */
    public LxWeeklyScheduleBeanInfo()
    {
	super();
    }

    /**
     * Gets the bean descriptor for LxWeeklySchedule. Returns a bean
     * descriptor for LxWeeklySchedule with LxWeeklyScheduleCustomizer
     * as its customizer.
     *
     * @return Bean descriptor.
     */
    public BeanDescriptor getBeanDescriptor()
    {
	// Each class is loaded on first use and cached in a static field.
	BeanDescriptor descriptor =
	    new BeanDescriptor(
		(weeklyScheduleClass == null)
		? (weeklyScheduleClass =
		    loadClass("com.alvibex.dpg.schedule.LxWeeklySchedule"))
		: weeklyScheduleClass,
		(weeklyScheduleCustomizerClass == null)
		? (weeklyScheduleCustomizerClass =
		    loadClass("com.alvibex.dpg." +
			      "schedule.LxWeeklyScheduleCustomizer"))
		: weeklyScheduleCustomizerClass);

	return descriptor;
    }

    /**
     * Loads a class definition. Loads the class given and returns that
     * class. If the class can not be loaded then a
     * 'NoClassDefFoundError' is thrown.
     *
     * @param className The name of the class to be loaded.
     * @return The class named.
     */
    static Class loadClass(String className)
    {
	try
	{
	    // Class.forName uses the caller's class loader; a missing class becomes
	    // NoClassDefFoundError below.
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    // ---------------------------------------------------------------
    // Private attributes
    // ---------------------------------------------------------------

    /** The bean class for weeklySchedule. */
    static Class weeklyScheduleClass;

    /** The Customizer class for weeklySchedule. */
    static Class weeklyScheduleCustomizerClass;
}
