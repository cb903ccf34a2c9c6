package com.alvibex.dpg.schedule;

import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxScheduleResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.swing.LxDefaultJCalendarRenderer;
import com.alvibex.dpg.swing.LxJCalendar;
import com.alvibex.dpg.swing.LxiJCalendarEditor;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Customizer for a scheduled task list: one tab lists every task, the other shows a calendar with
 * the names of the tasks scheduled on each day.
 */
public class LxScheduledTaskListCustomizer extends LxBaseValidatingCustomizer {

	private LxCalendar m_calendar;
	private static final String[] s_emptyStringArray = new String[0];

	protected static final String s_newText = LxBasicGuiResources.rb
	    .getString(22);
	protected static final String s_editText = LxBasicGuiResources.rb
	    .getString(23);
	protected static final String s_execNowText = LxScheduleResources.rb
	    .getString(20);
	protected static final String s_deleteText = LxBasicGuiResources.rb
	    .getString(24);

	/**
	 * Cache from a calendar day to the sorted-free array of task names shown in that cell; cleared
	 * whenever the bean reports a "schedule" change so days are recomputed on the next paint.
	 */
	Hashtable m_precomputedScheduledTasks = new Hashtable();

	/**
	 * Builds the task list tab and the calendar tab.
	 */
	protected void initialize() {
		super.initialize();

		// Set before the panes are built so the calendar renderer's repeated per-day queries can
		// reuse schedule computations.
		getBean().cacheScheduleComputations(true);

		// what the customizer contains
		this.setLayout(new BorderLayout());

		JTabbedPane tabs = new JTabbedPane();
		tabs.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		// build the tabbed pane
		tabs.addTab(LxScheduleResources.rb.getString(21), buildTaskListPane());

		String weekTitle = LxScheduleResources.rb.getString(22);
		JComponent weekPanel = buildCalendarPane(false);
		tabs.addTab(weekTitle, weekPanel);
		// The calendar tab is built last but selected first, so it is what the user sees on
		// opening.
		tabs.setSelectedComponent(weekPanel);
		this.add(tabs, BorderLayout.CENTER);

		this.invalidate();
		this.validate();
		this.repaint();
	}

	/**
	 * Builds the table that lists all scheduled tasks of the bean.
	 */
	protected JComponent buildTaskListPane() {
	  LxScheduledTaskTableCustomizer panel = new LxScheduledTaskTableCustomizer(getBean());
		return panel;
	}

