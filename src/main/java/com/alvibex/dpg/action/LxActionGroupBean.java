package com.alvibex.dpg.action;

import com.alvibex.dpg.beans.LxBaseConfigPropertiesBean;
import com.alvibex.dpg.eventReact.LxEsmSummaryConfig;
import com.alvibex.dpg.eventReact.LxStateTransitionBean;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Configuration bean for one action group: its enabled flag, delay, repetition settings and action
 * beans. writeConfigProperties stores only values that differ from their defaults, and
 * readConfigProperties falls back to the same defaults.
 */
public class LxActionGroupBean extends LxBaseConfigPropertiesBean
{
  /**
   * The ESM summary bean that this group is part of
   */
  private LxEsmSummaryConfig m_esmSumCfg;

  /**
   * The state transition that this group is part of
   */
  private LxStateTransitionBean m_stateTransition;

  /**
   * Flag indicating if the action group is enabled for actions to be executed.
   */
  private boolean m_enabled = false;

  /**
   * The time, in seconds, to delay execution of this action group.
   */
  private int m_delay;

  /**
   * The number of times to repeat the actions in the group.
   */
  private int m_repeatCount;

  /**
   * The time, in seconds, to wait between repetitions of an action within the
   * group.
   */
  private int m_repeatDelay;

  /**
   * Thread index of this action group.
   */
  private int m_threadIndex;

  /**
   * The action beans of this action group.
   */
  private Vector m_actions = new Vector();

  /**
   * Notification string to reset all action group GUIs to default values.
   */
  public final static String RESET_GUI_TO_DEFAULTS = "resetActionGroupGUI";

  /**
   * Map of action names to their action bean classes.
   */
  static Hashtable s_actionClasses = new Hashtable();

  // Cached class objects, loaded on first use
  static Class notifyActionBeanClass;
  /**
   * These Class fields are filled lazily by the ternaries below. Each stays null until first use
   * and is then reused.
   */
  static Class emailActionBeanClass;
  static Class pageActionBeanClass;
  static Class shutdownActionBeanClass;
  static Class execActionBeanClass;
  static Class logActionBeanClass;
  static Class silenceAlarmActionBeanClass;
  static Class actionGroupBeanClass;
  static Class actionGroupCustomizerClass;

  /* Initialize map of known action classes **********************************/
  static
  {
    // Notify
    s_actionClasses.put ("Notify", (notifyActionBeanClass == null ?
      (notifyActionBeanClass = classForName("com.alvibex.dpg.action.LxNotifyActionBean")) :
      notifyActionBeanClass));

    // Email
    s_actionClasses.put ("Email", (emailActionBeanClass == null ?
      (emailActionBeanClass = classForName("com.alvibex.dpg.action.LxEmailActionBean")) :
      emailActionBeanClass));

    // Page
    s_actionClasses.put ("Page", (pageActionBeanClass == null ?
      (pageActionBeanClass = classForName("com.alvibex.dpg.action.LxPageActionBean")) :
      pageActionBeanClass));

    // Shutdown
    s_actionClasses.put ("Shutdown", (shutdownActionBeanClass == null ?
      (shutdownActionBeanClass = classForName("com.alvibex.dpg.action.LxShutdownActionBean")) :
      shutdownActionBeanClass));

    // Command
    s_actionClasses.put ("Command", (execActionBeanClass == null ?
      (execActionBeanClass = classForName("com.alvibex.dpg.action.LxExecActionBean")) :
      execActionBeanClass));

    // Log
    s_actionClasses.put ("Log", (logActionBeanClass == null ?
      (logActionBeanClass = classForName("com.alvibex.dpg.action.LxLogActionBean")) :
      logActionBeanClass));

    // Silence Alarm
    s_actionClasses.put ("SilenceAlarm", (silenceAlarmActionBeanClass == null ?
      (silenceAlarmActionBeanClass = classForName("com.alvibex.dpg.action.LxSilenceAlarmActionBean")) :
      silenceAlarmActionBeanClass));
  }

  /**
   * Constructor.
   *
   * @param name A String specifying the name of this action group.
   * @param esmSumCfg the ESM summary bean this action group is part of
   * @param stateTransition the ESM's state transition.
   */
  public LxActionGroupBean(String name, LxEsmSummaryConfig esmSumCfg,
    LxStateTransitionBean stateTransition)
  {
    super(name);
    m_esmSumCfg = esmSumCfg;
    m_stateTransition = stateTransition;
  }

