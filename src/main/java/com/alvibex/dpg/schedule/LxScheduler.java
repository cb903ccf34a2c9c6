/*
 * Makes a scheduled task list act as a plug-in: the lifecycle methods record a state and call the
 * inherited start and stop. Static week settings are kept for the shared calendar that getCalendar
 * builds on first use and clones for each caller. Either setter discards the cached calendar, so
 * the next getCalendar call applies the new value.
 */
package com.alvibex.dpg.schedule;

import com.alvibex.dpg.event.LxiEventListener;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.fnd.LxiPlugIn;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxScheduleResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

/**
 * This plug-in is the controller of scheduled tasks.
 */
public class LxScheduler extends LxScheduledTaskList implements
		LxiExternalizable, LxiPlugIn, LxiDescriptiveClass {

	// provide a location for plug-in state
	private LxPlugInState m_state = LxPlugInState.CONSTRUCTED;

	private LxiEventListener[] m_listeners = new LxiEventListener[0];

	private static Integer s_minimalDaysInFirstWeek;
	private static Integer s_firstDayOfWeek;

	private static transient LxCalendar s_calendar;

	/**
	 * The state is set before start runs, so it reads STARTED even if start throws.
	 */
	public void startPlugIn() throws IllegalStateException {
		// start up this plug-in.
		m_state = LxPlugInState.STARTED;
		this.start();
	}

	public void stopPlugIn() {
		// shut down this plug-in.
		m_state = LxPlugInState.STOPPED;
		this.stop();
	}

	public void initPlugIn() {
		m_state = LxPlugInState.INITIALIZED;
	}

	/**
	 * The state passes through STOPPED, then INITIALIZED, then STARTED.
	 */
	public void reInitPlugIn() throws IllegalStateException {
		// restart this plug-in.
		stopPlugIn();
		initPlugIn();
		startPlugIn();
	}

	public final synchronized LxPlugInState getPlugInState() {
		return this.m_state;
	}

	public String getClassDisplayName() {
		return LxMainViewerResources.rb.getString(63);
	}

	public String getClassDisplayDescription() {
		return LxScheduleResources.rb.getString(19);
	}

	/**
	 * Set the parameters for getting scheduling to work.
	 */
	public static final synchronized void setMinimalDaysInFirstWeek(
			int minimal_days) {
		// reset the calendar also.
		s_calendar = null;

		s_minimalDaysInFirstWeek = new Integer(minimal_days);
	}

	public static final synchronized void setFirstDayOfWeek(
			int first_day_of_week) {
		// reset the calendar also.
		s_calendar = null;

		s_firstDayOfWeek = new Integer(first_day_of_week);
	}

	public static final Integer getMinimalDaysInFirstWeek() {
		return s_minimalDaysInFirstWeek;
	}

	/**
	 * A setting that is still null leaves the calendar's default. Callers get a clone, so changing
	 * it, as the customizer's setToMidnight does, leaves the cached calendar unchanged.
	 */
	static final synchronized LxCalendar getCalendar() {
		if (s_calendar == null) {
			s_calendar = new LxCalendar();

			Integer first_day = LxScheduler.getFirstDayOfWeek();
			Integer min_days = getMinimalDaysInFirstWeek();

			// set either of them if they exist.
			if (first_day != null)
				s_calendar.setFirstDayOfWeek(first_day.intValue());

			if (min_days != null)
				s_calendar.setMinimalDaysInFirstWeek(min_days.intValue());
		}

		return (LxCalendar) s_calendar.clone();
	}

	public static final Integer getFirstDayOfWeek() {
		return s_firstDayOfWeek;
	}

	public String toString() {
		LxScheduledTask[] tasks = getScheduledTasks();
		StringBuffer sb = new StringBuffer();

		// Writes a header line with the name and task count, then each task's text with no
		// separator added.
		sb.append(getName()).append(" ( ").append(tasks.length).append(" tasks )\n");

		for (int i = 0; i < tasks.length; i++) {
			sb.append(tasks[i].toString());
		}

		return sb.toString();
	}
}
