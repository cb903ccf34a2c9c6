/*
 * Tells JavaBeans introspection that LxLogMgrData is edited through LxLogMgrDataCustomizer,
 * loading both classes by name on first use and caching them in static fields.
 */
package com.alvibex.dpg.log;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class LxLogMgrDataBeanInfo extends SimpleBeanInfo {

  /** returns bean descriptor that specifies this object's customizer */
  public BeanDescriptor getBeanDescriptor() {
    return new BeanDescriptor((lxLogMgrDataClass != null) ? lxLogMgrDataClass : (lxLogMgrDataClass = loadClass("com.alvibex.dpg.log.LxLogMgrData")),
        (lxLogMgrDataCustomizerClass != null) ? lxLogMgrDataCustomizerClass : (lxLogMgrDataCustomizerClass = loadClass("com.alvibex.dpg.log.LxLogMgrDataCustomizer")));
  }

  static Class lxLogMgrDataClass;
  static Class lxLogMgrDataCustomizerClass;

  /**
   * Rethrows a missing class as NoClassDefFoundError, an unchecked error, so callers need no
   * throws clause.
   */
  static Class loadClass(String cls) {
    try {
      return Class.forName(cls);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
