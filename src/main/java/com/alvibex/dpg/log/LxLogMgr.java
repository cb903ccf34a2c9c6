package com.alvibex.dpg.log;

import com.alvibex.dpg.app.LxiSelfSavingPlugIn;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxBaseExternalizablePlugIn;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.i18n.LxDateFormatter;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxMutableCheckInResult;
import com.alvibex.dpg.publish.LxMutableCheckOutResult;
import com.alvibex.dpg.publish.LxMutablePublicationDef;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxServiceDef;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxServiceInvocationRequest;
import com.alvibex.dpg.publish.LxServiceInvocationResult;
import com.alvibex.dpg.publish.LxiPublicationMgr;
import com.alvibex.dpg.publish.LxiPublisher;
import com.alvibex.dpg.publish.LxiServiceMgr;
import com.alvibex.dpg.publish.LxiServiceProvider;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxStringUtility;

import install.LxInstallLog;

import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public final class LxLogMgr extends LxBaseExternalizablePlugIn
        implements LxiPublisher, LxiServiceProvider, LxiSelfSavingPlugIn {
    /** Topic name */
    public static final String TOPIC_NAME = "logManager";

    /** Publication name. */
    public static final String PUBLICATION_NAME = "logMgrData";
    /** Method: log something */
    public static final String s_LOG = "log";
    /** Method: get log file name */
    public static final String s_GETLOGFILENAME = "getLogFileName";
    /** Method: get log text */
    public static final String s_GETLOGTEXT = "getLogText";
    /** Method: log record ID, return all action log records */
    public static final String s_GETLOGACTIONS = "getLogActions";

    /** Service name: service to write something to the system log. */
    static final String LOG_SERVICE_PUBNAME = PUBLICATION_NAME + "." + s_LOG;
    /** Service name: service to get the name of the system log file. */
    static final String LOG_FILENAME_SERVICE_PUBNAME = PUBLICATION_NAME + "."
            + s_GETLOGFILENAME;
    static final String LOG_READER_SERVICE_PUBNAME = PUBLICATION_NAME + "."
            + s_GETLOGTEXT;
    /** all action log records */
    public static final String LOG_ACTIONREADER_SERVICE_PUBNAME = PUBLICATION_NAME + "."
            + s_GETLOGACTIONS;
    /** Logger Propery suffix */
    static final String LOGGER_PROPSUFFIX = "Logger";
    /** Service Propery suffix */
    static final String SERVICE_PROPSUFFIX = "Service";

    static final String SYS_LOG_DIR_PROPNAME = "sysLogDir";

    /** integer ID to use when no ID is known. */
    public static final int UNKNOWN_ID = 0;
    /** invalid status code. */
    public static final int STATUS_UNKNOWN = -1;

    /** Name of the file log useages */
    private static final String s_exceptionFile = "exception.log";

    /** Work queue for the logs. */
    private static final LxWorkQueue s_workQueue = new LxWorkQueue(
            "LogMgr Work Queue");

    /** Setting to use the Install logger. */
    private static boolean s_useInstallLogger = false;

    /** Seeting to use the last chance logger. */
    private static boolean s_useLastChanceLogger = false;

    /** Publish services? */
    private static boolean s_publishServices = true;
    /** Invoke services? */
    private static boolean s_invokeServices = true;

    /** Contains all the logger instances for each id */
    private Hashtable m_loggers = new Hashtable(13);
    /** functions that can be called to write to each of the logs */
    private Hashtable m_loggingFunctions = new Hashtable(13);
    /** Singleton instance */
    private static LxLogMgr s_logMgr;

    /** Synchronization object. */
    private static Object s_logWriteSynchronization = new Object();

    /** Log manager publication data. */
    private LxLogMgrData m_state = new LxLogMgrData();
    /** Source where this plug-in's configuration is stored. */
    private transient LxiStoredInfoSource m_source;
    /** Topic name to store this agent's data under. */
    private transient String m_topicName;

    /** Publication Data Id */
    private transient LxPublicationId m_dataPubId;

    /** Log File Name service id */
    private transient LxServiceId m_logFileNameServiceId;
    /** Log reader file name service id */
    private transient LxServiceId m_logReaderServiceId;
    /** Write Log service */
    private transient LxServiceId m_writeLogServiceId;
    /** Log action reader service id */
    private transient LxServiceId m_logActionReaderServiceId;

    // Publication manager.
    private static LxiPublicationMgr s_pubMgr = null;
    private LxiPublicationMgr getPublicationMgr() {
        if (null == s_pubMgr) {
            s_pubMgr = LxBroker.getPublicationMgr();
        }
        return s_pubMgr;
    }
    // Service manager.
    private static LxiServiceMgr s_svcMgr = null;
    private LxiServiceMgr getServiceMgr() {
        if (null == s_svcMgr) {
            s_svcMgr = LxBroker.getServiceMgr();
        }
        return s_svcMgr;
    }
    // Return messages.
    private static final String s_NoPubMgrMsg =
            "Error: Unable to get the Publication Manager.";
    private static final String s_NoSvcMgrMsg = "Error: Unable to get the " +
    "Service Manager.";
    
/*--------------------------------------------------------------------------*/

      /**
       * Constructor.
       */
      public LxLogMgr()
      {
         // Only one instance may exist; the static methods all reach it through s_logMgr.
         LxDebug.ASSERT(s_logMgr == null);
         s_logMgr = this;
      }

/*--------------------------------------------------------------------------*/

      /**
       * Get the System Log Directory
       * @return  The System Log Directory
       */
      public static String getSysLogDir()
      {
         return getState().getSysLogDir();
      }

/*--------------------------------------------------------------------------*/

      /**
       * Set Topic
       * @param theSource  Topic to which the Log Mgr is saved.
       * @param theTopicName  Name of the Topic.
       */
      public void setTopic(LxiStoredInfoSource theSource, String theTopicName)
      {
         m_source = theSource;
         m_topicName   = theTopicName;
      }

/*--------------------------------------------------------------------------*/

      /**
       * Get the LogMgr PlugIn.
       * @return  LogMgr PlugIn.
       */
      public static LxLogMgr getPlugIn()
      {
         return s_logMgr;
      }

/*--------------------------------------------------------------------------*/

      
       /**
        * get LogMgr state
        *
        * @return  LogMgr state
        */
       public static LxLogMgrData getState()
       {
          // Throws NullPointerException if called before the plug-in has been constructed.
          return s_logMgr.m_state;
       }

/*--------------------------------------------------------------------------*/

      /**
       * All the log events go here.
       * @param theLoggerId  Id of the logger to use.
       * @param theStatusCode The status associated with this message.
       * @param theEventId The event id for this event.
       * @param theSource The application, thread, etc that caused the event.
       * @param theMessage  Message to log.
       */
      public static void log(LxLoggerId theLoggerId, int theStatusCode,
            int theEventId, LxLogSource theSource, String theMessage)
      {
         log(theLoggerId, theStatusCode, theEventId, new Date(), theSource,
                  theMessage, "", null);
      }
      
/*--------------------------------------------------------------------------*/

      /**
       * Log a object to a resource, such as a database table.
       * @param theObject  An object to be logged.
       * @param theLoggerId  Id of the logger to use.
       */
      public static void logObject(LxiLoggable theObject,
            LxLoggerId theLoggerId)
      {
         // Wrap the data in a log container.
         LxLogData logData = new LxLogData(theObject);
         // Building and submitting happen under the queue lock, so tasks are queued in the order
         // their sequence numbers are taken.
         synchronized (s_workQueue) {
            Runnable logTask = buildLogTask(theLoggerId, logData);
            submitLogTask(logTask);
         }
      }

/*--------------------------------------------------------------------------*/
      
      /**
       * Log a message to the process output log.
       *
       * @param  theProperties String with fields representing properties.
       * @param  theExceptionDetail  A stack trace or "".
       */
      public static void log(String theProperties, String theExceptionDetail)
      {
         log(theProperties, theExceptionDetail, null, null);
      }

/*--------------------------------------------------------------------------*/
      
      /**
       * Log a message to the process output log.
       *
       * @param  theProperties String with fields representing properties.
       * @param  theExceptionDetail  A stack trace or "".
       */
      public static void log(String theProperties, String theExceptionDetail,
            LxLogSource theSource, Throwable theThrowable)
      {
         log(LxLoggerId.PROCESSOUT, UNKNOWN_ID, STATUS_UNKNOWN, new Date(),
                  theSource, theProperties, theExceptionDetail, theThrowable);
      }

/*--------------------------------------------------------------------------*/

      /**
       * Log an error to the process output and process error logs.
       * 
       * @param  theProperties String with fields representing properties.
       * @param  theExceptionDetail A stack trace or "".
       */
      public static void logError(String theProperties, String theExceptionDetail)
      {
         logError(theProperties, theExceptionDetail, null, null);
      }
      
/*--------------------------------------------------------------------------*/

      /**
       * Log an error to the process output and process error logs.
       * 
       * @param  theProperties String with fields representing properties.
       * @param  theExceptionDetail  A stack trace or "".
       */
      public static void logError(String theProperties,
            String theExceptionDetail, LxLogSource theSource,
            Throwable theThrowable)
      {
         log(LxLoggerId.PROCESSOUT, UNKNOWN_ID, STATUS_UNKNOWN, new Date(),
                  theSource, theProperties, theExceptionDetail, theThrowable);
         // The same entry goes to both the process output and process error logs, each with its
         // own timestamp.
         log(LxLoggerId.PROCESSERR, UNKNOWN_ID, STATUS_UNKNOWN, new Date(),
                  theSource, theProperties, theExceptionDetail, theThrowable);
      }


/*--------------------------------------------------------------------------*/

      /**
       * Log a trace message.
       * @param theMessage Message to log.
       */
      public static void trace(String theMessage)
      {
         log(LxLoggerId.TRACE, UNKNOWN_ID, STATUS_UNKNOWN, new Date(),
                  null, theMessage, "", null);
      }

/*--------------------------------------------------------------------------*/
      
      
      /**
       * Log a message.
       *
       * @param  theLoggerId   Id of the logger to use.
       * @param  theStatusCode  The status associated with this message.
       * @param  theEventId The event id for this event.
       * @param  theDate    Date the Event Occurred.
       * @param  theSource The application, thread, etc. that caused the event.
       * @param  theProperties String with fields representing properties.
       * @param  theExceptionDetail  A stack trace or "".
       * @param  theThrowable  Stack Trace Source.
       */
      public static void log(LxLoggerId theLoggerId, int theStatusCode,
            int theEventId, Date theDate, LxLogSource theSource,
            String theProperties,
            String theExceptionDetail, Throwable theThrowable)
      {
         // The install logger takes precedence over the last-chance logger, and both bypass the
         // loggers and the work queue entirely.
         if (useInstallLogger()) {
            invokeInstallLogger(theProperties, theExceptionDetail, theThrowable);
         } else {
            if (useLastChanceLogger()) {
               lastChanceLogger(theProperties, theThrowable);
            } else {
               // Add the log event data to the queue.
               synchronized (s_workQueue) {
                  Runnable logTask =
                        buildLogTask(theLoggerId, theStatusCode, theEventId,
                           theDate, (null != theSource) ? theSource
                              : new LxLogSource(), theProperties,
                           (null != theExceptionDetail) ? theExceptionDetail
                              : "", theThrowable);
                  // If any logger for this id is synchronous, every logger for the id is written
                  // on the caller's thread, still inside the queue lock. Otherwise the task goes
                  // to the work queue.
                  if (isSyncLoggingEnabled(theLoggerId)) {
                     logTask.run();
                  } else {
                     submitLogTask(logTask);
                  }

               }
            }
         }  // end if-else
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Wrap the data and build the log task.
       * @param theLoggerId  Id of the logger to use.
       * @param theStatusCode  The status associated with this message.
       * @param theEventId The event id for this event.
       * @param theDate    Date the Event Occurred.
       * @param theSource  The application, thread, etc. that caused the event
       * @param theProperties  String of properties.
       * @param theExceptionDetail Details of an exception.
       * @param theThrowable  Actual exception.
       * @return  A log task for this logger.
       */
      private static Runnable buildLogTask(final LxLoggerId theLoggerId,
            final int theStatusCode, final int theEventId, final Date theDate,
            final LxLogSource theSource, final String theProperties,
            final String theExceptionDetail, final Throwable theThrowable)
      {
         // Wrap the data in a log container.
         LxLogData logData = new LxLogData(
                  theLoggerId.getLogEntrySequence(), theStatusCode,
                  theEventId, theDate, theSource, theProperties,
                  theExceptionDetail, theThrowable);
         
         return buildLogTask(theLoggerId, logData);
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Log the log data to the appropriate logger and write.
       * @param theLoggerId   Id of the logger to use.
       * @param theLogData Actual data to write to the logger.
       * @return  The log task.
       */
      private static Runnable buildLogTask(final LxLoggerId theLoggerId,
            final LxLogData theLogData)
      {
         return new Runnable() {
            public void run() {
               // Writes are serialized against one another and against the readers and state
               // updates that also hold this lock.
               synchronized (s_logWriteSynchronization) {
                  LxiLogger[] loggers = getState().getLoggers(theLoggerId);
                  for (int i = 0; i < loggers.length; i++) {
                     if (loggers[i].isEnabled()) {
                        loggers[i].writeToLog(theLoggerId, theLogData);
                     }
                  }  // end for
               }                  
            }  // end Run
         };  // end Runnable
      }

/*--------------------------------------------------------------------------*/
      
      /**
       * Queue the data for writing to each of the desired writers.
       * 
       * @param theLoggerId   Id of the logger to write to.
       * @param theLogData    Data to write.
       */
      public void log(final LxLoggerId theLoggerId, LxLogData theLogData)
      {
         synchronized (s_workQueue) {
            Runnable logTask = buildLogTask(theLoggerId, theLogData);
            submitLogTask(logTask);
         }
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Are any of the loggers synchronous?
       * @param theLoggerId Id of the desired logger.
       * @return  True, if any are synchronous.
       */
      private static boolean isSyncLoggingEnabled(LxLoggerId theLoggerId)
      {
         boolean ret = false;
         // Before initPlugIn, or before any instance exists, every logger is treated as
         // asynchronous.
         if (isInitialized()) {
            LxiLogger[] loggers = getState().getLoggers(theLoggerId);
            for (int i = 0; i < loggers.length; i++) {
               if (loggers[i].isSynchronous()) {
                  ret = true;
               }
            }
         }
         return ret;
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Log a message asynchronously.
       * @param  theLogTask  LogTask.
       */
      private static void submitLogTask(Runnable theLogTask)
      {
         s_workQueue.invokeLater(theLogTask);
      }


/*--------------------------------------------------------------------------*/
      
      /**
       * Set the Use Installer Logger Flag.
       * 
       * @param  value  Use Install Logger?
       */
      public static void setUseInstallLogger(boolean value)
      {
         s_useInstallLogger = value;
      }

/*--------------------------------------------------------------------------*/
      
      /**
       * Get the Use Installer Logger Flag.
       * 
       * @return  Use Install Logger?
       */
      public static boolean useInstallLogger()
      {
         return s_useInstallLogger;
      }
      
/*--------------------------------------------------------------------------*/

      /**
       * Invoke the Install Logger.
       * 
       * @param  theProperties Properties.
       * @param  theExceptionDetail  Exception detail.
       * @param  theThrowable Exception.
       */
      public static void invokeInstallLogger(String theProperties,
            String theExceptionDetail, Throwable theThrowable)
      {
         LxInstallLog.log(theProperties + ", " + theExceptionDetail);
         if (null != theThrowable) {
            LxInstallLog.log(theThrowable);
         }
      }
      
/*--------------------------------------------------------------------------*/

      /**
       * Set the use Last Chance Logger flag.
       * 
       * @param  value  Use?
       */
      public static void setUseLastChanceLogger(boolean value)
      {
         s_useLastChanceLogger = value;
      }

/*--------------------------------------------------------------------------*/
      
      /**
       *  get the use Last Chance Logger flag.
       * 
       * @return  Use?
       */
      public static boolean useLastChanceLogger()
      {
         return s_useLastChanceLogger;
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Log data using the last chance logger.
       * 
       * @param  theProperties Properties.
       * @param  theThrowable Exception.
       */
      public static void lastChanceLogger(String theProperties,
            Throwable theThrowable)
      {
         // If not specified, put the last chance exception.log file here.
         File dir = new File(LxFileUtility.getHomeDir() +
                  LxSystem.FILE_SEPARATOR + "log");
         // If the "log" folder under the home directory does not exist, the file goes straight
         // into the home directory.
         if ( !dir.exists() ) {
            dir = LxFileUtility.getHomeDir();
         }
         // Last Chance File.
         String fileName =
               LxSystem.getProcessName() + '_' + s_exceptionFile;
         // This method is reached from log() only when the last-chance flag is set, so there the
         // file name is "<process>.log". The "<process>_exception.log" name is used only when the
         // flag is off, as from stopPlugIn.
         if (useLastChanceLogger()) {
            fileName = LxSystem.getProcessName() + ".log";
         }
         File exceptionFile = new File(dir, fileName);
         lastChanceLogger(exceptionFile, theProperties, theThrowable);
      }
      
/*--------------------------------------------------------------------------*/

      /**
       * Write out exception and tag with the date.
       *
       * @param  theExceptionFileName  File Name where logging should occur.
       * @param  theProperties         Properties.
       * @param  theThrowable          Exception.
       */
      public static synchronized void lastChanceLogger(
            File theExceptionFileName, String theProperties,
            Throwable theThrowable)
      {
         // Synchronous Last Chance Logging.
         // Check file size.
         try {
            // Files over 50 KB (1024 * 50 = 51200 bytes) are moved to a ".bak" file before
            // writing. For example, "service.log" becomes "service.bak", replacing any earlier
            // ".bak". Rename failures are ignored, and the entry is still appended.
            if (theExceptionFileName.exists() &&
                     theExceptionFileName.length() > 1024 * 50) {
               // Rename to .bak on our way out...
               try {
                  String fName = theExceptionFileName.getCanonicalPath();
                  // Locate extension...and strip it off.
                  File rename = new File(fName);
                  int extensionIndex = fName.lastIndexOf('.');
                  if (extensionIndex != -1) {
                     fName = fName.substring(0, extensionIndex);
                  }
                  fName = fName + ".bak";
                  File delFile = new File(fName);
                  if (delFile.exists()) {
                     delFile.delete();
                  }
                  rename.renameTo(delFile);
               } catch (Exception ex) {
                  // Just grab and then roll...
               }
            }
            PrintWriter out = new PrintWriter(new FileWriter(
                     theExceptionFileName.getCanonicalPath(), true));
            out.println("====================" +
                     LxSystem.LINE_SEPARATOR +
                     LxDateFormatter.getDateTimeEnglish(new Date()));
            if (null != theProperties) {
               out.println(theProperties);
            }
            if (null != theThrowable) {
               theThrowable.printStackTrace(out);
            }
            // If println or printStackTrace fails, the writer is not closed. Only IOException
            // thrown when opening the file is caught here.
            out.close();
         } catch (IOException ex) {
            // cannot write exception log file, do not allow to halt
         }
      }

/*--------------------------------------------------------------------------*/
      
      /**
       * Get a handle to a log.
       * @param  theLoggerId   LogId of Desired Log.
       * @return  The Log Writers that were obtained.
       */
      public static LxiLogger[] getLogWriters(LxLoggerId theLoggerId)
      {
         return getState().getLoggers(theLoggerId);
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Get the readers of a log.
       * @param  theLoggerId   LogId of Desired Log.
       * @return  The Log Readers that were obtained.
       */
      public LxiLogReader[] getLogReaders(LxLoggerId theLoggerId)
      {
         LxiLogger[] writers = m_state.getLoggers(theLoggerId);
         LxiLogReader[] readers = new LxiLogReader[writers.length];
         for (int i = 0; i < writers.length; i++) {
            readers[i] = writers[i].getLogReader();
         }
         return readers;
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Read the text out of a log file.
       * @param  theLoggerId  Id of the log file to read.
       * @return  Log text.
       */
      public Vector getLogText(LxLoggerId theLoggerId)
      {
         Vector retLines = new Vector();
         synchronized (s_logWriteSynchronization) {
            int lineNumber = 0;
            // Readers do not keep track of the logger ID, so set it on each.
            LxLoggerId logId = LxLoggerId.getLoggerId(theLoggerId.getName());
            LxiLogReader[] readers = getLogReaders(logId);
            for (int i = 0; i < readers.length; i++) {
               ((LxBaseLogger)readers[i]).setLoggerId(logId);
               try {
                  Reader reader = readers[i].getReader();
                  // Only BufferedReader readers are read; any other reader, or null, is passed
                  // over without error.
                  if (null != reader && reader instanceof BufferedReader) {
                     // Read the lines, skipping the first one.
                     while (reader.ready()) {
                        String line = ((BufferedReader)reader).readLine();
                        // The first line of each reader is dropped. lineNumber is not reset
                        // between readers, so only the very first line overall is skipped.
                        if ((null != line) && (0 < lineNumber)) {
                           retLines.addElement(line);
                        }
                        lineNumber += 1;
                     }  // end while
                  }
               } catch (IOException ex) {
                  logError("Error reading log file!",
                           "LxLogMgr.getLogText");
               }
            }
         }
         return retLines;
      }
      
/*--------------------------------------------------------------------------*/

      /**
       * get system log file name.
       *
       * @param  theLoggerId  Id of the logger to use.
       * @return  Name of log file or file system log will return empty string
       * @throws IOException if unable to read logs
       */
      public String getLogFileName(LxLoggerId theLoggerId)
      throws IOException
      {
         String logFileName = null;
         synchronized (s_logWriteSynchronization) {
            LxiLogger[] loggers = getState().getLoggers(theLoggerId);
            StringBuffer buffer = new StringBuffer();
            // Paths of all text-file loggers are joined with no separator. When no logger writes
            // to a file, the result is "".
            for (int i = 0; i < loggers.length; i++) {
               if (loggers[i] instanceof LxTextFileLogger) {
                  LxTextFileLogger tmp = (LxTextFileLogger) loggers[i];
                  buffer.append(tmp.getLogFile().getAbsolutePath());
               }
            }
            logFileName = buffer.toString();
         }
         return logFileName;
      }
      
/*--------------------------------------------------------------------------*/
      /**
       * get log actions by action log record id.
       *
       * @param  theLogEntrySeq  action log record id.
       * @return Vector all the action log records by the id specified.
       */
      public Vector getLogActions(Integer theLogEntrySeq)
      {
         Vector actionLogs = new Vector();        
         // load all the action log entries. check the record id.
         int iLogEntrySeq = theLogEntrySeq.intValue();
         // Only ids from 1 to 99999 are searched; any other value gives an empty Vector. A null
         // argument throws when it is unboxed.
         if (1 <= iLogEntrySeq && 99999 >= iLogEntrySeq) {
            Vector allActionLogs = getLogText(LxLoggerId.ACTIONLOG);
            // use the first field
            final int iLOGRECFieldIdx = 0;
            if (null != allActionLogs && 0 < allActionLogs.size()) {
               int numLogs = allActionLogs.size();
               for (int idx = 0; idx < numLogs; idx++) {
                  String eachLog = (String) allActionLogs.elementAt(idx);
                  // An entry matches when its first field parses as an integer equal to the id;
                  // entries whose first field is not a number are skipped.
                  String strActionId = LxStringUtility.getField(eachLog, iLOGRECFieldIdx);
                  try {
                     if (theLogEntrySeq.equals(Integer.valueOf(strActionId))) {
                        actionLogs.addElement(eachLog);            
                     }                  
                  }
                  catch (NumberFormatException ex) {
                     // do nothing
                  }
               } // end for each log entry
            }
         }
         return actionLogs;         
         
      }

/*--------------------------------------------------------------------------*/
      
      /**
       * Initialize the plugin.
       * 
       * @param  theSvcPublish  Publish Services?
       * @param  theSvcInvoke  Invoke Services?
       * @throws Exception  if there's a problem.
       */
      public void initPlugIn(boolean theSvcPublish, boolean theSvcInvoke)
            throws Exception
      {
         s_publishServices = theSvcPublish;
         s_invokeServices = theSvcInvoke;
         initPlugIn();
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Initialize the plugin.
       * 
       * @throws Exception  if there's a problem.
       */
      public void initPlugIn() throws Exception
      {
         synchronized (getStateTransitionLock()) {
            setPlugInState(LxPlugInState.INITIALIZED);
         }
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Is the plug-in initialized?
       * @return  TRUE if it is initialized.
       */
      private static boolean isInitialized()
      {
         boolean ret = false;
         // Initialized means an instance exists and has left the CONSTRUCTED state.
         if  (null != getPlugIn()) {
            if  (getPlugIn().getPlugInState()
                     != LxPlugInState.CONSTRUCTED) {
               ret = true;
            }
         }
         return ret;
      }
      
/*--------------------------------------------------------------------------*/
      
      /**
       * Start the plug-in.
       * @throws  IllegalStateException  Whoops.
       */
      public void startPlugIn()
      throws IllegalStateException
      {
         synchronized (getStateTransitionLock()) {
            m_state.startLoggers();
            s_workQueue.start();
            startPublications();
         }
         setPlugInState(LxPlugInState.STARTED);
      }
      
/*--------------------------------------------------------------------------*/

      /**
       * Stop the PlugIn.
       */
      public void stopPlugIn()
      throws IllegalStateException
      {
         synchronized (getStateTransitionLock()) {
            try {
               stopPublications();
               
               // Finish the clearing the work queue before stopping the loggers.
               s_workQueue.finishAndKillQueue(5000, 500);
               m_state.stopLoggers();
               
               setPlugInState(LxPlugInState.STOPPED);
            } catch (Exception ex) {
               lastChanceLogger("Error stopping LogMgr plugin", ex);
            }
         }
      }

/*--------------------------------------------------------------------------*/

      /**
       * Start the publications.
       */
      private void startPublications()
      {
         try {
            // Publications and services are registered only in the process named "service"; in
            // every other process this does nothing.
            if (!LxSystem.getProcessName().equals("service")) {
               return;
            }
            // Publish the LogMgr data.
            LxPublicationData dat = getMutablePubData();
            LxiPublicationMgr pubMgr = getPublicationMgr();
            if (null != pubMgr) {
               m_dataPubId = pubMgr.registerPublication(
                        new LxMutablePublicationDef(PUBLICATION_NAME),
                        dat, this);
               pubMgr.publish(m_dataPubId, dat);
            } else {
               logError(s_NoPubMgrMsg, "LxLogMgr.startPublications");
            }
            // Register log messages.
            LxiServiceMgr svcMgr = getServiceMgr();
            if (null != svcMgr) {
               // Description of the log message.
               Class[] types = new Class[1];
               // Description of the log message file name query.
               types[0] = LxLoggerId.class;
               String pubName = LOG_FILENAME_SERVICE_PUBNAME;
               Method logMthd = this.getClass().getMethod(s_GETLOGFILENAME, types);
               m_logFileNameServiceId = svcMgr.registerService(
                       new LxServiceDef(pubName, logMthd, this));
               // Description of the log message file reader query.
               pubName = LOG_READER_SERVICE_PUBNAME;
               logMthd = this.getClass().getMethod(s_GETLOGTEXT, types);
               m_logReaderServiceId = svcMgr.registerService(
                        new LxServiceDef(pubName, logMthd, this));
               
               // Description of the log action message query.
               types[0] = Integer.class;
               pubName = LOG_ACTIONREADER_SERVICE_PUBNAME;
               logMthd = this.getClass().getMethod(s_GETLOGACTIONS, types);
               m_logActionReaderServiceId = svcMgr.registerService(
                        new LxServiceDef(pubName, logMthd, this));     
            } else {
               logError(s_NoSvcMgrMsg, "LxLogMgr.startPublications");
            }
         } catch (Exception ex) {
            String eMessage = "Error starting LogMgr publications";
            // Last Ditch.
            lastChanceLogger(eMessage, ex);
            // Startup fails hard: the error is written to the last-chance file and then rethrown,
            // which aborts startPlugIn before the state is set to STARTED.
            throw new RuntimeException(eMessage + ex);
         }
      }

/*--------------------------------------------------------------------------*/

      /**
       * Stop the publications.
       */
      private void stopPublications()
      {
         try {
            if (!LxSystem.getProcessName().equals("service")) {
               return;
            }
            LxiPublicationMgr pubMgr = getPublicationMgr();
            if (null != pubMgr) {
               pubMgr.cancelPublication(m_dataPubId);
            } else {
               logError(s_NoPubMgrMsg, "LxLogMgr.stopPublications");
            }
            LxiServiceMgr srvcMgr = getServiceMgr();
            if (null != srvcMgr) {
               srvcMgr.cancelService(m_logFileNameServiceId);
               srvcMgr.cancelService(m_logReaderServiceId);
               srvcMgr.cancelService(m_logActionReaderServiceId);
            } else {
               logError(s_NoSvcMgrMsg, "LxLogMgr.stopPublications");
            }
         } catch (Exception ex) {
            String message = "Error stopping LogMgr publications";
            // Last Ditch.
            lastChanceLogger(message, ex);
         }
      }

/*--------------------------------------------------------------------------*/
      
      /**
       * This function should be implemented to provide a service.  A
       * service provider will be called on this function whenever any
       * service that it has registered is invoked.
       *
       * @param  theServiceInvocationRequest The service invocation request.
       * @return Indication of the success and the operation performed, and the
       *         return value of the invoked service.
       *
       */
      public LxServiceInvocationResult
      serviceInvocationCb(LxServiceInvocationRequest theServiceInvocationRequest)
      {
          LxServiceId svcId     = theServiceInvocationRequest.getServiceId();
          LxServiceDef svcDef   = null;
          Object       returnValue = null;
          boolean      serviceInvocationSuccess;
          LxiServiceMgr svcMgr = getServiceMgr();
          if (null != svcMgr) {
              svcDef = svcMgr.getServiceDef(svcId);
              if (svcDef == null) {
                  logError("ERROR - unknown service for svcId: " + svcId,
                          "LxLogMgr.serviceInvocationCb");
                  return new LxServiceInvocationResult(false, null);
              }
              serviceInvocationSuccess = true;
              try {
                  Object objOfWorkManager = svcDef.getMethodDeclarer();
                  Method mthdDef = svcDef.getMethod();
                  // Only the file-name, text reader and action reader ids are dispatched. Any other
                  // registered id is reported as unknown, with success set to false.
                  if (svcId.equals(m_logFileNameServiceId)) {
                      returnValue =
                              (Serializable) mthdDef.invoke(objOfWorkManager,
                                theServiceInvocationRequest.getParameters());
                  } else
                  if (svcId.equals(m_logReaderServiceId)
                          || svcId.equals(m_logActionReaderServiceId)) {
                      returnValue =
                              (Serializable) mthdDef.invoke(objOfWorkManager,
                                theServiceInvocationRequest.getParameters());
                  } else {
                      serviceInvocationSuccess = false;
                      logError("ERROR - unknown service request: " + theServiceInvocationRequest,
                              "LxLogMgr.serviceInvocationCb");
                  }
              } catch (Exception ex) {
                  serviceInvocationSuccess = false;
                  logError("ERROR invoking service request: " + theServiceInvocationRequest,
                          "LxLogMgr.serviceInvocationCb", null, ex);
              }
          } else {
              logError(s_NoSvcMgrMsg, "LxLogMgr.serviceInvocationCb");
              return new LxServiceInvocationResult(false, null);
          }
          return new LxServiceInvocationResult(serviceInvocationSuccess,
              (Serializable)returnValue);
      }

/*--------------------------------------------------------------------------*/

      /**
       * Allow the LogMgr data to be checked out.
       * @param  theCheckoutPublicationId  Publication Id for checkout.
       * @return  Did checkout work?
       */
      public LxMutableCheckOutResult
      mutablePublicationCheckOutCb(LxPublicationId theCheckoutPublicationId)
      {
         // If the Checkout Publication Id is not the same as the LogMgr PubId
         // then it is a bad checkout.
         if (theCheckoutPublicationId.equals(m_dataPubId)) {
            return new LxMutableCheckOutResult(true, null);
         }
         return new LxMutableCheckOutResult(false, null);
      }

/*--------------------------------------------------------------------------*/

      /**
       * Publication Check in.
       * @param  theCheckInPublicationId  CheckInPublicationId.
       * @param  theMutablePublicationData  Published data.
       * @return  Did it work?
       */
      public LxMutableCheckInResult 
         mutablePublicationCheckInCb(
                  LxPublicationId theCheckInPublicationId, 
                  Serializable theMutablePublicationData)
      {
         LxPublicationData data;
         try {
            data = (LxPublicationData) theMutablePublicationData;
         } catch (Exception ex) {
            logError("ERROR: invalid publication data received.",
                     "LxLogMgr.mutablePublicationCheckinCb", null, ex);
            return new LxMutableCheckInResult(false, ex);
         }
         // The check-in is rejected only when the new state cannot be applied; a failed re-publish
         // below still counts as success.
         if (!updateFromPublicationData(data, true)) {
            return new LxMutableCheckInResult(false, null);
         }

         // re-publish the updated LogMgr data.
         try {
            LxiPublicationMgr pubMgr = getPublicationMgr();
            if (null != pubMgr) {
               pubMgr.publish(m_dataPubId, getMutablePubData());
            } else {
               logError(s_NoPubMgrMsg, "LxLogMgr.mutablePublicationCheckInCb");
            }
         } catch (Exception ex) {
            logError("LogMgrData re-publish data failed.",
                     "LxLogMgr.mutablePublicationCheckinCb", null, ex);
            // publish failure is not fatal
         }

         return new LxMutableCheckInResult(true, null);
      }

/*--------------------------------------------------------------------------*/

      /**
       * Update data from the publication.
       * @param theData  Data to update from.
       * @param persistChanges  Should the data changes be persisted?
       * @return  Did we succeed?
       */
      public boolean updateFromPublicationData(LxPublicationData theData,
               boolean persistChanges)
      {
         synchronized (getStateTransitionLock()) {
            LxLogMgrData newState = null;
            try {
               newState = (LxLogMgrData)theData.get();
               if (newState == null) {
                  logError("ERROR: publication data not received",
                           "LxLogMgr.updateFromPublicationData");
                  return false;
               }
               // Update the state.
               synchronized (s_logWriteSynchronization) {
                  // Loggers are stopped and restarted under the write lock, so no queued log task
                  // can write to a logger while its settings change.
                  m_state.stopLoggers();
                  m_state.setUserEventLogger(newState.getUserEventLogger());
                  m_state.startLoggers();
               }
               if (persistChanges) {
                  persist();
               }
               return true;
            } catch (Exception ex) {
               logError("ERROR setting publication data",
                        "LxLogMgr.updateFromPublicationData", null, ex);
               return false;
            }
        }
      }

/*--------------------------------------------------------------------------*/

      /**
       * Get the data for the pub-sub interface.
       * @return  Data for the pub-sub interface.
       */
      private LxPublicationData getMutablePubData()
      {
         synchronized (getStateTransitionLock()) {
            LxPublicationData dat =
                     new LxPublicationData(PUBLICATION_NAME, m_state);
            // Provide access to the user event logging parameters.
            dat.put("userEventLogger", m_state.getUserEventLogger());
            return dat;
        }
      }

/*--------------------------------------------------------------------------*/

      /*
       * save LxLogMgr.
       */
      public void persist()
      {
         // Once the plug-in is stopped, nothing is saved.
         if (getPlugInState() == LxPlugInState.STOPPED) {
             return;
         }
         synchronized (getStateTransitionLock()) {
            try {
               // The stored topic is deleted and written again from scratch, so no stale
               // properties remain after the save.
               m_source.deleteTopic();
               LxiStoredInfoWriter writer = m_source.createTopic(m_topicName);
               writer.setValue(this);
               m_source.flush();
            } catch (Exception ex) {
               logError("Error saving configuration", "LxLogMgr.persist", null, ex);
            }
         }
      }

/*--------------------------------------------------------------------------*/

      /**
       * Save the logger configuration.
       * @param writer   The place to save the logger configuration info.
       */
      public final void writeConfiguration(LxiStoredInfoWriter writer)
      throws IOException
      {
         super.writeConfiguration(writer);

         LxLoggerId[] ids = LxLoggerId.getLoggerIDs();
         for(int i = 0; i < ids.length; i++) {
            writer.setValue(ids[i].getName() + LOGGER_PROPSUFFIX, m_state.getLoggers(ids[i]));
         }
         writer.setValue(SYS_LOG_DIR_PROPNAME, m_state.getSysLogDir());
      }

/*--------------------------------------------------------------------------*/

      /**
       * Read the Logger configuration info into this object.
       *
       * @param reader the place to read the logger configuration info
       *
       * @throws ObjectStreamException if any I/O error occurs while
       * reading stream header.
       */
      public final void readConfiguration(LxiStoredInfoReader reader)
      throws ObjectStreamException, PropertyVetoException
      {
         super.readConfiguration(reader);

         LxLoggerId[] ids = LxLoggerId.getLoggerIDs();
         int curPfVersion = getPFVersion();

         try {            
            int idLen = ids.length;
            for (int i = 0; i < idLen; i++) {
               String propName = (ids[i]).getName();
               
               // Configurations stored before version 2 hold no action logger, so one is created
               // here and the version is raised to 2; every other id, and every id in a newer
               // configuration, is read from its "<id>Logger" property.
               if (curPfVersion < 2 && LxLoggerId.ACTIONLOG == ids[i]) {
                  LxiLogger ioactionLogger =
                      LxLoggerId.createLogger(LxLoggerId.ACTIONLOG);
                  m_state.addLogger(LxLoggerId.ACTIONLOG, ioactionLogger);
                  setPFVersion(2);
               } else {
                  m_state.setLoggers(
                      ids[i],
                      ((LxiLogger[])reader.getValues(
                          propName + LOGGER_PROPSUFFIX)));
               }

            }  // end for
         } catch (Exception ex) {
            LxDebug.out(ex);
            logError("Error reading configuration for Log",
                     "LxLogMgr.readConfiguration", null, ex);
         }
         
         // The log directory is read even when reading the loggers failed.
         m_state.setSysLogDir(reader.getStringValue(SYS_LOG_DIR_PROPNAME));
      }

/*--------------------------------------------------------------------------*/
}

/*--------------------------------------------------------------------------*/
