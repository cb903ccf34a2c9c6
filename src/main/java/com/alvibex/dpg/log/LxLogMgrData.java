package com.alvibex.dpg.log;

import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contains log manager settings
 */
public final class LxLogMgrData extends LxBaseExternalizableBean {

  /** Unique identifier for serialization support */
  static final long serialVersionUID = 2591895927686600188L;

  /** Bound property that indicates the system log directory name has changed */
  static final String SYS_LOG_DIR_PROPNAME = "sysLogDir";

  /** Property name under which the user event logger is stored */
  public static final String USER_EVENT_LOGGER_PROPNAME = "userEventLogger";

  /** Used to compose property name */
  static final String LOGGER_PROPSUFFIX = "Logger";

  /** Used to compose property name */
  static final String SERVICE_PROPSUFFIX = "Service";

  /** Maps LxLoggerIds to arrays of LxiLoggers */
  private Hashtable m_loggers = new Hashtable(13);

  /** Maps LxLoggerIds to arrays of LxSubscriptionInfos */
  private Hashtable m_loggingServiceSubInfos = new Hashtable(13);

  /** The name of the system log directory */
  private String m_sysLogDir;

  /** The logger used for logging user log events on a server */
  private LxTextFileLogger m_userEventLogger;

  /** ctor */
  public LxLogMgrData() {}

  /** Returns the name of the system log directory */
  public String getSysLogDir() { return m_sysLogDir; }

  /** Sets the name of the system log directory */
  public void setSysLogDir(String sysLogDir) {
    // Keeps the previous value so listeners receive both old and new directory names in the change
    // event.
    String old = m_sysLogDir;
    m_sysLogDir = sysLogDir;
    firePropertyChange(SYS_LOG_DIR_PROPNAME, old, m_sysLogDir);
  }

  /** Returns the specified logger */
  public LxiLogger getLogger(LxLoggerId id) {
    LxiLogger l = null;
    // Only the first logger registered for the id is returned; an id with no entry yields null.
    LxiLogger[] loggers = (LxiLogger[]) m_loggers.get(id);
    if (loggers != null && loggers.length > 0) l = loggers[0];
    return l;
  }

  /** Returns the user event logger (a file logger) */
  public LxTextFileLogger getUserEventLogger() {
    // A logger set directly or restored from configuration takes precedence over the one
    // registered under USERLOG.
    if (m_userEventLogger != null) return m_userEventLogger;
    LxiLogger[] loggers = (LxiLogger[]) m_loggers.get(LxLoggerId.USERLOG);
    // Assumes the first USERLOG logger is a file logger; any other type fails the cast.
    return (loggers != null) ? (LxTextFileLogger) loggers[0] : null;
  }

  /** Sets the user event logger (a file logger) */
  public void setUserEventLogger(LxTextFileLogger logger) {
    m_userEventLogger = logger;
    LxiLogger[] loggers = (LxiLogger[]) m_loggers.get(LxLoggerId.USERLOG);
    // Replaces only the first USERLOG logger, so the user event logger stays at index zero where
    // the getters look for it.
    if (loggers != null && loggers.length > 0) removeLogger(LxLoggerId.USERLOG, loggers[0]);
    addLogger(LxLoggerId.USERLOG, logger);
  }

  /** Adds the specified logger to the array of loggers for the specified id */
  public void addLogger(LxLoggerId id, LxiLogger l) {
    // The array stored for the id is replaced rather than changed in place, so arrays handed out
    // earlier keep their old contents.
    setLoggers(id, (LxiLogger[]) LxCollectionUtility.append(getLoggers(id), l));
  }

  /** Removes the specified logger from the array of loggers for the specified id */
  public void removeLogger(LxLoggerId id, LxiLogger l) {
    setLoggers(id, (LxiLogger[]) LxCollectionUtility.remove(getLoggers(id), l));
  }

  /** Adds the specified log service subscription info to the array of subscription infos for the specified id */
  public void addLogger(LxLoggerId id, LxSubscriptionInfo ss) {
    // Subscription infos live in their own table, separate from the logger arrays, even though
    // this overload shares the addLogger name.
    setLogServices(id, (LxSubscriptionInfo[]) LxCollectionUtility.append(getLogServices(id), ss));
  }

  /** Removes the specified log service from the array of subscription infos for the specified id */
  public void removeLogger(LxLoggerId id, LxSubscriptionInfo ss) {
    setLogServices(id, (LxSubscriptionInfo[]) LxCollectionUtility.remove(getLogServices(id), ss));
  }

  /** Returns the array of loggers for the specified id */
  LxiLogger[] getLoggers(LxLoggerId id) {
    LxiLogger[] loggers = (LxiLogger[]) m_loggers.get(id);
    // Returns an empty array for an unknown id, so callers can append or loop without a null
    // check.
    if (loggers == null) loggers = new LxiLogger[0];
    return loggers;
  }

  /** Sets the array of loggers for the specified id */
  void setLoggers(LxLoggerId id, LxiLogger[] loggers) {
    // Stores the array as given, so a null array here later makes getLoggers return null instead
    // of an empty array.
    m_loggers.put(id, loggers);
  }

  /** Returns the array of log services for the specified id */
  LxSubscriptionInfo[] getLogServices(LxLoggerId id) {
    LxSubscriptionInfo[] ss = (LxSubscriptionInfo[]) m_loggingServiceSubInfos.get(id);
    if (ss == null) ss = new LxSubscriptionInfo[0];
    return ss;
  }

  /** Sets the array of log services for the specified id */
  void setLogServices(LxLoggerId id, LxSubscriptionInfo[] ss) {
    m_loggingServiceSubInfos.put(id, ss);
  }

  /** For each logger, calls the loggers addNotify method */
  synchronized void startLoggers() {
    // Every logger under every id is started; the order across ids follows the table's enumeration
    // and is not fixed.
    for (Enumeration e = m_loggers.elements(); e.hasMoreElements();) {
      LxiLogger[] loggers = (LxiLogger[]) e.nextElement();
      for (int i = 0; i < loggers.length; i++)
        loggers[i].addNotify();
    }
    // also set the userEventLogger
    m_userEventLogger = (LxTextFileLogger) LxLogMgr.getLogWriters(LxLoggerId.USERLOG)[0];
  }

  /** For each logger, calls the loggers removeNotify method */
  synchronized void stopLoggers() {
    for (Enumeration e = m_loggers.elements(); e.hasMoreElements();) {
      LxiLogger[] loggers = (LxiLogger[]) e.nextElement();
      for (int i = 0; i < loggers.length; i++)
        loggers[i].removeNotify();
    }
  }

  /** Saves current configuration */
  public final void writeConfiguration(LxiStoredInfoWriter infoWriter) throws IOException {
    // The stored value comes from getUserEventLogger, so it may be the first USERLOG logger when
    // no logger was set directly.
    infoWriter.setValue(USER_EVENT_LOGGER_PROPNAME, getUserEventLogger());
  }

  /** Reads saved configuration */
  public final void readConfiguration(LxiStoredInfoReader infoReader) throws ObjectStreamException {
    // Restoring goes through setUserEventLogger, so the restored logger also replaces the first
    // USERLOG entry.
    setUserEventLogger((LxTextFileLogger) infoReader.getValue(USER_EVENT_LOGGER_PROPNAME));
  }
}
