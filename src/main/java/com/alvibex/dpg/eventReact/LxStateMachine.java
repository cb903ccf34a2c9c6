package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.event.LxThresholdEvent;
import com.alvibex.dpg.feature.LxThresholdFeatureTest;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxNamedObject;
import com.alvibex.dpg.utility.LxProperties;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contains the state (Entry, Runtime or null) and the controller transitions
 * (Entry, Runtime, Abort and Exit). Contains the persisted ESM config properties.
 * The EventReact DB is responsible for instantiating these, and calling the
 * instances via
 * {@link LxStateMachine#receiveEvent(LxEvent event, LxEventReactDatabase erdb) receiveEvent(...)} .
 *
 */
public class LxStateMachine extends LxNamedObject
{
   /**
    * Version number of code for Persisted Format.
    */
   public static final int ESM_PERSISTED_FORMAT_VERSION = 1;

   /**
    * 'Entry' state and transition key.
   **/
   public static final String ENTRY = "Entry";  // string must match GUI
   /**
    * 'Runtime' state and transition key.
   **/
   public static final String RUNTIME = "Runtime";  // string must match GUI
   /**
    * 'Abort' transition key.
   **/
   public static final String ABORT = "Abort";  // string must match GUI
   /**
    * 'Exit' transition key.
   **/
   public static final String EXIT = "Exit";  // string must match GUI

   /**
    * Properties file 'enabled' key, LxProperties key, static final String.
    */
   public static final String P_ENABLED = "enabled";
   /**
    * Properties file 'enabled' default, LxProperties value.
    */
   public static final Boolean DEFAULT_ENABLED = new Boolean(true);

   /**
    * Supported Transition 'types'.
    */
   private static final String s_validTransitionNames[] =
   { ENTRY, RUNTIME, ABORT, EXIT };

   /**
    * The Hashtable of the different transitions that this state machine contains.
    */
   private final Hashtable m_transitions = new Hashtable();

   /**
    * This keeps track of the internal state of the state machine (Entry, Runtime or null).
    * A null string means the state machine is not active.
    * This does not get stored in the property file.
    */
   protected String m_state = null;

   /**
    * The resulting summary configuration of this state machine config.
    */
   private LxEsmSummaryConfig m_esmSumCfg;
   /**
    * Properties containing all of this state machine's sub properties
    * down to the transitions and actions.
    */
   private LxProperties m_properties;


   /**
    * Creates our object from the <b>passed in properties</b>.
    * <br>Remember to call {@link #init(LxEsmSummaryConfig) init} prior
    * to use.
    *
    * @param esmCfgName   the name of this esm config
    * @param properties   the properties that define state machine
    *    and its Transition children
    */
   LxStateMachine(String esmCfgName,
                  LxProperties properties
      )
   {
      // The properties are only stored here; transitions are not built until init is called.
      super(esmCfgName);

      m_properties      = properties;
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
    * Initializes ourself from the specified Properties file.
    * @param esmSumCfg    the configuration of the parent ESM
    * @throws LxConfigPropertiesException if there is a problem reading the properties
    * @see LxStateMachine#getEsmCfgPFVersion()
    */
   void init(LxEsmSummaryConfig esmSumCfg) throws LxConfigPropertiesException
   {
      // Must be set first, since the transitions and setState go through the summary config to
      // reach the event react database.
      m_esmSumCfg = esmSumCfg;

      //--------------------
      // do we match our name
      //--------------------
      // check the name field inside the property file and warn if different
      String sname = getEsmCfgName();
      if (! sname.equals(this.getName()))
      {
         LxLogMgr.logError("WARNING: esmCfg name '" + sname +
                           "' does NOT match the ESM summary config name '" + (this.getName()) + "'",
                           "LxStateMachine.init");
      }

      //--------------------
      // Log a warning if the Persisted Format Version does not
      // match the code version
      //--------------------
      int pfv = getEsmCfgPFVersion();
      // A missing pfVersion reads as 1, so an old file with no version counts as current and is
      // not rewritten.
      if (pfv != ESM_PERSISTED_FORMAT_VERSION)
      {
         LxLogMgr.logError("WARNING: persisted format pfVersion '" + pfv +
                           "' does NOT match the current code version '" + ESM_PERSISTED_FORMAT_VERSION + "' - updating..." ,
                           "LxStateMachine.init:" + getName());

         // we automatically update our code version if we detect mismatch
         try
         {
            // Any failure while updating the version is ignored, so a read only store cannot stop
            // the state machine from being set up.
            setPFVersion(ESM_PERSISTED_FORMAT_VERSION);
         }
         catch (Exception ex)
         {
            // yes we ignore it
         }
      }


      //--------------------
      // Entry transition
      //--------------------
      LxStateTransition t = new LxStateTransition(ENTRY, getProperties(), this);
      // Entry, Runtime, Abort and Exit are all built here.
      m_transitions.put(ENTRY, t);

      //--------------------
      // Runtime transition
      //--------------------
      t = new LxStateTransition(RUNTIME, getProperties(), this);
      m_transitions.put(RUNTIME, t);

      //--------------------
      // Abort transition
      //--------------------
      t = new LxStateTransition(ABORT, getProperties(), this);
      m_transitions.put(ABORT, t);

      //--------------------
      // Exit transition
      //--------------------
      t = new LxStateTransition(EXIT, getProperties(), this);
      m_transitions.put(EXIT, t);

      //--------------------
      // init all transitions
      //--------------------
      for (Enumeration en = m_transitions.elements(); en.hasMoreElements(); )
      {
         ((LxStateTransition) en.nextElement()).init(getEsmSumCfg());
      }

   }


   /**
    * Determines our parent ESM Summary Config.
    * @return the config (snapshot) of the entire ESM that we belong within
    */
   final LxEsmSummaryConfig getEsmSumCfg()
   {
      return m_esmSumCfg;
   }

   /**
    * Returns the name of this ESM config.
    *
    * @return the name of the state machine or "unknownName"
    */
   final String getEsmCfgName()
   {
      return getProperties().getProperty("name", "unknownName");
   }


   /**
    * Returns the Persisted Format version stored in the properties
    * under "pfVersion".
    *
    * @return the currently loaded Persisted Format version, or 1 if not defined.
    * @see #ESM_PERSISTED_FORMAT_VERSION
    */
   final int getEsmCfgPFVersion()
   {
      return getProperties().getInt("pfVersion", 1);
   }

   /**
    * Returns whether the ESM config above shall get executed or not.
    * Currently only settable by the property-file.
    *
    * @return true if we shall get called for events, false if we should not.
    */
   final boolean isEnabled()
   {
      // Missing or unparsable values fall back to DEFAULT_ENABLED, so a state machine is enabled
      // unless the file says otherwise.
      return getProperties().getBoolean(P_ENABLED, DEFAULT_ENABLED.toString());
   }

   /**
    * Returns the internal state this state machine is in:
    * <ul>
    * <li>{@link #ENTRY}</li>
    * <li>{@link #RUNTIME}</li>
    * <li>null</li>
    * </ul>
    *
    * @return the state of the state machine, null if esm idle
    */
   final String getState()
   {
      return m_state;
   }

   /**
    * Retrieves the transition associated with the indicated string index.
    *
    * @param transitionName used to retrieve the desired transition
    * @return the transition associated with the transitionName, or null
    */
   final LxStateTransition getStateTransition(String transitionName)
   {
      return (LxStateTransition) m_transitions.get(transitionName);
   }


   /////////////////////////////////////////////////////////////////////////////
   //
   // Internal State Change Methods
   //
   /////////////////////////////////////////////////////////////////////////////

   /**
    * Sets the internal state.
    *
    * @param state the String state to make our new internal state
    *    (no checking, must be one of { ENTRY, RUNTIME or null } )
    */
   private synchronized void setState(String state)
   {
      // Synchronized so that a state change and the database removal on null happen together for
      // event threads.
      m_state = state;

      // if we reset the state, then we remove this state machine from the database here
      if (m_state == null)
      {
         // Going back to null removes this machine from the database, so setting null on an
         // already idle machine still asks the database to remove it.
         getEsmSumCfg().getEventReactDb().removeStateMachine(getEsmSumCfg().getName(), this);
      }
   }

   /////////////////////////////////////////////////////////////////////////////
   //
   // Actionable Event Notification Methods
   //
   /////////////////////////////////////////////////////////////////////////////

   /**
    * I am called when I am registered for an event and that event is received and deemed actionable by the
    * EventReact Database.
    * <br>If we are idle, then we must have an Entry transition present, otherwise
    * we will ignore the event.
    *
    * <p>After the entry transition the runtime transition is run, if present.
    * <br>If no Exit or Abort transition has registered events, then the state immediately returns
    * to null, i.e. IDLE.
    * </p>
    *
    *
    * @param event    the LxEvent that was received, always non-null
    * @param erdb     the Event React Database reference
    */
   final void receiveEvent(LxEvent event, LxEventReactDatabase erdb)
   {
      // if not enabled, always remain null, and return
      if (!this.isEnabled())
      {
         // A disabled machine is forced back to idle, which also takes it out of the database if
         // it was running.
         setState(null);
         return;
      }

      try
      {
         //--------------------
         // determine transitions
         //--------------------
         LxStateTransition stEntry = (LxStateTransition) m_transitions.get(LxStateMachine.ENTRY);
         LxStateTransition stRuntime = (LxStateTransition) m_transitions.get(LxStateMachine.RUNTIME);

         //--------------------
         // are we idle
         //--------------------
         if (getState() == null)
         {
            //--------------------
            // first test that this is a valid entry event (based on entry settings)
            //--------------------
            if ((stEntry == null) || (!stEntry.isEventActionable(event)))
            {
               // While idle, only an event accepted by the Entry transition can start the machine;
               // all others are dropped.
               return;
            }

            //--------------------
            // check threshold events against the configured entry threshold
            //--------------------
            if (event instanceof LxThresholdEvent)
            {
               // -1 means the Entry transition has no threshold set for this event id.
               int thRefValue = -1;
               // check event being processed's defined threshold
               thRefValue = stEntry.getEventThreshold(event.getType().getEventId());
               // report an error if none is defined and ignore the event
               if (thRefValue == -1)
               {
                  LxLogMgr.log("ERROR: Received unknown threshold event: " + event.getType().getName(),
                               "LxStateMachine.receiveEvent:" + getName());
                  setState(null);
                  return;
               }

               //--------------------
               // Grab the Threshold Event and remove immediately
               // if firing threshold > config threshold
               //--------------------
               LxThresholdEvent tEvt = (LxThresholdEvent) event;
               int currentFireThreshold = tEvt.getThresholdValue().intValue();
               // The machine fires only when the reading is at or below the configured value; for
               // example, with a threshold of 20, a reading of 25 is ignored and 20 fires.
               if (currentFireThreshold  > thRefValue)
               {
                  setState(null);
                  return;
               }

               //--------------------
               // if it is not a 'test' feature, the out of battery state machine
               // must exist and be active
               //--------------------
               if (!(event.getFeature() instanceof LxThresholdFeatureTest))
               {
                  // Threshold entries that are not test events also need the out of battery
                  // machine to be running; if it is missing or idle, this machine stays idle.
                  LxStateMachine inbatt =
                     erdb.getStateMachine(LxEventType.E_OUT_BAT);
                  if (inbatt == null)
                  {
                     setState(null);
                     return;
                  }

                  if (inbatt.getState() == null)
                  {
                     setState(null);
                     return;
                  }
               }

            }

            //--------------------
            // ON ENTRY, ENTRY TRANSITION:
            // We are entering the Entry state, flip the state to Entry and run entry
            //--------------------
            setState(LxStateMachine.ENTRY);

            // The state is set to Entry before the transition runs, so code running inside it sees
            // the machine as active.
            stEntry.run(erdb, this, event, true);

            //--------------------
            // now the runtime state, if there is a runtime transition
            //--------------------
            if (stRuntime != null)
            {
               //--------------------
               // FLIP THE internal STATE to RUNTIME now
               //--------------------
               setState(LxStateMachine.RUNTIME);
               // the runtime transition is run with false as the last argument,
               // unlike the entry transition
               stRuntime.run(erdb, this, event, false);
            }

            //--------------------
            // MUST determine if there are FURTHER transitions (EXIT, or ABORT) before resetting the internal state to null
            // if no further transitions possible then reset to null (== IDLE)
            //--------------------
            boolean isValidFurther = false;

            // we test if we have any further transitions with registered events
            LxStateTransition [] st = { (LxStateTransition) m_transitions.get(LxStateMachine.EXIT),
                                        (LxStateTransition) m_transitions.get(LxStateMachine.ABORT) };

            for (int i = 0; i < st.length; i++)
            {
               LxStateTransition transition = st[i];
               // The machine stays in Runtime only if an Exit or Abort transition has registered
               // events that could end it; otherwise it would never leave Runtime.
               if (transition != null && transition.getEventIds().size() > 0)
               {
                  isValidFurther = true;
                  break;
               }
            }
            // With nothing left that could end it, the machine goes idle at once, and the next
            // entry event starts it again.
            if (!isValidFurther)
            {
               setState(null);
            }


            return;

         } // end if IDLE


         //--------------------
         // ON RUNTIME:
         // When we are RUNNING the event can match the Exit or Abort transition.
         //--------------------
         if (LxStateMachine.RUNTIME.equals(getState()))
         {
            // get the 2 transitions, and test if we shall serve
            LxStateTransition  [] st = { (LxStateTransition) m_transitions.get(LxStateMachine.EXIT),
                                         (LxStateTransition) m_transitions.get(LxStateMachine.ABORT) };

            for (int i = 0; i < st.length; i++)
            {
               LxStateTransition transition = st[i];

               // if the event is actionable in our Exit/Abort -> activate it
               if ((transition != null) && transition.isEventActionable(event))
               {
                  //--------------------
                  // action the Exit/Abort
                  // 1) stop the runtime transition
                  // 2) make the internal state null
                  // 3) run the transition
                  //--------------------
                  if (stRuntime != null)
                  {
                     // Runtime is stopped before the state is cleared and the Exit or Abort
                     // transition runs, so it does not overlap the closing actions.
                     stRuntime.stop(event);
                  }

                  setState(null);

                  // The loop goes on after a match, so if Exit and Abort both accept the event,
                  // both run.
                  transition.run(erdb, this, event, true);
               }  // end EXIT/ABORT
            }  // end for run Exit or Abort if events are caught
         }  // end State = Runtime

      }
      catch (InterruptedException ie)
      {
         // An interrupted transition is logged and the state is left as it stood; it is not reset
         // to idle.
         LxLogMgr.logError("Error processing received event: " + event.getType().getName(),
                           "LxStateMachine.receiveEvent:" + getName(),
                           null, ie);
         return;
      }
   } // END receiveEvent(LxEvent)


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
         LxStateTransition transition = (LxStateTransition)(en.nextElement());
         if (i > 0) sb.append(", ");
         sb.append(transition.toString());
      }

      sb.append("]");
      return(sb.toString());
   }

} // end class LxStateMachine
