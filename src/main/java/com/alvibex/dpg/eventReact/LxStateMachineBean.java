package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.beans.LxBaseConfigPropertiesBean;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;

//==============================================================================
// LxStateMachineBean Class.
//==============================================================================

/**
 * Bean for a state machine configuration.
 * Contains the transition beans, of which the Entry bean holds the threshold.
 */
public class LxStateMachineBean extends LxBaseConfigPropertiesBean
{
   /**
    * 'Entry Threshold' property change name.
   **/
   public static final String P_ENTRY_THRESHOLD = "entryThreshold";
   /**
    * Property change name fired with null values so an open customizer reloads its fields.
    */
   public static final String RESET_GUI_TO_DEFAULTS = "resetStateMachineGUI";

   /**
    * Reference to our summary config (so we can access the erdb)
    */
   private LxEsmSummaryConfig m_esmSumCfg;
   /**
    * The properties last read by this bean.
    */
   private LxProperties m_properties;


   /**
    * Tells us if we are enabled or not.
    */
   private boolean m_isEnabled = true;

   /**
    * The Hashtable of the different transitions that this state machine contains.
    */
   private final Hashtable m_transitions = new Hashtable();

   /**
    * Creates our object.
    *
    * @param esmCfgName   the name of this esm config
    * @param esmSumCfg    the summary configuration that contains the variables, and indirectly
    *    the erdb that we act upon.
    */
   LxStateMachineBean(String esmCfgName, LxEsmSummaryConfig esmSumCfg
      )
   {
      // Transitions are created only in readConfigProperties, so the threshold methods return -1
      // or do nothing until then.
      super(esmCfgName);
      m_esmSumCfg = esmSumCfg;
   }

   /**
    * Returns a reference to the ESM Summary Config variable source.
    *
    * @return the esm summary configuration that we consider
    */
   final LxEsmSummaryConfig getEsmSumCfg()
   {
      return m_esmSumCfg;
   }

   /**
    * Returns the Properties associated with this OBJECT
    *
    * @return the top level (of this object) Properties file
    */
   final LxProperties getProperties()
   {
      return m_properties;
   }


   /**
    * Determines our bean descriptor.
    *
    * @return our bean descriptor
    */
   public java.beans.BeanDescriptor getBeanDescriptor()
   {
      return new BeanDescriptor(LxStateMachineBean.class,
                                LxStateMachineCustomizer.class);
   }

   ////////////////////////////////////////////////////////////////////////////////
   //
   // Property methods
   //
   ////////////////////////////////////////////////////////////////////////////////

   /**
    * Sets whether this LxStateMachine shall be executed or not.
    *
    * @param isEnabled specific whether we shall be active or not
    */
   public final void setEnabled(boolean isEnabled)
   {
      Boolean oldIsEnabled = new Boolean(m_isEnabled);
      m_isEnabled = isEnabled;
      // fire this for any extra notification
      firePropertyChange(LxStateMachine.P_ENABLED, oldIsEnabled, new Boolean(m_isEnabled));
   }

   /**
    * Queries the object's enabled status.
    *
    * @return true if the state machine is executing, false if not.
    */
   public final boolean isEnabled()
   {
      return m_isEnabled;
   }

   /**
    * Returns the entry threshold of the first entry event associated with the ESM.
    *
    * @return the threshold value, or -1 if there is no entry transition
    * @see #getEntryThreshold(int evtId)
    */
   public final int getEntryThreshold()
   {
      // the first ID is the currently selected threshold associated with the ESM
      return getEntryThreshold(getEsmSumCfg().getEntryEvtIds()[0]);
   }

   /**
    * Sets the entry threshold of the threshold event associated with the ESM.
    * This method activates the property change notification. It is a convenience
    * method for this bean.
    *
    * @param threshold the new threshold value
    * @see #setEntryThreshold(int evtId, int threshold)
    */
   public final void setEntryThreshold(int threshold)
   {
      // the first ID is the currently selected threshold associated with the ESM
      int evtId = getEsmSumCfg().getEntryEvtIds()[0];
      int oldThreshold = getEntryThreshold(evtId);
      setEntryThreshold(evtId, threshold);

      // Old and new values are passed as Integer objects; firePropertyChange sends nothing when
      // they are equal.
      firePropertyChange(P_ENTRY_THRESHOLD,
                         new Integer(oldThreshold), new Integer(threshold));
   }

