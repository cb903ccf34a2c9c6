package com.alvibex.dpg.action;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.eventReact.LxEventReactMgr;
import com.alvibex.dpg.eventReact.LxStateMachine;
import com.alvibex.dpg.eventReact.LxStateTransition;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxDateFormatter;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLogSource;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxStringUtility;
import com.alvibex.dpg.utility.LxiComparator;
import com.alvibex.dpg.utility.LxiJoinable;

import java.util.Date;
import java.util.Vector;

/**
LxBaseAction provides basic action logic
used for all action classes.
<P>
Each action is run on its own thread when triggered by an event.

@see			LxiAction
@see			LxEventReactMgr
@see			LxActionGroup
@see			LxEvent
*/

public abstract class LxBaseAction extends LxBaseExternalizable implements LxiAction
{
	static private int s_threadIndex;  // index for thread naming

	/** Threads currently running this action */
	final Vector m_actionThreads = new Vector( );

	/** Argument property name (value = "argument")   */
	public static final String P_ARGUMENT =  "argument";

    /** Advice message property name (value = "adviceEnabled")   */
	public static final String P_ADVICE_ENABLED = "adviceEnabled";

    /** Default advice mode enable/disable flag. */
	public static final Boolean DEFAULT_ADVICE_ENABLED = new Boolean( false );

    private String                  m_argument;

	private LxProperties            m_properties;
    private LxActionGroup           m_actionGroup;

    /**
    Reference to Event that triggered this Action.
    */
	private LxEvent m_curEvent;

	//flag for tracking action log output
	private long                    m_completionTimeStamp;
	private boolean					m_completionStatus;
	private boolean 				m_flagLoggable = true;
	private String                  m_strActionLogDescription;

	public static final String DELIMITER = ",";
	public static final int EVENT_ID_COL_ACTION_LOG = 0;
	public static final int TIMESTAMP_COL_ACTION_LOG = 1;
	public static final int STATUS_COL_ACTION_LOG = 2;
	public static final int DESCRIPTION_COL_ACTION_LOG = 3;

	// ------------
	static private String[][] s_substitutionStrings = new String[][]
	{
		{ "{0}", LxEventReactMgrResources.rb.getString( 1 ) },
		{ "{1}", LxEventReactMgrResources.rb.getString( 2 ) },
		{ "{2}", LxEventReactMgrResources.rb.getString( 3 ) },
		{ "{3}", LxEventReactMgrResources.rb.getString( 4 ) },
		{ "{4}", LxEventReactMgrResources.rb.getString( 5 ) },
		{ "{5}", LxEventReactMgrResources.rb.getString( 6 ) },
		{ "{6}", LxProductResources.rb.getString( 6 ) }
	};
	/**
	 * Orders the substitution pairs so a display string that contains another comes first, letting
	 * substitute replace the longer match before a shorter one inside it; the transpose turns the
	 * pairs into two rows for sorting by row 1 and back again.
	 */
	static
	{
		s_substitutionStrings = (String[][]) LxCollectionUtility.transpose( s_substitutionStrings );
		LxStringUtility.sortInPlace( s_substitutionStrings, 1, new LxiComparator( )
		{
			public int compare( final Object obj1, final Object obj2 )
			{
				final String str1 = (String) obj1;
				final String str2 = (String) obj2;
				// Strings unrelated by containment also return -1, so the order among them is not
				// a consistent total order.
				return ( str1.indexOf( str2 ) != -1 ) ? -1
					: ( str2.indexOf( str1 ) != -1 ) ? 1 : -1;
			}
		} );
		s_substitutionStrings = (String[][]) LxCollectionUtility.transpose( s_substitutionStrings );
	}

	static private String[][] s_invertedSubstitutionStrings = null;

	/**
	Default constructor
	*/
	protected LxBaseAction( )
	{
	}

	protected LxBaseAction( final String strName, final LxProperties props, final LxActionGroup actionGroup )
	{
		super( strName ); // Set name

        m_properties = props;   // Set properties.
		m_actionGroup = actionGroup;
	}

	final LxProperties getProperties( )
	{
		return m_properties;
	}

	final void setProperties( final LxProperties props )
	{
		m_properties = props;
	}

	final LxActionGroup getActionGroup( )
	{
		return m_actionGroup;
	}

	final void setActionGroup( final LxActionGroup actionGroup )
	{
		m_actionGroup = actionGroup;
	}

	/** Do-nothing action init method override in subclass */
	public void init( ) throws LxConfigPropertiesException
	{
	}

	// ---------------------
	/**
	Return whether SVC GUI is enabled or not
	*/
	static protected final synchronized boolean isSvcGuiEnabled( )
	{
		return LxEventReactMgr.isSvcGuiEnabled( );
	}

