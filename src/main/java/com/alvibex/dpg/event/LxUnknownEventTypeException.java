/*
 * Checked exception whose message quotes the unrecognized type, e.g. Unknown Event Type "X"; only
 * this package can construct it.
 */
package com.alvibex.dpg.event;

public class LxUnknownEventTypeException
  extends Exception
{
  LxUnknownEventTypeException (String eventType)
  {
    super ("Unknown Event Type \"" + eventType + "\".");
  }
}
