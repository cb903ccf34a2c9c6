/*
 * Bean for the silence-alarm action. It reports localized names, supplies a BeanDescriptor pairing
 * this class with its customizer, and says whether the device can silence the alarm. The Class
 * objects for the descriptor are looked up by name on first use and then cached.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.i18n.LxEventReactMgrResources;

import java.beans.BeanDescriptor;

/**
 * ActionBean for an LxSilenceAlarmAction action.
 */
public class LxSilenceAlarmActionBean extends LxBaseActionBean
{
  /**
   * Both stay null until getBeanDescriptor first runs; later calls reuse the cached classes.
   */
  static Class silenceAlarmActionBeanClass;
  static Class silenceAlarmActionCustomizerClass;

  public final String getClassDisplayName() { return LxEventReactMgrResources.rb.getString(18); }
  public final String getClassDisplayDescription() { return LxEventReactMgrResources.rb.getString(19); }

  public BeanDescriptor getBeanDescriptor()
  {
    return new BeanDescriptor(
            (silenceAlarmActionBeanClass == null)
            ? (silenceAlarmActionBeanClass = findClass("com.alvibex.dpg.action.LxSilenceAlarmActionBean"))
            : silenceAlarmActionBeanClass,
            (silenceAlarmActionCustomizerClass == null)
            ? (silenceAlarmActionCustomizerClass = findClass("com.alvibex.dpg.action.LxSilenceAlarmActionCustomizer"))
            : silenceAlarmActionCustomizerClass);
  }

  public final boolean isActionRepeatable() { return false; }

  /**
   * Sets the action group to disabled with zero delay, then lets the base reset run.
   */
  public void resetToDefaults(int level)
  {
    getActionGroup().setEnabled(false);
    getActionGroup().setDelay(0);
    super.resetToDefaults(level);
  }

  /**
   * Return true if silencing alarm is supported.
   */
  final boolean isSilenceAlarmSupported()
  {
    // The customizer uses this to choose between an empty panel and an explanatory label.
    return getEsmSumCfg().getEventReactDb().getDeviceCmdsSupported().isSilenceAlarmSupported();
  }

  /**
   * Find class associated with className.
   */
  static Class findClass(String className) throws NoClassDefFoundError
  {
    // The checked ClassNotFoundException becomes a NoClassDefFoundError with the same message, so
    // callers need no throws clause.
    try { return Class.forName(className); }
    catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
  }
}
