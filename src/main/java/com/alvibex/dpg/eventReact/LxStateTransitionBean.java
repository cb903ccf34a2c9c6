package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.action.LxActionGroupBean;
import com.alvibex.dpg.beans.LxBaseConfigPropertiesBean;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxStringUtility;

import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/** A bean that identifies to the ESM the specific events causing
 * the transition and the actions that need to be executed during the
 * transition from one state (source) to another state (destination).
 * <p>The entry and abort transition beans also know about whatever events will
 * cause them to be activated.  It uses the {@link LxEsmSummaryConfig} to
 * create its proper list of event Ids. */
public class LxStateTransitionBean extends LxBaseConfigPropertiesBean
{
  /** The {@link LxEsmSummaryConfig} containing the parameters used by the
   * Event Recognition State Machine (ESM). */
  private LxEsmSummaryConfig m_esmSumCfg;

  /** The {@link LxStateMachineBean} that references this transition */
  private LxStateMachineBean m_stateMachine;

  /** List of Event Ids the transition uses to get to the state.  These events
   * are what can get the transition started.  These are the list type of
   * Integers.  They are converted to an event type at the appropriate time. */
  private Vector m_eventTypeIds = new Vector();

  /** List of Integer values for each event threshold in the list of Event
   * Ids of this state transition. */
  private Vector m_eventTypeTholds  = new Vector();

  /** List of Integer default values for each event threshold in the list of
   * Event Ids of this state transition. */
  private Vector m_eventTypeDefaultTholds  = new Vector();

  /** An ordered list of {@link LxActionGroupBean}s that make up a state
   * transition in this category.  The objects stored in the vector are
   * not sorted, rather they are in the order added.  This means programmers
   * should NOT depend on them in a particular order. */
  private Vector m_actionGroups = new Vector();

  /**  Creates a {@link LxStateTransitionBean} with an ESM summary
   * configuration and a state machine.  This object corresponds to an entry,
   * abort, runtime, or exit transition in the state machine.
   * @param stateName the transition name, e.g. "Entry", "Abort" or "Runtime"
   * @param esmCfg the {@link LxEsmSummaryConfig}
   * @param sm the associated {@link LxStateMachineBean}  */
  LxStateTransitionBean(String stateName,
                        LxEsmSummaryConfig esmCfg,
                        LxStateMachineBean sm)
  {
    // The name picks the defaults used on read and write: "Entry", "Abort" and "Runtime" are
    // matched exactly, case included.
    super(stateName);
    m_esmSumCfg = esmCfg;
    m_stateMachine = sm;
  }

  /**  Get the {@link LxEsmSummaryConfig} associated with this object
   * @return the {@link LxEsmSummaryConfig} */
  final LxEsmSummaryConfig getEsmSumCfg()
  {
    return m_esmSumCfg;
  }

  /**  Get the {@link LxStateMachineBean} associated with this object
   * @return the {@link LxStateMachineBean} */
  public final LxStateMachineBean getStateMachine()
  {
    return m_stateMachine;
  }

  /** A list of ALL possible eventIds for this state transition.
   * @return a <code>Vector</code> of <code>Integer</code>s indicating the
   * eventIds need for this state transition to activate. */
  public final Vector getEventIds() {
    return m_eventTypeIds;
  }
  /** A list of ALL possible eventIds for this state transition.
   * @param eventIds a <code>Vector</code> of <code>Integer</code>s indicating
   *  the eventIds need for this state transition to activate. */
  public final void setEventIds(Vector eventIds) {
    Vector oldEventIds = m_eventTypeIds;
    m_eventTypeIds = eventIds;
    firePropertyChange("eventIds", oldEventIds, eventIds);
  }
  /** Gets the default event id value for this transition from the entry
   * event ids of the {@link LxEsmSummaryConfig}.
   * <ul>
   * <li>Entry - all entry event ids
   * <li>Abort - the event ids cancelling the first entry event
   * <li>all others - none
   * </ul>
   * @return the default string of eventIds for this specific transition
   */
  final String getDefaultEventIds()
  {
    String eventIds = "";
    if (getName().equals("Entry"))
    {
      // All entry event ids are used, in the same text form that readConfigProperties checks.
      eventIds = LxStringUtility.toString(getEsmSumCfg().getEntryEvtIds());
    }
    else if (getName().equals("Abort"))
    {
      // The abort is listed under the first entry event.
      LxEventType evtType = LxEventType.getEventType(getEsmSumCfg().getEntryEvtIds()[0]);
      int evtIds[] = evtType.getCancellingEventTypeIds();
      // A null cancelling list leaves the default empty, so an Abort transition then reads no
      // event ids by default.
      if (evtIds != null) {
        eventIds = LxStringUtility.toString(evtIds);
      }
    }
    return eventIds;
  }

