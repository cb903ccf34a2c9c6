package com.alvibex.dpg.event;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.feature.LxConditionFeatureDefinition;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;
import com.alvibex.dpg.utility.LxiNamedObject;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/** Definition of all available event types
 *
 */
public final class LxEventType implements LxiNamedObject, LxiDescriptiveClass {
   public LxEventType() {}

   /** Creates and registers an event type. Used by defineEventType().
    *
    * @param eventId ID of the event type to create
    * @param name name of the event type to create
    * @param sortPriority sorting priority of the event type
    * @param featureId DPG feature ID associated with this event type
    * @param cancellingEventTypeIds array of event IDs of event types
    * that cancel this new event type or null if none exist
    */
   private LxEventType( final int eventId
                      , final String name
                      , final int sortPriority
                      , final LxFeatureId featureId
                      , final int[] cancellingEventTypeIds
                      ){
      m_eventId = eventId;
      m_name = name;
      m_featureId = featureId;
      m_sortPriority = sortPriority;

      /* While the static initializer has not finished, save the cancelling
       * event IDs so they can be resolved once all event types exist.
       */
      if ( s_unresolvedCancellingEventTypes != null ){
         // append returns a new array, so the field is reassigned each time. Rows keep the order
         // of construction.
         s_unresolvedCancellingEventTypes =
            (Object[][]) LxCollectionUtility.append
                         ( s_unresolvedCancellingEventTypes
                         , new Object[] { this, cancellingEventTypeIds }
                         )
            ;
      }

      // s_types and s_typeObjs are guarded by the same lock, so getTypes never caches an array
      // that misses a type being added now.
      synchronized( s_types ) {
         // save event type/instance mapping
         s_types.put( name, this );
         // Clears the cached sorted array so that the next getTypes call rebuilds it with this
         // type included.
         s_typeObjs = null;
      }
   }

   /** Fully initialize an event type, or return the one already defined under the same name.
    * @param eventId ID of event.
    * @param name name of event.
    * @param sortPriority priority of event.
    * @param featureId feature ID of the event.
    * @param cancellingEventIds list of event IDs that cancel this one,
    * or null if no events can cancel this event.
    */
   private static LxEventType defineEventType( final int eventId
                                             , final String name
                                             , final int sortPriority
                                             , final LxFeatureId featureId
                                             , final int[] cancellingEventIds
                                             ){
      // The lookup is by name only. If the name is already registered, the existing type is
      // returned, and the new ID, priority, feature and cancellers are ignored.
      LxEventType et = (LxEventType) s_types.get( name );

      if ( et == null )
         return new LxEventType( eventId
                               , name
                               , sortPriority
                               , featureId
                               , cancellingEventIds
                               );
      return et;

   }

   /**
    *
    * @return International event id
    */
   public int getEventId() {
      return m_eventId;
   }

   /** Look up an event type by name.
    *
    * @param name name of the event
    *
    * @return an event type object corresponding to the name passed in
    *
    * @throws LxUnknownEventTypeException if the event name is unknown
    */
   public static LxEventType getType( final String name )
                throws LxUnknownEventTypeException {
      LxEventType et = (LxEventType) s_types.get( name );

      if ( et == null )
         throw new LxUnknownEventTypeException( name );

      return et;
   }

   /** Look up an event type by id.
    *
    * @param id internal event identifier
    * @return an event type object corresponding to the id passed in
    *
    * @throws LxUnknownEventTypeException if the id corresponds to an unknown event
    */
   public static LxEventType getType( final int id )
                throws LxUnknownEventTypeException {
      // This is a linear scan over every registered type. Hashtable order is unspecified, so when
      // two types share an ID, which one is returned is not fixed.
      Enumeration e = s_types.elements();

      while(e.hasMoreElements()){
         LxEventType et = (LxEventType)e.nextElement();
         if(id == et.getEventId())
            return( et );
      }

      // The message text is "EventId=" followed by the ID, for example "EventId=99".
      throw new LxUnknownEventTypeException("EventId="+id);
   }

   /** Safe way to get an event type by id
    * @param id internal event identifier
    * @return event type object corresponding to the id passed in.
    * Returns null if there is no event type associated with this id.
    */
   public static LxEventType getEventType( final int id ){
      LxEventType et = null;
      try{
         // Turns an unknown ID into a null return instead of an exception, so callers must check
         // for null.
         et = getType( id );
      }catch( LxUnknownEventTypeException e ){
         ;
      }
      return et;
   }

