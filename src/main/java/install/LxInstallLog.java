package install;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class is a simple, static logging class for the install program.  To use one of its
 * static methods, first open the log by calling
 * the open method passing the name of the log file.
 * 
 * Each log entry will contain the date and the actual log message in double quotes.
 */
public class LxInstallLog
{
    /**
     * The file we will write to.
     */
    private static PrintWriter s_theFile = null;

    /**
     * A date-time formatter for medium-size dates.
     */
    private static DateFormat s_medFormat;
    
    /**
     * Need one calendar object
     */
    private static Calendar s_myCalendar;

    /**
     * Static initializer.
     */
    static
    {
        // Create the date format and calendar objects.
        s_medFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
        // The fixed pattern gives entries such as 05-Mar-2004 14:07:09. It is applied only when
        // the factory returns a SimpleDateFormat; otherwise the US medium format is used.
        if(s_medFormat instanceof SimpleDateFormat)
        {
            ((SimpleDateFormat)s_medFormat).applyPattern(
                "dd-MMM-yyyy HH:mm:ss");
        }
        s_myCalendar =  Calendar.getInstance();
        s_medFormat.setCalendar(s_myCalendar);
    }

    /**
     * Private constructor for the static class.
     */
    private LxInstallLog() {}

    /**
     * Open the log to make it ready for writing.
     *
     * @param fileName the file we will append log entries to
     */
    public static void open(String fileName) throws IOException
    {
        // A second open while a log is already open keeps the first file and ignores the new name.
        // The file is appended to, and each println is flushed at once.
        if(s_theFile == null)
        {
            s_theFile = new PrintWriter(new FileWriter(fileName, true), true);
        }
    }
    
    /**
     * Close the log.
     */
    public static void close()
    {
        if (s_theFile != null) {
            s_theFile.close();
            s_theFile = null;
        }
    }

    /**
     * Add a simple text message to the log.
     *
     * @param msg the message to log, no need for a date
     */
    public static void log(String msg)
    {
        // Until open succeeds, and after close, every log call is silently dropped.
        if(s_theFile !=  null)
        {
            // The shared calendar and formatter are not synchronized, so concurrent log calls may
            // interleave.
            s_myCalendar.setTime(new Date());
            s_theFile.println(
                s_medFormat.format(s_myCalendar.getTime()) +
                ", " +
                "\"" +
                msg +
                "\"");
        }
    }

    /**
     * Log a general message and a throwable
     *
     * @param msg the generic message
     * @param t the throwable for which we will include the stack trace
     */
    public static void log(String msg, Throwable t)
    {
        if(s_theFile != null)
        {
            log(msg);
            // The stack trace follows the timestamped message line, unquoted, in the same file.
            t.printStackTrace(s_theFile);
        }
    }

    /**
     * Log a throwable and include the stack trace.
     *
     * @param t the throwable to log
     */
    public static void log(Throwable t)
    {
        if(s_theFile != null)
        {
            s_myCalendar.setTime(new Date());
            s_theFile.println(
                s_medFormat.format(s_myCalendar.getTime()) +
                ", " +
                "\"" +
                t +
                "\"");
            t.printStackTrace(s_theFile);
        }
    }
}
