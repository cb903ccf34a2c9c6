/*
 * Builds, at class load, static date formats for the default locale (medium date-time, date, time,
 * short date-time, short time) and one US English date-time format, and exposes static methods
 * that format the current moment, a Date or a Calendar's time with them. All local formats share
 * one Calendar, and their patterns pass through adjustFormat, which widens two-digit years and
 * drops commas. For English-US or plain English locales, fixed day-month-year patterns replace the
 * locale's medium date and date-time patterns. Static fields initialize in textual order, so the
 * locale and calendar must be declared before any format built from them.
 */
package com.alvibex.dpg.i18n;

import com.alvibex.dpg.utility.LxStringUtility;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class represents the global date format service.
 */

public final class LxDateFormatter
{
  /**
   * Read once at class load, so later changes to the default locale do not reach these formats.
   */
  private static Locale sLclLocale = Locale.getDefault();
  private static Calendar sLclCalendar = Calendar.getInstance(sLclLocale);

  /**
   * Depends on sLclLocale and sLclCalendar being declared above; declaring this earlier would pass
   * nulls in.
   */
  private static DateFormat sLclDateTimeFormat = getDateTimeLocalFormat(sLclLocale, sLclCalendar);

  private static DateFormat sLclDateFormat;
  static
  {
    sLclDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    // Only takes effect for English-US or country-less English locales; other locales keep the
    // medium pattern after adjustment.
    setUSFormat(sLclDateFormat, sLclLocale, "dd-MMM-yyyy");
    adjustFormat(sLclDateFormat);
    // All local formats share one calendar, and DateFormat is not thread safe, so the methods
    // that format with them are synchronized on this class.
    sLclDateFormat.setCalendar(sLclCalendar);
  }

  private static DateFormat sLclTimeFormat;
  static
  {
    sLclTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    adjustFormat(sLclTimeFormat);
    sLclTimeFormat.setCalendar(sLclCalendar);
  }

  private static DateFormat sShortLclDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
  static
  {
    adjustFormat(sShortLclDateTimeFormat);
    sShortLclDateTimeFormat.setCalendar(sLclCalendar);
  }

  private static DateFormat sLclShortTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
  static
  {
    adjustFormat(sLclShortTimeFormat);
    sLclShortTimeFormat.setCalendar(sLclCalendar);
  }