   /** Return a sorted list of all event types.
    *
    * @return an array of all event types instances
    */
   public static LxEventType[] getTypes(){
      synchronized( s_types ) {
         // The sorted array is built lazily and cached until the constructor clears it. Every
         // caller gets the same array instance.
         if ( s_typeObjs == null ) {
            s_typeObjs = (LxEventType[])
                         LxCollectionUtility.toArray
                         ( eventTypeClass != null
                           ? eventTypeClass
                           : (eventTypeClass = classForName("com.alvibex.dpg.event.LxEventType"))
                         , s_types.elements()
                         );
            // Sorting is done by LxStringUtility, which presumably orders by name or string form
            // rather than by m_sortPriority.
            LxStringUtility.sortInPlace( s_typeObjs );
         }
      }
      return s_typeObjs;
   }

   /** Access to the event types that cancel an event instance.
    * @return LxEventType[] of event types that cancel this event.
    * <p> If no event types cancel this one, then an empty set is
    * returned (getCancellingEventTypes().length == 0)
    */
   public LxEventType[] getCancellingEventTypes(){
      // Returns a clone so callers cannot change the stored cancellers. With no cancellers, the
      // per-instance empty array is returned instead.
      return m_cancellingEventTypes != null
             ? m_cancellingEventTypes.clone()
             : EMPTY_EVENT_TYPE_LIST
             ;
   }

   /** Access to the event type ids that cancel an event instance.
    * @return an array of the ids of the events that cancel this event type
    */
   public int[] getCancellingEventTypeIds(){
      // With no cancellers this returns null, not an empty array. getCancellingEventTypes returns
      // an empty array in the same case.
      if ( m_cancellingEventTypes != null ){
         int[] ids = new int[ m_cancellingEventTypes.length ];
         for ( int i = 0; i < m_cancellingEventTypes.length; ++i )
            ids[ i ] = m_cancellingEventTypes[ i ].getEventId();

         return ids;
      }

      return null;
   }

   /** Determine if a specific event type cancels this event type
    *
    * @param et event type to check
    *
    * @return true if the event type cancels this one, false otherwise
    */
   public boolean isCancellingEventType( final LxEventType et ){
      // indexOf matching goes through equals, which compares by name, so any LxEventType with the
      // same name counts as a match.
      if ( m_cancellingEventTypes != null )
         return LxCollectionUtility.indexOf( m_cancellingEventTypes, et ) != -1;

      return false;
   }

   /**
    * @param name name to set
    */
   public void setName(final String name ) {
      // The s_types key is not changed here. After a rename, getType(String) still finds this
      // object under its old name, while hashCode and equals use the new one.
      m_name = name;
   }

   /**
    * @return name of this event type
    */
   public String getName() {
      return m_name;
   }

   /** Overridden to insure hashing is like equals
    * based on the name of an event type instead of the type object itself
    */
   public int hashCode(){
      // This must stay consistent with equals, which also compares by name. getName() returning
      // null throws a NullPointerException here.
      return getName().hashCode();
   }

   /** Perform an equals typed against the event name
    * @param o event (must be a LxEventType)
    * @return true if event type objects have the same name attribute
    */
   public boolean equals( final Object o ){
       // Compares exact classes rather than using instanceof. The class is fetched lazily and
       // cached in eventTypeClass.
       return o != null &&
          o.getClass() == ( eventTypeClass != null
                            ? eventTypeClass
                            : ( eventTypeClass = classForName( "com.alvibex.dpg.event.LxEventType" ) )
                          ) &&
          ( (LxEventType) o ).getName().equals( getName() );
   }

   /** List the name of the event type
    * @return the name of the event type
    */
   public String toString(){
      return getName();
   }

   /**
    * @see LxiDescriptiveClass#getClassDisplayName()
    */
   public String getClassDisplayName( final int argument ){
      String name = getClassDisplayName();
      // -1 means no argument, and the raw display name is returned. Any other value is substituted
      // as the {0} argument through MessageFormat.
      return( argument == -1 ? name : MessageFormat.format( name,
                                                        new Integer(argument) ) );
   }

