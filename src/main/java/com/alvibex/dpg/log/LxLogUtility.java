/*
 * Turns log records into single text lines for file loggers. composeLogMessage picks a layout by
 * logger id: user loggers use the loggable object's own text, trace and modem loggers get short
 * comma-separated lines, and all others get a full line with event id, severity letter and source.
 * Dates go through LxDateFormatter, and throwables go through throwable2String, which flattens a
 * stack trace onto one line.
 */
package com.alvibex.dpg.log;

import com.alvibex.dpg.i18n.LxDateFormatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.Date;

/** Provides utility methods of use */
public final class LxLogUtility {

  /**
   * Zero-padded formats pad sequence numbers to four digits and event ids to three, so 7 becomes
   * 0007 and 42 becomes 042.
   */
  private static final DecimalFormat s_df4 = new DecimalFormat("0000");
  private static final DecimalFormat s_df3 = new DecimalFormat("000");
  static final String DELIMITER = ", ";

  /** Composes the message text -- called by file loggers */
  public static String composeLogMessage(LxLogData logData, LxLoggerId loggerId) {
    StringBuffer sb = new StringBuffer();
    if (loggerId.isUser()) {
      sb.append(logData.getLoggableObject().composeLogMessage());
    } else if (loggerId == LxLoggerId.TRACE) {
      sb.append(s_df4.format(logData.m_seqNumber)).append(DELIMITER);
      sb.append(formatDateTimeEnglish(logData.m_dateTime)).append(DELIMITER);
      sb.append("\"").append(logData.m_msgText).append("\"");
    } else if (loggerId == LxLoggerId.MODEM) {
      sb.append(s_df4.format(logData.m_seqNumber)).append(DELIMITER);
      sb.append(formatDateTimeEnglish(logData.m_dateTime)).append(DELIMITER);
      sb.append("\"").append(logData.m_msgText).append("\"").append(DELIMITER);
      sb.append("\"").append(logData.m_module).append("\"").append(DELIMITER);
      sb.append("\"").append(throwable2String(logData.m_err)).append("\"");
    } else {
      sb.append(s_df4.format(logData.m_seqNumber)).append(DELIMITER);
      sb.append(s_df3.format(logData.m_eventId)).append(DELIMITER);
      // Severity 1 to 4 maps to N, I, W or C, and any other value keeps U.
      String ls = "U";
      switch (logData.m_severity) {
        case 1:
          ls = "N";
          break;
        case 2:
          ls = "I";
          break;
        case 3:
          ls = "W";
          break;
        case 4:
          ls = "C";
          break;
      }
      sb.append(ls).append(DELIMITER);

      sb.append("\"").append(logData.m_source.getFormattedHostAddress()).append("\"").append(DELIMITER);
      sb.append(formatDateTimeEnglish(logData.m_dateTime)).append(DELIMITER);
      sb.append("\"").append(logData.m_msgText).append("\"").append(DELIMITER);
      // The source is appended through its toString, which gives [address]computer/component, or
      // an empty string when neither part is set.
      sb.append("\"").append(logData.m_source).append("\"").append(DELIMITER);
      sb.append("\"").append(logData.m_module).append("\"").append(DELIMITER);
      sb.append("\"").append(throwable2String(logData.m_err)).append("\"");
    }
    return sb.toString();
  }

  /** Formats the specified date based on locale */
  public static String formatDateTimeLocal(Date dateTime) {
    return LxDateFormatter.getDateTimeLocal(dateTime);
  }

  /** Formats the specified date in English format */
  public static String formatDateTimeEnglish(Date dateTime) {
    return LxDateFormatter.getDateTimeEnglish(dateTime);
  }


  /** Converts Throwable to a human-readable string */
  public static String throwable2String(Throwable  err) {
    if (err == null) {
      return "";
    }

    StringWriter strWriter = new StringWriter();
    PrintWriter pWriter = new PrintWriter(strWriter);
    err.printStackTrace(pWriter);
    pWriter.flush();

    String str = strWriter.toString();
    String errmsg = err.getMessage();
    // Appends the message only when the trace text lacks it, so it is not printed twice.
    if (null != errmsg && str.indexOf(errmsg) == -1) {
      str += " (" + errmsg + ")";
    }

    // Recurses into the wrapped target so its trace is included, and a null target yields empty
    // text.
    if (err instanceof InvocationTargetException) {
           InvocationTargetException e = (InvocationTargetException)err;
           str += " < Target Exception: ";
           str += throwable2String(e.getTargetException());
           str += " >";
    }

    // Replaces carriage returns with '|' and newlines and tabs with spaces, which keeps the result
    // on one line so it fits the quoted field of a log line.
    return str.replace('\r', '|').replace('\t',' ').replace('\n',' ');
  }
}