	/*
	 * Builds a calendar that shows the names of the tasks scheduled on each
	 * day and opens a single day customizer when a day is edited.
	 */
	protected JComponent buildCalendarPane(boolean bMonthView) {
		LxCalendar cal = LxScheduler.getCalendar();

		// getCalendar returns a clone, so moving it to midnight does not disturb the shared
		// scheduler calendar.
		cal.setToMidnight();

		final LxJCalendar calendarGui = new LxJCalendar(cal);
		final LxScheduledTaskList bean = getBean();
		// The flag is inverted, so buildCalendarPane(false) switches single-week
		// mode on.
		calendarGui.setSingleWeekMode(!bMonthView);
		calendarGui.setRenderer(new LxDefaultJCalendarRenderer() {

			private Enumeration m_enum = null;
			private final Vector m_texts = new Vector();
			final Hashtable m_elements = new Hashtable(13);
			// Collapses a burst of "schedule" events into one queued refresh; only touched on the
			// event thread once set, so no locking is used.
			boolean m_refreshSubmitted = false;
			private final PropertyChangeListener m_listener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					if (event.getPropertyName().equals("schedule"))
					{
						if (!m_refreshSubmitted) {
							m_refreshSubmitted = true;
							// submit a request to update the field editor.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// Reset first so a change arriving during this refresh queues
									// another one instead of being lost.
									m_refreshSubmitted = false;
									// clear the prior values.
									m_elements.clear();

									// clear the precomputed tasks, we need to
									// recompute them.
									m_precomputedScheduledTasks.clear();

									calendarGui.fireCalendarDataChanged();
								}
							});
						}
					}
				}

			};

			{
				// Instance initializer: the renderer listens while the calendar is displayable;
				// the listener is removed when the calendar stops being displayable.
				calendarGui.addHierarchyListener(new HierarchyListener() {
					public void hierarchyChanged(HierarchyEvent e) {
						if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
							if (calendarGui.isDisplayable()) {
								m_elements.clear();
								m_precomputedScheduledTasks.clear();
								bean.addPropertyChangeListener(m_listener);
							} else {
								bean.removePropertyChangeListener(m_listener);
							}
						}
					}
				});
			}

			public void finalize() {
				getBean().removePropertyChangeListener(m_listener);
			}

			public String[] getTextsForDate(LxJCalendar calIn, LxCalendar date,
			    boolean selected, boolean hasFocus, int row, int col) {
				// Dates are used as hashtable keys, so a cache hit depends on LxCalendar equality
				// and hash code for the same day.
				String[] result = (String[]) m_precomputedScheduledTasks.get(date);

				if (result != null) {
					return result;
				}

				// Keyed by task name, so two tasks with the same name on one day show once.
				m_elements.clear();

				// scan through and get all the tasks scheduled on this day.
				m_enum = getBean().getScheduledTasksOnDay(date, m_enum);

				while (m_enum.hasMoreElements()) {
					Object[] o = (Object[]) m_enum.nextElement();

					// Each element is an Object array whose second slot holds the task.
					LxScheduledTask lx = (LxScheduledTask) o[1];

					m_elements.put(lx.getName(), lx);
				}

				result = (String[]) (com.alvibex.dpg.utility.LxCollectionUtility
				    .toArray(String.class, m_elements.keys()));

				// An empty array is cached too, so days with no tasks are not rescanned.
				m_precomputedScheduledTasks.put(date, result);
				return result;

			}
		});
		calendarGui.setEditor(new LxiJCalendarEditor() {

			public JComponent getCalendarCellEditorComponent(LxJCalendar calIn,
			    LxCalendar col, boolean selected, int row, int column) {
				// return the single day editor
				JComponent results = new LxScheduledTaskListSingleDayCustomizer(
				    LxScheduledTaskListCustomizer.this, getBean(), col);

				return results;
			}

			public boolean stopCellEditing() {
				// Repaint is deferred until the edit has finished so the calendar picks up changes
				// made in the day editor.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						LxScheduledTaskListCustomizer.this.repaint();
					}
				});// end of new runnable
				return true;
			}
		});

		return calendarGui;
	}

	/**
	 * Returns the scheduled task list being customized.
	 */
	protected final LxScheduledTaskList getBean() {
		return (LxScheduledTaskList) this.getObject();
	}

	/**
	 * A customizer for the tasks scheduled on a single day.
	 */
	static class LxScheduledTaskListSingleDayCustomizer extends
	    LxScheduledTaskTableCustomizer {
		private final LxCalendar m_forDay;
		private final LxScheduledTaskListCustomizer outer;

		/**
		 * This is the constructor that sets the actual calendar to display on a
		 * day
		 */
		public LxScheduledTaskListSingleDayCustomizer(
		    LxScheduledTaskListCustomizer out, LxScheduledTaskList arr, LxCalendar day) {
			// setObject comes after m_forDay is assigned, since setting the bean may build the
			// table and create elements for this day.
			super();
			this.outer = out;
			m_forDay = day;
			setObject(arr);
		}

		protected LxiExternalizable createNewElement() {
			LxScheduledTask item = new LxScheduledTask();

			// the new task starts on this day.
			item.getSchedule().setStartDate(m_forDay.getTime());
			return item;
		}

		protected LxiExternalizable[] getDataFromTable() {
			// use the tasks on this day.
			return getBean().getScheduledTasksOnDay(m_forDay);
		}
	}

}
