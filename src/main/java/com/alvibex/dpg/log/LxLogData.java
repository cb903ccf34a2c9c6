package com.alvibex.dpg.log;

import java.io.Serializable;
import java.util.Date;

/**
 * The class that describes a log message.
 */
public final class LxLogData
	implements Serializable
{
	//-----------------------------------------------------------------------
	// INSTANCE FIELDS
	//-----------------------------------------------------------------------
    final int m_seqNumber;
    final int m_eventId;
    final int m_severity;
    final Date m_dateTime;
    final LxLogSource m_source;
    final String m_msgText;
    final String m_module;
    final Throwable m_err;
	/**
	 * Not final, unlike the other fields, because it is set after construction through
	 * setLoggableObject.
	 */
	private LxiLoggable m_object;

    /**
     * Constructs a log message.
     */
    LxLogData( int seqNumber,
		       int eventId,
               int severity,
               Date dateTime,
               LxLogSource source,
               String msgText,
               String module,
               Throwable err )
    {
        m_seqNumber = seqNumber;
        m_eventId = eventId;
        m_severity = severity;
        m_dateTime = dateTime;
        m_source = source;
        m_msgText = msgText;
        m_module = module;
        m_err = err;
    }

	/**
	 * Constructs a log message for the given loggable object.
	 */
	public LxLogData( LxiLoggable object )
	{
		// send null values to reinforce the idea that the
		// loggable should provide the correct values for
		// seq num, eventId, etc.
		this( 0, 0, 0, null, null, null, "", null );
		setLoggableObject( object );
	}

	public void setLoggableObject( LxiLoggable object )
	{ m_object = object; }

	public LxiLoggable getLoggableObject()
	{ return m_object; }

}
