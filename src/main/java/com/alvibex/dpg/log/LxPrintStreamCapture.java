package com.alvibex.dpg.log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Sends what is printed on System.out and System.err to the loggers, one log entry a line.
 */
public final class LxPrintStreamCapture extends OutputStream
{
    /**
     * These hold the streams in place before the first capture. Later starts keep them, so
     * stopCapture restores those and not an earlier capture stream.
     */
    private static PrintStream s_originalOut;
    private static PrintStream s_originalErr;

    /** The log the lines go to; null drops them. */
    private final LxLoggerId m_loggerId;
    private final ByteArrayOutputStream m_line = new ByteArrayOutputStream();

    private LxPrintStreamCapture( LxLoggerId loggerId )
    {
        m_loggerId = loggerId;
    }

    /** Sends System.out to the given log; with null, System.out output is dropped. */
    public static synchronized void startOutputCapture( LxLoggerId loggerId )
    {
        if ( s_originalOut == null )
            s_originalOut = System.out;
        // A line reaches the log only when its '\n' is written. Text printed without one stays in
        // the buffer.
        System.setOut( new PrintStream( new LxPrintStreamCapture( loggerId ), true ) );
    }

    /** Sends System.err to the given log; with null, System.err output is dropped. */
    public static synchronized void startErrorCapture( LxLoggerId loggerId )
    {
        if ( s_originalErr == null )
            s_originalErr = System.err;
        System.setErr( new PrintStream( new LxPrintStreamCapture( loggerId ), true ) );
    }

    /** Gives System.out and System.err back their original streams. */
    public static synchronized void stopCapture()
    {
        if ( s_originalOut != null )
            System.setOut( s_originalOut );
        if ( s_originalErr != null )
            System.setErr( s_originalErr );
        s_originalOut = null;
        s_originalErr = null;
    }

    public synchronized void write( int b )
    {
        if ( b == '\n' )
        {
            // Bytes are decoded only once the line is whole, so a multi-byte character split
            // across write calls stays intact.
            String line = m_line.toString();
            m_line.reset();
            // This strips the '\r' of a "\r\n" line end, so both line-end styles log the same
            // text.
            if ( line.endsWith( "\r" ) )
                line = line.substring( 0, line.length() - 1 );
            if ( m_loggerId != null )
                LxLogMgr.log( m_loggerId, LxLogMgr.UNKNOWN_ID, LxLogMgr.STATUS_UNKNOWN, null, line );
        }
        else
        {
            m_line.write( b );
        }
    }
}