   /**
    * Returns the entry threshold value assigned to a particular event ID.
    *
    * @param evtId id associated with entry event
    * @return the int threshold value associated with the event
    */
   final int getEntryThreshold(int evtId)
   {
      // Stays -1 when there is no Entry transition, matching the value LxStateMachine treats as
      // unknown.
      int threshold = -1;

      LxStateTransitionBean tb = (LxStateTransitionBean) m_transitions.get(LxStateMachine.ENTRY);
      if (tb != null)
      {
         threshold = tb.getEventThreshold(evtId);
      }

      return threshold;
   }

   /**
    * Sets the entry threshold value only to a particular event ID. No property change is activated
    * with this method.
    *
    * @param evtId id associated with entry transition
    * @param threshold new threshold value for the ID
    */
   final void setEntryThreshold(int evtId, int threshold)
   {
      LxStateTransitionBean bean = (LxStateTransitionBean) m_transitions.get(LxStateMachine.ENTRY);
      if (bean != null)
      {
         bean.setEventThreshold(evtId, threshold);
      }
   }

   /**
    * Returns the default int threshold value assigned to a particular event ID.
    *
    * @param evtId id associated with entry transition
    * @return the int default threshold value associated with the ID
    */
   final int getDefaultThreshold(int evtId)
   {
      return LxStateTransition.getDefaultThreshold(evtId);
   }


   /**
    * Retrieves the transition associated with the indicated string index.
    *
    * @param  transitionName string key to use to retrieve the desired transition
    * @return the transition associated with the transitionName, or null
    */
   LxStateTransitionBean getTransition(String transitionName)
   {
      return (LxStateTransitionBean) m_transitions.get(transitionName);
   }

   /**
    * Reset the entry threshold of the given event to its default.
    */
   public void resetToDefaults(int evtId)
   {
      // reset to default values
      setEntryThreshold(evtId, getDefaultThreshold(evtId));

      // give the customizer the nudge if it is open ;-)
      firePropertyChange(RESET_GUI_TO_DEFAULTS, null, null);
   }

   /**
    * Prints out a readable string describing this state machine and its transitions.
    *
    * @return a readable string for this state machine
    */
   public String toString()
   {
      String classString = "\"" + getClass().getName() + " " + getName() + "\": ";

      StringBuffer sb = new StringBuffer();
      sb.append(classString);
      sb.append("pfVersion=" + getPFVersion() + ", ");
      sb.append("enabled=" + isEnabled() + ", [");

      int i = 0;

      for (Enumeration en = m_transitions.elements(); en.hasMoreElements(); i++)
      {
         LxStateTransitionBean transition = (LxStateTransitionBean)(en.nextElement());
         if (i > 0) sb.append(", ");
         sb.append(transition.toString());
      }

      sb.append("]");
      return(sb.toString());
   }

   /**
    * Returns the default properties for this ESM.
    *
    * @param esmSumCfg our ESM summary configuration (used to determine device and ESM name)
    * @return the default properties, or empty properties if there are none
    */
   public static final LxProperties getDefaultEsmProperties(LxEsmSummaryConfig esmSumCfg)
   {
      // The defaults are chosen by device type and ESM config name.
      LxProperties props = LxEsmConfig.getDefaultEsmProperties(esmSumCfg.getEventReactDb().getDeviceType(),
                                                              esmSumCfg.getEsmCfgName()
         );

      // properties must not be null
      if (props == null)
      {
         // An empty set is returned instead of null, so callers can read keys and get the
         // defaults.
         props = new LxProperties();
      }

      return props;
   }   // end getDefaultEsmProperties


   //////////////////////////////////////////////////////////////////////////
   //
   // LxProperties methods
   //
   //////////////////////////////////////////////////////////////////////////