  /** Get the event array of state transitions that activate this state
   * transition to the next state.
   * @return event array of eventIds that can activate this state transition */
  final LxEventType[] getEventTypes() {
    LxEventType evt[] = new LxEventType[m_eventTypeIds.size()];
    for (int xx = 0; xx < m_eventTypeIds.size(); xx++) {
      // Ids with no event type produce null slots; the array length always equals the id count.
      evt[xx] = LxEventType.getEventType(
        ((Integer)m_eventTypeIds.elementAt(xx)).intValue());
    }
    return evt;
  }

  /** List of all event thresholds for this state transition (entry or runtime)
   * corresponding to the event Ids listed in the {@link #m_eventTypeIds}
   * member.
   * @return a <code>Vector</code> of event thresholds in the same order as the
   * Event Ids list */
  public final Vector getThresholds()
  {
    return m_eventTypeTholds;
  }
  /** List of all event thresholds for this state transition (entry or runtime)
   * corresponding to the event Ids listed in the {@link #m_eventTypeIds}
   * member.
   * @param evtThresholds a <code>Vector</code> of event thresholds in the same
   * order as the Event Ids list  */
  public final void setThresholds(Vector evtThresholds)
  {
    Vector oldThresholds = m_eventTypeTholds;
    m_eventTypeTholds = evtThresholds;
    firePropertyChange("thresholds", oldThresholds, evtThresholds);
  }

  /** List of all default event thresholds for this state transition (entry or
   * runtime) corresponding to the event Ids listed in the {@link #m_eventTypeIds}
   * member.
   * @return a <code>Vector</code> of event thresholds in the same order as the
   * Event Ids list */
  final Vector getDefaultThresholds()
  {
    return m_eventTypeDefaultTholds;
  }

  /** List of all default event thresholds for this state transition (entry or
   * runtime) corresponding to the event Ids listed in the {@link #m_eventTypeIds}
   * member.   All values get a value of <b>-1</b>.
   * @param defaultThresholds a <code>Vector</code> of event thresholds in the same order as the
   * Event Ids list  */
  final void setDefaultThresholds(Vector defaultThresholds)
  {
    // The caller's vector is kept, not copied, and every element is overwritten with -1, so the
    // caller sees its own vector changed.
    m_eventTypeDefaultTholds = defaultThresholds;
    for (int xA = 0; xA < m_eventTypeDefaultTholds.size(); xA++) {
      m_eventTypeDefaultTholds.setElementAt(new Integer(-1), xA);
    }
  }