  /**
   * Get this action goup's ESM summary bean
   *
   * @return a LxEsmSummaryConfig that this action group is part of
   */
  final LxEsmSummaryConfig getEsmSumCfg()
  {
    return m_esmSumCfg;
  }

  /**
   * Get this action goup's state transition bean
   *
   * @return a LxStateTransitionBean that this action group is part of
   */
  final LxStateTransitionBean getStateTransition()
  {
    return m_stateTransition;
  }

  /**
   * Get BeanInfo bean descriptor
   *
   * @return the bean descriptor
   */
  public BeanDescriptor getBeanDescriptor ()
  {
    // Pairs this bean class with LxActionGroupCustomizer, so bean tooling opens that customizer
    // for action groups.
    BeanDescriptor descriptor = new BeanDescriptor (actionGroupBeanClass ==
      null ? (actionGroupBeanClass = classForName("com.alvibex.dpg.action.LxActionGroupBean")) :
      actionGroupBeanClass,
      (actionGroupCustomizerClass == null ? (actionGroupCustomizerClass = classForName(
      "com.alvibex.dpg.action.LxActionGroupCustomizer")) :
      actionGroupCustomizerClass));

    return (descriptor);
  }

  /**
   * Set the action delay
   *
   * @param delay an int representing the time, in seconds, to delay execution
   * of this action group.
   */
  public final void setDelay (int delay)
  {
    Integer oldDelay = new Integer (m_delay);
    m_delay = delay;
    firePropertyChange ("delay", oldDelay, new Integer (m_delay));
  }

  /**
   * Get the action delay
   *
   * @return int representing the time, in seconds, to delay execution
   *   of this action group.
   */
  public final int getDelay ()
  {
    return (m_delay);
  }

  /**
   * Set the action repeat delay
   *
   * @param delay an int representing the time, in seconds, to wait between
   * repetitions of actions.
   */
  public final void setRepeatDelay (int delay)
  {
    Integer oldRepeat = new Integer (m_repeatDelay);
    m_repeatDelay = delay;
    firePropertyChange ("repeatDelay", oldRepeat, new Integer (m_repeatDelay));
  }

  /**
   * Get the the action repeat delay
   *
   * @return int representing the time, in seconds, to wait between repetitions
   *   of actions.
   */
  public final int getRepeatDelay ()
  {
    return (m_repeatDelay);
  }

  /**
   * Set the action repeat count
   *
   * @param count an int representing the number of times to repeat
   * the actions.
   */
  public final void setRepeatCount (int count)
  {
    Integer oldCount = new Integer (m_repeatCount);
    m_repeatCount = count;
    firePropertyChange ("repeatCount", oldCount, new Integer (m_repeatCount));
  }

  /**
   * Get the action repeat count
   *
   * @return int representing the number of times actions will be repeated
   */
  public final int getRepeatCount ()
  {
    return (m_repeatCount);
  }

  /**
   * Sets the <I>enabled</I> status of this action group.  If enabled is
   * <B>true</B> the actions for the action group are enabled to be executed.
   * If enabled is <B>false</B> then no actions specified for this action group
   * are executed.
   *
   * @param enabled A boolean set to <B>true</B> to enable actions to be executed
   * for the corresponding action group.
   */
   public final void setEnabled(boolean enabled)
   {
     // Record the enabled flag in the ESM summary config
     getEsmSumCfg().setEsmActionGroupEnabled (getName(), enabled);

     // By this point the flag is already stored in the ESM summary config, so getAgDefaultEnabled
     // returns the new value.
     Boolean oldEnabled = new Boolean (m_enabled);
     m_enabled = enabled;
     firePropertyChange( "enabled", oldEnabled, new Boolean (m_enabled));
   }

  /**
   * Determines if this action group is to have actions executed.
   *
   * @return A boolean specifying if actions for the corresponding action group
   * should be executed.
   */
  public final boolean isEnabled()
  {
    return (m_enabled);
  }

  /**
   * Get the saved enabled flag value for the action group
   *
   * @return the action group enabled flag
   */
  final boolean getAgDefaultEnabled ()
  {
    return (getEsmSumCfg().isEsmActionGroupEnabled (getName()));
  }

  /**
   * Get this action group's actions
   *
   * @return The action group's actions
   */
  public final Vector getActions ()
  {
    return (m_actions);
  }

