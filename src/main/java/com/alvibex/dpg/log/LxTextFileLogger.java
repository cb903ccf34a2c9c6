package com.alvibex.dpg.log;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Date;

/**
 * A logger that appends its messages to a text file. A file grown past the maximum size is
 * moved to the backup file (the same name with the backup extension) and started again; each
 * new file starts with one header line. The logger is also the reader of its file.
 */
public class LxTextFileLogger extends LxBaseLogger
    implements LxiLogReader
{
    public static final String LOG_FILE_PATH_PROPNAME = "logFilePath";
    public static final String MAX_FILE_SIZE_PROPNAME = "maxFileSize";
    public static final String BACKUP_EXTENSION_PROPNAME = "backupExtension";

    /** Default maximum file size, in KB. */
    private static final int DEFAULT_MAX_FILE_SIZE = 200;
    private static final String DEFAULT_BACKUP_EXTENSION = "bak";

    private String m_logFilePath = "";
    private int m_maxFileSize = DEFAULT_MAX_FILE_SIZE;
    private String m_backupExtension = DEFAULT_BACKUP_EXTENSION;

    public LxTextFileLogger() {}

    /** The configured path; empty means the default &lt;home&gt;/user/user.log. */
    public String getLogFilePath()
    {
        return m_logFilePath;
    }

    public void setLogFilePath( String logFilePath )
    {
        String old = m_logFilePath;
        // Null is stored as empty, which selects the default path. Closing the writer makes the
        // next write open the new file.
        m_logFilePath = ( logFilePath == null ) ? "" : logFilePath;
        closeLogFile();
        firePropertyChange( LOG_FILE_PATH_PROPNAME, old, m_logFilePath );
    }

    /** The maximum file size in KB. */
    public int getMaxFileSize()
    {
        return m_maxFileSize;
    }

    public void setMaxFileSize( int maxFileSize )
    {
        int old = m_maxFileSize;
        // No reopen is needed, because the size is checked again before each write.
        m_maxFileSize = maxFileSize;
        firePropertyChange( MAX_FILE_SIZE_PROPNAME, old, m_maxFileSize );
    }

    public String getBackupExtension()
    {
        return m_backupExtension;
    }

    public void setBackupExtension( String backupExtension )
    {
        String old = m_backupExtension;
        m_backupExtension = backupExtension;
        firePropertyChange( BACKUP_EXTENSION_PROPNAME, old, m_backupExtension );
    }

    /** The log file: the path, relative paths taken from the home directory. */
    public File getLogFile()
    {
        String path = m_logFilePath;
        // Relative paths, including the default, resolve against the home directory and not the
        // working directory.
        if ( path.length() == 0 )
            path = "user" + File.separator + "user.log";
        File file = new File( path );
        return file.isAbsolute() ? file : new File( LxFileUtility.getHomeDir(), path );
    }

    /** The platform facts of the service the log belongs to, for showing default paths. */
    public LxServiceInfo getServiceInfo()
    {
        return LxServiceInfo.getLocalTargetPlatformServiceInfo();
    }

    public synchronized void writeToLog( LxLoggerId id, LxLogData data )
    {
        File file = getLogFile();
        // The size is in KB, so the default 200 rolls over once the file passes 204800 bytes. The
        // check runs before a write, so a file can end past the limit by its last entry. A missing
        // file has length 0.
        if ( file.length() > m_maxFileSize * 1024L )
        {
            // The writer is closed before the rename, so the next write opens a fresh file that
            // gets a new header line.
            closeLogFile();
            File backup = getBackupFile( file );
            // Only one backup is kept, and the previous one is deleted first.
            backup.delete();
            file.renameTo( backup );
        }
        super.writeToLog( id, data );
    }

    /**
     * This replaces the last extension, so "user.log" with "bak" gives "user.bak". A name with no
     * dot gets the extension appended.
     */
    private File getBackupFile( File file )
    {
        String name = file.getName();
        int dot = name.lastIndexOf( '.' );
        String base = ( dot != -1 ) ? name.substring( 0, dot ) : name;
        return new File( file.getParentFile(), base + '.' + m_backupExtension );
    }

    protected void ensureFileIsOpen() throws IOException
    {
        if ( m_outWriter == null )
        {
            File file = getLogFile();
            if ( file.getParentFile() != null )
                file.getParentFile().mkdirs();
            // The length is read before the FileWriter creates the file, so a missing or empty
            // file gets the header line.
            boolean isNew = file.length() == 0;
            // Append mode keeps the entries already in the file.
            m_outWriter = new PrintWriter( new FileWriter( file, true ) );
            if ( isNew )
            {
                LxLoggerId id = getLoggerId();
                m_outWriter.println( ( id != null ? id.getName() : getName() ) + " log started "
                                     + LxLogUtility.formatDateTimeEnglish( new Date() ) );
            }
        }
    }

    protected void closeLogFile()
    {
        if ( m_outWriter != null )
            m_outWriter.close();
        m_outWriter = null;
    }

    public LxiLogReader getLogReader()
    {
        return this;
    }

    /** The whole current log file, header line first; empty if there is no file. */
    public synchronized Reader getReader() throws IOException
    {
        // Flushing first makes entries still buffered in the writer appear in the returned text.
        if ( m_outWriter != null )
            m_outWriter.flush();
        File file = getLogFile();
        // The whole file is read into memory at once, so the reader is a snapshot that later
        // writes do not change.
        byte[] data = file.exists() ? LxFileUtility.getByteArray( file ) : new byte[0];
        // Over bytes, so that ready() turns false at the end as it does on a file.
        return new BufferedReader( new InputStreamReader( new ByteArrayInputStream( data ) ) );
    }

    public void writeConfiguration( LxiStoredInfoWriter writer )
        throws IOException
    {
        super.writeConfiguration( writer );
        writer.setValue( LOG_FILE_PATH_PROPNAME, m_logFilePath );
        writer.setValue( MAX_FILE_SIZE_PROPNAME, m_maxFileSize );
        writer.setValue( BACKUP_EXTENSION_PROPNAME, m_backupExtension );
    }

    public void readConfiguration( LxiStoredInfoReader reader )
        throws PropertyVetoException, ObjectStreamException
    {
        super.readConfiguration( reader );
        // The fields are set directly, so no property change events fire here.
        m_logFilePath = reader.getStringValue( LOG_FILE_PATH_PROPNAME, "" );
        m_maxFileSize = reader.getIntValue( MAX_FILE_SIZE_PROPNAME, DEFAULT_MAX_FILE_SIZE );
        m_backupExtension = reader.getStringValue( BACKUP_EXTENSION_PROPNAME, DEFAULT_BACKUP_EXTENSION );
    }

    static final long serialVersionUID = -2816427309163845701L;
}