  /** Get the threshold for a specific event.  Falls back to the default
   * threshold of the event when it is not listed.
   * @param eventId a <code>int</code> eventId indicating which of the thresholds in
   * the list of {@link #m_eventTypeTholds} to source.
   * @return a <code>int</code> threshold   */
  final int getEventThreshold(int eventId)
  {
    Integer evtId = new Integer(eventId);
    // The ids and thresholds are only paired by position when both lists have the same length;
    // otherwise every lookup falls back to the default.
    if (m_eventTypeIds.size() == m_eventTypeTholds.size()) {
      for (int xA = 0; xA < m_eventTypeIds.size(); xA++) {
        if (evtId.equals(m_eventTypeIds.elementAt(xA))) {
          return ((Integer)m_eventTypeTholds.elementAt(xA)).intValue();
        }
      }
    }
    return LxStateTransition.getDefaultThreshold(eventId);
  }
  /** Set a threshold for a specific event.
   * @param eventId a <code>int</code> eventId indicating which of the thresholds in
   * the list of {@link #m_eventTypeTholds} to set to a new value
   * @param threshold the new threshold value  */
  final void setEventThreshold(int eventId, int threshold)
  {
    Integer evtId = new Integer(eventId);
    // Changes are made on a copy so that setThresholds fires a property change with distinct old
    // and new vectors.
    Vector evtTholds = (Vector)m_eventTypeTholds.clone();
    if (m_eventTypeIds.size() == m_eventTypeTholds.size()) {
      for (int xA = 0; xA < m_eventTypeIds.size(); xA++) {
        if (evtId.equals(m_eventTypeIds.elementAt(xA))) {
          // Only the first matching id is updated; a duplicate id later in the list keeps its old
          // threshold.
          evtTholds.setElementAt(new Integer(threshold), xA);
          setThresholds(evtTholds);
          return;
        }
      }
      LxLogMgr.logError("ERROR: Unable to find eventId '" + eventId
                        + "' to set its new threshold of '" + threshold + "'",
                        "LxStateTransitionBean.setEntryThreshold:" + getName());
    }
    else {
      LxLogMgr.logError("ERROR: Mismatched vectors for Event Ids and Thresholds."
                        + "  Unable to find eventId '" + eventId
                        + "' to set its new threshold of '" + threshold + "'",
                        "LxStateTransitionBean.setEntryThreshold:" + getName());
    }
  }

  /** Get the {@link LxActionGroupBean} with the specified name from the
   * {@link #m_actionGroups} vector.
   * @param actionGroupName a <code>String</code> name of the action group
   * @return the {@link LxActionGroupBean}, or <b>null</b> if it can't be found. */
  final LxActionGroupBean getActionGroup(String actionGroupName)
  {
    Enumeration e = getActionGroups().elements();
    while (e.hasMoreElements()) {
      LxActionGroupBean ag = (LxActionGroupBean)e.nextElement();
      if (ag.getName().equals(actionGroupName)) {
        return ag;
      }
    }
    return null;
  }
  /** List of action groups that make up the transition. This list is
   * unsorted.
   * @return an unsorted <code>Vector</code> of {@link LxActionGroupBean}s */
  public final Vector getActionGroups()
  {
    return m_actionGroups;
  }
  /** List of action groups that make up the transition. This list is
   * unsorted.
   * @param groups an unsorted <code>Vector</code> of {@link LxActionGroupBean}s */
  public final void setActionGroups(Vector groups)
  {
    Vector oldGroups = getActionGroups();
    m_actionGroups = groups;
    firePropertyChange("actionGroups", oldGroups, groups);
  }

  /** Default action groups for this type (name) of transition.
   * @return a <code>String</code> of action group names separated by commas. */
  private final String getDefaultActionGroups()
  {
    String defGroups;

    // We're empty for all but the runtime transition group.
    if (getName().equals("Runtime"))
    {
      // Names are comma separated; writeConfigProperties compares against this exact text, so
      // order and spacing must match the ", " it builds.
      defGroups = "NotifyAG, EmailAG, PageAG, ShutdownAG, CommandAG, LogAG, SilenceAlarmAG";
    } else {
      defGroups = "";
    }
    return defGroups;
  }

  /** Create a <code>String</code> equivalent of the transition where the
   * events, event thresholds, and action groups are each listed comma
   * separated.
   * @return a <code>String</code> nice representation of the transition */
  public String toString()
  {
    String id = "\"" + getClass().getName() + " " + getName() + "\" {EventIds=";
    StringBuffer str = new StringBuffer();

    str.append(id);
    Enumeration e = getEventIds().elements();
    int eventz = 0;
    while (e.hasMoreElements())
    {
      Integer evtId = (Integer)e.nextElement();
      LxEventType evt = LxEventType.getEventType(evtId.intValue());
      // Ids with no known event type are skipped, so the listed events can be fewer than the
      // thresholds that follow.
      if (evt != null)
      {
        if (eventz > 0)
          str.append(", ");
        str.append(evt.toString());
        eventz++;
      }
    }
    str.append("; EventTholds=");
    eventz = 0;
    e = getThresholds().elements();
    while (e.hasMoreElements())
    {
      int evtThold = ((Integer)e.nextElement()).intValue();
      if (eventz > 0)
        str.append(", ");
      str.append(evtThold);
      eventz++;
    }
    str.append("; actionGroups=");
    eventz = 0;
    e = getActionGroups().elements();
    while (e.hasMoreElements())
    {
      LxActionGroupBean actGrp = (LxActionGroupBean)e.nextElement();
      if (eventz > 0)
        str.append(", ");
      str.append(actGrp.toString());
      eventz++;
    }
    str.append("}");

    return str.toString();
  }