   /**
    * @see LxiDescriptiveClass#getClassDisplayName()
    */
   public String getClassDisplayName(){ return LxEventTypeResources.rb.getString( m_eventId ); }

   /**
    * @see LxiDescriptiveClass#getClassDisplayDescription()
    */
   public String getClassDisplayDescription(){ return LxEventTypeDescriptionResources.rb.getString( m_eventId ); }

   /** A sorting priority based on this event's importance relative to other event types.
    * @return the default priority between conditions.
    */
   public int getPriority(){
      return m_sortPriority;
   }

   /** Access the feature associated with this event type
    * @return the feature ID associated with this event type
    */
   public LxFeatureId getFeatureId(){ return m_featureId; }

   /** Get the event type object from a feature object.
    * @param feature feature for which to get an event type
    * @return the equivalent event type associated with a feature
    * @throws LxUnknownEventTypeException if no equivalent event type exists
    */
   public static LxEventType getTypeFromFeature( final LxFeature feature )
                throws LxUnknownEventTypeException {
      LxFeatureId fid = feature.getFeatureId();

      Enumeration e = s_types.elements();

      while( e.hasMoreElements() ){
         LxEventType et = (LxEventType)e.nextElement();
         // Matches on the numeric feature ID. The first match in Hashtable order wins; note that
         // E_SCHEDULED_EVENT uses LxFeatureId.UNKNOWN.
         if( fid.getId() == et.getFeatureId().getId() )
            return et;
      }

      throw new LxUnknownEventTypeException( "FeatureId:"+fid.getId() );
   }

   /** Get the severity of this event type
    * @return the severity id of the event type as defined by the feature,
    * or 0 if the feature is not a condition
    */
   public int getSeverity(){

      // Stays 0 when the feature is not a condition or the lookup throws.
      int severity = 0;

      try{
         // get the feature from the feature ID
         LxFeatureDefinition fd = LxFeatureFactory.getFeatureDefinition( getFeatureId() );

         // ensure that this feature is actually a condition
         if( fd instanceof LxConditionFeatureDefinition )
            severity = ((LxConditionFeatureDefinition)fd).getSeverity().getId();

      }catch( LxFeatureException e ){
         // A feature lookup failure is logged, not rethrown, so callers always get a value back.
         LxLogMgr.logError( "WARNING: Attempt to get condition severity from an " +
                            "unknown/unsupported feature #:" + getFeatureId().getId(),
                            "LxEventType.getSeverity",
                            null,
                            e );
      }

      return severity;
   }

   /** Helpful instructions associated with this event type
    * @return a short comment on what to do if this event is active.
    */
   public String getHelpfulInstructions(){
      // default message
      String msg = LxEventReactMgrResources.rb.getString( 136 );

      try{
         // On failure or a non-condition feature, the default message from resource 136 is
         // returned. A null instruction string also keeps that default.
         LxFeatureDefinition fd = LxFeatureFactory.getFeatureDefinition( getFeatureId() );

         // ensure that this feature is actually a condition
         if( fd instanceof LxConditionFeatureDefinition ){
            // get help instructions from feature
            String str = ((LxConditionFeatureDefinition)fd).getHelpfulInstructions();
            if( str != null )
               msg = str;
         }

      }catch( LxFeatureException e ){
         LxLogMgr.logError( "WARNING: Attempt to get condition helpful instructions from an " +
                            "unknown/unsupported feature #:" + getFeatureId().getId(),
                            "LxEventType.getHelpfulInstructions",
                            null,
                            e );
      }

      return msg;
   }

   /** International event id. */
   private int m_eventId;

   /** Name of the event. */
   private String m_name;

   /** Feature ID associated with this event type. */
   private LxFeatureId m_featureId;

   /** Static mapping of names to event type objects. */
   private static final Hashtable s_types = new Hashtable();

   /** Cached sorted array of all event type objects */
   private static LxEventType[] s_typeObjs;

   /** An array of event types that cancel this event. */
   private LxEventType[] m_cancellingEventTypes;

   /** List of unresolved cancelling event types */
   private static Object[][] s_unresolvedCancellingEventTypes = new Object[0][];

   /** This variable should not be changed */
   private final LxEventType[] EMPTY_EVENT_TYPE_LIST = new LxEventType[ 0 ];

