package com.alvibex.dpg.log;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.io.LxConsoleWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A logger that writes output to the console.
 */
public class LxConsoleLogger extends LxBaseLogger
	implements LxiLogger
{
	private static final String CONSOLE_DEV = "/dev/console";
	public static final String MSG_SEPARATOR = LxSystem.LINE_SEPARATOR;

    /**
     * Initializes the output writer for the console.
     */
    protected final void ensureFileIsOpen() throws IOException
    {
		if ( m_outWriter == null )
		{
            // Platform 6 has no console device file, so it writes through the portable writer
            // instead.
            if ( LxPlatform.getExecPlatform() == 6 )
            {
                // This platform uses the portable console writer.
                m_outWriter = new LxConsoleWriter();
            }
			else
			{
                // Otherwise write to the console device.
                try
                {
                    m_outWriter = 
                        new PrintWriter( new FileWriter( CONSOLE_DEV ) );
                }
                catch ( IOException e )
                {
                    // On failure m_outWriter stays null, so the next call tries to open again and
                    // writeToLog returns without output.
                    recordIOException( e );
                }
			}
        }
    }

	/**
	 * Writes the given message to the console.
	 */
	public synchronized void writeToLog( LxLoggerId id, LxLogData data )
	{
        try
        {
            // Output happens only in platform group -3 or on platform 6; every other message is
            // silently dropped.
            if ( LxPlatform.getExecPlatformGroup() == -3 ||
                 LxPlatform.getExecPlatform() == 6 )
            {
                // Messages are discarded on other platforms.
                ensureFileIsOpen();
                // The device may have failed to open; the message is dropped rather than throwing.
                if ( m_outWriter == null )
                    return;
                StringBuffer msgBuffer = new StringBuffer();
                
                // The separators before and after, along with println, put a blank line around
                // each message on the console.
                msgBuffer.append( MSG_SEPARATOR );
                msgBuffer.append( LxLogUtility.formatDateTimeLocal( data.m_dateTime ) );
                msgBuffer.append( " " );
                msgBuffer.append( data.m_msgText );
                msgBuffer.append( MSG_SEPARATOR );

                m_outWriter.println( msgBuffer.toString() );
                m_outWriter.flush();
            }
        }
        catch ( IOException e )
        {
            recordIOException( e );
        }
	}

	protected void closeLogFile()
	{
		if ( m_outWriter != null )
			m_outWriter.close();
		// Cleared so that ensureFileIsOpen opens a fresh writer on the next message.
		m_outWriter = null;
	}

	/**
	 * Retrieves the logger's log reader; console output cannot be read
	 * back, so a null log reader is returned.
	 */
	public LxiLogReader getLogReader()
	{
		// A new empty reader is returned on every call.
		return new LxNullLogReader();
	}
}
