package com.alvibex.dpg.log;

import com.alvibex.dpg.io.LxFileUtility;

import java.io.File;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Identifies one of the logs. The name keys the log's loggers in the stored configuration
 * ("&lt;name&gt;Logger").
 */
public final class LxLoggerId implements Serializable
{
    /** Records of the actions taken (written by the actions themselves). */
    public static final LxLoggerId ACTIONLOG  = new LxLoggerId( "actionLog", true );
    /** The user's event log (written by the events themselves). */
    public static final LxLoggerId USERLOG    = new LxLoggerId( "userLog", true );
    /**
     * SYSTEMLOG and the ids below are not user logs, so their files go under the log directory of
     * the home directory.
     */
    public static final LxLoggerId SYSTEMLOG  = new LxLoggerId( "systemLog", false );
    /** The process's output, including System.out. */
    public static final LxLoggerId PROCESSOUT = new LxLoggerId( "processOut", false );
    /** The process's errors, including System.err. */
    public static final LxLoggerId PROCESSERR = new LxLoggerId( "processErr", false );
    public static final LxLoggerId TRACE      = new LxLoggerId( "trace", false );
    public static final LxLoggerId MODEM      = new LxLoggerId( "modem", false );
    public static final LxLoggerId CONSOLE    = new LxLoggerId( "console", false );

    /**
     * getLoggerId and readResolve search only this array, so a new id must be added here too.
     */
    private static final LxLoggerId[] s_ids =
        { ACTIONLOG, USERLOG, SYSTEMLOG, PROCESSOUT, PROCESSERR, TRACE, MODEM, CONSOLE };

    /** Entry sequence numbers run from 1 to this and then start over. */
    private static final int MAX_SEQUENCE = 9999;

    private final String m_name;
    private final boolean m_isUser;
    /**
     * Transient, so a deserialized copy starts at 0; readResolve hands back the shared constant,
     * whose count carries on.
     */
    private transient int m_sequence;

    private LxLoggerId( String name, boolean isUser )
    {
        m_name = name;
        m_isUser = isUser;
    }

    public static LxLoggerId[] getLoggerIDs()
    {
        // Returns a copy so callers cannot reorder or replace the shared array.
        return s_ids.clone();
    }

    /** The id of the given name, or null. */
    public static LxLoggerId getLoggerId( String name )
    {
        for ( int i = 0; i < s_ids.length; i++ )
        {
            if ( s_ids[i].m_name.equals( name ) )
                return s_ids[i];
        }
        return null;
    }

    /**
     * A new, enabled logger for the id: the console logger for CONSOLE, otherwise a text file
     * logger, under &lt;home&gt;/user for the user logs (user.log, action.log) and
     * &lt;home&gt;/log for the others.
     */
    public static LxiLogger createLogger( LxLoggerId id )
    {
        LxiLogger logger;
        if ( id == CONSOLE )
        {
            logger = new LxConsoleLogger();
        }
        else
        {
            // For example, ACTIONLOG writes user/action.log and TRACE writes log/trace.log under
            // the home directory.
            String file = ( id == ACTIONLOG ) ? "action" : ( id == USERLOG ) ? "user" : id.m_name;
            File dir = new File( LxFileUtility.getHomeDir(), id.m_isUser ? "user" : "log" );
            LxTextFileLogger fileLogger = new LxTextFileLogger();
            fileLogger.setLogFilePath( new File( dir, file + ".log" ).getPath() );
            logger = fileLogger;
        }
        logger.setEnabled( true );
        return logger;
    }

    public String getName()
    {
        return m_name;
    }

    /** True for the logs whose entries the logged objects compose themselves. */
    public boolean isUser()
    {
        return m_isUser;
    }

    /** The next entry sequence number of this log. */
    public synchronized int getLogEntrySequence()
    {
        // Wraps after 9999: 9998 gives 9999, and 9999 gives 9999 % 9999 + 1 = 1. The first call
        // gives 1, since the field starts at 0.
        m_sequence = ( m_sequence % MAX_SEQUENCE ) + 1;
        return m_sequence;
    }

    private Object readResolve() throws ObjectStreamException
    {
        LxLoggerId id = getLoggerId( m_name );
        // Resolves to the shared constant so ids can be compared with ==, as createLogger does; an
        // unknown name keeps the read copy.
        return ( id != null ) ? id : this;
    }

    public String toString()
    {
        return m_name;
    }

    static final long serialVersionUID = 6150392851774209516L;
}