   /** Sorting priority. */
   private int m_sortPriority;

   /* Here follow the defined events.
    */
   public static LxEventType E_MONITOR_STARTED;
   public static LxEventType E_CONNECTED;
   public static LxEventType E_MONITOR_STOPPED;
   public static LxEventType E_DISCONNECTED;
   public static LxEventType E_OUT_BAT;
   public static LxEventType E_OUT_RETURN_FROM_BAT;
   public static LxEventType E_OUT_BY;
   public static LxEventType E_BAT_FULL_CHARGE;
   public static LxEventType E_BAT_WEAK;
   public static LxEventType E_BAT_CAPACITY_LTE_N;
   public static LxEventType E_BAT_LOW;
   public static LxEventType E_BAT_TIME_LTE_N_MIN;
   public static LxEventType E_TEMP_HIGH;
   public static LxEventType E_OUT_BOOST_START;
   public static LxEventType E_INP_VOLTAGE_HIGH;
   public static LxEventType E_OUT_VOLTAGE_HIGH;
   public static LxEventType E_OUT_VOLTAGE_LOW;
   public static LxEventType E_BAT_CHARGER_FAILED;
   public static LxEventType E_OUT_LOAD_HIGH;
   public static LxEventType E_BY_POWER_OUT_TOL;
   public static LxEventType E_OUT_LOAD_HIGH_CLEARED;
   public static LxEventType E_BY_POWER_OUT_TOL_CLEARED;
   public static LxEventType E_BAT_TEST_STARTED;
   public static LxEventType E_BAT_TEST_FAILED;
   public static LxEventType E_TEST_FAILED;
   public static LxEventType E_BAT_TEST_PASSED;
   public static LxEventType E_TEST_PASSED;
   public static LxEventType E_SYSTEM_SHUTDOWN_STARTED;
   public static LxEventType E_REPLACE_BAT_NOTICE;
   public static LxEventType E_INP_FREQ_RANGE_OUT;
   public static LxEventType E_SCHEDULED_EVENT;
   
   public static LxEventType E_OUT_RETURN_FROM_BY;
   public static LxEventType E_OUT_BOOST_END;
   public static LxEventType E_OUT_BUCK_START;
   public static LxEventType E_OUT_BUCK_END;
   public static LxEventType E_TEMP_HIGH_CLEARED;
   public static LxEventType E_INP_VOLTAGE_HIGH_CLEARED;
   public static LxEventType E_OUT_VOLTAGE_HIGH_CLEARED;
   public static LxEventType E_INP_FREQ_RANGE_OUT_CLEARED;
   public static LxEventType E_TEST_STARTED;
   public static LxEventType E_AMBIENT_TEMP_HIGH;
   public static LxEventType E_AMBIENT_TEMP_HIGH_CLEARED;
   public static LxEventType E_POWER_MOD_FAILED;
   public static LxEventType E_BAT_MOD_FAILED;
   public static LxEventType E_INT_COMMS_LOST;
   public static LxEventType E_INT_COMMS_RESTORED;
   public static LxEventType E_MAIN_CONTROL_FAILED;
   public static LxEventType E_USER_SPECIFIED_LOAD_HIGH;
   public static LxEventType E_USER_SPECIFIED_LOAD_HIGH_CLEARED;
   public static LxEventType E_REDUN_CTRL_MOD_FAIL;
   public static LxEventType E_REDUN_POWER_LEAVE;
   public static LxEventType E_REDUN_POWER_ENTER;
   public static LxEventType E_TRANSFORMER_TEMP_HIGH;
   public static LxEventType E_TRANSFORMER_TEMP_HIGH_CLEARED;
   public static LxEventType E_USER_INTERFACE_FAILED;
   public static LxEventType E_BAT_TEST_ACCESS_DENIED;
   public static LxEventType E_TEST_ACCESS_DENIED;
   public static LxEventType E_OUT_VOLTAGE_LOW_CLEARED;
   public static LxEventType E_REDUN_BAT_LEAVE;
   public static LxEventType E_REDUN_BAT_ENTER;

   public static LxEventType E_OUT_OFF;  // 79
   public static LxEventType E_OUT_ON;   // 80
   public static LxEventType E_OUT_OFF_PENDING;
   public static LxEventType E_DEV_GEN_ALARM; // 82

