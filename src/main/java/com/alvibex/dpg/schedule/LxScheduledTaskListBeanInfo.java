/*
 * Supplies JavaBeans introspection with a descriptor that links LxScheduledTaskList to
 * LxScheduledTaskListCustomizer. Each class is loaded by name only while its static field is still
 * null, and is reused after that.
 */
package com.alvibex.dpg.schedule;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxScheduledTaskListBeanInfo
  extends SimpleBeanInfo
{
  public BeanDescriptor getBeanDescriptor()
  {
    return new BeanDescriptor(lxScheduledTaskListClass == null ? lxScheduledTaskListClass = classForName("com.alvibex.dpg.schedule.LxScheduledTaskList") : lxScheduledTaskListClass, lxScheduledTaskListCustomizerClass == null ? lxScheduledTaskListCustomizerClass = classForName("com.alvibex.dpg.schedule.LxScheduledTaskListCustomizer") : lxScheduledTaskListCustomizerClass);
  }
  private static Class lxScheduledTaskListClass;
  private static Class lxScheduledTaskListCustomizerClass;
  static Class classForName(final String name)
  {
    try{return Class.forName(name);}
    catch(ClassNotFoundException cnfe)
    {
      // A failed lookup becomes an unchecked NoClassDefFoundError with the same message, so
      // getBeanDescriptor throws no checked exception.
      final NoClassDefFoundError ncdfe=new NoClassDefFoundError(cnfe.getMessage());
      throw ncdfe;
    }
  }
}
