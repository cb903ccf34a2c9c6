/*
 * Gives JavaBeans introspection a descriptor that pairs LxDailySchedule with
 * LxDailyScheduleCustomizer. Each class is loaded by name on first use and cached in a static
 * field.
 */
package com.alvibex.dpg.schedule;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

//-----------------------------------------------------------------------
public class LxDailyScheduleBeanInfo extends SimpleBeanInfo
{
  public BeanDescriptor getBeanDescriptor() {
    return new BeanDescriptor((dailyScheduleClass != null) ? dailyScheduleClass : (dailyScheduleClass = classForName("com.alvibex.dpg.schedule.LxDailySchedule")), (dailyScheduleCustomizerClass != null) ? dailyScheduleCustomizerClass : (dailyScheduleCustomizerClass = classForName("com.alvibex.dpg.schedule.LxDailyScheduleCustomizer")));
  }

  static Class dailyScheduleClass;
  static Class dailyScheduleCustomizerClass;

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error, so getBeanDescriptor
   * needs no throws clause.
   */
  private static Class classForName(String className)
  {
    try { return Class.forName(className); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