   public static LxEventType E_BAT_SW_OPEND; // 83
   public static LxEventType E_BAT_SW_CLOSED; // 84

   static{

      // Each entry gives ID, name, sort priority, feature ID and cancelling IDs. Cancelling IDs
      // may refer to types defined further down, because they are resolved after all definitions.
      E_MONITOR_STARTED = defineEventType( 1
                                         , "E_MonitorStarted"
                                         , 7
                                         , LxFeatureId.MONITOR_STARTED
                                         , null
                                         );

      E_CONNECTED = defineEventType( 2
                                   , "E_Connected"
                                   , 9
                                   , LxFeatureId.D_CONNECTED
                                   , null
                                   );

      E_MONITOR_STOPPED = defineEventType( 3
                                         , "E_MonitorStopped"
                                         , 8
                                         , LxFeatureId.MONITOR_STOPPED
                                         , null
                                         );

      // 4 is cancelled by 2, which marks the disconnect as cleared by a reconnect.
      E_DISCONNECTED = defineEventType( 4
                                      , "E_Disconnected"
                                      , 10
                                      , LxFeatureId.D_DISCONNECTED
                                      , new int[]{ 2 }
                                      );

      E_OUT_BAT = defineEventType( 5
                                         , "E_OutBat"
                                         , 1
                                         , LxFeatureId.D_OUT_BAT
                                         , new int[]{ 6 }
                                         );

      E_OUT_RETURN_FROM_BAT = defineEventType( 6
                               , "E_OutReturnFromBat"
                               , 5
                               , LxFeatureId.D_OUT_RETURN_FROM_BAT
                               , null
                               );

      E_OUT_BY = defineEventType( 7
                                 , "E_OutBy"
                                 , 17
                                 , LxFeatureId.D_OUT_BY
                                 , new int[]{ 47 }
                                 );

      E_BAT_FULL_CHARGE = defineEventType( 9
                                   , "E_BatFullCharge"
                                   , 15
                                   , LxFeatureId.D_BAT_FULL_CHARGE
                                   , null
                                   );
      E_BAT_WEAK = defineEventType( 11
                               , "E_BatWeak"
                               , 16
                               , LxFeatureId.D_BAT_WEAK
                               , null
                               );
      E_BAT_CAPACITY_LTE_N = defineEventType( 12
                                            , "E_BatCapacityLteN"
                                            , 3
                                            , LxFeatureId.D_BAT_CAPACITY_LTE_N
                                            , new int[]{ 6 }
                                            );

      E_BAT_LOW = defineEventType( 13
                                 , "E_BatLow"
                                 , 2
                                 , LxFeatureId.D_BAT_LOW
                                 , new int[]{ 6 }
                                 );

      E_BAT_TIME_LTE_N_MIN = defineEventType( 14
                                            , "E_BatTimeLteNMin"
                                            , 4
                                            , LxFeatureId.D_BAT_TIME_LTE_N_MIN
                                            , new int[]{ 6 }
                                            );
      E_TEMP_HIGH = defineEventType( 16
                                   , "E_TempHigh"
                                   , 37
                                   , LxFeatureId.D_COMPONENT_TEMP_HIGH
                                   , new int[]{ 51 }
                                   );
      E_OUT_BOOST_START = defineEventType( 17
                                         , "E_OutBoostStart"
                                         , 28
                                         , LxFeatureId.D_OUT_BOOST
                                         , new int[]{ 48 }
                                         );
      E_INP_VOLTAGE_HIGH = defineEventType( 18
                                          , "E_InpVoltageHigh"
                                          , 24
                                          , LxFeatureId.D_INP_VOLT_HIGH
                                          , new int[]{ 52 }
                                          );
      E_OUT_VOLTAGE_HIGH = defineEventType( 19
                                          , "E_OutVoltageHigh"
                                          , 33
                                          , LxFeatureId.D_OUT_VOLT_HIGH
                                          , new int[]{ 53 }
                                          );
      E_OUT_VOLTAGE_LOW = defineEventType( 21
                                         , "E_OutVoltageLow"
                                         , 32
                                         , LxFeatureId.D_OUT_VOLT_LOW
                                         , new int[]{ 75 }
                                         );
      E_BAT_CHARGER_FAILED = defineEventType( 22
                                            , "E_BatChargerFailed"
                                            , 59
                                            , LxFeatureId.D_BAT_CHARGER_FAILED
                                            , null
                                            );
      E_OUT_LOAD_HIGH = defineEventType( 23
                                       , "E_OutLoadHigh"
                                       , 30
                                       , LxFeatureId.D_OUT_LOAD_HIGH
                                       , new int[]{ 25 }
                                       );

      E_BY_POWER_OUT_TOL = defineEventType( 24
                                          , "E_ByPowerOutTol"
                                          , 20
                                          , LxFeatureId.D_BY_POWER_OUT_TOL
                                          , new int[]{ 26 }
                                          );
      E_OUT_LOAD_HIGH_CLEARED = defineEventType( 25
                                               , "E_OutLoadHighCleared"
                                               , 31
                                               , LxFeatureId.D_OUT_LOAD_HIGH_CLEARED
                                               , null
                                               );

      E_BY_POWER_OUT_TOL_CLEARED = defineEventType( 26
                                                  , "E_ByPowerOutTolCleared"
                                                  , 21
                                                  , LxFeatureId.D_BY_POWER_OUT_TOL_CLEARED
                                                  , null
                                                  );
      // Either a passed (30) or a failed (28) battery test cancels a started one.
      E_BAT_TEST_STARTED = defineEventType( 27
                                          , "E_BatTestStarted"
                                          , 45
                                          , LxFeatureId.D_BAT_TEST_STARTED
                                          ,  new int[]{ 30
                                                      , 28
                                                      }
                                          );
      E_BAT_TEST_FAILED = defineEventType( 28
                                         , "E_BatTestFailed"
                                         , 47
                                         , LxFeatureId.D_BAT_TEST_FAILED
                                         ,  null
                                         );
      E_TEST_FAILED = defineEventType( 29
                                     , "E_TestFailed"
                                     , 51
                                     , LxFeatureId.D_TEST_FAILED
                                     ,  null
                                     );
      E_BAT_TEST_PASSED = defineEventType( 30
                                         , "E_BatTestPassed"
                                         , 46
                                         , LxFeatureId.D_BAT_TEST_PASSED
                                         , null
                                         );
      E_TEST_PASSED = defineEventType( 31
                                     , "E_TestPassed"
                                     , 50
                                     , LxFeatureId.D_TEST_PASSED
                                     ,  null
                                     );
      E_SYSTEM_SHUTDOWN_STARTED = defineEventType( 34
                                                 , "E_SystemShutdownStarted"
                                                 , 6
                                                 , LxFeatureId.SYSTEM_SHUTDOWN_STARTED
                                                 , null
                                                 );
      E_REPLACE_BAT_NOTICE = defineEventType( 36
                               , "E_ReplaceBatNotice"
                               , 54
                               , LxFeatureId.D_REPLACE_BAT_NOTICE
                               , null
                               );
      E_INP_FREQ_RANGE_OUT = defineEventType( 38
                                  , "E_InpFreqRangeOut"
                                  , 22
                                  , LxFeatureId.D_INP_FREQ_RANGE_OUT
                                  , new int[]{ 54 }
                                  );
      // Priority 9998 places this type well after the others in priority order.
      E_SCHEDULED_EVENT = defineEventType( 43
                                  , "E_ScheduledEvent"
                                  , 9998
                                  , LxFeatureId.UNKNOWN
                                  , null
                                  );
      
      E_OUT_RETURN_FROM_BY = defineEventType( 47
                                            , "E_OutReturnFromBy"
                                            , 18
                                            , LxFeatureId.D_OUT_RETURN_FROM_BY
                                            , null
                                            );
      
      E_OUT_BOOST_END = defineEventType( 48
            , "E_OutBoostEnd"
            , 29
            , LxFeatureId.D_OUT_BOOST_CLEARED
            , null
            );
      
      E_OUT_BUCK_START = defineEventType( 49
            , "E_OutBuckStart"
            , 26
            , LxFeatureId.D_OUT_BUCK
            , new int[]{ 50 }
            );
               
    
      E_OUT_BUCK_END = defineEventType( 50
            , "E_OutBuckEnd"
            , 27
            , LxFeatureId.D_OUT_BUCK_CLEARED
            , null
            );
      
      E_TEMP_HIGH_CLEARED = defineEventType( 51
            , "E_TempHighCleared"
            , 38
            , LxFeatureId.D_COMPONENT_TEMP_HIGH_CLEARED
            , null
            );
      
      E_INP_VOLTAGE_HIGH_CLEARED = defineEventType( 52
            , "E_InpVoltageHighCleared"
            , 25
            , LxFeatureId.D_INP_VOLT_HIGH_CLEARED
            , null
            );         
      
      E_OUT_VOLTAGE_HIGH_CLEARED = defineEventType( 53
            , "E_OutVoltageHighCleared"
            , 34
            , LxFeatureId.D_OUT_VOLT_HIGH_CLEARED
            , null
            );           
      
      E_INP_FREQ_RANGE_OUT_CLEARED = defineEventType( 54
            , "E_InpFreqRangeOutCleared"
            , 23
            , LxFeatureId.D_INP_FREQ_RANGE_OUT_CLEARED
            , null
            );         
      
     // An access-denied (74), failed (29) or passed (31) test cancels a started one.
     E_TEST_STARTED = defineEventType( 55
            , "E_TestStarted"
            , 49
            , LxFeatureId.D_TEST_STARTED
            , new int[]{ 74, 29, 31 }
            );    
     
     
     E_AMBIENT_TEMP_HIGH = defineEventType( 56
           , "E_AmbientTempHigh"
           , 35
           , LxFeatureId.D_AMBIENT_TEMP_HIGH
           , new int[]{ 57 }
           );   
     
     E_AMBIENT_TEMP_HIGH_CLEARED = defineEventType( 57
           , "E_AmbientTempHighCleared"
           , 36
           , LxFeatureId.D_AMBIENT_TEMP_HIGH_CLEARED
           , null
           );   
     
     E_POWER_MOD_FAILED = defineEventType( 58
           , "E_PowerModFailed"
           , 57
           , LxFeatureId.D_POWER_MOD_FAILED
           , null
           );   
     
     E_BAT_MOD_FAILED = defineEventType( 59
           , "E_BatModFailed"
           , 57
           , LxFeatureId.D_BAT_MOD_FAILED
           , null
           );    
     
     
     E_INT_COMMS_LOST = defineEventType( 60
           , "E_IntCommsLost"
           , 14
           , LxFeatureId.D_INT_COMMS_LOST
           , new int[]{ 61 }
           );   
     
     E_INT_COMMS_RESTORED = defineEventType( 61
           , "E_IntCommsRestored"
           , 13
           , LxFeatureId.D_INT_COMMS_RESTORED
           , null
           );       

     E_MAIN_CONTROL_FAILED = defineEventType( 62
           , "E_MainControlFailed"
           , 56
           , LxFeatureId.D_MAIN_CONTROL_FAILED
           , null
           );    
     
     E_USER_SPECIFIED_LOAD_HIGH = defineEventType( 63
           , "E_UserSpecifiedLoadHigh"
           , 43
           , LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH
           , new int[]{ 64 }
           );       
     
     E_USER_SPECIFIED_LOAD_HIGH_CLEARED = defineEventType( 64
           , "E_UserSpecifiedLoadHighCleared"
           , 44
           , LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH_CLEARED
           , null
           );       
     
     E_REDUN_CTRL_MOD_FAIL = defineEventType( 67
           , "E_RedunCtrlModFail"
           , 55
           , LxFeatureId.D_REDUN_CTRL_MOD_FAIL
           , null
           );      
     
     
     E_REDUN_POWER_LEAVE = defineEventType( 68
           , "E_RedunPowerLeave"
           , 41
           , LxFeatureId.D_REDUN_POWER_LEAVE
           , new int[]{ 69 }
           );           
     
     E_REDUN_POWER_ENTER = defineEventType( 69
           , "E_RedunPowerEnter"
           , 42
           , LxFeatureId.D_REDUN_POWER_ENTER
           , null
           );              

     E_TRANSFORMER_TEMP_HIGH = defineEventType( 70
           , "E_TransformerTempHigh"
           , 39
           , LxFeatureId.D_TRANSFORMER_TEMP_HIGH
           , new int[]{ 71 }
           );      
     
     E_TRANSFORMER_TEMP_HIGH_CLEARED = defineEventType( 71
           , "E_TransformerTempHighCleared"
           , 40
           , LxFeatureId.D_TRANSFORMER_TEMP_HIGH_CLEARED
           , null
           );      
     
     
     E_USER_INTERFACE_FAILED = defineEventType( 72
           , "E_UserInterfaceFailed"
           , 58
           , LxFeatureId.D_USER_INTERFACE_FAILED
           , null
           );    

     E_BAT_TEST_ACCESS_DENIED = defineEventType( 73
           , "E_BatTestAccessDenied"
           , 48
           , LxFeatureId.D_BAT_TEST_ACCESS_DENIED
           , null
           );   
     
     E_TEST_ACCESS_DENIED = defineEventType( 74
           , "E_TestAccessDenied"
           , 52
           , LxFeatureId.D_TEST_ACCESS_DENIED
           , null
           );   
     
     E_OUT_VOLTAGE_LOW_CLEARED = defineEventType( 75
           , "E_OutVoltLowCleared"
           , 34
           , LxFeatureId.D_OUT_VOLT_LOW_CLEARED
           , null
           );           

     E_REDUN_BAT_LEAVE = defineEventType( 76
           , "E_RedunBatLeave"
           , 44
           , LxFeatureId.D_REDUN_BAT_LEAVE
           , new int[]{ 77 }
           );      
     
     E_REDUN_BAT_ENTER = defineEventType( 77
           , "E_RedunBatEnter"
           , 44
           , LxFeatureId.D_REDUN_BAT_ENTER
           , null
           );      
     
     
     E_OUT_OFF = defineEventType( 79
           , "E_OutOff"
           , 79
           , LxFeatureId.D_OUT_OFF
           , new int[]{ 80 }
           );      
     
     E_OUT_ON = defineEventType( 80
           , "E_OutOn"
           , 80
           , LxFeatureId.D_OUT_ON
           , null
           );         
     
     E_OUT_OFF_PENDING = defineEventType( 81
           , "E_OutOffPending"
           , 81
           , LxFeatureId.D_OUT_OFF_PENDING
           , null
           );    
     
     E_DEV_GEN_ALARM = defineEventType( 82
           , "E_DevGenAlarm"
           , 82
           , LxFeatureId.D_SYS_ALARM
           , null
           );    
    
     E_BAT_SW_OPEND = defineEventType( 83
           , "E_BatSwOpend"
           , 83
           , LxFeatureId.D_BAT_SW_OPEND
           , new int[]{ 84 }
           );    
     
     E_BAT_SW_CLOSED = defineEventType( 84
           , "E_BatSwClosed"
           , 84
           , LxFeatureId.D_BAT_SW_CLOSED
           , null
           );    

   
     
     /* Resolve all the cancellation event types now that every event type
      * has been defined.
      */
      try {
         // Runs once, after every defineEventType call, so each cancelling ID can be looked up
         // even when it names a type defined later. For example, E_OUT_BAT (5) lists 6, and type 6
         // exists only by the time this loop runs.
         for ( int i = 0; i < s_unresolvedCancellingEventTypes.length; ++i ){
            // Each row is { event type, int[] of cancelling IDs }, as appended by the constructor.
            // The int[] is null when the type has no cancellers.
            final LxEventType et = (LxEventType) s_unresolvedCancellingEventTypes[ i ][ 0 ];
            final int[] cancellingET = (int[]) s_unresolvedCancellingEventTypes[i][1];

            if ( cancellingET != null ){
               final LxEventType[] types = new LxEventType[ cancellingET.length ];
               for ( int j = 0; j < cancellingET.length; ++j )
                  types[ j ] = getType( cancellingET[ j ] );

               // The array is set only when every ID resolved. If getType throws partway, this
               // type and every row after it keep m_cancellingEventTypes as null.
               et.m_cancellingEventTypes = types;

            }

         }
      }
      catch ( LxUnknownEventTypeException e ){
         LxDebug.ASSERT( false, e.toString() );
      }
      catch ( Throwable e ) {
      }
      // Setting this to null marks static initialization as over. Event types built after this
      // point skip the pending-cancellation list, so their cancellers are never resolved.
      s_unresolvedCancellingEventTypes = null;
   }

   static Class eventTypeClass;
   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers such as
    * equals and getTypes need not handle a checked exception.
    */
   static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
