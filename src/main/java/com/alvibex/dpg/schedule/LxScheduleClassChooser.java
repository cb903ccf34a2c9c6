package com.alvibex.dpg.schedule;

import com.alvibex.dpg.beans.LxBeanUtility;

import java.beans.Customizer;
import java.util.Date;

import javax.swing.JComboBox;

/**
 * Combo box of the schedule types (single, daily, weekly), holding one schedule of each type and
 * its customizer; the arrays of both are parallel, in the order of the items.
 */
public class LxScheduleClassChooser extends JComboBox
{
  /**
   * The order here fixes the combo item indexes, and m_customizers uses the same indexes.
   */
  private final LxiSchedule[] m_schedules =
    {new LxSingleShotSchedule(), new LxDailySchedule(), new LxWeeklySchedule()};

  /** Made on first request, so putScheduleInstance must come before it. */
  private Customizer[] m_customizers;

  public LxScheduleClassChooser()
  {
    for (int i = 0; i < m_schedules.length; i++)
      addItem(m_schedules[i].getClassDisplayName());
  }

  /** Makes the given schedule the one of its type and selects that type. */
  public void putScheduleInstance(LxiSchedule schedule)
  {
    for (int i = 0; i < m_schedules.length; i++)
    {
      // Only an exact class match counts; a schedule of any other class is ignored and the
      // selection stays unchanged.
      if (m_schedules[i].getClass() == schedule.getClass())
      {
        m_schedules[i] = schedule;
        setSelectedIndex(i);
        return;
      }
    }
  }

  /** Starts every schedule type on the same date. */
  public void setScheduleStartDates(Date startDate)
  {
    for (int i = 0; i < m_schedules.length; i++)
      m_schedules[i].setStartDate(startDate);
  }

  public LxiSchedule[] getSchedules()
  {
    // The array is copied, but the schedule objects are shared with the caller.
    return m_schedules.clone();
  }

  public Customizer[] getScheduleCustomizers()
  {
    if (null == m_customizers)
    {
      m_customizers = new Customizer[m_schedules.length];
      for (int i = 0; i < m_schedules.length; i++)
        m_customizers[i] = LxBeanUtility.getCustomizer(m_schedules[i]);
    }
    return m_customizers.clone();
  }

  public LxiSchedule getSelectedSchedule()
  {
    // No selection gives index -1, which is mapped to the first type.
    return m_schedules[Math.max(getSelectedIndex(), 0)];
  }

  public Customizer getSelectedScheduleCustomizer()
  {
    return getScheduleCustomizers()[Math.max(getSelectedIndex(), 0)];
  }
}
