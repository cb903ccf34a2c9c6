/*
 * Gives JavaBeans introspection a descriptor that pairs LxScheduledTask with its customizer,
 * LxScheduledTaskCustomizer. Both classes are loaded by name on first use and kept in static
 * fields.
 */
package com.alvibex.dpg.schedule;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxScheduledTaskBeanInfo
  extends SimpleBeanInfo
{
  public BeanDescriptor getBeanDescriptor()
  {
    return new BeanDescriptor(lxScheduledTaskClass == null ? lxScheduledTaskClass = classForName("com.alvibex.dpg.schedule.LxScheduledTask") : lxScheduledTaskClass, lxScheduledTaskCustomizerClass == null ? lxScheduledTaskCustomizerClass = classForName("com.alvibex.dpg.schedule.LxScheduledTaskCustomizer") : lxScheduledTaskCustomizerClass);
  }
  private static Class lxScheduledTaskClass;
  private static Class lxScheduledTaskCustomizerClass;
  static Class classForName(final String name)
  {
    try{return Class.forName(name);}
    catch(ClassNotFoundException cnfe)
    {
      // A missing class becomes an unchecked NoClassDefFoundError that carries the lookup's
      // message, so callers declare no checked exception.
      final NoClassDefFoundError ncdfe=new NoClassDefFoundError(cnfe.getMessage());
      throw ncdfe;
    }
  }
}
