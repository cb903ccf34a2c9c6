package com.alvibex.dpg.fnd;

import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * This class provides a general process interface for
 * executing and communicating to other programs.
 */
public class LxProcess {

    public static final int EOF = -1;

    private int           m_exitValue;
    private Process       m_proc;
    private InputStream   m_in;
    private OutputStream  m_out;
    private BufferedReader m_bRdr;

    public LxProcess() {
    }

    /**
     * Launches a new program. A pipe is established to communicate
     * with the standard input, output, and error streams.
     *
     * @param cmds the command text
     *
     * @return true on success, false otherwise
     */
    public boolean exec( String[] cmds ) {
        // Each exec drops the previous process and its streams first, because this object tracks
        // only one process at a time.
        kill(); // kill any existing connection

        boolean ret = false;
        Runtime runtime = Runtime.getRuntime();

        try {
            // Only the process is kept here; m_in and m_out stay null after kill(), so read,
            // readLine and write return EOF, null or do nothing.
            m_proc = runtime.exec( cmds );
            ret = true;

        } catch(Exception e) {
            LxLogMgr.logError( "Error launching " + cmds[0], "LxProcess.exec", null, e );
        }

        return ret;

    }

    /**
     * Launches a new program. A pipe is established to communicate
     * with the standard input, output, and error streams.
     * Read and Write operations must be properly performed
     * by the calling methods.
     *
     * @param cmds the command text
     *
     * @return true on success, false otherwise
     */
    public boolean execStdIO( String[] cmds ) {
        kill(); // kill any existing connection

        boolean ret = false;
        Runtime runtime = Runtime.getRuntime();

        try {
            m_proc = runtime.exec( cmds );
            m_in   = m_proc.getInputStream();
            m_bRdr = new BufferedReader( new InputStreamReader( m_in ) );
            m_out  = m_proc.getOutputStream();
            // If this flush throws, m_proc is already set, but the method still returns false.
            m_out.flush();
            ret = true;

        } catch(Exception e) {
            LxLogMgr.logError( "Error launching " + cmds[0], "LxProcess.execStdIO", null, e );
        }

        return ret;

    }

    /**
     * Launches a new program and waits for it to complete. A pipe is established to communicate
     * with the standard input, output, and error streams.
     * <p>
     * The process may be read from later by calling <code>readLine()</code>.
     *
     * @param cmds the command text
     *
     * @return true on success, false otherwise
     */
    public boolean execAndWait( String[] cmds ) {
        kill(); // kill any existing connection

        boolean ret = false;
        Runtime runtime = Runtime.getRuntime();

        try {
            m_proc = runtime.exec( cmds );
            drain( m_proc.getErrorStream() );

            // The output is read to EOF into a copy before waitFor, so the child cannot block on a
            // full pipe; the caller reads the copy later.
            m_in   = new ByteArrayInputStream( LxFileUtility.getByteArray( m_proc.getInputStream() ) );
            m_bRdr = new BufferedReader( new InputStreamReader( m_in ) );

            m_proc.waitFor();
            m_exitValue = m_proc.exitValue();

            ret = true;

        } catch(Exception e) {
            LxLogMgr.logError( "Error launching " + cmds[0], "LxProcess.execAndWait", null, e );
        }

        return ret;
    }