   /**
    * Configuration properties that differ from the reference properties are written
    * to the properties.
    *
    * @param props    the properties to write to
    * @param ref_props   the reference properties against which the current config is compared
    * @exception LxConfigPropertiesException if there is a problem writing the properties
    */
   public void writeConfigProperties(LxProperties props, LxProperties ref_props)
      throws LxConfigPropertiesException
   {
      // The base properties are written first, then this state machine's own keys, then each
      // transition.
      super.writeConfigProperties(props, ref_props);


      String propertyKey = "";

      // write the property name if different from ours
      propertyKey = "name";
      String name = getName();
      // Each key is written only when it differs from the reference and is removed otherwise, so
      // the output holds only differences from the reference.
      if (!name.equals(ref_props.getProperty(propertyKey, "")))
      {
         props.put(propertyKey, name);
      }
      else
      {
         // remove this if it matches
         props.remove(propertyKey);
      }

      propertyKey = "pfVersion";
      int iver = LxStateMachine.ESM_PERSISTED_FORMAT_VERSION;
      // A missing reference version reads as 0 here but as 1 on read, so a reference without
      // pfVersion always gets the version written.
      if (iver != ref_props.getInt(propertyKey, 0))
      {
         // persist the version number
         props.putInteger(propertyKey, iver);
      }
      else
      {
         props.remove(propertyKey);
      }

      //--------------------
      // Persist the enabled property only if different to our default
      //--------------------
      boolean defv = LxStateMachine.DEFAULT_ENABLED.booleanValue();
      propertyKey = LxStateMachine.P_ENABLED;
      // enabled is compared with the fixed default, not the reference properties, so it is only
      // written when disabled.
      if (isEnabled() != defv)
      {
         props.putBoolean(propertyKey, isEnabled());
      }
      else
      {
         props.remove(propertyKey);
      }

      //--------------------
      // for all of our transitions, write them to the properties
      //--------------------
      for (Enumeration en = m_transitions.elements(); en.hasMoreElements(); )
      {
         ((LxStateTransitionBean) en.nextElement()).writeConfigProperties(props, ref_props);
      }
   }

   /**
    * Sets the values for this esm config, by reading the indicated properties.
    * Sets to the defaults if not present, and creates and reads the
    * Entry, Runtime and Abort transitions.
    */
   public void readConfigProperties(LxProperties props)
      throws LxConfigPropertiesException, PropertyVetoException
   {
      super.readConfigProperties(props);

      // Stored before the transitions read them, so getProperties is valid while they load.
      m_properties = props;

      //--------------------
      // name
      //--------------------
      // check the name field inside the property file and warn if different
      String sname = props.getProperty("name", "unknownName");
      if (! sname.equals(this.getName()))
      {
         LxLogMgr.logError("WARNING: esmCfg name '" + sname +
                           "' does not match the ESM summary config name '" + (this.getName()) + "'",
                           "LxStateMachineBean.readConfigProperties");
      }

      //--------------------
      // Log a warning if the Persisted Format Version does not
      // match the code version
      //--------------------
      int pfv = props.getInt("pfVersion", 1);
      if (pfv != LxStateMachine.ESM_PERSISTED_FORMAT_VERSION)
      {
         LxLogMgr.logError("WARNING: persisted format pfVersion '" + pfv +
                           "' does NOT match the current code version '" +
                           LxStateMachine.ESM_PERSISTED_FORMAT_VERSION + "' - updating..." ,
                           "LxStateMachineBean.readConfigProperties:" + getName());
         // we automatically update our code version if we detect mismatch
         setPFVersion(LxStateMachine.ESM_PERSISTED_FORMAT_VERSION);
      }


      //--------------------
      // is enabled or not
      //--------------------
      boolean enabled = props.getBoolean(LxStateMachine.P_ENABLED, LxStateMachine.DEFAULT_ENABLED.toString());
      // setEnabled fires a property change, so listeners hear about it on every read, not only on
      // a change.
      setEnabled(enabled);  // propagates up a property change


      //--------------------
      // Entry transition
      //--------------------
      LxStateTransitionBean t = new LxStateTransitionBean(LxStateMachine.ENTRY, getEsmSumCfg(), this);
      // Every read replaces the transition beans under the same keys, dropping any earlier edits.
      m_transitions.put(LxStateMachine.ENTRY, t);

      //--------------------
      // Runtime transition
      //--------------------
      t = new LxStateTransitionBean(LxStateMachine.RUNTIME, getEsmSumCfg(), this);
      m_transitions.put(LxStateMachine.RUNTIME, t);

      //--------------------
      // Abort transition
      //--------------------
      t = new LxStateTransitionBean(LxStateMachine.ABORT, getEsmSumCfg(), this);
      m_transitions.put(LxStateMachine.ABORT, t);

      //--------------------
      // read in all transitions from sub properties
      //--------------------
      for (Enumeration en = m_transitions.elements(); en.hasMoreElements(); )
      {
         ((LxStateTransitionBean) en.nextElement()).readConfigProperties(props);
      }


   } // END

} // END
