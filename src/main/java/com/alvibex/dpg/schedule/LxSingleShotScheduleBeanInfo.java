package com.alvibex.dpg.schedule;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Exposes the bean information for 'singleShotSchedule'.
 */
public class LxSingleShotScheduleBeanInfo
    extends SimpleBeanInfo
{
    /** Constructor. */
    public LxSingleShotScheduleBeanInfo()
    {
	super();
    }

    /**
     * Gets the bean descriptor for LxSingleShotSchedule. Returns a
     * bean descriptor for LxSingleShotSchedule with
     * LxSingleShotScheduleCustomizer as its customizer.
     *
     * @return Bean descriptor.
     */
    public BeanDescriptor getBeanDescriptor()
    {
	// Each class is loaded on first use and cached in a static field; races between threads only
	// repeat the load.
	BeanDescriptor descriptor =
	    new BeanDescriptor(
		(singleShotScheduleClass == null)
		? (singleShotScheduleClass =
		    loadClass("com.alvibex.dpg.schedule.LxSingleShotSchedule"))
		: singleShotScheduleClass,
		(singleShotScheduleCustomizerClass == null)
		? (singleShotScheduleCustomizerClass =
		    loadClass("com.alvibex.dpg." +
			      "schedule.LxSingleShotScheduleCustomizer"))
		: singleShotScheduleCustomizerClass);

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
	    // Class.forName uses the caller's class loader, so both classes must be visible to it.
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	    // A missing class becomes an Error, not a checked exception, so bean introspection fails
	    // loudly.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    // ---------------------------------------------------------------
    // Private attributes
    // ---------------------------------------------------------------

    /** The bean class for singleShotSchedule. */
    static Class singleShotScheduleClass;

    /** The Customizer class for singleShotSchedule. */
    static Class singleShotScheduleCustomizerClass;
}