  /**
   * Writes the data members to the parameter project properties object in java
   * <code>Properties</code> format.  Only those attributes or elements that
   * are <I>different</I> from their defaults are written to the project
   * properties argument. You can get the name string of the object using the
   * {@link #getName} method.
   * @param projectProperties the {@link com.alvibex.dpg.utility.LxProperties}
   * object to write to
   * @param baseProperties the {@link com.alvibex.dpg.utility.LxProperties}
   * object to check the property value against
   * @throws com.alvibex.dpg.utility.LxConfigPropertiesException to indicate a
   * problem occurred writing the properties
   */
  public void writeConfigProperties(LxProperties projectProperties,
                                    LxProperties baseProperties)
    throws LxConfigPropertiesException
  {
    super.writeConfigProperties(projectProperties, baseProperties);

    String writableSubIdKey;
    String stateValue = "";

    writableSubIdKey = getNameSubKey("eventIds");
    stateValue = LxStringUtility.toString(getEventIds());
    // Event ids are compared with the base properties, not with getDefaultEventIds, and the key is
    // removed when equal so only differences are saved.
    if (!stateValue.equals(baseProperties.getProperty(writableSubIdKey, "")))
    {
      projectProperties.put(writableSubIdKey, stateValue);
    } else {
      projectProperties.remove(writableSubIdKey);
    }

    writableSubIdKey = getNameSubKey("thresholds");
    stateValue = LxStringUtility.toString(getThresholds());
    // Thresholds are compared with the default vector, which setDefaultThresholds filled with -1;
    // stored thresholds from real defaults usually differ and are written.
    if (!stateValue.equals(LxStringUtility.toString(getDefaultThresholds())))
      projectProperties.put(writableSubIdKey, stateValue);
    else
      projectProperties.remove(writableSubIdKey);

    writableSubIdKey = getNameSubKey("actionGroups");
    stateValue = "";
    Enumeration e = getActionGroups().elements();
    int agz = 0;
    while (e.hasMoreElements())
    {
      LxActionGroupBean ag = (LxActionGroupBean)e.nextElement();
      if (agz > 0)
        stateValue += ", ";
      agz++;
      stateValue += ag.getName();
      // Each group writes its own properties regardless of whether the group list itself is saved.
      ag.writeConfigProperties(projectProperties, baseProperties);
    }
    // The list is saved only when it differs from the name's default, e.g. any change to the
    // Runtime group order is written out.
    if (!stateValue.equals(getDefaultActionGroups()))
      projectProperties.put(writableSubIdKey, stateValue);
    else
      projectProperties.remove(writableSubIdKey);
  }