	// ---------------------
	/**
	Return Argument (text) property
	*/
    String getArgument( )
    {
		// Falls back to the subclass default when no argument property is stored for this action's
		// name.
		return getProperties().getProperty( getNameSubKey( P_ARGUMENT ), getDefaultArgumentText() );
    }

	String getLocalizedArgument( )
	{
		return LxStringUtility.substitute( getArgument( ), getSubstitutionStrings( ) );
	}

	protected String getDefaultArgumentText()
	{
		return LxEventReactMgrResources.rb.getString( 24 );
	}

    /** Returns the default advice mode. */
	protected boolean getDefaultAdviceEnabled()
    { return false; }

    /** Get advice mode */
	boolean isAdviceEnabled()
	{
		return getProperties().getBoolean( getNameSubKey( P_ADVICE_ENABLED ),
				new Boolean( getDefaultAdviceEnabled() ).toString() );
	}

    final void setCurrentEvent( final LxEvent event )
	{ m_curEvent = event; }

	public final LxEvent getCurrentEvent()
	{ return m_curEvent; }

	public final boolean isLoggable( )
	{
		boolean  flagResult = true;

		if( null != m_curEvent )
		{
			// An event marked not loggable suppresses logging regardless of this action's own
			// flag.
			flagResult = m_curEvent.isLoggable( ) ? m_flagLoggable : false;
		}

		return flagResult;
	}

	/**
	 * This method sets if action render itself to be logged.
	 */
	protected void setLoggable( final boolean flag )  // Should the action be logged
	{ m_flagLoggable = flag; }

	// ---------------------
	public LxiJoinable run( final LxEvent event )
	{
		return run( null, null, null, event );
	}

	public LxiJoinable run( final LxActionGroup group, final LxEvent event )
	{
		return run( null, null, group, event );
	}

	// ---------------------
	final LxiJoinable run( final LxStateMachine stateMachineArg, final LxStateTransition stateTransArg, final LxActionGroup group, final LxEvent event )
	{
		setCurrentEvent( event );
		// Filled only once, on the first run; later runs keep the stored text.
		if( null == m_argument )
		{
			m_argument = getDefaultArgumentText();
		}

		// Run action on separate thread
		// so that it can be interrupted.
        final LxThread thread = new LxThread( getName() + s_threadIndex++ + ".run " + event.getType().getName() )
		{
			protected void doTask()
			{
				final String eventDesc = "Event:\"" + event;
				String doActionDesc = eventDesc + "\", doAction:\"";
				if ( stateTransArg != null )
				{
					doActionDesc += stateTransArg.getName() + ":";
				}
				doActionDesc += LxBaseAction.this.getName() + "\"";

                try
                {
					// Log action to log file.
					LxLogMgr.log( LxLoggerId.PROCESSOUT, event.getType().getEventId(), event.getType().getSeverity(), new Date(), null, doActionDesc, "LxBaseAction.run", null );
					doAction( group, event ); // Run action.
                }
                catch( final Throwable e )
                {
					// Any failure from doAction, including errors, is recorded as a failed
					// completion.
					setCompletionStatus( false ); // Record failure.

					// Provide debug trace of the error, if any.
					LxLogMgr.logError( "Error running " + doActionDesc, "LxAction.run", null, e );

					if ( e instanceof ThreadDeath )
                    {
						LxLogMgr.logError( "Thread Death Error running " + doActionDesc, "LxAction.run", null, e );
                        // ThreadDeath must propagate so the thread actually terminates.
                        throw ( (ThreadDeath)e); // Rethrow error.
                    }
                }
				finally
				{
					// Only stamps the time when no status was set; a recorded failure keeps its
					// own time.
					setTimeStamp(); // completed
					// Log action completion state if enabled.
					if ( LxBaseAction.this.isLoggable() )
					{
						LxLogMgr.logObject( LxBaseAction.this, LxLoggerId.ACTIONLOG );
					}

					// Unregister action thread.
					synchronized ( m_actionThreads )
					{
						// Removed under the same lock used for adding and stopping so the stop
						// loop never sees a half-updated list.
						m_actionThreads.removeElement( this );
					}
                }
			}
		};

		synchronized( m_actionThreads )
		{
			m_actionThreads.addElement( thread );
			// Started while holding the lock so the thread cannot finish and remove itself before
			// it is registered.
			thread.start();
		}

		return thread;
	}

	// ---------------------
	public void stop( final LxEvent event )
	{
		// Ignore request to stop if non-cancelable.
		if ( isUserCancelable() )
		{
			// Stopping runs on its own thread so the caller does not block on the thread list
			// lock.
			new Thread( getName() + s_threadIndex++ + ".stop " + event.getType().getName() )
			{
				public void run()
				{
					synchronized( m_actionThreads )
					{
						for ( int i = 0; i < m_actionThreads.size(); i++ )
						{
							final Thread thread = (Thread)m_actionThreads.elementAt( i );
							stopAction( thread, event );
						}
					}
				}
			}.start();
		}
	}

