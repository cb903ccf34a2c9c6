package com.alvibex.dpg.log;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.PrintWriter;

/**
 * <P>
 * The base class for various custom logger classes.  Called by the logging
 * apparatus to write messages to the real log storage.
 * </P>
 */
public abstract class LxBaseLogger extends LxBaseExternalizableBean
	implements LxiLogger
{
	//-----------------------------------------------------------------------
	// CONSTANTS
	//-----------------------------------------------------------------------
    public static final String EXCEPTION_FILEPATH_PROPNAME = "exceptionLogFilePath";
    static final String DELIMITER = ", ";

	//-----------------------------------------------------------------------
	// DATA MEMBERS
	//-----------------------------------------------------------------------
	private String m_exceptionFilePath = "exception.log";
    protected PrintWriter m_outWriter;
	/**
	 * Count of parents holding this logger; addNotify raises it and removeNotify lowers it, and
	 * the file is closed only when it drops back to zero.
	 */
	private int m_parentRefCount;
	private boolean m_isEnabled;
	private boolean m_isSynchronous;
    private LxLoggerId m_loggerId;

	//-----------------------------------------------------------------------
	// PROPERTIES
	//-----------------------------------------------------------------------
	/**
	 * Indicates whether the logger is enabled.
	 */
	public final boolean isEnabled()
	{
		return m_isEnabled;
	}

	public final void setEnabled( boolean enabled )
	{
        Boolean oldVal = new Boolean(m_isEnabled);
		m_isEnabled = enabled;
        firePropertyChange("enabled", oldVal, new Boolean(m_isEnabled));
	}

	/**
	 * Indicates whether the logger is synchronous.
	 */
	public final boolean isSynchronous()
	{
		return m_isSynchronous;
	}

	public final void setSynchronous( boolean synchronous )
	{
        Boolean oldVal = new Boolean(m_isSynchronous);
		m_isSynchronous = synchronous;
        firePropertyChange("synchronous", oldVal, new Boolean(m_isSynchronous));
	}

    /**
     * Assigns the logger id; set by writeToLog for each message.
     */
    protected void setLoggerId(LxLoggerId id)
    { m_loggerId = id; }

    /**
     * Retrieves the logger id assigned by the last writeToLog call.
     */
    protected LxLoggerId getLoggerId()
    { return m_loggerId; }

	//-----------------------------------------------------------------------
	// LOG MESSAGE API
	//-----------------------------------------------------------------------
	/**
	 * Writes the given message to the log.
	 */
	public synchronized void writeToLog(LxLoggerId id, LxLogData data)
	{
		try {
            // The id is stored first so that ensureFileIsOpen and composeLogMessage in subclasses
            // can read it through getLoggerId for this same message.
            setLoggerId(id);
            ensureFileIsOpen();
            m_outWriter.println(LxLogUtility.composeLogMessage(data, id));
            // Flushing on every message keeps the stored log current even if the process stops
            // before the writer is closed.
            m_outWriter.flush();
        } catch (Exception e) {
			// we must absorb exceptions for two main reasons:
			// 1) We need to close this instance of the log file because
			//    we failed to write to it and therefore don't know what
			//    state it is in.
			// 2) There may be nowhere to save this exception, in which case
			//    if it were thrown to the caller, it could only be handled
			//    by redirecting message to itself..
			LxDebug.out( e );
            // The exception is recorded before closing, so the record is written while the failed
            // writer's state is still in place.
            recordIOException(e);
            // Closing here forces the next writeToLog to reopen the file through ensureFileIsOpen.
            closeLogFile();
		}
	}

	public void addNotify()
	{ m_parentRefCount++; }

	public void removeNotify()
	{
		// An unpaired removeNotify, with the count already zero, passes this check and drives the
		// count negative, so the file never closes.
		LxDebug.ASSERT( m_parentRefCount >= 0 );
		m_parentRefCount--;
		if ( m_parentRefCount == 0 )
			closeLogFile();
	}

	/**
	 * Base hook that does nothing; subclasses must set m_outWriter here, or the println in
	 * writeToLog throws and is absorbed.
	 */
	protected void ensureFileIsOpen() throws IOException
	{}

	protected void closeLogFile()
	{}

    /**
     * Allows any IO exceptions to be written to a specified filepath under
     * the system logs directory.
     */
    protected final void recordIOException( Exception e )
    {
        // A file name in the stored configuration with no directory part is treated as relative
        // and goes through the directory logic below.
        final File desiredFile = new File( m_exceptionFilePath );
        File targetFile;

        // if desired file path is not absolute...
        if ( desiredFile.isAbsolute() == false )
        {
            // build directory portion of file path...
            final String relativePath = LxLogMgr.getSysLogDir();
            File pathFile = new File( relativePath );
            if ( pathFile.isAbsolute() == false )
            {
                // Not an absolute path so interpret as relative to
                // the home directory.
                pathFile = new File( LxFileUtility.getHomeDir(), relativePath );
            }
            // A missing log directory is not created; output falls back to the home directory.
            if ( pathFile.exists() == false )
            {
                // Nonexistent path, fall back and write to the home
                // directory.
                pathFile = LxFileUtility.getHomeDir();
            }

            // build the base file name of the target file...
            String targetName = 
                LxSystem.getProcessName() + '_' + m_exceptionFilePath;
            // Off the target platform, several machines may share a home or log directory, so the
            // computer name keeps their files apart. Example: "host_proc_exception.log".
            if ( LxPlatform.isExecTargetPlatform() == false )
            {
                // When not running on the target, prefix the file name
                // with the computer name.
                targetName =
                    LxInetAddress.getLocalComputerName() + '_' + targetName;
            }
            // For the default path and a process "proc", this resolves to
            // "<logdir>/proc_exception.log".
            targetFile = new File( pathFile, targetName );
        }
        else
        {
            // Path is absolute, simply use the designated path.
            targetFile = desiredFile;
        }
        
        // write the error information to the target file...
        LxLogMgr.lastChanceLogger( targetFile,
                                   "Error writing to the '" + getName() + "' log",
                                   e );
    }

    //-----------------------------------------------------------------------
    // CONFIGURATION I/O
    //-----------------------------------------------------------------------
    /**
     * Writes the logger configuration to the stream, including this
     * object's superclass.
     */
    public void writeConfiguration( LxiStoredInfoWriter writer )
		throws IOException
    {
        super.writeConfiguration( writer );

        // Booleans are stored as 1 or 0 so readConfiguration can rebuild them with a nonzero test.
        writer.setValue( EXCEPTION_FILEPATH_PROPNAME, m_exceptionFilePath );
        writer.setValue( "enabled", 
                         m_isEnabled ? 1 : 0 );
        writer.setValue( "synchronous", 
                         m_isSynchronous ? 1 : 0 );
    }

    /**
     * Reads the logger configuration from the stream,
     * including this object's superclass.
     */
    public void readConfiguration( LxiStoredInfoReader reader )
        throws PropertyVetoException, ObjectStreamException
    {
        super.readConfiguration( reader );

        // These keys must match the names used in writeConfiguration, or stored settings are not
        // read back.
        m_exceptionFilePath = reader.getStringValue( EXCEPTION_FILEPATH_PROPNAME );
        m_isEnabled = reader.getIntValue( "enabled" ) != 0;
        m_isSynchronous = reader.getIntValue( "synchronous" ) != 0;
    }

	static final long serialVersionUID = -679564718632035060L;

}