  /**
   * Read the saved project properties object, set the values, and thereby
   * updating the bean's primitives and bean attribute values accordingly.
   * @param projectProperties the {@link com.alvibex.dpg.utility.LxProperties}
   * object to read propertyValues from
   * @throws com.alvibex.dpg.utility.LxConfigPropertiesException to indicate a
   * problem occurred reading the properties
   * @throws PropertyVetoException to indicate a problem occurred setting
   * any property
   */
  public void readConfigProperties(LxProperties projectProperties)
    throws LxConfigPropertiesException, PropertyVetoException
  {
    super.readConfigProperties(projectProperties);

    String propertyKey;
    String propertyValue;

    propertyKey = getNameSubKey("eventIds");
    // A missing key falls back to the transition's default ids; an empty result leaves the ids and
    // thresholds unchanged.
    propertyValue = projectProperties.getProperty(propertyKey, getDefaultEventIds());
    if (!propertyValue.equals(""))
    {
      if (getName().equals("Entry")) {
        String esmEntryEvt = "";
        esmEntryEvt = LxStringUtility.toString(getEsmSumCfg().getEntryEvtIds());
        // An Entry transition must list exactly the summary config's entry ids in the same text
        // form, otherwise reading fails.
        if (!propertyValue.equals(esmEntryEvt))
        {
          String errMsg = "ERROR: Entry eventIds '" + propertyValue
              + "' do NOT match ESM summary config eventIds '" + esmEntryEvt
              + "'";
          LxLogMgr.logError(errMsg,
              "LxStateTransitionBean.readConfigProperties:" + getName());
          throw new LxConfigPropertiesException(errMsg);
        }
      }

      Vector evtIds = new Vector();
      Vector evtThresholds = new Vector();
      // Both comma and space are delimiters, so "1, 2" and "1,2" give the same tokens.
      StringTokenizer st = new StringTokenizer(propertyValue, ", ");
      while (st.hasMoreTokens()) {
        String tokenString  = st.nextToken().trim();
        try {
          Integer tokenInt = new Integer(tokenString);
          // Unknown ids are dropped with a log entry and no threshold is added, keeping the two
          // lists aligned.
          if (LxEventType.getEventType(tokenInt) != null) {
            evtIds.addElement(tokenInt);
            int defThreshold = LxStateTransition.getDefaultThreshold(tokenInt.intValue());
            evtThresholds.addElement(new Integer(defThreshold));
          }
          else {
            LxLogMgr.logError("ERROR: Invalid Event Id" + tokenString + ", continuing.",
                              "LxStateTransitionBean.readConfigProperties()");
          }
        } catch (NumberFormatException e) {
          LxLogMgr.logError("ERROR: Number format error" + tokenString + ", continuing.",
                            "LxStateTransitionBean.readConfigProperties:" + getName(), null, e);
        }
      }
      // A clone is passed because setDefaultThresholds overwrites its argument with -1 and
      // evtThresholds is still needed.
      setDefaultThresholds((Vector)evtThresholds.clone());

      // Now that we have the list of default thresholds, overlay the
      // configured values in order.
      propertyValue = projectProperties.getProperty(getNameSubKey("thresholds"), "");

      int evtz = 0;
      st = new StringTokenizer(propertyValue, ", ");
      while (st.hasMoreTokens()) {
        String tokenString  = st.nextToken().trim();
        try {
          Integer tokenInt = new Integer(tokenString);
          // Saved thresholds overlay the defaults by position; extra values are appended, so the
          // lists can differ in length, e.g. 2 ids and 3 thresholds.
          if (evtz < evtThresholds.size()) {
            evtThresholds.setElementAt(tokenInt, evtz);
          } else {
            evtThresholds.addElement(tokenInt);
          }
        } catch (NumberFormatException e) {
          LxLogMgr.logError("ERROR: Number format error" + tokenString + ", continuing.",
                            "LxStateTransitionBean.readConfigProperties:" + getName(), null, e);
        }
        // The position advances even for a bad token, so the default at that slot stays and later
        // values keep their places.
        evtz++;
      }
      setEventIds(evtIds);
      setThresholds(evtThresholds);
    }

    propertyKey = getNameSubKey("actionGroups");
    propertyValue = projectProperties.getProperty(propertyKey, getDefaultActionGroups());
    // An empty value keeps the current groups; only non-empty lists replace them.
    if (!propertyValue.equals(""))
    {
      Vector actGroups = new Vector();
      StringTokenizer st = new StringTokenizer(propertyValue, ", ");
      while (st.hasMoreTokens())
      {
        String tokenStr = st.nextToken().trim();
        // Each named group is built fresh and reads its own settings from the same properties.
        LxActionGroupBean actGrp = new LxActionGroupBean(tokenStr, getEsmSumCfg(), this);
        actGrp.readConfigProperties(projectProperties);
        actGroups.addElement(actGrp);
      }
      setActionGroups(actGroups);
    }
  }
}