    /**
     * Launches a new program, waits for it to complete, and
     * logs all standard output messages to the specified path.
     *
     * @param cmds the command text
     * @param logPath the logging path if any.  May be null, in which case all output is ignored.
     * @param append should the logging file be appended if it exists? Ignored if no logging path is given.
     *
     * @return true on success, false otherwise
     */
    public boolean execAndLog( String[] cmds, String logPath, boolean append ) {
        kill(); // kill any existing connection

        PrintWriter logF = null;

        // open the logging file
        if( logPath != null ) {
            try {
                // Double quotes are stripped so that a quoted path can be opened as a file.
                String logFile = LxStringUtility.removeChar( logPath, '"' );
                logF = new PrintWriter(
                           new BufferedWriter( new FileWriter( logFile, append ) ) );

            } catch (Exception e) {
                LxLogMgr.logError( "Error opening <" + logPath + ">", "LxProcess.execAndLog", null, e );
                logF = null;
            }
        }

        // launch the process
        Runtime runtime = Runtime.getRuntime();
        try
        {
            m_proc = runtime.exec(cmds);
        }
        catch(Exception e)
        {
            LxLogMgr.logError( "Error launching " + cmds[0], "LxProcess.execAndLog", null, e );
            if( logF != null )
                logF.close();
           return false;
        }
        drain( m_proc.getErrorStream() );

        // Get a reader
        InputStream procOut = m_proc.getInputStream();
        BufferedReader rdr = new BufferedReader( new InputStreamReader( procOut ) );

        // Read everything from the input stream until EOF

        String ln = null;

        // Output is drained to EOF before waitFor, and the error stream is drained on its own
        // thread, so the child cannot block on a full pipe. Lines are dropped when there is no log
        // file, and a read error ends the loop early.
        while( true ) {
            try {
                ln = rdr.readLine();
                if( ln == null )
                    break;
                if( logF != null ) {
                    logF.println( ln );
                }
            } catch( Exception e ) {
                break;
            }
        }

        // Let the process finish
        try {
            m_proc.waitFor();
        } catch( InterruptedException e ) {
            // The interrupt flag is restored rather than swallowed.
            Thread.currentThread().interrupt();
        }
        m_exitValue = m_proc.exitValue();

        // close the log file
        try {
            if( logF != null ) {
                logF.flush();
                logF.close();
            }

            rdr.close();

        } catch( Exception e ) {
        }

        rdr   = null;
        procOut = null;
        logF  = null;

        // everything is (probably) hunky dory
        return true;

    }

    /**
     * Get the end return value of the last executed program.
     * Result is undefined for any processes other than the exec
     * process.
     *
     * @return the end return value of the last executed program
     */
    public int getExitValue()
    {
        return m_exitValue;
    }

    /**
     * Kills off the last created process.
     */
    public void kill() {
        // clear last exit value
        m_exitValue = 0;

        // nullify buffered reader
        m_bRdr = null;

        // nullify input stream
        m_in = null;
        // nullify output stream
        m_out = null;


        // kill the process, if it exists
        if( m_proc != null ) {
            m_proc.destroy();
            m_proc = null;
        }
    }

    /**
     * Reads and discards a stream of the process on a thread of its own, so that the
     * process never blocks on a full pipe that nobody reads.
     */
    private static void drain( final InputStream in ) {
        Thread t = new Thread( "LxProcess.drain" ) {
            public void run() {
                byte[] buf = new byte[ 4096 ];
                try {
                    while( in.read( buf ) != EOF )
                        ;
                } catch( IOException e ) {
                }
            }
        };
        t.setDaemon( true );
        t.start();
    }

    /**
     * Read the next byte from the process
     */
    public int read() throws IOException {
        if( m_in != null ) {
            try {
                return m_in.read();
            } catch( EOFException e ) {
                LxLogMgr.logError("LxProcess.read() returned EOF !","LxProcess.read", null, e);
                return LxProcess.EOF;
            }
        } else
            return LxProcess.EOF;
    }

    /**
     * Read the next line from the process
     */
    public String readLine() throws IOException {
        if( m_bRdr != null )
            return m_bRdr.readLine();
        else
            return null;
    }

    /**
     * Send the next byte to the process
     */
    public void write( int inchar ) throws IOException {
        if( m_out != null ) {
            m_out.write( inchar );
            m_out.flush();
        }
    }

    /**
     * Send the next string message to the process
     */
    public void writeMsg( String msg ) throws IOException {
        if( m_out != null ) {
            BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( m_out ) );

            writer.write( msg, 0, msg.length() );
            writer.flush();
            // Closing this writer closes m_out, so a second writeMsg or write on the same process
            // will fail.
            writer.close();
        }
    }
}
