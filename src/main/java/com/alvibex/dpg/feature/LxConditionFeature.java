package com.alvibex.dpg.feature;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class holds information about a condition feature: when it occurred,
 * and on which device and host.
 *
 * @see LxFeatureFactory
 */

public class LxConditionFeature extends LxFeature implements Serializable
{
  static final long serialVersionUID = -115081276687086726L;

  /** Description of the component producing the condition */
  private String m_sourceDevice;


  /** Date time stamp of when the condition occurred */
  private Calendar m_timeOfOccurrence;

  /** IP Address of the client/server */
  private InetAddress m_sourceAddr;
  /** Host name of the client/server */
  private String m_sourceName;

  /** Creates the Condition feature/condition using the current system date
   * and the local host. */
  public LxConditionFeature(LxFeatureId conditionId,
                            String sourceDevice, Serializable setting)
  {
    super(conditionId, setting);
    m_sourceDevice = sourceDevice;
    // The time is taken at construction, not when the condition is reported later.
    m_timeOfOccurrence = new GregorianCalendar();
    try
    {
      // If the local host can't be resolved, the address and host name stay null and toString
      // shows source='null'.
      m_sourceAddr = InetAddress.getLocalHost();
      m_sourceName = m_sourceAddr.getHostName();
    } catch (UnknownHostException e) {
      // Intentionally left blank - address and host name stay unset.
    }
  }
  /** Creates the feature/condition using a given time and address */
  public LxConditionFeature(LxFeatureId conditionId, String sourceDevice,
                        Serializable setting, Calendar timeOfOccurrence, InetAddress sourceAddress)
  {
    super(conditionId, setting);
    m_sourceDevice = sourceDevice;
    m_timeOfOccurrence = timeOfOccurrence;
    m_sourceAddr = sourceAddress;
    // The address must not be null here, and getHostName may do a reverse lookup.
    m_sourceName = m_sourceAddr.getHostName();
  }
  /** Get the date time stamp of when the condition occurred.
   * @return the date and time */
  public final Calendar getTimeOfOccurrence() {
    return m_timeOfOccurrence;
  }
  /**
   * Get the IP Address of the source of this condition.
   * @return InetAddress */
  public final InetAddress getSourceAddr() {
    return m_sourceAddr;
  }
  /** Get the name of the device that is the cause of the condition.
   * @return the device name */
  public final String getSourceDevice() {
    return m_sourceDevice;
  }
  /** Get the host name of the source of this condition.
   * @return the host name */
  public final String getSourceName() {
    return m_sourceName;
  }
  /** Get a printable string explaining this feature/condition, including
   * its time of occurrence and source address.
   * @return the string describing this feature/condition  */
  public String toString()
  {
    String pStr = super.toString();
    // Calendar's own toString is used, so the time is printed as field dump rather than a
    // formatted date.
    pStr += "timeOfOccurrence='" + getTimeOfOccurrence() + "'\n";
    pStr += "source='" + getSourceAddr() + "'\n";
    return pStr;
  }
}