  /**
   * Set this action group's actions
   *
   * @param actions the Vector of action beans for this action group.
   */
  public void setActions (Vector actions)
  {
    // The previous Vector is passed as the old value. If the new Vector has equal elements, the
    // change event is not delivered, because property change support skips equal old and new
    // values.
    Vector oldActions = getActions ();
    m_actions = actions;
    firePropertyChange ("actions", oldActions, actions);
  }

  /**
   * Get the default action string for this action group depending on its name
   *
   * @return the default action string
   */
  private final String getDefaultAction ()
  {
    // The default action is the group name cut at the first "AG". For example "EmailAG" gives
    // "Email", and a name without "AG" is returned whole. A null name throws here.
    String defaultAction = getName();

    // Cut the name off at "AG", if present
    int index = defaultAction.indexOf ("AG");
    if (index != -1)
      defaultAction = defaultAction.substring (0, index);

    return (defaultAction);
  }

  /**
   * Reset the state machine to its defaults and notify the GUI.
   *
   * @param eventTypeID int holding the event type identifying this condition
   *   state transition
   */
  public void resetToDefaults (int eventTypeID)
  {
    // Reset the state machine to its defaults
    getStateTransition().getStateMachine().resetToDefaults (eventTypeID);

    // Fire a property change so the GUI can be notified and updated
    firePropertyChange (RESET_GUI_TO_DEFAULTS, null, null);
  }

  /**
   * Get the hashtable of action classes.
   */
  public static Hashtable getKnownActionClasses ()
  {
    return s_actionClasses;
  }

  /**
   * Return a string representation of this object.
   *
   * @return String representation of this object
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append(getClass().getName());

    String str = getName();
    if ((str != null) && (str.length() > 0))
      sb.append(" ").append(getName());

    sb.append("(");

    // Zero settings are left out. A group with delay 30 and no repeats prints as "...
    // (delay=30s,actions=...)".
    if (getDelay() > 0)
      sb.append("delay=").append(getDelay()).append("s,");

    if (getRepeatCount() > 0)
      sb.append("repeatCount=").append(getRepeatCount()).append(",");

    if (getRepeatDelay() > 0)
      sb.append("repeatDelay=").append(getRepeatDelay()).append("s,");

    sb.append("actions=");

    Enumeration e = getActions().elements();
    int width = 0;
    while (e.hasMoreElements())
    {
      LxBaseActionBean action = (LxBaseActionBean)e.nextElement();
      if (width > 0) sb.append(", ");
      width++;
      sb.append(action.toString());
    }

    sb.append(")");

    return(sb.toString());
  }

  /**
   * Get this object's class display name.
   *
   * @return String containing the displayable name of this object's class.
   */
  final String getClassDisplayName()
  {
    return (LxEventReactMgrResources.rb.getString(17));
  }

  /**
   * Get this object's class display description.
   *
   * @return String containing the displayable description of this object's
   * class.
   */
  final String getClassDisplayDescription()
  {
    return (LxEventReactMgrResources.rb.getString(16));
  }

  /**
   * Write this action group's properties and those of its actions.
   *
   * @throws LxConfigPropertiesException if an error occurs writing properties
   */
  public void writeConfigProperties (LxProperties cfgProps,
    LxProperties cfgDefaults) throws LxConfigPropertiesException
  {
    super.writeConfigProperties (cfgProps, cfgDefaults);

    int i = 0;
    String prefix = "";
    String attributeName;

    // Write enabled
    attributeName = getNameSubKey ("enabled");
    // Enabled is compared with the value in cfgDefaults rather than with the ESM summary flag.
    // When they match, the key is removed so that only overrides are stored.
    boolean savedVal = cfgDefaults.getBoolean(attributeName,
      LxActionGroup.DEFAULT_ENABLED.toString());
    if (isEnabled() != savedVal)
      cfgProps.putBoolean(attributeName,isEnabled());
    else
      cfgProps.remove(attributeName);

    // Write delay
    attributeName = getNameSubKey("delay");
    // Zero is removed rather than written because readConfigProperties reads a missing key as 0.
    // The same holds for repeatCount and repeatDelay below.
    if (getDelay() != 0)
      cfgProps.putInteger(attributeName,getDelay());
    else
      cfgProps.remove(attributeName);

    // Write repeatCount
    attributeName = getNameSubKey("repeatCount");
    if (getRepeatCount()!= 0)
      cfgProps.putInteger(attributeName,getRepeatCount());
    else
      cfgProps.remove(attributeName);

    // Write repeatDelay
    attributeName = getNameSubKey("repeatDelay");
    if (getRepeatDelay() != 0)
      cfgProps.putInteger(attributeName,getRepeatDelay());
    else
      cfgProps.remove(attributeName);

    // Write actions
    attributeName = getNameSubKey("actions");
    // Action names are joined with ", ", and each action writes its own properties as it is
    // listed. The list is saved only when it differs from getDefaultAction(). Because the reader
    // splits on commas and spaces, an action name must contain neither.
    String attrVal = "";
    Enumeration e = getActions().elements();
    int width = 0;
    while (e.hasMoreElements())
    {
      // Every element must be an LxBaseActionBean, otherwise a ClassCastException stops the write
      // partway through.
      LxBaseActionBean action = (LxBaseActionBean)e.nextElement();
      if (width > 0) attrVal += ", ";
      width++;
      attrVal += action.getName();

      // Write out the action configs
      action.writeConfigProperties(cfgProps, cfgDefaults);
  }

    // Only save the actions if they are different than the default, otherwise
    // remove the property from cfgProps
    if (!attrVal.equals(getDefaultAction()))
      cfgProps.put(attributeName, attrVal);
    else
      cfgProps.remove(attributeName);
   }