	// ---------------------
	protected void stopAction( final Thread thread, final LxEvent event )
	{
		thread.interrupt();
	}

	protected String stringSubstitutions( final LxEvent event, final String strMessage )
	{
		final Date time = event.getCreationDate( );
		final LxLogSource logSource = new LxLogSource( event.getFeature().getSourceAddr(), event.getFeature().getSourceDevice() );
		return LxStringUtility.substitute( strMessage, new String[][]
		{
			{ "{0}", LxDateFormatter.getDateLocal( time ) },
			{ "{1}", LxDateFormatter.getTimeLocal( time ) },
			{ "{2}", LxDateFormatter.getDateTimeLocal( time ) },
			{ "{3}", event.getType().getClassDisplayName( event.getEsmSumCfg().getEntryEvtTholds()[0] ) },
			{ "{4}", logSource.toString( ) },
			{ "{5}", event.getType().getClassDisplayDescription( ) },
			{ "{6}", LxProductResources.rb.getString( 6 ) }
		} );
	}

	final String[][] getSubstitutionStrings( )
	{
		// Returns a shallow copy of the outer array; the inner rows are still shared.
		return s_substitutionStrings.clone( );
	}

	// --------------
//Common stuff
    public String toString()
    { return getName() + '(' + getArgument() + ')'; }

	public String getDescription()
	{ return m_strActionLogDescription;  }

	public void setDescription(String message)
	{ m_strActionLogDescription = message; }

	// ---------------------
	public abstract String getClassDisplayName();
	// --------------
//Override in subclasses with actual Action Logic

    /**
    Run Action.

    @param event: Instance of Event triggering Action Group firing.

	@throws		Exception and its subtypes
    @see       LxEventReactMgr
    */
	protected abstract void doAction( final LxEvent event ) throws Exception;

	/**
	 * Runs action.
	 */
	protected void doAction( final LxActionGroup group, final LxEvent event ) throws Exception, ThreadDeath
	{
		doAction( event ); // Delegate to the single-argument version.
	}

	// ---------------------
	public boolean isUserCancelable()
    { return false; }

	public boolean isActionGroupDelayable()
	{ return true; }

	// -------------------------
	public final Date getCompletionDate()
	{
		// Before any completion the stamp is 0, which gives the epoch time.
		return new Date(m_completionTimeStamp);
	}

	// -------------------------
	public final boolean getCompletionStatus()
	{
		return m_completionStatus;
	}

	public final void setCompletionStatus( final boolean status ) // Set completion status.
	{
		m_completionStatus = status;
		m_completionTimeStamp = System.currentTimeMillis();
	}

	// -------------------------
	public final void setTimeStamp()
	{
		// Keep an already recorded completion time.
		if ( 0 == m_completionTimeStamp )
		{
			m_completionTimeStamp = System.currentTimeMillis();
		}
	}

	// -------------------------
	public LxiAction cloneAction()
	{
		LxBaseAction action;
		try
		{
			action = (LxBaseAction)clone();
			// clone copies the fields, so the completion state must be reset for the new copy.
			action.initClone( );
		}
		catch( final CloneNotSupportedException e )
		{
			action = null;
		}
		return action;
	}

	protected void initClone( )
	{
		m_completionTimeStamp = 0;
		m_completionStatus = false;
		m_flagLoggable = true;
	}

	// -------------------------
	public static final String getLogHeader()
	{
		return LxEventReactMgrResources.rb.getString( 147 );
	}

    /** Composes line item for log file. The line contains:
    <OL>
        <LI> Event UID.
        <LI> Date/Time when action was completed.
        <LI> Label indicating action status.
        <LI> Action class display name.
        <LI> Action instance description.
    </OL>

    @return formatted message which should be appended to log file.
    */
	public final String composeLogMessage()
	{
		setTimeStamp(); // Sanity check
		final StringBuffer sb = new StringBuffer( 120 );
		final LxEvent event = getCurrentEvent();
		// Without a current event the UID column is written as 0.
		sb.append( null != event ? event.getEventUID() : 0 );
		sb.append( DELIMITER );
		sb.append( LxDateFormatter.getDateTimeLocal( getCompletionDate() ) ); // Date/Time completed.
		sb.append( DELIMITER );
        // String 149 is used for success and 148 for failure.
        sb.append( LxEventReactMgrResources.rb.getString( getCompletionStatus() ? 149 : 148 )  ); // Status based on completion state.
        sb.append( DELIMITER );
        sb.append( '"' );
		//  The class logs it's name followed by the user provided description
		sb.append( this.getClassDisplayName() ); // Class name.
        sb.append( ": " );
		// Append optional description, if any
		final String description = getDescription();
		if ( null != description ) {
			sb.append( description );
		}
		sb.append( '"' );
		return sb.toString();
	}

}
