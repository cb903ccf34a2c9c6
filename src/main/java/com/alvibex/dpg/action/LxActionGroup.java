/*
 * An action group reads a list of action names from properties, creates one instance per known
 * name from a static name-to-class table, and runs them on a background thread for each event. A
 * run first calls the user-cancelable actions once with the group passed in. It then waits the
 * configured delay and runs the other actions, repeating the round repeatCount more times with
 * repeatDelay seconds between rounds. Each started thread stays in a shared vector until it ends,
 * so stop can interrupt them all and also stop the cancelable actions directly. Settings are read
 * from properties on every call, under keys built from the group's name, and run has no actions to
 * call until init has filled the list.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.eventReact.LxEventReactDatabase;
import com.alvibex.dpg.eventReact.LxStateMachine;
import com.alvibex.dpg.eventReact.LxStateTransition;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxNamedObject;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxiJoinable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LxActionGroup extends LxNamedObject {

    public static final String SIMPLE_NAME = "ActionGroupAG";

    /** Suffix of action group names; the default action is the name without it
        (i.e.: "NotifyAG" for "Notify") */
    public static final String ACTION_GROUP_SUFFIX = "AG";

    /**
     * Used as a StringTokenizer delimiter set, so a comma and a space each split tokens on their
     * own, not only the two together; toString also uses it as a separator.
     */
    public static final String COMMASPACE = ", ";

    /** Names of the default runtime action groups */
    public static final String DEFAULT_RUNTIME_ACTION_GROUPS =
        "NotifyAG, " +
        "EmailAG, " +
        "PageAG, " +
        "ShutdownAG, " +
        "CommandAG, " +
        "LogAG, " +
        "SilenceAlarmAG";

    /**
     * Appended to thread names so that successive run and stop threads get distinct names; it is
     * bumped once per call.
     */
    private int m_threadIndex;
    /**
     * Threads started by run that have not yet finished; every access locks the vector itself, and
     * stop reads it to interrupt them.
     */
    final Vector m_groupThreads = new Vector();

    public static final String P_ACTIONS                    = "actions";

    public static final String P_ENABLED 	                = "enabled";
    /**
     * Groups are disabled unless their enabled property says otherwise; passed to getBoolean as
     * the string form of false.
     */
    public static final Boolean DEFAULT_ENABLED	            = new Boolean( false );

    public static final String P_DELAY                      = "delay";
    /**
     * Delays are in seconds; run multiplies them by 1000 before sleeping.
     */
    public static final int DEFAULT_DELAY                   = 0;

    public static final String P_REPEAT_COUNT               = "repeatCount";
    /**
     * Zero means the non-cancelable actions run exactly once, since run loops repeatCount + 1
     * times.
     */
    public static final int DEFAULT_REPEAT_COUNT            = 0;

    public static final String P_REPEAT_DELAY               = "repeatDelay";
    public static final int DEFAULT_REPEAT_DELAY            = 0;

    private LxProperties m_properties;
    private LxStateTransition m_stateTransition;
    /**
     * Filled by init in the order the names appear in the actions property.
     */
    private Vector m_actions = new Vector();

    /**
     * Returned by run when the group is disabled, so callers can join the result without a null
     * check.
     */
    private static final LxiJoinable EMPTY_JOINABLE = new LxiJoinable() {
        public final void join() {
            // Do nothing...
        }
    };

    /** Return a Hash of known action "ShortName" => LxiAction classes */
    static Hashtable s_actionClasses = new Hashtable();
    /**
     * These fields are null when the static block below runs, so each conditional there loads its
     * class through classForName.
     */
    static Class      notifyActionClass;
    static Class      emailActionClass;
    static Class      pageActionClass;
    static Class      shutdownActionClass;
    static Class      execActionClass;
    static Class      logActionClass;
    static Class      silenceAlarmActionClass;

    // -------------------------------------------------------------------------------
    static {
        // Keys are the exact, case-sensitive short names expected in the actions property.
        s_actionClasses.put( "Notify",
          (notifyActionClass == null) ?
            (notifyActionClass = classForName( "com.alvibex.dpg.action.LxNotifyAction" )) :
            notifyActionClass );

        s_actionClasses.put( "Email",
          (emailActionClass == null) ?
            (emailActionClass = classForName( "com.alvibex.dpg.action.LxEmailAction" )) :
            emailActionClass );

        s_actionClasses.put( "Page",
          (pageActionClass == null) ?
            (pageActionClass = classForName( "com.alvibex.dpg.action.LxPageAction" )) :
            pageActionClass );

        s_actionClasses.put( "Shutdown",
          (shutdownActionClass == null) ?
            (shutdownActionClass = classForName( "com.alvibex.dpg.action.LxShutdownAction" )) :
            shutdownActionClass );

        s_actionClasses.put( "Command",
          (execActionClass == null) ?
            (execActionClass = classForName( "com.alvibex.dpg.action.LxExecAction" )) :
            execActionClass );

        s_actionClasses.put( "Log",
          (logActionClass == null) ?
            (logActionClass = classForName( "com.alvibex.dpg.action.LxLogAction" )) :
            logActionClass );

        s_actionClasses.put( "SilenceAlarm",
          (silenceAlarmActionClass == null) ?
            (silenceAlarmActionClass = classForName( "com.alvibex.dpg.action.LxSilenceAlarmAction" )) :
            silenceAlarmActionClass );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    public LxActionGroup( String name, LxProperties properties, LxStateTransition stateTransition ) {
        super( name );
        m_properties = properties;
        m_stateTransition = stateTransition;
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    public LxProperties getProperties() {
        return m_properties;
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    final LxStateTransition getStateTransition() {
        return m_stateTransition;
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    public void init() throws LxConfigPropertiesException {
        // With no actions property, the group falls back to its own name minus the suffix, so
        // "EmailAG" yields the single action "Email".
        String actionsProp = getProperties().getProperty(
            getNameSubKey( P_ACTIONS ), getDefaultAction() );

        // "Notify, Email" yields the tokens "Notify" and "Email"; empty tokens between delimiters
        // are skipped.
        StringTokenizer tokenizer = new StringTokenizer( actionsProp, COMMASPACE );
        while( tokenizer.hasMoreTokens() ) {
            String actionName = tokenizer.nextToken().trim();
            // Names missing from the table are logged below and skipped, so the other actions are
            // still built.
            Class actionClass = (Class) s_actionClasses.get( actionName );

            // Try to create an instance of the requested action
            if( actionClass != null ) {
                try {
                    // Each action class needs an accessible no-arg constructor; any exception
                    // while creating or initializing one is logged and that action is left out of
                    // the list.
                    LxBaseAction action = (LxBaseAction) actionClass.newInstance();
                    action.setName( actionName );
                    action.setProperties( getProperties() );
                    action.setActionGroup( this );
                    // The setters run first, so the action's own init already sees the shared
                    // properties and its group.
                    action.init();
                    m_actions.addElement( action );
                } catch( Exception e ) {
                    LxLogMgr.logError( "ERROR creating action: " + actionName,
                      "LxActionGroup.init:" + getName(), null, e );
                }
            } else {
                LxLogMgr.logError( "ERROR: Unable to find action class for '" + actionName + "' action",
                  "LxActionGroup.init:" + getName() );
            }
        }
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    final boolean isEnabled() {
        // Read on every call, so a change to the enabled property takes effect on the next run.
        return getProperties().getBoolean( getNameSubKey( P_ENABLED ), DEFAULT_ENABLED.toString() );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    final int getDelay() {
        return getProperties().getInt( getNameSubKey( P_DELAY ), DEFAULT_DELAY );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    final int getRepeatDelay() {
        return getProperties().getInt( getNameSubKey( P_REPEAT_DELAY ), DEFAULT_REPEAT_DELAY );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    final int getRepeatCount() {
        return getProperties().getInt( getNameSubKey( P_REPEAT_COUNT ), DEFAULT_REPEAT_COUNT );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    /** Default action name is a trimmed form of the ActionGroup name (i.e.: "NotifyAG" > "Notify") */
    private String getDefaultAction() {
        String defaultAction = getName();
        // indexOf cuts at the first "AG" anywhere in the name, not only at the end: "PageAG" gives
        // "Page" (the lowercase "ag" does not match), while "XAGYAG" gives "X". A name without
        // "AG" is returned whole.
        int suffixIndex = defaultAction.indexOf( LxActionGroup.ACTION_GROUP_SUFFIX );
        if( suffixIndex != -1 ) {
            defaultAction = defaultAction.substring( 0, suffixIndex );
        }
        return defaultAction;
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    public static Hashtable getKnownActionClasses() {
        // Returns the shared table itself, so changes made by a caller affect every later init.
        return s_actionClasses;
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    protected void doAction( LxEvent event ) throws Exception {
        // Starts the group and discards the joinable, so this returns without waiting for the
        // actions.
        run( event );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    final Vector getActions() {
        return m_actions;
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    /**
     * Runs this ActionGroup in a separate thread.
     */
    public LxiJoinable run( LxEvent event ) {
        // A null database means no per-class enablement filter is applied below.
        return run( null, null, null, event );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    /**
     * Runs this ActionGroup in a separate thread.
     */
    public LxiJoinable run(
      final LxEventReactDatabase database,
      final LxStateMachine stateMachine,
      final LxStateTransition stateTransition,
      final LxEvent event )
    {
        // The event's type name is used in the thread name and the cancel message, so the event
        // must not be null.
        LxDebug.ASSERT( event != null );

	// A disabled group starts no thread at all.
	if( !isEnabled() ) {
            return EMPTY_JOINABLE;
        }

	// Thread names look like "NotifyAG0.run " followed by the event type's name.
	final LxThread groupT = new LxThread( getName() + m_threadIndex++ + ".run " +
              event.getType().getName() )
        {
            protected void doTask() {
                try {
                    // Do any "notify" class actions first...
                    synchronized( this ) {
                        // First phase: cancelable actions run once, before any delay and
                        // regardless of the repeat count, each given this group as well as the
                        // event.
                        for( Enumeration enumeration = getActions().elements(); enumeration.hasMoreElements(); ) {
                            LxiAction action = (LxiAction) enumeration.nextElement();
                            if( (database == null || database.isActionClassEnabled(action.getClass()))
                                && action.isUserCancelable() )
                            {
                                action.run( LxActionGroup.this, event );
                            }
                        }
                    }

                    // Then Do any "real" actions (w/delays, etc)...
                    int runCount = 0;
                    // The repeat count is re-read on every pass. With delay 5, repeatDelay 10 and
                    // repeatCount 2, the passes for runCount 0, 1 and 2 wait 5s, 10s and 10s, each
                    // followed by one round of actions.
                    for( ; runCount <= getRepeatCount(); runCount++ ) {
                        try {
                            int sleepTime;
                            if( runCount == 0 ) {
                                sleepTime = getDelay();
                            } else {
                                sleepTime = getRepeatDelay();
                            }
                            // Converts seconds to milliseconds; an interrupt from stop during this
                            // sleep lands in the catch below.
                            Thread.sleep( sleepTime * 1000 );
                        } catch( InterruptedException e ) {
                            // Action was cancelled so exit...
                            String message = "Event Cancelled the Action Group " + getName() +
                                " " + event.getType().getName();
                            LxLogMgr.log( message, "LxActionGroup.run:" );
                            // Ends the thread without running further rounds; the finally block
                            // below still removes it from the thread list.
                            return;
                        }
                        synchronized( this ) {
                            for( Enumeration enumeration = getActions().elements(); enumeration.hasMoreElements(); ) {
                                LxiAction action = (LxiAction) enumeration.nextElement();
                                if( (database == null || database.isActionClassEnabled(action.getClass()))
                                    && ! action.isUserCancelable() )
                                {
                                    // Non-cancelable actions get only the event, unlike the first
                                    // phase.
                                    action.run( event );
                                }
                            }
                        }
                    }
                } finally {
                    // Make sure that this is removed from list of threads when its finished.
                    synchronized( LxActionGroup.this.m_groupThreads ) {
                        // Runs in finally so the thread leaves the list even when an action
                        // throws.
                        LxActionGroup.this.m_groupThreads.removeElement( this );
                    }
                }
            }
        };

        // Adding and starting the thread under the same lock that stop holds means stop only ever
        // sees threads that have already started.
        synchronized( m_groupThreads ) {
            m_groupThreads.addElement( groupT );
            groupT.start();
        }

	// The started thread itself is the joinable handed back to the caller.
	return groupT;
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    public void stop( LxEvent e ) {
        // The interrupts run on a separate thread, so the caller does not wait for the lock on
        // m_groupThreads.
        new Thread( getName() + m_threadIndex++ + ".stop" ) {
            public void run() {
                synchronized( m_groupThreads ) {
                    for( int i = 0; i < m_groupThreads.size(); i++ ) {
                        Thread theThread = (Thread) m_groupThreads.elementAt( i );
                        theThread.interrupt();
                    }
                }
            }
        }.start();

        // Then stop any user-cancelable actions...
        for( Enumeration enumeration = getActions().elements(); enumeration.hasMoreElements(); ) {
            // Cancelable actions are stopped directly on the caller's thread, independently of the
            // interrupts above.
            LxiAction action = (LxiAction) enumeration.nextElement();
            if( action.isUserCancelable() ) {
                action.stop( e );
            }
        }
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    public String toString() {
        StringBuffer s = new StringBuffer();

        s.append( getClass().getName() );

        String name = getName();
        if( name != null && name.length() > 0 ) {
            s.append( " " ).append( name );
        }

        s.append( "(" );

        // Delay settings appear only when positive, e.g. "...LxActionGroup
        // NotifyAG(delay=5s,actions=...)"; each getter reads properties again.
        if( getDelay() > 0 ) {
            s.append( "delay=" ).append( getDelay() ).append( "s," );
        }
        if( getRepeatCount() > 0 ) {
            s.append( "repeatCount=" ).append( getRepeatCount() ).append( "," );
        }
        if( getRepeatDelay() > 0 ) {
            s.append( "repeatDelay=" ).append( getRepeatDelay() ).append( "s," );
        }

        s.append( "actions=" );
        int count = 0;
        // The count puts the separator between actions, with none before the first.
        for( Enumeration enumeration = getActions().elements(); enumeration.hasMoreElements(); ) {
            LxiAction action = (LxiAction) enumeration.nextElement();
            if( count > 0 ) {
                s.append( COMMASPACE );
            }
            count++;
            s.append( action.toString() );
        }
        s.append( ")" );

        return s.toString();
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    final String getClassDisplayName() {
        // The display name comes from the shared resource bundle, not from the group's own name.
        return LxEventReactMgrResources.rb.getString( 17 );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    final String getClassDisplayDescription() {
        return LxEventReactMgrResources.rb.getString( 16 );
    }
    // -------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------
    static Class classForName( String className ) {
        try {
            return Class.forName( className );
        } catch( ClassNotFoundException e ) {
            // Turns the checked exception into an Error so the static initializer can call this; a
            // missing action class makes initialization of this class fail.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    // -------------------------------------------------------------------------------
}