  /**
   * Read properties
   *
   * @throws LxConfigPropertiesException if an error occurs reading properties
   * @throws PropertyVetoException if vetoed by a bean
   */
  public void readConfigProperties (LxProperties cfgProps)
    throws LxConfigPropertiesException, PropertyVetoException
  {
    super.readConfigProperties(cfgProps);
    // Get enabled
    setEnabled (cfgProps.getBoolean (getNameSubKey("enabled"),
      new Boolean (getAgDefaultEnabled()).toString()));

    // Get delay
    setDelay(cfgProps.getInt(getNameSubKey("delay"), 0));

    // Get repeatCount
    setRepeatCount (cfgProps.getInt(getNameSubKey("repeatCount"), 0));

    // Get repeatDelay
    setRepeatDelay (cfgProps.getInt(getNameSubKey("repeatDelay"), 0));

    // Get actions
    String str = cfgProps.getProperty(getNameSubKey("actions"),
      getDefaultAction());
    Vector actions = new Vector();
    // Each comma and each space is a separate delimiter, and empty tokens are skipped, so "Email,
    // Log" yields "Email" and "Log".
    StringTokenizer st = new StringTokenizer(str, ", ");
    while (st.hasMoreTokens())
    {
      // Get action name
      String actionName = st.nextToken().trim();
      Class actClass = (Class)s_actionClasses.get(actionName);
      // An unregistered name is logged and dropped. The group still loads with the remaining
      // actions, and the next write leaves the dropped name out.
      if (actClass == null)
      {
        // No class is registered for this action name; report it.
        LxLogMgr.logError("ERROR: Unable to find action class for '"
          + actionName +"' action", "LxActionGroupBean.readConfigProperties:"
          + getName());
        continue;
      }

      // Try to instantiate the action
      try
      {
        // This needs a public no-argument constructor. Any failure while creating or reading the
        // action is caught below, logged and skipped.
        LxBaseActionBean action = (LxBaseActionBean)actClass.newInstance();
        // The name, ESM summary and owning group are set before the action reads its
        // configuration, so they are available during that read.
        action.setName(actionName);
        action.setEsmSumCfg (getEsmSumCfg());
        action.setActionGroup(this);

        // Read the action's configuration
        action.readConfigProperties(cfgProps);
        actions.addElement(action);
      }
      catch (Exception ex)
      {
        LxLogMgr.logError("ERROR creating action: "
          + actionName, "LxActionGroupBean.readConfigProperties:"
          + getName(),null,ex);

        // Skip to the next one
        continue;
      }
    }
    // The whole list is replaced in one step, and one "actions" change fires.
    setActions(actions);
  }

  /**
   * Return a class corresponding to the class name.
   *
   * @param sClass String containing the name of the class to be loaded.
   *
   * @return Class representing the corresponding class name.
   */
  static Class classForName( String sClass )
  {
    // The checked ClassNotFoundException is turned into NoClassDefFoundError. When this happens in
    // the static initializer, loading of this class fails.
    Class classObj;
    try {
      classObj = Class.forName( sClass );
    } catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
    return classObj;
  }
}