  /**
   * Uses the default time zone, so English output shows the same wall-clock time as local output
   * and differs only in pattern.
   */
  private static Calendar sEngCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
  private static DateFormat sEngDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                                                Locale.US);
  static
  {
    // Guarded because only SimpleDateFormat can take a literal pattern; otherwise the US medium
    // pattern stays.
    if (sEngDateTimeFormat instanceof SimpleDateFormat)
    {
      ((SimpleDateFormat)sEngDateTimeFormat).applyPattern("dd-MMM-yyyy HH:mm:ss");
    }
    sEngDateTimeFormat.setCalendar(sEngCalendar);
  }

  /**
   *  Collect capabilities for DateTimeLocalFormat in one static method
   */
  public static DateFormat getDateTimeLocalFormat(Locale inLclLocale, Calendar inLclCalendar)
  {
    DateFormat lclDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, inLclLocale);
    setUSFormat(lclDateTimeFormat, inLclLocale, "dd-MMM-yyyy h:mm:ss a");
    adjustFormat(lclDateTimeFormat);
    lclDateTimeFormat.setCalendar(inLclCalendar);
    return lclDateTimeFormat;
  }

  private LxDateFormatter() { }

  public static String getDateTimeLocal()
  {
    return getDateTimeLocal(new Date());
  }

  public static synchronized String getDateTimeLocal(Calendar inCalendar)
  {
    // Only the instant is taken from the Calendar; its own time zone is ignored and the shared
    // local calendar's zone applies.
    return sLclDateTimeFormat.format(inCalendar.getTime());
  }

  public static synchronized String getDateTimeLocal(Date inDate)
  {
    return sLclDateTimeFormat.format(inDate);
  }

  public static synchronized String getShortDateTimeLocal(Calendar inCalendar)
  {
    return sShortLclDateTimeFormat.format(inCalendar.getTime());
  }

  public static synchronized String getShortDateTimeLocal(Date inDate)
  {
    return sShortLclDateTimeFormat.format(inDate);
  }

  public static String getDateLocal()
  {
    return getDateLocal(new Date());
  }

  public static synchronized String getDateLocal(Calendar inCalendar)
  {
    return sLclDateFormat.format(inCalendar.getTime());
  }

  public static synchronized String getDateLocal(Date inDate)
  {
    return sLclDateFormat.format(inDate);
  }

  public static String getTimeLocal()
  {
    return getTimeLocal(new Date());
  }

  public static synchronized String getTimeLocal(Calendar inCalendar)
  {
    return sLclTimeFormat.format(inCalendar.getTime());
  }

  public static synchronized String getTimeLocal(Date inDate)
  {
    return sLclTimeFormat.format(inDate);
  }

  public static String getShortTimeLocal()
  {
    return getShortTimeLocal(new Date());
  }

  public static synchronized String getShortTimeLocal(Calendar inCalendar)
  {
    return sLclShortTimeFormat.format(inCalendar.getTime());
  }

  public static synchronized String getShortTimeLocal(Date inDate)
  {
    return sLclShortTimeFormat.format(inDate);
  }

  public static String getDateTimeEnglish()
  {
    return getDateTimeEnglish(new Date());
  }

  public static String getDateTimeEnglish(Calendar inCalendar)
  {
    return sEngDateTimeFormat.format(inCalendar.getTime());
  }

  public static String getDateTimeEnglish(Date inDate)
  {
    return sEngDateTimeFormat.format(inDate);
  }

  public static String getDateTimeEnglishWithGmtOffset()
  {
    return getDateTimeEnglishWithGmtOffset(new Date());
  }

  public static String getDateTimeEnglishWithGmtOffset(Date inDate)
  {
    // Works on a copy so the new pattern does not change the shared English format; the trailing
    // space separates the offset appended below.
    SimpleDateFormat lclFormat = (SimpleDateFormat)sEngDateTimeFormat.clone();
    lclFormat.applyPattern("EEE, dd MMM yyyy HH:mm:ss ");
    StringBuffer lclDateStr = new StringBuffer(lclFormat.format(inDate));
    // Read after format, which sets the copy's calendar to inDate, so the daylight offset is the
    // one in force on that date. For UTC+5:30, 19800000 ms gives 330 minutes.
    int lclGmtOffsetMins = (lclFormat.getCalendar().get(Calendar.ZONE_OFFSET) +
                            lclFormat.getCalendar().get(Calendar.DST_OFFSET)) / 1000 / 60;
    int lclGmtOffsetHours = lclGmtOffsetMins / 60;
    // keeps the sign of the offset so that hours and minutes combine correctly
    int lclGmtOffsetRemMins = lclGmtOffsetMins % 60;
    // 330 minutes gives 5 hours and 30 minutes, 530, printed "+0530"; -210 minutes gives -3 and
    // -30, -330, printed "-0330".
    lclDateStr.append(new DecimalFormat("+0000;-0000").format(lclGmtOffsetHours * 100 + lclGmtOffsetRemMins));
    return lclDateStr.toString();
  }

  public static String toStringS()
  {
    // Reports the local locale, time zone and, where they are SimpleDateFormats, the long and
    // short local date-time patterns.
    StringBuffer lclBuffer = new StringBuffer("Locale: ");
    lclBuffer.append(sLclLocale.toString());
    lclBuffer.append(", Timezone: ");
    lclBuffer.append(sLclCalendar.getTimeZone().getID());
    if (sLclDateTimeFormat instanceof SimpleDateFormat)
    {
      SimpleDateFormat sdfTemp = (SimpleDateFormat)sLclDateTimeFormat;
      lclBuffer.append(", DateTimeFormat: <");
      lclBuffer.append(sdfTemp.toPattern());
      lclBuffer.append(">");
    }

    if (sShortLclDateTimeFormat instanceof SimpleDateFormat)
    {
      SimpleDateFormat sdfTemp = (SimpleDateFormat)sShortLclDateTimeFormat;
      lclBuffer.append(", ShortDateTimeFormat: <");
      lclBuffer.append(sdfTemp.toPattern());
      lclBuffer.append(">");
    }

    return lclBuffer.toString();
  }

  /**
   *  Sets up custom US format for provided DateFormat based on constant format string
   */
  private static void setUSFormat(DateFormat inFormat, Locale inLclLocale, String inLclPattern)
  {
    // An empty country matches a bare "en" locale as well as "en_US".
    if ((inFormat instanceof SimpleDateFormat) && inLclLocale.getLanguage().equals("en") &&
          (inLclLocale.getCountry().equals("US") || inLclLocale.getCountry().equals("")))
    {
      ((SimpleDateFormat)inFormat).applyPattern(inLclPattern);
    }
  }

  /**
   *  Adjust two digit year to four digit year inside provided DateFormat and remove commas
   */
  private static void adjustFormat(DateFormat inFormat)
  {
    if (inFormat instanceof SimpleDateFormat)
    {
      SimpleDateFormat lclSimpleDateFormat = (SimpleDateFormat)inFormat;
      String lclPattern = lclSimpleDateFormat.toPattern();
      // Skipped when four-digit years are already present, or "yyyy" would grow to six letters.
      if (lclPattern.indexOf("yyyy") < 0)
      {
        int lclIndex = lclPattern.indexOf("yy");
        if (lclIndex >= 0)
        {
          // Inserts "yy" right after the first "yy", so "M/d/yy h:mm a" becomes "M/d/yyyy h:mm a".
          lclPattern = new StringBuffer().append(lclPattern.substring(0, lclIndex + 2)).append("yy").append(
                                                                    lclPattern.substring(lclIndex + 2)).toString();
        }
      }
      // Removes every comma, so "MMM d, yyyy" becomes "MMM d yyyy".
      lclPattern = LxStringUtility.removeChar(lclPattern, ',');
      lclSimpleDateFormat.applyPattern(lclPattern);
    }
  }
}
